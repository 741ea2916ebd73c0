/*
 * Wraps one task-engine schedule and keeps its database rows and the Scheduler bean in step. A
 * caller fills scheduleName, taskName, className, executionTime, repeat and the other fields, then
 * calls create, update, delete or fetchJob. update and fetchJob look the schedule up by
 * scheduleName, and delete does too unless only jobId is set. getCalendarConfig and
 * updateCalendarConfig turn executionTime and repeat into calendar settings, and both move the
 * caller's Calendar object forward five seconds in place. create inserts the task, schedule,
 * calendar and scheduled-task rows, registers the task with its default inputs, and may refresh
 * the executor queue for executions that are due soon.
 */
package com.zoho.creator.scheduler;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.taskengine.Scheduler;
import com.adventnet.taskengine.util.CalendarRowConfig;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.configuration.CreatorOPConfJson;
import com.zoho.creator.onpremise.sync.OPScheduleSynchronizer;
import com.zoho.creator.onpremise.sync.OPServerSynchronizer;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

import org.json.JSONObject;

public class TEJob{

    /**
     * Window used by create: an execution due within 15*60*1000 = 900000 milliseconds of now
     * triggers a queue refresh.
     */
    private static final long FIFTEEN_MINUTES_IN_MILLIS = 15 * 60 * 1000;
    
    private static final Logger LOGGER = Logger.getLogger(TEJob.class.getName());
    
	public static final int NONE 	= 0;
	public static final int DAILY   = 1;
	public static final int WEEKLY  = 2;
	public static final int MONTHLY = 3;
	public static final int YEARLY  = 4;

	/**
	 * Maps the repeat codes 0 to 4 to the schedule-type names handed to CalendarRowConfig and
	 * stored as REPEAT_FREQUENCY; any other repeat value maps to null.
	 */
	public static Map<Integer, String> repetationFrequency = new HashMap<>();
	static {
	    repetationFrequency.put(NONE, "NONE");
	    repetationFrequency.put(DAILY, "DAILY");
	    repetationFrequency.put(WEEKLY, "WEEKLY");
	    repetationFrequency.put(MONTHLY, "MONTHLY");
	    repetationFrequency.put(YEARLY, "YEARLY");
    }
    
	/**
	 * Personality used with getForPersonality, so a single lookup returns the Schedule row
	 * together with the Calendar row that update and fetchJob read from the same DataObject.
	 */
	public static final String SCHEDULE_PERS = "Schedule_Pers";
	
	/**
	 * Both beans are fetched by name in the no-argument constructor, which the other constructors
	 * call first.
	 */
	Scheduler schedulerObj=null;
	Persistence persistence=null;
	public long jobId=0;
	public String threadpoolName = null;
	public String scheduleName=null;
	public String taskName=null;
	public String className=null;
	public Calendar executionTime=null;
	public int txnTimeOut=0;
	public int repeat=0;
	public List<Map<String, String>> defaultTaskInputs = null;
	/**
	 * 3 means enabled and 4 disabled, as setStatus maps them; create writes it as the admin status
	 * and update compares it with the stored ADMIN_STATUS.
	 */
	public int scheduleStatus = 3;
	
	/**
	 * Passed to the calendar config only when above zero; updateCalendarConfig writes it whenever
	 * it differs from the stored value, zero included.
	 */
	public int skipFrequency = 0;
	
	public TEJob(String scheduleName,String taskName,String className) throws Exception {
		this();
		this.scheduleName=scheduleName;
		this.taskName=taskName;
		this.className=className;
		
	}
	
	public TEJob(String scheduleName) throws Exception {
		this();
		this.scheduleName=scheduleName;
	}
	
	public TEJob() throws Exception {
		schedulerObj=(Scheduler)BeanUtil.lookup("Scheduler");
		persistence=(Persistence)BeanUtil.lookup("Persistence");
	}
	/*Setter method for ExecutionTime*/
	public void setTimeOfExecution(java.util.Calendar timeOfExecution){
		this.executionTime=timeOfExecution;
	}
	
	/*Getter method for ExecutionTime*/
	public java.util.Calendar getTimeOfExecution(){
		return this.executionTime;
	}
	
	/*Setter method for defaultInputs*/
	public void setDefaultTaskInput(List<Map<String, String>> defaultTaskInputs){
		this.defaultTaskInputs = defaultTaskInputs;
	}
	
	/*Getter method for defaultInputs*/
	public List<Map<String, String>> getDefaultTaskInput(){
		return this.defaultTaskInputs;
	}
	
	/*Setter method for TxnTimeOutValue*/
	public void setTransTimeOut(int txnTimeOut){
		this.txnTimeOut=txnTimeOut;
	}
	
	/*Getter method for TxnTimeOutValue*/
	public int getTransTimeOut(){
		return this.txnTimeOut;
	}
	
	/*Setter method for Status*/
	public void setStatus(boolean status){
		this.scheduleStatus=status?3:4;
	}
	
	/*Getter method for Status*/
	public int getStatus(){
		return this.scheduleStatus;
	}
	
	/*Setter method for schedulerID*/
	public void setJobID(long scheduleID){
		this.jobId=scheduleID;
	}
	
	/*Getter method for schedulerID*/
	public long getJobID(){
		return this.jobId;
	}
	
	/*Setter method for Repeation*/
	public void setRepeat(int repeat){
		this.repeat=repeat;
	}
	
	/*Getter method for Repeation*/
	public int getRepeat(){
		return this.repeat;
	}

	/*Setter method for ScheduleName*/
	public void setScheduleName(String scheduleName){
		this.scheduleName=scheduleName;
	}

	 /*Getter ScheduleName*/
	public String getScheduleName(){
		return this.scheduleName;
	}
	
	public void setThreadpoolName(String threadpoolName){
		this.threadpoolName = threadpoolName;
	}
	
	public String getThreadpoolName(){
		return this.threadpoolName;
	}
	
    public void setSkipFrequency(int skipFrequency) {
        this.skipFrequency = skipFrequency;
    }

    public int getSkipFrequency() {
        return skipFrequency;
    }
    
	/**
	 * Reads the schedule name for this SCHEDULE_ID and pulls a number out of it: the text after
	 * the last underscore is dropped, then only the text after the next underscore is kept.
	 * "Job_42_1" gives 42, and "42_1" also gives 42. Returns null when no row matches; a name
	 * without an underscore, or with a non-numeric piece, throws.
	 */
	public Long getZCScheduleId(Long scheduleId) throws Exception {
		String schedName = "";
		DataObject scheduleDO = persistence.getForPersonality(SCHEDULE_PERS, 
				ZCCriteria.get(new Column("Schedule","SCHEDULE_ID"),scheduleId,0));
		Row scheduleRow=scheduleDO.getRow("Schedule");
		if(scheduleRow!=null){
			schedName = String.valueOf(scheduleRow.get("SCHEDULE_NAME"));
			schedName = schedName.substring( 0, schedName.lastIndexOf("_"));
			if(schedName.contains("_")){
				schedName = schedName.substring( schedName.lastIndexOf("_")+ 1, schedName.length());
			}
			return Long.parseLong(schedName);					
		}
		return null;
	}

	public CalendarRowConfig getCalendarConfig() {
		if(executionTime != null) {
			// Changes the caller's Calendar itself; the lenient Calendar carries the overflow, so
			// 10:15:58 becomes 10:16:03. Each further call to this method or to
			// updateCalendarConfig adds five more seconds.
			executionTime.set(Calendar.SECOND, executionTime.get(Calendar.SECOND) + 5);
			int date = executionTime.get(Calendar.DATE);
			int month = executionTime.get(Calendar.MONTH);
			int year = executionTime.get(Calendar.YEAR);
			int hours = executionTime.get(Calendar.HOUR_OF_DAY);
			int minutes = executionTime.get(Calendar.MINUTE);
			int seconds = executionTime.get(Calendar.SECOND);
			int dayOfWeek = executionTime.get(Calendar.DAY_OF_WEEK);
			CalendarRowConfig calRowConf=new CalendarRowConfig();
			calRowConf.setScheduleType(repetationFrequency.get(repeat));
			if(skipFrequency>0){
				calRowConf.setSkipFrequency(skipFrequency);
			}
			calRowConf.setExecutionTime(hours, minutes, seconds);
			calRowConf.setTimeZone(executionTime.getTimeZone().getID());
			// NONE and DAILY need only the start date; WEEKLY also fixes the weekday of
			// executionTime; MONTHLY fixes its day of month from that month on; YEARLY fixes its
			// zero-based month and day from that year on. A repeat outside 0 to 4 matches no case,
			// so only the time, the zone and a null schedule type are set.
			switch (repeat) {
				case NONE:
				case DAILY:
					calRowConf.setStartDate(date, month, year);
					break;
				case WEEKLY:
					calRowConf.setDaysOfWeek(new int[] {dayOfWeek});
					calRowConf.setStartDate(date, month, year);
					break;
				case MONTHLY:
					calRowConf.setDates(new int[] {date});
					calRowConf.setStartDateForMonthlySchedule(month, year);
					break;
				case YEARLY:
					calRowConf.setMonths(new int[] {month});
					calRowConf.setDates(new int[] {date});
					calRowConf.setStartDateForYearlySchedule(year);
					break;
				
			}
			return calRowConf;
		}
		// create calls toCalendarRow on this result, so executionTime must be set before create.
		return null;
		
	}
	
	public void updateCalendarConfig(Row calendarRow) {
		
		if(executionTime != null) {
			executionTime.set(Calendar.SECOND, executionTime.get(Calendar.SECOND) + 5);
			int date = executionTime.get(Calendar.DATE);
			int month = executionTime.get(Calendar.MONTH);
			int year = executionTime.get(Calendar.YEAR);
			int hours = executionTime.get(Calendar.HOUR_OF_DAY);
			int minutes = executionTime.get(Calendar.MINUTE);
			int dayOfWeek = executionTime.get(Calendar.DAY_OF_WEEK);
			// Seconds since midnight, leaving out the seconds field: 14:30 gives 14*3600 + 30*60 =
			// 52200, stored with UNIT_OF_TIME "Seconds".
			long timeOfDay = hours*60*60 + minutes*60;
			
			calendarRow.set("TIME_OF_DAY", timeOfDay);
			calendarRow.set("UNIT_OF_TIME", "Seconds");
			calendarRow.set("DATE_OF_MONTH", date);
			calendarRow.set("MONTH_OF_YEAR", month);
			calendarRow.set("YEAR_OF_DECADE", year);
			calendarRow.set("REPEAT_FREQUENCY", repetationFrequency.get(repeat));
			// Writes SKIP_FREQUENCY only when it differs, so an unchanged value leaves the column
			// untouched.
			int oldSkipFreq = (int) calendarRow.getInt("SKIP_FREQUENCY");
			if(oldSkipFreq != skipFrequency) {
				calendarRow.set("SKIP_FREQUENCY", skipFrequency);
			}
			
			// Schedules that are not weekly store -1, which clears a weekday left by an earlier
			// weekly setting.
			if(repeat == WEEKLY) {
				calendarRow.set("DAY_OF_WEEK", dayOfWeek);
			} else {
				calendarRow.set("DAY_OF_WEEK", -1);
			}
		} else {
			// The row is left unchanged.
			LOGGER.log(Level.SEVERE, "Cannot update, execution time is null");
		}
	}

	public void create() throws Exception  {
		
		DataObject data=persistence.constructDataObject();
		// Reuses a TaskEngine_Task row with this name and adds a new one only when none exists, so
		// several schedules can share one task row.
		SelectQuery query = new SelectQueryImpl(new Table("TaskEngine_Task"));
		query.addSelectColumn(new Column(null,"*"));
		query.setCriteria(ZCCriteria.get(new Column("TaskEngine_Task","TASK_NAME"),taskName,0));
		DataObject taskEngineDO=persistence.get(query);
		Row taskEngineTaskRow=taskEngineDO.getRow("TaskEngine_Task");
		if(taskEngineTaskRow==null){
			taskEngineTaskRow=new Row("TaskEngine_Task");
			taskEngineTaskRow.set( 2,  taskName);
			taskEngineTaskRow.set( 3,  className);
			data.addRow(taskEngineTaskRow);
		}
			
		Row scheduleRow=new Row("Schedule");
		scheduleRow.set(2, scheduleName);
		data.addRow(scheduleRow);
		
		// The new Schedule row's column 1 value is copied into the Calendar and Scheduled_Task
		// rows, so all three rows refer to the same schedule when they are added together.
		Row calendarRow = getCalendarConfig().toCalendarRow();
		calendarRow.set(1, scheduleRow.get(1));
		data.addRow(calendarRow);
		
		Row scheduledTaskRow=new Row("Scheduled_Task");
		scheduledTaskRow.set(1, scheduleRow.get(1));	
		// Points at the task row's column 1, whether that row was just created or found by name.
		scheduledTaskRow.set(2, taskEngineTaskRow.get(1));
		scheduledTaskRow.set( 5, getStatus());
		scheduledTaskRow.set( 6, true);
		scheduledTaskRow.set( 7, txnTimeOut);
		data.addRow(scheduledTaskRow);
		
		// All rows are stored in one add before the scheduler calls below, which take the schedule
		// and the task by name.
		persistence.add(data);	
		
		schedulerObj.setRemoveOnExpiryStatus(scheduleName, taskName, true);
		
		
		// Each default-input map contributes its KEY, TYPE and VALUE as a Default_Task_Input row
		// tied to this Task_Input row's INSTANCE_ID; with a null list only the bare Task_Input row
		// is passed.
		DataObject taskInputDo = AppCreatorUtil.getPersistence().constructDataObject();
		Row taskInputRow = new Row("Task_Input");
		taskInputDo.addRow(taskInputRow);
		
		if(defaultTaskInputs != null) {
			Iterator<Map<String, String>> inputItr = defaultTaskInputs.iterator();
			while(inputItr.hasNext()) {
				Map<String, String> paramMap = inputItr.next();
				Row defTaskInputRow = new Row("Default_Task_Input");
				defTaskInputRow.set(1, taskInputRow.get("INSTANCE_ID"));
				defTaskInputRow.set(2, paramMap.get("KEY"));
				defTaskInputRow.set(3, paramMap.get("TYPE"));
				defTaskInputRow.set(4, paramMap.get("VALUE"));
				taskInputDo.addRow(defTaskInputRow);
			}
		}
		
		 // Without a pool name the short scheduleTask overload is used; otherwise the pool name
		 // goes to the longer overload with fixed extra arguments.
		 if(threadpoolName == null){
		 	schedulerObj.scheduleTask(scheduleName, taskName,taskInputDo) ;
		 }else{
		 	schedulerObj.scheduleTask(scheduleName, taskName,taskInputDo, 2, 100, 0, threadpoolName) ;
		 }
		// Kept so that delete can later remove the schedule by id.
		setJobID((long)scheduleRow.get(1));
		
		// Only for executions at or before now plus fifteen minutes, and only on a node that is
		// not the scheduler server. Inside an active transaction the refresh is registered as a
		// JTA Synchronization and so runs in the transaction's completion callbacks; with no
		// transaction it runs at once.
		if(executionTime.getTimeInMillis() <= (System.currentTimeMillis() + FIFTEEN_MINUTES_IN_MILLIS) && !CreatorOPConfJson.getInstance().isSchedulerServer()) {
         LOGGER.log(Level.INFO, "[RedisSync] Message publish request start {0}", System.currentTimeMillis());
         TransactionManager transactionMgr = DataAccess.getTransactionManager();
         Transaction transaction = transactionMgr.getTransaction();
         if(transaction != null) {
             transaction.registerSynchronization(new OPScheduleSynchronizer());
         } else {
         	LOGGER.log(Level.INFO, "[Redis Sync]Transaction null started publishing");
         	OPServerSynchronizer.INSTANCE.refreshTaskEngineExecutorQueue();
         }
		 }
	}

	public void update() throws Exception {
		
			DataObject scheduleDO = persistence.getForPersonality(SCHEDULE_PERS, 
					ZCCriteria.get(new Column("Schedule", "SCHEDULE_NAME"), scheduleName, 0));
	
			Row scheduleRow =scheduleDO.getRow("Schedule");
			// A missing schedule is logged and nothing is changed.
			if(scheduleRow == null) {
				LOGGER.log(Level.SEVERE, "Schedule row is null for SCHEDULE_NAME :: {0}",scheduleName);
				return;
			}
			// Without an execution time the calendar is left as stored, but the status and timeout
			// changes below still apply.
			if(getTimeOfExecution() != null) {
				LOGGER.log(Level.SEVERE, "[TE_JOB] UPDATE - TIME_OF_EXECUTION :: {0}", String.valueOf(getTimeOfExecution().getTimeInMillis()));
				// Takes the first Calendar row in the object loaded with the schedule.
				Row calendarRow = scheduleDO.getRow("Calendar", (Criteria) null);
				updateCalendarConfig(calendarRow);
				scheduleDO.updateRow(calendarRow);
			} else {
				LOGGER.log(Level.SEVERE, "Please set a valid execution of time for the schedule task : {0}", new Object[] {scheduleName});
			}
			
			DataObject scheduledTaskDO=persistence.get("Scheduled_Task", 
					ZCCriteria.get(new Column("Scheduled_Task","SCHEDULE_ID"),scheduleRow.get("SCHEDULE_ID"),0));
			Row scheduledTaskRow=scheduledTaskDO.getRow("Scheduled_Task");
			if(scheduledTaskRow !=null) {
				int oldAdminStatus = (int) scheduledTaskRow.get("ADMIN_STATUS");
				// The admin status is changed through the scheduler only when it differs from the
				// stored value.
				if(oldAdminStatus != getStatus()) {
					schedulerObj.setScheduledTaskAdminStatus((long)scheduledTaskRow.get("SCHEDULE_ID"), (long)scheduledTaskRow.get("TASK_ID"), getStatus());
				}
				// A timeout of zero or less keeps the stored TRANSACTION_TIME.
				if(getTransTimeOut() > 0) {
					scheduledTaskRow.set("TRANSACTION_TIME",getTransTimeOut());
					scheduleDO.updateRow(scheduledTaskRow);
				}
			}
			// Every row change gathered in scheduleDO reaches the scheduler in this one call.
			schedulerObj.updateSchedule(scheduleDO);
	}

	public void delete() throws Exception {
				
			// The id path is used only when scheduleName is null and jobId is non-zero; otherwise
			// the schedule is looked up by name, and a missing row is only logged.
			if(scheduleName == null && jobId != 0) {
				schedulerObj.removeSchedule(jobId);
			} else {
				
				 DataObject scheduleDObj=persistence.getForPersonality(SCHEDULE_PERS, 
					ZCCriteria.get(new Column("Schedule", "SCHEDULE_NAME"),scheduleName,0));
				 Row scheduleRow=scheduleDObj.getRow("Schedule");
				 
				 if(scheduleRow != null) {
					 schedulerObj.removeSchedule((long)scheduleRow.get("SCHEDULE_ID"));
				 } else {
					 LOGGER.log(Level.SEVERE, "Schedule row is null for SCHEDULE_NAME :: {0}",scheduleName);
				 }
			}
	}

	public JSONObject fetchJob() throws Exception {
		// Stays empty when no schedule matches; STATUS is added only when a Scheduled_Task row
		// exists.
		JSONObject jobDetails = new JSONObject();
		DataObject scheduleDO = persistence.getForPersonality(SCHEDULE_PERS, 
				ZCCriteria.get(new Column("Schedule", "SCHEDULE_NAME"), scheduleName, 0));
		Row scheduleRow = scheduleDO.getRow("Schedule");
		if(scheduleRow != null) {
			Row calendarRow = scheduleDO.getRow("Calendar", (Criteria) null);
			// The execution time is rebuilt from START_DATE plus TIME_OF_DAY in seconds: 34200
			// gives 9 hours, 30 minutes and 0 seconds. The Calendar object itself is stored under
			// TIME_OF_EXECUTION.
			Long timeOfDay = (Long) calendarRow.getLong("TIME_OF_DAY");
			calendarRow.getString("UNIT_OF_TIME");
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(calendarRow.getTimestamp("START_DATE"));
			calendar.set(Calendar.HOUR, (int) (timeOfDay/3600));
			calendar.set(Calendar.MINUTE, (int) (((timeOfDay%3600)/60)));
			calendar.set(Calendar.SECOND, (int) (timeOfDay%60));
			jobDetails.put("TIME_OF_EXECUTION", calendar);
			jobDetails.put("SKIP_FREQUENCY", (int)calendarRow.getInt("SKIP_FREQUENCY"));
			jobDetails.put("REPEAT_FREQUENCY", (String)calendarRow.getString("REPEAT_FREQUENCY"));
			
			DataObject scheduledTaskDO = persistence.get("Scheduled_Task", 
			ZCCriteria.get(new Column("Scheduled_Task", "SCHEDULE_ID"), scheduleRow.get("SCHEDULE_ID"),0));
			Row scheduledTaskRow=scheduledTaskDO.getRow("Scheduled_Task");
			if(scheduledTaskRow !=null) {
				jobDetails.put("STATUS", (int)scheduledTaskRow.getInt("ADMIN_STATUS"));
			}
			
		 } else {
			 LOGGER.log(Level.SEVERE, "Schedule row is null for SCHEDULE_NAME :: {0}",scheduleName);
		 }
		return jobDetails;
	}

}
