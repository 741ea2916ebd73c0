/*
 * Chooses how a custom app's deletion is checked, based on the development app's dev zone type,
 * through the getInstance factory.
 */
package com.zoho.creator.customapps.marketplace.handlers;

import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.application.ApplicationMeta;

public abstract class CustomAppDeletionValidator {
	public abstract void validate() throws Exception;

	/**
	 * A marketplace app gets a validator bound to its id, and a private share app gets one with no
	 * arguments. Any other type throws a RuntimeException naming the id.
	 */
	public static CustomAppDeletionValidator getInstance(long developmentAppId) throws MetaException, ZCLSQLException {
		ApplicationMeta.DevZoneAppType devZoneAppType = MetaManagerBeanImpl.getInstance().getApplication(developmentAppId).getDevZoneAppType();
		if (devZoneAppType == ApplicationMeta.DevZoneAppType.MARKET_PLACE_APP) {
			return new MarketplaceAppValidator(developmentAppId);
		} else if (devZoneAppType == ApplicationMeta.DevZoneAppType.PRIVATE_SHARE_APP) {
			return new PrivateShareAppValidator();
		} else {
			throw new RuntimeException("Invalid app id " + developmentAppId);
		}
	}
}
