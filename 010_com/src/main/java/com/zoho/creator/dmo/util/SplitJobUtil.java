/*
 * Loads and saves split jobs in the database. Loading reads a Split_Job row together with its
 * job-type detail table, an optional eDiscovery row and an optional execution-status row, and
 * builds a typed SplitJob from them. Saving turns a job's in-memory SplitJobStatus into a
 * type-specific execution-status object and stores its string form in Split_Job_Execution_Status
 * under the job id. The two directions mirror each other: constructSplitJobExecutionStatus and
 * fillBatchLastFetchDetails on write, getSplitJonStatus and getBatchFetchDetails on read. Each
 * switches on the same six job types and throws "jobType not defined" for any other type. Smaller
 * helpers update the stage or next task id, delete a job, and check an application's backup jobs
 * for the large-app-backup parameter.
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
import com.google.gson.Gson;
import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.fieldcomputationjob.FieldComputationJobExecutionStatus;
import com.zoho.creator.cpa.fieldcomputationjob.FieldComputationLastBatchDetails;
import com.zoho.creator.cpa.fieldcomputationjob.FieldComputationSplitJob;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.dmo.backup.AccountBackupJobExecutionStatus;
import com.zoho.creator.dmo.backup.AccountBackupJobStatus;
import com.zoho.creator.dmo.backup.AccountBackupSplitJob;
import com.zoho.creator.dmo.backup.AppBackupJobExecutionStatus;
import com.zoho.creator.dmo.backup.AppBackupJobStatus;
import com.zoho.creator.dmo.backup.AppBackupSplitJob;
import com.zoho.creator.dmo.backup.BRICJobExecutionStatus;
import com.zoho.creator.dmo.backup.BatchFetchDetails;
import com.zoho.creator.dmo.delete.AccountDeletionJobExecutionStatus;
import com.zoho.creator.dmo.delete.AccountDeletionJobStatus;
import com.zoho.creator.dmo.delete.AccountDeletionSplitJob;
import com.zoho.creator.dmo.job.SplitJob;
import com.zoho.creator.dmo.job.SplitJobEnums;
import com.zoho.creator.dmo.job.SplitJobStatus;
import com.zoho.creator.dmo.restore.AccountRestoreJobExecutionStatus;
import com.zoho.creator.dmo.restore.AccountRestoreJobStatus;
import com.zoho.creator.dmo.restore.AccountRestoreSplitJob;
import com.zoho.creator.dmo.restore.AppRestoreJobExecutionStatus;
import com.zoho.creator.dmo.restore.AppRestoreJobInput;
import com.zoho.creator.dmo.restore.AppRestoreJobStatus;
import com.zoho.creator.dmo.restore.AppRestoreSplitJob;
import com.zoho.creator.dmo.splitjob.utility.SplitJobExecutionStatus;
import com.zoho.creator.dmo.storagelocation.EdiscoveryStorageLocation;
import com.zoho.creator.dmo.storagelocation.StratusStorageLocation;
import com.zoho.creator.dmo.storagelocation.ZFSStorageLocation;
import com.zoho.creator.edit.util.ZohoCreatorUtil;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

public class SplitJobUtil {
	
	/**
	 * Shared class logger; updateSplitJobStatus is the only method here that writes to it.
	 */
	private static final Logger LOGGER = Logger.getLogger(SplitJobUtil.class.getName());


	/**
	 * Loads the job by its Split_Job.NEXT_TASK_ID column, the value written by updateSplitJobTask;
	 * returns null when no row matches.
	 */
	public static SplitJob getSplitJobByTaskId(Long nextTaskId, SplitJobEnums.JobType jobType) throws Exception {
		return getSplitJob(nextTaskId, jobType, false);
	}

	/**
	 * Loads the job by its Split_Job.JOB_ID column; returns null when no row matches or the
	 * job-type detail row is missing.
	 */
	public static SplitJob getSplitJobByJobId(Long jobId, SplitJobEnums.JobType jobType) throws Exception {
		return getSplitJob(jobId, jobType, true);
	}
	
	/**
	 * The status must be an instance of the subclass matching the job type, because
	 * constructSplitJobExecutionStatus casts it. Any exception raised while building or saving the
	 * status is logged at SEVERE and not rethrown. This includes a ClassCastException, a null job
	 * and a database error, so the caller gets no signal that the status was not saved.
	 */
	public static void updateSplitJobStatus(SplitJob splitJob) throws Exception {
		
		try
		{
			updateSplitJobExecutionStatus(splitJob.getJobId(), constructSplitJobExecutionStatus(splitJob));	
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Exception while updating SJExecutionStatus table. Exception : {0} ", new Object[] {ex});
		}
	}
	
	/**
	 * Upserts the single execution-status row for a job. It reads the current row first; if there
	 * is none, it adds a row with JOB_ID and the serialized status, otherwise it overwrites only
	 * EXECUTION_STATUS. The final DataAccess.update persists the DataObject in either case.
	 */
	public static void updateSplitJobExecutionStatus(Long jobId, SplitJobExecutionStatus splitJobExecutionStatus) throws DataAccessException {
		
		SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Split_Job_Execution_Status"));
		// A null table with "*" selects every column, so the row returned can be updated and
		// written back whole.
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Split_Job_Execution_Status",
				"JOB_ID"), jobId, 0));
		
		DataObject dataObj = CreatorDataAccess.getDBAccess().getDataObject(selectQuery);
		// getRow gives the first matching row, or null when the job has no saved status yet; the
		// null check below relies on that.
		Row row = dataObj.getRow("Split_Job_Execution_Status");
		if (Objects.isNull(row)) {
			row = new Row("Split_Job_Execution_Status");
			row.set("JOB_ID", jobId);
			row.set("EXECUTION_STATUS", splitJobExecutionStatus.getAsString());
			dataObj.addRow(row);
		} else {
			row.set("EXECUTION_STATUS", splitJobExecutionStatus.getAsString());
			dataObj.updateRow(row);
		}
		DataAccess.update(dataObj);
	}
	
	/**
	 * Writes the stage's numeric value straight into STAGE on the Split_Job row for this job,
	 * without reading it first. If no row has this JOB_ID, nothing is changed.
	 */
	public static void updateJobStage(Long jobId, SplitJobEnums.JobStage jbStage) throws Exception {
		
		UpdateQuery updateQuery = new UpdateQueryImpl("Split_Job");
		updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("Split_Job", "JOB_ID"), jobId, 0));
		updateQuery.setUpdateColumn("STAGE", jbStage.getValue());
		
		DataAccess.update(updateQuery);
	}
	
	/**
	 * Stores the next task id on the job row. getSplitJobByTaskId later uses this column to find
	 * the job again, so the value should be unique per job.
	 */
	public static void updateSplitJobTask(Long jobId, Long nextTaskId) throws Exception {

		UpdateQuery updateQuery = new UpdateQueryImpl("Split_Job");
		updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("Split_Job", "JOB_ID"), jobId, 0));
		updateQuery.setUpdateColumn("NEXT_TASK_ID", nextTaskId);
		
		DataAccess.update(updateQuery);
	}

	/**
	 * Deletes through the persistence layer, using a criteria on Split_Job.JOB_ID.
	 */
	public static void deleteSplitJob(Long jobId) throws Exception {
		
		Criteria cc = ZCCriteria.get(new Column("Split_Job", "JOB_ID"), jobId, 0);

		AppCreatorUtil.getPersistence().delete(cc);
	}
	
	/**
	 * Returns an iterator over every App_Backup_Job row with this APPLICATION_ID, with all of that
	 * table's columns selected.
	 */
	private static Iterator getAppBackupSplitJobs(Long applicationId) throws Exception {

		SelectQuery query = new SelectQueryImpl(new Table("App_Backup_Job"));
		query.addSelectColumn(new Column("App_Backup_Job", "*"));
		Criteria cc = new Criteria(new Column("App_Backup_Job", "APPLICATION_ID"), applicationId, 0);
		query.setCriteria(cc);
		DataObject dobj = DataAccess.get(query);
		
		return dobj.getRows("App_Backup_Job");
	}
	
	/**
	 * Scans the application's backup job rows and returns true at the first row whose PARAMS flag
	 * set contains VIA_LARGE_APP_BACKUP. It returns false when no row has the flag or when there
	 * are no rows at all.
	 */
	public static boolean hasLargeAppBackupSplitJob(Long applicationId) throws Exception {
		
		Iterator appBackupJobRows = getAppBackupSplitJobs(applicationId);
		while (appBackupJobRows.hasNext()) {

			Row appBackupJobRow = (Row) appBackupJobRows.next();
			if (AccountBackupRestoreEnums.BackupParam.hasBackupParam(appBackupJobRow.getLong("PARAMS"), AccountBackupRestoreEnums.BackupParam.VIA_LARGE_APP_BACKUP)) {
				return Boolean.TRUE;
			}
		}
		return Boolean.FALSE;
	}
	
	/**
	 * Parses a comma-separated id list. StringUtils.split drops empty tokens, so "12,,34" becomes
	 * [12, 34]. A token with spaces, such as " 34", makes Long.parseLong throw
	 * NumberFormatException. A null string makes split return null, and the loop then throws
	 * NullPointerException.
	 */
	private static List<Long> convertAppIdsToList(String appIdsString) {

		List<Long> appIdList = new ArrayList<>();
		for (String appId: StringUtils.split(appIdsString, ',')) {
			appIdList.add(Long.parseLong(appId));
		}
		return appIdList;
	}
	
	/**
	 * Write-side mapping from a job's in-memory status to the object that is serialized into
	 * EXECUTION_STATUS. Each case casts the status to its job type's subclass, so a status of the
	 * wrong class throws ClassCastException, which updateSplitJobStatus logs. The five BRIC job
	 * types share their batch-cursor fields through fillBatchLastFetchDetails. FIELD_COMPUTATION
	 * stores only a batch number and a record link id.
	 */
	private static SplitJobExecutionStatus constructSplitJobExecutionStatus(SplitJob splitJob) throws Exception {

		SplitJobStatus splitJobStatus = splitJob.getSplitJobStatus();
		
		switch(splitJob.getJobType()) {
		
		case APP_BACKUP: {
			
			AppBackupJobExecutionStatus appBackupJobExecutionStatus = new AppBackupJobExecutionStatus();
			appBackupJobExecutionStatus.setContentType(((AppBackupJobStatus) splitJobStatus).getContentType());
			fillBatchLastFetchDetails(appBackupJobExecutionStatus, splitJobStatus);
			return appBackupJobExecutionStatus;
		}
		
		case APP_RESTORE: {

			AppRestoreJobExecutionStatus appRestoreJobExecutionStatus = new AppRestoreJobExecutionStatus();
			appRestoreJobExecutionStatus.setAppId(((AppRestoreJobStatus) splitJobStatus).getAppId());
			appRestoreJobExecutionStatus.setContentType(((AppRestoreJobStatus) splitJobStatus).getContentType());
			// Last write details are copied only when present; otherwise the new execution-status
			// object keeps whatever it starts with.
			if(((AppRestoreJobStatus) splitJobStatus).getLastWriteDetails() != null){
				appRestoreJobExecutionStatus.setLastWriteDetails((((AppRestoreJobStatus) splitJobStatus).getLastWriteDetails()));
			}
			fillBatchLastFetchDetails(appRestoreJobExecutionStatus, splitJobStatus);
			return appRestoreJobExecutionStatus;
		}
		
		case ACCOUNT_BACKUP: {
			
			AccountBackupJobExecutionStatus accountBackupJobExecutionStatus = new AccountBackupJobExecutionStatus();
			accountBackupJobExecutionStatus.setAccountUnitId(((AccountBackupJobStatus) splitJobStatus).getAccountUnitId());
			accountBackupJobExecutionStatus.setAccountUnitType(((AccountBackupJobStatus) splitJobStatus).getAccountUnitType());
			accountBackupJobExecutionStatus.setContentType(((AccountBackupJobStatus) splitJobStatus).getContentType());
			accountBackupJobExecutionStatus.setAppStatus(((AccountBackupJobStatus) splitJobStatus).getAppStatus());
			fillBatchLastFetchDetails(accountBackupJobExecutionStatus, splitJobStatus);
			return accountBackupJobExecutionStatus;
		}
		
		case ACCOUNT_RESTORE: {
			
			AccountRestoreJobExecutionStatus accountRestoreJobExecutionStatus = new AccountRestoreJobExecutionStatus();
			accountRestoreJobExecutionStatus.setAccountUnitLinkName(((AccountRestoreJobStatus) splitJobStatus).getAccountUnitLinkName());
			accountRestoreJobExecutionStatus.setAccountUnitType(((AccountRestoreJobStatus) splitJobStatus).getAccountUnitType());
			accountRestoreJobExecutionStatus.setContentType(((AccountRestoreJobStatus) splitJobStatus).getContentType());
			accountRestoreJobExecutionStatus.setAppStatus(((AccountRestoreJobStatus) splitJobStatus).getAppStatus());
			if(((AccountRestoreJobStatus) splitJobStatus).getLastWriteDetails() != null){
				accountRestoreJobExecutionStatus.setLastWriteDetails((((AccountRestoreJobStatus) splitJobStatus).getLastWriteDetails()));
			}
			fillBatchLastFetchDetails(accountRestoreJobExecutionStatus, splitJobStatus);
			return accountRestoreJobExecutionStatus;
		}
		
		case ACCOUNT_DELETION: {

			AccountDeletionJobExecutionStatus accountDeletionJobExecutionStatus = new AccountDeletionJobExecutionStatus();
			// The current app id comes from the job object itself, not from its status. On read,
			// getSplitJob restores it from the NEXT_APP_ID column of Account_Deletion_Job, not
			// from the execution status.
			accountDeletionJobExecutionStatus.setCurrentAppId(((AccountDeletionSplitJob) splitJob).getCurrentAppId());
			accountDeletionJobExecutionStatus.setRelTableNames(((AccountDeletionJobStatus) splitJobStatus).getRelTableNames());
			accountDeletionJobExecutionStatus.setCompositeFieldDetails(((AccountDeletionJobStatus) splitJobStatus).getCompositeFieldDetails());
			accountDeletionJobExecutionStatus.setFormNames(((AccountDeletionJobStatus) splitJobStatus).getFormNames());
			fillBatchLastFetchDetails(accountDeletionJobExecutionStatus, splitJobStatus);
			return accountDeletionJobExecutionStatus;
		}
		
		case FIELD_COMPUTATION: {

			FieldComputationJobExecutionStatus fieldComputationJobExecutionStatus = new FieldComputationJobExecutionStatus();
			fieldComputationJobExecutionStatus.setBatchNumber(splitJobStatus.getBatchNumber());
			// The batch details must be a non-null FieldComputationLastBatchDetails: a null value
			// throws NullPointerException and any other class throws ClassCastException. This
			// branch has no null guard, unlike fillBatchLastFetchDetails.
			fieldComputationJobExecutionStatus.setLastProcessedRecordLinkId(((FieldComputationLastBatchDetails) splitJobStatus.getBatchLastComponentDetails())
					.getLastProcessedRecordLinkId());
			return fieldComputationJobExecutionStatus;
		}
		
		default:
			
			throw new Exception("jobType not defined");
		}
	}
	
	/**
	 * Always copies the batch number. The eight cursor fields are copied only when batch details
	 * exist, so a status without details is saved with just its batch number and the fields set by
	 * the caller. Casting a null reference yields null, so the non-null check is what protects the
	 * field reads.
	 */
	private static void fillBatchLastFetchDetails(BRICJobExecutionStatus bricJobExecutionStatus, SplitJobStatus splitJobStatus) {
		
		bricJobExecutionStatus.setBatchNumber(splitJobStatus.getBatchNumber());
		BatchFetchDetails batchFetchDetails = (BatchFetchDetails) splitJobStatus.getBatchLastComponentDetails();
		
		if(Objects.nonNull(splitJobStatus.getBatchLastComponentDetails())) {
			
			bricJobExecutionStatus.setBackupComponent(batchFetchDetails.getBackupComponent());
			bricJobExecutionStatus.setRecordStoreId(batchFetchDetails.getRecordStoreId());
			bricJobExecutionStatus.setFieldId(batchFetchDetails.getFieldId());
			bricJobExecutionStatus.setLastFetchPrimaryPK(batchFetchDetails.getLastFetchPrimaryPK());
			bricJobExecutionStatus.setLastFetchSecondaryPK(batchFetchDetails.getLastFetchSecondaryPK());
			bricJobExecutionStatus.setLastFetchAddedTime(batchFetchDetails.getLastFetchAddedTime());
			bricJobExecutionStatus.setZcReportsDBConfigParams(batchFetchDetails.getZcReportsDBConfigParams());
			bricJobExecutionStatus.setCurrentContentTypeSize(batchFetchDetails.getCurrentContentTypeSize());
		}
	}
	
	/**
	 * Builds one joined query for the job type, maps the detail row into the matching SplitJob
	 * subclass, and then fills the common Split_Job columns and the saved status. It returns null
	 * when nothing matches. Because the detail table is inner-joined, a Split_Job row without its
	 * detail row also yields null.
	 */
	private static SplitJob getSplitJob(Long instanceId, SplitJobEnums.JobType jobType, boolean isJobId) throws Exception {
		
		SplitJob splitJob = null;
		EDiscoveryRequest eDiscoveryRequest = null;
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Split_Job"));
		// A left join, so a job that has never saved an execution status still loads; its status
		// is simply not set further down.
		selectQuery.addJoin(new Join("Split_Job", "Split_Job_Execution_Status",
									 new String[]{"JOB_ID"}, 
									 new String[]{"JOB_ID"},
									 Join.LEFT_JOIN));
		
		switch(jobType) {
		
		case APP_BACKUP: 
			selectQuery.addJoin(new Join("Split_Job", "App_Backup_Job",
									  new String[]{"JOB_ID"}, 
									  new String[]{"JOB_ID"},
									  Join.INNER_JOIN));
			// Only APP_BACKUP, ACCOUNT_BACKUP and ACCOUNT_RESTORE join Split_Job_eDiscovery, and
			// always as a left join. For the other types that row is never fetched, so
			// eDiscoveryRequest stays null.
			selectQuery.addJoin(new Join("Split_Job", "Split_Job_eDiscovery",
									 new String[]{"JOB_ID"}, 
									 new String[]{"JOB_ID"},
									 Join.LEFT_JOIN));
			break;
		case APP_RESTORE: 
			selectQuery.addJoin(new Join("Split_Job", "App_Restore_Job",
									  new String[]{"JOB_ID"}, 
									  new String[]{"JOB_ID"},
									  Join.INNER_JOIN));
			break;
		case ACCOUNT_BACKUP: 
			selectQuery.addJoin(new Join("Split_Job", "Account_Backup_Job",
									  new String[]{"JOB_ID"}, 
									  new String[]{"JOB_ID"},
									  Join.INNER_JOIN));
			selectQuery.addJoin(new Join("Split_Job", "Split_Job_eDiscovery",
									 new String[]{"JOB_ID"}, 
									 new String[]{"JOB_ID"},
									 Join.LEFT_JOIN));
			break; 
		case ACCOUNT_RESTORE: 
			selectQuery.addJoin(new Join("Split_Job", "Account_Restore_Job",
									  new String[]{"JOB_ID"}, 
									  new String[]{"JOB_ID"},
									  Join.INNER_JOIN));
			selectQuery.addJoin(new Join("Split_Job", "Split_Job_eDiscovery",
									 new String[]{"JOB_ID"}, 
									 new String[]{"JOB_ID"},
									 Join.LEFT_JOIN));
			break;			
		case ACCOUNT_DELETION: 
			selectQuery.addJoin(new Join("Split_Job", "Account_Deletion_Job",
									  new String[]{"JOB_ID"}, 
									  new String[]{"JOB_ID"},
									  Join.INNER_JOIN));
			break;
		case FIELD_COMPUTATION: 
			selectQuery.addJoin(new Join("Split_Job", "Field_Computation_Job",
									  new String[]{"JOB_ID"}, 
									  new String[]{"JOB_ID"},
									  Join.INNER_JOIN));
			// Joined from Field_Computation_Job with a left join, so the input row is optional;
			// the FIELD_COMPUTATION branch below handles its absence.
			selectQuery.addJoin(new Join("Field_Computation_Job", "Field_Computation_Job_Input",
									  new String[]{"JOB_ID"}, 
									  new String[]{"JOB_ID"},
									  Join.LEFT_JOIN));
			break;
		default: 
			throw new Exception("jobType not defined");
		} 

		selectQuery.addSelectColumn(new Column(null, "*"));
		// isJobId chooses the lookup column: JOB_ID for getSplitJobByJobId, NEXT_TASK_ID for
		// getSplitJobByTaskId.
		Criteria criteria = new Criteria(Column.getColumn("Split_Job", isJobId ? "JOB_ID" : "NEXT_TASK_ID"),
				instanceId, 0);
		
		selectQuery.setCriteria(criteria);

		DataObject dataObject = DataAccess.get(selectQuery);
		// An empty DataObject means no row passed the criteria and joins, so splitJob stays null
		// and null is returned.
		if (!dataObject.isEmpty()) {
			
			Row splitJobEdiscoveryRow = dataObject.getRow("Split_Job_eDiscovery");
			if (Objects.nonNull(splitJobEdiscoveryRow)) {
				
				// The cast is unboxed into a primitive long, so a null EDISCOVERY_JOB_ID would
				// throw NullPointerException. A missing CALLBACK_URL is passed on as null.
				long ediscoveryJobId = (Long) splitJobEdiscoveryRow.get("EDISCOVERY_JOB_ID");
				AccountBackupRestoreEnums.Service service = AccountBackupRestoreEnums.Service.fromValue((Integer) splitJobEdiscoveryRow.get("SERVICE"));
				Object callBackUrl = splitJobEdiscoveryRow.get("CALLBACK_URL");
				eDiscoveryRequest = EDiscoveryUtil.getEDiscoveryRequest(ediscoveryJobId, service, Objects.nonNull(callBackUrl) ? ((String)callBackUrl) : null );
			}

			switch(jobType) {
			
			case APP_BACKUP: {
				
					AppBackupSplitJob appBackupSplitJob = new AppBackupSplitJob();
					Row appBackupJobRow = dataObject.getRow("App_Backup_Job");
	
					appBackupSplitJob.setApplicationId((Long) appBackupJobRow.get("APPLICATION_ID"));
					// CONTENT_TYPES is an integer decoded into a set of content types, and PARAMS
					// is a long decoded into a set of backup parameters. The same decoding is used
					// for account backups below.
					appBackupSplitJob.setContentTypes(AppBackupRestoreEnums.ContentType.getContentTypesSet((Integer) appBackupJobRow.get("CONTENT_TYPES")));
					appBackupSplitJob.setRetentionPeriod((Long) appBackupJobRow.get("RETENTION_PERIOD"));
					appBackupSplitJob.setVersion((Integer) appBackupJobRow.get("VERSION"));
					appBackupSplitJob.addBackupParams(AccountBackupRestoreEnums.BackupParam.getBackupParamsSet((Long) appBackupJobRow.get("PARAMS")));
					appBackupSplitJob.setRepeatFrequency(BackupRestoreUtil.getBackupRepeatFrequency(appBackupJobRow.getInt("REPEAT_FREQUENCY")));
					splitJob = appBackupSplitJob;
				}
				break;
			case APP_RESTORE: {
				
					AppRestoreSplitJob appRestoreSplitJob = new AppRestoreSplitJob();
					Row appRestoreJobRow = dataObject.getRow("App_Restore_Job");
					
					appRestoreSplitJob.setAppDisplayName((String) appRestoreJobRow.get("NEW_APP_NAME"));
					appRestoreSplitJob.setBackupId((Long) appRestoreJobRow.get("BACKUP_ID"));
					appRestoreSplitJob.addRestoreParams(AccountBackupRestoreEnums.RestoreParam.getRestoreParamsSet((Long) appRestoreJobRow.get("PARAMS")));
					appRestoreSplitJob.setFilePathPrefix((String) appRestoreJobRow.get("FILE_PATH_PREFIX"));
					// The storage backend depends on the deployment flag: the ZFS singleton
					// on-premise, otherwise a Stratus location built from the current space id.
					appRestoreSplitJob.setStorageLocation(ZohoCreatorUtil.IS_ONPREMISE ? ZFSStorageLocation.getInstance() : new StratusStorageLocation(AppCreatorUtil.getZohoSpaceId()));
					
					// JOB_INPUT is JSON on the Split_Job row and is parsed with Gson into
					// AppRestoreJobInput. A null column leaves the job input null.
					String jobInput = dataObject.getRow("Split_Job").getString("JOB_INPUT");
					appRestoreSplitJob.setJobInput(Objects.nonNull(jobInput) ? new Gson().fromJson(jobInput, AppRestoreJobInput.class) : null);
					splitJob = appRestoreSplitJob;
				}
				break;
			case ACCOUNT_BACKUP: {
				
					AccountBackupSplitJob accountBackupSplitJob = new AccountBackupSplitJob();
					Row accountBackupRow = dataObject.getRow("Account_Backup_Job");
				
					// APPLICATION_IDS is a comma-separated string. It is not null-checked here, so
					// a null column throws inside convertAppIdsToList.
					accountBackupSplitJob.setApplicationIds(convertAppIdsToList(accountBackupRow.getString("APPLICATION_IDS")));
					accountBackupSplitJob.setContentTypes(AppBackupRestoreEnums.ContentType.getContentTypesSet(accountBackupRow.getInt("CONTENT_TYPES")));
					accountBackupSplitJob.addBackupParams(AccountBackupRestoreEnums.BackupParam.getBackupParamsSet(accountBackupRow.getLong("PARAMS")));
					splitJob = accountBackupSplitJob;
				}
				break;
			case ACCOUNT_RESTORE: {
				
					AccountRestoreSplitJob accountRestoreSplitJob = new AccountRestoreSplitJob();
					Row accountRestoreRow = dataObject.getRow("Account_Restore_Job");
					accountRestoreSplitJob.setRestoreParams(AccountBackupRestoreEnums.RestoreParam.getRestoreParamsSet((Long) accountRestoreRow.get("PARAMS")));
					AppBackupRestoreEnums.StorageLocation storageLocation = AppBackupRestoreEnums.StorageLocation.fromValue((Integer) accountRestoreRow.get("STORAGE_LOCATION"));
					// For the EDISCOVERY location, the request read from Split_Job_eDiscovery is
					// used, and it is null when that optional row is absent. Every other location
					// value is resolved through BackupRestoreUtil. The file path prefix is passed
					// through CPAUtil.concatenate together with "/".
					accountRestoreSplitJob.setStorageLocation(storageLocation.equals(AppBackupRestoreEnums.StorageLocation.EDISCOVERY) ? new EdiscoveryStorageLocation(eDiscoveryRequest) : BackupRestoreUtil.getStorageLocation(storageLocation));
					accountRestoreSplitJob.setAcctFilePathPrefix(CPAUtil.concatenate((String) accountRestoreRow.get("FILE_PATH_PREFIX"), "/"));
					splitJob = accountRestoreSplitJob;
				}
				break;
			case ACCOUNT_DELETION: {
					
					AccountDeletionSplitJob accountDeletionSplitJob = new AccountDeletionSplitJob();
					Row accountDeletionJobRow = dataObject.getRow("Account_Deletion_Job");
				
					Object orderedAppIds = accountDeletionJobRow.get("ORDERED_APP_IDS");
					Object nextAppId = accountDeletionJobRow.get("NEXT_APP_ID");
				
					// Both deletion columns may be null; a null column leaves the list or id null
					// rather than empty.
					accountDeletionSplitJob.setOrderedAppIds(Objects.nonNull(orderedAppIds) ? convertAppIdsToList((String)orderedAppIds) : null);
					accountDeletionSplitJob.setCurrentAppId(Objects.nonNull(nextAppId) ? (Long)nextAppId : null);
					splitJob = accountDeletionSplitJob;
				}
				break;
			case FIELD_COMPUTATION: {
					Row fieldComputationJobRow = dataObject.getRow("Field_Computation_Job");
					Row fieldComputationJobInputRow = dataObject.getRow("Field_Computation_Job_Input");
					
					Long formId = null;
					Set<Long> computationFieldIds = new HashSet<>();
					
					// Without an input row, formId stays null and the field-id set stays empty, so
					// the job is built with no fields.
					if (fieldComputationJobInputRow != null) {
						formId = (Long) fieldComputationJobInputRow.get("FORM_ID");
						// FIELD_IDS comes back as a stream that CPAUtil decodes into the id set;
						// try-with-resources closes it after decoding.
						try (ByteArrayInputStream byteArrayInputStream = (ByteArrayInputStream) fieldComputationJobInputRow.get("FIELD_IDS")) {
							computationFieldIds = CPAUtil.convertByteArrInputStreamToSet(byteArrayInputStream);
						}
					}
					
					byte[] additionalInfo = null;
					// The ADDITIONAL_INFO blob is read fully into a byte array, which stays null
					// when the blob is null.
					try (ByteArrayInputStream additionalInfoStream = (ByteArrayInputStream) fieldComputationJobRow.getBlob("ADDITIONAL_INFO")) {
						if (additionalInfoStream != null) {
							additionalInfo = additionalInfoStream.readAllBytes();
						}
					}
			
					FieldComputationSplitJob fieldComputationSplitJob = new FieldComputationSplitJob(formId,
							CPAEnums.FieldComputationJobType.fromIntValue((Integer) fieldComputationJobRow.get("JOB_TYPE")));
					fieldComputationSplitJob.addFieldIds(computationFieldIds);
					fieldComputationSplitJob.setListenerClassName((String) fieldComputationJobRow.get("JOB_LISTENER"));
					fieldComputationSplitJob.setAdditionalInfo(additionalInfo);
					
					splitJob = fieldComputationSplitJob;
				}
				break;
			default: 
				throw new Exception("jobType not defined");
			} 
			
			// A request found through the eDiscovery join is attached whatever the job type.
			if (Objects.nonNull(eDiscoveryRequest)) {
				splitJob.setEDiscoveryRequest(eDiscoveryRequest);
			}
			
			// The common columns are set after the switch, because the subclass instance only
			// exists once its case has run. The job type is read from the TYPE column rather than
			// taken from the jobType argument.
			Row splitJobRow = dataObject.getRow("Split_Job");
			splitJob.setJobId((Long) splitJobRow.get("JOB_ID"));
			splitJob.setJobType(SplitJobEnums.JobType.fromValue((Integer) splitJobRow.get("TYPE")));
			splitJob.setJobStage(SplitJobEnums.JobStage.fromValue((Integer) splitJobRow.get("STAGE")));
			splitJob.setAddedTime((Long) splitJobRow.get("ADDED_DATETIME"));
			splitJob.setModifiedTime((Long) splitJobRow.get("MODIFIED_DATETIME"));
			splitJob.setAddedUser((Long) splitJobRow.get("ADDED_USER"));
			
			// The status is attached only when an execution-status row was joined; otherwise this
			// method leaves it unset. The stored string is parsed according to the jobType
			// argument.
			Row splitJobExecutionStatusRow = dataObject.getRow("Split_Job_Execution_Status");
			if (Objects.nonNull(splitJobExecutionStatusRow)) {
				
				String executionStatus = (String) splitJobExecutionStatusRow.get("EXECUTION_STATUS");
				SplitJobStatus splitJobStatus = getSplitJonStatus(jobType, executionStatus);
				splitJob.setSplitJobStatus(splitJobStatus);
			}
		}
		return splitJob;
	}

	/**
	 * Read-side mirror of constructSplitJobExecutionStatus. It parses the stored string with the
	 * execution-status class of the job type and copies its fields into the matching status type.
	 * Only APP_BACKUP and ACCOUNT_BACKUP rebuild BatchFetchDetails. The restore and deletion cases
	 * set no batch details here, and FIELD_COMPUTATION rebuilds its own record-link cursor.
	 */
	private static SplitJobStatus getSplitJonStatus(SplitJobEnums.JobType jobType, String executionStatusString) throws Exception {

		SplitJobStatus splitJobStatus;
		
		switch(jobType) {
		
		case APP_BACKUP: {
			
			AppBackupJobExecutionStatus appBackupJobExecutionStatus = (AppBackupJobExecutionStatus) AppBackupJobExecutionStatus.constructExecutionStatus(executionStatusString);
			AppBackupJobStatus appBackupJobStatus = new AppBackupJobStatus();
			appBackupJobStatus.setBatchNumber(appBackupJobExecutionStatus.getBatchNumber());
			appBackupJobStatus.setContentType(appBackupJobExecutionStatus.getContentType());
			splitJobStatus = appBackupJobStatus;
			splitJobStatus.setBatchNumber(appBackupJobExecutionStatus.getBatchNumber());
			splitJobStatus.setBatchLastComponentDetails(getBatchFetchDetails(appBackupJobExecutionStatus));
		}
		break;
		
		case APP_RESTORE: {
			
			AppRestoreJobExecutionStatus appRestoreJobExecutionStatus = (AppRestoreJobExecutionStatus) AppRestoreJobExecutionStatus.constructExecutionStatus(executionStatusString);
			AppRestoreJobStatus appRestoreJobStatus = new AppRestoreJobStatus();
			appRestoreJobStatus.setBatchNumber(appRestoreJobExecutionStatus.getBatchNumber());
			appRestoreJobStatus.setAppId(appRestoreJobExecutionStatus.getAppId());
			appRestoreJobStatus.setContentType(appRestoreJobExecutionStatus.getContentType());
			appRestoreJobStatus.setLastWriteDetails(appRestoreJobExecutionStatus.getLastWriteDetails());
			splitJobStatus = appRestoreJobStatus;
			splitJobStatus.setBatchNumber(appRestoreJobExecutionStatus.getBatchNumber());
		}
		break;
		
		case ACCOUNT_BACKUP: {
			
			AccountBackupJobExecutionStatus accountBackupJobExecutionStatus = (AccountBackupJobExecutionStatus) AccountBackupJobExecutionStatus.constructExecutionStatus(executionStatusString);
			AccountBackupJobStatus accountBackupJobStatus = new AccountBackupJobStatus();
			accountBackupJobStatus.setBatchNumber(accountBackupJobExecutionStatus.getBatchNumber());
			accountBackupJobStatus.setAccountUnitId(accountBackupJobExecutionStatus.getAccountUnitId());
			accountBackupJobStatus.setContentType(accountBackupJobExecutionStatus.getContentType());
			accountBackupJobStatus.setAccountUnitType(accountBackupJobExecutionStatus.getAccountUnitType());
			accountBackupJobStatus.setAppStatus(accountBackupJobExecutionStatus.getAppStatus());
			splitJobStatus = accountBackupJobStatus;
			splitJobStatus.setBatchNumber(accountBackupJobExecutionStatus.getBatchNumber());
			splitJobStatus.setBatchLastComponentDetails(getBatchFetchDetails(accountBackupJobExecutionStatus));
		}
		break;
		
		case ACCOUNT_RESTORE: {

			AccountRestoreJobExecutionStatus accountRestoreJobExecutionStatus = (AccountRestoreJobExecutionStatus) AccountRestoreJobExecutionStatus.constructExecutionStatus(executionStatusString);
			AccountRestoreJobStatus accountRestoreJobStatus = new AccountRestoreJobStatus();
			accountRestoreJobStatus.setBatchNumber(accountRestoreJobExecutionStatus.getBatchNumber());
			accountRestoreJobStatus.setAccountUnitLinkName(accountRestoreJobExecutionStatus.getAccountUnitLinkName());
			accountRestoreJobStatus.setContentType(accountRestoreJobExecutionStatus.getContentType());
			accountRestoreJobStatus.setAccountUnitType(accountRestoreJobExecutionStatus.getAccountUnitType());
			accountRestoreJobStatus.setLastWriteDetails(accountRestoreJobExecutionStatus.getLastWriteDetails());
			accountRestoreJobStatus.setAppStatus(accountRestoreJobExecutionStatus.getAppStatus());
			splitJobStatus = accountRestoreJobStatus;
			splitJobStatus.setBatchNumber(accountRestoreJobExecutionStatus.getBatchNumber());
		}
		break;
		
		case ACCOUNT_DELETION: {

			AccountDeletionJobExecutionStatus accountDeletionJobExecutionStatus = (AccountDeletionJobExecutionStatus) AccountDeletionJobExecutionStatus.constructExecutionStatus(executionStatusString);
			AccountDeletionJobStatus accountDeletionJobStatus = new AccountDeletionJobStatus();
			accountDeletionJobStatus.setBatchNumber(accountDeletionJobExecutionStatus.getBatchNumber());
			accountDeletionJobStatus.setRelTableNames(accountDeletionJobExecutionStatus.getRelTableNames());
			accountDeletionJobStatus.setCompositeFieldDetails(accountDeletionJobExecutionStatus.getCompositeFieldDetails());
			accountDeletionJobStatus.setFormNames(accountDeletionJobExecutionStatus.getFormNames());
			splitJobStatus = accountDeletionJobStatus;
			splitJobStatus.setBatchNumber(accountDeletionJobExecutionStatus.getBatchNumber());
		}
		break;
		
		case FIELD_COMPUTATION: {
			
			FieldComputationJobExecutionStatus fieldComputationJobExecutionStatus = (FieldComputationJobExecutionStatus) FieldComputationJobExecutionStatus.constructExecutionStatus(executionStatusString);
			// Field computation uses the base SplitJobStatus, holding a batch number and a
			// FieldComputationLastBatchDetails with the last processed record link id. This is the
			// exact shape that constructSplitJobExecutionStatus casts back on write.
			splitJobStatus = new SplitJobStatus();
			splitJobStatus.setBatchNumber(fieldComputationJobExecutionStatus.getBatchNumber());
			FieldComputationLastBatchDetails fieldComputationLastBatchDetails = new FieldComputationLastBatchDetails();
			fieldComputationLastBatchDetails.setLastProcessedRecordLinkId(fieldComputationJobExecutionStatus.getLastProcessedRecordLinkId());
			splitJobStatus.setBatchLastComponentDetails(fieldComputationLastBatchDetails);
		
		}
		break;
		default: 
			throw new Exception("jobType not defined");
		}
		return splitJobStatus;
	}
	
	/**
	 * Inverse of fillBatchLastFetchDetails: copies the same eight cursor fields back into a new
	 * BatchFetchDetails. The result is never null, even when every field is null, so a status
	 * loaded this way always passes the non-null check in fillBatchLastFetchDetails on the next
	 * save.
	 */
	private static BatchFetchDetails getBatchFetchDetails(BRICJobExecutionStatus bricJobExecutionStatus) {
		
		BatchFetchDetails batchFetchDetails = new BatchFetchDetails();
		batchFetchDetails.setBackupComponent(bricJobExecutionStatus.getBackupComponent());
		batchFetchDetails.setRecordStoreId(bricJobExecutionStatus.getRecordStoreId());
		batchFetchDetails.setFieldId(bricJobExecutionStatus.getFieldId());
		batchFetchDetails.setLastFetchPrimaryPK(bricJobExecutionStatus.getLastFetchPrimaryPK());
		batchFetchDetails.setLastFetchSecondaryPK(bricJobExecutionStatus.getLastFetchSecondaryPK());
		batchFetchDetails.setLastFetchAddedTime(bricJobExecutionStatus.getLastFetchAddedTime());
		batchFetchDetails.setZcReportsDBConfigParams(bricJobExecutionStatus.getZcReportsDBConfigParams());
		batchFetchDetails.setCurrentContentTypeSize(bricJobExecutionStatus.getCurrentContentTypeSize());
		
		return batchFetchDetails;
	}
}
