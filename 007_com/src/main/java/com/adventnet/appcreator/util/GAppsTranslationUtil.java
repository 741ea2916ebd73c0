/*
 * Calls an HTTP translation endpoint to translate a list of strings from a source language to a
 * target language, and returns the translated texts as an org.json array. getTranslatedArray fills
 * the query parameters, and processTranslation builds one POST client through generateHttpClient.
 * processBatchTranslation then splits the input into slices of at most 1000, which sendRequest
 * posts one after another on that same client, appending each translation to a shared result
 * array. Every failure, and some setups, yield an empty array rather than an exception, so callers
 * cannot tell a skip from an error.
 */
package com.adventnet.appcreator.util;

import com.adventnet.iam.IAMUtil;
import com.google.common.base.Joiner;
import com.zoho.creator.iengine.client.IEClientAccountsInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.io.Closeable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class GAppsTranslationUtil {

	private static final String SERVICE_NAME = "zservice";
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
	private static final String CODE = "code";
	private static final String STATUS = "status";
	private static final String ERROR = "error";
	private static final int USER_LIMIT_EXCEEDED = 429;
	private static final Logger LOGGER = Logger.getLogger(GAppsTranslationUtil.class.getName());

	/**
	 * Any exception from building the client or from any batch lands in the catch below. The
	 * results of batches that already succeeded are then dropped and an empty array is returned
	 * instead.
	 */
	private static JSONArray processTranslation(String uri, org.json.simple.JSONArray data,
			HashMap<String, String> requestData, JSONObject authenticationJSON) {

		try {
			HttpClientFactory httpClient = generateHttpClient(uri, requestData, authenticationJSON);
			return processBatchTranslation(httpClient, data);

		} catch (Exception hce) {
			LOGGER.log(Level.SEVERE, "[G-APP TRANSLATION] CONNECTION ESTABLISHMENT ERROR FOR STRING URL {0} AND DATA {1} {2}", new Object[]{uri, data.toString(), hce});
			LOGGER.log(Level.SEVERE, hce.getMessage(), hce);
		}
		return new JSONArray();
	}
	
	private static HttpClientFactory generateHttpClient(String uri, HashMap<String, String> requestData, JSONObject authenticationJSON) throws Exception {
		String zSignedRemoteUserIP;
		String zUserAgent;
		
		// With a non-empty authenticationJSON, the signed IP and the user agent come from it, and
		// a missing key gives an empty string. Otherwise both are derived from the current account
		// context and the current request.
		if (authenticationJSON != null && !authenticationJSON.isEmpty()) {
			zSignedRemoteUserIP = authenticationJSON.has("ZSIGNEDREMOTEUSERIP") ? authenticationJSON.getString("ZSIGNEDREMOTEUSERIP") : "";
			
			zUserAgent = authenticationJSON.has("ZUSERAGENT") ? authenticationJSON.getString("ZUSERAGENT") : "";
		} else {
			IEClientAccountsInfo clientAccountInfo = IEClientFactory.getInstance().getClientAccountsInfo();
			
			zSignedRemoteUserIP = clientAccountInfo.generateRemoteUserIPSignature();
			
			zUserAgent = IAMUtil.getUserAgent(IAMUtil.getCurrentRequest());
		}

		String url = appendToQueryParam(uri, requestData);
		// The endsWith check covers an empty requestData map, where appendToQueryParam returns the
		// URI ending in "?" and no "&" is needed before the signature.
		url = url + (url.endsWith("?") ? "" : "&") + "iscsignature=" + com.adventnet.iam.security.SecurityUtil.sign();

		HttpClientFactory httpClient = HttpClientFactory.getInstance(url, HttpClientFactory.HttpMethod.POST);
		Map<String, String> requestHeaders = new HashMap<>();
		requestHeaders.put(CONTENT_TYPE, RETURN_TYPE);
		httpClient.setHeaders(requestHeaders);

		httpClient.setConnectionTimeOut(TIMEOUT);
		// The header map is read back from the client and extended, so the Content-Type entry set
		// above stays alongside the two signed headers.
		requestHeaders = httpClient.getHeaders();
		requestHeaders.put("Z-SIGNED_REMOTE_USER_IP", zSignedRemoteUserIP);
		requestHeaders.put("Z-UserAgent", zUserAgent);
		httpClient.setHeaders(requestHeaders);

		LOGGER.log(Level.SEVERE, "[G-APP TRANSLATION] CONNECTION HEADERS {0} ", new Object[]{httpClient.getHeaders().keySet()});

		httpClient.setProxy(false);
		return httpClient;
	}

	private static JSONArray processBatchTranslation(HttpClientFactory httpClient, org.json.simple.JSONArray data) throws Exception {
		JSONArray translatedArray = new JSONArray();

		final int MAX_BATCH_SIZE = 1000;

		// With an empty input, batchSize is 0 and the loop body never runs, so an empty array is
		// returned without any request. 2500 items give the slices 0-1000, 1000-2000 and
		// 2000-2500.
		int batchSize = Math.min(MAX_BATCH_SIZE, data.size());

		for (int startIndex = 0; startIndex < data.size(); startIndex += batchSize) {
			int endIndex = Math.min(startIndex + batchSize, data.size());

			org.json.simple.JSONArray batchJsonArray = new org.json.simple.JSONArray();
			batchJsonArray.addAll(data.subList(startIndex, endIndex));

			sendRequest(httpClient, batchJsonArray, translatedArray);

		}

		return translatedArray;
	}

	private static void sendRequest(HttpClientFactory httpClient, org.json.simple.JSONArray data, JSONArray translatedArray) throws Exception {
		HttpClientResponse httpResp = null;
		try {
			// The same client is reused for every batch, so the body is replaced on each call
			// before execute.
			httpClient.setRequestBody(data.toJSONString(), HttpClientFactory.ContentType.JSON);
			httpResp = httpClient.execute();
			JSONObject jsonResponse = new JSONObject(httpResp.getResponse());

			/**
			 * Error responses carry status "error" and a code; 429 means the usage limit was reached.
			 */
			if ((jsonResponse.has(STATUS) && jsonResponse.get(STATUS).equals(ERROR))) {
				int responseCode = jsonResponse.getInt(CODE);
				if (responseCode == USER_LIMIT_EXCEEDED) {
					LOGGER.log(Level.SEVERE, "[G-APP TRANSLATION] USER LIMIT EXCEEDED JSONResponse : {0}", jsonResponse);
				} else {
					LOGGER.log(Level.SEVERE, "[G-APP TRANSLATION] TRANSLATION ERROR - RESPONSE CODE : {0} JSONResponse : {1}", new Object[]{responseCode, jsonResponse});
				}
				throw new Exception();
			}
			
			// Translations are appended in response order, so the output lines up with the input
			// only if the service returns one entry per input, in order.
			JSONArray responseArray = jsonResponse.getJSONObject(RESPONSE).getJSONArray(TRANSLATIONS_TEXT);
			for (int objectIndex = 0; objectIndex < responseArray.length(); objectIndex++) {
				translatedArray.put(responseArray.getJSONObject(objectIndex).get(TRANSLATED_TEXT));
			}

		} finally {
			// Runs even when the error branch throws, so the response is closed on both paths.
			HttpClientFactory.closeResource(new Closeable[]{httpResp});
		}
	}

	private static String getAdvancedTranslateURL() {
		return DataModelConstants.INTEGRATIONGADGETSURL + "/api/google/v1/translate/translateText";
	}

	private static String appendToQueryParam(String url, Map<String, String> object) {
		// Pairs are joined as key=value with "&", in HashMap order and with values inserted as
		// given. For example, {zservice=zcreator} gives "uri?zservice=zcreator".
		String queryString = Joiner.on("&").withKeyValueSeparator("=").join(object);
		return url + "?" + queryString;
	}

	public static JSONArray getTranslatedArray(org.json.simple.JSONArray translationList, String source, String target, JSONObject authenticationJSON) {
		try {
			HashMap<String, String> requestData = new HashMap<>();
			requestData.put(SERVICE_NAME, SERVICE_VALUE);

			// Translation is skipped for some setups and when feature 589 is enabled
			if (Arrays.asList(new String[]{"cn", "sa", "ae"}).contains(DataModelConstants.ZC_SETUPNAME) || FeatureUtil.isFeatureEnabled(589)) {
				return new JSONArray();
			}
			
			String address = getAdvancedTranslateURL();
			LOGGER.log(Level.SEVERE, "Advanced translation url ::: {0}", address);
			requestData.put(TARGET_LANG_CODE, target);
			// The source defaults to "en" and is overwritten only for a non-null, non-empty
			// source, so null and "" both translate from English.
			requestData.put(SOURCE_LANG_CODE, "en");
			if (!StringUtils.isEmpty(source)) {				
				requestData.put(SOURCE_LANG_CODE, source);				
			}
			requestData.put(RESPONSE_TYPE, RESPONSE_TYPE_VALUE);

			return processTranslation(address, translationList, requestData, authenticationJSON);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[G-APP TRANSLATION] TRANSLATE EXCEPTION ", e);
		}
		return new JSONArray();
	}
}
