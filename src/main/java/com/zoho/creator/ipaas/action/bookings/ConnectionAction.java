/*
 * Handles the lifecycle of user connections built on connectors: creating a connection from
 * request fields, returning a connector's auth parameters, authorizing a connection with submitted
 * credentials, deleting it, upgrading it, and reporting deprecation status. create, delete and
 * createAuthorization refuse payment-category connectors unless the client account
 * isBookingsAdmin. getAuthParams stores the connector version id in the HTTP session under
 * "connectorId". Every handler writes a JSON object to the response and turns most failures into
 * error fields instead of throwing.
 */
package com.zoho.creator.ipaas.action.bookings;

import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.iengine.client.IEClientServiceInterface;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConfigurationInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.iengine.exception.AuthorizationException;
import com.zoho.creator.iengine.exception.IntegrationException;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.ipaas.executor.IntegrationExecutor;
import com.zoho.creator.ipaas.util.ConnectionOperationUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.util.ConnectorUtil;
import com.zoho.creator.ipaas.util.EnvironmentUtil;
import com.zoho.creator.ipaas.util.Util;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;

import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ConnectionAction extends IntegrationExecutor {

	private static final String STATUS = "status";
	private static final String STATUS_ERROR = "error";
	private static final String AUTH_ERROR = "auth_error";
	private static final String MESSAGE = "message";
	private static final String STATUS_SUCCESS = "success";

	private static final String AUTH_REF_ID = "authReferenceId";
	private static final String AUTH_ID = "authId";
	private static final String AUTH_ACCOUNT_NAME = "zc_auth_name";

	@Override
	public void create() throws Exception {

		JSONObject resp = new JSONObject();
		JSONObject connectionJson = new JSONObject();
		// The writer and content type are set before the try block, so every outcome ends with a
		// single print of resp.
		PrintWriter out = response.getWriter();
		response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);

		try {
			IEClientServiceInterface clientInterface = IEClientFactory.getInstance();
			String connectionName = request.getParameter("connectionName");
			String permissions = request.getParameter("permissions");
			String isUserBased = request.getParameter("is_user_based");
			String configurationType = request.getParameter("configuration_type");
			String configurationParam = request.getParameter("configuration_param");
			boolean isPublic = true;
			// A missing or non-numeric connectorId throws NumberFormatException, which the generic
			// branch reports.
			Long connectorId = Long.parseLong(request.getParameter("connectorId"));
			ZCConnector connector = ZCConnector.getInstance(
					isPublic ? ZCIntegService.ProvisionType.PUBLIC : ZCIntegService.ProvisionType.PRIVATE, connectorId);
			// The payment permission check runs before the deprecation check, so a non-admin gets
			// the permission error even for a deprecated connector.
			if (ZCIntegService.ServiceCategory.PAYMENT == connector.getCategory() && !clientInterface.getClientAccountsInfo().isBookingsAdmin()) {
				throw new IntegrationException("User don't have permission to create payment connection.");
			}
			if( connector.isDeprecated()){
				// Hard deprecation with a replacement uses the harddeprecation key, hard
				// deprecation without one uses the retired key, and soft deprecation uses the
				// softdeprecation key. The message arguments are the display name, null and the
				// deprecation time.
				String key = connector.getDeprecationType() == ZCConnector.DeprecationType.HARD_DEPRECATION ?
						connector.hasReplacementConnector() ? "zc.admin.harddeprecation.createconnection.error" : "zc.admin.retired.createconnection.error" : "zc.admin.softdeprecation.createconnection.error";
				String message = clientInterface.getClientInfo().getMessage("AppMessageResources", key,
						new String[] {
								connector.getDisplayName(),
								null,
								connector.getDeprecationTime()
						});
				throw new IntegrationException(message);
			}
			ConnectionInfo conInfo = new ConnectionInfo(ZCConnection.ConnectionType.USER);
			conInfo.setDisplayName(connectionName);
			conInfo.setConnector(connector);
			// Boolean.valueOf means only a case-insensitive "true" gives true.
			boolean isEnvironmentBased = request.getParameter("is_environment_based")!=null ? Boolean.valueOf(request.getParameter("is_environment_based")) : false;
			// Case-sensitive, unlike is_environment_based: "TRUE" here makes the connection not
			// user-based.
			if (isUserBased != null && "true".equals(isUserBased)) {
				conInfo.setUserBased(Boolean.TRUE);
			} else {
				conInfo.setUserBased(Boolean.FALSE);
			}

			if (StringUtils.isNotEmpty(permissions)) {
				// The scopes are split on commas without trimming, so "a, b" gives "a" and " b".
				conInfo.setConnectedScopesArr(permissions.split(","));
			}

			ConfigurationInfo configurationInfo = new ConfigurationInfo();

			// An explicit configuration_type overrides the connector's default. A non-numeric
			// value throws into the generic branch.
			if (StringUtils.isNotEmpty(configurationType)) {
				configurationInfo.setType(Integer.parseInt(configurationType));
			} else {
				configurationInfo.setType(connector.getConfigurationType());
			}
			if (StringUtils.isNotEmpty(configurationParam)) {
				configurationInfo.setParams(new JSONObject(configurationParam));
			}
			conInfo.setConfigurationInfo(configurationInfo);
			ZCConnection connection = ConnectionOperationUtil.createConnection(conInfo, getAppLinkName(), isEnvironmentBased);

			// The display name and link name are HTML-encoded, and connectionId is sent as a
			// string.
			connectionJson.put("displayName", IAMEncoder.encodeHTML(connection.getDisplayName()));
			connectionJson.put("isConnected", connection.isConnected());
			connectionJson.put("linkName", IAMEncoder.encodeHTML(connection.getConnectionLinkName()));
			connectionJson.put("connectionId", "" + connection.getConnectionId());
			connectionJson.put("connectionType", connection.getType().getValue());
			connectionJson.put("logo", connector.getLogoUrl());
			// resp is replaced only after every field is filled, so a failure leaves it empty
			// apart from the error keys.
			resp = connectionJson;
		} catch (ResourceException resourceException) {
			resp.put("ADD_CONNECTION_ERROR", resourceException.getErrorResponse());
		} catch (IntegrationException integrationException) {
			resp.put("ADD_CONNECTION_ERROR", integrationException.getMessage());
		} catch (Exception e) {
			logger.log(Level.SEVERE, " ADD CONNECTION FAILED :: ", e);
			resp.put("error", true);
			resp.put("ADD_CONNECTION_ERROR", Util.getMessage(request.getLocale(), "zc.general.erralert1msg", false));
		}
		out.print(resp);
	}

	public void getAuthParams() throws Exception
	{
		JSONObject authParams = new JSONObject();
		try
		{
			HttpSession session = request.getSession();
			boolean serviceInfoNeeded = request.getParameter("connectorInfoRequired") != null ? Boolean.valueOf(request.getParameter("connectorInfoRequired")) : false;
			ZCConnection connection = ZCConnection.getInstance(getConnectionLinkName());
			// Set before the auth params are read, so the session keeps the connector id even if a
			// later step fails.
			session.setAttribute("connectorId", connection.getConnector().getVersionId());
			authParams = ConnectionOperationUtil.getAuthParams(connection.getConnector(),true);
			// Renames "authparam" to "auth_params" and falls back to an empty array, so the client
			// always gets an array under "auth_params".
			if(authParams.has("authparam") && authParams.get("authparam") !=null)
			{
				authParams.put("auth_params", authParams.get("authparam"));
				authParams.remove("authparam");
			}
			else
			{
				authParams.put("auth_params", new JSONArray());
			}
			// True only when the connection's environment type is ALL.
			authParams.put("is_environment_based", connection.getEnvironmentType() == ZCConnection.ZCEnvironmentType.ALL ? true : false);
		}
		catch (ResourceException resourceException)
		{
			// If getAuthParams already returned, the error flags are added to that partial object
			// rather than to a fresh one.
			authParams.put("error", true);
			authParams.put("error_message", resourceException.getErrorResponse());
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE, " GET AUTHORIZE URL FAILED :: ", ex);
			authParams.put("error", true);
			authParams.put("error_message", Util.getMessage(request.getLocale(), AuthorizationException.AuthorizationErrorKey.GENERAL_AUTH_ERROR.getErrorMessage(), false));
		}
		finally
		{
			PrintWriter out = response.getWriter();
			response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out.print(authParams);
		}
	}

	@Override
	public void edit() throws Exception {
	}

	@Override
	public void fetch() throws Exception {
	}

	@Override
	public void fetchAll() throws Exception {
	}

	@Override
	public void delete() throws IOException {

		JSONObject respJson = new JSONObject();
		try {
			ZCConnection connection = null;
			// Any exception inside, including one from deleteConnection, is replaced by a
			// RESOURCE_NOT_EXISTS ResourceException for CONNECTION.
			try {
				connection = ZCConnection.getInstance(getEntityReference());
				if(ZCIntegService.ServiceCategory.PAYMENT == connection.getConnector().getCategory() && !IEClientFactory.getInstance().getClientAccountsInfo().isBookingsAdmin()){
					respJson.put(STATUS, STATUS_ERROR);
					respJson.put("DEL_CONN_ERROR" , "User don't have permission to delete payment connection.");
				}else{
					// A successful delete writes an empty object "{}".
					ConnectionOperationUtil.deleteConnection(getEntityReference());
				}
			} catch (Exception exception) {
				ResourceException resourceExp = new ResourceException(ResourceException.ResourceErrorKey.RESOURCE_NOT_EXISTS);
				resourceExp.setResource(ResourceException.Resource.CONNECTION);
				throw resourceExp;
			}

		} catch (ResourceException resourceException) {

			// A resource that has references is reported as "hasReference": true, without the
			// error status.
			if (resourceException.getErrorKey() == ResourceException.ResourceErrorKey.RESOURCE_HAS_REFERENCE) {
				respJson.put("hasReference", true);
			} else {
				respJson.put(STATUS, STATUS_ERROR);
				respJson.put("DEL_CONN_ERROR", resourceException.getErrorResponse());
			}

		} catch (Exception e) {
			// Other failures are only logged, and whatever respJson holds is still written in
			// finally.
			logger.log(Level.SEVERE, e.getMessage(), e);
		} finally {
			PrintWriter out = response.getWriter();
			response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out.print(respJson);
		}

	}

	public void createAuthorization() throws Exception
	{
		// The writer is taken before the request is read. A non-numeric authId or a failing
		// ZCConnection.getInstance throws before the try block and is not turned into JSON.
		PrintWriter out = this.response.getWriter();
		this.response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);

		String connectionLinkName = getConnectionLinkName();
		String authName = request.getParameter(AUTH_ACCOUNT_NAME);
		String authRefId = request.getParameter(AUTH_REF_ID) != null ? request.getParameter(AUTH_REF_ID) : null;
		Long authId = request.getParameter(AUTH_ID) != null ? Long.parseLong(request.getParameter(AUTH_ID)) : null;

		ZCConnection connection = ZCConnection.getInstance(connectionLinkName);
		try
		{
			IEClientServiceInterface clientInterface = IEClientFactory.getInstance();
			ZCConnector connector = connection.getConnector();
			if (ZCIntegService.ServiceCategory.PAYMENT == connector.getCategory() && !clientInterface.getClientAccountsInfo().isBookingsAdmin()) {
				JSONObject errrResp = new JSONObject();
				errrResp.put(STATUS, AUTH_ERROR);
				errrResp.put(MESSAGE, "User don't have permission to authorise the payment connection.");
				out.print(errrResp);
				return;
			}
			List<ServiceAuthParam> authParams = ConnectorUtil.getCompleteAuthParams(connector);
			ConnectionInfo conInfo = new ConnectionInfo(ZCConnection.ConnectionType.USER);
			conInfo.setLinkName(connectionLinkName);
			ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();
			if (authId != null) {
				connectionAuthInfo.setAuthId(authId);
			}

			JSONObject authInfo = new JSONObject();
			JSONObject configParams = new JSONObject();
			if (authParams != null) {
				// Either OAuth version counts. Together with isProxied, it decides where each
				// parameter is stored below.
				boolean isOauth = connector.getAuthentication() == AuthType.External.OAUTH_2 || connector.getAuthentication() == AuthType.External.OAUTH_1;
				for (ServiceAuthParam reqParam : authParams) {
					String paramName = reqParam.getLinkName();
					String apiLinkName = reqParam.getApiLinkName();
					// A submitted value wins. Otherwise a non-empty initial value is used. If the
					// value is still null, org.json's put leaves the key out, so unsupplied
					// parameters are simply absent.
					String paramValue = request.getParameter(paramName) != null ? request.getParameter(paramName) : null;
					if (paramValue == null && reqParam.getInitialValue() != null && !reqParam.getInitialValue().equals("")) {
						paramValue = reqParam.getInitialValue();
					}
					// Non-proxied OAuth connectors and primary params go to config params, the rest to auth info
					if (isOauth && !connector.isProxied()) {
						configParams.put(apiLinkName, paramValue);
					} else {
						if (reqParam.isPrimary()) {
							configParams.put(apiLinkName, paramValue);
						} else {
							authInfo.put(apiLinkName, paramValue);
						}
					}
				}
			}
			// Only payment connectors add the gateway state to the config params, and the app link
			// name to the auth info when no checkout org exists.
			if (connector.getCategory() == ZCIntegService.ServiceCategory.PAYMENT) {
				if (request.getParameter("zc_pg_state") != null) {
					configParams.put("state", request.getParameter("zc_pg_state"));
				}
				if (!ConnectionUtil.hasCheckoutOrg()){
					authInfo.put("appLinkName", getAppLinkName());
				}
			}
			conInfo.setEnvironmentId(getEnvironmentId(connection));
			connectionAuthInfo.setAuthName(authName);
			connectionAuthInfo.setAuthInfo(authInfo);
			// issued_at is set only when some auth parameter's apiLinkName is "issued_at".
			// Otherwise it is null.
			connectionAuthInfo.setIssuedAt(authInfo.has("issued_at") ? authInfo.optLong("issued_at") : null);
			connectionAuthInfo.setProxiedAuthId(authRefId);
			conInfo.setConfigParams(configParams);
			conInfo.setConnectionAuthInfo(connectionAuthInfo);
			Long scopeId = clientInterface.getClientUserInfo().getScopeId();
			// An explicit sharedBy takes precedence, then the current user's scope id as text,
			// else null.
			String sharedBy = getSharedBy() != null ? getSharedBy() : (scopeId != null ? scopeId.toString() : null);

			JSONObject responseObj = ConnectionOperationUtil.createAuthorization(connection, conInfo, new JSONObject(), sharedBy);
			// The status is 201 only when the result's status is "success". Any other result is
			// printed with the default status.
			if (STATUS_SUCCESS.equals(responseObj.optString(STATUS))) {
				this.response.setStatus(201);
			}
			out.print(responseObj);
		}
		catch (ResourceException resourceException)
		{
			JSONObject response = new JSONObject();

			// A resource error with an error key is localized. Without a key, the raw error
			// response is sent as is.
			String message = resourceException.getErrorKey() != null ? Util.getMessage(Util.getLocale(request), resourceException.getErrorResponse(), true) : resourceException.getErrorResponse();
			response.put(STATUS, AUTH_ERROR);
			response.put(MESSAGE, message);
			out.print(response);

		}
		catch (AuthorizationException authExp)
		{
			JSONObject response = new JSONObject();
			response.put(STATUS, STATUS_ERROR);
			response.put(MESSAGE, Util.getMessage(Util.getLocale(request), authExp.getErrorKey().getErrorMessage(),true));
			out.print(response);
		}
		catch (IntegrationException integExp){
			logger.log(Level.SEVERE, " Authorizaation Failed :: ", integExp);
			// Uses the MessageResources bundle with the locale of the current request from
			// SecurityUtil, not Util.getLocale.
			ResourceBundle rb = ResourceBundle.getBundle("MessageResources", SecurityUtil.getCurrentRequest().getLocale());
			JSONObject response = new JSONObject();
			response.put(STATUS, STATUS_ERROR);
			response.put(MESSAGE, rb.getString("zc.edit.generalerrmsg"));
			out.print(response);
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE, " AUTHORIZE FAILED :: ", ex);
			JSONObject response = new JSONObject();
			response.put(STATUS, STATUS_ERROR);
			response.put(MESSAGE, Util.getMessage(Util.getLocale(request), AuthorizationException.AuthorizationErrorKey.GENERAL_AUTH_ERROR.getErrorMessage(),true));
			out.print(response);
		}
	}

	/**
	 * A PRODUCTION connection maps to the production environment id. Any other type, ALL included,
	 * maps to the app's current environment.
	 */
	private Long getEnvironmentId(ZCConnection zcConnection){
		Long environmentId;
		if(ZCConnection.ZCEnvironmentType.PRODUCTION.getValue() == zcConnection.getEnvironmentType().getValue()) {
			environmentId = EnvironmentUtil.getProductionEnvironmentId();
		} else {
			environmentId = EnvironmentUtil.getCurrentEnvironmentId(getAppLinkName());
		}

		return environmentId;
	}

	/**
	 * Reports only "success" or "failure". The cause of a failure is not logged or returned.
	 */
	public void upgradeConnection() throws Exception {
		String connectionLinkName = getConnectionLinkName();
		JSONObject resp = new JSONObject();
		try {
			ConnectionUtil.upgradeConnection(connectionLinkName);
			resp.put("status","success");
		} catch (Exception e) {
			resp.put("status","failure");
		}
		response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);
		PrintWriter out = response.getWriter();
		out.print(resp);
	}

	@Deprecated
	public void getConnectionStatus() throws Exception {
		JSONObject resp = new JSONObject();
		resp.put("is_deprecated",ConnectionUtil.checkDeprecatedConnections());
		PrintWriter out = response.getWriter();
		response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);
		out.print(resp);
	}
}
