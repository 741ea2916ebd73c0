/*
 * Holds the JSON key strings that the user-creation handlers read from an incoming resource
 * object.
 */
package com.zoho.creator.authz.internal.adminapi.constants;

public class UsersConstants {

	public static final String EMAIL_ID = "email_id";
	public static final String NOTIFY_MAIL = "notify_mail";
	public static final String NAME = "name";
	public static final String IS_ADMINISTRATOR = "is_administrator";
	public static final String IS_FLOW_ADMIN = "isflowadmin";
}
