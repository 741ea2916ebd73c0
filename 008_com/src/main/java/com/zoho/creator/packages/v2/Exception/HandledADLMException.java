/*
 * Publish exception whose message comes from one of two sources, depending on which constructor
 * built it: an ADLMError with its ErrorDetails, or a ready-made message string. The version number
 * is read from the ErrorDetails and is null when no details exist.
 */
package com.zoho.creator.packages.v2.Exception;

public class HandledADLMException extends ADLMPublishException {
	
	protected ADLMError errorType;
	protected ErrorDetails errorDetails;
	protected String ds_error_message;

	HandledADLMException (String tag, Exception e, Long targetAppId, ADLMError errorType, ErrorDetails errorDetails) {
		super(tag, e, targetAppId);
		this.errorType = errorType;
		this.errorDetails = errorDetails;
	}

	HandledADLMException (String tag, Exception e, Long targetAppId, String ds_error_message) {
		super(tag, e, targetAppId);
		this.ds_error_message = ds_error_message;
	}

	public ErrorDetails getErrorDetails() {
		return errorDetails;
	}

	@Override
	public String getVersionNo() {
		if (errorDetails == null)
			return null;

		return errorDetails.versionNo;
	}

	@Override
	protected String constructErrorMessage() {
		
		// errorType is checked first, so when it is set any direct message is ignored. The fixed
		// text is returned only when neither source is set.
		if (errorType != null)
			return errorType.getErrorMessage(errorDetails);

		if (ds_error_message != null)
			return ds_error_message;

		return "Error details not available";
	}
	
}
