/*
 * Stores and reads data computation jobs as a Data_Computation_Job row, which links a job id to a
 * form, plus one Data_Computation_Job_Fields row for each form component and computation type.
 * Creating a job locks the form's row, checks for conflicting jobs, obtains a job id from a new
 * split job and writes all of these rows. getDataComputationJobInfo rebuilds a job's form id and
 * type-to-components map from the joined rows. getLiveDataComputationJobComponents gathers the
 * same map across every job stored for a form, and the conflict check can use it to find fields
 * already being computed.
 */
package com.zoho.creator.cpaimpl.tmodel.datacomputationjob.dataaccess;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.db.rdbms.options.LockType;
import com.zoho.commons.db.rdbms.options.QueryHint;
import com.zoho.commons.db.rdbms.options.SelectQueryOptions;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.datacomputationjob.info.DataComputationJobInfo;
import com.zoho.creator.cpa.datacomputationjob.param.DataComputationJobParams;
import com.zoho.creator.cpa.exception.DataComputationJobException;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.datacomputationjob.validator.DataComputationJobValidator;
import com.zoho.creator.cpaimpl.util.UserContextUtil;
import com.zoho.creator.dmo.splitjob.SplitJobEnums;
import com.zoho.creator.dmo.splitjob.SplitJobInfo;
import com.zoho.creator.dmo.splitjob.SplitJobManager;
import com.zoho.creator.dmo.splitjob.SplitJobRequest;
import com.zoho.duk.annotations.MangoBean;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class DataComputationJobDataAccess
{
	/**
	 * Runs with transaction type _REQUIRES, so the form lock, conflict check, split job creation
	 * and row inserts happen within one transaction.
	 */
	@MangoBean(transactionType = TransactionType._REQUIRES)
	public static Long createDataComputationJob(DataComputationJobParams dataComputationJobParams) throws Exception
	{
		// Taking the lock before validation means that two requests for the same form cannot both
		// pass the conflict check while this transaction holds the row.
		doLockForm(dataComputationJobParams.getFormId());
		DataComputationJobValidator.getInstance().validateParallelDataComputationJobConflicts(dataComputationJobParams);
		SplitJobRequest splitJobRequest = new SplitJobRequest.Builder(SplitJobEnums.JobType.DATA_COMPUTATION)
				.setListenerClassName(dataComputationJobParams.getListenerClassName())
				.setAdditionalInfo(dataComputationJobParams.getAdditionalInfo())
				.setAddedUser(AppCreatorAuthUtil.getUserID(String.valueOf(UserContextUtil.getLoginUserZuid())))
				.setDelayInMillis(0l)
				.build();
		// The split job's id becomes the JOB_ID of the job row and of every field row.
		Long jobId = SplitJobManager.createSplitJob(splitJobRequest);
		DataObject dataObject = new WritableDataObject();
		Row dataComputationJobRow = new Row("Data_Computation_Job"); // No I18N
		dataComputationJobRow.set("JOB_ID", jobId); // No I18N
		dataComputationJobRow.set("FORM_ID", dataComputationJobParams.getFormId()); // No I18N
		dataObject.addRow(dataComputationJobRow);
		// Writes one field row per type and component pair, so a component listed under two
		// computation types gets two rows.
		dataComputationJobParams.getComputationFields().forEach(LuckyLambdas.rethrow((jobType, formCompIds) -> {
			for (Long formCompId : formCompIds)
			{
				Row dataComputationJobFieldsRow = new Row("Data_Computation_Job_Fields"); // No I18N
				dataComputationJobFieldsRow.set("JOB_ID", jobId); // No I18N
				dataComputationJobFieldsRow.set("FORM_COMPONENT_ID", formCompId); // No I18N
				dataComputationJobFieldsRow.set("COMPUTATION_TYPE", jobType.getJobTypeId()); // No I18N
				dataObject.addRow(dataComputationJobFieldsRow);
			}
		}));
		// All rows added to the DataObject are written in this single update call.
		DataAccess.update(dataObject);
		return jobId;
	}
	
	/**
	 * Writes the same rows for a job id supplied by the caller, without locking the form,
	 * validating conflicts or creating a split job.
	 */
	@Deprecated
	public static void createDataComputationJob(Long jobId, DataComputationJobParams dataComputationJobParams) throws DataAccessException
	{
		DataObject dataObject = new WritableDataObject();
		Row dataComputationJobRow = new Row("Data_Computation_Job"); // No I18N
		dataComputationJobRow.set("JOB_ID", jobId); // No I18N
		dataComputationJobRow.set("FORM_ID", dataComputationJobParams.getFormId()); // No I18N
		dataObject.addRow(dataComputationJobRow);
		dataComputationJobParams.getComputationFields().forEach(LuckyLambdas.rethrow((jobType, formCompIds) -> {
			for (Long formCompId : formCompIds)
			{
				Row dataComputationJobFieldsRow = new Row("Data_Computation_Job_Fields"); // No I18N
				dataComputationJobFieldsRow.set("JOB_ID", jobId); // No I18N
				dataComputationJobFieldsRow.set("FORM_COMPONENT_ID", formCompId); // No I18N
				dataComputationJobFieldsRow.set("COMPUTATION_TYPE", jobType.getJobTypeId()); // No I18N
				dataObject.addRow(dataComputationJobFieldsRow);
			}
		}));
		DataAccess.update(dataObject);
	}
	
	public static DataComputationJobInfo getDataComputationJobInfo(SplitJobInfo splitJobInfo) throws Exception
	{
		SelectQuery dataComputationJobSelQuery = new SelectQueryImpl(Table.getTable("Data_Computation_Job")); // No I18N
		dataComputationJobSelQuery.addSelectColumn(Column.getColumn("Data_Computation_Job", "JOB_ID")); // No I18N
		dataComputationJobSelQuery.addSelectColumn(Column.getColumn("Data_Computation_Job", "FORM_ID")); // No I18N
		dataComputationJobSelQuery.addSelectColumn(Column.getColumn("Data_Computation_Job_Fields", "JOB_ID")); // No I18N
		dataComputationJobSelQuery.addSelectColumn(Column.getColumn("Data_Computation_Job_Fields", "FORM_COMPONENT_ID")); // No I18N
		dataComputationJobSelQuery.addSelectColumn(Column.getColumn("Data_Computation_Job_Fields", "COMPUTATION_TYPE")); // No I18N
		dataComputationJobSelQuery.setCriteria(ZCCriteria.get(Column.getColumn("Data_Computation_Job", "JOB_ID"), splitJobInfo.getJobId(), QueryConstants.EQUAL)); // No I18N
		// The inner join returns nothing for a job that has no field rows, so such a job ends in
		// the exception below, just like an unknown id.
		dataComputationJobSelQuery.addJoin(new Join("Data_Computation_Job", "Data_Computation_Job_Fields", new String[] {"JOB_ID"}, new String[] {"JOB_ID"}, Join.INNER_JOIN)); // No I18N
		DataObject dataObject = DataAccess.get(dataComputationJobSelQuery);
		if (!dataObject.isEmpty())
		{
			Long formId = null;
			Row dataComputationJobRow = dataObject.getRow("Data_Computation_Job"); // No I18N
			if (dataComputationJobRow != null)
			{
				// formId stays null if no job row came back, even when field rows did.
				formId = (Long) dataComputationJobRow.get("FORM_ID"); // No I18N
			}
			Map<CPAEnums.DataComputationJobType, Set<Long>> jobTypeVsFormCompIds = new HashMap<>();
			DataComputationJobInfo dataComputationJobInfo = new DataComputationJobInfo(formId, splitJobInfo.getListenerClassName(), splitJobInfo.getAdditionalInfo());
			dataComputationJobInfo.addComputationFields(jobTypeVsFormCompIds);
			Iterator<Row> dataComputationJobFieldsItr = dataObject.getRows("Data_Computation_Job_Fields"); // No I18N
			while (dataComputationJobFieldsItr.hasNext())
			{
				Row dataComputationJobFieldsRow = dataComputationJobFieldsItr.next();
				// Stored type ids are turned back into enum values, and components are grouped
				// into a HashSet for each type, so repeated rows collapse into one entry.
				CPAEnums.DataComputationJobType dataComputationJobType = CPAEnums.DataComputationJobType.fromJobTypeId((Integer) dataComputationJobFieldsRow.get("COMPUTATION_TYPE")); // No I18N
				jobTypeVsFormCompIds.computeIfAbsent(dataComputationJobType, k -> new HashSet<Long>()).add((Long) dataComputationJobFieldsRow.get("FORM_COMPONENT_ID")); // No I18N
			}
			return dataComputationJobInfo;
		}
		throw new DataComputationJobException("Data computation job data not found for the given job id : " + splitJobInfo.getJobId()); // No I18N
	}
	
	/**
	 * Covers every job whose job row carries this form id; the query applies no status filter. If
	 * no job exists, the result is an empty map.
	 */
	public static Map<CPAEnums.DataComputationJobType, Set<Long>> getLiveDataComputationJobComponents(Long formId) throws ZCLSQLException
	{
		Map<CPAEnums.DataComputationJobType, Set<Long>> liveComputationComponents = new HashMap<>();
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Data_Computation_Job_Fields")); // No I18N
		selectQuery.addSelectColumn(Column.getColumn("Data_Computation_Job_Fields", "FORM_COMPONENT_ID")); // No I18N
		selectQuery.addSelectColumn(Column.getColumn("Data_Computation_Job_Fields", "COMPUTATION_TYPE")); // No I18N
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Data_Computation_Job", "FORM_ID"), formId, QueryConstants.EQUAL)); // No I18N
		selectQuery.addJoin(new Join("Data_Computation_Job_Fields", "Data_Computation_Job", new String[] {"JOB_ID"}, new String[] {"JOB_ID"}, Join.INNER_JOIN)); // No I18N
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			while(dataSet.next())
			{
				// If component 11 is listed under the same type by two jobs, the set for that type
				// holds 11 once.
				liveComputationComponents.computeIfAbsent(CPAEnums.DataComputationJobType.fromJobTypeId((Integer) dataSet.getValue("COMPUTATION_TYPE")), key -> new HashSet<>()).add((Long) dataSet.getValue("FORM_COMPONENT_ID"));
			}
		}
		// Both the returned map and each set inside it are unmodifiable, so callers cannot change
		// the grouping.
		return liveComputationComponents.entrySet().stream().collect(Collectors.toUnmodifiableMap(Map.Entry::getKey, e -> Collections.unmodifiableSet(e.getValue())));
	}
	
	// Takes an exclusive DB lock on the form's row
	public static void doLockForm(Long formId) throws ZCLSQLException
	{
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Form")); // NO I18N
		selectQuery.addSelectColumn(Column.getColumn("Form", "FORM_ID")); // NO I18N
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Form", "FORM_ID"), formId, QueryConstants.EQUAL)); // NO I18N
		SelectQueryOptions selectQueryOptions = new SelectQueryOptions();
		selectQueryOptions.setLockType(LockType.EXCLUSIVE);
		// Adds an optimiser hint that limits the lock query's execution time, using the value 500.
		selectQueryOptions.addQueryOptimizerHints(QueryHint.getMaxExecutionTimeHint(500L));
		// The data set is opened and closed without being read, because only the exclusive lock
		// taken by the query is needed.
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery, selectQueryOptions))
		{
		}
	}
	
}
