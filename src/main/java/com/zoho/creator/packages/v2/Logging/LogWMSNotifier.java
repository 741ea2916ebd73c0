package com.zoho.creator.packages.v2.Logging;

import java.util.Map;

import org.json.JSONObject;

/**
 * Pushes the progress of an operation to the user's open pages. The final updates carry one status
 * map per application, keyed by application id.
 */
public interface LogWMSNotifier {

	void updateProgress(JSONObject messageJson);

	void onFinalSuccessUpdate(JSONObject messageJson, Map<Long, Map<String, Object>> appStatusMap);

	void onFinalFailureUpdate(JSONObject messageJson, Map<Long, Map<String, Object>> appStatusMap);
}
