/*
 * Runs one scheduled application backup and records its outcome in the backup/restore log. execute
 * loads the schedule's task input in one joined query through getTaskInput, reads the application
 * and backup settings from it, and calls BackupUtil.backupApplication for one-time jobs, or for
 * calendar jobs when the plan allows scheduled backups. The log entry gets status code 2 on
 * success or 3 on failure, and a status that scheduleFrequency picks from the calendar's repeat
 * frequency. In the finally block, the task input is deleted only when the schedule is a one-time
 * job, so calendar schedules keep their input for later runs.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.workengine.util.PersistenceUtil;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.dmo.api.BackupRestoreLogsApi;
import com.zoho.creator.dmo.backup.BackupLimitException;
import com.zoho.creator.dmo.backup.BackupRestrictionException;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreLog;
import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BackupTask extends ZCSystemTask {
	
	private static Logger out = Logger.getLogger(BackupTask.class.getName());

	@Override
	public void execute(SystemScheduler zcSystemSchedule) {
	
		// These are declared outside the try so that the catch and finally blocks can still read
		// whatever was filled in before a failure.
		Long scheduleID = null;
		String appDispName = null;
		String appLinkName = null;
		String appOwnerZuid = null;
		String scheduleType = null;
		DataObject taskInput = null;
		Long retentionPeriod = null; 
		Integer backupType = null;
		BackupRestoreLogsApi backupLogs = BackupRestoreLogsApi.getInstance();
		// A single log object is built up during the run and written once, either on the success
		// path or in the catch block.
		BackupRestoreLog backuprestorelog = new BackupRestoreLog("Backup");

		try {

			scheduleID = zcSystemSchedule.getScheduleId();
			backuprestorelog.setInstanceId(scheduleID);
			out.log(Level.SEVERE, "[BackupTask] - Start, schedule_id : {0}", new Object[] { scheduleID });
			// This one read returns the scheduler, backup and WebApplication rows together, so the
			// later getRow calls only filter this data object and do not query again.
			taskInput = getTaskInput(scheduleID);
			Criteria cr = new Criteria(new Column("Backup_Task_Input", "INSTANCE_ID"), scheduleID, 0);
			Row backupRow = taskInput.getRow("Backup_Task_Input", cr);

			cr = new Criteria(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), scheduleID, 0);
			Row scRow = taskInput.getRow("Scheduler_Task_Input", cr);
			// The owner passed to the backup is the current Zoho space id, not a value stored in
			// the task input.
			appOwnerZuid = AppCreatorUtil.getZohoSpaceId().toString();
			// With no Backup_Task_Input row, nothing is backed up and no log entry is written;
			// only a server log line is produced.
			if (backupRow != null) {
				cr = CDACriteria.get(new Column("WebApplication", "APPLICATION_ID"),
						backupRow.get("APPLICATION_ID"), 0);
			Row webAppsRow = taskInput.getRow("WebApplication", cr);
				appDispName = (String) webAppsRow.get("APPLICATION_NAME");
				appLinkName = (String) webAppsRow.get("LINK_NAME");
				scheduleType = (String) scRow.get("SCHEDULE_TYPE");
				// RETENTION_PERIOD may be absent, and a missing value is passed on to the backup
				// as null.
				retentionPeriod = (Objects.nonNull(backupRow.get("RETENTION_PERIOD"))
						? Long.valueOf((long) backupRow.get("RETENTION_PERIOD"))
						: null);
				backupType = (int) backupRow.get("BACKUP_TYPE");
				
				backuprestorelog.setAppDispName(appDispName);
				// Throwing BackupRestrictionException here sends control to the catch block, which
				// stores that exception's own log message instead of the generic key.
				if(PackageUtil.isAppCurrentlyInPTP(AppCreatorUtil.getAppId(appLinkName, true))){
					throw new BackupRestrictionException("zc.backup.publishinprogress","Backup cannot be initiated when Publish is in progress");
				}
				
				

				// Schedule types are matched case-insensitively. A Calendar schedule whose plan
				// lacks SCHEDULED_APP_BACKUP, or any other type, skips the backup but still
				// reaches the status-code-2 write below with no status set.
				if (scheduleType.equalsIgnoreCase("OneTimeJob")) {
					
					BackupUtil.backupApplication(appLinkName, appOwnerZuid, backupType, retentionPeriod);
					backuprestorelog.setStatus(AppBackupRestoreEnums.BackupLogStatus.BACKUP_ONETIME_COMPLETED);
					
				} else if (scheduleType.equalsIgnoreCase("Calendar")
						&& ZCPlanMeta.getInstance().isFeatureEnabled(Feature.SCHEDULED_APP_BACKUP)) {
					
					BackupUtil.backupApplication(appLinkName,appOwnerZuid,backupType,retentionPeriod);

					// scheduleFrequency runs a fresh query on each call, up to three times. Any
					// frequency other than weekly, monthly or daily maps to the yearly status, so
					// "MONTHLY" gives the monthly status and "Hourly" gives the yearly one.
					AppBackupRestoreEnums.BackupLogStatus status = scheduleFrequency(scheduleID).equalsIgnoreCase("Weekly") ? AppBackupRestoreEnums.BackupLogStatus.BACKUP_WEEKLY_COMPLETED : 
						scheduleFrequency(scheduleID).equalsIgnoreCase("monthly") ? AppBackupRestoreEnums.BackupLogStatus.BACKUP_MONTLY_COMPLETED : 
							scheduleFrequency(scheduleID).equalsIgnoreCase("Daily") ? AppBackupRestoreEnums.BackupLogStatus.BACKUP_DAILY_COMPLETED : AppBackupRestoreEnums.BackupLogStatus.BACKUP_YEARLY_COMPLETED;
					backuprestorelog.setStatus(status);
				}

				backuprestorelog.setStatusCode(2);
				backupLogs.writeBackupRestoreLogs(backuprestorelog);
			} else {
				out.log(Level.SEVERE,"[SCHEDULED_BACKUP] Task_Input Row Null, Schedule_ID :: {0}, App_Owner :: {1}",
						new Object[] { String.valueOf(scheduleID), appOwnerZuid });
			}

		} catch (Exception e) {
			
			// This generic message key is kept unless the exception is a limit or restriction
			// exception, which supplies its own log message.
			String message = "zc.backup.generalerror";
			if(e instanceof BackupLimitException) {
				message = ((BackupLimitException) e).getLogMessage();
			}else if(e instanceof BackupRestrictionException) {
				message = ((BackupRestrictionException) e).getLogMessage();
			}

			// This inner try keeps a failure while writing the failure log from hiding the
			// original exception, which is still logged after it.
			try {
				
				backuprestorelog.setStatusCode(3);
				backuprestorelog.setMessage(message);				
				backuprestorelog.setErrorTrace(BackupUtil.getStackTrace(e));
				if (scheduleType.equalsIgnoreCase("OneTimeJob")) {
						
					backuprestorelog.setStatus(AppBackupRestoreEnums.BackupLogStatus.BACKUP_ONETIME_FAILED);
					
				} else {
					// This uses the same frequency-to-status mapping as the success path, but with
					// the FAILED constants; the frequency lookup can itself throw, and that is
					// caught just below.
					AppBackupRestoreEnums.BackupLogStatus status = scheduleFrequency(scheduleID).equalsIgnoreCase("Weekly") ? AppBackupRestoreEnums.BackupLogStatus.BACKUP_WEEKLY_FAILED : 
						scheduleFrequency(scheduleID).equalsIgnoreCase("monthly") ? AppBackupRestoreEnums.BackupLogStatus.BACKUP_MONTLY_FAILED : 
							scheduleFrequency(scheduleID).equalsIgnoreCase("Daily") ? AppBackupRestoreEnums.BackupLogStatus.BACKUP_DAILY_FAILED : AppBackupRestoreEnums.BackupLogStatus.BACKUP_YEARLY_FAILED;
					backuprestorelog.setStatus(status);
				}

				backupLogs.writeBackupRestoreLogs(backuprestorelog);
				
			} catch (Exception exp) {
				out.log(Level.SEVERE, "{" + "[SCHEDULER_LOGS][BACKUP] Exception in scheduling CalendarJob "
						+ " for application " + appDispName + " :::: ", exp);
			}

			out.log(Level.SEVERE, "{" + "[SCHEDULER_LOGS][BACKUP][" + scheduleID + "]}"
					+ " Exception in taking backup for application " + appDispName + " :::: ", e);
		} finally {

			// one-time schedules have their task input removed once run
			try {
				// The lookup uses the taskInput fetched at the start rather than a new query, and
				// matches SCHEDULE_TYPE exactly as "OneTimeJob".
				Criteria scheduleBckupCri = CDACriteria.get(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), scheduleID,
						0);
				scheduleBckupCri = scheduleBckupCri.and(CDACriteria.get(new Column("Scheduler_Task_Input", "SCHEDULE_TYPE"),
						"OneTimeJob", 0));

				Row scRow = taskInput.getRow("Scheduler_Task_Input", scheduleBckupCri);
				if (scRow != null) {
					zcSystemSchedule.deleteTaskInput();
				}

			} catch (Exception e) {
				out.log(Level.SEVERE,
				"{" + "[SCHEDULER_LOGS][BACKUP][" + scheduleID + "]} Exception in removing DB entries "
				+ appDispName + " :::: ", e);
			}
		}
	}

	/**
	 * Selects every column of Scheduler_Task_Input, joined to Backup_Task_Input on SCHEDULE_ID =
	 * INSTANCE_ID and then to WebApplication on APPLICATION_ID, filtered to one schedule id, and
	 * reads it through the cached persistence layer.
	 */
	private static DataObject getTaskInput(long instanceID) throws Exception {

		SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
		String[] leftRel = { "SCHEDULE_ID" };
		String[] rightRel = { "INSTANCE_ID" };
		Join join = new Join("Scheduler_Task_Input", "Backup_Task_Input", leftRel, rightRel,
				2);
		query.addJoin(join);
		join = new Join("Backup_Task_Input", "WebApplication", new String[] { "APPLICATION_ID" },
				new String[] { "APPLICATION_ID" }, 2);
		query.addJoin(join);
		query.addSelectColumn(new Column(null, "*"));
		Criteria criteria = new Criteria(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), Long.valueOf(instanceID),
				0);
		query.setCriteria(criteria);
		WritableDataObject taskInput = (WritableDataObject) PersistenceUtil.getCachedPersistence().get(query);
		return taskInput;
	}
	
	/**
	 * Reads the Scheduler_Calendar row for the schedule through the non-cached persistence layer
	 * and returns its REPEAT_FREQUENCY as a string.
	 */
	private static String scheduleFrequency(Long  ScheduleID) throws DataAccessException {

		SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Calendar"));

		query.addSelectColumn(new Column("Scheduler_Calendar", "*"));
		Criteria cc = new Criteria(new Column("Scheduler_Calendar", "SCHEDULE_ID"), ScheduleID, 0);

		query.setCriteria(cc);
		
		DataObject dobj = PersistenceUtil.getPersistence().get(query);
		dobj.getRow("Scheduler_Calendar").get("REPEAT_FREQUENCY");
		return dobj.getRow("Scheduler_Calendar").get("REPEAT_FREQUENCY").toString();
	}

}
