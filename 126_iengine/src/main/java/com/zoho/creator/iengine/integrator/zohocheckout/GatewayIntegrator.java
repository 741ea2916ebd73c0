/*
 * Manages payment gateway connections on a remote checkout service through the proxy base class.
 * Each operation stages a request body, request parameter or query parameter on the inherited
 * request state. It then calls connectAndExecute with a GatewayAPI endpoint and reads the outcome
 * from the shared responseInfo field, which every call overwrites. Constructors check the country
 * against the connector's picklist before obtainOrgId runs, and most remote operations are
 * skipped, or return null or "0", when proxyServiceOrgId is empty. Listing, lookup and test share
 * getConfiguredPaymentGateways, while several connection-manager methods only return a fixed null
 * or false.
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

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class GatewayIntegrator extends ZohoCheckoutProxy<GatewayAPI> implements ConnectionManager, SystemServiceManager {
	private static Logger logger = Logger.getLogger(GatewayIntegrator.class.getName());		
	
	/**
	 * Sets no location fields and skips the country check; only obtainOrgId runs.
	 */
	public GatewayIntegrator() throws Exception {
		obtainOrgId();
	}
	
	/**
	 * Stores the orgId argument in orgName and app_server_url in appLinkName. The fields are
	 * assigned first so that validateCountry runs on them, and a failed check throws before
	 * obtainOrgId is reached.
	 */
	private GatewayIntegrator(String country,String state,String currency,String orgId,String app_server_url,ZCConnector connector) throws Exception {
		this.country = country;
		this.stateCode = state;
		this.currency = currency; 
		this.orgName = orgId;
		this.appLinkName = app_server_url;
		validateCountry(country, connector);
		obtainOrgId();
	}
	
	/**
	 * A key missing from args reads as an empty string through optString. An empty country makes
	 * validateCountry skip the picklist check, unless the stored connection supplies one. The
	 * connector is looked up as a PUBLIC provision by the value of "connector_link_name".
	 */
	public GatewayIntegrator(JSONObject args) throws Exception {
		this.country = args.optString("country");
		this.stateCode = args.optString("state_code");
		this.currency = args.optString("currency_code");
		this.orgName = args.optString("orgName");
		this.appLinkName = args.optString("appLinkName");
		validateCountry(country,ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC,args.optString("connector_link_name")));
		obtainOrgId();
	}

	public static GatewayIntegrator getInstance() throws Exception{
		return new GatewayIntegrator();
	}
	
	public static GatewayIntegrator getInstance(String country, String state, String currency, String orgName, String app_server_url, ZCConnector connector) throws Exception{
		return new GatewayIntegrator(country, state, currency, orgName, app_server_url, connector);
	}

	/**
	 * Throws a ResourceException with the connector's display name and the country when the
	 * country is not offered by the connector. It returns silently when no country is known.
	 */
	public void validateCountry(String country, ZCConnector connector) throws Exception{
		// If a checkout system connection exists, its COUNTRY config param replaces the country
		// argument. This happens even when the argument was non-empty.
		ZCConnection zcConnection = ZCConnection.getInstance(Connections.SystemService.ZOHOCHECKOUT);
		if(zcConnection != null){
			country = zcConnection.getConfigParam(ConnectionConstants.ConfigParam.COUNTRY);
		}
		if(StringUtils.isNotEmpty(country)){
			JSONArray pmtCountries = new JSONArray();
			// Config params are searched first for a "Country" picklist. Display params are read
			// only when that yields nothing.
			for(ServiceAuthParam confParam : ConnectorUtil.getConfigParams(connector)) {
				if("Country".equals(confParam.getDisplayName())) {
					pmtCountries = confParam.getPicklist();
					break;
				}
			}
			if(pmtCountries.length() == 0) {
				for(ServiceAuthParam authparam : ConnectorUtil.getDisplayParams(connector)) {
					if("Country".equals(authparam.getDisplayName())) {
						pmtCountries = authparam.getPicklist();
						break;
					}
				}
			}
			
			List<String> countries = new ArrayList<String>();
			if(pmtCountries.length()  > 0) {
				for(int i=0; i < pmtCountries.length(); i++) {					
					// Each picklist entry is an object whose first key's value is taken as the
					// country. For example, [{"a":"India"},{"b":"U.S.A"}] gives ["India","U.S.A"].
					String key = (String) pmtCountries.optJSONObject(i).keys().next();
					countries.add(pmtCountries.optJSONObject(i).optString(key));
				}
			}

			// When the "setup" rebrand value is "local", a country spelled "U.S.A." is accepted
			// against a picklist entry "U.S.A". A picklist containing "All" accepts any country.
			boolean isLocalDC = clientProperties.getRebrandValForKey("setup").equals("local");
			//Check if the country does not exist then throw an error
			if((!countries.contains(country)) && (!countries.contains("All")) && (!(country.equals("U.S.A.") && countries.contains("U.S.A") && isLocalDC))) {
				ResourceException resourceException = new ResourceException();
				resourceException.setErrorResponse("AppMessageResources","zc.paymentgateway.countryerror",new String[]{connector.getDisplayName(),country});
				throw resourceException;
			}
		}
	}
	
	/**
	 * Returns the remote "payment_gateways" array. It returns null when there is no org id, when
	 * the response is not SUCCESS, or when parsing fails, so callers must handle null as well as
	 * an empty array.
	 */
	private JSONArray getConfiguredPaymentGateways() {
		try{
			if (!StringUtils.isNotEmpty(this.proxyServiceOrgId)){
				return null;
			}
			responseInfo = connectAndExecute(GatewayAPI.LIST_GATEWAYS, GatewayAPI.LIST_GATEWAYS.get());
			if(responseInfo.getResponseStatus() != ResponseHandler.ResponseStatus.SUCCESS){
				return null;
			}
			JSONArray connectedGateways = new JSONObject(responseInfo.getData()).getJSONArray("payment_gateways");
			return connectedGateways;
		}catch(Exception ex){
			logger.log(Level.SEVERE,"Error in getting connected payment gateways details in Checkout ",ex);
			return null;
		}		
	}

	/**
	 * Collects each gateway's "gateway_name" in remote order. On any failure it returns whatever
	 * was gathered so far, possibly an empty list, rather than throwing.
	 */
	public List<String> getConnectedPaymentGateways() {
		List<String> paymentGateways = new ArrayList<String>();
		try{
			JSONArray paymentGateway = getConfiguredPaymentGateways();
			if (paymentGateway != null){
				for(int index = 0;index<paymentGateway.length();index++){
					paymentGateways.add(paymentGateway.getJSONObject(index).optString("gateway_name"));
				}
			}
		}catch(Exception ex){
			logger.log(Level.SEVERE,"Error in getting connected payment gateways list in Checkout ",ex);
		}
		return paymentGateways;		
	}	
	
	@Override
	public boolean isConnectionExists(String gatewayName) {
		try{
			JSONArray paymentGateways = getConfiguredPaymentGateways();
			if (paymentGateways != null && StringUtils.isNotEmpty(gatewayName)){
				for (int index = 0; index < paymentGateways.length();index++){
					if(gatewayName.equals(paymentGateways.getJSONObject(index).optString("gateway_name"))){
						return true;
					}
				}
			}else{
				return false;
			}
		}catch(Exception ex){
			logger.log(Level.SEVERE,"Error in getting connected payment gateway details in Checkout ",ex);
		}
		return false;
	}

	@Override
	public Long create(ConnectionInfo connectionInfo) throws ResourceException {
		if (StringUtils.isNotEmpty(this.proxyServiceOrgId)){
			// configurePaymentGateways throws on a non-SUCCESS response, so a failed configuration
			// leaves through the exception before the details are cleared.
			GatewayInfo gatewayInfo = configurePaymentGateways(connectionInfo);
			connectionInfo.setConnectionDetails(new JSONObject());
			if (connectionInfo.getConnectionAuthInfo() != null){
				connectionInfo.getConnectionAuthInfo().setAuthInfo(new JSONObject());
			}
			if (gatewayInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS){
				connectionInfo.setConnected(true);
			}else{
				connectionInfo.setConnected(false);
			}
		}
		return null;
	}

	@Override
	public Long edit(ConnectionInfo connectionInfo) throws ResourceException {
		try{
			ZCConnector connector = connectionInfo.getConnector();
			int authType = connector.getAuthentication().getValue();
			String gatewayName =  connector.getApiLinkName();
			if (StringUtils.isNotEmpty(this.proxyServiceOrgId)){
				if (authType == AuthType.External.BASIC_AUTH.getValue()){
					ConnectionAuthInfo connectionAuthInfo = (connectionInfo.getConnectionAuthInfo()) != null ? connectionInfo.getConnectionAuthInfo() : new ConnectionAuthInfo();
					// Credentials come from the auth info when it is non-empty, then from the
					// connection details, and otherwise from an empty object.
					JSONObject authInfo = (connectionAuthInfo.getAuthInfo() != null && connectionAuthInfo.getAuthInfo().length() > 0) ? connectionAuthInfo.getAuthInfo() : (connectionInfo.getConnectionDetails()) != null ? connectionInfo.getConnectionDetails() : new JSONObject();
					// getGatewayCredentials issues its own gateway-details request to find the
					// base currency. The body is therefore staged only after that call has
					// returned, and before UPDATE_GATEWAY executes.
					setRequestBody(getGatewayCredentials(authInfo).toString());
					responseInfo = connectAndExecute(GatewayAPI.UPDATE_GATEWAY, GatewayAPI.UPDATE_GATEWAY.get(gatewayName));
					logger.log(Level.SEVERE,"CHECKOUT EDIT PAYMENT GATEWAY RESPONSE CODE :: {0} MESSAGE :: {1}",new Object[]{responseInfo.getStatusCode(),responseInfo.getMessage()});
					connectionInfo.setConnectionDetails(new JSONObject());
					connectionAuthInfo.setAuthInfo(new JSONObject());
					if (responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS){
						connectionInfo.setConnected(true);
					}else{
						connectionInfo.setConnected(false);
						ResourceException resourceException = new ResourceException();
						resourceException.setErrorResponse(responseInfo.getMessage());
						// The remote message is carried in the exception. The catch below rethrows
						// it unchanged, while any other exception becomes a bare ResourceException
						// after logging.
						throw resourceException;	
					}				
				}					
			}
			return null;
		}catch(ResourceException resourceException){
			throw resourceException;
		}catch(Exception ex){
			logger.log(Level.SEVERE,"Error in editing payment gateway in Checkout  :::",ex);
			throw new ResourceException();
		}		
	}

	/**
	 * Returns {"status":"success"} on a successful delete and an empty object when there is no org
	 * id. A non-SUCCESS response throws a ResourceException carrying the remote message.
	 */
	public JSONObject delete(String gatewayName) throws Exception{
		JSONObject response = new JSONObject();
		if (StringUtils.isNotEmpty(this.proxyServiceOrgId)){
			responseInfo = connectAndExecute(GatewayAPI.DELETE_GATEWAY, GatewayAPI.DELETE_GATEWAY.get(gatewayName));
			logger.log(Level.SEVERE,"CHECKOUT DELETE PAYMENT GATEWAY RESPONSE CODE :: {0} MESSAGE :: {1}",new Object[]{responseInfo.getStatusCode(),responseInfo.getMessage()});
			if (responseInfo.getResponseStatus() != ResponseHandler.ResponseStatus.SUCCESS){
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
		return delete(connectionInfo.getConnector().getApiLinkName());
	}

	/**
	 * Returns null when there is no org id. A null or empty gatewayName sends no payment_gateway
	 * parameter, which is how getBaseCurrencyId requests the org-level details.
	 */
	public GatewayInfo getPaymentGatewayDetails(String gatewayName) throws ResourceException {
		try{
			if (!StringUtils.isNotEmpty(this.proxyServiceOrgId)){
				return null;
			}
			if (StringUtils.isNotEmpty(gatewayName)){
				setRequestParameter("payment_gateway", gatewayName);
			}
			responseInfo = connectAndExecute(GatewayAPI.GET_GATEWAY,GatewayAPI.GET_GATEWAY.get());
			logger.log(Level.SEVERE,"CHECKOUT GET PAYMENT GATEWAY RESPONSE CODE :: {0} MESSAGE :: {1}",new Object[]{responseInfo.getStatusCode(),responseInfo.getMessage()});
			if (responseInfo.getResponseStatus() != ResponseHandler.ResponseStatus.SUCCESS){
				ResourceException resourceException = new ResourceException();
				resourceException.setErrorResponse(responseInfo.getMessage());
				throw resourceException;	
			}else{
				String baseCurreny = "";
		        JSONObject respObj = new JSONObject(responseInfo.getData());
		        // base_currency is read from the nested data object when the response has one, and
		        // otherwise from the top level.
		        if (respObj.has(APIConstants.Common.DATA.getKey())) {
		        	baseCurreny = respObj.optJSONObject(APIConstants.Common.DATA.getKey()).optString("base_currency");
		        }else{
		        	baseCurreny = respObj.optString("base_currency");
		        }
		        GatewayInfo gatewayInfo = new GatewayInfo();
		        gatewayInfo.setEncryptionJson(respObj.optJSONObject("public_key"));		        
		        gatewayInfo.setGatewayJson(respObj.optJSONObject("payment_gateway"));
		        // The connect URL key is built from the gateway name, so "abc" reads
		        // "abc_connect_url". A null name reads "null_connect_url", which is normally
		        // absent, and optString then gives "".
		        gatewayInfo.setGatewayConnectUrl(respObj.optString(gatewayName+"_connect_url"));
		        gatewayInfo.setBaseCurrency(baseCurreny);
		        gatewayInfo.setMessage(responseInfo.getMessage());
		        gatewayInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
		        return gatewayInfo;
			}			
		}catch(ResourceException reEx){
			throw reEx;
		}catch(Exception ex){
			logger.log(Level.SEVERE,"Error in getting payment gateway details in Checkout ",ex);
			throw new ResourceException();
		}
	}
	
	/**
	 * The "paypal" gateway gets its URL from a dedicated endpoint. Every other gateway uses the
	 * URL returned by getPaymentGatewayDetails, with its redirect_uri rewritten to this client's
	 * callback unless the gateway is "mercadopago". The result is "" when the details are
	 * unavailable.
	 */
	public String getGatewayConnectUrl(ZCConnector connector) throws Exception{
		String gatewayConnectUrl = "";
		try{
			String gatewayName = connector.getApiLinkName(); 
			if(gatewayName.equals("paypal")){
				logger.log(Level.SEVERE,"GETTING PAYPAL CONNECT URL");
				gatewayConnectUrl = getPaypalConnectUrl();
			}
			else{
				GatewayInfo gatewayInfo = getPaymentGatewayDetails(gatewayName);
				if (gatewayInfo != null && gatewayInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS){
					gatewayConnectUrl = gatewayInfo.getGatewayConnectUrl();
					if(!"mercadopago".equalsIgnoreCase(gatewayName)) {
						String callback_url = clientInfo.getRedirectUrl(connector.getAuthMeta().optJSONObject("accessMeta").optString("callbackUrl"));
						if(callback_url.contains("/userhome/integration/accessToken.jsp")) {
							// When the callback is the accessToken.jsp page, the "stripe" gateway
							// additionally gets "?serviceName=Stripe" appended.
							callback_url = "stripe".equalsIgnoreCase(gatewayName) ? callback_url+"?serviceName=Stripe" : callback_url;
						}
						// The regex replaces the value up to the next '&'. For example,
						// "x?redirect_uri=old&scope=s" becomes
						// "x?redirect_uri=<callback>&scope=s".
						gatewayConnectUrl = gatewayConnectUrl.replaceAll("redirect_uri=[^&]+", "redirect_uri="+callback_url);
					}
				}
			}
			return gatewayConnectUrl;
		}catch(Exception ex){
			logger.log(Level.SEVERE,"Error in getting gateway connect url in Checkout ",ex);
			throw ex;
		}						
	}
	
	/**
	 * Returns "" when there is no org id or when the response has no data object. A non-SUCCESS
	 * response throws with the remote message.
	 */
	public String getPaypalConnectUrl() throws Exception{
		String paypalConnectUrl = "";
		try{
			if (StringUtils.isNotEmpty(this.proxyServiceOrgId)){
				// The "source" query value depends only on whether the client service is a
				// platform one.
				setQueryParameter("source", clientServiceInfo.isPlatform() ? "47" : "24");
				responseInfo = connectAndExecute(GatewayAPI.PAYPAL_CONNECT,GatewayAPI.PAYPAL_CONNECT.get());
				logger.log(Level.SEVERE,"CHECKOUT GET PAYPAL CONNECT URL RESPONSE CODE :: {0} MESSAGE :: {1}",new Object[]{responseInfo.getStatusCode(),responseInfo.getMessage()});
				if (responseInfo.getResponseStatus() != ResponseHandler.ResponseStatus.SUCCESS){
					ResourceException resourceException = new ResourceException();
					resourceException.setErrorResponse(responseInfo.getMessage());
					throw resourceException;	
				}else{
					String respStr = responseInfo.getData();
					JSONObject respObj = new JSONObject(respStr);
					JSONObject dataObj = respObj.optJSONObject(APIConstants.Common.DATA.getKey());
					if (dataObj != null){
						paypalConnectUrl = dataObj.optString("href");
					}
				}
			}
			return paypalConnectUrl;
		}catch(Exception ex){
			logger.log(Level.SEVERE,"Error in getting paypal connect url in Checkout ",ex);
			throw ex;
		}
		
	}
	
	@Override
	public void makeDefaultGateway(String gatewayName){
		try{
			if (StringUtils.isNotEmpty(this.proxyServiceOrgId) && StringUtils.isNotEmpty(gatewayName)){
				String apiUrl = GatewayAPI.MARK_AS_DEFAULT.get();
				Map<String,String> queryParams = new HashMap<String, String>();
				queryParams.put("payment_gateway", gatewayName);
				// The gateway name goes into the URL's query string here, rather than through
				// setQueryParameter as in getPaypalConnectUrl.
				apiUrl = HttpClientFactory.appendParamsToUrl(apiUrl,queryParams);
				responseInfo = connectAndExecute(GatewayAPI.MARK_AS_DEFAULT, apiUrl);
			}
		}catch(Exception ex){
			logger.log(Level.SEVERE,"Error in configuring default payment gateway in Checkout ::  ",ex);
		}
	}
	
	/**
	 * Returns a GatewayInfo only on SUCCESS. Any other outcome throws, either with the remote
	 * message or as a bare ResourceException after logging.
	 */
	private GatewayInfo configurePaymentGateways(ConnectionInfo connectionInfo) throws ResourceException{
		try{
			HttpClientResponse httpResp = null;
			ZCConnector connector = connectionInfo.getConnector();
			int authType = connector.getAuthentication().getValue();
			ConnectionAuthInfo connectionAuthInfo = (connectionInfo.getConnectionAuthInfo()) != null ? connectionInfo.getConnectionAuthInfo() : new ConnectionAuthInfo();
			JSONObject authInfo = (connectionAuthInfo.getAuthInfo() != null && connectionAuthInfo.getAuthInfo().length() > 0) ? connectionAuthInfo.getAuthInfo() : (connectionInfo.getConnectionDetails()) != null ? connectionInfo.getConnectionDetails() : new JSONObject();
			String gatewayName = connector.getApiLinkName();
			logger.log(Level.SEVERE,"CONFIGURING {0} PAYMENT GATEWAY",gatewayName);
			// OAUTH_2 connectors exchange the state and code for a connection. All other auth
			// types post the cleaned credentials to CONFIGURE_GATEWAY.
			if (authType == AuthType.External.OAUTH_2.getValue()){
				responseInfo = connectOAuthGateways(authInfo, connector);		
			}else{
				setRequestBody(getGatewayCredentials(authInfo).toString());
				responseInfo = connectAndExecute(GatewayAPI.CONFIGURE_GATEWAY, GatewayAPI.CONFIGURE_GATEWAY.get());
			}
			String responseMessage = responseInfo.getMessage();
			logger.log(Level.SEVERE,"CHECKOUT CONFIGURE PAYMENT GATEWAY RESPONSE CODE :: {0} MESSAGE :: {1}",new Object[]{responseInfo.getStatusCode(),responseMessage});
			if (responseInfo.getResponseStatus() != ResponseHandler.ResponseStatus.SUCCESS){
				ResourceException resourceException = new ResourceException();
				resourceException.setErrorResponse(responseMessage);
				throw resourceException;
			}
			GatewayInfo gatewayInfo = new GatewayInfo();
			gatewayInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
			gatewayInfo.setMessage(responseMessage);
			return gatewayInfo;
		}catch(ResourceException resourceException){
			throw resourceException;
		}catch(Exception ex){
			logger.log(Level.SEVERE,"Error in configuring payment gateway in Checkout  :::",ex);
			throw new ResourceException();
		}
	}
	
	/**
	 * Builds a body from the "gatewaystate" and "gatewaycode" keys of the connection details. The
	 * "stripe" gateway posts only state and code to its own endpoint. Other gateways post to
	 * OAUTH_CONNECT, adding the gateway name, plus a redirect_url unless the gateway is
	 * "mercadopago".
	 */
	private IntegResponseInfo connectOAuthGateways(JSONObject connectionDetails, ZCConnector connector) throws Exception {
		GatewayAPI apiResource = null;
		String apiUrl = "";
        JSONObject gatewayCredentials = new JSONObject();
        gatewayCredentials.put("state", connectionDetails.optString("gatewaystate"));
        gatewayCredentials.put("code", connectionDetails.optString("gatewaycode"));
        String gatewayName = connector.getApiLinkName();
        switch(gatewayName){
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
					String callbackUrl = connector.getAuthMeta().optJSONObject("accessMeta").optString("callbackUrl");
					gatewayCredentials.put("redirect_url", clientInfo.getRedirectUrl(callbackUrl));
				}
				setRequestBody(gatewayCredentials.toString());
		}
        logger.log(Level.SEVERE,"{0} PAYMENT GATEWAY REQ PARAMS :::: {1,e}", new Object[]{gatewayName, gatewayCredentials.toString()});
        responseInfo = connectAndExecute(apiResource, apiUrl);
        return responseInfo;
	}
	
	/**
	 * Mutates and returns the passed object itself, so the caller's auth info or connection
	 * details lose these location keys and gain currency and gateway fields.
	 */
	private JSONObject getGatewayCredentials(JSONObject connectionDetails) throws Exception {
		connectionDetails.remove("country");
		connectionDetails.remove("currency_code");
		connectionDetails.remove("state");
		connectionDetails.remove("state_code");
		connectionDetails.remove("name");
		connectionDetails.remove("appLinkName");
		// Each call triggers a gateway-details request, which overwrites responseInfo. The value
		// is "0" when that lookup is impossible or fails.
		connectionDetails.put("currency_id", getBaseCurrencyId());			
		// The "paytabs" gateway gets a country code derived from the connection's COUNTRY param
		// together with additional_field5. Every gateway except "paytm" and "paytabs" gets card
		// payment enabled.
		if (connectionDetails.optString("payment_gateway").equals("paytabs")) {
			connectionDetails.put("additional_field1", PaymentConstants.PayTabsCountryCode.getCountryCode(zcConnection.getConfigParam(ConnectionConstants.ConfigParam.COUNTRY)));
			connectionDetails.put("additional_field5", true);
		}else if (!connectionDetails.optString("payment_gateway").equals("paytm")) {
			connectionDetails.put("payment_methods",new JSONObject().put("card", true));
		}
		return connectionDetails;
	}
	
	/**
	 * Returns "0" when there is no org id or when the lookup throws. An empty base_currency in the
	 * response is returned as it is.
	 */
	private String getBaseCurrencyId(){
		try{
			if (!StringUtils.isNotEmpty(this.proxyServiceOrgId)){
				return "0";
			}
			logger.log(Level.SEVERE,"GET CURRENCY ID");
			GatewayInfo gatewayInfo = getPaymentGatewayDetails(null);
			return gatewayInfo.getBaseCurrency();	
		}catch(Exception ex){
			logger.log(Level.SEVERE,"Error in retrieving Currency ID from ZohoCheckout",ex);
		}
		return "0";		
	}
	
	@Override
	public boolean test(ConnectionInfo connectionInfo){
		return isConnectionExists(connectionInfo.getConnector().getApiLinkName());
	}

	@Override
	public ConnectionInfo getConnectionMeta(ConnectionInfo connectionInfo) throws Exception {
		return null;
	}

	@Override
	public void updateConnectionInfo(ConnectionInfo connectionInfo) throws Exception {		
	}

	@Override
	public boolean reuse(String connectionName, String targetName)
			throws Exception {
		return false;
	}

	@Override
	public boolean toggleConnectionStatus(ConnectionInfo connectionInfo)
			throws Exception {
		return false;
	}
	
	@Override
	public AuthInfo getConnectionAuthInfo(String connector) throws Exception {
		return null;
	}
}
