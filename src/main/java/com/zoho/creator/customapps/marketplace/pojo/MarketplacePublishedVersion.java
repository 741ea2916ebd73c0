/*
 * Reads the common fields of a published marketplace version from a persistence row: the update
 * time, formatted for display, and the deployment app version id. It exposes a query criterion
 * that selects the matching Deployment_App_Version row. Subclasses call the protected constructor
 * and then read their own extra columns.
 */
package com.zoho.creator.customapps.marketplace.pojo;

import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;

import java.sql.Timestamp;

public class MarketplacePublishedVersion {
	private String updatedOn;
	private long deploymentAppVersionId;
	private static final String MARKETPLACE_DATETIME_FORMAT = "MMM dd, yyyy hh:mm a";

	protected MarketplacePublishedVersion(Row row) throws Exception {
		setUpdatedOn(row);
		setDeploymentAppVersionId(row);
	}

	private void setUpdatedOn(Row row) throws Exception {
		// UPDATED_DATETIME is treated as epoch milliseconds when wrapped in a Timestamp and
		// formatted with the pattern above.
		long updatedTime = row.getLong("UPDATED_DATETIME");
		updatedOn = DateTimeUtil.getDateString(new Timestamp(updatedTime), MARKETPLACE_DATETIME_FORMAT);
	}

	private void setDeploymentAppVersionId(Row row) {
		deploymentAppVersionId = row.getLong("DEPLOYMENT_APP_VERSION_ID");
	}

	public String getUpdatedOn() {
		return updatedOn;
	}
	
	/**
	 * The criterion compares DEPLOYMENT_APP_VERSION_ID against the id stored from this row.
	 */
	public Criteria withDeploymentAppVersionId() {
		// 0 is the equality comparator
		return ZCCriteria.get(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"), deploymentAppVersionId, 0);
	}
}
