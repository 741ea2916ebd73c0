/*
 * Declares what a restore run needs from its host to rebuild an app from backup data: reading
 * widgets, subscriptions, feature usage and platform data from zip streams, recreating profiles,
 * roles, hierarchies, sharing rules, visibility limits, users, admins and shared details in a
 * destination app, then steps such as packages, record counts and schedules. ID maps link the
 * steps: user and account restores take a map and return another, and later calls take maps such
 * as profileIDsMap, componentIDsMap or formsIdMap, so each map must be built before any call that
 * needs it.
 */
package com.zoho.creator.dmo.adapter;

import com.zoho.commons.ds.collection.CompositeMap;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.ApplicationWidget;
import com.zoho.creator.dmo.util.DMOAccountUser;
import com.zoho.creator.dmo.util.DMOAppAdmin;
import com.zoho.creator.dmo.util.DMOAppUser;
import com.zoho.creator.dmo.util.Profile;
import com.zoho.creator.dmo.util.RestrictVisibility;
import com.zoho.creator.dmo.util.Role;
import com.zoho.creator.dmo.util.RoleHierarchy;
import com.zoho.creator.dmo.util.SharedDetail;
import com.zoho.creator.dmo.util.SharingRule;
import com.zoho.creator.dmo.util.TransitionOwners;
import com.zoho.internal.commons.io.SingleZipReader;

import java.util.List;
import java.util.Map;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;
import org.w3c.dom.Document;

/**
 * All five type parameters are type variables, so inside this interface names like ZCApplication
 * or AccountInfo do not refer to any concrete class.
 */
public interface RestoreAdapter<ZCApplication, ApplicationBean, WorkflowBean, AccountInfo, AppPackageDetails> {

    /**
     * Returns the restored widgets keyed by string, the same map type the delete method below
     * accepts, so this result can be passed to it unchanged.
     */
    Map<String, ApplicationWidget> restoreWidgets(ZipInputStream widgetsZipInputStream) throws Exception;

    void deleteWidgets(Map<String, ApplicationWidget> widgets) throws Exception;

    /**
     * importOption is a plain int, so its allowed values are set by the implementation rather than
     * by a type.
     */
    void restoreSubscriptionsAndUsages(int importOption, ZipInputStream zipInputStream) throws Exception;

    void syncWithStore() throws Exception;

    Integer getCurrentHigherPlan() throws Exception;

    void restoreFeatureUsageMode(SingleZipReader singleZipReader) throws Exception;

    void restoreProfiles(List<Profile> profiles, Long destinationAppId) throws Exception;

    void restoreRoles(List<Role> roles, Long destinationAppId) throws Exception;

    void restoreRoleHierarchies(List<RoleHierarchy> roleHierarchies, Long destinationAppId) throws Exception;

    /**
     * Takes profileIDsMap, so the profile IDs for the destination app must be known before this
     * call.
     */
    void restoreTransitionOwners(TransitionOwners transitionOwners, Map<String, Long> profileIDsMap, Long destinationAppId) throws Exception;

    /**
     * The three-argument form lacks the profile ID map that the four-argument overload below
     * takes; the sharing rule restores follow the same pair pattern.
     */
    void restoreRestrictVisibilities(List<RestrictVisibility> restrictVisibilities, Long destinationAppId, AppBackupRestoreEnums.AppProximity transitionHolderType) throws Exception;

    void restoreRestrictVisibilities(List<RestrictVisibility> restrictVisibilities, Long destinationAppId, AppBackupRestoreEnums.AppProximity transitionHolderType, Map<String, Long> profileIDsMap) throws Exception;

    void restoreSharingRules(List<SharingRule> sharingRules, Long destinationAppId, AppBackupRestoreEnums.AppProximity transitionHolderType) throws Exception;

    void restoreSharingRules(List<SharingRule> sharingRules, Long destinationAppId, AppBackupRestoreEnums.AppProximity transitionHolderType, Map<String, Long> profileIDsMap) throws Exception;

    void populateDefaultRolesAndProfiles(Long destinationAppId, Long newWFOwnerZOID) throws Exception;

    void configureAppOwner(Long newWFOwnerZOID, ZCApplication zcApplication, Long destinationAppId, boolean isCreate) throws Exception;

    /**
     * Takes a Long-to-Long user ID map and returns a String-keyed map, which can feed later calls
     * that take String-to-Long maps.
     */
    Map<String, Long> restoreAppUsers(List<DMOAppUser> dmoAppUsers, Map<Long, Long> usersIDsMap, Long destinationAppId) throws Exception;

    void restoreAppAdmins(List<DMOAppAdmin> appAdmins, Map<Long, Long> usersIDsMap, Long destinationWorkflowID) throws Exception;

    /**
     * Needs both the user ID map and a component ID map, so both must be ready before shared
     * details are restored.
     */
    void restoreSharedDetails(List<SharedDetail> sharedDetails, Map<Long, Long> usersIDsMap, Long destinationAppId, Map<String, Long> componentIDsMap) throws Exception;

    void enableDomainRestrictionForApp(String destinationAppLinkName) throws Exception;

    String reserveSpaceForNewScopeId(Long newAppOwnerZUID, Long newAppId, AccountInfo accountInfo) throws Exception;

    /**
     * The size is an int in bytes, which caps it at Integer.MAX_VALUE, just under 2 GiB.
     */
    String reserveSpaceForMockScopeId(Long newWFOwnerZOID, int sizeInBytes) throws Exception;

    void makeApplicationPrivate(String newApplicationLinkName, Long newApplicationId) throws Exception;

    Map<String, Long> restoreAccountUsers(List<DMOAccountUser> dmoAccountUsers, Map<Long, Long> newUsersIDsMap) throws Exception;

    void addAdministratorToApp(Long destinationAppId, Long newZUID, boolean isSameOrg) throws Exception;

    void enableC5PermissionModel(Long destinationAppId, Long newZUID, String username) throws Exception;

    void markManagedComponents(ZCApplication zcApplication, Document managedComponentDocument, Long appId) throws Exception;

    void restorePlatformData(ZipInputStream platformZipInputStream, Map<Long, Long> zuidMap, Long zoid) throws Exception;

    void restoreInstalledPackages(AppPackageDetails appPackageDetails, ZCApplication zcApplication) throws Exception;

    void uploadZohoCloudData(String zohoCloudFilePath) throws Exception;

    void updateRecordCount(Long appId, boolean updateOnlyForLABApps) throws Exception;

    void configureUserSchedules(Long destinationAppId) throws Exception;

    void migrateBlueprintVersion(Long toCreatorApplication, String versionAffected) throws Exception;

    void addUsersToReport(Long zohoReportsID) throws Exception;

    void pushDataToZohoReports(Long zohoReportsID) throws Exception;

    /**
     * The composite map links two string keys to an integer value for each entry, and the backup
     * method the data came from is passed alongside.
     */
    void updateFieldDataMaxLength(Long appID, CompositeMap<String, String, Integer> invalidDataLengthObjects, AppBackupRestoreEnums.BackupMethod fromBackupMethod) throws Exception;

    void generateBarCodeFieldsImages(Long appID) throws Exception;

    /**
     * This method and the C5 property and API access methods below declare no checked exceptions,
     * unlike the rest, so implementations must deal with checked failures inside.
     */
    void createEnvironment(Long destinationAppId);

    /**
     * The only method linking the WorkflowBean and ApplicationBean type parameters, turning one
     * into the other.
     */
    ApplicationBean populateApp(WorkflowBean destinationWorkflow) throws Exception;

    void configureC5Properties(Long destinationAppId, Long destinationAppOwnerZOID);

    void disableApiAccess(Long destinationAppId);

    /**
     * The form ID map is the only translation input given with the custom API JSON.
     */
    void restoreCustomAPIs(JSONObject customAPIs, Map<Long, Long> formsIdMap) throws Exception;
}
