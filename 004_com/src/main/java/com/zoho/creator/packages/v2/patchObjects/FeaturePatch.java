/*
 * Describes a feature of the application's service plan as a package patch. Both names are the
 * feature name, reached in three steps: the service for the current application id, that service's
 * plan by service id, then the feature by componentId within the plan. Results are cached in
 * inherited fields after the first lookup. No parent, old name or history is reported, and the
 * rename flag only echoes the caller's value.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.Service_Feature;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServicePlan;

public class FeaturePatch extends Patch {
	
	private FeaturePatch(CreatorComponentType creatorComponentType, Long componentId) {
		super(creatorComponentType, componentId);
		
	}
	
	public static FeaturePatch getInstance(CreatorComponentType creatorComponentType, Long componentId) {
		return new FeaturePatch(creatorComponentType, componentId);
	
	}

	@Override
	public String getDisplayName() throws Exception {
		if (this.displayName == null) {
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(getZCApplication().getApplicationId());
			// The plan is keyed by the service id, so the service must be resolved before the plan
			// can be found.
			ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
			Service_Feature feature = zcservicePlan.getServiceFeature(componentId);
			this.displayName = feature.getName();
		}
		return this.displayName;
	}

	@Override
	public void fillPatchVariables() throws Exception {

	}

	@Override
	public String getLinkName() throws Exception {
		if (this.linkName == null) {
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(getZCApplication().getApplicationId());
			ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
			Service_Feature feature = zcservicePlan.getServiceFeature(componentId);
			// Same value as getDisplayName, computed independently so either getter can be called
			// first.
			this.linkName = feature.getName();
		}
		return this.linkName;
	}

	@Override
	public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception {
		this.isLinkNameChanged = islinknamechanged;
		return this.isLinkNameChanged;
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
		return null;
	}

	@Override
	public Long getComponentWithSameName() throws Exception {
		return null;
	}

	@Override
	public void getTimeAndDeveloper() {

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
