/*
 * Pairs a package key with an ADLMPublishException from a package phase and forwards the app id,
 * version, message, cause and log tag to it. It is unchecked and built only through getInstance.
 * It marks itself unexpected when the wrapped error is an UnHandledADLMException.
 */
package com.zoho.creator.packages.v2.Exception;

/**
 * <h3>ADLMEngineException</h3> ADLMEngineException is a wrapper for all
 * handled and unhandled exceptions produced during the package phases along
 * with the package key.
 */
public class ADLMEngineException extends RuntimeException {
	private final String packageKey;
	private final ADLMPublishException publishException;
	private boolean isUnExpectedException = false;

	private ADLMEngineException(String pKey, ADLMPublishException pe) {
		packageKey = pKey;
		// An instanceof test on null is false, so a null pe is not flagged as unexpected.
		if (pe instanceof UnHandledADLMException) {
			isUnExpectedException = true;
		}
		publishException = pe;
	}

	public static ADLMEngineException getInstance(String pKey, ADLMPublishException pe) {
		return new ADLMEngineException(pKey, pe);
	}

	public String getPackageKey() {
		return packageKey;
	}

	public Long getTargetAppId() {
		return publishException.getTargetAppId();
	}

	public String getVersionNo() {
		return publishException.getVersionNo();
	}

	public String getDetailedErrorMessage() {
		return publishException.getDetailedErrorMessage();
	}

	public boolean isUnexpectedEngineException() {
		return isUnExpectedException;
	}

	public Exception getActualException() {
		return publishException.getActualException();
	}

	public String getLogTag() {
		return publishException.getLogTag();
	}
}
