/*
 * Builds the text of validation errors and warnings with String.format and holds numeric limits.
 * Errors and Warnings only hold static methods: each takes the names and values to quote and
 * returns a finished sentence, checking or changing no data itself. Limits holds int constants.
 */
package com.zoho.creator.cortex.tool.javatools.validation.appcreation;

/**
 * Centralized validation messages for both errors and warnings.
 * This ensures consistent messaging and makes it easy to update text.
 */
public class ValidationMessages {

    /**
     * Fatal error messages - operation will fail if these are present.
     */
    public static class Errors {
        // Reference Errors
        public static String SELF_REFERENCING_LOOKUP(String formName, String fieldName) {
            // Arguments are quoted in order: ("Orders", "parent") gives "Form 'Orders' contains
            // self-referencing lookup field 'parent'. Lookup fields cannot reference their own
            // form." A null name prints as null.
            return String.format(
                "Form '%s' contains self-referencing lookup field '%s'. " +
                "Lookup fields cannot reference their own form.",
                formName, fieldName
            );
        }

        // Missing Required Properties
        public static String MISSING_CHOICES(String fieldName, String formName, String fieldType) {
            // The field type comes last, after the form name, and the text names the 'values' key
            // that must hold the choices.
            return String.format(
                "Field '%s' in form '%s' of type '%s' must have a non-empty 'values' array " +
                "with selectable options.",
                fieldName, formName, fieldType
            );
        }

        /**
         * A missing ref_form and a missing ref_form_field each have their own message, so a field
         * lacking both can be reported twice.
         */
        public static String LOOKUP_MISSING_REF_FORM(String fieldName, String formName) {
            return String.format(
                "Lookup field '%s' in form '%s' must specify 'ref_form'.",
                fieldName, formName
            );
        }

        public static String LOOKUP_INVALID_REF_FORM(String fieldName, String formName, String refForm) {
            return String.format(
                "Lookup field '%s' in form '%s' references non-existent form '%s'.",
                fieldName, formName, refForm
            );
        }

        public static String LOOKUP_MISSING_REF_FORM_FIELD(String fieldName, String formName) {
            return String.format(
                "Lookup field '%s' in form '%s' must specify 'ref_form_field' to indicate which field to display.",
                fieldName, formName
            );
        }

        /**
         * Argument order matters here: the missing field is quoted before the form that should
         * hold it.
         */
        public static String LOOKUP_INVALID_REF_FORM_FIELD(String fieldName, String formName, String refFormField, String refForm) {
            return String.format(
                "Lookup field '%s' in form '%s' references non-existent field '%s' in form '%s'.",
                fieldName, formName, refFormField, refForm
            );
        }

        public static String SUBFORM_MISSING_REF_FORM(String fieldName, String formName) {
            return String.format(
                "Subform field '%s' in form '%s' must specify 'ref_form'.",
                fieldName, formName
            );
        }

        /**
         * Same wording as LOOKUP_INVALID_REF_FORM apart from the leading field kind.
         */
        public static String SUBFORM_INVALID_REF_FORM(String fieldName, String formName, String refForm) {
            return String.format(
                "Subform field '%s' in form '%s' references non-existent form '%s'.",
                fieldName, formName, refForm
            );
        }

        // Integration Field Errors
        public static String INTEGRATION_MISSING_SERVICE(String fieldName, String formName) {
            return String.format(
                "Integration field '%s' in form '%s' must specify 'integration_service'.",
                fieldName, formName
            );
        }

        public static String INTEGRATION_MISSING_MODULE(String fieldName, String formName) {
            return String.format(
                "Integration field '%s' in form '%s' must specify 'integration_module'.",
                fieldName, formName
            );
        }

        public static String INTEGRATION_INVALID_SERVICE(String fieldName, String formName, String serviceName) {
            return String.format(
                "Integration field '%s' in form '%s' references invalid service '%s'. " +
                "The service is not available in the integration catalog.",
                fieldName, formName, serviceName
            );
        }

        /**
         * The module is quoted before its service, matching the parameter order moduleName then
         * serviceName.
         */
        public static String INTEGRATION_INVALID_MODULE(String fieldName, String formName,
                                                         String moduleName, String serviceName) {
            return String.format(
                "Integration field '%s' in form '%s' references invalid module '%s' for service '%s'. " +
                "The module is not available in the integration catalog.",
                fieldName, formName, moduleName, serviceName
            );
        }

        // Reserved Name Errors
        public static String RESERVED_FORM_LINK_NAME(String formLinkName) {
            // Only the form link name is quoted; no owning app is named.
            return String.format(
                "Form link name '%s' is reserved. Please use a different name.",
                formLinkName
            );
        }

        public static String RESERVED_FIELD_LINK_NAME(String fieldLinkName, String formName) {
            return String.format(
                "Field link name '%s' in form '%s' is reserved. Please use a different name.",
                fieldLinkName, formName
            );
        }

        // Limit Errors
        public static String TOO_MANY_FIELDS(String formName, int fieldCount, int maxAllowed) {
            // Both counts use %d. A form "Orders" with 72 fields and a limit of 60 gives "Form
            // 'Orders' has 72 fields, which exceeds the maximum allowed limit of 60 fields. Please
            // reduce the number of fields."
            return String.format(
                "Form '%s' has %d fields, which exceeds the maximum allowed limit of %d fields. " +
                "Please reduce the number of fields.",
                formName, fieldCount, maxAllowed
            );
        }

        /**
         * Both arguments are inserted as given, so joining several industries into one string is
         * up to the caller.
         */
        public static String UNSUPPORTED_INDUSTRIES(String invalidIndustries, String validIndustries) {
            return String.format(
                "Unsupported industries: %s. Valid industries are: %s",
                invalidIndustries, validIndustries
            );
        }

        /**
         * The industries string is inserted unchanged after the colon.
         */
        public static String NO_CONNECTORS_FOUND(String industries) {
            return String.format(
                "No connectors found for the provided industries: %s",
                industries
            );
        }


    }

    /**
     * Warnings messages - operations will succeed,but the issue will be highlighted.
     */
    public static class Warnings {
        // Name Length Warnings
        public static String APP_LINK_NAME_TRUNCATED(String original, int maxLength, String truncated) {
            // The text only reports a truncation: the caller supplies the original, the limit and
            // the shortened result, and nothing here checks that they agree.
            return String.format(
                "App link name '%s' exceeds max length (%d). " +
                "Truncated to: '%s'",
                original, maxLength, truncated
            );
        }

        public static String FORM_LINK_NAME_TRUNCATED(String original, int maxLength, String truncated) {
            return String.format(
                "Form link name '%s' exceeds max length (%d). " +
                "Truncated to: '%s'",
                original, maxLength, truncated
            );
        }

        public static String FORM_DISPLAY_NAME_TRUNCATED(String original, int maxLength, String truncated) {
            return String.format(
                "Form display name '%s' exceeds max length (%d). " +
                "Truncated to: '%s'",
                original, maxLength, truncated
            );
        }

        /**
         * The field-level variants add the form name between the original name and the limit.
         */
        public static String FIELD_LINK_NAME_TRUNCATED(String original, String formName, int maxLength, String truncated) {
            return String.format(
                "Field link name '%s' in form '%s' exceeds max length (%d). " +
                "Truncated to: '%s'",
                original, formName, maxLength, truncated
            );
        }

        public static String FIELD_DISPLAY_NAME_TRUNCATED(String original, String formName, int maxLength, String truncated) {
            return String.format(
                "Field display name '%s' in form '%s' exceeds max length (%d). " +
                "Truncated to: '%s'",
                original, formName, maxLength, truncated
            );
        }

        // Cleanup Warnings
        public static String UNSUPPORTED_PROPERTY_REMOVED(String fieldName, String formName,
                                                          String property, String fieldType, Object value) {
            // value is an Object formatted with %s, so it prints through its toString, for example
            // true or 300; a null prints as null.
            return String.format(
                "Field '%s' in form '%s': Property '%s' is not supported for field type '%s'. " +
                "Property removed (was: %s).",
                fieldName, formName, property, fieldType, value
            );
        }

        /**
         * The message says the property was removed, but this method removes nothing.
         */
        public static String SUBFORM_REF_FORM_FIELD_REMOVED(String fieldName, String formName, String refFormField) {
            return String.format(
                "Subform field '%s' in form '%s' had 'ref_form_field' ('%s') specified, " +
                "but it's not used for subforms. Property removed.",
                fieldName, formName, refFormField
            );
        }

        public static String ADMIN_ONLY_MANDATORY_REMOVED(String fieldName, String formName) {
            return String.format(
                "Admin-only field '%s' in form '%s' had 'is_mandatory' specified, " +
                "but admin-only fields cannot be mandatory. Property removed.",
                fieldName, formName
            );
        }

        /**
         * maxAllowed fills two placeholders, the limit and the capped value: ("Notes", "Tasks",
         * 500, 255) yields "...has max_characters=500, which exceeds the limit of 255. Value
         * capped to 255."
         */
        public static String MAX_CHARACTERS_EXCEEDED(String fieldName, String formName, int actual, int maxAllowed) {
            return String.format(
                "Field '%s' in form '%s' has max_characters=%d, which exceeds the limit of %d. " +
                "Value capped to %d.",
                fieldName, formName, actual, maxAllowed, maxAllowed
            );
        }


    }

    /**
     * Configuration constants for validation limits.
     * These can be easily adjusted to change validation behavior.
     */
    public static class Limits {
        /**
         * These are static final int constants, which Java inlines into classes that read them, so
         * a changed value takes effect there only after those classes are recompiled.
         */
        public static final int MAX_APP_LINK_NAME_LENGTH = 49;
        public static final int MAX_FORM_LINK_NAME_LENGTH = 250;
        public static final int MAX_FORM_DISPLAY_NAME_LENGTH = 250;
        public static final int MAX_FIELD_LINK_NAME_LENGTH = 250;
        public static final int MAX_FIELD_DISPLAY_NAME_LENGTH = 250;

        /**
         * Cap on fields per form, the kind of number TOO_MANY_FIELDS reports as maxAllowed.
         */
        public static final int MAX_FIELDS_PER_FORM = 60;
        /**
         * Upper bound for max_characters, the kind of number MAX_CHARACTERS_EXCEEDED reports as
         * maxAllowed.
         */
        public static final int MAX_CHARACTERS_LIMIT = 255;
    }
}
