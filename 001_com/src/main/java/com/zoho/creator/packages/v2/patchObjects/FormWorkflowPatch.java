/*
 * Describes a change to one form workflow. It reads the workflow's names, subtype, author and time
 * from the live workflow, or from deleted-component and published-component records once it is
 * deleted. Its parent is always the form that owns the workflow, and that form's names also serve
 * as the root names. Pre-action workflows report themselves as hidden, so a FormPatch receiving
 * them through addToListingInputList folds them into the form instead of listing them.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.FormWorkflowType;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;

public class FormWorkflowPatch extends Patch
{
	private FormWorkflowPatch(CreatorComponentType creatorComponentType, Long componentId) {
		super(creatorComponentType, componentId);
	}
	
	public static FormWorkflowPatch getInstance(Long componentId)
	{
		return new FormWorkflowPatch(CreatorComponentType.FORMWORKFLOW, componentId);
	}

	@Override
	public String getDisplayName() throws Exception {
		if(displayName == null)
			displayName = !getStatus().equals(PatchStatus.DELETED) ? getZCApplication().getWorkflow(getComponentId()).getDisplayName() : getOldDisplayName();
		return displayName;
	}

	@Override
	public void fillPatchVariables() throws Exception {}

	@Override
	public String getLinkName() throws Exception {
		if(linkName == null)
			linkName  = !getStatus().equals(PatchStatus.DELETED) ? getZCApplication().getWorkflow(getComponentId()).getLinkName() : getOldLinkName();
		return linkName;
	}

	@Override
	public Long getComponentWithSameName() throws Exception {
		try {
			// Returns the id of a workflow in the current application with the same link name. It
			// returns null when there is none, whether the lookup returns null or throws
			// MissingMetaObjectException.
			if(getZCApplication().getWorkflow(getLinkName())== null){
				return null;
			}
			return getZCApplication().getWorkflow(getLinkName()).getWorkflowId();
		}
		catch(MissingMetaObjectException e){
			return null;
		} 
	}
	
	public boolean isPreActionWF() throws DataAccessException, MissingMetaObjectException, Exception {
		boolean isPreActionWF = false;
		// A deleted workflow cannot be loaded, so its stored subtype is compared with the
		// pre-action value.
		if(!status.equals(PatchStatus.DELETED)){
			isPreActionWF = getZCApplication().getWorkflow(componentId).isPreOnCommitWorkflow();
		}else {
			if(FormWorkflowType.FORM_PREACTION.getIntValue() == getSubType().intValue()) {
				isPreActionWF = true;
			}	
		}
		return isPreActionWF;
	}

	@Override
	public Integer getSubType() throws Exception {
		FormWorkflowType FWtype = null;
		Integer type = null;
		// Live workflows are tested in order: pre-action, form event, stateless button. The first
		// match wins, and a workflow matching none gets null. Deleted ones return the subtype
		// stored when they were published.
		if(!status.equals(PatchStatus.DELETED)) {
			ZCWorkflows wf = getZCApplication().getWorkflow(componentId);
			if(isPreActionWF()) {
				FWtype = FormWorkflowType.FORM_PREACTION;
			}else if(wf.isFormEvent()) {
				FWtype = FormWorkflowType.FORM_EVENT_WORKFLOW;
			}else if(wf.isStatelessButtonWorkflow()) {
				FWtype = FormWorkflowType.STATELESS_BUTTON_WORKFLOW;
			}
		}else {
			Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
			type = pubComp.getSubType();
		} 
		if(FWtype != null) {
			type = FWtype.getIntValue();
		}
		return type;
	}
	@Override
	public void getTimeAndDeveloper() throws DataAccessException, MissingMetaObjectException, Exception {
		// Deleted workflows report the deletion time and user instead of the last edit.
		if(!status.equals(PatchStatus.DELETED)) {
			ZCWorkflows wf = getZCApplication().getWorkflow(componentId);
			modifiedTimeLong = wf.getWorkflowEntity().getModifiedDatetime();
			modifiedBy = wf.getWorkflowEntity().getModifiedBy();
		}
		else
		{
			Deleted_Component_Tracking deletedCompEntity = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId, getComponentType());	
			modifiedTimeLong =  deletedCompEntity.getDeletedDatetime();
			modifiedBy = deletedCompEntity.getDeletedBy();
		}
		
	}

	@Override
	public String getRootComponentLinkName() throws Exception {
		return rootComponentLinkName = getImmediateParentComponentLinkName();
	}

	@Override
	public String getImmediateParentComponentLinkName() throws Exception {
		if(parentComponentLinkName == null)
		{
			Long parentCompId = getImmediateParentComponentId();
			// When both the workflow and its parent form are deleted, the form's link name comes
			// from its published record, because the live form can no longer be read. Otherwise
			// the live form is asked.
			if(status.equals(PatchStatus.DELETED))
			{
				Deleted_Component_Tracking deletedComponentTracking = getDeletedComponentMeta().getDeletedComponentTrackingEntity(parentCompId, getParentType().getIntValue());
				if(deletedComponentTracking != null)
				{
					return parentComponentLinkName = getZCPublishedComponentMeta().getPublishedComponentEntity(parentCompId, getParentType().getIntValue()).getLinkName();
				}
			}
			parentComponentLinkName = getZCApplication().getForm(getImmediateParentComponentId()).getLinkName();
		}
		return parentComponentLinkName;
	}

	@Override
	public String getImmediateParentComponentDisplayName() throws Exception {
		if(parentComponentDisplayName == null)
		{
			Long parentCompId = getImmediateParentComponentId();
			// Uses the same fallback as the link name: a deleted parent form is read from its
			// published record.
			if(status.equals(PatchStatus.DELETED))
			{
				Deleted_Component_Tracking deletedComponentTracking = getDeletedComponentMeta().getDeletedComponentTrackingEntity(parentCompId, getParentType().getIntValue());
				if(deletedComponentTracking != null)
				{
					return parentComponentDisplayName = getZCPublishedComponentMeta().getPublishedComponentEntity(parentCompId, getParentType().getIntValue()).getDisplayName();
				}
			}
			parentComponentDisplayName = getZCApplication().getForm(parentCompId).getDisplayName();
		}
		return parentComponentDisplayName;
	}

	@Override
	public String getRootComponentDisplayName() throws Exception {
		return rootComponentDisplayName = getImmediateParentComponentDisplayName();
	}

	@Override
	public Long getRootComponentId() throws Exception {
		return rootParentComponentId = getImmediateParentComponentId();
	}

	@Override
	public Long getImmediateParentComponentId() throws Exception {
		if(parentComponentId == null)
		{
			// A live workflow names its form directly; a deleted one uses the parent id kept with
			// its deletion tracking.
			parentComponentId = !isDeletedPatch() ? MetaManagerBeanImpl.getInstance().getWorkflow(getComponentId()).getFormId() : getDeletedComponentMeta().getDeletedComponentParentComponentId(componentId, getComponentType());
		}
		return parentComponentId;
	}

	@Override
	public String[] getBreadCrumb() throws Exception {
		// Example: under a form shown as Orders, the crumb becomes Forms/Orders/Workflows/Form
		// Workflows, which splits into four parts.
		breadCrumb = "Forms/" + getImmediateParentComponentDisplayName() + "/Workflows";
		switch(creatorComponentType) {
		case FORMWORKFLOW:
			breadCrumb += "/Form Workflows";
			break;
		default:
			break;
		}
		return breadCrumb.split("/");
	}

	@Override
	public boolean isHiddenPatch() throws Exception {
		// Pre-action workflows are hidden from the listing.
		if(isPreActionWF()) {
			return true;
		}
		return false;
	}

	@Override
	public CreatorComponentType getParentComponentType() throws Exception {
		return CreatorComponentType.FORM;
	}

}
