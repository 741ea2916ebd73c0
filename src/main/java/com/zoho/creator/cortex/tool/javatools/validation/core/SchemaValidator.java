package com.zoho.creator.cortex.tool.javatools.validation.core;

/**
 * Interface for schema-level validators.
 */
public interface SchemaValidator {
    /**
     * Validate and potentially correct the entire schema.
     *
     * @param context the validation context with schema/request data
     * @param result the result accumulator for warnings/errors
     */
    void validate(ValidationContext context, ValidationResult result);

    /**
     * Get the name of this validator.
     *
     * @return validator name
     */
    String getValidatorName();
}
