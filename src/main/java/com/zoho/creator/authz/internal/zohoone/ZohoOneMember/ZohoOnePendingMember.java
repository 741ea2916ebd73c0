/*
 * Member policy for a pending member: when the user limit is reached the user may still be added
 * as inactive, and validation failures throw.
 */
package com.zoho.creator.authz.internal.zohoone.ZohoOneMember;

import com.zoho.creator.authz.userbeanexecutor.context.upsertuser.MultipleAppUserSharingContext;
import com.zoho.creator.authz.userbeanexecutor.context.upsertuser.UserSharingContext;
import com.zoho.creator.authz.zohoone.ZohoOneMember;

public class ZohoOnePendingMember implements ZohoOneMember {

	 private UserSharingContext zOOrgUserBaseContext;
	
	 
	public ZohoOnePendingMember(MultipleAppUserSharingContext baseContext) {
		this.zOOrgUserBaseContext = baseContext;
	}

	/**
	 * The confirmed member returns FALSE here instead.
	 */
	public Boolean canAddAsInactiveIfLimitReached() {
		return Boolean.TRUE;
	}

	public Boolean canThrowExceptionOnValidation() {
		return Boolean.TRUE;
	}

}
