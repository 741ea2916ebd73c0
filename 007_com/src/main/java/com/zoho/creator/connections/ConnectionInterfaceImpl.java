/*
 * Supplies the Deluge engine with connection details for the app whose id is passed to the
 * constructor: it resolves connections by link name, validates them and builds the authentication
 * headers, parameters and URL for outgoing requests. getAuthenticationMap and
 * getInternalAuthenticationMap look a connection up, check it with IntegrationUtil against the
 * stored app id, then read its AuthInfo. System connections are found through a static map built
 * once when the class loads, which validateSystemConnection and getInternalAuthenticationMap
 * share. The parse-time checks go through the caller's ClientInterface, and connection ids come
 * from the app bean's own connections map or from a lookup, depending on the account and app kind.
 */
package com.zoho.creator.connections;

import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dto.IntegRequestInfo;
import com.zoho.creator.iengine.dto.connection.AuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.exception.ValidationException;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.util.IntegrationUtil;
import com.zoho.creator.ipaas.reference.DevZoneConnectionUtil;
import com.zoho.creator.packages.v2.util.ServiceADLMUtil;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.deluge.connections.ConnectorStatementType;
import com.zoho.deluge.connections.IConnections;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.file.File;
import com.zoho.deluge.v1.core.engine.connection.ConnectionInterface;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.external.ClientInterface;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.VariableDataType;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ConnectionInterfaceImpl implements ConnectionInterface{

	
	/**
	 * Compared with the variable's declared data type in validateConnectionLinkName to tell a
	 * platform runtime connection given as a string.
	 */
	public static final String STRING_TYPE = "STRING";
	/**
	 * Used both to look up a connection by link name and to validate it, so auth details are
	 * always resolved within this one app.
	 */
	private final Long appId ;
	public ConnectionInterfaceImpl(Long appId) {

		this.appId = appId;
	}

	private static final Logger LOGGER = Logger.getLogger(ConnectionInterfaceImpl.class.getName());
	
	/**
	 * Filled only by the static block and only read afterwards. A link name such as "my_service"
	 * is stored under "my--service", so lookups must pass the hyphenated form. Names not in the
	 * map give null.
	 */
	private static Map<String, Connections.SystemService> internalConnectionSystemServiceMap =  new HashMap<String, Connections.SystemService>();
	static
	{
		for (Connections.SystemService systemService : Connections.SystemService.values()) {
			// Keys use double hyphens in place of the underscores of the connection link name.
			internalConnectionSystemServiceMap.put(systemService.getConnectionLinkName().replace("_", "--") , systemService);
		}
	}
	
	/**
	 * Builds the authentication details (header map, request map and url) for the given connection.
	 * @throws Exception 
	 * \n ExecutionException if the connection is invalid.
	 */
	@Override
	public Map<String, Object> getAuthenticationMap(String url, Map<Object, Object> requestMap,
			String connectionLinkName, String requestType, Boolean isTrackUsageNeeded, Boolean isHardRefreshNeeded,
			String connectorLinkName, Map<String, String> delugeHeaderMap, Object payloadMap, String bodyType, ConnectorStatementType connectorStatementType)
			throws Exception {
		// Stays empty if a non-validation exception is caught below, so callers then get an empty
		// map rather than an exception.
		Map<String, Object> authMap = new HashMap<String, Object>();
		try {
			// The lookup is scoped to this app, and the validation that follows raises
			// ValidationException, which becomes an ExecutionException below.
			ZCConnection connection = ZCConnection.getInstance(connectionLinkName,appId);
			IntegrationUtil.validateConnection(appId, connection);
			AuthInfo authInfo = new AuthInfo();
			IntegRequestInfo integRequestInfo = new IntegRequestInfo();
			integRequestInfo.setRequestURl(url);
			integRequestInfo.setRequestType(requestType);
			integRequestInfo.setRequestParams(requestMap);
			integRequestInfo.setHeaderMap(delugeHeaderMap);
			integRequestInfo.setPayload(payloadMap);
			// With AWS signature auth and a binary body, the payload is cast to a Deluge File and
			// its bytes are copied into the request info for getAuthInfo. A payload that is not a
			// File fails the cast, and the general catch below logs that failure.
			if(connection.getConnector().getAuthentication()==AuthType.External.AWS_SIGNATURE && bodyType!=null && HttpClientFactory.ContentType.BINARY.getContentType().equals(bodyType))
			{
				File fileObj = (File) payloadMap;
				integRequestInfo.setIsFileObject(true);
				integRequestInfo.setFileContent(fileObj.getContentByteArray());
			}
			authInfo.setIntegRequestInfo(integRequestInfo);
			// The returned AuthInfo replaces the local one. Its query parameters are appended to
			// the URL, while its headers and request params become the map entries.
			authInfo = connection.getAuthInfo(authInfo);
			url = HttpClientFactory.appendParamsToUrl(url, authInfo.getQueryParamMap());
			// These three keys, headerMap, requestMap and urlString, are what callers read from
			// the returned map.
			authMap.put("headerMap", authInfo.getHeaderMap());
			authMap.put("requestMap", authInfo.getRequestParams());
			authMap.put("urlString", url);
		} catch(ValidationException ve) {
			LOGGER.log(Level.SEVERE, "ValidationException in getAuthenticationMap: ", ve);
			// Every validation failure is reported to the script as code 123, "Invalid
			// Connection", with the validation log details attached as the trace.
			ExecutionException excep = ExecutionException.getInstance(123, "Invalid Connection" , "Invalid Connection", 0);
	        excep.setTrace(ve.getLogDetails());
			throw excep;
		}
		catch (Exception e) {
			// Other errors are only logged, and execution falls through to return the map, which
			// is empty at this point.
			LOGGER.log(Level.SEVERE, "GeneralException in getAuthenticationMap: ", e);
		}
		return authMap;
	}

	/**
	 * To check connection link name is valid or not. If it is in-valid fire Exception. 
	 */
	@Override
	public void validateConnectionLinkName(String connectionLinkName, ClientInterface clientInterface, SymbolTable symbolTable, VariableDataType dataType, ConnectorStatementType connStatementType)
			throws Exception {

			// The name is matched case-insensitively. For example, "platform_runtime_connection"
			// declared as STRING skips every check below.
			boolean isPlatformRuntimeConnection = connectionLinkName.equalsIgnoreCase("Platform_RunTime_Connection") && dataType != null && STRING_TYPE.equals(dataType.getDataType());
			if (!isPlatformRuntimeConnection) {
				// If the client interface, symbol table or data type is null, no validation
				// happens and the method returns normally.
				if(clientInterface != null && symbolTable != null && dataType != null) {
					// Availability is checked first, so an unknown name fails with
					// "connectionError" before the detailed validation runs.
					if (!clientInterface.validateConnectionAvailability(symbolTable, connectionLinkName, connStatementType)) {
						throw new PopulateException("connectionError", connectionLinkName, 0);
					}
					clientInterface.validateConnection(symbolTable, connectionLinkName);
				}
			}
		
	}

	@Override
	public Boolean getUserDefined(String connectionLinkName) throws Exception {
		return null;
	}

	/**
	 * To get the connected service id / connection id based on the connection link name.
	 *\n The connection id is taken from the app's connections or fetched by the link name.
	 *\n Returns null if the connection could not be fetched.
	 */
	@Override
	public Long getConnectionServiceId(SymbolTable symbolTable, String connectionLinkName) throws Exception {
		Long connectionId = null;
		// Assumes the symbol table is a DelugeAppBean. Any other type causes a ClassCastException
		// that propagates to the caller.
		DelugeAppBean appBean = (DelugeAppBean) symbolTable;
		// Covers ordinary apps: not a developer-zone account, and either no app id or an app that
		// is not C6-managed.
		if (!PlatformUtil.isC6DeveloperZoneAccount() && (appBean.getAppID() == null ||  !ServiceADLMUtil.isC6ManagedApp(appBean.getAppID()))) {
			if(appBean.getConnections() != null)
			{
				// A missing key leaves null, without the logging done by the lookups below.
				ConnectionInfo connectionInfo = (ConnectionInfo) appBean.getConnections().get(connectionLinkName);
				connectionId = connectionInfo != null ? connectionInfo.getConnectionId() : null;
			}
			else
			{
			try{
				// Checks availability first, so an unknown name yields null without calling
				// getInstance. Errors are logged, and the method still returns null.
				connectionId = IEClientFactory.getInstance().getClientServiceInfo().isConnectionAvailable(connectionLinkName) ? ZCConnection.getInstance(connectionLinkName).getConnectionId(): null;
			}catch(Exception ex)
			{
				LOGGER.log(Level.SEVERE, "Connection not found for provided link name : {0} ; Process initiated for connection used in deluge statments.", connectionLinkName);
			}
			}
		} else if (appBean.getConnections() != null && appBean.getConnections().containsKey(connectionLinkName)) {
			connectionId = ((ConnectionInfo) appBean.getConnections().get(connectionLinkName)).getConnectionId();
		} else {
			try {
					// Developer-zone accounts resolve by link name alone. Managed apps resolve
					// through the app id, so the same name can map to different connections per
					// app.
					ZCConnection connection = PlatformUtil.isC6DeveloperZoneAccount() ? ZCConnection.getInstance(connectionLinkName)
							: DevZoneConnectionUtil.getManagedInstance(appBean.getAppID(), connectionLinkName);
					connectionId = connection.getConnectionId();
			}catch(Exception e)
			{
				LOGGER.log(Level.SEVERE, "Connection not found for provided link name : {0} ; Process initiated for connection used in deluge statments.", connectionLinkName);
			}
		}
		return connectionId;
		}

/**
 * Here system connection/ internal connection will be validated.
   A PopulateException from the validation is rethrown with the connector name; other errors are logged.
 * @throws PopulateException 
 */
	@Override
	public void validateSystemConnection(String connectionLinkName, ClientInterface clientInterface, SymbolTable symbolTable) throws PopulateException {

		// An unrecognised name gives null, and the method then returns without validating
		// anything.
		Connections.SystemService systemService = internalConnectionSystemServiceMap.get(connectionLinkName);
		String connectorName = null;
		try {
			if (systemService != null) {

				ZCConnection systemConnection = ZCConnection.getInstance(systemService);
				if (systemConnection != null) {
					String systemConnectionLinkName = systemConnection.getConnectionLinkName();
					// Set before validation so that a PopulateException from validateConnection
					// can be rethrown naming the connector. If getInstance itself throws, the name
					// is still null.
					connectorName = systemConnection.getConnector().getDisplayName();
					clientInterface.validateConnection(symbolTable, systemConnectionLinkName);
				}

			}
		} catch (PopulateException ex) {
			// Keeps the original message key but substitutes the connector's display name as the
			// argument.
			PopulateException excep = new PopulateException(ex.getMessageKey(), connectorName, 0);
			throw excep;

		} catch (Exception exception) {

			// Errors other than PopulateException do not stop parsing. They are only logged.
			LOGGER.log(Level.SEVERE, "Error Occured in Validating System Connection.", exception);
		}
	}

	@Override
	public String getConnectionLinkName(String connectionId) throws Exception {
		return null;
	}

	@Override
	public String getConnectorLinkName(String connectionId) throws Exception {
		return null;
	}

	
	@Override
	public String getMultiDCUrl(String baseUrl, String connectionLinkName) throws Exception {
		
		return null;
	} 

	@Override
	public Boolean isValidDomainUrl(String url, String isUrl) throws Exception {
		
		return true;
	}

	@Override
	public boolean isConnected(String connectionId) throws Exception {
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
	 * This is for system connection/ internal connection Authentication Map will be fetched from ie - engine.
	 * \n fire ExecutionException if the connection is invalid.
	 */
	@Override
	public Map<String,String> getInternalAuthenticationMap(final String integServiceName, String liveConnectionLinkName) throws Exception {
		try {
			// The live link name must be in the hyphenated key form used by the static map.
			ZCConnection systemConnection = ZCConnection.getInstance(internalConnectionSystemServiceMap.get(liveConnectionLinkName));
			if(systemConnection != null)
			{
				IntegrationUtil.validateConnection(appId, systemConnection);
				// Only the headers of the connection's AuthInfo are returned. Query params and URL
				// changes are not part of this result.
				return systemConnection.getAuthInfo().getHeaderMap();
			}
		} catch (ValidationException e) {
			// Uses the same code 123 as getAuthenticationMap and keeps the validation exception as
			// the cause.
			ExecutionException excep = ExecutionException.getInstance(123, "Invalid Connection" , "Invalid Connection", 0, e);
			excep.setTrace(e.getLogDetails());
			throw excep;
		}
			// Reached when getInstance returns null. Exceptions other than ValidationException
			// propagate to the caller.
			return new HashMap<String, String>();
	}

	@Override
	public IConnections getConnection(String connectionId) throws Exception {
		
		return null;
	}

	@Override
	public IConnections getConnection(Long connectedServiceId) throws Exception {
		
		return null;
	}
	
	public Long getSystemConnectionId(String connectionname) {
		try {
			// Resolves through the service link name directly rather than the hyphenated map. Any
			// failure is logged and null is returned.
			Connections.SystemService systemService = Connections.SystemService.fromServiceLinkName(connectionname);
			ZCConnection systemConnection = ZCConnection.getInstance(systemService);
			
			return systemConnection.getConnectionId();
			
		}catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception Occured while fetching system connection",e);
			
		}
		return null;
	}

	@Override
	public Map<String, String> getInternalAuthenticationMap(String serviceName, String connectionLinkName, boolean isMoreDataNeeded) throws Exception {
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
