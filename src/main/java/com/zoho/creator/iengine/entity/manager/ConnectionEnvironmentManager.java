/*
 * Declares what a connection environment manager must do (upsert, unlink with optional revoke,
 * reset user configuration) and provides a factory that loads the implementation by reflection.
 */
package com.zoho.creator.iengine.entity.manager;

import com.zoho.creator.iengine.dto.connection.ConnectionInfo;

import java.util.List;

public abstract class ConnectionEnvironmentManager {

	public static ConnectionEnvironmentManager getInstance(ConnectionInfo connectionInfo)throws Exception{
		// Loads the implementing class by name at runtime and calls its ConnectionInfo
		// constructor; any lookup or construction failure propagates to the caller.
		return (ConnectionEnvironmentManager) Class.forName("com.zoho.creator.ipaas.processor.connection.ConnectionEnvironmentProcessor").getConstructor(new Class[]{ConnectionInfo.class}).newInstance(new Object[]{connectionInfo});
	}

	public List<String> idsToBeRevoked;
	public List<String> getIdsToBeRevoked() {
		return idsToBeRevoked;
	}
	
	
	public abstract Long upsert()throws Exception;
	public abstract Long unlink(boolean isrevoke)throws Exception;
	public abstract boolean resetUserConfiguration()throws Exception;
}
