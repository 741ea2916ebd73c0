/*
 * Represents a service limit of the application's plan as a patch of type LIMIT, where componentId
 * identifies the limit within the plan. Both names resolve through the same chain, from
 * application to service to service plan to limit, and both equal the limit's name. There is no
 * deleted-status branch here, and time and developer are not filled.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.Service_Limit;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServicePlan;

public class LimitPatch extends Patch
{
	private LimitPatch(CreatorComponentType creatorComponentType, Long componentId) {
		super(creatorComponentType, componentId);
	}
	public static LimitPatch getInstance(Long componentId)
	{
		return new LimitPatch(CreatorComponentType.LIMIT, componentId);
	}
	@Override
	public  String getDisplayName() throws Exception 
	{
		if(displayName == null) 
		{
			// Each step depends on the previous step's id; display and link name are cached
			// separately, so the chain runs once for each of them.
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(getZCApplication().getApplicationId());
			ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
			Service_Limit serviceLimit = zcservicePlan.getServiceLimit(componentId);
			displayName = serviceLimit.getName();
		}
		return displayName;
	}
	@Override
	public void fillPatchVariables() throws Exception 
	{}
	@Override
	public String getLinkName() throws Exception 
	{
		if(linkName == null) 
		{
			// Same lookup as the display name; the result is identical but stored under linkName.
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(getZCApplication().getApplicationId());
			ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
			Service_Limit serviceLimit = zcservicePlan.getServiceLimit(componentId);
			linkName = serviceLimit.getName();
		}
		return linkName;
	}
	@Override
	public Long getComponentWithSameName() throws Exception
	{
		return null;
	}
	@Override
	public void getTimeAndDeveloper()
	{}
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
	public Long getImmediateParentComponentId() throws Exception {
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
	@Override
	public CreatorComponentType getParentComponentType() throws Exception 
	{
		return null;
	}
}
