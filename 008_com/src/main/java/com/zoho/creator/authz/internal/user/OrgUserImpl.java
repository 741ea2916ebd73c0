/*
 * Holds an organization user's invitation status, role, activity status, account permissions and
 * per-application privileges as a mutable bean on top of the base user fields, and exposes each
 * through the OrgUser getters; every field stays null until its setter runs.
 */
package com.zoho.creator.authz.internal.user;

import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;

import java.util.EnumSet;
import java.util.Map;

public class OrgUserImpl extends UserImpl implements OrgUser
{
	private User.InvitationStatus invitationStatus;
	private OrgUser.Role role;
	private User.ActivityStatus activityStatus;
	private EnumSet<Permission> accountPermissions;
	/**
	 * Keyed by a Long id; the setter stores the map it is given and the getter returns that same
	 * reference, so changes a caller makes after setting it show through the getter.
	 */
	private Map<Long, Creator.AppPrivilege> creatorAppPrivileges;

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
	public OrgUser.Role getRole()
	{
		return role;
	}

	public void setRole(OrgUser.Role role)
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

	public void setAccountPermissions(EnumSet<Permission> accountPermissions)
	{
		this.accountPermissions = accountPermissions;
	}

	@Override
	public Map<Long, Creator.AppPrivilege> getCreatorAppPrivileges()
	{
		return creatorAppPrivileges;
	}

	public void setCreatorAppPrivileges(Map<Long, Creator.AppPrivilege> creatorAppPrivileges)
	{
		this.creatorAppPrivileges = creatorAppPrivileges;
	}
}
