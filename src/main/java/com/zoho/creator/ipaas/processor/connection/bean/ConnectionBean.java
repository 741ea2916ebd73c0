/*
 * Declares what a connection processor needs: loading a connection and its connector, copying its
 * details into a ConnectionInfo, building an authorize URL, and finding, creating or timestamping
 * the authorization tied to an environment and user.
 */
package com.zoho.creator.ipaas.processor.connection.bean;

import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;

public interface ConnectionBean {
		
	ZCConnection getConnection(Long connectionId) throws Exception;

	boolean populateAuthInfo(ConnectionInfo connectionInfo) throws Exception;

	//Authorization
	Long getEnvironmentId();
	Long getAuthorizationId(Long connectionEnvId, Long userId) throws Exception;
	void createAuthorization(ConnectionInfo connectionInfo) throws Exception;

	/**
	 * Fills the given ConnectionInfo in place from the connection instead of returning a new
	 * object.
	 */
	void populateConnectionInfo(ConnectionInfo connectionInfo, ZCConnection connection) throws Exception;
	
	ZCConnector getConnector(ZCConnection connection) throws Exception;
	
	String getAuthorizeUrl(ZCConnection connection,ConnectionInfo connectionInfo) throws Exception;
	
	Long getAuthModifiedTime(Long authorizationId) throws Exception;
	
}
