/*
 * Serves HTTP requests that list, create, edit, delete, enable or disable, fetch and authorize
 * integration connections, and answers them with JSON or, for showAllConnections, a view result.
 * Most handlers read request parameters, fill a ConnectionInfo, pass it to
 * ConnectionOperationUtil, ConnectionProvider or ZCUserConnectionProcessor, and print a JSONObject
 * to the response writer. The listing handlers read from an application-scoped ZCConnections when
 * the application resolves and SpaceUtil.isC6Account() is true, and from the default instance
 * otherwise. The two authorization handlers store the connector version id, and for OAuth 1 the
 * request token data, in the HTTP session. Most handlers catch failures and report them as JSON
 * fields, but fetchAll, getConnections and fetch let exceptions propagate.
 */
package com.zoho.creator.ipaas.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.iengine.auth.AuthFactory;
import com.zoho.creator.iengine.auth.OAuthMode;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connection.ZCConnections;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dao.service.permission.ActionBasedPermission;
import com.zoho.creator.iengine.dao.service.permission.ScopeBasedPermission;
import com.zoho.creator.iengine.dao.service.permission.ZCIntegServicePermission;
import com.zoho.creator.iengine.dto.ServiceActionInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionBasicInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.iengine.exception.AuthorizationException;
import com.zoho.creator.iengine.exception.IntegrationException;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.facade.ConnectionProvider;
import com.zoho.creator.iengine.integrator.zohocheckout.GatewayIntegrator;
import com.zoho.creator.ipaas.executor.IntegrationExecutor;
import com.zoho.creator.ipaas.processor.ModuleProcessor;
import com.zoho.creator.ipaas.processor.connection.ZCUserConnectionProcessor;
import com.zoho.creator.ipaas.util.ConnectionOperationUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.logging.Level;

import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The request, response and logger used by every handler are not declared here, so they come from
 * IntegrationExecutor or a class above it.
 */
public class ConnectionAction extends IntegrationExecutor {

	private static final String REALMID = "realmId";

	/**
	 * This method shows the Connections for the context given in the "context" request parameter.<br>
	 * It gets the connections for the given context and puts them in to "existingConnections" for sending to view. <br>
	 */
	public String showAllConnections() {
		try {
			// A missing or non-numeric "context" makes Integer.valueOf throw; the catch below logs
			// it and returns "error" instead of "success".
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
	 * This method forms the connections array with the given parameters
	 * 
	 * @param context
	 * @return JSONArray
	 * @throws Exception
	 */
	private JSONArray getConnectionsArray(IntegrationContext.ContextVariant context) throws Exception {
		JSONArray connectionsArray = new JSONArray();
		// A null application link name leaves applicationId null, which selects the default
		// ZCConnections instance below.
		String applicationLinkName = getAppLinkName();
		Long applicationId = null;
		if(applicationLinkName != null) {
			applicationId = MetaManagerBeanImpl.getInstance().getApplication(applicationLinkName).getApplicationId();
		}
		
		ZCConnections connections;
		if(applicationId != null && SpaceUtil.isC6Account()) {
			connections = ZCConnections.getInstance(applicationId);
		}else {
			connections = ZCConnections.getInstance();
		}
		// A null context or one whose id equals the SETUP id fetches every connection; any other
		// context is filtered with fetchByContext.
		List<ConnectionBasicInfo> connectionList = context == null || context.getContextId() == IntegrationContext.TaskService.SETUP.getContextId() ? connections.fetchAll() : connections.fetchByContext(context);
		for (ConnectionBasicInfo connection : connectionList) {
			// Complete JSON is used only when the variant is the SETUP constant itself; every
			// other case, including a null context, yields the basic JSON.
			if(context != null && context == IntegrationContext.TaskService.SETUP) {
				connectionsArray.put(connection.getCompleteJSON());
			}
			else {
				connectionsArray.put(connection.getBasicJSON());
			}
		}
		return connectionsArray;
	}
	
	/**
	 * This method is used to add new connection to the application.
	 * @param connectionName - Name of the connection
	 * @param connectorId - Id of the connector
	 * @param permissions - Scope information or list of actions that is required.
	 * 
	 */
	@Override
	public void create() throws Exception {
		JSONObject resp = new JSONObject();
		// The writer and content type are set before the try, so a failure here propagates instead
		// of producing an error JSON.
		PrintWriter out = response.getWriter();
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		try {
			// Without "connectorId" a null version id is passed to getInstance.
			Long versionId = request.getParameter("connectorId") != null ? Long.valueOf(request.getParameter("connectorId")) : null;
			String connectionName = request.getParameter("connectionName");
			String permissions = request.getParameter("permissions");
			String isUserBased = request.getParameter("isUserBased");
			ZCIntegServiceVersion serviceVersion = ZCIntegServiceVersion.getInstance(ZCIntegService.ProvisionType.PUBLIC, versionId);
			ConnectionInfo conInfo = new ConnectionInfo(ZCConnection.ConnectionType.USER);
			conInfo.setServiceVersionId(versionId);
			conInfo.setDisplayName(connectionName);
			conInfo.setConnector(serviceVersion);
			// Boolean.valueOf treats any value other than a case-insensitive "true" as false.
			boolean isEnvironmentBased = request.getParameter("isEnvironmentBased") != null ? Boolean.valueOf(request.getParameter("isEnvironmentBased")) : false;
			// Unlike isEnvironmentBased, this check is case-sensitive: "TRUE" leaves the
			// connection not user based.
			if(isUserBased != null && "true".equals(isUserBased)) {
				conInfo.setUserBased(true);
			}else {
				conInfo.setUserBased(false);
			}
			if(StringUtils.isNotEmpty(permissions)) {
				// The permissions string is comma-split without trimming, so "11,12" becomes
				// ["11","12"] and "11, 12" keeps the leading space on the second entry.
				conInfo.setConnectedScopesArr(permissions.split(","));
			}
		
			ZCConnection connection = ConnectionOperationUtil.createConnection(conInfo,getAppLinkName(),isEnvironmentBased);
			// Display and link names are HTML-encoded before they go into the JSON, and the
			// connection id is sent as a string.
			resp.put("displayName", IAMEncoder.encodeHTML(connection.getDisplayName()));
			resp.put("linkName", IAMEncoder.encodeHTML(connection.getConnectionLinkName()));
			resp.put("connectionId", connection.getConnectionId().toString());
			resp.put("logo",serviceVersion.getLogoUrl());
			resp.put("isConnected",connection.isConnected());
			resp.put("connectionType", connection.getType().getValue());
		}
		catch (ResourceException resourceException) {
			resp.put("ADD_CONNECTION_ERROR", resourceException.getErrorResponse());
		}
		catch (IntegrationException integrationException) {
			resp.put("ADD_CONNECTION_ERROR", integrationException.getMessage());
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, " ADD CONNECTION FAILED :: ", e);
			resp.put("error", true);
			resp.put("ADD_CONNECTION_ERROR", PopulationUtil.getBuilderMessage("zc.general.erralert1msg", null, request.getLocale()));
		}
		// The response is printed on success and on every caught error.
		out.print(resp);
	}

	@Override
	public void edit(){

		// The writer is obtained before the lookup and update, so a failure after that point logs
		// the error and the "error" status is still written to the client.
		PrintWriter out = null;
		JSONObject resp = new JSONObject();
		// These values are reset inside the try; there the link name comes from the
		// "connectionLinkName" parameter rather than the entity reference set here.
		ConnectionInfo connectionInfo = new ConnectionInfo();
		connectionInfo.setDisplayName(request.getParameter("connectionName"));
		connectionInfo.setLinkName(getEntityReference());
		connectionInfo.setConnectionId(getConnectionId());
		String permissions = request.getParameter("permissions");
		try{
			out = response.getWriter();
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			ZCConnection zcConnection = ZCConnection.getInstance(getConnectionId());
			ZCIntegServiceVersion serviceVersion = zcConnection.getConnector();
			connectionInfo.setDisplayName(request.getParameter("connectionName"));
			connectionInfo.setLinkName(request.getParameter("connectionLinkName"));
			connectionInfo.setConnectionId(getConnectionId());
			connectionInfo.setConnector(serviceVersion);
			// The connector config id is copied from the stored connection, since the request does
			// not supply one.
			connectionInfo.setConnectorConfigId(zcConnection.getConnectorConfigId());
			if (StringUtils.isNotEmpty(permissions))
			{
				connectionInfo.setConnectedScopesArr(permissions.split(","));
			}
			ConnectionOperationUtil.updateConnection(connectionInfo);
			// The connection is reloaded with the application link name so the response carries
			// the link name and connected state as they are after the update.
			zcConnection = ZCConnection.getInstance(getConnectionId(),getAppLinkName());
			resp.put("status", "success");
			resp.put("linkName",IAMEncoder.encodeHTML(zcConnection.getConnectionLinkName()));
			resp.put("isConnected", zcConnection.isConnected());
		}catch(Exception exception){
			logger.log(Level.SEVERE, " UPDATE CONNECTION FAILED :: ", exception);
			resp.put("status", "error");
		}
		// The writer is null only when getWriter itself failed, in which case nothing can be
		// written.
		if(out != null) {
		out.print(resp);
		}
	}
	
	/**
	 * This method is used to delete the connection from application. If the connection is used in any resources, delete response
	 * reports it with "hasReference".
	 * @throws IOException
	 */
	@Override
	public void delete() throws IOException {
		JSONObject respJson = new JSONObject();
		try {
			// The connection is identified by the entity reference from the request.
			ConnectionOperationUtil.deleteConnection(getEntityReference());
		}
		catch (ResourceException resourceException) {
			// A connection still in use is reported only through "hasReference", with no "status".
			// Exceptions other than ResourceException are logged and reported with an "error"
			// status, which the finally block then writes.
			if (resourceException.getErrorKey() == ResourceException.ResourceErrorKey.RESOURCE_HAS_REFERENCE) {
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
		finally {
			// Because the writer is used in finally, a successful delete also gets a response,
			// which is the empty object {}.
			PrintWriter out = response.getWriter();
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out.print(respJson);
		}
	}

	/**
	 * This method is used to enable or disable the connection
	 * @param isEnable - a boolean parameter to indicate whether to enable or disable the connection<br>
	 * 					true - if the connection is to be enabled<br>
	 * 					false - if the connection is to be disabled
	 * @throws IOException
	 */
	public void enableOrDisableConnection() throws IOException {
		Long connectionId = getConnectionId();
		// parseBoolean returns false for a missing or non-"true" parameter, so such a request
		// disables the connection.
		Boolean isEnable = Boolean.parseBoolean(request.getParameter("isEnable"));
		JSONObject responseJson = new JSONObject();
		PrintWriter out = response.getWriter();
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		try {
			ZCConnection connection = ZCConnection.getInstance(connectionId);
			ConnectionInfo connectionInfo = new ConnectionInfo();
			connectionInfo.setConnectionId(connectionId);
			connectionInfo.setModifiedBy(AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
			// The modifying user is the logged-in user, and the connection type is copied from the
			// stored connection.
			connectionInfo.setConnectionStatus(isEnable ? ZCConnection.ConnectionStatus.ENABLED : ZCConnection.ConnectionStatus.DISABLED);
			connectionInfo.setConnectionType(connection.getType());
			ZCIntegService.ServiceCategory category = connection.getConnector().getCategory();
			// Enabling a payment connection first disables other payment gateways, records this
			// one as the default on the bean looked up for getSharedBy(), and makes its API link
			// name the default gateway. These steps run before the toggle, so they have already
			// happened even when the toggle returns false.
			if(ZCIntegService.ServiceCategory.PAYMENT == category && isEnable) {
				ConnectionUtil.disableOtherPaymentGateways(connectionId);
				ZohoCreatorBean zcBean =(ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", getSharedBy());
				zcBean.setDefaultPaymentGateway(connectionId);
				GatewayIntegrator.getInstance().makeDefaultGateway(connection.getConnector().getApiLinkName());
			}
			boolean status = ZCUserConnectionProcessor.getInstance().toggleConnectionStatus(connectionInfo);
			// The datasource status follows the connection only when the toggle reported success.
			if(status) {
				ModuleProcessor.updateDatasourceStatus(connectionId, (isEnable ? ZCDataSource.DatasourceStatus.ENABLED.getValue() : ZCDataSource.DatasourceStatus.DISABLED.getValue()).intValue()); 
			}
			responseJson.put("status", status);
			out.print(responseJson);
		}
		catch (IntegrationException exception) {
			responseJson.put("message",exception.getMessage());
			responseJson.put("status", false);
			out.print(responseJson);
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			responseJson.put("status", false);
			out.print(responseJson);
		}
	}

	@Override
	public void fetchAll() throws Exception {
		// A non-numeric "context" makes parseInt throw out of this method, since nothing here
		// catches it.
		Integer contextType = request.getParameter("context") != null ? Integer.parseInt(request.getParameter("context")) : null;
		PrintWriter out = response.getWriter();
		response.setContentType("json");
		IntegrationContext.ContextVariant context = null;
		if (contextType != null) {
			context = IntegrationContext.fromValue(contextType);
		}
		// With no context parameter the array holds every connection in basic JSON form.
		out.print(getConnectionsArray(context));

	}

	public void getConnections() throws IllegalAccessException, InvocationTargetException, Exception {
		Long serviceId = getServiceId();
		Integer contextType = request.getParameter("context") != null ? Integer.parseInt(request.getParameter("context")) : null;
		IntegrationContext.ContextVariant context = null;
		if (contextType != null) {
			context = IntegrationContext.fromValue(contextType);
		}
		String applicationLinkName = getAppLinkName();
		ZCConnections connections;
		// Here the application is looked up only for C6 accounts, whereas getConnectionsArray
		// resolves it whenever a link name exists.
		if(applicationLinkName != null && SpaceUtil.isC6Account()) {
			Long applicationId = MetaManagerBeanImpl.getInstance().getApplication(applicationLinkName).getApplicationId();
			connections = ZCConnections.getInstance(applicationId);
		}else {
			connections = ZCConnections.getInstance();
		}
		PrintWriter out = response.getWriter();
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		JSONObject responseJson = new JSONObject();
		// The context may be null and is passed through unchanged with the service id.
		responseJson.put("connections", connections.fetchByServiceGroupByType(serviceId, context));
		out.print(responseJson);
	}

	@Override
	public void fetch() throws Exception {
		// The connection is looked up by the entity reference within the current application.
		ZCConnection connection = ZCConnection.getInstance(getEntityReference(),getAppLinkName());
		PrintWriter out = response.getWriter();
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		JSONObject connectionInfoJson = connection.getCompleteJSON();
		ZCIntegServiceVersion serviceVersion = connection.getConnector();
		// For a payment connector the "connector" entry is replaced by the service version's
		// complete JSON overlaid with the payment auth params, so a key present in both, say
		// "name", takes the payment params' value.
		if(serviceVersion != null && serviceVersion.getCategory() == ZCIntegService.ServiceCategory.PAYMENT) {
			JSONObject paymentInfo = ConnectionUtil.getPaymentAuthParams(serviceVersion);
			JSONObject serviceInfo = serviceVersion.getCompleteJSON();
			for(String key: paymentInfo.keySet()) {
				serviceInfo.put(key, paymentInfo.get(key));
			}
			connectionInfoJson.put("connector", serviceInfo);
		}
		out.print(connectionInfoJson);
	}
	
	/**
	 * Proxied connectors get a connection created through ConnectionProvider, and the authorize
	 * URL is read back from the same ConnectionInfo. Other connectors get an OAuth request token
	 * whose URL, and for OAuth 1 whose token and secret, are used or stored in the session.
	 */
	@Deprecated
	public void getAuthorizeUrl() throws Exception {
		JSONObject respObj = new JSONObject();
		try {
			HttpSession session = request.getSession();
			String authorizeUrl = "";
			// A missing or non-numeric "connectorId" throws NumberFormatException, which ends in
			// the generic error message below.
			Long serviceVersionId = Long.parseLong(request.getParameter("connectorId"));
			String connectionName = request.getParameter("connectionName");
			String scopes = request.getParameter("scopes");
			String actions = request.getParameter("actions");
			String country = request.getParameter("country");
			String state = request.getParameter("state");				
            ZCIntegServiceVersion serviceVersion = ZCIntegServiceVersion.getInstance(ZCIntegService.ProvisionType.PUBLIC,serviceVersionId);
			AuthType.AuthTypeVariant authType = serviceVersion.getAuthentication();
			ConnectionProvider provider = ConnectionProvider.getInstance();
			ConnectionInfo connectionInfo = new ConnectionInfo();
			connectionInfo.setDisplayName(connectionName);
			connectionInfo.setConnector(serviceVersion);

			if (serviceVersion.isProxied())
			{
				// Action ids are resolved only when the permission type is ACTIONS; otherwise an
				// empty action list is still set.
				if (StringUtils.isNotEmpty(actions)) {
					String[] action = actions.split(",");
					List<ServiceActionInfo> serviceActionInfoList = new ArrayList<ServiceActionInfo>();
					if(ZCIntegServicePermission.PermissionType.ACTIONS == serviceVersion.getPermissions().getPermissionType())
					{
						ActionBasedPermission actionPermission=(ActionBasedPermission) serviceVersion.getPermissions();
						for (String actionId : action) {
							serviceActionInfoList.add(actionPermission.getServiceActionInfo(Long.valueOf(Long.parseLong(actionId))));
						}
					}
					connectionInfo.setConnectedActions(serviceActionInfoList);
				}
				JSONObject authInfo = new JSONObject();
				List<ServiceAuthParam> authParamList = serviceVersion.getCompleteAuthParams();
				ServiceAuthParam disParam;
				if(authParamList!=null)
				{
					// Each auth param is read from the request parameter named by its link name
					// and falls back to its stored value only when the request lacks it and the
					// stored value is non-empty. If both are absent, the null value makes
					// org.json's put leave the key out.
					for(ListIterator<ServiceAuthParam> itr = authParamList.listIterator();itr.hasNext();)
					{
						disParam = itr.next();
						String paramName = disParam.getLinkName();
						String paramValue = request.getParameter(paramName);
						if(paramValue == null && (disParam.getValue() != null && !"".equals(disParam.getValue()))){
							paramValue = disParam.getValue();
						}
						authInfo.put(paramName,paramValue);

					}
				}
				// Payment connectors also take country and state from the request.
				if(serviceVersion.getCategory() == ZCIntegService.ServiceCategory.PAYMENT){
					authInfo.put("country", country);					
					authInfo.put("state", state);					
				}
                connectionInfo.setEnvironmentId(ConnectionUtil.getCurrentEnvironmentId(null));
				ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();
				connectionAuthInfo.setAuthInfo(authInfo);
				Long loginUserId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
				connectionAuthInfo.setCreatedBy(loginUserId);
				connectionInfo.setOwner(loginUserId);
				connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
				// The authorize URL is read from connectionInfo after createConnection.
				provider.createConnection(connectionInfo);
				authorizeUrl = connectionInfo.getAuthorizeUrl();
				session.setAttribute("connectorId", serviceVersion.getVersionId());
			}
			else {
				session.setAttribute("connectorId", serviceVersion.getVersionId());				
				JSONObject requesttokenjson = new JSONObject(); 
				// The request token is fetched only when a connection name is given. Without one
				// the JSON stays empty and optString yields "", so the client receives an empty
				// authorizeUrl.
				if (StringUtils.isNotEmpty(connectionName)) {
					session.setAttribute("connectionName", connectionName);
					if (StringUtils.isNotEmpty(scopes)) {
						String[] scope = scopes.split(",");
						List<ServiceScopeInfo> serviceScopeInfoList = new ArrayList<ServiceScopeInfo>();
						if(ZCIntegServicePermission.PermissionType.SCOPES == serviceVersion.getPermissions().getPermissionType())
						{
							ScopeBasedPermission scopPermission=(ScopeBasedPermission) serviceVersion.getPermissions();
							for (String scopeId : scope) {
								serviceScopeInfoList.add(scopPermission.getServiceScopeInfo(Long.valueOf(Long.parseLong(scopeId))));
							}

						}
						connectionInfo.setConnectedScopes(serviceScopeInfoList);
					}
					// The cast assumes AuthFactory returns an OAuthMode here; any other type
					// raises ClassCastException and falls into the generic error.
					OAuthMode oauthMode = (OAuthMode) AuthFactory.getInstance(connectionInfo);
					requesttokenjson = oauthMode.getRequestToken();
				}
				// For OAuth 1 the request token, its secret and an "authorized" connection status
				// are kept in the session for later requests.
				if (AuthType.External.OAUTH_1 == authType)
				{
					authorizeUrl = requesttokenjson.optString("authorizeURL");
					String requestToken = requesttokenjson.optString("requestToken");
					String requestTokenSecret = requesttokenjson.optString("requestTokenSecret");
					session.setAttribute("requestToken", requestToken);
					session.setAttribute("requestTokenSecret", requestTokenSecret);
					session.setAttribute("connectionStatus", "authorized");
				}
				else if (AuthType.External.OAUTH_2 == authType) {
					authorizeUrl = requesttokenjson.optString("authorizeURL");
				}
			}
			// On success "windowOpen" is always true, and isFlowProxied is taken from the service
			// version.
			respObj.put("authorizeUrl", authorizeUrl);
			respObj.put("windowOpen", true);
			respObj.put("isFlowProxied", serviceVersion.isFlowProxied());
		}
		catch (ResourceException resourceException) {
			respObj.put("error", true);
			respObj.put("errorMessage",resourceException.getErrorResponse());
		}
		catch(Exception ex) {
			logger.log(Level.SEVERE, " GET AUTHORIZE URL FAILED :: ", ex);
			respObj.put("error", true);
			respObj.put("errorMessage",PopulationUtil.getBuilderMessage("zc.general.erralert1msg", null, request.getLocale()));
		}
		finally{
			PrintWriter out = response.getWriter();
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out.print(respObj);
		}

	}
	
	public void getAuthParams() throws Exception {
		JSONObject authParams = new JSONObject();
		try {
			HttpSession session = request.getSession();

			// Service info is included in the result only when "connectorInfoRequired" parses as
			// true.
			boolean serviceInfoNeeded = request.getParameter("connectorInfoRequired") != null ? Boolean.valueOf(request.getParameter("connectorInfoRequired")) : false;
			// The connection is found by its link name alone, without an application link name.
			ZCConnection connection = ZCConnection.getInstance(getConnectionLinkName());
			// The connector version id goes into the session before the params are built, so it is
			// set even if getAuthParams fails.
			session.setAttribute("connectorId", connection.getConnector().getVersionId());
			authParams = ConnectionOperationUtil.getAuthParams(connection, serviceInfoNeeded);
			// "is_environment_based" is true only when the environment type is ALL.
			authParams.put("is_environment_based", connection.getEnvironmentType() == ZCConnection.ZCEnvironmentType.ALL);
		}
		catch (ResourceException resourceException) {
			authParams.put("error", true);
			authParams.put("error_message", resourceException.getErrorResponse());
		}
		catch (Exception ex) {
			logger.log(Level.SEVERE, " GET AUTHORIZE URL FAILED :: ", ex);
			authParams.put("error", true);
			// The generic message comes from the GENERAL_AUTH_ERROR key, localized for the
			// request's locale.
			authParams.put("error_message", PopulationUtil.getBuilderMessage(AuthorizationException.AuthorizationErrorKey.GENERAL_AUTH_ERROR.getErrroMessage(), null, request.getLocale()));
		}
		finally {
			// The result is written in finally, so the client receives the params on success and
			// error fields otherwise.
			PrintWriter out = response.getWriter();
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out.print(authParams);
		}
	}
}
