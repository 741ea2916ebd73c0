package com.zoho.creator.userdatasync;

public class UserRecordSyncUtil {
	public static void addRecord(Object[] valueObject) 
	{
	}

	/**
	 * addRecord keeps no sync rows, so an account has none to remove.
	 */
	public static void deleteUserRecordSync(Long accountId) 
	{
	}

	/**
	 * Always returns a new empty buffer; neither argument is read.
	 */
	public static StringBuffer userDataSyncFailure(Long accountId, StringBuffer resultContent) 
	{
		return new StringBuffer();
	}
}
