package com.zoho.creator.api;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * A processed API request as ConstructApiResponse reads it: the response models built for the
 * request and the errors met (null when there were none).
 */
public interface ApiProcessor {

	public List<Map<String, Object>> getResponseModels();

	public JSONArray getErrors();
}
