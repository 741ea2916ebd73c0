package com.zoho.creator.edit.blueprint.promptaction.bean;

/**
 * PromptActionBean: holds the values its callers set and read.
 */
public class PromptActionBean {

	private Integer actionType;
	private Long actionId;
	private Long applicationId;

	public Integer getActionType() {
		return actionType;
	}

	public Long getActionId() {
		return actionId;
	}

	public void setActionId(Long actionId) {
		this.actionId = actionId;
	}

	public Long getApplicationId() {
		return applicationId;
	}

	public void setApplicationId(Long applicationId) {
		this.applicationId = applicationId;
	}
}
