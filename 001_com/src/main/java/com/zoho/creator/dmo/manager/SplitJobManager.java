/*
 * Schedules background tasks for split jobs and records each job in the database. createSplitJob
 * first books a scheduler task 10 seconds after the job's added time and saves a Split_Job row
 * pointing at that task. It then adds one detail row chosen by job type, plus optional repetitive
 * and eDiscovery rows, all keyed by the new JOB_ID, and saves them in a second update.
 * scheduleNextSplitJobTask books a later task for an existing job and repoints its NEXT_TASK_ID,
 * so only the latest task id is kept on the job row.
 */
package com.zoho.creator.dmo.manager;

import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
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

/**
 * Stateless helpers; every method is static and shares data only through the Split_Job tables and
 * the system scheduler.
 */
public class SplitJobManager {
	public static SplitJob createSplitJob(SplitJob splitJob) throws Exception {
		// The task runs 10 seconds after the job was added, e.g. an added time of 1,000,000 ms
		// gives 1,010,000 ms, which is also stored as MODIFIED_DATETIME.
		Long executionTime = splitJob.getAddedTime() + 10000L;
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.setTxnTimeOut(-1);
		Long scheduleId = zcSystemSchedule.create(splitJob.getJobType().getTaskName(), splitJob.getJobType().getTaskClass(), executionTime);
		// When the job carries an added user, the id is resolved from the current IAM user's zuid
		// rather than from that object; with no added user, the org's super admin user id is used.
		Long addedUserId = Objects.nonNull(splitJob.getAddedUser()) ? ZCAccountUsers.getInstance().getUserIdFromZuid(Long.valueOf(CreatorIAMUtil.getCurrentUser().getZuid())) : OrgUtil.getSuperAdminUserId();
		DataObject dataObject = DataAccess.constructDataObject();
		Row splitJobRow = new Row("Split_Job");
		splitJobRow.set("TYPE", splitJob.getJobType().getValue());
		splitJobRow.set("STAGE", SplitJobEnums.JobStage.SCHEDULED.getValue());
		splitJobRow.set("NEXT_TASK_ID", scheduleId);
		splitJobRow.set("ADDED_DATETIME", splitJob.getAddedTime());
		splitJobRow.set("MODIFIED_DATETIME", executionTime);
		splitJobRow.set("ADDED_USER", addedUserId);
		dataObject.addRow(splitJobRow);
		// This first save persists the Split_Job row so its JOB_ID can be read back below; every
		// child row needs that id.
		DataAccess.update(dataObject);
		Long jobId = (Long) splitJobRow.get("JOB_ID");
		switch(splitJob.getJobType()) {
			case ACCOUNT_BACKUP:
				AccountBackupSplitJob accountBackupSplitJob = (AccountBackupSplitJob) splitJob;
				Row accountBackupJobRow = new Row("Account_Backup_Job");
				accountBackupJobRow.set("JOB_ID", jobId);
				// A null application id list means all apps; the ids are stored comma-joined, e.g.
				// [11, 12] becomes "11,12".
				List<Long> applicationIds = Objects.nonNull(accountBackupSplitJob.getApplicationIds()) ? accountBackupSplitJob.getApplicationIds() : BackupRestoreUtil.getAllAppIds();
				accountBackupJobRow.set("APPLICATION_IDS", StringUtils.join(applicationIds, ','));
				int contentTypesInt;
				// For an eDiscovery-driven backup, content types come from the requesting
				// service's mapping, and the job's own content types are ignored.
				if(Objects.nonNull(accountBackupSplitJob.getEDiscoveryRequest())) {
					AccountBackupRestoreEnums.Service service = AccountBackupRestoreEnums.Service.fromServiceName(accountBackupSplitJob.getEDiscoveryRequest().getServiceName());
					contentTypesInt = service.getAppContentTypesInteger();
				}
				else {
					contentTypesInt = AppBackupRestoreEnums.ContentType.getContentTypesInt(accountBackupSplitJob.getContentTypes());
				}
				
				accountBackupJobRow.set("CONTENT_TYPES", contentTypesInt);
				dataObject.addRow(accountBackupJobRow);
				break;
			case APP_BACKUP: 
				AppBackupSplitJob appBackupSplitJob = (AppBackupSplitJob) splitJob;
				Row appBackupJobRow = new Row("App_Backup_Job");
				appBackupJobRow.set("JOB_ID", jobId);
				appBackupJobRow.set("APPLICATION_ID", appBackupSplitJob.getApplicationId());
				appBackupJobRow.set("CONTENT_TYPES", AppBackupRestoreEnums.ContentType.getContentTypesInt(appBackupSplitJob.getContentTypes()));
				if(Objects.nonNull(appBackupSplitJob.getRetentionPeriod())) {
					appBackupJobRow.set("RETENTION_PERIOD", appBackupSplitJob.getRetentionPeriod());
				}
				// A missing version is stored as 0.
				appBackupJobRow.set("VERSION", Objects.nonNull(appBackupSplitJob.getVersion()) ? appBackupSplitJob.getVersion() : 0);
				dataObject.addRow(appBackupJobRow);
				break;
			case APP_RESTORE:
				AppRestoreSplitJob appRestoreSplitJob = (AppRestoreSplitJob) splitJob;
				Row appRestoreJobRow = new Row("App_Restore_Job");
				appRestoreJobRow.set("JOB_ID", jobId);
				appRestoreJobRow.set("NEW_APP_NAME", appRestoreSplitJob.getAppDisplayName());
				appRestoreJobRow.set("PARAMS", AccountBackupRestoreEnums.RestoreParam.getRestoreParamsLong(appRestoreSplitJob.getRestoreParams()));
				appRestoreJobRow.set("FILE_PATH_PREFIX", appRestoreSplitJob.getFilePathPrefix());
				dataObject.addRow(appRestoreJobRow);
				break;
			case ACCOUNT_RESTORE:
				AccountRestoreSplitJob accountRestoreSplitJob = (AccountRestoreSplitJob) splitJob;
				Row accountRestoreJobRow = new Row("Account_Restore_Job");
				accountRestoreJobRow.set("JOB_ID", jobId);
				accountRestoreJobRow.set("PARAMS", AccountBackupRestoreEnums.RestoreParam.getRestoreParamsLong(accountRestoreSplitJob.getRestoreParams()));
				// Restores flagged VIA_ADMIN_TOOL read from STRATUS storage; all other account
				// restores read from EDISCOVERY storage.
				Integer storageLocation = accountRestoreSplitJob.getRestoreParams().contains(AccountBackupRestoreEnums.RestoreParam.VIA_ADMIN_TOOL) ? 
						AppBackupRestoreEnums.StorageLocation.STRATUS.getValue() : AppBackupRestoreEnums.StorageLocation.EDISCOVERY.getValue();
				accountRestoreJobRow.set("STORAGE_LOCATION", storageLocation);
				accountRestoreJobRow.set("FILE_PATH_PREFIX", accountRestoreSplitJob.getAcctFilePathPrefix());
				dataObject.addRow(accountRestoreJobRow);
				break;
			case ACCOUNT_DELETION:
				// The deletion order is fixed now and stored, so later tasks follow the same
				// sequence; NEXT_APP_ID is computed with no previous app given.
				List<Long> orderedAppIds = AccountDeletionUtil.getOrderedAppIds();
				Row accountDeletionJobRow = new Row("Account_Deletion_Job");
				accountDeletionJobRow.set("JOB_ID", jobId);
				accountDeletionJobRow.set("ORDERED_APP_IDS", StringUtils.join(orderedAppIds, ','));
				accountDeletionJobRow.set("NEXT_APP_ID", AccountDeletionUtil.getNextAppIdToDelete(orderedAppIds, null));
				dataObject.addRow(accountDeletionJobRow);
				break;
			// Any other job type throws here, after the scheduler task and the Split_Job row above
			// have already been created.
			default: throw new Exception("JobType not defined for SplitJob");
		}
		if(splitJob.isRepetitiveJob()) {
			Row repetitiveJobRow = new Row("Repetitive_Split_Job");
			repetitiveJobRow.set("JOB_ID", jobId);
			// FIRST_TASK_ID keeps the initial task id, while NEXT_TASK_ID on Split_Job is later
			// overwritten by scheduleNextSplitJobTask.
			repetitiveJobRow.set("FIRST_TASK_ID", scheduleId);
			dataObject.addRow(repetitiveJobRow);
		}
		if(Objects.nonNull(splitJob.getEDiscoveryRequest())) {
			EDiscoveryRequest eDiscoveryRequest = splitJob.getEDiscoveryRequest();
			Row ediscoveryJobRow = new Row("Split_Job_eDiscovery");
			ediscoveryJobRow.set("JOB_ID", jobId);
			// The eDiscovery job id arrives as a string and is parsed to Long, so a non-numeric id
			// throws NumberFormatException before the second save.
			ediscoveryJobRow.set("EDISCOVERY_JOB_ID", Long.valueOf(eDiscoveryRequest.getJobID()));
			ediscoveryJobRow.set("SERVICE", AccountBackupRestoreEnums.Service.fromServiceName(eDiscoveryRequest.getServiceName()).getValue());
			// Only the ZCEDiscoveryRequest subtype carries a callback URL; other requests store no
			// CALLBACK_URL.
			if(splitJob.getEDiscoveryRequest() instanceof ZCEDiscoveryRequest) {
				ediscoveryJobRow.set("CALLBACK_URL", ((ZCEDiscoveryRequest) eDiscoveryRequest).getCallbackUrl());
			}
			dataObject.addRow(ediscoveryJobRow);
		}
		// The second save writes the rows added since the first save: the type-specific row and
		// any repetitive or eDiscovery rows.
		DataAccess.update(dataObject);
		return splitJob;
	}
	
	/**
	 * Used for each later step of an existing job; unlike createSplitJob, the delay counts from
	 * the current time, and STAGE and MODIFIED_DATETIME are left unchanged.
	 */
	public static void scheduleNextSplitJobTask(Long jobId, SplitJobEnums.JobType jobType) throws Exception {
		Long executionTime = System.currentTimeMillis() + 10000L; //10 sec delay
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.setTxnTimeOut(-1);
		Long scheduleId = zcSystemSchedule.create(jobType.getTaskName(), jobType.getTaskClass(), executionTime);
		UpdateQuery updateQuery = new UpdateQueryImpl("Split_Job");
		// Only the Split_Job row with this JOB_ID gets the new task id; if no row matches, the
		// task is still scheduled but no row points to it.
		updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("Split_Job", "JOB_ID"), jobId, 0));
		updateQuery.setUpdateColumn("NEXT_TASK_ID", scheduleId);
		DataAccess.update(updateQuery);
	}
}
