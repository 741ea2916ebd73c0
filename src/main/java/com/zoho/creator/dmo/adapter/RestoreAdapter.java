/*
 * Contract for the restore side: it recreates widgets, subscriptions, roles, profiles, sharing
 * rules, users and platform data in a destination app from zip streams and lists, and carries the
 * maps that link source IDs to new ones. Five type parameters let callers supply their own
 * application, bean, account and package types.
 */
package com.zoho.creator.dmo.adapter;

import com.zoho.commons.ds.collection.CompositeMap;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.ApplicationWidget;
import com.zoho.creator.dmo.util.DMOAccountUser;
import com.zoho.creator.dmo.util.DMOAppUser;
import com.zoho.creator.dmo.util.Profile;
import com.zoho.creator.dmo.util.RestrictVisibility;
import com.zoho.creator.dmo.util.Role;
import com.zoho.creator.dmo.util.RoleHierarchy;
import com.zoho.creator.dmo.util.SharedDetail;
import com.zoho.creator.dmo.util.SharingRule;
import com.zoho.internal.commons.io.SingleZipReader;

import java.util.List;
import java.util.Map;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;
import org.w3c.dom.Document;

public interface RestoreAdapter<ZCApplication, ApplicationBean, WorkflowBean, AccountInfo, AppPackageDetails> {
    /**
     * The returned map has the type deleteWidgets accepts, so widgets created here can be handed
     * back for removal.
     */
    Map<String, ApplicationWidget> restoreWidgets(ZipInputStream zipFileInputstream) throws Exception;

    void deleteWidgets(Map<String, ApplicationWidget> createdWidgetXmlDataMap) throws Exception;

    /**
     * Takes a plain ZipInputStream, so no entry order is enforced on this read side.
     */
    void restoreSubscriptionsAndUsages(int AppCreationCount, ZipInputStream zipStream) throws Exception;

    void syncWithStore() throws Exception;

    Integer getCurrentHigherPlan() throws Exception;

    /**
     * Reads through a SingleZipReader, the reader counterpart of the SingleZipWriter that
     * BackupAdapter.backupFeatureUsageModes receives.
     */
    void restoreFeatureUsageMode(SingleZipReader addOnReader) throws Exception;

    void restoreProfiles(List<Profile> srcProfiles, Long appIdVal) throws Exception;

    void restoreRoles(List<Role> srcRoles, Long appIdVal) throws Exception;

    void restoreRoleHierarchies(List<RoleHierarchy> list, Long appId) throws Exception;

    void restoreRestrictVisibilities(List<RestrictVisibility> list, Long appId, AppBackupRestoreEnums.AppProximity appProximity) throws Exception;

    /**
     * Overload that also takes String-keyed component ID mappings; restoreSharingRules has the
     * same pair of overloads.
     */
    void restoreRestrictVisibilities(List<RestrictVisibility> list, Long appId, AppBackupRestoreEnums.AppProximity appProximity, Map<String, Long> componentIdMappings) throws Exception;

    void restoreSharingRules(List<SharingRule> sharingRules, Long srcAppId, AppBackupRestoreEnums.AppProximity appProximity) throws Exception;

    void restoreSharingRules(List<SharingRule> sharingRules, Long srcAppId, AppBackupRestoreEnums.AppProximity appProximity, Map<String, Long> componentIdMappings) throws Exception;

    void populateDefaultRolesAndProfiles(Long appId, Long ownerId) throws Exception;

    void configureAppOwner(Long appIdVal, ZCApplication destApp, Long ownerId, boolean isPublicApp) throws Exception;

    /**
     * Takes Long-to-Long ID mappings and returns a String-keyed map, the same shape
     * restoreAccountUsers has.
     */
    Map<String, Long> restoreAppUsers(List<DMOAppUser> destAppUsersDataFile, Map<Long, Long> idMappings, Long destAppId) throws Exception;

    /**
     * Needs both the Long user ID mappings and the String-keyed component mappings, so both must
     * exist before this call.
     */
    void restoreSharedDetails(List<SharedDetail> srcSharedDetail, Map<Long, Long> userIdMappings, Long destAppId, Map<String, Long> componentIdMappings) throws Exception;

    void enableDomainRestrictionForApp(String destAppLinkName) throws Exception;

    String reserveSpaceForNewScopeId(Long appId, Long userId, AccountInfo destAccInfo) throws Exception;

    String reserveSpaceForMockScopeId(Long userId, int mockServicePackage) throws Exception;

    void makeApplicationPrivate(String linkName, Long userId) throws Exception;

    Map<String, Long> restoreAccountUsers(List<DMOAccountUser>accountUsersList, Map<Long, Long> userIdMappings)throws Exception;

    void addAdministratorToApp(Long destAppIdVal, Long adminId, boolean isAuthorProfile) throws Exception;

    void enableC5PermissionModel(Long userId, Long appIdVal, String linkName) throws Exception;

    void markManagedComponents(ZCApplication destApp, Document componentDoc, Long applicationIdVal) throws Exception;

    /**
     * Reads a zip stream and receives Long-to-Long ID mappings together with the destination app
     * ID.
     */
    void restorePlatformData(ZipInputStream zipFileInputstream,Map<Long, Long> IdMappings, Long destAppId) throws Exception;

    void restoreInstalledPackages(AppPackageDetails appPackageDetails, ZCApplication destApp) throws Exception;

    void uploadZohoCloudData(String fileLocation) throws Exception;

    void updateRecordCount(Long destAppId,boolean isCopyApplication) throws Exception;

    void configureUserSchedules(Long destAppIdVal) throws Exception;

    void migrateBlueprintVersion(Long destAppIdVal,String blueprintLinkName) throws Exception;

    void addUsersToReport(Long destAppIdVal) throws Exception;

    void pushDataToZohoReports(Long destAppIdVal) throws Exception;

    void updateFieldDataMaxLength(Long appId, CompositeMap<String, String, Integer> maxLengthXmlExtract, AppBackupRestoreEnums.BackupMethod backupMethod) throws Exception;

    void generateBarCodeFieldsImages(Long appId) throws Exception;

    /**
     * createEnvironment, configureC5Properties and disableApiAccess declare no checked exceptions,
     * so they can fail only with unchecked ones.
     */
    void createEnvironment(Long appId);

    /**
     * Maps the WorkflowBean type parameter to the ApplicationBean one; both types are chosen by
     * the implementer.
     */
    ApplicationBean populateApp(WorkflowBean destApplication) throws Exception;

    void configureC5Properties(Long destAppIdLong, Long userIdLong);

    void disableApiAccess(Long destAppIdLong);

    /**
     * Takes custom APIs as a JSONObject, the same type BackupAdapter.getCustomAPIs returns, plus
     * Long ID mappings.
     */
    void restoreCustomAPIs(JSONObject customAPIAsJSON, Map<Long, Long> idMappings) throws Exception;
}
