/*
 * Patch for a feature of the service plan linked to the application. Display and link names are
 * both the feature's name. They are found by going from the application id to its service, then to
 * that service's plan, then to the feature with this component id, and are cached after the first
 * lookup. The feature sits outside the component hierarchy: the parent, root, breadcrumb and
 * subtype getters return null, time and developer are not filled, and the patch is never hidden.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.Service_Feature;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServicePlan;

public class FeaturePatch extends Patch{
	
	private FeaturePatch(PackageConstants.CreatorComponentType componentType, Long componentId) {
		super(componentType, componentId);
	}
	
	public static FeaturePatch getInstance(Long componentId) {
		return ( new FeaturePatch(PackageConstants.CreatorComponentType.FEATURE, componentId) );
	}

	@Override
	public Long getImmediateParentComponentId() throws Exception {
		return null;
	}

	@Override
	public String getDisplayName() throws Exception {
		if(displayName == null) {
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(getZCApplication().getApplicationId());
			ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
			Service_Feature feature = zcservicePlan.getServiceFeature(componentId);
			displayName = feature.getName();
		}
		return displayName;
	}

	@Override
	public void fillPatchVariables() throws Exception {
		
	}

	@Override
	public String getLinkName() throws Exception {
		// Repeats the display-name lookup instead of sharing it, so calling both getters with
		// empty caches performs the service, plan and feature lookups twice.
		if(linkName == null) {
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(getZCApplication().getApplicationId());
			ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
			Service_Feature feature = zcservicePlan.getServiceFeature(componentId);
			linkName = feature.getName();
		}
		return linkName;
	}

	@Override
	public PackageConstants.CreatorComponentType getParentComponentType() {
		return null;
	}

	@Override
	public Long getComponentWithSameName() throws Exception {
		return null;
	}

	/**
	 * Left empty, so the inherited modified time and modifier keep whatever values they already
	 * hold.
	 */
	@Override
	public void getTimeAndDeveloper() {
		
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
	public String[] getBreadCrumb() throws Exception {
		return null;
	}

	@Override
	public boolean isHiddenPatch() throws Exception {
		return false;
	}
}
