/*
 * Answers a REST fetch-all request with at most one item holding the terms and conditions URL from
 * the branding settings of the application named by the URI's parent identifier. A null terms URL
 * gives an empty list.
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

public class TermsAndConditionsResource extends ICRESTResourceHandler{
	private static final Logger LOGGER = Logger.getLogger(TermsAndConditionsResource.class.getName());
	private static final String TERMS_URL = "terms_url";

	@Override
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
		List<ResourceObject> resourceObjects = new ArrayList<>();
		try {
			// The parent identifier is parsed as a long, so a non-numeric value fails here and is
			// reported through the catch.
			Long appId = Long.parseLong(uri.getParentIdentifier().toString());
			Service_Branding serviceBranding = SolutionsRebrandingUtil.getServiceBranding(appId);
			if(serviceBranding.getTermsUrl() == null) {
				return resourceObjects;
			}
			DefaultResourceObject resourceObject = new DefaultResourceObject();
			resourceObject.putOpt(TERMS_URL, serviceBranding.getTermsUrl());
			resourceObjects.add(resourceObject);
			return resourceObjects;
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP][DEVELOPER_ZONE] Exception during termsandconditions fetchAll ", e);
			// The error is created without the cause, so callers see only a general error and the
			// details live in the log.
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}
}
