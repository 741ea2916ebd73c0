/*
 * Entry points for deleting apps and accounts, and for chaining account-deletion work through
 * scheduled tasks. The two app-deletion methods hand their parameters to a CleanupBean looked up
 * by name, with the app owner's zuid as the second lookup argument. The two schedule methods
 * create a task two seconds ahead and store its id in the Split_Job row's NEXT_TASK_ID, so the job
 * row always points at the latest task scheduled for it.
 */
package com.zoho.creator.dmo.manager;

import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.dmo.bean.CleanupBean;
import com.zoho.creator.dmo.delete.AccountDeletion;
import com.zoho.creator.dmo.delete.DeleteAppParams;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.scheduler.system.SystemScheduler;

public class CleanupManager {
    private static final java.util.logging.Logger LOGGER = java.util.logging.Logger.getLogger(CleanupManager.class.getName());
    /**
     * The bean is looked up under "CleanupBean-RT" and keyed by the owner's zuid; the instant
     * variant below differs only in using "CleanupBean-NT" and calling doInstantAppDeletion.
     */
    public static void doAppDeletion(DeleteAppParams deleteAppParams) throws Exception {
        CleanupBean cleanupBean = (CleanupBean) BeanUtil.lookup("CleanupBean-RT", deleteAppParams.getAppOwnerZuid());
        cleanupBean.doAppDeletion(deleteAppParams);
    }
    public static void doInstantAppDeletion(DeleteAppParams deleteAppParams) throws Exception {
        CleanupBean cleanupBean = (CleanupBean) BeanUtil.lookup("CleanupBean-NT", deleteAppParams.getAppOwnerZuid());
        cleanupBean.doInstantAppDeletion(deleteAppParams);
    }
    public static void doAccountDeletion(Long scopeId, AppBackupRestoreEnums.AccountDeletionSource accountDeletionSource) throws Exception {
        // The admin zuid is resolved from scopeId, so scopeId must be a space id that SpaceUtil
        // can map to an admin.
        AccountDeletion accountDeletion = AccountDeletion.getInstance(scopeId, SpaceUtil.getAdminZuidForSpaceId(scopeId), accountDeletionSource);
        accountDeletion.doDelete();
    }
    public static void scheduleAccountAppDeletionJob(Long jobId, Long nextAppId) throws Exception {
        // The delay is 2 * 1000 ms, so a call at time 1,000,000 schedules the task for 1,002,000.
        Long executionTime = System.currentTimeMillis() + ( 2 * 1000);
        SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
        // The timeout is set on the shared scheduler instance before create, so it applies to the
        // create call that follows.
        zcSystemSchedule.setTxnTimeOut(-1);
        Long scheduleId = zcSystemSchedule.create("AccountAppDeletionTask", "com.zoho.creator.dmo.task.AccountAppDeletionTask", executionTime);
        UpdateQuery updateQuery = new UpdateQueryImpl("Split_Job");
        updateQuery.setUpdateColumn("NEXT_TASK_ID", scheduleId);
        // Only the Split_Job row whose JOB_ID equals jobId gets the new task id.
        updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("Split_Job", "JOB_ID"), jobId, 0));
        DataAccess.update(updateQuery);

        // The same jobId also keys Account_Deletion_Job, where nextAppId is stored next to the
        // newly scheduled task.
        UpdateQuery updateQuery1 = new UpdateQueryImpl("Account_Deletion_Job");
        updateQuery1.setUpdateColumn("NEXT_APP_ID", nextAppId);
        updateQuery1.setCriteria(ZCCriteria.get(Column.getColumn("Account_Deletion_Job", "JOB_ID"), jobId, 0));
        DataAccess.update(updateQuery1);

    }
    /**
     * Same scheduling as above with a different task class; there is no app id to advance, so only
     * Split_Job is updated.
     */
    public static void scheduleAccountDataDeletionJob(Long jobId) throws Exception {
        Long executionTime = System.currentTimeMillis() + ( 2 * 1000);
        SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
        zcSystemSchedule.setTxnTimeOut(-1);
        Long scheduleId = zcSystemSchedule.create("AccountDataDeletionTask", "com.zoho.creator.dmo.task.AccountDataDeletionTask", executionTime);
        UpdateQuery updateQuery = new UpdateQueryImpl("Split_Job");
        updateQuery.setUpdateColumn("NEXT_TASK_ID", scheduleId);
        updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("Split_Job", "JOB_ID"), jobId, 0));
        DataAccess.update(updateQuery);
    }
}
