/*
 * Disables the client apps built from a developer app when its marketplace subscription ends,
 * using one update on WebApplication. The query joins Installed_Application and matches rows whose
 * DEVELOPER_APPLICATION_ID equals devAppId. It sets their STATUS to the disable value through the
 * default persistence. Unlike the C5 handler, it makes no existence check, and when no rows match,
 * nothing changes.
 */
package com.zoho.creator.customapps.marketplace.handlers;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Installed_Application;

public class C6SubscriptionHandler extends MarketplaceSubscriptionHandler {

	private Long devSpaceId;
	private long devAppId;

	public C6SubscriptionHandler(String uuid, String planName, Long devSpaceId, long devAppId) {
		super(uuid, planName);
		this.devSpaceId = devSpaceId;
		this.devAppId = devAppId;
	}

	@Override
	public void disable() throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("WebApplication");
		updateQuery.addJoin(Installed_Application.getApplicationIdJoin(2));
		updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("Installed_Application", "DEVELOPER_APPLICATION_ID"), this.devAppId, 0));
		updateQuery.setUpdateColumn("STATUS", DataModelConstants.WebApplicationStatus.DISABLE.getIntValue());
		ZohoCreatorUtil.getPersistence().update(updateQuery);
	}
}
