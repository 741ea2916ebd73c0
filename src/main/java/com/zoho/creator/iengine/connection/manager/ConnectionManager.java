/*
 * Defines the connection lifecycle operations (create, edit, delete, test, toggle and
 * authorization) and static factories that build implementations by reflection from fully
 * qualified class names. getInstance always loads one fixed processor class, while getIntegrator
 * picks a class by SystemService and returns null for any other value. Because of the reflection,
 * a missing class or constructor shows up only at run time as an exception.
 */
package com.zoho.creator.iengine.connection.manager;

import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dto.connection.AuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.exception.ResourceException;

import java.lang.reflect.InvocationTargetException;

import org.json.JSONObject;

public interface ConnectionManager {
	public static ConnectionManager getInstance() throws Exception 
	{
		// Class.forName and the public no-argument constructor create a new instance on every
		// call; a missing class, a missing constructor or a failing constructor throws here
		// uncaught.
		return ((ConnectionManager) Class.forName("com.zoho.creator.ipaas.processor.connection.ZCUserConnectionProcessor").getConstructor().newInstance());
	}

	public static ConnectionManager getIntegrator(Connections.SystemService proxyService) throws Exception 
	{
		try
		{
			switch (proxyService)
			{
				case ZOHOFLOW:
					return ((ConnectionManager) Class.forName("com.zoho.creator.iengine.integrator.zohoflow.ConnectionIntegrator").getConstructor().newInstance());
				case ZOHOCHECKOUT:
					return ((ConnectionManager) Class.forName("com.zoho.creator.iengine.integrator.zohocheckout.GatewayIntegrator").getConstructor().newInstance());
				default:
					// Any other SystemService yields null, so callers must check for null before
					// use.
					return null;
			}
		}
		catch(InvocationTargetException ite)
		{
			// An exception thrown inside the target constructor arrives wrapped in
			// InvocationTargetException. A ResourceException cause is rethrown as a new
			// ResourceException that carries only the cause's message as its error response, so
			// the original object and its stack trace are not kept. Any other cause rethrows the
			// wrapper unchanged.
			Throwable cause = ite.getCause();
			if(cause instanceof ResourceException)
			{
				ResourceException resourceException = new ResourceException();
				resourceException.setErrorResponse(cause.getMessage());
				throw resourceException;
			}
			else
			{
				throw ite;
			}
		}
	}

	public static ConnectionManager getIntegrator(Connections.SystemService proxyService,JSONObject connJson) throws Exception 
	{
		try
		{
			switch (proxyService)
			{
				case ZOHOFLOW:
					return ((ConnectionManager) Class.forName("com.zoho.creator.iengine.integrator.zohoflow.ConnectionIntegrator").getConstructor().newInstance());
				case ZOHOCHECKOUT:
					// Unlike the one-argument factory, this case uses the constructor that takes a
					// JSONObject and passes connJson to it; the other case ignores connJson.
					return ((ConnectionManager) Class.forName("com.zoho.creator.iengine.integrator.zohocheckout.GatewayIntegrator").getConstructor(JSONObject.class).newInstance(connJson));
				default:
					return null;
			}
		}
		catch(InvocationTargetException ite)
		{
			Throwable cause = ite.getCause();
			if(cause instanceof ResourceException)
			{
				ResourceException resourceException = new ResourceException();
				resourceException.setErrorResponse(cause.getMessage());
				throw resourceException;
			}
			else
			{
				throw ite;
			}
		}
	}
	
	public Long createConnection(ConnectionInfo connectionInfo) throws Exception;

	public Long editConnection(ConnectionInfo connectionInfo) throws Exception;
	
	public void updateConnectionInfo(ConnectionInfo connectionInfo) throws Exception;

	public JSONObject deleteConnection(ConnectionInfo connectionInfo) throws Exception;

	public boolean testConnection(ConnectionInfo connectionInfo);

	public boolean reuseConnection(String proxyService, String authId) throws Exception;
	
	public ConnectionInfo getConnectionMeta(ConnectionInfo connectionInfo) throws Exception;

	public boolean toggleConnectionStatus(ConnectionInfo connectionInfo) throws Exception;

	public void updateAuthInfo(ConnectionInfo connectionInfo) throws Exception;

	public void upsertAuthorization(ConnectionInfo connectionInfo) throws Exception;
	
	public void updateConnectionEnvironment(ConnectionInfo connectionInfo) throws Exception;
	
	public void deleteAuthorization(Long connectionId) throws Exception;
	
	public AuthInfo getConnectionAuthInfo(String authId) throws Exception;
	
	public String getGatewayConnectUrl(ZCConnector connectorInfo) throws Exception;
	
	public void createAuthorization(ConnectionInfo connectionInfo) throws Exception;
}
