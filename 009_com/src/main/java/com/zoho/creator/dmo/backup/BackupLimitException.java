/*
 * Checked IOException carrying two texts: the exception message and a separate message for logs.
 */
package com.zoho.creator.dmo.backup;

import java.io.IOException;

public class BackupLimitException extends IOException
{
	String logMessage;

	public String getLogMessage() 
	{
		return logMessage;
	}
	public BackupLimitException(String logMessage,String errorMessage)
	{
		super(errorMessage);
		this.logMessage = logMessage;
	}
}
