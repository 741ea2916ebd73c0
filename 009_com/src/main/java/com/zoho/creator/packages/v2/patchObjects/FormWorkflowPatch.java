/*
 * Describes one form workflow as a package patch component, resolving its names, parent form, sub
 * type and last change details. Each getter branches on the inherited status: a DELETED patch
 * reads the application's published component or deleted component tracking records through
 * MetaManagerBeanImpl, while any other status reads the live workflow from getZCApplication().
 * Results are written into inherited fields as well as returned, so later callers can read the
 * fields directly. isPreActionWF and getFormWorkflowSubType call each other, but only in opposite
 * status branches, so a single call never loops.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.packages.v2.util.PackageConstants;

public class FormWorkflowPatch extends Patch
{

	private FormWorkflowPatch(PackageConstants.PackageComponentTypes packageComponentTypes, Long componentId)
	{
		super(packageComponentTypes,componentId);
	}
	protected static FormWorkflowPatch getInstance(PackageConstants.PackageComponentTypes packageComponentTypes,Long componentId)
	{
		return new FormWorkflowPatch(packageComponentTypes,componentId);	
	}
	@Override
	public String getDisplayName() throws Exception
	{
		// A deleted workflow takes its name from its published record. For any other status, a
		// displayName already held is kept, and the live workflow is asked only while it is null.
		if(status.equals(PackageConstants.PatchStatus.DELETED))
		{
			ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId());
			Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId, getComponentType());
			displayName = pubComp.getDisplayName();
		}
		// Also reached after the deleted branch if the published record has no display name, which
		// falls back to the live workflow.
		if(displayName == null)
		{
			displayName = getZCApplication().getWorkflow(componentId).getDisplayName();	
		}
		
		return displayName;
	}
	@Override
	public void fillPatchVariables() throws Exception
	{
				
	}
	@Override
	public String getLinkName() throws Exception 
	{
		// Resolves the link name the same way getDisplayName resolves the display name.
		if(status.equals(PackageConstants.PatchStatus.DELETED))
		{
			ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId());
			Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId, getComponentType());
			linkName = pubComp.getLinkName();
		}
		if(linkName == null)
		{
			linkName =  getZCApplication().getWorkflow(componentId).getLinkName();
		}
		
		return linkName;
	}
	@Override
	public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception
	{
		// Only stores the caller's flag and echoes it back; nothing here checks whether the link
		// name really changed.
		isLinkNameChanged = islinknamechanged;
		return isLinkNameChanged;
	}
	@Override
	public Long getparentComponentId() throws Exception 
	{
		if(status.equals(PackageConstants.PatchStatus.DELETED))
		{
			// For a deleted workflow the parent form is read from the deletion tracking records
			Long deletedTrackingId =  MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(getZCApplication().getApplicationId()).getDeletedComponentTrackingEntity(componentId,getComponentType()).getDeletedComponentTrackingId();
			parentComponentId = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(getZCApplication().getApplicationId()).getDeletedComponentParentTrackingEntity(deletedTrackingId).getParentComponentId();
		}
		else
		{
			parentComponentId = getZCApplication().getWorkflow(componentId).getFormId();
		}
		return parentComponentId;
	}
	@Override
	public String getParentComponentName() throws Exception 
	{
		if(status.equals(PackageConstants.PatchStatus.DELETED))
		{
			// Looks up the parent form's published record by parent id and parent type, and
			// returns its link name rather than its display name.
			Published_Component zcpub = MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId()).getPublishedComponentEntity(getparentComponentId(), getParentType().getIntValue());
			parentCompName = zcpub.getLinkName();
		}
		else
		{
			parentCompName = getZCApplication().getWorkflow(componentId).getFormName();
		}
		return parentCompName;
	}
	@Override
	public String getOldLinkName() throws Exception
	{
		// Reads the published record whatever the status. If nothing was published, oldLinkName
		// keeps its earlier value, which may be null.
		ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId());
		Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId, getComponentType());
		if( pubComp != null)
		{
			oldLinkName = pubComp.getLinkName();
		}
		return oldLinkName;

	}
	@Override
	public Long getComponentWithSameName() throws Exception 
	{
		 try {
			 
				// Finds a workflow whose link name equals this patch's link name. The answer is
				// null both when there is none and when the lookup throws
				// MissingMetaObjectException.
				if(getZCApplication().getWorkflow(getLinkName()) == null)
				{
					return null;
				}
				else{	
					return getZCApplication().getWorkflow(getLinkName()).getWorkflowId();
				}
		} catch (MissingMetaObjectException e) {
			
			return null;
		} 
	}
	public boolean isPreActionWF() throws  DataAccessException, MissingMetaObjectException, Exception 
	{
		boolean isPreActionWF = false;
		// A live workflow answers directly. A deleted one compares its stored sub type with
		// FORM_PREACTION, so the deleted branch of getFormWorkflowSubType must not call back here.
		if(!status.equals(PackageConstants.PatchStatus.DELETED))
		{
			isPreActionWF = getZCApplication().getWorkflow(componentId).isPreOnCommitWorkflow();
		}
		else if(PackageConstants.FormWorkflowType.FORM_PREACTION.getIntValue() == getFormWorkflowSubType().intValue())
		{
			isPreActionWF= true;
		}
		return isPreActionWF;
	}
	public Integer getFormWorkflowSubType() throws  DataAccessException, MissingMetaObjectException, Exception 
	{
		PackageConstants.FormWorkflowType FWtype=null;
		Integer type = null;
		if(!status.equals(PackageConstants.PatchStatus.DELETED))
		{
			ZCWorkflows wf = getZCApplication().getWorkflow(componentId);
			// The order of checks sets precedence: a pre-action workflow counts as FORM_PREACTION
			// even if it is also a form event. A live workflow matching none of the three leaves
			// type null.
			if(isPreActionWF())
			{
				FWtype = PackageConstants.FormWorkflowType.FORM_PREACTION;
			}
			else if(wf.isFormEvent())
			{
				FWtype = PackageConstants.FormWorkflowType.FORM_EVENT_WORKFLOW;
			}
			else if(wf.isStatelessButtonWorkflow())
			{
				FWtype = PackageConstants.FormWorkflowType.STATELESS_BUTTON_WORKFLOW;
			}
			
		}
		else
		{
			// Deleted workflows keep their sub type in the published component record
			ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId());
			Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId, getComponentType());
			// The stored sub type is returned as is, because FWtype stays null on this path.
			type = pubComp.getSubType();
		}
		if(FWtype != null)
		{
			type = FWtype.getIntValue();
		}
		
		return type;
	}
	@Override
	public void getTimeAndDeveloper() throws DataAccessException, MissingMetaObjectException, Exception 
	{
		// Fills modifiedTimeLong and modifiedBy instead of returning them. A deleted workflow
		// reports the deletion time and the user who deleted it.
		if(!status.equals(PackageConstants.PatchStatus.DELETED))
		{
			ZCWorkflows wf = getZCApplication().getWorkflow(componentId);
			modifiedTimeLong  = wf.getWorkflowEntity().getModifiedDatetime();
			modifiedBy = wf.getWorkflowEntity().getModifiedBy();
		}
		else
		{
			Deleted_Component_Tracking deletedCompEntity = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(getZCApplication().getApplicationId()).getDeletedComponentTrackingEntity(componentId, getComponentType());
			modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			modifiedBy = deletedCompEntity.getDeletedBy();
		}
	}
	@Override
	public String getParentComponentDisplayName() throws Exception
	{
		// Cached: computed once, then reused until the field is reset, unless the lookup yields
		// null, in which case it is computed again on the next call.
		if(this.parentCompDisplayName == null)
		{
			if(status.equals(PackageConstants.PatchStatus.DELETED))
			{
				Published_Component zcpub = MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId()).getPublishedComponentEntity(getparentComponentId(), getParentType().getIntValue());
				parentCompDisplayName = zcpub.getDisplayName();
			}
			else
			{
				parentCompDisplayName = getZCApplication().getWorkflow(componentId).getForm().getDisplayName();
			}	
		}
		return parentCompDisplayName;
	}
}
