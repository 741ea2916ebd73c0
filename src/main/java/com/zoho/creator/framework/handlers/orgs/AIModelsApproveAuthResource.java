/*
 * Exposes a create endpoint that approves the Zlabs connection through MLIntegrator and returns
 * the resulting flag.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.zoho.creator.mlengine.connection.MLIntegrator;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.logging.Level;
import java.util.logging.Logger;

public class AIModelsApproveAuthResource extends ICRESTResourceHandler{
	
	
	private static final Logger LOGGER = Logger.getLogger(AIModelsApproveAuthResource.class.getName());
	
	/**
	 * Approves the Zlabs connection and returns whether it was updated
	 */
	 @Override
	  public WriteResourceObject create(ICRESTUri restURI, ResourceObject resourceObject)  throws ICRESTException{
		    // Stays null when the approval throws, since the exception is only logged; callers
		    // then receive null instead of an error.
		    WriteResourceObject writeResourceObject = null;

		    try {
		        Boolean isUpdated = MLIntegrator.approveZlabsConnection();
		        writeResourceObject = new WriteResourceObject(restURI, isUpdated);

		    } catch (Exception e) {
		      LOGGER.log(Level.SEVERE, e.getMessage(), e);
		    }
		    return writeResourceObject;
	  }

}
