/*
 * Describes a pricing plan of the application's service, typed as PLAN. The plan is found through
 * a chain: the application id gives its service, the service id gives the plan set, and
 * componentId selects the plan. Parent, old-name, same-name and timing lookups are empty, so only
 * the names carry data.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.Service_Plan;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServicePlan;

public class PricingPatch extends Patch{
	private PricingPatch(Long componentId){
		super(PackageConstants.PackageComponentTypes.PLAN, componentId);
	}
	
	protected static PricingPatch getInstance(Long componentId){
		return new PricingPatch(componentId);
	}
	public String getDisplayName() throws Exception {
		// The chain runs only while displayName is null, so the plan name is fetched once and
		// cached.
		if(displayName==null){
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(getZCApplication().getApplicationId());
			ZCServicePlan zcservicePlan =MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
			Service_Plan servicePlan = zcservicePlan.getServicePlan(componentId);
			displayName = servicePlan.getName();
		}
		return displayName;
	}
	
	public void fillPatchVariables() throws Exception{
		
	}
	
	public String getLinkName() throws Exception{
		if(linkName==null){
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(getZCApplication().getApplicationId());
			ZCServicePlan zcservicePlan =MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
			Service_Plan servicePlan = zcservicePlan.getServicePlan(componentId);
			// The link name is also the plan's name, fetched and cached separately from
			// displayName.
			linkName = servicePlan.getName();
		}
		return linkName;
	}
	
	public boolean isLinkNameChangedPatch(boolean islinknamechanged)throws Exception{
		// Stores the caller's flag and echoes it back.
		this.isLinkNameChanged = islinknamechanged;
		return  isLinkNameChanged;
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

	/**
	 * This is empty, so modifiedTimeLong and modifiedBy stay unset for pricing patches.
	 */
	@Override
	public void getTimeAndDeveloper(){

	}

	@Override
	public String getParentComponentDisplayName() throws Exception {
		return null;
	}
}
