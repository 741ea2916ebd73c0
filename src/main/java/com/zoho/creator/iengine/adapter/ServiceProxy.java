/*
 * Base for REST integrators bound to a system service: it pulls client user and service details
 * from the client factory and, given a service, looks up that service's connection.
 */
package com.zoho.creator.iengine.adapter;

import com.zoho.creator.iengine.client.IEClientServiceInfo;
import com.zoho.creator.iengine.client.IEClientServiceInterface;
import com.zoho.creator.iengine.client.IEClientUserInfo;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.integrator.ZCRESTIntegrator;
import com.zoho.creator.iengine.resource.IntegratorResource;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class ServiceProxy<R extends Enum<R> & IntegratorResource> extends ZCRESTIntegrator
{
	protected Connections.SystemService proxyService;
	
	private static Logger logger = Logger.getLogger(ServiceProxy.class.getName());
	/**
	 * Keep this first: userInfo and serviceInfo are read from clientService, and field
	 * initializers run in declaration order.
	 */
	protected IEClientServiceInterface clientService = IEClientFactory.getInstance();
	protected IEClientUserInfo userInfo = clientService.getClientUserInfo();
	protected IEClientServiceInfo serviceInfo = clientService.getClientServiceInfo();
	protected String proxyServiceOrgId;
	
	/**
	 * Leaves proxyService null and looks up no connection.
	 */
	public ServiceProxy() 
	{
	}
	
	public ServiceProxy(Connections.SystemService proxyService) 
	{
		try 
		{
			this.proxyService = proxyService;
			zcConnection = ZCConnection.getInstance(proxyService);
		}
		catch (Exception exception) 
		{
			// Logged, not thrown, so construction still succeeds with proxyService set but
			// zcConnection never assigned here.
			logger.log(Level.SEVERE, "Exception occurred while fetching proxy service connection :: " + (proxyService != null ? proxyService.getServiceLinkName() : null), exception);
		}
	}

}
