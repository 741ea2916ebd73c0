/*
 * Connects the platform's payment-gateway connections to a remote checkout service, acting as the
 * connection manager for that service. Constructors record location and app details, may check the
 * country against the connector's "Country" picklist, and then call obtainOrgId. Nearly every
 * remote method first requires a non-empty proxyServiceOrgId, then sets a request body or
 * parameters on the inherited proxy, calls connectAndExecute and stores the result in the shared
 * responseInfo field. Because of that shared request and response state, one instance should not
 * run two calls at once.
 */
package com.zoho.creator.iengine.integrator.zohocheckout;

import com.zoho.creator.iengine.adapter.zohocheckout.ZohoCheckoutProxy;
import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.constants.PaymentConstants;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.connection.AuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.payment.GatewayInfo;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.iengine.entity.manager.ConnectionManager;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.module.manager.SystemServiceManager;
import com.zoho.creator.iengine.resource.service.zohocheckout.GatewayAPI;
import com.zoho.creator.ipaas.util.ConnectorUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Gateway connections are created, edited, deleted and tested through the ConnectionManager
 * methods, while the payment-module methods lower down list the supported gateways and configure
 * them directly from field data.
 */
public class GatewayIntegrator extends ZohoCheckoutProxy<GatewayAPI> implements ConnectionManager, SystemServiceManager
{
    /**
     * One shared logger for all instances; most outcome and response messages are logged at SEVERE
     * whether or not the call succeeded.
     */
    private static Logger logger=Logger.getLogger(GatewayIntegrator.class.getName());

    /**
     * Skips country validation, so only obtainOrgId runs.
     */
    public GatewayIntegrator() throws Exception
    {
    	this.obtainOrgId();
    }

    /**
     * The fields are assigned before validateCountry runs, which itself calls obtainOrgId last; a
     * country rejected by validateCountry throws before obtainOrgId is reached, so no instance is
     * returned.
     */
    private GatewayIntegrator(String country, String state, String currency, String orgName, String appLinkName, ZCConnector connector) throws Exception
    {
    	this.country = country;
    	this.stateCode = state;
    	this.currency = currency;
    	this.orgName = orgName;
    	this.appLinkName = appLinkName;
    	this.validateCountry(country, connector);
    	this.obtainOrgId();
    }

    /**
     * Missing keys become empty strings through optString. Country validation runs unless
     * "skip_country_validation" is true, and then uses the public connector named by
     * "connector_link_name".
     */
    public GatewayIntegrator(JSONObject args) throws Exception
    {
        country = args.optString("country");
        stateCode = args.optString("state_code");
        currency = args.optString("currency_code");
        orgName = args.optString("orgName");
        appLinkName = args.optString("appLinkName");
        if(!args.optBoolean("skip_country_validation")) {
        	this.validateCountry(country, ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, args.optString("connector_link_name")));
        }
		this.obtainOrgId();
    }

    public static GatewayIntegrator getInstance() throws Exception
    {
        return new GatewayIntegrator();
    }

    public static GatewayIntegrator getInstance(String country, String state, String currency, String orgName, String appLinkName, ZCConnector connector) throws Exception
    {
    	return new GatewayIntegrator(country, state, currency, orgName, appLinkName, connector);
    }

	/**
	 * The country argument is only a fallback. When a system connection for the checkout service
	 * exists, its configured country replaces the argument, and an empty result skips the check
	 * entirely.
	 */
	public void validateCountry(String country, ZCConnector connector) throws Exception
	{
		ZCConnection zcConnection = ZCConnection.getInstance(Connections.SystemService.ZOHOCHECKOUT);
		if (zcConnection != null) {
			country = zcConnection.getConfigParam(ConnectionConstants.ConfigParam.COUNTRY);
		}
		if (StringUtils.isNotEmpty(country)) {
			JSONArray pmtCountries = new JSONArray();
			
			// Fetch config_params available for this gateway
			for (ServiceAuthParam confParam : ConnectorUtil.getConfigParams(connector)) {
				// Only the first parameter whose display name is exactly "Country" is used; its
				// picklist holds one JSON object per entry.
				if ("Country".equals(confParam.getDisplayName())) {
					pmtCountries = confParam.getPicklist();
					break;
				}
			}
			
			// If config_params is empty, try to get the countries from display_params
			if (pmtCountries.length() == 0) {
				for (ServiceAuthParam authparam : ConnectorUtil.getDisplayParams(connector)) {
					if ("Country".equals(authparam.getDisplayName())) {
						pmtCountries = authparam.getPicklist();
						break;
					}
				}
			}
			
			List<String> countries = new ArrayList<>();
			if(pmtCountries.length()>0) {
				for(int i=0;i<pmtCountries.length();i++) {
					// Each entry contributes only its first key as the country name.
					String key = pmtCountries.optJSONObject(i).keys().next();
					countries.add(key);
				}
			}
			// The country is accepted if it is in the list, if the list contains "All", or in the
			// local setup if it is "U.S.A." and the list has "U.S.A". For example, country
			// "U.S.A." with picklist keys ["U.S.A"] passes only when the "setup" rebrand value is
			// "local".
			boolean isLocalDC = clientProperties.getRebrandValForKey("setup").equals("local");
			if(!countries.contains(country) && !countries.contains("All") && !(country.equals("U.S.A.") && countries.contains("U.S.A") && isLocalDC)) {
				ResourceException resourceException = new ResourceException();
				// The error message receives the connector's display name and the rejected country
				// as arguments.
				resourceException.setErrorResponse("AppMessageResources", "zc.paymentgateway.countryerror",new String[] { connector.getDisplayName(), country });
				throw resourceException;
			}
		}
	}

    /**
     * Returns the raw "payment_gateways" array from the service. It returns null when the org id
     * is empty, when the response status is not SUCCESS or when any exception occurs, so callers
     * must treat null as "nothing configured".
     */
    private JSONArray getConfiguredPaymentGateways()
    {
        try
        {
            if(!StringUtils.isNotEmpty(proxyServiceOrgId))
            {
                return null;
            }
            responseInfo = connectAndExecute(GatewayAPI.LIST_GATEWAYS,GatewayAPI.LIST_GATEWAYS.get());
            if(responseInfo.getResponseStatus() != ResponseHandler.ResponseStatus.SUCCESS)
            {
                return null;
            }
            JSONArray connectedGateways = new JSONObject(responseInfo.getData()).getJSONArray("payment_gateways");
            return connectedGateways;
        }
        catch(Exception ex)
        {
            logger.log(Level.SEVERE,"Error in getting connected payment gateways details in Checkout ",ex);
            return null;
        }
    }

    /**
     * Always returns a list, empty on any failure. An entry without "gateway_name" adds an empty
     * string through optString.
     */
    public List<String> getConnectedPaymentGateways()
    {
        List<String> paymentGateways = new ArrayList<>();
        try
        {
            JSONArray paymentGateway = this.getConfiguredPaymentGateways();
            if(paymentGateway != null)
            {
                for(int index = 0;index < paymentGateway.length();index++)
                {
                    paymentGateways.add(paymentGateway.getJSONObject(index).optString("gateway_name"));
                }
            }
        }
        catch(Exception ex)
        {
            logger.log(Level.SEVERE,"Error in getting connected payment gateways list in Checkout ",ex);
        }
        return paymentGateways;
    }

    /**
     * Matching against each entry's "gateway_name" is exact and case-sensitive. A null or empty
     * name, a failed lookup or an exception all give false.
     */
    public boolean isConnectionExists(String gatewayName){
        
        try
        {
            JSONArray paymentGateways = this.getConfiguredPaymentGateways();
            if(paymentGateways != null && StringUtils.isNotEmpty(gatewayName))
            {
                for(int index = 0;index < paymentGateways.length();index++)
                {
                    if(gatewayName.equals(paymentGateways.getJSONObject(index).optString("gateway_name"))) {
                        return true;
                    }
                }
                return false;
            }
        }
        catch(Exception ex)
        {
			logger.log(Level.SEVERE, "Error in getting connected payment gateway details in Checkout ",ex);
        }
        return false;
    }

    /**
     * Always returns null; the outcome is reported only through connectionInfo's connected flag.
     * Without an org id, connectionInfo is left untouched.
     */
    public Long create(ConnectionInfo connectionInfo) throws ResourceException
    {
        if(StringUtils.isNotEmpty(proxyServiceOrgId))
        {
            GatewayInfo gatewayInfo = this.configurePaymentGateways(connectionInfo);
            // After configuring, the connection details and any auth info on connectionInfo are
            // replaced with empty objects, so the credentials sent are not kept on it.
            connectionInfo.setConnectionDetails(new JSONObject());
            if(connectionInfo.getConnectionAuthInfo() != null) {
            	connectionInfo.getConnectionAuthInfo().setAuthInfo(new JSONObject());
            }
			if(gatewayInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
				connectionInfo.setConnected(true);
			} else {
				connectionInfo.setConnected(false);
			}
        }
        return null;
    }

    /**
     * Only BASIC_AUTH connectors with an org id are updated; any other auth type returns null
     * without changing connectionInfo.
     */
    public Long edit(ConnectionInfo connectionInfo) throws ResourceException
    {
		try {
			ZCConnector connector = connectionInfo.getConnector();
			int authType = connector.getAuthentication().getValue();
			String gatewayName = connector.getApiLinkName();
			if (StringUtils.isNotEmpty(proxyServiceOrgId) && (authType == AuthType.External.BASIC_AUTH.getValue())) {
				ConnectionAuthInfo connectionAuthInfo = (connectionInfo.getConnectionAuthInfo() != null) ? connectionInfo.getConnectionAuthInfo() :  new ConnectionAuthInfo();
				// Credentials are chosen by preference: non-empty auth info, else the connection
				// details, else an empty object. getGatewayCredentials edits that object in place.
				JSONObject authInfo = ((connectionAuthInfo.getAuthInfo() != null) && connectionAuthInfo.getAuthInfo().length() > 0) ? connectionAuthInfo.getAuthInfo() : ((connectionInfo.getConnectionDetails() != null) ? connectionInfo.getConnectionDetails() : new JSONObject());
				
				// The argument is evaluated first, so the base-currency lookup inside
				// getGatewayCredentials makes its own request before this body is set.
				this.setRequestBody(this.getGatewayCredentials(authInfo).toString());
				responseInfo = connectAndExecute(GatewayAPI.UPDATE_GATEWAY,GatewayAPI.UPDATE_GATEWAY.get(gatewayName));
				logger.log(Level.SEVERE, "CHECKOUT EDIT PAYMENT GATEWAY RESPONSE CODE :: {0} MESSAGE :: {1}",new Object[] {responseInfo.getStatusCode(),responseInfo.getMessage()});
				// Credentials are cleared before the status check, so they are emptied on failure
				// too.
				connectionInfo.setConnectionDetails(new JSONObject());
				connectionAuthInfo.setAuthInfo(new JSONObject());
				if(responseInfo.getResponseStatus() != ResponseHandler.ResponseStatus.SUCCESS) {
					connectionInfo.setConnected(false);
					ResourceException resourceException = new ResourceException();
					resourceException.setErrorResponse(responseInfo.getMessage());
					throw resourceException;
				}
				connectionInfo.setConnected(true);
			}
		}
		catch(ResourceException resourceException) {
			throw resourceException;
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE, "Error in editing payment gateway in Checkout  :::", ex);
			throw new ResourceException();
		}
        return null;
    }

    /**
     * Without an org id, returns an empty object and sends nothing. On success it returns
     * {"status":"success"}; a non-success response throws a ResourceException with the service
     * message.
     */
    public JSONObject delete(String gatewayName) throws Exception
    {
        JSONObject response = new JSONObject();
        if(StringUtils.isNotEmpty(proxyServiceOrgId))
        {
            responseInfo = connectAndExecute(GatewayAPI.DELETE_GATEWAY,GatewayAPI.DELETE_GATEWAY.get(gatewayName));
            logger.log(Level.SEVERE, "CHECKOUT DELETE PAYMENT GATEWAY RESPONSE CODE :: {0} MESSAGE :: {1}",new Object[] {responseInfo.getStatusCode(),responseInfo.getMessage()});
            if(responseInfo.getResponseStatus() != ResponseHandler.ResponseStatus.SUCCESS) {
				response.put("status", "error");
                ResourceException resourceException = new ResourceException();
                resourceException.setErrorResponse(responseInfo.getMessage());
                throw resourceException;
            }
            response.put("status", "success");
        }
        return response;
    }

	@Override
	public JSONObject delete(ConnectionInfo connectionInfo) throws Exception {
		return this.delete(connectionInfo.getConnector().getApiLinkName());
	}

    /**
     * A null or empty gatewayName sends no "payment_gateway" parameter, which getBaseCurrencyId
     * relies on to fetch org-level details. Returns null only when the org id is empty; failures
     * throw.
     */
    public GatewayInfo getPaymentGatewayDetails(String gatewayName) throws ResourceException
    {
        try
        {
            if(!StringUtils.isNotEmpty(proxyServiceOrgId))
            {
                return null;
            }
            if (StringUtils.isNotEmpty(gatewayName))
            {
                this.setRequestParameter("payment_gateway", gatewayName);
            }
            responseInfo = connectAndExecute(GatewayAPI.GET_GATEWAY, GatewayAPI.GET_GATEWAY.get());
            logger.log(Level.SEVERE, "CHECKOUT GET PAYMENT GATEWAY RESPONSE CODE :: {0} MESSAGE :: {1}",new Object[] {responseInfo.getStatusCode(),responseInfo.getMessage()});
            if(responseInfo.getResponseStatus() != ResponseHandler.ResponseStatus.SUCCESS) {
                ResourceException resourceException = new ResourceException();
                resourceException.setErrorResponse(responseInfo.getMessage());
                throw resourceException;
            }
			String baseCurreny = "";
            JSONObject respObj = new JSONObject(responseInfo.getData());
			// "base_currency" is read from the nested data object when the response has one,
			// otherwise from the top level.
			if (respObj.has(APIConstants.Common.DATA.getKey())) {
				baseCurreny = respObj.optJSONObject(APIConstants.Common.DATA.getKey()).optString("base_currency");
			} else {
				baseCurreny = respObj.optString("base_currency");
			}
			GatewayInfo gatewayInfo = new GatewayInfo();
			gatewayInfo.setEncryptionJson(respObj.optJSONObject("public_key"));
			gatewayInfo.setGatewayJson(respObj.optJSONObject("payment_gateway"));
			// The connect URL key is built from the name, so "stripe" reads "stripe_connect_url";
			// a missing key gives an empty string.
			gatewayInfo.setGatewayConnectUrl(respObj.optString(gatewayName + "_connect_url"));
			gatewayInfo.setBaseCurrency(baseCurreny);
			gatewayInfo.setMessage(responseInfo.getMessage());
			gatewayInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
			return gatewayInfo;
        }
		catch(ResourceException reEx) {
			throw reEx;
		}
        catch(Exception ex)
        {
            logger.log(Level.SEVERE, "Error in getting payment gateway details in Checkout ",ex);
            throw new ResourceException();
        }
    }

    /**
     * The gateway name "paypal" goes to a dedicated endpoint. Other gateways take the connect URL
     * from the gateway details, and the result stays empty when those details are not successful.
     */
    public String getGatewayConnectUrl(ZCConnector connector) throws Exception 
    {
		String gatewayConnectUrl = "";
        try
        {
        	String gatewayName = connector.getApiLinkName();
			if(gatewayName.equals("paypal")) {
				logger.log(Level.SEVERE, "GETTING PAYPAL CONNECT URL");
				gatewayConnectUrl = this.getPaypalConnectUrl();
			} else {
				GatewayInfo gatewayInfo = this.getPaymentGatewayDetails(gatewayName);
				if(gatewayInfo != null && gatewayInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS)
				{
					gatewayConnectUrl = gatewayInfo.getGatewayConnectUrl();
					// For every gateway except "mercadopago", the redirect_uri value is replaced
					// with this platform's callback URL.
					if(!"mercadopago".equalsIgnoreCase(gatewayName)) {
						String callback_url = clientInfo.getRedirectUrl(connector.getAuthMeta().optJSONObject("accessMeta").optString("callbackUrl"));
						if(callback_url.contains("/userhome/integration/accessToken.jsp")) {
							// A callback on the accessToken.jsp path gets "?serviceName=Stripe"
							// appended, but only for "stripe".
							callback_url = "stripe".equalsIgnoreCase(gatewayName) ? callback_url+"?serviceName=Stripe" : callback_url;
						}
						// The pattern replaces the value up to the next '&', so
						// "a=1&redirect_uri=old&b=2" becomes "a=1&redirect_uri=" plus the callback
						// plus "&b=2". The callback is used as a replaceAll replacement string,
						// where '$' and '\' have special meaning.
						gatewayConnectUrl = gatewayConnectUrl.replaceAll("redirect_uri=[^&]+", "redirect_uri=" + callback_url);
					}
				}
			}
        }
        catch(Exception ex)
        {
            logger.log(Level.SEVERE, "Error in getting gateway connect url in Checkout ",ex);
			throw ex;
        }
		return gatewayConnectUrl;
    }

	/**
	 * Returns an empty string when the org id is empty or the response has no data object;
	 * otherwise returns the data object's "href". A non-success response throws.
	 */
	public String getPaypalConnectUrl() throws Exception
    {
		String paypalConnectUrl = "";
        try
        {
            if(StringUtils.isNotEmpty(proxyServiceOrgId)) {

				// The "source" value depends only on whether the client service is a platform one.
				this.setQueryParameter("source", this.clientServiceInfo.isPlatform() ? "47" : "24");
				responseInfo = connectAndExecute(GatewayAPI.PAYPAL_CONNECT, GatewayAPI.PAYPAL_CONNECT.get());
				logger.log(Level.SEVERE, "CHECKOUT GET PAYPAL CONNECT URL RESPONSE CODE :: {0} MESSAGE :: {1}",new Object[] {responseInfo.getStatusCode(),responseInfo.getMessage()});
				if(responseInfo.getResponseStatus() != ResponseHandler.ResponseStatus.SUCCESS) {
					ResourceException resourceException = new ResourceException();
					resourceException.setErrorResponse(responseInfo.getMessage());
					throw resourceException;
				}
				String respStr = responseInfo.getData();
				JSONObject respObj = new JSONObject(respStr);
				JSONObject dataObj = respObj.optJSONObject(APIConstants.Common.DATA.getKey());
                if (dataObj != null) {
					paypalConnectUrl = dataObj.optString("href");
				}
            }
        }
        catch(Exception ex)
        {
            logger.log(Level.SEVERE, "Error in getting paypal connect url in Checkout ",ex);
			throw ex;
        }
		return paypalConnectUrl;
    }

	/**
	 * The gateway name is appended to the URL as a "payment_gateway" query parameter instead of
	 * being set through the proxy's request parameters. Any failure, including a missing org id or
	 * name, returns false.
	 */
	public boolean makeDefaultGateway(String gatewayName) {
		try {
			if(!StringUtils.isNotEmpty(proxyServiceOrgId) || !StringUtils.isNotEmpty(gatewayName)) {
				return false;
			}
			
			String apiUrl = GatewayAPI.MARK_AS_DEFAULT.get();
			Map<String, String> queryParams = new HashMap<>();
			queryParams.put("payment_gateway", gatewayName);
			apiUrl = HttpClientFactory.appendParamsToUrl(apiUrl, queryParams);
			responseInfo = connectAndExecute(GatewayAPI.MARK_AS_DEFAULT, apiUrl);

			if(responseInfo.getResponseStatus() != ResponseHandler.ResponseStatus.SUCCESS) {
				return false;
			}
			return true;
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE, "Error in configuring default payment gateway in Checkout ::  ",ex);
		}
		return false;
	}

    /**
     * OAUTH_2 connectors finish through the OAuth exchange. Every other auth type sends the
     * cleaned credential object to the configure endpoint. Returns a SUCCESS GatewayInfo only on
     * success, because any other status throws with the service message.
     */
    private GatewayInfo configurePaymentGateways(ConnectionInfo connectionInfo) throws ResourceException
    {
        try
        {
			HttpClientResponse httpResp = null;
			ZCConnector connector = connectionInfo.getConnector();
			int authType = connector.getAuthentication().getValue();
			ConnectionAuthInfo connectionAuthInfo = (connectionInfo.getConnectionAuthInfo() != null) ? connectionInfo.getConnectionAuthInfo() :  new ConnectionAuthInfo();
			JSONObject authInfo = ((connectionAuthInfo.getAuthInfo() != null) && connectionAuthInfo.getAuthInfo().length() > 0) ? connectionAuthInfo.getAuthInfo() : ((connectionInfo.getConnectionDetails() != null) ? connectionInfo.getConnectionDetails() : new JSONObject());
			String gatewayName = connector.getApiLinkName();
			
			logger.log(Level.SEVERE, "CONFIGURING {0} PAYMENT GATEWAY", gatewayName);
			if(authType == AuthType.External.OAUTH_2.getValue()) {
				responseInfo = this.connectOAuthGateways(authInfo, connector);
			} else {
				this.setRequestBody(this.getGatewayCredentials(authInfo).toString());
				responseInfo = connectAndExecute(GatewayAPI.CONFIGURE_GATEWAY, GatewayAPI.CONFIGURE_GATEWAY.get());
			}
			String responseMessage = responseInfo.getMessage();
			logger.log(Level.SEVERE, "CHECKOUT CONFIGURE PAYMENT GATEWAY RESPONSE CODE :: {0} MESSAGE :: {1}",new Object[] {responseInfo.getStatusCode(),responseMessage});
            if(responseInfo.getResponseStatus() != ResponseHandler.ResponseStatus.SUCCESS) {
                ResourceException resourceException = new ResourceException();
                resourceException.setErrorResponse(responseMessage);
                throw resourceException;
            }
            GatewayInfo gatewayInfo = new GatewayInfo();
			gatewayInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
			gatewayInfo.setMessage(responseMessage);
			return gatewayInfo;
        }
		catch(ResourceException resourceException) {
			throw resourceException;
		}
        catch(Exception ex)
        {
            logger.log(Level.SEVERE, "Error in configuring payment gateway in Checkout  :::", ex);
            throw new ResourceException();
        }
    }

	/**
	 * The auth callback fields "gatewaystate" and "gatewaycode" are mapped to "state" and "code";
	 * absent values become empty strings.
	 */
	private IntegResponseInfo connectOAuthGateways(JSONObject connectionDetails, ZCConnector connector) throws Exception
	{
		GatewayAPI apiResource = null;
		String apiUrl = "";
		JSONObject gatewayCredentials = new JSONObject();
		gatewayCredentials.put("state", connectionDetails.optString("gatewaystate"));
		gatewayCredentials.put("code", connectionDetails.optString("gatewaycode"));
		String gatewayName = connector.getApiLinkName();
		
		// "stripe" posts only state and code to its own endpoint. Any other name goes to the
		// generic OAuth endpoint with "gateway" set and, except for "mercadopago", a
		// "redirect_url" built from the connector's accessMeta callback.
		switch (gatewayName) {
			case "stripe":
				apiResource = GatewayAPI.CONFIGURE_STRIPE;
				apiUrl = GatewayAPI.CONFIGURE_STRIPE.get();
				this.setRequestBody(gatewayCredentials.toString());
				break;
		
			default:
				apiResource = GatewayAPI.OAUTH_CONNECT;
				apiUrl = GatewayAPI.OAUTH_CONNECT.get();
				gatewayCredentials.put("gateway", gatewayName);
				if(!"mercadopago".equalsIgnoreCase(gatewayName)) {
					String callbackUrl = connector.getAuthMeta().optJSONObject("accessMeta").optString("callbackUrl");
					gatewayCredentials.put("redirect_url", clientInfo.getRedirectUrl(callbackUrl));
				}
				this.setRequestBody(gatewayCredentials.toString());
				break;
		}
		
		logger.log(Level.SEVERE, "{0} PAYMENT GATEWAY REQ PARAMS :::: {1,e}", new Object[] { gatewayName, gatewayCredentials.toString() });
		// The shared responseInfo is both updated and returned, so the caller sees the same object
		// either way.
		responseInfo = connectAndExecute(apiResource, apiUrl);

		return responseInfo;
	}

	/**
	 * Mutates and returns the same object: location, name and app keys are removed and
	 * "currency_id" is added, which costs a remote call through getBaseCurrencyId.
	 */
	private JSONObject getGatewayCredentials(JSONObject connectionDetails) throws Exception
    {
        connectionDetails.remove("country");
        connectionDetails.remove("currency_code");
        connectionDetails.remove("state");
        connectionDetails.remove("state_code");
        connectionDetails.remove("name");
        connectionDetails.remove("appLinkName");
        connectionDetails.put("currency_id", this.getBaseCurrencyId());
		// "paytabs" gets a country code derived from the connection's configured country plus
		// "additional_field5"; "paytm" gets no "payment_methods"; every other gateway enables only
		// card payments.
		if (connectionDetails.optString("payment_gateway").equals("paytabs")) {
			connectionDetails.put("additional_field1", PaymentConstants.PayTabsCountryCode.getCountryCode(this.zcConnection.getConfigParam(ConnectionConstants.ConfigParam.COUNTRY)));
			connectionDetails.put("additional_field5", true);
		} else if (!connectionDetails.optString("payment_gateway").equals("paytm")) {
			connectionDetails.put("payment_methods", new JSONObject().put("card", true));
		}
        return connectionDetails;
    }

    /**
     * Falls back to "0" when the org id is empty or the lookup throws. Otherwise it returns the
     * base currency from the org-level gateway details, which may be an empty string.
     */
    private String getBaseCurrencyId()
    {
        try
        {
            if(!StringUtils.isNotEmpty(proxyServiceOrgId))
			{
				return "0";
			}
			logger.log(Level.SEVERE, "GET CURRENCY ID");
			GatewayInfo gatewayInfo = this.getPaymentGatewayDetails(null);
			return gatewayInfo.getBaseCurrency();
        }
        catch(Exception ex)
        {
            logger.log(Level.SEVERE, "Error in retrieving Currency ID from ZohoCheckout", ex);
        }
        return "0";
    }

	/**
	 * A connection counts as working only if its connector's API link name is among the gateways
	 * configured on the service.
	 */
	public boolean test(ConnectionInfo connectionInfo) {
		return isConnectionExists(connectionInfo.getConnector().getApiLinkName());
	}

	/**
	 * Returns a fixed null; no metadata is built for these connections.
	 */
	public ConnectionInfo getConnectionMeta(ConnectionInfo connectionInfo) throws Exception {
		return null;
	}

	@Override
	public boolean reuse(String sourceConn, String targetConn) throws Exception {
		return false;
	}

	@Override
	public boolean toggleConnectionStatus(ConnectionInfo connectionInfo) throws Exception {
		return false;
	}

	@Override
	public AuthInfo getConnectionAuthInfo(String connectionLinkName) throws Exception {
		return null;
	}

	/**
	 * Does nothing.
	 */
	public void updateConnectionInfo(ConnectionInfo connectionInfo) throws Exception {}

/****************** Payment module related gateways part ******************/

	public JSONObject getSupportedPaymentGateways() throws ResourceException {
        try
        {
            // Returns null when the org id is empty, the status is not SUCCESS or the response
            // lacks a data object; exceptions, by contrast, become a ResourceException.
            if(!StringUtils.isNotEmpty(proxyServiceOrgId))
            {
                return null;
			}
			JSONObject respData = new JSONObject();
			JSONArray supportedGateways = new JSONArray();
            responseInfo = connectAndExecute(GatewayAPI.GET_SUPPORTED_GATEWAYS, GatewayAPI.GET_SUPPORTED_GATEWAYS.get());
            if(responseInfo.getResponseStatus() != ResponseHandler.ResponseStatus.SUCCESS) {
                return null;
            }
            JSONObject respObj = new JSONObject(responseInfo.getData());
			if (!respObj.has(APIConstants.Common.DATA.getKey())) {
				return null;
			}
			JSONObject apiResp = respObj.optJSONObject(APIConstants.Common.DATA.getKey());
			
			JSONObject nativeGateways = apiResp.optJSONObject("native_payment_gateways");
			// Native gateways come as an object keyed by name, and "test_gateway" (matched
			// case-insensitively) is left out. Custom gateways come as an optional array and are
			// appended after the native ones. Both are reshaped without field meta.
			for (String key : nativeGateways.keySet()) {
				if (key.equalsIgnoreCase("test_gateway")) {
					continue;
				}
				JSONObject eachGatewayObj = nativeGateways.optJSONObject(key);
				//get modifed pg obj
				supportedGateways.put(getModifiedNativePGJson(eachGatewayObj, false));
			}
			
			JSONArray customGateways = apiResp.optJSONArray("custom_payment_gateways");
			if(customGateways != null) {
				for (int i = 0; i < customGateways.length(); i++) {
					JSONObject eachGatewayObj = customGateways.optJSONObject(i);
					//get modifed pg obj
					supportedGateways.put(getModifiedCustomPGJson(eachGatewayObj, false));
				}
			}
			respData.put("payment_gateways", supportedGateways);
            return respData;
        }
        catch(Exception ex)
        {
            logger.log(Level.SEVERE, "Error in getting supported payment gateways details in Checkout ",ex);
            throw new ResourceException();
        }
	}
	
	/**
	 * Uses the same supported-gateways endpoint as the listing, but adds the "source" parameter
	 * and, when asked, "include_meta_details".
	 */
	public JSONObject getPaymentGatewayFieldMeta(String gatewayName, boolean includeFieldMeta) throws ResourceException {
        try
        {
			if(!StringUtils.isNotEmpty(proxyServiceOrgId) || !StringUtils.isNotEmpty(gatewayName))
            {
                return null;
			}
			
			JSONObject respData = new JSONObject();
            
			this.setRequestParameter("source", this.clientServiceInfo.isPlatform() ? "47" : "24");
			if (includeFieldMeta) {
				this.setRequestParameter("include_meta_details", "true");
			}
            responseInfo = connectAndExecute(GatewayAPI.GET_SUPPORTED_GATEWAYS, GatewayAPI.GET_SUPPORTED_GATEWAYS.get());
            if(responseInfo.getResponseStatus() != ResponseHandler.ResponseStatus.SUCCESS) {
                return null;
            }
            JSONObject respObj = new JSONObject(responseInfo.getData());
			if (!respObj.has(APIConstants.Common.DATA.getKey())) {
				return null;
			}
			JSONObject apiResp = respObj.optJSONObject(APIConstants.Common.DATA.getKey());
			
			JSONObject nativeGateways = apiResp.optJSONObject("native_payment_gateways");
			JSONArray customGateways = apiResp.optJSONArray("custom_payment_gateways");
			JSONObject gatewayInfo = new JSONObject();
			// A native gateway matched by key wins; otherwise the first custom entry whose
			// "gateway_name" matches exactly is used. With no match, gatewayInfo stays an empty
			// object.
			if(nativeGateways.has(gatewayName)) {
				gatewayInfo = nativeGateways.optJSONObject(gatewayName);
				
				gatewayInfo = getModifiedNativePGJson(gatewayInfo, includeFieldMeta);
			} else if (customGateways != null) {
				for (int i = 0; i < customGateways.length(); i++) {
					JSONObject eachGatewayObj = customGateways.optJSONObject(i);
					String customPGName = eachGatewayObj.optString("gateway_name") ;
					if(gatewayName.equals(customPGName)) {
						gatewayInfo = getModifiedCustomPGJson(eachGatewayObj, includeFieldMeta);
						break;
					}
				}
			}
			// The service's public key is attached as "encryption" even when no gateway matched,
			// so the result is {"payment_gateway": {"encryption": ...}}.
			gatewayInfo.put("encryption", apiResp.optJSONObject("public_key"));
			respData.put("payment_gateway", gatewayInfo);
            return respData;
        }
        catch(Exception ex)
        {
            logger.log(Level.SEVERE, "Error in getting supported payment gateways details in Checkout ",ex);
            throw new ResourceException();
        }
	}

	/**
	 * The field data is sent as given, without the cleanup and currency id that
	 * getGatewayCredentials adds. An empty object or a missing org id returns false without
	 * sending anything.
	 */
	public boolean configureBasicPaymentGateway(JSONObject fieldData, boolean isVersionUprgade) throws ResourceException {
		try {
			if(!StringUtils.isNotEmpty(proxyServiceOrgId) || fieldData.length() <= 0) {
				return false;
			}
			
			this.setRequestBody(fieldData.toString());
			// An upgrade updates the gateway named by the data's "payment_gateway" value;
			// otherwise a new gateway is configured.
			responseInfo = connectAndExecute(isVersionUprgade ? GatewayAPI.UPDATE_GATEWAY : GatewayAPI.CONFIGURE_GATEWAY, isVersionUprgade ? GatewayAPI.UPDATE_GATEWAY.get(fieldData.optString("payment_gateway")) : GatewayAPI.CONFIGURE_GATEWAY.get());

			if(responseInfo.getResponseStatus() != ResponseHandler.ResponseStatus.SUCCESS) {
                ResourceException resourceException = new ResourceException();
                resourceException.setErrorResponse(responseInfo.getMessage());
                throw resourceException;
            }
			
			return true;
		}
		catch(ResourceException resourceException) {
			logger.log(Level.SEVERE, "RESOURCE EXCPETION IN CONFIGURING BASIC PAYMENT GATEWAY", resourceException);
			throw resourceException;
		}
		catch(Exception ex)
        {
			logger.log(Level.SEVERE, "GENERAL EXCEPTION IN CONFIGURING BASIC PAYMENT GATEWAY", ex);
			throw new ResourceException();
		}
	}
}
