/*
 * Holds the inputs and outcome of one app-user or permission operation in an Apache Commons Chain
 * context, with typed fields for the application, account, profile, role, users, views and access
 * flags. The UserAction passed to the constructor names the operation and cannot be changed
 * afterwards. Most properties are plain getter and setter pairs that store and return references
 * unchanged. The peers flag also records whether it was ever set explicitly. Further
 * AppUserContext instances can be appended to an internal list with addUserContext.
 */
package com.zoho.creator.edit.userpermission;

import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.chain.impl.ContextBase;
import org.json.JSONObject;

public class AppUserContext extends ContextBase {	
    /**
     * Error codes available to subclasses and same-package classes as plain strings.
     */
    protected static final String ERROR_USERLIMITEXCEEDED = "USERLIMITEXCEEDED";
    protected static final String ERROR_INVALIDEMAIL = "INVALIDEMAIL";
    protected static final String ERROR_PROFILELIMITEXCEEDED = "PROFILELIMITEXCEEDED";
	/**
	 * Every operation kind a context can describe. Each instance is bound to exactly one of these
	 * values at construction.
	 */
	public enum UserAction{SENDNOTIFICATION,UPDATEAPPUSERS,MOVEAPPUSERS,UPDATEUSERSTATUS,
		UPDATEPROFILE,CREATEROLE,UPDATEROLE,DELETEROLE,UPDATEPROFILESTATUS,DELETEAPPUSER,
		DELETEPROFILE,UPDATEPERMISSIONS,ROLEHIERARCHY,UPDATEPORTALUSERS,ADDAPPUSERS,
		ADDPLATFORMAPPUSERS, UPDATEPLATFORMAPPUSERS, UPDATE_PROFILE_PERMISSION, MIG_ADD_PROFILE, SHARED_ANALYTICS,
		ADDPROFILE, UPDATEPROFILECOMPONENTS, MIGRATE_ADD, MIGRATE_UPDATE}
	private UserAction action;
	private Long appId;
	private JSONObject profilePermissions;
	private String profileName;
	private String profileStatus;
	private String oldProfileName;
	private String profileDescription;
	private Long oldProfileId;
	private String description;
	private String[] emailIds;
	/**
	 * Starts as an empty mutable list so addUserId works without any setup.
	 */
	private List<Long> userIds = new ArrayList<Long>();
	private ZCAccount account;
	private ZCApplication application;
	private boolean isDeveloper;
	private Long profileId;
	private Long parentRoleId;
	private Long roleId;
	private String roleName;
	private List<String> viewIds;
	private String errorMessage;
	private String userStatus;
	private String reportActionPerms;
	private String visibilityActionPerms;
	private String notificationMessage;
	private boolean notificationEnabled;
	/**
	 * Only setIsZohoOne changes this flag.
	 */
	private boolean isZohoOne = false;
	private Long[] groups;
	private boolean isPeersEnabled;
	/**
	 * False until setPeersEnabled is first called. It lets callers tell a false value that was set
	 * explicitly from the default false.
	 */
	private boolean isPeersEnabledModified = false; 
	private String hierarchy;
	private int userType = 1;
	/**
	 * Stays null until setLoginUserId is called.
	 */
	private Long loginUserId = null;
	/**
	 * The three access flags start out true, while isDemoUser and isHiddenAccount start out false.
	 */
	private boolean isAPIAccessEnabled = true;
	private boolean isDemoUser = false;
	private boolean isPIIAccessEnabled = true;
	private boolean isEPHIAccessEnabled = true;
	/**
	 * Package-private and starts empty. setApiAndSecurityPerm replaces the whole list instead of
	 * appending to it.
	 */
	List<String> apiAndSecPermTexts = new ArrayList<String>();
	private boolean isHiddenAccount = false;
	/**
	 * Child contexts added through addUserContext. Duplicates and nulls are kept, because
	 * ArrayList accepts both.
	 */
	private List<AppUserContext> userContexts = new ArrayList<AppUserContext>();
	private Map<Long, String> userMap;
	
	/**
	 * The action can only be set here, because the class declares no setter for it.
	 */
	public AppUserContext(UserAction action){
		this.action = action;
	}
	
	public UserAction getAction() {
		return action;
	}
	
	public Long getAppId() {
		return appId;
	}
	public void setAppId(Long appId) {
		this.appId = appId;
	}
	public ZCAccount getAccount() {
		return account;
	}
	public void setAccount(ZCAccount account) {
		this.account = account;
	}
	public ZCApplication getApplication() {
		return application;
	}
	public void setApplication(ZCApplication application) {
		this.application = application;
	}
	public JSONObject getProfilePermissions() {
		return profilePermissions;
	}
	public void setProfilePermissions(JSONObject profilePermissions) {
		this.profilePermissions = profilePermissions;
	}		
	public String getNotificationMessage() {
		return notificationMessage;
	}
	public void setNotificationMessage(String notificationMessage) {
		this.notificationMessage = notificationMessage;
	}	
	public int getUserType() {
		return userType;
	}
	public void setUserType(int userType) {
		this.userType = userType;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public boolean isPeersEnabled() {
		return isPeersEnabled;
	}
	/**
	 * Marks the flag as set even when the value does not change. On a fresh context,
	 * setPeersEnabled(false) leaves isPeersEnabled() false and makes isPeersEnabledValueSet()
	 * true.
	 */
	public void setPeersEnabled(boolean isPeersEnabled) {
		this.isPeersEnabledModified = true;
		this.isPeersEnabled = isPeersEnabled;
	}
	public boolean isPeersEnabledValueSet(){
		return this.isPeersEnabledModified;
	}
	public String getHierarchy() {
		return hierarchy;
	}
	public void setHierarchy(String hierarchy) {
		this.hierarchy = hierarchy;
	}
	/**
	 * Returns the stored array itself, so any change a caller makes to its elements shows up in
	 * this context.
	 */
	public Long[] getGroups() {
		return groups;
	}
	public void setGroups(Long[] groups) {
		this.groups = groups;
	}
	
	public String getReportActionPerms() {
		return reportActionPerms;
	}

	public void setReportActionPerms(String reportActionPerms) {
		this.reportActionPerms = reportActionPerms;
	}

	public String getVisibilityActionPerms() {
		return visibilityActionPerms;
	}

	public void setVisibilityActionPerms(String visibilityActionPerms) {
		this.visibilityActionPerms = visibilityActionPerms;
	}

	public String getProfileName() {
		return profileName;
	}
	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}
	public String getProfileDescription() {
		return profileDescription;
	}
	public void setProfileDescription(String profileDescription) {
		this.profileDescription = profileDescription;
	}

	public String getRoleName() {
		return roleName;
	}
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
	public Long getRoleId() {
		return roleId;
	}

	public void setRoleId(Long roleId) {
		this.roleId = roleId;
	}
	public Long getParentRoleId() {
		return parentRoleId;
	}
	public void setParentRoleId(Long parentRoleId) {
		this.parentRoleId = parentRoleId;
	}
	public String getProfileStatus() {
		return profileStatus;
	}
	public void setProfileStatus(String profileStatus) {
		this.profileStatus = profileStatus;
	}
	public boolean isNotificationEnabled() {
		return notificationEnabled;
	}
	public void setNotificationEnabled(boolean notificationEnabled) {
		this.notificationEnabled = notificationEnabled;
	}
	public Long getProfileId() {
		return profileId;
	}
	public void setProfileId(Long profileId) {
		this.profileId = profileId;
	}
	public String getOldProfileName() {
		return oldProfileName;
	}
	public void setOldProfileName(String oldProfileName) {
		this.oldProfileName = oldProfileName;
	}
	public Long getOldProfileId() {
		return oldProfileId;
	}
	public void setOldProfileId(Long oldProfileId) {
		this.oldProfileId = oldProfileId;
	}
	public String[] getEmailIds() {
		return emailIds;
	}
	public void setEmailIds(String[] emailIds) {
		this.emailIds = emailIds;
	}
	/**
	 * Replaces the list with the caller's own reference. addUserId then appends to that list, and
	 * it throws NullPointerException if null was passed here.
	 */
	public void setUserId(List<Long> userIds) {
		this.userIds = userIds;
	}
	/**
	 * Appends without checking for duplicates, so adding the same id twice stores it twice.
	 */
	public void addUserId(Long userId) {
		this.userIds.add(userId);
	}
	/**
	 * Returns the live list, so any change a caller makes to it changes this context.
	 */
	public List<Long> getUserIds() {
		return this.userIds;
	}
	public String getUserStatus() {
		return userStatus;
	}
	public void setUserStatus(String userStatus) {
		this.userStatus = userStatus;
	}
	public List<String> getViewIds() {
		return viewIds;
	}
	public void setViewIds(List<String> viewIdList) {
		this.viewIds = viewIdList;
	}
	public boolean isDeveloper() {
		return isDeveloper;
	}
	public void setDeveloper(boolean isDeveloper) {
		this.isDeveloper = isDeveloper;
	}
	
	public boolean isZohoOne() {
		return isZohoOne;
	}
	
	public void setIsZohoOne(boolean isZohoOne) {
		this.isZohoOne = isZohoOne;
	}
	
	public String getErrorMessage() {
		return errorMessage;
	}
	
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	
	public void addUserContext(AppUserContext userContext) {
		this.userContexts.add(userContext);
	}
	
	/**
	 * Stays null until set. The map is stored as given, without a copy.
	 */
	public void setUserMap(Map<Long, String> userMap) {
		this.userMap = userMap;
	}
	
	public Map<Long, String> getUserMap() {
		return this.userMap;
	}
	
	public void setLoginUserId(Long userId) {
		this.loginUserId = userId;
	}
	
	public Long getLoginUserId() {
		return this.loginUserId;
	}

	public boolean getIsAPIAccessEnabled() {
		return isAPIAccessEnabled;
	}

	public void setIsAPIAccessEnabled(boolean isAPIAccessEnabled) {
		this.isAPIAccessEnabled = isAPIAccessEnabled;
	}
	
	public boolean isDemoUser() {
		return isDemoUser;
	}

	public void setDemoUser(boolean isDemoUser) {
		this.isDemoUser = isDemoUser;
	}
	
	public boolean getIsPIIAccessEnabled() {
		return isPIIAccessEnabled;
	}

	public void setIsPIIAccessEnabled(boolean isPIIAccessEnabled) {
		this.isPIIAccessEnabled = isPIIAccessEnabled;
	}

	public boolean getIsEPHIAccessEnabled() {
		return isEPHIAccessEnabled;
	}

	public void setIsEPHIAccessEnabled(boolean isEPHIAccessEnabled) {
		this.isEPHIAccessEnabled = isEPHIAccessEnabled;
	}

	public List<String> getApiAndSecurityPerm() {
		return apiAndSecPermTexts;
	}
	
	/**
	 * Only assigns the list, yet it declares throws Exception, so callers must handle or declare
	 * that checked exception.
	 */
	public void setApiAndSecurityPerm(List<String> permText) throws Exception {
		this.apiAndSecPermTexts = permText;
	}

	public boolean isHiddenAccount() {
		return isHiddenAccount;
	}

	public void setHiddenAccount(boolean isHiddenAccount) {
		this.isHiddenAccount = isHiddenAccount;
	}

}
