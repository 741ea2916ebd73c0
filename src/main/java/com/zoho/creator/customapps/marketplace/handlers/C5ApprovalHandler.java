/*
 * Applies a marketplace status callback to a package in the developer's space. Only the exact,
 * case-sensitive status "PUBLISHED" does anything. It marks the package's first listed version row
 * as "Published to Marketplace", and any other status is logged and left alone.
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

public class C5ApprovalHandler extends MarketplaceApprovalHandler {
	private final String devSpaceId;
	private final String status;
	private final long packageId;

	public C5ApprovalHandler(String devSpaceId, long packageId, String status) {
		this.devSpaceId = devSpaceId;
		this.packageId = packageId;
		this.status = status;
	}

	@Override
	public void updateStatus() throws Exception {
		LOGGER.log(Level.SEVERE, "[ZCP][DEVELOPER_ZONE] Marketplace approval :: devSpaceId : {0} packageId {1}", new Object[]{devSpaceId, packageId});

		// The comparison is case-sensitive, unlike the C6 handler, so "published" is ignored here.
		if (status.equals("PUBLISHED")) {
			approve();
		}
	}

	private void approve() throws Exception {
		ZohoCreatorBean zcDevBean = AppCreatorUtil.getZohoCreatorBeanST(devSpaceId);
		// Takes the first version from the package's version iterator and treats it as the latest,
		// so it depends on that iterator's order.
		Long latestVersionId = ((Package_Versions) zcDevBean.getPackage(packageId).getPackageVersions().next()).getPackageVersionId();
		UpdateQuery updateQuery = new UpdateQueryImpl("Package_Versions");

		Criteria equalsPackageId = ZCCriteria.get(Column.getColumn("Package_Versions", "PACKAGE_ID"), packageId, 0);
		Criteria equalsLatestVersionId = ZCCriteria.get(Column.getColumn("Package_Versions", "PACKAGE_VERSION_ID"), latestVersionId, 0);
		// Matching both the package id and the version id limits the update to that single version
		// row.
		updateQuery.setCriteria(equalsPackageId.and(equalsLatestVersionId));
		updateQuery.setUpdateColumn("STATUS", "Published to Marketplace");

		ZohoCreatorUtil.getPersistence(devSpaceId).update(updateQuery);
	}
}
