// Stand-in for the AI service client library's Transition (blueprint state change).
package com.zoho.llm_interface.bean.blueprint;

import com.zoho.llm_interface.bean.workflow.WorkflowConstants;

public class Transition {

	private String name;
	private String displayName;
	private WorkflowConstants.TransitionType type;
	private Stage fromStage;
	private Stage toStage;

	public Transition(String name, String displayName, WorkflowConstants.TransitionType type, Stage fromStage, Stage toStage) {
		this.name = name;
		this.displayName = displayName;
		this.type = type;
		this.fromStage = fromStage;
		this.toStage = toStage;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public WorkflowConstants.TransitionType getType() {
		return type;
	}

	public Stage getFromStage() {
		return fromStage;
	}

	public Stage getToStage() {
		return toStage;
	}

}
