/*
 * Shortens a form's form_display_name to 250 characters in place and adds a warning with the
 * original name, the limit and the shortened name. Forms without the key, or with names of 250
 * characters or fewer, are not changed. No corrected data is set here.
 */
package com.zoho.creator.cortex.tool.javatools.validation.appcreation.validators;

import com.zoho.creator.cortex.tool.javatools.validation.appcreation.ValidationMessages;
import com.zoho.creator.cortex.tool.javatools.validation.core.FormValidator;
import com.zoho.creator.cortex.tool.javatools.validation.core.ValidationContext;
import com.zoho.creator.cortex.tool.javatools.validation.core.ValidationResult;

import org.json.JSONObject;

/**
 * Validates form_display_name length constraints.
 * 
 * Rules:
 * - Maximum 250 characters
 * 
 * If exceeded:
 * - Truncate to 250 characters
 * - Add WARNING
 */
public class FormDisplayNameValidator implements FormValidator {
    
    private static final int MAX_LENGTH = 250;
    
    @Override
    public void validate(JSONObject form, ValidationContext context, ValidationResult result) {
        
        if (!form.has("form_display_name")) {
            return;
        }
        
        String displayName = form.getString("form_display_name");
        
        // Example: a 260-character name is cut to its first 250 characters, while a 250-character
        // name stays as is.
        if (displayName.length() > MAX_LENGTH) {
            String truncatedName = displayName.substring(0, MAX_LENGTH);
            // The form object passed in is changed directly; no copy is made here.
            form.put("form_display_name", truncatedName);
            
            result.addWarning(
                ValidationMessages.Warnings.FORM_DISPLAY_NAME_TRUNCATED(displayName, MAX_LENGTH, truncatedName)
            );
        }
    }
    
    @Override
    public String getValidatorName() {
        return "FormDisplayNameValidator";
    }
}
