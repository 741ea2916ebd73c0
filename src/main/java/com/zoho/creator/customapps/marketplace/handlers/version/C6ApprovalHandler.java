/*
 * Approves an application's under-review marketplace version. It first counts the APPROVED and
 * LIVE versions and deprecates the earliest active deployment package once that count reaches the
 * plan's revision limit. It then moves the current live version back to approved, makes the
 * under-review version live and saves those rows. Unless the account is a gallery app account, it
 * finally schedules a client update notification, adding the deprecated package's id and time when
 * a deprecation happened in the same call.
 */
package com.zoho.creator.customapps.marketplace.handlers.version;

import com.adventnet.appcreator.scheduler.utils.ScheduleConstants;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.scheduler.system.SystemScheduler;

public class C6ApprovalHandler {

    private final long applicationId;
    private final String releaseVersion;
    private ActiveMarketplaceVersions activeMarketplaceVersions;
    private Long deprecatedPackageId;
    private Long deprecatedTime;
    /**
     * Type tag passed with each schedule input value.
     */
    private static final String LONG = "LONG";

    public C6ApprovalHandler(long applicationId, String releaseVersion) {
        this.applicationId = applicationId;
        this.releaseVersion = releaseVersion;
    }

    public static C6ApprovalHandler getInstance(long applicationId, String releaseVersion){
        return new C6ApprovalHandler(applicationId, releaseVersion);
    }

    private void initActiveMarketplaceVersions() throws DataAccessException {
        activeMarketplaceVersions = new ActiveMarketplaceVersions(applicationId);
    }

    public void handle() throws Exception {
        initActiveMarketplaceVersions();
        // The count is taken before approval, so the version under review is not included; with a
        // limit of 3 and one LIVE plus two APPROVED rows, 3 >= 3 and a package is deprecated.
        int noOfActiveVersions = activeMarketplaceVersions.activeVersionCount();

        // Once the plan's limit of active revisions is reached, mark the earliest-active release as deprecated.
        if (noOfActiveVersions >= ZCPlanMeta.getInstance().getMaxLimit(Limit.MARKETPLACE_ACTIVE_REVISIONS)) {
            deprecateEarliestActiveVersion();
        }
        approveCurrentVersion();
        if (!DeveloperUtil.isGalleryAppAccount()) {
            scheduleUpdateNotification();
        }

    }

    private void deprecateEarliestActiveVersion() throws DataAccessException {
        Row deploymentPackage = activeMarketplaceVersions.getEarliestActivePackage();
        long deploymentPackageId = deploymentPackage.getLong("DEPLOYMENT_PACKAGE_ID");
        long createdTime = deploymentPackage.getLong("CREATED_DATETIME");
        // Deprecation goes through PackageUtil using the earliest package's creation time; the
        // returned time and this package's id are kept in fields for the notification step.
        deprecatedTime = PackageUtil.markActiveDeploymentPackagesAsDeprecated(applicationId,
            createdTime, true);
        deprecatedPackageId = deploymentPackageId;
    }

    private void approveCurrentVersion() throws DataAccessException {
        // Demotion runs before promotion so that only one row is LIVE when the rows are persisted;
        // on a first submission there is no live row to demote.
        if(!activeMarketplaceVersions.isFirstSubmission()) {
            activeMarketplaceVersions.updateLiveToApproved();
        }
        activeMarketplaceVersions.updateUnderReviewToLive(releaseVersion);
        //Persist the updated rows
        activeMarketplaceVersions.persistToDB();
    }

    private void scheduleUpdateNotification() throws Exception {
        SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
        zcSystemSchedule.setTxnTimeOut(1800);
        zcSystemSchedule.addScheduleInput("DEVELOPER_APP_ID", LONG, String.valueOf(applicationId));

        // Both fields stay null unless deprecateEarliestActiveVersion ran during this handle call.
        boolean isPackageDeprecated = deprecatedPackageId != null && deprecatedTime != null;
        if(isPackageDeprecated) {
            zcSystemSchedule.addScheduleInput("DEPRECATED_PACKAGE_ID", LONG, String.valueOf(deprecatedPackageId));
            zcSystemSchedule.addScheduleInput("DEPRECATED_TIME", LONG, String.valueOf(deprecatedTime));
        }

        // The task is scheduled to start about one second after the current time.
        zcSystemSchedule.create(ScheduleConstants.NOTIFY_UPDATE_TO_CLIENT_TASK,
            ScheduleConstants.NOTIFY_UPDATE_TO_CLIENT_TASK_CLASS, System.currentTimeMillis() + 1000);
    }

}
