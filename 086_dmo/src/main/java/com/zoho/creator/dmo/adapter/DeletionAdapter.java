/*
 * Declares the deletion work an implementation must carry out: gathering deletion details,
 * clearing data from several stores, disabling and then deleting account features, and removing
 * single objects such as forms, portals, scripts, expressions and icons. Most methods take a zgid
 * and declare throws Exception, so callers must handle checked failures. The exceptions are
 * deleteZCloudRepository, which declares nothing, and deleteWorkflowScripts and deleteExpression,
 * which narrow this to DataAccessException.
 */
package com.zoho.creator.dmo.adapter;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public interface DeletionAdapter {

    /**
     * Returns nothing and takes the table sets and id list as arguments, so anything it gathers
     * reaches the caller only through these collections or side effects.
     */
    void fillAppDataDeletionDetails(Long zgid, Set<String> primaryCustomTables, Set<String> relationalTables,
            ArrayList<String> workltheir_ids)
            throws Exception;

    void doZiaModelDeletion(Long zgid) throws Exception;

    void doAppDataDeletion(Set<String> remainingCustomTables, Set<String> remainingMasterTables,
            ArrayList<String> remainingTaskIds)
            throws Exception;

    void clearPublicDBData(Long zgid, Long account_id) throws Exception;

    void clearMyUsersData(Long zgid, Long account_id) throws Exception;

    void clearZohoReportsData(Long zgid) throws Exception;

    void clearIAMData(Long zgid) throws Exception;

    void deleteTransactions() throws Exception;

    void fillFormTableDropTaskInput(Long zgid, Set<String> primaryCustomTableNames, Set<String> primaryCustomformLinkNames,
            Set<String> worklrIds)
            throws Exception;

    void doAppDataDeletion(Set<String> remainingCustomTables, Set<String> remainingForms, Set<String> taskIds)
            throws Exception;

    void cleanUpPlatformAccount() throws Exception;

    /**
     * Unlike the plain doZiaModelDeletion, this returns a Long to the caller.
     */
    Long createZiaModelDeletionSchedule(Long zgid) throws Exception;

    void disablePackage(Long zgid) throws Exception;

    /**
     * Takes zgid as a String here and in updateFileUsageCount, while other methods take a Long, so
     * callers holding a Long must convert it.
     */
    void deletePortalDomains(String zgid) throws Exception;

    void disableAnalyticsReport(Long zgid) throws Exception;

    void disableUserSchedules(Long zgid) throws Exception;

    void reduceRecordCount(Long zgid) throws Exception;

    void updateFileUsageCount(String zgid, Long associated_record_id) throws Exception;

    void deletePackage(Long zgid) throws Exception;

    void deleteUserSchedules(Long zgid) throws Exception;

    void deletePaymentConfig(List<Long> list_of_appIds) throws Exception;

    void deleteForm(DataObject reportDO_form, boolean drop) throws Exception;

    /**
     * Has no throws clause, so implementations cannot throw checked exceptions from it.
     */
    void deleteZCloudRepository(Long zgid);

    void deleteZohoReports(Long zgid) throws Exception;

    void deleteArModelSet(Long model_set_id) throws Exception;

    void deleteCustomThemeFiles(Long theme_id, Long zgid, Long account_id) throws Exception;

    /**
     * Along with createZiaModelDeletionSchedule, one of only two methods that return a value.
     */
    boolean deletePortals(Long zgid, String appLinkName) throws Exception;

    void deleteApplicationWidgets(Long zgid) throws Exception;

    void handlePagesDeletion(Long zgid, String linkName) throws Exception;

    void handleFunctionsDeletion(Long zgid, String linkName) throws Exception;

    void deleteWorkflowScripts(List<Long>scriptIds, List<Long>workflow_ids) throws DataAccessException;

    void deleteAppIcons(Long zgid) throws Exception;

    void deleteExpression(List<Long> expression_id_list) throws DataAccessException;

    void migrateAppDeletionRefModels(Long zgid) throws Exception;
}
