package com.zoho.creator.cortex.tool.javatools.validation.appcreation.validators;

import com.zoho.creator.cortex.tool.javatools.validation.appcreation.ValidationMessages;
import com.zoho.creator.cortex.tool.javatools.validation.core.FormValidator;
import com.zoho.creator.cortex.tool.javatools.validation.core.ValidationContext;
import com.zoho.creator.cortex.tool.javatools.validation.core.ValidationResult;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Validates field count limits.
 * 
 * Rules:
 * - Maximum 60 FIELDS per form
 * 
 * Logic:
 * - ADD_FIELD: total fields = existing fields + request fields
 * - Other operations: total fields = request fields
 * - If > 60: Add validation ERROR (no warning, user must fix)
 * 
 * Skipped for UPDATE_FIELD.
 */
public class FieldCountValidator implements FormValidator {
    
    /**
     * The limit is inclusive: exactly 60 fields passes and 61 is an error.
     */
    private static final int MAX_FIELDS = 60;
    
    @Override
    public void validate(JSONObject form, ValidationContext context, ValidationResult result) {
        
        // Skip for update_field - fields are already counted
        if (context.getMode() == ValidationContext.OperationMode.UPDATE_FIELD) {
            return;
        }
        
        // A form with no fields key is not checked at all, even in ADD_FIELD mode.
        if (!form.has("fields")) {
            return;
        }
        
        JSONArray fields = form.getJSONArray("fields");
        // Every entry in the array counts, whatever its type or content.
        int newFieldCount = fields.length();
        int totalFields = newFieldCount;
        
        // For ADD_FIELD: count existing fields + new fields
        if (context.getMode() == ValidationContext.OperationMode.ADD_FIELD) {
            // Example: 55 existing fields plus 6 new ones gives 61, which exceeds the limit. In
            // other modes only the 6 would count.
            int existingFieldCount = getExistingFieldCount(form, context);
            totalFields = existingFieldCount + newFieldCount;
        }
        
        // Only an error is added and nothing is trimmed, so the request is left unchanged.
        if (totalFields > MAX_FIELDS) {
            String formLinkName = form.optString("form_link_name", "unknown");
            result.addError(
                ValidationMessages.Errors.TOO_MANY_FIELDS(formLinkName, totalFields, MAX_FIELDS)
            );
        }
    }
    
    /**
     * Get count of existing fields in a form from the existing schema.
     * 
     * @param form Form to check
     * @param context Validation context
     * @return Number of existing fields
     */
    private int getExistingFieldCount(JSONObject form, ValidationContext context) {
        
        // Each zero return means the new fields are counted on their own, so a form unknown to the
        // existing schema is treated as empty.
        if (!context.hasExistingSchema()) {
            return 0;
        }
        
        String formLinkName = form.optString("form_link_name");
        if (formLinkName == null || formLinkName.isEmpty()) {
            return 0;
        }
        
        JSONObject existingSchema = context.getExistingSchema();
        if (!existingSchema.has("forms")) {
            return 0;
        }
        
        JSONArray existingForms = existingSchema.getJSONArray("forms");
        
        // The first existing form with a matching link name decides the count; later duplicates
        // are never looked at.
        for (int i = 0; i < existingForms.length(); i++) {
            JSONObject existingForm = existingForms.getJSONObject(i);
            if (formLinkName.equals(existingForm.optString("form_link_name"))) {
                if (existingForm.has("fields")) {
                    return existingForm.getJSONArray("fields").length();
                }
                return 0;
            }
        }
        
        return 0;
    }
    
    @Override
    public String getValidatorName() {
        return "FieldCountValidator";
    }
}
