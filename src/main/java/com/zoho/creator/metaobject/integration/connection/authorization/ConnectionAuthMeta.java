/*
 * Lookups of stored connection authorizations: by user and connector configuration, by
 * authorization id across three authorization tables, and by connection environment, including the
 * single authorization id held by one user for one environment.
 */
package com.zoho.creator.metaobject.integration.connection.authorization;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.appcreator.Connection_Authorization;
import com.zoho.creator.entitymodel.appcreator.Connection_Environment_Authorization;
import com.zoho.creator.entitymodel.appcreator.Creator_Connection_Authorization;
import com.zoho.creator.entitymodel.appcreator.Proxied_Connection_Authorization;

import java.util.Iterator;

public interface ConnectionAuthMeta {

	public Iterator<Connection_Authorization> getConnectionAuthorizationEntities(Long userId, Long connectorConfigId)
			throws Exception;

	public Connection_Authorization getConnectionAuthorizationEntity(Long authorizationId)
			throws DataAccessException;

	public Creator_Connection_Authorization getCreatorConnectionAuthorizationEntity(Long authorizationId)
			throws DataAccessException;

	public Proxied_Connection_Authorization getProxiedConnectionAuthorizationEntity(Long authorizationId) throws DataAccessException;

	/**
	 * Returns the links for every user of the given environment, while
	 * getConnectionEnvironmentAuthId narrows them to one user and returns only the id.
	 */
	public Iterator<Connection_Environment_Authorization> getEnvironmentAuthorization(Long connectionEnvId)
			throws DataAccessException;

	public Long getConnectionEnvironmentAuthId(Long connectionEnvId, Long userId) throws DataAccessException;

}
