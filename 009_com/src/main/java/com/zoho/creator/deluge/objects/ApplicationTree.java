/*
 * Builds application-level settings from a parsed application syntax tree and writes them into a
 * DelugeAppBean. The three-argument constructor does the work in a fixed order: it reads the app
 * name from the first child, derives a unique link name, resolves clashes with existing symbol
 * tables, then handles the attribute, customization, comments and report-config children, each
 * found by its token type. updateApplicationProperty and updateCustomizationInfo turn single nodes
 * into bean setter calls, and addAttributes, customize and setReportConfig let callers apply the
 * same handling later. Apart from getAppName and getAppLinkName, the getters read fields of this
 * object, not the bean.
 */
package com.zoho.creator.deluge.objects;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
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

public class ApplicationTree extends CommonTree{

	
	private DelugeAppBean appBean = null;
	private String allowHtml=null;
	private boolean oldpopulation=false;
	private String descp=null;
	private String dateFormat=null;
	private String timeZone=null;
	private String sectionName=null;
	private String successMsg =null;
	private String verifCode=null;
	private int formAlignment;
	private boolean fedaratedLoginEnabled=false;
	
	private boolean signUpLinkShown=false;
	private String authenticationType="Zoho";
	private String gappsDomainName=null;
	/**
	 * Nothing in this class assigns themeValue after this initializer, so getThemeValue and
	 * getColor both return 4.
	 */
	private int  themeValue=4;
	/**
	 * Stays null until updateCustomizationInfo runs, and is then the same map instance handed to
	 * the bean.
	 */
	private HashMap<String,String> customizationMap = null;
	private String[] reportsConfig = null;
	private boolean isAdvanceFormTemplate = false;
	
	private CommonTree orginialTree=null;
	
	public static ApplicationTree getInstance(CommonTree appTree,DelugeAppBean appBean){
		return new ApplicationTree(appTree,appBean);
	}
	
	/**
	 * Calls the no-argument CommonTree constructor and only stores its arguments: no name
	 * validation and no node parsing happen. The caller must then apply nodes through
	 * addAttributes, customize and setReportConfig.
	 */
	public ApplicationTree(CommonTree appTree,DelugeAppBean appBean)throws PopulateException{
		
		this.appBean = appBean;
		this.orginialTree=appTree;
	}
	
	/**
	 * Child 0 of appTree must hold the quoted app name. Throws PopulateException when the name
	 * fails validation, or when it clashes with an existing app and appNameCheckFlag is set.
	 */
	public ApplicationTree(CommonTree appTree,DelugeAppBean appBean,boolean appNameCheckFlag) throws PopulateException{
		
		super(appTree);
		this.orginialTree=appTree;
		this.appBean = appBean;
		this.isAdvanceFormTemplate = isAdvanceFormTemplate;
		
		String appName = ValidateTree.removeQuotesAndEscapeChars(appTree.getChild(0).getText());
		// A null or empty name skips validation.
		if(appName != null && !appName.isEmpty() && !UserConstants.validateName(appName))
		{
			throw new PopulateException("appNameRegexMismatch", appTree.getLine());	
		}
		appBean.setAppName(appName);
		
		// A link name already on the bean is kept unchanged and is not checked for uniqueness
		// here.
		if(appBean.getAppLinkName()==null)
		{
			String appLinkName = appName.trim().toLowerCase();
			appLinkName = AppCreatorUtil.replaceSpace(appLinkName);
			appLinkName = replaceWithHyphen(appLinkName,true);
			appBean.setAppLinkName(appLinkName);
			if(appBean.isAutoLinkNameRequired())
			{
				List linknames= AppCreatorUtil.getLinkNames();
				String newAppLinkName = appLinkName;
				int index=1;
				// The counter is appended to the base name each time, not to the previous attempt:
				// if "sales" and "sales1" are taken, the result is "sales2".
				while(linknames.contains(newAppLinkName))
				{
					newAppLinkName = appLinkName;
					// Bases longer than 47 characters are cut to their first 46 characters before
					// the counter is added, so a 50-character base becomes 46 characters plus "1".
					if(newAppLinkName.length() > 47)
					{
						newAppLinkName = newAppLinkName.substring(0, 46);
					}
					newAppLinkName = newAppLinkName +index;
					index++;
				}
				appBean.setAppLinkName(newAppLinkName);
			}
		}
		
		if(appBean.hasSymbolTable(appBean.getAppLinkName())){
			if(appBean.getFromServiceType() != null && appBean.getFromServiceType() == ServiceUtil.SERVICE_TYPE_ZOHOSHEET)
			{
				// Appends another "1" on each pass rather than incrementing. If "budget" and
				// "budget1" both exist, "Budget" becomes "Budget1" and then "Budget11", with the
				// link name rebuilt each time.
				while(appBean.hasSymbolTable(appBean.getAppLinkName()))
				{
					appName = appName+"1";
					appBean.setAppName(appName);
					
					String appLinkName = appName.trim().toLowerCase();
					appLinkName = AppCreatorUtil.replaceSpace(appLinkName);
					appLinkName = replaceWithHyphen(appLinkName,true);
					appBean.setAppLinkName(appLinkName);
				}
			}
			else
			{
				// With the flag off, construction continues and reuses the clashing link name.
				if(appNameCheckFlag)
				{
					throw new PopulateException("appAlreadyExist", appTree.getLine());//No I18N
				}
			}
		}
		
		// attributes node
		CommonTree attrTree = (CommonTree) appTree.getFirstChildWithType(52);
		
		if(attrTree != null) {
			
			List<CommonTree> attributes = attrTree.getChildren();

			for(int i=0;i<attributes.size();i++){
				CommonTree node = (CommonTree) attributes.get(i);
				updateApplicationProperty(node);
			}
		}
		
		// customization node
		CommonTree customizeTree = (CommonTree) appTree.getFirstChildWithType(617);
		if(customizeTree != null)
		{
			updateCustomizationInfo(customizeTree);
		}		
		
		
        // comments node
        CommonTree commentsTree = (CommonTree) appTree.getFirstChildWithType(44);
		
		if(commentsTree != null) {
			// Parsed comment entries are merged into the bean's existing metadata, and keys
			// already present are overwritten.
			appBean.getDsMeta().putAll(DSUtil.parseDSComments(commentsTree.getChild(0).getText()));
		}
		
       // report config node
       CommonTree reportConfig = (CommonTree) appTree.getFirstChildWithType(139);
		
       // A missing report-config node is passed as null, which setReportConfig ignores.
       setReportConfig(reportConfig);
	}
	
	public void setReportConfig(CommonTree reportConfig)
	{
		// When the node is present, both child types 538 and 540 must exist, because their first
		// children are read without a null check.
		if(reportConfig != null) {
			
			// 538: report key, 540: report version
			String key = ValidateTree.removeQuotes(reportConfig.getFirstChildWithType(538).getChild(0).getText());
			appBean.setReportKey(key);
			appBean.setReportVersion(reportConfig.getFirstChildWithType(540).getChild(0).getText());
		}		
	}
	
	/**
	 * Applies the constructor's per-attribute handling. attrTree needs at least one child, since
	 * ANTLR's getChildren returns null for a childless node.
	 */
	public void addAttributes(CommonTree attrTree) {
		
		List<CommonTree> attributes = attrTree.getChildren();

		for(int i=0;i<attributes.size();i++){
			CommonTree node = (CommonTree) attributes.get(i);
			updateApplicationProperty(node);
		}
	}
	
	/**
	 * Builds a fresh customization map, so earlier customization values on this object and on the
	 * bean are replaced, not merged.
	 */
	public void customize(CommonTree customizeTree) {

		updateCustomizationInfo(customizeTree);
	}
	
	/**
	 * Stores child 0's raw text and the unquoted text under child 1 into this object only. Unlike
	 * setReportConfig, it does not touch the bean.
	 */
	public void reportConfig(CommonTree reportTree) {

			reportsConfig = new String[2];
			reportsConfig[0]= reportTree.getChild(0).getText();
			
			CommonTree name = (CommonTree)reportTree.getChild(1);
			reportsConfig[1]= ValidateTree.removeQuotes(name.getChild(0).getText());
		}
	
	public boolean isFedaratedLoginEnabled()
	{
		return fedaratedLoginEnabled;
	}

	public void setFedaratedLoginEnabled(boolean fedaratedLoginEnabled)
	{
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
		
		this.descp =descp;
	}
	
	public String getAppDescp(){
		
		return this.descp;
	}
	
	public void setSectionName(String sectionName) {
		
		this.sectionName = sectionName;
	}
	
	public String getSectionName(){
		
		return this.sectionName;
	}
	
	public void setDateFormat(String dateFormat) {
		
		this.dateFormat = dateFormat;
	}
	
	/**
	 * Returns the value set through setDateFormat on this object, not the date format that
	 * attribute type 77 writes to the bean.
	 */
	public String getDateFromat(){
		
		return this.dateFormat;
	}
	
	public void setTimeZone(String timeZone) {
		
		this.timeZone = timeZone;
	}
	
	public String getTimeZone(){
		
		return this.timeZone;
	}
	
	public void setAllowHtml(String allowHtml) {
		
		this.allowHtml = allowHtml;
	}
	
	public String getAllowHtml(){
		
		return this.allowHtml;
	}
	
	/**
	 * Reflects only setOldpopulation on this object; attribute type 355 sets the flag on the bean
	 * instead.
	 */
	public boolean isOldpopulation() {
		
		return oldpopulation ;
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
		return this.themeValue;
	}
	
	public int getColor()
	{
		return this.themeValue;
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
		// An empty customization node still results in an empty, non-null map being set on the
		// bean.
		customizationMap = new HashMap<String, String>();
		
		if(customizationNode.getChildCount()>0)
		{
			for(Object node : customizationNode.getChildren())
			{
				CommonTree attributenode = (CommonTree)node;
				int attributeType = attributenode.getType();
				// Computed for every child before the switch, so each customization child must
				// have at least one child of its own.
				String textvalue = ValidateTree.removeQuotes(attributenode.getChild(0).getText());
				switch(attributeType)
				{ 
					// Generic label/content attribute: only the STYLE label has an effect, mapping
					// device key 1 to the icon type derived from the unquoted content.
					case 48:
						HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(attributenode);
						String label = attributeEntity.get("LABEL").toString();
						Object value = attributeEntity.get("LABELCONTENT");
						if(label.equals(AppSyntax.APPCUSTOMIZATION.STYLE.getLabel()))
						{
							appBean.addToDeviceIconStyleMapping(1, CustomThemeUtil.getAppThemeIconType(ValidateTree.removeQuotes(value.toString())));
						}
						break;
					case 171 :
						// Boolean.parseBoolean yields true only for "true" in any letter case; any
						// other text disables the new theme.
						boolean isNewThemeUsed = Boolean.parseBoolean(textvalue);
						appBean.setThemeUsed(isNewThemeUsed);
						break;
					case 169:
						// A non-integer value throws NumberFormatException and stops customization
						// processing.
						appBean.setCustomThemeColor(Integer.parseInt(textvalue));
						break;
					case 167:
						customizationMap.put("screenWidth", textvalue);
						break;
					case 168:
						customizationMap.put("newTheme", textvalue);
						break;
					case 172:
						customizationMap.put("iconType", textvalue);
						break;
					case 173:
						customizationMap.put("iconName", textvalue);
						break;
					case 174:
						customizationMap.put("iconTheme", textvalue);
						break;
					case 564:
						customizationMap.put("customizeTheme", textvalue);
						List<CommonTree> attributes = attributenode.getChildCount() > 1 ? ((CommonTree) attributenode.getChild(1)).getChildren() : null;
						break;
					case 618:
						customizationMap.put("layoutName", textvalue);
						break;
					case 619:
						customizationMap.put("defaultTheme", textvalue);
						break;
					case 621:
						customizationMap.put("colorName", textvalue);
						break;
					default:
						break;
				}
			}
		}
		// Node types without a case are ignored.
		appBean.setCustomizationInfo(customizationMap);
	}
	
	private void updateApplicationProperty(CommonTree attributenode) {

		int attributeType = attributenode.getType();
		// The raw first-child text is used; each case removes quotes itself where it needs to.
		String textvalue = attributenode.getChild(0).getText();
		String textValue = attributenode.getText();

		switch(attributeType){
		
			case 60:
				// Only the value false lowers the security level to 1; true leaves the bean's
				// current level as it is.
				boolean isHtmlAllowed= Boolean.valueOf(ValidateTree.removeQuotes(textvalue));
				if(!isHtmlAllowed){
					appBean.setSecurityLevel(1);
				} 
				break;
			case 355:
				appBean.setOldpopulation(true);
				break;
			case 77:
				String dateFormat = ValidateTree.removeQuotes(textvalue);
				String[] allDateFormats = DateTimeUtil.dateFormatList;
				// The format must exactly match an entry of DateTimeUtil.dateFormatList; any other
				// value falls back to "dd-MMM-yyyy".
				if(!Arrays.stream(allDateFormats).anyMatch(dateFormat::equals)){
					dateFormat = "dd-MMM-yyyy";
				}
			
				appBean.setDateFormat(dateFormat);
				break;
			case 78:
				String timeZone = ValidateTree.removeQuotes(textvalue);
				String[] allTimeZones = TimeZone.getAvailableIDs();
				// Matching is exact and case-sensitive against Java's time zone IDs:
				// "Europe/Paris" is kept, while "europe/paris" falls back to
				// DataModelConstants.DEFAULTTIMEZONE.
				if(!Arrays.stream(allTimeZones).anyMatch(timeZone::equals))
				{
					timeZone = DataModelConstants.DEFAULTTIMEZONE;
				}
			
				appBean.setTimeZone(timeZone);
				break;
				
			case 79:
				String timeFormat = ValidateTree.removeQuotes(textvalue);
				// Only the exact text "24-hr" selects the 24-hour clock; every other value selects
				// 12-hour.
				if(timeFormat.equals("24-hr"))//No I18N
				{
					appBean.setIs24HrFormat(true);
				}
				else
				{
					appBean.setIs24HrFormat(false);
				}
			break;
				
			case 61:
				// Parsed without removing quotes, so the text must be a plain number or
				// Long.valueOf throws NumberFormatException.
				appBean.setFeatureProperty(Long.valueOf(textvalue));
				break;
				
			case 535 :
				// public when the value node is the 'true' keyword
				boolean isPublic = ((attributenode.getChild(0).getType() == 611) ? true:false);
				appBean.setPublic(isPublic);
				break;
				
			case 48:
				HashMap<String,Object> attributeEntity = AppSyntax.convertAttributeTree(attributenode);
				String label = attributeEntity.get("LABEL").toString();
				String value = attributeEntity.get("LABELCONTENT").toString();
				// Only the exact content "true" enables IP audit capture. Other values leave the
				// bean's flag as it is, and other labels are ignored.
				if(label.equals(AppSyntax.APPLICATION.CAPTURE_IP_AUDIT_TRAIL.getLabel()))
				{
					if(value.equals("true"))
					{
						appBean.setCaptureIPAuditTrail(true);
					}
				}
				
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
	 * Turns each run of characters other than ASCII letters and digits into one hyphen: "my_app!!"
	 * becomes "my-app-". An empty input is returned as "".
	 */
	public static String replaceWithHyphen(String toReplace, boolean updNewName)
 {
		String pattern = "[^a-zA-Z0-9]{1,}";
		String linkName = toReplace.replaceAll(pattern, "-");
		// A result of exactly "-" means the whole input was non-alphanumeric, so the name falls
		// back to "app". When updNewName is set, it is then made unique against existing link
		// names.
		if (linkName.equals("-"))
		{
			linkName = "app";
			if (updNewName)
			{
				List linknames = AppCreatorUtil.getLinkNames();
				int i = 1;
				while (linknames.contains(linkName))
				{
					// Once a counter digit is in the name, every occurrence of that digit
					// character is blanked, the name is passed through removeSpace, and the next
					// counter is appended: "app1" is followed by "app2" if "app1" is taken.
					if (linkName.indexOf("" + i) != -1)
					{
						int index = linkName.indexOf("" + i);
						i++;
						linkName = linkName.replace(linkName.charAt(index), ' ');
						linkName = AppCreatorUtil.removeSpace(linkName);
						linkName = linkName.concat("" + i);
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
