package com.zoho.creator.agent;

import com.zoho.creator.ai.AIConnectionUtil;
import com.zoho.creator.ai.LLMQueryService;
import com.zoho.creator.ai.agent.util.FieldNameMapper;
import com.zoho.creator.iengine.constants.aiservice.AIService;
import com.zoho.llm_interface.LLMRequest;
import com.zoho.llm_interface.LLMResponse;
import com.zoho.llm_interface.QueryMode;
import com.zoho.llm_interface.bean.Chat;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lightweight converter from natural language queries to criteria JSON.
 * 
 * Uses a compact prompt and compact JSON format with a single LLM call.
 * 
 * The LLM returns compact queries, which are denormalized and converted to legacy format internally.
 * 
 */
public class LightweightCriteriaConverter {
    
    /**
     * Fetch record mode determines the built-in prompt text only:
     * LIVE (full operator list) or BUILDER (builder operator list).
     * No other behavior differences.
     */
    public enum Mode {
        LIVE,
        BUILDER
    }

    private static final Logger LOGGER = Logger.getLogger(LightweightCriteriaConverter.class.getName());

    private final LLMRequest llmRequest;
    private final FieldNameMapper fieldNameMapper;
    private final JSONObject moduleRelationJson;
    private final String systemPrompt;
    private final Mode mode;

    /**
     * Constructor using default mode {@link Mode#LIVE}.
     *
     * @param moduleRelationJson the module relation JSON
     * @throws Exception if initialization fails
     */
    public LightweightCriteriaConverter(JSONObject moduleRelationJson) throws Exception {
        this(moduleRelationJson, Mode.LIVE);
    }

    /**
     * Constructor with mode. Mode affects only the built-in prompt (LIVE vs BUILDER).
     * Uses compact JSON format.
     * 
     * @param moduleRelationJson the module relation JSON
     * @param mode LIVE or BUILDER (built-in prompt only)
     * @throws Exception if initialization fails
     */
    public LightweightCriteriaConverter(JSONObject moduleRelationJson, Mode mode) throws Exception {
        // An empty relation JSON is rejected before any AI configuration is read.
        if (moduleRelationJson == null || moduleRelationJson.length() == 0) {
            throw new IllegalArgumentException("Module relation JSON is required");
        }
        
        this.moduleRelationJson = moduleRelationJson;
        // A null mode falls back to LIVE.
        this.mode = (mode != null) ? mode : Mode.LIVE;
        // The system prompt and the name mapping are built once per instance. A changed schema or
        // mode needs a new converter.
        this.llmRequest = createLLMRequest();
        this.fieldNameMapper = FieldNameMapper.buildFromModuleRelation(moduleRelationJson);
        
        // Build compact prompt format
        // Replace subform with multi_lookup for lightweight converter
        String moduleStructure = fieldNameMapper.convertToOptimizedPromptFormat(moduleRelationJson);
        // Only the prompt text is rewritten. fieldNameMapper and moduleRelationJson still hold the
        // original subform entries, and names are resolved against them.
        moduleStructure = moduleStructure.replace("subform:->", "multi_lookup:->");
        this.systemPrompt = buildPrompt(moduleStructure);
    }

    /**
     * Convert natural language query to legacy query JSON format.
     * This is the main entry point that:
     * 1. Sends query to LLM (gets compact JSON)
     * 2. Denormalizes names to link names
     * 3. Converts to legacy format
     * 
     * @param query natural language query
     * @return query JSON in legacy format
     * @throws Exception if conversion fails
     */
    public JSONObject convert(String query) throws Exception {
        // A blank or whitespace-only query is rejected before any LLM call.
        if (query == null || query.trim().isEmpty()) {
            throw new IllegalArgumentException("Query cannot be null or empty");
        }

        // Step 1: Send to LLM (LLM returns compact JSON)
        String response = callLLM(query);
        
        // Step 2: Parse response
        JSONObject result = parseResponse(response);
        // Parse failures come back as a message object rather than an exception. Callers tell
        // errors apart by the "message" key and the absence of base_module.
        if (result == null) {
            JSONObject errorJson = new JSONObject();
            errorJson.put("message", "Failed to parse LLM response");
            return errorJson;
        }

        // Step 3: Handle clarification responses
        if (!result.has("result")) {
            return handleClarification(result);
        }

        // Step 4: Extract result
        JSONObject queryJson = result.optJSONObject("result");
        // "result" exists here but is not an object, for example a string or an array.
        if (queryJson == null) {
            JSONObject errorJson = new JSONObject();
            errorJson.put("message", "Unexpected result format from LLM");
            return errorJson;
        }

        // Step 5: Denormalize names (resolve to link names based on module schema)
        queryJson = denormalizeQueryJson(queryJson);

        // Step 6: Convert to legacy format
        return convertToLegacyFormat(queryJson);
    }

    /**
     * Create LLM request from AI service configuration.
     */
    private LLMRequest createLLMRequest() throws Exception {
        // Get active AI configuration
        JSONObject aiServiceConfig = AIConnectionUtil.getActiveAIConfigurations();
        // A missing activeAIService key reads as 0.
        AIService activeAIService = AIService.getInstance(aiServiceConfig.optInt("activeAIService"));
        return LLMQueryService.getInstance(AgentUtil.getModel(activeAIService));
    }

    /**
     * Send query to LLM and get response.
     */
    private String callLLM(String query) throws Exception {
        // A new Chat per call, so no history carries from one query to the next. Only the system
        // prompt, built once in the constructor, is shared.
        Chat chat = Chat.getInstance(llmRequest);
        chat.addMessage(Chat.ROLE.SYSTEM, systemPrompt);
        chat.addMessage(Chat.ROLE.USER, query);
        chat.setQueryMode(QueryMode.CHAT);
        
        LLMResponse llmResponse = llmRequest.send(chat);
        return llmResponse.getContent();
    }

    /**
     * Parse LLM response, extracting JSON from markdown if needed.
     */
    private JSONObject parseResponse(String response) {
        try {
            // Handle potential wrapper object (e.g., {"content": "..."})
            try {
                // If the raw content is itself a JSON object with a "content" key, that inner
                // string is what gets parsed. Any failure here, including a null response, leaves
                // response unchanged for the steps below. A null response then fails the outer
                // parse, and the method returns null.
                JSONObject wrapper = new JSONObject(response);
                if (wrapper.has("content")) {
                    response = wrapper.getString("content");
                }
            }
            catch(Exception ex) {
                // Not a JSON wrapper, use response as-is
            }

            // Extract JSON from markdown code block if present
            int startIndex = response.lastIndexOf("```json");
            // The closing fence is searched from startIndex + 6, which lands inside the "```json"
            // marker, so the opening backticks are never matched as the close. The content starts
            // at startIndex + 7, just past the marker. For "Here:\n```json\n{...}\n```",
            // startIndex is 6, the search starts at 12 and the content starts at 13. Only a block
            // tagged json is stripped; a bare ``` fence is left in place, and parsing it fails.
            int endIndex = response.indexOf("```", startIndex + 6);
            if (startIndex != -1 && endIndex != -1) {
                response = response.substring(startIndex + 7, endIndex).trim();
            }
            
            return new JSONObject(response);
        }
        catch(Exception e) {
            LOGGER.log(Level.WARNING, "Failed to parse JSON response: {0}", e.getMessage());
            return null;
        }
    }

    /**
     * Handle clarification/error responses from LLM.
     */
    private JSONObject handleClarification(JSONObject response) {
        JSONObject errorJson = new JSONObject();
        // "clarification" takes precedence over "msg". The prompt itself only asks for msg and
        // hints.
        if (response.has("clarification")) {
            errorJson.put("message", response.getString("clarification"));
        }
        else if (response.has("msg")) {
            errorJson.put("message", response.getString("msg"));
        }
        else {
            errorJson.put("message", "Unable to process query");
        }
        
        if (response.has("hints")) {
            errorJson.put("hints", response.getJSONArray("hints"));
        }
        
        return errorJson;
    }

    /**
     * Build the system prompt with module structure.
     * Uses the prompt template with %1$s placeholder.
     */
    private String buildPrompt(String moduleStructure) {
        String template = getFetchPrompt(this.mode);
        // String.replace is used instead of String.format because the template itself holds a
        // literal '%' ("top 10%"), which format would reject. Every "%1$s" is replaced in one
        // pass, so a placeholder-like text inside the module structure is not expanded again.
        return template.replace("%1$s", moduleStructure);
    }

    /**
     * Get the fetch prompt template (with BUILDER mode support).
     * 
     * @param fetchMode LIVE or BUILDER mode
     * @return prompt template with %1$s placeholder for module structure
     */
    private String getFetchPrompt(Mode fetchMode) {
        String operatorsSection = (fetchMode == Mode.BUILDER) ? getBuilderOperatorsSection() : getLiveOperatorsSection();
        // The operator names, key names (result, module, criteria, conds, logic, field, ref,
        // value, msg, hints) and the compact module notation in this text must match what
        // parseResponse, denormalizeQueryJson and convertToLegacyFormat read. Renaming one side
        // alone breaks the conversion.
        String systemMessage = "You build criteria JSON from user queries and field metadata. Always output JSON only.\n\n" +
        
        "Response Rules\n" +
        "- Return single JSON object, no text outside\n" +
        "- Return criteria JSON under key result. Always include module key with the base module name\n" +
        "- If query is unclear or fields don't match, return JSON with msg and hints\n" +
        "- Do not prettify the JSON output\n\n" +
        
        operatorsSection +
        
        "\nCriteria Rules\n" +
        "- Field names must match exact case in metadata\n" +
        "- Single condition goes directly in criteria\n" +
        "- Multiple conditions use conds array with logic (AND or OR)\n" +
        "- Text fields default to CONTAINS unless exact match specified\n" +
        "- Criteria values must be strings. Wrap dates, numbers in quotes\n\n" +
        
        "Placeholders (use these instead of actual values)\n" +
        "- {current-user}: current logged-in user (for users type fields)\n" +
        "- {current-user-email}: current user's email (for email type fields)\n" +
        "- {admin-user}: application admin user (for users type fields)\n" +
        "- {admin-user-email}: application admin user's email (for email type fields)\n" +
        "- {current-date}: today's date in yyyy-MM-dd format (for date fields)\n" +
        "- {current-datetime}: current datetime in yyyy-MM-dd HH:mm:ss format (for datetime fields)\n" +
        "- ONLY use the placeholders listed above. NEVER invent new placeholders (e.g. {current-date-3months}, {average-value}, {start-of-week})\n" +
        "- If a query requires runtime computations (e.g. 'above average', 'below median', 'top 10%', aggregations) " +
        "that cannot be expressed with available operators and placeholders, return a clarification JSON with msg and hints\n\n" +
        
        "Date Handling\n" +
        "- Dates: yyyy-MM-dd format. Datetimes: yyyy-MM-dd HH:mm:ss format\n\n" +
        
        "Module Format\n" +
        "- Modules use compact notation: modulename: field1(type), field2(type), ...\n" +
        "- Types: text, email, textarea, long, datetime, date\n" +
        "- Lookups: ->modulename (single), ->modulename[] (multi)\n" +
        "- Options: value1|value2|value3 for single_select fields\n\n" +
        
        "JSON Format Examples\n\n" +
        
        "1. Single Condition\n" +
        "User: \"employees with salary over 5000\"\n" +
        "Output: {\"result\":{\"module\":\"Employee\",\"criteria\":{\"field\":{\"name\":\"Salary\"},\"value\":\"5000\",\"operator\":\"GREATER_THAN\"}}}\n\n" +
        
        "2. Multiple Conditions (AND)\n" +
        "User: \"employees from HR with salary over 5000\"\n" +
        "Output: {\"result\":{\"module\":\"Employee\",\"criteria\":{\"logic\":\"AND\",\"conds\":[{\"field\":{\"name\":\"Department\"},\"value\":\"HR\",\"operator\":\"EQUAL\"},{\"field\":{\"name\":\"Salary\"},\"value\":\"5000\",\"operator\":\"GREATER_THAN\"}]}}}\n\n" +
        
        "3. Multiple Conditions (OR)\n" +
        "User: \"employees from HR or Sales\"\n" +
        "Output: {\"result\":{\"module\":\"Employee\",\"criteria\":{\"logic\":\"OR\",\"conds\":[{\"field\":{\"name\":\"Department\"},\"value\":\"HR\",\"operator\":\"EQUAL\"},{\"field\":{\"name\":\"Department\"},\"value\":\"Sales\",\"operator\":\"EQUAL\"}]}}}\n\n" +
        
        "4. Lookup Field Criteria\n" +
        "User: \"employees managed by John\"\n" +
        "Output: {\"result\":{\"module\":\"Employee\",\"criteria\":{\"field\":{\"name\":\"Manager\",\"ref\":\"Name\"},\"value\":\"John\",\"operator\":\"CONTAINS\"}}}\n\n" +
        
                   "Modules:\n%1$s\n";
        
        return systemMessage;
    }
    
    /**
     * Get operators section for LIVE mode (full operators).
     */
    private String getLiveOperatorsSection() {
                return "Operators Allowed\n" +
               "- Logic: AND, OR, NEGATE\n" +
               "- Comparison operators:\n" +
               "    - Text/other fields: EQUAL, NOT_EQUAL, BETWEEN (value: array), NOT_BETWEEN (value: array), LIKE, NOT_LIKE, GREATER_THAN, GREATER_EQUAL, LESS_THAN, LESS_EQUAL, CONTAINS, NOT_CONTAINS, IN (value: array), NOT_IN (value: array), STARTS_WITH, ENDS_WITH\n" +
               "    - Multiselect fields only: IS_EMPTY (value: null), IS_NOT_EMPTY (value: null), HAS (value: single), NOT_HAS (value: single)\n";
    }
    
    /**
     * Get operators section for BUILDER mode (restricted operators).
     */
    private String getBuilderOperatorsSection() {
        // BUILDER mode lists a smaller operator set and adds ISNULL, ISNOTNULL and the relative
        // date operators. The conversion code passes operator strings through unchecked, so the
        // prompt is the only restriction.
        return "Operators (use ONLY these, no others allowed)\n" +
               "- Logic: AND, OR\n" +
               "- All fields: EQUAL, NOT_EQUAL, ISNULL (value:null), ISNOTNULL (value:null)\n" +
               "- text/email/phone/url/textarea/select/multiselect add: STARTS_WITH, ENDS_WITH, CONTAINS, NOT_CONTAINS\n" +
               "- number/currency/decimal/percentage add: LESS_THAN, LESS_EQUAL, GREATER_THAN, GREATER_EQUAL\n" +
               "- date/datetime/time add: BEFORE, AFTER\n" +
               "- boolean: EQUAL only (value: \"true\" or \"false\")\n" +
               "- lookup: EQUAL, NOT_EQUAL, ISNULL, ISNOTNULL only\n" +
               "- Date/datetime relative operators (value:null): YESTERDAY, TODAY, TOMORROW, THIS_WEEK, LAST_WEEK, NEXT_WEEK, THIS_MONTH, LAST_MONTH, NEXT_MONTH, THIS_YEAR, LAST_YEAR, NEXT_YEAR\n" +
               "- Date/datetime N-value operators (value: number string): LAST_N_DAYS, NEXT_N_DAYS, N_DAYS_AGO, LAST_N_WEEKS, NEXT_N_WEEKS, N_WEEKS_AGO, LAST_N_MONTHS, NEXT_N_MONTHS, N_MONTHS_AGO, LAST_N_YEARS, NEXT_N_YEARS, N_YEARS_AGO\n" +
               "  e.g. \"this week\" -> THIS_WEEK (value:null), \"last 30 days\" -> LAST_N_DAYS (value:\"30\")\n";
    }

    // ================== DENORMALIZATION LOGIC ==================

    /**
     * Denormalize query JSON by resolving names to link names based on module schema.
     * 
     * Handles:
     * 1. Resolve MODULE name → MODULE_LINK_NAME
     * 2. FIELDS/AGGREGATE arrays - resolve field names to link names
     * 3. CRITERIA conditions - resolve field names in criteria
     * 4. HAVING conditions - resolve field names in having clauses
     * 
     * @param queryJson the query JSON from LLM
     * @return denormalized query JSON with link names
     */
    private JSONObject denormalizeQueryJson(JSONObject queryJson) {
        try {
            // A deep copy via a toString round trip, so the caller's object is never modified. On
            // any failure the original, unresolved object is returned.
            JSONObject result = new JSONObject(queryJson.toString());
            String moduleLinkName = null;
            
            // 1. Resolve module name FIRST (needed for all field resolution)
            String moduleKey = result.has("base_module") ? "base_module" : "module";
            if (result.has(moduleKey)) {
                String simpleModule = result.getString(moduleKey);
                try {
                    // The mapper signals an unknown module with IllegalArgumentException. The name
                    // is then used as given for all the field lookups below.
                    moduleLinkName = fieldNameMapper.getModuleLinkName(simpleModule);
                    result.put(moduleKey, moduleLinkName);
                }
                catch(IllegalArgumentException e) {
                    // Module not found in schema of module relation, assume input is already a link name
                    moduleLinkName = simpleModule;
                }
            }
            
            // Without a module key the original object goes on unresolved; convert still passes it
            // to the legacy conversion.
            if (moduleLinkName == null) {
                // No module, cannot resolve fields
                return queryJson;
            }
            
            // 2. FIELDS array
            if (result.has("fields")) {
                result.put("fields", denormalizeFieldsArray(result.getJSONArray("fields"), moduleLinkName));
            }
            
            // 3. AGGREGATE array
            if (result.has("aggregate")) {
                result.put("aggregate", denormalizeFieldsArray(result.getJSONArray("aggregate"), moduleLinkName));
            }
            
            // 4. CRITERIA conditions
            if (result.has("criteria") && !result.isNull("criteria")) {
                Object criteriaObj = result.get("criteria");
                if (criteriaObj instanceof JSONObject) {
                    result.put("criteria", denormalizeCriteria((JSONObject)criteriaObj, moduleLinkName));
                }
            }
            
            // 5. HAVING conditions
            if (result.has("having") && !result.isNull("having")) {
                Object havingObj = result.get("having");
                if (havingObj instanceof JSONObject) {
                    result.put("having", denormalizeCriteria((JSONObject)havingObj, moduleLinkName));
                }
            }
            
            return result;
        }
        catch(Exception e) {
            LOGGER.log(Level.WARNING, "Error denormalizing: {0}", e.getMessage());
        }
        return queryJson;
    }
    
    /**
     * Denormalize an array of fields (used for both fields and aggregate arrays).
     */
    private JSONArray denormalizeFieldsArray(JSONArray fields, String moduleLinkName) {
        // Entry order is preserved. Entries that are neither objects nor strings pass through
        // untouched.
        JSONArray result = new JSONArray();
        for (int i = 0; i < fields.length(); i++) {
            Object fieldObj = fields.get(i);
            if (fieldObj instanceof JSONObject) {
                result.put(denormalizeFieldObject((JSONObject)fieldObj, moduleLinkName));
            }
            else if (fieldObj instanceof String) {
                // Simple string field, resolve using module context
                try {
                    result.put(fieldNameMapper.getLinkName(moduleLinkName, (String)fieldObj));
                }
                catch(IllegalArgumentException e) {
                    result.put(fieldObj); // Keep as-is
                }
            }
            else {
                result.put(fieldObj);
            }
        }
        return result;
    }
    
    /**
     * Denormalize a single field object, resolving name and ref to link names.
     */
    private JSONObject denormalizeFieldObject(JSONObject field, String moduleLinkName) {
        JSONObject result = new JSONObject(field.toString());
        try {
            String fieldLinkName;
            
            // Resolve field_module if present
            String fieldModule = moduleLinkName;
            if (result.has("field_module")) {
                String fieldModuleSimple = result.getString("field_module");
                try {
                    fieldModule = fieldNameMapper.getModuleLinkName(fieldModuleSimple);
                    result.put("field_module", fieldModule);
                }
                catch(IllegalArgumentException e) {
                    fieldModule = fieldModuleSimple; // Keep as-is
                }
            }
            
            // Resolve field name
            if (result.has("name")) {
                String fieldNameSimple = result.getString("name");
                try {
                    fieldLinkName = fieldNameMapper.getLinkName(fieldModule, fieldNameSimple);
                    result.put("name", fieldLinkName);
                }
                catch(IllegalArgumentException e) {
                    // Already link name or not found, keep as-is
                }
            }

            // Resolve ref if present (for lookup fields)
            if (result.has("ref")) {
                String refFieldNameSimple = result.getString("ref");
                try {
                    // Get the name we may have just set or that we got from the original field object
                    String fieldName = result.has("name") ? result.getString("name") : null;
                    String refModule = getLookupTargetModule(fieldModule, fieldName);
                    // When the field has no "refers" entry, the ref stays as the model wrote it.
                    if (refModule != null) {
                        result.put("ref", fieldNameMapper.getLinkName(refModule, refFieldNameSimple));
                    }
                }
                catch(IllegalArgumentException e) {
                    // Already link name or not found, keep as-is
                }
            }
        }
        catch(Exception e) {
            // Keep as-is
        }
        return result;
    }
    
    /**
     * Denormalize criteria conditions, resolving field names to link names.
     * Handles both single conditions and grouped conditions (AND/OR).
     */
    private JSONObject denormalizeCriteria(JSONObject criteria, String moduleLinkName) {
        // A fresh object is built, so only logic, operator, value, the conds or conditions array
        // and field are carried over. Any other key in a condition is dropped here.
        JSONObject result = new JSONObject();
        try {
            // Copy logic if present
            copyIfPresent(criteria, result, "logic");
            
            // Copy operator if present (for single condition)
            copyIfPresent(criteria, result, "operator");
            
            // Copy value if present
            copyIfPresent(criteria, result, "value");
            
            // Handle grouped conditions
            String condsKey = criteria.has("conds") ? "conds" : "conditions";
            if (criteria.has(condsKey)) {
                // Grouped: {"logic":"AND", "conds":[{...}, {...}]}
                JSONArray conds = criteria.getJSONArray(condsKey);
                JSONArray denormalizedConds = new JSONArray();
                for (int i = 0; i < conds.length(); i++) {
                    // Groups can nest to any depth. An element that is not an object passes
                    // through untouched.
                    Object condObj = conds.get(i);
                    denormalizedConds.put(condObj instanceof JSONObject ? denormalizeCriteria((JSONObject) condObj, moduleLinkName) : condObj);
                }
                result.put(condsKey, denormalizedConds);
            }
            
            // Handle field (could be simple string or object)
            if (criteria.has("field")) {
                Object fieldObj = criteria.get("field");
                if (fieldObj instanceof JSONObject) {
                    // {"name":"Status", "ref":"Name"}
                    result.put("field", denormalizeFieldObject((JSONObject)fieldObj, moduleLinkName));
                }
                else {
                    // Simple string "FieldName" - keep as-is
                    result.put("field", fieldObj);
                }
            }
        }
        catch(Exception e) {
            // Keep as-is
        }
        return result;
    }
    
    /**
     * Get the target module for a lookup field based on module relation metadata.
     * Uses the "refers" property from module relation JSON.
     * 
     * @param moduleLinkName current module's link name
     * @param fieldLinkName field's link name
     * @return target module's link name, or null if not found
     */
    private String getLookupTargetModule(String moduleLinkName, String fieldLinkName) {
        if (fieldLinkName == null || moduleRelationJson == null) {
            return null;
        }
        try {
            // The lookup path is moduleRelationJson[module link name][field link name].refers. Any
            // missing level yields null.
            JSONObject moduleSchema = moduleRelationJson.optJSONObject(moduleLinkName);
            if (moduleSchema == null || !moduleSchema.has(fieldLinkName)) {
                return null;
            }
            Object fieldDef = moduleSchema.get(fieldLinkName);
            if (!(fieldDef instanceof JSONObject)) {
                return null;
            }
            // "refers" contains the target module's link name
            return ((JSONObject)fieldDef).optString("refers", null);
        }
        catch(Exception e) {
            // Log and return null
            LOGGER.log(Level.FINE, "Could not resolve lookup target for field: " + fieldLinkName, e);
            return null;
        }
    }
    
    /**
     * Helper to copy a key if it exists in the source JSON.
     */
    private void copyIfPresent(JSONObject from, JSONObject to, String key) {
        if (from.has(key)) {
            to.put(key, from.get(key));
        }
    }

    // ================== LEGACY FORMAT CONVERSION ==================

    /**
     * Convert compact format to legacy format.
     * 
     * Key mapping:
     * - module -> base_module
     * - criteria -> criteria (with logical_operator, conditions)
     * - having -> aggregate_criteria
     * - fields -> fields (array of {name, sort_by_asc, group_by, aggregate_operation, referenced_field, required})
     * - aggregate -> aggregate_fields
     * - other keys are passed through unchanged
     * 
     * @param optimized the optimized query JSON
     * @return legacy format JSON
     */
    private JSONObject convertToLegacyFormat(JSONObject optimized) {
        if (optimized == null) {
            return null;
        }
        
        try {
            // A single-condition example:
            // {"module":"Employee","criteria":{"field":{"name":"Salary"},"operator":"GREATER_THAN","value":"5000"}}
            // becomes
            // {"base_module":"Employee","criteria":{"field":{"name":"Salary"},"condition_operator":"GREATER_THAN","value":"5000"}}.
            // The module and field names here are the link names resolved earlier.
            JSONObject legacy = new JSONObject();
            
            // Convert using a mapping approach for all keys
            for (String key : optimized.keySet()) {
                Object value = optimized.get(key);
                
                switch (key) {
                    // Keys that go through convertCriteriaToLegacy
                    case "criteria":
                        // A criteria or having value that is not an object, such as JSON null, is
                        // dropped rather than passed through. The same holds for fields and
                        // aggregate values that are not arrays.
                        if (value instanceof JSONObject) {
                            legacy.put("criteria", convertCriteriaToLegacy((JSONObject) value));
                        }
                        break;
                    case "having":
                        if (value instanceof JSONObject) {
                            legacy.put("aggregate_criteria", convertCriteriaToLegacy((JSONObject) value));
                        }
                        break;
                        
                    // Keys that go through convertFieldsToLegacy
                    case "fields":
                        if (value instanceof JSONArray) {
                            legacy.put("fields", convertFieldsToLegacy((JSONArray) value));
                        }
                        break;
                    case "aggregate":
                        if (value instanceof JSONArray) {
                            legacy.put("aggregate_fields", convertFieldsToLegacy((JSONArray) value));
                        }
                        break;
                        
                    // Special key transformations
                    case "module":
                        legacy.put("base_module", value);
                        break;
                        
                    // Pass through other keys unchanged
                    default:
                        legacy.put(key, value);
                        break;
                }
            }
            
            return legacy;
        }
        catch(Exception e) {
            LOGGER.log(Level.WARNING, "Error converting to legacy: {0}", e.getMessage());
            // On failure, the caller gets the compact format (module, conds, operator) instead of
            // legacy keys.
            return optimized; // Return as-is on error
        }
    }

    /**
     * Convert criteria from optimized format to legacy format.
     * 
     * Optimized: {"logic":"AND", "conds":[...]} or {"field":{"name":"Name"}, "operator":"EQUAL", "value":"John"}
     * Legacy: {"logical_operator":"AND", "conditions":[...]} or {"field":{"name":"Name"}, "condition_operator":"EQUAL", "value":"John"}
     */
    private JSONObject convertCriteriaToLegacy(JSONObject criteria) {
        JSONObject legacy = new JSONObject();
        
        try {
            // Handle grouped criteria (logic + conds)
            if (criteria.has("logic")) {
                legacy.put("logical_operator", criteria.getString("logic"));
            }
            
            String condsKey = criteria.has("conds") ? "conds" : "conditions";
            if (criteria.has(condsKey)) {
                JSONArray conds = criteria.getJSONArray(condsKey);
                JSONArray legacyConds = new JSONArray();
                for (int i = 0; i < conds.length(); i++) {
                    Object condObj = conds.get(i);
                    legacyConds.put(condObj instanceof JSONObject ? convertCriteriaToLegacy((JSONObject) condObj) : condObj);
                }
                legacy.put("conditions", legacyConds);
            }
            
            // Handle single condition
            if (criteria.has("field")) {
                Object fieldObj = criteria.get("field");
                if (fieldObj instanceof JSONObject) {
                    JSONObject field = (JSONObject) fieldObj;
                    // Only name, ref and aggregate are carried into the legacy field. Other keys,
                    // including field_module, do not appear in the output.
                    JSONObject legacyField = new JSONObject();
                    if (field.has("name")) {
                        legacyField.put("name", field.getString("name"));
                    }
                    if (field.has("ref")) {
                        JSONObject refField = new JSONObject();
                        refField.put("name", field.getString("ref"));
                        legacyField.put("referenced_field", refField);
                    }
                    if (field.has("aggregate")) {
                        legacyField.put("aggregate_operation", field.getString("aggregate"));
                    }
                    legacy.put("field", legacyField);
                }
                else {
                    legacy.put("field", fieldObj);
                }
            }
            
            if (criteria.has("operator")) {
                legacy.put("condition_operator", criteria.getString("operator"));
            }
            
            if (criteria.has("value")) {
                // The value is copied as the raw object. An array for IN or BETWEEN and JSON null
                // for IS_EMPTY or ISNULL survive unchanged.
                legacy.put("value", criteria.get("value"));
            }
        }
        catch(Exception e) {
            // Return partial
        }
        
        return legacy;
    }

    /**
     * Convert fields/aggregate array from optimized to legacy format.
     * 
     * Optimized: [{"name":"Status", "asc":true}, {"name":"Dept", "ref":"Name", "aggregate":"COUNT"}]
     * Legacy: [{"name":"Status", "sort_by_asc":true}, {"name":"Dept", "referenced_field":{"name":"Name"}, "aggregate_operation":"COUNT"}]
     */
    private JSONArray convertFieldsToLegacy(JSONArray fields) {
        JSONArray legacy = new JSONArray();
        
        try {
            for (int i = 0; i < fields.length(); i++) {
                Object fieldObj = fields.get(i);
                
                if (fieldObj instanceof JSONObject) {
                    JSONObject field = (JSONObject) fieldObj;
                    JSONObject legacyField = new JSONObject();
                    
                    if (field.has("name")) {
                        legacyField.put("name", field.getString("name"));
                    }
                    if (field.has("ref")) {
                        JSONObject refField = new JSONObject();
                        refField.put("name", field.getString("ref"));
                        legacyField.put("referenced_field", refField);
                    }
                    if (field.has("asc")) {
                        // getBoolean accepts a boolean or the strings "true"/"false". Any other
                        // value is left out, and the entry is kept.
                        legacyField.put("sort_by_asc", booleanOrNull(field, "asc"));
                    }
                    if (field.has("group")) {
                        legacyField.put("group_by", booleanOrNull(field, "group"));
                    }
                    if (field.has("aggregate")) {
                        legacyField.put("aggregate_operation", field.getString("aggregate"));
                    }
                    if (field.has("required")) {
                        legacyField.put("required", booleanOrNull(field, "required"));
                    }
                    legacy.put(legacyField);
                }
                else {
                    // Simple string field
                    legacy.put(fieldObj);
                }
            }
        }
        catch(Exception e) {
            // Return partial
        }
        
        return legacy;
    }

    // Null for a value that getBoolean rejects, so put leaves the key out.
    private Object booleanOrNull(JSONObject field, String key) {
        try {
            return field.getBoolean(key);
        }
        catch(Exception e) {
            return null;
        }
    }
}
