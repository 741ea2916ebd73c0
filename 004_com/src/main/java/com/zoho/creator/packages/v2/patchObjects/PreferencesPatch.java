/*
 * A patch entry with fixed names and no parent, old name, same-named component, timestamps or
 * subtype.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.packages.v2.util.PackageConstants;

public class PreferencesPatch extends Patch
{
	private PreferencesPatch(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) 
	{
		super(creatorComponentType, componentId);
	}

	public static PreferencesPatch getInstance(PackageConstants.CreatorComponentType creatorComponentType, Long componentId)
	{
        return new PreferencesPatch(creatorComponentType, componentId);
	}
	
	@Override
	public String getDisplayName() throws Exception 
	{
		// Overwrites the field on every call, unlike getters that default only when null, so any
		// other value set earlier is lost.
		displayName="Preference";
		return displayName;
	}

	@Override
	public void fillPatchVariables() throws Exception 
	{
				
	}

	@Override
	public String getLinkName() throws Exception 
	{
		// Same fixed text as the display name, also rewritten on each call.
		linkName="Preference";
		return linkName;
	}

	@Override
	public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception 
	{
		// Only records and echoes the caller's flag.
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
