/*
 * Static helpers for batch jobs: they build record locators through the batch process manager,
 * find the acting user, schedule background batch tasks, and read or purge batch job rows.
 * Scheduling runs from createBatchTask into addSchedule, which asks the system scheduler for a
 * task one minute ahead and retries throttled requests. A null task id means throttling, and each
 * caller handles it differently: one returns false, the other logs and returns null. Most other
 * methods wrap the batch job DB helper, which links task ids to job ids through the task input
 * table.
 */
package com.zoho.creator.async.batchjob;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.async.batchjob.exception.BatchJobException;
import com.zoho.creator.async.batchjob.util.BatchEnums.JobType;
import com.zoho.creator.async.batchjob.util.BatchJobDBUtil;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.batchprocess.BatchProcessManager;
import com.zoho.creator.cpa.batchprocess.exception.BatchProcessException;
import com.zoho.creator.cpa.batchprocess.identifier.IdentifierQuery;
import com.zoho.creator.cpa.batchprocess.util.BatchProcessEnums.BatchSize;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.functionbean.util.FnBeanEnums.UsageBucket;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BatchJobUtil {

    private static final Logger LOGGER = Logger.getLogger(BatchJobUtil.class.getName());

    /**
     * This method and the three below it only delegate to the shared manager and pass the access
     * token through.
     */
    public static String getInitialLocator(IdentifierQuery identifierQuery, AccessToken accessToken) throws BatchProcessException {
        return BatchProcessManager.getInstance().getInitialLocator(identifierQuery, accessToken);
    }

    /**
     * Returns the pool id that insertRecordIds and finaliseAndGetLocator take as their first
     * argument.
     */
    public static String generateFormCachePool(Long formId, BatchSize batchSize, AccessToken accessToken) throws BatchProcessException {
        return BatchProcessManager.getInstance().generateFormCachePool(formId, batchSize, accessToken);
    }

    public static void insertRecordIds(String formCachePoolId, FieldCriteria fieldCriteria, AccessToken accessToken) throws BatchProcessException {
        BatchProcessManager.getInstance().insertRecordIds(formCachePoolId, fieldCriteria, accessToken);
    }

    public static String finaliseAndGetLocator(String formCachePoolId, AccessToken accessToken) throws BatchProcessException {
        return BatchProcessManager.getInstance().finaliseAndGetLocator(formCachePoolId, accessToken);
    }

    public static Long getCurrentUserId() throws DataAccessException {
        CreatorUser creatorUser = CreatorIAMUtil.getCurrentUser();
        // When there is no current user, falls back to the super admin's user id, so a value is
        // still returned.
        if(creatorUser != null) {
            return ZCAccountUsers.getInstance().getUserIdFromZuid(creatorUser.getZuid());
        }
        return ZCAccountUsers.getInstance().getSuperAdminEntity().getUserId();
    }

    public static boolean scheduleTaskForNewBatchJob(UsageBucket usageBucket, JobType jobType) throws BatchJobException {
        try {
            Long taskId = createBatchTask();
            // A null id means the scheduler stayed throttled through every retry; in that case
            // nothing is written to the task table.
            if (taskId == null) {
                // throttled
                return false;
            }
            // The job id is null because this task is not yet tied to any job.
            BatchJobDBUtil.insertBatchTask(taskId, null, usageBucket, jobType);
            return true;
        } catch(Exception exception) {
            Map<String, Object> errorInfo = new HashMap<>();
            errorInfo.put("JOB_TYPE", jobType);
            throw new BatchJobException(
                BatchJobException.BatchJobErrorCode.CANNOT_CREATE_BATCH_TASK,
                " Exception occurred while creating task for new batch job",
                errorInfo,
                exception
            );
        }
    }

    public static Long scheduleNextTaskForBatchJob(Long jobId, UsageBucket usageBucket, JobType jobType) throws BatchJobException {
        try {
            Long taskId = createBatchTask();
            if (taskId != null) {
                BatchJobDBUtil.insertBatchTask(taskId, jobId, usageBucket, jobType);
            } else {
                // When throttled, this only logs and returns null, so the running job gets no
                // follow-up task from this call.
                LOGGER.log(Level.SEVERE, " [ZCL QUEUE ALERT] Failed to schedule next task for running batch job {0} due to TaskEngine Throttling", jobId);
            }
            return taskId;
        } catch(Exception exception) {
            Map<String, Object> errorInfo = new HashMap<>();
            errorInfo.put("JOB_ID", jobId);
            errorInfo.put("JOB_TYPE", jobType);
            throw new BatchJobException(
                BatchJobException.BatchJobErrorCode.CANNOT_CREATE_BATCH_TASK,
                " Exception occurred while creating next task for running batch job",
                errorInfo,
                exception
            );
        }
    }

    public static Long getJobId(Long taskId) throws DataAccessException, ZCLSQLException {
        DataObject dataObject = BatchJobDBUtil.getBatchTaskInputDO(taskId);
        // Returns null when the task has no Batch_Task_Input row.
        Row batchTaskInputRow = dataObject.getRow("Batch_Task_Input");
        if(batchTaskInputRow != null) {
            return batchTaskInputRow.getLong("BATCH_JOB_ID");
        }
        return null;
    }

    public static void purgeExpiredBatchJobs() throws DataAccessException {
        DeleteQuery deleteQuery = new DeleteQueryImpl("Batch_Job");
        // jobs created more than 60 days ago
        Long batchJobExpiryTime = System.currentTimeMillis()- (60 * 24 * 60 * 60 * 1000L);
        // 60 days is 60 × 24 × 60 × 60 × 1000 = 5,184,000,000 ms. The final L makes the last
        // multiplication long, and the result is beyond the int range.
        deleteQuery.setCriteria(ZCCriteria.get(new Column("Batch_Job", "CREATED_DATETIME"), batchJobExpiryTime, 6));
        DataAccess.delete(deleteQuery);
    }

    public static Pair<UsageBucket, JobType> getBatchTaskMetaInfo(Long taskId) throws DataAccessException, BatchJobException {
        DataObject dataObject = BatchJobDBUtil.getBatchTaskInputDO(taskId);
        // The Batch_Task row is read from the same DataObject fetched for the task input. If that
        // row is missing, this throws NO_SUCH_TASK_EXISTS instead of returning null.
        Row row = dataObject.getRow("Batch_Task");
        if(row != null) {
            UsageBucket usageBucket = UsageBucket.fromBucketId(row.getInt("USAGE_BUCKET"));
            JobType jobType = JobType.fromIntValue(row.getInt("JOB_TYPE"));
            return new Pair<>(usageBucket, jobType);
        } else {
            Map<String, Object> errorInfo = new HashMap<>();
            errorInfo.put("TASK_ID", taskId);
            throw new BatchJobException(BatchJobException.BatchJobErrorCode.NO_SUCH_TASK_EXISTS,
                "No such task id exists",
                errorInfo);
        }
    }

    public static String getAppLinkName(Long batchProcessId, JobType jobType) throws ZCLSQLException {
        // A null process id returns null without running a query.
        if (batchProcessId != null) {
            return BatchJobDBUtil.getAppLinkName(batchProcessId, jobType);
        }
        return null;
    }

    public static UsageBucket getUsageBucket(Long batchProcessId, JobType jobType) throws ZCLSQLException {
        return BatchJobDBUtil.getUsageBucket(batchProcessId, jobType);
    }

    public static BatchJobStatus getJobStatus(Long jobId) throws DataAccessException, BatchJobException {
        return BatchJobDBUtil.getJobStatus(jobId);
    }

    public static Long insertAndFetchNextJob(Long taskId, UsageBucket usageBucket, JobType jobType) throws ZCLSQLException, DataAccessException {
        // The task is linked in the input table only when a scheduled job is found; the result is
        // that job id, or null.
        Long jobId = BatchJobDBUtil.fetchNextScheduledJobId(usageBucket, jobType);
        if(jobId != null) {
            BatchJobDBUtil.insertBatchTaskInput(taskId, jobId);
        }
        return jobId;
    }

    public static boolean hasScheduledJobs(UsageBucket usageBucket, JobType jobType) throws ZCLSQLException {
        // Runs the same lookup as insertAndFetchNextJob but writes nothing.
        return BatchJobDBUtil.fetchNextScheduledJobId(usageBucket, jobType) != null;
    }

    private static Long createBatchTask() throws Exception {
        return addSchedule();
    }

    private static Long addSchedule() throws Exception {
        // Three attempts in all. Each throttle decrements the count, the first two throttles are
        // followed by a 1.5 s sleep, and the third returns null, so throttling alone adds about 3
        // s of waiting.
        int retryAttempts = 3;
        while(true) {
            try {
                SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
                // The task is set to run one minute from now.
                long execTime = System.currentTimeMillis() + 60 * 1000L;
                zcSystemSchedule.setTxnTimeOut(-1);
                return zcSystemSchedule.create(
                    "BatchTask",
                    "com.zoho.creator.task.BatchTask",
                    execTime
                );
            } catch(final Exception taskEngineException) {
                // Throttling is recognised only by this message substring; any other exception, or
                // one without a message, is rethrown at once.
                boolean isThrottlingError = taskEngineException.getMessage() != null
                    && taskEngineException.getMessage().contains("Request Limit reached. Too many requests");
                if (isThrottlingError) {
                    --retryAttempts;
                    if (retryAttempts > 0) {
                        LOGGER.log(Level.SEVERE, String.format("Going to retry schedule creation after 1.5 seconds. Retries remaining: %d", retryAttempts));
                        // The sleep is skipped on the last throttle, which goes straight to the
                        // null return. An interrupt during the sleep leaves the loop as an
                        // InterruptedException.
                        Thread.sleep(1500L);
                    }

                    if (retryAttempts <= 0) {
                        // throttled
                        LOGGER.log(Level.SEVERE, " [ZCL QUEUE ALERT] Schedule Creation for BatchJob failed after maximum retries due to TaskEngine Throttling");
                        return null;
                    }
                } else {
                    throw taskEngineException;
                }
            }
        }
    }
}
