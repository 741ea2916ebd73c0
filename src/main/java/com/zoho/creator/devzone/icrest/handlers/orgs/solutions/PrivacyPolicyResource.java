/*
 * Answers a REST fetch-all request with at most one item holding the privacy policy URL from the
 * branding settings of the application named by the URI's parent identifier. A null policy URL
 * gives an empty list, not an error.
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

public class PrivacyPolicyResource extends ICRESTResourceHandler{
	private static final Logger LOGGER = Logger.getLogger(PrivacyPolicyResource.class.getName());
	private static final String POLICY_URL = "policy_url";

	@Override
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
		List<ResourceObject> resourceObjects = new ArrayList<>();
		try {
			// A non-numeric parent identifier throws NumberFormatException here and takes the
			// catch path.
			Long appId = Long.parseLong(uri.getParentIdentifier().toString());
			Service_Branding serviceBranding = SolutionsRebrandingUtil.getServiceBranding(appId);
			if(serviceBranding.getPolicyUrl() == null) {
				return resourceObjects;
			}
			DefaultResourceObject resourceObject = new DefaultResourceObject();
			resourceObject.putOpt(POLICY_URL, serviceBranding.getPolicyUrl());
			resourceObjects.add(resourceObject);
			return resourceObjects;
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP][DEVELOPER_ZONE] Exception during privacypolicy fetchAll ", e);
			// Unlike the portal domain handler, this error does not carry the cause, so the log
			// line above is the only record of what failed.
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}
}
