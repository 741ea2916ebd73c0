/*
 * Represents a package installation failure as a HandledADLMException. Both constructors are
 * package-private, so other code creates instances only through the static getInstance factories.
 * Each failure also carries a log key that can be changed after creation.
 */
package com.zoho.creator.packages.v2.Exception;

import com.zoho.workengine.parser.exception.PopulateException;

public class InstallationException extends HandledADLMException {
	
	/**
	 * Starts as the literal "logKey" until setLogKey replaces it, so getLogKey never returns null
	 * unless null is set explicitly.
	 */
	private String pkgLogKey = "logKey";
	
	InstallationException(String customMessage, Exception exception, Long pkgID, ADLMError adlmErrorCode, ErrorDetails errorDetails) {
		super(customMessage, exception, pkgID, adlmErrorCode, errorDetails);
	}

	public static InstallationException getInstance(String customMessage, Exception exception, Long pkgID, ADLMError adlmErrorCode, ErrorDetails errorDetails) {
		return new InstallationException(customMessage, exception, pkgID, adlmErrorCode, errorDetails);
	}
	
	InstallationException(String customMessage, Exception exception, Long pkgID, String specificMessage) {
		super(customMessage, exception, pkgID, specificMessage);
	}

	public static InstallationException getInstance(String customMessage, Exception exception, Long pkgID, String specificMessage) {
		return new InstallationException(customMessage, exception, pkgID, specificMessage);
	}
	
	/**
	 * Adapts a PopulateException: it becomes the cause, and its getOnlyMessage text becomes the
	 * specific message, using the four-argument constructor.
	 */
	public static InstallationException getInstance(String customMessage, Long pkgID, PopulateException populateException) {
		return new InstallationException(customMessage, populateException, pkgID, populateException.getOnlyMessage());
	}

	public String getLogKey() {
		return pkgLogKey ;
	}

	public void setLogKey(String pkgLogKey) {
		this.pkgLogKey = pkgLogKey;
	}
}
