/*
 * Contract for removing an application's data and related resources: drop and alter statements,
 * forms and tables, packages, portals, schedules, reports, files, scripts and widgets. Many
 * methods take an app ID and declare Exception, while a few declare only DataAccessException or no
 * checked exception.
 */
package com.zoho.creator.dmo.adapter;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public interface DeletionAdapter {

    /**
     * Returns nothing and takes the collections by reference, so any results reach the caller
     * through them. Their types match the first doAppDataDeletion overload.
     */
    void fillAppDataDeletionDetails(Long appId, Set<String> dropStatements, Set<String> invalidateStatements, ArrayList<String> alterStatements) throws Exception;

    void doZiaModelDeletion(Long appId) throws Exception;

    void doAppDataDeletion(Set<String> dropStatements, Set<String> invalidateStatements, ArrayList<String> alterStatements) throws Exception;
    
    void clearPublicDBData(Long schemaId, Long appId, Integer schemaType) throws Exception;


    void clearMyUsersData(Long schemaId, Long appId, Integer schemaType) throws Exception;

    void clearZohoReportsData(Long appId) throws Exception;

    void clearIAMData(Long appId) throws Exception;

    void deleteTransactions() throws Exception;

    void fillFormTableDropTaskInput(Long appId, Set<String> formsToDelete, Set<String> tablesToDelete, Set<String> notAssignedTables) throws Exception;

    /**
     * Differs from the other overload only in the third parameter: a Set there selects this one,
     * an ArrayList the other.
     */
    void doAppDataDeletion(Set<String> reservedTablesToBeDeleted, Set<String> formsToBeDeleted, Set<String> allSchemaIdsToBeMarkedForDeletion) throws Exception;

    void cleanUpPlatformAccount() throws Exception;

    void deleteStalePageComponents() throws Exception;

    Long createZiaModelDeletionSchedule(Long appId) throws Exception;

    void disablePackage(Long appId) throws Exception;

    void deletePortalDomains(String domainList) throws Exception;

    void disableAnalyticsReport(Long appId) throws Exception;

    void disableUserSchedules(Long appId) throws Exception;

    void reduceRecordCount(Long appId) throws Exception;

    void updateFileUsageCount(String storageType, Long usedSize) throws Exception;

    void deletePackage(Long appId) throws Exception;

    void deleteUserSchedules(Long appId) throws Exception;

    void deletePaymentConfig(List<Long> paymentConfigIds) throws Exception;

    void deleteForm(DataObject component, boolean isAppDeletion) throws Exception;

    /**
     * Declares no checked exception, unlike its neighbours, so implementations can fail here only
     * with unchecked ones.
     */
    void deleteZCloudRepository(Long appId);

    void deleteZohoReports(Long srcAppId) throws Exception;

    void deleteArModelSet(Long srcAppId) throws Exception;

    void deleteCustomThemeFiles(Long appId,Long fileId, Long droppedFileId) throws Exception;

    /**
     * Unlike the other delete calls this one returns a boolean, and the transaction choice is
     * passed as a String.
     */
    boolean deletePortals(Long appId,String withTransaction) throws Exception;

    void deleteApplicationWidgets(Long appId) throws Exception;

    void handlePagesDeletion(Long appId,String transaction) throws Exception;

    void handleFunctionsDeletion(Long appId,String transaction) throws Exception;

    /**
     * Declares only DataAccessException, as deleteExpression does, so callers need not catch the
     * broader Exception here.
     */
    void deleteWorkflowScripts(List<Long> submitIds, List<Long> setjsondocumentIds)throws DataAccessException;

    void deleteExpression(List<Long> referenceItemScriptIds) throws DataAccessException;

    void migrateAppDeletionRefModels(Long appId) throws Exception;

    void handleFormScriptCleanUps(List<Long> componentIds) throws Exception;

    void handleAppScriptCleanUps(Long appId) throws Exception;

    void deleteStratusFiles(Long appId) throws Exception;

    void unmapTaskQueuesFunctions(Long appId) throws Exception;

    void deleteBackupSchedules(Long appId) throws Exception;
}
