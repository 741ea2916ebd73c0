package com.zoho.creator.agent.conversation;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.agent.conversation.pojo.AgentConversation;
import com.zoho.creator.agent.conversation.pojo.AgentConversationContext;
import com.zoho.creator.agent.conversation.pojo.AgentConversationFilter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Entry point for conversation-related operations.
 *
 * <p>This class manages the lifecycle of conversations without exposing
 * the underlying data model.
 *
 */
public class AgentConversationApi {

    /**
     * Upper bound on a single fetchConversations page. A larger requested limit is rejected with
     * an exception, not clamped, so callers must page through results instead of asking for
     * everything at once.
     */
    private static final int MAX_CONVERSATION_FETCH_LIMIT = 200;

    /**
     * Creates a new conversation with the provided metadata.
     *
     * @param conversation the conversation metadata to create
     * @return the generated conversation ID
     * @throws Exception when insertion fails
     */
    public long addConversation(AgentConversation conversation) throws Exception {
        // Required fields are checked before any row is built, so a rejected conversation writes
        // nothing.
        validateConversation(conversation);
        DataObject dataObject = new WritableDataObject();
        Row row = new Row("Agent_Conversation");
        row.set("AI_AGENT_ID", conversation.getAiAgentId());
        row.set("APPLICATION_ID", conversation.getAppId());
        row.set("DISPLAY_NAME", conversation.getDisplayName());
        row.set("CREATED_BY", conversation.getCreatedBy());
        row.set("CREATED_DATETIME", conversation.getCreatedDatetime());
        // A new conversation starts with its modified time equal to its created time. Later
        // updates move only MODIFIED_DATETIME.
        row.set("MODIFIED_DATETIME", conversation.getCreatedDatetime());
        row.set("PROPERTIES", conversation.getProperties());
        dataObject.addRow(row);
        DataAccess.add(dataObject);
        // The ID is read from the same row object after DataAccess.add, so this relies on the
        // insert filling the generated CONVERSATION_ID into that row.
        return row.getLong("CONVERSATION_ID");
    }

    /**
     * Retrieves a conversation by its ID.
     *
     * @param conversationId the conversation ID to fetch
     * @return conversation metadata, or null if not found
     * @throws Exception when fetch fails
     */
    public AgentConversation fetchConversation(long conversationId) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Agent_Conversation"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        selectQuery.setCriteria(ZCCriteria.get(
                new Column("Agent_Conversation", "CONVERSATION_ID"),
                conversationId,
                0));

        DataObject dataObject = DataAccess.get(selectQuery);
        // An unknown ID gives null rather than an exception.
        if (dataObject.isEmpty()) {
            return null;
        }
        Row row = dataObject.getRow("Agent_Conversation");
        AgentConversation conversation = new AgentConversation();
        conversation.setConversationId(row.getLong("CONVERSATION_ID"));
        conversation.setAiAgentId(row.getLong("AI_AGENT_ID"));
        // A boxed cast, not getLong, so a null APPLICATION_ID or CREATED_BY stays null in the
        // result. This mapping is repeated in toConversationList, and the two must stay in step.
        conversation.setAppId((Long)row.get("APPLICATION_ID"));
        conversation.setDisplayName(row.getString("DISPLAY_NAME"));
        conversation.setCreatedBy((Long)row.get("CREATED_BY"));
        conversation.setCreatedDatetime(row.getLong("CREATED_DATETIME"));
        conversation.setModifiedDatetime(row.getLong("MODIFIED_DATETIME"));
        conversation.setProperties(row.getInt("PROPERTIES"));
        return conversation;
    }

    /**
     * Fetches a bounded page of conversations.
     *
     * @param filter pagination and optional filtering parameters
     * @return bounded list of conversations, empty when no matches are found
     * @throws Exception when fetch fails
     */
    public List<AgentConversation> fetchConversations(AgentConversationFilter filter) throws Exception {
        if (filter == null) {
            throw new IllegalArgumentException("AgentConversationFilter cannot be null");
        }
        int limit = filter.getLimit();
        // The limit must be positive and no larger than the maximum.
        if (limit <= 0) {
            throw new IllegalArgumentException("limit " + limit + " must be greater than 0");
        }
        if (limit > MAX_CONVERSATION_FETCH_LIMIT) {
            throw new IllegalArgumentException("limit " + limit + " exceeds maximum allowed value of " + MAX_CONVERSATION_FETCH_LIMIT);
        }
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Agent_Conversation"));
        selectQuery.addSelectColumn(new Column("Agent_Conversation", "*"));

        // Each filter that is set is ANDed onto the rest. When none is set, no criteria are
        // applied and the query covers every conversation.
        Criteria criteria = null;
        if (filter.getUserId() != null) {
            criteria = ZCCriteria.get(
                    new Column("Agent_Conversation", "CREATED_BY"),
                    filter.getUserId(),
                    0);
        }
        if (filter.getAgentId() != null) {
            Criteria agentCriteria = ZCCriteria.get(
                    new Column("Agent_Conversation", "AI_AGENT_ID"),
                    filter.getAgentId(),
                    0);
            criteria = criteria != null ? criteria.and(agentCriteria) : agentCriteria;
        }
        if (filter.getAppId() != null) {
            Criteria appCriteria = ZCCriteria.get(
                    new Column("Agent_Conversation", "APPLICATION_ID"),
                    filter.getAppId(),
                    0);
            criteria = criteria != null ? criteria.and(appCriteria) : appCriteria;
        }
        if (filter.getDisplayNameFragment() != null) {
            // Case-insensitive "contains" match on the display name
            Criteria nameCriteria = new Criteria(
                    new Column("Agent_Conversation", "DISPLAY_NAME"),
                    "*" + filter.getDisplayNameFragment() + "*",
                    2, false);
            criteria = criteria != null ? criteria.and(nameCriteria) : nameCriteria;
        }
        if (filter.getLastConversationCreatedTime() != null) {
            // Keyset paging: rows strictly after the last seen (created time, conversation ID) in descending order
            Criteria createdTimeLesserThan = ZCCriteria.get(
                    new Column("Agent_Conversation", "CREATED_DATETIME"),
                    filter.getLastConversationCreatedTime(),
                    7);
            Criteria createdTimeEqual = ZCCriteria.get(
                    new Column("Agent_Conversation", "CREATED_DATETIME"),
                    filter.getLastConversationCreatedTime(),
                    0);
            Criteria conversationIdLesserThan = ZCCriteria.get(
                    new Column("Agent_Conversation", "CONVERSATION_ID"),
                    filter.getLastConversationId(),
                    7);
            // Pairing the time test with an ID tie-break keeps rows that share the cursor's
            // created time from being skipped or returned twice. For example, after a page ending
            // at (time 1000, ID 42), a row at (1000, 41) still qualifies, while (1000, 42) and
            // anything newer do not.
            Criteria pageCriteria = createdTimeLesserThan.or(createdTimeEqual.and(conversationIdLesserThan));
            criteria = criteria != null ? criteria.and(pageCriteria) : pageCriteria;
        }
        if (criteria != null) {
            selectQuery.setCriteria(criteria);
        }


        // This sort must match the page criteria above: created time first, then conversation ID
        // as the tie-break. If either is changed without the other, the cursor no longer marks a
        // clean boundary.
        selectQuery.addSortColumn(new SortColumn(
                new Column("Agent_Conversation", "CREATED_DATETIME"), false));
        selectQuery.addSortColumn(new SortColumn(
                new Column("Agent_Conversation", "CONVERSATION_ID"), false));
        // The range always starts at the first row, because skipping earlier pages is done by the
        // cursor criteria, not by an offset.
        selectQuery.setRange(new Range(1, limit));

        DataObject dataObject = DataAccess.get(selectQuery);
        return toConversationList(dataObject);
    }

    /**
     * Updates conversation display name.
     *
     * @param conversationId the conversation ID to update
     * @param displayName the new display name value
     * @throws Exception when update fails
     */
    public void updateDisplayName(long conversationId, String displayName) throws Exception {
        if (displayName == null || displayName.isEmpty()) {
            throw new IllegalArgumentException("DisplayName cannot be null or empty");
        }
        UpdateQuery updateQuery = new UpdateQueryImpl("Agent_Conversation");
        updateQuery.setUpdateColumn("DISPLAY_NAME", displayName);
        // Every conversation update also stamps MODIFIED_DATETIME with the server clock at the
        // time of the call.
        updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
        updateQuery.setCriteria(ZCCriteria.get(
                new Column("Agent_Conversation", "CONVERSATION_ID"),
                conversationId,
                0));
        DataAccess.update(updateQuery);
    }

    /**
     * Marks conversation modified datetime.
     *
     * @param conversationId the conversation ID to update
     * @throws Exception when update fails
     */
    public void updateModifiedDatetime(long conversationId) throws Exception {
        UpdateQuery updateQuery = new UpdateQueryImpl("Agent_Conversation");
        updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
        updateQuery.setCriteria(ZCCriteria.get(
                new Column("Agent_Conversation", "CONVERSATION_ID"),
                conversationId,
                0));
        DataAccess.update(updateQuery);
    }

    /**
     * Updates conversation properties flags.
     *
     * @param conversationId the conversation ID to update
     * @param properties the replacement property mask
     * @throws Exception when update fails
     */
    public void updateProperties(long conversationId, int properties) throws Exception {
        UpdateQuery updateQuery = new UpdateQueryImpl("Agent_Conversation");
        // The whole mask is replaced. To change one flag, read the current properties, modify them
        // and write back the full value.
        updateQuery.setUpdateColumn("PROPERTIES", properties);
        updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
        updateQuery.setCriteria(ZCCriteria.get(
                new Column("Agent_Conversation", "CONVERSATION_ID"),
                conversationId,
                0));
        DataAccess.update(updateQuery);
    }

    /**
     * Deletes all conversation data for the provided conversation ID.
     *
     * @param conversationId the conversation ID to delete
     * @throws Exception when delete fails
     */
    public void deleteConversation(long conversationId) throws Exception {
        // Deletion runs from child data to parent: handler-owned data first, then the context row,
        // and the conversation row last. If any step throws, the later steps do not run, so the
        // conversation row is left in place.
        ConversationHandler conversationHandler = getConversationHandler(conversationId);
        conversationHandler.deleteAllConversationData();

        DeleteQuery deleteContextQuery = new DeleteQueryImpl(new Table("Agent_Conversation_Context"));
        deleteContextQuery.setCriteria(ZCCriteria.get(
                new Column("Agent_Conversation_Context", "CONVERSATION_ID"),
                conversationId,
                0));
        DataAccess.delete(deleteContextQuery);

        DeleteQuery deleteQuery = new DeleteQueryImpl(new Table("Agent_Conversation"));
        deleteQuery.setCriteria(ZCCriteria.get(
                new Column("Agent_Conversation", "CONVERSATION_ID"),
                conversationId,
                0));
        DataAccess.delete(deleteQuery);
    }

    /**
     * Retrieves context summary for a conversation.
     *
     * @param conversationId the conversation ID
     * @return context metadata, or null if not found
     * @throws Exception when fetch fails
     */
    public AgentConversationContext fetchContext(long conversationId) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Agent_Conversation_Context"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        selectQuery.setCriteria(ZCCriteria.get(
                new Column("Agent_Conversation_Context", "CONVERSATION_ID"),
                conversationId,
                0));

        DataObject dataObject = DataAccess.get(selectQuery);
        if (dataObject.isEmpty()) {
            return null;
        }
        Row row = dataObject.getRow("Agent_Conversation_Context");
        return toConversationContext(row);
    }

    /**
     * Creates or updates context summary for a conversation.
     *
     * <p>If context already exists, summary details are updated.
     * Otherwise, a new context row is created.
     *
     * @param context the context summary details to upsert
     * @throws Exception when upsert fails
     */
    public void upsertContext(AgentConversationContext context) throws Exception {
        validateContext(context);
        // An existing context is updated in place, keyed by conversation ID. Otherwise a new row
        // is inserted, so each conversation keeps at most one context row through this path.
        AgentConversationContext existing = fetchContext(context.getConversationId());
        if (existing != null) {
            UpdateQuery updateQuery = new UpdateQueryImpl("Agent_Conversation_Context");
            updateQuery.setUpdateColumn("CONTEXT_SUMMARY", context.getContextSummary());
            updateQuery.setUpdateColumn("LAST_SUMMARISED_MESSAGE_ID", context.getLastSummarisedMessageId());
            // Unlike the conversation updates, this timestamp comes from the caller rather than
            // the current clock.
            updateQuery.setUpdateColumn("MODIFIED_DATETIME", context.getModifiedDatetime());
            updateQuery.setCriteria(ZCCriteria.get(
                    new Column("Agent_Conversation_Context", "CONVERSATION_ID"),
                    context.getConversationId(),
                    0));
            DataAccess.update(updateQuery);
            return;
        }

        DataObject dataObject = new WritableDataObject();
        Row row = new Row("Agent_Conversation_Context");
        row.set("CONVERSATION_ID", context.getConversationId());
        row.set("CONTEXT_SUMMARY", context.getContextSummary());
        row.set("LAST_SUMMARISED_MESSAGE_ID", context.getLastSummarisedMessageId());
        row.set("MODIFIED_DATETIME", context.getModifiedDatetime());
        dataObject.addRow(row);
        DataAccess.add(dataObject);
    }

    /**
     * Returns a handler for conversation-scoped message and execution operations.
     *
     * <p>The underlying implementation is an implementation detail and is not
     * exposed to callers.
     *
     * @param conversationId the conversation ID for scoping operations
     * @return a conversation handler bound to the provided conversation ID
     */
    public ConversationHandler getConversationHandler(long conversationId) {
        // A fresh handler is created on every call, bound only to the given ID. This class keeps
        // no handler state between calls.
        return new ConversationHandlerImpl(conversationId);
    }

    /**
     * The application ID and properties are not checked, so a conversation may be created without
     * an application ID.
     */
    private void validateConversation(AgentConversation conversation) {
        if (conversation == null) {
            throw new IllegalArgumentException("AgentConversation cannot be null");
        }
        if (conversation.getDisplayName() == null || conversation.getDisplayName().isEmpty()) {
            throw new IllegalArgumentException("DisplayName cannot be null or empty");
        }
        if (conversation.getAiAgentId() == 0) {
            throw new IllegalArgumentException("AI Agent ID cannot be 0");
        }
        if (conversation.getCreatedDatetime() == 0) {
            throw new IllegalArgumentException("Created datetime cannot be 0");
        }
        if (conversation.getCreatedBy() == null) {
            throw new IllegalArgumentException("Created by cannot be null");
        }
    }

    /**
     * Only presence of the summary is checked. The last summarised message ID and the modified
     * time are passed through as given.
     */
    private void validateContext(AgentConversationContext context) {
        if (context == null) {
            throw new IllegalArgumentException("AgentConversationContext cannot be null");
        }
        if (context.getContextSummary() == null || context.getContextSummary().isEmpty()) {
            throw new IllegalArgumentException("Context summary cannot be null or empty");
        }
    }

    /**
     * Rows are copied in the order the DataObject yields them. The field mapping must stay
     * identical to the one in fetchConversation.
     */
    private List<AgentConversation> toConversationList(DataObject dataObject) throws Exception {
        List<AgentConversation> conversations = new ArrayList<>();
        Iterator<Row> iterator = dataObject.getRows("Agent_Conversation");
        while (iterator.hasNext()) {
            Row row = iterator.next();
            AgentConversation conversation = new AgentConversation();
            conversation.setConversationId(row.getLong("CONVERSATION_ID"));
            conversation.setAiAgentId(row.getLong("AI_AGENT_ID"));
            conversation.setAppId((Long)row.get("APPLICATION_ID"));
            conversation.setDisplayName(row.getString("DISPLAY_NAME"));
            conversation.setCreatedBy((Long)row.get("CREATED_BY"));
            conversation.setCreatedDatetime(row.getLong("CREATED_DATETIME"));
            conversation.setModifiedDatetime(row.getLong("MODIFIED_DATETIME"));
            conversation.setProperties(row.getInt("PROPERTIES"));
            conversations.add(conversation);
        }
        return conversations;
    }

    private AgentConversationContext toConversationContext(Row row) throws Exception {
        AgentConversationContext context = new AgentConversationContext();
        context.setConversationId(row.getLong("CONVERSATION_ID"));
        context.setContextSummary(row.getString("CONTEXT_SUMMARY"));
        context.setLastSummarisedMessageId(row.getLong("LAST_SUMMARISED_MESSAGE_ID"));
        context.setModifiedDatetime(row.getLong("MODIFIED_DATETIME"));
        return context;
    }
}
