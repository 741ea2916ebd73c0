/*
 * Unchecked exception that keeps the given exception in a field but passes that exception's cause,
 * not the exception itself, up as the cause.
 */
package com.adventnet.appcreator.populate;

public class WelNotificationException extends RuntimeException
{
	Exception exception = null;
	
	public WelNotificationException(String message, Exception exception)
	{
		super(message, exception.getCause());
		this.exception = exception;
	}
}
