/*
 * Models one user profile as a patch entry. For a DELETED status, the display and link names are
 * reread from the published-component record on every call; otherwise they are filled once from
 * the profile entity's name. The same-name check looks up a profile by link name. A deleted
 * profile's transfer target is found through deletion and transfer tracking and then named from
 * the profile resource. Modification time and author come from the profile or, once it is deleted,
 * from deletion tracking.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.packages.v2.util.PackageConstants;

public class ProfilePatch extends Patch {
	/**
	 * Public; within this class it is filled and cached only by getToMappedCompID for deleted
	 * patches.
	 */
	public Long mappedToCompID;
	public String mappedToCompName;

	private ProfilePatch(
			PackageConstants.CreatorComponentType creatorComponentType,
			Long componentId) {
		super(creatorComponentType, componentId);
	}

	public static ProfilePatch getInstance(Long componentId) {
		return new ProfilePatch(
				PackageConstants.CreatorComponentType.USER_PROFILE, componentId);
	}

	public String getDisplayName() throws Exception {
		// A deleted patch replaces any cached name with the published record's name on each call.
		// If that name is null, the profile lookup below runs.
		if (this.status.equals(PackageConstants.PatchStatus.DELETED)) {
			Published_Component pubComp = getZCPublishedComponentMeta()
					.getPublishedComponentEntity(this.componentId,
							getComponentType());
			this.displayName = pubComp.getDisplayName();
		}
		if (this.displayName == null) {
			ZCAppResource zcresource = getZCApplication().getResource();
			this.displayName = zcresource.getProfileEntity(this.componentId)
					.getName();
		}
		return this.displayName;
	}

	public void fillPatchVariables() throws Exception {
	}

	public String getLinkName() throws Exception {
		if (this.status.equals(PackageConstants.PatchStatus.DELETED)) {
			Published_Component pubComp = getZCPublishedComponentMeta()
					.getPublishedComponentEntity(this.componentId,
							getComponentType());
			this.linkName = pubComp.getLinkName();
		}
		// A live patch uses the profile name as its link name, filled once.
		if (this.linkName == null) {
			this.linkName = getZCApplication().getResource()
					.getProfileEntity(this.componentId).getName();
		}
		return this.linkName;
	}

	public Long getComponentWithSameName() throws Exception {
		// Looks up by name rather than id, so it may find another profile with the same link name;
		// that profile's id is returned only when its type value is 1, and null otherwise.
		ZCAppResource zcresource = getZCApplication().getResource();
		Profiles profile = zcresource.getProfileEntity(getLinkName());
		if (profile != null) {
			return profile.getType().equals(Integer.valueOf(1)) ? profile
					.getProfileId() : null;
		}
		return null;
	}

	public Long getToMappedCompID() throws Exception {
		// Only a deleted patch resolves a target. Here the deletion tracking row yields a tracking
		// id, and its transfer row gives the target component id, which is then cached.
		if ((this.mappedToCompID == null)
				&& (this.status.equals(PackageConstants.PatchStatus.DELETED))) {
			Long delTrackingID = getDeletedComponentMeta()
					.getDeletedComponentTrackingEntity(this.componentId,
							this.creatorComponentType.getIntValue())
					.getDeletedComponentTrackingId();

			this.mappedToCompID = getDeletedComponentMeta()
					.getDeletedComponentTransferTrackingEntity(delTrackingID)
					.getTransferToComponentId();
		}
		return this.mappedToCompID;
	}

	public String getToMappedCompName() throws Exception {
		// Resolves the target id first and then reads that profile's name. This is recomputed on
		// each call for a deleted patch; any other status returns the field as it stands.
		if (this.status.equals(PackageConstants.PatchStatus.DELETED)) {
			ZCAppResource zcresource = getZCApplication().getResource();
			Profiles profile = zcresource.getProfileEntity(getToMappedCompID());
			this.mappedToCompName = profile.getName();
		}
		return this.mappedToCompName;
	}

	public void getTimeAndDeveloper() throws Exception {
		// A live profile supplies its own modification time and author; a deleted one reports its
		// deletion time and user instead.
		if (!(this.status.equals(PackageConstants.PatchStatus.DELETED))) {
			ZCAppResource zcresource = getZCApplication().getResource();
			Profiles profile = zcresource.getProfileEntity(this.componentId);
			this.modifiedTimeLong = profile.getModifiedDatetime();
			this.modifiedBy = profile.getModifiedBy();
		} else {
			Deleted_Component_Tracking deletedCompEntity = getDeletedComponentMeta()
					.getDeletedComponentTrackingEntity(this.componentId,
							getComponentType());
			this.modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			this.modifiedBy = deletedCompEntity.getDeletedBy();
		}
	}

	public Integer getSubType() throws Exception {
		return null;
	}

	public String getRootComponentLinkName() throws Exception {
		return null;
	}

	public String getImmediateParentComponentLinkName() throws Exception {
		return null;
	}

	public String getImmediateParentComponentDisplayName() throws Exception {
		return null;
	}

	public String getRootComponentDisplayName() throws Exception {
		return null;
	}

	public Long getRootComponentId() throws Exception {
		return null;
	}

	public Long getImmediateParentComponentId() throws Exception {
		return null;
	}

	public String[] getBreadCrumb() throws Exception {
		// Splits into ["Permissions", "Profiles"].
		this.breadCrumb = "Permissions/Profiles";
		return this.breadCrumb.split("/");
	}

	public boolean isHiddenPatch() throws Exception {
		return false;
	}

	public PackageConstants.CreatorComponentType getParentComponentType()
			throws Exception {
		return null;
	}
}
