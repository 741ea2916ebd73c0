/*
 * Base type for a system-level scheduled task: it carries the task's inputs, status and
 * application details, declares the scheduling operations a subclass implements, and adds shared
 * logic on top of them. getInstance returns a new ZCTaskScheduler on every call. Task inputs live
 * in scheduleParamList, filled either through addScheduleInput, which refuses the four reserved
 * next-schedule keys, or lazily from the task input tables by getZCTaskInputs.
 * hasNextSequentialSchedule reads those reserved keys through the subclass's getTaskInput and
 * caches the result. The app status and fetch methods pass through to AppPublishSystemSchedule;
 * all but deleteAppsSchedules first check their arguments or state.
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
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.packages.v2.util.ADLMScheduleUtil;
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
	
    public static final String SCHEDULE_ID = "SCHEDULE_ID";
    public static final String CLASS_NAME = "CLASS_NAME";
    public static final String TASK_NAME = "TASK_NAME";
    public static final String KEY = "KEY";
    public static final String TYPE = "TYPE";
    public static final String VALUE = "VALUE";
    /**
     * Reserved keys naming the schedule to run after this one; addScheduleInput rejects them, and
     * hasNextSequentialSchedule reads them from the inputs the subclass returns.
     */
    public static final String NEXT_SCHEDULE_ID = "$_NEXT_SCHEDULE_ID";
    public static final String NEXT_SCHEDULE_CLASS = "$_NEXT_SCHEDULE_CLASS";
    public static final String NEXT_SCHEDULE_TASK = "$_NEXT_SCHEDULE_TASK";
    public static final String NEXT_SCHEDULE_TIMEOUT = "$_NEXT_SCHEDULE_TIMEOUT";
    
    private String opThreadpoolName = null;
    
    private Long executionTime = null;
    
    private boolean status = true;
    
    /**
     * Stays -1 until setStatus is called, which sets 3 for true and 4 for false.
     */
    private int scheduleDbStatus = -1;
    
    private int txnTimeOut = 0;
    
    private Object jobIdOrTaskCtxtObj = null;
    
	private List<Map<String,String>> scheduleParamList = new ArrayList<>();

	/**
	 * Null means the next-schedule scan has not run yet; once set, hasNextSequentialSchedule
	 * returns it without scanning again.
	 */
	private Boolean hasNextSequentialSchedule = null;
	private ScheduleData nextSequentialScheduleData;
	private Long appId = null;
	/**
	 * Zero counts as unset: the fetch methods and hasSchedules refuse to query while it is 0.
	 */
	private int moduleType = 0;
    /**
     * Starts at YET_TO_START, which updateAppScheduleStatus treats as no status to write.
     */
    private int scheduleStatus = AppPublishSystemSchedule.Status.YET_TO_START.getValue();
    private boolean isADLMScheduleTask = false;
    
    /**
     * A null key throws NullPointerException from the first equals call; a reserved key throws
     * IllegalArgumentException without changing the list; any other key is appended in call order,
     * duplicates included.
     */
    public void addScheduleInput(String key,String type,String value) {
    	if(!(key.equals(NEXT_SCHEDULE_ID) || key.equals(NEXT_SCHEDULE_CLASS) || key.equals(NEXT_SCHEDULE_TASK) 
    			|| key.equals(NEXT_SCHEDULE_TIMEOUT))) {
    		Map<String,String> valueMap = new HashMap<>();
    		valueMap.put(KEY, key);
    		valueMap.put(TYPE, type);
    		valueMap.put(VALUE, value);
    		scheduleParamList.add(valueMap);		
    	}
    	else {
    		throw new IllegalArgumentException("Key : "+key+" cannot be added. It is a reserved key");
    	}
    }
    
    /**
     * Returns the live list, so changes made by the caller are seen by getZCTaskInputs.
     */
    public List<Map<String,String>> getScheduleInput(){
    	return this.scheduleParamList;
    }
	
	/**
	 * Replaces the list outright; a non-empty list then takes precedence over the database in
	 * getZCTaskInputs, and a null list makes its isEmpty check throw.
	 */
	public void setScheduleParamList(List<Map<String,String>> scheduleParamList) {
		this.scheduleParamList = scheduleParamList;
	}
	
	public void setExecutionTime(Long executionTime) {
		this.executionTime = executionTime;
	}
	
	public Long getExecutionTime() {
		return this.executionTime;
	}
    
	public void setStatus(boolean status) {
		this.status = status;
		this.scheduleDbStatus = (this.status) ? 3 : 4;
	}
	
	public boolean getStatus() {
		return this.status;
	}
	
	protected int getScheduleDbStatus(){
		return this.scheduleDbStatus;
	}
	
	public void setTxnTimeOut(int txnTimeOut) {
		this.txnTimeOut = txnTimeOut;
	}
	
	public int getTxnTimeOut() {
		return this.txnTimeOut;
	}
	
	public void setJobDetail(Object jobIdOrTaskCtxtObj) {
		this.jobIdOrTaskCtxtObj = jobIdOrTaskCtxtObj;
	}
	
	public Object getJobDetail() {
		return this.jobIdOrTaskCtxtObj;
	}
	
	public void setApplicationId(Long appId) {
		
		this.appId = appId;
	}
	
	public Long getApplicationId() {
		
		return this.appId;
	}
	
	public void setModuleType(int moduleType) {
		
		this.moduleType = moduleType;
	}
	
	public int getModuleType() {
		
		return this.moduleType;
	}

	public void setAppScheduleStatus(int status) {

		scheduleStatus = status;
	}
	
	public int getAppScheduleStatus() {
	
		return scheduleStatus;
	}
	
	public void setADLMScheduleTask(boolean isADLMLogin) {
		
		this.isADLMScheduleTask = isADLMLogin;
	}
	
	public boolean getADLMScheduleTask() {
		
		return isADLMScheduleTask;
	}
	
	public void setOPThreadpoolName(String threadpoolName) {
		this.opThreadpoolName = threadpoolName;
	}
	
	public String getOPThreadpoolName() {
		return this.opThreadpoolName;
	}
	
	/**
	 * A new object per call, so values set on one returned instance's fields do not carry over to
	 * another.
	 */
	public static SystemScheduler getInstance() {
		return new ZCTaskScheduler();
	}
	
	/**
	 * Of these, getTaskInput, getScheduleId and deleteTaskInput are called by the shared methods
	 * below.
	 */
	public abstract Long create(String taskName, String className, Long delay) throws Exception;
	public abstract void createJob(Long scheduleId, String taskName, String className, Long delay) throws Exception;
	public abstract Long createBookingsClientUpdate(String taskName, String className, Long delay) throws Exception;
	public abstract void update(Long executionTime) throws Exception;
	public abstract void delete(Long scheduleId) throws Exception;
	public abstract void deleteBookingsClientUpdate(Long scheduleId) throws Exception;
	public abstract void deleteTaskInput() throws Exception;
	public abstract Iterator<Map<String, String>> getTaskInput() throws Exception;
	public abstract Long getScheduleId() throws Exception;
	public abstract String getNewThreadName() throws Exception;
	public abstract Object getJob(Long scheduleId) throws Exception;
	public abstract Long createScheduleTaskInput(String scheduleInputKey,Long workDay) throws Exception;
	
	/**
	 * In-memory inputs win: a non-empty list is returned without touching the database. Otherwise
	 * the job detail must be a Long schedule id; another type fails the cast and null throws
	 * NullPointerException. Matching Scheduler_Def_Task_Input rows, joined on SCHEDULE_ID, become
	 * KEY/TYPE/VALUE maps appended to the list, so later calls reuse them. If no rows match, the
	 * list stays empty and the next call queries again.
	 */
	public Iterator<Map<String, String>> getZCTaskInputs() throws Exception {
		if(!scheduleParamList.isEmpty()) {
			return scheduleParamList.iterator();
		}
		else {
			Object scheduleID = this.getJobDetail();
			if(scheduleID != null) {
				SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
				Join join = new Join("Scheduler_Task_Input","Scheduler_Def_Task_Input",new String[] {"SCHEDULE_ID"},new String[] {"SCHEDULE_ID"},1);
				query.addJoin(join);
				query.addSelectColumn(new Column(null,"*"));
				Criteria criteria = new Criteria(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), (Long)scheduleID,0);
				query.setCriteria(criteria);
				DataObject taskInputObj = AppCreatorUtil.getPersistence().get(query);
				Iterator<Row> taskInputRows = taskInputObj.getRows("Scheduler_Def_Task_Input");
				while(taskInputRows.hasNext()){
					Row defTaskInputRow = taskInputRows.next();
					Map<String, String> valueMap = new HashMap<>();
					valueMap.put(KEY, (String)defTaskInputRow.get("VARIABLE_NAME"));
					valueMap.put(TYPE,(String)defTaskInputRow.get("VARIABLE_TYPE"));
					valueMap.put(VALUE, (String)defTaskInputRow.get("VARIABLE_VALUE"));
					scheduleParamList.add(valueMap);
				}
				return scheduleParamList.iterator();
			}
			else {
				throw new NullPointerException("SYSTEM Schedule getTaskInput() - scheduleID is null");
			}
		}
	}
	
	/**
	 * Removes the Scheduler_Task_Input rows whose SCHEDULE_ID equals scheduleId; inputs already
	 * held in memory are not touched.
	 */
	public static void deleteTaskInput(Long scheduleId) throws Exception{
		Criteria criteria = ZCCriteria.get(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), scheduleId, 0);
		AppCreatorUtil.getPersistence().delete(criteria);
	}
	
	public void scheduleTaskPostProcess(NewPackageModelConstants.ADLMPostProcessModules mod) throws Exception {
		
		// Logs at SEVERE whatever the outcome; the second logged value is the negated
		// needToDeleteScheduleInput result.
		LOGGER.log(Level.SEVERE, "[SYSTEM_SCHEDULE] - POST PROCESS isADLMPublish - {0} & needToDeleteScheduleInput - {1}",
				new Object[] { AppScriptUtil.isADLMPublish.get(), !NewPackageModelConstants.needToDeleteScheduleInput(mod)});
		
		// Inputs are deleted unless this is an ADLM publish whose module keeps them; in that case
		// ADLMScheduleUtil updates the publish schedule status from this object instead.
		if (!AppScriptUtil.isADLMPublish.get() || NewPackageModelConstants.needToDeleteScheduleInput(mod)) {
			this.deleteTaskInput();
		}
		else {
			ADLMScheduleUtil.updateAppPublishScheduleStatus(this);
		}
	}
	
    public void updateAppScheduleStatus() throws Exception {
    	
    	// Writes only when a schedule id exists and setAppScheduleStatus has moved the status off
    	// YET_TO_START; otherwise it logs and returns without throwing. getScheduleId is called
    	// again for the update, and that second value is the one used.
    	if(this.getScheduleId() != null && this.scheduleStatus != AppPublishSystemSchedule.Status.YET_TO_START.getValue()) {
    		AppPublishSystemSchedule appPubSchedObj = AppPublishSystemSchedule.getInstance();
    		appPubSchedObj.updateScheduleStatus(this.getScheduleId(), this.scheduleStatus);
    	}
    	else {
    		LOGGER.log(Level.SEVERE,"[SYSTEM_SCHEDULE] - SCHEDULE_ID or STATUS is not set properly for the status update operation.");
    	}
    }

    /**
     * Passes the set on with no check on its size or on moduleType.
     */
    public void deleteAppsSchedules(Set<Long> apps) throws Exception {
    	
		AppPublishSystemSchedule appPubSchedObj = AppPublishSystemSchedule.getInstance();
		appPubSchedObj.deleteAppsSchedules(apps);
    }
    
    public Map<String, String> fetchScheduleForApps(Set<Long> apps) throws Exception {
    	
    	// A null set throws NullPointerException here; an empty set or a moduleType of 0 is only
    	// logged, and null is returned rather than an exception.
    	if(apps.size() > 0 && moduleType != 0) {
    		
    		AppPublishSystemSchedule appPubSchedObj = AppPublishSystemSchedule.getInstance();
    		return appPubSchedObj.fetchScheduleForApps(apps, moduleType);
    	}
    	else {
    		LOGGER.log(Level.SEVERE,"[SYSTEM_SCHEDULE] - APP_ID list and moduleType are mandatory for fetching schedule status.");
    	}
    	return null;
    }
    
    public List<Map<String,String>> fetchAllSchedulesForApps(Set<Long> apps) throws Exception {
    	
    	// Same guard as fetchScheduleForApps, but returns a list of maps instead of one map.
    	if(apps.size() > 0 && moduleType != 0) {
    		
    		AppPublishSystemSchedule appPubSchedObj = AppPublishSystemSchedule.getInstance();
    		return appPubSchedObj.fetchAllSchedulesForApps(apps, moduleType);
    	}
    	else {
    		LOGGER.log(Level.SEVERE,"[SYSTEM_SCHEDULE] - APP_ID list and moduleType are mandatory for fetching schedule status.");
    	}
    	return null;
    }
    
    public JSONArray fetchSystemSchedulesOfApps(Set<Long> apps) throws Exception {
    	
    	// Same guard again, here returning the JSON array, or null when the guard fails.
    	if(apps.size() > 0 && moduleType != 0) {
    		
    		AppPublishSystemSchedule appPubSchedObj = AppPublishSystemSchedule.getInstance();
    		return appPubSchedObj.fetchScheduleStatusOfApps(apps, moduleType);
    	}
    	else {
    		LOGGER.log(Level.SEVERE,"[SYSTEM_SCHEDULE] - APP_ID list and moduleType are mandatory for fetching schedule status.");
    	}
    	return null;
    }
    
	public boolean hasSchedules(Set<Long> apps) throws Exception {
		
    	// Failing the guard returns false, the same answer as a real "no schedules" result.
    	if(apps.size() > 0 && moduleType != 0) {
    		
    		AppPublishSystemSchedule appPubSchedObj = AppPublishSystemSchedule.getInstance();
    		return appPubSchedObj.hasSchedules(apps, moduleType);
    	}
    	else {
    		LOGGER.log(Level.SEVERE,"[SYSTEM_SCHEDULE] - APP_ID list and moduleType are mandatory for fetching schedule status.");
    	}
    	return false;
	}
    
	/**
	 * Scans every input from the subclass's getTaskInput, keeping the last value seen for each
	 * reserved key. A next schedule exists only when $_NEXT_SCHEDULE_ID is present; class and task
	 * may stay null and the timeout defaults to 0. Example: inputs $_NEXT_SCHEDULE_ID=42 and
	 * $_NEXT_SCHEDULE_TIMEOUT=30 give true and ScheduleData(42, null, null, 30). A non-numeric id
	 * or timeout throws NumberFormatException and leaves the cache unset.
	 */
	public boolean hasNextSequentialSchedule() throws Exception {
		
		// Cached after the first completed scan, so inputs changed later do not affect the answer.
		if(hasNextSequentialSchedule != null) {
			
			return hasNextSequentialSchedule.booleanValue();
		}
		
		Long nextScheduleId = null;
		String nextClassName = null, nextTaskName = null;
		int nextTimeout = 0;
		
		Iterator<Map<String, String>> zcTaskInputs = this.getTaskInput();
		Map<String, String> taskInput;
		
		while(zcTaskInputs.hasNext()) {
			
			taskInput = zcTaskInputs.next();
			
			// An input map without a KEY entry throws NullPointerException here.
			if(taskInput.get(KEY).equals(NEXT_SCHEDULE_ID)) {
				
				nextScheduleId = Long.valueOf(taskInput.get(VALUE));
			}
			else if(taskInput.get(KEY).equals(NEXT_SCHEDULE_CLASS)) {
				
				nextClassName = taskInput.get(VALUE);
			}
			else if(taskInput.get(KEY).equals(NEXT_SCHEDULE_TASK)) {
				
				nextTaskName = taskInput.get(VALUE);
			}
			else if(taskInput.get(KEY).equals(NEXT_SCHEDULE_TIMEOUT)) {
				
				nextTimeout = Integer.parseInt(taskInput.get(VALUE));
			}
		}
		
		if(nextScheduleId != null) {
			
			hasNextSequentialSchedule = true;
			nextSequentialScheduleData = new ScheduleData(nextScheduleId, nextTaskName, nextClassName, nextTimeout);
		}
		else {
			
			hasNextSequentialSchedule = false;
		}
		return hasNextSequentialSchedule;
	}

	/**
	 * Runs the scan if it has not run yet; returns null when no next schedule id was found.
	 */
	public ScheduleData getNextSequentialScheduleData() throws Exception {
		
		if(hasNextSequentialSchedule()) {
			
			return nextSequentialScheduleData;
		}
		return null;
	}
}
