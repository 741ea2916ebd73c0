// Stand-in for the agent framework's ToolResponse (outcome of one tool run).
package com.zoho.cortex.tool.core;

import org.json.JSONObject;

public class ToolResponse {

	public static enum Status {
		SUCCESS, FAILURE, ERROR
	}

	private final String toolId;
	private final Status status;
	private final String llmFeedback;
	private final String result;
	private final String rawOutput;
	private final int errorCode;
	private final Object errorDetails;
	private final Throwable cause;

	private ToolResponse(String toolId, Status status, String llmFeedback, String result, String rawOutput, int errorCode, Object errorDetails, Throwable cause) {
		this.toolId = toolId;
		this.status = status;
		this.llmFeedback = llmFeedback;
		this.result = result;
		this.rawOutput = rawOutput;
		this.errorCode = errorCode;
		this.errorDetails = errorDetails;
		this.cause = cause;
	}

	public static ToolResponse success(String toolId, String output) {
		return new ToolResponse(toolId, Status.SUCCESS, output, output, output, 0, null, null);
	}

	/** Success whose feedback for the model differs from the raw output handed to the caller. */
	public static ToolResponse success(String toolId, String llmFeedback, String rawOutput) {
		return new ToolResponse(toolId, Status.SUCCESS, llmFeedback, rawOutput, rawOutput, 0, null, null);
	}

	public static ToolResponse failure(String toolId, String message) {
		return new ToolResponse(toolId, Status.FAILURE, message, message, message, 0, null, null);
	}

	public static ToolResponse error(String toolId, int errorCode, String message, Object details, Throwable cause) {
		return new ToolResponse(toolId, Status.ERROR, message, message, message, errorCode, details, cause);
	}

	public String getToolId() {
		return toolId;
	}

	public String getToolName() {
		return toolId;
	}

	public Status getStatus() {
		return status;
	}

	public boolean isSuccess() {
		return status == Status.SUCCESS;
	}

	public String getLlmFeedback() {
		return llmFeedback;
	}

	public String getResult() {
		return result;
	}

	public String getRawOutput() {
		return rawOutput;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public Object getErrorDetails() {
		return errorDetails;
	}

	public Throwable getCause() {
		return cause;
	}

	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		json.put("tool_id", toolId);
		json.put("status", status.name());
		json.put("llm_feedback", llmFeedback);
		json.put("result", result == null ? JSONObject.NULL : result);
		json.put("raw_output", rawOutput);
		json.put("error_code", errorCode);
		return json;
	}

	public static ToolResponse fromJSON(JSONObject json) {
		return new ToolResponse(json.optString("tool_id", null), Status.valueOf(json.optString("status", Status.SUCCESS.name())),
				json.optString("llm_feedback", null), json.optString("result", null), json.optString("raw_output", null),
				json.optInt("error_code"), null, null);
	}

	@Override
	public String toString() {
		return toJSON().toString();
	}
}
