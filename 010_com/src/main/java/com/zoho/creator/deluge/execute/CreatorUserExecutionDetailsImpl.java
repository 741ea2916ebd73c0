/*
 * Supplies the limits for one script run: a file size cap chosen by the file-size-limitation flag,
 * a start time, a time limit and a socket timeout read from the account plan. All of these are
 * fixed at construction, so each instance measures elapsed time from its own creation.
 * throwLimitError is the checking path. For task type 0 it first compares elapsed time with the
 * time limit, then asks the referencer's system properties whether the task count limit is passed,
 * and throws an error with code 101 if it is. Plan and task queries go to the client service info
 * from IEClientFactory.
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
    private static final Logger LOGGER =
        Logger.getLogger(CreatorUserExecutionDetailsImpl.class.getName());
    /**
     * Read-only map keyed by limit name; it always holds the file size entry, and holds the regex
     * entry only when the size-limitation flag was set at construction.
     */
    private final Map<String,Object> builtInTasksLimitation;
    /**
     * Set when the instance is created; incrementTime and getStartTime measure from this moment.
     */
    private final long startTime                    = System.currentTimeMillis();
    private final DelugeConstants.TimeLimit maxTimeLimit;
    private final int invokeUrlSocketTimeout;
    
    CreatorUserExecutionDetailsImpl(DelugeConstants.TimeLimit timeLimit,int maxFileSize) {
        HashMap<String,Object> taskLimitations = new HashMap<>();
        taskLimitations.put("DL_FILE_SIZE_LIMIT", maxFileSize);
        if(DelugeUtil.isFileSizeLimitation()) {
            taskLimitations.put("DL_REGEX_LIMIT", 100000);
        }
        // Wrapped so that callers of getBuiltInTasksLimitation cannot change the limits after
        // construction.
        builtInTasksLimitation =
            Collections.unmodifiableMap(taskLimitations);
        maxTimeLimit = timeLimit;
        // Read once from the current account's plan, so a later plan change does not affect this
        // instance.
        invokeUrlSocketTimeout = getInvokeUrlSocketTimeout();
    }
    
    public static CreatorUserExecutionDetailsImpl getInstance() {
        return getInstance(DelugeConstants.TimeLimit.DEFAULT);
    }
    
    public static CreatorUserExecutionDetailsImpl getInstance(DelugeConstants.TimeLimit timeLimit) {
        // With the flag set the cap is 5 * 1024 * 1024 = 5242880 bytes, otherwise 52428800 bytes;
        // the larger value equals getIntegDownloadSize.
        int maxFileSize = DelugeUtil.isFileSizeLimitation() ? 5 * 1024*1024 : 50 * 1024 * 1024;
        return new CreatorUserExecutionDetailsImpl(timeLimit,maxFileSize);
    }
    
    public Integer getTaskLimitation(int taskType) {
        return null;
    }
    
    public JSONObject getExecutedTasksJSON() {
        return null;
    }

    public Long getExecutionStartTime() { return null; }
    
    public Limitation getLimitation(int taskType) {
        return null;
    }
    
    public Map<Integer,Integer> getExecutedTasks() {
        return null;
    }
    
    public Map<String,Integer> getExecutedTasksNameVsCount() {
        return null;
    }
    
    public void manipulateTaskLimit(int taskType) {}
    
    /**
     * Only task type 0 also triggers the elapsed-time check, which runs before the count check.
     * When no limit is passed in, it is looked up by task type in the resultant's exec limit
     * props, and a missing entry leaves it null. isIncrement and formID pass through unchanged to
     * checkAndUpdateTaskLimit.
     */
    public void throwLimitError(ExecutionReferencer referencer, Integer taskType,
        Integer currentWFLimit, String warning, int line, boolean isIncrement, Long formID) {
        if(taskType == 0) {
            incrementTime(referencer);
        }
        if(currentWFLimit == null) {
            Map<Integer,Integer> workflowLimitProps = referencer.getResultant().getExecLimitProps();
            currentWFLimit = workflowLimitProps.get(taskType);
        }
        if(referencer.getSystemProperties().checkAndUpdateTaskLimit(taskType,currentWFLimit,isIncrement,formID)) {
            LOGGER.log(Level.SEVERE,"LIMIT EXCEEDED IN DELUGE: "+referencer.getResultant().getExecLimitProps().toString());
            throw ExecutionException.getInstance(101,"limitExceedError",warning,line);
        }
    }

    private void incrementTime(ExecutionReferencer referencer){
        // Elapsed milliseconds are narrowed to int and compared with the limit's time in the same
        // unit.
        int current = (int) (System.currentTimeMillis() - startTime);
        if(current > maxTimeLimit.getTime()) {
            // Asynchronous function runs get their own message key with no minutes argument; other
            // runs go through throwLimitationError.
            if(referencer.getExecutionRestrictions().isAsyncFunctionExecution()) {
                throw ExecutionException.getInstance(133,"limitExceedError","timelimitExceedInAsync",-1);
            }
            throwLimitationError(maxTimeLimit.getTime());
        }
    }

    /**
     * Converts the millisecond limit to whole minutes by integer division for the message
     * argument, so 300000 gives "5" and 90000 gives "1"; this method always throws.
     */
    public void throwLimitationError(Integer maxLimit){
        throw ExecutionException.getInstance(133,"limitExceedError","timelimitExceed",
            new String[]{Integer.toString(maxLimit/(60*1000))},-1);
    }

    public long getPlanWorkflowLimit() {
        return IEClientFactory.getInstance().getClientServiceInfo().getPlanWorkflowLimit();
    }

    public TaskDetails getTaskExecutionObj(int taskType, Long timeInMillis, Integer appType) {
        return (TaskDetails) IEClientFactory.getInstance().getClientServiceInfo().getTaskExecutionObj(taskType, timeInMillis, appType);
    }
    
    public void updateFileCnt(String zuid,Long fileSize) throws Exception {
        IEClientFactory.getInstance().getClientServiceInfo().updateFileCnt(zuid,fileSize);
    }
    
    public int getInvokeurlDownloadSize() {
        // Unboxes the Integer the constructor stored; that key is always present.
        return (int) builtInTasksLimitation.get("DL_FILE_SIZE_LIMIT");
    }

    @Override
    public int getIntegDownloadSize() {
    	return 52428800;
    }
    
    public int getFileSize() {
        return (int) builtInTasksLimitation.get("DL_FILE_SIZE_LIMIT");
    }

    public int getInfoLimit(){
        return 500000;
    }


    public int getRangeLimit() {
    	return -1;
	}

    
    public long getStartTime() {
        return this.startTime;
    }
    
    public int getSocketTimeOut() {
        return invokeUrlSocketTimeout;
    }
    
    public Map<String, Object> getBuiltInTasksLimitation() {
        return builtInTasksLimitation;
    }
    
    public int getEmailAttachmentMaxSize() {
    	return 15 * 1024 * 1024; //15MB
    }

    public int getMaxSQLExceptionDepth() {
        return 10;
    }

    public void checkFetchRecordRange(int range) {}
    
    @Override
    public void checkDeleteRecordCount(int count) {}
    
    /**
     * Takes the max limit of the plan's usage property for the socket-timeout key, as an int, when
     * that property exists; otherwise it falls back to the INVOKE_URL_SOCKET time constant.
     */
    private static int getInvokeUrlSocketTimeout() {
        AccountPlanMeta plan = MetaManagerBeanImpl.getInstance().getAccount().getPlanDetails();
        ZCUsage_Properties property = plan.getZCUsageProperty(PricingUtil.UserLevelLimit.
                                                INVOKE_URL_SOCKET_TIMEOUT.getUsageKey());
        return property != null ?property.getMaxLimit().intValue() : 
                          DelugeConstants.TimeLimit.INVOKE_URL_SOCKET.getTime();
    }
}
