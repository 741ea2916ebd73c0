/*
 * Describes a feature of the application's service plan as a package-patch component. Each name is
 * resolved in three steps: from the application to its service, from the service id to its plan,
 * and from the plan to the feature with this component id. The feature name serves as both the
 * display name and the link name, and each is cached in an inherited field. The parent, old-name
 * and same-name queries return null, and the fill and timing hooks are empty.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.Service_Feature;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServicePlan;

public class FeaturePatch extends Patch {

	private FeaturePatch(Long componentId) {
		super(PackageConstants.PackageComponentTypes.FEATURE,componentId);
	}
	
	protected static FeaturePatch getInstance(Long componentId){
		return new FeaturePatch(componentId);
		
	}
	
	@Override
	public String getDisplayName() throws Exception {
		
		// The three-step lookup runs only on the first call; later calls return the cached name.
		if(displayName == null) {
			
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(getZCApplication().getApplicationId());
			
			ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
			
			Service_Feature feature = zcservicePlan.getServiceFeature(componentId);
			// getLinkName reads the same feature name into linkName, so both names match when they
			// are resolved from the same plan.
			displayName = feature.getName();
			}
		return displayName;
	}

	@Override
	public void fillPatchVariables() throws Exception {

	}

	@Override
	public String getLinkName() throws Exception {
		
		if(linkName == null) {
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(getZCApplication().getApplicationId());
			
			ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
			
			Service_Feature feature = zcservicePlan.getServiceFeature(componentId);
			linkName = feature.getName();
			}
		
		return linkName;
	}

	@Override
	public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception {
		// Records the given flag and hands it straight back.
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

}
