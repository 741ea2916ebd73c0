/*
 * Runs a backup of one application when the scheduler fires, either once or on a calendar
 * schedule. execute reads the schedule id and loads the joined task-input and application rows
 * through getTaskInput. It refuses to start while the app is being published, calls
 * BackupUtil.backupApplication and records the outcome in a BackupRestoreLog. For calendar
 * schedules the logged status comes from the repeat frequency that scheduleFrequency reads from
 * Scheduler_Calendar. The finally block removes the task input only for one-time jobs, so calendar
 * schedules keep their input for later runs.
 */
package com.zoho.creator.dmo.task;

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
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupLogStatus;
import com.zoho.creator.dmo.util.BackupRestoreLog;
import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZCSystemTask;

import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This task class is used for taking the backup of an application.
 * It is triggered either as a one time job or by a calendar schedule.
 *
 */
public class AppBackupTask extends ZCSystemTask{
    
    
    private static Logger out = Logger.getLogger(AppBackupTask.class.getName());
   
    /* (non-Javadoc)
     * @see com.zoho.creator.task.ZCSystemTask#execute(com.zoho.creator.scheduler.system.SystemScheduler)
     */
    public void execute (SystemScheduler zcSystemSchedule)
    {
        // These locals sit outside the try so the catch and finally blocks can still read whatever
        // was filled in before a failure.
        Long scheduleID = null;                       //SCHEDULE_ID
        String appDispName = null;                    //APPLICATION_NAME
        String appLinkName = null;                    //LINK_NAME
        String appOwnerZuid = null;                   //Default Value - ZOHOSPACEID
        String scheduleType = null;                   //SCHEDULE_TYPE
        DataObject taskInput = null;                  
        Long retentionPeriod = null;              //RETENTION_PERIOD
        Integer backupType = null;                    //BACKUP_TYPE
        
        BackupRestoreLogsApi backupLogs = BackupRestoreLogsApi.getInstance();
        // The log object is created before the try so a failure at any step can still be written
        // to the backup logs.
        BackupRestoreLog backupRestoreLog = new BackupRestoreLog("Backup");
        
        try
        {
            scheduleID = zcSystemSchedule.getScheduleId ();
            backupRestoreLog.setInstanceId(scheduleID);
            out.log(Level.SEVERE, "[AppBackupTask] - Start, schedule_id : {0}", new Object[]{scheduleID});
            
            // One DataObject holds the matching rows of Scheduler_Task_Input, Backup_Task_Input
            // and WebApplication, and the getRow calls below pick each one out by table and
            // schedule id.
            taskInput = getTaskInput(scheduleID);
            Criteria cr = new Criteria(new Column("Backup_Task_Input", "INSTANCE_ID"), scheduleID, 0);
            Row backupRow = taskInput.getRow("Backup_Task_Input",cr);
            cr = new Criteria(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), scheduleID, 0);
            Row scRow = taskInput.getRow("Scheduler_Task_Input",cr);
            
            appOwnerZuid = AppCreatorUtil.getZohoSpaceId().toString();
            
            //Fetching app details from the ids and setting it in local variables
            if(backupRow!= null)
            {
                // The application row is located through the APPLICATION_ID stored on the backup
                // input row, not through the schedule id.
                cr = CDACriteria.get(new Column("WebApplication", "APPLICATION_ID"), backupRow.get("APPLICATION_ID"), 0);
                Row webAppsRow = taskInput.getRow("WebApplication",cr);
                appDispName = (String) webAppsRow.get("APPLICATION_NAME");
                appLinkName = (String) webAppsRow.get("LINK_NAME");
                
                //Getting the Schedule_type time either oneTimeJob or Calendar
                scheduleType = (String) scRow.get("SCHEDULE_TYPE");
                // RETENTION_PERIOD is optional, and a null value is passed on unchanged to
                // backupApplication.
                retentionPeriod = Objects.nonNull(backupRow.get("RETENTION_PERIOD")) ? (Long) backupRow.get("RETENTION_PERIOD"):null;
                // BACKUP_TYPE is unboxed directly, so the row must carry a value here.
                backupType = ((Integer) backupRow.get("BACKUP_TYPE")).intValue();
                
                backupRestoreLog.setAppDispName(appDispName);
                
                //If a publish is in progress, cancel the backup
                if(PackageUtil.isAppCurrentlyInPTP(AppCreatorUtil.getAppId(appLinkName, Boolean.TRUE)))
                {
                    // Thrown before any backup work starts; the catch block then logs this
                    // exception's own message instead of the general error key.
                    throw new BackupRestrictionException("zc.backup.publishinprogress","Backup cannot be initiated when Publish is in progress");
                }
                    
                // The comparison ignores case, so "onetimejob" also takes this branch.
                if(scheduleType.equalsIgnoreCase("OneTimeJob"))
                {
                    BackupUtil.backupApplication(appLinkName, appOwnerZuid,backupType,retentionPeriod);
                    backupRestoreLog.setStatus(AppBackupRestoreEnums.BackupLogStatus.BACKUP_ONETIME_COMPLETED);
                }
                else if(scheduleType.equalsIgnoreCase("Calendar") && ZCPlanMeta.getInstance().isFeatureEnabled(Feature.SCHEDULED_APP_BACKUP))
                {
                    BackupUtil.backupApplication(appLinkName, appOwnerZuid,backupType,retentionPeriod);
                	// The frequency is queried again for each test. "Weekly", "monthly" and
                	// "Daily" (ignoring case) map to their statuses and anything else maps to
                	// yearly. For example, REPEAT_FREQUENCY "DAILY" fails the first two tests,
                	// matches the third and yields BACKUP_DAILY_COMPLETED.
                	BackupLogStatus status = (scheduleFrequency(scheduleID).equalsIgnoreCase("Weekly"))?(BackupLogStatus.BACKUP_WEEKLY_COMPLETED):
                        (scheduleFrequency(scheduleID).equalsIgnoreCase("monthly"))?(BackupLogStatus.BACKUP_MONTLY_COMPLETED):
                            (scheduleFrequency(scheduleID).equalsIgnoreCase("Daily"))?(BackupLogStatus.BACKUP_DAILY_COMPLETED):
                                (BackupLogStatus.BACKUP_YEARLY_COMPLETED);
                	backupRestoreLog.setStatus(status);
                }
                backupRestoreLog.setStatusCode(2);
                backupLogs.writeBackupRestoreLogs(backupRestoreLog);
            }
            else
            {
                // When no Backup_Task_Input row matches the schedule, nothing is backed up and
                // nothing is written to the backup logs; only this logger line records it.
                out.log(Level.SEVERE, "[SCHEDULED_BACKUP] Task_Input Row Null, Schedule_ID :: {0}, App_Owner :: {1}", new Object[]{String.valueOf(scheduleID),appOwnerZuid});
            }
        }
        catch(Exception e)
        { 
            // This is the default message key; only the two backup exception types supply a more
            // specific log message.
            String message = "zc.backup.generalerror";
            if(e instanceof BackupLimitException)
            {
                message = ((BackupLimitException)e).getLogMessage();
            }
            else if(e instanceof BackupRestrictionException)
            {
                message = ((BackupRestrictionException)e).getLogMessage();
            }
            
            // The nested try keeps a failure while writing the failure log from skipping the
            // logger call below and the finally block.
            try
            {
                backupRestoreLog.setStatusCode(3);
                backupRestoreLog.setMessage(message);
                backupRestoreLog.setErrorTrace(BackupUtil.getStackTrace(e));
                // Any schedule type other than OneTimeJob is treated as calendar and mapped by
                // frequency, the same way as on success.
                if(scheduleType.equalsIgnoreCase("OneTimeJob"))
                {
                    backupRestoreLog.setStatus(AppBackupRestoreEnums.BackupLogStatus.BACKUP_ONETIME_FAILED);
                }
                else
                {
                    BackupLogStatus status = (scheduleFrequency(scheduleID).equalsIgnoreCase("Weekly"))?(BackupLogStatus.BACKUP_WEEKLY_FAILED):
                        (scheduleFrequency(scheduleID).equalsIgnoreCase("monthly"))?(BackupLogStatus.BACKUP_MONTLY_FAILED):
                            (scheduleFrequency(scheduleID).equalsIgnoreCase("Daily"))?(BackupLogStatus.BACKUP_DAILY_FAILED):
                                (BackupLogStatus.BACKUP_YEARLY_FAILED);
                    backupRestoreLog.setStatus(status);
                }
                backupLogs.writeBackupRestoreLogs(backupRestoreLog);
            }
            catch(Exception exp)
            {
                out.log(Level.SEVERE, "{[SCHEDULER_LOGS][BACKUP] Exception in scheduling CalendarJob  for application "+appDispName+" :::: ",exp);
            }
            
            out.log(Level.SEVERE, "{[SCHEDULER_LOGS][BACKUP]["+ scheduleID + "]} Exception in taking backup for application " + appDispName + " :::: ", e);
        }
        finally {
        	try {
                // The criteria match only a OneTimeJob row for this schedule, so calendar inputs
                // are left in place for their next run.
                Criteria scheduleBckupCri = CDACriteria.get(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), scheduleID, 0);
                scheduleBckupCri = scheduleBckupCri.and(CDACriteria.get(new Column("Scheduler_Task_Input", "SCHEDULE_TYPE"), "OneTimeJob", 0));
                // This reuses the DataObject loaded at the start instead of querying again.
                Row scRow = taskInput.getRow("Scheduler_Task_Input", scheduleBckupCri);
                if (scRow != null) {
                    zcSystemSchedule.deleteTaskInput();
                }
        	}
        	catch(Exception e)
        	{
        		out.log(Level.SEVERE, "{[SCHEDULER_LOGS][BACKUP]["+ scheduleID + "]} Exception in removing DB entries " + appDispName + " :::: ", e);
        	}
        }
    }
    
    
    /**
     * Fetches records from the Scheduler_Task_Input and Backup_Task_Input table so as to take backup based
     * on the BACKUP_TYPE and SCHEDULE_TYPE
     * @param instanceID
     * @return 
     * @throws Exception 
     */
    private static DataObject getTaskInput (long instanceID) throws Exception
    {
        // The query is rooted at Scheduler_Task_Input and joined to Backup_Task_Input on
        // SCHEDULE_ID = INSTANCE_ID, then to WebApplication on APPLICATION_ID. It selects every
        // column and is filtered to the one schedule id.
        SelectQuery query = new SelectQueryImpl (new Table("Scheduler_Task_Input"));
        String[] leftRel={"SCHEDULE_ID"},rightRel={"INSTANCE_ID"};
        Join join=new Join("Scheduler_Task_Input","Backup_Task_Input",leftRel,rightRel, 2);
        query.addJoin(join);            
        join=new Join("Backup_Task_Input","WebApplication",new String[] {"APPLICATION_ID"},new String[] {"APPLICATION_ID"},2);
        query.addJoin(join);
        query.addSelectColumn (new Column (null, "*"));
        Criteria criteria = new Criteria(new Column("Scheduler_Task_Input","SCHEDULE_ID"), instanceID, 0);
        query.setCriteria(criteria);
        
        // The read goes through the cached persistence layer.
        WritableDataObject taskInput = (WritableDataObject) PersistenceUtil.getCachedPersistence().get(query);
        return taskInput;
    }
    
    
    /**
     * Fetches the frequency of which the backup should be taken based on the {@code schedule_id}
     * @param scheduleID
     * @return
     * @throws DataAccessException
     */
    private static String scheduleFrequency(Long scheduleID) throws DataAccessException {
    	// The read goes through the non-cached persistence layer. getRow without criteria takes
    	// the first Scheduler_Calendar row for the schedule, and its REPEAT_FREQUENCY is returned
    	// as a string.
    	SelectQuery query=new SelectQueryImpl(new Table("Scheduler_Calendar"));
        query.addSelectColumn(new Column("Scheduler_Calendar", "*"));
        Criteria cc=new Criteria(new Column("Scheduler_Calendar","SCHEDULE_ID"), scheduleID,0);
        query.setCriteria(cc);
        DataObject dobj=PersistenceUtil.getPersistence().get(query);
        dobj.getRow("Scheduler_Calendar").get("REPEAT_FREQUENCY");
        return dobj.getRow("Scheduler_Calendar").get("REPEAT_FREQUENCY").toString();
    }
}
