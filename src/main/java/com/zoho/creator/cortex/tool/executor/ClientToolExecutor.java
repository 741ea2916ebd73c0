package com.zoho.creator.cortex.tool.executor;

import com.adventnet.appcreator.util.ProfileConstants;
import com.zoho.creator.agent.AgentUtil;
import com.zoho.creator.ai.agent.util.FieldNameMapper;
import com.zoho.creator.ai.agent.util.SystemToolsDef;
import com.zoho.creator.ai.aiservice.tools.ChatHistoryTraversalUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Executor for CLIENT-location tools such as render_table and render_chart.
 * The results of these tools are rendered on the client side.
 */
public class ClientToolExecutor {

    private static final Logger LOGGER = Logger.getLogger(ClientToolExecutor.class.getName());

    private final String appLinkName;
    private final FieldNameMapper fieldNameMapper;
    private final JSONObject fileMap;
    private final boolean showPIIData;
    private final String userId;
    private final boolean autoExecuteActions;

    /**
     * Constructor with showPIIData and userId; auto-execution is disabled.
     */
    public ClientToolExecutor(String appLinkName, FieldNameMapper fieldNameMapper, JSONObject fileMap,
                              boolean showPIIData, String userId) {
        this(appLinkName, fieldNameMapper, fileMap, showPIIData, userId, false);
    }

    /**
     * Constructor with all options including auto-execute support.
     * @param autoExecuteActions When true, write operations are executed immediately
     *                           instead of returning a data_preview component.
     */
    public ClientToolExecutor(String appLinkName, FieldNameMapper fieldNameMapper, JSONObject fileMap,
                              boolean showPIIData, String userId, boolean autoExecuteActions) {
        // fieldNameMapper may be null, in which case form and field names are used exactly as
        // given.
        this.appLinkName = appLinkName;
        this.fieldNameMapper = fieldNameMapper;
        this.fileMap = fileMap;
        this.showPIIData = showPIIData;
        this.userId = userId;
        this.autoExecuteActions = autoExecuteActions;
    }

    /**
     * Executes a CLIENT tool and returns the result.
     *
     * @param toolName The tool name (render_table, render_chart)
     * @param args The tool arguments
     * @param conversationHistory The conversation history for data extraction
     * @return JSONObject with success flag and formatted_output
     */
    public JSONObject execute(String toolName, JSONObject args, JSONArray conversationHistory) {
        return execute(toolName, args, conversationHistory, null);
    }

    /**
     * Executes a CLIENT tool and returns the result, with toolCallId support.
     *
     * @param toolName The tool name (render_table, render_chart, render_data_preview)
     * @param args The tool arguments
     * @param conversationHistory The conversation history for data extraction
     * @param toolCallId The tool call ID (used as source_ref in data previews)
     * @return JSONObject with success flag and formatted_output
     */
    public JSONObject execute(String toolName, JSONObject args, JSONArray conversationHistory, String toolCallId) {
        // Every failure comes back as a success=false response with an error text instead of an
        // exception. This includes a null toolName, because a switch on a null String throws.
        try {
            switch (toolName) {
                case "render_table":
                    return executeRenderTable(args, conversationHistory);

                case "render_chart":
                    return executeRenderChart(args, conversationHistory);

                case "render_data_preview":
                    return executeRenderDataPreview(args, conversationHistory, toolCallId);

                case "render_user_input":
                    return executeRenderUserInput(args, conversationHistory);

                default:
                    return createErrorResponse("Unknown CLIENT tool: " + toolName);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error executing CLIENT tool " + toolName + ": " + e.getMessage(), e);
            return createErrorResponse("Error executing " + toolName + ": " + e.getMessage());
        }
    }

    /**
     * Checks if a tool is a CLIENT tool.
     */
    public static boolean isClientTool(String toolName) {
        // This must list the same names as the switch in execute; a name accepted here but missing
        // there yields "Unknown CLIENT tool".
        return "render_table".equals(toolName) ||
               "render_chart".equals(toolName) ||
               "render_data_preview".equals(toolName) ||
               "render_user_input".equals(toolName);
    }

    // ==================== render_table ====================

    /**
     * Executes render_table tool.
     *
     * Structure:
     * - source: "tool_result" (extract from conversation) or "custom" (provide data)
     * - tool_call_id: Reference to fetch_data call when source="tool_result"
     * - data: Custom data when source="custom"
     * - fields: Field filtering - null/missing=all, array or comma-separated=specific
     * - title: Optional table title
     * 
     * Component Types Available in UI:
     * - table: Tabular data with headers and rows
     * - chart: All chart types (pie, donut, bar, line, area, funnel, pyramid, web, scatter)
     * - Text above/below table allows flexibility for additional descriptions
     */
    private JSONObject executeRenderTable(JSONObject args, JSONArray conversationHistory) {
        // Validate 'source' parameter
        if (!args.has("source") || args.isNull("source")) {
            return createErrorResponse("Missing required parameter 'source'. Use 'tool_result' or 'custom'.");
        }

        // Validate 'text_above' parameter - ALWAYS REQUIRED
        String textAbove = args.optString("text_above", "");
        if (textAbove.trim().isEmpty()) {
            return createErrorResponse("Missing required parameter 'text_above'. Provide text to display above the table.");
        }

        // Matched case-insensitively with spaces trimmed, so " Custom " is accepted.
        String source = args.getString("source").toLowerCase().trim();
        
        if (!"tool_result".equals(source) && !"custom".equals(source)) {
            return createErrorResponse("Invalid source '" + source + "'. Must be 'tool_result' or 'custom'.");
        }

        // Extract table data
        JSONArray tableData = null;
        JSONObject viewMetadata = null;
        
        if ("tool_result".equals(source)) {
            if (args.has("tool_call_id") && !args.optString("tool_call_id", "").trim().isEmpty()) {
                // Using tool_call_id directly
                String targetToolCallId = args.getString("tool_call_id").trim();
                JSONObject toolOutput = ChatHistoryTraversalUtil.getToolOutputByToolCallId(conversationHistory, targetToolCallId);
                // The id is first matched as a tool call id, then searched for inside message
                // content.
                if (toolOutput == null) {
                    // Try searching in content as well
                    toolOutput = ChatHistoryTraversalUtil.getToolOutputByContentToolCallId(conversationHistory, targetToolCallId);
                }
                // View metadata comes only from a tool_call_id lookup. The view selection fallback
                // yields a table without the Change View dropdown.
                if (toolOutput != null) {
                    tableData = ChatHistoryTraversalUtil.extractDataFromToolOutput(toolOutput);
                    // Extract view metadata for Change View dropdown
                    viewMetadata = ChatHistoryTraversalUtil.extractViewMetadata(toolOutput);
                }
                if (tableData == null) {
                    return createErrorResponse("Could not find data for tool_call_id '" + targetToolCallId + "'.");
                }
            } else {
                // Fall back to the view selection data from the conversation
                tableData = ChatHistoryTraversalUtil.getViewSelectionData(conversationHistory);
                // View selection data is used only when no tool_call_id is given, so the error
                // names the missing id.
                if (tableData == null) {
                    return createErrorResponse("When source='tool_result', 'tool_call_id' is required.");
                }
            }
            
            // Apply field filtering for tool_result source
            boolean showIdColumns = args.optBoolean("include_id", false);
            if (args.has("fields") && !args.isNull("fields")) {
                Object fieldsParam = args.get("fields");
                JSONArray fieldsArray = parseFieldsParameter(fieldsParam);
                // With include_id false, ID-like names are removed from the request. If none
                // remain, no field filter runs and the full table is shown, ID columns included.
                if (fieldsArray != null && fieldsArray.length() > 0) {
                    if (!showIdColumns) {
                        fieldsArray = filterOutIdFields(fieldsArray);
                    }
                    if (fieldsArray != null && fieldsArray.length() > 0) {
                        tableData = filterTableByFields(tableData, fieldsArray);
                    }
                }
            } else {
                // Without a fields list, ID columns are dropped unless include_id is true.
                if (!showIdColumns) {
                    tableData = filterOutIdColumnsFromTable(tableData);
                }
            }
            
        } else {
            // Use custom data - REQUIRES data parameter
            if (!args.has("data") || args.isNull("data")) {
                return createErrorResponse("When source='custom', 'data' is required.");
            }
            
            // data must be a JSONObject; any other type throws, and execute reports it.
            JSONObject dataObj = args.getJSONObject("data");
            tableData = ChatHistoryTraversalUtil.convertSourceDataToArray(dataObj);
            
            // For custom data, ID columns are removed unless include_id is true
            boolean showIdColumns = args.optBoolean("include_id", false);
            if (!showIdColumns) {
                tableData = filterOutIdColumnsFromTable(tableData);
            }
        }

        // A table holding only its header row has length 1 and still renders.
        if (tableData == null || tableData.length() == 0) {
            return createErrorResponse("Empty data cannot be rendered as a table");
        }

        // Build response component
        JSONObject component = new JSONObject();
        component.put("type", "table");
        
        // Build content with simple structure
        JSONObject content = new JSONObject();
        content.put("data", tableData);
        
        component.put("content", content);

        // Add title if provided (optional)
        String title = args.optString("title", "");
        if (!title.isEmpty()) {
            component.put("title", title);
        }

        // Add text_above (REQUIRED - already validated at function start)
        component.put("text_above", textAbove);

        // Add text_below if provided (optional)
        String textBelow = args.optString("text_below", "");
        if (!textBelow.isEmpty()) {
            component.put("text_below", textBelow);
        }

        // Add view metadata for Change View dropdown if available
        if (viewMetadata != null) {
            // Add eligible_views array
            if (viewMetadata.has("eligible_views")) {
                component.put("eligible_views", viewMetadata.getJSONArray("eligible_views"));
            }
            // Add selected_view
            if (viewMetadata.has("selected_view")) {
                component.put("selected_view", viewMetadata.getString("selected_view"));
            }
            // Add form_link_name
            if (viewMetadata.has("form_link_name")) {
                component.put("form_link_name", viewMetadata.getString("form_link_name"));
            }
            // Add criteria_json for preserving filter context
            if (viewMetadata.has("criteria_json")) {
                component.put("criteria_json", viewMetadata.get("criteria_json"));
            }
            // Add tool_call_id for context
            if (viewMetadata.has("tool_call_id")) {
                component.put("source_ref", viewMetadata.getString("tool_call_id"));
            }
            
            // Generate action_id and executable_payload for dropdown interaction
            JSONObject executablePayload = new JSONObject();
            // The payload lets the client re-run the original query against another view.
            // app_link_name is left out when this executor has none.
            executablePayload.put("action_type", "view_switch");
            if (viewMetadata.has("form_link_name")) {
                executablePayload.put("form_link_name", viewMetadata.getString("form_link_name"));
            }
            if (viewMetadata.has("original_query")) {
                executablePayload.put("original_query", viewMetadata.get("original_query"));
            }
            if (appLinkName != null) {
                executablePayload.put("app_link_name", appLinkName);
            }
            
            // A full dashed UUID, unlike the shorter action ids of data previews.
            String actionId = UUID.randomUUID().toString();
            component.put("action_id", actionId);
            component.put("executable_payload", executablePayload);
        }

        // Return success response
        JSONObject result = new JSONObject();
        result.put("success", true);
        result.put("formatted_output", new JSONObject()
                .put("components", new JSONArray().put(component)));
        return result;
    }

    // ==================== render_chart ====================

    /**
     * Executes render_chart tool.
     *
     * The tool transforms the provided data into the final chartData format,
     * so the UI only renders components[i].content.
     *
     * Structure:
     * - chart_config: Chart configuration (type, columns, optional configs)
     * - source_data: Single object {"headers": [...], "rows": [...]}
     * - title: Optional chart title
     * - text_above/text_below: Context text around the chart
     */
    private JSONObject executeRenderChart(JSONObject args, JSONArray conversationHistory) {
        // Validate chart_config - REQUIRED
        if (!args.has("chart_config") || args.isNull("chart_config")) {
            return createErrorResponse("Missing required parameter 'chart_config'.");
        }
        
        JSONObject chartConfig = args.getJSONObject("chart_config");
        
        if (!chartConfig.has("type") || chartConfig.optString("type", "").trim().isEmpty()) {
            return createErrorResponse("'chart_config.type' is required (pie/donut/bar/line/area/funnel/pyramid/web/scatter).");
        }
        
        // Validate text_above - ALWAYS REQUIRED
        String textAbove = args.optString("text_above", "");
        if (textAbove.trim().isEmpty()) {
            return createErrorResponse("Missing required parameter 'text_above'. Provide text to display above the chart.");
        }

        // Fails when chart_config.type is not a string
        chartConfig.getString("type").toLowerCase().trim();

        // Gather data for the single chart
        JSONArray rawData = null;
        
        // Charts take data only from source_data; the conversation history is not read.
        if (!args.has("source_data") || args.isNull("source_data")) {
            return createErrorResponse("Missing required parameter 'source_data'. Provide {\"headers\": [...], \"rows\": [...]}.");
        }
        
        JSONObject sourceDataObj = args.getJSONObject("source_data");
        rawData = ChatHistoryTraversalUtil.convertSourceDataToArray(sourceDataObj);
        
        if (rawData == null || rawData.length() == 0) {
            return createErrorResponse("Empty data cannot be rendered as a chart. Check 'source_data' format.");
        }

        // Process the chart
        JSONObject chartComponent = processChartComponent(rawData, chartConfig, args.optString("title", ""));
            
        // processChartComponent signals failure by returning a createErrorResponse object,
        // recognised by its error key.
        if (chartComponent.has("error")) {
            return chartComponent; // Return the parsing error.
        }
            
        // Add text_above
        String itemTextAbove = args.optString("text_above", "");
        if (!itemTextAbove.isEmpty()) {
            chartComponent.put("text_above", itemTextAbove);
        }
            
        // Add text_below
        String itemTextBelow = args.optString("text_below", "");
        if (!itemTextBelow.isEmpty()) {
            chartComponent.put("text_below", itemTextBelow);
        }

        // Return the final structure
        JSONObject result = new JSONObject();
        result.put("success", true);
        result.put("formatted_output", new JSONObject()
                .put("components", new JSONArray().put(chartComponent)));
        return result;
    }

    /**
     * Processes raw data and chart configuration to generate the final chartData JSON
     * in the output format needed by UI components.
     *
     * @param rawData The data, either a 2D array (first row is header) or an array of objects.
     * @param chartConfig The specific configuration for this chart (type, axes, etc.).
     * @param componentTitle The overall title for the component.
     * @return A JSONObject representing the chart component.
     */
    private JSONObject processChartComponent(JSONArray rawData, JSONObject chartConfig, String componentTitle) {
        // Only lower-cased; the caller already checked that the type is not blank.
        String specificChartType = chartConfig.getString("type").toLowerCase();
        
        JSONObject finalComponentObject = new JSONObject();
        finalComponentObject.put("type", "chart");

        JSONObject componentContent = new JSONObject();
        
        String displayType = specificChartType;
        componentContent.put("type", displayType);

        // chart_config.title overrides componentTitle whenever present. The default is the
        // capitalised type plus " Chart", for example "bar" gives "Bar Chart".
        String titleText = !componentTitle.isEmpty() ? componentTitle : chartConfig.optString("title", displayType.substring(0, 1).toUpperCase() + displayType.substring(1) + " Chart");
        if (chartConfig.has("title")) {
            titleText = chartConfig.getString("title");
        }
        componentContent.put("title", titleText);

        // Build the chartData structure using the required format.
        JSONObject chartDataPayload = new JSONObject();
        chartDataPayload.put("themeBrandColor", "#5051F9");
        // Data labels are on only for pie and donut; the flag is the string "true" or "false", not
        // a boolean.
        chartDataPayload.put("showDataLabel", ("pie".equalsIgnoreCase(specificChartType) || "donut".equalsIgnoreCase(specificChartType)) ? "true" : "false");
        chartDataPayload.put("seriesName", new JSONArray().put(titleText));
        chartDataPayload.put("legendPos", "center.bottom");

        JSONArray plotdata = new JSONArray();
        
        // The first element alone decides the shape: an array means a header row plus data rows,
        // anything else means an array of objects.
        boolean isArrayOfArrays = rawData.length() > 0 && rawData.opt(0) instanceof JSONArray;
            
        try {
            if (isArrayOfArrays) {
                // Array of arrays: first row holds the headers.
                JSONArray headers = rawData.getJSONArray(0);
                Map<String, Integer> headerMap = new HashMap<>();
                // With duplicate header names, the last column of that name wins.
                for (int j = 0; j < headers.length(); j++) {
                    headerMap.put(headers.getString(j), j);
                }

                if ("pie".equalsIgnoreCase(specificChartType) || "donut".equalsIgnoreCase(specificChartType) || "funnel".equalsIgnoreCase(specificChartType) || "pyramid".equalsIgnoreCase(specificChartType)) {
                    // Pie/Donut: requires label_column and value_column
                    if (!chartConfig.has("label_column") || !chartConfig.has("value_column")) {
                        return createErrorResponse("Pie/Donut chart requires both 'label_column' and 'value_column' in chart_config");
                    }
                    String pieLabelCol = chartConfig.getString("label_column");
                    String pieValueCol = chartConfig.getString("value_column");

                    Integer labelIndex = headerMap.get(pieLabelCol);
                    Integer valueIndex = headerMap.get(pieValueCol);

                    if (labelIndex == null || valueIndex == null) {
                        return createErrorResponse("Columns '" + pieLabelCol + "', '" + pieValueCol + "' not found in data headers: " + headers.toString());
                    }

                    // Row 0 is the header, so data starts at 1, and each point becomes [label
                    // text, int value].
                    for (int j = 1; j < rawData.length(); j++) {
                        JSONArray row = rawData.getJSONArray(j);
                        Object valueObj = row.opt(valueIndex);
                        int intValue = parseNumericValue(valueObj);
                        plotdata.put(new JSONArray().put(row.optString(labelIndex)).put(intValue));
                    }
                } else if ("bar".equalsIgnoreCase(specificChartType) || "line".equalsIgnoreCase(specificChartType) || "area".equalsIgnoreCase(specificChartType) || "web".equalsIgnoreCase(specificChartType) || "scatter".equalsIgnoreCase(specificChartType)) {
                    // Bar/Line/Area: requires x_axis_column and y_axis_columns
                    if (!chartConfig.has("x_axis_column") || !chartConfig.has("y_axis_columns")) {
                        return createErrorResponse("Bar/Line/Area chart requires both 'x_axis_column' and 'y_axis_columns' in chart_config");
                    }
                    String xAxisCol = chartConfig.getString("x_axis_column");
                    JSONArray yAxisDataCols;
                    try {
                        yAxisDataCols = chartConfig.getJSONArray("y_axis_columns");
                    } catch (Exception e) {
                        return createErrorResponse("'y_axis_columns' must be an array");
                    }

                    if (yAxisDataCols.length() == 0) {
                        return createErrorResponse("'y_axis_columns' cannot be empty");
                    }

                    // Only the first y-axis column is plotted; any others are ignored.
                    String yColName = yAxisDataCols.getString(0); // Use first Y-axis column

                    Integer xIndex = headerMap.get(xAxisCol);
                    Integer yIndex = headerMap.get(yColName);

                    if (xIndex == null || yIndex == null) {
                        return createErrorResponse("Columns '" + xAxisCol + "', '" + yColName + "' not found in data headers: " + headers.toString());
                    }

                    for (int j = 1; j < rawData.length(); j++) {
                        JSONArray row = rawData.getJSONArray(j);
                        Object valueObj = row.opt(yIndex);
                        int intValue = parseNumericValue(valueObj);
                        plotdata.put(new JSONArray().put(row.optString(xIndex)).put(intValue));
                    }
                }
            } else {
                // Array of objects.
                if ("pie".equalsIgnoreCase(specificChartType) || "donut".equalsIgnoreCase(specificChartType) || "funnel".equalsIgnoreCase(specificChartType) || "pyramid".equalsIgnoreCase(specificChartType)) {
                    // Pie/Donut: requires label_column and value_column
                    if (!chartConfig.has("label_column") || !chartConfig.has("value_column")) {
                        return createErrorResponse("Pie/Donut chart requires both 'label_column' and 'value_column' in chart_config");
                    }
                    String pieLabelCol = chartConfig.getString("label_column");
                    String pieValueCol = chartConfig.getString("value_column");

                    // Object rows are read by key; a missing label gives "" and a missing value
                    // gives 0.
                    for (int j = 0; j < rawData.length(); j++) {
                        JSONObject row = rawData.getJSONObject(j);
                        Object valueObj = row.opt(pieValueCol);
                        int intValue = parseNumericValue(valueObj);
                        plotdata.put(new JSONArray().put(row.optString(pieLabelCol)).put(intValue));
                    }
                } else if ("bar".equalsIgnoreCase(specificChartType) || "line".equalsIgnoreCase(specificChartType) || "area".equalsIgnoreCase(specificChartType) || "web".equalsIgnoreCase(specificChartType) || "scatter".equalsIgnoreCase(specificChartType)) {
                    // Bar/Line/Area: requires x_axis_column and y_axis_columns
                    if (!chartConfig.has("x_axis_column") || !chartConfig.has("y_axis_columns")) {
                        return createErrorResponse("Bar/Line/Area chart requires both 'x_axis_column' and 'y_axis_columns' in chart_config");
                    }
                    String xAxisCol = chartConfig.getString("x_axis_column");
                    JSONArray yAxisDataCols;
                    try {
                        yAxisDataCols = chartConfig.getJSONArray("y_axis_columns");
                    } catch (Exception e) {
                        return createErrorResponse("'y_axis_columns' must be an array");
                    }

                    if (yAxisDataCols.length() == 0) {
                        return createErrorResponse("'y_axis_columns' cannot be empty");
                    }

                    String yColName = yAxisDataCols.getString(0);

                    for (int j = 0; j < rawData.length(); j++) {
                        JSONObject row = rawData.getJSONObject(j);
                        Object valueObj = row.opt(yColName);
                        int intValue = parseNumericValue(valueObj);
                        plotdata.put(new JSONArray().put(row.optString(xAxisCol)).put(intValue));
                    }
                }
            }
        } catch (Exception e) {
            // Any JSON access error, such as a non-array row in header-first data, becomes a chart
            // error here.
            return createErrorResponse("Error processing chart data: " + e.getMessage());
        }

        // Add default remaining chart properties
        chartDataPayload.put("plotdata", plotdata);
        // For types other than pie, donut, funnel, pyramid, bar, line, area, web and scatter no
        // branch above runs, so plotdata stays empty and no error is raised.
        chartDataPayload.put("yAxisInterval", "");
        chartDataPayload.put("dateGrouping", "actual");
        chartDataPayload.put("hasCount", "false");
        chartDataPayload.put("dateTimeDetails", new JSONObject().put("timeZone", "Asia/Kolkata").put("dateFormat", "dd-MMM-YY").put("is24HourFormat", false));
        chartDataPayload.put("yTitle", "");
        chartDataPayload.put("bgColor", "#FFFFFF");
        chartDataPayload.put("xTitle", "");
        chartDataPayload.put("seriesType", new JSONArray().put(1)); 
        chartDataPayload.put("themeColors", new JSONArray().put("theme"));
        // Example: "donut" gives "Donut".
        chartDataPayload.put("charttype", specificChartType.substring(0, 1).toUpperCase() + specificChartType.substring(1)); // Capitalize for this property
        chartDataPayload.put("theme", "theme1");

        componentContent.put("data", chartDataPayload);

        // Add optional axes, legend, tooltip and options directly from chartConfig
        componentContent.put("axes_config", chartConfig.optJSONObject("axes_config"));
        // Here and for axes_config above, a missing config is put as null, which org.json treats
        // as removing the key, so absent configs are left out.
        componentContent.put("legend_config", chartConfig.optJSONObject("legend_config"));
        componentContent.put("tooltip_config", chartConfig.optJSONObject("tooltip_config"));
        componentContent.put("additional_options", chartConfig.optJSONObject("options"));

        finalComponentObject.put("content", componentContent);
        return finalComponentObject;
    }

    /**
     * Values are truncated to int: 12.7 gives 12, "3.9" gives 3, and null or "abc" give 0, the
     * latter with a warning. Out of range, a JSON number wraps (3000000000 becomes -1294967296)
     * while a numeric string clamps to 2147483647.
     */
    private int parseNumericValue(Object rawValue) {
        if (rawValue instanceof Number) {
            return ((Number) rawValue).intValue();
        } else if (rawValue != null) {
            try {
                return (int) Double.parseDouble(String.valueOf(rawValue));
            } catch (NumberFormatException e) {
                LOGGER.log(Level.WARNING, "Error parsing numeric value: {0}", rawValue);
                return 0;
            }
        }
        return 0;
    }

    // ==================== render_data_preview ====================

    private JSONObject executeRenderDataPreview(JSONObject args, JSONArray conversationHistory) {
        // Without a tool call id, no source_ref is added to the preview.
        return executeRenderDataPreview(args, conversationHistory, null);
    }

    /**
     * Renders a data preview for add/update/delete operations with user confirmation.
     * 
     * This method validates inputs, normalizes field names, generates a confirmation message,
     * and creates a UI component for user confirmation before executing the operation.
     * When auto-execution is enabled, the operation is executed directly instead.
     * 
     * @param args Tool arguments containing operation details
     * @param conversationHistory Conversation history (used to resolve the report link name)
     * @param toolCallId The tool call ID, added as source_ref when present
     * @return JSONObject containing data_preview component with executable_payload
     */
    private JSONObject executeRenderDataPreview(JSONObject args, JSONArray conversationHistory, String toolCallId) {
        // The required checks run in a fixed order: operation_type, text_above, a valid type,
        // form_link_name, record_id for update/delete, then field_data for add/update. The first
        // failure is returned.
        if (!args.has("operation_type") || args.optString("operation_type", "").trim().isEmpty()) {
            return createErrorResponse("'operation_type' is required (add, update, or delete)");
        }

        if (!args.has("text_above") || args.optString("text_above", "").trim().isEmpty()) {
            return createErrorResponse("Missing required parameter 'text_above'. Provide text to display above the preview.");
        }

        // Lower-cased and trimmed, so " Update " is accepted. The form link name below is used
        // untrimmed.
        String operationType = args.getString("operation_type").toLowerCase().trim();

        if (!isValidOperationType(operationType)) {
            return createErrorResponse("Invalid operation_type. Allowed: add, update, delete");
        }
        if (!args.has("form_link_name") || args.optString("form_link_name", "").trim().isEmpty()) {
            return createErrorResponse("'form_link_name' is required");
        }

        String formLinkName = args.getString("form_link_name");
        
        String recordId = args.optString("record_id", "");
        if ((("update".equals(operationType)) || ("delete".equals(operationType))) && recordId.isEmpty()) {
            return createErrorResponse("'record_id' is required for " + operationType + " operations");
        }

        // A field_data that is missing or not an object is treated as empty.
        JSONObject fieldData = args.optJSONObject("field_data");
        if (fieldData == null) {
            fieldData = new JSONObject();
        }

        if (("add".equals(operationType) || "update".equals(operationType)) && fieldData.length() == 0) {
            return createErrorResponse("'field_data' is required for " + operationType + " operations");
        }

        // The link name is mapped first because denormalizeLLMData below is keyed by the mapped
        // form link name. A name the mapper rejects ends the call with the mapper's message as the
        // error.
        String originalFormLinkName = formLinkName;
        if (fieldNameMapper != null) {
            try {
                formLinkName = fieldNameMapper.getModuleLinkName(originalFormLinkName);
            } catch (IllegalArgumentException e) {
                return createErrorResponse(e.getMessage());
            }
        }

        JSONObject originalFieldData = fieldData;
        // Delete skips field name mapping and all field validation. Its field_data, normally
        // empty, is still placed in the payload.
        if (fieldNameMapper != null && fieldData.length() > 0 && !"delete".equals(operationType)) {
            try {
                originalFieldData = fieldNameMapper.denormalizeLLMData(formLinkName, fieldData);
            } catch (IllegalArgumentException e) {
                return createErrorResponse(e.getMessage());
            }
        }

        if (originalFieldData.length() > 0 && !"delete".equals(operationType)) {
            JSONObject keyValidationError = AgentUtil.validateFieldKeys(appLinkName, formLinkName, originalFieldData);
            if (keyValidationError != null) {
                return keyValidationError;
            }
        }

        // Runs after key validation, so it only sees keys already accepted for the form. A lookup
        // given as a display name is rejected here, before any preview is built.
        if (originalFieldData.length() > 0 && !"delete".equals(operationType)) {
            JSONObject valueValidationError = validateLookupFieldValues(appLinkName, formLinkName, originalFieldData);
            if (valueValidationError != null) {
                return valueValidationError;
            }
        }

        // Required-field checks apply only to add; an update may send a partial set of fields.
        if ("add".equals(operationType)) {
            JSONObject requiredFieldsError = validateRequiredFields(appLinkName, formLinkName, originalFieldData, fieldNameMapper);
            if (requiredFieldsError != null) {
                return requiredFieldsError;
            }
        }



        JSONObject displayValues = args.optJSONObject("display_values");
        if (displayValues == null) {
            displayValues = new JSONObject();
        }

        // If mapping display_values fails, only a warning is logged and its keys stay as given.
        // validateLookupDisplayValues may then report those keys as missing.
        if (fieldNameMapper != null && displayValues.length() > 0) {
            try {
                // denormalizeLLMData can handle display_values since their keys match field_data keys
                displayValues = fieldNameMapper.denormalizeLLMData(formLinkName, displayValues);
            } catch (Exception e) {
                LOGGER.log(Level.WARNING, "Error denormalizing display_values: " + e.getMessage());
            }
        }

        String recordDisplayValue = args.optString("record_display_value", "");

        String textAbove = args.optString("text_above", "");

        // This check comes after all field validation, so an add with both invalid fields and a
        // record_display_value reports the field errors first.
        if ("add".equals(operationType) && !recordDisplayValue.isEmpty()) {
            return createErrorResponse("operation_type 'add' creates a NEW record, but record_display_value '" + recordDisplayValue +
                    "' refers to an EXISTING record. " +
                    "To add subform rows to an existing record, use operation_type='update' with the record's record_id. " +
                    "Set row_action='add' on each new subform row in field_data. " +
                    "Use operation_type='add' ONLY when creating a brand new top-level record (without record_display_value).");
        }

        ZCForm form = null;

        // Falls back to the link name when metadata cannot be loaded. form then stays null, which
        // skips composite expansion, row_action inference and the lookup display check.
        String formDisplayName = formLinkName;
        try {
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
            form = app.getForm(formLinkName);
            if (form != null) {
                formDisplayName = form.getDisplayName();
            }
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Error resolving form metadata for: " + formLinkName, e);
        }

        if ("update".equals(operationType)) {
            // This rewrites the rows of originalFieldData in place. The same object is later
            // formatted for display and sent as executable_payload.field_data, so this must run
            // before both. When no fieldNameMapper is set, originalFieldData is the very object
            // inside args, so the caller's args change too.
            inferSubformRowActions(originalFieldData, form);
        }

        JSONObject componentContent = new JSONObject();
        componentContent.put("operation_type", operationType);
        componentContent.put("operation_label", getOperationLabel(operationType));
        componentContent.put("form_link_name", formLinkName);
        componentContent.put("form_name", formDisplayName);

        if (!recordId.isEmpty()) {
            componentContent.put("record_id", recordId);
        }

        if (!recordDisplayValue.isEmpty()) {
            componentContent.put("record_display_value", recordDisplayValue);
        }

        if (toolCallId != null && !toolCallId.isEmpty()) {
            componentContent.put("source_ref", toolCallId);
        }

        // Needs form metadata; with form null this check lets everything through.
        if (!"delete".equals(operationType)) {
            JSONObject lookupDisplayValueError = validateLookupDisplayValues(originalFieldData, displayValues, form);
            if (lookupDisplayValueError != null) {
                return lookupDisplayValueError;
            }
        }

        // Only string display values apply to top-level lookups. Sub-form arrays reach the
        // formatter through the full displayValues instead.
        JSONObject lookupDisplayValues = new JSONObject();
        Iterator<String> dvKeys = displayValues.keys();
        while (dvKeys.hasNext()) {
            String dvKey = dvKeys.next();
            Object dvVal = displayValues.get(dvKey);
            if (dvVal instanceof String) {
                lookupDisplayValues.put(dvKey, (String) dvVal);
            }
        }

        JSONArray formattedFields = formatFieldDataForDisplay(originalFieldData, lookupDisplayValues, displayValues, form);
        componentContent.put("fields", formattedFields);

        // fieldCount is the number of preview entries, so a composite field counts once even
        // though it holds several sub-field entries.
        String confirmationMessage = generateConfirmationMessage(operationType, formDisplayName, formattedFields.length(), recordId, recordDisplayValue);
        componentContent.put("confirmation_message", confirmationMessage);

        // A short id: "action_" followed by the first 12 hex digits of a UUID with dashes removed,
        // 19 characters in all.
        String actionId = "action_" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        componentContent.put("action_id", actionId);

        String actionLabel = getActionLabel(operationType);
        componentContent.put("action_label", actionLabel);

        componentContent.put("pending_action", true);

        JSONObject executablePayload = new JSONObject();
        executablePayload.put("operation_type", operationType);
        executablePayload.put("app_link_name", appLinkName);
        executablePayload.put("form_link_name", formLinkName);
        executablePayload.put("field_data", originalFieldData);
        if (!recordId.isEmpty()) {
            executablePayload.put("record_id", recordId);
        }
        executablePayload.put("created_at", System.currentTimeMillis());

        // file_map is attached only when non-empty; auto-execution reads the fileMap field
        // directly.
        if (fileMap != null && fileMap.length() > 0) {
            executablePayload.put("file_map", fileMap);
        }

        // Add has no existing record, so no report is resolved for it.
        boolean needsReportLinkName = ("update".equals(operationType) || "delete".equals(operationType))
                && !recordId.isEmpty();
        if (needsReportLinkName) {
            try {
                String reportLinkName = resolveReportLinkName(appLinkName, formLinkName, recordId, operationType, conversationHistory);
                if (reportLinkName != null) {
                    componentContent.put("report_link_name", reportLinkName);
                    executablePayload.put("report_link_name", reportLinkName);
                }
            } catch (Exception e) {
                // A failure here only drops report_link_name; auto-execution resolves it again on
                // its own.
                LOGGER.log(Level.WARNING, "Error resolving report_link_name: " + e.getMessage());
            }
        }

        componentContent.put("executable_payload", executablePayload);

        // With auto-execution the write happens now, and the result has success and message but no
        // formatted_output component. A report link that could not be resolved is passed as null,
        // so the executor looks it up again.
        if (autoExecuteActions) {
            // Inline auto-execution - return simplified result
            return autoExecuteWriteOperation(operationType, appLinkName, formLinkName, recordId,
                    originalFieldData, executablePayload.optString("report_link_name", null), textAbove);
        }

        JSONObject component = new JSONObject();
        component.put("type", "data_preview");
        
        component.put("text_above", textAbove);
        
        component.put("content", componentContent);

        JSONObject result = new JSONObject();
        result.put("success", true);
        result.put("formatted_output", new JSONObject()
                .put("components", new JSONArray().put(component)));
        return result;
    }

    /**
     * Executes write operations inline and returns simplified JSON result.
     * Used when autoExecuteActions=true to immediately process add/update/delete
     * without rendering the action card UI.
     *
     * @param operationType "add", "update", or "delete"
     * @param appLinkName The app link name
     * @param formLinkName The form link name
     * @param recordId The record ID (required for update/delete)
     * @param fieldData The field data for add/update operations
     * @param reportLinkName The report link name
     * @return JSONObject with simplified success/failure result
     */
    private JSONObject autoExecuteWriteOperation(String operationType, String appLinkName,
            String formLinkName, String recordId, JSONObject fieldData, String reportLinkName,
            String textAbove) {

        // Failures never leave this method as exceptions. An unknown type, a result without the
        // SUCCESS prefix, or a thrown error all yield success=false with a message.
        JSONObject result = new JSONObject();

        try {
            // Transform File Type field values (file IDs -> file anchor URLs)
            JSONObject transformedFieldData = fieldData;
            // Delete carries no field data, so nothing is transformed for it.
            if (fieldData != null && fieldData.length() > 0) {
                transformedFieldData = AgentUtil.transformFieldData(appLinkName, formLinkName, fieldData, fileMap);
            }

            Map<String, Object> kwargs = new HashMap<>();
            kwargs.put("appLinkName", appLinkName);

            // The SystemToolsDef calls take their keyword map as the single element of a list.
            ArrayList<Object> args = new ArrayList<>();
            String createResult;

            switch (operationType) {
                case "add":
                    kwargs.put("formLinkName", formLinkName);
                    kwargs.put("dataMap", transformedFieldData);
                    args.add(kwargs);
                    createResult = SystemToolsDef.addRecord(args);
                    break;

                case "update":
                    // Without a resolved report, the report for the edit permission on this record
                    // is looked up.
                    String updateReport = reportLinkName != null ? reportLinkName
                            : AgentUtil.getReportLinkName(appLinkName, formLinkName, recordId,
                                    ProfileConstants.EDIT_RECORD);
                    kwargs.put("reportLinkName", updateReport);
                    kwargs.put("rec_id", recordId);
                    kwargs.put("dataMap", transformedFieldData);
                    args.add(kwargs);
                    createResult = SystemToolsDef.updateRecord(args);
                    break;

                case "delete":
                    // Without a resolved report, the report for the delete permission on this
                    // record is looked up.
                    String deleteReport = reportLinkName != null ? reportLinkName
                            : AgentUtil.getReportLinkName(appLinkName, formLinkName, recordId,
                                    ProfileConstants.DELETE_RECORD);
                    kwargs.put("reportLinkName", deleteReport);
                    kwargs.put("rec_id", recordId);
                    args.add(kwargs);
                    createResult = SystemToolsDef.deleteRecord(args);
                    break;

                default:
                    result.put("success", false);
                    result.put("message", "Unknown operation type: " + operationType);
                    return result;
            }

            // Parse result - SUCCESS prefix means the operation succeeded
            if (createResult != null && createResult.startsWith("SUCCESS:")) {
                result.put("success", true);
                String successMsg = getAutoExecuteSuccessMessage(operationType, formLinkName);
                
                result.put("message", successMsg);
                // Extract record_id if returned
                String extractedRecordId = recordId;
                // The id is the text between "(Record ID: " and the next ")". Example: "SUCCESS:
                // added (Record ID: 4567)" gives "4567". If the marker has no closing parenthesis,
                // record_id is left out even when one was passed in.
                int idStart = createResult.indexOf("(Record ID: ");
                if (idStart != -1) {
                    idStart += "(Record ID: ".length();
                    int idEnd = createResult.indexOf(")", idStart);
                    if (idEnd != -1) {
                        extractedRecordId = createResult.substring(idStart, idEnd).trim();
                        result.put("record_id", extractedRecordId);
                    }
                } else if (extractedRecordId != null && !extractedRecordId.isEmpty()) {
                    result.put("record_id", extractedRecordId);
                }
            } else {
                result.put("success", false);
                String errorMsg = (createResult != null) ? createResult : "Unknown error";
                result.put("message", "Failed: " + errorMsg);
            }

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error auto-executing write operation: " + operationType, e);
            result.put("success", false);
            result.put("message", "Failed: " + e.getMessage());
        }

        return result;
    }

    /**
     * Gets the success message for auto-execute operations.
     */
    private String getAutoExecuteSuccessMessage(String operationType, String formLinkName) {
        switch (operationType) {
            case "add":
                return "Record added successfully to " + formLinkName;
            case "update":
                return "Record updated successfully in " + formLinkName;
            case "delete":
                return "Record deleted successfully from " + formLinkName;
            default:
                return "Operation completed successfully";
        }
    }

    /**
     * Formats field data for human-readable display in the preview UI.
     * 
     * @param fieldData The original field data with raw values
     * @param lookupDisplayValues The LLM-provided display values for lookups (filtered to strings only)
     * @param fullDisplayValues The full displayValues JSONObject (including subform arrays) for subform lookup resolution
     * @param form The ZCForm metadata for resolving IDs to composite components
     * @return JSONArray of formatted field entries
     */
    private JSONArray formatFieldDataForDisplay(JSONObject fieldData, JSONObject lookupDisplayValues, JSONObject fullDisplayValues, ZCForm form) {
        // One entry per field_data key, except that a composite field becomes one parent entry
        // holding sub_fields. Each entry carries field_name (the display name when known),
        // field_value text, field_type and prefill_value.
        JSONArray fields = new JSONArray();

        Iterator<String> keys = fieldData.keys();
        while (keys.hasNext()) {
            String fieldName = keys.next();
            Object fieldValue = fieldData.get(fieldName);

            // Check if field is composite
            try {
                // Composite fields are detected first and never reach the lookup or type handling
                // below.
                ZCFormField formField = (form != null) ? form.getFormField(fieldName) : null;
                if (formField != null && formField.isCompositeField()) {
                    expandCompositeField(fields, fieldName, fieldValue, formField);
                    continue;
                }
            } catch (Exception e) {
                LOGGER.log(Level.WARNING, "Error checking composite field: " + fieldName, e);
            }

            JSONObject formattedField = new JSONObject();

            boolean isQueryParam = false;
            ZCFormField formField = null;
            try {
                formField = (form != null) ? form.getFormField(fieldName) : null;
                if (formField != null) {
                    isQueryParam = isQueryParamField(formField);
                    formattedField.put("form_component_id", formField.getFormComponentId());
                }
            } catch (Exception e) {
                LOGGER.log(Level.WARNING, "Error resolving field metadata for: " + fieldName, e);
            }
            String displayName = (formField != null) ? formField.getDisplayName() : fieldName;

            formattedField.put("field_name", displayName);
            formattedField.put("is_query_param", isQueryParam);

            // A display value wins over the raw value for any field, lookup or not. Only lookups
            // get the {"id","text"} prefill; other fields keep the raw value as prefill.
            if (lookupDisplayValues != null && lookupDisplayValues.has(fieldName)) {
                boolean isLookupField = (formField != null) && formField.isLookupField();
                
                formattedField.put("field_value", lookupDisplayValues.getString(fieldName));
                if (isLookupField) {
                    formattedField.put("field_type", "lookup");
                    JSONObject prefillValueJson = new JSONObject();
                    prefillValueJson.put("id", String.valueOf(fieldValue));
                    prefillValueJson.put("text", lookupDisplayValues.getString(fieldName));
                    formattedField.put("prefill_value", prefillValueJson);
                } else {
                    // Not a lookup field - use the provided display value directly
                    formattedField.put("field_type", "string");
                    formattedField.put("prefill_value", fieldValue);
                }
            } else if (fieldValue instanceof JSONObject) {
                // JSONObject value
                formattedField.put("field_value", fieldValue.toString());
                formattedField.put("field_type", "object");
                formattedField.put("prefill_value", fieldValue);
            } else if (fieldValue instanceof JSONArray) {
                JSONArray arrayValue = (JSONArray) fieldValue;
                // An empty array counts as simple, so it shows as an "array" with item_count 0
                // rather than as a sub-form.
                if (isSimpleArray(arrayValue)) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < arrayValue.length(); i++) {
                        if (i > 0) sb.append(", ");
                        sb.append(arrayValue.get(i).toString());
                    }
                    formattedField.put("field_value", sb.toString());
                    formattedField.put("field_type", "array");
                    formattedField.put("item_count", arrayValue.length());
                    formattedField.put("prefill_value", arrayValue);
                } else if (isSubformWithRowActions(arrayValue)) {
                    // One row with row_action is enough to group the whole array by action. The
                    // display rows keep field names, while prefill_value below is keyed by
                    // component IDs.
                    formatSubformWithRowActions(formattedField, arrayValue);
                    JSONArray dv = (fullDisplayValues != null && fullDisplayValues.has(fieldName)
                        && fullDisplayValues.get(fieldName) instanceof JSONArray)
                        ? fullDisplayValues.getJSONArray(fieldName) : null;
                    
                    try {
                        ZCFormField subFormField = (form != null) ? form.getFormField(fieldName) : null;
                        ZCForm subForm = (subFormField != null) ? subFormField.getRefForm() : null;
                        if (subForm != null && formattedField.has("display_rows")) {
                            JSONObject displayRows = formattedField.getJSONObject("display_rows");
                            for (String action : new String[]{"add", "update", "delete"}) {
                                if (displayRows.has(action)) {
                                    JSONArray resolved = resolveDisplayRowLookups(displayRows.getJSONArray(action), subForm, dv, arrayValue);
                                    displayRows.put(action, resolved);
                                }
                            }
                        }
                    } catch (Exception e) {
                        LOGGER.log(Level.WARNING, "Error resolving display_rows lookups for: " + fieldName, e);
                    }

                    JSONArray resolvedPrefill = resolveSubformLookups(arrayValue, form, fieldName, dv);
                    formattedField.put("prefill_value", resolvedPrefill);
                } else {
                    // Arrays of objects without any row_action are all shown as rows to add.
                    JSONArray formattedRows = formatSubformRows(arrayValue);
                    formattedField.put("field_type", "subform");
                    formattedField.put("field_value", "Add: " + formattedRows.length() + " row(s)");
                    
                    JSONArray dv = (fullDisplayValues != null && fullDisplayValues.has(fieldName)
                        && fullDisplayValues.get(fieldName) instanceof JSONArray)
                        ? fullDisplayValues.getJSONArray(fieldName) : null;
                    try {
                        ZCFormField subFormField = (form != null) ? form.getFormField(fieldName) : null;
                        ZCForm subForm = (subFormField != null) ? subFormField.getRefForm() : null;
                        if (subForm != null) {
                            formattedRows = resolveDisplayRowLookups(formattedRows, subForm, dv, arrayValue);
                        }
                    } catch (Exception e) {
                        LOGGER.log(Level.WARNING, "Error resolving display_rows lookups for: " + fieldName, e);
                    }
                    
                    JSONObject displayRows = new JSONObject();
                    displayRows.put("add", formattedRows);
                    formattedField.put("display_rows", displayRows);

                    JSONArray resolvedPrefill = resolveSubformLookups(arrayValue, form, fieldName, dv);
                    formattedField.put("prefill_value", resolvedPrefill);
                }
            } else if (fieldValue != null && fieldValue != JSONObject.NULL) {
                // Check if this is a URL field
                boolean isUrlField = false;
                if (formField != null) {
                    try {
                        int compType = formField.getComponentType().getIntValue();
                        isUrlField = (compType == ZCDBFormField.ComponentType.URL.getIntValue());
                    } catch (Exception e) {
                        LOGGER.log(Level.WARNING, "Error checking URL field type for: " + fieldName, e);
                    }
                }
                
                // URL fields get a {value, url, title} prefill object with empty value and title;
                // every other scalar keeps its raw value.
                if (isUrlField) {
                    // URL fields need special prefill_value object format
                    String urlString = String.valueOf(fieldValue);
                    formattedField.put("field_value", urlString);
                    formattedField.put("field_type", "url");
                    JSONObject prefillValue = new JSONObject();
                    prefillValue.put("value", "");
                    prefillValue.put("url", urlString);
                    prefillValue.put("title", "");
                    formattedField.put("prefill_value", prefillValue);
                } else {
                    formattedField.put("field_value", String.valueOf(fieldValue));
                    formattedField.put("field_type", determineFieldType(fieldValue));
                    formattedField.put("prefill_value", fieldValue);
                }
            } else {
                // Both Java null and JSONObject.NULL end here, with an empty value and prefill.
                formattedField.put("field_value", "");
                formattedField.put("field_type", "null");
                formattedField.put("prefill_value", "");
            }

            fields.put(formattedField);
        }

        return fields;
    }

    /**
     * Expands a composite field into a parent entry + sub-field entries.
     * Parent entry is a summary fallback (readonly/display only).
     * Sub-field entries are editable and mapped to sub-field component IDs for update payload.
     */
    private void expandCompositeField(JSONArray formattedFields, String parentFieldName,
                                      Object fieldValue, ZCFormField formField) {
        // If anything fails, the field degrades to a single plain string entry under its raw name,
        // so one composite never drops the rest of the preview.
        try {
            String parentDisplayName = formField.getDisplayName() != null
                    ? formField.getDisplayName() : parentFieldName;

            // Get sub-fields of the composite field
            SortedMap<Integer, ZCFormField> subFields = formField.getGroupFields();
            // Without sub-field metadata the value is shown as a plain string entry under the
            // display name.
            if (subFields == null || subFields.isEmpty()) {
                JSONObject parentEntry = new JSONObject();
                parentEntry.put("field_name", parentDisplayName);
                parentEntry.put("field_value", String.valueOf(fieldValue));
                parentEntry.put("field_type", "string");
                parentEntry.put("is_query_param", false);
                parentEntry.put("prefill_value", fieldValue);
                formattedFields.put(parentEntry);
                return;
            }

            JSONArray subFieldEntries = new JSONArray();
            StringBuilder compositeDisplay = new StringBuilder();

            if (fieldValue instanceof JSONObject) {
                JSONObject compositeObj = (JSONObject) fieldValue;

                // Build col -> label reverse map for resolving keys that arrive as column names
                Map<String, ZCFormField> sfByLabel = formField.getGroupFieldsByLabelName();
                // Incoming keys may be labels or column names; this reverse map turns a column
                // name into its label.
                Map<String, String> colNameToLabel = new HashMap<>();
                for (Map.Entry<String, ZCFormField> labelEntry : sfByLabel.entrySet()) {
                    colNameToLabel.put(labelEntry.getValue().getColumnName(), labelEntry.getKey());
                }

                for (String subFieldName : compositeObj.keySet()) {
                    // Resolve the sub-field by name -- try label first, then col name fallback
                    ZCFormField subField = sfByLabel.get(subFieldName);
                    String resolvedKey = subFieldName;
                    if (subField == null) {
                        String mappedLabel = colNameToLabel.get(subFieldName);
                        if (mappedLabel != null) {
                            resolvedKey = mappedLabel;
                            subField = sfByLabel.get(resolvedKey);
                        }
                    }

                    // Keys that resolve to nothing are still listed under the raw key, with no
                    // form_component_id and is_query_param false.
                    String subDisplayName = (subField != null && subField.getDisplayName() != null)
                            ? subField.getDisplayName() : resolvedKey;
                    String qualifiedName = parentDisplayName + "." + subDisplayName;

                    JSONObject sfEntry = new JSONObject();
                    sfEntry.put("field_name", qualifiedName);
                    sfEntry.put("field_value", String.valueOf(compositeObj.get(subFieldName)));
                    sfEntry.put("prefill_value", compositeObj.get(subFieldName));
                    sfEntry.put("is_query_param", subField != null && isQueryParamField(subField));
                    if (subField != null) {
                        sfEntry.put("form_component_id", subField.getFormComponentId());
                    }

                    subFieldEntries.put(sfEntry);
                    // The parent summary joins the sub-field values with single spaces, in the
                    // object's iteration order.
                    if (compositeDisplay.length() > 0) compositeDisplay.append(" ");
                    compositeDisplay.append(compositeObj.get(subFieldName));
                }
            } else {
                // Scalar: map to the FIRST_NAME or ADDRESS_LINE_1 sub-field, else the first sub-field
                Map<String, ZCFormField> subFieldsByCol = formField.getGroupFieldsByColName();
                ZCFormField targetSubField = null;
                // A scalar is taken as the leading part: FIRST_NAME, else ADDRESS_LINE_1, else the
                // first sub-field in map key order.
                if (subFieldsByCol.containsKey("FIRST_NAME")) {
                    targetSubField = subFieldsByCol.get("FIRST_NAME");
                } else if (subFieldsByCol.containsKey("ADDRESS_LINE_1")) {
                    targetSubField = subFieldsByCol.get("ADDRESS_LINE_1");
                } else {
                    // Take first sub-field available
                    targetSubField = subFields.values().iterator().next();
                }

                String subDisplayName = targetSubField.getDisplayName() != null
                        ? targetSubField.getDisplayName() : targetSubField.getLabelName();
                String qualifiedName = parentDisplayName + "." + subDisplayName;

                JSONObject sfEntry = new JSONObject();
                sfEntry.put("field_name", qualifiedName);
                sfEntry.put("field_value", String.valueOf(fieldValue));
                sfEntry.put("prefill_value", fieldValue);
                sfEntry.put("is_query_param", isQueryParamField(targetSubField));
                sfEntry.put("form_component_id", targetSubField.getFormComponentId());

                subFieldEntries.put(sfEntry);
                compositeDisplay.append(fieldValue);
            }

            // Parent entry (readonly summary in UI)
            JSONObject parentEntry = new JSONObject();
            // The parent entry has no prefill_value; the UI edits the field through the sub-field
            // entries.
            parentEntry.put("field_name", parentDisplayName);
            parentEntry.put("field_value", compositeDisplay.toString());
            parentEntry.put("field_type", "composite");
            parentEntry.put("is_query_param", false);
            parentEntry.put("form_component_id", formField.getFormComponentId());
            parentEntry.put("sub_fields", subFieldEntries);

            formattedFields.put(parentEntry);
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Error expanding composite field: " + parentFieldName, e);
            JSONObject fallback = new JSONObject();
            fallback.put("field_name", parentFieldName);
            fallback.put("field_value", String.valueOf(fieldValue));
            fallback.put("field_type", "string");
            fallback.put("is_query_param", false);
            fallback.put("prefill_value", fieldValue);
            formattedFields.put(fallback);
        }
    }

    /**
     * Checks if a field is a query parameter (dynamic parameter).
     */
    private boolean isQueryParamField(ZCFormField formField) {
        // Either integration flag marks the field; if reading them throws, the field is treated as
        // ordinary.
        try {
            return formField.isIntegrationField() || formField.isIntegField();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Checks if an array contains only simple values (not subform objects).
     */
    private boolean isSimpleArray(JSONArray array) {
        if (array == null || array.length() == 0) {
            return true;
        }
        // Elements that cannot be read are skipped, and a single JSONObject element makes the
        // array non-simple.
        for (int i = 0; i < array.length(); i++) {
            try {
                Object item = array.get(i);
                if (item instanceof JSONObject) {
                    return false;
                }
            } catch (Exception e) {
                // Continue checking other items
            }
        }
        return true;
    }

    /**
     * Checks if an array contains subform objects with row_action property.
     */
    private boolean isSubformWithRowActions(JSONArray array) {
        if (array == null || array.length() == 0) {
            return false;
        }
        for (int i = 0; i < array.length(); i++) {
            try {
                Object item = array.get(i);
                if (item instanceof JSONObject) {
                    JSONObject obj = (JSONObject) item;
                    if (obj.has("row_action")) {
                        return true;
                    }
                }
            } catch (Exception e) {
                // Continue checking
            }
        }
        return false;
    }

    /**
     * Infers row_action for subform rows in update operations.
     * This allows the LLM to NOT specify row_action explicitly in most cases.
     * 
     * Rules:
     * - If row has ID/id field → "update" (existing record)
     * - If row has NO ID/id field → "add" (new record)
     * - If any row of the subform already has row_action, the subform is left unchanged
     *
     * @param fieldData The field data map from LLM
     * @param form The ZCForm used to confirm that a field is a subform
     */
    private void inferSubformRowActions(JSONObject fieldData, ZCForm form) {
        // Without form metadata nothing is inferred, since a JSON array alone does not prove the
        // field is a sub-form.
        if (fieldData == null || fieldData.length() == 0 || form == null) {
            return;
        }

        Iterator<String> keys = fieldData.keys();
        while (keys.hasNext()) {
            String fieldName = keys.next();
            Object value = fieldData.get(fieldName);

            // Check if this looks like a subform (array with object elements)
            if (!(value instanceof JSONArray)) {
                continue;
            }

            JSONArray arr = (JSONArray) value;
            // Only the first element decides whether the array looks like a sub-form.
            if (arr.length() == 0 || !(arr.get(0) instanceof JSONObject)) {
                continue;
            }

            // Only proceed when the form confirms this is a subform field
            try {
                ZCFormField formField = form.getFormField(fieldName);
                if (formField == null || !formField.isSubForm()) {
                    continue;
                }
            } catch (Exception e) {
                continue;
            }

            // Check if already in proper subform format (has row_action)
            if (isSubformWithRowActions(arr)) {
                continue; // Already has row_action, skip inference
            }

            // Infer row_action for each row based on ID presence
            for (int i = 0; i < arr.length(); i++) {
                JSONObject row = arr.getJSONObject(i);
                // Both "ID" and "id" mark an existing row. Example:
                // [{"ID":"55","Qty":2},{"Qty":1}] becomes update, then add.
                if (row.has("ID") || row.has("id")) {
                    row.put("row_action", "update");
                } else {
                    row.put("row_action", "add");
                }
            }
            
            LOGGER.log(Level.FINE, "Inferred row_action for subform field: {0}", fieldName);
        }
    }

    /**
     * Formats subform field data with row_action parsing.
     * Parses row_action from each row and groups rows by action type.
     */
    private void formatSubformWithRowActions(JSONObject formattedField, JSONArray subformData) {
        JSONArray addRows = new JSONArray();
        JSONArray updateRows = new JSONArray();
        JSONArray deleteRows = new JSONArray();

        for (int i = 0; i < subformData.length(); i++) {
            try {
                JSONObject row = subformData.getJSONObject(i);
                // Matching is case-insensitive, and a missing or unknown action is shown as add.
                String rowAction = row.optString("row_action", "").toLowerCase();
                
                // Create a copy of row without row_action for display
                JSONObject displayRow = new JSONObject();
                // The display copy leaves out row_action but keeps every other key, ID included.
                Iterator<String> rowKeys = row.keys();
                while (rowKeys.hasNext()) {
                    String key = rowKeys.next();
                    if (!"row_action".equals(key)) {
                        displayRow.put(key, row.get(key));
                    }
                }

                switch (rowAction) {
                    case "add":
                        addRows.put(displayRow);
                        break;
                    case "update":
                        updateRows.put(displayRow);
                        break;
                    case "delete":
                        deleteRows.put(displayRow);
                        break;
                    default:
                        addRows.put(displayRow);
                        break;
                }
            } catch (Exception e) {
                // A non-object row is dropped from the display without an error reaching the
                // caller.
                LOGGER.log(Level.FINE, "Error parsing subform row", e);
            }
        }

        formattedField.put("field_type", "subform");
        
        // Build display_rows object
        JSONObject displayRows = new JSONObject();
        if (addRows.length() > 0) {
            displayRows.put("add", addRows);
        }
        if (updateRows.length() > 0) {
            displayRows.put("update", updateRows);
        }
        if (deleteRows.length() > 0) {
            displayRows.put("delete", deleteRows);
        }
        formattedField.put("display_rows", displayRows);

        // Build summary field_value
        StringBuilder sb = new StringBuilder();
        // Example: two add rows and one delete row give "Add: 2 row(s), Delete: 1 row(s)". With no
        // readable rows, both the text and display_rows are empty.
        if (addRows.length() > 0) {
            sb.append("Add: ").append(addRows.length()).append(" row(s)");
        }
        if (updateRows.length() > 0) {
            if (sb.length() > 0) sb.append(", ");
            sb.append("Update: ").append(updateRows.length()).append(" row(s)");
        }
        if (deleteRows.length() > 0) {
            if (sb.length() > 0) sb.append(", ");
            sb.append("Delete: ").append(deleteRows.length()).append(" row(s)");
        }
        formattedField.put("field_value", sb.toString());
    }

    /**
     * Formats subform rows - each row contains field values.
     */
    private JSONArray formatSubformRows(JSONArray subformData) {
        JSONArray result = new JSONArray();

        // Rows go into a new array as the same objects. resolveDisplayRowLookups builds new row
        // objects, so field_data rows stay unchanged.
        for (int i = 0; i < subformData.length(); i++) {
            try {
                result.put(subformData.get(i));
            } catch (Exception e) {
                LOGGER.log(Level.FINE, "Error parsing subform row", e);
            }
        }

        return result;
    }

    /**
     * Resolves lookup fields in subform display rows to the format the frontend expects:
     * {"id": "<record_id>", "text": "<display_value>"}
     * Uses LLM's display_values array to match rows — sparse or complete arrays both work.
     * Rows without corresponding display_values stay as plain IDs.
     */
    private JSONArray resolveDisplayRowLookups(JSONArray rows, ZCForm subForm, JSONArray llmDisplayValues, JSONArray originalRows) {
        // Returns the input unchanged when there is nothing to resolve, and also on any failure
        // below.
        if (subForm == null || rows == null || rows.length() == 0) {
            return rows;
        }
        try {
            JSONArray resolved = new JSONArray();
            
            for (int i = 0; i < rows.length(); i++) {
                if (!(rows.get(i) instanceof JSONObject)) {
                    resolved.put(rows.get(i));
                    continue;
                }
                JSONObject row = rows.getJSONObject(i);
                // Copied through toString, so replacing values with {"id","text"} objects never
                // touches the field_data rows.
                JSONObject resolvedRow = new JSONObject(row.toString());
                
                // Find the ORIGINAL row index by matching field VALUES between the
                // resolved display row and the original rows from field_data.
                // This is robust against row_action filtering (where array indices diverge).
                int originalIdx = findOriginalRowIndex(row, originalRows);
                
                // display_rows may be grouped by action, so a row's position there differs from
                // field_data, and the index found above is what lines it up with the parallel
                // display_values array. Example: rows [add A, delete B, add C] give
                // display_rows.add [A, C]. C is at 1 there but at 2 in field_data and
                // display_values.
                JSONObject llmRowDv = (llmDisplayValues != null && originalIdx >= 0
                    && originalIdx < llmDisplayValues.length()
                    && llmDisplayValues.get(originalIdx) instanceof JSONObject)
                    ? llmDisplayValues.getJSONObject(originalIdx) : null;
                
                JSONObject rowDv = new JSONObject();
                if (llmRowDv != null) {
                    Iterator<String> llmKeys = llmRowDv.keys();
                    while (llmKeys.hasNext()) {
                        String lk = llmKeys.next();
                        Object llmVal = llmRowDv.get(lk);
                        // Only string display values are used; values of other types are ignored.
                        if (llmVal instanceof String) {
                            rowDv.put(lk, (String) llmVal);
                        }
                    }
                }
                
                if (rowDv.length() > 0 && subForm != null) {
                    Iterator<String> dvKeys = rowDv.keys();
                    while (dvKeys.hasNext()) {
                        String dvKey = dvKeys.next();
                        // Only keys present in the row are replaced, and only for sub-form lookup
                        // fields. The id is the row's raw value as text.
                        if (resolvedRow.has(dvKey)) {
                            try {
                                ZCFormField sf = subForm.getFormField(dvKey);
                                if (sf != null && sf.isLookupField()) {
                                    JSONObject lookupObj = new JSONObject();
                                    lookupObj.put("id", String.valueOf(resolvedRow.get(dvKey)));
                                    lookupObj.put("text", rowDv.getString(dvKey));
                                    resolvedRow.put(dvKey, lookupObj);
                                }
                            } catch (Exception e) {
                                LOGGER.log(Level.FINE, "Error checking field type for: " + dvKey, e);
                            }
                        }
                    }
                }
                
                resolved.put(resolvedRow);
            }
            return resolved;
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Error resolving display row lookups", e);
            return rows;
        }
    }

    /**
     * Finds the index of the original row in fieldData that matches the given display row
     * by comparing field values. This is needed because row_action filtering can cause
     * the resolved rows array index to diverge from the original rows array index.
     */
    private int findOriginalRowIndex(JSONObject displayRow, JSONArray originalRows) {
        // With no original rows, or when nothing matches, -1 is returned and the caller treats the
        // row as having no display values.
        if (originalRows == null) return -1;
        
        for (int i = 0; i < originalRows.length(); i++) {
            if (!(originalRows.get(i) instanceof JSONObject)) continue;
            JSONObject orig = originalRows.getJSONObject(i);
            
            // A display row matches when every one of its keys exists in the original row with the
            // same String.valueOf text, so the number 2 and the string "2" match. Keys found only
            // in the original, such as row_action, are ignored. Duplicate rows all resolve to the
            // first matching index and so share that row's display_values entry.
            boolean match = true;
            Iterator<String> displayKeys = displayRow.keys();
            while (displayKeys.hasNext()) {
                String k = displayKeys.next();
                if (!orig.has(k)) {
                    match = false;
                    break;
                }
                String origVal = String.valueOf(orig.get(k));
                String rowVal = String.valueOf(displayRow.get(k));
                if (!origVal.equals(rowVal)) {
                    match = false;
                    break;
                }
            }
            if (match) return i;
        }
        return -1;
    }

    /**
     * Resolves lookup fields within subform rows to the format frontend expects:
     * {"id": "<record_id>", "text": "<display_value>"}
     * Record IDs come from field_data's raw values, display values from display_values LLM input.
     * Uses LLM's display_values array to match rows — sparse or complete arrays both work.
     * Also converts subform field names to component IDs.
     */
    private JSONArray resolveSubformLookups(JSONArray rows, ZCForm parentForm, String subformFieldName, JSONArray llmDisplayValues) {
        try {
            ZCFormField subformField = parentForm != null ? parentForm.getFormField(subformFieldName) : null;
            if (subformField == null) {
                return rows;
            }
            ZCForm subForm = subformField.getRefForm();
            if (subForm == null) {
                return rows;
            }

            JSONArray resolvedRows = new JSONArray();
            
            for (int i = 0; i < rows.length(); i++) {
                if (!(rows.get(i) instanceof JSONObject)) {
                    resolvedRows.put(rows.get(i));
                    continue;
                }
                // Here rows is the full field_data array, so index i already is the original index
                // and no value matching is needed.
                JSONObject row = rows.getJSONObject(i);
                JSONObject resolvedRow = new JSONObject(row.toString());
                
                // Build rowDisplayValues aligned by array index from LLM's display_values
                JSONObject llmRowDisplayValues = (llmDisplayValues != null && i < llmDisplayValues.length()
                    && llmDisplayValues.get(i) instanceof JSONObject)
                    ? llmDisplayValues.getJSONObject(i) : null;
                
                JSONObject rowDisplayValues = new JSONObject();
                if (llmRowDisplayValues != null) {
                    Iterator<String> llmKeys = llmRowDisplayValues.keys();
                    while (llmKeys.hasNext()) {
                        String lk = llmKeys.next();
                        Object llmVal = llmRowDisplayValues.get(lk);
                        if (llmVal instanceof String) {
                            rowDisplayValues.put(lk, (String) llmVal);
                        }
                    }
                }
                
                // Resolve lookup fields to {"id": "...", "text": "..."} format
                if (rowDisplayValues.length() > 0) {
                    for (String lookupField : JSONObject.getNames(rowDisplayValues)) {
                        try {
                            ZCFormField sf = subForm.getFormField(lookupField);
                            if (sf != null && sf.isLookupField()) {
                                JSONObject lookupObj = new JSONObject();
                                // row.get throws when a display value names a key the row lacks.
                                // The catch logs it and skips only that key.
                                lookupObj.put("id", String.valueOf(row.get(lookupField)));
                                lookupObj.put("text", rowDisplayValues.getString(lookupField));
                                resolvedRow.put(lookupField, lookupObj);
                            }
                        } catch (Exception e) {
                            LOGGER.log(Level.FINE, "Error checking field type for: " + lookupField, e);
                        }
                    }
                }
                
                // Convert field names to component IDs for subform fields
                JSONObject componentIdRow = new JSONObject();
                Iterator<String> rowKeys = resolvedRow.keys();
                while (rowKeys.hasNext()) {
                    String fieldName = rowKeys.next();
                    
                    // Preserve non-field metadata as-is
                    if ("row_action".equals(fieldName) || "ID".equals(fieldName)) {
                        // Only "row_action" and exactly "ID" bypass the mapping. Any other key,
                        // including a lowercase "id", goes through getFormField.
                        componentIdRow.put(fieldName, resolvedRow.get(fieldName));
                        continue;
                    }
                    
                    try {
                        ZCFormField subformSubField = subForm.getFormField(fieldName);
                        if (subformSubField != null) {
                            if (subformSubField.isCompositeField()) {
                                SortedMap<Integer, ZCFormField> groupFields = subformSubField.getGroupFields();
                                if (groupFields != null && !groupFields.isEmpty()) {
                                    Object rootCompVal = resolvedRow.get(fieldName);
                                    if (rootCompVal instanceof JSONObject) {
                                        JSONObject compObj = (JSONObject) rootCompVal;
                                        Map<String, ZCFormField> sfByLabel = subformSubField.getGroupFieldsByLabelName();
                                        Map<String, String> colToLabel = new HashMap<>();
                                        for (Map.Entry<String, ZCFormField> me : sfByLabel.entrySet()) {
                                            colToLabel.put(me.getValue().getColumnName(), me.getKey());
                                        }
                                        // Composite keys are resolved by label name first, then by
                                        // column name. Keys matching neither are not copied to the
                                        // output row.
                                        for (String subKey : compObj.keySet()) {
                                            ZCFormField compField = sfByLabel.get(subKey);
                                            if (compField == null) {
                                                String label = colToLabel.get(subKey);
                                                if (label != null) compField = sfByLabel.get(label);
                                            }
                                            if (compField != null) {
                                                componentIdRow.put(String.valueOf(compField.getFormComponentId()), compObj.get(subKey));
                                            }
                                        }
                                    } else {
                                        // A scalar composite value goes to the FIRST_NAME
                                        // sub-field, else ADDRESS_LINE_1, else the first entry of
                                        // the group map. expandCompositeField uses the same rule,
                                        // so prefill and preview point at the same sub-field.
                                        Map<String, ZCFormField> subFieldsByCol = subformSubField.getGroupFieldsByColName();
                                        ZCFormField scalarTarget = null;
                                        if (subFieldsByCol.containsKey("FIRST_NAME")) {
                                            scalarTarget = subFieldsByCol.get("FIRST_NAME");
                                        } else if (subFieldsByCol.containsKey("ADDRESS_LINE_1")) {
                                            scalarTarget = subFieldsByCol.get("ADDRESS_LINE_1");
                                        } else {
                                            scalarTarget = groupFields.values().iterator().next();
                                        }
                                        componentIdRow.put(String.valueOf(scalarTarget.getFormComponentId()), rootCompVal);
                                    }
                                } else {
                                    componentIdRow.put(String.valueOf(subformSubField.getFormComponentId()), resolvedRow.get(fieldName));
                                }
                            } else {
                                componentIdRow.put(String.valueOf(subformSubField.getFormComponentId()), resolvedRow.get(fieldName));
                            }
                        } else {
                            // Fields the sub-form does not know keep their original name instead
                            // of a component ID.
                            componentIdRow.put(fieldName, resolvedRow.get(fieldName));
                        }
                    } catch (Exception e) {
                        // If field resolution fails, use field name as fallback
                        componentIdRow.put(fieldName, resolvedRow.get(fieldName));
                    }
                }
                resolvedRows.put(componentIdRow);
            }
            return resolvedRows;
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Error resolving subform lookups for: " + subformFieldName, e);
            // On any failure the rows are returned unconverted, still keyed by field names.
            return rows;
        }
    }

    /**
     * Determines the field type based on the value.
     */
    private String determineFieldType(Object value) {
        if (value instanceof Number) {
            return "number";
        } else if (value instanceof Boolean) {
            return "boolean";
        } else if (value instanceof String) {
            String strValue = (String) value;
            // Checked in the order date, email, url. A date is any string that starts with the
            // digit pattern NNNN-NN-NN.
            if (strValue.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
                return "date";
            } else if (strValue.matches("^[\\w-\\.]+@([\\w-]+\\.)+[\\w-]{2,4}$")) {
                return "email";
            } else if (strValue.matches("^https?://.*")) {
                return "url";
            }
            return "string";
        }
        // Null and values of any type not listed above give "unknown".
        return "unknown";
    }

    /**
     * Validates that all required fields are present in the field_data for add operations.
     * Checks the form metadata to identify mandatory fields and compares with provided field_data.
     * 
     * @param appLinkName The application link name
     * @param formLinkName The form link name
     * @param fieldData The field data provided by the LLM
     * @param fieldNameMapper The field name mapper for normalizing field names
     * @return Error JSONObject if required fields are missing, null if validation passes
     */
    private JSONObject validateRequiredFields(String appLinkName, String formLinkName, 
                                              JSONObject fieldData, FieldNameMapper fieldNameMapper) {
        // Any exception, including an unknown application or form, returns null, so the add
        // proceeds without this check.
        try {
            // Get form metadata
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
            ZCForm form = app.getForm(formLinkName);
            
            // Collect missing required fields with metadata
            List<JSONObject> missingFields = new ArrayList<>();
            
            // Iterate through all form fields
            Iterator<ZCFormField> formFieldsIterator = form.getFormFields();
            
            while (formFieldsIterator.hasNext()) {
                ZCFormField field = formFieldsIterator.next();
                
                // Skip non-mandatory fields
                if (!field.isMandatory()) {
                    continue;
                }
                
                // Skip auto number fields
                ZCDBFormField.ComponentType componentType = field.getComponentType();
                if (componentType == ZCDBFormField.ComponentType.AUTO_NUMBER) {
                    continue;
                }
                
                // Skip fields with a negative sequence number
                if (field.getSequenceNumber() < 0) {
                    continue;
                }
                
                String fieldLinkName = field.getLabelName();
                
                // Check if this required field is present in field_data
                if (!fieldData.has(fieldLinkName)) {
                    JSONObject missingField = new JSONObject();
                    
                    // Add field name (use normalized name if available)
                    String displayName = fieldLinkName;
                    // Reported under the mapper's normalized name so it matches the names the
                    // model sends.
                    if (fieldNameMapper != null) {
                        String normalizedName = fieldNameMapper.getNormalizedName(fieldLinkName);
                        if (normalizedName != null) {
                            displayName = normalizedName;
                        }
                    }
                    missingField.put("name", displayName);
                    
                    // Add field type
                    missingField.put("type", componentType.getStringValue());
                    
                    // Add field display name for better UX
                    missingField.put("display_name", field.getDisplayName());
                    
                    // Add referenced form for lookup fields
                    if (field.isLookupField()) {
                        missingField.put("refers_to", field.getRefFormLinkName());
                    }
                    // Add options for single_select and multi_select
                    if (componentType == ZCDBFormField.ComponentType.INLINE_SINGLE_SELECT || 
                        componentType == ZCDBFormField.ComponentType.MULTI_SELECT) {
                        try {
                            Collection<String> options = field.getOptions().values();
                            if (options != null && !options.isEmpty()) {
                                missingField.put("options", new JSONArray(options));
                            }
                        } catch (Exception e) {
                            LOGGER.log(Level.FINE, "Could not get options for field: " + fieldLinkName, e);
                        }
                    }
                    
                    missingFields.add(missingField);
                }
            }
            
            // If no missing fields, return null (valid)
            if (missingFields.isEmpty()) {
                return null;
            }
            
            // Build error response with structured data
            JSONObject errorResponse = new JSONObject();
            // This error uses status, error_type and message rather than the error key of
            // createErrorResponse.
            errorResponse.put("status", "error");
            errorResponse.put("error_type", "missing_required_fields");
            errorResponse.put("missing_fields", new JSONArray(missingFields));
            
            // Build human-readable message
            StringBuilder messageBuilder = new StringBuilder();
            // Each part reads as the display name followed by the type in parentheses, joined by
            // commas.
            for (int i = 0; i < missingFields.size(); i++) {
                JSONObject fieldInfo = missingFields.get(i);
                if (i > 0) messageBuilder.append(", ");
                messageBuilder.append(fieldInfo.getString("display_name"));
                messageBuilder.append(" (").append(fieldInfo.getString("type")).append(")");
            }
            
            errorResponse.put("message", "Required fields missing: " + messageBuilder.toString() + 
                ". Please provide values for these fields to proceed with the add operation.");
            errorResponse.put("success", false);
            
            return errorResponse;
            
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Error validating required fields: " + e.getMessage(), e);
            // On error during validation, return null to allow operation to proceed
            return null;
        }
    }

    /**
     * Validates that lookup fields have corresponding entries in display_values.
     * For subform fields, display_values must use array structure where each element
     * corresponds to the subform row at the same index in field_data.
     */
    private JSONObject validateLookupDisplayValues(JSONObject fieldData, JSONObject displayValues, ZCForm form) {
        // With no data or no form metadata nothing is checked.
        if (fieldData == null || fieldData.length() == 0 || form == null) {
            return null;
        }
        
        List<String> missingTopLevel = new ArrayList<>();
        List<String> missingSubform = new ArrayList<>();
        
        Iterator<String> keys = fieldData.keys();
        while (keys.hasNext()) {
            String fieldName = keys.next();
            
            try {
                ZCFormField formField = form.getFormField(fieldName);
                if (formField == null) continue;
                
                Object fieldValue = fieldData.get(fieldName);
                
                if (fieldValue instanceof JSONArray) {
                    JSONArray subformRows = (JSONArray) fieldValue;
                    if (subformRows.length() == 0) continue;
                    
                    ZCForm subForm = null;
                    if (formField.isSubForm()) {
                        subForm = formField.getRefForm();
                    }
                    // Arrays on non-sub-form fields are not checked here; a lookup field holding
                    // an array was already rejected by validateLookupFieldValues.
                    if (subForm == null) continue;
                    
                    // display_values for this subform must be an array matching fieldData rows
                    JSONArray subformDisplayValues = null;
                    if (displayValues.has(fieldName) && displayValues.get(fieldName) instanceof JSONArray) {
                        subformDisplayValues = displayValues.getJSONArray(fieldName);
                    }
                    
                    for (int i = 0; i < subformRows.length(); i++) {
                        if (!(subformRows.get(i) instanceof JSONObject)) continue;
                        JSONObject row = subformRows.getJSONObject(i);
                        
                        // Get display values for this specific row
                        JSONObject rowDisplayValues = null;
                        // Display values are matched to rows by position, so
                        // display_values.Items[1] must describe field_data.Items[1]. A shorter
                        // array leaves the later rows without values.
                        if (subformDisplayValues != null && i < subformDisplayValues.length()
                                && subformDisplayValues.get(i) instanceof JSONObject) {
                            rowDisplayValues = subformDisplayValues.getJSONObject(i);
                        }
                        
                        Iterator<String> rowKeys = row.keys();
                        while (rowKeys.hasNext()) {
                            String rowFieldName = rowKeys.next();
                            // row_action and ID are row metadata, not form fields.
                            if ("row_action".equals(rowFieldName) || "ID".equals(rowFieldName)) continue;
                            
                            ZCFormField subFormField = subForm.getFormField(rowFieldName);
                            if (subFormField != null && subFormField.isLookupField()) {
                                boolean hasValue = rowDisplayValues != null && rowDisplayValues.has(rowFieldName)
                                    && rowDisplayValues.get(rowFieldName) instanceof String;
                                if (!hasValue) {
                                    // Keys look like "Items[1].Product", and each is recorded
                                    // once.
                                    String missingKey = fieldName + "[" + i + "]." + rowFieldName;
                                    if (!missingSubform.contains(missingKey)) {
                                        missingSubform.add(missingKey);
                                    }
                                }
                            }
                        }
                    }
                } else if (formField.isLookupField()) {
                    // Top-level lookup field: check display_values.<fieldName> is a String
                    boolean hasValue = displayValues.has(fieldName)
                        && displayValues.get(fieldName) instanceof String;
                    if (!hasValue) {
                        missingTopLevel.add(fieldName);
                    }
                }
            } catch (Exception e) {
                // A field whose metadata lookup throws is treated as valid.
                LOGGER.log(Level.FINE, "Error checking field " + fieldName + ": " + e.getMessage());
            }
        }
        
        if (missingTopLevel.isEmpty() && missingSubform.isEmpty()) {
            return null;
        }
        
        JSONObject errorResponse = new JSONObject();
        errorResponse.put("status", "error");
        errorResponse.put("error_type", "missing_lookup_display_values");
        errorResponse.put("success", false);
        
        StringBuilder msgBuilder = new StringBuilder();
        msgBuilder.append("Missing display_values for lookup fields. ");
        
        if (!missingTopLevel.isEmpty()) {
            errorResponse.put("missing_top_level", new JSONArray(missingTopLevel));
            msgBuilder.append("Top-level lookup fields missing: ")
                .append(String.join(", ", missingTopLevel)).append(". ");
            msgBuilder.append("Expected format: {\"<lookup_field>\": \"<display_text>\", ...}. ");
        }
        
        if (!missingSubform.isEmpty()) {
            errorResponse.put("missing_subform", new JSONArray(missingSubform));
            if (!missingTopLevel.isEmpty()) msgBuilder.append("\n");
            msgBuilder.append("Subform lookup fields missing: ")
                .append(String.join(", ", missingSubform)).append(". ");
            // Extract subform field name and one sample missing lookup field from keys
            String sampleKey = missingSubform.get(0);
            // The format hint is built from the first missing key: "Items[1].Product" gives
            // sub-form "Items" and lookup field "Product".
            String subformFieldName = sampleKey.contains("[") ? sampleKey.substring(0, sampleKey.indexOf("[")) : sampleKey;
            String sampleLookupField = sampleKey.contains(".") ? sampleKey.substring(sampleKey.lastIndexOf(".") + 1) : sampleKey;
            msgBuilder.append("For subform lookup fields, display_values MUST use a parallel array structure matching field_data. ");
            msgBuilder.append("Expected format: {\"").append(subformFieldName).append("\": [");
            msgBuilder.append("{\"").append(sampleLookupField).append("\": \"<display_text>\"}, ");
            msgBuilder.append("{\"").append(sampleLookupField).append("\": \"<display_text>\"}]}. ");
            msgBuilder.append("Each element in the display_values array corresponds to the subform row at the same index in field_data.");
        }
        
        errorResponse.put("message", msgBuilder.toString());
        return errorResponse;
    }

    /**
     * Generates a human-readable confirmation message for the operation.
     */
    private String generateConfirmationMessage(String operationType, String formName, 
                                                int fieldCount, String recordId, String recordDisplayValue) {
        // Examples: add with 3 entries to Orders gives "Add new record to Orders with 3 field(s)";
        // delete with display value "Acme" gives "Delete 'Acme' from Orders". recordDisplayValue
        // must not be null, and callers pass "" when it is absent.
        StringBuilder msg = new StringBuilder();
        
        switch (operationType) {
            case "add":
                msg.append("Add new record to ").append(formName);
                if (fieldCount > 0) {
                    msg.append(" with ").append(fieldCount).append(" field(s)");
                }
                break;
                
            case "update":
                msg.append("Update ");
                if (!recordDisplayValue.isEmpty()) {
                    msg.append("'").append(recordDisplayValue).append("'");
                } else {
                    msg.append("record");
                }
                msg.append(" in ").append(formName);
                break;
                
            case "delete":
                msg.append("Delete ");
                if (!recordDisplayValue.isEmpty()) {
                    msg.append("'").append(recordDisplayValue).append("'");
                } else {
                    msg.append("record");
                }
                msg.append(" from ").append(formName);
                break;
                
            default:
                msg.append("Perform ").append(operationType).append(" operation");
                break;
        }
        
        return msg.toString();
    }

    /**
     * Gets human-readable operation label.
     */
    private String getOperationLabel(String operationType) {
        switch (operationType) {
            case "add": return "Add";
            case "update": return "Update";
            case "delete": return "Delete";
            default: return operationType;
        }
    }

    /**
     * Resolves report_link_name for update/delete operations.
     * Prefers selected_view from chat history over AgentUtil.getReportLinkName().
     */
    private String resolveReportLinkName(String appLinkName, String formLinkName,
                                          String recordId, String operationType, JSONArray conversationHistory) {
        // First try to get selected_view from chat history
        String selectedView = ChatHistoryTraversalUtil.getSelectedViewFromChatHistory(conversationHistory, formLinkName);
        
        // A view selected earlier in the chat wins, so the operation uses the report already shown
        // there.
        if (selectedView != null && !selectedView.isEmpty()) {
            LOGGER.log(Level.INFO, "Using selected_view ''{0}'' for {1} operation", 
                    new Object[]{selectedView, operationType});
            return selectedView;
        }
        
        // Fallback to AgentUtil.getReportLinkName with the matching permission
        try {
            // Update needs edit permission; any other type is treated as delete.
            int action = "update".equals(operationType) ? ProfileConstants.EDIT_RECORD : ProfileConstants.DELETE_RECORD;
            return AgentUtil.getReportLinkName(appLinkName, formLinkName, recordId, action);
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Error getting report link name from AgentUtil: " + e.getMessage());
            return null;
        }
    }

    // ==================== render_user_input ====================

    /**
     * Renders a user_input component for answering agent questions.
     *
     * Structure:
     * - question: The question to ask the user
     * - choices: Comma-separated string of choice button labels
     *            (e.g. "Yes,No" or "Homeworks,Notices,Name Change")
     * - allow_custom_answer: Whether to show text input (default: true)
     * - text_above: Optional text to display above the question
     */
    private JSONObject executeRenderUserInput(JSONObject args, JSONArray conversationHistory) {
        String question = args.optString("question", "").trim();
        if (question.isEmpty()) {
            return createErrorResponse("'question' (string) is required.");
        }

        // Choices come as one comma-separated string, so a single choice cannot contain a comma.
        String choicesStr = args.optString("choices", "").trim();
        JSONArray choices = parseChoicesString(choicesStr);
        if (choices == null || choices.length() == 0) {
            return createErrorResponse("'choices' (comma-separated string) is required.");
        }

        // Custom text answers stay on unless explicitly disabled.
        boolean allowCustomAnswer = args.optBoolean("allow_custom_answer", true);

        // Build content
        JSONObject content = new JSONObject();
        content.put("question", question);
        content.put("choices", choices);
        content.put("allow_custom_answer", allowCustomAnswer);

        // Generate action_id for state tracking
        String actionId = "act_" + System.currentTimeMillis() + "_" + (int) (Math.random() * 1000000);
        // The id has the form "act_<millis>_<0 to 999999>", so two ids made in the same
        // millisecond differ only by the random part.
        content.put("action_id", actionId);
        content.put("pending_action", true);

        // executable_payload: action_type and created_at
        JSONObject executablePayload = new JSONObject();
        executablePayload.put("action_type", "user_input");
        executablePayload.put("created_at", System.currentTimeMillis());
        content.put("executable_payload", executablePayload);

        // Build the component
        JSONObject component = new JSONObject();
        component.put("type", "user_input");
        component.put("content", content);

        // Unlike the other tools, text_above is optional here.
        String textAbove = args.optString("text_above", "");
        if (!textAbove.isEmpty()) {
            component.put("text_above", textAbove);
        }

        JSONObject result = new JSONObject();
        result.put("success", true);
        result.put("message", "User input requested. Waiting for the user to respond.");
        result.put("formatted_output", new JSONObject()
                .put("components", new JSONArray().put(component)));
        return result;
    }

    /**
     * Parses a comma-separated choices string into a JSONArray.
     * E.g. "Homeworks,Notices,Name Change" → ["Homeworks","Notices","Name Change"]
     */
    private JSONArray parseChoicesString(String choicesStr) {
        if (choicesStr == null || choicesStr.isEmpty()) {
            return null;
        }
        JSONArray choices = new JSONArray();
        // Blank pieces are dropped: "Yes,,No, " gives ["Yes","No"], and a string of only commas
        // gives null.
        for (String choice : choicesStr.split(",")) {
            String trimmed = choice.trim();
            if (!trimmed.isEmpty()) {
                choices.put(trimmed);
            }
        }
        return choices.length() > 0 ? choices : null;
    }

    private boolean isValidOperationType(String operationType) {
        return "add".equals(operationType) || 
               "update".equals(operationType) || 
               "delete".equals(operationType);
    }

    private String getActionLabel(String operationType) {
        switch (operationType) {
            case "add": return "Add Record";
            case "update": return "Update Record";
            case "delete": return "Delete Record";
            default: return "Apply Changes";
        }
    }

    // ==================== Helper Methods ====================

    /**
     * Parses the fields parameter which can be:
     * - JSONArray: use directly (e.g., ["fieldA", "fieldB"])
     * - String (comma-separated): split and convert to JSONArray
     * - anything else: null (show all)
     *
     * @param fieldsObj The fields parameter object
     * @return JSONArray of field names, or null if should show all
     */
    private JSONArray parseFieldsParameter(Object fieldsObj) {
        // An array is used as is, without checking that its items are strings.
        if (fieldsObj instanceof JSONArray) {
            return (JSONArray) fieldsObj;
        }
        
        if (fieldsObj instanceof String) {
            String fieldsStr = (String) fieldsObj;
            
            // Handle comma-separated string
            JSONArray result = new JSONArray();
            // Example: "Name, ,Email" gives ["Name","Email"]. "," gives an empty array, which the
            // caller treats as no filter.
            for (String field : fieldsStr.split(",")) {
                String trimmed = field.trim();
                if (!trimmed.isEmpty()) {
                    result.put(trimmed);
                }
            }
            return result;
        }
        
        return null; // Unknown format, show all
    }

    /**
     * Filters out ID-like fields (see isIdField) from a fields array.
     * This prevents internal IDs from being exposed in data tables.
     *
     * @param fields JSONArray of field names to filter
     * @return Filtered JSONArray or null if no fields remain
     */
    private JSONArray filterOutIdFields(JSONArray fields) {
        JSONArray filtered = new JSONArray();
        
        for (int i = 0; i < fields.length(); i++) {
            String field = fields.getString(i);
            if (!isIdField(field)) {
                filtered.put(field);
            }
        }
        
        // Returns null rather than an empty array when every field is ID-like.
        return filtered.length() > 0 ? filtered : null;
    }

    /**
     * Filters out ID columns from table data (2D array format).
     * Similar to filterOutIdFields but works with table data.
     *
     * @param tableData 2D array with first row as headers
     * @return Filtered 2D array with ID columns removed
     */
    private JSONArray filterOutIdColumnsFromTable(JSONArray tableData) {
        // Works only on header-first 2D data; arrays of objects pass through unfiltered.
        if (tableData == null || tableData.length() == 0) {
            return tableData;
        }
        
        try {
            Object firstElement = tableData.get(0);
            if (!(firstElement instanceof JSONArray)) {
                // Not in 2D array format, return as-is
                LOGGER.log(Level.WARNING, "Table data not in 2D array format - skipping ID filter");
                return tableData;
            }
            
            JSONArray headers = tableData.getJSONArray(0);
            
            // Identify the non-ID column indices to keep
            List<Integer> nonIdIndices = new ArrayList<>();
            List<String> nonIdHeaders = new ArrayList<>();
            
            // Example: headers ["ID","Name","Dept_ID"] keep only column 1, and every row is cut
            // down to that column.
            for (int i = 0; i < headers.length(); i++) {
                String header = headers.getString(i);
                if (!isIdField(header)) {
                    nonIdIndices.add(i);
                    nonIdHeaders.add(header);
                } else {
                    LOGGER.log(Level.FINE, "Auto-filtered ID column from table: {0}", header);
                }
            }
            
            // If all columns are ID columns, return original data (avoid empty table)
            if (nonIdIndices.isEmpty()) {
                // All columns are kept rather than producing a table with no columns.
                LOGGER.log(Level.WARNING, "All columns are ID fields - returning original data");
                return tableData;
            }
            
            // If no ID columns found, return original
            if (nonIdIndices.size() == headers.length()) {
                return tableData;
            }
            
            // Build filtered table
            JSONArray filteredTable = new JSONArray();
            
            // Add filtered headers
            filteredTable.put(new JSONArray(nonIdHeaders));
            
            // Add filtered rows
            for (int rowIdx = 1; rowIdx < tableData.length(); rowIdx++) {
                JSONArray row = tableData.getJSONArray(rowIdx);
                JSONArray filteredRow = new JSONArray();
                
                for (Integer colIdx : nonIdIndices) {
                    // Short rows are padded with "" so every row keeps the width of the header.
                    if (colIdx < row.length()) {
                        filteredRow.put(row.get(colIdx));
                    } else {
                        filteredRow.put("");
                    }
                }
                filteredTable.put(filteredRow);
            }
            
            return filteredTable;
            
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Error filtering ID columns from table: " + e.getMessage(), e);
            // On error, return original data to avoid breaking the table
            return tableData;
        }
    }

    /**
     * Filters table data to show only specified columns.
     * The tableData is in 2D array format: [["header1", "header2"], ["row1col1", "row1col2"], ...]
     *
     * @param tableData 2D array with first row as headers
     * @param fieldsToShow JSONArray of field names to include
     * @return Filtered 2D array with only specified columns
     */
    private JSONArray filterTableByFields(JSONArray tableData, JSONArray fieldsToShow) {
        if (tableData == null || tableData.length() == 0 || fieldsToShow == null || fieldsToShow.length() == 0) {
            return tableData;
        }
        
        try {
            Object firstElement = tableData.get(0);
            if (!(firstElement instanceof JSONArray)) {
                // Not in 2D array format, skip filtering
                LOGGER.log(Level.WARNING, "Table data not in 2D array format - skipping field filter");
                return tableData;
            }
            
            JSONArray headers = tableData.getJSONArray(0);
            
            // Build a set of fields to show (case-insensitive matching)
            Set<String> fieldsSet = new HashSet<>();
            for (int i = 0; i < fieldsToShow.length(); i++) {
                // Matching ignores case: "name" keeps a "Name" column, and the header keeps its
                // original spelling.
                fieldsSet.add(fieldsToShow.getString(i).toLowerCase());
            }
            
            // Identify which columns to keep
            List<Integer> columnsToKeep = new ArrayList<>();
            List<String> newHeaders = new ArrayList<>();
            
            // Columns keep their table order, not the order of fieldsToShow. Requested names
            // missing from the headers are ignored.
            for (int i = 0; i < headers.length(); i++) {
                String header = headers.getString(i);
                if (fieldsSet.contains(header.toLowerCase())) {
                    columnsToKeep.add(i);
                    newHeaders.add(header);
                }
            }
            
            // If nothing matches, the full table is returned, ID columns included.
            if (columnsToKeep.isEmpty()) {
                // No matching columns, return original data
                LOGGER.log(Level.WARNING, "No matching fields found in table");
                return tableData;
            }
        
            // Build filtered table
            JSONArray filteredTable = new JSONArray();
            
            // Add filtered headers
            filteredTable.put(new JSONArray(newHeaders));
            
            // Add filtered data rows (skip header row at index 0)
            for (int rowIdx = 1; rowIdx < tableData.length(); rowIdx++) {
                JSONArray row = tableData.getJSONArray(rowIdx);
                JSONArray filteredRow = new JSONArray();
                
                for (Integer colIdx : columnsToKeep) {
                    if (colIdx < row.length()) {
                        filteredRow.put(row.get(colIdx));
                    } else {
                        filteredRow.put(""); // Handle rows with fewer columns
                    }
                }
                
                filteredTable.put(filteredRow);
            }
            
            return filteredTable;
            
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Error filtering table by fields: " + e.getMessage(), e);
            return tableData; // Return original on error
        }
    }

    /**
     * Converts 2D array table data to Array of Objects format.
     * Input: [["headers..."], ["row1..."], ["row2..."]]
     * Output: [{col1: val1, col2: val2}, {col1: val1, col2: val2}]
     *
     * @param data 2D array with first row as headers
     * @return Array of objects format
     */
    private JSONArray convertToArrayOfObjects(JSONArray data) {
        if (data == null || data.length() == 0) {
            return data;
        }
        
        // Check if already in object format (first element is not array)
        Object firstElement = data.get(0);
        if (!(firstElement instanceof JSONArray)) {
            return data;
        }
        
        JSONArray headers = (JSONArray) firstElement;
        JSONArray result = new JSONArray();
        
        for (int i = 1; i < data.length(); i++) {
            JSONArray row = data.getJSONArray(i);
            JSONObject obj = new JSONObject();
            
            for (int j = 0; j < headers.length() && j < row.length(); j++) {
                obj.put(headers.getString(j), row.get(j));
            }
            
            result.put(obj);
        }
        
        return result;
    }

    /**
     * Checks if a field name looks like an ID field that should not be shown in data tables
     * (case-insensitive):
     * - Field name is exactly "id", "record_id" or "rowid"
     * - Ends with "_id": patterns like ACCOUNTANT_ID, EMPLOYEE_id
     */
    private boolean isIdField(String fieldName) {
        // Examples: "ID", "Employee_Id" and "ROWID" count as ID fields; "Grid" and "Paid" do not.
        // A null name throws.
        String lowerName = fieldName.toLowerCase();
        return lowerName.equals("id") ||
               lowerName.endsWith("_id") ||
               lowerName.equals("record_id") ||
               lowerName.equals("rowid");
    }

    /**
     * Validates that lookup (dropdown/reference) field values are numeric IDs, not display names.
     * Catches common LLM errors like passing a display name instead of the numeric record ID.
     *
     * @param appLinkName The application link name
     * @param formLinkName The form link name
     * @param fieldData The field data to validate
     * @return Error JSONObject if invalid lookup values found, null if valid
     */
    private JSONObject validateLookupFieldValues(String appLinkName, String formLinkName, JSONObject fieldData) {
        // Any failure while loading metadata lets the data through unchecked.
        try {
            ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
            ZCForm form = zcApplication.getForm(formLinkName);

            if (form == null) {
                return null;
            }

            List<String> invalidFields = new ArrayList<>();

            Iterator<String> keys = fieldData.keys();
            while (keys.hasNext()) {
                String fieldName = keys.next();

                try {
                    ZCFormField formField = form.getFormField(fieldName);
                    if (formField == null || !formField.isLookupField()) {
                        continue;
                    }

                    Object value = fieldData.get(fieldName);
                    // Null values pass, so a lookup can be cleared.
                    if (value == null || value == JSONObject.NULL) {
                        continue;
                    }

                    // JSON objects/arrays are not accepted as lookup values
                    if (value instanceof JSONObject || value instanceof JSONArray) {
                        invalidFields.add(fieldName
                                + " (received JSON object/array, expected numeric record ID)");
                        continue;
                    }

                    // Only plain digit strings pass. 123 and "123" are accepted; "12.5", "-3", "
                    // 123" and display names are not. A double such as 1.0E10 becomes "1.0E10" and
                    // fails.
                    String strValue = String.valueOf(value);

                    // Lookup field values must be numeric record IDs
                    if (!strValue.matches("\\d+")) {
                        invalidFields.add(fieldName
                                + " (received '" + truncateValue(strValue, 50)
                                + "', expected numeric record ID)");
                    }
                } catch (Exception e) {
                    LOGGER.log(Level.FINE, "Error validating lookup field: " + fieldName, e);
                }
            }

            if (!invalidFields.isEmpty()) {
                JSONObject errorResponse = new JSONObject();
                errorResponse.put("success", false);
                errorResponse.put("error_type", "invalid_lookup_values");
                errorResponse.put("invalid_fields", new JSONArray(invalidFields));
                errorResponse.put("message", "Lookup field(s) have invalid values: " 
                        + String.join(", ", invalidFields)
                        + ". Lookup fields require a numeric record ID from the referenced module. "
                        + "To get the record ID: use fetch_data on the referenced module with the display value "
                        + "in criteria, include 'id' in fields, then use the returned numeric ID. "
                        + "If the referenced record does not exist yet, create it first with a separate "
                        + "render_data_preview, then use the returned record ID.");
                return errorResponse;
            }
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Error validating lookup field values: " + e.getMessage(), e);
        }

        return null;
    }

    /**
     * Truncates a string value for display in error messages.
     */
    private String truncateValue(String value, int maxLength) {
        // Example: a 60-character value becomes its first 50 characters plus "...", 53 in all.
        if (value == null) return "null";
        if (value.length() <= maxLength) return value;
        return value.substring(0, maxLength) + "...";
    }

    private JSONObject createErrorResponse(String message) {
        // This is the standard failure shape. render_chart recognises errors from
        // processChartComponent by this error key.
        JSONObject error = new JSONObject();
        error.put("success", false);
        error.put("error", message);
        return error;
    }

}
