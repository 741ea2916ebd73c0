/*
 * Approves a marketplace app submission. It loads the app's active versions, retires the earliest
 * one when the plan limit is reached, promotes the under-review version to live and queues a
 * notification task. handle runs these steps in a fixed order on one ActiveMarketplaceVersions
 * snapshot loaded at its start. The deprecation step stores the deprecated package id and time in
 * fields, and the scheduling step reads them to decide whether to pass them to the task.
 */
package com.zoho.creator.customapps.marketplace.handlers.version;

import com.adventnet.appcreator.scheduler.utils.ScheduleConstants;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.scheduler.system.SystemScheduler;

/**
 * Orchestrates the C6 marketplace app approval logic.
 * Decides on:
 * (i) whether to mark earliest active version persisted in db as deprecated.
 * (ii) convert live to approved and under review to live in db.
 * (iii) schedule/trigger update notification.
 */
public class C6ApprovalHandler
{

  private final long applicationId;

  private final String releaseVersion;

  private ActiveMarketplaceVersions activeMarketplaceVersions;

  /**
   * Stays null unless deprecateEarliestActiveVersion ran during handle. scheduleUpdateNotification
   * sends the deprecation inputs only when both this field and deprecatedTime are set.
   */
  private Long deprecatedPackageId;

  private Long deprecatedTime;

  private static final String LONG = "LONG";

  public C6ApprovalHandler(long applicationId, String releaseVersion)
  {
    this.applicationId = applicationId;
    this.releaseVersion = releaseVersion;
  }

  public static C6ApprovalHandler getInstance(long applicationId, String releaseVersion)
  {
    return new C6ApprovalHandler(applicationId, releaseVersion);
  }

  private void initActiveMarketplaceVersions() throws DataAccessException
  {
    activeMarketplaceVersions = new ActiveMarketplaceVersions(applicationId);
  }

  public void handle() throws Exception
  {
    initActiveMarketplaceVersions();
    int noOfActiveVersions = activeMarketplaceVersions.activeVersionCount();
    // Only approved and live versions are counted, so the under-review version is excluded. For
    // example, with a limit of 3 and 3 active versions, the earliest is deprecated before the new
    // version goes live.
    if (noOfActiveVersions >= ZCPlanMeta.getInstance().getMaxLimit(Limit.MARKETPLACE_ACTIVE_REVISIONS))
    {
      deprecateEarliestActiveVersion();
    }
    approveCurrentVersion();
    scheduleUpdateNotification();
  }

  private void deprecateEarliestActiveVersion() throws DataAccessException
  {
    // The first Deployment_Package row is the earliest one because the active versions are loaded
    // sorted earliest first.
    Row deploymentPackage = activeMarketplaceVersions.getEarliestActivePackage();
    long deploymentPackageId = deploymentPackage.getLong("DEPLOYMENT_PACKAGE_ID");
    long createdTime = deploymentPackage.getLong("CREATED_DATETIME");
    // set deployment pacakge as deprecated.
    deprecatedTime = PackageUtil.markActiveDeploymentPackagesAsDeprecated(applicationId, createdTime, true);
    deprecatedPackageId = deploymentPackageId;
  }

  private void approveCurrentVersion() throws DataAccessException
  {
    // A first submission has no live row. Without this check, updateLiveToApproved would fetch a
    // null row and try to set its status.
    if (! activeMarketplaceVersions.isFirstSubmission() )
    {
      activeMarketplaceVersions.updateLiveToApproved();
    }
    activeMarketplaceVersions.updateUnderReviewToLive(releaseVersion);
    // Both status changes are made on the in-memory data object and written to the database
    // together here.
    activeMarketplaceVersions.persistToDB();
  }

  private void scheduleUpdateNotification() throws Exception
  {
    SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
    zcSystemSchedule.setTxnTimeOut(1800);
    zcSystemSchedule.addScheduleInput("DEVELOPER_APP_ID", LONG, String.valueOf(applicationId));
    boolean isPackageDeprecated = deprecatedPackageId != null && deprecatedTime != null;
    if (isPackageDeprecated)
    {
      zcSystemSchedule.addScheduleInput("DEPRECATED_PACKAGE_ID", LONG, String.valueOf(deprecatedPackageId));
      zcSystemSchedule.addScheduleInput("DEPRECATED_TIME", LONG, String.valueOf(deprecatedTime));
    }
    // The task is scheduled about one second from now. Every input is passed as a string tagged
    // with the LONG type.
    zcSystemSchedule.create(ScheduleConstants.NOTIFY_UPDATE_TO_CLIENT_TASK, ScheduleConstants.NOTIFY_UPDATE_TO_CLIENT_TASK_CLASS, System.currentTimeMillis() + 1_000L);
  }

}
