/*
 * Loads the active marketplace version rows of one application once, at construction, and serves
 * lookups and status changes from that in-memory DataObject. Lookups filter the STATUS column of
 * Marketplace_Published_App_Version. The two update methods change rows only inside the
 * DataObject, so nothing reaches the database until persistToDB is called after them.
 */
package com.zoho.creator.customapps.marketplace.handlers.version;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.customapps.marketplace.constants.CustomAppConstants;
import com.zoho.creator.customapps.marketplace.util.MarketplaceAppsUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;

import org.apache.commons.lang3.StringUtils;

public class ActiveMarketplaceVersions {
    private final long applicationId;
    /**
     * Every getter and update uses this one snapshot, and it is never reloaded, so later calls see
     * the in-memory edits rather than fresh database state.
     */
    private DataObject dataObject;

    public ActiveMarketplaceVersions(long applicationId) throws DataAccessException {
        this.applicationId = applicationId;
        initDataObject();
    }

    private void initDataObject() throws DataAccessException {
        dataObject = MarketplaceAppsUtil.getSortedActiveVersionsOfApp(applicationId);
    }

    public Row getLiveVersion() throws DataAccessException {
        // 0: equality comparison
        Criteria isLive = ZCCriteria.get(
            Column.getColumn("Marketplace_Published_App_Version", "STATUS"),
            CustomAppConstants.ReviewStatus.LIVE.getInt(),
            0
        );
        // Takes the first row whose STATUS equals LIVE; isFirstSubmission treats a null result
        // here as there being no live version.
        return dataObject.getRow("Marketplace_Published_App_Version", isLive);
    }

    public Row getUnderReviewVersion() throws DataAccessException {
        Criteria isUnderReview = ZCCriteria.get(
            Column.getColumn("Marketplace_Published_App_Version", "STATUS"),
            CustomAppConstants.ReviewStatus.UNDER_REVIEW.getInt(),
            0
        );
        return dataObject.getRow("Marketplace_Published_App_Version", isUnderReview);
    }

    public Row getEarliestActivePackage() throws DataAccessException {
        // This is the earliest package only because of the row order the loader returns; no
        // sorting happens here.
        return dataObject.getFirstRow("Deployment_Package");
    }

    public String getEarliestActiveReleaseNo() throws DataAccessException {
        // Assumes at least one version row is loaded, and reads the release number from the first
        // row in loader order.
        return dataObject.getFirstRow("Marketplace_Published_App_Version").getString("RELEASE_NO");
    }

    public int activeVersionCount() throws DataAccessException {
        // 8: membership (IN) comparison
        Criteria isApprovedOrLive = ZCCriteria.get(
            Column.getColumn("Marketplace_Published_App_Version", "STATUS"),
            new Integer[]{
                CustomAppConstants.ReviewStatus.APPROVED.getInt(),
                CustomAppConstants.ReviewStatus.LIVE.getInt()},
            8
        );
        // Counts only APPROVED and LIVE rows, so an UNDER_REVIEW row is left out: with one LIVE,
        // two APPROVED and one UNDER_REVIEW row the result is 3.
        return dataObject.getDataObject("Marketplace_Published_App_Version", isApprovedOrLive)
            .size("Marketplace_Published_App_Version");
    }

    public boolean isFirstSubmission() throws DataAccessException {
        return getLiveVersion() == null;
    }

    public void updateLiveToApproved() throws DataAccessException {
        // Requires a live row to exist; C6ApprovalHandler calls this only after isFirstSubmission
        // returns false.
        Row liveVersion = getLiveVersion();
        liveVersion.set("STATUS", CustomAppConstants.ReviewStatus.APPROVED.getInt());
        liveVersion.set("UPDATED_DATETIME", System.currentTimeMillis());
        dataObject.updateRow(liveVersion);
    }

    public void updateUnderReviewToLive(String releaseVersion) throws DataAccessException {
        Row underReviewVersion = getUnderReviewVersion();
        // A null or empty releaseVersion keeps the row's existing RELEASE_NO.
        if (!StringUtils.isEmpty(releaseVersion)) {
            underReviewVersion.set("RELEASE_NO", releaseVersion);
        }
        underReviewVersion.set("STATUS", CustomAppConstants.ReviewStatus.LIVE.getInt());
        underReviewVersion.set("UPDATED_DATETIME", System.currentTimeMillis());
        dataObject.updateRow(underReviewVersion);
    }

    public void persistToDB() throws DataAccessException {
        // Writes the row changes made by the update methods in a single update of the whole
        // DataObject.
        ZohoCreatorUtil.getPersistence().update(dataObject);
    }
}
