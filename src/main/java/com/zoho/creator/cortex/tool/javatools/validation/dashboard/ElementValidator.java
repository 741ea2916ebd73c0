package com.zoho.creator.cortex.tool.javatools.validation.dashboard;

import com.zoho.creator.cortex.tool.javatools.validation.core.ValidationContext;
import com.zoho.creator.cortex.tool.javatools.validation.core.ValidationResult;

import org.json.JSONObject;

/**
 * Interface for dashboard element-level validators.
 * These validators operate on individual elements within a dashboard.
 */
public interface ElementValidator {

    /**
     * Validate a dashboard element.
     *
     * @param element the element JSONObject to validate
     * @param context the validation context
     * @param result the result accumulator for warnings/errors
     */
    void validate(JSONObject element, ValidationContext context, ValidationResult result);

    /**
     * Get the name of this validator.
     *
     * @return validator name
     */
    String getValidatorName();
}
