/*
 * Picks the deletion check for a development app from its DevZoneAppType. Marketplace apps get a
 * MarketplaceAppValidator and private share apps a PrivateShareAppValidator, and callers then run
 * validate. Any other type, including null, makes getInstance throw a RuntimeException naming the
 * app id.
 */
package com.zoho.creator.customapps.marketplace.handlers;

import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.application.ApplicationMeta;

public abstract class CustomAppDeletionValidator {
	
	public static CustomAppDeletionValidator getInstance(long developmentAppId) throws MetaException, ZCLSQLException {
		ApplicationMeta.DevZoneAppType devZoneAppType = MetaManagerBeanImpl.getInstance().getApplication(developmentAppId).getDevZoneAppType();
		if (devZoneAppType == ApplicationMeta.DevZoneAppType.MARKET_PLACE_APP) {
			return new MarketplaceAppValidator(developmentAppId);
		} else if (devZoneAppType == ApplicationMeta.DevZoneAppType.PRIVATE_SHARE_APP) {
			return new PrivateShareAppValidator(developmentAppId);
		}
		throw new RuntimeException("Invalid app id " + developmentAppId);
	}
	
	public abstract void validate() throws Exception;
	
}
