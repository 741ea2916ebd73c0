/*
 * Describes a form's batch workflow ordering as one patch entry, with a fixed label and a link
 * name and parent display name taken from the page component stored under the same id. The
 * component is its own immediate parent and root, so the id and link-name lookups all resolve to
 * itself, and the parent type is always FORM. Modification time and author come from the form
 * component order tracking while the entry is live, and from deleted component tracking once it is
 * deleted. Most getters store their result in inherited fields, so the first call does the lookup.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Order_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCAppPropertyTracking;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.PackageConstants;

public class BatchWorkflowOrderPatch extends Patch
{
	protected BatchWorkflowOrderPatch(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) 
	{
		super(creatorComponentType, componentId);
	}

	public static BatchWorkflowOrderPatch getInstance(Long componentId) 
	{
		return new BatchWorkflowOrderPatch(PackageConstants.CreatorComponentType.BATCHWORKFLOW_ORDER, componentId);
	}
	
	@Override
	public String getDisplayName() throws Exception
	{
		// A fixed label, returned without consulting or setting any cached field.
		return "Batch Workflow Order";
	}

	@Override
	public String getLinkName() throws Exception 
	{
		// Cached once non-null: a live entry reads the page component's component name and a
		// deleted one falls back to getOldLinkName(), so a null result is looked up again on the
		// next call.
		return linkName = linkName == null ? !isDeletedPatch() ? getZCApplication().getPageComponentEntity(componentId).getComponentName() : getOldLinkName() : linkName;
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
		// status is dereferenced here, so it must be set before this is called.
		if(!status.equals(PackageConstants.PatchStatus.DELETED))
		{
			ZCAppPropertyTracking zcApp=MetaManagerBeanImpl.getInstance().getAppPropertyTracking(getZCApplication().getApplicationId());
			Form_Component_Order_Tracking formCompOrderTracking = zcApp.getFormComponentOrderEntity(componentId, getComponentType());
			// With no order tracking row, modifiedTimeLong and modifiedBy keep whatever values
			// they already held.
			if(formCompOrderTracking != null)
			{
				modifiedTimeLong = formCompOrderTracking.getModifiedDatetime();
				modifiedBy = formCompOrderTracking.getModifiedBy();				
			}
			
		}
		else
		{
			// The deleted branch reads the row without a null check, so a tracking row must exist
			// for a deleted order entry.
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
		// Root and immediate parent share one value, and that value is this entry's own link name.
		return rootComponentLinkName = getImmediateParentComponentLinkName();
	}

	@Override
	public String getImmediateParentComponentLinkName() throws Exception 
	{
		// The entry is its own parent, so the parent link name is simply getLinkName().
		return parentComponentLinkName = parentComponentLinkName == null ? getLinkName() : parentComponentLinkName;
	}

	@Override
	public String getImmediateParentComponentDisplayName() throws Exception 
	{
		if(parentComponentDisplayName == null) 
		{
			// A deleted entry is read from the published component, keyed by this id and the
			// parent type's int value; a live one uses the page component's display name.
			if(status.equals(PackageConstants.PatchStatus.DELETED))
			{
				Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getParentType().getIntValue());
				parentComponentDisplayName = pubComp.getDisplayName();
			}
			else
			{
				parentComponentDisplayName = getZCApplication().getPageComponentEntity(componentId).getDisplayName();
			}
		}
		return parentComponentDisplayName;
	}

	@Override
	public String getRootComponentDisplayName() throws Exception 
	{
		// Same value as the immediate parent display name, which also supplies the breadcrumb's
		// second element.
		return rootComponentDisplayName = getImmediateParentComponentDisplayName();
	}

	@Override
	public Long getRootComponentId() throws Exception 
	{
		// Root and parent ids are both this component's own id.
		return rootParentComponentId = getComponentId();
	}

	@Override
	public Long getImmediateParentComponentId() throws Exception 
	{
		return parentComponentId = getComponentId();
	}

	@Override
	public String[] getBreadCrumb() throws Exception 
	{
		// Splits into four elements, for example Forms / Orders / Workflows / BatchWorkflows. A
		// display name containing "/" stays one element.
		String parentDisplayName = getImmediateParentComponentDisplayName();
		breadCrumb = "Forms/" + parentDisplayName +"/Workflows/BatchWorkflows";
		return new String[] {"Forms", parentDisplayName, "Workflows", "BatchWorkflows"};
	}

	@Override
	public boolean isHiddenPatch() throws Exception 
	{
		// Visible only when isModifiedPatch() is true; every other status hides the entry.
		if(!isModifiedPatch()) 
		{
			return true;
		}
		return false;
	}

	@Override
	public PackageConstants.CreatorComponentType getParentComponentType() throws Exception 
	{
		return PackageConstants.CreatorComponentType.FORM;
	}
}
