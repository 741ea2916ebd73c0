/*
 * Applies a marketplace review result to a C5 package. When the status is empty or "PUBLISHED",
 * the package's latest version row in the developer's space is marked "Published to Marketplace".
 * Any other status is only logged.
 */
package com.zoho.creator.customapps.marketplace.handlers;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Package_Versions;

import java.util.logging.Level;

import org.apache.commons.lang3.StringUtils;

public class C5ReviewHandler extends MarketplaceReviewHandler
{
  private final String devSpaceId;
  private final long packageId;
  private final String status;

  public C5ReviewHandler(String devSpaceId, long packageId, String status) {
    this.devSpaceId = devSpaceId;
    this.packageId = packageId;
    this.status = status;
  }
  @Override
  public void updateStatus() throws Exception {
    LOGGER.log(Level.SEVERE, "[ZCP][DEVELOPER_ZONE] Marketplace approval :: devSpaceId : {0} packageId {1}",new Object[]{devSpaceId, packageId});
    // isEmpty is true for null and "", so a missing status also approves; equals is
    // case-sensitive, so "published" does nothing.
    if(StringUtils.isEmpty(status) || status.equals("PUBLISHED"))
      {
      	approve();
      }
  }

  private void approve() throws Exception{
    //handle C5 approve
    ZohoCreatorBean zcDevBean = AppCreatorUtil.getZohoCreatorBeanST(devSpaceId);
    // The first version the package returns is taken as the latest one.
    Long latestVersionId = ((Package_Versions)zcDevBean.getPackage(packageId).getPackageVersions().next()).getPackageVersionId();
    UpdateQuery updateQuery = new UpdateQueryImpl("Package_Versions");
    // Matching both package id and version id limits the update to one version row, leaving older
    // versions of the package untouched.
    Criteria equalsPackageId = ZCCriteria.get(Column.getColumn("Package_Versions", "PACKAGE_ID"),packageId, 0);
    Criteria equalsLatestVersionId = ZCCriteria.get(Column.getColumn("Package_Versions", "PACKAGE_VERSION_ID"),latestVersionId, 0);
    updateQuery.setCriteria(equalsPackageId.and(equalsLatestVersionId));
    updateQuery.setUpdateColumn("STATUS", "Published to Marketplace");

    // The update runs on the developer space's persistence, where the package rows live.
    ZohoCreatorUtil.getPersistence(devSpaceId).update(updateQuery);
  }
}
