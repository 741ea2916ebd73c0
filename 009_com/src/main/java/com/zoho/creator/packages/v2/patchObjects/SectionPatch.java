/*
 * Represents one application section (web, mobile or tablet, set by its component type) as a
 * package patch. It also groups the patches of the components inside the section, in a table keyed
 * by component id. Names, the hidden flag and the sequence number are read lazily from the
 * application's section entity and cached in fields. For a DELETED patch, names are first taken
 * from the published-component snapshot and timing comes from the deleted-component tracking.
 * Callers fill the grouping through getSectionComponents and read it back through the list views,
 * which can filter it by type.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.stream.Collectors;

public class SectionPatch extends Patch {
    /**
     * Null until getisHidden first loads it from the section entity; later calls reuse the cached
     * value.
     */
    private Boolean isHidden;
    /**
     * Cached the same way, filled on the first getSequenceNo call.
     */
    private Integer sequenceNo;

    private SectionPatch(PackageConstants.PackageComponentTypes packageComponentTypes, Long componentId) {
        super(packageComponentTypes, componentId);
    }
    /**
     * This is the only way to build one from outside, because the constructor is private.
     */
    public static SectionPatch getInstance(PackageConstants.PackageComponentTypes packageComponentTypes, Long componentId){
        return new SectionPatch(packageComponentTypes,componentId);
    }

    /**
     * Child patches are keyed by component id, so adding a second patch with the same id replaces
     * the first. Hashtable rejects null keys and null values.
     */
    private Hashtable<Long, Patch> sectionComponents =  new Hashtable<Long, Patch>();

    /**
     * Returns the live table rather than a copy, so callers add children through it and see every
     * later change.
     */
    public Hashtable<Long, Patch> getSectionComponents(){
        return this.sectionComponents;
    }
    public List<Patch> getSectionComponentsList(){
        // Copies the values into a new list, so changing the list leaves the table untouched. The
        // order follows the Hashtable and is not fixed.
        List<Patch> toRet = new ArrayList<Patch>(this.sectionComponents.values());
        return toRet;
    }
    public List<Patch> getFormsList(){
        // Keeps only children whose integer component type equals FORM's integer value; an empty
        // table gives an empty list.
        List<Patch> toRet = sectionComponents.values()
                .stream()
                .filter(patch -> patch.getComponentType().equals(PackageConstants.PackageComponentTypes.FORM.getIntValue()))
                .collect(Collectors.toList());
        return toRet;
    }
    public List<Patch> getStatelessFormsList(){
        List<Patch> toRet = sectionComponents.values()
                .stream()
                .filter(patch-> {
                    try {
                        // The && short-circuits, so the FormPatch cast is reached only for
                        // FORM-type children; this relies on every such child being a FormPatch.
                        return patch.getComponentType().equals(PackageConstants.PackageComponentTypes.FORM.getIntValue()) && ((FormPatch)patch).isStatelessForm();
                    } catch (Exception e) {
                        // A stream lambda cannot throw a checked exception, so any exception from
                        // isStatelessForm is wrapped here and ends the whole list build.
                        throw new RuntimeException(e);
                    }
                })
                .collect(Collectors.toList());
        return toRet;
    }
    public Patch getSectionComponent(Long componentID){
        return sectionComponents.get(componentID);
    }

    @Override
    public String getDisplayName() throws Exception {
        // A deleted section has no live entity, so its name comes from the published snapshot. It
        // is re-read on every call, overwriting any cached value.
        if(this.status.equals(PackageConstants.PatchStatus.DELETED)) {
            ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents(this.getZCApplication().getApplicationId());
            Published_Component pubComp = zcPub.getPublishedComponentEntity(this.componentId,this.getComponentType());
            this.displayName = pubComp.getDisplayName();
        }
        // Reached for live sections, or when the published snapshot gave null. The section
        // entity's name is then cached.
        if(this.displayName == null) {
            this.displayName = this.getZCApplication().getApplicationSectionEntity(this.componentId).getSectionName();
        }
        return this.displayName;
    }

    @Override
    public void fillPatchVariables() throws Exception {

    }

    @Override
    public String getLinkName() throws Exception {
        // Same split as getDisplayName: deleted sections take the published link name on each
        // call, and the others fall back to the cached section link name.
        if(this.status.equals(PackageConstants.PatchStatus.DELETED)) {
            ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents(this.getZCApplication().getApplicationId());
            Published_Component pubComp = zcPub.getPublishedComponentEntity(this.componentId,this.getComponentType());
            this.linkName = pubComp.getLinkName();
        }
        if(this.linkName == null) {
            this.linkName = this.getZCApplication().getApplicationSectionEntity(this.componentId).getSectionLinkName();
        }
        return this.linkName;
    }

    public boolean getisHidden() throws Exception {
        // Loaded lazily; the Boolean is unboxed on return.
        if(this.isHidden == null) {
            this.isHidden =  this.getZCApplication().getApplicationSectionEntity(this.componentId).getIsHidden();
        }
        return this.isHidden;
    }

    @Override
    public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception {
        // Stores the flag given by the caller and echoes it back; nothing is computed here.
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
        ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents(this.getZCApplication().getApplicationId());
        Published_Component pubComp = zcPub.getPublishedComponentEntity(this.componentId,this.getComponentType());
        // With no published entry the field keeps whatever it already held, which is null at
        // first.
        if(pubComp != null){
            this.oldLinkName = pubComp.getLinkName();
        }
        return this.oldLinkName;
    }

    public int getSequenceNo() throws Exception {
        if(this.sequenceNo == null) {
            this.sequenceNo = this.getZCApplication().getApplicationSectionEntity(this.componentId).getSequenceNumber();
        }
        return this.sequenceNo;
    }

    @Override
    public Long getComponentWithSameName() throws Exception {
        Application_Section section = null;
        // Looks for a section with the same link name in the store that matches this patch's kind.
        // Web sections use the web lookup; mobile and tablet sections use the device lookup, each
        // with its own device code. Any other type leaves section null, so the method returns
        // null.
        if(this.packageComponentTypes == PackageConstants.PackageComponentTypes.SECTION){
            section = this.getZCApplication().getApplicationSectionWebEntity(this.getLinkName());
        } else if (packageComponentTypes == PackageConstants.PackageComponentTypes.MOBILESECTION){
            section = this.getZCApplication().getApplicationSectionDeviceEntity(this.getLinkName(), 2);
        } else if(packageComponentTypes == PackageConstants.PackageComponentTypes.TABLETSECTION){
            section = this.getZCApplication().getApplicationSectionDeviceEntity(this.getLinkName(), 3);
        }
        return section!=null?section.getSectionId():null;
    }

    @Override
    public void getTimeAndDeveloper() throws Exception {
        // Live sections report the entity's last modification; deleted ones report when and by
        // whom they were deleted.
        if(!this.status.equals(PackageConstants.PatchStatus.DELETED)) {
            Application_Section section = this.getZCApplication().getApplicationSectionEntity(this.componentId);
            this.modifiedTimeLong = section.getModifiedDatetime();
            this.modifiedBy = section.getModifiedBy();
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
