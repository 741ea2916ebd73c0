/*
 * Handles the deletion of connection components. Every hook other than delete does nothing: it
 * does no pre-delete work, keeps no references, builds no exception and updates no meta. delete
 * walks the per-app deletion data. For apps that ServiceADLMUtil reports as C6 managed, it removes
 * each listed connection.
 */
package com.zoho.creator.CUDInterface;

import com.zoho.creator.CRUDOperations.DeletionModule.AppLevelDeletionData;
import com.zoho.creator.CRUDOperations.DeletionModule.DeletedComponent;
import com.zoho.creator.CRUDOperations.DeletionModule.DeletionData;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.ipaas.util.ConnectionOperationUtil;
import com.zoho.creator.packages.v2.Exception.DeleteComponentException;
import com.zoho.creator.packages.v2.packageOperations.AllDeletedCompKeys;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.ServiceADLMUtil;

import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

public class ConnectionCUDProcessor extends CUDProcessor
{
	private static Logger logger = Logger.getLogger(ConnectionCUDProcessor.class.getName());
	
	@Override
	public void beforeDeleteWithFillReferences(
			DeletionData deletionData) throws Exception
	{
		return;
	}

	@Override
	public boolean filterReferences(HashMap<String, Object> refComp, Long appId,
			HashMap<Long, AllDeletedCompKeys> allDeletedComps) throws Exception
	{
		// Returning false for every reference means none is kept as a filtered reference.
		return false;
	}

	@Override
	public DeleteComponentException handleDeleteException(
			DeletedComponent delComp, AppLevelDeletionData delData,
			List<HashMap<String, Object>> filteredReferences) throws Exception
	{
		// Returns null, so no DeleteComponentException is built for connections.
		return null;
	}

	@Override
	public void addPrimartMeta()
	{	
	}
	
	@Override
	public void updateEntireMeta(){
		
	}

	@Override
	public void delete(DeletionData deletionData) throws Exception
	{
		for(AppLevelDeletionData appLevelDeletionData : deletionData.getAppLevelDeletionData()) 
		{
			// App entries whose input components have no CONNECTION key are skipped.
			if(appLevelDeletionData.getInputComponents().containsKey(PackageConstants.CreatorComponentType.CONNECTION)){
				Long targetAppId = appLevelDeletionData.getTargetAppId();
				List<DeletedComponent> deletedConnectionList = (List<DeletedComponent>) appLevelDeletionData.getInputComponents().get(PackageConstants.CreatorComponentType.CONNECTION);
				for(DeletedComponent deletedConnection : deletedConnectionList){
					// The managed-app check runs once per connection. For apps that fail it, the
					// listed connections are left in place.
					if(ServiceADLMUtil.isC6ManagedApp(targetAppId)) {
						// The managed connection is looked up by target app and the deleted
						// component's link name, then deleted by its own connection link name.
						ZCConnection connection = ZCConnection.getManagedInstance(targetAppId, deletedConnection.getComponentLinkName());
						ConnectionOperationUtil.deleteConnection(connection.getConnectionLinkName());
					}
				}
			}
		}
		
	}

}
