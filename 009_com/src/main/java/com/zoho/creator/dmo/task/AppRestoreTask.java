/*
 * Runs a scheduled restore job: execute reads the restore inputs stored for the schedule's ID,
 * restores that backup as a new application in the current space, and writes a restore log entry.
 * The entry records either completion with the new app ID or failure with a stack trace.
 * getTaskInput supplies those inputs through one joined query. The stored task input is deleted
 * after every run, whatever the outcome.
 */
package com.zoho.creator.dmo.task;

import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.workengine.util.PersistenceUtil;
import com.zoho.creator.dmo.api.BackupRestoreLogsApi;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreLog;
import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZCSystemTask;

import java.util.logging.Level;
import java.util.logging.Logger;

public class AppRestoreTask extends ZCSystemTask{

	private static Logger out = Logger.getLogger(AppRestoreTask.class.getName());
	@Override
	public void execute(SystemScheduler zcSystemSchedule)
	{
		Long scheduleID =null;
		String newAppId = null;
		Long backupid = null;
		// The space ID and log API are fetched before the try, so an exception here leaves execute
		// with no log entry.
		String spaceZid = AppCreatorUtil.getZohoSpaceId().toString();
		BackupRestoreLogsApi restoreLogs = BackupRestoreLogsApi.getInstance();

		BackupRestoreLog backupRestoreLog =   new BackupRestoreLog("Restore");
		try 
		{
			scheduleID = zcSystemSchedule.getScheduleId();
			// Setting the instance ID first means the failure path also logs against this
			// schedule.
			backupRestoreLog.setInstanceId(scheduleID);
			DataObject taskInput = getTaskInput(scheduleID);
			// The joined result can hold rows of both tables, and this picks the restore row
			// matched against the schedule ID.
			Criteria cr = new Criteria(new Column("Restore_Task_Input","INSTANCE_ID"), scheduleID, 0);
			Row backupRow = taskInput.getRow("Restore_Task_Input", cr);
			// With no matching row nothing is restored and newAppId stays null, yet the log below
			// still records completion with that null message.
			if(backupRow != null)
			{
				backupid = (Long) backupRow.get("BACKUP_ID");
				String newAppName = (String) backupRow.get("NEW_APP_NAME");
				Long loginUserZuid =  (Long) backupRow.get("LOGINUSER_ZUID");
				String ipAddress =  null;
				CreatorRequest populateRequest =  new  CreatorRequest(ipAddress,spaceZid);
				populateRequest.setIsOrg(spaceZid);
				// The restored app's ID is turned into text so it can serve as the log message.
				newAppId = String.valueOf(BackupUtil.restoreApplication(spaceZid, newAppName, populateRequest, backupid, loginUserZuid));
			}
			backupRestoreLog.setStatus(AppBackupRestoreEnums.BackupLogStatus.RESTORE_COMPLETED);
			backupRestoreLog.setStatusCode(2);
			backupRestoreLog.setMessage(newAppId);
			restoreLogs.updateBackupRestoreLogs(backupRestoreLog);
		}
		catch(Exception e)
		{
			backupRestoreLog.setStatus(AppBackupRestoreEnums.BackupLogStatus.RESTORE_FAILED);
			backupRestoreLog.setStatusCode(3);
			backupRestoreLog.setMessage("zc.backup.generalerror");
			
			// The message is a fixed key, so the stack trace is what keeps the actual cause of the
			// failure.
			backupRestoreLog.setErrorTrace(BackupUtil.getStackTrace(e));
			// A failing log update is only logged, so it cannot replace the original error or stop
			// the finally block from running.
			try {
				restoreLogs.updateBackupRestoreLogs(backupRestoreLog);
			} catch (Exception exp) {
				out.log(Level.SEVERE, "Exception", exp);
			}
		}finally{
			// This runs after success or failure, so the input rows are removed even when the
			// restore fails, and a delete error is logged rather than rethrown.
			try {
				zcSystemSchedule.deleteTaskInput();
			} catch (Exception e) {
				out.log(Level.SEVERE, "Exception", e);
			}
		}

	}
	/**
	 * Loads the scheduler input row for the given schedule ID, joined with its restore input row
	 * on SCHEDULE_ID to INSTANCE_ID, selecting every column of both tables through the cached
	 * persistence layer.
	 */
	private static DataObject getTaskInput(long scheduleID) throws Exception{
		SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
		
		String[] leftRel = {"SCHEDULE_ID"};
		String[] rightRel = {"INSTANCE_ID"};
		Join join = new Join("Scheduler_Task_Input","Restore_Task_Input",leftRel,rightRel,1);
		query.addJoin(join);
		Column selectCol =  new Column("Scheduler_Task_Input","*");
		query.addSelectColumn(selectCol);
		
		Column selectCol1 =  new Column("Restore_Task_Input","*");
		query.addSelectColumn(selectCol1);
		
		Criteria criteria = new Criteria(new Column("Scheduler_Task_Input","SCHEDULE_ID"),scheduleID,0);
		query.setCriteria(criteria);
		WritableDataObject taskInput = (WritableDataObject) PersistenceUtil.getCachedPersistence().get(query);
		return taskInput;
	}
}
