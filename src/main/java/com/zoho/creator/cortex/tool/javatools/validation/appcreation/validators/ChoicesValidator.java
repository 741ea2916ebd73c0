/*
 * Adds an error for any field whose "values" key is absent or holds an empty array, and never
 * edits the field. It does not check field_type itself, so every field it is run on is held to
 * this rule; field_type is read only for the message.
 */
package com.zoho.creator.cortex.tool.javatools.validation.appcreation.validators;

import com.zoho.creator.cortex.tool.javatools.validation.appcreation.ValidationMessages;
import com.zoho.creator.cortex.tool.javatools.validation.core.FieldValidator;
import com.zoho.creator.cortex.tool.javatools.validation.core.ValidationContext;
import com.zoho.creator.cortex.tool.javatools.validation.core.ValidationResult;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Validates field choices requirements.
 * 
 * Rules:
 * - choice fields must have a non-empty "values" array
 * 
 * If missing:
 * - Add ERROR
 */
public class ChoicesValidator implements FieldValidator {
    
    @Override
    public void validate(JSONObject field, JSONObject form, ValidationContext context, ValidationResult result) {
        
        String fieldType = field.optString("field_type");
        String fieldLinkName = field.optString("field_link_name", "unknown");
        String formLinkName = form.optString("form_link_name", "unknown");
        
        // Check if field has choices
        boolean needsChoices = field.has("values");
        
        // A missing key and an empty array both produce the same MISSING_CHOICES error, so the
        // message alone cannot tell the two cases apart.
        if (!needsChoices) {
            result.addError(
                ValidationMessages.Errors.MISSING_CHOICES(fieldLinkName, formLinkName, fieldType)
            );
            return;
        }
        
        // Validate values array is not empty
        JSONArray values = field.getJSONArray("values");
        // A "values" key holding [] still fails, the same as having no key at all.
        if (values.length() == 0) {
            result.addError(
                ValidationMessages.Errors.MISSING_CHOICES(fieldLinkName, formLinkName, fieldType)
            );
        }
    }
    
    @Override
    public String getValidatorName() {
        return "ChoicesValidator";
    }
}
