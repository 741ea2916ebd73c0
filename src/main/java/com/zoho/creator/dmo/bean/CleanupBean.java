/*
 * Declares the deletion operations for single apps and whole accounts. For an app these are
 * pre-processing, metadata, data and model removal; for an account they are creating, updating and
 * scheduling deletion split jobs and the cleanup entry points. Every method may throw a checked
 * Exception.
 */
package com.zoho.creator.dmo.bean;

import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.creator.dmo.delete.AccountDeletionSplitJob;
import com.zoho.creator.dmo.delete.DeleteAppParams;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;

import java.util.ArrayList;
import java.util.Set;

public interface CleanupBean {

	void doAppDeletion(DeleteAppParams deleteAppParam) throws Exception;
	
	void createAccountDeletionSplitJob(AccountDeletionSplitJob accountDeletionSplitJob) throws Exception;
	
	void fillAppDataDeletionDetails(Long appID, Set<String> relTableNames, Set<String> formLinkNames, ArrayList<String> compositeFieldDetailsList) throws Exception; //TODO - need to refactor this method. Because it fill the data into called param. So, it is not a good practice to code like this.
	
	void updateSplitJobStatus(AccountDeletionSplitJob accountDeletionSplitJob) throws Exception;
	
	void doAppDeletionPreProcess(DeleteAppParams deleteAppParam) throws Exception;

	void doZiaModelDeletion(Long appID) throws Exception;

	void doAppMetaDeletion(DeleteAppParams deleteAppParams) throws Exception;

	/**
	 * Takes the same three collections that fillAppDataDeletionDetails receives, so the sets
	 * filled there for one app can be handed here to delete that app's data.
	 */
	void doAppDataDeletion(Set<String> relTableNames, Set<String> formLinkNames, ArrayList<String> compositeFieldDetailsList) throws Exception;
	
	void handleAccountCleanup(EDiscoveryRequest eDiscoveryRequest) throws Exception;
	
    void doAccountDataDeletion(Long qdcSplitJobID, AppBackupRestoreEnums.AccountDeletionSource source) throws Exception;

    void scheduleAccountDeletionJob() throws Exception;
 
}
