/*
 * Describes the blueprint ordering of a form component as a package patch, where the component is
 * its own parent. The parent id is the component id, and the parent name is the component's own
 * link name. The link name comes from the published record when the status is DELETED, and
 * otherwise from the application's page component entity. Last-change details come from order
 * tracking or from deletion tracking.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Order_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCAppPropertyTracking;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.PackageConstants;

public class BluePrintOrderPatch extends Patch{
	protected BluePrintOrderPatch(PackageConstants.PackageComponentTypes packageComponentTypes, Long componentId) {
		super(packageComponentTypes, componentId);
	}

	protected static BluePrintOrderPatch getInstance(PackageConstants.PackageComponentTypes packageComponentType, Long componentId) {
		return new BluePrintOrderPatch(packageComponentType,componentId);
	}
	@Override
	public String getDisplayName() throws Exception {
		// A fixed label, independent of componentId.
		return "BluePrint Order";
	}
	@Override
	public String getLinkName() throws Exception {
		// For a deleted patch the published link name is re-read on each call and replaces any
		// cached value. The page component entity is consulted only when that leaves the name
		// null.
		if (status.equals(PackageConstants.PatchStatus.DELETED)) {
			ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance()
					.getPublishedComponents(getZCApplication().getApplicationId());
			Published_Component pubComp =zcPub
					.getPublishedComponentEntity(componentId, getComponentType());
			linkName=pubComp.getLinkName();
		}
		if(linkName == null){
			linkName = getZCApplication().getPageComponentEntity(componentId).getComponentName();
		}
		return linkName;
	}
	@Override
	public void fillPatchVariables() throws Exception {
		
		
		
	}
	@Override
	public String getParentComponentName() throws Exception {
		// Delegates to getLinkName, so calling this also fills linkName.
		parentCompName=getLinkName();
		return parentCompName;
	}
	@Override
	public Long getparentComponentId() throws Exception {
		return getComponentId();
	}

	@Override
	public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception {
		// Always false; the flag passed in is neither stored nor returned.
		return false;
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
	public void getTimeAndDeveloper() throws Exception {
		if(!status.equals(PackageConstants.PatchStatus.DELETED)){
			
			ZCAppPropertyTracking zcApp=MetaManagerBeanImpl.getInstance().getAppPropertyTracking(getZCApplication().getApplicationId());
			Form_Component_Order_Tracking formCompOrderTracking=zcApp.getFormComponentOrderEntity(componentId, getComponentType());
			// Without an order tracking entry, the modified time and user keep their previous
			// values.
			if(formCompOrderTracking!=null){
			modifiedTimeLong=formCompOrderTracking.getModifiedDatetime();
			modifiedBy=formCompOrderTracking.getModifiedBy();
			}
		}else{
			Deleted_Component_Tracking deletedCompEntity= MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(getZCApplication().getApplicationId()).getDeletedComponentTrackingEntity(componentId, getComponentType());
			modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			modifiedBy = deletedCompEntity.getDeletedBy();
		}
		
	}

	@Override
	public String getParentComponentDisplayName() throws Exception {
		if (parentCompDisplayName == null) {
			if (status.equals(PackageConstants.PatchStatus.DELETED)) {
				ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance()
						.getPublishedComponents(getZCApplication().getApplicationId());
				Published_Component pubComp =zcPub
						.getPublishedComponentEntity(componentId, getParentType().getIntValue());
				parentCompDisplayName=pubComp.getDisplayName();
			} else {
				parentCompDisplayName=getZCApplication().getPageComponentEntity(componentId).getDisplayName();
			}
		}
		return parentCompDisplayName;
	}
}
