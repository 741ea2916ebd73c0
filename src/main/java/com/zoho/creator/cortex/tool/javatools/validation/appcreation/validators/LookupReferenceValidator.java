package com.zoho.creator.cortex.tool.javatools.validation.appcreation.validators;

import com.zoho.creator.cortex.tool.javatools.validation.appcreation.ValidationMessages;
import com.zoho.creator.cortex.tool.javatools.validation.core.SchemaValidator;
import com.zoho.creator.cortex.tool.javatools.validation.core.ValidationContext;
import com.zoho.creator.cortex.tool.javatools.validation.core.ValidationResult;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Validates lookup field references.
 * 
 * Rules:
 * - Lookup fields must have valid ref_form
 * - Lookup fields must have valid ref_form_field that exists in the ref_form
 * - Subform fields must have valid ref_form
 * 
 * Applies to:
 * - SINGLE_SELECT_LOOKUP
 * - MULTI_SELECT_LOOKUP
 * - SUBFORM
 */
public class LookupReferenceValidator implements SchemaValidator {
    
    @Override
    public void validate(ValidationContext context, ValidationResult result) {
        
        // The index is built before any form is checked. A lookup can then refer to a form that
        // appears later in the same request or only in the existing schema.
        Map<String, Set<String>> formFieldIndex = buildFormFieldIndex(context);
        
        // Get forms to validate (new forms + modified forms)
        JSONArray formsToValidate = getFormsToValidate(context);
        
        // Validate lookup fields in forms being created/modified
        for (int i = 0; i < formsToValidate.length(); i++) {
            JSONObject form = formsToValidate.getJSONObject(i);
            validateFormLookups(form, formFieldIndex, result);
        }
    }
    
    /**
     * Build an index of all forms and their fields.
     * This includes forms from existing schema and newly created forms.
     * 
     * @param context Validation context
     * @return Map of form_link_name -> Set of field_link_names
     */
    private Map<String, Set<String>> buildFormFieldIndex(ValidationContext context) {
        Map<String, Set<String>> index = new HashMap<>();
        
        // Add forms from existing schema
        if (context.hasExistingSchema()) {
            JSONObject existingSchema = context.getExistingSchema();
            if (existingSchema.has("forms")) {
                JSONArray existingForms = existingSchema.getJSONArray("forms");
                // Existing forms are indexed first, so a request form with the same link name
                // replaces their entry and its field list wins.
                addFormsToIndex(existingForms, index);
            }
        }
        
        // Add newly created forms from current request
        JSONObject currentRequest = context.getCurrentRequest();
        
        // In full schema creation, every form in the request becomes a valid reference target.
        if (context.isFullSchemaCreation() && currentRequest.has("forms")) {
            JSONArray forms = currentRequest.getJSONArray("forms");
            addFormsToIndex(forms, index);
        }
        
        // Handle CRUD operations that contain full form schemas
        if (context.isCRUDOperation()) {
            if (currentRequest.has("forms")) {
                // Array of forms
                JSONArray forms = currentRequest.getJSONArray("forms");
                addFormsToIndex(forms, index);
            } else if (currentRequest.has("form_link_name")) {
                // Single form
                addFormToIndex(currentRequest, index);
            }
        }
        
        return index;
    }
    
    /**
     * Add multiple forms to the index.
     * 
     * @param forms Array of forms
     * @param index Map to populate
     */
    private void addFormsToIndex(JSONArray forms, Map<String, Set<String>> index) {
        for (int i = 0; i < forms.length(); i++) {
            JSONObject form = forms.getJSONObject(i);
            addFormToIndex(form, index);
        }
    }
    
    /**
     * Add a single form to the index.
     * 
     * @param form Form to add
     * @param index Map to populate
     */
    private void addFormToIndex(JSONObject form, Map<String, Set<String>> index) {
        // A form without a link name cannot be referenced and is left out of the index.
        if (!form.has("form_link_name")) {
            return;
        }
        
        String formLinkName = form.getString("form_link_name");
        // A set is used, so duplicate field link names within one form collapse into one entry.
        Set<String> fieldNames = new HashSet<>();
        
        if (form.has("fields")) {
            JSONArray fields = form.getJSONArray("fields");
            for (int i = 0; i < fields.length(); i++) {
                JSONObject field = fields.getJSONObject(i);
                if (field.has("field_link_name")) {
                    fieldNames.add(field.getString("field_link_name"));
                }
            }
        }
        
        // put replaces any earlier entry for the same form rather than merging the field sets.
        index.put(formLinkName, fieldNames);
    }
    
    /**
     * Get forms that need validation based on operation mode.
     * 
     * @param context Validation context
     * @return Array of forms to validate
     */
    private JSONArray getFormsToValidate(ValidationContext context) {
        JSONObject currentRequest = context.getCurrentRequest();
        
        // For full schema creation, validate all forms
        if (context.isFullSchemaCreation() && currentRequest.has("forms")) {
            return currentRequest.getJSONArray("forms");
        }
        
        // For CRUD operations, check what fields are being provided
        if (currentRequest.has("forms")) {
            // Has forms array
            return currentRequest.getJSONArray("forms");
        } else if (currentRequest.has("form_link_name")) {
            // Single form - wrap it in an array
            JSONArray singleFormArray = new JSONArray();
            // The request itself is wrapped so it can be checked like any other form.
            singleFormArray.put(currentRequest);
            return singleFormArray;
        }
        
        // A request with neither forms nor form_link_name yields no lookup checks.
        return new JSONArray();
    }
    
    /**
     * Validate lookup and subform fields in a form.
     * 
     * @param form Form to validate
     * @param formFieldIndex Index of all forms and their fields
     * @param result Result to populate with errors
     */
    private void validateFormLookups(JSONObject form, Map<String, Set<String>> formFieldIndex, 
                                    ValidationResult result) {
        
        if (!form.has("fields")) {
            return;
        }
        
        String formLinkName = form.optString("form_link_name", "unknown");
        JSONArray fields = form.getJSONArray("fields");
        
        for (int i = 0; i < fields.length(); i++) {
            JSONObject field = fields.getJSONObject(i);
            // A missing type becomes an empty string, which matches none of the checked types.
            String fieldType = field.optString("field_type");
            String fieldLinkName = field.optString("field_link_name", "unknown");
            
            // Validate lookup fields
            if ("SINGLE_SELECT_LOOKUP".equals(fieldType) || "MULTI_SELECT_LOOKUP".equals(fieldType)) {
                validateLookupField(field, fieldLinkName, formLinkName, formFieldIndex, result);
            }
            // Validate subform fields
            else if ("SUBFORM".equals(fieldType)) {
                validateSubformField(field, fieldLinkName, formLinkName, formFieldIndex, result);
            }
        }
    }
    
    /**
     * Validate a lookup field.
     * 
     * @param field Field to validate
     * @param fieldLinkName Field link name
     * @param formLinkName Form link name
     * @param formFieldIndex Index of all forms and their fields
     * @param result Result to populate with errors
     */
    private void validateLookupField(JSONObject field, String fieldLinkName, String formLinkName,
                                    Map<String, Set<String>> formFieldIndex, ValidationResult result) {
        
        // Check ref_form exists
        if (!field.has("ref_form")) {
            result.addError(
                ValidationMessages.Errors.LOOKUP_MISSING_REF_FORM(fieldLinkName, formLinkName)
            );
            return;
        }
        
        String refForm = field.getString("ref_form");
        
        // Check if ref_form exists in index
        if (!formFieldIndex.containsKey(refForm)) {
            result.addError(
                ValidationMessages.Errors.LOOKUP_INVALID_REF_FORM(fieldLinkName, formLinkName, refForm)
            );
            return;
        }
        
        // Check ref_form_field exists
        if (!field.has("ref_form_field")) {
            result.addError(
                ValidationMessages.Errors.LOOKUP_MISSING_REF_FORM_FIELD(fieldLinkName, formLinkName)
            );
            return;
        }
        
        String refFormField = field.getString("ref_form_field");
        // This is never null because containsKey passed above.
        Set<String> fieldsInRefForm = formFieldIndex.get(refForm);
        
        // Check if ref_form_field exists in ref_form
        if (!fieldsInRefForm.contains(refFormField)) {
            result.addError(
                ValidationMessages.Errors.LOOKUP_INVALID_REF_FORM_FIELD(
                    fieldLinkName, formLinkName, refFormField, refForm
                )
            );
        }
    }
    
    /**
     * Validate a subform field.
     * 
     * @param field Field to validate
     * @param fieldLinkName Field link name
     * @param formLinkName Form link name
     * @param formFieldIndex Index of all forms and their fields
     * @param result Result to populate with errors
     */
    private void validateSubformField(JSONObject field, String fieldLinkName, String formLinkName,
                                     Map<String, Set<String>> formFieldIndex, ValidationResult result) {
        
        // Check ref_form exists
        if (!field.has("ref_form")) {
            result.addError(
                ValidationMessages.Errors.SUBFORM_MISSING_REF_FORM(fieldLinkName, formLinkName)
            );
            return;
        }
        
        String refForm = field.getString("ref_form");
        
        // Check if ref_form exists in index
        if (!formFieldIndex.containsKey(refForm)) {
            result.addError(
                ValidationMessages.Errors.SUBFORM_INVALID_REF_FORM(fieldLinkName, formLinkName, refForm)
            );
        }
    }
    
    @Override
    public String getValidatorName() {
        return "LookupReferenceValidator";
    }
}
