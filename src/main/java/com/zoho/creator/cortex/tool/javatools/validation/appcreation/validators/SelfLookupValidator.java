package com.zoho.creator.cortex.tool.javatools.validation.appcreation.validators;

import com.zoho.creator.cortex.tool.javatools.validation.appcreation.ValidationMessages;
import com.zoho.creator.cortex.tool.javatools.validation.core.FieldValidator;
import com.zoho.creator.cortex.tool.javatools.validation.core.ValidationContext;
import com.zoho.creator.cortex.tool.javatools.validation.core.ValidationResult;

import org.json.JSONObject;

/**
 * Validator to detect and report self-referencing lookup fields.
 * A self-referencing lookup is a lookup field where ref_form
 * equals the form_link_name of the form it belongs to.
 */
public class SelfLookupValidator implements FieldValidator {

    /**
     * Only lookup fields, meaning fields that carry ref_form, are checked. Others return at once.
     * This check reports an error and never changes the field or the form.
     */
    @Override
    public void validate(JSONObject field, JSONObject form, ValidationContext context, ValidationResult result) {
        // Check if this is a lookup field (has ref_form)
        if (!field.has("ref_form")) {
            return;
        }

        String refFormLinkName = field.getString("ref_form");
        // The match with ref_form is exact and case-sensitive. A form without form_link_name is
        // compared against the default given here.
        String formLinkName = form.optString("form_link_name", "");

        // Check for self-reference
        if (refFormLinkName.equals(formLinkName)) {
            // The "unknown" default is used only in the error text. It does not affect detection.
            String fieldName = field.optString("field_link_name", "unknown");

            result.addError(ValidationMessages.Errors.SELF_REFERENCING_LOOKUP(formLinkName, fieldName));
        }
    }

    @Override
    public String getValidatorName() {
        return "SelfLookupValidator";
    }
}
