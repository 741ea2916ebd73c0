/*
 * Describes a blueprint as a package patch, taking its names, form, sequence number and last
 * change from the blueprint metadata keyed by componentId. When the status is DELETED, these come
 * from published-component and deleted-component tracking records instead. It also gathers the
 * status of related transition patches into a JSON object, which callers fill with
 * addInTranstionJSON and read with getTransitionJSON. Parent names are cached once set, while the
 * parent form id is recomputed on every call and drives both parent-name methods.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.blueprint.BlueprintMeta;
import com.zoho.creator.packages.v2.util.PackageConstants;

import org.json.JSONObject;

public class BluePrintWorkflowPatch extends Patch{
	
	/**
	 * Maps each transition component id, as a string, to an object holding that transition's
	 * status int value; it starts empty for each patch.
	 */
	private JSONObject transitionVsStatus = new JSONObject();
	protected BluePrintWorkflowPatch(PackageConstants.PackageComponentTypes packageComponentTypes, Long componentId) {
		super(packageComponentTypes, componentId);
	}

	protected static BluePrintWorkflowPatch getInstance(PackageConstants.PackageComponentTypes packageComponentTypes, Long componentId) {
		return new BluePrintWorkflowPatch(packageComponentTypes,componentId);
	}
	@Override
	public String getDisplayName() throws Exception {
		// For a deleted blueprint the published record is re-read and overrides any cached name.
		// The blueprint metadata is consulted only if the name is still null after that.
		if (status.equals(PackageConstants.PatchStatus.DELETED)) {
			ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance()
					.getPublishedComponents(getZCApplication().getApplicationId());
			Published_Component pubComp =zcPub
					.getPublishedComponentEntity(componentId, getComponentType());
			displayName=pubComp.getDisplayName();
		}
		
		if (displayName == null) {
			displayName = MetaManagerBeanImpl.getInstance().getBlueprintMeta(componentId).getBlueprint().getDisplayName();
		}
		return displayName;
	}
	@Override
	public String getLinkName() throws Exception {
		// Same rule as getDisplayName, applied to the link name.
		if (status.equals(PackageConstants.PatchStatus.DELETED)) {
			ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance()
					.getPublishedComponents(getZCApplication().getApplicationId());
			Published_Component pubComp =zcPub
					.getPublishedComponentEntity(componentId, getComponentType());
			linkName=pubComp.getLinkName();
		}
		
		if(linkName == null){
			linkName = MetaManagerBeanImpl.getInstance().getBlueprintMeta(componentId).getBlueprint().getLinkName();
		}
		return linkName;
	}
	@Override
	public void fillPatchVariables() throws Exception {
		
		
		
	}
	@Override
	public String getParentComponentName() throws Exception {
		// The parent is the blueprint's form. A deleted blueprint may still belong to a live form,
		// so the published record is used only when the form is itself tracked as deleted.
		if (parentCompName == null) {
			MetaManagerBean manager = MetaManagerBeanImpl.getInstance();
			Long formId;
			formId = getparentComponentId();

			if (status.equals(PackageConstants.PatchStatus.DELETED)) {
				Deleted_Component_Tracking deletedComponentTracking = manager
						.getDeletedComponentTracking(getZCApplication().getApplicationId())
						.getDeletedComponentTrackingEntity(formId, getParentType().getIntValue());
				if (deletedComponentTracking != null) {
					parentCompName = manager.getPublishedComponents(getZCApplication().getApplicationId())
							.getPublishedComponentEntity(formId, getParentType().getIntValue()).getLinkName();
				} else {
					parentCompName = getZCApplication().getForm(formId).getLinkName();
				}
			} else {

				parentCompName = getZCApplication().getForm(formId).getLinkName();
			}
		}
		return parentCompName;
	}
	@Override
	public Long getparentComponentId() throws Exception {
		// A deleted blueprint's form id is found in two steps: its deletion tracking entry
		// supplies a tracking id, which keys the parent tracking record holding the parent id.
		if (status.equals(PackageConstants.PatchStatus.DELETED)) {
			Long deletedTrackingId = MetaManagerBeanImpl.getInstance()
					.getDeletedComponentTracking(getZCApplication().getApplicationId())
					.getDeletedComponentTrackingEntity(componentId, getComponentType()).getDeletedComponentTrackingId();
			parentComponentId = MetaManagerBeanImpl.getInstance()
					.getDeletedComponentTracking(getZCApplication().getApplicationId())
					.getDeletedComponentParentTrackingEntity(deletedTrackingId).getParentComponentId();
		} else {
			parentComponentId=MetaManagerBeanImpl.getInstance().getBlueprintMeta(componentId).getBlueprint().getFormId();
		}

		return parentComponentId;
	}
	@Override
	public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception {
		isLinkNameChanged=islinknamechanged;
		return isLinkNameChanged;
	}
	@Override
	public String getOldLinkName() throws Exception {
		// Returns the published link name when a published record exists; otherwise oldLinkName
		// keeps whatever it already held.
		ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId());	
		Published_Component pubComp =zcPub.getPublishedComponentEntity(componentId, getComponentType());
		if(pubComp!=null)
		{
			oldLinkName=pubComp.getLinkName();
		}
		return oldLinkName;
	}
	@Override
	public Long getComponentWithSameName() throws Exception {
		return null;
		
	}
	@Override
	public void getTimeAndDeveloper() throws Exception {
		// Live blueprints report the metadata's modified time and user; deleted ones report when
		// and by whom they were deleted.
		if(!status.equals(PackageConstants.PatchStatus.DELETED))
		{
			BlueprintMeta wf=MetaManagerBeanImpl.getInstance().getBlueprintMeta(componentId);
			modifiedTimeLong=wf.getBlueprint().getModifiedDatetime();
			modifiedBy=wf.getBlueprint().getModifiedBy();
		}
		else
		{
			Deleted_Component_Tracking deletedCompEntity= MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(getZCApplication().getApplicationId()).getDeletedComponentTrackingEntity(componentId, getComponentType());
			modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			modifiedBy = deletedCompEntity.getDeletedBy();
		}
		
	
	}
	/**
	 * Read fresh from blueprint metadata on each call, not cached.
	 */
	public Integer getSequenceNo() throws Exception {
		return MetaManagerBeanImpl.getInstance().getBlueprintMeta(componentId).getBlueprint().getSequenceNumber();
	}
	public void addInTranstionJSON(Patch transitionPatch) {
		// A later transition with the same component id replaces the earlier entry. For example, a
		// transition patch with id 42 adds the key "42", mapped to an object whose status is that
		// patch's status int value.
		transitionVsStatus.put(transitionPatch.getComponentId().toString(), new JSONObject().put("status", transitionPatch.getStatus().getIntValue()));
	}
	public JSONObject getTransitionJSON() {
		// Returns the live object, so changes made by the caller alter this patch's state.
		return transitionVsStatus;
	}
	@Override
	public String getParentComponentDisplayName() throws Exception {
		// Mirrors getParentComponentName but returns display names instead of link names.
		if (parentCompDisplayName == null) {
			Long parentCompId = getparentComponentId();
			MetaManagerBean metaManager = MetaManagerBeanImpl.getInstance();
			if (status.equals(PackageConstants.PatchStatus.DELETED)) {
				Deleted_Component_Tracking deletedComponentTracking = metaManager
						.getDeletedComponentTracking(getZCApplication().getApplicationId())
						.getDeletedComponentTrackingEntity(parentCompId, getParentType().getIntValue());
				if (deletedComponentTracking != null) {
					parentCompDisplayName = metaManager.getPublishedComponents(getZCApplication().getApplicationId())
							.getPublishedComponentEntity(parentCompId, getParentType().getIntValue()).getDisplayName();
				} else {
					parentCompDisplayName = getZCApplication().getForm(parentCompId).getDisplayName();
				}
			} else {
				parentCompDisplayName = getZCApplication().getForm(parentCompId).getDisplayName();
			}
		}
		return parentCompDisplayName;
	}
}
