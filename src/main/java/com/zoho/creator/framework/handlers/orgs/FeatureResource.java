/*
 * Exposes beta features as a REST resource backed by one shared BetaFeatureService. fetch parses
 * the identifier as an int and returns the service's basic data for it. create reads feature_id
 * and is_enabled from the body, calls modifyFeature, and answers with the feature ID.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.zoho.creator.pricing.service.betafeature.BetaFeatureService;
import com.zoho.creator.pricing.service.betafeature.BetaFeatureServiceImpl;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A resource endpoint for reading and toggling beta features.
 */
public class FeatureResource extends ICRESTResourceHandler {

	/**
	 * Obtained once at class load and shared by every request this handler serves.
	 */
	private static final BetaFeatureService BETA_FEATURE_SERVICE = BetaFeatureServiceImpl.getInstance();
	private static final Logger LOGGER = Logger.getLogger(FeatureResource.class.getName());

    /**
     * Fetches the basic data of a single feature.
     */
    @Override
	public ResourceObject fetch(ICRESTUri uri, String identifier) throws ICRESTException {
		// A non-numeric identifier makes parseInt throw NumberFormatException, which this method
		// does not wrap into an ICRESTException.
		return new DefaultResourceObject(BETA_FEATURE_SERVICE.getBasicFeatureData(Integer.parseInt(identifier)));
	}

    /**
     * Modifies the status of a feature.
     * Expects a JSON body with "feature_id" and "is_enabled".
     */
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		// Read before the try, so a missing or non-integer feature_id is neither logged nor
		// converted here.
		final int featureId = resourceObject.getInt("feature_id");
		try {
			BETA_FEATURE_SERVICE.modifyFeature(featureId, resourceObject.getBoolean("is_enabled"));
		} catch (ICRESTException e) {
			LOGGER.log(Level.SEVERE, "ICRESTException in FeatureResource create method", e);
			throw e;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in FeatureResource create method", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
        // Echoes the feature ID both as the written resource's ID and as a custom property.
        return new WriteResourceObject(uri, featureId).addCustomProperty("feature_id", featureId);
	}
}
