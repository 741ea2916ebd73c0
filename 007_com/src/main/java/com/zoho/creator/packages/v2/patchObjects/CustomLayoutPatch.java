/*
 * Represents the custom layout patch of an application, identified by fixed names rather than by
 * looking up the component. It has no parent or root, no subtype and no name clash check, and it
 * fills in no modification time or developer, so those inherited values stay as they were.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.packages.v2.util.PackageConstants;

public class CustomLayoutPatch extends Patch
{
    /**
     * Private, so instances come only from getInstance, which fixes the component type to
     * CUSTOMLAYOUT.
     */
    private CustomLayoutPatch(PackageConstants.CreatorComponentType creatorComponentType, Long componentId)
    {
        super(creatorComponentType, componentId);
    }

    public static CustomLayoutPatch getInstance(Long componentId)
    {
        return new CustomLayoutPatch(PackageConstants.CreatorComponentType.CUSTOMLAYOUT, componentId);
    }

    @Override
    public String getDisplayName() throws Exception
    {
        if (displayName == null)
        {
            // Every instance gets this name whatever its componentId, and the link name below
            // works the same way.
            displayName = "Custom Layout";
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
        if (linkName == null)
        {
            linkName = "Custom_Layout";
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
    {

    }

    @Override
    public Integer getSubType() throws Exception
    {
        return null;
    }

    @Override
    public String getRootComponentLinkName() throws Exception
    {
        return null;
    }

    @Override
    public String getImmediateParentComponentLinkName() throws Exception
    {
        return null;
    }

    @Override
    public String getImmediateParentComponentDisplayName() throws Exception
    {
        return null;
    }

    @Override
    public String getRootComponentDisplayName() throws Exception
    {
        return null;
    }

    @Override
    public Long getRootComponentId() throws Exception
    {
        return null;
    }

    @Override
    public Long getImmediateParentComponentId() throws Exception
    {
        return null;
    }

    @Override
    public String[] getBreadCrumb() throws Exception
    {
        // Returns an empty array rather than null, so callers can iterate it without a null check.
        return new String[0];
    }

    @Override
    public boolean isHiddenPatch() throws Exception 
    {
        return false;
    }

    @Override
	public PackageConstants.CreatorComponentType getParentComponentType()
	{
		return null;
	}
}
