/*
 * Reads every message of the source conversation page by page, joins their non-empty contents into
 * one text and logs its length. The target store and the request are not used.
 */
package com.zoho.creator.cortex.agent.handoff.strategy;

import com.zoho.cortex.agent.persistence.AgentConversationStore;
import com.zoho.creator.cortex.agent.handoff.HandoffRequest;
import com.zoho.creator.cortex.agent.handoff.HandoffStrategy;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Generates a summary from the source conversation.
 * The summary is currently only logged, not stored in the target conversation.
 */
public class SummaryHandoffStrategy implements HandoffStrategy {

    private static final Logger LOGGER = Logger.getLogger(SummaryHandoffStrategy.class.getName());

    @Override
    public void execute(AgentConversationStore source, AgentConversationStore target,
            HandoffRequest request) throws Exception {

        JSONArray allMessages = fetchAllMessages(source);
        String summary = generateSummary(allMessages);

        // Only the summary's length is logged, not its text.
        LOGGER.log(Level.INFO, "Generated summary of length {0}", summary.length());
    }

    private JSONArray fetchAllMessages(AgentConversationStore source) throws Exception {
        JSONArray allMessages = new JSONArray();
        Long lastMessageId = null;

        // The loop ends only when a page comes back empty or without a "messages" array, and each
        // later call uses the last message ID of the previous page as the cursor. Unlike
        // ConversationHandoffStrategy, it makes no single-fetch exception for session-based
        // sources.
        while (true) {
            JSONObject result = source.fetchAllMessages(lastMessageId);
            JSONArray messages = result.optJSONArray("messages");

            if (messages == null || messages.length() == 0) {
                break;
            }

            for (int i = 0; i < messages.length(); i++) {
                allMessages.put(messages.getJSONObject(i));
            }

            lastMessageId = messages.getJSONObject(messages.length() - 1).optLong("message_id");
        }

        return allMessages;
    }

    /**
     * Generates a summary by concatenating the non-empty contents of the messages.
     *
     * @param messages the conversation messages to summarize
     * @return the summary string
     */
    private String generateSummary(JSONArray messages) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < messages.length(); i++) {
            JSONObject msg = messages.getJSONObject(i);
            // Each non-empty content is followed by a newline: contents "a", "" and "b" give "a"
            // and "b" on separate lines, and messages without content are skipped.
            String content = msg.optString("content", "");
            if (!content.isEmpty()) {
                sb.append(content).append("\n");
            }
        }

        // This message is logged on every call, whatever the input, including when no message had
        // content.
        LOGGER.log(Level.INFO, "Summary generated using fallback concatenation. LLM integration pending.");
        return sb.toString();
    }
}
