/*
 * Proxy connection manager that maps connection lifecycle calls onto credential and message calls.
 * Creation makes a credential and then a message, and the two delete calls remove a credential or
 * a message by id. The other operations do nothing and return null or false.
 */
package com.zoho.creator.iengine.integrator.qntrl;

import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dto.connection.AuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.entity.manager.ProxyConnectionManager;

import org.json.JSONObject;

public class ConnectionIntegrator implements ProxyConnectionManager {

	@Override
	public Long create(ConnectionInfo connectionInfo) throws Exception
	{
		// The credential is created before the message, and if it throws, no message is made.
		// create returns null even when both calls succeed.
		CredentialIntegrator.getInstance().createCrendential(connectionInfo);
		MessageIntegrator.getInstance().createMessage(connectionInfo);
		return null;
	}

	@Override
	public AuthInfo getConnectionAuthInfo(String connectionLinkName) throws Exception
	{
		return null;
	}

	@Override
	public String getGatewayConnectUrl(ZCConnector connector) throws Exception
	{
		return null;
	}

	@Override
	public boolean test(ConnectionInfo connectionInfo)
	{
		return false;
	}

	@Override
	public Long edit(ConnectionInfo connectionInfo) throws Exception
	{
		return null;
	}

	@Override
	public boolean reuse(String connectionLinkName, String spaceId) throws Exception
	{
		return false;
	}

	@Override
	public JSONObject deleteAuthorization(String credenatialId) throws Exception
	{
		// Authorization deletion removes the credential with the given id and returns that call's
		// JSON result.
		return CredentialIntegrator.getInstance().deleteCrendential(credenatialId);
	}

	@Override
	public JSONObject deleteConnection(String messageId) throws Exception
	{
		return MessageIntegrator.getInstance().deleteMessage(messageId);
	}

}
