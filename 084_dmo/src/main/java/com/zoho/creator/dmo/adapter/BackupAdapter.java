/*
 * Declares the operations a backup run needs from its host: counting and reading an app's data,
 * writing widgets, feature usage, subscription and platform data into zip streams the caller
 * passes in, and reading access-control metadata for a source app, such as profiles, roles,
 * hierarchies, sharing rules, visibility limits, users and admins. The two type parameters let
 * each implementation bind its own application and package-detail types. Every method may throw
 * any exception, so the caller handles a failure at each step.
 */
package com.zoho.creator.dmo.adapter;

import com.zoho.creator.dmo.RestrictedZipOutputStream;
import com.zoho.creator.dmo.util.AppOwnerDetails;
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
import com.zoho.internal.commons.io.SingleZipWriter;

import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.w3c.dom.Document;

/**
 * ZCApplication and AppPackageDetails here are type variables, not concrete classes, so inside
 * this interface they hide any class of the same name and offer no members of their own.
 */
public interface BackupAdapter<ZCApplication, AppPackageDetails> {

    Long getAppRecordsCount(Long appId) throws Exception;

    InputStream getZohoCloudData(Long appId) throws Exception;

    void backupFeatureUsageModes(SingleZipWriter singleZipWriter) throws Exception;

    void backupSubscriptionsAndUsages(RestrictedZipOutputStream restrictedZipOutputStream) throws Exception;

    /**
     * The widget check and widget writing take a workflow ID while the size query takes an app ID,
     * so a caller needs both identifiers to check, size and write widgets.
     */
    boolean hasWidgets(Long workflowID) throws Exception;

    Long getWidgetsSize(Long appId) throws Exception;

    void backupWidgets(Long workflowID, ZipOutputStream zipOutputStream) throws Exception;

    List<Profile> getProfiles(Long workflowID, boolean isOverwrittenWithDefaultOnly) throws Exception;

    List<Role> getRoles(Long appId) throws Exception;

    /**
     * Takes role IDs rather than an app ID, so a caller must first collect the IDs, for example
     * from the roles query above.
     */
    List<RoleHierarchy> getRoleHierarchies(List<Long> roleIDs) throws Exception;

    TransitionOwners getTransitionOwners(String sourceWorkflowLinkName, Long sourceWorkflowID) throws Exception;

    /**
     * Takes the same three inputs as the visibility query below, so one profile ID list can feed
     * both.
     */
    List<SharingRule> getSharingRules(List<Long> profileIDs, Long sourceWorkflowID, boolean withTransitionOwnersOnly) throws Exception;

    List<RestrictVisibility> getRestrictVisibilities(List<Long> profileIDs, Long sourceWorkflowID, boolean withTransitionOwnersOnly) throws Exception;

    AppOwnerDetails getAppOwnerDetails(Long appId) throws Exception;

    /**
     * Returns an iterator rather than a list, so the caller reads users one at a time and gets no
     * size up front; admins and account users below work the same way.
     */
    Iterator<DMOAppUser> getAppUsers(Long appId) throws Exception;

    Iterator<DMOAppAdmin> getAppAdmins(Long appId) throws Exception;

    List<SharedDetail> getSharedDetails(Long sourceWorkflowID, boolean withTransitionOwnersOnly) throws Exception;

    Iterator<DMOAccountUser> getAccountUsers() throws Exception;

    Document getManagedComponentsDoc(ZCApplication zcApplication) throws Exception;

    void backupPlatformData(ZipOutputStream zipOutputStream) throws Exception;

    AppPackageDetails getAppPackageDetails(ZCApplication zcApplication) throws Exception;

    boolean isMetaDownloadAllowed(ZCApplication zcApplication) throws Exception;

    void updateReportsMapping(Long reportID, String fileName, Long scopeID) throws Exception;

    void deleteZohoReportsWithConfigId(Long backupConfigId) throws Exception;

    void deleteZohoReportsWithBackupIds(List<Long> backupIDs) throws Exception;

    /**
     * The two flags choose snapshot mode and whether the app logo goes into the returned JSON.
     */
    JSONObject getAppDSJson(ZCApplication zcApplication, boolean isSnapshot, boolean includeAppLogo) throws Exception;

    boolean getApiAccessStatus(Long appId) throws Exception;

    boolean isDomainRestrictionEnabled(Long appId) throws Exception;

    JSONObject getCustomAPIs() throws Exception;
}
