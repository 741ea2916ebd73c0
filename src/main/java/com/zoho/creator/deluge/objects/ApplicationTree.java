/*
 * Builds a Deluge application definition from its parsed syntax tree and writes the settings into
 * a DelugeAppBean. The three-argument constructor checks the application name and derives a link
 * name. It settles clashes with existing applications, then reads the attribute, customization,
 * comment and report-configuration child nodes by token type and copies their values into the
 * bean. The two-argument constructor parses nothing, and the public methods addAttributes,
 * customize and setReportConfig run the same per-node work on their own. Most getters and setters
 * here only hold local fields, while parsed values go to the bean.
 */
package com.zoho.creator.deluge.objects;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.authorization.UserConstants;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.deluge.util.DSUtil;
import com.zoho.creator.deluge.validate.ValidateApplication;
import com.zoho.creator.deluge.validate.ValidateTree;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.themes.CustomThemeUtil;
import com.zoho.workengine.parser.exception.PopulateException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.List;
import java.util.TimeZone;

import org.antlr.runtime.tree.CommonTree;
import org.json.JSONObject;

public class ApplicationTree extends CommonTree{
	private DelugeAppBean appBean = null;
	/**
	 * Plain holders such as this one, descp, dateFormat and timeZone are filled only through their
	 * setters; node parsing writes the matching values to appBean instead.
	 */
	private String allowHtml = null;
	private boolean oldpopulation = false;
	private String descp = null;
	private String dateFormat = null;
	private String timeZone = null;
	private String sectionName = null;
	private String successMsg = null;
	private String verifCode = null;
	private int formAlignment ;
	private boolean  fedaratedLoginEnabled = false;
	private boolean  signUpLinkShown = false;
	private String authenticationType = "Zoho";
	private String gappsDomainName = null;
	
	private int themeValue = 4;
	/**
	 * Recreated on every updateCustomizationInfo call, so a second customization node fully
	 * replaces the first one's values.
	 */
	private Hashtable<String, Object> customizationMap = null;
	/**
	 * Set only by reportConfig as a pair: index 0 holds the raw text of the first child and index
	 * 1 holds the unquoted value of the second child.
	 */
	private String[] reportsConfig = null;
	private boolean isAdvanceFormTemplate = false;
	/**
	 * The tree handed to the constructor, kept as given so callers can reach it through
	 * getOrginialTree.
	 */
	private CommonTree orginialTree = null;
	
	/**
	 * Goes through the two-argument constructor, so the returned object has parsed nothing from
	 * appTree yet.
	 */
	public static ApplicationTree getInstance(CommonTree appTree,DelugeAppBean appBean) {
	  return new ApplicationTree(appTree,appBean);
	}
  /**
   * Only records the bean and the tree; unlike the three-argument form it does not pass the tree
   * to the base class and does not read any child nodes.
   */
  public ApplicationTree(CommonTree appTree,DelugeAppBean appBean ) throws PopulateException {
  	this.appBean = appBean;
  	this.orginialTree=appTree;
  	
  }


	/**
	 * Runs the full parse: validates the name, settles the link name, resolves clashes, then
	 * applies the attribute, customization, comment and report-config nodes in that order, with
	 * every setting written into appBean.
	 */
	public ApplicationTree(CommonTree appTree,DelugeAppBean appBean,boolean appNameCheckFlag ) throws Exception {
    super(appTree);
    orginialTree= appTree;
    this.appBean = appBean;
    this.isAdvanceFormTemplate = isAdvanceFormTemplate;
    
    
    // The first child carries the quoted application name; an empty or null name skips the regex
    // check, and a name that fails it raises appNameRegexMismatch with the tree's line.
    String appName = ValidateTree.removeQuotesAndEscapeChars(appTree.getChild(0).getText());  
    if(appName != null && !appName.isEmpty() ){
    	if (!UserConstants.validateName(appName)) {
  			throw new PopulateException("appNameRegexMismatch", appTree.getLine());
  		}
    }
    appBean.setAppName(appName);
    // A link name is derived only when the bean has none yet: the name is trimmed, lower-cased,
    // has its spaces replaced, gets reserved names swapped out, and has non-alphanumeric runs
    // turned into hyphens.
    if(appBean.getAppLinkName() == null){
   	 	String appLinkName = appName.trim().toLowerCase();
    	appLinkName = AppCreatorUtil.replaceSpace(appLinkName);
    	appLinkName = AppCreatorUtil.replaceReservedAppLinkName(appLinkName);
    	appLinkName = ApplicationTree.replaceWithHyphen(appLinkName,true);
    	appBean.setAppLinkName(appLinkName);
    	// Example: base "sales" already taken gives "sales1", then "sales2". Each pass restarts
    	// from the base, and a base longer than 47 characters is first cut to 46 so that the
    	// suffix fits.
    	if(appBean.isAutoLinkNameRequired()){
    		List linknames = AppCreatorUtil.getLinkNames();
       	String newAppLinkName = appLinkName;
        int index = 1;
        while (linknames.contains(newAppLinkName)) {
      	  newAppLinkName = appLinkName;
      	  if (newAppLinkName.length() > 47) {
      		  newAppLinkName = newAppLinkName.substring(0,46);
      	  }
      	  newAppLinkName = newAppLinkName + index;
      	  index++;
        }
      appBean.setAppLinkName(newAppLinkName);
  	  }

    }
    
    // Names supplied by the developer override both the parsed name and the derived link name, and
    // they are set before the duplicate check so that check sees them.
    if(appBean.getAppNameFromDeveloper() != null  ){
		  appBean.setAppName(appBean.getAppNameFromDeveloper());
	  }
    
    if(appBean.getAppLinkNameFromDeveloper() != null ){
		  appBean.setAppLinkName(appBean.getAppLinkNameFromDeveloper());
	  }
    
    if(AppCreatorUtil.isAppAlreadyPresent(appBean.getAppName())){
    		// On an ordinary account from any service type other than the sheet one, a duplicate
    		// name is an error only when appNameCheckFlag is set. Otherwise the name is silently
    		// kept.
    		if(!SpaceUtil.isConnectAccount() && (appBean.getFromServiceType() == null || appBean.getFromServiceType() != ServiceUtil.SERVICE_TYPE_ZOHOSHEET)){
			    if(appNameCheckFlag){
				    throw new PopulateException("appAlreadyExist", appTree.getLine());
			    }
    		}
    		else{
			    // Otherwise "1" is appended until the bean has no symbol table for the link name,
			    // e.g. "Sales" becomes "Sales1", then "Sales11", with the link name rebuilt from
			    // the new name on every pass.
			    while (appBean.hasSymbolTable(appBean.getAppLinkName())) {
         	    appName=appName + "1";
         	    appBean.setAppName(appName);
         	  	String appLinkName = appName.trim().toLowerCase();
             	appLinkName = AppCreatorUtil.replaceSpace(appLinkName);
             	appLinkName = ApplicationTree.replaceWithHyphen(appLinkName,true);
             	appLinkName = AppCreatorUtil.replaceReservedAppLinkName(appLinkName);
         	    appBean.setAppLinkName(appLinkName);
			    }
    		}
  	}
       
    
    // application attributes node
    CommonTree attrTree = (CommonTree) appTree.getFirstChildWithType(54);
    // Every child of the attributes node is handed to updateApplicationProperty, and unrecognised
    // token types are ignored there.
    if(attrTree != null){
    	List<CommonTree> attributes = (List)attrTree.getChildren();
    	for(int i=0;i<attributes.size();i++){
    	    CommonTree node =  attributes.get(i);
    	    this.updateApplicationProperty(node);
    	}
    }
    
    // customization node
    CommonTree customizeTree = (CommonTree) appTree.getFirstChildWithType(723);
    if(customizeTree != null){
    	this.updateCustomizationInfo(customizeTree);
    }
    

    // comments node
    CommonTree commentsTree = (CommonTree) appTree.getFirstChildWithType(46);
    if(commentsTree != null){
      // The node's first child holds the comment text, and its parsed entries are merged into the
      // bean's DS metadata, overwriting keys that already exist.
      appBean.getDsMeta().putAll(DSUtil.parseDSComments(commentsTree.getChild(0).getText()));
    }
    
    // report configuration node
    CommonTree reportConfig = (CommonTree) appTree.getFirstChildWithType(142);
    setReportConfig(reportConfig);
  }
	

    /**
     * A null node is a no-op; otherwise the node must contain children of types 640 and 642, which
     * supply the unquoted report key and the raw report version.
     */
    public void setReportConfig(CommonTree reportConfig){
        if(reportConfig != null){
      String key = ValidateTree.removeQuotes((reportConfig.getFirstChildWithType(640)).getChild(0).getText());
      appBean.setReportKey(key);
            appBean.setReportVersion(reportConfig.getFirstChildWithType(642).getChild(0).getText());
        }
    }

    /**
     * Applies the same per-attribute handling as the constructor, for a tree built with the
     * two-argument form.
     */
    public void addAttributes(CommonTree attrTree){
    	List<CommonTree> attributes = (List)attrTree.getChildren();
    	for(int i=0;i<attributes.size();i++){
    	    CommonTree node =  attributes.get(i);
    	    
    	    this.updateApplicationProperty(node);
    	}
    }
    
    /**
     * Replaces the whole customization map from this node, then validates the resulting theme and
     * colour settings held in the bean.
     */
    public void customize(CommonTree customizeTree){
    	this.updateCustomizationInfo(customizeTree);
    	ValidateApplication.validateThemesAndColorsForWeb(appBean.getCustomizationInfo());
    }
    
    /**
     * Stores its values in reportsConfig on this object only, not in the bean. The node must have
     * at least two children, and the second must have a child of its own.
     */
    public void reportConfig(CommonTree reportTree){
    	reportsConfig = new String[2];
    	reportsConfig[0] = reportTree.getChild(0).getText();
    	reportsConfig[1] = ValidateTree.removeQuotes(reportTree.getChild(1).getChild(0).getText());
    }
    
    public boolean isFedaratedLoginEnabled() {
        return fedaratedLoginEnabled;
    }

    public void setFedaratedLoginEnabled(boolean fedaratedLoginEnabled) {
        this.fedaratedLoginEnabled = fedaratedLoginEnabled;
    }

    public boolean isSignUpLinkShown() {
        return signUpLinkShown;
    }

    public void setSignUpLinkShown(boolean signUpLinkShown) {
        this.signUpLinkShown = signUpLinkShown;
    }

    /**
     * Reads through to the bean, so this reflects any renaming done by the constructor's clash
     * handling.
     */
    public String getAppLinkName() {
        return appBean.getAppLinkName();
    }
    
    public String getAppName(){
    	return appBean.getAppName();
    }
    
    public void setAppDescp( String descp){
    	this.descp = descp;
    }
    
    public String getAppDescp(){
    	return descp;
    }
    

  	public void setSectionName(String sectionName) {
  		this.sectionName=sectionName;

  	}

  	public String getSectionName() {

  		return this.sectionName;
  	}

  	

  	public void setDateFormat(String dateFormat) {
  		this.dateFormat=dateFormat;

  	}

  	/**
  	 * Returns only what setDateFormat stored; the format parsed from an attribute node lives in
  	 * the bean.
  	 */
  	public String getDateFromat() {

  		return this.dateFormat;
  	}
  	

  	public void setTimeZone(String timeZone) {
  		this.timeZone=timeZone;

  	}

  	/**
  	 * Returns only what setTimeZone stored; updateApplicationProperty puts the validated zone into
  	 * the bean.
  	 */
  	public String getTimeZone() {

  		return this.timeZone;
  	}
  	
  	

  	public void setAllowHtml(String allowHtml) {
  		this.allowHtml=allowHtml;

  	}

  	public String getAllowHtml() {

  		return this.allowHtml;
  	}

  	
    /**
     * Parsing a node of type 423 sets the bean's flag, not this field.
     */
    public boolean isOldpopulation() {
		return oldpopulation;
	}

	public void setOldpopulation(boolean oldpopulation) {
		this.oldpopulation = oldpopulation;
	}

  	

	
	public String getSuccessMsg() {
		return successMsg;
	}

	
	
	public void setVerifCode(String verifCode){
  		this.verifCode=verifCode;
  	}
  	public String getVerifCode(){
  		return this.verifCode;
  	}
	
  	public void setFormAlignment(int formAlignment){
    		this. formAlignment = formAlignment;
  	}
  	public int getFormAlignment(){
  		return this.formAlignment;
  	}
  	
  	public void setAuthenticationType(String authenticationType){
    		this. authenticationType = authenticationType;
  	}
  	public String getAuthenticationType(){
  		return this.authenticationType;
  	}

  	
    public String getGappsDomainName() {
        return gappsDomainName;
    }

    public void setGappsDomainName(String gappsDomainName) {
        this.gappsDomainName = gappsDomainName;
    }

	public void setSuccessMsg(String successMsg) {
		this.successMsg = successMsg;
	}

  	
        public int getThemeValue(){
          return themeValue;
        }    
        
        public int getColor(){
          return themeValue;
        } 
        
        public String[] getReportsConfig(){
        	return reportsConfig;
        }
          
        
        /**
         * Walks each customization child by token type and collects results into a fresh map. A
         * few cases write straight to the bean, such as icon style, theme colour, theme-used and
         * custom CSS. The map is then copied into the bean as strings. Each child must have at
         * least one child, because its first child's unquoted text is read before the switch.
         */
        private void updateCustomizationInfo(CommonTree customizationNode){
        	customizationMap = new Hashtable<String, Object>();
        	
        	if(customizationNode.getChildCount() > 0){
        		List<CommonTree> customizations = customizationNode.getChildren();
        		for (Object node : customizations) {
        			CommonTree attributenode = (CommonTree) node;
        		    int attributeType = attributenode.getType();
        		    String textvalue = ValidateTree.removeQuotes(attributenode.getChild(0).getText());
        		    switch (attributeType) {
                        // A generic label/value attribute: only the style label and "font" are
                        // kept. The style also registers an icon type for device slot 1.
                        case 50:
                        {
                            HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(attributenode);
                            String attributeLabel = attributeEntity.get("LABEL").toString();
                            Object attributeValue = attributeEntity.get("LABELCONTENT");
                            if (attributeLabel.equals(AppSyntax.APPCUSTOMIZATION.STYLE.getLabel())) {
                            	appBean.addToDeviceIconStyleMapping(1, CustomThemeUtil.getAppThemeIconType(ValidateTree.removeQuotes(attributeValue.toString())));
                                customizationMap.put("iconsstyle", ValidateTree.removeQuotes(attributeValue.toString()));
                            } else if (attributeLabel.equalsIgnoreCase("font")) {
                                customizationMap.put("font", ValidateTree.removeQuotes(attributeValue.toString()));
                            }
                            break;
                        }
                        // The same text is stored under both keys; a later type-724 node with a
                        // theme label can overwrite "LAYOUT", so node order decides the final
                        // value.
                        case 183:
                        	customizationMap.put("newTheme",textvalue);
                        	customizationMap.put("LAYOUT",textvalue);
                            break;
                        case 184:
                        	customizationMap.put("presetColor",textvalue);
                        	// The preset colour must be an integer string, or parseInt throws
                        	// NumberFormatException.
                        	appBean.setCustomThemeColor(Integer.parseInt(textvalue));
                            break;
                        case 182:
                        	customizationMap.put("screenWidth",textvalue);
                            break;
                        case 186:
                            appBean.setThemeUsed(Boolean.parseBoolean(textvalue));
                            break;
                        case 666:
                            customizationMap.put("customizeTheme", textvalue);
                            List<CommonTree> attributes = attributenode.getChildCount() > 1 ? ((CommonTree) attributenode.getChild(1)).getChildren() : null;
                            break;
                        case 187:
                            customizationMap.put("app_icon_type", ApplicationProperties.AppIconType.getAppIconType(textvalue));
                            break;
                        case 188:
                            customizationMap.put("app_icon_value", textvalue);
                            break;
                        case 189:
                            customizationMap.put("app_icon_theme", textvalue);
                            break; 
                        // When the first child is a label/value attribute, the children are read
                        // as pairs and the loop stops at the first child with no child of its own.
                        // Otherwise the plain text becomes layoutName.
                        case 724:
						{

							int layoutAttributeType = attributenode.getChild(0).getType();
							// attribute list form (label = value pairs)
							if (layoutAttributeType == 50) {
								for (int i = 0; i < attributenode.getChildCount() && attributenode.getChild(i).getChild(0) != null; i++) {
									HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree((CommonTree) attributenode.getChild(i));
									String attributeLabel = String.valueOf(attributeEntity.get("LABEL"));
									if (attributeLabel.equalsIgnoreCase(AppSyntax.LAYOUT.THEME.getLabel())) {
										customizationMap.put("LAYOUT",String.valueOf(CustomThemeUtil.NewThemes.getThemeByDelugeName(ValidateTree.removeQuotes(attributeEntity.get("LABELCONTENT").toString()))));
									} else if(attributeLabel.equalsIgnoreCase(AppSyntax.LAYOUT.VARIANT.getLabel())){
										// The variant is keyed by the label exactly as written in
										// the script, not by a fixed key, so its letter case
										// passes through to the map.
										customizationMap.put(attributeLabel,String.valueOf(CustomThemeUtil.ThemeVariants.getThemeVariantByName(ValidateTree.removeQuotes(attributeEntity.get("LABELCONTENT").toString()))));
									}
								}
							} else {
								customizationMap.put("layoutName", textvalue);
							}
                            break;
						}
                        case 725:
                            customizationMap.put("defaultTheme", textvalue);
                            break;
                        case 727:
                            customizationMap.put("colorName", textvalue);
                            break;
						// Only the preference and placement labels are kept; other labels in the
						// logo block are skipped.
						case 729:
							for (int i = 0; i < attributenode.getChildCount(); i++) {
								HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree((CommonTree) attributenode.getChild(i));
								String attributeLabel = String.valueOf(attributeEntity.get("LABEL"));
								if(attributeLabel.equalsIgnoreCase(AppSyntax.LOGO.PREFERENCE.getLabel())){
									customizationMap.put("logoPreference",  ValidateTree.removeQuotes(attributeEntity.get("LABELCONTENT").toString()));
								} else if(attributeLabel.equalsIgnoreCase(AppSyntax.LOGO.PLACEMENT.getLabel())){
									customizationMap.put("logoPlacement",  ValidateTree.removeQuotes(attributeEntity.get("LABELCONTENT").toString()));
								}
							}
							break;
                        // Icon labels are renamed to the map's app_icon_* keys, with the type text
                        // converted by getAppIconType. Any label not listed is stored under its
                        // own name.
                        case 730:
                            for (int i = 0; i < attributenode.getChildCount(); i++) {
                                HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree((CommonTree) attributenode.getChild(i));
                                String attributeLabel = String.valueOf(attributeEntity.get("LABEL"));
                                String attributeValue = ValidateTree.removeQuotes(attributeEntity.get("LABELCONTENT").toString());
                                if (attributeLabel.equalsIgnoreCase(AppSyntax.APP_ICON.NAME.getLabel())) {
                                    attributeLabel="app_icon_value";
                                }else if (attributeLabel.equalsIgnoreCase(AppSyntax.APP_ICON.TYPE.getLabel())) {
                                    attributeLabel="app_icon_type";
                                    attributeValue= ApplicationProperties.AppIconType.getAppIconType(attributeValue);
                                }else if (attributeLabel.equalsIgnoreCase(AppSyntax.APP_ICON.BACKGROUND_COLOR.getLabel())) {
                                    attributeLabel="app_icon_theme";
                                }else if (attributeLabel.equalsIgnoreCase(AppSyntax.APP_ICON.FOREGROUND_COLOR.getLabel())) {
                                    attributeLabel="app_icon_foreground_theme";
                                }else if(attributeLabel.equalsIgnoreCase(AppSyntax.APP_ICON.TEXT.getLabel()) ||
                                    attributeLabel.equalsIgnoreCase(AppSyntax.APP_ICON.IMAGE.getLabel()) ||
                                    attributeLabel.equalsIgnoreCase(AppSyntax.APP_ICON.ICON.getLabel())
                                ) {
                                    // Text, image or icon labels carry the value itself, and the
                                    // label names the type. For example, label "Image" with value
                                    // "x" stores app_icon_value "x" and app_icon_type from
                                    // getAppIconType("image").
                                    customizationMap.put("app_icon_value", attributeValue);
                                    attributeValue = ApplicationProperties.AppIconType.getAppIconType(attributeLabel.toLowerCase());
                                    attributeLabel="app_icon_type";

                                }
                                customizationMap.put(attributeLabel, attributeValue);
                            }
                            break;
                        case 308:
							JSONObject customColorJSON = new JSONObject();
							// Defaults to "preset", so a block without a type attribute is treated
							// as preset.
							String type="preset";
							for(int i=0;i<attributenode.getChildCount(); i++) {
								HashMap<String, Object> attributeEntity=AppSyntax.convertAttributeTree((CommonTree)attributenode.getChild(i));
								String attributeLabel = String.valueOf(attributeEntity.get("LABEL"));
								String attributeValue = ValidateTree.removeQuotes(attributeEntity.get("LABELCONTENT").toString());
									
								if (attributeLabel.equalsIgnoreCase("color")) {
									customColorJSON.put("color",attributeValue);
								} else if(attributeLabel.equalsIgnoreCase("type")){
									type = attributeValue;
								} else if(attributeLabel.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.BRANDCOLOR.getLabel())){
									customColorJSON.put("brandColor",attributeValue);
								} else if(attributeLabel.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.HEADERCOLOR.getLabel())){
									customColorJSON.put("appColor",attributeValue);
								} else if(attributeLabel.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.MENUCOLOR.getLabel())){
									customColorJSON.put("menuColor",attributeValue);
								} else if(attributeLabel.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.SUBMENUCOLOR.getLabel())){
									customColorJSON.put("subMenuColor",attributeValue);
								} else if(attributeLabel.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.DARKMODECOLOR.getLabel())){
									customColorJSON.put("darkModeColor",attributeValue);
								} else if(attributeLabel.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.NAVIGATIONBACKGROUNDCOLOR.getLabel())){
									customColorJSON.put("secondaryColor",attributeValue);
								}
							}
							// Only a custom block keeps the whole colour JSON. Any other type
							// needs a color attribute, since JSONObject.getString throws when the
							// key is absent.
							if (type.equalsIgnoreCase("custom")) {
								customizationMap.put("customColors",customColorJSON.toString());
							} else {
								customizationMap.put("presetColor",customColorJSON.getString("color"));
							}
							break;
                        // Only the first child is examined; the CSS is unquoted before escapes are
                        // replaced, and having exactly two children marks custom CSS as disabled.
                        case 307:
                        {
                            HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree((CommonTree) attributenode.getChild(0));
                            
                            String attributeLabel = String.valueOf(attributeEntity.get("LABEL"));
                            if(attributeLabel.equalsIgnoreCase(AppSyntax.CUSTOM_CSS.CONTENT.getLabel())){
                                String attributeValue = attributeEntity.get("LABELCONTENT").toString();
                                appBean.setCustomCSSContent(ValidateTree.replaceEscapeCharacters(ValidateTree.removeQuotes(attributeValue)));
                                appBean.setDisableCustomCSS(attributenode.getChildCount() == 2);
                            }
                            break;
                        }
                    }
        		}
        	}
        	
        	// Every value, including enum-like icon types, is turned into text through
        	// String.valueOf before being handed to the bean.
        	HashMap<String, String> customizationInfo = new HashMap<String, String>();
        	for (Map.Entry<String, Object> customization : customizationMap.entrySet()) {
        		customizationInfo.put(customization.getKey(), String.valueOf(customization.getValue()));
        	}
        	appBean.setCustomizationInfo(customizationInfo);
        }
        
        /**
         * Maps one attribute node onto a bean setting by token type, and unknown types fall
         * through with no effect. textvalue is the first child's raw text, so each case removes
         * quotes itself where needed.
         */
        private void updateApplicationProperty(CommonTree attributenode){
        	int attributeType = attributenode.getType();
            String textvalue  = attributenode.getChild(0).getText();
            attributenode.getText();
    
    		switch (attributeType) {
    			  case 637:
    				  // The value's token type is compared, not its text: the app is public only
    				  // when the first child has type 717.
    				  boolean isPublic = attributenode.getChild(0).getType() == 717;
    				  appBean.setPublic(isPublic);
    				  break;
    			  case 62:
    				  // Boolean.valueOf reads anything other than "true" in any letter case as
    				  // false, and only false changes the security level; true leaves the level
    				  // untouched.
    				  boolean isHtmlAllowed = Boolean.valueOf(ValidateTree.removeQuotes(textvalue));
    				  if(!isHtmlAllowed){
    					  appBean.setSecurityLevel(1);
    				  }
    				  break;
	    		  case 63:
	    			  // The raw text must parse as a long, or NumberFormatException is thrown.
	    			  appBean.setFeatureProperty(Long.valueOf(textvalue));
	    			  break;
	    		  case 423:
	    			  // The node's presence alone turns the flag on; its value is not read.
	    			  appBean.setOldpopulation(true);
	    			  break;
    			  case 79:
    				  String dateFormat = ValidateTree.removeQuotes(textvalue);
    				  String[] allDateFormats = DateTimeUtil.dateFormatList;
    				  // Matching is exact and case-sensitive against the known list, and any other
    				  // format falls back to "dd-MMM-yyyy".
    				  if(!Arrays.stream(allDateFormats).anyMatch(dateFormat::equals)){
    					  dateFormat = "dd-MMM-yyyy";
    				  }
    				  appBean.setDateFormat(dateFormat);
	    			  break;	
    			  case 50:
    				  HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(attributenode);
        			  String attributeLabel = attributeEntity.get("LABEL").toString();
        			  String attributeValue = attributeEntity.get("LABELCONTENT").toString();
        			  // Only the audit-trail label with the exact value "true" has any effect;
        			  // this never sets the flag to false.
        			  if(attributeLabel.equals(AppSyntax.APPLICATION.CAPTURE_IP_AUDIT_TRAIL.getLabel()) && attributeValue.equals("true")){
        				  appBean.setCaptureIPAuditTrail(true);
        			  }
    				  break;	
    			  case 81:
    				  String timeFormat = ValidateTree.removeQuotes(textvalue);
    				  // Only the exact text "24-hr" gives 24-hour time; every other value,
    				  // including other letter cases, gives 12-hour.
    				  if(timeFormat.equals("24-hr")){
    					  appBean.setIs24HrFormat(true);
    					  break;
    				  }
    				  appBean.setIs24HrFormat(false);
	    			  break;
				  case 80:
					  String timeZone = ValidateTree.removeQuotes(textvalue);
					  String[] allTimeZones = TimeZone.getAvailableIDs();
					  // The zone must equal one of Java's available IDs exactly; anything else
					  // falls back to DataModelConstants.DEFAULTTIMEZONE.
					  if(!Arrays.stream(allTimeZones).anyMatch(timeZone::equals)){
						  timeZone = DataModelConstants.DEFAULTTIMEZONE;
					  }
					  appBean.setTimeZone(timeZone);
					  break;
    			  case 82:
    				  String delugeAppVersion = ValidateTree.removeQuotes(textvalue);
    				  appBean.setDelugeAppVersion(delugeAppVersion);
					  break;	  
    		}
    	
        }

  	public DelugeAppBean getAppBean() {
  		return appBean;
  	}

  	public void setAppBean(DelugeAppBean appBean) {
  		this.appBean = appBean;
  	}




	public CommonTree getOrginialTree() {
		return orginialTree;
	}




	public void setOrginialTree(CommonTree orginialTree) {
		this.orginialTree = orginialTree;
	}
	
  /**
   * Turns each run of non-alphanumeric characters into a single hyphen, e.g. "my app!" becomes
   * "my-app-". Only a name made up entirely of such characters yields "-", and that is replaced by
   * "app".
   */
  public static String replaceWithHyphen(String toReplace,boolean updNewName) {
    String pattern = "[^a-zA-Z0-9]{1,}";
    String linkName = toReplace.replaceAll(pattern, "-");
    if (linkName.equals("-")) {
      linkName = "app";
      // With updNewName set, suffixes are tried until the name is free. The first pass appends 1
      // to give "app1". Each later pass finds the current number i, blanks that character, removes
      // spaces and appends i+1.
      if(updNewName)
      {
    	  List linknames = AppCreatorUtil.getLinkNames();
    	  int i = 1;
    	  while (linknames.contains(linkName)) 
    	  {
    		  if(linkName.indexOf(""+i)!=-1)
    		  {
    			  // replace the current numeric suffix with the next one
    			  int index = linkName.indexOf(""+i);
    			  i++;
    			  linkName=linkName.replace(linkName.charAt(index), ' ');
    			  linkName = AppCreatorUtil.removeSpace(linkName);
    			  linkName = linkName.concat(""+i);
    		  }
    		  else
    		  {
    			  linkName = linkName + i;
    		  }
    	  }
      }
    } 
    return linkName;
  }
}
