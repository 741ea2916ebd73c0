package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.agent.LightweightCriteriaConverter;
import com.zoho.creator.agent.ModuleRelationBuilder;
import com.zoho.creator.edit.form.FieldEnums;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JavaTool wrapper that delegates criteria generation to {@link LightweightCriteriaConverter}.
 * The tool receives both a natural language description and an array of forms with
 * metadata about fields, then leverages ModuleRelationBuilder and LightweightCriteriaConverter
 * to convert this to a criteria string.
 */
public class GenerateCriteriaTool extends JavaTool {

    private static final Logger LOGGER = Logger.getLogger(GenerateCriteriaTool.class.getName());

    /**
     * Operator symbols that convertOperator returns for keyword dates. They are emitted with no
     * value, e.g. "Due_Date today". These entries must match convertOperator's output exactly.
     */
    private static final Set<String> KEYWORD_DATE_OPERATORS = Set.of(
        "yesterday", "today", "tomorrow",
        "this_week", "last_week", "next_week",
        "this_month", "last_month", "next_month",
        "this_year", "last_year", "next_year"
    );

    /**
     * Operator symbols that take a count. The count follows the operator unquoted, e.g. "Due_Date
     * last_n_days 7".
     */
    private static final Set<String> N_VALUE_DATE_OPERATORS = Set.of(
        "last_n_days", "next_n_days", "n_days_ago",
        "last_n_weeks", "next_n_weeks", "n_weeks_ago",
        "last_n_months", "next_n_months", "n_months_ago",
        "last_n_years", "next_n_years", "n_years_ago"
    );

    /**
     * Keyed by form link name and field link name joined by a dot, e.g. "Orders.Amount". Used
     * later to convert criteria values by field type.
     */
    private Map<String, FieldEnums.FieldUISpecificComponentType> fieldComponentTypeByForm = new HashMap<>();
    /**
     * Maps a lookup field's "form.field" key to the form it references, so a referenced subfield's
     * type can be found in fieldComponentTypeByForm.
     */
    private Map<String, String> lookupReferenceFormByField = new HashMap<>();
    /**
     * Set by execute before conversion. resolveComponentType prefixes only this form's name to
     * unreferenced criteria fields.
     */
    private String primaryFormLinkName;

    /**
     * Validates configuration that controls how criteria should be produced.
     *
     * @param args incoming arguments containing criteria configuration
     * @return true when the structure is present and non-empty
     */
    @Override
    public boolean validateArgs(JSONObject args) {
        if (args == null) {
            return false;
        }

        // has() also accepts keys whose value is JSON null. A null description is caught below
        // because optString then falls back to "".
        if (!args.has("description") || !args.has("form_link_name") || !args.has("forms")) {
            return false;
        }

        String description = args.optString("description", "").trim();
        if (description.isEmpty()) {
            return false;
        }

        JSONArray forms = args.optJSONArray("forms");
        if (forms == null || forms.length() == 0) {
            return false;
        }

        // Validate each form has required fields
        for (int i = 0; i < forms.length(); i++) {
            JSONObject form = forms.optJSONObject(i);
            // One malformed form entry rejects the whole request, as does an empty fields array.
            if (form == null || !form.has("form_link_name") || !form.has("fields")) {
                return false;
            }
            JSONArray fields = form.optJSONArray("fields");
            if (fields == null || fields.length() == 0) {
                return false;
            }
            // Validate each field has link_name and component_type
            for (int j = 0; j < fields.length(); j++) {
                JSONObject field = fields.optJSONObject(j);
                // Only presence is checked here. The value types are enforced later by getString
                // in execute and addFieldToBuilder.
                if (field == null || !field.has("link_name") || !field.has("component_type")) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Uses ModuleRelationBuilder to create relation objects and then
     * leverages LightweightCriteriaConverter to generate proper criteria JSON,
     * which is turned into a criteria string.
     *
     * @param args arguments containing description and forms with fields
     * @return ToolResponse containing criteria string
     */
    @Override
    public ToolResponse execute(JSONObject args) {
        try {
            // Extract parameters
            String description = args.getString("description");
            // Must be assigned before convert and the string rendering run, because
            // resolveComponentType reads it.
            primaryFormLinkName = args.getString("form_link_name");
            JSONArray formsArray = args.getJSONArray("forms");

            // Step 1: Build ModuleRelationBuilder from forms array
            ModuleRelationBuilder builder = new ModuleRelationBuilder();

            // The add*Field calls take no form name, so keep each form's fields directly after
            // that form's own addModule call.
            for (int i = 0; i < formsArray.length(); i++) {
                JSONObject formInfo = formsArray.getJSONObject(i);
                String formLinkName = formInfo.getString("form_link_name");
                JSONArray fieldsArray = formInfo.getJSONArray("fields");

                // Add module
                builder.addModule(formLinkName);

                // Add all fields for this module
                for (int j = 0; j < fieldsArray.length(); j++) {
                    JSONObject fieldInfo = fieldsArray.getJSONObject(j);
                    addFieldToBuilder(builder, formLinkName, fieldInfo);
                }
            }

            // Step 2: Build the relation object
            JSONObject moduleRelation = builder.build();

            // Step 3: Create LightweightCriteriaConverter with BUILDER mode and call convert()
            LightweightCriteriaConverter converter = new LightweightCriteriaConverter(
                moduleRelation,
                LightweightCriteriaConverter.Mode.BUILDER
            );
            // The result is expected to carry a "criteria" object. Without it, the string below is
            // empty and the response is still a success.
            JSONObject criteriaResult = converter.convert(description);

            // Step 4: Convert criteria JSON to string format
            String criteriaString = convertCriteriaJsonToString(criteriaResult);

            // Step 5: Replace placeholder values with Zoho-specific syntax
            criteriaString = replacePlaceholdersWithZohoSyntax(criteriaString);

            // Build response
            JSONObject response = new JSONObject();
            response.put("criteria", criteriaString);

            return ToolResponse.success(GenerateCriteriaTool.class.getName(), response.toString());

        } catch (IllegalArgumentException e) {
            // Only IllegalArgumentException is reported as a failure. JSON access errors, such as
            // a missing key or a non-string choice, reach the generic error branch.
            LOGGER.log(Level.SEVERE, "Validation error in GenerateCriteriaTool", e);
            return ToolResponse.failure(GenerateCriteriaTool.class.getName(), e.getMessage());
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error in GenerateCriteriaTool execution", e);
            // The code passed is the exception object's hash, so it differs on every failure.
            return ToolResponse.error(GenerateCriteriaTool.class.getName(), e.hashCode(),
                    "Error generating criteria: " + e.getMessage(), null, null);
        }
    }

    /**
     * Adds a field to the ModuleRelationBuilder based on its component type and metadata.
     * Handles all field types including text, select, lookup, date, number, etc.
     *
     * @param builder the ModuleRelationBuilder
     * @param formLinkName the form name
     * @param fieldInfo the field metadata object
     */
    private void addFieldToBuilder(ModuleRelationBuilder builder, String formLinkName, JSONObject fieldInfo) {
        // Fields without a link name are skipped entirely and get no type entry either.
        String fieldLinkName = fieldInfo.optString("link_name", "");
        if (fieldLinkName.isEmpty()) {
            return;
        }

        String componentTypeName = fieldInfo.getString("component_type").toLowerCase();
        // A non-empty reference form alone makes a field a lookup, whatever its component type.
        boolean isLookupField = !fieldInfo.optString("reference_form_link_name", "").isEmpty();

        FieldEnums.FieldUISpecificComponentType componentType;
        try {
            // Names are lowercased before lookup. An unrecognised name is treated as SINGLE_LINE
            // from here on, so its values stay strings.
            componentType = FieldEnums.FieldUISpecificComponentType.getPropertyFromName(componentTypeName);
        } catch (Exception e) {
            componentType = FieldEnums.FieldUISpecificComponentType.SINGLE_LINE;
            LOGGER.log(Level.INFO, "Unknown component type: {0}, defaulting to text", componentTypeName);
        }
        // The type is recorded before branching, so lookup and choice fields also get value
        // conversion.
        fieldComponentTypeByForm.put(formLinkName + "." + fieldLinkName, componentType);
        if (isLookupField) {
            lookupReferenceFormByField.put(formLinkName + "." + fieldLinkName, fieldInfo.getString("reference_form_link_name"));
        }
        // Handle lookup fields (need reference_form_link_name)
        if (isLookupField) {
            String referencedForm = fieldInfo.getString("reference_form_link_name");
            // Multi-select lookups and subforms become multi-lookups. Every other type with a
            // reference form becomes a single lookup.
            if (componentType == FieldEnums.FieldUISpecificComponentType.MULTI_SELECT_LOOKUP
                    || componentType == FieldEnums.FieldUISpecificComponentType.SUB_FORM) {
                builder.addMultiLookupField(fieldLinkName, referencedForm);
                return;
            }
            builder.addLookupField(fieldLinkName, referencedForm);
            return;
        }

        // Handle select fields with choices
        if (fieldInfo.has("choices") && fieldInfo.getJSONArray("choices").length() > 0) {
            JSONArray choicesArray = fieldInfo.getJSONArray("choices");
            String[] choices = new String[choicesArray.length()];
            for (int i = 0; i < choicesArray.length(); i++) {
                choices[i] = choicesArray.getString(i);
            }
            if (componentType == FieldEnums.FieldUISpecificComponentType.MULTI_SELECT
                    || componentType == FieldEnums.FieldUISpecificComponentType.CHECK_BOX) {
                builder.addMultiSelectField(fieldLinkName, choices);
                return;
            }
            builder.addSelectField(fieldLinkName, choices);
            return;
        }

        // Map component type to builder method
        switch (componentType) {
            case SINGLE_LINE:
                builder.addTextField(fieldLinkName);
                break;

            case MULTI_LINE:
            case RICH_TEXT_AREA:
                builder.addTextareaField(fieldLinkName);
                break;

            case EMAIL_ADDRESS:
                builder.addEmailField(fieldLinkName);
                break;

            case NUMBER:
            case AUTO_NUMBER:
                builder.addNumberField(fieldLinkName);
                break;

            case DECIMAL:
            case CURRENCY:
            case PERCENTAGE:
                builder.addDecimalField(fieldLinkName);
                break;

            case DATE:
                builder.addDateField(fieldLinkName);
                break;

            case DATE_TIME:
                builder.addDateTimeField(fieldLinkName);
                break;

            // TIME has no builder method of its own here and is added as date-time.
            case TIME:
                builder.addDateTimeField(fieldLinkName);
                break;

            case DECISION_BOX:
                builder.addBooleanField(fieldLinkName);
                break;

            case PHONE_NUMBER:
                builder.addPhoneField(fieldLinkName);
                break;

            case URL:
                builder.addUrlField(fieldLinkName);
                break;

            case SYSTEM_LOOKUP:
            case MULTI_SELECT_SYSTEM_LOOKUP:
                builder.addUsersField(fieldLinkName);
                break;

            // Choice-type fields that arrive without choices are added with no choice list.
            case MULTI_SELECT:
            case CHECK_BOX:
                builder.addMultiSelectField(fieldLinkName);
                break;

            case DROP_DOWN:
            case RADIO:
                builder.addSelectField(fieldLinkName);
                break;

            // Lookup types without a reference form get an empty reference form name.
            case SINGLE_SELECT_LOOKUP:
                // Single-select lookup without reference form - just mark as lookup
                builder.addLookupField(fieldLinkName, "");
                break;

            case MULTI_SELECT_LOOKUP:
            case SUB_FORM:
                // Multi-select lookup without reference form - just mark as multi-lookup
                builder.addMultiLookupField(fieldLinkName, "");
                break;

            // These types are not added to the builder. Their type entry from above is still kept.
            case SECTION:
            case PLAIN_TEXT:
            case BARCODE:
            case FILE_UPLOAD:
            case MULTI_FILE_UPLOAD:
            case IMAGE:
            case MULTI_IMAGE:
            case AUDIO:
            case VIDEO:
            case SIGNATURE:
            case NAME:
            case ADDRESS:
            case KEYWORD_EXTRACTOR:
            case SENTIMENT_ANALYSER:
            case OCR:
            case OBJECT_DETECTION:
            case EXTERNAL_FIELD:
            case EXTERNAL_SELECT_FIELD:
            case RECORD_STATUS:
            case ANNOTATION:
            case RECORD_TYPE:
            case EXTERNAL_LINK_FIELD:
            case AR:
            case BLUEPRINT_STAGE:
            case BLUEPRINT:
            case DATASOURCE_OPTIONS:
            case PREDICTION:
            case INTEGRATION:
            case SCRIPT:
            case LINK_FIELD:
                break;

            // Reached only by enum constants not listed above.
            default:
                // For unknown types, add as text
                builder.addTextField(fieldLinkName);
                LOGGER.log(Level.INFO, "Unhandled component type: {0}, defaulting to text", componentType);
                break;
        }
    }

    /**
     * Converts a criteria JSON object to a string format.
     *
     * @param criteriaResult the criteria JSON result from LightweightCriteriaConverter.convert()
     * @return the criteria as a string
     */
    private String convertCriteriaJsonToString(JSONObject criteriaResult) {
        // A missing result or missing "criteria" key renders as an empty criteria string.
        if (criteriaResult == null || !criteriaResult.has("criteria")) {
            return "";
        }

        JSONObject criteria = criteriaResult.getJSONObject("criteria");
        
        // Check if it's a group (has logical_operator) or single criteria
        if (criteria.has("logical_operator")) {
            return convertGroupCriteria(criteria);
        } else {
            return convertSimpleCriteria(criteria);
        }
    }

    /**
     * Converts a simple criteria object to string format.
     * Format: fieldName operator value or fieldName <operator>
     */
    private String convertSimpleCriteria(JSONObject criteria) {
        JSONObject field = criteria.getJSONObject("field");
        String fieldName;
        // Referenced fields render as lookup.subfield, e.g. "Customer.Email".
        if (field.has("referenced_field")) {
            // Handle referenced fields (lookup.subfield)
            String formName = field.getString("name");
            String referencedFieldName = field.getJSONObject("referenced_field").getString("name");
            fieldName = formName + "." + referencedFieldName;
        } else {
            fieldName = field.getString("name");
        }

        String operator = criteria.getString("condition_operator");
        Object rawValue = criteria.opt("value");
        // Values are typed before formatting. For example, "42" on a NUMBER field becomes 42L and
        // is printed unquoted.
        FieldEnums.FieldUISpecificComponentType componentType = resolveComponentType(criteria, field);
        Object convertedValue = convertValueByComponentType(rawValue, componentType);
        
        // Handle special operators that don't need values
        String operatorSymbol = convertOperator(operator);
        if (KEYWORD_DATE_OPERATORS.contains(operatorSymbol)) {
            // Keyword date operators - no value needed
            return fieldName + " " + operatorSymbol;
        } else if (N_VALUE_DATE_OPERATORS.contains(operatorSymbol)) {
            // N-value date operators - value follows the operator
            String nValue = convertedValue != null ? String.valueOf(convertedValue) : "";
            // The count is unquoted. A missing value leaves a trailing space, e.g. "Due
            // last_n_days ".
            return fieldName + " " + operatorSymbol + " " + nValue;
        }

        // Method-style operators: .contains, .notContains, etc. - already include the method name
        if (operatorSymbol.startsWith(".")) {
            // Format: fieldName.contains("value")
            String formattedValue = formatValue(convertedValue, operator);
            // Produces e.g. Name.contains("Ann") with no space before the dot.
            return fieldName + operatorSymbol + "(" + formattedValue + ")";
        }
        
        // Any supplied value is dropped for null checks.
        if (operatorSymbol.equals("is null") || operatorSymbol.equals("is not null")) {
            // Null checks - no value needed
            return fieldName + " " + operatorSymbol;
        }

        // Regular operators need a value
        String formattedValue = formatValue(convertedValue, operator);

        // Produces e.g. Amount > 100 or Status == "Open".
        return fieldName + " " + operatorSymbol + " " + formattedValue;
    }

    /**
     * Returns null when the field is unknown, which leaves its values unconverted. Unreferenced
     * names are looked up only under the primary form.
     */
    private FieldEnums.FieldUISpecificComponentType resolveComponentType(JSONObject criteria, JSONObject field) {
        String baseFieldName = field.optString("name", "");
        if (baseFieldName.isEmpty()) {
            return null;
        }
        String baseKey = primaryFormLinkName + "." + baseFieldName;
        if (field.has("referenced_field")) {
            String referencedFieldName = field.getJSONObject("referenced_field").optString("name", "");
            String referencedForm = lookupReferenceFormByField.get(baseKey);
            if (referencedForm == null || referencedFieldName.isEmpty()) {
                return null;
            }
            return fieldComponentTypeByForm.get(referencedForm + "." + referencedFieldName);
        }
        FieldEnums.FieldUISpecificComponentType componentType = fieldComponentTypeByForm.get(baseKey);
        return componentType;
    }

    /**
     * Arrays are converted element by element, one level deep. Nested arrays pass through
     * unchanged, because the scalar step ignores non-strings.
     */
    private Object convertValueByComponentType(Object value, FieldEnums.FieldUISpecificComponentType componentType) {
        if (value == null) {
            return null;
        }
        if (value instanceof JSONArray) {
            JSONArray input = (JSONArray) value;
            JSONArray converted = new JSONArray();
            for (int index = 0; index < input.length(); index++) {
                Object item = input.get(index);
                converted.put(convertScalarValue(item, componentType));
            }
            return converted;
        }
        return convertScalarValue(value, componentType);
    }

    /**
     * Only strings are converted. Numbers and booleans from the converter are returned as they
     * are.
     */
    private Object convertScalarValue(Object value, FieldEnums.FieldUISpecificComponentType componentType) {
        if (!(value instanceof String)) {
            return value;
        }
        String originalText = (String) value;
        String normalizedText = originalText.trim();
        if (normalizedText.isEmpty()) {
            // Blank strings come back untrimmed.
            return originalText;
        }
        // Only "true" or "false" in any case becomes a Boolean. Other text on a DECISION_BOX stays
        // a string.
        if (componentType == FieldEnums.FieldUISpecificComponentType.DECISION_BOX
                && ("true".equalsIgnoreCase(normalizedText) || "false".equalsIgnoreCase(normalizedText))) {
            return Boolean.valueOf(normalizedText);
        }
        if ((componentType == FieldEnums.FieldUISpecificComponentType.NUMBER
                || componentType == FieldEnums.FieldUISpecificComponentType.AUTO_NUMBER)
                && normalizedText.matches("-?\\d+")) {
            // The regex admits digit runs longer than a long can hold. For example,
            // "99999999999999999999" throws here and stays text.
            try {
                return Long.parseLong(normalizedText);
            } catch (NumberFormatException ignored) {
                return originalText;
            }
        }
        // Exponents, a leading "+" and a bare ".5" do not match, so those remain strings.
        if ((componentType == FieldEnums.FieldUISpecificComponentType.DECIMAL
                || componentType == FieldEnums.FieldUISpecificComponentType.CURRENCY
                || componentType == FieldEnums.FieldUISpecificComponentType.PERCENTAGE)
                && normalizedText.matches("-?\\d+(\\.\\d+)?")) {
            try {
                return Double.parseDouble(normalizedText);
            } catch (NumberFormatException ignored) {
                return originalText;
            }
        }
        return originalText;
    }

    /**
     * Converts a group criteria object to string format with logical operators.
     * Format: condition1 && condition2 && condition3
     */
    private String convertGroupCriteria(JSONObject criteria) {
        String logicalOp = criteria.getString("logical_operator");
        JSONArray conditions = criteria.getJSONArray("conditions");

        // Any value other than exactly "OR", including "or", joins with "&&". An empty conditions
        // array renders as "".
        String logicalSymbol = "OR".equals(logicalOp) ? "||" : "&&";
        StringBuilder result = new StringBuilder();

        for (int i = 0; i < conditions.length(); i++) {
            if (i > 0) {
                result.append(" ").append(logicalSymbol).append(" ");
            }

            JSONObject condition = conditions.getJSONObject(i);
            if (condition.has("logical_operator")) {
                // Nested group
                result.append(convertGroupCriteria(condition));
            } else {
                // Simple condition
                result.append(convertSimpleCriteria(condition));
            }
        }

        return result.toString();
    }

    /**
     * Converts the operator from the converted criteria format to Zoho criteria format.
     * Unknown operators are lower-cased with underscores replaced by spaces.
     */
    private String convertOperator(String operator) {
        // Keyword and count date cases must return exactly the strings held in
        // KEYWORD_DATE_OPERATORS and N_VALUE_DATE_OPERATORS.
        switch (operator) {
            // Equality operators
            case "EQUAL", "EQUALS": return "==";
            case "NOT_EQUAL", "NOT_EQUALS": return "!=";
            
            // Comparison operators
            case "GREATER_THAN", "AFTER": return ">";
            case "LESS_THAN", "BEFORE": return "<";
            case "GREATER_THAN_OR_EQUAL", "GREATER_EQUAL": return ">=";
            case "LESS_THAN_OR_EQUAL", "LESS_EQUAL": return "<=";
            
            // Null checks (Zoho syntax)
            case "IS_NULL", "NULL": return "is null";
            case "IS_NOT_NULL", "NOT_NULL": return "is not null";
            
            // String operators
            case "CONTAINS": return ".contains";
            case "NOT_CONTAINS": return ".notContains";
            case "STARTS_WITH": return ".startsWith";
            case "ENDS_WITH": return ".endsWith";
            
            // Aliases without the underscore map to the same null checks.
            case "ISNULL": return "is null";
            case "ISNOTNULL": return "is not null";
            case "YESTERDAY": return "yesterday";
            case "TODAY": return "today";
            case "TOMORROW": return "tomorrow";
            case "THIS_WEEK": return "this_week";
            case "LAST_WEEK": return "last_week";
            case "NEXT_WEEK": return "next_week";
            case "THIS_MONTH": return "this_month";
            case "LAST_MONTH": return "last_month";
            case "NEXT_MONTH": return "next_month";
            case "THIS_YEAR": return "this_year";
            case "LAST_YEAR": return "last_year";
            case "NEXT_YEAR": return "next_year";
            case "LAST_N_DAYS": return "last_n_days";
            case "NEXT_N_DAYS": return "next_n_days";
            case "N_DAYS_AGO": return "n_days_ago";
            case "LAST_N_WEEKS": return "last_n_weeks";
            case "NEXT_N_WEEKS": return "next_n_weeks";
            case "N_WEEKS_AGO": return "n_weeks_ago";
            case "LAST_N_MONTHS": return "last_n_months";
            case "NEXT_N_MONTHS": return "next_n_months";
            case "N_MONTHS_AGO": return "n_months_ago";
            case "LAST_N_YEARS": return "last_n_years";
            case "NEXT_N_YEARS": return "next_n_years";
            case "N_YEARS_AGO": return "n_years_ago";
            
            default:
                LOGGER.log(Level.SEVERE, "Unknown operator: {0}, using as-is", operator);
                // For example, "IS_EMPTY" becomes "is empty". That matches no special branch, so
                // it is rendered with a value.
                return operator.toLowerCase().replace("_", " ");
        }
    }

    /**
     * Formats a value for inclusion in criteria string.
     * Handles different types: String, Number, Boolean, Array
     */
    private String formatValue(Object value, String operator) {
        if (value == null) {
            return "";
        }

        // Handle array values
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            StringBuilder joined = new StringBuilder("[");
            for (int index = 0; index < array.length(); index++) {
                if (index > 0) {
                    joined.append(", ");
                }
                // Elements are formatted recursively, e.g. ["A", 2] becomes ["A", 2] with only the
                // text element quoted.
                joined.append(formatValue(array.get(index), operator));
            }
            joined.append("]");
            return joined.toString();
        }

        // Handle boolean and numeric values (no quotes)
        if (value instanceof Boolean || value instanceof Number) {
            // Numbers use toString, so a Double such as 5.0 prints as "5.0".
            return value.toString();
        }

        // Handle string values
        String stringValue = String.valueOf(value);
        if (stringValue.isEmpty()) {
            return "";
        }

        // For null checks, no quotes
        if (operator.contains("NULL")) {
            return "";
        }

        // String values need quotes
        return "\"" + stringValue.replace("\"", "\\\"") + "\"";
    }

    /**
     * Replaces placeholder values in the criteria string with Zoho-specific syntax.
     * 
     * Placeholder mappings:
     * - {current-user} or "{current-user}" -> zoho.loginuser
     * - {current-user-email} or "{current-user-email}" -> zoho.loginuserid
     * - {admin-user} or "{admin-user}" -> zoho.adminuser
     * - {admin-user-email} or "{admin-user-email}" -> zoho.adminuserid
     * - {current-date} or "{current-date}" -> zoho.currentdate
     * - {current-datetime} or "{current-datetime}" -> zoho.currenttime
     * 
     * @param criteriaString the criteria string with placeholders
     * @return criteria string with Zoho-specific syntax
     */
    private String replacePlaceholdersWithZohoSyntax(String criteriaString) {
        if (criteriaString == null || criteriaString.isEmpty()) {
            return criteriaString;
        }

        // Replace quoted placeholders first (with quotes)
        criteriaString = criteriaString.replace("\"{current-user}\"", "zoho.loginuser");
        criteriaString = criteriaString.replace("{current-user}", "zoho.loginuser");
        
        criteriaString = criteriaString.replace("\"{current-user-email}\"", "zoho.loginuserid");
        criteriaString = criteriaString.replace("{current-user-email}", "zoho.loginuserid");
        
        criteriaString = criteriaString.replace("\"{admin-user}\"", "zoho.adminuser");
        criteriaString = criteriaString.replace("{admin-user}", "zoho.adminuser");
        
        criteriaString = criteriaString.replace("\"{admin-user-email}\"", "zoho.adminuserid");
        criteriaString = criteriaString.replace("{admin-user-email}", "zoho.adminuserid");
        
        criteriaString = criteriaString.replace("\"{current-date}\"", "zoho.currentdate");
        criteriaString = criteriaString.replace("{current-date}", "zoho.currentdate");
        
        criteriaString = criteriaString.replace("\"{current-datetime}\"", "zoho.currenttime");
        criteriaString = criteriaString.replace("{current-datetime}", "zoho.currenttime");

        return criteriaString;
    }
}
