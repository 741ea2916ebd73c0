/*
 * Describes solution branding as a package patch. Its display name is the string value of its
 * component type and its link name is the fixed "Solution_Branding", each cached after the first
 * read. Every other hook yields null, false or nothing, so the patch never reports a parent, a
 * renamed link name, a name clash or modification details.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.packages.v2.util.PackageConstants;

public class SolutionBrandingPatch extends Patch{

    protected SolutionBrandingPatch(PackageConstants.PackageComponentTypes packageComponentTypes, Long componentId) {
        super(packageComponentTypes, componentId);
    }

    protected static SolutionBrandingPatch getInstance(PackageConstants.PackageComponentTypes packageComponentTypes,Long componentId){
        return new SolutionBrandingPatch(packageComponentTypes,componentId);
    }


    @Override
    public String getDisplayName() throws Exception {
        if(this.displayName == null) {
            // The component type passed by the caller decides the display name, so instances built
            // with different types show different names.
            this.displayName = this.packageComponentTypes.getStringValue();
        }
        return displayName;
    }

    @Override
    public String getLinkName() throws Exception {
        if(this.linkName == null) {
            this.linkName = "Solution_Branding";
        }
        return linkName;
    }

    @Override
    public void fillPatchVariables() throws Exception {

    }

    @Override
    public String getParentComponentName() throws Exception {
        return null;
    }

    @Override
    public Long getparentComponentId() throws Exception {
        return null;
    }

    @Override
    public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception {
        // Always returns false and ignores the argument, unlike the patches that store the flag.
        return false;
    }

    @Override
    public String getOldLinkName() throws Exception {
        return null;
    }

    @Override
    public Long getComponentWithSameName() throws Exception {
        return null;
    }

    @Override
    public void getTimeAndDeveloper() {

    }

    @Override
    public String getParentComponentDisplayName() throws Exception {
        return null;
    }
}
