/*
 * Holds one application's settings as plain fields, along with lazily filled caches of other
 * applications and of forms that are loaded through BeanCreationUtil using this bean's owner and
 * link name. Lookups check the in-memory maps first and fall back to a load only in hasApplication
 * and getFormBean, so those must be called before the cache-only getters such as
 * getApplicationBean. Theme data is built up in a JSON config that the icon methods append to or
 * merge into. ownerZUID and appLinkName should be set before forms are loaded, and currentUserZUID
 * before the current user id is first read.
 */
package com.zoho.creator.edit.application.bean;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.clib.CompositeMap;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.section.bean.SectionBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.themes.CustomThemeUtil;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApplicationBean
{
	private static final Logger LOGGER = Logger.getLogger(ApplicationBean.class.getName());
	/**
	 * newAppLinkName is kept beside appLinkName; only appLinkName is used for form loading in
	 * getFormBean.
	 */
	private String appLinkName = null,newAppLinkName=null,appName = null,dateFormat = null,timeZone = null;
	private boolean is24HrFormat = true;
	private boolean oldpopulation = false;
	private Long featureProperty = 0L;
	/**
	 * Both timestamps default to the moment the bean is constructed, so an unset bean still
	 * reports a creation and modification time.
	 */
	private Timestamp createdDate = new Timestamp(System.currentTimeMillis()),modifiedDate = new Timestamp(System.currentTimeMillis());
	private boolean isPublic = false;
	private Long appID = null;
	/**
	 * -1 is the default until a status is set; the class gives no other meaning to the values.
	 */
	private int status = -1;
	private boolean  isUpdate = false;
	private Long ownerZUID = null;
	private Long currentUserZUID=null;
	private Long currentUserID=null;
	private String reportKey = null;
	private String reportVersion = null;
	private String allowViewSaveStrip = null;
	private String signinUsing = null;
	private String showSignupLink = null;
	private String showFederatedLogin = null;
	private String domainName = null;
	private String devloperList = null;
	private Long layoutID = null;
	private int securityLevel=1;
	private int appType = 1;
	private Long defaultProfile=null;
	private Long defaultRole=null;
	private boolean isRestoreApp=false;
	private boolean isImportApp=false;
	private boolean captureIPAuditTrail=false;
	private boolean populateOldHandler=true;
	private String appIconTheme = null;
	private String appIconType = null;
	private String appIconName = null;
	private String appIconForeGroundTheme = null;
	private boolean isAdvanceFormTemplate = false;

	private ResourceBundle resourceBundle;
	/**
	 * Cache of other applications, keyed by link name with every underscore replaced by a hyphen.
	 * Only hasApplication adds to it.
	 */
	protected HashMap<String,ApplicationBean> appsList = new HashMap<String,ApplicationBean>();
	protected HashMap<String,FormBean> formsList = new HashMap<String,FormBean>();
	/**
	 * Maps a form id to its link name, so together with formsList an id can be turned into a
	 * FormBean; addForm keeps it in step with the other form maps.
	 */
	protected HashMap<Long,String> formIDsList = new HashMap<Long,String>();
	/**
	 * Refers to the same map object as formsList, not a copy, so any put through either name is
	 * seen through both.
	 */
	protected HashMap<String,FormBean> formsByLinkName = formsList;
	protected HashMap<Long,FormBean> formsById = new HashMap<Long,FormBean>();
	private JSONObject customThemeConfig;
	private HashMap<String, JSONObject> customThemeConfigMap;
	private boolean isThemeUsed;
	private Long themeId;
	/**
	 * -1 marks that no custom theme color has been set.
	 */
	private int customThemeColor = -1;
	private HashMap<Integer,String> deviceIconStyleMapping = new HashMap<Integer, String>();
	private Map<Integer,SectionBean> sectionBeanMapping = new HashMap<Integer,SectionBean>();
	/**
	 * Returned by getRequestType and set by setRequestType.
	 */
	private PopulateData.ActionContext action;


	public Long getDefaultProfile() {
		return defaultProfile;
	}
	public void setDefaultProfile(Long defaultProfile) {
		this.defaultProfile = defaultProfile;
	}
	public Long getDefaultRole() {
		return defaultRole;
	}
	public void setDefaultRole(Long defaultRole) {
		this.defaultRole = defaultRole;
	}
	private HashMap<String, String> customizationInfo=null;
	private HashMap<String,Object> componentsList=new HashMap<String,Object>();
	private String customCSSContent;
	private boolean disableCustomCSS;
	public ApplicationBean()
	{
		super();
	}

	public Long getCurrentUserZUID()
	{
		return currentUserZUID;
	}
	public void setCurrentUserZUID(Long _currentUserZUID)
	{
		this.currentUserZUID = _currentUserZUID;
	}
	/**
	 * Resolves the internal user id from currentUserZUID on first call and caches it. If the
	 * lookup throws DataAccessException, the error is logged and null is returned, and the field
	 * stays null, so the next call tries the lookup again. A lookup that returns null is also
	 * retried on every call.
	 */
	public Long getCurrentUserID()
	{
		if(this.currentUserID==null )
		{
			try {
				this.setCurrentUserID(AppCreatorUtil.getCurrentUserId(getCurrentUserZUID()));
			} catch (DataAccessException e) {
				LOGGER.log(Level.SEVERE, "Unable to look up the current user id", e);
			}
		}
		return currentUserID;
	}
	public void setCurrentUserID(Long _currentUserID)
	{
		this.currentUserID = _currentUserID;
	}
	public Long getOwnerZUID() {
		return ownerZUID;
	}
	public void setOwnerZUID(Long ownerZUID) {
		this.ownerZUID = ownerZUID;
	}
	public String getAppLinkName() {
		return appLinkName;
	}
	public void setNewAppLinkName(String newAppLinkName) {
		this.newAppLinkName = newAppLinkName;
	}
	public String getNewAppLinkName() {
		return newAppLinkName;
	}
	public void setAppLinkName(String appLinkName) {
		this.appLinkName = appLinkName;
	}
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public void setAllowViewSaveStrip(String allowViewSaveStrip) {
		this.allowViewSaveStrip = allowViewSaveStrip;
	}
	public String getAllowViewSaveStrip() {
		return allowViewSaveStrip;
	}
	public void setSigninUsing(String signinUsing) {
		this.signinUsing = signinUsing;
	}
	public String getSigninUsing() {
		return signinUsing;
	}
	public void setShowSignupLink(String showSignupLink) {
		this.showSignupLink = showSignupLink;
	}
	public String getShowSignupLink() {
		return showSignupLink;
	}
	public void setShowFederatedLogin(String showFederatedLogin) {
		this.showFederatedLogin = showFederatedLogin;
	}
	public String getShowFederatedLogin() {
		return showFederatedLogin;
	}
	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}
	public String getDomainName() {
		return domainName;
	}
	public void setDevloperList(String devloperList) {
		this.devloperList = devloperList;
	}
	public String getDevloperList() {
		return devloperList;
	}
	public String getDateFormat() {
		return dateFormat;
	}
	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}
	public String getTimeZone() {
		return timeZone;
	}
	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}
	public boolean isOldpopulation() {
		return oldpopulation;
	}
	public void setOldpopulation(boolean oldpopulation) {
		this.oldpopulation = oldpopulation;
	}
	public Long getFeatureProperty() {
		return featureProperty;
	}
	public void setFeatureProperty(Long featureProperty) {
		this.featureProperty = featureProperty;
	}
	public Timestamp getCreatedDate() {
		return createdDate;
	}
	public void setCreatedDate(Timestamp createdDate) {
		this.createdDate = createdDate;
	}
	public Timestamp getModifiedDate() {
		return modifiedDate;
	}
	public void setModifiedDate(Timestamp modifiedDate) {
		this.modifiedDate = modifiedDate;
	}
	public boolean isPublic() {
		return isPublic;
	}
	public void setPublic(boolean isPublic) {
		this.isPublic = isPublic;
	}
	public Long getAppID() {
		return appID;
	}
	public void setAppID(Long appID) {
		this.appID = appID;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public boolean isUpdate() {
		return isUpdate;
	}
	public void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}
	public HashMap<String, String> getCustomizationInfo() {
		return customizationInfo;
	}
	public void setCustomizationInfo(
			HashMap<String, String> customizationInfo) {
		this.customizationInfo = customizationInfo;
	}
	/**
	 * @return the reportKey
	 */
	public String getReportKey() {
		return reportKey;
	}
	/**
	 * @param reportKey the reportKey to set
	 */
	public void setReportKey(String reportKey) {
		this.reportKey = reportKey;
	}
	public String getReportVersion()
	{
		return reportVersion;
	}
	public boolean is24HrFormat() {
		return is24HrFormat;
	}
	public void setIs24HrFormat(boolean is24HrFormat) {
		this.is24HrFormat = is24HrFormat;
	}
	public boolean getCaptureIPAuditTrail()
	{
		return captureIPAuditTrail;
	}
	public void setCaptureIPAuditTrail(boolean captureIP)
	{
		this.captureIPAuditTrail=captureIP;
	}
	public void setReportVersion(String reportVersion)
	{
		this.reportVersion = reportVersion;
	}
	/**
	 * Reads only the cache and never loads, so it returns null for an app that hasApplication has
	 * not yet fetched. "my_app" and "my-app" give the same entry because underscores become
	 * hyphens before the lookup.
	 */
	public ApplicationBean getApplicationBean(String appLinkName)
	{
		appLinkName = appLinkName.replaceAll("_", "-");
		return appsList.get(appLinkName);
	}
	/**
	 * Normalises underscores to hyphens, answers from the cache when it can, and otherwise asks
	 * BeanCreationUtil for the app under this bean's owner. A found app is cached under the
	 * normalised name, so later getApplicationBean and getAppBean calls succeed. Any exception
	 * during the load is logged and reported as false, the same as an app that does not exist.
	 */
	public boolean hasApplication(String appLinkName)
	{
		appLinkName = appLinkName.replaceAll("_", "-");
		if(appsList.containsKey(appLinkName))
		{
			return true;
		}
		try
		{
			ApplicationBean appbean = BeanCreationUtil.getAppBean(ownerZUID+"", appLinkName);
			if(appbean == null)
			{
				return false;
			}
			else
			{
				appsList.put(appLinkName,appbean);
				return true;
			}
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "Exception", e);
			return false;
		}
	}
	/**
	 * Returns the cached form when the link name is known, else loads it for this owner and app
	 * and registers it through addForm. A null load result is not cached, so each later call for a
	 * missing form repeats the load. Exceptions from the loader propagate to the caller.
	 */
	public FormBean getFormBean(String formLinkName) throws Exception
	{
		if(hasForm(formLinkName))
			return formsList.get(formLinkName);
		FormBean formBean = BeanCreationUtil.getFormBean(ownerZUID+"", appLinkName, formLinkName, null, true);
		if(formBean != null)
			addForm(formBean);
		return formBean;
	}
	/**
	 * Returns the live map, so changes by the caller affect this bean's cache and the
	 * formsByLinkName view.
	 */
	public HashMap<String, FormBean> getFormsList() {
		return formsList;
	}
	/**
	 * Writes the form into all three form maps at once so that lookups by name and by id agree. A
	 * second form with the same link name or id replaces the earlier entry in the matching map.
	 */
	public void addForm(FormBean formBean)
	{
		formsList.put(formBean.getFormLinkName(),formBean);
		formIDsList.put(formBean.getFormID(),formBean.getFormLinkName());
		formsById.put(formBean.getFormID(),formBean);
	}
	public boolean hasForm(Long formID)
	{
		return formIDsList.containsKey(formID);
	}
	public boolean hasForm(String formLinkName)
	{
		return formsList.containsKey(formLinkName);
	}
	/**
	 * Works only for a cached form: for an unknown link name the map returns null and the call
	 * throws NullPointerException.
	 */
	public Object getFormID(String formLinkName)
	{
		return formsList.get(formLinkName).getFormID();
	}
	/**
	 * Same cache-only lookup as getApplicationBean, with the same underscore-to-hyphen
	 * normalisation.
	 */
	public ApplicationBean getAppBean(String appLinkName)
	{
		appLinkName = appLinkName.replaceAll("_", "-");
		return appsList.get(appLinkName);
	}
	/**
	 * @return the layoutID
	 */
	public Long getLayoutID() {
		return layoutID;
	}
	/**
	 * @param layoutID the layoutID to set
	 */
	public void setLayoutID(Long layoutID) {
		this.layoutID = layoutID;
	}
	/**
	 * @return the componentsList
	 */
	public HashMap<String, Object> getComponentsList() {
		return componentsList;
	}
	/**
	 * @param componentsList the componentsList to set
	 */
	public void setComponentsList(HashMap<String, Object> componentsList) {
		this.componentsList = componentsList;
	}
	public int getSecurityLevel() {
		return securityLevel;
	}
	public void setSecurityLevel(int securityLevel) {
		this.securityLevel = securityLevel;
	}
	public int getAppType() {
		return appType;
	}
	public void setAppType(int appType) {
		this.appType = appType;
	}
	public void setResourceBundle(ResourceBundle resourceBundle) {
		this.resourceBundle = resourceBundle;
	}

	public ResourceBundle getResourceBundle() {
		return resourceBundle;
	}

	public void setIsRestoreApp(boolean isRestoreApp) {
		this.isRestoreApp = isRestoreApp;
	}

	public boolean getIsRestoreApp() {
		return isRestoreApp;
	}

	public void setIsImportApp(boolean isImportApp) {
		this.isImportApp = isImportApp;
	}

	public boolean isImportApp() {
		return isImportApp;
	}
	/**
	 * Creates an empty app-theme config on first access, so callers never receive null. The icon
	 * methods below rely on this config holding an "ICONS" array.
	 */
	public JSONObject getCustomThemeConfig() {
		if(customThemeConfig == null){
			customThemeConfig = CustomThemeUtil.getEmptyThemeConfig(CustomThemeUtil.ThemeType.APP_THEME);
		}
		return this.customThemeConfig;
	}
	/**
	 * Created empty on first access; it holds per-id icon entries merged by
	 * addIconToThemeConfigMap, separate from the "ICONS" array.
	 */
	public HashMap<String, JSONObject> getCustomThemeConfigMap() {
		if(this.customThemeConfigMap == null) {
			this.customThemeConfigMap = new HashMap<String, JSONObject>();
		}
		return this.customThemeConfigMap;
	}

	public void setCustomThemeConfig(JSONObject customThemeConfig) {
		this.customThemeConfig = customThemeConfig;
	}
	/**
	 * Appends one icon entry to the config's "ICONS" array, running the name through
	 * CustomThemeUtil.addFAPrefix first. If the config has no "ICONS" array, for example after
	 * setCustomThemeConfig was given JSON without one, getJSONArray throws, and the exception is
	 * logged and the icon dropped.
	 */
	public void addIconToThemeConfig(String rawIconName,String id,int type) {
		try{
			JSONArray icons = getCustomThemeConfig().getJSONArray("ICONS");
			JSONObject oneConfig = new JSONObject();
			oneConfig.put("id", String.valueOf(id));
			oneConfig.put("icon",CustomThemeUtil.addFAPrefix(rawIconName));
			oneConfig.put("type",type);
			icons.put(oneConfig);
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
	}
	/**
	 * Same as addIconToThemeConfig with a name, except that the icon name is stored exactly as
	 * given, with no prefix added.
	 */
	public void addNewIconToThemeConfig(String rawIconName,String id,int type) {
		try{
			JSONArray icons = getCustomThemeConfig().getJSONArray("ICONS");
			JSONObject oneConfig = new JSONObject();
			oneConfig.put("id", String.valueOf(id));
			oneConfig.put("icon", rawIconName);
			oneConfig.put("type", type);
			icons.put(oneConfig);
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
	}
	/**
	 * The map carries one icon per device key: 1 is the main icon, 2 the mobile icon and 3 the
	 * tablet icon. Keys 2 and 3 are read only when type is 1. For example, {1:"a", 2:"b"} with
	 * type 1 gives icon "a" and mobileIcon "b", while with type 2 it gives only icon "a". A
	 * missing key 1 leaves "icon" absent, because JSONObject.put with a null value removes the
	 * key.
	 */
	public void addIconToThemeConfig(HashMap<Integer, String> rawIconName, String id,int type) {
		try{
			JSONArray icons = getCustomThemeConfig().getJSONArray("ICONS");
			JSONObject oneConfig = new JSONObject();
			oneConfig.put("id", String.valueOf(id));
			oneConfig.put("icon",rawIconName.get(1));
			oneConfig.put("type",type);
			if(type == 1) {
				if (rawIconName.containsKey(2)) {
					oneConfig.put("mobileIcon", rawIconName.get(2));
				}
				if(rawIconName.containsKey(3)) {
					oneConfig.put("tabletIcon", rawIconName.get(3));
				}
			}
			icons.put(oneConfig);
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
	}
	/**
	 * Merges one device's icon into the per-id entry, so that calls for the same id build up a
	 * single object. For example, deviceType 1 with "x" and then deviceType 2 with "y" for id "7"
	 * leave one entry holding icon "x" and mobileIcon "y". Any deviceType other than 2 or 3 writes
	 * the main "icon". The fresh JSONObject passed to getOrDefault is built on every call but is
	 * kept only when the id is new, and the entry is always put back into the map.
	 */
	public void addIconToThemeConfigMap(String iconName,String id,int type, int deviceType) {
		try{
			JSONObject oneConfig = this.getCustomThemeConfigMap().getOrDefault(id, new JSONObject());
			oneConfig.put("type", type);
			oneConfig.put("id", id);
			switch (deviceType) {
				case 2:
					oneConfig.put("mobileIcon",iconName);
					break;
				case 3:
					oneConfig.put("tabletIcon",iconName);
					break;
				default:
					oneConfig.put("icon",iconName);
			}
			this.getCustomThemeConfigMap().put(id,oneConfig);
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
	}
	/**
	 * Records the icon style for each device key present (1 main, 2 mobile, 3 tablet) directly on
	 * the theme config. isNucleoMigrated is set to true whenever at least one of those keys
	 * exists, and is left untouched when none do.
	 */
	public void addIconToThemeConfig(HashMap<Integer, String> iconType) {
		try{
			JSONObject configJSON = getCustomThemeConfig();
			if(iconType.containsKey(1)) {
				configJSON.put("iconType", iconType.get(1));
				configJSON.put("isNucleoMigrated",true);
			}
			if(iconType.containsKey(2)) {
				configJSON.put("mobileIconType",iconType.get(2));
				configJSON.put("isNucleoMigrated",true);
			}
			if(iconType.containsKey(3)) {
				configJSON.put("tabletIconType", iconType.get(3));
				configJSON.put("isNucleoMigrated",true);
			}
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
	}
	/**
	 * String.valueOf on a null Long yields the text "null", so a null id is stored as that string,
	 * not as a missing id.
	 */
	public void addIconToThemeConfig(String rawIconName,Long id,int type)
    {
		addIconToThemeConfig(rawIconName,String.valueOf(id),type);
    }
	public void addNewIconToThemeConfig(String rawIconName,Long id,int type)
    {
		addNewIconToThemeConfig(rawIconName,String.valueOf(id),type);
    }
	public void addIconToThemeConfig(HashMap<Integer, String> rawIconName,Long id,int type)
    {
		addIconToThemeConfig(rawIconName,String.valueOf(id),type);
    }
	public boolean isThemeUsed() {
		return isThemeUsed;
	}
	public void setCustomThemeColor(int customThemeColor) {
		this.customThemeColor=customThemeColor;
	}
	public int getCustomThemeColor() {
		return customThemeColor;
	}
	public void setThemeUsed(boolean isThemeUsed) {
		this.isThemeUsed = isThemeUsed;
	}
	public Long getThemeId() {
		return themeId;
	}
	public void setThemeId(Long themeId) {
		this.themeId = themeId;
	}

	public String getAppIconTheme() {
		return appIconTheme;
	}

	public void setAppIconTheme(String appIconTheme) {
		this.appIconTheme = appIconTheme;
	}

	public String getAppIconForeGroundTheme() {
		return appIconForeGroundTheme;
	}

	public void setAppIconForeGroundTheme(String appIconForeGroundTheme) {
		this.appIconForeGroundTheme = appIconForeGroundTheme;
	}

	public String getAppIconType() {
		return appIconType;
	}

	public void setAppIconType(String appIconType) {
		this.appIconType = appIconType;
	}

	public String getAppIconName() {
		return appIconName;
	}

	public void setAppIconName(String appIconName) {
		this.appIconName = appIconName;
	}

	public boolean isAdvanceFormTemplate() {
		return isAdvanceFormTemplate;
	}

	public void setIsAdvanceFormTemplate(boolean sAdvanceFormTemplate) {
		isAdvanceFormTemplate = sAdvanceFormTemplate;
	}
	public HashMap<Integer, String> getDeviceIconStyleMapping() {
		return deviceIconStyleMapping;
	}
	public void setDeviceIconStyleMapping(HashMap<Integer, String> deviceIconStyleMapping) {
		this.deviceIconStyleMapping = deviceIconStyleMapping;
	}
	/**
	 * An existing entry for the same device type is replaced.
	 */
	public void addToDeviceIconStyleMapping(int deviceType,String iconType){
		this.deviceIconStyleMapping.put(deviceType,iconType);
	}

	public Map<Integer, SectionBean> getSectionBeanMapping() {
		return sectionBeanMapping;
	}
	public void getSectionBeanMapping(int deviceType) {
		this.sectionBeanMapping.get(deviceType);
	}

	public void setSectionBeanMapping(Map<Integer, SectionBean> sectionBeanMapping) {
		this.sectionBeanMapping = sectionBeanMapping;
	}
	/**
	 * Keyed by device type, the same way as deviceIconStyleMapping; an existing section for that
	 * device type is replaced.
	 */
	public void addToSectionBeanMapping(int deviceType, SectionBean sectionBean){
		this.sectionBeanMapping.put(deviceType,sectionBean);
	}

	public boolean isPopulateOldHandler() {
		return populateOldHandler;
	}

	public void setPopulateOldHandler(boolean populateOldHandler) {
		this.populateOldHandler = populateOldHandler;
	}

	public void setRequestType(PopulateData.ActionContext action){
		this.action = action;
	}

	public PopulateData.ActionContext getRequestType(){
		return this.action;
	}

	/**
	 * Declared among the accessors; defaults to false until set.
	 */
	private boolean isUnMigratedRestoreApp = false;

	public boolean isUnMigratedRestoreApp() {
		return isUnMigratedRestoreApp;
	}

	public void setUnMigratedRestoreApp(boolean isUnMigratedRestoreApp) {
		this.isUnMigratedRestoreApp = isUnMigratedRestoreApp;
	}
	
	private HashMap<String, Long> randomCompositeFieldFormComponents=new HashMap<String, Long>();
	
	
	public HashMap<String, Long> getRandomCompositeFieldFormComponents() {
		return randomCompositeFieldFormComponents;
	}

	public void setRandomCompositeFieldFormComponents(HashMap<String, Long> randomCompositeFieldFormComponents) {
		this.randomCompositeFieldFormComponents = randomCompositeFieldFormComponents;
	}

	public String getCustomCSSContent() {
		return customCSSContent;
	}

	public void setCustomCSSContent(String cssContent) {
		this.customCSSContent = cssContent;
	}

	public boolean isDisableCustomCSS() {
		return disableCustomCSS;
	}

	public void setDisableCustomCSS(boolean disableCustomCSS) {
		this.disableCustomCSS = disableCustomCSS;
	}
	/**
	 * Null until setFormFieldVsMaxLength is called; the getter does not create it.
	 */
	private CompositeMap<String, String, Integer> formFieldVsMaxLength;
	public CompositeMap<String, String, Integer> getFormFieldVsMaxLength() {
		return this.formFieldVsMaxLength;
	}
	public void setFormFieldVsMaxLength(CompositeMap<String, String, Integer> formFieldVsMaxLength) {
		this.formFieldVsMaxLength = formFieldVsMaxLength;
	}

	private boolean managedApp = false;
	/**
	 * Null until set, unlike the form maps, which start empty, so callers must check before
	 * reading it.
	 */
	private Map<String, List<String>> duplicateAutoNumberFields = null;
	private boolean compositeSubFieldMigrationNeeded = false;
	private HashMap<String, Long> appRolesNameToRoleIdMap = null;

	public boolean isManagedApp() {
		return managedApp;
	}

	public void setManagedApp(boolean managedApp) {
		this.managedApp = managedApp;
	}

	/**
	 * A hybrid app is a managed app on an on-premise server.
	 */
	public Boolean isHybridApp() {
		// The result is boxed as a Boolean and is true only when the on-premise flag is set and
		// managedApp is true.
		return ZohoCreatorUtil.IS_ONPREMISE && managedApp;
	}

	public Map<String, List<String>> getDuplicateAutoNumberFields() {
		return duplicateAutoNumberFields;
	}

	public void setDuplicateAutoNumberFields(Map<String, List<String>> duplicateAutoNumberFields) {
		this.duplicateAutoNumberFields = duplicateAutoNumberFields;
	}

	public boolean isCompositeSubFieldMigrationNeeded() {
		return compositeSubFieldMigrationNeeded;
	}

	public void setCompositeSubFieldMigrationNeeded(boolean compositeSubFieldMigrationNeeded) {
		this.compositeSubFieldMigrationNeeded = compositeSubFieldMigrationNeeded;
	}

	/**
	 * Role name to role id of the app; null until set.
	 */
	public HashMap<String, Long> getAppRolesNameToRoleIdMap() {
		return appRolesNameToRoleIdMap;
	}

	public void setAppRolesNameToRoleIdMap(HashMap<String, Long> appRolesNameToRoleIdMap) {
		this.appRolesNameToRoleIdMap = appRolesNameToRoleIdMap;
	}

}
