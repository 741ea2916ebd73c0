/*
 * Turns a batch of form add or update requests into a JSON list of component action records,
 * validating each entry first. `execute` walks the "forms" array, parses each entry's property
 * string and runs the shared property and dependency validation. For updates, it then compares
 * geolocation and IP tracking settings against the form's current properties, fetched through
 * `GetFormPropertiesTool`. The first failing entry ends the whole batch with a failure response,
 * and any exception is logged and returned as an error.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.ai.assistant.util.AIAssistantUtil;
import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.form.aiservice.property.FormProperty;
import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddFormsExecutor extends JavaTool {
	private static final Logger LOGGER = Logger.getLogger(AddFormsExecutor.class.getName());

	@Override
	public boolean validateArgs(JSONObject functionArgs) {
		// Only the presence of a non-null "forms" value is checked here; a missing key inside an
		// entry makes a getter in `execute` throw, which the catch turns into an error response.
		return functionArgs != null && functionArgs.has("forms") && !functionArgs.isNull("forms");
	}

	@Override
	public ToolResponse execute(JSONObject functionArgs) {
		try {
			JSONArray forms = functionArgs.getJSONArray("forms");
			JSONArray addForms = new JSONArray();
			for (Object form : forms) {
				// Reusing `functionArgs` for the current entry means `checkUnsupportedProperties`,
				// and the property lookup it makes, receive this form's app and form link names.
				functionArgs = (JSONObject) form;
				boolean isAdd = functionArgs.optBoolean("isAdd", true);
				// `formPropObj` arrives as a JSON string, not a nested object, so it is parsed
				// here.
				JSONObject formPropObj = new JSONObject(functionArgs.getString("formPropObj"));
				String appLinkName = functionArgs.getString("appLinkName");
				String formLinkName = functionArgs.getString("formLinkName");
				JSONObject errorResponse = AIAssistantUtil.validatePropertiesAndDependencies(isAdd, formPropObj, FormProperty.PROPERTIES);
				if (errorResponse != null) {
					// Returning here drops every record already built for earlier forms, so a
					// batch either succeeds whole or fails.
					return ToolResponse.failure(AddFormsExecutor.class.getName(), errorResponse.toString());
				}
				JSONObject unsupportedProperties = checkUnsupportedProperties(isAdd, functionArgs, FormProperty.PROPERTIES);
				if (unsupportedProperties != null) {
					return ToolResponse.failure(AddFormsExecutor.class.getName(), unsupportedProperties.toString());
				}
				JSONObject addFormProperties = new JSONObject();
				if (isAdd) {
					addFormProperties.put("component_status", ComponentMetadataConstants.ComponentStatus.ADDED.toString());
					addFormProperties.put("action", "addForm");
				} else {
					addFormProperties.put("component_status", ComponentMetadataConstants.ComponentStatus.MODIFIED.toString());
					addFormProperties.put("action", "updateForm");
				}
				addFormProperties.put("appLinkName", appLinkName);
				addFormProperties.put("formLinkName", formLinkName);
				addFormProperties.put("formPropObj", formPropObj);
				addFormProperties.put("componentType", "form");
				// The display name is preferred, and the link name is used when the properties
				// carry no `display_name`.
				addFormProperties.put("componentName", formPropObj.has("display_name") ? formPropObj.getString("display_name") : formLinkName);
				addFormProperties.put("status", "success");
				addForms.put(addFormProperties);
			}
			return ToolResponse.success(AddFormsExecutor.class.getName(), addForms.toString());
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error in AddFormsExecutor execution", e);
			// The exception's hash code is passed in the numeric code position.
			return ToolResponse.error(AddFormsExecutor.class.getName(), e.hashCode(), e.getMessage(), null, null);
		}
	}

	/**
	 * Returns null for adds and for updates that don't touch tracking settings or change them only
	 * in allowed ways. Otherwise it returns a failure object naming the blocked operation.
	 */
	private JSONObject checkUnsupportedProperties(boolean isAdd, JSONObject functionArgs, HashMap<String, LLMProperty<?>> properties) throws Exception {
		JSONObject errorResponse = null;
		if (!isAdd) {
			JSONObject formPropObj = new JSONObject(functionArgs.getString("formPropObj"));
			if (formPropObj.has("allow_geolocation_tracking") || formPropObj.has("ipaddress_tracking")) {
				String unsupportedOperation = null;
				// The current properties are fetched only when the update mentions a tracking key,
				// so other updates skip this lookup.
				JSONObject oldFormProp = new com.zoho.creator.form.aiservice.tools.GetFormPropertiesTool().execute(functionArgs);
				// Geolocation is checked first. IP tracking is compared when the geolocation
				// check found no unsupported operation.
				if (oldFormProp.has("allow_geolocation_tracking") && formPropObj.has("allow_geolocation_tracking")) {
					// Only switching geolocation from on to off is blocked; switching it on
					// passes.
					if (oldFormProp.getBoolean("allow_geolocation_tracking") && (!formPropObj.getBoolean("allow_geolocation_tracking"))) {
						unsupportedOperation = "allow_geolocation_tracking";
					}
				}
				if (unsupportedOperation == null && oldFormProp.has("ipaddress_tracking") && formPropObj.has("ipaddress_tracking")) {
					JSONObject oldIP = oldFormProp.getJSONObject("ipaddress_tracking");
					JSONObject currentIP = formPropObj.getJSONObject("ipaddress_tracking");
					// Example: old {enable:true, encrypt:false}, new {encrypt:true}. The first
					// branch is skipped because the new value has no "enable", and the third
					// matches, giving "encryptipaddress_tracking".
					if (oldIP.getBoolean("enable") && currentIP.has("enable") && !currentIP.getBoolean("enable")) {
						unsupportedOperation = "ipaddress_tracking";
					} else if (oldIP.getBoolean("encrypt") && currentIP.has("encrypt") && !currentIP.getBoolean("encrypt")) {
						unsupportedOperation = "encryptipaddress_tracking";
					} else if (!oldIP.getBoolean("encrypt") && currentIP.has("encrypt") && currentIP.getBoolean("encrypt")) {
						unsupportedOperation = "encryptipaddress_tracking";
					}
				}
				if (unsupportedOperation != null) {
					errorResponse = new JSONObject();
					errorResponse.put("status", "failure");
					errorResponse.put("reason", "Unsupported Operation");
					errorResponse.put("operation", unsupportedOperation);
				}
			}
		}
		return errorResponse;
	}
}
