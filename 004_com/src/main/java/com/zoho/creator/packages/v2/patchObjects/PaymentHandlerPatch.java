package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.packages.v2.util.PackageConstants;

/**
 * Patch for the payment handler component. It has no parent, no prior link name and no
 * modification details, so those overrides return null or do nothing.
 */
public class PaymentHandlerPatch extends Patch
{
	private PaymentHandlerPatch(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) 
	{
		super(creatorComponentType, componentId);
	}
	public static PaymentHandlerPatch getInstance(PackageConstants.CreatorComponentType creatorComponentType, Long componentId)
	{
        return new PaymentHandlerPatch(creatorComponentType, componentId);
	}
	@Override
	public String getDisplayName() throws Exception 
	{
		// A fixed label serves as both display and link name. It is only filled in when nothing
		// has set it already.
		if(displayName==null)
		{
			displayName="payment handler";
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
			linkName="payment handler";
		}
		return linkName;
	}

	@Override
	public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception 
	{
		// Stores the flag passed in and returns it.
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
	public Long getComponentWithSameName()throws Exception{
		return null;
	}
	@Override
	public void getTimeAndDeveloper() 
	{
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
