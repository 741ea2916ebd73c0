/*
 * Runs one scheduled step of a split app-backup job. It loads the job tied to the schedule id and,
 * when the job carries an eDiscovery request, stores the output in an eDiscovery location and
 * keeps an audit record for it. It refuses apps that are currently being published, marks a
 * SCHEDULED job RUNNING, runs the backup and saves the resulting stage. On success it reports
 * completion to eDiscovery and the large-backup audit, then deletes the job. A
 * MultiZipBatchLimitException schedules the next task for the same job; other errors record the
 * failure and delete the job. The task input is deleted in the finally block.
 */
package com.zoho.creator.dmo.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.accounts.ediscovery.agent.EDiscoveryJobStatus;
import com.zoho.commons.io.ex.MultiZipBatchLimitException;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAudit;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAuditApi;
import com.zoho.creator.cassandra.ediscoveryaudit.EDiscoveryAuditConstants;
import com.zoho.creator.cassandra.largeappbackup.LargeAppBackupAudit;
import com.zoho.creator.cassandra.largeappbackup.LargeAppBackupAuditApi;
import com.zoho.creator.cassandra.largeappbackup.LargeAppBackupAuditConstants;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.backup.AppBackupSplitJob;
import com.zoho.creator.dmo.backup.BackupRestrictionException;
import com.zoho.creator.dmo.bean.BackupRestoreBean;
import com.zoho.creator.dmo.job.SplitJobEnums;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.storagelocation.EdiscoveryStorageLocation;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.dmo.util.SplitJobUtil;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZCSystemTask;

import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AppSplitBackupTask extends ZCSystemTask
{

	private static final Logger LOGGER = Logger.getLogger(AppSplitBackupTask.class.getName());

	@Override
	public void execute(SystemScheduler zcSystemSchedule) throws Exception
	{
		// These are declared outside the try so the catch and finally logs can use them;
		// appDispName stays null in those logs if the failure comes before it is read.
		Long scheduleId = null;
		String appDispName = null;
		AppBackupSplitJob appBackupSplitJob = null;	
		EDiscoveryAudit eDiscoveryAudit = null;
		try
		{
			scheduleId = zcSystemSchedule.getScheduleId();
			LOGGER.log(Level.SEVERE, "[AppSplitBackupTask] - Start, schedule_id : {0}", new Object[]{scheduleId});
			appBackupSplitJob = (AppBackupSplitJob) SplitJobUtil.getSplitJobByTaskId(zcSystemSchedule.getScheduleId(), SplitJobEnums.JobType.APP_BACKUP);	
			
			if(Objects.nonNull(appBackupSplitJob.getEDiscoveryRequest()))
			{
				// The eDiscovery storage location replaces the job's own storage before the backup
				// runs.
				appBackupSplitJob.setStorageLocation(new EdiscoveryStorageLocation(appBackupSplitJob.getEDiscoveryRequest()));
				// The audit object exists only when a request is present; every later use is
				// guarded by the same check.
				eDiscoveryAudit = new EDiscoveryAudit(appBackupSplitJob.getEDiscoveryRequest());
			}
			
			appDispName = CPAImplUtil.MMB.getApplication(appBackupSplitJob.getApplicationId()).getApplicationDisplayName();
			if(PackageUtil.isAppCurrentlyInPTP(appBackupSplitJob.getApplicationId())) {
				// This exception takes the general failure path: failure audits are written and
				// the job is deleted.
				throw new BackupRestrictionException("zc.backup.publishinprogress", "Backup cannot be initiated when Publish is in progress");
			}
			// Does nothing unless the job was started as a large app backup.
			updateLargeBackupAuditStatus(appBackupSplitJob, LargeAppBackupAuditConstants.Status.RUNNING);
			// Only a job still SCHEDULED is moved to RUNNING and saved; a job already in another
			// stage keeps it.
			if (appBackupSplitJob.getJobStage().equals(SplitJobEnums.JobStage.SCHEDULED)) {
				appBackupSplitJob.setJobStage(SplitJobEnums.JobStage.RUNNING);
				SplitJobUtil.updateJobStage(appBackupSplitJob.getJobId(), appBackupSplitJob.getJobStage());
			}
			BackupRestoreManager.backupApp(appBackupSplitJob);
			// Saves whatever stage backupApp left on the job before the record is deleted.
			SplitJobUtil.updateJobStage(appBackupSplitJob.getJobId(), appBackupSplitJob.getJobStage());	
			
			if(Objects.nonNull(appBackupSplitJob.getEDiscoveryRequest()))
			{
				appBackupSplitJob.getEDiscoveryRequest().updateStatus(EDiscoveryJobStatus.COMPLETED);
				appBackupSplitJob.getEDiscoveryRequest().notifyEDiscoverySuccess();	
				eDiscoveryAudit.setStatus(EDiscoveryAuditConstants.Status.COMPLETED);
				EDiscoveryAuditApi.getInstance().write(eDiscoveryAudit);
			}
			updateLargeBackupAuditStatus(appBackupSplitJob, LargeAppBackupAuditConstants.Status.COMPLETED);
			SplitJobUtil.deleteSplitJob(appBackupSplitJob.getJobId());
		}
		catch (Exception exception)
		{
			LOGGER.log(Level.SEVERE, "{[SCHEDULER_LOGS][BACKUP]["+scheduleId+"]} Exception in taking backup for application " + appDispName + " :::: ", exception);
			// On a batch limit the job record is kept and no failure audit is written; the bean
			// schedules the next task for the same job.
			if(exception instanceof MultiZipBatchLimitException) {
				BackupRestoreBean brBean = (BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-ST", AppCreatorUtil.getZohoSpaceId().toString());
				brBean.scheduleNextSplitJobTask(appBackupSplitJob.getJobId(), appBackupSplitJob.getJobType());
			}
			else {
				// The job can be null if loading it failed, and then there is nothing to mark or
				// delete.
				if(Objects.nonNull(appBackupSplitJob)) {
					if(Objects.nonNull(appBackupSplitJob.getEDiscoveryRequest())) {
						// The request status is set to COMPLETED on this path too; the failure
						// itself goes out through notifyEDiscoveryFailure with the exception
						// message.
						appBackupSplitJob.getEDiscoveryRequest().updateStatus(EDiscoveryJobStatus.COMPLETED);
						appBackupSplitJob.getEDiscoveryRequest().notifyEDiscoveryFailure(exception.getMessage());
						eDiscoveryAudit.setStackTrace(BackupUtil.getStackTrace(exception));
						eDiscoveryAudit.setStatus(EDiscoveryAuditConstants.Status.FAILED);
						EDiscoveryAuditApi.getInstance().write(eDiscoveryAudit);
					}
					updateLargeBackupAuditStatus(appBackupSplitJob, LargeAppBackupAuditConstants.Status.FAILED);
					SplitJobUtil.deleteSplitJob(appBackupSplitJob.getJobId());
				}
			}
		}
		finally
		{
			// This has its own try so that a failure while removing the input is logged and does
			// not replace the task's outcome.
			try
			{
				zcSystemSchedule.deleteTaskInput();
			}
			catch (Exception exception)
			{
				LOGGER.log(Level.SEVERE, "{[SCHEDULER_LOGS][BACKUP]["+scheduleId+"]} Exception in removing DB entries " + appDispName + " :::: ", exception);
			}
		}
	}

	/**
	 * Writes a large-app-backup status only for jobs that carry the VIA_LARGE_APP_BACKUP
	 * parameter. The record is filled with the current space id, the app link name and the job's
	 * added time, and that record is passed to updateStatus with the new status.
	 */
	private void updateLargeBackupAuditStatus(AppBackupSplitJob appBackupSplitJob, LargeAppBackupAuditConstants.Status status) throws Exception {
		if(appBackupSplitJob.containsBackupParam(AccountBackupRestoreEnums.BackupParam.VIA_LARGE_APP_BACKUP)) {
			LargeAppBackupAudit largeAppBackupAudit = new LargeAppBackupAudit();
			largeAppBackupAudit.setScopeId(AppCreatorUtil.getZohoSpaceId());
			largeAppBackupAudit.setAppLinkName(AppCreatorUtil.getAppLinkName(appBackupSplitJob.getApplicationId()));
			largeAppBackupAudit.setBackupTime(appBackupSplitJob.getAddedTime());
			largeAppBackupAudit.setStatus(status);
			LargeAppBackupAuditApi.getInstance().updateStatus(largeAppBackupAudit);	
		}
	}
}
