/*
 * A patch entry with fixed names and no parent, old name, same-named component, timestamps or
 * subtype; every other getter returns null or false, or does nothing.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.packages.v2.util.PackageConstants;

public class PlanOrderPatch extends Patch
{
	protected PlanOrderPatch(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) 
	{
		super(creatorComponentType, componentId);
	}
	public static PlanOrderPatch getInstance(PackageConstants.CreatorComponentType creatorComponentType, Long componentId)
	{
        return new PlanOrderPatch(creatorComponentType, componentId);
	}
	@Override
	public String getDisplayName() throws Exception 
	{
		// Defaults only while the field is null, so a display name set elsewhere is kept.
		if(displayName==null)
		{
			displayName = "Plan Order";
		}
		return displayName;
	}
	
	@Override
	public String getLinkName() throws Exception 	
	{
		if(linkName==null)
		{
			// The link name default uses an underscore where the display name has a space.
			linkName = "Plan_Order";
		}
		return linkName;
	}
	@Override
	public void fillPatchVariables() throws Exception 
	{		
	}
	
	@Override
	public String getParentComponentName() throws Exception 
	{
		return null;
	}
	@Override
	public Long getparentComponentId() throws Exception 
	{
		return null;
	}

	@Override
	public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception 
	{		
		// Ignores the argument and always reports false, without storing it.
		return false;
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
