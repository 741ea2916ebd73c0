/*
 * Read access to the stored metadata of one user connection: its connector configuration, its
 * details row, its environment rows, one environment by id, and the auth id that a user has for an
 * environment.
 */
package com.zoho.creator.metaobject.ipaas.connection;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.appcreator.Connection_Details;
import com.zoho.creator.entitymodel.appcreator.Connection_Environment;
import com.zoho.creator.entitymodel.appcreator.Connector_Configuration;

import java.util.Iterator;

public interface UserConnectionMeta {

	public Connector_Configuration getConnectorConfigurationEntity();
	
	public Connection_Details getConnectionDetailsEntity();

	public Iterator<Connection_Environment> getConnectionEnvironmentEntities();

	public Connection_Environment getConnectionEnvironmentEntity(Long environmentId);

	/**
	 * Declared to throw DataAccessException, because the implementation asks the persistence layer
	 * for the auth id.
	 */
	public Long getConnectionEnvironmentAuthId(Long environmentId, Long userId) throws DataAccessException;

}
