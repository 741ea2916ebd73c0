package com.adventnet.appcreator.populate;

public class WelNotificationException extends RuntimeException
{
	Exception exception = null;
	
	public WelNotificationException(String message, Exception exception)
	{
		// The cause is the wrapped exception itself. A null
		// exception leaves the cause unset.
		super(message, exception);
		this.exception = exception;
	}
}
