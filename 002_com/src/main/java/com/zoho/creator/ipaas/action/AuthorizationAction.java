/*
 * Handles HTTP requests on a connection's authorizations: creating, reusing, listing, revoking and
 * checking them, with replies as JSON bodies or bare status codes. Each handler looks up the
 * connection by link name, plus the app link name in most handlers, and gets its environment id
 * from getEnvironmentId. When a connection lacks live user access, collisionControl checks whether
 * another user began authorizing in the last 90 seconds. If so, it adds connector and auth_info
 * entries to the response object it was given. create then prints that object instead of creating
 * anything, and fetchAll merges it into its listing.
 */
package com.zoho.creator.ipaas.action;

import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.iengine.client.IEClientServiceInterface;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dto.connection.ConfigurationInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.exception.AuthorizationException;
import com.zoho.creator.iengine.exception.IntegrationException;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.exception.ValidationException;
import com.zoho.creator.iengine.facade.AuthorizationProvider;
import com.zoho.creator.iengine.facade.IntegrationWriteHandler;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.ipaas.executor.IntegrationExecutor;
import com.zoho.creator.ipaas.util.ConnectionOperationUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.util.EnvironmentUtil;
import com.zoho.creator.ipaas.util.Util;

import java.io.PrintWriter;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class AuthorizationAction extends IntegrationExecutor {

	private static final String AUTH_REF_ID = "auth_reference_id", AUTH_ID = "auth_id", STATUS = "status", STATUS_ERROR = "error", AUTH_ERROR = "auth_error", MESSAGE = "message"; 
	/**
	 * JSON keys that fetchAll and collisionControl read from or write into the response object.
	 */
	private static final String AUTH_ACCOUNT_NAME = "auth_name", AUTHORIZATIONS = "authorizations", AUTHORIZATION = "authorization", CONNECTION = "connection", STATUS_SUCCESS = "success", AUTH_INFO = "auth_info", AUTH_PARAM = "auth_param", CONFIGURATION_PARAM = "configuration_param", CREATED_BY = "created_by", IS_TIMER_ON = "is_timer_on", LOGO = "logo";
	public static final String IS_USER_BASED = "is_user_based";
	private static final Logger LOGGER = Logger.getLogger(AuthorizationAction.class.getName());
	@Override
	public void create() throws Exception 
	{
		PrintWriter out = response.getWriter();
		response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);
		String connectionLinkName = getConnectionLinkName();
		String authName = request.getParameter("auth_name");
		String authRefId = request.getParameter("auth_reference_id") != null ? request.getParameter("auth_reference_id") : null;
		// A non-numeric auth_id throws NumberFormatException here, before the try block, so it
		// leaves create uncaught.
		Long authId = request.getParameter("auth_id") != null ? Long.parseLong(request.getParameter("auth_id")) : null;
		// A malformed auth_param or configuration_param throws here, also outside the try block.
		JSONObject authParamJson = (request.getParameter("auth_param") != null) ? new JSONObject(request.getParameter("auth_param")) : null;
		JSONObject configParamJson = (request.getParameter("configuration_param") != null) ? new JSONObject(request.getParameter("configuration_param")) : null;
		// Encryption is requested only off-premise and only when the version is exactly "v2", so
		// "v1" or an empty version gives false.
		boolean isEncryptionNeeded = (IEClientFactory.getInstance().getClientServiceInfo().isOnPremiseVersion()) ? false : StringUtils.isNotEmpty(getVersion()) && getVersion().equals("v2");
		ZCConnection connection = ZCConnection.getInstance(connectionLinkName);
		JSONObject responseObj = new JSONObject();
		// Only shared connections are checked for a pending authorization by another user; a hit
		// leaves responseObj non-empty.
		if(!connection.isLiveUserAccess())
		{
			collisionControl(responseObj);
		}
		try 
		{
			// A hard-deprecated connector is rejected with a ResourceException that has no error
			// key, so the catch below prints this raw text with status auth_error.
			if(connection.getConnector().isHardDeprecated())
			{
				ResourceException resourceException = new ResourceException();
				resourceException.setErrorResponse("Cannot process deprecated connections.");
				throw resourceException;
			}
			// An empty object means collisionControl found no authorization in progress, so
			// creation can go ahead.
			if(responseObj.length()==0) 
			{
				ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();
				// The id is set only when the request supplied one; otherwise the DTO keeps its
				// default.
				if(authId != null) {connectionAuthInfo.setAuthId(authId);}
				connectionAuthInfo.setAuthName(authName);
				connectionAuthInfo.setAuthInfo(authParamJson);
				connectionAuthInfo.setProxiedAuthId(authRefId);	
				ConnectionInfo conInfo = new ConnectionInfo(ZCConnection.ConnectionType.USER);
				conInfo.setLinkName(connection.getConnectionLinkName());
				conInfo.setEnvironmentId(getEnvironmentId(connection));
				conInfo.setConnectionAuthInfo(connectionAuthInfo);
				conInfo.setUserBased(connection.isLiveUserAccess());
				// Configuration is attached only when it has entries, so "{}" is treated like an
				// absent parameter.
				if(configParamJson != null && configParamJson.length() > 0)
				{
					ConfigurationInfo configInfo = new ConfigurationInfo();
					configInfo.setParams(configParamJson);
					conInfo.setConfigurationInfo(configInfo);
				}
				Long scopeId = IEClientFactory.getInstance().getClientUserInfo().getScopeId();
				// sharedBy comes from getSharedBy() first, then from the client's scope id as a
				// string, else it stays null.
				String sharedBy = getSharedBy() != null ? getSharedBy() : (scopeId != null ? scopeId.toString() : null);
				responseObj = ConnectionOperationUtil.createAuthorization(connection, conInfo, sharedBy, true, isEncryptionNeeded);
				// JSONObject.remove returns the removed value, so this renames zc_auth_id to
				// auth_id in a single step.
				if(responseObj.has("zc_auth_id"))
				{
					responseObj.put("auth_id", responseObj.remove("zc_auth_id"));
				}
				// Status 201 is set only on success; other outcomes keep the default status but
				// still print the body.
				if(STATUS_SUCCESS.equals(responseObj.optString(STATUS)))
				{
					this.response.setStatus(HttpServletResponse.SC_CREATED);
				}
				out.print(responseObj);
			}
			else
			{
				out.print(responseObj);
			}
		}
		catch (ResourceException resourceException) 
		{
			JSONObject response = new JSONObject();
			// With an error key, the error response is used as a message key and localized;
			// without one it is printed as is.
			String message = resourceException.getErrorKey() != null ? Util.getMessage(Util.getLocale(request), resourceException.getErrorResponse(), true) : resourceException.getErrorResponse() ;
			response.put("status", "auth_error");
			response.put("message", message);
			out.print(response);
		}
		catch (AuthorizationException authExp)
		{
			JSONObject response = new JSONObject();
			response.put("status", "error");
			response.put("message", Util.getMessage(Util.getLocale(request), authExp.getErrorKey().getErrorMessage(),true));
	        out.print(response);
		}
		catch (IntegrationException integExp) 
		{
			logger.log(Level.SEVERE, " Authorizaation Failed :: ", integExp);
			// This message comes from the MessageResources bundle in the current request's locale;
			// the exception itself is only logged.
			ResourceBundle rb = ResourceBundle.getBundle("MessageResources", SecurityUtil.getCurrentRequest().getLocale());
			JSONObject response = new JSONObject();
			response.put("status", "error");
			response.put("message", rb.getString("zc.edit.generalerrmsg"));
	        out.print(response);
		}
		catch (Exception ex) 
		{
			// Any other failure gets the localized general authorization error message.
			logger.log(Level.SEVERE, " AUTHORIZE FAILED :: ", ex);
			JSONObject response = new JSONObject();
			response.put("status", "error");
			response.put("message", Util.getMessage(Util.getLocale(request), AuthorizationException.AuthorizationErrorKey.GENERAL_AUTH_ERROR.getErrorMessage(),true));
	        out.print(response);
		}
	}

	@Override
	public void edit() throws Exception {
		// The entity reference is the auth id; a non-numeric value throws before the try block.
		Long authId = Long.valueOf(getEntityReference());
		String authName = request.getParameter("auth_name");
		ZCConnection zcConnection = ZCConnection.getInstance(getConnectionLinkName(), getAppLinkName());
		Long environmentId = getEnvironmentId(zcConnection);
		try {
			if(zcConnection.getConnector().isHardDeprecated())
			{
				throw new ResourceException();
			}
			// Reuses an existing authorization, named by authId, under authName in this
			// environment.
			ConnectionOperationUtil.reuseAuthorization(zcConnection, authId, authName, environmentId);
			// Status 204 is set and a {"status":"success"} body is then written.
			response.setStatus(HttpServletResponse.SC_NO_CONTENT);
			JSONObject resp = new JSONObject();
			resp.put("status", "success");
			response.getWriter().print(resp);
		}
		
		//Connector deprecate
		catch (ResourceException exception) 
		{
			// A deprecated connector gets 200 with no body; any other exception leaves edit
			// uncaught.
			response.setStatus(HttpServletResponse.SC_OK);
		}
	}

	@Override
	public void fetchAll() throws Exception {
		ZCConnection connection = ZCConnection.getInstance(getConnectionLinkName(), getAppLinkName());
		IEClientServiceInterface clientInterface = IEClientFactory.getInstance();
		Long loginUserId = clientInterface.getClientInfo().getLoginUserId();
		JSONObject responseObject = new JSONObject();
		try 
		{
			// Per-user connections use the caller's own authorization, and shared ones use the
			// primary authorization of the environment.
			ConnectionAuthInfo connectionAuthInfo = connection.isLiveUserAccess() ? connection.getUserConnectedAuthorization() :  connection.getPrimaryConnectedAuthorization(getEnvironmentId(connection));
			Long appId = clientInterface.getClientServiceInfo().getAppId();
			ValidationException.UserRole userRole = clientInterface.getClientAccountsInfo().getCurrentUserRole(appId);
			// On a connected connection, a user whose role is neither SUPER_ADMIN nor ADMIN may
			// list only if they own the authorization. For example, a plain user with id 5 on an
			// authorization owned by user 7 is denied.
			if(connection.isConnected() && !userRole.equals(ValidationException.UserRole.SUPER_ADMIN) && !userRole.equals(ValidationException.UserRole.ADMIN) && !loginUserId.equals(connectionAuthInfo.getUserId()))
			{
				throw new AuthorizationException(AuthorizationException.AuthorizationErrorKey.ADMIN_SWITCH_DENIED);
			}
			responseObject = ConnectionOperationUtil.fetchAuthorizations(connection,loginUserId);
			// Collision info is merged into the same object that fetchAuthorizations returned.
			if(!connection.isLiveUserAccess())
			{
				collisionControl(responseObject);
			}
		}
		catch (AuthorizationException authExp) 
		{
			if(authExp.getErrorKey() == AuthorizationException.AuthorizationErrorKey.ADMIN_SWITCH_DENIED)
			{
				PrintWriter out = response.getWriter();
				response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);
				JSONObject responseJson = new JSONObject();
				// This bundle lookup uses the default locale, not the request's.
				String message = ResourceBundle.getBundle("MessageResources").getString("zc.connection.auth.switch.error.admin");
				responseJson.put("status", "auth_error");
				responseJson.put("message", message);
				out.print(responseJson);
				return;
			}
			else
			{
				// Other authorization errors give 401 with no body; non-authorization exceptions
				// leave fetchAll uncaught.
				response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
				return;
			}
		}
		if(responseObject.length() > 0) {
			JSONObject auth_info = responseObject.optJSONObject(AUTH_INFO);
			JSONObject authorization = responseObject.optJSONObject(AUTHORIZATIONS);
			// The listing is printed when an authorizations object exists and either holds an
			// authorization or connection key, or when auth_info exists.
			if(authorization != null && (authorization.has(AUTHORIZATION) || authorization.has(CONNECTION) || responseObject.has(AUTH_INFO))) {
				// An empty authorizations object can pass the check above only through auth_info,
				// so it is dropped and only the collision info goes out.
				if(authorization.length() <= 0) {
					responseObject.remove(AUTHORIZATIONS);
				}
				PrintWriter out = response.getWriter();
				response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);
				out.print(responseObject);
			} else {
				// Without a usable authorizations object, the body is printed only when auth_info
				// carries is_timer_on; otherwise the reply is 204.
				if(auth_info == null || !auth_info.has(IS_TIMER_ON)) {
					response.setStatus(HttpServletResponse.SC_NO_CONTENT);
					return;
				}
				PrintWriter out = response.getWriter();
				response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);
				out.print(responseObject);
			}
		} else {
			response.setStatus(HttpServletResponse.SC_NO_CONTENT);
		}

	}

	@Override
	public void delete() throws Exception {
		PrintWriter out = response.getWriter();
		try {
			ZCConnection zcConnection = ZCConnection.getInstance(getConnectionLinkName(), getAppLinkName());
			// Describes the connection for the current user and environment, which the
			// authorization provider needs in order to revoke.
			ConnectionInfo connectionInfo = new ConnectionInfo();
			connectionInfo.setConnectionId(zcConnection.getConnectionId());
			connectionInfo.setConnector(zcConnection.getConnector());
			connectionInfo.setEnvironmentId(getEnvironmentId(zcConnection));
			connectionInfo.setUserId(IEClientFactory.getInstance().getClientInfo().getLoginUserId());
			connectionInfo.setUserBased(zcConnection.isLiveUserAccess());
			connectionInfo.setConfigurationInfo(zcConnection.getConfigurationInfo());
			ConnectionAuthInfo connectionAuthInfo = zcConnection.getPrimaryConnectedAuthorization(getEnvironmentId(zcConnection));
			Long userId = connectionAuthInfo.getUserId();
			Long loginUserId = IEClientFactory.getInstance().getClientInfo().getLoginUserId();
			// Anyone may revoke a per-user connection, but on a shared connection only the owner
			// of the primary authorization may; unlike fetchAll, admin roles get no exception
			// here.
			if(zcConnection.isLiveUserAccess() || userId.equals(loginUserId))
			{
				IntegrationWriteHandler.getAuthorizationProvider(connectionInfo).delete();
			}
			else
			{
				throw new AuthorizationException(AuthorizationException.AuthorizationErrorKey.ADMIN_REVOKE_DENIED);
			}
		}
		catch (AuthorizationException authExp) 
		{
			// Only the revoke denial writes a body; other authorization error keys end the request
			// with no output, and a successful delete writes nothing either.
			if(authExp.getErrorKey() == AuthorizationException.AuthorizationErrorKey.ADMIN_REVOKE_DENIED)
			{
				JSONObject response = new JSONObject();
				String message = ResourceBundle.getBundle("MessageResources").getString("zc.connection.auth.revoke.error.admin");
				response.put("status", "auth_error");
				response.put("message", message);
				out.print(response);
			}
		}
	}

	@Override
	public void fetch() throws Exception 
	{
		String authName = request.getParameter("auth_name");
		Long loginUserId = IEClientFactory.getInstance().getClientInfo().getLoginUserId();
		String authReferred = request.getParameter("isAuthReferred");
		boolean authCheck = false;
		// When both an entity reference and isAuthReferred are present, the handler only answers
		// whether that auth id is referred: 200 if it is, 204 if not.
		if(getEntityReference() != null && authReferred != null) 
		{
			Long authId = Long.parseLong(getEntityReference());
			authCheck = ConnectionOperationUtil.isAuthReferred(authId);
			if(authCheck) 
			{
				response.setStatus(HttpServletResponse.SC_OK);
			} 
			else 
			{
				response.setStatus(HttpServletResponse.SC_NO_CONTENT);
			}
			return;
		}
		String connectionLinkName = getConnectionLinkName();
		// With an entity reference, "exists" means the connection is connected; the app-scoped
		// lookup is used when an app link name is given.
		boolean isAuthCheck = getEntityReference() != null;
		boolean isEntityExists = false;
		if(isAuthCheck) 
		{
			if(getAppLinkName() != null) 
			{
				isEntityExists = ZCConnection.getInstance(connectionLinkName, getAppLinkName()).isConnected();
			}
			else {
				isEntityExists = ZCConnection.getInstance(connectionLinkName).isConnected();
			}
		}
		else {
			Long authId = request.getParameter("auth_id") != null ? Long.parseLong(request.getParameter("auth_id")) : null;
			// Without a reference, the entity counts as existing when isAuthNameAllowed returns
			// false; when auth_id is given, the overload that also takes that id is used.
			isEntityExists = (authId != null) ? !ConnectionUtil.isAuthNameAllowed(loginUserId, authName, authId) : !ConnectionUtil.isAuthNameAllowed(loginUserId, authName);
		}
		// The answer is carried only by the status code, 200 or 204, with no body.
		if(isEntityExists)
		{
			response.setStatus(HttpServletResponse.SC_OK);
		}
		else
		{
			response.setStatus(HttpServletResponse.SC_NO_CONTENT);			
		}
	}
	
	private Long getEnvironmentId(ZCConnection zcConnection) {
		Long environmentId;
		// Environment types are compared by getValue(): production connections use the production
		// environment id, and all others use the app's current environment.
		if(ZCConnection.ZCEnvironmentType.PRODUCTION.getValue() == zcConnection.getEnvironmentType().getValue()) {
			environmentId = EnvironmentUtil.getProductionEnvironmentId();
		} else {
			environmentId = EnvironmentUtil.getCurrentEnvironmentId(getAppLinkName());
		}
		return environmentId;
	}
	
	public String handleCallback() {
		// Delegates OAuth callback handling to ConnectionUtil and returns its string result.
		return (ConnectionUtil.handleOauthCallback(request));
	}
	
	/**
	 * Fills responseObject in place, and callers test its length afterwards. It adds nothing
	 * unless the connection is not connected, its primary authorization has a name, another user
	 * owns it, and its modified time is set.
	 */
	private void collisionControl(JSONObject responseObject) throws Exception {
		ZCConnection connection = ZCConnection.getInstance(getConnectionLinkName(), getAppLinkName());
		Long loginUserId = IEClientFactory.getInstance().getClientInfo().getLoginUserId();
		ConnectionAuthInfo connectionAuthInfo = connection.getPrimaryConnectedAuthorization(getEnvironmentId(connection));
		ZCConnector connector = connection.getConnector();
		boolean isConnected = connection.isConnected();
		if (!isConnected && connectionAuthInfo.getAuthName() != null) {
			if (!loginUserId.equals(connectionAuthInfo.getUserId())) {
				int totalTime = 90;
				Long modifiedTime = connectionAuthInfo.getModifiedTime();
				JSONObject initiatedAuthInfo = new JSONObject();
				if (modifiedTime != null) {
					// Elapsed whole seconds since the authorization was modified. For example, a
					// change 30000 ms ago gives 30, which is under 90, so the timer entries are
					// added; a change 120 s ago adds nothing.
					Long resultTime = (new Date().getTime() - new Date(modifiedTime).getTime()) / 1000;
					if (resultTime < totalTime) {
						JSONObject connectorInfo = new JSONObject();
						// created_by holds the full name of the user whose authorization is in
						// progress.
						initiatedAuthInfo.put(CREATED_BY, IEClientFactory.getInstance().getClientInfo().getFullNameFromUserId(connectionAuthInfo.getUserId()));
						initiatedAuthInfo.put(IS_TIMER_ON, true);
						connectorInfo.put(LOGO,connector.getLogoUrl());
						connectorInfo.put("display_name",connector.getDisplayName());
						responseObject.put("connector",connectorInfo);
						responseObject.put(AUTH_INFO, initiatedAuthInfo);
					}
				} 
			}
		}
	}
}
