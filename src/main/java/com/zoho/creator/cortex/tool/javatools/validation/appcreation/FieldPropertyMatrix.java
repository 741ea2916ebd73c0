package com.zoho.creator.cortex.tool.javatools.validation.appcreation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Centralized matrix defining which properties are supported by which field types.
 * This is the "schema" of field capabilities.
 *
 * To add a new property: Add entry to PROPERTY_SUPPORT map
 * To check support: Use isPropertySupported() method
 */
public class FieldPropertyMatrix {

    // Properties and which field types that support it
    // Key = property name, Value = Set of supported field types
    private static final Map<String, Set<String>> PROPERTY_SUPPORT = new HashMap<>();

    static {
        // Initial value - supported by many field types
        PROPERTY_SUPPORT.put("initial_value", new HashSet<>(Arrays.asList(
            "EMAIL", "SINGLE_LINE", "DATE", "NUMBER", "PERCENT", "CURRENCY", "DECIMAL",
            "DATE_TIME", "TIME", "SUBFORM", "DECISION_BOX"
        )));

        // Start index - only auto number
        PROPERTY_SUPPORT.put("start_index", new HashSet<>(Arrays.asList(
            "AUTO_NUMBER"
        )));

        // Max characters - text and number fields
        PROPERTY_SUPPORT.put("max_characters", new HashSet<>(Arrays.asList(
            "EMAIL", "SINGLE_LINE", "SUBFORM",
            "NUMBER", "PERCENT", "CURRENCY", "DECIMAL"
        )));

        // Max decimal points - number fields only
        PROPERTY_SUPPORT.put("max_decimal_points", new HashSet<>(Arrays.asList(
            "PERCENT", "CURRENCY", "DECIMAL"
        )));

        // Unique - most fields except auto number and multiselect
        PROPERTY_SUPPORT.put("is_unique", new HashSet<>(Arrays.asList(
            "EMAIL", "PHONE_NUMBER", "SINGLE_LINE", "DATE", "NUMBER", "PERCENT",
            "CURRENCY", "DECIMAL", "DATE_TIME", "TIME"
        )));

        // Encrypted - text, number and date/time fields only
        PROPERTY_SUPPORT.put("is_encrypted", new HashSet<>(Arrays.asList(
            "EMAIL", "PHONE_NUMBER", "SINGLE_LINE",
            "DATE", "NUMBER", "PERCENT", "CURRENCY", "DECIMAL", "DATE_TIME", "TIME"
        )));

        // ePHI - same field types as encrypted
        PROPERTY_SUPPORT.put("is_ephi", new HashSet<>(Arrays.asList(
            "EMAIL", "PHONE_NUMBER", "SINGLE_LINE",
            "DATE", "NUMBER", "PERCENT", "CURRENCY", "DECIMAL", "DATE_TIME", "TIME"
        )));
    }

    /**
     * Checks if a property is supported by a specific field type (universal dynamic logic for properties)
     * @param property Property name (e.g., "max_characters", "is_unique")
     * @param fieldType Field type (e.g., "SINGLE_LINE", "FORMULA")
     * @return true if field type supports the property
     */
    public static boolean isPropertySupported(String property, String fieldType) {
        // These three properties use exclusion lists, so every other type is supported: an unknown
        // type, an empty string or null.
        if("is_pii".equals(property))
        {
            return !"SUBFORM".equals(fieldType) && !"SINGLE_SELECT_LOOKUP".equals(fieldType) && !"MULTI_SELECT_LOOKUP".equals(fieldType) && !"AUTO_NUMBER".equals(fieldType);
        }
        if ("is_admin_only".equals(property)) {
            return !"AUTO_NUMBER".equals(fieldType) && !"FORMULA".equals(fieldType) && !"USERS".equals(fieldType);
        }
        if ("is_mandatory".equals(property)) {
            return !"AUTO_NUMBER".equals(fieldType);
        }
        // Properties with a table entry are supported only by the listed types. An unknown
        // property, or a null type, gives false.
        Set<String> supportedTypes = PROPERTY_SUPPORT.get(property);
        return supportedTypes != null && supportedTypes.contains(fieldType);
    }

    /**
     * Gets list of properties that are NOT supported by a field type
     * @param field The field JSON object
     * @param fieldType The field type
     * @return List of unsupported property names
     */
    public static List<String> getUnsupportedProperties(JSONObject field, String fieldType) {
        // Table properties are listed in HashMap order, which is not fixed, and the three special
        // properties come last.
        List<String> unsupported = new ArrayList<>();

        // Check each property
        for (String property : PROPERTY_SUPPORT.keySet()) {
            // Only keys present on the field are reported, whatever their value. A key holding
            // JSON null still counts as present.
            if (field.has(property) && !isPropertySupported(property, fieldType)) {
                unsupported.add(property);
            }
        }

        // Special properties
        if (field.has("is_mandatory") && !isPropertySupported("is_mandatory", fieldType)) {
            unsupported.add("is_mandatory");
        }
        if (field.has("is_admin_only") && !isPropertySupported("is_admin_only", fieldType)) {
            unsupported.add("is_admin_only");
        }
        if (field.has("is_pii") && !isPropertySupported("is_pii", fieldType)) {
            unsupported.add("is_pii");
        }

        return unsupported;
    }

    /**
     * Gets a set of all known properties that this matrix tracks
     */
    public static Set<String> getAllKnownProperties() {
        // A new set is built on each call, so a caller can change it without affecting the matrix.
        Set<String> allProps = new HashSet<>(PROPERTY_SUPPORT.keySet());
        allProps.add("is_pii");
        allProps.add("is_admin_only");
        allProps.add("is_mandatory");
        return allProps;
    }
}
