/*
 * Handles a create request that checks model creation for the Zia model group named by the
 * "model_type" field, returning the boolean from MLIntegrator.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.zoho.creator.ml.consumer.accountmodels.ZiaModelUtils;
import com.zoho.creator.mlengine.connection.MLIntegrator;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.logging.Level;
import java.util.logging.Logger;

public class AIModelsAuthResource extends ICRESTResourceHandler{
	
	
	private static final Logger LOGGER = Logger.getLogger(AIModelsAuthResource.class.getName());
	private static final String MODEL_TYPE = "model_type";

	/**
	 * Checks model creation for the model group given by "model_type"
	 */
	 @Override
	  public WriteResourceObject create(ICRESTUri restURI, ResourceObject resourceObject)  throws ICRESTException{
		    WriteResourceObject writeResourceObject = null;

		    try {
		    	// The field is turned to a string and parsed as an int; a missing field or
		    	// non-numeric value throws, is logged below, and leaves the result null.
		    	ZiaModelUtils.ZiaModelGroup ziaModelGroup = ZiaModelUtils.ZiaModelGroup.getInstance(Integer.parseInt(resourceObject.get(MODEL_TYPE).toString()));
		        Boolean isUpdated = MLIntegrator.checkModelCreation(ziaModelGroup);
		        writeResourceObject = new WriteResourceObject(restURI, isUpdated);
		    } catch (Exception e) {
		      LOGGER.log(Level.SEVERE, e.getMessage(), e);
		    }
		    // Null is returned on any failure rather than an ICRESTException.
		    return writeResourceObject;
	  }
}
