/*
 * Declares the connection operations callers use: loading a stored connection by id, saving or
 * filling in its authorization, and reading an environment id.
 */
package com.zoho.creator.ipaas.processor.connection.bean;

import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;

public interface ConnectionBean {
	ZCConnection getConnection(Long connectionId) throws Exception;
	void upsertAuthorization(ConnectionInfo connectionInfo) throws Exception;
	boolean populateAuthInfo(ConnectionInfo connectionInfo) throws Exception;
	Long getEnvironmentId();
}
