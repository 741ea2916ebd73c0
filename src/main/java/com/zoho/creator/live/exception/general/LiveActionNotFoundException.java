/*
 * Signals that a requested live action was not found, putting the action name into the interceptor
 * exception message.
 */
package com.zoho.creator.live.exception.general;

public class LiveActionNotFoundException extends InterceptorException {
	public LiveActionNotFoundException(String liveAction) {
		setMessage("The requested live action is not found : " + liveAction);
	}
}
