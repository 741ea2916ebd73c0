/*
 * Turns assistant results into the JSON envelope returned to callers, each one shaped by
 * getResultObject as a "data" object holding id, status, type, message, error details, meta,
 * script list and retry count. The two error builders make a fixed 500 error from a localized
 * message. getFinalJSONResponse changes the final DREResponse held by ZiaDelugeResponse in place.
 * It merges meta with the first attempt when retries happened, finalizes code scripts with
 * validation details, and swaps error text for a generic message. It then stamps elapsed time and,
 * on a dev setup, exposes the chat conversation and per-attempt usage statistics before wrapping.
 */
package com.zoho.creator.deluge.ziabot.response;

import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.deluge.ziabot.bean.CreatorMeta;
import com.zoho.creator.deluge.ziabot.constants.ResponseConstants.ResponseType;
import com.zoho.creator.deluge.ziabot.utils.Utils;
import com.zoho.creator.deluge.ziabot.validation.ValidationResult;
import com.zoho.creator.edit.util.PopulationUtil;

import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class APIResponse {

	protected static final Logger LOGGER = Logger.getLogger(APIResponse.class.getName());
	

	/**
	 * The help link is passed as the single placeholder argument of the localized message, and
	 * retries is reported as 0.
	 */
	public static JSONObject getFeatureNotEnabledResponse() {
		ResourceBundle resourceBundle = ResourceBundle.getBundle("BuilderMessages");
		String message = PopulationUtil.getMessage(resourceBundle, "zc.zia.delugeassistant.accessdisabled.error", new String[] {"https://help.vendor.example/kb/developer-guide/generate-scripts-using-assistant"});
		DREResponse result = new DREResponse(ResponseType.ERROR, 500, message);
		return getResultObject(result, 0);
	}
	
	/**
	 * The exception's details go only to the log at SEVERE; the caller gets the generic
	 * technical-error text, not the exception message.
	 */
	public static JSONObject getUnknownError(Exception e) {
		ResourceBundle resourceBundle = ResourceBundle.getBundle("BuilderMessages");
		String message = PopulationUtil.getMessage(resourceBundle, "zc.zia.delugeassistant.technicalerror", null);
		

		LOGGER.log(Level.SEVERE, String.format("Zia Deluge Copilot :: Unexpected Exception :: %1$s :: ", e.getMessage()), e);
		DREResponse result = new DREResponse(ResponseType.ERROR, 500, message);
		return getResultObject(result, 0);
	}
	
	@SuppressWarnings("deprecation")
	public static JSONObject getFinalJSONResponse(CreatorMeta creatorMeta, ZiaDelugeResponse ziaDelugeResponse) {

		// After retries, meta from the first attempt is folded into the final attempt's meta so
		// arrays gathered earlier are kept.
		if(ziaDelugeResponse.getRetriesCount() > 0) {
			JSONObject finalMeta = ziaDelugeResponse.getFinalDREResponse().getMeta();
			JSONObject firstMeta = ziaDelugeResponse.getDREResponses().getFirst().getMeta();
			finalMeta = parseMetaForRetries(finalMeta, firstMeta);
			ziaDelugeResponse.getFinalDREResponse().setMeta(finalMeta);;
		}

		if(ziaDelugeResponse.getFinalDREResponse().getType().equals(ResponseType.CODE)) {
			String script = ziaDelugeResponse.getFinalDREResponse().getValidationResult().getScript();
			// The validated script, not any raw script, is passed through Utils.getFinalScript
			// with the app metadata and becomes the returned script.
			ziaDelugeResponse.getFinalDREResponse().setScript(Utils.getFinalScript(script, creatorMeta));			
			if (ziaDelugeResponse.getFinalDREResponse().getMeta() != null) {
				ziaDelugeResponse.getFinalDREResponse().getMeta().put("validation", getValidationJSONObject(ziaDelugeResponse.getFinalDREResponse().getValidationResult()));
			}
		}
		else  {
			// Any underlying error text in the message is replaced by the generic localized one;
			// other non-code types keep their message.
			if(ziaDelugeResponse.getFinalDREResponse().getType().equals(ResponseType.ERROR)) {
				ResourceBundle resourceBundle = ResourceBundle.getBundle("BuilderMessages");
				String message = PopulationUtil.getMessage(resourceBundle, "zc.zia.delugeassistant.technicalerror", null);
				ziaDelugeResponse.getFinalDREResponse().setMessage(message);
			}
		}
		if (ziaDelugeResponse.getFinalDREResponse().getMeta() != null) {
			// Removed here in every environment and put back below only on a dev setup, so the
			// conversation never reaches non-dev responses.
			ziaDelugeResponse.getFinalDREResponse().getMeta().remove("finalChatConversation");
			ziaDelugeResponse.getFinalDREResponse().getMeta().put("time_taken", Utils.calculateTimeTaken(ziaDelugeResponse.getStartTime()));
		}
		if (PropertiesUtil.StaticResource.getIsDevSetup()) {
			if (ziaDelugeResponse.getFinalDREResponse().getMeta() != null) {
				ziaDelugeResponse.getFinalDREResponse().getMeta().put("finalChatConversation", ziaDelugeResponse.getFinalDREResponse().getFinalChatConversation());
				calculateUsageStats(ziaDelugeResponse);			
			}
		}
		JSONObject result = getResultObject(ziaDelugeResponse.getFinalDREResponse(), ziaDelugeResponse.getRetriesCount());
		return result;
	}
	/**
	 * Keys come only from finalMeta, so keys present only in firstMeta are dropped. Arrays are
	 * concatenated final-first: final {"a":[1]} and first {"a":[2]} give [1,2]. A key whose arrays
	 * are both empty, or empty in final and missing in first, is omitted. If one side is null the
	 * other is returned as is, not copied.
	 */
	private static JSONObject parseMetaForRetries(JSONObject finalMeta, JSONObject firstMeta) {
		JSONObject meta = new JSONObject();
		if(finalMeta == null && firstMeta == null) return meta; 
		if(finalMeta == null) return firstMeta;
		if(firstMeta == null) return finalMeta;
		for(String key : finalMeta.keySet())
		{
			Object value = finalMeta.get(key);
			if(value instanceof JSONArray) {
				JSONArray finalArr  = (JSONArray) value;
				JSONArray firstArr = firstMeta.optJSONArray(key);
				firstArr = firstArr == null ? new JSONArray() : firstArr;
				if(finalArr.isEmpty() && firstArr.isEmpty()) {
					continue;
				}
				JSONArray resultArr = new JSONArray();
				resultArr.putAll(finalArr);
				resultArr.putAll(firstArr);	
				meta.put(key, resultArr);
			}else {	
				meta.put(key, value);
			}
		}
		return meta;
	}

	private static void calculateUsageStats(ZiaDelugeResponse ziaDelugeResponse) {

		// Stops before the last element, so with three responses indices 0 and 1 yield
		// usage_stats_1 and usage_stats_2.
		for(int i = 0; i<ziaDelugeResponse.getDREResponses().size()-1;i++)
		{
			JSONObject curMeta = ziaDelugeResponse.getDREResponses().get(i).getMeta();
			JSONObject curUsageStats = curMeta != null && curMeta.has("usage_stats") ? curMeta.getJSONObject("usage_stats") : null;
			if(curUsageStats != null) {
				ziaDelugeResponse.getFinalDREResponse().getMeta().put("usage_stats_"+(i+1), curUsageStats);
			}
		}
	}

	private static JSONObject getValidationJSONObject(ValidationResult validationResult) {
		if(validationResult.isValidScript()) {
			return new JSONObject().put("status", "Validation_OK").put("script", validationResult.getScript());
		}
		else {
			return new JSONObject().put("status", "Validation_Failed").put("script", validationResult.getScript()).put("error", validationResult.getErrorMessage()).put("line", validationResult.getLineNo());
		}
	}

	private static JSONObject getResultObject (DREResponse result, int retries) {
		// org.json's put with a null value stores nothing, so null fields such as script or
		// exception are left out of the data object.
		JSONArray scripts = result.getScript()!=null ? new JSONArray().put(result.getScript()) : null;
		return new JSONObject().put("data", new JSONObject().put("id", result.getId()).put("status", result.getStatusCode()).put("type", result.getType().getValue()).put("message", result.getMessage()).put("exact_error", result.getExactError()).put("exception", result.getException()).put("meta", result.getMeta()).put("script", scripts).put("retries", retries));
	}
	

}
