/*
 * Runs account data deletion as a scheduled system task: it loads the split job tied to this
 * schedule, deletes the space's account data, marks the job completed, tells any attached
 * eDiscovery request it succeeded, then deletes the job. On any exception the job is marked failed
 * and the request is told of the failure.
 */
package com.zoho.creator.dmo.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.dmo.delete.AccountDeletionSplitJob;
import com.zoho.creator.dmo.job.SplitJobEnums;
import com.zoho.creator.dmo.manager.CleanupManager;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.SplitJobUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZCSystemTask;

import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AccountDataDeletionTask extends ZCSystemTask {

    private static final Logger LOGGER = Logger.getLogger(AccountDataDeletionTask.class.getName());

    @Override
    public void execute(SystemScheduler zcSystemSchedule) throws Exception {
    	Long scheduleID = null;
    	AccountDeletionSplitJob accountDeletionSplitJob = null;
    	
    	try {
			scheduleID = zcSystemSchedule.getScheduleId();
			// If no job is returned, the next line throws a NullPointerException, which the catch
			// logs without updating any stage.
			accountDeletionSplitJob = (AccountDeletionSplitJob) SplitJobUtil.getSplitJob(scheduleID, SplitJobEnums.JobType.ACCOUNT_DELETION);
			
			// The deletion source is EDISCOVERY_DELETION when the job carries an eDiscovery
			// request, otherwise MANUAL_DELETION.
			CleanupManager.doAccountDeletion(AppCreatorUtil.getZohoSpaceId(), Objects.nonNull(accountDeletionSplitJob.getEDiscoveryRequest()) ? AppBackupRestoreEnums.AccountDeletionSource.EDISCOVERY_DELETION : AppBackupRestoreEnums.AccountDeletionSource.MANUAL_DELETION);
			
			// Split Job functionality
			SplitJobUtil.updateJobStage(accountDeletionSplitJob.getJobId(), SplitJobEnums.JobStage.COMPLETED);
			
			if (Objects.nonNull(accountDeletionSplitJob.getEDiscoveryRequest())) {
				accountDeletionSplitJob.getEDiscoveryRequest().notifyEDiscoverySuccess();
			}
			// The job is deleted only on success; after a failure it is kept with stage FAILED.
			SplitJobUtil.deleteSplitJob(accountDeletionSplitJob.getJobId());
			
		} 
    	catch (Exception exception) {
    		// Split Job functionality
			if (Objects.nonNull(accountDeletionSplitJob)) {
				SplitJobUtil.updateJobStage(accountDeletionSplitJob.getJobId(), SplitJobEnums.JobStage.FAILED);
			}

			LOGGER.log(Level.SEVERE, "@@@AccountDeletion :: Exception occurred while deleting account data", exception);
			if (Objects.nonNull(accountDeletionSplitJob) && Objects.nonNull(accountDeletionSplitJob.getEDiscoveryRequest())) {
				accountDeletionSplitJob.getEDiscoveryRequest().notifyEDiscoveryFailure(exception.getMessage());
			}
		} finally {
			// Nested so that a failure to remove the task input is logged rather than thrown from
			// execute.
			try {
				zcSystemSchedule.deleteTaskInput();
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "@@@AccountDeletion :: Exception occurred while removing task input", e);
			}
		}
    	
    }
}
