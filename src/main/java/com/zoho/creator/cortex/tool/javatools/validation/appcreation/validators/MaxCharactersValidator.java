/*
 * Clamps a field's max_characters to 255 when FieldPropertyMatrix says its field_type supports
 * that property. In that case it writes 255 back into the field and adds a warning holding the
 * original and the allowed value. Fields without the key, with an unsupported type, or with a
 * value of 255 or less are left unchanged; low values, including zero and negatives, are never
 * raised.
 */
package com.zoho.creator.cortex.tool.javatools.validation.appcreation.validators;

import com.zoho.creator.cortex.tool.javatools.validation.appcreation.FieldPropertyMatrix;
import com.zoho.creator.cortex.tool.javatools.validation.appcreation.ValidationMessages;
import com.zoho.creator.cortex.tool.javatools.validation.core.FieldValidator;
import com.zoho.creator.cortex.tool.javatools.validation.core.ValidationContext;
import com.zoho.creator.cortex.tool.javatools.validation.core.ValidationResult;

import org.json.JSONObject;

/**
 * Validates max_characters property for field types that support it.
 * 
 * Rule:
 * - Maximum value: 255
 * 
 * If exceeded:
 * - Set max_characters = 255
 * - Add WARNING
 */
public class MaxCharactersValidator implements FieldValidator {
    
    private static final int MAX_ALLOWED = 255;
    
    @Override
    public void validate(JSONObject field, JSONObject form, ValidationContext context, ValidationResult result) {
        
        if (!field.has("max_characters")) {
            return;
        }
        
        // A missing field_type becomes an empty string, and the matrix is asked about that as is.
        String fieldType = field.optString("field_type", "");
        
        // Check if max_characters is supported for this field type
        if (!FieldPropertyMatrix.isPropertySupported("max_characters", fieldType)) {
            // For an unsupported type the key is left in place here; nothing is removed or
            // changed.
            return;
        }
        
        // If the value cannot be read as an integer, optInt falls back to 0, so the field passes
        // the check unchanged.
        int maxChars = field.optInt("max_characters", 0);
        
        // Example: 300 is replaced by 255 and the warning reports 300 and 255; a value of exactly
        // 255 is kept.
        if (maxChars > MAX_ALLOWED) {
            String fieldLinkName = field.optString("field_link_name", "unknown");
            String formLinkName = form.optString("form_link_name", "unknown");
            
            // The new value replaces whatever was stored before, so any non-integer form of the
            // original, such as a string, becomes the integer 255.
            field.put("max_characters", MAX_ALLOWED);
            
            result.addWarning(
                ValidationMessages.Warnings.MAX_CHARACTERS_EXCEEDED(
                    fieldLinkName, 
                    formLinkName, 
                    maxChars, 
                    MAX_ALLOWED
                )
            );
        }
    }
    
    @Override
    public String getValidatorName() {
        return "MaxCharactersValidator";
    }
}
