/*
 * Answers whether a requested screen name can be used as a portal name, returning JSON with
 * is_valid and is_available flags. Availability is checked only for names that pass IAMUtil's
 * portal-name rules; any exception becomes a general REST error.
 */
package com.zoho.creator.framework.handlers;

import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.framework.ICRESTCustomException;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class VerifyPortalResource extends ICRESTResourceHandler {
	
	private static final Logger LOGGER = Logger.getLogger(VerifyPortalResource.class.getName());
 
	@Override
	public ResourceObject fetch(ICRESTUri restURI, 
			String screenName) throws ICRESTException {
		
		try {
			IAMProxy proxy = IAMProxy.getInstance();
			proxy.getServiceOrgAPI();
			// Stays false for invalid names, so a rejected name always reports is_available false.
			boolean isAvailable = false;
			JSONObject resultJSON = new JSONObject();
			boolean isValidPortalName = IAMUtil.isValidPortalName(screenName);
			if(isValidPortalName) {
				resultJSON.put("is_valid", true);
				// Available is the inverse of checkIsScreenNamePresent for the current user.
				isAvailable = !CreatorIAMUtil.checkIsScreenNamePresent(screenName, CreatorIAMUtil.getCurrentUser(), false, true);
			}
			else {
				resultJSON.put("is_valid", isValidPortalName);
			}
			resultJSON.put("is_available", isAvailable);
			return new DefaultResourceObject(resultJSON);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while checking Portal availability {0}", e);
			ICRESTCustomException.throwGeneralError();
		}
		// Reached only if the catch path does not throw; success returns inside the try.
		return null;
	}
}
