/*
 * Migrates an app shared privately with specific clients. The developer-side hook writes the
 * private-share app row, the public hook does nothing, and installs are reported as
 * PRIVATE_SHARE_APP. For a client install, the installed-app hook first writes the client's
 * installed-app row in the current space. It then switches to the developer's space to link that
 * client to the app and record the version it installed and when.
 */
package com.zoho.creator.devzone.migration.c5toc6.app;

import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.customapp.util.PrivateShareDAOUtil;
import com.zoho.creator.devzone.constant.db.DevZoneDataModelConstants;
import com.zoho.creator.devzone.constant.db.PrivateShareDataModelConstants;
import com.zoho.creator.devzone.persistence.DevZonePersistenceUtil;
import com.zoho.creator.devzone.util.DevZoneDAOUtil;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.entitymodel.appcreator.Installed_Versions;
import com.zoho.creator.packages.v2.util.PackageUtil;

import java.util.logging.Logger;

public class PrivateShareAppMigrator extends CustomApplicationMigrator {
    private static final Logger LOGGER = Logger.getLogger(PrivateShareAppMigrator.class.getName());

    public PrivateShareAppMigrator(long appId, Long packageId) {
        super(appId, packageId);
    }

    @Override
    final void addDefaultDevZoneAppDeveloperDBEntries() throws Exception {
        DataObject dataObject = DataAccess.constructDataObject();
        PrivateShareDAOUtil.addPrivateShareAppRow(dataObject, appId);
        // Unlike the other persistence calls in these migrators, this one goes through update()
        // rather than add().
        DevZonePersistenceUtil.getPersistence().update(dataObject);
    }

    @Override
    final void addDefaultDevZoneAppPublicDBEntries() {
        // NA
    }

    @Override
    final EnvironmentUtil.InstallationSource getInstalledDevZoneAppSource() {
        return EnvironmentUtil.InstallationSource.PRIVATE_SHARE_APP;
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
        // The install time is taken as epoch milliseconds before the space switch and carried into
        // the developer-side row.
        long installedVersionDateTime = installedVersions.getInstalledTime().getTime();
        String installedVersionNo = deploymentPackageIdVsVersionNo.get(installedPackageVersionId);
        DataObject dataObject = DataAccess.constructDataObject();
        // Always marked NO_UPDATE; unlike the marketplace migrator, the installed version is not
        // compared with the latest version.
        DevZoneDAOUtil.addInstalledDeveloperZoneAppRow(dataObject, installedAppId, DevZoneDataModelConstants.DevZoneInstalledAppUpdateStatus.NO_UPDATE.getValue(), 0L);
        DevZonePersistenceUtil.getPersistence().add(dataObject);
        // Switch to the developer's space and add rows to the private share client tables of the developer
        MangoBean.newBiter(String.valueOf(developerSpaceId))
                .sourBite((LuckyLambdas.ThrowingRunnable) () -> {
                    DataObject _dataObject = DataAccess.constructDataObject();
                    // The client's space id is turned into the developer's private-share client
                    // id, which keys both rows below.
                    long clientId = PrivateShareDAOUtil.getPrivateShareClientIdBySpaceId(clientSpaceId);
                    long deploymentAppVersionId = PackageUtil.getDeploymentAppVersionIdByAppVersion(appId, installedVersionNo);
                    // The client is associated with the app under a SUBSCRIPTION licence type.
                    PrivateShareDAOUtil.addPrivateShareAppAssociatedClientsRow(_dataObject, appId, clientId, PrivateShareDataModelConstants.LicenseType.SUBSCRIPTION.getValue(), -1);
                    // Records the exact deployment version the client installed and its install
                    // time.
                    PrivateShareDAOUtil.addPrivateShareAppInstalledClientsRow(_dataObject, appId, clientId, deploymentAppVersionId, installedVersionDateTime);
                    DevZonePersistenceUtil.getPersistence().add(_dataObject);
                });
    }
}
