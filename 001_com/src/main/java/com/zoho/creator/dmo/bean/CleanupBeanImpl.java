/*
 * Carries out app and account cleanup by forwarding each step elsewhere. Whole-app deletion, with
 * its pre-deletion and meta steps, goes to AppDeletion. Data and model deletion go to one shared
 * DeletionAdapter. Split jobs are created through SplitJobManager and updated through
 * SplitJobUtil.
 */
package com.zoho.creator.dmo.bean;

import com.zoho.creator.dmo.adapter.DeletionAdapter;
import com.zoho.creator.dmo.adapter.DeletionAdapterImpl;
import com.zoho.creator.dmo.delete.AccountDeletionSplitJob;
import com.zoho.creator.dmo.delete.AppDeletion;
import com.zoho.creator.dmo.delete.DeleteAppParams;
import com.zoho.creator.dmo.manager.SplitJobManager;
import com.zoho.creator.dmo.util.SplitJobUtil;

import java.util.ArrayList;
import java.util.Set;

public class CleanupBeanImpl implements CleanupBean {

    /**
     * Because the field is static, the adapter is fetched once when the class initialises and is
     * shared by every CleanupBeanImpl.
     */
    private static DeletionAdapter deletionAdapter = DeletionAdapterImpl.getInstance();

    @Override
    public void doAppDeletion(DeleteAppParams params) throws Exception {
        // A new AppDeletion is built from the params on each call, and deletion runs on it at
        // once.
        AppDeletion appDeletion = AppDeletion.getInstance(params);
        appDeletion.doDelete();
    }

    @Override
    public void createAccountDeletionSplitJob(AccountDeletionSplitJob accountDeletionSplitJob) throws Exception {
        SplitJobManager.createSplitJob(accountDeletionSplitJob);
    }

    @Override
    public void fillAppDataDeletionDetails(Long appId, Set<String> relTableNames,
                                           Set<String> formTableNames,
                                           ArrayList<String> compositeTableIds) throws Exception {
        // The caller's two sets and list are passed as the same instances, so whatever the adapter
        // puts into them is visible to the caller.
        deletionAdapter.fillAppDataDeletionDetails(appId, relTableNames, formTableNames, compositeTableIds);
    }
    @Override
    public void updateSplitJobStatus(AccountDeletionSplitJob accountDeletionSplitJob) throws Exception {
        SplitJobUtil.updateSplitJobStatus(accountDeletionSplitJob);
    }

    @Override
    public void doAppDeletionPreProcess(DeleteAppParams deleteAppParams, String zfsFilePath) throws Exception {
        // Pre-deletion and meta deletion are static AppDeletion steps that take the params and
        // file path directly, unlike doAppDeletion, which works through an instance.
        AppDeletion.doPreDeletionProcess(deleteAppParams, zfsFilePath);
    }

    @Override
    public void doZiaModelDeletion(Long appId) throws Exception {
        deletionAdapter.doZiaModelDeletion(appId);
    }

    @Override
    public void doAppMetaDeletion(DeleteAppParams deleteAppParams, String zfsFilePath) throws Exception {
        AppDeletion.doMetaDeletion(deleteAppParams, zfsFilePath);
    }

    @Override
    public void doAppDataDeletion(Set<String> formTableIds, Set<String> relTableIds,
                                  ArrayList<String> compositeTableIds) throws Exception {
        deletionAdapter.doAppDataDeletion(formTableIds, relTableIds, compositeTableIds);
    }


}
