/*
 * Describes the application icon as a package patch component. Its display and link names are the
 * fixed word Icon whatever the status. The old link name comes from the published-component
 * record. The modification time and author come from app property tracking for a live icon, or
 * from deleted-component tracking once it is deleted. The private constructor leaves getInstance
 * as the only way to create one.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.App_Property_Tracking;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCAppPropertyTracking;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.logging.Logger;

public class IconPatch extends Patch {

	private static Logger logger = Logger.getLogger(IconPatch.class.getName());
	private IconPatch(PackageConstants.CreatorComponentType creatorComponentType, Long componentId)
	{
		super(creatorComponentType,componentId);
	}

	public static IconPatch getInstance(PackageConstants.CreatorComponentType creatorComponentType, Long componentId)
	{
		return new IconPatch(creatorComponentType,componentId);
	}	
	
	@Override 
	public String getDisplayName() throws Exception {
		{
			// Set on every call, so any value assigned to displayName elsewhere is replaced here;
			// status is not consulted.
			displayName = "Icon";
		}
		return displayName;
	}
	
	@Override
	public void fillPatchVariables() throws Exception {
		
	}

	@Override
	public String getLinkName() throws Exception {
		{
			// Same fixed value as the display name, so a deleted icon and a live one report the
			// same link name.
			linkName = "Icon";
		}
		return linkName;
	}

	@Override
	public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception {
		// Stores the flag it is given and returns it unchanged.
		this.isLinkNameChanged = islinknamechanged;
		return isLinkNameChanged;
	}

	@Override
	public Long getparentComponentId() throws Exception {
		return null;
	}

	@Override
	public String getParentComponentName() throws Exception {
		return null;
	}

	@Override
	public String getOldLinkName() throws Exception {
		// With no published record found, the previously held value is returned, which may be
		// null.
		Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
		if(pubComp != null) 
		{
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
		if(!status.equals(PackageConstants.PatchStatus.DELETED)) 
		{
			// Keyed by the component type's int value, so every icon patch of one application
			// reads the same tracking row.
			ZCAppPropertyTracking zcApp = MetaManagerBeanImpl.getInstance().getAppPropertyTracking(getZCApplication().getApplicationId());
			App_Property_Tracking app_prop = zcApp.getAppPropertyTrackingEntity(creatorComponentType.getIntValue());
			modifiedTimeLong = app_prop.getModifiedDatetime();
			modifiedBy = app_prop.getModifiedBy();
		}
		else 
		{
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
	public Integer getSubType() throws Exception {
		return null;
	}
}
