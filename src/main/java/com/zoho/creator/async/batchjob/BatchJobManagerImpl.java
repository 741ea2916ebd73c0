/*
 * Stores, cancels and lists batch jobs kept in the Batch_Job table, each paired with a
 * User_Batch_Job or System_Batch_Job row that carries its rule id. createJob checks the
 * usage-bucket submit limit, writes the parent and child rows in one add, raises the usage
 * counters, and schedules a task only when the run limit allows it. Both cancelJob variants read
 * the current stage of the jobs and hand sets of ids to cancelJobsInStage, which marks them
 * CANCELLED or CANCEL_REQUESTED or refuses the stage. Each accepted stage change, and each
 * rejection at submit time, is written through logBatchJob to the batch job logger. Callers reach
 * the single shared instance through getInstance.
 */
package com.zoho.creator.async.batchjob;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.async.batchjob.exception.BatchJobException;
import com.zoho.creator.async.batchjob.logger.BatchJobLog;
import com.zoho.creator.async.batchjob.logger.BatchJobLoggerImpl;
import com.zoho.creator.async.batchjob.util.BatchEnums;
import com.zoho.creator.async.batchjob.util.BatchJobDBUtil;
import com.zoho.creator.async.exception.AsyncException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.appcreator.System_Batch_Job;
import com.zoho.creator.entitymodel.appcreator.User_Batch_Job;
import com.zoho.creator.functionbean.util.FnBeanEnums;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.batchprocess.BatchProcessMeta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BatchJobManagerImpl implements BatchJobManager
{

    /**
     * Shared instance handed out by getInstance; the constructor is private, so no other instance
     * can be created from outside this class.
     */
    private static final BatchJobManager BATCH_JOB_MANAGER = new BatchJobManagerImpl();
    /**
     * Order in which the rule-wide cancel handles stages: STARTING, RUNNING and FINISHING jobs are
     * processed before SCHEDULED ones, and a stage returned by the query but missing from this
     * list is skipped.
     */
    private static final List<BatchEnums.JobStage> STAGE_ORDER_FOR_CANCELLING_JOBS = new ArrayList<BatchEnums.JobStage>()
    {{
        add(BatchEnums.JobStage.STARTING);
        add(BatchEnums.JobStage.RUNNING);
        add(BatchEnums.JobStage.FINISHING);
        add(BatchEnums.JobStage.SCHEDULED);
    }};


    private static final Logger LOGGER = Logger.getLogger(BatchJobManagerImpl.class.getName());

    /**
     * Returns the same instance on every call.
     */
    public static BatchJobManager getInstance()
    {
        return BATCH_JOB_MANAGER;
    }

    private BatchJobManagerImpl()
    {}

    @Override
    public Long createJob(BatchJobParams batchJobParams) throws AsyncException
    {
        try
        {
            // The bucket comes from the rule id and job type, and the same bucket is used for the
            // submit check, the run check and both counter updates below.
            FnBeanEnums.UsageBucket usageBucket = BatchJobUtil.getUsageBucket(batchJobParams.getRuleId(), batchJobParams.getJobType());
            if(!BatchJobUsageTracker.isBatchJobAllowedToSubmit(usageBucket, batchJobParams.getJobType()))
            {
                // A rejected job is logged with a null job id because no row is stored for it.
                logBatchJob(batchJobParams, BatchEnums.JobStage.REJECTED, null);
                LOGGER.log(Level.SEVERE, " Task has been rejected for batch job.");
                return null;
            }
            // All rows go into one DataObject and are written by a single DataAccess.add, so
            // nothing reaches the table until every row has been built.
            DataObject dataObject = new WritableDataObject();
            Long createdBy = BatchJobUtil.getCurrentUserId();
            Long currentTime = System.currentTimeMillis();
            Row jobRow = new Row("Batch_Job");
            jobRow.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getZCAccountEntity().getZcAccountId());
            jobRow.set("USAGE_BUCKET", Integer.valueOf(usageBucket.getBucketId()));
            jobRow.set("TYPE", Integer.valueOf(batchJobParams.getJobType().getIntValue()));
            // Every new job starts in SCHEDULED; cancelJobsInStage moves jobs in this stage
            // straight to CANCELLED.
            jobRow.set("STAGE", Integer.valueOf(BatchEnums.JobStage.SCHEDULED.getIntValue()));
            jobRow.set("CREATED_DATETIME", currentTime);
            jobRow.set("MODIFIED_DATETIME", currentTime);
            jobRow.set("RECORD_INPUT_STREAM_TYPE", Integer.valueOf(batchJobParams.getRecordInputStreamType().getIntValue()));
            jobRow.set("IS_GROUPED", Boolean.valueOf(batchJobParams.isGrouped()));
            jobRow.set("CREATED_BY", createdBy);
            jobRow.set("MODIFIED_BY", createdBy);
            dataObject.addRow(jobRow);
            // Any job type other than USER is stored under System_Batch_Job; cancelJob and getJobs
            // use the same split when they join.
            if(batchJobParams.getJobType() == BatchEnums.JobType.USER)
            {
                Row userBatchJobRow = new Row("User_Batch_Job");
                // The child rows copy BATCH_JOB_ID from jobRow before the add, so they carry the
                // same value the parent row holds.
                userBatchJobRow.set("BATCH_JOB_ID", jobRow.get("BATCH_JOB_ID"));
                userBatchJobRow.set("RULE_ID", batchJobParams.getRuleId());
                dataObject.addRow(userBatchJobRow);
            }
            else
            {
                Row systemBatchJobRow = new Row("System_Batch_Job");
                systemBatchJobRow.set("BATCH_JOB_ID", jobRow.get("BATCH_JOB_ID"));
                systemBatchJobRow.set("RULE_ID", batchJobParams.getRuleId());
                dataObject.addRow(systemBatchJobRow);
            }
            // For cached input the initial locator goes into its own row; when the locator is null
            // that row is left out, only a SEVERE message is logged, and the job is still stored.
            if(batchJobParams.getRecordInputStreamType() == BatchEnums.RecordInputStreamType.CACHED)
            {
                if(batchJobParams.getInitialLocator() != null)
                {
                    Row userBatchJobRow = new Row("Cached_Stream_Batch_Job");
                    Long zcAccountId = MetaManagerBeanImpl.getInstance().getAccount().getZCAccountEntity().getZcAccountId();
                    userBatchJobRow.set("BATCH_JOB_ID", jobRow.get("BATCH_JOB_ID"));
                    userBatchJobRow.set("ZC_ACCOUNT_ID", zcAccountId);
                    userBatchJobRow.set("INITIAL_LOCATOR", batchJobParams.getInitialLocator());
                    dataObject.addRow(userBatchJobRow);
                }
                else
                {
                    LOGGER.log(Level.SEVERE, " Empty batch locator is provided");
                }
            }
            // The counters and scheduling below run only after the insert returns; if the add
            // throws, no count is changed.
            DataAccess.add(dataObject);
            Long jobId = (Long) jobRow.get("BATCH_JOB_ID");
            BatchEnums.JobType jobType = batchJobParams.getJobType();
            // The submitted count rises for each stored job, and the run check is made after that
            // increment. When running is allowed, a task is scheduled and the running count rises
            // too; otherwise the job stays SCHEDULED with no task and counts only as submitted.
            BatchJobUsageTracker.incrementSubmittedJobsCount(usageBucket, jobType);
            if (BatchJobUsageTracker.isBatchJobAllowedToRun(usageBucket, jobType)) {
                BatchJobUtil.scheduleTaskForNewBatchJob(usageBucket, jobType);
                BatchJobUsageTracker.incrementRunningJobsCount(usageBucket, jobType);
                LOGGER.log(Level.SEVERE, " Task has been created for batch job. Current JobId = {0} and Job Stage = {1}.", new Object[] {jobId, BatchEnums.JobStage.SCHEDULED});
            } else {
                LOGGER.log(Level.SEVERE, " Skipping the creation of task for batch job. Current JobId = {0} and Job Stage = {1}.", new Object[] {jobId, BatchEnums.JobStage.SCHEDULED});
            }
            // This log entry carries the real job id, unlike the one written on rejection.
            logBatchJob(batchJobParams, BatchEnums.JobStage.SCHEDULED, jobId);
            return jobId;
        }
        catch(Exception exception)
        {
            throw new BatchJobException(BatchJobException.BatchJobErrorCode.CANNOT_CREATE_BATCH_JOB, "Exception occurred while creating batch job", exception);
        }
    }

    /**
     * Cancels one job by id. It reads the job's bucket, type, stage and stream type, then passes a
     * one-element set to cancelJobsInStage; only DataAccessException and ZCLSQLException are
     * wrapped here as CANNOT_CANCEL_BATCH_JOB.
     */
    public void cancelJob(Long jobId, Long userId) throws AsyncException
    {
        try
        {
            SelectQuery selectQuery = new SelectQueryImpl(new Table("Batch_Job"));
            selectQuery.addSelectColumn(new Column("Batch_Job", "USAGE_BUCKET"));
            selectQuery.addSelectColumn(new Column("Batch_Job", "TYPE"));
            selectQuery.addSelectColumn(new Column("Batch_Job", "STAGE"));
            selectQuery.addSelectColumn(new Column("Batch_Job", "RECORD_INPUT_STREAM_TYPE"));
            // The getValue indexes 1 to 4 below follow the order of the select columns above;
            // reordering those columns shifts every index.
            selectQuery.setCriteria(ZCCriteria.get(new Column("Batch_Job", "BATCH_JOB_ID"), jobId, 0));

            FnBeanEnums.UsageBucket usageBucket = null;
            BatchEnums.JobType jobType = null;
            BatchEnums.JobStage jobStage = null;
            BatchEnums.RecordInputStreamType recordInputStreamType = null;
            try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
            {
                if(dataSet.next())
                {
                    usageBucket = FnBeanEnums.UsageBucket.fromBucketId((Integer) dataSet.getValue(1));
                    jobType = BatchEnums.JobType.fromIntValue((Integer) dataSet.getValue(2));
                    jobStage = BatchEnums.JobStage.fromIntValue((Integer) dataSet.getValue(3));
                    recordInputStreamType = BatchEnums.RecordInputStreamType.fromIntValue((Integer) dataSet.getValue(4));
                }
            }
            // jobStage stays null when the query returns no row, so an unknown id ends in
            // NO_SUCH_JOB_EXISTS before any update is made.
            if(jobStage == null)
            {
                throw new BatchJobException(BatchJobException.BatchJobErrorCode.NO_SUCH_JOB_EXISTS, " No job exists with jobId " + jobId);
            }
            // The single id goes into a set so that the same stage handler serves both cancel
            // paths; the rule id is looked up only for the log entries.
            Set<Long> jobIdSet = new HashSet<Long>() {{ add(jobId); }};
            Long ruleId = BatchJobDBUtil.getRuleId(jobId);
            cancelJobsInStage(usageBucket, jobType, ruleId, jobIdSet, jobStage, recordInputStreamType, userId);
        }
        catch(DataAccessException | ZCLSQLException exception)
        {
            throw new BatchJobException(BatchJobException.BatchJobErrorCode.CANNOT_CANCEL_BATCH_JOB, "Exception occurred while cancelling batch job", exception);
        }
    }

    /**
     * Cancels every job of a rule whose stage is in the cancel-allowed set. Jobs are grouped first
     * by stage, then by stream type, so each cancelJobsInStage call gets one stage and one stream
     * type for its log entries. Example: two RUNNING cached jobs and one SCHEDULED job give a
     * RUNNING call first, then a SCHEDULED call. When no job matches, nothing is updated and the
     * method simply returns.
     */
    public void cancelJob(BatchEnums.JobType jobType, Long ruleId, Long userId) throws BatchJobException
    {
        try
        {
            SelectQuery selectQuery = new SelectQueryImpl(new Table("Batch_Job"));
            selectQuery.addSelectColumn(new Column("Batch_Job", "BATCH_JOB_ID"));
            selectQuery.addSelectColumn(new Column("Batch_Job", "USAGE_BUCKET"));
            selectQuery.addSelectColumn(new Column("Batch_Job", "STAGE"));
            selectQuery.addSelectColumn(new Column("Batch_Job", "RECORD_INPUT_STREAM_TYPE"));
            Criteria criteria;
            if(jobType == BatchEnums.JobType.USER)
            {
                selectQuery.addJoin(User_Batch_Job.getBatchJobIdJoin(2));
                criteria = ZCCriteria.get(new Column("User_Batch_Job", "RULE_ID"), ruleId, 0);
            }
            else
            {
                selectQuery.addJoin(System_Batch_Job.getBatchJobIdJoin(2));
                criteria = ZCCriteria.get(new Column("System_Batch_Job", "RULE_ID"), ruleId, 0);
            }
            // Only rows whose STAGE is among getCancelAllowedStageValues are fetched, so the
            // filter on stage is done by the database.
            criteria = criteria.and(ZCCriteria.get(new Column("Batch_Job", "STAGE"), BatchEnums.JobStage.getCancelAllowedStageValues(), 8));
            selectQuery.setCriteria(criteria);

            Map<BatchEnums.JobStage, Set<Long>> jobStageMap = new HashMap<BatchEnums.JobStage, Set<Long>>();
            Map<Long, BatchEnums.RecordInputStreamType> jobStreamTypeMap = new HashMap<Long, BatchEnums.RecordInputStreamType>();
            FnBeanEnums.UsageBucket usageBucket = null;
            BatchEnums.RecordInputStreamType recordInputStreamType = null;
            try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
            {
                while(dataSet.next())
                {
                    Long jobId = (Long) dataSet.getValue(1);
                    // usageBucket is overwritten on every row. The value from the last row
                    // fetched is used for all stages. The stream type is kept per job.
                    usageBucket = FnBeanEnums.UsageBucket.fromBucketId((Integer) dataSet.getValue(2));
                    BatchEnums.JobStage jobStage = BatchEnums.JobStage.fromIntValue((Integer) dataSet.getValue(3));
                    // Groups the job ids by stage; each set created here gets at least one id
                    // right away.
                    Set<Long> jobIdSet = jobStageMap.computeIfAbsent(jobStage, k -> new HashSet<>());
                    jobIdSet.add(jobId);
                    recordInputStreamType = BatchEnums.RecordInputStreamType.fromIntValue((Integer) dataSet.getValue(4));
                    // jobStreamTypeMap gets an entry for every id placed in jobStageMap, because
                    // both are filled in the same pass.
                    jobStreamTypeMap.put(jobId, recordInputStreamType);
                }
            }
            // Walks the stages in the fixed order; a stage with no fetched jobs has no entry in
            // the map and is skipped.
            for (BatchEnums.JobStage currentJobStage : STAGE_ORDER_FOR_CANCELLING_JOBS)
            {
                Set<Long> jobIdSet = jobStageMap.get(currentJobStage);
                if(jobIdSet != null)
                {
                    Map<BatchEnums.RecordInputStreamType, Set<Long>> streamTypeJobMap = new HashMap<BatchEnums.RecordInputStreamType, Set<Long>>();
                    for (Long jobId : jobIdSet)
                    {
                        // Splits the jobs of this stage by stream type, so jobs with different
                        // stream types get separate calls.
                        streamTypeJobMap.computeIfAbsent(jobStreamTypeMap.get(jobId), k -> new HashSet<>()).add(jobId);
                    }
                    for (Map.Entry<BatchEnums.RecordInputStreamType, Set<Long>> entry : streamTypeJobMap.entrySet())
                    {
                        // If one call throws, the remaining groups and stages are not processed,
                        // while updates already made by earlier calls stay in place.
                        cancelJobsInStage(usageBucket, jobType, ruleId, entry.getValue(), currentJobStage, entry.getKey(), userId);
                    }
                }
            }
        }
        catch(ZCLSQLException exception)
        {
            throw new BatchJobException(BatchJobException.BatchJobErrorCode.CANNOT_CANCEL_BATCH_JOB, "Exception occurred while deleting batch jobs", exception);
        }
    }

    /**
     * Loads every job of the given type with its rule row in one DataAccess.get and builds
     * BatchJob objects in memory, ordered on BATCH_JOB_ID; the returned iterator runs over that
     * finished list.
     */
    public Iterator<BatchJob> getJobs(BatchEnums.JobType jobType) throws AsyncException
    {
        try
        {
            List<BatchJob> batchJobs = new ArrayList<>();
            SelectQuery selectQuery = new SelectQueryImpl(new Table("Batch_Job"));
            selectQuery.addSelectColumn(new Column("Batch_Job", "*"));
            if(jobType == BatchEnums.JobType.USER)
            {
                selectQuery.addJoin(User_Batch_Job.getBatchJobIdJoin(2));
            }
            else
            {
                selectQuery.addJoin(System_Batch_Job.getBatchJobIdJoin(2));
            }
            selectQuery.addSortColumn(new SortColumn(new Column("Batch_Job", "BATCH_JOB_ID"), false));
            // The TYPE filter and the join both follow jobType, so each fetched job is expected to
            // have a matching rule row of that type.
            selectQuery.setCriteria(ZCCriteria.get(new Column("Batch_Job", "TYPE"), jobType.getIntValue(), 0));
            DataObject dataObject = DataAccess.get(selectQuery);
            Iterator<Row> iterator = dataObject.getRows("Batch_Job");
            while (iterator.hasNext())
            {
                Row batchJobRow = iterator.next();
                Long jobId = batchJobRow.getLong("BATCH_JOB_ID");
                Boolean isGrouped = batchJobRow.getBoolean("IS_GROUPED");
                Long ruleId;
                // Pick the rule row belonging to this job, not just the first one fetched
                if(jobType == BatchEnums.JobType.USER)
                {
                    ruleId = dataObject.getRow("User_Batch_Job", ZCCriteria.get(new Column("User_Batch_Job", "BATCH_JOB_ID"), jobId, 0)).getLong("RULE_ID");
                }
                else
                {
                    ruleId = dataObject.getRow("System_Batch_Job", ZCCriteria.get(new Column("System_Batch_Job", "BATCH_JOB_ID"), jobId, 0)).getLong("RULE_ID");
                }
                BatchJob batchJob = new BatchJob(jobId, jobType, ruleId, isGrouped);
                // Stage, timestamps and users are copied from the same Batch_Job row that gave the
                // id and grouping flag.
                batchJob.setJobStage(BatchEnums.JobStage.fromIntValue(batchJobRow.getInt("STAGE")));
                batchJob.setAddedTime(batchJobRow.getLong("CREATED_DATETIME"));
                batchJob.setAddedUser(batchJobRow.getLong("CREATED_BY"));
                batchJob.setModifiedUser(batchJobRow.getLong("MODIFIED_BY"));
                batchJob.setModifiedTime(batchJobRow.getLong("MODIFIED_DATETIME"));
                batchJob.setStartedTime(batchJobRow.getLong("STARTED_DATETIME"));
                batchJob.setEndedTime(batchJobRow.getLong("ENDED_DATETIME"));
                batchJobs.add(batchJob);
            }
            return batchJobs.iterator();
        }
        catch(DataAccessException dataAccessException)
        {
            throw new BatchJobException(BatchJobException.BatchJobErrorCode.CANNOT_FETCH_BATCH_JOB, "Exception occurred while fetching batch jobs", dataAccessException);
        }
    }

    public Iterator<BatchJob> getJobs(BatchJobManager.BatchJobPredicate predicate)
    {
        return null;
    }

    /**
     * Applies one stage's cancel rule to a set of job ids. SCHEDULED jobs become CANCELLED at
     * once; other cancel-allowed stages become CANCEL_REQUESTED; any other stage raises
     * CANNOT_CANCEL_BATCH_JOB. A null stage returns without doing anything.
     */
    private void cancelJobsInStage(FnBeanEnums.UsageBucket usageBucket, BatchEnums.JobType jobType, Long ruleId, Set<Long> jobIdSet, BatchEnums.JobStage currentJobStage, BatchEnums.RecordInputStreamType recordInputStreamType, Long userId) throws BatchJobException
    {
        try
        {
            if(currentJobStage == null)
            {
                return;
            }
            // SCHEDULED is tested before isCancelAllowedStage, so jobs in this stage are cancelled
            // whatever that flag says.
            if(currentJobStage == BatchEnums.JobStage.SCHEDULED)
            {
                updateJobStage(jobIdSet, BatchEnums.JobStage.CANCELLED, userId);
                for (Long jobId : jobIdSet)
                {
                    logBatchJob(jobId, ruleId, recordInputStreamType, BatchEnums.JobStage.CANCELLED);
                }
                // The submitted count drops by the number of ids, e.g. cancelling three scheduled
                // jobs lowers it by three; the running count is not changed here.
                BatchJobUsageTracker.decrementSubmittedJobsCount(usageBucket, jobType, (long) jobIdSet.size());
            }
            else if(!currentJobStage.isCancelAllowedStage())
            {
                throw new BatchJobException(BatchJobException.BatchJobErrorCode.CANNOT_CANCEL_BATCH_JOB, " Cancelling batch job " + jobIdSet + "is not supported in stage " + currentJobStage.name());
            }
            else
            {
                // Jobs past SCHEDULED are only marked CANCEL_REQUESTED here, and no counter is
                // changed.
                updateJobStage(jobIdSet, BatchEnums.JobStage.CANCEL_REQUESTED, userId);
                for (Long jobId : jobIdSet)
                {
                    logBatchJob(jobId, ruleId, recordInputStreamType, BatchEnums.JobStage.CANCEL_REQUESTED);
                }
            }
        }
        catch(BatchJobException batchJobException)
        {
            // Rethrown as it is, so the unsupported-stage error keeps its message instead of being
            // wrapped by the general catch below.
            throw batchJobException;
        }
        catch (Exception exception)
        {
            throw new BatchJobException(BatchJobException.BatchJobErrorCode.CANNOT_CANCEL_BATCH_JOB, " Exception occurred while cancelling batch jobs " + jobIdSet, exception);
        }
    }

    /**
     * Updates all given ids in one statement and stamps MODIFIED_BY and MODIFIED_DATETIME; both
     * callers always pass a non-empty set.
     */
    private void updateJobStage(Set<Long> jobIdSet, BatchEnums.JobStage jobStage, Long userId) throws DataAccessException
    {
        UpdateQuery updateQuery = new UpdateQueryImpl("Batch_Job");
        updateQuery.setUpdateColumn("STAGE", jobStage.getIntValue());
        updateQuery.setUpdateColumn("MODIFIED_BY", userId);
        updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
        updateQuery.setCriteria(ZCCriteria.get(new Column("Batch_Job", "BATCH_JOB_ID"), jobIdSet.toArray(), 8));
        DataAccess.update(updateQuery);
    }

    /**
     * Adapts createJob's parameters to the general logging method, taking the rule id and stream
     * type from the params.
     */
    private void logBatchJob(BatchJobParams batchJobParams, BatchEnums.JobStage jobStage, Long jobId) throws MetaException, DataAccessException
    {
        logBatchJob(jobId, batchJobParams.getRuleId(), batchJobParams.getRecordInputStreamType(), jobStage);
    }

    /**
     * Builds one log entry. The trigger type is derived from the stream type, and the display name
     * and application id are read from the batch process meta of the rule. A failed meta lookup
     * throws, and in createJob that happens after the rows are already stored.
     */
    private void logBatchJob(Long jobId, Long ruleId, BatchEnums.RecordInputStreamType recordInputStreamType, BatchEnums.JobStage jobStage) throws MetaException, DataAccessException
    {
        BatchJobLog batchJobLog = new BatchJobLog();
        // The login user is the current user from BatchJobUtil, not the userId passed to the
        // cancel methods, which is written only to MODIFIED_BY.
        batchJobLog.setLoginUserId(BatchJobUtil.getCurrentUserId());
        batchJobLog.setBatchProcessId(ruleId);
        BatchEnums.TriggerType triggerType = BatchEnums.TriggerType.fromRecordInputStreamType(recordInputStreamType);
        batchJobLog.setTriggerType(triggerType);
        BatchProcessMeta batchProcessMeta = MetaManagerBeanImpl.getInstance().getBatchProcessMeta(ruleId);
        String batchProcessDisplayName = batchProcessMeta.getBatchProcessEntity().getDisplayName();
        Long appId = MetaManagerBeanImpl.getInstance().getForm(batchProcessMeta.getBatchProcessEntity().getFormId()).getApplicationId();
        batchJobLog.setBatchProcessDisplayName(batchProcessDisplayName);
        batchJobLog.setAppId(appId);
        batchJobLog.setJobStage(jobStage);
        batchJobLog.setJobId(jobId);
        BatchJobLoggerImpl.getInstance().logJob(batchJobLog);
    }
}
