/*
 * Answers a REST fetch-all request with at most one item: the customer portal domain from the
 * branding settings of the application named by the URI's parent identifier. An application with
 * no portal domain gives an empty list, not an error. Any failure is logged and rethrown as a
 * general ICREST error that keeps the cause.
 */
package com.zoho.creator.devzone.icrest.handlers.orgs.solutions;

import com.zoho.creator.entitymodel.appcreator.Service_Branding;
import com.zoho.creator.solution.util.SolutionsRebrandingUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PortalDomainResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(PortalDomainResource.class.getName());
	private static final String PORTAL_DOMAIN_URL = "portal_domain_url";

	@Override
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
		try {
			List<ResourceObject> resourceObjects = new ArrayList<>();
			// The parent identifier must be a decimal long; anything else throws
			// NumberFormatException, which ends in the catch below.
			Long appId = Long.parseLong(uri.getParentIdentifier().toString());
			Service_Branding serviceBranding = SolutionsRebrandingUtil.getServiceBranding(appId);
			if(serviceBranding.getCustomerPortalDomain() == null) {
				return resourceObjects;
			}
			DefaultResourceObject portalDomain = new DefaultResourceObject();
			portalDomain.putOpt(PORTAL_DOMAIN_URL, serviceBranding.getCustomerPortalDomain());
			resourceObjects.add(portalDomain);
			return resourceObjects;
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE , "Error while fetching portal domain", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR, e);
		}
	}

}
