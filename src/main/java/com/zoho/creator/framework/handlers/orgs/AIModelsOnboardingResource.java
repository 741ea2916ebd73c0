/*
 * Handles a REST create call by adding a feature onboarding entry for the current login user and
 * answering with a true write result. The user lookup runs before the insert, and any failure in
 * either is logged and then rethrown as an unchecked exception.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.ml.consumer.accountmodels.UserFeatureOnboardingApi;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.logging.Level;
import java.util.logging.Logger;

public class AIModelsOnboardingResource extends ICRESTResourceHandler{
	
	private static final Logger LOGGER = Logger.getLogger(AIModelsOnboardingResource.class.getName());

	/**
	 * Adds the feature onboarding entry for the logged-in user
	 */
	 @Override
	  public WriteResourceObject create(ICRESTUri restURI, ResourceObject resourceObject)	throws ICRESTException{
	    // Set only when the user lookup and the entry insert succeed.
	    WriteResourceObject writeResourceObject = null;
	    try {
	    	// The login ZUID is first mapped to the internal user ID, which is what the onboarding
	    	// call takes.
	    	Long loginUserID = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
	    	UserFeatureOnboardingApi.getInstance().addFeatureEntry(loginUserID, 100);
	    	writeResourceObject = new WriteResourceObject(restURI, Boolean.TRUE);
	    } catch (Exception e) {
	      LOGGER.log(Level.SEVERE, e.getMessage(), e);
	      // Callers get a RuntimeException rather than ICRESTException, and the log above keeps
	      // the stack trace.
	      throw new RuntimeException(e);
	    }
	    // Reached only when the try block completes, since the catch always throws, so this is
	    // never null.
	    return writeResourceObject;
	  }
}
