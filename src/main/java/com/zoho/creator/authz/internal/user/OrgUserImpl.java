/*
 * Mutable bean extending UserImpl with an org user's invitation status, role, activity status,
 * three account permission sets and a map of Creator app privileges. Each getter returns the
 * stored reference and each setter stores the given one without copying or defaults, so a field
 * never set reads as null. Only getName holds logic, preferring the explicitly set name over the
 * inherited one.
 */
package com.zoho.creator.authz.internal.user;

import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;

import java.util.EnumSet;
import java.util.Map;

public class OrgUserImpl extends UserImpl implements OrgUser 
{
	private User.InvitationStatus invitationStatus;
	private Role role;
	private User.ActivityStatus activityStatus;
	/**
	 * The plain, include and exclude permission sets are separate fields; nothing in this class
	 * derives one set from another.
	 */
	private EnumSet<Permission> accountPermissions;
	/**
	 * These two fields are protected while the rest are private, so subclasses can read and assign
	 * the include and exclude sets directly.
	 */
	protected EnumSet<Permission> includeAccountPermissions;
	protected EnumSet<Permission> excludeAccountPermissions;
	/**
	 * The caller's map is stored as is, so later changes to that map show through
	 * getCreatorAppPrivileges.
	 */
	private Map<Long, OrgUser.Creator.AppPrivilege> creatorAppPrivileges;
	/**
	 * Full name as given; when unset the name is built from first and last name.
	 */
	private String name;

	@Override
	public String getName()
	{
		// An empty string counts as unset: with name "" the result is super.getName(), and with
		// name "Ann" it is "Ann".
		return (name != null && !name.isEmpty()) ? name : super.getName();
	}

	public void setName(String name)
	{
		this.name = name;
	}

	@Override
	public User.InvitationStatus getInvitationStatus()
	{
		return invitationStatus;
	}

	public void setInvitationStatus(User.InvitationStatus invitationStatus)
	{
		this.invitationStatus = invitationStatus;
	}

	@Override
	public Role getRole()
	{
		return role;
	}

	public void setRole(Role role)
	{
		this.role = role;
	}

	@Override
	public User.ActivityStatus getActivityStatus()
	{
		return activityStatus;
	}
	
	public void setActivityStatus(User.ActivityStatus activityStatus)
	{
		this.activityStatus = activityStatus;
	}

	@Override
	public EnumSet<Permission> getAccountPermissions()
	{
		return accountPermissions;
	}

	@Override
	public EnumSet<Permission> getIncludeAccountPermissions() 
	{
		return includeAccountPermissions;
	}

	@Override
	public EnumSet<Permission> getExcludeAccountPermissions() 
	{
		return excludeAccountPermissions;
	}
	
	public void setAccountPermissions(EnumSet<Permission> accountPermissions) 
	{
		this.accountPermissions = accountPermissions;
	}
	
	/**
	 * The parameter shares its name with the one in setAccountPermissions, but this setter writes
	 * includeAccountPermissions.
	 */
	public void setIncludeAccountPermissions(EnumSet<Permission> accountPermissions) 
	{
		this.includeAccountPermissions = accountPermissions;
	}
	
	public void setExcludeAccountPermissions(EnumSet<Permission> accountPermissions) 
	{
		this.excludeAccountPermissions = accountPermissions;
	}
	
	@Override
	public Map<Long, OrgUser.Creator.AppPrivilege> getCreatorAppPrivileges()
	{
		return creatorAppPrivileges;
	}
	
	public void setCreatorAppPrivileges(Map<Long, OrgUser.Creator.AppPrivilege> creatorAppPrivileges)
	{
		this.creatorAppPrivileges = creatorAppPrivileges;
	}

}
