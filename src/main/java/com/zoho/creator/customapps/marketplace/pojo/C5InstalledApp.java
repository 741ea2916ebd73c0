/*
 * Builds the installation details, version history and pending update list of an app installed
 * from a developer package. It reads the current account's installed package record and the
 * package held in the developer's space. fillInstalledAppDetails sets devPackageId,
 * developerSpaceId, hasEnvironments and installationSource, which fillVersionHistory, fillUpdates
 * and getAppUUID then read, so it has to run first. Apps from gallery app accounts are tracked
 * with their stage environment and get no update entries; other apps are classed as marketplace or
 * privately shared installs by package status.
 */
package com.zoho.creator.customapps.marketplace.pojo;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.persistence.Row;
import com.zoho.creator.api.marketplace.ExtensionConstants;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.entitymodel.appcreator.Installed_Versions;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.util.PackageUtil;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONObject;

public class C5InstalledApp extends InstalledCustomApp {

    /**
     * Id of the developer package this app was installed from; set by fillInstalledAppDetails.
     */
    private long devPackageId;
    private static final String GROUP_TITLE = "group_title";
    private static final String UPGRADE_URL = "upgrade_url";


    public C5InstalledApp(long appId) {
        this.appId = appId;
    }

    @Override
    protected void fillInstalledAppDetails() throws Exception {

        Installed_Packages installedPackages = MetaManagerBeanImpl.getInstance().getAccount()
                .getInstalledPackageEntityByAppId(appId);
        devPackageId = installedPackages.getPackageId();
        developerSpaceId = installedPackages.getDeveloperAccount().toString();
        ZCPackage zcPackage = AppCreatorUtil.getZohoCreatorBeanST(developerSpaceId).getPackage(devPackageId);
        long userId = installedPackages.getInstalledBy();
        Timestamp installedTime = installedPackages.getInstalledTime();
        long installedPkgVersionId = installedPackages.getPackageVersionId();
        // Only these four package status strings count as marketplace publication; any other
        // status makes a non-gallery install a private share.
        boolean isPublishedToMP = Arrays.asList(new String[]{"Waiting for Approval", "Published to Marketplace",
                "Published to Marketplace C4", "Waiting for Approval C4"}).contains(zcPackage.getPackageStatus());


        // The gallery branch leaves installationSource as it was; only the two other branches set
        // it.
        if(DeveloperUtil.isGalleryAppAccount(developerSpaceId)) {
            isGalleryApp = true;
            hasEnvironments = EnvironmentUtil.isEnvironmentEnabledForApp(appId);
            if(hasEnvironments) {
                stageAppId = EnvironmentUtil.getPreviousEnvironmentApp(appId);
                Row stageAppRow = PackageUtil.getInstalledAppRow(stageAppId);
                // A stage app without an installed row gets an empty stage version instead of a
                // version lookup.
                if(stageAppRow == null) {
                    stageVersionNo = "";
                }
                else {
                    stageVersionNo = PackageUtil.getInstalledVersionNo(stageAppId);
                }
            }
        }
        else if(isPublishedToMP){
            installationSource = EnvironmentUtil.InstallationSource.MARKETPLACE.getIntVal();
        }
        else{
            installationSource = EnvironmentUtil.InstallationSource.PRIVATE_SHARE_APP.getIntVal();
        }

        installedBy = ZCAccountUsers.getInstance().getEmailId(userId);
        installedOn = DateTimeUtil.getDateString(installedTime, "dd-MMM-yyyy hh:mm a");
        versionNo = zcPackage.getPackageVersion(installedPkgVersionId);

    }

    @Override
    protected void fillVersionHistory() throws Exception {

    	JSONArray allVersions = new JSONArray();
        Installed_Versions installedVersion;

       	// Iterates the installed versions of the developer package, not of this app id, so
       	// devPackageId must already be set.
       	Iterator<Installed_Versions> iterator =  MetaManagerBeanImpl.getInstance().getAccount().getInstalledVersions(devPackageId);

       	ZohoCreatorBean zcDevBean = AppCreatorUtil.getZohoCreatorBeanST(developerSpaceId);

        while(iterator.hasNext()){

            installedVersion = iterator.next();
            JSONObject version = new JSONObject();

            // Looks up the package again on each pass to turn the installed version id into its
            // version string.
            String versionNo = zcDevBean.getPackage(devPackageId)
                    .getPackageVersionEntity(installedVersion.getPackageVersionId()).getVersion();

            version.put("version_title",versionNo);

            // The stage entry is built from the same installed-version record as the production
            // entry, so both show the same installer and time.
            if(hasEnvironments) {
                JSONObject stage = new JSONObject();
                stage.put("installed_by", ZCAccountUsers.getInstance().getEmailId(installedVersion.getInstalledBy()));
                stage.put("installed_on",DateTimeUtil.getDateString(installedVersion.getInstalledTime(), "dd-MMM-yyyy hh:mm a"));
                version.put(EnvironmentUtil.EnvironmentType.STAGE.getDefaultEnvLinkName(), stage);
            }

            JSONObject production = new JSONObject();
            production.put("installed_by", ZCAccountUsers.getInstance().getEmailId(installedVersion.getInstalledBy()));
            production.put("installed_on",DateTimeUtil.getDateString(installedVersion.getInstalledTime(), "dd-MMM-yyyy hh:mm a"));

            version.put(EnvironmentUtil.EnvironmentType.PRODUCTION.getDefaultEnvLinkName(), production);
            allVersions.put(version);
        }
    versionHistory = allVersions;

    }

    @Override
    protected void fillUpdates() throws Exception {
        JSONArray updatesArray = new JSONArray();
        // Apps from gallery app accounts always get an empty update list.
        if(DeveloperUtil.isGalleryAppAccount(developerSpaceId)) {
            updates = updatesArray;
            return;
        }
        String clientSpaceId = AppCreatorUtil.getZohoSpaceId().toString();

        boolean isInstalledFromMarketplacePackage = Objects.equals(installationSource,EnvironmentUtil.InstallationSource.MARKETPLACE.getIntVal()) || isGalleryApp;

        if(isInstalledFromMarketplacePackage) {

            // An entry is added only when the developer side reports a newer release for this
            // client space; the latest version string fills both group_title and version_no.
            if(DeveloperUtil.isAppUpdateAvailable(developerSpaceId, clientSpaceId, devPackageId)) {
                String latestVersionNo = DeveloperUtil.getLatestReleasedPackageVersion(developerSpaceId, devPackageId).getVersion();
                String upgradeURL = DeveloperUtil.getInstalledAppUpdatePageURI(Long.parseLong(developerSpaceId), devPackageId);
                JSONObject json = new JSONObject();
                json.put(GROUP_TITLE, latestVersionNo)
                        .put("version_no",latestVersionNo)
                        .put(UPGRADE_URL, upgradeURL);
                updatesArray.put(json);
            }
        }
        updates = updatesArray;
    }

    @Override
    public String getAppUUID() throws Exception {
        // developerSpaceId must hold a numeric string, since it is parsed as a Long here.
        return DeveloperUtil.getExtension_UUIDforPkg(devPackageId, Long.valueOf(developerSpaceId));
    }

    @Override
    protected JSONObject fetchUpdatePermissions() {
        return null;
    }

    @Override
    public boolean isAppInTrial() {
        try {
            // Reloads the installation details first, so this works without a prior call to
            // fillInstalledAppDetails.
            fillInstalledAppDetails();
            boolean isInstalledFromMarketplacePackage = Objects.equals(installationSource ,EnvironmentUtil.InstallationSource.MARKETPLACE.getIntVal());
            // Only marketplace installs reach the subscription check; a private share install
            // returns false.
            if(!isInstalledFromMarketplacePackage) {
                return false;
            }
            ExtensionConstants.ExtensionStatus extensionStatus = DeveloperUtil.getExtensionSubscriptionStatus(getAppUUID(), AppCreatorUtil.getZohoSpaceId());
            // Checks the subscription status of the app's UUID in the current space against the
            // set of trial statuses.
            return ExtensionConstants.ExtensionStatus.TRIAL_SUBSCRIPTIONS.contains(extensionStatus);
        } catch (Exception e) {
            // Any failure is logged and reported as not in trial.
            LOGGER.log(Level.SEVERE, String.format("Exception occurred while checking if C5 Managed app is in trial for appId :: %s", appId), e);
        }
        return false;
    }
}
