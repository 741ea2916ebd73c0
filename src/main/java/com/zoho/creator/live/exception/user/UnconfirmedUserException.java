/*
 * User error for an unconfirmed user, identified by a numeric id, a user name, or both, with every
 * constructor deferring to the parent.
 */
package com.zoho.creator.live.exception.user;

import com.zoho.creator.live.exception.general.UserException;

public class UnconfirmedUserException extends UserException {
	
	public UnconfirmedUserException(Long zuid) {
		super(zuid);
	}

	public UnconfirmedUserException(String userName) {
		super(userName);
	}
	
	public UnconfirmedUserException(String userName, String zuid) {
		super(userName, zuid);
	}
}
