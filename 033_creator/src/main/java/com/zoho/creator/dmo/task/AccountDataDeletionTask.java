/*
 * Deletes the current space's account data as a scheduled system task. A stored account-deletion
 * split job for the schedule is used first, and its eDiscovery request is taken from it. Otherwise
 * the task input rows are gathered into a KEY-to-VALUE map, and an eDiscovery request is built
 * only when REQUESTSOURCE is EDISCOVERY_DELETION. The deletion source passed to CleanupManager
 * follows from whether a request exists. After success or failure, any request is notified and
 * audited, any split job is marked COMPLETED or FAILED and deleted, and the task input is removed
 * in finally.
 */
package com.zoho.creator.dmo.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAudit;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAuditApi;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAuditConstants;
import com.zoho.creator.dmo.delete.AccountDeletionSplitJob;
import com.zoho.creator.dmo.job.SplitJob;
import com.zoho.creator.dmo.job.SplitJobEnums;
import com.zoho.creator.dmo.manager.CleanupManager;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.dmo.util.CreatorEDiscoveryUtil;
import com.zoho.creator.dmo.util.SplitJobUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZCSystemTask;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AccountDataDeletionTask extends ZCSystemTask {
	private static final Logger LOGGER = Logger.getLogger(AccountDataDeletionTask.class.getName());

	@Override
	public void execute(SystemScheduler zcSystemSchedule) throws Exception {
		Long scheduleID = null;
		SplitJob splitJob = null;
		AccountDeletionSplitJob accountDeletionSplitJob = null;
		EDiscoveryRequest eDiscoveryRequest = null;
		try{
			scheduleID = zcSystemSchedule.getScheduleId();
			splitJob = SplitJobUtil.getSplitJob(scheduleID, SplitJobEnums.JobType.ACCOUNT_DELETION);
			// A stored split job takes precedence; task input is read only when none is found.
			if(Objects.nonNull(splitJob)){
				accountDeletionSplitJob = (AccountDeletionSplitJob) splitJob;
				eDiscoveryRequest = accountDeletionSplitJob.getEDiscoveryRequest();
			} else {
				Iterator<Map<String, String>> taskInputIter = zcSystemSchedule.getTaskInput();
				Map<String, String> inputRows = new HashMap<>();
				while(taskInputIter.hasNext()){
					Map<String, String> inputRow = taskInputIter.next();
					// Duplicate KEY values overwrite one another, so the last row for a key wins.
					inputRows.put(inputRow.get("KEY"), inputRow.get("VALUE"));
				}
				// valueOf throws for a missing or unknown REQUESTSOURCE. With no request and no
				// split job set yet, the catch block then only logs.
				AppBackupRestoreEnums.AccountDeletionSource accountDeletionSource = AppBackupRestoreEnums.AccountDeletionSource.valueOf(inputRows.get("REQUESTSOURCE"));
				if(accountDeletionSource.equals(AppBackupRestoreEnums.AccountDeletionSource.EDISCOVERY_DELETION)){
					// EDISCOVERYJOBID must parse as a long, or the parse throws before any
					// deletion runs.
					eDiscoveryRequest = CreatorEDiscoveryUtil.getEDiscoveryRequest(
							Long.parseLong(inputRows.get("EDISCOVERYJOBID")),	AccountBackupRestoreEnums.Service.fromServiceName(inputRows.get("SERVICE")),
							inputRows.get("CALLBACKURL"));
				}
			}
			// MANUAL_DELETION is passed whenever there is no eDiscovery request, including for a
			// split job that carries none.
			CleanupManager.doAccountDeletion(AppCreatorUtil.getZohoSpaceId(), Objects.nonNull(eDiscoveryRequest) ? AppBackupRestoreEnums.AccountDeletionSource.EDISCOVERY_DELETION : AppBackupRestoreEnums.AccountDeletionSource.MANUAL_DELETION);
			if(Objects.nonNull(eDiscoveryRequest)){
				eDiscoveryRequest.notifyEDiscoverySuccess();
				EDiscoveryAudit eDiscoveryAudit = new EDiscoveryAudit(eDiscoveryRequest);
				eDiscoveryAudit.setStatus(EDiscoveryAuditConstants.Status.COMPLETED);
				EDiscoveryAuditApi.getInstance().write(eDiscoveryAudit);
			}
			if(Objects.nonNull(accountDeletionSplitJob)){
				// The stage is recorded before the split job is deleted.
				SplitJobUtil.updateJobStage(accountDeletionSplitJob.getJobId(), SplitJobEnums.JobStage.COMPLETED);
				SplitJobUtil.deleteSplitJob(accountDeletionSplitJob.getJobId());
			}
		}catch (Exception exception) {
			// The nested try keeps errors in failure handling from escaping, so the finally block
			// still runs.
			try {
				LOGGER.log(Level.SEVERE, "@@@AccountDeletion :: Exception occurred while deleting account data", exception);
				if(Objects.nonNull(eDiscoveryRequest)) {
					eDiscoveryRequest.notifyEDiscoveryFailure(exception.getMessage());
					EDiscoveryAudit eDiscoveryAudit = new EDiscoveryAudit(eDiscoveryRequest);
					eDiscoveryAudit.setStackTrace(BackupUtil.getStackTrace(exception));
					eDiscoveryAudit.setStatus(EDiscoveryAuditConstants.Status.FAILED);
					EDiscoveryAuditApi.getInstance().write(eDiscoveryAudit);
				}
				if(Objects.nonNull(accountDeletionSplitJob)){
					SplitJobUtil.updateJobStage(accountDeletionSplitJob.getJobId(), SplitJobEnums.JobStage.FAILED);
					SplitJobUtil.deleteSplitJob(accountDeletionSplitJob.getJobId());
				}
			}catch (Exception exp){
				LOGGER.log(Level.SEVERE, "@@@AccountDeletion Exception occurred while post exception ", exp);
			}
		}finally {
			try {
				// Runs on every path so the task input does not outlive this run; errors here are
				// only logged.
				zcSystemSchedule.deleteTaskInput();
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "@@@AccountDeletion :: Exception occurred while removing task input", e);
			}
		}
	}
}
