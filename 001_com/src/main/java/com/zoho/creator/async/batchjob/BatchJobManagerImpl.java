/*
 * Stores batch jobs in the Batch_Job table and moves them through stages. Each job gets one child
 * row that names its rule, in User_Batch_Job or System_Batch_Job, plus optional cached-stream and
 * state-variable rows. createJob inserts the rows and then updates the per-usage-bucket counters
 * in BatchJobUsageTracker, scheduling a task only when the tracker allows another running job.
 * Both cancelJob variants read each job's bucket, type and stage, then pass groups of ids to
 * cancelJobsInStage, which rewrites the stage through updateJobStage. getJobs reads all jobs of
 * one type back into BatchJob objects, and callers reach the class through the single instance
 * from getInstance.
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
import com.zoho.creator.async.batchjob.util.BatchEnums;
import com.zoho.creator.async.exception.AsyncException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.appcreator.System_Batch_Job;
import com.zoho.creator.entitymodel.appcreator.User_Batch_Job;
import com.zoho.creator.functionbean.util.FnBeanEnums;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BatchJobManagerImpl implements BatchJobManager{
    
    /**
     * Shared instance returned by getInstance; the private constructor keeps callers from creating
     * others.
     */
    private static final BatchJobManager BATCH_JOB_MANAGER = new BatchJobManagerImpl();

    /**
     * Order in which cancelJob(jobType, ruleId, userId) processes the stage groups, with SCHEDULED
     * jobs handled last. A stage missing from this list is never cancelled by that method, even if
     * its query returns jobs in that stage.
     */
    private static final List<BatchEnums.JobStage> STAGE_ORDER_FOR_CANCELLING_JOBS = new ArrayList<BatchEnums.JobStage>(){{
        add(BatchEnums.JobStage.STARTING);
        add(BatchEnums.JobStage.RUNNING);
        add(BatchEnums.JobStage.FINISHING);
        add(BatchEnums.JobStage.SCHEDULED);
    }};

    private static final Logger LOGGER = Logger.getLogger(BatchJobManagerImpl.class.getName());

    public static BatchJobManager getInstance() {
        return BATCH_JOB_MANAGER;
    }

    private BatchJobManagerImpl() {

    }

    /**
     * Returns the new job's id. Any failure reaches the caller as CANNOT_CREATE_BATCH_JOB with the
     * original exception as cause, because the catch covers every Exception. This includes the
     * plan-limit BatchJobException thrown below.
     */
    @Override
    public Long createJob(BatchJobParams batchJobParams) throws AsyncException {
        try {
            FnBeanEnums.UsageBucket usageBucket = BatchJobUtil.getUsageBucket(batchJobParams.getRuleId(), batchJobParams.getJobType());
            // The submit limit is checked for the bucket derived from the rule id and job type
            // before anything is written, so a refused job leaves no rows.
            if(!BatchJobUsageTracker.isBatchJobAllowedToSubmit(usageBucket, batchJobParams.getJobType())) {
                throw new BatchJobException(BatchJobException.BatchJobErrorCode.SUBMITTED_BATCH_JOB_LIMIT_EXCEEDED, "Maximum number of batch jobs as per the plan is reached");
            }
            // All rows are collected in one DataObject and written together by the single
            // DataAccess.add call below.
            DataObject dataObject = new WritableDataObject();

            Long createdBy = BatchJobUtil.getCurrentUserId();
            Long currentTime = System.currentTimeMillis();
            Row jobRow = new Row("Batch_Job");
            jobRow.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getZCAccountEntity().getZcAccountId());
            jobRow.set("USAGE_BUCKET", usageBucket.getBucketId());
            jobRow.set("TYPE", batchJobParams.getJobType().getIntValue());
            // Every new job starts in SCHEDULED. cancelJobsInStage treats that stage specially by
            // setting CANCELLED directly and lowering the submitted-job count.
            jobRow.set("STAGE", BatchEnums.JobStage.SCHEDULED.getIntValue());
            jobRow.set("CREATED_DATETIME", currentTime);
            jobRow.set("MODIFIED_DATETIME", currentTime);
            jobRow.set("RECORD_INPUT_STREAM_TYPE", batchJobParams.getRecordInputStreamType().getIntValue());
            jobRow.set("IS_GROUPED", batchJobParams.isGrouped());
            jobRow.set("CREATED_BY", createdBy);
            jobRow.set("MODIFIED_BY", createdBy);
            dataObject.addRow(jobRow);

            // Exactly one child row ties the job to its rule: USER jobs go to User_Batch_Job and
            // every other job type to System_Batch_Job. getJobs and the rule-wide cancelJob join
            // on the same split.
            if(batchJobParams.getJobType() == BatchEnums.JobType.USER) {
                Row userBatchJobRow = new Row("User_Batch_Job");
                // Child rows take the BATCH_JOB_ID value held by jobRow before the insert, and the
                // id is read back from jobRow after DataAccess.add, so all of them depend on this
                // same Row object.
                userBatchJobRow.set("BATCH_JOB_ID", jobRow.get("BATCH_JOB_ID"));
                userBatchJobRow.set("RULE_ID", batchJobParams.getRuleId());
                dataObject.addRow(userBatchJobRow);
            } else {
                Row systemBatchJobRow = new Row("System_Batch_Job");
                systemBatchJobRow.set("BATCH_JOB_ID", jobRow.get("BATCH_JOB_ID"));
                systemBatchJobRow.set("RULE_ID", batchJobParams.getRuleId());
                dataObject.addRow(systemBatchJobRow);
            }

            // Only CACHED input streams get a Cached_Stream_Batch_Job row, which stores the
            // initial locator.
            if(batchJobParams.getRecordInputStreamType() == BatchEnums.RecordInputStreamType.CACHED) {
                Row userBatchJobRow = new Row("Cached_Stream_Batch_Job");
                userBatchJobRow.set("BATCH_JOB_ID", jobRow.get("BATCH_JOB_ID"));
                userBatchJobRow.set("INITIAL_LOCATOR", batchJobParams.getInitialLocator());
                dataObject.addRow(userBatchJobRow);
            }

            // One Batch_Job_State row per variable records its name, data type and scope. Only the
            // map values are used, not the keys, and an empty map adds no state rows.
            for(Map.Entry<String,Variable> entry: batchJobParams.getVariableMap().entrySet()) {
                Variable variable = entry.getValue();
                Row stateRow = new Row("Batch_Job_State");
                stateRow.set("BATCH_JOB_ID", jobRow.get("BATCH_JOB_ID"));
                stateRow.set("NAME", variable.getName());
                stateRow.set("DATA_TYPE", variable.getDataType());
                stateRow.set("SCOPE", variable.getScope());
                dataObject.addRow(stateRow);
            }

            DataAccess.add(dataObject);

            Long jobId = (Long)jobRow.get("BATCH_JOB_ID");


            BatchEnums.JobType jobType = batchJobParams.getJobType();

            // The submitted count rises only after the insert succeeds and before the run check,
            // so the new job counts as submitted whether or not a task is scheduled now.
            BatchJobUsageTracker.incrementSubmittedJobsCount(usageBucket, jobType);

            // When running is allowed, a task is scheduled and the running count raised. Otherwise
            // the job stays SCHEDULED in the table and no task is created here.
            if(BatchJobUsageTracker.isBatchJobAllowedToRun(usageBucket, jobType)) {
                BatchJobUtil.scheduleTaskForNewBatchJob(usageBucket, jobType);
                BatchJobUsageTracker.incrementRunningJobsCount(usageBucket, jobType);
                LOGGER.log(Level.SEVERE, " Task has been created for batch job. Current JobId = {0} and Job Stage = {1}." , new Object[]{jobId, BatchEnums.JobStage.SCHEDULED });
            } else {
                LOGGER.log(Level.SEVERE, " Skipping the creation of task for batch job. Current JobId = {0} and Job Stage = {1}." , new Object[]{jobId, BatchEnums.JobStage.SCHEDULED });
            }

            return jobId;
        } catch (Exception e) {
            throw new BatchJobException(BatchJobException.BatchJobErrorCode.CANNOT_CREATE_BATCH_JOB, "Exception occurred while creating batch job", e);
        }
    }

    /**
     * Cancels one job by id. Its bucket, type and stage are read from its own Batch_Job row, so
     * the caller supplies only the id and the acting user.
     */
    @Override
    public void cancelJob(Long jobId, Long userId) throws AsyncException {
        try {
            SelectQuery selectQuery = new SelectQueryImpl(new Table("Batch_Job"));
            selectQuery.addSelectColumn(new Column("Batch_Job", "USAGE_BUCKET"));
            selectQuery.addSelectColumn(new Column("Batch_Job", "TYPE"));
            selectQuery.addSelectColumn(new Column("Batch_Job", "STAGE"));
            selectQuery.setCriteria(ZCCriteria.get(new Column("Batch_Job", "BATCH_JOB_ID"), jobId,0));

            FnBeanEnums.UsageBucket usageBucket = null;
            BatchEnums.JobType jobType = null;
            BatchEnums.JobStage jobStage = null;
            try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
                if (dataSet.next()) {
                    usageBucket = FnBeanEnums.UsageBucket.fromBucketId((Integer) dataSet.getValue(1));
                    jobType = BatchEnums.JobType.fromIntValue((Integer) dataSet.getValue(2));
                    jobStage = BatchEnums.JobStage.fromIntValue(((Integer)dataSet.getValue(3)));
                }
            }

            // No matching row leaves jobStage null. The resulting NO_SUCH_JOB_EXISTS exception is
            // not one of the types caught below, so it reaches the caller unwrapped.
            if(jobStage == null) {
                throw new BatchJobException(BatchJobException.BatchJobErrorCode.NO_SUCH_JOB_EXISTS, " No job exists with jobId " + jobId);
            }

            // A one-element set lets the single job go through the same cancelJobsInStage path as
            // the rule-wide cancel.
            Set<Long> jobIdSet = new HashSet<Long>() {{ add(jobId); }};

            cancelJobsInStage(usageBucket, jobType, jobIdSet,jobStage, userId);
        } catch(DataAccessException | ZCLSQLException exception) {
            throw new BatchJobException(BatchJobException.BatchJobErrorCode.CANNOT_CANCEL_BATCH_JOB, "Exception occurred while cancelling batch job", exception);
        }
    }


    /**
     * Cancels every job of the given rule whose stage is among getCancelAllowedStageValues. Ids
     * are grouped by stage so that each stage needs only one update.
     */
    @Override
    public void cancelJob(BatchEnums.JobType jobType, Long ruleId, Long userId) throws BatchJobException {
        try {
            SelectQuery selectQuery = new SelectQueryImpl(new Table("Batch_Job"));
            selectQuery.addSelectColumn(new Column("Batch_Job", "BATCH_JOB_ID"));
            selectQuery.addSelectColumn(new Column("Batch_Job", "USAGE_BUCKET"));
            selectQuery.addSelectColumn(new Column("Batch_Job", "STAGE"));

            Criteria criteria;
            // The join and the RULE_ID column follow the same USER versus system split used when
            // the job was created.
            if(jobType == BatchEnums.JobType.USER) {
                selectQuery.addJoin(User_Batch_Job.getBatchJobIdJoin(2));
                criteria = ZCCriteria.get(new Column("User_Batch_Job", "RULE_ID"), ruleId, 0);
            } else {
                selectQuery.addJoin(System_Batch_Job.getBatchJobIdJoin(2));
                criteria = ZCCriteria.get(new Column("System_Batch_Job", "RULE_ID"), ruleId, 0);
            }

            criteria = criteria.and(ZCCriteria.get(new Column("Batch_Job", "STAGE"), BatchEnums.JobStage.getCancelAllowedStageValues(), 8));

            selectQuery.setCriteria(criteria);

            Map<BatchEnums.JobStage, Set<Long>> jobStageMap = new HashMap<>();

            FnBeanEnums.UsageBucket usageBucket = null;
            try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
                while(dataSet.next()) {
                    Long jobId = (Long)dataSet.getValue(1);
                    // usageBucket is overwritten on each row, so the value passed on is the one
                    // from the last row read. If no row matches, the map stays empty and nothing
                    // is updated.
                    usageBucket = FnBeanEnums.UsageBucket.fromBucketId((Integer)dataSet.getValue(2));
                    BatchEnums.JobStage jobStage = BatchEnums.JobStage.fromIntValue(((Integer)dataSet.getValue(3)));
                    // Example: jobs 5 and 7 in RUNNING and job 9 in SCHEDULED give {RUNNING=[5,7],
                    // SCHEDULED=[9]}. The loop below turns this into one CANCEL_REQUESTED update
                    // and then one CANCELLED update.
                    Set<Long> jobIdSet = jobStageMap.computeIfAbsent(jobStage, k -> new HashSet<>());
                    jobIdSet.add(jobId);
                }
            }

            for(BatchEnums.JobStage jobStage: STAGE_ORDER_FOR_CANCELLING_JOBS) {
                Set<Long> jobIdSet = jobStageMap.get(jobStage);
                if(jobIdSet != null) {
                    cancelJobsInStage(usageBucket, jobType, jobIdSet, jobStage, userId);
                }
            }
        } catch (ZCLSQLException | DataAccessException exception) {
            throw new BatchJobException(BatchJobException.BatchJobErrorCode.CANNOT_CANCEL_BATCH_JOB, "Exception occurred while deleting batch jobs", exception);
        }
    }

    /**
     * Loads every job of the given type, with its rule id, stage, users and timestamps, into a
     * list and returns an iterator over that list. With no jobs the iterator is empty.
     */
    @Override
    public Iterator<BatchJob> getJobs(BatchEnums.JobType jobType) throws AsyncException {
        try {
            List<BatchJob> batchJobs = new ArrayList<>();
            SelectQuery selectQuery = new SelectQueryImpl(new Table("Batch_Job"));
            selectQuery.addSelectColumn(new Column("Batch_Job", "*"));

            if(jobType == BatchEnums.JobType.USER) {
                selectQuery.addJoin(User_Batch_Job.getBatchJobIdJoin(2));
            } else {
                selectQuery.addJoin(System_Batch_Job.getBatchJobIdJoin(2));
            }
            // Rows are sorted on BATCH_JOB_ID, and the list below keeps that order.
            selectQuery.addSortColumn(new SortColumn(new Column("Batch_Job", "BATCH_JOB_ID"),false));
            selectQuery.setCriteria(ZCCriteria.get(new Column("Batch_Job", "TYPE"),jobType.getIntValue(),0));
            DataObject dataObject = DataAccess.get(selectQuery);

            Iterator<Row> iterator = dataObject.getRows("Batch_Job");
            while(iterator.hasNext()) {
                Row batchJobRow = iterator.next();

                Long jobId = batchJobRow.getLong("BATCH_JOB_ID");

                Boolean isGrouped = batchJobRow.getBoolean("IS_GROUPED");

                Long ruleId;

                if(jobType == BatchEnums.JobType.USER){
                    // The rule id comes from the joined child row in the same DataObject, matched
                    // on this job's id, so no extra query runs per job.
                    ruleId = dataObject.getRow("User_Batch_Job", ZCCriteria.get(new Column("User_Batch_Job", "BATCH_JOB_ID"), jobId, 0)).getLong("RULE_ID");
                } else {
                    ruleId = dataObject.getRow("System_Batch_Job", ZCCriteria.get(new Column("System_Batch_Job", "BATCH_JOB_ID"), jobId, 0)).getLong("RULE_ID");
                }
                BatchJob batchJob = new BatchJob(jobId, jobType, ruleId, isGrouped);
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
        } catch (DataAccessException dataAccessException) {
            throw new BatchJobException(BatchJobException.BatchJobErrorCode.CANNOT_FETCH_BATCH_JOB,
                    "Exception occurred while fetching batch jobs", dataAccessException);
        }
    }

    @Override
    public Iterator<BatchJob> getJobs(BatchJobPredicate predicate) {
        return null;
    }

    /**
     * Cancels a group of ids that share one stage, and does nothing when the stage is null.
     * SCHEDULED jobs go straight to CANCELLED and the submitted count drops by the group size, so
     * three ids lower it by 3. Other cancel-allowed stages only become CANCEL_REQUESTED, with no
     * counter change here. Any other stage throws CANNOT_CANCEL_BATCH_JOB.
     */
    private void cancelJobsInStage(FnBeanEnums.UsageBucket usageBucket, BatchEnums.JobType jobType, Set<Long> jobIdSet, BatchEnums.JobStage jobStage, Long userId) throws DataAccessException, BatchJobException {
        if(jobStage != null) {
            if(jobStage == BatchEnums.JobStage.SCHEDULED) {
                updateJobStage(jobIdSet, BatchEnums.JobStage.CANCELLED, userId);
                BatchJobUsageTracker.decrementSubmittedJobsCount(usageBucket, jobType, (long)jobIdSet.size());
            } else if(jobStage.isCancelAllowedStage()) {
                updateJobStage(jobIdSet, BatchEnums.JobStage.CANCEL_REQUESTED, userId);
            } else {
                throw new BatchJobException(BatchJobException.BatchJobErrorCode.CANNOT_CANCEL_BATCH_JOB, " Cancelling batch job " + jobIdSet + "is not supported in stage " + jobStage.name());
            }
        }
    }

    /**
     * Writes the new stage to all given ids in a single update and records the acting user and the
     * current time as the modification.
     */
    private void updateJobStage(Set<Long> jobIdSet, BatchEnums.JobStage jobStage, Long userId) throws DataAccessException {
        UpdateQuery updateQuery = new UpdateQueryImpl("Batch_Job");
        updateQuery.setUpdateColumn("STAGE", jobStage.getIntValue());
        updateQuery.setUpdateColumn("MODIFIED_BY", userId);
        updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
        updateQuery.setCriteria(ZCCriteria.get(new Column("Batch_Job", "BATCH_JOB_ID"), jobIdSet.toArray(), 8));
        DataAccess.update(updateQuery);
    }
}
