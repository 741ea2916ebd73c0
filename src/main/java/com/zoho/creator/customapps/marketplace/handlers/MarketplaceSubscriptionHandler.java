/*
 * Base class for cancelling a marketplace subscription. cancel sets a cancelled status on every
 * Extension_License_Subscriptions row with the UUID, then calls the subclass's disable step.
 */
package com.zoho.creator.customapps.marketplace.handlers;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.api.marketplace.ExtensionConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;

public abstract class MarketplaceSubscriptionHandler {

	protected String uuid;
	protected String planName;

	protected MarketplaceSubscriptionHandler(String uuid, String planName) {
		this.uuid = uuid;
		this.planName = planName;
	}
	
	private void cancelSubscription() throws DataAccessException {
    // Only the exact, case-sensitive plan name "FreeTrial" records TRIAL_DISABLED; any other name,
    // including null, records SUBSCRIPTION_CANCELLED.
    int subscriptionStatus = "FreeTrial".equals(planName) ? ExtensionConstants.ExtensionStatus.TRIAL_DISABLED.getIntValue() : ExtensionConstants.ExtensionStatus.SUBSCRIPTION_CANCELLED.getIntValue();
		UpdateQuery updateQuery = new UpdateQueryImpl("Extension_License_Subscriptions");
		updateQuery.setCriteria(
				ZCCriteria.get(
						Column.getColumn("Extension_License_Subscriptions","EXTENSION_UUID"),
						uuid,
						QueryConstants.EQUAL
				)
		);
		updateQuery.setUpdateColumn("STATUS", subscriptionStatus);
		ZohoCreatorUtil.getPersistence().update(updateQuery);
	}
	
	/**
	 * The status update runs first, so an exception from the update stops cancel before disable is
	 * called.
	 */
	public void cancel()throws Exception {
		cancelSubscription();
		disable();
	}
	
	protected abstract void disable()throws Exception;
}
