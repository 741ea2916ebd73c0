/*
 * A published version still under review. Its integer STATUS column is mapped to a ReviewStatus
 * through ReviewStatus.find when the row is read.
 */
package com.zoho.creator.customapps.marketplace.pojo;

import com.adventnet.persistence.Row;
import com.zoho.creator.customapps.marketplace.constants.CustomAppConstants;

public class PendingVersion extends MarketplacePublishedVersion {

	private CustomAppConstants.ReviewStatus reviewStatus;

	public PendingVersion(Row row) throws Exception {
		super(row);
		reviewStatus = CustomAppConstants.ReviewStatus.find(row.getInt("STATUS"));
	}

	public CustomAppConstants.ReviewStatus getReviewStatus() {
		return reviewStatus;
	}
}
