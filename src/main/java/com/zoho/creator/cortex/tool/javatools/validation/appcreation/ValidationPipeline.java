package com.zoho.creator.cortex.tool.javatools.validation.appcreation;

import com.zoho.creator.cortex.tool.javatools.validation.appcreation.validators.AppLinkNameValidator;
import com.zoho.creator.cortex.tool.javatools.validation.appcreation.validators.FieldCountValidator;
import com.zoho.creator.cortex.tool.javatools.validation.appcreation.validators.FormDisplayNameValidator;
import com.zoho.creator.cortex.tool.javatools.validation.appcreation.validators.FormLinkNameValidator;
import com.zoho.creator.cortex.tool.javatools.validation.appcreation.validators.LookupReferenceValidator;
import com.zoho.creator.cortex.tool.javatools.validation.core.FieldValidator;
import com.zoho.creator.cortex.tool.javatools.validation.core.FormValidator;
import com.zoho.creator.cortex.tool.javatools.validation.core.SchemaValidator;
import com.zoho.creator.cortex.tool.javatools.validation.core.ValidationContext;
import com.zoho.creator.cortex.tool.javatools.validation.core.ValidationResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Validation pipeline - orchestrates all validation logic.
 * Runs validators in proper order and collects results.
 */
public class ValidationPipeline {

    /**
     * Built once in the constructor and reused by every validate call on this pipeline.
     */
    private List<SchemaValidator> schemaValidators;
    private List<FormValidator> formValidators;
    private FieldValidatorRegistry fieldValidatorRegistry;

    public ValidationPipeline() {
        initializeValidators();
    }

    /**
     * List order is run order within each stage.
     */
    private void initializeValidators() {
        // Schema-level validators (run once)
        schemaValidators = new ArrayList<>();
        schemaValidators.add(new AppLinkNameValidator());
        schemaValidators.add(new LookupReferenceValidator());

        // Form-level validators (run per form)
        formValidators = new ArrayList<>();
        formValidators.add(new FormLinkNameValidator());
        formValidators.add(new FormDisplayNameValidator());
        formValidators.add(new FieldCountValidator());

        // Field validator registry
        fieldValidatorRegistry = new FieldValidatorRegistry();
    }

    /**
     * Main validation method - orchestrates all validation.
     *
     * @param context ValidationContext containing the request data
     * @return ValidationResult with errors and warnings
     */
    public ValidationResult validate(ValidationContext context) {
        // The request object itself is passed to the result and later set as the corrected data.
        // Any in-place change a validator makes is therefore what the caller gets back.
        JSONObject data = context.getCurrentRequest();
        ValidationResult result = new ValidationResult(data);

        // Step 1: Run schema-level validations
        runSchemaValidators(context, result);

        // Step 2: Run form-level validations
        runFormValidators(context, result);

        // Step 3: Run field-level validations
        runFieldValidators(context, result);

        // Set corrected data
        result.setCorrectedData(data);

        return result;
    }

    /**
     * All schema validators finish before any form validator runs, and all form validators finish
     * for every form before any field validator runs.
     */
    private void runSchemaValidators(ValidationContext context, ValidationResult result) {
        for (SchemaValidator validator : schemaValidators) {
            validator.validate(context, result);
        }
    }

    private void runFormValidators(ValidationContext context, ValidationResult result) {
        // The form list is looked up again for the field step. In single-form mode a new wrapper
        // array is made, but it wraps the same request object.
        JSONArray forms = getFormsToValidate(context);

        for (int i = 0; i < forms.length(); i++) {
            JSONObject form = forms.getJSONObject(i);

            // Run all form validators for this form
            for (FormValidator validator : formValidators) {
                validator.validate(form, context, result);
            }
        }
    }

    private void runFieldValidators(ValidationContext context, ValidationResult result) {
        JSONArray forms = getFormsToValidate(context);

        for (int i = 0; i < forms.length(); i++) {
            JSONObject form = forms.getJSONObject(i);

            // Forms without "fields" are skipped. A "fields" value that is not an array throws.
            if (!form.has("fields")) {
                continue;
            }

            JSONArray fields = form.getJSONArray("fields");

            for (int j = 0; j < fields.length(); j++) {
                // A non-object entry in the fields array throws and aborts the whole validation.
                JSONObject field = fields.getJSONObject(j);
                // A missing field_type gives "", which has no registration, so only the universal
                // validators run.
                String fieldType = field.optString("field_type");

                // Get validators specific to this field type + universal ones
                List<FieldValidator> validators = fieldValidatorRegistry.getValidatorsForField(fieldType);

                // Run all applicable validators
                for (FieldValidator validator : validators) {
                    validator.validate(field, form, context, result);
                }
            }
        }
    }

    /**
     * Determines which forms to validate based on context.
     */
    private JSONArray getFormsToValidate(ValidationContext context) {
        // A request with "forms" is always validated as a list, whatever the creation mode.
        // Otherwise a request with form_link_name is treated as a single form. With neither key,
        // no form or field validation runs, but the schema validators still do.
        JSONObject currentRequest = context.getCurrentRequest();

        // If full schema creation, get all forms
        if (context.isFullSchemaCreation() && currentRequest.has("forms")) {
            return currentRequest.getJSONArray("forms");
        }

        // If schema with forms
        if (currentRequest.has("forms")) {
            return currentRequest.getJSONArray("forms");
        }

        // If single form creation
        if (currentRequest.has("form_link_name")) {
            // The request itself is wrapped, so form and field validators see the top-level object
            // as the form.
            JSONArray singleFormArray = new JSONArray();
            singleFormArray.put(currentRequest);
            return singleFormArray;
        }

        // No forms to validate
        return new JSONArray();
    }
}
