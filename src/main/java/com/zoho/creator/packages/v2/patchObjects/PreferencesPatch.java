/*
 * Represents the application's preferences as a package patch with a fixed name. It has no parent,
 * hierarchy, timestamps or breadcrumb, so those getters return null or do nothing.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.packages.v2.util.PackageConstants;

public class PreferencesPatch extends Patch 
{
    private PreferencesPatch(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) {
        super(creatorComponentType, componentId);
    }

    public static PreferencesPatch getInstance(Long componentId) 
    {
       // Factory that binds the PREFERENCES component type to the given id.
       return new PreferencesPatch(PackageConstants.CreatorComponentType.PREFERENCES, componentId);
    }

    @Override
    public String getDisplayName() throws Exception {
       // Assigned on every call instead of cached, so the inherited field is reset to the constant
       // even if something set it earlier.
       displayName = "Preference";
       return displayName;
    }

    @Override
    public void fillPatchVariables() throws Exception
    {
    
    }
 
    @Override
    public String getLinkName() throws Exception 
    {
       // Same constant as the display name, also reassigned on each call.
       linkName = "Preference";
       return linkName;
    }
 
    @Override
    public Long getComponentWithSameName() throws Exception
    {
       return null;
    }
 
    /**
     * No modification data is gathered, so modifiedTimeLong and modifiedBy are left as they are.
     */
    @Override
    public void getTimeAndDeveloper() 
    {
 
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
    public String getImmediateParentComponentLinkName() throws Exception 
    {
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
    public Long getImmediateParentComponentId() throws Exception 
    {
       return null;
    }

    public String[] getBreadCrumb() throws Exception 
    {
        // There is no breadcrumb path, and callers receive null rather than an empty array.
        return null;
    }

    @Override
    public boolean isHiddenPatch() throws Exception {
        return false;
    }

    @Override
    public PackageConstants.CreatorComponentType getParentComponentType() throws Exception {
        return null;
    }

}
