/*
 * Declares the operations on user connections and their authorization, each taking a
 * ConnectionInfo except deleteAuthorization, which takes an id, and adds two static factories.
 * getInstance loads an implementation by class name through reflection, so it fails with a
 * reflective exception if that class is missing from the classpath or has no public no-argument
 * constructor.
 */
package com.zoho.creator.iengine.manager;

import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.integrator.zohoflow.ConnectionIntegrator;

import org.json.JSONObject;

public interface ConnectionManager {

	public static ConnectionManager getInstance() throws Exception {    
        return (ConnectionManager) Class.forName("com.zoho.creator.ipaas.processor.connection.ZCUserConnectionProcessor")
		            											.getConstructor().newInstance();
    }
	
	/**
	 * Returns a new ConnectionIntegrator on every call, with nothing cached.
	 */
	public static ConnectionIntegrator getIntegrator() throws Exception {               
        return new ConnectionIntegrator();
    }
	
	public Long createConnection(ConnectionInfo connInfo) throws Exception;
	public Long editConnection(ConnectionInfo connInfo) throws Exception;
	public void updateConnectionInfo(ConnectionInfo connInfo) throws Exception;
	public JSONObject deleteConnection(ConnectionInfo connInfo) throws Exception;
	public boolean testConnection(ConnectionInfo connInfo);
	public boolean toggleConnectionStatus(ConnectionInfo connInfo) throws Exception;
	public void updateAuthInfo(ConnectionInfo connInfo) throws Exception;
	public void upsertAuthorization(ConnectionInfo connInfo) throws Exception;
	public void updateConnectionEnvironment(ConnectionInfo connInfo) throws Exception;
	public void deleteAuthorization(Long authId) throws Exception;	
}
