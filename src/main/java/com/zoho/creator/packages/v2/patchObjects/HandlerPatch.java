/*
 * Represents a service handler function as a package patch. Its display and link names are read
 * from the application's service handlers, looked up by the component id used as a function id.
 * All other patch details return null or do nothing, because a handler has no parent, subtype or
 * tracked modification here. Its breadcrumb is a single Handlers segment, and it is never hidden.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.service.deluge.util.ZCPScriptConstants;

public class HandlerPatch extends Patch 
{
	private HandlerPatch(PackageConstants.CreatorComponentType creatorComponentType, Long componentId)
	{
		super(creatorComponentType, componentId);
	}

	public static HandlerPatch getInstance(Long componentId) 
	{
		return new HandlerPatch(PackageConstants.CreatorComponentType.HANDLER, componentId);
	}

	@Override
	public String getDisplayName() throws Exception 
	{
		if(displayName == null)
		{
			// The display name is the handler type's component-type string rather than a
			// per-handler name, so two handlers of the same type share it.
			ZCService zcService = MetaManagerBeanImpl.getInstance().getService(getZCApplication().getApplicationId());
			int handlerType = zcService.getZCServiceHandlers().getServiceHandlerFunctionByFunctionId(getComponentId()).getType();
			return displayName = ZCPScriptConstants.ServiceHandlerType.fromValue(handlerType).getComponentType().getStringValue();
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
		if(linkName == null)
		{
			ZCService zcService = MetaManagerBeanImpl.getInstance().getService(getZCApplication().getApplicationId());
			// The complete function name from the handler registry serves as the link name and is
			// cached after the first call.
			linkName = zcService.getZCServiceHandlers().getCompleteFunctionName(getComponentId());
		}
		return  linkName;
	}

	@Override
	public Long getComponentWithSameName() throws Exception 
	{
		// Returning null reports that no existing component clashes by name.
		return  null;
	}

	/**
	 * Leaves the modified time and modifier unset for handlers.
	 */
	@Override
	public void getTimeAndDeveloper()
	{
		
	}

	/**
	 * Handlers carry no subtype.
	 */
	@Override
	public Integer getSubType() throws Exception 
	{
		return null;
	}

	/**
	 * Handlers sit at the top level, so every parent and root accessor below returns null,
	 * matching the null parent type.
	 */
	@Override
	public String getRootComponentLinkName() throws Exception
	{
		return  null;
	}

	@Override
	public String getImmediateParentComponentLinkName() throws Exception 
	{
		return  null;
	}

	@Override
	public String getImmediateParentComponentDisplayName() throws Exception 
	{
		return  null;
	}

	@Override
	public String getRootComponentDisplayName() throws Exception
	{
		return null;
	}

	@Override
	public Long getRootComponentId() throws Exception
	{
		return  null;
	}

	@Override
	public Long getImmediateParentComponentId() throws Exception 
	{
		return  null;
	}

	@Override
	public String[] getBreadCrumb() throws Exception 
	{
		// A single segment places handlers directly under Handlers.
		return new String[]{"Handlers"};
	}

	@Override
	public boolean isHiddenPatch() throws Exception 
	{
		return false;
	}

	@Override
	public PackageConstants.CreatorComponentType getParentComponentType() throws Exception 
	{
		return  null;
	}
}
