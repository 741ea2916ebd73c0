/*
 * Schedules one-time system tasks by pairing a Scheduler_Task_Input database row with a TEJob
 * whose name is that row's SCHEDULE_ID plus "_SystemSchedule". create writes the row through
 * createScheduleTask and then builds the job from inherited settings (schedule input, transaction
 * timeout, status). createJob builds only the job for an existing id, and createScheduleTaskInput
 * writes only the row. update and delete find both halves by the same id and name. Methods that
 * read the running task cast getJobDetail() to TaskContext and map its schedule id back to the
 * stored SCHEDULE_ID through TEJob.getZCScheduleId.
 */
package com.zoho.creator.scheduler.system;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.taskengine.TaskContext;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.scheduler.TEJob;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ZCTaskScheduler extends SystemScheduler {
	
	private static final Logger LOGGER = Logger.getLogger(ZCTaskScheduler.class.getName());
	/**
	 * Joins a schedule id to its job name, so id 42 becomes "42_SystemSchedule". create,
	 * createJob, update and delete must all build the name this way to reach the same job.
	 */
	private static final String SCHEDULE_NAME_SUFFIX = "_SystemSchedule";


	@Override
	public Long create(String taskName, String className, Long executionTime) throws Exception {
		// The row is written first because its SCHEDULE_ID names the job. This also lets any ADLM
		// input added in createScheduleTask reach getScheduleInput below.
		String scheduleId = createScheduleTask(taskName, executionTime);
		String scheduleName = scheduleId+SCHEDULE_NAME_SUFFIX;
		Calendar executionCal = Calendar.getInstance();
		executionCal.setTimeInMillis(executionTime);
		TEJob teOTJob = new TEJob(scheduleName, taskName, className);
		teOTJob.setTimeOfExecution(executionCal);
		teOTJob.setDefaultTaskInput(getScheduleInput());
		teOTJob.setTransTimeOut(getTxnTimeOut());
		// A repeat of 0 matches the "OneTimeJob" type recorded in the row.
		teOTJob.setRepeat(0);//0 for non repeatable
		teOTJob.create();
		LOGGER.log(Level.SEVERE, "[TE_SYSTEM SCHEDULE] - Schedule Created. :: JOBID ::: {0}, SCHEDULE_NAME :: {1}, CLASS_NAME :: {2}, EXECUTION_TIME :: {3}", new Object[]{String.valueOf(teOTJob.getJobID()), scheduleName, className, String.valueOf(executionTime)});
		// Returns the row's SCHEDULE_ID; the TaskEngine job id is only logged.
		return Long.parseLong(scheduleId);
	}

	@Override
	public void createJob(Long scheduleId, String taskName, String className, Long executionTime) throws Exception{
		String scheduleName = scheduleId+SCHEDULE_NAME_SUFFIX;
		Calendar executionCal = Calendar.getInstance();
		executionCal.setTimeInMillis(executionTime);
		TEJob teOTJob = new TEJob(scheduleName, taskName, className);
		teOTJob.setTimeOfExecution(executionCal);
		teOTJob.setDefaultTaskInput(getScheduleInput());
		teOTJob.setTransTimeOut(getTxnTimeOut());
		teOTJob.setRepeat(0);//0 for non repeatable
		teOTJob.create();
		LOGGER.log(Level.SEVERE, "[TE_SYSTEM SCHEDULE] - Schedule Created. :: JOBID ::: {0}, SCHEDULE_NAME :: {1}, CLASS_NAME :: {2}, EXECUTION_TIME :: {3}", new Object[]{String.valueOf(teOTJob.getJobID()), scheduleName, className, String.valueOf(executionTime)});
	}
	
	public Long createScheduleForBookings(String taskName, String className, Long executionTime) throws Exception {
		return null;
	}

	public Long createScheduleTaskInput(String taskName, Long executionTime) throws Exception {
		Long scheduleId = Long.parseLong(createScheduleTask(taskName, executionTime));
		LOGGER.log(Level.SEVERE, "[SCHEDULE NEW_CODE] - Scheduler_Task_Input entry Created. SCHEDULE_ID ::: {0}", scheduleId);
		return scheduleId;
	}
	
	@Override
	public void update(Long scheduleId) throws Exception {
		String scheduleName = scheduleId+SCHEDULE_NAME_SUFFIX;
		LOGGER.log(Level.SEVERE, "[TE_SYSTEM SCHEDULE] -  UPDATE ScheduleName :: {0}", scheduleName);
		
		SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
		query.addSelectColumn(new Column(null, "*"));
		query.setCriteria(CDACriteria.get(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), scheduleId, 0));
		DataObject scheduleObj = AppCreatorUtil.getPersistence().get(query); 
		Row taskInputRow = scheduleObj.getRow("Scheduler_Task_Input");
		// When no row matches, neither the row nor the job is touched and no error is raised.
		if(taskInputRow != null) {
			int oldAdminStatus = (Integer) taskInputRow.get("ADMIN_STATUS");
			int newAdminStatus = getScheduleDbStatus();
			TEJob teOTJob = new TEJob(scheduleName);
			Long timeOfExecution = getExecutionTime();
			Calendar executionCal = Calendar.getInstance();
			// A null execution time leaves both the stored SCHEDULE_TIME and the job's time
			// unchanged.
			if(timeOfExecution != null) {
				executionCal.setTimeInMillis(timeOfExecution);
				taskInputRow.set("SCHEDULE_TIME", new Timestamp(timeOfExecution));
				teOTJob.setTimeOfExecution(executionCal);
			}
			// -1 means no status was chosen, as in createScheduleTask. A status equal to the
			// stored one is also skipped, so the job status is not set again.
			if(newAdminStatus != -1) {
				if(oldAdminStatus != newAdminStatus) {
					taskInputRow.set("ADMIN_STATUS", getScheduleDbStatus());
					teOTJob.setStatus(getStatus());
				}
			}
			// Only timeouts above 300 are applied; a value of 200, for example, keeps the job's
			// current timeout.
			if(getTxnTimeOut() != 0) {
				if(getTxnTimeOut() > 300) {
					teOTJob.setTransTimeOut(getTxnTimeOut());
				}
			}
			// The row is saved before teOTJob.update(), so both halves carry the new values.
			scheduleObj.updateRow(taskInputRow);
			AppCreatorUtil.getPersistence().update(scheduleObj);
			teOTJob.update();
			LOGGER.log(Level.SEVERE, "[TE_SYSTEM SCHEDULE] - Schedule Updated, SCHEDULE_NAME :: {0}, EXECUTION_TIME :: {1}", new Object[]{scheduleName, String.valueOf(timeOfExecution)});
		}
	}

	@Override
	public void delete(Long scheduleId) throws Exception {
		String scheduleName = scheduleId+SCHEDULE_NAME_SUFFIX;
		Criteria cr = CDACriteria.get(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), scheduleId, 0);
		// The row is removed through getNewTransactionPersistence rather than getPersistence, and
		// the job is deleted after it.
		AppCreatorUtil.getNewTransactionPersistence().delete(cr);
		TEJob teOTJob = new TEJob(scheduleName);
		teOTJob.delete();
		LOGGER.log(Level.SEVERE, "[TE_SYSTEM SCHEDULE] - Schedule Deleted, SCHEDULE_NAME :: {0}", scheduleName);
	}
	
	/* The following method deletes the Scheduler_Task_Input entry
	 * of the schedule running in the current task context.
	 */
	public void deleteTaskInput() throws Exception {
		// The TaskContext holds the TaskEngine schedule id, not the row id. When getZCScheduleId
		// returns null, nothing is deleted.
		Long scheduleId = ((TaskContext)getJobDetail()).getScheduleID();
		TEJob teJobObj = new TEJob();
		Long zcSchedId = teJobObj.getZCScheduleId(scheduleId);
		if(zcSchedId != null) {
			Criteria criteria = CDACriteria.get(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), zcSchedId, 0);
			AppCreatorUtil.getPersistence().delete(criteria);
		}		
	}
	
	/*The following method retrieves the DefaultTaskInputs
	 *of the current task context as key, type and value maps.
	 */
	
	public Iterator<Map<String, String>> getTaskInput() throws Exception {
		Object taskContext = getJobDetail();
		if(taskContext != null) {
			// Each element is one default task input taken from the running TaskContext.
			Iterator<Map<String, String>> taskInputIt = new TETaskInputIterator(((TaskContext)taskContext).getDefaultTaskInputs());
			return taskInputIt;
		}
		else {
			throw new NullPointerException("[ TE_SYSTEM Schedule] - getTaskInput() - scheduleID is null");
		}
	}

	private String createScheduleTask(String taskName, Long executionTime) throws Exception {
		// SCHEDULE_ID is not set on the new row; it is read back after the update at the end of
		// this method.
		DataObject scheduleObj = AppCreatorUtil.getPersistence().constructDataObject();
		Row scheduleTaskRow = new Row("Scheduler_Task_Input");
		scheduleTaskRow.set("SCHEDULE_TIME", new Timestamp(executionTime));
		scheduleTaskRow.set("TASK_NAME", taskName);
		scheduleTaskRow.set("SCHEDULE_TYPE", "OneTimeJob");
		if(getScheduleDbStatus() != -1) {
			scheduleTaskRow.set("ADMIN_STATUS",getScheduleDbStatus());
		}
		scheduleObj.addRow(scheduleTaskRow);
		
		if(getADLMScheduleTask()) {
			// Adding this to the schedule input here, before create calls getScheduleInput, is
			// what puts the ADLM publish id into the job's default task input.
			addScheduleInput("ADLMPUBLISHID", "LONG", String.valueOf(AppScriptUtil.adlmPublishScheduleId.get()));
			//app publish schedule entry only when application id and module type are set.
			if(getApplicationId() != null && getModuleType() != 0) {
				Row appScheduleTaskRow = new Row("App_Publish_System_Schedule");
				// Copies the task row's SCHEDULE_ID into the linked App_Publish_System_Schedule
				// row, and both rows are stored in one update.
				appScheduleTaskRow.set("SCHEDULE_ID", scheduleTaskRow.get("SCHEDULE_ID"));
				appScheduleTaskRow.set("APPLICATION_ID", getApplicationId());
				appScheduleTaskRow.set("MODULE_TYPE", getModuleType());
				appScheduleTaskRow.set("SCHEDULE_STATUS", getAppScheduleStatus());
				scheduleObj.addRow(appScheduleTaskRow);
			}
			else {
				LOGGER.log(Level.SEVERE, "[SYSTEM_SCHEDULE] - APP_ID or moduleType is null for the ADLM schedule.");
			}
		}
		
		AppCreatorUtil.getPersistence().update(scheduleObj);
		return scheduleTaskRow.get("SCHEDULE_ID").toString();
	}
	
    public String getNewThreadName() throws Exception {
    	Object taskContext = getJobDetail();
		if(taskContext != null) {
			 try {
				 Long zuID = AppCreatorUtil.getOwnerZuid();
		            // The name has the form screenName##className##taskId##currentMillis. It is
		            // null when there is no owner zuid, and any Throwable is logged and also
		            // yields null.
		            return zuID != null ? AppCreatorUtil.getScreenNameFromZuid(zuID) + "##" + this.getClass().getName() + "##" + ((TaskContext)taskContext).getID() + "##" + System.currentTimeMillis() : null;
			 }
			 catch(Throwable t) {
				 LOGGER.log(Level.SEVERE, "Error", t);
			 }
		}
		else {
			throw new NullPointerException("[ TE_SYSTEM Schedule] - getTaskInput() - scheduleID is null");
		}
		return null;
    }
    
	public Long getScheduleId() throws Exception {
		// Uses the same TaskEngine-to-row id mapping as deleteTaskInput, so it returns null when
		// no mapping exists.
		Long scheduleId = ((TaskContext)getJobDetail()).getScheduleID();
		TEJob teJobObj = new TEJob();
		return teJobObj.getZCScheduleId(scheduleId);
	}
	
	public Object getJob(Long scheduleId) throws Exception {
		return null;
	}
}
