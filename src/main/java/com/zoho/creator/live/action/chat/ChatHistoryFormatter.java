/*
 * Turns a stored raw chat history of user, assistant, tool and system messages into the smaller
 * list of messages a chat UI shows. formatForDisplay walks the history in order and sends each
 * message to a role handler. One map of tool-call ids to tool names and one list of progress
 * "thoughts" are shared across those handlers for the whole pass. Assistant tool calls fill the
 * map and the thoughts list. Later tool results, or final assistant text, use them to name the
 * result, then copy and clear the thoughts into the display message. Only render-tool results
 * become rich formatted_output messages; other tool output is hidden. isActionExecuted separately
 * scans the raw history for the marker text that records an executed action or view choice.
 */
package com.zoho.creator.live.action.chat;

import com.zoho.creator.agent.AgentUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatHistoryFormatter {

    private static final Logger LOGGER = Logger.getLogger(ChatHistoryFormatter.class.getName());
    /**
     * Tool names whose results may become formatted_output display messages. processToolResult and
     * processCollapsedMessage drop results from any tool not in this set. Names worked out by
     * inferToolNameFromContent are also checked against it.
     */
    private static final Set<String> RENDER_TOOLS = new HashSet<>();
    static {
        RENDER_TOOLS.add("render_table");
        RENDER_TOOLS.add("render_chart");
        RENDER_TOOLS.add("render_data_preview");
        RENDER_TOOLS.add("render_card");
        RENDER_TOOLS.add("render_view_selector");
        RENDER_TOOLS.add("render_user_input");
    }
    /**
     * Prefixes of synthetic user messages. processUserMessage hides messages that start with
     * either one. isActionExecuted appends a space, the action id and "]" to each to build the
     * full marker it searches for.
     */
    private static final String ACTION_EXECUTED_MARKER = "[ACTION_EXECUTED:";
    private static final String VIEW_SELECTED_MARKER = "[VIEW_SELECTED:";

    /**
     * Returns a new array and never an error: null or empty input gives an empty array. Each
     * message is handled inside its own try, so one malformed entry is logged and skipped without
     * losing the rest. The output keeps input order but usually has fewer entries than the input.
     */
    public static JSONArray formatForDisplay(JSONArray rawHistory) {
        if (rawHistory == null || rawHistory.length() == 0) {
            return new JSONArray();
        }

        JSONArray displayHistory = new JSONArray();
        // This map lives for the whole pass and is never cleared here. A tool result can therefore
        // resolve an id declared by any earlier assistant message, not only the one just before
        // it.
        JSONObject lastToolCalls = new JSONObject(); // Track tool_call_id -> tool_name

        // Thoughts gathered from tool calls wait here until a display message takes them. The
        // assistant and tool handlers clear this array in place after copying it, so they must
        // receive the same instance that this loop holds.
        JSONArray accumulatedThoughts = new JSONArray();

        for (int i = 0; i < rawHistory.length(); i++) {
            try {
                JSONObject message = rawHistory.getJSONObject(i);
                String role = message.optString("role", "");

                // Roles other than these four, including a missing role, which becomes "", match
                // no case and are dropped silently.
                switch (role) {
                    case "user":
                        processUserMessage(message, displayHistory);
                        // Reset thoughts when a new user query comes
                        accumulatedThoughts = new JSONArray();
                        break;

                    case "assistant":
                        processAssistantMessage(message, displayHistory, lastToolCalls, accumulatedThoughts);
                        break;

                    case "tool":
                        processToolMessage(message, displayHistory, lastToolCalls, accumulatedThoughts);
                        break;

                    case "system":
                        // Skip system messages in display history
                        break;
                }

            } catch (Exception e) {
                // Catches problems such as a non-object array element, or exceptions thrown out of
                // a handler, for example from processCollapsedMessage. Only the current message is
                // lost.
                LOGGER.log(Level.WARNING, "Error processing message at index " + i, e);
            }
        }

        return displayHistory;
    }

    /**
     * Adds at most one entry with role "user". Marker messages and blank messages are skipped
     * before any cleaning, so the marker check sees the raw content.
     */
    private static void processUserMessage(JSONObject message, JSONArray displayHistory) {
        String content = message.optString("content", "");
        
        if (content.startsWith(VIEW_SELECTED_MARKER)) {
            return;
        }
        
        if (content.startsWith(ACTION_EXECUTED_MARKER)) {
            return; // Skip action markers, hidden in UI
        }
        
        // Checked before cleaning, so a message holding only attachment or selected-record blocks
        // passes here and may then clean down to an empty string.
        if (content.trim().isEmpty()) {
            return;
        }

        // Strips the attachment and selected-record blocks from the text, while the structured
        // data travels in file_map and selected_records below.
        content = cleanContentForDisplay(content);

        JSONObject displayMessage = new JSONObject();
        displayMessage.put("role", "user");
        displayMessage.put("content", content);
        
        // These optional fields are copied through under the same keys without being changed, so
        // the UI can show time, files and selected records next to the text.
        if (message.has("timestamp")) {
            displayMessage.put("timestamp", message.get("timestamp"));
        }
        
        if (message.has("file_map")) {
            displayMessage.put("file_map", message.get("file_map"));
        }

        if (message.has("selected_records")) {
            displayMessage.put("selected_records", message.get("selected_records"));
        }

        displayHistory.put(displayMessage);
    }

    /**
     * An assistant message that carries tool calls never shows up itself. It only records
     * id-to-name pairs and adds one thought per call. A message without tool calls is shown only
     * if it has text after unwrapping. It becomes either a formatted_output message or a plain
     * "message", and it takes all pending thoughts.
     */
    private static void processAssistantMessage(JSONObject message, JSONArray displayHistory, JSONObject lastToolCalls, JSONArray accumulatedThoughts) {
        String content = message.optString("content", "");
        JSONArray toolCalls = message.optJSONArray("tool_calls");

        // Track tool calls for later content filtering and collect thoughts
        if (toolCalls != null && toolCalls.length() > 0) {
            // Track tool calls and accumulate thoughts
            for (int i = 0; i < toolCalls.length(); i++) {
                try {
                    JSONObject toolCall = toolCalls.getJSONObject(i);
                    String toolCallId = toolCall.optString("id", "");
                    JSONObject function = toolCall.optJSONObject("function");

                    // A call is tracked only when it has both an id and a function object. Without
                    // an id a later tool result could not be matched, so no thought is added for
                    // it either.
                    if (function != null && !toolCallId.isEmpty()) {
                        String toolName = function.optString("name", "");
                        lastToolCalls.put(toolCallId, toolName);

                        // Arguments arrive as a JSON string. A missing value defaults to "{}",
                        // which gives generic thoughts such as "Fetching data from database".
                        String argsStr = function.optString("arguments", "{}");
                        try {
                            JSONObject args = new JSONObject(argsStr);
                            String thought = generateDetailedThought(toolName, args);
                            if (thought != null && !thought.isEmpty()) {
                                accumulatedThoughts.put(thought);
                            }
                        } catch (Exception e) {
                            // Arguments that are not valid JSON still produce a thought, the short
                            // fixed description for the tool.
                            String thought = getToolDescription(toolName);
                            if (thought != null && !thought.isEmpty()) {
                                accumulatedThoughts.put(thought);
                            }
                        }
                    }
                } catch (Exception e) {
                    LOGGER.log(Level.FINE, "Error tracking tool call", e);
                }
            }
            // Don't display assistant messages with tool calls
            return;
        }

        // Only show assistant messages with actual content (final answers)
        if (content == null || content.trim().isEmpty()) {
            return; // Skip empty messages
        }
        
        // Some stored answers are a JSON wrapper with agent_response and, optionally,
        // processed_response. Example: {"agent_response":"raw","processed_response":"nice"} shows
        // "nice", and an empty processed_response falls back to "raw". Text that is not JSON, or
        // JSON without agent_response, is left as is.
        if (content.trim().startsWith("{")) {
            try {
                JSONObject wrapper = new JSONObject(content);
                if (wrapper.has("agent_response")) {
                    
                    String processedResponse = wrapper.optString("processed_response", "");
                    if (!processedResponse.isEmpty()) {
                        content = processedResponse;
                    } else {
                        content = wrapper.optString("agent_response", "");
                    }
                    
                    // Writes the unwrapped text back into the raw history object itself, so the
                    // caller's array is changed by this call.
                    message.put("content", content);
                }
            } catch (Exception e) {
                // Not a valid JSON wrapper, just continue
            }
        }

        // Re-check if content is still empty after unwrapping
        if (content == null || content.trim().isEmpty()) {
            return;
        }

        // Check for collapsed message format: content is text response + metadata has execution_steps
        JSONObject msgMetadata = message.optJSONObject("metadata");
        // A message whose metadata carries execution_steps holds its whole tool exchange inline.
        // It is rebuilt by processCollapsedMessage, which builds its own thoughts and leaves
        // accumulatedThoughts untouched.
        if (msgMetadata != null && msgMetadata.has("execution_steps")) {
            processCollapsedMessage(message, displayHistory);
            return;
        }

        // Try to parse as formatted_output JSON
        JSONObject parsedFormattedOutput = tryParseFormattedOutput(content);

        JSONObject displayMessage = new JSONObject();
        displayMessage.put("role", "assistant");

        JSONObject contentObj = new JSONObject();

        // Content that parses as {"formatted_output":{...}} is shown as rich output. Any other
        // text, including JSON without that key, is shown as a plain message.
        if (parsedFormattedOutput != null) {
            resolveDisplayPlaceholders(parsedFormattedOutput);
            contentObj.put("formatted_output", parsedFormattedOutput);
        } else {
            contentObj.put("message", content);
        }

        if (accumulatedThoughts.length() > 0) {
            // The thoughts are copied before accumulatedThoughts is emptied. Storing the shared
            // array itself would leave this message with an empty list once the loop below clears
            // it.
            JSONArray thoughtsCopy = new JSONArray();
            for (int i = 0; i < accumulatedThoughts.length(); i++) {
                thoughtsCopy.put(accumulatedThoughts.get(i));
            }
            contentObj.put("thoughts", thoughtsCopy);
            while (accumulatedThoughts.length() > 0) {
                accumulatedThoughts.remove(0);
            }
        }

        displayMessage.put("content", contentObj);
        displayHistory.put(displayMessage);
    }

    /**
     * Rebuilds one display message from the execution_steps stored in a message's metadata.
     * Assistant steps give tool-name mappings and thoughts. Tool steps give candidate render
     * results. The last usable render result wins and is shown with all the thoughts. When no
     * render result is usable, the message's own text is shown instead. With empty text and no
     * render result, nothing is added.
     */
    private static void processCollapsedMessage(JSONObject message, JSONArray displayHistory) {
        JSONObject msgMetadata = message.optJSONObject("metadata");
        if (msgMetadata == null) return;

        JSONArray executionSteps = msgMetadata.optJSONArray("execution_steps");
        if (executionSteps == null || executionSteps.length() == 0) return;

        String content = message.optString("content", "");
        JSONArray thoughts = new JSONArray();
        // Both are overwritten by each later usable render result, so only the final render from
        // the steps is displayed.
        JSONObject lastRenderResult = null;
        String lastRenderToolName = null;
        // This id-to-name map is local to this one message. Ids from other messages in the history
        // are not visible here.
        Map<String, String> toolCallIdToName = new HashMap<>();

        for (int i = 0; i < executionSteps.length(); i++) {
            // getJSONObject throws for a non-object step. That throw is not caught in this method,
            // so the whole message is then skipped by formatForDisplay.
            JSONObject step = executionSteps.getJSONObject(i);
            String stepRole = step.optString("role", "");

            if ("assistant".equals(stepRole) && step.has("tool_calls")) {
                JSONArray toolCalls = step.optJSONArray("tool_calls");
                if (toolCalls != null) {
                    for (int t = 0; t < toolCalls.length(); t++) {
                        try {
                            JSONObject toolCall = toolCalls.getJSONObject(t);
                            JSONObject function = toolCall.optJSONObject("function");
                            if (function != null) {
                                String toolName = function.optString("name", "");
                                String toolCallId = toolCall.optString("id", "");

                                // Unlike the top-level path, a call with no id still produces a
                                // thought below. Only the name mapping needs both values.
                                if (!toolCallId.isEmpty() && !toolName.isEmpty()) {
                                    toolCallIdToName.put(toolCallId, toolName);
                                }

                                // Thoughts are produced from the arguments in the same way as
                                // processAssistantMessage, with the fixed description used as a
                                // fallback when the arguments cannot be parsed.
                                String argsStr = function.optString("arguments", "{}");
                                try {
                                    JSONObject args = new JSONObject(argsStr);
                                    String thought = generateDetailedThought(toolName, args);
                                    if (thought != null && !thought.isEmpty()) {
                                        thoughts.put(thought);
                                    }
                                } catch (Exception e) {
                                    String thought = getToolDescription(toolName);
                                    if (thought != null && !thought.isEmpty()) {
                                        thoughts.put(thought);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            LOGGER.log(Level.FINE, "Error generating thought from collapsed tool call", e);
                        }
                    }
                }
            } else if ("tool".equals(stepRole)) {
                String toolName = null;
                String toolContent = null;

                // Single tool message with tool_results array
                JSONArray toolResultsArr = step.optJSONArray("tool_results");
                // Two step shapes are supported. With a tool_results array only the first entry is
                // read, and its name comes from the local map or is inferred from content. Without
                // one, the step's own name and content fields are used.
                if (toolResultsArr != null && toolResultsArr.length() > 0) {
                    JSONObject firstResult = toolResultsArr.getJSONObject(0);
                    String toolCallId = firstResult.optString("id", "");
                    toolContent = firstResult.optString("content", "");
                    toolName = toolCallIdToName.get(toolCallId);
                    if (toolName == null || toolName.isEmpty()) {
                        toolName = inferToolNameFromContent(toolContent);
                    }
                } else {
                    // Step has direct content and optional name
                    toolName = step.optString("name", "");
                    toolContent = step.optString("content", "");
                }

                // Steps from non-render tools are ignored. Their content is never parsed, so a
                // non-JSON result from a data tool costs nothing here.
                if (toolName != null && RENDER_TOOLS.contains(toolName) && toolContent != null) {
                    try {
                        JSONObject parsed = new JSONObject(toolContent);
                        // A result of the form {"data":"{...}"} with neither formatted_output nor
                        // success is treated as an envelope. The inner JSON string replaces it,
                        // and the original is kept if that inner text does not parse.
                        if (parsed.has("data") && !parsed.has("formatted_output") && !parsed.has("success")) {
                            String innerData = parsed.optString("data", "");
                            if (!innerData.isEmpty() && innerData.startsWith("{")) {
                                try {
                                    parsed = new JSONObject(innerData);
                                } catch (Exception ignored) {}
                            }
                        }
                        // A result with success set to false is skipped, so a failed render never
                        // replaces an earlier good one. A missing success value counts as success.
                        if (parsed.has("success") && !parsed.optBoolean("success", true)) {
                            continue;
                        }
                        if (isAutoExecutedResult(toolName, parsed)) {
                            continue;
                        }
                        // Saved only after both skip checks, so lastRenderToolName always matches
                        // the tool that produced lastRenderResult.
                        lastRenderResult = parsed;
                        lastRenderToolName = toolName;
                    } catch (Exception e) {
                        LOGGER.log(Level.FINE, "Error parsing render tool result from execution_steps", e);
                    }
                }
            }
        }

        if (lastRenderResult != null) {
            JSONObject formattedOutput;
            if (lastRenderResult.has("formatted_output")) {
                formattedOutput = lastRenderResult.getJSONObject("formatted_output");
            } else {
                // This conversion runs outside any try. A field of the wrong type, for example a
                // non-string title, throws up to formatForDisplay and drops the whole message.
                formattedOutput = convertToFormattedOutput(lastRenderToolName, lastRenderResult);
            }

            if (formattedOutput != null) {
                // Every formatted_output is passed through resolveDisplayPlaceholders before
                // display, in all three paths that emit rich output.
                resolveDisplayPlaceholders(formattedOutput);
                JSONObject displayMessage = new JSONObject();
                displayMessage.put("role", "assistant");
                JSONObject contentObj = new JSONObject();
                contentObj.put("formatted_output", formattedOutput);
                if (thoughts.length() > 0) {
                    contentObj.put("thoughts", thoughts);
                }
                displayMessage.put("content", contentObj);
                displayHistory.put(displayMessage);
            }
        } else if (content != null && !content.trim().isEmpty()) {
            JSONObject displayMessage = new JSONObject();
            displayMessage.put("role", "assistant");
            JSONObject contentObj = new JSONObject();
            contentObj.put("message", content);
            if (thoughts.length() > 0) {
                contentObj.put("thoughts", thoughts);
            }
            displayMessage.put("content", contentObj);
            displayHistory.put(displayMessage);
        }
    }

    /**
     * Returns the inner formatted_output object, or null for empty text, text whose first
     * character is not '{', invalid JSON, or JSON that lacks that key.
     */
    private static JSONObject tryParseFormattedOutput(String content) {
        if (content == null || content.isEmpty()) {
            return null;
        }

        // Quick check: must start with {
        if (content.charAt(0) != '{') {
            return null;
        }

        try {
            // Only the untrimmed first character was checked above. Text with leading spaces
            // before '{' returns null and is displayed as plain text.
            JSONObject parsed = new JSONObject(content);

            // Check if parsed result has formatted_output wrapper
            if (!parsed.has("formatted_output")) {
                return null;
            }

            // getJSONObject throws when formatted_output is not an object, for example a string.
            // The catch below then turns that case into null.
            JSONObject wrapper = parsed.getJSONObject("formatted_output");

            // Return the formatted_output object itself
            return wrapper;

        } catch (Exception e) {
            // Not valid JSON - that's okay
            return null;
        }
    }


    /**
     * Builds a readable progress line from a tool name and its parsed arguments. Known data and
     * render tools get detailed text. Names starting with execute_skill_ get a skill line. Every
     * other name, including render_card and render_user_input, uses getToolDescription. Any
     * exception while building the text also falls back to that description.
     */
    private static String generateDetailedThought(String toolName, JSONObject args) {
        if (args == null) {
            return getToolDescription(toolName);
        }

        try {
            switch (toolName) {
                case "fetch_data_tool":
                    return generateFetchDataThought(args);

                case "get_data_tool":
                    String query = args.optString("query", "");
                    if (!query.isEmpty()) {
                        return "Querying data: " + query;
                    }
                    return "Fetching data from database";

                case "add_data_tool":
                    return generateAddDataThought(args);

                case "update_data_tool":
                    return generateUpdateDataThought(args);

                case "delete_data_tool":
                    return generateDeleteDataThought(args);

                case "render_table":
                    return "Preparing table to display the results";

                case "render_chart":
                    // The chart type is put into the text as given. Example: chart_type "bar"
                    // gives "Creating bar visualization", and a missing type gives "Creating chart
                    // visualization".
                    String chartType = args.optString("chart_type", "chart");
                    return "Creating " + chartType + " visualization";

                case "render_data_preview":
                    String opType = args.optString("operation_type", "operation");
                    String formName = args.optString("form_link_name", "");
                    // Example: operation_type "update" with form_link_name "Orders" gives
                    // "Preparing update preview for Orders". With no form name the " for ..." part
                    // is left off.
                    return "Preparing " + opType + " preview" + (formName.isEmpty() ? "" : " for " + formName);

                case "render_view_selector":
                    String selectorFormName = args.optString("form_link_name", "");
                    return "Preparing view selection" + (selectorFormName.isEmpty() ? "" : " for " + selectorFormName);

                default:
                    // Check if it's a skill
                    if (toolName.startsWith("execute_skill_")) {
                        String skillName = toolName.replace("execute_skill_", "").replace("_", " ");
                        String todo = args.optString("todo", "");
                        if (!todo.isEmpty()) {
                            return "Executing skill '" + skillName + "': " + todo;
                        }
                        return "Executing AI skill: " + skillName;
                    }

                    // Fallback to simple description
                    return getToolDescription(toolName);
            }
        } catch (Exception e) {
            LOGGER.log(Level.FINE, "Error generating detailed thought for " + toolName, e);
            return getToolDescription(toolName);
        }
    }

    /**
     * Reads its details from the nested fetchDataPropObj object, not from the top-level arguments.
     * Example: fields ["Name","Email"], form_link_name "Employees" and criteria "Age > 30" give
     * "Fetching Name, Email from Employees where Age > 30".
     */
    private static String generateFetchDataThought(JSONObject args) {
        JSONObject fetchProps = args.optJSONObject("fetchDataPropObj");

        if (fetchProps == null) {
            return "Fetching data from database";
        }

        StringBuilder thought = new StringBuilder("Fetching ");

        // Add field information
        JSONArray fields = fetchProps.optJSONArray("fields");
        if (fields != null && fields.length() > 0) {
            // Up to three field names are listed. Beyond that only the count is shown, so five
            // fields give "Fetching 5 fields from Employees".
            if (fields.length() <= 3) {
                thought.append(joinArray(fields)).append(" ");
            } else {
                thought.append(fields.length()).append(" fields ");
            }
        } else {
            thought.append("records ");
        }

        // Add form/table name
        String formLinkName = fetchProps.optString("form_link_name", "");
        if (!formLinkName.isEmpty()) {
            thought.append("from ").append(formLinkName);
        }

        // Add criteria if present
        String criteria = fetchProps.optString("criteria", "");
        // The criteria text is appended as given, with no quoting or shortening, so long filters
        // produce long thoughts.
        if (!criteria.isEmpty()) {
            thought.append(" where ").append(criteria);
        }

        return thought.toString();
    }

    /**
     * Counts the keys of field_data without reading any values. Example: form "Orders" with three
     * fields gives "Adding new record to Orders with 3 field(s)".
     */
    private static String generateAddDataThought(JSONObject args) {
        String formLinkName = args.optString("form_link_name", "");
        JSONObject fieldData = args.optJSONObject("field_data");

        StringBuilder thought = new StringBuilder("Adding new record");

        if (!formLinkName.isEmpty()) {
            thought.append(" to ").append(formLinkName);
        }

        if (fieldData != null && fieldData.length() > 0) {
            thought.append(" with ").append(fieldData.length()).append(" field(s)");
        }

        return thought.toString();
    }

    /**
     * Same pattern as the add case. Example: form "Orders" with two fields gives "Updating record
     * in Orders - modifying 2 field(s)".
     */
    private static String generateUpdateDataThought(JSONObject args) {
        String formLinkName = args.optString("form_link_name", "");
        JSONObject fieldData = args.optJSONObject("field_data");

        StringBuilder thought = new StringBuilder("Updating record");

        if (!formLinkName.isEmpty()) {
            thought.append(" in ").append(formLinkName);
        }

        if (fieldData != null && fieldData.length() > 0) {
            thought.append(" - modifying ").append(fieldData.length()).append(" field(s)");
        }

        return thought.toString();
    }

    /**
     * Only the form name is used. Example: "Orders" gives "Deleting record from Orders", and no
     * name gives "Deleting record".
     */
    private static String generateDeleteDataThought(JSONObject args) {
        String formLinkName = args.optString("form_link_name", "");

        StringBuilder thought = new StringBuilder("Deleting record");

        if (!formLinkName.isEmpty()) {
            thought.append(" from ").append(formLinkName);
        }

        return thought.toString();
    }

    /**
     * Joins elements with ", " using optString with an empty default. Example: ["A", null-like,
     * "C"] can give "A, , C". An empty or null array gives "".
     */
    private static String joinArray(JSONArray arr) {
        if (arr == null || arr.length() == 0) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < arr.length(); i++) {
            if (i > 0) sb.append(", ");
            sb.append(arr.optString(i, ""));
        }
        return sb.toString();
    }


    /**
     * Short fixed text for a tool name. It is used when arguments are missing or unparsable and as
     * the default for tools without a detailed thought. A null name gives "Processing". Any
     * unknown name that is not a skill gives "Processing request".
     */
    private static String getToolDescription(String toolName) {
        if (toolName == null) {
            return "Processing";
        }

        switch (toolName) {
            case "fetch_data_tool":
                return "Fetching data from database";
            case "get_data_tool":
                return "Fetching data from database";
            case "add_data_tool":
                return "Adding new record";
            case "update_data_tool":
                return "Updating record";
            case "delete_data_tool":
                return "Deleting record";
            case "render_table":
                return "Preparing table display";
            case "render_chart":
                return "Creating chart visualization";
            case "render_data_preview":
                return "Preparing data preview";
            case "render_card":
                return "Preparing card display";
            case "render_view_selector":
                return "Preparing view selection";
            case "set_context_tool":
                return "Setting context";
            default:
                // Check if it's dynamically registered skill (execute_skill_*)
                if (toolName.startsWith("execute_skill_")) {
                    // Example: "execute_skill_send_email" gives "Executing skill: send email".
                    // Every underscore in the rest of the name becomes a space.
                    String skillName = toolName.replace("execute_skill_", "").replace("_", " ");
                    return "Executing skill: " + skillName;
                }
                return "Processing request";
        }
    }

    /**
     * Accepts two tool-message shapes and sends each result through processToolResult. A
     * tool_results array can produce several display messages from one tool message. The first of
     * those takes all pending thoughts and the rest get none.
     */
    private static void processToolMessage(JSONObject message, JSONArray displayHistory, JSONObject lastToolCalls, JSONArray accumulatedThoughts) {
        JSONArray toolResults = message.optJSONArray("tool_results");

        if (toolResults != null && toolResults.length() > 0) {
            // Array of tool_results
            for (int i = 0; i < toolResults.length(); i++) {
                try {
                    JSONObject toolResult = toolResults.getJSONObject(i);
                    String toolCallId = toolResult.optString("id", "");
                    String content = toolResult.optString("content", "");

                    // Process using the common logic
                    processToolResult(toolCallId, content, displayHistory, lastToolCalls, accumulatedThoughts);

                } catch (Exception e) {
                    LOGGER.log(Level.FINE, "Error processing tool result at index " + i, e);
                }
            }
        } else {
            // Fallback: single tool message with tool_call_id and content
            String toolCallId = message.optString("tool_call_id", "");
            // In the single-message shape the id is read from tool_call_id, while array entries
            // use "id". A missing id becomes "", which then relies on inference from content.
            String content = message.optString("content", "");

            // Process using the same common logic (infers tool name from content if toolCallId lookup fails)
            processToolResult(toolCallId, content, displayHistory, lastToolCalls, accumulatedThoughts);
        }
    }

    /**
     * Turns one tool result into at most one rich assistant message. The tool name comes from the
     * shared map or is inferred from content. Non-render tools, failed results and auto-executed
     * previews are skipped. The result's own formatted_output is used when present and is built by
     * convertToFormattedOutput otherwise. Any parse or type error is logged, and nothing is added.
     */
    private static void processToolResult(String toolCallId, String content,
                                         JSONArray displayHistory, JSONObject lastToolCalls, JSONArray accumulatedThoughts) {
        if (content == null || content.isEmpty()) {
            return;
        }

        // An id not found in the map, or an empty id, yields "". Example: id "call_7" recorded
        // earlier as render_chart resolves directly to render_chart.
        String toolName = lastToolCalls.optString(toolCallId, "");

        if (toolName.isEmpty()) {
            // Inference lets results whose call was never tracked, such as calls without a
            // function object, still render when their JSON shape is recognisable.
            toolName = inferToolNameFromContent(content);
        }

        // Only process render tool results (formatted outputs)
        if (!RENDER_TOOLS.contains(toolName)) {
            return;
        }

        try {
            JSONObject toolResultJson = new JSONObject(content);

            // Same envelope unwrapping as the collapsed path. {"data":"{\"table\":[...]}"} becomes
            // the inner object, which then drives the rest of this method.
            if (toolResultJson.has("data") && !toolResultJson.has("formatted_output") && !toolResultJson.has("success")) {
                String innerData = toolResultJson.optString("data", "");
                if (!innerData.isEmpty() && innerData.startsWith("{")) {
                    try {
                        toolResultJson = new JSONObject(innerData);
                    } catch (Exception ignored) {}
                }
            }

            // optBoolean with a true default means only an explicit false value hides the result.
            if (toolResultJson.has("success") && !toolResultJson.optBoolean("success", true)) {
                return; // Tool failed, don't show error result
            }

            // Skip auto-executed results
            if (isAutoExecutedResult(toolName, toolResultJson)) {
                // Checked after unwrapping, so a preview envelope whose inner object carries
                // success and message is also hidden.
                return;
            }

            JSONObject formattedOutput;

            // A ready-made formatted_output is used as is. getJSONObject throws here if it is not
            // an object, which the outer catch logs.
            if (toolResultJson.has("formatted_output")) {
                // Already has formatted_output
                formattedOutput = toolResultJson.getJSONObject("formatted_output");
            } else {
                // Convert tool result to formatted_output format
                formattedOutput = convertToFormattedOutput(toolName, toolResultJson);
            }

            if (formattedOutput != null) {
                resolveDisplayPlaceholders(formattedOutput);
                JSONObject displayMessage = new JSONObject();
                displayMessage.put("role", "assistant");

                JSONObject contentObj = new JSONObject();
                contentObj.put("formatted_output", formattedOutput);

                if (accumulatedThoughts != null && accumulatedThoughts.length() > 0) {
                    // Same copy-then-clear hand-off as in processAssistantMessage. A later final
                    // answer in the same turn therefore does not repeat these thoughts.
                    JSONArray thoughtsCopy = new JSONArray();
                    for (int j = 0; j < accumulatedThoughts.length(); j++) {
                        thoughtsCopy.put(accumulatedThoughts.get(j));
                    }
                    contentObj.put("thoughts", thoughtsCopy);
                    // Clear thoughts after adding to a message (consume them)
                    while(accumulatedThoughts.length() > 0) {
                        accumulatedThoughts.remove(0);
                    }
                }

                displayMessage.put("content", contentObj);
                displayHistory.put(displayMessage);
            }

        } catch (Exception e) {
            LOGGER.log(Level.FINE, "Error parsing tool result for display: " + toolName, e);
        }
    }

    /**
     * Every rich output passes through this one call on its way to display. It changes the given
     * object and returns nothing.
     */
    private static void resolveDisplayPlaceholders(JSONObject formattedOutput) {
        AgentUtil.resolveDisplayPlaceholders(formattedOutput);
    }

    /**
     * Wraps the extracted fields as {"components":[{"type":T,"content":{...}}]}, always with
     * exactly one component. The type is the tool name without "render_", except
     * render_data_preview maps to "data_preview". Any name outside the six render tools returns
     * null, and callers then add nothing.
     */
    private static JSONObject convertToFormattedOutput(String toolName, JSONObject toolResult) {
        JSONObject formattedOutput = new JSONObject();
        JSONArray components = new JSONArray();
        JSONObject component = new JSONObject();

        switch (toolName) {
            case "render_table":
                component.put("type", "table");
                component.put("content", extractTableContent(toolResult));
                break;

            case "render_chart":
                component.put("type", "chart");
                component.put("content", extractChartContent(toolResult));
                break;

            case "render_data_preview":
                component.put("type", "data_preview");
                component.put("content", extractPreviewContent(toolResult));
                break;

            case "render_card":
                component.put("type", "card");
                component.put("content", extractCardContent(toolResult));
                break;

            case "render_view_selector":
                component.put("type", "view_selector");
                component.put("content", extractViewSelectorContent(toolResult));
                break;

            case "render_user_input":
                component.put("type", "user_input");
                component.put("content", extractUserInputContent(toolResult));
                break;

            default:
                return null; // Unknown tool - skip
        }

        components.put(component);
        formattedOutput.put("components", components);

        return formattedOutput;
    }

    /**
     * Looks for the table data in source_data, then table, then data. Only the first key found is
     * used. getJSONObject throws if source_data is not an object, which fails the whole
     * conversion.
     */
    private static JSONObject extractTableContent(JSONObject toolResult) {
        JSONObject content = new JSONObject();

        // Try multiple locations for data
        if (toolResult.has("source_data")) {
            JSONObject sourceData = toolResult.getJSONObject("source_data");
            // Check if it has headers + rows (convert to 2D array format for frontend)
            if (sourceData.has("headers") && sourceData.has("rows")) {
                // headers plus rows are merged into one 2D array with the header row first.
                // Example: headers ["A","B"] and rows [[1,2],[3,4]] give [["A","B"],[1,2],[3,4]].
                // Every row must itself be an array, or getJSONArray throws.
                JSONArray dataArray = new JSONArray();
                dataArray.put(sourceData.getJSONArray("headers"));
                JSONArray rows = sourceData.getJSONArray("rows");
                for (int i = 0; i < rows.length(); i++) {
                    dataArray.put(rows.getJSONArray(i));
                }
                content.put("data", dataArray);
            } else {
                // Otherwise pass the source data through as-is
                content.put("data", sourceData);
            }
        } else if (toolResult.has("table")) {
            // table and data values are passed through without checking their shape, whatever JSON
            // type they hold.
            content.put("data", toolResult.get("table"));
        } else if (toolResult.has("data")) {
            content.put("data", toolResult.get("data"));
        }

        // getString throws when title is not a string, so a numeric title fails the conversion
        // rather than being turned into text.
        if (toolResult.has("title")) {
            content.put("title", toolResult.getString("title"));
        }

        return content;
    }

    /**
     * Copies the chart fields and renames source_data to data. String fields read with getString
     * must really be strings, or the conversion fails. Missing keys are simply left out.
     */
    private static JSONObject extractChartContent(JSONObject toolResult) {
        JSONObject content = new JSONObject();

        if (toolResult.has("chart_type")) {
            content.put("chart_type", toolResult.getString("chart_type"));
        }

        if (toolResult.has("source_data")) {
            content.put("data", toolResult.get("source_data"));
        }

        if (toolResult.has("title")) {
            content.put("title", toolResult.getString("title"));
        }

        if (toolResult.has("x_axis")) {
            content.put("x_axis", toolResult.getString("x_axis"));
        }

        if (toolResult.has("y_axis")) {
            content.put("y_axis", toolResult.getString("y_axis"));
        }

        return content;
    }

    /**
     * Copies the preview fields and renames preview_data to data. Every other field keeps its key.
     * All values read with getString must be strings.
     */
    private static JSONObject extractPreviewContent(JSONObject toolResult) {
        JSONObject content = new JSONObject();

        if (toolResult.has("operation_type")) {
            content.put("operation_type", toolResult.getString("operation_type"));
        }

        if (toolResult.has("form_link_name")) {
            content.put("form_link_name", toolResult.getString("form_link_name"));
        }

        if (toolResult.has("preview_data")) {
            content.put("data", toolResult.get("preview_data"));
        }

        if (toolResult.has("action_id")) {
            content.put("action_id", toolResult.getString("action_id"));
        }

        if (toolResult.has("action_label")) {
            content.put("action_label", toolResult.getString("action_label"));
        }

        if (toolResult.has("status")) {
            content.put("status", toolResult.getString("status"));
        }

        if (toolResult.has("message")) {
            content.put("message", toolResult.getString("message"));
        }

        if (toolResult.has("record_display_value")) {
            content.put("record_display_value", toolResult.getString("record_display_value"));
        }

        return content;
    }

    /**
     * Card fields are renamed for the UI: the result's "content" string becomes "text", while
     * title and data keep their keys.
     */
    private static JSONObject extractCardContent(JSONObject toolResult) {
        JSONObject content = new JSONObject();

        if (toolResult.has("title")) {
            content.put("title", toolResult.getString("title"));
        }

        if (toolResult.has("content")) {
            content.put("text", toolResult.getString("content"));
        }

        if (toolResult.has("data")) {
            content.put("data", toolResult.get("data"));
        }

        return content;
    }

    /**
     * Carries what the UI needs to offer a view choice and later run the held action: action_id,
     * views, pending_action and executable_payload. Values are copied without changes.
     */
    private static JSONObject extractViewSelectorContent(JSONObject toolResult) {
        JSONObject content = new JSONObject();
        
        if (toolResult.has("action_id")) {
            content.put("action_id", toolResult.getString("action_id"));
        }
        
        if (toolResult.has("message")) {
            content.put("message", toolResult.getString("message"));
        }
        
        if (toolResult.has("form_link_name")) {
            content.put("form_link_name", toolResult.getString("form_link_name"));
        }
        
        if (toolResult.has("views")) {
            content.put("views", toolResult.get("views"));
        }
        
        if (toolResult.has("pending_action")) {
            // getBoolean accepts a boolean or the strings "true" and "false". Any other value
            // throws and drops the result.
            content.put("pending_action", toolResult.getBoolean("pending_action"));
        }
        
        if (toolResult.has("executable_payload")) {
            content.put("executable_payload", toolResult.get("executable_payload"));
        }
        
        return content;
    }

    /**
     * When the result already holds a formatted_output, the content of its first component is
     * returned as it is. The flat fields below are used only when that path yields no content
     * object.
     */
    private static JSONObject extractUserInputContent(JSONObject toolResult) {
        JSONObject content = new JSONObject();

        // If the result has formatted_output, extract the component content from it
        if (toolResult.has("formatted_output")) {
            JSONObject fo = toolResult.optJSONObject("formatted_output");
            if (fo != null) {
                JSONArray components = fo.optJSONArray("components");
                if (components != null && components.length() > 0) {
                    // Only the first component is read. Extra components in the same output are
                    // ignored here.
                    JSONObject comp = components.getJSONObject(0);
                    JSONObject compContent = comp.optJSONObject("content");
                    if (compContent != null) {
                        return compContent;
                    }
                }
            }
        }

        // Flat fallback: the question, choices and answer state are copied individually, each only
        // when present.
        if (toolResult.has("question")) {
            content.put("question", toolResult.getString("question"));
        }
        if (toolResult.has("choices")) {
            content.put("choices", toolResult.get("choices"));
        }
        if (toolResult.has("allow_custom_answer")) {
            content.put("allow_custom_answer", toolResult.getBoolean("allow_custom_answer"));
        }
        if (toolResult.has("action_id")) {
            content.put("action_id", toolResult.getString("action_id"));
        }
        if (toolResult.has("pending_action")) {
            content.put("pending_action", toolResult.getBoolean("pending_action"));
        }
        if (toolResult.has("executable_payload")) {
            content.put("executable_payload", toolResult.get("executable_payload"));
        }
        if (toolResult.has("executed")) {
            content.put("executed", toolResult.getBoolean("executed"));
        }
        if (toolResult.has("user_input")) {
            content.put("user_input", toolResult.get("user_input"));
        }
        return content;
    }

    /**
     * Only render_data_preview results can count as auto-executed. A result with success and
     * message but no formatted_output is treated as an outcome already carried out, not a preview
     * to show, and is hidden. Example: {"success":true,"message":"Saved"} is hidden.
     */
    private static boolean isAutoExecutedResult(String toolName, JSONObject toolResult) {
        if (!"render_data_preview".equals(toolName)) {
            return false;
        }
        return toolResult.has("success")
                && toolResult.has("message")
                && !toolResult.has("formatted_output");
    }

    /**
     * Works out a render tool name from the shape of a result when its call id gave no name.
     * Returns "" for empty or invalid JSON, or when no rule matches. The formatted_output
     * component type is checked first, then the key patterns, in a fixed order where the first
     * match wins.
     */
    private static String inferToolNameFromContent(String content) {
        if (content == null || content.isEmpty()) {
            return "";
        }

        try {
            JSONObject json = new JSONObject(content);
            
            // Check for formatted_output structure first (BEFORE checking top-level keys)
            if (json.has("formatted_output")) {
                // Maps the first component's type to its tool, with both "preview" and
                // "data_preview" mapping to render_data_preview. An unknown type falls through to
                // the key checks below.
                JSONObject formattedOutput = json.optJSONObject("formatted_output");
                if (formattedOutput != null && formattedOutput.has("components")) {
                    JSONArray components = formattedOutput.optJSONArray("components");
                    if (components != null && components.length() > 0) {
                        JSONObject firstComponent = components.getJSONObject(0);
                        String componentType = firstComponent.optString("type", "");
                        
                        if ("table".equals(componentType)) {
                            return "render_table";
                        } else if ("chart".equals(componentType)) {
                            return "render_chart";
                        } else if ("card".equals(componentType)) {
                            return "render_card";
                        } else if ("preview".equals(componentType) || "data_preview".equals(componentType)) {
                            return "render_data_preview";
                        } else if ("view_selector".equals(componentType)) {
                            return "render_view_selector";
                        } else if ("user_input".equals(componentType)) {
                            return "render_user_input";
                        }
                    }
                }
            }
            
            // These two view-selector patterns come before the preview rule. Otherwise results
            // carrying extra preview-like keys could be mis-sorted; operation_type or preview_data
            // rule them out. Example: {"views":[...],"form_link_name":"Orders"} gives
            // render_view_selector.
            if (json.has("views") && json.has("form_link_name") && !json.has("operation_type")) {
                return "render_view_selector";
            }
            if (json.has("action_id") && json.has("needs_user_action") && !json.has("operation_type") && !json.has("preview_data")) {
                return "render_view_selector";
            }

            // Only the first matching branch of this chain applies. Example:
            // {"chart_type":"pie","title":"x","fields":[]} is a chart, because the chart rule
            // comes before the card rule.
            if (json.has("operation_type") || json.has("preview_data")) {
                return "render_data_preview";
            } else if (json.has("chart_type") || json.has("chart_data")) {
                return "render_chart";
            } else if (json.has("card_type") || (json.has("title") && json.has("fields") && !json.has("source_data"))) {
                return "render_card";
            } else if (json.has("source_data")) {
                // A source_data object without headers or rows does not make a table here, and the
                // checks below still get their chance.
                JSONObject sourceData = json.optJSONObject("source_data");
                if (sourceData != null && (sourceData.has("headers") || sourceData.has("rows"))) {
                    return "render_table";
                }
            }
            // Any top-level table key counts as a table, whatever else the result holds, unless an
            // earlier rule matched.
            if (json.has("table")) {
                return "render_table";
            }
            // Last fallback: a successful result with data or formatted_output is treated as a
            // table. Example: {"success":true,"data":[...]} gives render_table.
            if (json.has("success") && json.optBoolean("success", false)) {
                if (json.has("table") || json.has("source_data") || json.has("data") || json.has("formatted_output")) {
                    return "render_table";
                }
            }

        } catch (Exception e) {
            // Not valid JSON, can't infer
        }

        return "";
    }

    /**
     * Removes at most one attachments block and then one selected-records block, each with its
     * markers, joining the text around them with one space. Example: "Hi
     * [ATTACHMENTS_START]f[ATTACHMENTS_END] there" becomes "Hi there". Null becomes "".
     */
    private static String cleanContentForDisplay(String content) {
        if (content == null) {
            return "";
        }
        
        String cleaned = content;
        
        // indexOf finds the first start and first end. If an end marker comes before the start,
        // the condition below fails and the text is kept unchanged.
        int startIdx = cleaned.indexOf("[ATTACHMENTS_START]");
        int endIdx = cleaned.indexOf("[ATTACHMENTS_END]");
        
        if (startIdx != -1 && endIdx != -1 && endIdx > startIdx) {
            String before = cleaned.substring(0, startIdx).trim();
            String after = cleaned.substring(endIdx + "[ATTACHMENTS_END]".length()).trim();
            cleaned = (before + " " + after).trim();
        }
        
        // This runs on text already cleaned of attachments, so both blocks can be removed from one
        // message.
        int srStartIdx = cleaned.indexOf("[SELECTED_RECORDS_START]");
        int srEndIdx = cleaned.indexOf("[SELECTED_RECORDS_END]");
        
        if (srStartIdx != -1 && srEndIdx != -1 && srEndIdx > srStartIdx) {
            String before = cleaned.substring(0, srStartIdx).trim();
            String after  = cleaned.substring(srEndIdx + "[SELECTED_RECORDS_END]".length()).trim();
            cleaned = (before + " " + after).trim();
        }
        return cleaned;
    }

    /**
     * Reports whether any raw message content holds the executed marker or the view-selected
     * marker for this id. It returns false for null history, or a null or empty id. Unparsable
     * entries are ignored, and the scan stops at the first match.
     */
    public static boolean isActionExecuted(JSONArray rawHistory, String actionId) {
        if (rawHistory == null || actionId == null || actionId.isEmpty()) {
            return false;
        }

        // Example: id "a1" gives "[ACTION_EXECUTED: a1]" and "[VIEW_SELECTED: a1]". The space
        // after the colon is required for a match.
        String actionMarker = ACTION_EXECUTED_MARKER + " " + actionId + "]";
        String viewMarker = VIEW_SELECTED_MARKER + " " + actionId + "]";

        for (int i = 0; i < rawHistory.length(); i++) {
            try {
                JSONObject message = rawHistory.getJSONObject(i);
                String content = message.optString("content", "");

                // contains is used, not startsWith, so the marker counts anywhere in the content,
                // in any role's message.
                if (content.contains(actionMarker) || content.contains(viewMarker)) {
                    return true;
                }
            } catch (Exception e) {
                // Ignore errors
            }
        }

        return false;
    }
}
