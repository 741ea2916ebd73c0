package com.zoho.creator.ai.agent.logger;

import java.sql.Timestamp;

import org.json.JSONObject;

/**
 * 
 * the ToolLogMeta class defines the base structure of the tool log.
 * 
 * this tool log includes information like the tool name, parameters, the execution status, execution time and response message.
 * 
 */
public class ToolLogMeta 
{
	/**
	 * 
	 * this holds the timestamp value for the tool log.
	 * 
	 */
	private Timestamp timestamp;

	/**
	 * 
	 * this holds the tool name information for the tool log.
	 * 
	 */
	private String toolName;

	/**
	 * 
	 * this holds the parameters information for the tool log.
	 * 
	 */
	private String parameters;

	/**
	 * 
	 * this holds the execution status information for the tool log.
	 * 
	 */
	private String toolExecutionStatus;

	/**
	 * 
	 * this holds the execution time for the tool log.
	 * 
	 */
	private long toolExecutionTime;

	/**
	 * 
	 * this holds the tool response message for the tool log.
	 * 
	 */
	private String toolResponse;

	/**
	 * 
	 * this holds the extra logs for the tool log.
	 * 
	 */
	private String infoLogs;

	public Timestamp getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Timestamp timestamp) {
		this.timestamp = timestamp;
	}

	public String getToolName() {
		return toolName;
	}

	public void setToolName(String toolName) {
		this.toolName = toolName;
	}

	public String getParameters() {
		return parameters;
	}

	public void setParameters(String parameters) {
		this.parameters = parameters;
	}

	public String getToolExecutionStatus() {
		return toolExecutionStatus;
	}

	public void setToolExecutionStatus(String toolExecutionStatus) {
		this.toolExecutionStatus = toolExecutionStatus;
	}

	public long getToolExecutionTime() {
		return toolExecutionTime;
	}

	public void setToolExecutionTime(long toolExecutionTime) {
		this.toolExecutionTime = toolExecutionTime;
	}

	public String getToolResponse() {
		return toolResponse;
	}

	public void setToolResponse(String toolResponse) {
		this.toolResponse = toolResponse;
	}

	public String getInfoLogs() {
		return infoLogs;
	}

	public void setInfoLogs(String infoLogs) {
		this.infoLogs = infoLogs;
	}

	/**
	 * Only name, parameters and response are printed; each line ends with a newline so tool logs
	 * can be joined directly.
	 */
	@Override
	public String toString() 
	{
		StringBuilder formattedToolLog = new StringBuilder();

		formattedToolLog.append("Tool Name : ").append(toolName).append("\n");
		formattedToolLog.append("Parameters : ").append(parameters).append("\n");
		formattedToolLog.append("Tool Response : ").append(toolResponse).append("\n");

		return formattedToolLog.toString();
	}

	/**
	 * Execution time and info logs are not written. Null values drop their key under org.json, and
	 * the timestamp is stored as the Timestamp object itself.
	 */
	public JSONObject toJSON() {
		JSONObject json = new JSONObject();		

		json.put("timestamp",timestamp);
		json.put("toolName",toolName);
		json.put("parameters",parameters);
		json.put("toolExecutionStatus",toolExecutionStatus);
		json.put("toolResponse",toolResponse);

		return json;
	}

}
