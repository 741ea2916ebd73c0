/*
 * Represents the ordering of blueprints on a page component as a patch, with the component acting
 * as its own parent. The link name, parent name and parent id all resolve to this same component,
 * while the display name is a fixed label. Modification details come from form component order
 * tracking for a live patch and from deletion tracking for a deleted one.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Order_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCAppPropertyTracking;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.PackageConstants;

public class BluePrintOrderPatch extends Patch {

	protected BluePrintOrderPatch(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) {
		super(creatorComponentType, componentId);
	}
	
	public static BluePrintOrderPatch getInstance(PackageConstants.CreatorComponentType packageComponentType, Long componentId) {
		return new BluePrintOrderPatch(packageComponentType, componentId);
	}

	@Override
	public String getDisplayName() throws Exception {
		// A constant label, independent of componentId and status.
		return "BluePrint Order";
	}

	@Override
	public String getLinkName() throws Exception {
		// A deleted patch rereads the published link name on every call; otherwise the page
		// component's name is looked up once and cached.
		if (status.equals(PackageConstants.PatchStatus.DELETED)) {
			Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
			linkName = pubComp.getLinkName();
		}
		if (linkName == null) {
			linkName = getZCApplication().getPageComponentEntity(componentId).getComponentName();
		}
		return linkName;
	}

	@Override
	public void fillPatchVariables() throws Exception {
	}

	@Override
	public String getParentComponentName() throws Exception {
		// Because getparentComponentId returns this component's own id, the parent name is simply
		// its link name.
		parentCompName = getLinkName();
		return parentCompName;
	}

	@Override
	public Long getparentComponentId() throws Exception {
		return getComponentId();
	}

	@Override
	public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception {
		// Always returns false; the flag passed in is ignored and isLinkNameChanged is left as it
		// was.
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
		if (!status.equals(PackageConstants.PatchStatus.DELETED)) {
			ZCAppPropertyTracking zcApp = MetaManagerBeanImpl.getInstance().getAppPropertyTracking(getZCApplication().getApplicationId());
			Form_Component_Order_Tracking formCompOrderTracking = zcApp.getFormComponentOrderEntity(componentId, getComponentType());
			// When no order tracking row exists for this component, modifiedTimeLong and
			// modifiedBy keep their previous values.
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
	public String getParentComponentDisplayName() throws Exception {
		if (parentCompDisplayName == null) {
			if (status.equals(PackageConstants.PatchStatus.DELETED)) {
				// Uses componentId with the parent type rather than the component type, which
				// matches getparentComponentId returning this component itself.
				Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId , getParentType().getIntValue());
				parentCompDisplayName = pubComp.getDisplayName();
			} else {
				parentCompDisplayName = getZCApplication().getPageComponentEntity(componentId).getDisplayName();
			}
		}
		return parentCompDisplayName;
	}

	@Override
	public Integer getSubType() throws Exception {
		return null;
	}

	

}
