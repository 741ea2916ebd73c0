/*
 * Plain member level that carries its profile id, an optional role id and an active flag; it is
 * not a Maintainer.
 */
package com.zoho.creator.metaobject.zcaccount.appaccess;

public class AppMember extends AbstractAppAccessPermission
{
	private final long profileId;
	private final Long roleId;
	/**
	 * profileId is a primitive long, so passing a null Long here throws NullPointerException
	 * during unboxing.
	 */
	public AppMember(long profileId, Long roleId, boolean isActive) {
		super(isActive);
		this.profileId = profileId;
		this.roleId = roleId;
	}
	public Long getProfileId() {
		return this.profileId;
	}

	public Long getRoleId() {
		return this.roleId;
	}
}
