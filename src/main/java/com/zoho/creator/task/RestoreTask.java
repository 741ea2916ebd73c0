/*
 * Restores an application from a backup for a scheduled task and records the outcome in the
 * backup/restore log. The restore parameters come from a Restore_Task_Input row, fetched by
 * joining the scheduler's task input on the schedule id. On success the log gets
 * RESTORE_COMPLETED, status code 2 and the new app id as its message. An exception instead logs
 * RESTORE_FAILED, code 3, a generic message key and the stack trace. The finally block then
 * deletes the task input, and a failure there is only logged.
 */
package com.zoho.creator.task;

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

import java.util.logging.Level;
import java.util.logging.Logger;

public class RestoreTask extends ZCSystemTask
{
	private static Logger out=Logger.getLogger(RestoreTask.class.getName()); 
    @Override
    public void execute(SystemScheduler zcSystemSchedule) 
    {
    	Long scheduleID = null;
        String newAppId = null;
    	// This runs before the try, so a failure here leaves execute with no log entry written and
    	// no task input deleted.
    	String spaceZid = AppCreatorUtil.getZohoSpaceId().toString();
    	BackupRestoreLog backupRestoreLog = new BackupRestoreLog("Restore");
    	BackupRestoreLogsApi restoreLogs = BackupRestoreLogsApi.getInstance();
    	
        try 
        {
        	Long backupid = null;
        	scheduleID =zcSystemSchedule.getScheduleId();
        	// The log is tagged with the schedule id before anything else can fail, so a failure
        	// entry carries it too.
        	backupRestoreLog.setInstanceId(scheduleID);
        	DataObject taskInput = getTaskInput(scheduleID);
        	Criteria cr = new Criteria(new Column("Restore_Task_Input", "INSTANCE_ID"), scheduleID, 0);

		 	Row backupRow = taskInput.getRow("Restore_Task_Input", cr);
		 	// With no matching row nothing is restored, yet the log still records
		 	// RESTORE_COMPLETED, with a null message because newAppId is never assigned.
		 	if(backupRow != null)
		 	{
		 		backupid = (Long)backupRow.get("BACKUP_ID");
		 		String newAppName = (String)backupRow.get("NEW_APP_NAME");
		 		Long loginUserZuid = (Long)backupRow.get("LOGINUSER_ZUID");
		 		
		   	    String ipAddress = null;
		   	    CreatorRequest populateRequest = new CreatorRequest(ipAddress,spaceZid);
		        populateRequest.setIsOrg(spaceZid);
		        // The id returned by restoreApplication becomes the log message on success.
		        newAppId = String.valueOf(BackupUtil.restoreApplication(spaceZid, newAppName, populateRequest, backupid,loginUserZuid));
		        
		 	}
	        
	        backupRestoreLog.setStatus(AppBackupRestoreEnums.BackupLogStatus.RESTORE_COMPLETED);
	        backupRestoreLog.setStatusCode(2);
	        backupRestoreLog.setMessage(newAppId);
	        restoreLogs.updateBackupRestoreLogs(backupRestoreLog);
        }
        catch (Exception e)
        {
        	backupRestoreLog.setStatus(AppBackupRestoreEnums.BackupLogStatus.RESTORE_FAILED);
        	backupRestoreLog.setStatusCode(3);
        	backupRestoreLog.setMessage("zc.backup.generalerror");
        	backupRestoreLog.setErrorTrace(BackupUtil.getStackTrace(e));
        	try
        	{
	        	// A failure while writing the failure log is only logged, so execute still returns
	        	// normally.
	        	restoreLogs.updateBackupRestoreLogs(backupRestoreLog);	
        	}
        	catch (Exception exp)
        	{
        		out.log(Level.SEVERE, "Exception", exp);
        	}
        }
        finally
        {
            try 
            {
            	zcSystemSchedule.deleteTaskInput();
            }
            catch (Exception e)
            {
            	out.log(Level.SEVERE, "Exception", e);
            }
        }
    }
    
    
    /**
     * Fetches every column of this schedule's Scheduler_Task_Input rows joined to
     * Restore_Task_Input rows whose INSTANCE_ID equals SCHEDULE_ID, through the cached
     * persistence. execute then picks the restore row out of the result by the same id.
     */
    private static DataObject getTaskInput(long scheduleID) throws Exception
    {
        SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
        String[] leftRel = { "SCHEDULE_ID" };
        String[] rightRel = { "INSTANCE_ID" };
        Join join = new Join("Scheduler_Task_Input", "Restore_Task_Input", leftRel, rightRel, 1);
        query.addJoin(join);
        
        Column selectCol = new Column("Scheduler_Task_Input", "*");
        query.addSelectColumn(selectCol);
        
        Column selectCol1 = new Column("Restore_Task_Input", "*");
        query.addSelectColumn(selectCol1);
        
        Criteria criteria = new Criteria(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), Long.valueOf(scheduleID), 0);
        query.setCriteria(criteria);
        
        WritableDataObject taskInput = (WritableDataObject) PersistenceUtil.getCachedPersistence().get(query);
        return (DataObject) taskInput;
    }
}
