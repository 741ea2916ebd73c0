/*
 * Describes one scheduled task (name, class, transaction timeout) and its key/type/value inputs,
 * and turns it into a SystemScheduler job. Inputs can only be added before persistScheduleInputs
 * stores them. A non-null scheduleId is the only sign of that persisted state. setNextScheduleData
 * chains another, already persisted ScheduleData by adding its details as reserved $_NEXT_ inputs.
 * createJob persists the inputs if needed and then schedules the job.
 */
package com.zoho.creator.packages.v2.util;

import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class ScheduleData
{
	private static final Logger LOGGER = Logger.getLogger(ScheduleData.class.getName());
	/**
	 * Not final because persistScheduleInputs assigns it. Null means the inputs are not yet
	 * persisted.
	 */
	private Long scheduleId;
	private final int txnTimeoutSeconds;
	private final String taskName;
	private final String className;
	
	/**
	 * Each entry is a map with KEY, TYPE and VALUE entries, in the order they were added.
	 */
	private final List<Map<String, String>> scheduleParamList = new ArrayList<>();
	
	/**
	 * A supplied ID marks the instance as already persisted, so addScheduleInput will refuse any
	 * further inputs.
	 */
	public ScheduleData(long scheduleId, String taskName, String className, int txnTimeoutSeconds)
	{
		this.scheduleId = scheduleId;
		this.taskName = taskName;
		this.className = className;
		this.txnTimeoutSeconds =txnTimeoutSeconds;
	}
	
	public ScheduleData(String taskName, String className, int txnTimeoutSeconds)
	{
		this.taskName = taskName;
		this.className = className;
		this.txnTimeoutSeconds =txnTimeoutSeconds;
	}
	
	public Long getScheduleId()
	{
		return this.scheduleId;
	}
	
	public String getTaskName()
	{
		return this.taskName;
	}
	
	public String getClassName()
	{
		return this.className;
	}
	
	public int getTxnTimeoutSeconds()
	{
		return this.txnTimeoutSeconds;
	}
	
	public void addScheduleInput(String key, String type, String value)
	{
		if(areScheduleInputsPersisted())
		{
			throw new IllegalStateException("Can not add schedule inputs. Schedule inputs have already been persisted");
		}
		
		Map<String, String> valueMap = new HashMap<>();
		valueMap.put("KEY", key);
		valueMap.put("TYPE", type);
		valueMap.put("VALUE", value);
		
		this.scheduleParamList.add(valueMap);
	}
	
	/**
	 * Must be called before this instance is persisted, because addScheduleInput refuses
	 * afterwards. The next task must already be persisted so that its scheduleId exists.
	 */
	public void setNextScheduleData(ScheduleData nextScheduleData)
	{
		if(!nextScheduleData.areScheduleInputsPersisted())
		{
			throw new IllegalArgumentException("Schedule inputs have not yet been persisted for the provided nextScheduleData");
		}
		
		this.addScheduleInput("$_NEXT_SCHEDULE_ID", "LONG", nextScheduleData.getScheduleId().toString());
		this.addScheduleInput("$_NEXT_SCHEDULE_TASK", "STRING", nextScheduleData.getTaskName());
		this.addScheduleInput("$_NEXT_SCHEDULE_CLASS", "STRING", nextScheduleData.getClassName());
		this.addScheduleInput("$_NEXT_SCHEDULE_TIMEOUT", "INTEGER", String.valueOf(nextScheduleData.getTxnTimeoutSeconds()));
	}
	
	public boolean areScheduleInputsPersisted()
	{
		return this.scheduleId != null;
	}
	
	public void persistScheduleInputs() throws Exception
	{
		if(areScheduleInputsPersisted())
		{
			throw new IllegalStateException("Schedule inputs already persisted. Can not re-persist");
		}
		
		var zcSystemSchedule = SystemScheduler.getInstance();
		// The parameter list is set on the scheduler instance first so that
		// createScheduleTaskInput stores it. The returned ID then marks this instance as
		// persisted.
		zcSystemSchedule.setScheduleParamList(scheduleParamList);
		scheduleId = zcSystemSchedule.createScheduleTaskInput(this.taskName, System.currentTimeMillis() + 1000);
	}
	
	public void createJob(boolean isAdlmScheduleTask) throws Exception
	{
		createJob(System.currentTimeMillis() + 1000, isAdlmScheduleTask);
	}
	
	public void createJob(long executionTime, boolean isAdlmScheduleTask) throws Exception
	{
		// Persists lazily, so a caller can go straight to createJob. The timeout and ADLM flag are
		// set on the scheduler instance before its createJob call.
		if(!areScheduleInputsPersisted()) persistScheduleInputs();
		
		var zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.setADLMScheduleTask(isAdlmScheduleTask);
		zcSystemSchedule.setTxnTimeOut(txnTimeoutSeconds);
		zcSystemSchedule.createJob(this.scheduleId, this.taskName, this.className, executionTime);
	}
}
