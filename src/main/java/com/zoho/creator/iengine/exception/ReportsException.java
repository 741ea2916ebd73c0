/*
 * Wraps a ServerException from the reports client and forwards the action, error code, HTTP
 * status, message, request URI and string form to it. The constants are known server error codes
 * that callers can compare with getErrorCode.
 */
package com.zoho.creator.iengine.exception;

import com.adventnet.zoho.client.report.ServerException;

public class ReportsException extends Exception 
{
	public static final int DB_ALREADY_EXISTS  = 7101;
	public static final int COLUMN_NOT_PRESENT = 7107;
	public static final int VIEW_NOT_PRESENT   = 7105;
	public static final int VIEW_NOT_PRESENT1  = 7106;
	private ServerException serverExcp = null;
	
	/**
	 * No message is passed to the superclass; getMessage and toString read from se instead. A null
	 * se makes every forwarding accessor throw NullPointerException.
	 */
	public ReportsException( ServerException se )  
	{
		serverExcp = se;
	}

	public String getAction(){
		return serverExcp.getAction();
	}
	
	public int getErrorCode(){
		return serverExcp.getErrorCode();
	}

	public int getHttpStatusCode(){
		return serverExcp.getHttpStatusCode();
	}
	
	public String getMessage(){
		return serverExcp.getMessage();
	}
	
	public String getRequestURI(){
		return serverExcp.getRequestURI();
	}

	public String toString(){
		return serverExcp.toString();
	}
}
