/*
 * Loads and saves split jobs, the work units that are split into batches and stored across a
 * shared Split_Job table and type-specific tables, all linked by the JOB_ID column. getSplitJob
 * builds one joined query over Split_Job, its optional status and repetitive rows, and the tables
 * for the given job type. It turns the single result into the matching SplitJob subclass,
 * restoring the batch number and the last-component details. updateSplitJobStatus works the other
 * way for the status side: it inserts the Split_Job_Status row and its type-specific companion row
 * on the first save and updates them on later saves. Smaller helpers set a job's stage or next
 * task id, delete a job, check an application's backup jobs for the large-app-backup parameter,
 * and find an earlier formula-calculation job that already covers the same form and fields.
 */
package com.zoho.creator.dmo.util;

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
import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.calcjob.formulacalcjob.FormulaCalcBatchLastCompDetails;
import com.zoho.creator.cpa.calcjob.formulacalcjob.FormulaCalcSplitJob;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpa.util.CalcJobUtil;
import com.zoho.creator.dmo.backup.AccountBackupJobStatus;
import com.zoho.creator.dmo.backup.AccountBackupSplitJob;
import com.zoho.creator.dmo.backup.AppBackupJobStatus;
import com.zoho.creator.dmo.backup.AppBackupSplitJob;
import com.zoho.creator.dmo.backup.BatchFetchDetails;
import com.zoho.creator.dmo.delete.AccountDeletionJobStatus;
import com.zoho.creator.dmo.delete.AccountDeletionSplitJob;
import com.zoho.creator.dmo.job.SplitJob;
import com.zoho.creator.dmo.job.SplitJobEnums;
import com.zoho.creator.dmo.job.SplitJobStatus;
import com.zoho.creator.dmo.restore.AccountRestoreJobStatus;
import com.zoho.creator.dmo.restore.AccountRestoreSplitJob;
import com.zoho.creator.dmo.restore.AppRestoreJobStatus;
import com.zoho.creator.dmo.restore.AppRestoreSplitJob;
import com.zoho.creator.dmo.restore.LastWriteDetails;
import com.zoho.creator.dmo.storagelocation.EdiscoveryStorageLocation;
import com.zoho.creator.dmo.storagelocation.StratusStorageLocation;
import com.zoho.creator.dmo.storagelocation.ZFSStorageLocation;
import com.zoho.creator.edit.util.ZohoCreatorUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Has no fields, and every method is static, so all state lives in the database rows these methods
 * read and write.
 */
public class SplitJobUtil {

	/**
	 * Finds the job whose NEXT_TASK_ID equals the given task id, which is the column that
	 * updateSplitJobTask writes. Returns null when no Split_Job row matches.
	 */
	public static SplitJob getSplitJobByTaskId(Long nextTaskId,SplitJobEnums.JobType jobType) throws Exception{
		return getSplitJob(nextTaskId,jobType,false); 
	}

	/**
	 * Same lookup as above, but matched on the job's own JOB_ID instead of its next task id.
	 */
	public static SplitJob getSplitJobByJobId(Long jobId,SplitJobEnums.JobType jobType) throws Exception{
		return getSplitJob(jobId,jobType,true);
	}
	/**
	 * Writes the job's in-memory status back to the database. It fetches the existing
	 * Split_Job_Status row, together with the companion status row for the job type, in one query.
	 * It then either creates both rows or changes them, and hands the whole DataObject to a single
	 * DataAccess.update call. The job must carry a non-null status object of the subclass that
	 * matches its type, because the casts below depend on it. An unknown job type throws before
	 * any query runs.
	 */
	@SuppressWarnings("unchecked")
	public static void updateSplitJobStatus(SplitJob splitJob) throws Exception {
		SplitJobStatus splitJobStatus = splitJob.getSplitJobStatus();
		SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Split_Job_Status"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		// Joining the companion status table here lets the update branch read its row from the
		// same DataObject, with no second query. FORMULA_CALCULATION has no companion table, so
		// only Split_Job_Status is fetched and written for it.
		switch (splitJob.getJobType()) {
			case APP_BACKUP:{
				selectQuery.addJoin(new Join("Split_Job_Status","App_Backup_Job_Status",new String[]{"JOB_ID"},new String[]{"JOB_ID"},2));
				break;
			}
			case APP_RESTORE:{
				selectQuery.addJoin(new Join("Split_Job_Status","App_Restore_Job_Status",new String[]{"JOB_ID"},new String[]{"JOB_ID"},2));
				break;
			}
			case ACCOUNT_BACKUP:{
				selectQuery.addJoin(new Join("Split_Job_Status","Account_Backup_Job_Status",new String[]{"JOB_ID"},new String[]{"JOB_ID"},2));
				break;
			}
			case ACCOUNT_RESTORE:{
				selectQuery.addJoin(new Join("Split_Job_Status","Account_Restore_Job_Status",new String[]{"JOB_ID"},new String[]{"JOB_ID"},2));
				break;
			}
			case ACCOUNT_DELETION: {
		    	selectQuery.addJoin(new Join("Split_Job_Status", "Account_Deletion_Job_Status",new String [] {"JOB_ID"},new String [] {"JOB_ID"},2));
		    	break;
		    }
			case FORMULA_CALCULATION:{
				break;
			}
			default: 
				throw new Exception("jobType not defined");
		}
		// Limits the fetch to rows that belong to this job.
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Split_Job_Status","JOB_ID"), splitJob.getJobId(), 0));
		DataObject dataObject = CreatorDataAccess.getDBAccess().getDataObject(selectQuery);
		Row jobStatus = dataObject.getRow("Split_Job_Status");
		// A missing status row means this is the job's first save. Both the generic row and the
		// type-specific row are created here.
		if (Objects.isNull(jobStatus)) {
			jobStatus = new Row("Split_Job_Status");
			jobStatus.set("JOB_ID", splitJob.getJobId());
			jobStatus.set("BATCH_NUMBER", splitJobStatus.getBatchNumber());
			// The details are stored as JSON text. When they are null the column is left unset,
			// and getSplitJob reads an empty column back as null details.
			if(Objects.nonNull(splitJobStatus.getBatchLastComponentDetails())) {
				jobStatus.set("BATCH_LAST_COMPONENT_DETAILS", splitJobStatus.getBatchLastComponentDetails().getAsJson().toString());
			}
			dataObject.addRow(jobStatus);
			// Adds the companion row with the fields for this job type. FORMULA_CALCULATION falls
			// through to the default case and adds no companion row.
			switch (splitJob.getJobType()) {
				case APP_BACKUP:{
					Row appBackupJobStatusRow = new Row("App_Backup_Job_Status");
					appBackupJobStatusRow.set("JOB_ID", splitJob.getJobId());
					appBackupJobStatusRow.set("CONTENT_TYPE", ((AppBackupJobStatus)splitJobStatus).getContentType().getValue());
					dataObject.addRow(appBackupJobStatusRow);
					break;
				}
				case APP_RESTORE:{
					Row appRestoreJobStatusRow = new Row("App_Restore_Job_Status");
					appRestoreJobStatusRow.set("JOB_ID", splitJob.getJobId());
					// NEW_APP_ID is written only on insert. The update branch below never changes
					// it.
					appRestoreJobStatusRow.set("NEW_APP_ID", ((AppRestoreJobStatus)splitJobStatus).getAppId());
					appRestoreJobStatusRow.set("CONTENT_TYPE", ((AppRestoreJobStatus)splitJobStatus).getContentType().getValue());
					dataObject.addRow(appRestoreJobStatusRow);
					break;
				}
				case ACCOUNT_BACKUP:{
					Row accBackupJobStatusRow = new Row("Account_Backup_Job_Status");
					accBackupJobStatusRow.set("JOB_ID", splitJob.getJobId());
					// Enum fields are stored as their getValue integers, and getSplitJob turns
					// them back with fromValue.
					accBackupJobStatusRow.set("ACCOUNT_UNIT_ID", ((AccountBackupJobStatus)splitJobStatus).getAccountUnitId());
					accBackupJobStatusRow.set("ACCOUNT_UNIT_TYPE", ((AccountBackupJobStatus)splitJobStatus).getAccountUnitType().getValue());
					accBackupJobStatusRow.set("CONTENT_TYPE", ((AccountBackupJobStatus)splitJobStatus).getContentType().getValue());
					dataObject.addRow(accBackupJobStatusRow);
					break;
				}
				case ACCOUNT_RESTORE:{
					Row accRestoreJobStatusRow = new Row("Account_Restore_Job_Status");
					accRestoreJobStatusRow.set("JOB_ID", splitJob.getJobId());
					accRestoreJobStatusRow.set("ACCOUNT_UNIT_ID", ((AccountRestoreJobStatus)splitJobStatus).getAccountUnitId());
					accRestoreJobStatusRow.set("ACCOUNT_UNIT_TYPE", ((AccountRestoreJobStatus)splitJobStatus).getAccountUnitType().getValue());
					accRestoreJobStatusRow.set("CONTENT_TYPE", ((AccountRestoreJobStatus)splitJobStatus).getContentType().getValue());
					dataObject.addRow(accRestoreJobStatusRow);
					break;
				}
		    	case ACCOUNT_DELETION: {
		    		Row accDeletionJobStatusRow = new Row("Account_Deletion_Job_Status");
		    		accDeletionJobStatusRow.set("JOB_ID", splitJob.getJobId());
		    		// APP_ID is taken from the job's current app id, not from the status object.
		    		accDeletionJobStatusRow.set("APP_ID", ((AccountDeletionSplitJob)splitJob).getCurrentAppId());
		    		// Table and form names are joined with "," and composite field details with
		    		// "#". getSplitJob splits them with the same separators, so an element that
		    		// contains its own separator would not read back as the same value.
		    		accDeletionJobStatusRow.set("REL_TABLE_NAMES", StringUtils.join(((AccountDeletionJobStatus)splitJobStatus).getRelTableNames(),","));
		    		accDeletionJobStatusRow.set("COMPOSITE_FIELD_DETAILS", StringUtils.join(((AccountDeletionJobStatus)splitJobStatus).getCompositeFieldDetails(),"#"));
		    		accDeletionJobStatusRow.set("FORM_NAMES", StringUtils.join(((AccountDeletionJobStatus)splitJobStatus).getFormNames(),","));
		    		dataObject.addRow(accDeletionJobStatusRow);
		    		break;
		    	}
		    	default: break;
			}
		}
		else {
			// Update branch: the fetched row is changed in place and then marked for update.
			jobStatus.set("BATCH_NUMBER", splitJobStatus.getBatchNumber());
			if(Objects.nonNull(splitJobStatus.getBatchLastComponentDetails())) {
				jobStatus.set("BATCH_LAST_COMPONENT_DETAILS", splitJobStatus.getBatchLastComponentDetails().getAsJson().toString());
			}
			dataObject.updateRow(jobStatus);
			switch (splitJob.getJobType()) {
				case APP_BACKUP:{
					// The companion row was inserted together with the status row on the first
					// save, so it is read from the same fetch.
					Row appBackupJobStatusRow = dataObject.getRow("App_Backup_Job_Status");
					appBackupJobStatusRow.set("CONTENT_TYPE", ((AppBackupJobStatus)splitJobStatus).getContentType().getValue());
					dataObject.updateRow(appBackupJobStatusRow);
					break;
				}
				case APP_RESTORE:{
					Row appRestoreJobStatusRow = dataObject.getRow("App_Restore_Job_Status");
					appRestoreJobStatusRow.set("CONTENT_TYPE", ((AppRestoreJobStatus)splitJobStatus).getContentType().getValue());
					dataObject.updateRow(appRestoreJobStatusRow);
					// LAST_WRITE_DETAILS is written only when it is present, so a null value
					// leaves the stored value as it was. The insert branch never sets this column.
					if(((AppRestoreJobStatus)splitJobStatus).getLastWriteDetails() != null) {
						appRestoreJobStatusRow.set("LAST_WRITE_DETAILS", ((AppRestoreJobStatus) splitJobStatus).getLastWriteDetails().toJson().toString());
					}
					dataObject.updateRow(appRestoreJobStatusRow);
					break;
				}
				case ACCOUNT_BACKUP:{
					Row accBackupJobStatusRow = dataObject.getRow("Account_Backup_Job_Status");
					accBackupJobStatusRow.set("ACCOUNT_UNIT_ID", ((AccountBackupJobStatus)splitJobStatus).getAccountUnitId());
					accBackupJobStatusRow.set("ACCOUNT_UNIT_TYPE", ((AccountBackupJobStatus)splitJobStatus).getAccountUnitType().getValue());
					accBackupJobStatusRow.set("CONTENT_TYPE", ((AccountBackupJobStatus)splitJobStatus).getContentType().getValue());
					dataObject.updateRow(accBackupJobStatusRow);
					break;
				}
				case ACCOUNT_RESTORE:{
					// Account unit id and type are rewritten on every save, not only on insert as
					// NEW_APP_ID is for app restores.
					Row accRestoreJobStatusRow = dataObject.getRow("Account_Restore_Job_Status");
					accRestoreJobStatusRow.set("ACCOUNT_UNIT_ID", ((AccountRestoreJobStatus)splitJobStatus).getAccountUnitId());
					accRestoreJobStatusRow.set("ACCOUNT_UNIT_TYPE", ((AccountRestoreJobStatus)splitJobStatus).getAccountUnitType().getValue());
					accRestoreJobStatusRow.set("CONTENT_TYPE", ((AccountRestoreJobStatus)splitJobStatus).getContentType().getValue());
					// As for app restore, a null LAST_WRITE_DETAILS keeps the previously stored
					// JSON.
					if(((AccountRestoreJobStatus)splitJobStatus).getLastWriteDetails() != null) {
						accRestoreJobStatusRow.set("LAST_WRITE_DETAILS", ((AccountRestoreJobStatus) splitJobStatus).getLastWriteDetails().toJson().toString());
					}
					dataObject.updateRow(accRestoreJobStatusRow);
					break;
				}
				case ACCOUNT_DELETION: {
		    		Row accDeletionJobStatusRow = dataObject.getRow("Account_Deletion_Job_Status");
		    		// APP_ID is refreshed on every save so that it follows the job's current app
		    		// as deletion moves through the app list.
		    		accDeletionJobStatusRow.set("APP_ID", ((AccountDeletionSplitJob)splitJob).getCurrentAppId());
		    		accDeletionJobStatusRow.set("REL_TABLE_NAMES", StringUtils.join(((AccountDeletionJobStatus)splitJobStatus).getRelTableNames(),","));
		    		accDeletionJobStatusRow.set("COMPOSITE_FIELD_DETAILS", StringUtils.join(((AccountDeletionJobStatus)splitJobStatus).getCompositeFieldDetails(),"#"));
		    		accDeletionJobStatusRow.set("FORM_NAMES", StringUtils.join(((AccountDeletionJobStatus)splitJobStatus).getFormNames(),","));
		    		dataObject.updateRow(accDeletionJobStatusRow);
		    		break;
		    	}
		    	default: break;
			}
		}
		// Persists every row added or marked for update on the DataObject, across both tables, in
		// one call.
		DataAccess.update(dataObject);
	}
	
	/**
	 * Sets the STAGE column of the matching Split_Job row directly, through an UpdateQuery,
	 * without loading the row first.
	 */
	public static void updateJobStage(Long jobId,SplitJobEnums.JobStage jobStage) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Split_Job");
		updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("Split_Job","JOB_ID"), jobId, 0));
		updateQuery.setUpdateColumn("STAGE", jobStage.getValue());
		DataAccess.update(updateQuery);
	}

	/**
	 * Has the same effect as updateSplitJobTask: it writes NEXT_TASK_ID for the job.
	 */
	public static void updateRepetitiveJobTask(Long jobId,Long taskId)throws Exception{
		updateSplitJobTask(jobId,taskId);
	}

	/**
	 * Stores the id of the task that runs next for this job. getSplitJobByTaskId later finds the
	 * job through this column.
	 */
	public static void updateSplitJobTask(Long jobId,Long taskId)throws Exception{
		UpdateQuery updateQuery = new UpdateQueryImpl("Split_Job");
		updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("Split_Job","JOB_ID"), jobId, 0));
		updateQuery.setUpdateColumn("NEXT_TASK_ID", taskId);
		DataAccess.update(updateQuery);
	}

	/**
	 * Deletes through a criteria on Split_Job.JOB_ID that is passed to the persistence layer.
	 */
	public static void deleteSplitJob(Long jobId) throws Exception {
		Criteria cc=ZCCriteria.get(new Column("Split_Job","JOB_ID"), jobId, 0);
		AppCreatorUtil.getPersistence().delete(cc);        	
	}
		
	/**
	 * Returns an iterator over every App_Backup_Job row stored for the application, with all of
	 * its columns.
	 */
	private static Iterator getAppBackupSplitJobs(Long applicationId) throws Exception{
		SelectQuery query = new SelectQueryImpl(new Table("App_Backup_Job"));
        query.addSelectColumn(new Column("App_Backup_Job", "*"));
        Criteria cc = new Criteria(new Column("App_Backup_Job", "APPLICATION_ID"), applicationId, 0);
        query.setCriteria(cc);
        DataObject dobj = DataAccess.get(query);
        return dobj.getRows("App_Backup_Job");
	}
	
	/**
	 * Returns true as soon as any backup job of the application has VIA_LARGE_APP_BACKUP among its
	 * PARAMS. Returns false when none does, including when the application has no backup jobs.
	 */
	public static boolean hasLargeAppBackupSplitJob(Long applicationId) throws Exception{
		Iterator appBackupJobRows = getAppBackupSplitJobs(applicationId);
		while(appBackupJobRows.hasNext()) {
			Row appBackupJobRow = (Row) appBackupJobRows.next();
			if(AccountBackupRestoreEnums.BackupParam.hasBackupParam(appBackupJobRow.getLong("PARAMS"), AccountBackupRestoreEnums.BackupParam.VIA_LARGE_APP_BACKUP)) {
				return Boolean.TRUE;
			}
		}
		return Boolean.FALSE;
	}

	
	/**
	 * Looks for another formula-calculation job that already covers this one. The query filters by
	 * this job's id, the FORMULA_CALCULATION type, the SCHEDULED and RUNNING stages, this job's
	 * added time and its form id. A candidate then matches only if its stored field ids include
	 * all of this job's formula field ids. For example, if this job needs {10, 11}, a candidate
	 * that stored {10, 11, 12} matches, while one that stored {10} does not. Returns the first
	 * match's job id, or null when nothing matches.
	 */
	public static Long getReworkingJobId(final FormulaCalcSplitJob formulaCalcSplitJob) throws DataAccessException, IOException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Split_Job"));
		selectQuery.addJoin(new Join("Split_Job", "Calculation_Job", new String[]{"JOB_ID"}, new String[]{"JOB_ID"}, 2));
		selectQuery.addJoin(new Join("Calculation_Job", "Calculation_Job_Input", new String[]{"JOB_ID"}, new String[]{"JOB_ID"}, 2));
		selectQuery.addSelectColumn(new Column("Split_Job", "JOB_ID"));
		selectQuery.addSelectColumn(new Column("Calculation_Job_Input", "JOB_ID"));
		selectQuery.addSelectColumn(new Column("Calculation_Job_Input", "FIELD_IDS"));
		Criteria jobIdCriteria = new Criteria(new Column("Split_Job", "JOB_ID"), formulaCalcSplitJob.getJobId(), 1);
		Criteria jobTyeCriteria = new Criteria(new Column("Split_Job", "TYPE"), SplitJobEnums.JobType.FORMULA_CALCULATION.getValue(), 0);
		Criteria jobStageCriteria = new Criteria(new Column("Split_Job", "STAGE"), new Integer[] {SplitJobEnums.JobStage.SCHEDULED.getValue(), SplitJobEnums.JobStage.RUNNING.getValue()}, 8);
		Criteria addedTimeCriteria = new Criteria(new Column("Split_Job", "ADDED_DATETIME"), formulaCalcSplitJob.getAddedTime(), 4);
		Criteria formIdCriteria = new Criteria(new Column("Calculation_Job_Input", "FORM_ID"), formulaCalcSplitJob.getFormId(), 0);
		selectQuery.setCriteria(jobIdCriteria.and(jobTyeCriteria.and(jobStageCriteria.and(addedTimeCriteria.and(formIdCriteria)))));
		DataObject dataObject = DataAccess.get(selectQuery);
		if(!dataObject.isEmpty()) {
			// Several jobs can pass the filter, so each input row is checked. FIELD_IDS is stored
			// as bytes and converted back into a set of ids.
			Iterator iter = dataObject.getRows("Calculation_Job_Input");
			while(iter.hasNext()) {
				Row formulaCalculationJobRow = (Row) iter.next();
				Set<Long> formulaFieldIds = CalcJobUtil.convertByteArrToSet(formulaCalculationJobRow.get("FIELD_IDS"));
				if(formulaFieldIds.containsAll(formulaCalcSplitJob.getFormulaFieldIds())) {
					// Calculation_Job_Input is joined on JOB_ID, so this value is also the
					// Split_Job id of the matching job.
					return (Long) formulaCalculationJobRow.get("JOB_ID");
				}
			}
		}
		return null;
	}
	
	/**
	 * Parses a comma-separated list of ids. StringUtils.split treats adjacent separators as one,
	 * so "1,,2" gives [1, 2], and an empty string gives an empty list. A token that is not a
	 * number throws NumberFormatException.
	 */
	private static List<Long> convertAppIdsToList(String appIdsString) {
		List<Long> appIdList = new ArrayList<Long>();
		for(String appId : StringUtils.split(appIdsString, ',')) {
			appIdList.add(Long.parseLong(appId));
		}
		return appIdList;
	}
	
	/**
	 * Builds one query that joins Split_Job with the rows for the given job type, then maps the
	 * result into a typed SplitJob. The status, repetitive and eDiscovery rows may be absent, so
	 * every getRow for them is checked for null before use. Returns null when no Split_Job row
	 * matches instanceId.
	 */
	private static SplitJob getSplitJob(Long instanceId,SplitJobEnums.JobType jobType,boolean isJobId) throws Exception{
		SplitJob result = null;
		EDiscoveryRequest eDiscoveryRequest = null;
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Split_Job"));
		selectQuery.addJoin(new Join("Split_Job", "Split_Job_Status",new String [] {"JOB_ID"},new String [] {"JOB_ID"},1));
		selectQuery.addJoin(new Join("Split_Job", "Repetitive_Split_Job",new String [] {"JOB_ID"},new String [] {"JOB_ID"},1));
		switch (jobType) {
			case APP_BACKUP:{
				selectQuery.addJoin(new Join("Split_Job", "App_Backup_Job",new String [] {"JOB_ID"},new String [] {"JOB_ID"},2));
				// Only APP_BACKUP, ACCOUNT_BACKUP and ACCOUNT_RESTORE join the eDiscovery table,
				// so only those job types can come back with an eDiscovery request.
				selectQuery.addJoin(new Join("Split_Job" , "Split_Job_eDiscovery" ,new String [] {"JOB_ID"},new String [] {"JOB_ID"},1));
				// The status companion table is joined from Split_Job_Status, not from Split_Job.
				selectQuery.addJoin(new Join("Split_Job_Status", "App_Backup_Job_Status",new String [] {"JOB_ID"},new String [] {"JOB_ID"},1));
				break;
			}
			case APP_RESTORE:{
				selectQuery.addJoin(new Join("Split_Job", "App_Restore_Job",new String [] {"JOB_ID"},new String [] {"JOB_ID"},2));
				selectQuery.addJoin(new Join("Split_Job_Status", "App_Restore_Job_Status",new String [] {"JOB_ID"},new String [] {"JOB_ID"},1));
				break;
			}
			case ACCOUNT_BACKUP:{
				selectQuery.addJoin(new Join("Split_Job", "Account_Backup_Job",new String [] {"JOB_ID"},new String [] {"JOB_ID"},2));
				selectQuery.addJoin(new Join("Split_Job" , "Split_Job_eDiscovery" ,new String [] {"JOB_ID"},new String [] {"JOB_ID"},1));
				selectQuery.addJoin(new Join("Split_Job_Status", "Account_Backup_Job_Status",new String [] {"JOB_ID"},new String [] {"JOB_ID"},1));
				break;
			}
			case ACCOUNT_RESTORE:{
				selectQuery.addJoin(new Join("Split_Job", "Account_Restore_Job",new String [] {"JOB_ID"},new String [] {"JOB_ID"},2));
				selectQuery.addJoin(new Join("Split_Job" , "Split_Job_eDiscovery" ,new String [] {"JOB_ID"},new String [] {"JOB_ID"},1));
				selectQuery.addJoin(new Join("Split_Job_Status", "Account_Restore_Job_Status",new String [] {"JOB_ID"},new String [] {"JOB_ID"},1));
				break;
			}
			case ACCOUNT_DELETION: {
				selectQuery.addJoin(new Join("Split_Job", "Account_Deletion_Job",new String [] {"JOB_ID"},new String [] {"JOB_ID"},2));
		    	selectQuery.addJoin(new Join("Split_Job_Status", "Account_Deletion_Job_Status",new String [] {"JOB_ID"},new String [] {"JOB_ID"},1));
		    	break;
		    }
			case FORMULA_CALCULATION:{
				// Formula-calculation jobs keep their data in two chained tables: Calculation_Job
				// holds the listener and extra info, and Calculation_Job_Input holds the form and
				// field ids.
				selectQuery.addJoin(new Join("Split_Job", "Calculation_Job",new String [] {"JOB_ID"},new String [] {"JOB_ID"},2));
				selectQuery.addJoin(new Join("Calculation_Job", "Calculation_Job_Input",new String [] {"JOB_ID"},new String [] {"JOB_ID"},2));
				break;
			}
			default:
				throw new Exception("jobType not defined");
		}

		// Selects every column of every joined table, so each Row read below carries all of its
		// columns.
		selectQuery.addSelectColumn(new Column(null, "*"));
		// isJobId chooses which Split_Job column instanceId is matched against.
		Criteria criteria = new Criteria(Column.getColumn("Split_Job",isJobId?"JOB_ID":"NEXT_TASK_ID"), instanceId, 0);
		selectQuery.setCriteria(criteria);
		DataObject dataObject = DataAccess.get(selectQuery);

		if (!dataObject.isEmpty()) {
			Row splitJobEdiscoveryRow = dataObject.getRow("Split_Job_eDiscovery");
			if(Objects.nonNull(splitJobEdiscoveryRow)) {
				// Builds the request from the stored eDiscovery job id, the service and the
				// optional callback URL. The request is later attached to the result and, for an
				// account restore whose location is EDISCOVERY, also used as the storage location.
				long ediscoveryJobId = (long) splitJobEdiscoveryRow.get("EDISCOVERY_JOB_ID");
				AccountBackupRestoreEnums.Service service = AccountBackupRestoreEnums.Service.fromValue((Integer) splitJobEdiscoveryRow.get("SERVICE"));
				Object callBackUrl = splitJobEdiscoveryRow.get("CALLBACK_URL");
				eDiscoveryRequest = CreatorEDiscoveryUtil.getEDiscoveryRequest(ediscoveryJobId, service, Objects.nonNull(callBackUrl)?(String)callBackUrl:null);
			}
			Row splitJobStatusRow = dataObject.getRow("Split_Job_Status");
			// Each case copies its job-table columns into a new job object. It builds the typed
			// status only when a status row exists, because the common code after the switch
			// depends on that status object.
			switch (jobType) {
				case APP_BACKUP: {
					AppBackupSplitJob appBackupSplitJob = new AppBackupSplitJob();
					Row appBackupJobRow = dataObject.getRow("App_Backup_Job");
					appBackupSplitJob.setApplicationId((Long)appBackupJobRow.get("APPLICATION_ID"));
					// The stored CONTENT_TYPES integer is expanded into a set of content types,
					// and the PARAMS long into a set of backup parameters.
					appBackupSplitJob.setContentTypes(AppBackupRestoreEnums.ContentType.getContentTypesSet((Integer)appBackupJobRow.get("CONTENT_TYPES")));
					appBackupSplitJob.setRetentionPeriod((Long)appBackupJobRow.get("RETENTION_PERIOD"));
					appBackupSplitJob.setVersion((Integer)appBackupJobRow.get("VERSION"));
					appBackupSplitJob.setBackupParams(AccountBackupRestoreEnums.BackupParam.getBackupParamsSet((Long)appBackupJobRow.get("PARAMS")));
					if(Objects.nonNull(splitJobStatusRow)) {
						Row appJobStatusRow = dataObject.getRow("App_Backup_Job_Status");
						AppBackupJobStatus appBackupJobStatus = new AppBackupJobStatus();
						appBackupJobStatus.setContentType(AppBackupRestoreEnums.ContentType.fromValue((Integer) appJobStatusRow.get("CONTENT_TYPE")));
						appBackupSplitJob.setSplitJobStatus(appBackupJobStatus);
					}
					result = appBackupSplitJob;
					break;
				}
				case APP_RESTORE: {
					AppRestoreSplitJob appRestoreSplitJob = new AppRestoreSplitJob();
					Row appRestoreJobRow = dataObject.getRow("App_Restore_Job");
					appRestoreSplitJob.setAppDisplayName((String)appRestoreJobRow.get("NEW_APP_NAME"));
					appRestoreSplitJob.setRestoreParams(AccountBackupRestoreEnums.RestoreParam.getRestoreParamsSet((Long)appRestoreJobRow.get("PARAMS")));
					appRestoreSplitJob.setFilePathPrefix((String)appRestoreJobRow.get("FILE_PATH_PREFIX"));
					// The storage location for an app restore is chosen from the deployment mode
					// (on-premise or not), not read from a stored column.
					appRestoreSplitJob.setStorageLocation(!ZohoCreatorUtil.IS_ONPREMISE?new StratusStorageLocation(AppCreatorUtil.getZohoSpaceId()):ZFSStorageLocation.getInstance());
					if(Objects.nonNull(splitJobStatusRow)) {
						Row appRestoreJobStatusRow = dataObject.getRow("App_Restore_Job_Status");
						AppRestoreJobStatus appRestoreJobStatus = new AppRestoreJobStatus();
						appRestoreJobStatus.setAppId((Long)appRestoreJobStatusRow.get("NEW_APP_ID"));
						appRestoreJobStatus.setContentType(AppBackupRestoreEnums.ContentType.fromValue((Integer) appRestoreJobStatusRow.get("CONTENT_TYPE")));
						String lastWriteDetails = (String) appRestoreJobStatusRow.get("LAST_WRITE_DETAILS");
						appRestoreJobStatus.setLastWriteDetails(Objects.nonNull(lastWriteDetails)?new LastWriteDetails(lastWriteDetails):null);
						appRestoreSplitJob.setSplitJobStatus(appRestoreJobStatus);
					}
					result = appRestoreSplitJob;
					break;
				}
				
				case ACCOUNT_BACKUP: {
					AccountBackupSplitJob accountBackupSplitJob = new AccountBackupSplitJob();
					Row accountBackupRow = dataObject.getRow("Account_Backup_Job");
					// APPLICATION_IDS is a comma-separated string that is parsed by
					// convertAppIdsToList.
					accountBackupSplitJob.setApplicationIds(convertAppIdsToList(accountBackupRow.getString("APPLICATION_IDS")));
					accountBackupSplitJob.setContentTypes(AppBackupRestoreEnums.ContentType.getContentTypesSet(accountBackupRow.getInt("CONTENT_TYPES")));
					accountBackupSplitJob.setBackupParams(AccountBackupRestoreEnums.BackupParam.getBackupParamsSet(accountBackupRow.getLong("PARAMS")));
					if(Objects.nonNull(splitJobStatusRow)) {
						AccountBackupJobStatus accountBackupJobStatus = new AccountBackupJobStatus();
						Row accountJobStatusRow = dataObject.getRow("Account_Backup_Job_Status");
						accountBackupJobStatus.setAccountUnitId((Long) accountJobStatusRow.get("ACCOUNT_UNIT_ID"));
						accountBackupJobStatus.setContentType(AppBackupRestoreEnums.ContentType.fromValue((Integer) accountJobStatusRow.get("CONTENT_TYPE")));
						accountBackupJobStatus.setAccountUnitType(AccountBackupRestoreEnums.AccountUnitType.fromValue((Integer) accountJobStatusRow.get("ACCOUNT_UNIT_TYPE")));
						accountBackupSplitJob.setSplitJobStatus(accountBackupJobStatus);
					}
					result = accountBackupSplitJob;
					break;
				}
				case ACCOUNT_RESTORE: {
					AccountRestoreSplitJob accountRestoreSplitJob = new AccountRestoreSplitJob();
					Row accountRestoreRow = dataObject.getRow("Account_Restore_Job");
					accountRestoreSplitJob.setRestoreParams(AccountBackupRestoreEnums.RestoreParam.getRestoreParamsSet((Long) accountRestoreRow.get("PARAMS")));
					AppBackupRestoreEnums.StorageLocation storageLocation = AppBackupRestoreEnums.StorageLocation.fromValue((Integer) accountRestoreRow.get("STORAGE_LOCATION"));
					// The EDISCOVERY location wraps the request built above, which is null when
					// this job has no eDiscovery row. Any other location is resolved by
					// BackupRestoreUtil.
					accountRestoreSplitJob.setStorageLocation(storageLocation.equals(AppBackupRestoreEnums.StorageLocation.EDISCOVERY)?new EdiscoveryStorageLocation(eDiscoveryRequest):BackupRestoreUtil.getStorageLocation(storageLocation));
					// A trailing slash is appended, so a stored prefix "acct/123" becomes
					// "acct/123/".
					accountRestoreSplitJob.setAcctFilePathPrefix(CPAUtil.concatenate(new String[]{(String) accountRestoreRow.get("FILE_PATH_PREFIX"), "/"}));
					if(Objects.nonNull(splitJobStatusRow)) {
						Row accountJobStatusRow = dataObject.getRow("Account_Restore_Job_Status");
						AccountRestoreJobStatus accountRestoreJobStatus = new AccountRestoreJobStatus();
						accountRestoreJobStatus.setAccountUnitId((Long) accountJobStatusRow.get("ACCOUNT_UNIT_ID"));
						accountRestoreJobStatus.setContentType(AppBackupRestoreEnums.ContentType.fromValue((Integer) accountJobStatusRow.get("CONTENT_TYPE")));
						accountRestoreJobStatus.setAccountUnitType(AccountBackupRestoreEnums.AccountUnitType.fromValue((Integer) accountJobStatusRow.get("ACCOUNT_UNIT_TYPE")));
						String lastWriteDetails = (String) accountJobStatusRow.get("LAST_WRITE_DETAILS");
						accountRestoreJobStatus.setLastWriteDetails(Objects.nonNull(lastWriteDetails)?new LastWriteDetails(lastWriteDetails):null);
						accountRestoreSplitJob.setSplitJobStatus(accountRestoreJobStatus);
					}
					result = accountRestoreSplitJob;
					break;
				}
				case ACCOUNT_DELETION: {
					AccountDeletionSplitJob accountDeletionSplitJob = new AccountDeletionSplitJob();
					Row accountDeletionJobRow = dataObject.getRow("Account_Deletion_Job");
					Object orderedAppIds = accountDeletionJobRow.get("ORDERED_APP_IDS");
					Object nextAppId = accountDeletionJobRow.get("NEXT_APP_ID");
					// Both columns may be empty. In that case the app id list and the current app
					// id stay null.
					accountDeletionSplitJob.setOrderedAppIds(Objects.nonNull(orderedAppIds)?convertAppIdsToList((String)orderedAppIds):null);
					accountDeletionSplitJob.setCurrentAppId((Long)(Objects.nonNull(nextAppId)?nextAppId:null));
					if(Objects.nonNull(splitJobStatusRow)) {
						AccountDeletionJobStatus accountDeletionJobStatus = new AccountDeletionJobStatus();
						Row accDeletionJobStatusRow = dataObject.getRow("Account_Deletion_Job_Status");
						// These are split with the same separators that updateSplitJobStatus uses
						// to join them.
						accountDeletionJobStatus.setRelTableNames(AccountDeletionUtil.parseStringAsSet((String)accDeletionJobStatusRow.get("REL_TABLE_NAMES"), ','));
						accountDeletionJobStatus.setCompositeFieldDetails(AccountDeletionUtil.parseStringAsList((String)accDeletionJobStatusRow.get("COMPOSITE_FIELD_DETAILS"), '#'));
						accountDeletionJobStatus.setFormNames(AccountDeletionUtil.parseStringAsSet((String)accDeletionJobStatusRow.get("FORM_NAMES"), ','));
						accountDeletionSplitJob.setSplitJobStatus(accountDeletionJobStatus);
					}
					result = accountDeletionSplitJob;
					break;
				}
				case FORMULA_CALCULATION: {
					Row formulaCalculationJobRow = dataObject.getRow("Calculation_Job");
					Row formulaCalculationInputRow = dataObject.getRow("Calculation_Job_Input");
					Long formId = null;
					Set<Long> formulaFieldIds= new HashSet<>();
					// The input row may be missing. Then formId stays null and the field id set
					// stays empty.
					if(Objects.nonNull(formulaCalculationInputRow)) {
						formId = (Long) formulaCalculationInputRow.get("FORM_ID");
						formulaFieldIds = CalcJobUtil.convertByteArrToSet(formulaCalculationInputRow.get("FIELD_IDS"));
					}
					// The blob is read fully into a byte array. additionalInfo stays null when the
					// column holds no value.
					ByteArrayInputStream additionalInfoStream = (ByteArrayInputStream) formulaCalculationJobRow.getBlob("ADDITIONAL_INFO");
					byte[] additionalInfo = null;
					if (additionalInfoStream!=null) {
						additionalInfo = additionalInfoStream.readAllBytes();
					}
					FormulaCalcSplitJob formulaCalculationSplitJob = new FormulaCalcSplitJob(formId, (String) formulaCalculationJobRow.get("CALC_JOB_LISTENER"), additionalInfo);
					formulaCalculationSplitJob.addFormulaFieldIds(formulaFieldIds);
					if(Objects.nonNull(splitJobStatusRow)) {
						// Formula-calculation jobs have no typed status subclass. A plain
						// SplitJobStatus carries only the batch number and the details that are
						// filled in below.
						formulaCalculationSplitJob.setSplitJobStatus(new SplitJobStatus());
					}
					result = formulaCalculationSplitJob;
					break;
				}
                default:
                    throw new Exception("jobType not defined");
            }
			// The request is attached only for the three job types that join the eDiscovery table.
			if(Objects.nonNull(eDiscoveryRequest)) {
				result.setEDiscoveryRequest(eDiscoveryRequest);
			}
			// These common Split_Job fields are filled for every job type after the type-specific
			// part is built.
			Row splitJobRow = dataObject.getRow("Split_Job"); 
			result.setJobId((Long)splitJobRow.get("JOB_ID"));
			result.setJobType(SplitJobEnums.JobType.fromValue((Integer)splitJobRow.get("TYPE")));
			result.setJobStage(SplitJobEnums.JobStage.fromValue((Integer) splitJobRow.get("STAGE")));
			result.setAddedTime((Long)splitJobRow.get("ADDED_DATETIME"));
			result.setModifiedTime((Long)splitJobRow.get("MODIFIED_DATETIME"));
			result.setAddedUser((Long)splitJobRow.get("ADDED_USER"));
			// A Repetitive_Split_Job row marks the job as repetitive and supplies its
			// FIRST_TASK_ID.
			Row repetitiveSplitJobRow = dataObject.getRow("Repetitive_Split_Job");
			if(Objects.nonNull(repetitiveSplitJobRow)) {
				result.setRepetitiveJob(true);
				result.setFirstTaskId((Long) repetitiveSplitJobRow.get("FIRST_TASK_ID"));
			}
			// Every case above set a status object whenever this row exists, so
			// getSplitJobStatus() is not null here.
			if(Objects.nonNull(splitJobStatusRow)) {
				result.getSplitJobStatus().setBatchNumber((Integer) splitJobStatusRow.get("BATCH_NUMBER"));
				String batchLastComponentDetails = (String) splitJobStatusRow.get("BATCH_LAST_COMPONENT_DETAILS");
				if(Objects.nonNull(batchLastComponentDetails)) {
					// The JSON is parsed into FormulaCalcBatchLastCompDetails for
					// formula-calculation jobs and into BatchFetchDetails for every other type. It
					// must match the class whose getAsJson produced the stored text.
					switch(jobType) {
						case FORMULA_CALCULATION:
							FormulaCalcBatchLastCompDetails formulaCalcBatchLastCompDetails = new FormulaCalcBatchLastCompDetails();
							formulaCalcBatchLastCompDetails.fillFromJSon(batchLastComponentDetails);
							result.getSplitJobStatus().setBatchLastComponentDetails(formulaCalcBatchLastCompDetails);
							break;
						default:
							BatchFetchDetails batchFetchDetails = new BatchFetchDetails();
							batchFetchDetails.fillFromJSon(batchLastComponentDetails);
							result.getSplitJobStatus().setBatchLastComponentDetails(batchFetchDetails);
							break;
					}
				}
				else {
					// An empty column clears any details the status object might hold, so the
					// result always reflects the stored value.
					result.getSplitJobStatus().setBatchLastComponentDetails(null);
				}
			}
		}
		return result;
	}
}
