/*
 * Base class for system schedules. It carries per-schedule state (inputs, execution time, status,
 * job detail, application id, module type) and leaves create, update, delete and input handling to
 * subclasses, whose instance getInstance returns. getZCTaskInputs loads stored inputs from the
 * database into the shared input list on first use. hasNextSequentialSchedule reads the task
 * inputs for the reserved chaining keys and caches what it finds. scheduleTaskPostProcess either
 * updates the app schedule status or deletes the task input. The app-level fetch methods pass the
 * work to AppPublishSystemSchedule once their arguments pass a check.
 */
package com.zoho.creator.scheduler.system;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.creator.packages.v2.util.ScheduleData;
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
	public static final  String SCHEDULE_ID             = "SCHEDULE_ID";
	public static final  String CLASS_NAME              = "CLASS_NAME";
	public static final  String TASK_NAME               = "TASK_NAME";
	
	public static final  String KEY                     = "KEY";
	public static final  String TYPE                    = "TYPE";
	public static final  String VALUE                   = "VALUE";
	
	// Reserved Schedule Input
	public static final  String NEXT_SCHEDULE_ID        = "$_NEXT_SCHEDULE_ID";
	public static final  String NEXT_SCHEDULE_CLASS     = "$_NEXT_SCHEDULE_CLASS";
	public static final  String NEXT_SCHEDULE_TASK      = "$_NEXT_SCHEDULE_TASK";
	
	private String opThreadpoolName                     = null;
	private Long executionTime                          = null;
	private boolean status                              = true;
	/**
	 * Stays -1 until setStatus is called, which sets it to 3 or 4.
	 */
	private int scheduleDbStatus                        = -1;
	private int txnTimeOut                              = 0;
	/**
	 * Holds a Long schedule id for jobs or a context object for tasks; getZCTaskInputs casts it to
	 * Long.
	 */
	private Object jobIdOrTaskCtxtObj                   = null; //job = (Long scheduleId) or task = context object
	private List<Map<String,String>> scheduleParamList  = new ArrayList<Map<String,String>>();
	/**
	 * Null means the reserved keys have not been scanned yet; after the first scan it caches true
	 * or false.
	 */
	private Boolean hasNextSequentialSchedule  = null;
	private ScheduleData nextSequentialScheduleData;
	private Long appId = null;
	private int moduleType = 0;
	/**
	 * Defaults to 1, which updateAppScheduleStatus treats as not set.
	 */
	private int scheduleStatus = 1;
	private boolean isADLMScheduleTask = false;
	
	
	
	public void addScheduleInput(String key, String type, String value){
		// A null key throws NullPointerException here, before the check for reserved keys.
		if(key.equals(NEXT_SCHEDULE_ID) || key.equals(NEXT_SCHEDULE_CLASS) || key.equals(NEXT_SCHEDULE_TASK)){
			throw new IllegalArgumentException("Key : "+key+" cannot be added. It is a reserved key");
		}
		Map<String,String> valueMap = new HashMap<String,String>();
		valueMap.put(SystemScheduler.KEY, key);
		valueMap.put(SystemScheduler.TYPE, type);
		valueMap.put(SystemScheduler.VALUE, value);
		// Entries are appended, so a repeated key is stored again rather than replaced.
		scheduleParamList.add(valueMap);
	}
	
	public List<Map<String,String>> getScheduleInput(){
		return scheduleParamList;
	}
	
	public void setScheduleParamList(List<Map<String,String>> scheduleInputList){
		// Replaces the list reference, so later addScheduleInput calls write into the caller's
		// list.
		scheduleParamList = scheduleInputList;
	}
	
	public void setExecutionTime(Long t){
		executionTime =  t;
	}
	
	public Long getExecutionTime(){
		return executionTime;
	}
	
	public void setStatus(boolean b){
		status = b;
		// true maps to 3 and false to 4, the same mapping JobConfiguration uses.
		scheduleDbStatus = status?3:4;
	}
	
	public boolean getStatus(){
		return status;
	}
	
	protected int getScheduleDbStatus(){
		return scheduleDbStatus;
	}
	
	public void setTxnTimeOut(int sec){
		txnTimeOut = sec;
	}
	
	public int getTxnTimeOut(){
		return txnTimeOut;
	}
	
	public void setJobDetail(Object obj){
		jobIdOrTaskCtxtObj = obj;
	}
	
	public Object getJobDetail(){
		return jobIdOrTaskCtxtObj;
	}
	
	public void setApplicationId(Long appId){
		this.appId = appId;
	}
	
	public Long getApplicationId(){
		return this.appId;
	}
	
	public void setModuleType(int moduleType){
		this.moduleType = moduleType;
	}
	
	public int getModuleType(){
		return this.moduleType;
	}
	
	public void setAppScheduleStatus(int scheduleStatus){
		this.scheduleStatus = scheduleStatus;
	}
	
	public int getAppScheduleStatus(){
		return this.scheduleStatus;
	}
	
	public void setADLMScheduleTask(boolean isADLMScheduleTask){
		this.isADLMScheduleTask=isADLMScheduleTask;
	}
	public boolean getADLMScheduleTask(){
		return this.isADLMScheduleTask;
	}
	
	public void setOPThreadpoolName(String threadpoolName){
		opThreadpoolName = threadpoolName;
	}
	
	public String getOPThreadpoolName(){
		return opThreadpoolName;
	}
	
	public static SystemScheduler getInstance()
    {
		// Each call returns a new object, so state set on one instance is not seen by another.
		return new ZCTaskScheduler();
    }
	
	public abstract Long create(String className, String taskName, Long txnTimeOut)throws Exception;
	
	public abstract void createJob(Long scheduleId, String className, String taskName, Long txnTimeOut)throws Exception;
	
	public abstract Long createBookingsClientUpdate(String className, String taskName, Long txnTimeOut)throws Exception;
	
	public abstract void update(Long scheduleid)throws Exception;
	
	public abstract void delete(Long scheduleid)throws Exception;
	
	public abstract void deleteBookingsClientUpdate(Long scheduleid)throws Exception;
	
	public abstract void deleteTaskInput()throws Exception;
	
	public abstract Iterator<Map<String,String>> getTaskInput()throws Exception;
	
	public abstract Long getScheduleId() throws Exception;
	
	public abstract String getNewThreadName()throws Exception;
	
	public abstract Object getJob(Long scheduleid) throws Exception;
	
	public abstract Long createScheduleTaskInput(String actionID, Long scheduleId) throws Exception;
	
	public Iterator<Map<String,String>> getZCTaskInputs()throws Exception{
		// The database is read only while the list is empty. If the query finds no rows, the list
		// stays empty and the next call queries again.
		if(scheduleParamList.isEmpty()){
			Object scheduleId = getJobDetail();
			if(scheduleId!=null){
				SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
				// Joins the task input table to the default input table on SCHEDULE_ID; the key,
				// type and value come from the default table's rows.
				Join join = new Join("Scheduler_Task_Input", "Scheduler_Def_Task_Input", new String[]{"SCHEDULE_ID"}, new String[]{"SCHEDULE_ID"}, 1);
				query.addJoin(join);
				query.addSelectColumn(new Column(null,"*"));
				// The job detail must be a Long here, or the cast throws ClassCastException.
				Criteria criteria = new Criteria(new Column("Scheduler_Task_Input", "SCHEDULE_ID") ,(Long)scheduleId,0);
				query.setCriteria(criteria);
				DataObject taskInputObj = AppCreatorUtil.getPersistence().get(query);
				Iterator<Row> taskInputRows = taskInputObj.getRows("Scheduler_Def_Task_Input");
				while(taskInputRows.hasNext()){
					Row defTaskInputRow = (Row)taskInputRows.next();
					Map<String,String> valueMap = new HashMap<String,String>();
					valueMap.put(SystemScheduler.KEY, (String)defTaskInputRow.get("VARIABLE_NAME"));
					valueMap.put(SystemScheduler.TYPE, (String)defTaskInputRow.get("VARIABLE_TYPE"));
					valueMap.put(SystemScheduler.VALUE, (String)defTaskInputRow.get("VARIABLE_VALUE"));
					// Loaded rows go into the shared list, so later getScheduleInput calls see
					// them.
					scheduleParamList.add(valueMap);
				}
				return scheduleParamList.iterator();
			}else{
				// With no inputs and no job detail there is nothing to query, so this fails
				// instead of returning an empty iterator.
				throw new NullPointerException("SYSTEM Schedule getTaskInput() - scheduleID is null");
			}
		}else{
			return scheduleParamList.iterator();
		}
	}
	
	public void scheduleTaskPostProcess(NewPackageModelConstants.ADLMPostProcessModules mod) throws Exception{
		LOGGER.log(Level.SEVERE,"[SYSTEM_SCHEDULE] - POST PROCESS isADLMPublish - {0} & needToDeleteScheduleInput - {1}", new Object[]{AppScriptUtil.isADLMPublish.get(), !NewPackageModelConstants.needToDeleteScheduleInput(mod)} );
		// Updates the status only during an ADLM publish for a module whose input is not marked
		// for deletion; in every other case the task input is deleted.
		if(AppScriptUtil.isADLMPublish.get() && !NewPackageModelConstants.needToDeleteScheduleInput(mod)){
			updateAppScheduleStatus();
		}else{
			deleteTaskInput();
		}
	}
	
	public void updateAppScheduleStatus() throws Exception{
		// setAppScheduleStatus must have set a value other than the default 1, and getScheduleId
		// must return non-null; otherwise the call only logs.
		if(getScheduleId() != null && this.scheduleStatus != 1){
			AppPublishSystemSchedule appPubSchedObj = AppPublishSystemSchedule.getInstance();
			appPubSchedObj.updateScheduleStatus(getScheduleId(), this.scheduleStatus);
		}else{
			LOGGER.log(Level.SEVERE,"[SYSTEM_SCHEDULE] - SCHEDULE_ID or STATUS is not set properly for the status update operation.");
		}
	}
	
	public void deleteAppsSchedules(Set<Long> apps) throws Exception{
		AppPublishSystemSchedule appPubSchedObj = AppPublishSystemSchedule.getInstance();
		appPubSchedObj.deleteAppsSchedules(apps);
	}
	
	public Map<String,String> fetchScheduleForApps(Set<Long> apps) throws Exception{
		// A null set throws NullPointerException at size(). An empty set or a moduleType of 0 logs
		// and returns null, so callers must handle null.
		if(apps.size() > 0 && this.moduleType != 0){
			AppPublishSystemSchedule appPubSchedObj = AppPublishSystemSchedule.getInstance();
			return appPubSchedObj.fetchScheduleForApps(apps,this.moduleType);
		}else{
			LOGGER.log(Level.SEVERE,"[SYSTEM_SCHEDULE] - APP_ID list and moduleType are mandatory for fetching schedule status.");
			return null;
		}
	}
	
	public List<Map<String,String>> fetchAllSchedulesForApps(Set<Long> apps) throws Exception{
		if(apps.size() > 0 && this.moduleType != 0){
			AppPublishSystemSchedule appPubSchedObj = AppPublishSystemSchedule.getInstance();
			return appPubSchedObj.fetchAllSchedulesForApps(apps,this.moduleType);
		}else{
			LOGGER.log(Level.SEVERE,"[SYSTEM_SCHEDULE] - APP_ID list and moduleType are mandatory for fetching schedule status.");
			return null;
		}
	}
	
	public JSONArray fetchSystemSchedulesOfApps(Set<Long> apps) throws Exception{
		if(apps.size() > 0 && this.moduleType != 0){
			AppPublishSystemSchedule appPubSchedObj = AppPublishSystemSchedule.getInstance();
			return appPubSchedObj.fetchScheduleStatusOfApps(apps,this.moduleType);
		}else{
			LOGGER.log(Level.SEVERE,"[SYSTEM_SCHEDULE] - APP_ID list and moduleType are mandatory for fetching schedule status.");
			return null;
		}
	}
	
	public boolean hasSchedules(Set<Long> apps) throws Exception{
		// When the check fails this returns false, which looks the same as apps that have no
		// schedules.
		if(apps.size() > 0 && this.moduleType != 0){
			AppPublishSystemSchedule appPubSchedObj = AppPublishSystemSchedule.getInstance();
			return appPubSchedObj.hasSchedules(apps,this.moduleType);
		}else{
			LOGGER.log(Level.SEVERE,"[SYSTEM_SCHEDULE] - APP_ID list and moduleType are mandatory for fetching schedule status.");
			return false;
		}
	}

	public boolean hasNextSequentialSchedule() throws Exception {
		// Returns the cached answer, so inputs added after the first call are not rescanned.
		if (hasNextSequentialSchedule != null) {
			return hasNextSequentialSchedule;
		}

		Long nextScheduleId = null;
		String nextClassName = null;
		String nextTaskName = null;
		// Uses the subclass's getTaskInput rather than getZCTaskInputs.
		Iterator<Map<String, String>> zcTaskInputs = this.getTaskInput();
		
		while (zcTaskInputs.hasNext()) {
			Map<String, String> taskInput = zcTaskInputs.next();
			
			// Each input must have a KEY entry, or equals throws NullPointerException. When a key
			// repeats, the last value wins.
			if (taskInput.get(KEY).equals(NEXT_SCHEDULE_ID)) {
				// A value that is not a number throws NumberFormatException.
				nextScheduleId = Long.valueOf(taskInput.get(VALUE));
				
			} else if (taskInput.get(KEY).equals(NEXT_SCHEDULE_CLASS)) {
				nextClassName = taskInput.get(VALUE);
				
			} else if (taskInput.get(KEY).equals(NEXT_SCHEDULE_TASK)) {
				nextTaskName = taskInput.get(VALUE);
			}
		}

		// Only the next schedule id decides the result; the class and task names may stay null.
		// For example, inputs "$_NEXT_SCHEDULE_ID"="42" and "$_NEXT_SCHEDULE_TASK"="run" give true
		// and ScheduleData(42, "run", null).
		if (nextScheduleId != null) {
			hasNextSequentialSchedule = true;
			nextSequentialScheduleData = new ScheduleData(nextScheduleId, nextTaskName, nextClassName);
		} else {
			hasNextSequentialSchedule = false;
		}

		return hasNextSequentialSchedule;
	}

	public ScheduleData getNextSequentialScheduleData() throws Exception {
		// Runs the scan on the first call, so this works without calling hasNextSequentialSchedule
		// first.
		if (hasNextSequentialSchedule()) {
			return nextSequentialScheduleData;
		} else {
			return null;
		}
	}
}
