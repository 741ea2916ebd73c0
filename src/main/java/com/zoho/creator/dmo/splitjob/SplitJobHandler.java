/*
 * Stores and reads split jobs, each a Split_Job row whose NEXT_TASK_ID holds the system-scheduler
 * task that will run next for that job. createSplitJob schedules the first task before inserting
 * the row, and scheduleNextTask creates each later task and repoints NEXT_TASK_ID, so looking a
 * job up by task id matches only its most recent task. The stage and the execution status are
 * written separately: the stage is a column on Split_Job, and the status is a separate
 * Split_Job_Execution_Status row. Reads join the two tables and rebuild a SplitJobInfo through the
 * deserializer class named by the job type.
 */
package com.zoho.creator.dmo.splitjob;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.dmo.splitjob.exception.SplitJobException;
import com.zoho.creator.dmo.splitjob.log.SplitJobLoggerUtil;
import com.zoho.creator.dmo.splitjob.utility.SplitJobExecutionStatus;
import com.zoho.creator.dmo.splitjob.utility.SplitJobInput;
import com.zoho.creator.dmo.task.input.SplitJobInputMigrator;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class SplitJobHandler {

  /**
   * The task is created first so its id can go into NEXT_TASK_ID at insert time, and the returned
   * id is JOB_ID read back from the same row object after DataAccess.update.
   */
  public static Long createSplitJob(SplitJobRequest splitJobRequest) throws Exception {
    // With no given time, now is used, and the delay adds on top. For example, addedTime 1000 with
    // no delay gives executionTime 11000.
    long addedTime = splitJobRequest.getAddedTime() != null ? splitJobRequest.getAddedTime() : System.currentTimeMillis();
    // Without an explicit delay the first task runs 10 seconds after the job is added
    Long executionTime = splitJobRequest.getDelayInMillis() != null ? (addedTime + splitJobRequest.getDelayInMillis()) : (addedTime + 10000L);
    SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
    zcSystemSchedule.setTxnTimeOut(-1);
    Long scheduleId = zcSystemSchedule.create(splitJobRequest.getJobType().getTaskName(), splitJobRequest.getJobType().getTaskClass(), executionTime);
    Long addedUserId = splitJobRequest.getAddedUser();
    Row splitJobRow = new Row("Split_Job");
    splitJobRow.set("TYPE", splitJobRequest.getJobType().getValue());
    splitJobRow.set("STAGE", SplitJobEnums.JobStage.SCHEDULED.getValue());
    splitJobRow.set("NEXT_TASK_ID", scheduleId);
    splitJobRow.set("ADDED_DATETIME", addedTime);
    // MODIFIED_DATETIME starts at the planned execution time, not the added time, so a new job
    // looks modified in the future until its stage changes.
    splitJobRow.set("MODIFIED_DATETIME", executionTime);
    splitJobRow.set("ADDED_USER", addedUserId);
    // A missing input is stored as null, and getJobInfo later hands whatever string is stored to
    // the type's deserializer.
    splitJobRow.set("JOB_INPUT", splitJobRequest.getJobInput() != null ? splitJobRequest.getJobInput().getAsString() : null);
    splitJobRow.set("LISTENER_CLASS_NAME", splitJobRequest.getListenerClassName());
    splitJobRow.set("ADDITIONAL_INFO", splitJobRequest.getAdditionalInfo());
    DataObject dataObject = DataAccess.constructDataObject();
    dataObject.addRow(splitJobRow);
    DataAccess.update(dataObject);
    return (Long)splitJobRow.get("JOB_ID");
  }
  
  public static SplitJobInfo getSplitJobInfoByJobId(Long jobId) throws Exception {
    return getSplitJobInfo(jobId, true);
  }

  public static SplitJobInfo getSplitJobInfoByTaskId(Long taskId) throws Exception {
    return getSplitJobInfo(taskId, false);
  }
  
  /**
   * The criteria filter on the TYPE value of the given enum. getJobInfo is called once per
   * Split_Job row against the shared DataObject, which holds the status rows of every matched job.
   */
  public static List<SplitJobInfo> getSplitJobInfosByJobType(SplitJobEnums.JobType jobType) throws Exception {
    SelectQuery selectQuery = new SelectQueryImpl(new Table("Split_Job"));
    selectQuery.addJoin(new Join("Split_Job", "Split_Job_Execution_Status", new String[] {"JOB_ID"}, new String[] {"JOB_ID"}, 1));
    selectQuery.addSelectColumn(new Column(null, "*"));
    selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Split_Job", "TYPE"), jobType.getValue(), 0));
    DataObject dataObject = DataAccess.get(selectQuery);
    List<SplitJobInfo> splitJobInfos = new ArrayList<>();
    // No match gives an empty list, never null.
    if (!dataObject.isEmpty()) {
      Iterator<Row> splitJobRows = dataObject.getRows("Split_Job");
      while (splitJobRows.hasNext()) {
        splitJobInfos.add(getJobInfo(dataObject, splitJobRows.next()));
      }
    }
    return splitJobInfos;
  }

  /**
   * The criteria target only rows with this JOB_ID, and the scheduler task named in NEXT_TASK_ID
   * is not touched here.
   */
  public static void deleteSplitJob(Long jobId) throws DataAccessException {
    Criteria deleteCriteria = ZCCriteria.get(new Column("Split_Job", "JOB_ID"), jobId, 0);
    AppCreatorUtil.getPersistence().delete(deleteCriteria);
  }
  
  /**
   * Sets the stage and stamps MODIFIED_DATETIME with the current time in one update, without first
   * checking that the job exists.
   */
  public static void updateJobStage(Long splitJobId, SplitJobEnums.JobStage jobStage) throws DataAccessException {
    UpdateQuery updateQuery = new UpdateQueryImpl("Split_Job");
    updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("Split_Job", "JOB_ID"), splitJobId, 0));
    updateQuery.setUpdateColumn("STAGE", jobStage.getValue());
    updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
    DataAccess.update(updateQuery);
  }

  public static void writeStepLog(Long splitJobId, String searchText, String logInfo) {
    SplitJobLoggerUtil.writeStepLog(splitJobId, searchText, logInfo);
  }

  /**
   * Works as an upsert. It reads the job's status row, inserts one if none exists, or overwrites
   * EXECUTION_STATUS otherwise. Any failure along the way is wrapped in SplitJobException.
   */
  public static void updateExecutionStatus(Long splitJobId, SplitJobExecutionStatus executionStatus) throws SplitJobException {
    try {
      SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Split_Job_Execution_Status"));
      selectQuery.addSelectColumn(new Column(null, "*"));
      selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Split_Job_Execution_Status", "JOB_ID"), splitJobId, 0));
      DataObject dataObject = CreatorDataAccess.getDBAccess().getDataObject(selectQuery);
      Row jobExecutionStatusRow = dataObject.getRow("Split_Job_Execution_Status");
      if (Objects.isNull(jobExecutionStatusRow)) {
        jobExecutionStatusRow = new Row("Split_Job_Execution_Status");
        jobExecutionStatusRow.set("JOB_ID", splitJobId);
        jobExecutionStatusRow.set("EXECUTION_STATUS", executionStatus.getAsString());
        dataObject.addRow(jobExecutionStatusRow);
      } else {
        jobExecutionStatusRow.set("EXECUTION_STATUS", executionStatus.getAsString());
        dataObject.updateRow(jobExecutionStatusRow);
      }
      DataAccess.update(dataObject);
    } catch (Exception exception) {
      throw new SplitJobException(exception);
    }
  }

  /**
   * The next task always runs 10 seconds from now, whatever delay the job was created with.
   * MODIFIED_DATETIME is left unchanged here.
   */
  public static long scheduleNextTask(Long jobId, SplitJobEnums.JobType jobType) throws Exception {
    Long executionTime = System.currentTimeMillis() + 10000L;
    SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
    zcSystemSchedule.setTxnTimeOut(-1);
    Long scheduleId = zcSystemSchedule.create(jobType.getTaskName(), jobType.getTaskClass(), executionTime);
    UpdateQuery updateQuery = new UpdateQueryImpl("Split_Job");
    updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("Split_Job", "JOB_ID"), jobId, 0));
    // Overwriting NEXT_TASK_ID means getSplitJobInfoByTaskId with the previous task id no longer
    // finds this job.
    updateQuery.setUpdateColumn("NEXT_TASK_ID", scheduleId);
    DataAccess.update(updateQuery);
    return scheduleId;
  }

  /**
   * isJobId picks the column to match. For example, getSplitJobInfoByTaskId(42) searches
   * NEXT_TASK_ID = 42, while getSplitJobInfoByJobId(42) searches JOB_ID = 42.
   */
  private static SplitJobInfo getSplitJobInfo(Long instanceId, boolean isJobId) throws Exception {
    SelectQuery selectQuery = new SelectQueryImpl(new Table("Split_Job"));
    selectQuery.addJoin(new Join("Split_Job", "Split_Job_Execution_Status", new String[] {"JOB_ID"}, new String[] {"JOB_ID"}, 1));
    selectQuery.addSelectColumn(new Column(null, "*"));
    Criteria criteria = new Criteria(Column.getColumn("Split_Job", isJobId ? "JOB_ID" : "NEXT_TASK_ID"), instanceId, 0);
    selectQuery.setCriteria(criteria);
    DataObject dataObject = DataAccess.get(selectQuery);
    SplitJobInfo splitJobInfo = null;
    // Returns null when nothing matches. If several rows match, only the first Split_Job row from
    // getRow is used.
    if (!dataObject.isEmpty()) {
      Row splitJobRow = dataObject.getRow("Split_Job");
      splitJobInfo = getJobInfo(dataObject, splitJobRow);
    }
    return splitJobInfo;
  }

  private static SplitJobInfo getJobInfo(DataObject dataObject, Row splitJobRow) throws Exception {
    // The status row is selected by this job's JOB_ID rather than taken as the first one, because
    // in the by-type listing the DataObject carries status rows for many jobs.
    Row splitJobExecutionStatusRow = dataObject.getRow("Split_Job_Execution_Status", ZCCriteria.get(Column.getColumn("Split_Job_Execution_Status", "JOB_ID"), splitJobRow.get("JOB_ID"), 0));
    SplitJobEnums.JobType splitJobType = SplitJobEnums.JobType.fromValue(splitJobRow.getInt("TYPE"));
    // A deserializer is instantiated by class name on every call, so each job type decides how its
    // status and input strings are parsed.
    SplitJobDeserializer splitJobDeserializer = (SplitJobDeserializer) SplitJobUtil.loadClassAndGetInstance(splitJobType.getDeserializerClassName(), SplitJobDeserializer.class);
    SplitJobExecutionStatus splitJobExecutionStatus = null;
    // A job with no status row yet, before any updateExecutionStatus call, gets a null execution
    // status.
    if (splitJobExecutionStatusRow != null) {
      splitJobExecutionStatus = splitJobDeserializer.deserializeExecutionStatus((String) splitJobExecutionStatusRow.get("EXECUTION_STATUS"));
    }
    Long jobId = splitJobRow.getLong("JOB_ID");
    // The stored input is deserialized first and then passed with the job id and type to the
    // migrator, which returns the input the SplitJobInfo will carry.
    SplitJobInput jobInput = SplitJobInputMigrator.migrateIfNeeded(splitJobDeserializer.deserializeSplitJobInput(splitJobRow.getString("JOB_INPUT")), jobId, splitJobType);
    SplitJobInfo splitJobInfo = new SplitJobInfo.Builder()
        .setSplitJobId(jobId)
        .setJobType(splitJobType)
        .setJobStage(SplitJobEnums.JobStage.fromValue(splitJobRow.getInt("STAGE")))
        .setJobInput(jobInput)
        .setListenerClassName(splitJobRow.getString("LISTENER_CLASS_NAME"))
        .setAdditionalInfo(splitJobRow.getString("ADDITIONAL_INFO"))
        .setAddedTime(splitJobRow.getLong("ADDED_DATETIME"))
        .setModifiedTime(splitJobRow.getLong("MODIFIED_DATETIME"))
        .setAddedUser(splitJobRow.getLong("ADDED_USER"))
        .setJobExecutionStatus(splitJobExecutionStatus).build();
    return splitJobInfo;
  }
}
