/*
 * Describes one batch workflow as a patch entry, reading its names, form id, sequence number and
 * modification data from the batch process meta while it is live. Once deleted, names come from
 * the old values and the form id and time come from deleted component tracking. Parent form names
 * come from the published component when the form has a deleted tracking row, and from the live
 * form otherwise. The parent form is also the root, and each getter caches its value in inherited
 * fields, with getImmediateParentComponentId() resolved before the parent names that depend on it.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.batchprocess.BatchProcessMeta;
import com.zoho.creator.packages.v2.util.PackageConstants;

public class BatchWorkflowPatch extends Patch
{
	protected BatchWorkflowPatch(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) 
	{
		super(creatorComponentType, componentId);
	}

	public static BatchWorkflowPatch getInstance(Long componentId) 
	{
		return new BatchWorkflowPatch(PackageConstants.CreatorComponentType.BATCH_WORKFLOW, componentId);
	}
	
	@Override
	public String getDisplayName() throws Exception
	{
		if(displayName == null)
		{
			// Cached after the first non-null lookup; deleted workflows use getOldDisplayName()
			// because their batch process meta is no longer the source.
			displayName = !isDeletedPatch() ? MetaManagerBeanImpl.getInstance().getBatchProcessMeta(componentId).getBatchProcessEntity().getDisplayName() : getOldDisplayName();
		}
		return displayName;
	}
	

	@Override
	public String getLinkName() throws Exception 
	{
		if(linkName == null)
		{
			// Same caching and deleted fallback as the display name, using getOldLinkName().
			linkName =  !isDeletedPatch() ? MetaManagerBeanImpl.getInstance().getBatchProcessMeta(componentId).getBatchProcessEntity().getLinkName() : getOldLinkName();
		}
		return linkName;	
	}
	

	@Override
	public void fillPatchVariables() throws Exception 
	{
		
	}
	
	@Override
	public Long getComponentWithSameName() throws Exception 
	{
		return null;
	}

	@Override
	public void getTimeAndDeveloper() throws Exception 
	{
		// A live workflow's time and author come from its batch process entity, and a deleted
		// one's come from the deletion record.
		if(!status.equals(PackageConstants.PatchStatus.DELETED))
		{
			BatchProcessMeta wf = MetaManagerBeanImpl.getInstance().getBatchProcessMeta(componentId);
			modifiedTimeLong = wf.getBatchProcessEntity().getModifiedDatetime();
			modifiedBy = wf.getBatchProcessEntity().getModifiedBy();
		}
		else
		{
			Deleted_Component_Tracking deletedCompEntity = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId, getComponentType());
			modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			modifiedBy = deletedCompEntity.getDeletedBy();
		}
	}

	@Override
	public Integer getSubType() throws Exception 
	{
		return null;
	}

	@Override
	public String getRootComponentLinkName() throws Exception 
	{
		return rootComponentLinkName = getImmediateParentComponentLinkName();
	}

	@Override
	public String getImmediateParentComponentLinkName() throws Exception 
	{
		if(parentComponentLinkName == null) 
		{
			// The parent id is resolved first, and that call caches it as well.
			Long parentCompId = getImmediateParentComponentId();
			if(status.equals(PackageConstants.PatchStatus.DELETED)) 
			{
				// Only a deleted workflow whose parent form also has a deleted tracking row reads
				// the published component; a deleted workflow under a live form falls through to
				// the live form lookup below.
				Deleted_Component_Tracking deletedComponentTracking = getDeletedComponentMeta().getDeletedComponentTrackingEntity(parentCompId, getParentType().getIntValue());
				if(deletedComponentTracking != null)
				{
					parentComponentLinkName = getZCPublishedComponentMeta().getPublishedComponentEntity(parentCompId, getParentType().getIntValue()).getLinkName();
					return parentComponentLinkName;
				}
			}
			parentComponentLinkName = getZCApplication().getForm(parentCompId).getLinkName();
		}
		return parentComponentLinkName;
	}

	@Override
	public String getImmediateParentComponentDisplayName() throws Exception 
	{
		if(parentComponentDisplayName == null)
		{
			// Same three-way choice as the parent link name: a published component when both are
			// deleted, and the live form otherwise.
			Long parentCompId = getImmediateParentComponentId();
			if(status.equals(PackageConstants.PatchStatus.DELETED))
			{
				Deleted_Component_Tracking deletedComponentTracking = getDeletedComponentMeta().getDeletedComponentTrackingEntity(parentCompId, getParentType().getIntValue());
				if(deletedComponentTracking != null)
				{
					parentComponentDisplayName = getZCPublishedComponentMeta().getPublishedComponentEntity(parentCompId, getParentType().getIntValue()).getDisplayName();
					return parentComponentDisplayName; 
				}
			}
			parentComponentDisplayName = getZCApplication().getForm(parentCompId).getDisplayName();
		}
		return parentComponentDisplayName;
	}

	@Override
	public String getRootComponentDisplayName() throws Exception 
	{
		return rootComponentDisplayName = getImmediateParentComponentDisplayName();
	}

	@Override
	public Long getRootComponentId() throws Exception 
	{
		// The parent form is the root, so root and immediate parent ids are equal.
		return rootParentComponentId = getImmediateParentComponentId();
	}

	@Override
	public Long getImmediateParentComponentId() throws Exception 
	{
		if(parentComponentId == null)
		{
			// A live workflow reports its batch process entity's form id, and a deleted one
			// reports the parent id kept in deleted component tracking.
			parentComponentId = !isDeletedPatch() ? MetaManagerBeanImpl.getInstance().getBatchProcessMeta(componentId).getBatchProcessEntity().getFormId()
					: getDeletedComponentMeta().getDeletedComponentParentComponentId(getComponentId(), getComponentType()); 
		}
		return parentComponentId;
	}

	@Override
	public String[] getBreadCrumb() throws Exception 
	{
		// Always four elements; a form display name containing "/" stays one element.
		String parentDisplayName = getImmediateParentComponentDisplayName();
		breadCrumb = "Forms/" + parentDisplayName +"/Workflows/BatchWorkflows";
		return new String[] {"Forms", parentDisplayName, "Workflows", "BatchWorkflows"};
	}

	@Override
	public boolean isHiddenPatch() throws Exception 
	{
		// Batch workflow entries are never hidden, whatever their status.
		return false;
	}

	@Override
	public PackageConstants.CreatorComponentType getParentComponentType() throws Exception 
	{
		return PackageConstants.CreatorComponentType.FORM;
	}
	
	public Integer getSequenceNo() throws Exception
	{
		// Not cached and with no deleted fallback: each call reads the live batch process entity's
		// sequence number.
		return MetaManagerBeanImpl.getInstance().getBatchProcessMeta(componentId).getBatchProcessEntity().getSequenceNumber();
	}
}
