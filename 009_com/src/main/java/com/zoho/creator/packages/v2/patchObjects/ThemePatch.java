/*
 * Describes the application theme as a package patch. Its link name is the string value of its
 * component type and its display name is the application's display name; both are recomputed on
 * each call rather than cached. While the theme is live, modification time and developer come from
 * the app property tracking entry keyed by the component type. Once the status is DELETED, they
 * come from the deleted-component tracking. The old link name is taken from the
 * published-component snapshot when one exists.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.App_Property_Tracking;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCAppPropertyTracking;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.PackageConstants;

public class ThemePatch extends Patch {
    private ThemePatch(PackageConstants.PackageComponentTypes packageComponentTypes, Long componentId) {
        super(packageComponentTypes,componentId);
    }

    /**
     * The component type passed in is kept, and it later drives both the link name and the
     * property-tracking lookup.
     */
    protected static ThemePatch getInstance(PackageConstants.PackageComponentTypes packageComponentTypes, Long componentId){
        return new ThemePatch(packageComponentTypes, componentId);
    }

    @Override
    public String getDisplayName() throws Exception {
        // Overwrites the field on every call, so a changed application display name shows up at
        // once.
        this.displayName = this.getZCApplication().getApplicationDisplayName();
        return this.displayName;
    }

    @Override
    public void fillPatchVariables() throws Exception {

    }

    @Override
    public String getLinkName() throws Exception {
        this.linkName = this.packageComponentTypes.getStringValue();
        return this.linkName;
    }

    @Override
    public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception {
        // Stores the caller's flag and returns it.
        this.isLinkNameChanged = islinknamechanged;
        return this.isLinkNameChanged;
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
        ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents(this.getZCApplication().getApplicationId());
        Published_Component pubComp = zcPub.getPublishedComponentEntity(this.componentId,this.getComponentType());
        // If nothing is published for this theme, the previous value is returned, which is null at
        // first.
        if(pubComp != null){
            this.oldLinkName = pubComp.getLinkName();
        }
        return this.oldLinkName;
    }

    @Override
    public Long getComponentWithSameName() throws Exception {
        return null;
    }

    @Override
    public void getTimeAndDeveloper() throws Exception {
        if(!this.status.equals(PackageConstants.PatchStatus.DELETED)) {
            ZCAppPropertyTracking zcApp = MetaManagerBeanImpl.getInstance().getAppPropertyTracking(this.getZCApplication().getApplicationId());
            // The tracking entry is found by the component type's integer value, not by
            // componentId.
            App_Property_Tracking app_prop = zcApp.getAppPropertyTrackingEntity(this.packageComponentTypes.getIntValue());
            this.modifiedTimeLong = app_prop.getModifiedDatetime();
            this.modifiedBy = app_prop.getModifiedBy();
        } else {
            Deleted_Component_Tracking deletedCompEntity = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(this.getZCApplication().getApplicationId()).
                    getDeletedComponentTrackingEntity(this.componentId,this.getComponentType());
            this.modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
            this.modifiedBy = deletedCompEntity.getDeletedBy();
        }
    }

    @Override
    public String getParentComponentDisplayName() throws Exception {
        return null;
    }
}
