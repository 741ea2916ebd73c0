/*
 * Copies conversation data from a source agent's conversations to a target agent's conversations.
 * It handles either one conversation pair or every conversation of a source app.
 * migrateConversations picks the path by whether both app IDs are set, builds a source and a
 * target AgentConversationStore for each pair through createStore, and passes them to
 * executeHandoff, which picks the strategy from the request's mode. Progress is written through
 * HandoffStatusWriter under the request's status key: "Initiated" first, then "Completed" or
 * "Failed". When the key is null, no status is written.
 */
package com.zoho.creator.cortex.agent.handoff;

import com.zoho.cortex.agent.persistence.AgentConversationStore;
import com.zoho.creator.agent.conversation.AgentConversationApi;
import com.zoho.creator.agent.conversation.pojo.AgentConversation;
import com.zoho.creator.agent.conversation.pojo.AgentConversationFilter;
import com.zoho.creator.cortex.agent.handoff.strategy.ConversationHandoffStrategy;
import com.zoho.creator.cortex.agent.handoff.strategy.SummaryHandoffStrategy;
import com.zoho.creator.cortex.agent.persistence.ConversationDao;
import com.zoho.creator.cortex.agent.persistence.ConversationStoreFactory;
import com.zoho.creator.cortex.agent.persistence.SessionConversationStore;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Core handoff controller.
 * Reads from the source conversation store and migrates data to the target.
 */
public class HandoffManager {

    private static final Logger LOGGER = Logger.getLogger(HandoffManager.class.getName());

    /**
     * SUMMARY maps to SummaryHandoffStrategy, and the three CONVERSATION_ modes share
     * ConversationHandoffStrategy, which reads the mode itself to decide whether executions and
     * steps follow the messages.
     */
    public enum HandoffMode {
        SUMMARY,
        CONVERSATION_MESSAGES_ONLY,
        CONVERSATION_MESSAGES_EXECUTIONS,
        CONVERSATION_ALL
    }

    /**
     * Migrates either all conversations of the source app/agent to the target app/agent,
     * or a single source conversation to a target conversation.
     */
    public void migrateConversations(HandoffRequest request) throws Exception {
        // The writer is attached to the request, so it can be reached from the request that each
        // strategy receives.
        HandoffStatusWriter statusWriter = new HandoffStatusWriter();
        request.setStatusWriter(statusWriter);
        String statusKey = request.getStatusKey();

        if (statusKey != null) {
            // When a config is set, "status" is put into that same object, so the caller's config
            // gains the key and all its other keys go into the initial status record.
            JSONObject statusObj = request.getConfig() != null ? request.getConfig() : new JSONObject();
            statusObj.put("status", HandoffRequest.INITIATED);
            statusWriter.write(statusKey, statusObj);
        }

        try {
            // Both app IDs must be non-null to take the app-wide path; otherwise the
            // conversation-ID path runs and validates its own IDs.
            if (request.getSourceAppId() != null && request.getTargetAppId() != null) {
                Long lastConversationId = null;
                Long lastConversationCreatedTime = null;
                while (true) {
                    AgentConversationFilter filter = new AgentConversationFilter();
                    filter.setAgentId(request.getSourceAgentId());
                    filter.setAppId(request.getSourceAppId());
                    // Pages hold up to 200 conversations, and after each page the cursor becomes
                    // the last conversation's ID and created time.
                    filter.setLimit(200);
                    if (lastConversationId != null && lastConversationCreatedTime != null) {
                        filter.setLastConversationCursor(lastConversationId, lastConversationCreatedTime);
                    }

                    AgentConversationApi api = new AgentConversationApi();
                    List<AgentConversation> conversations = api.fetchConversations(filter);

                    for (AgentConversation conv : conversations) {
                        long sourceConvId = conv.getConversationId();
                        // Each source conversation gets a newly created target conversation under
                        // the target agent and app, with the same display name, creator and
                        // properties; the new ID keys the target store.
                        long targetConvId = ConversationDao.createConversation(
                                request.getTargetAgentId(),
                                request.getTargetAppId(),
                                conv.getDisplayName(),
                                conv.getCreatedBy(),
                                conv.getProperties());

                        AgentConversationStore sourceStore = createStore(String.valueOf(sourceConvId), request.getSourceAgentId(), request.isSourceSessionBased());
                        AgentConversationStore targetStore = createStore(String.valueOf(targetConvId), request.getTargetAgentId(), request.isTargetSessionBased());

                        executeHandoff(request, sourceStore, targetStore);
                    }

                    // A page shorter than 200 ends the loop. With 450 conversations the pages are
                    // 200, 200 and 50, and the third stops it; with exactly 400, a third, empty
                    // page is fetched before stopping.
                    if (conversations.isEmpty() || conversations.size() != 200) {
                        break;
                    }
                    AgentConversation lastConv = conversations.get(conversations.size() - 1);
                    lastConversationId = lastConv.getConversationId();
                    lastConversationCreatedTime = lastConv.getCreatedDatetime();
                }
            } else {
                // Both IDs are checked before any store is built, and a null or equal pair throws,
                // which the catch below records as "Failed".
                if (request.getSourceConversationId() == null || request.getTargetConversationId() == null) {
                    throw new IllegalArgumentException("Source and target conversation IDs must not be null");
                }
                if (request.getSourceConversationId().equals(request.getTargetConversationId())) {
                    throw new IllegalArgumentException("Source and target conversation IDs must be different");
                }
                AgentConversationStore sourceStore = createStore(request.getSourceConversationId(), request.getSourceAgentId(), request.isSourceSessionBased());
                AgentConversationStore targetStore = createStore(request.getTargetConversationId(), request.getTargetAgentId(), request.isTargetSessionBased());
                executeHandoff(request, sourceStore, targetStore);
            }

            // "Completed" is written only when every handoff returned without throwing, and the
            // writer's merge keeps the other keys of the earlier record.
            if (statusKey != null) {
                statusWriter.write(statusKey, new JSONObject().put("status", HandoffRequest.COMPLETED));
            }
        } catch (Exception e) {
            // Any failure, including the argument checks above, is logged, recorded as "Failed"
            // when a key exists, and rethrown to the caller.
            LOGGER.log(Level.SEVERE, "Handoff migration failed", e);
            if (statusKey != null) {
                statusWriter.write(statusKey, new JSONObject().put("status", HandoffRequest.FAILED));
            }
            throw e;
        }
    }

    /**
     * Session-based conversations get a SessionConversationStore keyed by the ID string. Others go
     * through ConversationStoreFactory, which needs a numeric ID, so a non-numeric ID throws
     * NumberFormatException here.
     */
    private AgentConversationStore createStore(String conversationId, long agentId, boolean sessionBased) throws Exception {
        if (sessionBased) {
            return new SessionConversationStore(conversationId, agentId);
        }
        return ConversationStoreFactory.create(Long.parseLong(conversationId)).getStore();
    }

    public void executeHandoff(HandoffRequest request, AgentConversationStore sourceStore,
            AgentConversationStore targetStore) throws Exception {

        // A strategy is resolved anew from the request's mode on every call.
        HandoffStrategy strategy = resolveStrategy(request.getMode());
        strategy.execute(sourceStore, targetStore, request);
    }

    private HandoffStrategy resolveStrategy(HandoffMode mode) {
        // A null mode makes the switch throw NullPointerException before any case is matched; the
        // default branch is reached only by a non-null value without a case.
        switch (mode) {
            case SUMMARY:
                return new SummaryHandoffStrategy();
            case CONVERSATION_MESSAGES_ONLY:
            case CONVERSATION_MESSAGES_EXECUTIONS:
            case CONVERSATION_ALL:
                return new ConversationHandoffStrategy();
            default:
                throw new IllegalArgumentException("Unsupported handoff mode: " + mode);
        }
    }
}
