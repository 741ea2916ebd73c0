/*
 * Carries what one approval post-processing run needs: the approval and form ids, the operation
 * type that selects the work, a deleted flag, a disabled-status flag and the ids of deleted
 * approval steps. It is filled either through the constructors or field by field, as the schedule
 * task does when it rebuilds one from stored key/value input.
 */
package com.zoho.creator.edit.approval;

import com.zoho.creator.packages.v2.installation.postProcess.ApprovalPostInstallProcessor.ApprovalPostProcessOperationTypes;

import java.util.HashSet;
import java.util.Set;

public class ApprovalModifiedData {
	
	private Long approvalId;
	private Long formId;
	/**
	 * Starts empty so callers can iterate without a null check. The setter accepts null, and
	 * addDeletedApprovalStepId then replaces a null set with a new one.
	 */
	private Set<Long> deletedApprovalStepIds = new HashSet<Long>();
	private ApprovalPostProcessOperationTypes postProcessOperationType;
	private boolean isApprovalDeleted;
	/**
	 * No constructor sets this flag, so it stays false until setApprovalStatusChangedToDisabled is
	 * called.
	 */
	private boolean isApprovalStatusChangedToDisabled;
	
	
	public ApprovalModifiedData() {}
	
	public ApprovalModifiedData(Long approvalId, ApprovalPostProcessOperationTypes action) {
		this.approvalId = approvalId;
		this.postProcessOperationType = action;
	}
	
	public ApprovalModifiedData(Long approvalId, Long formId, boolean isApprovalDeleted, ApprovalPostProcessOperationTypes action) {
		this.approvalId = approvalId;
		this.formId = formId;
		this.isApprovalDeleted = isApprovalDeleted;
		this.postProcessOperationType = action;		
	}
	
	public void setApprovalId(Long approvalId) {
		this.approvalId = approvalId;
	}
	
	public Long getApprovalId() {
		return approvalId;
	}
	
	public void setFormId(Long formId) {
		this.formId = formId;
	}

	public Long getFormId() {
		return formId;
	}
	
	public boolean isApprovalDeleted() {
		return isApprovalDeleted;
	}
	
	public ApprovalPostProcessOperationTypes getPostProcessOperationType() {
		return postProcessOperationType;
	}
	
	public void setPostProcessOperationType(ApprovalPostProcessOperationTypes postProcessOperationType) {
		this.postProcessOperationType = postProcessOperationType;
	}
	
	/**
	 * Returns the live set, not a copy, so changes a caller makes to it change this object.
	 */
	public Set<Long> getDeletedApprovalStepIds() {
		return deletedApprovalStepIds;
	}
	
	public void setDeletedApprovalStepIds(Set<Long> deletedApprovalStepIds) {
		this.deletedApprovalStepIds = deletedApprovalStepIds;
	}
	
	public void addDeletedApprovalStepId(Long approvalStepId) {
		if(deletedApprovalStepIds == null) {
			deletedApprovalStepIds = new HashSet<Long>();
		}
		
		// Because this is a set, adding the same step id twice keeps one entry.
		deletedApprovalStepIds.add(approvalStepId);
	}

	public boolean isApprovalStatusChangedToDisabled() {
		return isApprovalStatusChangedToDisabled;
	}
	
	public void setApprovalStatusChangedToDisabled(boolean isApprovalStatusChangedToDisabled) {
		this.isApprovalStatusChangedToDisabled = isApprovalStatusChangedToDisabled;
	}
}
