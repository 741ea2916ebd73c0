/*
 * Turns a marketplace review status string into changes on a C6 app's
 * Marketplace_Published_App_Version rows in the developer space. PUBLISHED approves through
 * CustomAppBean. RETEST moves the under-review version to RETEST. UNDERREVIEW and any status
 * containing "VERSION UPDATE" move the draft version to UNDER_REVIEW; the latter also sets a
 * release number parsed from the status. Any other status changes nothing.
 */
package com.zoho.creator.customapps.marketplace.handlers;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.customapps.bean.CustomAppBean;
import com.zoho.creator.customapps.marketplace.constants.CustomAppConstants;
import com.zoho.creator.customapps.util.CustomAppBeanUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;

import java.util.logging.Level;

import org.apache.commons.lang3.StringUtils;

public class C6ReviewHandler extends MarketplaceReviewHandler
{
  private final String devSpaceId;
  private final long applicationId;
  /**
   * Not final because updateStatus overwrites it before approving or marking under review.
   */
  private String version;
  private final String status;

  public C6ReviewHandler(String devSpaceId, long applicationId, String version, String status) {
    this.devSpaceId = devSpaceId;
    this.applicationId = applicationId;
    this.version = version;
    this.status = status;
  }

  @Override
  public void updateStatus() throws Exception {
    LOGGER.log(Level.SEVERE, "[ZCP][DEVELOPER_ZONE] Marketplace approval :: devSpaceId : {0} applicationId {1}",new Object[]{devSpaceId, applicationId});
    // The checks ignore case, and a null status throws here.
    if (status.equalsIgnoreCase("PUBLISHED")) {
      // Clearing version means approveMarketplaceVersion always gets null, whatever was passed to
      // the constructor.
      version = null;
      approve();
    } else if (status.equalsIgnoreCase("RETEST")) {
      retest();
    } else if (status.equalsIgnoreCase("UNDERREVIEW")) {
      underReview();
    } else if(status.toUpperCase().contains("VERSION UPDATE")) {
      version = parseVersionFromStatus(status);
      LOGGER.log(Level.SEVERE, "[ZCP][DEVELOPER_ZONE] marketplace version {0}", version);
      underReview();
    }
    //no action
  }

  public void approve() throws Exception{
    CustomAppBean customAppBean = CustomAppBeanUtil.getCustomAppBean(devSpaceId);
    customAppBean.approveMarketplaceVersion(applicationId,version);
  }

  public void retest() throws Exception{
    DataObject dataObject = CustomAppBeanUtil.getCustomAppBeanST(devSpaceId)
    .getUnderReviewMarketplaceVersion(applicationId);

    Row underReviewVersion = dataObject.getRow("Marketplace_Published_App_Version");
    // Sets code 4 on the version found under review.
    underReviewVersion.set("STATUS", CustomAppConstants.ReviewStatus.RETEST.getInt());
    // A null or empty version keeps the row's existing RELEASE_NO.
    if(!StringUtils.isEmpty(version))
    {
      underReviewVersion.set("RELEASE_NO", version);
    }
    underReviewVersion.set("UPDATED_DATETIME", System.currentTimeMillis());
    // updateRow only marks the row as changed in the DataObject; the persistence update below
    // writes it to the developer space.
    dataObject.updateRow(underReviewVersion);

    ZohoCreatorUtil.getPersistence(devSpaceId).update(dataObject);
  }

  public void underReview() throws Exception{
    // Unlike retest, this starts from the draft version rather than the one under review.
    DataObject dataObject = CustomAppBeanUtil.getCustomAppBeanST(devSpaceId).getDraftMarketplaceVersion(applicationId);

    Row draftVersion = dataObject.getRow("Marketplace_Published_App_Version");
    // Sets code 1; RELEASE_NO and UPDATED_DATETIME follow the same rules as in retest.
    draftVersion.set("STATUS", CustomAppConstants.ReviewStatus.UNDER_REVIEW.getInt());
    if(!StringUtils.isEmpty(version))
    {
      draftVersion.set("RELEASE_NO", version);
    }
    draftVersion.set("UPDATED_DATETIME", System.currentTimeMillis());
    dataObject.updateRow(draftVersion);
    ZohoCreatorUtil.getPersistence(devSpaceId).update(dataObject);
  }
}
