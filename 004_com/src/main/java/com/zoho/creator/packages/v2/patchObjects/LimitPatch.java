/*
 * Describes a service limit as a package patch component. It is named after the limit record found
 * by walking from the application to its service, then to the service's plan, then to the plan's
 * limit whose id is componentId. Display and link names both hold that limit's name; each is
 * computed once and then cached in the inherited fields. Status is not consulted anywhere, the old
 * link name is always null, and getTimeAndDeveloper leaves the time and author fields untouched.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.Service_Limit;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServicePlan;

public class LimitPatch extends Patch {
	private LimitPatch(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) {
		super(creatorComponentType, componentId);
	}

	public static LimitPatch getInstance(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) {
		return new LimitPatch(creatorComponentType, componentId);
	}

	@Override
	public String getDisplayName() throws Exception {
		// Cached after the first lookup; each lookup costs three chained metadata reads.
		if(displayName == null) 
		{
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(getZCApplication().getApplicationId());
			ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
			Service_Limit serviceLimit = zcservicePlan.getServiceLimit(componentId);
			displayName = serviceLimit.getName();
		}
		return displayName;
	}

	@Override
	public void fillPatchVariables() throws Exception {
		
	}

	@Override
	public String getLinkName() throws Exception {
		// Repeats the display-name lookup separately, so the two names are cached independently of
		// each other.
		if (linkName == null) 
		{
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(getZCApplication().getApplicationId());
			ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
			Service_Limit serviceLimit = zcservicePlan.getServiceLimit(componentId);
			linkName = serviceLimit.getName();
		}
		return linkName;
	}

	@Override
	public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception {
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

	/**
	 * Does nothing, so modifiedTimeLong and modifiedBy keep whatever values they already had.
	 */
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
