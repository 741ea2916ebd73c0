/*
 * Returns the marketplace company name for a zuid, but only when that zuid is the account's super
 * admin and their primary email is verified. The response is a JSON object keyed company_name.
 */
package com.zoho.creator.devzone.icrest.orgs;

import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.customapps.marketplace.util.MarketplaceAPIUtil;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Returns the marketplace company name of the super-admin.
 */
@Deprecated
public class MarketplaceResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(MarketplaceResource.class.getName());
	private static final String COMPANY_NAME = "company_name";

	@Override
	public ResourceObject fetch(ICRESTUri uri, String zuid) throws ICRESTException {
		try {
			// Validation comes before the marketplace lookup, so an unauthorized or unverified
			// caller never triggers it.
			validate(zuid);
			Optional<String> companyName = MarketplaceAPIUtil.getCompanyName(Long.parseLong(zuid));
			JSONObject result = new JSONObject();
			// org.json drops a key put with a null value, so when no company name is found the
			// object is returned without company_name.
			result.put(COMPANY_NAME, companyName.orElse(null));
			return new DefaultResourceObject(result);
		}
		catch (ICRESTException e) {
			throw e;
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP][DEVELOPER_ZONE] Exception in MarketplaceResource\n", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}

	/**
	 * Compares the requested zuid with the account's super admin, then checks that user's primary
	 * email verification.
	 */
	private void validate(String zuid) throws Exception {
		if (Long.parseLong(zuid) != ZCAccountUsers.getInstance().getSuperAdminZuid()) {
			throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
		}

		if (!CreatorIAMUtil.getUserByZuid(Long.valueOf(zuid)).isPrimaryEmailVerified()) {
			throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorCode("409");
		}
	}

}
