/*
 * Describes a profile component, using profile metadata from the application's resource object. It
 * mirrors PortalProfilePatch, except that the same-name check matches type 1 profiles and the
 * transfer fields are public. A DELETED patch takes its names from the published record and its
 * audit data from deletion tracking. A deleted profile's transfer target is resolved through the
 * tracking chain.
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

public class ProfilePatch extends Patch{
	/**
	 * This public field is cached by getToMappedCompID and can also be assigned directly from
	 * outside.
	 */
	public Long mappedToCompID;
	/**
	 * This public field is overwritten by getToMappedCompName whenever the patch is DELETED.
	 */
	public String mappedToCompName;
	private ProfilePatch(PackageConstants.PackageComponentTypes  packageComponentTypes, Long componentId){
		super(packageComponentTypes, componentId);
	}
	
	protected static ProfilePatch getInstance(PackageConstants.PackageComponentTypes  packageComponentTypes, Long componentId){
		return new ProfilePatch(packageComponentTypes, componentId);
	}
	
	public String getDisplayName()throws Exception{
		// The published record wins for deleted patches; when it yields null, the live profile
		// name is used instead.
		if(status.equals(PackageConstants.PatchStatus.DELETED)){
			ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId());
			Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId, getComponentType());
			displayName = pubComp.getDisplayName();
		}
		if(displayName == null){
			displayName = MetaManagerBeanImpl.getInstance().getResource(getZCApplication().getApplicationId()).getProfileEntity(componentId).getName();	
		}
		return displayName;
	}
	
	public void fillPatchVariables() throws Exception {
		// do nothing
	}
	
	public String getLinkName() throws Exception{
		if(status.equals(PackageConstants.PatchStatus.DELETED)){
			ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents(getZCApplication().getApplicationId());
			Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId, getComponentType());
			linkName = pubComp.getLinkName();
		}
		// The link name falls back to the profile name, the same source as the display name.
		if(linkName == null){
			linkName = MetaManagerBeanImpl.getInstance().getResource(getZCApplication().getApplicationId()).getProfileEntity(componentId).getName();
		}
		return linkName;
	}
	
	public boolean isLinkNameChangedPatch(boolean islinknamechanged)throws Exception{	
		this.isLinkNameChanged = islinknamechanged;
		return  isLinkNameChanged;
		
	}
	
	public Long getparentComponentId() throws Exception {
		return null;
	}

	public String getParentComponentName() throws Exception{
		return null;
	}

	public String getOldLinkName() throws Exception {
		// The lookup runs regardless of status. Without a published entry, the existing
		// oldLinkName is returned.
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
				// Only a profile of type 1 with this link name counts as a clash; any other type
				// returns null.
				return profile.getType().equals(Integer.valueOf(1)) ? profile.getProfileId() : null;
			}
		return null;
	}
	
	public Long getToMappedCompID() throws Exception{
		// The id is resolved once, for deleted patches only: the tracking id leads to the transfer
		// row, which holds the target component id.
		if((mappedToCompID == null) && status.equals(PackageConstants.PatchStatus.DELETED)){
			ZCDeletedComponentTracking zcDel = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(getZCApplication().getApplicationId());
			Long delTrackingID = zcDel.getDeletedComponentTrackingEntity(componentId, packageComponentTypes.getIntValue()).getDeletedComponentTrackingId();
			mappedToCompID = zcDel.getDeletedComponentTransferTrackingEntity(delTrackingID).getTransferToComponentId();
		}
		return mappedToCompID;
	}

	public String getToMappedCompName() throws Exception{
		// The target name is re-read on each call for deleted patches; otherwise the stored field
		// is returned.
		if(status.equals(PackageConstants.PatchStatus.DELETED)){
			ZCResource zcresource = MetaManagerBeanImpl.getInstance().getResource(getZCApplication().getApplicationId());
			Profiles profile = zcresource.getProfileEntity(getToMappedCompID());
			mappedToCompName = profile.getName();
		}
		return mappedToCompName;
	}

	/**
	 * Sets modifiedTimeLong and modifiedBy, using the deletion time and deleting user when the
	 * patch is DELETED.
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

	public String getParentComponentDisplayName() throws Exception {
		return null;
	}
}
