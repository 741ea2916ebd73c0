/*
 * Describes a connection component as a package patch by filling inherited fields such as
 * displayName, linkName, oldLinkName, modifiedTimeLong and modifiedBy from stored metadata. The
 * inherited status decides the source: a DELETED connection is read from its published-component
 * and deleted-tracking records, and any other connection from its live connection details. Parent,
 * same-name and subtype lookups return null.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ipaas.connection.UserConnectionMetaImpl;
import com.zoho.creator.packages.v2.util.PackageConstants;

public class ConnectionPatch extends Patch {

	/**
	 * Private, so instances come only through getInstance.
	 */
	private ConnectionPatch(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) {
		super(creatorComponentType, componentId);
	}

	public static ConnectionPatch getInstance(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) {
		return new ConnectionPatch(creatorComponentType, componentId);
	}
	
	 
	@Override
	public String getDisplayName() throws Exception {
		// Only a DELETED connection takes its display name from the published-component record;
		// for any other status displayName keeps its current value.
		if (status.equals(PackageConstants.PatchStatus.DELETED)) {
			Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
			displayName = pubComp.getDisplayName();
		}
		return "";
		
	}
	
	@Override
	public void fillPatchVariables() throws Exception {
		//Not used for this class.
	}
	
	@Override
	public String getLinkName() throws Exception {
		// Same rule as the display name: linkName is filled from the published record only for a
		// DELETED connection.
		if (status.equals(PackageConstants.PatchStatus.DELETED)) {
			Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
			linkName = pubComp.getLinkName();
		}
		return "";
	}
	
	@Override
	public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception {
		// Stores the caller's flag in the inherited field and returns it unchanged.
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
	
	@Override
	public String getOldLinkName() throws Exception {
		Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
		// With no published record, oldLinkName keeps whatever it held before, possibly null.
		if(pubComp != null) {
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
		// Both branches write the same two fields: a live connection gives its last modification
		// time and user, a deleted one its deletion time and deleting user.
		if (!status.equals(PackageConstants.PatchStatus.DELETED)) {
			UserConnectionMetaImpl connections = MetaManagerBeanImpl.getInstance().getConnection(componentId);
			modifiedTimeLong = connections.getConnectionDetailsEntity().getModifiedDatetime();
			modifiedBy = connections.getConnectionDetailsEntity().getModifiedBy();
		} else {
			Deleted_Component_Tracking deletedCompEntity = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId, getComponentType());
			modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			modifiedBy = deletedCompEntity.getDeletedBy();
		}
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
