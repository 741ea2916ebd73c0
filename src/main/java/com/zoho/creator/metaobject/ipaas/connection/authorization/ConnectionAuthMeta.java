/*
 * Declares read-only lookups for connection authorization data. Some return a single entity found
 * by authorization id. Others return iterators over the authorizations tied to a user, a connector
 * configuration or a connection environment.
 */
package com.zoho.creator.metaobject.ipaas.connection.authorization;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.appcreator.Connection_Authorization;
import com.zoho.creator.entitymodel.appcreator.Connection_Environment_Authorization;
import com.zoho.creator.entitymodel.appcreator.Creator_Connection_Authorization;
import com.zoho.creator.entitymodel.appcreator.Proxied_Connection_Authorization;

import java.util.Iterator;

public interface ConnectionAuthMeta {
	/**
	 * Matches on user and connector configuration together; unlike the other lookups it declares
	 * the broad Exception, so callers must handle more than DataAccessException.
	 */
	public Iterator<Connection_Authorization> getConnectionAuthorizationEntities(Long userId,Long connectorConfigId) throws Exception;
	public Connection_Authorization getConnectionAuthorizationEntity(Long authorizationId) throws DataAccessException;
	public Creator_Connection_Authorization getCreatorConnectionAuthorizationEntity(Long authorizationId) throws DataAccessException;
	public Proxied_Connection_Authorization getProxiedConnectionAuthorizationEntity(Long authorizationId) throws DataAccessException;
	public Iterator<Connection_Environment_Authorization> getEnvironmentAuthorization(Long connectionEnvironmentId) throws DataAccessException;
	public Iterator<Connection_Environment_Authorization> getUserEnvironmentAuthorization(Long userId) throws DataAccessException;
	/**
	 * Yields only the authorization id a user holds in one environment, not an entity.
	 */
	public Long getConnectionEnvironmentAuthId(Long connectionEnvironmentId,Long userId) throws DataAccessException;
}
