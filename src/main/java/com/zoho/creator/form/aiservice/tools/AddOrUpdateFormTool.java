/*
 * Validates and packages a request to add or update a form in an application, returning a JSON
 * result instead of applying the change itself. execute reads the arguments and runs three checks
 * in order: required properties, property dependencies, and then, for updates only, changes that
 * are not allowed. The first check that returns a non-null object ends the call, and that object
 * is returned unchanged. Otherwise the result carries the action, component status, names and the
 * given property object, with status "success".
 */
package com.zoho.creator.form.aiservice.tools;

import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.form.aiservice.property.FormProperty;
import com.zoho.llm_interface.agent.LLMProperty;
import com.zoho.llm_interface.agent.Tool;
import com.zoho.llm_interface.agent.ToolParameter;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class AddOrUpdateFormTool extends Tool {
  public AddOrUpdateFormTool() {
    // Registers the tool name, description and four required parameters; formPropObj is described
    // through the FormProperty class.
    super(
        "AddOrUpdateForm",
        "Add or Update a form to an application",
        List.of(
            new ToolParameter(
                "isAdd",
                "true if adding a new form, false if updating an existing form",
                "boolean",
                true),
            new ToolParameter(
                "appLinkName", "the application link name", "string", true),
            new ToolParameter(
                "formLinkName", "the form link name", "string", true),
            new ToolParameter(
                "formPropObj",
                "key value json object holding form properties",
                "object",
                true,
                FormProperty.class)));

  }

  @Override
  public JSONObject execute(JSONObject functionArgs) throws Exception {
    // A missing or non-boolean isAdd counts as an add, whereas a missing formPropObj, appLinkName
    // or formLinkName makes the getters throw.
    boolean isAdd = functionArgs.optBoolean("isAdd", true);
    JSONObject formPropObj = functionArgs.getJSONObject("formPropObj");
    String appLinkName = functionArgs.getString("appLinkName");
    String formLinkName = functionArgs.getString("formLinkName");
    JSONObject errorResponse =  validateRequiredProperties(isAdd, formPropObj, FormProperty.PROPERTIES);
    if(errorResponse != null) {
      return errorResponse;
    }
    JSONObject missingDependencies = checkMissingDependencies(formPropObj, FormProperty.PROPERTIES);
    if (missingDependencies != null) {
      return missingDependencies;
    }
    // The whole argument object is passed because the update check hands it to
    // GetFormPropertiesTool to read the form's current properties.
    JSONObject unsupportedProperties = checkUnsupportedProperties(isAdd, functionArgs, FormProperty.PROPERTIES);
    if(unsupportedProperties != null) {
      return unsupportedProperties;
    }
    JSONObject addFormProperties = new JSONObject();
    // For example, isAdd false yields component_status MODIFIED and action "updateForm".
    if (isAdd) {
      addFormProperties.put("component_status",
          ComponentMetadataConstants.ComponentStatus.ADDED.toString());
      addFormProperties.put("action", "addForm");
    } else {
      addFormProperties.put("component_status",
          ComponentMetadataConstants.ComponentStatus.MODIFIED.toString());
      addFormProperties.put("action", "updateForm");
    }
    addFormProperties.put("appLinkName", appLinkName);
    addFormProperties.put("formLinkName", formLinkName);
    addFormProperties.put("formPropObj", formPropObj);
    addFormProperties.put("componentType","form");
    // With no display_name and formLinkName "orders", componentName becomes "orders".
    addFormProperties.put("componentName", formPropObj.has("display_name")?formPropObj.getString("display_name"):formLinkName);
    addFormProperties.put("status","success");
    return addFormProperties;
  }

  // On update, turning off geolocation or IP address tracking, or changing IP encryption, is rejected
  private JSONObject checkUnsupportedProperties(boolean isAdd,
      JSONObject functionArgs, HashMap<String, LLMProperty<?>> properties)
      throws Exception {
    JSONObject errorResponse = null;
    // Adds are never checked, and the stored properties are fetched only when the request touches
    // one of the two tracking keys.
    if (!isAdd) {
      JSONObject formPropObj = functionArgs.getJSONObject("formPropObj");
      if (formPropObj.has("allow_geolocation_tracking")
          || formPropObj.has("ipaddress_tracking")) {
        String unsupportedOperation = null;
        JSONObject oldFormProp = new GetFormPropertiesTool().execute(functionArgs);
        // Only a change from true to false is flagged; turning tracking on passes.
        if (oldFormProp.has("allow_geolocation_tracking")
            && formPropObj.has("allow_geolocation_tracking")) {
          if (oldFormProp.getBoolean("allow_geolocation_tracking")
              && !formPropObj.getBoolean("allow_geolocation_tracking")) {
            unsupportedOperation = "allow_geolocation_tracking";
          }
        }
        // At most one operation is reported, so the IP check is skipped once geolocation has been
        // flagged.
        if (unsupportedOperation == null
            && oldFormProp.has("ipaddress_tracking") && formPropObj.has("ipaddress_tracking")) {
          JSONObject oldIP = oldFormProp.getJSONObject("ipaddress_tracking");
          JSONObject currentIP = formPropObj.getJSONObject("ipaddress_tracking");
          // Disabling is tested before encryption, and any flip of encrypt in either direction
          // reports "encryptipaddress_tracking"; for example, old encrypt false and new encrypt
          // true is rejected. The old object must hold both enable and encrypt, or getBoolean
          // throws.
          if (oldIP.getBoolean("enable") && currentIP.has("enable")
              && !currentIP.getBoolean("enable")) {
            unsupportedOperation = "ipaddress_tracking";
          } else if (oldIP.getBoolean("encrypt") && currentIP.has("encrypt")
              && !currentIP.getBoolean("encrypt")) {
            unsupportedOperation = "encryptipaddress_tracking";
          } else if (!oldIP.getBoolean("encrypt") && currentIP.has("encrypt")
              && currentIP.getBoolean("encrypt")) {
            unsupportedOperation = "encryptipaddress_tracking";
          }
        }

        // The error uses status "failure" so callers can tell it apart from the success result
        // built in execute.
        if(unsupportedOperation != null) {
          errorResponse = new JSONObject();
          errorResponse.put("status", "failure");
          errorResponse.put("reason","Unsupported Operation");
          errorResponse.put("operation",unsupportedOperation);
        }
      }
    }
    return errorResponse;
  }

}
