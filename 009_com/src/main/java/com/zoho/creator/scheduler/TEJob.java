/*
 * Wraps one task-engine schedule: it holds a schedule name, task, class, execution time, repeat
 * mode, status and transaction timeout, and turns them into Schedule, Calendar, Scheduled_Task and
 * task-input rows. create inserts these rows and registers the task with the Scheduler bean.
 * update rewrites the stored calendar, status and timeout of an existing schedule found by name,
 * and delete removes a schedule by id or by name. Both calendar builders read executionTime and
 * also push it five seconds later, so the fields must be set before create or update runs.
 */
package com.zoho.creator.scheduler;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.taskengine.Scheduler;
import com.adventnet.taskengine.util.CalendarRowConfig;
import com.zoho.creator.cda.access.db.CDACriteria;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TEJob 
{
	private static final Logger LOGGER=Logger.getLogger(TEJob.class.getName());
	public static final int NONE = 0;
	public static final int DAILY = 1;
	public static final int WEEKLY = 2;
	public static final int MONTHLY = 3;
	public static final int YEARLY = 4;
	
	/**
	 * Maps each repeat constant to the frequency text written as the schedule type or
	 * REPEAT_FREQUENCY; any repeat value outside 0 to 4 maps to null.
	 */
	public static Map<Integer, String> repetationFrequency = new HashMap<Integer, String>();
	public static final String SCHEDULE_PERS = "Schedule_Pers";
	Scheduler schedulerObj = null;
	Persistence persistence = null;
	public long jobId = 0l;
	public String	 	scheduleName		= null;
	public String	 	taskName		= null;
	public String	 	className		= null;
	public Calendar		executionTime	= null;
	public int				txnTimeOut		= 0; 
	public int				repeat			= 0;
	public List<Map<String, String>> defaultTaskInputs	= null;
	/**
	 * -1 means no status was set, and update then leaves the admin status alone; setStatus stores
	 * 3 or 4.
	 */
	public int				scheduleStatus	= -1;
	
	static
	{
		repetationFrequency.put(NONE, "NONE");
		repetationFrequency.put(DAILY, "DAILY");
		repetationFrequency.put(WEEKLY, "WEEKLY");
		repetationFrequency.put(MONTHLY, "MONTHLY");
		repetationFrequency.put(YEARLY, "YEARLY");
	}
	
	public TEJob(String scheduleName, String taskName, String className) throws Exception
	{
		this();
		this.scheduleName = scheduleName;
		this.taskName = taskName;
		this.className = className;
		
	}
	
	public TEJob(String scheduleName) throws Exception
	{
		this();
		this.scheduleName = scheduleName;
	}
	
	/**
	 * Each constructor looks up the Scheduler and Persistence beans, so both must be available
	 * before any instance is built.
	 */
	public TEJob() throws Exception
	{
		schedulerObj = (Scheduler) BeanUtil.lookup("Scheduler");
		persistence = (Persistence) BeanUtil.lookup("Persistence");
	}
	
	public void setTimeOfExecution(Calendar  timeOfExecution) {
		this.executionTime = timeOfExecution;
	}
	public Calendar getTimeOfExecution() {
		return executionTime;
	}
	
	public void setDefaultTaskInput(List<Map<String, String>> inputDefs){
		this.defaultTaskInputs = inputDefs;
	}
	
	public List<Map<String, String>> getDefaultTaskInput(){
		return defaultTaskInputs;
	}
	
	public void setTransTimeOut(int expiryTime)
	{
		txnTimeOut = expiryTime;
	}
	
	public int getTransTimeOut()
	{
		return txnTimeOut;
	}
	
	public void setStatus(boolean status)
	{
		// true stores 3 and false stores 4; update passes these values on to the scheduler.
		this.scheduleStatus = status ? 3 : 4;
	}
	
	public int getStatus()
	{
		return scheduleStatus;
	}
	
	public void setJobID(long scheduleId)
	{
		jobId = scheduleId;
	}
	
	public long getJobID()
	{
		return jobId;
	}
	
	public void setRepeat(int repeat)
	{
		this.repeat = repeat;
	}
	
	public int getRepeat()
	{
		return repeat;
	}

	public void setScheduleName(String scheduleName)
	{
		this.scheduleName = scheduleName;
	}
	
	public String getScheduleName()
	{
		return scheduleName;
	}
	
	/**
	 * Recovers the id embedded in a schedule name made as "id_suffix" or "parent_id_suffix": the
	 * part after the last underscore is cut, then only what follows any remaining underscore is
	 * kept. For "P_42_UserSchedule" this gives "P_42" and then "42"; for "42_UserSchedule" it
	 * gives "42". Returns null when no Schedule row has the given id.
	 */
	public Long getZCScheduleId(Long scheduleId) throws Exception {
		DataObject scheduleDO = persistence.getForPersonality(SCHEDULE_PERS, CDACriteria.get(new Column("Schedule", "SCHEDULE_ID"), scheduleId, 0));
		Row scheduleRow = scheduleDO.getRow("Schedule");
		if(scheduleRow!=null){
			String schedName = String.valueOf(scheduleRow.get("SCHEDULE_NAME"));
			schedName = schedName.substring(0, schedName.lastIndexOf("_"));
			if(schedName.contains("_")) {
				schedName = schedName.substring(schedName.lastIndexOf("_")+1, schedName.length());
			}
			return Long.parseLong(schedName);
		}
		return null;
		
	}
	
	/**
	 * Builds the calendar config used by create; returns null when no execution time is set.
	 */
	public  CalendarRowConfig getCalendarConfig()
	{
		if(executionTime != null)
		{
			// Adds five seconds to the shared executionTime itself, so the stored calendar runs
			// five seconds after the requested time and each further call moves it again; Calendar
			// carries the overflow, so 10:00:58 becomes 10:01:03.
			executionTime.set(Calendar.SECOND, executionTime.get(Calendar.SECOND)+5);
			
			int date    = executionTime.get(Calendar.DAY_OF_MONTH);
			
			int month = executionTime.get(Calendar.MONTH);
			int year  = executionTime.get(Calendar.YEAR);
			int hours        = executionTime.get(Calendar.HOUR_OF_DAY);
			int minutes      = executionTime.get(Calendar.MINUTE);
			int seconds      = executionTime.get(Calendar.SECOND);
			int dayOfWeek    = executionTime.get(Calendar.DAY_OF_WEEK);
			
			CalendarRowConfig calRowConf = new CalendarRowConfig();
			// The repeat mode picks which date fields anchor the schedule: NONE and DAILY need
			// only a start date, WEEKLY also fixes the weekday, MONTHLY fixes the day of month,
			// and YEARLY fixes both month and day.
			calRowConf.setScheduleType(repetationFrequency.get(repeat));
			calRowConf.setExecutionTime(hours, minutes, seconds);
			
			switch (repeat) 
			{
				case NONE:
				case DAILY:
				{
					calRowConf.setStartDate(date, month, year);
					break;
				}
				
				case WEEKLY:
				{
					calRowConf.setDaysOfWeek(new int[] { dayOfWeek });
					calRowConf.setStartDate(date, month, year);
					break;
				}
				
				case MONTHLY:
				{
					calRowConf.setDates(new int[] { date });
					calRowConf.setStartDateForMonthlySchedule(month, year);
					break;
				}
				
				case YEARLY:
				{
					calRowConf.setMonths(new int[] { month });
					calRowConf.setDates(new int[] { date });
					calRowConf.setStartDateForYearlySchedule(year);
					break;
				}
			}
			return calRowConf;
		}
		return null;
		
	}
	
	/**
	 * Writes the execution time and repeat mode straight into an existing Calendar row for update;
	 * with no execution time it only logs.
	 */
	public void updateCalendarConfig(Row calendarRow)
	{
		if(executionTime != null)
		{
			executionTime.set(Calendar.SECOND, executionTime.get(Calendar.SECOND)+5);
			
			int date    = executionTime.get(Calendar.DAY_OF_MONTH);
			
			int month = executionTime.get(Calendar.MONTH);
			int year  = executionTime.get(Calendar.YEAR);
			int hours        = executionTime.get(Calendar.HOUR_OF_DAY);
			int minutes      = executionTime.get(Calendar.MINUTE);
			int dayOfWeek    = executionTime.get(Calendar.DAY_OF_WEEK);
			

			// Seconds are dropped from TIME_OF_DAY: 14:30:03 gives 14*3600 + 30*60 = 52200.
			long timeOfDay = (hours*60*60)+(minutes*60);
			calendarRow.set("TIME_OF_DAY", timeOfDay);
			calendarRow.set("UNIT_OF_TIME", "Seconds");
			calendarRow.set("DATE_OF_MONTH", date);
			// Calendar.MONTH is zero based, so January is stored as 0.
			calendarRow.set("MONTH_OF_YEAR", month);
			calendarRow.set("YEAR_OF_DECADE", year);
			
			calendarRow.set("REPEAT_FREQUENCY", repetationFrequency.get(repeat));
			
			// Only weekly schedules keep a weekday; every other mode stores -1.
			if(repeat == WEEKLY)
				calendarRow.set("DAY_OF_WEEK", dayOfWeek);
			else
				calendarRow.set("DAY_OF_WEEK", -1);
		}
		else
		{
			LOGGER.log(Level.SEVERE, "Cannot update, execution time is null");
		}
	}
	
	
	/**
	 * Requires executionTime to be set, since the calendar row comes from getCalendarConfig. All
	 * rows go into one persistence add before the scheduler is told about the task.
	 */
	public void create() throws Exception
	{
		DataObject           data          = persistence.constructDataObject();
		
		SelectQuery query = new SelectQueryImpl(new Table("TaskEngine_Task"));
		query.addSelectColumn(new Column(null, "*"));
		query.setCriteria(CDACriteria.get(new Column("TaskEngine_Task", "TASK_NAME"), taskName, 0));
		
		DataObject taskEngineDO = persistence.get(query);

		Row taskEngineTaskRow = taskEngineDO.getRow("TaskEngine_Task");

		// A TaskEngine_Task row with this task name is reused; only when none exists is a new one
		// added with the task and class names.
		if(taskEngineTaskRow == null)
		{
			taskEngineTaskRow = new Row("TaskEngine_Task");
			taskEngineTaskRow.set(2, taskName);
			taskEngineTaskRow.set(3, className);
			data.addRow(taskEngineTaskRow);	
		}
 
		Row scheduleRow = new Row("Schedule");
		scheduleRow.set(2, scheduleName);
		data.addRow(scheduleRow);

		
		
		// The calendar and scheduled-task rows copy the Schedule row's first column so they refer
		// to the new schedule.
		Row calendarRow = getCalendarConfig().toCalendarRow();
		calendarRow.set(1, scheduleRow.get(1));
		data.addRow(calendarRow);
		
		Row scheduledTaskRow = new Row("Scheduled_Task");
		scheduledTaskRow.set(1, scheduleRow.get(1));
		scheduledTaskRow.set(2, taskEngineTaskRow.get(1));
		// Column 7 takes txnTimeOut as given, including 0 when no timeout was set.
		scheduledTaskRow.set(6, true);
		scheduledTaskRow.set(7, txnTimeOut);
		
		data.addRow(scheduledTaskRow);
		
		persistence.add(data);
		
		// Marks the schedule for removal on expiry before the task is scheduled.
		schedulerObj.setRemoveOnExpiryStatus(scheduleName,taskName,true);
		
		DataObject taskInputDo = AppCreatorUtil.getPersistence().constructDataObject();
		Row taskInputRow = new Row("Task_Input");
		taskInputDo.addRow(taskInputRow);
		
		// Each input map gives its KEY, TYPE and VALUE entries to one Default_Task_Input row tied
		// to the single Task_Input row; a missing key leaves that column null.
		if(defaultTaskInputs!=null)
		{
			Iterator<Map<String, String>> inputItr = defaultTaskInputs.iterator();
			while(inputItr.hasNext())
			{
				Map<String, String> paramMap 	= inputItr.next();
				Row defTaskInputRow = new Row("Default_Task_Input");
				defTaskInputRow.set(1, taskInputRow.get("INSTANCE_ID"));
				defTaskInputRow.set(2, paramMap.get("KEY"));
				defTaskInputRow.set(3, paramMap.get("TYPE"));
				defTaskInputRow.set(4, paramMap.get("VALUE"));
				taskInputDo.addRow(defTaskInputRow);
			}
		}
		schedulerObj.scheduleTask(scheduleName, taskName,taskInputDo);
		// The id read from the Schedule row after scheduling becomes jobId.
		setJobID((Long) scheduleRow.get(1));
	}
	
	/**
	 * Requires a Schedule row with scheduleName to exist, because its SCHEDULE_ID is read below
	 * even when no execution time is set. Calendar and timeout changes are gathered in scheduleDO
	 * and applied by the single updateSchedule call at the end.
	 */
	public void update() throws Exception 
	{
		Row scheduleRow = null;
		DataObject scheduleDO = persistence.getForPersonality(SCHEDULE_PERS, CDACriteria.get(new Column("Schedule", "SCHEDULE_NAME"), scheduleName, 0));
		
		scheduleRow = scheduleDO.getRow("Schedule");
		if(getTimeOfExecution() != null)
		{
			
			LOGGER.log(Level.SEVERE, "[TE_JOB] UPDATE - TIME_OF_EXECUTION :: {0}", String.valueOf(getTimeOfExecution().getTimeInMillis()));
			
			Row calendarRow = scheduleDO.getRow("Calendar", (Criteria) null);
			updateCalendarConfig(calendarRow);
			scheduleDO.updateRow(calendarRow);
		}
		else
		{
			LOGGER.log(Level.SEVERE, "Please set a valid execution of time for the schedule task : {0}", new Object[] {scheduleName});
		}
		
		DataObject scheduledTaskDO = persistence.get("Scheduled_Task", CDACriteria.get(new Column("Scheduled_Task", "SCHEDULE_ID"), scheduleRow.get("SCHEDULE_ID"), 0));
		
		Row scheduledTaskRow = scheduledTaskDO.getRow("Scheduled_Task");
		if(scheduledTaskRow!=null)
		{
			// The admin status goes to the scheduler at once, and only when setStatus was called.
			if(getStatus()!=-1)
			{
				schedulerObj.setScheduledTaskAdminStatus((Long)scheduledTaskRow.get("SCHEDULE_ID"),(Long)scheduledTaskRow.get("TASK_ID"),getStatus());
			}
			
			// Only a positive timeout replaces TRANSACTION_TIME; 0 or a negative value keeps the
			// stored one.
			if(getTransTimeOut()>0)
			{
				scheduledTaskRow.set("TRANSACTION_TIME", getTransTimeOut());
				scheduleDO.updateRow(scheduledTaskRow);
			}
		}
		
		schedulerObj.updateSchedule(scheduleDO);
	}
	
	public void delete() throws Exception
	{
		// Deletes by jobId only when there is no name and the id is set; otherwise the name is
		// looked up, and a missing schedule is just logged.
		if(scheduleName == null && jobId !=0l)
		{
			schedulerObj.removeSchedule(jobId);
		}
		else
		{
			DataObject scheduleDObj = persistence.getForPersonality(SCHEDULE_PERS, CDACriteria.get(new Column("Schedule", "SCHEDULE_NAME"), scheduleName, 0));
			
			Row scheduleRow = scheduleDObj.getRow("Schedule");
			if(scheduleRow !=null)
			{
				schedulerObj.removeSchedule((Long) scheduleRow.get("SCHEDULE_ID"));
			}
			else
			{
				LOGGER.log(Level.SEVERE, "Schedule row is null for SCHEDULE_NAME :: {0}", scheduleName);
			}
		}
	}
}
