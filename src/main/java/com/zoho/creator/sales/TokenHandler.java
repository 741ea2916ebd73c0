/*
 * Returns a CRM sales org token, reusing the one cached in the "ZohoCRMSales" connection while it
 * is under 30 minutes old. When the cache is empty, stale or regeneration is requested, it signs
 * the notifier key with HMAC-SHA1 keyed by the zgid and sends the hex signature in a GET to the
 * domain's GetSalesOrgToken path. The returned token gets the OAuth header prefix and is written
 * back with a fresh issued-at time.
 */
package com.zoho.creator.sales;

import com.adventnet.appcreator.bean.ConnectionBean;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;
import org.json.JSONObject;

public class TokenHandler {

	private static final Logger LOGGER = Logger.getLogger(TokenHandler.class.getName());
	private static final String ALGORITHM = "HmacSHA1";
	private static final String ZOHO_OAUTH_HEADER = "Zoho-oauthToken ";
	/**
	 * Read once at class load; it is the scope used to look up the connection bean.
	 */
	private static final String CONNECTION_ADMINSCOPE = (String) PropertiesUtil.ZCProperties.get("crmSalesAdminScope");
	/**
	 * Minutes a cached token stays valid; parsed to an Integer in getOrgToken.
	 */
	private static final String CONNECTION_EXPIRY_TIME = "30";
	private static final String AUTH_TOKEN = "auth-token";
	private static final String ISSUED_AT ="issued-at";


	private String notifierKey;
	private String zgid;
	private String domain;

	private TokenHandler(String domain,String zgid,String notifierKey)
	{
		this.notifierKey = notifierKey;
		this.domain = domain;
		this.zgid = zgid;
	}

	/**
	 * Each call builds a new handler and logs its domain and zgid.
	 */
	public static TokenHandler getInstance(String domain,String zgid,String notifierKey)
	{
		LOGGER.log(Level.SEVERE, "CRMV2_SIGNUP_FLOW ||  AUTH-TOKEN ||  DOMAIN:{0} ZGID:{1}", new Object[] {domain,zgid});
		return new TokenHandler( domain, zgid, notifierKey);
	}
	public enum CRMSales_Constants
	{
		ConnectionName ("ZohoCRMSales"),
		ConnectionLinkName ("ZohoCRMSales");

		public String value;

		private CRMSales_Constants(String value){
			this.value = value;
		}

	}

	/**
	 * Returns the cached or newly fetched header value, or null when fetching fails;
	 * regenerateToken forces a fetch.
	 */
	public String getOrgToken(boolean regenerateToken) throws Exception
	{
		Boolean isTokenExpired;
		ConnectionBean connectionBean = (ConnectionBean)BeanUtil.lookup("ConnectionBean", CONNECTION_ADMINSCOPE);
		JSONObject connectionDetails = connectionBean.getConnection(CRMSales_Constants.ConnectionName.value);
		String orgToken = "";
		String issued_at = "";

		// Missing or empty connection details, or a forced regeneration, skip straight to
		// fetching.
		if( connectionDetails != null && connectionDetails.length() > 0 && !regenerateToken)
		{	
			orgToken = connectionDetails.optString(AUTH_TOKEN);
			issued_at = connectionDetails.optString(ISSUED_AT);

			if(!orgToken.isEmpty() && !issued_at.isEmpty())
			{
				Integer expiry =  new Integer(CONNECTION_EXPIRY_TIME);
				// A 30 minute expiry is 1,800,000 ms; a token issued 1,000,000 ms ago gives
				// -800,000, so it is reused, while one exactly 30 minutes old gives 0 and counts
				// as expired. A non-numeric issued-at throws NumberFormatException out of the
				// method.
				Long diff = System.currentTimeMillis() - Long.parseLong(issued_at)
						- (new Long(1*expiry.intValue()*60*1000));

				isTokenExpired = (diff<0)?false:true;
				if(!isTokenExpired)
				{
					return orgToken;
				}
			}
		}

		orgToken = getDataToken();

		if(orgToken == null)
		{			
			LOGGER.log(Level.SEVERE, "CRMV2_SIGNUP_FLOW || AUTH-TOKEN || EXP WHILE CALCULATING ORGTOKEN");
			return null;
		}

		// The stored token already carries the "Zoho-oauthToken " prefix, so a cached value is
		// returned as is.
		JSONObject connections = new JSONObject();
		connections.put(AUTH_TOKEN, orgToken);
		connections.put(ISSUED_AT, String.valueOf(System.currentTimeMillis()));
		connectionBean.updateConnection(CRMSales_Constants.ConnectionName.value, connections);

		return orgToken;
	}
	private String getDataToken() throws Exception 
	{
		String authorization  = null;
		Map<String,String> params = new HashMap<String,String>();
		// A null signature means the HMAC failed, and null is passed up.
		String signature = generateSign(this.notifierKey, this.zgid);
		if(signature == null)
		{
			return null;
		}
		params.put("signature", signature);

		String url = this.domain + "/crm/GetSalesOrgToken";
		String token = trigger(url,params);

		if(token != null)
		{
			authorization = ZOHO_OAUTH_HEADER + token;
		}

		return authorization;
	}
	/**
	 * The zgid bytes are the HMAC key and the notifier key bytes are the message, both in the
	 * platform default charset; the result is a hex string, or null on any exception.
	 */
	private static String generateSign(String key,String zgid)
	{
		String signature = null;

		try 
		{
			String secVal = zgid;
			Mac hmac = Mac.getInstance(ALGORITHM);
			hmac.init(new SecretKeySpec(secVal.getBytes(), ALGORITHM));
			signature = Hex.encodeHexString(hmac.doFinal(key.getBytes()));
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE, "CRMV2_SIGNUP_FLOW || AUTH-TOKEN || EXP WHILE CALCULATING SIGNATURE", e);
		}

		return signature;
	}
	/**
	 * Returns the response body, or null when there is no entity or an HttpClientException is
	 * caught; other exceptions propagate, and the response is closed in every case.
	 */
	private static String trigger(String url,Map<String,String> params) throws Exception 
	{
		HttpClientResponse httpresponse = null;
		String response = null;        
		try {
			HttpClientFactory request = HttpClientFactory.getInstance(url, HttpClientFactory.HttpMethod.GET, params);
			// Timeout in milliseconds.
			request.setSocketTimeout(10000);

			httpresponse = request.execute();
			if (httpresponse.hasEntity()) 
			{
				response = httpresponse.getResponse();
				LOGGER.log(Level.SEVERE, "CRMV2_SIGNUP_FLOW ||  AUTH-TOKEN || [RESPONSE DATA] RECEIVED");
			}
			else 
			{
				LOGGER.log(Level.SEVERE, "CRMV2_SIGNUP_FLOW ||  AUTH-TOKEN || REQUEST_FAILURE [NO DATA FOUND]");
			}
			return response;
		} catch (HttpClientException hce) {
			LOGGER.log(Level.SEVERE, hce.getMessage(), hce);
		} finally {
			HttpClientFactory.closeResource(httpresponse);
		}
		return response;	
	}

}
