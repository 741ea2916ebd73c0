/*
 * Read access to the stored setup of one connection: its connector configuration, its details row
 * and its environments, plus its references and the authorization a given user holds for one of
 * its environments.
 */
package com.zoho.creator.metaobject.integration.connection;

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

	public ConnectionReferenceMetaImpl getReferenceDetails() throws Exception;

	public Long getConnectionEnvironmentAuthId(Long connectionEnvId, Long userId) throws DataAccessException;

}
