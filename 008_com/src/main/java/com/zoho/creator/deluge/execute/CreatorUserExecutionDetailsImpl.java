/*
 * Supplies the limits and counters consulted while a script runs: file-size caps chosen at
 * construction, a wall-clock time limit measured from construction, and fixed caps for integration
 * downloads, info output, email attachments and SQL exception depth. Instances come from
 * getInstance, which picks the file-size cap and records the start time. throwLimitError is the
 * checking path: for task type 0 it first checks elapsed time, then resolves the workflow limit
 * and lets the system properties count the task, throwing error 101 when they report the limit
 * passed. Several overrides return null or do nothing.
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

	private final Map<String,Object> builtInTasksLimitation;
	private final long startTime;
	private final DelugeConstants.TimeLimit maxTimeLimit;
	CreatorUserExecutionDetailsImpl(DelugeConstants.TimeLimit timeLimit, int maxFileSize){
		startTime = System.currentTimeMillis();
		HashMap<String, Object> taskLimitations = new HashMap<>();
		taskLimitations.put("DL_FILE_SIZE_LIMIT", maxFileSize);
		// The regex entry exists only when the file-size limitation flag is on, so the map holds
		// one key without the flag and two with it; getInstance reads the same flag to choose the
		// smaller file cap.
		if(DelugeUtil.isFileSizeLimitation()) {
			taskLimitations.put("DL_REGEX_LIMIT", 100000);
		}
		// Wrapped as unmodifiable because getBuiltInTasksLimitation hands this map straight to
		// callers.
		builtInTasksLimitation = Collections.unmodifiableMap(taskLimitations);
		maxTimeLimit = timeLimit;
	}
	
	public static CreatorUserExecutionDetailsImpl getInstance() {
		return getInstance(DelugeConstants.TimeLimit.DEFAULT);
	}
	
	public static CreatorUserExecutionDetailsImpl getInstance(DelugeConstants.TimeLimit timeLimit) {
		// 50 MiB is 52,428,800 bytes; with the limitation flag on the cap drops to 5 MiB,
		// 5,242,880 bytes.
		int maxFileSize = 50*1024*1024;
		if(DelugeUtil.isFileSizeLimitation()) {
			maxFileSize = 5*1024*1024;
		}
		return new CreatorUserExecutionDetailsImpl(timeLimit,maxFileSize);
	}

	@Override
	public Integer getTaskLimitation(int taskType) {
		return null;
	}

	@Override
	public JSONObject getExecutedTasksJSON() {
		return null;
	}

	@Override
	public Long getExecutionStartTime() {
		return null;
	}

	@Override
	public Limitation getLimitation(int taskType) {
		return null;
	}

	@Override
	public Map<Integer, Integer> getExecutedTasks() {
		return null;
	}

	@Override
	public Map<String, Integer> getExecutedTasksNameVsCount() {
		return null;
	}
	
	@Override
	public void manipulateTaskLimit(int taskType) {
		// do nothing
	}

	@Override
	public void throwLimitError(ExecutionReferencer referencer, Integer taskType, Integer currentWFLimit, String warning, int line, boolean isIncrement, Long formID){
		// The time check runs before the count check, so for type 0 a timeout raises error 133
		// even when the count would also fail.
		if(taskType == 0) {
			incrementTime();
			//timeOut
		}
		
		// When the caller passes no limit it is looked up by task type in the resultant's limit
		// map; a type with no entry leaves it null for the check below.
		if(currentWFLimit==null) {
			Map<Integer, Integer> workflowLimitProps = referencer.getResultant().getExecLimitProps();
			currentWFLimit = workflowLimitProps.get(taskType);
		}

		// A true return from checkAndUpdateTaskLimit means the limit is exceeded; the current
		// limit map is logged before error 101 is thrown with the caller's warning and line.
		if(referencer.getSystemProperties().checkAndUpdateTaskLimit(taskType, currentWFLimit, isIncrement, formID)) {
			LOGGER.log(Level.SEVERE, "limit exceeded ::::::{0}",referencer.getResultant().getExecLimitProps().toString());
			throw ExecutionException.getInstance(101, "limitExceedError", warning, line);
		}
	}

	private void incrementTime() {
		// Elapsed milliseconds since construction, compared against the time limit, which
		// throwLimitationError treats as milliseconds.
		int current = (int)(System.currentTimeMillis() - startTime);
		if(current > maxTimeLimit.getTime()) {
			throwLimitationError( maxTimeLimit.getTime());
		}
	}
	
	
	
	@Override
	public void throwLimitationError(Integer maxLimit) {
		// The limit is reported in whole minutes by integer division: 300,000 ms gives "5", and
		// 90,000 ms gives "1". Line -1 is passed since no script line applies.
		throw ExecutionException.getInstance(133, "limitExceedError", "timelimitExceed", new String[] {Integer.toString(maxLimit/(60*1000)) }, -1);
	}

	@Override
	public long getPlanWorkflowLimit() {
		return IEClientFactory.getInstance().getClientServiceInfo().getPlanWorkflowLimit();
	}


	@Override
	public TaskDetails getTaskExecutionObj(int taskType, Long timeInMillis,Integer appType) {
		return (TaskDetails) IEClientFactory.getInstance().getClientServiceInfo().getTaskExecutionObj(taskType, timeInMillis,appType);
	}

	@SuppressWarnings("static-access")
	@Override
	public void updateFileCnt(String userZUID, Long fileSize) throws Exception {
		IEClientFactory.getInstance().getClientServiceInfo().updateFileCnt(userZUID, fileSize);
	}
	
	@Override
	public int getInvokeurlDownloadSize() {
		// The key is always put by the constructor, so unboxing the stored Integer here cannot
		// meet a missing entry.
		return (int) builtInTasksLimitation.get("DL_FILE_SIZE_LIMIT");
	}
	
	@Override
    public int getIntegDownloadSize() {
        return 50*1024*1024;
    }

	@Override
	public int getFileSize() {
		return (int) builtInTasksLimitation.get("DL_FILE_SIZE_LIMIT");
	}
	
	@Override
	public int getInfoLimit() {
		return 500*1000;
	}
	
	@Override
	public int getRangeLimit() {
		return -1;
	}
	
	@Override
	public void checkFetchRecordRange(int size) {
		//Do nothing
	}
	
	@Override
	public void checkDeleteRecordCount(int count) {
		//Do nothing
	}
	
	@Override
	public long getStartTime(){
		return startTime;
	}

	@Override
	public Map<String, Object> getBuiltInTasksLimitation() {
		return builtInTasksLimitation;
	}
	
		
	@Override
	public int getEmailAttachmentMaxSize() {
		return 15*1024*1024;
	}
	
	@Override
	public int getMaxSQLExceptionDepth() {
		return 10;
	}
	
}
