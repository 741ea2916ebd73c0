/*
 * Creates split jobs and schedules their follow-up tasks. createSplitJob schedules the first task
 * ten seconds ahead, persists a Split_Job row to obtain its JOB_ID, and then adds one detail row
 * chosen by job type. It can also add a repetitive-job row and an eDiscovery link row, all keyed
 * by that JOB_ID, and writes them in a second update. scheduleNextSplitJobTask later creates
 * another task of the same type and repoints NEXT_TASK_ID at it. Task name and task class come
 * from the JobType enum in both paths.
 */
package com.zoho.creator.dmo.manager;

import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.dmo.backup.AccountBackupSplitJob;
import com.zoho.creator.dmo.backup.AppBackupSplitJob;
import com.zoho.creator.dmo.delete.AccountDeletionSplitJob;
import com.zoho.creator.dmo.job.SplitJob;
import com.zoho.creator.dmo.job.SplitJobEnums;
import com.zoho.creator.dmo.util.AccountDeletionUtil;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class SplitJobManager {
    public static void createSplitJob(SplitJob splitJob) throws Exception {
        // The 10-second offset is also stored as MODIFIED_DATETIME, so that column starts at the
        // first task's run time, not at the insert time.
        Long executionTime = System.currentTimeMillis() + ( 10 * 1000);
        SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
        zcSystemSchedule.setTxnTimeOut(-1);
        Long scheduleId = zcSystemSchedule.create(splitJob.getJobType().getTaskName(), splitJob.getJobType().getTaskClass(), executionTime);
        // A non-null added user only switches the branch: the stored id is resolved from the
        // current IAM user's zuid, not from getAddedUser(). A null added user falls back to the
        // org super admin's user id.
        Long addedUserId = Objects.nonNull(splitJob.getAddedUser()) ?
                ZCAccountUsers.getInstance().getUserIdFromZuid(Long.valueOf(CreatorIAMUtil.getCurrentUser().getZUID())) : OrgUtil.getSuperAdminUserId();
        DataObject dataObject = DataAccess.constructDataObject();

        Row splitJobRow = new Row("Split_Job");
        splitJobRow.set("TYPE", splitJob.getJobType().getValue());
        splitJobRow.set("STAGE", SplitJobEnums.JobStage.SCHEDULED.getValue());
        splitJobRow.set("NEXT_TASK_ID", scheduleId);
        splitJobRow.set("ADDED_DATETIME", System.currentTimeMillis());
        splitJobRow.set("MODIFIED_DATETIME", executionTime);
        splitJobRow.set("ADDED_USER", addedUserId);
        dataObject.addRow(splitJobRow);
        // JOB_ID is never set above; it is read back from the row after this first update, and
        // every row added below uses it as its key.
        DataAccess.update(dataObject);
        Long jobId = (Long)splitJobRow.get("JOB_ID");

        // Each known type adds exactly one detail row. Any other type throws here, after the
        // scheduler task and the Split_Job row have already been created.
        switch (splitJob.getJobType()) {
            case APP_BACKUP:
                // The cast relies on the job type matching the subclass; a mismatch throws
                // ClassCastException.
                AppBackupSplitJob appBackupSplitJob = (AppBackupSplitJob) splitJob;
                Row appBackupJobRow = new Row("App_Backup_Job");
                appBackupJobRow.set("JOB_ID", jobId);
                appBackupJobRow.set("APPLICATION_ID", appBackupSplitJob.getApplicationId());
                // The content-type collection is packed into a single int by getContentTypesInt
                // before it is stored.
                appBackupJobRow.set("CONTENT_TYPES", AppBackupRestoreEnums.ContentType.getContentTypesInt(appBackupSplitJob.getContentTypes()));
                appBackupJobRow.set("RETENTION_PERIOD", appBackupSplitJob.getRetentionPeriod());
                appBackupJobRow.set("VERSION", appBackupSplitJob.getVersion());
                dataObject.addRow(appBackupJobRow);

                break;
            case ACCOUNT_BACKUP:
                AccountBackupSplitJob accountBackupSplitJob = (AccountBackupSplitJob) splitJob;
                Row accountBackupJobRow = new Row("Account_Backup_Job");
                accountBackupJobRow.set("JOB_ID", jobId);

                // A null id list means every app returned by getAllAppIds. The ids are stored
                // comma-joined, so [11, 12, 13] becomes "11,12,13".
                List<Long> applicationIds = Objects.nonNull(accountBackupSplitJob.getApplicationIds()) ? accountBackupSplitJob.getApplicationIds() : BackupRestoreUtil.getAllAppIds();
                accountBackupJobRow.set("APPLICATION_IDS", StringUtils.join(applicationIds, ','));

                dataObject.addRow(accountBackupJobRow);

                break;

            case ACCOUNT_DELETION:
                AccountDeletionSplitJob accountDeletionSplitJob = (AccountDeletionSplitJob) splitJob;
                Row accountDeletionJobRow = new Row("Account_Deletion_Job");
                accountDeletionJobRow.set("JOB_ID", jobId);
                accountDeletionJobRow.set("ORDERED_APP_IDS", accountDeletionSplitJob.getOrderedAppIds());
                // NEXT_APP_ID is seeded by calling getNextAppIdToDelete on the same ordered list
                // with null as the current app. CleanupManager.scheduleAccountAppDeletionJob
                // advances this column later.
                accountDeletionJobRow.set("NEXT_APP_ID", AccountDeletionUtil.getNextAppIdToDelete(accountDeletionSplitJob.getOrderedAppIds(), null));

                dataObject.addRow(accountDeletionJobRow);

                break;

            default:
                throw new Exception("JobType not defined for SplitJob");
        }

        // FIRST_TASK_ID keeps the initial schedule id, because NEXT_TASK_ID on Split_Job is
        // overwritten by each later scheduling call.
        if(splitJob.isRepetitiveJob()) {
            Row repetitiveJobRow = new Row("Repetitive_Split_Job");
            repetitiveJobRow.set("JOB_ID", jobId);
            repetitiveJobRow.set("FIRST_TASK_ID", scheduleId);
            dataObject.addRow(repetitiveJobRow);
        }

        if(Objects.nonNull(splitJob.getEDiscoveryRequest())) {
            Row ediscoveryJobRow = new Row("Split_Job_eDiscovery");
            ediscoveryJobRow.set("JOB_ID", jobId);
            // The eDiscovery job id is parsed with Long.valueOf, so a non-numeric id throws
            // NumberFormatException.
            ediscoveryJobRow.set("EDISCOVERY_JOB_ID", Long.valueOf(splitJob.getEDiscoveryRequest().getJobID()));
            dataObject.addRow(ediscoveryJobRow);
        }

        // This second update persists the rows added after the first update, that is the detail
        // row and any repetitive or eDiscovery rows.
        DataAccess.update(dataObject);
    }

    /**
     * Only NEXT_TASK_ID changes; STAGE and MODIFIED_DATETIME on the Split_Job row keep the values
     * set at creation.
     */
    public static void scheduleNextSplitJobTask(Long jobId, SplitJobEnums.JobType jobType) throws Exception {
        Long executionTime = System.currentTimeMillis() + ( 10 * 1000);
        SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
        zcSystemSchedule.setTxnTimeOut(-1);
        // It uses the same 10-second delay and the same task name and class source as
        // createSplitJob, so the chained task is the same kind as the first.
        Long scheduleId = zcSystemSchedule.create(jobType.getTaskName(), jobType.getTaskClass(), executionTime);

        UpdateQuery updateQuery = new UpdateQueryImpl("Split_Job");
        updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("Split_Job", "JOB_ID"), jobId, 0));

        updateQuery.setUpdateColumn("NEXT_TASK_ID", scheduleId);
        DataAccess.update(updateQuery);
    }
}
