/*
 * Approves a package version in a developer space once a marketplace review reports it as
 * published. updateStatus checks the status string. For an empty or exactly "PUBLISHED" value,
 * approve loads the package through the developer space's bean and takes its first version. It
 * then sets that one Package_Versions row's STATUS to "Published to Marketplace" through the same
 * space's persistence. Any other status leaves the data unchanged.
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

import org.apache.commons.lang.StringUtils;

//C5 specific review handler.
public class C5ReviewHandler extends MarketplaceReviewHandler {

	private final String devSpaceId;
	private final long packageId;
	private final String status;

	// An empty status is treated as an approval.
	public C5ReviewHandler(String devSpaceId, long packageId, String status) {
		this.devSpaceId = devSpaceId;
		this.packageId = packageId;
		this.status = status;
	}

	@Override
	public void updateStatus() throws Exception {
		LOGGER.log(Level.SEVERE, "[ZCP][DEVELOPER_ZONE] Marketplace approval :: devSpaceId : {0} packageId {1}", new Object[] { devSpaceId, packageId });
		// isEmpty is checked first, so a null status approves and never reaches equals. The
		// comparison is case-sensitive, unlike the C6 handler's.
		if (StringUtils.isEmpty(status) || status.equals("PUBLISHED")) {
			approve();
		}
	}

	private void approve() throws Exception {
		ZohoCreatorBean zcDevBean = AppCreatorUtil.getZohoCreatorBeanST(devSpaceId);
		// Whatever row the version iterator yields first is treated as the version to publish.
		Package_Versions packageVersion = (Package_Versions) zcDevBean.getPackage(packageId).getPackageVersions().next();
		Long latestVersionId = packageVersion.getPackageVersionId();

		UpdateQuery updateQuery = new UpdateQueryImpl("Package_Versions");
		Criteria equalsPackageId = ZCCriteria.get(Column.getColumn("Package_Versions", "PACKAGE_ID"), packageId, 0);
		Criteria equalsLatestVersionId = ZCCriteria.get(Column.getColumn("Package_Versions", "PACKAGE_VERSION_ID"), latestVersionId, 0);
		// Matching on both PACKAGE_ID and PACKAGE_VERSION_ID limits the update to that single
		// version row of this package.
		updateQuery.setCriteria(equalsPackageId.and(equalsLatestVersionId));
		updateQuery.setUpdateColumn("STATUS", "Published to Marketplace");

		ZohoCreatorUtil.getPersistence(devSpaceId).update(updateQuery);
	}
}
