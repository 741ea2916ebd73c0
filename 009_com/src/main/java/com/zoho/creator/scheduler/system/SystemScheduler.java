package com.zoho.creator.scheduler.system;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.creator.scheduler.AppPublishSystemSchedule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;

/**
 * Holds the values that create and update read from the instance. getInstance always returns a new
 * ZCTaskScheduler.
 */
public abstract class SystemScheduler {
	private static final Logger LOGGER = Logger.getLogger(SystemScheduler.class.getName());
	
	public static final String SCHEDULE_ID = "SCHEDULE_ID";
	public static final String CLASS_NAME = "CLASS_NAME";
	public static final String TASK_NAME = "TASK_NAME";
	
	private Long executionTime = null;
	private boolean status = true;
	/**
	 * A value of -1 means setStatus was never called. Only setStatus changes this, mapping true to
	 * 3 and false to 4. Subclass writes of ADMIN_STATUS happen only when this is not -1.
	 */
	private int scheduleDbStatus = -1;
	private int txnTimeOut = 0;
	private Object jobIdOrTaskCtxtObj = null;
	/**
	 * Each addScheduleInput call appends one entry, and duplicate keys stay as separate entries.
	 * Nothing here clears the list, so inputs accumulate across calls on the same instance.
	 */
	private List<Map<String, String>> scheduleParamList = new ArrayList<Map<String, String>>();
	
	private Long appId = null;
	private int moduleType = 0;
	/**
	 * Stays at 1 until set. updateAppScheduleStatus treats 1 as not set and skips the write.
	 */
	private int scheduleStatus = 1;
	private boolean isADLMScheduleTask = false;
	
	/**
	 * Uses the same KEY/TYPE/VALUE map shape that TETaskInputIterator produces, so both sources
	 * are read alike.
	 */
	public void addScheduleInput(String key, String type, String value) {
		Map<String, String> valueMap = new HashMap<String, String>();
		valueMap.put("KEY", key);
		valueMap.put("TYPE", type);
		valueMap.put("VALUE", value);
		scheduleParamList.add(valueMap);
	}
	
	/**
	 * Returns the live list, so changes made by the caller affect later job creation.
	 */
	public List<Map<String, String>> getScheduleInput(){
		return scheduleParamList;
	}
	
	public void setExecutionTime(Long execTime) {
		executionTime = execTime;
	}
	
	public Long getExecutionTime() {
		return executionTime;
	}
	
	public void setStatus(boolean varStatus) {
		status = varStatus;
		scheduleDbStatus = status ? 3 : 4;
	}
	
	public boolean getStatus() {
		return status;
	}
	
	protected int getScheduleDbStatus() {
		return scheduleDbStatus;
	}
	public void setTxnTimeOut(int timeOut) {
		txnTimeOut  = timeOut;
	}

	public int getTxnTimeOut() {
		return txnTimeOut;
	}
	
	public void setJobDetail(Object jobObj) {
		jobIdOrTaskCtxtObj = jobObj;
	}
	
	public Object getJobDetail() {
		return jobIdOrTaskCtxtObj;
	}
	
	public void setApplicationId(Long id) {
		appId = id;
	}
	public Long getApplicationId() {
		return appId;
	}
	
	/**
	 * module type stored with the application publish schedule entry.
	 * @param type
	 */
	public void setModuleType(int type) {
		moduleType = type;
	}
	
	public int getModuleType() {
		return moduleType;
	}
	
	public void setAppScheduleStatus(int status) {
		scheduleStatus = status;
	}
	
	public int getAppScheduleStatus() {
		return scheduleStatus;
	}
	
	
	public void setADLMScheduleTask(boolean task) {
		isADLMScheduleTask = task;
	}

	public boolean getADLMScheduleTask() {
		return isADLMScheduleTask;
	}

	/**
	 * A new instance per call keeps inputs and settings from being shared between callers.
	 */
	public static SystemScheduler getInstance() {
		return new ZCTaskScheduler();
	}

	/**
	 * to create schedule task with the given executionTime and className and returns the scheduleId.
	 * @param taskName
	 * @param className
	 * @param executionTime
	 * @return
	 * @throws Exception
	 */
	public abstract Long create(String taskName, String className, Long executionTime) throws Exception;
	public abstract void createJob(Long scheduleId, String taskName, String className, Long executionTime) throws Exception;
	/**
	 * to create schedule task with the given executionTime and className for bookings and returns the scheduleId.
	 * @param taskName
	 * @param className
	 * @param executionTime
	 * @return
	 * @throws Exception
	 */
	public abstract Long createScheduleForBookings(String taskName, String className, Long executionTime) throws Exception;
	
	/**
	 * this method create system_schedule entry in Scheduler_Task_Input table, but it doesn't register job in task engine.
	 * @param taskName
	 * @param executionTime
	 * @return
	 * @throws Exception
	 */
	public abstract Long createScheduleTaskInput(String taskName, Long executionTime) throws Exception;
	
	/**
	 * to update the schedule with the execution time, status and timeout set on this scheduler.
	 * @param scheduleId
	 * @throws Exception
	 */
	public abstract void update(Long scheduleId) throws Exception;
	
	/**
	 * to delete the schedule.
	 * @param scheduleId
	 * @throws Exception
	 */
	public abstract void delete(Long scheduleId) throws Exception;

	/**
	 * to give a hint to scheduler that the task input can be deleted. 
	 * @throws Exception
	 */
	public abstract void deleteTaskInput()  throws Exception;
	
	public abstract Iterator<Map<String, String>> getTaskInput() throws Exception;
	public abstract Long getScheduleId() throws Exception;
	public abstract String getNewThreadName() throws Exception;
	public abstract Object getJob(Long scheduleId) throws Exception;
	
	/**
	 * When the ADLM publish flag is on and the module keeps its input, only the app publish status
	 * is updated. Otherwise the task input is deleted.
	 */
	public void scheduleTaskPostProcess(NewPackageModelConstants.PostProcessModules moduleName) throws Exception {
		if(AppScriptUtil.isADLMPublish.get() && !NewPackageModelConstants.needToDeleteScheduleInput(moduleName)) {
			updateAppScheduleStatus();
		}
		else {
			deleteTaskInput();
		}
	}
	
	/**
	 * to update the status of the application publish schedule.
	 * @throws Exception
	 */
	public void updateAppScheduleStatus() throws Exception {
		// The job detail is cast to Long here, so it must hold the schedule id rather than a task
		// context.
		if((getJobDetail() != null) && (scheduleStatus != 1)) {
			AppPublishSystemSchedule appPubSchedObj = AppPublishSystemSchedule.getInstance();
			appPubSchedObj.updateScheduleStatus((Long)getJobDetail(), scheduleStatus);
		}
		else {
			LOGGER.log(Level.SEVERE, "[SYSTEM_SCHEDULE] - SCHEDULE_ID or STATUS is not set properly for the status update operation.");
		}
	}
	
	/**
	 * to delete app's schedules in the App_Publish_System_Schedule table.
	 * @param apps
	 * @throws Exception
	 */
	public void deleteAppsSchedules(Set<Long> apps) throws Exception {
		AppPublishSystemSchedule appPubSchedObj = AppPublishSystemSchedule.getInstance();
		appPubSchedObj.deleteAppsSchedules(apps);
	}
	
	/**
	 * to fetch the schedule status for the given apps.
	 * @param apps
	 * @return
	 * @throws Exception
	 */
	public Map<String, String> fetchScheduleForApps(Set<Long> apps) throws Exception {
		// An empty set or a module type of 0 is only logged, and null is returned in place of a
		// result. A null set throws.
		if((apps.size() > 0) && moduleType != 0) {
			AppPublishSystemSchedule appPubSchedObj = AppPublishSystemSchedule.getInstance();
			return appPubSchedObj.fetchScheduleForApps(apps, moduleType);
		}
		else {
			LOGGER.log(Level.SEVERE, "[SYSTEM_SCHEDULE] - APP_ID list and moduleType are mandatory for fetching schedule status.");
			return null;
		}
	}
	
	/**
	 * to fetch the system schedules with their status for the given apps.
	 * @param apps
	 * @return
	 * @throws Exception
	 */
	public JSONArray fetchSystemSchedulesOfApps(Set<Long> apps)  throws Exception {
		// Uses the same guard as fetchScheduleForApps, returning null on an empty set or module
		// type 0.
		if((apps.size() > 0) && moduleType != 0) {
			AppPublishSystemSchedule appPubSchedObj =  AppPublishSystemSchedule.getInstance();
			return appPubSchedObj.fetchScheduleStatusOfApps(apps, moduleType);
		}
		else {
			LOGGER.log(Level.SEVERE, "[SYSTEM_SCHEDULE] - APP_ID list and moduleType are mandatory for fetching schedule status.");
			return null;
		}
	}
	
	/**
	 * to check if any system schedules available for the given apps.
	 * @param apps
	 * @return
	 * @throws Exception
	 */
	public boolean hasSchedules(Set<Long> apps)  throws Exception {
		// Under the same guard, false is also returned for invalid input, not only when no
		// schedules exist.
		if((apps.size() > 0) && moduleType != 0) {
			AppPublishSystemSchedule appPubSchedObj =  AppPublishSystemSchedule.getInstance();
			return appPubSchedObj.hasSchedules(apps, moduleType);
		}
		else {
			LOGGER.log(Level.SEVERE, "[SYSTEM_SCHEDULE] - APP_ID list and moduleType are mandatory for fetching schedule status.");
			return false;
		}
	}
}
