/*
 * Base UserExecutionDetails implementation. It fixes an unmodifiable map of built-in limits, a
 * start time and a time limit when constructed. `throwLimitError` checks elapsed time for task
 * type 0. It then resolves the workflow limit, from the resultant's props if the caller passed
 * null, and throws error 101 when the system properties report the limit exceeded. Several
 * interface methods return null or do nothing. The size getters return fixed numbers or values
 * from the limits map.
 */
package com.zoho.creator.deluge.execute;

import com.adventnet.workengine.executionlimit.TaskDetails;
import com.zoho.creator.deluge.util.DelugeConstants;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.limitation.Limitation;
import com.zoho.deluge.limitation.UserExecutionDetails;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class CreatorUserExecutionDetailsImpl extends UserExecutionDetails{
	private static final Logger LOGGER = Logger.getLogger(CreatorUserExecutionDetailsImpl.class.getName());
	private final Map<String, Object> builtInTasksLimitation;
	/**
	 * Elapsed time is measured from when this object was created, not from any later call.
	 */
	private final long startTime = System.currentTimeMillis();
	private final DelugeConstants.TimeLimit maxTimeLimit;
	

	CreatorUserExecutionDetailsImpl(DelugeConstants.TimeLimit timeLimit, int maxFileSize) {
		HashMap<String, Object> taskLimitations = new HashMap<>();
		taskLimitations.put("DL_FILE_SIZE_LIMIT", maxFileSize);
		// The regex limit is present only when the file-size-limitation flag is on at
		// construction.
		if (DelugeUtil.isFileSizeLimitation()) {
			taskLimitations.put("DL_REGEX_LIMIT", 100000);
		}
		builtInTasksLimitation = Collections.unmodifiableMap(taskLimitations);
		maxTimeLimit = timeLimit;
	}

	public static CreatorUserExecutionDetailsImpl getInstance() {
		return getInstance(DelugeConstants.TimeLimit.DEFAULT);
	}

	public static CreatorUserExecutionDetailsImpl getInstance(DelugeConstants.TimeLimit timeLimit) {
		// The default file size is 5 MB when the limitation flag is on and 50 MB otherwise.
		int maxFileSize = DelugeUtil.isFileSizeLimitation() ? 5 * 1024 * 1024 : 50 * 1024 * 1024;
		return new CreatorUserExecutionDetailsImpl(timeLimit, maxFileSize);
	}

	public Integer getTaskLimitation(int taskType) {
		 return null;
	}

	public JSONObject getExecutedTasksJSON() {
		 return null;
	}



	public Long getExecutionStartTime() {
		 return null;
	}

	public Limitation getLimitation(int paramInt) {
		 return null;
	}

	public Map<Integer, Integer> getExecutedTasks() {
		return null;
	}

	public Map<String, Integer> getExecutedTasksNameVsCount() {
		return null;
	}

	public void manipulateTaskLimit(int taskType) {
		
	}

	public void throwLimitError(ExecutionReferencer referencer, Integer taskType, Integer currentWFLimit, String warning, int line, boolean isIncrement, Long formID) {
		if(taskType == 0) {
			incrementTime();
		}
		// Looks the limit up by task type; a type missing from the props leaves it null for the
		// check below.
		if(currentWFLimit == null) {
			Map<Integer, Integer> workflowLimitProps = referencer.getResultant().getExecLimitProps();
			currentWFLimit = workflowLimitProps.get(taskType);
		}
		// The system properties both test and update the task count; a true result means the limit
		// is exceeded.
		if(referencer.getSystemProperties().checkAndUpdateTaskLimit(taskType,currentWFLimit,isIncrement, formID)){
			LOGGER.log(Level.SEVERE,  "limit exceeded ::::::" + referencer.getResultant().getExecLimitProps().toString());
			throw ExecutionException.getInstance(101, "limitExceedError", warning, line);
		}
	}

	private void incrementTime() {
		// Example: a run started 1000 ms ago with a 600000 ms limit passes; once elapsed exceeds
		// the limit, the time error is thrown.
		int current = (int) (System.currentTimeMillis() - startTime);
		if (current > maxTimeLimit.getTime()) {
			throwLimitationError(maxTimeLimit.getTime());
		}
	}

	public void throwLimitationError(Integer restrictedLimit) {
		// The message argument is whole minutes by integer division, so 300000 becomes "5" and
		// 90000 becomes "1".
		throw ExecutionException.getInstance(133,"limitExceedError", "timelimitExceed", new String[] {Integer.toString(restrictedLimit / 60000)},-1);
	}

	public long getPlanWorkflowLimit() {
		return IEClientFactory.getInstance().getClientServiceInfo().getPlanWorkflowLimit();
	}

	public TaskDetails getTaskExecutionObj(int taskType, Long timeInMillis, Integer appType) {
		return (TaskDetails) IEClientFactory.getInstance().getClientServiceInfo().getTaskExecutionObj(taskType, timeInMillis, appType);
	}

	public void updateFileCnt(String zuid, Long fileSize) throws Exception {
		IEClientFactory.getInstance().getClientServiceInfo().updateFileCnt(zuid, fileSize);
	}

	public int getInvokeurlDownloadSize() {
		// Unboxes the value the constructor stored; the batch subclass overrides this getter with
		// a fixed 2 MB.
		return  (int) builtInTasksLimitation.get("DL_FILE_SIZE_LIMIT");
	}

	public int getFileSize() {
		return  (int) builtInTasksLimitation.get("DL_FILE_SIZE_LIMIT");
	}

	public int getInfoLimit() {
		return 500 * 1000;
	}

	public int getRangeLimit() {
		return -1;
	}

	@Override
	public int getIntegDownloadSize() {
		return 50 * 1024 * 1024;
	}
	
	public long getStartTime() {
		return startTime;
	}

	public Map<String, Object> getBuiltInTasksLimitation() {
		return builtInTasksLimitation;
	}

	public int getEmailAttachmentMaxSize() {
		return 15 * 1024 * 1024;
	}

	public int getMaxSQLExceptionDepth() {
		return 10;
	}
}
