/*
 * Models one portal profile as a patch entry. The names and the same-name check come from the
 * profile entity, which is loaded once by id and cached; a deleted patch falls back to its
 * recorded old names. For a DELETED status, the transfer target's id comes from deleted-component
 * tracking chained to transfer tracking, and its name is then read from the profile resource.
 * Modification time and author come from the profile for a live patch, or from deletion tracking
 * otherwise.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.packages.v2.util.PackageConstants;

public class PortalProfilePatch extends Patch {
	/**
	 * Filled by getProfileEntity on first use and reused afterwards.
	 */
	private Profiles profileEntity;
	/**
	 * Id of the component a deleted profile was moved to; cached after the first lookup.
	 */
	private Long mappedToCompID;
	private String mappedToCompName;

	private PortalProfilePatch(
			PackageConstants.CreatorComponentType creatorComponentType,
			Long componentId) {
		super(creatorComponentType, componentId);
	}

	public static PortalProfilePatch getInstance(Long componentId) {
		return new PortalProfilePatch(
				PackageConstants.CreatorComponentType.PORTAL_PROFILE,
				componentId);
	}

	public String getDisplayName() throws Exception {
		// Filled once: a live patch uses the profile name, a deleted one its recorded old display
		// name.
		if (this.displayName == null) {
			this.displayName = (!isDeletedPatch() ? getProfileEntity().getName()
					: getOldDisplayName());
		}
		return this.displayName;
	}

	public void fillPatchVariables() throws Exception {
	}

	public String getLinkName() throws Exception {
		if (this.linkName == null) {
			// For a live patch the profile name also serves as the link name.
			this.linkName = (!isDeletedPatch() ? getProfileEntity().getName()
					: getOldLinkName());
		}
		return this.linkName;
	}

	public Long getComponentWithSameName() throws Exception {
		// Returns the profile's own id only when its type value is 2; any other type, or no
		// entity, gives null.
		if (getProfileEntity() != null) {
			return getProfileEntity()
					.getType().equals(Integer.valueOf(2)) ? getProfileEntity()
					.getProfileId() : null;
		}
		return null;
	}

	public Long getToMappedCompID() throws Exception {
		// Only a deleted patch looks up a target. The field is assigned only here, so any other
		// status returns null.
		if ((this.mappedToCompID == null)
				&& (this.status.equals(PackageConstants.PatchStatus.DELETED))) {
			// Two steps: the deletion tracking row for this id and type gives a tracking id, and
			// that id's transfer row holds the target component id.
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
		// Recomputed on each call for a deleted patch. It reads the zcApplication field directly,
		// so that field must be set before this call.
		if (this.status.equals(PackageConstants.PatchStatus.DELETED)) {
			ZCAppResource zcresource = this.zcApplication.getResource();
			Profiles profile = zcresource.getProfileEntity(getToMappedCompID());
			this.mappedToCompName = profile.getName();
		}
		return this.mappedToCompName;
	}

	public void getTimeAndDeveloper() throws Exception {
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

	private Profiles getProfileEntity() throws Exception {
		if (this.profileEntity == null) {
			// Looked up by getComponentId() on the first call only.
			ZCAppResource zcap = getZCApplication().getResource();
			this.profileEntity = zcap.getProfileEntity(getComponentId());
		}
		return this.profileEntity;
	}

	public String[] getBreadCrumb() throws Exception {
		// Fixed path that splits into ["Permissions", "Portal Profiles"].
		this.breadCrumb = "Permissions/Portal Profiles";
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
