/*
 * Represents one service limit as a package patch entry. Both names are the limit's own name,
 * found through the application's service and that service's plan by componentId, and kept in the
 * inherited fields after the first lookup. The status is never consulted. Every other query
 * returns null, and getTimeAndDeveloper does nothing.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.Service_Limit;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServicePlan;

public class LimitPatch extends Patch
{

	private LimitPatch(Long componentId)
	{
		super(PackageConstants.PackageComponentTypes.LIMIT,componentId);
	}

	protected static LimitPatch getInstance(Long componentId)
	{
		return new LimitPatch(componentId);	
	}
	@Override
	public String getDisplayName() throws Exception
	{
		// The lookup chain runs from application id to service, from service id to plan, and from
		// componentId to the limit in that plan; a name already held is returned without repeating
		// it.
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
	public void fillPatchVariables() throws Exception
	{
		
		
	}
	@Override
	public String getLinkName() throws Exception 
	{
		// Uses the same chain as getDisplayName, so both names come out equal unless one of them
		// was set before the first call.
		if(linkName == null)
		{
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(getZCApplication().getApplicationId());
			ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
			Service_Limit serviceLimit = zcservicePlan.getServiceLimit(componentId);
			linkName = serviceLimit.getName();
		}
		return linkName;
	}
	@Override
	public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception
	{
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
	public Long getComponentWithSameName() throws Exception
	{
		return null;
	}
	/**
	 * Leaves modifiedTimeLong and modifiedBy untouched, because no tracking record is read for
	 * limits.
	 */
	@Override
	public void getTimeAndDeveloper() 
	{
	}
	@Override
	public String getParentComponentDisplayName() throws Exception
	{
		return null;
	}
}
