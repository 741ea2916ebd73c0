package com.zoho.creator.cortex.tool.javatools.validation.appcreation.validators;

import com.zoho.creator.cortex.tool.javatools.validation.appcreation.ValidationMessages;
import com.zoho.creator.cortex.tool.javatools.validation.core.FieldValidator;
import com.zoho.creator.cortex.tool.javatools.validation.core.ValidationContext;
import com.zoho.creator.cortex.tool.javatools.validation.core.ValidationResult;

import org.json.JSONObject;

/**
 * Validator that removes the ref_form_field attribute from fields
 * and reports the removal as a warning.
 */
public class SubformRefFormFieldValidator implements FieldValidator {

    /**
     * Strips ref_form_field from any field that has it, whatever the field's type. Each removal
     * gives exactly one warning and never an error.
     */
    @Override
    public void validate(JSONObject field, JSONObject form, ValidationContext context, ValidationResult result) {
        // Check if this field has ref_form_field attribute
        if (!field.has("ref_form_field")) {
            return;
        }

        String fieldName = field.optString("field_link_name", "unknown");
        String formLinkName = form.optString("form_link_name", "unknown");
        // The value is read before the remove below, so the warning can quote what was dropped. A
        // second pass finds nothing and adds no warning.
        String refFormField = field.getString("ref_form_field");

        // Remove the invalid attribute
        field.remove("ref_form_field");

        // Report the removal as a warning
        result.addWarning(ValidationMessages.Warnings.SUBFORM_REF_FORM_FIELD_REMOVED(fieldName, formLinkName, refFormField));
    }

    @Override
    public String getValidatorName() {
        return "SubformRefFormFieldValidator";
    }
}
