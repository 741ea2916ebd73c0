/*
 * Represents the application's customer portal as a package patch. When the patch is deleted,
 * names come from the published-component entry; otherwise they come from the application's
 * customer portal entity. This class supplies no parent and no modification data.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.PackageConstants;

public class CustomerPortalPatch extends Patch {

	private CustomerPortalPatch(Long componentId) {
		super(PackageConstants.PackageComponentTypes.CUSTOMERPORTAL, componentId);
	}

	protected static CustomerPortalPatch getInstance(Long componentId) {
		return new CustomerPortalPatch(componentId);
	}

	/**
	 * For a deleted portal, the published display name is reread on every call. Otherwise the
	 * portal entity supplies the name, but only while the field is still null. If the published
	 * entry gives a null display name, the portal entity is used as the fallback.
	 */
	public String getDisplayName() throws Exception {
		if (status.equals(PackageConstants.PatchStatus.DELETED)) {
			ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance()
					.getPublishedComponents(getZCApplication().getApplicationId());
			Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId, getComponentType());
			displayName = pubComp.getDisplayName();
		}
		if (displayName == null) {
			ZCApplication app = getZCApplication();
			Customer_Portals customer_portal = app.getCustomerPortalEntity();
			displayName = customer_portal.getName();
		}
		return displayName;
	}

	@Override
	public void fillPatchVariables() throws Exception {
	}

	/**
	 * Uses the same order as getDisplayName: published entry first when deleted, then the customer
	 * portal entity while linkName is null.
	 */
	public String getLinkName() throws Exception {
		if (status.equals(PackageConstants.PatchStatus.DELETED)) {
			ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance()
					.getPublishedComponents(getZCApplication().getApplicationId());
			Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId, getComponentType());
			linkName = pubComp.getLinkName();
		}
		if (linkName == null) {
			ZCApplication app = getZCApplication();
			Customer_Portals customer_portal = app.getCustomerPortalEntity();
			linkName = customer_portal.getLinkName();
		}
		return linkName;
	}

	@Override
	public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception {
		isLinkNameChanged = islinknamechanged;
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

	/**
	 * Reads the published link name whatever the status. With no published entry, the cached
	 * oldLinkName is returned unchanged.
	 */
	@Override
	public String getOldLinkName() throws Exception {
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

	/**
	 * Leaves the modification time and author fields unset.
	 */
	@Override
	public void getTimeAndDeveloper() {
	}
	
	public String getParentComponentDisplayName() throws Exception{
		return null;
	}
}
