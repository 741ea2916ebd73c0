/*
 * Stores an application's settings and role flags as a Serializable value object that is filled
 * through setters. Every String field starts as "" except publishUrl, which starts as null, and
 * every Long field starts as null. Per-environment permissions collect in a map through
 * addAppPerm. isProductionTypeApp compares the current environment type with the production value
 * from EnvironmentUtil. No field is derived from another, so related values such as appId and
 * appIdString must be set together by the caller.
 */
package com.zoho.creator.home.dashboard;

import com.zoho.creator.edit.util.EnvironmentUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ApplicationInfo implements Serializable{

	/**
	 * This is fixed so that the serialized stream's version stamp stays 1 instead of being
	 * computed from the class shape. Every field is a String, boxed number, primitive or HashMap,
	 * all of which can be serialized.
	 */
	private static final long serialVersionUID = 1L;

	private Long appId = null;
	/**
	 * This is kept apart from appId: setting either one leaves the other unchanged, so both must
	 * be set to stay in step.
	 */
	private String appIdString = "";
	private String appName = "";
	private String appLinkName = "";
	private String appTimeZone = "";
	private String appDateFormat = "";
	private int appStatus = 0;
	private String creationDate = "";
	/**
	 * This is read and written only through getModificationDate and setModificationDate, whose
	 * names differ from this field's name.
	 */
	private Long modificationDateMilliSec = null;
	private String createdBy = "";
	private String appScopeName = "";
	private Long appOwnerID = null;
	private Long appOwnerZuid = null;
	private String appIconType = "";
	private String appIconName = "";
	private String appIconTheme = "";
	/**
	 * This is read by isIconThemeUpdated and written by setIsIconThemeUpddated.
	 */
	private boolean isIconThemeUpdated = false;
	private boolean isCreator5App = false;
	private boolean isPermissionModelApp = false;
	private boolean isAdvancedShare = false;
	private String appLiveUrl = "";
	private String encodedAppName = "";
	private boolean hasManagedComponents = false;
	private boolean langStatus = false;
	private Long langFileId = null;
	private String language = "";
	private String languageWithLogin = "";
	
	/**
	 * The role fields below are independent values. Nothing here keeps them consistent with
	 * userRole or with each other; for example, isSuperAdmin may be true while isAdministrator is
	 * false.
	 */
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
	 * This starts as null, unlike the other String fields, which start as empty strings.
	 */
	private String publishUrl = null;
	private boolean isPublishedInZohoOne = false;
	/**
	 * With no initializer, this field and developmentEnvironmentStatus start at Java's default of
	 * 0 until they are set.
	 */
	private int appCategoryType;
	/**
	 * Maps an environment sequence number to an access value. It is filled through addAppPerm or
	 * through the map returned by getAppEnvironmentsPerm. A repeated key keeps the last value put.
	 */
	private Map<Integer,Integer> appEnvironmentsPerm = new HashMap<Integer, Integer>();
	/**
	 * This must be non-null when isProductionTypeApp runs, since that method unboxes it; the
	 * initial 0 satisfies this.
	 */
	private Integer appCurrentType = 0;
	private boolean hasEnvironment = false;
	private int developmentEnvironmentStatus;
	private int appType = 0;
	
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
	public String getAppIconName() {
		return appIconName;
	}
	public void setAppIconName(String appIconName) {
		this.appIconName = appIconName;
	}
	
	public String getAppIconTheme() {
		return appIconTheme;
	}
	public void setAppIconTheme(String appIconTheme) {
		this.appIconTheme = appIconTheme;
	}
	public boolean isIconThemeUpdated() {
		return isIconThemeUpdated;
	}

	public void setIsIconThemeUpddated(boolean isIconThemeUpddated) {
		this.isIconThemeUpdated = isIconThemeUpddated;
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
	public boolean isHasManagedComponents() {
		return hasManagedComponents;
	}
	public void setHasManagedComponents(boolean hasManagedComponents) {
		this.hasManagedComponents = hasManagedComponents;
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
	 * This is set independently and is not derived from whether appEnvironmentsPerm has entries.
	 */
	public boolean hasEnvironment() {
		return hasEnvironment;
	}
	public void setHasEnvironment(boolean hasEnvironment) {
		this.hasEnvironment = hasEnvironment;
	}
	/**
	 * Stores accessPerm under seqNo and replaces any earlier value: addAppPerm(1, 2) followed by
	 * addAppPerm(1, 3) leaves {1=3}. Because the map is a HashMap, a null key or value is
	 * accepted.
	 */
	public void addAppPerm(Integer seqNo, Integer accessPerm){

		appEnvironmentsPerm.put(seqNo, accessPerm);
	}
	
	/**
	 * Returns the field's own map rather than a copy, so entries a caller adds or removes change
	 * this object's state.
	 */
	public Map<Integer,Integer> getAppEnvironmentsPerm()
	{
		return appEnvironmentsPerm;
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
	 * Returns true only when appCurrentType's int value equals the value of
	 * EnvironmentType.PRODUCTION. The comparison uses int equality, so boxing identity plays no
	 * part.
	 */
	public boolean isProductionTypeApp()
	{
		return appCurrentType.intValue() == EnvironmentUtil.EnvironmentType.PRODUCTION.getValue();
	}
	public int getDevelopmentEnvironmentStatus() {
		return developmentEnvironmentStatus;
	}
	public void setDevelopmentEnvironmentStatus(int developmentEnvironmentStatus) {
		this.developmentEnvironmentStatus = developmentEnvironmentStatus;
	}

	
	
}
