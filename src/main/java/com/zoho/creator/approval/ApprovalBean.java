/*
 * A mutable bean that holds the settings of one approval and one of its steps: names, labels,
 * sequences, flags, ids and task data. It is filled through setters and read through getters. Two
 * fields hold JSON text that is parsed afresh on every read. The task list is split from a
 * comma-separated string on first request and then cached. Every flag starts false except isNew,
 * and the approval condition starts at the first step.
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
	private String approverId=null;
	/**
	 * Raw JSON text. getApprovalSteps parses it on every call, and approvalComps works the same
	 * way.
	 */
	private String approvalSteps = null;
	private String approvalComps = null;

	/**
	 * Cache for the split form of approvalTask. Null means the split has not been done yet.
	 */
	private String[]tasksArray = null;

	/**
	 * Starts at ApprovalConstants.FIRST_STEP, which is 1, until a caller sets another value.
	 */
	private Integer approvalCondition = ApprovalConstants.FIRST_STEP;
	private Boolean recallable = false;
	private Boolean active = false;
	private Boolean autoSubmitForApproval = false;
	private Boolean deleteRecord = false;
	/**
	 * Starts true, unlike the other flags, so a freshly built bean counts as new until it is told
	 * otherwise.
	 */
	private Boolean isNew = true;
	private Boolean isNewStep = false;
	private int stepNumber;
	private Long stepId;
	private int taskType;
	/**
	 * The default of 0 matches none of the ApprovalConstants.RESOURCE codes, which run from 1 to
	 * 6.
	 */
	private int approverType=0;
	/**
	 * The default of 0 equals ApprovalConstants.UPDATE_STEP, while CREATE_NEW_STEP is 1.
	 */
	private int createNew = 0;


	private Long criteriaId = null;
	private Long approvalId = null;
	private Long layoutId = null; 
	
	public void setApprovalSteps(String approvalSteps) {
		this.approvalSteps = approvalSteps;
	}
	

	/**
	 * Builds a new JSONObject from the stored text on each call, so edits to the returned object
	 * are not kept. Malformed text is rethrown as an unchecked RuntimeException.
	 */
	public JSONObject getApprovalSteps() {
		
		try {
			return new JSONObject(approvalSteps);
		} catch (JSONException e) {
			throw new RuntimeException("Approver Setting failed " ,e);
		}
		
	}
	
	public void setApprovalComps(String approvalComps) {
		this.approvalComps = approvalComps;
	}

	/**
	 * Applies the same parsing and failure handling as getApprovalSteps, here to approvalComps.
	 */
	public JSONObject getApprovalComps() {
		
		try {
			return new JSONObject(approvalComps);
		} catch (JSONException e) {
			throw new RuntimeException("Approver Setting failed " ,e);
		}
		
	}

	/**
	 * @return the oldApprovalLinkName
	 */
	public String getOldApprovalLinkName() {
		return oldApprovalLinkName;
	}

	/**
	 * @param oldApprovalLinkName the oldApprovalLinkName to set
	 */
	public void setOldApprovalLinkName(String oldApprovalLinkName) {
		this.oldApprovalLinkName = oldApprovalLinkName;
	}

	/**
	 * @return the approveLabel
	 */
	public String getApproveLabel() {
		return approveLabel;
	}

	/**
	 * @param approveLabel the approveLabel to set
	 */
	public void setApproveLabel(String approveLabel) {
		this.approveLabel = approveLabel;
	}

	/**
	 * @return the denialLabel
	 */
	public String getDenialLabel() {
		return denialLabel;
	}

	/**
	 * @param denialLabel the denialLabel to set
	 */
	public void setDenialLabel(String denialLabel) {
		this.denialLabel = denialLabel;
	}

	/**
	 * @return the tasksArray
	 */
	public String[] getTasksArray() {
		// Splits approvalTask on commas the first time and caches the result. For example, "a,b,c"
		// gives three entries, and "a,b," gives two because String.split drops trailing empty
		// strings. Later changes to approvalTask are not picked up unless setTasksArray resets the
		// cache.
		if(tasksArray==null){
			tasksArray=approvalTask.split(",");
		}
		return tasksArray;
	}

	/**
	 * @param tasksArray the tasksArray to set
	 */
	public void setTasksArray(String[] tasksArray) {
		// Replaces the cached array. Setting null makes the next getTasksArray split approvalTask
		// again.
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
	 * Unboxes the Boolean field into a primitive, so setDeleteRecord must not be given null or
	 * this getter throws.
	 */
	public boolean getDeleteRecord() {
		return deleteRecord;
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
	 * Returns the wrapper type, so this gives null if a caller stored null. The same holds for
	 * isActive and isRecallable.
	 */
	public Boolean isAutoSubmitForApproval() {
		return autoSubmitForApproval;
	}

	public void setAutoSubmitForApproval(Boolean autoSubmitForApproval) {
		this.autoSubmitForApproval = autoSubmitForApproval;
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

	/**
	 * Defaults to 0 until it is set.
	 */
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
		return approvalDisplayName;
	}

	public void setApproverId(String approverId) {
		this.approverId = approverId;

	}


	public String getApproverId() {
		return approverId;
	}
	

}
