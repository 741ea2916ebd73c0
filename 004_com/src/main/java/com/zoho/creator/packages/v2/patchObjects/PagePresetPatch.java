/*
 * Supplies patch metadata for a page panel preset: its display and link names, the last modifier
 * and the modification time. Presets in DELETED status are read from the published-component
 * snapshot and the deleted-component tracking record. Live presets are read from the
 * PagePanelPresetMeta obtained through MetaManagerBeanImpl. A preset has no parent, subtype or
 * same-name lookup, so those getters return null. Unlike page patches, the display and link names
 * are fetched again on every call and are never reused from the fields.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.page.PagePanelPresetMeta;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;

public class PagePresetPatch extends Patch {

	protected PagePresetPatch(CreatorComponentType packageComponentTypes, Long componentId) {
		super(packageComponentTypes, componentId);
	}
	
	/**
	 * Static factory that creates a patch for the given component type and preset id.
	 */
	public static PagePresetPatch getInstance(CreatorComponentType packageComponentType, Long componentId){
		return new PagePresetPatch(packageComponentType, componentId);
	}

	@Override
	public String getDisplayName() throws Exception {
		// A deleted preset may no longer exist in the live metadata, so its name is taken from the
		// last published snapshot.
		if(status.equals(PatchStatus.DELETED)) {
			Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
			displayName = pubComp.getDisplayName();
		}
		else{
			PagePanelPresetMeta meta = MetaManagerBeanImpl.getInstance().getPagePanelPresetMeta(componentId);
			// The preset name serves as the display name.
			displayName = meta.getPagePanelPresetEntity().getPresetName();
		}
		return displayName;
	}

	@Override
	public String getLinkName() throws Exception {
		if(status.equals(PatchStatus.DELETED)) {
			Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
			linkName = pubComp.getLinkName();
		}
		else{
			// Live presets take their link name from the preset entity itself.
			PagePanelPresetMeta meta = MetaManagerBeanImpl.getInstance().getPagePanelPresetMeta(componentId);
			linkName = meta.getPagePanelPresetEntity().getLinkName();
		}
		return linkName;
	}

	@Override
	public void fillPatchVariables() throws Exception {
		
	}

	@Override
	public String getParentComponentName() throws Exception {
		return null;
	}

	@Override
	public Long getparentComponentId() throws Exception {
		return null;
	}

	@Override
	public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception {
		// Stores the caller's flag in the inherited field and returns it unchanged.
		isLinkNameChanged = islinknamechanged;
		return isLinkNameChanged;
	}

	@Override
	public String getOldLinkName() throws Exception {
		// The published snapshot holds the link name from the last publish; when there is none,
		// oldLinkName keeps its earlier value.
		Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
		if(pubComp != null){
			oldLinkName = pubComp.getLinkName();
		}
		return oldLinkName;
	}

	@Override
	public Long getComponentWithSameName() throws Exception {
		return null;
	}

	@Override
	public void getTimeAndDeveloper() throws Exception {
		if(!status.equals(PackageConstants.PatchStatus.DELETED)) {
			// The preset's own entity carries the modification time and modifier, so no table
			// query is needed.
			PagePanelPresetMeta meta = MetaManagerBeanImpl.getInstance().getPagePanelPresetMeta(componentId);
			modifiedTimeLong = meta.getPagePanelPresetEntity().getModifiedDatetime();
			modifiedBy = meta.getPagePanelPresetEntity().getModifiedBy();
		}
		else{
			// For a deleted preset, the deletion time and the user who deleted it are reported as
			// the modification details.
			Deleted_Component_Tracking deletedCompEntity = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId, getComponentType()); 
			modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			modifiedBy = deletedCompEntity.getDeletedBy();
		}
	}

	@Override
	public String getParentComponentDisplayName() throws Exception {
		return null;
	}

	@Override
	public Integer getSubType() throws Exception
	{
		return null;
	}

}
