/*
 * Integration executor that manages authorizations on a connection and answers with JSON and HTTP
 * status codes. create gathers tokens, expiry and the connector's auth parameters from the request
 * into a ConnectionAuthInfo and hands it to ConnectionOperationUtil.createAuthorization. edit
 * reuses an existing authorization, fetchAll lists the login user's authorizations, and fetch
 * reports whether an authorization name may be used. create and edit pick the environment from the
 * connection's type: the production environment id for production connections, otherwise the app's
 * current environment. Failures inside create's try block become error bodies rather than thrown
 * exceptions.
 */
package com.zoho.creator.ipaas.action;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.iengine.exception.AuthorizationException;
import com.zoho.creator.iengine.exception.IntegrationException;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.ipaas.executor.IntegrationExecutor;
import com.zoho.creator.ipaas.util.ConnectionOperationUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.live.util.LiveUtil;

import java.io.PrintWriter;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public class AuthorizationAction extends IntegrationExecutor
{
	/**
	 * Request parameter and response JSON keys shared by the handlers below.
	 */
	private static final String AUTH_REF_ID = "authReferenceId";
	private static final String STATUS = "status";

	private static final String STATUS_ERROR = "error";
	private static final String MESSAGE = "message";
	
	private static final String AUTH_ACCOUNT_NAME = "authAccountName";
	
	private static final String AUTHORIZATIONS = "authorizations";
	private static final String AUTHORIZATION = "authorization";

	private static final String CONNECTION = "connection";

	private static final String STATUS_SUCCESS = "success";

	private static final String AUTHORIZE_URL = "authorize_url";
	
	private static final Logger LOGGER = Logger.getLogger(AuthorizationAction.class.getName());

	@Override
	public void create() throws Exception
	{
		PrintWriter out = response.getWriter();
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		String connectionLinkName = getConnectionLinkName();
		String authName = request.getParameter(AUTH_ACCOUNT_NAME);	
		// authRefId is null when the parameter is absent and is stored as the proxied auth id.
		String authRefId = request.getParameter(AUTH_REF_ID) != null ? request.getParameter(AUTH_REF_ID) : null;
		// The lookup sits outside the try block, so a failure here propagates out instead of
		// producing a JSON error body.
		ZCConnection connection = ZCConnection.getInstance(connectionLinkName);
		try 
		{
			ZCConnector serviceVersion = connection.getConnector();
			List<ServiceAuthParam> authParams = serviceVersion.getCompleteAuthParams();
			ConnectionInfo conInfo = new ConnectionInfo(ZCConnection.ConnectionType.USER);
			
			ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();
			JSONObject authInfo = new JSONObject();
			if(request.getParameter("expiryTime") != null) 
			{
				// "3600" becomes 3600; a non-numeric value throws NumberFormatException, which the
				// final catch turns into the general authorization error message.
				Long expiryTime = Long.parseLong(request.getParameter("expiryTime"));
				connectionAuthInfo.setExpiryTime(expiryTime);
				authInfo.put("expiryTime",expiryTime);
						
			}
			if(request.getParameter("accessToken") != null) 
			{
				authInfo.put("accessToken",request.getParameter("accessToken"));	
			}
			if(request.getParameter("refreshToken") != null) 
			{
				authInfo.put("refreshToken",request.getParameter("refreshToken"));
			}
			if(authParams != null)
			{
				// For each connector auth param the request value wins, then a non-empty
				// configured default; with neither, null is put, which org.json treats as removing
				// the key, so such params are left out of authInfo.
				for(ServiceAuthParam reqParam: authParams)
				{
					String paramName = reqParam.getLinkName();
					String paramValue = request.getParameter(paramName) != null ? request.getParameter(paramName) : null;
					if(paramValue == null && reqParam.getValue() != null && !"".equals(reqParam.getValue()))
					{
						paramValue = reqParam.getValue();
					}
					authInfo.put(paramName, paramValue);	 	
				}	
			}
			// Environment types are compared by their numeric values.
			if (ZCConnection.ZCEnvironmentType.PRODUCTION.getValue() == connection.getEnvironmentType().getValue())
			{
				conInfo.setEnvironmentId(ConnectionUtil.getProductionEnvironmentId());
			}
			else
			{
				conInfo.setEnvironmentId(ConnectionUtil.getCurrentEnvironmentId(getAppLinkName()));
			}
			connectionAuthInfo.setAuthName(authName);
			connectionAuthInfo.setAuthInfo(authInfo);
			// issued_at is present only if one of the copied auth params is named so; otherwise
			// the issued time stays null.
			connectionAuthInfo.setIssuedAt(authInfo.has("issued_at") ? Long.valueOf(authInfo.optLong("issued_at")) : null);
			connectionAuthInfo.setProxiedAuthId(authRefId);
			conInfo.setConnectionAuthInfo(connectionAuthInfo);
			conInfo.setConnectionId(connection.getConnectionId());
			conInfo.setConnectionRefId(connection.getConnectionRefId());
			
			// The zuid comes from AppCreatorUtil, not from the loginUser request attribute.
			conInfo.setZuid(AppCreatorUtil.getLoginUserZuid());
			JSONObject paymentInfo = new JSONObject();
			// The state, gatewaystate and gatewaycode parameters are collected only for payment
			// connectors; other connectors get an empty paymentInfo.
			if(serviceVersion.getCategory() == ZCIntegService.ServiceCategory.PAYMENT)
			{
				if(request.getParameter("state") != null) 
				{
					paymentInfo.put("state",request.getParameter("state"));
				}
				if(request.getParameter("gatewaystate") != null) 
				{
					paymentInfo.put("gatewaystate",request.getParameter("gatewaystate"));
				}
				if(request.getParameter("gatewaycode") != null) 
				{
					paymentInfo.put("gatewaycode",request.getParameter("gatewaycode"));
				}
			}

			JSONObject responseObj= ConnectionOperationUtil.createAuthorization(connection, conInfo, paymentInfo, getSharedBy());
			// The connector version id goes into the session only when the result carries an
			// authorize URL, the connector uses OAuth 2, and its flow is not proxied.
			if(responseObj.has(AUTHORIZE_URL) && serviceVersion.getAuthentication() == AuthType.External.OAUTH_2 && ! serviceVersion.isFlowProxied())
			{
				request.getSession().setAttribute("connectorId", serviceVersion.getVersionId());
			}
			// 201 is set only for a success status; any other result is still printed with the
			// default status.
			if(STATUS_SUCCESS.equals(responseObj.optString(STATUS)))
			{
				response.setStatus(HttpServletResponse.SC_CREATED);
			}
			out.print(responseObj);
		}
		catch (ResourceException resourceException) 
		{
			JSONObject resp = new JSONObject();
			// With an error key the error response is localized for the request's locale; without
			// one it is used as the message as is.
			String message = resourceException.getErrorKey() != null ? LiveUtil.getMessage(LiveUtil.getLocale(request), resourceException.getErrorResponse()) : resourceException.getErrorResponse();

			resp.put(STATUS, STATUS_ERROR);
			resp.put(MESSAGE, message);
			out.print(resp);
		}
		catch (AuthorizationException authExp) 
		{
			JSONObject resp = new JSONObject();
			resp.put(STATUS, STATUS_ERROR);
			resp.put(MESSAGE, LiveUtil.getMessage(LiveUtil.getLocale(request), authExp.getErrorKey().getErrroMessage()));
			out.print(resp);
		}
		catch (IntegrationException integExp)
		{
			// These failures are logged and answered with the generic error message from the
			// MessageResources bundle, in the locale of the current security request.
			logger.log(Level.SEVERE, " Authorizaation Failed :: ",integExp); 
			ResourceBundle  rb = ResourceBundle.getBundle("MessageResources", SecurityUtil.getCurrentRequest().getLocale());
			JSONObject resp = new JSONObject();
			resp.put(STATUS, STATUS_ERROR);
			resp.put(MESSAGE, rb.getString("zc.edit.generalerrmsg"));
			out.print(resp);
		}
		catch (Exception ex) 
		{
			// Any other failure is logged and answered with the localized general authorization
			// error.
			logger.log(Level.SEVERE, " AUTHORIZE FAILED :: ",ex);  
			JSONObject resp = new JSONObject();
			resp.put(STATUS, STATUS_ERROR);
			resp.put(MESSAGE, LiveUtil.getMessage(LiveUtil.getLocale(request), AuthorizationException.AuthorizationErrorKey.GENERAL_AUTH_ERROR.getErrroMessage()));
			out.print(resp);
		}
	}

	@Override
	public void edit() throws Exception
	{
		// The entity reference must be a numeric authorization id, or NumberFormatException is
		// thrown before any work.
		Long authId = Long.valueOf(getEntityReference());
		String authName = request.getParameter(AUTH_ACCOUNT_NAME);
		// Unlike create, this lookup is scoped to the app as well as the connection link name.
		ZCConnection zcConnection = ZCConnection.getInstance(getConnectionLinkName(), getAppLinkName());
		Long environmentId;
		if (ZCConnection.ZCEnvironmentType.PRODUCTION.getValue() == zcConnection.getEnvironmentType().getValue())
		{
			environmentId = ConnectionUtil.getProductionEnvironmentId();
		}
		else
		{
			environmentId = ConnectionUtil.getCurrentEnvironmentId(getAppLinkName());
		}
		try 
		{
			ConnectionOperationUtil.reuseAuthorization(zcConnection, authId, authName, environmentId);
			// On success the status is 204 and a success status object is printed.
			response.setStatus(HttpServletResponse.SC_NO_CONTENT);
			JSONObject resp = new JSONObject();
			resp.put(STATUS, STATUS_SUCCESS);
			response.getWriter().print(resp);
		}
		catch (ResourceException exception)
		{
			// A ResourceException gives 200 with no body; other exceptions propagate to the
			// caller.
			response.setStatus(HttpServletResponse.SC_OK);
		}
	}

	@Override
	public void delete() throws Exception
	{
		// No Implementation
	}

	@Override
	public void fetchAll() throws Exception
	{
		ZCConnection connection = ZCConnection.getInstance(getConnectionLinkName());
		// Boolean.valueOf is true only for "true" in any letter case, so any other value, or no
		// parameter, means false.
		Boolean serviceInfoNeeded = request.getParameter("connectorInfoRequired") != null ? Boolean.valueOf(request.getParameter("connectorInfoRequired")).booleanValue() : false;
		Long loginUserId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
		JSONObject responseObject = new JSONObject();
		try 
		{
			responseObject = ConnectionOperationUtil.fetchAuthorizations(connection, loginUserId, serviceInfoNeeded);	
		}
		catch (AuthorizationException authExp) 
		{
			// An AuthorizationException gives 401 with no body.
			response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
			return;
		}
		if(responseObject.length() > 0) 
		{
			// A non-empty result must hold an authorizations object, or getJSONObject throws
			// JSONException; if it has neither an authorization nor a connection key, the answer
			// is 204.
			JSONObject authorization = responseObject.getJSONObject(AUTHORIZATIONS);
			if(!authorization.has(AUTHORIZATION) && !authorization.has(CONNECTION))
			{
				response.setStatus(HttpServletResponse.SC_NO_CONTENT);
				return ;
			}
			PrintWriter out = response.getWriter();
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out.print(responseObject);
		}
		else 
		{
			// An empty result object also gives 204 with no body.
			response.setStatus(HttpServletResponse.SC_NO_CONTENT);
		}
	}

	@Override
	public void fetch() throws Exception
	{
		String authName = request.getParameter(AUTH_ACCOUNT_NAME);	
		Long loginUserId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
		// With no authName nothing is set and the default status stands; otherwise 200 means the
		// name is not allowed and 204 means it is.
		if(authName != null)
		{
			if(!ConnectionUtil.isAuthNameAllowed(loginUserId, authName))
			{
				response.setStatus(HttpServletResponse.SC_OK);
			}
			else
			{
				response.setStatus(HttpServletResponse.SC_NO_CONTENT);
			}
		}
	}
}
