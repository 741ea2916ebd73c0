/*
 * A serializable holder for one application's dashboard data: identity, names, formats, icon
 * styling, the viewing user's role flags, per-environment permissions and details, and hybrid-app
 * state. Callers fill it through setters and read it back through getters, and most pairs just
 * store and return one field. Defaults matter: most strings start empty, ids and the publish URL
 * start null, and two maps are created up front. Only isProductionTypeApp derives a value, from
 * appCurrentType, and setAppIconForegroundTheme alone ignores null input.
 */
package com.zoho.creator.home.dashboard;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.application.ApplicationMeta;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ApplicationInfo implements Serializable{
	/**
	 * Declared explicitly so the serialized form keeps one version id rather than a computed one
	 * that changes whenever the class shape changes.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Stays null until setAppId is called, so getAppId can return null. appIdString is a separate
	 * field and is not kept in step with it.
	 */
	private Long appId = null ;
	private String appIdString = "";
	private String appName = "";
	private String appLinkName = "";
	private String appTimeZone = "";
	private String appDateFormat = "";
	private int appStatus = 0;
	private String creationDate = "";
	/**
	 * Read and written through getModificationDate and setModificationDate despite the field's
	 * name; null until set.
	 */
	private Long modificationDateMilliSec = null;
	private String createdBy = "";
	private String appScopeName = "";
	private Long appOwnerID = null;
	private Long appOwnerZuid = null;
	private String appIconType = "";
	private String appIconValue = "";
	private String appIconTheme = "";
	/**
	 * Starts as white and is kept if a caller passes null to the setter, so the getter never
	 * returns null unless the field was already null.
	 */
	private String appIconForegroundTheme = "#ffffff";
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
	private boolean isDeveloper = false;
	private boolean isApplicationOwner = false;
	private boolean isAppEditable = false;
	private boolean isApplicationUser = false;
	private boolean isAdministrator = false;
	private String groupId = "";
	private boolean isGroupSharedApp = false;
	/**
	 * Unlike most string fields this one starts null, so callers must check for null, not just for
	 * an empty string.
	 */
	private String publishUrl = null;
	private boolean isPublishedInZohoOne = false;
	/**
	 * No initializer, so it reads as 0 until set.
	 */
	private int appCategoryType;
	/**
	 * Created eagerly so addAppPerm never meets a null map; keyed by the sequence number the
	 * caller supplies.
	 */
	private Map<Integer, Integer> appEnvironmentsPerm = new HashMap<Integer, Integer>();
	/**
	 * Values are raw Maps, so the compiler does not check their entry types; callers cast what
	 * they read.
	 */
	private Map<Integer, Map> environmentAppDetails = new HashMap<Integer, Map>();	
	/**
	 * Starts at 0 rather than null because isProductionTypeApp unboxes it.
	 */
	private Integer appCurrentType = 0;
	private boolean  hasEnvironment = false;
	/**
	 * No initializer, so it reads as 0 until set.
	 */
	private int developmentEnvironmentStatus;
	/**
	 * Null until setDevZoneAppType is called.
	 */
	private ApplicationMeta.DevZoneAppType devZoneAppType;
	/**
	 * Boxed Boolean, so the setter accepts null and isOPHybridApp then returns null; callers that
	 * unbox the result would throw.
	 */
	private Boolean isOPHybridApp = false;
	private Boolean isOPHybridAppInUpdate = false;
	private String opHybridAppVersion = "";
	/**
	 * Boxed, but its setter takes a primitive and its getter unboxes, so only a null written some
	 * other way could make is24HourFormat throw.
	 */
	private Boolean is24HourFormat = true;
	@Deprecated
	private Boolean isAppMenuEnabled  = null;
	private int appType=0;
	/**
	 * Starts as the literal "none", not empty, so code reading it sees that word when no
	 * preference was set.
	 */
	private String deviceLogoPreference = "none";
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

	public String getAppIconTheme() {
		return appIconTheme;
	}

	public void setAppIconTheme(String appIconTheme) {
		this.appIconTheme = appIconTheme;
	}
	
	public String getAppIconForegroundTheme() {
		return appIconForegroundTheme;
	}

	public void setAppIconForegroundTheme(String appIconForegroundTheme) {
		// Keeps the current value when given null. For example, with the default "#ffffff",
		// passing null leaves "#ffffff".
		this.appIconForegroundTheme = appIconForegroundTheme == null ? this.appIconForegroundTheme : appIconForegroundTheme;
	}

	public boolean isIconThemeUpdated() {
		return isIconThemeUpdated;
	}

	/**
	 * The only writer of isIconThemeUpdated; the getter isIconThemeUpdated reads it back.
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
	 * A stored flag set through setHasEnvironment, not derived from whether either environment map
	 * has entries.
	 */
	public boolean hasEnvironment(){
		return hasEnvironment;
	}
	public void setHasEnvironment(boolean  hasEnvironment){
		this.hasEnvironment = hasEnvironment;
	}
	/**
	 * HashMap.put replaces any permission already stored for the same sequence number, so the last
	 * call for a key wins.
	 */
	public void addAppPerm(Integer seqNo, Integer accessPerm) {
		appEnvironmentsPerm.put(seqNo, accessPerm);
	}
	/**
	 * Returns the live map, not a copy, so changes made by the caller change this object's state.
	 */
	public Map<Integer, Integer> getAppEnvironmentsPerm() {
		return appEnvironmentsPerm;
	}
	/**
	 * A repeated sequence number replaces the earlier details map for that key.
	 */
	public void addEnvironmentAppDetails(Integer seqNo, Map envAppDetails) {
		environmentAppDetails.put(seqNo, envAppDetails);
	}
	/**
	 * Returns the live map, so callers' edits are visible to every later reader of this object.
	 */
	public Map<Integer, Map> getEnvironmentAppDetails(){
		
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
	 * Unboxes appCurrentType and compares it with the PRODUCTION environment's numeric value.
	 * Setting appCurrentType to null through setAppCurrentType makes this call throw
	 * NullPointerException.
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
	/**
	 * Returns the boxed field as is, so the result is null if null was set.
	 */
	public Boolean isOPHybridApp(){
		return this.isOPHybridApp;
	}
	public void setOPHybridApp(Boolean isOPHybridApp){
		this.isOPHybridApp = isOPHybridApp;
	}
	public String getOpHybridAppVersion() {
		return opHybridAppVersion;
	}
	public void setOpHybridAppVersion(String opHybridAppVersion) {
		this.opHybridAppVersion = opHybridAppVersion;
	}
	/**
	 * Boxed like isOPHybridApp, so a null written through the setter comes back as null.
	 */
	public Boolean isOPHybridAppInUpdate(){
		return this.isOPHybridAppInUpdate;
	}
	public void setOPHybridAppInUpdate(Boolean isOPHybridAppInUpdate){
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
		return this.devZoneAppType;
	}
	public void setDevZoneAppType(ApplicationMeta.DevZoneAppType devZoneAppType) {
		this.devZoneAppType = devZoneAppType;
	}
	public boolean isExternalApp() {
		return this.isExternalApp;
	}
	public void setExternalApp(boolean externalApp) {
		isExternalApp = externalApp;
	}
	/**
	 * Unboxes the Boolean field; its default true holds until set24HourFormat is called.
	 */
	public boolean is24HourFormat() {
		return is24HourFormat;
	}
	public void set24HourFormat(boolean is24HourFormat) {
		this.is24HourFormat = is24HourFormat;
	}
}
