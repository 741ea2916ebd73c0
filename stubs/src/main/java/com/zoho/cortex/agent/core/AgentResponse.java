// Stand-in for the agent framework's AgentResponse (outcome of an agent run).
package com.zoho.cortex.agent.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import com.zoho.cortex.tool.core.ToolResponse;

public class AgentResponse {

	public static enum Status {
		SUCCESS, ACTIVE, PAUSED, FAILURE, ERROR
	}

	private final Status status;
	private String result;
	private String processedResponse;
	private final Map<String, Object> metadata;
	private final List<ToolResponse> toolResponses;
	private final JSONArray pendingToolCalls;
	private final ErrorInfo error;
	private JSONArray signals;

	private AgentResponse(Status status, String result, Map<String, Object> metadata, List<ToolResponse> toolResponses, JSONArray pendingToolCalls, ErrorInfo error) {
		this.status = status;
		this.result = result;
		this.metadata = metadata != null ? metadata : new HashMap<>();
		this.toolResponses = toolResponses != null ? toolResponses : new ArrayList<>();
		this.pendingToolCalls = pendingToolCalls;
		this.error = error;
	}

	public static AgentResponse success(String result, Map<String, Object> metadata, List<ToolResponse> toolResponses) {
		return new AgentResponse(Status.SUCCESS, result, metadata, toolResponses, null, null);
	}

	public static AgentResponse active(Map<String, Object> metadata, List<ToolResponse> toolResponses) {
		return new AgentResponse(Status.ACTIVE, null, metadata, toolResponses, null, null);
	}

	public static AgentResponse paused(JSONArray pendingToolCalls, Map<String, Object> metadata, List<ToolResponse> toolResponses) {
		return new AgentResponse(Status.PAUSED, null, metadata, toolResponses, pendingToolCalls, null);
	}

	public static AgentResponse failure(ErrorInfo error) {
		return new AgentResponse(Status.FAILURE, null, null, null, null, error);
	}

	public static AgentResponse error(ErrorInfo error, Map<String, Object> metadata) {
		return new AgentResponse(Status.ERROR, null, metadata, null, null, error);
	}

	public Status getStatus() {
		return status;
	}

	public boolean isSuccess() {
		return status == Status.SUCCESS;
	}

	public boolean isPaused() {
		return status == Status.PAUSED;
	}

	public boolean isError() {
		return status == Status.ERROR || status == Status.FAILURE;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getProcessedResponse() {
		return processedResponse;
	}

	public void setProcessedResponse(String processedResponse) {
		this.processedResponse = processedResponse;
	}

	public Map<String, Object> getMetadata() {
		return metadata;
	}

	public List<ToolResponse> getToolResponses() {
		return toolResponses;
	}

	public JSONArray getPendingToolCalls() {
		return pendingToolCalls;
	}

	public ErrorInfo getError() {
		return error;
	}

	public JSONArray getSignals() {
		return signals;
	}

	public void setSignals(JSONArray signals) {
		this.signals = signals;
	}
}
