package com.zoho.creator.recordsummary.exception;

import java.util.ArrayList;
import java.util.List;

/**
 * Raised when a record summary template refers to something the form does not have. The error
 * code gives the message key; the arguments fill it.
 */
public class TemplateValidateException extends Exception {

	private static final String GENERAL_ERROR_KEY = "recordsummary.template.invalid";

	public enum TemplateValidateErrorCode {
		FIELD_MISSING("recordsummary.template.field.missing");

		private final String messageKey;

		TemplateValidateErrorCode(String messageKey) {
			this.messageKey = messageKey;
		}

		public String getMessageKey() {
			return messageKey;
		}
	}

	private final TemplateValidateErrorCode errorCode;
	private final List<String> errorArgs;

	public TemplateValidateException(TemplateValidateErrorCode errorCode, List<String> errorArgs) {
		super(errorCode.getMessageKey() + " " + errorArgs);
		this.errorCode = errorCode;
		this.errorArgs = errorArgs != null ? errorArgs : new ArrayList<>();
	}

	public String getErrorMessageDetails() {
		return errorCode.getMessageKey();
	}

	public List<String> getErrorArgs() {
		return errorArgs;
	}

	public static String getGeneralErrorMessageDetails() {
		return GENERAL_ERROR_KEY;
	}
}
