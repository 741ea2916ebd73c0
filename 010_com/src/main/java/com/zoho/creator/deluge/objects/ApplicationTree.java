/*
 * Builds application-level settings from a parsed ANTLR application node and writes them into a
 * DelugeAppBean, which this tree also exposes through its getters. The three-argument constructor
 * does the work in order: it validates and stores the app name, derives a unique link name,
 * applies developer overrides, and checks for an existing app. It then passes selected child nodes
 * to the property, customization, DS-comment and report-config handlers. addAttributes and
 * customize let callers feed more nodes later through the same private handlers. Most parsed
 * values go straight to the bean; this object's own fields change only through their setters, the
 * customization map and reportConfig.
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
	private DelugeAppBean appBean=null;
	private String allowHtml=null;
	private boolean oldpopulation=false;
	/**
	 * These fields are filled only by their setters. Property parsing writes date format, time
	 * zone and the population flag to the bean, so getDateFromat, getTimeZone and isOldpopulation
	 * do not reflect parsed properties.
	 */
	private String descp=null;
	private String dateFormat=null;
	private String timeZone=null;
	private String sectionName=null;
	private String successMsg=null;
	private String verifCode=null;
	private int formAlignment;
	private boolean fedaratedLoginEnabled=false;
	private boolean signUpLinkShown=false;
	private String authenticationType="Zoho";
	private String gappsDomainName=null;
	/**
	 * Only the initializer assigns this field, so getThemeValue and getColor both return 4 for
	 * every instance.
	 */
	private int themeValue=4;
	/**
	 * Each updateCustomizationInfo call replaces this with a new map and hands that same map to
	 * the bean, so a second customize call drops entries from the first.
	 */
	private HashMap<String, String> customizationMap=null;
	private String[] reportsConfig=null;
	private boolean isAdvanceFormTemplate=false;
	private CommonTree orginialTree=null;
	
	public static ApplicationTree getInstance(CommonTree tree,DelugeAppBean appBean){
		return new ApplicationTree(tree, appBean);
	}
	/**
	 * Only stores the bean and the source tree. It does no parsing and passes no token to the
	 * superclass, so none of the name or property handling runs.
	 */
	public ApplicationTree(CommonTree tree, DelugeAppBean bean) throws PopulateException {
		appBean = bean;	
		orginialTree = tree;
	}
	public ApplicationTree(CommonTree tree,DelugeAppBean bean,boolean appNameCheckFlag) throws Exception {
		super(tree);
		orginialTree=tree;		
		appBean=bean;
		this.isAdvanceFormTemplate=isAdvanceFormTemplate;
		// The app name is the unquoted, unescaped text of the first child. Only a non-empty name
		// is checked against the naming rule, so an empty name passes.
		String appName=ValidateTree.removeQuotesAndEscapeChars(tree.getChild(0).getText());
		if(appName!=null&&!appName.isEmpty()&&!UserConstants.validateName(appName))
		{
			throw new PopulateException("appNameRegexMismatch",tree.getLine());
		}
		
		appBean.setAppName( appName);
		// A link name is derived only when the bean has none. Runs of non-alphanumerics become one
		// hyphen, so "sales & crm" leads to "sales-crm" after the earlier replacements.
		if(appBean.getAppLinkName() == null) {
			String appLinkName = appName.trim().toLowerCase();
			appLinkName = AppCreatorUtil.replaceSpace(appLinkName);
			appLinkName = AppCreatorUtil.replaceReservedAppLinkName(appLinkName);
			appLinkName = replaceWithHyphen(appLinkName,true); 
			appBean.setAppLinkName( appLinkName);
			
			if(appBean.isAutoLinkNameRequired()) {
				List linknames = AppCreatorUtil.getLinkNames();
				String newAppLinkName = appLinkName;
				int index = 1;
				// Each retry rebuilds from the base name, so suffixes do not pile up: with
				// "orders" taken, "orders1", then "orders2", are tried. A base over 47 characters
				// is cut to its first 46 before the index is appended.
				while(linknames.contains(newAppLinkName)){
					newAppLinkName = appLinkName;
					if(newAppLinkName.length() > 47) {
						newAppLinkName = newAppLinkName.substring(0, 46);
					}
					newAppLinkName = newAppLinkName+index;
					index++;
				}
				appBean.setAppLinkName(newAppLinkName);
			}
		}
		
		// Developer-supplied names override the derived ones, and they do so before the existence
		// check below, so that check sees the override.
		if(appBean.getAppNameFromDeveloper() != null) {
			appBean.setAppName(appBean.getAppNameFromDeveloper());
		}
		if(appBean.getAppLinkNameFromDeveloper() != null) {
			appBean.setAppLinkName(appBean.getAppLinkNameFromDeveloper());
		}
		
		if(AppCreatorUtil.isAppAlreadyPresent(appBean.getAppName())) {
			// For these accounts a clash is resolved, not rejected. "1" is appended to the name
			// until the bean has no symbol table for the new link name, so "Sales" may become
			// "Sales1", then "Sales11". Here hyphenation runs before reserved-name replacement,
			// the reverse of the order above.
			if(SpaceUtil.isConnectAccount() || (appBean.getFromServiceType()!=null && appBean.getFromServiceType()==ServiceUtil.SERVICE_TYPE_ZOHOSHEET)) {
				while(appBean.hasSymbolTable(appBean.getAppLinkName())) {
					appName = appName+"1";
					appBean.setAppName(appName);
					String appLinkName = appName.trim().toLowerCase();
					appLinkName = AppCreatorUtil.replaceSpace(appLinkName);
					appLinkName = replaceWithHyphen(appLinkName,true);
					appLinkName = AppCreatorUtil.replaceReservedAppLinkName(appLinkName);
					appBean.setAppLinkName(appLinkName);
				}
			}
			else if(appNameCheckFlag) {
				throw new PopulateException("appAlreadyExist",tree.getLine());
			}
		}
		// application properties list
		CommonTree applicationPropertyList =(CommonTree)tree.getFirstChildWithType(54);
		// Each lookup takes only the first child of its token type, and a missing child skips that
		// step. Properties are applied in tree order, so a later duplicate overwrites an earlier
		// one on the bean.
		if(applicationPropertyList!=null)
		{
			List<CommonTree> properties = applicationPropertyList.getChildren();
			for(int i=0;i<properties.size();i++)
			{
				CommonTree property = properties.get(i);
				updateApplicationProperty(property);
			}
		}
		
		CommonTree customizeTree =  (CommonTree)tree.getFirstChildWithType(720);
		if(customizeTree != null) {
			updateCustomizationInfo(customizeTree);
		}
		
		CommonTree dsCommentsTree=(CommonTree)tree.getFirstChildWithType(46);
		if(dsCommentsTree!=null){
			// The DS comment text is parsed and merged into the bean's DS meta map, replacing any
			// keys that are already there.
			appBean.getDsMeta().putAll(DSUtil.parseDSComments((dsCommentsTree.getChild(0)).getText()));
		}
		CommonTree reportConfigTree = (CommonTree)tree.getFirstChildWithType(141);
		setReportConfig(reportConfigTree);

	}


	/**
	 * A null tree is a no-op. Otherwise both the key child and the version child must be present,
	 * because getFirstChildWithType returns null for a missing child and that child is
	 * dereferenced at once.
	 */
	public void setReportConfig(CommonTree reportConfigTree) {
		if( reportConfigTree != null) {
			CommonTree keytree = (CommonTree)reportConfigTree.getFirstChildWithType(637);
			String reportKey = ValidateTree.removeQuotes(keytree.getChild(0).getText());
			appBean.setReportKey(reportKey);
			
			CommonTree versiontree = (CommonTree) reportConfigTree.getFirstChildWithType(639);
			appBean.setReportVersion(versiontree.getChild(0).getText());
		}
	}
	

	/**
	 * Reuses the constructor's property handler, so values overwrite what the bean already holds.
	 * The tree must have at least one child, since ANTLR's getChildren returns null for a
	 * childless node.
	 */
	public void addAttributes(CommonTree tree)
	{
		List<CommonTree> properties = tree.getChildren();
		for(int i=0;i<properties.size();i++)
		{
			CommonTree property = properties.get(i);
			updateApplicationProperty(property);
		}
	}
	
	public void customize(CommonTree tree)
	{
		updateCustomizationInfo(tree);
	}
	/**
	 * Unlike setReportConfig, this keeps the values in this object rather than the bean. The first
	 * entry is the raw text with quotes kept; the second is the unquoted text of the second
	 * child's first child.
	 */
	public void reportConfig( CommonTree tree)
	{
		reportsConfig = new String[2];
		reportsConfig[0] = tree.getChild(0).getText();
		reportsConfig[1] = ValidateTree.removeQuotes(tree.getChild(1).getChild(0).getText());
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
	public String getAppLinkName() {
		return appBean.getAppLinkName();
	}
	public String getAppName() {
		return appBean.getAppName();
	}
	public void setAppDescp(String descp) {
		this.descp = descp;
	}
	public String getAppDescp() {
		return descp;
	}
	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}
	public String getSectionName() {
		return sectionName;
	}
	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}
	public String getDateFromat()
	{
		return dateFormat;
	}
	public void setTimeZone(String timezone) {
		this.timeZone = timezone;
	}
	public String getTimeZone()
	{
		return timeZone;
	}
	public void setAllowHtml(String allowHtml) {
		this.allowHtml = allowHtml;
	}
	public String getAllowHtml()
	{
		return allowHtml;
	}
	public boolean isOldpopulation() {
		return oldpopulation;
	}
	public void setOldpopulation(boolean oldpopulation) {
		this.oldpopulation = oldpopulation;
	}
	public String getSuccessMsg() {
		return successMsg;
	}
	public void setVerifCode(String verifCode) {
		this.verifCode = verifCode;
	}
	public String getVerifCode() {
		return verifCode;
	}
	public void setFormAlignment(int formAlignment) {
		this.formAlignment = formAlignment;
	}
	public int getFormAlignment() {
		return formAlignment;
	}
	public void setAuthenticationType(String authenticationType) {
		this.authenticationType = authenticationType;
	}
	public String getAuthenticationType() {
		return authenticationType;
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
	
	public int getThemeValue()
	{
		return themeValue;
	}
	public int getColor()
	{
		return themeValue;
	}
	public HashMap<String, String> getDSCustomizeInfo() 
	{
		return customizationMap;
	}
	
	public String[] getReportsConfig()
	{
		return reportsConfig;
	}
	
	private void updateCustomizationInfo(CommonTree customizationNode)
	{
		customizationMap=new HashMap<String, String>();
		if(customizationNode.getChildCount()>0)
		{
			for (CommonTree attributenode : (List<CommonTree>)(customizationNode.getChildren())) 
			{
				int attributeType = attributenode.getType();
				// This is computed before the switch for every child, so each customization child
				// needs at least one child of its own, even in cases that do not use the text.
				String textvalue = ValidateTree.removeQuotes(attributenode.getChild(0).getText());
				// cases are token types of the customization nodes
				switch(attributeType) {
					case 50 :					
						HashMap<String, Object> attributeEntity =AppSyntax.convertAttributeTree(attributenode);
						String label=attributeEntity.get("LABEL").toString();
						Object value=attributeEntity.get("LABELCONTENT");
						// The style label match is case-sensitive, while "font" is matched
						// ignoring case. Other labels are dropped.
						if(label.equals(AppSyntax.APPCUSTOMIZATION.STYLE.getLabel())) {
							appBean.addToDeviceIconStyleMapping(1, CustomThemeUtil.getAppThemeIconType(ValidateTree.removeQuotes(value.toString())));                   
							customizationMap.put("iconsstyle", ValidateTree.removeQuotes((value.toString())));
						} else if (label.equalsIgnoreCase("font")) {
							customizationMap.put("font",ValidateTree.removeQuotes(value.toString()));
						}
						break;
					case 721 :					
						customizationMap.put("layoutName",textvalue);
						break;
					case 722 :
						customizationMap.put("defaultTheme",textvalue);
						break;
					case 182 :
						customizationMap.put("newTheme",textvalue);
						// The same value is stored under two keys.
						customizationMap.put("LAYOUT",textvalue);
						break;
					case 724 :
						customizationMap.put("colorName",textvalue);
						break;
					case 183:
						customizationMap.put("presetColor",textvalue);
						// A non-numeric preset value throws NumberFormatException and stops the
						// whole customization pass.
						appBean.setCustomThemeColor(Integer.parseInt(textvalue));
						break;
					case 187:
						customizationMap.put("app_icon_value",textvalue);
						break;
					case 186:
						customizationMap.put("app_icon_type",ApplicationProperties.AppIconType.getAppIconType(textvalue));						
					 	break;
					case 188:
							customizationMap.put("app_icon_theme",textvalue);
					 break;
					case 307 :
						JSONObject customColorJSON = new JSONObject();
						// The type defaults to preset, so a block with no type entry must supply a
						// color entry. Otherwise getString below throws JSONException. A "custom"
						// type with only a brand color of "#fff" stores {"brandColor":"#fff"}
						// under customColors. Because entries are written in child order, this
						// case and the preset-color case can overwrite each other's presetColor.
						String type = "preset";
						for(int i=0;i<attributenode.getChildCount();i++) {
							HashMap<String, Object> entity = AppSyntax.convertAttributeTree((CommonTree) attributenode.getChild(i));
							String key = String.valueOf(entity.get("LABEL"));
							String keyValue = ValidateTree.removeQuotes(entity.get("LABELCONTENT").toString());
							if(key.equalsIgnoreCase("color")) {
								customColorJSON.put("color",keyValue);			
							}
							else if(key.equalsIgnoreCase("type")) {
								type = keyValue;
							}
							else if(key.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.BRANDCOLOR.getLabel())) {
								customColorJSON.put("brandColor",keyValue);			
							}
							else if(key.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.HEADERCOLOR.getLabel())) {
								customColorJSON.put("appColor",keyValue);			
							}
							else if(key.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.MENUCOLOR.getLabel())) {
								customColorJSON.put("menuColor",keyValue);			
							}
							else if(key.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.SUBMENUCOLOR.getLabel())) {
								customColorJSON.put("subMenuColor",keyValue);			
							}
							else if(key.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.DARKMODECOLOR.getLabel())) {
								customColorJSON.put("darkModeColor",keyValue);			
							}
							
						}
						if(type.equalsIgnoreCase("custom")) {
							customizationMap.put("customColors",customColorJSON.toString());		
						}
						else {
							customizationMap.put("presetColor",customColorJSON.getString("color"));
						}
						break;
					case 663 :
						customizationMap.put("customizeTheme",textvalue);
						CommonTree tree = (CommonTree) attributenode.getChild(1);
						// Need to add customcolors to appBean
					
						break;
					case 181:
						customizationMap.put("screenWidth",textvalue);
						break;
					case 185:
						// Boolean.parseBoolean yields true only for "true" in any letter case;
						// every other value marks the theme as unused.
						appBean.setThemeUsed(Boolean.parseBoolean(textvalue));
						break;
					case 726:
						// Only the preference and placement labels are kept; other logo labels are
						// ignored.
						for(int i=0;i<attributenode.getChildCount();i++) {
							HashMap<String, Object> entity = AppSyntax.convertAttributeTree((CommonTree) attributenode.getChild(i));
							String key = String.valueOf(entity.get("LABEL"));
							if(key.equalsIgnoreCase(AppSyntax.LOGO.PREFERENCE.getLabel())) {
								customizationMap.put("logoPreference", ValidateTree.removeQuotes(entity.get("LABELCONTENT").toString()));
							}
							else if(key.equalsIgnoreCase(AppSyntax.LOGO.PLACEMENT.getLabel())) {
								customizationMap.put("logoPlacement", ValidateTree.removeQuotes(entity.get("LABELCONTENT").toString()));
							}
							
						}
						break;
					case 727:
						for(int i=0;i<attributenode.getChildCount();i++) {
							HashMap<String, Object> entity = AppSyntax.convertAttributeTree((CommonTree) attributenode.getChild(i));
							String key = String.valueOf(entity.get("LABEL"));
							String iconValue = ValidateTree.removeQuotes(entity.get("LABELCONTENT").toString());
							// Known labels are renamed to map keys. An unmatched label is stored
							// under its own text. For text, image or icon labels the value becomes
							// app_icon_value and the type is derived from the lowercased label, so
							// a "Text" entry of "AB" gives app_icon_value=AB and app_icon_type
							// from "text".
							if(key.equalsIgnoreCase(AppSyntax.APP_ICON.NAME.getLabel())) {
								key = "app_icon_value";
							}
							else if(key.equalsIgnoreCase(AppSyntax.APP_ICON.TYPE.getLabel())) {
								key = "app_icon_type";
								iconValue = ApplicationProperties.AppIconType.getAppIconType(iconValue);
							}
							else if(key.equalsIgnoreCase(AppSyntax.APP_ICON.BACKGROUND_COLOR.getLabel())) {
								key = "app_icon_theme";
							}
							else if(key.equalsIgnoreCase(AppSyntax.APP_ICON.FOREGROUND_COLOR.getLabel())) {
								key = "app_icon_foreground_theme";
							}
							else if(key.equalsIgnoreCase(AppSyntax.APP_ICON.TEXT.getLabel()) || key.equalsIgnoreCase(AppSyntax.APP_ICON.IMAGE.getLabel()) || key.equalsIgnoreCase(AppSyntax.APP_ICON.ICON.getLabel())) {
								customizationMap.put("app_icon_value", iconValue);
								iconValue = ApplicationProperties.AppIconType.getAppIconType(key.toLowerCase());
								key = "app_icon_type";
							}
							customizationMap.put(key, iconValue);				
						}
						break;
					case 306:
						// Only the first child is examined. The custom CSS is disabled exactly
						// when the node has two children; with any other count it is enabled.
						HashMap<String, Object> customCSSEntity = AppSyntax.convertAttributeTree((CommonTree) attributenode.getChild(0));
						if(String.valueOf(customCSSEntity.get("LABEL")).equalsIgnoreCase(AppSyntax.CUSTOM_CSS.CONTENT.getLabel())) {
							Object valuee=customCSSEntity.get("LABELCONTENT");
							appBean.setCustomCSSContent(ValidateTree.replaceEscapeCharacters(ValidateTree.removeQuotes(valuee.toString())));
							if(attributenode != null && attributenode.getChildCount()==2) {
								appBean.setDisableCustomCSS(true);
							}
							else {
								appBean.setDisableCustomCSS(false);
							}
						}
						break;
					default:
					break;
				}
			}				
		}
	
		// The bean receives the map even when the node had no children, and in that case the map
		// is empty.
		appBean.setCustomizationInfo(customizationMap);		
	}
	
	private void updateApplicationProperty(CommonTree property)
	{
		int attributeType = property.getType();
		// Every property must have at least one child, because its text is read before the type is
		// checked.
		String textvalue = property.getChild(0).getText();
		String attributeText=property.getText();
		// cases are token types of the application properties
		switch(attributeType) {
			case 50:
				HashMap<String, Object> attributeEntity =AppSyntax.convertAttributeTree(property);
				String label=attributeEntity.get("LABEL").toString();
				String value=attributeEntity.get("LABELCONTENT").toString();
				
				// Only the IP audit trail label is handled, and only an exact "true" sets it.
				// Nothing here ever sets it back to false.
				if(label.equals(AppSyntax.APPLICATION.CAPTURE_IP_AUDIT_TRAIL.getLabel())) {
					if(value.equals("true")) {
						appBean.setCaptureIPAuditTrail(true);
					}
				} 
				break;
			case 634 : 
				// The app is public exactly when the first child's token type is 714; any other
				// child type makes it non-public.
				boolean isPublic=property.getChild(0).getType() == 714;
				appBean.setPublic(isPublic);
				break;
			case 421:					
				appBean.setOldpopulation(true);
				break;
			case 63:
				// The text must parse as a long, or NumberFormatException ends the parse.
				appBean.setFeatureProperty(Long.valueOf(textvalue));
				break;
			case 62 : 
				// Boolean.valueOf treats anything but "true" (ignoring case) as false, which
				// lowers the security level to 1. A true value leaves the bean's level untouched.
				boolean isHtmlAllowed = Boolean.valueOf(ValidateTree.removeQuotes(textvalue));
				if(!isHtmlAllowed){
					appBean.setSecurityLevel(1);
				}
				break;
			case 79 : 
				String dateFormat=ValidateTree.removeQuotes(textvalue);
				String[] allDateFormats=DateTimeUtil.dateFormatList;
				List asList = Arrays.asList(allDateFormats);
				// The match is exact and case-sensitive against DateTimeUtil's list. Any format
				// not in it falls back to dd-MMM-yyyy.
				boolean anyMatch = asList.stream().anyMatch(dateFormat::equals);
				if(!anyMatch)
				{
					dateFormat="dd-MMM-yyyy";
				}
				appBean.setDateFormat(dateFormat);
				break;
			case 80 : 
				String timeZone=ValidateTree.removeQuotes(textvalue);
					String[] allTimeZones=TimeZone.getAvailableIDs();
					// Only an exact Java time zone ID is kept, so a misspelled "Asia/Kolkatta"
					// falls back to the default zone.
					boolean anyMatch1 = Arrays.stream(allTimeZones).anyMatch(timeZone::equals);
					if(!anyMatch1)
					{
						timeZone=DataModelConstants.DEFAULTTIMEZONE;
					}
				appBean.setTimeZone(timeZone);						
				break;
			case 81 : 
				String tempTimeFormat=ValidateTree.removeQuotes(textvalue);
				// Only the exact text "24-hr" selects 24-hour time; any other value clears the
				// flag.
				if(tempTimeFormat.equals("24-hr"))
				{
					appBean.setIs24HrFormat(true);
				}
				else
				{
					appBean.setIs24HrFormat(false);
				}
				break;
			default :
				// Ignore other attributes.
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

	public static String replaceWithHyphen( String toReplace, boolean updNewName )
	{
		String pattern="[^a-zA-Z0-9]{1,}";
		String linkName=toReplace.replaceAll(pattern, "-");
		// Only an input made up entirely of non-alphanumerics collapses to a single hyphen and is
		// replaced by "app"; an empty input is returned unchanged.
		if(linkName.equals("-"))
		{
			linkName = "app";
			if( updNewName ){
				List linknames = AppCreatorUtil.getLinkNames();
				int i=1;
				while(linknames.contains(linkName)){
					// The first clash gives "app1". Later clashes blank every occurrence of the
					// current counter digit, run removeSpace, and append the next counter.
					if (linkName.indexOf(""+i)!=-1) {
						int index = linkName.indexOf(""+i);
						i=i+1;
						linkName = linkName.replace(linkName.charAt(index),' ');
						linkName = AppCreatorUtil.removeSpace(linkName);
						linkName=
						linkName.concat(""+i);
					}
					else{
						linkName = linkName +  i;
					}
				}
			}
		}
		return linkName;
	}
	
	
}
