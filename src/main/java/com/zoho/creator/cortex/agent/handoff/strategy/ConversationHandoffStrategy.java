/*
 * Copies messages from a source store to a target store, and for the richer modes also copies
 * executions and their steps. execute always migrates messages first, then executions when the
 * mode is CONVERSATION_MESSAGES_EXECUTIONS or CONVERSATION_ALL, with steps for each execution only
 * under CONVERSATION_ALL. Each part pages through the source using the last ID seen as the cursor,
 * except that a session-based source is read with a single fetch. A record that fails is logged
 * and rethrown, which stops the handoff.
 */
package com.zoho.creator.cortex.agent.handoff.strategy;

import com.zoho.cortex.agent.persistence.AgentConversationStore;
import com.zoho.creator.cortex.agent.handoff.HandoffManager;
import com.zoho.creator.cortex.agent.handoff.HandoffRequest;
import com.zoho.creator.cortex.agent.handoff.HandoffStrategy;
import com.zoho.creator.cortex.agent.persistence.SessionConversationStore;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Migrates conversation data from source to target conversation store.
 * Supports message-only, message+execution and message+execution+step level handoff.
 */
public class ConversationHandoffStrategy implements HandoffStrategy {

    private static final Logger LOGGER = Logger.getLogger(ConversationHandoffStrategy.class.getName());

    @Override
    public void execute(AgentConversationStore source, AgentConversationStore target,
            HandoffRequest request) throws Exception {

        HandoffManager.HandoffMode mode = request.getMode();

        // Messages go first in every mode, and CONVERSATION_MESSAGES_ONLY stops after this call.
        migrateMessages(source, target);
        if (mode == HandoffManager.HandoffMode.CONVERSATION_MESSAGES_EXECUTIONS
                || mode == HandoffManager.HandoffMode.CONVERSATION_ALL) {

            boolean includeSteps = (mode == HandoffManager.HandoffMode.CONVERSATION_ALL);
            migrateExecutions(source, target, includeSteps);
        }
    }

    /**
     * Migrates all messages from source to target, paginating unless the source is session based.
     */
    void migrateMessages(AgentConversationStore source, AgentConversationStore target) throws Exception {

        Long lastMessageId = null;
        // A session-based source is read with one fetch, because the loop body runs once and then
        // the false condition ends it.
        boolean paginate = !(source instanceof SessionConversationStore);

        do {

            // A null cursor asks for the first page, and later calls pass the last message ID of
            // the previous page.
            JSONObject allMessages = source.fetchAllMessages(lastMessageId);

            JSONArray messages = allMessages.optJSONArray("messages");

            // An empty or missing "messages" array ends the migration, and it is the only exit
            // while paginating.
            if (messages == null || messages.length() == 0) {
                return;
            }

            for (int i = 0; i < messages.length(); i++) {
                JSONObject msg = messages.getJSONObject(i);

                try {
                    // message_id is required, and getLong throws when it is absent; the other
                    // fields fall back to "", 0 and "".
                    long messageId = msg.getLong("message_id");
                    String content = msg.optString("content", "");
                    int type = msg.optInt("type");
                    Object metadataObj = msg.opt("metadata");
                    // Metadata of any JSON type is passed on in its string form, so a nested
                    // object becomes its JSON text.
                    String metadata = metadataObj != null ? String.valueOf(metadataObj) : "";

                    target.addMessage(messageId, content, type, metadata);
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, "Failed to migrate message", e);
                    throw e;
                }
            }

            // optLong gives 0 when the last message has no message_id.
            lastMessageId = messages.getJSONObject(messages.length() - 1).optLong("message_id");
        } while (paginate);
    }

    /**
     * Migrates executions and optionally execution steps.
     */
    void migrateExecutions(AgentConversationStore source, AgentConversationStore target,
            boolean includeSteps) throws Exception {

        try {
            Long lastExecutionId = null;
            boolean paginate = !(source instanceof SessionConversationStore);

            do {

                // Executions are fetched 200 at a time, starting after the cursor.
                List<JSONObject> executions = source.fetchExecutions(lastExecutionId, 200);

                if (executions == null || executions.isEmpty()) {
                    return;
                }

                for (JSONObject exec : executions) {
                    long executionId = exec.optLong("execution_id");
                    // Executions are recorded under the target store's agent ID, not the source
                    // agent's.
                    long agentId = target.getAgentId();
                    long userMessageId = exec.optLong("user_message_id");
                    int status = exec.optInt("status");

                    target.addExecution(agentId, executionId, userMessageId, status);

                    // A present, non-null agent_message_id is applied by a second call for the
                    // same execution ID, after the execution has been added; otherwise only
                    // addExecution runs.
                    if (exec.has("agent_message_id") && !exec.isNull("agent_message_id")) {
                        long agentMessageId = exec.getLong("agent_message_id");
                        target.updateExecution(executionId, agentId,
                                userMessageId, agentMessageId, status);
                    }

                    // Steps are copied right after their execution, so a step failure stops the
                    // page midway and is logged both in migrateSteps and in the catch below.
                    if (includeSteps) {
                        migrateSteps(source, target, executionId);
                    }
                }

                // The next page starts after the last execution of this page.
                lastExecutionId = executions.get(executions.size() - 1).optLong("execution_id");
            } while (paginate);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Failed to migrate execution", e);
            throw e;
        }
    }

    /**
     * Migrates all execution steps for a given execution.
     */
    private void migrateSteps(AgentConversationStore source, AgentConversationStore target,
            long executionId) throws Exception {
        try {
            // A null step list counts as no steps, while step_id is required on each step.
            List<JSONObject> steps = source.fetchExecutionSteps(executionId);
            if (steps == null) {
                return;
            }

            for (JSONObject step : steps) {
                long stepId = step.getLong("step_id");
                int type = step.optInt("type");
                String input = step.optString("input", "");
                String output = step.optString("output", "");
                int stepStatus = step.optInt("status");

                target.addExecutionStep(executionId, stepId, type,
                        input, output, stepStatus);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Failed to migrate execution steps", e);
            throw e;
        }
    }
}
