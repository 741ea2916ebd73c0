/*
 * Supplies the limits for one Deluge execution and enforces them: file-size, regex and
 * socket-timeout limits, and a time limit counted from when the object is created. The static
 * getInstance methods choose the file-size limit, taking it from the account plan when the
 * file-size limitation flag is on and from the OLD constant otherwise. The constructor freezes
 * that value into an unmodifiable map, which both download-size getters read. throwLimitError
 * checks elapsed time only for task type 0, then hands the per-task count check to the
 * referencer's system properties. Several overridden hooks return null or do nothing.
 */
package com.zoho.creator.deluge.execute;

import com.adventnet.workengine.executionlimit.TaskDetails;
import com.zoho.creator.deluge.util.DelugeConstants;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.entitymodel.appcreator.ZCUsage_Properties;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.account.AccountPlanMeta;
import com.zoho.creator.pricing.util.PricingUtil;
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

public class CreatorUserExecutionDetailsImpl extends UserExecutionDetails {
	
	private static final Logger LOGGER = Logger.getLogger(CreatorUserExecutionDetailsImpl.class.getName());
	
	/**
	 * Holds DL_FILE_SIZE_LIMIT always, and DL_REGEX_LIMIT only when the file-size limitation flag
	 * is on; the map is wrapped unmodifiable, so holders of getBuiltInTasksLimitation cannot
	 * change it.
	 */
	private final Map<String, Object> builtInTasksLimitation;
	/**
	 * Wall-clock construction time; incrementTime measures elapsed time from here, so an instance
	 * must be created at the start of the execution it times.
	 */
	private final long startTime = System.currentTimeMillis();
	private final DelugeConstants.TimeLimit maxTimeLimit;
	private final int invokeUrlSocketTimeout;

	CreatorUserExecutionDetailsImpl(DelugeConstants.TimeLimit timeLimit, int maxFileSize) {
		Map<String, Object> taskLimitations = new HashMap<>();
        taskLimitations.put("DL_FILE_SIZE_LIMIT", maxFileSize);
        if(DelugeUtil.isFileSizeLimitation()) {
        	taskLimitations.put("DL_REGEX_LIMIT", 100000);
		}
        builtInTasksLimitation = Collections.unmodifiableMap(taskLimitations);
        this.maxTimeLimit = timeLimit;
        // Looked up from the account plan on every construction rather than on each
        // getSocketTimeOut call.
        invokeUrlSocketTimeout = getInvokeUrlSocketTimeout();
	}

	public static CreatorUserExecutionDetailsImpl getInstance() {
		return getInstance(DelugeConstants.TimeLimit.DEFAULT);
	}

	public static CreatorUserExecutionDetailsImpl getInstance(DelugeConstants.TimeLimit timeLimit) {
        // With the flag on and a plan maximum of 10, the limit becomes 10 * 1048576 = 10485760
        // bytes; with the flag off, the OLD constant is used and the plan is not read.
        int maxFileSize = DelugeUtil.isFileSizeLimitation() ? getUserLevelFileSizeLimit() : DelugeConstants.FileSizeLimit.OLD.getFileSize();
		return new CreatorUserExecutionDetailsImpl(timeLimit, maxFileSize);
	}

	@Override
	public Integer getTaskLimitation(int taskType) {
		return null;
	}

	@Override
	public void manipulateTaskLimit(int taskType) {}

	@Override
	public void throwLimitError(ExecutionReferencer referencer, Integer taskType, Integer currentWFLimit, String warning, int line, boolean isIncrement, Long formID) {
		// Only task type 0 triggers the elapsed-time check; every other type goes straight to the
		// count check below.
		if (taskType.intValue() == 0) {
			incrementTime(referencer);
		}
		// A caller that passes no limit gets the one stored for this task type in the resultant's
		// execution-limit properties; Map.get gives null when the map has no entry for it.
		if (currentWFLimit == null) {
			Map<Integer, Integer> workflowLimitProps = referencer.getResultant().getExecLimitProps();
			currentWFLimit = workflowLimitProps.get(taskType);
		}
		// A true result means the limit is exceeded; the error then carries code 101 with the
		// caller's warning key and line.
		if (referencer.getSystemProperties().checkAndUpdateTaskLimit(taskType, currentWFLimit, isIncrement, formID)) {
			LOGGER.log(Level.SEVERE, "LIMIT EXCEEDED IN DELUGE: " + referencer.getResultant().getExecLimitProps().toString());
			throw ExecutionException.getInstance(101, "limitExceedError", warning, line);
		}
	}
	
	private void incrementTime(ExecutionReferencer referencer) {
		// Elapsed milliseconds are narrowed to int before the comparison; for example, 310000 ms
		// against a 300000 ms limit fails.
		int current = (int)(System.currentTimeMillis()-startTime);
		if (current > maxTimeLimit.getTime()) {
			// Async function runs fail with their own message key, carry no minutes argument, and
			// skip throwLimitationError.
			if (referencer.getExecutionRestrictions().isAsyncFunctionExecution()) {
				throw ExecutionException.getInstance(133, "limitExceedError", "timelimitExceedInAsync", -1);
			}
			throwLimitationError(maxTimeLimit.getTime());
		}
	}
	
	@Override
	public void throwLimitationError(Integer maxLimit) {
		// Milliseconds become whole minutes by integer division: 300000 gives 5, and 90000
		// truncates to 1.
		throw ExecutionException.getInstance(133, "limitExceedError", "timelimitExceed", new String[] { Integer.toString((maxLimit/(1000*60))) }, -1);
	}

	@Override
	public void checkFetchRecordRange(int range) {}

	@Override
	public Limitation getLimitation(int taskType) {
		return null;
	}
	
	@Override
	public long getPlanWorkflowLimit() {
		return IEClientFactory.getInstance().getClientServiceInfo().getPlanWorkflowLimit();
	}

	@SuppressWarnings("unchecked")
	@Override
	public TaskDetails getTaskExecutionObj(int taskType, Long timeInMillis, Integer appType) {
		return (TaskDetails) IEClientFactory.getInstance().getClientServiceInfo().getTaskExecutionObj(taskType, timeInMillis, appType);
	}

	@Override
	public void updateFileCnt(String zuid, Long fileSize) throws Exception {
		IEClientFactory.getInstance().getClientServiceInfo().updateFileCnt(zuid, fileSize);
	}

	@Override
	public int getInvokeurlDownloadSize() {
		// Unboxes the same map entry that getFileSize returns, so both values always match.
		return (Integer) builtInTasksLimitation.get("DL_FILE_SIZE_LIMIT");
	}
	
	@Override
	public int getIntegDownloadSize() {
		return DelugeConstants.FileSizeLimit.INTEGRATION.getFileSize();
	}
	
	@Override
	public int getFileSize() {
		return (Integer) builtInTasksLimitation.get("DL_FILE_SIZE_LIMIT");
	}

	@Override
	public int getInfoLimit() {
		return 500000;
	}

	@Override
	public int getRangeLimit() {
		return -1; // making it as -1 to avoid the fetch record range limitation
	}

	@Override
	public Map<Integer, Integer> getExecutedTasks() {
		return null;
	}

	@Override
	public JSONObject getExecutedTasksJSON() {
		return null;
	}
	
	@Override
	public void checkDeleteRecordCount(int count) {}
	
	@Override
	public long getStartTime() {
		return this.startTime;
	}

	@Override
	public int getSocketTimeOut() {
		return invokeUrlSocketTimeout;
	}

	@Override
	public int getInvokeActionLimit() {
		return 5;
	}

	@Override
	public Map<String, Integer> getExecutedTasksNameVsCount() {
		return null;
	}
	
	@Override
	public Long getExecutionStartTime() {
		return null;
	}

	public Map<String, Object> getBuiltInTasksLimitation() {
		return builtInTasksLimitation;
	}	
	
	@Override
	public int getEmailAttachmentMaxSize() {
		return DelugeConstants.FileSizeLimit.EMAIL.getFileSize();
	}

	@Override
	public int getMaxSQLExceptionDepth() {
		return 10;
	}
	
	private static int getUserLevelFileSizeLimit() {
        // The plan value is in megabytes and is converted to bytes, so 5 gives 5242880; with no
        // plan property, the DEFAULT constant is used.
        ZCUsage_Properties property = getProperty(PricingUtil.UserLevelLimit.DELUGE_FILE_SIZE_LIMIT);
        // the plan limit is in MB
        return property != null ? property.getMaxLimit().intValue()*1048576 : DelugeConstants.FileSizeLimit.DEFAULT.getFileSize();
    }
	
	private static int getInvokeUrlSocketTimeout() {
        ZCUsage_Properties property = getProperty(PricingUtil.UserLevelLimit.INVOKE_URL_SOCKET_TIMEOUT);
        if(property != null) {
        	// Logged at SEVERE whenever the plan overrides the default socket timeout.
        	LOGGER.log(Level.SEVERE, "UserLevelLimit INVOKE_URL_SOCKET_TIMEOUT: {0}", Integer.valueOf(property.getMaxLimit().intValue()));
        	return property.getMaxLimit().intValue();
        }
        return DelugeConstants.TimeLimit.INVOKE_URL_SOCKET.getTime();
    }
	
	private static ZCUsage_Properties getProperty(PricingUtil.UserLevelLimit limit) {
    	// Reads the current account's plan; both callers treat a null usage property as "use the
    	// built-in default".
    	AccountPlanMeta plan = MetaManagerBeanImpl.getInstance().getAccount().getPlanDetails();
        return plan.getZCUsageProperty(limit.getUsageKey());
    }
}
