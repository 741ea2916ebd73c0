/*
 * Sends a batch of strings to an external translation endpoint over HTTP POST and returns the
 * translated strings as an org.json JSONArray. getTranslatedArrayList and getTranslatedArray are
 * the public entry points: getTranslatedArray chooses a request shape by
 * DataModelConstants.ZC_SETUPNAME, builds query parameters, calls sendRequest, and reshapes that
 * setup's response JSON into one array. sendRequest does the transport, adding signed IP,
 * user-agent and token headers and returning an empty string when the call fails. Any error,
 * including limit responses, is logged and turned into an empty array, so callers never see an
 * exception.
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
         * Status codes treated as the translation quota being exceeded: 403 is read from
         * message.code in the default setup, 429 from code in the "eu" setup.
         */
        private static final int USER_LIMIT_EXCEEDED = 403;
        private static final int USER_LIMIT_EXCEEDED_EU = 429;
	
	private static final Logger LOGGER = Logger.getLogger(GAppsTranslationUtil.class.getName());

	/**
	 * Merges the ticket into requestData, which is the caller's map and is changed, then builds
	 * the URL, headers and JSON body from data.toString() and returns the raw response text; on
	 * any exception it returns the initial empty string, which the callers' new JSONObject("")
	 * then rejects, sending them to their own catch and empty result.
	 */
	private static String sendRequest(String uri, JSONArray data, HashMap<String, String> requestData, String ticket) {
		HttpClientResponse httpResp = null;
		String response = "";
		try {
	        // An explicit ticket travels as a query parameter; with no ticket,
	        // GAppsIntegrationUtil.appendTicketInURL is left to add one to the finished URL
	        // instead.
	        if (ticket != null) {
	        	requestData.put(TICKET_NAME, ticket);
	        }
  			String url = appendToQueryParam(uri, requestData);
	        url = (ticket == null) ? GAppsIntegrationUtil.appendTicketInURL(url) : url;
			HttpClientFactory httpClient = HttpClientFactory.getInstance(url, HttpClientFactory.HttpMethod.POST);
			Map<String, String> requestHeaders = new HashMap<String, String>();
			requestHeaders.put(CONTENT_TYPE, RETURN_TYPE);
			IEClientAccountsInfo clientAccountInfo = IEClientFactory.getInstance().getClientAccountsInfo();
			requestHeaders.put("Z-SIGNED_REMOTE_USER_IP", clientAccountInfo.generateRemoteUserIPSignature());
			requestHeaders.put("Z-UserAgent", IAMUtil.getUserAgent(IAMUtil.getCurrentRequest()));
			httpClient.setHeaders(requestHeaders);
			httpClient.setConnectionTimeOut(TIMEOUT);
	        GAppsIntegrationUtil.setTokenForHTTPConnection(httpClient);
			httpClient.setRequestBody(data.toString(), HttpClientFactory.ContentType.JSON);
                	httpClient.setProxy(false);
	        httpResp = httpClient.execute();
	        response = httpResp.getResponse();
		}
		catch(Exception hce)
		{
			LOGGER.log(Level.SEVERE, "[G-APP TRANSLATION] CONNECTION ESTABLISHMENT ERROR FOR STRING URL {0} AND DATA {1} {2}", new Object[]{uri, data.toString(), hce});
			LOGGER.log(Level.SEVERE, hce.getMessage(), hce);
		}
		finally {
			// Runs on success and failure alike; httpResp stays null if execute() was never
			// reached.
			HttpClientFactory.closeResource(new Closeable[] { httpResp });
		}
		return response;
	}

	private static String getAdvancedTranslateURL() {
		return DataModelConstants.INTEGRATIONGADGETSURL + "/api/google/v1/translate/translateText";
	}
		
	private static String getTranslateURL() {
		return DataModelConstants.INTEGRATIONGADGETSURL + "/api/google/translate/v1/oauth/querytranslate";
	}

	private static String appendToQueryParam(String url, Map<String, String> object) {
		// Keys and values are joined as-is with no URL encoding, and HashMap order decides the
		// parameter order, e.g. {zservice=zcreator, target=fr} gives
		// "uri?zservice=zcreator&target=fr" or the reverse.
		String queryString = Joiner.on("&").withKeyValueSeparator("=").join(object);
		return url + "?" + queryString;
	}
	
	/**
	 * Strips the first character and everything from the last ']' onward, then adds a comma:
	 * ["Hola","Mundo"] becomes "Hola","Mundo", ready to be placed between the caller's brackets.
	 */
	private static String formatResponse(String response) {
		return response.substring(1, response.lastIndexOf(CLOSE_SQUARE_BRACKET)) + COMMA;
	}

	/**
	 * Copies the list into a json-simple JSONArray because getTranslatedArray serialises its input
	 * with that type's toString() as the request body; element order is kept.
	 */
	public static org.json.JSONArray getTranslatedArrayList(List<String> translationList, String source, String target, String ticket) {
		JSONArray contentArray = new JSONArray();
		for (String value : translationList) {
           contentArray.add(value);
        }
		return getTranslatedArray(contentArray, source, target, ticket);
	}

	/**
	 * Returns one translated string per array element in response order, an empty array for the
	 * "cn" setup, and an empty array on any failure. source may be null or empty, in which case no
	 * source-language parameter is sent.
	 */
	@SuppressWarnings("unchecked")
	public static org.json.JSONArray getTranslatedArray(JSONArray translationList, String source, String target, String ticket) {
		HashMap<String, String> requestData = new HashMap<String, String>();
		String resultString = OPEN_SQUARE_BRACKET;
		try {
			requestData.put(SERVICE_NAME, SERVICE_VALUE);
			// The "eu" setup uses a different endpoint and parameter names (targetLanguageCode,
			// sourceLanguageCode, response_type=raw) and reports errors as status "error" with a
			// top-level code.
			if(DataModelConstants.ZC_SETUPNAME.equals("eu")) {
				String address = getAdvancedTranslateURL();
				LOGGER.log(Level.SEVERE, "Advanced translation url ::: {0}", address);
				requestData.put(TARGET_LANG_CODE, target);
				if (!StringUtils.isEmpty(source)) {
					requestData.put(SOURCE_LANG_CODE, source);
				}
				requestData.put(RESPONSE_TYPE, RESPONSE_TYPE_VALUE);
				JSONObject JSONResponse = new JSONObject(sendRequest(address, translationList, requestData, ticket));
				if(JSONResponse.has(STATUS) && JSONResponse.get(STATUS).equals(ERROR)) {

                    int responseCode = JSONResponse.getInt("code");
                    if(responseCode == USER_LIMIT_EXCEEDED_EU) {
                        LOGGER.log(Level.SEVERE, "[G-APP TRANSLATION] USER LIMIT EXCEEDED JSONResponse : {0}", JSONResponse); 
                    } else {
                        LOGGER.log(Level.SEVERE, "[G-APP TRANSLATION] TRANSLATION ERROR - RESPONSE CODE : {0} JSONResponse : {1}", new Object[]{responseCode, JSONResponse});
                    }
					// A bare exception only moves control to the catch below, which logs and
					// returns an empty array; the specific code has already been logged above.
					throw new Exception();
				}
				org.json.JSONArray translationsArray = JSONResponse.getJSONObject(RESPONSE).getJSONArray(TRANSLATIONS_TEXT);
				// Each translatedText is quoted and comma-joined, e.g.
				// [{translatedText:"Bonjour"},{translatedText:"Monde"}] gives ["Bonjour","Monde"].
				for(int objectIndex = 0; objectIndex < translationsArray.length(); objectIndex++) {
					resultString += JSONObject.quote(String.valueOf(translationsArray.getJSONObject(objectIndex).get(TRANSLATED_TEXT)));
					if(objectIndex != translationsArray.length()-1) {
						resultString += COMMA;
					}
				}
				resultString += CLOSE_SQUARE_BRACKET;
			}
			else if(DataModelConstants.ZC_SETUPNAME.equals("cn")) {
				// No request is made for the "cn" setup.
				return new org.json.JSONArray();
			}
			else {
				requestData.put(TARGET_NAME, target);
				if (!StringUtils.isEmpty(source)) {
					requestData.put(SOURCE, source);
				}
				String address = getTranslateURL();
				JSONObject JSONResponse = new JSONObject(sendRequest(address, translationList, requestData, ticket));
                                
				// Only 403 aborts here; any other message code falls through, and a missing
				// response.translatedText then throws inside getJSONObject and ends in the catch.
				if(JSONResponse.has(MESSAGE) && JSONResponse.getJSONObject(MESSAGE).has(CODE)) {
                                       
                                    int responseCode = JSONResponse.getJSONObject(MESSAGE).getInt(CODE);
                                    if(responseCode == USER_LIMIT_EXCEEDED) {
                                        LOGGER.log(Level.SEVERE, "[G-APP TRANSLATION] USER LIMIT EXCEEDED JSONResponse : {0}", JSONResponse); 
                                        throw new Exception();
                                    }
				}

				// The response array text is reused as a string: "[" + formatResponse(...) + "]";
				// the HTML entities for apostrophe and double quote are undone (apostrophe) or
				// removed (double quote) before parsing.
				String responseString = JSONResponse.getJSONObject(RESPONSE).getJSONArray(TRANSLATED_TEXT).toString();
				resultString =  resultString.concat(formatResponse(responseString));
				resultString = resultString.replaceAll(SINGLE_QUOTE, "'");
				resultString = resultString.replaceAll(DOUBLE_QUOTE, StringUtils.EMPTY);
				resultString += CLOSE_SQUARE_BRACKET;
			}
			return new org.json.JSONArray(resultString);
		}
        catch(Exception e) {
        	// Catches the deliberate throws, JSON parse errors and missing keys alike, so an empty
        	// array is the single failure signal to callers.
        	LOGGER.log(Level.SEVERE, "[G-APP TRANSLATION] TRANSLATE EXCEPTION ", e);
        	return new org.json.JSONArray();
        }
	}
}
