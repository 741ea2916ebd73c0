/*
 * A published version that also carries its marketplace release number, read from the RELEASE_NO
 * column.
 */
package com.zoho.creator.customapps.marketplace.pojo;

import com.adventnet.persistence.Row;

public class LiveVersion extends MarketplacePublishedVersion {

	private String releaseNo;

	public LiveVersion(Row row) throws Exception {
		super(row);
		releaseNo = row.getString("RELEASE_NO");
	}

	public String getReleaseNo() {
		return releaseNo;
	}
}
