/*
 * Holds the AccountType enum, which ties each workspace account type to a numeric code and a
 * hidden-org-account flag; fromIntValue turns a stored code back into its constant.
 */
package com.zoho.creator.authz.workspace;

public class Workspace
{
	public enum AccountType
	{
		CREATOR (1, false),
		CONNECT_HIDDEN (3, true),
		CREATOR_PLATFORM_DEVELOPER (8, false),
		CREATOR_PLATFORM_CLIENT (10, false),
		CREATOR_PLATFORM_BOOKINGS (12, false),
		CREATOR_PLATFORM_EXTENSION (14, false),
		CREATOR_SOLUTIONS_PAYROLL_CLIENT (15, false),
		CREATOR_SOLUTIONS_PROCUREMENT_CLIENT (16, false);
		
		private final int intValue;
		private final boolean isHiddenOrgAccount;
		
		private AccountType(int intValue, boolean isHiddenOrgAccount)
		{
			this.intValue = intValue;
			this.isHiddenOrgAccount = isHiddenOrgAccount;
		}
		
		public int getIntValue()
		{
			return intValue;
		}
		
		public boolean isHiddenOrgAccount()
		{
			return isHiddenOrgAccount;
		}
		
		/**
		 * Scans the constants in declaration order and returns the first with a matching code; an
		 * unknown code, such as 2, throws IllegalArgumentException rather than returning null.
		 */
		public static AccountType fromIntValue(int intValue)
		{
			for (AccountType accountType : values())
			{
				if (accountType.intValue == intValue)
				{
					return accountType;
				}
			}
			
			throw new IllegalArgumentException("Invalid int value: " + intValue);
		}
	}
}
