/*
 * Describes one general-settings change as a package patch component, resolving its display name,
 * link name and who last changed it and when. Names are computed lazily into inherited fields. A
 * deleted patch reads them from its published-component record, and any name still missing falls
 * back to the application display name or the component type's string. getTimeAndDeveloper picks
 * its source by status: app property tracking for live settings and deleted-component tracking
 * otherwise. The constructor is private, so instances come only from getInstance.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.App_Property_Tracking;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCAppPropertyTracking;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.PackageConstants;

public class GeneralSettingsPatch extends Patch {
	private GeneralSettingsPatch(PackageConstants.CreatorComponentType type, Long componentId) {
		super(type, componentId);
	}

	public static GeneralSettingsPatch getInstance(PackageConstants.CreatorComponentType type, Long componentId) {
		return new GeneralSettingsPatch(type, componentId);
	}
	
	

	@Override
	public String getDisplayName() throws Exception {
		// For a deleted patch the published record is read on every call, overwriting any cached
		// name; otherwise an earlier result is reused.
		if(status.equals(PackageConstants.PatchStatus.DELETED)) 
		{
			Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
			displayName = pubComp.getDisplayName();
		}
		// Also catches a deleted record with no display name, so the caller still gets the
		// application's name.
		if(displayName == null) 
		{
			displayName = getZCApplication().getApplicationDisplayName();
		}
		return displayName;
	}
	
	@Override
	public void fillPatchVariables() throws Exception {
		
	}

	@Override
	public String getLinkName() throws Exception {
		if(status.equals(PackageConstants.PatchStatus.DELETED)) 
		{
			Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
			linkName = pubComp.getLinkName();
		}
		// Falls back to the component type's string value, for example when nothing has been set
		// and the patch is not deleted.
		if(linkName == null) {
			linkName = creatorComponentType.getStringValue();
		}
		return linkName;
	}

	@Override
	public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception {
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
		// Read on each call; with no published record the field keeps whatever it held before,
		// which is null if it was never set.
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
			// Live settings have one tracking row per property kind, keyed by the component type's
			// int value rather than by componentId.
			ZCAppPropertyTracking zcApp = MetaManagerBeanImpl.getInstance().getAppPropertyTracking(getZCApplication().getApplicationId());
			App_Property_Tracking app_prop = zcApp.getAppPropertyTrackingEntity(creatorComponentType.getIntValue());
			modifiedTimeLong = app_prop.getModifiedDatetime();
			modifiedBy = app_prop.getModifiedBy();
		}
		else 
		{
			// Deleted settings are tracked per component, so the time and author recorded are
			// those of the deletion.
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
