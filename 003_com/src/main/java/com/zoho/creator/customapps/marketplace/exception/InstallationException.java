/*
 * An unchecked exception that carries one ErrorCode, whose message template becomes the exception
 * message. The two-argument constructor formats the template with the given value as its only
 * argument, for templates that name the app, and the one-argument constructor uses the template as
 * it stands.
 */
package com.zoho.creator.customapps.marketplace.exception;

import com.zoho.creator.edit.util.ZohoCreatorUtil;

public class InstallationException extends RuntimeException {
	private final ErrorCode errorCode;

	/**
	 * The message is the raw template, so a code whose text holds {0} keeps that placeholder as
	 * written.
	 */
	public InstallationException(ErrorCode errorCode) {
		super(errorCode.getMessage());
		this.errorCode = errorCode;
	}

	public InstallationException(ErrorCode errorCode, String value) {
		super(ZohoCreatorUtil.getFormattedString(new Object[]{value}, errorCode.getMessage()));
		this.errorCode = errorCode;
	}

	/**
	 * Each constant pairs a numeric code with the message text the install error view shows.
	 */
	public enum ErrorCode {
		APP_ALREADY_INSTALLED(501, "This application {0} is already installed in your account under the Solutions tab."),
		SUBSCRIPTION_EXPIRED(502, "Please complete the Marketplace subscription to install this application."),
		NOT_PERMITTED(503, "You cannot install the application {0}. Contact your super admin for further assistance."),
		NOT_A_C6_ACCOUNT(504, "The app you are trying to install is not compatible with the current version (Creator 5). Please upgrade to the latest version (Creator 6) to install the app."),
		APP_NAME_ALREADY_IN_USE(505, "The application name {0} is already in use. Please rename the existing application in your account and retry.");

		final int code;
		final String message;

		ErrorCode(int code, String message) {
			this.code = code;
			this.message = message;
		}
		
		public String getMessage() {
			return message;
		}
	}

	public ErrorCode getErrorCode() {
		return errorCode;
	}
}
