/*
 * Base for authentication handlers of an integration service: each subclass receives the connector
 * through the constructor and reads it from the protected field.
 */
package com.zoho.creator.iengine.dao.service.auth;

import com.zoho.creator.iengine.dao.connector.ZCConnector;

import java.util.logging.Logger;

public abstract class ZCIntegServiceAuth{
	private static Logger logger = Logger.getLogger(ZCIntegServiceAuth.class.getName());
	protected ZCConnector connector;
	
	public ZCIntegServiceAuth(ZCConnector connector){
		this.connector = connector;
	}
	
	public static ZCIntegServiceAuth getInstance(ZCConnector connector) throws Exception{
		return null;
	}
	
	
	
	
	
}
