/*
 * Persists split jobs in Split_Job and their execution status in Split_Job_Execution_Status,
 * linking each job to a SystemScheduler task through NEXT_TASK_ID. createSplitJob schedules the
 * first task and inserts the job row in the SCHEDULED stage. scheduleNextTask later creates a new
 * task and repoints NEXT_TASK_ID, which lets getSplitJobInfoByTaskId map a running task back to
 * its job. Stage and execution status are written independently: updateJobStage touches only the
 * job row, and updateExecutionStatus inserts or replaces the single status row for the job.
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
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.Objects;

public class SplitJobHandler {

	//Creates and saves the split job to DB
	public static Long createSplitJob(SplitJobRequest splitJobRequest) throws Exception {
		// Missing values fall back to defaults. With addedTime 1000 and no delay, executionTime is
		// 1000 + 10000 = 11000. With a delay of 500 it is 1500.
		long addedTime = splitJobRequest.getAddedTime() != null ? splitJobRequest.getAddedTime() : System.currentTimeMillis();
		Long executionTime = splitJobRequest.getDelayInMillis() != null ? addedTime + splitJobRequest.getDelayInMillis() : addedTime + 10000L;
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.setTxnTimeOut(-1);
		// The scheduler task is created before the row is written, so a failure in
		// DataAccess.update leaves a scheduled task with no Split_Job row pointing at it.
		Long scheduleId = zcSystemSchedule.create(splitJobRequest.getJobType().getTaskName() , splitJobRequest.getJobType().getTaskClass(), executionTime);
		Long addedUserId = splitJobRequest.getAddedUser();
		Row splitJobRow = new Row("Split_Job");
		splitJobRow.set("TYPE", splitJobRequest.getJobType().getValue());
		splitJobRow.set("STAGE", SplitJobEnums.JobStage.SCHEDULED.getValue());
		splitJobRow.set("NEXT_TASK_ID", scheduleId);
		splitJobRow.set("ADDED_DATETIME", addedTime);
		// MODIFIED_DATETIME starts at the planned execution time, not at addedTime. updateJobStage
		// later overwrites it with the current time.
		splitJobRow.set("MODIFIED_DATETIME", executionTime);
		splitJobRow.set("ADDED_USER", addedUserId);
		// The input is stored as its string form, or null when absent. getSplitJobInfo turns it
		// back into an object through the deserializer for the job type.
		splitJobRow.set("JOB_INPUT", splitJobRequest.getJobInput() != null ? splitJobRequest.getJobInput().getAsString() : null);
		splitJobRow.set("LISTENER_CLASS_NAME", splitJobRequest.getListenerClassName());
		splitJobRow.set("ADDITIONAL_INFO", splitJobRequest.getAdditionalInfo());
		DataObject dataObject = DataAccess.constructDataObject();
		dataObject.addRow(splitJobRow);
		DataAccess.update(dataObject);
		// JOB_ID is never set here. The value returned is whatever JOB_ID the row holds after
		// DataAccess.update has written it.
		return (Long) splitJobRow.get("JOB_ID");
	}
	
	//Returns SplitJobInfo bean for the given jobId
	public static SplitJobInfo getSplitJobInfoByJobId(Long jobId) throws Exception {
		return getSplitJobInfo(jobId, true);
	}
	
	//Returns SplitJobInfo bean for the given nextTaskId
	public static SplitJobInfo getSplitJobInfoByTaskId(Long taskId) throws Exception {
		return getSplitJobInfo(taskId, false);
	}
	
	//Deletes the split job with the given jobId
	public static void deleteSplitJob(Long jobId) throws DataAccessException {
		Criteria deleteCriteria = ZCCriteria.get(new Column("Split_Job", "JOB_ID"), jobId, 0);
		AppCreatorUtil.getPersistence().delete(deleteCriteria);
	}
	
	//Update the split job stage with the given jobId
	public static void updateJobStage(Long splitJobId, SplitJobEnums.JobStage jobStage) throws DataAccessException {
		// Besides the stage, this also stamps MODIFIED_DATETIME with the current time.
		// NEXT_TASK_ID is left as it is.
		UpdateQuery updateQuery = new UpdateQueryImpl("Split_Job");
		updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("Split_Job", "JOB_ID"), splitJobId, 0));
		updateQuery.setUpdateColumn("STAGE", jobStage.getValue());
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		DataAccess.update(updateQuery);
	}
	
	//Writes a step log entry for the split job
	public static void writeStepLog(Long splitJobId, String searchText, String logInfo) {
		SplitJobLoggerUtil.writeStepLog(splitJobId, searchText, logInfo);
	}

	//Writes the execution status object to db
	public static void updateExecutionStatus(Long splitJobId, SplitJobExecutionStatus executionStatus) throws SplitJobException  {
		// Works as an upsert. It reads the job's status row, adds a new row if none exists or
		// updates the one found, and writes either case with a single DataAccess.update. Every
		// exception, including any thrown while serializing the status, reaches the caller wrapped
		// in SplitJobException.
		try {
			SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Split_Job_Execution_Status"));
			selectQuery.addSelectColumn(new Column(null, "*"));
			selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Split_Job_Execution_Status", "JOB_ID"), splitJobId, 0));
			DataObject dataObject = CreatorDataAccess.getDBAccess().getDataObject(selectQuery);
			Row jobExecutionStatusRow = dataObject.getRow("Split_Job_Execution_Status");
			if (Objects.isNull(jobExecutionStatusRow)) {
				jobExecutionStatusRow = new Row ("Split_Job_Execution_Status");
				jobExecutionStatusRow.set("JOB_ID", splitJobId);
				jobExecutionStatusRow.set("EXECUTION_STATUS", executionStatus.getAsString());
				dataObject.addRow(jobExecutionStatusRow);
			}
			else {
				jobExecutionStatusRow.set("EXECUTION_STATUS", executionStatus.getAsString());
				dataObject.updateRow(jobExecutionStatusRow);
			}
			DataAccess.update(dataObject);
		}
		catch(Exception exception) {
			throw new SplitJobException(exception);
		}
	}
	
	//Schedules the next task with a 10 sec delay
	public static void scheduleNextTask(Long jobId, SplitJobEnums.JobType jobType) throws Exception {
		// Unlike createSplitJob, the delay is fixed and cannot be changed by the caller. Only
		// NEXT_TASK_ID is updated, so a task lookup through getSplitJobInfoByTaskId matches only
		// the new task id afterwards. Stage and MODIFIED_DATETIME stay unchanged.
		Long executionTime = System.currentTimeMillis() + 10000L; //10 sec
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.setTxnTimeOut(-1);
		Long scheduleId = zcSystemSchedule.create(jobType.getTaskName() , jobType.getTaskClass(), executionTime);
		UpdateQuery updateQuery = new UpdateQueryImpl("Split_Job");
		updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("Split_Job", "JOB_ID"), jobId, 0));
		updateQuery.setUpdateColumn("NEXT_TASK_ID", scheduleId);
		DataAccess.update(updateQuery);
	}
	
	/**
	 * isJobId chooses whether instanceId is matched against JOB_ID or NEXT_TASK_ID. Returns null
	 * when no Split_Job row matches.
	 */
	private static SplitJobInfo getSplitJobInfo(Long instanceId, boolean isJobId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl (new Table ("Split_Job"));
		selectQuery.addJoin(new Join ("Split_Job", "Split_Job_Execution_Status", new String[] {"JOB_ID"}, new String[] {"JOB_ID"}, 1));
		selectQuery.addSelectColumn(new Column(null, "*"));
		Criteria criteria = new Criteria (Column.getColumn("Split_Job", isJobId ? "JOB_ID" : "NEXT_TASK_ID"), instanceId, 0);
		selectQuery.setCriteria(criteria);
		DataObject dataObject = DataAccess.get(selectQuery);
		SplitJobInfo splitJobInfo = null;
		if (!dataObject.isEmpty()) {
			Row splitJobRow = dataObject.getRow("Split_Job");
			Row splitJobExecutionStatusRow = dataObject.getRow("Split_Job_Execution_Status");
			SplitJobEnums.JobType splitJobType = SplitJobEnums.JobType.fromValue(splitJobRow.getInt("TYPE"));
			// The deserializer class is chosen by the stored job type and loaded again on every
			// call. It decodes both the job input and the execution status.
			SplitJobDeserializer splitJobDeserializer = (SplitJobDeserializer) SplitJobUtil.loadClassAndGetInstance(splitJobType.getDeserializerClassName(), SplitJobDeserializer.class);
			SplitJobExecutionStatus splitJobExecutionStatus = null;
			// A job may have no status row yet, for example before the first
			// updateExecutionStatus. In that case the built SplitJobInfo carries a null execution
			// status.
			if(splitJobExecutionStatusRow != null) {
				splitJobExecutionStatus = splitJobDeserializer.deserializeExecutionStatus((String) splitJobExecutionStatusRow.get("EXECUTION_STATUS"));
			}
			splitJobInfo = new SplitJobInfo.Builder()
				.setSplitJobId(splitJobRow.getLong("JOB_ID"))
				.setJobType(splitJobType)
				.setJobStage(SplitJobEnums.JobStage.fromValue(splitJobRow.getInt("STAGE")))
				.setJobInput(splitJobDeserializer.deserializeSplitJobInput(splitJobRow.getString("JOB_INPUT")))
				.setListenerClassName(splitJobRow.getString("LISTENER_CLASS_NAME"))
				.setAdditionalInfo(splitJobRow.getString("ADDITIONAL_INFO"))
				.setAddedTime(splitJobRow.getLong("ADDED_DATETIME"))
				.setModifiedTime(splitJobRow.getLong("MODIFIED_DATETIME"))
				.setAddedUser(splitJobRow.getLong("ADDED_USER"))
				.setJobExecutionStatus(splitJobExecutionStatus)
				.build();
		}
		return splitJobInfo;
	}
}
