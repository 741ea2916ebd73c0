/*
 * Routes app and account deletion steps to a CleanupBean, looked up by name and by the owner or
 * scope id of each call, and to an account data deletion API. For account deletion it also creates
 * the split job record. It schedules the next app or data deletion task and writes the new
 * schedule id, and the next app id, back to the job tables. App data deletion has two steps.
 * fillAppDataDeletionDetails passes the caller's table-name collections and the app id to the
 * bean, and doAppDataDeletion later takes collections of the same kinds.
 */
package com.zoho.creator.dmo.manager;

import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.dmo.bean.CleanupBean;
import com.zoho.creator.dmo.delete.AccountDataDeletionApi;
import com.zoho.creator.dmo.delete.AccountDeletionSplitJob;
import com.zoho.creator.dmo.delete.DeleteAppParams;
import com.zoho.creator.dmo.job.SplitJobEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.ArrayList;
import java.util.Set;
import java.util.logging.Logger;

public class CleanupManager {

   private static final Logger LOGGER = Logger.getLogger(CleanupManager.class.getName());
   
   /**
    * Looks up the bean keyed by the app owner's zuid and passes the params through unchanged.
    */
   public static void doAppDeletion(DeleteAppParams params) throws Exception
   {
	   CleanupBean cleanupBean = (CleanupBean)BeanUtil.lookup("CleanupBean-RT", params.getAppOwnerZuid());
	   
	   cleanupBean.doAppDeletion(params);
   }
   
   /**
    * Resolves the space's admin zuid from the scope id, builds the deletion API from scope, admin
    * and source, and runs the delete.
    */
   public static void doAccountDeletion(Long scopeId, AppBackupRestoreEnums.AccountDeletionSource accountDeletionSource) throws Exception {
       AccountDataDeletionApi accountDataDeletionApi = AccountDataDeletionApi.getInstance(scopeId, SpaceUtil.getAdminZuidForSpaceId(scopeId), accountDeletionSource);
       accountDataDeletionApi.doDelete();
  }

  /**
   * The three collections are passed by reference, so any changes the bean makes to them are
   * visible to the caller. Here rel table names come before form table names, while
   * doAppDataDeletion takes form table names first.
   */
  public static void fillAppDataDeletionDetails(DeleteAppParams deleteAppParams, Set<String> relTableNames, Set<String> formTableNames, ArrayList<String> compositeTableDetails) throws Exception {
      CleanupBean cleanupBean = (CleanupBean)BeanUtil.lookup("CleanupBean-NT", deleteAppParams.getAppOwnerZuid());
      cleanupBean.fillAppDataDeletionDetails(deleteAppParams.getAppId(), relTableNames,formTableNames,compositeTableDetails);
  }

   public static void doDeletionPreProcess(DeleteAppParams deleteAppParams, String zfsFilePath) throws Exception {
       CleanupBean cleanupBean = (CleanupBean)BeanUtil.lookup("CleanupBean-RT", deleteAppParams.getAppOwnerZuid());
       cleanupBean.doAppDeletionPreProcess(deleteAppParams, zfsFilePath);
   }

   /**
    * Unlike the params-based calls, the bean is keyed by the scope id passed in, not by an owner
    * zuid from params.
    */
   public static void doZiaModelDeletion(Long appId, String scopeId) throws Exception {
       CleanupBean cleanupBean = (CleanupBean)BeanUtil.lookup("CleanupBean-RT", scopeId);
       cleanupBean.doZiaModelDeletion(appId);
   }

   public static void doAppMetaDeletion(DeleteAppParams params, String zfsFilePath) throws Exception {
       CleanupBean cleanupBean = (CleanupBean)BeanUtil.lookup("CleanupBean-RT", params.getAppOwnerZuid());
       cleanupBean.doAppMetaDeletion(params, zfsFilePath);
   }

    public static void doAppDataDeletion(Set<String> formTableNames, Set<String> relTableNames,ArrayList<String> compositeTableDetails,String scopeId) throws Exception{
        CleanupBean cleanupBean = (CleanupBean)BeanUtil.lookup("CleanupBean-NT", scopeId);
        cleanupBean.doAppDataDeletion(formTableNames,relTableNames,compositeTableDetails);
    }

  public static void updateSplitJobStatus(String scopeId, AccountDeletionSplitJob accountDeletionSplitJob) throws Exception {
      CleanupBean cleanupBean = (CleanupBean)BeanUtil.lookup("CleanupBean-RT", scopeId);
      cleanupBean.updateSplitJobStatus(accountDeletionSplitJob);
  }

    /**
     * Schedules the next app deletion task for two seconds from now (current millis plus 2000) and
     * records it on the job. The new schedule id goes to Split_Job.NEXT_TASK_ID and nextAppId goes
     * to Account_Deletion_Job.NEXT_APP_ID, both on the row whose JOB_ID is jobId.
     */
    public static void scheduleAccountAppDeletionJob(Long jobId, Long nextAppId) throws Exception {
        Long executionTime = System.currentTimeMillis() + 2000l;
        SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
        zcSystemSchedule.setTxnTimeOut(-1);

        // The task is created before either row is updated, so the id written below belongs to a
        // task that already exists.
        Long scheduleId = zcSystemSchedule.create("AccountAppDeletionTask", "com.zoho.creator.dmo.task.AccountAppDeletionTask", executionTime);

        UpdateQuery updateQuery = new UpdateQueryImpl("Split_Job");
        updateQuery.setUpdateColumn("NEXT_TASK_ID", scheduleId);
        updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("Split_Job", "JOB_ID"), jobId, 0));
        DataAccess.update(updateQuery);

        UpdateQuery updateQuery1 = new UpdateQueryImpl("Account_Deletion_Job");
        updateQuery1.setUpdateColumn("NEXT_APP_ID", nextAppId);
        updateQuery1.setCriteria(ZCCriteria.get(Column.getColumn("Account_Deletion_Job", "JOB_ID"), jobId, 0));
        DataAccess.update(updateQuery1);
    }

    /**
     * Same scheduling as the app variant but for the data deletion task; only
     * Split_Job.NEXT_TASK_ID is updated, and NEXT_APP_ID is left as it is.
     */
    public static void scheduleAccountDataDeletionJob(Long jobId) throws Exception {
        Long executionTime = System.currentTimeMillis() + 2000l;
        SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
        zcSystemSchedule.setTxnTimeOut(-1);

        Long scheduleId = zcSystemSchedule.create("AccountDataDeletionTask", "com.zoho.creator.dmo.task.AccountDataDeletionTask", executionTime);

        UpdateQuery updateQuery = new UpdateQueryImpl("Split_Job");
        updateQuery.setUpdateColumn("NEXT_TASK_ID", scheduleId);
        updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("Split_Job", "JOB_ID"), jobId, 0));
        DataAccess.update(updateQuery);

    }

    /**
     * Starts account deletion by building an ACCOUNT_DELETION split job that carries the request
     * and the current time as its added time. It then hands the job to the bean keyed by the
     * request's zid.
     */
    public static void handleAccountCleanup(EDiscoveryRequest request) throws Exception {
        final AccountDeletionSplitJob accountDeletionSplitJob = new AccountDeletionSplitJob();
        accountDeletionSplitJob.setEDiscoveryRequest(request);
        accountDeletionSplitJob.setJobType(SplitJobEnums.JobType.ACCOUNT_DELETION);
        CleanupBean cleanupBean = (CleanupBean)BeanUtil.lookup("CleanupBean-NT", request.getZid());
        accountDeletionSplitJob.setAddedTime(System.currentTimeMillis());
        cleanupBean.createAccountDeletionSplitJob(accountDeletionSplitJob);
    }

}
