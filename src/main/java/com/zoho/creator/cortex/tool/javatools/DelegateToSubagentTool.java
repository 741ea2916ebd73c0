/*
 * Delegates a task to an AI skill, identified by its link name, through AgentExecutionEngine. It
 * then returns the skill's answer or, if the skill pauses for more data, saves a resumable
 * SkillSession. Sessions are kept in a ConcurrentHashMap stored read-write under skill_sessions in
 * the scoped variables, created on first use and keyed by session id. A later continue_subagent
 * call is told to look up that id. The paused path returns status needs_input with the question
 * and session id. The completed path returns status success with the skill's response. Exceptions
 * return status failure.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.adventnet.iam.security.SecurityUtil;
import com.zoho.cortex.agent.core.ScopedVariableStore;
import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.ai.agent.executor.AgentExecutionEngine;
import com.zoho.creator.ai.agent.executor.SkillSession;
import com.zoho.creator.ai.agent.meta.AISkill;
import com.zoho.creator.ai.agent.repo.AgentRepo;
import com.zoho.creator.chain.context.BaseContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class DelegateToSubagentTool extends JavaTool {

	private static final Logger LOGGER = Logger.getLogger(DelegateToSubagentTool.class.getName());

	@Override
	public boolean validateArgs(JSONObject args) {
		// agent_name and to_do must both be non-blank after trimming; optString with an empty
		// default lets a missing or blank value fail the check.
		return args != null &&
			   args.has("agent_name") && !args.optString("agent_name", "").trim().isEmpty() &&
			   args.has("to_do") && !args.optString("to_do", "").trim().isEmpty();
	}

	@Override
	public ToolResponse execute(JSONObject args) {
		try {
			ScopedVariableStore scopedVars = getScopedVariables();

			String agentName = args.getString("agent_name").trim();
			String toDo = args.getString("to_do").trim();

			// input is optional; a blank value is treated the same as no value.
			String input = args.optString("input", "").trim();

			// For AI Skills, agent_name is the skill's link_name
			@SuppressWarnings("unchecked")
			Map<String, SkillSession> sessions = (Map<String, SkillSession>) scopedVars.get("skill_sessions");
			// Storing the new map through putReadWrite lets later tool calls in the same scope
			// find sessions saved here.
			if (sessions == null) {
				sessions = new ConcurrentHashMap<>();
				scopedVars.putReadWrite("skill_sessions", sessions);
			}

			String skillLinkName = agentName;
			// Example: to_do "List overdue orders" with input "region=EU" gives "List overdue
			// orders. Use the following inputs: region=EU"; with no input the task is just the
			// to_do text.
			String fullTask = input.isEmpty() ? toDo : toDo + ". Use the following inputs: " + input;

			LOGGER.log(Level.INFO, "Delegating to sub-agent: {0}, task: {1}", new Object[]{agentName, fullTask});

			JSONObject params = new JSONObject();

			// The orchestrator is called with an empty params object.
			JSONObject result = AgentExecutionEngine.executeAgentWithOrchestrator(skillLinkName, fullTask, params);

			// Check if sub-agent needs more data
			if (result.optBoolean("needs_input", false)) {
				String question = result.optString("question", "Need additional data");
				String pendingToolCallId = result.optString("pending_tool_call_id", "");

				LOGGER.log(Level.INFO, "Sub-agent {0} paused - needs input: {1}", new Object[]{agentName, question});

				// Save session with conversation state
				AgentRepo repo = AgentRepo.getInstance();
				// The saved session holds the skill metadata and the current request's
				// baseContext, so it can be resumed outside this request.
				AISkill skillMeta = repo.findSkillById(skillLinkName, true);
				HttpServletRequest request = SecurityUtil.getCurrentRequest();
				BaseContext baseContext = (BaseContext) request.getAttribute("baseContext");

				SkillSession session = new SkillSession(
					skillLinkName,
					skillMeta,
					baseContext,
					result.getJSONArray("conversation"),
					result.getJSONArray("formatted_tools"),
					result.optString("augmented_query", ""),
					result.optInt("tool_execution_count", 0),
					question,
					pendingToolCallId
				);
				// The session is stored before its id is put into the response, so the id handed
				// back can be found in the map.
				sessions.put(session.getSessionId(), session);

				// Build response for parent LLM (as ToolResponse with status="needs_input")
				JSONObject response = new JSONObject();
				response.put("status", "needs_input");
				response.put("question", question);
				response.put("session_id", session.getSessionId());
				response.put("agent_name", agentName);
				response.put("message", "The sub-agent '" + agentName + "' needs additional data to complete its task. "
						+ "Please use your tools to get the requested data and then call continue_subagent with the session_id and the answer.");

				// Send LLM feedback through ToolResponse so the parent orchestrator can act on it
				String llmFeedback = "Sub-agent '" + agentName + "' paused. It needs: " + question
						+ ". Use session_id '" + session.getSessionId() + "' with continue_subagent to resume.";

				// The short feedback text goes in the message and the full JSON goes in the
				// payload.
				return ToolResponse.success("DelegateToSubagentTool", llmFeedback, response.toString());
			}

			// Sub-agent completed normally
			JSONObject response = new JSONObject();
			// If the skill returns no ai_response, a fixed placeholder text is returned instead of
			// an error.
			if (result.has("ai_response")) {
				response.put("result", result.getString("ai_response"));
			} else {
				response.put("result", "Sub-agent executed but no response received");
			}
			response.put("status", "success");

			LOGGER.log(Level.INFO, "Sub-agent {0} completed successfully", agentName);

			// This success call passes only the JSON string, unlike the paused branch, which also
			// passes a separate feedback message.
			return ToolResponse.success("DelegateToSubagentTool", response.toString());

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error delegating to sub-agent: " + e.getMessage(), e);
			JSONObject errorResponse = new JSONObject();
			errorResponse.put("error", "Failed to delegate to sub-agent: " + e.getMessage());
			errorResponse.put("status", "failure");

			return ToolResponse.failure("DelegateToSubagentTool", errorResponse.toString());
		}
	}
}
