/*
 * Provides the entry points for app and account cleanup. Most methods look up a CleanupBean under
 * "CleanupBean-RT" or "CleanupBean-NT", keyed by an owner or scope id, and delegate to it. The
 * scheduling methods create AccountAppDeletionTask or AccountDataDeletionTask entries on the
 * SystemScheduler singleton two seconds ahead, attaching string inputs through addScheduleInput
 * before create. handleAccountCleanup serves eDiscovery requests: reserved workspaces go to the
 * bean, others have public DB entries deleted directly, and the outcome is reported back to the
 * request and to the eDiscovery audit.
 */
package com.zoho.creator.dmo.manager;

import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAudit;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAuditApi;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAuditConstants;
import com.zoho.creator.dmo.bean.CleanupBean;
import com.zoho.creator.dmo.delete.AccountDataDeletionApi;
import com.zoho.creator.dmo.delete.AccountDeletionSplitJob;
import com.zoho.creator.dmo.delete.DeleteAppParams;
import com.zoho.creator.dmo.util.AccountDeletionUtil;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.dmo.util.SplitJobUtil;
import com.zoho.creator.dmo.util.ZCEDiscoveryRequest;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CleanupManager {

	private static final Logger LOGGER = Logger.getLogger(CleanupManager.class.getName());

	public static void doAppDeletion(DeleteAppParams params) throws Exception {
		CleanupBean cleanupBean = (CleanupBean) BeanUtil.lookup("CleanupBean-RT", params.getAppOwnerZuid());
		cleanupBean.doAppDeletion(params);
	}

	/**
	 * The admin zuid comes from AccountDeletionUtil rather than from the caller.
	 */
	public static void doAccountDeletion(Long scopeId, AppBackupRestoreEnums.AccountDeletionSource accountDeletionSource) throws Exception {
		AccountDataDeletionApi accountDataDeletionApi = AccountDataDeletionApi.getInstance(scopeId, AccountDeletionUtil.getAdminZuid(), accountDeletionSource);
		accountDataDeletionApi.doDelete();
	}

	/**
	 * Fills the three caller-supplied collections for the app, which doAppDataDeletion consumes
	 * later. Note the order differs: this takes relation names before form names, while
	 * doAppDataDeletion takes form names first.
	 */
	public static void fillAppDataDeletionDetails(DeleteAppParams deleteAppParams, Set<String> relTableNames, Set<String> formTableNames, ArrayList<String> compositeTableDetails) throws Exception {
		CleanupBean cleanupBean = (CleanupBean) BeanUtil.lookup("CleanupBean-NT", deleteAppParams.getAppOwnerZuid());
		cleanupBean.fillAppDataDeletionDetails(deleteAppParams.getAppId(), relTableNames, formTableNames, compositeTableDetails);
	}

	public static void doDeletionPreProcess(DeleteAppParams deleteAppParams) throws Exception {
		CleanupBean cleanupBean = (CleanupBean) BeanUtil.lookup("CleanupBean-RT", deleteAppParams.getAppOwnerZuid());
		cleanupBean.doAppDeletionPreProcess(deleteAppParams);
	}

	public static void doZiaModelDeletion(Long appId, String scopeId) throws Exception {
		CleanupBean cleanupBean = (CleanupBean) BeanUtil.lookup("CleanupBean-RT", scopeId);
		cleanupBean.doZiaModelDeletion(appId);
	}

	public static void doAppMetaDeletion(DeleteAppParams deleteAppParams) throws Exception {
		CleanupBean cleanupBean = (CleanupBean) BeanUtil.lookup("CleanupBean-RT", deleteAppParams.getAppOwnerZuid());
		cleanupBean.doAppMetaDeletion(deleteAppParams);
	}

	public static void doAppDataDeletion(Set<String> formTableNames, Set<String> relTableNames, ArrayList<String> compositeTableDetails, String scopeId) throws Exception {
		CleanupBean cleanupBean = (CleanupBean) BeanUtil.lookup("CleanupBean-NT", scopeId);
		cleanupBean.doAppDataDeletion(formTableNames, relTableNames, compositeTableDetails);
	}

	public static void updateSplitJobStatus(String scopeId, AccountDeletionSplitJob accountDeletionSplitJob) throws Exception {
		CleanupBean cleanupBean = (CleanupBean) BeanUtil.lookup("CleanupBean-RT", scopeId);
		cleanupBean.updateSplitJobStatus(accountDeletionSplitJob);
	}

	public static void scheduleAccountAppDeletionJob(Long jobId, Long nextAppId) throws Exception {
		// Two seconds ahead, in contrast to the ten-second delay used in SplitJobManager.
		long executionTime = System.currentTimeMillis() + 2000;
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.setTxnTimeOut(-1);
		// The new task id becomes the split job's current task, and NEXT_APP_ID records which app
		// that task processes next.
		long scheduleId = zcSystemSchedule.create("AccountAppDeletionTask", "com.zoho.creator.dmo.task.AccountAppDeletionTask", executionTime);
		//Updating Split Job Task
		SplitJobUtil.updateSplitJobTask(jobId, scheduleId);

		//Updating Next App Id in Account Deletion Job
		UpdateQuery updateQuery = new UpdateQueryImpl("Account_Deletion_Job");
		updateQuery.setUpdateColumn("NEXT_APP_ID", nextAppId);
		updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("Account_Deletion_Job", "JOB_ID"), jobId, 0));
		DataAccess.update(updateQuery);
	}

	public static void scheduleAccountDataDeletionSplitJob(Long jobId) throws Exception {
		// The task carries only the MANUAL_DELETION source; its id becomes the split job's current
		// task.
		Long scheduleId = scheduleAccountDataDeletionJob();
		//Updating Split Job Task
		SplitJobUtil.updateSplitJobTask(jobId, scheduleId);
	}

	public static void scheduleAccountDataDeletion(EDiscoveryRequest request) throws Exception {
		Long executionTime = System.currentTimeMillis() + 2000;
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.setTxnTimeOut(-1);
		// Mutable lists, since the callback URL may be appended below
		List<String> varName = new ArrayList<>(Arrays.asList("REQUESTSOURCE", "EDISCOVERYJOBID", "SERVICE"));
		// Values pair with varName by index, which the loop below relies on. The pairs are
		// REQUESTSOURCE to EDISCOVERY_DELETION, EDISCOVERYJOBID to the job id as a string, and
		// SERVICE to the service name.
		List<String> varValue = new ArrayList<>(Arrays.asList(AppBackupRestoreEnums.AccountDeletionSource.EDISCOVERY_DELETION.toString(),
				String.valueOf(request.getJobID()), request.getServiceName()));
		if(request instanceof ZCEDiscoveryRequest) {
			varName.add("CALLBACKURL");
			varValue.add(((ZCEDiscoveryRequest) request).getCallbackUrl());
		}
		// Inputs are added on the shared scheduler instance before create is called.
		for(int i=0; i<varName.size(); i++) {
			zcSystemSchedule.addScheduleInput(varName.get(i), "STRING", varValue.get(i));
		}
		// The returned task id is not kept, and no split job row is updated, unlike
		// scheduleAccountDataDeletionJob.
		zcSystemSchedule.create("AccountDataDeletionTask", "com.zoho.creator.dmo.task.AccountDataDeletionTask", executionTime);
	}

	public static Long scheduleAccountDataDeletionJob() throws Exception {
		Long executionTime = System.currentTimeMillis() + 2000;
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.setTxnTimeOut(-1);
		// Only the source input is set; no eDiscovery job id, service or callback is passed.
		zcSystemSchedule.addScheduleInput("REQUESTSOURCE", "STRING", AppBackupRestoreEnums.AccountDeletionSource.MANUAL_DELETION.toString());
		return zcSystemSchedule.create("AccountDataDeletionTask", "com.zoho.creator.dmo.task.AccountDataDeletionTask", executionTime);
	}

	public static void handleAccountCleanup(EDiscoveryRequest request) throws Exception {
		EDiscoveryAudit eDiscoveryAudit = null;
		// Parsed before the try block, so a non-numeric zid throws to the caller without a failure
		// notification or audit entry.
		Long scopeId = Long.parseLong(request.getZid());
		try {
			eDiscoveryAudit = new EDiscoveryAudit(request);
			// For a reserved workspace the bean handles the request. This method then sends no
			// success notification and writes no audit itself.
			if(BackupRestoreUtil.isWorkSpaceReserved(scopeId)) {
				CleanupBean cleanupBean = (CleanupBean) BeanUtil.lookup("CleanupBean-NT", request.getZid());
				cleanupBean.handleAccountCleanup(request);
			} else {
				// Here the admin zuid comes from SpaceUtil for the scope id.
				AccountDataDeletionApi.getInstance(scopeId, SpaceUtil.getAdminZuidForSpaceId(scopeId), AppBackupRestoreEnums.AccountDeletionSource.EDISCOVERY_DELETION)
						.doDeletePublicDBEntries();
				// Success is notified only after the public DB deletion returns without throwing.
				request.notifyEDiscoverySuccess();
				eDiscoveryAudit.setStatus(EDiscoveryAuditConstants.Status.COMPLETED);
				EDiscoveryAuditApi.getInstance().write(eDiscoveryAudit);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[CleanupManager] :: Exception occurred while deleting account data", e);
			// The exception is logged and reported to the request, not rethrown. The audit is
			// written only if the EDiscoveryAudit constructor succeeded, since the variable stays
			// null when it throws.
			request.notifyEDiscoveryFailure(e.getMessage());
			if(Objects.nonNull(eDiscoveryAudit)) {
				eDiscoveryAudit.setStatus(EDiscoveryAuditConstants.Status.FAILED);
				eDiscoveryAudit.setStackTrace(BackupUtil.getStackTrace(e));
				EDiscoveryAuditApi.getInstance().write(eDiscoveryAudit);
			}
		}
	}
}
