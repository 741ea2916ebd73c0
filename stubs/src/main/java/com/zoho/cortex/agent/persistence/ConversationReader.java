// Stand-in for the agent framework's ConversationReader (read side of a conversation store).
package com.zoho.cortex.agent.persistence;

import org.json.JSONObject;

import com.zoho.cortex.agent.core.AgentBean;
import com.zoho.cortex.agent.core.AgentResponse;

public interface ConversationReader {

	JSONObject fetchAllMessages(Long lastMessageId) throws Exception;

	JSONObject fetchExecution(long executionId) throws Exception;

	AgentResponse buildAgentResponseFromExecution(long executionId) throws Exception;

	void setAgentBean(AgentBean agentBean);
}
