/*
 * Signals a live URL that cannot be accessed, naming the application and the sharing user in the
 * message.
 */
package com.zoho.creator.live.exception.general;

public class UrlNotAccessibleException extends  InterceptorException {
	public UrlNotAccessibleException(String appLinkName, String sharedByUserName) {
		setMessage("The requested live url is not accessible : Application - " + appLinkName + " SharedBy - " + sharedByUserName);
	}
}
