/*
 * Persists a split job and schedules its first task. createSplitJob creates a scheduler task ten
 * seconds after the job's added time. It writes the common Split_Job row in STAGE SCHEDULED
 * pointing at that task, then adds rows keyed by the new JOB_ID for the job's type, plus optional
 * repetitive and eDiscovery rows, and writes them in a second update. scheduleNextSplitJobTask is
 * later called with an existing JOB_ID to create the following task and repoint NEXT_TASK_ID at
 * it. Both methods take the task name and class to run from the JobType.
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
import com.zoho.creator.cpa.calcjob.formulacalcjob.FormulaCalcSplitJob;
import com.zoho.creator.cpa.util.CalcJobUtil;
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
 * This class is responsible for creating and scheduling a SplitJob corresponding to a split-job-type.
 */
public class SplitJobManager {

    /**
     * Creates a mapped entry in Split_Job table along with the job-type-specific table based on the details passed with the SplitJob object.
     *
     * @param splitJob a {@link SplitJob} object that contains the relevant information
     *
     * @return the same {@link SplitJob} object that was passed in
     *
     * @throws Exception if some exception occurs
     */
    public static SplitJob createSplitJob(SplitJob splitJob) throws Exception {
        // Execution time is the added time plus 10,000 ms: for an added time of 1,700,000 ms the
        // task runs at 1,710,000 ms, and that same value is stored as MODIFIED_DATETIME below.
        Long executionTime = splitJob.getAddedTime() + 10 * 1000; // 10 seconds from added time
        SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
        zcSystemSchedule.setTxnTimeOut(-1);
        // The task is created before any row is written so that its id can be stored as
        // NEXT_TASK_ID in the Split_Job row.
        Long scheduleId = zcSystemSchedule.create(splitJob.getJobType().getTaskName(), splitJob.getJobType().getTaskClass(), executionTime);
        // When the job carries an added user, the stored id comes from the current IAM user's
        // zuid, and the added user value itself is only tested for null; with no added user the
        // super admin's user id is stored.
        Long addedUserId = Objects.nonNull(splitJob.getAddedUser()) ? ZCAccountUsers.getInstance().getUserIdFromZuid(Long.valueOf(CreatorIAMUtil.getCurrentUser().getZuid()))
                : ZCAccountUsers.getInstance().getSuperAdminUserId();

        DataObject dataObject = DataAccess.constructDataObject();
        Row splitJobRow = new Row("Split_Job");
        splitJobRow.set("TYPE", splitJob.getJobType().getValue());
        splitJobRow.set("STAGE", SplitJobEnums.JobStage.SCHEDULED.getValue());
        splitJobRow.set("NEXT_TASK_ID", scheduleId);
        splitJobRow.set("ADDED_DATETIME", splitJob.getAddedTime());
        splitJobRow.set("MODIFIED_DATETIME", executionTime);
        splitJobRow.set("ADDED_USER", addedUserId);
        dataObject.addRow(splitJobRow);
        // The Split_Job row is written on its own first because JOB_ID is not set here and must be
        // read back from the written row to key every type-specific row that follows.
        DataAccess.update(dataObject);
        Long jobId = (Long) splitJobRow.get("JOB_ID");

        // Each case casts the job to the subclass for its type, so a SplitJob whose JobType does
        // not match its class fails with a ClassCastException; a type with no case throws.
        switch(splitJob.getJobType()) {
            case APP_BACKUP:
                AppBackupSplitJob appBackupSplitJob = (AppBackupSplitJob) splitJob;
                Row appBackupJobRow = new Row("App_Backup_Job");
                appBackupJobRow.set("JOB_ID", jobId);
                appBackupJobRow.set("APPLICATION_ID", appBackupSplitJob.getApplicationId());
                // Content types, backup params and restore params are each packed into one number
                // by their enum helpers before being stored.
                appBackupJobRow.set("CONTENT_TYPES", AppBackupRestoreEnums.ContentType.getContentTypesInt(appBackupSplitJob.getContentTypes()));
                // RETENTION_PERIOD is left unset when the job has none, while VERSION below falls
                // back to 0.
                if (Objects.nonNull(appBackupSplitJob.getRetentionPeriod())) {
                    appBackupJobRow.set("RETENTION_PERIOD", appBackupSplitJob.getRetentionPeriod());
                }
                appBackupJobRow.set("PARAMS", AccountBackupRestoreEnums.BackupParam.getBackupParamsLong(appBackupSplitJob.getBackupParams()));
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
                Integer storageLocation;
                // Restores marked VIA_ADMIN_TOOL read from STRATUS storage; every other account
                // restore reads from EDISCOVERY storage.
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
                // With no application ids given, every app id from BackupRestoreUtil is backed up;
                // the list is stored comma-joined, so ids 11 and 12 become "11,12".
                List<Long> applicationIds = Objects.nonNull(accountBackupSplitJob.getApplicationIds()) ? accountBackupSplitJob.getApplicationIds() : BackupRestoreUtil.getAllAppIds();
                accountBackupJobRow.set("APPLICATION_IDS", StringUtils.join(applicationIds, ','));
                int contentTypesInt;
                // For a backup driven by an eDiscovery request, content types come from the
                // request's service and the job's own content types are ignored.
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
                // Deletion reads nothing from the job object; it stores only the app ids in the
                // order AccountDeletionUtil returns them, comma-joined.
                List<Long> orderedAppIds = AccountDeletionUtil.getOrderedAppIds();
                Row accountDeletionJobRow = new Row("Account_Deletion_Job");
                accountDeletionJobRow.set("JOB_ID",jobId);
                accountDeletionJobRow.set("ORDERED_APP_IDS", StringUtils.join(orderedAppIds, ','));
                dataObject.addRow(accountDeletionJobRow);
                break;

            case FORMULA_CALCULATION:
                FormulaCalcSplitJob formulaCalculationSplitJob = (FormulaCalcSplitJob) splitJob;
                Row formulaCalculationJobRow = new Row("Calculation_Job");
                formulaCalculationJobRow.set("JOB_ID", jobId);
                formulaCalculationJobRow.set("CALC_JOB_LISTENER", formulaCalculationSplitJob.getCalcJobListenerClassName());
                formulaCalculationJobRow.set("ADDITIONAL_INFO", formulaCalculationSplitJob.getAdditionalInfo());
                dataObject.addRow(formulaCalculationJobRow);

                // The formula job gets two rows: the job row holds the listener class name and
                // additional info, and the input row holds the form id and the formula field id
                // set packed into bytes.
                Row formulaCalculationInputRow = new Row("Calculation_Job_Input");
                formulaCalculationInputRow.set("JOB_ID", jobId);
                formulaCalculationInputRow.set("FORM_ID", formulaCalculationSplitJob.getFormId());
                formulaCalculationInputRow.set("FIELD_IDS", CalcJobUtil.convertSetToByteArr(formulaCalculationSplitJob.getFormulaFieldIds()));
                dataObject.addRow(formulaCalculationInputRow);
                // Only this job type has the new JOB_ID copied back onto the returned object.
                formulaCalculationSplitJob.setJobId(jobId);
                break;

            default:
                throw new Exception("JobType not defined for SplitJob");
        }

        // A repetitive job also records its first task id in a separate table, which
        // scheduleNextSplitJobTask does not touch when it replaces NEXT_TASK_ID.
        if (splitJob.isRepetitiveJob()) {
            Row repetitiveJobRow = new Row("Repetitive_Split_Job");
            repetitiveJobRow.set("JOB_ID",jobId);
            repetitiveJobRow.set("FIRST_TASK_ID", scheduleId);
            dataObject.addRow(repetitiveJobRow);
        }

        if (Objects.nonNull(splitJob.getEDiscoveryRequest())) {
            EDiscoveryRequest eDiscoveryRequest = splitJob.getEDiscoveryRequest();
            Row ediscoveryJobRow = new Row("Split_Job_eDiscovery");
            ediscoveryJobRow.set("JOB_ID", jobId);
            // The eDiscovery job id arrives as a string and is parsed to Long, so a non-numeric id
            // throws NumberFormatException before any row in this second batch is written.
            ediscoveryJobRow.set("EDISCOVERY_JOB_ID", Long.valueOf(eDiscoveryRequest.getJobID()));
            ediscoveryJobRow.set("SERVICE", AccountBackupRestoreEnums.Service.fromServiceName(eDiscoveryRequest.getServiceName()).getValue());
            // Only the ZCEDiscoveryRequest subtype carries a callback URL; for other request types
            // the column is left unset.
            if (splitJob.getEDiscoveryRequest() instanceof ZCEDiscoveryRequest) {
                ediscoveryJobRow.set("CALLBACK_URL", ((ZCEDiscoveryRequest) eDiscoveryRequest).getCallbackUrl());
            }
            dataObject.addRow(ediscoveryJobRow);
        }

        // This second write stores the type-specific, repetitive and eDiscovery rows added to the
        // same DataObject after the first update.
        DataAccess.update(dataObject);
        return splitJob;
    }

    /**
     * Schedules the next split job task and stores its schedule id in the Split_Job table entry.
     *
     * @param jobId the Id of the Split_Job table entry. Cannot be null.
     * @param jobType a {@link SplitJobEnums.JobType} object that corresponds to the next task. Cannot be null.
     *
     * @throws Exception if some exception occurs
     */

    public static void scheduleNextSplitJobTask(Long jobId, SplitJobEnums.JobType jobType) throws Exception {
        // Unlike createSplitJob, the delay here is measured from the current time: a call at
        // 5,000,000 ms schedules the task at 5,010,000 ms.
        Long executionTime = System.currentTimeMillis() + 10 * 1000; // 10 seconds from current time 
        SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
        zcSystemSchedule.setTxnTimeOut(-1);
        // The new task's id replaces NEXT_TASK_ID on the row matching jobId; no other Split_Job
        // column, including STAGE and MODIFIED_DATETIME, is changed here.
        Long scheduleId = zcSystemSchedule.create(jobType.getTaskName(), jobType.getTaskClass(), executionTime); 
        UpdateQuery updateQuery = new UpdateQueryImpl("Split_Job");
        updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("Split_Job", "JOB_ID"), jobId, 0));
        updateQuery.setUpdateColumn("NEXT_TASK_ID", scheduleId);
        DataAccess.update(updateQuery);
    }
}
