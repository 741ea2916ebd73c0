/*
 * Abstract base for system schedule tasks: it keeps per-task state, such as execution time,
 * success status, transaction timeout, job detail, application id, module type, app schedule
 * status and a list of key/type/value inputs, and declares the create, delete and lookup
 * operations a concrete scheduler implements. getInstance always returns a new ZCTaskScheduler.
 * The concrete methods here pass app-level status updates, deletions and lookups to
 * AppPublishSystemSchedule, guarded by the moduleType and scheduleStatus fields, so their setters
 * must be called first.
 */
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

public abstract class SystemScheduler {

	private static final Logger LOGGER = Logger.getLogger(SystemScheduler.class.getName());
	public static final String SCHEDULE_ID = "SCHEDULE_ID";
	public static final String CLASS_NAME = "CLASS_NAME";
	public static final String TASK_NAME = "TASK_NAME";
	
	private Long executionTime = null;
	private boolean status = true;
	/**
	 * Stays -1 until setStatus is called, after which it holds one of the two values set there.
	 */
	private int scheduleDbStatus = -1;
	
	private int txnTimeOut = 0;
	private Object jobIdOrTaskCtxtObj = null;
	
	/**
	 * One map per addScheduleInput call; repeated keys are kept as separate entries, in the order
	 * they were added.
	 */
	private List<Map<String, String>> scheduleParamList = new ArrayList<>(); 
	
	private Long appId = null;
	private int moduleType = 0;
	/**
	 * 1 acts as the unset value, because updateAppScheduleStatus writes nothing while the status
	 * is still 1.
	 */
	private int scheduleStatus = 1;
	private boolean isADLMScheduleTask = false;
	
	public void addScheduleInput (String key, String type, String value) {
		Map<String, String> valueMap = new HashMap<>();
		valueMap.put("KEY", key);
		valueMap.put("TYPE", type);
		valueMap.put("VALUE", value);
		this.scheduleParamList.add(valueMap);
	}
	
	public List<Map<String, String>> getScheduleInput () {
		// Returns the internal list itself, so a caller that changes it changes this task's
		// inputs.
		return this.scheduleParamList;
	}	
	
	public void setExecutionTime (Long executionTime) {
		this.executionTime = executionTime;
	}
	
	public Long getExecutionTime () {
		return this.executionTime;
	}
	
	public void setStatus (boolean status) {
		this.status = status;
		// DB status: 3 on success, 4 on failure
		this.scheduleDbStatus = (this.status == true) ? 3 : 4;
	}
	
	public boolean getStatus () {
		return this.status;
	}
	
	protected int getScheduleDbStatus() {
		return scheduleDbStatus;
	}

	public void setTxnTimeOut (int txnTimeOut) {
		this.txnTimeOut = txnTimeOut;
	}
	
	public int getTxnTimeOut () {
		return this.txnTimeOut;
	}
	
	public void setJobDetail (Object jobIdOrTaskCtxtObj) {
		this.jobIdOrTaskCtxtObj = jobIdOrTaskCtxtObj;
	}
	
	public Object getJobDetail () {
		return this.jobIdOrTaskCtxtObj;
	}
	
	public void setApplicationId (Long appId) {
		this.appId = appId;
	}
	
	public Long getApplicationId() {
		return this.appId;
	}
	
	public void setModuleType (int moduleType) {
		this.moduleType = moduleType;
	}
	
	public int getModuleType () {
		return this.moduleType;
	}
	
	public void setAppScheduleStatus (int scheduleStatus) {
		this.scheduleStatus = scheduleStatus;
	}
	
	public int getAppScheduleStatus () {
		return this.scheduleStatus;
	}
	
	public void setADLMScheduleTask (boolean isADLMScheduleTask) {
		this.isADLMScheduleTask = isADLMScheduleTask;
	}
	
	public boolean getADLMScheduleTask () {
		return this.isADLMScheduleTask;
	}
	
	public static SystemScheduler getInstance () {
		// Each call builds a fresh instance, so state set on one instance is not seen through
		// another.
		SystemScheduler task = new ZCTaskScheduler();
		return task;
	}
	
	public abstract Long create (String className, String taskInstName, Long executionTime) throws Exception;
	
	public abstract void createJob (Long executionTime, String className, String customInfo, Long jobParamRowId) throws Exception;
	
	public abstract Long createBookingsClientUpdate (String className, String taskInstName, Long executionTime) throws Exception;
	
	public abstract void update (Long jobScheduleId) throws Exception;
	
	public abstract void delete (Long jobScheduleId) throws Exception;
	
	public abstract void deleteBookingsClientUpdate (Long bookingsClientDataUpdateScheduleRowId) throws Exception;
	
	public abstract void deleteTaskInput () throws Exception;
	
	public abstract Iterator<Map<String, String>> getTaskInput () throws Exception;
	
	public abstract Long getScheduleId () throws Exception;
	
	public abstract String getNewThreadName () throws Exception;
	
	public abstract Object getJob (Long jobScheduleId) throws Exception;
	
	public abstract Long createScheduleTaskInput (String inputValue, Long jobParamRowId) throws Exception;
	
	/**
	 * When the ADLM publish flag is true and the module does not need its inputs deleted, only the
	 * app schedule status is updated; in every other case the concrete deleteTaskInput runs.
	 */
	public void scheduleTaskPostProcess(NewPackageModelConstants.ADLMPostProcessModules module) throws Exception {
		SystemScheduler.LOGGER.log(Level.SEVERE, "[SYSTEM_SCHEDULE] - POST PROCESS isADLMPublish - {0} & needToDeleteScheduleInput - {1}", new Object[] { AppScriptUtil.isADLMPublish.get(),!NewPackageModelConstants.needToDeleteScheduleInput(module) });
		if(AppScriptUtil.isADLMPublish.get().booleanValue() && !NewPackageModelConstants.needToDeleteScheduleInput(module)) {
			updateAppScheduleStatus ();
		} else {
			deleteTaskInput ();
		}
	}	
	
	public void updateAppScheduleStatus () throws Exception {
		// The job detail must be a Long here, since it is cast to Long and passed as the schedule
		// id; with no job detail, or a status still at 1, nothing is written and an error is
		// logged.
		if((getJobDetail() != null) && (scheduleStatus != 1)) {
			AppPublishSystemSchedule appPubSchedObj = AppPublishSystemSchedule.getInstance();
			appPubSchedObj.updateScheduleStatus((Long)getJobDetail(), scheduleStatus);
		} else {
			SystemScheduler.LOGGER.log (Level.SEVERE, "[SYSTEM_SCHEDULE] - "+ SystemScheduler.SCHEDULE_ID +" or STATUS is not set properly for the status update operation.");
		}
	}
	
	public void deleteAppsSchedules (Set<Long> apps) throws Exception {
		// Unlike the fetch methods below, this checks neither moduleType nor whether the set is
		// empty before delegating.
		AppPublishSystemSchedule appPubSchedObj = AppPublishSystemSchedule.getInstance();
		appPubSchedObj.deleteAppsSchedules(apps);
	}
	
	public Map<String, String> fetchScheduleForApps (Set<Long> apps) throws Exception {
		// apps must be non-null; an empty set or a moduleType of 0 logs an error and returns null
		// instead of querying.
		if((apps.size() > 0) && (moduleType != 0)) {
			AppPublishSystemSchedule appPubSchedObj = AppPublishSystemSchedule.getInstance();
			return appPubSchedObj.fetchScheduleForApps (apps, moduleType);	
		} else {
			SystemScheduler.LOGGER.log (Level.SEVERE, "[SYSTEM_SCHEDULE] - APP_ID list and moduleType are mandatory for fetching schedule status.");
		}
		return null;
	}
	
	public List<Map<String, String>> fetchAllSchedulesForApps (Set<Long> apps) throws Exception {
		// Same guard as fetchScheduleForApps, with null returned when it fails.
		if((apps.size() > 0) && (moduleType != 0)) {
			AppPublishSystemSchedule appPubSchedObj = AppPublishSystemSchedule.getInstance();
			return appPubSchedObj.fetchAllSchedulesForApps (apps, moduleType);
		} else {
			SystemScheduler.LOGGER.log (Level.SEVERE, "[SYSTEM_SCHEDULE] - APP_ID list and moduleType are mandatory for fetching schedule status.");
		}
		return null;
	}
	
	public JSONArray fetchSystemSchedulesOfApps (Set<Long> apps) throws Exception {
		// Same guard again, so callers must handle a null JSONArray.
		if((apps.size() > 0) && (moduleType != 0)) {
			AppPublishSystemSchedule appPubSchedObj = AppPublishSystemSchedule.getInstance();
			return appPubSchedObj.fetchScheduleStatusOfApps (apps, moduleType);	
		} else {
			SystemScheduler.LOGGER.log (Level.SEVERE, "[SYSTEM_SCHEDULE] - APP_ID list and moduleType are mandatory for fetching schedule status.");
		}
		return null;
	}
	
	public boolean hasSchedules (Set<Long> apps) throws Exception {
		// Same guard, but a failed check yields false, so false can mean either no schedules or
		// invalid input.
		if((apps.size() > 0) && (moduleType != 0)) {
			AppPublishSystemSchedule appPubSchedObj = AppPublishSystemSchedule.getInstance();
			return appPubSchedObj.hasSchedules (apps, moduleType);
		} else {
			SystemScheduler.LOGGER.log (Level.SEVERE, "[SYSTEM_SCHEDULE] - APP_ID list and moduleType are mandatory for fetching schedule status.");
		}
		return false;
	}
}
