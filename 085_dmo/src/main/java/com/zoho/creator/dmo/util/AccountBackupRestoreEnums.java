/*
 * Groups two enums: a success-or-failure status and four account population types.
 */
package com.zoho.creator.dmo.util;

public class AccountBackupRestoreEnums {
	
	public static enum Status
	{
		SUCCESS,
		FAILURE;
	}
	
	public static enum AccountPopulationType
	{
		OLD_POPULATION,
		NEW_POPULATION_C4,
		NEW_POPULATION_C5,
		NEW_POPULATION_C4_C5;
		
	}

}
