/*
 * Represents a form workflow as a patch entry and answers each query from one of two sources,
 * chosen by the inherited status. A deleted workflow is read from its published-component record
 * and its deleted-component tracking records; any other workflow is read live from the application
 * by component id. Results are stored in inherited fields, so a caller can read them back after
 * the getters run. isPreActionWF and getSubType call each other in opposite status branches, so
 * the two never loop.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.FormWorkflowType;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;

public class FormWorkflowPatch extends Patch
{

	private FormWorkflowPatch(CreatorComponentType creatorComponentType,
			Long componentId) {
		super(creatorComponentType, componentId);
	}
	
	public static FormWorkflowPatch getInstance(CreatorComponentType creatorComponentType, Long componentId)
	{
		return new FormWorkflowPatch(creatorComponentType, componentId);
	}
	
	public String getDisplayName() throws Exception
	{
		// For a deleted workflow, the published record's display name overwrites any stored value
		// on every call; if that record holds null, the live lookup below is used instead.
		if(this.status.equals(PatchStatus.DELETED))
		{
			Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(this.componentId, this.getComponentType());
			displayName=pubComp.getDisplayName();
		}
		// For a workflow that is not deleted, a name already stored is reused, so the live lookup
		// runs only the first time.
		if(displayName==null)
			displayName= this.getZCApplication().getWorkflow(componentId).getDisplayName();
	    return displayName;
	}

	public void fillPatchVariables() throws Exception 
	{
		// Nothing extra to load: every getter here fetches its data on demand.
		return;
	}

	public String getLinkName() throws Exception
	{
		if(this.status.equals(PatchStatus.DELETED))
		{
			Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(this.componentId, this.getComponentType());
			linkName=pubComp.getLinkName();
		}
		if(linkName==null)
			linkName= this.getZCApplication().getWorkflow(componentId).getLinkName();
	    return linkName;
	}
	
	/**
	 * Only records the flag passed in and echoes it back; nothing is computed.
	 */
	public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception
	{
		isLinkNameChanged = islinknamechanged;
		return isLinkNameChanged;
	}
	
	public Long getparentComponentId() throws Exception
	{
		// A deleted workflow's form id comes from the parent tracking entry found through its own
		// tracking id; a live one reads it from the workflow. The field is overwritten on every
		// call.
		if(this.status.equals(PatchStatus.DELETED))
		{	
			Long deletedTrackingId = getDeletedComponentMeta().getDeletedComponentTrackingEntity(this.componentId, this.getComponentType()).getDeletedComponentTrackingId();
			this.parentComponentId = getDeletedComponentMeta().getDeletedComponentParentTrackingEntity(deletedTrackingId).getParentComponentId();
		}
		else
		{
			this.parentComponentId = this.getZCApplication().getWorkflow(componentId).getFormId();
		}
		return parentComponentId;
	}
	
	public String getParentComponentName() throws Exception
	{
		if(this.status.equals(PatchStatus.DELETED))
		{
			// The parent is looked up as a published component of the parent type, using the id
			// from getparentComponentId, which also refreshes parentComponentId.
			Published_Component zcpub = getZCPublishedComponentMeta().getPublishedComponentEntity(getparentComponentId(), getParentType().getIntValue());
			parentCompName = zcpub.getLinkName();
		}
		else
		{
			parentCompName = this.getZCApplication().getWorkflow(componentId).getFormName();
		}
		return parentCompName;
	}
	
	public String getOldLinkName() throws Exception 
	{
		Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(this.componentId, this.getComponentType());
		// With no published record, the previously stored oldLinkName is returned unchanged, which
		// may be null.
		if(pubComp!=null)
		{
			oldLinkName = pubComp.getLinkName();
		}
		return oldLinkName;
	}
	
	public Long getComponentWithSameName() throws Exception 
	{
		try
		{
			 // Looks the workflow up by link name rather than id, so the id returned belongs to
			 // whichever workflow currently holds that name; a missing meta object is treated the
			 // same as no match.
			 if(this.getZCApplication().getWorkflow(this.getLinkName())==null)
				 return null;
				return this.getZCApplication().getWorkflow(this.getLinkName()).getWorkflowId();
		}
		catch(MissingMetaObjectException me)
		{
			return null;
		}
		
	}
	
	public boolean isPreActionWF() throws DataAccessException, MissingMetaObjectException, Exception 
	{
		boolean isPreActionWF = false;
		if(!(status.equals(PatchStatus.DELETED)))
		{
			isPreActionWF = this.getZCApplication().getWorkflow(componentId).isPreOnCommitWorkflow();
		}
		else
		{
			// A deleted workflow no longer exists live, so its published sub type decides; this
			// calls getSubType's deleted branch, which never calls back here.
			if(FormWorkflowType.FORM_PREACTION.getIntValue() == this.getSubType())
				isPreActionWF = true;
		}
		return isPreActionWF;
	}
	
	@Override
	public Integer getSubType() throws Exception {
		FormWorkflowType FWtype = null;
		ZCWorkflows wf = null;
		Integer type = null;
		if(!(status.equals(PatchStatus.DELETED)))
		{
			wf = this.getZCApplication().getWorkflow(this.componentId);
			// Pre-action is tested first, so a workflow that is also a form event is reported as
			// pre-action; if no test matches, a live workflow gets a null sub type.
			if(this.isPreActionWF())
			{
				FWtype = FormWorkflowType.FORM_PREACTION;
			}
			else if(wf.isFormEvent())
			{
				FWtype = FormWorkflowType.FORM_EVENT_WORKFLOW;
			}
			else if(wf.isStatelessButtonWorkflow())
			{
				FWtype = FormWorkflowType.STATELESS_BUTTON_WORKFLOW;
			}
			
		}
		else
		{
			Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(this.componentId, this.getComponentType());
			type =pubComp.getSubType();
		}
		// FWtype is only set in the live branch, so a deleted workflow keeps the sub type stored
		// on its published record.
		if(FWtype!=null)type = FWtype.getIntValue();
		return type;
	}
	
	/**
	 * Fills modifiedTimeLong and modifiedBy instead of returning them; for a deleted workflow
	 * these hold the deletion time and the user who deleted it.
	 */
	public void getTimeAndDeveloper() throws DataAccessException, MissingMetaObjectException, Exception
	{
		if(!(status.equals(PatchStatus.DELETED)))
		{
			ZCWorkflows wf =  this.getZCApplication().getWorkflow(this.componentId);
			modifiedTimeLong = wf.getWorkflowEntity().getModifiedDatetime();
			modifiedBy = wf.getWorkflowEntity().getModifiedBy();
		}
		else
		{
			Deleted_Component_Tracking deletedCompEntity = getDeletedComponentMeta().getDeletedComponentTrackingEntity(this.componentId, this.getComponentType());  
			modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			modifiedBy = deletedCompEntity.getDeletedBy();
		}
	}

	public String getParentComponentDisplayName() throws Exception
	{
		// Computed once per instance and cached, unlike the parent name, which is recomputed on
		// every call.
		if(parentCompDisplayName == null)
	    {
			if(this.status.equals(PatchStatus.DELETED))
			{
				Published_Component zcpub = getZCPublishedComponentMeta().getPublishedComponentEntity(getparentComponentId(), getParentType().getIntValue());
				parentCompDisplayName = zcpub.getDisplayName();
			}
			else
			{
				parentCompDisplayName = this.getZCApplication().getWorkflow(componentId).getForm().getDisplayName();
			}
	    }
		return parentCompDisplayName;		
	}
}
