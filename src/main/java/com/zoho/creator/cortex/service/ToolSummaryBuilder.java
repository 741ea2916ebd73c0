/*
 * Turns the tool activity of a conversation into compact JSON summaries, then into a tagged text
 * block. buildFromCurrentTurn scans the history after the last user message. It pairs each
 * assistant tool call with its tool-role reply by call id, and buildToolSummary sends each pair to
 * a per-tool summarizer chosen by tool name. buildFromRenderResults walks render entries and fills
 * summaries through enrichRenderSummary instead. formatForContent prints either array one line per
 * tool, reading back many of the keys the summarizers write, so key names on both sides must stay
 * in step. Long strings are cut and marked with "...", and all methods are static with no shared
 * state beyond the logger.
 */
package com.zoho.creator.cortex.service;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds lightweight tool interaction summaries.
 *
 * The tool summary captures what tools were called and key findings, with long
 * values truncated, so the model retains awareness of ongoing work without the
 * full tool arguments and results.
 */
public class ToolSummaryBuilder {

    /**
     * Whole-array failures are logged at WARNING, while unparseable tool arguments are logged only
     * at FINE.
     */
    private static final Logger LOGGER = Logger.getLogger(ToolSummaryBuilder.class.getName());

    /**
     * Builds a lightweight tool summary from the current turn's conversation history.
     *
     * @param chatHistory the full conversation history (including current turn)
     * @return JSONArray of tool summaries, or empty array if no tools were called
     */
    public static JSONArray buildFromCurrentTurn(JSONArray chatHistory) {
        // This array is returned even after an exception, so it holds whatever entries were added
        // before the failure.
        JSONArray summary = new JSONArray();

        // A null or empty history short-circuits to an empty array without scanning.
        if (chatHistory == null || chatHistory.length() == 0) {
            return summary;
        }

        try {
            // Find the last user message index (start of current turn)
            int turnStart = -1;
            // The backward scan finds the last "user" message, which marks the start of the
            // current turn. For history [system, user, assistant, tool, user, assistant],
            // turnStart is 4 and the forward scan begins at index 5.
            for (int i = chatHistory.length() - 1; i >= 0; i--) {
                JSONObject msg = chatHistory.getJSONObject(i);
                if ("user".equals(msg.optString("role"))) {
                    turnStart = i;
                    break;
                }
            }

            // With no user message there is no turn boundary, so nothing is summarized.
            if (turnStart < 0) return summary;

            // Scan for assistant messages with tool_calls in the current turn
            for (int i = turnStart + 1; i < chatHistory.length(); i++) {
                JSONObject msg = chatHistory.getJSONObject(i);
                String role = msg.optString("role");

                // Tool-role messages are skipped here because findToolResult locates them on
                // demand, and assistant messages without tool_calls add nothing.
                if ("assistant".equals(role) && msg.has("tool_calls")) {
                    // If tool_calls is not an array this throws, and the outer catch ends the
                    // whole scan with the partial result.
                    JSONArray toolCalls = msg.getJSONArray("tool_calls");

                    for (int t = 0; t < toolCalls.length(); t++) {
                        JSONObject toolCall = toolCalls.getJSONObject(t);
                        String toolCallId = toolCall.optString("id");
                        JSONObject function = toolCall.optJSONObject("function");
                        // A call with no function object produces no summary entry.
                        if (function == null) continue;

                        String toolName = function.optString("name");
                        // Missing arguments default to "{}", which parses to empty args, so every
                        // summarizer falls back to its defaults.
                        String argsStr = function.optString("arguments", "{}");

                        // Find matching tool result
                        JSONObject toolResult = findToolResult(chatHistory, i + 1, toolCallId);

                        // toolResult is null when no later tool message carries this id, when the
                        // id is empty, or when the reply content is not JSON. The summarizers then
                        // leave out or default their result-derived keys.
                        JSONObject toolSummary = buildToolSummary(toolName, argsStr, toolResult);
                        if (toolSummary != null) {
                            summary.put(toolSummary);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception aborts the rest of the scan, but summaries built so far are still
            // returned.
            LOGGER.log(Level.WARNING, "Error building tool summary from chat history", e);
        }

        return summary;
    }

    /**
     * Builds tool summary from render results entries.
     */
    public static JSONArray buildFromRenderResults(JSONArray renderResults) {
        JSONArray summary = new JSONArray();

        if (renderResults == null || renderResults.length() == 0) {
            return summary;
        }

        try {
            for (int i = 0; i < renderResults.length(); i++) {
                // A non-object entry throws here and ends the loop for all later entries.
                JSONObject entry = renderResults.getJSONObject(i);
                String toolName = entry.optString("tool");
                JSONObject result = entry.optJSONObject("result");

                // Every entry yields a summary, and an entry without a result object keeps only
                // its tool name.
                JSONObject toolSummary = new JSONObject();
                toolSummary.put("tool", toolName);

                if (result != null) {
                    enrichRenderSummary(toolSummary, toolName, result);
                }

                summary.put(toolSummary);
            }
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Error building tool summary from render results", e);
        }

        return summary;
    }

    /**
     * Formats tool summary as tagged content text, one line per tool.
     */
    public static String formatForContent(JSONArray toolSummary) {
        // Returning an empty string lets a caller append the result unconditionally and add
        // nothing.
        if (toolSummary == null || toolSummary.length() == 0) return "";

        StringBuilder sb = new StringBuilder();
        // The leading newline keeps the block off the end of whatever content it is appended to.
        sb.append("\n[TOOL_CONTEXT]\n");

        for (int i = 0; i < toolSummary.length(); i++) {
            JSONObject tool = toolSummary.getJSONObject(i);
            // The name printed here is also the switch key. For example,
            // {"tool":"render_table","source":"fetch","row_count":12} prints "- render_table,
            // source: fetch, 12 rows".
            sb.append("- ").append(tool.optString("tool"));
            String toolName = tool.optString("tool");

            // optString yields "" for a missing name, so the switch falls to default instead of
            // throwing. The "_tool" aliases share their base name's format; names not listed print
            // only their status.
            switch (toolName) {
                case "fetch_data":
                case "fetch_data_tool":
                    appendIfPresent(sb, tool, "form");
                    appendIfPresent(sb, tool, "criteria");
                    appendIfPresent(sb, tool, "aggregate");
                    if (tool.has("field_count")) {
                        // field_count and result_count are written as ints by summarizeFetchData,
                        // so getInt reads them back directly.
                        sb.append(", fields: ").append(tool.getInt("field_count"));
                    }
                    if (tool.has("result_count")) {
                        sb.append(", returned ").append(tool.getInt("result_count")).append(" records");
                    }
                    break;
                case "render_table":
                    appendIfPresent(sb, tool, "source");
                    if (tool.has("row_count")) {
                        sb.append(", ").append(tool.getInt("row_count")).append(" rows");
                    }
                    break;
                case "render_chart":
                    appendIfPresent(sb, tool, "chart_type");
                    appendIfPresent(sb, tool, "status");
                    break;
                case "render_data_preview":
                    appendIfPresent(sb, tool, "operation");
                    appendIfPresent(sb, tool, "form");
                    appendIfPresent(sb, tool, "status");
                    break;
                case "read_file_content":
                case "read_file_content_tool":
                    appendIfPresent(sb, tool, "filename");
                    appendIfPresent(sb, tool, "status");
                    break;
                case "delegate_to_subagent":
                    appendIfPresent(sb, tool, "agent_name");
                    appendIfPresent(sb, tool, "input");
                    appendIfPresent(sb, tool, "status");
                    break;
                case "continue_subagent":
                    appendIfPresent(sb, tool, "session_id");
                    appendIfPresent(sb, tool, "status");
                    break;
                case "render_user_input":
                    appendIfPresent(sb, tool, "question");
                    appendIfPresent(sb, tool, "status");
                    break;
                default:
                    appendIfPresent(sb, tool, "status");
                    break;
            }
            sb.append("\n");
        }

        sb.append("[/TOOL_CONTEXT]");
        return sb.toString();
    }

    // ---- Private helpers ----

    private static JSONObject findToolResult(JSONArray chatHistory, int startIndex, String toolCallId) {
        // A missing or empty call id cannot be matched, so there is no result to search for.
        if (toolCallId == null || toolCallId.isEmpty()) return null;

        // The search starts just after the assistant message, and the first tool message with a
        // matching id wins; any later duplicates are ignored.
        for (int i = startIndex; i < chatHistory.length(); i++) {
            JSONObject msg = chatHistory.getJSONObject(i);
            if ("tool".equals(msg.optString("role")) &&
                    toolCallId.equals(msg.optString("tool_call_id"))) {
                // Missing content parses as an empty object, so the summarizers see a non-null
                // result in which success defaults to true.
                String content = msg.optString("content", "{}");
                try {
                    return new JSONObject(content);
                } catch (Exception e) {
                    // Content that is not JSON is treated the same as having no reply.
                    return null; // Content might not be valid JSON
                }
            }
        }
        return null;
    }

    private static JSONObject buildToolSummary(String toolName, String argsStr, JSONObject toolResult) {
        JSONObject summary = new JSONObject();
        // The tool name goes in before parsing so that it survives if the arguments fail to parse.
        summary.put("tool", toolName);

        try {
            // Unparseable arguments throw here. An exception inside a summarizer is caught the
            // same way, keeping whatever keys it had already put.
            JSONObject args = new JSONObject(argsStr);

            switch (toolName) {
                case "fetch_data":
                case "fetch_data_tool":
                    summarizeFetchData(summary, args, toolResult);
                    break;
                case "render_table":
                    summarizeRenderTable(summary, args, toolResult);
                    break;
                case "render_chart":
                    summarizeRenderChart(summary, args, toolResult);
                    break;
                case "render_data_preview":
                    summarizeRenderDataPreview(summary, args, toolResult);
                    break;
                case "read_file_content":
                case "read_file_content_tool":
                    summarizeReadFileContent(summary, args, toolResult);
                    break;
                case "delegate_to_subagent":
                    summarizeDelegateToSubagent(summary, args, toolResult);
                    break;
                case "continue_subagent":
                    summarizeContinueSubagent(summary, args, toolResult);
                    break;
                case "render_user_input":
                    summarizeRenderUserInput(summary, args, toolResult);
                    break;
                default:
                    // Unknown tool — include success/failure status
                    if (toolResult != null) {
                        // A result without a success flag counts as success, and a missing result
                        // leaves status out entirely.
                        summary.put("status", toolResult.optBoolean("success", true) ? "success" : "failed");
                    }
                    break;
            }
        } catch (Exception e) {
            // If args can't be parsed, just include the tool name
            LOGGER.log(Level.FINE, "Error parsing tool arguments for summary: " + toolName, e);
        }

        return summary;
    }

    private static void summarizeFetchData(JSONObject summary, JSONObject args, JSONObject toolResult) {
        JSONObject fetchProps = args.optJSONObject("fetchDataPropObj");
        // Without a nested fetchDataPropObj, the top-level arguments are read as the fetch
        // properties.
        if (fetchProps == null) fetchProps = args; // fetch_data has flat properties

        // form is always written, possibly empty, and appendIfPresent omits it from the text when
        // empty.
        summary.put("form", fetchProps.optString("form_link_name", ""));

        String criteria = fetchProps.optString("criteria", "");
        if (!criteria.isEmpty()) {
            // A 200-character criteria string becomes its first 150 characters plus "...", 153
            // characters in all.
            summary.put("criteria", criteria.length() > 150 ? criteria.substring(0, 150) + "..." : criteria);
        }

        String aggregate = fetchProps.optString("aggregate", "");
        if (!aggregate.isEmpty()) {
            summary.put("aggregate", aggregate.length() > 100 ? aggregate.substring(0, 100) + "..." : aggregate);
        }

        JSONArray fields = fetchProps.optJSONArray("fields");
        if (fields != null) {
            summary.put("field_count", fields.length());
        }

        if (toolResult != null) {
            // total_count is preferred. If it is missing or negative, the length of the records
            // array is used, otherwise 0; for example, no total_count and three records gives 3.
            int count = toolResult.optInt("total_count", -1);
            if (count < 0) {
                // Try counting records array
                JSONArray records = toolResult.optJSONArray("records");
                count = records != null ? records.length() : 0;
            }
            summary.put("result_count", count);

            // Failure is recorded only when success is explicitly false, and the error text falls
            // back to message when error is absent.
            if (!toolResult.optBoolean("success", true)) {
                summary.put("status", "failed");
                String error = toolResult.optString("error", toolResult.optString("message", ""));
                if (!error.isEmpty()) {
                    summary.put("error", error.length() > 100 ? error.substring(0, 100) + "..." : error);
                }
            }
        }
    }

    private static void summarizeRenderTable(JSONObject summary, JSONObject args, JSONObject toolResult) {
        summary.put("source", args.optString("source", ""));

        if (toolResult != null) {
            JSONObject formattedOutput = toolResult.optJSONObject("formatted_output");
            if (formattedOutput != null) {
                JSONArray components = formattedOutput.optJSONArray("components");
                if (components != null) {
                    for (int i = 0; i < components.length(); i++) {
                        JSONObject comp = components.getJSONObject(i);
                        // Only the first table component is counted. The loop breaks there even
                        // when that component has no content, leaving row_count unset.
                        if ("table".equals(comp.optString("type"))) {
                            JSONObject content = comp.optJSONObject("content");
                            if (content != null) {
                                JSONArray rows = content.optJSONArray("rows");
                                summary.put("row_count", rows != null ? rows.length() : 0);
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    private static void summarizeRenderChart(JSONObject summary, JSONObject args, JSONObject toolResult) {
        summary.put("chart_type", args.optString("chart_type", ""));
        // Status is fixed here; the tool result is not consulted.
        summary.put("status", "rendered");
    }

    private static void summarizeRenderDataPreview(JSONObject summary, JSONObject args, JSONObject toolResult) {
        summary.put("operation", args.optString("operation_type", ""));
        summary.put("form", args.optString("form_link_name", ""));
        summary.put("status", "pending_confirmation");
    }

    private static void summarizeReadFileContent(JSONObject summary, JSONObject args, JSONObject toolResult) {
        // The filename key is preferred, with file_name as the fallback.
        summary.put("filename", args.optString("filename", args.optString("file_name", "")));
        // A null result counts as failed here, whereas the default branch omits status when the
        // result is missing.
        summary.put("status", toolResult != null && toolResult.optBoolean("success", true) ? "extracted" : "failed");
    }

    private static void summarizeDelegateToSubagent(JSONObject summary, JSONObject args, JSONObject toolResult) {
        summary.put("agent_name", args.optString("agent_name", ""));
        String input = args.optString("input", "");
        if (!input.isEmpty()) {
            summary.put("input", input.length() > 200 ? input.substring(0, 200) + "..." : input);
        }
        if (toolResult != null) {
            // When the result has no status of its own, completed is assumed.
            summary.put("status", toolResult.optString("status", "completed"));
        }
    }

    private static void summarizeContinueSubagent(JSONObject summary, JSONObject args, JSONObject toolResult) {
        summary.put("session_id", args.optString("session_id", ""));
        if (toolResult != null) {
            summary.put("status", toolResult.optString("status", "completed"));
        }
    }

    private static void summarizeRenderUserInput(JSONObject summary, JSONObject args, JSONObject toolResult) {
        String question = args.optString("question", "");
        if (!question.isEmpty()) {
            // Questions are cut to 80 characters plus "...".
            summary.put("question", question.length() > 80 ? question.substring(0, 80) + "..." : question);
        }
        summary.put("status", "pending_input");
    }

    /**
     * Enriches a tool summary from a render result entry.
     */
    private static void enrichRenderSummary(JSONObject summary, String toolName, JSONObject result) {
        // This works from the result alone, without arguments, so render_chart gets no chart_type
        // and render_data_preview gets no operation or form. The table row count follows the same
        // first-table rule as summarizeRenderTable.
        switch (toolName) {
            case "render_table":
                JSONObject formattedOutput = result.optJSONObject("formatted_output");
                if (formattedOutput != null) {
                    JSONArray components = formattedOutput.optJSONArray("components");
                    if (components != null) {
                        for (int i = 0; i < components.length(); i++) {
                            JSONObject comp = components.getJSONObject(i);
                            if ("table".equals(comp.optString("type"))) {
                                JSONObject content = comp.optJSONObject("content");
                                if (content != null) {
                                    JSONArray rows = content.optJSONArray("rows");
                                    summary.put("row_count", rows != null ? rows.length() : 0);
                                }
                                break;
                            }
                        }
                    }
                }
                break;
            case "render_chart":
                summary.put("status", "rendered");
                break;
            case "render_data_preview":
                summary.put("status", "pending_confirmation");
                break;
            case "render_user_input":
                summary.put("status", "pending_input");
                break;
            default:
                // Any tool without its own case, including fetch_data, gets only a success or
                // failed status, with a missing flag counting as success.
                summary.put("status", result.optBoolean("success", true) ? "success" : "failed");
                break;
        }
    }

    private static void appendIfPresent(StringBuilder sb, JSONObject obj, String key) {
        // A missing key and an empty value are both skipped, so no ", key: " line fragment appears
        // without a value.
        String value = obj.optString(key, "");
        if (!value.isEmpty()) {
            sb.append(", ").append(key).append(": ").append(value);
        }
    }
}
