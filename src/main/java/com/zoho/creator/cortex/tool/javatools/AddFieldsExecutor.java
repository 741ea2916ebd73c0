/*
 * Turns a batch of field add or update requests into a JSON array of change records. Each element
 * of the fields array carries its own app, form, add flag and field properties as JSON text. The
 * properties are validated, with the add flag choosing which checks apply, and then wrapped with
 * an action, status and display name. The array of records is the success payload.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.ai.assistant.util.AIAssistantUtil;
import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.form.aiservice.property.field.FormFieldProperty;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddFieldsExecutor extends JavaTool {
	private static final Logger LOGGER = Logger.getLogger(AddFieldsExecutor.class.getName());

	@Override
	public boolean validateArgs(JSONObject functionArgs) {
		return functionArgs != null && functionArgs.has("fields") && !functionArgs.isNull("fields");
	}

	@Override
	public ToolResponse execute(JSONObject functionArgs) {
		try {
			JSONArray fields = functionArgs.getJSONArray("fields");
			JSONArray addFields = new JSONArray();
			for (Object field : fields) {
				// functionArgs is reused to hold the current element. Each element must be a
				// JSONObject, otherwise the cast throws and the whole call returns an error.
				functionArgs = (JSONObject) field;
				// isAdd is required on every element, because getBoolean throws when it is
				// missing; AddFormsExecutor defaults the same flag instead.
				boolean isAdd = functionArgs.getBoolean("isAdd");
				String appLinkName = functionArgs.getString("appLinkName");
				String formLinkName = functionArgs.getString("formLinkName");
				JSONObject fieldPropObj = new JSONObject(functionArgs.getString("fieldPropObj"));
				JSONObject errorResponse = AIAssistantUtil.validatePropertiesAndDependencies(isAdd, fieldPropObj, FormFieldProperty.PROPERTIES);
				// The first invalid element aborts the whole batch with a failure, and the records
				// already built for earlier elements are discarded.
				if (errorResponse != null) {
					return ToolResponse.failure(AddFieldsExecutor.class.getName(), errorResponse.toString());
				}
				JSONObject addFieldProperties = new JSONObject();
				// The outer record is always MODIFIED; only the status inside fieldPropObj
				// distinguishes an added field from an updated one.
				addFieldProperties.put("component_status", ComponentMetadataConstants.ComponentStatus.MODIFIED.toString());
				if (isAdd) {
					fieldPropObj.put("component_status", ComponentMetadataConstants.ComponentStatus.ADDED.toString());
					addFieldProperties.put("action", "add_fields");
				} else {
					fieldPropObj.put("component_status", ComponentMetadataConstants.ComponentStatus.MODIFIED.toString());
					addFieldProperties.put("action", "update_fields");
				}
				addFieldProperties.put("appLinkName", appLinkName);
				addFieldProperties.put("formLinkName", formLinkName);
				addFieldProperties.put("fieldLinkName", fieldPropObj.getString("link_name"));
				addFieldProperties.put("fieldPropObj", fieldPropObj);
				addFieldProperties.put("componentType", "field");
				addFieldProperties.put("componentName", fieldPropObj.has("display_name") ? fieldPropObj.getString("display_name") : fieldPropObj.getString("link_name"));
				addFieldProperties.put("status", "success");
				addFields.put(addFieldProperties);
			}
			return ToolResponse.success(AddFieldsExecutor.class.getName(), addFields.toString());
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error in AddFieldsExecutor execution", e);
			return ToolResponse.error(AddFieldsExecutor.class.getName(), e.hashCode(), e.getMessage(), null, null);
		}
	}
}
