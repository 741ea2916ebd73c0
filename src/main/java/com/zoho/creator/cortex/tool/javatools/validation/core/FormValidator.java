package com.zoho.creator.cortex.tool.javatools.validation.core;

import org.json.JSONObject;

/**
 * Interface for form-level validators.
 */
public interface FormValidator {
    /**
     * Validate and potentially correct a form.
     *
     * @param form the form JSONObject to validate (may be modified in place)
     * @param context the validation context
     * @param result the result accumulator for warnings/errors
     */
    void validate(JSONObject form, ValidationContext context, ValidationResult result);

    /**
     * Get the name of this validator.
     *
     * @return validator name
     */
    String getValidatorName();
}
