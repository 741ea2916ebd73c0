package com.zoho.creator.cortex.tool.javatools;

import com.adventnet.ds.query.Criteria;
import com.zoho.cortex.agent.core.ScopedVariableStore;
import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.agent.AgentUtil;
import com.zoho.creator.agent.CriteriaValidationResult;
import com.zoho.creator.agent.QueryProcessor;
import com.zoho.creator.agent.ViewSelectionResult;
import com.zoho.creator.ai.AIConnectionUtil;
import com.zoho.creator.ai.LLMQueryService;
import com.zoho.creator.ai.agent.util.FieldNameMapper;
import com.zoho.creator.iengine.constants.aiservice.AIService;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.llm_interface.LLMRequest;
import com.zoho.llm_interface.LLMResponse;
import com.zoho.llm_interface.QueryMode;
import com.zoho.llm_interface.bean.Chat;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Tool for fetching data from the Zoho Creator application
 * based on the specification sent by the LLM.
 */
public class FetchDataTool extends JavaTool {

    private static final Logger LOGGER = Logger.getLogger(FetchDataTool.class.getName());

    // Set of valid operators for multi-select fields (display_type=2)
    // These are the ONLY operators allowed for multi-select fields
    private static final Set<String> VALID_MULTISELECT_OPERATORS = new HashSet<>(Arrays.asList(
        "HAS",
        "NOT_HAS",
        "IS_EMPTY",
        "IS_NOT_EMPTY"
    ));

    // Set of valid aggregate operations
    private static final Set<String> VALID_AGGREGATE_OPERATIONS = new HashSet<>(Arrays.asList(
        "COUNT",
        "MIN",
        "MAX",
        "SUM",
        "AVG",
        "DISTINCT",
        "MEDIAN"
    ));

    /**
     * Maximum number of retries when LLM returns an invalid view selection.
     * When the LLM response does not match any candidate view link_name,
     * the conversation history is extended with the response and error feedback,
     * then the LLM is asked to try again.
     */
    private static final int MAX_LLM_VIEW_SELECTION_RETRIES = 3;

    /**
     * The app link name of the current execution.
     */
    private String currentAppLinkName;

    @Override
    public ToolResponse execute(JSONObject args) {
        try {
            // Get context from scoped variables
            ScopedVariableStore scopedVars = getScopedVariables();
            String appLinkName = (String) scopedVars.get("app_link_name");
            FieldNameMapper fieldNameMapper = (FieldNameMapper) scopedVars.get("field_name_mapper");
            // Boolean.TRUE.equals treats a missing or non-Boolean value as false. For
            // use_llm_view_selection, only an absent value or Boolean.TRUE enables selection; any
            // other value, including the string "true", disables it.
            boolean showPIIData = Boolean.TRUE.equals(scopedVars.get("show_pii_data"));
            // LLM view selection enabled by default (can be explicitly disabled by setting to false)
            boolean useLLMViewSelection = scopedVars.get("use_llm_view_selection") == null
                    || Boolean.TRUE.equals(scopedVars.get("use_llm_view_selection"));
            // User-preferred views tracked during this conversation (may be null)
            JSONObject preferredViews = (JSONObject) scopedVars.get("preferred_views");

            // Remember the app link name for this execution
            this.currentAppLinkName = appLinkName;

            return executeCore(args, appLinkName, fieldNameMapper, showPIIData, useLLMViewSelection, preferredViews);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error executing FetchDataTool: " + e.getMessage(), e);
            return ToolResponse.failure("FetchDataTool", "Error fetching data: " + e.getMessage());
        }
    }

    /**
     * Executes fetch data operation in standalone mode with explicit context,
     * without a ScopedVariableStore.
     *
     * @param args The arguments containing form_link_name and fields (normalized names)
     * @param appLinkName The app link name
     * @param fieldNameMapper The field name mapper for denormalization
     * @param showPIIData Whether to show PII data
     * @param useLLMViewSelection Whether to use LLM view selection
     * @return JSONObject containing the result
     */
    public JSONObject executeStandalone(JSONObject args, String appLinkName, FieldNameMapper fieldNameMapper,
                                        boolean showPIIData, boolean useLLMViewSelection) {
        // No preferred views are passed on this path, so the preference step of view selection is
        // always skipped.
        ToolResponse response = executeWithContext(args, appLinkName, fieldNameMapper, showPIIData, useLLMViewSelection);

        JSONObject result = new JSONObject();
        // Successful output is returned as parsed JSON when possible. Plain text is wrapped as
        // {"success": true, "message": ...}. Failures come back as {"success": false, "error":
        // ...}.
        if (response.isSuccess()) {
            try {
                // Try to parse the output as JSON
                JSONObject parsed = new JSONObject(response.getRawOutput());
                return parsed;
            } catch (Exception e) {
                // Fall back to a plain message
                result.put("success", true);
                result.put("message", response.getRawOutput());
                return result;
            }
        } else {
            result.put("success", false);
            result.put("error", response.getRawOutput());
            return result;
        }
    }

    /**
     * Executes fetch data operation with explicit context rather than using ScopedVariableStore.
     *
     * @param args The arguments containing form_link_name and fields (normalized names)
     * @param appLinkName The app link name
     * @param fieldNameMapper The field name mapper for denormalization
     * @param showPIIData Whether to show PII data
     * @param useLLMViewSelection Whether to use LLM view selection
     * @return ToolResponse containing the result
     */
    private ToolResponse executeWithContext(JSONObject args, String appLinkName, FieldNameMapper fieldNameMapper,
                                            boolean showPIIData, boolean useLLMViewSelection) {
        // Remember the app link name for this execution
        this.currentAppLinkName = appLinkName;

        return executeCore(args, appLinkName, fieldNameMapper, showPIIData, useLLMViewSelection, null);
    }

    /**
     * Core execution logic for fetch data operation.
     * Contains the common logic used by both execute() and executeWithContext().
     *
     * @param args The arguments containing form_link_name and fields
     * @param appLinkName The app link name
     * @param fieldNameMapper The field name mapper for denormalization
     * @param showPIIData Whether to show PII data
     * @param useLLMViewSelection Whether to use LLM view selection
     * @param preferredViews User-preferred views per form, or null
     * @return ToolResponse containing the result
     */
    private ToolResponse executeCore(JSONObject args, String appLinkName, FieldNameMapper fieldNameMapper,
                                     boolean showPIIData, boolean useLLMViewSelection, JSONObject preferredViews) {
        try {
            // Validate we have required context
            if (appLinkName == null || appLinkName.trim().isEmpty()) {
                return ToolResponse.failure("FetchDataTool", "Application context not available. App link name is required.");
            }

            // Validate required arguments
            if (!args.has("form_link_name") || args.isNull("form_link_name")) {
                return ToolResponse.failure("FetchDataTool", "Missing required argument: form_link_name");
            }
            // fields is optional when aggregate is provided
            boolean hasAggregate = args.has("aggregate") && !args.isNull("aggregate");
            // fields can be left out only when a non-null aggregate is present.
            if (!hasAggregate && (!args.has("fields") || args.isNull("fields"))) {
                return ToolResponse.failure("FetchDataTool", "Missing required argument: fields (or aggregate)");
            }

            // Extract arguments
            String formLinkName = args.getString("form_link_name");
            JSONArray requestedFields = args.has("fields") && !args.isNull("fields")
                    ? args.getJSONArray("fields") : new JSONArray();
            // A blank or whitespace-only criteria or aggregate is treated as absent, so it never
            // reaches the parser.
            String criteria = args.optString("criteria", null);
            if (criteria != null && criteria.trim().isEmpty()) {
                criteria = null;
            }
            String aggregateExpression = args.optString("aggregate", null);
            if (aggregateExpression != null && aggregateExpression.trim().isEmpty()) {
                aggregateExpression = null;
            }

            // Validate module mapping if field_name_mapper is available
            if (fieldNameMapper != null) {
                try {
                    // The module name must be resolved before the field loop below, because
                    // getLinkName and denormalizeCriteria look fields up under the resolved form
                    // link name.
                    formLinkName = fieldNameMapper.getModuleLinkName(formLinkName);
                } catch (IllegalArgumentException e) {
                    LOGGER.log(Level.WARNING, "Module validation error: " + e.getMessage());
                    return ToolResponse.failure("FetchDataTool", e.getMessage());
                }
            }

            // Denormalize field names if field_name_mapper is available
            if (fieldNameMapper != null) {
                try {
                    // Denormalize field names in requested_fields
                    if (requestedFields.length() > 0) {
                        JSONArray denormalizedFields = new JSONArray();
                        for (int i = 0; i < requestedFields.length(); i++) {
                            String normalizedField = requestedFields.getString(i);
                            // Field order is kept, so the column order of the query follows the
                            // order the caller asked for.
                            String linkName = fieldNameMapper.getLinkName(formLinkName, normalizedField);
                            denormalizedFields.put(linkName);
                        }
                        requestedFields = denormalizedFields;
                    }

                    // Denormalize field names in criteria if present
                    if (criteria != null) {
                        criteria = fieldNameMapper.denormalizeCriteria(formLinkName, criteria);
                    }

                    // Denormalize field names in the aggregate expression if present
                    if (aggregateExpression != null) {
                        aggregateExpression = denormalizeAggregateExpression(aggregateExpression, formLinkName, fieldNameMapper);
                    }
                } catch (IllegalArgumentException e) {
                    LOGGER.log(Level.WARNING, "Field validation error: " + e.getMessage());
                    return ToolResponse.failure("FetchDataTool", e.getMessage());
                } catch (Exception e) {
                    LOGGER.log(Level.WARNING, "Error denormalizing field names: " + e.getMessage(), e);
                    return ToolResponse.failure("FetchDataTool", "Error processing field names: " + e.getMessage());
                }
            }

            // Get application and form metadata
            ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
            ZCForm form = zcApplication.getForm(formLinkName);

            // Check if view_link_name was provided (specific view requested)
            String viewLinkName = args.optString("view_link_name", null);
            if (viewLinkName != null && viewLinkName.trim().isEmpty()) {
                viewLinkName = null;
            }

            // Convert to legacy format
            JSONObject queryJson;
            // When aggregate is present, it takes over and any fields list is ignored. Both
            // converters report most problems as JSON objects with status "error" rather than throwing.
            if (aggregateExpression != null) {
                queryJson = convertToLegacyAggregateFormat(form, aggregateExpression, criteria);
            } else {
                queryJson = convertToLegacyFormat(form, requestedFields, criteria);
            }

            // Check for conversion errors
            if (queryJson != null && queryJson.has("status") && "error".equals(queryJson.optString("status"))) {
                return ToolResponse.failure("FetchDataTool", queryJson.optString("message", "Query conversion error"));
            }

            // Create QueryProcessor with AI service configuration
            JSONObject aiServiceConfig = AIConnectionUtil.getActiveAIConfigurations();
            AIService activeAIService = AIService.getInstance(aiServiceConfig.optInt("activeAIService"));
            LLMRequest llmRequest = LLMQueryService.getInstance(AgentUtil.getModel(activeAIService));
            QueryProcessor queryProcessor = new QueryProcessor(llmRequest, zcApplication);
            queryProcessor.setShowPIIData(showPIIData);
            queryProcessor.setMaxFields(10);
            queryProcessor.setFillFields(true);

            // Perform LLM view selection when multiple eligible views exist
            ViewSelectionResult eligibleViewResult = null;
            // LLM selection is skipped when the caller names a view. A null result falls through
            // with viewLinkName still null, and generateResponseV2 then chooses the view.
            if (useLLMViewSelection && viewLinkName == null) {
                ViewSelectionResult llmViewResult = performLLMViewSelection(
                        queryProcessor, queryJson, form, formLinkName, args, fieldNameMapper, preferredViews);
                // Either outcome sets the view. Only results built with llmSelected carry the
                // complete view list, so eligible_views below can appear only after an LLM pick.
                if (llmViewResult != null && (llmViewResult.isLLMSelected() || llmViewResult.isViewSelected())) {
                    viewLinkName = llmViewResult.getSelectedViewLinkName();
                    // Keep the selection result for metadata (when there are multiple eligible views)
                    eligibleViewResult = llmViewResult;
                }
            }

            // Execute the query with view selection V2
            JSONObject response = queryProcessor.generateResponseV2(queryJson, false, viewLinkName);

            // Build response JSON with table data
            JSONObject jsonObject = new JSONObject();

            if (response.has("error")) {
                return ToolResponse.failure("FetchDataTool", response.getString("error"));
            }
            if (response.has("table")) {
                JSONObject table = response.getJSONObject("table");
                // data is read before headers are normalized. A table without "data" throws and
                // ends as the generic failure below.
                JSONArray data = table.getJSONArray("data");

                // Normalize column headers from denormalized (linkname) to normalized (display name)
                if (fieldNameMapper != null) {
                    // Only meta.displayname values are rewritten. The column keys stay as link
                    // names, so the data rows still line up with them.
                    normalizeColumnHeaders(table, formLinkName, fieldNameMapper);
                }

                // Format table using dynamic column ordering
                JSONArray formattedTable = AgentUtil.convertTableToJsonArray(table);
                jsonObject.put("table", formattedTable);
                jsonObject.put("success", true);

                // Add metadata for empty results
                if (data.length() == 0) {
                    jsonObject.put("no_data", true);
                    jsonObject.put("message", "No records found for your query.");
                }

                // Add view metadata so caller can persist the selected view
                if (viewLinkName != null) {
                    jsonObject.put("selected_view", viewLinkName);
                    jsonObject.put("form_link_name", formLinkName);
                }

                // Include eligible views when multiple reports were discovered
                if (eligibleViewResult != null && eligibleViewResult.getEligibleViews() != null
                        && eligibleViewResult.getEligibleViews().size() > 1) {
                    // Eligible views are only reported when there was a real choice, meaning more
                    // than one.
                    jsonObject.put("eligible_views", eligibleViewResult.getEligibleViewsAsJson());
                    // args is the caller's original, un-denormalized request, so it can be
                    // replayed against a different view.
                    jsonObject.put("original_query", args);
                }

                // Include the criteria JSON object used in the query
                if (queryJson != null && queryJson.has("criteria")) {
                    jsonObject.put("criteria_json", queryJson.getJSONObject("criteria"));
                }

                // Generate custom tool call ID with "fetch" in it
                String customToolCallId = "fetch_" + UUID.randomUUID().toString().substring(0, 8);
                // The ID is "fetch_" plus the first 8 characters of a random UUID, 14 characters
                // in all, for example "fetch_3f2a9c1b".
                jsonObject.put("tool_call_id", customToolCallId);

                return ToolResponse.success("FetchDataTool", jsonObject.toString());
            } else {
                return ToolResponse.failure("FetchDataTool",
                    response.optString("message", "No table data could be generated for your query."));
            }

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error executing FetchDataTool: " + e.getMessage(), e);
            return ToolResponse.failure("FetchDataTool", "Error fetching data: " + e.getMessage());
        }
    }

    @Override
    public boolean validateArgs(JSONObject args) {
        // Only form_link_name is checked here. The fields-or-aggregate rule is enforced in
        // executeCore.
        return args.has("form_link_name") && !args.isNull("form_link_name");
    }

    /**
     * Denormalizes field names in an aggregate expression.
     * Aggregate expressions contain parts like "COUNT(id)", "MAX(normalized_field_name)",
     * optionally followed by "GROUP BY Region" or "GROUP BY InvoiceDate, Region".
     * This method extracts the field name from within parentheses, denormalizes it,
     * and reconstructs the expression. For GROUP BY fields, it denormalizes each comma-separated field.
     *
     * @param expression The aggregate expression (e.g., "COUNT(id), MAX(field_name) GROUP BY Region")
     * @param formLinkName The module/form link name
     * @param fieldNameMapper The field name mapper for denormalization
     * @return The expression with denormalized field names
     */
    private String denormalizeAggregateExpression(String expression, String formLinkName,
                                                   FieldNameMapper fieldNameMapper) {
        // Split "GROUP BY" suffix from aggregate functions if present
        String aggregatePart = expression;
        String groupByPart = null;
        // The keyword is found on an upper-cased copy, so "group by" in any case splits the
        // expression. 8 is the length of "GROUP BY", so the group-by part starts right after it.
        // For example, "COUNT(id), MAX(Amount) group by Region" gives "COUNT(id), MAX(Amount)" and
        // "Region".
        int groupByIndex = expression.toUpperCase().indexOf("GROUP BY");
        if (groupByIndex != -1) {
            aggregatePart = expression.substring(0, groupByIndex).trim();
            groupByPart = expression.substring(groupByIndex + 8).trim();
        }

        // Denormalize aggregate functions (handles comma-separated)
        StringBuilder result = new StringBuilder();
        String[] aggParts = aggregatePart.split(",");
        for (int i = 0; i < aggParts.length; i++) {
            String part = aggParts[i].trim();

            // The first '(' and the last ')' are used, so any parentheses inside the field name
            // are kept. A part without a matching pair is copied through untouched, and
            // convertToLegacyAggregateFormat then rejects it.
            int openParen = part.indexOf('(');
            int closeParen = part.lastIndexOf(')');

            if (openParen != -1 && closeParen != -1 && openParen < closeParen) {
                String op = part.substring(0, openParen).trim();
                String fieldName = part.substring(openParen + 1, closeParen).trim();

                // "id" in any case is not sent to the mapper and passes through unchanged.
                // normalizeIdField later turns it into "ID".
                if (!"id".equalsIgnoreCase(fieldName)) {
                    fieldName = fieldNameMapper.getLinkName(formLinkName, fieldName);
                }

                result.append(op).append("(").append(fieldName).append(")");
            } else {
                result.append(part);
            }

            if (i < aggParts.length - 1) {
                result.append(", ");
            }
        }

        // Denormalize GROUP BY fields if present
        if (groupByPart != null) {
            result.append(" GROUP BY ");
            String[] groupFields = groupByPart.split(",");
            for (int i = 0; i < groupFields.length; i++) {
                String fieldName = groupFields[i].trim();
                if (!"id".equalsIgnoreCase(fieldName)) {
                    fieldName = fieldNameMapper.getLinkName(formLinkName, fieldName);
                }
                result.append(fieldName);
                if (i < groupFields.length - 1) {
                    result.append(", ");
                }
            }
        }

        return result.toString();
    }

    /**
     * Converts new format to legacy format required by QueryProcessor
     */
    private JSONObject convertToLegacyFormat(ZCForm form, JSONArray requestedFields, String criteria) throws Exception {
        String formLinkName = form.getLinkName();

        // Create the legacy query structure
        JSONObject queryJson = new JSONObject();
        queryJson.put("base_module", formLinkName);

        // Convert fields
        JSONArray fieldsArray = new JSONArray();
        for (int i = 0; i < requestedFields.length(); i++) {
            String fieldName = requestedFields.getString(i);

            // Validate no multi-level dot notation (only single level allowed)
            if (fieldName.contains(".")) {
                // One dot is allowed: "Customer.Name" passes, but "Customer.Address.City" has 2
                // levels and is rejected.
                String[] dotParts = fieldName.split("\\.");
                if (dotParts.length > 2) {
                    return AgentUtil.createErrorResponse("invalid_dot_notation",
                        "Multi-level dot notation is not supported. Field '" + fieldName +
                        "' has " + (dotParts.length - 1) + " levels. Only single-level notation is allowed " +
                        "(e.g., 'LookupField.RelatedField').");
                }
            }

            // Check if this is a subform field
            ZCFormField formField;
            // The assignment inside the condition runs only for names without a dot. A subform
            // contributes only its ".ID" column, never a display column.
            if (!fieldName.contains(".") && (formField = form.getFormField(fieldName)) != null && formField.isSubForm()) {
                // For subform fields, add as ".ID" notation only
                JSONObject idFieldObj = createFieldObject(fieldName + ".ID", form);
                idFieldObj.put("required", true);
                fieldsArray.put(idFieldObj);
            } else {
                // Check if this is a lookup field (not subform) and not already expanded
                String expandedFieldName = getExpandedFieldName(fieldName, form);
                JSONObject fieldObj = createFieldObject(expandedFieldName, form);
                fieldObj.put("required", true);
                fieldsArray.put(fieldObj);

                // If expanded to display field (not already dot-notation), also add field.ID for record links
                if (!fieldName.contains(".")) {
                    // A plain lookup yields two columns: the display field and the record ID.
                    // "Customer" becomes "Customer.Name" and "Customer.ID", so results can link
                    // back to the record.
                    ZCFormField lookupField = form.getFormField(fieldName);
                    if (lookupField != null && lookupField.isLookupField() && !lookupField.isSubForm()) {
                        JSONObject idFieldObj = createFieldObject(fieldName + ".ID", form);
                        idFieldObj.put("required", true);
                        fieldsArray.put(idFieldObj);
                    }
                }
            }
        }
        queryJson.put("fields", fieldsArray);

        // Convert criteria if provided
        if (criteria != null && !criteria.trim().isEmpty()) {
            JSONObject criteriaObj = parseCriteria(criteria, form);
            if (criteriaObj == null) {
                return AgentUtil.createErrorResponse("invalid_criteria",
                    "Could not parse criteria: '" + criteria + "'.");
            }
            if (criteriaObj != null) {
                // Check for errors (e.g., invalid operators on multi-select fields)
                if (criteriaObj.has("status") && "error".equals(criteriaObj.optString("status"))) {
                    return criteriaObj;
                }
                queryJson.put("criteria", criteriaObj);
            }
        }

        return queryJson;
    }

    /**
     * Converts aggregate expression to legacy format with "aggregate_fields" array
     * required by QueryProcessor. Each aggregate field contains "name", "field_module",
     * and "aggregate_operation".
     *
     * Input: "COUNT(id), MAX(field_name), MIN(other_field)"
     * Output: {"base_module": "Module", "aggregate_fields": [...], "criteria": {...}}
     */
    private JSONObject convertToLegacyAggregateFormat(ZCForm form, String aggregateExpression, String criteria) throws Exception {
        String formLinkName = form.getLinkName();

        // Create the legacy query structure
        JSONObject queryJson = new JSONObject();
        queryJson.put("base_module", formLinkName);

        // Parse aggregate expression and convert to aggregate_fields array
        JSONArray aggregateFields = new JSONArray();

        // Split "GROUP BY" suffix from aggregate functions if present
        String aggregatePart = aggregateExpression;
        String groupByPart = null;
        int groupByIndex = aggregateExpression.toUpperCase().indexOf("GROUP BY");
        if (groupByIndex != -1) {
            aggregatePart = aggregateExpression.substring(0, groupByIndex).trim();
            groupByPart = aggregateExpression.substring(groupByIndex + 8).trim();
        }

        // Parse aggregate functions (comma-separated)
        String[] aggParts = aggregatePart.split(",");

        for (String part : aggParts) {
            part = part.trim();
            if (part.isEmpty()) {
                continue;
            }

            // Parse pattern: OPERATION(field_name)
            int openParen = part.indexOf('(');
            int closeParen = part.lastIndexOf(')');

            if (openParen == -1 || closeParen == -1 || openParen >= closeParen) {
                return AgentUtil.createErrorResponse("invalid_aggregate",
                    "Invalid aggregate expression: '" + part +
                    "'. Expected format: OPERATION(field_name).");
            }

            // Only the operation is upper-cased, so "count(id)" is accepted while the field name
            // keeps its case.
            String operation = part.substring(0, openParen).trim().toUpperCase();
            String fieldName = part.substring(openParen + 1, closeParen).trim();

            // Validate operation
            if (!VALID_AGGREGATE_OPERATIONS.contains(operation)) {
                return AgentUtil.createErrorResponse("invalid_aggregate_operation",
                    "Invalid aggregate operation: '" + operation +
                    "'. Supported operations: COUNT, SUM, AVG, MIN, MAX, MEDIAN, DISTINCT.");
            }

            // Normalize "id" field name (LLM may use lowercase "id" but system expects "ID")
            fieldName = normalizeIdField(fieldName);

            // Create aggregate field object
            JSONObject fieldObj = createFieldObject(fieldName, form);
            fieldObj.put("aggregate_operation", operation);
            aggregateFields.put(fieldObj);
        }

        // Parse GROUP BY fields and add them to aggregate_fields array
        if (groupByPart != null && !groupByPart.isEmpty()) {
            String[] groupFields = groupByPart.split(",");
            for (String gf : groupFields) {
                gf = gf.trim();
                if (!gf.isEmpty()) {
                    // Normalize "id" field name (LLM may use lowercase "id" but system expects "ID")
                    gf = normalizeIdField(gf);

                    JSONObject fieldObj = createFieldObject(gf, form);
                    // Group-by columns share the aggregate_fields array but carry group_by instead
                    // of aggregate_operation.
                    fieldObj.put("group_by", true);
                    aggregateFields.put(fieldObj);
                }
            }
        }

        // This is reached when the expression is only separators, for example ", ,", with no
        // group-by.
        if (aggregateFields.length() == 0) {
            return AgentUtil.createErrorResponse("invalid_aggregate",
                "No valid aggregate fields found. Expected format: OPERATION(field_name).");
        }

        queryJson.put("aggregate_fields", aggregateFields);

        // Convert criteria if provided
        if (criteria != null && !criteria.trim().isEmpty()) {
            JSONObject criteriaObj = parseCriteria(criteria, form);
            if (criteriaObj == null) {
                return AgentUtil.createErrorResponse("invalid_criteria",
                    "Could not parse criteria: '" + criteria + "'.");
            }
            if (criteriaObj != null) {
                if (criteriaObj.has("status") && "error".equals(criteriaObj.optString("status"))) {
                    return criteriaObj;
                }
                queryJson.put("criteria", criteriaObj);
            }
        }

        return queryJson;
    }

    /**
     * Creates the proper field object structure with related_by for dot notation
     */
    private JSONObject createFieldObject(String fieldName, ZCForm form) throws Exception {
        JSONObject fieldObj = new JSONObject();
        String baseModule = form.getLinkName();

        if (fieldName.contains(".")) {
            // Handle dot notation
            String[] parts = fieldName.split("\\.");

            if (parts.length > 2) {
                throw new IllegalArgumentException(
                    "Multi-level dot notation is not supported. Field '" + fieldName +
                    "' has " + (parts.length - 1) + " levels.");
            }

            String lookupFieldName = parts[0];
            String relatedFieldName = parts[1];

            // Get lookup field to find related form
            ZCFormField formField = form.getFormField(lookupFieldName);

            // If the prefix is not a lookup on this form, an IllegalArgumentException is thrown.
            if (formField != null && formField.isLookupField()) {
                fieldObj.put("name", relatedFieldName);
                // name and field_module refer to the related form, and related_by records the
                // lookup on the base form that joins to it.
                fieldObj.put("field_module", formField.getRefForm().getLinkName());

                JSONObject relatedBy = new JSONObject();
                relatedBy.put("name", lookupFieldName);
                relatedBy.put("field_module", baseModule);
                fieldObj.put("related_by", relatedBy);
            } else {
                throw new IllegalArgumentException(
                    "Field '" + lookupFieldName + "' is not a lookup field, so '" + fieldName +
                    "' cannot use dot notation.");
            }
        } else {
            fieldObj.put("name", fieldName);
            fieldObj.put("field_module", baseModule);
        }

        return fieldObj;
    }

    /**
     * Parses criteria string and converts to legacy nested format
     */
    private JSONObject parseCriteria(String criteria, ZCForm form) {
        try {
            // Normalize logical operators (AND/OR to &&/||)
            criteria = normalizeLogicalOperators(criteria);

            // Check for logical OR
            if (criteria.contains("||")) {
                // OR is tested before AND, so a mixed string is split on || first. Each piece then
                // goes back through this method, so && inside a piece becomes a nested AND group.
                return parseLogicalCriteria(criteria, "\\|\\|", "OR", form);
            }

            // Check for logical AND
            if (criteria.contains("&&")) {
                return parseLogicalCriteria(criteria, "&&", "AND", form);
            }

            // Single condition
            return parseSingleCriteria(criteria.trim(), form);

        } catch (Exception e) {
            // Any parsing exception turns into null, which both converters report as invalid
            // criteria.
            return null;
        }
    }

    /**
     * Normalizes logical operators by converting AND/OR (case insensitive) to && and ||
     * This allows LLM to use either format while internally processing uses && and ||
     */
    private String normalizeLogicalOperators(String criteria) {
        if (criteria == null || criteria.isEmpty()) {
            return criteria;
        }

        // Replace AND (case insensitive, surrounded by whitespace) with &&
        criteria = replaceOutsideQuotes(criteria, "(?i)\\s+AND\\s+", " && ");

        // Replace OR (case insensitive, surrounded by whitespace) with ||
        criteria = replaceOutsideQuotes(criteria, "(?i)\\s+OR\\s+", " || ");

        // Only AND/OR with whitespace on both sides are rewritten, so names such as BRAND or
        // ORDER_DATE are left alone.
        return criteria;
    }

    /**
     * Applies a regex replacement only to the parts of the text outside quoted values.
     */
    private String replaceOutsideQuotes(String text, String regex, String replacement) {
        Matcher quoted = Pattern.compile("\"[^\"]*\"|'[^']*'").matcher(text);
        StringBuilder result = new StringBuilder();
        int last = 0;
        while (quoted.find()) {
            result.append(text.substring(last, quoted.start()).replaceAll(regex, replacement));
            result.append(quoted.group());
            last = quoted.end();
        }
        result.append(text.substring(last).replaceAll(regex, replacement));
        return result.toString();
    }

    /**
     * Parses criteria with logical operators
     */
    private JSONObject parseLogicalCriteria(String criteria, String delimiter, String operator, ZCForm form) {
        // The delimiter is a regex, which is why the OR form arrives escaped as "\\|\\|". split
        // drops trailing empty strings, so "A == 1 ||" yields a single piece.
        String[] conditions = criteria.split(delimiter);

        // With fewer than two pieces there is nothing to combine, so the whole string is parsed as
        // one condition.
        if (conditions.length < 2) {
            return parseSingleCriteria(criteria, form);
        }

        JSONObject logicalCriteria = new JSONObject();
        logicalCriteria.put("logical_operator", operator);

        JSONArray criteriaArray = new JSONArray();
        for (String condition : conditions) {
            JSONObject singleCriteria = parseCriteria(condition.trim(), form);
            if (singleCriteria == null) {
                return null;
            }
            if (singleCriteria != null) {
                // Check for errors
                if (singleCriteria.has("status") && "error".equals(singleCriteria.optString("status"))) {
                    return singleCriteria;
                }
                criteriaArray.put(singleCriteria);
            }
        }

        // A condition that parses to null makes the whole result null, which the converters
        // report as invalid criteria.
        if (criteriaArray.length() > 0) {
            logicalCriteria.put("conditions", criteriaArray);
            return logicalCriteria;
        }

        return null;
    }

    /**
     * Parses a single criteria condition to legacy format.
     *
     * CURRENT USER SUPPORT:
     * A value containing "{current-user-email}" is only accepted on users or email type fields
     * (checked by validateCurrentUserPlaceholder) and is passed through unchanged.
     */
    private JSONObject parseSingleCriteria(String condition, ZCForm form) {
        // Supported operators with whitespace variants
        String[] operators = {" not_between ", " between ", " not_in ", " in ", " is_not_empty", " is_empty", " not_contains ", " contains ", " not_like ", " like ", " starts_with ", " ends_with ", " not_has ", " has ", ">=", "<=", "<>", "!=", "==", ">", "<"};
        // operators and operatorMappings are parallel arrays: entry i of one maps to entry i of
        // the other, so they must be edited together. The operator found earliest in the
        // condition wins, and on a tie the one listed first, so longer forms come before the
        // forms they start with: ">=" before ">", and "<>" before "<". Word operators need
        // whitespace around them, so "Status in [...]" matches but "Status in[...]" does not. "
        // is_empty" has no trailing space because nothing follows it.
        String[] operatorMappings = {"NOT_BETWEEN", "BETWEEN", "NOT_IN", "IN", "IS_NOT_EMPTY", "IS_EMPTY", "NOT_CONTAINS", "CONTAINS", "NOT_LIKE", "LIKE", "STARTS_WITH", "ENDS_WITH", "NOT_HAS", "HAS", "GREATER_EQUAL", "LESS_EQUAL", "NOT_EQUAL", "NOT_EQUAL", "EQUAL", "GREATER_THAN", "LESS_THAN"};

        // Operators that accept arrays
        java.util.Set<String> arrayOperators = new java.util.HashSet<>(java.util.Arrays.asList(
            " not_between ", " between ", " not_in ", " in "
        ));

        // Operators that don't need values
        java.util.Set<String> noValueOperators = new java.util.HashSet<>(java.util.Arrays.asList(
            " is_not_empty", " is_empty"
        ));

        int firstOperator = findFirstOperator(condition, operators);
        for (int i = 0; i < operators.length; i++) {
            String operator = operators[i];
            if (i == firstOperator) {
                // The limit of 2 splits only at the first occurrence, so a value that repeats the
                // operator text stays whole. split takes a regex, but none of these operators
                // contain regex metacharacters, so each matches literally. For example, "Status
                // not_in ['A','B']" gives field "Status" and value "['A','B']".
                String[] parts = condition.split(operator, 2);
                if (parts.length >= 1) {
                    String fieldName = parts[0].trim();
                    String value = parts.length > 1 ? parts[1].trim() : null;

                    // Normalize "id" to "ID" for the system field
                    fieldName = normalizeIdField(fieldName);

                    // Validate no multi-level dot notation in criteria (only single level allowed)
                    if (fieldName.contains(".")) {
                        String[] dotParts = fieldName.split("\\.");
                        if (dotParts.length > 2) {
                            return AgentUtil.createErrorResponse("invalid_dot_notation",
                                "Multi-level dot notation is not supported in criteria.");
                        }
                    }

                    // Validate {current-user-email} placeholder usage against the field type
                    if (value != null && value.contains("{current-user-email}")) {
                        JSONObject placeholderValidation = validateCurrentUserPlaceholder(fieldName, form);
                        if (placeholderValidation != null) {
                            return placeholderValidation;
                        }
                    }

                    // Check if this is a lookup field without dot notation and needs expansion
                    if (value != null && !value.isEmpty()) {
                        // Expansion depends on the value, so it runs only when a value exists.
                        // With is_empty and is_not_empty the value is empty, and the lookup field
                        // is left as it is.
                        fieldName = expandLookupFieldIfNeeded(fieldName, value, form);
                    }

                    JSONObject criteriaObj = new JSONObject();

                    // Create field object - try to find the field in the form
                    JSONObject fieldObj = new JSONObject();
                    // If the field object cannot be built from form metadata, the criterion still
                    // goes out against the base module under the name as given.
                    try {
                        fieldObj = createFieldObject(fieldName, form);
                        fieldObj.remove("required"); // Remove any "required" field that might have been added
                        criteriaObj.put("field", fieldObj);
                    } catch (Exception e) {
                        // If field creation fails, create basic field object manually
                        fieldObj.put("name", fieldName);
                        fieldObj.put("field_module", form.getLinkName());
                        criteriaObj.put("field", fieldObj);
                    }

                    // Handle value based on operator
                    if (noValueOperators.contains(operator)) {
                        criteriaObj.put("value", JSONObject.NULL);
                    } else if (arrayOperators.contains(operator)) {
                        // Handle array values
                        JSONArray arrayValue = parseInValues(value);
                        criteriaObj.put("value", arrayValue);
                    } else {
                        // Handle single value - remove quotes
                        String stringValue = removeQuotes(value);
                        criteriaObj.put("value", stringValue);
                    }

                    String mappedOperator = operatorMappings[i];

                    // Get the base field name for multi-select check (handle lookup dot notation)
                    String baseFieldName = fieldName.contains(".") ? fieldName.split("\\.")[0] : fieldName;

                    // CRITICAL: Validate operator for multi-select fields (display_type=2)
                    // Multi-select fields can ONLY use: has, not_has, is_empty, is_not_empty
                    if (isMultiSelectField(baseFieldName, form)) {
                        // The check uses the part before the dot. A condition on "Tags.Name",
                        // where Tags is a multi-select lookup, is held to the same four operators
                        // as the field itself.
                        if (!VALID_MULTISELECT_OPERATORS.contains(mappedOperator)) {
                            return AgentUtil.createErrorResponse("invalid_multiselect_operator",
                                "Invalid operator '" + mappedOperator + "' used on multi-select field '" + fieldName +
                                "'. Multi-select fields can ONLY use: has, not_has, is_empty, is_not_empty.");
                        }
                    }

                    criteriaObj.put("condition_operator", mappedOperator);
                    return criteriaObj;
                }
            }
        }

        return null;
    }

    /**
     * Returns the index of the operator found earliest in the condition, or -1 if none.
     */
    private int findFirstOperator(String condition, String[] operators) {
        int best = -1;
        int bestPosition = Integer.MAX_VALUE;
        for (int i = 0; i < operators.length; i++) {
            int position = condition.indexOf(operators[i]);
            if (position != -1 && position < bestPosition) {
                best = i;
                bestPosition = position;
            }
        }
        return best;
    }

    /**
     * Validates that the {current-user-email} placeholder is used with a valid field type.
     * Valid types are: users (system lookup) or email type fields.
     *
     * @param fieldName The field name from criteria (e.g., "Owner" or "Assigned_To.Email")
     * @param form The form containing the field
     * @return null if valid, error response JSON if invalid
     */
    private JSONObject validateCurrentUserPlaceholder(String fieldName, ZCForm form) {
        try {
            // Check if field uses dot notation (e.g., "LookupField.EmailField")
            if (fieldName.contains(".")) {
                // The limit of 2 keeps everything after the first dot as the related field name.
                String[] parts = fieldName.split("\\.", 2);
                String lookupFieldName = parts[0];
                String relatedFieldName = parts[1];

                // Get the lookup field
                ZCFormField lookupField = form.getFormField(lookupFieldName);
                if (lookupField == null) {
                    return AgentUtil.createErrorResponse("invalid_field",
                        "Field '" + lookupFieldName + "' not found in form '" + form.getLinkName() + "'.");
                }

                if (!lookupField.isLookupField()) {
                    return AgentUtil.createErrorResponse("invalid_placeholder_usage",
                        "Field '" + lookupFieldName + "' is not a lookup field.");
                }

                // Get the related field and check its type
                ZCForm relatedForm = lookupField.getRefForm();
                // When the related form or field cannot be resolved, the placeholder is accepted.
                if (relatedForm != null) {
                    ZCFormField relatedField = relatedForm.getFormField(relatedFieldName);
                    if (relatedField != null) {
                        ZCDBFormField.ComponentType relatedComponentType = relatedField.getComponentType();

                        // Valid only for users field (SYSTEM_LOOKUP) or email field (EMAIL_ADDRESS)
                        if (relatedComponentType != ZCDBFormField.ComponentType.SYSTEM_LOOKUP &&
                            relatedComponentType != ZCDBFormField.ComponentType.EMAIL_ADDRESS) {
                            return AgentUtil.createErrorResponse("invalid_placeholder_usage",
                                "The {current-user-email} placeholder can only be used with users or email type fields.");
                        }
                        return null; // Valid - related field is users or email type
                    }
                }

                // If we can't determine the related field type, allow it
                return null;
            }

            // No dot notation - check field type directly
            ZCFormField formField = form.getFormField(fieldName);
            if (formField == null) {
                return AgentUtil.createErrorResponse("invalid_field",
                    "Field '" + fieldName + "' not found in form '" + form.getLinkName() + "'.");
            }

            // A users field is checked first, so the lookup rejection below never applies to it.
            ZCDBFormField.ComponentType componentType = formField.getComponentType();

            // Valid for users field
            if (componentType == ZCDBFormField.ComponentType.SYSTEM_LOOKUP) {
                return null; // Valid - field is a users field
            }

            // Not valid for lookup fields without dot notation
            if (formField.isLookupField()) {
                return AgentUtil.createErrorResponse("invalid_placeholder_usage",
                    "The {current-user-email} placeholder cannot be used directly on lookup field '" + fieldName + "'. " +
                    "Use dot notation: " + fieldName + ".<users_or_email_field> == \"{current-user-email}\"");
            }

            // Valid for email field
            if (componentType == ZCDBFormField.ComponentType.EMAIL_ADDRESS) {
                return null; // Valid - field is an email type field
            }

            // Not valid for other field types
            return AgentUtil.createErrorResponse("invalid_placeholder_usage",
                "The {current-user-email} placeholder can only be used with users or email type fields.");

        } catch (Exception e) {
            // A validation error lets the criterion through instead of rejecting it.
            LOGGER.log(Level.WARNING, "Error validating current-user placeholder for field: " + fieldName, e);
            // Don't fail the criteria parsing if validation has an error
            return null;
        }
    }

    /**
     * Parses values for IN/BETWEEN operators
     */
    private JSONArray parseInValues(String value) {
        value = value.trim();
        JSONArray result = new JSONArray();

        if (value.startsWith("[") && value.endsWith("]")) {
            value = value.substring(1, value.length() - 1);
            // A bracketed list is split on commas, and each element has one pair of surrounding
            // quotes removed. "['A', 'B']" gives ["A","B"], and "[10, 20]" for BETWEEN gives
            // ["10","20"]. A value without brackets becomes a one-element array.
            String[] values = value.split(",");
            for (String val : values) {
                String cleanValue = val.trim();
                // Remove quotes from each value in the array
                cleanValue = removeQuotes(cleanValue);
                result.put(cleanValue);
            }
            return result;
        }

        // For single value, remove quotes
        result.put(removeQuotes(value));
        return result;
    }

    /**
     * Removes surrounding quotes from a string value
     */
    private String removeQuotes(String value) {
        if (value == null) {
            return null;
        }
        // Remove surrounding double or single quotes
        if ((value.startsWith("\"") && value.endsWith("\"")) ||
            (value.startsWith("'") && value.endsWith("'"))) {
            // One pair is stripped only when the same quote character opens and closes the value,
            // so "'abc\"" is kept as is.
            return value.substring(1, value.length() - 1);
        }
        return value;
    }

    /**
     * Checks if a field is a multi-select field (display_type=2).
     * Multi-select fields can only use specific operators: has, not_has, is_empty, is_not_empty.
     * 
     * NOTE: A field is considered multi-select if:
     * 1. Its component type is MULTI_SELECT, OR
     * 2. It's a lookup/system_lookup field with display_type=2 (multi-select display)
     */
    private boolean isMultiSelectField(String fieldName, ZCForm form) {
        try {
            ZCFormField formField = form.getFormField(fieldName);
            if (formField == null) {
                return false;
            }

            ZCDBFormField.ComponentType componentType = formField.getComponentType();
            
            // Direct multi-select type
            if (componentType == ZCDBFormField.ComponentType.MULTI_SELECT) {
                return true;
            }

            // Check for lookup/system_lookup fields with display_type=2 (multi-select display)
            if (componentType == ZCDBFormField.ComponentType.SYSTEM_LOOKUP ||
                componentType == ZCDBFormField.ComponentType.LOOKUP) {
                // Subforms are never treated as multi-select
                if (formField.isSubForm()) {
                    // A subform returns false before display type is consulted, so the
                    // multi-select operator rule never applies to subforms.
                    return false;
                }
                
                try {
                    // Check if this is a lookup field with multi-select display type (display_type=2)
                    if (formField.getFormMultiSelectEntity() != null) {
                        int displayType = formField.getFormMultiSelectEntity().getDisplayType();
                        // Display type 2 marks a lookup or users field shown as multi-select. Any
                        // other display type, or a missing multi-select entity, counts as
                        // single-select.
                        return displayType == 2;
                    }
                } catch (Exception e) {
                    LOGGER.log(Level.FINE, "Could not check multi-select display type for field: " + fieldName, e);
                }
            }

            return false;
        } catch (Exception e) {
            LOGGER.log(Level.FINE, "Error checking if field is multi-select: " + fieldName, e);
            return false;
        }
    }

    /**
     * Normalizes column headers in the table object from denormalized (linkname) to normalized (display name).
     * Uses the FieldNameMapper to map column names (e.g., "Form.Field", "Form.ID") to normalized names
     * (e.g., the field's normalized name, "id").
     *
     * @param table The table JSON object containing meta.column_order and meta.displayname
     * @param formLinkName The form link name for looking up field names
     * @param fieldNameMapper The mapper for denormalized → normalized field names
     */
    private void normalizeColumnHeaders(JSONObject table, String formLinkName, FieldNameMapper fieldNameMapper) {
        try {
            JSONObject meta = table.getJSONObject("meta");
            // getJSONObject throws when displayname is missing. The catch then leaves the table
            // untouched.
            JSONArray columnOrder = meta.getJSONArray("column_order");
            // Requires an existing displayname object
            meta.getJSONObject("displayname");

            // Create a new displayname object with normalized keys
            JSONObject normalizedDisplayNames = new JSONObject();

            // Every column in column_order gets an entry, so displayname is rebuilt in full and no
            // old entries remain.
            for (int i = 0; i < columnOrder.length(); i++) {
                String columnName = columnOrder.getString(i);

                // Try to normalize the column header
                String normalizedDisplayName = normalizeColumnName(columnName, formLinkName, fieldNameMapper);

                // Add normalized display name to displayname object with same key
                normalizedDisplayNames.put(columnName, normalizedDisplayName);
            }

            // Replace displayname with normalized version
            meta.put("displayname", normalizedDisplayNames);

        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Error normalizing column headers: " + e.getMessage(), e);
        }
    }

    /**
     * Normalizes a column name using the field name mapper.
     * Handles simple columns and dot notation ("Form.Field", "Form.Lookup.Related").
     *
     * @param columnName The denormalized column name (link name from query result)
     * @param formLinkName The form link name
     * @param fieldNameMapper The mapper from link names to normalized names
     * @return The normalized column name (display name), or the original column name if mapping not found
     */
    private String normalizeColumnName(String columnName, String formLinkName, FieldNameMapper fieldNameMapper) {
        try {
            // Check if column uses dot notation (e.g., "Form.ID")
            String[] parts = columnName.split("\\.");

            // The first segment is the form name and is dropped. "Orders.Customer" maps to the
            // normalized name of Customer, and a name with no dot is returned unchanged.
            if (parts.length < 2) {
                // Simple column without dot notation - return as-is
                return columnName;
            }

            if (parts.length == 2) {
                // Two parts: the second part is the field link name
                String fieldLinkName = parts[1];

                // Special case: ID columns map to "id"
                if (fieldLinkName.equals("ID")) {
                    // Mapping "ID" to "id" mirrors normalizeIdField, which accepts lowercase "id"
                    // on input.
                    return "id";
                }

                // Normalize the field part
                String normalizedName = fieldNameMapper.getNormalizedName(fieldLinkName);

                // Use normalized name if found, otherwise use original
                return normalizedName != null ? normalizedName : fieldLinkName;
            }

            // More than three parts is not supported, return as-is
            if (parts.length != 3) {
                return columnName;
            }

            // For "Orders.Customer.Name", the result is the normalized lookup and related names
            // joined by a dot. Any part without a mapping keeps its link name.
            String lookupFieldLinkName = parts[1];
            String relatedFieldLinkName = parts[2];

            // Normalize each part
            String lookupNormalizedName = fieldNameMapper.getNormalizedName(lookupFieldLinkName);

            String relatedNormalizedName = fieldNameMapper.getNormalizedName(relatedFieldLinkName);

            // Special case: ID related fields map to "id"
            if (relatedFieldLinkName.equals("ID")) {
                relatedNormalizedName = "id";
            }

            // Use normalized names if found, otherwise use originals
            String lookupName = lookupNormalizedName != null ? lookupNormalizedName : lookupFieldLinkName;
            String relatedName = relatedNormalizedName != null ? relatedNormalizedName : relatedFieldLinkName;

            return lookupName + "." + relatedName;

        } catch (Exception e) {
            // If normalization fails, return original column name
            LOGGER.log(Level.FINE, "Could not normalize column: " + columnName + ", using original name", e);
            return columnName;
        }
    }

    /**
     * Gets the expanded field name for a lookup field without dot notation.
     * Auto-expands to include the display field from the related module.
     * Dot notation (LookupField.DisplayField) is passed through unchanged.
     * 
     * Examples:
     * - "DEPARTMENT" (lookup) → "DEPARTMENT.Department_Name"
     * - "DEPARTMENT.Department_Name" → no change (dot notation passes through)
     * 
     * @param fieldName Field name from LLM
     * @param form The ZCForm object
     * @return Field name with display field expansion for lookups, or original if not a lookup
     */
    private String getExpandedFieldName(String fieldName, ZCForm form) throws Exception {
        // Skip fields already having dot notation
        if (fieldName.contains(".")) {
            return fieldName;
        }

        try {
            ZCFormField formField = form.getFormField(fieldName);
            if (formField == null || !formField.isLookupField() || formField.isSubForm()) {
                return fieldName;
            }

            // Expand to the first display field of the lookup
            ZCFormField relatedField = (ZCFormField) formField.getCombinedLookupFormFields().next();
            // A lookup without dot notation expands to the first field returned by
            // getCombinedLookupFormFields. For example, "DEPARTMENT" becomes
            // "DEPARTMENT.Department_Name". If the iterator is empty, next() throws and the catch
            // returns the name unexpanded.
            String relatedFieldName = relatedField.getLabelName();
            // For this sequence number, use the parent group field's label instead
            if (relatedField.getSequenceNumber() == -2104) {
                // expandLookupFieldIfNeeded applies the same sequence-number rule. Both must stay
                // aligned so that criteria and selected columns expand a lookup to the same
                // related field.
                relatedFieldName = relatedField.getParentGroupField().getLabelName();
            }
            return fieldName + "." + relatedFieldName;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception occurred", e);
            return fieldName;
        }
    }

    /**
     * Expands a lookup field without dot notation used in criteria.
     * Numeric ID values expand to "Field.ID", other values to the lookup's display field.
     *
     * @param fieldName Field name from criteria
     * @param value The criteria value
     * @param form The ZCForm object
     * @return The expanded field name, or the original if no expansion applies
     */
    private String expandLookupFieldIfNeeded(String fieldName, String value, ZCForm form) {
        // Skip fields already having dot notation - they are handled directly
        // This includes LookupField.DisplayField and LookupField.ID patterns
        if (fieldName.contains(".")) {
            return fieldName;
        }

        try {
            ZCFormField formField = form.getFormField(fieldName);

            if (formField != null && formField.isLookupField() && !formField.isSubForm()) {
                // Check if value looks like an ID (not a text search term)
                String cleanValue = removeQuotes(value);
                // Only values of at least 10 digits that parse as a long are matched against the
                // record ID. Anything else is compared with the lookup's display field. For
                // example, "4000000012345678" becomes "Customer.ID", while "123" or "Acme" expands
                // to the display field.
                if (isNumericId(cleanValue)) {
                    // Use .ID for exact ID matching instead of expanding to display field
                    LOGGER.log(Level.INFO, "Auto-expanded lookup criteria with ID: {0} -> {0}.ID", fieldName);
                    return fieldName + ".ID";
                }

                // Not an ID - expand to include the display field
                ZCFormField relatedField = (ZCFormField) formField.getCombinedLookupFormFields().next();
                String relatedFieldName = relatedField.getLabelName();
                if (relatedField.getSequenceNumber() == -2104) {
                    relatedFieldName = relatedField.getParentGroupField().getLabelName();
                }
                LOGGER.log(Level.INFO, "Auto-expanded lookup criteria with display field: {0} -> {0}.{1}", new Object[]{fieldName, relatedFieldName});
                return fieldName + "." + relatedFieldName;
            }

            return fieldName;
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Error expanding lookup field: " + fieldName, e);
            return fieldName;
        }
    }

    /**
     * Checks if a value looks like a record ID: a numeric string of at least 10 digits
     * that parses as a long.
     *
     * @param value The value to check
     * @return true if the value looks like a record ID
     */
    private boolean isNumericId(String value) {
        if (value == null || value.trim().isEmpty()) {
            return false;
        }
        String trimmedValue = value.trim();

        // Short numeric values like "123" are not treated as IDs
        if (trimmedValue.length() < 10) {
            // A length under 10 rejects short numbers like "123". Values too long for a long fail
            // parseLong and also return false.
            return false;
        }

        try {
            Long.parseLong(trimmedValue);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Normalizes "id" field names to "ID" for system fields.
     * The LLM may use lowercase "id" but the system expects "ID".
     * Also handles dot notation like "DoctorName.id" -> "DoctorName.ID".
     *
     * @param fieldName The field name to normalize
     * @return Normalized field name with "ID" instead of "id"
     */
    private String normalizeIdField(String fieldName) {
        if (fieldName == null) {
            return fieldName;
        }

        // Handle simple "id" field
        if ("id".equalsIgnoreCase(fieldName)) {
            // "id", "Id" and "ID" all become "ID". For dot notation, "DoctorName.id" becomes
            // "DoctorName.ID".
            return "ID";
        }

        // Handle dot notation like "Module.id" or "Module.ID"
        if (fieldName.contains(".")) {
            // With the limit of 2, "A.b.id" has "b.id" as its second part and is left unchanged.
            String[] parts = fieldName.split("\\.", 2);
            if ("id".equalsIgnoreCase(parts[1])) {
                return parts[0] + ".ID";
            }
        }

        return fieldName;
    }

    /**
     * Selects the view to query when several complete views exist: a single view, an unrestricted view,
     * a user-preferred view, or else the one the LLM picks.
     *
     * @param queryProcessor The QueryProcessor instance
     * @param queryJson The query JSON (in QueryProcessor format)
     * @param form The ZCForm object
     * @param formLinkName The module/form link name
     * @param args Original args containing criteria info
     * @param fieldNameMapper The field name mapper for normalization
     * @param preferredViews User-preferred views per form, or null
     * @return ViewSelectionResult with the selected view, or null if no view was selected
     */
    private ViewSelectionResult performLLMViewSelection(QueryProcessor queryProcessor, JSONObject queryJson,
            ZCForm form, String formLinkName, JSONObject args, FieldNameMapper fieldNameMapper, JSONObject preferredViews) {
        try {
            // Get fields array from queryJson
            JSONArray fieldArray = queryJson.optJSONArray("fields");
            // Aggregate queries carry their columns in aggregate_fields instead of fields.
            if (fieldArray == null) {
                // Try aggregate_fields for aggregate queries
                fieldArray = queryJson.optJSONArray("aggregate_fields");
            }

            if (fieldArray == null || fieldArray.length() == 0) {
                return null;
            }

            // Get view criteria to determine if LLM selection is needed
            CriteriaValidationResult validationResult = queryProcessor.getViewCriteria(
                    formLinkName, fieldArray, queryProcessor.getZcApplication(),
                    true, null, true);

            // Order of precedence: a single complete view, then the first unrestricted complete
            // view, then a user-preferred view, and only then an LLM call.
            if (!validationResult.hasCompleteViews()) {
                return null;
            }

            List<CriteriaValidationResult.ViewMetadata> completeViews =
                    validationResult.getCompleteViewMetadataList();

            // If no multiple candidates, no LLM needed
            if (completeViews.size() <= 1) {
                if (completeViews.size() == 1) {
                    CriteriaValidationResult.ViewMetadata view = completeViews.get(0);
                    return ViewSelectionResult.viewSelected(view.getViewId(), view.getLinkName(), formLinkName);
                }
                return null;
            }

            // Check for unrestricted complete views (preferred, no LLM call needed)
            if (validationResult.hasUnrestrictedCompleteView()) {
                Long unrestrictedViewId = validationResult.getFirstUnrestrictedCompleteViewId();
                CriteriaValidationResult.ViewMetadata unrestricted =
                        validationResult.getViewMetadata(unrestrictedViewId);
                return ViewSelectionResult.viewSelected(unrestrictedViewId, unrestricted.getLinkName(), formLinkName);
            }

            // Check if user has a preferred view (selected 2+ times for this form)
            if (preferredViews != null) {
                JSONObject formViews = preferredViews.optJSONObject(formLinkName);
                if (formViews != null && formViews.length() > 0) {
                    String bestPreferredView = null;
                    int bestCount = 0;
                    Iterator<String> viewKeys = formViews.keys();
                    while (viewKeys.hasNext()) {
                        String viewName = viewKeys.next();
                        JSONObject viewData = formViews.optJSONObject(viewName);
                        if (viewData != null) {
                            int count = viewData.optInt("count", 0);
                            // The comparison is strict, so on a tie the view met first in key
                            // order is kept.
                            if (count > bestCount) {
                                bestCount = count;
                                bestPreferredView = viewName;
                            }
                        }
                    }

                    // A preference counts only after two or more picks, and only while that view
                    // is still among the complete views. A view that is no longer eligible falls
                    // through to the LLM.
                    if (bestPreferredView != null && bestCount >= 2) {
                        // Verify this preferred view is still among eligible complete views
                        for (CriteriaValidationResult.ViewMetadata view : completeViews) {
                            if (bestPreferredView.equals(view.getLinkName())) {
                                LOGGER.log(Level.INFO, "Using user-preferred view ''{0}'' (selected {1} times) for form {2}, skipping LLM call",
                                        new Object[]{bestPreferredView, bestCount, formLinkName});
                                return ViewSelectionResult.viewSelected(view.getViewId(), view.getLinkName(), formLinkName);
                            }
                        }
                    }
                }
            }

            // Call LLM to select the best report
            StringBuilder viewsDescription = new StringBuilder();
            // LinkedHashMap keeps the listing order, so the valid link names in the prompt match
            // the order of the descriptions. A repeated link name keeps only the last view.
            Map<String, CriteriaValidationResult.ViewMetadata> viewsByLinkName = new LinkedHashMap<>();
            Map<Long, Criteria> criteriaMap = validationResult.getCompleteViewCriteriaMap();

            for (CriteriaValidationResult.ViewMetadata view : completeViews) {
                viewsByLinkName.put(view.getLinkName(), view);
                viewsDescription.append("- Report: ").append(view.getDisplayName())
                        .append(" (link_name: ").append(view.getLinkName()).append(")");

                if (view.hasCriteria()) {
                    Criteria viewCriteria = criteriaMap.get(view.getViewId());
                    if (viewCriteria != null) {
                        viewsDescription.append(" [criteria: ").append(viewCriteria.toString()).append("]");
                    } else {
                        viewsDescription.append(" [has filter criteria]");
                    }
                } else {
                    viewsDescription.append(" [no filter - contains all data]");
                }
                viewsDescription.append("\n");
            }

            // Build query context
            String queryContext = "";
            // The prompt uses the criteria and fields as the caller sent them, before
            // denormalization, because args is never modified.
            if (args.has("criteria") && !args.isNull("criteria")) {
                queryContext = "User filter criteria: " + args.getString("criteria") + "\n";
            }
            JSONArray requestedFields = args.optJSONArray("fields");
            if (requestedFields != null) {
                queryContext += "Requested fields: " + requestedFields.toString() + "\n";
            }

            // Build list of valid link names for validation
            String validLinkNames = String.join(", ", viewsByLinkName.keySet());

            String systemPrompt = "You are a report selector. Given a list of available reports for a form "
                    + "and the user's data query, select the single best report that is most likely to contain "
                    + "the data the user needs.\n\n"
                    + "RULES:\n"
                    + "1. Prefer reports WITHOUT filter criteria (they contain all data).\n"
                    + "2. If all reports have criteria, analyze the criteria expressions and pick the one that best matches the user's query.\n"
                    + "3. Respond with ONLY the link_name of the selected report. No explanation.\n"
                    + "4. You MUST pick from the valid link_names provided. Any other value is invalid.\n";

            String userPrompt = "Form: " + formLinkName + "\n\n"
                    + "Available reports:\n" + viewsDescription.toString() + "\n"
                    + queryContext + "\n"
                    + "Valid link_names: " + validLinkNames + "\n\n"
                    + "Select the best report link_name:";

            // Create LLM request with conversation history support
            JSONObject aiServiceConfig = AIConnectionUtil.getActiveAIConfigurations();
            AIService activeAIService = AIService.getInstance(aiServiceConfig.optInt("activeAIService"));
            LLMRequest llmRequest = LLMQueryService.getInstance(AgentUtil.getModel(activeAIService));

            // Build chat with conversation history - this allows us to retry with feedback
            Chat chat = Chat.getInstance(llmRequest);
            chat.addMessage(Chat.ROLE.SYSTEM, systemPrompt);
            chat.addMessage(Chat.ROLE.USER, userPrompt);
            chat.setQueryMode(QueryMode.CHAT);

            // Retry loop - ask LLM to pick again with feedback if response is invalid
            for (int attempt = 1; attempt <= MAX_LLM_VIEW_SELECTION_RETRIES; attempt++) {
                // MAX_LLM_VIEW_SELECTION_RETRIES counts total calls, not retries after the first,
                // so there are at most 3 LLM requests.
                LLMResponse llmResponse = llmRequest.send(chat);
                String selectedLinkName = llmResponse.getContent();

                if (selectedLinkName != null) {
                    // Clean up the LLM response - remove backticks, quotes, trim whitespace
                    selectedLinkName = selectedLinkName.trim();
                    // Backticks and quotes are stripped, but matching stays exact and
                    // case-sensitive. "`sales_report`" matches sales_report, while "Sales_Report"
                    // does not.
                    selectedLinkName = selectedLinkName.replaceAll("[`\"']", "").trim();
                }

                // Exact match
                if (selectedLinkName != null && viewsByLinkName.containsKey(selectedLinkName)) {
                    CriteriaValidationResult.ViewMetadata selectedView = viewsByLinkName.get(selectedLinkName);
                    LOGGER.log(Level.INFO, "LLM view selection: LLM picked report {0} ({1}) for form {2} on attempt {3}",
                            new Object[]{selectedLinkName, selectedView.getDisplayName(), formLinkName, attempt});

                    return ViewSelectionResult.llmSelected(
                            selectedView.getViewId(), selectedView.getLinkName(), completeViews, formLinkName);
                }

                // Invalid - add both the invalid response and error feedback to the conversation
                // so the LLM sees what was wrong and can correct itself
                String errorFeedback = "Invalid selection: '" + selectedLinkName + "' is not a valid report link_name. "
                        + "You must pick exactly one of: " + validLinkNames + ". "
                        + "Respond with ONLY a valid link_name. Attempt " + attempt + " of " + MAX_LLM_VIEW_SELECTION_RETRIES + ".";

                // The bad answer is added to the chat as an assistant turn (blank when null),
                // followed by the feedback as a user turn, so the next call sees its own mistake.
                LOGGER.log(Level.WARNING, "LLM view selection: Invalid view ''{0}'' on attempt {1}/{2} for form {3}",
                        new Object[]{selectedLinkName, attempt, MAX_LLM_VIEW_SELECTION_RETRIES, formLinkName});

                // Add assistant's bad response and user's error feedback to conversation history
                chat.addMessage(Chat.ROLE.ASSISTANT, selectedLinkName != null ? selectedLinkName : "");
                chat.addMessage(Chat.ROLE.USER, errorFeedback);
            }

            // All retries exhausted - no view selected
            LOGGER.log(Level.WARNING, "LLM view selection: All {0} retries exhausted for form {1}. Returning null.",
                    new Object[]{MAX_LLM_VIEW_SELECTION_RETRIES, formLinkName});
            // Returning null is not an error. executeCore then runs the query without a chosen
            // view.
            return null;

        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "LLM view selection failed: " + e.getMessage(), e);
            // Any failure, including the AI configuration lookup, is logged and treated as no
            // selection, so the data fetch still goes ahead.
            return null;
        }
    }

    /**
     * Builds a feedback message for the LLM based on the query execution result.
     */
    private String buildLLMFeedback(JSONObject result) {
        if (!result.optBoolean("success", false)) {
            return "Error: " + result.optString("error", "Unknown error");
        }

        JSONArray table = result.optJSONArray("table");
        // no_data takes precedence over the row count, so an empty result that still has a header
        // row reports no records.
        if (table == null || table.length() == 0 || result.optBoolean("no_data", false)) {
            return "No records found matching the criteria.";
        }

        // Table has header row + data rows
        int recordCount = table.length() - 1;
        // The first row of the table is the header, so recordCount is length minus one. A table of
        // 4 rows reports 3 records.
        return "Found " + recordCount + " record(s). Use render_table to display the results.";
    }
}
