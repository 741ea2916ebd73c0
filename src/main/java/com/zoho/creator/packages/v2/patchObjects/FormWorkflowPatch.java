/*
 * Describes one form workflow as a package patch, answering its names, subtype, timestamps and
 * parent form for either a live workflow or a deleted one. Nearly every getter branches on the
 * patch status: a live workflow is read from the current application's workflow metadata, while a
 * DELETED one falls back to the old names, the published-component record or the deleted-component
 * tracking record. Names and the parent id are cached in inherited fields after the first call.
 * The root-component getters reuse the immediate parent form, since a form workflow sits directly
 * under a form.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.packages.v2.util.PackageConstants;

public class FormWorkflowPatch extends Patch
{
	private FormWorkflowPatch(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) 
	{
		super(creatorComponentType, componentId);
	}

	/**
	 * The only way to build an instance, since the constructor is private; it fixes the component
	 * type to FORMWORKFLOW.
	 */
	public static FormWorkflowPatch getInstance(Long componentId) 
	{
		return new FormWorkflowPatch(PackageConstants.CreatorComponentType.FORMWORKFLOW, componentId);
	}

	@Override
	public String getDisplayName() throws Exception 
	{
		if(displayName == null)
		{
			// Cached after the first lookup; a deleted workflow is no longer in the application,
			// so its earlier display name is used instead.
			displayName = !getStatus().equals(PackageConstants.PatchStatus.DELETED) ? getZCApplication().getWorkflow(getComponentId()).getDisplayName() : getOldDisplayName();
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
		if(linkName == null)
		{
			// Same caching and deleted fallback as the display name, using the old link name.
			linkName = !getStatus().equals(PackageConstants.PatchStatus.DELETED) ? getZCApplication().getWorkflow(getComponentId()).getLinkName() : getOldLinkName();
		}
		return linkName;
	}

	@Override
	public Long getComponentWithSameName() throws Exception
	{
		try
		{
			// Looks up a workflow in the current application by this patch's link name; a missing
			// workflow, whether returned as null or thrown as MissingMetaObjectException, yields
			// null.
			if(getZCApplication().getWorkflow(getLinkName()) == null)
			{
				return null;
			}
			return  getZCApplication().getWorkflow(getLinkName()).getWorkflowId();
		} 
		catch (MissingMetaObjectException e) 
		{
			return null;
		}
	}

	public boolean isPreActionWF() throws DataAccessException, MissingMetaObjectException, Exception 
	{
		boolean isPreActionWF = false;
		// Live workflows report the pre-on-commit flag directly; deleted ones compare the stored
		// subtype with FORM_PREACTION. This call into getSubType cannot loop, because getSubType
		// calls back here only for non-deleted patches.
		if(!status.equals(PackageConstants.PatchStatus.DELETED))
		{
			isPreActionWF = getZCApplication().getWorkflow(componentId).isPreOnCommitWorkflow();
		} 
		else 
		{
			if (PackageConstants.FormWorkflowType.FORM_PREACTION.getIntValue() == getSubType())
			{
				isPreActionWF = true;
			}
		}
		return isPreActionWF;
    }
	
	@Override
	public Integer getSubType() throws Exception 
	{
		PackageConstants.FormWorkflowType FWtype = null;
		Integer type = null;
        if(!status.equals(PackageConstants.PatchStatus.DELETED))
		{
        	ZCWorkflows wf = getZCApplication().getWorkflow(componentId);
            // Checked first, so a pre-action workflow gets FORM_PREACTION even if it is also a
            // form event; a live workflow matching none of the three checks leaves type null.
            if (isPreActionWF()) 
            {
                FWtype = PackageConstants.FormWorkflowType.FORM_PREACTION;
            } 
            else if (wf.isFormEvent()) 
            {
                FWtype = PackageConstants.FormWorkflowType.FORM_EVENT_WORKFLOW;
            } 
            else if (wf.isStatelessButtonWorkflow()) 
            {
                FWtype = PackageConstants.FormWorkflowType.STATELESS_BUTTON_WORKFLOW;
            }

        } 
        else 
        {
       	 	// A deleted workflow's subtype comes from its published-component record, returned as
       	 	// stored.
       	 	Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
            type = pubComp.getSubType();
        }
        if(FWtype!=null)
        {
        	type = FWtype.getIntValue();
        }
        return type;
	}

	@Override
	public void getTimeAndDeveloper() throws DataAccessException, MissingMetaObjectException, Exception 
	{
		// Fills the inherited modified time and user fields; for a deleted workflow these become
		// the deletion time and the user who deleted it.
		if(!status.equals(PackageConstants.PatchStatus.DELETED))
		{
			ZCWorkflows wf = getZCApplication().getWorkflow(componentId);
			modifiedTimeLong=wf.getWorkflowEntity().getModifiedDatetime();
			modifiedBy = wf.getWorkflowEntity().getModifiedBy();
		}
		else
		{
			Deleted_Component_Tracking deletedCompEntity  = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId, getComponentType());
			modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			modifiedBy = deletedCompEntity.getDeletedBy();
		}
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
			Long parentCompId = getImmediateParentComponentId();
			// For a deleted patch, the parent form's link name comes from its published record
			// only when that form is itself tracked as deleted; otherwise the live form is read
			// below. The return also fills the cache.
			if(status.equals(PackageConstants.PatchStatus.DELETED))
			{
				Deleted_Component_Tracking deletedComponentTracking = getDeletedComponentMeta().getDeletedComponentTrackingEntity(parentCompId, getParentType().getIntValue());
				if(deletedComponentTracking!=null)
				{
					return parentComponentLinkName = getZCPublishedComponentMeta().getPublishedComponentEntity(parentCompId, getParentType().getIntValue()).getLinkName();
				}
			}
			parentComponentLinkName = getZCApplication().getForm(getImmediateParentComponentId()).getLinkName();
		}
		
		return parentComponentLinkName;
	}

	@Override
	public String getImmediateParentComponentDisplayName() throws Exception 
	{
		if(parentComponentDisplayName == null)
		{
			Long parentCompId = getImmediateParentComponentId();
			// Same deleted-parent fallback as the link-name lookup, here reading the display name.
			if(status.equals(PackageConstants.PatchStatus.DELETED))
			{
				Deleted_Component_Tracking deletedComponentTracking = getDeletedComponentMeta().getDeletedComponentTrackingEntity(parentCompId, getParentType().getIntValue());
				if(deletedComponentTracking!=null)
				{
					return parentComponentDisplayName = getZCPublishedComponentMeta().getPublishedComponentEntity(parentCompId, getParentType().getIntValue()).getDisplayName();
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
		return rootParentComponentId = getImmediateParentComponentId();
	}

	@Override
	public Long getImmediateParentComponentId() throws Exception 
	{
		if(parentComponentId == null)
		{
			// A live workflow gives its form id through MetaManagerBeanImpl; a deleted one reads
			// the parent id saved in its deletion tracking.
			parentComponentId = !isDeletedPatch() ? MetaManagerBeanImpl.getInstance().getWorkflow(getComponentId()).getFormId() : getDeletedComponentMeta().getDeletedComponentParentComponentId(componentId,getComponentType());
		}
		return parentComponentId;
	}

	@Override
	public String[] getBreadCrumb() throws Exception 
	{
		// A display name of Orders gives ["Forms","Orders","Workflows","Form Workflows"]. A "/"
		// inside the name stays within its own segment.
		String parentDisplayName = getImmediateParentComponentDisplayName();
		// Also stores the slash-joined path in the inherited breadCrumb field, e.g.
		// "Forms/Orders/Workflows/Form Workflows".
		breadCrumb = "Forms/" + parentDisplayName + "/Workflows";
		switch (creatorComponentType) 
		{
			case FORMWORKFLOW:
			{
				breadCrumb += "/Form Workflows";
				break;
			}
		}
		return creatorComponentType == PackageConstants.CreatorComponentType.FORMWORKFLOW
				? new String[] {"Forms", parentDisplayName, "Workflows", "Form Workflows"}
				: new String[] {"Forms", parentDisplayName, "Workflows"};
	}

	@Override
	public boolean isHiddenPatch() throws Exception 
	{
		// Pre-action workflows are reported as hidden; every other form workflow is visible.
		if(isPreActionWF())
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

	public Integer getSequenceNo() throws Exception 
	{
		// Reads the sequence number from the application-level workflow entity, fetching the
		// application through MetaManagerBeanImpl by the current application's id.
		return MetaManagerBeanImpl.getInstance().getApplication(getZCApplication().getApplicationId()).getWorkflow(componentId).getAppWorkflowsEntity().getSequenceNumber();
	}

}
