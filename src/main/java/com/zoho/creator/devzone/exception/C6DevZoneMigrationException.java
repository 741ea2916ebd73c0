/*
 * Checked exception whose text comes from a fixed catalogue of migration error codes. The
 * exception keeps only the resolved message, not the code. Codes whose text contains `{0}` are
 * meant for the varargs constructor, which fills them in.
 */
package com.zoho.creator.devzone.exception;

import java.text.MessageFormat;

public class C6DevZoneMigrationException extends Exception {

	/**
	 * Uses the catalogue text as is, so a `{0}` placeholder stays literal in the message.
	 */
	public C6DevZoneMigrationException(C6DevZoneMigrationErrorCode errorCode) 
	{
		super(errorCode.getMessage());
	}
	
	/**
	 * MessageFormat replaces `{0}` with the first argument, e.g.
	 * `APP_DISTRIBUTION_TYPE_NOT_AVAILABLE` with `42` gives "App Distribution Type not available
	 * for App ID: 42".
	 */
	public C6DevZoneMigrationException(C6DevZoneMigrationErrorCode errorCode, Object ... args) {
		super(MessageFormat.format(errorCode.getMessage(), args));
	}

	public static enum C6DevZoneMigrationErrorCode 
	{
		ACCOUNT_NOT_ELIGIBLE_FOR_C6_DEVZONE_MIGRATION("Account not eligible for C6 Developer Console Migration"),
		ACCOUNT_CLOSED_OR_DELETED("Account is closed or deleted"),
		NOT_A_C5_DEVZONE_ACCOUNT("Not a C5 Developer Console Account"),
		ACCOUNT_ALREADY_IN_C6_VERSION("Account already in C6 Version"),
		APP_DISTRIBUTION_TYPE_NOT_AVAILABLE("App Distribution Type not available for App ID: {0}"),
		CUSTOM_SOLUTIONS_PRESENT_IN_ACCOUNT("Unable to perform this action, Custom Solutions present in the account"),
		PACKAGE_PUBLISH_IS_IN_PROGRESS("An application version is being published, please try after some time"),
		ACCOUNT_MIGRATION_ALREADY_IN_PROGRESS("Account migration already in progress"),
		ACCOUNT_MIGRATION_ALREADY_SCHEDULED("Account migration already scheduled. Job ID: {0}"),
		INTERNAL_SERVER_ERROR("Internal Server Error"),
		UNSUPPORTED_OPERATION("Unsupported Operation")
		;
		
		private final String message;
		
		C6DevZoneMigrationErrorCode(String message)
		{
			this.message=message;
		}
		
		public String getMessage() 
		{
			return this.message;
		}
	}
}
