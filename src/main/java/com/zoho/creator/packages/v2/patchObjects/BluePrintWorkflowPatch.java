/*
 * Describes a blueprint workflow as a package patch entry that sits under a form, and also gathers
 * the statuses of its transition patches into a JSON map. Live values come from the blueprint
 * entity, which getBluePrintEntity loads once and caches. Deleted patches read names from old
 * values and their parent id from deleted-component tracking. Parent names are resolved after the
 * parent id, either from published-component records or from the live form. The root component is
 * the parent form, so each root getter delegates to its immediate-parent counterpart.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.Blueprint;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.blueprint.BlueprintMeta;
import com.zoho.creator.packages.v2.util.PackageConstants;

import org.json.JSONObject;

public class BluePrintWorkflowPatch extends Patch {
	
	/**
	 * Keyed by transition component id as a string, each value being an object holding that
	 * transition's status int. For example, transition 42 with status value 2 gives
	 * {"42":{"status":2}}.
	 */
	private JSONObject transitionVsStatus = new JSONObject();
	/**
	 * Filled lazily by getBluePrintEntity and shared by the name and parent-id getters.
	 */
	private Blueprint blueprintEntity ;

	protected BluePrintWorkflowPatch(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) {
		super(creatorComponentType, componentId);
	}

	public static BluePrintWorkflowPatch getInstance(Long componentId) {
		return new BluePrintWorkflowPatch(PackageConstants.CreatorComponentType.BLUEPRINT_WORKFLOW, componentId);
	}

	@Override
	public String getDisplayName() throws Exception {
		if(displayName == null){
			// Uses isDeletedPatch to choose between the cached blueprint entity and the old
			// display name.
			displayName = !isDeletedPatch() ? getBluePrintEntity().getDisplayName() 
												: getOldDisplayName();
		}
		return displayName;
	}

	@Override
	public String getLinkName() throws Exception {
		if(linkName == null){
			linkName = !isDeletedPatch() ? getBluePrintEntity().getLinkName()
												: getOldLinkName();
		}
		return linkName ;
	}

	@Override
	public void fillPatchVariables() throws Exception {
		//No Implementation
	}

	@Override
	public Long getComponentWithSameName() throws Exception {
		// Always null, so a blueprint never reports a same-named component.
		return null;
	}

	@Override
	public void getTimeAndDeveloper() throws Exception {
		if (!status.equals(PackageConstants.PatchStatus.DELETED)) {
			// Reads the blueprint metadata afresh here instead of going through the cached
			// blueprintEntity.
			BlueprintMeta wf = MetaManagerBeanImpl.getInstance().getBlueprintMeta(componentId);
			modifiedTimeLong = wf.getBlueprint().getModifiedDatetime();
			modifiedBy = wf.getBlueprint().getModifiedBy();
		} else {
			Deleted_Component_Tracking deletedCompEntity = getDeletedComponentMeta()
					.getDeletedComponentTrackingEntity(componentId, getComponentType());
			modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			modifiedBy = deletedCompEntity.getDeletedBy();
		}
	}
	
	public Integer getSequenceNo() throws Exception{
		// Not cached, so each call fetches the blueprint metadata again.
		return MetaManagerBeanImpl.getInstance().getBlueprintMeta(componentId).getBlueprint().getSequenceNumber();
	}
	
	public void addInTranstionJSON(Patch transitionPatch){
		// Adding a transition whose id is already present replaces its earlier status entry.
		transitionVsStatus.put(transitionPatch.getComponentId().toString()
									,new JSONObject().put(
											"status"
											,transitionPatch.getStatus().getIntValue()));
	}

	public JSONObject getTransitionJSON(){
		// Returns the held object itself, so changes made by a caller show up in this patch's map.
		return transitionVsStatus;
	}
	
	
	@Override
	public Integer getSubType() throws Exception {
		return null;
	}
	
	@Override
	public String getRootComponentLinkName() throws Exception{
		return rootComponentLinkName = getImmediateParentComponentLinkName();
	}

	@Override
	public String getImmediateParentComponentLinkName() throws Exception {
		if(parentComponentLinkName == null){
			Long parentCompId = getImmediateParentComponentId() ;
			// For a deleted patch whose parent form has a deletion tracking record, the link name
			// comes from the published-component record and is stored in the cache. Otherwise
			// control falls through to the live form.
			if(status.equals(PackageConstants.PatchStatus.DELETED)){
				Deleted_Component_Tracking deletedComponentTracking = getDeletedComponentMeta().getDeletedComponentTrackingEntity(parentCompId,getParentType().getIntValue()) ;
				if(deletedComponentTracking != null)
					return parentComponentLinkName= getZCPublishedComponentMeta().getPublishedComponentEntity(parentCompId,getParentType().getIntValue()).getLinkName() ;
			}
			parentComponentLinkName = getZCApplication().getForm(parentCompId).getLinkName() ;
		}
		return parentComponentLinkName ;
	}
	
	@Override
	public String getImmediateParentComponentDisplayName() throws Exception {
		if(parentComponentDisplayName == null){
			Long parentCompId = getImmediateParentComponentId() ;
			// Same deleted-parent fallback as the link-name getter, but reading the display name.
			if(status.equals(PackageConstants.PatchStatus.DELETED)){
				Deleted_Component_Tracking deletedComponentTracking = getDeletedComponentMeta().getDeletedComponentTrackingEntity(parentCompId,getParentType().getIntValue()) ;
				if(deletedComponentTracking != null)
					return parentComponentDisplayName= getZCPublishedComponentMeta().getPublishedComponentEntity(parentCompId,getParentType().getIntValue()).getDisplayName() ;
			}
			parentComponentDisplayName = getZCApplication().getForm(parentCompId).getDisplayName() ;
			}
		return parentComponentDisplayName ;
	}

	@Override
	public String getRootComponentDisplayName() throws Exception {
		return rootComponentDisplayName = getImmediateParentComponentDisplayName() ;
	}

	@Override
	public Long getRootComponentId() throws Exception {
		return rootParentComponentId = getImmediateParentComponentId() ;
	}
	
	@Override
	public Long getImmediateParentComponentId() throws Exception {
		if(parentComponentId == null){
			// Live patches take the form id from the blueprint entity; deleted ones take the
			// parent id recorded at deletion.
			parentComponentId = !isDeletedPatch() ? getBluePrintEntity().getFormId() 
					: getDeletedComponentMeta().getDeletedComponentParentComponentId(getComponentId(),getComponentType());
		}
		return parentComponentId ;
	}
	
	public Blueprint getBluePrintEntity() throws Exception{
		if(blueprintEntity == null){
			// Loaded on first use and reused afterwards, so later metadata changes are not seen by
			// this instance.
			blueprintEntity = MetaManagerBeanImpl.getInstance().getBlueprintMeta(componentId).getBlueprint() ;
		}
		return blueprintEntity ;
	}

	@Override
	public String[] getBreadCrumb() throws Exception {
		// A form named "Orders" gives ["Forms", "Orders", "Workflows", "Blueprints"]. A "/" inside
		// the form name stays within its own segment.
		String parentDisplayName = getImmediateParentComponentDisplayName();
		// Keeps the slash-joined form in the breadCrumb field alongside the returned array.
		breadCrumb = "Forms/"+parentDisplayName+"/Workflows/Blueprints";
		return new String[] {"Forms", parentDisplayName, "Workflows", "Blueprints"};
	}

	@Override
	public boolean isHiddenPatch() throws Exception {
		return false;
	}

	@Override
	public PackageConstants.CreatorComponentType getParentComponentType() {
		return PackageConstants.CreatorComponentType.FORM;
	}
}
