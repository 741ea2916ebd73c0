/*
 * Shortens a form's form_link_name to 250 characters in place and adds a warning with the original
 * name, the limit and the result. Forms that lack the key, or whose names are within the limit,
 * are left alone.
 */
package com.zoho.creator.cortex.tool.javatools.validation.appcreation.validators;

import com.zoho.creator.cortex.tool.javatools.validation.appcreation.ValidationMessages;
import com.zoho.creator.cortex.tool.javatools.validation.core.FormValidator;
import com.zoho.creator.cortex.tool.javatools.validation.core.ValidationContext;
import com.zoho.creator.cortex.tool.javatools.validation.core.ValidationResult;

import org.json.JSONObject;

/**
 * Validates form_link_name length constraints.
 * 
 * Rules:
 * - Maximum 250 characters
 * 
 * If exceeded:
 * - Truncate to 250 characters
 * - Add WARNING
 */
public class FormLinkNameValidator implements FormValidator {
    
    private static final int MAX_LENGTH = 250;
    
    @Override
    public void validate(JSONObject form, ValidationContext context, ValidationResult result) {
        
        if (!form.has("form_link_name")) {
            return;
        }
        
        String linkName = form.getString("form_link_name");
        
        // Example: a 255-character link name keeps characters 0 to 249; a name of exactly 250
        // characters is not touched.
        if (linkName.length() > MAX_LENGTH) {
            String truncatedName = linkName.substring(0, MAX_LENGTH);
            // Validators that read form_link_name from this form after this one runs see the
            // shortened value.
            form.put("form_link_name", truncatedName);
            
            result.addWarning(
                ValidationMessages.Warnings.FORM_LINK_NAME_TRUNCATED(linkName, MAX_LENGTH, truncatedName)
            );
        }
    }
    
    @Override
    public String getValidatorName() {
        return "FormLinkNameValidator";
    }
}
