/*
 * Declares the cleanup contract: deleting an app through pre-process, meta and data steps,
 * deleting models for a workspace, recording and updating split jobs for account deletion, and
 * deleting account data from an e-discovery request or from a zuid with its deletion source. Every
 * method returns nothing and declares Exception, so callers learn of failures only through thrown
 * exceptions.
 */
package com.zoho.creator.dmo.bean;

import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.creator.dmo.delete.AccountDeletionSplitJob;
import com.zoho.creator.dmo.delete.DeleteAppParams;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;

import java.util.ArrayList;
import java.util.Set;

public interface CleanupBean {
    void doAppDeletion(DeleteAppParams deleteParams)
            throws Exception;

    void createAccountDeletionSplitJob(AccountDeletionSplitJob deleteSplitJob)
            throws Exception;

    /**
     * Takes an app id plus the same three collection types that doAppDataDeletion accepts; the
     * sections list here and the view names list there are both ArrayLists of strings.
     */
    void fillAppDataDeletionDetails(Long appId,
                                    Set<String> formComponentLinkNames,
                                    Set<String> fileUploadFields,
                                    ArrayList<String> sectionsNamesList)
            throws Exception;

    void updateSplitJobStatus(AccountDeletionSplitJob deleteSplitJob)
            throws Exception;

    void doAppDeletionPreProcess(DeleteAppParams deleteParams,
                                 String appLinkName)
            throws Exception;

    void doZiaModelDeletion(Long workspaceId)
            throws Exception;

    void doAppMetaDeletion(DeleteAppParams deleteParams,
                           String appLinkName)
            throws Exception;

    void doAppDataDeletion(Set<String> formComponentsLinkNames,
                           Set<String> fileUploadFields,
                           ArrayList<String> viewNames)
            throws Exception;

    void handleAccountCleanup(EDiscoveryRequest eDiscoveryRequest)
            throws Exception;

    void doAccountDataDeletion(Long zuid,
                               AppBackupRestoreEnums.AccountDeletionSource accountCleanup)
            throws Exception;
}
