/*
 * Supplies the package-patch details for a single connection component. Live connections are read
 * from their connection details. Deleted ones are read from the application's published-component
 * and deletion-tracking records, looked up by application id, component id and component type. The
 * parent and same-name lookups return null, and the patch-variable step does nothing.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.integration.connection.UserConnectionMetaImpl;
import com.zoho.creator.packages.v2.util.PackageConstants;

public class ConnectionPatch extends Patch {
	/**
	 * Private, so instances come only from getInstance, which fixes the component type to
	 * CONNECTION.
	 */
	private ConnectionPatch(Long componentId) {
		super(PackageConstants.PackageComponentTypes.CONNECTION, componentId);
	}

	protected static ConnectionPatch getInstance(Long componentId) {
		return new ConnectionPatch(componentId);
	}

	public String getDisplayName() throws Exception {
		// Only a deleted connection fills the displayName field, from its published-component
		// record; any other status leaves the field as it was.
		if (status.equals(PackageConstants.PatchStatus.DELETED)) {
			ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance()
					.getPublishedComponents(getZCApplication().getApplicationId());
			Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId, getComponentType());
			displayName = pubComp.getDisplayName();
		}
		return "";
	}

	@Override
	public void fillPatchVariables() throws Exception {
	}

	@Override
	public String getLinkName() throws Exception {
		// This mirrors the display-name lookup: a deleted connection takes its link name from the
		// published-component record into the linkName field.
		if (status.equals(PackageConstants.PatchStatus.DELETED)) {
			ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance()
					.getPublishedComponents(getZCApplication().getApplicationId());
			Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId, getComponentType());
			linkName = pubComp.getLinkName();
		}
		return "";
	}

	@Override
	public boolean isLinkNameChangedPatch(boolean islinknamechanged) throws Exception {
		// Records the caller's flag in the inherited field and returns that same value.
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

		ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance()
				.getPublishedComponents(getZCApplication().getApplicationId());
		Published_Component pubComp = zcPub.getPublishedComponentEntity(componentId, getComponentType());
		// If the connection was never published, oldLinkName keeps whatever value it already held,
		// which may be null.
		if (pubComp != null) {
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

		// A live connection takes its time and user from its connection details. A deleted one has
		// no such details left, so the deletion datetime and the deleting user fill the same
		// fields.
		if(!status.equals(PackageConstants.PatchStatus.DELETED)) {
			UserConnectionMetaImpl connections = (MetaManagerBeanImpl.getInstance()).getConnection(componentId);

			modifiedTimeLong = connections.getConnectionDetailsEntity().getModifiedDatetime();
			modifiedBy = connections.getConnectionDetailsEntity().getModifiedBy();
		}
		else 
		{
			Deleted_Component_Tracking deletedCompEntity = (MetaManagerBeanImpl.getInstance()).getDeletedComponentTracking(getZCApplication().getApplicationId()).getDeletedComponentTrackingEntity(componentId, getComponentType());
			modifiedTimeLong= deletedCompEntity.getDeletedDatetime();
			modifiedBy = deletedCompEntity.getDeletedBy();
		}
	}

	public String getParentComponentDisplayName() throws Exception{
		return null;
	}
}
