/*
 * Declares the cleanup steps an app deletion needs from its host, from gathering what an app's
 * data spans to removing that data, schedules, packages, portals, widgets, scripts, report links
 * and stored files. The two fill methods return nothing, so whatever they gather reaches the
 * caller only through the collections passed in, which can then go to a matching deletion method.
 * Most methods may throw any exception; a few narrow or drop the throws clause, which limits what
 * their implementations may throw.
 */
package com.zoho.creator.dmo.adapter;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public interface DeletionAdapter {
    /**
     * Its three collection parameters have the same types as those of the first data deletion
     * overload below, so collections filled here can be passed straight on.
     */
    void fillAppDataDeletionDetails(Long appId, Set<String> formLinkNames, Set<String> aggregatedFileUrls, ArrayList<String> activitiesToBeDeleted) throws Exception;

    void doZiaModelDeletion(Long appId) throws Exception;

    /**
     * Overloaded with a later method of the same name; the static type of the third argument picks
     * the overload, an ArrayList here and a Set there, so a List that is neither matches no
     * overload.
     */
    void doAppDataDeletion(Set<String> formLinkNames, Set<String> aggregatedFileUrls, ArrayList<String> activitiesToBeDeleted) throws Exception;

    void clearPublicDBData(Long owner, Long appId, Integer deleteLevel) throws Exception;

    void clearMyUsersData(Long owner, Long appId, final Integer deleteLevel) throws Exception;

    void clearZohoReportsData(final Long zohoReportId) throws Exception;

    void clearIAMData(Long iamWorkflowId) throws Exception;

    void deleteTransactions() throws Exception;

    /**
     * Returns nothing, so the form, protected table and task names it gathers come back only
     * through the three sets passed in.
     */
    void fillFormTableDropTaskInput(Long appID, Set<String> formSet, Set<String> protectedTableSet, Set<String> tasksSet) throws Exception;

    /**
     * Because its third parameter is a Set, any call passing a Set there resolves to this overload
     * rather than the earlier one.
     */
    void doAppDataDeletion(Set<String> viewTableSet, Set<String> guestViewSet, Set<String> guestFilePathSet) throws Exception;

    void cleanUpPlatformAccount() throws Exception;

    void deleteStalePageComponents() throws Exception;

    Long createZiaModelDeletionSchedule(Long appId) throws Exception;

    void disablePackage(Long packageId) throws Exception;

    void deletePortalDomains(final String linkName) throws Exception;

    void disableAnalyticsReport(Long orgId) throws Exception;

    void disableUserSchedules(Long appID) throws Exception;

    void reduceRecordCount(Long appID) throws Exception;

    void updateFileUsageCount(String fileUrl, Long param) throws Exception;

    void deletePackage(Long packageId) throws Exception;

    void deleteUserSchedules(Long appID) throws Exception;

    void deletePaymentConfig(List<Long> appIdList) throws Exception;

    void deleteForm(DataObject formDO, boolean isLiveMode) throws Exception;

    /**
     * Declares no checked exception, so an implementation must handle or wrap any checked failure
     * itself.
     */
    void deleteZCloudRepository(final Long appId);

    void deleteZohoReports(Long transactionID) throws Exception;

    void deleteArModelSet(Long arModelSetId) throws Exception;

    void deleteCustomThemeFiles(final Long appId, final Long appOwner, final Long themeId) throws Exception;

    /**
     * The only deletion here that returns a value, so callers have a boolean outcome to check.
     */
    boolean deletePortals(final Long appId, String appLinkName) throws Exception;

    void deleteApplicationWidgets(final Long appId) throws Exception;

    void handlePagesDeletion(Long appId, String appLinkName) throws Exception;

    void handleFunctionsDeletion(final Long appId, final String appLinkName) throws Exception;

    /**
     * Narrowed to DataAccessException, as is the expression deletion below, so callers need to
     * handle only that checked type for these two.
     */
    void deleteWorkflowScripts(List<Long> formIds, List<Long> apprvlIds) throws DataAccessException;

    void deleteExpression(List<Long> formIds) throws DataAccessException;

    void migrateAppDeletionRefModels(final Long appID) throws Exception;

    void handleFormScriptCleanUps(final List<Long> deletedFormIDs) throws Exception;

    void handleAppScriptCleanUps(final Long appId) throws Exception;

    void deleteAppticsProject(Long buildProjectId) throws Exception;

    void deleteStratusFiles(Long appID) throws Exception;

    void disableMICSTracking(Long transactionID) throws Exception;

    void unmapTaskQueuesFunctions(final Long appId) throws Exception;

    void deleteBackupSchedules(final Long appId) throws Exception;
}
