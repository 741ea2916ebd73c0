/*
 * Unchecked exception with a message and an optional sub error code, left null by the one-argument
 * constructor.
 */
package com.zoho.creator.ai.exception;

@SuppressWarnings("serial")
public class AIException  extends RuntimeException
{
	String subErrorCode;
	public AIException(String message) 
	{
	    super(message);
	}
	public AIException(String message, String err_code) 
	{
	    super(message);
	    this.subErrorCode = err_code;
	}
	public String getSubErrorCode() 
	{
	    return subErrorCode;
	}	  
}
