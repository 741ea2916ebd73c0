/*
 * Describes the application's role hierarchy setting as a single patch of type ROLE_STATUS, with a
 * fixed display name and link name and no parent or root. While live, its modification time and
 * user come from the app-level property tracking entry for this type; once deleted, they come from
 * deletion tracking. It shares the Permissions/Roles & Statuses breadcrumb with role patches.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.App_Property_Tracking;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.environment.metaobject.ZCAppPropertyTracking;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;

public class RoleStatusPatch extends Patch {
	
	/**
	 * Protected, so subclasses and same-package code can call it; getInstance fixes the type to
	 * ROLE_STATUS.
	 */
	protected RoleStatusPatch(CreatorComponentType creatorComponentType, Long componentId) {
		super(creatorComponentType, componentId);
	}
	
	public static RoleStatusPatch getInstance(Long componentId) {
		return new RoleStatusPatch(CreatorComponentType.ROLE_STATUS, componentId);
	}

	/**
	 * Reassigns the fixed name on every call rather than caching it.
	 */
	@Override
	public String getDisplayName() throws Exception {
		displayName = "Role Hieararchy";
		return displayName;
	}

	/**
	 * Fixed link name, set on each call; getComponentWithSameName returns null, so no name clash
	 * is looked up.
	 */
	@Override
	public String getLinkName() throws Exception {
		linkName = "Role_Hieararchy";
		return linkName;
	}

	@Override
	public void fillPatchVariables() throws Exception {

	}

	@Override
	public Integer getSubType() throws Exception {
		return null;
	}

	@Override
	public Long getComponentWithSameName() throws Exception {
		return null;
	}
	
	/**
	 * Live: reads the property tracking for the current application id and picks the entry keyed
	 * by this component type's int value, not by componentId. Deleted: uses the deletion tracking
	 * row for componentId and type.
	 */
	@Override
	public void getTimeAndDeveloper() throws Exception {
		if (!status.equals(PatchStatus.DELETED)) {
			ZCAppPropertyTracking zcApp = MetaManagerBeanImpl.getInstance()
					.getAppPropertyTracking(getZCApplication().getApplicationId());
			App_Property_Tracking app_prop = zcApp.getAppPropertyTrackingEntity(creatorComponentType.getIntValue());
			modifiedTimeLong = app_prop.getModifiedDatetime();
			modifiedBy = app_prop.getModifiedBy();
		} else {
			Deleted_Component_Tracking deletedCompEntity = getDeletedComponentMeta()
					.getDeletedComponentTrackingEntity(componentId, getComponentType());
			modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			modifiedBy = deletedCompEntity.getDeletedBy();
		}
	}

	/**
	 * Yields two elements: Permissions and Roles & Statuses.
	 */
	@Override
	public String[] getBreadCrumb() throws Exception {
		breadCrumb = "Permissions/Roles & Statuses";
		return breadCrumb.split("/");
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
	public PackageConstants.CreatorComponentType getParentComponentType() throws Exception {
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
	public boolean isHiddenPatch() throws Exception {
		return false;
	}

}
