/*
 * Represents the ordering of a form's buttons as a patch component, where the component id
 * identifies a page component of the application and the caller supplies the component type. For a
 * DELETED entry, the names come from the published-component snapshot. Otherwise, or when that
 * snapshot has no name, they come from the application's live page component. The patch is its own
 * parent, so the parent name and parent display name reuse getLinkName and getDisplayName. The
 * modification time and author come from the form component order tracking, or from the
 * deleted-component tracking when the status is DELETED.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Order_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCAppPropertyTracking;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.PackageConstants;

public class FormButtonOrderPatch extends Patch {

	/**
	 * Unlike the fixed-type patches, the component type is taken from the caller rather than set
	 * here.
	 */
	protected FormButtonOrderPatch(PackageConstants.PackageComponentTypes packageComponentTypes, Long componentId) {
		super(packageComponentTypes,componentId);
	}

	protected static FormButtonOrderPatch getInstance(PackageConstants.PackageComponentTypes packageComponentType,Long componentId) {

		return new FormButtonOrderPatch(packageComponentType,componentId);
	}

	@Override
	public String getDisplayName() throws Exception {
		// When the status is DELETED, the published snapshot is read on every call and overwrites
		// any cached value, so a deleted entry reports the name it had when published.
		if(status.equals(PackageConstants.PatchStatus.DELETED)) {
			ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance()
                    .getPublishedComponents(getZCApplication().getApplicationId());
			Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId, getComponentType());
			displayName = pubComp.getDisplayName();
		}
		// Falls back to the live page component when the entry is not deleted, or when the
		// snapshot gives no display name.
		if(displayName == null) {
			displayName = getZCApplication().getPageComponentEntity(componentId).getDisplayName();		
		}
		return displayName;
	}

	@Override
	public String getLinkName() throws Exception {
		
		if(status.equals(PackageConstants.PatchStatus.DELETED)) {
			ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance()
                    .getPublishedComponents(getZCApplication().getApplicationId());
			Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId, getComponentType());
			linkName =  pubComp.getLinkName();
		}
		if(linkName == null) {
			linkName = getZCApplication().getPageComponentEntity(componentId).getComponentName();
		}		
		return linkName;
	}

	@Override
	public void fillPatchVariables() throws Exception {

	}

	@Override
	public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception {
		// Always reports false and ignores the argument.
		return false;
	}

	@Override
	public Long getparentComponentId() throws Exception {
		// The order patch counts as its own parent, so the parent id is the component id.
		return getComponentId();
	}

	@Override
	public String getParentComponentName() throws Exception {
		parentCompName = getLinkName();
		return parentCompName;
	}

	@Override
	public String getOldLinkName() throws Exception {
		// Reads the published link name on every call. If nothing is published, the oldLinkName
		// stored earlier, possibly null, is returned.
		ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance()
                .getPublishedComponents(getZCApplication().getApplicationId());
		Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId, getComponentType());
		if (pubComp != null) {
			oldLinkName = pubComp.getLinkName();
		}
		return oldLinkName;
	}

	@Override
	public Long getComponentWithSameName() throws Exception {
		return null;
	}

	@Override
	public void getTimeAndDeveloper() throws Exception {
		if(!status.equals(PackageConstants.PatchStatus.DELETED)) {
			ZCAppPropertyTracking zcApp = MetaManagerBeanImpl.getInstance()
	                .getAppPropertyTracking(getZCApplication().getApplicationId());
			// A missing order-tracking entry leaves modifiedTimeLong and modifiedBy unchanged.
			Form_Component_Order_Tracking formCompOrderTracking = zcApp.getFormComponentOrderEntity(componentId,getComponentType());
			if(formCompOrderTracking != null) {		
				modifiedTimeLong = formCompOrderTracking.getModifiedDatetime();
				modifiedBy = formCompOrderTracking.getModifiedBy();
			}
		}
		else {
			Deleted_Component_Tracking deletedCompEntity = MetaManagerBeanImpl.getInstance()
	                .getDeletedComponentTracking(getZCApplication().getApplicationId()).getDeletedComponentTrackingEntity(componentId,getComponentType());
			modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			modifiedBy = deletedCompEntity.getDeletedBy();
		}
		
	}

	@Override
	public String getParentComponentDisplayName() throws Exception {
		if(parentCompDisplayName == null) {
			parentCompDisplayName = getDisplayName();
		}
		return parentCompDisplayName;
	}
	
	

}
