/*
 * Permission-gated facade over AuthorizationManager for one connection's lifecycle: create,
 * update, delete, unlink, revoke and delete-all. Each method first asks the current client for the
 * matching permission and returns silently without it. For proxied connectors it then does the
 * proxy-side step through a ProxyConnectionManager chosen from the proxy service link name, before
 * calling the matching AuthorizationManager method. Some proxy-side outcomes return early, so the
 * local step is skipped. Checkout integrators are built by getGatewayIntegrator from location and
 * currency values.
 */
package com.zoho.creator.iengine.facade;

import com.zoho.creator.iengine.client.IEClientInfo;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.entity.manager.AuthorizationManager;
import com.zoho.creator.iengine.entity.manager.ProxyConnectionManager;
import com.zoho.creator.iengine.exception.IntegrationException;
import com.zoho.creator.iengine.factory.IEClientFactory;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthorizationProviderImpl implements AuthorizationProvider {

	private ConnectionInfo connectionInfo;
	private AuthorizationManager authorizationManager;
	
	private static Logger logger = Logger.getLogger(AuthorizationProviderImpl.class.getName());
	
	/**
	 * The manager is built once here and shared by every operation on this instance.
	 */
	AuthorizationProviderImpl(ConnectionInfo connectionInfo) throws Exception {
		this.connectionInfo = connectionInfo;
		this.authorizationManager = AuthorizationManager.getInstance(connectionInfo);
	}

	public static AuthorizationProviderImpl getInstance(ConnectionInfo connectionInfo) throws Exception {

		return new AuthorizationProviderImpl(connectionInfo);
	}
	
	public void create() throws Exception {
		IEClientInfo clientInfo = IEClientFactory.getInstance().getClientInfo();
		// Missing permission is not an error; the call just does nothing.
		if(!clientInfo.hasAuthorizeConnectionPermission(connectionInfo.getConnectionId())) {
			return;
		}
		
		ZCConnector connector=connectionInfo.getConnector();
		if(connector.isProxied()) {
			
			Connections.SystemService systemService = Connections.SystemService.fromServiceLinkName(connector.getProxyServiceLinkName());
			ProxyConnectionManager proxyIntegrator ;
			// Looked up once from the service; the ZOHOCHECKOUT branch replaces it with a
			// configured gateway integrator.
			proxyIntegrator = ProxyConnectionManager.getIntegrator(systemService);
			JSONObject configParams = connectionInfo.getConfigParams();
			
			switch(systemService) {
				
				case QNTRLBRIDGE:
					proxyIntegrator.create(connectionInfo);
					break;
				
				case ZOHOFLOW:
					// No auth info means no reuse.
					boolean isReuse = connectionInfo.getConnectionAuthInfo() !=null ? connectionInfo.getConnectionAuthInfo().getIsReuse() : false;
					if(isReuse && configParams!=null && configParams.length()>0) { //reuse an existing connection identified by the ref_id in configParams
						String reuseConnectionRefId=null;
						// The ref id is read only when the key exists; otherwise it stays null and
						// the reuse is rejected.
						if(configParams.has(ConnectionConstants.ConfigParam.CONNECTION_REF_ID.getKey())) reuseConnectionRefId= configParams.getString(ConnectionConstants.ConfigParam.CONNECTION_REF_ID.getKey());
						if(reuseConnectionRefId==null) throw new IntegrationException("Auth reuse failed");
						
						// The new connection is created first, and its ref id is then read back
						// from connectionInfo so the proxy can link it to the reused one.
						proxyIntegrator.create(connectionInfo);
						String newConnectionRefId=connectionInfo.getConnectionRefId();
						boolean status = proxyIntegrator.reuse(newConnectionRefId,reuseConnectionRefId);
						// A failed reuse returns before authorizationManager.create, so nothing is
						// stored locally.
						if(!status) return;
						connectionInfo.setConnected(true);
						
					} else if(connectionInfo.getConnectionAuthInfo().getProxiedAuthId() == null ) {	//no proxied auth yet, so authorize
						proxyIntegrator.create(connectionInfo);
					}
					// With reuse off and a proxied auth id already present, nothing is sent to the
					// proxy and only the local create runs.
					break;
				
				case ZOHOCHECKOUT:
					proxyIntegrator = getGatewayIntegrator(connectionInfo, connector);
					// When a gateway connection already exists, no gateway call is made.
					boolean connectionAvailable = proxyIntegrator.test(connectionInfo);
					if(!connectionAvailable) {
						AuthType.AuthTypeVariant authType = connector.getAuthentication();
						// Three cases: auth info present and not yet connected creates the gateway
						// connection; otherwise an unconnected OAUTH_2 connector gets an authorize
						// URL instead of a create; anything else also creates. Example: OAuth
						// connector, empty auth info, not connected, so only the URL is set.
						if(connectionInfo.getConnectionAuthInfo().getAuthInfo()!=null && connectionInfo.getConnectionAuthInfo().getAuthInfo().length()>0 && !connectionInfo.isConnected()) {
							proxyIntegrator.create(connectionInfo);
						}
						else if(!connectionInfo.isConnected() && authType==AuthType.External.OAUTH_2) { //OAuth goes through the gateway's connect url
							String authorizeUrl = proxyIntegrator.getGatewayConnectUrl(connector);
							connectionInfo.setAuthorizeUrl(authorizeUrl);
						}
						else {
							proxyIntegrator.create(connectionInfo);
						}
					}
					break;
				default:
					break;
			}
		}
		
		// Runs for non-proxied connectors and after any proxied branch that did not return early.
		authorizationManager.create();
	}

	public void update() throws Exception {
		IEClientInfo clientInfo = IEClientFactory.getInstance().getClientInfo();
		if(!clientInfo.hasAuthorizeConnectionPermission(connectionInfo.getConnectionId())) {
			return;
		}
		ZCConnector connector=connectionInfo.getConnector();
		if(connector.isProxied()) {
			
			Connections.SystemService systemService = Connections.SystemService.fromServiceLinkName(connector.getProxyServiceLinkName()); 
			ProxyConnectionManager proxyIntegrator ;
			proxyIntegrator = ProxyConnectionManager.getIntegrator(systemService);
			JSONObject configParams = connectionInfo.getConfigParams();
			
			// QNTRLBRIDGE has no case here, so update sends nothing to that proxy.
			switch(systemService) {
				
				// Same reuse and first-authorization rules as in create.
				case ZOHOFLOW:	
					boolean isReuse = connectionInfo.getConnectionAuthInfo() !=null ? connectionInfo.getConnectionAuthInfo().getIsReuse() : false;
					if(isReuse && configParams!=null && configParams.length()>0) { //reuse an existing connection identified by the ref_id in configParams
						String reuseConnectionRefId=null;
						if(configParams.has(ConnectionConstants.ConfigParam.CONNECTION_REF_ID.getKey())) reuseConnectionRefId= configParams.getString(ConnectionConstants.ConfigParam.CONNECTION_REF_ID.getKey());
						if(reuseConnectionRefId==null) throw new IntegrationException("Auth reuse failed");
						
						proxyIntegrator.create(connectionInfo);
						String newConnectionRefId=connectionInfo.getConnectionRefId();
						boolean status = proxyIntegrator.reuse(newConnectionRefId,reuseConnectionRefId);
						if(!status) return;
						connectionInfo.setConnected(true);
						
					} else if(connectionInfo.getConnectionAuthInfo().getProxiedAuthId() == null ) {	//no proxied auth yet, so authorize
						proxyIntegrator.create(connectionInfo);
					}				
					break;
				
				case ZOHOCHECKOUT:
					proxyIntegrator = getGatewayIntegrator(connectionInfo, connector);
					boolean connectionAvailable = proxyIntegrator.test(connectionInfo);	
					AuthType.AuthTypeVariant authType = connector.getAuthentication();
					// Only an existing BASIC_AUTH gateway connection is edited; other auth types
					// change only locally.
					if(connectionAvailable && authType==AuthType.External.BASIC_AUTH) {
						proxyIntegrator.edit(connectionInfo);
					}
					break;
				default:
					break;
			}
		}
		
		// Always reached unless the reuse branch returned early.
		authorizationManager.update();
	}

	public void delete() throws Exception {
		
		IEClientInfo clientInfo = IEClientFactory.getInstance().getClientInfo();
		if(!clientInfo.hasRevokeConnectionPermission(connectionInfo.getConnectionId())) {
			return;
		}
		ZCConnector connector=connectionInfo.getConnector();
		if(connector.isProxied()) {
			
			Connections.SystemService systemService = Connections.SystemService.fromServiceLinkName(connector.getProxyServiceLinkName());
			ProxyConnectionManager proxyIntegrator = ProxyConnectionManager.getIntegrator(systemService);
			switch(systemService) {
				
				// Here the integrator comes straight from getIntegrator, not from
				// getGatewayIntegrator, so no location or currency config is passed.
				case ZOHOCHECKOUT:
					ProxyConnectionManager proxyConnectionManager = ProxyConnectionManager.getIntegrator(systemService);
					boolean connectionAvailable = proxyConnectionManager.test(connectionInfo);
					if(connectionAvailable) {
						// The gateway connection is deleted by the connector's API link name.
						JSONObject deleteResp = proxyIntegrator.deleteConnection(connector.getApiLinkName());
						// optString gives an empty string when status is missing, which counts as
						// failure and returns before the local unlink.
						boolean success = deleteResp.optString("status").equals("success");
						if(!success) return;
						
					}
					break;
				default:
					break;
			}
		}
		
		// Deletion unlinks without retaining configuration.
		authorizationManager.unlink(false);
		
	}
	
	/**
	 * Same gateway handling as delete, but the caller chooses whether configuration is retained.
	 */
	public void unlink(boolean retainConfig) throws Exception {
		IEClientInfo clientInfo = IEClientFactory.getInstance().getClientInfo();
		if(!clientInfo.hasRevokeConnectionPermission(connectionInfo.getConnectionId())) {
			return;
		}
		ZCConnector connector=connectionInfo.getConnector();
		if(connector.isProxied()) {
			
			Connections.SystemService systemService = Connections.SystemService.fromServiceLinkName(connector.getProxyServiceLinkName()); 
			ProxyConnectionManager proxyIntegrator = ProxyConnectionManager.getIntegrator(systemService);
			switch(systemService) {
				
				case ZOHOCHECKOUT:
					ProxyConnectionManager proxyConnectionManager = ProxyConnectionManager.getIntegrator(systemService);
					boolean connectionAvailable = proxyConnectionManager.test(connectionInfo);
					if(connectionAvailable) {
						JSONObject deleteResp = proxyIntegrator.deleteConnection(connector.getApiLinkName());
						boolean success = deleteResp.optString("status").equals("success");
						if(!success) return; 
						
					}
					break;
				default:
					break;
			}
		}
		
		authorizationManager.unlink(retainConfig);
	
	}

	public void revokeAndUnlink() throws Exception {
		IEClientInfo clientInfo = IEClientFactory.getInstance().getClientInfo();
		if(!clientInfo.hasRevokeConnectionPermission(connectionInfo.getConnectionId())) {
			return;
		}
		ZCConnector connector=connectionInfo.getConnector();
		// Keyed on isCheckoutProxied rather than the proxy service, and the gateway delete is best
		// effort.
		if(connector.isCheckoutProxied()) {
			JSONObject deleteResp = new JSONObject();
			try {
				ProxyConnectionManager gatewayIntegrator = ProxyConnectionManager.getIntegrator(Connections.SystemService.ZOHOCHECKOUT);
				deleteResp = gatewayIntegrator.deleteConnection(connector.getApiLinkName());
			}
			catch(Exception exception) {
				// If lookup or deletion threw, deleteResp is still the empty object created above.
				logger.log(Level.SEVERE, "Exception occurred while deleting payment connection ::: {0}" , deleteResp); 
			}
			// An empty or failed response only skips the success log; the local revoke below still
			// runs.
			boolean success = deleteResp.optString("status").equals("success");
			if(success) {
				logger.log(Level.SEVERE, "Connection deleted in Checkout for the connector :: {0}" , connector.getLinkName()); 
			}
		}
		authorizationManager.revokeAndUnlink();
	
	}
	
	@Override
	public void deleteAll(Long userId) throws Exception {
		IEClientInfo clientInfo = IEClientFactory.getInstance().getClientInfo();
		// Uses the revoke-all permission and has no proxy-side step.
		if(!clientInfo.hasRevokeAllConnectionPermission()) {
			return;
		}
		
		authorizationManager.deleteAll(userId);
	}
	
	private ProxyConnectionManager getGatewayIntegrator(ConnectionInfo connectionInfo,ZCConnector connector) throws JSONException, Exception {
		
		JSONObject configParams = connectionInfo.getConfigParams();
		JSONObject authInfo = connectionInfo.getConnectionAuthInfo().getAuthInfo();
		// config params take precedence; auth info is the fallback
		String country = configParams.optString("country",authInfo.optString("country"));
		String state = configParams.optString("state_code",authInfo.optString("state_code"));
		// If state_code is empty in both sources, the plain state key is tried the same way.
		if(StringUtils.isEmpty(state)) state = configParams.optString("state",authInfo.optString("state"));
		String currency_code = configParams.optString("currency_code",authInfo.optString("currency_code"));
		// orgName and appLinkName come only from auth info and default to empty strings.
		String orgName = authInfo.optString("orgName");
		String appLinkName = authInfo.optString("appLinkName");
		// This integrator carries the resolved values plus the connector link name as its
		// configuration.
		ProxyConnectionManager gatewayIntegrator = ProxyConnectionManager.getIntegrator(Connections.SystemService.ZOHOCHECKOUT,
				new JSONObject()
				.put("country", country)
				.put("state_code", state)
				.put("currency_code",currency_code)
				.put("orgName",orgName)
				.put("appLinkName", appLinkName)
				.put("connector_link_name", connector.getLinkName()));
		return gatewayIntegrator;
	}

	public List<String> getIdsToBeRevoked() {
		return this.authorizationManager.getIdsToBeRevoked();
	}

	public ConnectionInfo getConnectionInfo() {
		return connectionInfo;
	}
	
	

}
