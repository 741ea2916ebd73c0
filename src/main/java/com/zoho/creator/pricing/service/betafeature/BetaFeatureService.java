package com.zoho.creator.pricing.service.betafeature;

import com.zoho.iam.rest.exception.ICRESTException;

import java.util.Optional;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Beta features of the current account: listing, switching on or off, and user feedback on them.
 */
public interface BetaFeatureService {

	/** Stores a feedback entry of the given type for the feature and returns its result text. */
	public String insertFeedback(int type, int featureId, String content) throws Exception;

	public Optional<JSONArray> findFeedbacks(int featureId) throws Exception;

	public Optional<JSONArray> findBetaFeatures() throws ICRESTException;

	public void modifyFeature(int featureId, boolean isEnabled) throws Exception;

	public JSONObject getBasicFeatureData(int featureId) throws ICRESTException;
}
