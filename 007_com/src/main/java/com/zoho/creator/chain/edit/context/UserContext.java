/*
 * Holds the per-user state that a users-update command chain reads and writes, as an Apache
 * Commons Chain context. Most values are plain fields that callers set directly. Profile id, role
 * id, app id and status fall back to the parent UsersUpdateContext when they are not set here.
 * User id and app-user membership are looked up from the email address. The parent must be set
 * through setParentContext before any of these fallback getters or isAppUser run, since each one
 * dereferences it.
 */
package com.zoho.creator.chain.edit.context;

import com.adventnet.persistence.Row;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import org.apache.commons.chain.impl.ContextBase;

public class UserContext extends ContextBase
{
	
	/**
	 * A null here means "not yet resolved". The lazy getters fill these fields from the parent
	 * context on first read, so if the parent also yields null, the lookup runs again on the next
	 * call.
	 */
	private Long profileId = null;
	private Long appId = null;
	
	/**
	 * Returned by getMainContext and shared by every user context in the same update, so the
	 * fallbacks resolve against one common set of defaults.
	 */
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
	

	/**
	 * Stored and returned as given; nothing in this class reads it.
	 */
	private String modifiedEmailId = null;
	
	public String getEmailString()
	{
		return emailString;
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
	 * Resolves in a fixed order and keeps the first non-null result. First comes this user's own
	 * profile name, resolved by the parent. Next is the parent's profile id, then the parent's
	 * profile name, resolved by the parent. For example, with profileId null and profileName
	 * "Admin", the result is getMainContext().getProfileId("Admin"). If profileName is set but
	 * resolves to null, the parent-level defaults are not tried on that call.
	 */
	public Long getProfileId() throws Exception
	{
		if (profileId == null && getProfileName() != null)
		{
			profileId = getMainContext().getProfileId(getProfileName());
		}
		else if (profileId == null)
		{
			if (getMainContext().getProfileId() != null)
				profileId = getMainContext().getProfileId();
			else if (getMainContext().getProfileName() != null) 
			{
				profileId = getMainContext().getProfileId(getMainContext().getProfileName());
			}
		}
		return profileId;
	}
	public void setProfileId(Long profileId)
	{
		this.profileId = profileId;
	}
	
	/**
	 * These three email-keyed lookups pass "email" as the key kind to the parent. They never touch
	 * or fill this context's own fields.
	 */
	public Long getRoleId(String emailId) throws Exception
	{
		return getMainContext().getRoleId(emailId, "email");
	}
	public Long getProfileId(String emailId) throws Exception
	{
		return getMainContext().getProfileId(emailId, "email");
	}
	
	public String getStatus(String emailId) throws Exception
	{
		return getMainContext().getStatus(emailId, "email");
	}
	
	/**
	 * Uses the same resolution order and caching as getProfileId, applied to role name and role
	 * id.
	 */
	public Long getRoleId() throws Exception
	{
		if(roleId == null && getRoleName() != null)
		{
			roleId = getMainContext().getRoleId(getRoleName());
		}
		else if(roleId == null)
		{
			if(getMainContext().getRoleId() != null)
				roleId = getMainContext().getRoleId();
			else if (getMainContext().getRoleName() != null)
			{
				roleId = getMainContext().getRoleId(getMainContext().getRoleName());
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

	public UsersPermissionContext getParentPermissionContext()
	{
		return parentPermissionContext;
	}
	
	public UsersUpdateContext getMainContext()
	{
		return parentContext;
	}
	
	public Long getZuid()
	{
		return zuid;
	}
	
	public boolean isZohoUser()
	{
		return this.isZohoUser;
	}
	
	public String getScreenName()
	{
		return screenName;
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
	
	public String getProfileName()
	{
		return this.profileName;
	}
	
	public String getRoleName()
	{
		return this.roleName;
	}
	
	/**
	 * Copies the parent's app id on first read. Once a value is set, later changes in the parent
	 * are not seen here.
	 */
	public Long getAppId() throws Exception
	{
		if(appId == null)
			appId = getMainContext().getAppId();
		
		return appId;
	}
	
	public void setAppId(Long appId)
	{
		this.appId = appId;
	}
	
	
	/**
	 * Falls back to the parent's status on every call while no status is set here, without storing
	 * it.
	 */
	public String getStatus()
	{
		if(status == null)
		{
			return getMainContext().getStatus();
		}
		return this.status;
		
	}
	
	public void setStatus(String status)
	{
		this.status = status;
	}
	
	/**
	 * Resolves the user id from the email on each call. Membership is then checked against the
	 * application id of the parent's ZCResource, not against getAppId(). Returns false when the
	 * email maps to no user id.
	 */
	public boolean isAppUser() throws Exception
	{
		Long userID = ZCAccountUsers.getInstance().getUserIdFromEmailid(getEmailString());
		if (userID != null)
		{
			return AppUserHelperImpl.getInstance().isAppUser(getMainContext().getZCResource().getApplicationId(), (userID));
		}
		return Boolean.FALSE;	
	}
	
	public void setProfileName(String profileName)
	{
		this.profileName = profileName;
	}
	
	public void setRoleName(String roleName)
	{
		this.roleName = roleName;
	}
	
	public void setIsZohoUser(boolean isZohoUser)
	{
		this.isZohoUser = isZohoUser;
	}
	
	/**
	 * Unlike the other lazy getters, this one does not store the looked-up id, so every call while
	 * userId is null repeats the email lookup.
	 */
	public Long getUserId() throws Exception
	{
		if(userId == null)
		{
			return ZCAccountUsers.getInstance().getUserIdFromEmailid(getEmailString());
		}
		
		return userId;
	}
	
	public void setUserId(Long userId)
	{
		this.userId = userId;
	}
	
	public Row getUsersRow()
	{
		return this.usersRow;
	}
	
	public void setUsersRow(Row row)
	{
		this.usersRow = row;
	}
	
	public Row getAppUsersRow()
	{
		return this.appUsersRow;
	}
	
	public void setAppUsersRow(Row row)
	{
		this.appUsersRow = row;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	public void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}

	public String getFirstName()
	{
		return firstName;
	}

	public void setFirstName(String firstName)
	{
		this.firstName = firstName;
	}

	public String getLastName()
	{
		return lastName;
	}

	public void setLastName(String lastName)
	{
		this.lastName = lastName;
	}
	
	public String getModifiedEmailId()
	{
		return this.modifiedEmailId;
	}
	
	public void setModifiedEmailId(String modifiedEmailId)
	{
		this.modifiedEmailId = modifiedEmailId;
	}
	private boolean isUserPersentInOtherOrg=false;
	
	public void setUserPersentInOtherOrg(boolean isUserPersentInOtherOrg)
	{
		this.isUserPersentInOtherOrg = isUserPersentInOtherOrg;
	}

	public boolean isUserPersentInOtherOrg()
	{
		return this.isUserPersentInOtherOrg;
	}
	
	private boolean isUserPersentInSameOrg=false;
	
	public void setUserPersentInSameOrg(boolean isUserPersentInSameOrg)
	{
		this.isUserPersentInSameOrg = isUserPersentInSameOrg;
	}

	public boolean isUserPersentInSameOrg()
	{
		return this.isUserPersentInSameOrg;
	}


	public void setIsCreatorUser(boolean isCreatorUser)
	{
		this.isCreatorUser=isCreatorUser;
	}

	public boolean isCreatorUser ()
	{
		return this.isCreatorUser;
	}
	
	private boolean isAddedAsConfirmedUser = false;
	public boolean isAddedAsConfirmedUser()
	{
		return isAddedAsConfirmedUser;
	}
	public void setAddedAsConfirmedUser(boolean addedAsConfirmedUser)
	{
		this.isAddedAsConfirmedUser = addedAsConfirmedUser;
	}
	
}
