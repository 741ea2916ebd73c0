/*
 * Loads and saves split jobs, which are backup, restore, account deletion and field computation
 * jobs whose progress is tracked per batch, through the persistence layer's query API. getSplitJob
 * reads a Split_Job row joined with Split_Job_Status and with a job table and a status table for
 * the job type, and builds the matching SplitJob subclass. updateSplitJobStatus writes that status
 * back: on the first save it inserts the status rows, and on later saves it updates them. Both
 * sides use the same column encodings: lists joined with ',' or '#', batch and last-write details
 * as JSON text, and enums stored with getValue and read back with fromValue. Smaller helpers set a
 * job's STAGE or NEXT_TASK_ID, delete a job, test an application's backup jobs for a param, and
 * find another field computation job that covers the same fields.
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
import com.zoho.creator.cpa.fieldcomputationjob.FieldComputationLastBatchDetails;
import com.zoho.creator.cpa.fieldcomputationjob.FieldComputationSplitJob;
import com.zoho.creator.cpa.util.CPAEnums;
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
import com.zoho.creator.dmo.restore.AppRestoreJobInput;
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
 * All members are static and keep no state between calls; each method builds and runs its own
 * query or update.
 */
public class SplitJobUtil {
	/**
	 * Matches Split_Job.NEXT_TASK_ID, which is the column updateSplitJobTask writes. Returns null
	 * when no row matches.
	 */
	public static SplitJob getSplitJobByTaskId(Long taskId, SplitJobEnums.JobType jobType) throws Exception {
		return getSplitJob(taskId, jobType, false);
	}

	/**
	 * Uses the same lookup keyed on Split_Job.JOB_ID. Returns null when no job has that id, and
	 * throws for a job type the switch does not handle.
	 */
	public static SplitJob getSplitJobByJobId(Long jobId, SplitJobEnums.JobType jobType) throws Exception {
		return getSplitJob(jobId, jobType, true);
	}

	/**
	 * Saves the status of splitJob in one DataAccess.update. When no Split_Job_Status row exists
	 * yet for the JOB_ID, it adds that row plus the status row for the job type; later calls
	 * change the fetched rows in place. splitJob must carry a non-null status whose runtime class
	 * fits its type, because each branch casts it. For example, an APP_RESTORE job needs an
	 * AppRestoreJobStatus, and an ACCOUNT_DELETION job must itself be an AccountDeletionSplitJob.
	 */
	public static void updateSplitJobStatus(SplitJob splitJob) throws Exception {
		SplitJobStatus splitJobStatus = splitJob.getSplitJobStatus();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Split_Job_Status"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		// Joins the status table for the job type so its row sits in the same DataObject and can
		// be updated below. FIELD_COMPUTATION has no such table and only touches the shared
		// columns.
		switch (splitJob.getJobType()) {
			case APP_BACKUP:
				selectQuery.addJoin(new Join("Split_Job_Status", "App_Backup_Job_Status",
							new String[] {"JOB_ID"}, new String[] {"JOB_ID"}, 2));
				break;
			case APP_RESTORE:
				selectQuery.addJoin(new Join("Split_Job_Status", "App_Restore_Job_Status",
							new String[] {"JOB_ID"}, new String[] {"JOB_ID"}, 2));
				break;
			case ACCOUNT_BACKUP:
				selectQuery.addJoin(new Join("Split_Job_Status", "Account_Backup_Job_Status",
							new String[] {"JOB_ID"}, new String[] {"JOB_ID"}, 2));
				break;
			case ACCOUNT_RESTORE:
				selectQuery.addJoin(new Join("Split_Job_Status", "Account_Restore_Job_Status",
							new String[] {"JOB_ID"}, new String[] {"JOB_ID"}, 2));
				break;
			case ACCOUNT_DELETION:
				selectQuery.addJoin(new Join("Split_Job_Status", "Account_Deletion_Job_Status",
							new String[] {"JOB_ID"}, new String[] {"JOB_ID"}, 2));
				break;
			case FIELD_COMPUTATION:
				break;
			default:
				throw new Exception("jobType not defined");
		}
		// Matches on this job's JOB_ID. A job that has never saved its status gives no
		// Split_Job_Status row, and the null check below turns that into the insert path.
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Split_Job_Status", "JOB_ID"), splitJob.getJobId(),
					0));
		DataObject dataObject = CreatorDataAccess.getDBAccess().getDataObject(selectQuery);

		Row jobStatus = dataObject.getRow("Split_Job_Status");
		if (Objects.isNull(jobStatus)) {
			jobStatus = new Row("Split_Job_Status");
			jobStatus.set("JOB_ID", splitJob.getJobId());
			// BATCH_LAST_COMPONENT_DETAILS holds the JSON text of the details object and is left
			// unset when there are none. getSplitJob reads it back with fillFromJson into the
			// details class for the job type.
			jobStatus.set("BATCH_NUMBER", splitJobStatus.getBatchNumber());
			if (Objects.nonNull(splitJobStatus.getBatchLastComponentDetails())) {
				jobStatus.set("BATCH_LAST_COMPONENT_DETAILS",
						splitJobStatus.getBatchLastComponentDetails().getAsJson().toString());
			}
			dataObject.addRow(jobStatus);
			// Each case writes the columns that the matching case of getSplitJob reads back. Enum
			// fields go in as getValue() and come back through fromValue().
			switch (splitJob.getJobType()) {
				case APP_BACKUP:
					Row appBackupJobStatusRow = new Row("App_Backup_Job_Status");
					appBackupJobStatusRow.set("JOB_ID", splitJob.getJobId());
					appBackupJobStatusRow.set("CONTENT_TYPE", ((AppBackupJobStatus)splitJobStatus).getContentType().getValue());
					dataObject.addRow(appBackupJobStatusRow);
					break;
				case APP_RESTORE:
					Row appRestoreJobStatusRow = new Row("App_Restore_Job_Status");
					appRestoreJobStatusRow.set("JOB_ID", splitJob.getJobId());
					appRestoreJobStatusRow.set("NEW_APP_ID", ((AppRestoreJobStatus)splitJobStatus).getAppId());
					// LAST_WRITE_DETAILS is optional; getSplitJob maps a missing value back to
					// null LastWriteDetails.
					if(((AppRestoreJobStatus)splitJobStatus).getLastWriteDetails() != null) {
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
					if(((AccountRestoreJobStatus)splitJobStatus).getLastWriteDetails() != null) {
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
					// APP_ID comes from the job's current app id, not from the status object.
					// getSplitJob does not read this column back; it takes the current app from
					// Account_Deletion_Job.NEXT_APP_ID instead.
					accDeletionJobStatusRow.set("APP_ID", ((AccountDeletionSplitJob)splitJob).getCurrentAppId());
					// Lists are stored as joined text: ',' for table and form names and '#' for
					// composite field details, so [A, B] becomes "A,B". getSplitJob parses them
					// with the same characters, so these separators must stay in step with that
					// code.
					accDeletionJobStatusRow.set("REL_TABLE_NAMES", StringUtils.join(((AccountDeletionJobStatus)splitJobStatus).getRelTableNames(), ","));
					accDeletionJobStatusRow.set("COMPOSITE_FIELD_DETAILS", StringUtils.join(((AccountDeletionJobStatus)splitJobStatus).getCompositeFieldDetails(), "#"));
					accDeletionJobStatusRow.set("FORM_NAMES", StringUtils.join(((AccountDeletionJobStatus)splitJobStatus).getFormNames(), ","));
					dataObject.addRow(accDeletionJobStatusRow);
					break;
				// FIELD_COMPUTATION has no status table of its own, so only the shared row is
				// added.
				default:
					break;
			}
		} else {
			// On the update path BATCH_NUMBER is overwritten on each save.
			// BATCH_LAST_COMPONENT_DETAILS is overwritten only when the status holds details, so
			// null details keep the value stored earlier.
			jobStatus.set("BATCH_NUMBER", splitJobStatus.getBatchNumber());
			if (Objects.nonNull(splitJobStatus.getBatchLastComponentDetails())) {
				jobStatus.set("BATCH_LAST_COMPONENT_DETAILS",
						splitJobStatus.getBatchLastComponentDetails().getAsJson().toString());
			}
			dataObject.updateRow(jobStatus);
			switch (splitJob.getJobType()) {
				case APP_BACKUP:
					// The row for the job type was loaded by the join above. Its JOB_ID already
					// matches, so only the data columns are set again.
					Row appBackupJobStatusRow = dataObject.getRow("App_Backup_Job_Status");
					appBackupJobStatusRow.set("CONTENT_TYPE", ((AppBackupJobStatus)splitJobStatus).getContentType().getValue());
					dataObject.updateRow(appBackupJobStatusRow);
					break;
				case APP_RESTORE:
					Row appRestoreJobStatusRow = dataObject.getRow("App_Restore_Job_Status");
					appRestoreJobStatusRow.set("CONTENT_TYPE", ((AppRestoreJobStatus)splitJobStatus).getContentType().getValue());
					dataObject.updateRow(appRestoreJobStatusRow);
					// LAST_WRITE_DETAILS is overwritten only when present, so a status without
					// last-write details leaves the stored value as it was.
					if(((AppRestoreJobStatus)splitJobStatus).getLastWriteDetails() != null) {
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
					Row accRestoreJobStatusRow = dataObject.getRow("Account_Restore_Job_Status");
					accRestoreJobStatusRow.set("ACCOUNT_UNIT_ID", ((AccountRestoreJobStatus)splitJobStatus).getAccountUnitId());
					accRestoreJobStatusRow.set("ACCOUNT_UNIT_TYPE", ((AccountRestoreJobStatus)splitJobStatus).getAccountUnitType().getValue());
					accRestoreJobStatusRow.set("CONTENT_TYPE", ((AccountRestoreJobStatus)splitJobStatus).getContentType().getValue());
					// Same rule as the app restore case: absent last-write details do not clear
					// the stored column.
					if(((AccountRestoreJobStatus)splitJobStatus).getLastWriteDetails() != null) {
						accRestoreJobStatusRow.set("LAST_WRITE_DETAILS", ((AccountRestoreJobStatus)splitJobStatus).getLastWriteDetails().toJson().toString());
					}
					dataObject.updateRow(accRestoreJobStatusRow);
					break;
				case ACCOUNT_DELETION:
					// Refreshes the same four columns as the insert path, using the same
					// separators.
					Row accDeletionJobStatusRow = dataObject.getRow("Account_Deletion_Job_Status");
					accDeletionJobStatusRow.set("APP_ID", ((AccountDeletionSplitJob)splitJob).getCurrentAppId());
					accDeletionJobStatusRow.set("REL_TABLE_NAMES", StringUtils.join(((AccountDeletionJobStatus)splitJobStatus).getRelTableNames(), ","));
					accDeletionJobStatusRow.set("COMPOSITE_FIELD_DETAILS", StringUtils.join(((AccountDeletionJobStatus)splitJobStatus).getCompositeFieldDetails(), "#"));
					accDeletionJobStatusRow.set("FORM_NAMES", StringUtils.join(((AccountDeletionJobStatus)splitJobStatus).getFormNames(), ","));
					dataObject.updateRow(accDeletionJobStatusRow);
					break;
				default:
					break;
			}
		}
		// Commits the added or updated rows of all touched tables in one call; the earlier steps
		// only change the in-memory DataObject.
		DataAccess.update(dataObject);
	}

	/**
	 * Sets Split_Job.STAGE for one job using the enum's stored value. getSplitJob maps it back
	 * with JobStage.fromValue, and getReworkingJobId filters on the SCHEDULED and RUNNING values
	 * of this column.
	 */
	public static void updateJobStage(Long jobId, SplitJobEnums.JobStage jobStage) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Split_Job");
		updateQuery
				.setCriteria(ZCCriteria.get(Column.getColumn("Split_Job", "JOB_ID"), jobId, 0));
		updateQuery.setUpdateColumn("STAGE", jobStage.getValue());
		DataAccess.update(updateQuery);
	}

	/**
	 * Stores the task id that getSplitJobByTaskId later matches against. A jobId with no row
	 * updates nothing.
	 */
	public static void updateSplitJobTask(Long jobId, Long taskId) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Split_Job");
		updateQuery
				.setCriteria(ZCCriteria.get(Column.getColumn("Split_Job", "JOB_ID"), jobId, 0));
		updateQuery.setUpdateColumn("NEXT_TASK_ID", taskId);
		DataAccess.update(updateQuery);
	}

	/**
	 * Removes the Split_Job row for jobId through a criteria delete on the persistence layer.
	 */
	public static void deleteSplitJob(Long jobId) throws Exception {
		Criteria cc = ZCCriteria.get(new Column("Split_Job", "JOB_ID"), jobId, 0);
		AppCreatorUtil.getPersistence().delete(cc);
	}

	/**
	 * Returns an iterator over each App_Backup_Job row whose APPLICATION_ID equals applicationId.
	 * It exists to feed hasLargeAppBackupSplitJob.
	 */
	private static Iterator getAppBackupSplitJobs(Long applicationId) throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("App_Backup_Job"));
		query.addSelectColumn(new Column("App_Backup_Job", "*"));
		Criteria cc = new Criteria(new Column("App_Backup_Job", "APPLICATION_ID"), applicationId,
				0);
		query.setCriteria(cc);
		DataObject dobj = DataAccess.get(query);
		return dobj.getRows("App_Backup_Job");
	}

	/**
	 * Returns true at the first backup job row whose PARAMS number contains VIA_LARGE_APP_BACKUP,
	 * as BackupParam.hasBackupParam decides. Returns false when no row does, including when the
	 * application has no backup jobs.
	 */
	public static boolean hasLargeAppBackupSplitJob(Long applicationId) throws Exception {
		Iterator appBackupJobRows = getAppBackupSplitJobs(applicationId);
		while (appBackupJobRows.hasNext()) {
			Row appBackupJobRow = (Row) appBackupJobRows.next();
			if (AccountBackupRestoreEnums.BackupParam.hasBackupParam(appBackupJobRow.getLong("PARAMS"),
					AccountBackupRestoreEnums.BackupParam.VIA_LARGE_APP_BACKUP)) {
				return Boolean.TRUE;
			}
		}
		return Boolean.FALSE;
	}

	// Finds another scheduled or running field computation job on the same form, added at or after
	// the given job, whose field ids cover all of the given job's field ids.
	public static Long getReworkingJobId(FieldComputationSplitJob fieldComputationSplitJob) throws DataAccessException, IOException {
		// Candidates are read through the chain Split_Job to Field_Computation_Job to
		// Field_Computation_Job_Input. Only the ids and the FIELD_IDS blob are selected, because
		// nothing else is needed for the comparison.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Split_Job"));
		selectQuery.addSelectColumn(new Column("Split_Job", "JOB_ID"));
		selectQuery.addSelectColumn(new Column("Field_Computation_Job_Input", "JOB_ID"));
		selectQuery.addSelectColumn(new Column("Field_Computation_Job_Input", "FIELD_IDS"));
		selectQuery.addJoin(new Join("Split_Job", "Field_Computation_Job", new String[] { "JOB_ID" },
				new String[] { "JOB_ID" }, 2));
		selectQuery.addJoin(new Join("Field_Computation_Job", "Field_Computation_Job_Input",
				new String[] { "JOB_ID" }, new String[] { "JOB_ID" }, 2));
		Criteria jobIdCriteria = new Criteria(new Column("Split_Job", "JOB_ID"), fieldComputationSplitJob.getJobId(),
				1);
		Criteria jobTypeCriteria = new Criteria(new Column("Split_Job", "TYPE"), SplitJobEnums.JobType.FIELD_COMPUTATION.getValue(),
				0);
		Criteria jobStageCriteria = new Criteria(new Column("Split_Job", "STAGE"),
				new Integer[] { SplitJobEnums.JobStage.SCHEDULED.getValue(), SplitJobEnums.JobStage.RUNNING.getValue() }, 8);
		Criteria addedTimeCriteria = new Criteria(new Column("Split_Job", "ADDED_DATETIME"),
				fieldComputationSplitJob.getAddedTime(), 4);
		Criteria formIdCriteria = new Criteria(
				new Column("Field_Computation_Job_Input", "FORM_ID"), 
				fieldComputationSplitJob.getFormId(), 0);
		// All the conditions are joined with and, so a candidate must pass every one of them.
		selectQuery.setCriteria(jobIdCriteria.and(jobTypeCriteria.and(jobStageCriteria.and(addedTimeCriteria.and(formIdCriteria)))));
		DataObject dataObject = DataAccess.get(selectQuery);
		if (!dataObject.isEmpty()) {
			// Candidates are checked in the order the DataObject returns them, and the first one
			// that covers the fields wins.
			Iterator iter = dataObject.getRows("Field_Computation_Job_Input");
			while (iter.hasNext()) {
				Row fieldComputationJobInputRow = (Row) iter.next();
				Set<Long> fieldIds;
				// FIELD_IDS is a blob read as a ByteArrayInputStream and decoded into a set by
				// CPAUtil. try-with-resources closes the stream after decoding.
				try(ByteArrayInputStream byteArrayInputStream = (ByteArrayInputStream) fieldComputationJobInputRow.get("FIELD_IDS")) {
					fieldIds = CPAUtil.convertByteArrInputStreamToSet(byteArrayInputStream);
				}
				// Covering means superset. If the given ids are {10, 11}, a candidate with {10,
				// 11, 12} matches and one with {10} does not. If the given job has no field ids,
				// containsAll is true and the first candidate is returned.
				if (fieldIds.containsAll(fieldComputationSplitJob.getFieldIds())) {
					return (Long) fieldComputationJobInputRow.get("JOB_ID");
				}
			}
		}
		// null when no candidate passes the query or none covers the fields.
		return null;
	}

	/**
	 * Splits a comma-separated id string into Longs. StringUtils.split skips empty tokens, so
	 * "5,,7" gives [5, 7]. A null string makes split return null and the loop throws, so callers
	 * must pass non-null. A token that is not a plain number, such as " 7", makes parseLong throw
	 * NumberFormatException.
	 */
	private static List<Long> convertAppIdsToList(String appIdsString) {
		List<Long> appIdList = new ArrayList<>();
		for (String appId : StringUtils.split(appIdsString, ',')) {
			appIdList.add(Long.parseLong(appId));
		}
		return appIdList;
	}

	// Looks the job up by JOB_ID when isJobId is set, otherwise by NEXT_TASK_ID.
	private static SplitJob getSplitJob(Long instanceId, SplitJobEnums.JobType jobType, boolean isJobId) throws Exception {
		// Builds one query that brings in every row the job type needs, then assembles the typed
		// SplitJob from those rows. The result stays null when nothing matches.
		SplitJob splitJob = null;
		EDiscoveryRequest eDiscoveryRequest = null;
		// Split_Job_Status, Split_Job_eDiscovery and the per-type status tables are joined with
		// type 1, and the per-type job tables with type 2. Rows from the type 1 joins are
		// null-checked below, while the per-type job rows are used directly.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Split_Job"));
		selectQuery.addJoin(new Join("Split_Job", "Split_Job_Status",
					new String[] {"JOB_ID"}, new String[] {"JOB_ID"}, 1));
		// Only APP_BACKUP, ACCOUNT_BACKUP and ACCOUNT_RESTORE join Split_Job_eDiscovery. For the
		// other types eDiscoveryRequest stays null.
		switch (jobType) {
			case APP_BACKUP:
				selectQuery.addJoin(new Join("Split_Job", "App_Backup_Job",
						new String[] {"JOB_ID"}, new String[] {"JOB_ID"}, 2));
				selectQuery.addJoin(new Join("Split_Job", "Split_Job_eDiscovery",
						new String[] {"JOB_ID"}, new String[] {"JOB_ID"}, 1));
				selectQuery.addJoin(new Join("Split_Job_Status", "App_Backup_Job_Status",
						new String[] {"JOB_ID"}, new String[] {"JOB_ID"}, 1));
				break;
			case APP_RESTORE:
				selectQuery.addJoin(new Join("Split_Job", "App_Restore_Job",
						new String[] {"JOB_ID"}, new String[] {"JOB_ID"}, 2));
				selectQuery.addJoin(new Join("Split_Job_Status", "App_Restore_Job_Status",
						new String[] {"JOB_ID"}, new String[] {"JOB_ID"}, 1));
				break;
			case ACCOUNT_BACKUP:
				selectQuery.addJoin(new Join("Split_Job", "Account_Backup_Job",
						new String[] {"JOB_ID"}, new String[] {"JOB_ID"}, 2));
				selectQuery.addJoin(new Join("Split_Job", "Split_Job_eDiscovery",
						new String[] {"JOB_ID"}, new String[] {"JOB_ID"}, 1));
				selectQuery.addJoin(new Join("Split_Job_Status", "Account_Backup_Job_Status",
						new String[] {"JOB_ID"}, new String[] {"JOB_ID"}, 1));
				break;
			case ACCOUNT_RESTORE:
				selectQuery.addJoin(new Join("Split_Job", "Account_Restore_Job",
						new String[] {"JOB_ID"}, new String[] {"JOB_ID"}, 2));
				selectQuery.addJoin(new Join("Split_Job", "Split_Job_eDiscovery",
						new String[] {"JOB_ID"}, new String[] {"JOB_ID"}, 1));
				selectQuery.addJoin(new Join("Split_Job_Status", "Account_Restore_Job_Status",
						new String[] {"JOB_ID"}, new String[] {"JOB_ID"}, 1));
				break;
			case ACCOUNT_DELETION:
				selectQuery.addJoin(new Join("Split_Job", "Account_Deletion_Job",
						new String[] {"JOB_ID"}, new String[] {"JOB_ID"}, 2));
				selectQuery.addJoin(new Join("Split_Job_Status", "Account_Deletion_Job_Status",
						new String[] {"JOB_ID"}, new String[] {"JOB_ID"}, 1));
				break;
			case FIELD_COMPUTATION:
				selectQuery.addJoin(new Join("Split_Job", "Field_Computation_Job",
						new String[] {"JOB_ID"}, new String[] {"JOB_ID"}, 2));
				selectQuery.addJoin(new Join("Field_Computation_Job", "Field_Computation_Job_Input",
						new String[] {"JOB_ID"}, new String[] {"JOB_ID"}, 1));
				break;
			default:
				throw new Exception("jobType not defined");
		}
		// A null table with "*" selects every column of every joined table, so each row read below
		// has all its fields.
		selectQuery.addSelectColumn(new Column(null, "*"));
		Criteria criteria = new Criteria(Column.getColumn("Split_Job", isJobId ? "JOB_ID" : "NEXT_TASK_ID"),
				instanceId, 0);
		selectQuery.setCriteria(criteria);
		DataObject dataObject = DataAccess.get(selectQuery);
		// An empty result skips all mapping, and the method returns null.
		if (!dataObject.isEmpty()) {
			Row splitJobEdiscoveryRow = dataObject.getRow("Split_Job_eDiscovery");
			// The eDiscovery request is built before the type switch because ACCOUNT_RESTORE needs
			// it for its storage location. A missing CALLBACK_URL is passed on as null.
			if (Objects.nonNull(splitJobEdiscoveryRow)) {
				long ediscoveryJobId = (Long) splitJobEdiscoveryRow.get("EDISCOVERY_JOB_ID");
				AccountBackupRestoreEnums.Service service = AccountBackupRestoreEnums.Service.fromValue((Integer) splitJobEdiscoveryRow.get("SERVICE"));
				Object callBackUrl = splitJobEdiscoveryRow.get("CALLBACK_URL");
				eDiscoveryRequest = EDiscoveryUtil.getEDiscoveryRequest(ediscoveryJobId, service, Objects.nonNull(callBackUrl) ? (String) callBackUrl : null);
			}
			// A null status row means no status was saved yet. Each case then skips
			// setSplitJobStatus, and the shared batch fields at the end are skipped too.
			Row splitJobStatusRow = dataObject.getRow("Split_Job_Status");
			switch (jobType) {
				case APP_BACKUP:
					AppBackupSplitJob appBackupSplitJob = new AppBackupSplitJob();
					Row appBackupJobRow = dataObject.getRow("App_Backup_Job");
					appBackupSplitJob.setApplicationId((Long) appBackupJobRow.get("APPLICATION_ID"));
					// Each of CONTENT_TYPES and PARAMS is a single number that getContentTypesSet
					// or getBackupParamsSet expands into a set.
					appBackupSplitJob.setContentTypes(AppBackupRestoreEnums.ContentType.getContentTypesSet((Integer) appBackupJobRow.get("CONTENT_TYPES")));
					appBackupSplitJob.setRetentionPeriod((Long) appBackupJobRow.get("RETENTION_PERIOD"));
					appBackupSplitJob.setVersion((Integer) appBackupJobRow.get("VERSION"));
					appBackupSplitJob.addBackupParams(AccountBackupRestoreEnums.BackupParam.getBackupParamsSet((Long) appBackupJobRow.get("PARAMS")));
					appBackupSplitJob.setRepeatFrequency(BackupRestoreUtil.getBackupRepeatFrequency(appBackupJobRow.getInt("REPEAT_FREQUENCY")));
					if (Objects.nonNull(splitJobStatusRow)) {
						Row appJobStatusRow = dataObject.getRow("App_Backup_Job_Status");
						AppBackupJobStatus appBackupJobStatus = new AppBackupJobStatus();
						appBackupJobStatus
								.setContentType(AppBackupRestoreEnums.ContentType.fromValue((Integer) appJobStatusRow.get("CONTENT_TYPE")));
						appBackupSplitJob.setSplitJobStatus(appBackupJobStatus);
					}
					splitJob = appBackupSplitJob;
					break;
				case APP_RESTORE:
					AppRestoreSplitJob appRestoreSplitJob = new AppRestoreSplitJob();
					Row appRestoreJobRow = dataObject.getRow("App_Restore_Job");
					appRestoreSplitJob.setAppDisplayName((String) appRestoreJobRow.get("NEW_APP_NAME"));
					appRestoreSplitJob.setBackupId((Long) appRestoreJobRow.get("BACKUP_ID"));
					appRestoreSplitJob.addRestoreParams(AccountBackupRestoreEnums.RestoreParam.getRestoreParamsSet((Long) appRestoreJobRow.get("PARAMS")));
					appRestoreSplitJob.setFilePathPrefix((String) appRestoreJobRow.get("FILE_PATH_PREFIX"));
					// The storage location is not read from the row. It is a
					// StratusStorageLocation for the current space id unless IS_ONPREMISE is set;
					// in that case the ZFSStorageLocation instance is used.
					appRestoreSplitJob.setStorageLocation(
							!ZohoCreatorUtil.IS_ONPREMISE ? new StratusStorageLocation(AppCreatorUtil.getZohoSpaceId()) : ZFSStorageLocation.getInstance());
					if (Objects.nonNull(splitJobStatusRow)) {
						Row appRestoreJobStatusRow = dataObject.getRow("App_Restore_Job_Status");
						AppRestoreJobStatus appRestoreJobStatus = new AppRestoreJobStatus();
						appRestoreJobStatus.setAppId((Long) appRestoreJobStatusRow.get("NEW_APP_ID"));
						appRestoreJobStatus
								.setContentType(AppBackupRestoreEnums.ContentType.fromValue((Integer) appRestoreJobStatusRow.get("CONTENT_TYPE")));
						String lastWriteDetails = (String) appRestoreJobStatusRow.get("LAST_WRITE_DETAILS");
						appRestoreJobStatus.setLastWriteDetails(Objects.nonNull(lastWriteDetails) ? new LastWriteDetails(lastWriteDetails) : null);
						appRestoreSplitJob.setSplitJobStatus(appRestoreJobStatus);
					}
					// JOB_INPUT is JSON text that Gson parses into AppRestoreJobInput. A null
					// column leaves the input null, and no other job type reads this column.
					String jobInput = dataObject.getRow("Split_Job").getString("JOB_INPUT");
					appRestoreSplitJob.setJobInput(Objects.nonNull(jobInput) ? new Gson().fromJson(jobInput, AppRestoreJobInput.class) : null);
					splitJob = appRestoreSplitJob;
					break;
				case ACCOUNT_BACKUP:
					AccountBackupSplitJob accountBackupSplitJob = new AccountBackupSplitJob();
					Row accountBackupRow = dataObject.getRow("Account_Backup_Job");
					// APPLICATION_IDS is comma-separated text passed to convertAppIdsToList
					// without a null check, so "101,102" gives [101, 102].
					accountBackupSplitJob.setApplicationIds(convertAppIdsToList(accountBackupRow.getString("APPLICATION_IDS")));
					accountBackupSplitJob.setContentTypes(AppBackupRestoreEnums.ContentType.getContentTypesSet(accountBackupRow.getInt("CONTENT_TYPES")));
					accountBackupSplitJob.addBackupParams(AccountBackupRestoreEnums.BackupParam.getBackupParamsSet(accountBackupRow.getLong("PARAMS")));
					if (Objects.nonNull(splitJobStatusRow)) {
						AccountBackupJobStatus accountBackupJobStatus = new AccountBackupJobStatus();
						Row accountJobStatusRow = dataObject.getRow("Account_Backup_Job_Status");
						accountBackupJobStatus.setAccountUnitId((Long) accountJobStatusRow.get("ACCOUNT_UNIT_ID"));
						accountBackupJobStatus.setContentType(AppBackupRestoreEnums.ContentType.fromValue((Integer) accountJobStatusRow.get("CONTENT_TYPE")));
						accountBackupJobStatus.setAccountUnitType(AccountBackupRestoreEnums.AccountUnitType.fromValue((Integer) accountJobStatusRow.get("ACCOUNT_UNIT_TYPE")));
						accountBackupSplitJob.setSplitJobStatus(accountBackupJobStatus);
					}
					splitJob = accountBackupSplitJob;
					break;
				case ACCOUNT_RESTORE:
					AccountRestoreSplitJob accountRestoreSplitJob = new AccountRestoreSplitJob();
					Row accountRestoreRow = dataObject.getRow("Account_Restore_Job");
					accountRestoreSplitJob.setRestoreParams(AccountBackupRestoreEnums.RestoreParam.getRestoreParamsSet((Long) accountRestoreRow.get("PARAMS")));
					// STORAGE_LOCATION is stored as an enum value. EDISCOVERY wraps the
					// eDiscoveryRequest built above, which is null when the job has no
					// Split_Job_eDiscovery row. Any other value is resolved by
					// BackupRestoreUtil.getStorageLocation.
					AppBackupRestoreEnums.StorageLocation storageLocation = AppBackupRestoreEnums.StorageLocation
							.fromValue((Integer) accountRestoreRow.get("STORAGE_LOCATION"));

					accountRestoreSplitJob.setStorageLocation(
							storageLocation.equals(AppBackupRestoreEnums.StorageLocation.EDISCOVERY) ? new EdiscoveryStorageLocation(eDiscoveryRequest) : BackupRestoreUtil.getStorageLocation(storageLocation));

					// FILE_PATH_PREFIX is combined with "/" through CPAUtil.concatenate before it
					// becomes the account file path prefix.
					accountRestoreSplitJob.setAcctFilePathPrefix(CPAUtil.concatenate((String) accountRestoreRow.get("FILE_PATH_PREFIX"), "/"));

					if (Objects.nonNull(splitJobStatusRow)) {
						Row accountJobStatusRow = dataObject.getRow("Account_Restore_Job_Status");
						AccountRestoreJobStatus accountRestoreJobStatus = new AccountRestoreJobStatus();
						accountRestoreJobStatus.setAccountUnitId((Long) accountJobStatusRow.get("ACCOUNT_UNIT_ID"));
						accountRestoreJobStatus.setContentType(AppBackupRestoreEnums.ContentType.fromValue((Integer) accountJobStatusRow.get("CONTENT_TYPE")));
						accountRestoreJobStatus
								.setAccountUnitType(AccountBackupRestoreEnums.AccountUnitType.fromValue((Integer) accountJobStatusRow.get("ACCOUNT_UNIT_TYPE")));
						String lastWriteDetails = (String) accountJobStatusRow.get("LAST_WRITE_DETAILS");
						accountRestoreJobStatus.setLastWriteDetails(Objects.nonNull(lastWriteDetails) ? new LastWriteDetails(lastWriteDetails) : null);
						accountRestoreSplitJob.setSplitJobStatus(accountRestoreJobStatus);
					}
					splitJob = accountRestoreSplitJob;
					break;
				case ACCOUNT_DELETION:
					AccountDeletionSplitJob accountDeletionSplitJob = new AccountDeletionSplitJob();
					Row accountDeletionJobRow = dataObject.getRow("Account_Deletion_Job");
					// ORDERED_APP_IDS and NEXT_APP_ID may be null. Both then stay null on the job
					// instead of reaching convertAppIdsToList.
					Object orderedAppIds = accountDeletionJobRow.get("ORDERED_APP_IDS");
					Object nextAppId = accountDeletionJobRow.get("NEXT_APP_ID");
					accountDeletionSplitJob.setOrderedAppIds(Objects.nonNull(orderedAppIds) ? convertAppIdsToList((String) orderedAppIds) : null);
					accountDeletionSplitJob.setCurrentAppId(Objects.nonNull(nextAppId) ? (Long) nextAppId : null);
					if (Objects.nonNull(splitJobStatusRow)) {
						AccountDeletionJobStatus accountDeletionJobStatus = new AccountDeletionJobStatus();
						Row accDeletionJobStatusRow = dataObject.getRow("Account_Deletion_Job_Status");
						// Parsed with the same ',' and '#' separators that updateSplitJobStatus
						// used when joining these lists.
						accountDeletionJobStatus.setRelTableNames(new ArrayList<>(AccountDeletionUtil.parseStringAsSet((String) accDeletionJobStatusRow.get("REL_TABLE_NAMES"),
								',')));
						accountDeletionJobStatus.setCompositeFieldDetails(AccountDeletionUtil.parseStringAsList(
								(String) accDeletionJobStatusRow.get("COMPOSITE_FIELD_DETAILS"), '#'));
						accountDeletionJobStatus
								.setFormNames(new ArrayList<>(AccountDeletionUtil.parseStringAsSet((String) accDeletionJobStatusRow.get("FORM_NAMES"), ',')));
						accountDeletionSplitJob.setSplitJobStatus(accountDeletionJobStatus);
					}
					splitJob = accountDeletionSplitJob;
					break;
				case FIELD_COMPUTATION:
					// Field_Computation_Job_Input comes from a type 1 join and may be absent. In
					// that case formId stays null and the field id set stays empty.
					Row fieldComputationJobRow = dataObject.getRow("Field_Computation_Job");
					Row fieldComputationJobInputRow = dataObject.getRow("Field_Computation_Job_Input");
					Long formId = null;
					Set<Long> computationFieldIds = new HashSet<Long>();
					if (fieldComputationJobInputRow != null) {
						formId = (Long) fieldComputationJobInputRow.get("FORM_ID");
						try(ByteArrayInputStream byteArrayInputStream = (ByteArrayInputStream) fieldComputationJobInputRow.get("FIELD_IDS")) {
							computationFieldIds = CPAUtil.convertByteArrInputStreamToSet(byteArrayInputStream);		
						}
					}
					byte[] additionalInfo = null;
					// ADDITIONAL_INFO is read from the blob into a byte array. A null blob leaves
					// additionalInfo null and creates no stream.
					try(ByteArrayInputStream additionalInfoStream = fieldComputationJobRow.getBlob("ADDITIONAL_INFO") != null ? new ByteArrayInputStream(fieldComputationJobRow.getBlob("ADDITIONAL_INFO")) : null) {
						if (additionalInfoStream != null) {
							additionalInfo = additionalInfoStream.readAllBytes();
						}
					}

					FieldComputationSplitJob fieldComputationSplitJob = new FieldComputationSplitJob(formId,
							CPAEnums.FieldComputationJobType.fromIntValue((Integer) fieldComputationJobRow.get("JOB_TYPE")));
					
					fieldComputationSplitJob.addFieldIds(computationFieldIds);
					fieldComputationSplitJob.setListenerClassName((String) fieldComputationJobRow.get("JOB_LISTENER"));
					fieldComputationSplitJob.setAdditionalInfo(additionalInfo);
					// Field computation keeps no status columns of its own, so a plain
					// SplitJobStatus carries the shared batch fields.
					if (splitJobStatusRow != null) {
						fieldComputationSplitJob.setSplitJobStatus(new SplitJobStatus());
					}
					splitJob = fieldComputationSplitJob;
					break;
				default:
					throw new Exception("jobType not defined");
			}
			// Attached for every type that joined eDiscovery and found a row, not only for
			// ACCOUNT_RESTORE.
			if (Objects.nonNull(eDiscoveryRequest)) {
				splitJob.setEDiscoveryRequest(eDiscoveryRequest);
			}
			// Shared Split_Job columns are filled after the switch. The job type comes from the
			// TYPE column, not from the jobType argument.
			Row splitJobRow = dataObject.getRow("Split_Job");
			splitJob.setJobId((Long) splitJobRow.get("JOB_ID"));
			splitJob.setJobType(SplitJobEnums.JobType.fromValue((Integer) splitJobRow.get("TYPE")));
			splitJob.setJobStage(SplitJobEnums.JobStage.fromValue((Integer) splitJobRow.get("STAGE")));
			splitJob.setAddedTime((Long) splitJobRow.get("ADDED_DATETIME"));
			splitJob.setModifiedTime((Long) splitJobRow.get("MODIFIED_DATETIME"));
			splitJob.setAddedUser((Long) splitJobRow.get("ADDED_USER"));
			// Every case above sets a status object whenever splitJobStatusRow is non-null, and
			// this block relies on that when it calls getSplitJobStatus().
			if (Objects.nonNull(splitJobStatusRow)) {
				splitJob.getSplitJobStatus().setBatchNumber((Integer) splitJobStatusRow.get("BATCH_NUMBER"));
				String batchLastComponentDetails = (String) splitJobStatusRow.get("BATCH_LAST_COMPONENT_DETAILS");
				if (Objects.nonNull(batchLastComponentDetails)) {
					// The details class must match what updateSplitJobStatus stored:
					// FieldComputationLastBatchDetails for field computation, BatchFetchDetails
					// for every other type.
					switch (jobType) {
						case FIELD_COMPUTATION:
							FieldComputationLastBatchDetails fCLastBatchDetails = new FieldComputationLastBatchDetails();
							fCLastBatchDetails.fillFromJson(batchLastComponentDetails);
							splitJob.getSplitJobStatus().setBatchLastComponentDetails(fCLastBatchDetails);
							break;
						default:
							BatchFetchDetails batchFetchDetails = new BatchFetchDetails();
							batchFetchDetails.fillFromJson(batchLastComponentDetails);
							splitJob.getSplitJobStatus().setBatchLastComponentDetails(batchFetchDetails);
							break;
					}
				} else {
					// A null column is set as null details on the status.
					splitJob.getSplitJobStatus().setBatchLastComponentDetails(null);
				}
			}
		}
		return splitJob;
	}

}
