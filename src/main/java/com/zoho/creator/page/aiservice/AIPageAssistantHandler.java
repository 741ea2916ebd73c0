/*
 * Wraps the utility call that fetches AI suggestions for several page elements so that exceptions
 * from it do not reach the caller. On success the utility's map is returned unchanged. On any
 * exception the failure is logged, and each element ID in the input map gets its own error object
 * carrying the exception message.
 */
package com.zoho.creator.page.aiservice;

import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.page.aiservice.util.AIPageAssistantUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AIPageAssistantHandler {

	private static final Logger LOGGER = Logger.getLogger(AIPageAssistantHandler.class.getName());

	public static Map<String, JSONObject> getAISuggestionsForMultipleElements(String appLinkName, String dashboardLinkName, Map<String, JSONObject> elementDataMap, ZCApplication app) {
		Map<String, JSONObject> resultsMap = new HashMap<>();
		try {
			resultsMap = AIPageAssistantUtil.getAISuggestionsForMultipleElements(appLinkName, dashboardLinkName, elementDataMap, app);
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception while getting AI Page Element Suggestions for multiple elements", ex);
			// ex.getMessage() can be null, and org.json's put with a null value adds no key, so
			// such error objects hold only the status entry.
			resultsMap = buildErrorMapForAll(elementDataMap, ex.getMessage());
		}
		return resultsMap;
	}
	
	private static Map<String, JSONObject> buildErrorMapForAll(Map<String, JSONObject> elementDataMap, String errorMessage) {
		Map<String, JSONObject> errorMap = new HashMap<>();
		// A null input map yields an empty result instead of a NullPointerException inside the
		// catch block.
		if (elementDataMap != null) {
			for (String elemId : elementDataMap.keySet()) {
				JSONObject errorResult = new JSONObject();
				errorResult.put("status", "error");
				errorResult.put("error", errorMessage);
				errorMap.put(elemId, errorResult);
			}
		}
		return errorMap;
	}
}
