package com.zoho.creator.agent;

import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builder class for creating module-relation JSON programmatically.
 * Follows Java fluent builder pattern for easy chaining of module and field definitions.
 * 
 * <p>Example usage:
 * <pre>{@code
 * JSONObject moduleRelation = new ModuleRelationBuilder()
 *     .addModule("employee")
 *         .addTextField("name")
 *         .addNumberField("age")
 *         .addLookupField("department", "department")
 *     .addModule("department")
 *         .addTextField("dept_name")
 *         .addSelectField("dept_head", "John Doe", "Jane Smith")
 *     .build();
 * }</pre>
 * 
 * <p>Supported Field Types:
 * <ul>
 *   <li>text - Text field</li>
 *   <li>textarea - Multi-line text field</li>
 *   <li>email - Email field</li>
 *   <li>long - Number field</li>
 *   <li>decimal - Decimal number</li>
 *   <li>date - Date field</li>
 *   <li>datetime - DateTime field</li>
 *   <li>single_select - Single select dropdown</li>
 *   <li>multi_select - Multi select checkboxes</li>
 *   <li>single_select_lookup - Lookup/reference field to another module</li>
 *   <li>multi_select_lookup - Multi-lookup field to another module</li>
 *   <li>subform - Subform/embedded module</li>
 *   <li>users - Users field (Creator app users)</li>
 *   <li>boolean - Boolean checkbox</li>
 *   <li>phone - Phone number field</li>
 *   <li>url - URL field</li>
 * </ul>
 */
public class ModuleRelationBuilder {
    
    private static final Logger LOGGER = Logger.getLogger(ModuleRelationBuilder.class.getName());
    
    // Field type constants
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_TEXTAREA = "textarea";
    public static final String TYPE_EMAIL = "email";
    public static final String TYPE_LONG = "long";
    public static final String TYPE_DECIMAL = "decimal";
    public static final String TYPE_DATE = "date";
    public static final String TYPE_DATETIME = "datetime";
    public static final String TYPE_SINGLE_SELECT = "single_select";
    public static final String TYPE_MULTI_SELECT = "multi_select";
    public static final String TYPE_SINGLE_SELECT_LOOKUP = "single_select_lookup";
    public static final String TYPE_MULTI_SELECT_LOOKUP = "multi_select_lookup";
    public static final String TYPE_SUBFORM = "subform";
    public static final String TYPE_USERS = "users";
    public static final String TYPE_BOOLEAN = "boolean";
    public static final String TYPE_PHONE = "phone";
    public static final String TYPE_URL = "url";
    
    // JSON keys
    private static final String KEY_TYPE = "type";
    /**
     * These key strings are written as-is into each field object of the built JSON.
     */
    private static final String KEY_DISPLAY_NAME = "display_name";
    private static final String KEY_REFERS = "refers";
    private static final String KEY_OPTIONS = "options";
    
    /**
     * Maps module link name to its field object. Modules enter it only through saveCurrentModule.
     */
    private final JSONObject moduleRelation;
    /**
     * Null until the first addModule, and every field method checks it.
     */
    private String currentModule;
    /**
     * Fields of the module being built. They are written into moduleRelation when the next module
     * starts or when build runs.
     */
    private JSONObject currentModuleFields;
    
    /**
     * Creates a new ModuleRelationBuilder instance.
     */
    public ModuleRelationBuilder() {
        this.moduleRelation = new JSONObject();
    }
    
    /**
     * Adds a new module to the schema.
     * If this is not the first module, the previous module is automatically saved.
     * 
     * @param moduleLinkName The module link name (e.g., "employee", "department")
     * @return This builder instance for method chaining
     * @throws IllegalArgumentException if moduleLinkName is null or empty
     */
    public ModuleRelationBuilder addModule(String moduleLinkName) {
        // Whitespace-only names are rejected, but a valid name is stored untrimmed, so " employee"
        // and "employee" become distinct modules.
        if (moduleLinkName == null || moduleLinkName.trim().isEmpty()) {
            throw new IllegalArgumentException("Module link name cannot be null or empty");
        }
        
        // Must run before the field set is replaced, or the previous module's fields are lost.
        saveCurrentModule();
        // Reusing a link name starts an empty field set, which overwrites the earlier module on
        // the next save.
        this.currentModule = moduleLinkName;
        // The ID field added right after this guarantees every module has at least one field, so
        // saveCurrentModule always stores it.
        this.currentModuleFields = new JSONObject();
        
        // Automatically add ID field
        addField("ID", TYPE_LONG);
        
        return this;
    }
    
    /**
     * Adds a text field to the current module.
     * 
     * @param fieldLinkName The field link name (e.g., "name", "title")
     * @return This builder instance for method chaining
     * @throws IllegalStateException if no module has been added yet
     * @throws IllegalArgumentException if fieldLinkName is null or empty
     */
    public ModuleRelationBuilder addTextField(String fieldLinkName) {
        return addField(fieldLinkName, TYPE_TEXT);
    }
    
    /**
     * Adds a textarea field (multi-line text) to the current module.
     * 
     * @param fieldLinkName The field link name
     * @return This builder instance for method chaining
     */
    public ModuleRelationBuilder addTextareaField(String fieldLinkName) {
        return addField(fieldLinkName, TYPE_TEXTAREA);
    }
    
    /**
     * Adds an email field to the current module.
     * 
     * @param fieldLinkName The field link name (e.g., "email", "contact_email")
     * @return This builder instance for method chaining
     */
    public ModuleRelationBuilder addEmailField(String fieldLinkName) {
        return addField(fieldLinkName, TYPE_EMAIL);
    }
    
    /**
     * Adds a number field (long) to the current module.
     * 
     * @param fieldLinkName The field link name (e.g., "age", "quantity")
     * @return This builder instance for method chaining
     */
    public ModuleRelationBuilder addNumberField(String fieldLinkName) {
        return addField(fieldLinkName, TYPE_LONG);
    }
    
    /**
     * Adds a decimal number field to the current module.
     * 
     * @param fieldLinkName The field link name (e.g., "price", "salary")
     * @return This builder instance for method chaining
     */
    public ModuleRelationBuilder addDecimalField(String fieldLinkName) {
        return addField(fieldLinkName, TYPE_DECIMAL);
    }
    
    /**
     * Adds a date field to the current module.
     * 
     * @param fieldLinkName The field link name (e.g., "birth_date", "hire_date")
     * @return This builder instance for method chaining
     */
    public ModuleRelationBuilder addDateField(String fieldLinkName) {
        return addField(fieldLinkName, TYPE_DATE);
    }
    
    /**
     * Adds a datetime field to the current module.
     * 
     * @param fieldLinkName The field link name (e.g., "created_time", "updated_time")
     * @return This builder instance for method chaining
     */
    public ModuleRelationBuilder addDateTimeField(String fieldLinkName) {
        return addField(fieldLinkName, TYPE_DATETIME);
    }
    
    /**
     * Adds a boolean (checkbox) field to the current module.
     * 
     * @param fieldLinkName The field link name (e.g., "is_active", "is_verified")
     * @return This builder instance for method chaining
     */
    public ModuleRelationBuilder addBooleanField(String fieldLinkName) {
        return addField(fieldLinkName, TYPE_BOOLEAN);
    }
    
    /**
     * Adds a phone number field to the current module.
     * 
     * @param fieldLinkName The field link name (e.g., "phone", "mobile")
     * @return This builder instance for method chaining
     */
    public ModuleRelationBuilder addPhoneField(String fieldLinkName) {
        return addField(fieldLinkName, TYPE_PHONE);
    }
    
    /**
     * Adds a URL field to the current module.
     * 
     * @param fieldLinkName The field link name (e.g., "website", "profile_url")
     * @return This builder instance for method chaining
     */
    public ModuleRelationBuilder addUrlField(String fieldLinkName) {
        return addField(fieldLinkName, TYPE_URL);
    }
    
    /**
     * Adds a Users field to the current module.
     * 
     * @param fieldLinkName The field link name (e.g., "created_by", "assigned_to")
     * @return This builder instance for method chaining
     */
    public ModuleRelationBuilder addUsersField(String fieldLinkName) {
        return addField(fieldLinkName, TYPE_USERS);
    }
    
    /**
     * Adds a single select dropdown field to the current module.
     * 
     * @param fieldLinkName The field link name
     * @param options Variable number of option strings
     * @return This builder instance for method chaining
     */
    public ModuleRelationBuilder addSelectField(String fieldLinkName, String... options) {
        // Options keep argument order and duplicates are kept. No options gives an empty array.
        validateCurrentModule();
        validateFieldLinkName(fieldLinkName);
        
        JSONObject fieldMeta = new JSONObject();
        fieldMeta.put(KEY_TYPE, TYPE_SINGLE_SELECT);
        
        JSONArray optionsArray = new JSONArray();
        for (String option : options) {
            optionsArray.put(option);
        }
        fieldMeta.put(KEY_OPTIONS, optionsArray);
        
        // A field with the same link name, including the automatic ID, is replaced.
        currentModuleFields.put(fieldLinkName, fieldMeta);
        return this;
    }
    
    /**
     * Adds a multi-select (checkbox) field to the current module.
     * 
     * @param fieldLinkName The field link name
     * @param options Variable number of option strings
     * @return This builder instance for method chaining
     */
    public ModuleRelationBuilder addMultiSelectField(String fieldLinkName, String... options) {
        // Same layout as addSelectField, differing only in the type value.
        validateCurrentModule();
        validateFieldLinkName(fieldLinkName);
        
        JSONObject fieldMeta = new JSONObject();
        fieldMeta.put(KEY_TYPE, TYPE_MULTI_SELECT);
        
        JSONArray optionsArray = new JSONArray();
        for (String option : options) {
            optionsArray.put(option);
        }
        fieldMeta.put(KEY_OPTIONS, optionsArray);
        
        currentModuleFields.put(fieldLinkName, fieldMeta);
        return this;
    }
    
    /**
     * Adds a lookup/reference field to the current module.
     * 
     * @param fieldLinkName The field link name
     * @param refersToModule The module link name this field references
     * @return This builder instance for method chaining
     */
    public ModuleRelationBuilder addLookupField(String fieldLinkName, String refersToModule) {
        return addReferenceField(fieldLinkName, TYPE_SINGLE_SELECT_LOOKUP, refersToModule);
    }
    
    /**
     * Adds a multi-lookup field to the current module.
     * 
     * @param fieldLinkName The field link name
     * @param refersToModule The module link name this field references
     * @return This builder instance for method chaining
     */
    public ModuleRelationBuilder addMultiLookupField(String fieldLinkName, String refersToModule) {
        return addReferenceField(fieldLinkName, TYPE_MULTI_SELECT_LOOKUP, refersToModule);
    }
    
    /**
     * Adds a subform field to the current module.
     * 
     * @param fieldLinkName The field link name
     * @param refersToModule The module link name this subform references
     * @return This builder instance for method chaining
     */
    public ModuleRelationBuilder addSubformField(String fieldLinkName, String refersToModule) {
        return addReferenceField(fieldLinkName, TYPE_SUBFORM, refersToModule);
    }
    
    /**
     * Generic method to add any field type to the current module.
     * 
     * @param fieldLinkName The field link name
     * @param fieldType The field type constant (use TYPE_* constants from this class)
     * @return This builder instance for method chaining
     */
    public ModuleRelationBuilder addField(String fieldLinkName, String fieldType) {
        // fieldType is stored as given, and nothing checks it against the TYPE_* constants.
        validateCurrentModule();
        validateFieldLinkName(fieldLinkName);
        
        JSONObject fieldMeta = new JSONObject();
        fieldMeta.put(KEY_TYPE, fieldType);
        
        currentModuleFields.put(fieldLinkName, fieldMeta);
        return this;
    }
    
    /**
     * Adds a field with display name to the current module.
     * 
     * @param fieldLinkName The field link name (used as key)
     * @param fieldType The field type constant
     * @param displayName The display name of the field
     * @return This builder instance for method chaining
     */
    public ModuleRelationBuilder addFieldWithDisplayName(
            String fieldLinkName, 
            String fieldType, 
            String displayName) {
        // displayName is stored as given, with no null or empty check.
        validateCurrentModule();
        validateFieldLinkName(fieldLinkName);
        
        JSONObject fieldMeta = new JSONObject();
        fieldMeta.put(KEY_TYPE, fieldType);
        fieldMeta.put(KEY_DISPLAY_NAME, displayName);
        
        currentModuleFields.put(fieldLinkName, fieldMeta);
        return this;
    }
    
    /**
     * Builds and returns the final module-relation JSON object.
     * This method can be called multiple times to get the current state.
     * 
     * @return The complete module-relation JSONObject
     * @throws IllegalStateException if no modules have been added
     */
    public JSONObject build() {
        // Save the last module if it has fields
        saveCurrentModule();
        
        // Only true when addModule was never called, since each module carries its ID field.
        if (moduleRelation.length() == 0) {
            throw new IllegalStateException(
                "No modules added. Use addModule() to add at least one module.");
        }
        
        // Returns the builder's own object, so repeated calls return the same instance.
        return moduleRelation;
    }
    
    /**
     * Internal method to add reference fields (lookup, multi-lookup, subform).
     */
    private ModuleRelationBuilder addReferenceField(
            String fieldLinkName, 
            String fieldType, 
            String refersToModule) {
        validateCurrentModule();
        validateFieldLinkName(fieldLinkName);
        
        // The referenced module is not checked against modules in this builder, so it may name one
        // added later or never.
        if (refersToModule == null || refersToModule.trim().isEmpty()) {
            throw new IllegalArgumentException(
                "Reference module cannot be null or empty for field: " + fieldLinkName);
        }
        
        JSONObject fieldMeta = new JSONObject();
        fieldMeta.put(KEY_TYPE, fieldType);
        // Lookups, multi-lookups and subforms share this layout and differ only by type value.
        fieldMeta.put(KEY_REFERS, refersToModule);
        
        currentModuleFields.put(fieldLinkName, fieldMeta);
        return this;
    }
    
    /**
     * Validates that a current module has been added.
     */
    private void validateCurrentModule() {
        // Field methods called before addModule fail here.
        if (currentModule == null) {
            throw new IllegalStateException(
                "No module selected. Call addModule() first.");
        }
    }
    
    /**
     * Validates field link name is not null or empty.
     */
    private void validateFieldLinkName(String fieldLinkName) {
        if (fieldLinkName == null || fieldLinkName.trim().isEmpty()) {
            throw new IllegalArgumentException("Field link name cannot be null or empty");
        }
    }
    
    /**
     * Saves the current module fields to the moduleRelation object.
     */
    private void saveCurrentModule() {
        // The field-count check always passes for modules started through addModule, because of
        // the ID field.
        if (currentModule != null && currentModuleFields != null && currentModuleFields.length() > 0) {
            moduleRelation.put(currentModule, currentModuleFields);
        }
    }
    
    /**
     * Static helper to create a field JSON object inline.
     * Useful for advanced usage cases.
     * 
     * @param type The field type
     * @return A JSONObject representing the field
     */
    public static JSONObject field(String type) {
        // The static helpers skip all validation and touch no builder state.
        return new JSONObject().put(KEY_TYPE, type);
    }
    
    /**
     * Static helper to create a lookup field JSON object inline.
     * 
     * @param refersToModule The module being referenced
     * @return A JSONObject representing the lookup field
     */
    public static JSONObject lookupField(String refersToModule) {
        return new JSONObject()
            .put(KEY_TYPE, TYPE_SINGLE_SELECT_LOOKUP)
            .put(KEY_REFERS, refersToModule);
    }
    
    /**
     * Static helper to create a select field JSON object inline.
     * 
     * @param options The available options
     * @return A JSONObject representing the select field
     */
    public static JSONObject selectField(String... options) {
        // Same option rules as addSelectField: argument order is kept, duplicates are kept, and no
        // options gives an empty array.
        JSONArray optionsArray = new JSONArray();
        for (String option : options) {
            optionsArray.put(option);
        }
        return new JSONObject()
            .put(KEY_TYPE, TYPE_SINGLE_SELECT)
            .put(KEY_OPTIONS, optionsArray);
    }
}
