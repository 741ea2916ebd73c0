/*
 * Translates a batch of strings by posting them as a JSON array to an integration gateway and
 * turning the reply into an org.json JSONArray. getTranslatedArray picks the path from
 * DataModelConstants.ZC_SETUPNAME: "eu" calls the advanced endpoint with language-code parameters,
 * "cn" returns an empty array without any request, and every other value calls the query endpoint
 * with "en" as the default source. sendRequest adds authentication to the URL and headers, then
 * posts the body. Each path rebuilds the translations as JSON text and parses it; any failure
 * gives an empty array.
 */
package com.adventnet.appcreator.util;

import com.adventnet.iam.IAMUtil;
import com.google.common.base.Joiner;
import com.zoho.creator.iengine.client.IEClientAccountsInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;

import java.io.Closeable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;
import org.json.simple.JSONArray;

public class GAppsTranslationUtil {

	private static final String SERVICE_NAME = "zservice";

	private static final String TARGET_NAME = "target";
	
	private static final String TICKET_NAME = "ticket";
	
	private static final String SOURCE = "source";

	private static final String SOURCE_LANG_CODE = "sourceLanguageCode";

	private static final String TARGET_LANG_CODE = "targetLanguageCode";

	private static final String CONTENT_TYPE = "Content-Type";

	private static final String RETURN_TYPE = "application/json; charset=UTF-8";

	private static final String RESPONSE_TYPE = "response_type";

	private static final String RESPONSE_TYPE_VALUE = "raw";

	private static final String SERVICE_VALUE = "zcreator";

	private static final int TIMEOUT = 10000;

	private static final String TRANSLATED_TEXT = "translatedText";

	private static final String TRANSLATIONS_TEXT = "translations";

	private static final String RESPONSE = "response";

	private static final String POST = "POST";

	private static final String MESSAGE = "message";
	
	private static final String CODE = "code";

	private static final String STATUS = "status";

	private static final String ERROR = "error";
	
	private static final String SINGLE_QUOTE = "&#39;";
	
	private static final String DOUBLE_QUOTE = "&quot;";
	
	private static final String COMMA = ",";
	
	private static final String OPEN_SQUARE_BRACKET = "[";
	
	private static final String CLOSE_SQUARE_BRACKET = "]";

	/**
	 * Checked only on the non-eu path, where the code is read from message.code.
	 */
	private static final int USER_LIMIT_EXCEEDED = 403;

	/**
	 * Checked only on the eu path, where the code is read from the top-level code key when status
	 * is error.
	 */
	private static final int USER_LIMIT_EXCEEDED_EU = 429;
	
	private static final Logger LOGGER = Logger.getLogger(GAppsTranslationUtil.class.getName());
	
	/**
	 * Posts the data as JSON to the given URL with the request data as query parameters
	 * and returns the raw response, or an empty string on failure.
	 */
	private static String sendRequest(String urlString, JSONArray data, HashMap<String, String> requestData,JSONObject authenticationJSON) {
		HttpClientResponse httpResp = null;
		String response = "";
		String ticket = null;
		String zSignedRemoteUserIP = "";
		String zUserAgent = "";
		try { 
			// A non-empty authenticationJSON supplies the ticket, signed IP and user agent, and
			// missing keys leave a null ticket or empty strings. Otherwise the signature is
			// generated from the client accounts info and the user agent comes from the current
			// request.
			if(authenticationJSON!=null && authenticationJSON.length()>0){
				ticket = authenticationJSON.has("ticket")?authenticationJSON.getString("ticket"):null;
				zSignedRemoteUserIP = authenticationJSON.has("ZSIGNEDREMOTEUSERIP")?authenticationJSON.getString("ZSIGNEDREMOTEUSERIP"):"";
				zUserAgent = authenticationJSON.has("ZUSERAGENT")?authenticationJSON.getString("ZUSERAGENT"):"";
			}else{
				IEClientAccountsInfo clientAccountInfo = (IEClientFactory.getInstance()).getClientAccountsInfo();
				zSignedRemoteUserIP = clientAccountInfo.generateRemoteUserIPSignature();
				zUserAgent = IAMUtil.getUserAgent(IAMUtil.getCurrentRequest());
			}		
			if(ticket!=null){
				// This puts the ticket into the caller's requestData map, so it travels as a query
				// parameter.
				requestData.put(TICKET_NAME, ticket);				
			}			
			String url = appendToQueryParam(urlString, requestData);
			// When no ticket came from authenticationJSON, the URL is passed to
			// GAppsIntegrationUtil.appendTicketInURL instead.
			url = (ticket==null) ? GAppsIntegrationUtil.appendTicketInURL(url) : url;
			final HttpClientFactory httpClient = HttpClientFactory.getInstance(url, HttpClientFactory.HttpMethod.POST);
			Map<String, String> requestHeaders = new HashMap<String, String>();
			requestHeaders.put(CONTENT_TYPE, RETURN_TYPE);
			httpClient.setHeaders(requestHeaders);
			httpClient.setConnectionTimeOut(TIMEOUT);
			GAppsIntegrationUtil.setTokenForHTTPConnection(httpClient);
			// The headers are read back after setTokenForHTTPConnection, so the two headers below
			// are added to whatever that call set rather than replacing it.
			requestHeaders = httpClient.getHeaders();
			requestHeaders.put("Z-SIGNED_REMOTE_USER_IP", zSignedRemoteUserIP);
			requestHeaders.put("Z-UserAgent", zUserAgent);
			httpClient.setHeaders(requestHeaders);
			// Only the header names are logged, not their values.
			LOGGER.log(Level.SEVERE,"[G-APP TRANSLATION] CONNECTION HEADERS {0} ", new Object[] { httpClient.getHeaders().keySet() });
			httpClient.setRequestBody(data.toString(), HttpClientFactory.ContentType.JSON);
			httpClient.setProxy(false);
			httpResp = httpClient.execute();			
			response = httpResp.getResponse();
		} catch (Exception hce) {
			LOGGER.log(Level.SEVERE, "[G-APP TRANSLATION] CONNECTION ESTABLISHMENT ERROR FOR STRING URL {0} AND DATA {1} {2}", new Object[] {urlString, data.toString(),hce });
			LOGGER.log(Level.SEVERE, hce.getMessage(), hce);
		} finally {
			HttpClientFactory.closeResource(new Closeable[] { httpResp });
		}
		// Any exception leaves this as "", which the JSONObject constructor in getTranslatedArray
		// rejects, so the caller ends up in its catch.
		return response;
	}

	private static String getAdvancedTranslateURL() {
		return DataModelConstants.INTEGRATIONGADGETSURL + "/api/google/v1/translate/translateText";
	}

	private static String getTranslateURL() {
		return DataModelConstants.INTEGRATIONGADGETSURL + "/api/google/translate/v1/oauth/querytranslate";
	}

	/**
	 * Pairs are joined in map iteration order, for example {a=1, b=2} with url u gives u?a=1&b=2.
	 * Keys and values are inserted as given.
	 */
	private static String appendToQueryParam(String url, Map<String, String> object) {
		String queryString = Joiner.on("&").withKeyValueSeparator("=").join(object);
		return url + "?" + queryString;
	}
	
	private static String formatResponse(String response) {
        return response.substring(1, response.lastIndexOf(CLOSE_SQUARE_BRACKET)) + COMMA; 
	}
	
	/**
	 * The list is copied in order into a simple JSONArray, which becomes the request body.
	 */
	public static org.json.JSONArray getTranslatedArrayList(List<String> translationList, String source, String target, JSONObject authenticationJSON) {
		JSONArray contentArray = new JSONArray();
		for(String value : translationList) {
			contentArray.add(value);
		}
		return getTranslatedArray(contentArray, source, target, authenticationJSON);		
	}
	
	/**
	 * Returns an empty array for the cn setup and for any failure, including an error reply, a
	 * missing key or a null setup name.
	 */
	public static org.json.JSONArray getTranslatedArray(JSONArray translationList, String source, String target, JSONObject authenticationJSON) {
		// The result is built up as JSON text and parsed only at the end.
		String resultString = OPEN_SQUARE_BRACKET;
		
		try {
			HashMap<String, String> requestData = new HashMap<String, String>();
			requestData.put(SERVICE_NAME, SERVICE_VALUE);
			String address;
			if (DataModelConstants.ZC_SETUPNAME.equals("eu")) {
				address = getAdvancedTranslateURL();
				LOGGER.log(Level.SEVERE, "Advanced translation url ::: {0}", address);
				requestData.put(TARGET_LANG_CODE, target);
				if(!StringUtils.isEmpty(source)) {
					requestData.put(SOURCE_LANG_CODE, source);
				}
				requestData.put(RESPONSE_TYPE, RESPONSE_TYPE_VALUE);
				JSONObject JSONResponse = new JSONObject(sendRequest(address, translationList, requestData, authenticationJSON));
				// After logging, an error status always throws, so the catch returns an empty
				// array.
				if (JSONResponse.has(STATUS) && JSONResponse.get(STATUS).equals(ERROR)) {
					int responseCode = JSONResponse.getInt(CODE);
					if (responseCode == USER_LIMIT_EXCEEDED_EU) {
						LOGGER.log(Level.SEVERE, "[G-APP TRANSLATION] USER LIMIT EXCEEDED JSONResponse : {0}" , JSONResponse);
					}
					else {
						LOGGER.log(Level.SEVERE, "[G-APP TRANSLATION] TRANSLATION ERROR - RESPONSE CODE : {0} JSONResponse : {1}" , new Object[] { responseCode, JSONResponse });
					}
					throw new Exception();
				}
				// On this path each element of response.translations is an object carrying its
				// text under translatedText.
				org.json.JSONArray translationsArray = JSONResponse.getJSONObject(RESPONSE).getJSONArray(TRANSLATIONS_TEXT);
				for (int objectIndex = 0; objectIndex < translationsArray.length(); objectIndex++) {
					// Each translatedText is placed between quotes as a JSON string literal.
					resultString += JSONObject.quote(String.valueOf(translationsArray.getJSONObject(objectIndex).get(TRANSLATED_TEXT)));
					// Commas go only between items, so two translations a and b give ["a","b"].
					if (objectIndex != (translationsArray.length() - 1)) {
						resultString += COMMA;
					}
				}
				resultString += CLOSE_SQUARE_BRACKET;
			}
			else if (DataModelConstants.ZC_SETUPNAME.equals("cn")) {
				return new org.json.JSONArray();
			}
			else {
				requestData.put(TARGET_NAME, target);
				// Default to English when no source language is given
				requestData.put(SOURCE, "en");
				if(!StringUtils.isEmpty(source)) {
					requestData.put(SOURCE, source);
				}
				address = getTranslateURL();
				JSONObject JSONResponse = new JSONObject(sendRequest(address, translationList, requestData, authenticationJSON));
				// Only a 403 in message.code throws here. Other codes fall through, and a reply
				// without response makes getJSONObject throw a JSONException, which also ends in
				// an empty array.
				if(JSONResponse.has(MESSAGE) && JSONResponse.getJSONObject(MESSAGE).has(CODE)) {
					int responseCode = JSONResponse.getJSONObject(MESSAGE).getInt(CODE);
					if (responseCode == USER_LIMIT_EXCEEDED) {
						LOGGER.log(Level.SEVERE, "[G-APP TRANSLATION] USER LIMIT EXCEEDED JSONResponse : {0}" , JSONResponse);
						throw new Exception();
					}
				}
				// On this path response.translatedText is already an array of strings, which is
				// re-serialized and then trimmed by formatResponse.
				String responseString = JSONResponse.getJSONObject(RESPONSE).getJSONArray(TRANSLATED_TEXT).toString();
				resultString = resultString.concat(formatResponse(responseString));
				// Quote entities are undone: &#39; becomes an apostrophe, while &quot; is dropped
				// instead of restored, so it cannot end the JSON string early.
				resultString = resultString.replaceAll(SINGLE_QUOTE, "'");
				resultString = resultString.replaceAll(DOUBLE_QUOTE, "");
				resultString += CLOSE_SQUARE_BRACKET;
			}
			// Both branches reach this line with resultString holding the bracketed JSON text.
			return new org.json.JSONArray(resultString);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[G-APP TRANSLATION] TRANSLATE EXCEPTION ", e);
			return new org.json.JSONArray();
		}
	}
	
}
