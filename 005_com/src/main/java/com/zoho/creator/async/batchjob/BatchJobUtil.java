/*
 * Static helpers for batch jobs: they pass batch-process locator and form cache pool calls to the
 * BatchProcessManager singleton, resolve the acting user's id, and schedule "BatchTask" system
 * tasks and record them through BatchJobDBUtil. They also read a task's bound job and its bucket
 * and job type, bind the next scheduled job to a task, and purge Batch_Job rows older than sixty
 * days. Both scheduling methods follow the same order: the scheduler task is created first, and
 * its returned id is then recorded as a batch task row.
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
     * Delegates to the BatchProcessManager singleton, and its BatchProcessException passes through
     * unchanged, as in the three methods that follow.
     */
    public static String getInitialLocator(IdentifierQuery identifierQuery, AccessToken accessToken) throws BatchProcessException {
        return BatchProcessManager.getInstance().getInitialLocator(identifierQuery, accessToken);
    }

    /**
     * The returned string is the pool id that insertRecordIds and finaliseAndGetLocator take as
     * their formCachePoolId argument.
     */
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
     * When CreatorIAMUtil reports no current user, the super admin entity's user id is returned
     * instead, so a caller outside a user context still gets an id.
     */
    public static Long getCurrentUserId() throws DataAccessException {
        CreatorUser creatorUser = CreatorIAMUtil.getCurrentUser();
        if (creatorUser != null) {
            return ZCAccountUsers.getInstance().getUserIdFromZuid(creatorUser.getZuid());
        }
        return ZCAccountUsers.getInstance().getSuperAdminEntity().getUserId();
    }

    /**
     * The scheduler task is created first, and then recorded with a null job id because no job is
     * bound to it yet. A failure in either step, checked or not, becomes a BatchJobException with
     * CANNOT_CREATE_BATCH_TASK and the job type in its error info.
     */
    public static void scheduleTaskForNewBatchJob(FnBeanEnums.UsageBucket bucketName, BatchEnums.JobType jobType) throws BatchJobException {
        try {
            Long taskId = createBatchTask();
            // Now we have task id, record the batch task.
            BatchJobDBUtil.insertBatchTask(taskId, null, bucketName, jobType);
        } catch (Exception e) {
            Map<String, Object> errorInfo = new HashMap<>();
            errorInfo.put("JOB_TYPE", jobType);
            throw new BatchJobException(BatchJobException.BatchJobErrorCode.CANNOT_CREATE_BATCH_TASK, " Exception occurred while creating task for new batch job", errorInfo, e);
        }
    }

    /**
     * Works like scheduleTaskForNewBatchJob, but links the new task to the running jobId and
     * returns the task id. The error info carries both the job id and the job type.
     */
    public static Long scheduleNextTaskForBatchJob(Long jobId, FnBeanEnums.UsageBucket bucketName, BatchEnums.JobType jobType) throws BatchJobException {
        try {
            Long taskId = createBatchTask();
            // Now we have task id, record the batch task.
            BatchJobDBUtil.insertBatchTask(taskId, jobId, bucketName, jobType);
            return taskId;
        } catch (Exception e) {
            Map<String, Object> errorInfo = new HashMap<>();
            errorInfo.put("JOB_ID", jobId);
            errorInfo.put("JOB_TYPE", jobType);
            throw new BatchJobException(BatchJobException.BatchJobErrorCode.CANNOT_CREATE_BATCH_TASK, " Exception occurred while creating next task for running batch job", errorInfo, e);
        }
    }

    /**
     * Returns null when the task's input data object has no Batch_Task_Input row, meaning no job
     * has been bound to the task, for example by insertAndFetchNextJob.
     */
    public static Long getJobId(Long taskId) throws DataAccessException, ZCLSQLException {
        DataObject dataObject = BatchJobDBUtil.getBatchTaskInputDO(taskId);
        Row batchTaskInputRow = dataObject.getRow("Batch_Task_Input");//No I18N
        if (batchTaskInputRow != null) {
            return batchTaskInputRow.getLong("BATCH_JOB_ID");//No I18N
        }
        return null;
    }

    public static void purgeExpiredBatchJobs() throws DataAccessException {
        DeleteQuery deleteQuery = new DeleteQueryImpl("Batch_Job");//No I18N
        // 1000 × 60 × 60 × 24 × 60 ms is 5,184,000,000 ms, or 60 days, so the cutoff is now minus
        // 60 days. The long literals keep the multiplication in long arithmetic.
        Long batchJobExpiryTime = System.currentTimeMillis() - (1000l * 60l * 60l * 24l * 60l); // Currently, we are looking to delete batch job data which are 2 months old
        deleteQuery.setCriteria(ZCCriteria.get(
                new Column("Batch_Job", "CREATED_DATETIME"),//No I18N
                batchJobExpiryTime,
                6
        ));
        // One delete removes every Batch_Job row that matches the date criteria; no other column
        // is checked.
        DataAccess.delete(deleteQuery);
    }

    /**
     * Reads the Batch_Task row from the same data object that getJobId uses, and maps its
     * USAGE_BUCKET and JOB_TYPE ints back to enums. Unlike getJobId, a missing row here is an
     * error (NO_SUCH_TASK_EXISTS) rather than null.
     */
    public static Pair<FnBeanEnums.UsageBucket, BatchEnums.JobType> getBatchTaskMetaInfo(Long taskId) throws DataAccessException, BatchJobException {
        DataObject dataObject = BatchJobDBUtil.getBatchTaskInputDO(taskId);
        Row row = dataObject.getRow("Batch_Task");
        if(row != null) {
            FnBeanEnums.UsageBucket usageBucket = FnBeanEnums.UsageBucket.fromBucketId(row.getInt("USAGE_BUCKET"));
            BatchEnums.JobType jobType = BatchEnums.JobType.fromIntValue(row.getInt("JOB_TYPE"));
            return new Pair<>(usageBucket, jobType);
        } else {
            Map<String, Object> errorInfo = new HashMap<>();
            errorInfo.put("TASK_ID", taskId);
            throw new BatchJobException(BatchJobException.BatchJobErrorCode.NO_SUCH_TASK_EXISTS, "No such task id exists", errorInfo);
        }
    }

    public static String getAppLinkName(Long batchProcessId, BatchEnums.JobType jobType) throws ZCLSQLException {
        String appLinkName = BatchJobDBUtil.getAppLinkName(batchProcessId, jobType);
        return appLinkName;
    }

    public static FnBeanEnums.UsageBucket getUsageBucket(Long batchProcessId, BatchEnums.JobType jobType) throws ZCLSQLException {
        FnBeanEnums.UsageBucket usageBucket = BatchJobDBUtil.getUsageBucket(batchProcessId, jobType);
        return usageBucket;
    }

    public static BatchJobStatus getJobStatus(Long jobId) throws DataAccessException, BatchJobException {
        BatchJobStatus status = BatchJobDBUtil.getJobStatus(jobId);
        return status;
    }

    /**
     * The job is bound to the task only when one is queued. A null return means nothing was
     * scheduled for this bucket and type, and nothing was inserted.
     */
    public static Long insertAndFetchNextJob(Long taskId, FnBeanEnums.UsageBucket bucketName, BatchEnums.JobType jobType) throws ZCLSQLException, DataAccessException {
        Long jobId = BatchJobDBUtil.fetchNextScheduledJobId(bucketName, jobType);
        if (jobId != null) {
            BatchJobDBUtil.insertBatchTaskInput(taskId, jobId);
        }
        return jobId;
    }

    /**
     * Uses the same lookup as insertAndFetchNextJob but writes nothing, so no job is bound to any
     * task by this check.
     */
    public static boolean hasScheduledJobs(FnBeanEnums.UsageBucket bucketName, BatchEnums.JobType jobType) throws ZCLSQLException {
        Long jobId = BatchJobDBUtil.fetchNextScheduledJobId(bucketName, jobType);
        return jobId != null;
    }

    private static Long createBatchTask() throws Exception{
        SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
        // The task is set to run 10000 ms, that is 10 seconds, after the current time.
        long execTime = System.currentTimeMillis() + 10000;
        zcSystemSchedule.setTxnTimeOut(-1);
        // The scheduler returns the new task's id, which both scheduling methods then record
        // through BatchJobDBUtil.insertBatchTask.
        Long taskId = zcSystemSchedule.create("BatchTask", "com.zoho.creator.task.BatchTask", execTime);
        return taskId;
    }

}
