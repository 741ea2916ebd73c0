/*
 * Routes connection lifecycle calls (create, edit, delete, test, auth update and auth upsert) to a
 * remote integrator when the connector is proxied, then hands them to ConnectionManager for the
 * local record. For proxied connectors, the proxy service link name selects a SystemService case.
 * ZOHOFLOW goes through a ConnectionIntegrator built for that call, ZOHOCHECKOUT goes through
 * GatewayIntegrator, and any other case skips remote work. Checkout create, edit and auth updates
 * share validateAndConnect, which blocks a duplicate, edits an existing gateway connection, sets
 * an OAuth authorize URL, or creates the connection. One eagerly built instance is shared through
 * getInstance.
 */
package com.zoho.creator.iengine.facade;

import com.zoho.creator.iengine.client.IEClientServiceInfo;
import com.zoho.creator.iengine.client.IEClientServiceInterface;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnections;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.exception.IntegrationException;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.integrator.zohocheckout.GatewayIntegrator;
import com.zoho.creator.iengine.integrator.zohoflow.ConnectionIntegrator;
import com.zoho.creator.iengine.manager.ConnectionManager;

import org.json.JSONObject;

public class ConnectionProvider 
{
		
	/**
	 * Created at class load, so the factory lookups in the two fields below run once, during class
	 * initialisation.
	 */
	private static ConnectionProvider instance = new ConnectionProvider(); 
	private IEClientServiceInterface clientService = IEClientFactory.getInstance();
	private IEClientServiceInfo clientServiceInfo = clientService.getClientServiceInfo();
	
	public static ConnectionProvider getInstance() 
	{
		return instance;
	}
	
	private ConnectionManager getProcessor() throws Exception 
	{
		return ConnectionManager.getInstance();
	}
	
	/**
	 * Each call builds a new ConnectionIntegrator, and the provider keeps no integrator instance
	 * between methods.
	 */
	private ConnectionIntegrator getIntegrator() throws Exception
	{
		return new ConnectionIntegrator();
	}
	
	public String obtainFlowProxyOrgId() throws Exception
	{
		return getIntegrator().obtainProxyOrgId();
	}
	
	public String getFlowProxyDomain() throws Exception
	{
		return getIntegrator().getProxyDomain();
	}
	
	/**
	 * Returns null when the remote side yields no connection ref id, or when the checkout gateway
	 * is not connected yet (for example when only an authorize URL was set). Otherwise it returns
	 * the manager's result for the local record.
	 */
	public Long createConnection(ConnectionInfo connectionInfo) throws Exception
	{
		ZCIntegServiceVersion connectedServiceVersion = connectionInfo.getConnector();
		
		if(connectedServiceVersion.isProxied()) {
			Connections.SystemService systemService = Connections.SystemService.fromServiceLinkName(connectedServiceVersion.getProxyServiceLinkName());
			
			switch (systemService) 
			{
				case ZOHOFLOW:
					// An existing ref id means the remote connection already exists, so only its
					// metadata is fetched. Without one, a remote connection is created.
					if(connectionInfo.getConnectionRefId() != null) 
					{
						connectionInfo = getIntegrator().getConnectionMeta( connectionInfo );
					}
					else 
					{
						connectionInfo = getIntegrator().createConnection( connectionInfo );
					}
					if(connectionInfo.getConnectionRefId() == null) {
						return null;
					}
					break;
	
				case ZOHOCHECKOUT:
					// Passing false means that an existing connection for this service raises
					// ResourceException instead of being edited.
					validateAndConnect(connectionInfo, connectedServiceVersion, false);
					
					if(!connectionInfo.isConnected()) {
						return null;
					}
					break;
	
				default:
					break;
			}
		}
		return getProcessor().createConnection(connectionInfo);
	}
	
	public ConnectionInfo validateAndConnect(ConnectionInfo connectionInfo,ZCIntegServiceVersion connectedService,boolean isEditAllowed) throws Exception	{
		
		// Auth data comes from the auth info if that is non-empty, else from the connection
		// details, else from an empty object. Missing keys become empty strings through optString.
		ConnectionAuthInfo connectionAuthInfo = connectionInfo.getConnectionAuthInfo() != null ? connectionInfo.getConnectionAuthInfo() : new ConnectionAuthInfo();
		
		JSONObject authInfo = connectionAuthInfo.getAuthInfo() != null && connectionAuthInfo.getAuthInfo().length() > 0 ? connectionAuthInfo.getAuthInfo() : connectionInfo.getConnectionDetails() != null ? connectionInfo.getConnectionDetails() : new JSONObject();
		
		String country = authInfo.optString("country");
    	String state = authInfo.optString("state");
    	String currency_code = authInfo.optString("currency_code");
    	String orgName = authInfo.optString("orgName");
    	String appLinkName = authInfo.optString("appLinkName");
    	String gatewayName = connectedService.getApiLinkName();
    	
		GatewayIntegrator gatewayIntegrator = GatewayIntegrator.getInstance(country, state, currency_code, orgName, appLinkName, connectedService);
		
		// Without edit rights, a new setup is refused when any local connection exists for this
		// service id or the gateway already reports one. In that case connected is cleared before
		// the exception is thrown.
		if(isEditAllowed == false && (ZCConnections.getInstance().fetchByService(connectedService.getServiceId()).size() > 0 ||gatewayIntegrator.isConnectionExists(gatewayName))) {
			connectionInfo.setConnected(false);
			ResourceException resourceException = new ResourceException();
			resourceException.setErrorResponse("AppMessageResources","zc.paymentgateway.alreadyconfigured" ,new String[] {connectedService.getDisplayName()});
			throw resourceException;
		}
		else if(isEditAllowed == true && gatewayIntegrator.isConnectionExists(gatewayName)) {
			gatewayIntegrator.editConnection(connectionInfo);
		}
		else {
			int authType = connectedService.getAuthentication().getValue();
			// An OAuth 2 service that is not connected yet is not created here. Only the authorize
			// URL is set, so createConnection then sees isConnected false and returns null.
			if(authType == AuthType.External.OAUTH_2.getValue() && !connectionInfo.isConnected()) {
				
				String authorizeUrl = gatewayIntegrator.getGatewayConnectUrl(gatewayName,connectedService.getVersionId());
				connectionInfo.setAuthorizeUrl(authorizeUrl);
			}
			else {
				gatewayIntegrator.createConnection(connectionInfo);
			}
		}
		return connectionInfo;
	}

	/**
	 * The remote edit runs first, and a failure there throws before the local manager edit.
	 */
	public Long editConnection(ConnectionInfo connectionInfo) throws Exception
	{
		ZCIntegServiceVersion connectedServiceVersion = connectionInfo.getConnector();
		
		if(connectedServiceVersion.isProxied()) {
			Connections.SystemService systemService = Connections.SystemService.fromServiceLinkName(connectedServiceVersion.getProxyServiceLinkName());
			
			switch (systemService) 
			{
				case ZOHOFLOW:
					getIntegrator().editConnection(connectionInfo);
					break;
				case ZOHOCHECKOUT:
					validateAndConnect(connectionInfo, connectedServiceVersion, true);
					break;

				default:
					break;
			}
		}
		return getProcessor().editConnection(connectionInfo);
	}
	
	public JSONObject deleteConnection(ConnectionInfo connectionInfo) throws Exception
	{
		ZCIntegServiceVersion connectedServiceVersion = connectionInfo.getConnector();
		
		// Only checkout-proxied connectors whose gateway connection still exists are deleted
		// remotely. Every other connector goes straight to the local delete.
		if(connectedServiceVersion.isProxied() && connectedServiceVersion.getProxyServiceLinkName().equals(Connections.SystemService.ZOHOCHECKOUT.getServiceLinkName()) && GatewayIntegrator.getInstance().isConnectionExists(connectedServiceVersion.getApiLinkName())) {
			JSONObject deleteResp = GatewayIntegrator.getInstance().deleteConnection(connectedServiceVersion.getApiLinkName());
			// A remote status other than success returns an empty JSONObject and leaves the local
			// record in place.
			if(deleteResp.optString("status").equals("success")) {
				return getProcessor().deleteConnection(connectionInfo);
			}
			else {
				return new JSONObject();
			}
		}
		else {
			return getProcessor().deleteConnection(connectionInfo);
		}
	}
	
	public boolean toggleConnectionStatus(ConnectionInfo conn) throws Exception
	{
		return getProcessor().toggleConnectionStatus( conn );
	}
	
	public boolean testConnection(ConnectionInfo connectionInfo) throws Exception
	{
		ZCIntegServiceVersion serviceVersion = connectionInfo.getConnector();
		
		// Proxied connectors report the remote check. Non-proxied connectors and other proxy
		// services fall through to true.
		if(serviceVersion.isProxied())
		{
			Connections.SystemService systemService = Connections.SystemService.fromServiceLinkName( serviceVersion.getProxyServiceLinkName() ); 
			
			switch (systemService) 
			{
				case ZOHOFLOW:
					return getIntegrator().testConnection(connectionInfo.getConnectionRefId());
				case ZOHOCHECKOUT:
					return GatewayIntegrator.getInstance().isConnectionExists(serviceVersion.getApiLinkName());
				default:
					break;
			}
		}
		return true;
	}
	
	public void updateAuthInfo(ConnectionInfo connectionInfo) throws Exception
	{
		ZCIntegServiceVersion serviceVersion = connectionInfo.getConnector();
		
		if(serviceVersion.isProxied())
		{
			Connections.SystemService systemService = Connections.SystemService.fromServiceLinkName( serviceVersion.getProxyServiceLinkName() ); 
			
			switch (systemService) 
			{
				case ZOHOFLOW:
					break;
				case ZOHOCHECKOUT:
					// Marking the connection as connected before calling validateAndConnect with
					// edit allowed makes an OAuth 2 service skip the authorize URL branch. It is
					// then edited or created directly.
					connectionInfo.setConnected(true);
					validateAndConnect(connectionInfo, serviceVersion, true);
					break;
				default:
					break;
			}
		}
		getProcessor().updateAuthInfo( connectionInfo );
	}
	
	public void upsertAuthorization(ConnectionInfo connectionInfo) throws Exception	
	{
		ZCIntegServiceVersion connectedServiceVersion = connectionInfo.getConnector();
		
		if (connectedServiceVersion.isProxied()) 
		{
			Connections.SystemService systemService =  Connections.SystemService.fromServiceLinkName( connectedServiceVersion.getProxyServiceLinkName() ); 
			AuthType.AuthTypeVariant authType = connectedServiceVersion.getAuthentication();
			
			switch (systemService) 
			{
				case ZOHOFLOW:
					// With an auth id and non-empty mandatory params, the CONNECTION_REF_ID key
					// must be present or IntegrationException is thrown. With empty or null
					// params, the reuse path is skipped and the next branch is tried.
					boolean isReuse = connectionInfo.getConnectionAuthInfo().getAuthId() != null;
					JSONObject mandatoryParams = connectionInfo.getMandatoryParams();
					if(isReuse && (mandatoryParams != null && mandatoryParams.length() > 0))
					{
						String reuseConnectionRefId = null;
						if(mandatoryParams.has(ConnectionConstants.MandatoryParam.CONNECTION_REF_ID.getKey()))
						{
							reuseConnectionRefId = mandatoryParams.getString(ConnectionConstants.MandatoryParam.CONNECTION_REF_ID.getKey());
						}
						
						if(reuseConnectionRefId == null)
						{
							throw new IntegrationException("Auth reuse failed");
						}
						
						// A new remote connection is created first and then linked to the reused
						// one. If linking fails, it throws without the local upsert.
						connectionInfo = getIntegrator().createConnection(connectionInfo);
						String newConnectionRefId = connectionInfo.getConnectionRefId();
						
						boolean isReused = getIntegrator().reuseConnection(newConnectionRefId, reuseConnectionRefId);
						if(isReused)
						{
							connectionInfo.setConnected(true);
						}
						else
						{
							throw new IntegrationException("Auth reuse failed");
						}
					}
					else if(connectionInfo.getConnectionAuthInfo().getProxiedAuthId() == null)
					{
						connectionInfo = getIntegrator().createConnection(connectionInfo);
						if(authType == AuthType.External.OAUTH_2)
						{
							getProcessor().updateConnectionEnvironment(connectionInfo);
							return;
						}
					}
					break;
				case ZOHOCHECKOUT:
					JSONObject authInfo = connectionInfo.getConnectionAuthInfo().getAuthInfo();
					
					String country = authInfo.optString("country");
			    	String state = authInfo.optString("state");
			    	String currency_code = authInfo.optString("currency_code");
			    	String orgName = authInfo.optString("orgName");
			    	String appLinkName = authInfo.optString("appLinkName");
			    	String gatewayName = connectedServiceVersion.getApiLinkName();
			    	
					GatewayIntegrator gatewayIntegrator = GatewayIntegrator.getInstance(country, state, currency_code, orgName, appLinkName, connectedServiceVersion);
			    	
			    	boolean connectionAvailable = gatewayIntegrator.isConnectionExists(gatewayName);
			    	// With no gateway connection, an unconnected OAuth 2 service only gets an
			    	// authorize URL and returns before the local upsert; otherwise the connection
			    	// is created. An existing connection is edited only for basic auth, and other
			    	// auth types leave it unchanged.
			    	if(!connectionAvailable) {
						if(!connectionInfo.isConnected() && authType == AuthType.External.OAUTH_2)
						{
							String authorizeUrl = gatewayIntegrator.getGatewayConnectUrl(gatewayName,connectedServiceVersion.getVersionId());
							connectionInfo.setAuthorizeUrl(authorizeUrl);
							return;
						}
						else
						{
							gatewayIntegrator.createConnection(connectionInfo);
						}
					}
			    	else if(connectionAvailable && authType == AuthType.External.BASIC_AUTH) {
			    		gatewayIntegrator.editConnection(connectionInfo);
			    	}
					break;
				default:
					break;
			}
		}
		// Reached by every path that did not return early or throw, including non-proxied
		// connectors.
		getProcessor().upsertAuthorization( connectionInfo );
	}
	
	/**
	 * Only the local authorization is removed here; no remote integrator is called.
	 */
	public void deleteAuthorization(Long authId) throws Exception
	{
		getProcessor().deleteAuthorization( authId );
	}
	
	
	
}
