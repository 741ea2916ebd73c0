/*
 * Fetches OAuth access tokens for named connections. It reuses a stored token while it is under 50
 * minutes old and otherwise requests a new one. getOauthToken reads the connection record from a
 * ConnectionBean looked up by admin scope, builds form parameters through getMandatoryParams,
 * posts them to the auth URL via sendRequest, and writes the new token and its issue time back to
 * the same record. OAuthKeys supplies the parameter and field names these steps share.
 */
package com.zoho.creator.postmaster;

import com.adventnet.appcreator.bean.ConnectionBean;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;

import java.io.Closeable;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class Authenticator
{

    protected static final Logger LOGGER = Logger.getLogger(Authenticator.class.getName());

    /**
     * Sends no extra headers; an empty map is passed rather than null.
     */
    public static JSONObject sendRequest(String url, Map<String, String> params, HttpClientFactory.HttpMethod method) throws Exception
    {
        Map<String, String> headers = new HashMap<String, String>();
        return sendRequest(url, params, headers,method);
    }

    /**
     * On an HttpClientException the error is logged and an empty JSONObject is returned, so
     * callers see missing keys, not an exception. Any other failure, such as a body that is not
     * valid JSON, propagates.
     */
    public static JSONObject sendRequest(String url, Map<String, String> mapparams, Map<String, String> headers, HttpClientFactory.HttpMethod method) throws Exception
    {
        org.json.JSONObject responsejobj = new org.json.JSONObject();
        HttpClientResponse httpresponse = null;
        HttpClientFactory request = null;
        try
        {
            request = HttpClientFactory.getInstance(url, method, mapparams);
            LOGGER.log(Level.SEVERE, "AUTHENTICATOR - REQUEST_DATA ENDPOINT:{0} PARAMS:{1,e}", new Object[] { url, mapparams });
            request.setHeaders(headers);
            httpresponse = request.execute();
            responsejobj = new JSONObject(httpresponse.getResponse());
        }
        catch (HttpClientException hce)
        {
            LOGGER.log(Level.SEVERE, hce.getMessage(), hce);

        }
        finally
        {
            // Runs on every path, so the response is closed whether parsing succeeded or not.
            HttpClientFactory.closeResource(new Closeable[] { httpresponse });
        }
        return responsejobj;
    }

    /**
     * Returns the cached or new token, or an empty string when none could be obtained. Exceptions
     * inside are logged, not rethrown.
     */
    public static String getOauthToken(String adminScope, String connectionName, String authURL, boolean regenerateToken)
            throws Exception
    {
        String access_token = "";
        try
        {
            LOGGER.log(Level.SEVERE, "AUTHENTICATOR -  CONNECTION - ADMINSCOPE : {0}", new Object[] { adminScope });
            ConnectionBean connectionBean = (ConnectionBean) BeanUtil.lookup("ConnectionBean", adminScope);
            JSONObject connectionDetails = connectionBean.getConnection(connectionName);
            // Passing regenerateToken true, or having no stored record, skips the cache check and
            // always forces a token request.
            if (connectionDetails != null && connectionDetails.length() > 0 && !regenerateToken)
            {
                if (connectionDetails.has("accessToken"))
                {
                    access_token = connectionDetails.optString("accessToken");
                }
                else
                {
                    access_token = connectionDetails.optString("access_token");
                }
                String issued_at = connectionDetails.optString(OAuthKeys.ISSUED_AT.getName());
                if (access_token != null && issued_at != null && !access_token.isEmpty() && !issued_at.isEmpty())
                {
                    // Treats a token as fresh for 50 minutes. Example: issued 10 minutes ago gives
                    // 600000 - 3000000 = -2400000, which is negative, so the cached token is
                    // returned. At 51 minutes the difference is positive and a refresh follows.
                    Integer expiry = new Integer("50");
                    Long diff = System.currentTimeMillis() - Long.parseLong(issued_at)
                            - new Long(1 * expiry.intValue() * 60 * 1000);
                    if (diff < 0)
                    {
                        return access_token;
                    }
                }
            }

            // Reached when regeneration was asked for, the stored token or issue time is empty, or
            // the token is older than 50 minutes.
            Map<String, String> params = getMandatoryParams(connectionDetails);
            JSONObject respo = Authenticator.sendRequest(authURL, params, HttpClientFactory.HttpMethod.POST);
            // Clears any token read from the record, so a stale one is not returned or saved when
            // the response carries neither key; the empty string is stored instead.
            access_token = "";
            if (respo.has("accessToken"))
            {
                access_token = respo.getString("accessToken");
            }
            else if (respo.has("access_token"))
            {
                access_token = respo.getString("access_token");
            }
            JSONObject connections = connectionDetails;
            connections.put("accessToken", access_token);
            // Stored as epoch milliseconds in string form, which is what the Long.parseLong check
            // above expects on the next call.
            connections.put(OAuthKeys.ISSUED_AT.getName(), String.valueOf(System.currentTimeMillis()));
            connectionBean.updateConnection(connectionName, connections);
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, "AUTHENTICATOR -  EXCEPTION - GETOAUTHTOKEN :", e);
        }
        return access_token;
    }

    /**
     * Maps each constant to the literal key used both in the request form and in the stored
     * connection JSON.
     */
    private static enum OAuthKeys {
        ACCESS_TOKEN("access_token"), REFRESH_TOKEN("refresh_token"), ISSUED_AT("issued_at"), CLIENT_ID("client_id"), CLIENT_SECRET(
                "client_secret"), GRANT_TYPE("grant_type"), SCOPE("scope"), REDIRECT_URI("redirect_uri");

        private String keyName;

        private OAuthKeys(String keyName)
        {
            this.keyName = keyName;
        }

        public String getName()
        {
            return keyName;
        }
    }

    /**
     * Missing fields become empty strings because optString returns "" for absent keys, so every
     * parameter is always present in the map.
     */
    private static Map<String, String> getMandatoryParams(final JSONObject connectionDetails)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put(OAuthKeys.CLIENT_ID.getName(), connectionDetails.optString(OAuthKeys.CLIENT_ID.getName()));
        params.put(OAuthKeys.CLIENT_SECRET.getName(), connectionDetails.optString(OAuthKeys.CLIENT_SECRET.getName()));
        params.put(OAuthKeys.GRANT_TYPE.getName(), connectionDetails.optString(OAuthKeys.GRANT_TYPE.getName()));
        String refreshToken = "";
        // Prefers tempRefreshToken, then refreshToken, then refresh_token; only the first key
        // found is used.
        if (connectionDetails.has("tempRefreshToken"))
        {
            refreshToken = connectionDetails.optString("tempRefreshToken");
        }
        else if (connectionDetails.has("refreshToken"))
        {
            refreshToken = connectionDetails.optString("refreshToken");
        }
        else if (connectionDetails.has("refresh_token"))
        {
            refreshToken = connectionDetails.optString("refresh_token");
        }
        params.put(OAuthKeys.REFRESH_TOKEN.getName(), refreshToken);
        params.put(OAuthKeys.SCOPE.getName(), connectionDetails.optString(OAuthKeys.SCOPE.getName()));
        params.put(OAuthKeys.REDIRECT_URI.getName(), connectionDetails.optString(OAuthKeys.REDIRECT_URI.getName()));
        return params;
    }

}
