/*
 * Implements the cleanup bean by forwarding each request to the deletion layer. App deletions go
 * through an AppDeletion built from the given parameters, and account split jobs are handed to
 * SplitJobManager.
 */
package com.zoho.creator.dmo.bean;

import com.zoho.creator.dmo.delete.AccountDeletionSplitJob;
import com.zoho.creator.dmo.delete.AppDeletion;
import com.zoho.creator.dmo.delete.DeleteAppParams;
import com.zoho.creator.dmo.manager.SplitJobManager;

public class CleanupBeanImpl implements CleanupBean {

    @Override
    public void doAppDeletion(DeleteAppParams params) throws Exception {
        AppDeletion appDeletion = AppDeletion.getInstance(params);
        appDeletion.doDelete();
    }

    @Override
    public void doInstantAppDeletion(DeleteAppParams params) throws Exception {
        // Built the same way as in doAppDeletion; the only difference is that doInstantDelete is
        // called here instead of doDelete.
        AppDeletion appDeletion = AppDeletion.getInstance(params);
        appDeletion.doInstantDelete();
    }

    @Override
    public void createAccountDeletionSplitJob(AccountDeletionSplitJob accountDeletionSplitJob) throws Exception {
        SplitJobManager.createSplitJob(accountDeletionSplitJob);
    }

}
