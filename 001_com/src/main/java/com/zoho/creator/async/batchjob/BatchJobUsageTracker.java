/*
 * Holds the usage checks and counters that BatchJobManagerImpl calls while creating and cancelling
 * batch jobs. The public allow checks return true for every input, and the counter updates do
 * nothing for USER jobs. The private helpers hold fixed per-type limits, or read an account limit
 * and the current usage through the account's usage object and the ZCCurrent_Usage table.
 */
package com.zoho.creator.async.batchjob;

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

import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

public class BatchJobUsageTracker {

    /**
     * Returns true for every bucket and type, so the submit check in createJob never refuses a
     * job.
     */
    public static boolean isBatchJobAllowedToSubmit(FnBeanEnums.UsageBucket usageBucket, BatchEnums.JobType jobType) throws Exception {
        return true;
    }

    /**
     * Returns true for every input, so createJob schedules a task for each new job and raises the
     * running count.
     */
    public static boolean isBatchJobAllowedToRun(FnBeanEnums.UsageBucket usageBucket, BatchEnums.JobType jobType) throws Exception {
        return true;
    }

    /**
     * Returns true for every bucket and type.
     */
    public static boolean isBatchAllowedToExecute(FnBeanEnums.UsageBucket usageBucket, BatchEnums.JobType jobType) throws Exception {
        return true;
    }

    /**
     * Empty body; the call has no effect.
     */
    public static void incrementBatchCount(FnBeanEnums.UsageBucket usageBucket, BatchEnums.JobType jobType) throws Exception {
    }

    /**
     * createJob calls this once per job, after the job rows are stored; for USER jobs the bucket
     * argument is not read.
     */
    static void incrementSubmittedJobsCount(FnBeanEnums.UsageBucket usageBucket, BatchEnums.JobType jobType) throws DataAccessException {
        if(jobType == BatchEnums.JobType.USER) {
            // Usage is not tracked for user jobs
        } else {
            throw new RuntimeException("Not yet supported");
        }
    }

    /**
     * cancelJobsInStage passes the number of SCHEDULED jobs cancelled together as delta, e.g. 3
     * for a group of three ids.
     */
    static void decrementSubmittedJobsCount(FnBeanEnums.UsageBucket usageBucket, BatchEnums.JobType jobType, Long delta) throws DataAccessException {
        if(jobType == BatchEnums.JobType.USER) {
            // Usage is not tracked for user jobs
        } else {
            throw new RuntimeException("Not yet supported");
        }
    }

    /**
     * createJob calls this only after a task has been scheduled for the new job.
     */
    static void incrementRunningJobsCount(FnBeanEnums.UsageBucket usageBucket, BatchEnums.JobType jobType) throws DataAccessException {
        if(jobType == BatchEnums.JobType.USER) {
            // Usage is not tracked for user jobs
        } else {
            throw new RuntimeException("Not yet supported");
        }
    }

    static void decrementRunningJobsCount(FnBeanEnums.UsageBucket usageBucket, BatchEnums.JobType jobType) throws DataAccessException {
        if(jobType == BatchEnums.JobType.USER) {
            // Usage is not tracked for user jobs
        } else {
            throw new RuntimeException("Not yet supported");
        }
    }

    /**
     * For USER jobs the limit is a fixed 100 whatever the bucket, with no lookup in account usage.
     */
    private static Long getSubmittableJobsLimit(FnBeanEnums.UsageBucket usageBucket, BatchEnums.JobType jobType) {
        if(jobType == BatchEnums.JobType.USER) {
            return 100L;
        } else {
            throw new RuntimeException("Not yet supported");
        }
    }

    /**
     * For USER jobs the count is a fixed 0, with no read from any table.
     */
    private static Long getSubmittedJobsCount(FnBeanEnums.UsageBucket usageBucket, BatchEnums.JobType jobType) throws Exception {
        if(jobType == BatchEnums.JobType.USER) {
            return 0L;
        } else {
            throw new RuntimeException("Not yet supported");
        }
    }

    /**
     * For USER jobs one job may run at a time whatever the bucket.
     */
    private static Long getConcurrentRunnableJobsLimit(FnBeanEnums.UsageBucket usageBucket, BatchEnums.JobType jobType) {
        if(jobType == BatchEnums.JobType.USER) {
            return 1L;
        } else {
            throw new RuntimeException("Not yet supported");
        }
    }

    /**
     * For USER jobs the running count is a fixed 0, with no read from any table.
     */
    private static Long getConcurrentRunningJobsCount(FnBeanEnums.UsageBucket usageBucket, BatchEnums.JobType jobType) throws Exception {
        if(jobType == BatchEnums.JobType.USER) {
            return 0L;
        } else {
            throw new RuntimeException("Not yet supported");
        }
    }

    /**
     * Builds a UsageKey from bucket and limit key and asks the current account's usage object for
     * the limit; any exception becomes an unchecked RuntimeException with the original as cause,
     * so callers need no throws clause.
     */
    private static Long getMaxUsageLimit(FnBeanEnums.UsageBucket usageBucket, FnBeanEnums.LimitKey limitKey) {
       try {
            UsageKey usageKey = new UsageKey(usageBucket, limitKey);
            return MetaManagerBeanImpl.getInstance().getAccount().getAccountUsage().getLimitValue(usageKey);
        } catch(Exception exception) {
            throw new RuntimeException(exception);
        }
    }

    /**
     * Two-step lookup: the limit entity for the key gives the usage id, and the ZCCurrent_Usage
     * row with that id gives the count. If the entity is null or no row matches, control falls
     * through to the BatchJobException that carries LIMIT_KEY in its error info.
     */
    private static Long getUsageCount(FnBeanEnums.UsageBucket usageBucket, FnBeanEnums.LimitKey limitKey) throws Exception {
        UsageKey usageKey = new UsageKey(usageBucket, limitKey);
        ZCUsage_Limit usageLimit = MetaManagerBeanImpl.getInstance().getAccount().getAccountUsage().getZCUsageLimitEntity(usageKey);
        if(usageLimit != null) {
            SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("ZCCurrent_Usage"));
            selectQuery.addSelectColumn(Column.getColumn("ZCCurrent_Usage", "CURRENT_USAGE"));
            Criteria criteria = ZCCriteria.get(Column.getColumn("ZCCurrent_Usage", "USAGE_ID"), usageLimit.getUsageId(), 0);

            selectQuery.setCriteria(criteria);
            selectQuery.setLock(true);

            try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
                if(zcDataSet.next()) {
                    // The single selected column is CURRENT_USAGE, cast to Long, and only the
                    // first matching row is read.
                    return (Long)zcDataSet.getValue(1);
                }
            }
        }
        Map<String, Object> errorInfo = new HashMap<>();
        errorInfo.put("LIMIT_KEY", limitKey);
        throw new BatchJobException(BatchJobException.BatchJobErrorCode.NO_SUCH_JOB_LIMIT_EXISTS, "Limit or usage does not exist for given limit key.",
                errorInfo);
    }

    private static void incrementUsage(FnBeanEnums.UsageBucket usageBucket, FnBeanEnums.LimitKey limitKey, Long modifiedCount) throws DataAccessException {
        try {
            Long usageId = MetaManagerBeanImpl.getInstance().getAccount().getAccountUsage().getUsageId(new UsageKey(usageBucket, limitKey));
            UpdateQuery updateQuery = new UpdateQueryImpl("ZCCurrent_Usage");
            Criteria usageCriteria = ZCCriteria.get(Column.getColumn("ZCCurrent_Usage", "USAGE_ID"), usageId, 0);

            updateQuery.setCriteria(usageCriteria);
            // The new value is computed in the update itself as CURRENT_USAGE plus modifiedCount,
            // not read and written back in Java; e.g. 4 with a modifiedCount of -1 becomes 3.
            Column oprColumn = Column.createOperation(Operation.operationType.ADD, Column.getColumn("ZCCurrent_Usage", "CURRENT_USAGE"), modifiedCount);
            // The expression column is typed BIGINT to match the Long count it adds.
            oprColumn.setType(Types.BIGINT);
            updateQuery.setUpdateColumn("CURRENT_USAGE", oprColumn);
            DataAccess.update(updateQuery);
        }catch(DataAccessException dataAccessException) {
            // DataAccessException passes through unchanged to fit the throws clause; any other
            // failure, such as from getUsageId, is wrapped in a RuntimeException.
            throw dataAccessException;
        }
        catch(Exception exception) {
            throw new RuntimeException(exception);
        }
    }
}
