package com.zoho.creator.cortex.service;

import com.zoho.cortex.agent.persistence.AgentConversationStore;
import com.zoho.creator.agent.conversation.AgentConversationApi;
import com.zoho.creator.cortex.agent.persistence.ConversationDao;
import com.zoho.creator.cortex.agent.persistence.ConversationStoreFactory;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * CortexChatStorageHelper.
 * <p>
 * Provides conversation CRUD and chat history reconstruction using the
 * Cortex storage system ({@link com.zoho.cortex.agent.persistence.AgentConversationStore}).
 * <p>
 * Uses explicit validation and security checks for conversation access.
 */
public class CortexChatStorageHelper {

    private static final Logger LOGGER = Logger.getLogger(CortexChatStorageHelper.class.getName());

    // ═══════════════════════════════════════════════════════
    // Conversation CRUD
    // ═══════════════════════════════════════════════════════

    /**
     * Create a conversation and return its numeric ID.
     * Uses Cortex's AgentConversationApi.
     * Optionally links to an app for action execution context.
     *
     * @param agentId The AI agent ID
     * @param appId   The linked app ID (may be null)
     * @param title   Display name ("New chat" if blank/null)
     * @return The conversation ID
     */
    public static long createConversation(long agentId, Long appId, String title) throws Exception {
        com.zoho.creator.agent.conversation.pojo.AgentConversation conversation =
                new com.zoho.creator.agent.conversation.pojo.AgentConversation();
        conversation.setAiAgentId(agentId);
        // A null or blank title becomes "New chat", and a non-blank title is stored untrimmed.
        conversation.setDisplayName(title != null && !title.trim().isEmpty() ? title : "New chat");
        conversation.setCreatedDatetime(System.currentTimeMillis());
        if (appId != null) {
            conversation.setAppId(appId);
        }

        // Set creator ownership for access checks
        Long userId = com.zoho.creator.metaobject.zcaccount.ZCAccountUsers.getInstance()
                .getUserIdFromZuid(Long.parseLong(
                        com.zoho.creator.edit.util.ZohoCreatorUtil.getLoginUserZuid()));
        conversation.setCreatedBy(userId);

        com.zoho.creator.agent.conversation.AgentConversationApi api =
                new com.zoho.creator.agent.conversation.AgentConversationApi();
        return api.addConversation(conversation);
    }

    /**
     * List all conversations for an agent.
     * Optionally filters by appId when provided.
     *
     * @param agentId The AI agent ID
     * @param appId   The linked app ID (may be null)
     * @return JSONArray with [{id, title, created_date}]
     */
    public static JSONArray getConversations(long agentId, Long appId) throws Exception {
        JSONArray cortexConversations = ConversationDao.fetchAllConversations(agentId, appId);
        JSONArray result = new JSONArray();
        for (int i = 0; i < cortexConversations.length(); i++) {
            JSONObject cortexConv = cortexConversations.getJSONObject(i);
            JSONObject chatConv = new JSONObject();
            // The numeric id is returned as a string, and parseConversationId turns it back into a
            // long. A missing timestamp gives an empty created_date.
            chatConv.put("id", String.valueOf(cortexConv.getLong("conversation_id")));
            chatConv.put("title", cortexConv.optString("display_name", "New chat"));
            chatConv.put("created_date", cortexConv.optString("timestamp", ""));
            result.put(chatConv);
        }
        return result;
    }

    /**
     * Search conversations by title, filtered by agentId and optional appId.
     * Fetches all conversations then filters by title.
     *
     * @param agentId The AI agent ID
     * @param appId   The linked app ID (may be null)
     * @param query   Search term (case-insensitive filter on title)
     * @return JSONArray with [{id, title, created_date}]
     */
    public static JSONArray searchConversations(long agentId, Long appId, String query) throws Exception {
        JSONArray allConversations = getConversations(agentId, appId);
        // A null or blank query returns every conversation unfiltered.
        if (query == null || query.trim().isEmpty()) {
            return allConversations;
        }
        // The query is lowercased but not trimmed, so any surrounding spaces must match too.
        // toLowerCase uses the default locale.
        String lowerQuery = query.toLowerCase();
        JSONArray matching = new JSONArray();
        for (int i = 0; i < allConversations.length(); i++) {
            JSONObject conv = allConversations.getJSONObject(i);
            String title = conv.optString("title", "").toLowerCase();
            if (title.contains(lowerQuery)) {
                matching.put(conv);
            }
        }
        return matching;
    }

    /**
     * Rename a conversation.
     */
    public static void renameConversation(long conversationId, String newTitle) throws Exception {
        ConversationDao.renameConversation(conversationId, newTitle);
    }

    /**
     * Delete a conversation.
     */
    public static void deleteConversation(long conversationId) throws Exception {
        ConversationDao.deleteConversation(conversationId);
    }

    /**
     * Delete all conversations for an agent.
     */
    public static void deleteAllForAgent(long agentId) throws Exception {
        ConversationDao.deleteAllConversations(agentId);
    }

    // ═══════════════════════════════════════════════════════
    // Validation / Security
    // ═══════════════════════════════════════════════════════

    /**
     * Validate that a conversationId belongs to the given agentId and
     * was created by the current user.
     * <p>
     * Fetches the conversation record and compares the agent_id and
     * created_by fields against the expected values.
     *
     * @param conversationId The conversation ID to validate
     * @param expectedAgentId The agent ID the caller expects this conversation to belong to
     * @throws IllegalArgumentException if the conversation does not exist
     * @throws SecurityException if the conversation does not belong to the given agent or current user
     */
    public static void validateConversationAccess(long conversationId, long expectedAgentId)
            throws Exception {
        // 1. Fetch the conversation record
        JSONObject conversation = ConversationDao.fetchConversation(conversationId);
        // A missing conversation throws IllegalArgumentException, not SecurityException, so
        // callers can tell not found from access denied.
        if (conversation == null) {
            throw new IllegalArgumentException("Conversation not found: " + conversationId);
        }

        // 2. Check agent_id matches
        long actualAgentId = conversation.optLong("agent_id", -1);
        if (actualAgentId != expectedAgentId) {
            LOGGER.log(Level.WARNING,
                    "Conversation access denied: conversation {0} belongs to agent {1}, expected {2}",
                    new Object[]{conversationId, actualAgentId, expectedAgentId});
            throw new SecurityException(
                    "Access denied: conversation does not belong to the current agent");
        }

        // 3. Check created_by matches current user
        long createdBy = conversation.optLong("created_by", -1);
        Long currentUserId = com.zoho.creator.metaobject.zcaccount.ZCAccountUsers.getInstance()
                .getUserIdFromZuid(Long.parseLong(
                        com.zoho.creator.edit.util.ZohoCreatorUtil.getLoginUserZuid()));
        // The null check must come first, because comparing createdBy with a null Long would unbox
        // it and throw NullPointerException. A missing created_by reads as -1 and fails unless the
        // current user id is also -1.
        if (currentUserId == null || createdBy != currentUserId) {
            LOGGER.log(Level.WARNING,
                    "Conversation access denied: conversation {0} created by user {1}, current user {2}",
                    new Object[]{conversationId, createdBy, currentUserId});
            throw new SecurityException(
                    "Access denied: conversation does not belong to the current user");
        }
    }

    // ═══════════════════════════════════════════════════════
    // Store Factory
    // ═══════════════════════════════════════════════════════

    /**
     * Get an {@link AgentConversationStore} for the given conversation ID.
     * Centralizes the {@link ConversationStoreFactory} call pattern.
     *
     * @param conversationId The Creator record ID for the conversation
     * @return AgentConversationStore instance
     */
    public static AgentConversationStore getStore(long conversationId) throws Exception {
        return ConversationStoreFactory.create(conversationId).getStore();
    }

    /**
     * Get the agent ID for a conversation.
     * Fetches the conversation metadata and extracts the agent ID.
     *
     * @param conversationId The Creator conversation record ID
     * @return The agent ID
     */
    public static long getAgentId(long conversationId) throws Exception {
        AgentConversationApi api = new AgentConversationApi();
        com.zoho.creator.agent.conversation.pojo.AgentConversation conversation =
                api.fetchConversation(conversationId);
        return conversation.getAiAgentId();
    }

    // ═══════════════════════════════════════════════════════
    // Chat History Reconstruction
    // ═══════════════════════════════════════════════════════

    /**
     * Reconstruct chat history from Cortex storage in [{role, content}] format.
     * <p>
     * User messages carry file_map and selected_records from their metadata when present.
     * Assistant messages carry execution step metadata when available, and a
     * `_tool_summary` field when the stored content is JSON.
     *
     * @param store The AgentConversationStore for this conversation
     * @return Array of {role, content} objects, oldest first
     */
    public static JSONArray reconstructChatHistory(AgentConversationStore store) throws Exception {
        JSONObject messagesResponse = store.fetchAllMessages(null);
        JSONArray rawMessages = messagesResponse.optJSONArray("messages");
        // Missing or empty messages give a new empty array rather than null.
        if (rawMessages == null || rawMessages.length() == 0) {
            return new JSONArray();
        }

        JSONArray chatHistory = new JSONArray();
        // Messages come newest-first; walk backwards to emit oldest first
        for (int i = rawMessages.length() - 1; i >= 0; i--) {
            JSONObject msg = rawMessages.getJSONObject(i);
            int type = msg.optInt("type", 0);
            String content = msg.optString("content", "");
            JSONObject metadata = getMetadataAsObject(msg);

            JSONObject chatMsg = new JSONObject();
            // Type 1 is a user message and type 2 an assistant message. Any other type, including
            // a missing type read as 0, is left out of the history.
            if (type == 1) {
                chatMsg.put("role", "user");
                chatMsg.put("content", content);
                if (metadata != null) {
                    if (metadata.has("file_map")) {
                        chatMsg.put("file_map", metadata.get("file_map"));
                    }
                    if (metadata.has("selected_records")) {
                        chatMsg.put("selected_records", metadata.get("selected_records"));
                    }
                }
            } else if (type == 2) {
                chatMsg.put("role", "assistant");

                // Pipeline format: {agent_response, processed_response}
                JSONObject contentWrapper = parseContentWrapper(content);
                if (contentWrapper != null) {
                    String agentResponse = contentWrapper.optString("agent_response", "");
                    chatMsg.put("content", agentResponse);
                    String processedStr = contentWrapper.optString("processed_response", "");
                    if (!processedStr.isEmpty()) {
                        try {
                            JSONObject processed = new JSONObject(processedStr);
                            // getJSONArray and getString throw when the stored values have another
                            // type. The catch below then drops metadata for this message but keeps
                            // its content.
                            if (processed.has("execution_steps")) {
                                JSONObject msgMeta = new JSONObject();
                                msgMeta.put("execution_steps", processed.getJSONArray("execution_steps"));
                                if (processed.has("type")) {
                                    msgMeta.put("type", processed.getString("type"));
                                }
                                chatMsg.put("metadata", msgMeta);
                            }
                        } catch (Exception e) {
                            LOGGER.log(Level.FINE, "Failed to parse processed_response", e);
                        }
                    }
                } else if (metadata != null && metadata.has("execution_steps")) {
                    chatMsg.put("content", content);
                    chatMsg.put("metadata", metadata);
                } else if (metadata != null && metadata.has("tool_summary")) {
                    chatMsg.put("content", content);
                    // JSON content is left untouched so it stays parseable, and the summary
                    // travels beside it in _tool_summary instead. This check trims, unlike
                    // parseContentWrapper.
                    boolean isJsonContent = content.trim().startsWith("{");
                    if (!isJsonContent) {
                        // Plain text: append the tool context to the content
                        JSONArray toolSummary = metadata.optJSONArray("tool_summary");
                        String toolContext = ToolSummaryBuilder.formatForContent(toolSummary);
                        if (!toolContext.isEmpty()) {
                            // The formatted tool context is appended only when it is non-empty, so
                            // plain content without usable summaries is stored unchanged.
                            chatMsg.put("content", content + toolContext);
                        }
                    } else {
                        // The summary is copied as stored, without the formatting applied to
                        // plain-text content.
                        chatMsg.put("_tool_summary", metadata.get("tool_summary"));
                    }
                } else {
                    chatMsg.put("content", content);
                }
            } else {
                continue;
            }
            chatHistory.put(chatMsg);
        }
        return chatHistory;
    }

    /**
     * Fetch raw messages from Cortex store without conversion.
     * Used when the caller needs raw metadata (e.g., file_map, selected_records)
     * in addition to the converted chat history.
     */
    public static JSONArray fetchRawMessages(AgentConversationStore store) throws Exception {
        JSONObject response = store.fetchAllMessages(null);
        JSONArray rawMessages = response.optJSONArray("messages");
        if (rawMessages == null || rawMessages.length() == 0) {
            return new JSONArray();
        }
        // Entries keep the store's order and are not reversed as in reconstructChatHistory.
        return rawMessages;
    }

    // ═══════════════════════════════════════════════════════
    // Synthetic Message Creation (for action injection)
    // ═══════════════════════════════════════════════════════

    /**
     * Create a synthetic agent message in Cortex storage.
     * <p>
     * Creates a message entry in Cortex's message store as an agent response.
     * The message can then be reconstructed into the chat_history format.
     *
     * @param store          The AgentConversationStore for this conversation
     * @param content        The text content for the agent message
     * @param renderToolName The render tool that produced this message
     * @return The generated message ID
     */
    public static long storeSyntheticAssistantMessage(AgentConversationStore store,
                                                 String content, String renderToolName)
            throws Exception {
        JSONObject metadata = new JSONObject();
        metadata.put("type", "render_response");
        metadata.put("render_tool", renderToolName);
        metadata.put("synthetic", true);

        // The current time in milliseconds serves as the message id and is returned so the caller
        // can refer to this message. Type 2 stores it as an assistant message.
        long userMessageId = System.currentTimeMillis();
        store.addMessage(userMessageId, content, 2, metadata.toString());
        return userMessageId;
    }

    /**
     * Complete a paused execution.
     * Persists the render pairs into the execution steps and sets the
     * execution status to SUCCESS (1).
     */
    public static void completePausedExecution(AgentConversationStore store,
            long executionId, long agentId, long userMessageId, long agentMessageId,
            JSONArray renderResults) throws Exception {
        // Add each render pair as execution step entries
        for (int i = 0; i < renderResults.length(); i++) {
            JSONObject renderEntry = renderResults.getJSONObject(i);
            // Adding the loop index keeps step ids distinct and in render order within one call.
            // With a clock of 1000, three results get 1000, 1001 and 1002.
            long stepId = System.currentTimeMillis() + i;
            // Step type 4 with a "data" wrapper
            JSONObject input = new JSONObject();
            input.put("data", new JSONObject()
                    .put("toolname", renderEntry.getString("tool"))
                    .put("toolinput", renderEntry.opt("result")));
            input.put("meta", new JSONObject().put("toolcallid",
                    renderEntry.optString("tool_call_id", "")));
            JSONObject output = new JSONObject();
            output.put("data", new JSONObject()
                    .put("tooloutput", renderEntry.opt("result") != null
                            ? renderEntry.opt("result").toString() : "{}"));
            store.addExecutionStep(executionId, stepId,
                    4, input.toString(), output.toString(), 1); // SUCCESS
        }
        // This is reached only after every step was added. An exception from addExecutionStep
        // leaves the execution status untouched by this method.
        store.updateExecution(executionId, agentId,
                userMessageId, agentMessageId, 1); // SUCCESS
    }

    /**
     * Get the most recent execution ID from a conversation.
     */
    public static long getLatestExecutionId(AgentConversationStore store) throws Exception {
        // Index 0 is taken as the newest execution, the same order extractTokenUsage relies on. No
        // executions at all is an error, not a default id.
        List<JSONObject> executions = store.fetchExecutions(null, 1);
        if (executions == null || executions.isEmpty()) {
            throw new RuntimeException("No executions found in conversation");
        }
        return executions.get(0).getLong("execution_id");
    }

    /**
     * Get the most recent user message ID from a conversation.
     */
    public static long getLatestUserMessageId(AgentConversationStore store) throws Exception {
        // This reads user_message_id from the same execution row getLatestExecutionId uses. The
        // two agree when no new turn is stored between the calls.
        List<JSONObject> executions = store.fetchExecutions(null, 1);
        if (executions == null || executions.isEmpty()) {
            throw new RuntimeException("No executions found in conversation");
        }
        return executions.get(0).getLong("user_message_id");
    }

    // ═══════════════════════════════════════════════════════
    // User Message Metadata
    // ═══════════════════════════════════════════════════════

    /**
     * Update a user message's metadata with enriched data.
     * Stores file_map and selected_records in the message metadata for future reconstruction.
     * Nothing is written when both are empty.
     *
     * @param store The AgentConversationStore for this conversation
     * @param userMessageId The user message ID to update
     * @param userContent The original user query/content
     * @param fileMap The file_map from file processing (nullable)
     * @param selectedRecords The selected records from rich content (nullable)
     */
    public static void updateUserMessageMetadata(AgentConversationStore store, long userMessageId,
                                        String userContent, JSONObject fileMap,
                                        JSONArray selectedRecords) throws Exception {
        JSONObject metadata = new JSONObject();
        // An empty map or array counts as absent.
        if (fileMap != null && fileMap.length() > 0) {
            metadata.put("file_map", fileMap);
        }
        if (selectedRecords != null && selectedRecords.length() > 0) {
            metadata.put("selected_records", selectedRecords);
        }
        if (metadata.length() > 0) {
            // Type 1 keeps the message a user message.
            store.updateMessage(userMessageId, userContent, 1, metadata.toString());
        }
    }

    /**
     * Find a pending action by searching execution steps and message content.
     */
    public static JSONObject findPendingAction(JSONArray rawMessages, String actionId) {
        if (rawMessages == null) return null;
        for (int i = 0; i < rawMessages.length(); i++) {
            JSONObject msg = rawMessages.getJSONObject(i);
            int type = msg.optInt("type", 0);
            if (type != 2) continue;

            // Primary: search execution_steps (tool_results data)
            JSONArray executionSteps = getExecutionStepsFromMessage(msg);
            if (executionSteps != null) {
                JSONObject action = extractActionFromExecutionSteps(executionSteps, actionId);
                if (action != null) {
                    // message_id tells the caller which stored message holds the action. The first
                    // match in this scan order wins.
                    action.put("message_id", msg.optLong("message_id"));
                    return action;
                }
            }

            // Fallback: search message content (direct message rendering)
            String content = msg.optString("content", "");
            // Wrapped content is skipped here because its steps were already searched above. Only
            // direct tool-result content is parsed.
            if (parseContentWrapper(content) == null) {
                JSONObject action = extractActionFromContent(content, actionId);
                if (action != null) {
                    action.put("message_id", msg.optLong("message_id"));
                    return action;
                }
            }
        }
        return null;
    }

    /**
     * Find saved criteria_json from a prior component by source_ref.
     * Searches tool_results (execution_steps) and message content.
     * Returns the criteria_json string, or null.
     */
    public static String findCriteriaBySourceRef(JSONArray rawMessages, String sourceRef) {
        if (rawMessages == null || sourceRef == null) return null;

        for (int i = 0; i < rawMessages.length(); i++) {
            JSONObject msg = rawMessages.getJSONObject(i);
            int type = msg.optInt("type", 0);
            if (type != 2) continue;

            // Primary: search execution_steps tool_results
            JSONArray executionSteps = getExecutionStepsFromMessage(msg);
            if (executionSteps != null) {
                JSONObject criteria = extractComponentDataFromExecutionSteps(
                        executionSteps, sourceRef, "criteria_json");
                if (criteria != null) {
                    return criteria.toString();
                }
            }

            // Fallback: search message content
            String content = msg.optString("content", "");
            if (parseContentWrapper(content) == null) {
                JSONObject criteria = extractComponentDataBySourceRef(
                        content, sourceRef, "criteria_json");
                if (criteria != null) {
                    return criteria.toString();
                }
            }
        }
        return null;
    }

    /**
     * Find prefill content (record data) from a prior data_preview component by source_ref.
     * Searches tool_results (execution_steps) and message content.
     * Returns the data_preview's content JSONObject, or null.
     */
    public static JSONObject findPrefillContentBySourceRef(JSONArray rawMessages, String sourceRef) {
        if (rawMessages == null || sourceRef == null) return null;

        for (int i = 0; i < rawMessages.length(); i++) {
            JSONObject msg = rawMessages.getJSONObject(i);
            int type = msg.optInt("type", 0);
            if (type != 2) continue;

            // Primary: search execution_steps tool_results
            JSONArray executionSteps = getExecutionStepsFromMessage(msg);
            if (executionSteps != null) {
                JSONObject prefill = extractPrefillFromExecutionSteps(executionSteps, sourceRef);
                if (prefill != null) {
                    return prefill;
                }
            }

            // Fallback: search message content
            String content = msg.optString("content", "");
            // This fallback parses the content itself, so it requires a '{' after trimming and
            // skips wrappers.
            if (!content.isEmpty() && content.trim().startsWith("{")
                    && parseContentWrapper(content) == null) {
                try {
                    JSONObject parsed = new JSONObject(content);
                    JSONObject formattedOutput = parsed.optJSONObject("formatted_output");
                    // continue inside this try moves on to the next message, not the next
                    // component.
                    if (formattedOutput == null) continue;
                    JSONArray components = formattedOutput.optJSONArray("components");
                    if (components == null) continue;
                    for (int j = 0; j < components.length(); j++) {
                        JSONObject component = components.getJSONObject(j);
                        if ("data_preview".equals(component.optString("type"))) {
                            JSONObject compContent = component.optJSONObject("content");
                            if (compContent != null && sourceRef.equals(compContent.optString("source_ref"))) {
                                return compContent;
                            }
                        }
                    }
                } catch (Exception e) { /* ignore */ }
            }
        }
        return null;
    }

    /**
     * Mark an action as executed in the content/metadata.
     */
    public static void markActionExecuted(AgentConversationStore store, JSONArray rawMessages,
                                    String actionId, String userAnswer) throws Exception {
        for (int i = 0; i < rawMessages.length(); i++) {
            JSONObject msg = rawMessages.getJSONObject(i);
            int type = msg.optInt("type", 0);
            if (type != 2) continue;

            long messageId = msg.getLong("message_id");
            String content = msg.optString("content", "");
            JSONObject metadata = getMetadataAsObject(msg);

            // Path 1: Pipeline format (execution steps wrapped in processed_response)
            JSONObject contentWrapper = parseContentWrapper(content);
            if (contentWrapper != null) {
                JSONArray steps = getExecutionStepsFromProcessedResponse(contentWrapper);
                if (steps != null && markActionInExecutionSteps(steps, actionId, userAnswer)) {
                    // processed_response is a JSON string, so the edited steps must be
                    // re-serialized into it before the wrapper is stored.
                    updateProcessedResponseInContent(contentWrapper, steps);
                    String existingMetadata = metadata != null ? metadata.toString() : "";
                    store.updateMessage(messageId, contentWrapper.toString(), 2, existingMetadata);
                    // Only the first message that changes is written, then the method returns.
                    // Missing metadata is written back as an empty string.
                    return;
                }
            } else {
                // Direct execution_steps in metadata
                if (metadata != null && metadata.has("execution_steps")) {
                    JSONArray steps = metadata.optJSONArray("execution_steps");
                    if (markActionInExecutionSteps(steps, actionId, userAnswer)) {
                        // The steps were edited in place inside metadata, so serializing metadata
                        // carries the change.
                        store.updateMessage(messageId, content, 2, metadata.toString());
                        return;
                    }
                }
                // Fallback: tool result directly as content
                String updatedContent = markActionInContent(content, actionId, userAnswer);
                if (updatedContent != null) {
                    String existingMetadata = metadata != null ? metadata.toString() : "";
                    store.updateMessage(messageId, updatedContent, 2, existingMetadata);
                    return;
                }
            }
        }
    }

    /**
     * Update table_data and selected_view for a view switch in stored content.
     */
    public static void updateTableDataForViewSwitch(AgentConversationStore store, JSONArray rawMessages,
                                             String actionId, String selectedView, Object newTableData)
            throws Exception {
        for (int i = 0; i < rawMessages.length(); i++) {
            JSONObject msg = rawMessages.getJSONObject(i);
            int type = msg.optInt("type", 0);
            if (type != 2) continue;

            long messageId = msg.getLong("message_id");
            String content = msg.optString("content", "");
            JSONObject metadata = getMetadataAsObject(msg);

            // Path 1: Pipeline format
            JSONObject contentWrapper = parseContentWrapper(content);
            if (contentWrapper != null) {
                JSONArray steps = getExecutionStepsFromProcessedResponse(contentWrapper);
                if (steps != null && updateTableInExecutionSteps(steps, actionId, selectedView, newTableData)) {
                    updateProcessedResponseInContent(contentWrapper, steps);
                    String existingMetadata = metadata != null ? metadata.toString() : "";
                    store.updateMessage(messageId, contentWrapper.toString(), 2, existingMetadata);
                    return;
                }
            } else {
                if (metadata != null && metadata.has("execution_steps")) {
                    JSONArray steps = metadata.optJSONArray("execution_steps");
                    if (updateTableInExecutionSteps(steps, actionId, selectedView, newTableData)) {
                        store.updateMessage(messageId, content, 2, metadata.toString());
                        return;
                    }
                }
                String updatedContent = updateTableInContent(content, actionId, selectedView, newTableData);
                if (updatedContent != null) {
                    String existingMetadata = metadata != null ? metadata.toString() : "";
                    store.updateMessage(messageId, updatedContent, 2, existingMetadata);
                    return;
                }
            }
        }
    }

    // ═══════════════════════════════════════════════════════
    // Action Result Injection
    // ═══════════════════════════════════════════════════════

    /**
     * Inject an action result as a synthetic user message.
     * <p>
     * When a user clicks an inline action button, the result (success or error)
     * is stored as a user message so the LLM can see what happened in the
     * next conversation turn.
     *
     * @param store       The AgentConversationStore for this conversation
     * @param actionId    The action ID that was executed
     * @param actionLabel The human-readable action label (e.g. "Create Travel Request")
     * @param result      The action result JSON
     * @throws Exception if storage fails
     */
    public static void injectActionResult(AgentConversationStore store,
                                    String actionId,
                                    String actionLabel,
                                    JSONObject result) throws Exception {
        boolean success = result.optBoolean("success", false);
        String message = result.optString("message", "");
        String formLinkName = result.optString("form_link_name", "");

        StringBuilder content = new StringBuilder();
        // For actionId a1, label Create Order, form Orders and a success with record_id 42, the
        // text has one item per line: [ACTION_EXECUTED: a1], Operation: Create Order in Orders,
        // Status: Success, Result: <message>, Record ID: 42.
        content.append("[ACTION_EXECUTED: ").append(actionId).append("]\n");
        content.append("Operation: ").append(actionLabel);
        if (!formLinkName.isEmpty()) {
            content.append(" in ").append(formLinkName);
        }
        content.append("\n");

        if (success) {
            content.append("Status: Success\n");
            content.append("Result: ").append(message);
            String recordId = result.optString("record_id", "");
            if (!recordId.isEmpty()) {
                content.append("\nRecord ID: ").append(recordId);
            }
        } else {
            content.append("Status: Failed\n");
            // When no error field is present, the result message is used as the error text.
            String error = result.optString("error", message);
            content.append("Error: ").append(error);
        }

        JSONObject metadata = new JSONObject();
        metadata.put("type", "action_result");
        metadata.put("action_id", actionId);
        metadata.put("action_label", actionLabel);
        metadata.put("success", success);
        metadata.put("triggered_by", "button_click");
        metadata.put("synthetic", true);

        // Stored as type 1, so reconstructChatHistory shows it as a user turn. synthetic true lets
        // deleteLastSyntheticUserMessage remove it later.
        long userMessageId = System.currentTimeMillis();
        store.addMessage(userMessageId, content.toString(), 1, metadata.toString());
    }

    // ═══════════════════════════════════════════════════════
    // Synthetic Message Cleanup
    // ═══════════════════════════════════════════════════════

    /**
     * Delete the last synthetic user message (action result) from Cortex storage.
     * <p>
     * Only the most recent USER-type message is considered: it is deleted if its
     * metadata has `synthetic: true`, otherwise nothing is deleted.
     *
     * @param store The AgentConversationStore for this conversation
     * @return true if a message was deleted, false otherwise
     */
    public static boolean deleteLastSyntheticUserMessage(AgentConversationStore store) throws Exception {
        // fetchRawMessages returns an empty array rather than null, so an empty conversation falls
        // through to false.
        JSONArray rawMessages = fetchRawMessages(store);
        // Messages come newest-first, so the first user message is the most recent one
        for (int i = 0; i < rawMessages.length(); i++) {
            JSONObject msg = rawMessages.getJSONObject(i);
            // A missing type reads as 0 and is skipped like any non-user message.
            int type = msg.optInt("type");
            if (type != 1) continue; // Only USER messages

            JSONObject metadata = getMetadataAsObject(msg);
            // The loop only ever looks at the first user message it meets. If that message is not
            // synthetic, nothing is deleted.
            if (metadata != null && metadata.optBoolean("synthetic", false)) {
                long messageId = msg.optLong("message_id");
                store.deleteMessage(messageId);
                LOGGER.log(Level.INFO, "Deleted synthetic user message: {0}", messageId);
                return true;
            }

            // The most recent user message is a real one, stop searching
            return false;
        }

        // Reached only when there is no user message at all.
        return false;
    }

    // ═══════════════════════════════════════════════════════
    // Token Usage Tracking
    // ═══════════════════════════════════════════════════════

    /**
     * Extract token usage from execution steps for a conversation.
     * <p>
     * Parses type-1 execution steps whose output meta contains
     * inputTokenCount and outputTokenCount, summed per execution.
     *
     * @param store The AgentConversationStore for this conversation
     * @return JSONObject with execution-level token entries and totals, or null if no data found
     */
    public static JSONObject extractTokenUsage(AgentConversationStore store) {
        try {
            // At most 200 executions are read, so older turns do not count toward the totals.
            List<JSONObject> executions = store.fetchExecutions(null, 200);
            if (executions == null || executions.isEmpty()) {
                return null;
            }

            JSONArray turns = new JSONArray();
            long grandTotalInput = 0;
            long grandTotalOutput = 0;

            // Index 0 is newest; iterate in reverse to keep chronological order in output
            for (int i = executions.size() - 1; i >= 0; i--) {
                JSONObject execution = executions.get(i);
                long executionId = execution.getLong("execution_id");

                List<JSONObject> steps;
                try {
                    steps = store.fetchExecutionSteps(executionId);
                } catch (Exception e) {
                    // A failure for one execution skips only that turn, not the whole report.
                    LOGGER.log(Level.FINE, "Could not fetch steps for execution: " + executionId, e);
                    continue;
                }

                long turnInput = 0;
                long turnOutput = 0;

                for (JSONObject step : steps) {
                    int type = step.optInt("type", -1);
                    // Only type 1 steps carry token metadata
                    if (type != 1) continue;

                    String outputStr = step.optString("output", "");
                    if (outputStr.isEmpty()) continue;

                    try {
                        JSONObject output = new JSONObject(outputStr);
                        JSONObject meta = output.optJSONObject("meta");
                        if (meta != null) {
                            turnInput += meta.optLong("inputTokenCount", 0);
                            turnOutput += meta.optLong("outputTokenCount", 0);
                        }
                    } catch (Exception e) {
                        // Skip steps that don't contain valid JSON
                    }
                }

                // Only add turns that have actual token data
                if (turnInput > 0 || turnOutput > 0) {
                    JSONObject turnEntry = new JSONObject();
                    turnEntry.put("execution_id", executionId);
                    turnEntry.put("input_tokens", turnInput);
                    turnEntry.put("output_tokens", turnOutput);
                    turnEntry.put("total_tokens", turnInput + turnOutput);
                    turns.put(turnEntry);
                    grandTotalInput += turnInput;
                    grandTotalOutput += turnOutput;
                }

            }

            // No turn with token data gives null, the same as no executions at all. Callers
            // therefore get either data or null, never empty totals.
            if (turns.length() == 0) {
                return null;
            }

            JSONObject totals = new JSONObject();
            totals.put("total_input_tokens", grandTotalInput);
            totals.put("total_output_tokens", grandTotalOutput);
            totals.put("total_tokens", grandTotalInput + grandTotalOutput);
            // total_turns counts only turns that had token data, not every execution.
            totals.put("total_turns", turns.length());

            JSONObject result = new JSONObject();
            result.put("turns", turns);
            result.put("totals", totals);
            return result;

        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Failed to extract token usage from execution steps", e);
            return null;
        }
    }

    // ═══════════════════════════════════════════════════════
    // Helpers
    // ═══════════════════════════════════════════════════════

    /**
     * Parse the conversation ID from a string to a numeric ID.
     * <p>
     * Validates that the conversation ID is a valid numeric string.
     *
     * @param conversationId The raw conversation ID string
     * @return Numeric conversation ID
     * @throws IllegalArgumentException if the input is invalid/unparseable
     */
    public static long parseConversationId(String conversationId) {
        // Surrounding whitespace is trimmed before parsing, so " 42 " gives 42.
        if (conversationId != null && !conversationId.trim().isEmpty()) {
            try {
                return Long.parseLong(conversationId.trim());
            } catch (NumberFormatException e) {
                // Non-numeric input and null or blank input both end in IllegalArgumentException,
                // with different messages.
                throw new IllegalArgumentException("Invalid Cortex conversation ID: " + conversationId);
            }
        }
        throw new IllegalArgumentException("Conversation ID is null or empty");
    }

    // ── Action execution helpers ─────────────────────────────

    /**
     * Extract an action component from message content.
     * Content may contain JSON with formatted_output.components[].
     */
    private static JSONObject extractActionFromContent(String content, String actionId) {
        if (content == null || content.isEmpty()) return null;
        try {
            JSONObject parsed = new JSONObject(content);
            JSONObject formattedOutput = parsed.optJSONObject("formatted_output");
            if (formattedOutput == null) return null;
            JSONArray components = formattedOutput.optJSONArray("components");
            if (components == null) return null;

            for (int j = 0; j < components.length(); j++) {
                JSONObject component = components.getJSONObject(j);
                JSONObject componentContent = component.optJSONObject("content");
                if (componentContent != null) {
                    // Pending action flag inside content
                    if (actionId.equals(componentContent.optString("action_id")) &&
                            componentContent.optBoolean("pending_action", false) &&
                            !componentContent.optBoolean("executed", false)) {
                        JSONObject result = new JSONObject();
                        result.put("type", component.optString("type"));
                        result.put("action_label", componentContent.optString("action_label", ""));
                        JSONObject execPayload = componentContent.optJSONObject("executable_payload");
                        if (execPayload != null) {
                            result.put("executable_payload", execPayload);
                        }
                        return result;
                    }
                    // Component-level action_id match
                    if (actionId.equals(component.optString("action_id"))) {
                        JSONObject execPayload = component.optJSONObject("executable_payload");
                        if (execPayload != null) {
                            JSONObject result = new JSONObject();
                            result.put("type", component.optString("type"));
                            result.put("executable_payload", execPayload);
                            return result;
                        }
                    }
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Extract data from a component matched by source_ref.
     */
    private static JSONObject extractComponentDataBySourceRef(String content, String sourceRef, String dataKey) {
        if (content == null || content.isEmpty()) return null;
        try {
            JSONObject parsed = new JSONObject(content);
            JSONObject formattedOutput = parsed.optJSONObject("formatted_output");
            if (formattedOutput == null) return null;
            JSONArray components = formattedOutput.optJSONArray("components");
            if (components == null) return null;

            for (int j = 0; j < components.length(); j++) {
                JSONObject component = components.getJSONObject(j);
                // source_ref can be at top level of component OR inside content
                boolean matches = sourceRef.equals(component.optString("source_ref"));
                if (!matches) {
                    JSONObject componentContent = component.optJSONObject("content");
                    if (componentContent != null) {
                        matches = sourceRef.equals(componentContent.optString("source_ref"));
                    }
                }
                if (matches) {
                    // dataKey at top level of component OR inside content
                    if (component.has(dataKey)) {
                        // When dataKey is present at top level, that value decides the result. If
                        // it is not a JSON object, null is returned without looking inside
                        // content.
                        return component.optJSONObject(dataKey);
                    }
                    JSONObject componentContent = component.optJSONObject("content");
                    if (componentContent != null && componentContent.has(dataKey)) {
                        return componentContent.optJSONObject(dataKey);
                    }
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Mark an action as executed in plain content.
     * Returns updated content string, or null if action not found.
     */
    private static String markActionInContent(String content, String actionId, String userAnswer) {
        if (content == null || content.isEmpty()) return null;
        try {
            JSONObject parsed = new JSONObject(content);
            // The tool result may be wrapped in a "data" string — unwrap if needed
            boolean isWrapped = false;
            // Unwrap only when data holds a string that parses to an object with formatted_output.
            // A top-level formatted_output always wins, and any other data value leaves parsed as
            // it was.
            if (parsed.has("data") && !parsed.has("formatted_output")) {
                String innerData = parsed.optString("data", "");
                if (!innerData.isEmpty() && innerData.startsWith("{")) {
                    try {
                        JSONObject inner = new JSONObject(innerData);
                        if (inner.has("formatted_output")) {
                            parsed = inner;
                            isWrapped = true;
                        }
                    } catch (Exception ignored) {}
                }
            }
            JSONObject formattedOutput = parsed.optJSONObject("formatted_output");
            if (formattedOutput == null) return null;
            JSONArray components = formattedOutput.optJSONArray("components");
            if (components == null) return null;

            for (int j = 0; j < components.length(); j++) {
                JSONObject component = components.getJSONObject(j);
                String compType = component.optString("type", "");
                // Only user_input and data_preview components are matched by action_id
                if ("user_input".equals(compType) || "data_preview".equals(compType)) {
                    JSONObject componentContent = component.optJSONObject("content");
                    if (componentContent != null && actionId.equals(componentContent.optString("action_id"))) {
                        componentContent.put("executed", true);
                        // Setting executed and dropping pending_action stops
                        // extractActionFromContent from returning this action again. Its
                        // content-level match needs pending_action true and executed false.
                        componentContent.remove("pending_action");
                        // Only user_input components record the answer. A data_preview is just
                        // marked executed.
                        if ("user_input".equals(compType) && userAnswer != null) {
                            try {
                                // An answer that parses as a JSON object is stored as an object,
                                // e.g. {"qty":2}. Anything else, including a JSON array or plain
                                // text, is stored as the raw string.
                                JSONObject multiAnswer = new JSONObject(userAnswer);
                                componentContent.put("user_input", multiAnswer);
                            } catch (Exception e) {
                                componentContent.put("user_input", userAnswer);
                            }
                        }
                        if (isWrapped) {
                            // Re-parse the untouched outer content so every other wrapper field
                            // survives. The edited inner object goes back under data as a string,
                            // the same shape it was read from.
                            JSONObject wrapper = new JSONObject(content);
                            wrapper.put("data", parsed.toString());
                            return wrapper.toString();
                        }
                        return parsed.toString();
                    }
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Update table_data and selected_view in plain content.
     * Returns updated content string, or null if table not found.
     */
    private static String updateTableInContent(String content, String actionId, String selectedView,
                                       Object newTableData) {
        if (content == null || content.isEmpty()) return null;
        try {
            JSONObject parsed = new JSONObject(content);
            JSONObject formattedOutput = parsed.optJSONObject("formatted_output");
            if (formattedOutput == null) return null;
            JSONArray components = formattedOutput.optJSONArray("components");
            if (components == null) return null;

            boolean updated = false;
            for (int j = 0; j < components.length(); j++) {
                JSONObject component = components.getJSONObject(j);
                // The action_id must sit on the component itself, not in its content. The loop
                // does not stop at the first match, so every table with this action_id gets the
                // same data and view. A match with no content object still counts as updated, and
                // the content is rewritten.
                if ("table".equals(component.optString("type")) &&
                        actionId.equals(component.optString("action_id"))) {
                    JSONObject compContent = component.optJSONObject("content");
                    if (compContent != null) {
                        compContent.put("table_data", newTableData);
                        compContent.put("selected_view", selectedView);
                    }
                    updated = true;
                }
            }
            if (!updated) return null;
            return parsed.toString();
        } catch (Exception e) {
            return null;
        }
    }

    // ── Content wrapper helpers ─────────────────────────────

    /**
     * Parse content as a JSON object with agent_response and processed_response.
     * Returns null if the content is plain text or not a valid wrapper.
     */
    static JSONObject parseContentWrapper(String content) {
        // Only content whose very first character is '{' can be a wrapper, so leading whitespace
        // makes it plain text here. reconstructChatHistory and findPrefillContentBySourceRef trim
        // before their checks, but this one does not. A JSON object without agent_response also
        // returns null, and callers then treat that content as a direct tool result.
        if (content == null || content.isEmpty() || content.charAt(0) != '{') return null;
        try {
            JSONObject parsed = new JSONObject(content);
            if (!parsed.has("agent_response")) return null;
            return parsed;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Extract the execution_steps array of a message, either from the processed_response
     * inside a content wrapper or from the message metadata.
     * Returns null if not found or not parseable.
     */
    static JSONArray getExecutionStepsFromMessage(JSONObject msg) {
        String content = msg.optString("content", "");
        JSONObject contentWrapper = parseContentWrapper(content);
        if (contentWrapper != null) {
            JSONArray steps = getExecutionStepsFromProcessedResponse(contentWrapper);
            if (steps != null) return steps;
        }

        // Try metadata.execution_steps (direct path)
        JSONObject metadata = getMetadataAsObject(msg);
        if (metadata != null && metadata.has("execution_steps")) {
            // optJSONArray returns null when execution_steps is not an array, so callers see the
            // same null as no steps.
            return metadata.optJSONArray("execution_steps");
        }

        return null;
    }

    /**
     * Extract execution_steps from within processed_response of a content wrapper.
     */
    private static JSONArray getExecutionStepsFromProcessedResponse(JSONObject contentWrapper) {
        String processedStr = contentWrapper.optString("processed_response", "");
        if (processedStr.isEmpty()) return null;
        try {
            JSONObject processed = new JSONObject(processedStr);
            // A processed_response without execution_steps, or with a non-array value, gives null.
            return processed.optJSONArray("execution_steps");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Put updated execution_steps back into the processed_response JSON string
     * inside the content wrapper.
     */
    private static void updateProcessedResponseInContent(JSONObject contentWrapper, JSONArray updatedSteps) {
        String processedStr = contentWrapper.optString("processed_response", "");
        try {
            JSONObject processed;
            if (!processedStr.isEmpty()) {
                processed = new JSONObject(processedStr);
            } else {
                processed = new JSONObject();
            }
            processed.put("execution_steps", updatedSteps);
            // Stored back as a string, the same shape getExecutionStepsFromProcessedResponse
            // parses.
            contentWrapper.put("processed_response", processed.toString());
        } catch (Exception e) {
            // On failure the wrapper keeps its previous processed_response.
            LOGGER.log(Level.WARNING, "Failed to update processed_response in content wrapper", e);
        }
    }

    /**
     * Get metadata from a Cortex message, handling both {@link JSONObject} and
     * {@link String} representations.
     *
     * @param msg The raw Cortex message JSONObject
     * @return The metadata as a JSONObject, or null if unavailable/unparseable
     */
    private static JSONObject getMetadataAsObject(JSONObject msg) {
        Object metaObj = msg.opt("metadata");
        // Metadata may arrive as an object or as a JSON string. An object is returned as is, so
        // edits to it also change msg, which markActionExecuted and updateTableDataForViewSwitch
        // rely on before writing metadata back.
        if (metaObj instanceof JSONObject) {
            return (JSONObject) metaObj;
        }
        // An empty or unparseable string gives null, the same as no metadata.
        if (metaObj instanceof String && !((String) metaObj).isEmpty()) {
            try {
                return new JSONObject((String) metaObj);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    // ═══════════════════════════════════════════════════════
    // Execution Steps Utilities
    // ═══════════════════════════════════════════════════════

    /**
     * Extract the last render tool output from execution steps.
     * Scans execution steps for a tool step whose output contains a formatted_output
     * object, starting from the most recent step and working backwards.
     *
     * @param executionSteps The execution steps array from the agent response
     * @return The parsed formatted_output JSONObject, or null if not found
     */
    public static JSONObject extractFormattedOutputFromSteps(JSONArray executionSteps) {
        if (executionSteps == null || executionSteps.length() == 0) {
            return null;
        }

        // Scan from most recent to oldest
        for (int i = executionSteps.length() - 1; i >= 0; i--) {
            JSONObject step = executionSteps.getJSONObject(i);

            // Only process tool roles
            if (!"tool".equals(step.optString("role"))) continue;

            String toolName = getToolNameFromStep(step);

            // Only look at unnamed entries or the known render tools
            if (!toolName.isEmpty() && !("render_table".equals(toolName)
                    || "render_chart".equals(toolName)
                    || "render_data_preview".equals(toolName)
                    || "render_user_input".equals(toolName)
                    || "render_card".equals(toolName)
                    || "render_view_selector".equals(toolName))) {
                continue;
            }

            String toolContent = getToolContentFromStep(step);
            // Steps with no content are skipped before any parsing.
            if (toolContent.isEmpty()) {
                continue;
            }

            // Try to parse as JSON and extract formatted_output
            try {
                JSONObject parsed = new JSONObject(toolContent);
                if (parsed.has("formatted_output")) {
                    // getJSONObject throws when formatted_output is not an object. The catch then
                    // skips this step and the scan continues with older steps.
                    return parsed.getJSONObject("formatted_output");
                }
                // Also check if the output IS the formatted_output itself
                if (parsed.has("components")) {
                    return parsed;
                }
            } catch (Exception e) {
                // Content is not JSON — skip
            }
        }

        return null;
    }

    /**
     * Get the content from a step.
     * Content can be at the top-level "content" field directly,
     * or inside "tool_results[0].content".
     * @param step The execution step object
     * @return The content string, or empty if not found
     */
    private static String getToolContentFromStep(JSONObject step) {
        // Path 1: top-level "content" field
        String content = step.optString("content", "");
        // A non-empty top-level content takes precedence over tool_results.
        if (!content.isEmpty()) {
            return content;
        }

        // Path 2: tool_results[0].content
        JSONArray toolResults = step.optJSONArray("tool_results");
        // Only the first tool result is read, and later entries are ignored.
        if (toolResults != null && toolResults.length() > 0) {
            JSONObject first = toolResults.getJSONObject(0);
            return first.optString("content", "");
        }

        return "";
    }

    /**
     * Set the updated tool content back into the step.
     * Writes to tool_results[0].content when present, otherwise to "content".
     *
     * @param step The execution step object
     * @param updatedContent The updated content to write back
     */
    private static void setToolContentInStep(JSONObject step, String updatedContent) {
        // Try tool_results[0].content first
        JSONArray toolResults = step.optJSONArray("tool_results");
        if (toolResults != null && toolResults.length() > 0) {
            // The edited content goes into the first tool result, the same entry
            // getToolContentFromStep reads when top-level content is empty.
            toolResults.getJSONObject(0).put("content", updatedContent);
            return;
        }
        // Fall back to top-level "content" field
        step.put("content", updatedContent);
    }

    /**
     * Get the tool/function name from a step ("name" at the step level).
     * @param step The execution step object
     * @return The tool name, or empty if not found
     */
    private static String getToolNameFromStep(JSONObject step) {
        return step.optString("name", "");
    }

    /**
     * Extract action data for a specific action_id from execution steps.
     *
     * @param executionSteps The execution steps from agent response
     * @param actionId The action_id to find
     * @return Component data JSON, or null if not found
     */
    private static JSONObject extractActionFromExecutionSteps(JSONArray executionSteps, String actionId) {
        if (executionSteps == null) return null;

        for (int i = executionSteps.length() - 1; i >= 0; i--) {
            JSONObject step = executionSteps.getJSONObject(i);
            if (!"tool".equals(step.optString("role"))) continue;

            String toolContent = getToolContentFromStep(step);

            // The last tool step holding a matching pending action wins.
            JSONObject action = extractActionFromContent(toolContent, actionId);
            if (action != null) return action;
        }
        return null;
    }

    /**
     * Mark an action as executed in execution steps.
     * Scans tool steps for the matching action_id and marks it as executed.
     * Returns true if the action was found and marked.
     */
    private static boolean markActionInExecutionSteps(JSONArray executionSteps,
                                                      String actionId, String userAnswer) {
        if (executionSteps == null) return false;

        // The newest step is checked first, and only the first step whose content changes is
        // rewritten.
        for (int i = executionSteps.length() - 1; i >= 0; i--) {
            JSONObject step = executionSteps.getJSONObject(i);
            if (!"tool".equals(step.optString("role"))) continue;

            String toolContent = getToolContentFromStep(step);

            // markActionInContent handles both wrapped ({"data": "{...}"})
            // and unwrapped ({"formatted_output": ...}) formats
            String updated = markActionInContent(toolContent, actionId, userAnswer);
            if (updated != null) {
                setToolContentInStep(step, updated);
                return true;
            }
        }
        return false;
    }

    /**
     * Update table data in execution steps for a view switch.
     * Finds the tool step containing the table and updates its content.
     * Returns true if the table was found and updated.
     */
    private static boolean updateTableInExecutionSteps(JSONArray executionSteps,
                                               String actionId, String selectedView,
                                               Object newTableData) {
        if (executionSteps == null) return false;

        for (int i = executionSteps.length() - 1; i >= 0; i--) {
            JSONObject step = executionSteps.getJSONObject(i);
            if (!"tool".equals(step.optString("role"))) continue;

            String toolContent = getToolContentFromStep(step);

            String updated = updateTableInContent(toolContent, actionId, selectedView, newTableData);
            if (updated != null) {
                setToolContentInStep(step, updated);
                return true;
            }
        }
        return false;
    }

    /**
     * Extract component data by source_ref from execution steps.
     * Scans all tool steps and returns the dataKey field from the matching component.
     */
    private static JSONObject extractComponentDataFromExecutionSteps(JSONArray executionSteps,
                                                     String sourceRef, String dataKey) {
        if (executionSteps == null) return null;

        for (int i = executionSteps.length() - 1; i >= 0; i--) {
            JSONObject step = executionSteps.getJSONObject(i);
            if (!"tool".equals(step.optString("role"))) continue;

            String toolContent = getToolContentFromStep(step);

            // The newest tool step with a matching source_ref decides the result, even when
            // earlier steps also match.
            JSONObject result = extractComponentDataBySourceRef(toolContent, sourceRef, dataKey);
            if (result != null) return result;
        }
        return null;
    }

    /**
     * Extract prefill content (record data from data_preview component) by source_ref.
     * Scans all tool steps and returns the data_preview's content JSONObject.
     */
    private static JSONObject extractPrefillFromExecutionSteps(JSONArray executionSteps,
                                                    String sourceRef) {
        if (executionSteps == null) return null;

        for (int i = executionSteps.length() - 1; i >= 0; i--) {
            JSONObject step = executionSteps.getJSONObject(i);
            if (!"tool".equals(step.optString("role"))) continue;

            String toolContent = getToolContentFromStep(step);
            if (toolContent.isEmpty()) continue;

            try {
                JSONObject parsed = new JSONObject(toolContent);
                JSONObject formattedOutput = parsed.optJSONObject("formatted_output");
                // Tool output may be the formatted_output itself, with components at top level.
                // The message-content fallback in findPrefillContentBySourceRef accepts only the
                // nested form.
                if (formattedOutput == null && parsed.has("components")) {
                    formattedOutput = parsed;
                }
                if (formattedOutput == null) continue;

                JSONArray components = formattedOutput.optJSONArray("components");
                if (components == null) continue;

                for (int j = 0; j < components.length(); j++) {
                    JSONObject component = components.getJSONObject(j);
                    if ("data_preview".equals(component.optString("type"))) {
                        JSONObject compContent = component.optJSONObject("content");
                        // Only data_preview components whose content carries this source_ref
                        // count. A top-level source_ref on the component is not checked here,
                        // unlike extractComponentDataBySourceRef.
                        if (compContent != null && sourceRef.equals(compContent.optString("source_ref"))) {
                            return compContent;
                        }
                    }
                }
            } catch (Exception e) {
                // Parsing failed — skip
            }
        }
        return null;
    }
}
