package com.zoho.creator.dmo.unittest.appdeletion.bean;

import com.zoho.creator.dmo.delete.DeleteAppParams;

/**
 * Bean contract for the app-deletion test; deleteBackupFiles removes what appDeletionUnitTest
 * creates.
 */
public interface AppDeletionTestBean {

	/**
	 * Performs the actual deletion operation.
	 */
	public void testDelete(DeleteAppParams deleteAppParams) throws Exception;
	
	/**
	 * Unit-tests deletion operation by taking account-level backup before and after the deletion and comparing their contents.
	 */
	public void appDeletionUnitTest() throws Exception;
	
	/**
	 * Deletes the backup files formed during unit-test.
	 */
	public void deleteBackupFiles() throws Exception;
}
