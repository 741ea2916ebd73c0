/*
 * Takes a backup of one application when a scheduler task fires. If split backup applies, the
 * schedule id is handed off to be scheduled as a split backup. Otherwise the backup runs in this
 * task: the job is built from the task's database rows and given the app's next backup version,
 * then the backup runs while a backup log record is written and updated with progress, completion
 * or failure. The schedule type read from the task row decides which log statuses are used and
 * whether the task input is removed afterwards.
 */
package com.zoho.creator.dmo.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.api.BackupRestoreLogsApi;
import com.zoho.creator.dmo.backup.AppBackupSingleTaskJob;
import com.zoho.creator.dmo.backup.BackupLimitException;
import com.zoho.creator.dmo.backup.BackupRestrictionException;
import com.zoho.creator.dmo.backup.BackupVersionGenerator;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreLog;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZCSystemTask;

import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AbstractAppBackupTask extends ZCSystemTask {
	   
	   private static final Logger LOGGER = Logger.getLogger(AbstractAppBackupTask.class.getName());
	   /**
	    * Set as a side effect of getAppBackupSingleTaskJob, so it only reflects the current task
	    * after that lookup; the values tested are OneTimeJob and Calendar, ignoring case.
	    */
	   String scheduleType = null;
	
	 	@Override
	    public void execute(SystemScheduler zcSystemSchedule) throws Exception {
	   	 //take app backup
	   	if (BackupRestoreUtil.isSplitBackupApplicable()) {
			// if split is applicable
			BackupUtil.scheduleAppSplitBackup(zcSystemSchedule.getScheduleId());
		} else {
			// if split is not applicable
			createAppSingleBackup(zcSystemSchedule);
		}
	   }
	 	
	 	
	   public void createAppSingleBackup(SystemScheduler zcSystemSchedule) {
		  
		
		Long scheduleId = null;
		String appDispName = null;
		BackupRestoreLogsApi backupLogs = BackupRestoreLogsApi.getInstance();
		BackupRestoreLog backupRestoreLog = new BackupRestoreLog("Backup");
		try {
			scheduleId = zcSystemSchedule.getScheduleId();
			LOGGER.log(Level.SEVERE, "[AppBackupTask] - Start, schedule_id : {0}",
					new Object[] { scheduleId });
			backupRestoreLog.setInstanceId(scheduleId);
			
			
			// Must run before any scheduleType check because it fills that field.
			AppBackupSingleTaskJob appBackupSingleTaskJob = getAppBackupSingleTaskJob(scheduleId);
			// A failed lookup leaves scheduleType unchanged, so the finally block deletes task
			// input only if that field already holds OneTimeJob.
			if (appBackupSingleTaskJob == null) {
				LOGGER.log(Level.SEVERE, "[AppBackupTask] - No backup job found, schedule_id : {0}",
						new Object[] { scheduleId });
				return;
			}
			// The app's next version number is fetched through MangoBean with
			// TransactionType._REQUIRES, keyed by the current space id as a string, with the
			// lambda wrapped by LuckyLambdas.rethrow.
			int backupVersion = (Integer) MangoBean.newBiter(String.valueOf(AppCreatorUtil.getZohoSpaceId()),
					TransactionType._REQUIRES).bite(LuckyLambdas.rethrow(() -> {
						return BackupVersionGenerator.getInstance()
								.getNextBackupVersion(appBackupSingleTaskJob.getAppId());
					}));
			appBackupSingleTaskJob.setBackupVersion(backupVersion);
			appBackupSingleTaskJob.setBackupDetailsRequired(true);
			appBackupSingleTaskJob.setBackupMethod(BackupRestoreUtil.getCurrentBackupMethod());

			// initial update with these values
			appDispName = CPAImplUtil.MMB.getApplication(appBackupSingleTaskJob.getAppId()).getApplicationDisplayName();
			backupRestoreLog.setAppDispName(appDispName);
			
			
			// Only calendar schedules log an initiated status first, derived from the schedule's
			// repeat frequency; one-time jobs get their first entry at the in-progress step.
			if(scheduleType.equalsIgnoreCase("Calendar"))
			{
				AppBackupRestoreEnums.BackupRepeatFrequency scheduleFrequency = AppBackupRestoreEnums.BackupRepeatFrequency.fromValue(BackupRestoreUtil.getScheduleFrequency(scheduleId));
				backupRestoreLog.setStatus(BackupRestoreUtil.getBackupInitiatedLogStatus(scheduleFrequency));
				backupLogs.writeBackupRestoreLogs(backupRestoreLog);
			}
			
			// Checking whether the application is being published at this time
			boolean isAppCurrentlyInPTP = PackageUtil.isAppCurrentlyInPTP(appBackupSingleTaskJob.getAppId());
			// Throwing here sends control to the catch block, whose log message then comes from
			// the exception instead of the general error key.
			if (isAppCurrentlyInPTP) {
				throw new BackupRestrictionException("zc.backup.publishinprogress",
						"Backup cannot be initiated when Publish is in progress");
			}

			backupRestoreLog.setStatus(AppBackupRestoreEnums.BackupLogStatus.BACKUP_IN_PROGRESS);
			// Written before backupApp so the log shows the backup as in progress while it runs;
			// the message is the string "1".
			backupRestoreLog.setMessage(String.valueOf(1));
			backupLogs.writeBackupRestoreLogs(backupRestoreLog);
			BackupRestoreManager.backupApp(appBackupSingleTaskJob);
			// For schedule types other than OneTimeJob and Calendar, the status stays
			// BACKUP_IN_PROGRESS in the final update.
			if(scheduleType.equalsIgnoreCase("OneTimeJob"))
			{
				backupRestoreLog.setStatus(AppBackupRestoreEnums.BackupLogStatus.BACKUP_ONETIME_COMPLETED);
			}else if(scheduleType.equalsIgnoreCase("Calendar"))
			{
				AppBackupRestoreEnums.BackupRepeatFrequency scheduleFrequency = AppBackupRestoreEnums.BackupRepeatFrequency.fromValue(BackupRestoreUtil.getScheduleFrequency(scheduleId));
				backupRestoreLog.setStatus(BackupRestoreUtil.getBackupCompletedLogStatus(scheduleFrequency));
			}
			
			backupLogs.updateBackupRestoreProgressLogs(backupRestoreLog);
			
									
		} catch (Exception e) {
			// Default message key, replaced by the exception's own log message for backup limit
			// and restriction failures.
			String message = "zc.backup.generalerror";
			if (e instanceof BackupLimitException) {
				message = ((BackupLimitException) e).getLogMessage();

			} else if (e instanceof BackupRestrictionException) {
				message = ((BackupRestrictionException) e).getLogMessage();

			}

			// Log update failures are caught here so the original backup exception is still logged
			// below.
			try {
				backupRestoreLog.setMessage(message);
				backupRestoreLog.setErrorTrace(BackupUtil.getStackTrace(e));
				if(scheduleType.equalsIgnoreCase("OneTimeJob"))
				{
					backupRestoreLog.setStatus(AppBackupRestoreEnums.BackupLogStatus.BACKUP_ONETIME_FAILED);
				}else if(scheduleType.equalsIgnoreCase("Calendar"))
				{
					AppBackupRestoreEnums.BackupRepeatFrequency scheduleFrequency = AppBackupRestoreEnums.BackupRepeatFrequency.fromValue(BackupRestoreUtil.getScheduleFrequency(scheduleId));
					backupRestoreLog.setStatus(BackupRestoreUtil.getBackupFailedLogStatus(scheduleFrequency));
				}
				
				backupLogs.updateBackupRestoreProgressLogs(backupRestoreLog);
			} catch (Exception exp) {
				LOGGER.log(Level.SEVERE,
						"{[SCHEDULER_LOGS][BACKUP] Exception in writing BackupLogs for application " + appDispName
								+ " :::: ",
						exp);
			}

			LOGGER.log(Level.SEVERE, "{[SCHEDULER_LOGS][BACKUP][" + scheduleId
					+ "]} Exception in taking backup for application " + appDispName + " :::: ", e);
		} finally {
			try {
				// Only one-time jobs have their task input removed; the constant-first comparison
				// avoids a NullPointerException when scheduleType was never set.
				if("OneTimeJob".equalsIgnoreCase(scheduleType))
				{
					zcSystemSchedule.deleteTaskInput();
				}
				
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE,
						"{[SCHEDULER_LOGS][BACKUP][" + scheduleId
								+ "]} Exception in removing DB entries " + appDispName + " :::: ",
						e);
			}

		}
	}
	   
		/**
		 * Reads the schedule row joined to its backup input (SCHEDULE_ID to INSTANCE_ID) and to
		 * the application (by APPLICATION_ID), filtered on the given schedule id. Only the first
		 * row is used; with no row it returns null and leaves scheduleType untouched.
		 */
		private AppBackupSingleTaskJob getAppBackupSingleTaskJob(long scheduleId) throws Exception {
			SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
			String[] leftRel = { "SCHEDULE_ID" };
			String[] rightRel = { "INSTANCE_ID" };
			Join join = new Join("Scheduler_Task_Input", "Backup_Task_Input", leftRel, rightRel, 2);
			query.addJoin(join);
			join = new Join("Backup_Task_Input", "WebApplication", new String[] { "APPLICATION_ID" },
					new String[] { "APPLICATION_ID" }, 2);
			query.addJoin(join);
			
			query.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_ID"));
			query.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_TYPE"));
			query.addSelectColumn(new Column("Backup_Task_Input", "BACKUP_TYPE"));
			query.addSelectColumn(new Column("Backup_Task_Input", "RETENTION_PERIOD"));
			query.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
			query.addSelectColumn(new Column("WebApplication", "APPLICATION_NAME"));
			query.addSelectColumn(new Column("WebApplication", "LINK_NAME"));

			Criteria criteria = ZCCriteria.get(Column.getColumn("Scheduler_Task_Input", "SCHEDULE_ID"),
					scheduleId, 0);
			query.setCriteria(criteria);
			AppBackupSingleTaskJob appBackupSingleTaskJob = null;
			try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(query);) {
				if (zcDataSet.next()) {

					scheduleType = (String) zcDataSet.getValue("SCHEDULE_TYPE");
					// creating AppBackupSingleTaskJob object
					appBackupSingleTaskJob = new AppBackupSingleTaskJob();
					appBackupSingleTaskJob.setScheduleId(scheduleId);
					appBackupSingleTaskJob.setAppLinkName((String) zcDataSet.getValue("LINK_NAME"));
					appBackupSingleTaskJob.setAppId((Long) zcDataSet.getValue("APPLICATION_ID"));
					// BACKUP_TYPE is stored as an int and expanded into the set of content types
					// to back up.
					appBackupSingleTaskJob.setContentTypes(AppBackupRestoreEnums.ContentType
							.getContentTypesSet((int) zcDataSet.getValue("BACKUP_TYPE")));
					// RETENTION_PERIOD may be null; the job's retention period is set only when a
					// value is present.
					if (Objects.nonNull(zcDataSet.getValue("RETENTION_PERIOD"))) {
						appBackupSingleTaskJob.setRetentionPeriod((Long) zcDataSet.getValue("RETENTION_PERIOD"));
					}
				}
			}
			return appBackupSingleTaskJob;
		}
		
}
