/*
 * Signals that new live mode is off for the user, using a fixed message.
 */
package com.zoho.creator.live.exception.general;

public class NewLiveNotEnabledExeption extends InterceptorException {
	public NewLiveNotEnabledExeption() {
		setMessage("New Live Mode is not enabled for this user");
	}
}
