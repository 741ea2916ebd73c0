/*
 * Creates, edits, reuses, fetches, tests and deletes connections on a remote flow service through
 * HTTP calls made by the inherited proxy, and reads a connection's authorization details. Each
 * calling method first checks that the inherited proxyServiceOrgId is non-empty and does nothing
 * otherwise. It then sets a "scope" header to that org id, sets any request parameters, and calls
 * connectAndExecute with an endpoint from ConnectionAPI. getConnectionMap builds the request body
 * for create and edit, and populateConnectionInfo writes the JSON reply back into the caller's
 * ConnectionInfo. Headers and parameters are held on the proxy instance, so they are set again
 * right before each call.
 */
package com.zoho.creator.iengine.integrator.zohoflow;

import com.zoho.creator.iengine.adapter.zohoflow.ZohoFlowProxy;
import com.zoho.creator.iengine.client.IEClientAccountsInfo;
import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.ServiceActionInfo;
import com.zoho.creator.iengine.dto.connection.AuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.iengine.entity.manager.ConnectionManager;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.service.Resource;
import com.zoho.creator.iengine.resource.service.zohoflow.ConnectionAPI;
import com.zoho.creator.iengine.util.ConnectionUtil;
import com.zoho.creator.ipaas.util.ConnectorUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Typed by ConnectionAPI, so each connectAndExecute call pairs an endpoint constant with the URL
 * that the same constant builds from path ids.
 */
public class ConnectionIntegrator extends ZohoFlowProxy<ConnectionAPI> implements ConnectionManager {

    private static Logger logger = Logger.getLogger(ConnectionIntegrator.class.getName());
    
    /**
     * Filled from the inherited clientService while field initializers run, which is before the
     * constructor body calls obtainProxyOrgId.
     */
    private IEClientAccountsInfo clientAccountInfo = clientService.getClientAccountsInfo();

    /**
     * Builds a fresh instance on each call, so every caller gets its own header, parameter and
     * response state and resolves the org id again.
     */
    public static ConnectionIntegrator getInstance() throws Exception {
        return new ConnectionIntegrator();
    }

    /**
     * The returned org id is discarded here. The methods below rely only on the inherited
     * proxyServiceOrgId field being non-empty before they make any request.
     */
    public ConnectionIntegrator() throws Exception {
        obtainProxyOrgId();
    }

    public String obtainProxyOrgId() throws Exception {
        return obtainOrgId();
    }

    /**
     * The domain is the fixed API base URL constant, not a value derived from the org id.
     */
    public String getProxyDomain() throws Exception {
        return ConnectionAPI.FLOW_API_BASE_URL;
    }

    /**
     * The body is built with isEdit false, so it also carries the service name and the public
     * flag. Callers read the new reference id, URLs and connected state from connectionInfo after
     * the call, because the reply is written into that object.
     */
    public Long create(ConnectionInfo connectionInfo) throws Exception {
        if (StringUtils.isNotEmpty(proxyServiceOrgId)) {
            Map<String, String> headerParams = new HashMap<>();
            // The scope header carries the org id the remote service uses to place the request.
            // Every calling method below sets it in the same way.
            headerParams.put("scope", proxyServiceOrgId);
            setAdditionalHeaders(headerParams);
            setRequestParams(getConnectionMap(connectionInfo, false));
            responseInfo = connectAndExecute(ConnectionAPI.ADD_ONE, ConnectionAPI.ADD_ONE.get());
            String httpRespStr = responseInfo.getData();
            if (httpRespStr != null) {
                populateConnectionInfo(httpRespStr, connectionInfo);
            }
        }
        return null;
    }

    /**
     * The id of the connection being reused goes in as a request parameter, while newConnectionId
     * goes into the endpoint path. Any status value other than the error key counts as success. A
     * reply with no status field, or with no body at all, yields false.
     */
    public boolean reuse(String newConnectionId, String reuseConnectionId) throws Exception{
        if (StringUtils.isNotEmpty(proxyServiceOrgId)) {
            Map<String, String> headerParams = new HashMap<>();
            headerParams.put("scope", proxyServiceOrgId);
            setAdditionalHeaders(headerParams);
            setRequestParameter(APIConstants.Connection.REUSE_CONNECTION_ID.getKey(), reuseConnectionId);
            responseInfo = connectAndExecute(ConnectionAPI.REUSE_CONNECTION, ConnectionAPI.REUSE_CONNECTION.get(newConnectionId));
            String httpRespStr = responseInfo.getData();
            if (httpRespStr != null) {
                JSONObject response = new JSONObject(httpRespStr);
                if (response.has(APIConstants.Common.STATUS.getKey())) {
                    return !response.getString(APIConstants.Common.STATUS.getKey()).equals(APIConstants.Common.ERROR.getKey());
                }
            }
        }
        return false;
    }

    /**
     * With isEdit true the service name and public flag are left out of the body. The endpoint
     * path uses connectionRefId, so it must already be set, for example by an earlier create.
     */
    @Resource(method = HttpClientFactory.HttpMethod.POST)
    public Long edit(ConnectionInfo connectionInfo) throws Exception {
        if (StringUtils.isNotEmpty(proxyServiceOrgId)) {
            Map<String, String> headerParams = new HashMap<>();
            headerParams.put("scope", proxyServiceOrgId);
            setAdditionalHeaders(headerParams);
            setRequestParams(getConnectionMap(connectionInfo, true));
            responseInfo = connectAndExecute(ConnectionAPI.EDIT_ONE, ConnectionAPI.EDIT_ONE.get(connectionInfo.getConnectionRefId()));
            String httpRespStr = responseInfo.getData();
            if (httpRespStr != null) {
                populateConnectionInfo(httpRespStr, connectionInfo);
            }
        }
        return null;
    }

    @Resource(method = HttpClientFactory.HttpMethod.POST)
    public boolean deleteConnection(String connID) throws Exception {
        if (StringUtils.isNotEmpty(proxyServiceOrgId)) {
            Map<String, String> headerParams = new HashMap<>();
            headerParams.put("scope", proxyServiceOrgId);
            setAdditionalHeaders(headerParams);
            responseInfo = connectAndExecute(ConnectionAPI.DELETE_ONE, ConnectionAPI.DELETE_ONE.get(connID));
            String httpRespStr = responseInfo.getData();
            if (httpRespStr != null) {
                String status = new JSONObject(httpRespStr).optString(APIConstants.Connection.STATUS.getKey());
                return status.equals(APIConstants.Connection.SUCCESS.getKey());
            }
        }
        return false;
    }

    @Resource(method = HttpClientFactory.HttpMethod.GET)
    public ConnectionInfo getConnectionMeta(ConnectionInfo connectionInfo) throws Exception {
        if (StringUtils.isNotEmpty(proxyServiceOrgId)) {
            Map<String, String> headerParams = new HashMap<>();
            headerParams.put("scope", proxyServiceOrgId);
            setAdditionalHeaders(headerParams);
            responseInfo = connectAndExecute(ConnectionAPI.FETCH_ONE, ConnectionAPI.FETCH_ONE.get(connectionInfo.getConnectionRefId()));
            String httpRespStr = responseInfo.getData();
            if (httpRespStr != null) {
                populateConnectionInfo(httpRespStr, connectionInfo);
            }
            return connectionInfo;
        }
        return null;
    }

    @Resource(method = HttpClientFactory.HttpMethod.GET)
    public IntegResponseInfo getConnectionAuthorizationDetails(String flowConnectionId) throws Exception {
        if (StringUtils.isNotEmpty(proxyServiceOrgId)) {
            Map<String, String> headerParams = new HashMap<>();
            headerParams.put("scope", proxyServiceOrgId);
            setAdditionalHeaders(headerParams);
            return connectAndExecute(ConnectionAPI.GET_CONNECTION_AUTH_DETAILS, ConnectionAPI.GET_CONNECTION_AUTH_DETAILS.get(flowConnectionId));
        }
        return null;
    }

    @Resource(method = HttpClientFactory.HttpMethod.POST)
    public boolean testConnection(String connectionId) throws Exception {
        if (StringUtils.isNotEmpty(proxyServiceOrgId) && connectionId != null) {
            Map<String, String> headerParams = new HashMap<>();
            headerParams.put("scope", proxyServiceOrgId);
            setAdditionalHeaders(headerParams);
            responseInfo = connectAndExecute(ConnectionAPI.TEST_CONNECTION, ConnectionAPI.TEST_CONNECTION.get(connectionId));
            String httpRespStr = responseInfo.getData();
            if (httpRespStr != null) {
                JSONObject response = new JSONObject(httpRespStr);
                if (response.has(APIConstants.Common.CODE.getKey())) {//Success response carries a code
                    // Only a code equal to ConnectionConstants.SUCCESS_CODE counts as a pass. Any
                    // other code yields false without logging.
                    return response.getInt(APIConstants.Common.CODE.getKey()) == ConnectionConstants.SUCCESS_CODE;
                } else if (response.has(APIConstants.Common.MESSAGE.getKey())) {//Error response carries a message
                    logger.log(Level.SEVERE, "#ConnectionIntegrator :: Test connection failure error message :: {0}", response.optString(APIConstants.Common.MESSAGE.getKey()));
                    return false;
                }
            }
        }
        return false;
    }

    @Override
    public BaseQuery initQuery() {
        return null;
    }

    /**
     * Prepares the Connection Info to Map
     */
    private Map<String, String> getConnectionMap(ConnectionInfo connectionInfo, boolean isEdit) throws Exception {
        Map<String, String> connectionMap = new HashMap();
        connectionMap.put(APIConstants.Connection.DISPLAY_NAME.getKey(), connectionInfo.getDisplayName());
        connectionMap.put(APIConstants.Connection.IS_USERBASED.getKey(), Boolean.toString(connectionInfo.isUserBased()));
        ZCConnector connector = connectionInfo.getConnector();
        // Actions are sent only when the connector has actions and at least one connected action
        // is present. They are sent as a JSON array of the actions' link names.
        if (connector.getHasActions() && connectionInfo.getConnectedActions() != null && connectionInfo.getConnectedActions().size() > 0) {
            JSONArray actions = new JSONArray();
            Iterator<ServiceActionInfo> serviceActionItr = connectionInfo.getConnectedActions().iterator();
            while (serviceActionItr.hasNext()) {
                ServiceActionInfo serviceActionInfo = serviceActionItr.next();
                actions.put(serviceActionInfo.getLinkName());
            }
            connectionMap.put(APIConstants.Connection.ACTIONS.getKey(), actions.toString());
        }
        try {
            // Falling back to an empty ConnectionAuthInfo lets the later getAuthInfo call run
            // without a separate null check.
            ConnectionAuthInfo connectionAuthInfo = connectionInfo.getConnectionAuthInfo() != null ? connectionInfo.getConnectionAuthInfo() : new ConnectionAuthInfo();
            // The owning user is the auth info's creator when one is set, otherwise the
            // connection's creator.
            String userZuid = IEClientFactory.getInstance().getClientUserInfo().getZuid(connectionAuthInfo != null && connectionAuthInfo.getCreatedBy() != null ? connectionAuthInfo.getCreatedBy() : connectionInfo.getCreatedBy());
            connectionMap.put(APIConstants.Connection.USER_ZUID.getKey(), userZuid);
            List<ServiceAuthParam> authParams = ConnectorUtil.getCompleteAuthParams(connector);
            if(authParams != null) {
                JSONObject authParamJson = new JSONObject();
                JSONObject configParams = connectionInfo.getConfigParams();
                // Stored auth info wins when it is non-empty. Otherwise the connection details
                // supply the values.
                JSONObject authInfo = connectionAuthInfo.getAuthInfo() != null && connectionAuthInfo.getAuthInfo().length() > 0 ? connectionAuthInfo.getAuthInfo() : connectionInfo.getConnectionDetails();
                // For each auth param, the value is looked up first in authInfo and then in
                // configParams, and a param found in neither is omitted. For example, if both hold
                // a param's link name, the authInfo value is sent.
                for (ServiceAuthParam authParam : authParams) {
                    if(authInfo != null && authInfo.has(authParam.getApiLinkName())) {
                        authParamJson.put(authParam.getApiLinkName(), authInfo.optString(authParam.getApiLinkName()));
                    } else if (configParams != null && configParams.has(authParam.getApiLinkName())) {
                        authParamJson.put(authParam.getApiLinkName(), configParams.optString(authParam.getApiLinkName()));
                    }
                }
                // The auth params entry is added only when at least one value was found, so an
                // empty object is never sent.
                if (authParamJson.length() > 0) {
                    connectionMap.put(APIConstants.Connection.AUTH_PARAMS.getKey(), authParamJson.toString());
                }
            }
        } catch(Exception e) {
            logger.log(Level.SEVERE, "#ConnectionIntegrator :: Exception in AuthParam population {0}", e.getMessage());
        }
        // The service name and public flag are only part of a new connection's body. The public
        // flag is always the string "true".
        if (!isEdit) {
            connectionMap.put(APIConstants.Connection.SERVICE_NAME.getKey(), connector.getApiLinkName());
            connectionMap.put(APIConstants.Connection.IS_PUBLIC.getKey(), "true");
        }
        return connectionMap;
    }

    /**
     * Populates the ConnectionInfo with Response JSON
     */
    private void populateConnectionInfo(String httpRespStr, ConnectionInfo connectionInfo) throws Exception {
        JSONObject connectionObj = new JSONObject(httpRespStr).optJSONObject(APIConstants.Connection.CONNECTION.getKey());
        if (connectionObj != null && connectionObj.length() > 0) {
            connectionInfo.setConnected(connectionObj.optBoolean(APIConstants.Connection.CONNECTED.getKey()));
            // The authorize URL is the web base URL plus the returned path, followed by three
            // query flags: reuse false, skip consent true and skip input fields true. If the path
            // is missing, optString gives an empty string, so the URL is the base URL plus the
            // flags.
            String authorizeUrl = ConnectionAPI.FLOW_BASE_URL + connectionObj.optString(APIConstants.Connection.AUTHORIZE_URL.getKey()) + "?";
            authorizeUrl += APIConstants.Connection.REUSE.getKey() + "=false&";
            authorizeUrl += APIConstants.Connection.SKIP_CONSENT.getKey() + "=true&";
            authorizeUrl += APIConstants.Connection.SKIP_INPUT_FIELDS.getKey() + "=true";
            connectionInfo.setAuthorizeUrl(authorizeUrl);
            // The revoke URL is built on the API base URL, unlike the authorize URL, and it gets
            // no query flags.
            connectionInfo.setRevokeUrl(ConnectionAPI.FLOW_API_BASE_URL + connectionObj.optString(APIConstants.Connection.REVOKE_URL.getKey()));
            // The reference id is null when absent. Putting that null into configParams with
            // org.json removes any earlier reference id key rather than storing a null.
            String connectionRefId = connectionObj.optString(APIConstants.Connection.CONNECTION_ID.getKey(), null);
            connectionInfo.setConnectionRefId(connectionRefId);
            JSONObject configParams = connectionInfo.getConfigParams() != null ? connectionInfo.getConfigParams() : new JSONObject();
            configParams.put(ConnectionConstants.ConfigParam.CONNECTION_REF_ID.getKey(), connectionRefId);
            connectionInfo.setConfigParams(configParams);
            // The credential id is stored as the proxied auth id only when the reply carries one,
            // and a ConnectionAuthInfo is created if the connection had none.
            if(connectionObj.has(APIConstants.Connection.CREDENTIAL_ID.getKey())) {
                ConnectionAuthInfo connectionAuthInfo = connectionInfo.getConnectionAuthInfo() != null ? connectionInfo.getConnectionAuthInfo() : new ConnectionAuthInfo();
                connectionAuthInfo.setProxiedAuthId(connectionObj.optString(APIConstants.Connection.CREDENTIAL_ID.getKey()));
                connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
            }
        }
    }

    /**
     * Always returns a non-null AuthInfo. A null id, a missing org id or an empty reply all give
     * an empty one. The headers and parameters objects become maps. Then every known
     * ConnectionAuthorization key is stripped from the parsed reply, and whatever top-level keys
     * remain become extra params.
     */
    public AuthInfo getConnectionAuthInfo(String connectionId) throws Exception {
        AuthInfo authInfo = new AuthInfo();
        if (connectionId != null) {
            IntegResponseInfo responseInfo = getConnectionAuthorizationDetails(connectionId);
            if (responseInfo == null || responseInfo.getData() == null) {
                return authInfo;
            }
            JSONObject connectionAuthDetails = new JSONObject(responseInfo.getData());
            if (connectionAuthDetails.has(APIConstants.ConnectionAuthorization.HEADERS.getKey())) {
                authInfo.setHeaderMap(ConnectionUtil.toMap(connectionAuthDetails.getJSONObject(APIConstants.ConnectionAuthorization.HEADERS.getKey())));
            }
            if (connectionAuthDetails.has(APIConstants.ConnectionAuthorization.PARAMETERS.getKey())) {
                authInfo.setRequestParams(ConnectionUtil.toMap(connectionAuthDetails.getJSONObject(APIConstants.ConnectionAuthorization.PARAMETERS.getKey())));
            }
            // Whatever remains after removing the known keys goes into the extra params
            for (APIConstants.ConnectionAuthorization entry : APIConstants.ConnectionAuthorization.values()) {
                if (connectionAuthDetails.has(entry.getKey())) {
                    connectionAuthDetails.remove(entry.getKey());
                }
            }
            authInfo.setExtraParams(ConnectionUtil.toMap(connectionAuthDetails));
        }
        return authInfo;
    }
    
    /**
     * Returns the auth params object from the reply. It returns null when the id or org id is
     * missing, the body is empty, or the key is absent. optJSONObject also gives null when that
     * value is not an object.
     */
    public JSONObject getAuthParamValues(String flowConnectionId) throws Exception {
        if(flowConnectionId != null && StringUtils.isNotEmpty(proxyServiceOrgId)) {
            Map<String, String> headerParams = new HashMap<>();
            headerParams.put("scope", proxyServiceOrgId);
            setAdditionalHeaders(headerParams);
            responseInfo = connectAndExecute(ConnectionAPI.GET_CONNECTION_AUTH_FIELDS, ConnectionAPI.GET_CONNECTION_AUTH_FIELDS.get(flowConnectionId));
            String httpRespStr = responseInfo.getData();
            if (httpRespStr != null) {
                JSONObject responseObj = new JSONObject(httpRespStr);
                if(responseObj.has(APIConstants.Connection.AUTH_PARAMS.getKey())){
                    return responseObj.optJSONObject(APIConstants.Connection.AUTH_PARAMS.getKey());
                }
            }
        }
        return null;
    }

    @Resource(method = HttpClientFactory.HttpMethod.POST)
    public boolean addUser(String zuid) throws Exception {
        return false;
    }

    /**
     * Wraps the single zuid in a one-element list and passes it to removeUsers. An empty zuid or a
     * missing org id returns false without calling it.
     */
    @Resource(method = HttpClientFactory.HttpMethod.DELETE)
    public boolean removeUser(String zuid) throws Exception {
        if (StringUtils.isNotEmpty(proxyServiceOrgId) && StringUtils.isNotEmpty(zuid)) {
            List<String> zuids = new ArrayList<>();
            zuids.add(zuid);
            return removeUsers(zuids);
        }
        return false;
    }

    @Resource(method = HttpClientFactory.HttpMethod.POST)
    public boolean addUsers(List<String> zuids) throws Exception {
        return false;
    }

    @Resource(method = HttpClientFactory.HttpMethod.DELETE)
    public boolean removeUsers(List<String> zuids) throws Exception {
        return false;
    }

    /**
     * Deletes by the connection's reference id. The boolean result of deleteConnection is not
     * passed on.
     */
    public JSONObject delete(ConnectionInfo connectionInfo) throws Exception {
        deleteConnection(connectionInfo.getConnectionRefId());
        return null;
    }

    /**
     * Catches any exception from testConnection, logs it and reports false, so callers of test
     * never receive a checked exception.
     */
    public boolean test(ConnectionInfo conn) {
        try {
            return testConnection(conn.getConnectionRefId());
        } catch (Exception exception) {
            logger.log(Level.SEVERE, "#ConnectionIntegrator :: Test connection failed ", exception);
        }
        return false;
    }

    public void updateConnectionInfo(ConnectionInfo connectionInfo) throws Exception {
    }

    public String getGatewayConnectUrl(ZCConnector connector) throws Exception {
        return null;
    }

    public boolean toggleConnectionStatus(ConnectionInfo connectionInfo) throws Exception {
        return false;
    }

}
