/*
 * Represents the role-hierarchy setting of an application as a patch entry. Its display and link
 * names are fixed strings, and it has no parent or same-name component. Only the change time and
 * user vary. For a live entry they come from the application's property tracking row, keyed by
 * this patch's component type. For a deleted entry they come from deletion tracking.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.App_Property_Tracking;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.environment.metaobject.ZCAppPropertyTracking;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.PackageConstants;

public class RoleStatusPatch extends Patch{
	protected RoleStatusPatch(Long componentId) {
		super(PackageConstants.PackageComponentTypes.ROLE_STATUS, componentId);
		}
	protected static RoleStatusPatch getInstance(Long componentId) {
		return new RoleStatusPatch(componentId);
	}
	
	@Override
	public void fillPatchVariables() throws Exception {
	}
	
	@Override
	public String getDisplayName() throws Exception {
		// Fixed label regardless of componentId; the link name below is the same text joined by an
		// underscore.
		this.displayName="Role Hieararchy";
		return displayName;
	}
	@Override
	public String getLinkName() throws Exception {
		this.linkName="Role_Hieararchy";
		return linkName;
	}
	@Override
	public String getParentComponentName() throws Exception {
		return null;
	}
	@Override
	public Long getparentComponentId() throws Exception {
		return null;
	}
	/**
	 * Never reports a link-name change, whatever is passed in.
	 */
	@Override
	public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception{
		return false;
	}
	@Override
	public String getOldLinkName() throws Exception {
		return oldLinkName;
	}
	
	@Override
	public Long getComponentWithSameName() throws Exception {
		return null;
	}
	
	@Override
	public void getTimeAndDeveloper() throws Exception {
		if(!status.equals(PackageConstants.PatchStatus.DELETED)){
			ZCAppPropertyTracking zcApp = MetaManagerBeanImpl.getInstance().getAppPropertyTracking(getZCApplication().getApplicationId());
			// Property tracking is keyed by component type, not by componentId.
			App_Property_Tracking app_prop = zcApp.getAppPropertyTrackingEntity(packageComponentTypes.getIntValue());
			modifiedTimeLong=app_prop.getModifiedDatetime();
			this.modifiedBy=app_prop.getModifiedBy();
		}else{
			Deleted_Component_Tracking deletedCompEntity = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(getZCApplication().getApplicationId()).getDeletedComponentTrackingEntity(componentId, getComponentType());
			modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			this.modifiedBy = deletedCompEntity.getDeletedBy();
		}
	}
	@Override
	public String getParentComponentDisplayName() throws Exception {
		return null;
	}
}
