/*
 * Patch for the button ordering of a form, placed under a form in the component hierarchy. While
 * the patch is not deleted, the names come from the application's page component entity; once
 * deleted, they come from the names recorded before deletion. Either way they are cached in
 * inherited fields after the first lookup. The root and immediate parent id and name getters all
 * resolve to this component's own id and names, so the patch acts as its own parent.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Order_Tracking;
import com.zoho.creator.environment.metaobject.ZCAppPropertyTracking;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.PackageConstants;

public class FormButtonOrderPatch extends Patch {

	protected FormButtonOrderPatch(PackageConstants.CreatorComponentType componentType, Long componentId) {
		super(componentType, componentId);
	}
	
	/**
	 * Fixes the component type to FORMBUTTONORDER. The constructor is protected, so subclasses or
	 * code in the package can still pass another type.
	 */
	public static FormButtonOrderPatch getInstance(Long componentId) {
		return (new FormButtonOrderPatch(PackageConstants.CreatorComponentType.FORMBUTTONORDER, componentId));
	}


	@Override
	public String getDisplayName() throws Exception {
		// Computed only once. A deleted patch has no live page component to read, so it falls back
		// to the name recorded before deletion.
		if(displayName==null) {
			displayName = (!isDeletedPatch() ? getZCApplication().getPageComponentEntity(componentId).getDisplayName() : 
				getOldDisplayName());
		}
		return displayName;
	}

	@Override
	public String getLinkName() throws Exception{
		if(linkName == null) {
			linkName = (!isDeletedPatch() ? getZCApplication().getPageComponentEntity(componentId).getComponentName() : 
				getOldLinkName());	
		}
		return linkName;
	
	}

	@Override
	public void fillPatchVariables() throws Exception {
		
	}

	@Override
	public PackageConstants.CreatorComponentType getParentComponentType() {
		return PackageConstants.CreatorComponentType.FORM;
	}

	@Override
	public Long getComponentWithSameName() throws Exception {
		return null;
	}

	@Override
	public void getTimeAndDeveloper() throws Exception {
		// Live patches take the time and modifier from the form component order tracking entity,
		// and leave the inherited values untouched if that entity is absent. Deleted patches take
		// the deletion time and deleter instead.
		if(!status.equals(PackageConstants.PatchStatus.DELETED)) {
			ZCAppPropertyTracking zcApp = MetaManagerBeanImpl.getInstance().getAppPropertyTracking(getZCApplication().getApplicationId());
			Form_Component_Order_Tracking formCompOrderTracking = zcApp.getFormComponentOrderEntity(componentId, getComponentType());
			if(formCompOrderTracking != null) {
				modifiedTimeLong = formCompOrderTracking.getModifiedDatetime();
				modifiedBy = formCompOrderTracking.getModifiedBy();
			}
		} else {
			Deleted_Component_Tracking deletedCompEntity = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId, getComponentType());
			modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			modifiedBy = deletedCompEntity.getDeletedBy();
		}
	}

	@Override
	public Integer getSubType() throws Exception {
		return null;
	}

	@Override
	public String getRootComponentLinkName() throws Exception {
		// Root and immediate parent share one value: this component's own link name, obtained
		// through getLinkName.
		return rootComponentLinkName = getImmediateParentComponentLinkName();
	}

	@Override
	public String getImmediateParentComponentLinkName() throws Exception {
		return parentComponentLinkName = (parentComponentLinkName == null ? getLinkName() : parentComponentLinkName);
	}

	@Override
	public String getImmediateParentComponentDisplayName() throws Exception {
		return parentComponentDisplayName = (parentComponentDisplayName == null ? getDisplayName() : parentComponentDisplayName);
	}

	@Override
	public String getRootComponentDisplayName() throws Exception {
		return rootComponentDisplayName = getImmediateParentComponentDisplayName();
	}

	@Override
	public Long getRootComponentId() throws Exception {
		// Root and parent id are both this component's own id, stored again on every call.
		return rootParentComponentId = getComponentId();
	}

	@Override
	public Long getImmediateParentComponentId() throws Exception {
		return parentComponentId = getComponentId();
	}

	@Override
	public String[] getBreadCrumb() throws Exception {
		// The text has no slash, so the split yields the one-element array ["Form Button Order"].
		breadCrumb = "Form Button Order";
		return breadCrumb.split("/");
	}
	
	@Override
	public boolean isHiddenPatch() throws Exception {
		// Shown only when the patch is a modification; a patch with any other status is hidden.
		return (isModifiedPatch() ? false : true);
	}
}
