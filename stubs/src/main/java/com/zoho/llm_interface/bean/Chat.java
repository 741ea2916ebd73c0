// Stand-in for the AI service client library's Chat: the conversation (messages, tools, query mode) sent to a model.
package com.zoho.llm_interface.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.zoho.llm_interface.LLMRequest;
import com.zoho.llm_interface.LLMResponse;
import com.zoho.llm_interface.QueryMode;

public class Chat {

	public static enum ROLE {
		SYSTEM, USER, ASSISTANT, TOOL;

		public String getValue() {
			return name().toLowerCase();
		}
	}

	public static enum TYPE {
		TEXT, IMAGE_BASE64, IMAGE_URL
	}

	private final JSONArray conversation;
	private LLMRequest llmRequest;
	private QueryMode queryMode = QueryMode.CHAT;
	private List<Map<String, Object>> tools = new ArrayList<>();
	private String model;

	public Chat(JSONArray conversation) {
		this.conversation = conversation != null ? conversation : new JSONArray();
	}

	public static Chat getInstance(LLMRequest llmRequest) {
		Chat chat = new Chat(new JSONArray());
		chat.llmRequest = llmRequest;
		return chat;
	}

	public LLMRequest getLLMRequest() {
		return llmRequest;
	}

	public Chat addMessage(ROLE role, String content) {
		return addMessage(role, content, TYPE.TEXT);
	}

	public Chat addMessage(ROLE role, String content, TYPE type) {
		JSONObject message = new JSONObject();
		message.put("role", role.getValue());
		if (type == TYPE.TEXT) {
			message.put("content", content);
		} else {
			JSONObject part = new JSONObject();
			part.put("type", type == TYPE.IMAGE_BASE64 ? "image_base64" : "image_url");
			part.put(type == TYPE.IMAGE_BASE64 ? "data" : "url", content);
			message.put("content", new JSONArray().put(part));
		}
		conversation.put(message);
		return this;
	}

	/** Adds a tool result answering the tool call with the given id. */
	public Chat addToolMessage(String toolCallId, String toolName, String content) {
		JSONObject message = new JSONObject();
		message.put("role", ROLE.TOOL.getValue());
		message.put("tool_call_id", toolCallId);
		message.put("name", toolName);
		message.put("content", content);
		conversation.put(message);
		return this;
	}

	public JSONArray getConversation() {
		return conversation;
	}

	public QueryMode getQueryMode() {
		return queryMode;
	}

	public void setQueryMode(QueryMode queryMode) {
		this.queryMode = queryMode;
	}

	public List<Map<String, Object>> getTools() {
		return tools;
	}

	public void setTools(List<Map<String, Object>> tools) {
		this.tools = tools != null ? tools : new ArrayList<>();
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	/** Request body: the messages, and the tools when there are any. */
	public JSONObject getPayload() {
		JSONObject payload = new JSONObject();
		if (model != null) {
			payload.put("model", model);
		}
		payload.put("messages", conversation);
		if (!tools.isEmpty()) {
			JSONArray toolArray = new JSONArray();
			for (Map<String, Object> tool : tools) {
				toolArray.put(new JSONObject(tool));
			}
			payload.put("tools", toolArray);
		}
		return payload;
	}

	/** Request body for the platform AI client: the payload under "data". */
	public JSONObject getOPPayload() {
		return new JSONObject().put("data", getPayload());
	}

	/** Sends this chat through the request it was made with. */
	public LLMResponse send() throws Exception {
		if (llmRequest == null) {
			throw new IllegalStateException("model service not available: chat has no request transport");
		}
		return llmRequest.send(this);
	}
}
