/*
 * Represents the role-hierarchy setting of an application as one patch, with fixed names and no
 * parent. Its change time and author come from the application's property tracking, keyed by this
 * patch's component type, or from the deletion record when status is DELETED. Most other lookups
 * return null or the inherited field unchanged.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.App_Property_Tracking;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.environment.metaobject.ZCAppPropertyTracking;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.PackageConstants;

public class RoleStatusPatch extends Patch {
	
	protected RoleStatusPatch(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) {
		super(creatorComponentType, componentId);
	}
	
	public static RoleStatusPatch getInstance(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) {
		return new RoleStatusPatch(creatorComponentType, componentId);
	}

	@Override
	public String getDisplayName() throws Exception {
		// Fixed label, reassigned on every call.
		displayName = "Role Hieararchy";
		return displayName;
	}

	@Override
	public String getLinkName() throws Exception {
		// Fixed link name, used in place of a component name.
		linkName = "Role_Hieararchy";
		return linkName;
	}
	
	
	
	@Override
	public void fillPatchVariables() throws Exception {
		return;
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
		// Always reports no link-name change and ignores the argument.
		return false;
	}

	@Override
	public String getOldLinkName() throws Exception {
		// Returns whatever oldLinkName already holds, because no snapshot lookup is done.
		return oldLinkName;
	}

	@Override
	public Long getComponentWithSameName() throws Exception {
		return null;
	}

	@Override
	public void getTimeAndDeveloper() throws Exception {
	  // Live entries read the property-tracking row selected by the component type's int value.
	  // Deleted entries read the deletion-tracking row for this componentId.
	  if(!status.equals(PackageConstants.PatchStatus.DELETED)) {
		  ZCAppPropertyTracking zcApp= MetaManagerBeanImpl.getInstance().getAppPropertyTracking(this.getZCApplication().getApplicationId());
	      App_Property_Tracking app_prop = zcApp.getAppPropertyTrackingEntity(creatorComponentType.getIntValue());
	      modifiedTimeLong = app_prop.getModifiedDatetime();
	      modifiedBy = app_prop.getModifiedBy();
	  }else {
		  Deleted_Component_Tracking deletedCompEntity=getDeletedComponentMeta().getDeletedComponentTrackingEntity(this.componentId,this.getComponentType());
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
