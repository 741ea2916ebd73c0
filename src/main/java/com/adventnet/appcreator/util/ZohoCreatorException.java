/*
 * A checked exception whose getMessage returns its own stored message, which defaults to "Unknown
 * Error" when no message is given.
 */
package com.adventnet.appcreator.util;

public class ZohoCreatorException extends Exception 
{
	private int exceptionType;
	private String message = "Unknown Error";
	private Throwable cause = null;
	public ZohoCreatorException()
	{
	}
	public ZohoCreatorException(String msg)
	{
		this.message = msg;
	}
	public ZohoCreatorException(String msg,Throwable c)
	{
		super(msg, c);
		this.message = msg;
		this.cause = c;
	}
	
	@Override
	public String getMessage()
	{
		return this.message;
	}
}
