/*
 * Holds the settings of one approval process and of one of its steps as a mutable bean, and the
 * ApprovalBuilderBean operations take it as their argument. Nearly every member is a plain getter
 * and setter over its own field. Two fields keep raw JSON text that is parsed into a fresh
 * JSONObject on each read. The comma-separated approvalTask is split on first use and cached in
 * tasksArray. The defaults describe a new, inactive, non-recallable approval with condition 1
 * whose step is in update mode.
 */
package com.zoho.creator.approval;

import org.json.JSONException;
import org.json.JSONObject;

public class ApprovalBean {
	private String approvalDisplayName = null;
	private String approvalLinkName = null;
	private String oldApprovalLinkName = null;
	private String description = null;
	private String stepSequence = null;
	private String approvalSequence = null;
	private String buttonName = null;
	private String approveLabel = null;
	private String denialLabel = null;
	private String stepTask = null;
	private String approvalTask = null;
	private String approverId = null;
	private String approvalSteps = null;
	private String approvalComps = null;
	private String[] tasksArray;

	/**
	 * Boxed default of 1; setApprovalCondition(null) replaces it with null, so readers must allow
	 * for that.
	 */
	private Integer approvalCondition = 1;
	
	private Boolean recallable = false;
	private Boolean active = false;
	private Boolean autoSubmitForApproval = false;
	private Boolean deleteRecord = false;
	/**
	 * Unlike the other flags this one starts true, so a bean counts as new until setIsNew(false)
	 * is called.
	 */
	private Boolean isNew = true;
	private Boolean isNewStep = false;
	
	private int stepNumber;
	private Long stepId;
	private int lockRecord;
	private int taskType;
	private int approverType = 0;
	
	/**
	 * Same values as ApprovalConstants.CREATE_NEW_STEP (1) and UPDATE_STEP (0).
	 */
	private int createNew = 0;		// 0: Update, 1: Create
	
	private Long criteriaId = null;
	private Long approvalId = null;
	private Long layoutId = null;
	
	public void setApprovalSteps( String approvalSteps ) {
		this.approvalSteps = approvalSteps;
	}
	/**
	 * Parses the stored text anew on every call, so each call returns a separate JSONObject and
	 * edits to it are not written back. Malformed JSON comes out as a RuntimeException that wraps
	 * the JSONException.
	 */
	public JSONObject getApprovalSteps( ) {
		try {
			return new JSONObject(approvalSteps);
		} catch (JSONException e) {
			throw new RuntimeException("Approver Setting failed ",e);
		}
	}
	public void setApprovalComps( String approvalComps ) {
		this.approvalComps = approvalComps;
	}
	/**
	 * Works like getApprovalSteps: it parses on every read and throws the same RuntimeException
	 * for malformed text.
	 */
	public JSONObject getApprovalComps( ) {
		try {
			return new JSONObject(approvalComps);
		} catch (JSONException e) {
			throw new RuntimeException("Approver Setting failed ",e);
		}
	}
	public String getOldApprovalLinkName() {
		return oldApprovalLinkName;
	}
	public void setOldApprovalLinkName(String oldApprovalLinkName) {
		this.oldApprovalLinkName = oldApprovalLinkName;
	}
	
	public String getApproveLabel() {
		return approveLabel;
	}
	public void setApproveLabel(String approveLabel) {
		this.approveLabel = approveLabel;
	}
	public String getDenialLabel() {
		return denialLabel;
	}
	public void setDenialLabel(String denialLabel) {
		this.denialLabel = denialLabel;
	}
	/**
	 * Splits approvalTask on commas the first time and caches the result, so approvalTask must be
	 * set beforehand. For example "a,b," gives ["a", "b"], because split drops trailing empty
	 * strings. Once the result is cached, a later setApprovalTask has no effect here unless
	 * setTasksArray(null) clears the cache.
	 */
	public String[] getTasksArray() {
		if(tasksArray == null) {
			tasksArray = approvalTask.split(",");
		}
		return tasksArray;
	}
	/**
	 * Replaces the cache directly; passing null makes the next getTasksArray split approvalTask
	 * again.
	 */
	public void setTasksArray(String[] tasksArray) {
		this.tasksArray = tasksArray;
	}
	public int getTaskType() {
		return taskType;
	}
	public void setTaskType(int taskType) {
		this.taskType = taskType;
	}
	public String getButtonName() {
		return buttonName;
	}
	public void setButtonName(String buttonName) {
		this.buttonName = buttonName;
	}
	public Long getCriteriaId() {
		return criteriaId;
	}
	public void setCriteriaId(Long criteriaId) {
		this.criteriaId = criteriaId;
	}
	public String getApprovalTask() {
		return approvalTask;
	}
	public void setApprovalTask(String approvalTask) {
		this.approvalTask = approvalTask;
	}
	public String getStepTask() {
		return stepTask;
	}
	public void setStepTask(String stepTask) {
		this.stepTask = stepTask;
	}
	public int getCreateNew() {
		return createNew;
	}
	public void setCreateNew(int createNew) {
		this.createNew = createNew;
	}
	public Long getApprovalId() {
		return approvalId;
	}
	public void setApprovalId(Long approvalId) {
		this.approvalId = approvalId;
	}
	public Long getLayoutId() {
		return layoutId;
	}
	public void setLayoutId(Long layoutId) {
		this.layoutId = layoutId;
	}
	public String getStepSequence() {
		return stepSequence;
	}
	public void setStepSequence(String stepSequence) {
		this.stepSequence = stepSequence;
	}
	public String getApprovalSequence() {
		return approvalSequence;
	}
	public void setApprovalSequence(String approvalSequence) {
		this.approvalSequence = approvalSequence;
	}
	public int getApproverType() {
		return approverType;
	}
	public void setApproverType(int approverType) {
		this.approverType = approverType;
	}
	public void setDeleteRecord(Boolean deleteRecord) {
		this.deleteRecord = deleteRecord;
	}
	/**
	 * Unboxes the stored Boolean, so after setDeleteRecord(null) this throws NullPointerException.
	 */
	public boolean getDeleteRecord() {
		return this.deleteRecord;
	}
	public Boolean getIsNewStep() {
		return isNewStep;
	}
	public void setIsNewStep(Boolean isNewStep) {
		this.isNewStep = isNewStep;
	}
	public Boolean getIsNew() {
		return isNew;
	}
	public void setIsNew(Boolean isNew) {
		this.isNew = isNew;
	}
	/**
	 * Named like a boolean accessor but returns the boxed Boolean, which is null if it was set to
	 * null.
	 */
	public Boolean isAutoSubmitForApproval() {
		return autoSubmitForApproval;
	}
	public void setAutoSubmitForApproval(Boolean autoSubmitForApproval) {
		this.autoSubmitForApproval = autoSubmitForApproval;
	}
	public int getLockRecord() {
		return lockRecord;
	}
	public void setLockRecord(int locakRecord) {
		this.lockRecord = locakRecord;
	}
	public Boolean isActive() {
		return active;
	}
	public void setActive(Boolean active) {
		this.active = active;
	}
	public Boolean isRecallable() {
		return recallable;
	}
	public void setRecallable(Boolean recallable) {
		this.recallable = recallable;
	}
	public void setApprovalCondition(Integer approvalCondition) {
		this.approvalCondition = approvalCondition;
	}
	public Integer getApprovalCondition() {
		return approvalCondition;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	
	public int getStepNumber() {
		return stepNumber;
	}
	public void setStepNumber(int stepNumber) {
		this.stepNumber = stepNumber;
	}
	public Long getStepId() {
		return stepId;
	}
	public void setStepId(Long stepId) {
		this.stepId = stepId;
	}
	
	public String getApprovalLinkName() {
		return approvalLinkName;
	}
	public void setApprovalLinkName(String approvalLinkName) {
		this.approvalLinkName = approvalLinkName;
	}
	
	public void setApprovalDisplayName(String approvalDisplayName) {
		this.approvalDisplayName = approvalDisplayName;
	}
	
	public String getApprovalDisplayName() {
		return this.approvalDisplayName;
	}
	
	public void setApproverId(String approverId) {
		this.approverId = approverId;
	}
	
	public String getApproverId() {
		return this.approverId;
	}
}
