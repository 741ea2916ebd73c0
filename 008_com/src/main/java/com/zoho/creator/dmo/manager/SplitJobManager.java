/*
 * Registers a long-running split job: it schedules the job's first task with the system scheduler,
 * writes a Split_Job row that points at that task, then adds type-specific detail rows keyed by
 * the generated JOB_ID. createSplitJob writes in two updates, because the detail rows need the
 * JOB_ID that exists only after the first write. The switch on job type expects the SplitJob
 * passed in to be the subclass matching its type. scheduleNextSplitJobTask is the follow-up call
 * that queues another task for an existing job and repoints its NEXT_TASK_ID.
 */
package com.zoho.creator.dmo.manager;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.cpa.fieldcomputationjob.FieldComputationSplitJob;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.dmo.backup.AccountBackupSplitJob;
import com.zoho.creator.dmo.backup.AppBackupSplitJob;
import com.zoho.creator.dmo.job.SplitJob;
import com.zoho.creator.dmo.job.SplitJobEnums;
import com.zoho.creator.dmo.restore.AccountRestoreSplitJob;
import com.zoho.creator.dmo.restore.AppRestoreSplitJob;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.AccountDeletionUtil;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.ZCEDiscoveryRequest;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class SplitJobManager {
	
	/**
	 * Persists a new split job and returns the same object with its job id and next task id filled
	 * in. The first task runs ten seconds after the job's added time: an added time of 1,000,000
	 * ms gives 1,010,000 ms, and that same value is also stored as MODIFIED_DATETIME.
	 */
	public static SplitJob createSplitJob(SplitJob splitJob) throws Exception {
		Long executionTime = splitJob.getAddedTime() + 10000L;
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.setTxnTimeOut(-1);
		// The schedule is created before the row is built so that its id can be stored as
		// NEXT_TASK_ID in the same row.
		Long scheduleId = zcSystemSchedule.create(splitJob.getJobType().getTaskName(), splitJob.getJobType().getTaskClass(), executionTime);
		// When the job carries an added user, the id stored is looked up from the current request
		// user's zuid rather than read from the job; with no added user the super admin's id is
		// stored.
		Long addedUserId = Objects.nonNull(splitJob.getAddedUser()) ? ZCAccountUsers.getInstance().getUserIdFromZuid(Long.valueOf(CreatorIAMUtil.getCurrentUser().getZuid())) : ZCAccountUsers.getInstance().getSuperAdminUserId();
		DataObject dataObject = DataAccess.constructDataObject();
		Row splitJobRow = new Row("Split_Job");
		splitJobRow.set("TYPE", splitJob.getJobType().getValue());
		splitJobRow.set("STAGE", SplitJobEnums.JobStage.SCHEDULED.getValue());
		splitJobRow.set("NEXT_TASK_ID", scheduleId);
		splitJobRow.set("ADDED_DATETIME", splitJob.getAddedTime());
		splitJobRow.set("MODIFIED_DATETIME", executionTime);
		splitJobRow.set("ADDED_USER", addedUserId);
		// JOB_INPUT stays unset when the job has no input.
		if(Objects.nonNull(splitJob.getJobInput())) {
			splitJobRow.set("JOB_INPUT", splitJob.getJobInput().toJson());
		}
		dataObject.addRow(splitJobRow);
		// This first write makes JOB_ID available on the row; the next line reads it, and every
		// detail row below uses it as its key.
		DataAccess.update(dataObject);

		Long jobId = (Long) splitJobRow.get("JOB_ID");
		splitJob.setJobId(jobId);		
		splitJob.setNextTaskId(scheduleId);
		
		// Each case casts to the subclass for its job type, so an object of the wrong class fails
		// with ClassCastException. The rows added here reach the database only with the second
		// update at the end.
		switch(splitJob.getJobType()) {
			case APP_BACKUP:
				AppBackupSplitJob appBackupSplitJob = (AppBackupSplitJob) splitJob;
				Row appBackupJobRow = new Row("App_Backup_Job");
				appBackupJobRow.set("JOB_ID", jobId);
				appBackupJobRow.set("APPLICATION_ID", appBackupSplitJob.getApplicationId());
				appBackupJobRow.set("CONTENT_TYPES", AppBackupRestoreEnums.ContentType.getContentTypesInt(appBackupSplitJob.getContentTypes()));
				if(Objects.nonNull(appBackupSplitJob.getRetentionPeriod())) {
					appBackupJobRow.set("RETENTION_PERIOD", appBackupSplitJob.getRetentionPeriod());
				}
				if(Objects.nonNull(appBackupSplitJob.getRepeatFrequency())) {
					appBackupJobRow.set("REPEAT_FREQUENCY", BackupRestoreUtil.getRepeatFrequencyValue(appBackupSplitJob.getRepeatFrequency()));
				}
				appBackupJobRow.set("PARAMS", AccountBackupRestoreEnums.BackupParam.getBackupParamsLong(appBackupSplitJob.getBackupParams()));
				// A null version is stored as 0.
				appBackupJobRow.set("VERSION", Integer.valueOf(Objects.nonNull(appBackupSplitJob.getVersion()) ? appBackupSplitJob.getVersion().intValue() : 0));
				dataObject.addRow(appBackupJobRow);
				break;
			case APP_RESTORE:
				AppRestoreSplitJob appRestoreSplitJob = (AppRestoreSplitJob) splitJob;
				Row appRestoreJobRow = new Row("App_Restore_Job");
				appRestoreJobRow.set("JOB_ID", jobId);
				appRestoreJobRow.set("NEW_APP_NAME", appRestoreSplitJob.getAppDisplayName());
				appRestoreJobRow.set("PARAMS", AccountBackupRestoreEnums.RestoreParam.getRestoreParamsLong(appRestoreSplitJob.getRestoreParams()));
				appRestoreJobRow.set("FILE_PATH_PREFIX", appRestoreSplitJob.getFilePathPrefix());
				appRestoreJobRow.set("BACKUP_ID", appRestoreSplitJob.getBackupId());
				dataObject.addRow(appRestoreJobRow);
				break;
			case ACCOUNT_RESTORE:
				AccountRestoreSplitJob accountRestoreSplitJob = (AccountRestoreSplitJob) splitJob;
				Row accountRestoreJobRow = new Row("Account_Restore_Job");
				accountRestoreJobRow.set("JOB_ID", jobId);
				accountRestoreJobRow.set("PARAMS", AccountBackupRestoreEnums.RestoreParam.getRestoreParamsLong(accountRestoreSplitJob.getRestoreParams()));
				Integer storageLocation;
				// The restore params must be non-null here; VIA_ADMIN_TOOL being present picks one
				// storage location, and its absence picks the other.
				if(accountRestoreSplitJob.getRestoreParams().contains(AccountBackupRestoreEnums.RestoreParam.VIA_ADMIN_TOOL)) {
					storageLocation = AppBackupRestoreEnums.StorageLocation.STRATUS.getValue();
				}
				else {
					storageLocation = AppBackupRestoreEnums.StorageLocation.EDISCOVERY.getValue();
				}
				accountRestoreJobRow.set("STORAGE_LOCATION", storageLocation);
				accountRestoreJobRow.set("FILE_PATH_PREFIX", accountRestoreSplitJob.getAcctFilePathPrefix());
				dataObject.addRow(accountRestoreJobRow);
				break;
			case ACCOUNT_BACKUP:
				AccountBackupSplitJob accountBackupSplitJob = (AccountBackupSplitJob) splitJob;
				Row accountBackupJobRow = new Row("Account_Backup_Job");
				accountBackupJobRow.set("JOB_ID", jobId);
				// A null application id list means every app is included. The ids are stored as
				// one comma-joined string, so [11, 22] becomes "11,22".
				List<Long> applicationIds = Objects.nonNull(accountBackupSplitJob.getApplicationIds()) ? accountBackupSplitJob.getApplicationIds() : BackupRestoreUtil.getAllAppIds();
				accountBackupJobRow.set("APPLICATION_IDS", StringUtils.join(applicationIds, ','));
				int contentTypesInt;
				// With an eDiscovery request, the content types come from the requesting service
				// and the job's own content types are ignored.
				if(Objects.nonNull(accountBackupSplitJob.getEDiscoveryRequest())) {
					AccountBackupRestoreEnums.Service service = AccountBackupRestoreEnums.Service.fromServiceName(accountBackupSplitJob.getEDiscoveryRequest().getServiceName());
					contentTypesInt = service.getAppContentTypesInteger();
				}
				else {
					contentTypesInt = AppBackupRestoreEnums.ContentType.getContentTypesInt(accountBackupSplitJob.getContentTypes());
				}
				accountBackupJobRow.set("CONTENT_TYPES", contentTypesInt);
				accountBackupJobRow.set("PARAMS", AccountBackupRestoreEnums.BackupParam.getBackupParamsLong(accountBackupSplitJob.getBackupParams()));
				dataObject.addRow(accountBackupJobRow);
				break;
			case ACCOUNT_DELETION:
				// Deletion reads no subclass fields; the app ids are stored comma-joined in the
				// order AccountDeletionUtil returns them.
				List<Long> appIds = AccountDeletionUtil.getOrderedAppIds();
				Row accountDeletionJobRow = new Row("Account_Deletion_Job");
				accountDeletionJobRow.set("JOB_ID", jobId);
				accountDeletionJobRow.set("ORDERED_APP_IDS", StringUtils.join(appIds, ','));
				dataObject.addRow(accountDeletionJobRow);
				break;
			case FIELD_COMPUTATION:
				FieldComputationSplitJob fieldComputationSplitJob = (FieldComputationSplitJob) splitJob;
				Row fieldComputationJobRow = new Row("Field_Computation_Job");
				fieldComputationJobRow.set("JOB_ID", jobId);
				fieldComputationJobRow.set("JOB_TYPE", fieldComputationSplitJob.getFieldComputationJobType().getIntValue());
				fieldComputationJobRow.set("JOB_LISTENER", fieldComputationSplitJob.getListenerClassName());
				fieldComputationJobRow.set("ADDITIONAL_INFO", fieldComputationSplitJob.getAdditionalInfo());
				dataObject.addRow(fieldComputationJobRow);
				Row fieldComputationJobInputRow = new Row("Field_Computation_Job_Input");
				fieldComputationJobInputRow.set("JOB_ID", jobId);
				fieldComputationJobInputRow.set("FORM_ID", fieldComputationSplitJob.getFormId());
				// Field ids are stored as a byte array built by CPAUtil rather than as text.
				fieldComputationJobInputRow.set("FIELD_IDS", CPAUtil.convertCollectionToByteArr(fieldComputationSplitJob.getFieldIds()));
				dataObject.addRow(fieldComputationJobInputRow);
				fieldComputationSplitJob.setJobId(jobId);
				break;
			// Any job type without a case here throws, and by then the Split_Job row and its
			// schedule have already been written.
			default:
				throw new Exception("JobType not defined for SplitJob");			
		}
		
		// A job of any type can carry an eDiscovery request. Its job id string must parse as a
		// long, and a callback URL is stored only when the request is the ZCEDiscoveryRequest
		// subtype.
		if(Objects.nonNull(splitJob.getEDiscoveryRequest())) {
			EDiscoveryRequest eDiscoveryRequest = splitJob.getEDiscoveryRequest();
			Row ediscoveryJobRow = new Row("Split_Job_eDiscovery");
			ediscoveryJobRow.set("JOB_ID", jobId);
			ediscoveryJobRow.set("EDISCOVERY_JOB_ID", Long.valueOf(eDiscoveryRequest.getJobID()));
			ediscoveryJobRow.set("SERVICE", AccountBackupRestoreEnums.Service.fromServiceName(eDiscoveryRequest.getServiceName()).getValue());
			if(splitJob.getEDiscoveryRequest() instanceof ZCEDiscoveryRequest) {
				ediscoveryJobRow.set("CALLBACK_URL", ((ZCEDiscoveryRequest)eDiscoveryRequest).getCallbackUrl());
			}
			dataObject.addRow(ediscoveryJobRow);
		}

		// Writes the detail rows, plus any eDiscovery row, that were added after the first update.
		DataAccess.update(dataObject);
		return splitJob;
	}
	
	/**
	 * Queues the next task of an existing job ten seconds from now and stores the new schedule id
	 * in that job's NEXT_TASK_ID, so the Split_Job row names the most recently scheduled task.
	 */
	public static void scheduleNextSplitJobTask(Long jobId, SplitJobEnums.JobType jobType) throws Exception {
		Long executionTime = System.currentTimeMillis() + 10000L;
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.setTxnTimeOut(-1);
		Long scheduleId = zcSystemSchedule.create(jobType.getTaskName(), jobType.getTaskClass(), executionTime);
		UpdateQuery updateQuery = new UpdateQueryImpl("Split_Job");
		// The criteria limits the update to the Split_Job row selected by jobId.
		updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("Split_Job", "JOB_ID"), jobId, 0));
		updateQuery.setUpdateColumn("NEXT_TASK_ID", scheduleId);
		DataAccess.update(updateQuery);
	}
}
