/*
 * Describes a portal-profile component, using profile metadata from the application's resource
 * object. Names come from the published record for a DELETED patch and from the profile entity
 * otherwise. A deleted profile also records the component it was transferred to, exposed by
 * getToMappedCompID and getToMappedCompName. The same-name check only matches profiles of type 2.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCDeletedComponentTracking;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCResource;
import com.zoho.creator.packages.v2.util.PackageConstants;

public class PortalProfilePatch extends Patch{
	/**
	 * Holds the id of the transfer-target component for a deleted profile, cached after the first
	 * lookup.
	 */
	private Long mappedToCompID;
	/**
	 * Holds the name of that target, refreshed on each getToMappedCompName call for deleted
	 * patches.
	 */
	private String mappedToCompName;
	private PortalProfilePatch(PackageConstants.PackageComponentTypes  packageComponentTypes, Long componentId){
		super(packageComponentTypes, componentId);
	}
	
	protected static PortalProfilePatch getInstance(PackageConstants.PackageComponentTypes  packageComponentTypes, Long componentId){
		return new PortalProfilePatch(packageComponentTypes, componentId);
	}
	
	public String getDisplayName()throws Exception{
		// A deleted patch re-reads the published record on every call. A null display name there
		// falls through to the live profile below.
		if(status.equals(PackageConstants.PatchStatus.DELETED)){
			ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId());
			Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId, getComponentType());
			displayName = pubComp.getDisplayName();
		}
		if(displayName == null){
			// A profile has a single name, and it serves as both the display name and the link
			// name.
			displayName = MetaManagerBeanImpl.getInstance().getResource(getZCApplication().getApplicationId()).getProfileEntity(componentId).getName();	
		}
		return displayName;
	}
	
	public void fillPatchVariables() throws Exception {
		// do nothing
	}
	
	public String getLinkName() throws Exception{
		// Follows the same deleted-first order as getDisplayName.
		if(status.equals(PackageConstants.PatchStatus.DELETED)){
			ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId());
			Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId, getComponentType());
			linkName = pubComp.getLinkName();
		}
		if(linkName == null){
			linkName = MetaManagerBeanImpl.getInstance().getResource(getZCApplication().getApplicationId()).getProfileEntity(componentId).getName();
		}
		return linkName;
	}
	
	public boolean isLinkNameChangedPatch(boolean islinknamechanged)throws Exception{	
		this.isLinkNameChanged = islinknamechanged;
		return  isLinkNameChanged;
		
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
		// Status is not consulted here. When no published record exists, the previous oldLinkName
		// is returned.
		ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId());
		Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId, getComponentType());
		if(pubComp != null){
			oldLinkName = pubComp.getLinkName();
		}
		return oldLinkName;
	}

	@Override
	public Long getComponentWithSameName() throws Exception {
			ZCResource zcresource = MetaManagerBeanImpl.getInstance().getResource(getZCApplication().getApplicationId());
			Profiles profile = zcresource.getProfileEntity(getLinkName());
			if(profile != null){
				// A profile found by name counts only when its type is 2; a same-named profile of
				// any other type yields null. ProfilePatch uses type 1 for the same check.
				return profile.getType().equals(Integer.valueOf(2)) ? profile.getProfileId() : null;
			}
		return null;
	}

	public Long getToMappedCompID() throws Exception{
		// The value is resolved only for deleted patches and only once. The deletion-tracking id
		// leads to the transfer-tracking row holding the target id. For a non-deleted patch, the
		// field is returned as it stands.
		if((mappedToCompID == null) && status.equals(PackageConstants.PatchStatus.DELETED)){
			ZCDeletedComponentTracking zcDel = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(getZCApplication().getApplicationId());
			Long delTrackingID = zcDel.getDeletedComponentTrackingEntity(componentId, packageComponentTypes.getIntValue()).getDeletedComponentTrackingId();
			mappedToCompID = zcDel.getDeletedComponentTransferTrackingEntity(delTrackingID).getTransferToComponentId();
		}
		return mappedToCompID;
	}

	public String getToMappedCompName() throws Exception{
		// Each call re-resolves the name through getToMappedCompID, which may trigger the tracking
		// lookups.
		if(status.equals(PackageConstants.PatchStatus.DELETED)){
			ZCResource zcresource = MetaManagerBeanImpl.getInstance().getResource(getZCApplication().getApplicationId()); 
			Profiles profile = zcresource.getProfileEntity(getToMappedCompID());
			mappedToCompName = profile.getName();
		}
		return mappedToCompName;
	}

	/**
	 * Fills modifiedTimeLong and modifiedBy: from the profile for live patches, and from the
	 * deletion time and deleting user for deleted ones.
	 */
	public void getTimeAndDeveloper() throws Exception {
		if(!status.equals(PackageConstants.PatchStatus.DELETED)){
			ZCResource zcresource = MetaManagerBeanImpl.getInstance().getResource(getZCApplication().getApplicationId());
			Profiles profile = zcresource.getProfileEntity(componentId);
			modifiedTimeLong = profile.getModifiedDatetime();
			modifiedBy = profile.getModifiedBy();
		} else{
			Deleted_Component_Tracking deletedCompEntity = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(getZCApplication().getApplicationId()).getDeletedComponentTrackingEntity(componentId, getComponentType());
			modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			modifiedBy = deletedCompEntity.getDeletedBy();
		}
	}

	@Override
	public String getParentComponentDisplayName() throws Exception {
		return null;
	}
}
