/*
 * Refuses to delete a development app that has a live marketplace version, throwing an
 * ICRESTException of type UNSUPPORTED_OPERATION with custom code "408" and a fixed message. When
 * no live version is present, validate returns without effect.
 */
package com.zoho.creator.customapps.marketplace.handlers;

import com.zoho.creator.customapps.marketplace.util.MarketplaceAppsUtil;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;

public class MarketplaceAppValidator extends CustomAppDeletionValidator {

	private final long developmentAppId;
	
	private static final String LIVE_IN_MARKETPLACE_ERROR_MSG = "Not allowed to delete apps which are active in marketplace";

	public MarketplaceAppValidator(long developmentAppId) {
		this.developmentAppId = developmentAppId;
	}

	@Override
	public void validate()throws Exception {
		if ( MarketplaceAppsUtil.getLiveVersion(developmentAppId).isPresent() ) {
			ICRESTException exception = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			exception.setCustomErrorCode("408");
			exception.setCustomErrorMessage(LIVE_IN_MARKETPLACE_ERROR_MSG);
			throw exception;
		}
	}
}
