/*
 * Member policy for a confirmed member: when the user limit is reached the user is not added as
 * inactive, and validation failures throw.
 */
package com.zoho.creator.authz.internal.zohoone.ZohoOneMember;

import com.zoho.creator.authz.userbeanexecutor.context.upsertuser.MultipleAppUserSharingContext;
import com.zoho.creator.authz.userbeanexecutor.context.upsertuser.UserSharingContext;
import com.zoho.creator.authz.zohoone.ZohoOneMember;

public class ZohoOneConfirmedMember implements ZohoOneMember  {

	private UserSharingContext zOOrgUserBaseContext;
	
	public ZohoOneConfirmedMember(MultipleAppUserSharingContext baseContext) {
		this.zOOrgUserBaseContext = baseContext;
	}

	/**
	 * The pending member returns TRUE here instead.
	 */
	public Boolean canAddAsInactiveIfLimitReached() {
		return Boolean.FALSE;
	}

	public Boolean canThrowExceptionOnValidation() {
		return Boolean.TRUE;
	}

}
