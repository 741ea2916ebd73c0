// Stand-in for the AI service client library's AgentInput (input of an agent run).
package com.zoho.cortex.agent.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

public class AgentInput {

	private String query;
	private JSONArray conversationHistory;
	private Map<String,Object> variables = new LinkedHashMap<>();
	private List<AgentImage> images = new ArrayList<>();
	private JSONObject userMessageMetadata;

	public AgentInput(String query, JSONArray conversationHistory, List<?> images) {
		this(query, conversationHistory, null, images, null);
	}

	@SuppressWarnings("unchecked")
	public AgentInput(String query, JSONArray conversationHistory, Map<?, ?> variables, List<?> images, JSONObject userMessageMetadata) {
		this.query = query;
		this.conversationHistory = conversationHistory != null ? conversationHistory : new JSONArray();
		this.variables = variables != null ? new HashMap<>((Map<String, Object>) variables) : new HashMap<>();
		this.images = images != null ? new ArrayList<>((List<AgentImage>) images) : new ArrayList<>();
		this.userMessageMetadata = userMessageMetadata;
	}

	public String getQuery() {
		return query;
	}

	public JSONArray getConversationHistory() {
		return conversationHistory;
	}

	public Map<String,Object> getVariables() {
		return variables;
	}

	public List<AgentImage> getImages() {
		return images;
	}

	public JSONObject getUserMessageMetadata() {
		return userMessageMetadata;
	}

}
