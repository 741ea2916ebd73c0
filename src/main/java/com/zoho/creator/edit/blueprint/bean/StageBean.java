package com.zoho.creator.edit.blueprint.bean;

/**
 * One blueprint stage; stageId is typed Object, so readers must cast it, and stagePosition is kept
 * as text.
 */
public class StageBean {
	private String stageName;
	private String stagePosition;
	private Object stageId;
	private Long optionId;
	public String getStageName() {
		return stageName;
	}
	public void setStageName(String stageName) {
		this.stageName = stageName;
	}
	public String getStagePosition() {
		return stagePosition;
	}
	public void setStagePosition(String stagePosition) {
		this.stagePosition = stagePosition;
	}
	public Object getStageId() {
		return stageId;
	}
	public void setStageId(Object stageId) {
		this.stageId = stageId;
	}
	/** The stage id as set from a stage row, which is the placeholder while the row is not yet committed. */
	public Object getStageIdUVH() {
		return stageId;
	}
	public Long getOptionId() {
		return optionId;
	}
	public void setOptionId(Long optionId) {
		this.optionId = optionId;
	}
	

}
