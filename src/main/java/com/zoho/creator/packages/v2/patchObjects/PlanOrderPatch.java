/*
 * Represents the plan order setting as a package patch with a fixed name. It has no parent,
 * hierarchy, timestamps or breadcrumb, so every lookup returns a constant or null.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.packages.v2.util.PackageConstants;

public class PlanOrderPatch extends Patch {

protected PlanOrderPatch(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) 
{
    super(creatorComponentType, componentId);
}

public static PlanOrderPatch getInstance(Long componentId) 
{
    // Factory that binds the PLANORDER component type to the given id.
    return new PlanOrderPatch(PackageConstants.CreatorComponentType.PLANORDER, componentId);
}

@Override
public String getDisplayName() throws Exception {
    if (displayName == null) 
    {
        // The label is a constant and no lookup is made, so the component id plays no part in the
        // name.
        displayName = "Plan Order";
    }
    return displayName;
}

@Override
public String getLinkName() throws Exception {
    if (linkName == null) 
    {
        // Fixed link name that matches the display name, with the space replaced by an underscore.
        linkName = "Plan_Order";
    }
    return linkName;
}

@Override
public Long getComponentWithSameName() throws Exception {
    return null;
}

/**
 * Leaves modifiedTimeLong and modifiedBy untouched, so they keep whatever values they already
 * hold.
 */
@Override
public void getTimeAndDeveloper() {
}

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
public void fillPatchVariables() throws Exception {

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

public String[] getBreadCrumb() throws Exception 
{
    return null;
}

@Override
public boolean isHiddenPatch() throws Exception 
{
   return false;
}

@Override
public PackageConstants.CreatorComponentType getParentComponentType() throws Exception 
{
   return null;
}
}
