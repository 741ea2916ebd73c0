/*
 * Builds the JSON version history and pending-update lists for an installed app. The factory
 * getInstance picks the concrete grouper from the installation source. Callers then configure it
 * through the chainable setters and call the abstract fill methods, which write into the shared
 * updates and versionHistory arrays that the getters return. fillDataMigrationUpdates adds a
 * migration row to that same updates array, so its rows sit alongside whatever the subclass fill
 * methods add.
 */
package com.zoho.creator.customapps.marketplace.handlers;

import com.zoho.creator.devzone.constant.db.DevZoneDataModelConstants;
import com.zoho.creator.edit.util.EnvironmentUtil;

import java.util.Objects;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class VersionGrouper
{
  protected static final Logger LOGGER = Logger.getLogger(VersionGrouper.class.getName());
  
  protected static final String GROUP_TITLE = "group_title";

  /**
   * Starts as an empty array rather than null, so getUpdates returns an empty array when no fill
   * method has added rows.
   */
  protected JSONArray updates = new JSONArray();

  protected JSONArray versionHistory = new JSONArray();

  protected String developerSpaceId;

  protected DevZoneDataModelConstants.DevZoneInstalledAppUpdateStatus updateStatus;

  /**
   * This class has no setter for this field, so getMustUpdateVersionNo returns null until a
   * subclass assigns it.
   */
  protected String mustUpdateVersionNo;
  
  protected String installedVersionNo;

  protected EnvironmentUtil.ProgressInfo progressInfo;

  /**
   * Compares the integer source against each enum's int value. A marketplace value yields
   * MarketplaceVersionGrouper, a private-share value yields PrivateshareVersionGrouper, and any
   * other value throws a RuntimeException instead of returning null.
   */
  public static VersionGrouper getInstance(int installationSource, String developerSpaceId)
  {
    if (installationSource == EnvironmentUtil.InstallationSource.MARKETPLACE.getIntVal())
    {
      return new MarketplaceVersionGrouper(developerSpaceId);
    }
    else if (installationSource == EnvironmentUtil.InstallationSource.PRIVATE_SHARE_APP.getIntVal())
    {
      return new PrivateshareVersionGrouper(developerSpaceId);
    }
    else
    {
      throw new RuntimeException("Invalid installation source");
    }
  }

  /**
   * Each setter returns this, so configuration can be chained directly after getInstance.
   */
  public VersionGrouper setUpdateStatus(DevZoneDataModelConstants.DevZoneInstalledAppUpdateStatus updateStatus)
  {
    this.updateStatus = updateStatus;
    return this;
  }
  
  public VersionGrouper setInstalledVersionNo(String installedVersionNo)
  {
    this.installedVersionNo = installedVersionNo;
    return this;
  }
  
  public VersionGrouper setProgressInfo(EnvironmentUtil.ProgressInfo progressInfo)
  {
    this.progressInfo = progressInfo;
    return this;
  }

  public abstract VersionGrouper fillUpdates(long developerAppId, long deploymentPackageId) throws Exception;
  
  public abstract VersionGrouper fillVersionHistory(long developerAppId, long deploymentPackageId) throws Exception;
  
  public JSONArray getVersionHistory()
  {
    return versionHistory;
  }
  
  public JSONArray getUpdates()
  {
    return updates;
  }

  public String getMustUpdateVersionNo()
  {
    return mustUpdateVersionNo;
  }
  
  public void fillDataMigrationUpdates()
  {
    if (Objects.nonNull(progressInfo))
    {
      switch (progressInfo)
      {
        case MIGRATIONINPROGRESS:
        case MIGRATIONERROR:
        case MIGRATIONSUCCESS:
       
          // The row's title comes from installedVersionNo, so setInstalledVersionNo should be
          // called before this method, as C6InstalledApp does together with setProgressInfo.
          JSONObject row = new JSONObject();
          row.put(GROUP_TITLE, installedVersionNo);
          row.put("deployment_app_version_id", "-1");
          updates.put(row);
          break;

        // Any other progress state adds nothing, and so does a null progressInfo, which the check
        // above skips.
        default://DO NOTHING
      }
    }
  }
}
