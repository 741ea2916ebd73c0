package com.zoho.creator.edit.blueprint.promptaction.bean;

/**
 * PromptActionBean: holds the values its callers set and read.
 */
public class PromptActionBean {

	private Integer actionType;
	private Long actionId;
	private Long applicationId;
	private Object actionIdUVH;

	public Integer getActionType() {
		return actionType;
	}

	public void setActionType(Integer actionType) {
		this.actionType = actionType;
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

	/** The placeholder of the action id in a data object not yet committed. */
	public Object getActionIdUVH() {
		return actionIdUVH;
	}

	public void setActionIdUVH(Object actionIdUVH) {
		this.actionIdUVH = actionIdUVH;
	}
}
