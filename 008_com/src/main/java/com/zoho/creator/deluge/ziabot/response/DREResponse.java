/*
 * Holds one reply from the DRE service, built from a caught exception, from explicit values, or
 * from the service's JSON body. When parsing a body, each absent field gets a fallback, and a body
 * with no "data" object becomes a 500 carrying the generic technical-error message. For CODE
 * replies, parsing also keeps the first script and the chat conversation found in meta. Script,
 * message, meta and validation result can be replaced later by callers.
 */
package com.zoho.creator.deluge.ziabot.response;

import com.zoho.creator.deluge.ziabot.constants.ResponseConstants;
import com.zoho.creator.deluge.ziabot.validation.ValidationResult;
import com.zoho.creator.edit.util.PopulationUtil;

import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class DREResponse
{
	protected static final Logger LOGGER = Logger.getLogger(DREResponse.class.getName());
	
	private String id;
	private String script;
	private String message;
	private JSONObject exception;
	/**
	 * ERROR is the default, so both 500 paths that never set a type still report ERROR.
	 */
	private ResponseConstants.ResponseType type = ResponseConstants.ResponseType.ERROR;
	private JSONObject meta;
	private JSONArray finalChatConversation;
	/**
	 * Parsing never fills this field; it stays null until setValidationResult is called.
	 */
	private ValidationResult validationResult;
	private int statusCode;
	
	/**
	 * Sets only status and message; id, meta and script stay null.
	 */
	public DREResponse(Exception ex)
	{
		ResourceBundle resourceBundle = ResourceBundle.getBundle("BuilderMessages");
		String errorMessage = PopulationUtil.getMessage(resourceBundle, "zc.zia.delugeassistant.technicalerror", null);
		LOGGER.log(Level.SEVERE, String.format("Zia Deluge Copilot :: DRE API Error :: %1$s :: ", ex.getMessage()), ex);
		statusCode = 500;
		message = errorMessage;
	}
	
	public DREResponse(ResponseConstants.ResponseType type, int statusCode, String message)
	{
		this.type = type;
		this.statusCode = statusCode;
		this.message = message;
	}
	
	public DREResponse(JSONObject response)
	{
		if (response.has("data"))
		{
			parseData(response.getJSONObject("data"));	
		}
		else
		{
			ResourceBundle resourceBundle = ResourceBundle.getBundle("BuilderMessages");
			String errorMessage = PopulationUtil.getMessage(resourceBundle, "zc.zia.delugeassistant.technicalerror", null);
			// The supplier defers building the message until SEVERE logging is enabled.
			LOGGER.log(Level.SEVERE, () -> "Zia Deluge Copilot :: DRE API Error :: No Data in Response :: " + response);
			statusCode = 500;
			message = errorMessage;
		}	
	}
	
	private void parseData(JSONObject data)
	{
		id = data.has("id") ? data.getString("id") : "NO_ID";
		type = data.has("type") ? ResponseConstants.ResponseType.getFromValue(data.getString("type")) : ResponseConstants.ResponseType.ERROR;
		meta =  data.has("meta") ? data.getJSONObject("meta") : null;
		exception = data.has("exception") ? data.getJSONObject("exception") : null;
		// A missing status becomes 500, which getFinalJSONResponse then treats as a technical
		// error.
		statusCode = data.has("status") ? data.getInt("status") : 500; 
		message = data.has("message") ? data.getString("message") : null;
		
		if (type.equals(ResponseConstants.ResponseType.CODE))
		{
			parseCodeTypeData(data);
		}
	}
	
	private void parseCodeTypeData(JSONObject data)
	{
		// Only the first element of the script array is kept. A CODE reply without a "script"
		// array makes getJSONArray throw JSONException.
		script = data.getJSONArray("script").getString(0);
		// Depends on parseData having set meta first.
		finalChatConversation = meta != null && meta.has("finalChatConversation") ? meta.getJSONArray("finalChatConversation") : null;
	}
	
	public String getId()
	{
		return id;
	}

	public String getScript()
	{
		return script;
	}
	
	public void setScript(String script) 
	{
		this.script = script;
	}

	public String getMessage()
	{
		return message;
	}
	
	public void setMessage(String message)
	{
		this.message = message;
	}

	public JSONObject getException()
	{
		return exception;
	}


	public ResponseConstants.ResponseType getType()
	{
		return type;
	}


	public JSONObject getMeta()
	{
		return meta;
	}

	public void setMeta(JSONObject meta)
	{
		this.meta = meta;
	}
	
	public JSONArray getFinalChatConversation()
	{
		return finalChatConversation;
	}

	public int getStatusCode()
	{
		return statusCode;
	}

	public ValidationResult getValidationResult() 
	{
		return validationResult;
	}
	
	public void setValidationResult(ValidationResult validationResult) 
	{
		this.validationResult = validationResult;
	}
}
