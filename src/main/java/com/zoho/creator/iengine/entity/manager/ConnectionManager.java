/*
 * Declares the lifecycle of a connection (create, edit, reuse, test, delete, status toggle, and
 * metadata and auth lookups) plus static factories that build an implementation by reflection. The
 * factories return either the user connection processor or, per system service, an integrator for
 * a proxied service. Callers get an instance first, then invoke the operations on it.
 */
package com.zoho.creator.iengine.entity.manager;

import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dto.connection.AuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.exception.ResourceException;

import java.lang.reflect.InvocationTargetException;

import org.json.JSONObject;

public interface ConnectionManager {

	public static ConnectionManager getInstance() throws Exception {
		String managerClassName = "com.zoho.creator.ipaas.processor.connection.ZCUserConnectionProcessor";
		return (ConnectionManager) Class.forName(managerClassName).getConstructor().newInstance();
	}
	
	/**
	 * Maps the service to an integrator class. Services other than the two listed return null, so
	 * callers must check the result, and a null service throws NullPointerException at the switch
	 * itself.
	 */
	public static ConnectionManager getIntegrator(Connections.SystemService proxyService) throws Exception {
		try {
			switch(proxyService) {
				case ZOHOCHECKOUT:
					// managerClassName is declared in this case and reassigned in the next, since
					// all cases share one switch scope.
					String managerClassName = "com.zoho.creator.iengine.integrator.zohocheckout.GatewayIntegrator";
					return (ConnectionManager) Class.forName(managerClassName).getConstructor().newInstance();
				case ZOHOFLOW:
					managerClassName = "com.zoho.creator.iengine.integrator.zohoflow.ConnectionIntegrator";
					return (ConnectionManager) Class.forName(managerClassName).getConstructor().newInstance();
				default:
					return null;	
			}
			
		}
		catch(InvocationTargetException ite) {
			Throwable cause = ite.getCause();
			if(cause instanceof ResourceException) {
				ResourceException resourceException = new ResourceException();
				resourceException.setErrorResponse(cause.getMessage());
				throw resourceException;
			}
			else {
				throw ite;
			}
		}
	}
	
	public static ConnectionManager getIntegrator(Connections.SystemService proxyService, JSONObject json) throws Exception {
		try {
			switch(proxyService) {
				case ZOHOCHECKOUT:
					String managerClassName = "com.zoho.creator.iengine.integrator.zohocheckout.GatewayIntegrator";
					// Only the checkout integrator receives the JSON; the flow integrator below is
					// still built with its no-argument constructor.
					return (ConnectionManager) Class.forName(managerClassName).getConstructor(JSONObject.class).newInstance(json);
				case ZOHOFLOW:
					managerClassName = "com.zoho.creator.iengine.integrator.zohoflow.ConnectionIntegrator";
					return (ConnectionManager) Class.forName(managerClassName).getConstructor().newInstance();
				default:
					return null;	
			}
			
		}
		catch(InvocationTargetException ite) {
			Throwable cause = ite.getCause();
			if(cause instanceof ResourceException) {
				ResourceException resourceException = new ResourceException();
				resourceException.setErrorResponse(cause.getMessage());
				throw resourceException;
			}
			else {
				throw ite;
			}
		}
	}
	
	Long create(ConnectionInfo connInfo) throws Exception;
	
	Long edit(ConnectionInfo connInfo) throws Exception;
	
	boolean reuse(String connLinkName, String newConnLinkName) throws Exception;
	
	boolean test(ConnectionInfo connInfo);

	JSONObject delete(ConnectionInfo connInfo) throws Exception;

	void updateConnectionInfo(ConnectionInfo connInfo) throws Exception;

	ConnectionInfo getConnectionMeta(ConnectionInfo connInfo) throws Exception;

	boolean toggleConnectionStatus(ConnectionInfo connInfo) throws Exception;

	String getGatewayConnectUrl(ZCConnector connector) throws Exception;

	AuthInfo getConnectionAuthInfo(String authLinkName) throws Exception;
}
