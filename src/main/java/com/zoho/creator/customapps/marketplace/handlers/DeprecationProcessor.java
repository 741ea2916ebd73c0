/*
 * Makes an app's under-review marketplace version live and demotes the current live version to
 * approved. When the count of approved or live versions has reached the plan's active-revision
 * limit, it first deprecates the oldest package. process() loads the app's version rows into the
 * shared dataObject before counting, deprecating or updating, since every later step reads or
 * writes that object. After the rows are persisted it schedules a mark-update task one second
 * later. The task receives the app id and, only when a deprecation happened, the deprecated
 * package id and time. getToBeDeprecatedReleaseNo repeats the same load and count to preview which
 * release would go, without writing anything.
 */
package com.zoho.creator.customapps.marketplace.handlers;

import com.adventnet.appcreator.scheduler.utils.ScheduleConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.customapps.marketplace.constants.CustomAppConstants;
import com.zoho.creator.devzone.constants.DevZoneConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Deployment_App_Version;
import com.zoho.creator.entitymodel.appcreator.Marketplace_Published_App_Version;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.Arrays;

import org.apache.commons.lang.StringUtils;

public class DeprecationProcessor {

    private final  long   applicationId;
    /**
     * Optional release number; the single-argument constructor leaves it null, and it overwrites
     * RELEASE_NO only when non-empty.
     */
    private String releaseVersion;
    /**
     * Read from plan metadata once at construction; the count of active versions is compared
     * against it.
     */
    private final  long   activeRevisionLimit;
    /**
     * Version rows joined with their packages, filled by fillActiveSubmittedVersions and then read
     * and modified by the other steps.
     */
    private DataObject   dataObject;
    private int    noOfActiveVersions;
    /**
     * Set only by deprecateLeastVersion, and passed to the scheduler alongside deprecatedTime.
     */
    private long   deprecatedPackageId;
    private long   deprecatedTime;
    private static final String LONG                = "LONG";

    public DeprecationProcessor(long applicationId, String releaseVersion) {
        this.applicationId                  = applicationId;
        this.releaseVersion                 = releaseVersion;
        this.activeRevisionLimit            = ZCPlanMeta.getInstance().getMaxLimit(Limit.MARKETPLACE_ACTIVE_REVISIONS);
    }
    
    public DeprecationProcessor(long applicationId) {
        this.applicationId                  = applicationId;
        this.activeRevisionLimit            = ZCPlanMeta.getInstance().getMaxLimit(Limit.MARKETPLACE_ACTIVE_REVISIONS);
    }
    
    public static DeprecationProcessor getInstance(long applicationId) {
        return new DeprecationProcessor(applicationId);
    }
    
    public static DeprecationProcessor getInstance(long applicationId, String releaseVersion) {
        return new DeprecationProcessor(applicationId, releaseVersion);
    }
    
    public void process() throws Exception {
        fillActiveSubmittedVersions();
        fillNoOfActiveVersions();
        SystemScheduler zcSystemSchedule                        = SystemScheduler.getInstance();
        zcSystemSchedule.setTxnTimeOut(1800);
        // Schedule inputs are collected on the scheduler instance before create() is called at the
        // end, so the deprecation inputs are included only when the branch below runs.
        zcSystemSchedule.addScheduleInput("DEVELOPER_APP_ID",LONG,String.valueOf(applicationId));
        // With a limit of 3, for example, 3 or more approved or live versions trigger a
        // deprecation before the new version goes live; with 2, none is deprecated.
        if (noOfActiveVersions >= activeRevisionLimit) {  
            deprecateLeastVersion();
            zcSystemSchedule.addScheduleInput("DEPRECATED_PACKAGE_ID",LONG,String.valueOf(deprecatedPackageId));
            zcSystemSchedule.addScheduleInput("DEPRECATED_TIME",LONG,String.valueOf(deprecatedTime));
        } 
        approveCurrentVersion();
        // The task is created only after approveCurrentVersion has persisted the status changes,
        // and it is set to run one second from now.
        zcSystemSchedule.create(ScheduleConstants.MARK_UPDATE_TASK, ScheduleConstants.MARK_UPDATE_TASK_CLASS, System.currentTimeMillis() + 1000);
    }

    private void fillActiveSubmittedVersions() throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Marketplace_Published_App_Version"));
        selectQuery.addSelectColumns(Arrays.asList(Column.getColumn("Marketplace_Published_App_Version", "DEPLOYMENT_APP_VERSION_ID"),
                                                   Column.getColumn("Marketplace_Published_App_Version", "STATUS"),
                                                   Column.getColumn("Marketplace_Published_App_Version", "RELEASE_NO"),
                                                   Column.getColumn("Marketplace_Published_App_Version", "UPDATED_DATETIME"),
                                                   Column.getColumn("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"),
                                                   Column.getColumn("Deployment_Package", "STATUS"),
                                                   Column.getColumn("Deployment_Package", "CREATED_DATETIME")));
        Criteria equalsAppId  = ZCCriteria.get(Column.getColumn("Marketplace_Published_App_Version", "APPLICATION_ID"),applicationId,0);
        // Restricts rows to this application and filters on the package STATUS against DEPRECATED.
        Criteria isNotDeprecated  = ZCCriteria.get(Column.getColumn("Deployment_Package", "STATUS"),DevZoneConstants.PackageStatus.DEPRECATED.getInt(),1);
        selectQuery.setCriteria(equalsAppId.and(isNotDeprecated));
        // The two joins link each published version to its deployment app version and then to its
        // package, which makes the Deployment_Package columns selectable and filterable.
        selectQuery.addJoin(Marketplace_Published_App_Version.getReversedDeploymentAppVersionIdJoin(2));
        selectQuery.addJoin(Deployment_App_Version.getReversedDeploymentPackageIdJoin(2));
        // This sort decides which rows getFirstRow returns later in deprecateLeastVersion and
        // getToBeDeprecatedReleaseNo.
        selectQuery.addSortColumn(new SortColumn(Column.getColumn("Marketplace_Published_App_Version", "UPDATED_DATETIME"), Boolean.TRUE));
        dataObject = DataAccess.get(selectQuery);
    }

    private void fillNoOfActiveVersions() throws DataAccessException {
        // Counts the loaded version rows matched by the criterion built from the APPROVED and LIVE
        // status values; the under-review version is not matched by it.
        Criteria isApprovedOrLive = ZCCriteria.get(Column.getColumn("Marketplace_Published_App_Version", "STATUS"),new Integer[]{CustomAppConstants.ReviewStatus.APPROVED.getInt(),CustomAppConstants.ReviewStatus.LIVE.getInt()},8);
        noOfActiveVersions = dataObject.getDataObject("Marketplace_Published_App_Version",isApprovedOrLive).size("Marketplace_Published_App_Version");
    }
    
    public String getToBeDeprecatedReleaseNo() throws DataAccessException {
        fillActiveSubmittedVersions();
        fillNoOfActiveVersions();
        if (noOfActiveVersions >= activeRevisionLimit) {
            // Returns the release number of the first version row in the loaded order when the
            // limit is reached, and null otherwise.
            return dataObject.getFirstRow("Marketplace_Published_App_Version").getString("RELEASE_NO");
        }
        return null;
    }
    
    private void deprecateLeastVersion() throws DataAccessException {
        // The package row returned first by the loaded DataObject is the one whose id is recorded
        // as deprecated and whose creation time bounds the update.
        Row deploymentPackage = dataObject.getFirstRow("Deployment_Package");
        long deploymentPackageId    = deploymentPackage.getLong("DEPLOYMENT_PACKAGE_ID");
        long createdTime    = deploymentPackage.getLong("CREATED_DATETIME");
        // The update filters on CREATED_DATETIME relative to the chosen package's creation time,
        // on ACTIVE status and on the app id, so it can change more than one package row, while
        // deprecatedPackageId records only the chosen one.
        Criteria createdBefore  = ZCCriteria.get(Column.getColumn("Deployment_Package", "CREATED_DATETIME"), createdTime, 6);
        Criteria isActive  = ZCCriteria.get(Column.getColumn("Deployment_Package", "STATUS"), DevZoneConstants.PackageStatus.ACTIVE.getInt(), 0);
        Criteria equalsAppId  = ZCCriteria.get(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"),applicationId,0);
        // The same timestamp is written to DEPRECATED_DATETIME and passed to the scheduled task,
        // so both carry the same value.
        deprecatedTime  = System.currentTimeMillis();
        deprecatedPackageId = deploymentPackageId;
        UpdateQuery updateStatus    = new UpdateQueryImpl("Deployment_Package");
        updateStatus.setUpdateColumn("STATUS", DevZoneConstants.PackageStatus.DEPRECATED.getInt());
        updateStatus.setUpdateColumn("DEPRECATED_DATETIME", String.valueOf(deprecatedTime));
        // The join to Deployment_App_Version is needed because the app id filter is on that table,
        // not on Deployment_Package.
        updateStatus.addJoin(Deployment_App_Version.getDeploymentPackageIdJoin(2));
        updateStatus.setCriteria(createdBefore.and(isActive).and(equalsAppId));
        ZohoCreatorUtil.getPersistence().update(updateStatus);
    }
    
    private void approveCurrentVersion() throws DataAccessException {
        Criteria isLive = ZCCriteria.get(Column.getColumn("Marketplace_Published_App_Version", "STATUS"), CustomAppConstants.ReviewStatus.LIVE.getInt(),0);
        Criteria isUnderReview = ZCCriteria.get(Column.getColumn("Marketplace_Published_App_Version", "STATUS"), CustomAppConstants.ReviewStatus.UNDER_REVIEW.getInt(),0);
        Row liveVersion = dataObject.getRow("Marketplace_Published_App_Version", isLive);
        // With no live row this is the app's first submission, so there is nothing to demote to
        // approved.
        boolean isFirstSubmission = liveVersion == null;
        if(!isFirstSubmission) {
            liveVersion.set("STATUS", CustomAppConstants.ReviewStatus.APPROVED.getInt());
            liveVersion.set("UPDATED_DATETIME", System.currentTimeMillis());
            dataObject.updateRow(liveVersion);
        }
        // An UNDER_REVIEW row must exist in the loaded data; getRow returns null when none
        // matches, and the set calls below depend on that row.
        Row underReviewVersion = dataObject.getRow("Marketplace_Published_App_Version", isUnderReview);
        if(!StringUtils.isEmpty(this.releaseVersion)) {
            underReviewVersion.set("RELEASE_NO", this.releaseVersion);
        }
        underReviewVersion.set("STATUS", CustomAppConstants.ReviewStatus.LIVE.getInt());
        underReviewVersion.set("UPDATED_DATETIME", System.currentTimeMillis());
        dataObject.updateRow(underReviewVersion);
        // A single persistence update writes both the demoted live row and the newly live row.
        ZohoCreatorUtil.getPersistence().update(dataObject);
    }
    
}
