/*
 * Reduces an agent response to the intermediate messages of its latest turn. processResponse takes
 * the conversation_history JSONArray from the response metadata and hands it to
 * extractExecutionSteps, which slices out the messages between the last user message and the final
 * plain assistant reply. The slice is wrapped as {"execution_steps": [...]} and serialized. Every
 * missing, short, empty or failing case yields an empty string rather than null.
 */
package com.zoho.creator.cortex.service;

import com.zoho.cortex.agent.core.AgentResponse;
import com.zoho.cortex.agent.core.ExecutionContext;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatAgentResponseProcessor {

    private static final Logger LOGGER = Logger.getLogger(ChatAgentResponseProcessor.class.getName());

    public static String processResponse(AgentResponse response, ExecutionContext context) {
        if (response == null) {
            return "";
        }

        Map<String, Object> metadata = response.getMetadata();
        if (metadata == null || !metadata.containsKey("conversation_history")) {
            return "";
        }

        try {
            // The cast throws ClassCastException when the value is not a JSONArray, and the catch
            // below turns that into "". A turn needs at least a user message and a final reply,
            // hence the length check.
            JSONArray conversationHistory = (JSONArray) metadata.get("conversation_history");
            if (conversationHistory == null || conversationHistory.length() < 2) {
                return "";
            }

            JSONArray executionSteps = extractExecutionSteps(conversationHistory);
            if (executionSteps == null || executionSteps.length() == 0) {
                return "";
            }

            JSONObject processedResponse = new JSONObject();
            processedResponse.put("execution_steps", executionSteps);
            return processedResponse.toString();
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Failed to build processed_response", e);
            return "";
        }
    }

    /**
     * Returns the messages strictly between the last user message and the last later assistant
     * message with non-empty content and no tool_calls, or null. Example: [user,
     * assistant+tool_calls, tool, assistant "Done"] yields indices 1 and 2. getJSONObject throws
     * on a non-object element, and processResponse catches that.
     */
    private static JSONArray extractExecutionSteps(JSONArray conversationHistory) {
        int turnStartIndex = -1;
        for (int i = conversationHistory.length() - 1; i >= 0; i--) {
            JSONObject msg = conversationHistory.getJSONObject(i);
            if ("user".equals(msg.optString("role"))) {
                turnStartIndex = i;
                break;
            }
        }

        if (turnStartIndex < 0) {
            return null;
        }

        // Search from the END: the FINAL assistant message (without tool_calls)
        // is the definitive end of this turn, regardless of how many assistant
        // messages with tool_calls exist in between (multi-iteration scenario).
        int finalAssistantIndex = -1;
        for (int i = conversationHistory.length() - 1; i > turnStartIndex; i--) {
            JSONObject msg = conversationHistory.getJSONObject(i);
            if ("assistant".equals(msg.optString("role"))) {
                String content = msg.optString("content", "");
                JSONArray toolCalls = msg.optJSONArray("tool_calls");
                if (!content.isEmpty() && toolCalls == null) {
                    finalAssistantIndex = i;
                    break;
                }
            }
        }

        // A final reply directly after the user message leaves nothing in between, so it is
        // treated the same as having no final reply.
        if (finalAssistantIndex < 0 || finalAssistantIndex <= turnStartIndex + 1) {
            return null;
        }

        JSONArray executionSteps = new JSONArray();
        for (int i = turnStartIndex + 1; i < finalAssistantIndex; i++) {
            executionSteps.put(conversationHistory.getJSONObject(i));
        }

        return executionSteps.length() > 0 ? executionSteps : null;
    }
}
