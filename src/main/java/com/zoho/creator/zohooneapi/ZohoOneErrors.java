/*
 * Constants that pair numeric error codes with message keys or texts for this API's error
 * responses.
 */
package com.zoho.creator.zohooneapi;

public class ZohoOneErrors
{
	public static final String CANT_ADD_INACTIVE_USERS = "cannot_add_inactive_user";

	/**
	 * Several names share 409, so the code alone does not tell these conflicts apart.
	 */
	public static final int RESOURCE_ALREADY_PRESENT = 409;
	
	public static final int USERS_LIMIT_EXCEEDED = 405;
	public static final String USERS_LIMIT_EXCEEDED_MSG = "maximum_user_limit_exceeded";
	
	public static final int USER_ALREADY_PRESENT = 409;
	public static final String USER_ALREADY_PRESENT_MSG = "Email address is already used.";
	
	public static final int REINVITE_LIMIT_EXCEEDED = 432;
	
	public static final int RESOURCE_NOT_FOUND = 404;
	
	public static final int ACCOUNT_ALREADY_PRESENT = 409;

	public static final int INVALID_FILE = 400;
}
