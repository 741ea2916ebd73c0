/*
 * Collects the details of one application for display: identifiers, names, time zone and date
 * format, icon and theme settings, ownership, the current user's role flags, sharing and
 * publishing data, language settings, and per-environment permissions and details. Every field is
 * filled by its own setter with no checks between fields, so callers must keep related values in
 * step, such as appId and appIdString. Most strings start as empty strings and most flags as
 * false, so an unset value reads as a default rather than null; the exceptions are noted where
 * they are declared.
 */
package com.zoho.creator.home.dashboard;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.application.ApplicationMeta;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ApplicationInfo implements Serializable{
	/**
	 * Fixed version id for Java serialization; serializing writes every non-static field, so
	 * whatever is stored in the two maps or in devZoneAppType must itself be serializable or
	 * writing the object fails.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * appId and appIdString start unset (null and empty) and are written by separate setters;
	 * neither setter updates the other.
	 */
	private Long appId = null;
	private String appIdString = "";
	private String appName = "";
	private String appLinkName = "";
	private String appTimeZone = "";
	private String appDateFormat = "";
	private int appStatus = 0;
	private String creationDate = "";
	/**
	 * Read and written through getModificationDate and setModificationDate, whose names lack the
	 * field's MilliSec suffix; the value is null until set.
	 */
	private Long modificationDateMilliSec = null;
	private String createdBy = "";
	private String appScopeName= "";
	private Long appOwnerID = null;
	private Long appOwnerZuid= null;
	
	private String appIconType = "";
	private String appIconValue = "";
	private String appIconName = "";
	private boolean hasManagedComponents = false;
	private String appIconTheme = "";
	/**
	 * Starts as #ffffff, and because its setter ignores null the field never becomes null; the
	 * preview field below works the same way.
	 */
	private String appIconForegroundTheme = "#ffffff";
	private String appIconThemePreview = ""; 
	private String appIconForegroundThemePreview = "#ffffff";
	private boolean isIconThemeUpdated = false;
	
	private boolean isCreator5App = false;
	private boolean isPermissionModelApp = false;
	private boolean isAdvancedShare = false;
	private String appLiveUrl = "";
	private String encodedAppName = "";
	private boolean isManagedApp = false;
	private boolean langStatus = false;
	private Long langFileId = null;
	private String language = "";
	private String languageWithLogin = "";
	
	private String userRole = "";
	private boolean isSuperAdmin = false;
	private boolean isDeveloper= false;
	private boolean isApplicationOwner = false;
	private boolean isAppEditable = false;
	private boolean isApplicationUser=false;
	private boolean isAdministrator=false;
	private String groupId = "";
	private boolean isGroupSharedApp = false;
	/**
	 * Unlike the other strings here, publishUrl starts as null, so callers must check for null
	 * rather than emptiness.
	 */
	private String publishUrl = null;
	private boolean isPublishedInZohoOne = false;
	/**
	 * Has no initializer, so it reads 0 until set, as developmentEnvironmentStatus does.
	 */
	private int appCategoryType;
	/**
	 * Keyed by environment sequence number and filled only through addAppPerm, which overwrites an
	 * earlier entry with the same key.
	 */
	private Map<Integer,Integer> appEnvironmentsPerm = new HashMap<Integer,Integer>();
	/**
	 * Values are raw Maps, so the types of their contents are not checked at compile time; filled
	 * through addEnvironmentAppDetails.
	 */
	private Map<Integer,Map> environmentAppDetails = new HashMap<Integer,Map>();
	/**
	 * Boxed and starts at 0; setAppCurrentType accepts null, after which isProductionTypeApp
	 * throws NullPointerException when it unboxes the value.
	 */
	private Integer appCurrentType = 0;
	private boolean hasEnvironment = false;
	private int developmentEnvironmentStatus;
	private ApplicationMeta.DevZoneAppType devZoneAppType;

	/**
	 * These two flags have Boolean getters and setters, so unlike the primitive flags they can
	 * hold and return null once a null is set.
	 */
	private Boolean isOPHybridApp = false;
	private Boolean isOPHybridAppInUpdate = false;
	private String opHybridAppVersion = "";
	
	/**
	 * Stored boxed but exposed through a primitive getter and setter: the setter cannot store
	 * null, so the unboxing getter does not fail. It starts as true, the only flag here with that
	 * default.
	 */
	private Boolean is24HourFormat = true;
	private Boolean isOnboardApp = false;
	/**
	 * Starts as null, and its getter returns the Boolean as is; because the setter takes a
	 * primitive, once it is called the field can never return to null.
	 */
	@Deprecated
	private Boolean isAppMenuEnabled = null;
	
	private int appType = 0;
	/**
	 * Starts as the string none rather than empty.
	 */
	private String deviceLogoPreference="none";
	private boolean isExternalApp = false;
	
	public Long getAppId() {
		return appId;
	}
	
	public String getAppIdString() {
		return appIdString;
	}

	public void setAppIdString(String appIdString) {
		this.appIdString = appIdString;
	}

	public void setAppId(Long appId) {
		this.appId = appId;
	}
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public String getAppLinkName() {
		return appLinkName;
	}
	public void setAppLinkName(String appLinkName) {
		this.appLinkName = appLinkName;
	}
	public String getAppTimeZone() {
		return appTimeZone;
	}
	public void setAppTimeZone(String appTimeZone) {
		this.appTimeZone = appTimeZone;
	}
	public String getAppDateFormat() {
		return appDateFormat;
	}
	public void setAppDateFormat(String appDateFormat) {
		this.appDateFormat = appDateFormat;
	}
	public int getAppStatus() {
		return appStatus;
	}
	public void setAppStatus(int appStatus) {
		this.appStatus = appStatus;
	}
	public String getAppIconType() {
		return appIconType;
	}
	public void setAppIconType(String appIconType) {
		this.appIconType = appIconType;
	}
	public String getAppIconValue() {
		return appIconValue;
	}
	public void setAppIconValue(String appIconValue) {
		this.appIconValue = appIconValue;
	}
	public String getAppIconName() {
		return appIconName;
	}
	public void setAppIconName(String appIconName) {
		this.appIconName = appIconName;
	}
	public boolean isHasManagedComponents() {
		return hasManagedComponents;
	}
	public void setHasManagedComponents(boolean hasManagedComponents) {
		this.hasManagedComponents = hasManagedComponents;
	}
	public String getAppIconTheme() {
		return appIconTheme;
	}
	public void setAppIconTheme(String appIconTheme) {
		this.appIconTheme = appIconTheme;
	}
	public String getAppIconThemePreview() {
		return appIconThemePreview;
	}
	public void setAppIconThemePreview(String appIconThemePreview) {
		this.appIconThemePreview = appIconThemePreview;
	}
	
	public String getAppIconForegroundTheme() {
		return appIconForegroundTheme;
	}

	public void setAppIconForegroundTheme(String appIconForegroundTheme) {
		// A null argument keeps the current value, so passing null does nothing rather than
		// clearing the colour.
		this.appIconForegroundTheme = appIconForegroundTheme == null ? this.appIconForegroundTheme : appIconForegroundTheme;
	}

	public String getAppIconForegroundThemePreview() {
		return appIconForegroundThemePreview;
	}

	public void setAppIconForegroundThemePreview(
			String appIconForegroundThemePreview) {
		// Same null rule as setAppIconForegroundTheme: null keeps the existing preview colour.
		this.appIconForegroundThemePreview = appIconForegroundThemePreview == null ? this.appIconForegroundThemePreview : appIconForegroundThemePreview;
	}

	public boolean isIconThemeUpdated() {
		return isIconThemeUpdated;
	}

	/**
	 * The only writer of isIconThemeUpdated; it is spelled setIsIconThemeUpddated, so search for
	 * that spelling when tracing writes.
	 */
	public void setIsIconThemeUpddated(boolean isIconThemeUpdated) {
		this.isIconThemeUpdated = isIconThemeUpdated;
	}

	public String getAppLiveUrl() {
		return appLiveUrl;
	}
	public void setAppLiveUrl(String appLiveUrl) {
		this.appLiveUrl = appLiveUrl;
	}
	public String getEncodedAppName() {
		return encodedAppName;
	}
	public void setEncodedAppName(String encodedAppName) {
		this.encodedAppName = encodedAppName;
	}
	public String getAppScopeName() {
		return appScopeName;
	}
	public void setAppScopeName(String appScopeName) {
		this.appScopeName = appScopeName;
	}
	
	
	public Long getAppOwnerID() {
		return appOwnerID;
	}
	public void setAppOwnerID(Long appOwnerID) {
		this.appOwnerID = appOwnerID;
	}
	

	public String getCreationDate() {
		return creationDate;
	}
	public void setCreationDate(String creationDate) {
		this.creationDate = creationDate;
	}
	public Long getModificationDate() {
		return modificationDateMilliSec;
	}
	public void setModificationDate(Long modificationDateMilliSec) {
		this.modificationDateMilliSec = modificationDateMilliSec;
	}
	public String getCreatedBy() {
		return createdBy;
	}
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
	

	public boolean isLangStatus() {
		return langStatus;
	}

	public void setLangStatus(boolean langStatus) {
		this.langStatus = langStatus;
	}

	public Long getLangFileId() {
		return langFileId;
	}

	public void setLangFileId(Long langFileId) {
		this.langFileId = langFileId;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getLanguageWithLogin() {
		return languageWithLogin;
	}

	public void setLanguageWithLogin(String languageWithLogin) {
		this.languageWithLogin = languageWithLogin;
	}

	public boolean isCreator5App() {
		return isCreator5App;
	}

	public void setCreator5App(boolean isCreator5App) {
		this.isCreator5App = isCreator5App;
	}

	public boolean isPermissionModelApp() {
		return isPermissionModelApp;
	}

	public void setPermissionModelApp(boolean isPermissionModelApp) {
		this.isPermissionModelApp = isPermissionModelApp;
	}

	public boolean isAdvancedShare() {
		return isAdvancedShare;
	}

	public void setAdvancedShare(boolean isAdvancedShare) {
		this.isAdvancedShare = isAdvancedShare;
	}

	public String getGroupId() {
		return groupId;
	}

	public boolean isGroupSharedApp() {
		return isGroupSharedApp;
	}

	public void setGroupSharedApp(boolean isGroupSharedApp) {
		this.isGroupSharedApp = isGroupSharedApp;
	}
	
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public boolean isManagedApp() {
		return isManagedApp;
	}

	public void setIsManagedApp(boolean isManagedApp) {
		this.isManagedApp = isManagedApp;
	}
	

	public String getUserRole() {
		return userRole;
	}

	public void setUserRole(String userRole) {
		this.userRole = userRole;
	}

	public boolean isSuperAdmin() {
		return isSuperAdmin;
	}

	public void setSuperAdmin(boolean isSuperAdmin) {
		this.isSuperAdmin = isSuperAdmin;
	}
	public boolean isDeveloper() {
		return isDeveloper;
	}

	public void setDeveloper(boolean isDeveloper) {
		this.isDeveloper = isDeveloper;
	}

	public boolean isApplicationOwner() {
		return isApplicationOwner;
	}

	public void setApplicationOwner(boolean isApplicationOwner) {
		this.isApplicationOwner = isApplicationOwner;
	}

	public boolean isAppEditable() {
		return isAppEditable;
	}

	public void setAppEditable(boolean isAppEditable) {
		this.isAppEditable = isAppEditable;
	}

	public boolean isApplicationUser() {
		return isApplicationUser;
	}

	public void setApplicationUser(boolean isApplicationUser) {
		this.isApplicationUser = isApplicationUser;
	}

	public boolean isAdministrator() {
		return isAdministrator;
	}

	public void setAdministrator(boolean isAdministrator) {
		this.isAdministrator = isAdministrator;
	}

	public int getAppType() {
		return appType;
	}

	public void setAppType(int appType) {
		this.appType = appType;
	}

	public String getPublishUrl() {
		return publishUrl;
	}

	public void setPublishUrl(String publishUrl) {
		this.publishUrl = publishUrl;
	}

	public boolean isPublishedInZohoOne() {
		return isPublishedInZohoOne;
	}

	public void setPublishedInZohoOne(boolean isPublishedInZohoOne) {
		this.isPublishedInZohoOne = isPublishedInZohoOne;
	}

	public int getAppCategoryType() {
		return appCategoryType;
	}

	public void setAppCategoryType(int appCategoryType) {
		this.appCategoryType = appCategoryType;
	}
	
	/**
	 * Returns the flag set by setHasEnvironment; it is not derived from the two environment maps,
	 * which can be filled while this stays false.
	 */
	public boolean hasEnvironment() {
		return hasEnvironment;
	}

	public void setHasEnvironment(boolean hasEnvironment) {
		this.hasEnvironment = hasEnvironment;
	}

	/**
	 * Example: addAppPerm(1, 3) then addAppPerm(1, 5) leaves one entry 1 -> 5, since HashMap.put
	 * replaces the old value; a null key or value is stored as given.
	 */
	public void addAppPerm(Integer seqNo,Integer accessPerm){
		this.appEnvironmentsPerm.put(seqNo, accessPerm);
	}
	
	/**
	 * Returns the live map, not a copy, so changes made by callers go straight into this object.
	 */
	public Map<Integer, Integer> getAppEnvironmentsPerm() {
		return appEnvironmentsPerm;
	}

	public void addEnvironmentAppDetails(Integer seqNo, Map envAppDetails) {
		this.environmentAppDetails.put(seqNo, envAppDetails);
	}

	/**
	 * Also returns the live map, so callers can add or remove environment entries without going
	 * through addEnvironmentAppDetails.
	 */
	public Map<Integer, Map> getEnvironmentAppDetails() {
		return environmentAppDetails;
	}

	public Integer getAppCurrentType() {
		return appCurrentType;
	}

	public void setAppCurrentType(Integer appCurrentType) {
		this.appCurrentType = appCurrentType;
	}

	public Long getAppOwnerZuid() {
		return appOwnerZuid;
	}

	public void setAppOwnerZuid(Long appOwnerZuid) {
		this.appOwnerZuid = appOwnerZuid;
	}
	
	/**
	 * Unboxes appCurrentType and compares it with the numeric value of EnvironmentType.PRODUCTION;
	 * the default of 0 is compared like any other value, so whether a fresh object counts as
	 * production depends on that constant.
	 */
	public boolean isProductionTypeApp(){
		return appCurrentType.intValue() == EnvironmentUtil.EnvironmentType.PRODUCTION.getValue();
	}

	public int getDevelopmentEnvironmentStatus() {
		return developmentEnvironmentStatus;
	}

	public void setDevelopmentEnvironmentStatus(int developmentEnvironmentStatus) {
		this.developmentEnvironmentStatus = developmentEnvironmentStatus;
	}

	public String getDeviceLogoPreference() {
		return deviceLogoPreference;
	}

	public void setDeviceLogoPreference(String deviceLogoPreference) {
		this.deviceLogoPreference = deviceLogoPreference;
	}
	
	public Boolean isOPHybridApp() {
		return isOPHybridApp;
	}
	
	public void setOPHybridApp(Boolean isOPHybridApp) {
		this.isOPHybridApp = isOPHybridApp;
	}
	
	public String getOpHybridAppVersion() {
		return opHybridAppVersion;
	}

	public void setOpHybridAppVersion(String opHybridAppVersion) {
		this.opHybridAppVersion = opHybridAppVersion;
	}
	
	public Boolean isOPHybridAppInUpdate() {
		return isOPHybridAppInUpdate;
	}
	
	public void setOPHybridAppInUpdate(Boolean isOPHybridAppInUpdate) {
		this.isOPHybridAppInUpdate = isOPHybridAppInUpdate;
	}
	
	@Deprecated
	public Boolean getIsAppMenuEnabled() {
		return isAppMenuEnabled;
	}
	
	@Deprecated
	public void setIsAppMenuEnabled(boolean isAppMenuEnabled) {
		this.isAppMenuEnabled = isAppMenuEnabled;
	}
	
	public ApplicationMeta.DevZoneAppType getDevZoneAppType() {
		return devZoneAppType;
	}

	public void setDevZoneAppType(ApplicationMeta.DevZoneAppType devZoneAppType) {
		this.devZoneAppType = devZoneAppType;
	}

	public boolean isExternalApp() {
		return isExternalApp;
	}

	public void setExternalApp(boolean externalApp) {
		isExternalApp = externalApp;
	}

	public boolean is24HourFormat() {
		return is24HourFormat;
	}

	public void set24HourFormat(boolean is24HourFormat) {
		this.is24HourFormat = is24HourFormat;
	}

	/**
	 * isOnboardApp is boxed but is only ever assigned from a primitive or its false default, so
	 * this unboxing getter never meets null.
	 */
	public boolean isOnboardApp() {
		return isOnboardApp;
	}

	public void setOnboardApp(boolean onboardApp) {
		isOnboardApp = onboardApp;
	}

}
