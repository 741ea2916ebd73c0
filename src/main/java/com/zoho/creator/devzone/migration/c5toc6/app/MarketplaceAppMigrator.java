/*
 * Migrates an app distributed through the marketplace into the newer data model. The constructor
 * works out once whether the package has a submitted version, and that flag decides what the
 * developer-side and public hooks write. The developer hook always stores the app UUID and, for
 * submitted apps, turns package version rows into marketplace published-version rows. The
 * installed-app hook runs for a client install: it writes the installed-app rows in the current
 * space, then switches to the developer's space to record that client against the app version it
 * installed. The nested Utils class holds the version-copying logic and its lookups.
 */
package com.zoho.creator.devzone.migration.c5toc6.app;

import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.customapps.marketplace.util.InstalledAppsUtil;
import com.zoho.creator.customapps.marketplace.util.MarketplaceAppsUtil;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.devzone.constant.db.DevZoneDataModelConstants;
import com.zoho.creator.devzone.constant.db.MarketplaceDataModelConstants;
import com.zoho.creator.devzone.exception.C6DevZoneMigrationException;
import com.zoho.creator.devzone.migration.c5toc6.util.C5ToC6DevZoneMigrationDAOUtil;
import com.zoho.creator.devzone.persistence.DevZonePersistenceUtil;
import com.zoho.creator.devzone.util.DevZoneDAOUtil;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.entitymodel.appcreator.Installed_Versions;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.PackageUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class MarketplaceAppMigrator extends CustomApplicationMigrator {
    private static final Logger LOGGER = Logger.getLogger(MarketplaceAppMigrator.class.getName());

    private final String appUUID;
    /**
     * Computed once in the constructor and read by both DB-entry hooks, so they agree on whether
     * the app counts as submitted.
     */
    private final boolean isAppSubmittedToMP;

    public MarketplaceAppMigrator(long appId, Long packageId, String appUUID) {
        super(appId, packageId);
        // A null UUID fails construction with NullPointerException, because the developer and
        // public hooks both write this UUID.
        this.appUUID = Objects.requireNonNull(appUUID);
        try {
            isAppSubmittedToMP = Utils.isAppSubmittedToMarketplace(packageId);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    final void addDefaultDevZoneAppDeveloperDBEntries() throws Exception {
        // The UUID is recorded for every marketplace app; only submitted apps also get their
        // version history copied.
        MarketplaceAppsUtil.addAppUUID(appId, appUUID);
        if (isAppSubmittedToMP) {
            Utils.migratePackageVersionToMarketplacePublishedAppVersionTable(appId, packageId);
        }
    }

    @Override
    final void addDefaultDevZoneAppPublicDBEntries() throws Exception {
        if (isAppSubmittedToMP) {
            PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
            // Uses the inherited spaceId to find the creator user id that owns the published-app
            // row.
            MarketplaceAppsUtil.addMarketplacePublishedAppRow(pmmb.getZCAccountID(), appUUID, pmmb.getCreatorUserIdByZid(spaceId), appId);
        }
    }

    @Override
    EnvironmentUtil.InstallationSource getInstalledDevZoneAppSource() {
        return EnvironmentUtil.InstallationSource.MARKETPLACE;
    }

    @Override
    final void migrateInstalledDevZoneApp(Pair<Installed_Packages, Installed_Versions> installedPackagesDetails) throws Exception {
        // Add row to installed Apps table for the client
        Installed_Packages installedPackages = installedPackagesDetails.getLeft();
        Installed_Versions installedVersions = installedPackagesDetails.getRight();
        Long clientSpaceId = DevZoneWorkspaceUtil.getCurrentSpaceId();
        long installedAppId = installedPackages.getApplicationId();
        long developerSpaceId = installedPackages.getDeveloperAccount();
        long installedPackageVersionId = installedVersions.getPackageVersionId();
        // Maps the installed package version id to its version number through the inherited lookup
        // map; the same string is used later to find the deployment version in the developer's
        // space.
        String installedVersionNo = deploymentPackageIdVsVersionNo.get(installedPackageVersionId);
        // Starts at HAS_UPDATE and changes to NO_UPDATE only when the installed version id equals
        // the inherited latestPackageVersionId. For example, installed 501 with latest 502 stays
        // HAS_UPDATE. Objects.equals also covers a null latest id, which leaves HAS_UPDATE.
        DevZoneDataModelConstants.DevZoneInstalledAppUpdateStatus installedAppUpdateStatus = DevZoneDataModelConstants.DevZoneInstalledAppUpdateStatus.HAS_UPDATE;
        if (Objects.equals(installedPackageVersionId, latestPackageVersionId)) {
            installedAppUpdateStatus = DevZoneDataModelConstants.DevZoneInstalledAppUpdateStatus.NO_UPDATE;
        }
        // Both client-side rows share one DataObject, so a single add call persists them together.
        DataObject dataObject = DataAccess.constructDataObject();
        DevZoneDAOUtil.addInstalledDeveloperZoneAppRow(dataObject, installedAppId, installedAppUpdateStatus.getValue(), 0L);
        InstalledAppsUtil.addInstalledMarketplaceAppRow(dataObject, installedAppId, installedVersionNo);
        DevZonePersistenceUtil.getPersistence().add(dataObject);
        // Switch to the developer's space and record this client as an installed client there
        MangoBean.newBiter(String.valueOf(developerSpaceId))
                .sourBite((LuckyLambdas.ThrowingRunnable) () -> {
                    // Resolves the installed version number to the developer app's deployment
                    // version id, so the installed-clients row points at the exact version the
                    // client has.
                    long deploymentAppVersionId = PackageUtil.getDeploymentAppVersionIdByAppVersion(appId, installedVersionNo);
                    DataObject developerDataObject = DataAccess.constructDataObject();
                    MarketplaceAppsUtil.addMarketplaceAppInstalledClientsRow(developerDataObject, appId, clientSpaceId, deploymentAppVersionId);
                    DevZonePersistenceUtil.getPersistence().add(developerDataObject);
                });
    }

    private static class Utils {
        static boolean isAppSubmittedToMarketplace(Long packageId) throws Exception {
            // Check whether the package has any version submitted to MP or not.
            return Objects.nonNull(DeveloperUtil.getLatestPackageVersionId(packageId));
        }

        /**
         * Builds all published-version rows in one DataObject and persists them with a single add
         * at the end. Every approved version is kept, and the last approved one is promoted to
         * LIVE. Of the under-review versions, only the last one seen is kept, and only if it is
         * newer than the live one. "Last" follows the order in which getPackageVersionRows returns
         * rows. For example, 1.0 published, 1.1 published and 1.2 pending gives 1.0 APPROVED and
         * 1.1 LIVE, and 1.2 is added only if its UPDATED_DATETIME is later than that of 1.1.
         */
        static void migratePackageVersionToMarketplacePublishedAppVersionTable(long appId, long packageId) throws Exception {
            DataObject dataObject = DataAccess.constructDataObject();
            Iterator<Row> packageVersions = C5ToC6DevZoneMigrationDAOUtil.getPackageVersionRows(packageId, true);
            Map<String, Long> versionNoVsDeploymentAppVersionId = getVersionNoVsDeploymentAppVersionId(appId);
            Row lastUnderReviewMPPublishedAppRow = null, lastApprovedMPPublishedVersionRow = null;
            while (packageVersions.hasNext()) {
                Row row = packageVersions.next();
                String versionNo = row.getString("VERSION");
                String status = row.getString("STATUS");
                // Version strings are matched to deployment version ids built from the base app's
                // versions.
                Long deploymentAppVersionId = versionNoVsDeploymentAppVersionId.get(versionNo);
                MarketplaceDataModelConstants.MarketplaceAppVersionStatus marketplaceAppVersionStatus = MarketplaceDataModelConstants.MarketplaceAppVersionStatus.UNDER_REVIEW;
                // Both published status strings map to APPROVED; any other status string is
                // treated as UNDER_REVIEW.
                if ("Published to Marketplace".equals(status) || "Published to Marketplace C4".equals(status)) {
                    marketplaceAppVersionStatus = MarketplaceDataModelConstants.MarketplaceAppVersionStatus.APPROVED;
                }
                // The creation timestamp is stored as epoch milliseconds, together with the
                // creator from the package version row.
                Row marketplacePublishedAppVersionRow = MarketplaceAppsUtil.getMarketplacePublishedAppVersionNewRow(deploymentAppVersionId, appId, versionNo
                        , marketplaceAppVersionStatus.getValue(), row.getLong("CREATED_BY")
                        , row.getTimestamp("CREATION_DATE").getTime());
                switch (marketplaceAppVersionStatus) {
                    case UNDER_REVIEW:
                        // Each later under-review row replaces the earlier one, so at most one
                        // pending version survives the loop.
                        lastUnderReviewMPPublishedAppRow = marketplacePublishedAppVersionRow;
                        break;
                    case APPROVED:
                        // Approved rows are added as soon as they are read; the last one is kept
                        // so that it can be promoted after the loop.
                        dataObject.addRow(marketplacePublishedAppVersionRow);
                        lastApprovedMPPublishedVersionRow = marketplacePublishedAppVersionRow;
                        break;
                    default:
                        // Any status other than the two handled values ends the migration with
                        // UNSUPPORTED_OPERATION.
                        throw new C6DevZoneMigrationException(C6DevZoneMigrationException.C6DevZoneMigrationErrorCode.UNSUPPORTED_OPERATION);
                }
            }
            Row liveMPAppVersionRow = null;
            if (lastApprovedMPPublishedVersionRow != null) {
                // The last approved version becomes the live version
                lastApprovedMPPublishedVersionRow.set("STATUS", MarketplaceDataModelConstants.MarketplaceAppVersionStatus.LIVE.getValue());
                dataObject.updateRow(lastApprovedMPPublishedVersionRow);
                liveMPAppVersionRow = lastApprovedMPPublishedVersionRow;
            }
            if (lastUnderReviewMPPublishedAppRow != null) {
                // With no live version, the pending row is always added; otherwise it must have a
                // strictly later UPDATED_DATETIME than the live row, and equal times drop it.
                if (liveMPAppVersionRow == null ||
                    lastUnderReviewMPPublishedAppRow.getLong("UPDATED_DATETIME") > (liveMPAppVersionRow.getLong("UPDATED_DATETIME"))) {
                    dataObject.addRow(lastUnderReviewMPPublishedAppRow);
                }
            }
            DevZonePersistenceUtil.getPersistence().add(dataObject);
        }

        /**
         * Reads the versions of the base app behind appId and maps versionNoString to depAppVerId.
         * If a version string repeats, the later entry overwrites the earlier one.
         */
        private static Map<String, Long> getVersionNoVsDeploymentAppVersionId(long appId) throws Exception {
            Map<String, Long> versionNoVsDeploymentAppVersionId = new HashMap<>();
            JSONArray deploymentAppVersions = PackageUtil.getVersions(EnvironmentUtil.getBaseAppID(appId));
            for (int i = 0; i < deploymentAppVersions.length(); i++) {
                JSONObject deploymentAppVersion = deploymentAppVersions.getJSONObject(i);
                versionNoVsDeploymentAppVersionId.put(deploymentAppVersion.getString("versionNoString"),
                        deploymentAppVersion.getLong("depAppVerId"));
            }
            return versionNoVsDeploymentAppVersionId;
        }
    }
}
