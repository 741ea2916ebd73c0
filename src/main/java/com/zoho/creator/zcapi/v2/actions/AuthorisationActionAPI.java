/*
 * Handles API v2 requests on the authorisations of one connection in the current application. Each
 * of get, add and update first requires an admin or developer caller. Each then loads the
 * connection by link name and checks that a referenced Application_Connection record links it to
 * the application held in the thread's AuthUtil variables; if any of that fails, the caller gets
 * CONNECTION_NOT_ACCESSIBLE. After that, add builds a ConnectionInfo and calls
 * createAuthorization, update renames and reuses an existing authorisation, and get lists them.
 * Failures from ConnectionOperationUtil are turned into APIV2Exception codes, and a success
 * response carries code 3000.
 */
package com.zoho.creator.zcapi.v2.actions;

import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Application_Connection;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.iengine.exception.AuthorizationException;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.ipaas.util.ConnectionOperationUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.zcapi.framework.ApiExecutor;
import com.zoho.creator.zcapi.framework.ApiRequestParser;
import com.zoho.creator.zcapi.util.ApiUtil;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;

import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class AuthorisationActionAPI extends ApiExecutor {

	private static final Logger LOGGER = Logger.getLogger(AuthorisationActionAPI.class.getName());

	/**
	 * Creates an authorisation from the JSON body plus query parameters, or throws
	 * NEED_WEB_AUTHORIZATION when the connector's flow can't be completed through this call.
	 */
	@Override
	public JSONObject add(ApiRequestParser reqProcessor) throws Exception {
		// The role check comes before any lookup, so a caller without the role learns nothing
		// about whether the connection exists.
		if (!ApiUtil.isAdminOrDeveloper()) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.PERMISSION_DENIED_FOR_OPERATION);
		}

		String connectionLinkName = getConnectionLinkName();
		JSONObject requestJson = (JSONObject) reqProcessor.getData();
		// With org.json, getString throws if zc_auth_name is missing or is not a string, so the
		// body must always carry it.
		String authName = requestJson.getString("zc_auth_name");

		ZCConnection connection = null;

		// Any failure while loading, whatever its cause, is reported the same way as a connection
		// that isn't linked to the app.
		try {
			connection = ZCConnection.getInstance(connectionLinkName, getAppLinkName());
		} catch (Exception exception) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.CONNECTION_NOT_ACCESSIBLE);
		}
		// All three conditions must match: the link is referenced, it points at this connection's
		// id, and it belongs to the current application.
		BeanPredicate beanPredicate = BeanPredicate.allPredicate(new BeanPredicate[] {
				Application_Connection.isReferencedEqual(true),
				Application_Connection.connenctionIdEqual(connection.getConnectionId()),
				Application_Connection.applicationIdEqual(
						((Variables) AuthUtil.variables.get()).getApplication().getAppId()) });
		Iterator<Application_Connection> appConnection = MetaManagerBeanImpl.getInstance().getAccount()
				.getAppConnectionEntities(beanPredicate);
		// Only whether a match exists is checked; the matched entity itself is never read.
		if (!appConnection.hasNext()) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.CONNECTION_NOT_ACCESSIBLE);
		}

		ZCConnector connector = connection.getConnector();
		// OAuth 2 and proxied flows need web authorisation; payment connectors also need a checkout org
		if (connector.getAuthentication() != AuthType.External.OAUTH_2 && !connector.isFlowProxied()
				&& (connector.getCategory().getCategoryId() != ZCIntegService.ServiceCategory.PAYMENT.getCategoryId()
						|| ConnectionUtil.hasCheckoutOrg())) {

			// Example: a payment connector with no checkout org fails the condition above and
			// falls through to NEED_WEB_AUTHORIZATION.
			ConnectionInfo conInfo = new ConnectionInfo(ZCConnection.ConnectionType.USER);
			ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();
			JSONObject authInfo = new JSONObject();

			// The value goes through Long.parseLong, so a non-numeric expiryTime throws
			// NumberFormatException, which nothing in this method catches.
			if (request.getParameter("expiryTime") != null) {
				Long expiryTime = Long.parseLong((String) request.getParameter("expiryTime"));
				connectionAuthInfo.setExpiryTime(expiryTime);
				authInfo.put("expiryTime", expiryTime);
			}
			if (request.getParameter("accessToken") != null) {
				authInfo.put("accessToken", request.getParameter("accessToken"));
			}
			if (request.getParameter("refreshToken") != null) {
				authInfo.put("refreshToken", request.getParameter("refreshToken"));
			}

			// For each connector auth param, the body value wins, then a non-empty default. If
			// neither exists, null is put, and org.json's put with null removes the key. Example:
			// param "api_key" absent from the body with default "x" gives api_key=x.
			List<ServiceAuthParam> authParams = connector.getCompleteAuthParams();
			if (authParams != null) {
				for (ServiceAuthParam reqParam : authParams) {

					String paramName = reqParam.getLinkName();
					String paramValue = requestJson.has(paramName) ? requestJson.getString(paramName) : null;
					if (paramValue == null && reqParam.getValue() != null && !"".equals(reqParam.getValue())) {
						paramValue = reqParam.getValue();
					}

					authInfo.put(paramName, paramValue);
				}
				// Country and currency are only copied when the connector returned an auth param
				// list, because these lines sit inside that null check.
				if (request.getParameter("zc_pg_country") != null) {
					authInfo.put("country", request.getParameter("zc_pg_country"));
				}
				if (request.getParameter("zc_pg_currency") != null) {
					authInfo.put("currency_code", request.getParameter("zc_pg_currency"));
				}
			}

			// A state put here can be replaced further down: a zc_callback for a connector that
			// isn't OAuth 1 puts callback.state, or removes the key when the callback has no
			// state.
			if (connector.getCategory() == ZCIntegService.ServiceCategory.PAYMENT
					&& request.getParameter("zc_pg_state") != null) {
				authInfo.put("state", request.getParameter("zc_pg_state"));
			}

			Long environmentID = null;
			String appLinkName = getAppLinkName();
			// Connections of type ALL, reached through an app link name, use that app's current
			// environment. Every other case uses the production environment.
			if (appLinkName != null
					&& connection.getEnvironmentType().getValue() == ZCConnection.ZCEnvironmentType.ALL.getValue()) {
				environmentID = ConnectionUtil.getCurrentEnvironmentId(appLinkName);
			} else {
				environmentID = ConnectionUtil.getProductionEnvironmentId();
			}

			// OAuth 1 callbacks supply oauth_verifier. Any other auth type takes code and state
			// from the callback object.
			if (requestJson.has("zc_callback")) {
				JSONObject callbackJson = requestJson.getJSONObject("zc_callback");
				if (connector.getAuthentication() == AuthType.External.OAUTH_1) {
					authInfo.put("oauth_verifier", callbackJson.has("oauth_verifier") ? callbackJson.get("oauth_verifier") : null);
				} else {
					authInfo.put("code", callbackJson.has("code") ? callbackJson.get("code") : null);
					authInfo.put("state", callbackJson.has("state") ? callbackJson.get("state") : null);
				}
			}

			connectionAuthInfo.setAuthName(authName);
			connectionAuthInfo.setAuthInfo(authInfo);
			// issued_at is only present when an auth param or the callback put it into authInfo;
			// otherwise the issued time stays null.
			connectionAuthInfo.setIssuedAt(authInfo.has("issued_at") ? Long.valueOf(authInfo.optLong("issued_at")) : null);
			connectionAuthInfo.setProxiedAuthId(requestJson.optString("authReferenceId"));
			conInfo.setEnvironmentId(environmentID);
			conInfo.setConnectionAuthInfo(connectionAuthInfo);
			conInfo.setConnectionId(connection.getConnectionId());
			conInfo.setConnectionRefId(connection.getConnectionRefId());
			// paymentInfo is passed even when empty, which is always the case for connectors
			// outside the payment category.
			JSONObject paymentInfo = new JSONObject();

			if (connector.getCategory() == ZCIntegService.ServiceCategory.PAYMENT) {
				if (request.getParameter("zc_pg_state") != null) {
					paymentInfo.put("state", (String) request.getParameter("zc_pg_state"));
				}
				if (request.getParameter("gatewaystate") != null) {
					paymentInfo.put("gatewaystate", (String) request.getParameter("gatewaystate"));
				}
				if (request.getParameter("gatewaycode") != null) {
					paymentInfo.put("gatewaycode", (String) request.getParameter("gatewaycode"));
				}
			}

			JSONObject authJson = new JSONObject();
			// The two specific exception types are caught before the general Exception, so each
			// gets its own error-code mapping; the general catch turns everything else into
			// GENERAL_ERR.
			try {
				authJson = ConnectionOperationUtil.createAuthorization(connection, conInfo, paymentInfo, getSharedBy());
			} catch (ResourceException exception) {
				logger.log(Level.SEVERE, "CREATE AUTH FAILED - RESOURCE EXCEPTION :: ", exception);

				// RESOURCE_EXISTS means the authorisation name is already in use. Any other
				// resource error passes its error response on as the description.
				if (ResourceException.ResourceErrorKey.RESOURCE_EXISTS.equals(exception.getErrorKey())) {
					throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_AUTH_NAME_ERROR);
				} else {
					throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR
							.setDescription(exception.getErrorResponse()));
				}
			} catch (AuthorizationException exception) {
				logger.log(Level.SEVERE, "CREATE AUTH FAILED - AUTH EXCEPTION :: ", exception);
				// Three authorisation error keys map to matching API codes, and any other key
				// becomes a plain GENERAL_ERR.
				if (AuthorizationException.AuthorizationErrorKey.AUTHTOKEN_REAUTHORIZE_DENIED.equals(exception.getErrorKey())) {
					throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.AUTHTOKEN_REAUTHORIZE_DENIED);
				} else if (AuthorizationException.AuthorizationErrorKey.SUPER_ADMIN_ACTION_REQUIRED
						.equals(exception.getErrorKey())) {
					throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.SUPER_ADMIN_ACTION_REQUIRED);
				} else if (AuthorizationException.AuthorizationErrorKey.SYS_CONNECTION_AUTH_ERR
						.equals(exception.getErrorKey())) {
					throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.SYSTEM_CONNECTION_AUTH_ERROR);
				} else {
					throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR);
				}
			} catch (Exception ex) {
				logger.log(Level.SEVERE, "CREATE AUTH FAILED - GENERAL EXCEPTION :: ", ex);
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR);
			}
			JSONObject resp = new JSONObject();

			// A "redirect" status becomes a single open_url task that tells the client to open
			// authorize_url in a new window. Without it, the response holds only the code.
			if (authJson.has("status") && "redirect".equals(authJson.get("status"))) {
				JSONArray tasks = new JSONArray();
				JSONObject oauthJson = new JSONObject();
				oauthJson.put("url", authJson.get("authorize_url"));
				oauthJson.put("task", "open_url");
				oauthJson.put("window_type", "New window");
				oauthJson.put("oauth_handling_type", authJson.get("oauth_handling_type"));
				tasks.put(oauthJson);
				resp.put("tasks", tasks);
			}

			resp.put("code", 3000);
			return resp;
		} else {
			// Reached for OAuth 2, proxied flows, and payment connectors with no checkout org.
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NEED_WEB_AUTHORIZATION);
		}
	}

	/**
	 * Reuses the existing authorisation named by the path's auth id, under the name given in the
	 * body's auth_name key. Note that add reads zc_auth_name instead.
	 */
	@Override
	public JSONObject update(ApiRequestParser reqProcessor) throws Exception {
		if (!ApiUtil.isAdminOrDeveloper()) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.PERMISSION_DENIED_FOR_OPERATION);
		}
		Long authId = Long.valueOf(getAuthID());
		JSONObject requestJson = (JSONObject) reqProcessor.getData();
		String authName = requestJson.getString("auth_name");
		ZCConnection zcConnection = null;

		try {
			zcConnection = ZCConnection.getInstance(getConnectionLinkName(), getAppLinkName());
		} catch (Exception ex) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.CONNECTION_NOT_ACCESSIBLE);
		}
		BeanPredicate beanPredicate = BeanPredicate.allPredicate(new BeanPredicate[] {
				Application_Connection.isReferencedEqual(true),
				Application_Connection.connenctionIdEqual(zcConnection.getConnectionId()),
				Application_Connection.applicationIdEqual(
						((Variables) AuthUtil.variables.get()).getApplication().getAppId()) });
		Iterator<Application_Connection> appConnection = MetaManagerBeanImpl.getInstance().getAccount()
				.getAppConnectionEntities(beanPredicate);
		if (!appConnection.hasNext()) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.CONNECTION_NOT_ACCESSIBLE);
		}

		// The environment is chosen with the same rule as in add, so an authorisation is reused in
		// the environment where add would have created it.
		Long environmentID = null;
		String appLinkName = getAppLinkName();
		if (appLinkName != null
				&& zcConnection.getEnvironmentType().getValue() == ZCConnection.ZCEnvironmentType.ALL.getValue()) {
			environmentID = ConnectionUtil.getCurrentEnvironmentId(appLinkName);
		} else {
			environmentID = ConnectionUtil.getProductionEnvironmentId();
		}

		try {
			// Here every ResourceException, whatever its error key, is reported as
			// INVALID_AUTH_NAME_ERROR.
			ConnectionOperationUtil.reuseAuthorization(zcConnection, authId, authName, environmentID);
		} catch (ResourceException ex) {
			throw new APIV2Exception((APIV2Exception.ApiV2ErrorCodes.INVALID_AUTH_NAME_ERROR));
		} catch (Exception ex) {
			throw new APIV2Exception((APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR));
		}

		JSONObject responseObj = new JSONObject();
		responseObj.put("code", 3000);
		responseObj.put("message", "updated");
		return responseObj;
	}

	/**
	 * Returns null without doing anything; no delete is performed.
	 */
	@Override
	public JSONObject delete(ApiRequestParser reqProcessor) throws Exception {
		return null;
	}

	/**
	 * Lists the login user's authorisations on the connection after the same role and app-link
	 * checks as add.
	 */
	@Override
	public JSONObject get(ApiRequestParser reqProcessor) throws Exception {

		if (!ApiUtil.isAdminOrDeveloper()) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.PERMISSION_DENIED_FOR_OPERATION);
		}

		ZCConnection connection = null;

		try {
			connection = ZCConnection.getInstance(getConnectionLinkName(), getAppLinkName());
		} catch (Exception exception) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.CONNECTION_NOT_ACCESSIBLE);
		}
		BeanPredicate beanPredicate = BeanPredicate.allPredicate(new BeanPredicate[] {
				Application_Connection.isReferencedEqual(true),
				Application_Connection.connenctionIdEqual(connection.getConnectionId()),
				Application_Connection.applicationIdEqual(
						((Variables) AuthUtil.variables.get()).getApplication().getAppId()) });
		Iterator<Application_Connection> appConnection = MetaManagerBeanImpl.getInstance().getAccount()
				.getAppConnectionEntities(beanPredicate);
		if (!appConnection.hasNext()) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.CONNECTION_NOT_ACCESSIBLE);
		}

		JSONObject responseObject = ConnectionOperationUtil.fetchAuthorizations(connection,getLoginUserId(),false);
		// An empty result and an empty "authorizations" object both give
		// NO_MATCHING_AUTHORISATION_ERROR. A non-empty result that lacks the key makes
		// getJSONObject throw instead.
		if (responseObject.length() > 0) {
			if ((responseObject.getJSONObject("authorizations")).length() == 0) {
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NO_MATCHING_AUTHORISATION_ERROR);
			}
			responseObject.put("code", 3000);
			return responseObject;
		}
		throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NO_MATCHING_AUTHORISATION_ERROR);

	}

	/**
	 * Returns null; nothing is handled for OPTIONS.
	 */
	@Override
	public JSONObject options(ApiRequestParser apiRequestProcessor) {
		return null;
	}

	/**
	 * Returns null; nothing is handled for HEAD.
	 */
	@Override
	public JSONObject head(ApiRequestParser apiRequestParser) throws Exception {
		return null;
	}
}
