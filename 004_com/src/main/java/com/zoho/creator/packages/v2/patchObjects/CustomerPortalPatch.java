/*
 * Describes the application's customer portal as a package patch. Display and link names come from
 * the published-component snapshot when the patch is DELETED, otherwise from the portal entity of
 * the current application. The old link name always comes from the snapshot, so it reflects the
 * last published state. Parent, time and subtype queries report nothing.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;

public class CustomerPortalPatch extends Patch {
	
	private CustomerPortalPatch(CreatorComponentType creatorComponentType, Long componentId){
		super(creatorComponentType, componentId);
		
	}
	public static CustomerPortalPatch getInstance(CreatorComponentType creatorComponentType, Long componentId) {
		return new CustomerPortalPatch(creatorComponentType, componentId);
	}

	
	@Override
	public String getDisplayName() throws Exception {
		// For a deleted portal the snapshot is re-read on each call and overwrites any cached
		// name.
		if (status.equals(PatchStatus.DELETED)) {
			Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId,getComponentType());
			this.displayName=pubComp.getDisplayName();
		} 
		// Reached for a live portal, or when the snapshot held no name; the first result is then
		// cached.
		if(this.displayName == null){
		ZCApplication app = getZCApplication();
		Customer_Portals customer_portal = app.getCustomerPortalEntity();
		this.displayName = customer_portal.getName();
		}
		return this.displayName;
	}
	@Override
	public void fillPatchVariables() throws Exception {
	}
	@Override
	public String getLinkName() throws Exception {
		if (status.equals(PatchStatus.DELETED)) {
			Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId,getComponentType());
			this.linkName=pubComp.getLinkName();
		} 
		if(this.linkName == null){
		ZCApplication app = getZCApplication();
		Customer_Portals customer_portal = app.getCustomerPortalEntity();
		this.linkName = customer_portal.getLinkName();
		}
		return this.linkName;
	}
	@Override
	public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception {
		this.isLinkNameChanged=islinknamechanged;
		return this.isLinkNameChanged;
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
		// Read whatever the status; with no published entry, the previously held value is
		// returned, which is null on a fresh instance.
		Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId,getComponentType());
		if (pubComp != null) {
		this.oldLinkName=pubComp.getLinkName();
		}
		return this.oldLinkName;
	}
	
	@Override
	public Long getComponentWithSameName() throws Exception {
		return null;
	}
	@Override
	public void getTimeAndDeveloper() {
	}
	@Override
	public String getParentComponentDisplayName() throws Exception {
		return null;
	}
	@Override
	public Integer getSubType() throws Exception {
		return null;
	}

	
	

}
