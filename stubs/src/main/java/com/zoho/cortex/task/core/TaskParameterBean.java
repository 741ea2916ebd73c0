// Stand-in for the AI service client library's TaskParameterBean (parameter of a task definition).
package com.zoho.cortex.task.core;

public class TaskParameterBean {

	private String name;
	private String linkName;
	private String description;
	private String type;
	private boolean required;

	public TaskParameterBean(String name, String linkName, String description, String type, boolean required) {
		this.name = name;
		this.linkName = linkName;
		this.description = description;
		this.type = type;
		this.required = required;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLinkName() {
		return linkName;
	}

	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

}
