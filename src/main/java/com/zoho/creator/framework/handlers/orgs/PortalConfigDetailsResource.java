/*
 * Answers a REST fetch for a portal configuration entry. For the identifier "subdomain" it returns
 * a suggested unique subdomain, lowercased, built from the current space id and its screen name;
 * any other identifier yields an empty JSON object.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.framework.handlers.orgs.portals.PortalsVerifyDomainResource;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class PortalConfigDetailsResource extends ICRESTResourceHandler {
	private static final Logger LOGGER = Logger.getLogger(PortalConfigDetailsResource.class.getName());	
	public static final String SUBDOMAIN = "subdomain";
	
	@Override
	public ResourceObject fetch(ICRESTUri uri, String identifier) throws ICRESTException {
		try {
			JSONObject responseJson = new JSONObject();
			// The space id and its screen name are looked up for every identifier, even when no
			// suggestion is made.
			String sharedBy = AppCreatorUtil.getZohoSpaceId().toString();
			String sharedByDisp = SpaceUtil.getScreenNameFromZid(sharedBy);
			// A null identifier throws here and is reported through the catch as a general error.
			if (identifier.equals(SUBDOMAIN)) {
				String domainName = CreatorIAMUtil.suggestUniqueSubDomain(sharedBy, sharedByDisp).toLowerCase();
				responseJson.put("configName", SUBDOMAIN);
				responseJson.put("configValue", domainName);
			}
			ResourceObject response = new DefaultResourceObject(responseJson);
			return response;
		} catch (Exception e) {
				// Every exception, including ones from the lookups before the check, ends here;
				// the caller sees only GENERAL_ERROR with a fixed message, while the cause stays
				// in the log.
				LOGGER.log(Level.SEVERE,"Exception while Get suggestUniqueSubDomain", e);
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
				icrestException.setCustomErrorMessage("Something went wrong");
				throw icrestException;
			}
		}
}
