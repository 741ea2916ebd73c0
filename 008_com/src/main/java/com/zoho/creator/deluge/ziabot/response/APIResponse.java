/*
 * Turns assistant outcomes into the JSON body sent back to the caller. The error helpers build a
 * 500 ERROR reply from a localized message. getFinalJSONResponse takes the last DRE reply held by
 * a ZiaDelugeResponse. For a CODE reply it fences the validated script and records validation
 * details in meta; for a 500 reply it swaps in the generic technical-error text. Every path ends
 * in getResultObject, which nests the fields under "data", with the script as a one-element array
 * and the retry count.
 */
package com.zoho.creator.deluge.ziabot.response;

import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.deluge.ziabot.bean.CreatorMeta;
import com.zoho.creator.deluge.ziabot.constants.ResponseConstants;
import com.zoho.creator.deluge.ziabot.utils.Utils;
import com.zoho.creator.deluge.ziabot.validation.ValidationResult;
import com.zoho.creator.edit.util.PopulationUtil;

import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class APIResponse
{
	protected static final Logger LOGGER = Logger.getLogger(APIResponse.class.getName());

	public static JSONObject getFeatureNotEnabledResponse()
	{
		ResourceBundle resourceBundle = ResourceBundle.getBundle("BuilderMessages");
		// The help-article link is passed as the message's first argument; retries is reported as
		// 0 because no DRE call was made.
		String disabledMessage = PopulationUtil.getMessage(resourceBundle, "zc.zia.delugeassistant.accessdisabled.error", new String[] { "https://help.vendor.example/kb/articles/generate-scripts-using-assistance" });
		return getResultObject(new DREResponse(ResponseConstants.ResponseType.ERROR, 500, disabledMessage), 0);
	}

	public static JSONObject getUnknownError(Exception ex)
	{
		ResourceBundle resourceBundle = ResourceBundle.getBundle("BuilderMessages");
		String errorMessage = PopulationUtil.getMessage(resourceBundle, "zc.zia.delugeassistant.technicalerror", null);
		// The stack trace is logged here, and the caller gets only the generic localized text with
		// no exception detail.
		LOGGER.log(Level.SEVERE, String.format("Zia Deluge Copilot :: Unexpected Exception :: %1$s :: ", ex.getMessage()), ex);
		return getResultObject(new DREResponse(ResponseConstants.ResponseType.ERROR, 500, errorMessage), 0);
	}

	public static JSONObject getFinalJSONResponse(CreatorMeta creatorMeta, ZiaDelugeResponse ziaDelugeResponse)
	{
		if (ziaDelugeResponse.getFinalDREResponse().getType().equals(ResponseConstants.ResponseType.CODE))
		{
			// Reads the script from the validation result, not the raw DRE script, so a CODE reply
			// must have had setValidationResult called before this point.
			String script = ziaDelugeResponse.getFinalDREResponse().getValidationResult().getScript();
			ziaDelugeResponse.getFinalDREResponse().setScript(Utils.getFinalScript(script, creatorMeta));
			
			if (ziaDelugeResponse.getFinalDREResponse().getMeta() != null)
			{
				ziaDelugeResponse.getFinalDREResponse().getMeta().put("validation", getValidationJSONObject(ziaDelugeResponse.getFinalDREResponse().getValidationResult()));
			}
		}
		else if (ziaDelugeResponse.getFinalDREResponse().getStatusCode() == 500)
		{
			ResourceBundle resourceBundle = ResourceBundle.getBundle("BuilderMessages");
			String errorMessage = PopulationUtil.getMessage(resourceBundle, "zc.zia.delugeassistant.technicalerror", null);
			ziaDelugeResponse.getFinalDREResponse().setMessage(errorMessage);
		}
		JSONArray finalChat = null;
		if (ziaDelugeResponse.getFinalDREResponse().getMeta() != null)
		{
			// The conversation is always removed from meta, so it leaves the server only through
			// the dev-setup branch below.
			finalChat = (JSONArray) ziaDelugeResponse.getFinalDREResponse().getMeta().remove("finalChatConversation");
			ziaDelugeResponse.getFinalDREResponse().getMeta().put("time_taken", Utils.calculateTimeTaken(ziaDelugeResponse.getStartTime()));
		}
		if(PropertiesUtil.StaticResource.getIsDevSetup() && ziaDelugeResponse.getFinalDREResponse().getMeta() != null)
		{
			ziaDelugeResponse.getFinalDREResponse().getMeta().put("finalChatConversation", finalChat);
			calculateUsageStats(ziaDelugeResponse);
		}

		return getResultObject(ziaDelugeResponse.getFinalDREResponse(), ziaDelugeResponse.getRetriesCount());

	}

	private static void calculateUsageStats(ZiaDelugeResponse ziaDelugeResponse)
	{
		// Stops one short of the last element, so only earlier replies are copied and the final
		// reply's own stats stay as they are.
		for (int i = 0; i < ziaDelugeResponse.getDREResponses().size() - 1; i++)
		{
			JSONObject meta = ziaDelugeResponse.getDREResponses().get(i).getMeta();
			JSONObject usageStats = meta.has("usage_stats") ? meta.getJSONObject("usage_stats") : null;
			if (usageStats != null)
			{
				// Each earlier reply must carry a meta object. The key is "usage_stats_" plus the
				// index plus a literal "1", so index 0 gives "usage_stats_01" and index 2 gives
				// "usage_stats_21".
				ziaDelugeResponse.getFinalDREResponse().getMeta().put("usage_stats_" + i + "1", usageStats);				
			}

		}
	}

	private static JSONObject getValidationJSONObject(ValidationResult validationResult)
	{
		if (validationResult.isValidScript())
		{
			return new JSONObject().put("status", "Validation_OK").put("script", validationResult.getScript());
		}
		else
		{
			// A failed validation also reports the validator's error text and line number so the
			// client can point at the faulty line.
			return new JSONObject().put("status", "Validation_Failed").put("script", validationResult.getScript()).put("error", validationResult.getErrorMessage()).put("line", validationResult.getLineNo());
		}
	}

	private static JSONObject getResultObject(DREResponse result, int retries)
	{
		// org.json's put drops a key whose value is null, so a missing script, message, meta or
		// exception is simply absent from "data".
		JSONArray scripts = result.getScript() != null ? new JSONArray().put(result.getScript()) : null;
		return new JSONObject().put("data", new JSONObject()
				.put("id", result.getId())
				.put("status",result.getStatusCode())
				.put("type",result.getType().getValue())
				.put("message",result.getMessage())
				.put("exception",result.getException())
				.put("meta",result.getMeta())
				.put("script",scripts)
				.put("retries",retries));
	}
}
