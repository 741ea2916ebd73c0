/*
 * Holds the data for one user within a users update, as a Commons Chain context linked to an
 * owning UsersUpdateContext and optionally to a UsersPermissionContext. Profile id, role id and
 * app id are resolved lazily: the first call that finds a value derives it from this user's own
 * name or from the main context and caches it in the field. Later changes to the profile or role
 * name are therefore not seen once an id is cached. Status falls back to the main context without
 * caching, and user id is looked up by email address on every call while it is unset.
 */
package com.zoho.creator.chain.edit.context;

import com.adventnet.persistence.Row;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import org.apache.commons.chain.impl.ContextBase;

public class UserContext extends ContextBase
{
		
	private Long profileId = null;
	private Long appId = null;
	private UsersUpdateContext parentContext;
	private boolean isUserExistsInOrg = false;
	private boolean isUserExistsInWorkspace = false;
	private boolean isCreatorUser = false;
	private String emailString = null;
	private Long zuid = null;
	private Long roleId = null;
	private String screenName = null;
	private String displayName = null;
	private String firstName = null;
	private String lastName = null;
	private String status = null;
	private boolean isZohoUser = false;
	private String profileName = null;
	private String roleName = null;
	private Long userId = null;
	private Long appUserId = null;
	private Row usersRow = null;
	private Row appUsersRow = null;
	private UsersPermissionContext parentPermissionContext;
	private String modifiedEmailId = null;
	
	public String getEmailString()
	{
		return this.emailString;
	}
	
	public void setZuid(Long zuid)
	{
		this.zuid = zuid;
	}
	
	public void setEmailString(String emailString)
	{
		this.emailString = emailString;
	}
		
	/**
	 * Resolution order is: a lookup of this user's own profile name, then the main context's
	 * profile id, then a lookup of the main context's profile name. For example, with no id set
	 * and the profile name "Admin", the result comes from getMainContext().getProfileId("Admin")
	 * and is cached. If every source is null the field stays null and the next call tries again.
	 */
	public Long getProfileId() throws Exception {
		if(profileId == null && getProfileName() != null) {
			profileId = getMainContext().getProfileId(getProfileName());
		} else if(profileId == null) {
			if(getMainContext().getProfileId() != null) {
				profileId = getMainContext().getProfileId();
			} else {
				if(getMainContext().getProfileName() != null) {
					profileId = getMainContext().getProfileId(getMainContext().getProfileName());
				}
			}
		}
		return profileId;
	}
	
	public void setProfileId(Long profileId)
	{
		this.profileId = profileId;
	}
	/**
	 * These three lookups use the given email address rather than the stored one, and pass "email"
	 * as the key kind to the main context; nothing is cached.
	 */
	public Long getRoleId(String emailId) throws Exception {
		return getMainContext().getRoleId(emailId, "email");
	}
	
	public Long getProfileId(String emailId) throws Exception {
	    return getMainContext().getProfileId(emailId, "email");
	}

	public String getStatus(String emailId) throws Exception {
		return getMainContext().getStatus(emailId, "email");
	}

	/**
	 * Mirrors getProfileId: this user's own role name is looked up first, then the main context's
	 * role id, then the main context's role name. The first non-null result is kept for later
	 * calls.
	 */
	public Long getRoleId() throws Exception {
		if(roleId == null && getRoleName() != null) {
			roleId = getMainContext().getRoleId(getRoleName());
		} else if(roleId == null) {
			if(getMainContext().getRoleId() != null) {
				roleId = getMainContext().getRoleId();
			} else {
				if(getMainContext().getRoleName() != null) {
					roleId = getMainContext().getRoleId(getMainContext().getRoleName());
				}
			}
		}
		return roleId;
	}
	
	public void setRoleId(Long roleId)
	{
		this.roleId = roleId;
	}
	
	public void setScreenName(String screenName)
	{
		this.screenName = screenName;
	}
	
	public void setParentContext(UsersUpdateContext parentContext)
	{
		this.parentContext = parentContext;
	}
	
	public void setParentPermissionContext(UsersPermissionContext parentContext)
	{
		this.parentPermissionContext = parentContext;
	}
	
	public UsersPermissionContext getParentPermissionContext() {
		return this.parentPermissionContext;
	}
	
	/**
	 * Returns the UsersUpdateContext given to setParentContext. The lazy getters and getStatus
	 * dereference it, so it must be set before they are called.
	 */
	public UsersUpdateContext getMainContext() {
		return this.parentContext;
	}
	
	public Long getZuid()
	{
		return this.zuid;
	}
	
	public boolean isZohoUser()
	{
		return this.isZohoUser;
	}
	
	public String getScreenName()
	{
		return this.screenName;
	}
	
	public void setIsUserExistsInOrg(boolean isUserExistsInOrg)
	{
		this.isUserExistsInOrg = isUserExistsInOrg;
	}
	
	public boolean getIsUserExistsInOrg()
	{
		return this.isUserExistsInOrg;
	}
	
	public void setIsUserExistsInWorkspace(boolean isUserExistsInWorkspace)
	{
		this.isUserExistsInWorkspace = isUserExistsInWorkspace;
	}
	
	public boolean getIsUserExistsInWorkspace()
	{
		return this.isUserExistsInWorkspace;
	}
	
	public String getProfileName() {
		return this.profileName;
	}
	
	public String getRoleName() {
		return this.roleName;
	}
	
	/**
	 * The app id is copied from the main context on the first call and kept; setAppId can override
	 * it before or after that.
	 */
	public Long getAppId() throws Exception {
		if(appId == null) {
			appId = getMainContext().getAppId();
		}
		return appId;
	}
	
	public void setAppId(Long appId)
	{
		this.appId = appId;
	}
	
	/**
	 * Unlike the id getters, this fallback is read from the main context on each call and never
	 * stored, so setStatus is the only way to pin a per-user value.
	 */
	public String getStatus()
	{
		if(status == null) {
			return getMainContext().getStatus();
		}
		return status;
	}
	
	public void setStatus(String status)
	{
		this.status = status;
	}
	
	/**
	 * Resolves the account user id from the stored email. An email with no matching account gives
	 * false without asking the resource; otherwise the main context's ZCResource decides whether
	 * that user is present.
	 */
	public boolean isAppUser() throws Exception {
		Long userID = ZCAccountUsers.getInstance().getUserIdFromEmailid(getEmailString());
		if(userID != null) {
			return getMainContext().getZCResource().isUserPresent(userID);
		}
		return Boolean.FALSE;
	}
	
	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}
	
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
	
	public void setIsZohoUser(boolean isZohoUser) {
		this.isZohoUser = isZohoUser;
	}
	
	/**
	 * While no id has been set, every call repeats the lookup by the stored email, and the result
	 * is not saved into the field.
	 */
	public Long getUserId() throws Exception {
		if(userId == null) {
			return ZCAccountUsers.getInstance().getUserIdFromEmailid(getEmailString());
		}
		return userId;
	}
	
	public void setUserId(Long userId) {
		this.userId = userId;
	}
	
	public Row getUsersRow() {
		return this.usersRow;
	}
	
	public void setUsersRow(Row row) {
		this.usersRow = row;
	}
	
	public Row getAppUsersRow() {
		return this.appUsersRow;
	}
	
	public void setAppUsersRow(Row row) {
		this.appUsersRow = row;
	}

	public String getDisplayName() {
		return this.displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getFirstName() {
		return this.firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return this.lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	
	public String getModifiedEmailId() {
		return this.modifiedEmailId;
	}
	
	public void setModifiedEmailId(String modifiedEmailId) {
		this.modifiedEmailId = modifiedEmailId;
	}
	
	private boolean isUserPersentInOtherOrg = false;
	
	public void setUserPersentInOtherOrg(boolean isUserPersentInOtherOrg) {
		this.isUserPersentInOtherOrg = isUserPersentInOtherOrg;
	}

	public boolean isUserPersentInOtherOrg() {
		return isUserPersentInOtherOrg;
	}
	
	private boolean isUserPersentInSameOrg = false;
	
	public void setUserPersentInSameOrg(boolean isUserPersentInSameOrg) {
		this.isUserPersentInSameOrg = isUserPersentInSameOrg;
	}
	
	public boolean isUserPersentInSameOrg() {
		return this.isUserPersentInSameOrg;
	}
	
	public void setIsCreatorUser(boolean isCreatorUser) {
		this.isCreatorUser = isCreatorUser;
	}
	
	public boolean isCreatorUser() {
		return this.isCreatorUser;
	}
}
