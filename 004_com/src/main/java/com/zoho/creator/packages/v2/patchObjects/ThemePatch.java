/*
 * Describes a theme change as a package patch, answering the patch queries from application-level
 * data rather than from a component of its own. Names come from the application display name and
 * from the component type's string value. Timestamps come from the application's property tracking
 * row for this type, or from the deleted-component record once the status is DELETED. The parent,
 * same-name and subtype queries return null, so a theme has no parent and no name conflict.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.App_Property_Tracking;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCAppPropertyTracking;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.PackageConstants;

public class ThemePatch extends Patch {

	/**
	 * Private, so instances are made only through getInstance.
	 */
	private ThemePatch(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) {
		super(creatorComponentType, componentId);
	}

	public static ThemePatch getInstance(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) {
		return new ThemePatch(creatorComponentType, componentId);
	}

	@Override
	public String getDisplayName() throws Exception {

		// Reassigned on every call, so the stored displayName always follows the current
		// application display name.
		displayName = getZCApplication().getApplicationDisplayName();
		return displayName;
	}

	@Override
	public void fillPatchVariables() throws Exception {
		
	}

	@Override
	public String getLinkName() throws Exception {
		
		// The link name is the type's fixed string value, so componentId plays no part and every
		// theme patch of one type shares it.
		linkName = creatorComponentType.getStringValue();
		return linkName;
	}

	@Override
	public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception {
		isLinkNameChanged = islinknamechanged;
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
		
		// Looks up the last published record; when none exists, oldLinkName keeps whatever it held
		// before and may be null.
		Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
		if(pubComp != null) {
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
		
		// status must be set before this call, since it is compared without a null check.
		if(!status.equals(PackageConstants.PatchStatus.DELETED)) {
			ZCAppPropertyTracking zcApp =  MetaManagerBeanImpl.getInstance().getAppPropertyTracking(getZCApplication().getApplicationId());
			// The tracking row is chosen by the type's integer value within the current
			// application, not by componentId.
			App_Property_Tracking app_prop = zcApp.getAppPropertyTrackingEntity(creatorComponentType.getIntValue());
			modifiedTimeLong = app_prop.getModifiedDatetime();
			modifiedBy  = app_prop.getModifiedBy();	
		}
		else {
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
