package com.zoho.creator.authorization.util;

import com.zoho.creator.authorization.accountsetup.SetupPermissions;

/**
 * 
 * 		Checks account setup permissions of a user.
 * 
 * 		Permissions are given as a hexadecimal string holding a bit mask.
 * 
 */

public class AccountSetupUtil 
{	
	/**
	 * 
	 * @param permission
	 * @return if the input permission contains 'Account Setup Access'
	 */
	public static boolean hasAccountSetupAccess(String permission)
	{
		return isPermitted(permission, SetupPermissions.ACCOUNT_SETUP_ACCESS);
	}
	
	/**
	 * 
	 * @param permission
	 * @return if the input permission contains 'Create App Access'
	 */
	public static boolean hasCreateAppAccess(String permission)
	{
		return isPermitted(permission, SetupPermissions.CREATE_APP_ACCESS);
	}
	
	/**
	 * 
	 * @param permission
	 * @return if the input permission contains 'Subscription Access'
	 */
	public static boolean hasSubscriptionAccess(String permission)
	{
		return isPermitted(permission, SetupPermissions.SUBSCRIPTION_ACCESS);
	}
	
	private static boolean isPermitted(String actualPermission, SetupPermissions permissionToCheck)
	{
		// The permission is parsed as hex and every bit of the mask must be set. With "6" (0b110),
		// a mask of 0x2 gives 6&2=2 and passes, while 0x1 gives 0 and fails. Null or non-hex input
		// throws NumberFormatException.
		Integer actPerm = Integer.parseInt(actualPermission, 16);
		return (actPerm&permissionToCheck.getValue().intValue()) == permissionToCheck.getValue().intValue();
	}
}
