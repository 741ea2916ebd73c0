/*
 * Turns a parsed application block of a script into settings on a DelugeAppBean. The
 * three-argument constructor does the full pass: it validates the app name, builds a URL-style
 * link name and makes it unique when asked, handles a name clash, and then sends the attribute,
 * customization, comment and report-configuration children to helpers that write into the bean.
 * The two-argument constructor and getInstance only keep the bean and tree, so a caller can later
 * apply parts through addAttributes, customize and reportConfig. The bean is the shared state all
 * these paths write to, while the plain getters and setters keep separate local fields.
 */
package com.zoho.creator.deluge.objects;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.authorization.UserConstants;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.deluge.util.DSUtil;
import com.zoho.creator.deluge.validate.ValidateTree;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.themes.CustomThemeUtil;
import com.zoho.workengine.parser.exception.PopulateException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.antlr.runtime.tree.CommonTree;
import org.json.JSONObject;

public class ApplicationTree extends CommonTree
{

  /**
   * Receives every parsed setting; it is replaced only through setAppBean.
   */
  private DelugeAppBean appBean = null;
  private String allowHtml = null;
  private boolean oldpopulation = false;
  private String descp = null;
  private String dateFormat = null;
  private String timeZone = null;
  private String sectionName = null;
  private String successMsg = null;
  private String verifCode = null;
  private int formAlignment;
  private boolean fedaratedLoginEnabled = false;
  private boolean signUpLinkShown = false;
  private String authenticationType = "Zoho";
  private String gappsDomainName = null;
  /**
   * Starts at 4, and nothing in this class changes it, so getThemeValue and getColor both return 4
   * unless a subclass changes the field.
   */
  private int themeValue = 4;
  /**
   * Stays null until updateCustomizationInfo runs; each run builds a fresh map and gives that same
   * map object to the bean.
   */
  private HashMap<String,String> customizationMap = null;
  /**
   * Filled only by reportConfig: index 0 holds the first child's raw text and index 1 the unquoted
   * value under the second child.
   */
  private String[] reportsConfig = null;
  private boolean isAdvanceFormTemplate = false;  
  private CommonTree orginialTree = null;
  /**
   * Uses the two-argument constructor, so the tree is stored but not parsed and the bean is left
   * as it is.
   */
  public static ApplicationTree getInstance(CommonTree appTree, DelugeAppBean appBean){
	return new ApplicationTree(appTree, appBean);
  }

  /**
   * Keeps the given bean and tree without parsing the tree.
   * @param appTree : Tree part of the user script
   * @param appBean : Bean which will be created
   */
  public ApplicationTree(CommonTree appTree, DelugeAppBean appBean) throws PopulateException {
    // The CommonTree superclass is built with no token here, so this node holds no parse data of
    // its own; the parsed tree is reachable only through getOrginialTree.
    this.appBean = appBean;
    orginialTree = appTree;
  }

  /**
   * Parses the application tree and fills the bean with its name, link name,
   * attributes, customization, comments and report configuration.
   * @param appTree
   * @param appBean
   * @param appNameCheckFlag : throw when an app with the same name already exists
   * @throws Exception
   */
  public ApplicationTree(CommonTree appTree, DelugeAppBean appBean, boolean appNameCheckFlag) throws Exception
  {
	// Copies the token of the given tree, so this object stands in for the application node
	// itself.
	super(appTree);
    orginialTree = appTree;
	this.appBean = appBean;
	this.isAdvanceFormTemplate = isAdvanceFormTemplate;
	// The first child is taken to be the quoted app name; quotes and escape characters are removed
	// before the name is validated.
	String appName=ValidateTree.removeQuotesAndEscapeChars(appTree.getChild(0).getText());
	// An empty or null name skips the pattern check; only a non-empty name that fails
	// UserConstants.validateName throws.
	if(appName != null && !appName.isEmpty() && !UserConstants.validateName(appName)) 
    {
		throw new PopulateException("appNameRegexMismatch", appTree.getLine());
    }
	appBean.setAppName(appName);
	// A link name already on the bean is kept; a new one is made only when none is set.
	if(appBean.getAppLinkName() == null) {
		String appLinkName=appName.trim().toLowerCase();
		appLinkName = AppCreatorUtil.replaceSpace(appLinkName);
		appLinkName = AppCreatorUtil.replaceReservedAppLinkName(appLinkName) ;
		// Runs of characters that are not letters or digits become single hyphens, e.g. "My Sales
		// App" becomes "my-sales-app" once spaces and reserved names are handled.
		appLinkName = replaceWithHyphen(appLinkName,true) ;
		appBean.setAppLinkName(appLinkName);
		if(appBean.isAutoLinkNameRequired()) {
			List linknames = AppCreatorUtil.getLinkNames();
			String newAppLinkName = appLinkName;
			int index = 1;
			while (linknames.contains(newAppLinkName))
			{
				// The suffix starts again from the base name on every pass, so "crm" gives "crm1",
				// then "crm2", and so on, rather than "crm12".
				newAppLinkName = appLinkName;
				// A base name longer than 47 characters is cut to its first 46 before the counter
				// is added, keeping suffixed names short.
				if(newAppLinkName.length() > 47) {
					newAppLinkName = newAppLinkName.substring(0, 46);
				}
				newAppLinkName = newAppLinkName + index;
				index++;
			}
			appBean.setAppLinkName(newAppLinkName);
		}
	}
    // Checks the display name, not the link name, so a clash is caught even after the link name
    // was made unique above.
    if (AppCreatorUtil.isAppAlreadyPresent(appBean.getAppName())) {
        // Connect accounts, and imports from the sheet service, rename the app instead of failing;
        // every other case throws only when appNameCheckFlag is set.
        if (SpaceUtil.isConnectAccount() || (appBean.getFromServiceType() != null && appBean.getFromServiceType() == ServiceUtil.SERVICE_TYPE_ZOHOSHEET)) {
        	// Each pass appends "1" to the display name and rebuilds the link name, e.g. "Sales"
        	// becomes "Sales1", then "Sales11", until no symbol table uses that link name.
        	while (appBean.hasSymbolTable(appBean.getAppLinkName())) {
        		appName = appName + "1" ;
        		appBean.setAppName(appName);
        		String appLinkName=appName.trim().toLowerCase();
        		appLinkName = AppCreatorUtil.replaceSpace(appLinkName);
        		appLinkName = replaceWithHyphen(appLinkName,true) ;
        		appLinkName = AppCreatorUtil.replaceReservedAppLinkName(appLinkName) ;
        		appBean.setAppLinkName(appLinkName);
        	}
        } else {  
          if (appNameCheckFlag) {
            throw new PopulateException("appAlreadyExist",appTree.getLine());
          }
        }
      }
    // Only the first child of each parser type is read: 53 holds the attributes, 669 the
    // customization, 45 the comments and 140 the report configuration.
    CommonTree attrTree = (CommonTree)appTree.getFirstChildWithType(53);
    if(attrTree != null)
    {
	    List<CommonTree> attributes = attrTree.getChildren();
	    for(int i=0;i<attributes.size();i++)
	    {
	      CommonTree node = attributes.get(i);
	      updateApplicationProperty(node);
	    }
    }
    CommonTree customizeTree = (CommonTree)appTree.getFirstChildWithType(669);
    if(customizeTree != null)
    {
      updateCustomizationInfo(customizeTree);
    }
    CommonTree commentsTree = (CommonTree)appTree.getFirstChildWithType(45);
    if(commentsTree != null)
    {
      // Parsed comment entries are merged into the bean's existing metadata, so a key already
      // present is overwritten.
      appBean.getDsMeta().putAll(DSUtil.parseDSComments(commentsTree.getChild(0).getText()));
    }
    CommonTree reportConfig = (CommonTree)appTree.getFirstChildWithType(140);
    setReportConfig(reportConfig);
  }
  /**
   * Writes the report key and version straight to the bean, unlike reportConfig, which keeps them
   * in this object; a null tree leaves the bean unchanged.
   */
  public void setReportConfig(CommonTree reportConfig){
    if(reportConfig!=null)
    {
      // The key child (type 585) has its quotes removed, but the version child (type 587) is
      // stored as raw token text.
      String key = ValidateTree.removeQuotes(((CommonTree)reportConfig.getFirstChildWithType(585)).getChild(0).getText());
      appBean.setReportKey(key);
      appBean.setReportVersion(((CommonTree)reportConfig.getFirstChildWithType(587)).getChild(0).getText());
    }
  }
  /**
   * Applies each attribute node of the given tree to the application bean.
   * @param attrTree
   */
	
  public void addAttributes(CommonTree attrTree)
  {
    // Same per-attribute loop as the full constructor, so calling it again overwrites any bean
    // setting that appears twice.
    List<CommonTree> attributes = attrTree.getChildren();
    for(int i=0;i<attributes.size();i++){
      CommonTree node = attributes.get(i);
      updateApplicationProperty(node);
    }
  }
  
  public void customize(CommonTree customizeTree) 
  { 
      // Throws away any earlier customization map and replaces the bean's map with the new one.
      updateCustomizationInfo(customizeTree);
  }
  /**
   * Stores the report configuration given in the tree.
   * @param reportTree
   */
  public void reportConfig(CommonTree reportTree) 
  { 
      // A new array replaces any earlier configuration on each call.
      reportsConfig = new String[2];
      reportsConfig[0] = reportTree.getChild(0).getText();
      reportsConfig[1] = ValidateTree.removeQuotes(((CommonTree)reportTree.getChild(1)).getChild(0).getText());
  }
  /*
   * This method is to know whether fedarated login enabled or not
   */
  public boolean isFedaratedLoginEnabled()
  {
    return fedaratedLoginEnabled;
  }

  public void setFedaratedLoginEnabled(boolean fedaratedLoginEnabled)
  {
    this.fedaratedLoginEnabled = fedaratedLoginEnabled;
  }

  public boolean isSignUpLinkShown()
  {
    return signUpLinkShown;
  }

  public void setSignUpLinkShown(boolean signUpLinkShown)
  {
    this.signUpLinkShown = signUpLinkShown;
  }

  public String getAppLinkName()
  {
    return appBean.getAppLinkName();
  }

  public String getAppName()
  {
    return appBean.getAppName();
  }

  public void setAppDescp(String descp)
  {
    this.descp = descp;
  }

  public String getAppDescp()
  {
    return descp;
  }

  public void setSectionName(String sectionName)
  {
    this.sectionName = sectionName;
  }

  public String getSectionName()
  {
    return sectionName;
  }

  public void setDateFormat(String dateFormat)
  {
    this.dateFormat = dateFormat;
  }

  public String getDateFromat()
  {
    return dateFormat;
  }

  public void setTimeZone(String timeZone)
  {
    this.timeZone = timeZone;
  }

  public String getTimeZone()
  {
    return timeZone;
  }

  public void setAllowHtml(String allowHtml)
  {
    this.allowHtml = allowHtml;
  }

  public String getAllowHtml()
  {
    return allowHtml;
  }

  public boolean isOldpopulation()
  {
    return oldpopulation;
  }

  public void setOldpopulation(boolean oldpopulation)
  {
    this.oldpopulation = oldpopulation;
  }

  public String getSuccessMsg()
  {
    return successMsg;
  }

  public void setVerifCode(String verifCode)
  {
    this.verifCode = verifCode;
  }

  public String getVerifCode()
  {
    return verifCode;
  }

  public void setFormAlignment(int formAlignment)
  {
    this.formAlignment = formAlignment;
  }

  public int getFormAlignment()
  {
    return formAlignment;
  }

  public void setAuthenticationType(String authenticationType)
  {
    this.authenticationType = authenticationType;
  }

  public String getAuthenticationType()
  {
    return authenticationType;
  }

  public String getGappsDomainName()
  {
    return gappsDomainName;
  }

  public void setGappsDomainName(String gappsDomainName)
  {
    this.gappsDomainName = gappsDomainName;
  }

  public void setSuccessMsg(String successMsg)
  {
    this.successMsg = successMsg;
  }
  
  public int getThemeValue()
  {
	return themeValue;
  }
  
  public int getColor()
  {
	return themeValue;
  }
  
  public HashMap<String,String> getDSCustomizeInfo()
  {
    return customizationMap;
  }  
  
  /**
  * Returns the report configuration stored by reportConfig.
  * @return
  */
  public String[] getReportsConfig()
  {
    return reportsConfig;
  }
  
  /**
   * Reads each customization child by parser type into string keys; later children overwrite
   * earlier ones under the same key, e.g. "presetColor" from type 181 and again from type 295, or
   * "iconName" from types 185 and 676.
   */
  private void updateCustomizationInfo(CommonTree customizationNode)
  {
    customizationMap = new HashMap<String,String>();
    if(customizationNode.getChildCount()>0)
    {
      for(Object node : customizationNode.getChildren()){
        CommonTree attributenode = (CommonTree)node;
        int attributeType = attributenode.getType();
        // Computed for every child, so each child must have at least one child of its own, even
        // for types that ignore this value.
        String textvalue = ValidateTree.removeQuotes(attributenode.getChild(0).getText());
        // attribute node types as numbered by the parser
        switch (attributeType)
        {
          case 183 : // theme used
            appBean.setThemeUsed(Boolean.parseBoolean(textvalue));
            break;
          case 180: // new theme
            customizationMap.put("newTheme", textvalue);
            // The same value is stored under two keys, so readers of either key see the same
            // layout.
            customizationMap.put("LAYOUT", textvalue);
            break;
          case 49: // label and content (style or font)
        	  HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(attributenode);          
              String label = attributeEntity.get("LABEL").toString();
              Object value = attributeEntity.get("LABELCONTENT");
              if(label.equals(AppSyntax.APPCUSTOMIZATION.STYLE.getLabel()))
            	  appBean.addToDeviceIconStyleMapping(1, CustomThemeUtil.getAppThemeIconType(ValidateTree.removeQuotes(value.toString())));
              else if (label.equalsIgnoreCase("font")) {
                customizationMap.put("font", ValidateTree.removeQuotes(value.toString()));
              }
          
            break;
          case 181: // preset color
        	  customizationMap.put("presetColor",textvalue);
        	  // Integer.parseInt throws NumberFormatException if the preset color is not a whole
        	  // number, which stops the whole customization pass.
        	  appBean.setCustomThemeColor(Integer.parseInt(textvalue));
        	  break;
          case 179: // screen width
        	  customizationMap.put("screenWidth",textvalue);
        	  break;
          case 184: // icon type
        	  customizationMap.put("iconType",textvalue);
        	  break;
          case 186: // icon theme
        	  customizationMap.put("iconTheme",textvalue);
        	  break;
          case 185: // icon name
        	  customizationMap.put("iconName", textvalue);
        	  break;
          case 294: // custom css
        	  HashMap<String, Object> attributeEntity1 = AppSyntax.convertAttributeTree((CommonTree)attributenode.getChild(0));          
              if(String.valueOf(attributeEntity1.get("LABEL")).equalsIgnoreCase(AppSyntax.CUSTOM_CSS.CONTENT.getLabel()))
              {
            	  Object labelContent = attributeEntity1.get("LABELCONTENT");
            	  appBean.setCustomCSSContent(ValidateTree.replaceEscapeCharacters(ValidateTree.removeQuotes(labelContent.toString())));
            	  // Custom CSS counts as disabled exactly when the node has a second child,
            	  // whatever that child holds.
            	  appBean.setDisableCustomCSS(attributenode.getChildCount()==2);
              }
            	  
            	break;
          case 611: // customize theme
    		  customizationMap.put("customizeTheme", textvalue);
    		  List<CommonTree> attributes = attributenode.getChildCount() > 1 ? (List<CommonTree>)((CommonTree)attributenode.getChild(1)).getChildren() : null;
        	 break;
          case 670: // layout name
        	  customizationMap.put("layoutName",textvalue);
        	  break;
          case 671: // default theme
        	  customizationMap.put("defaultTheme",textvalue);
        	  break;
          case 673: // color name
        	  customizationMap.put("colorName",textvalue);
        	  break;
          case 295: // custom colors
        	  JSONObject customColorJSON = new JSONObject();
        	  // Stays "preset" unless a type label says otherwise; only the exact word "custom",
        	  // in any case, stores the whole color JSON.
        	  String type = "preset";
              for(int i=0; i < attributenode.getChildCount(); i++)
              {
            	  HashMap<String, Object> attributeEntity2 = AppSyntax.convertAttributeTree((CommonTree)attributenode.getChild(i));          
                  String label1 = String.valueOf(attributeEntity2.get("LABEL"));
                  String labelContent = ValidateTree.removeQuotes(attributeEntity2.get("LABELCONTENT").toString());
                  if(label1.equalsIgnoreCase("color")) 
                  {
                	  customColorJSON.put("color", labelContent);
                  } 
                  else if(label1.equalsIgnoreCase("type"))
                   {
                	   type = labelContent;
                   }
                  else if(label1.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.BRANDCOLOR.getLabel()))
                   {
                	   customColorJSON.put("brandColor", labelContent);
                   }
                  else if(label1.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.HEADERCOLOR.getLabel()))
                   {
                	   customColorJSON.put("appColor", labelContent);
                   }
                   else if(label1.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.MENUCOLOR.getLabel()))
                   {
                	   customColorJSON.put("menuColor", labelContent);
                   }
                   else if(label1.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.SUBMENUCOLOR.getLabel()))
                   {
                	   customColorJSON.put("subMenuColor", labelContent);
                   }
                   else if(label1.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.DARKMODECOLOR.getLabel()))
                   {
                	   customColorJSON.put("darkModeColor", labelContent);
                   }
                   
              }
              if(type.equalsIgnoreCase("custom"))
              {
            	  customizationMap.put("customColors",customColorJSON.toString());
              }
              else
              {
            	  // For a preset, only the "color" entry is kept; JSONObject.getString throws
            	  // JSONException when no color label was given.
            	  customizationMap.put("presetColor",customColorJSON.getString("color"));
              }
          	break;
          case 675 : // logo preferences
        	  for(int i=0; i < attributenode.getChildCount(); i++)
        	  {
        		  HashMap<String, Object> attributeEntity2 = AppSyntax.convertAttributeTree((CommonTree)attributenode.getChild(i));          
        		  String label1 = String.valueOf(attributeEntity2.get("LABEL"));
        		  if(label1.equalsIgnoreCase(AppSyntax.LOGO.PREFERENCE.getLabel())) 
        		  {
        			  customizationMap.put("logoPreference", ValidateTree.removeQuotes(attributeEntity2.get("LABELCONTENT").toString()));
        		  }
        		  else if(label1.equalsIgnoreCase(AppSyntax.LOGO.PLACEMENT.getLabel())) 
        		  {
        			  customizationMap.put("logoPlacement", ValidateTree.removeQuotes(attributeEntity2.get("LABELCONTENT").toString()));
        		  }
        	  }
          	break;
          case 676 : // app icon
        	  for(int i=0; i < attributenode.getChildCount(); i++)
        	  {
        		  HashMap<String, Object> attributeEntity2 = AppSyntax.convertAttributeTree((CommonTree)attributenode.getChild(i));          
        		  String label1 = String.valueOf(attributeEntity2.get("LABEL"));
        		  String labelContent = ValidateTree.removeQuotes(attributeEntity2.get("LABELCONTENT").toString());
        		  // Known labels are renamed to the map keys used elsewhere, e.g. the background
        		  // color label becomes "iconTheme"; an unknown label is stored under its own text
        		  // unchanged.
        		  if(label1.equalsIgnoreCase(AppSyntax.APP_ICON.NAME.getLabel())) 
                  {
        			  label1 = "iconName";
                  }
        		  else if(label1.equalsIgnoreCase(AppSyntax.APP_ICON.TYPE.getLabel())) 
                  {
        			  label1 = "iconType";
                  }
        		  else if(label1.equalsIgnoreCase(AppSyntax.APP_ICON.BACKGROUND_COLOR.getLabel())) 
                  {
        			  label1 = "iconTheme";
                  }
        		  else if(label1.equalsIgnoreCase(AppSyntax.APP_ICON.FOREGROUND_COLOR.getLabel())) 
                  {
        			  label1 = "iconForegroundTheme";
                  }
        		  customizationMap.put(label1, labelContent);
        	  }
        	  break;
        }
      }
    }
    // The bean receives the map even when the node had no children, so an empty customization
    // block clears earlier entries.
    appBean.setCustomizationInfo(customizationMap); 

  }
  
  /**
   * Sets bean properties from a single attribute node chosen by its parser type; date format and
   * time zone go to the bean, not to this object's fields of the same name.
   */
  private void updateApplicationProperty(CommonTree attributenode)
  {
    int attributeType = attributenode.getType();
    String textvalue = attributenode.getChild(0).getText();
    String[] dateFormats = null;
    String[] timeZones = null;
    String tempStr = null;
    tempStr = attributenode.getText();
    // attribute node types as numbered by the parser
    switch (attributeType)
    {
      case 80: // time format
        tempStr = ValidateTree.removeQuotes(textvalue);
        // Only the exact unquoted text "24-hr" turns on 24-hour time; any other value turns it
        // off.
        if(tempStr.equals("24-hr")){
        	appBean.setIs24HrFormat(true);
        }else{
        	appBean.setIs24HrFormat(false);
        }
        break;
      case 62: // feature property
        // Long.valueOf uses the raw token text and throws NumberFormatException for text that is
        // not a number.
        appBean.setFeatureProperty(Long.valueOf(textvalue));
        break;
      case 78: // date format
        tempStr = ValidateTree.removeQuotes(textvalue);          
        dateFormats = DateTimeUtil.dateFormatList;
        // A format not in DateTimeUtil.dateFormatList, compared exactly, falls back to
        // "dd-MMM-yyyy".
        if(!Arrays.stream(dateFormats).anyMatch(tempStr::equals))
        {
        	tempStr = "dd-MMM-yyyy";
        }
        appBean.setDateFormat(tempStr);
        break;
      case 79: // time zone
        tempStr = ValidateTree.removeQuotes(textvalue);
        timeZones = TimeZone.getAvailableIDs();
        // The value must be a Java TimeZone ID such as "Asia/Kolkata"; anything else, including a
        // different case, becomes the default time zone.
        if(!Arrays.stream(timeZones).anyMatch(tempStr::equals))
        {
          tempStr = DataModelConstants.DEFAULTTIMEZONE;
        }
        appBean.setTimeZone(tempStr);
        break;
      case 61: // allow html
        // Boolean.valueOf is true only for "true" in any case, so other text counts as false and
        // sets security level 1; true leaves the level as it is.
        boolean isHtmlAllowed = Boolean.valueOf(ValidateTree.removeQuotes(textvalue));
        if(!isHtmlAllowed)
        {
          appBean.setSecurityLevel(1);
        }
        break;
      case 582: // public access
        // The child's token type, not its text, decides the result: type 662 means public, and any
        // other type means not public.
        boolean isPublic = (attributenode.getChild(0).getType() == 662);
        appBean.setPublic(isPublic);
        break;
      case 392: // old population
        // The attribute's presence alone sets the flag; its value is never read.
        appBean.setOldpopulation(true);
        break;
      case 49: // label and content
    	  HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(attributenode);          
          String label = attributeEntity.get("LABEL").toString();
          String value = attributeEntity.get("LABELCONTENT").toString();
          // IP audit capture is only turned on here, when the label matches and the value is
          // exactly "true"; it is never turned off.
          if(label.equals(AppSyntax.APPLICATION.CAPTURE_IP_AUDIT_TRAIL.getLabel())&& value.equals("true"))
          {
        	  appBean.setCaptureIPAuditTrail(true);
          }
          break;
      
    }
  }
  
  public DelugeAppBean getAppBean() {
	return appBean;
  }
  
  public void setAppBean(DelugeAppBean appBean) {
	  this.appBean = appBean;
  }
  
  public CommonTree getOrginialTree()
  {		
	  return orginialTree;
  }
	
  public void setOrginialTree(CommonTree orginialTree)
  {
	  this.orginialTree = orginialTree;
  }
  
  /**
   * Turns each run of characters that are not letters or digits into one hyphen, e.g. "a  b!c"
   * becomes "a-b-c"; an empty input stays empty.
   */
  public static String replaceWithHyphen(String toReplace, boolean updNewName) {
		String pattern = "[^a-zA-Z0-9]{1,}";
		String linkName = toReplace.replaceAll(pattern, "-");
		// Only a name made entirely of such characters becomes just "-"; it is replaced with
		// "app", and other results are returned without any uniqueness check.
		if (linkName.equals("-")) {
			linkName = "app";
			if (updNewName) {
				List linknames = AppCreatorUtil.getLinkNames();
				int i = 1;
				while (linknames.contains(linkName)) {
					// A taken "app" becomes "app1"; after that, String.replace swaps every copy of
					// the current digit for a space, removeSpace runs, and the next counter is
					// appended.
					if (linkName.indexOf("" + i) != -1) {
						int index = linkName.indexOf("" + i);
						i++;
						linkName = linkName.replace(linkName.charAt(index), ' ');
						linkName = AppCreatorUtil.removeSpace(linkName);
						linkName = linkName.concat("" + i);
					} else {
						linkName = linkName + i;
					}
				}
			}
		}
		return linkName;
	}
  
}
