/*
 * Reports Zia account model status through the REST handler. fetchAll and search both return a
 * one-element list holding the status of all models, while fetch returns the status of the model
 * whose id is the identifier. Both paths call AIModelAPIResource.getAccountModelsStatus, passing
 * null for all models or the parsed id for one, and turn any failure into GENERAL_ERROR with a
 * generic message.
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

public class AIModelsStatusResource extends ICRESTResourceHandler{
	
	private static final Logger LOGGER = Logger.getLogger(AIModelsStatusResource.class.getName());
	
	@Override
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
		
		// Delegates so the list and search endpoints give the same response.
		return fetchAIModels(restURI);
	}
	
	@Override
	public List<ResourceObject> search(ICRESTUri restURI) throws ICRESTException {
		
		return fetchAIModels(restURI);
	}

	/**
	 * Method to fetch all ai models status
	 * 
	 * @param restURI
	 * @throws ICRESTException
	 */
	private List<ResourceObject> fetchAIModels(ICRESTUri restURI) throws ICRESTException {
		List<ResourceObject> resourceObjList = new ArrayList<>();
		try {		
			// A null model id asks for the status of every account model.
			JSONObject ziaModelsStatus = AIModelAPIResource.getAccountModelsStatus(null);
			ResourceObject resourceObj = new DefaultResourceObject(ziaModelsStatus);
			// All statuses come back as one JSON object, so the list always has exactly one entry
			// on success.
			resourceObjList.add(resourceObj);		
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorMessage("Something went wrong") ;
		}
		return resourceObjList;
	}

	/**
	 * Method to fetch specific ai model status
	 * 
	 * @param uri
	 * @param identifier
	 * @throws ICRESTException
	 */
	@Override
	public ResourceObject fetch(ICRESTUri uri, String identifier) throws ICRESTException {

		// This empty object is replaced on success and never returned on failure, because the
		// catch throws.
		ResourceObject resourceObj = new DefaultResourceObject();
		try {
			
			// A non-numeric identifier throws NumberFormatException, which the catch reports as a
			// general error.
			Long ziaModelID = Long.valueOf(identifier);
			JSONObject ziaModelsStatus = AIModelAPIResource.getAccountModelsStatus(ziaModelID);
			resourceObj = new DefaultResourceObject(ziaModelsStatus);
			
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorMessage("Something went wrong") ;
		}
		return resourceObj;
	}
}
