/*
 * Caps the schema-level app_link_name at 49 characters, but only during full schema creation. The
 * excess is cut off in the request object itself, and the modified schema is recorded as corrected
 * data along with a warning. Other operation modes, and requests without the key, pass through
 * unchanged.
 */
package com.zoho.creator.cortex.tool.javatools.validation.appcreation.validators;

import com.zoho.creator.cortex.tool.javatools.validation.appcreation.ValidationMessages;
import com.zoho.creator.cortex.tool.javatools.validation.core.SchemaValidator;
import com.zoho.creator.cortex.tool.javatools.validation.core.ValidationContext;
import com.zoho.creator.cortex.tool.javatools.validation.core.ValidationResult;

import org.json.JSONObject;

/**
 * Validates app_link_name length constraints.
 * 
 * Rules:
 * - Maximum 49 characters
 * 
 * If exceeded:
 * - Truncate to 49 characters
 * - Add WARNING
 */
public class AppLinkNameValidator implements SchemaValidator {
    
    private static final int MAX_LENGTH = 49;
    
    @Override
    public void validate(ValidationContext context, ValidationResult result) {
        
        // Outside full schema creation the name is never checked or shortened, however long it is.
        if (!context.isFullSchemaCreation()) {
            return;
        }
        
        JSONObject schema = context.getCurrentRequest();
        
        if (!schema.has("app_link_name")) {
            return;
        }
        
        String appLinkName = schema.getString("app_link_name");
        
        // Example: a 60-character name keeps characters 0 to 48, giving 49; a name of exactly 49
        // characters is left as sent.
        if (appLinkName.length() > MAX_LENGTH) {
            String truncatedName = appLinkName.substring(0, MAX_LENGTH);
            schema.put("app_link_name", truncatedName);
            // The put above has already changed the schema object in place; this also hands that
            // same object to the result as corrected data.
            result.setCorrectedData(schema);
            
            result.addWarning(
                ValidationMessages.Warnings.APP_LINK_NAME_TRUNCATED(appLinkName, MAX_LENGTH, truncatedName)
            );
        }
    }
    
    @Override
    public String getValidatorName() {
        return "AppLinkNameValidator";
    }
}
