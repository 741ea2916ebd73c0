/*
 * Marketplace validation for C6 apps: permission failures raise NON_SUPER_ADMIN_CUSTOM_APP, and
 * customValidation rejects accounts for which isC6Account is false with NON_C6_ACCOUNT_CUSTOM_APP.
 */
package com.zoho.creator.customapps.marketplace.handlers;

import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;

//C6 Specific validation handler.
public class C6ValidationHandler extends MarketplaceValidationHandler {

	public C6ValidationHandler(String uuid) throws Exception {
		super(uuid);
	}

	@Override
	protected void throwPermissionDeniedException() throws APIV2Exception {
		throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NON_SUPER_ADMIN_CUSTOM_APP);
	}

	@Override
	protected void customValidation() throws Exception {
		if (!isC6Account()) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NON_C6_ACCOUNT_CUSTOM_APP);
		}
	}
}
