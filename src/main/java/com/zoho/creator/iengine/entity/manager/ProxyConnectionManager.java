/*
 * Declares the operations a proxy-service connection backend must offer, plus two static factories
 * that pick and construct an implementation by reflection from a system-service value. Callers
 * obtain an integrator first, then call create, edit, test, delete or reuse on it. Both factories
 * turn a ResourceException raised inside a constructor into a new ResourceException that carries
 * its message.
 */
package com.zoho.creator.iengine.entity.manager;

import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dto.connection.AuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.exception.ResourceException;

import java.lang.reflect.InvocationTargetException;

import org.json.JSONObject;

public interface ProxyConnectionManager {

	static ProxyConnectionManager getIntegrator(Connections.SystemService proxyService)throws Exception{

		try {
			// Each listed service maps to a class loaded by name through its no-argument
			// constructor; a service not listed here falls through the switch to the null return
			// below.
			switch (proxyService) {
				case ZOHOFLOW:
					return (ProxyConnectionManager) Class.forName("com.zoho.creator.iengine.integrator.zohoflow.ConnectionIntegrator").getConstructor(new Class[]{}).newInstance(new Object[]{});					
				case ZOHOCHECKOUT:
					return (ProxyConnectionManager) Class.forName("com.zoho.creator.iengine.integrator.zohocheckout.GatewayIntegrator").getConstructor(new Class[]{}).newInstance(new Object[]{});
				case QNTRLBRIDGE:
					return (ProxyConnectionManager) Class.forName("com.zoho.creator.iengine.integrator.qntrl.ConnectionIntegrator").getConstructor(new Class[]{}).newInstance(new Object[]{});
			}
		} catch(InvocationTargetException ite){
			Throwable cause = ite.getCause();

			// Reflection wraps constructor exceptions in InvocationTargetException, so the cause
			// is unwrapped here and callers see a ResourceException whose error response is the
			// original message; any other cause is rethrown still wrapped.
			if (cause instanceof ResourceException) {
				ResourceException resourceException = new ResourceException();
				resourceException.setErrorResponse(cause.getMessage());
				throw resourceException;
			}

			throw ite;
		}
		return null;
	}

	/**
	 * Same lookup as the single-argument version, but only two services are covered, so
	 * QNTRLBRIDGE returns null here, and configParams reaches only the constructor in the second
	 * case.
	 */
	static ProxyConnectionManager getIntegrator(Connections.SystemService proxyService, JSONObject configParams)throws Exception{

		try {
			switch (proxyService) {
				case ZOHOFLOW:
					return (ProxyConnectionManager) Class.forName("com.zoho.creator.iengine.integrator.zohoflow.ConnectionIntegrator").getConstructor(new Class[]{}).newInstance(new Object[]{});

				case ZOHOCHECKOUT:
					return (ProxyConnectionManager) Class.forName("com.zoho.creator.iengine.integrator.zohocheckout.GatewayIntegrator").getConstructor(new Class[]{JSONObject.class}).newInstance(new Object[]{configParams});
			}
		} catch (InvocationTargetException ite){
			Throwable cause = ite.getCause();

			if (cause instanceof ResourceException) {
				ResourceException resourceException = new ResourceException();
				resourceException.setErrorResponse(cause.getMessage());
				throw resourceException;
			}

			throw ite;
		}
		return null;
	}
	Long create(ConnectionInfo connectionInfo)throws Exception;
	Long edit(ConnectionInfo connectionInfo)throws Exception;
	JSONObject deleteConnection(String connectorId)throws Exception;
	boolean test(ConnectionInfo connectionInfo);
	JSONObject deleteAuthorization(String connectorId)throws Exception;
	String getGatewayConnectUrl(ZCConnector connector)throws Exception;
	AuthInfo getConnectionAuthInfo(String connectorId) throws Exception;
	boolean reuse(String linkName, String connectorId)throws Exception;

}
