/*
 * Schedules one-time TaskEngine jobs and keeps a matching row in Scheduler_Task_Input, whose
 * generated SCHEDULE_ID plus a fixed suffix names the TaskEngine job. create first writes the
 * database rows through createScheduleTask and then builds the TEJob. createScheduleTaskInput
 * writes only the rows, and createJob later builds the job for an id that already exists. update
 * and delete act on both the table row and the job found by that derived name. At run time
 * getJobDetail holds either a TaskContext or a Long id, and getTaskInput, getScheduleId and
 * deleteTaskInput branch on which one is present.
 */
package com.zoho.creator.scheduler.system;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.taskengine.TaskContext;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.AtomicAPI.ScheduleLayer;
import com.zoho.creator.scheduler.TEJob;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * ZCTaskScheduler is the implementation of SystemScheduler for TaskEngine.
 * <p>This class contains methods implementation related to task scheduling like creating, updating and deleting schedules.</p>
 */
public class ZCTaskScheduler extends SystemScheduler {

	private static final Logger LOGGER = Logger.getLogger(ZCTaskScheduler.class.getName());
	
	/**
	 * Appended to the numeric schedule id to form the TaskEngine schedule name, e.g. id 1234 gives
	 * "1234_SystemSchedule"; create, createJob, update and delete all rebuild the name this way,
	 * so changing it stops existing jobs from being found.
	 */
	private static final String SCHEDULE_NAME_SUFFIX = "_SystemSchedule";

	@Override
	public Long create(String taskName,String className,Long executionTime) throws Exception {
		// The database rows are written before the job because the job name needs the SCHEDULE_ID
		// that this insert produces.
		String scheduleId = createScheduleTask(taskName,executionTime);
		
		String scheduleName = scheduleId+SCHEDULE_NAME_SUFFIX;
        
		//Calendar with specific execution time 
		Calendar executionCal = Calendar.getInstance();
		// Epoch milliseconds become a Calendar in the default time zone, which is the form TEJob
		// takes for the run time.
		executionCal.setTimeInMillis(executionTime);
		
		TEJob teOTJob = new TEJob(scheduleName,taskName,className);
		teOTJob.setThreadpoolName(getOPThreadpoolName());
		teOTJob.setTimeOfExecution(executionCal);
		teOTJob.setDefaultTaskInput(getScheduleInput());
		teOTJob.setTransTimeOut(getTxnTimeOut());
		teOTJob.setStatus(getStatus());
		// A repeat count of zero goes with the "OneTimeJob" schedule type that createScheduleTask
		// records for the row.
		teOTJob.setRepeat(0);
		teOTJob.create();
		LOGGER.log(Level.SEVERE,"[TE_SYSTEM SCHEDULE] - Schedule Created. :: JOBID ::: {0}, SCHEDULE_NAME :: {1}, CLASS_NAME :: {2}, EXECUTION_TIME :: {3}" 
						, new Object[]{String.valueOf(teOTJob.getJobID()),scheduleName,className,String.valueOf(executionTime)});
		// The id came from the row value's toString, so parsing it back yields the same number the
		// job name was built from.
		return Long.parseLong(scheduleId);
	}
	
	/**
	 * Builds the TaskEngine job for a schedule id whose Scheduler_Task_Input row already exists,
	 * e.g. one returned by createScheduleTaskInput; no Scheduler_Task_Input row is written here.
	 */
	@Override
	public void createJob(Long scheduleId,String taskName,String className,Long executionTime) throws Exception {
		String scheduleName = scheduleId+SCHEDULE_NAME_SUFFIX;
		
		SelectQuery scheduleSelQuery = new SelectQueryImpl(new Table("Schedule"));
		scheduleSelQuery.addSelectColumn(new Column("Schedule", "SCHEDULE_ID"));
		scheduleSelQuery.addSelectColumn(new Column("Schedule", "SCHEDULE_NAME"));
		Criteria scheduleSelCriteria = ZCCriteria.get(new Column("Schedule", "SCHEDULE_NAME"), scheduleName, 0);
		scheduleSelQuery.setCriteria(scheduleSelCriteria);
		
		DataObject scheduleObj = AppCreatorUtil.getPersistence().get(scheduleSelQuery);
		// If a Schedule row already uses the target name, it is renamed to the name plus "_" and
		// the current millis, freeing the name for the new job while keeping the old row.
		if (!scheduleObj.isEmpty()) {
			Long currentmillis = System.currentTimeMillis();
			UpdateQuery updateQuery = new UpdateQueryImpl("Schedule");
			updateQuery.setCriteria(ZCCriteria.get(new Column("Schedule", "SCHEDULE_NAME"), scheduleName, 0));
			String oldScheduleName = scheduleName+"_"+currentmillis;
			updateQuery.setUpdateColumn("SCHEDULE_NAME", oldScheduleName);
			AppCreatorUtil.getPersistence().update(updateQuery);
			LOGGER.log(Level.SEVERE,"[TE_SYSTEM SCHEDULE] - Data Migration Retry - Renamed Schedule from {0} to {1}",new Object[]{scheduleName,oldScheduleName});
		}

		//Calendar with specific execution time 
		Calendar executionCal = Calendar.getInstance();
		executionCal.setTimeInMillis(executionTime);
		
		TEJob teOTJob = new TEJob(scheduleName,taskName,className);
		teOTJob.setThreadpoolName(getOPThreadpoolName());
		teOTJob.setTimeOfExecution(executionCal);
		teOTJob.setTransTimeOut(getTxnTimeOut());
		teOTJob.setRepeat(0);
		
		// With no inputs held in memory, the list is rebuilt from the Scheduler_Def_Task_Input
		// rows stored for this id, one KEY/TYPE/VALUE map per row, the same shape
		// createScheduleTask reads when writing them.
		if(getScheduleInput().size() <=0 ){
			
			SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Def_Task_Input"));
			query.addSelectColumn(new Column(null, "*"));
			Criteria criteria = new Criteria(new Column("Scheduler_Def_Task_Input", "SCHEDULE_ID"), scheduleId, 0);
			query.setCriteria(criteria);

			DataObject taskInputObj = AppCreatorUtil.getPersistence().get(query);
			
			Iterator<Row> taskInputRows = taskInputObj.getRows("Scheduler_Def_Task_Input");
			List<Map<String, String>> listOfInput = new ArrayList<Map<String, String>>();
		
			while(taskInputRows.hasNext()){
				Map<String,String> valueMap = new HashMap<String,String>();
				Row defTaskInputRow = taskInputRows.next();
				valueMap.put("KEY",(String) defTaskInputRow.get("VARIABLE_NAME"));
				valueMap.put("TYPE",(String) defTaskInputRow.get("VARIABLE_TYPE"));
				valueMap.put("VALUE",(String) defTaskInputRow.get("VARIABLE_VALUE"));
				listOfInput.add(valueMap);
			}
			teOTJob.setDefaultTaskInput(listOfInput);
		} else {
			teOTJob.setDefaultTaskInput(getScheduleInput());
		}
		teOTJob.create();
		LOGGER.log(Level.SEVERE,"[TE_SYSTEM SCHEDULE] - Schedule Created. :: JOBID ::: {0}, SCHEDULE_NAME :: {1}, CLASS_NAME :: {2}, EXECUTION_TIME :: {3}" 
						, new Object[]{String.valueOf(teOTJob.getJobID()),scheduleName,className,String.valueOf(executionTime)});
	}

	/**
	 * Returns null; this implementation creates no schedule for this call.
	 */
	@Override
	public Long createBookingsClientUpdate(String taskName, String className, Long executionTime) throws Exception {
		return null;
	}

	/**
	 * Does nothing for this implementation.
	 */
	@Override
	public void deleteBookingsClientUpdate(Long scheduleId) throws Exception {
	}

	/**
	 * Writes only the database rows and creates no TEJob, so the returned id can be passed to
	 * createJob later.
	 */
	@Override
	public Long createScheduleTaskInput(String taskName,Long executionTime) throws Exception{
		Long scheduleId = Long.parseLong(createScheduleTask(taskName,executionTime));
		LOGGER.log(Level.SEVERE,"[SCHEDULE NEW_CODE] - Scheduler_Task_Input entry Created. SCHEDULE_ID ::: {0}", scheduleId);
		return scheduleId;
	}

	@Override
	public void update(Long scheduleId) throws Exception{
		String scheduleName = (String) (scheduleId+SCHEDULE_NAME_SUFFIX);
		LOGGER.log(Level.SEVERE,"[TE_SYSTEM SCHEDULE] -  UPDATE ScheduleName :: {0}", scheduleName);
		SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
		query.addSelectColumn(new Column(null, "*"));
		query.setCriteria(ZCCriteria.get(new Column("Scheduler_Task_Input", "SCHEDULE_ID"),scheduleId,0));
		DataObject scheduleObj = AppCreatorUtil.getPersistence().get(query);
		// Holds the single Scheduler_Task_Input row for this id, or null when none exists.
		Row taskInputRow = scheduleObj.getRow("Scheduler_Task_Input");
		
		// Without a row nothing is changed, and the TaskEngine job is not touched either.
		if(taskInputRow != null)
		{        
		    int oldAdminStatus = (int) taskInputRow.get("ADMIN_STATUS");
		    // A value of -1 means no new status was set; the status is written only when one was
		    // set and it differs from the stored value.
		    int newAdminStatus = getScheduleDbStatus();
		    TEJob teOTJob = new TEJob(scheduleName);
		    
		    Long timeOfExecution = getExecutionTime();
			Calendar executionCal = Calendar.getInstance();
			
			// A null execution time leaves the stored SCHEDULE_TIME and the job's run time
			// unchanged.
			if (timeOfExecution != null) {
				executionCal.setTimeInMillis(timeOfExecution);
				taskInputRow.set("SCHEDULE_TIME", new Timestamp(timeOfExecution));
				teOTJob.setTimeOfExecution(executionCal);
			} 
			if(newAdminStatus != -1 && oldAdminStatus != newAdminStatus)
			{
				taskInputRow.set("ADMIN_STATUS", getScheduleDbStatus());
				teOTJob.setStatus(getStatus());
			}
			// The timeout is applied only when it exceeds 300; e.g. 200 keeps the job's current
			// value and 600 replaces it.
			if(getTxnTimeOut() != 0 && getTxnTimeOut()>300)
			{
				teOTJob.setTransTimeOut(getTxnTimeOut());
			}
			// The table row is saved first and the TaskEngine job second, each through its own
			// call.
			scheduleObj.updateRow(taskInputRow);
			AppCreatorUtil.getPersistence().update(scheduleObj);
			teOTJob.update();
			LOGGER.log(Level.SEVERE,"[TE_SYSTEM SCHEDULE] - Schedule Updated, SCHEDULE_NAME :: {0}, EXECUTION_TIME :: {1}" ,new Object[]{scheduleName,String.valueOf(timeOfExecution)});	
		}
	}
	
	@Override
	public void delete(Long scheduleId) throws Exception{
		String scheduleName = (String) (scheduleId+SCHEDULE_NAME_SUFFIX);
		Criteria cr = ZCCriteria.get(new Column("Scheduler_Task_Input","SCHEDULE_ID"),scheduleId,0);
		// The row is deleted through getNewTransactionPersistence, while the other writes in this
		// class go through getPersistence.
		AppCreatorUtil.getNewTransactionPersistence().delete(cr);

		TEJob teOTJob = new TEJob(scheduleName);
		teOTJob.delete();
		LOGGER.log(Level.SEVERE,"[TE_SYSTEM SCHEDULE] - Schedule Deleted, SCHEDULE_NAME :: {0}", scheduleName);
	}
	
	@Override
	public void deleteTaskInput() throws Exception{
		// The cast requires the job detail to be a TaskContext; its TaskEngine schedule id is
		// mapped to the ZC schedule id through TEJob.
		Long scheduleId = ((TaskContext)getJobDetail()).getScheduleID();
		TEJob teJobObj = new TEJob();
		Long zcSchedId = teJobObj.getZCScheduleId(scheduleId);
		// When no ZC schedule id maps to the TaskEngine id, no inputs are deleted.
		if(zcSchedId != null)
		{
			deleteTaskInput(zcSchedId);	
		}
	}
	
	@Override
	public Iterator<Map<String, String>> getTaskInput() throws Exception {
		// Inputs already held in memory take precedence over any other source.
		if(!(getScheduleInput().isEmpty())){
			return getScheduleInput().iterator();
		}
		Object taskContext = getJobDetail();
		// Inputs from the TaskContext are appended to the held list, so a later call returns at
		// the first check without reading the context again.
		if(taskContext != null && taskContext instanceof TaskContext) {
			Iterator<Row> taskInputRows = ((TaskContext) taskContext).getDefaultTaskInputs();
			while(taskInputRows.hasNext()){
				Row defTaskInputRow = taskInputRows.next();
				Map<String,String> valueMap = new HashMap<String,String>();
				valueMap.put("KEY",(String) defTaskInputRow.get("VARIABLE_NAME"));
				valueMap.put("TYPE",(String) defTaskInputRow.get("VARIABLE_TYPE"));
				valueMap.put("VALUE",(String) defTaskInputRow.get("VARIABLE_VALUE"));
				getScheduleInput().add(valueMap);
			}
			return getScheduleInput().iterator();
		} else if(taskContext != null && taskContext instanceof Long) {
			return getZCTaskInputs();
		} else {
			// A null job detail, or one of any other type, ends here; the message names
			// getTaskInput.
			throw new NullPointerException("[ TE_SYSTEM Schedule] - getTaskInput() - scheduleID is null");
		}
	}
	
	/**
	 * All rows are collected in one DataObject and saved by the single update call near the end,
	 * then the SCHEDULE_ID is returned as text.
	 */
	private String createScheduleTask(String taskName,Long executionTime) throws Exception {
		DataObject scheduleObj = AppCreatorUtil.getPersistence().constructDataObject();
		Row scheduleTaskRow = new Row("Scheduler_Task_Input");
    	scheduleTaskRow.set("SCHEDULE_TIME", new Timestamp(executionTime));
    	scheduleTaskRow.set("TASK_NAME", taskName);
    	scheduleTaskRow.set("SCHEDULE_TYPE", "OneTimeJob");
    	// A status of -1 means none was set, so ADMIN_STATUS is left out of the row.
    	if(getScheduleDbStatus() != -1)
    	{
    		scheduleTaskRow.set("ADMIN_STATUS", getScheduleDbStatus());
    	}
    	scheduleObj.addRow(scheduleTaskRow);
    	
    	if(getADLMScheduleTask())
		{
    		// When adlmPublishScheduleId holds a value, it is added as a LONG input named
    		// ADLMPUBLISHID, so the input loop below stores it with the other inputs.
    		if(AppScriptUtil.adlmPublishScheduleId.get() != null) 
			{
    			addScheduleInput("ADLMPUBLISHID", "LONG", String.valueOf(AppScriptUtil.adlmPublishScheduleId.get()));
			}
    		
    		// The publish link row is added only when both an application id and a nonzero module
    		// type are present; otherwise only a log line is written.
    		if(getApplicationId() != null && getModuleType() != 0)
    		{
				Row appScheduleTaskRow = new Row("App_Publish_System_Schedule");
				// The link row takes the new task row's SCHEDULE_ID value so both rows refer to
				// the same schedule.
				appScheduleTaskRow.set("SCHEDULE_ID", scheduleTaskRow.get("SCHEDULE_ID"));
				appScheduleTaskRow.set("APPLICATION_ID", getApplicationId());
				appScheduleTaskRow.set("MODULE_TYPE", getModuleType());
				appScheduleTaskRow.set("SCHEDULE_STATUS", getAppScheduleStatus());
				scheduleObj.addRow(appScheduleTaskRow);
    		}
    		else
    		{
    			LOGGER.log(Level.SEVERE,"[SYSTEM_SCHEDULE] - APP_ID or moduleType is null for the ADLM schedule.");
    		}
		}
    	
    	// Each input map adds one Scheduler_Def_Task_Input row; an empty input list adds none.
    	Iterator<Map<String, String>> inputItr = getScheduleInput().iterator();
        
        while(inputItr.hasNext()){
        	Map<String,String> paramMap = inputItr.next();
        	Row defTaskInputRow = new Row("Scheduler_Def_Task_Input");
        	defTaskInputRow.set("SCHEDULE_ID", scheduleTaskRow.get("SCHEDULE_ID"));
        	defTaskInputRow.set("VARIABLE_NAME", paramMap.get("KEY"));
        	defTaskInputRow.set("VARIABLE_TYPE", paramMap.get("TYPE"));
        	defTaskInputRow.set("VARIABLE_VALUE", paramMap.get("VALUE"));
        	scheduleObj.addRow(defTaskInputRow);
		}
        AppCreatorUtil.getPersistence().update(scheduleObj);
		// SCHEDULE_ID is read after the update, from the same row object that was saved.
		return scheduleTaskRow.get("SCHEDULE_ID").toString();
	}
	
	@Override
	public String getNewThreadName() throws Exception{
		Object taskContext = getJobDetail();
		if(taskContext != null) {
			
			try {
				Long zuID = AppCreatorUtil.getOwnerZuid();
				// Builds "<screen name>##<class name>##<TaskContext id>##<current millis>", or
				// returns null when no owner zuid is found.
				return (zuID != null ) ? AppCreatorUtil.getScreenNameFromZuid(zuID) + "##" + this.getClass().getName()+"##"+(((TaskContext)taskContext).getID())+"##"+System.currentTimeMillis() :null;
			} catch (Throwable t) {
				LOGGER.log(Level.SEVERE, "Error", t);
				return null;
			}
		} else {
			// Reached only when there is no job detail; the message names getTaskInput.
			throw new NullPointerException("[ TE_SYSTEM Schedule] - getTaskInput() - scheduleID is null");
		}
	}

	@Override
	public Long getScheduleId() throws Exception
	{
		Long scheduleId;
		// A Long job detail is already the ZC schedule id and is returned as is.
		if(getJobDetail() != null && getJobDetail() instanceof Long) 
		{
			scheduleId = (Long) getJobDetail();
		}
		else
		{
			// Any other job detail is cast to TaskContext and its TaskEngine id is translated
			// through getZCScheduleId; a null detail reaches this branch and fails on the
			// getScheduleID call.
			scheduleId = ((TaskContext)getJobDetail()).getScheduleID();
			TEJob teJobObj = new TEJob();
			scheduleId = teJobObj.getZCScheduleId(scheduleId);
		}
		return scheduleId;
	}

	@Override
	public Object getJob(Long jobId) throws Exception 
	{
		// Returns null for every job id.
		return null;
	}

	public static void handleScheduleException(Exception e, SystemScheduler systemScheduler, ScheduleLayer.ScheduleData scheduleData, Long timeOffSet) throws Exception 
	{
		// Rethrows the given exception unchanged; the scheduler, schedule data and offset are not
		// read.
		throw e;
	}
}
