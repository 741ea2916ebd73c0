/*
 * Marks failures while installing components. It carries either an ADLMError with ErrorDetails or
 * a plain datastore message, plus a log key that can be changed.
 */
package com.zoho.creator.packages.v2.Exception;

/**
 * <h3>InstallationException</h3> Thrown when there was an error during
 * installation of component.
 *
 */
public class InstallationException extends HandledADLMException {
	/**
	 * Holds the literal "logKey" until setLogKey replaces it; the setter does no check, so a null
	 * is stored as given.
	 */
	private String pkgLogKey = "logKey";

	InstallationException(String tag, Exception e, Long targetAppId, ADLMError errorType,
			ErrorDetails additionalInfo) {
		super(tag, e, targetAppId, errorType, additionalInfo);
	}

	public static InstallationException getInstance(String tag, Exception e, Long targetAppId, ADLMError errorType,
			ErrorDetails errorDetails) {
		return new InstallationException(tag, e, targetAppId, errorType, errorDetails);
	}

	/**
	 * Leaves errorType null, so getDetailedErrorMessage returns ds_error_message directly.
	 */
	InstallationException(String tag, Exception e, Long targetAppId, String ds_error_message) {
		super(tag, e, targetAppId, ds_error_message);
	}

	public static InstallationException getInstance(String tag, Exception e, Long targetAppId, String ds_error_message) {
		return new InstallationException(tag, e, targetAppId, ds_error_message);
	}

	public String getLogKey() {
		return pkgLogKey;
	}

	public void setLogKey(String s) {
		pkgLogKey = s;
	}
}
