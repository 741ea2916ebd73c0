/*
 * Describes one service plan as a patch entry, taking both its display name and link name from the
 * plan's name. Its parent, old-name, same-named and timing getters return null or do nothing.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.Service_Plan;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServicePlan;

public class PricingPatch extends Patch
{
	private PricingPatch(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) 
	{
		super(creatorComponentType, componentId);
		
	}

	public static PricingPatch getInstance(PackageConstants.CreatorComponentType creatorComponentType, Long componentId)
	{
        return new PricingPatch(creatorComponentType, componentId);
	}
	@Override
	public String getDisplayName() throws Exception 
	{
		// Resolved once: the application id, then its service, then that service's plans, then the
		// plan whose id is componentId. The result is kept in the field for later calls.
		if(displayName==null)
		{
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(getZCApplication().getApplicationId());
			ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
			Service_Plan servicePlan = zcservicePlan.getServicePlan(componentId);
			displayName = servicePlan.getName();
		}
		return displayName;
	}

	@Override
	public void fillPatchVariables() throws Exception
	{

	}

	@Override
	public String getLinkName() throws Exception 
	{
		if(linkName==null)
		{
			// Repeats the display-name lookup chain on its own, so the two names match while both
			// fields are unset, but a value set earlier in either field is kept.
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(getZCApplication().getApplicationId());
			ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
			Service_Plan servicePlan = zcservicePlan.getServicePlan(componentId);
			linkName = servicePlan.getName();
		}
		return linkName;
	}

	@Override
	public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception 
	{
		// Records and echoes the caller's flag.
		isLinkNameChanged = islinknamechanged;
		return isLinkNameChanged;
	}

	@Override
	public Long getparentComponentId() throws Exception
	{
		return null;
	}

	@Override
	public String getParentComponentName() throws Exception
	{
		return null;
	}
	@Override
	public String getOldLinkName() throws Exception
	{
		return null;
	}
	@Override
	public Long getComponentWithSameName() throws Exception{
		return null;
	}
	
	@Override
	public void getTimeAndDeveloper() 
	{
	}
	
	@Override
	public String getParentComponentDisplayName() throws Exception 
	{
		return null;
	}
	@Override
	public Integer getSubType() throws Exception 
	{
		return null;
	}
}
