/*
 * Enforces per-bucket plan limits on batch jobs by pairing counters kept in the ZCCurrent_Usage
 * table with plan maxima read from ZCPlanMeta. The public checks compare the current count with
 * the limit and allow more only while the count is strictly below it. The package-private
 * increment and decrement methods change the same counters through one database-side ADD update,
 * and batch blocks are counted per day through the DailyTaskUsage APIs. Every method handles only
 * JobType.USER and throws RuntimeException "Not yet supported" for any other type. A check and its
 * matching increment are separate calls, so callers must pair them.
 */
package com.zoho.creator.async.batchjob;

import com.adventnet.appcreator.taskusage.DailyTaskUsageApi;
import com.adventnet.appcreator.taskusage.DailyTaskUsageImpl;
import com.adventnet.appcreator.taskusage.TaskUsageEnums;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Operation;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.async.batchjob.exception.BatchJobException;
import com.zoho.creator.async.batchjob.util.BatchEnums;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.appcreator.ZCUsage_Limit;
import com.zoho.creator.functionbean.util.FnBeanEnums;
import com.zoho.creator.functionbean.util.usage.UsageKey;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BatchJobUsageTracker {

    /**
     * This method will check if more batch job can be submitted, comparing the
     * submitted jobs count with the plan's limit.
     *
     * @return If more batch job can be submitted
     * @throws Exception
     */
    public static boolean isBatchJobAllowedToSubmit(FnBeanEnums.UsageBucket bucketName, BatchEnums.JobType jobType) throws Exception{
        // Example: with a limit of 5 and 4 submitted jobs, this returns true; once
        // incrementSubmittedJobsCount raises the count to 5, it returns false.
        Long jobsLimit = getSubmittableJobsLimit(bucketName,jobType);
        Long jobsUsage = getSubmittedJobsCount(bucketName,jobType);
        return jobsUsage < jobsLimit;
    }

    /**
     * This method will check if more batch job can be run, comparing the
     * running jobs count with the plan's concurrency limit.
     *
     * @return If more batch job can be run
     * @throws Exception
     */
    public static boolean isBatchJobAllowedToRun(FnBeanEnums.UsageBucket bucketName, BatchEnums.JobType jobType) throws Exception{
        // Same strict comparison as the submit check, but against the concurrency limit and the
        // running-jobs counter, which incrementRunningJobsCount and decrementRunningJobsCount
        // move.
        Long jobsLimit = getConcurrentRunnableJobsLimit(bucketName,jobType);
        Long jobsUsage = getConcurrentRunningJobsCount(bucketName,jobType);
        return jobsUsage < jobsLimit;
    }

    /**
     * This method will check if more batches can be executed.
     *
     * @return If more batches can be executed
     * @throws Exception
     */
    public static boolean isBatchAllowedToExecute(FnBeanEnums.UsageBucket bucketName, BatchEnums.JobType jobType) throws Exception {
        // Today's BATCH_BLOCKS usage is compared with a plan maximum that is fetched without a
        // bucket id, unlike getMaxUsageLimit. A null daily record counts as allowed. Example: with
        // a limit of 100, a usage_count of 99 returns true and 100 returns false.
        if(jobType == BatchEnums.JobType.USER) {
            FnBeanEnums.LimitKey limitKey = FnBeanEnums.LimitKey.BATCH_BLOCKS;
            TaskUsageEnums.DailyTaskType dailyTaskType = TaskUsageEnums.DailyTaskType.fromLimitKey(limitKey);
            JSONObject todayUsage = DailyTaskUsageApi.getInstance().readTodayUsage(bucketName, dailyTaskType);
            long dbMaxLimit = ZCPlanMeta.getInstance().getMaxLimit(Limit.getLimit(limitKey.getKey()));
            if (todayUsage != null && todayUsage.getLong("usage_count") >= dbMaxLimit) {
                return Boolean.FALSE;
            }
            return Boolean.TRUE;
        } else {
            throw new RuntimeException("Not yet supported");
        }
    }

    /**
     * This method will increment the batch block count.
     *
     * @throws Exception
     */
    public static void incrementBatchCount(FnBeanEnums.UsageBucket bucketName, BatchEnums.JobType jobType) throws Exception {
        if(jobType == BatchEnums.JobType.USER) {
            TaskUsageEnums.DailyTaskType dailyTaskType = TaskUsageEnums.DailyTaskType.BATCH_BLOCKS;
            // Each call adds exactly one block to today's usage for the bucket.
            DailyTaskUsageImpl.getInstance().upsertTodayTaskUsage(bucketName, dailyTaskType, 1l);
        } else {
            throw new RuntimeException("Not yet supported");
        }
    }

    static void incrementSubmittedJobsCount(FnBeanEnums.UsageBucket bucketName, BatchEnums.JobType jobType) throws DataAccessException {
        if(jobType == BatchEnums.JobType.USER) {
            // The counter is raised by one per submitted job; decrementSubmittedJobsCount lowers
            // it by any delta.
            incrementUsage(bucketName, FnBeanEnums.LimitKey.SUBMITTABLE_USER_BATCH_JOBS, 1l);
        } else {
            throw new RuntimeException("Not yet supported");
        }
    }

    static void decrementSubmittedJobsCount(FnBeanEnums.UsageBucket bucketName, BatchEnums.JobType jobType, Long delta) throws DataAccessException {
        if(jobType == BatchEnums.JobType.USER) {
            // The delta is negated and passed to the same ADD update, so a delta of 3 lowers the
            // submitted count by 3.
            incrementUsage(bucketName, FnBeanEnums.LimitKey.SUBMITTABLE_USER_BATCH_JOBS, -delta);
        } else {
            throw new RuntimeException("Not yet supported");
        }
    }

    static void incrementRunningJobsCount(FnBeanEnums.UsageBucket bucketName, BatchEnums.JobType jobType) throws DataAccessException {
        if(jobType == BatchEnums.JobType.USER) {
            incrementUsage(bucketName, FnBeanEnums.LimitKey.CONCURRENT_RUNNABLE_USER_BATCH_JOBS, 1l);
        } else {
            throw new RuntimeException("Not yet supported");
        }
    }

    static void decrementRunningJobsCount(FnBeanEnums.UsageBucket bucketName, BatchEnums.JobType jobType) throws DataAccessException {
        if(jobType == BatchEnums.JobType.USER) {
            // Mirrors incrementRunningJobsCount with -1, releasing one concurrency slot.
            incrementUsage(bucketName, FnBeanEnums.LimitKey.CONCURRENT_RUNNABLE_USER_BATCH_JOBS, -1l);
        } else {
            throw new RuntimeException("Not yet supported");
        }
    }

    private static Long getSubmittableJobsLimit(FnBeanEnums.UsageBucket bucketName, BatchEnums.JobType jobType) {
        if(jobType == BatchEnums.JobType.USER) {
            return getMaxUsageLimit(bucketName, FnBeanEnums.LimitKey.SUBMITTABLE_USER_BATCH_JOBS);
        } else {
            throw new RuntimeException("Not yet supported");
        }
    }

    private static Long getSubmittedJobsCount(FnBeanEnums.UsageBucket bucketName, BatchEnums.JobType jobType) throws Exception {
        if(jobType == BatchEnums.JobType.USER) {
            return getUsageCount(bucketName, FnBeanEnums.LimitKey.SUBMITTABLE_USER_BATCH_JOBS);
        } else {
            throw new RuntimeException("Not yet supported");
        }
    }

    private static Long getConcurrentRunnableJobsLimit(FnBeanEnums.UsageBucket bucketName, BatchEnums.JobType jobType) {
        if(jobType == BatchEnums.JobType.USER) {
            return getMaxUsageLimit(bucketName, FnBeanEnums.LimitKey.CONCURRENT_RUNNABLE_USER_BATCH_JOBS);
        } else {
            throw new RuntimeException("Not yet supported");
        }
    }

    private static Long getConcurrentRunningJobsCount(FnBeanEnums.UsageBucket bucketName, BatchEnums.JobType jobType) throws Exception {
        if(jobType == BatchEnums.JobType.USER) {
            return getUsageCount(bucketName, FnBeanEnums.LimitKey.CONCURRENT_RUNNABLE_USER_BATCH_JOBS);
        } else {
            throw new RuntimeException("Not yet supported");
        }
    }

    private static Long getMaxUsageLimit(FnBeanEnums.UsageBucket bucketName, FnBeanEnums.LimitKey limitKey) {
        try {
            // Checked exceptions from the plan lookup are wrapped in RuntimeException, so the
            // limit getters declare none.
            return ZCPlanMeta.getInstance().getMaxLimit(Limit.getLimit(limitKey.getKey()), bucketName.getBucketId());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Resolves the account's usage entity for the bucket and limit key, then reads CURRENT_USAGE
     * from the ZCCurrent_Usage row with that entity's usage id. If either the entity or the row is
     * missing, a BatchJobException with NO_SUCH_JOB_LIMIT_EXISTS is thrown instead of returning a
     * count.
     */
    private static Long getUsageCount(FnBeanEnums.UsageBucket bucketName, FnBeanEnums.LimitKey limitKey) throws Exception{
        UsageKey usageKey = new UsageKey(bucketName,limitKey);
        ZCUsage_Limit usageLimit = MetaManagerBeanImpl.getInstance().getAccount().getAccountUsage().getZCUsageLimitEntity(usageKey);
        if(usageLimit != null) {
            SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("ZCCurrent_Usage"));
            selectQuery.addSelectColumn(Column.getColumn("ZCCurrent_Usage", "CURRENT_USAGE"));

            Criteria criteria = ZCCriteria.get(Column.getColumn("ZCCurrent_Usage", "USAGE_ID"), usageLimit.getUsageId(), 0);
            selectQuery.setCriteria(criteria);
            selectQuery.setLock(true);
            // Try-with-resources closes the data set even when the method returns from inside the
            // loop check.
            try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){//NOSONAR
                if(zcDataSet.next()){
                    // Index 1 is the only selected column, CURRENT_USAGE; only the first matching
                    // row is read.
                    return (Long)zcDataSet.getValue(1);
                }
            }
        }
        Map<String, Object> errorInfo = new HashMap<>();
        errorInfo.put("USAGE_BUCKET", bucketName);
        errorInfo.put("LIMIT_KEY", limitKey);
        throw new BatchJobException(BatchJobException.BatchJobErrorCode.NO_SUCH_JOB_LIMIT_EXISTS, "Limit or usage does not exist for given limit key.", errorInfo);
    }

    /**
     * The database computes CURRENT_USAGE + modifiedCount in one UPDATE, so no prior read is
     * needed; a negative modifiedCount decrements. DataAccessException is rethrown as is, and any
     * other exception is wrapped in RuntimeException.
     */
    private static void incrementUsage(FnBeanEnums.UsageBucket bucketName, FnBeanEnums.LimitKey limitKey, Long modifiedCount) throws DataAccessException {
        try {
            Long usageId = MetaManagerBeanImpl.getInstance().getAccount().getAccountUsage().getUsageId(new UsageKey(bucketName,limitKey));
            UpdateQuery updateQuery = new UpdateQueryImpl("ZCCurrent_Usage");
            Criteria usageCriteria = ZCCriteria.get(Column.getColumn("ZCCurrent_Usage", "USAGE_ID"), usageId, 0);
            updateQuery.setCriteria(usageCriteria);
            Column oprColumn = Column.createOperation(Operation.operationType.ADD, Column.getColumn("ZCCurrent_Usage", "CURRENT_USAGE"), modifiedCount);
            // Types the computed ADD column as BIGINT to match the Long delta added to
            // CURRENT_USAGE.
            oprColumn.setType(Types.BIGINT);
            updateQuery.setUpdateColumn("CURRENT_USAGE", oprColumn);
            DataAccess.update(updateQuery);
        } catch(DataAccessException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
