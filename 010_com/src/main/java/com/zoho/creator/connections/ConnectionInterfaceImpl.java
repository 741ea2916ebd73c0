/*
 * Implements the Deluge connection interface for one application. It turns connection link names
 * into authentication headers, connection ids and validation checks. A static map, built once when
 * the class loads, translates system-service link names with hyphenated keys into their service
 * entries; validateSystemConnection and the two-argument getInternalAuthenticationMap look names
 * up there. The app id passed to the constructor scopes the connection fetch and validation in
 * getAuthenticationMap, and the validation in getInternalAuthenticationMap. Many interface methods
 * here return fixed values such as null, true, false or 0.
 */
package com.zoho.creator.connections;

import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.exception.ValidationException;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.util.IntegrationUtil;
import com.zoho.creator.packages.v2.util.ServiceADLMUtil;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.deluge.connections.ConnectorStatementType;
import com.zoho.deluge.connections.IConnections;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.v2.core.engine.connection.ConnectionInterface;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.external.ClientInterface;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.VariableDataType;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ConnectionInterfaceImpl implements ConnectionInterface
{
	/**
	 * Compared with dataType.getDataType() in validateConnectionLinkName to recognise the platform
	 * runtime connection when it is passed as a string.
	 */
	public static final String STRING_TYPE = "STRING";
	/**
	 * Application id used to fetch and validate named connections in getAuthenticationMap, and to
	 * validate system connections in getInternalAuthenticationMap.
	 */
	private final Long appId;
	public ConnectionInterfaceImpl(Long appId) {
		this.appId = appId;
	}
	private static final Logger LOGGER = Logger.getLogger(ConnectionInterfaceImpl.class.getName());
	/**
	 * Keys are service link names with every underscore replaced by "--", so a link name a_b is
	 * stored as a--b and lookups must use the hyphenated form.
	 */
	private static Map<String, Connections.SystemService> internalConnectionSystemServiceMap = new HashMap<String, Connections.SystemService>();
	
	static {
		for(Connections.SystemService systemService:Connections.SystemService.values()) {
			// If two services map to the same transformed key, the later one in values() order
			// replaces the earlier.
			internalConnectionSystemServiceMap.put(systemService.getConnectionLinkName().replace("_", "--"), systemService);
		}
	}
	
	/**
	 * Loads the named connection for appId, validates it and returns "headerMap" with its auth
	 * headers and "urlString" with url unchanged; the other parameters are not read. A
	 * ValidationException becomes an ExecutionException with code 123, while any other exception
	 * is only logged and the map built so far is returned.
	 */
	public Map<String, Object> getAuthenticationMap( String url, Map<Object, Object> requestMap, String connectionName, String typeString, Boolean availInCache, Boolean isHardRefreshNeeded, String serviceName, Map<String, String> headersMap, Object bodyObject , String contentType, ConnectorStatementType connectorStatementType) throws Exception {

		Map<String, Object> authMap = new HashMap<String, Object>();
		try {
			ZCConnection connection = ZCConnection.getInstance(connectionName, appId);
			IntegrationUtil.validateConnection(appId, connection);

			authMap.put("headerMap", connection.getAuthInfo().getHeaderMap());
			authMap.put("urlString", url);

		} catch (ValidationException ve) {
			LOGGER.log(Level.SEVERE, "ValidationException in getAuthenticationMap: ", ve);
			ExecutionException excep = ExecutionException.getInstance(123, "Invalid Connection", "Invalid Connection", 0);
			// Carries the validation log details over as the trace of the thrown error.
			excep.setTrace(ve.getLogDetails());
			throw excep;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "GeneralException in getAuthenticationMap: ", e);
		} 
		return authMap;
	}
	
	/**
	 * Platform_RunTime_Connection (any case) typed as STRING is accepted without checks. Otherwise
	 * checking happens only when clientInterface, symbolTable and dataType are all non-null; if
	 * any is null the method returns without checking.
	 */
	public void validateConnectionLinkName(String connectionLinkName, ClientInterface clientInterface, SymbolTable symbolTable, VariableDataType dataType, ConnectorStatementType connectorStatementType) throws Exception {
		boolean isPlatformRuntimeConnection =  connectionLinkName.equalsIgnoreCase("Platform_RunTime_Connection") && dataType != null && STRING_TYPE.equals(dataType.getDataType());
		
		if(!isPlatformRuntimeConnection && clientInterface != null && symbolTable != null && dataType != null){// Handle for null
			// Availability is checked first, so a missing connection fails with the populate error
			// before the fuller validation runs.
			boolean isConAvail = clientInterface.validateConnectionAvailability(symbolTable, connectionLinkName, connectorStatementType);
			if(!isConAvail) {
				throw new PopulateException("connectionError", connectionLinkName, 0);
			} 
			clientInterface.validateConnection(symbolTable, connectionLinkName);
		} 
	}

	public Boolean getUserDefined(String connectionLinkName) throws Exception {
		return null;
	}

	/**
	 * Resolves a link name to a connection id and requires symbolTable to be a DelugeAppBean,
	 * since it is cast directly. Developer-zone accounts and managed apps use the bean's cached
	 * connections when they contain the name, and otherwise a global or managed instance lookup.
	 * Other apps use the cache whenever it exists.
	 */
	public Long getConnectionServiceId(SymbolTable symbolTable, String connectionLinkName) throws Exception {
		Long connectionId = null;
		DelugeAppBean appBean = (DelugeAppBean) symbolTable;
		if(PlatformUtil.isC6DeveloperZoneAccount() || (appBean.getAppID() != null && ServiceADLMUtil.isC6ManagedApp(appBean.getAppID()))) {
			if(appBean.getConnections() != null && appBean.getConnections().containsKey(connectionLinkName)) {
				connectionId = ((ConnectionInfo) appBean.getConnections().get(connectionLinkName)).getConnectionId();				
			} else {
				try {
					// Developer-zone accounts look the connection up globally; managed apps look
					// it up scoped to the bean's app id.
					ZCConnection connection = (PlatformUtil.isC6DeveloperZoneAccount()) ? (ZCConnection)ZCConnection.getInstance(connectionLinkName) : (ZCConnection)ZCConnection.getManagedInstance(appBean.getAppID(), connectionLinkName);
					connectionId = connection.getConnectionId();
				} catch (Exception e) {
					// Lookup failures are logged and swallowed, leaving connectionId null for the
					// caller to handle.
					LOGGER.log(Level.SEVERE, "Connection not found for provided link name : {0} ; Process initiated for connection used in deluge statments." , connectionLinkName);
				}
			}
		} else {
			// Here any non-null cached map is read directly, with no fallback to an instance
			// lookup.
			if(appBean.getConnections() != null){
				connectionId = ((ConnectionInfo) appBean.getConnections().get(connectionLinkName)).getConnectionId();			
			} else {
				try {
					// Loads the connection only when the client service reports it available;
					// otherwise the id stays null.
					connectionId = IEClientFactory.getInstance().getClientServiceInfo().isConnectionAvailable(connectionLinkName) ? ((ZCConnection)ZCConnection.getInstance(connectionLinkName)).getConnectionId() : null;
				} catch (Exception ex) {
					LOGGER.log(Level.SEVERE, "Connection not found for provided link name : {0} ; Process initiated for connection used in deluge statments." , connectionLinkName);
				}
			}
		}
		return connectionId;
	}

	/**
	 * Unknown hyphenated names leave systemService null, so nothing is checked. For a known
	 * service, the stored system connection's own link name is validated through the client
	 * interface.
	 */
	public void validateSystemConnection(String connectionLinkName, ClientInterface clientInterface, SymbolTable symbolTable) throws PopulateException {

		Connections.SystemService systemService = internalConnectionSystemServiceMap.get(connectionLinkName);
		String connectorName = null;
		try {
			if(systemService != null) {
				ZCConnection systemConnection = (ZCConnection)ZCConnection.getInstance(systemService);
				if(systemConnection != null){
					String systemConnectionLinkName = systemConnection.getConnectionLinkName();
					connectorName = systemConnection.getConnector().getDisplayName();
					clientInterface.validateConnection(symbolTable, systemConnectionLinkName);
				}
			}
		} catch(PopulateException ex){
			// Rethrows with the same message key but the connector display name as argument, so
			// the error names the connector rather than the hyphenated link name.
			PopulateException excep = new PopulateException(ex.getMessageKey(), connectorName, 0);
			throw excep;
		} catch (Exception exception) {
			// Non-populate failures are logged and swallowed, so validation passes.
			LOGGER.log(Level.SEVERE, "Error Occured in Validating System Connection." , exception);
		}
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
	public String getMultiDCUrl(String urlString, String connectionLinkName) throws Exception {
		return null;
	}
	@Override
	public Boolean isValidDomainUrl(String url, String connectionLinkName) throws Exception {
		// Every url is accepted for every connection.
		return true;
	}
	@Override
	public boolean isConnected(String connectionLinkName) throws Exception {
		return false;
	}
	@Override
	public void generateAuthentication(String connectionLinkName, String userTicket) throws Exception {
		
	}
	@Override
	public boolean isZohoConnection(String connectionLinkName) throws Exception {
		return false;
	}

	@Override
	public boolean isFlowConnection(String connectionLinkName) throws Exception {
		return false;
	}

	/**
	 * Resolves the name through the hyphenated system-service map, validates the connection
	 * against appId and returns its header map. A null instance yields an empty map, and a
	 * ValidationException becomes ExecutionException 123 with the cause attached.
	 */
	@Override
	public Map<String, String> getInternalAuthenticationMap(String serviceName, String connectionLinkName) throws Exception {
		ZCConnection systemConnection;
		try {
			systemConnection = (ZCConnection) ZCConnection.getInstance(internalConnectionSystemServiceMap.get(connectionLinkName));
			if(systemConnection != null) {
				IntegrationUtil.validateConnection(appId, systemConnection);
				return systemConnection.getAuthInfo().getHeaderMap();
			}
		} catch(ValidationException exception) {
			ExecutionException excep = ExecutionException.getInstance(123, "Invalid Connection", "Invalid Connection", 0, exception);
			excep.setTrace(exception.getLogDetails());
			throw excep;
		}
		 return new HashMap<String, String>();
	}

	@Override
	public IConnections getConnection(String connectionLinkName) throws Exception {
		
		return null;
	}

	@Override
	public IConnections getConnection(Long connectedServiceId) throws Exception {
		
		return null;
	}

	/**
	 * Resolves the service with fromServiceLinkName instead of the hyphenated map. Any failure,
	 * including an unknown name, is logged and returns null.
	 */
	public Long getSystemConnectionId(String connectionname)
	{
		try {
			Connections.SystemService systemService = Connections.SystemService.fromServiceLinkName(connectionname);
			ZCConnection systemConnection =  (ZCConnection) ZCConnection.getInstance(systemService);
			return systemConnection.getConnectionId();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception Occured while fetching system connection" , e);
			return null;
		}
	}

	/**
	 * Unlike the two-argument overload, this one returns null and ignores isMoreDataNeeded.
	 */
	@Override
	public Map<String, String> getInternalAuthenticationMap(String serviceName, String connectionLinkName,
			boolean isMoreDataNeeded) throws Exception {
		return null;
	}

	@Override
	public Integer getServiceId() throws PopulateException {
		return 0;
	}

	@Override
	public void createInternalConnection(String serviceName) throws Exception {
		
	}
	
}
