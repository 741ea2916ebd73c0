/*
 * Validates a batch of form field additions and updates. Only when every entry passes are they
 * returned as one payload for the form named by formLinkName. execute rejects an empty fields
 * array, then validateFields checks every entry, records errors with 1-based indexes instead of
 * stopping at the first one, and fails the whole batch if any error was found. Validation also
 * changes entries: a formula field with a description gets a generated expression in place of that
 * description. processFields then reuses those same objects, stamps each with ADDED or MODIFIED,
 * and wraps it with its link names. Both passes use normalizeIsAdd, so a component_status inside
 * the field properties overrides the isAdd flag.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.ai.assistant.util.AIAssistantUtil;
import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.form.aiservice.property.field.FormFieldProperty;
import com.zoho.llm_interface.bean.workflow.WorkflowConstants;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Tool for batch operations on fields in the application.
 * This tool can handle multiple field operations (add, modify fields & their properties) in a single call.
 */
public class AddOrUpdateFieldsTool extends JavaTool {

    private static final Logger LOGGER = Logger.getLogger(AddOrUpdateFieldsTool.class.getName());

    @Override
    public boolean validateArgs(JSONObject args) {
        return args != null &&
               args.has("formLinkName") &&
               !args.isNull("formLinkName") &&
               args.has("fields") &&
               !args.isNull("fields");
    }

    @Override
    public ToolResponse execute(JSONObject args) {
        try {
            String appLinkName = (String) getScopedVariables().get("app_link_name");
            String formLinkName = args.getString("formLinkName");
            // getJSONArray throws if fields is not an array, and the call then ends as an error
            // response.
            JSONArray fieldsArray = args.getJSONArray("fields");

            if (fieldsArray.length() == 0) {
                return ToolResponse.failure(AddOrUpdateFieldsTool.class.getName(),
                    "No fields provided. Please provide at least one field in the fields array.");
            }

            // Validate all fields
            JSONArray validationErrors = validateFields(appLinkName, formLinkName, fieldsArray);

            // All per-entry errors are returned together under "errors", so the caller sees every
            // bad entry at once.
            if (validationErrors.length() > 0) {
                JSONObject groupedValidationError = new JSONObject();
                groupedValidationError.put("message", "Validation failed for one or more fields");
                groupedValidationError.put("errors", validationErrors);
                return ToolResponse.failure(AddOrUpdateFieldsTool.class.getName(), groupedValidationError.toString());
            }

            // Process each field and create fieldsResponse
            JSONArray fields = processFields(fieldsArray);

            JSONObject fieldsResponse = new JSONObject();
            // The top-level status is always MODIFIED, whatever mix of added and modified fields
            // the batch holds. Each field's own status is set in processFields.
            fieldsResponse.put("component_status", ComponentMetadataConstants.ComponentStatus.MODIFIED.toString());
            fieldsResponse.put("action", "fields");
            fieldsResponse.put("formLinkName", formLinkName);
            fieldsResponse.put("fields", fields);
            fieldsResponse.put("componentType", "fields");

            return ToolResponse.success(AddOrUpdateFieldsTool.class.getName(), "success", fieldsResponse.toString());

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error in AddOrUpdateFieldsTool execution", e);
            return ToolResponse.error(AddOrUpdateFieldsTool.class.getName(), e.hashCode(), e.getMessage(), null, null);
        }
    }

    /**
     * Validates all fields and returns an array of validation errors.
     */
    private JSONArray validateFields(String appLinkName, String formLinkName, JSONArray fieldsArray) {
        JSONArray validationErrors = new JSONArray();

        // An entry that is not a JSON object makes getJSONObject throw. That escapes to execute's
        // catch block instead of being recorded as a validation error.
        for (int i = 0; i < fieldsArray.length(); i++) {
            JSONObject fieldObj = fieldsArray.getJSONObject(i);

            // Validate required parameters
            if (!fieldObj.has("isAdd") || fieldObj.isNull("isAdd")) {
                JSONObject validationError = new JSONObject();
                // Indexes are 1-based, so the first entry in the array is reported as index 1.
                validationError.put("index", i + 1);
                validationError.put("error", "Missing required parameter 'isAdd' in field at index " + (i + 1));
                validationErrors.put(validationError);
                // Each entry records at most one error, because the later checks are skipped once
                // one fails.
                continue;
            }

            if (!fieldObj.has("fieldPropObj") || fieldObj.isNull("fieldPropObj")) {
                JSONObject validationError = new JSONObject();
                validationError.put("index", i + 1);
                validationError.put("error", "Missing required parameter 'fieldPropObj' in field at index " + (i + 1));
                validationErrors.put(validationError);
                continue;
            }

            boolean isAdd = fieldObj.getBoolean("isAdd");
            JSONObject fieldPropObj = fieldObj.getJSONObject("fieldPropObj");
            // The normalized flag, not the raw isAdd, decides whether add or update rules apply
            // below.
            boolean normalizedIsAdd = normalizeIsAdd(isAdd, fieldPropObj);

            if (isSystemFieldOperation(fieldPropObj)) {
                JSONObject validationError = new JSONObject();
                validationError.put("index", i + 1);
                validationError.put("error", "Adding or modifying system fields is not supported. Use only user fields.");
                validationErrors.put(validationError);
                continue;
            }

            // Generation runs before property validation, so the validator sees the generated
            // expression and no longer sees formula_description. A generation failure skips
            // validation for that entry.
            String formulaError = generateFormulaExpressionIfNeeded(appLinkName, formLinkName, fieldPropObj);
            if (formulaError != null) {
                JSONObject validationError = new JSONObject();
                validationError.put("index", i + 1);
                validationError.put("error", "Formula generation failed for field " + (i + 1) + ": " + formulaError);
                validationErrors.put(validationError);
                continue;
            }

            // Validate fieldPropObj properties and dependencies
            JSONObject errorResponse = AIAssistantUtil.validatePropertiesAndDependencies(
                normalizedIsAdd, fieldPropObj, FormFieldProperty.PROPERTIES);
            if (errorResponse != null) {
                JSONObject validationError = new JSONObject();
                validationError.put("index", i + 1);
                validationError.put("error", "Validation failed for field " + (i + 1) + ": " + errorResponse.toString());
                validationErrors.put(validationError);
            }
        }

        return validationErrors;
    }

    /**
     * Processes all fields and converts them to the expected field JSON object format.
     */
    private JSONArray processFields(JSONArray fieldsArray) {
        JSONArray fields = new JSONArray();

        for (int i = 0; i < fieldsArray.length(); i++) {
            JSONObject fieldObj = fieldsArray.getJSONObject(i);
            boolean isAdd = fieldObj.getBoolean("isAdd");
            JSONObject fieldPropObj = fieldObj.getJSONObject("fieldPropObj");
            // This gives the same result as in validateFields, because formula generation changes
            // only expression and formula_description, not component_status.
            boolean normalizedIsAdd = normalizeIsAdd(isAdd, fieldPropObj);

            JSONObject field = new JSONObject();

            // Set component status
            if (normalizedIsAdd) {
                // The status is written into fieldPropObj itself, overwriting any status the
                // caller sent.
                fieldPropObj.put("component_status", ComponentMetadataConstants.ComponentStatus.ADDED.toString());
            } else {
                fieldPropObj.put("component_status", ComponentMetadataConstants.ComponentStatus.MODIFIED.toString());
            }

            // getString throws if link_name is missing, and the whole call then becomes an error
            // response.
            field.put("fieldLinkName", fieldPropObj.getString("link_name"));

            // Only subform fields carry this key, so other fields get no subformFieldLinkName.
            if (fieldPropObj.has("subform_field_link_name")) {
                field.put("subformFieldLinkName", fieldPropObj.getString("subform_field_link_name"));
            }

            field.put("fieldPropObj", fieldPropObj);
            // The normalized flag is reported, so callers see the corrected value. For example,
            // isAdd=false with status ADDED is reported as true.
            field.put("isAdd", normalizedIsAdd);
            fields.put(field);
        }

        return fields;
    }

    /**
     * A component_status of ADDED forces true and MODIFIED forces false. If the status is absent
     * or holds any other value, the isAdd flag is kept. For example, isAdd=true with status
     * MODIFIED gives false.
     */
    private boolean normalizeIsAdd(boolean isAdd, JSONObject fieldPropObj) {
        String incomingStatus = fieldPropObj.optString("component_status", null);
        if (incomingStatus == null) {
            return isAdd;
        }

        String addedStatus = ComponentMetadataConstants.ComponentStatus.ADDED.toString();
        String modifiedStatus = ComponentMetadataConstants.ComponentStatus.MODIFIED.toString();
        if (addedStatus.equals(incomingStatus) && !isAdd) {
            return true;
        }
        if (modifiedStatus.equals(incomingStatus) && isAdd) {
            return false;
        }

        return isAdd;
    }

    /**
     * A position whose sequence_number is zero or negative is treated as a system field. Without a
     * position object or a sequence_number (the default is 1), the field counts as a user field.
     */
    private boolean isSystemFieldOperation(JSONObject fieldPropObj) {
        JSONObject positionObj = fieldPropObj.optJSONObject("position");
        if (positionObj == null) {
            return false;
        }

        int sequenceNumber = positionObj.optInt("sequence_number", 1);
        return sequenceNumber <= 0;
    }

    /**
     * Returns null when there is nothing to generate or when generation succeeds, and returns the
     * generator's error message when it fails. Only SCRIPT-type fields with a non-blank
     * formula_description are sent to the generator.
     */
    private String generateFormulaExpressionIfNeeded(String appLinkName, String formLinkName, JSONObject fieldPropObj) {
        String componentType = fieldPropObj.optString("component_type", "");
        if (!FieldEnums.FieldUISpecificComponentType.SCRIPT.getName().equals(componentType)) {
            return null;
        }

        // Trimming means a whitespace-only description is treated as absent and skips generation.
        String formulaDescription = fieldPropObj.optString("formula_description", "").trim();
        if (formulaDescription.isEmpty()) {
            return null;
        }

        JSONObject wfMeta = new JSONObject();
        wfMeta.put("app_link_name", appLinkName);
        wfMeta.put("form_link_name", formLinkName);
        wfMeta.put("workflow_type", WorkflowConstants.WorkflowType.FORM_WORKFLOW.getIntValue());
        wfMeta.put("record_event", WorkflowConstants.RecordEventType.CREATED_OR_EDITED.getIntValue());
        wfMeta.put("sub_event_type", WorkflowConstants.WorkflowSubEventType.LOAD.getIntValue());
        // The field's own link_name is required here. getString throws without it, and that
        // exception reaches execute's catch block.
        wfMeta.put("formcomp_link_name", fieldPropObj.getString("link_name"));
        wfMeta.put("subformcomp_link_name", "");
        wfMeta.put("mode", 8);
        wfMeta.put("actionDescription", formulaDescription);

        JSONObject delugeCodeGenResp = AIAssistantUtil.generateAndProcessDelugeScript(wfMeta);
        if (!delugeCodeGenResp.getBoolean("script_generation_status")) {
            return delugeCodeGenResp.getString("script_generation_err_msg");
        }

        // On success the expression replaces the description, which is removed from the properties
        // that are passed on. On failure fieldPropObj is left unchanged.
        fieldPropObj.put("expression", delugeCodeGenResp.getString("script_content"));
        fieldPropObj.remove("formula_description");
        return null;
    }
}
