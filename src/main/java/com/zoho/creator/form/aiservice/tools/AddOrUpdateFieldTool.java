/*
 * Checks a request to add or update a field against FormFieldProperty.PROPERTIES and, if it
 * passes, returns a JSON description of the change rather than applying it. The required-property
 * check runs first and the dependency check second; the first one to return a non-null object has
 * that object returned unchanged. On success the response carries the action, the app, form and
 * field link names, the updated property object and a display label.
 */
package com.zoho.creator.form.aiservice.tools;

import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.form.aiservice.property.field.FormFieldProperty;
import com.zoho.llm_interface.agent.Tool;
import com.zoho.llm_interface.agent.ToolParameter;

import java.util.List;

import org.json.JSONObject;

public class AddOrUpdateFieldTool extends Tool{

  public AddOrUpdateFieldTool() {
    super(
        "addOrUpdateField",
        "Add or update a field to a form in an application.",
        List.of(
            new ToolParameter(
                "isAdd",
                "true if adding a new field, false if updating an existing field",
                "boolean",
                true),
            new ToolParameter("appLinkName",
                "the application link name", "string", true),
            new ToolParameter(
                "formLinkName", "the form link name", "string", true),
            new ToolParameter(
                "fieldPropObj",
                "key value json object holding field properties",
                "object",
                true,
                FormFieldProperty.class)));

  }

  @Override
  public JSONObject execute(JSONObject functionArgs) throws Exception {
    // getBoolean throws when isAdd is missing, unlike AddOrUpdateFormTool, which defaults it to
    // true.
    boolean isAdd = functionArgs.getBoolean("isAdd");
    String appLinkName = functionArgs.getString("appLinkName");
    String formLinkName = functionArgs.getString("formLinkName");
    JSONObject fieldPropObj = functionArgs.getJSONObject("fieldPropObj");
    JSONObject errorResponse = validateRequiredProperties(isAdd, fieldPropObj, FormFieldProperty.PROPERTIES);
    if(errorResponse != null) {
      return errorResponse;
    }
    JSONObject missingDependencies = checkMissingDependencies(fieldPropObj, FormFieldProperty.PROPERTIES);
    if (missingDependencies != null) {
      return missingDependencies;
    }
    JSONObject addFieldProperties = new JSONObject();
    // The top-level status is MODIFIED for both add and update; only the status written into
    // fieldPropObj differs, ADDED or MODIFIED.
    addFieldProperties.put("component_status",
        ComponentMetadataConstants.ComponentStatus.MODIFIED.toString());
    if (isAdd) {
      fieldPropObj.put("component_status",
          ComponentMetadataConstants.ComponentStatus.ADDED.toString());
      addFieldProperties.put("action", "add_fields");
    } else {
      fieldPropObj.put("component_status",
          ComponentMetadataConstants.ComponentStatus.MODIFIED.toString());
      addFieldProperties.put("action", "update_fields");
    }
    addFieldProperties.put("appLinkName", appLinkName);
    addFieldProperties.put("formLinkName", formLinkName);
    // getString throws if fieldPropObj has no link_name, so a request without one ends in an
    // exception here.
    addFieldProperties.put("fieldLinkName",
        fieldPropObj.getString("link_name"));
    addFieldProperties.put("fieldPropObj", fieldPropObj);
    addFieldProperties.put("componentType","field");
    // Label example: {"link_name":"age"} gives componentName "age", while adding
    // "display_name":"Age" gives "Age".
    addFieldProperties.put("componentName", fieldPropObj.has("display_name")?fieldPropObj.getString("display_name"):fieldPropObj.getString("link_name"));
    addFieldProperties.put("status","success");
    return addFieldProperties;
  }
}
