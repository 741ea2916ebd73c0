/*
 * Manages payment gateway connections on a remote checkout service through the inherited proxy:
 * listing, configuring, editing, deleting, reading details, building connect URLs and marking a
 * default. Every call goes through the inherited connectAndExecute and overwrites the shared
 * responseInfo field. Request bodies and parameters must be set on the proxy before each call.
 * Most public methods first require a non-empty proxyServiceOrgId, which the constructors resolve
 * through obtainOrgId. createConnection goes through configurePaymentGateways, which goes either
 * to the OAuth path or to the credential path; the credential path makes an extra details request
 * to read the base currency before its own request is sent.
 */
package com.zoho.creator.iengine.integrator.zohocheckout;

import com.zoho.creator.iengine.adapter.ZohoCheckoutProxy;
import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.payment.GatewayInfo;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.resource.GatewayAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class GatewayIntegrator extends ZohoCheckoutProxy<GatewayAPI> {

    private static Logger logger = Logger.getLogger(GatewayIntegrator.class.getName());

    /**
     * Used by the no-argument factory: it resolves only the org id, leaves the location fields
     * unset and does no country check.
     */
    private GatewayIntegrator() throws Exception {
        obtainOrgId();
    }

    /**
     * The location and app fields are assigned before validateCountry runs. If the country is
     * rejected, the exception comes out before obtainOrgId, so no instance is returned.
     */
    private GatewayIntegrator(String country, String state, String currency, String orgName, String appLinkName, ZCIntegServiceVersion serviceVersion) throws Exception {
        this.country = country;
        this.stateCode = state;
        this.currency = currency;
        this.orgName = orgName;
        this.appLinkName = appLinkName;
        validateCountry(country, serviceVersion);
        obtainOrgId();
    }

    public static GatewayIntegrator getInstance() throws Exception {
        return new GatewayIntegrator();
    }

    public static GatewayIntegrator getInstance(String country, String state, String currency, String orgName, String appLinkName, ZCIntegServiceVersion serviceVersion) throws Exception {
        return new GatewayIntegrator(country, state, currency, orgName, appLinkName, serviceVersion);
    }

    /**
     * Throws a ResourceException with the country error message when the country is not in the
     * connector's "Country" picklist. An empty or null country skips the check. The picklist is
     * read from the display param whose display name is exactly "Country"; without one the list is
     * empty. An empty list rejects any non-empty country, because even the "U.S.A." exception
     * needs "U.S.A" in the list.
     */
    public void validateCountry(String country, ZCIntegServiceVersion serviceVersion) throws Exception {
        // An existing checkout connection decides the country
        ZCConnection zcConnection = ZCConnection.getInstance(Connections.SystemService.ZOHOCHECKOUT);
        // A country stored on an existing checkout connection replaces the argument, even when
        // that stored value is empty, which then skips validation.
        if (zcConnection!=null) {
            country = zcConnection.getMandatoryParams(ConnectionConstants.MandatoryParam.COUNTRY);
        }
        if (StringUtils.isNotEmpty(country)) {
            JSONArray pmtCountries = new JSONArray();
            for(ServiceAuthParam authparam: serviceVersion.getDisplayParams()) {
                if("Country".equals(authparam.getDisplayName())) {
                    pmtCountries = authparam.getPicklist();
                    break;
                }
            }
            List<String> countries = new ArrayList<>();
            if(pmtCountries.length() > 0) {
                for(int i=0; i<pmtCountries.length(); i++) {
                    // Each picklist entry must be a JSON object with at least one key; the value
                    // under its first key is taken as the country name.
                    String key = (String) pmtCountries.optJSONObject(i).keys().next();
                    countries.add(pmtCountries.optJSONObject(i).optString(key));
                }
            }
            boolean isLocalDC = clientProperties.getRebrandValForKey("setup").equals("local");
            // Accepts the country if it is listed or if "All" is listed. A separate exception
            // accepts "U.S.A." (with the trailing dot) when the list holds "U.S.A" (without it)
            // and the setup value is "local". Example: country "U.S.A." with picklist ["U.S.A"]
            // passes on a local setup and throws on any other setup.
            if(!countries.contains(country) && !countries.contains("All") && (!country.equals("U.S.A.") || !countries.contains("U.S.A") || !isLocalDC)) {
                ResourceException resourceException = new ResourceException();
                resourceException.setErrorResponse("AppMessageResources","zc.paymentgateway.countryerror", new String[]{serviceVersion.getDisplayName(), country});
                throw resourceException;
            }
        }
    }

    /**
     * Returns the "payment_gateways" array from the list call. It returns null when there is no
     * org id, when the response status is not SUCCESS, or on any exception, which is logged.
     * Callers treat null as "nothing configured".
     */
    private JSONArray getConfiguredPaymentGateways() {
        try {
            if (!StringUtils.isNotEmpty(proxyServiceOrgId)) {
                return null;
            }
            responseInfo = connectAndExecute(GatewayAPI.LIST_GATEWAYS, GatewayAPI.LIST_GATEWAYS.get());
            if (responseInfo.getResponseStatus() != ResponseHandler.ResponseStatus.SUCCESS) {
                return null;
            }
            JSONArray connectedGateways = new JSONObject(responseInfo.getData()).getJSONArray("payment_gateways");
            return connectedGateways;
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Error in getting connected payment gateways details in Checkout ", ex);
            return null;
        }
    }

    /**
     * Never returns null. Errors leave the list empty or partly filled. An entry with no
     * "gateway_name" adds an empty string, since optString defaults to "".
     */
    public List<String> getConnectedPaymentGateways() {
        List<String> paymentGateways = new ArrayList<>();
        try {
            JSONArray paymentGateway = getConfiguredPaymentGateways();
            if(paymentGateway!=null)
            {
                for (int index = 0; index < paymentGateway.length(); index++) {
                    paymentGateways.add(paymentGateway.getJSONObject(index).optString("gateway_name"));
                }
            }
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Error in getting connected payment gateways list in Checkout ", ex);
        }
        return paymentGateways;
    }

    /**
     * The match is exact and case-sensitive against each entry's "gateway_name". It returns false
     * for an empty name, an unavailable list, no match, or any exception.
     */
    public boolean isConnectionExists(String gatewayName) {
        try {
            JSONArray paymentGateways = getConfiguredPaymentGateways();
            if (paymentGateways != null && StringUtils.isNotEmpty(gatewayName)) {
                for (int index = 0; index < paymentGateways.length(); index++) {
                    if (gatewayName.equals(paymentGateways.getJSONObject(index).optString("gateway_name"))) {
                        return true;
                    }
                }
            } else {
                return false;
            }
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Error in getting connected payment gateway details in Checkout ", ex);
            return false;
        }
        return false;
    }

    /**
     * Returns null without any request when there is no org id. configurePaymentGateways throws a
     * ResourceException on a failed response, so a failure reaches the caller as an exception
     * rather than as connected=false.
     */
    public ConnectionInfo createConnection(ConnectionInfo connectionInfo) throws ResourceException {
        if (StringUtils.isNotEmpty(proxyServiceOrgId)) {
            GatewayInfo gatewayInfo = configurePaymentGateways(connectionInfo);
            // Connection details and auth info are replaced with empty objects, so the returned
            // ConnectionInfo carries none of the submitted credentials.
            connectionInfo.setConnectionDetails(new JSONObject());
            connectionInfo.getConnectionAuthInfo().setAuthInfo(new JSONObject());
            if (gatewayInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
                connectionInfo.setConnected(true);
            } else {
                connectionInfo.setConnected(false);
            }
            return connectionInfo;
        }
        return null;
    }
    
    /**
     * Only basic-auth connectors with an org id are updated; anything else returns null. The
     * gateway is identified by the connector's API link name. A ResourceException passes through
     * unchanged; any other exception is logged and replaced by an empty ResourceException.
     */
    public ConnectionInfo editConnection(ConnectionInfo connectionInfo) throws ResourceException {
        try {
            ZCIntegServiceVersion connectedServiceVersion = connectionInfo.getConnector();
            int authType = connectedServiceVersion.getAuthentication().getValue();
            String gatewayName = connectedServiceVersion.getApiLinkName();
            if (StringUtils.isNotEmpty(proxyServiceOrgId) && authType == AuthType.External.BASIC_AUTH.getValue()) {
                ConnectionAuthInfo connectionAuthInfo = connectionInfo.getConnectionAuthInfo() != null ? connectionInfo.getConnectionAuthInfo(): new ConnectionAuthInfo();
                // Credentials come from the auth info if it is non-empty, else from the connection
                // details, else from an empty object. For example, an empty auth info with details
                // {"key":"v"} uses the details.
                JSONObject authInfo = (connectionAuthInfo.getAuthInfo() != null && connectionAuthInfo.getAuthInfo().length() > 0) ? connectionAuthInfo.getAuthInfo(): (connectionInfo.getConnectionDetails() != null) ? connectionInfo.getConnectionDetails() : new JSONObject();
                setRequestBody(getGatewayCredentials(authInfo).toString());
                responseInfo = connectAndExecute(GatewayAPI.UPDATE_GATEWAY, GatewayAPI.UPDATE_GATEWAY.get(gatewayName));
                logger.log(Level.SEVERE, "CHECKOUT EDIT PAYMENT GATEWAY RESPONSE CODE :: {0} MESSAGE :: {1}",
                        new Object[]{responseInfo.getStatusCode(), responseInfo.getMessage()});
                // The credentials are cleared before the status check, so they are removed from
                // connectionInfo even when the update fails and an exception follows.
                connectionInfo.setConnectionDetails(new JSONObject());
                connectionInfo.getConnectionAuthInfo().setAuthInfo(new JSONObject());
                if (responseInfo.getResponseStatus() != ResponseHandler.ResponseStatus.SUCCESS) {
                    connectionInfo.setConnected(false);
                    ResourceException resourceException = new ResourceException();
                    resourceException.setErrorResponse(responseInfo.getMessage());
                    throw resourceException;
                }
                connectionInfo.setConnected(true);
                return connectionInfo;
            }
            return null;
        } catch (ResourceException resourceException) {
            throw resourceException;
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Error in editing payment gateway in Checkout  :::", ex);
            throw new ResourceException();
        }
    }

    /**
     * Returns {"status":"success"} on success and an empty object when there is no org id. On
     * failure "error" is written but the method then throws, so callers never receive the error
     * object.
     */
    public JSONObject deleteConnection(String gatewayName) throws Exception {
        JSONObject response = new JSONObject();
        if (StringUtils.isNotEmpty(proxyServiceOrgId)) {
            responseInfo = connectAndExecute(GatewayAPI.DELETE_GATEWAY, GatewayAPI.DELETE_GATEWAY.get(gatewayName));
            logger.log(Level.SEVERE, "CHECKOUT DELETE PAYMENT GATEWAY RESPONSE CODE :: {0} MESSAGE :: {1}",
                    new Object[]{responseInfo.getStatusCode(), responseInfo.getMessage()});
            if (responseInfo.getResponseStatus() != ResponseHandler.ResponseStatus.SUCCESS) {
                response.put("status", "error");
                ResourceException resourceException = new ResourceException();
                resourceException.setErrorResponse(responseInfo.getMessage());
                throw resourceException;
            } else {
                response.put("status", "success");
            }
        }
        return response;
    }

    /**
     * Returns null when there is no org id and throws a ResourceException on a non-SUCCESS
     * response. Otherwise it builds a GatewayInfo marked SUCCESS from the response's "public_key",
     * "payment_gateway" and connect-URL fields.
     */
    public GatewayInfo getPaymentGatewayDetails(String gatewayName) throws ResourceException {
        try {
            if (!StringUtils.isNotEmpty(proxyServiceOrgId)) {
                return null;
            }
            if(StringUtils.isNotEmpty(gatewayName))
            {
                // Without a gateway name, no "payment_gateway" parameter is added and the same
                // endpoint is called unfiltered; getBaseCurrencyId relies on this.
                setRequestParameter("payment_gateway", gatewayName);
            }
            responseInfo = connectAndExecute(GatewayAPI.GET_GATEWAY, GatewayAPI.GET_GATEWAY.get());
            logger.log(Level.SEVERE, "CHECKOUT GET PAYMENT GATEWAY RESPONSE CODE :: {0} MESSAGE :: {1}",
                    new Object[]{responseInfo.getStatusCode(), responseInfo.getMessage()});
            if (responseInfo.getResponseStatus() != ResponseHandler.ResponseStatus.SUCCESS) {
                ResourceException resourceException = new ResourceException();
                resourceException.setErrorResponse(responseInfo.getMessage());
                throw resourceException;
            }
            else {
                String baseCurreny = "";
                JSONObject respObj = new JSONObject(responseInfo.getData());
                // The base currency is read from a nested data object when the response has one,
                // otherwise from the top level.
                if (respObj.has(APIConstants.Common.DATA.getKey())) {
                    baseCurreny = respObj.optJSONObject(APIConstants.Common.DATA.getKey()).optString("base_currency");
                } else {
                    baseCurreny = respObj.optString("base_currency");
                }
                GatewayInfo gatewayInfo = new GatewayInfo();
                gatewayInfo.setEncryptionJson(respObj.optJSONObject("public_key"));
                gatewayInfo.setGatewayJson(respObj.optJSONObject("payment_gateway"));
                // The connect URL key is built from the gateway name. A null name gives
                // "null_connect_url", which is normally absent, so the URL becomes "".
                gatewayInfo.setGatewayConnectUrl(respObj.optString(gatewayName + "_connect_url"));
                gatewayInfo.setBaseCurrency(baseCurreny);
                gatewayInfo.setMessage(responseInfo.getMessage());
                gatewayInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
                return gatewayInfo;
            }
        } catch (ResourceException reEx) {
            throw reEx;
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Error in getting payment gateway details in Checkout ", ex);
            throw new ResourceException();
        }
    }

    /**
     * Starts from the details call's connect URL. For every gateway except the one named in the
     * first check, it rewrites the redirect_uri value to this client's redirect URL and appends
     * the version id to the state value. The first exception is logged and rethrown.
     */
    public String getGatewayConnectUrl(String gatewayName, Long versionId) throws Exception {
        String gatewayConnectUrl = "";
        try {
            GatewayInfo gatewayInfo = getPaymentGatewayDetails(gatewayName);
            if (gatewayInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
                gatewayConnectUrl = gatewayInfo.getGatewayConnectUrl();
                if(!"mercadopago".equalsIgnoreCase(gatewayName)) {
                    String callback_url = clientServiceInfo.getRedirectUrl();
                    // One gateway name gets "?serviceName=Stripe" appended to its callback URL so
                    // the callback can tell it apart.
                    callback_url = "stripe".equalsIgnoreCase(gatewayName) ? callback_url + "?serviceName=Stripe" : callback_url;
                    gatewayConnectUrl = gatewayConnectUrl.replaceAll("redirect_uri=[^&]+","redirect_uri="+ callback_url);
                    // Append the service version id to the state parameter
                    Pattern pattern = Pattern.compile("state=[^&]+");
                    Matcher matcher = pattern.matcher(gatewayConnectUrl);
                    // Only the first state match is captured, but replaceAll writes that value
                    // over every match. Example: "a=1&state=xyz&b=2" with versionId 42 becomes
                    // "a=1&state=xyz,42&b=2".
                    if (matcher.find())
                    {
                        String state = matcher.group(0);
                        gatewayConnectUrl = gatewayConnectUrl.replaceAll("state=[^&]+", state+","+versionId);
                    }
                }
            }
            return gatewayConnectUrl;
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Error in getting gateway connect url in Checkout ", ex);
            throw ex;
        }
    }

    /**
     * Passes the gateway name as a query parameter rather than in a body. The response is stored
     * but not checked, and failures are only logged, so callers get no signal of success.
     */
    public void makeDefaultGateway(String gatewayName) {
        try {
            if (StringUtils.isNotEmpty(proxyServiceOrgId) && StringUtils.isNotEmpty(gatewayName)) {
                String apiUrl = GatewayAPI.MARK_AS_DEFAULT.get();
                Map<String, String> queryParams = new HashMap<>();
                queryParams.put("payment_gateway", gatewayName);
                apiUrl = HttpClientFactory.appendParamsToUrl(apiUrl, queryParams);
                responseInfo = connectAndExecute(GatewayAPI.MARK_AS_DEFAULT, apiUrl);
            }
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Error in configuring default payment gateway in Checkout ::  ", ex);
        }
    }

    /**
     * OAuth 2 connectors go to connectOAuthGateways; all others send the cleaned credential body
     * to the configure endpoint. It throws a ResourceException carrying the service message on a
     * non-SUCCESS status, so a returned GatewayInfo is always marked SUCCESS.
     */
    private GatewayInfo configurePaymentGateways(ConnectionInfo connectionInfo) throws ResourceException {
        try {
            HttpClientResponse httpResp = null;
            ZCIntegServiceVersion connectedServiceVersion = connectionInfo.getConnector();
            int authType = connectedServiceVersion.getAuthentication().getValue();
            ConnectionAuthInfo connectionAuthInfo = connectionInfo.getConnectionAuthInfo() != null ? connectionInfo.getConnectionAuthInfo(): new ConnectionAuthInfo();
            // Uses the same credential-source precedence as editConnection: non-empty auth info,
            // then connection details, then an empty object.
            JSONObject authInfo = (connectionAuthInfo.getAuthInfo() != null && connectionAuthInfo.getAuthInfo().length() > 0) ? connectionAuthInfo.getAuthInfo(): (connectionInfo.getConnectionDetails() != null) ? connectionInfo.getConnectionDetails() : new JSONObject();
            String gatewayName = connectedServiceVersion.getApiLinkName();
            logger.log(Level.SEVERE, "CONFIGURING {0} PAYMENT GATEWAY", gatewayName);
            if (authType == AuthType.External.OAUTH_2.getValue()) {
                responseInfo = connectOAuthGateways(authInfo, gatewayName);
            }
            else {
                // getGatewayCredentials runs, including its own details request, before
                // setRequestBody stores this body for the configure call.
                setRequestBody(getGatewayCredentials(authInfo).toString());
                responseInfo = connectAndExecute(GatewayAPI.CONFIGURE_GATEWAY, GatewayAPI.CONFIGURE_GATEWAY.get());
            }
            String responseMessage = responseInfo.getMessage();
            logger.log(Level.SEVERE, "CHECKOUT CONFIGURE PAYMENT GATEWAY RESPONSE CODE :: {0} MESSAGE :: {1}",
                    new Object[]{responseInfo.getStatusCode(), responseMessage});
            if (responseInfo.getResponseStatus() != ResponseHandler.ResponseStatus.SUCCESS) {
                ResourceException resourceException = new ResourceException();
                resourceException.setErrorResponse(responseMessage);
                throw resourceException;
            }
            GatewayInfo gatewayInfo = new GatewayInfo();
            gatewayInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
            gatewayInfo.setMessage(responseMessage);
            return gatewayInfo;
        } catch (ResourceException resourceException) {
            throw resourceException;
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Error in configuring payment gateway in Checkout  :::", ex);
            throw new ResourceException();
        }
    }

    /**
     * Maps the incoming "gatewaystate" and "gatewaycode" to "state" and "code". Missing keys
     * become empty strings.
     */
    private IntegResponseInfo connectOAuthGateways(JSONObject connectionDetails, String gatewayName) throws Exception {
        GatewayAPI apiResource = null;
        String apiUrl = "";
        JSONObject gatewayCredentials = new JSONObject();
        gatewayCredentials.put("state", connectionDetails.optString("gatewaystate"));
        gatewayCredentials.put("code", connectionDetails.optString("gatewaycode"));
        // The first case posts only state and code to its own endpoint. Every other name goes to
        // the generic OAuth connect endpoint with the gateway name added, plus this client's
        // redirect URL unless it is the one name excluded below.
        switch (gatewayName) {
            case "stripe":
                apiResource = GatewayAPI.CONFIGURE_STRIPE;
                apiUrl = GatewayAPI.CONFIGURE_STRIPE.get();
                setRequestBody(gatewayCredentials.toString());
                break;
            default:
                apiResource = GatewayAPI.OAUTH_CONNECT;
                apiUrl = GatewayAPI.OAUTH_CONNECT.get();
                gatewayCredentials.put("gateway", gatewayName);
                if(!"mercadopago".equalsIgnoreCase(gatewayName)) {
                    gatewayCredentials.put("redirect_url", clientServiceInfo.getRedirectUrl());
                }
                setRequestBody(gatewayCredentials.toString());
        }
        logger.log(Level.SEVERE, "{0} PAYMENT GATEWAY REQ PARAMS :::: {1,e}",
                new Object[]{gatewayName, gatewayCredentials.toString()});
        responseInfo = connectAndExecute(apiResource, apiUrl);
        return responseInfo;
    }

    /**
     * Edits the passed object in place rather than copying it. It removes the location and app
     * keys, sets currency_id from a live lookup, and enables card payments unless
     * "payment_gateway" names the one excluded gateway.
     */
    private JSONObject getGatewayCredentials(JSONObject connectionDetails) throws Exception {
        connectionDetails.remove("country");
        connectionDetails.remove("currency_code");
        connectionDetails.remove("state");
        connectionDetails.remove("name");
        connectionDetails.remove("appLinkName");
        connectionDetails.put("currency_id", getBaseCurrencyId());
        if (!connectionDetails.optString("payment_gateway").equals("paytm")) {
            connectionDetails.put("payment_methods", new JSONObject().put("card", true));
        }
        return connectionDetails;
    }

    /**
     * Returns the "base_currency" value from an unfiltered details call. It returns "0" when there
     * is no org id or when any exception occurs, including a failed details response.
     */
    private String getBaseCurrencyId() {
        try {
            if (!StringUtils.isNotEmpty(proxyServiceOrgId)) {
                return "0";
            }
            logger.log(Level.SEVERE, "GET CURRENCY ID");
            GatewayInfo gatewayInfo = getPaymentGatewayDetails(null);
            return gatewayInfo.getBaseCurrency();
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Error in retrieving Currency ID from ZohoCheckout", ex);
            return "0";
        }
    }
}
