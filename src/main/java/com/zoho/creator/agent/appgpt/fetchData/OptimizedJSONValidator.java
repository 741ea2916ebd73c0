/*
 * Checks a compact query description (module, fields, aggregate, criteria, having, limit) and
 * returns every problem found as a JSONArray of messages instead of throwing. Field names are
 * checked against the application's forms through ZCApplication. When no errors are found and
 * sanitization is on, the query object is rewritten in place. convertToLegacyFormat then renames
 * keys to the longer form and passes each field through JSONValidator2.convertJson. The instance
 * keeps per-query state: baseModule is set by validateOptimizedJson and read by the field checks
 * and by conversion, so validation should run first on the same instance.
 */
package com.zoho.creator.agent.appgpt.fetchData;

import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class OptimizedJSONValidator {
    private static final Logger LOGGER = Logger.getLogger(OptimizedJSONValidator.class.getName());
    /**
     * Filled by the static block; sanitizeOptimizedJson removes any top-level key not listed here.
     */
    private static final Set<String> ALLOWED_KEYS = new HashSet<>();
    private static final List<String> VALID_CONDITION_OPERATORS = Arrays.asList(
            "EQUAL", "NOT_EQUAL", "BETWEEN", "NOT_BETWEEN", "LIKE", "NOT_LIKE",
            "GREATER_THAN", "GREATER_EQUAL", "LESS_THAN", "LESS_EQUAL", "CONTAINS",
            "NOT_CONTAINS", "IN", "NOT_IN", "STARTS_WITH", "ENDS_WITH"
    );

    // Valid multi-value field condition operators
    private static final List<String> VALID_MULTI_CONDITION_OPERATORS = Arrays.asList(
            "IS_EMPTY", "IS_NOT_EMPTY", "HAS", "NOT_HAS", "HAS_ANY", "NOT_HAS_ANY",
            "HAS_ALL", "NOT_HAS_ALL"
    );
    /**
     * Case-sensitive: "SUM" is accepted, "sum" is reported as an invalid aggregate operation.
     */
    private static final List<String> VALID_AGGREGATE_OPERATIONS = Arrays.asList(
            "COUNT", "MIN", "MAX", "SUM", "AVG", "DISTINCT", "MEDIAN"
    );



    /**
     * Checked only when a conds array has two or more entries.
     */
    private static final List<String> VALID_LOGICAL_OPERATIONS = Arrays.asList(
            "AND", "OR", "NEGATE"
    );

      /**
       * Source of every getForm lookup, both in the schema checks and in ref resolution during
       * conversion.
       */
      private ZCApplication zcApplication;
      
      
      // Stores the base module name throughout validation

      private String baseModule;
      
      
      // Flag to control whether to perform sanitization
      
      private boolean skipSanitization = false;
      
      
      // The actual query text

      private String query = null;
      
      
      // Flag indicating whether validation is for a subquery
      
      private boolean isSubQuery = false;

    
    // Sets the query text for the validator.
    public void setQuery(String query) {
        this.query = query;
    }
    
    
    // Sets whether this validation is for a subquery.

    public void setIsSubQuery(boolean isSubQuery) {
        // When true, sanitization does not append the ID field to plain field lists.
        this.isSubQuery = isSubQuery;
    }
    
    
    /**
     * With this constructor, sanitization runs after a validation that finds no errors.
     */
    public OptimizedJSONValidator(ZCApplication zcApplication) {
        this.zcApplication = zcApplication;
    }
    
//     Constructor with ZCApplication and skipSanitization parameters.
    public OptimizedJSONValidator(ZCApplication zcApplication, boolean skipSanitization) {
        this.zcApplication = zcApplication;
        // With skipSanitization true, validateOptimizedJson only reports errors and leaves
        // queryJson unchanged.
        this.skipSanitization = skipSanitization;
    }

    static {
        // Top-level keys
        ALLOWED_KEYS.add("module");
        // Only these six keys survive sanitization; a query carrying any other top-level key loses
        // it.
        ALLOWED_KEYS.add("fields");
        ALLOWED_KEYS.add("aggregate");
        ALLOWED_KEYS.add("criteria");
        ALLOWED_KEYS.add("having");
        ALLOWED_KEYS.add("limit");
    }

//     Validates the entire optimized JSON structure.
     
    public JSONArray validateOptimizedJson(JSONObject queryJson) {

        // Validation does not stop at the first problem; messages from every sub-check are
        // appended here in the order the checks run.
        JSONArray errors = new JSONArray();
        
        // Module validation

        if (!queryJson.has("module")) {
            // In this case and the next, baseModule is not assigned, so it keeps its earlier
            // value: null on a fresh instance, or the module from a previous call on this
            // instance.
            errors.put("Missing 'module'");
        } else if (!(queryJson.get("module") instanceof String)) {
            errors.put("Invalid 'module'");
        } else {
        	
            // Later field checks, having checks and legacy conversion fall back to this module
            // when a field gives no field_module.
            baseModule = queryJson.optString("module");
        }
        
        // Fields/Aggregate validation

        boolean hasFields = queryJson.has("fields");
        // Only presence is tested here. A JSON null or a non-array value yields null from
        // optJSONArray, and that is reported by validateOptimizedFieldsArray.
        boolean hasAggregate = queryJson.has("aggregate");

        // One of the two is enough. Both together are allowed, because sanitization merges fields
        // into aggregate as group-by entries.
        if (!hasFields && !hasAggregate) {
            errors.put("Missing 'fields' or 'aggregate'");
        }

        // conver the json into array and validate each object

        if (hasFields) {
            // isAggregate is false, so the multi-value restriction in validateOptimizedField is
            // not applied to plain fields.
            JSONArray fieldErr = validateOptimizedFieldsArray(queryJson.optJSONArray("fields"), false);
            for (int i = 0; i < fieldErr.length(); i++) {
                errors.put(fieldErr.getString(i));
            }
        }

        if (hasAggregate) {
        	
            // isAggregate is true, so multi-value fields that carry an aggregate operation or
            // group true are rejected.
            JSONArray aggFieldErr = validateOptimizedFieldsArray(queryJson.optJSONArray("aggregate"), true);
            for (int i = 0; i < aggFieldErr.length(); i++) {
                errors.put(aggFieldErr.getString(i));
            }
        }

        // Criteria validation

        if (queryJson.has("criteria") && !queryJson.isNull("criteria")) {
        	
            // optJSONObject returns null for a non-object value. For example, "criteria": "x"
            // gives the error below, while "criteria": {} passes silently and is later removed by
            // sanitization.
            JSONObject criteriaObj = queryJson.optJSONObject("criteria");
            
            // An empty criteria object is skipped here; a non-object value is reported.
            if (criteriaObj != null && criteriaObj.length() > 0) {
            	
                JSONArray critErr = validateOptimizedCriteria(criteriaObj, false);
                
                for (int i = 0; i < critErr.length(); i++) {
                    errors.put(critErr.getString(i));
                }
            } else if (criteriaObj == null) {
                errors.put("Invalid 'criteria': must be a JSON object");
            }
        }


        // Having validation

        if (queryJson.has("having") && !queryJson.isNull("having")) {
        	
            JSONObject havingObj = queryJson.optJSONObject("having");

            if (havingObj != null && havingObj.length() > 0) {
            	
                // Having conditions are validated with isHaving true. Their fields are then
                // checked as aggregate fields, and multi-value fields are rejected outright.
                JSONArray havingErr = validateOptimizedCriteria(havingObj, true);
                
                for (int i = 0; i < havingErr.length(); i++) {
                    errors.put(havingErr.getString(i));
                }
            } else if (havingObj == null) {
                errors.put("Invalid 'having': must be a JSON object");
            }
        }


        // Limit validation

        if (queryJson.has("limit") && hasAggregate) {
        	
            // The limit rule applies only when 'aggregate' is present.
            JSONArray aggFields = queryJson.optJSONArray("aggregate");
            
            JSONArray plainFields = queryJson.optJSONArray("fields");
            // A 'limit' with only 'fields' is not checked here. With 'aggregate', plain fields
            // (which sanitization turns into group-by entries) or at least one entry with group
            // set to true must be present.
            boolean hasGroupBy = plainFields != null && plainFields.length() > 0;
            
            if (aggFields != null) {
            	
                for (int i = 0; i < aggFields.length(); i++) {
                	
                    JSONObject field = aggFields.optJSONObject(i);
                    
                    // optBoolean also accepts the strings "true"/"false"; any other non-boolean
                    // value counts as false.
                    if (field != null && field.has("group") && field.optBoolean("group")) {
                        // One grouping entry is enough, so the scan stops here.
                        hasGroupBy = true;
                        break;
                    }
                }
            }
            
            if (!hasGroupBy) {
                // Example: aggregate [{name: "Amount", aggregate: "SUM"}] with limit 10 and no
                // 'fields' reaches this error, because nothing groups the rows.
                errors.put("'limit' can only be used with aggregate queries that have group_by fields or multi_select fields");
            }
        }
        
        // Sanitize if no errors found

        if (errors.length() == 0 && !skipSanitization) {
            try {
                // Sanitization mutates queryJson in place. Any exception it throws, such as from
                // getJSONArray on an unexpected type, becomes one error message.
                sanitizeOptimizedJson(queryJson);
            } catch (Exception e) {
                errors.put(e.getMessage());
            }
        }

        // An empty array means the query passed every check and, unless skipped, has already been
        // sanitized.
        return errors;
    }


//     Validates fields array (fields or aggregate).
     
    public JSONArray validateOptimizedFieldsArray(JSONArray fieldsArray, boolean isAggregate) {
    	
        JSONArray errors = new JSONArray();

        // A null here covers both a missing array and a non-array value, because callers pass the
        // result of optJSONArray. An empty array produces no errors.
        if (fieldsArray == null) {
            errors.put("Invalid 'fields' or 'aggregate': must be a JSON array.");
            return errors;
        }

        for (int i = 0; i < fieldsArray.length(); i++) {
        	
            JSONObject field = fieldsArray.optJSONObject(i);
            
            // A non-object entry is reported with its index and skipped; the entries after it are
            // still validated.
            if (field == null) {
                errors.put("Invalid field at index " + i + ": must be a JSON object.");
                continue;
            }

            JSONArray fieldErrors = validateOptimizedField(field, isAggregate);
            
            for (int j = 0; j < fieldErrors.length(); j++) {
                errors.put(fieldErrors.getString(j));
            }
        }
        
        return errors;
    }

//     Validates a single field object.
     
    public JSONArray validateOptimizedField(JSONObject field, boolean isAggregate) {

        // Type checks on the field's own keys come first, then a schema lookup against the form.
        // Both kinds of error go into one list.
        JSONArray errors = new JSONArray();

        // ------------------ NAME ------------------
        
        if (!field.has("name")) {
            errors.put("Missing 'name' in field");
        } else if (!(field.get("name") instanceof String)) {
            errors.put("Invalid 'name' in field: must be a string");
        }

        // An 'aggregate' key is accepted on plain fields too; only its type and value are checked
        // here.
        if (field.has("aggregate")) {
        	
            if (!(field.get("aggregate") instanceof String)) {
                errors.put("Invalid 'aggregate' in field: must be a string");
            } else {
            	
                String aggOp = field.getString("aggregate");
                
                if (!VALID_AGGREGATE_OPERATIONS.contains(aggOp)) {
                    errors.put("Invalid aggregate operation: " + aggOp);
                }
            }
        }

        // Only a real Boolean passes. The string "true" is rejected here, even though optBoolean
        // in the limit check would read it as true.
        if (field.has("group") && !(field.get("group") instanceof Boolean)) {
            errors.put("Invalid 'group' in field: must be a boolean");
        }

        if (field.has("asc") && !(field.get("asc") instanceof Boolean)) {
            errors.put("Invalid 'asc' in field: must be a boolean");
        }

        // A string ref is later turned into a referenced_field during legacy conversion.
        if (field.has("ref") && !(field.get("ref") instanceof String)) {
            errors.put("Invalid 'ref' in field: must be a string");
        }

        // ------------------ SCHEMA VALIDATION USING CPAIMPLUTIL ------------------

        if (field.has("name") && field.get("name") instanceof String) {

            String fieldName = field.getString("name");

            // Any exception from the form lookups below is logged at FINE and swallowed. The field
            // then carries only the type errors found above.
            try {
                // Field module (defaults to baseModule)
                String moduleToCheck = baseModule;

                // A field_module that is not a string is ignored without an error, and the base
                // module is used instead.
                if (field.has("field_module") && field.get("field_module") instanceof String) {
                    moduleToCheck = field.getString("field_module");
                }
                
                if (field.has("related_by")) {
                	
                    // A related_by value that is not an object, or one without a name, skips the
                    // lookup check without reporting anything.
                    JSONObject relatedBy = field.optJSONObject("related_by");

                    if (relatedBy != null) {
                    	
                        String lookupFieldName = relatedBy.optString("name", null);
                        // When related_by names no module, the lookup field is searched in the
                        // base module's form.
                        String lookupModule = relatedBy.optString("field_module", baseModule);

                        if(lookupFieldName!=null) {
                        	
                        	// If the lookup module has no form, nothing is reported; the lookup
                        	// checks below run only when a form is found.
                        	ZCForm lookupForm=zcApplication.getForm(lookupModule);
                        	if (lookupForm != null) {
                        		
                                ZCFormField lookupField = lookupForm.getFormField(lookupFieldName);

                                if (lookupField == null) {
                                    errors.put("Lookup field '" + lookupFieldName + "' not found in module '" + lookupModule + "'");
                                } else if (!lookupField.isLookupField()) {
                                    errors.put("Field '" + lookupFieldName +"' in module '" + lookupModule +"' is not a lookup field");
                                }
                            }
                        }
                    }
                }
                // Use ZCFormField to validate the field
                ZCForm form = zcApplication.getForm(moduleToCheck);
                
                // When the module has no form, the field name is not checked at all and no error
                // is reported for it.
                if (form != null) {
                	
                    ZCFormField formField = form.getFormField(fieldName);
                    
                    // "ID" is accepted even when the form has no field by that name; sanitization
                    // appends an ID field to plain field lists.
                    if (formField == null && !fieldName.equals("ID")) {
                        errors.put("Field '" + fieldName +"' not found in module '" + moduleToCheck + "'");
                    } else if (formField != null) {
                        // Field exists, check for multi-value field restrictions
                    	
                        if (isAggregate && CPAImplUtil.isMultiValuedField(formField)) {
                        	
                            // Aggregate operations not allowed on multi-value fields

                            if (field.has("aggregate") || 
                                (field.has("group") && field.getBoolean("group"))) {
                                // Only an aggregate key or group true triggers this error. A
                                // multi-value field listed under aggregate with group false and no
                                // operation passes.
                                errors.put("Multi-value field '" + fieldName +"' cannot be used in aggregate operations or with group_by");
                            }
                        }

                    }
                }
            } catch (Exception e) {
            	
                // Logged at FINE, so schema lookup failures are invisible at default log levels.
                LOGGER.log(Level.FINE, "Error validating field: " + e.getMessage(), e);
            }
        }

        return errors;
    }

    
//     Validates criteria object recursively.
    
    public JSONArray validateOptimizedCriteria(JSONObject criteria, boolean isHaving) {

        JSONArray errors = new JSONArray();

        // Only direct callers can reach this, because validateOptimizedJson passes non-null
        // objects only.
        if (criteria == null) {
            errors.put("Criteria object is null");
            return errors;
        }

        // The presence of conds selects the group branch; any field, operator or value keys at the
        // same level are then ignored.
        boolean hasConditions = criteria.has("conds");

        // ------------------ CONDITIONS ARRAY ------------------
        
        if (hasConditions) {
            JSONArray conditions = criteria.optJSONArray("conds");

            // Logic is required only for two or more conditions. With a single condition, a logic
            // value such as "XOR" is never checked.
            if (conditions != null && conditions.length() > 1) {

                if (!criteria.has("logic") || !(criteria.get("logic") instanceof String)) {
                    errors.put("Missing or invalid 'logic' for multiple conditions");
                } else {
                    String logicOp = criteria.getString("logic");
                    if (!VALID_LOGICAL_OPERATIONS.contains(logicOp)) {
                        errors.put("Invalid logical operator: " + logicOp);
                    }
                }
            }

            // Both a missing array (a non-array value) and an empty one give this single error.
            if (conditions == null || conditions.length() == 0) {
                errors.put("Empty or invalid 'conds' array");
            } else {
                for (int i = 0; i < conditions.length(); i++) {
                    // Each condition may itself be a group with conds, so nesting of any depth is
                    // validated through the recursive call below.
                    JSONObject condition = conditions.optJSONObject(i);
                    if (condition == null) {
                        errors.put("Invalid condition at index " + i);
                    } else {
                    	// Recursive call for nested conditions
                        JSONArray condErrors = validateOptimizedCriteria(condition, isHaving);
                        for (int j = 0; j < condErrors.length(); j++) {
                            errors.put(condErrors.getString(j));
                        }
                    }
                }
            }
        } else {

            // ------------------ SINGLE CONDITION OBJECT ------------------

            if (!criteria.has("field")) {
                errors.put("Missing 'field' in criteria");
            } else {
                // optJSONObject returns null for a string or other non-object field value.
                JSONObject field = criteria.optJSONObject("field");
                
                if (field == null) {
                    errors.put("Invalid 'field' in criteria: must be an object");
                } else {

                    // Validate field object using our field validator

                    JSONArray fieldErrors = validateOptimizedField(field, isHaving);
                    
                    // Under HAVING, validateOptimizedField ran as an aggregate check. A
                    // multi-value field with an aggregate operation can therefore get both that
                    // message and the HAVING message below.
                    for (int j = 0; j < fieldErrors.length(); j++) {
                        errors.put(fieldErrors.getString(j));
                    }
                    
                    // Additional check for multi-value fields in HAVING criteria

                    if (isHaving && field.has("name") && field.get("name") instanceof String) {

                        // This repeats the form lookup done in validateOptimizedField, to reject
                        // multi-value fields whatever keys they carry.
                        String fieldName = field.getString("name");
                        
                        try {
                        	
                            // Looks in the field's own field_module form, or in the base
                            // module's form when none is given.
                            String havingModule = baseModule;
                            if (field.has("field_module") && field.get("field_module") instanceof String) {
                                havingModule = field.getString("field_module");
                            }
                            ZCForm form = zcApplication.getForm(havingModule);
                            
                            if (form != null) {
                            	
                                ZCFormField formField = form.getFormField(fieldName);
                                
                                if (formField != null && CPAImplUtil.isMultiValuedField(formField)) {
                                    errors.put("Multi-value field '" + fieldName + "' cannot be used in HAVING criteria");
                                }
                            }
                        } catch(Exception e) {
                        	// Unlike the FINE logging in validateOptimizedField, failures here are
                        	// logged at SEVERE; no error is added either way.
                        	LOGGER.log(Level.SEVERE, "Exception occured", e);
                        }
                    }
                }
            }

            // Only presence is checked. A value of any type passes and is not matched against the
            // operator.
            if (!criteria.has("value")) {
                errors.put("Missing 'value' in criteria");
            }


            if (!criteria.has("operator")) {
                // Even IS_EMPTY and IS_NOT_EMPTY need an operator key, and the value check above
                // still applies to them.
                errors.put("Missing 'operator' in criteria");
            } else if (criteria.get("operator") instanceof String) {

                String operator = criteria.getString("operator");

                if (!VALID_CONDITION_OPERATORS.contains(operator) && !VALID_MULTI_CONDITION_OPERATORS.contains(operator)) {
                    // The operator is looked up in both lists regardless of the field's type, so a
                    // multi-value operator on a single-value field passes.
                    errors.put("Invalid condition operator: " + operator);
                }
            } else {
                errors.put("Invalid 'operator' in criteria: must be a string");
            }
        }

        return errors;
    }


//     Sanitizes the optimized JSON: drops unknown or null keys and empty criteria,
//     moves fields into aggregate as group-by, adds the ID field and prunes invalid conditions.
     
    public void sanitizeOptimizedJson(JSONObject queryJson) throws Exception {

        // ------------------ REMOVE NON-ALLOWED KEYS ------------------

        Set<String> keys = new HashSet<>(queryJson.keySet());
        
        // The keys are copied first so that removing entries does not change the set being
        // iterated.
        for (String key : keys) {
        	
            // isNull is true for an explicit JSON null, so a key such as "limit": null is dropped.
            if (!ALLOWED_KEYS.contains(key) || queryJson.isNull(key)) {
                queryJson.remove(key);
            } else  {
            	
            	if(key.equals("criteria") || key.equals("having")) {
            		if(queryJson.has(key)) {
            			JSONObject criteriaObj = queryJson.optJSONObject(key);
            			// An empty criteria or having object is removed; a non-object value is
            			// kept here, and the later steps skip it because optJSONObject returns
            			// null.
            			if(criteriaObj!=null && criteriaObj.length() == 0) {
            				queryJson.remove(key);
            			}
            		}
            	}
            }
        }


     // ------------------ CONVERT FIELDS TO AGGREGATE GROUP BY ------------------
        
        if (queryJson.has("fields") && queryJson.has("aggregate")) {
        	
            // getJSONArray throws for a non-array value. validateOptimizedJson ensures arrays
            // before calling, but a direct call gets no such check.
            JSONArray fieldsArray = queryJson.getJSONArray("fields");
            JSONArray aggArray = queryJson.getJSONArray("aggregate");

            // Add each field from fields to aggregate as group-by
            int maxCount = Math.max(10, fieldsArray.length());
            // Indices at or past fieldsArray.length do nothing. For 3 fields the loop runs 10
            // times and appends 3 entries, each marked group true, to the end of aggregate.
            for (int i = 0; i < maxCount; i++) {
                if (i < fieldsArray.length()) {
                	
                    JSONObject field = fieldsArray.getJSONObject(i);
                    // Mark as group-by
                    field.put("group", true);
                    
                    // Add to aggregate
                    aggArray.put(field);
                }
            }
            // Once merged, 'fields' is removed, so the ID step below never runs for a query that
            // had aggregate.
            queryJson.remove("fields");
        }

        // ------------------ SET ID FIELD ------------------
        if (queryJson.has("fields") && !isSubQuery) {
        	
            // Only plain field queries that are not subqueries reach this point.
            JSONArray fieldsArray = queryJson.getJSONArray("fields");
            boolean hasIdField = false;

            // Check if ID already exists in fields
            for (int i = 0; i < fieldsArray.length(); i++) {
            	
                JSONObject field = fieldsArray.getJSONObject(i);
                String fieldName = field.optString("name", "");

                // The match is exact and case-sensitive; a field named "id" does not count, and a
                // second entry named ID is appended.
                if (fieldName.equals("ID")) {
                    hasIdField = true;
                    break;
                }
            }

            // Add ID field if not present

            if (!hasIdField) {
            	
                // The appended entry has no field_module, so legacy conversion gives it the base
                // module. Its required flag is carried over as "required".
                JSONObject idField = new JSONObject();
                idField.put("name", "ID");
                idField.put("required", true);
                
                fieldsArray.put(idField);  // Add at the end
            }
        }
        

        // ------------------ VALIDATE CRITERIA ------------------
        
        if (queryJson.has("criteria")) {
            JSONObject criteria = queryJson.optJSONObject("criteria");

            // sanitizeCriteriaObject prunes invalid conditions in place. If none remain, the whole
            // criteria key is dropped.
            if (criteria != null && !sanitizeCriteriaObject(criteria)) {
                queryJson.remove("criteria");
            }
        }


        // ------------------ VALIDATE HAVING ------------------
        if (queryJson.has("having")) {
            JSONObject having = queryJson.optJSONObject("having");
            // The same pruning applies to having; a having with no usable condition is removed
            // entirely.
            if (having != null && !sanitizeCriteriaObject(having)) {
                queryJson.remove("having");
            }
        }
    }


    /**
     * Returns true when the criteria still holds at least one usable condition, removing unusable
     * ones from every conds array in place. Only key presence is checked here, not operator names
     * or field schema.
     */
    private boolean sanitizeCriteriaObject(JSONObject criteria) {

        // Nested empty objects also land here, so they are removed from their parent's conds.
        if (criteria == null || criteria.length() == 0) {
            return false;
        }

        if (criteria.has("conds")) {

            JSONArray conds = criteria.optJSONArray("conds");
            
            // A group whose conds is missing, non-array or empty is unusable, and the caller
            // removes it.
            if (conds == null || conds.length() == 0) {
                return false;
            }

            // Walking backwards keeps unvisited indices stable. For three conds with index 1
            // invalid, the visit order 2, 1, 0 removes 1 without shifting 0.
            for (int i = conds.length() - 1; i >= 0; i--) {
                JSONObject cond = conds.optJSONObject(i);
                
                // A nested group whose children are all pruned reports false and is removed here
                // as well.
                if (cond == null || !sanitizeCriteriaObject(cond)) {
                    conds.remove(i);
                }
            }

            // If after removing, no valid conditions remain → invalid criteria

            if (conds.length() == 0) {
                return false;
            }

        } else {

            // If not conditions, must be single criteria

            if (!criteria.has("field") || !criteria.has("operator") || !criteria.has("value")) {
                // A single condition needs field, operator and value; missing any one of them
                // drops the condition.
                return false;
            }

            JSONObject field = criteria.optJSONObject("field");
            
            // A field given as a non-object, or without a name, makes the condition unusable.
            if (field == null || !field.has("name")) {
                return false;
            }
        }

        // Reached by a group with at least one remaining condition, or by a complete single
        // condition.
        return true;
    }
    
    //Below methods are used to convert the optimized json to less optimized JSON
    public JSONObject convertToLegacyFormat(JSONObject optimizedJson) throws Exception {

        // The result is built in a new object with legacy key names: module becomes base_module,
        // aggregate becomes aggregate_fields, and having becomes aggregate_criteria.
        JSONObject legacyJson = new JSONObject();

        // ------------------ MODULE → BASE MODULE ------------------

        if (optimizedJson.has("module")) {
            // getString throws for a non-string module, and the method passes the exception to its
            // caller.
            legacyJson.put("base_module", optimizedJson.getString("module"));
        }

        // ------------------ FIELDS CONVERSION ------------------

        if (optimizedJson.has("fields")) {
        	
            JSONArray optimizedFields = optimizedJson.getJSONArray("fields");
            // Each field gets an explicit field_module, defaulting to baseModule, which
            // validateOptimizedJson set earlier on this instance.
            JSONArray legacyFields = convertOptimizedFieldsToLegacy(optimizedFields, false);
            
            legacyJson.put("fields", legacyFields);
        }

        // ------------------ AGGREGATE → AGGREGATE FIELDS ------------------
        
        if (optimizedJson.has("aggregate")) {
        	
            JSONArray optimizedAggregate = optimizedJson.getJSONArray("aggregate");
            JSONArray legacyAggregate = convertOptimizedFieldsToLegacy(optimizedAggregate, true);
            
            legacyJson.put("aggregate_fields", legacyAggregate);
        }

        // ------------------ CRITERIA CONVERSION ------------------
        
        if (optimizedJson.has("criteria")) {
        	
            JSONObject optimizedCriteria = optimizedJson.getJSONObject("criteria");
            // The recursive converter renames conds, logic and operator to conditions,
            // logical_operator and condition_operator.
            JSONObject legacyCriteria = convertOptimizedCriteriaToLegacy(optimizedCriteria, false);
            
            legacyJson.put("criteria", legacyCriteria);
        }

        // ------------------ HAVING → AGGREGATE CRITERIA ------------------
        
        if (optimizedJson.has("having")) {
        	
            JSONObject optimizedHaving = optimizedJson.getJSONObject("having");
            JSONObject legacyHaving = convertOptimizedCriteriaToLegacy(optimizedHaving, true);
            
            legacyJson.put("aggregate_criteria", legacyHaving);
        }

        // ------------------ LIMIT ------------------

        if (optimizedJson.has("limit")) {
            // The limit value is copied as it is, without a type check.
            legacyJson.put("limit", optimizedJson.get("limit"));
        }

        // Convert all field objects to use related_by
        
        if (legacyJson.has("fields")) {
        	
            // convertJson runs after all renaming, so it always receives field objects with legacy
            // keys.
            JSONArray fields = legacyJson.getJSONArray("fields");

            for (int i = 0; i < fields.length(); i++) {
                JSONObject field = fields.getJSONObject(i);
                JSONValidator2.convertJson(field);
            }
        }


        if (legacyJson.has("aggregate_fields")) {
        	
            JSONArray aggregateFields = legacyJson.getJSONArray("aggregate_fields");

            for (int i = 0; i < aggregateFields.length(); i++) {
                JSONObject field = aggregateFields.getJSONObject(i);
                JSONValidator2.convertJson(field);
            }
        }

        // Convert criteria fields to related_by format
        if (legacyJson.has("criteria")) {
        	
            JSONObject criteria = legacyJson.getJSONObject("criteria");
            // This walks the legacy "conditions" key, so it must run on the converted criteria,
            // not on the optimized form.
            convertCriteriaFieldsToRelatedBy(criteria);
        }

        if (legacyJson.has("aggregate_criteria")) {
        	
            JSONObject aggregateCriteria = legacyJson.getJSONObject("aggregate_criteria");
            convertCriteriaFieldsToRelatedBy(aggregateCriteria);
        }

        return legacyJson;
    }
    
    /**
     * Recurses through nested conditions and passes every single-condition field to
     * JSONValidator2.convertJson.
     */
    private void convertCriteriaFieldsToRelatedBy(JSONObject criteria) {
        try {
            if (criteria.has("conditions")) {
                JSONArray conditions = criteria.getJSONArray("conditions");
                for (int i = 0; i < conditions.length(); i++) {
                    JSONObject cond = conditions.getJSONObject(i);
                    convertCriteriaFieldsToRelatedBy(cond);
                }
            }
            
            if (criteria.has("field")) {
                JSONObject field = criteria.getJSONObject("field");
                JSONValidator2.convertJson(field);
            }
        } catch(Exception e) {
        	// A failure inside a nested condition is caught by that nested call, so its siblings
        	// are still processed. A failure at this level skips the rest of this level.
        	LOGGER.log(Level.SEVERE, "Excpetion occured", e);
        }
    }

    /**
     * Builds a new legacy field for each entry, carrying over only the keys handled below; any
     * other keys are dropped.
     */
    private JSONArray convertOptimizedFieldsToLegacy(JSONArray optimizedFields, boolean isAggregate) throws Exception {

        JSONArray legacyFields = new JSONArray();

        for (int i = 0; i < optimizedFields.length(); i++) {
        	
            JSONObject optimizedField = optimizedFields.getJSONObject(i);
            JSONObject legacyField = new JSONObject();

            // name → name
            if (optimizedField.has("name")) {
                // getString and getBoolean throw for values of the wrong type, which aborts the
                // whole conversion.
                legacyField.put("name", optimizedField.getString("name"));
            }

            // field_module (keep as is)
            if (optimizedField.has("field_module")) {
                legacyField.put("field_module", optimizedField.getString("field_module"));
            } else {
                // The base module is written explicitly when the field names no module.
                legacyField.put("field_module", baseModule);
            }

            // required
            if (optimizedField.has("required")) {
                // This carries the required flag that sanitization puts on the appended ID field.
                legacyField.put("required", optimizedField.getBoolean("required"));
            }

            // Handle related_by conversion
            if (optimizedField.has("related_by")) {
                // If optimized field has related_by, use it directly
                legacyField.put("related_by", optimizedField.getJSONObject("related_by"));
            } 
            // Handle ref → referenced_field conversion
            else if (optimizedField.has("ref")) {

                // When related_by is present, this branch is skipped, so ref is ignored.
                // getString("name") throws if the field has no name.
                String refFieldName = optimizedField.getString("ref");
                String fieldName = optimizedField.getString("name");

                // Create referenced_field object
                ZCForm baseForm = zcApplication.getForm(baseModule);
                ZCFormField baseField = baseForm != null ? baseForm.getFormField(fieldName) : null;

                // ref is resolved through the base module's form, not the field's field_module. If
                // the name is not a lookup field there, ref is dropped without an error.
                if (baseField != null && baseField.isLookupField()) {

                    ZCForm refForm = baseField.getRefForm();
                    
                    if (refForm != null) {

                        JSONObject referencedField = new JSONObject();

                        // name = ref (the field in referenced module)

                        referencedField.put("name", refFieldName);

                        // field_module = referenced form link name

                        referencedField.put("field_module", refForm.getLinkName());

                        // Example: name "Customer", a lookup to a form whose link name is L, with
                        // ref "Email" gives referenced_field {name: "Email", field_module: L}.
                        legacyField.put("referenced_field", referencedField);
                    }
                }
            }

            // aggregate → aggregate_operation
            if (optimizedField.has("aggregate")) {
                legacyField.put("aggregate_operation", optimizedField.getString("aggregate"));
            }

            // group → group_by
            if (optimizedField.has("group")) {
                // Fields merged from 'fields' during sanitization arrive here with group true, so
                // they become group_by entries.
                legacyField.put("group_by", optimizedField.getBoolean("group"));
            }

            // asc → sort_by_asc
            if (optimizedField.has("asc")) {
                legacyField.put("sort_by_asc", optimizedField.getBoolean("asc"));
            }

            legacyFields.put(legacyField);
        }

        return legacyFields;
    }

    private JSONObject convertOptimizedCriteriaToLegacy(JSONObject optimizedCriteria, boolean isHaving) throws Exception {

        JSONObject legacyCriteria = new JSONObject();

        // Check if it's a group of conditions
        if (optimizedCriteria.has("conds")) {

            // logic → logical_operator

            if (optimizedCriteria.has("logic")) {
                // Logic is copied only when present; a single-condition group has none after
                // validation.
                legacyCriteria.put("logical_operator", optimizedCriteria.getString("logic"));
            }

            // conds → conditions
            
            JSONArray optimizedConds = optimizedCriteria.getJSONArray("conds");
            JSONArray legacyConditions = new JSONArray();

            for (int i = 0; i < optimizedConds.length(); i++) {

                // getJSONObject throws for a non-object condition. Sanitization removes such
                // entries, but only when it has run.
                JSONObject optimizedCond = optimizedConds.getJSONObject(i);
                
                // Recursive call for nested conditions
                
                JSONObject legacyCond = convertOptimizedCriteriaToLegacy(optimizedCond, isHaving);
                legacyConditions.put(legacyCond);
            }

            // Nesting is preserved: each converted condition may itself hold conditions.
            legacyCriteria.put("conditions", legacyConditions);

        } else {

            // Single condition

            // field → field

            if (optimizedCriteria.has("field")) {
            	
                // Only name, field_module (the base module by default), referenced_field and
                // aggregate_operation are carried over. related_by is not.
                JSONObject optimizedField = optimizedCriteria.getJSONObject("field");
                JSONObject legacyField = new JSONObject();

                // name → name
                if (optimizedField.has("name")) {
                    // The name is copied only when present, but the ref step below reads it with
                    // getString and would throw if it were missing.
                    legacyField.put("name", optimizedField.getString("name"));
                }

                // field_module defaults to the base module

                legacyField.put("field_module", optimizedField.opt("field_module") instanceof String
                        ? optimizedField.getString("field_module") : baseModule);

              
                
                // Handle ref → referenced_field conversion
                if (optimizedField.has("ref")) {
                	
                    // Resolved exactly as for fields: through the base module's form, and only
                    // when the named field there is a lookup with a referenced form.
                    String refFieldName = optimizedField.getString("ref");
                    String fieldName = optimizedField.getString("name");

                    // Create referenced_field object
                    ZCForm baseForm = zcApplication.getForm(baseModule);
                    ZCFormField baseField = baseForm != null ? baseForm.getFormField(fieldName) : null;
                    
                    if (baseField != null && baseField.isLookupField()) {
                        ZCForm refForm = baseField.getRefForm();
                        if (refForm != null) {
                            JSONObject referencedField = new JSONObject();
                            referencedField.put("name", refFieldName);
                            referencedField.put("field_module", refForm.getLinkName());
                            legacyField.put("referenced_field", referencedField);
                        }
                    }
                }

                // aggregate → aggregate_operation
                if (optimizedField.has("aggregate")) {
                    // This lets having conditions compare an aggregated value, such as a SUM,
                    // rather than a raw field.
                    legacyField.put("aggregate_operation", optimizedField.getString("aggregate"));
                }

                legacyCriteria.put("field", legacyField);
            }

            // value (keep as is)
            if (optimizedCriteria.has("value")) {
                // The value is copied unchanged, whatever its type.
                legacyCriteria.put("value", optimizedCriteria.get("value"));
            }

            // operator → condition_operator
            if (optimizedCriteria.has("operator")) {
                // The operator is renamed to condition_operator; sort and group keys on criteria
                // fields are not carried over.
                legacyCriteria.put("condition_operator", optimizedCriteria.getString("operator"));
            }
        }
        
        return legacyCriteria;
    }
}
