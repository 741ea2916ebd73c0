/*
 * Represents a blueprint bound to a form as a patch. A live patch reads its names, parent form and
 * modification details from blueprint metadata, and a deleted one reads them from published and
 * deletion records. The parent name lookups go through getparentComponentId and share its status
 * split. It also gathers the status of related transition patches into a JSON object keyed by
 * transition component id, which getTransitionJSON returns.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.blueprint.BlueprintMeta;
import com.zoho.creator.packages.v2.util.PackageConstants;

import org.json.JSONObject;

public class BluePrintWorkflowPatch extends Patch {

    /**
     * Maps each transition component id, as a string, to an object holding that patch's status
     * integer. It is filled only through addInTranstionJSON and is never cleared here.
     */
    private JSONObject transitionVsStatus = new JSONObject();

    protected BluePrintWorkflowPatch(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) {
        super(creatorComponentType, componentId);
    }

    public static BluePrintWorkflowPatch getInstance(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) {
        return new BluePrintWorkflowPatch(creatorComponentType, componentId);
    }

    @Override
    public String getDisplayName() throws Exception {
        // For a deleted blueprint the published display name overwrites any cached value on each
        // call, and the blueprint metadata is read only if that leaves it null.
        if (status.equals(PackageConstants.PatchStatus.DELETED)) {
            Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
            displayName = pubComp.getDisplayName();
        }
        if (displayName == null) {
            displayName = MetaManagerBeanImpl.getInstance().getBlueprintMeta(componentId).getBlueprint().getDisplayName();
        }
		return displayName;
	}

    @Override
    public String getLinkName() throws Exception {
        if (status.equals(PackageConstants.PatchStatus.DELETED)) {
            Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
            linkName = pubComp.getLinkName();
        }
        if (linkName == null) {
            linkName = MetaManagerBeanImpl.getInstance().getBlueprintMeta(componentId).getBlueprint().getLinkName();
        }
        return linkName;
    }

    @Override
	public void fillPatchVariables() throws Exception {
	}

	@Override
    public String getParentComponentName() throws Exception {
        if (parentCompName == null) {
            // The parent is a form: if it was also deleted, its link name comes from the published
            // record; otherwise it comes from the live form.
            Long parentCompId = getparentComponentId();
            if (status.equals(PackageConstants.PatchStatus.DELETED)) {
                Deleted_Component_Tracking deletedComponentTracking = getDeletedComponentMeta().getDeletedComponentTrackingEntity(parentCompId, getParentType().getIntValue());
                if (deletedComponentTracking != null) {
                    parentCompName = getZCPublishedComponentMeta().getPublishedComponentEntity(parentCompId, getParentType().getIntValue()).getLinkName();
                } else {
                    parentCompName = getZCApplication().getForm(parentCompId).getLinkName();
                }
            } else {
                parentCompName = getZCApplication().getForm(parentCompId).getLinkName();
            }
        }
        return parentCompName;
    }

    @Override
    public Long getparentComponentId() throws Exception {
        // Recomputed on every call. A deleted blueprint's parent comes from the parent tracking of
        // its deletion record, and a live one's from the blueprint's form id.
        if (status.equals(PackageConstants.PatchStatus.DELETED)) {
            Long deletedTrackingId = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId, getComponentType()).getDeletedComponentTrackingId();
            parentComponentId = getDeletedComponentMeta().getDeletedComponentParentTrackingEntity(deletedTrackingId).getParentComponentId();
        } else {
            parentComponentId = MetaManagerBeanImpl.getInstance().getBlueprintMeta(componentId).getBlueprint().getFormId();
        }
        return parentComponentId;
    }
    @Override
	public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception {
        isLinkNameChanged = islinknamechanged;
        return isLinkNameChanged;
    }

    @Override
    public String getOldLinkName() throws Exception {
        // Keeps the previous oldLinkName when no published record exists.
        Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
        if(pubComp != null) {
            oldLinkName = pubComp.getLinkName();
        }
        return oldLinkName;
    }

    @Override
	public Long getComponentWithSameName() throws Exception {
        // Always returns null, so no name clash is reported for blueprints.
        return null;
    }

    @Override
	public void getTimeAndDeveloper() throws Exception {
        if (!status.equals(PackageConstants.PatchStatus.DELETED)) {
            // A live blueprint reports its own modified time and user; a deleted one reports when
            // it was deleted and by whom.
            BlueprintMeta wf = MetaManagerBeanImpl.getInstance().getBlueprintMeta(componentId);
            modifiedTimeLong = wf.getBlueprint().getModifiedDatetime();
            modifiedBy = wf.getBlueprint().getModifiedBy();
        } else {
            Deleted_Component_Tracking deletedCompEntity = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId, getComponentType());
            modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
            modifiedBy = deletedCompEntity.getDeletedBy();
        }
    }

    /**
     * Reads the sequence number directly from blueprint metadata on each call, whatever the
     * status.
     */
    public Integer getSequenceNo() throws Exception {
	    return MetaManagerBeanImpl.getInstance().getBlueprintMeta(componentId).getBlueprint().getSequenceNumber();
    }

    public void addInTranstionJSON(Patch transitionPatch) {
	    // Adding the same transition id twice replaces the earlier entry. For example, adding id 7
	    // with status 1 and then with status 2 leaves {"7":{"status":2}}.
	    transitionVsStatus.put(transitionPatch.getComponentId().toString(), new JSONObject().put("status", transitionPatch.getStatus().getIntValue()));
    }

    public JSONObject getTransitionJSON() {
	    // Returns the held object itself, so later additions and any changes made by the caller
	    // show up in it.
	    return transitionVsStatus;
    }

	@Override
	public String getParentComponentDisplayName() throws Exception {
		// Resolves the parent the same way as getParentComponentName but returns display names,
		// and the result is cached once it is non-null.
		if (parentCompDisplayName == null) {
			Long parentCompId = getparentComponentId();
			if (status.equals(PackageConstants.PatchStatus.DELETED)) {
				Deleted_Component_Tracking deletedComponentTracking = getDeletedComponentMeta().getDeletedComponentTrackingEntity(parentCompId, getParentType().getIntValue());
				if (deletedComponentTracking != null) {
					parentCompDisplayName = getZCPublishedComponentMeta().getPublishedComponentEntity(parentCompId, getParentType().getIntValue()).getDisplayName();
				} else {
					parentCompDisplayName = getZCApplication().getForm(parentCompId).getDisplayName();
				}
			} else {
				parentCompDisplayName = getZCApplication().getForm(parentCompId).getDisplayName();
			}
		}
		return parentCompDisplayName;
	}

	@Override
	public Integer getSubType() throws Exception {
		return null;
	}


}
