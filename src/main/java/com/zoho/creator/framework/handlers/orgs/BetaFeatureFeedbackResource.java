/*
 * Exposes feedback for beta features over REST through the shared BetaFeatureService singleton.
 * create stores one feedback entry and returns the time the service reports. fetchAll lists the
 * feedback for one feature id. ICRESTExceptions from the service pass through unchanged, while
 * other failures are logged and become GENERAL_ERROR.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.iam.security.SecurityUtil;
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
import org.json.JSONObject;

public class BetaFeatureFeedbackResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(BetaFeatureFeedbackResource.class.getName());
	private static final BetaFeatureService BETA_FEATURE_SERVICE = BetaFeatureServiceImpl.getInstance();

	/**
	 * The body needs type as a numeric string, feature_id as an int and content as a string. A
	 * missing or non-numeric value throws inside the try and ends as GENERAL_ERROR. The string
	 * returned by insertFeedback is sent back as time_millis.
	 */
	@Override
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		JSONObject resourceJson = resourceObject.toJSONObject();
		String time;
		try {
			time = BETA_FEATURE_SERVICE.insertFeedback(Integer.parseInt(resourceJson.getString("type")), resourceJson.getInt("feature_id"), resourceJson.getString("content"));
		} catch(ICRESTException e) {
			LOGGER.log(Level.SEVERE, "ICRESTException in BetaFeatureFeedbackResource create method", e);
			throw e;
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in BetaFeatureFeedbackResource create method", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
		return new WriteResourceObject(uri).addCustomProperty("time_millis", time);
	}

	/**
	 * The feature id comes from the raw request parameter, not from the URI filters. If it is
	 * missing or non-numeric, parseInt throws and the result is GENERAL_ERROR. An empty Optional
	 * yields an empty list, and entries keep the service's order.
	 */
	@Override
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
		List<ResourceObject> resourceObjectList = new ArrayList<>();
		try {
			Optional<JSONArray> feedbacksResult = BETA_FEATURE_SERVICE.findFeedbacks(Integer.parseInt(SecurityUtil.getCurrentRequest().getParameter("feature_id")));
			if(feedbacksResult.isPresent()) {
				JSONArray feedbacks = feedbacksResult.get();
				for(int i = 0; i < feedbacks.length(); i++) {
					resourceObjectList.add(new DefaultResourceObject(feedbacks.getJSONObject(i)));
				}
			}
		} catch(ICRESTException e) {
			LOGGER.log(Level.SEVERE, "ICRESTException in BetaFeatureFeedbackResource fetchAll method", e);
			throw e;
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in BetaFeatureFeedbackResource fetchAll method", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
		return resourceObjectList;
	}
}
