/*
 * Bridges the script engine's connection interface to connection records scoped to the application
 * id given at construction. getAuthenticationMap loads a named connection, validates it, and
 * returns its header map together with the request url. getInternalAuthenticationMap does the same
 * for system services, found through a name-to-service map built once when the class loads. The
 * other interface methods return fixed values and read no state.
 */
package com.zoho.creator.connections;

import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.exception.ValidationException;
import com.zoho.creator.iengine.util.IntegrationUtil;
import com.zoho.deluge.connections.IConnections;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.v2.core.engine.connection.ConnectionInterface;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ConnectionInterfaceImpl implements ConnectionInterface {

	Logger logger = Logger.getLogger(ConnectionInterfaceImpl.class.getName());
	/**
	 * Set once in the constructor; it scopes every connection lookup and validation in this class.
	 */
	private Long appId;
	public ConnectionInterfaceImpl(Long appId) {
		this.appId = appId;
	}
	/**
	 * Returns the connection's header map plus the url unchanged. A ValidationException becomes
	 * ExecutionException code 123 with the validation log as trace. Any other exception is
	 * logged and rethrown.
	 */
	@Override
	public Map<String, Object> getAuthenticationMap(String url, Map<Object, Object> requestMap, 
			String connectionName, String typeString, Boolean availInCache, Boolean isHardRefreshNeeded, String serviceName)throws Exception {
		// Only the keys "headerMap" and "urlString" are filled; requestMap, typeString, the cache
		// flags and serviceName are not read here.
		Map<String, Object> authMap = new HashMap<String, Object>();
		try {
			ZCConnection connection = ZCConnection.getInstance(connectionName,appId);
			// Validation runs before the header map is read, so an invalid connection throws
			// ValidationException and no auth data is returned.
			IntegrationUtil.validateConnection(appId, connection);
			authMap.put("headerMap", connection.getAuthInfo().getHeaderMap());
			authMap.put("urlString", url);
		} catch (ValidationException exception) {
			ExecutionException excep = ExecutionException.getInstance(123, "Invalid Connection", "Invalid Connection", 0);
			excep.setTrace(exception.getLogDetails());
			throw excep;
		} 
		catch (Exception e) {
			  // An ExecutionException thrown from the catch block above is not caught here,
			  // because sibling catch clauses do not handle exceptions raised inside each other,
			  // so validation failures skip this log.
			  LOGGER.log(Level.SEVERE," Integration task ------exception while connectining--------",e);
			  throw e;
        }
		return authMap;
	}
	
	@Override
	public void validateConnectionLinkName(String connectionLinkName)
			throws Exception {
		
	}
	
	@Override
	public Boolean getUserDefined(String connectionLinkName) throws Exception {
		return null;
	}
	
	@Override
	public Long getConnectionServiceId(String connectionLinkName)
			throws Exception {
		return null;
	}
	
	@Override
	public String getConnectionLinkName(String connectionLinkName) throws Exception {
		return null;
	}
	
	@Override
	public String getConnectorLinkName(String connectionLinkName) throws Exception {
		return null;
	}
	@Override
	public String getMultiDCUrl(String urlString, String connectionLinkName)
			throws Exception {
		return null;
	}
	
	
	@Override
	public Boolean isValidDomainUrl(String url, String connectionLinkName)
			throws Exception {
		return true;
	}

	@Override
	public boolean isConnected(String connectionLinkName) throws Exception {
		return false;
	}

	@Override
	public void generateAuthentication(String connectionLinkName,
			String userTicket) throws Exception {
		
	}

	@Override
	public boolean isZohoConnection(String connectionLinkName) throws Exception {
		return false;
	}

	@Override
	public boolean isFlowConnection(String connectionLinkName) throws Exception {
		return false;
	}
	private static final Logger LOGGER = Logger.getLogger(ConnectionInterfaceImpl.class.getName());
	/**
	 * Keys are each service's connection link name with every underscore replaced by "--", so
	 * "a_b" is stored as "a--b"; callers of getInternalAuthenticationMap must pass names in that
	 * form.
	 */
	private static Map<String, Connections.SystemService> internalConnectionSystemServiceMap = new HashMap<>();

	static {
		for (Connections.SystemService systemService : Connections.SystemService.values()) {
			internalConnectionSystemServiceMap.put(systemService.getConnectionLinkName().replace("_", "--"), systemService);
		}
	}
	@Override
	public Map<String, String> getInternalAuthenticationMap(String serviceName,String connectionLinkName) throws Exception {
		// A name missing from the map passes null to getInstance; whenever no connection comes
		// back, an empty header map is returned below instead of an error.
		ZCConnection systemConnection = ZCConnection.getInstance(internalConnectionSystemServiceMap.get(connectionLinkName));
		if (systemConnection != null) {
			// Unlike getAuthenticationMap, a ValidationException here is not wrapped and reaches
			// the caller unchanged.
			IntegrationUtil.validateConnection(appId, systemConnection);
			return systemConnection.getAuthInfo().getHeaderMap();
		}
		return new HashMap<>();
	}

	@Override
	public IConnections getConnection(String connectionLinkName) throws Exception {
		return null;
	}

	@Override
	public IConnections getConnection(Long connectedServiceId) throws Exception {
		return null;
	}
}
