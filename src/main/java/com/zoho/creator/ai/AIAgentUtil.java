/*
 * Reads agent conversation state and turns an agent run into a compact JSON result for display.
 * hasInProgressExecution resolves the agent's ID and takes the latest conversation for that app.
 * It then walks the stored messages until it finds an execution or a tool step that is still
 * running. processResponse works only on the response and context it is given: it picks a title
 * from the agent name held in the scoped variables, prefers a business summary from a tool call,
 * and otherwise falls back to the agent's raw result.
 */
package com.zoho.creator.ai;

import com.zoho.cortex.agent.core.AgentResponse;
import com.zoho.cortex.agent.core.ExecutionContext;
import com.zoho.cortex.agent.persistence.ConversationReader;
import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.creator.agent.conversation.pojo.AgentExecution;
import com.zoho.creator.cortex.agent.persistence.ConversationDao;
import com.zoho.creator.cortex.agent.persistence.ConversationStoreFactory;
import com.zoho.creator.cortex.agent.persistence.SystemAIAgentDao;

import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class AIAgentUtil {

	private static final Logger LOGGER = Logger.getLogger(com.zoho.creator.ai.AIAgentUtil.class.getName());

    public static final String AGENT_NAME_KEY = "agentName";

    /**
     * Titles keyed by agent ID. processResponse gives any other agent name, including its empty
     * default, an empty title.
     */
    private static final Map<String, String> AGENT_TITLE_MAP = Map.of(
            AIAgentConstants.BRD_CREATION_AGENT_ID, "BRD Created",
            AIAgentConstants.APP_CREATION_AGENT_ID, "Schema Created",
            AIAgentConstants.DASHBOARD_CREATION_AGENT_ID, "Dashboard Created",
            AIAgentConstants.COMPONENT_CREATION_AGENT_ID, "Component Created"
    );

    /**
     * Checks if a conversation exists for the given agent and application,
     * and whether it has any in-progress executions.
     *
     * @param agentLinkName The agent's link name
     * @param appId The application ID
     * @return true if there is an in-progress execution, false otherwise
     * @throws Exception if database operation fails
     */
	public static boolean hasInProgressExecution(String agentLinkName, long appId) throws Exception {
		// Fetch agent ID
		long agentId = new SystemAIAgentDao().fetchAgentId(agentLinkName);
		
		// Look for existing conversation
		Long conversationId = ConversationDao.fetchLatestConversation(agentId, appId);
		// With no conversation for this agent and app nothing can be running, so the method stops
		// before opening a conversation reader.
		if (conversationId == null) {
			LOGGER.log(Level.FINE, "No conversation found for agent: {0}, appId: {1}", new Object[]{agentLinkName, appId});
			return false;
		}
		
		// Fetch all messages with execution details
		ConversationReader conversationStore = ConversationStoreFactory.create(conversationId).getReader();
		JSONObject conversationDetails = conversationStore.fetchAllMessages(null);
		JSONArray messages = conversationDetails.optJSONArray("messages");
		// A missing or empty messages array counts as no in-progress work.
		if (messages == null || messages.isEmpty()) {
			return false;
		}
		
		// Check all messages for in-progress executions
		for (int i = 0; i < messages.length(); i++) {
			JSONObject message = messages.getJSONObject(i);
			JSONObject execution = message.optJSONObject("execution");
			
			// Check if message has execution
			if (execution != null) {
				// Check execution status
				int executionStatus = execution.optInt("status", -1);
				if (executionStatus == AgentExecution.Status.IN_PROGRESS.getValue()) {
					LOGGER.log(Level.INFO, "Found in-progress execution for conversationId: {0}, messageId: {1}",
							 new Object[]{conversationId, message.opt("message_id")});
					// The first running execution ends the scan, and later messages are not read.
					return true;
				}
				
				// Also check for in-progress tool execution steps
				JSONArray steps = execution.optJSONArray("steps");
				if (steps != null) {
					for (int j = 0; j < steps.length(); j++) {
						JSONObject step = steps.getJSONObject(j);
						int stepType = step.optInt("type", -1);
						int stepStatus = step.optInt("status", -1);
						
						// Check if it's a tool step (type 3) with in-progress status (0)
						if (stepType == 3 && stepStatus == 0) {
							LOGGER.log(Level.INFO, "Found in-progress tool execution for conversationId: {0}, messageId: {1}, stepId: {2}", 
									 new Object[]{conversationId, message.opt("message_id"), step.opt("step_id")});
							return true;
						}
					}
				}
			}
		}
		
		return false;
	}

    public static String processResponse(AgentResponse response, ExecutionContext context) {

        // Starts empty, so a null context or a missing agentName variable gives an empty agent
        // name, an empty title and no BRD handling.
        String agentName = "";
        if (context != null) {
            Object agentNameObj = context.getScopedVariables().get(AGENT_NAME_KEY);
            if (agentNameObj != null) {
                agentName = agentNameObj.toString();
            }
        }

        String title = AGENT_TITLE_MAP.getOrDefault(agentName, "");

        String description = "";
        String agentStatus = "success";

        if (AIAgentConstants.BRD_CREATION_AGENT_ID.equals(agentName) && response != null) {
            List<ToolResponse> toolResponses = response.getToolResponses();
            // Walks tool responses from last to first, so the most recent successful business
            // summary wins and earlier or failed calls to the same tool are ignored.
            for (int i = toolResponses.size() - 1; i >= 0; i--) {
                ToolResponse toolResponse = toolResponses.get(i);
                if (AIAgentConstants.SHOW_BUSINESS_SUMMARY_TOOL_ID.equals(toolResponse.getToolId())
                        && ToolResponse.Status.SUCCESS == toolResponse.getStatus()) {
                    // The tool result is re-parsed from its string form. If the summary key is
                    // absent, description stays empty and the raw-result fallback below runs.
                    JSONObject summaryResult = new JSONObject(toolResponse.getResult().toString());
                    description = summaryResult.optString("summary", "");
                    break;
                }
            }
        }

        // Reached for every non-BRD agent and for a BRD run that has no usable summary.
        if (description.isEmpty()) {
            String rawResult = response != null ? response.getResult() : null;
            if (StringUtils.isNotBlank(rawResult)) {
                try {
                    JSONObject resultJSON = new JSONObject(rawResult);
                    // A JSON result supplies its own text and status. For example
                    // {"response":"Done","status":"failed"} gives description Done and status
                    // failed, while a JSON object without those keys keeps the whole raw string
                    // and status success.
                    description = resultJSON.optString("response", rawResult);
                    agentStatus = resultJSON.optString("status", agentStatus);
                } catch (Exception ex) {
                    // Text that is not a JSON object is used as it stands, with status success.
                    description = rawResult;
                }
            }
        }

        // hasActions and actions are fixed values; only description, title, agent_name and status
        // change with the input.
        JSONObject processed = new JSONObject();
        processed.put("hasActions", false);
        processed.put("description", description);
        processed.put("title", title);
        processed.put("agent_name", agentName);
        processed.put("actions", "");
        processed.put("status", agentStatus);

        return processed.toString();
    }
}
