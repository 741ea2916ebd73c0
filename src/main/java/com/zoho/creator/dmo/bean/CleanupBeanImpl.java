/*
 * Cleanup bean that passes app and account deletion work on to AppDeletion, the shared
 * DeletionAdapter, CleanupManager and the split job classes. Account cleanup picks between a
 * direct data deletion and a split job, depending on whether AccountDeletionUtil reports any apps
 * still to delete. The split job path builds an ACCOUNT_DELETION job stamped with the current time
 * and registers it through SplitJobManager.
 */
package com.zoho.creator.dmo.bean;

import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.creator.dmo.adapter.DeletionAdapter;
import com.zoho.creator.dmo.adapter.DeletionAdapterImpl;
import com.zoho.creator.dmo.delete.AccountDeletionSplitJob;
import com.zoho.creator.dmo.delete.AppDeletion;
import com.zoho.creator.dmo.delete.DeleteAppParams;
import com.zoho.creator.dmo.job.SplitJobEnums;
import com.zoho.creator.dmo.manager.CleanupManager;
import com.zoho.creator.dmo.manager.SplitJobManager;
import com.zoho.creator.dmo.util.AccountDeletionUtil;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.SplitJobUtil;

import java.util.ArrayList;
import java.util.Set;

public class CleanupBeanImpl implements CleanupBean {

	/**
	 * One adapter instance, taken when the class loads and shared by every bean instance.
	 */
	private static DeletionAdapter deletionAdapter = DeletionAdapterImpl.getInstance();
	
	
	@Override
	public void doAppDeletion(DeleteAppParams params) throws Exception {
		// Builds an AppDeletion for these params and runs it at once.
		AppDeletion appDeletion = AppDeletion.getInstance(params);
		appDeletion.doDelete();
	}
	
	/**
	 * Also the route scheduleAccountDeletionSplitJob uses to register its job.
	 */
	public void createAccountDeletionSplitJob(AccountDeletionSplitJob accountDeletionSplitJob) throws Exception {
		SplitJobManager.createSplitJob(accountDeletionSplitJob);
	}
	
	
	@Override
	public void fillAppDataDeletionDetails(Long appId, Set<String> relTableNames, Set<String> formTableNames, ArrayList<String> compositeTableDetails) throws Exception {
		deletionAdapter.fillAppDataDeletionDetails(appId, relTableNames, formTableNames, compositeTableDetails);
	}
	
	@Override
	public void updateSplitJobStatus(AccountDeletionSplitJob accountDeletionSplitJob) throws Exception {
		SplitJobUtil.updateSplitJobStatus(accountDeletionSplitJob);
	}
	
	@Override
	public void doAppDeletionPreProcess(DeleteAppParams deleteAppParams) throws Exception {
		AppDeletion.doPreDeletionProcess(deleteAppParams);
	}
	
	@Override
	public void doZiaModelDeletion(Long appId) throws Exception {
		deletionAdapter.doZiaModelDeletion(appId);
	};
	
	@Override
	public void doAppMetaDeletion(DeleteAppParams params) throws Exception {
		AppDeletion.doMetaDeletion(params);
	}
	
	@Override
	public void doAppDataDeletion(Set<String> formTableNames, Set<String> relTableNames, ArrayList<String> compositeTableDetailst) throws Exception {
		// Takes form tables before relation tables, the reverse of fillAppDataDeletionDetails, so
		// arguments must be swapped when passing on sets it filled.
		deletionAdapter.doAppDataDeletion(formTableNames, relTableNames, compositeTableDetailst);
	}

	public void doAccountDataDeletion(Long scopeId, AppBackupRestoreEnums.AccountDeletionSource accountDeletionSource) throws Exception {
		CleanupManager.doAccountDeletion(scopeId, accountDeletionSource);
	}
	
	@Override
	public void handleAccountCleanup(EDiscoveryRequest request) throws Exception {
		// No apps left to delete means the account data can be scheduled for deletion directly;
		// otherwise a split job is created carrying the request.
		if (AccountDeletionUtil.getAppIdsForDeletion().isEmpty()) {
			CleanupManager.scheduleAccountDataDeletion(request);
		} else {
			scheduleAccountDeletionSplitJob(request);
		}
	}
	
	@Override
	public void scheduleAccountDeletionJob() throws Exception {
		// Same choice as handleAccountCleanup, but with no request, so the split job gets a null
		// request.
		if (AccountDeletionUtil.getAppIdsForDeletion().isEmpty()) {
			CleanupManager.scheduleAccountDataDeletionJob();
		} else {
			scheduleAccountDeletionSplitJob(null);
		}
	}
	
	/**
	 * The request may be null when called from scheduleAccountDeletionJob; the added time is the
	 * current epoch milliseconds.
	 */
	private void scheduleAccountDeletionSplitJob(EDiscoveryRequest request) throws Exception {
		AccountDeletionSplitJob accountDeletionSplitJob = new AccountDeletionSplitJob();
		accountDeletionSplitJob.setEDiscoveryRequest(request);
		accountDeletionSplitJob.setAddedTime(System.currentTimeMillis());
		accountDeletionSplitJob.setJobType(SplitJobEnums.JobType.ACCOUNT_DELETION);
		createAccountDeletionSplitJob(accountDeletionSplitJob);
	}

	
}
