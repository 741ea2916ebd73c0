/*
 * Abstract scheduling facade whose static factories return a ZCTaskScheduler, holding one mutable
 * JobConfiguration that the operations read. Subclasses implement the job lifecycle (create,
 * update, delete, inputs, bulk) against that configuration. For system schedules, the shared
 * helpers here persist a Scheduler_Task_Input row plus one Scheduler_Def_Task_Input row per input
 * map, later update its time and admin status, delete it, or read the inputs back through a
 * TaskInputIterator. Callers set the configuration's job detail to the schedule id before the
 * update and delete helpers run, since those helpers key their queries on that value.
 */
package com.zoho.creator.scheduler.common;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.scheduler.TaskInputIterator;
import com.zoho.creator.scheduler.configuration.JobConfiguration;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ZCScheduler{

    private static final Logger LOGGER = Logger.getLogger(ZCScheduler.class.getName());

    /**
     * Schedule type codes stored in the configuration; ZCTaskScheduler picks the schedule name
     * suffix from them, and SYSTEM_SCHEDULE also makes the wrapper persist task-input rows.
     */
    public static final int SYSTEM_SCHEDULE = 0;
    public static final int USER_SCHEDULE = 1;
    public static final int BACKUP_SCHEDULE = 2;
    /**
     * Still matched alongside BACKUP_SCHEDULE when names are generated, so both produce the
     * BackupSchedule suffix.
     */
    @Deprecated
    public static final int BACKUP_SCHEDULE_OLD = 3;
    public static final int ACCOUNT_CLEANUP_SCHEDULE = 4;

     /**
      * Suffixes appended to the job id to build the task engine schedule name; for example, job 42
      * of a backup schedule becomes 42_BackupSchedule.
      */
     public static final String USER_SCHED_NAME = "UserSchedule";
     public static final String SYSTEM_SCHED_NAME = "SystemSchedule";
     public static final String BACKUP_SCHED_NAME = "BackupSchedule";
	public static final String ACCOUNT_CLEANUP_SCHEDULE_NAME = "AccountDeletionSchedule";

    /**
     * Repeat frequency codes; createScheduleTask only tells zero (NONE, stored as a one-time job)
     * apart from any other value.
     */
    public static final int NONE = 0;
    public static final int DAILY = 1;
    public static final int WEEKLY = 2;
    public static final int MONTHLY = 3;
    public static final int YEARLY = 4;

    public static final String JOB_ID = "JOB_ID";
    public static final String JOB_TYPE = "JOB_TYPE";
    public static final String STATUS = "STATUS";
    public static final String TIME_OF_EXECUTION = "TIME_OF_EXECUTION";
    public static final String TRANSACTION_TIMEOUT = "TRANSACTION_TIMEOUT";
    public static final String CLASS_NAME = "CLASS_NAME";
    public static final String EXECUTION_TIME_STR = "EXECUTION_TIME_STR";
    public static final String SKIP_FREQUENCY = "SKIP_FREQUENCY";
    public static final String REPEAT_FREQUENCY = "REPEAT_FREQUENCY";

    public static final int JOB_CREATION_REPETITION_LIMIT = 3;
    public static final int JOB_DELETION_REPETITION_LIMIT = 3;

    public static final String REQUEST_LIMIT_REACHED_ERR = "Request Limit reached";

    /**
     * Shared mutable state: the wrapper methods write the target job id into this object before
     * delegating, so calls on one instance overwrite each other's job detail.
     */
    private JobConfiguration jobConfig = new JobConfiguration();

    /**
     * Defaults to a user schedule, because the no-argument ZCTaskScheduler constructor passes
     * USER_SCHEDULE.
     */
    public static ZCScheduler getInstance() throws Exception{
        return new com.zoho.creator.scheduler.common.ZCTaskScheduler();
    }

    public static ZCScheduler getInstance(int scheduleType) throws Exception{
        return new com.zoho.creator.scheduler.common.ZCTaskScheduler(scheduleType);
    }

    public void setJobConfig(JobConfiguration jobConfig){
        this.jobConfig = jobConfig;
    }

    public JobConfiguration getJobConfig(){
        return jobConfig;
    }

    public abstract Long create() throws Exception;
    public abstract Long create(Long jobID,String className) throws Exception;
    public abstract void update(Long scheduleId) throws Exception;
    public abstract boolean isExecTimeExpired(Long scheduleId) throws Exception;
    public abstract void delete(Long scheduleId) throws Exception;
    public abstract void deleteJobWithRepetition(Long scheduleId) throws Exception;
    /** Removes the job with its repetition, so the same id can be scheduled again. */
    public void deleteRepetition(Long jobId) throws Exception {
        deleteJobWithRepetition(jobId);
    }
    public abstract Long getScheduleId() throws Exception;
    public abstract Iterator<Map<String,String>> getTaskInput() throws Exception;
    public abstract String getNewThreadName() throws Exception;

    public abstract Object getJob(Long scheduleId) throws Exception;
    public abstract JSONObject fetchJobDetail(Long jobId) throws Exception;
    public abstract JSONArray fetchBulkJobsDetail(List<Long> jobIdList) throws Exception;
    public abstract void deleteBulkJobsDetail(List<Long> jobIdList) throws Exception;

    ////////////////////
    //Bulk operations
    ///////////////////
    public abstract void createJobsInBulk(List<JobConfiguration> jobConfigurations) throws Exception;
    public abstract void deleteJobsInBulk(List<JobConfiguration> jobConfigurations) throws Exception;

    /**
     * Builds day / month/year  hour:minute:second; Calendar.MONTH is zero-based, hence the +1, and
     * fields are not zero-padded, so minute 7 appears as 7 rather than 07.
     */
    public String getExecutionCalStr( Calendar calendarObj ){
        return ( calendarObj.get(Calendar.DAY_OF_MONTH)+" / "+
                        (calendarObj.get(Calendar.MONTH)+1)+"/"+calendarObj.get(Calendar.YEAR)+
                        "  "+calendarObj.get(Calendar.HOUR_OF_DAY)+":"+calendarObj.get(Calendar.MINUTE)+
                        ":"+calendarObj.get(Calendar.SECOND));

    }

	/**
	 * Persists the schedule row and its input rows in one DataObject and returns the schedule
	 * row's SCHEDULE_ID, which ZCSchedulerWrapper.create then stores as the job detail.
	 */
	public Long createScheduleTask() throws Exception{
		DataObject scheduleObj = (DataObject)AppCreatorUtil.getPersistence().constructDataObject();
		Row scheduleTaskRow = new Row("Scheduler_Task_Input");
        scheduleTaskRow.set( "SCHEDULE_TIME" , new Timestamp(getJobConfig().getExecutionCal().getTimeInMillis()) );
        scheduleTaskRow.set( "TASK_NAME" , getJobConfig().getTaskName() );
        // Any non-zero repeat is stored as Calendar; only repeat 0 is stored as OneTimeJob.
        scheduleTaskRow.set( "SCHEDULE_TYPE" , getJobConfig().getRepeat() == 0 ? "OneTimeJob" : "Calendar");
        scheduleTaskRow.set( "ADMIN_STATUS" , getJobConfig().getScheduleDbStatus() );
        scheduleObj.addRow( scheduleTaskRow );

        // Each input map is expected to carry KEY, TYPE and VALUE entries. Each child row takes
        // SCHEDULE_ID from the parent row in the same DataObject, so parent and inputs are written
        // by the single update call below.
        Iterator<Map<String,String>> inputItr = getJobConfig().getTaskInput().iterator();
        while( inputItr.hasNext() ){
            Map<String,String> paramMap =  inputItr.next();
            Row defTaskInputRow = new Row("Scheduler_Def_Task_Input");
		    defTaskInputRow.set("SCHEDULE_ID",scheduleTaskRow.get("SCHEDULE_ID") );
		    defTaskInputRow.set("VARIABLE_NAME", paramMap.get("KEY") );
		    defTaskInputRow.set("VARIABLE_TYPE", paramMap.get("TYPE") );
		    defTaskInputRow.set("VARIABLE_VALUE", paramMap.get("VALUE") );
            scheduleObj.addRow( defTaskInputRow );

        }
        AppCreatorUtil.getPersistence().update(scheduleObj);
    	return (Long)scheduleTaskRow.get("SCHEDULE_ID");
	}

    /**
     * Loads the schedule row for the configured job id and changes only the fields the
     * configuration supplies. A null execution calendar keeps the stored time, and a status of -1
     * keeps the stored admin status. If no schedule row matches, nothing is written.
     */
    public void updateTaskInputs() throws Exception{

    	SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
        query.addSelectColumn( new Column(null,"*"));
        query.addJoin(
            new Join("Scheduler_Task_Input","Scheduler_Def_Task_Input",
                new String[]{"SCHEDULE_ID"},
                new String[]{"SCHEDULE_ID"},
                2 ) );

        query.setCriteria(new Criteria(new Column("Scheduler_Task_Input","SCHEDULE_ID"),
                (Long)getJobConfig().getJobDetail(),0));
        DataObject scheduleObj = AppCreatorUtil.getPersistence().get(query);
        Row taskInputRow = scheduleObj.getRow("Scheduler_Task_Input");

    	if( taskInputRow != null ){
            if( getJobConfig().getExecutionCal() != null )
    		    taskInputRow.set("SCHEDULE_TIME",new Timestamp(getJobConfig().getExecutionCal().getTimeInMillis()));
            if( getJobConfig().getScheduleDbStatus() != -1 )
    		    taskInputRow.set("ADMIN_STATUS",getJobConfig().getScheduleDbStatus());
    		scheduleObj.updateRow(taskInputRow);

            AppCreatorUtil.getPersistence().update(scheduleObj);
        }
    	return ;
    }

    /**
     * Deletes Scheduler_Task_Input rows whose SCHEDULE_ID equals the configured job id; the job
     * detail must be set first, as ZCSchedulerWrapper.delete does.
     */
    public void deleteTaskInputs() throws Exception{

        Criteria criteria = ZCCriteria.get(new Column("Scheduler_Task_Input","SCHEDULE_ID"),
                (Long)getJobConfig().getJobDetail(),0);
        AppCreatorUtil.getPersistence().delete(criteria);
        return ;
    }

    

    /**
     * Reads the input rows for the id returned by getScheduleId, which subclasses override, and
     * wraps the Scheduler_Def_Task_Input rows in a TaskInputIterator. A null id raises
     * NullPointerException instead of running a query.
     */
    public Iterator<Map<String,String>> getZCTaskInputs() throws Exception{

		Object scheduleId = getScheduleId();
		if(scheduleId != null){
			SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
			Join join = new Join("Scheduler_Task_Input","Scheduler_Def_Task_Input",
				new String[]{"SCHEDULE_ID"},
				new String[]{"SCHEDULE_ID"},
				1);
			query.addJoin(join);
			query.addSelectColumn(new Column(null, "*"));
			Criteria criteria = new Criteria(new Column("Scheduler_Task_Input", "SCHEDULE_ID"),
				(Long)scheduleId, 0);
			query.setCriteria(criteria);
			DataObject taskInputObj = AppCreatorUtil.getPersistence().get(query);
            Iterator<Map<String,String>> taskInputIt = new TaskInputIterator(taskInputObj.getRows("Scheduler_Def_Task_Input"));
            return taskInputIt;
        } else {
            throw new NullPointerException("SYSTEM Schedule getTaskInput() - scheduleID is null");
        }
    }

    /**
     * Returns the last dot-separated segment of a class name; for example, com.x.MyTask gives
     * MyTask. TestTask is returned only when split yields no segments, as for a name made only of
     * dots.
     */
    public String getTaskName( String className ){
        String packages[] = className.split("\\.");
        if( packages.length > 0 ){
            return packages[packages.length-1];
        }
        return "TestTask";
    }
}
