/*
 * User error for a missing user; it also accepts a name together with a Long id, and every
 * constructor defers to the parent.
 */
package com.zoho.creator.live.exception.user;

import com.zoho.creator.live.exception.general.UserException;

public class UserNotFoundException extends UserException {
	
	public UserNotFoundException(Long zuid) {
		super(zuid);
	}

	public UserNotFoundException(String userName) {
		super(userName);
	}
	
	public UserNotFoundException(String userName, String zuid) {
		super(userName, zuid);
	}
	
	public UserNotFoundException(String userName, Long zuid) {
		super(userName, zuid);
	}
}
