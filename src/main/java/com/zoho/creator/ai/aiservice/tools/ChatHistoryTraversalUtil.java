package com.zoho.creator.ai.aiservice.tools;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Utility class for traversing chat history messages.
 * Provides methods to extract tool outputs from chat history.
 */
public class ChatHistoryTraversalUtil {
    
    private static final Logger LOGGER = Logger.getLogger(ChatHistoryTraversalUtil.class.getName());
    
    private ChatHistoryTraversalUtil() {
        // Utility class - prevent instantiation
    }
    
    /**
     * Finds the index where the tool response for a given tool call ID appears
     * in the chat history.
     * 
     * @param chatHistory The full chat history array
     * @param startIndex The index to start searching from
     * @param toolCallId The tool call ID to search for
     * @return The index where the tool response is found, or -1 if not found
     */
    public static int findToolResponse(JSONArray chatHistory, int startIndex, String toolCallId) {
        // The search starts after startIndex because a tool response always follows the call that
        // produced it. Messages of any role are scanned for tool_results, but a bare tool_call_id
        // match counts only on "tool" messages. The earliest match wins.
        for (int i = startIndex + 1; i < chatHistory.length(); i++) {
            try {
                JSONObject message = chatHistory.getJSONObject(i);
                if ("tool".equals(message.optString("role")) && toolCallId.equals(message.optString("tool_call_id"))) {
                    return i;
                }
                if (message.has("tool_results")) {
                    JSONArray toolResults = message.getJSONArray("tool_results");
                    for (int j = 0; j < toolResults.length(); j++) {
                        JSONObject toolResult = toolResults.getJSONObject(j);
                        if (toolCallId.equals(toolResult.optString("id"))) {
                            return i;
                        }
                    }
                }
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Exception occured", e);
            }
        }
        return -1;
    }
    
    /**
     * Checks if a tool call at the given index resulted in a context switch error.
     * 
     * @param chatHistory The full chat history array
     * @param responseIndex The index where the tool response is located
     * @return true if the tool call failed with context switch confirmation required
     */
    public static boolean checkIfToolCallFailedWithContextSwitch(JSONArray chatHistory, int responseIndex) {
        // An index out of range, including the -1 that findToolResponse returns, lands in the
        // catch and yields false.
        try {
            JSONObject message = chatHistory.getJSONObject(responseIndex);
            // Only "tool" messages are checked. Batched tool_results come first, and then the
            // message's own content, so either shape can report the error.
            if ("tool".equals(message.optString("role")) && message.has("tool_results")) {
                JSONArray toolResults = message.getJSONArray("tool_results");
                for (int i = 0; i < toolResults.length(); i++) {
                    JSONObject toolResult = toolResults.getJSONObject(i);
                    if (isContextSwitchError(toolResult.optString("content", ""))) {
                        return true;
                    }
                }
            }
            if ("tool".equals(message.optString("role")) && message.has("content")) {
                return isContextSwitchError(message.optString("content", ""));
            }
        } catch (Exception e) {
            LOGGER.log(Level.FINE, "Error checking tool call failure", e);
        }
        return false;
    }
    
    /**
     * Checks if the user has confirmed a context switch in the current conversation
     * by checking for the pattern: first render_data_preview (failed with context switch) -> user message -> second render_data_preview (same context and operation)
     * 
     * @param chatHistory The full chat history array
     * @param requestedContextId The requested context ID (record_id, or form_link_name for ADD)
     * @param requestedOperationType The requested operation type
     * @return true if user has confirmed the context switch, false otherwise
     */
    public static boolean hasUserConfirmedContextSwitch(JSONArray chatHistory, String requestedContextId, String requestedOperationType) {
        if (chatHistory == null || chatHistory.length() == 0) {
            return false;
        }
        
        int failedToolCallIndex = -1;
        int toolResponseIndex = -1;
        boolean skippedFirst = false;
        
        // Walks newest to oldest. The newest matching render_data_preview is the call being
        // decided right now, so it is skipped. Only an older matching call can prove that an
        // earlier attempt hit the context switch error.
        for (int i = chatHistory.length() - 1; i >= 0; i--) {
            try {
                JSONObject message = chatHistory.getJSONObject(i);
                String role = message.optString("role");
                if ("assistant".equals(role) && message.has("tool_calls")) {
                    JSONArray toolCalls = message.getJSONArray("tool_calls");
                    for (int j = 0; j < toolCalls.length(); j++) {
                        JSONObject toolCall = toolCalls.getJSONObject(j);
                        JSONObject function = toolCall.getJSONObject("function");
                        String toolName = function.getString("name");
                        if ("render_data_preview".equals(toolName)) {
                            String argsStr = function.getString("arguments");
                            JSONObject args = new JSONObject(argsStr);
                            String prevRecordId = args.optString("record_id", "");
                            String prevFormName = args.optString("form_link_name", "");
                            // The operation type is upper-cased before comparing, so
                            // requestedOperationType must already be upper case to match.
                            String prevOpType = args.optString("operation_type", "").toUpperCase();
                            // For ADD there is no record yet, so the form link name is the
                            // context. For other operations the record id is. For example, ADD on
                            // form "Orders" compares "Orders", while EDIT on record "123" compares
                            // "123".
                            String prevContextId = "ADD".equals(prevOpType) ? prevFormName : prevRecordId;
                            if (requestedContextId.equals(prevContextId) && requestedOperationType.equals(prevOpType)) {
                                // skippedFirst flips only once. If the second match did not fail,
                                // older matches are still tried until one failed with a context
                                // switch.
                                if (!skippedFirst) {
                                    skippedFirst = true;
                                } else {
                                    String toolCallId = toolCall.getString("id");
                                    // toolResponseIndex is overwritten for each candidate, but the
                                    // loop breaks right after the failing one, so it then points
                                    // at that failing response.
                                    toolResponseIndex = findToolResponse(chatHistory, i, toolCallId);
                                    if (toolResponseIndex != -1 && checkIfToolCallFailedWithContextSwitch(chatHistory, toolResponseIndex)) {
                                        failedToolCallIndex = i;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                // The break above leaves only the tool_calls loop. This one stops the backward
                // walk.
                if (failedToolCallIndex != -1) {
                    break;
                }
            } catch (Exception e) {
                LOGGER.log(Level.FINE, "Error parsing chat history message", e);
            }
        }
        
        if (failedToolCallIndex != -1 && toolResponseIndex != -1) {
            // Any user message after the failed response counts as confirmation, whatever its
            // text.
            for (int i = toolResponseIndex + 1; i < chatHistory.length(); i++) {
                try {
                    JSONObject message = chatHistory.getJSONObject(i);
                    if (!"user".equals(message.optString("role"))) {
                        continue;
                    }
                    return true;
                } catch (Exception e) {
                }
            }
        }
        
        return false;
    }
    
    /**
     * Retrieves the selected_view from chat history for a specific form.
     * Searches through chat history in reverse order to find the most recent tool response
     * containing selected_view for the given form_link_name.
     * 
     * @param chatHistory The full chat history array
     * @param formLinkName The form link name to search for
     * @return The selected_view value if found, null otherwise
     */
    public static String getSelectedViewFromChatHistory(JSONArray chatHistory, String formLinkName) {
        if (chatHistory == null || chatHistory.length() == 0 || formLinkName == null) {
            return null;
        }
        
        // Newest first, so the most recent selected_view for the form wins. Within a message,
        // tool_results entries are checked before the message content.
        for (int i = chatHistory.length() - 1; i >= 0; i--) {
            try {
                JSONObject message = chatHistory.getJSONObject(i);
                if (!"tool".equals(message.optString("role"))) {
                    continue;
                }
                
                if (message.has("tool_results")) {
                    JSONArray toolResults = message.getJSONArray("tool_results");
                    for (int j = 0; j < toolResults.length(); j++) {
                        JSONObject toolResult = toolResults.getJSONObject(j);
                        String selectedView = extractSelectedViewFromContent(
                            toolResult.optString("content", ""), formLinkName);
                        if (selectedView != null) {
                            return selectedView;
                        }
                    }
                }
                
                if (message.has("content")) {
                    String selectedView = extractSelectedViewFromContent(
                        message.optString("content", ""), formLinkName);
                    if (selectedView != null) {
                        return selectedView;
                    }
                }
            } catch (Exception e) {
                LOGGER.log(Level.FINE, "Error parsing chat history for selected_view", e);
            }
        }
        
        return null;
    }

    /**
     * Returns selected_view only when content is a JSON object that has both selected_view and
     * form_link_name, and its form_link_name equals formLinkName. Non-JSON text, a missing key or
     * a mismatch gives null instead of an exception.
     */
    public static String extractSelectedViewFromContent(String content, String formLinkName) {
        if (content == null || content.isEmpty()) {
            return null;
        }
        
        try {
            JSONObject resultJson = new JSONObject(content);
            if (!resultJson.has("selected_view") || !resultJson.has("form_link_name")) {
                return null;
            }
            
            String resultFormLinkName = resultJson.getString("form_link_name");
            if (!formLinkName.equals(resultFormLinkName)) {
                return null;
            }
            
            return resultJson.getString("selected_view");
        } catch (Exception e) {
            // Not a JSON content or doesn't match expected structure
            return null;
        }
    }
    
    /**
     * Retrieves the tool output from chat history for a specific tool call ID.
     * 
     * @param chatHistory The full chat history array
     * @param toolCallId The tool call ID to search for
     * @return The parsed tool output as JSONObject, or null if not found
     */
    public static JSONObject getToolOutputByToolCallId(JSONArray chatHistory, String toolCallId) {
        if (chatHistory == null || toolCallId == null || toolCallId.trim().isEmpty()) {
            return null;
        }
        
        // Oldest first, so the earliest response for a repeated id wins. Only "tool" messages are
        // considered.
        for (int i = 0; i < chatHistory.length(); i++) {
            try {
                JSONObject message = chatHistory.getJSONObject(i);
                
                if (!"tool".equals(message.optString("role"))) {
                    continue;
                }
                
                if (message.has("tool_results")) {
                    JSONArray toolResults = message.getJSONArray("tool_results");
                    for (int j = 0; j < toolResults.length(); j++) {
                        JSONObject toolResult = toolResults.getJSONObject(j);
                        if (toolCallId.equals(toolResult.optString("id"))) {
                            // The content is parsed by parseContentToJson. Non-JSON text comes
                            // back wrapped as {"content": text}. Empty content gives null, which
                            // callers cannot tell apart from "not found".
                            return parseContentToJson(toolResult.optString("content", ""));
                        }
                    }
                }
                
                if (toolCallId.equals(message.optString("tool_call_id"))) {
                    return parseContentToJson(message.optString("content", ""));
                }
            } catch (Exception e) {
                LOGGER.log(Level.FINE, "Error processing chat history message at index " + i, e);
            }
        }
        
        return null;
    }
    
    /**
     * Matches on a tool_call_id written inside the content, not on the message's own tool_call_id.
     * Scans oldest first and returns the content object that holds the id, which may be the nested
     * "data" object.
     */
    public static JSONObject getToolOutputByContentToolCallId(JSONArray chatHistory, String toolCallId) {
        if (chatHistory == null || toolCallId == null || toolCallId.trim().isEmpty()) {
            return null;
        }
        
        for (int i = 0; i < chatHistory.length(); i++) {
            try {
                JSONObject message = chatHistory.getJSONObject(i);
                
                if (!"tool".equals(message.optString("role"))) {
                    continue;
                }
                
                if (message.has("tool_results")) {
                    JSONArray toolResults = message.getJSONArray("tool_results");
                    for (int j = 0; j < toolResults.length(); j++) {
                        JSONObject toolResult = toolResults.getJSONObject(j);
                        JSONObject content = parseContentToJson(toolResult.optString("content", ""));
                        JSONObject matchedContent = findToolCallIdInContent(content, toolCallId);
                        if (matchedContent != null) {
                            return matchedContent;
                        }
                    }
                }
                
                JSONObject content = parseContentToJson(message.optString("content", ""));
                JSONObject matchedContent = findToolCallIdInContent(content, toolCallId);
                if (matchedContent != null) {
                    return matchedContent;
                }
            } catch (Exception e) {
                LOGGER.log(Level.FINE, "Error processing chat history message at index " + i, e);
            }
        }
        
        return null;
    }
    
    /**
     * A match is looked for at the top level first and then one level down in "data". "data" may
     * be a nested object or a JSON string, since optString returns either one as JSON text.
     * Wrapped non-JSON content has no tool_call_id, so it never matches.
     */
    private static JSONObject findToolCallIdInContent(JSONObject content, String toolCallId) {
        if (content == null) {
            return null;
        }
        
        if (toolCallId.equals(content.optString("tool_call_id"))) {
            return content;
        }
        
        String dataStr = content.optString("data", "");
        if (!dataStr.isEmpty()) {
            JSONObject nestedData = parseContentToJson(dataStr);
            if (nestedData != null && toolCallId.equals(nestedData.optString("tool_call_id"))) {
                return nestedData;
            }
        }
        
        return null;
    }
    
    /**
     * Extracts the data array from a tool output JSON.
     * The data array can be in various formats depending on the tool and operation type.
     * 
     * @param toolOutput The tool output JSON object
     * @return The extracted data as JSONArray, or null if not found
     */
    public static JSONArray extractDataFromToolOutput(JSONObject toolOutput) {
        if (toolOutput == null) {
            return null;
        }
        
        // The keys are tried in order, and the first one holding a JSONArray wins. A key whose
        // value is not an array is passed over, not returned.
        String[] topLevelKeys = {"table", "data", "records", "result", "formatted_data"};
        for (String key : topLevelKeys) {
            if (toolOutput.has(key) && toolOutput.get(key) instanceof JSONArray) {
                return toolOutput.getJSONArray(key);
            }
        }
        
        // Only a "response" that is an object is searched, and only for the three nested keys.
        if (toolOutput.has("response")) {
            JSONObject response = toolOutput.optJSONObject("response");
            if (response != null) {
                String[] nestedKeys = {"table", "data", "records"};
                for (String key : nestedKeys) {
                    if (response.has(key) && response.get(key) instanceof JSONArray) {
                        return response.getJSONArray(key);
                    }
                }
            }
        }
        
        LOGGER.log(Level.WARNING, "Could not extract data array from tool output. Available keys: " + toolOutput.keySet());
        return null;
    }
    
    /**
     * Extracts view metadata (selected_view, eligible_views, etc.) from tool output.
     * 
     * @param toolOutput The tool output JSON object
     * @return JSONObject containing only view-related metadata fields, or null if no view metadata found
     */
    public static JSONObject extractViewMetadata(JSONObject toolOutput) {
        if (toolOutput == null) {
            return null;
        }

        // Without selected_view or eligible_views the output holds no view data, so null is
        // returned instead of a metadata object with only side fields.
        if (!toolOutput.has("selected_view") && !toolOutput.has("eligible_views")) {
            return null;
        }

        // This method has no try block. A value of the wrong type for getString or getJSONArray
        // throws JSONException to the caller.
        JSONObject metadata = new JSONObject();
        
        if (toolOutput.has("selected_view")) {
            metadata.put("selected_view", toolOutput.getString("selected_view"));
        }
        if (toolOutput.has("form_link_name")) {
            metadata.put("form_link_name", toolOutput.getString("form_link_name"));
        }
        if (toolOutput.has("eligible_views")) {
            metadata.put("eligible_views", toolOutput.getJSONArray("eligible_views"));
        }
        if (toolOutput.has("original_query")) {
            metadata.put("original_query", toolOutput.get("original_query"));
        }
        if (toolOutput.has("criteria_json")) {
            metadata.put("criteria_json", toolOutput.get("criteria_json"));
        }
        if (toolOutput.has("tool_call_id")) {
            metadata.put("tool_call_id", toolOutput.getString("tool_call_id"));
        }

        return metadata;
    }
    
    /**
     * Gets the latest view selection result data from chat history.
     * Searches from the latest message and returns immediately when a view selection result is found.
     * 
     * @param chatHistory The full chat history array
     * @return The data array from the latest view selection result, or null if not found
     */
    public static JSONArray getViewSelectionData(JSONArray chatHistory) {
        if (chatHistory == null) {
            return null;
        }
        
        for (int i = chatHistory.length() - 1; i >= 0; i--) {
            try {
                JSONObject message = chatHistory.getJSONObject(i);
                
                JSONObject metadata = message.optJSONObject("metadata");
                // Only successful view_selection_result messages count. A failed or untagged
                // message is skipped, and older ones are tried.
                if (metadata == null || !"view_selection_result".equals(metadata.optString("type")) || !metadata.optBoolean("success", false)) {
                    continue;
                }
                
                String content = message.optString("content", "");
                // The content may start with plain text before the JSON, so parsing begins at the
                // first '{'. Content with no '{' is skipped.
                int jsonStart = content.indexOf('{');
                if (jsonStart < 0) {
                    continue;
                }
                
                JSONObject contentJson = new JSONObject(content.substring(jsonStart));
                
                // source_data takes precedence over data. If a success message has neither, the
                // walk moves on to older messages.
                JSONObject sourceData = contentJson.optJSONObject("source_data");
                if (sourceData != null) {
                    return convertSourceDataToArray(sourceData);
                }
                
                if (contentJson.has("data") && contentJson.get("data") instanceof JSONArray) {
                    return contentJson.getJSONArray("data");
                }
            } catch (Exception e) {
                LOGGER.log(Level.FINE, "Error checking view selection at index " + i, e);
            }
        }
        
        return null;
    }
    
    /**
     * Converts source_data from {headers, rows} format to [headers, row1, row2, ...] format.
     * 
     * @param sourceDataObj The source_data JSONObject with headers and rows arrays
     * @return JSONArray in [headers, ...rows] format, or null if conversion fails
     */
    public static JSONArray convertSourceDataToArray(JSONObject sourceDataObj) {
        // Example: headers ["Name","Age"] with rows [["A",1],["B",2]] becomes
        // [["Name","Age"],["A",1],["B",2]]. One row that is not an array makes the whole
        // conversion return null. A null argument does the same, through the catch.
        try {
            if (!sourceDataObj.has("headers") || !sourceDataObj.has("rows")) {
                return null;
            }
            
            JSONArray headers = sourceDataObj.getJSONArray("headers");
            JSONArray rows = sourceDataObj.getJSONArray("rows");
            
            JSONArray convertedData = new JSONArray();
            convertedData.put(headers);
            
            for (int i = 0; i < rows.length(); i++) {
                convertedData.put(rows.getJSONArray(i));
            }
            
            return convertedData;
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Error converting source data to array: " + e.getMessage());
            return null;
        }
    }
    
    /**
     * Extracts criteria_json from tool output using source_ref.
     * Searches for tool output by tool_call_id (source_ref) and returns the criteria_json field.
     * 
     * @param chatHistory The full chat history array
     * @param sourceRef The source reference (tool_call_id)
     * @return The criteria_json as JSONObject, or null if not found
     */
    public static JSONObject extractCriteriaJsonBySourceRef(JSONArray chatHistory, String sourceRef) {
        if (chatHistory == null || sourceRef == null || sourceRef.trim().isEmpty()) {
            return null;
        }
        
        JSONObject toolOutput = getToolOutputByToolCallId(chatHistory, sourceRef);
        if (toolOutput == null) {
            LOGGER.log(Level.FINE, "No tool output found for source_ref: " + sourceRef);
            return null;
        }
        
        // criteria_json may be stored either as an object or as a string holding JSON. Any other
        // type, or a string that does not parse, gives null.
        if (toolOutput.has("criteria_json")) {
            Object criteriaObj = toolOutput.get("criteria_json");
            if (criteriaObj instanceof JSONObject) {
                return (JSONObject) criteriaObj;
            } else if (criteriaObj instanceof String) {
                try {
                    return new JSONObject((String) criteriaObj);
                } catch (Exception e) {
                    LOGGER.log(Level.FINE, "Failed to parse criteria_json string", e);
                    return null;
                }
            }
        }
        
        return null;
    }
    
    /**
     * Extracts prefill field values from chat history for a given source_ref (tool_call_id).
     * Searches through tool outputs to find fields array with prefill_value entries.
     * 
     * @param chatHistory The full chat history array
     * @param sourceRef The source reference (tool_call_id) used to find the tool output
     * @return Map of formComponentId to prefilled value, or null if not found
     */
    public static Map<Long, Object> extractPrefillFieldsBySourceRef(JSONArray chatHistory, String sourceRef) {
        if (chatHistory == null || sourceRef == null || sourceRef.trim().isEmpty()) {
            return null;
        }
        
        JSONObject toolOutput = getToolOutputByToolCallId(chatHistory, sourceRef);
        if (toolOutput == null) {
            LOGGER.log(Level.FINE, "No tool output found for source_ref: " + sourceRef);
            return null;
        }
        
        JSONArray fields = null;
        try {
            // Fields come only from formatted_output.components. The first data_preview component
            // whose content.source_ref equals sourceRef is used, and any later ones are ignored.
            JSONObject formattedOutput = toolOutput.optJSONObject("formatted_output");
            if (formattedOutput != null) {
                JSONArray components = formattedOutput.optJSONArray("components");
                if (components != null) {
                    for (int i = 0; i < components.length(); i++) {
                        JSONObject comp = components.getJSONObject(i);
                        if ("data_preview".equals(comp.optString("type"))) {
                            JSONObject content = comp.optJSONObject("content");
                            if (content != null && sourceRef.equals(content.optString("source_ref"))) {
                                fields = content.optJSONArray("fields");
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Error extracting fields from tool output", e);
        }
        
        // Both a missing fields array and an empty one give null, like the other not-found cases.
        if (fields == null || fields.length() == 0) {
            return null;
        }
        
        Map<Long, Object> prefillMap = new HashMap<>();
        for (int i = 0; i < fields.length(); i++) {
            try {
                JSONObject field = fields.getJSONObject(i);
                String fieldType = field.optString("field_type", "");
                
                // For composite fields, only the sub_fields add entries, and the composite's own
                // id is not read. A composite without sub_fields falls through to the plain field
                // branch.
                if ("composite".equals(fieldType) && field.has("sub_fields")) {
                    JSONArray subFields = field.getJSONArray("sub_fields");
                    for (int j = 0; j < subFields.length(); j++) {
                        JSONObject subField = subFields.getJSONObject(j);
                        if (subField.has("form_component_id") && subField.has("prefill_value")) {
                            long compId = subField.getLong("form_component_id");
                            // If a form_component_id repeats, the later value overwrites the
                            // earlier. A JSON null prefill_value is stored as JSONObject.NULL, not
                            // dropped.
                            prefillMap.put(compId, subField.get("prefill_value"));
                        }
                    }
                } else if (field.has("form_component_id") && field.has("prefill_value")) {
                    long compId = field.getLong("form_component_id");
                    prefillMap.put(compId, field.get("prefill_value"));
                }
            } catch (Exception e) {
                LOGGER.log(Level.FINE, "Error processing field at index " + i, e);
            }
        }
        
        // An empty map becomes null, so callers handle a single "no prefill" value.
        return prefillMap.isEmpty() ? null : prefillMap;
    }
    
    /**
     * Empty content gives null. Content that is not a JSON object is kept as {"content": text}
     * instead of being lost, so plain text tool output still comes back to the caller.
     */
    private static JSONObject parseContentToJson(String content) {
        if (content == null || content.isEmpty()) {
            return null;
        }
        try {
            return new JSONObject(content);
        } catch (Exception e) {
            JSONObject result = new JSONObject();
            result.put("content", content);
            return result;
        }
    }
    
    /**
     * Only a JSON object whose error_type is exactly "context_switch_confirmation_required"
     * counts. Plain text naming the error does not.
     */
    private static boolean isContextSwitchError(String content) {
        if (content == null || content.isEmpty()) {
            return false;
        }
        
        try {
            JSONObject response = new JSONObject(content);
            return "context_switch_confirmation_required".equals(response.optString("error_type", ""));
        } catch (Exception e) {
            return false;
        }
    }
}
