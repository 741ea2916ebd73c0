/*
 * Sends ADLM progress messages as push notifications. updateProgress stamps two scope keys onto
 * the given JSON and sends it to zuidString through PushNotifier. The final success and failure
 * paths first turn the per-app status map into an "apps" array and then call updateProgress. The
 * two scope strings are fixed at construction and shared by every message this instance sends.
 */
package com.zoho.creator.packages.v2.Logging;

import com.zoho.creator.environment.metaobject.EnvironmentsMetaImpl;
import com.zoho.creator.pushnotification.PushNotifier;

import java.util.Map;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ADLMLogWMSNotifier implements ADLMLogNotifier, LogWMSNotifier{

	private String scopeName = null ;
	private String zuidString = null;
	public static final Logger LOGGER =Logger.getLogger(EnvironmentsMetaImpl.class.getName());
	
	public ADLMLogWMSNotifier(String scopeName, String zuidString) {
		this.scopeName = scopeName;
		this.zuidString = zuidString;
		
	}
	
	@Override
	public void updateProgress(JSONObject messageJson) {
		 
		// Writes into the caller's JSONObject, so the caller's object keeps these keys afterwards.
		// The "scopename" key gets zuidString and "creator_scopename" gets scopeName.
		messageJson.put("scopename", zuidString);
		messageJson.put("creator_scopename", scopeName);
		PushNotifier.getInstance().sendCustomMessage(zuidString, messageJson);
	}
	
	/**
	 * Each map value becomes one JSON object and the Long keys are dropped. For example, {101:
	 * {status: 2}, 102: {status: 3}} becomes "apps": [{status: 2}, {status: 3}], in the map's
	 * iteration order. An empty map sends an empty array.
	 */
	public void onfinalSuccessUpdate(JSONObject messageJson,Map<Long, Map<String, Object>>  finalSuccessStatus) {

		JSONArray messageArray = new JSONArray();
        for (Map.Entry<Long, Map<String, Object>> entry : finalSuccessStatus.entrySet()) {
            Map<String, Object> value = entry.getValue();
            JSONObject appJSON = new JSONObject(value);
            messageArray.put(appJSON);
        }
		// put replaces any "apps" key already in messageJson.
		messageJson.put("apps", messageArray);
		updateProgress(messageJson);
		
	}
	
	/**
	 * Builds the payload exactly as the success path does; only the caller decides whether the
	 * message means failure.
	 */
	public void onfinalFailureUpdate(JSONObject messageJson,Map<Long, Map<String, Object>>  finalSuccessStatus) {

		JSONArray messageArray = new JSONArray();
        for (Map.Entry<Long, Map<String, Object>> entry : finalSuccessStatus.entrySet()) {
            Map<String, Object> value = entry.getValue();
            JSONObject appJSON = new JSONObject(value);
            messageArray.put(appJSON);
        }
		messageJson.put("apps", messageArray);
		updateProgress(messageJson);
		
	}

	@Override
	public void onFinalSuccessUpdate(JSONObject messageJson, Map<Long, Map<String, Object>> appStatusMap) {
		// The interface method with a capital F delegates to the lowercase variant above.
		onfinalSuccessUpdate(messageJson, appStatusMap);
	}

	@Override
	public void onFinalFailureUpdate(JSONObject messageJson, Map<Long, Map<String, Object>> appStatusMap) {
		onfinalFailureUpdate(messageJson, appStatusMap);
	}
}
