/*
 * Holds the primary role level as the string "1", not a number.
 */
package com.zoho.creator.authz.app.role;

public class RoleConstants {

	public static final String PRIMARY_ROLE_LEVEL = "1";
}
