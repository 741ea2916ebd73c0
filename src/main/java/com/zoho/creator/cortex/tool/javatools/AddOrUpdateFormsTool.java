/*
 * Validates a batch of form definitions and, only if every one passes, stamps each with an added
 * or modified component status and returns them together in one envelope. execute rejects an empty
 * array. validateForms then walks every entry and gathers one error per failing form, tagged with
 * its 1-based position, so the caller sees all failures at once. For updates that touch
 * geolocation or IP address tracking, checkUnsupportedProperties loads the form's stored
 * properties through FormService and refuses certain changes. processForms runs only after
 * validation and mutates each formPropObj in place.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.ai.assistant.util.AIAssistantUtil;
import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.form.aiservice.FormService;
import com.zoho.creator.form.aiservice.property.FormProperty;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddOrUpdateFormsTool extends JavaTool{
	
	private static final Logger LOGGER = Logger.getLogger(AddOrUpdateFormsTool.class.getName());
	
	/**
	 * Only requires a non-null forms key. An empty array passes here and is rejected in execute; a
	 * non-array value makes getJSONArray throw into the error path.
	 */
	public boolean validateArgs(JSONObject args) {
		return args != null &&
               args.has("forms") &&
               !args.isNull("forms");
	}
	
	@Override
	public ToolResponse execute(JSONObject args) {

	    try {

	        String appLinkName = (String) getScopedVariables().get("app_link_name");

	        JSONArray formsArray = args.getJSONArray("forms");
	        if (formsArray.length() == 0) {
	            return ToolResponse.failure(AddOrUpdateFormsTool.class.getName(), "No forms provided. Please provide at least one form in the forms array.");
	        }

	        // The whole batch is validated before any form is processed, so one bad form blocks
	        // all of them. For example, with three forms where only the second fails, the result
	        // is a single failure listing index 2, and nothing is returned for forms 1 and 3.
	        JSONArray validationErrors = validateForms(appLinkName, formsArray);

	        if (validationErrors.length() > 0) {
	            JSONObject groupedValidationError = new JSONObject();
	            groupedValidationError.put("message", "Validation failed for one or more forms");
	            groupedValidationError.put("errors", validationErrors);

	            return ToolResponse.failure(AddOrUpdateFormsTool.class.getName(), groupedValidationError.toString());
	        }

	        // Reaching this point means every entry had isAdd and formPropObj and passed both
	        // checks; processForms relies on that when it reads them with throwing getters.
	        JSONArray forms = processForms(formsArray);

	        JSONObject formsResponse = new JSONObject();
	        formsResponse.put("action", "forms");
	        formsResponse.put("forms", forms);
	        formsResponse.put("componentType", "forms");

	        return ToolResponse.success(
	            AddOrUpdateFormsTool.class.getName(),
	            "success",
	            formsResponse.toString()
	        );

	    } catch (Exception e) {
	        LOGGER.log(Level.SEVERE, "Error in AddOrUpdateFormsTool execution", e);
	        return ToolResponse.error(
	            AddOrUpdateFormsTool.class.getName(),
	            e.hashCode(),
	            e.getMessage(),
	            null,
	            null
	        );
	    }
	}
	
	/**
	 * Builds an array of {index, error} objects. Checks run in order: isAdd present, formPropObj
	 * present, shared property validation, then the unsupported-operation check. Each failing
	 * check ends with continue, so a form contributes at most one entry and later checks never run
	 * for it.
	 */
	private JSONArray validateForms(String appLinkName, JSONArray formsArray) {

	    JSONArray validationErrors = new JSONArray();

	    for (int i = 0; i < formsArray.length(); i++) {

	        JSONObject formObj = formsArray.getJSONObject(i);

	        if (!formObj.has("isAdd") ||
	            formObj.isNull("isAdd")) {

	            JSONObject validationError = new JSONObject();
	            // Indexes are reported 1-based, so the first array element is index 1.
	            validationError.put("index", i + 1);
	            validationError.put("error", "Missing required parameter 'isAdd' in form at index " + (i + 1));

	            validationErrors.put(validationError);
	            continue;
	        }

	        if (!formObj.has("formPropObj") ||
	            formObj.isNull("formPropObj")) {

	            JSONObject validationError = new JSONObject();
	            validationError.put("index", i + 1);
	            validationError.put("error", "Missing required parameter 'formPropObj' in form at index " + (i + 1));

	            validationErrors.put(validationError);
	            continue;
	        }

	        // getBoolean accepts booleans and the strings "true" or "false". Any other value
	        // throws, and that exception escapes to execute's catch rather than becoming a
	        // per-form error.
	        boolean isAdd = formObj.getBoolean("isAdd");
	        JSONObject formPropObj = formObj.getJSONObject("formPropObj");

	        JSONObject errorResponse = AIAssistantUtil.validatePropertiesAndDependencies(
	                isAdd,
	                formPropObj,
	                FormProperty.PROPERTIES
	        );

	        if (errorResponse != null) {

	            JSONObject validationError = new JSONObject();
	            validationError.put("index", i + 1);
	            validationError.put("error",
	                    "Validation failed for form " +
	                    (i + 1) + ": " +
	                    errorResponse.toString());

	            validationErrors.put(validationError);
	            continue;
	        }

	        JSONObject unsupportedError =
	                checkUnsupportedProperties(
	                        appLinkName,
	                        isAdd,
	                        formPropObj
	                );

	        if (unsupportedError != null) {

	            JSONObject validationError = new JSONObject();
	            validationError.put("index", i + 1);
	            validationError.put("error","Validation failed for form " +(i + 1) + ": " +unsupportedError.toString());

	            validationErrors.put(validationError);
	        }
	    }

	    return validationErrors;
	}

	/**
	 * Returns null with no remote lookup when the form is new, or when the update mentions neither
	 * geolocation nor IP address tracking. Otherwise it compares the requested values with the
	 * stored ones. It returns a {reason, operation} object naming the first refused change, or a
	 * {reason} object if the lookup itself fails.
	 */
	private JSONObject checkUnsupportedProperties(String appLinkName, boolean isAdd, JSONObject formPropObj) {

	    if (!isAdd &&
	        (formPropObj.has("allow_geolocation_tracking") ||
	         formPropObj.has("ipaddress_tracking"))) {

	        try {

	            String formLinkName =
	                    formPropObj.getString("link_name");

	            // The stored properties are fetched with the scopeId from scoped variables and the
	            // form's link_name. A missing link_name or a failing lookup lands in the catch
	            // below.
	            JSONObject oldFormProp =
	                    new FormService(
	                            (Long) getScopedVariables().get("scopeId")
	                    ).getAllProperties(appLinkName, formLinkName);

	            String unsupportedOperation = null;

	            // Turning geolocation tracking from true to false is refused; turning it on, or
	            // resending the same value, passes.
	            if (oldFormProp.has("allow_geolocation_tracking") &&
	                formPropObj.has("allow_geolocation_tracking") &&
	                oldFormProp.getBoolean("allow_geolocation_tracking") &&
	                !formPropObj.getBoolean("allow_geolocation_tracking")) {

	                unsupportedOperation = "allow_geolocation_tracking";
	            }

	            // IP tracking is examined only when geolocation raised nothing, so at most one
	            // operation is reported per form.
	            if (unsupportedOperation == null &&
	                oldFormProp.has("ipaddress_tracking") &&
	                formPropObj.has("ipaddress_tracking")) {

	                JSONObject oldIP =
	                        oldFormProp.optJSONObject("ipaddress_tracking");

	                JSONObject currentIP =
	                        formPropObj.optJSONObject("ipaddress_tracking");

	                // Both sides must be JSON objects; a non-object ipaddress_tracking makes
	                // optJSONObject return null, and the check is skipped.
	                if (oldIP != null &&
	                    currentIP != null) {

	                    // Three changes are refused, tested in this order: enable going from true
	                    // to false, encrypt going from true to false, and encrypt going from false
	                    // or absent to true. Example: stored {enable:true, encrypt:false} with
	                    // requested {encrypt:true} skips the first rule because enable is not
	                    // sent. It skips the second because stored encrypt is false, and matches
	                    // the third, giving encryptipaddress_tracking.
	                    if (oldIP.optBoolean("enable") &&
	                        currentIP.has("enable") &&
	                        !currentIP.optBoolean("enable")) {

	                        unsupportedOperation = "ipaddress_tracking";
	                    }

	                    else if (oldIP.optBoolean("encrypt") &&
	                        currentIP.has("encrypt") &&
	                        !currentIP.optBoolean("encrypt")) {

	                        unsupportedOperation = "encryptipaddress_tracking";
	                    }

	                    else if (!oldIP.optBoolean("encrypt") &&
	                        currentIP.has("encrypt") &&
	                        currentIP.optBoolean("encrypt")) {

	                        unsupportedOperation = "encryptipaddress_tracking";
	                    }
	                }
	            }

	            if (unsupportedOperation == null) {
	                return null;
	            }

	            JSONObject errorResponse = new JSONObject();
	            errorResponse.put("reason", "Unsupported Operation");
	            errorResponse.put("operation",unsupportedOperation);

	            return errorResponse;

	        } catch (Exception e) {

	            // A lookup failure is reported as a validation error for this form instead of
	            // aborting the batch, so execute still returns the grouped failure.
	            JSONObject errorResponse = new JSONObject();
	            errorResponse.put("reason",
	                    "Failed to validate unsupported operations: " +
	                            e.getMessage());

	            return errorResponse;
	        }
	    }

	    return null;
	}

	/**
	 * Assumes validateForms found no errors. It adds component_status to each incoming formPropObj
	 * in place, then wraps it with formLinkName and the same status, keeping input order.
	 */
	private JSONArray processForms(JSONArray formsArray) {

	    JSONArray forms = new JSONArray();

	    for (int i = 0; i < formsArray.length(); i++) {

	        JSONObject formObj = formsArray.getJSONObject(i);

	        boolean isAdd = formObj.getBoolean("isAdd");

	        JSONObject formPropObj =
	                formObj.getJSONObject("formPropObj");

	        String formLinkName =
	                formPropObj.getString("link_name");

	        JSONObject form = new JSONObject();

	        if (isAdd) {

	            formPropObj.put(
	                    "component_status",
	                    ComponentMetadataConstants.ComponentStatus.ADDED.toString()
	            );

	        }
	        else {

	            formPropObj.put(
	                    "component_status",
	                    ComponentMetadataConstants.ComponentStatus.MODIFIED.toString()
	            );
	        }

	        form.put("formLinkName", formLinkName);
	        form.put("formPropObj", formPropObj);
	        // The status is copied onto the wrapper as well as kept inside formPropObj.
	        form.put(
	                "component_status",
	                formPropObj.getString("component_status")
	        );

	        forms.put(form);
	    }

	    return forms;
	}
	
}
