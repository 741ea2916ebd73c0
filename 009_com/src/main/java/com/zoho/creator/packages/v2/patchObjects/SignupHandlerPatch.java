/*
 * Describes the signup handler as a package patch with fixed names, "Signup handler" and
 * "Signup_handler", set on first read and kept afterwards. It has no parent and no old link name,
 * and it finds no same-named component. Modification time and developer stay unset because
 * getTimeAndDeveloper does nothing.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.packages.v2.util.PackageConstants;

public class SignupHandlerPatch extends Patch {

    private SignupHandlerPatch(Long componentId) {
        super(PackageConstants.PackageComponentTypes.SIGNUPHANDLER, componentId);
    }

    /**
     * Protected, so only code in this package can create one; the component type is always
     * SIGNUPHANDLER.
     */
    protected static SignupHandlerPatch getInstance(Long componentId){
        return new SignupHandlerPatch(componentId);
    }

    @Override
    public String getDisplayName() throws Exception {
        if(this.displayName == null) {
            this.displayName = "Signup handler";
        }
        return displayName;
    }

    @Override
    public void fillPatchVariables() throws Exception {

    }

    @Override
    public String getLinkName() throws Exception {
        if(this.linkName == null) {
            this.linkName = "Signup_handler";
        }
        return linkName;
    }

    @Override
    public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception {
        // Stores the caller's flag and returns it unchanged.
        this.isLinkNameChanged = islinknamechanged;
        return isLinkNameChanged;
    }

    @Override
    public Long getparentComponentId() throws Exception {
        return null;
    }

    @Override
    public String getParentComponentName() throws Exception {
        return null;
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
