// Stand-in for the agent framework's AgentConversationStore (messages, executions and steps of a conversation).
package com.zoho.cortex.agent.persistence;

import java.util.List;

import org.json.JSONObject;

public interface AgentConversationStore extends ConversationReader {

	long getAgentId();

	void addMessage(long messageId, String content, int type, String metadata) throws Exception;

	void updateMessage(long messageId, String content, int type, String metadata) throws Exception;

	void deleteMessage(long messageId) throws Exception;

	void addExecution(long agentId, long executionId, long userMessageId, int status) throws Exception;

	void updateExecution(long executionId, long agentId, long userMessageId, Long agentMessageId, int status) throws Exception;

	void addExecutionStep(long executionId, long stepId, int type, String input, String output, int status) throws Exception;

	List<JSONObject> fetchExecutions(Long lastExecutionId, int limit) throws Exception;

	List<JSONObject> fetchExecutionSteps(long executionId) throws Exception;

	void updateConversationContext(String contextSummary, long lastSummarisedMessageId, long modifiedDatetime) throws Exception;

	default JSONObject fetchConversationContext() throws Exception {
		throw new UnsupportedOperationException("Conversation context is not kept by " + getClass().getName());
	}
}
