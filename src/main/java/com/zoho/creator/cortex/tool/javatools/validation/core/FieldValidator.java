package com.zoho.creator.cortex.tool.javatools.validation.core;

import org.json.JSONObject;

/**
 * Interface for field-level validators.
 */
public interface FieldValidator {
    /**
     * Validate and potentially correct a field.
     *
     * @param field the field JSONObject to validate (may be modified in place)
     * @param form the parent form JSONObject (may be modified in place if needed)
     * @param context the validation context
     * @param result the result accumulator for warnings/errors
     */
    void validate(JSONObject field, JSONObject form, ValidationContext context, ValidationResult result);

    /**
     * Get the name of this validator.
     *
     * @return validator name
     */
    String getValidatorName();
}
