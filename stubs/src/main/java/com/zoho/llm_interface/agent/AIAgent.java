// Stand-in for the AI service client library's AIAgent: the reason-and-act loop that sends a chat to the
// model through the project's LLMRequest, runs the tools the model asks for and feeds their results back.
package com.zoho.llm_interface.agent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import com.zoho.llm_interface.LLMRequest;
import com.zoho.llm_interface.LLMResponse;
import com.zoho.llm_interface.bean.Chat;

public abstract class AIAgent {

	private static final Logger LOGGER = Logger.getLogger(AIAgent.class.getName());
	private static final int MAX_STEPS = 25;

	public static enum AIAgentType {
		REACT_PROMPT, ROLE_BASED_CHAT
	}

	protected final LLMRequest llmRequest;
	protected final ToolRegistry toolRegistry;
	protected AIAgentType agentType = AIAgentType.ROLE_BASED_CHAT;
	protected String userQuery;
	/** Set by a tool call that ends the loop; finalResponse is then the answer. */
	protected boolean breakLoopAndReturnResponse;
	protected JSONObject finalResponse;
	private final List<String[]> stepLogs = new ArrayList<>();

	protected AIAgent(LLMRequest llmRequest, ToolRegistry toolRegistry) {
		this.llmRequest = llmRequest;
		this.toolRegistry = toolRegistry;
	}

	public AIAgentType getAgentType() {
		return agentType;
	}

	public void setAgentType(AIAgentType agentType) {
		this.agentType = agentType;
	}

	public ToolRegistry getToolRegistry() {
		return toolRegistry;
	}

	protected abstract void preProcessChat(Chat chat);

	protected abstract String getSystemPrompt();

	protected abstract List<Map<String, Object>> getToolsSchema();

	protected abstract String processResponse(String content);

	protected abstract LLMResponse generateResponse(String systemPrompt, String userMessage);

	protected abstract JSONObject callTool(String functionName, JSONObject functionArgs);

	protected abstract void storeLogs(String content, String functionName, String functionArgs, JSONObject toolResult);

	/** Hook for agents that register extra input / output tools; the base agent has none to add. */
	public void addInputOutputTools() {
	}

	public String getUserQuery() {
		return userQuery;
	}

	/** THOUGHT / ACTION / OBSERVATION blocks of the steps run so far. */
	public String getPreviousThoughtObservationLogs() {
		StringBuilder builder = new StringBuilder();
		for (String[] log : stepLogs) {
			builder.append("THOUGHT: ").append(log[0]).append('\n')
					.append("ACTION: ").append(log[1]).append('\n')
					.append("OBSERVATION: ").append(log[2]).append("\n\n");
		}
		return builder.toString();
	}

	/** Function schemas of every registered tool. */
	protected List<Map<String, Object>> getTools() {
		List<Map<String, Object>> schemas = new ArrayList<>();
		for (Tool tool : toolRegistry.getTools()) {
			try {
				schemas.add(tool.getSchema());
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Could not build schema of tool " + tool.getName(), e);
			}
		}
		return schemas;
	}

	/** Runs the agent loop until the model answers without asking for a tool. */
	public String processQuery() throws Exception {
		if (llmRequest == null) {
			throw new IllegalStateException("model service not available: agent has no request transport");
		}
		Chat chat = Chat.getInstance(llmRequest);
		String systemPrompt = getSystemPrompt();
		if (systemPrompt != null && !systemPrompt.isEmpty()) {
			chat.addMessage(Chat.ROLE.SYSTEM, systemPrompt);
		}
		preProcessChat(chat);
		String query = getUserQuery();
		if (query != null && !query.isEmpty()) {
			chat.addMessage(Chat.ROLE.USER, query);
		}
		chat.setTools(getToolsSchema());
		String content = null;
		for (int step = 0; step < MAX_STEPS; step++) {
			LLMResponse response = llmRequest.send(chat);
			if (response == null) {
				throw new IllegalStateException("model service not available: no response");
			}
			content = response.getContent();
			JSONArray toolCalls = extractToolCalls(content);
			if (toolCalls.isEmpty()) {
				return processResponse(content);
			}
			chat.addMessage(Chat.ROLE.ASSISTANT, content);
			for (int i = 0; i < toolCalls.length(); i++) {
				JSONObject call = toolCalls.getJSONObject(i);
				JSONObject function = call.optJSONObject("function");
				String name = function != null ? function.optString("name") : call.optString("name");
				Object rawArgs = function != null ? function.opt("arguments") : call.opt("arguments");
				JSONObject args = rawArgs instanceof JSONObject ? (JSONObject) rawArgs
						: rawArgs == null ? new JSONObject() : new JSONObject(rawArgs.toString());
				String argString = args.toString();
				JSONObject result = callTool(name, args);
				storeLogs(content, name, argString, result);
				stepLogs.add(new String[] { content, name, String.valueOf(result) });
				if (breakLoopAndReturnResponse) {
					return finalResponse != null ? finalResponse.toString() : processResponse(content);
				}
				chat.addToolMessage(call.optString("id", name), name, String.valueOf(result));
			}
		}
		return processResponse(content);
	}

	/** Tool calls in a reply given as a JSON array of messages; empty for a plain text reply. */
	protected static JSONArray extractToolCalls(String content) {
		JSONArray calls = new JSONArray();
		if (content == null) {
			return calls;
		}
		String text = content.trim();
		if (!text.startsWith("[")) {
			return calls;
		}
		try {
			JSONArray messages = new JSONArray(text);
			for (int i = 0; i < messages.length(); i++) {
				JSONObject message = messages.optJSONObject(i);
				JSONArray toolCalls = message != null ? message.optJSONArray("tool_calls") : null;
				if (toolCalls != null) {
					for (int j = 0; j < toolCalls.length(); j++) {
						calls.put(toolCalls.get(j));
					}
				}
			}
		} catch (Exception e) {
			return new JSONArray();
		}
		return calls;
	}
}
