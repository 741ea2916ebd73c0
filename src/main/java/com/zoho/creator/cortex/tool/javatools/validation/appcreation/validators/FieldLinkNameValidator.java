/*
 * Shortens a field's field_link_name to 250 characters in place and adds a warning carrying the
 * original name, the form name, the limit and the result. Fields without the key, or with names of
 * 250 characters or fewer, are untouched. No corrected data is set, so the edit lives only in the
 * field object.
 */
package com.zoho.creator.cortex.tool.javatools.validation.appcreation.validators;

import com.zoho.creator.cortex.tool.javatools.validation.appcreation.ValidationMessages;
import com.zoho.creator.cortex.tool.javatools.validation.core.FieldValidator;
import com.zoho.creator.cortex.tool.javatools.validation.core.ValidationContext;
import com.zoho.creator.cortex.tool.javatools.validation.core.ValidationResult;

import org.json.JSONObject;

/**
 * Validates field_link_name length constraints.
 * 
 * Rules:
 * - Maximum 250 characters
 * 
 * If exceeded:
 * - Truncate to 250 characters
 * - Add WARNING
 */
public class FieldLinkNameValidator implements FieldValidator {
    
    private static final int MAX_LENGTH = 250;
    
    @Override
    public void validate(JSONObject field, JSONObject form, ValidationContext context, ValidationResult result) {
        
        if (!field.has("field_link_name")) {
            return;
        }
        
        String linkName = field.getString("field_link_name");
        String formLinkName = form.optString("form_link_name", "unknown");
        
        // Example: a 251-character link name loses its last character, and one of exactly 250
        // characters passes.
        if (linkName.length() > MAX_LENGTH) {
            String truncatedName = linkName.substring(0, MAX_LENGTH);
            // Only this field's own key is rewritten; references to the old name elsewhere in the
            // request are not updated by this validator.
            field.put("field_link_name", truncatedName);
            
            result.addWarning(
                ValidationMessages.Warnings.FIELD_LINK_NAME_TRUNCATED(linkName, formLinkName, MAX_LENGTH, truncatedName)
            );
        }
    }
    
    @Override
    public String getValidatorName() {
        return "FieldLinkNameValidator";
    }
}
