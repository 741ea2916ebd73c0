/*
 * Returns the marketplace company name for a zuid, in the form {"company_name": ...}. validate
 * runs first and accepts only the account super admin's zuid with a verified primary email.
 * Failures other than ICRESTException become GENERAL_ERROR.
 */
package com.zoho.creator.devzone.icrest.handlers.orgs;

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

public class MarketplaceResource extends ICRESTResourceHandler {
	
	private static final Logger LOGGER = Logger.getLogger(MarketplaceResource.class.getName());
	
	private static final String COMPANY_NAME = "company_name";
	
	@Override
	public ResourceObject fetch(ICRESTUri uri, String zuid) throws ICRESTException {

		try {
			validate(zuid);

			Optional<String> companyName = MarketplaceAPIUtil.getCompanyName(Long.parseLong(zuid));

			JSONObject result = new JSONObject();
			// When the Optional is empty, org.json's put with a null value leaves company_name out
			// of the object.
			result.put(COMPANY_NAME, companyName.orElse(null));
			return new DefaultResourceObject(result);

		} catch (ICRESTException e) {
			// Rethrown so UNAUTHORIZED and the 409 code reach the client unchanged.
			throw e;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP][DEVELOPER_ZONE] Exception in MarketplaceResource\n", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}
	
	private void validate(String zuid) throws Exception {
		
		// Any zuid other than the super admin's is rejected; a non-numeric zuid throws
		// NumberFormatException, which fetch reports as GENERAL_ERROR.
		if (Long.parseLong(zuid) != ZCAccountUsers.getInstance().getSuperAdminZuid()) {
			throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
		}
		
		if (!CreatorIAMUtil.getUserByZuid(Long.valueOf(zuid)).isPrimaryEmailVerified())
		{
			throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorCode("409");
		}
	}
}
