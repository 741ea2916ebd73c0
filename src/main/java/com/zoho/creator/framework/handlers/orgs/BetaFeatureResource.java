/*
 * Lists beta features and switches one on or off through the shared BetaFeatureService singleton.
 * Each JSON object returned by the service is wrapped as a REST resource. On patch, the feature id
 * comes from the URI identifier.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;

public class BetaFeatureResource extends ICRESTResourceHandler {

	private static final BetaFeatureService BETA_FEATURE_SERVICE = BetaFeatureServiceImpl.getInstance();
	private static final Logger LOGGER = Logger.getLogger(BetaFeatureResource.class.getName());

	/**
	 * Has no try block, so any exception from findBetaFeatures reaches the caller unwrapped. An
	 * empty Optional gives an empty list.
	 */
	@Override
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
		List<ResourceObject> resourceObjectList = new ArrayList<>();
		Optional<JSONArray> betaFeaturesResult = BETA_FEATURE_SERVICE.findBetaFeatures();
		if(betaFeaturesResult.isPresent()) {
			JSONArray betaFeatures = betaFeaturesResult.get();
			for(int i = 0; i < betaFeatures.length(); i++) {
				resourceObjectList.add(new DefaultResourceObject(betaFeatures.getJSONObject(i)));
			}
		}
		return resourceObjectList;
	}

	/**
	 * The identifier is cast to String and parsed before the try, so a non-numeric id fails with
	 * NumberFormatException rather than GENERAL_ERROR. Inside the try, a service ICRESTException
	 * is rethrown as is and anything else becomes GENERAL_ERROR. On success the parsed id is
	 * echoed back as feature_id.
	 */
	@Override
	public WriteResourceObject patch(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		int featureId = Integer.parseInt((String) uri.getResourceIdentifer());
		try {
			BETA_FEATURE_SERVICE.modifyFeature(featureId, resourceObject.getBoolean("is_enabled"));
		} catch(ICRESTException e) {
			LOGGER.log(Level.SEVERE, "ICRESTException in BetaFeatureResource patch method", e);
			throw e;
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in BetaFeatureResource patch method", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
		return new WriteResourceObject(uri).addCustomProperty("feature_id", featureId);
	}
}
