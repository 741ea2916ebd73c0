/*
 * Applies a marketplace status callback to an app in the developer's space. "PUBLISHED" approves
 * the app's marketplace version through the custom app bean, and "UNDERREVIEW" moves the app's
 * incomplete published-version row to under review. A status containing "VERSION UPDATE" first
 * takes its version from the status text, then does the same under-review step. Matching ignores
 * case, and any other status is only logged.
 */
package com.zoho.creator.customapps.marketplace.handlers;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.customapps.bean.CustomAppBean;
import com.zoho.creator.customapps.marketplace.constants.CustomAppConstants;
import com.zoho.creator.customapps.util.CustomAppBeanUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;

import java.util.Arrays;
import java.util.logging.Level;

import org.apache.commons.lang.StringUtils;

public class C6ApprovalHandler extends MarketplaceApprovalHandler {
	private final String devSpaceId;
	private final String status;
	private final long applicationId;
	/**
	 * Not final, because a version update status replaces the constructor's value before
	 * underReview reads it.
	 */
	private String version;

	public C6ApprovalHandler(String devSpaceId, long applicationId,String version, String status) {
		this.devSpaceId = devSpaceId;
		this.applicationId = applicationId;
		this.version = version;
		this.status = status;
	}

	@Override
	public void updateStatus() throws Exception {
		LOGGER.log(Level.SEVERE, "[ZCP][DEVELOPER_ZONE] Marketplace approval :: devSpaceId : {0} applicationId {1}", new Object[]{devSpaceId, applicationId});

		if (status.equalsIgnoreCase("PUBLISHED")) {
			approve();
		} else if (status.equalsIgnoreCase("UNDERREVIEW")) {
			underReview();
		} else if (status.toUpperCase().contains("VERSION UPDATE")) {
			// The version parsed from the status replaces the one given at construction and
			// becomes the RELEASE_NO written by underReview.
			version = parseVersionFromStatus(status);
			LOGGER.log(Level.SEVERE, "[ZCP][DEVELOPER_ZONE] marketplace version {0}", version);
			underReview();
		}
	}

	public void approve() throws Exception {
		CustomAppBean customAppBean = CustomAppBeanUtil.getCustomAppBean(devSpaceId);
		customAppBean.approveMarketplaceVersion(applicationId, version);
	}

	/**
	 * Reads the row for this app whose STATUS is INCOMPLETE, changes it in the DataObject, and
	 * writes the DataObject back through the same developer-space persistence. getRow returns that
	 * object's first matching row.
	 */
	public void underReview() throws DataAccessException {
		SelectQuery selectQuery = getMarketplacePublishedVersionQuery();
		Criteria isIncomplete = ZCCriteria.get(Column.getColumn("Marketplace_Published_App_Version", "STATUS"), CustomAppConstants.ReviewStatus.INCOMPLETE.getInt(), 0);
		Criteria equalsAppId = ZCCriteria.get(Column.getColumn("Marketplace_Published_App_Version", "APPLICATION_ID"), applicationId, 0);

		selectQuery.setCriteria(isIncomplete.and(equalsAppId));

		Persistence persistence = ZohoCreatorUtil.getPersistence(devSpaceId);
		DataObject dataObject = persistence.get(selectQuery);
		Row incompleteVersion = dataObject.getRow("Marketplace_Published_App_Version");

		incompleteVersion.set("STATUS", CustomAppConstants.ReviewStatus.UNDER_REVIEW.getInt());
		// A null or empty version keeps the row's current release number.
		if (!StringUtils.isEmpty(version)) {
			incompleteVersion.set("RELEASE_NO", version);
		}
		// The timestamp is in epoch milliseconds.
		incompleteVersion.set("UPDATED_DATETIME", System.currentTimeMillis());

		dataObject.updateRow(incompleteVersion);
		persistence.update(dataObject);
	}

	/**
	 * Only these four columns are fetched, and underReview changes three of them before writing
	 * the row back.
	 */
	private SelectQuery getMarketplacePublishedVersionQuery() {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Marketplace_Published_App_Version"));
		selectQuery.addSelectColumns(Arrays.asList(
				Column.getColumn("Marketplace_Published_App_Version", "DEPLOYMENT_APP_VERSION_ID"),
				Column.getColumn("Marketplace_Published_App_Version", "STATUS"),
				Column.getColumn("Marketplace_Published_App_Version", "RELEASE_NO"),
				Column.getColumn("Marketplace_Published_App_Version", "UPDATED_DATETIME")
		));
		return selectQuery;
	}
}
