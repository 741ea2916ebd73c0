/*
 * Schedules one-time system tasks by pairing persistence rows with a task-engine job. The rows are
 * a Scheduler_Task_Input row, one Scheduler_Def_Task_Input row per input, and an optional
 * App_Publish_System_Schedule row. The job's name is the row's generated SCHEDULE_ID followed by a
 * fixed suffix. create writes the rows through createScheduleTask and then builds the TEJob, while
 * createJob builds only the job for an id whose rows already exist. update and delete find both
 * the row and the job from the schedule id alone. At run time, getTaskInput, getScheduleId and
 * getNewThreadName read the inherited job detail, which may be a TaskContext or a Long. The
 * inherited input list from getScheduleInput is filled by addScheduleInput and by getTaskInput,
 * and it is read when rows or jobs are built.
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

public class ZCTaskScheduler extends SystemScheduler
{
		
	private static final Logger LOGGER = Logger.getLogger(ZCTaskScheduler.class.getName());
	
	/**
	 * Turns an id into a job name, e.g. 42 becomes "42_SystemSchedule". createJob, update and
	 * delete rebuild the name the same way, so changing the suffix would stop them finding jobs
	 * created earlier.
	 */
	private static final String SCHEDULE_NAME_SUFFIX = "_SystemSchedule";
	

	/**
	 * Returns the new SCHEDULE_ID. executionTime is in epoch milliseconds.
	 */
	@Override
	
	public Long create(String taskName, String className, Long executionTime) throws Exception {
		
		// The rows must be written first, because the job name is built from the id they generate.
		String scheduleId = createScheduleTask(taskName, executionTime);
		String scheduleName = scheduleId + SCHEDULE_NAME_SUFFIX;
		Calendar executionCal = Calendar.getInstance();
		executionCal.setTimeInMillis(executionTime);

		TEJob teOTJob = new TEJob(scheduleName, taskName, className);
		teOTJob.setThreadpoolName(getOPThreadpoolName());
		teOTJob.setTimeOfExecution(executionCal);
		// This is the same list that createScheduleTask just stored as Scheduler_Def_Task_Input
		// rows, including ADLMPUBLISHID if it was added there.
		teOTJob.setDefaultTaskInput(getScheduleInput());
		teOTJob.setTransTimeOut(getTxnTimeOut());
		// A repeat count of 0 makes this a one-time run.
		teOTJob.setRepeat(0);

		teOTJob.create();
		
		LOGGER.log(Level.INFO,"[TE_SYSTEM SCHEDULE] - Schedule Created. :: JOBID ::: {0}, SCHEDULE_NAME :: {1}, CLASS_NAME :: {2}, EXECUTION_TIME :: {3}",new Object[] {String.valueOf(teOTJob.getJobID()), scheduleName, className, String.valueOf(executionTime)});
		
		return Long.parseLong(scheduleId);
	}

	@Override
	public Long createBookingsClientUpdate(String taskName, String className, Long executionTime) throws Exception {
		
		return null;
	}
	
	/**
	 * Rebuilds only the task-engine job for an existing schedule id and writes no new
	 * Scheduler_Task_Input rows.
	 */
	@Override
	public void createJob(Long scheduleId, String taskName, String className, Long executionTime) throws Exception {
		String scheduleName = scheduleId+SCHEDULE_NAME_SUFFIX;
		
		SelectQuery scheduleSelQuery = new SelectQueryImpl(new Table("Schedule"));
		scheduleSelQuery.addSelectColumn(new Column("Schedule", "SCHEDULE_ID"));
		scheduleSelQuery.addSelectColumn(new Column("Schedule","SCHEDULE_NAME"));
		Criteria scheduleSelCriteria = ZCCriteria.get(new Column("Schedule","SCHEDULE_NAME"), scheduleName, 0);
		scheduleSelQuery.setCriteria(scheduleSelCriteria);
        
        DataObject scheduleObj = AppCreatorUtil.getPersistence().get(scheduleSelQuery);
		
        // A Schedule row that already carries the name is renamed by appending "_" and the current
        // millis, e.g. "42_SystemSchedule_" followed by that number. This keeps the old row from
        // clashing with the job created below under the same name.
        if(!scheduleObj.isEmpty()) {
        	Long currentmillis = System.currentTimeMillis();
			UpdateQuery updateQuery = new UpdateQueryImpl("Schedule");
			updateQuery.setCriteria(ZCCriteria.get(new Column("Schedule","SCHEDULE_NAME"), scheduleName, 0));
			String oldScheduleName = scheduleName + "_"+currentmillis;
			updateQuery.setUpdateColumn("SCHEDULE_NAME",oldScheduleName);
			AppCreatorUtil.getPersistence().update(updateQuery);
			LOGGER.log(Level.SEVERE,"[TE_SYSTEM SCHEDULE] - Data Migration Retry - Renamed Schedule from {0} to {1}",new Object[] {scheduleName, oldScheduleName});
        }
		Calendar executionCal = Calendar.getInstance();
		executionCal.setTimeInMillis(executionTime);

		TEJob teOTJob = new TEJob(scheduleName, taskName, className);
		teOTJob.setThreadpoolName(getOPThreadpoolName());
		teOTJob.setTimeOfExecution(executionCal);
		teOTJob.setTransTimeOut(getTxnTimeOut());
		teOTJob.setRepeat(0);
		
		// With no inputs held in memory, the inputs are reloaded from the stored
		// Scheduler_Def_Task_Input rows of this id. They are mapped into the same KEY/TYPE/VALUE
		// maps that createScheduleTask writes from.
		if(getScheduleInput().size() <= 0) {
			SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Def_Task_Input"));
			query.addSelectColumn(new Column(null, "*"));

			Criteria criteria =new Criteria(new Column("Scheduler_Def_Task_Input","SCHEDULE_ID"), scheduleId, 0);
			query.setCriteria(criteria);
			DataObject taskInputObj = AppCreatorUtil.getPersistence().get(query);

			Iterator<Row> taskInputRows = taskInputObj.getRows("Scheduler_Def_Task_Input");
			
			List<Map<String, String>> listOfInput = new ArrayList<>();
			while (taskInputRows.hasNext()) {
				Map<String, String> valueMap = new HashMap<>();
				Row defTaskInputRow = taskInputRows.next();
				valueMap.put("KEY", (String) defTaskInputRow.get("VARIABLE_NAME"));
				valueMap.put("TYPE", (String) defTaskInputRow.get("VARIABLE_TYPE"));
				valueMap.put("VALUE", (String) defTaskInputRow.get("VARIABLE_VALUE"));
				listOfInput.add(valueMap);
			}
			teOTJob.setDefaultTaskInput(listOfInput);
		} else {
			teOTJob.setDefaultTaskInput(getScheduleInput());
		}

		teOTJob.create();
		LOGGER.log(Level.SEVERE,"[TE_SYSTEM SCHEDULE] - Schedule Created. :: JOBID ::: {0}, SCHEDULE_NAME :: {1}, CLASS_NAME :: {2}, EXECUTION_TIME :: {3}",new Object[] {String.valueOf(teOTJob.getJobID()), scheduleName, className, String.valueOf(executionTime)});
	}

	@Override
	public void deleteBookingsClientUpdate(Long scheduleId) throws Exception {
		
	}

	@Override
	public Long createScheduleTaskInput(String taskName, Long executionTime) throws Exception {
		Long scheduleId = Long.parseLong(createScheduleTask(taskName, executionTime));
		LOGGER.log(Level.SEVERE,"[SCHEDULE NEW_CODE] - Scheduler_Task_Input entry Created. SCHEDULE_ID ::: {0}", scheduleId);
		return scheduleId;
	}

	/**
	 * Does nothing when no Scheduler_Task_Input row exists for the id. The time changes only when
	 * getExecutionTime is non-null, and the status changes only under the check below.
	 */
	@Override
	public void update(Long scheduleId) throws Exception {
		
		String scheduleName = scheduleId+SCHEDULE_NAME_SUFFIX;
		
		LOGGER.log(Level.SEVERE,"[TE_SYSTEM SCHEDULE] -  UPDATE ScheduleName :: {0}", scheduleName);
		
		SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
		query.addSelectColumn(new Column(null, "*"));
        query.setCriteria(ZCCriteria.get(new Column("Scheduler_Task_Input","SCHEDULE_ID"), scheduleId, 0));
        
        DataObject scheduleObj = AppCreatorUtil.getPersistence().get(query);
        
        Row taskInputRow = scheduleObj.getRow("Scheduler_Task_Input");
        if(taskInputRow != null) {
        	int oldAdminStatus  = (Integer) taskInputRow.get("ADMIN_STATUS");
        	int newAdminStatus =getScheduleDbStatus();

			TEJob teOTJob = new TEJob(scheduleName);

			Long timeOfExecution = getExecutionTime();
			Calendar executionCal = Calendar.getInstance();
			if (timeOfExecution != null) {
				executionCal.setTimeInMillis(timeOfExecution);
				taskInputRow.set("SCHEDULE_TIME", new Timestamp(timeOfExecution));
				teOTJob.setTimeOfExecution(executionCal);
			}
			// -1 means no status was set. Example: stored 1 and new 1 leaves both unchanged, while
			// stored 1 and new 2 updates the row and sets the job status.
			if(newAdminStatus != -1 && oldAdminStatus != newAdminStatus) {
				taskInputRow.set("ADMIN_STATUS", getScheduleDbStatus());
				teOTJob.setStatus(getStatus());
			}
			// The timeout is applied only when above 300, e.g. 600 is set on the job, while 0 or
			// 300 leaves the job's timeout untouched.
			if(getTxnTimeOut() != 0 && getTxnTimeOut()>300) {
				teOTJob.setTransTimeOut(getTxnTimeOut());
			}
			// The row is written before teOTJob.update() runs, so the row can hold the new values
			// even if the job update throws.
			scheduleObj.updateRow(taskInputRow);
			AppCreatorUtil.getPersistence().update(scheduleObj);
			teOTJob.update();
			LOGGER.log(Level.SEVERE,"[TE_SYSTEM SCHEDULE] - Schedule Updated, SCHEDULE_NAME :: {0}, EXECUTION_TIME :: {1}",new Object[] {scheduleName, String.valueOf(timeOfExecution)});
		}
	}

	/**
	 * Removes the Scheduler_Task_Input rows through getNewTransactionPersistence rather than
	 * getPersistence, then deletes the job found by the rebuilt name.
	 */
	@Override
	public void delete(Long scheduleId) throws Exception {
		String scheduleName = scheduleId+SCHEDULE_NAME_SUFFIX;
		
		Criteria cr = ZCCriteria.get(new Column("Scheduler_Task_Input","SCHEDULE_ID"), scheduleId, 0);
		AppCreatorUtil.getNewTransactionPersistence().delete(cr);
		
		TEJob teOTJob = new TEJob(scheduleName);
		
		teOTJob.delete();
		LOGGER.log(Level.SEVERE,"[TE_SYSTEM SCHEDULE] - Schedule Deleted, SCHEDULE_NAME :: {0}", scheduleName);
	}

	@Override
	public void deleteTaskInput() throws Exception {
		
		// The cast expects a TaskContext job detail, so a Long detail throws ClassCastException
		// here. The task-engine schedule id is then mapped back to this class's id, and a null
		// mapping skips the delete.
		Long scheduleId = ((TaskContext) getJobDetail()).getScheduleID();
		TEJob teJobObj = new TEJob();
		Long zcSchedId = teJobObj.getZCScheduleId(scheduleId);
		if(zcSchedId != null) {
			deleteTaskInput(zcSchedId);
		}
	}

	@Override
	public Iterator<Map<String, String>> getTaskInput() throws Exception {
		
		// Inputs already held are returned without reading the job context.
		if (!getScheduleInput().isEmpty()) {
			return getScheduleInput().iterator();
		}
		
		Object taskContext = getJobDetail();
		
		// Default inputs are appended to the inherited list, so later calls return them from
		// memory through the check above.
		if (taskContext != null && taskContext instanceof TaskContext) {
			Iterator<Row> taskInputRows = ((TaskContext)taskContext).getDefaultTaskInputs();
	
			while(taskInputRows.hasNext()) {
				Row defTaskInputRow = taskInputRows.next();
				Map<String, String> valueMap = new HashMap<>();
				valueMap.put("KEY", (String) defTaskInputRow.get("VARIABLE_NAME"));
				valueMap.put("TYPE", (String) defTaskInputRow.get("VARIABLE_TYPE"));
				valueMap.put("VALUE", (String) defTaskInputRow.get("VARIABLE_VALUE"));
				
				getScheduleInput().add(valueMap);
			}		
			return getScheduleInput().iterator();
		} else if(taskContext != null && taskContext instanceof Long) {
				return getZCTaskInputs();
		} else {
			throw new NullPointerException("[ TE_SYSTEM Schedule] - getTaskInput() - scheduleID is null");
		}
	}
	
	/**
	 * Puts all rows in one DataObject and writes them with a single update. The SCHEDULE_ID
	 * returned is read from the task row after that write.
	 */
	private String createScheduleTask(String taskName, Long executionTime) throws Exception {
		DataObject scheduleObj = AppCreatorUtil.getPersistence().constructDataObject();
		
		Row scheduleTaskRow = new Row("Scheduler_Task_Input");
		scheduleTaskRow.set("SCHEDULE_TIME", new Timestamp(executionTime));
		scheduleTaskRow.set("TASK_NAME", taskName);
		scheduleTaskRow.set("SCHEDULE_TYPE", "OneTimeJob");
		if(getScheduleDbStatus() != -1) {
			scheduleTaskRow.set("ADMIN_STATUS", getScheduleDbStatus());
		}

		scheduleObj.addRow(scheduleTaskRow);
		// ADLMPUBLISHID is added to the input list before the loop below, so it is also stored as
		// a Scheduler_Def_Task_Input row.
		if (getADLMScheduleTask()) {
			if(AppScriptUtil.adlmPublishScheduleId.get() != null) {
				addScheduleInput("ADLMPUBLISHID", "LONG", String.valueOf(AppScriptUtil.adlmPublishScheduleId.get()));
			}
			// Without an application id or with module type 0, the publish row is skipped and
			// logged, but the schedule itself is still created.
			if (getApplicationId() != null && getModuleType() != 0) {
				Row appScheduleTaskRow = new Row("App_Publish_System_Schedule");
				appScheduleTaskRow.set("SCHEDULE_ID", scheduleTaskRow.get("SCHEDULE_ID"));
				appScheduleTaskRow.set("APPLICATION_ID", getApplicationId());
				appScheduleTaskRow.set("MODULE_TYPE", getModuleType());
				appScheduleTaskRow.set("SCHEDULE_STATUS", getAppScheduleStatus());
				scheduleObj.addRow(appScheduleTaskRow);
			} else {
				LOGGER.log(Level.SEVERE, "[SYSTEM_SCHEDULE] - APP_ID or moduleType is null for the ADLM schedule.");
			}
		}

		// Writes one Scheduler_Def_Task_Input row per input map, keyed by the task row's
		// SCHEDULE_ID. An empty list writes none.
		Iterator<Map<String, String>> inputItr = getScheduleInput().iterator();

		while (inputItr.hasNext()) {
			Map<String, String> paramMap = inputItr.next();
			Row defTaskInputRow = new Row("Scheduler_Def_Task_Input");

			defTaskInputRow.set("SCHEDULE_ID", scheduleTaskRow.get("SCHEDULE_ID"));
			defTaskInputRow.set("VARIABLE_NAME", paramMap.get("KEY"));
			defTaskInputRow.set("VARIABLE_TYPE", paramMap.get("TYPE"));
			defTaskInputRow.set("VARIABLE_VALUE", paramMap.get("VALUE"));

			scheduleObj.addRow(defTaskInputRow);
		}

		AppCreatorUtil.getPersistence().update(scheduleObj);
		return scheduleTaskRow.get("SCHEDULE_ID").toString();
	}
	
	
	@Override
	public String getNewThreadName() throws Exception {
		// Builds names like screenName##className##contextId##millis. A null job detail throws.
		Object taskContext = getJobDetail();
		
		if (taskContext != null) {
			// Returns null when the owner zuid is null. Any error, including a ClassCastException
			// from a Long detail, is caught and logged and also ends in null.
			try {
				Long zuID = AppCreatorUtil.getOwnerZuid();
				return (zuID != null)? AppCreatorUtil.getScreenNameFromZuid(zuID) + "##" + this.getClass().getName() + "##" + ((TaskContext)taskContext).getID()+"##"+System.currentTimeMillis() : null;
			} catch(Throwable t) {
				LOGGER.log(Level.SEVERE, "Error", t);
			}
		} else {
			throw new NullPointerException("[ TE_SYSTEM Schedule] - getTaskInput() - scheduleID is null");
		}
		return null;
	}

	@Override
	public Long getScheduleId() throws Exception {
		// A Long job detail is already this class's schedule id and is returned unchanged.
		if(getJobDetail() != null && getJobDetail() instanceof Long) {
			return (Long) getJobDetail();
		}
		
		// Otherwise the TaskContext holds the task-engine schedule id, and TEJob.getZCScheduleId
		// maps it to this class's id.
		Long scheduleId = ((TaskContext)getJobDetail()).getScheduleID();
		
		TEJob teJobObj = new TEJob();
		return teJobObj.getZCScheduleId(scheduleId);
	}
	
	/**
	 * Rethrows e as is.
	 */
	public static void handleScheduleException(Exception e, SystemScheduler systemScheduler, ScheduleLayer.ScheduleData scheduleData, Long timeOffSet) throws Exception {
		throw e;
	}
	
	@Override
	public Object getJob(Long scheduleId) throws Exception {
		
		return null;
	}
}
