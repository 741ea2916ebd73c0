/*
 * Serves HTTP actions on integration connections: listing, creating, editing, deleting, enabling
 * or disabling, fetching one, and starting or resuming authorization. Each public method reads
 * request parameters and delegates the work to ConnectionOperationUtil, ZCConnection,
 * ZCConnections, ZCUserConnectionProcessor or ConnectionProvider. All of them except
 * showAllConnections then write a JSON object to the response writer with a UTF-8 JSON content
 * type; showAllConnections puts an array on the value stack and returns a result name. Several
 * list methods scope connections to the current application's id, but only when an application
 * link name exists and the client account reports isC6Account. The authorization methods store the
 * connector version id in the HTTP session, and the older OAuth flow also stores the connection
 * name and request tokens there.
 */
package com.zoho.creator.ipaas.action;

import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.iengine.auth.AuthFactory;
import com.zoho.creator.iengine.auth.OAuthMode;
import com.zoho.creator.iengine.constants.AuthType.AuthTypeVariant;
import com.zoho.creator.iengine.constants.AuthType.External;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connection.ZCConnection.ConnectionStatus;
import com.zoho.creator.iengine.dao.connection.ZCConnection.ConnectionType;
import com.zoho.creator.iengine.dao.connection.ZCConnection.ZCEnvironmentType;
import com.zoho.creator.iengine.dao.connection.ZCConnections;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService.ProvisionType;
import com.zoho.creator.iengine.dao.service.ZCIntegService.ServiceCategory;
import com.zoho.creator.iengine.dao.service.permission.ActionBasedPermission;
import com.zoho.creator.iengine.dao.service.permission.ScopeBasedPermission;
import com.zoho.creator.iengine.dao.service.permission.ZCIntegServicePermission.PermissionType;
import com.zoho.creator.iengine.dto.ServiceActionInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionBasicInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.iengine.exception.AuthorizationException;
import com.zoho.creator.iengine.exception.IntegrationException;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.exception.ResourceException.ResourceErrorKey;
import com.zoho.creator.iengine.facade.ConnectionProvider;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.ipaas.executor.IntegrationExecutor;
import com.zoho.creator.ipaas.processor.connection.ZCUserConnectionProcessor;
import com.zoho.creator.ipaas.util.ConnectionOperationUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.util.EnvironmentUtil;
import com.zoho.creator.ipaas.util.Util;
import com.zoho.creator.ipaas.util.Util.ResponseContentTypes;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;

import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ConnectionAction extends IntegrationExecutor {

	/**
	 * Key of the authorized-account entry in a connection's complete JSON; fetch removes it when a
	 * fields parameter is given without this name.
	 */
	private static final String			AUTH_ACCOUNTS				= "authorized_account";

	private static final String			CONNECTOR					= "connector";

	/**
	 * Dotted name compared against the fields parameter; it stands for the permissions object
	 * nested under the connector entry and is not itself a JSON key.
	 */
	private static final String			CONNECTOR_PERMISSIONS		= CONNECTOR + ".permissions";

	/**
	 * Optional fields that fetch strips when a fields parameter is present but does not contain
	 * their name.
	 */
	private static final List<String>	CONNECTION_FIELDS			= Arrays.asList( new String[] { AUTH_ACCOUNTS, CONNECTOR_PERMISSIONS });

	/**
	 * Parses the numeric context parameter and puts the matching connections on the value stack as
	 * existingConnections. Any failure is logged and yields the error result, including a missing
	 * or non-numeric context, because Integer.valueOf throws on those.
	 */
	public String showAllConnections() {

		try {
			Integer context = Integer.valueOf(request.getParameter("context"));
			addToValueStack("existingConnections", getConnectionsArray(IntegrationContext.fromValue(context)));
			return "success"; 
		} 
		catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			return "error";
		}
	}

	/**
	 * Builds the connection array for a context. A null context or SETUP reads every connection,
	 * and any other context filters by it. SETUP entries get the complete API JSON, and all others
	 * get the basic JSON. The application id is looked up only when an app link name exists, and
	 * the scoped collection is used only for isC6Account clients.
	 */
	private JSONArray getConnectionsArray(IntegrationContext.ContextVariant context) throws Exception {
		JSONArray connectionsArray = new JSONArray();
		String applicationLinkName = getAppLinkName();
		Long applicationId = null; 
		if (applicationLinkName != null) {
			applicationId = Util.getUserMetaInstance().getApplicationId(applicationLinkName);
		}
		ZCConnections connections;
		if ( applicationId != null && IEClientFactory.getInstance().getClientAccountsInfo().isC6Account() ) {
			connections = ZCConnections.getInstance(applicationId);
		}
		else {
			connections = ZCConnections.getInstance();
		}
		// SETUP is detected here by its context id so that it falls back to fetchAll; the loop
		// below compares the same constant by reference to choose the richer JSON.
		List<ConnectionBasicInfo> connectionList = context != null && context.getContextId() !=IntegrationContext.TaskService.SETUP.getContextId() ?
																	connections.fetchByContext(context) : connections.fetchAll();

		for (ConnectionBasicInfo connection : connectionList) {
			if (context != null && context == IntegrationContext.TaskService.SETUP) {

				connectionsArray.put(connection.getCompleteJSONForApi());
			}
			else {
				connectionsArray.put(connection.getBasicJSONForApi());
			}
		}
		return connectionsArray;
	}

	/**
	 * Creates a user-type connection for the public connector named by link_name. The response
	 * carries the HTML-encoded display and link names, id, connector summary, connected flag and
	 * type. Resource and integration errors return their message under ADD_CONNECTION_ERROR and
	 * leave out result=success. Other exceptions are logged and return error=true with a localized
	 * generic message. The writer is taken before the try, so a getWriter failure propagates
	 * instead.
	 */
	@Override
	public void create() throws Exception {

		JSONObject resp = new JSONObject();
		JSONObject connectionJson = new JSONObject();
		PrintWriter out = response.getWriter();
		response.setContentType( ResponseContentTypes.APPLICATION_JSON_UTF8 );
		try {

			String connectorLinkName = request.getParameter("link_name");
			String connectionName = request.getParameter("connection_name");
			String permissions = request.getParameter("permissions");
			String isUserBased = request.getParameter("is_user_based");
			// The flag is fixed, so the connector is always looked up as a public provision.
			boolean isPublic = true;
			
			ZCConnector connector = ZCConnector.getInstance(isPublic ? ProvisionType.PUBLIC : ProvisionType.PRIVATE, connectorLinkName);
			
			ConnectionInfo conInfo = new ConnectionInfo(ConnectionType.USER);
			conInfo.setDisplayName(connectionName);
			conInfo.setConnector(connector);
			
			// Boolean.valueOf treats anything but a case-insensitive "true" as false, so a missing
			// or malformed flag means not environment based.
			boolean isEnvironmentBased = request.getParameter("is_environment_based") != null ? Boolean.valueOf(request.getParameter("is_environment_based")) : false;
			// Only the exact lowercase string "true" marks the connection user based; "TRUE" or a
			// missing value sets false.
			if(isUserBased != null && "true".equals(isUserBased)) {
				conInfo.setUserBased(Boolean.TRUE);
			} else {
				conInfo.setUserBased(Boolean.FALSE);
			}
			if(StringUtils.isNotEmpty(permissions)) {
				// Scopes arrive comma-separated, so "a,b" becomes two entries; an empty or missing
				// parameter leaves scopes unset.
				conInfo.setConnectedScopesArr(permissions.split(","));
			}
			// A ResourceException or IntegrationException from creation is turned into the
			// ADD_CONNECTION_ERROR entry by the catches below.
			ZCConnection connection = ConnectionOperationUtil.createConnection(conInfo, getAppLinkName(), isEnvironmentBased);
			
			connectionJson.put("display_name", IAMEncoder.encodeHTML(connection.getDisplayName()));
			connectionJson.put("link_name", IAMEncoder.encodeHTML(connection.getConnectionLinkName()));
			connectionJson.put("connection_id", connection.getConnectionId().toString());
			connectionJson.put("connector", connector.getBasicJSONForApi());
			connectionJson.put("connected", connection.isConnected());
			connectionJson.put("connection_type", connection.getType().getValue());

			resp.put("result", "success");
			resp.put("connection", connectionJson);
		}
		catch(ResourceException resourceException) {
			resp.put("ADD_CONNECTION_ERROR", resourceException.getErrorResponse());
		}
		catch(IntegrationException integrationException) {
			resp.put("ADD_CONNECTION_ERROR", integrationException.getMessage());
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, " ADD CONNECTION FAILED :: ", e);
			resp.put("error", true);
			resp.put("ADD_CONNECTION_ERROR", Util.getMessage(request.getLocale(), "zc.general.erralert1msg", false));
		}
		out.print(resp);
	}

	/**
	 * Updates a connection's display name, link name and scopes by connection_id, carrying over
	 * its stored connector and connector config id. It then reloads the connection within the
	 * current application to report status, display name, HTML-encoded link name and connected
	 * flag. A missing or non-numeric connection_id throws from Long.parseLong before the try, so
	 * no JSON is written in that case. Any failure inside the try is logged and reported as
	 * status=error.
	 */
	@Override
	public void edit() {

		PrintWriter out = null;
		JSONObject resp = new JSONObject();
		ConnectionInfo connectionInfo = new ConnectionInfo();
		Long connectionId = Long.parseLong(request.getParameter("connection_id"));
		connectionInfo.setDisplayName(request.getParameter("connection_name"));
		connectionInfo.setLinkName(getEntityReference());
		connectionInfo.setConnectionId(connectionId);
		String permissions = request.getParameter("permissions");
		try {
			ZCConnection zcConnection = ZCConnection.getInstance(connectionId);
			ZCConnector connector =  zcConnection.getConnector();
			// These assignments replace the values set before the try; the request's link_name,
			// not the entity reference, is the link name passed to the update.
			connectionInfo.setDisplayName(request.getParameter("connection_name"));
			connectionInfo.setLinkName(request.getParameter("link_name"));
			connectionInfo.setConnectionId(connectionId);
			connectionInfo.setConnector(connector);
			connectionInfo.setConnectorConfigId(zcConnection.getConnectorConfigId());
			if(StringUtils.isNotEmpty(permissions)) {
				connectionInfo.setConnectedScopesArr(permissions.split(","));
			}
			ConnectionOperationUtil.updateConnection(connectionInfo);
			// The writer is taken only after the update succeeds. A failure before this point
			// leaves out null, so the catch below takes the writer instead.
			out = response.getWriter();
			response.setContentType( ResponseContentTypes.APPLICATION_JSON_UTF8 );
			// Reloaded after the update so the response reflects the stored record rather than the
			// request parameters.
			zcConnection = ZCConnection.getInstance(connectionId, this.getAppLinkName());
			resp.put("status", "success");
			resp.put("display_name", zcConnection.getDisplayName());
			resp.put("link_name", IAMEncoder.encodeHTML(zcConnection.getConnectionLinkName()));
			resp.put("connected", zcConnection.isConnected());
		}
		catch(Exception exception) {
			logger.log(Level.SEVERE, " UPDATE CONNECTION FAILED :: ", exception);
			resp.put("status", "error");
			if(out == null) {
				try {
					out = response.getWriter();
					response.setContentType( ResponseContentTypes.APPLICATION_JSON_UTF8 );
				}
				catch(IOException ioException) {
					logger.log(Level.SEVERE, ioException.getMessage(), ioException);
				}
			}
		}
		// out is still null only if getWriter failed inside the catch, and in that case nothing is
		// printed.
		if(out != null) {
			out.print(resp);
		}
	}

	/**
	 * Deletes the connection named by the entity reference and writes an empty object on success.
	 * A ResourceException with RESOURCE_HAS_REFERENCE returns only hasReference=true. Other
	 * resource errors return status=error with their error response.
	 */
	@Override
	public void delete() throws IOException {

		JSONObject respJson = new JSONObject();
		try {
			ConnectionOperationUtil.deleteConnection(getEntityReference());
		}
		catch(ResourceException resourceException) {
			if(resourceException.getErrorKey() == ResourceErrorKey.RESOURCE_HAS_REFERENCE) {
				respJson.put("hasReference", true);
			}
			else {
				respJson.put("status", "error");
				respJson.put("DEL_CONN_ERROR", resourceException.getErrorResponse());
			}
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			respJson.put("status", "error");
		}
		finally  {
			// This runs on every path, so unexpected failures also return their error status, after
			// logging.
			PrintWriter out = response.getWriter();
			response.setContentType( ResponseContentTypes.APPLICATION_JSON_UTF8 );
			out.print(respJson);
		}
	}

	/**
	 * Sets a connection to ENABLED or DISABLED from isEnable, records the login user as modifier
	 * and keeps the stored connection type. It then runs the client service's status-update
	 * post-processing with the sharer. Boolean.parseBoolean makes a missing isEnable disable the
	 * connection. getConnectionId and getWriter are called outside the try, so their failures
	 * propagate.
	 */
	public void enableOrDisableConnection() throws IOException {

		Long connectionId = getConnectionId();
		Boolean isEnable = Boolean.parseBoolean(request.getParameter("isEnable"));
		JSONObject responseJson = new JSONObject();
		PrintWriter out = response.getWriter();
		response.setContentType( ResponseContentTypes.APPLICATION_JSON_UTF8 );

		try {
			ZCConnection connection = ZCConnection.getInstance(connectionId);
			ConnectionInfo connectionInfo = new ConnectionInfo();
			connectionInfo.setConnectionId(connectionId);
			connectionInfo.setModifiedBy(IEClientFactory.getInstance().getClientInfo().getLoginUserId());
			connectionInfo.setConnectionStatus( isEnable ? ConnectionStatus.ENABLED : ConnectionStatus.DISABLED);
			connectionInfo.setConnectionType(connection.getType());
			// status holds the processor's toggle result; the catches below overwrite it with
			// false on any later failure.
			responseJson.put("status", ZCUserConnectionProcessor.getInstance().toggleConnectionStatus(connectionInfo));
			// Runs only after the toggle returns, so a throw from the toggle skips it. If this
			// call throws, the toggle has already been applied but the response reports
			// status=false.
			IEClientFactory.getInstance().getClientServiceInfo().connectionStatusUpdatePostProcess(connection, isEnable, getSharedBy());
			out.print(responseJson);
		}
		catch(IntegrationException | UnsupportedOperationException exception) {
			// Integration and unsupported-operation errors return their message, while other
			// errors are only logged.
			responseJson.put("message", exception.getMessage());
			responseJson.put("status", false);
			out.print(responseJson);
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			responseJson.put("status", false);
			out.print(responseJson);
		}
	}

	/**
	 * Lists connections in one of three ways chosen by the filter parameters. When
	 * filter_type_grouping is true and both filter_context and filter_connector are given, it
	 * returns the service's connections grouped by type for that context. When grouping is on and
	 * only a connector is given, it returns a flat list of basic JSON for that service. Otherwise
	 * it returns every connection in filter_context as complete JSON. The connector is resolved as
	 * a public provision only to get its service id.
	 */
	@Override
	public void fetchAll() throws Exception {

		// Integer.parseInt throws on a non-numeric value, and nothing in this method catches it,
		// so the exception propagates to the caller.
		Integer contextType = request.getParameter("filter_context") != null ? Integer.valueOf(Integer.parseInt(request.getParameter("filter_context"))) : null;
		String connectorLinkName = request.getParameter("filter_connector") != null ? request.getParameter("filter_connector") : null;
		boolean grpByType = request.getParameter("filter_type_grouping") != null ? Boolean.parseBoolean(request.getParameter("filter_type_grouping")) : false;
		Long serviceId = null;
		if(connectorLinkName != null) {
			ZCConnector connector = ZCConnector.getInstance(ProvisionType.PUBLIC, connectorLinkName);
			serviceId=  connector.getServiceId();
		}

		PrintWriter out = response.getWriter();
		response.setContentType(ResponseContentTypes.APPLICATION_JSON_UTF8);

		IntegrationContext.ContextVariant context = null;

		// Grouping requests without a connector fall through to the context-only list below.
		if (grpByType) {
			if(contextType != null && connectorLinkName != null) {
				context = IntegrationContext.fromValue(contextType);
				String applicationLinkName = getAppLinkName();
				ZCConnections connections;
				if (applicationLinkName != null && IEClientFactory.getInstance().getClientAccountsInfo().isC6Account() ) {
					Long applicationId = Util.getUserMetaInstance().getApplicationId(applicationLinkName);
					connections = ZCConnections.getInstance(applicationId);
				}
				else {
					connections = ZCConnections.getInstance();
				}

				JSONObject responseJson = new JSONObject();
				responseJson.put("connections", connections.fetchByServiceGroupByType(serviceId,context));
				out.print(responseJson);
				return;
			}
			else if(connectorLinkName != null) {
				String applicationLinkName = getAppLinkName();
				ZCConnections connections;
				if (applicationLinkName != null && IEClientFactory.getInstance().getClientAccountsInfo().isC6Account() ) {
					Long applicationId = Util.getUserMetaInstance().getApplicationId(applicationLinkName);
					connections = ZCConnections.getInstance(applicationId);
				}
				else {
					connections = ZCConnections.getInstance();
				}	
				JSONObject responseJson = new JSONObject();
				JSONArray connectionsArray = new JSONArray();
				List<ConnectionBasicInfo> connectionList = connections.fetchByService(serviceId);
				for (ConnectionBasicInfo connection : connectionList) {
					connectionsArray.put(connection.getBasicJSONForApi());
				}
				responseJson.put("connections", connectionsArray);
				out.print(responseJson);
				return;
			}
		}
		
		// This fallback always reads the unscoped collection, even when an application link name
		// is present.
		ZCConnections connections = ZCConnections.getInstance();
		List<ConnectionBasicInfo> connectionList = connections.fetchByContext(IntegrationContext.fromValue(contextType));
		JSONObject responseJson = new JSONObject();
		JSONArray connectionsArray = new JSONArray();
		for (ConnectionBasicInfo connection : connectionList) {
			connectionsArray.put(connection.getCompleteJSONForApi());
		}
		responseJson.put("connections", connectionsArray);
		out.print(responseJson);
	}

	/**
	 * Returns the connections of the public connector named by filter_connector, grouped by type
	 * and optionally narrowed by the numeric context parameter. A missing context passes null to
	 * the grouped fetch. Application scoping follows the same isC6Account rule as fetchAll, but
	 * the context parameter name here is "context", not "filter_context".
	 */
	public void getConnections() throws IllegalAccessException, InvocationTargetException, Exception {
		String connectorLinkName = request.getParameter("filter_connector") != null ? request.getParameter("filter_connector") : null;
		ZCConnector connector = ZCConnector.getInstance(ProvisionType.PUBLIC, connectorLinkName);
		Long serviceId =  connector.getServiceId();
		Integer contextType = request.getParameter("context") != null ? Integer.valueOf(Integer.parseInt(request.getParameter("context"))) : null;
		IntegrationContext.ContextVariant context = null; 
		if(contextType != null) {
			context =  IntegrationContext.fromValue(contextType);
		}
		String applicationLinkName = getAppLinkName();
		ZCConnections connections;
		if (applicationLinkName != null && IEClientFactory.getInstance().getClientAccountsInfo().isC6Account() ) {
			Long applicationId = Util.getUserMetaInstance().getApplicationId(applicationLinkName);
			connections = ZCConnections.getInstance(applicationId);
		}
		else {
			connections = ZCConnections.getInstance();
		}
		PrintWriter out = response.getWriter();
		response.setContentType(ResponseContentTypes.APPLICATION_JSON_UTF8);
		JSONObject responseJson = new JSONObject();
		responseJson.put("connections", connections.fetchByServiceGroupByType(serviceId,context));
		out.print(responseJson);
		
	}

	/**
	 * Returns one connection, looked up by entity reference within the current application, as
	 * complete JSON with its connector entry adjusted. authparam is removed from the embedded
	 * connector object. For a PAYMENT connector, that object is replaced by the connector's
	 * complete JSON overlaid with the keys from ConnectionUtil.getPaymentAuthParams.
	 */
	@Override
	public void fetch() throws Exception {
		ZCConnection connection = ZCConnection.getInstance(getEntityReference(), this.getAppLinkName());
		PrintWriter out = response.getWriter();
		response.setContentType( ResponseContentTypes.APPLICATION_JSON_UTF8 );


		JSONObject connectionInfoJson = connection.getCompleteJSONForApi();
		// org.json's getJSONObject throws when the complete JSON has no connector object, so such
		// a connection fails the whole request.
		JSONObject connectorJson = connectionInfoJson.getJSONObject(CONNECTOR);
		if(connectorJson.has("authparam")) {
			connectorJson.remove("authparam");
		}
		ZCConnector connector = connection.getConnector();
		if(connector != null && connector.getCategory() == ServiceCategory.PAYMENT) {
			JSONObject paymentInfo = ConnectionUtil.getPaymentAuthParams(connector);
			JSONObject serviceInfo = connector.getCompleteJSONForApi();
			// Payment keys win on collision: if both objects contain a key x, serviceInfo's x is
			// overwritten with the payment value.
			for(String key : paymentInfo.keySet()) {
				serviceInfo.put(key, paymentInfo.get(key));
			}
			connectorJson = serviceInfo;
		}
		
		// Strip optional fields unless explicitly requested
		String fields = request.getParameter("fields");
		// With no fields parameter nothing is stripped. The check is a substring test on the raw
		// parameter, so fields=authorized_account keeps the accounts and strips the connector
		// permissions.
		if(fields != null) {
			for(String field : CONNECTION_FIELDS) {
				if(fields == null || !fields.contains(field)) {
					switch (field) {
						case AUTH_ACCOUNTS:
							connectionInfoJson.remove(AUTH_ACCOUNTS);
							break;
						case CONNECTOR_PERMISSIONS:
							if(connectorJson.has("permissions")) {
								connectorJson.remove("permissions");
							}
							break;
						
					}
				}
			}
		}

		// Written back because connectorJson may be a new object in the payment case; put replaces
		// the original connector entry.
		connectionInfoJson.put(CONNECTOR, connectorJson);

		out.print(connectionInfoJson);
	}
	/**
	 * Starts authorization for the connector version given by connectorId and responds with
	 * authorizeUrl, windowOpen=true and isFlowProxied. For a proxied connector, it creates the
	 * connection through ConnectionProvider with the chosen actions, auth parameters and current
	 * environment, and reads the URL from the connection info. Otherwise, it asks the OAuth mode
	 * for a request token and takes authorizeURL from it for OAuth 1 and OAuth 2. Resource errors
	 * return their response; other errors are logged and return a localized generic message.
	 */
	@Deprecated
	public void getAuthorizeUrl() throws Exception {

		JSONObject respObj = new JSONObject();
		try {
			HttpSession session = request.getSession();
			// Stays empty when no branch sets it, for example for a non-proxied connector that is
			// neither OAuth 1 nor OAuth 2.
			String authorizeUrl = "";
			Long serviceVersionId = Long.parseLong(request.getParameter("connectorId"));
			String connectionName = request.getParameter("connectionName");
			String scopes = request.getParameter("scopes");
			String actions = request.getParameter("actions");
			String country = request.getParameter("country");
			String state = request.getParameter("state");
			ZCConnector connector = ZCConnector.getInstance(ProvisionType.PUBLIC, serviceVersionId);
			AuthTypeVariant authType = connector.getAuthentication();
			
			ConnectionProvider provider = ConnectionProvider.getInstance();
			ConnectionInfo connectionInfo = new ConnectionInfo();
			connectionInfo.setDisplayName(connectionName);
			connectionInfo.setConnector(connector);
			if(connector.isProxied()) {
				// Action ids are resolved only when the connector's permissions are action based;
				// otherwise the list stays empty but is still set on the connection.
				if(StringUtils.isNotEmpty(actions)) {
					String[] action = actions.split(",");
					List<ServiceActionInfo> serviceActionInfoList = new ArrayList<>();
					if(PermissionType.ACTIONS == connector.getPermissions().getPermissionType()) {
						ActionBasedPermission actionPermission = (ActionBasedPermission) connector.getPermissions();
						for(String actionId : action) {
							serviceActionInfoList.add(actionPermission.getServiceActionInfo(Long.valueOf(Long.parseLong(actionId))));
						}
					}
					connectionInfo.setConnectedActions(serviceActionInfoList);
				}
				JSONObject authInfo = new JSONObject();
				JSONObject configParams = new JSONObject();
				List<ServiceAuthParam> authParamList = connector.getCompleteAuthParams();
				if(authParamList != null) {
					// Each auth param is read from the request parameter named by its link name.
					// When the request omits it and the stored value is non-empty, the stored
					// value is used instead. Primary params go to configParams and the rest to
					// authInfo, both keyed by API link name. A null value leaves the key out,
					// because JSONObject.put with null removes it.
					for(ServiceAuthParam disParam : authParamList) {

						String paramName = disParam.getLinkName();
						String apiLinkName = disParam.getApiLinkName();
						String paramValue = request.getParameter(paramName);
						if(paramValue == null && disParam.getValue() != null && !"".equals(disParam.getValue())) {
							paramValue = disParam.getValue();
						}
						if(disParam.isPrimary()) {
							configParams.put(apiLinkName, paramValue);
						} else {
							authInfo.put(apiLinkName, paramValue);
						}
					}
				}
				
				// Payment connectors also carry the request's country and state in their config
				// params.
				if(connector.getCategory() == ServiceCategory.PAYMENT) {
					configParams.put("country", country);
					configParams.put("state", state);
				}
				connectionInfo.setEnvironmentId(EnvironmentUtil.getCurrentEnvironmentId(null));
				ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();
				connectionAuthInfo.setAuthInfo(authInfo);
				Long loginUserId = IEClientFactory.getInstance().getClientInfo().getLoginUserId();
				connectionAuthInfo.setCreatedBy(loginUserId);
				connectionInfo.setOwner(loginUserId);
				connectionInfo.setConfigParams(configParams);
				connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
				provider.createConnection(connectionInfo);
				
				// The URL is read from connectionInfo only after createConnection has returned.
				authorizeUrl = connectionInfo.getAuthorizeUrl();	
				session.setAttribute("connectorId", connector.getVersionId());
			} else {
				session.setAttribute("connectorId", connector.getVersionId());
				JSONObject requesttokenjson = new JSONObject();
				
				// A request token is fetched only when a connection name is given. Otherwise
				// requesttokenjson stays empty and optString yields an empty authorizeUrl.
				if(StringUtils.isNotEmpty(connectionName)) {
					session.setAttribute("connectionName", connectionName);
					if(StringUtils.isNotEmpty(scopes)) {
						String[] scope = scopes.split(",");
						List<ServiceScopeInfo> serviceScopeInfoList = new ArrayList<>();
						// Scope ids are resolved only for scope-based permissions; otherwise the
						// connection gets an empty scope list.
						if(PermissionType.SCOPES == connector.getPermissions().getPermissionType()) {
							ScopeBasedPermission scopPermission = (ScopeBasedPermission) connector.getPermissions();
							for(String scopeId : scope) {
								serviceScopeInfoList.add(scopPermission.getServiceScopeInfo(Long.valueOf(Long.parseLong(scopeId))));
							}
						}
						connectionInfo.setConnectedScopes(serviceScopeInfoList);
					}
					// If AuthFactory returns anything other than an OAuthMode, the cast throws
					// ClassCastException and the generic catch reports it.
					OAuthMode oauthMode = (OAuthMode) AuthFactory.getInstance(connectionInfo);
					requesttokenjson = oauthMode.getRequestToken();
				}
				// For OAuth 1, the request token and its secret are kept in the session along with
				// connectionStatus=authorized.
				if (External.OAUTH_1 == authType) {
					authorizeUrl = requesttokenjson.optString("authorizeURL");
					String requestToken =  requesttokenjson.optString("requestToken");
					String requestTokenSecret = requesttokenjson.optString("requestTokenSecret");
					session.setAttribute("requestToken", requestToken);
					session.setAttribute("requestTokenSecret", requestTokenSecret);
					session.setAttribute("connectionStatus", "authorized");
				} else if (External.OAUTH_2 == authType) {
					authorizeUrl = requesttokenjson.optString("authorizeURL");
				}
			}
			respObj.put("authorizeUrl", authorizeUrl);
			respObj.put("windowOpen",true);
			respObj.put("isFlowProxied", connector.isFlowProxied());
		}
		catch(ResourceException resourceException) {
			respObj.put("error", true);
			respObj.put("errorMessage", resourceException.getErrorResponse());
		}
		catch (Exception ex) {
			logger.log(Level.SEVERE, " GET AUTHORIZE URL FAILED :: ", ex);
			respObj.put("error", true);
			respObj.put("errorMessage", Util.getMessage(request.getLocale(), "zc.general.erralert1msg", false));
		}
		finally {
			PrintWriter out = response.getWriter();
			response.setContentType( ResponseContentTypes.APPLICATION_JSON_UTF8 );
			out.print(respObj);
		}
	}

	/**
	 * Returns the auth parameters of the connection named by the connection link name, including
	 * connector details when connectorInfoRequired is true. It adds is_environment_based, which is
	 * true only for environment type ALL, and stores the connector version id in the session
	 * first. Errors set error=true with either the resource error response or a localized general
	 * auth message, and the finally block writes whatever object was built.
	 */
	public void getAuthParams() throws Exception {

		JSONObject authParams = new JSONObject();
		try {
			HttpSession session = request.getSession();
			boolean serviceInfoNeeded = request.getParameter("connectorInfoRequired") != null ? Boolean.valueOf(request.getParameter("connectorInfoRequired")) : false;
			
			ZCConnection connection = ZCConnection.getInstance(getConnectionLinkName());
			session.setAttribute("connectorId", connection.getConnector().getVersionId());
			authParams = ConnectionOperationUtil.getAuthParams(connection, serviceInfoNeeded, true);
			authParams.put("is_environment_based", connection.getEnvironmentType() == ZCEnvironmentType.ALL );
		}
		catch(ResourceException resourceException) {
			authParams.put("error", true);
			authParams.put("error_message", resourceException.getErrorResponse());
		}
		catch (Exception ex) {
			logger.log(Level.SEVERE, " GET AUTHORIZE URL FAILED :: ", ex);
			authParams.put("error", true);
			authParams.put("error_message", Util.getMessage(request.getLocale(), AuthorizationException.AuthorizationErrorKey.GENERAL_AUTH_ERROR.getErrroMessage(), false));
		}
		finally {
			PrintWriter out = response.getWriter();
			response.setContentType( ResponseContentTypes.APPLICATION_JSON_UTF8 );
			out.print(authParams);
		}
	}
}
