/*
 * Disables the application installed from a given package in the current account when a
 * marketplace subscription ends. disable looks up the installed package entity on the account from
 * MetaManagerBeanImpl. If one exists, it sets that application's WebApplication STATUS to the
 * disable value; if the package is not installed, nothing changes.
 */
package com.zoho.creator.customapps.marketplace.handlers;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;

public class C5SubscriptionHandler  extends MarketplaceSubscriptionHandler {

	private Long devSpaceId;
	private long packageId;
	
	public C5SubscriptionHandler(String uuid, String planName, Long devSpaceId,long packageId) {
		super(uuid, planName);
		this.devSpaceId = devSpaceId;
		this.packageId = packageId;
	}
	
	@Override
	public void disable() throws Exception {
		// Disables the application installed from this package in the current account
		ZCAccount zcaccount = MetaManagerBeanImpl.getInstance().getAccount();
		// The entity lookup runs twice, once as the null check and once to read the application
		// id.
		if (zcaccount.getInstalledPackageEntity(packageId) != null) {
			Long applicationId = zcaccount.getInstalledPackageEntity(packageId).getApplicationId();
			UpdateQuery updateQuery = new UpdateQueryImpl("WebApplication");
			updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"), applicationId, 0));
			updateQuery.setUpdateColumn("STATUS", DataModelConstants.WebApplicationStatus.DISABLE.getIntValue());
			// Written through the default persistence, with no space id given.
			ZohoCreatorUtil.getPersistence().update(updateQuery);
		}
	}
}
