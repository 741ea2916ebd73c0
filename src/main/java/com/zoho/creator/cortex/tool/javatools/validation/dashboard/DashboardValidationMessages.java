/*
 * Builds the human-readable error and warning strings for dashboard validation, and holds the link
 * name length limits. Error texts name an element together with the value that is wrong. Warning
 * texts describe an automatic correction by giving both the original and the corrected value. Each
 * method is a stateless static String.format over its arguments.
 */
package com.zoho.creator.cortex.tool.javatools.validation.dashboard;

import java.util.List;

/**
 * Error and warning messages for dashboard validation.
 */
public class DashboardValidationMessages {

    /**
     * Each error message takes the element link name as its first argument, so the text points at
     * the element at fault.
     */
    public static class Errors {

        public static String INVALID_ELEMENT_TYPE(String elementLinkName, String type) {
            return String.format("Element '%s' has invalid type '%s'. Valid types are: chart_configuration, single_panel_configuration, grouped_panel_configuration.",
                elementLinkName, type);
        }

        public static String MISSING_ELEMENT_TYPE(String elementLinkName) {
            return String.format("Element '%s' is missing the 'type' property. Must be one of: chart_configuration, single_panel_configuration, grouped_panel_configuration.",
                elementLinkName);
        }

        public static String MISSING_CONFIGURATION(String elementLinkName, String type) {
            // The type is used twice: once as the element's type value and again as the name of
            // the expected configuration object. For example, type chart_configuration asks for a
            // 'chart_configuration' object.
            return String.format("Element '%s' has type '%s' but is missing the corresponding configuration object. Please provide the '%s' object.",
                elementLinkName, type, type);
        }

        public static String INVALID_FORM_LINK_NAME(String elementLinkName, String formLinkName) {
            return String.format("Element '%s' references form '%s' which does not exist in the app schema.",
                elementLinkName, formLinkName);
        }

        public static String INVALID_FIELD_LINK_NAME(String elementLinkName, String fieldLinkName, String formLinkName) {
            return String.format("Element '%s' references field '%s' which does not exist in form '%s'.",
                elementLinkName, fieldLinkName, formLinkName);
        }

        public static String NON_NUMERIC_FIELD_FOR_AGGREGATION(String elementLinkName, String fieldLinkName,
                String fieldType, String aggregationType) {
            // The format arguments are not in parameter order: aggregationType fills the second
            // and last slots. For example, ("e1", "qty", "SINGLE_LINE", "SUM") gives "Element 'e1'
            // uses 'SUM' aggregation on field 'qty' which is of type 'SINGLE_LINE'..." ending with
            // "for SUM aggregation".
            return String.format("Element '%s' uses '%s' aggregation on field '%s' which is of type '%s'. Only numeric field types (NUMBER, CURRENCY, PERCENT, DECIMAL) are supported for %s aggregation.",
                elementLinkName, aggregationType, fieldLinkName, fieldType, aggregationType);
        }
    }

    public static class Warnings {

        /**
         * The caller supplies both the limit and the already truncated name; this method only
         * formats them and does not truncate anything itself.
         */
        public static String DASHBOARD_LINK_NAME_TRUNCATED(String original, int maxLength, String truncated) {
            return String.format("Dashboard link name '%s' exceeds max length (%d). Truncated to: '%s'",
                original, maxLength, truncated);
        }

        public static String ELEMENT_LINK_NAME_TRUNCATED(String original, int maxLength, String truncated) {
            return String.format("Element link name '%s' exceeds max length (%d). Truncated to: '%s'",
                original, maxLength, truncated);
        }

        public static String CRITERIA_OPERATORS_CORRECTED(String elementLinkName, String location,
                List<String> violations, String original, String corrected) {
            // The violations are joined with ", ", so a list of two entries becomes "a, b", and an
            // empty list leaves the Violations text blank.
            return String.format("Element '%s' at '%s' has criteria with unencoded operators. Violations: %s. " +
                "Original: '%s'. Auto-corrected to: '%s'. " +
                "Note: Use '&gt;' for >, '&lt;' for <, '&amp;&amp;' for AND. '||' is allowed for OR.",
                elementLinkName, location, String.join(", ", violations), original, corrected);
        }
    }

    public static class Limits {

        /**
         * Both limits are 49 characters, but they are separate constants so that either one can
         * change without the other.
         */
        public static final int MAX_DASHBOARD_LINK_NAME_LENGTH = 49;
        public static final int MAX_ELEMENT_LINK_NAME_LENGTH = 49;
    }
}
