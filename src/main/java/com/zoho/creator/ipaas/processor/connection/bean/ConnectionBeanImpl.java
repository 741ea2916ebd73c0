/*
 * Implements ConnectionBean by passing each call to a static helper, a lookup or the connection
 * object itself, keeping no state of its own. getConnection loads the ZCConnection that
 * populateConnectionInfo, getConnector and getAuthorizeUrl take as input. getEnvironmentId and
 * getAuthorizationId locate an authorization, and getAuthModifiedTime returns its modified time.
 */
package com.zoho.creator.ipaas.processor.connection.bean;

import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.facade.IntegrationWriteHandler;
import com.zoho.creator.ipaas.util.AuthorizationUtil;
import com.zoho.creator.ipaas.util.ConnectionOperationUtil;
import com.zoho.creator.ipaas.util.EnvironmentUtil;

public class ConnectionBeanImpl implements ConnectionBean{
		
	@Override
	public ZCConnection getConnection(Long connectionId) throws Exception{
		return ZCConnection.getInstance(connectionId);
	}

	@Override
	public boolean populateAuthInfo(ConnectionInfo connectionInfo) throws Exception{
		return ConnectionOperationUtil.authorizeConnection(connectionInfo);
	}

	//Authorization
	@Override
	public Long getEnvironmentId() {
		// Takes no arguments and returns the production environment's id on every call.
		return EnvironmentUtil.getProductionEnvironmentId();
	}
	
	@Override
	public Long getAuthorizationId(Long connectionEnvId, Long userId) throws Exception {
		return AuthorizationUtil.getAuthorizationId(connectionEnvId,userId);
	}
	
	@Override
	public void createAuthorization(ConnectionInfo connectionInfo) throws Exception {
		// Builds a provider from the given ConnectionInfo and creates the authorization straight
		// away; the provider is not kept.
		IntegrationWriteHandler.getAuthorizationProvider(connectionInfo).create();
	}
	
	//Connection
	@Override
	public void populateConnectionInfo(ConnectionInfo connectionInfo, ZCConnection connection)
			throws Exception {
		connectionInfo.setConnector(connection.getConnector());
		connectionInfo.setDisplayName(connection.getDisplayName());
		connectionInfo.setUserBased(connection.isLiveUserAccess());
		// When the connection has no connected actions, the setter is skipped, so any
		// connectedActions the ConnectionInfo already held stays unchanged.
		if(connection.getConnectedActions() != null) {
			connectionInfo.setConnectedActions(connection.getConnectedActions());
		}
	}

	@Override
	public ZCConnector getConnector(ZCConnection connection) throws Exception {
		return connection.getConnector();
	}

	@Override
	public String getAuthorizeUrl(ZCConnection connection,ConnectionInfo connectionInfo) throws Exception {
		return ConnectionOperationUtil.getAuthUrl(connection,connectionInfo);
	}

	@Override	
	public Long getAuthModifiedTime(Long authId) throws Exception{
		return AuthorizationUtil.getAuthModifiedTime(authId);
	}

}
