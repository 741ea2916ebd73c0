/*
 * Describes one workflow as a patch entry, filling the inherited name, parent and modification
 * fields from one of two sources chosen by status. A DELETED workflow is read from its
 * published-component and deleted-component tracking records; any other workflow is read from the
 * application's live workflow metadata, whose parent is a form. In the DELETED case,
 * getParentComponentName and getParentComponentDisplayName call getparentComponentId, so they also
 * refresh its field.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.logging.Level;
import java.util.logging.Logger;

public class PaymentWorkflowPatch extends Patch 
{
	private static final Logger LOGGER = Logger.getLogger(PaymentWorkflowPatch.class.getName());
	protected PaymentWorkflowPatch(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) 
	{
		super(creatorComponentType, componentId);
	}
	
	public static PaymentWorkflowPatch getInstance(PackageConstants.CreatorComponentType creatorComponentType, Long componentId)
	{
		return new PaymentWorkflowPatch(creatorComponentType, componentId);
	}

	@Override
	public String getDisplayName() throws Exception 
	{
		// For a deleted workflow, the published record's display name replaces any held value on
		// every call. The live lookup below runs only if the field is still null, and its result
		// is then kept.
		if(status.equals(PackageConstants.PatchStatus.DELETED))
		{
			Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId,getComponentType());
			displayName = pubComp.getDisplayName();
		}
		if(displayName==null)
		{
			displayName = MetaManagerBeanImpl.getInstance().getWorkflow(componentId).getDisplayName();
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
		// Same two-step lookup as getDisplayName, applied to the link name.
		if(status.equals(PackageConstants.PatchStatus.DELETED))
		{
			Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId,getComponentType());
			linkName = pubComp.getLinkName();
		}
		if(linkName==null)
		{
			linkName = MetaManagerBeanImpl.getInstance().getWorkflow(componentId).getLinkName();
		}
		return linkName;
	}

	@Override
	public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception 
	{
		// Stores the caller's flag and echoes it; nothing here decides whether the link name
		// changed.
		isLinkNameChanged = islinknamechanged;
		return isLinkNameChanged;
	}

	@Override
	public Long getparentComponentId() throws Exception 
	{
		// Deleted: the deletion tracking id keys the parent tracking record that holds the parent
		// id. Live: the workflow's form id is used. The value is recomputed on every call.
		if(status.equals(PackageConstants.PatchStatus.DELETED))
		{
			Long deletedTrackingId = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId, getComponentType()).getDeletedComponentTrackingId();
			parentComponentId = getDeletedComponentMeta().getDeletedComponentParentTrackingEntity(deletedTrackingId).getParentComponentId();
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
			Published_Component zcpub = getZCPublishedComponentMeta().getPublishedComponentEntity(getparentComponentId(),getParentType().getIntValue());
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
		// With no published record, oldLinkName keeps whatever it held before rather than being
		// reset to null.
		Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId,getComponentType());
		if(pubComp!=null) 
		{
			oldLinkName = pubComp.getLinkName();
		}
		return oldLinkName;
	}
	@Override
	public Long getComponentWithSameName() throws Exception 
	{
		try 
		{
			// Finds a workflow in the application by this patch's current link name; any failure
			// is logged and becomes null.
			return getZCApplication().getWorkflow(getLinkName()).getWorkflowId();
		}
		catch(Exception e) 
		{
			LOGGER.log(Level.SEVERE, "Exception occurred while fetching workflow with link name : " + getLinkName(), e);
			return null;
		}
	}
	@Override
	public void getTimeAndDeveloper() throws DataAccessException, MissingMetaObjectException, Exception 
	{
		// Live workflows give the last modified time and user; deleted ones give the deletion time
		// and user from the tracking record.
		if(!status.equals(PackageConstants.PatchStatus.DELETED))
		{
			ZCWorkflows wf=getZCApplication().getWorkflow(componentId);
			modifiedTimeLong = wf.getWorkflowEntity().getModifiedDatetime();
			modifiedBy = wf.getWorkflowEntity().getModifiedBy();
		}
		else
		{
			Deleted_Component_Tracking deletedCompEntity = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId,getComponentType());
			modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			modifiedBy = deletedCompEntity.getDeletedBy();
		}
	}
	
	@Override
	public String getParentComponentDisplayName() throws Exception 
	{
		// Unlike the other getters here, the parent display name is looked up once and then
		// reused, even if the status later changes.
		if(parentCompDisplayName==null)
		{
			if(status.equals(PackageConstants.PatchStatus.DELETED))
			{
				Published_Component zcpub = getZCPublishedComponentMeta().getPublishedComponentEntity(getparentComponentId(),getParentType().getIntValue());
				parentCompDisplayName = zcpub.getDisplayName();
			}
			else
			{
				parentCompDisplayName = getZCApplication().getWorkflow(componentId).getForm().getDisplayName();
			}
		}
		return parentCompDisplayName;
	}
	@Override
	public Integer getSubType() throws Exception 
	{
		return null;
	}

}
