package com.zoho.creator.userdatasync;

public class UserRecordSyncUtil {
	public static void addRecord(Object[] valueObject) 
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
