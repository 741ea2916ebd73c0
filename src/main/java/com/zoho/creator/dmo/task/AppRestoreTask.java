/*
 * Restores a single application as a scheduled system task. The schedule id selects the queued
 * request from Scheduler_Task_Input joined to Restore_Task_Input, and the backup's details fill in
 * an AppRestoreSingleTaskJob with its storage location and zip paths.
 * BackupRestoreManager.restoreApp performs the restore. Success, with the new app's id and link
 * name, or failure, with a stack trace, is recorded in a BackupRestoreLog. Exceptions are not
 * propagated; the finally block writes the log and then deletes the task input.
 */
package com.zoho.creator.dmo.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.dmo.api.BackupDetailsApi;
import com.zoho.creator.dmo.backuprestorelog.constants.RepeatFrequency;
import com.zoho.creator.dmo.backuprestorelog.util.BRLogPersistenceUtil;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.restore.AppRestoreSingleTaskJob;
import com.zoho.creator.dmo.restore.RestoreAppOutput;
import com.zoho.creator.dmo.storagelocation.StratusStorageLocation;
import com.zoho.creator.dmo.storagelocation.ZFSStorageLocation;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupDetails;
import com.zoho.creator.dmo.util.BackupRestoreLog;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZCSystemTask;

import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AppRestoreTask extends ZCSystemTask {
    private static final Logger LOGGER = Logger.getLogger(AppRestoreTask.class.getName());

    @Override
    public void execute(SystemScheduler zcSystemSchedule) throws Exception {
        Long zcSystemScheduleId = zcSystemSchedule.getScheduleId();
        Long zohoSpaceId = AppCreatorUtil.getZohoSpaceId();
        // Created before the try so the success and failure paths fill the same log, which the
        // finally block persists.
        BackupRestoreLog backupRestoreLog = new BackupRestoreLog("Restore");
        try
        {
            LOGGER.log(Level.SEVERE, "[AppRestoreTask] - Start, schedule_id : {0}",zcSystemScheduleId);
            backupRestoreLog.setInstanceId(zcSystemScheduleId);
            backupRestoreLog.setRepeatFrequency(RepeatFrequency.NONE);
            // Runs before any lookup, so a space at its application limit fails early and is
            // logged as RESTORE_FAILED.
            BackupRestoreUtil.validateApplicationLimit(zohoSpaceId);
            AppRestoreSingleTaskJob appRestoreSingleTaskJob =getAppRestoreSingleTaskJob(zcSystemScheduleId);
            // The log names the backed-up app taken from the backup details, not the new display
            // name.
            backupRestoreLog.setAppDispName(appRestoreSingleTaskJob.getOldAppDispName());
            backupRestoreLog.setAppId(appRestoreSingleTaskJob.getOldAppId());
            RestoreAppOutput appJsonObject = BackupRestoreManager.restoreApp(appRestoreSingleTaskJob);
            backupRestoreLog.setStatus(AppBackupRestoreEnums.BackupLogStatus.RESTORE_COMPLETED);
            backupRestoreLog.setMessage(new BackupRestoreLog.RestoreSuccessLogMessage(appJsonObject.getNewAppId(), AppCreatorUtil.getAppLinkName(appJsonObject.getNewAppId())).toJson());
        }
        catch(Exception e)
        {
            LOGGER.log(Level.SEVERE,"[AppRestoreTask] Restore Exception ", e);
            backupRestoreLog.setStatus(AppBackupRestoreEnums.BackupLogStatus.RESTORE_FAILED);
            // A fixed general message is stored; the exception detail goes only into the error
            // trace.
            backupRestoreLog.setMessage("zc.c6.backup.message.general");
            backupRestoreLog.setErrorTrace(BackupUtil.getStackTrace(e));
        }finally {
            try {
                // The write comes first: if it throws, deleteTaskInput is skipped, and either
                // error is only logged.
                BRLogPersistenceUtil.write(backupRestoreLog);
                zcSystemSchedule.deleteTaskInput();
            } catch (Exception exception) {
                LOGGER.log(Level.SEVERE,"Exception",exception);
            }
        }
    }

    /**
     * Returns null when no Restore_Task_Input row matches the schedule id; otherwise it reads the
     * new name, backup id and login user from the first row and fills the rest from the backup's
     * stored details.
     */
    private static AppRestoreSingleTaskJob getAppRestoreSingleTaskJob (long scheduleID) throws Exception
    {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
        String[] leftColumns = new String[]{"SCHEDULE_ID"};
        String[] rightColumns = new String[]{"INSTANCE_ID"};

        Join schedulerTaskInputJoin = new Join("Scheduler_Task_Input","Restore_Task_Input",leftColumns,rightColumns,1);
        selectQuery.addJoin(schedulerTaskInputJoin);
        selectQuery.addSelectColumn(Column.getColumn("Restore_Task_Input","NEW_APP_NAME"));
        selectQuery.addSelectColumn(Column.getColumn("Restore_Task_Input", "BACKUP_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Restore_Task_Input", "LOGINUSER_ZUID"));
        selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Scheduler_Task_Input", "SCHEDULE_ID"), scheduleID, QueryConstants.EQUAL));
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {

            if (!zcDataSet.next())
            {
                return null;
            }
            AppRestoreSingleTaskJob appRestoreSingleTaskJob = new AppRestoreSingleTaskJob();
            appRestoreSingleTaskJob.setNewAppDispName((String) zcDataSet.getValue("NEW_APP_NAME"));
            appRestoreSingleTaskJob.setLoginUserZUID((Long) zcDataSet.getValue("LOGINUSER_ZUID"));
            Long backupId = (Long) zcDataSet.getValue("BACKUP_ID");
            BackupDetails backupDetails = BackupDetailsApi.getInstance().getBackupDetails(backupId);
            appRestoreSingleTaskJob.setOldAppDispName(backupDetails.getAppDisplayName());
            appRestoreSingleTaskJob.setOldAppId(backupDetails.getApplicationId());
            appRestoreSingleTaskJob.setBackupMethod(backupDetails.getBackupMethod());
            // Stratus backups are read from Stratus storage scoped to the current space id; all
            // others use the ZFS location instance.
            appRestoreSingleTaskJob.setStorageLocation(backupDetails.isStratus() ?
                    new StratusStorageLocation(AppCreatorUtil.getZohoSpaceId()) : ZFSStorageLocation.getInstance());
            // setting backup zip file paths
            if(backupDetails.getBackupMethod().equals(AppBackupRestoreEnums.BackupMethod.V3)) {
                appRestoreSingleTaskJob.setAppFilePath(backupDetails.getFileName());
            }
            else if(backupDetails.getBackupMethod().getValue() >= AppBackupRestoreEnums.BackupMethod.V4.getValue()) {
                Set<AppBackupRestoreEnums.ContentType> contentTypes = AppBackupRestoreEnums.ContentType.getContentTypesSet(backupDetails.getContentTypes());
                if(contentTypes.contains(AppBackupRestoreEnums.ContentType.META)) {
                    appRestoreSingleTaskJob.setMetaFilePath(BackupRestoreUtil.getV4FilePath(backupDetails.getFileName(), AppBackupRestoreEnums.ContentType.META));
                } if(contentTypes.contains(AppBackupRestoreEnums.ContentType.DATA)){
                    appRestoreSingleTaskJob.setDataFilePath(BackupRestoreUtil.getV4FilePath(backupDetails.getFileName(), AppBackupRestoreEnums.ContentType.DATA));
                    // Only methods valued above V4 add a sync zip, named by appending _sync.zip to
                    // the backup file name, and only when DATA was backed up.
                    if(backupDetails.getBackupMethod().getValue() > AppBackupRestoreEnums.BackupMethod.V4.getValue()) {
                        appRestoreSingleTaskJob.setSyncFilePath(backupDetails.getFileName() + "_sync.zip");
                    }
                }
            }
            return appRestoreSingleTaskJob;
        }
    }
}
