/*
 * Describes one application profile as a patch entry. A DELETED profile takes its names from the
 * published-component record, and its modification details and transfer target from
 * deleted-component tracking records; any other profile is read from the application's resource
 * profiles. Only profiles whose type value is 1 count as a same-named match, and the mapped fields
 * are public, so callers can set them directly.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.packages.v2.util.PackageConstants;

public class ProfilePatch extends Patch
{
	/**
	 * Transfer target id; when already non-null, getToMappedCompID returns it without a lookup.
	 */
	public Long mappedToCompID;
	public String mappedToCompName;
	private ProfilePatch(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) 
	{
		super(creatorComponentType, componentId);
	}

	public static ProfilePatch getInstance(PackageConstants.CreatorComponentType creatorComponentType, Long componentId)
	{
        return new ProfilePatch(creatorComponentType, componentId);
	}

	@Override
	public String getDisplayName() throws Exception 
	{
		// Deleted profiles take the published display name on each call; otherwise, or if it is
		// missing, the profile name is fetched once and then kept.
		if(status.equals(PackageConstants.PatchStatus.DELETED))
		{
			Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId,getComponentType());
			displayName = pubComp.getDisplayName();
		}
		if(displayName==null)
		{
			displayName = MetaManagerBeanImpl.getInstance().getResource(getZCApplication().getApplicationId()).getProfileEntity(componentId).getName();
		}
		return displayName;
	}

	@Override
	public void fillPatchVariables() throws Exception 
	{
				
	}

	@Override
	public String getLinkName() throws Exception 
	{
		if(status.equals(PackageConstants.PatchStatus.DELETED))
		{
			Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId,getComponentType());
			linkName = pubComp.getLinkName();
		}
		if(linkName==null)
		{
			// The profile name doubles as the link name for a live profile.
			linkName= MetaManagerBeanImpl.getInstance().getResource(getZCApplication().getApplicationId()).getProfileEntity(componentId).getName();
		}
		return linkName;
	}

	@Override
	public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception 
	{
		isLinkNameChanged = islinknamechanged;
		return isLinkNameChanged;
	}

	@Override
	public Long getparentComponentId() throws Exception
	{
		return null;
	}

	@Override
	public String getParentComponentName() throws Exception 
	{
		return null;
	}
	@Override
	public String getOldLinkName() throws Exception
	{
		// Without a published record, oldLinkName keeps its previous value.
		Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId,getComponentType());
		if(pubComp!=null) 
		{
			oldLinkName = pubComp.getLinkName();
		}
		return oldLinkName;
	}
	@Override
	public Long getComponentWithSameName()throws Exception
	{
		ZCAppResource zcresource = MetaManagerBeanImpl.getInstance().getResource(getZCApplication().getApplicationId());
		Profiles profile = zcresource.getProfileEntity(getLinkName());
		if(profile!=null) {
			// A profile found by this link name but with a type value other than 1 yields null, as
			// does no profile at all.
			return profile.getType().equals(1) ? profile.getProfileId() : null;
		}
		return null;
	}
	public Long getToMappedCompID() throws Exception
	{
		// For a deleted profile, the deletion tracking id keys the transfer record that holds the
		// target id; for other statuses the field is returned unchanged.
		if(mappedToCompID==null && status.equals(PackageConstants.PatchStatus.DELETED))
		{
			Long delTrackingID = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId,creatorComponentType.getIntValue()).getDeletedComponentTrackingId();
			mappedToCompID = getDeletedComponentMeta().getDeletedComponentTransferTrackingEntity(delTrackingID).getTransferToComponentId();
		}
		return mappedToCompID;
	}
	public String getToMappedCompName() throws Exception
	{
		// Re-fetches the target profile's name on each call when deleted; otherwise returns
		// whatever the public field holds.
		if(status.equals(PackageConstants.PatchStatus.DELETED))
		{
			ZCAppResource zcresource = MetaManagerBeanImpl.getInstance().getResource(getZCApplication().getApplicationId());
			Profiles profile = zcresource.getProfileEntity(getToMappedCompID());
			mappedToCompName = profile.getName();
		}
		return mappedToCompName;
	}
	@Override
	public void getTimeAndDeveloper() throws Exception 
	{
		// Live profiles give their own modified time and user; deleted ones give the deletion time
		// and user.
		if(!status.equals(PackageConstants.PatchStatus.DELETED))
		{
			ZCAppResource zcresource = MetaManagerBeanImpl.getInstance().getResource(getZCApplication().getApplicationId());
			Profiles profile = zcresource.getProfileEntity(componentId);
			modifiedTimeLong = profile.getModifiedDatetime();
			modifiedBy = profile.getModifiedBy();
		}
		else
		{
			Deleted_Component_Tracking deletedCompEntity = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId,getComponentType());
			modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			modifiedBy = deletedCompEntity.getDeletedBy();
		}
	}

	@Override
	public String getParentComponentDisplayName() throws Exception
	{
		return null;
	}
	@Override
	public Integer getSubType() throws Exception 
	{
		return null;
	}
}
