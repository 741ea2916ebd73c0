/*
 * Failures of form builder operations, each tied to a numeric code, a default message and an HTTP
 * status. Callers read these three values through the DSResponseCode getters, so every constant
 * can be reported the same way.
 */
package com.zoho.creator.designstudio.modules.form.model;

import com.zoho.creator.designstudio.model.DSResponseCode;

/**
 * Response codes of form builder operations. Codes, messages and HTTP statuses follow the matching
 * constants of PortalPageResponseCode.
 */
public enum FormBuilderResponseCode implements DSResponseCode {

	/**
	 * Retrieval failure is the only constant that reports 502; the other two report 500.
	 */
	CONTENT_RETRIEVAL_FAILED(4, "Failed to retrieve content", 502),

	CONTENT_PROCESSING_FAILED(5, "Failed to process content", 500),

	UNKNOWN_ERROR(14, "An unexpected error occurred", 500);

	private final int code;
	private final String defaultMessage;
	private final int httpStatus;

	/**
	 * Each new constant must pass all three values, which are kept as given and never change.
	 */
	FormBuilderResponseCode(int code, String defaultMessage, int httpStatus) {
		this.code = code;
		this.defaultMessage = defaultMessage;
		this.httpStatus = httpStatus;
	}

	@Override
	public int getCode() {
		return code;
	}

	@Override
	public String getDefaultMessage() {
		return defaultMessage;
	}

	@Override
	public int getHttpStatus() {
		return httpStatus;
	}
}
