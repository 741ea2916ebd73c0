/*
 * Represents a page panel preset in a package patch listing as a standalone component with no
 * parent. Its display name, link name, modification time and modifier come from the preset meta
 * loaded by component id through MetaManagerBeanImpl. When the patch is deleted, they come instead
 * from the old names and the deleted-component tracking record. Every parent and root getter
 * returns null, and the breadcrumb is the single segment Presets.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.page.PagePanelPresetMeta;
import com.zoho.creator.packages.v2.util.PackageConstants;

public class PagePresetPatch extends Patch
{
	/**
	 * Protected, so subclasses can supply another component type; getInstance fixes it to
	 * PAGEPANELPRESET.
	 */
	protected PagePresetPatch(PackageConstants.CreatorComponentType packageComponentTypes, Long componentId)
	{
		super(packageComponentTypes, componentId);
	}
	
	public static PagePresetPatch getInstance(Long componentId)
	{
		return new PagePresetPatch(PackageConstants.CreatorComponentType.PAGEPANELPRESET, componentId);
	}

	@Override
	public String getDisplayName() throws Exception
	{
		if(displayName == null)
		{
			// Resolved once and cached; a deleted preset has no meta to read, so the old recorded
			// name is used.
			displayName = !this.isDeletedPatch() ?
					MetaManagerBeanImpl.getInstance().getPagePanelPresetMeta(this.getComponentId()).getPagePanelPresetEntity().getPresetName()
							: this.getOldDisplayName();			
		}
		return displayName;
	}

	@Override
	public String getLinkName() throws Exception
	{
		if(linkName == null)
		{
			// Cached after the first call; a deleted preset uses its old link name.
			linkName = !this.getStatus().equals(PackageConstants.PatchStatus.DELETED) ? MetaManagerBeanImpl.getInstance().getPagePanelPresetMeta(this.getComponentId()).getPagePanelPresetEntity().getLinkName()
							: this.getOldLinkName();			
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
		// Null means no existing component is reported as sharing this preset's name.
		return null;
	}

	@Override
	public void getTimeAndDeveloper() throws Exception 
	{
		// Unlike the page patch, this recomputes on every call and overwrites any time or
		// developer already set.
		if(!status.equals(PackageConstants.PatchStatus.DELETED))
		{
			PagePanelPresetMeta meta = MetaManagerBeanImpl.getInstance().getPagePanelPresetMeta(componentId);
			modifiedTimeLong = meta.getPagePanelPresetEntity().getModifiedDatetime();
			modifiedBy = meta.getPagePanelPresetEntity().getModifiedBy();
		}
		else
		{
			// Deleted presets take the deletion time and user from the tracking record.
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
		// One segment, so the split gives a single-element array.
		breadCrumb = "Presets";
		return breadCrumb.split("/");
	}
	
	@Override
	public boolean isHiddenPatch() throws Exception
	{
		// Presets always appear in the listing on their own rather than folded into a parent.
		return false;
	}

	@Override
	public PackageConstants.CreatorComponentType getParentComponentType() throws Exception {
		return null;
	}
}
