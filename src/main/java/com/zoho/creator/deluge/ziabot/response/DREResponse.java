package com.zoho.creator.deluge.ziabot.response;

import com.zoho.creator.deluge.ziabot.constants.ResponseConstants;
import com.zoho.creator.deluge.ziabot.validation.ValidationResult;
import com.zoho.creator.edit.util.PopulationUtil;

import java.util.Map;
import java.util.ResourceBundle;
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
	 * Defaults to ERROR so that the exception and no-data paths, which never set a type, report an
	 * error.
	 */
	private ResponseConstants.ResponseType type = ResponseConstants.ResponseType.ERROR;
	private JSONObject meta;
	private JSONArray finalChatConversation;
	private ValidationResult validationResult;
	private int statusCode;

	/**
	 * The exception text goes only to the log, and the caller sees the generic localized message.
	 */
	public DREResponse(Exception ex) {
		ResourceBundle resourceBundle = ResourceBundle.getBundle("BuilderMessages");
		String errorMessage = PopulationUtil.getMessage(resourceBundle, "zc.zia.delugeassistant.technicalerror", null);
		LOGGER.log(Level.SEVERE, String.format("Zia Deluge Copilot :: DRE API Error :: %1$s :: ", ex.getMessage()), ex);
		statusCode = 500;	// INTERNAL_SERVER_ERROR
		message = errorMessage;
	}

	public DREResponse(ResponseConstants.ResponseType type, int statusCode, String message) {
		this.type = type;
		this.statusCode = statusCode;
		this.message = message;
	}

	public DREResponse(JSONObject response, Map<String, String> requestParams) {
		if (response.has("data")) {
			parseData(response.getJSONObject("data"), requestParams);
		} else {
			ResourceBundle resourceBundle = ResourceBundle.getBundle("BuilderMessages");
			String errorMessage = PopulationUtil.getMessage(resourceBundle, "zc.zia.delugeassistant.technicalerror", null);
			LOGGER.log(Level.SEVERE, () -> "Zia Deluge Copilot :: DRE API Error :: No Data in Response :: " + response);
			statusCode = 500;	// INTERNAL_SERVER_ERROR
			message = errorMessage;
		}
	}

	/**
	 * Missing keys fall back to id "NO_ID", type ERROR and status 500, and to null for the other
	 * fields. For any type other than CODE, script and finalChatConversation stay null.
	 */
	private void parseData(JSONObject data, Map<String, String> requestParams) {
		id = data.has("id") ? data.getString("id") : "NO_ID";
		type = data.has("type") ? ResponseConstants.ResponseType.getFromValue(data.getString("type")) : ResponseConstants.ResponseType.ERROR;
		meta = data.has("meta") ? data.getJSONObject("meta") : null;
		exception = data.has("exception") ? data.getJSONObject("exception") : null;
		statusCode = data.has("status") ? data.getInt("status") : 500;
		message = data.has("message") ? data.getString("message") : null;
		exactError = data.has("exact_error") ? data.getString("exact_error") : null;
		if (type.equals(ResponseConstants.ResponseType.CODE)) {
			parseCodeTypeData(data, requestParams);
		}
	}

	private void parseCodeTypeData(JSONObject data, Map<String, String> requestParams) {
		// Only the first element of the "script" array is kept. org.json throws if the array is
		// absent.
		script = data.getJSONArray("script").getString(0);
		// History in the reply's meta takes priority over the history sent with the request.
		finalChatConversation = meta != null && meta.has("finalChatConversation") ? meta.getJSONArray("finalChatConversation") : null;
		if(finalChatConversation == null) {
			// Fallback: the request's "context" parameter is parsed as JSON, and the history is
			// read from its resolveResponse object.
			JSONObject context = new JSONObject(requestParams.get("context"));
			if (context.has("resolveResponse")) {
				finalChatConversation = context.optJSONObject("resolveResponse").optJSONArray("finalChatConversation");
			}
		}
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

	public ResponseConstants.ResponseType getType() {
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
		return this.exactError;
	}
}
