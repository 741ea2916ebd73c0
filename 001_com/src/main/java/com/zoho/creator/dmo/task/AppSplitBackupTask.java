/*
 * Runs one scheduled backup of an application as a split job and records how it ended. execute
 * reads the schedule's job type, loads the split job, and runs BackupRestoreManager.backupApp
 * between the RUNNING and COMPLETED stage updates. It then reports the result either to the
 * eDiscovery request or to the backup log. A MultiZipBatchLimitException schedules the next split
 * task instead of counting as a failure. After success or failure, handleSplitJobPostTask deletes
 * a one-time job or updates a repetitive one, and the finally block removes the task input of a
 * one-time schedule.
 */
package com.zoho.creator.dmo.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.accounts.ediscovery.agent.EDiscoveryJobStatus;
import com.zoho.creator.cpa.clib.stream.exception.MultiZipBatchLimitException;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.api.BackupRestoreLogsApi;
import com.zoho.creator.dmo.backup.AppBackupSplitJob;
import com.zoho.creator.dmo.backup.BackupLimitException;
import com.zoho.creator.dmo.backup.BackupRestrictionException;
import com.zoho.creator.dmo.bean.BackupRestoreBean;
import com.zoho.creator.dmo.job.SplitJobEnums;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.storagelocation.EdiscoveryStorageLocation;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreLog;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.dmo.util.SplitJobUtil;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.scheduler.common.ZCScheduler;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZCSystemTask;

import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AppSplitBackupTask extends ZCSystemTask {
	private static final Logger LOGGER = Logger.getLogger(AppSplitBackupTask.class.getName());
	
	@Override
	public void execute(SystemScheduler zcSystemSchedule) throws Exception {
		Long scheduleId = null;
		String scheduleType = null;
		String appDispName = null;
		AppBackupSplitJob appBackupSplitJob = null;
		try {
			scheduleId = zcSystemSchedule.getScheduleId();
			// JOB_TYPE (OneTime or Repetitive) picks the log status and the post-task action, and
			// it is read before the job is loaded.
			scheduleType = ZCScheduler.getInstance(0).fetchJobDetail(scheduleId).get("JOB_TYPE").toString();
			LOGGER.log(Level.SEVERE,"[AppSplitBackupTask] - Start, schedule_id : {0}",scheduleId);/* No I18N */
			appBackupSplitJob = (AppBackupSplitJob) SplitJobUtil.getSplitJob(zcSystemSchedule.getScheduleId(), SplitJobEnums.JobType.APP_BACKUP);
			if (Objects.nonNull(appBackupSplitJob.getEDiscoveryRequest())) {
				// For eDiscovery requests, the job's storage location is replaced with one built
				// from the request.
				appBackupSplitJob.setStorageLocation(new EdiscoveryStorageLocation(appBackupSplitJob.getEDiscoveryRequest()));
			}
			// The log entries below are written only if this flag is true once backupApp has
			// finished or failed. eDiscovery backups are reported to their request instead.
			appBackupSplitJob.setBackupDetailsRequired(Objects.isNull(appBackupSplitJob.getEDiscoveryRequest()));
			// The display name is read before the publish check, so logs can name the app even
			// when that check throws.
			appDispName = CPAImplUtil.MMB.getApplication(appBackupSplitJob.getApplicationId()).getApplicationDisplayName();
			// While isAppCurrentlyInPTP is true the backup is refused, and the catch block logs
			// the exception's own message key.
			if (PackageUtil.isAppCurrentlyInPTP(appBackupSplitJob.getApplicationId())) {
				throw new BackupRestrictionException("zc.backup.publishinprogress", "Backup cannot be initiated when Publish is in progress"); /* No I18N */
			}
			SplitJobUtil.updateJobStage(appBackupSplitJob.getJobId(), SplitJobEnums.JobStage.RUNNING);
			BackupRestoreManager.backupApp(appBackupSplitJob);
			SplitJobUtil.updateJobStage(appBackupSplitJob.getJobId(), SplitJobEnums.JobStage.COMPLETED);
			if (Objects.nonNull(appBackupSplitJob.getEDiscoveryRequest())) {
				appBackupSplitJob.getEDiscoveryRequest().updateStatus(EDiscoveryJobStatus.COMPLETED);
				appBackupSplitJob.getEDiscoveryRequest().notifyEDiscoverySuccess();
			}
			// The success status comes from the schedule type and, for Repetitive, from its
			// frequency. Any other type leaves the status unset; status code 2 marks success.
			if (appBackupSplitJob.getBackupDetailsRequired()) {
				BackupRestoreLog backupRestoreLog = new BackupRestoreLog("Backup"); /* No I18N */
				backupRestoreLog.setInstanceId(appBackupSplitJob.getJobId());
				backupRestoreLog.setAppDispName(appDispName);
				if (scheduleType.equalsIgnoreCase("OneTime")) {
					backupRestoreLog.setStatus(AppBackupRestoreEnums.BackupLogStatus.BACKUP_ONETIME_COMPLETED);
				}
				else if (scheduleType.equalsIgnoreCase("Repetitive")) {
					// Frequency matching ignores case, and any value other than Weekly, monthly or
					// Daily falls to the yearly status.
					final String scheduleFrequency = BackupRestoreUtil.getScheduleFrequency(scheduleId);
					final AppBackupRestoreEnums.BackupLogStatus status;
					if (scheduleFrequency.equalsIgnoreCase("Weekly")) {
						status = AppBackupRestoreEnums.BackupLogStatus.BACKUP_WEEKLY_COMPLETED;
					}
					else if (scheduleFrequency.equalsIgnoreCase("monthly")) {
						status = AppBackupRestoreEnums.BackupLogStatus.BACKUP_MONTLY_COMPLETED;
					}
					else if (scheduleFrequency.equalsIgnoreCase("Daily")) {
						status = AppBackupRestoreEnums.BackupLogStatus.BACKUP_DAILY_COMPLETED;
					}
					else {
						status = AppBackupRestoreEnums.BackupLogStatus.BACKUP_YEARLY_COMPLETED;
					}
					backupRestoreLog.setStatus(status);
				}
				backupRestoreLog.setStatusCode(2);
				BackupRestoreLogsApi.getInstance().writeBackupRestoreLogs(backupRestoreLog);
			}
			handleSplitJobPostTask(appBackupSplitJob, scheduleType);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "{[SCHEDULER_LOGS][BACKUP][" + scheduleId + "]} Exception in taking backup for application " + appDispName + " :::: ", e);
			// If the job was never loaded (e.g. reading JOB_TYPE failed), there is nothing to
			// report or clean up, so the exception goes to the caller.
			if (appBackupSplitJob == null) {
				throw e;
			}
			// The batch limit is not treated as a failure: the space's BackupRestoreBean schedules
			// the next split task and the method returns. This skips failure reporting and
			// handleSplitJobPostTask, so the job stays for that task.
			if (e instanceof MultiZipBatchLimitException) {
				BackupRestoreBean brBean = (BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-ST", AppCreatorUtil.getZohoSpaceId().toString()); /* No I18N */
				brBean.scheduleNextSplitJobTask(appBackupSplitJob.getJobId(), appBackupSplitJob.getJobType());
				return;
			}
			if (Objects.nonNull(appBackupSplitJob.getEDiscoveryRequest())) {
				appBackupSplitJob.getEDiscoveryRequest().updateStatus(EDiscoveryJobStatus.COMPLETED);
				appBackupSplitJob.getEDiscoveryRequest().notifyEDiscoveryFailure(e.getMessage());
			}
			if (appBackupSplitJob.getBackupDetailsRequired()) {
				final BackupRestoreLog backupRestoreLog = new BackupRestoreLog("Backup"); /* No I18N */
				backupRestoreLog.setInstanceId(appBackupSplitJob.getJobId());
				backupRestoreLog.setAppDispName(appDispName);
				// The message key defaults to the general error; limit and restriction exceptions
				// supply their own through getLogMessage.
				String message = "zc.backup.generalerror";
				if (e instanceof BackupLimitException) {
					message = ((BackupLimitException) e).getLogMessage();
				}
				else if (e instanceof BackupRestrictionException) {
					message = ((BackupRestrictionException) e).getLogMessage();
				}
				// Errors while building or writing the failure log are only logged, so
				// handleSplitJobPostTask below still runs.
				try {
					backupRestoreLog.setStatusCode(3);
					backupRestoreLog.setMessage(message);
					backupRestoreLog.setErrorTrace(BackupUtil.getStackTrace(e));
					if (scheduleType.equalsIgnoreCase("OneTime")) {
						backupRestoreLog.setStatus(AppBackupRestoreEnums.BackupLogStatus.BACKUP_ONETIME_FAILED);
					}
					else if (scheduleType.equalsIgnoreCase("Repetitive")) {
						final String scheduleFrequency = BackupRestoreUtil.getScheduleFrequency(scheduleId);
						final AppBackupRestoreEnums.BackupLogStatus status;
						if (scheduleFrequency.equalsIgnoreCase("Weekly")) {
							status = AppBackupRestoreEnums.BackupLogStatus.BACKUP_WEEKLY_FAILED;
						}
						else if (scheduleFrequency.equalsIgnoreCase("monthly")) {
							status = AppBackupRestoreEnums.BackupLogStatus.BACKUP_MONTLY_FAILED;
						}
						else if (scheduleFrequency.equalsIgnoreCase("Daily")) {
							status = AppBackupRestoreEnums.BackupLogStatus.BACKUP_DAILY_FAILED;
						}
						else {
							status = AppBackupRestoreEnums.BackupLogStatus.BACKUP_YEARLY_FAILED;
						}
						backupRestoreLog.setStatus(status);
					}
					BackupRestoreLogsApi.getInstance().writeBackupRestoreLogs(backupRestoreLog);
				} 
				catch (Exception exp) {
					LOGGER.log(Level.SEVERE, "{[SCHEDULER_LOGS][BACKUP] Exception in scheduling CalendarJob  for application " + appDispName + " :::: ", exp);
				}
			}
			handleSplitJobPostTask(appBackupSplitJob, scheduleType);
		}
		finally {
			try {
				// Only one-time schedules drop their task input, and this also runs after the
				// batch-limit return. If scheduleType was never read, the resulting exception is
				// caught and logged below.
				if (scheduleType.equalsIgnoreCase("OneTime")) {
					zcSystemSchedule.deleteTaskInput();
				}
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "{[SCHEDULER_LOGS][BACKUP][" + scheduleId + "]} Exception in removing DB entries " + appDispName + " :::: ", e);
			}
		}
	}
	
	/**
	 * OneTime deletes the split job. Any other type leaves it in place and passes its first task
	 * id to updateRepetitiveJobTask.
	 */
	private void handleSplitJobPostTask(AppBackupSplitJob appBackupSplitJob,String scheduleType) throws Exception {
		if (scheduleType.equalsIgnoreCase("OneTime")) {
			SplitJobUtil.deleteSplitJob(appBackupSplitJob.getJobId());
		}
		else {
			SplitJobUtil.updateRepetitiveJobTask(appBackupSplitJob.getJobId(), appBackupSplitJob.getFirstTaskId());
		}
	}
}
