/*
 * Implements the OAuth2 client-credentials grant for a connection: it posts
 * grant_type=client_credentials, plus any scope, to the token URL. It renames the returned token
 * keys, works out an expiry and stores the result on the connection's auth info. Authorization is
 * just this token request. Refresh either passes to the parent refresh when a refresh token was
 * stored, or rebuilds the scope and requests a new token. All state is shared through the
 * inherited connectionInfo, accessTokenUrl and helper methods.
 */
package com.zoho.creator.iengine.auth;

import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.util.IntegrationUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class ClientCredential extends OAuth2 {

    private static final Logger LOGGER = Logger.getLogger(ClientCredential.class.getName());

    public ClientCredential(ConnectionInfo connectionInfo) {
        super(connectionInfo);
    }

    @Override
    public void initiateAuthorization() throws Exception {
        // The returned JSON is ignored here because getAccessToken already stores it on
        // connectionInfo.
        getAccessToken();
    }

    @Override
    public JSONObject getAccessToken() throws Exception {
        JSONObject accesstokenjson = new JSONObject();
        HttpClientResponse response = null;
        try {
            HttpClientFactory requestObj = HttpClientFactory.getInstance(accessTokenUrl, HttpClientFactory.HttpMethod.POST);

            // The TreeMap keeps the form parameters sorted by key.
            Map<String, String> requestParameters = new TreeMap<>();
            requestParameters.put("grant_type", "client_credentials");

            String scopes = constructScope();
            // Scope is sent only when non-empty, so a null or empty scope string leaves the
            // parameter out.
            if (StringUtils.isNotEmpty(scopes)) {
                requestParameters.put("scope", scopes);
            }

            Map<String, String> headerMap = new HashMap<>();
            // The inherited helper fills client authentication into either map, and headers are
            // set only when it put something there.
            setClientAuthentication(requestParameters, headerMap);
            if(headerMap.size() > 0){
                requestObj.setHeaders(headerMap);
            }
            requestObj.setParams(requestParameters);

            // The request goes through the external proxy for a non-public connector, or when the
            // configuration type is CUSTOM.
            if (!(connectionInfo.getConnector().isPublic()) || (connectionInfo.getConfigurationInfo() != null
                && connectionInfo.getConfigurationInfo().getType() == ZCConnector.ConfigurationType.CUSTOM.getValue())) {
                    requestObj.setExternalProxy(true);
            }

            response = requestObj.execute();
            String accesstokenresponse = response.getResponse();

            accesstokenjson = new JSONObject(accesstokenresponse);

            // Snake-case keys are renamed to the camelCase names that refreshAccessToken checks,
            // so refresh_token becomes refreshToken.
            if (accesstokenjson.has("access_token")) {
                accesstokenjson.put("accessToken", accesstokenjson.remove("access_token"));
            }

            if (accesstokenjson.has("refresh_token")) {
                accesstokenjson.put("refreshToken", accesstokenjson.remove("refresh_token"));
            }

            Long expiryTime = null;

            if (accesstokenjson.has("expires_in")) {
                // expires_in is in seconds and is turned into milliseconds, so 3600 becomes
                // 3600000; without it, getExpiryTime supplies the value.
                expiryTime = accesstokenjson.optLong("expires_in") * 1000;
            } else {
                expiryTime = getExpiryTime();
            }

            accesstokenjson.put("expiryTime", expiryTime);
            // Stamps issuedAt with the time the token arrived; an existing auth info object is
            // updated in place, otherwise a new one is attached.
            if(connectionInfo.getConnectionAuthInfo() != null){
                connectionInfo.getConnectionAuthInfo().setIssuedAt(System.currentTimeMillis());
                connectionInfo.getConnectionAuthInfo().setAuthInfo(accesstokenjson);
            }else{
                ConnectionAuthInfo authInfo = new ConnectionAuthInfo();
                authInfo.setIssuedAt(System.currentTimeMillis());
                authInfo.setAuthInfo(accesstokenjson);
                connectionInfo.setConnectionAuthInfo(authInfo);
            }
            
        } catch (HttpClientException hce) {
            // HTTP client failures are logged and swallowed, returning the JSON built so far,
            // which is empty if the request itself failed.
            LOGGER.log(Level.SEVERE, hce.getMessage(), hce);
            return accesstokenjson;
        } catch (Exception e) {
            throw e;
        } finally {
            // Runs on every path; response is still null if execute threw.
            HttpClientFactory.closeResource(response);
        }
        return accesstokenjson;
    }

    @Override
    public void refreshAccessToken() throws Exception {
        if (connectionInfo != null) {
            ConnectionAuthInfo connectionAuthInfo = connectionInfo.getConnectionAuthInfo() != null ? connectionInfo.getConnectionAuthInfo() : new ConnectionAuthInfo();
            // Falls back to the connection details when no auth info is stored or it is empty.
            JSONObject authInfo = (connectionAuthInfo.getAuthInfo() != null && connectionAuthInfo.getAuthInfo().length() > 0) ? connectionAuthInfo.getAuthInfo() : connectionInfo.getConnectionDetails();
            boolean isAuthAvailable = authInfo != null && authInfo.length() > 0;
            // Nothing happens unless some auth data exists and has expired.
            if (isAuthAvailable && isExpired()) {
                if(authInfo.has("refreshToken")){
                    super.refreshAccessToken();
                } else {
                    ZCConnection connection = ZCConnection.getInstance(connectionInfo.getConnectionId());
                    // Rebuilds the scope on connectionInfo from the stored connection before the
                    // new token request.
                    IntegrationUtil.constructScope(connection, connectionInfo);
                    JSONObject accessToken = getAccessToken();
                    // An empty result, as after a logged HTTP failure, leaves the stored auth info
                    // as it was.
                    if (accessToken.length() > 0) {
                        connectionAuthInfo = connectionInfo.getConnectionAuthInfo();
                        connectionAuthInfo.setAuthInfo(accessToken);
                        connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
                    }
                }
            }
        }
    }


}
