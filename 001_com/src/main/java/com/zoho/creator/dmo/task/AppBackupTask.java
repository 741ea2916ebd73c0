/*
 * Runs one scheduled application backup and records its outcome in the backup/restore log. The
 * schedule id is resolved to a backup job through a joined lookup that also stores the schedule
 * type on this instance. The publish check, backup and success log follow in that order, and any
 * exception is turned into a failure log entry. Log statuses come from the schedule type and, for
 * calendar schedules, the schedule frequency. The schedule's task input is deleted afterwards for
 * one-time jobs.
 */
package com.zoho.creator.dmo.task;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.api.BackupRestoreLogsApi;
import com.zoho.creator.dmo.backup.AppBackupSingleTaskJob;
import com.zoho.creator.dmo.backup.BackupLimitException;
import com.zoho.creator.dmo.backup.BackupRestrictionException;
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

public class AppBackupTask extends ZCSystemTask {

	private static final Logger LOGGER = Logger.getLogger(AppBackupTask.class
			.getName());

	/**
	 * Set only by getAppBackupSingleTaskJob from the SCHEDULE_TYPE column, so execute reads it
	 * only after that lookup has run; it stays on the instance between calls.
	 */
	String scheduleType = null;

	@Override
	public void execute(SystemScheduler zcSystemSchedule) {

		// Declared outside the try so the catch and finally blocks can put them in log messages;
		// appDispName stays null if the failure happens before the application is resolved.
		Long scheduleId = null;
		String appDispName = null;
		BackupRestoreLogsApi backupLogs = BackupRestoreLogsApi.getInstance();
		// Created before the try so a failure at any later step can still be written through the
		// same log object.
		BackupRestoreLog backupRestoreLog = new BackupRestoreLog(
				"Backup");

		try {
			scheduleId = zcSystemSchedule.getScheduleId();
			LOGGER.log(Level.SEVERE,
					"[AppBackupTask] - Start, schedule_id : {0}", scheduleId);
			backupRestoreLog.setInstanceId(scheduleId);

			// Must run before anything reads scheduleType, because this lookup is what assigns it.
			AppBackupSingleTaskJob appBackupSingleTaskJob = getAppBackupSingleTaskJob(scheduleId);
			// The new backup's version is the stored version plus one, e.g. a stored 4 gives
			// version 5.
			appBackupSingleTaskJob.setBackupVersion(BusinessUtil
					.getBackupVersion(appBackupSingleTaskJob.getAppLinkName())
					+ 1);
			appBackupSingleTaskJob.setBackupDetailsRequired(true);
			appBackupSingleTaskJob.setBackupMethod(BackupRestoreUtil
					.getCurrentBackupMethod());

			appDispName = CPAImplUtil.MMB.getApplication(
					appBackupSingleTaskJob.getAppId())
					.getApplicationDisplayName();

			backupRestoreLog.setAppDispName(appDispName);
			// Throwing here instead of backing up sends control to the catch block, which logs the
			// exception's own message instead of the general error key.
			if (PackageUtil.isAppCurrentlyInPTP(appBackupSingleTaskJob
					.getAppId())) {
				throw new BackupRestrictionException(
						"zc.backup.publishinprogress",
						"Backup cannot be initiated when Publish is in progress");
			} else {
				BackupRestoreManager.backupApp(appBackupSingleTaskJob);
			}
			if (scheduleType.equalsIgnoreCase("OneTimeJob")) {
				backupRestoreLog
						.setStatus(AppBackupRestoreEnums.BackupLogStatus.BACKUP_ONETIME_COMPLETED);
			} else if (scheduleType.equalsIgnoreCase("Calendar")) {
				// Frequency matching ignores case; any value other than Weekly, monthly or Daily,
				// such as "Yearly", keeps the yearly status.
				String scheduleFrequency = BackupRestoreUtil
						.getScheduleFrequency(scheduleId);
				AppBackupRestoreEnums.BackupLogStatus status = AppBackupRestoreEnums.BackupLogStatus.BACKUP_YEARLY_COMPLETED;
				if (scheduleFrequency
						.equalsIgnoreCase("Weekly")) {
					status = AppBackupRestoreEnums.BackupLogStatus.BACKUP_WEEKLY_COMPLETED;
				} else if (scheduleFrequency
						.equalsIgnoreCase("monthly")) {
					status = AppBackupRestoreEnums.BackupLogStatus.BACKUP_MONTLY_COMPLETED;
				} else if (scheduleFrequency
						.equalsIgnoreCase("Daily")) {
					status = AppBackupRestoreEnums.BackupLogStatus.BACKUP_DAILY_COMPLETED;
				}
				backupRestoreLog.setStatus(status);
			}
			// Status code 2 is set only on this success path; the catch block sets 3.
			backupRestoreLog
					.setStatusCode(2);
			backupLogs.writeBackupRestoreLogs(backupRestoreLog);
		} catch (Exception e) {
			// The general error key is used unless the exception is a limit or restriction
			// exception that carries its own log message.
			String message = "zc.backup.generalerror";
			if (e instanceof BackupLimitException) {
				message = ((BackupLimitException) e).getLogMessage();
			} else if (e instanceof BackupRestrictionException) {
				message = ((BackupRestrictionException) e).getLogMessage();
			}
			// Wrapped separately so a failure while writing the failure log is only logged and
			// does not replace the original exception, which is logged after it.
			try {
				backupRestoreLog
						.setStatusCode(3);
				backupRestoreLog.setMessage(message);
				backupRestoreLog.setErrorTrace(BackupUtil.getStackTrace(e));
				// Written with the literal first so a null scheduleType just leaves the status
				// unset here.
				if ("OneTimeJob".equalsIgnoreCase(scheduleType)) {
					backupRestoreLog
							.setStatus(AppBackupRestoreEnums.BackupLogStatus.BACKUP_ONETIME_FAILED);
				} else if ("Calendar".equalsIgnoreCase(scheduleType)) {
					String scheduleFrequency = BackupRestoreUtil
							.getScheduleFrequency(scheduleId);
					AppBackupRestoreEnums.BackupLogStatus status = AppBackupRestoreEnums.BackupLogStatus.BACKUP_YEARLY_FAILED;
					if (scheduleFrequency
							.equalsIgnoreCase("Weekly")) {
						status = AppBackupRestoreEnums.BackupLogStatus.BACKUP_WEEKLY_FAILED;
					} else if (scheduleFrequency
							.equalsIgnoreCase("monthly")) {
						status = AppBackupRestoreEnums.BackupLogStatus.BACKUP_MONTLY_FAILED;
					} else if (scheduleFrequency
							.equalsIgnoreCase("Daily")) {
						status = AppBackupRestoreEnums.BackupLogStatus.BACKUP_DAILY_FAILED;
					}
					backupRestoreLog.setStatus(status);
				}
				backupLogs.writeBackupRestoreLogs(backupRestoreLog);
			} catch (Exception exp) {
				LOGGER.log(
						Level.SEVERE,
						"{[SCHEDULER_LOGS][BACKUP] Exception in writing BackupLogs for application "
								+ appDispName + " :::: ", exp);
			}
			LOGGER.log(
					Level.SEVERE,
					"{[SCHEDULER_LOGS][BACKUP]["
							+ scheduleId
							+ "]} Exception in taking backup for application "
							+ appDispName + " :::: ", e);
		} finally {
			try {
				// One-time schedules have their task input removed whether the backup succeeded or
				// failed; calendar schedules keep theirs for later runs.
				if (scheduleType.equalsIgnoreCase("OneTimeJob")) {
					zcSystemSchedule.deleteTaskInput();
				}
			} catch (Exception e) {
				LOGGER.log(
						Level.SEVERE,
						"{[SCHEDULER_LOGS][BACKUP]["
								+ scheduleId
								+ "]} Exception in removing DB entries "
								+ appDispName + " :::: ", e);
			}
		}
	}

	/**
	 * Reads the task input for one schedule and maps it onto a new job, also assigning
	 * scheduleType as a side effect; returns null when no row matches.
	 */
	private AppBackupSingleTaskJob getAppBackupSingleTaskJob(long scheduleId)
			throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table(
				"Scheduler_Task_Input"));
		String[] leftRel = { "SCHEDULE_ID" };
		String[] rightRel = { "INSTANCE_ID" };
		Join join;

		// Scheduler_Task_Input is joined to Backup_Task_Input on SCHEDULE_ID = INSTANCE_ID, then
		// to WebApplication on APPLICATION_ID, so one row carries schedule, backup and application
		// columns.
		join = new Join("Scheduler_Task_Input", "Backup_Task_Input", leftRel,
				rightRel, 2);
		query.addJoin(join);
		join = new Join("Backup_Task_Input", "WebApplication", new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 2);
		query.addJoin(join);
		
		query.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_ID"));
		query.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_TYPE"));
		query.addSelectColumn(new Column("Backup_Task_Input", "BACKUP_TYPE"));
		query.addSelectColumn(new Column("Backup_Task_Input", "RETENTION_PERIOD"));
		query.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		query.addSelectColumn(new Column("WebApplication", "APPLICATION_NAME"));
		query.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
		
		Criteria criteria = ZCCriteria.get(Column.getColumn(
				"Scheduler_Task_Input", "SCHEDULE_ID"), scheduleId,
				0);
		query.setCriteria(criteria);
		AppBackupSingleTaskJob appBackupSingleTaskJob = null;
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess()
				.getDataSet(query)) {
			// Only the first matching row is read; any further rows are ignored.
			if (zcDataSet.next()) {
				scheduleType = (String) zcDataSet
						.getValue("SCHEDULE_TYPE");
				appBackupSingleTaskJob = new AppBackupSingleTaskJob();
				appBackupSingleTaskJob
						.setAppLinkName((String) zcDataSet
								.getValue("LINK_NAME"));
				appBackupSingleTaskJob
						.setAppId((Long) zcDataSet
								.getValue("APPLICATION_ID"));
				// BACKUP_TYPE is an integer that getContentTypesSet turns into the set of content
				// types to back up.
				appBackupSingleTaskJob
						.setContentTypes(AppBackupRestoreEnums.ContentType
								.getContentTypesSet((Integer) zcDataSet
										.getValue("BACKUP_TYPE")));
				// Retention period is optional; when the column is null the job keeps whatever
				// retention value it had from construction.
				if (Objects.nonNull(zcDataSet.getValue("RETENTION_PERIOD"))) {
					appBackupSingleTaskJob
							.setRetentionPeriod((Long) zcDataSet
									.getValue("RETENTION_PERIOD"));
				}
			}
		}
		return appBackupSingleTaskJob;
	}
}
