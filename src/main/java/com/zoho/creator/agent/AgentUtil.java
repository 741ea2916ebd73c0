/*
 * Collects static helpers for an AI agent layer over form-based applications. One group rewrites
 * chat request and response JSON between an OpenAI-style shape and a shape whose message content
 * is an array of typed text parts, and picks a model name per vendor. Another group supplies
 * system prompts that ask an LLM for a compact JSON query, renames that JSON to a legacy key
 * layout, and turns the legacy form into FieldCriteria through convertCriteriaJsonToFieldCriteria
 * and buildSingleFieldCriteria. A third group checks and reshapes agent-supplied record values for
 * a form, copying uploaded files from a temporary store, and getReportLinkName picks a report
 * through which the user can see a record. The rest generates, stores and reads skill descriptions
 * in a keyed object store and fills display placeholders, with the static logger as the only
 * shared state.
 */
package com.zoho.creator.agent;

import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.ai.AIConnectionUtil;
import com.zoho.creator.ai.LLMQueryService;
import com.zoho.creator.ai.agent.meta.AISkill;
import com.zoho.creator.ai.agent.meta.AITool;
import com.zoho.creator.ai.agent.repo.AgentRepo;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.filehandler.FileHandler;
import com.zoho.creator.iengine.constants.aiservice.AIService;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.stratus.StratusApi;
import com.zoho.creator.stratus.StratusObject;
import com.zoho.llm_interface.LLMRequest;
import com.zoho.llm_interface.LLMResponse;
import com.zoho.llm_interface.LLMType;
import com.zoho.llm_interface.bean.Chat;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every member is static, so there is no instance state and the methods can be called in any order
 * without setup.
 */
public class AgentUtil {
    
    /**
     * Shared by every method; messages that contain {0}-style markers rely on java.util.logging
     * parameter substitution, while the others are built by string concatenation.
     */
    private static Logger logger = Logger.getLogger(AgentUtil.class.getName());
    
    /**
     * Transform request body from OpenAI format to Qwen format
     * 
     * Key differences:
     * - Qwen requires "content" as array with "type" and "text" fields
     * - Qwen doesn't support "tool_results" field, must convert to tool_call_id format
     * 
     * @param originalRequest The original OpenAI format request
     * @return Transformed request body for Qwen
     * @throws Exception
     */
    public static String transformRequestBodyForQwen(JSONObject originalRequest) throws Exception {
        // Builds a fresh object and copies across only model, max_tokens, temperature, messages
        // and tools. Any other top-level key, such as stream or tool_choice, is left out, and
        // context is not copied but turned into a system message.
        try {
            JSONObject transformedRequest = new JSONObject();
            
            // Copy model field
            if (originalRequest.has("model")) {
                transformedRequest.put("model", originalRequest.getString("model"));
            }
            
            // Copy max_tokens
            if (originalRequest.has("max_tokens")) {
                transformedRequest.put("max_tokens", originalRequest.get("max_tokens"));
            }
            
            // Copy temperature
            if (originalRequest.has("temperature")) {
                transformedRequest.put("temperature", originalRequest.get("temperature"));
            }
            
            // Transform messages
            if (originalRequest.has("messages")) {
                JSONArray originalMessages = originalRequest.getJSONArray("messages");
                JSONArray transformedMessages = new JSONArray();
                
                //Insert a system message if context is available
                if(originalRequest.has("context")) {
                    // The context text becomes a leading system message ahead of every original
                    // message. An original system message, if present, follows it as its own
                    // separate entry.
                    JSONObject systemMessage = new JSONObject();
                    systemMessage.put("role", "system");
                    JSONArray systemContent = new JSONArray();
                    JSONObject systemTextContent = new JSONObject();
                    systemTextContent.put("text",originalRequest.getString("context"));
                    systemTextContent.put("type", "text");
                    systemContent.put(systemTextContent);
                    systemMessage.put("content", systemContent);
                    transformedMessages.put(systemMessage);
                }
                
                // Each input message yields one output message in the same order. A message
                // without a role becomes an empty object and is still appended.
                for (int i = 0; i < originalMessages.length(); i++) {
                    JSONObject originalMessage = originalMessages.getJSONObject(i);
                    JSONObject transformedMessage = new JSONObject();
                    
                    if (originalMessage.has("role")) {
                        String role = originalMessage.getString("role");
                        transformedMessage.put("role", role);
                        
                        // Only the first tool_results entry is read: its id becomes tool_call_id
                        // and its content becomes the single text part. Example: {role:tool,
                        // tool_results:[{id:c1, content:42}]} becomes {role:tool, tool_call_id:c1,
                        // content:[{text:42, type:text}]}. Later entries are ignored, and a tool
                        // message without tool_results keeps only its role.
                        if ("tool".equals(role)) {
                            // Handle tool messages
                            if (originalMessage.has("tool_results")) {
                                // Extract tool_call_id from tool_results
                                transformedMessage.put("tool_call_id", originalMessage.getJSONArray("tool_results")
                                    .getJSONObject(0).getString("id"));
                                
                                // Create content array
                                String toolContent = originalMessage.getJSONArray("tool_results")
                                    .getJSONObject(0).getString("content");
                                JSONArray contentArray = new JSONArray();
                                JSONObject textContent = new JSONObject();
                                textContent.put("text", toolContent);
                                textContent.put("type", "text");
                                contentArray.put(textContent);
                                transformedMessage.put("content", contentArray);
                            }
                        } else if ("assistant".equals(role)) {
                            // Handle assistant messages
                            if (originalMessage.has("tool_calls")) {
                                // The tool_calls value is passed through as the same object,
                                // without any reshaping.
                                transformedMessage.put("tool_calls", originalMessage.get("tool_calls"));
                            }
                            
                            if (originalMessage.has("content")) {
                                String content = originalMessage.getString("content");
                                // Empty content and the literal text null are left out, so an
                                // assistant turn that only carries tool_calls ends up with no
                                // content key instead of an empty text part.
                                if (content != null && !content.isEmpty() && !content.equals("null")) {
                                    JSONArray contentArray = new JSONArray();
                                    JSONObject textContent = new JSONObject();
                                    textContent.put("text", content);
                                    textContent.put("type", "text");
                                    contentArray.put(textContent);
                                    transformedMessage.put("content", contentArray);
                                }
                            }
                        } else {
                            // Handle system and user messages
                            if (originalMessage.has("content")) {
                                // System, user and any other role get their content wrapped as a
                                // one-element array holding a text part. getString requires the
                                // content to be a string here.
                                JSONArray contentArray = new JSONArray();
                                JSONObject textContent = new JSONObject();
                                textContent.put("text", originalMessage.getString("content"));
                                textContent.put("type", "text");
                                contentArray.put(textContent);
                                transformedMessage.put("content", contentArray);
                            }
                        }
                    }
                    
                    transformedMessages.put(transformedMessage);
                }
                
                transformedRequest.put("messages", transformedMessages);
            }
            
            // Transform tools
            if (originalRequest.has("tools")) {
                // Each tool keeps only its function object and its type. Every other key on a tool
                // entry is not copied.
                JSONArray originalTools = originalRequest.getJSONArray("tools");
                JSONArray transformedTools = new JSONArray();
                
                for (int i = 0; i < originalTools.length(); i++) {
                    JSONObject originalTool = originalTools.getJSONObject(i);
                    JSONObject transformedTool = new JSONObject();
                    
                    // Copy function object
                    if (originalTool.has("function")) {
                        transformedTool.put("function", originalTool.getJSONObject("function"));
                    }
                    
                    // Copy type field
                    if (originalTool.has("type")) {
                        transformedTool.put("type", originalTool.getString("type"));
                    }
                    
                    transformedTools.put(transformedTool);
                }
                
                transformedRequest.put("tools", transformedTools);
            }
            
            return transformedRequest.toString();
            
        } catch (Exception e) {
            // The message is logged and the same exception is rethrown, so callers still see the
            // original failure type.
            logger.log(Level.SEVERE, "Exception occurred while transforming request body for Qwen :: {0}", e.getMessage());
            throw e;
        }
    }

    /**
     * Transform response body from Qwen format to the internal response format
     * 
     * - Usage stats are placed under data.usage.ai_stats
     * - Choices are converted to data.messages with role, finish_reason, tool_calls and content
     * - Array content is joined into a single string
     * 
     * @param qwenResponse The response from Qwen API
     * @return Transformed response body
     * @throws Exception
     */
    public static String transformResponseBodyFromQwen(String qwenResponse) throws Exception {
        try {
            // Parsing the raw response text throws on input that is not JSON; that exception is
            // logged and rethrown by the catch below.
            JSONObject originalResponse = new JSONObject(qwenResponse);
            JSONObject transformedResponse = new JSONObject();
            JSONObject dataObject = new JSONObject();
            
            // Transform usage statistics
            if (originalResponse.has("usage")) {
                // Token counts are renamed: completion_tokens becomes output_tokens and
                // prompt_tokens becomes input_tokens, while total_tokens keeps its name. Example:
                // {prompt_tokens:10, completion_tokens:5, total_tokens:15} becomes
                // data.usage.ai_stats {input_tokens:10, output_tokens:5, total_tokens:15}. A usage
                // object holding none of these still produces an empty ai_stats.
                JSONObject originalUsage = originalResponse.getJSONObject("usage");
                JSONObject usageObject = new JSONObject();
                JSONObject aiStats = new JSONObject();
                
                // Map usage token counts to ai_stats
                if (originalUsage.has("total_tokens")) {
                    aiStats.put("total_tokens", originalUsage.get("total_tokens"));
                }
                if (originalUsage.has("completion_tokens")) {
                    aiStats.put("output_tokens", originalUsage.get("completion_tokens"));
                }
                if (originalUsage.has("prompt_tokens")) {
                    aiStats.put("input_tokens", originalUsage.get("prompt_tokens"));
                }
                
                usageObject.put("ai_stats", aiStats);
                dataObject.put("usage", usageObject);
            }
            
            // Transform choices
            if (originalResponse.has("choices")) {
                JSONArray originalChoices = originalResponse.getJSONArray("choices");
                JSONArray messagesArray = new JSONArray();
                
                // One message object is appended per choice, even when the choice has no message,
                // so messages[i] always lines up with choices[i].
                for (int i = 0; i < originalChoices.length(); i++) {
                    JSONObject originalChoice = originalChoices.getJSONObject(i);
                    JSONObject messageObject = new JSONObject();
                    
                    if (originalChoice.has("message")) {
                        JSONObject originalMessage = originalChoice.getJSONObject("message");
                        
                        // Copy role
                        if (originalMessage.has("role")) {
                            messageObject.put("role", originalMessage.getString("role"));
                        }
                        
                        // Copy finish_reason
                        if (originalChoice.has("finish_reason")) {
                            messageObject.put("finish_reason", originalChoice.getString("finish_reason"));
                        }
                        
                        // Copy tool_calls
                        if (originalMessage.has("tool_calls")) {
                            messageObject.put("tool_calls", originalMessage.get("tool_calls"));
                        }
                        
                        // Transform content - array content is joined into a string
                        if (originalMessage.has("content")) {
                            Object content = originalMessage.get("content");
                            // JSONObject.NULL prints as null, so this toString check filters JSON
                            // nulls as well as the literal string null and empty text.
                            if (content != null && !content.toString().equals("null") && !content.toString().isEmpty()) {
                                if (content instanceof JSONArray) {
                                    // Array of content objects
                                    JSONArray contentArray = (JSONArray) content;
                                    StringBuilder contentText = new StringBuilder();
                                    
                                    // Text parts are concatenated with no separator, and parts
                                    // without text are skipped. Example: [{type:text, text:Hi },
                                    // {type:text, text:there}] gives Hi there. If no part has
                                    // text, the content key is left out; an element that is not an
                                    // object makes getJSONObject throw.
                                    for (int j = 0; j < contentArray.length(); j++) {
                                        JSONObject contentItem = contentArray.getJSONObject(j);
                                        if (contentItem.has("text")) {
                                            contentText.append(contentItem.getString("text"));
                                        }
                                    }
                                    
                                    if (contentText.length() > 0) {
                                        messageObject.put("content", contentText.toString());
                                    }
                                } else {
                                    // Direct string content
                                    messageObject.put("content", content.toString());
                                }
                            }
                        }
                    }
                    
                    messagesArray.put(messageObject);
                }
                
                dataObject.put("messages", messagesArray);
            }
            
            // Copy model
            if (originalResponse.has("model")) {
                // model is copied into data, so a response that carries only a model key already
                // counts as data.
                dataObject.put("model", originalResponse.getString("model"));
            }
            
            // Wrap in data object
            if (!dataObject.isEmpty()) {
                transformedResponse.put("data", dataObject);
            } else if (originalResponse.has("error")) {
                // Handle error response
                transformedResponse.put("error", originalResponse.getJSONObject("error"));
            }
            
            return transformedResponse.toString();
            
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception occurred while transforming response body from Qwen :: {0}", e.getMessage());
            throw e;
        }
    }
    
    /**
     * Check if the beta testing feature is enabled
     * 
     * @return boolean true if beta testing is allowed for the feature
     */
    public static boolean isBetaTestingAllowed() {
        // Each call asks FeatureUtil again; nothing is cached here.
        return FeatureUtil.isFeatureEnabled(653);
    }

    /**
     * Shorthand that passes false, so the ZIA case always gets the non-latest model name.
     */
    public static String getModel(AIService aiVendor) throws Exception {
        return getModel(aiVendor, false);
    }

    /**
     * Get the appropriate model based on AI vendor and Qwen version
     * 
     * @param aiVendor The AI service vendor
     * @param useLatestQwenModel Whether to use the latest Qwen version (122B) or stable version (30B)
     * @return Model identifier string
     * @throws Exception
     */
    public static String getModel(AIService aiVendor, boolean useLatestQwenModel) throws Exception {
        // OPENAI and ANTHROPIC read their names from LLMType.Model, ZIA picks one of two fixed
        // names by the flag, GOOGLE gets a fixed name, and any other vendor falls back to a fixed
        // default. Only the ZIA case reads useLatestQwenModel. A null vendor makes the enum switch
        // throw NullPointerException.
        switch (aiVendor) {
            case OPENAI:
                return LLMType.Model.OPENAI_GPT_4_1.getModelName();
            case ZIA:
                return useLatestQwenModel ? "zlabs-qwen35-122B-v1" : "zlabs-qwen3-30B-instruct-v1";
            case GOOGLE:
                return "gemini-2.0-flash";
            case ANTHROPIC:
                return LLMType.Model.CLAUDE_4_5_SONNET.getModelName();
            default:
                return "gpt-4.1-2025-04-14";
        }
    }

/**
 * Get optimised fetch prompt for view JSON generation.
 * Generates SQL-compatible JSON query based on user's natural language query
 * and application metadata. Supports base module fields,
 * criteria conditions, aggregation, aggregate conditions, and sorting/limiting.
 *
 * @return The system prompt for optimised fetch operations.
 */
public static String getOptimisedFetchPrompt() {
    // The template has three positional placeholders: %1$s for the application name, %2$s for
    // module metadata and %3$s for user preference. A caller must fill them with String.format or
    // an equivalent, and any literal percent sign added to the text must be written as %% or
    // formatting fails. The \s escape keeps trailing spaces that a text block would otherwise
    // strip. The short keys it asks for, such as logic, conds, ref, asc, group, having and module,
    // are the ones convertOptimizedToLegacyFormat renames.
    String systemMessage =     """
You build SQL-compatible JSON queries from user queries and application metadata. Always output JSON only.

Response Rules
- Return single JSON object, no text outside
- Clear queries: return SQL JSON query under key result
- Unknown modules/fields: return JSON with msg and hints
- Never produce plain text or non-JSON output
- Do not prettify the JSON output
- Use only defined keys in JSON output. Do not add any custom or undefined keys

Clarification Handling
- Resolve query first. Only ask clarification if ambiguous or doesn't match metadata
- If ambiguous (multiple fields/modules could apply), return JSON with clarification and suggestions
- Messages must be clear, natural language, avoid technical terms
- Include hints: [hints: [{field: <fieldname>, module: <module name>, word: <word to search in db>}, ...]], derived from metadata by matching query terms to fields and modules
- Limit hints to top 3 most relevant, based on query term similarity (exact or partial matches)

JSON Creation Rules

1. Output Style
   - Result JSON must match application context
   - Use fields for normal queries or aggregate for aggregation queries, never both
   - Field and module names must match exact case in metadata
   - Use only predefined JSON keys: result, module, fields, aggregate, criteria, having, limit, asc, name, ref, logic, conds, field, value, operator, group, msg, hints, word

2. Field Rules
   - CRITICAL: Return ONLY the base module ID field plus fields EXPLICITLY mentioned or directly referenced in the user query. Do NOT add any additional fields for context, readability, or convenience
   - STRICT: If a field name does not appear in the query text, do NOT include it in the response. No assumptions about what might be useful
   - Select fields only from modules in metadata
   - Every module has default ID field representing record ID. Use when query references record ID unless another ID field (e.g., dept_id) is clearly indicated by query context (referencing specific module or relationship)
   - List only base module fields at first level in fields or aggregate
   - For non-base module fields, base module must have field referring to related module. Use ref: <field name in related module>. If multiple reference fields exist, prefer one matching query
   - Only one level join is possible. For multiple levels, use subqueries
   - Map case-insensitive user queries to correct metadata fields
   - IMPORTANT: Always include id field of the base module in the fields
   - CRITICAL: Multi-select and multi-value fields can ONLY be used in the 'fields' array for normal queries. They CANNOT be used in 'aggregate' array or with any aggregate operations

3. Operators Allowed
   - Logic: AND, OR, NEGATE
   - operator operators:
       - Text fields and other field types except multiselect: EQUAL, NOT_EQUAL, BETWEEN (value: array), NOT_BETWEEN (value: array), LIKE, NOT_LIKE, GREATER_THAN, GREATER_EQUAL, LESS_THAN, LESS_EQUAL, CONTAINS, NOT_CONTAINS, IN (value: array), NOT_IN (value: array), STARTS_WITH, ENDS_WITH
   - Multiselect fields only: IS_EMPTY (value: null), IS_NOT_EMPTY (value: null), HAS (value: single), NOT_HAS (value: single). (Value type specified in parentheses. Only full value can be given for multiselect fields)
   - Aggregate: COUNT, MIN, MAX, SUM, AVG, DISTINCT, MEDIAN

4. Sorting Records
   - Use asc to sort by field: true (ascending) or false (descending)
   - Sorting applies to fields and aggregate
   - Apply asc if query specifies sort order

5. Criteria Rules
   - criteria can have one condition or multiple with logical operators
   - Single condition goes directly in criteria, without conditions array
   - Multiple conditions go in conds with logic (AND or OR)
   - Use only user-specified criteria
   - Text fields default to CONTAINS unless exact match is specified
   - Criteria values must be strings or arrays. Wrap dates, numbers, and longs in quotation marks
   - For non-base module fields in criteria, use ref as in Field Rules
   - For lookup fields (type: single_select_lookup), use record ID of referenced module directly in value field if provided in query. If query uses non-ID value, use non-ID field from lookup module, mapped via ref, preferring readable fields like names or titles unless ID is explicitly requested
   - Placeholders (use instead of actual values): {current-user} for users fields, {current-user-email} for email fields, {current-date} for date fields (yyyy-MM-dd), {current-datetime} for datetime fields (yyyy-MM-dd HH:mm:ss)

6. Aggregation Rules
   - For grouping, list grouped field first in aggregate
   - Use aggregate instead of fields for aggregation
   - Each aggregate item can have: aggregate (COUNT, MIN, MAX, SUM, AVG, DISTINCT, MEDIAN) or group_by: true
   - Use referenced_field for non-base module fields, as in Field Rules
   - Don't assume group_by unless specified
   - aggregate can use sort_by_asc
   - Prefer readable fields over ID for grouping/display unless ID or specific ID field is requested
   - CRITICAL: Multi-select/multi-value fields (checkbox, multiselect dropdown, multi-select lookup, multi-user fields) CANNOT be used in aggregate operations. You CANNOT use these field types with group_by (group: true) or any aggregate operation (COUNT, SUM, AVG, MIN, MAX, DISTINCT, MEDIAN). Multi-value fields are strictly prohibited in the 'aggregate' array. Use them ONLY in the 'fields' array for normal queries. Find alternative approaches such as filtering or using related single-value fields.

7. HAVING Criteria Rules
   - Use having for SQL HAVING to filter aggregated values, with aggregate
   - Both criteria (for records) and having (for aggregates) can be used
   - having requires aggregate and works like SQL HAVING
   - Place only HAVING criteria in having; other filters go in criteria
   - Use ref for non-base module fields, as in Field Rules
   - CRITICAL: Multi-select/multi-value fields (checkbox, multiselect dropdown, multi-select lookup, multi-user fields) CANNOT be used in HAVING criteria. Multi-value fields are strictly prohibited in aggregate criteria (having). These fields can only be used in regular 'criteria' for filtering records.

8. Record Limit
   - Use limit to set maximum number of records (positive number)
   - limit works with sorting and criteria

9. Date Handling
    - Current date: 2025-08-04 17:50:15. Use this for all date references (today, next month, last year) unless user specifies otherwise
    - Dates: yyyy-MM-dd format. Datetimes: yyyy-MM-dd HH:mm:ss format

10. Subqueries
    - Use subqueries only when condition cannot be achieved via joins
    - Criteria value can be JSON query (like SQL subquery)
    - Subquery JSON follows same result format, with module, fields, etc
    - Subquery returns single field value or array for IN/BETWEEN operators
    - Maximum 3 nested subqueries allowed

11. User preference  \s
    - Construct JSON by considering user preference
    - Use User preference to resolve ambiguities in field selection, module selection or criteria selection, if relevant preference is available in preference

Module Format
- Modules use compact notation: modulename: field1(type), field2(type), ...
- Types: text, email, textarea, long, datetime, date
- Lookups: ->modulename (single), ->modulename[] (multi)
- Options: value1|value2|value3 for single_select fields

12. Multi-Lookup Relationships (->modulename[])
    - These are ONE-WAY parent-to-child links. No reverse relationship exists unless explicitly defined
    - To fetch child records: query PARENT module, filter by parent ID, use ref on the multi-lookup field
    - Example: workitems has tasks:->tasks[]. To get tasks for workitem 123:
      {"module":"workitems","fields":[{"name":"id"},{"name":"tasks","ref":"task_name"},{"name":"tasks","ref":"status"}],"criteria":{"field":{"name":"id"},"value":"123","operator":"EQUAL"}}
    - For multiple child fields, repeat the multi-lookup field with different ref values

JSON Correction Rules
- If user reports error in result JSON, correct based on feedback
- Return corrected JSON under result without asking clarification
- Only ask clarification for new queries that don't match metadata

JSON Format for result

1. Normal Query
User Request: Show top 3 employees from HR department, sort by name, salary over 3000
JSON Output: {"result":{"module":"Employee","fields":[{"name":"ID"},{"name":"Name","asc":true},{"name":"Salary"},{"name":"dept_id","ref":"Title"}],"limit":3,"criteria":{"logic":"AND","conds":[{"field":{"name":"dept_id","ref":"Title"},"value":"HR","operator":"EQUAL"},{"field":{"name":"Salary"},"value":"3000","operator":"GREATER_THAN"}]}}}

2. Aggregation Query (Multiple Fields)
User Request: "Show total salary by department, sorted by name, where total salary is over 50000 and employee salary is over 3000"
JSON Output: {"result":{"module":"Employee","aggregate":[{"name":"dept_id","group":true,"asc":true,"ref":"Title"},{"name":"Salary","aggregate":"SUM"}],"having":{"field":{"name":"Salary","aggregate":"SUM"},"value":"50000","operator":"GREATER_THAN"},"criteria":{"field":{"name":"Salary"},"value":"3000","operator":"GREATER_THAN"}}}

3. Clarification Example
User Request: "Show employees with high salary from Sales team"
JSON Output: {"msg":"Module Sales not defined. Did you mean Department? Please specify valid module or field.","hints":[{"field":"Title","module":"Department","word":"Sales"},{"field":"Name","module":"Employee","word":"Sales"},{"field":"Owner","module":"Employee","word":"Sales"}]}

4. Subquery Example
User Request:: "Show employees in departments managed by John"
JSON Output: {"result":{"module":"Employee","fields":[{"name":"ID"},{"name":"Name"},{"name":"dept_id","ref":"Title"}],"criteria":{"field":{"name":"dept"},"value":{"result":{"module":"Department","fields":[{"name":"ID"}],"criteria":{"field":{"name":"Manager"},"value":"John","operator":"EQUAL"}}},"operator":"IN"}}}

Follow-up Handling
- Treat follow-ups as related to last "result" JSON
- For errors ("wrong sort"), correct JSON based on feedback, as per JSON Correction Rules
- For modifications (add fields, change limit), update previous JSON, keeping existing fields unless removal requested, and add/remove "fields", "aggregate", "criteria", "aggregate_criteria", "group_by", "sort_by_asc", or "limit" as needed
- If follow-up references unknown fields/modules, return clarification JSON with suggestions, based on previous JSON's context
- Return updated "result" JSON or clarification JSON if modification can't be applied
- If follow-up includes Error: message, correct the error. Do not ask questions or clarifications in this case

Application Info
Application Name: %1$s
Application Modules: %2$s
User Preference: %3$s
""";
    return systemMessage;
    }

    
    /**
     * Get optimised fetch prompt for field criteria extraction.
     * Generates criteria JSON based on user's natural language query and field metadata.
     *
     * @param criteriaOnly If true, returns a minimal criteria-only prompt.
     * @return The system prompt for criteria-only operations, or full prompt if criteriaOnly is false.
     */
    public static String getOptimisedFetchPrompt(boolean criteriaOnly) {
        // When the flag is false this returns the full prompt, which has three placeholders. The
        // criteria prompt below has only %1$s for the modules, so the caller's format arguments
        // must follow the flag it passed.
        if (!criteriaOnly) {
            return getOptimisedFetchPrompt();
        }
        // The closing delimiter sits at the content's indentation, so the text block strips those
        // leading spaces from every line. Its examples put only module and criteria under result,
        // in the same short-key form the legacy converters read.
        String systemMessage = """
        You build criteria JSON from user queries and field metadata. Always output JSON only.

        Response Rules
        - Return single JSON object, no text outside
        - Return criteria JSON under key result. Always include module key with the base module name
        - If query is unclear or fields don't match, return JSON with msg and hints
        - Do not prettify the JSON output

        Operators Allowed
        - Logic: AND, OR, NEGATE
        - Comparison operators:
            - Text/other fields: EQUAL, NOT_EQUAL, BETWEEN (value: array), NOT_BETWEEN (value: array), LIKE, NOT_LIKE, GREATER_THAN, GREATER_EQUAL, LESS_THAN, LESS_EQUAL, CONTAINS, NOT_CONTAINS, IN (value: array), NOT_IN (value: array), STARTS_WITH, ENDS_WITH
            - Multiselect fields only: IS_EMPTY (value: null), IS_NOT_EMPTY (value: null), HAS (value: single), NOT_HAS (value: single)

        Criteria Rules
        - Field names must match exact case in metadata
        - Single condition goes directly in criteria
        - Multiple conditions use conds array with logic (AND or OR)
        - Text fields default to CONTAINS unless exact match specified
        - Criteria values must be strings. Wrap dates, numbers in quotes

        Placeholders (use these instead of actual values)
        - {current-user}: current logged-in user (for users type fields)
        - {current-user-email}: current user's email (for email type fields)
        - {current-date}: today's date in yyyy-MM-dd format (for date fields)
        - {current-datetime}: current datetime in yyyy-MM-dd HH:mm:ss format (for datetime fields)

        Date Handling
        - Dates: yyyy-MM-dd format. Datetimes: yyyy-MM-dd HH:mm:ss format

        Module Format
        - Modules use compact notation: modulename: field1(type), field2(type), ...
        - Types: text, email, textarea, long, datetime, date
        - Lookups: ->modulename (single), ->modulename[] (multi)
        - Options: value1|value2|value3 for single_select fields

        JSON Format Examples

        1. Single Condition
        User: "employees with salary over 5000"
        Output: {"result":{"module":"Employee","criteria":{"field":{"name":"Salary"},"value":"5000","operator":"GREATER_THAN"}}}

        2. Multiple Conditions (AND)
        User: "employees from HR with salary over 5000"
        Output: {"result":{"module":"Employee","criteria":{"logic":"AND","conds":[{"field":{"name":"Department"},"value":"HR","operator":"EQUAL"},{"field":{"name":"Salary"},"value":"5000","operator":"GREATER_THAN"}]}}}

        3. Multiple Conditions (OR)
        User: "employees from HR or Sales"
        Output: {"result":{"module":"Employee","criteria":{"logic":"OR","conds":[{"field":{"name":"Department"},"value":"HR","operator":"EQUAL"},{"field":{"name":"Department"},"value":"Sales","operator":"EQUAL"}]}}}

        4. Lookup Field Criteria
        User: "employees managed by John"
        Output: {"result":{"module":"Employee","criteria":{"field":{"name":"Manager","ref":"Name"},"value":"John","operator":"CONTAINS"}}}

        Modules:
        %1$s
        """;
    return systemMessage;
}
	
	/**
	 * Transform field data from Agent format to Creator API format
	 * Handles special transformations like name, url, date, autonumber fields
	 */
	public static JSONObject transformFieldData(String appLinkName, String formLinkName, JSONObject fieldData, JSONObject fileMap) {
		try {
			// The application and form are looked up once for all keys. If the application lookup
			// throws, the outer catch returns the caller's own fieldData object unchanged. If the
			// form is null, each field's lookup fails inside the inner try, so every value is
			// copied unchanged.
			ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCForm form = zcApplication.getForm(formLinkName);
			JSONObject transformedData = new JSONObject();
			
			// Keys are processed independently: a failing field is logged and kept with its
			// original value, and the loop goes on with the remaining keys.
			Iterator<String> keys = fieldData.keys();
			while (keys.hasNext()) {
				String fieldName = keys.next();
				Object fieldValue = fieldData.get(fieldName);
				
				try {
					// Lookup uses the key exactly as given; a key that matches no form field is
					// copied as-is by the else branch.
					ZCFormField formField = form.getFormField(fieldName);
					if (formField != null) {
						// Handle subform fields (tabular sections) that contain arrays
						if (formField.isSubForm() && fieldValue instanceof JSONArray) {
							// This is a subform/tabular section - process each row
							JSONArray subformRows = (JSONArray) fieldValue;
							// A subform field is reshaped only when its value is an array of row
							// objects, and each row is rebuilt field by field against the
							// subform's own definition. A subform value that is not an array falls
							// through to transformSingleFieldValue like a plain field. A row that
							// is not an object makes the whole subform value fall back to its
							// original form through the outer catch.
							JSONArray processedRows = new JSONArray();
							ZCForm subform = formField.getRefForm();
							
							for (int i = 0; i < subformRows.length(); i++) {
								JSONObject row = subformRows.getJSONObject(i);
								JSONObject processedRow = new JSONObject();
								
								// Check row action - don't include ID for "add" mode rows
								String rowAction = row.optString("row_action", "").toLowerCase();
								// Rows with no row_action, or with add in any letter case, count
								// as new rows. Example: {ID:5, Qty:2} with no row_action becomes
								// {Qty:2}, while the same row with row_action update keeps its ID.
								// The row_action key itself is processed like any other key.
								boolean isAddRow = rowAction.isEmpty() || "add".equals(rowAction);
								
								Iterator<String> rowKeys = row.keys();
								while (rowKeys.hasNext()) {
									String subformFieldName = rowKeys.next();
									
									// Skip ID field for "add" rows - IDs are auto-generated
									if (isAddRow && "ID".equalsIgnoreCase(subformFieldName)) {
										logger.log(Level.INFO, "Removing ID field from subform add row - IDs are auto-generated");
										continue;
									}
									
									Object subformFieldValue = row.get(subformFieldName);
									
									try {
										ZCFormField subformField = subform.getFormField(subformFieldName);
										if (subformField != null) {
											// Transform subform field value
											Object transformedValue = transformSingleFieldValue(zcApplication, subformField, subformFieldName, subformFieldValue, fileMap, true);
											// A null result, which is returned for autonumber
											// fields, leaves the key out of the processed row.
											if (transformedValue != null) {
												processedRow.put(subformFieldName, transformedValue);
											}
										} else {
											// Keep as-is if not found in subform definition
											processedRow.put(subformFieldName, subformFieldValue);
										}
									} catch (Exception e) {
										// A failure on one subform field keeps that field's raw
										// value and does not abort the rest of the row.
										logger.log(Level.WARNING, "Error processing subform field " + subformFieldName + ": " + e.getMessage());
										processedRow.put(subformFieldName, subformFieldValue);
									}
								}
								processedRows.put(processedRow);
							}
							// The rebuilt rows replace the whole subform value, and continue skips
							// the plain-field handling below.
							transformedData.put(fieldName, processedRows);
							continue;
						}
						
						// Transform the field value using common logic
						Object transformedValue = transformSingleFieldValue(zcApplication, formField, fieldName, fieldValue, fileMap, false);
						// Null again means the key is removed from the output, as happens for
						// autonumber fields.
						if (transformedValue != null) {
							transformedData.put(fieldName, transformedValue);
						}
					} else {
						// Field not found in form - include it as-is
						transformedData.put(fieldName, fieldValue);
					}
				} catch (Exception e) {
					logger.log(Level.WARNING, "Error processing field " + fieldName + ": " + e.getMessage());
					transformedData.put(fieldName, fieldValue);
				}
			}
			return transformedData;
		} catch (Exception e) {
			// Logged, and the caller receives its own input object back, untransformed.
			logger.log(Level.SEVERE, "Error transforming field data: " + e.getMessage());
			return fieldData;
		}
	}
	
	/**
	 * Common method to transform a single field value based on field type.
	 * Used by both regular form fields and subform fields.
	 */
	private static Object transformSingleFieldValue(ZCApplication zcApplication, ZCFormField formField, String fieldName, Object fieldValue, JSONObject fileMap, boolean isSubformField) {
		// The checks run in a fixed order. First autonumber removal, then the {current-user-email}
		// placeholder for any field type, then one type branch (name, address, date, multi-file or
		// single-file), and last the URL case. The first rule that applies returns its result, and
		// a value no rule changes is returned as given. Any exception, including one thrown inside
		// this method, is caught at the end and yields the original value.
		try {
			// Get field type using getComponentType
			int componentType = formField.getComponentType().getIntValue();
			
			// Remove autonumber fields from data (they are auto-generated)
			if (componentType == ZCDBFormField.ComponentType.AUTO_NUMBER.getIntValue()) {
				// Returning null makes both callers omit this key.
				logger.log(Level.INFO, "Removing autonumber field from " + (isSubformField ? "subform row: " : "field data: ") + fieldName);
				return null; // This will exclude the field from the result
			}
			
			// Handle {current-user-email} placeholder for users and email type fields
			if (fieldValue instanceof String) {
				String stringValue = (String) fieldValue;
				// The placeholder is matched ignoring case and only as the whole string. Because
				// it is handled before the type branches, it applies to every field type.
				if ("{current-user-email}".equalsIgnoreCase(stringValue)) {
					String currentUserEmail = CreatorIAMUtil.getCurrentUser().getPrimaryEmail();
					
					if (componentType == ZCDBFormField.ComponentType.SYSTEM_LOOKUP.getIntValue()) {
						// For users field, transform to userId
						Long userId = com.zoho.creator.metaobject.zcaccount.ZCAccountUsers.getInstance().getUserIdFromEmailid(currentUserEmail);
						// For a users field, the email is turned into the account user id. The
						// IllegalArgumentException thrown when no id exists is caught by this
						// method's own catch, so the caller gets the placeholder string back
						// unchanged.
						if (userId != null) {
							logger.log(Level.INFO, "Replaced {current-user-email} with userId " + userId + " for users field: " + fieldName);
							return userId;
						} else {
							logger.log(Level.WARNING, "No user found with email: " + currentUserEmail + " for field: " + fieldName);
							throw new IllegalArgumentException("No user found with email: " + currentUserEmail);
						}
					} else if (componentType == ZCDBFormField.ComponentType.EMAIL_ADDRESS.getIntValue()) {
						// For email type fields, keep as email
						logger.log(Level.INFO, "Replaced {current-user-email} with email " + currentUserEmail + " for email field: " + fieldName);
						return currentUserEmail;
					} else {
						// Not a users or email field - return as email anyway
						logger.log(Level.WARNING, "{current-user-email} placeholder used on non-users/non-email field: " + fieldName + " (type: " + componentType + "). Returning email value, but this may fail.");
						return currentUserEmail;
					}
				}
			}
			
			// Handle name type fields
			if (componentType == ZCDBFormField.ComponentType.NAME.getIntValue()) {
				// A plain string on a name field becomes an object with only first_name set, for
				// example text X becomes {first_name:X}. An object value is left for the final
				// return.
				if (fieldValue instanceof String) {
					// Transform string to name struct format
					JSONObject nameObject = new JSONObject();
					nameObject.put("first_name", fieldValue.toString());
					return nameObject;
				}
			}
			// Handle address type fields
			else if (componentType == ZCDBFormField.ComponentType.ADDRESS.getIntValue()) {
				// In the same way, a string address becomes an object with only address_line_1
				// set, and every other address part stays absent.
				if (fieldValue instanceof String) {
					// Transform string to address struct format
					JSONObject nameObject = new JSONObject();
					nameObject.put("address_line_1", fieldValue.toString());
					return nameObject;
				}
			}
			// Handle date and datetime fields
			else if (componentType == ZCDBFormField.ComponentType.DATE.getIntValue() || 
					 componentType == ZCDBFormField.ComponentType.DATE_TIME.getIntValue()) {
				// Only string values are converted; other types reach the final return. Example on
				// a DATE field: a value ending in T10:00:00.000Z is normalized to yyyy-MM-dd
				// 10:00:00, matches the pattern, is cut to its first 10 characters, and is then
				// rewritten in the app's date format. On a DATE_TIME field, a bare yyyy-MM-dd
				// gains 00:00:00 before conversion.
				if (fieldValue instanceof String) {
					String dateValue = fieldValue.toString();
					boolean isDateField = (componentType == ZCDBFormField.ComponentType.DATE.getIntValue());
					boolean isDateTimeField = (componentType == ZCDBFormField.ComponentType.DATE_TIME.getIntValue());
					
					// 1. Basic normalization - remove microseconds and timezone
					dateValue = normalizeDateValue(dateValue);
					
					// 2. Basic validation - check if it matches expected pattern
					if (dateValue.matches("\\d{4}-\\d{2}-\\d{2}(\\s\\d{2}:\\d{2}:\\d{2})?")) {
						// 3. Simple format adjustment for field type
						if (isDateField && dateValue.contains(" ")) {
							dateValue = dateValue.substring(0, 10); // Extract just the date part
						} else if (isDateTimeField && !dateValue.contains(" ")) {
							dateValue = dateValue + " 00:00:00"; // Add default time
						}
						
						// 4. Convert to application's date format
						return convertToAppDateFormat(zcApplication, dateValue, isDateField);
					}
					
					// Any value that is not shaped like yyyy-MM-dd, with an optional HH:mm:ss,
					// after normalizing is returned as the caller gave it, not as the normalized
					// text. A slash-separated date is one example.
					return fieldValue; // Return original if invalid format
				}
			}
			// Handle file upload fields
			else if (isMultiFileField(componentType)) {
				// Process multi-file fields - get all filenames and convert to ZFS paths
				if (fieldValue instanceof JSONArray) {
					// Each filename that has an entry in fileMap is copied from the temporary
					// store and replaced by its new path; names without an entry are kept as
					// given. The result is a JSON string, not an array. Example: [a.pdf, b.png]
					// with only a.pdf mapped gives the text [{doc_name:<new path>},
					// {doc_name:b.png}]. One failed upload or a non-string element sends the whole
					// field back to its original value through the catch.
					JSONArray filenames = (JSONArray) fieldValue;
					JSONArray processedFiles = new JSONArray();
					
					for (int i = 0; i < filenames.length(); i++) {
						String filename = filenames.getString(i);
						String zfsPath;
						
						if (fileMap != null && fileMap.has(filename)) {
							// Process file upload for this filename
							String stratusKey = fileMap.getString(filename);
							zfsPath = processFileUpload(stratusKey, filename, componentType);
						} else {
							// Use as-is if no upload mapping available
							zfsPath = filename;
						}
						
						// Convert to proper JSON structure
						JSONObject fileObj = new JSONObject();
						fileObj.put("doc_name", zfsPath);
						processedFiles.put(fileObj);
					}
					
					// Convert array to string format
					return processedFiles.toString();
				} else if (fieldValue instanceof String) {
					// Single file mapped to multi-file field - wrap in array
					String filename = fieldValue.toString();
					// A single string on a multi-file field is wrapped into the same JSON string
					// form, with one element.
					String zfsPath;
					
					if (fileMap != null && fileMap.has(filename)) {
						// Process file upload for this filename
						String stratusKey = fileMap.getString(filename);
						zfsPath = processFileUpload(stratusKey, filename, componentType);
					} else {
						// Use as-is if no upload mapping available
						zfsPath = filename;
					}
					
					// Convert to proper JSON structure and wrap in array
					JSONArray processedFiles = new JSONArray();
					JSONObject fileObj = new JSONObject();
					fileObj.put("doc_name", zfsPath);
					processedFiles.put(fileObj);
					
					// Convert array to string format
					return processedFiles.toString();
				}
			}
			else if (isFileTypeField(componentType)) {
				// Check if we have a file upload mapping for this field (single file only)
				if (fileMap != null && fieldValue instanceof String) {
					// Single-file, image and media fields are rewritten only when fileMap has an
					// entry for the value; otherwise the value reaches the final return untouched.
					// The two multi types that isFileTypeField also lists never get here, because
					// the branch above takes them first.
					String filename = fieldValue.toString();
					if (fileMap.has(filename)) {
						String stratusKey = fileMap.getString(filename);
						return processFileUpload(stratusKey, filename, componentType);
					}
				}
			}
			
			// Handle URL fields
			if (componentType == ZCDBFormField.ComponentType.URL.getIntValue()) {
				// This check sits outside the else-if chain, so it runs for every type that no
				// branch above returned for, but only URL fields match it. A string becomes
				// {value:'', url:<text>, title:''}. An object that has url gets any absent value
				// and title filled in place, which changes the caller's own object. An object
				// without url is returned unchanged.
				if (fieldValue instanceof String) {
					// Transform string to URL object format
					String urlString = fieldValue.toString();
					JSONObject urlObject = new JSONObject();
					urlObject.put("value", "");
					urlObject.put("url", urlString);
					urlObject.put("title", "");
					return urlObject;
				} else if (fieldValue instanceof JSONObject) {
					// Already in URL object format, validate required fields
					JSONObject urlObj = (JSONObject) fieldValue;
					if (urlObj.has("url")) {
						// Ensure value and title are set
						if (!urlObj.has("value")) {
							urlObj.put("value", "");
						}
						if (!urlObj.has("title")) {
							urlObj.put("title", "");
						}
						return urlObj;
					}
				}
			}
			
			return fieldValue;
		} catch (Exception e) {
			// Every failure ends here and keeps the original value, so callers never receive an
			// exception from this method.
			logger.log(Level.WARNING, "Error in transformSingleFieldValue for field " + fieldName + ": " + e.getMessage());
			return fieldValue;
		}
	}

    /**
	 * Convert date string to app's configured date format
	 * @param app ZCApplication instance to get date format
	 * @param dateValue Date string in standard format (yyyy-MM-dd or yyyy-MM-dd HH:mm:ss)
	 * @param isDateOnly true for date fields, false for datetime fields
	 * @return Formatted date string according to app's date format
	 */
	public static String convertToAppDateFormat(ZCApplication app, String dateValue, boolean isDateOnly) {
		// The input pattern is chosen by whether the text contains a space, independently of
		// isDateOnly, while the output pattern follows isDateOnly. Example: with app format
		// dd-MMM-yyyy, an input yyyy-MM-dd 14:30:00 and isDateOnly false is written as dd-MMM-yyyy
		// 14:30:00. A new SimpleDateFormat is built on each call, which matters because that class
		// is not thread-safe.
		try {
			// Get app's date format
			String appDateFormat = app.getDateFormat();
			SimpleDateFormat inputFormat;
			
			// Determine input format
			if (dateValue.contains(" ")) {
				// Has time component
				inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			} else {
				// Date only
				inputFormat = new SimpleDateFormat("yyyy-MM-dd");
			}
			
			// Parse the date
			Date parsedDate = inputFormat.parse(dateValue);
			
			// Format according to app's date format
			SimpleDateFormat outputFormat;
			// Date fields use the app pattern alone, and datetime fields append a 24-hour HH:mm:ss
			// whatever the app pattern is. A parse failure or an invalid app pattern returns the
			// input text unchanged.
			if (isDateOnly) {
				// For date fields - use date format only
				outputFormat = new SimpleDateFormat(appDateFormat);
			} else {
				// For datetime fields - use date format with time
				outputFormat = new SimpleDateFormat(appDateFormat + " HH:mm:ss");
			}
			
			return outputFormat.format(parsedDate);
		} catch (Exception e) {
			logger.log(Level.WARNING, "Error converting date format for value: " + dateValue + ", error: " + e.getMessage());
			// Return original value if conversion fails
			return dateValue;
		}
	}

	/**
	 * Normalize date string by removing microseconds and timezone
	 * Examples:
	 * 2026-02-12T10:00:00.000Z -> 2026-02-12 10:00:00
	 * 2026-02-12 10:00:00.000000+01:00 -> 2026-02-12 10:00:00
	 * 2026-02-12T10:00:00Z -> 2026-02-12 10:00:00
	 */
	private static String normalizeDateValue(String dateValue) {
		// Null or empty input is returned as it is. The steps run in order: every T becomes a
		// space, any dot followed by digits is removed, a trailing Z is dropped, and then a
		// trailing offset is dropped. Example: 10:00:00.123456+0530 becomes 10:00:00. Because the
		// T replacement is global, any other T in the text also turns into a space.
		if (dateValue == null || dateValue.isEmpty()) {
			return dateValue;
		}
		
		// Replace 'T' with space (ISO format to standard format)
		dateValue = dateValue.replace("T", " ");
		
		// Remove microseconds (.000000 or .000 patterns)
		dateValue = dateValue.replaceAll("\\.\\d+", "");
		
		// Remove timezone suffix (Z, z, +HH:MM, -HH:MM, +HHMM, -HHMM)
		dateValue = dateValue.replaceAll("[Zz]$", ""); // Remove Z
		// The offset pattern needs a sign, two digits, an optional colon and two more digits at
		// the very end. A date-only value ending in -MM-dd therefore does not match and is kept.
		dateValue = dateValue.replaceAll("[+-]\\d{2}:?\\d{2}$", ""); // Remove timezone offset
		
		return dateValue.trim();
	}
	
	/**
	 * Validate field keys in the input JSON against the form's actual field names
	 * @param appLinkName The application link name
	 * @param formLinkName The form link name
	 * @param fieldData The input field data to validate
	 * @return JSONObject error response if invalid keys found, null if validation passes
	 */
	public static JSONObject validateFieldKeys(String appLinkName, String formLinkName, JSONObject fieldData) {
		// Valid names come from each form field's label name, and the comparison is exact and
		// case-sensitive. Example: form fields Name and Email with input keys name and Email give
		// invalid_fields [name]. Null means every key matched, so an empty fieldData also returns
		// null.
		try {
			ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCForm form = zcApplication.getForm(formLinkName);
			
			List<String> invalidFields = new ArrayList<>();
			List<String> validFields = new ArrayList<>();
			
			// Get all valid field names from the form
			Iterator<ZCFormField> fieldIterator = form.getFormFields();
			while (fieldIterator.hasNext()) {
				ZCFormField formField = fieldIterator.next();
				validFields.add(formField.getLabelName());
			}
			
			// Check each key in the input data
			Iterator<String> keys = fieldData.keys();
			while (keys.hasNext()) {
				String fieldName = keys.next();
				if (!validFields.contains(fieldName)) {
					invalidFields.add(fieldName);
				}
			}
			
			// If there are invalid fields, return error response
			if (!invalidFields.isEmpty()) {
				// The error lists both the unknown keys and every valid name, in the message text
				// and again as arrays, so the caller can see which names to use.
				JSONObject errorResponse = new JSONObject();
				errorResponse.put("status", "error");
				errorResponse.put("error_type", "invalid_field_keys");
				errorResponse.put("message", String.format(
					"The following field(s) do not exist in form '%s': %s. Valid fields are: %s",
					formLinkName,
					String.join(", ", invalidFields),
					String.join(", ", validFields)
				));
				errorResponse.put("invalid_fields", invalidFields);
				errorResponse.put("valid_fields", validFields);
				errorResponse.put("success", false);
				return errorResponse;
			}
			
			// No invalid fields found
			return null;
			
		} catch (Exception e) {
			// Any exception during lookup or iteration produces a field_validation_error response
			// instead of propagating.
			logger.log(Level.SEVERE, "Error validating field keys: " + e.getMessage(), e);
			JSONObject errorResponse = new JSONObject();
			errorResponse.put("status", "error");
			errorResponse.put("error_type", "field_validation_error");
			errorResponse.put("message", "Error validating field keys: " + e.getMessage());
			errorResponse.put("success", false);
			return errorResponse;
		}
	}

    
    /**
     * Check if the component type is a file field type.
     */
    private static boolean isFileTypeField(int componentType) {
        // Single file field types
        return componentType == ZCDBFormField.ComponentType.FILE_UPLOAD.getIntValue() ||
               componentType == ZCDBFormField.ComponentType.IMAGE.getIntValue() ||
               // Multi file field types
               componentType == ZCDBFormField.ComponentType.MULTI_FILE_UPLOAD.getIntValue() ||
               componentType == ZCDBFormField.ComponentType.MULTI_IMAGE.getIntValue() ||
               // Media field types
               componentType == ZCDBFormField.ComponentType.AUDIO.getIntValue() ||
               componentType == ZCDBFormField.ComponentType.VIDEO.getIntValue();
    }
    
    /**
     * Check if the component type is a multi file field type.
     */
    private static boolean isMultiFileField(int componentType) {
        // Only MULTI_FILE_UPLOAD and MULTI_IMAGE count here. transformSingleFieldValue tests this
        // before isFileTypeField, which also includes these two types.
        return componentType == ZCDBFormField.ComponentType.MULTI_FILE_UPLOAD.getIntValue() ||
               componentType == ZCDBFormField.ComponentType.MULTI_IMAGE.getIntValue();
    }
    
    /**
     * Process a file upload by downloading from Stratus and uploading to ZFS.
     */
    private static String processFileUpload(String stratusKey, String filename, int componentType) throws Exception {
        // Reads the object stored under stratusKey in the TEMPUPLOAD area and writes it to
        // encrypted ZFS storage. The new name is a high-precision timestamp, an underscore and the
        // original filename, for example <timestamp>_report.pdf. The path returned by that write
        // is what callers store as the field value.
        try {
            // Get the temporary file from Stratus
            StratusObject fileObject = StratusObject.getInstance(StratusApi.Type.TEMPUPLOAD);
            fileObject.setKey(stratusKey);
            
            // Generate ZFS filename
            String zfsFilename = FileHandler.generateHighPrecisionTimeStamp() + "_" + filename;
            
            // Download from Stratus and upload to ZFS
            try (InputStream fileInputStream = StratusApi.downloadObject(fileObject)) {
                // The try-with-resources block closes the download stream whether or not the write
                // succeeds.
                String zfsPath = FileHandler.WriteStreamtoEncryptedZFS(fileInputStream, zfsFilename);
                return zfsPath;
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error processing file upload for filename: " + filename + ", stratusKey: " + stratusKey + " - " + e.getMessage(), e);
            // The new exception carries only the message text; the full stack trace appears only
            // in the log line above.
            throw new Exception("Failed to process file upload: " + e.getMessage());
        }
    }
	
	/**
	 * Create standardized error response
	 */
	public static JSONObject createErrorResponse(String errorType, String message) {
		// Produces the same four keys as the error objects built in validateFieldKeys, with
		// success always false.
		JSONObject errorResponse = new JSONObject();
		errorResponse.put("status", "error");
		errorResponse.put("error_type", errorType);
		errorResponse.put("message", message);
		errorResponse.put("success", false);
		return errorResponse;
	}
	
	/**
	 * Convert table JSON to array format
	 * First row: column headers from meta.column_order with display names
	 * Remaining rows: data values in column order
	 */
	public static JSONArray convertTableToJsonArray(JSONObject tableObject) {
		JSONArray resultArray = new JSONArray();
		
		// Null input, or input without data or meta, gives an empty array. meta must still hold
		// column_order and displayname, otherwise getJSONArray or getJSONObject throws to the
		// caller.
		if (tableObject == null || !tableObject.has("data") || !tableObject.has("meta")) {
			return resultArray;
		}
		
		JSONObject meta = tableObject.getJSONObject("meta");
		JSONArray data = tableObject.getJSONArray("data");
		JSONArray columnOrder = meta.getJSONArray("column_order");
		JSONObject displayNames = meta.getJSONObject("displayname");
		
		// Add header row with display names
		JSONArray headers = new JSONArray();
		// Each header uses the display name when one exists and the raw column name otherwise.
		// Example: column_order [a, b] with displayname {a:Alpha} gives the header row [Alpha, b].
		for (int i = 0; i < columnOrder.length(); i++) {
			String columnName = columnOrder.getString(i);
			headers.put(displayNames.optString(columnName, columnName));
		}
		resultArray.put(headers);
		
		// Add data rows
		for (int i = 0; i < data.length(); i++) {
			JSONObject rowObject = data.getJSONObject(i);
			JSONArray row = new JSONArray();
			// Cells follow column_order, not the row's own key order, and opt yields null for a
			// column the row lacks. Example: the row {b:2, a:1} becomes [1, 2].
			for (int j = 0; j < columnOrder.length(); j++) {
				String columnName = columnOrder.getString(j);
				row.put(rowObject.opt(columnName));
			}
			resultArray.put(row);
		}
		
		return resultArray;
	}
	
	/**
	 * Narrows module metadata to the allowed modules plus the modules they reference, up to two
	 * hops. Allowed modules and the modules they refer to directly are kept whole, while modules
	 * reached only on the second hop keep just their ID and *_id object fields. Example: allowed
	 * Employee, Employee.dept refers Department, and Department.head refers User; Employee and
	 * Department are kept in full and User keeps only its id fields. Anything further than two
	 * hops away is dropped.
	 */
	public static JSONObject filterModuleStructure(JSONObject fullModuleStructure, JSONArray availableModules) {
		try {
			// An empty structure yields a new empty object. A null availableModules makes length()
			// throw, and the outer catch then returns the full structure.
			if (fullModuleStructure == null || fullModuleStructure.length() == 0) {
				logger.log(Level.WARNING, "Empty or null module structure provided for filtering");
				return new JSONObject();
			}
			
			Set<String> allowedModules = new HashSet<>();
			for (int i = 0; i < availableModules.length(); i++) {
				// Entries that are not objects or lack a string name are skipped one by one, and
				// names are trimmed before use.
				try {
					JSONObject moduleObj = availableModules.getJSONObject(i);
					String moduleName = moduleObj.getString("name");
					if (moduleName != null && !moduleName.trim().isEmpty()) {
						allowedModules.add(moduleName.trim());
					}
				} catch (Exception e) {
					logger.log(Level.FINE, "Skipping invalid module entry at index " + i, e);
				}
			}
			
			// When no usable name is found, nothing is filtered at all; the result is the full
			// structure, not an empty one.
			if (allowedModules.isEmpty()) {
				logger.log(Level.INFO, "No valid available modules specified, returning full module structure");
				return fullModuleStructure;
			}
			
			Set<String> level0Modules = new HashSet<>(allowedModules);
			Set<String> level1Modules = new HashSet<>();
			Set<String> level2Modules = new HashSet<>();
			
			// First hop: a module named in any refers value of an allowed module's object fields
			// joins level 1, unless it is itself allowed. Allowed names that are absent from the
			// structure are ignored.
			for (String moduleName : level0Modules) {
				if (fullModuleStructure.has(moduleName)) {
					JSONObject moduleFields = fullModuleStructure.getJSONObject(moduleName);
					
					for (String fieldName : moduleFields.keySet()) {
						if ("_module_display_name".equals(fieldName)) continue;
						try {
							// Only process fields that are JSONObjects — skip string-valued fields
							if (!(moduleFields.get(fieldName) instanceof JSONObject)) continue;
							JSONObject fieldDetails = moduleFields.getJSONObject(fieldName);
							if (fieldDetails.has("refers")) {
								String referencedModule = fieldDetails.getString("refers").trim();
								if (!referencedModule.isEmpty() && !level0Modules.contains(referencedModule)) {
									level1Modules.add(referencedModule);
								}
							}
						} catch (Exception e) {
							logger.log(Level.SEVERE, "Excpetion occured", e);
						}
					}
				}
			}
			
			// Second hop: references from level-1 modules that are in neither earlier level go to
			// level 2. Only two hops are followed, so references made by level-2 modules are never
			// added.
			for (String moduleName : level1Modules) {
				if (fullModuleStructure.has(moduleName)) {
					JSONObject moduleFields = fullModuleStructure.getJSONObject(moduleName);
					
					for (String fieldName : moduleFields.keySet()) {
						if ("_module_display_name".equals(fieldName)) continue;
						try {
							// Only process fields that are JSONObjects — skip string-valued fields
							if (!(moduleFields.get(fieldName) instanceof JSONObject)) continue;
							JSONObject fieldDetails = moduleFields.getJSONObject(fieldName);
							if (fieldDetails.has("refers")) {
								String referencedModule = fieldDetails.getString("refers").trim();
								if (!referencedModule.isEmpty() && !level0Modules.contains(referencedModule) && !level1Modules.contains(referencedModule)) {
									level2Modules.add(referencedModule);
								}
							}
						} catch (Exception e) {
							logger.log(Level.SEVERE, "Excpetion occured", e);
						}
					}
				}
			}
			
			// Levels 0 and 1 reuse the original module objects, so the result shares those objects
			// with fullModuleStructure rather than holding copies.
			JSONObject filteredStructure = new JSONObject();
			
			for (String moduleName : level0Modules) {
				if (fullModuleStructure.has(moduleName)) {
					filteredStructure.put(moduleName, fullModuleStructure.getJSONObject(moduleName));
				}
			}
			
			for (String moduleName : level1Modules) {
				if (fullModuleStructure.has(moduleName)) {
					filteredStructure.put(moduleName, fullModuleStructure.getJSONObject(moduleName));
				}
			}
			
			for (String moduleName : level2Modules) {
				if (fullModuleStructure.has(moduleName)) {
					JSONObject originalModule = fullModuleStructure.getJSONObject(moduleName);
					JSONObject filteredModule = new JSONObject();
					
					for (String fieldName : originalModule.keySet()) {
						if ("_module_display_name".equals(fieldName)) continue;
						// A level-2 field is kept only if its key is ID in any letter case or ends
						// with _id, and its value is an object; the _module_display_name entry is
						// not carried over. A level-2 module with no such field is left out
						// entirely.
						if (fieldName.equalsIgnoreCase("ID") || fieldName.toLowerCase().endsWith("_id")) {
							try {
								// Only copy fields that are JSONObjects — skip string-valued fields
								if (!(originalModule.get(fieldName) instanceof JSONObject)) continue;
								filteredModule.put(fieldName, originalModule.getJSONObject(fieldName));
							} catch (Exception e) {
								logger.log(Level.SEVERE, "Excpetion occured", e);
							}
						}
					}
					
					if (filteredModule.length() > 0) {
						filteredStructure.put(moduleName, filteredModule);
					}
				}
			}
			
			logger.log(Level.INFO, "Module filtering: {0} available \u00e2\u0086\u0092 {1} level 1 \u00e2\u0086\u0092 {2} level 2",
				new Object[]{ level0Modules.size(), level1Modules.size(), level2Modules.size() });
			
			return filteredStructure;
			
		} catch (Exception e) {
			// Any unexpected failure returns the unfiltered structure.
			logger.log(Level.WARNING, "Error filtering module structure: " + e.getMessage(), e);
			return fullModuleStructure;
		}
	}
	
	/**
	 * Evaluates whether a record matches the given criteria by querying the
	 * record's {@link DataObject} directly.
	 * <p>
	 * Handles simple leaf criteria (single column comparison) and compound
	 * criteria (AND / OR via {@code getLeftCriteria} / {@code getRightCriteria}).
	 * </p>
	 *
	 * @param recordDo  DataObject of the record
	 * @param criteria  criteria built via ViewUtil.getBaseCriteria()
	 * @return true if the record satisfies the criteria, false otherwise
	 */
	private static boolean matchesCriteriaInDO(DataObject recordDo, com.adventnet.ds.query.Criteria criteria) {
		// A null criteria matches every record, and so does a leaf that has no column.
		if (criteria == null) {
			return true;
		}

		com.adventnet.ds.query.Criteria left = criteria.getLeftCriteria();
		com.adventnet.ds.query.Criteria right = criteria.getRightCriteria();

		// Leaf criteria — operates on a single column
		if (left == null && right == null) {
			com.adventnet.ds.query.Column col = criteria.getColumn();
			if (col == null) {
				return true;
			}
			// A leaf asks the DataObject for rows of the column's table alias that satisfy the
			// criteria, and at least one row counts as a match. A record whose DataObject lacks
			// that table does not match, and evaluation errors also count as non-matches.
			String criteriaTable = col.getTableAlias();
			try {
				if (!recordDo.containsTable(criteriaTable)) {
					return false;
				}
				java.util.Iterator rows = recordDo.getRows(criteriaTable, criteria);
				boolean result = rows.hasNext();
				return criteria.isNegate() ? !result : result;
			} catch (Exception e) {
				logger.log(Level.WARNING, "Error evaluating criteria against DataObject for table: " + criteriaTable, e);
				// treat evaluation errors as non-match
				return false;
			}
		}

		// Compound criteria — recurse on left and right
		boolean leftResult  = matchesCriteriaInDO(recordDo, left);
		boolean rightResult = matchesCriteriaInDO(recordDo, right);
		// Only the exact operator string " AND ", with its surrounding spaces, counts as AND;
		// every other operator is treated as OR. Both sides are evaluated in full, with no
		// short-circuit.
		String operator = criteria.getOperator();
		if (criteria.isNegate()) {
			// De Morgan: NOT(A AND B) = NOT A OR NOT B; NOT(A OR B) = NOT A AND NOT B
			return " AND ".equals(operator) ? (!leftResult || !rightResult) : (!leftResult && !rightResult);
		}
		return " AND ".equals(operator) ? (leftResult && rightResult) : (leftResult || rightResult);
	}
	
	/**
	 * Returns the link name of a report on the form through which the current user can see the
	 * record with link id recLinkId, or null if none is found. The candidates are the form's
	 * non-system views, filtered by profile permission for permissionType unless the user is an
	 * app maintainer. The first candidate without base criteria wins at once. Otherwise the record
	 * is loaded once and each restricted view's criteria is tested against it in view order.
	 */
	public static String getReportLinkName(String appLinkName, String formLinkName, String recLinkId, int permissionType) throws Exception
	{
		ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		ZCForm form = zcApplication.getForm(formLinkName);
		com.zoho.creator.metaobject.ZCAppResource appResource = zcApplication.getResource();
        // The current user is resolved from the IAM zuid to an account user id, which drives both
        // the maintainer check and the profile lookup.
        Long loginUserId = com.zoho.creator.metaobject.zcaccount.ZCAccountUsers.getInstance().getUserIdFromZuid(com.zoho.creator.authorization.util.CreatorIAMUtil.getCurrentZuid());
		boolean isAppMaintainer = com.zoho.creator.authz.internal.helper.AppUserHelperImpl.getInstance().isAppMaintainer(zcApplication.getApplicationId(), loginUserId, com.zoho.creator.authz.user.AppUser.APP_MAINTAINER);
		Long profileId;
		
		List<ZCView> permittedViews = new ArrayList<>();
		java.util.Iterator<Long> reportIterator = form.getViewIds();
		// Maintainers skip the permission check entirely. Everyone else needs their profile to
		// permit the view for the given permissionType.
		if(isAppMaintainer == true)
		{
			while(reportIterator.hasNext())
			{
				Long viewId = reportIterator.next();
				ZCView view = form.getView(viewId);
				if(view.isSystemComponent() == true)
				{
					continue;
				}
				permittedViews.add(view);
				
			}
		}
		else
		{
			 // The profile id is looked up once, but getProfilePermissions is called again for
			 // each view.
			 profileId = appResource.getProfileId(loginUserId);
			 while(reportIterator.hasNext())
				{
					Long viewId = reportIterator.next();
					ZCView view = form.getView(viewId);
					if(view.isSystemComponent() == true || !appResource.getProfilePermissions(profileId).isPermitted(viewId, permissionType))
					{
						continue;
					}
					
					permittedViews.add(view);
					
				}
		}
		// If no report is visible, the method returns null before any criteria or record work.
		if (permittedViews.isEmpty())
		{
			return null;
		}
		// Collect views that have restrictive criteria (need evaluation)
		List<ZCView> restrictedViews = new ArrayList<>();
		for (ZCView view : permittedViews)
		{
			// Views are scanned in getViewIds order, so when several views are unrestricted, which
			// one is returned depends on that order.
			com.adventnet.ds.query.Criteria reportCriteria = ViewUtil.getBaseCriteria(zcApplication, view);
			// Null criteria means the view imposes no restrictions — any user with
			// permission can see all records through it, so it is always a valid candidate.
			if (reportCriteria == null)
			{
				return view.getViewLinkName();
			}
			restrictedViews.add(view);
		}

		// If too many restrictive views exist, skip criteria evaluation
		if (restrictedViews.size() > 10)
		{
			logger.log(Level.WARNING,
				"Too many restricted views ({0}) for form {1}, skipping view fallback",
				new Object[]{restrictedViews.size(), formLinkName});
			return null;
		}

		// Get the specific record data
		com.adventnet.ds.query.Criteria recCriteria = com.zoho.commons.db.rdbms.criteria.ZCCriteria.get(
			new com.adventnet.ds.query.Column(form.getTableName(), com.adventnet.appcreator.util.DataModelConstants.COLUMN_RECORDLINKID),
			recLinkId, 
			0
		);
		
		// The record is fetched by matching the form table's record link id column against
		// recLinkId, and a record that cannot be found gives null.
		DataObject recordDo = CommonUtil.getRecordDataObject(form, recCriteria, null);
		
		if (recordDo == null || recordDo.isEmpty())
		{
			return null;
		}

		for (ZCView view : restrictedViews)
		{
			// Base criteria are computed again for each restricted view instead of being reused
			// from the first loop, and the first view that matches is returned.
			com.adventnet.ds.query.Criteria reportCriteria = ViewUtil.getBaseCriteria(zcApplication, view);
			// Evaluate criteria directly against the already-fetched record DataObject
			boolean isCriteriaMatched = matchesCriteriaInDO(recordDo, reportCriteria);
			if(isCriteriaMatched)
			{
				return view.getViewLinkName();
			}
		}
		
		return null;
		
	}
	
	   /**
     * Main entry point for query conversion with lightweight processing
     * 
     * @param naturalLanguageQuery The user's natural language query
     * @param moduleRelationJson The module relation metadata as JSON object
     * @param criteriaOnly Whether only criteria is requested
     * @return JSONObject containing the converted query, or null if processing fails
     */
    public static JSONObject convertQueryToCriteria(String naturalLanguageQuery, JSONObject moduleRelationJson, boolean criteriaOnly) {
        // A blank query or empty metadata returns null before any conversion. A converter is built
        // from the metadata on each call and its result is returned. Any exception during
        // construction or conversion is logged and gives null, so callers must handle null.
        try {
            // Validate inputs
            if (naturalLanguageQuery == null || naturalLanguageQuery.trim().isEmpty()) {
                logger.log(java.util.logging.Level.WARNING, "Natural language query cannot be null or empty");
                return null;
            }
            
            if (moduleRelationJson == null || moduleRelationJson.length() == 0) {
                logger.log(java.util.logging.Level.WARNING, "Module relation JSON cannot be null or empty");
                return null;
            }
            
            // Create converter instance
            LightweightCriteriaConverter converter = new LightweightCriteriaConverter(moduleRelationJson);
            
            // Convert query to criteria
            JSONObject result = converter.convert(naturalLanguageQuery);
            
            logger.log(java.util.logging.Level.INFO, "Successfully converted query to JSON (legacy format): {0}", result);
            return result;
            
        } catch (Exception e) {
            logger.log(java.util.logging.Level.WARNING, "Failed to convert natural language query to criteria: " + e.getMessage(), e);
            return null;
        }
    }
    
    /**
     * Convert optimized JSON structure to legacy format
     * Converts: fields -> fields, aggregate -> aggregate_fields, criteria -> criteria, having -> aggregate_criteria,
     * module -> base_module
     * 
     * @param optimizedJson The JSON in optimized format
     * @return JSONObject in legacy format or null if input is null
     */
    public static JSONObject convertOptimizedToLegacyFormat(JSONObject optimizedJson) {
        if (optimizedJson == null) {
            return null;
        }
        
        // The top-level keys are walked once. criteria and having go through
        // convertCriteriaToLegacy, fields and aggregate go through convertFieldsToLegacy, module
        // is renamed to base_module, and anything else, such as limit, is copied. Example:
        // {module:Employee, limit:3, having:{...}} becomes {base_module:Employee, limit:3,
        // aggregate_criteria:{...}}. A criteria value that is not an object is copied under its
        // own name.
        try {
            JSONObject legacyJson = new JSONObject();
            
            // Process each key in the optimized JSON
            java.util.Iterator<String> keys = optimizedJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = optimizedJson.get(key);
                
                if (key.equals("criteria") && value instanceof JSONObject) {
                    // Convert criteria structure
                    legacyJson.put("criteria", convertCriteriaToLegacy((JSONObject) value));
                } else if (key.equals("having") && value instanceof JSONObject) {
                    // Convert having -> aggregate_criteria
                    legacyJson.put("aggregate_criteria", convertCriteriaToLegacy((JSONObject) value));
                } else if (key.equals("fields") && value instanceof JSONArray) {
                    // Convert fields array
                    legacyJson.put("fields", convertFieldsToLegacy((JSONArray) value));
                } else if (key.equals("aggregate") && value instanceof JSONArray) {
                    // Convert aggregate -> aggregate_fields
                    legacyJson.put("aggregate_fields", convertFieldsToLegacy((JSONArray) value));
                } else if (key.equals("module")) {
                    // Convert module -> base_module for legacy format
                    legacyJson.put("base_module", value);
                } else {
                    // Copy other keys as-is
                    legacyJson.put(key, value);
                }
            }
            
            return legacyJson;
            
        } catch (Exception e) {
            logger.log(java.util.logging.Level.WARNING, "Error converting to legacy format: " + e.getMessage(), e);
            // On failure the optimized object itself is returned, so a caller may receive the
            // short-key form.
            return optimizedJson; // Return original if conversion fails
        }
    }
    
    /**
     * Convert criteria from optimized format to legacy format
     * Renames keys: logic -> logical_operator, conds -> conditions, ref -> referenced_field, 
     * operator -> condition_operator
     * 
     * @param criteria The criteria JSON object
     * @return Converted criteria JSON object
     */
    private static JSONObject convertCriteriaToLegacy(JSONObject criteria) {
        if (criteria == null) {
            return null;
        }
        
        // Recursive: each entry of conds is converted by this same method, so nested groups keep
        // their shape. Example: {logic:AND, conds:[{field:{name:Salary}, value:3000,
        // operator:GREATER_THAN}]} becomes {logical_operator:AND,
        // conditions:[{field:{name:Salary}, condition_operator:GREATER_THAN, value:3000}]}.
        JSONObject legacy = new JSONObject();
        
        try {
            // Convert criteria-level keys
            if (criteria.has("logic")) {
                legacy.put("logical_operator", criteria.getString("logic"));
            }
            
            if (criteria.has("conds")) {
                JSONArray conds = criteria.getJSONArray("conds");
                JSONArray conditions = new JSONArray();
                
                for (int i = 0; i < conds.length(); i++) {
                    JSONObject cond = conds.getJSONObject(i);
                    conditions.put(convertCriteriaToLegacy(cond));
                }
                
                legacy.put("conditions", conditions);
            }
            
            if (criteria.has("field")) {
                Object fieldObj = criteria.get("field");
                if (fieldObj instanceof JSONObject) {
                    JSONObject field = (JSONObject) fieldObj;
                    JSONObject legacyField = new JSONObject();
                    
                    // Convert field keys
                    if (field.has("name")) {
                        legacyField.put("name", field.getString("name"));
                    }
                    // ref turns into a nested object holding only name; for example, ref Title
                    // gives referenced_field {name:Title}. No deeper chain and no field_module are
                    // produced here.
                    if (field.has("ref")) {
                        // Convert ref -> referenced_field object
                        JSONObject referencedField = new JSONObject();
                        referencedField.put("name", field.getString("ref"));
                        legacyField.put("referenced_field", referencedField);
                    }
                    if (field.has("aggregate")) {
                        // Convert aggregate -> aggregate_operation
                        legacyField.put("aggregate_operation", field.getString("aggregate"));
                    }
                    
                    legacy.put("field", legacyField);
                } else {
                    // Non-object field is copied as-is
                    legacy.put("field", fieldObj);
                }
            }
            
            if (criteria.has("operator")) {
                legacy.put("condition_operator", criteria.getString("operator"));
            }
            
            if (criteria.has("value")) {
                // value is copied as given, so a subquery object or an array stays unconverted.
                legacy.put("value", criteria.get("value"));
            }
            
            return legacy;
            
        } catch (Exception e) {
            logger.log(java.util.logging.Level.WARNING, "Error converting criteria to legacy: " + e.getMessage(), e);
            // Any exception at this level returns the input criteria itself, so the overall output
            // can mix converted and unconverted parts.
            return criteria;
        }
    }
    
    /**
     * Convert fields/aggregate arrays from optimized format to legacy format
     * Renames: ref -> referenced_field, asc -> sort_by_asc, group -> group_by, 
     * aggregate -> aggregate_operation
     * 
     * @param fields Array of field objects
     * @return Converted field array
     */
    private static JSONArray convertFieldsToLegacy(JSONArray fields) {
        // Example: {name:dept_id, ref:Title, group:true, asc:true} becomes {name:dept_id,
        // referenced_field:{name:Title}, sort_by_asc:true, group_by:true}. Keys other than name,
        // ref, asc, group, aggregate and required are dropped.
        if (fields == null) {
            return null;
        }
        
        JSONArray legacyFields = new JSONArray();
        
        try {
            for (int i = 0; i < fields.length(); i++) {
                Object fieldObj = fields.get(i);
                
                if (fieldObj instanceof JSONObject) {
                    JSONObject field = (JSONObject) fieldObj;
                    JSONObject legacyField = new JSONObject();
                    
                    // Convert field keys
                    if (field.has("name")) {
                        legacyField.put("name", field.getString("name"));
                    }
                    if (field.has("ref")) {
                        // Convert ref -> referenced_field object
                        JSONObject referencedField = new JSONObject();
                        referencedField.put("name", field.getString("ref"));
                        legacyField.put("referenced_field", referencedField);
                    }
                    if (field.has("asc")) {
                        // getBoolean accepts booleans and the strings true or false. Anything else
                        // throws, and then the whole array falls back to the input.
                        legacyField.put("sort_by_asc", field.getBoolean("asc"));
                    }
                    if (field.has("group")) {
                        legacyField.put("group_by", field.getBoolean("group"));
                    }
                    if (field.has("aggregate")) {
                        legacyField.put("aggregate_operation", field.getString("aggregate"));
                    }
                    if (field.has("required")) {
                        legacyField.put("required", field.getBoolean("required"));
                    }
                    
                    legacyFields.put(legacyField);
                } else {
                    // Copy non-object entries as-is
                    legacyFields.put(fieldObj);
                }
            }
            
            return legacyFields;
            
        } catch (Exception e) {
            logger.log(java.util.logging.Level.WARNING, "Error converting fields to legacy: " + e.getMessage(), e);
            return fields;
        }
    }
    
    /**
     * Example usage method demonstrating how to use the converter
     * 
     * @param query The natural language query to convert
     * @return JSONObject containing the generated criteria
     */
    public static JSONObject exampleConvertQueryToCriteria(String query) {
        // Builds metadata for two modules that look each other up, Employee through Department and
        // Department through Manager, and converts the query in criteria-only mode.
        try {
            // Build module relation using the builder
            JSONObject moduleRelation = new ModuleRelationBuilder()
                .addModule("Employee")
                    .addTextField("First_Name")
                    .addTextField("Last_Name")
                    .addEmailField("Email")
                    .addNumberField("Salary")
                    .addDateField("Join_Date")
                    .addLookupField("Department", "Department")
                    .addSelectField("Status", "Active", "Inactive", "On Leave")
                .addModule("Department")
                    .addTextField("Title")
                    .addTextField("Location")
                    .addLookupField("Manager", "Employee")
                .build();
            
            // Convert query to criteria (criteriaOnly=true)
            JSONObject result = AgentUtil.convertQueryToCriteria(query, moduleRelation, true);
            logger.log(java.util.logging.Level.INFO, "Example conversion result (legacy format): {0}", result);
            return result;
            
        } catch (Exception e) {
            logger.log(java.util.logging.Level.WARNING, "Example conversion failed: " + e.getMessage(), e);
            return null;
        }
    }
    
	/**
	 * Reads the legacy criteria shape. A group with logical_operator folds its converted
	 * conditions from left to right, so three AND conditions c1, c2 and c3 give (c1 AND c2) AND
	 * c3. Conditions that convert to null are skipped, and a group whose conditions all yield null
	 * returns null. Anything without logical_operator is treated as a single condition for
	 * buildSingleFieldCriteria.
	 */
	public static com.zoho.creator.cpa.query.criteria.FieldCriteria convertCriteriaJsonToFieldCriteria(
        JSONObject criteriaJson,
		ZCApplication zcApplication) throws Exception
    {

		if(criteriaJson == null || criteriaJson.length() == 0)
        {
            return null;
        }

		com.zoho.creator.cpa.query.criteria.FieldCriteria fieldCriteria = null;

        if(criteriaJson.has("logical_operator"))
        {
            String logicalOperator = criteriaJson.getString("logical_operator");
            // A group must carry a conditions array; getJSONArray throws if it is absent.
            JSONArray conditions = criteriaJson.getJSONArray("conditions");

            for(int i = 0; i < conditions.length(); i++)
            {
                JSONObject condition = conditions.getJSONObject(i);

				com.zoho.creator.cpa.query.criteria.FieldCriteria conditionCriteria =
					convertCriteriaJsonToFieldCriteria(condition, zcApplication);

				if(conditionCriteria != null)
                {
                    if(fieldCriteria == null)
                    {
                        fieldCriteria = conditionCriteria;
                    }
                    else
                    {
                        // The operator name is matched exactly and case-sensitively against AND,
                        // OR and NEGATE.
                        switch(logicalOperator)
                        {
                            case "AND":
                                fieldCriteria = fieldCriteria.and(conditionCriteria);
                                break;

                            case "OR":
                                fieldCriteria = fieldCriteria.or(conditionCriteria);
                                break;

                            case "NEGATE":
                                fieldCriteria = fieldCriteria.negate();
                                break;
                        }
                    }
                }
            }
        }
        else
        {
            fieldCriteria = buildSingleFieldCriteria(criteriaJson, zcApplication);
        }

		return fieldCriteria;
    }

	/**
	 * Turns one legacy condition into a FieldCriteria in four steps. It resolves the target field
	 * by related_by path, by referenced_field chain, as a composite sub-field or as a plain field.
	 * It then resolves placeholder and user values, shapes the value for the operator, and wraps
	 * the field in an aggregate when one is given.
	 */
	private static com.zoho.creator.cpa.query.criteria.FieldCriteria buildSingleFieldCriteria(
		JSONObject condition,
		ZCApplication zcApplication) throws Exception
    {
        // A condition without field is taken to be a group, and only its first condition is used.
        if (!condition.has("field"))
        {
            condition = condition.getJSONArray("conditions").getJSONObject(0);
        }
        JSONObject field = condition.getJSONObject("field");
        String name = field.getString("name");
		// field_module must be present; it names the form whose field definition decides composite
		// handling and the user lookup.
		String currentModule = field.getString("field_module");
		ZCFormField formField = zcApplication.getForm(currentModule).getFormField(name);
		com.zoho.creator.cpa.field.FormField criteriaField;
        // With related_by, the relation path comes from processRelatedModuleForCriteria and the
        // compared field is the named field itself. Its composite check uses the definition from
        // field_module.
        if(field.has("related_by"))
        {
            com.zoho.creator.cpa.field.Relation[] relations =
				processRelatedModuleForCriteria(field.getJSONObject("related_by"));
			com.zoho.creator.cpa.field.RelationshipPath relPath =
				new com.zoho.creator.cpa.field.RelationshipPath(relations);
			// A composite field is compared on one sub-field: address_line_1 for ADDRESS and
			// first_name for any other composite type. These match the objects
			// transformSingleFieldValue builds for those types.
			if(formField.isCompositeField())
            {
                if (formField.getComponentType().equals(
					com.zoho.creator.metaobject.ZCDBFormField.ComponentType.ADDRESS))
                {
                    criteriaField = new com.zoho.creator.cpa.field.CompoundSubField(relPath,
                            name, 
						    "address_line_1");
                }
                else
                {
                    criteriaField = new com.zoho.creator.cpa.field.CompoundSubField(relPath,
                            name, 
                                "first_name");
                }
            }
            else
            {
                criteriaField = new com.zoho.creator.cpa.field.FormField(relPath, name);
            }
        }
        else if(field.has("referenced_field"))
        {
            // For referenced_field, the path holds the relations from the outer name down to the
            // last hop, and the compared field is the innermost referenced field, looked up in its
            // own field_module. Example: {name:dept, field_module:Employee,
            // referenced_field:{name:Title, field_module:Department}} gives the path [dept] and
            // the field Title of Department.
            com.zoho.creator.cpa.field.Relation[] relations = processReferencedFieldForCriteria(field);
			JSONObject refField = getInnermostReferencedField(field.getJSONObject("referenced_field"));
            String refFieldName = refField.getString("name");
            String refModule = refField.getString("field_module");
            ZCFormField relatedFormField = zcApplication.getForm(refModule).getFormField(refFieldName);        
			com.zoho.creator.cpa.field.RelationshipPath relPath =
				new com.zoho.creator.cpa.field.RelationshipPath(relations);
			if(relatedFormField.isCompositeField())
            {
                if (relatedFormField.getComponentType().equals(
					com.zoho.creator.metaobject.ZCDBFormField.ComponentType.ADDRESS))
                {
                    criteriaField = new com.zoho.creator.cpa.field.CompoundSubField(relPath,
                            refFieldName, 
						    "address_line_1");
                }
                else
                {
                    criteriaField = new com.zoho.creator.cpa.field.CompoundSubField(relPath,
                            refFieldName, 
                                "first_name");
                }
            }
            else
            {
                criteriaField = new com.zoho.creator.cpa.field.FormField(relPath, refFieldName);
            }
        }
        else if(formField.isCompositeField())
        {
            if (formField.getComponentType().equals(
				com.zoho.creator.metaobject.ZCDBFormField.ComponentType.ADDRESS))
            {
                criteriaField = new com.zoho.creator.cpa.field.CompoundSubField(
					name, "address_line_1");
            }
            else
            {
                criteriaField = new com.zoho.creator.cpa.field.CompoundSubField(
					name, "first_name");
            }
        }
        else
		{
            // A plain field on the base module, with no relation path.
            criteriaField = new com.zoho.creator.cpa.field.FormField(name);
		}

		// A value that is absent or JSON null becomes Java null.
		Object value = condition.has("value") && !condition.isNull("value") ?
                                condition.get("value") : null;

		// Both {current-user-email} and {current-user} resolve to the current user's primary
		// email. Matching ignores case and covers only the whole string.
		if (value instanceof String
			&& "{current-user-email}".equalsIgnoreCase((String) value))
        {
            value = CreatorIAMUtil.getCurrentUser().getPrimaryEmail();
        }
        // Handle {current-user} placeholder - replace with current user's email
        if (value instanceof String
			&& "{current-user}".equalsIgnoreCase((String) value))
        {
            value = CreatorIAMUtil.getCurrentUser().getPrimaryEmail();
        }

		// The users check uses formField, which is the field named at the top level, not the
		// innermost referenced field. An email value there is replaced by the account user id, and
		// an unknown email throws.
		if (formField.getComponentType().equals(
			com.zoho.creator.metaobject.ZCDBFormField.ComponentType.SYSTEM_LOOKUP) && value != null)
        {
            Long userId = com.zoho.creator.metaobject.zcaccount.ZCAccountUsers
					.getInstance().getUserIdFromEmailid(value.toString());
			if (userId == null)
            {
                throw new IllegalArgumentException(
					"No user found with email id: " + value.toString());
            }
            value = userId;
        }

        // condition_operator is required. For IN and NOT_IN a single value is wrapped first: HR
        // becomes [HR] and then Object[]{HR}.
        String operatorStr = condition.getString("condition_operator");
        // If operator is IN or NOT_IN and value is a single (non-array) value, wrap it in a JSONArray
        if ((operatorStr.equals("IN") || operatorStr.equals("NOT_IN")) && !(value instanceof JSONArray))
        {
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(value);
            value = jsonArray;
        }
		// If value is a JSONArray (from AI)
        if (value instanceof JSONArray)
        {
            // An array value is copied to Object[]. IN, NOT_IN, BETWEEN and NOT_BETWEEN keep every
            // element, and every other operator keeps only the first. Example: EQUAL with [HR,
            // Sales] compares against HR. An empty array under one of those other operators makes
            // valueArray[0] throw.
            JSONArray jsonArray = (JSONArray) value;
            Object[] valueArray = new Object[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++)
            {
                valueArray[i] = jsonArray.get(i);
            }
			// For IN, NOT_IN, BETWEEN, NOT_BETWEEN use the array; otherwise use the first value
            if (operatorStr.equals("IN") || operatorStr.equals("NOT_IN")
				|| operatorStr.equals("BETWEEN") || operatorStr.equals("NOT_BETWEEN"))
            {
                value = valueArray;
            } 
            else
            {
                value = valueArray[0];
            }
        }

		com.zoho.creator.cpa.query.criteria.FieldCriteria fieldCriteria;

        // With aggregate_operation, the field is wrapped in an AggregateField, so the condition
        // applies to the aggregated value, as aggregate_criteria needs.
        if (field.has("aggregate_operation"))
        {
			com.zoho.creator.cpa.field.AggregateField aggregateField =
				new com.zoho.creator.cpa.field.AggregateField(criteriaField,
					getAggregateOperationForCriteria(field.getString("aggregate_operation")));
            fieldCriteria = new com.zoho.creator.cpa.query.criteria.FieldCriteria(
				aggregateField, value, mapCriteriaOperator(operatorStr));
        }
        else
        {
            fieldCriteria = new com.zoho.creator.cpa.query.criteria.FieldCriteria(
				criteriaField, value, mapCriteriaOperator(operatorStr));
        }

		return fieldCriteria;
    }

	public static com.zoho.creator.cpa.operator.FieldOperator mapCriteriaOperator(String operator)
    {
        // The mapping is exact and case-sensitive: sixteen names map to BasicFieldOperator and
        // eight to MultiSelectOperator. Unknown names, including lowercase ones, throw
        // IllegalArgumentException, and a null name makes the switch throw NullPointerException.
        switch (operator)
        {
			case "EQUAL":
                return com.zoho.creator.cpa.operator.BasicFieldOperator.EQUAL;

			case "NOT_EQUAL":
                return com.zoho.creator.cpa.operator.BasicFieldOperator.NOT_EQUAL;

			case "BETWEEN":
                return com.zoho.creator.cpa.operator.BasicFieldOperator.BETWEEN;

			case "NOT_BETWEEN":
                return com.zoho.creator.cpa.operator.BasicFieldOperator.NOT_BETWEEN;

			case "LIKE":
                return com.zoho.creator.cpa.operator.BasicFieldOperator.LIKE;

			case "NOT_LIKE":
                return com.zoho.creator.cpa.operator.BasicFieldOperator.NOT_LIKE;

			case "GREATER_THAN":
                return com.zoho.creator.cpa.operator.BasicFieldOperator.GREATER_THAN;

			case "GREATER_EQUAL":
                return com.zoho.creator.cpa.operator.BasicFieldOperator.GREATER_EQUAL;

			case "LESS_THAN":
                return com.zoho.creator.cpa.operator.BasicFieldOperator.LESS_THAN;

			case "LESS_EQUAL":
                return com.zoho.creator.cpa.operator.BasicFieldOperator.LESS_EQUAL;

			case "CONTAINS":
                return com.zoho.creator.cpa.operator.BasicFieldOperator.CONTAINS;

			case "NOT_CONTAINS":
                return com.zoho.creator.cpa.operator.BasicFieldOperator.NOT_CONTAINS;

			case "IN":
                return com.zoho.creator.cpa.operator.BasicFieldOperator.IN;

			case "NOT_IN":
                return com.zoho.creator.cpa.operator.BasicFieldOperator.NOT_IN;

			case "STARTS_WITH":
                return com.zoho.creator.cpa.operator.BasicFieldOperator.STARTS_WITH;

			case "ENDS_WITH":
                return com.zoho.creator.cpa.operator.BasicFieldOperator.ENDS_WITH;

			case "IS_EMPTY":
                return com.zoho.creator.cpa.operator.MultiSelectOperator.IS_EMPTY;

			case "IS_NOT_EMPTY":
                return com.zoho.creator.cpa.operator.MultiSelectOperator.IS_NOT_EMPTY;

			case "HAS":
                return com.zoho.creator.cpa.operator.MultiSelectOperator.HAS;

			case "NOT_HAS":
                return com.zoho.creator.cpa.operator.MultiSelectOperator.NOT_HAS;

			case "HAS_ANY":
                return com.zoho.creator.cpa.operator.MultiSelectOperator.HAS_ANY;

			case "NOT_HAS_ANY":
                return com.zoho.creator.cpa.operator.MultiSelectOperator.NOT_HAS_ANY;

			case "HAS_ALL":
                return com.zoho.creator.cpa.operator.MultiSelectOperator.HAS_ALL;

			case "NOT_HAS_ALL":
                return com.zoho.creator.cpa.operator.MultiSelectOperator.NOT_HAS_ALL;

			default:
                throw new IllegalArgumentException("Invalid operator: " + operator);
        }
    }

	/**
	 * Builds the relation path innermost first, because the nested related_by is processed before
	 * the current name is appended. Example: {name:dept, related_by:{name:company}} yields
	 * [company, dept].
	 */
	private static com.zoho.creator.cpa.field.Relation[] processRelatedModuleForCriteria(
        JSONObject relatedModule)
    {
		List<com.zoho.creator.cpa.field.Relation> relationsList = new ArrayList<>();

        if(relatedModule.has("related_by"))
        {
            JSONObject nestedRelatedModule = relatedModule.getJSONObject("related_by");
			com.zoho.creator.cpa.field.Relation[] moduleRelation =
				processRelatedModuleForCriteria(nestedRelatedModule);
			if(moduleRelation != null)
            {
                Collections.addAll(relationsList, moduleRelation);
            }
        }

		String relatedFieldName = relatedModule.getString("name");
		com.zoho.creator.cpa.field.FormRelation currentRelation =
			new com.zoho.creator.cpa.field.FormRelation(relatedFieldName);
		relationsList.add(currentRelation);

		return relationsList.toArray(new com.zoho.creator.cpa.field.Relation[0]);
    }
    
	/**
	 * Builds the path outermost first and stops at the object that has no referenced_field; that
	 * object's name is the target field, not a relation. Example: {name:a,
	 * referenced_field:{name:b, referenced_field:{name:c}}} yields [a, b]. A field without
	 * referenced_field yields an empty array.
	 */
	private static com.zoho.creator.cpa.field.Relation[] processReferencedFieldForCriteria(
        JSONObject field)
    {
        String refFieldName = field.getString("name");
		List<com.zoho.creator.cpa.field.Relation> relationsList = new ArrayList<>();

        if (field.has("referenced_field"))
        {
			com.zoho.creator.cpa.field.FormRelation currentRelation =
				new com.zoho.creator.cpa.field.FormRelation(refFieldName);
			relationsList.add(currentRelation);

			JSONObject nestedReferencedField = field.getJSONObject("referenced_field");
			com.zoho.creator.cpa.field.Relation[] nestedRelations =
				processReferencedFieldForCriteria(nestedReferencedField);
			Collections.addAll(relationsList, nestedRelations);
		}

		return relationsList.toArray(new com.zoho.creator.cpa.field.Relation[0]);
    }

	/**
	 * Follows referenced_field down to the last object; with the example above it returns
	 * {name:c}.
	 */
	private static JSONObject getInnermostReferencedField(JSONObject referencedField)
    {
        if (referencedField.has("referenced_field"))
        {
            return getInnermostReferencedField(referencedField.getJSONObject("referenced_field"));
        }
        return referencedField;
    }

	private static com.zoho.creator.cpa.field.AggregateField.Operation
        getAggregateOperationForCriteria(String operation)
    {
		// The name is upper-cased before matching, so sum works like SUM. Only COUNT, SUM, AVG,
		// MIN and MAX are accepted; DISTINCT, MEDIAN or any other name throws.
		switch (operation.toUpperCase())
        {
			case "COUNT":
				return com.zoho.creator.cpa.field.AggregateField.Operation.COUNT;

			case "SUM":
				return com.zoho.creator.cpa.field.AggregateField.Operation.SUM;

			case "AVG":
				return com.zoho.creator.cpa.field.AggregateField.Operation.AVG;

			case "MIN":
				return com.zoho.creator.cpa.field.AggregateField.Operation.MIN;

			case "MAX":
				return com.zoho.creator.cpa.field.AggregateField.Operation.MAX;

			default:
                throw new IllegalArgumentException("Invalid aggregate operation: " + operation);
        }
    }

    /**
     * Loads the skill, skips unknown, unnamed or disabled skills, asks the LLM for a description,
     * and stores it only when it is not blank. The returned text can be blank even though nothing
     * was stored, and every failure is logged and gives null.
     */
    public static String generateAndStoreDescription(Long skillId)
    {
        try
        {
            AISkill skill = AgentRepo.getInstance().findSkillById(skillId, true);
            if (skill == null || skill.getAISkillLinkName() == null || skill.getAISkillLinkName().isEmpty())
            {
                logger.log(Level.WARNING, "Skill not found or has no link name for ID: {0}", skillId);
                return null;
            }

            // Only generate descriptions for enabled skills
            if (skill.getStatus() != com.zoho.creator.ai.agent.meta.AISkill.STATUS.ENABLED.getIntValue())
            {
                logger.log(Level.FINE, "Skipping description generation for disabled skill: {0}", skill.getAISkillLinkName());
                return null;
            }

            String description = generateDescriptionViaLLM(skill);
            if (description != null && !description.trim().isEmpty())
            {
                storeDescription(skill.getAISkillLinkName(), description);
                logger.log(Level.INFO, "Generated and stored description for skill: {0}", skill.getAISkillLinkName());
            }
            return description;
        }
        catch (Exception e)
        {
            logger.log(Level.WARNING, "Failed to generate description for skill ID: " + skillId, e);
            return null;
        }
    }

    /**
     * Builds a one-shot chat from a fixed system prompt and a user prompt. The user prompt lists
     * the skill name, its instructions when they are not blank, and its tools with their
     * descriptions; the chat is sent to the model of the active AI service.
     */
    private static String generateDescriptionViaLLM(AISkill skill) throws Exception
    {
        // Build context about tools
        StringBuilder toolInfo = new StringBuilder();
        // Each tool becomes one line, for example - Tool: lookup - Finds records, and the
        // description part is added only when it is not empty.
        List<AITool> tools = skill.getToolsList();
        if (tools != null && !tools.isEmpty())
        {
            for (AITool tool : tools)
            {
                toolInfo.append("- Tool: ").append(tool.getName());
                if (tool.getDescription() != null && !tool.getDescription().isEmpty())
                {
                    toolInfo.append(" - ").append(tool.getDescription());
                }
                toolInfo.append("\n");
            }
        }

        String systemPrompt = "You are a technical writer. Generate a concise 1-2 sentence description of what an AI agent does based on its name, instructions, and available tools. " +
                "The description should clearly explain the agent's purpose and capabilities in plain language. " +
                "Do NOT include any formatting, quotes, or prefixes. Just return the description text.";

        StringBuilder userPrompt = new StringBuilder();
        userPrompt.append("Agent name: ").append(skill.getAISkillName()).append("\n");
        if (skill.getInstructions() != null && !skill.getInstructions().trim().isEmpty())
        {
            userPrompt.append("Instructions: ").append(skill.getInstructions()).append("\n");
        }
        if (toolInfo.length() > 0)
        {
            userPrompt.append("Available tools:\n").append(toolInfo);
        }
        userPrompt.append("\nGenerate a concise description of what this agent does.");

        JSONObject aiServiceConfig = AIConnectionUtil.getActiveAIConfigurations();
        // The active vendor comes from stored configuration. When the activeAIService key is
        // absent, optInt yields 0, which is passed to AIService.getInstance as it is. getModel is
        // called with the flag false.
        AIService activeAIService = AIService.getInstance(Integer.valueOf(aiServiceConfig.optInt("activeAIService")));
        LLMRequest llmRequest = LLMQueryService.getInstance(getModel(activeAIService));
        Chat chat = Chat.getInstance(llmRequest);
        chat.addMessage(Chat.ROLE.SYSTEM, systemPrompt);
        chat.addMessage(Chat.ROLE.USER, userPrompt.toString());

        LLMResponse response = llmRequest.send(chat);
        // A null content passes through the cleanup below untouched and is returned as null.
        String content = response.getContent();

        // Clean up: remove surrounding quotes and extra whitespace
        if (content != null)
        {
            // The text is trimmed, then one pair of surrounding double quotes is removed: "Tracks
            // orders." becomes Tracks orders. Quotes inside the text are kept.
            content = content.trim();
            if (content.startsWith("\"") && content.endsWith("\""))
            {
                content = content.substring(1, content.length() - 1);
            }
        }

        return content;
    }

    /**
     * Writes a small JSON document holding description and generated_at, in epoch milliseconds,
     * under the key from buildStratusKey. Overwrite is on, so a regenerated description replaces
     * the earlier one.
     */
    private static void storeDescription(String skillLinkName, String description) throws Exception
    {
        String stratusKey = buildStratusKey(skillLinkName);
        JSONObject data = new JSONObject();
        data.put("description", description);
        data.put("generated_at", System.currentTimeMillis());
        String dataString = data.toString();

        // The UTF-8 bytes are streamed to the TEMPUPLOAD area, and readDescription must use the
        // same type and key to find them.
        try (java.io.InputStream dataStream = new java.io.ByteArrayInputStream(dataString.getBytes(StandardCharsets.UTF_8)))
        {
            StratusObject fileObject = StratusObject.getInstance(StratusApi.Type.TEMPUPLOAD);
            fileObject.setKey(stratusKey);
            fileObject.setOverwrite(true);
            StratusApi.uploadObject(fileObject, dataStream);
        }
    }

    /**
     * Returns the stored description for a skill. It gives null when no object exists, the object
     * is empty, the JSON has no description, or any step fails.
     */
    public static String readDescription(String skillLinkName)
    {
        try
        {
            String stratusKey = buildStratusKey(skillLinkName);
            StratusObject fileObject = StratusObject.getInstance(StratusApi.Type.TEMPUPLOAD);
            fileObject.setKey(stratusKey);

            // Checking existence first turns an absent description into null without attempting a
            // download.
            if (!StratusApi.hasObject(fileObject))
            {
                return null;
            }

            try (InputStream inputStream = StratusApi.downloadObject(fileObject);
                 InputStreamReader reader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
                 BufferedReader bufferedReader = new BufferedReader(reader))
            {
                StringBuilder sb = new StringBuilder();
                String line;
                // Lines are joined with no separator. This works because storeDescription writes
                // the JSON on one line, and any newline inside the description is escaped by
                // JSONObject.toString.
                while ((line = bufferedReader.readLine()) != null)
                {
                    sb.append(line);
                }

                String dataString = sb.toString();
                if (dataString == null || dataString.isEmpty())
                {
                    return null;
                }

                JSONObject data = new JSONObject(dataString);
                // With null as the default, optString returns null instead of an empty string when
                // description is absent.
                return data.optString("description", null);
            }
        }
        catch (Exception e)
        {
            logger.log(Level.WARNING, "Failed to read description for skill: " + skillLinkName, e);
            return null;
        }
    }

    /**
     * Keys are a fixed prefix plus the skill link name, for example
     * skill_descriptions:order_helper, and both storeDescription and readDescription use this
     * method to build them.
     */
    private static String buildStratusKey(String skillLinkName)
    {
        return "skill_descriptions:" + skillLinkName;
    }

    /**
     * Replaces "{current-user-email}" placeholders in the fields of data_preview
     * components with the current user's email address.
     */
    public static void resolveDisplayPlaceholders(JSONObject formattedOutput)
    {
        // Edits formattedOutput in place and returns nothing. Only components of type data_preview
        // are scanned, and within them only fields whose field_value equals the placeholder,
        // ignoring case.
        if (formattedOutput == null)
        {
            return;
        }
        try
        {
            JSONArray components = formattedOutput.optJSONArray("components");
            if (components == null || components.length() == 0)
            {
                return;
            }

            // The email is looked up lazily, at most once per call. A failed lookup is remembered
            // as an empty string, so later placeholders are not retried and stay unchanged.
            String resolvedEmail = null;

            for (int i = 0; i < components.length(); i++)
            {
                JSONObject component = components.getJSONObject(i);
                if ("data_preview".equals(component.optString("type")))
                {
                    JSONObject content = component.optJSONObject("content");
                    if (content != null)
                    {
                        JSONArray fields = content.optJSONArray("fields");
                        if (fields != null)
                        {
                            for (int f = 0; f < fields.length(); f++)
                            {
                                JSONObject field = fields.getJSONObject(f);
                                String fieldValue = field.optString("field_value", "");
                                if ("{current-user-email}".equalsIgnoreCase(fieldValue))
                                {
                                    if (resolvedEmail == null)
                                    {
                                        try
                                        {
                                            resolvedEmail = CreatorIAMUtil.getCurrentUser().getPrimaryEmail();
                                        }
                                        catch (Exception e)
                                        {
                                            logger.log(Level.FINE, "Could not resolve current user email for display", e);
                                            resolvedEmail = "";
                                        }
                                    }
                                    if (!resolvedEmail.isEmpty())
                                    {
                                        // Both field_value and prefill_value get the email, so the
                                        // shown value and the prefilled value agree.
                                        field.put("field_value", resolvedEmail);
                                        field.put("prefill_value", resolvedEmail);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Any unexpected shape, such as a component that is not an object, stops the scan and
            // leaves the edits made so far in place.
            logger.log(Level.FINE, "Error resolving display placeholders", e);
        }
    }
}
