/*
 * Gathers static helpers for the batch job flow. The first four methods pass batch process calls
 * straight to the BatchProcessManager singleton; the rest read and write batch task rows through
 * BatchJobDBUtil. A task is first created in the system scheduler, and its ID is then stored with
 * a usage bucket, a job type and, for a running job, the job ID. A task can also be tied to a job
 * later through insertAndFetchNextJob, which looks up the next scheduled job for the same bucket
 * and type and records the link. getJobId and getBatchTaskMetaInfo read these rows back by task
 * ID.
 */
package com.zoho.creator.async.batchjob;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.async.batchjob.exception.BatchJobException;
import com.zoho.creator.async.batchjob.util.BatchEnums;
import com.zoho.creator.async.batchjob.util.BatchJobDBUtil;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.batchprocess.BatchProcessManager;
import com.zoho.creator.cpa.batchprocess.exception.BatchProcessException;
import com.zoho.creator.cpa.batchprocess.identifier.IdentifierQuery;
import com.zoho.creator.cpa.batchprocess.util.BatchProcessEnums;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.functionbean.util.FnBeanEnums;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.HashMap;
import java.util.Map;

public class BatchJobUtil {
    
    /**
     * Each of the four delegating methods below fetches the BatchProcessManager singleton on each
     * call and keeps no state of its own. Any BatchProcessException passes through unchanged.
     */
    public static String getInitialLocator(IdentifierQuery query, AccessToken accessToken) throws BatchProcessException {
        
        return BatchProcessManager.getInstance().getInitialLocator(query, accessToken);
    }
    
    public static String generateFormCachePool(Long formId, BatchProcessEnums.BatchSize batchSize, AccessToken accessToken) throws BatchProcessException {
        
        return BatchProcessManager.getInstance().generateFormCachePool(formId, batchSize, accessToken);
    }
    
    public static void insertRecordIds(String formCachePoolId, FieldCriteria fieldCriteria, AccessToken accessToken) throws BatchProcessException {

        BatchProcessManager.getInstance().insertRecordIds(formCachePoolId, fieldCriteria, accessToken);
    }
    
    public static String finaliseAndGetLocator(String formCachePoolId, AccessToken accessToken) throws BatchProcessException {
        
        return BatchProcessManager.getInstance().finaliseAndGetLocator(formCachePoolId, accessToken);
    }
    
    /**
     * Resolves the caller's internal user ID from the zuid of the current IAM user. When no user
     * is bound to the current context, the super admin's user ID is returned instead.
     */
    public static Long getCurrentUserId() throws DataAccessException {
        CreatorUser creatorUser = CreatorIAMUtil.getCurrentUser();
        if (creatorUser != null) {
            return ZCAccountUsers.getInstance().getUserIdFromZuid(creatorUser.getZuid());
        }
        return ZCAccountUsers.getInstance().getSuperAdminEntity().getUserId();
    }
    
    /**
     * Schedules a task that is not yet bound to any job, which is why the job ID stored with it is
     * null. Any exception from scheduling or from the insert is wrapped in a BatchJobException
     * with code CANNOT_CREATE_BATCH_TASK. That exception carries the job type under JOB_TYPE and
     * the original exception as its cause.
     */
    public static void scheduleTaskForNewBatchJob(FnBeanEnums.UsageBucket usageBucket, BatchEnums.JobType jobType) throws BatchJobException {
        
        try {
            Long taskId = createBatchTask();
            BatchJobDBUtil.insertBatchTask(taskId, null, usageBucket, jobType);
        } catch (Exception exception) {
            Map<String, Object> errorInfo = new HashMap<>();
            errorInfo.put("JOB_TYPE", jobType);
            throw new BatchJobException(BatchJobException.BatchJobErrorCode.CANNOT_CREATE_BATCH_TASK, " Exception occurred while creating task for new batch job", errorInfo, exception);
        }
    }
    
    /**
     * Works like scheduleTaskForNewBatchJob, but stores the given job ID with the task and returns
     * the new task ID. On failure the error info carries both JOB_ID and JOB_TYPE.
     */
    public static Long scheduleNextTaskForBatchJob(Long jobId, FnBeanEnums.UsageBucket usageBucket, BatchEnums.JobType jobType) throws BatchJobException {
        
        try {
            Long taskId = createBatchTask();
            BatchJobDBUtil.insertBatchTask(taskId, jobId, usageBucket, jobType);
            return taskId;
        } catch (Exception exception) {
            Map<String, Object> errorInfo = new HashMap<>();
            errorInfo.put("JOB_ID", jobId);
            errorInfo.put("JOB_TYPE", jobType);
            throw new BatchJobException(BatchJobException.BatchJobErrorCode.CANNOT_CREATE_BATCH_TASK, " Exception occurred while creating next task for running batch job", errorInfo, exception);
        }
    }
    
    /**
     * Reads the Batch_Task_Input row loaded for the task and returns its BATCH_JOB_ID. It returns
     * null when no such row exists, for example when no job has yet been recorded for the task.
     */
    public static Long getJobId(Long taskId) throws DataAccessException, ZCLSQLException {
        
        DataObject dataObject = BatchJobDBUtil.getBatchTaskInputDO(taskId);
        Row batchTaskInputRow = dataObject.getRow("Batch_Task_Input");
        if (batchTaskInputRow != null) {
            return batchTaskInputRow.getLong("BATCH_JOB_ID");
        }
        return null;
    }
    
    /**
     * Loads the same data object as getJobId but reads its Batch_Task row, turning the stored
     * integer USAGE_BUCKET and JOB_TYPE columns back into enums. A missing row means the task ID
     * is unknown; this is reported as NO_SUCH_TASK_EXISTS with the ID under TASK_ID.
     */
    public static Pair<FnBeanEnums.UsageBucket, BatchEnums.JobType> getBatchTaskMetaInfo(Long taskId) throws DataAccessException, BatchJobException {
        
        DataObject dataObject = BatchJobDBUtil.getBatchTaskInputDO(taskId);
        Row row = dataObject.getRow("Batch_Task");
        if (row != null) {
            FnBeanEnums.UsageBucket usageBucket = FnBeanEnums.UsageBucket.fromBucketId(row.getInt("USAGE_BUCKET"));
            BatchEnums.JobType jobType = BatchEnums.JobType.fromIntValue(row.getInt("JOB_TYPE"));
            return new Pair<>(usageBucket, jobType);
        }
        Map<String, Object> errorInfo = new HashMap<>();
        errorInfo.put("TASK_ID", taskId);
        
        throw new BatchJobException(BatchJobException.BatchJobErrorCode.NO_SUCH_TASK_EXISTS, "No such task id exists", errorInfo);
    }
    
    public static String getAppLinkName(Long batchProcessId, BatchEnums.JobType jobType) throws ZCLSQLException {
        
        return BatchJobDBUtil.getAppLinkName(batchProcessId, jobType);
    }
    
    public static FnBeanEnums.UsageBucket getUsageBucket(Long batchProcessId, BatchEnums.JobType jobType) throws ZCLSQLException {
        
        return BatchJobDBUtil.getUsageBucket(batchProcessId, jobType);
    }
    
    public static BatchJobStatus getJobStatus(Long jobId) throws DataAccessException, BatchJobException {
        
        return BatchJobDBUtil.getJobStatus(jobId);
    }
    
    /**
     * Looks up the next scheduled job for this bucket and job type. Only when one exists is it
     * recorded against the task, so getJobId can find it later. Returns null when nothing is
     * scheduled, and in that case nothing is written.
     */
    public static Long insertAndFetchNextJob(Long taskId, FnBeanEnums.UsageBucket usageBucket, BatchEnums.JobType jobType) throws ZCLSQLException, DataAccessException {
        
        Long jobId = BatchJobDBUtil.fetchNextScheduledJobId(usageBucket, jobType);
        if (jobId != null) {
            BatchJobDBUtil.insertBatchTaskInput(taskId, jobId);
        }
        return jobId;
    }
    
    /**
     * Runs the same lookup as insertAndFetchNextJob without writing anything, so it only reports
     * whether a job is waiting.
     */
    public static boolean hasScheduledJobs(FnBeanEnums.UsageBucket usageBucket, BatchEnums.JobType jobType) throws ZCLSQLException {
        
        return BatchJobDBUtil.fetchNextScheduledJobId(usageBucket, jobType) != null;
    }
    
    /**
     * Registers a one-off system scheduler entry named BatchTask for the given class and returns
     * the ID the scheduler assigns. Callers store that ID as the task ID.
     */
    private static Long createBatchTask() throws Exception {
        
        SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
        // The task runs ten seconds from now: with the clock at 1,000,000 ms, execTime is
        // 1,010,000 ms.
        long execTime = System.currentTimeMillis() + (10 * 1000L);
        zcSystemSchedule.setTxnTimeOut(-1);
        return zcSystemSchedule.create("BatchTask", "com.zoho.creator.task.BatchTask", execTime);
    }
}
