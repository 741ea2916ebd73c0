/*
 * Packages an application's tracked changes into a new extension version, and installs extension
 * packages into a target widget host. Tracking builds a patch context from the app's published and
 * deleted component metadata, runs the extension feature-set tracker, and gathers the results into
 * one JSON object. Version generation wraps that object with the predicted next major version and
 * passes it to the extension generator. Both install paths configure an extension installer with a
 * developer scope, a package source and a target client, run it, and return the widget id it
 * reports.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.environment.metaobject.ZCDeletedComponentTracking;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.extension.install.bean.ExtensionInstallBean;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.command.PackageComponentTracker;
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.installation.ExtensionInstaller;
import com.zoho.creator.packages.v2.installation.Installer;
import com.zoho.creator.packages.v2.installation.TargetExtensionClient;
import com.zoho.creator.packages.v2.packageOperations.ADLMTracker;
import com.zoho.creator.packages.v2.packageOperations.ExtensionGenerator;
import com.zoho.creator.packages.v2.packageOperations.FeatureSet;
import com.zoho.creator.packages.v2.util.ADLMToolsFactory;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;

import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExtensionADLMUtil {

    private static final Logger LOGGER = Logger.getLogger(ExtensionADLMUtil.class.getName());

    public static final String IS_EXTENSION = "isExtension";

    /**
     * Each constant carries a fixed integer code: 0 means no components, 1 means no changes, and 2
     * means changes are available.
     */
    public enum TrackedStatus {
        NO_COMPONENTS_AVAILABLE(0),
        NO_CHANGES_AVAILABLE(1),
        CHANGES_AVAILABLE(2);

        private final int status;

        TrackedStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Scans the constants in order. For example, 2 yields CHANGES_AVAILABLE, while any code
         * outside 0–2 throws IllegalArgumentException instead of returning null.
         */
        public static TrackedStatus fromStatus(int status) {
            for (TrackedStatus trackedStatus : TrackedStatus.values()) {
                if (trackedStatus.getStatus() == status) {
                    return trackedStatus;
                }
            }
            throw new IllegalArgumentException("TrackedStatus does not exist for the status : " + status);
        }
    }

    /**
     * Returns the app link name, change count, tracker listing, patch data and tracked patch list
     * for the extension feature set.
     */
    private static JSONObject getTrackingData(long appId) throws Exception {
        ZCPublishedComponent published_components = MetaManagerBeanImpl.getInstance().getPublishedComponents(appId);
        ZCDeletedComponentTracking deletedCompTracking = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(appId);

        MetaManagerBean MMB = MetaManagerBeanImpl.getInstance();
        ZCApplication zcapp = MMB.getApplication(appId);

        PatchObjectContext patchContext = new PatchObjectContext(zcapp);
        patchContext.setZCApplication(zcapp);
        patchContext.setZCPublishedComponentMeta(published_components);
        patchContext.setDeletedComponentMeta(deletedCompTracking);
        // The tracker is obtained through getInstance and configured with setters, so its
        // feature-set type and patch context are set here before track() runs.
        ADLMTracker adlmTracker = ADLMTracker.getInstance();
        adlmTracker.setFeatureSetType(PackageConstants.FeatureSetType.EXTENSIONFEATURESET);
        adlmTracker.setPatchObjectContext(patchContext);

        adlmTracker.track();
        // The listing is requested only after track() has completed, so it comes from this
        // tracking run.
        JSONObject json = adlmTracker.ListFormat(appId);

        // The count, data and patchlist values are read from the patch context's fields after the
        // tracker has run against it.
        JSONObject result = new JSONObject();
        result.put("applinkname", zcapp.getApplicationLinkName());
        result.put("count", patchContext.count);
        result.put("listing", json);
        result.put("data", patchContext.patchData);
        result.put("patchlist", patchContext.trackedPatchesWithStatusAndIsVisible);
        return result;
    }

    /**
     * Asks PackageComponentTracker directly for the extension feature set's status, without
     * building a patch context or running the tracker.
     */
    public static TrackedStatus getTrackedStatus(long appId) throws Exception {
        ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(appId);
        FeatureSet extFeatureSet = FeatureSet.getInstance(PackageConstants.FeatureSetType.EXTENSIONFEATURESET);
        return PackageComponentTracker.isChangeAvailableForFeatureSet(zcApp, extFeatureSet);
    }

    /**
     * Returns the version string it generated. The version is predicted once, before generation,
     * so the same number is stored in the payload and returned to the caller.
     */
    public static String generateNewVersion(long appId, String packageTitle, String packageDescription) throws Exception {
        JSONObject trackedData = getTrackingData(appId);

        String nextVersion = PackageUtil.predictNextDeploymentAppVersion(appId, PackageConstants.DeploymentPackageType.MAJOR);
        trackedData.put("versionNo", nextVersion);
        // The generator takes an array of app versions, and here it always holds exactly one
        // entry: the tracked data for this app.
        JSONArray appVersions = new JSONArray();
        appVersions.put(trackedData);

        // The developer scope is the current space id. The login user is resolved by converting
        // the login ZUID to a Long and looking up the current user id.
        ExtensionGenerator extGenerator = (ExtensionGenerator) ExtensionGenerator.getInstance()
                .setDeveloperScope(AppCreatorUtil.getZohoSpaceId())
                .setLoginUserId(AppCreatorUtil.getCurrentUserId(Long.valueOf(AppCreatorUtil.getLoginUserZuid())))
                .setPackageName(packageTitle)
                .setPackageDescription(packageDescription)
                .setPackageType(PackageConstants.DeploymentPackageType.MAJOR)
                .setAppVersions(appVersions);

        extGenerator.generate();

        return nextVersion;
    }

    /**
     * The package source is the given app id and version. The target host is built from the
     * current space id and clientWidgetId, which is a boxed Long passed through as-is.
     */
    public static long install(long devScopeId, long appId, String versionNo, Long clientWidgetId) throws Exception {
        ExtensionInstaller installer = (ExtensionInstaller) ADLMToolsFactory.getInstaller(Installer.InstallMode.EXTENSION);
        installer.setDevScopeId(devScopeId)
                .setPackageSource(appId, versionNo)
                .setTargetHost(TargetExtensionClient.getInstance(AppCreatorUtil.getZohoSpaceId(), clientWidgetId))
                .install();
        return installer.getInstalledWidgetId();
    }

    /**
     * Follows the same installer flow as the overload above, but takes its values from the bean:
     * the portal id becomes the developer scope, the hidden app id and version become the package
     * source, and the bean itself is also handed to the installer.
     */
    public static long install(ExtensionInstallBean extensionInstallBean, Long clientWidgetId) throws Exception {

        ExtensionInstaller installer = (ExtensionInstaller) ADLMToolsFactory
                .getInstaller(Installer.InstallMode.EXTENSION);
        installer
                .setDevScopeId(extensionInstallBean.getPortalId())
                .setPackageSource(extensionInstallBean.getExtensionHiddenAppId(), extensionInstallBean.getVersion())
                .setTargetHost(TargetExtensionClient.getInstance(AppCreatorUtil.getZohoSpaceId(), clientWidgetId))
                .setExtensionInstallBean(extensionInstallBean)
                .install();

        return installer.getInstalledWidgetId();
    }
}
