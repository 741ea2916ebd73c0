package com.zoho.creator.cortex.tool.javatools.validation.appcreation.validators;

import com.zoho.creator.cortex.tool.javatools.validation.appcreation.ValidationMessages;
import com.zoho.creator.cortex.tool.javatools.validation.core.FieldValidator;
import com.zoho.creator.cortex.tool.javatools.validation.core.ValidationContext;
import com.zoho.creator.cortex.tool.javatools.validation.core.ValidationResult;

import org.json.JSONObject;

/**
 * Validates admin-only field constraints.
 * 
 * Rules:
 * - If is_admin_only = true, is_mandatory must not be set
 * 
 * When is_mandatory is present for admin-only fields:
 * - Remove is_mandatory property
 * - Add WARNING
 */
public class AdminOnlyFieldValidator implements FieldValidator {
    
    @Override
    public void validate(JSONObject field, JSONObject form, ValidationContext context, ValidationResult result) {
        
        // A missing or non-boolean is_admin_only counts as false, so only fields explicitly
        // flagged as admin-only are touched.
        boolean isAdminOnly = field.optBoolean("is_admin_only", false);
        
        if (!isAdminOnly) {
            return;
        }
        
        String fieldLinkName = field.optString("field_link_name", "unknown");
        String formLinkName = form.optString("form_link_name", "unknown");
        
        // Check if mandatory is present
        if (field.has("is_mandatory")) {
            field.remove("is_mandatory");
            result.addWarning(
                ValidationMessages.Warnings.ADMIN_ONLY_MANDATORY_REMOVED(fieldLinkName, formLinkName)
            );
        }
    }
    
    @Override
    public String getValidatorName() {
        return "AdminOnlyFieldValidator";
    }
}
