/*
 * Serves a REST fetch that returns the marketplace company name for a user id. The id must be the
 * account's super admin and that user's primary email must be verified, or the request is
 * rejected. The name is returned under the key company_name, and failures other than
 * ICRESTException are logged and reported as GENERAL_ERROR.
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

public class MarketplaceResource extends ICRESTResourceHandler {
    private static final Logger LOGGER = Logger.getLogger(MarketplaceResource.class.getName());
    private static final String COMPANY_NAME = "company_name";

    @Override
    public ResourceObject fetch(ICRESTUri uri, String zuid) throws ICRESTException {
        try {
            validate(zuid);
            Optional<String> companyName = MarketplaceAPIUtil.getCompanyName(Long.parseLong(zuid));
            JSONObject result = new JSONObject();
            // Putting null into a JSONObject removes the key, so an absent company name leaves
            // company_name out of the response.
            result.put(COMPANY_NAME, companyName.orElse(null));
            return new DefaultResourceObject(result);
        } catch (ICRESTException e) {
            throw e;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ZCP][DEVELOPER_ZONE] Exception in MarketplaceResource\n", e);
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        }
    }

    /**
     * A non-numeric id throws NumberFormatException here, which fetch reports as GENERAL_ERROR; a
     * non-super-admin id gives UNAUTHORIZED before the email check runs.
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
