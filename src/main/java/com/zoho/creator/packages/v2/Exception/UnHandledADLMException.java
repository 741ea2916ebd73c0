/*
 * Wraps an unexpected exception as an ADLMPublishException with no app id or version, the
 * UNHANDLED log tag, and the generic PUBLISH message. ADLMEngineException flags any instance of it
 * as unexpected.
 */
package com.zoho.creator.packages.v2.Exception;

import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;

/**
 * <h3>UnHandledADLMException</h3> Represents unexpected errors in package.
 */

public class UnHandledADLMException extends RuntimeException implements ADLMPublishException {
	private final Exception actualException;

	public static UnHandledADLMException getInstance(Exception e) {
		return new UnHandledADLMException(e);
	}

	public UnHandledADLMException(Exception e) {
		actualException = e;
	}

	@Override
	public Long getTargetAppId() {
		return null;
	}

	@Override
	public String getVersionNo() {
		return null;
	}

	@Override
	public String getDetailedErrorMessage() {
		// Null details send getErrorMessage straight to the PUBLISH text without a suffix.
		return ADLMError.PUBLISH.getErrorMessage(null);
	}

	@Override
	public Exception getActualException() {
		return actualException;
	}

	@Override
	public String getLogTag() {
		return ADLMLogUtil.ADLMLoggerErrPrefix.UNHANDLED.toString();
	}
}
