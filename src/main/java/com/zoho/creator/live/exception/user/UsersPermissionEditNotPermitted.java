/*
 * A UserException built from a user's zuid alone, adding no behavior of its own.
 */
package com.zoho.creator.live.exception.user;

import com.zoho.creator.live.exception.general.UserException;

public class UsersPermissionEditNotPermitted extends UserException{

	public UsersPermissionEditNotPermitted(Long zuid) {
		super(zuid);
	}

}
