/*
 * Read-only accessors over one approval's loaded entities: the approval row, its layout
 * components, its task and button-map rows, its steps picked by number, and a unique-resource row
 * looked up by id.
 */
package com.zoho.creator.metaobject.workflow;

import com.zoho.creator.entitymodel.appcreator.Approval;
import com.zoho.creator.entitymodel.appcreator.Approval_Step;
import com.zoho.creator.entitymodel.appcreator.Approval_Task;
import com.zoho.creator.entitymodel.appcreator.Approval_Task_Button_Map;
import com.zoho.creator.entitymodel.appcreator.Form_Record_Layout_Component;
import com.zoho.creator.entitymodel.appcreator.Unique_Resources;

import java.util.Iterator;

public interface ApprovalMeta {
	
	public Approval getApprovalEntity();
	
	public Iterator<Form_Record_Layout_Component> getFormRecLayoutCompEntities();
	
	public Unique_Resources getUniqueResourcesEntity(Long uniqueResourcesId);
	
	public Iterator<Approval_Task> getApprovalTaskEntities();
	
	public Iterator<Approval_Task_Button_Map> getApprovalTaskButtonMapEntities();
	
	/**
	 * Returns an iterator rather than a single step, so a caller wanting one step must check
	 * hasNext before calling next.
	 */
	public Iterator<Approval_Step> getApprovalStepEntity(int stepNumber);
}
