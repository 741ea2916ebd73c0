/*
 * Validates a batch of form buttons and turns it into one modified-buttons payload for a form.
 * execute rejects an empty array, then runs validateButtons over every entry; if any entry fails,
 * it returns all collected errors together in one failure. Only when the whole batch passes does
 * processButtons stamp each button's status and wrap it with its link name, so a single bad button
 * blocks the rest.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.ai.assistant.util.AIAssistantUtil;
import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.form.aiservice.property.FormButtonProperty;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddOrUpdateButtonsTool extends JavaTool
{
	private static final Logger LOGGER = Logger.getLogger(AddOrUpdateButtonsTool.class.getName());
	
	@Override
	public boolean validateArgs(JSONObject args) {
		
		return ((args != null) && 
	            	args.has("formLinkName") && 
	            	!args.isNull("formLinkName") &&
	            	args.has("buttons") &&
	            	!args.isNull("buttons"));
	}

	
	@Override
	public ToolResponse execute(JSONObject args) 
	{
		try 
		{    
			String appLinkName = (String) getScopedVariables().get("app_link_name");
			String formLinkName = args.getString("formLinkName");
			
			JSONArray buttonsArray = args.getJSONArray("buttons");
			
			// An empty array is refused here because validation would find no errors in it and the
			// tool would report success with nothing to save.
			if (buttonsArray.length() == 0) 
			{
				return ToolResponse.failure(AddOrUpdateButtonsTool.class.getName(), "No buttons provided. Please provide at least one button in the buttons array.");
			}
			
			// Validation must run before processButtons, which reads isAdd and buttonPropObj with
			// strict getters and would throw on a missing key.
			JSONArray validationErrors = validateButtons(buttonsArray);
			if (validationErrors.length() > 0) 
			{
				JSONObject groupedValidationError = new JSONObject();
				groupedValidationError.put("message", "Validation failed for one or more buttons");
				groupedValidationError.put("errors", validationErrors);
				return ToolResponse.failure(AddOrUpdateButtonsTool.class.getName(), groupedValidationError.toString());
			}
			
			JSONArray buttons = processButtons(buttonsArray);
			
			JSONObject buttonsResponse = new JSONObject();
            // The outer payload is always marked MODIFIED, whatever the individual buttons are;
            // each button's own ADDED or MODIFIED status is set in processButtons.
            buttonsResponse.put("component_status", ComponentMetadataConstants.ComponentStatus.MODIFIED.toString());
            buttonsResponse.put("action","buttons");
            buttonsResponse.put("formLinkName", formLinkName);
            buttonsResponse.put("buttons", buttons);
            buttonsResponse.put("componentType", "buttons");
			
			return ToolResponse.success(AddOrUpdateButtonsTool.class.getName(), "success", buttonsResponse.toString());
			
		} 
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "Error in AddOrUpdateButtonsTool execution", e);
			return ToolResponse.error(AddOrUpdateButtonsTool.class.getName(), e.hashCode(), e.getMessage(), null, null);
		}
	}
	
	/**
	 * Collects one error per failing button instead of stopping at the first, using 1-based
	 * positions; for example, a missing isAdd on the second entry yields index 2. A missing key
	 * skips the remaining checks for that entry only.
	 */
	private JSONArray validateButtons(JSONArray buttonsArray) 
	{
		JSONArray validationErrors = new JSONArray();
		
		for (int i = 0; i < buttonsArray.length(); i++) 
		{
			JSONObject buttonObj = buttonsArray.getJSONObject(i);
			
			if(!buttonObj.has("isAdd") || buttonObj.isNull("isAdd"))
			{
				JSONObject validationError = new JSONObject();
				validationError.put("index", i + 1);
				validationError.put("error", "Missing required parameter 'isAdd' in button at index " + (i + 1));
				validationErrors.put(validationError);
				continue;
			}
			
			if(!buttonObj.has("buttonPropObj") || buttonObj.isNull("buttonPropObj"))
			{
				JSONObject validationError = new JSONObject();
				validationError.put("index", i + 1);
				validationError.put("error", "Missing required parameter 'buttonPropObj' in button at index " + (i + 1));
				validationErrors.put(validationError);
				continue;
			}

			boolean isAdd = buttonObj.getBoolean("isAdd");
			JSONObject buttonPropObj = buttonObj.getJSONObject("buttonPropObj");
			
			// isAdd tells the shared validator whether to check this entry as a new button or as
			// changes to an existing one.
			JSONObject errorResponse = AIAssistantUtil.validatePropertiesAndDependencies(isAdd, buttonPropObj, FormButtonProperty.PROPERTIES);
			if (errorResponse != null) 
			{
				JSONObject validationError = new JSONObject();
				validationError.put("index", i + 1);
				validationError.put("error", "Validation failed for button " + (i + 1) + ": " + errorResponse.toString());
				validationErrors.put(validationError);
			}
		}
		
		return validationErrors;
	}
	
	/**
	 * Relies on validateButtons having passed for the same array. The buttonPropObj inside the
	 * input is updated in place with component_status and then wrapped with its link_name and
	 * isAdd flag; a button without link_name throws and ends in the error response.
	 */
	private JSONArray processButtons(JSONArray buttonsArray) 
	{
		JSONArray buttons = new JSONArray();
		
		for (int i = 0; i < buttonsArray.length(); i++) 
		{
			JSONObject buttonObj = buttonsArray.getJSONObject(i);
			boolean isAdd = buttonObj.getBoolean("isAdd");
			JSONObject buttonPropObj = buttonObj.getJSONObject("buttonPropObj");
			
			JSONObject button = new JSONObject();
			if (isAdd) 
			{
				buttonPropObj.put("component_status", ComponentMetadataConstants.ComponentStatus.ADDED.toString());
			} 
			else 
			{
				buttonPropObj.put("component_status", ComponentMetadataConstants.ComponentStatus.MODIFIED.toString());
			}
			button.put("buttonLinkName", buttonPropObj.getString("link_name"));
			button.put("buttonPropObj", buttonPropObj);
			button.put("isAdd", isAdd);
			
			buttons.put(button);
		}
		
		return buttons;
	}
}
