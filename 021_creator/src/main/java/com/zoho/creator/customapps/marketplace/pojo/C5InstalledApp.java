/*
 * Fills the details, version history and available updates for an app installed from a developer
 * package, reading the install record and the developer's package metadata.
 * fillInstalledAppDetails must run first, because it sets devPackageId, developerSpaceId and the
 * installation source that the other fill methods and getAppUUID read. The installation source is
 * derived from the package status, and gallery accounts are flagged separately. The updates array
 * holds at most one row, which links to an upgrade page for the latest package version.
 */
package com.zoho.creator.customapps.marketplace.pojo;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.entitymodel.appcreator.Installed_Versions;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class C5InstalledApp extends InstalledCustomApp {
  /**
   * Id of the developer's package; it is zero until fillInstalledAppDetails sets it from the
   * install record.
   */
  private long devPackageId;

  private static final String GROUP_TITLE = "group_title";//No I18N
  private static final String UPGRADE_URL = "upgrade_url";//No I18N

  public C5InstalledApp(long appId)
  {
    this.appId = appId;
  }
  
  @Override
  protected void fillInstalledAppDetails() throws Exception
  {
    Installed_Packages installedPackages = MetaManagerBeanImpl.getInstance().getAccount().getInstalledPackageEntityByAppId(appId);
    devPackageId = installedPackages.getPackageId();
    developerSpaceId = installedPackages.getDeveloperAccount().toString();
    ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBeanST(developerSpaceId);
    ZCPackage zcPackage = zcBean.getPackage(devPackageId);
    long userId = installedPackages.getInstalledBy();
    Timestamp installedTime = installedPackages.getInstalledTime();
    long installedPkgVersionId = installedPackages.getPackageVersionId();
    String packageStatus = zcPackage.getPackageStatus();
    // Only these four exact, case-sensitive status strings count as published. Any other status
    // makes a non-gallery app a private-share install.
    boolean isPublishedToMP = Arrays.asList(new String[]{"Waiting for Approval", "Published to Marketplace",
        "Published to Marketplace C4", "Waiting for Approval C4"}).contains(packageStatus);

    // A gallery account takes precedence over package status and leaves installationSource
    // unassigned in this method. fillUpdates still offers gallery apps updates through
    // isGalleryApp.
    if (DeveloperUtil.isGalleryAppAccount(developerSpaceId)) {
      isGalleryApp = true;
    } else if (isPublishedToMP) {
      installationSource = EnvironmentUtil.InstallationSource.MARKETPLACE.getIntVal();
    } else {
      installationSource = EnvironmentUtil.InstallationSource.PRIVATE_SHARE_APP.getIntVal();
    }
    installedBy = ZCAccountUsers.getInstance().getEmailId(userId);
    installedOn = DateTimeUtil.getDateString(installedTime, "dd-MMM-yyyy hh:mm a");//no i18n
    versionNo = zcPackage.getPackageVersion(installedPkgVersionId);
  }
  
  @Override
  protected void fillVersionHistory() throws Exception
  {
    JSONArray allVersions = new JSONArray();
    Iterator<Installed_Versions> iterator = MetaManagerBeanImpl.getInstance().getAccount().getInstalledVersions(devPackageId);
    ZohoCreatorBean zcDevBean = AppCreatorUtil.getZohoCreatorBeanST(developerSpaceId);
    // Produces one entry per installed-version record, in iterator order. The package is fetched
    // again for every entry to resolve that version's string.
    while (iterator.hasNext())
    {
      Installed_Versions installedVersion = iterator.next();
      JSONObject version = new JSONObject();
      String versionNo = zcDevBean.getPackage(devPackageId)
          .getPackageVersionEntity(installedVersion.getPackageVersionId()).getVersion();
      version.put("version_title", versionNo);//no i18n
      version.put("installed_by", ZCAccountUsers.getInstance().getEmailId(installedVersion.getInstalledBy()));//no i18n
      // installed_on holds the raw installed time, unlike installedOn, which
      // fillInstalledAppDetails formats as a date string.
      version.put("installed_on", installedVersion.getInstalledTime());//no i18n
      allVersions.put(version);
    }
    // Replaces versionHistory on each call instead of appending, so repeated calls do not
    // duplicate entries.
    versionHistory = allVersions;
  }

  @Override
  protected void fillUpdates() throws Exception
  {
    String clientSpaceId = AppCreatorUtil.getZohoSpaceId().toString();
    JSONArray updatesArray = new JSONArray();
    // Marketplace installs and gallery apps qualify. A private-share install never gets an update
    // row from this method.
    boolean isInstalledFromMarketplacePackage = Objects
        .equals(installationSource, Integer.valueOf(EnvironmentUtil.InstallationSource.MARKETPLACE.getIntVal())) || isGalleryApp;
    if (isInstalledFromMarketplacePackage && DeveloperUtil
        .isAppUpdateAvailable(developerSpaceId, clientSpaceId, devPackageId)) {
      String packageId = devPackageId + "";
      String devScreenName = SpaceUtil.getScreenNameFromZid(developerSpaceId);
      // For example, a package id of 42 ends the link with packageId=42, after the developer's
      // screen name.
      String upgradeURL = DataModelConstants.CREATORURL + "/userhome/confirmInstall?sharedBydev=" + devScreenName + "&packageId=" + packageId;//No I18N
      ZCPackage zcPackage = AppCreatorUtil.getZohoCreatorBeanST(developerSpaceId).getPackage(devPackageId);
      String latestVersionNo = zcPackage.getLatestVersion();
      JSONObject json = new JSONObject();
      json.put(GROUP_TITLE, latestVersionNo).put(UPGRADE_URL, upgradeURL);
      updatesArray.put(json);
    }
    // Assigned even when no update is available, so updates then becomes an empty array.
    updates = updatesArray;
  }

  @Override
  protected String getAppUUID() throws Exception
  {
    // Long.valueOf parses developerSpaceId, so this needs the numeric id set in
    // fillInstalledAppDetails; a non-numeric value throws NumberFormatException.
    return DeveloperUtil.getExtension_UUIDforPkg(devPackageId, Long.valueOf(developerSpaceId));
  }
}
