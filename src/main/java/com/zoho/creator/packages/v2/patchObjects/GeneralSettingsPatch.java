/*
 * Represents the application's date and time settings as one package patch of type
 * DATETIMESETTINGS. It has a fixed display name, and its link name is the application's link name,
 * or the old link name once deleted. It has no subtype, parent, root or breadcrumb, so those
 * methods return null, and it is never hidden. getTimeAndDeveloper reads the application's
 * property tracking entry for this component type, or the deletion tracking record when the patch
 * is deleted.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.App_Property_Tracking;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.environment.metaobject.ZCAppPropertyTracking;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;

public class GeneralSettingsPatch extends Patch {

	private GeneralSettingsPatch(CreatorComponentType type, Long componentId) {
		super(type, componentId);
	}
	
	public static GeneralSettingsPatch getInstance(Long componentId) {
		return new GeneralSettingsPatch(CreatorComponentType.DATETIMESETTINGS, componentId);
	}

	@Override
	public String getDisplayName() throws Exception {

		return "Application Settings";
	}

	@Override
	public void fillPatchVariables() throws Exception {
		
		
	}

	@Override
	public String getLinkName() throws Exception {
		// Cached after the first call. A deleted patch uses the recorded old link name.
		if (linkName == null) {
			linkName = !isDeletedPatch() ? getZCApplication().getApplicationLinkName() : getOldLinkName();
		}
		
		return linkName;
	}

	@Override
	public Long getComponentWithSameName() throws Exception {

		return null;
	}
	
	/**
	 * For a live patch, the tracking entry is chosen by the component type's integer value within
	 * the application's property tracking.
	 */
	@Override
	public void getTimeAndDeveloper() throws Exception {
		if(!status.equals(PatchStatus.DELETED)) {
			ZCAppPropertyTracking zcApp = MetaManagerBeanImpl.getInstance().getAppPropertyTracking(getZCApplication().getApplicationId());
			App_Property_Tracking app_prop = zcApp.getAppPropertyTrackingEntity(creatorComponentType.getIntValue());
			modifiedTimeLong = app_prop.getModifiedDatetime();
			modifiedBy = app_prop.getModifiedBy();
		} else {
			Deleted_Component_Tracking deletedCompEntity = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId, getComponentType());
			modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			modifiedBy = deletedCompEntity.getDeletedBy();
		}
		
	}

	@Override
	public Integer getSubType() throws Exception {
		
		return null;
	}

	@Override
	public String getRootComponentLinkName() throws Exception {
		
		return null;
	}

	@Override
	public String getImmediateParentComponentLinkName() throws Exception {
		
		return null;
	}
	
	@Override
	public String getImmediateParentComponentDisplayName() throws Exception {
		
		return null;
	}

	@Override
	public String getRootComponentDisplayName() throws Exception {
		
		return null;
	}

	@Override
	public Long getRootComponentId() throws Exception {
		
		return null;
	}

	@Override
	public Long getImmediateParentComponentId() throws Exception {
		return null;
	}

	@Override
	public String[] getBreadCrumb() throws Exception {
		
		return null;
	}

	/**
	 * Never hidden, which matches getParentComponentType returning null.
	 */
	@Override
	public boolean isHiddenPatch() throws Exception {

		return false;
	}

	@Override
	public CreatorComponentType getParentComponentType() throws Exception {
		return null;
	}
	
}
