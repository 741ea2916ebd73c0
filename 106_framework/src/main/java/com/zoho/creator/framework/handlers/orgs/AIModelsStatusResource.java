/*
 * Serves account AI model status over REST by wrapping the JSON from
 * AIModelAPIResource.getAccountModelsStatus in resource objects. Listing and search request status
 * with a null model ID and return a one-element list, while a single fetch parses the path
 * identifier as a model ID. Every failure is logged and surfaced as a general error with a generic
 * retry message.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.zoho.creator.ml.consumer.accountmodels.AIModelAPIResource;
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

import org.json.JSONObject;

public class AIModelsStatusResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(AIModelsStatusResource.class.getName());

	/**
	 * Listing and search share one path, and the URI is not read, so search applies no filter of
	 * its own.
	 */
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
		return fetchAIModels(restURI);
	}

	public List<ResourceObject> search(ICRESTUri restURI) throws ICRESTException {
		return fetchAIModels(restURI);
	}

	private List<ResourceObject> fetchAIModels(ICRESTUri restURI) throws ICRESTException {
		List<ResourceObject> resourceObjList = new ArrayList<>();
		try {
			// Null asks for status without naming a model; the single JSON result becomes the
			// list's only element.
			JSONObject ziaModelsStatus = AIModelAPIResource.getAccountModelsStatus(null);
			ResourceObject resourceObj = new DefaultResourceObject(ziaModelsStatus);
			resourceObjList.add(resourceObj);
			return resourceObjList;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorMessage("Something went wrong. Please retry.");
		}
	}

	@Override
	public ResourceObject fetch(ICRESTUri uri, String identifier) throws ICRESTException {
		ResourceObject resourceObj = new DefaultResourceObject();
		try {
			// A null or non-numeric identifier throws here and is reported through the catch below
			// as a general error.
			Long ziaModelID = Long.valueOf(identifier);
			JSONObject ziaModelsStatus = AIModelAPIResource.getAccountModelsStatus(ziaModelID);
			resourceObj = new DefaultResourceObject(ziaModelsStatus);
			return resourceObj;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorMessage("Something went wrong. Please retry.");
		}
	}
}
