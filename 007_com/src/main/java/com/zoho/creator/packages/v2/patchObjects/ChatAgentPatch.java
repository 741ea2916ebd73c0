/*
 * Describes a patch on a chat agent component, which sits in no parent or root component and so
 * answers null to every hierarchy query. Names and modification details come from the
 * application's page component entity while the component exists, and from the old names or the
 * deleted-component tracking record once it is deleted; the names are cached in inherited fields
 * after the first lookup.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.packages.v2.util.PackageConstants;

public class ChatAgentPatch extends SectionComponentsPatch
{
	/**
	 * Protected so subclasses can reuse it; outside code goes through getInstance, which fixes the
	 * type to CHATAGENT.
	 */
	protected ChatAgentPatch(PackageConstants.CreatorComponentType creatorComponentType, Long componentId)
	{
		super(creatorComponentType, componentId);
	}

	public static ChatAgentPatch getInstance(Long componentId)
	{
		return new ChatAgentPatch(PackageConstants.CreatorComponentType.CHATAGENT, componentId);
	}

	@Override
	public String getDisplayName() throws Exception
	{
		// The cached value is used only when non-null, so a null name from the lookup is fetched
		// again on the next call.
		if (displayName == null)
		{
			displayName = !isDeletedPatch() ? getZCApplication().getPageComponentEntity(componentId).getDisplayName() : getOldDisplayName();
		}
		return displayName;
	}

	@Override
	public String getLinkName() throws Exception
	{
		if (linkName == null)
		{
			linkName = !isDeletedPatch() ? getZCApplication().getPageComponentEntity(componentId).getComponentName() : getOldLinkName();
		}
		return linkName;
	}

	@Override
	public void fillPatchVariables() throws Exception
	{
		//Overriding this method to do nothing.
	}
	
	@Override
	public Long getComponentWithSameName() throws Exception
	{
		return null;
	}

	@Override
	public void getTimeAndDeveloper() throws Exception
	{
		// status must be set before this call because equals is invoked on it; any value other
		// than DELETED reads the live page component.
		if (!status.equals(PackageConstants.PatchStatus.DELETED))
		{
			Page_Component pageComponent = getZCApplication().getPageComponentEntity(componentId);
			modifiedTimeLong = pageComponent.getModifiedDatetime();
			modifiedBy = pageComponent.getModifiedBy();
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
		return null;
	}

	@Override
	public String getImmediateParentComponentLinkName() throws Exception
	{
		return null;
	}

	@Override
	public String getImmediateParentComponentDisplayName() throws Exception
	{
		return null;
	}

	@Override
	public String getRootComponentDisplayName() throws Exception
	{
		return null;
	}

	@Override
	public Long getRootComponentId() throws Exception
	{
		return null;
	}

	@Override
	public Long getImmediateParentComponentId() throws Exception
	{
		return null;
	}

	@Override
	public String[] getBreadCrumb() throws Exception
	{
		// Splitting on "/" yields a single-element array holding "Chat Agents", since the text has
		// no separator.
		breadCrumb = "Chat Agents";
		return breadCrumb.split("/");
	}

	@Override
	public boolean isHiddenPatch() throws Exception 
	{
		return false;
	}

	@Override
	public PackageConstants.CreatorComponentType getParentComponentType() throws Exception
	{
		return null;
	}
}
