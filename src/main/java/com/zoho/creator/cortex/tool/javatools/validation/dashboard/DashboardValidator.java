package com.zoho.creator.cortex.tool.javatools.validation.dashboard;

import com.zoho.creator.cortex.tool.javatools.validation.core.ValidationContext;
import com.zoho.creator.cortex.tool.javatools.validation.core.ValidationResult;

/**
 * Interface for dashboard-level validators.
 * These validators operate on the entire dashboard creation request.
 */
public interface DashboardValidator {

    /**
     * Validate and potentially correct the dashboard request.
     *
     * @param context the validation context with dashboard request data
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
