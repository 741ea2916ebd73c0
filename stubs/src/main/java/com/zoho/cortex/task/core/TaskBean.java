// Stand-in for the AI service client library's TaskBean (task definition).
package com.zoho.cortex.task.core;

import com.zoho.cortex.agent.util.AgentStatus;
import java.util.ArrayList;
import java.util.List;

public class TaskBean {

	private String id;
	private String name;
	private String description;
	private String version;
	private String instruction;
	private String instructionPromptID;
	private String outputType;
	private String outputSchemaAbsPath;
	private AgentStatus status;
	private List<TaskParameterBean> parameters = new ArrayList<>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getInstruction() {
		return instruction;
	}

	public void setInstruction(String instruction) {
		this.instruction = instruction;
	}

	public String getInstructionPromptID() {
		return instructionPromptID;
	}

	public void setInstructionPromptID(String instructionPromptID) {
		this.instructionPromptID = instructionPromptID;
	}

	public String getOutputType() {
		return outputType;
	}

	public void setOutputType(String outputType) {
		this.outputType = outputType;
	}

	public String getOutputSchemaAbsPath() {
		return outputSchemaAbsPath;
	}

	public void setOutputSchemaAbsPath(String outputSchemaAbsPath) {
		this.outputSchemaAbsPath = outputSchemaAbsPath;
	}

	public AgentStatus getStatus() {
		return status;
	}

	public void setStatus(AgentStatus status) {
		this.status = status;
	}

	public List<TaskParameterBean> getParameters() {
		return parameters;
	}

	public void setParameters(List<TaskParameterBean> parameters) {
		this.parameters = parameters;
	}

}
