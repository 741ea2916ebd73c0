/*
 * Builds the details of an installed packaged app from its installation records. The package row
 * gives the developer space and deployment package, the application row gives the source, version,
 * installer and license, and the developer-zone row gives the update status. For apps with
 * environments, the constructor finds the stage app, and the stage version and progress are read
 * alongside production. Version history and updates go to one VersionGrouper, created on first
 * use. It reads installationSource, developerSpaceId and updateStatus, so fillInstalledAppDetails
 * must run before fillVersionHistory or fillUpdates.
 */
package com.zoho.creator.customapps.marketplace.pojo;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.api.marketplace.ExtensionConstants;
import com.zoho.creator.customapp.pojo.PrivateShareAppLicenseDetails;
import com.zoho.creator.customapp.util.PrivateShareDAOUtil;
import com.zoho.creator.customapp.util.PrivateShareUtil;
import com.zoho.creator.customapps.marketplace.handlers.VersionGrouper;
import com.zoho.creator.customapps.marketplace.util.InstalledAppsUtil;
import com.zoho.creator.customapps.util.CustomAppBeanUtil;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.devzone.constant.db.DevZoneDataModelConstant;
import com.zoho.creator.devzone.constant.db.DevZoneDataModelConstants;
import com.zoho.creator.devzone.util.DevZoneUserUtil;
import com.zoho.creator.edit.util.EnvironmentPermissionUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.Installed_Package;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.util.PackageUtil;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.Objects;
import java.util.logging.Level;

import org.json.JSONObject;

public class C6InstalledApp extends InstalledCustomApp {

    /**
     * Starts as the production package id, and is replaced by the deployable environment's package
     * once a stage install exists; version history is read from this id.
     */
    private long latestInstalledDeploymentPackageId;
    private long developerAppId;
    private DevZoneDataModelConstants.DevZoneInstalledAppUpdateStatus updateStatus;
    private VersionGrouper versionGrouper;
    /**
     * Stays at the production package id from the package row and is the base for fillUpdates.
     */
    private long latestProductionDeploymentPackageId;

    /**
     * stageAppId is set only when environments are enabled and stays null otherwise;
     * fillInstalledAppDetails uses that null to skip the stage progress lookup.
     */
    public C6InstalledApp(long appId) throws MissingMetaObjectException, DataAccessException {
        this.appId = appId;
        hasEnvironments = EnvironmentUtil.isEnvironmentEnabledForApp(appId);
        if (hasEnvironments) {
            stageAppId = EnvironmentUtil.getPreviousEnvironmentApp(appId);
        }
    }

    @Override
    protected void fillInstalledAppDetails() throws Exception {
        DataObject productionAppDataObject = InstalledAppsUtil.getC6InstalledApplication(appId);
        Row installedPackage = productionAppDataObject.getRow("Installed_Package");
        // The package row is read first because fromInstalledApplication needs developerSpaceId,
        // which this call sets.
        fromInstalledPackage(installedPackage);
        Row installedApplication = productionAppDataObject.getRow("Installed_Application");
        fromInstalledApplication(installedApplication);
        Row installedDeveloperZoneApp = productionAppDataObject.getRow("Installed_Developer_Zone_App");
        fromInstalledDeveloperZoneApp(installedDeveloperZoneApp);
        Row productionInstallationAppProgressRow = productionAppDataObject.getRow("Installation_App_Progress");
        // With no stage app the row is null, so the stage progress entry becomes null.
        Row stageInstallationAppProgressRow = (stageAppId != null) ? EnvironmentUtil.getInstallationAppProgressDataObject(new Long[]{stageAppId}).getRow("Installation_App_Progress") : null;
        // org.json's put with a null value drops the key, so an environment with no progress row
        // leaves no entry; if neither has one, progressInfo ends up null.
        JSONObject progressInfo = new JSONObject().put(EnvironmentUtil.EnvironmentType.PRODUCTION.getDefaultEnvLinkName(), fromInstallationAppProgress(productionInstallationAppProgressRow));
        progressInfo.put(EnvironmentUtil.EnvironmentType.STAGE.getDefaultEnvLinkName(), fromInstallationAppProgress(stageInstallationAppProgressRow));
        this.progressInfo = progressInfo.isEmpty() ? null : progressInfo;
        // stageVersionNo is the empty string when the stage app has no installed-app row, so the
        // deployable environment's package is looked up only when a stage install exists.
        if (hasEnvironments & !Objects.equals(stageVersionNo, "")) {
            latestInstalledDeploymentPackageId = PackageUtil.getInstalledDeploymentPackageId(developerAppId, MetaManagerBeanImpl.getInstance().getEnvironments().getDeployableEnvironment());
        }
    }

    /**
     * Reads source, developer app and version, resolves the stage app's link name and version, and
     * records who installed the app and when. Marketplace apps report a release number, and
     * private-share apps add license type and expiry.
     */
    private void fromInstalledApplication(Row installedApplication) throws Exception {
        this.installationSource = installedApplication.getInt("INSTALLATION_SOURCE");
        this.developerAppId = installedApplication.getLong("DEVELOPER_APPLICATION_ID");
        this.versionNo = installedApplication.getString("VERSION_NO");
        if (hasEnvironments) {
            stageAppLinkName = MetaManagerBeanImpl.getInstance().getApplication(stageAppId).getWebApplicationEntity().getLinkName();
            Row stageAppRow = PackageUtil.getInstalledAppRow(stageAppId);
            // An empty string, not null, marks a stage app that has no installed-app row.
            if (stageAppRow == null) {
                stageVersionNo = "";
            } else {
                stageVersionNo = PackageUtil.getInstalledVersionNo(stageAppId);
            }
        }
        // Installer and install time come from the earliest package for this developer app, so
        // they describe the first install, not the latest update.
        Installed_Package earliestPackage = InstalledAppsUtil.getEarliestInstalledPackage(developerSpaceId, developerAppId);
        Long userId = earliestPackage.getCreatedBy();
        Long createdDateTime = earliestPackage.getCreatedDatetime();
        installedBy =  ZCAccountUsers.getInstance().getEmailId(userId);
        // For example, a creation time of 9:05 pm on 3 March 2021 is formatted as "03-Mar-2021
        // 09:05 PM".
        installedOn = DateTimeUtil.getDateString(new Timestamp(createdDateTime), "dd-MMM-yyyy hh:mm a");
        if (Objects.equals(this.installationSource, EnvironmentUtil.InstallationSource.MARKETPLACE.getIntVal())) {
            // For marketplace installs, the version number from the row is replaced by the release
            // number.
            versionNo = InstalledAppsUtil.getReleaseNo(appId);
        } else if (Objects.equals(this.installationSource, EnvironmentUtil.InstallationSource.PRIVATE_SHARE_APP.getIntVal())) {
            long clientScope = AppCreatorUtil.getZohoSpaceId();
            // The client id is looked up for the current space, and the call runs through a
            // MangoBean biter keyed by the developer space.
            long clientId = MangoBean.newBiter(developerSpaceId).bite(LuckyLambdas.rethrow(() -> PrivateShareDAOUtil.getPrivateShareClientIdBySpaceId(clientScope)));
            PrivateShareAppLicenseDetails privateShareAppLicenseDetails = MangoBean.newBiter(developerSpaceId).bite(LuckyLambdas.rethrow(() -> {
                try {
                    return PrivateShareUtil.getPrivateShareAppLicenseDetails(developerAppId, clientId);
                } catch (Throwable thrown) {
                    // sneakyThrow lets a checked exception leave the lambda body without being
                    // wrapped.
                    throw sneakyThrow(thrown);
                }
            }));
            this.licenseType = privateShareAppLicenseDetails.getLicenseType();
            this.expiryDatetime = privateShareAppLicenseDetails.getExpiryDatetime();
        }
        if (DeveloperUtil.isGalleryAppAccount(developerSpaceId)) {
            // Only ever set to true here; it is never reset to false.
            isGalleryApp = true;
        }
    }

    private void fromInstalledPackage(Row installedPackage) {
        this.developerSpaceId = installedPackage.getLong("DEVELOPER_SCOPE").toString();
        this.latestInstalledDeploymentPackageId = installedPackage.getLong("DEPLOYMENT_PACKAGE_ID");
        // Both ids start the same; fillInstalledAppDetails may later move only
        // latestInstalledDeploymentPackageId to the stage package.
        this.latestProductionDeploymentPackageId = latestInstalledDeploymentPackageId;
    }

    private void fromInstalledDeveloperZoneApp(Row installedDeveloperZoneApp) throws IllegalAccessException {
        int updateStatusInt = installedDeveloperZoneApp.getInt("UPDATE_STATUS");
        // The stored integer is mapped to its enum constant; the declared IllegalAccessException
        // can come from this mapping.
        updateStatus = DevZoneDataModelConstant.fromValue(DevZoneDataModelConstants.DevZoneInstalledAppUpdateStatus.VALUES, updateStatusInt);
        if (DevZoneDataModelConstants.DevZoneInstalledAppUpdateStatus.HAS_MANDATORY_UPDATE.equalsToValue(updateStatusInt)) {
            // The expiry date is kept only for a mandatory update, so mustUpdateWithin stays null
            // otherwise.
            this.mustUpdateWithin = installedDeveloperZoneApp.getLong("EXPIRY_DATE");
        }
    }

    /**
     * Returns null for a missing row, so the caller's put leaves out that environment's key.
     */
    private JSONObject fromInstallationAppProgress(Row installationAppProgressRow) {
        if (installationAppProgressRow != null) {
            JSONObject progressJson = new JSONObject();
            progressJson.put(PROGRESS_CODE, installationAppProgressRow.getInt("STATUS"));
            progressJson.put(PROGRESS_VERSION, installationAppProgressRow.getString("VERSION_NO"));
            return progressJson;
        }
        return null;
    }

    private void setVersionGrouper(int installationSource, String developerSpaceId) {
        versionGrouper = VersionGrouper.getInstance(installationSource, developerSpaceId, hasEnvironments);
        this.versionGrouper.setUpdateStatus(updateStatus);
        // The progress info and installed version reach the grouper only when progressCode is
        // non-null.
        if (progressCode != null) {
            this.versionGrouper.setProgressInfo(EnvironmentUtil.ProgressInfo.getProgressInfo(progressCode));
            this.versionGrouper.setInstalledVersionNo(this.versionNo);
        }
    }

    @Override
    protected void fillVersionHistory() throws Exception {
        // The grouper is built once and shared by fillVersionHistory and fillUpdates, so whichever
        // runs first creates it.
        if (versionGrouper == null) {
            setVersionGrouper(installationSource, developerSpaceId);
        }
        this.versionGrouper.fillVersionHistory(developerAppId, latestInstalledDeploymentPackageId,appId);
        this.versionHistory = this.versionGrouper.getVersionHistory();
    }

    @Override
    protected void fillUpdates() throws Exception {
        if (versionGrouper == null) {
            setVersionGrouper(installationSource, developerSpaceId);
        }
        // Data migration updates are filled every time; regular updates are fetched only when the
        // status is not NO_UPDATE.
        versionGrouper.fillDataMigrationUpdates();
        if (updateStatus != DevZoneDataModelConstants.DevZoneInstalledAppUpdateStatus.NO_UPDATE) {
            // Updates are computed from the production package id, not the stage one that version
            // history uses.
            this.versionGrouper.fillUpdates(developerAppId, latestProductionDeploymentPackageId,appId);
            this.mustUpdateVersionNo = this.versionGrouper.getMustUpdateVersionNo();
        }
        this.updates = this.versionGrouper.getUpdates();
    }

    @Override
    public String getAppUUID() throws Exception {
        return (CustomAppBeanUtil.getCustomAppBeanST(developerSpaceId)).getDevAppUUID(developerAppId);
    }

    /**
     * Reloads installation details by itself, so the result does not depend on getDetails having
     * run. Any exception is logged and treated as not in trial, and sources other than marketplace
     * and private share also return false.
     */
    @Override
    public boolean isAppInTrial() {
        try {
            fillInstalledAppDetails();
            if (installationSource.equals(EnvironmentUtil.InstallationSource.MARKETPLACE.getIntVal())) {
                ExtensionConstants.ExtensionStatus extensionStatus = DeveloperUtil.getExtensionSubscriptionStatus(getAppUUID(), AppCreatorUtil.getZohoSpaceId());
                // A marketplace app is in trial when its subscription status for the current space
                // is one of TRIAL_SUBSCRIPTIONS.
                return ExtensionConstants.ExtensionStatus.TRIAL_SUBSCRIPTIONS.contains(extensionStatus);
            } else if (installationSource.equals(EnvironmentUtil.InstallationSource.PRIVATE_SHARE_APP.getIntVal())) {
                long clientScopeId = AppCreatorUtil.getZohoSpaceId();
                long clientId = MangoBean.newBiter(developerSpaceId).bite(LuckyLambdas.rethrow(() -> PrivateShareDAOUtil.getPrivateShareClientIdBySpaceId(clientScopeId)));
                return MangoBean.newBiter(developerSpaceId).bite(LuckyLambdas.rethrow(() -> {
                    try {
                        return PrivateShareUtil.isClientApplicationInEvaluation(clientId, developerAppId);
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }));
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, String.format("Exception occurred while checking if C6 Managed app is in trial for appId :: %s",appId),e);
        }
        return false;
    }

    @Override
    protected JSONObject fetchUpdatePermissions() throws Exception {
        long userId = DevZoneUserUtil.getLoginUserId();
        // Updating the stage app needs access to the stage environment app.
        boolean canUpdateApp = EnvironmentPermissionUtil.has_Access_Permission_For_Env_App(userId, stageAppId);
        // Updating production needs account admin rights or publish access for this app's link
        // name, which fillAppDetails sets.
        boolean canUpdateToProduction = EnvironmentPermissionUtil.is_Account_Admin(userId) || EnvironmentPermissionUtil.has_Publish_Access_For_All_Of_The_Apps_For_Environment(Collections.singletonList(appLinkName), userId, null);
        updatePermissions.put(UPDATE_TO_STAGE, canUpdateApp)
                .put(UPDATE_TO_PRODUCTION, canUpdateToProduction);
        return updatePermissions;
    }

    // Rethrows any throwable unchecked so it can escape a lambda body.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged; the
        // RuntimeException return type lets callers write "throw sneakyThrow(...)".
        throw (T) thrown;
    }
}
