package com.zoho.creator.cortex.tool.javatools.validation.core;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Context information passed to validators.
 * Contains the current request and could contain existing app schema for CRUD operations.
 */
public class ValidationContext {

    /**
     * Every mode other than FULL_SCHEMA_CREATION counts as a CRUD operation, and that includes
     * FULL_DASHBOARD_CREATION.
     */
    public enum OperationMode {
        FULL_SCHEMA_CREATION,  // Complete app creation
        ADD_FORM,              // Adding a new form
        UPDATE_FORM,           // Updating existing form
        ADD_FIELD,             // Adding a new field
        UPDATE_FIELD,           // Updating existing field
        FULL_DASHBOARD_CREATION  // Complete dashboard creation
    }

    private OperationMode mode;
    private JSONObject currentRequest;
    private JSONObject existingSchema;  // May be null
    private JSONObject appMeta;         // App meta of the existing app, may be null

    /**
     * Constructor for validation context without app meta.
     *
     * @param mode the operation mode
     * @param currentRequest the JSON data being validated
     * @param existingSchema the existing app schema (can be null)
     */
    public ValidationContext(OperationMode mode, JSONObject currentRequest, JSONObject existingSchema) {
        // App meta is null here, so hasAppMeta() is false. The form and field lookups then return
        // an empty set or null.
        this(mode, currentRequest, existingSchema, null);
    }

    /**
     * Constructor for validation context with app meta.
     *
     * @param mode the operation mode
     * @param currentRequest the JSON data being validated
     * @param existingSchema the existing app schema (can be null)
     * @param appMeta the app meta of the existing app (can be null)
     */
    public ValidationContext(OperationMode mode, JSONObject currentRequest,
                            JSONObject existingSchema, JSONObject appMeta) {
        this.mode = mode;
        this.currentRequest = currentRequest;
        this.existingSchema = existingSchema;
        this.appMeta = appMeta;
    }

    public OperationMode getMode() {
        return mode;
    }

    public JSONObject getCurrentRequest() {
        return currentRequest;
    }

    public JSONObject getExistingSchema() {
        return existingSchema;
    }

    public boolean isFullSchemaCreation() {
        return mode == OperationMode.FULL_SCHEMA_CREATION;
    }

    public boolean isCRUDOperation() {
        // This is true for FULL_DASHBOARD_CREATION too, not only for form and field edits.
        return !isFullSchemaCreation();
    }

    public boolean hasExistingSchema() {
        return existingSchema != null;
    }

    /**
     * Check if this is an add operation (form or field).
     */
    public boolean isAddOperation() {
        return mode == OperationMode.ADD_FORM || mode == OperationMode.ADD_FIELD;
    }

    /**
     * Check if this is an update operation (form or field).
     */
    public boolean isUpdateOperation() {
        return mode == OperationMode.UPDATE_FORM || mode == OperationMode.UPDATE_FIELD;
    }

    /**
     * Check if this is a field operation.
     */
    public boolean isFieldOperation() {
        return mode == OperationMode.ADD_FIELD || mode == OperationMode.UPDATE_FIELD;
    }

    /**
     * Check if this is a form operation.
     */
    public boolean isFormOperation() {
        return mode == OperationMode.ADD_FORM || mode == OperationMode.UPDATE_FORM;
    }

    /**
     * Check if this is a full dashboard creation operation.
     */
    public boolean isFullDashboardCreation() {
        return mode == OperationMode.FULL_DASHBOARD_CREATION;
    }

    /**
     * Get the app meta, or null if none was given.
     */
    public JSONObject getAppMeta() {
        return appMeta;
    }

    /**
     * Check if app meta with forms is available.
     */
    public boolean hasAppMeta() {
        // App meta without a "forms" key counts as absent. The lookup methods rely on this guard
        // before calling getJSONArray("forms").
        return appMeta != null && appMeta.has("forms");
    }

    /**
     * Get list of valid form_link_names from app meta.
     * Returns empty set if app meta is not available.
     */
    public Set<String> getValidFormLinkNames() {
        // A new set is built on each call, so callers may change it. Forms without form_link_name
        // are skipped, and duplicate names collapse to one entry.
        Set<String> formLinkNames = new HashSet<>();
        if (!hasAppMeta()) return formLinkNames;

        // getJSONArray and getJSONObject throw JSONException if "forms" is not an array or an
        // entry is not an object.
        JSONArray forms = appMeta.getJSONArray("forms");
        for (int i = 0; i < forms.length(); i++) {
            JSONObject form = forms.getJSONObject(i);
            if (form.has("form_link_name")) {
                formLinkNames.add(form.getString("form_link_name"));
            }
        }
        return formLinkNames;
    }

    /**
     * Get list of valid field_link_names for a given form from app meta.
     * Returns empty set if app meta is not available or form not found.
     *
     * @param formLinkName the form link name to get fields for
     */
    public Set<String> getFieldLinkNamesForForm(String formLinkName) {
        Set<String> fieldLinkNames = new HashSet<>();
        if (!hasAppMeta()) return fieldLinkNames;

        JSONArray forms = appMeta.getJSONArray("forms");
        for (int i = 0; i < forms.length(); i++) {
            JSONObject form = forms.getJSONObject(i);
            // Only the first form with a matching name is used. If it has no "fields", the result
            // is empty even when a later form of the same name has fields.
            if (form.has("form_link_name") && form.getString("form_link_name").equals(formLinkName)) {
                if (form.has("fields")) {
                    JSONArray fields = form.getJSONArray("fields");
                    for (int j = 0; j < fields.length(); j++) {
                        JSONObject field = fields.getJSONObject(j);
                        if (field.has("field_link_name")) {
                            fieldLinkNames.add(field.getString("field_link_name"));
                        }
                    }
                }
                // Stops at the first matching form, so later duplicates are never read.
                break;
            }
        }
        return fieldLinkNames;
    }

    /**
     * Get the field_type of a specific field in a form from app meta.
     * Returns null if app meta is not available, form not found, or field not found.
     *
     * @param formLinkName the form link name to search in
     * @param fieldLinkName the field link name to get type for
     * @return the field_type (e.g., "NUMBER", "CURRENCY", "SINGLE_LINE") or null
     */
    public String getFieldType(String formLinkName, String fieldLinkName) {
        if (!hasAppMeta()) return null;

        JSONArray forms = appMeta.getJSONArray("forms");
        for (int i = 0; i < forms.length(); i++) {
            JSONObject form = forms.getJSONObject(i);
            if (form.has("form_link_name") && form.getString("form_link_name").equals(formLinkName)) {
                if (form.has("fields")) {
                    JSONArray fields = form.getJSONArray("fields");
                    for (int j = 0; j < fields.length(); j++) {
                        JSONObject field = fields.getJSONObject(j);
                        if (field.has("field_link_name") && field.getString("field_link_name").equals(fieldLinkName)) {
                            // A field found without field_type also yields null. The caller cannot
                            // tell this apart from a missing form or field.
                            return field.optString("field_type", null);
                        }
                    }
                }
                // Stops at the first matching form even if the field was not in it. A later form
                // of the same name is not searched.
                break;
            }
        }
        return null;
    }
}
