/*
 * Read accessors for one approval step's loaded data: the step row, its approvers by step id, its
 * actions (all of them or filtered by action type), the tasks of those actions (all of them or by
 * step action id), and its unique resources.
 */
package com.zoho.creator.metaobject.workflow;

import com.zoho.creator.entitymodel.appcreator.Approval_Step;
import com.zoho.creator.entitymodel.appcreator.Approval_Step_Action;
import com.zoho.creator.entitymodel.appcreator.Approval_Step_Action_Task;
import com.zoho.creator.entitymodel.appcreator.Approver;
import com.zoho.creator.entitymodel.appcreator.Unique_Resources;

import java.util.Iterator;

public interface ApprovalStepMeta {
	
	public Iterator<Unique_Resources> getUniqueResourcesEntities();
	
	public Iterator<Approval_Step_Action> getApprovalStepActions();
	
	public Iterator<Approval_Step_Action> getApprovalStepActions(int actionType);
	
	public Iterator<Approval_Step_Action_Task> getApprovalStepActionTasks();
	
	public Iterator<Approver> getApproverEntities(Long stepId);

	public Iterator<Approval_Step_Action_Task> getApprovalStepActionTasks(Long stepActionId);

	public Approval_Step getApprovalStepEntity();
}
