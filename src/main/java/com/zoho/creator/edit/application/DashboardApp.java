/*
 * Holds the details one dashboard entry shows about an application and the current user's relation
 * to it: owner, names, dates, locale, icon, language file and role flags. It is a plain mutable
 * holder with a getter and setter per field, and it does no validation, parsing or lookup of its
 * own. Every field starts as null, false or 0, so a fresh instance reports no roles and no
 * identifiers until a caller fills it in. Because nothing is synchronized, an instance shared
 * between threads needs outside coordination.
 */
package com.zoho.creator.edit.application;

public class DashboardApp {

	private String appOwnerName = null;
	/**
	 * Boxed Long stays null until set, so unboxing its getter result into a long throws
	 * NullPointerException for an unfilled instance.
	 */
	private Long appOwnerID = null;
	private String appName = null;
	private String appLinkName = null;
	/**
	 * Kept as caller-supplied text with no parsing; this class never applies timeZone or
	 * dateFormat to it.
	 */
	private String creationDate = null;
	private String timeZone = null;
	private String dateFormat = null;
	/**
	 * Left at 0 when never set, so readers cannot tell an unset status from an explicit 0.
	 */
	private int appStatus = 0;
	private Long applicationId = null;
	private String appIconType = null;
	private String appIconName = null;
	private String appIconTheme = null;
	private String languageWithLogin = null;
	private boolean isAdvancedShare = false;
	
	/**
	 * These three language fields are set independently; nothing here keeps langStatus consistent
	 * with langFileId or language.
	 */
	private boolean langStatus = false;
	private Long langFileId = null;
	private String language = null;
	
	/**
	 * Each role flag is independent, and the class does not stop several from being true at once.
	 */
	private boolean isSuperAdmin = false;
	private boolean isDeveloper = false;
	private boolean isApplicationOwner = false;
	private boolean isApplicationUser = false;
	private boolean isAdministrator = false;
	private boolean isCreator5App = false;
	private boolean isPermissionModelApp = false;
	private String groupId = null;
	private boolean hasManagedComponents = false;
	private String userRole = null;
	private boolean isPrimaryContact = false;
	
	
	public Long getAppOwnerID() {
		return appOwnerID;
	}

	public void setAppOwnerID(Long appOwnerID) {
		this.appOwnerID = appOwnerID;
	}

	public String getAppOwnerName() {
		return appOwnerName;
	}

	public void setAppOwnerName(String appOwnerName) {
		this.appOwnerName = appOwnerName;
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

	public String getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(String creationDate) {
		this.creationDate = creationDate;
	}

	public String getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	public String getDateFormat() {
		return dateFormat;
	}

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	public int getAppStatus() {
		return appStatus;
	}

	public void setAppStatus(int appStatus) {
		this.appStatus = appStatus;
	}

	public Long getApplicationId() {
		return applicationId;
	}

	public void setApplicationId(Long applicationId) {
		this.applicationId = applicationId;
	}

	public String getLanguageWithLogin() {
		return languageWithLogin;
	}

	public void setLanguageWithLogin(String languageWithLogin) {
		this.languageWithLogin = languageWithLogin;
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

	/**
	 * Under JavaBeans naming this getter and setter pair exposes a property called isAdvancedShare
	 * rather than advancedShare.
	 */
	public boolean getIsAdvancedShare() {
		return isAdvancedShare;
	}

	public void setIsAdvancedShare(boolean isAdvancedShare) {
		this.isAdvancedShare = isAdvancedShare;
	}
	
	public boolean getLangStatus() {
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
	
	public boolean getIsDeveloper() {
		return isDeveloper;
	}

	public void setIsDeveloper(boolean isDeveloper) {
		this.isDeveloper = isDeveloper;
	}

	public boolean getIsApplicationOwner() {
		return isApplicationOwner;
	}

	/**
	 * The setter drops the Is prefix its getter getIsApplicationOwner uses, so name-based binding
	 * treats them as different properties.
	 */
	public void setApplicationOwner(boolean isApplicationOwner) {
		this.isApplicationOwner = isApplicationOwner;
	}

	public boolean getIsApplicationUser() {
		return isApplicationUser;
	}

	public void setIsApplicationUser(boolean isApplicationUser) {
		this.isApplicationUser = isApplicationUser;
	}

	public boolean getIsAdministrator() {
		return isAdministrator;
	}

	public void setIsAdministrator(boolean isAdministrator) {
		this.isAdministrator = isAdministrator;
	}
	
	public boolean getIsCreator5App() {
		return isCreator5App;
	}

	public void setIsCreator5App(boolean isCreator5App) {
		this.isCreator5App = isCreator5App;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public boolean getHasManagedComponents() {
		return hasManagedComponents;
	}

	public void setHasManagedComponents(boolean hasManagedComponents) {
		this.hasManagedComponents = hasManagedComponents;
	}
	
	/**
	 * The is-prefixed getter with setSuperAdmin forms the JavaBeans property superAdmin, unlike
	 * the getIs style of the other flags.
	 */
	public boolean isSuperAdmin() {
		return isSuperAdmin;
	}

	public void setSuperAdmin(boolean isSuperAdmin) {
		this.isSuperAdmin = isSuperAdmin;
	}
	
	public boolean isPermissionModelApp() {
		return isPermissionModelApp;
	}

	public void setPermissionModelApp(boolean isPermissionApp) {
		this.isPermissionModelApp = isPermissionApp;
	}

	public String getUserRole() {
		return userRole;
	}

	public void setUserRole(String userRole) {
		this.userRole = userRole;
	}
	
	public boolean getIsPrimaryContact() {
		return isPrimaryContact;
	}

	public void setIsPrimaryContact(boolean isPrimaryContact) {
		this.isPrimaryContact = isPrimaryContact;
	}
	
	/**
	 * Joins name, link name and id with " - ", printing null for unset parts; for example "Sales",
	 * "sales", 42 gives "Sales - sales - 42".
	 */
	public String toString(){
		return appName + " - " + appLinkName + " - " + applicationId;
	}
	
}
