/*
 * Static helpers over the batch-job tables: they load a job with all its joined detail, pick the
 * oldest scheduled job for the current account, record stage changes, create tasks and their job
 * links, keep per-job status counters and per-batch outcomes, persist job variables, and test for
 * a run of failed batches. No state is held between calls; each method builds its own query and
 * runs it through DataAccess or a ZCDataSet. Some methods rely on rows written by others:
 * getJobStatus and updateJobStatus expect the row that insertJobStatus creates, and
 * checkConsecutiveFailuresExceeded counts the rows that insertBatchStatus writes. The current
 * account comes from MetaDataProvider.
 */
package com.zoho.creator.async.batchjob.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Operation;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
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
import com.zoho.commons.ds.collection.Pair;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.async.batchjob.BatchJobStatus;
import com.zoho.creator.async.batchjob.Variable;
import com.zoho.creator.async.batchjob.exception.BatchJobException;
import com.zoho.creator.async.batchjob.exception.BatchJobException.BatchJobErrorCode;
import com.zoho.creator.async.batchjob.util.BatchEnums.BatchStatus;
import com.zoho.creator.async.batchjob.util.BatchEnums.JobStage;
import com.zoho.creator.async.batchjob.util.BatchEnums.JobType;
import com.zoho.creator.async.batchjob.util.BatchEnums.RecordInputStreamType;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.entitymodel.appcreator.Batch_Job_Basic_State;
import com.zoho.creator.entitymodel.appcreator.Batch_Job_State;
import com.zoho.creator.entitymodel.appcreator.Batch_Job_Status;
import com.zoho.creator.entitymodel.appcreator.Batch_Job_Text_State;
import com.zoho.creator.entitymodel.appcreator.Batch_Task_Input;
import com.zoho.creator.entitymodel.appcreator.Cached_Stream_Batch_Job;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.System_Batch_Job;
import com.zoho.creator.entitymodel.appcreator.User_Batch_Job;
import com.zoho.creator.functionbean.util.FnBeanEnums.UsageBucket;
import com.zoho.creator.metaprovider.MetaDataProvider;

import java.sql.Types;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 *
 * This class contains database related methods 
 *
 */
public class BatchJobDBUtil {

	/**
	 * Loads one job with every related row in one query. Each join is a LEFT join, so the job
	 * still comes back when it has no user, system, cached-stream, status or state rows; the
	 * joined tables simply have no rows in the returned DataObject.
	 */
	public static DataObject getBatchJobDO(Long jobId) throws DataAccessException {

		SelectQuery select = new SelectQueryImpl(new Table("Batch_Job"));
		select.addSelectColumn(new Column(null, "*"));
		select.addJoin(User_Batch_Job.getBatchJobIdJoin(Join.LEFT_JOIN));
		select.addJoin(System_Batch_Job.getBatchJobIdJoin(Join.LEFT_JOIN));
		select.addJoin(Cached_Stream_Batch_Job.getBatchJobIdJoin(Join.LEFT_JOIN));
		select.addJoin(Batch_Job_Status.getBatchJobIdJoin(Join.LEFT_JOIN));
		select.addJoin(Batch_Job_State.getBatchJobIdJoin(Join.LEFT_JOIN));
		select.addJoin(Batch_Job_Basic_State.getStateIdJoin(Join.LEFT_JOIN));
		select.addJoin(Batch_Job_Text_State.getStateIdJoin(Join.LEFT_JOIN));

		select.setCriteria(ZCCriteria.get(new Column("Batch_Job", "BATCH_JOB_ID"), jobId, QueryConstants.EQUAL));

		return DataAccess.get(select);
	}
	
	/**
	 * Returns the rule ID from the user subtype row when it is non-null, otherwise from the system
	 * subtype row. Returns null when the job does not exist; it can also return null when neither
	 * subtype row carries a rule ID.
	 */
	public static Long getRuleId(Long jobId) throws DataAccessException, ZCLSQLException {
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Batch_Job"));
		selectQuery.addSelectColumn(new Column("User_Batch_Job", "RULE_ID"));
		selectQuery.addSelectColumn(new Column("System_Batch_Job", "RULE_ID"));
		selectQuery.addJoin(User_Batch_Job.getBatchJobIdJoin(Join.LEFT_JOIN));
		selectQuery.addJoin(System_Batch_Job.getBatchJobIdJoin(Join.LEFT_JOIN));
		
		selectQuery.setCriteria(ZCCriteria.get(new Column("Batch_Job", "BATCH_JOB_ID"), jobId, QueryConstants.EQUAL));
		
		try (ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if (!ds.next()) {
				return null;
			}
			
			// Column 1 is User_Batch_Job.RULE_ID and column 2 is System_Batch_Job.RULE_ID, in the
			// order the select columns were added.
			Long userBatchJobRuleId = (Long) ds.getValue(1);
			if(userBatchJobRuleId != null) {
				return userBatchJobRuleId;
			}
			
			return (Long) ds.getValue(2);
			
		}
		
	}

	/**
	 * Builds a map from job ID to its stream type with one IN query. IDs with no Batch_Job row do
	 * not appear in the result, so callers must handle a missing key.
	 */
	public static Map<Long, RecordInputStreamType> getRecordInputStreamType(Set<Long> jobIdSet) throws ZCLSQLException {
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Batch_Job"));
		selectQuery.addSelectColumn(new Column("Batch_Job", "BATCH_JOB_ID"));
		selectQuery.addSelectColumn(new Column("Batch_Job", "RECORD_INPUT_STREAM_TYPE"));
		
		selectQuery.setCriteria(ZCCriteria.get(new Column("Batch_Job", "BATCH_JOB_ID"), jobIdSet.toArray(), QueryConstants.IN));
		
		Map<Long, RecordInputStreamType> map = new HashMap<>();
		
		try (ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			
			while(ds.next()) {
				
				map.put((Long) ds.getValue(1), RecordInputStreamType.fromIntValue((Integer)ds.getValue(2)));
			}
			
		}
		
		return map;
	}

	/**
	 * Picks the single scheduled job for the current account, usage bucket and job type, ordered
	 * by creation time, so with an ascending sort the earliest-created job is taken first. Returns
	 * null when no job matches.
	 */
	public static Long fetchNextScheduledJobId(UsageBucket usageBucket,JobType jobType) throws ZCLSQLException {

		Long accountId = MetaDataProvider.getInstance().getAccountId();
		JobStage jobStage = JobStage.SCHEDULED;

		SelectQuery selectQuery = new SelectQueryImpl(new Table("Batch_Job"));
		selectQuery.addSelectColumn(new Column("Batch_Job", "BATCH_JOB_ID"));

		Criteria criteria = ZCCriteria.get(new Column("Batch_Job", "ZC_ACCOUNT_ID"), accountId, QueryConstants.EQUAL);
		criteria = criteria.and(ZCCriteria.get(new Column("Batch_Job", "USAGE_BUCKET"), usageBucket.getBucketId(), QueryConstants.EQUAL));
		criteria = criteria.and(ZCCriteria.get(new Column("Batch_Job", "TYPE"), jobType.getIntValue(), QueryConstants.EQUAL));
		criteria = criteria.and(ZCCriteria.get(new Column("Batch_Job", "STAGE"), jobStage.getIntValue(), QueryConstants.EQUAL));

		selectQuery.setCriteria(criteria);

		SortColumn sortColumn = new SortColumn(new Column("Batch_Job", "CREATED_DATETIME"), true);
		selectQuery.addSortColumn(sortColumn);

		// Limits the result to one row, so only the first job in sort order is read.
		Range range = new Range(1, 1);
		selectQuery.setRange(range);

		try (ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if (!ds.next()) {
				return null;
			}
			return (Long) ds.getValue(1);
		}
	}

	/**
	 * Writes the new stage and, for STARTING or any final stage, also stamps the matching start or
	 * end time with the current system millis.
	 */
	public static void updateJobStage(Long jobId, JobStage jobStage) throws DataAccessException {

		UpdateQuery updateQuery = new UpdateQueryImpl("Batch_Job");

		updateQuery.setUpdateColumn("STAGE", jobStage.getIntValue());
		updateQuery.setCriteria(ZCCriteria.get(new Column("Batch_Job", "BATCH_JOB_ID"), jobId, QueryConstants.EQUAL));

		DataAccess.update(updateQuery);

		// Stages that are neither STARTING nor final change only STAGE; the second update then
		// writes the same stage value again.
		if (jobStage == JobStage.STARTING) {
			updateQuery.setUpdateColumn("STARTED_DATETIME", System.currentTimeMillis());
		}
		else if (jobStage.isFinalStage()) {
			updateQuery.setUpdateColumn("ENDED_DATETIME", System.currentTimeMillis());
		}
		DataAccess.update(updateQuery);
	}

	/**
	 * Returns the stored creation time in millis, or null when the job does not exist.
	 */
	public static Long getJobCreatedTime(Long jobId) throws DataAccessException, ZCLSQLException {

		SelectQuery selectQuery = new SelectQueryImpl(new Table("Batch_Job"));
		selectQuery.addSelectColumn(new Column("Batch_Job", "CREATED_DATETIME"));

		selectQuery.setCriteria(ZCCriteria.get(new Column("Batch_Job", "BATCH_JOB_ID"), jobId, QueryConstants.EQUAL));

		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {

			if (!zcDataSet.next()) {
				return null;
			}
			return (Long) zcDataSet.getValue(1);
		}
	}

	/**
	 * Loads a task together with its optional input row; the LEFT join keeps tasks that have no
	 * linked job.
	 */
	public static DataObject getBatchTaskInputDO(Long scheduleId) throws DataAccessException {

		SelectQuery selectQuery = new SelectQueryImpl(new Table("Batch_Task"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.addJoin(Batch_Task_Input.getBatchTaskIdJoin(Join.LEFT_JOIN));

		selectQuery.setCriteria(ZCCriteria.get(new Column("Batch_Task", "BATCH_TASK_ID"), scheduleId, QueryConstants.EQUAL));

		return DataAccess.get(selectQuery);
	}

	/**
	 * Inserts the task row and, only when a job ID is given, the input row that links the task to
	 * that job. The two rows go through separate add calls.
	 */
	public static void insertBatchTask(Long taskId, Long jobId, UsageBucket usageBucket, JobType jobType) throws DataAccessException {

		DataObject dataObject = new WritableDataObject();

		Row batchTaskRow = new Row("Batch_Task");
		batchTaskRow.set("BATCH_TASK_ID", taskId);
		batchTaskRow.set("USAGE_BUCKET", usageBucket.getBucketId());
		batchTaskRow.set("JOB_TYPE", jobType.getIntValue());

		dataObject.addRow(batchTaskRow);
		DataAccess.add(dataObject);

		if (jobId != null) {
			insertBatchTaskInput(taskId, jobId);
		}
	}

	public static void insertBatchTaskInput(Long taskId, Long jobId) throws DataAccessException {

		DataObject dataObject = new WritableDataObject();

		Row inputRow = new Row("Batch_Task_Input");
		inputRow.set("BATCH_TASK_ID", taskId);
		inputRow.set("BATCH_JOB_ID", jobId);

		dataObject.addRow(inputRow);
		DataAccess.add(dataObject);
	}

	/**
	 * Rebuilds a BatchJobStatus from the stored locator and prior batch number. Throws
	 * NO_SUCH_JOB_EXISTS when the job has no status row, so insertJobStatus must run first.
	 */
	public static BatchJobStatus getJobStatus(Long jobId) throws DataAccessException, BatchJobException {

		SelectQuery selectQuery = new SelectQueryImpl(new Table("Batch_Job_Status"));
		selectQuery.addSelectColumn(new Column("Batch_Job_Status", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Batch_Job_Status", "BATCH_JOB_ID"), jobId, QueryConstants.EQUAL));

		DataObject dataObject = DataAccess.get(selectQuery);

		if (!dataObject.isEmpty()) {
			Row row = dataObject.getRow("Batch_Job_Status");
			BatchJobStatus jobStatus = new BatchJobStatus(jobId);
			jobStatus.setNextBatchLocator(row.getString("NEXT_BATCH_LOCATOR"));
			jobStatus.setPriorBatchNo(row.getLong("PRIOR_BATCH_NUMBER"));
			return jobStatus;
		}
		else {
			throw new BatchJobException(BatchJobErrorCode.NO_SUCH_JOB_EXISTS, " No job exists with jobId " + jobId);
		}
	}

	/**
	 * Creates the status row for a job under the current account; the success and failure counters
	 * are not set here.
	 */
	public static void insertJobStatus(BatchJobStatus jobStatus) throws DataAccessException {

		DataObject dataObject = new WritableDataObject();

		Row row = new Row("Batch_Job_Status");
		row.set("BATCH_JOB_ID", jobStatus.getJobId());
		row.set("ZC_ACCOUNT_ID", MetaDataProvider.getInstance().getAccountId());
		row.set("NEXT_BATCH_LOCATOR", jobStatus.getNextBatchLocator());
		row.set("PRIOR_BATCH_NUMBER", jobStatus.getPriorBatchNumber());

		dataObject.addRow(row);

		DataAccess.add(dataObject);
	}
	
	/**
	 * Advances a job's status after a batch. A null next locator leaves the stored locator
	 * unchanged, while the prior batch number is always overwritten.
	 */
	public static void updateJobStatus(BatchJobStatus jobStatus) throws DataAccessException {
		
		UpdateQuery updateQuery = new UpdateQueryImpl("Batch_Job_Status");
		
		if(jobStatus.getNextBatchLocator() != null) {
			updateQuery.setUpdateColumn("NEXT_BATCH_LOCATOR",jobStatus.getNextBatchLocator());
		}
		
		updateQuery.setUpdateColumn("PRIOR_BATCH_NUMBER", jobStatus.getPriorBatchNumber());
		
		// Any outcome other than SUCCESS counts as a failure. The counter is increased inside the
		// database as column plus one, so concurrent updates do not overwrite each other's counts;
		// for example BATCHES_FAILED goes from 3 to 4.
		String columnName = jobStatus.getPriorBatchStatus() == BatchStatus.SUCCESS ? "BATCHES_SUCCEEDED" : "BATCHES_FAILED";
		Column oprColumn = Column.createOperation(Operation.operationType.ADD, Column.getColumn("Batch_Job_Status", columnName), 1);
		
		// On premise the computed column is typed BIGINT explicitly, which keeps the ADD
		// expression in the counter's numeric type.
		if(PropertiesUtil.ZCProperties.isOnPremiseVersion()) {
			oprColumn.setType(Types.BIGINT);
		}
		
		updateQuery.setUpdateColumn(columnName,oprColumn);
		
		updateQuery.setCriteria(ZCCriteria.get(new Column("Batch_Job_Status", "BATCH_JOB_ID"), jobStatus.getJobId(), QueryConstants.EQUAL));
		
		DataAccess.update(updateQuery);
	}
	
	/**
	 * Returns the success count on the left and the failure count on the right. When the job has
	 * no status row both are 0; the cast to Long assumes the counters are stored as longs.
	 */
	public static Pair<Long, Long> getSuccessAndFailureBatchesCount(Long jobId) throws ZCLSQLException {
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Batch_Job_Status"));
		selectQuery.addSelectColumn(new Column("Batch_Job_Status", "BATCHES_SUCCEEDED"));
		selectQuery.addSelectColumn(new Column("Batch_Job_Status", "BATCHES_FAILED"));
		
		selectQuery.setCriteria(ZCCriteria.get(new Column("Batch_Job_Status", "BATCH_JOB_ID"), jobId, QueryConstants.EQUAL));
		
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			
			if(zcDataSet.next()) {
				
				Long successBatchesCount = (Long) zcDataSet.getValue(1);
				Long failedBatchesCount = (Long) zcDataSet.getValue(2);
				
				return new Pair<Long, Long>(successBatchesCount, failedBatchesCount);
			}
			
		}
		
		return new Pair<Long, Long>(0l, 0l);
	}
	
	/**
	 * Records the outcome of one batch by its sequence number. These rows are what
	 * checkConsecutiveFailuresExceeded counts.
	 */
	public static void insertBatchStatus(Long jobId, Long batchNumber, BatchStatus batchStatus) throws DataAccessException {

		Row row = new Row("Batch_Job_Batches");
		
		row.set("BATCH_JOB_ID", jobId);
		row.set("SEQUENCE_NUMBER", batchNumber);
		row.set("STATUS", batchStatus.getIntValue());

		DataObject dataObject = new WritableDataObject();
		dataObject.addRow(row);

		// The new row is added to a fresh writable data object and persisted through update.
		DataAccess.update(dataObject);
	}

	/**
	 * Resolves the application link name by joining the process's FORM_ID to its page component
	 * and then to the owning application. Returns null when nothing matches, and throws for any
	 * job type other than USER.
	 */
	public static String getAppLinkName(Long batchProcessId, JobType jobType) throws ZCLSQLException {

		if (jobType == JobType.USER) {

			SelectQuery selectQuery = new SelectQueryImpl(new Table("Batch_Process"));
			selectQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
			selectQuery.addJoin(new Join("Batch_Process", "Page_Component", new String[] { "FORM_ID" }, new String[] { "PAGE_COMPONENT_ID" }, Join.INNER_JOIN));
			selectQuery.addJoin(Page_Component.getReversedApplicationIdJoin(Join.INNER_JOIN));
			selectQuery.setCriteria(ZCCriteria.get(new Column("Batch_Process", "BATCH_PROCESS_ID"), batchProcessId, QueryConstants.EQUAL));

			try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				if (!zcDataSet.next()) {
					return null;
				}
				return (String) zcDataSet.getValue(1);
			}
		}

		throw new RuntimeException("System Batch process is not yet supported");
	}

	/**
	 * Uses the same join path as getAppLinkName but reads the application's usage bucket and
	 * converts the stored integer with fromBucketId. Returns null when nothing matches, and throws
	 * for any job type other than USER.
	 */
	public static UsageBucket getUsageBucket(Long batchProcessId, JobType jobType) throws ZCLSQLException {

		if (jobType == JobType.USER) {

			SelectQuery selectQuery = new SelectQueryImpl(new Table("Batch_Process"));
			selectQuery.addSelectColumn(new Column("WebApplication", "USAGE_BUCKET"));
			selectQuery.addJoin(new Join("Batch_Process", "Page_Component", new String[] { "FORM_ID" }, new String[] { "PAGE_COMPONENT_ID" }, Join.INNER_JOIN));
			selectQuery.addJoin(Page_Component.getReversedApplicationIdJoin(Join.INNER_JOIN));
			selectQuery.setCriteria(ZCCriteria.get(new Column("Batch_Process", "BATCH_PROCESS_ID"), batchProcessId, QueryConstants.EQUAL));

			try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				if (!zcDataSet.next()) {
					return null;
				}
				return UsageBucket.fromBucketId((Integer) zcDataSet.getValue(1));
			}
		}

		throw new RuntimeException("System Batch process is not yet supported");
	}

	/**
	 * Makes the stored variables of a job match the given map. It loads every state row with its
	 * value rows, updates or adds one entry per map key, deletes state rows whose name is not a
	 * key, and then writes all changes in one update. The map must therefore hold the full set of
	 * variables to keep.
	 */
	@SuppressWarnings("unchecked")
	public static void persistBatchJobState(Long jobId, Map<String, Pair<Variable, Object>> jobStates) throws DataAccessException {

		SelectQuery selectQuery;
		DataObject dataObject;

		// The LEFT joins bring in both value tables, so each state row arrives with whichever
		// value row it has, and later getRow calls find them in memory without more queries.
		selectQuery = new SelectQueryImpl(new Table("Batch_Job_State"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.addJoin(Batch_Job_Basic_State.getStateIdJoin(Join.LEFT_JOIN));
		selectQuery.addJoin(Batch_Job_Text_State.getStateIdJoin(Join.LEFT_JOIN));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Batch_Job_State", "BATCH_JOB_ID"), jobId, QueryConstants.EQUAL));

		dataObject = DataAccess.get(selectQuery);

		for (Entry<String, Pair<Variable, Object>> entry : jobStates.entrySet()) {

			String variableName = entry.getKey();

			Variable variable = entry.getValue().getLeft();
			Object stateValue = entry.getValue().getRight();

			Long variableId = variable.getVariableId();
			Criteria criteria;

			String stateColumnName = "STATE_ID";
			String valueColumnName = "VALUE";

			String valueTableName;
			Row jobStateRow;
			Row stateValueRow;

			// Numeric, date and boolean values share the basic value table, and strings use the
			// text table. Any other data type stops the whole call before anything is written.
			switch (variable.getDataType()) {

				case LONG:
				case DATE:
				case DOUBLE:
				case BOOLEAN:
					valueTableName = "Batch_Job_Basic_State";
					break;
				case STRING:
					valueTableName = "Batch_Job_Text_State";
					break;
				default:
					throw new IllegalArgumentException(" Invalid value: " + variable.getDataType());
			}

			// A variable that carries an ID is treated as already stored; its value row is looked
			// up by STATE_ID equal to that ID, and only the value is replaced.
			if (variableId != null) {

				criteria = ZCCriteria.get(new Column(valueTableName, stateColumnName), variableId, QueryConstants.EQUAL);

				stateValueRow = dataObject.getRow(valueTableName, criteria);
				// Values of every type are stored as text through toString, so a stateValue of 42L
				// is stored as "42".
				stateValueRow.set(valueColumnName, stateValue.toString());
				dataObject.updateRow(stateValueRow);

			}
			else {

				// A variable without an ID is matched by name against the loaded state rows.
				criteria = ZCCriteria.get(new Column("Batch_Job_State", "NAME"), variableName, QueryConstants.EQUAL);

				jobStateRow = dataObject.getRow("Batch_Job_State", criteria);

				if (jobStateRow == null) {

					// New variable: a state row is created, followed by a value row in the chosen
					// table that points to it through the new row's STATE_ID.
					jobStateRow = new Row("Batch_Job_State");
					jobStateRow.set("BATCH_JOB_ID", jobId);
					jobStateRow.set("NAME", variable.getName());
					jobStateRow.set("SCOPE", variable.getScope().getIntValue());
					jobStateRow.set("DATA_TYPE", variable.getDataType().getIntValue());

					dataObject.addRow(jobStateRow);

					stateValueRow = new Row(valueTableName);
					stateValueRow.set(stateColumnName, jobStateRow.get("STATE_ID"));
					stateValueRow.set(valueColumnName, stateValue.toString());

					dataObject.addRow(stateValueRow);

				}
				else {

					// Existing name: scope and data type are overwritten, and the related value
					// row is found from the state row and given the new value. If the data type
					// changed to use the other value table, the lookup goes to that table.
					jobStateRow.set("SCOPE", variable.getScope().getIntValue());
					jobStateRow.set("DATA_TYPE", variable.getDataType().getIntValue());

					dataObject.updateRow(jobStateRow);

					stateValueRow = dataObject.getRow(valueTableName, jobStateRow);
					stateValueRow.set(valueColumnName, stateValue.toString());

					dataObject.updateRow(stateValueRow);

				}
			}
		}

		// Any loaded state row whose NAME is not a key in jobStates is marked for deletion, so
		// variables left out of the map are removed.
		Iterator<Row> rowIterator = dataObject.getRows("Batch_Job_State");

		while (rowIterator.hasNext()) {
			Row row = rowIterator.next();
			String varName = (String) row.get("NAME");
			if (!jobStates.containsKey(varName)) {
				dataObject.deleteRow(row);
			}
		}

		DataAccess.update(dataObject);
	}

	/**
	 * Reports whether the last maxConsecutiveFailures batches all failed. A job that has not yet
	 * run that many batches returns false without querying.
	 */
	public static boolean checkConsecutiveFailuresExceeded(Long jobId, long currentBatchNumber, int maxConsecutiveFailures) throws ZCLSQLException {
		
		if(currentBatchNumber < maxConsecutiveFailures) {
			return false;
		}
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Batch_Job_Batches"));
		// COUNT is typed BIGINT so the value read back can be cast to Long.
		Column column = new Column("Batch_Job_Batches", "BATCH_ID").count();
		column.setType(Types.BIGINT);
		
		selectQuery.addSelectColumn(column);
		
		Criteria criteria = ZCCriteria.get(new Column("Batch_Job_Batches", "BATCH_JOB_ID"), jobId, QueryConstants.EQUAL);
		// The window is every sequence number greater than current minus max. For example, with
		// current 10 and max 3 it covers 8, 9 and 10; if all three failed, the count is 3 and the
		// method returns true, and a single success in the window gives 2 and false.
		criteria = criteria.and(ZCCriteria.get(new Column("Batch_Job_Batches", "SEQUENCE_NUMBER"), (currentBatchNumber - maxConsecutiveFailures),QueryConstants.GREATER_THAN));
		criteria = criteria.and(ZCCriteria.get(new Column("Batch_Job_Batches", "STATUS"), BatchStatus.FAILURE.getIntValue(), QueryConstants.EQUAL));
		
		selectQuery.setCriteria(criteria);
		
		// Stays 0 when the count query returns no row, which gives false.
		Long currentConsecutiveFailureCount = 0l;
		
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			
			if(zcDataSet.next()) {
				currentConsecutiveFailureCount = (Long) zcDataSet.getValue(1);
			}
			
		}
		
		return currentConsecutiveFailureCount >= maxConsecutiveFailures;
	}

}
