/*
 * Removes from a field every property that FieldPropertyMatrix reports as unsupported for its
 * field_type, editing the field object in place. One warning is added per removed key, carrying
 * the field, the form, the property, the type and the value that was dropped. Fields with no
 * field_type or an empty one are left untouched.
 */
package com.zoho.creator.cortex.tool.javatools.validation.appcreation.validators;

import com.zoho.creator.cortex.tool.javatools.validation.appcreation.FieldPropertyMatrix;
import com.zoho.creator.cortex.tool.javatools.validation.appcreation.ValidationMessages;
import com.zoho.creator.cortex.tool.javatools.validation.core.FieldValidator;
import com.zoho.creator.cortex.tool.javatools.validation.core.ValidationContext;
import com.zoho.creator.cortex.tool.javatools.validation.core.ValidationResult;

import java.util.List;

import org.json.JSONObject;

/**
 * Validates field properties based on field type support matrix.
 * 
 * Rules:
 * - Removes unsupported properties based on field_type
 * - Adds WARNING for each removed property
 */
public class FieldPropertyValidator implements FieldValidator {
    
    @Override
    public void validate(JSONObject field, JSONObject form, ValidationContext context, ValidationResult result) {
        
        String fieldType = field.optString("field_type");
        // optString without a default returns an empty string for a missing key, so the isEmpty
        // test is what skips untyped fields.
        if (fieldType == null || fieldType.isEmpty()) {
            return;
        }
        
        String fieldLinkName = field.optString("field_link_name", "unknown");
        String formLinkName = form.optString("form_link_name", "unknown");
        
        // Get unsupported properties for this field type
        List<String> unsupportedProps = FieldPropertyMatrix.getUnsupportedProperties(
            field, 
            fieldType
        );
        
        // Remove each unsupported property
        for (String prop : unsupportedProps) {
            // The value is read before removal so the warning can report it; org.json's get throws
            // for an absent key, so each listed property must exist on the field when this runs.
            Object removedValue = field.get(prop);
            field.remove(prop);
            
            result.addWarning(
                ValidationMessages.Warnings.UNSUPPORTED_PROPERTY_REMOVED(
                    fieldLinkName,
                    formLinkName,
                    prop,
                    fieldType,
                    removedValue
                )
            );
        }
    }
    
    @Override
    public String getValidatorName() {
        return "FieldPropertyValidator";
    }
}
