/*
 * Translates a list of strings by posting them in batches to a remote translation endpoint and
 * collecting the translated texts. getTranslatedArray builds the query parameters and passes them
 * to processTranslation. processTranslation builds one signed POST client in generateHttpClient
 * and hands it to processBatchTranslation. That method splits the input and calls sendRequest once
 * per batch, and each call appends its results to one shared output array. Failures and the region
 * or feature gate all end in an empty JSONArray rather than an exception, so an empty result can
 * mean the call was blocked, failed, or had no input.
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

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class GAppsTranslationUtil {
    private static final String SERVICE_NAME            = "zservice";
    private static final String SOURCE_LANG_CODE        = "sourceLanguageCode";
    private static final String TARGET_LANG_CODE        = "targetLanguageCode";
    private static final String CONTENT_TYPE            = "Content-Type";
    private static final String RETURN_TYPE             = "application/json; charset=UTF-8";
    private static final String RESPONSE_TYPE           = "response_type";
    private static final String RESPONSE_TYPE_VALUE     = "raw";
    private static final String SERVICE_VALUE           = "zcreator";
    private static final int    TIMEOUT                 = 10000;
    private static final String TRANSLATED_TEXT         = "translatedText";
    private static final String TRANSLATIONS_TEXT       = "translations";
    private static final String RESPONSE                = "response";
    private static final String CODE                    = "code";
    private static final String STATUS                  = "status";
    private static final String ERROR                   = "error";
    /**
     * The error body's code field gets its own log message when it has this value, but it is
     * otherwise raised like any other error.
     */
    private static final int USER_LIMIT_EXCEEDED        = 429;
    private static final Logger LOGGER = Logger.getLogger(GAppsTranslationUtil.class.getName());

    /**
     * An exception while building the client, or in any batch, is logged and becomes an empty
     * array, so translations already gathered from earlier batches are dropped too.
     */
    private static JSONArray processTranslation(String uri, org.json.simple.JSONArray data, HashMap<String, String> requestData, JSONObject authenticationJSON) {
        try {
            HttpClientFactory httpClient = generateHttpClient(uri, requestData, authenticationJSON);
            return processBatchTranslation(httpClient, data);
        } catch (Exception hce) {
            LOGGER.log(Level.SEVERE, "[G-APP TRANSLATION] CONNECTION ESTABLISHMENT ERROR FOR STRING URL {0} AND DATA {1} {2}", new Object[]{uri, data.toString(), hce});
            LOGGER.log(Level.SEVERE, hce.getMessage(), hce);
            return new JSONArray();
        }
    }

    private static HttpClientFactory generateHttpClient(String uri, HashMap<String, String> requestData, JSONObject authenticationJSON) throws Exception{
        String zSignedRemoteUserIP, zUserAgent;
        // Caller-supplied signing values are used when the JSON is non-empty; a key missing from
        // it becomes an empty string instead of falling back to the current request.
        if(authenticationJSON != null && !authenticationJSON.isEmpty()) {
            zSignedRemoteUserIP = authenticationJSON.has("ZSIGNEDREMOTEUSERIP") ? authenticationJSON.getString("ZSIGNEDREMOTEUSERIP") : "";
            zUserAgent = authenticationJSON.has("ZUSERAGENT") ? authenticationJSON.getString("ZUSERAGENT") : "";
        }
        else {
            // With no caller values, the signed IP comes from the current account info and the
            // user agent from the current request.
            IEClientAccountsInfo clientAccountInfo = IEClientFactory.getInstance().getClientAccountsInfo();
            zSignedRemoteUserIP = clientAccountInfo.generateRemoteUserIPSignature();
            zUserAgent = IAMUtil.getUserAgent(IAMUtil.getCurrentRequest());
        }
        String url = appendToQueryParam(uri, requestData);
        // appendToQueryParam always returns a URL with a query part, so the signature is joined
        // with & unless the map was empty and the URL ends in a bare ?; e.g.
        // base?zservice=zcreator&... becomes base?zservice=zcreator&...&iscsignature=<sig>.
        url = url+(url.endsWith("?") ? "" : "&")+"iscsignature="+com.adventnet.iam.security.SecurityUtil.sign();
        HttpClientFactory httpClient = HttpClientFactory.getInstance(url, HttpClientFactory.HttpMethod.POST);
        Map<String, String> requestHeaders = new HashMap<>();
        requestHeaders.put(CONTENT_TYPE, RETURN_TYPE);
        httpClient.setHeaders(requestHeaders);
        httpClient.setConnectionTimeOut(TIMEOUT);
        // The headers are read back and extended rather than replaced, so the content type set
        // above is kept alongside the two signing headers.
        requestHeaders = httpClient.getHeaders();
        requestHeaders.put("Z-SIGNED_REMOTE_USER_IP", zSignedRemoteUserIP);
        requestHeaders.put("Z-UserAgent", zUserAgent);
        httpClient.setHeaders(requestHeaders);
        // Only header names are logged, not their values.
        LOGGER.log(Level.SEVERE, "[G-APP TRANSLATION] CONNECTION HEADERS {0} ",new Object[]{httpClient.getHeaders().keySet()});
        httpClient.setProxy(false);
        return httpClient;
    }

    // send at most 1000 entries per request
    private static JSONArray processBatchTranslation(HttpClientFactory httpClient, org.json.simple.JSONArray data) throws Exception {
        JSONArray translatedArray = new JSONArray();
        // An empty input gives a batch size of zero, so the loop never runs and no request is
        // sent. With 2500 entries the batches are [0,1000), [1000,2000) and [2000,2500): three
        // requests, in input order.
        int batchSize = Math.min(1000, data.size());
        for (int i = 0; i < data.size(); i += batchSize) {
            int endIndex = Math.min(i + batchSize, data.size());
            org.json.simple.JSONArray batchJsonArray = new org.json.simple.JSONArray();
            batchJsonArray.addAll(data.subList(i, endIndex));
            // The same client is reused and sendRequest replaces its body each time; a batch that
            // throws stops the remaining ones.
            sendRequest(httpClient, batchJsonArray, translatedArray);
        }
        return translatedArray;
    }

    private static void sendRequest(HttpClientFactory httpClient, org.json.simple.JSONArray data, JSONArray translatedArray) throws Exception {
        HttpClientResponse httpResp = null;
        try {
            httpClient.setRequestBody(data.toJSONString(), HttpClientFactory.ContentType.JSON);
            httpResp = httpClient.execute();
            JSONObject jsonResponse = new JSONObject(httpResp.getResponse());
            // An error body is logged, with a separate message for code 429, and is then always
            // raised as a plain Exception for processTranslation to catch; getInt also throws if
            // code is missing.
            if((jsonResponse.has(STATUS) && jsonResponse.get(STATUS).equals(ERROR))) {
                int responseCode = jsonResponse.getInt(CODE);
                if(responseCode == USER_LIMIT_EXCEEDED) {
                    LOGGER.log(Level.SEVERE, "[G-APP TRANSLATION] USER LIMIT EXCEEDED JSONResponse : {0}", jsonResponse);
                }
                else {
                    LOGGER.log(Level.SEVERE, "[G-APP TRANSLATION] TRANSLATION ERROR - RESPONSE CODE : {0} JSONResponse : {1}", new Object[]{responseCode, jsonResponse});
                }
                throw new Exception();
            }
            // On success the texts are read from response.translations[*].translatedText and
            // appended in the order the response lists them.
            JSONArray responseArray = jsonResponse.getJSONObject(RESPONSE).getJSONArray(TRANSLATIONS_TEXT);
            for(int objectIndex = 0; objectIndex < responseArray.length(); objectIndex++){
                translatedArray.put(responseArray.getJSONObject(objectIndex).get(TRANSLATED_TEXT));
            }
        } finally {
            // This runs on success and on failure, so the response is released either way;
            // httpResp is still null if execute threw.
            HttpClientFactory.closeResource(new Closeable[]{httpResp});
        }
    }

    private static String getAdvancedTranslateURL() {
        return DataModelConstants.INTEGRATIONGADGETSURL+"/api/google/v1/translate/translateText";
    }

    /**
     * Entries are joined as key=value with &, in the HashMap's iteration order, with values
     * inserted as given; the result always contains a ?.
     */
    private static String appendToQueryParam(String url, Map<String, String> object) {
        String queryString = Joiner.on("&").withKeyValueSeparator("=").join(object);
        return url+"?"+queryString;
    }

    public static JSONArray getTranslatedArray (org.json.simple.JSONArray translationList, String source,
                                                String target, JSONObject authenticationJSON) {
        try {
            HashMap<String, String> requestData = new HashMap<>();
            requestData.put(SERVICE_NAME, SERVICE_VALUE);
            // For the listed setup names, or when feature 589 is enabled, no request is made and
            // an empty array is returned.
            if(Arrays.asList("cn", "sa", "ae").contains(DataModelConstants.ZC_SETUPNAME) || FeatureUtil.isFeatureEnabled(589)) {
                return new JSONArray();
            }
            String address = getAdvancedTranslateURL();
            LOGGER.log(Level.SEVERE, "Advanced translation url ::: {0}", address);
            // The source language defaults to en and is overwritten only by a source that is
            // neither null nor empty.
            requestData.put(TARGET_LANG_CODE, target);
            requestData.put(SOURCE_LANG_CODE, "en");
            if(!StringUtils.isEmpty(source)){
                requestData.put(SOURCE_LANG_CODE, source);
            }
            requestData.put(RESPONSE_TYPE, RESPONSE_TYPE_VALUE);
            return processTranslation(address, translationList, requestData, authenticationJSON);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[G-APP TRANSLATION] TRANSLATE EXCEPTION ", e);
            return new JSONArray();
        }
    }

}
