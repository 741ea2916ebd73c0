/*
 * Handles HTTP requests that manage integration connections: creating a connection, returning its
 * authorization parameters, deleting it, storing an authorization for it and upgrading it. Each
 * public action reads parameters from the inherited request, calls ConnectionOperationUtil or
 * ConnectionUtil, and prints a JSON body to the inherited response writer. Failures are mostly
 * caught and turned into JSON error fields rather than thrown. getAuthParams and
 * createAuthorization both resolve an existing connection through getConnectionLinkName(), and
 * getAuthParams also stores the connector's version id in the HTTP session under "connectorId".
 */
package com.zoho.creator.ipaas.action;

import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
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

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class BookingsConnectionAction extends IntegrationExecutor {

    /**
     * JSON keys, status values and request parameter names shared by createAuthorization and
     * upgradeConnection; delete uses STATUS_ERROR but writes its "status" key as a literal.
     */
    private static final String STATUS = "status";
    private static final String STATUS_ERROR = "error";
    private static final String AUTH_ERROR = "auth_error";
    private static final String MESSAGE = "message";
    private static final String STATUS_SUCCESS = "success";
    private static final String AUTH_REF_ID = "authReferenceId";
    private static final String AUTH_ID = "authId";
    private static final String AUTH_ACCOUNT_NAME = "zc_auth_name";
    /**
     * Builds a ConnectionInfo from request parameters, creates the connection for the current app
     * and prints its summary. On failure the output is only an ADD_CONNECTION_ERROR entry; the
     * generic branch also adds "error":true.
     */
    @Override
    public void create() throws Exception {
        // resp is replaced by connectionJson only after every field is filled, so an exception
        // partway through never prints a half-built summary.
        JSONObject resp = new JSONObject();
        JSONObject connectionJson = new JSONObject();
        PrintWriter out = response.getWriter();
        response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);
        try {
            String connectionName = request.getParameter("connectionName");
            String permissions = request.getParameter("permissions");
            String isUserBased = request.getParameter("is_user_based");
            // isPublic is fixed to true, so the connector is always looked up with the PUBLIC
            // provision type.
            boolean isPublic = true;
            // A missing or non-numeric connectorId throws NumberFormatException, which lands in
            // the generic catch and yields the localized general error message.
            Long connectorId = Long.parseLong(request.getParameter("connectorId"));
            ZCConnector connector = ZCConnector.getInstance(
                    isPublic ? ZCIntegService.ProvisionType.PUBLIC : ZCIntegService.ProvisionType.PRIVATE, connectorId);
            ConnectionInfo conInfo = new ConnectionInfo(ZCConnection.ConnectionType.USER);
            conInfo.setDisplayName(connectionName);
            conInfo.setConnector(connector);
            // Boolean.valueOf accepts "true" in any case, so "TRUE" turns on environment-based
            // mode. is_user_based below must equal "true" exactly, so "TRUE" there gives FALSE.
            boolean isEnvironmentBased = request.getParameter("is_environment_based") != null ? Boolean.valueOf(request.getParameter("is_environment_based")) : false;
            if (isUserBased != null && "true".equals(isUserBased)) {
                conInfo.setUserBased(Boolean.TRUE);
            } else {
                conInfo.setUserBased(Boolean.FALSE);
            }
            // Scopes are split on commas without trimming, so "a, b" yields "a" and " b". A null
            // or empty parameter leaves the scopes unset.
            if (StringUtils.isNotEmpty(permissions)) {
                conInfo.setConnectedScopesArr(permissions.split(","));
            }
            ZCConnection connection = ConnectionOperationUtil.createConnection(conInfo, getAppLinkName(), isEnvironmentBased);
            // Display and link names are HTML-encoded before output. connectionId is sent as a
            // string through the "" concatenation.
            connectionJson.put("displayName", IAMEncoder.encodeHTML(connection.getDisplayName()));
            connectionJson.put("isConnected", connection.isConnected());
            connectionJson.put("linkName", IAMEncoder.encodeHTML(connection.getConnectionLinkName()));
            connectionJson.put("connectionId", "" + connection.getConnectionId());
            connectionJson.put("connectionType", connection.getType().getValue());
            connectionJson.put("logo", connector.getLogoUrl());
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

    /**
     * Prints the connector's authorization parameters for an existing connection under
     * "auth_params", with an "is_environment_based" flag.
     */
    public void getAuthParams() throws Exception {
        JSONObject authParams = new JSONObject();
        try {
            HttpSession session = request.getSession();
            boolean serviceInfoNeeded = request.getParameter("connectorInfoRequired") != null
                ? Boolean.valueOf(request.getParameter("connectorInfoRequired")) : false;
            ZCConnection connection = ZCConnection.getInstance(getConnectionLinkName());
            // Stores the connector version id in the session so later requests in the same session
            // can read it.
            session.setAttribute("connectorId", connection.getConnector().getVersionId());
            authParams = ConnectionOperationUtil.getAuthParams(connection.getConnector(), true);
            // Renames "authparam" to "auth_params". When the key is absent, an empty array is
            // written so the client always receives an array.
            if (authParams.has("authparam") && authParams.get("authparam") != null) {
                authParams.put("auth_params", authParams.get("authparam"));
                authParams.remove("authparam");
            } else {
                authParams.put("auth_params", new JSONArray());
            }
            // True only for the ALL environment type; PRODUCTION and any other type give false.
            authParams.put("is_environment_based", connection.getEnvironmentType() == ZCConnection.ZCEnvironmentType.ALL);
        } catch (ResourceException resourceException) {
            authParams.put("error", true);
            authParams.put("error_message", resourceException.getErrorResponse());
        } catch (Exception ex) {
            logger.log(Level.SEVERE, " GET AUTHORIZE URL FAILED :: ", ex);
            authParams.put("error", true);
            authParams.put("error_message", Util.getMessage(request.getLocale(),
                                                            AuthorizationException.AuthorizationErrorKey.GENERAL_AUTH_ERROR.getErrroMessage(), false));
        } finally {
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
        // A referenced connection yields {"hasReference":true}. Other resource errors yield status
        // error plus DEL_CONN_ERROR. Any other exception is logged and answered with status error.
        JSONObject respJson = new JSONObject();
        try {
            // The connection to remove is taken from the inherited getEntityReference().
            ConnectionOperationUtil.deleteConnection(getEntityReference());
        } catch (ResourceException resourceException) {
            if (resourceException.getErrorKey() == ResourceException.ResourceErrorKey.RESOURCE_HAS_REFERENCE) {
                // The reference case writes only hasReference, with no status key.
                respJson.put("hasReference", true);

            } else {
                respJson.put("status", STATUS_ERROR);
                respJson.put("DEL_CONN_ERROR", resourceException.getErrorResponse());
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            respJson.put("status", STATUS_ERROR);
        } finally {
            PrintWriter out = response.getWriter();
            response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);
            out.print(respJson);
        }
    }

    /**
     * Stores an authorization for an existing connection, built from the connector's full auth
     * parameter list filled with request values. It answers 201 with the utility's result on
     * success and prints JSON error bodies otherwise.
     */
    public void createAuthorization() throws Exception {
        PrintWriter out = this.response.getWriter();
        this.response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);
        // These lookups run outside the try block. A non-numeric authId or a failure in
        // ZCConnection.getInstance is thrown out of the method instead of being printed as JSON.
        String connectionLinkName = getConnectionLinkName();
        String authName = request.getParameter(AUTH_ACCOUNT_NAME);
        String authRefId = request.getParameter(AUTH_REF_ID) != null ? request.getParameter(AUTH_REF_ID) : null;
        Long authId = request.getParameter(AUTH_ID) != null ?
                Long.valueOf(request.getParameter(AUTH_ID)) : null;
        ZCConnection connection = ZCConnection.getInstance(connectionLinkName);
        try {
            ZCConnector connector = connection.getConnector();
            List<ServiceAuthParam> authParams = ConnectorUtil.getCompleteAuthParams(connector);
            ConnectionInfo conInfo = new ConnectionInfo(ZCConnection.ConnectionType.USER);
            conInfo.setLinkName(connectionLinkName);
            ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();
            if(authId != null){
                connectionAuthInfo.setAuthId(authId);
            }
            JSONObject authInfo = new JSONObject();
            JSONObject configParams = new JSONObject();
            if (authParams != null) {
                boolean isOauth = connector.getAuthentication() == AuthType.External.OAUTH_2
                        || connector.getAuthentication() == AuthType.External.OAUTH_1;
                for (ServiceAuthParam reqParam : authParams) {
                    String paramName = reqParam.getLinkName();
                    String apiLinkName = reqParam.getApiLinkName();
                    // Each parameter is read from the request by its link name and stored under
                    // its API link name. It falls back to the stored default only when no request
                    // value exists and the default is non-empty.
                    String paramValue = request.getParameter(paramName) != null ? request.getParameter(paramName) : null;
                    if (paramValue == null && reqParam.getValue() != null && !"".equals(reqParam.getValue())) {
                        paramValue = reqParam.getValue();
                    }
                    // For non-proxied OAUTH_1 or OAUTH_2 connectors, every parameter goes to
                    // configParams. Otherwise only primary parameters do, and the rest go to
                    // authInfo. A non-primary parameter therefore lands in configParams for a
                    // non-proxied OAUTH_2 connector but in authInfo for a proxied one.
                    if (isOauth && !connector.isProxied()) {
                        // org.json drops a key whose value is null, so a parameter with no request
                        // value and no usable default is left out entirely.
                        configParams.put(apiLinkName, paramValue);
                    } else if (reqParam.isPrimary()) {
                        configParams.put(apiLinkName, paramValue);
                    } else {
                        authInfo.put(apiLinkName, paramValue);
                    }
                }
            }
            // Payment connectors pass zc_pg_state on as config "state". When
            // ConnectionUtil.hasCheckoutOrg() is false, the app link name is added to authInfo.
            if (connector.getCategory() == ZCIntegService.ServiceCategory.PAYMENT) {
                if (request.getParameter("zc_pg_state") != null) {
                    configParams.put("state", request.getParameter("zc_pg_state"));
                }
                if (!ConnectionUtil.hasCheckoutOrg()) {
                    authInfo.put("appLinkName", getAppLinkName());
                }
            }
            conInfo.setEnvironmentId(getEnvironmentId(connection));
            connectionAuthInfo.setAuthName(authName);
            connectionAuthInfo.setAuthInfo(authInfo);
            // issued_at is present only if an auth parameter's API link name is "issued_at".
            // optLong gives 0 when its value is not numeric.
            connectionAuthInfo.setIssuedAt(authInfo.has("issued_at") ? authInfo.optLong("issued_at") : null);
            connectionAuthInfo.setProxiedAuthId(authRefId);
            conInfo.setConfigParams(configParams);
            conInfo.setConnectionAuthInfo(connectionAuthInfo);
            Long scopeId = IEClientFactory.getInstance().getClientUserInfo().getScopeId();
            // getSharedBy() wins when non-null. Otherwise the current client user's scope id is
            // used as a string, or null if there is none.
            String sharedBy = getSharedBy() != null ? (getSharedBy()) : ((scopeId != null) ? scopeId.toString() : null);
            JSONObject responseObj = ConnectionOperationUtil.createAuthorization(connection, conInfo, (JSONObject) null, sharedBy);
            // The response becomes 201 Created only when the result's status is "success"; any
            // other result is still printed, with the status code left unchanged.
            if (STATUS_SUCCESS.equals(responseObj.optString(STATUS))) {
                this.response.setStatus(HttpServletResponse.SC_CREATED);
            }
            out.print(responseObj);
        } catch (ResourceException resourceException) {
            JSONObject response = new JSONObject();
            // The message is localized only when the exception carries an error key; otherwise the
            // raw error response is sent.
            String message = resourceException.getErrorKey() != null ? Util.getMessage(Util.getLocale(request), resourceException.getErrorResponse(), true) : resourceException.getErrorResponse();
            response.put(STATUS, AUTH_ERROR);
            response.put(MESSAGE, message);
            out.print(response);
        } catch (AuthorizationException authExp) {
            JSONObject response = new JSONObject();
            response.put(STATUS, STATUS_ERROR);
            response.put(MESSAGE, Util.getMessage(Util.getLocale(request), authExp.getErrorKey().getErrroMessage(), true));
            out.print(response);
        } catch (IntegrationException integExp) {
            logger.log(Level.SEVERE, " Authorizaation Failed :: ", integExp);
            // This branch logs the exception and answers with the generic "zc.edit.generalerrmsg"
            // text from the MessageResources bundle, in the current request's locale.
            ResourceBundle rb = ResourceBundle.getBundle("MessageResources", SecurityUtil.getCurrentRequest().getLocale());
            JSONObject response = new JSONObject();
            response.put(STATUS, STATUS_ERROR);
            response.put(MESSAGE, rb.getString("zc.edit.generalerrmsg"));
            out.print(response);
        } catch (Exception ex) {
            logger.log(Level.SEVERE, " AUTHORIZE FAILED :: ", ex);
            JSONObject response = new JSONObject();
            response.put(STATUS, STATUS_ERROR);
            response.put(MESSAGE, Util.getMessage(Util.getLocale(request),
                                                  AuthorizationException.AuthorizationErrorKey.GENERAL_AUTH_ERROR.getErrroMessage(), true));
            out.print(response);
        }
    }

    /**
     * PRODUCTION connections use the global production environment id. Every other type, including
     * ALL, uses the app's current environment id.
     */
    private Long getEnvironmentId(ZCConnection zcConnection) {
        Long environmentId;
        if (ZCConnection.ZCEnvironmentType.PRODUCTION.getValue() == zcConnection.getEnvironmentType().getValue()) {
            environmentId = EnvironmentUtil.getProductionEnvironmentId();
        } else {
            environmentId = EnvironmentUtil.getCurrentEnvironmentId(getAppLinkName());
        }
        return environmentId;
    }

    /**
     * Nothing is caught here, so an upgrade failure propagates to the caller. The success JSON is
     * printed only after the upgrade returns.
     */
    public void upgradeConnection() throws Exception {
        String connectionLinkName = getConnectionLinkName();
        ConnectionUtil.upgradeConnection(connectionLinkName);
        JSONObject resp = new JSONObject();
        resp.put(STATUS, STATUS_SUCCESS);
        PrintWriter out = response.getWriter();
        response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);
        out.print(resp);
    }

    @Deprecated
    public JSONObject getConnectionStatus() throws Exception {
        JSONObject resp = new JSONObject();
        // Wraps ConnectionUtil.checkDeprecatedConnections() under "is_deprecated" and returns it
        // instead of writing to the response.
        return resp.put("is_deprecated", ConnectionUtil.checkDeprecatedConnections());
    }
}
