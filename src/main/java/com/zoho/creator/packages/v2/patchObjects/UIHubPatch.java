/*
 * Represents an application's UI Hub as a package patch entry with a fixed display name and a link
 * name taken from the component type. The entry has no parent, subtype, same-name lookup or
 * breadcrumb segments. Only the modification time and developer are read from live data: the app
 * studio project record looked up by application id.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.edit.bean.AppStudioProjectBean;
import com.zoho.creator.edit.util.UIHubUtil;
import com.zoho.creator.packages.v2.util.PackageConstants;

public class UIHubPatch extends Patch {

    /**
     * Protected; getInstance fixes the component type to UIHUB.
     */
    protected UIHubPatch(PackageConstants.CreatorComponentType creatorComponentType,
            Long componentId) {
        super(creatorComponentType, componentId);
    }

    public static UIHubPatch getInstance(Long componentId) {
        return new UIHubPatch(PackageConstants.CreatorComponentType.UIHUB, componentId);

    }

    @Override
    public String getDisplayName() throws Exception {
            // Constant name, also stored in the inherited displayName field.
            return displayName="UI Hub";

    }

    @Override
    public String getLinkName() throws Exception {
        // Every UI Hub patch gets the same link name regardless of componentId.
        return creatorComponentType.getStringValue();
    }

    @Override
    public void fillPatchVariables() throws Exception {

    }

    @Override
    public Long getComponentWithSameName() throws Exception {
        return null;
    }

    @Override
    public void getTimeAndDeveloper() throws Exception {
        // Looks up by app id rather than componentId; for DELETED status nothing is assigned, so
        // modifiedTimeLong and modifiedBy keep their prior values.
        if(!status.equals(PackageConstants.PatchStatus.DELETED)){
           AppStudioProjectBean appStudioProjectBean = UIHubUtil.getAppStudioProjectJSONUsingAppId(getAppID());
           modifiedTimeLong = appStudioProjectBean.getModifiedDateTime();
           modifiedBy = appStudioProjectBean.getModifiedBy();
       }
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

    @Override
    public String[] getBreadCrumb() throws Exception {
        // Returns an empty array rather than null, giving callers zero segments.
        return new String[] {};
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
