package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ipaas.connection.UserConnectionMeta;
import com.zoho.creator.packages.v2.util.PackageConstants;

/**
 * Patch for a connection component. Every parent, root, sub type and breadcrumb lookup answers
 * null, so a connection is handled as a top-level item with no hierarchy above it.
 */
public class ConnectionPatch extends Patch {

	/**
	 * Constructor with parameters.
	 * 
	 * @param 	creatorComponentType	The creator component type.
	 * @param 	componentId				The published component id.
	 */
	private ConnectionPatch(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) {
		super(creatorComponentType, componentId);
	}
	
	/**
	 * Creates a new instance of connection patch object 
	 * and return it.
	 * 
	 * @param 	pCompId					The published component id or component id.
	 * @return 	ConnectionPatch 				The connection patch object.
	 */
	public static ConnectionPatch getInstance(Long pCompId){
		// The component type is fixed to CONNECTION here. The constructor is private, so this
		// factory is the only way to build a connection patch.
		ConnectionPatch connectionPatch = new ConnectionPatch(PackageConstants.CreatorComponentType.CONNECTION, pCompId);
		return connectionPatch;
	}
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.packages.v2.patchObjects.Patch#getDisplayName()
	 */
	@Override
	public String getDisplayName() throws Exception {
		// Only a deleted patch reads the published component table, because the live connection no
		// longer exists to be asked. The name found is stored in the displayName field.
		if(status.equals(PackageConstants.PatchStatus.DELETED)){
			// If status is deleted then display from published component table. 
			Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
			displayName = pubComp.getDisplayName();
		}
		return "";
	}
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.packages.v2.patchObjects.Patch#fillPatchVariables()
	 */
	@Override
	public void fillPatchVariables() throws Exception {
		
	}
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.packages.v2.patchObjects.Patch#getLinkName()
	 */
	@Override
	public String getLinkName() throws Exception {
		// As with the display name, only a deleted patch reads the published component table. The
		// result is stored in the linkName field.
		if(status.equals(PackageConstants.PatchStatus.DELETED)){
			// If status is deleted then display from published component table. 
			Published_Component pubComp = getZCPublishedComponentMeta().getPublishedComponentEntity(componentId, getComponentType());
			linkName = pubComp.getLinkName();
		}
		
		return "";
	}
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.packages.v2.patchObjects.Patch#getComponentWithSameName()
	 */
	@Override
	public Long getComponentWithSameName() throws Exception {
		// Always null, so no other component is ever reported as having the same name as this
		// connection.
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.packages.v2.patchObjects.Patch#getTimeAndDeveloper()
	 */
	@Override
	public void getTimeAndDeveloper() throws Exception {
		// If status is not deleted then get time and developer from table.
		if(!status.equals(PackageConstants.PatchStatus.DELETED)){
			// Live connections are loaded through the meta manager by component id. The modified
			// time comes from the connection details entity.
			UserConnectionMeta connections = MetaManagerBeanImpl.getInstance().getConnection(componentId);
			
			modifiedTimeLong = connections.getConnectionDetailsEntity().getModifiedDatetime();
			modifiedBy = connections.getConnectionDetailsEntity().getModifiedBy();
		} else {
			// If status is deleted then get time and developer from deleted tracking table.
			Deleted_Component_Tracking deletedCompEntity = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId,getComponentType());
			modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			modifiedBy = deletedCompEntity.getDeletedBy();
		}
	}
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.packages.v2.patchObjects.Patch#getSubType()
	 */
	@Override
	public Integer getSubType() throws Exception {
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.packages.v2.patchObjects.Patch#getRootComponentLinkName()
	 */
	@Override
	public String getRootComponentLinkName() throws Exception {
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.packages.v2.patchObjects.Patch#getImmediateParentComponentLinkName()
	 */
	@Override
	public String getImmediateParentComponentLinkName() throws Exception {
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.packages.v2.patchObjects.Patch#getImmediateParentComponentDisplayName()
	 */
	@Override
	public String getImmediateParentComponentDisplayName() throws Exception {
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.packages.v2.patchObjects.Patch#getRootComponentDisplayName()
	 */
	@Override
	public String getRootComponentDisplayName() throws Exception {
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.packages.v2.patchObjects.Patch#getRootComponentId()
	 */
	@Override
	public Long getRootComponentId() throws Exception {
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.packages.v2.patchObjects.Patch#getImmediateParentComponentId()
	 */
	@Override
	public Long getImmediateParentComponentId() throws Exception {
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.packages.v2.patchObjects.Patch#getBreadCrumb()
	 */
	@Override
	public String[] getBreadCrumb() throws Exception {
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.packages.v2.patchObjects.Patch#isHiddenPatch()
	 */
	@Override
	public boolean isHiddenPatch()throws Exception {
		// Connection patches are never hidden.
		return false;
	}
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.packages.v2.patchObjects.Patch#getParentComponentType()
	 */
	@Override
	public PackageConstants.CreatorComponentType getParentComponentType() {
		return null;
	}
}
