/*
 * Serves the REST calls for a connection's authorisations within an app. add creates a user
 * authorisation, update reuses an existing one under a name, delete removes one, get lists
 * authorisations or checks a name, and head signals status by setting 204. Each call first passes
 * an account-and-client gate, then loads the connection from the connection and app link names.
 * Callers who are not admins or developers are refused unless the connection has live user access,
 * and ApiUtil.checkIfAppConnection then runs. Environment ids come from the connection's
 * environment type, and every successful reply carries code 3000.
 */
package com.zoho.creator.zcapi.v2.actions;

import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConfigurationInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.exception.AuthorizationException;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.facade.IntegrationWriteHandler;
import com.zoho.creator.ipaas.creatorutil.CommonUtil;
import com.zoho.creator.ipaas.util.AuthorizationUtil;
import com.zoho.creator.ipaas.util.ConnectionOperationUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.util.EnvironmentUtil;
import com.zoho.creator.metaobject.ipaas.connection.authorization.ConnectionAuthMetaImpl;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.framework.ApiExecutor;
import com.zoho.creator.zcapi.framework.ApiRequestParser;
import com.zoho.creator.zcapi.util.ApiUtil;
import com.zoho.creator.zcapi.util.MobileAgentVersionCheckHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each HTTP verb maps to one override; the verbs share the request, response and link-name
 * accessors from ApiExecutor rather than passing them around.
 */
public class AppAuthorisationAPI extends ApiExecutor {

	private static final Logger LOGGER = Logger.getLogger(AppAuthorisationAPI.class.getName());

	@Override
	public JSONObject add(ApiRequestParser reqProcessor) throws Exception {
		// True only when versionCompare returns 1 for the request's API version against "2". This
		// switches on the nested body format, where auth data sits under "auth_params" and
		// optional "configuration_param".
		boolean isNewV2Version = ApiUtil.versionCompare(getApiVersion(), "2") == 1;

		// True for callers that are not the mobile agent, or whose mobile version is allowed for
		// the connections enhancement.
		boolean isLiveConnVersion = MobileAgentVersionCheckHandler.isNotMobileAgentOrAllowedMobileVersion(MobileAgentVersionCheckHandler.MOBILE_CONNECTIONS_ENHANCEMENT);

		// Admins and developers always pass this gate. Anyone else passes only on a C6 account
		// with an allowed client version.
		if ((!SpaceUtil.isC6Account() || !isLiveConnVersion) && !ApiUtil.isAdminOrDeveloper()) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.PERMISSION_DENIED_FOR_OPERATION);
		}
		// A missing body becomes an empty object so the has() checks below just return false. In
		// the nested format, getJSONObject("auth_params") still throws a JSONException when that
		// key is absent, and it is thrown outside the try below.
		JSONObject requestJson = reqProcessor.getData() != null ? (JSONObject) reqProcessor.getData() : new JSONObject();
		// Any JSON type is turned into a string here, and it is stored later as the proxied auth
		// id.
		String authRefId = requestJson.has("auth_reference_id") ? requestJson.get("auth_reference_id").toString() : null;

		ZCConnection connection = ApiUtil.getConnection(getConnectionLinkName(), getAppLinkName());
		if (!ApiUtil.isAdminOrDeveloper() && !connection.isLiveUserAccess()) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.PERMISSION_DENIED_FOR_OPERATION);
		}
		ApiUtil.checkIfAppConnection(connection);
		ZCConnector connector = connection.getConnector();
		// Web authorization is required in two cases. An older mobile client cannot handle OAuth 2
		// or flow-proxied connectors. A payment-category connector also needs it when no checkout
		// org exists.
		if ((!isLiveConnVersion && ((connector.getAuthentication() == AuthType.External.OAUTH_2) || (connector.isFlowProxied())))
				 || (connector.getCategory() != null && connector.getCategory().getCategoryId() == ZCIntegService.ServiceCategory.PAYMENT.getCategoryId() && !ConnectionUtil.hasCheckoutOrg())) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NEED_WEB_AUTHORIZATION);
		}
		else if(connector.isFlowProxied() && connector.getAuthentication() == AuthType.External.OAUTH_2) {
			// Even a newer client cannot finish a flow-proxied OAuth 2 connector through this API.
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NEED_WEB_AUTHORIZATION);
		}
		ConnectionInfo conInfo = new ConnectionInfo(ZCConnection.ConnectionType.USER);
		ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();
		Long environmentID = null;
		String appLinkName = getAppLinkName();
		// Connections of type ALL use the app's current environment when an app link name is
		// present; every other case falls back to production.
		if (appLinkName != null && (connection.getEnvironmentType().getValue() == ZCConnection.ZCEnvironmentType.ALL.getValue())) {
			environmentID = CommonUtil.getCurrentEnvironmentId(appLinkName);
		}
		else {
			environmentID = EnvironmentUtil.getProductionEnvironmentId();
		}

		// Both auth_id here and auth_reference_id above are read from the outer body, because in
		// the nested format requestJson is replaced next.
		if (requestJson.has("auth_id")) {
			connectionAuthInfo.setAuthId(requestJson.getLong("auth_id"));
		}
		if(isNewV2Version){
			JSONObject configParamJson = requestJson.optJSONObject("configuration_param");
			if(configParamJson != null && configParamJson.length() > 0){
				ConfigurationInfo configInfo = new ConfigurationInfo();
				configInfo.setParams(configParamJson);
				conInfo.setConfigurationInfo(configInfo);
			}
			// From here on only the auth_params object is stored as the auth info, so its keys
			// must not repeat outer fields such as auth_id.
			requestJson = requestJson.getJSONObject("auth_params");
		}
		connectionAuthInfo.setAuthInfo(requestJson);
		connectionAuthInfo.setProxiedAuthId(authRefId);

		conInfo.setEnvironmentId(environmentID);
		conInfo.setConnectionAuthInfo(connectionAuthInfo);
		conInfo.setConnectionId(connection.getConnectionId());
		conInfo.setConnectionRefId(connection.getConnectionRefId());
		JSONObject authJson;
		try {
			// ResourceException with RESOURCE_EXISTS means the authorisation name is taken and
			// maps to an invalid-name error. Other resource errors pass their error response as
			// the description. An AuthorizationException is logged and rethrown as is, and
			// anything else becomes a general error.
			authJson = ConnectionOperationUtil.createAuthorization(connection, conInfo, null, getSharedBy());
		}
		catch (ResourceException exception) {
			logger.log(Level.SEVERE, "CREATE AUTH FAILED - RESOURCE EXCEPTION :: ", exception);
			if(ResourceException.ResourceErrorKey.RESOURCE_EXISTS.equals(exception.getErrorKey())) {
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_AUTH_NAME_ERROR);
			}
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR.setDescription(exception.getErrorResponse()));
		}
		catch (AuthorizationException exception) {
			logger.log(Level.SEVERE, "CREATE AUTH FAILED - AUTH EXCEPTION :: ", exception);
			throw exception;
		}
		catch(Exception ex) {
			logger.log(Level.SEVERE, "CREATE AUTH FAILED - GENERAL EXCEPTION :: ", ex);
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR);
		}
		JSONObject resp = new JSONObject();
		// A "redirect" status means the user still has to authorize in a browser. The reply then
		// holds one open_url task built from zc_auth_id and authorize_url, for the client to open
		// in a new window.
		if (authJson.has("status") && "redirect".equals(authJson.get("status"))) {
			JSONArray tasks = new JSONArray();
			JSONObject oauthJson = new JSONObject();
			oauthJson.put("auth_id", authJson.getString("zc_auth_id"));
			oauthJson.put("url", authJson.get("authorize_url"));
			oauthJson.put("task", "open_url");
			oauthJson.put("window_type", "New window");
			tasks.put(oauthJson);
			resp.put("tasks", tasks);
		}
		resp.put("code", 3000);
		return resp;
	}

	@Override
	public JSONObject update(ApiRequestParser reqProcessor) throws Exception {
		boolean isLiveConnVersion = MobileAgentVersionCheckHandler.isNotMobileAgentOrAllowedMobileVersion(MobileAgentVersionCheckHandler.MOBILE_CONNECTIONS_ENHANCEMENT);
		String authName = null;
		if ((!SpaceUtil.isC6Account() || !isLiveConnVersion) && !ApiUtil.isAdminOrDeveloper()) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.PERMISSION_DENIED_FOR_OPERATION);
		}
		// Long.valueOf throws NumberFormatException on a non-numeric path id, before the
		// connection is even loaded.
		Long authId = Long.valueOf(getAuthID());
		// The body is optional here; without it authName stays null and is passed on as null.
		JSONObject requestJson = (JSONObject) reqProcessor.getData();
		if(requestJson != null) {
			authName = requestJson.has("auth_name") ? requestJson.getString("auth_name") : null;
		}
		ZCConnection zcConnection = ApiUtil.getConnection(getConnectionLinkName(), getAppLinkName());
		if (!ApiUtil.isAdminOrDeveloper() && !zcConnection.isLiveUserAccess()) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.PERMISSION_DENIED_FOR_OPERATION);
		}
		ApiUtil.checkIfAppConnection(zcConnection);
		Long environmentID = null;
		String appLinkName = getAppLinkName();
		if (appLinkName != null && (zcConnection.getEnvironmentType().getValue() == ZCConnection.ZCEnvironmentType.ALL.getValue())) {
			environmentID = CommonUtil.getCurrentEnvironmentId(appLinkName);
		}
		else {
			environmentID = EnvironmentUtil.getProductionEnvironmentId();
		}
		try {
			// Any ResourceException is reported as an invalid auth name, and all other failures as
			// a general error. Neither case is logged.
			ConnectionOperationUtil.reuseAuthorization(zcConnection, authId, authName, environmentID);
		}
		catch(ResourceException ex) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_AUTH_NAME_ERROR);
		}
		catch(Exception ex) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR);
		}
		JSONObject responseObj = new JSONObject();
		responseObj.put("code", 3000);
		responseObj.put("message", "Authorisation updated successfully");
		return responseObj;
	}
	
	@Override
	public JSONObject delete(ApiRequestParser reqProcessor) throws Exception {
		boolean isLiveConnVersion = MobileAgentVersionCheckHandler.isNotMobileAgentOrAllowedMobileVersion(MobileAgentVersionCheckHandler.MOBILE_CONNECTIONS_ENHANCEMENT);
		// This is the same permission gate as in add and update, written in positive form.
		if ((SpaceUtil.isC6Account() && isLiveConnVersion) || ApiUtil.isAdminOrDeveloper()) {

			ZCConnection zcConnection = ApiUtil.getConnection(getConnectionLinkName(), getAppLinkName());
			if (!ApiUtil.isAdminOrDeveloper() && !zcConnection.isLiveUserAccess()) {
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.PERMISSION_DENIED_FOR_OPERATION);
			}
			ApiUtil.checkIfAppConnection(zcConnection);
			ConnectionInfo connectionInfo = new ConnectionInfo();

			// Long.parseLong throws on a non-numeric path id.
			Long authId = Long.parseLong(getAuthID());

			Long envId = null;
			// Only the PRODUCTION type is checked here, and every other type asks for the app's
			// current environment, unlike the ALL check in add and update.
			if(zcConnection.getEnvironmentType() == ZCConnection.ZCEnvironmentType.PRODUCTION){
				envId = CommonUtil.getProductionEnvironmentId();
			} else {
				envId = CommonUtil.getCurrentEnvironmentId(getAppLinkName());
			}
			if(envId != null){
				connectionInfo.setEnvironmentId(envId);
			} 
			else{
				// No current environment: collect every environment the authorisation is linked to
				List<Long> envIds = new ArrayList<>();
				// Each row carries one ENVIRONMENT_ID. With no linked rows the list stays empty
				// and is still set.
				Iterator<Row> connectionEnvRow = ConnectionAuthMetaImpl.getInstance().getConnectionEnvironment(authId);
				while (connectionEnvRow.hasNext()) {
					Row envRow = connectionEnvRow.next();
					envIds.add(envRow.getLong("ENVIRONMENT_ID"));
				}
				connectionInfo.setEnvironmentIds(envIds);
			}
			connectionInfo.setLinkName(zcConnection.getConnectionLinkName());
			connectionInfo.setConnectionId(zcConnection.getConnectionId());
			connectionInfo.setConnector(zcConnection.getConnector());
			connectionInfo.setUserId(getLoginUserId());
			connectionInfo.setUserBased(zcConnection.isLiveUserAccess());
			connectionInfo.setAuthId(authId);

			try {
				// The provider is picked from the filled connectionInfo, so the fields above must
				// be set first. Only ResourceException is turned into an API error; other
				// exceptions propagate.
				IntegrationWriteHandler.getAuthorizationProvider(connectionInfo).delete();
			}
			catch (ResourceException exception) {
				logger.log(Level.SEVERE, "DELETE AUTH FAILED - RESOURCE EXCEPTION :: ", exception);
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR.setDescription(exception.getErrorResponse()));
			}
			JSONObject responseObj = new JSONObject();
			responseObj.put("code", 3000);
			responseObj.put("message", "Connection deleted successfully");
			return responseObj;

		}
		else {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.PERMISSION_DENIED_FOR_OPERATION);
		}
	}

	@Override
	public JSONObject get(ApiRequestParser reqProcessor) throws Exception {
		request.getHeader("AGENT-TYPE");
		boolean isLiveConnVersion = MobileAgentVersionCheckHandler.isNotMobileAgentOrAllowedMobileVersion(MobileAgentVersionCheckHandler.MOBILE_CONNECTIONS_ENHANCEMENT);
		if ((SpaceUtil.isC6Account() && isLiveConnVersion) || ApiUtil.isAdminOrDeveloper()) {

			ZCConnection connection = ApiUtil.getConnection(getConnectionLinkName(), getAppLinkName());
			if (!ApiUtil.isAdminOrDeveloper() && !connection.isLiveUserAccess()) {
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.PERMISSION_DENIED_FOR_OPERATION);
			}
			ApiUtil.checkIfAppConnection(connection);
			JSONObject responseObject = new JSONObject();
			// With auth_name present the call only checks name availability and returns just code
			// 3000 on success, without listing authorisations.
			String authName = request.getParameter("auth_name");
			// auth_id is optional and selects the three-argument availability check. A non-numeric
			// value throws NumberFormatException.
			Long authId = request.getParameter("auth_id") != null ? Long.valueOf(request.getParameter("auth_id")) : null;
			if (authName != null) {
				if(!checkIfAuthNameAvailable(authName, authId)){
					throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_AUTH_NAME_ERROR);
				}
			}
			else {
				responseObject = ConnectionOperationUtil.fetchAuthorizations(connection, getLoginUserId(), true);
				// This may add an "auth_info" entry for an authorisation that was started but is
				// not connected.
				responseObject = getAuthInfo(connection, responseObject);
				if (responseObject.isEmpty()) {
					throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NO_MATCHING_AUTHORISATION_ERROR);
				}
				// getJSONObject throws if "authorizations" is missing, so fetchAuthorizations is
				// relied on to include that key.
				if (responseObject.getJSONObject("authorizations").isEmpty() && !responseObject.has("auth_info")) {
					throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NO_MATCHING_AUTHORISATION_ERROR);
				}
			}
			responseObject.put("code", 3000);
			return responseObject;
		}
		else {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.PERMISSION_DENIED_FOR_OPERATION);
		}
	}

	@Override
	public JSONObject options(ApiRequestParser apiRequestProcessor) {

		// OPTIONS returns no body.
		return null;
	}

	@Override
	public JSONObject head(ApiRequestParser apiRequestParser) throws Exception {
		boolean isLiveConnVersion = MobileAgentVersionCheckHandler.isNotMobileAgentOrAllowedMobileVersion(MobileAgentVersionCheckHandler.MOBILE_CONNECTIONS_ENHANCEMENT);
		String fields = (String)request.getParameter("fields");
		if ((SpaceUtil.isC6Account() && isLiveConnVersion) || ApiUtil.isAdminOrDeveloper()) {

			ZCConnection connection = ApiUtil.getConnection(getConnectionLinkName(), getAppLinkName());
			if (!ApiUtil.isAdminOrDeveloper() && !connection.isLiveUserAccess()) {
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.PERMISSION_DENIED_FOR_OPERATION);
			}
			ApiUtil.checkIfAppConnection(connection);
			// fields=is_auth_referred asks whether the path auth id is referred, and 204 means it
			// is not. Without that field, 204 means the connection is not connected. Otherwise the
			// status is left unchanged, and no body is returned in either case.
			if(fields != null && fields.equals("is_auth_referred")){
				if(!checkAuthorizationStatus()){
					response.setStatus(204);
				}
			} else{
				if (!connection.isConnected()) {
					response.setStatus(204);
				}
			}
		}
		else {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.PERMISSION_DENIED_FOR_OPERATION);
		}
		return null;
	}

	private boolean checkIfAuthNameAvailable(String authName, Long authId) throws Exception {
		Long userId = getLoginUserId();
		// With no auth id the two-argument check is used; otherwise the id goes to the
		// three-argument overload.
		if(authId == null) {
			return ConnectionUtil.isAuthNameAllowed(userId, authName);
		}
		return ConnectionUtil.isAuthNameAllowed(userId, authName, authId);
	}

	private boolean checkAuthorizationStatus() throws Exception{
		// parseLong throws on a non-numeric path id.
		Long authId = Long.parseLong(getAuthID());
		return AuthorizationUtil.isAuthReferred(authId);
	}

	private JSONObject getAuthInfo(ZCConnection connection, JSONObject responseObject) throws Exception{
		Long environmentID = null;
		String appLinkName = getAppLinkName();
		// This uses the same environment rule as add and update, so the primary authorisation is
		// looked up in the matching environment.
		if (appLinkName != null && (connection.getEnvironmentType().getValue() == ZCConnection.ZCEnvironmentType.ALL.getValue())) {
			environmentID = CommonUtil.getCurrentEnvironmentId(appLinkName);
		}
		else {
			environmentID = EnvironmentUtil.getProductionEnvironmentId();
		}
		// Live-user-access connections report the user's own connected authorisation. Others
		// report the primary one for the chosen environment.
		ConnectionAuthInfo connectionAuthInfo = connection.isLiveUserAccess() ? connection.getUserConnectedAuthorization() : connection.getPrimaryConnectedAuthorization(environmentID);
		// auth_info is added only when it is absent, an auth id exists, the connection is not
		// connected, and the authorisation belongs to the logged-in user.
		if (!responseObject.has("auth_info") && connectionAuthInfo.getAuthId() != null && !connection.isConnected()) {
			JSONObject initiatedAuthInfo = new JSONObject();
			if (getLoginUserId().equals(connectionAuthInfo.getUserId())) {
				// The id is sent as a string, so 42 becomes "42".
				initiatedAuthInfo.put("auth_id", "" + connectionAuthInfo.getAuthId());
				initiatedAuthInfo.put("auth_name", connectionAuthInfo.getAuthName());
				responseObject.put("auth_info", initiatedAuthInfo);
			}
		}
		return responseObject;
	}
}
