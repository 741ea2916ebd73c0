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

import org.apache.commons.lang.StringUtils;

/**
 * Can be used to perform the following operations:
 *  (i) fetch live app version.
 *  (ii) fetch under review app version.
 *  (iii) fetch version count.
 *  (iv) update under review to live.
 *  (v) update live to approved.
 *  (vi) mark release no to live app version in DB.
 *  (vii) fetch earliest deployment package of an app.
 *  Note: this operation should be performed when total active app versions equal max active version limit.
 *  (viii) determine if it is the first submission of an app to marketplace.
 */
public class ActiveMarketplaceVersions
{

  /**
   * Reads below go against the rows loaded once in the constructor, sorted earliest first; update
   * methods change only those in-memory rows until persistToDB.
   */
  private final long applicationId;

  private DataObject dataObject;

  /**
   * Initializes active versions for the application, sorted so that the earliest comes first.
   *
   * @param applicationId the application id.
   * @throws DataAccessException if any database-related exception occurs.
   */
  public ActiveMarketplaceVersions(long applicationId) throws DataAccessException
  {
    this.applicationId = applicationId;
    initDataObject();
  }

  /**
   * Initializes active versions for the application, sorted so that the earliest comes first.
   *
   */
  private void initDataObject() throws DataAccessException
  {
    dataObject = MarketplaceAppsUtil.getSortedActiveVersionsOfApp(applicationId);
  }

  /**
   * Returns the live marketplace pubished app version row
   *
   * @throws DataAccessException if any error occur in database
   */
  public Row getLiveVersion() throws DataAccessException
  {
    // Returns null when no version is live; isFirstSubmission depends on that.
    Criteria isLive = ZCCriteria.get(Column.getColumn("Marketplace_Published_App_Version", "STATUS"), CustomAppConstants.ReviewStatus.LIVE.getInt(), 0);
    return dataObject.getRow("Marketplace_Published_App_Version", isLive);
  }

  /**
   * Returns the Under Review version row
   *
   * @throws DataAccessException if any error occur in database
   */
  public Row getUnderReviewVersion() throws DataAccessException
  {
    Criteria isUnderReview = ZCCriteria.get(Column.getColumn("Marketplace_Published_App_Version", "STATUS"), CustomAppConstants.ReviewStatus.UNDER_REVIEW.getInt(), 0);
    return dataObject.getRow("Marketplace_Published_App_Version", isUnderReview);
  }

  /**
   * Returns the earliest active deployment package row.
   *
   * @throws DataAccessException if any error occur in database
   */
  public Row getEarliestActivePackage() throws DataAccessException
  {
    // "Earliest" holds only because the loaded rows are sorted earliest first.
    return dataObject.getFirstRow("Deployment_Package");
  }

  /**
   * Returns the earliest active marketplace published version release number.
   *
   * @throws DataAccessException if any error occur in database
   */
  public String getEarliestActiveReleaseNo() throws DataAccessException {
    // Uses the same sort order, so this is the release number of the oldest active version.
    return dataObject.getFirstRow("Marketplace_Published_App_Version").getString("RELEASE_NO");
  }

  /**
   * Returns the total active marketplace published app versions of an application.
   *
   * @throws DataAccessException if any error occur in database
   */
  public int activeVersionCount() throws DataAccessException
  {
    // Counts approved and live versions only; an under-review version is not part of the count.
    Criteria isApprovedOrLive = ZCCriteria.get(Column.getColumn("Marketplace_Published_App_Version", "STATUS"), new Integer[]{CustomAppConstants.ReviewStatus.APPROVED.getInt(),CustomAppConstants.ReviewStatus.LIVE.getInt()}, 8);
    return dataObject.getDataObject("Marketplace_Published_App_Version", isApprovedOrLive).size("Marketplace_Published_App_Version");
  }

  /**
   * Returns true if this is the first successful submission fo an application. False, otherwise.
   *
   * @throws DataAccessException if any error occur in database
   */
  public boolean isFirstSubmission() throws DataAccessException
  {
    return getLiveVersion() == null;
  }

  /**
   * Updates the status of live app version to approved.
   *
   * @throws DataAccessException if any error occur in database
   */
  public void updateLiveToApproved() throws DataAccessException
  {
    // Expects a live row to exist; callers check isFirstSubmission before calling this.
    Row liveVersion = getLiveVersion();
    liveVersion.set("STATUS", CustomAppConstants.ReviewStatus.APPROVED.getInt());
    liveVersion.set("UPDATED_DATETIME",System.currentTimeMillis());
    dataObject.updateRow(liveVersion);
  }

  /**
   * Updates the status of under review app version to live and marks its release no.
   * @throws DataAccessException if any error occur in database
   */
  public void updateUnderReviewToLive(String releaseVersion) throws DataAccessException
  {
    // Expects an under-review row. An empty or null releaseVersion keeps the RELEASE_NO already
    // stored.
    Row underReviewVersion = getUnderReviewVersion();
    if(!StringUtils.isEmpty(releaseVersion)) {
      underReviewVersion.set("RELEASE_NO", releaseVersion);
    }
    underReviewVersion.set("STATUS", CustomAppConstants.ReviewStatus.LIVE.getInt());
    underReviewVersion.set("UPDATED_DATETIME",System.currentTimeMillis());
    dataObject.updateRow(underReviewVersion);
  }

  /**
   * Nothing from the update methods reaches the database until this is called.
   */
  public void persistToDB() throws DataAccessException
  {
    ZohoCreatorUtil.getPersistence().update(dataObject);
  }
}
