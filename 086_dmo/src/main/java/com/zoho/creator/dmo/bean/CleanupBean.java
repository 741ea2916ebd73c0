/*
 * Declares the deletion operations: scheduled or instant app deletion driven by DeleteAppParams,
 * and creation of an account-deletion split job.
 */
package com.zoho.creator.dmo.bean;

import com.zoho.creator.dmo.delete.AccountDeletionSplitJob;
import com.zoho.creator.dmo.delete.DeleteAppParams;

public interface CleanupBean {

	public void doAppDeletion(DeleteAppParams params) throws Exception;

	public void doInstantAppDeletion(DeleteAppParams params) throws Exception;
	
	public void createAccountDeletionSplitJob(AccountDeletionSplitJob accountDeletionSplitJob) throws Exception;
}
