/*
 * Stores and loads split jobs, which are jobs tracked across tasks by a Split_Job row plus a table
 * for each job type and optional status, repetition and eDiscovery rows. getSplitJob builds a join
 * for the given job type, finds the job whose NEXT_TASK_ID equals the task id, and maps the rows
 * into the matching SplitJob subclass with its status. updateSplitJobStatus writes that in-memory
 * status back, inserting the status rows the first time and updating them after that.
 * updateJobStage and deleteSplitJob act on Split_Job by JOB_ID. The ',' and '#' separated strings
 * written by updateSplitJobStatus are the ones getSplitJob splits back into lists.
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
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.dmo.backup.AccountBackupJobStatus;
import com.zoho.creator.dmo.backup.AccountBackupSplitJob;
import com.zoho.creator.dmo.backup.AppBackupJobStatus;
import com.zoho.creator.dmo.backup.AppBackupSplitJob;
import com.zoho.creator.dmo.backup.BatchFetchDetails;
import com.zoho.creator.dmo.delete.AccountDeletionJobStatus;
import com.zoho.creator.dmo.delete.AccountDeletionSplitJob;
import com.zoho.creator.dmo.ediscovery.CreatorEdiscoveryHandler;
import com.zoho.creator.dmo.job.SplitJob;
import com.zoho.creator.dmo.job.SplitJobEnums;
import com.zoho.creator.dmo.job.SplitJobStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

public class SplitJobUtil {

	private static final Logger LOGGER = Logger.getLogger(SplitJobUtil.class.getName());

	/**
	 * Sets only the STAGE column, to the enum's stored integer value, on the Split_Job row whose
	 * JOB_ID equals jobId; no other column or table is touched.
	 */
	public static void updateJobStage(Long jobId, SplitJobEnums.JobStage jobStage) throws Exception {

		UpdateQuery updateQuery = new UpdateQueryImpl("Split_Job");
		updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("Split_Job", "JOB_ID"), jobId, 0));

		updateQuery.setUpdateColumn("STAGE", jobStage.getValue());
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
	 * Returns null when no Split_Job row has NEXT_TASK_ID equal to taskId. Split_Job_Status and
	 * Repetitive_Split_Job are left-joined, so a job with no saved status and no repetition still
	 * matches. The type table is inner-joined, so a job with no row there is not found.
	 */
	public static SplitJob getSplitJob(Long taskId, SplitJobEnums.JobType jobType) throws Exception {

		SplitJob splitJob = null;
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Split_Job"));

		selectQuery.addJoin(new Join("Split_Job", "Split_Job_Status", new String[] { "JOB_ID" }, new String[] { "JOB_ID" }, Join.LEFT_JOIN));
		selectQuery.addJoin(new Join("Split_Job", "Repetitive_Split_Job", new String[] { "JOB_ID" }, new String[] { "JOB_ID" }, Join.LEFT_JOIN));

		// An unknown type throws here, before any query runs. Only ACCOUNT_BACKUP joins
		// Split_Job_eDiscovery, so only account backup jobs can pick up an eDiscovery request.
		switch (jobType) {
		case ACCOUNT_BACKUP:
			selectQuery.addJoin(new Join("Split_Job", "Account_Backup_Job", new String[] { "JOB_ID" }, new String[] { "JOB_ID" }, Join.INNER_JOIN));
			selectQuery.addJoin(new Join("Split_Job", "Split_Job_eDiscovery", new String[] { "JOB_ID" }, new String[] { "JOB_ID" }, Join.LEFT_JOIN));
			selectQuery.addJoin(new Join("Split_Job_Status", "Account_Backup_Job_Status", new String[] { "JOB_ID" }, new String[] { "JOB_ID" }, Join.LEFT_JOIN));

			break;
		case APP_BACKUP:
			selectQuery.addJoin(new Join("Split_Job", "App_Backup_Job", new String[] { "JOB_ID" }, new String[] { "JOB_ID" }, Join.INNER_JOIN));
			selectQuery.addJoin(new Join("Split_Job_Status", "App_Backup_Job_Status", new String[] { "JOB_ID" }, new String[] { "JOB_ID" }, Join.LEFT_JOIN));
			break;
		case ACCOUNT_DELETION:
			selectQuery.addJoin(new Join("Split_Job", "Account_Deletion_Job", new String[] { "JOB_ID" }, new String[] { "JOB_ID" }, Join.INNER_JOIN));
			selectQuery.addJoin(new Join("Split_Job_Status", "Account_Deletion_Job_Status", new String[] { "JOB_ID" }, new String[] { "JOB_ID" }, Join.LEFT_JOIN));
			break;
		default:
			throw new Exception("jobType not defined");
		}

		// Selects every column of every joined table, so each table's row can be read from the
		// single DataObject below.
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.setCriteria(new Criteria(new Column("Split_Job", "NEXT_TASK_ID"), taskId, 0));

		DataObject dataObject = DataAccess.get(selectQuery);
		if (!dataObject.isEmpty()) {
			// A non-null status row means updateSplitJobStatus has already saved this job. Each
			// branch then reads its type status row without a null check, because that method
			// writes both rows together.
			Row row = dataObject.getRow("Split_Job_Status");
			switch (jobType) {
			case ACCOUNT_BACKUP:
				AccountBackupSplitJob accBackupSplitJob = new AccountBackupSplitJob();
				Row accBackupSplitJobRow = dataObject.getRow("Account_Backup_Job");
				// APPLICATION_IDS holds comma-separated ids; for example "12,34" becomes [12, 34].
				accBackupSplitJob.setApplicationIds(convertAppIdsToList((String) accBackupSplitJobRow.get("APPLICATION_IDS")));
				if (Objects.nonNull(row)) {
					AccountBackupJobStatus accountBackupJobStatus = new AccountBackupJobStatus();
					Row accBackupJobStatusRow = dataObject.getRow("Account_Backup_Job_Status");
					accountBackupJobStatus.setAccountUnitId((Long) accBackupJobStatusRow.get("ACCOUNT_UNIT_ID"));
					accountBackupJobStatus.setContentType(AppBackupRestoreEnums.ContentType.fromValue((Integer) accBackupJobStatusRow.get("CONTENT_TYPE")));
					accountBackupJobStatus.setAccountUnitType(AccountBackupRestoreEnums.AccountUnitType.fromValue((Integer) accBackupJobStatusRow.get("ACCOUNT_UNIT_TYPE")));
					accBackupSplitJob.setSplitJobStatus(accountBackupJobStatus);
				}
				splitJob = accBackupSplitJob;
				break;
			case APP_BACKUP:
				AppBackupSplitJob appBackupSplitJob = new AppBackupSplitJob();
				Row appBackupSplitJobRow = dataObject.getRow("App_Backup_Job");
				appBackupSplitJob.setApplicationId((Long) appBackupSplitJobRow.get("APPLICATION_ID"));
				appBackupSplitJob.setContentTypes(AppBackupRestoreEnums.ContentType.getContentTypesSet((Integer) appBackupSplitJobRow.get("CONTENT_TYPES")));
				appBackupSplitJob.setRetentionPeriod((Long) appBackupSplitJobRow.get("RETENTION_PERIOD"));
				appBackupSplitJob.setVersion((Integer) appBackupSplitJobRow.get("VERSION"));
				if (Objects.nonNull(row)) {
					Row appBackupJobStatusRow = dataObject.getRow("App_Backup_Job_Status");
					AppBackupJobStatus appBackupJobStatus = new AppBackupJobStatus();
					appBackupJobStatus.setContentType(AppBackupRestoreEnums.ContentType.fromValue((Integer) appBackupJobStatusRow.get("CONTENT_TYPE")));
					appBackupSplitJob.setSplitJobStatus(appBackupJobStatus);
				}
				splitJob = appBackupSplitJob;
				break;
			case ACCOUNT_DELETION:
				AccountDeletionSplitJob accDelSplitJob = new AccountDeletionSplitJob();
				Row accDelSplitJobRow = dataObject.getRow("Account_Deletion_Job");
				// ORDERED_APP_IDS uses the same comma format, and NEXT_APP_ID becomes the current
				// app id that updateSplitJobStatus stores as the status APP_ID.
				accDelSplitJob.setOrderedAppIds(convertAppIdsToList((String) accDelSplitJobRow.get("ORDERED_APP_IDS")));
				accDelSplitJob.setCurrentAppId((Long) accDelSplitJobRow.get("NEXT_APP_ID"));
				if (Objects.nonNull(row)) {
					AccountDeletionJobStatus accDelJobStatus = new AccountDeletionJobStatus();
					Row accDelJobStatusRow = dataObject.getRow("Account_Deletion_Job_Status");
					// REL_TABLE_NAMES and FORM_NAMES are split on ',' and COMPOSITE_FIELD_DETAILS
					// on '#', the same separators updateSplitJobStatus joins them with.
					accDelJobStatus.setRelTableNames(AccountDeletionUtil.convertStringToList((String) accDelJobStatusRow.get("REL_TABLE_NAMES"), ','));
					accDelJobStatus
							.setCompositeFieldDetails(AccountDeletionUtil.convertStringToList((String) accDelJobStatusRow.get("COMPOSITE_FIELD_DETAILS"), '#'));
					accDelJobStatus.setFormNames(AccountDeletionUtil.convertStringToList((String) accDelJobStatusRow.get("FORM_NAMES"), ','));
					accDelSplitJob.setSplitJobStatus(accDelJobStatus);
				}
				splitJob = accDelSplitJob;
				break;
			default:
				throw new Exception("jobType not defined");
			}
			// The common fields are filled after the switch, which is why every branch must assign
			// splitJob.
			Row jobRow = dataObject.getRow("Split_Job");
			splitJob.setJobId((Long) jobRow.get("JOB_ID"));
			splitJob.setJobType(SplitJobEnums.JobType.fromValue((Integer) jobRow.get("TYPE")));
			splitJob.setJobStage(SplitJobEnums.JobStage.fromValue((Integer) jobRow.get("STAGE")));
			splitJob.setAddedTime((Long) jobRow.get("ADDED_DATETIME"));
			splitJob.setModifiedTime((Long) jobRow.get("MODIFIED_DATETIME"));
			splitJob.setAddedUser((Long) jobRow.get("ADDED_USER"));

			// This row can only be present for ACCOUNT_BACKUP jobs, since only that case joins the
			// eDiscovery table.
			Row eDiscoveryRow = dataObject.getRow("Split_Job_eDiscovery");
			if (Objects.nonNull(eDiscoveryRow)) {
				splitJob.setEDiscoveryRequest(CreatorEdiscoveryHandler.getRequestFromJobID((Long) eDiscoveryRow.get("EDISCOVERY_JOB_ID")));
			}

			// A repetition row alone marks the job as repetitive and supplies its first task id;
			// without one these fields keep the SplitJob defaults.
			Row repetetiveJobRow = dataObject.getRow("Repetitive_Split_Job");
			if (Objects.nonNull(repetetiveJobRow)) {
				splitJob.setRepetitiveJob(true);
				splitJob.setFirstTaskId((Long) repetetiveJobRow.get("FIRST_TASK_ID"));
			}
			// The batch fields go on the status object the switch attached, which exists exactly
			// when a status row was found.
			if (Objects.nonNull(row)) {
				splitJob.getSplitJobStatus().setBatchNumber((Integer) row.get("BATCH_NUMBER"));
				splitJob.getSplitJobStatus().setBatchFetchDetails(new BatchFetchDetails((String) row.get("BATCH_LAST_COMPONENT_DETAILS")));
			}
		}
		return splitJob;
	}

	/**
	 * StringUtils.split drops empty tokens, so "1,,2" gives [1, 2] and an empty string gives an
	 * empty list. A token that is not a number throws NumberFormatException.
	 */
	private static List<Long> convertAppIdsToList(String appIdsString) {

		List<Long> appIdList = new ArrayList<Long>();
		for (String appIdString : StringUtils.split(appIdsString, ',')) {
			appIdList.add(Long.parseLong(appIdString));
		}
		return appIdList;
	}

	/**
	 * The caller must set a status object of the subclass that fits the job type, or the casts
	 * below throw ClassCastException. ACCOUNT_DELETION jobs must also be AccountDeletionSplitJob
	 * instances. The type status table is inner-joined, so a job counts as saved only if both
	 * status rows exist.
	 */
	public static void updateSplitJobStatus(SplitJob splitJob) throws Exception {
		SplitJobStatus splitJobStatus = splitJob.getSplitJobStatus();
		SelectQueryImpl selectQueryImpl = new SelectQueryImpl(new Table("Split_Job_Status"));
		selectQueryImpl.addSelectColumn(new Column(null, "*"));
		switch (splitJob.getJobType()) {
		case ACCOUNT_BACKUP:
			selectQueryImpl.addJoin(new Join("Split_Job_Status", "Account_Backup_Job_Status", new String[] { "JOB_ID" }, new String[] { "JOB_ID" }, Join.INNER_JOIN));
			break;
		case APP_BACKUP:
			selectQueryImpl.addJoin(new Join("Split_Job_Status", "App_Backup_Job_Status", new String[] { "JOB_ID" }, new String[] { "JOB_ID" }, Join.INNER_JOIN));
			break;
		case ACCOUNT_DELETION:
			selectQueryImpl.addJoin(new Join("Split_Job_Status", "Account_Deletion_Job_Status", new String[] { "JOB_ID" }, new String[] { "JOB_ID" }, Join.INNER_JOIN));
			break;
		default:
			throw new Exception("jobType not defined");
		}
		selectQueryImpl.setCriteria(ZCCriteria.get(Column.getColumn("Split_Job_Status", "JOB_ID"), splitJob.getJobId(), 0));
		DataObject dataObj = CreatorDataAccess.getDBAccess().getDataObject(selectQueryImpl);
		// No status row for this job means this is the first save, so both rows are built new and
		// added; otherwise the loaded rows are changed in place.
		Row jobStatusRow = dataObj.getRow("Split_Job_Status");
		if (Objects.isNull(jobStatusRow)) {
			jobStatusRow = new Row("Split_Job_Status");
			jobStatusRow.set("JOB_ID", splitJob.getJobId());
			jobStatusRow.set("BATCH_NUMBER", splitJobStatus.getBatchNumber());
			// Batch details are written only when present; on the update path this keeps any
			// earlier stored value when the details are null.
			if (Objects.nonNull(splitJobStatus.getBatchFetchDetails())) {
				jobStatusRow.set("BATCH_LAST_COMPONENT_DETAILS", splitJobStatus.getBatchFetchDetails().getAsJson());
			}
			dataObj.addRow(jobStatusRow);
			// Job types other than these three are rejected by the first switch, so no default
			// case is reached here.
			switch (splitJob.getJobType()) {
			case ACCOUNT_BACKUP:
				Row accBackupJobStatusRow = new Row("Account_Backup_Job_Status");
				accBackupJobStatusRow.set("JOB_ID", splitJob.getJobId());
				accBackupJobStatusRow.set("ACCOUNT_UNIT_ID", ((AccountBackupJobStatus) splitJobStatus).getAccountUnitId());
				// The account unit type and content type must be set on the status, because
				// getValue is called on them directly.
				accBackupJobStatusRow.set("ACCOUNT_UNIT_TYPE", ((AccountBackupJobStatus) splitJobStatus).getAccountUnitType().getValue());
				accBackupJobStatusRow.set("CONTENT_TYPE", ((AccountBackupJobStatus) splitJobStatus).getContentType().getValue());
				dataObj.addRow(accBackupJobStatusRow);
				break;
			case APP_BACKUP:
				Row appBackupJobStatusRow = new Row("App_Backup_Job_Status");
				appBackupJobStatusRow.set("JOB_ID", splitJob.getJobId());
				appBackupJobStatusRow.set("CONTENT_TYPE", ((AppBackupJobStatus) splitJobStatus).getContentType().getValue());
				dataObj.addRow(appBackupJobStatusRow);
				break;
			case ACCOUNT_DELETION:
				Row accDeletionJobStausRow = new Row("Account_Deletion_Job_Status");
				accDeletionJobStausRow.set("JOB_ID", splitJob.getJobId());
				// APP_ID comes from the job's current app id, not from the status object.
				accDeletionJobStausRow.set("APP_ID", ((AccountDeletionSplitJob) splitJob).getCurrentAppId());
				// Lists are stored as joined strings; for example ["A","B"] becomes "A,B", and
				// composite field details use '#' so that commas inside them survive.
				accDeletionJobStausRow.set("REL_TABLE_NAMES", StringUtils.join(((AccountDeletionJobStatus) splitJobStatus).getRelTableNames(), ","));
				accDeletionJobStausRow.set("COMPOSITE_FIELD_DETAILS", StringUtils.join((((AccountDeletionJobStatus) splitJobStatus).getCompositeFieldDetails()), "#"));
				accDeletionJobStausRow.set("FORM_NAMES", StringUtils.join(((AccountDeletionJobStatus) splitJobStatus).getFormNames(), ","));
				dataObj.addRow(accDeletionJobStausRow);
				break;
			}
		} else {
			// The update path keeps JOB_ID and rewrites only the batch number and, when present,
			// the batch details.
			jobStatusRow.set("BATCH_NUMBER", splitJobStatus.getBatchNumber());
			if (Objects.nonNull(splitJobStatus.getBatchFetchDetails())) {
				jobStatusRow.set("BATCH_LAST_COMPONENT_DETAILS", splitJobStatus.getBatchFetchDetails().getAsJson());
			}
			dataObj.updateRow(jobStatusRow);
			switch (splitJob.getJobType()) {
			case ACCOUNT_BACKUP:
				Row accBackupJobStatusRow = dataObj.getRow("Account_Backup_Job_Status");
				accBackupJobStatusRow.set("ACCOUNT_UNIT_ID", ((AccountBackupJobStatus) splitJobStatus).getAccountUnitId());
				accBackupJobStatusRow.set("ACCOUNT_UNIT_TYPE", ((AccountBackupJobStatus) splitJobStatus).getAccountUnitType().getValue());
				accBackupJobStatusRow.set("CONTENT_TYPE", ((AccountBackupJobStatus) splitJobStatus).getContentType().getValue());
				dataObj.updateRow(accBackupJobStatusRow);
				break;
			case APP_BACKUP:
				Row appBackupJobStatusRow = dataObj.getRow("App_Backup_Job_Status");
				appBackupJobStatusRow.set("CONTENT_TYPE", ((AppBackupJobStatus) splitJobStatus).getContentType().getValue());
				dataObj.updateRow(appBackupJobStatusRow);
				break;
			case ACCOUNT_DELETION:
				Row accDeletionJobStausRow = dataObj.getRow("Account_Deletion_Job_Status");
				accDeletionJobStausRow.set("APP_ID", ((AccountDeletionSplitJob) splitJob).getCurrentAppId());
				accDeletionJobStausRow.set("REL_TABLE_NAMES", StringUtils.join(((AccountDeletionJobStatus) splitJobStatus).getRelTableNames(), ","));
				accDeletionJobStausRow.set("COMPOSITE_FIELD_DETAILS", StringUtils.join((((AccountDeletionJobStatus) splitJobStatus).getCompositeFieldDetails()), "#"));
				accDeletionJobStausRow.set("FORM_NAMES", StringUtils.join(((AccountDeletionJobStatus) splitJobStatus).getFormNames(), ","));
				dataObj.updateRow(accDeletionJobStausRow);
				break;
			}
		}
		// One update call writes the whole DataObject, so rows added on the insert path and rows
		// changed on the update path are saved together.
		DataAccess.update(dataObj);

	}
}
