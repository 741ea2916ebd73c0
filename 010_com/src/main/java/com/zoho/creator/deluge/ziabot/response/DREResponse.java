/*
 * Holds one reply from the DRE API, built from a thrown exception, from an explicit type, status
 * and message, or from the "data" object of the JSON reply. The JSON path reads each data field
 * with a fallback default. For code replies it also pulls out the script and the chat history kept
 * in meta. Callers later attach a ValidationResult and may overwrite script, message and meta
 * before APIResponse turns the object back into JSON.
 */
package com.zoho.creator.deluge.ziabot.response;

import com.zoho.creator.deluge.ziabot.constants.ResponseConstants.ResponseType;
import com.zoho.creator.deluge.ziabot.validation.ValidationResult;
import com.zoho.creator.edit.util.PopulationUtil;

import java.util.ResourceBundle;
import java.util.function.Supplier;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class DREResponse {

	protected static final Logger LOGGER = Logger.getLogger(DREResponse.class.getName());

	private String id;
	private String script;
	private String message;
	private String exactError;
	private JSONObject exception;
	/**
	 * Starts as ERROR so that the exception constructor, which never sets a type, still reports an
	 * error.
	 */
	private ResponseType type = ResponseType.ERROR;
	private JSONObject meta;
	private JSONArray finalChatConversation;
	private ValidationResult validationResult;
	private int statusCode;

	/**
	 * Logs the exception at SEVERE and keeps its details from the caller: the reply gets status
	 * 500 and the localized generic technical-error text, while id, script and meta stay null.
	 */
	public DREResponse (Exception e) {
		ResourceBundle resourceBundle = ResourceBundle.getBundle("BuilderMessages");
		String message = PopulationUtil.getMessage(resourceBundle, "zc.zia.delugeassistant.technicalerror", null);

		LOGGER.log(Level.SEVERE, String.format("Zia Deluge Copilot :: DRE API Error :: %1$s :: ", e.getMessage()), e);

		this.statusCode = 500;
		this.message = message;
	}

	public DREResponse (ResponseType type, int statusCode, String message) {
		this.type = type;
		this.statusCode = statusCode;
		this.message = message;
	}

	/**
	 * A reply without a "data" key is treated as a failure: it is logged with its full body and
	 * gets status 500 and the generic technical-error message, keeping type ERROR.
	 */
	public DREResponse (JSONObject response) {
		if (response.has("data")) {
			JSONObject data = response.getJSONObject("data");
			parseData(data);
		}
		else {
			ResourceBundle resourceBundle = ResourceBundle.getBundle("BuilderMessages");
			String message = PopulationUtil.getMessage(resourceBundle, "zc.zia.delugeassistant.technicalerror", null);
			LOGGER.log(Level.SEVERE, (Supplier<String>) () -> "Zia Deluge Copilot :: DRE API Error :: No Data in Response :: " + response);
			this.statusCode = 500;
			this.message = message;
		}
	}

	/*
	 * -----------------------------------------------------------------------------
	 * DESC  :: Method to parse the "data" object inside response
	 * Params:: data -> JSONObject which has "id", "type", "meta", "status" and other attributes
	 */
	private void parseData(JSONObject data) {
		// Each missing key falls back to a default: id "NO_ID", type ERROR, status 500, and null
		// for meta, exception, message and exact error.
		this.id = data.has("id") ? data.getString("id") : "NO_ID";
		this.type = data.has("type") ? ResponseType.getFromValue(data.getString("type")) : ResponseType.ERROR;
		this.meta = data.has("meta") ? data.getJSONObject("meta") : null;
		this.exception = data.has("exception") ? data.getJSONObject("exception") : null;
		this.statusCode = data.has("status") ? data.getInt("status") : 500;
		this.message = data.has("message") ? data.getString("message") : null;
		this.exactError = data.has("exact_error") ? data.getString("exact_error"): null;
		

		// Runs after meta is assigned because parseCodeTypeData reads the conversation out of
		// meta.
		if (this.type.equals(ResponseType.CODE)) parseCodeTypeData(data);
	}
	/*
	 * -----------------------------------------------------------------------------
	 * DESC  :: Method to parse the "data" object inside response when type is "code"
	 * Params:: data -> JSONObject which has "id", "type", "meta", "status" and other attributes
	 */
	private void parseCodeTypeData (JSONObject data) {
		// Only the first element of the "script" array is kept; a code reply without that array
		// makes getJSONArray throw a JSONException out of the constructor.
		this.script = data.getJSONArray("script").getString(0);
		this.finalChatConversation = (meta != null && meta.has("finalChatConversation")) ? meta.getJSONArray("finalChatConversation") : null;

	}

	public String getId() {
		return id;
	}

	public String getScript() {
		return script;
	}

	public void setScript(String script) {
		this.script = script;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public JSONObject getException() {
		return exception;
	}

	public ResponseType getType() {
		return type;
	}

	public JSONObject getMeta() {
		return meta;
	}

	public void setMeta(JSONObject meta) {
		this.meta = meta;
	}

	public JSONArray getFinalChatConversation() {
		return finalChatConversation;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public ValidationResult getValidationResult() {
		return validationResult;
	}

	public void setValidationResult(ValidationResult validationResult) {
		this.validationResult = validationResult;
	}

	public String getExactError() {
		return exactError;
	}
	
	
}
