/*
 * Role codes as string constants "1" to "5", plus two special email ids taken from
 * DataModelConstants.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.DataModelConstants;

public class Roles {

	public static final String SUPER_ADMIN = "1";
	public static final String ADMIN = "2";
	public static final String DEVELOPER = "3";
	public static final String USER = "4";
	public static final String NO_ACCESS = "5";
	
	public static final String EDIT_SUPPORT = DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID;
	public static final String PUBLIC = DataModelConstants.PUBLIC_USER_EMAILID;
}
