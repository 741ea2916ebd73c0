/*
 * Checks and normalizes a JSON query against the modules and fields of a ZCApplication; the query
 * names a base module, plain or aggregate field lists, nested criteria and an optional limit.
 * validateJson is the entry point: it records the base module in instance state and gathers
 * readable error strings from validateFieldsArray, validateCriteria and their helpers. Only when
 * nothing failed and sanitization is enabled does it rewrite the same JSONObject in place through
 * sanitizeQueryJson. Sanitizing strips unknown keys, folds plain fields into aggregate_fields as
 * group_by entries, turns referenced_field chains into related_by chains with convertJson, and
 * appends the base module's ID field. Criteria values that hold a 'result' subquery are checked by
 * a fresh validator marked as a subquery.
 */
package com.zoho.creator.agent.appgpt.fetchData;

import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Instances keep state between calls: validateJson stores baseModule, and validateField,
 * validateRelatedBy and sanitizeQueryJson read it. If those methods are called directly before
 * validateJson, they compare against null or against a value left from an earlier query.
 */
public class JSONValidator2 {

    // Define allowed top-level keys
    private static final Set<String> ALLOWED_KEYS = new HashSet<>();

    static {
        // sanitizeQueryJson removes every top-level key not in this set, so a new top-level query
        // key must be added here or it is silently dropped; 'limit' survives here, but
        // validateJson may still remove it.
        ALLOWED_KEYS.add("base_module");
        ALLOWED_KEYS.add("fields");
        ALLOWED_KEYS.add("aggregate_fields");
        ALLOWED_KEYS.add("criteria");
        ALLOWED_KEYS.add("aggregate_criteria");
        ALLOWED_KEYS.add("limit");
    }

    // Operators for non-multiselect fields
    private static final List<String> VALID_CONDITION_OPERATORS = Arrays.asList(
            "EQUAL", "NOT_EQUAL", "BETWEEN", "NOT_BETWEEN", "LIKE", "NOT_LIKE",
            "GREATER_THAN", "GREATER_EQUAL", "LESS_THAN", "LESS_EQUAL",
            "CONTAINS", "NOT_CONTAINS", "IN", "NOT_IN", "STARTS_WITH", "ENDS_WITH"
    );

    // Operators for multiselect fields
    private static final List<String> VALID_MULTI_CONDITION_OPERATORS = Arrays.asList(
            "IS_EMPTY", "IS_NOT_EMPTY", "HAS", "NOT_HAS", "HAS_ANY", "NOT_HAS_ANY",
            "HAS_ALL", "NOT_HAS_ALL"
    );

    /**
     * Checked only for the aggregate_operation of fields inside aggregate_criteria; List.contains
     * compares case-sensitively, so a lowercase spelling is reported.
     */
    private static final List<String> VALID_AGGREGATE_OPERATIONS = Arrays.asList(
            "COUNT", "MIN", "MAX", "SUM", "AVG", "DISTINCT", "MEDIAN"
    );

    /**
     * NEGATE is accepted here, but validateCriteria also requires its 'conditions' array to hold
     * exactly one entry.
     */
    private static final List<String> VALID_LOGICAL_OPERATIONS = Arrays.asList(
            "AND", "OR", "NEGATE"
    );

    /**
     * Source of all module and field lookups; the validate methods catch exceptions from getForm
     * and getFormField and report them as error strings.
     */
    private ZCApplication zcApplication;
    /**
     * Link name of the query's base module, written by validateJson only when 'base_module' is a
     * String; otherwise the previous value stays in place for the rest of that validation.
     */
    private String baseModule;

    /**
     * When true, validateJson only reports errors and leaves the query unsanitized, although its
     * group_by check can still drop 'limit'.
     */
    private boolean skipSanitization = false;

    private String query=null;

    /**
     * Set through setIsSubQuery for validators created for a criteria subquery; its only effect is
     * to stop sanitizeQueryJson from appending the base module's ID field.
     */
    private boolean isSubQuery=false;

    public void setIsSubQuery(boolean isSubQuery){
        this.isSubQuery=isSubQuery;
    }

    /**
     * Sanitization is on by default, so a clean validateJson call also rewrites the query it was
     * given.
     */
    public JSONValidator2(ZCApplication zcApplication) {
        this.zcApplication = zcApplication;
    }

    public JSONValidator2(ZCApplication zcApplication, boolean skipSanitization) {
        this.zcApplication = zcApplication;
        this.skipSanitization = skipSanitization;
    }

    public void setQuery(String query){
        this.query=query;
    }

    /**
     * Returns a JSONArray of error strings, empty when the query is valid; the checks do not stop
     * at the first failure, so one call reports every problem found. The query object itself may
     * change: 'limit' can be removed, and after a clean pass sanitizeQueryJson rewrites it in
     * place.
     */
    public JSONArray validateJson(JSONObject queryJson) {
        JSONArray errors = new JSONArray();

        // Validate base_module
        if (!queryJson.has("base_module")) {
            // baseModule is not reset here, so later base-module comparisons use whatever value
            // the instance already held.
            errors.put("Missing 'base_module'");
        } else if (!(queryJson.get("base_module") instanceof String)) {
            errors.put("Invalid 'base_module'");
        } else {
            // Assigned before the field and criteria checks because validateField and
            // validateRelatedBy compare module names against it.
            baseModule = queryJson.optString("base_module");
        }

        boolean hasFields = queryJson.has("fields");
        boolean hasAggregateFields = queryJson.has("aggregate_fields");

        // At least one must be present
        if (!hasFields && !hasAggregateFields) {
            errors.put("Missing 'fields' or 'aggregate_fields'");
        }

        // Validate 'fields'
        if (hasFields) {
            // optJSONArray yields null when 'fields' is not an array, and validateFieldsArray
            // reports that as a single error instead of throwing.
            JSONArray fieldErr = validateFieldsArray(queryJson.optJSONArray("fields"), false);
            for (int i = 0; i < fieldErr.length(); i++) {
                errors.put(fieldErr.getString(i));
            }
        }

        // Validate 'aggregate_fields'
        if (hasAggregateFields) {
            JSONArray aggFieldErr = validateFieldsArray(queryJson.optJSONArray("aggregate_fields"), true);
            for (int i = 0; i < aggFieldErr.length(); i++) {
                errors.put(aggFieldErr.getString(i));
            }
        }

        // Validate 'criteria'
        if (queryJson.has("criteria") && !queryJson.isNull("criteria")) {
            // Top-level criteria are always validated strictly; a non-object value reaches
            // validateCriteria as null and produces 'Criteria object is null', while a JSON null
            // value is skipped entirely.
            JSONArray critErr = validateCriteria(queryJson.optJSONObject("criteria"), false, true);
            for (int i = 0; i < critErr.length(); i++) {
                errors.put(critErr.getString(i));
            }
        }

        // Validate 'aggregate_criteria'
        if (queryJson.has("aggregate_criteria") && !queryJson.isNull("aggregate_criteria")) {
            // The true flag makes each leaf field in this tree require a valid aggregate_operation
            // through validateField.
            JSONArray aggCritErr = validateCriteria(queryJson.optJSONObject("aggregate_criteria"), true, true);
            for (int i = 0; i < aggCritErr.length(); i++) {
                errors.put(aggCritErr.getString(i));
            }
        }

        // 'limit' is only kept when aggregate fields use group_by
        if (queryJson.has("limit") && hasAggregateFields) {
            // Runs only when both 'limit' and 'aggregate_fields' exist; a 'limit' alongside plain
            // fields alone is left for sanitization, which keeps it.
            JSONArray aggFields = queryJson.optJSONArray("aggregate_fields");
            boolean hasGroupBy = false;

            if (aggFields != null) {
                for (int i = 0; i < aggFields.length(); i++) {
                    JSONObject field = aggFields.optJSONObject(i);
                    if (field != null) {
                        // The scan stops at the first field with group_by true, so only fields
                        // listed before it get the multi-select check below; a group_by that
                        // org.json cannot read as a boolean counts as false.
                        if (field.optBoolean("group_by", false)) {
                            hasGroupBy = true;
                            break;
                        }

                        // The check follows referenced_field to its last link, so a chain ending
                        // in a multi-select field is caught; a missing key, form or field raises
                        // an exception that the catch below reports.
                        JSONObject fieldDetails = getEndField(field);
                        if (fieldDetails != null) {
                            try {
                                ZCFormField formField = zcApplication.getForm(fieldDetails.getString("field_module"))
                                        .getFormField(fieldDetails.getString("name"));

                                // Disallow multi-select in aggregates/group_by
                                if (formField.getComponentType() == ZCDBFormField.ComponentType.MULTI_SELECT) {
                                    errors.put(
                                            "MultiSelect field cannot be used in group_by or in aggregates. Remove it or restructure the JSON accordingly."
                                    );
                                }
                            } catch (Exception e) {
                                errors.put("Unable to check multi-select usage properly: " + e.getMessage());
                            }
                        }
                    }
                }
            }
            // 'limit' is removed from the caller's own query object, even when sanitization is
            // skipped.
            if (!hasGroupBy) {
                // Remove limit if no group by is used with aggregates
                queryJson.remove("limit");
            }
        }

        // If no errors so far and sanitization is not skipped, sanitize the query
        if (errors.length() == 0 && !skipSanitization) {
            // Sanitization runs only after a clean pass because it relies on the validated shape,
            // such as array-valued 'fields' and string names. Any exception it throws becomes one
            // more error string, and the query may already be partly rewritten at that point.
            try {
                sanitizeQueryJson(queryJson);
            } catch (Exception e) {
                errors.put(e.getMessage());
            }
        }

        return errors;
    }

    /**
     * Sanitize the query JSON by removing unwanted keys, converting certain structures, etc.
     */
    public void sanitizeQueryJson(JSONObject queryJson) throws Exception {
        // Remove unwanted or null keys
        Set<String> keys = new HashSet<>(queryJson.keySet());
        // Iterating over a copy of the key set lets keys be removed during the loop; keys whose
        // value is JSON null are removed along with unknown ones.
        for (String key : keys) {
            if (!ALLOWED_KEYS.contains(key) || queryJson.isNull(key)) {
                queryJson.remove(key);
            }
        }

        // If both are present, move 'fields' into 'aggregate_fields' as group_by fields
        if (queryJson.has("fields") && queryJson.has("aggregate_fields")) {
            JSONArray fieldsArray = queryJson.getJSONArray("fields");
            JSONArray aggArray = queryJson.getJSONArray("aggregate_fields");
            // Every field is moved whatever maxCount is, because indices at or past the array's
            // length are skipped; with three plain fields the loop runs ten times and appends
            // three entries.
            int maxCount = Math.max(10, fieldsArray.length());

            for (int i = 0; i < maxCount; i++) {
                if (i < fieldsArray.length()) {
                    JSONObject field = fieldsArray.getJSONObject(i);
                    // Each plain field becomes a group_by entry of the aggregate list, so plain
                    // fields act as grouping columns whenever aggregates are also requested.
                    field.put("group_by", true);
                    aggArray.put(field);
                }
            }
            // remove 'fields' once merged
            queryJson.remove("fields");
        }

        // Ensure 'group_by' and 'sort_by_asc' properly typed, convert referenced_field chains
        JSONArray fields = queryJson.has("fields")
                ? queryJson.optJSONArray("fields")
                : queryJson.optJSONArray("aggregate_fields");

        // After a merge 'fields' is gone, so 'fields' is picked only when the query had no
        // aggregate_fields; otherwise the aggregate list is normalized.
        if (fields != null) {
            for (int i = 0; i < fields.length(); i++) {
                // getJSONObject throws on a non-object entry; validation rejects such entries
                // first, and inside validateJson any throw becomes an error string.
                JSONObject field = fields.getJSONObject(i);
                // Convert referenced_field chain into related_by form
                convertJson(field);

                // Sanity checks for group_by / sort_by_asc
                if (field.has("group_by") && !(field.get("group_by") instanceof Boolean)) {
                    // Types are normalized differently: a non-Boolean group_by, even the string
                    // "false", is forced to true, while a non-Boolean sort_by_asc is removed just
                    // below.
                    field.put("group_by", true);
                }
                if (field.has("sort_by_asc") && !(field.get("sort_by_asc") instanceof Boolean)) {
                    field.remove("sort_by_asc");
                }
            }
        }

        // Ensure the base module's ID field is in fields
        if (queryJson.has("fields")) {
            // Reached only for a query with plain fields and no aggregates, so 'fields' here is
            // that array. The search runs after convertJson, so it matches only an entry whose
            // final name is ID in the base module.
            boolean hasIdField = false;
            for (int i = 0; i < fields.length(); i++) {
                JSONObject field = fields.getJSONObject(i);
                String fieldName = field.getString("name");
                String moduleName = field.getString("field_module");
                if (moduleName.equals(baseModule) && fieldName.equals("ID")) {
                    hasIdField = true;
                    break;
                }
            }
            // The added entry carries required true and goes last, so existing positions do not
            // shift; subquery validators skip it.
            if (!hasIdField && !isSubQuery) {
                JSONObject idField = new JSONObject();
                idField.put("name", "ID");
                idField.put("field_module", baseModule);
                idField.put("required", true);
                // Append at the end
                fields.put(idField);
            }
        }

        // Sanitize criteria
        if (queryJson.has("criteria")) {
            // getJSONObject throws if 'criteria' is not an object, and validateJson turns that
            // into an error string; null criteria were already stripped by the key filter above.
            sanitizeCriteria(queryJson.getJSONObject("criteria"), false);
        }
        if (queryJson.has("aggregate_criteria")) {
            sanitizeCriteria(queryJson.getJSONObject("aggregate_criteria"), true);
        }
    }

    /**
     * Validate the entire 'fields' or 'aggregate_fields' array.
     */
    public JSONArray validateFieldsArray(JSONArray fieldsArray, boolean isAggregate) {
        // A null array returns just this one error; otherwise each field's errors are prefixed
        // with its name, list and position.
        JSONArray errors = new JSONArray();
        if (fieldsArray == null) {
            errors.put("Invalid 'fields' or 'aggregate_fields': must be a JSON array.");
            return errors;
        }
    
        for (int i = 0; i < fieldsArray.length(); i++) {
            JSONObject field = fieldsArray.optJSONObject(i);
            if (field == null) {
                // A non-object entry is reported with its index and skipped, so the remaining
                // entries are still checked.
                errors.put(addContextToError("Invalid field object", null, isAggregate ? "aggregate_fields" : "fields", i));
                continue;
            }
    
            // Field lists use non-strict, non-criteria validation, so aggregate_operation is not
            // required here; isAggregate only adds the multi-select ban.
            JSONArray fieldErrors = validateField(field, isAggregate, false, false);
            for (int j = 0; j < fieldErrors.length(); j++) {
                // For a missing field_module on the entry 'total' at index 2 of aggregate_fields,
                // this yields "Missing 'field_module' in field for field 'total' in
                // aggregate_fields at index 2".
                errors.put(addContextToError(
                        fieldErrors.getString(j),
                        field.optString("name", "unknown"),
                        isAggregate ? "aggregate_fields" : "fields",
                        i));
            }
        }
        return errors;
    }
    
    /**
     * Validate the criteria structure, including nested 'conditions'.
     */
    public JSONArray validateCriteria(JSONObject criteria, boolean isAggregateCriteria, boolean strictValidation) {
        // Works recursively: an object with 'conditions' is a group whose entries are passed back
        // to this method, and any other object is a leaf with field, value and condition_operator.
        // strictValidation decides whether a missing logical_operator, conditions, field, value or
        // condition_operator, and a non-object field, are reported.
        JSONArray errors = new JSONArray();
        if (criteria == null) {
            errors.put("Criteria object is null");
            return errors;
        }

        // The presence of the 'conditions' key alone marks a group, even when its value is not an
        // array.
        boolean hasConditions = criteria.has("conditions");
        if (hasConditions) {
            // Validate logical_operator
            if (criteria.has("logical_operator") && (criteria.get("logical_operator") instanceof String)) {
                String logicalOperator = criteria.optString("logical_operator");
                if (!VALID_LOGICAL_OPERATIONS.contains(logicalOperator)) {
                    errors.put("Invalid 'logical_operator' in " +
                            (isAggregateCriteria ? "aggregate_criteria" : "criteria") +
                            ". Valid values are AND, OR, NEGATE");
                } else if (logicalOperator.equals("NEGATE")) {
                    // If NEGATE, check conditions array has exactly 1 item
                    JSONArray condArr = criteria.optJSONArray("conditions");
                    // A NEGATE group with zero or several conditions is reported, but its
                    // conditions are still validated below.
                    if (condArr == null || condArr.length() != 1) {
                        errors.put("NEGATE operator should have only one condition");
                    }
                }
            } else if (strictValidation) {
                // Reached when logical_operator is absent or not a String.
                errors.put("Invalid or missing 'logical_operator' in " +
                        (isAggregateCriteria ? "aggregate_criteria" : "criteria"));
            }

            // Validate each condition
            JSONArray conditions = criteria.optJSONArray("conditions");
            // An absent, non-array or empty conditions value ends this group's validation and
            // keeps only the errors collected so far.
            if (conditions == null || conditions.length() == 0) {
                if (strictValidation) {
                    errors.put("Invalid 'conditions' in " +
                            (isAggregateCriteria ? "aggregate_criteria" : "criteria"));
                }
                return errors;
            }

            // Nested groups inherit the aggregate flag and strictness of the top level; their
            // errors carry no path context except the index of a non-object entry.
            for (int i = 0; i < conditions.length(); i++) {
                JSONObject cond = conditions.optJSONObject(i);
                if (cond == null) {
                    errors.put("Invalid condition object at index " + i);
                } else {
                    // Recursively validate nested conditions or single condition
                    JSONArray subErr = validateCriteria(cond, isAggregateCriteria, strictValidation);
                    for (int j = 0; j < subErr.length(); j++) {
                        errors.put(subErr.getString(j));
                    }
                }
            }

        } else {
            // This branch handles a leaf node: field, value, condition_operator

            // Validate 'field'
            if (!criteria.has("field") && strictValidation) {
                // Context is added without field name or index, so the message only names criteria
                // or aggregate_criteria.
                errors.put(addContextToError("Missing 'field'", null, isAggregateCriteria ? "aggregate_criteria" : "criteria", null));
            } else if (criteria.has("field")) {
                JSONObject fld = criteria.optJSONObject("field");
                if (fld != null) {
                    // Criteria fields never get the aggregate multi-select ban; in
                    // aggregate_criteria they must instead carry a valid aggregate_operation.
                    JSONArray tmpErr = validateField(fld, false, isAggregateCriteria, strictValidation);
                    for (int j = 0; j < tmpErr.length(); j++) {
                        errors.put(addContextToError(tmpErr.getString(j), null, isAggregateCriteria ? "aggregate_criteria" : "criteria", null));
                    }
                } else if (strictValidation) {
                    errors.put("Invalid 'field' in " + (isAggregateCriteria ? "aggregate_criteria" : "criteria"));
                }
            }

            // Validate 'value'
            if (!criteria.has("value") && strictValidation) {
                // Only key presence is checked, so a JSON null value counts as present.
                errors.put("Missing 'value' in " +
                        (isAggregateCriteria ? "aggregate_criteria" : "criteria"));
            }

            // Validate 'condition_operator'
            if (!criteria.has("condition_operator") && strictValidation) {
                errors.put("Missing 'condition_operator' in " +
                        (isAggregateCriteria ? "aggregate_criteria" : "criteria"));
            } else if (criteria.has("condition_operator")) {
                String conditionOperator = criteria.optString("condition_operator");
                // For BETWEEN, NOT_BETWEEN, IN, NOT_IN => 'value' should be an array or subquery
                if (Arrays.asList("BETWEEN", "NOT_BETWEEN", "IN", "NOT_IN").contains(conditionOperator)) {
                    Object valObj = criteria.opt("value");
                    if (!(valObj instanceof JSONArray) && !(valObj instanceof JSONObject)) {
                        errors.put("Invalid 'value' for condition_operator `" +
                                conditionOperator + "` in " +
                                (isAggregateCriteria ? "aggregate_criteria" : "criteria") +
                                ". Value should be an array or valid JSON subquery.");
                    }
                }
            }

            // Some deeper checks if field + operator + value are present
            try {
                // Each lookup below can throw, for example for an unknown form or field, a null
                // form, or a referenced_field that is not an object. A single catch turns any such
                // failure into one 'Error in criteria validation' entry and skips the remaining
                // checks for this leaf.
                if (criteria.has("field") && criteria.has("condition_operator") && criteria.has("value")) {
                    JSONObject initialField = criteria.optJSONObject("field");
                    if (initialField != null) {
                        // The end of the referenced_field chain supplies the field type for the
                        // date, date-time and number checks, while the operator check below uses
                        // the first field of the chain.
                        JSONObject endField = getEndField(initialField);

                        // Check if module + field exist
                        ZCForm form = zcApplication.getForm(endField.getString("field_module"));
                        ZCFormField formField = form.getFormField(endField.getString("name"));

                        String conditionOperator = criteria.optString("condition_operator");
                        Object value = criteria.opt("value");

                        // If value is a sub-JSON (subquery) with "result"
                        if (value instanceof JSONObject) {
                            JSONObject subQuery = (JSONObject) value;
                            if (subQuery.has("result")) {
                                // A fresh validator keeps the subquery's base_module from
                                // overwriting this instance's baseModule. Its errors are appended
                                // unchanged, and because sanitization is on by default, a clean
                                // subquery is also rewritten in place without the ID field being
                                // added.
                                JSONValidator2 subQueryValidator = new JSONValidator2(zcApplication);
                                subQueryValidator.setIsSubQuery(true);
                                errors.putAll(subQueryValidator.validateJson(subQuery.getJSONObject("result")));
                            }
                        }

                        // Some fields only allow certain operators, e.g. MULTI_SELECT
                        ZCFormField initialFormField = zcApplication.getForm(initialField.getString("field_module"))
                                .getFormField(initialField.getString("name"));

                        // The operator choice follows the first field of the chain: a multi-select
                        // field there accepts only the multi-select operators, and every other
                        // field only the general list.
                        if (initialFormField.getComponentType() == ZCDBFormField.ComponentType.MULTI_SELECT) {
                            if (!VALID_MULTI_CONDITION_OPERATORS.contains(conditionOperator)) {
                                errors.put(
                                    "Invalid 'condition_operator' for the multiselect field \"" +
                                    initialField.getString("name") +
                                    "\". Valid operators are IS_EMPTY, IS_NOT_EMPTY, HAS, NOT_HAS"
                                );
                            }
                        } else if (!VALID_CONDITION_OPERATORS.contains(conditionOperator)) {
                            errors.put("Invalid 'condition_operator' for the field \"" +
                                    initialField.getString("name") +
                                    "\". Valid operators: EQUAL, NOT_EQUAL, BETWEEN, NOT_BETWEEN, LIKE, NOT_LIKE, " +
                                    "GREATER_THAN, GREATER_EQUAL, LESS_THAN, LESS_EQUAL, CONTAINS, NOT_CONTAINS, " +
                                    "IN, NOT_IN, STARTS_WITH, ENDS_WITH");
                        }

                        // Validate date format if the field is a DATE
                        if (formField.getComponentType() == ZCDBFormField.ComponentType.DATE) {
                            // getString throws on a non-string array element, which ends this
                            // leaf's checks through the outer catch; any value that is neither a
                            // String nor an array, including a subquery object, is reported as a
                            // wrong type.
                            DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
                            if (value instanceof String) {
                                try {
                                    LocalDate.parse((String) value, dateFormatter);
                                } catch (DateTimeParseException e) {
                                    errors.put("Invalid date format for \"" + endField.getString("name") +
                                            "\" field. Suggestion: Expected format: yyyy-MM-dd");
                                }
                            } else if (value instanceof JSONArray) {
                                JSONArray jsonArray = (JSONArray) value;
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        LocalDate.parse(jsonArray.getString(i), dateFormatter);
                                    } catch (DateTimeParseException e) {
                                        errors.put("Invalid date format for \"" + endField.getString("name") +
                                                "\" field. Suggestion: Expected format: yyyy-MM-dd for value: " +
                                                jsonArray.getString(i));
                                    }
                                }
                            } else {
                                errors.put("Invalid value type for \"" + endField.getString("name") +
                                        "\" field. Suggestion: Expected a String in yyyy-MM-dd.");
                            }
                        }

                        // Validate date-time format if the field is a DATE_TIME
                        if (formField.getComponentType() == ZCDBFormField.ComponentType.DATE_TIME) {
                            // Same rules as the date check, but a time part after a single space
                            // is required, so a bare date String fails here.
                            DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
                            if (value instanceof String) {
                                try {
                                    LocalDateTime.parse((String) value, dateTimeFormatter);
                                } catch (DateTimeParseException e) {
                                    errors.put("Invalid date-time format \"" + endField.getString("name") +
                                            "\" field. Expected format: yyyy-MM-dd HH:mm:ss");
                                }
                            } else if (value instanceof JSONArray) {
                                JSONArray jsonArray = (JSONArray) value;
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        LocalDateTime.parse(jsonArray.getString(i), dateTimeFormatter);
                                    } catch (DateTimeParseException e) {
                                        errors.put("Invalid date-time format \"" + endField.getString("name") +
                                                "\" field. Expected format: yyyy-MM-dd HH:mm:ss for value: " +
                                                jsonArray.getString(i));
                                    }
                                }
                            } else {
                                errors.put("Invalid value type for \"" + endField.getString("name") +
                                        "\" field. Expected a String in yyyy-MM-dd HH:mm:ss.");
                            }
                        }

                        // Validate number/lookup/multiselect if component
                        // is (lookup + SINGLE_SELECT) or NUMBER or (lookup + MULTI_SELECT)
                        if ((formField.isLookupField() && formField.getComponentType() == ZCDBFormField.ComponentType.SINGLE_SELECT)
                                || formField.getComponentType().getStringValue().equals("number")
                                || (formField.isLookupField() && formField.getComponentType() == ZCDBFormField.ComponentType.MULTI_SELECT)) {

                            // Number and lookup values share this check: a String must parse as a
                            // long, so "42" passes while "4.5" or "abc" fails, and JSON numbers
                            // and subquery objects are not checked at all. The error wording
                            // depends only on whether the component type is NUMBER.
                            if (value instanceof String) {
                                try {
                                    Long.parseLong((String) value);
                                } catch (NumberFormatException e) {
                                    if (formField.getComponentType() == ZCDBFormField.ComponentType.NUMBER) {
                                        errors.put("The value for number fields in field '" +
                                                endField.getString("name") + "' must be an integer. Provided \"" +
                                                value + "\" is invalid. Suggestion: use a valid number.");
                                    } else {
                                        errors.put("The value for lookup fields in field '" +
                                                endField.getString("name") + "' must be an valid Id. Provided \"" +
                                                value + "\" is invalid. Suggestion: use a valid ID or use proper field in the lookup module via \"referenced_field\"");
                                    }
                                }
                            } else if (value instanceof JSONArray) {
                                JSONArray arr = (JSONArray) value;
                                for (int i = 0; i < arr.length(); i++) {
                                    // Non-String elements, such as JSON numbers, pass without a
                                    // check.
                                    Object subVal = arr.opt(i);
                                    if (subVal instanceof String) {
                                        try {
                                            Long.parseLong((String) subVal);
                                        } catch (NumberFormatException e) {
                                            if (formField.getComponentType() == ZCDBFormField.ComponentType.NUMBER) {
                                                errors.put("The value for number fields in field '" +
                                                        endField.getString("name") + "' must be an integer. Provided \"" +
                                                        subVal + "\" is invalid. Suggestion: use a valid number.");
                                            } else {
                                                errors.put("The value for lookup fields in field '" +
                                                        endField.getString("name") + "' must be an valid Id. Provided \"" +
                                                        subVal + "\" is invalid. Suggestion: use a valid ID or use proper field in the lookup module via \"referenced_field\"");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                errors.put("Error in criteria validation: " + e.getMessage());
            }

            // Checked on the leaf object itself, not on its 'field'; an aggregate_operation inside
            // the field is handled by validateField.
            if (criteria.has("aggregate_operation")) {
                // Not allowed at the criteria level
                errors.put("Invalid 'aggregate_operation' in criteria");
            }
        }

        return errors;
    }

    /**
     * Validate the 'field' object
     */
    public JSONArray validateField(JSONObject field, boolean isAggregateFields, boolean isAggregateCriteria, boolean strictValidation) {
        // Returns bare messages; validateFieldsArray and validateCriteria add the location. Module
        // and field lookups run only when field_module is a String, and a field from a module
        // other than baseModule passes the base-module rule only if it carries related_by.
        JSONArray errors = new JSONArray();

        // Check 'name'
        if (!field.has("name")) {
            errors.put("Missing 'name' in field");
        } else if (!(field.get("name") instanceof String)) {
            errors.put("Invalid 'name' in field");
        }

        // Check 'field_module'
        if (!field.has("field_module")) {
            errors.put("Missing 'field_module' in field");
        } else if (!(field.get("field_module") instanceof String)) {
            errors.put("Invalid 'field_module' in field");
        } else {
            // Verify the module is valid
            String formName = field.optString("field_module");
            String fieldName = field.optString("name");
            try {
                // A null form or null field gets its own message, while an exception from the
                // application is reported with its message.
                ZCForm form = zcApplication.getForm(formName);
                if (form == null) {
                    errors.put("Module '" + formName + "' does not exist or not accessible.");
                } else {
                    ZCFormField formField = form.getFormField(fieldName);
                    if (formField == null) {
                        errors.put("Field \"" + fieldName + "\" is not present in the module \"" + formName + "\"");
                    } else {
                        // Check if it's from the base module
                        if (!formName.equals(baseModule) && !field.has("related_by")) {
                            // This also applies to criteria fields, so every field chain must
                            // start in the base module. Other modules are reached only through
                            // referenced_field or related_by.
                            errors.put("Only fields from the base module can be used " +
                                    "in the first level of \"fields\" or \"aggregate_fields\". " +
                                    "Suggestion: Use \"referenced_field\" to reference other modules.");
                        }

                        // If aggregator, no multiselect
                        if (isAggregateFields && formField.getComponentType() == ZCDBFormField.ComponentType.MULTI_SELECT) {
                            // Only field lists flagged as aggregate apply this ban; criteria
                            // fields never do.
                            errors.put("MultiSelect field cannot be used in \"aggregate_fields\". " +
                                       "Suggestion: Fix it or restructure the JSON accordingly to answer user query.");
                        }
                    }
                }
            } catch (Exception e) {
                errors.put("Error accessing module \"" + formName + "\": " + e.getMessage());
            }
        }

        // In 'aggregate_criteria', fields need a valid 'aggregate_operation'
        if (isAggregateCriteria) {
            // Outside strict mode a missing aggregate_operation is accepted, but a present one
            // must still appear in VALID_AGGREGATE_OPERATIONS.
            if (!field.has("aggregate_operation") && strictValidation) {
                errors.put("Missing 'aggregate_operation' in field inside 'aggregate_criteria'");
            } else if (field.has("aggregate_operation")) {
                String op = field.optString("aggregate_operation");
                if (!VALID_AGGREGATE_OPERATIONS.contains(op)) {
                    errors.put("Invalid 'aggregate_operation' in field inside 'aggregate_criteria'");
                }
            }
        }

        // Validate 'referenced_field' (single-level chain)
        if (field.has("referenced_field")) {
            // Only one hop is accepted: the referenced module and field must exist, and a
            // referenced_field nested inside this one is reported.
            JSONObject rField = field.optJSONObject("referenced_field");
            if (rField == null) {
                errors.put("'referenced_field' must be an object");
            } else {
                if (!rField.has("name") || !rField.has("field_module")) {
                    errors.put("'referenced_field' must include both 'name' and 'field_module'");
                } else {
                    try {
                        String refFieldName = rField.getString("name");
                        String refFieldModule = rField.getString("field_module");
                        ZCForm refForm = zcApplication.getForm(refFieldModule);
                        if (refForm == null) {
                            errors.put("Invalid 'field_module' in 'referenced_field' " + refFieldModule);
                        } else {
                            ZCFormField refFormField = refForm.getFormField(refFieldName);
                            if (refFormField == null) {
                                errors.put("Field '" + refFieldName +
                                        "' is not present in the module '" + refFieldModule + "'");
                            }
                        }

                        // If there is another nested 'referenced_field' => disallow
                        if (rField.has("referenced_field")) {
                            errors.put("Only one level of lookup reference is allowed. " +
                                    "Nested 'referenced_field' is not allowed in  `referenced_field`" +
                                    " for field '" + field.optString("name", "unknown") + "'");
                        }

                    } catch (Exception e) {
                        errors.put("Error validating 'referenced_field': " + e.getMessage());
                    }
                }
            }
        }

        // Validate 'related_by'
        if (field.has("related_by")) {
            JSONObject relatedBy = field.optJSONObject("related_by");
            if (relatedBy == null) {
                errors.put("Invalid 'related_by' object");
            } else {
                try {
                    // The lookup named in related_by must point to this field's own module, so the
                    // chain is checked from the referenced module back toward the base module.
                    String relErr = validateRelatedBy(relatedBy, field.optString("field_module"));
                    if (!relErr.isEmpty()) {
                        errors.put(relErr);
                    }
                } catch (Exception e) {
                    errors.put("Error in 'related_by': " + e.getMessage());
                }
            }
        }

        return errors;
    }

    /**
     * Validate 'related_by' recursively; the lookup must refer to refFormName
     * and its module must be the base module. Returns an empty string if valid.
     */
    public String validateRelatedBy(JSONObject relatedBy, String refFormName) throws Exception {
        // Returns the first problem as a message, or an empty string when valid; callers test
        // isEmpty, not null. Each level needs string name and field_module, an existing form, an
        // existing lookup field whose target link name equals refFormName, and a module equal to
        // baseModule. For {name: Email, field_module: Customers, related_by: {name: Customer,
        // field_module: Orders}} with base Orders, Orders.Customer must be a lookup targeting
        // Customers.
        if (!relatedBy.has("name")) {
            return "Missing 'name' in related_by";
        } else if (!(relatedBy.get("name") instanceof String)) {
            return "Invalid 'name' in related_by";
        }
        if (!relatedBy.has("field_module")) {
            return "Missing 'field_module' in related_by";
        } else if (!(relatedBy.get("field_module") instanceof String)) {
            return "Invalid 'field_module' in related_by";
        }

        String name = relatedBy.optString("name");
        String formName = relatedBy.optString("field_module");

        ZCForm form;
        try {
            form = zcApplication.getForm(formName);
        } catch (Exception e) {
            return "Cannot load form \"" + formName + "\" in related_by";
        }
        if (form == null) {
            return "Form \"" + formName + "\" in related_by does not exist or not accessible.";
        }

        // Exceptions from getFormField are not caught here; validateField reports them as "Error
        // in 'related_by'".
        ZCFormField formField = form.getFormField(name);
        if (formField == null) {
            return "Field '" + name + "' in related_by not found in module '" + formName + "'";
        }

        if (!formField.isLookupField()) {
            return "Field '" + name + "' in related_by is not a lookup field in module '" + formName + "'";
        }

        // The lookup must refer to 'refFormName'
        if (!formField.getRefForm().getLinkName().equals(refFormName)) {
            return "The lookup field '" + name + "' in related_by does not refer to the '" + refFormName + "' module.";
        }

        // The module in related_by must equal baseModule
        if (!formName.equals(baseModule)) {
            return "The module in 'related_by' (" + formName + ") must be equal to the base module '" + baseModule + "'";
        }

        // Validate nested 'related_by' recursively
        if (relatedBy.has("related_by")) {
            // The nested level is checked against this level's module, which has just been
            // required to equal baseModule, so a nested level passes only as a baseModule lookup
            // that refers to baseModule.
            String err = validateRelatedBy(relatedBy.getJSONObject("related_by"), formName);
            if (!err.isEmpty()) {
                return err;
            }
        }

        return "";
    }

    /**
     * Retrieves the deepest field reached through the "referenced_field" chain.
     */
    public JSONObject getEndField(JSONObject field) {
        // Follows referenced_field links down to an object that has none, and getJSONObject throws
        // if a link is not an object; for {name: Customer, referenced_field: {name: Email}} it
        // returns the inner Email object.
        if (field.has("referenced_field")) {
            return getEndField(field.getJSONObject("referenced_field"));
        }
        return field;
    }

    /**
     * Recursively converts a "referenced_field" chain into "related_by" usage.
     * Also moves other top-level keyvals into the inner object.
     */
    public static void convertJson(JSONObject fieldJson) {
        // Works in place on the same JSONObject, so the array or criteria that holds it sees the
        // new shape. For {name: Customer, field_module: Orders, group_by: true, referenced_field:
        // {name: Email, field_module: Customers}}, the object becomes {name: Email, field_module:
        // Customers, group_by: true, related_by: {name: Customer, field_module: Orders}}.
        if (!fieldJson.has("referenced_field")) {
            return;
        }

        JSONObject referencedField = fieldJson.getJSONObject("referenced_field");
        // Inner levels are converted first, so by the time this level runs, referencedField
        // already holds the end field with a related_by chain back to its parent.
        convertJson(referencedField);  // Recursively process nested referenced_field

        String currentName = fieldJson.getString("name");
        String currentFieldModule = fieldJson.getString("field_module");

        JSONObject currentLevelLink = new JSONObject()
                .put("name", currentName)
                .put("field_module", currentFieldModule);

        // The current level's link is attached at the tail of any existing chain. For Orders to
        // Customers to Regions, the result is the Regions field with related_by Customers, whose
        // own related_by is Orders.
        if (referencedField.has("related_by")) {
            JSONObject tail = referencedField.getJSONObject("related_by");
            while (tail.has("related_by")) {
                tail = tail.getJSONObject("related_by");
            }
            tail.put("related_by", currentLevelLink);
        } else {
            referencedField.put("related_by", currentLevelLink);
        }

        // Move leftover properties from the current level into the referenced field
        Set<String> outerKeys = new HashSet<>(fieldJson.keySet());
        // Only name, field_module and referenced_field stay behind; keys such as group_by or
        // sort_by_asc move to the target field and overwrite any of the same name it already had.
        for (String key : outerKeys) {
            if (!key.equals("referenced_field") && !key.equals("name") && !key.equals("field_module")) {
                referencedField.put(key, fieldJson.get(key));
            }
        }

        // Clear fieldJson and re-build
        List<String> keysToClear = new ArrayList<>(fieldJson.keySet());
        // A copy of the key list is iterated so removals are safe during the loop; clearing first
        // keeps the outer level's name, field_module and referenced_field from surviving next to
        // the copied keys.
        for (String key : keysToClear) {
            fieldJson.remove(key);
        }

        // Copy the referenced field's content up to this level
        for (String key : referencedField.keySet()) {
            fieldJson.put(key, referencedField.get(key));
        }
    }

    /**
     * Recursively sanitize 'criteria' so that leftover keys are removed and
     * referenced_field chains are converted to "related_by".
     */
    public void sanitizeCriteria(JSONObject criteria, boolean isAggregateCriteria) throws Exception {
        // Reshapes without reporting: groups recurse into each condition, and leaves keep only
        // field, value and condition_operator and then convert their field's referenced_field
        // chain. A non-object condition entry arrives as null and throws, but validation rejects
        // such entries before this runs.
        if (criteria.has("conditions")) {
            JSONArray conditions = criteria.optJSONArray("conditions");
            if (conditions != null) {
                for (int i = 0; i < conditions.length(); i++) {
                    sanitizeCriteria(conditions.optJSONObject(i), isAggregateCriteria);
                }
            }
        } else {
            // aggregate_operation and any other extra leaf keys are dropped here, after
            // validateCriteria has already reported them.
            Set<String> allowed = new HashSet<>();
            allowed.add("field");
            allowed.add("value");
            allowed.add("condition_operator");

            Set<String> keys = new HashSet<>(criteria.keySet());
            for (String k : keys) {
                if (!allowed.contains(k)) {
                    criteria.remove(k);
                }
            }

            if (criteria.has("field")) {
                JSONObject field = criteria.optJSONObject("field");
                if (field != null) {
                    // A null or non-object field is left as it is.
                    convertJson(field);
                }
            }
        }
    }

    /**
     * Helper method to create consistent error messages with context,
     * keeping any suggestion separate from the main error message.
     */
    private String addContextToError(String errorMessage, String fieldName, String source, Integer index) {
        
        // Separate the error message and suggestion
        String[] parts = errorMessage.split("(?i)Suggestion:\\s*", 2);
        // The message is split once on a case-insensitive 'Suggestion:' marker so that context
        // goes between the error and the suggestion. "Bad value. Suggestion: use X" with field
        // 'qty', source fields and index 1 becomes "Bad value. for field 'qty' in fields at index
        // 1. Suggestion: use X".
        String mainError = parts[0].trim();
        String suggestion = parts.length > 1 ? "Suggestion: " + parts[1].trim() : "";
    
        if (errorMessage != null && !errorMessage.isEmpty()) {
            StringBuilder sb = new StringBuilder(mainError);
            
    
            // Add field context if available
            if (fieldName != null && !fieldName.isEmpty()) {
                sb.append(" for field '").append(fieldName).append("'");
            }
    
            // Add location context if available
            if (source != null && !source.isEmpty()) {
                sb.append(" in ").append(source);
            }
    
            // Add index if available
            if (index != null) {
                sb.append(" at index ").append(index);
            }
    
            // Append suggestion after the error message
            if (!suggestion.isEmpty()) {
                sb.append(". ").append(suggestion);
            }

    
            return sb.toString();
        }
    
        // An empty message yields an empty string, which the callers still add to their error
        // arrays.
        return ""; // Return empty string if errorMessage is empty
    }

}
