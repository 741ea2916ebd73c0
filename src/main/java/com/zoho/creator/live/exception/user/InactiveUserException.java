/*
 * User error for an inactive user, identified by a numeric id, a user name, or both, with every
 * constructor deferring to the parent.
 */
package com.zoho.creator.live.exception.user;

import com.zoho.creator.live.exception.general.UserException;

public class InactiveUserException extends UserException {
	
	public InactiveUserException(Long zuid) {
		super(zuid);
	}

	public InactiveUserException(String userName) {
		super(userName);
	}
	
	public InactiveUserException(String userName, String zuid) {
		super(userName, zuid);
	}
}
