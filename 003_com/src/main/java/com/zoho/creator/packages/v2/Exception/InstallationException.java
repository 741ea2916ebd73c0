/*
 * Exception for installation failures that passes a tag, cause, user id and either an error object
 * with details or a plain message to HandledADLMException, and carries a settable log key.
 */
package com.zoho.creator.packages.v2.Exception;

import com.zoho.workengine.parser.exception.PopulateException;

public class InstallationException extends HandledADLMException{

	/**
	 * Returned by getLogKey as "logKey" until setLogKey replaces it.
	 */
	private String pkgLogKey = "logKey";
	
	/**
	 * Package-private, so code outside this package builds instances through the static
	 * getInstance factories.
	 */
	InstallationException(String tag, Exception ex, Long userId, ADLMError adlmError, ErrorDetails errorDetails)
	{
		super(tag, ex, userId, adlmError, errorDetails);
	}
	
	public static InstallationException getInstance(String tag, Exception ex, Long userId, ADLMError adlmError, ErrorDetails errorDetails)
	{
		return new InstallationException(tag, ex, userId, adlmError, errorDetails);
	}
	
	InstallationException(String tag, Exception ex, Long userId, String errorMessage)
	{
		super(tag, ex, userId, errorMessage);
	}

	public static InstallationException getInstance(String tag, Exception ex, Long userId, String errorMessage)
	{
		return new InstallationException(tag, ex, userId, errorMessage);
	}
	
	public static InstallationException getInstance(String tag, Long userId,PopulateException pe) {
		// The PopulateException serves as both the cause and, through getOnlyMessage, the error
		// message.
		return new InstallationException(tag, pe, userId, pe.getOnlyMessage());
	}

	public String getLogKey() {
		return pkgLogKey;
	}

	public void setLogKey(String pkgLogKey) {
		this.pkgLogKey = pkgLogKey;
	}

	
	
}
