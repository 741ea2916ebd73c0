/*
 * Turns any exception thrown to the tool into one RuntimeException holding an ADLMEngineException,
 * so callers read the package key, app id, version, message, cause and log tag the same way. An
 * ADLMEngineException is kept as it is and its unexpected flag reused. Any other exception is
 * wrapped in an UnHandledADLMException with no package key and is always flagged unexpected.
 */
package com.zoho.creator.packages.v2.Exception;

/**
 * <h3>ADLMToolException</h3> ADLMToolException wraps any exception for the
 * tool, treating anything other than an ADLMEngineException as unexpected.
 */
public class ADLMToolException extends RuntimeException {
	private final ADLMEngineException exception;
	private final boolean isUnExpectedException;

	private ADLMToolException(Exception e) {
		if (e instanceof ADLMEngineException) {
			exception = (ADLMEngineException) e;
			isUnExpectedException = exception.isUnexpectedEngineException();
		} else {
			// The package key is null, so getPackageKey returns null for wrapped exceptions of
			// other types.
			exception = ADLMEngineException.getInstance(null, UnHandledADLMException.getInstance(e));
			isUnExpectedException = true;
		}

	}

	public static ADLMToolException getInstance(Exception e) {
		return new ADLMToolException(e);
	}

	public String getPackageKey() {
		return exception.getPackageKey();
	}

	public Long getTargetAppId() {
		return exception.getTargetAppId();
	}

	public String getVersionNo() {
		return exception.getVersionNo();
	}

	public String getDetailedErrorMessage() {
		return exception.getDetailedErrorMessage();
	}

	/**
	 * Set in the constructor from the same source as isUnexpectedEngineException, so in both
	 * branches the two return the same value.
	 */
	public boolean isUnexpectedToolException() {
		return isUnExpectedException;
	}

	public boolean isUnexpectedEngineException() {
		return exception.isUnexpectedEngineException();
	}

	public Exception getActualException() {
		return exception.getActualException();
	}

	public String getLogTag() {
		return exception.getLogTag();
	}
}
