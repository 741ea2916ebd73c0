/*
 * Loads and saves the database state of split jobs, which are backup, restore and account-deletion
 * work spread over repeated tasks. getSplitJob finds a job by its next task id. It joins the
 * shared Split_Job tables with the tables for the requested job type and builds the matching
 * SplitJob subclass. If the job has an eDiscovery row, it also attaches an eDiscovery request.
 * updateSplitJobStatus writes the job's progress back to Split_Job_Status and the per-type status
 * table, either inserting or updating. The string and JSON encodings it writes are the ones
 * getSplitJob parses on the next load. The remaining methods change STAGE or NEXT_TASK_ID, or
 * delete a job. After updateRepetitiveJobTask, getSplitJob must be called with the new task id to
 * find the job.
 */
package com.zoho.creator.dmo.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.accounts.ediscovery.agent.AbstractEDiscoveryHandler;
import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.util.CPAUtil;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * Util class having common methods for Split Job
 *
 */
public class SplitJobUtil {
	
	/**
	 * Returns an instance of specific SplitJob type @see {@link SplitJobEnums.JobType}
	 * @param taskId next task id of the split job
	 * @param jobType @see {@link SplitJobEnums.JobType}
	 * @return SplitJob
	 * @throws Exception
	 */
	public static SplitJob getSplitJob(Long taskId, SplitJobEnums.JobType jobType) throws Exception {
		
		// The method returns this null when no Split_Job row has the given NEXT_TASK_ID.
		SplitJob splitJob = null;
		// The eDiscovery request is resolved before the typed job is built, because the
		// ACCOUNT_RESTORE branch needs it to create an EdiscoveryStorageLocation.
		EDiscoveryRequest ediscoveryRequest = null;
		
		// Split_Job_Status and Repetitive_Split_Job are left joined, so a job that has never saved
		// progress, or is not repetitive, still loads.
		SelectQuery query = new SelectQueryImpl(new Table("Split_Job"));
		query.addJoin(new Join("Split_Job", "Split_Job_Status", new String[] {"JOB_ID"}, new String[] {"JOB_ID"}, Join.LEFT_JOIN));
		query.addJoin(new Join("Split_Job", "Repetitive_Split_Job", new String[] {"JOB_ID"}, new String[] {"JOB_ID"}, Join.LEFT_JOIN));
		
		// Each type's job table is inner joined. A task id whose job has no row in the requested
		// type's table yields an empty DataObject and a null result. The per-type status tables
		// hang off Split_Job_Status with left joins.
		switch (jobType) {
		
			case APP_BACKUP:
				query.addJoin(new Join("Split_Job", "App_Backup_Job", new String[] {"JOB_ID"}, new String[] {"JOB_ID"}, Join.INNER_JOIN));
				// Only APP_BACKUP, ACCOUNT_BACKUP and ACCOUNT_RESTORE join Split_Job_eDiscovery.
				// For the other types, no eDiscovery request is looked up from the query.
				query.addJoin(new Join("Split_Job", "Split_Job_eDiscovery", new String[] {"JOB_ID"}, new String[] {"JOB_ID"}, Join.LEFT_JOIN));
				query.addJoin(new Join("Split_Job_Status", "App_Backup_Job_Status", new String[] {"JOB_ID"}, new String[] {"JOB_ID"}, Join.LEFT_JOIN));
				break;
				
			case APP_RESTORE:
				query.addJoin(new Join("Split_Job", "App_Restore_Job", new String[] {"JOB_ID"}, new String[] {"JOB_ID"}, Join.INNER_JOIN));
				query.addJoin(new Join("Split_Job_Status", "App_Restore_Job_Status", new String[] {"JOB_ID"}, new String[] {"JOB_ID"}, Join.LEFT_JOIN));
				break;
				
			case ACCOUNT_BACKUP:
				query.addJoin(new Join("Split_Job", "Account_Backup_Job", new String[] {"JOB_ID"}, new String[] {"JOB_ID"}, Join.INNER_JOIN));
				query.addJoin(new Join("Split_Job", "Split_Job_eDiscovery", new String[] {"JOB_ID"}, new String[] {"JOB_ID"}, Join.LEFT_JOIN));
				query.addJoin(new Join("Split_Job_Status", "Account_Backup_Job_Status", new String[] {"JOB_ID"}, new String[] {"JOB_ID"}, Join.LEFT_JOIN));
				break;
				
			case ACCOUNT_RESTORE:
				query.addJoin(new Join("Split_Job", "Account_Restore_Job", new String[] {"JOB_ID"}, new String[] {"JOB_ID"}, Join.INNER_JOIN));
				query.addJoin(new Join("Split_Job", "Split_Job_eDiscovery", new String[] {"JOB_ID"}, new String[] {"JOB_ID"}, Join.LEFT_JOIN));
				query.addJoin(new Join("Split_Job_Status", "Account_Restore_Job_Status", new String[] {"JOB_ID"}, new String[] {"JOB_ID"}, Join.LEFT_JOIN));
				break;
				
			case ACCOUNT_DELETION:
				query.addJoin(new Join("Split_Job", "Account_Deletion_Job", new String[] {"JOB_ID"}, new String[] {"JOB_ID"}, Join.INNER_JOIN));
				query.addJoin(new Join("Split_Job_Status", "Account_Deletion_Job_Status", new String[] {"JOB_ID"}, new String[] {"JOB_ID"}, Join.LEFT_JOIN));
				break;
				
			default:
				throw new Exception("jobType not defined");				
		}
		
		// Selecting every column from every joined table lets the code below fetch each table's
		// row from the one DataObject by table name.
		query.addSelectColumn(new Column(null, "*"));
		// The lookup key is the scheduled task id rather than JOB_ID, so the caller only needs the
		// id of the task that is running.
		query.setCriteria(new Criteria(new Column("Split_Job", "NEXT_TASK_ID"), taskId, QueryConstants.EQUAL));
		DataObject dbData = DataAccess.get(query);
		
		if (!dbData.isEmpty()) {
			
			Row splitJobEDiscoveryRow = dbData.getRow("Split_Job_eDiscovery");
			
			if (Objects.nonNull(splitJobEDiscoveryRow)) {
				
				Long ediscoveryId = (Long) splitJobEDiscoveryRow.get("EDISCOVERY_JOB_ID");
				// The SERVICE integer is mapped to its enum through fromValue before the switch.
				AccountBackupRestoreEnums.Service service = AccountBackupRestoreEnums.Service.fromValue((Integer) splitJobEDiscoveryRow.get("SERVICE"));
				
				// CREATOR, BOOKINGS and KEPTO load an existing request by eDiscovery job id.
				// CONNECT builds a ZCEDiscoveryRequest from the fetched job details and the stored
				// CALLBACK_URL. Any other service leaves the request null, so none is attached.
				switch (service) {
					
					case CREATOR :
					case BOOKINGS :					
					case KEPTO : 
						ediscoveryRequest = AbstractEDiscoveryHandler.getRequestFromJobID((Long) splitJobEDiscoveryRow.get("EDISCOVERY_JOB_ID"));
						break;
					
					case CONNECT: 
						ediscoveryRequest = new ZCEDiscoveryRequest(ediscoveryId, BackupRestoreUtil.getEDiscoveryJobDetails(ediscoveryId, service.getServiceName()),(String) splitJobEDiscoveryRow.get("CALLBACK_URL"));
						break;
					
					default:
						break;
				}
			}
			
			// This row is null when the left join found no status, as on a job's first run. In
			// that case no typed status object is created, and the batch fields further down are
			// skipped.
			Row splitJobStatusRow = dbData.getRow("Split_Job_Status");
			
			switch (jobType) {
			
				case APP_BACKUP:
					
					AppBackupSplitJob appBackupSplitJob = new AppBackupSplitJob();
					Row appBackupJobRow = dbData.getRow("App_Backup_Job");
					
					appBackupSplitJob.setApplicationId((Long) appBackupJobRow.get("APPLICATION_ID"));
					// A single stored Integer is expanded into a set of content types by
					// getContentTypesSet.
					appBackupSplitJob.setContentTypes(AppBackupRestoreEnums.ContentType.getContentTypesSet((Integer) appBackupJobRow.get("CONTENT_TYPES")));
					appBackupSplitJob.setRetentionPeriod((Long) appBackupJobRow.get("RETENTION_PERIOD"));
					appBackupSplitJob.setVersion((Integer) appBackupJobRow.get("VERSION"));
					
					if (Objects.nonNull(splitJobStatusRow)) {
						
						// The per-type status row is read without a null check. This relies on
						// updateSplitJobStatus inserting it in the same update as the
						// Split_Job_Status row.
						Row appBackupJobStatusRow = dbData.getRow("App_Backup_Job_Status");
						AppBackupJobStatus appBackupJobStatus = new AppBackupJobStatus();
						appBackupJobStatus.setContentType(AppBackupRestoreEnums.ContentType.fromValue((Integer) appBackupJobStatusRow.get("CONTENT_TYPE")));
						appBackupSplitJob.setSplitJobStatus(appBackupJobStatus);
					}
					
					splitJob = appBackupSplitJob;
					
					break;
				
				case APP_RESTORE:					
					
					AppRestoreSplitJob appRestoreSplitJob = new AppRestoreSplitJob();
					Row appRestoreJobRow = dbData.getRow("App_Restore_Job");
					
					appRestoreSplitJob.setAppDisplayName((String) appRestoreJobRow.get("NEW_APP_NAME"));
					appRestoreSplitJob.setRestoreParams(AccountBackupRestoreEnums.RestoreParam.getRestoreParamsSet((Long) appRestoreJobRow.get("PARAMS")));
					appRestoreSplitJob.setFilePathPrefix((String) appRestoreJobRow.get("FILE_PATH_PREFIX"));
					// App restore stores no storage location. It is chosen by deployment: a new
					// StratusStorageLocation when not on-premise, otherwise the ZFS singleton.
					appRestoreSplitJob.setStorageLocation(!ZohoCreatorUtil.IS_ONPREMISE ? new StratusStorageLocation() : ZFSStorageLocation.getInstance());
					
					if (Objects.nonNull(splitJobStatusRow)) {
						
						Row appRestoreJobStatusRow = dbData.getRow("App_Restore_Job_Status");
						AppRestoreJobStatus appRestoreJobStatus = new AppRestoreJobStatus();
						appRestoreJobStatus.setAppId((Long) appRestoreJobStatusRow.get("NEW_APP_ID"));
						appRestoreJobStatus.setContentType(AppBackupRestoreEnums.ContentType.fromValue((Integer) appRestoreJobStatusRow.get("CONTENT_TYPE")));
						String lastWriteDetails = (String) appRestoreJobStatusRow.get("LAST_WRITE_DETAILS");
						// A null column gives null details instead of being parsed. The non-null
						// text is JSON written by updateSplitJobStatus through toJson.
						appRestoreJobStatus.setLastWriteDetails(Objects.nonNull(lastWriteDetails) ? new LastWriteDetails(lastWriteDetails) : null);
						appRestoreSplitJob.setSplitJobStatus(appRestoreJobStatus);
					}
					
					splitJob = appRestoreSplitJob;
					
					break;
					
				case ACCOUNT_BACKUP:
					
					AccountBackupSplitJob accountBackupSplitJob = new AccountBackupSplitJob();
					Row accountBackupJobRow = dbData.getRow("Account_Backup_Job");
					
					// APPLICATION_IDS is a comma-separated id string, turned into a list by
					// convertAppIdsToList.
					accountBackupSplitJob.setApplicationIds(convertAppIdsToList((String) accountBackupJobRow.get("APPLICATION_IDS")));
					accountBackupSplitJob.setContentTypes(AppBackupRestoreEnums.ContentType.getContentTypesSet((Integer) accountBackupJobRow.get("CONTENT_TYPES")));
					
					if (Objects.nonNull(splitJobStatusRow)) {
						
						AccountBackupJobStatus accountBackupJobStatus = new AccountBackupJobStatus();
						Row accountBackupJobStatusRow = dbData.getRow("Account_Backup_Job_Status");
						accountBackupJobStatus.setAccountUnitId((Long) accountBackupJobStatusRow.get("ACCOUNT_UNIT_ID"));
						accountBackupJobStatus.setContentType(AppBackupRestoreEnums.ContentType.fromValue((Integer) accountBackupJobStatusRow.get("CONTENT_TYPE")));
						accountBackupJobStatus.setAccountUnitType(AccountBackupRestoreEnums.AccountUnitType.fromValue((Integer) accountBackupJobStatusRow.get("ACCOUNT_UNIT_TYPE")));
						accountBackupSplitJob.setSplitJobStatus(accountBackupJobStatus);
						
					}
					
					splitJob = accountBackupSplitJob;
					
					break;
				
				case ACCOUNT_RESTORE:				
					
					AccountRestoreSplitJob accountRestoreSplitJob = new AccountRestoreSplitJob();
					Row accountRestoreRow = dbData.getRow("Account_Restore_Job");
					
					accountRestoreSplitJob.setRestoreParams(AccountBackupRestoreEnums.RestoreParam.getRestoreParamsSet((Long) accountRestoreRow.get("PARAMS")));
					
					AppBackupRestoreEnums.StorageLocation storageLocation = AppBackupRestoreEnums.StorageLocation.fromValue((Integer) accountRestoreRow.get("STORAGE_LOCATION"));
					// An EDISCOVERY location wraps the request resolved above, which is null when
					// the job has no eDiscovery row or its service matched no case. Every other
					// location value is resolved by BackupRestoreUtil.getStorageLocation.
					accountRestoreSplitJob.setStorageLocation(storageLocation.equals(AppBackupRestoreEnums.StorageLocation.EDISCOVERY) ? new EdiscoveryStorageLocation(ediscoveryRequest) : BackupRestoreUtil.getStorageLocation(storageLocation));
					// A "/" is appended to the stored prefix, so "acct/42" becomes "acct/42/".
					accountRestoreSplitJob.setAcctFilePathPrefix(CPAUtil.concatenate(new String[] {(String) accountRestoreRow.get("FILE_PATH_PREFIX"), "/"}));
					
					if (Objects.nonNull(splitJobStatusRow)) {
						
						Row accountRestoreJobStatusRow = dbData.getRow("Account_Restore_Job_Status");
						AccountRestoreJobStatus accountRestoreJobStatus = new AccountRestoreJobStatus();
						accountRestoreJobStatus.setAccountUnitId((Long) accountRestoreJobStatusRow.get("ACCOUNT_UNIT_ID"));
						accountRestoreJobStatus.setContentType(AppBackupRestoreEnums.ContentType.fromValue((Integer) accountRestoreJobStatusRow.get("CONTENT_TYPE")));
						accountRestoreJobStatus.setAccountUnitType(AccountBackupRestoreEnums.AccountUnitType.fromValue((Integer) accountRestoreJobStatusRow.get("ACCOUNT_UNIT_TYPE")));
						String lastWriteDetails = (String) accountRestoreJobStatusRow.get("LAST_WRITE_DETAILS");
						accountRestoreJobStatus.setLastWriteDetails(Objects.nonNull(lastWriteDetails) ? new LastWriteDetails(lastWriteDetails) : null);
						accountRestoreSplitJob.setSplitJobStatus(accountRestoreJobStatus);
						
					}
					
					splitJob = accountRestoreSplitJob;		
					break;
					
				
				case ACCOUNT_DELETION:
					
					AccountDeletionSplitJob accountDeletionSplitJob = new AccountDeletionSplitJob();
					Row accountDeletionJobRow = dbData.getRow("Account_Deletion_Job");
					
					// ORDERED_APP_IDS uses the same comma-separated encoding as APPLICATION_IDS,
					// and NEXT_APP_ID becomes the current app.
					accountDeletionSplitJob.setOrderedAppIds(convertAppIdsToList((String) accountDeletionJobRow.get("ORDERED_APP_IDS")));
					accountDeletionSplitJob.setCurrentAppId((Long) accountDeletionJobRow.get("NEXT_APP_ID"));
					
					if (Objects.nonNull(splitJobStatusRow)) {
						
						AccountDeletionJobStatus accountDeletionJobStatus = new AccountDeletionJobStatus();
						Row accountDeletionJobStatusRow = dbData.getRow("Account_Deletion_Job_Status");
						// The separators match the joins in updateSplitJobStatus: ',' for table
						// names and form names, '#' for composite field details. For example,
						// "T1,T2" is read back as {T1, T2}.
						accountDeletionJobStatus.setRelTableNames(AccountDeletionUtil.parseStringAsSet((String) accountDeletionJobStatusRow.get("REL_TABLE_NAMES"), ','));
						accountDeletionJobStatus.setCompositeFieldDetails(AccountDeletionUtil.parseStringAsList((String) accountDeletionJobStatusRow.get("COMPOSITE_FIELD_DETAILS"), '#'));
						accountDeletionJobStatus.setFormNames(AccountDeletionUtil.parseStringAsSet((String) accountDeletionJobStatusRow.get("FORM_NAMES"), ','));
						accountDeletionSplitJob.setSplitJobStatus(accountDeletionJobStatus);
					}
					
					splitJob = accountDeletionSplitJob;
					
					break;
				
				default :
					throw new Exception("jobType not defined");
			}
			
			if (Objects.nonNull(ediscoveryRequest)) {
				splitJob.setEDiscoveryRequest(ediscoveryRequest);
			}
			
			// The shared Split_Job columns are set only after the switch, because the concrete
			// subclass has to exist before these setters can be called on it.
			Row splitJobRow = dbData.getRow("Split_Job");
			
			splitJob.setJobId((Long) splitJobRow.get("JOB_ID"));
			splitJob.setJobType(SplitJobEnums.JobType.fromValue((Integer) splitJobRow.get("TYPE")));
			splitJob.setJobStage(SplitJobEnums.JobStage.fromValue((Integer) splitJobRow.get("STAGE")));
			splitJob.setAddedTime((Long) splitJobRow.get("ADDED_DATETIME"));
			splitJob.setModifiedTime((Long) splitJobRow.get("MODIFIED_DATETIME"));
			splitJob.setAddedUser((Long) splitJobRow.get("ADDED_USER"));
			
			Row repetitiveSplitJobRow = dbData.getRow("Repetitive_Split_Job");
			
			// A row in Repetitive_Split_Job is what marks the job as repetitive. Its FIRST_TASK_ID
			// is kept on the job.
			if (Objects.nonNull(repetitiveSplitJobRow)){
				
				splitJob.setRepetitiveJob(true);
				splitJob.setFirstTaskId((Long) repetitiveSplitJobRow.get("FIRST_TASK_ID"));
			}
			
			// Every case above sets a status object whenever splitJobStatusRow is non-null, so
			// getSplitJobStatus() is non-null here. The batch fields are shared and are set on
			// that object.
			if (Objects.nonNull(splitJobStatusRow)) {
				
				splitJob.getSplitJobStatus().setBatchNumber((Integer) splitJobStatusRow.get("BATCH_NUMBER"));
				String batchFetchDetails = (String) splitJobStatusRow.get("BATCH_LAST_COMPONENT_DETAILS");
				// BATCH_LAST_COMPONENT_DETAILS holds the JSON written from getAsJson. A null
				// column gives null details.
				splitJob.getSplitJobStatus().setBatchFetchDetails(Objects.nonNull(batchFetchDetails) ? new BatchFetchDetails(batchFetchDetails) : null);
			}
		}
		
		return (SplitJob) splitJob;
	}
	
	/**
	 * Updates Split Job status based on the job type
	 * @param splitJob
	 * @throws Exception
	 */
	public static void updateSplitJobStatus(SplitJob splitJob) throws Exception {
		
		// The status is dereferenced on both the insert and update paths, so callers must set it,
		// along with the job type and job id, before calling.
		SplitJobStatus splitJobStatus = splitJob.getSplitJobStatus();
		// The per-type status table is inner joined. Either both the shared and the type-specific
		// status rows come back together, or none do.
		SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Split_Job_Status"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		
		switch (splitJob.getJobType()) {
			
			case APP_BACKUP:
				selectQuery.addJoin(new Join("Split_Job_Status", "App_Backup_Job_Status",new String[] {"JOB_ID"},new String[] {"JOB_ID"}, Join.INNER_JOIN));
				break;
				
			case APP_RESTORE:
				selectQuery.addJoin(new Join("Split_Job_Status", "App_Restore_Job_Status",new String[] {"JOB_ID"},new String[] {"JOB_ID"}, Join.INNER_JOIN));
				break;
				
			case ACCOUNT_BACKUP:
				selectQuery.addJoin(new Join("Split_Job_Status", "Account_Backup_Job_Status",new String[] {"JOB_ID"},new String[] {"JOB_ID"}, Join.INNER_JOIN));
				break;
				
			case ACCOUNT_RESTORE:
				selectQuery.addJoin(new Join("Split_Job_Status", "Account_Restore_Job_Status",new String[] {"JOB_ID"},new String[] {"JOB_ID"}, Join.INNER_JOIN));
				break;
				
			case ACCOUNT_DELETION:
				selectQuery.addJoin(new Join("Split_Job_Status", "Account_Deletion_Job_Status",new String[] {"JOB_ID"},new String[] {"JOB_ID"}, Join.INNER_JOIN));
				break;
				
			default:
				throw new Exception("jobType not defined");
		}
		
		// Selection is by JOB_ID, the same id that the insert path writes into both new rows.
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Split_Job_Status", "JOB_ID"), splitJob.getJobId(), QueryConstants.EQUAL));
		
		DataObject dataObject = CreatorDataAccess.getDBAccess().getDataObject(selectQuery);
		Row jobStatus = dataObject.getRow("Split_Job_Status");

		// When no status exists yet, both the shared and per-type rows are added to the same
		// DataObject, so the final update writes them together. Otherwise the loaded rows are
		// changed in place.
		if (Objects.isNull(jobStatus)) {
			
			jobStatus = new Row("Split_Job_Status");		
			jobStatus.set("JOB_ID", splitJob.getJobId());
			jobStatus.set("BATCH_NUMBER", splitJobStatus.getBatchNumber());
			
			if (Objects.nonNull(splitJobStatus.getBatchFetchDetails())) {
				// Batch fetch details are stored as the JSON text of getAsJson, which getSplitJob
				// turns back into a BatchFetchDetails.
				jobStatus.set("BATCH_LAST_COMPONENT_DETAILS", splitJobStatus.getBatchFetchDetails().getAsJson().toString());
			}
			
			dataObject.addRow(jobStatus);
			
			// LAST_WRITE_DETAILS is set, on insert and on update, only when the status carries
			// a value.
			switch (splitJob.getJobType()) {
				
				case APP_BACKUP:
					
					Row appBackupJobStatusRow = new Row("App_Backup_Job_Status");
					appBackupJobStatusRow.set("JOB_ID", splitJob.getJobId());			
					
					// Enums are stored as their integer getValue(). getSplitJob converts them back
					// with fromValue, so both sides must use the same enum values.
					appBackupJobStatusRow.set("CONTENT_TYPE", ((AppBackupJobStatus)splitJobStatus).getContentType().getValue());
					dataObject.addRow(appBackupJobStatusRow);
					
					break;
					
				case APP_RESTORE:
					Row appRestoreJobStatusRow = new Row("App_Restore_Job_Status");
					appRestoreJobStatusRow.set("JOB_ID", splitJob.getJobId());
					// NEW_APP_ID records the id of the app being restored into. getSplitJob reads
					// it back into the status's app id.
					appRestoreJobStatusRow.set("NEW_APP_ID", ((AppRestoreJobStatus)splitJobStatus).getAppId());
					if (((AppRestoreJobStatus)splitJobStatus).getLastWriteDetails() != null) {
						appRestoreJobStatusRow.set("LAST_WRITE_DETAILS", ((AppRestoreJobStatus)splitJobStatus).getLastWriteDetails().toJson().toString());
					}
					
					appRestoreJobStatusRow.set("CONTENT_TYPE", ((AppRestoreJobStatus)splitJobStatus).getContentType().getValue());
					dataObject.addRow(appRestoreJobStatusRow);
					
					break;
				
				case ACCOUNT_BACKUP:
					
					Row accBackupJobStatusRow = new Row("Account_Backup_Job_Status");
					accBackupJobStatusRow.set("JOB_ID", splitJob.getJobId());
					
					accBackupJobStatusRow.set("ACCOUNT_UNIT_ID", ((AccountBackupJobStatus)splitJobStatus).getAccountUnitId());
					accBackupJobStatusRow.set("ACCOUNT_UNIT_TYPE", ((AccountBackupJobStatus)splitJobStatus).getAccountUnitType().getValue());
					accBackupJobStatusRow.set("CONTENT_TYPE", ((AccountBackupJobStatus)splitJobStatus).getContentType().getValue());
					dataObject.addRow(accBackupJobStatusRow);
					break;
					
				case ACCOUNT_RESTORE:
					
					Row accRestoreJobStatusRow = new Row("Account_Restore_Job_Status");
					accRestoreJobStatusRow.set("JOB_ID", splitJob.getJobId());
					if (((AccountRestoreJobStatus)splitJobStatus).getLastWriteDetails() != null) {
						accRestoreJobStatusRow.set("LAST_WRITE_DETAILS", ((AccountRestoreJobStatus)splitJobStatus).getLastWriteDetails().toJson().toString());
					}
					
					accRestoreJobStatusRow.set("ACCOUNT_UNIT_ID", ((AccountRestoreJobStatus)splitJobStatus).getAccountUnitId());
					accRestoreJobStatusRow.set("ACCOUNT_UNIT_TYPE", ((AccountRestoreJobStatus)splitJobStatus).getAccountUnitType().getValue());
					accRestoreJobStatusRow.set("CONTENT_TYPE", ((AccountRestoreJobStatus)splitJobStatus).getContentType().getValue());
					dataObject.addRow(accRestoreJobStatusRow);
					break;
					
				case ACCOUNT_DELETION:
					
					Row accDeletionJobStatusRow = new Row("Account_Deletion_Job_Status");
					accDeletionJobStatusRow.set("JOB_ID", splitJob.getJobId());
					
					// APP_ID comes from the job's current app id, not from the status object, so
					// the job must be an AccountDeletionSplitJob.
					accDeletionJobStatusRow.set("APP_ID", ((AccountDeletionSplitJob)splitJob).getCurrentAppId());
					// StringUtils.join turns {A, B} into "A,B", which getSplitJob splits on ','.
					// Composite field details use "#" so they can contain commas.
					accDeletionJobStatusRow.set("REL_TABLE_NAMES", StringUtils.join(((AccountDeletionJobStatus)splitJobStatus).getRelTableNames(), ","));
					accDeletionJobStatusRow.set("COMPOSITE_FIELD_DETAILS", StringUtils.join(((AccountDeletionJobStatus)splitJobStatus).getCompositeFieldDetails(), "#"));
					accDeletionJobStatusRow.set("FORM_NAMES", StringUtils.join(((AccountDeletionJobStatus)splitJobStatus).getFormNames(), ","));
					dataObject.addRow(accDeletionJobStatusRow);
					
					break;
			}
		}
		else {
			// On update the batch number is always overwritten. BATCH_LAST_COMPONENT_DETAILS is
			// overwritten only when non-null, so a null keeps the value stored earlier.
			jobStatus.set("BATCH_NUMBER", splitJobStatus.getBatchNumber());
			
			if (Objects.nonNull(splitJobStatus.getBatchFetchDetails())) {
				jobStatus.set("BATCH_LAST_COMPONENT_DETAILS", splitJobStatus.getBatchFetchDetails().getAsJson().toString());
			}
			
			dataObject.updateRow(jobStatus);
			
			switch (splitJob.getJobType()) {
				
				case APP_BACKUP:
							
					// The row was loaded by the inner join in the select above, so it exists
					// whenever the shared status row exists.
					Row appBackupJobStatusRow = dataObject.getRow("App_Backup_Job_Status");
					appBackupJobStatusRow.set("CONTENT_TYPE", ((AppBackupJobStatus)splitJobStatus).getContentType().getValue());
					dataObject.updateRow(appBackupJobStatusRow);
					break;
					
				case APP_RESTORE:
							
					Row appRestoreJobStatusRow = dataObject.getRow("App_Restore_Job_Status");
					appRestoreJobStatusRow.set("CONTENT_TYPE", ((AppRestoreJobStatus)splitJobStatus).getContentType().getValue());
					dataObject.updateRow(appRestoreJobStatusRow);
					
					if (((AppRestoreJobStatus)splitJobStatus).getLastWriteDetails() != null) {
						appRestoreJobStatusRow.set("LAST_WRITE_DETAILS", ((AppRestoreJobStatus)splitJobStatus).getLastWriteDetails().toJson().toString());
					}
					
					dataObject.updateRow(appRestoreJobStatusRow);
					break;
				
				case ACCOUNT_BACKUP:
							
					Row accBackupJobStatusRow = dataObject.getRow("Account_Backup_Job_Status");
					accBackupJobStatusRow.set("ACCOUNT_UNIT_ID", ((AccountBackupJobStatus)splitJobStatus).getAccountUnitId());
					accBackupJobStatusRow.set("ACCOUNT_UNIT_TYPE", ((AccountBackupJobStatus)splitJobStatus).getAccountUnitType().getValue());
					accBackupJobStatusRow.set("CONTENT_TYPE", ((AccountBackupJobStatus)splitJobStatus).getContentType().getValue());
					dataObject.updateRow(accBackupJobStatusRow);
					break;
					
				case ACCOUNT_RESTORE:
					
					// Account unit id, unit type and content type are overwritten on every save,
					// so the status must carry all three.
					Row accRestoreJobStatusRow = dataObject.getRow("Account_Restore_Job_Status");
					accRestoreJobStatusRow.set("ACCOUNT_UNIT_ID", ((AccountRestoreJobStatus)splitJobStatus).getAccountUnitId());
					accRestoreJobStatusRow.set("ACCOUNT_UNIT_TYPE", ((AccountRestoreJobStatus)splitJobStatus).getAccountUnitType().getValue());
					accRestoreJobStatusRow.set("CONTENT_TYPE", ((AccountRestoreJobStatus)splitJobStatus).getContentType().getValue());
							
					if (((AccountRestoreJobStatus)splitJobStatus).getLastWriteDetails() != null) {
						accRestoreJobStatusRow.set("LAST_WRITE_DETAILS", ((AccountRestoreJobStatus)splitJobStatus).getLastWriteDetails().toJson().toString());
					}
					
					dataObject.updateRow(accRestoreJobStatusRow);
					break;
					
				case ACCOUNT_DELETION:
					
					Row accDeletionJobStatusRow = dataObject.getRow("Account_Deletion_Job_Status");
					// The current app id and the joined name lists replace the stored ones each
					// time, using the same separators as on insert.
					accDeletionJobStatusRow.set("APP_ID", ((AccountDeletionSplitJob)splitJob).getCurrentAppId());
					accDeletionJobStatusRow.set("REL_TABLE_NAMES", StringUtils.join(((AccountDeletionJobStatus)splitJobStatus).getRelTableNames(), ","));
					accDeletionJobStatusRow.set("COMPOSITE_FIELD_DETAILS", StringUtils.join(((AccountDeletionJobStatus)splitJobStatus).getCompositeFieldDetails(), "#"));
					accDeletionJobStatusRow.set("FORM_NAMES", StringUtils.join(((AccountDeletionJobStatus)splitJobStatus).getFormNames(), ","));
					dataObject.updateRow(accDeletionJobStatusRow);
					break;
			}
		}
		
		// A single update persists every row added or changed above, for both the insert and
		// update paths.
		DataAccess.update(dataObject);
	}
	
	/**
	 * Updates job stage for the given job id with the corresponding value.
	 * @param jobId
	 * @param jobStage
	 * @throws Exception
	 */
	public static void updateJobStage(Long jobId, SplitJobEnums.JobStage jobStage) throws Exception {
		
		// STAGE is written directly with an update query, without loading the job first.
		UpdateQuery query = new UpdateQueryImpl("Split_Job");
		query.setCriteria(ZCCriteria.get(Column.getColumn("Split_Job", "JOB_ID"), jobId, QueryConstants.EQUAL));
		query.setUpdateColumn("STAGE", jobStage.getValue());
		DataAccess.update(query);
	}
	
	/**
	 * Updates task Id for the given job id with the provided task Id
	 * @param jobId
	 * @param taskId
	 * @throws Exception
	 */
	public static void updateRepetitiveJobTask(Long jobId, Long taskId) throws Exception {
		
		// NEXT_TASK_ID is the key getSplitJob searches by. After this call, the job is found only
		// through the new task id.
		UpdateQuery query = new UpdateQueryImpl("Split_Job");
		query.setCriteria(ZCCriteria.get(Column.getColumn("Split_Job", "JOB_ID"), jobId, QueryConstants.EQUAL));
		query.setUpdateColumn("NEXT_TASK_ID", taskId);
		DataAccess.update(query);
	}
	
	/**
	 * Deletes row from Split Job table
	 * @param jobId
	 * @throws Exception
	 */
	public static void deleteSplitJob(Long jobId) throws Exception {
		
		// The delete criteria match Split_Job rows by JOB_ID.
		Criteria cc = ZCCriteria.get(new Column("Split_Job", "JOB_ID"), jobId, QueryConstants.EQUAL);
		AppCreatorUtil.getPersistence().delete(cc);
	}

	/**
	 * Parses a comma-separated id string. StringUtils.split skips empty tokens, so "101,,202"
	 * gives [101, 202]. The string must be non-null, because split returns null for null and the
	 * loop would then fail. A token that is not a plain number, including one with spaces, makes
	 * parseLong throw NumberFormatException.
	 */
	private static List<Long> convertAppIdsToList(String appIdsString) {
		List<Long> appIdList = new ArrayList<Long>();
		
		for (String appId : StringUtils.split(appIdsString, ',')) {
			appIdList.add(Long.parseLong(appId));
		}
		return appIdList;
	}
}
