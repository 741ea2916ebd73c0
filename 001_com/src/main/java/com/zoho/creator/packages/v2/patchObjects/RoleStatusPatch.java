/*
 * Represents the application's role-status setting as one patch component with fixed display and
 * link names and no parent or root. For a status other than DELETED, the modified time and user
 * come from the app property tracking record selected by the component type's integer value. For
 * DELETED they come from the deleted-component tracking record for componentId.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.App_Property_Tracking;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.environment.metaobject.ZCAppPropertyTracking;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;

public class RoleStatusPatch extends Patch {
	/**
	 * Protected rather than private, so a subclass can pass another component type; getInstance
	 * always passes ROLE_STATUS.
	 */
	protected RoleStatusPatch(CreatorComponentType creatorComponentType, Long componentId) {
		super(creatorComponentType, componentId);
	}

	public static RoleStatusPatch getInstance(Long componentId) {
		return new RoleStatusPatch(CreatorComponentType.ROLE_STATUS, componentId);

	}

	@Override
	public String getDisplayName() throws Exception {
		// Both names are constants, so every instance reports the same display and link name
		// regardless of componentId.
		displayName = "Role Hieararchy";
		return displayName;

	}

	@Override
	public String getLinkName() throws Exception {
		linkName = "Role_Hieararchy";
		return linkName;
	}

	@Override
	public void fillPatchVariables() throws Exception {

	}

	@Override
	public Long getComponentWithSameName() throws Exception {
		return null;
	}

	@Override
	public void getTimeAndDeveloper() throws Exception {
		if(!status.equals(PatchStatus.DELETED)) {
			// The property tracking record is keyed by the integer value of ROLE_STATUS, not by
			// componentId. componentId is only used in the deleted branch.
			ZCAppPropertyTracking  zcApp =MetaManagerBeanImpl.getInstance().getAppPropertyTracking(this.getZCApplication().getApplicationId());
			App_Property_Tracking app_prop = zcApp.getAppPropertyTrackingEntity(creatorComponentType.getIntValue());
			this.modifiedTimeLong = app_prop.getModifiedDatetime();
			this.modifiedBy = app_prop.getModifiedBy();
		}else {
			Deleted_Component_Tracking deletedCompEntity = this.getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId,this.getComponentType());
			this.modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			this.modifiedBy = deletedCompEntity.getDeletedBy();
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
		// Splitting on '/' gives "Permissions", "Roles & Statuses", "Role Status".
		this.breadCrumb = "Permissions/Roles & Statuses/Role Status";
		return this.breadCrumb.split("/");
	}

	@Override
	public boolean isHiddenPatch() throws Exception {
		return false;
	}

	@Override
	public CreatorComponentType getParentComponentType() throws Exception {
		return null;
	}

}
