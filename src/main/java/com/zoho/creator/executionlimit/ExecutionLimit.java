/*
 * Tracks execution limits per task type for one run by caching one TaskDetails per type, which it
 * fetches from the client service info using the timestamp and app bucket type fixed at
 * construction. Every increment or check-and-increment call goes through getTaskDetails, so the
 * first call for a type loads it and later calls reuse the same object and its counts.
 * persistTaskExecLimit writes back only the types cached in this instance, so it belongs after the
 * counting calls for the run.
 */
package com.zoho.creator.executionlimit;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.iengine.factory.IEClientFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class ExecutionLimit {
	
	private Map<Integer,TaskDetails> taskMap = new HashMap<Integer, TaskDetails>();
	private Long timeInMillis = null;
	private Integer appType;
	
	public ExecutionLimit() throws DataAccessException {
		this(Long.valueOf(System.currentTimeMillis()));
	}
	
	public ExecutionLimit(Integer bucketType) throws DataAccessException {
		this(Long.valueOf(System.currentTimeMillis()),bucketType);
	}
	
	/**
	 * When no bucket type is passed, this constructor reads it from the client service info; the
	 * two-argument constructor skips that lookup.
	 */
	public ExecutionLimit(Long timeinMillis) throws DataAccessException {
		this.timeInMillis = timeinMillis;
		appType = IEClientFactory.getInstance().getClientServiceInfo().getAppBucketType();
	}
	
	public ExecutionLimit(Long timeinMillis, Integer bucketType) throws DataAccessException {
		this.timeInMillis = timeinMillis;
		this.appType = bucketType;
		
	}
	
	public Integer getMaximumWorkflowAllowed() {
		Long workflowMax = IEClientFactory.getInstance().getClientServiceInfo().getPlanWorkflowLimit();
		return workflowMax.intValue();
	}

	// Task details are fetched once per task type and cached
	public TaskDetails getTaskDetails(Integer taskType) {
		TaskDetails taskDetails = taskMap.get(taskType);
		if(taskDetails == null) {
			// Every type is fetched with the same timestamp and bucket type stored at
			// construction, so all cached entries in one instance refer to the same moment.
			taskDetails = (TaskDetails) IEClientFactory.getInstance().getClientServiceInfo().getTaskExecutionObj(taskType, timeInMillis,appType);
			taskMap.put(taskType,taskDetails);
		}
		return taskDetails;
	}
	
	public void incrementLimit(Integer taskType) {
		TaskDetails taskDetails = getTaskDetails(taskType);		
		taskDetails.incrementLimit();
	}

	public boolean checkAndIncrementTaskLimit(Integer taskType) {
			TaskDetails taskDetails = getTaskDetails(taskType);
			return taskDetails.checkAndIncrementTaskLimit();		
	}

	public boolean checkAndIncrementTaskLimit(Integer taskType, Integer instanceLimit) {
			TaskDetails taskDetails = getTaskDetails(taskType);
			return taskDetails.checkAndIncrementTaskLimit(instanceLimit);		
	}

	public void persistTaskExecLimit() {
			if(!taskMap.isEmpty()) {
				Set<Entry<Integer, TaskDetails>> taskSet = taskMap.entrySet();
				for(Entry<Integer, TaskDetails> entry: taskSet) {
					TaskDetails taskDetails = entry.getValue();
					taskDetails.persistData();
				}
			}
	}
}
