/*
 * Persists split jobs and schedules their tasks in the system scheduler. createSplitJob first
 * schedules a task 10 seconds after the job's added time and writes a Split_Job row in the
 * SCHEDULED stage that points to it. It then adds a row for the job type, a Repetitive_Split_Job
 * row for repetitive jobs and a Split_Job_eDiscovery row when an eDiscovery request is attached,
 * and writes them in a second update. scheduleNextSplitJobTask later schedules a follow-up task
 * and repoints the NEXT_TASK_ID of an existing Split_Job row to it.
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

public class SplitJobManager {

    public static SplitJob createSplitJob(SplitJob splitJob) throws Exception {
        // The delay is counted from the job's added time, not the current time: a job added at
        // 5,000 gets a task at 15,000, which is also stored as MODIFIED_DATETIME.
        Long executionTime = splitJob.getAddedTime() + 10000;
        SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
        zcSystemSchedule.setTxnTimeOut(-1);

        Long scheduleId = zcSystemSchedule.create(splitJob.getJobType().getTaskName(), splitJob.getJobType().getTaskClass(), executionTime);

        // When the job carries an added user, the recorded id is looked up from the current IAM
        // user's ZUID; without one, the super admin user id from OrgUtil is used.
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
        // This first update persists the job row alone; JOB_ID is never set here and is read back
        // afterwards so each child row below can reference it.
        DataAccess.update(dataObject);
        Long jobId = (Long) splitJobRow.get("JOB_ID");

        switch (splitJob.getJobType()) {

            case APP_BACKUP:
                AppBackupSplitJob appBackupSplitJob = (AppBackupSplitJob) splitJob;
                Row appBackupJobRow = new Row("App_Backup_Job");
                appBackupJobRow.set("JOB_ID", jobId);
                appBackupJobRow.set("APPLICATION_ID", appBackupSplitJob.getApplicationId());
                appBackupJobRow.set("CONTENT_TYPES", AppBackupRestoreEnums.ContentType.getContentTypesInt(appBackupSplitJob.getContentTypes()));
                // RETENTION_PERIOD is left unset when absent, while a missing VERSION below is
                // stored as 0.
                if (Objects.nonNull(appBackupSplitJob.getRetentionPeriod())) {
                    appBackupJobRow.set("RETENTION_PERIOD", appBackupSplitJob.getRetentionPeriod());
                }
                appBackupJobRow.set("PARAMS", AccountBackupRestoreEnums.BackupParam.getBackupParamsLong(appBackupSplitJob.getBackupParams()));
                appBackupJobRow.set("VERSION", Objects.nonNull(appBackupSplitJob.getVersion()) ? appBackupSplitJob.getVersion() : 0);
                dataObject.addRow(appBackupJobRow);
                break;

            case APP_RESTORE:
                AppRestoreSplitJob appRestoreSplitJob = (AppRestoreSplitJob) (Object) splitJob;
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
                Integer storageLocation;

                // Only restores carrying the VIA_ADMIN_TOOL param take the alternate storage
                // location; every other account restore is marked EDISCOVERY.
                if (accountRestoreSplitJob.getRestoreParams().contains(AccountBackupRestoreEnums.RestoreParam.VIA_ADMIN_TOOL)) {
                    storageLocation = AppBackupRestoreEnums.StorageLocation.STRATUS.getValue();
                } else {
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
                // A null list falls back to every app id; the ids are stored as one comma-joined
                // string, so ids 11, 12 and 13 become "11,12,13".
                List<Long> applicationIds = Objects.nonNull(accountBackupSplitJob.getApplicationIds()) ? accountBackupSplitJob.getApplicationIds() : BackupRestoreUtil.getAllAppIds();
                accountBackupJobRow.set("APPLICATION_IDS", StringUtils.join(applicationIds, ','));
                int contentTypesInt;
                // With an eDiscovery request attached, content types come from the requested
                // service, and the job's own content types are not used.
                if(Objects.nonNull(accountBackupSplitJob.getEDiscoveryRequest())) {
                    AccountBackupRestoreEnums.Service service = AccountBackupRestoreEnums.Service.fromServiceName(accountBackupSplitJob.getEDiscoveryRequest().getServiceName());
                    contentTypesInt = service.getAppContentTypesInteger();
                }
                else{
                    contentTypesInt = AppBackupRestoreEnums.ContentType.getContentTypesInt(accountBackupSplitJob.getContentTypes());
                }
                accountBackupJobRow.set("CONTENT_TYPES", contentTypesInt);
                accountBackupJobRow.set("PARAMS", AccountBackupRestoreEnums.BackupParam.getBackupParamsLong(accountBackupSplitJob.getBackupParams()));
                dataObject.addRow(accountBackupJobRow);
                break;

            case ACCOUNT_DELETION:
                // Reuses the applicationIds variable declared in the ACCOUNT_BACKUP case; the
                // ordered ids from AccountDeletionUtil are stored comma-joined in that order.
                applicationIds = AccountDeletionUtil.getOrderedAppIds();
                Row accountDeletionJobRow = new Row("Account_Deletion_Job");
                accountDeletionJobRow.set("JOB_ID", jobId);
                accountDeletionJobRow.set("ORDERED_APP_IDS", StringUtils.join(applicationIds, ','));
                dataObject.addRow(accountDeletionJobRow);
                break;

            default:
                // By this point the Split_Job row and its scheduled task already exist, so the
                // exception only prevents the child rows from being written.
                throw new Exception("JobType not defined for SplitJob");
        }

        // FIRST_TASK_ID copies the first schedule id, which stays recorded after
        // scheduleNextSplitJobTask repoints NEXT_TASK_ID.
        if (splitJob.isRepetitiveJob()) {
            Row repetitiveJobRow = new Row("Repetitive_Split_Job");
            repetitiveJobRow.set("JOB_ID", jobId);
            repetitiveJobRow.set("FIRST_TASK_ID", scheduleId);
            dataObject.addRow(repetitiveJobRow);
        }

        if (Objects.nonNull(splitJob.getEDiscoveryRequest())) {
            EDiscoveryRequest eDiscoveryRequest = splitJob.getEDiscoveryRequest();
            Row ediscoveryJobRow = new Row("Split_Job_eDiscovery");
            ediscoveryJobRow.set("JOB_ID", jobId);
            ediscoveryJobRow.set("EDISCOVERY_JOB_ID", Long.valueOf(eDiscoveryRequest.getJobID()));
            ediscoveryJobRow.set("SERVICE", AccountBackupRestoreEnums.Service.fromServiceName(eDiscoveryRequest.getServiceName()).getValue());
            // Only ZCEDiscoveryRequest instances carry a callback URL; for other request types the
            // column is left unset.
            if(splitJob.getEDiscoveryRequest() instanceof ZCEDiscoveryRequest){
                ediscoveryJobRow.set("CALLBACK_URL", ((ZCEDiscoveryRequest)eDiscoveryRequest).getCallbackUrl());
            }
            dataObject.addRow(ediscoveryJobRow);
        }
        // Writes the rows added after the first update, all held in the same data object.
        DataAccess.update(dataObject);
        // Returns the argument itself; this method does not store the generated JOB_ID or schedule
        // id on it.
        return splitJob;
    }

    /**
     * Unlike createSplitJob, the 10-second delay is counted from the current time; only
     * NEXT_TASK_ID changes on the row, leaving STAGE and the timestamps as they were.
     */
    public static void scheduleNextSplitJobTask(Long jobId, SplitJobEnums.JobType jobType) throws Exception {
        Long executionTime = System.currentTimeMillis() + 10000;
        SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
        zcSystemSchedule.setTxnTimeOut(-1);

        Long scheduleId = zcSystemSchedule.create(jobType.getTaskName(), jobType.getTaskClass(), executionTime);
        UpdateQuery updateQuery = new UpdateQueryImpl("Split_Job");
        updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("Split_Job", "JOB_ID"), jobId, 0));
        updateQuery.setUpdateColumn("NEXT_TASK_ID", scheduleId);
        DataAccess.update(updateQuery);
    }
}
