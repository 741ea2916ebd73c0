package com.zoho.creator.agent.conversation;

import com.zoho.creator.agent.conversation.pojo.AgentConversationMessage;
import com.zoho.creator.agent.conversation.pojo.AgentExecution;

import java.util.List;

/**
 * Handler for conversation message and execution operations.
 */
public interface ConversationHandler {

    /**
     * Interface fields are implicitly public static final, so implementations and callers share
     * this cap for the limit argument of both fetchMessages overloads. The interface declares the
     * value but does not enforce it, so checking the limit is up to each implementation. It has
     * the same value as the conversation page cap in AgentConversationApi, which is private there
     * and cannot be shared from this interface.
     */
    int MAX_MESSAGE_FETCH_LIMIT = 200;
    /**
     * The cap for fetchExecutions. It is kept separate from the message cap so that either can
     * change without affecting the other, even though both are currently equal.
     */
    int MAX_EXECUTION_FETCH_LIMIT = 200;

    /**
     * Adds a conversation message.
     *
     * @param message the message details to insert
     * @throws Exception when insertion fails
     */
    void addMessage(AgentConversationMessage message) throws Exception;

    /**
     * Fetches a bounded page of conversation messages.
     *
     * @param shouldFetchLatest when true, fetch latest messages
     * @param limit maximum number of results
     * @param lastMessageId cursor message ID for paging
     * @return bounded message list, empty when no matches are found
     * @throws Exception when fetch fails
     */
    List<AgentConversationMessage> fetchMessages(boolean shouldFetchLatest, int limit, Long lastMessageId) throws Exception;

    /**
     * Fetches a bounded page of conversation messages filtered by status.
     *
     * @param messageStatus status used to filter messages
     * @param shouldFetchLatest when true, fetch latest messages
     * @param limit maximum number of results
     * @param lastMessageId cursor message ID for paging
     * @return bounded message list, empty when no matches are found
     * @throws Exception when fetch fails
     */
    List<AgentConversationMessage> fetchMessages(AgentConversationMessage.Status messageStatus, boolean shouldFetchLatest, int limit, Long lastMessageId) throws Exception;

    /**
     * Retrieves a message by its ID.
     *
     * @param messageId the message ID to fetch
     * @return message details, or null if not found
     * @throws Exception when fetch fails
     */
    AgentConversationMessage fetchMessage(long messageId) throws Exception;

    /**
     * Updates a message.
     *
     * @param message the message details to update
     * @throws Exception when update fails
     */
    void updateMessage(AgentConversationMessage message) throws Exception;

      /**
     * Adds an execution attempt.
     *
     * @param execution the execution details to insert
     * @throws Exception when insertion fails
     */
    void addExecution(AgentExecution execution) throws Exception;

    /**
     * Fetches a bounded page of executions.
     *
     * @param lastExecutionId cursor execution ID for paging, optional for first page
     * @param limit max number of results
     * @return bounded execution list, empty when no matches are found
     * @throws Exception when fetch fails
     */
    List<AgentExecution> fetchExecutions(Long lastExecutionId, int limit) throws Exception;

    /**
     * Retrieves an execution attempt by its Execution ID.
     *
     * @param executionId the execution ID to fetch
     * @return execution details, or null if not found
     * @throws Exception when fetch fails
     */
    AgentExecution fetchExecution(long executionId) throws Exception;

    /**
     * Retrieves an execution for a user message.
     *
     * @param userMessageId the user message ID linked to execution
     * @return execution details, or null if not found
     * @throws Exception when fetch fails
     */
    AgentExecution fetchExecutionByUserMessageId(long userMessageId) throws Exception;

    /**
     * Updates an execution.
     *
     * @param execution the execution details to update
     * @throws Exception when update fails
     */
    void updateExecution(AgentExecution execution) throws Exception;

    /**
     * Returns a handler for execution-scoped operations.
     *
     * @param executionId the execution ID for scoping operations
     * @return an execution handler bound to the provided execution ID
     */
    ExecutionHandler getExecutionHandler(long executionId);

    /**
     * Deletes all conversation data for the conversation ID handled by this handler.
     *
     * @throws Exception when delete fails
     */
    void deleteAllConversationData() throws Exception;
}
