/*
 * Wraps a parsed application node and copies the settings it holds into a DelugeAppBean, which is
 * where most parsed results end up. The three-argument constructor works in a fixed order. It
 * validates and stores the app name, derives a link name, and resolves a clash with an existing
 * application. It then reads the attribute, customization, DS comments and report configuration
 * child nodes, each found by token type. addAttributes, customize and setReportConfig run the same
 * attribute, customization and report steps on nodes supplied later. Many remaining fields are
 * only reached through their own getters and setters.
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

/*
 * ApplicationTree to store the application specific information from the DS
 */
public class ApplicationTree extends CommonTree
{
	/**
	 * Receives the app name, link name and parsed settings; the caller passes it in and keeps its
	 * reference, so every change made here is visible to the caller.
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
	 * Starts at 4 and is returned by both getThemeValue and getColor; nothing in this class
	 * changes it.
	 */
	private int themeValue = 4;
	/**
	 * Null until updateCustomizationInfo runs; each run replaces it with a fresh map, so a later
	 * customize call drops the entries of an earlier one.
	 */
	private HashMap<String, String> customizationMap = null;

	/**
	 * Null until reportConfig fills its two slots.
	 */
	private String[] reportsConfig = null;
	private boolean isAdvanceFormTemplate = false;
	
	private CommonTree orginialTree = null;
	
	/**
	 * Goes through the two-argument constructor, which only stores the tree and bean; it does not
	 * call super(appTree) and parses no child nodes.
	 */
	public static ApplicationTree getInstance(CommonTree appTree,DelugeAppBean appBean){
		return new ApplicationTree(appTree,appBean);
	}

	public ApplicationTree(CommonTree appTree,DelugeAppBean appBean) throws PopulateException
	{
		this.appBean = appBean;
		orginialTree = appTree;
	}
	/**
	 * When appNameCheckFlag is false, a name that already exists is accepted instead of raising
	 * appAlreadyExist.
	 */
	public ApplicationTree(CommonTree appTree, DelugeAppBean appBean, boolean appNameCheckFlag) throws Exception {
		super(appTree);
		this.orginialTree = appTree;
		this.appBean = appBean;
		this.isAdvanceFormTemplate = isAdvanceFormTemplate;
		// The name comes from the first child with its quotes and escape characters removed.
		String appName = ValidateTree.removeQuotesAndEscapeChars(appTree.getChild(0).getText());
		// A null or empty name skips the validateName check; any other name must pass it, or
		// parsing stops with appNameRegexMismatch at the node's line.
		if (appName == null || appName.isEmpty() || UserConstants.validateName(appName) == true) {
			appBean.setAppName(appName); 
		} else {
			throw new PopulateException("appNameRegexMismatch", appTree.getLine());
		}
		// A link name already set on the bean is kept, and none is derived.
		if (appBean.getAppLinkName() == null) {
			String appLinkName = appName.trim().toLowerCase();
			appLinkName = AppCreatorUtil.replaceSpace(appLinkName);
			appLinkName = AppCreatorUtil.replaceReservedAppLinkName(appLinkName);
			appLinkName = replaceWithHyphen(appLinkName,true);
			appBean.setAppLinkName(appLinkName);
			// Each round restarts from the base link name, cuts it to 46 characters when it is
			// longer than 47, and appends the counter; with "sales" and "sales1" taken, the result
			// is "sales2".
			if (appBean.isAutoLinkNameRequired()) {
				List linknames = AppCreatorUtil.getLinkNames();
				String newAppLinkName = appLinkName;
				int index = 1;
				while (linknames.contains(newAppLinkName)) {
					newAppLinkName = appLinkName;
					if (newAppLinkName.length() > 47) {
						newAppLinkName = newAppLinkName.substring(0, 46);
					}
					newAppLinkName = newAppLinkName + index;
					index = index + 1;
				}
				appBean.setAppLinkName(newAppLinkName);
			}
		}
		// For connect accounts and sheet-service imports, "1" is appended to the name while the
		// bean holds a symbol table for the current link name, so "Sales" becomes "Sales1", then
		// "Sales11"; note that the hyphen step runs before the reserved-name step here.
		if (AppCreatorUtil.isAppAlreadyPresent(appBean.getAppName())) {
			if ((SpaceUtil.isConnectAccount()) || ((appBean.getFromServiceType() != null) && (appBean.getFromServiceType().intValue() == ServiceUtil.SERVICE_TYPE_ZOHOSHEET))) {
				while (appBean.hasSymbolTable(appBean.getAppLinkName())) {
					appName = appName + "1";
					appBean.setAppName(appName);
					String appLinkName = appName.trim().toLowerCase();
					appLinkName = AppCreatorUtil.replaceSpace(appLinkName);
					appLinkName = replaceWithHyphen(appLinkName,true);
					appLinkName = AppCreatorUtil.replaceReservedAppLinkName(appLinkName);
					appBean.setAppLinkName(appLinkName);
				}
			} else if (appNameCheckFlag) {
				// Without the flag, and outside the two cases above, the duplicate name stays as
				// it is.
				throw new PopulateException("appAlreadyExist", appTree.getLine());
			}
		}
		// attributes block
		CommonTree attrTree = (CommonTree) appTree.getFirstChildWithType(53);
		// Only the first child with this token type is read, and each of its children goes through
		// updateApplicationProperty.
		if (attrTree != null) {
			List<CommonTree> attributes = attrTree.getChildren();
			for (int i = 0; i < attributes.size(); i++) {
				CommonTree node = attributes.get(i);
				updateApplicationProperty(node);
			}
		}
		// customization block
		CommonTree customizeTree = (CommonTree) appTree.getFirstChildWithType(672);
		if (customizeTree != null) {
			updateCustomizationInfo(customizeTree);
		}
		// DS comments block
		CommonTree commentsTree = (CommonTree) appTree.getFirstChildWithType(45);
		if (commentsTree != null) {
			// putAll overwrites any DS meta keys the bean already held with the parsed values.
			appBean.getDsMeta().putAll(DSUtil.parseDSComments(commentsTree.getChild(0).getText()));
		}
		// reports configuration block
		CommonTree reportConfig = (CommonTree) appTree.getFirstChildWithType(140);
		// A null node is ignored, so the report configuration block is optional.
		setReportConfig(reportConfig);
	}
	/**
	 * When the node is present, both the key child and the version child must exist; the key is
	 * unquoted, but the version text is stored raw.
	 */
	public void setReportConfig(CommonTree reportConfig){
		if(null != reportConfig){
			String key = ValidateTree.removeQuotes(reportConfig.getFirstChildWithType(588).getChild(0).getText());
			appBean.setReportKey(key);
			appBean.setReportVersion(reportConfig.getFirstChildWithType(590).getChild(0).getText());
		}
	}
	/**
	 * attrTree must not be null; its children are applied in order, so a later child of the same
	 * type overrides an earlier one.
	 */
	public void addAttributes(CommonTree attrTree){
		List<CommonTree> attributes = attrTree.getChildren();
		for(int i=0; i<attributes.size(); i++){
			CommonTree node = attributes.get(i);
			updateApplicationProperty(node);
		}
	}

	public void customize(CommonTree customizeTree){
		updateCustomizationInfo(customizeTree);
	}

	/**
	 * Unlike setReportConfig, this keeps the first child's text and the unquoted text under the
	 * second child only in this object, not in the bean.
	 */
	public void reportConfig(CommonTree reportTree){
		reportsConfig = new String[2];
		reportsConfig[0] = reportTree.getChild(0).getText();
		reportsConfig[1] = ValidateTree.removeQuotes(((CommonTree)reportTree.getChild(1)).getChild(0).getText());;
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

	public String getAppLinkName()
	{
		return appBean.getAppLinkName();
	}
	public String getAppName() {
		return appBean.getAppName();
	}

	public void setAppDescp(String descp) {
		this.descp = descp;
	}

	public String getAppDescp() {
		return this.descp;
	}

	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}

	public String getSectionName() {
		return this.sectionName;
	}

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	/**
	 * Returns the value given to setDateFormat; the parsed date format goes to the bean instead.
	 */
	public String getDateFromat() {
		return this.dateFormat;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	public String getTimeZone() {
		return this.timeZone;
	}

	public void setAllowHtml(String allowHtml) {
		this.allowHtml = allowHtml;
	}

	public String getAllowHtml() {
		return this.allowHtml;
	}

	public boolean isOldpopulation() {
		return oldpopulation;
	}

	public void setOldpopulation(boolean oldpopulation) {
		this.oldpopulation = oldpopulation;
	}
	
	public String getSuccessMsg() {
		return this.successMsg;
	}

	public void setVerifCode(String verifCode) {
		this.verifCode = verifCode;
	}

	public String getVerifCode() {
		return this.verifCode;
	}
	
	public void setFormAlignment(int formAlignment) {
		this.formAlignment = formAlignment;
	}

	public int getFormAlignment() {
		return this.formAlignment;
	}

	public void setAuthenticationType(String authenticationType) {
		this.authenticationType = authenticationType;
	}

	public String getAuthenticationType() {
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

	public int getThemeValue() {
		return themeValue;
	}

	public int getColor() {
		return themeValue;
	}

	public HashMap<String, String> getDSCustomizeInfo() {
		return customizationMap;
	}

	public String[] getReportsConfig(){
		return reportsConfig;
	}
	
	/**
	 * Every child must have at least one child of its own, because textvalue, the unquoted text of
	 * that first child, is read before the type is checked. The map is handed to the bean even
	 * when it is empty.
	 */
	private void updateCustomizationInfo(CommonTree customizationNode) {
		customizationMap = new HashMap<String, String>();
		String textvalue;
		if (customizationNode.getChildCount() > 0) {
			for (Object node : customizationNode.getChildren()) {
				CommonTree attributenode = (CommonTree) node;
				int attributeType = attributenode.getType();
				textvalue = ValidateTree.removeQuotes(attributenode.getChild(0).getText());
				switch (attributeType) {
					// The layout value is stored under two keys.
					case 181:
						customizationMap.put("newTheme", textvalue);
						customizationMap.put("LAYOUT", textvalue);
						break;
					case 186:
						customizationMap.put("iconName", textvalue);
						break;
					case 187:
						customizationMap.put("iconTheme", textvalue);
						break;
					// The style label sets the bean's icon style under key 1 and the font label
					// goes into the map; other labels are dropped.
					case 49:
						HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(attributenode);
						String label = attributeEntity.get("LABEL").toString();
						Object value = attributeEntity.get("LABELCONTENT");
						if (label.equals(AppSyntax.APPCUSTOMIZATION.STYLE.getLabel())) {
							appBean.addToDeviceIconStyleMapping(1, CustomThemeUtil.getAppThemeIconType(ValidateTree.removeQuotes(value.toString())));
						} else if (label.equalsIgnoreCase("font")) {
							customizationMap.put("font", ValidateTree.removeQuotes(value.toString()));
						}
						break;
					case 185:
						customizationMap.put("iconType", textvalue);
						break;
					case 614:
						customizationMap.put("customizeTheme", textvalue);
						List<CommonTree> attributes = attributenode.getChildCount() > 1 ? ((CommonTree) attributenode.getChild(1)).getChildren() : null;
						break;
					// type defaults to "preset"; only "custom" keeps the whole JSON. Otherwise
					// getString throws JSONException when no color label was given. For example,
					// color "3" with no type gives presetColor "3".
					case 296:
						JSONObject customColorJSON = new JSONObject();
						String type = "preset";
						for(int i=0; i<attributenode.getChildCount(); i++) {
							attributeEntity = AppSyntax.convertAttributeTree((CommonTree) attributenode.getChild(i));
							String customColorLabel = String.valueOf(attributeEntity.get("LABEL"));
							String customColorValue = ValidateTree.removeQuotes(attributeEntity.get("LABELCONTENT").toString());
							if(customColorLabel.equalsIgnoreCase("color")) {
								customColorJSON.put("color", customColorValue);
							} else if(customColorLabel.equalsIgnoreCase("type")) {
								type = customColorValue;
							} else if(customColorLabel.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.BRANDCOLOR.getLabel())) {
								customColorJSON.put("brandColor", customColorValue);
							} else if(customColorLabel.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.HEADERCOLOR.getLabel())) {
								customColorJSON.put("appColor", customColorValue);
							} else if(customColorLabel.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.MENUCOLOR.getLabel())) {
								customColorJSON.put("menuColor", customColorValue);
							} else if(customColorLabel.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.SUBMENUCOLOR.getLabel())) {
								customColorJSON.put("subMenuColor", customColorValue);
							} else if(customColorLabel.equalsIgnoreCase(AppSyntax.CUSTOM_COLORS.DARKMODECOLOR.getLabel())) {
								customColorJSON.put("darkModeColor", customColorValue);
							}
						}
						if(type.equalsIgnoreCase("custom")) {
							customizationMap.put("customColors", customColorJSON.toString());
						} else {
							customizationMap.put("presetColor", customColorJSON.getString("color"));
						}
						break;
					case 678:
						for(int i=0; i<attributenode.getChildCount(); i++) {
							attributeEntity = AppSyntax.convertAttributeTree((CommonTree) attributenode.getChild(i));
							String logoLabel = String.valueOf(attributeEntity.get("LABEL"));
							if(logoLabel.equalsIgnoreCase(AppSyntax.LOGO.PREFERENCE.getLabel())) {
								customizationMap.put("logoPreference", ValidateTree.removeQuotes(attributeEntity.get("LABELCONTENT").toString()));
							} else if(logoLabel.equalsIgnoreCase(AppSyntax.LOGO.PLACEMENT.getLabel())) {
								customizationMap.put("logoPlacement", ValidateTree.removeQuotes(attributeEntity.get("LABELCONTENT").toString()));
							}
						}
						break;
					case 676:
						customizationMap.put("colorName", textvalue);
						break;
					case 674:
						customizationMap.put("defaultTheme", textvalue);
						break;
					// parseBoolean yields true only for "true", ignoring case; any other text sets
					// false.
					case 184:
						appBean.setThemeUsed(Boolean.parseBoolean(textvalue));
						break;
					case 180:
						customizationMap.put("screenWidth", textvalue);
						break;
					case 673:
						customizationMap.put("layoutName", textvalue);
						break;
					// The text must be an integer, or Integer.parseInt throws
					// NumberFormatException.
					case 182:
						customizationMap.put("presetColor", textvalue);
						appBean.setCustomThemeColor(Integer.parseInt(textvalue));
						break;
					// Known labels map to fixed keys; an unknown label is stored under its own
					// text.
					case 679:
						for(int i=0; i<attributenode.getChildCount(); i++) {
							attributeEntity = AppSyntax.convertAttributeTree((CommonTree) attributenode.getChild(i));
							String appIconLabel = String.valueOf(attributeEntity.get("LABEL"));
							String appIconValue = ValidateTree.removeQuotes(attributeEntity.get("LABELCONTENT").toString());
							if(appIconLabel.equalsIgnoreCase(AppSyntax.APP_ICON.NAME.getLabel())) {
								appIconLabel = "iconName";
							} else if(appIconLabel.equalsIgnoreCase(AppSyntax.APP_ICON.TYPE.getLabel())) {
								appIconLabel = "iconType";
							} else if(appIconLabel.equalsIgnoreCase(AppSyntax.APP_ICON.BACKGROUND_COLOR.getLabel())) {
								appIconLabel = "iconTheme";
							} else if (appIconLabel.equalsIgnoreCase(AppSyntax.APP_ICON.FOREGROUND_COLOR.getLabel())) {
								appIconLabel = "iconForegroundTheme";
							}
							customizationMap.put(appIconLabel, appIconValue);
						}
						break;
					// Only the first child is read; the escape characters are replaced after
					// unquoting, and the disable flag is true exactly when the node has two
					// children.
					case 295:
						attributeEntity = AppSyntax.convertAttributeTree((CommonTree) attributenode.getChild(0));
						String customCSSLabel = String.valueOf(attributeEntity.get("LABEL"));
						if (customCSSLabel.equalsIgnoreCase(AppSyntax.CUSTOM_CSS.CONTENT.getLabel())) {
							value = attributeEntity.get("LABELCONTENT");
							appBean.setCustomCSSContent(ValidateTree.replaceEscapeCharacters(ValidateTree.removeQuotes(value.toString())));
							appBean.setDisableCustomCSS((attributenode.getChildCount() == 2) ? true : false);
						}
						break;
					default:
						break;
				}
			}
		}
		appBean.setCustomizationInfo(customizationMap);
	}

	/**
	 * Uses the raw first-child text; unknown token types are ignored.
	 */
	private void updateApplicationProperty(CommonTree attributenode) {
		int attributeType = attributenode.getType();
		String textvalue = attributenode.getChild(0).getText();
		String text = attributenode.getText();
		switch (attributeType) {
			case 49:
				HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(attributenode);
				String label = attributeEntity.get("LABEL").toString();
				String value = attributeEntity.get("LABELCONTENT").toString();
				// Only the exact text "true" turns auditing on; nothing here turns it off.
				if (label.equals(AppSyntax.APPLICATION.CAPTURE_IP_AUDIT_TRAIL.getLabel()) && value.equals("true")) {
					appBean.setCaptureIPAuditTrail(true);
				}
				break;
			case 61:
				// Boolean.valueOf is true only for "true", ignoring case; any other value sets
				// security level 1, while true leaves the level unchanged.
				boolean isHtmlAllowed = Boolean.valueOf(ValidateTree.removeQuotes(textvalue));
				if (isHtmlAllowed == false) {
					appBean.setSecurityLevel(1);
				}
				break;
			case 62:
				// The raw text must parse as a long, or Long.valueOf throws NumberFormatException.
				appBean.setFeatureProperty(Long.valueOf(textvalue));
				break;
			case 78:
				String dateFormat = ValidateTree.removeQuotes(textvalue);
				String[] allDateFormats = DateTimeUtil.dateFormatList;
				// The match is exact and case-sensitive; an unlisted format becomes dd-MMM-yyyy.
				if (!Arrays.stream(allDateFormats).anyMatch(dateFormat :: equals)) {
					dateFormat = "dd-MMM-yyyy";
				} 
				appBean.setDateFormat(dateFormat);
				break;
			case 79:
				String timeZone = ValidateTree.removeQuotes(textvalue);
				String[] allTimeZones = TimeZone.getAvailableIDs();
				// Must equal a Java TimeZone ID exactly, such as "Asia/Kolkata"; anything else
				// falls back to the default zone.
				if (!Arrays.stream(allTimeZones).anyMatch(timeZone :: equals)) {
					timeZone = DataModelConstants.DEFAULTTIMEZONE;
				} 
				appBean.setTimeZone(timeZone);
				break;
			case 80:
				String timeFormat = ValidateTree.removeQuotes(textvalue);
				// Only the exact text "24-hr" sets 24-hour time; any other value clears the flag.
				if (timeFormat.equals("24-hr")) {
					appBean.setIs24HrFormat(true);
				} else {
					appBean.setIs24HrFormat(false);
				}
				break;
			case 393:
				// The node's presence alone sets the flag, and its value is not read.
				appBean.setOldpopulation(true);
				break;
			case 585:
				// 665 is the token type of a public visibility value
				boolean isPublic = attributenode.getChild(0).getType() == 665 ? true : false;
				appBean.setPublic(isPublic);
				break;
			default:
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
	 * Each run of non-alphanumeric characters becomes one hyphen, so "My App!!" gives "My-App-".
	 * Only a result of exactly "-", such as from "@#", turns into "app". With updNewName, a taken
	 * "app" becomes "app1". Each later round blanks the current counter digit with String.replace,
	 * passes the name through removeSpace, and appends the next counter.
	 */
	public static String replaceWithHyphen(String toReplace,boolean updNewName) {
		String pattern = "[^a-zA-Z0-9]{1,}";
		String linkName = toReplace.replaceAll(pattern, "-");
		if (linkName.equals("-")) {
			linkName = "app";
			if (updNewName) {
				List linknames = AppCreatorUtil.getLinkNames();
				int i = 1;
				while (linknames.contains(linkName)) {
					if (linkName.indexOf(""+i) != -1) {
						int index = linkName.indexOf(""+i);
						i++;
						linkName = linkName.replace(linkName.charAt(index), ' ');
						linkName = AppCreatorUtil.removeSpace(linkName);
						linkName = linkName.concat(""+i);
					} else {
						linkName = linkName+i;
					}
				}
			}
		}
		return linkName;
	}
}
