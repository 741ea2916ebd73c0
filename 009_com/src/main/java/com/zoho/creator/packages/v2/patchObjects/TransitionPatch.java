/*
 * Describes a blueprint transition as a package patch, whose parent is the blueprint the
 * transition belongs to. For a live transition, the parent id is read from the Transition table by
 * transition id. For a DELETED one, it comes from the deleted-component tracking, where the
 * transition's entry leads to a parent tracking entry. Display name, link name and timing are then
 * read through ZCBlueprint for that blueprint, or from the published snapshot and deletion
 * tracking when deleted. getFormLinkName goes one step further, from the blueprint to its form.
 * Most getters re-run these lookups on every call; only the parent names are cached.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.live.blueprint.metaWrapper.ZCBlueprint;
import com.zoho.creator.live.blueprint.metaWrapper.ZCTransition;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.PackageConstants;

public class TransitionPatch extends Patch {
    /**
     * Set by getFormLinkName each time it runs; nothing else in this class reads it.
     */
    private String formLinkName;
    protected TransitionPatch(PackageConstants.PackageComponentTypes packageComponentTypes,Long componentId) {
        super(packageComponentTypes, componentId);
    }

    protected static TransitionPatch getInstance(PackageConstants.PackageComponentTypes packageComponentType, Long componentId){
        return new TransitionPatch(packageComponentType,componentId);
    }

    @Override
    public String getDisplayName() throws Exception {
        // A deleted transition is gone from its blueprint, so its name comes from the published
        // snapshot.
        if(this.status.equals(PackageConstants.PatchStatus.DELETED)) {
            ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents(this.getZCApplication().getApplicationId());
            Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId,this.getComponentType());
            this.displayName = pubComp.getDisplayName();
        } else {
            // Resolving the blueprint id runs the parent lookup, a database query for live
            // transitions, on every call.
            ZCTransition transition = ZCBlueprint.getInstance(getparentComponentId()).getTransitionMeta(componentId);
            this.displayName = transition.getDisplayName();
        }
        return this.displayName;
    }

    @Override
    public String getLinkName() throws Exception {
        // Applies the same deleted/live split as getDisplayName to the link name.
        if(this.status.equals(PackageConstants.PatchStatus.DELETED)) {
            ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents(this.getZCApplication().getApplicationId());
            Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId,this.getComponentType());
            this.linkName = pubComp.getLinkName();
        } else {
            ZCTransition transition = ZCBlueprint.getInstance(getparentComponentId()).getTransitionMeta(componentId);
            this.linkName = transition.getLinkName();
        }
        return this.linkName;
    }

    @Override
    public void fillPatchVariables() throws Exception {
    }

    @Override
    public String getParentComponentName() throws Exception {
        // Cached after the first call, so a later status change does not refresh it.
        if(this.parentCompName == null) {
            Long parentCompId = getparentComponentId();
            MetaManagerBean metaManager = MetaManagerBeanImpl.getInstance();
            // For a deleted transition, the blueprint may itself be deleted or may still be live;
            // the deletion tracking decides which.
            if(this.status.equals(PackageConstants.PatchStatus.DELETED)) {
                Deleted_Component_Tracking deletedComponentTracking = metaManager.getDeletedComponentTracking(this.getZCApplication().getApplicationId()).
                        getDeletedComponentTrackingEntity(parentCompId,this.getParentType().getIntValue());
                // A tracking entry means the blueprint is deleted too, so its link name comes from
                // the published snapshot keyed by the parent type.
                if(deletedComponentTracking != null) {
                    this.parentCompName = metaManager.getPublishedComponents(this.getZCApplication().getApplicationId()).
                            getPublishedComponentEntity(parentCompId,this.getParentType().getIntValue()).getLinkName();
                } else {
                    // With no tracking entry the blueprint still exists, so its live link name is
                    // read.
                    this.parentCompName = metaManager.getBlueprintMeta(parentCompId).getBlueprint().getLinkName();
                }
            } else {
                this.parentCompName = MetaManagerBeanImpl.getInstance().getBlueprintMeta(parentCompId).getBlueprint().getLinkName();
            }
        }
        return this.parentCompName;
    }

    @Override
    public Long getparentComponentId() throws Exception {
        if(this.status.equals(PackageConstants.PatchStatus.DELETED)) {
            // The transition's own deletion entry gives a tracking id, and the parent tracking
            // entry under that id holds the blueprint id.
            Long deletedTrackingId = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(this.getZCApplication().getApplicationId()).
                    getDeletedComponentTrackingEntity(componentId,this.getComponentType()).getDeletedComponentTrackingId();
            this.parentComponentId = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(this.getZCApplication().getApplicationId()).
                    getDeletedComponentParentTrackingEntity(deletedTrackingId).getParentComponentId();
        } else {
            // In the live case, this selects TRANSITION_ID and BLUEPRINT_ID from the Transition
            // table, using a criterion built from TRANSITION_ID and this component id.
            SelectQuery transitionDetails = new SelectQueryImpl(new Table("Transition"));
            transitionDetails.addSelectColumn(new Column("Transition", "TRANSITION_ID"));
            transitionDetails.addSelectColumn(new Column("Transition", "BLUEPRINT_ID"));
            Criteria executedTransCrit = CDACriteria.get(Column.getColumn("Transition", "TRANSITION_ID"), this.componentId, 0);
            transitionDetails.setCriteria(executedTransCrit);
            DataObject executedTransDob = ZohoCreatorUtil.getPersistence().get(transitionDetails);
            Row row = executedTransDob.getRow("Transition");
            // With no row the field is left as it was, so a first call can return null.
            if(row !=null){
                parentComponentId =(Long) row.get("BLUEPRINT_ID");
            }
        }
        return this.parentComponentId;
    }

    @Override
    public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception {
        // Stores the caller's flag and returns it.
        this.isLinkNameChanged = islinknamechanged;
        return this.isLinkNameChanged;
    }

    @Override
    public String getOldLinkName() throws Exception {
        ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents(this.getZCApplication().getApplicationId());
        Published_Component pubComp = zcPub.getPublishedComponentEntity(this.componentId,this.getComponentType());
        // Without a published entry the previous value is returned, which is null at first.
        if(pubComp != null) {
            this.oldLinkName = pubComp.getLinkName();
        }
        return this.oldLinkName;
    }

    @Override
    public Long getComponentWithSameName() throws Exception {
        return null;
    }

    public String getFormLinkName() throws Exception{
        // Goes from the blueprint to its form id, then to the form's link name in this
        // application; the parent lookup runs again here.
        Long formID = MetaManagerBeanImpl.getInstance().getBlueprintMeta(this.getparentComponentId()).getBlueprint().getFormId();
        formLinkName = this.getZCApplication().getForm(formID).getLinkName();
        return formLinkName;
    }

    @Override
    public void getTimeAndDeveloper() throws Exception {
        // Live transitions report the last change to the transition metadata; deleted ones report
        // the deletion time and user.
        if(!this.status.equals(PackageConstants.PatchStatus.DELETED)) {
            ZCTransition transition = ZCBlueprint.getInstance(getparentComponentId()).getTransitionMeta(componentId);
            this.modifiedTimeLong = transition.getModifiedDatetime();
            this.modifiedBy = transition.getModifiedBy();
        } else {
            Deleted_Component_Tracking deletedCompEntity = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(this.getZCApplication().getApplicationId()).
                    getDeletedComponentTrackingEntity(this.componentId,this.getComponentType());
            this.modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
            this.modifiedBy = deletedCompEntity.getDeletedBy();
        }
    }

    @Override
    public String getParentComponentDisplayName() throws Exception {
        // Mirrors getParentComponentName but reads display names, and caches them in its own
        // field.
        if(this.parentCompDisplayName == null) {
            Long parentCompId = getparentComponentId();
            MetaManagerBean metaManager = MetaManagerBeanImpl.getInstance();
            if(this.status.equals(PackageConstants.PatchStatus.DELETED)) {
                Deleted_Component_Tracking deletedComponentTracking = metaManager.getDeletedComponentTracking(this.getZCApplication().getApplicationId()).
                        getDeletedComponentTrackingEntity(parentCompId,this.getParentType().getIntValue());
                if(deletedComponentTracking != null) {
                    this.parentCompDisplayName = metaManager.getPublishedComponents(this.getZCApplication().getApplicationId()).
                            getPublishedComponentEntity(parentCompId,this.getParentType().getIntValue()).getDisplayName();
                } else {
                    this.parentCompDisplayName = metaManager.getBlueprintMeta(parentCompId).getBlueprint().getDisplayName();
                }
            } else {
                this.parentCompDisplayName = metaManager.getBlueprintMeta(parentCompId).getBlueprint().getDisplayName();
            }
        }
        return this.parentCompDisplayName;
    }

}
