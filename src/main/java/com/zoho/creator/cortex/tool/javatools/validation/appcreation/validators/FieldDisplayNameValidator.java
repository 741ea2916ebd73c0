/*
 * Shortens a field's field_display_name to 250 characters in place and adds a warning carrying the
 * original text, the form name, the limit and the shortened text. Fields without the key are
 * skipped, and names of 250 characters or fewer stay as they are. Nothing is passed to
 * setCorrectedData, so the change shows up only through the mutated field object.
 */
package com.zoho.creator.cortex.tool.javatools.validation.appcreation.validators;

import com.zoho.creator.cortex.tool.javatools.validation.appcreation.ValidationMessages;
import com.zoho.creator.cortex.tool.javatools.validation.core.FieldValidator;
import com.zoho.creator.cortex.tool.javatools.validation.core.ValidationContext;
import com.zoho.creator.cortex.tool.javatools.validation.core.ValidationResult;

import org.json.JSONObject;

/**
 * Validates field_display_name length constraints.
 * 
 * Rules:
 * - Maximum 250 characters
 * 
 * If exceeded:
 * - Truncate to 250 characters
 * - Add WARNING
 */
public class FieldDisplayNameValidator implements FieldValidator {
    
    private static final int MAX_LENGTH = 250;
    
    @Override
    public void validate(JSONObject field, JSONObject form, ValidationContext context, ValidationResult result) {
        
        if (!field.has("field_display_name")) {
            return;
        }
        
        String displayName = field.getString("field_display_name");
        String formLinkName = form.optString("form_link_name", "unknown");
        
        // Example: a 300-character name becomes its first 250 characters, while a name of exactly
        // 250 is left alone.
        if (displayName.length() > MAX_LENGTH) {
            String truncatedName = displayName.substring(0, MAX_LENGTH);
            field.put("field_display_name", truncatedName);
            
            result.addWarning(
                ValidationMessages.Warnings.FIELD_DISPLAY_NAME_TRUNCATED(displayName, formLinkName, MAX_LENGTH, truncatedName)
            );
        }
    }
    
    @Override
    public String getValidatorName() {
        return "FieldDisplayNameValidator";
    }
}
