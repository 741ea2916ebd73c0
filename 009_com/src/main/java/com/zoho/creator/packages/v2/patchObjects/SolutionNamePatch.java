/*
 * Describes the application's name as a package patch. Its display name and link name are both
 * read from the application on first use and cached in the inherited fields. It provides no
 * parent, old link name, same-name lookup or modification details; those hooks return null or
 * false, or do nothing.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.packages.v2.util.PackageConstants;

public class SolutionNamePatch extends Patch{

    protected SolutionNamePatch(Long componentId) {
        super(PackageConstants.PackageComponentTypes.SOLUTIONNAME, componentId);
    }

    /**
     * The component type is always SOLUTIONNAME; the id is passed through unchanged.
     */
    protected static SolutionNamePatch getInstance(Long componentId){
        return new SolutionNamePatch(componentId);
    }

    @Override
    public String getDisplayName() throws Exception {
        if(this.displayName == null) {
            this.displayName = this.getZCApplication().getApplicationName();
        }
        return displayName;
    }

    @Override
    public String getLinkName() throws Exception {
        if(this.linkName == null) {
            this.linkName = this.getZCApplication().getApplicationDisplayName();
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
        // Ignores the argument and always reports no link-name change.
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
