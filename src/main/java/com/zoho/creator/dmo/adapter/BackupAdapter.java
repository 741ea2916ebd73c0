/*
 * Contract for the backup side of an application: it exposes per-app record counts, users, roles,
 * profiles, sharing and visibility rules, widgets and metadata, and writes backup content into the
 * zip streams it is given. The two type parameters let callers supply their own application and
 * package-details types, and every method declares Exception.
 */
package com.zoho.creator.dmo.adapter;

import com.zoho.creator.dmo.RestrictedZipOutputStream;
import com.zoho.creator.dmo.util.AppOwnerDetails;
import com.zoho.creator.dmo.util.DMOAccountUser;
import com.zoho.creator.dmo.util.DMOAppUser;
import com.zoho.creator.dmo.util.Profile;
import com.zoho.creator.dmo.util.RestrictVisibility;
import com.zoho.creator.dmo.util.Role;
import com.zoho.creator.dmo.util.RoleHierarchy;
import com.zoho.creator.dmo.util.SharedDetail;
import com.zoho.creator.dmo.util.SharingRule;
import com.zoho.internal.commons.io.SingleZipWriter;

import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.w3c.dom.Document;

public interface BackupAdapter<ZCApplication, AppPackageDetails> {
    Long getAppRecordsCount(Long appId) throws Exception;

    InputStream getZohoCloudData(Long appId) throws Exception;

    void backupFeatureUsageModes(SingleZipWriter singleZipWriter) throws Exception;

    /**
     * The stream enforces entry order. If it was built with SUBSCRIPTIONS_AND_USAGES, an
     * implementation must write add-ons.xml then transactions.csv and nothing else, or
     * putNextEntry or close throws.
     */
    void backupSubscriptionsAndUsages(RestrictedZipOutputStream restrictedZipOutputStream) throws Exception;

    boolean hasWidgets(Long appId) throws Exception;

    Long getWidgetsSize(Long appId) throws Exception;

    void backupWidgets(Long appId, ZipOutputStream zipOutputStream) throws Exception;

    List<Profile> getProfiles(Long appId, boolean includesystemProfiles) throws Exception;

    List<Role> getRoles(Long appId) throws Exception;

    /**
     * Takes role IDs rather than an app ID, as getSharingRules and getRestrictVisibilities also
     * do.
     */
    List<RoleHierarchy> getRoleHierarchies(List<Long> roleIdList) throws Exception;

    List<SharingRule> getSharingRules(List<Long> roleIdList, Long appId, boolean isDmoRecordSkipEnabled) throws Exception;

    List<RestrictVisibility> getRestrictVisibilities(List<Long> roleIdList, Long appId, boolean isDmoRecordSkipEnabled) throws Exception;

    AppOwnerDetails getAppOwnerDetails(Long appId) throws Exception;

    /**
     * Users come back as an Iterator rather than a List, as with getAccountUsers, so callers walk
     * them one at a time.
     */
    Iterator<DMOAppUser> getAppUsers(Long appId) throws Exception;

    List<SharedDetail> getSharedDetails(Long appId, boolean isDmoRecordSkipEnabled) throws Exception;

    Iterator<DMOAccountUser> getAccountUsers() throws Exception;

    Document getManagedComponentsDoc(ZCApplication srcApp) throws Exception;

    /**
     * Takes a plain ZipOutputStream. A RestrictedZipOutputStream of type PLATFORM_DATA passed here
     * would hold the entries to its five listed names in that order.
     */
    void backupPlatformData(ZipOutputStream zipOutputStream) throws Exception;

    AppPackageDetails getAppPackageDetails(ZCApplication srcApp) throws Exception;

    boolean isMetaDownloadAllowed(ZCApplication srcApp) throws Exception;

    void updateReportsMapping(Long appId, String appLinkName, Long appAppId) throws Exception;

    void deleteZohoReportsWithConfigId(Long configId) throws Exception;

    void deleteZohoReportsWithBackupIds(List<Long> backUpIds) throws Exception;

    JSONObject getAppDSJson(ZCApplication srcApp, boolean skipPages, boolean isAppMobileDataRequest) throws Exception;

    boolean getApiAccessStatus(Long appId) throws Exception;

    boolean isDomainRestrictionEnabled(Long appId) throws Exception;

    JSONObject getCustomAPIs() throws Exception;
}
