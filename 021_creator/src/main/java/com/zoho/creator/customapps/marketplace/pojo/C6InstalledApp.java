/*
 * Loads an installed app's record from several related rows of one data object. Version history
 * and update lists are delegated to a VersionGrouper chosen by installation source.
 * fillInstalledAppDetails must run first, and it reads the package row before the application row
 * because the earliest-package lookup uses the developerSpaceId taken from the package.
 * fillVersionHistory creates and configures the grouper, so it must run before fillUpdates, which
 * reuses it. The update status and migration progress read here decide which update rows appear.
 */
package com.zoho.creator.customapps.marketplace.pojo;

import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.customapps.marketplace.handlers.VersionGrouper;
import com.zoho.creator.customapps.marketplace.util.InstalledAppsUtil;
import com.zoho.creator.customapps.util.CustomAppBeanUtil;
import com.zoho.creator.devzone.constant.db.DevZoneDataModelConstant;
import com.zoho.creator.devzone.constant.db.DevZoneDataModelConstants;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.Installed_Package;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.sql.Timestamp;
import java.util.Objects;

public class C6InstalledApp extends InstalledCustomApp {
  private long developerAppId;

  private long deploymentPackageId;


  private DevZoneDataModelConstants.DevZoneInstalledAppUpdateStatus updateStatus;
  private VersionGrouper versionGrouper;
  public C6InstalledApp(long appId) {
    this.appId = appId;
  }

  @Override
  protected void fillInstalledAppDetails() throws Exception {
    DataObject dataObject = InstalledAppsUtil.getC6InstalledApplication(appId);

    Row installedPackage = dataObject.getRow("Installed_Package");
    fromInstalledPackage(installedPackage);

    Row installedApplication = dataObject.getRow("Installed_Application");
    fromInstalledApplication(installedApplication);

    Row installedDeveloperZoneApp = dataObject.getRow("Installed_Developer_Zone_App");
    fromInstalledDeveloperZoneApp(installedDeveloperZoneApp);

    // This row may be absent; fromInstallationAppProgress then leaves progressCode and
    // progressVersion unassigned.
    Row installationAppProgressRow = dataObject.getRow("Installation_App_Progress");
    fromInstallationAppProgress(installationAppProgressRow);
  }

  private void fromInstalledApplication(Row installedApplication) throws Exception {
    installationSource = installedApplication
        .getInt("INSTALLATION_SOURCE");
    developerAppId = installedApplication
        .getLong("DEVELOPER_APPLICATION_ID");
    versionNo = installedApplication
        .getString("VERSION_NO");

    // The install user and time come from the earliest installed package, so they describe the
    // first installation rather than the most recent update.
    Installed_Package earliestPackage = InstalledAppsUtil
        .getEarliestInstalledPackage(developerSpaceId, developerAppId);
    Long userId = earliestPackage.getCreatedBy();
    Long createdDateTime = earliestPackage.getCreatedDatetime();

    installedBy = ZCAccountUsers.getInstance().getEmailId(userId);
    installedOn = DateTimeUtil.getDateString(new Timestamp(createdDateTime), "dd-MMM-yyyy hh:mm a");

    // Marketplace installs replace the VERSION_NO value read above with the release number from
    // getReleaseNo.
    if (Objects.equals(installationSource, Integer.valueOf(EnvironmentUtil.InstallationSource.MARKETPLACE.getIntVal())))
    {
      versionNo = InstalledAppsUtil.getReleaseNo(appId);
    }
  }

  private void fromInstalledPackage(Row installedPackage) {
    developerSpaceId = installedPackage
        .getLong("DEVELOPER_SCOPE").toString();
    deploymentPackageId = installedPackage
        .getLong("DEPLOYMENT_PACKAGE_ID");
  }

  private void fromInstalledDeveloperZoneApp(Row installedDeveloperZoneApp)
      throws IllegalAccessException {
    // The stored integer is mapped to the enum. EXPIRY_DATE is read only for a mandatory update;
    // otherwise mustUpdateWithin is not assigned here.
    int updateStatusInt = installedDeveloperZoneApp
        .getInt("UPDATE_STATUS");
    updateStatus = DevZoneDataModelConstant
        .fromValue(DevZoneDataModelConstants.DevZoneInstalledAppUpdateStatus.VALUES, Integer.valueOf(updateStatusInt));
    if(DevZoneDataModelConstants.DevZoneInstalledAppUpdateStatus.HAS_MANDATORY_UPDATE.equalsToValue(updateStatusInt)) {
      mustUpdateWithin = installedDeveloperZoneApp
          .getLong("EXPIRY_DATE");
    }
  }

  private void fromInstallationAppProgress(Row installationAppProgressRow)
  {
    if(installationAppProgressRow != null) {
      progressCode = installationAppProgressRow.getInt("STATUS");
      progressVersion = installationAppProgressRow.getString("VERSION_NO");
    }
  }

  /**
   * Progress info and the installed version number are set together only when a progress row was
   * loaded. That pairing lets fillDataMigrationUpdates title its migration row.
   */
  private void setVersionGrouper(int installationSource, String developerSpaceId)
  {
    versionGrouper = VersionGrouper.getInstance(installationSource, developerSpaceId);
    versionGrouper.setUpdateStatus(updateStatus);
    if(progressCode != null) {
      versionGrouper.setProgressInfo(EnvironmentUtil.ProgressInfo.getProgressInfo(progressCode));
      versionGrouper.setInstalledVersionNo(versionNo);
    }
  }
  @Override
  protected void fillVersionHistory() throws Exception {
    setVersionGrouper(installationSource, developerSpaceId);
    versionGrouper.fillVersionHistory(developerAppId, deploymentPackageId);
    versionHistory = versionGrouper.getVersionHistory();
  }

  @Override
  protected void fillUpdates() throws Exception {
    // Any migration row is added before the status check, so it appears even when updateStatus is
    // NO_UPDATE.
    versionGrouper.fillDataMigrationUpdates();

    // With NO_UPDATE, mustUpdateVersionNo is not assigned, and updates holds only rows added by
    // the migration step.
    if(updateStatus != DevZoneDataModelConstants.DevZoneInstalledAppUpdateStatus.NO_UPDATE)
    {
      versionGrouper.fillUpdates(developerAppId, deploymentPackageId);
      mustUpdateVersionNo = versionGrouper.getMustUpdateVersionNo();
    }
    // Takes the grouper's own array reference rather than a copy, so both objects refer to the
    // same JSONArray.
    updates = versionGrouper.getUpdates();
  }

  @Override
  public String getAppUUID() throws Exception
  {
    // The UUID lookup uses developerSpaceId and developerAppId, so fillInstalledAppDetails must
    // have run first to set them.
    return CustomAppBeanUtil.getCustomAppBeanST(developerSpaceId).getDevAppUUID(developerAppId);
  }
}
