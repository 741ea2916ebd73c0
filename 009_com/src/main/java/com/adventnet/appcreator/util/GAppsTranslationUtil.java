/*
 * Sends a JSON array of texts to an integration translate endpoint and rebuilds the translated
 * texts as an org.json array. getTranslatedArray builds the query parameters, and sendRequest adds
 * them to the URL and posts the array. getTranslatedArray then reads response.translatedText,
 * re-serialises it through formatResponse and the entity replacements, and parses the result
 * again. Every failure, from HTTP errors to malformed responses, ends in an empty array rather
 * than an exception.
 */
package com.adventnet.appcreator.util;

import com.google.common.base.Joiner;
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;
import org.json.simple.JSONArray;

public class GAppsTranslationUtil {

    private static final String SERVICE_NAME = "zservice";            //No I18N
    private static final String TARGET_NAME = "target";               //No I18N
    private static final String TICKET_NAME = "ticket";               //No I18N
    private static final String SOURCE = "source";                    //No I18N
    private static final String CONTENT_TYPE = "Content-Type";        //No I18N
    private static final String RETURN_TYPE = "application/json; charset=UTF-8"; //No I18N
    private static final String SERVICE_VALUE = "zcreator";           //No I18N
    private static final int TIMEOUT = 5000;                          //No I18N
    private static final String TRANSLATED_TEXT = "translatedText";   //No I18N
    private static final String RESPONSE = "response";                //No I18N
    private static final String POST = "POST";                        //No I18N
    private static final String MESSAGE = "message";                  //No I18N
    private static final String CODE = "CODE";                        //No I18N

    private static final String SINGLE_QUOTE = "&#39;";               //No I18N
    private static final String DOUBLE_QUOTE = "&quot;";              //No I18N
    private static final String COMMA = ",";                          //No I18N
    private static final String OPEN_SQUARE_BRACKET = "[";            //No I18N
    private static final String CLOSE_SQUARE_BRACKET = "]";           //No I18N

    private static final Logger LOGGER = Logger.getLogger(GAppsTranslationUtil.class.getName());

    /**
     * Returns the raw response body, or an empty string when an HttpClientException occurs. An
     * empty string later makes the JSONObject constructor throw, so the caller falls back to an
     * empty array.
     */
    private static String sendRequest(String uri, JSONArray data, HashMap<String, String> requestData){
        HttpClientFactory httpClient;
        HttpClientResponse httpResp = null;
        String response = "";
        try{
            // The query parameters are attached before the ticket is appended, so the ticket is
            // added to a URL that already has a query string.
            String url = GAppsIntegrationUtil.appendTicketInURL(appendToQueryParam(uri, requestData));
            httpClient = HttpClientFactory.getInstance(url, HttpClientFactory.HttpMethod.POST);
            Map<String,String> requestHeaders = new HashMap<String,String>();
            requestHeaders.put(CONTENT_TYPE, RETURN_TYPE);
            httpClient.setHeaders(requestHeaders);
            httpClient.setConnectionTimeOut(TIMEOUT);
            GAppsIntegrationUtil.setTokenForHTTPConnection(httpClient);

            httpClient.setRequestBody(data.toString(), HttpClientFactory.ContentType.JSON);
            httpClient.setProxy(false);
            httpResp = httpClient.execute();
            response = httpResp.getResponse();
        } catch (HttpClientException hce){
            LOGGER.log(Level.SEVERE,"[G-APP TRANSLATION] CONNECTION ESTABLISHMENT ERROR FOR STRING URL {0} AND DATA {1} {2}",new Object[]{uri,data.toString(),hce});//No I18N
            LOGGER.log(Level.SEVERE,hce.getMessage(),hce);
            // Returns the initial empty string; the finally block still closes whatever response
            // object was obtained.
            return response;
        } finally{
            HttpClientFactory.closeResource(httpResp);
        }
        return response;

        
    }

    private static String getTranslateURL() {
        return DataModelConstants.INTEGRATIONGADGETSURL + "/api/google/translate/v1/oauth/querytranslate";//No I18N
    }
    /**
     * For example, {zservice=zcreator, target=fr} gives url?zservice=zcreator&target=fr, but the
     * parameter order follows HashMap iteration and is not fixed.
     */
    private static String appendToQueryParam(String url,Map<String, String> object){
        String queryString = Joiner.on("&").withKeyValueSeparator("=").join(object);
        return url + "?"+queryString;//No I18N
    }

    /**
     * Drops the first character and everything from the last closing bracket onward. If the string
     * has no closing bracket, lastIndexOf returns -1 and substring throws; the catch in
     * getTranslatedArray handles that.
     */
    private static String formatResponse(String response){
        return response.substring(1, response.lastIndexOf(CLOSE_SQUARE_BRACKET)) + COMMA;
    }

    /**
     * Translates to target; source is sent only when non-empty, otherwise the service chooses the
     * source language.
     */
    public static org.json.JSONArray getTranslatedArray(JSONArray translationList,String source,String target){
        String resultString = OPEN_SQUARE_BRACKET;
        try{
            HashMap<String, String> requestData = new HashMap<>();
            requestData.put(SERVICE_NAME,SERVICE_VALUE);
            requestData.put(TARGET_NAME,target);
            if(!StringUtils.isEmpty(source)){
                requestData.put(SOURCE,source);
            }
            String address = getTranslateURL();
            // A 403 code in message is only logged here; execution continues, and a missing
            // response key then throws into the catch below.
            JSONObject JSONResponse = new JSONObject(sendRequest(address, translationList, requestData));
            if(JSONResponse.has(MESSAGE)){
                if(JSONResponse.getJSONObject(MESSAGE).has(CODE)){
                    int responseCode = JSONResponse.getJSONObject(MESSAGE).getInt(CODE);
                    if(responseCode==403){
                        LOGGER.log(Level.SEVERE,"[G-APP TRANSLATION] USER LIMIT EXCEEDED");//No I18N
                    }
                }
            }
            String responseString = JSONResponse.getJSONObject(RESPONSE).getJSONArray(TRANSLATED_TEXT).toString();
            // e.g. ["a","b"] becomes ["a","b",]. The entity &#39; then turns into an apostrophe,
            // and &quot; is removed outright.
            resultString = resultString.concat(formatResponse(responseString));
            // replaceAll takes a regex, but neither entity contains regex metacharacters, so both
            // are matched literally.
            resultString = resultString.replaceAll(SINGLE_QUOTE,"'");
            // Substituting a real quote here would end the enclosing JSON string early, so the
            // entity is dropped instead.
            resultString = resultString.replaceAll(DOUBLE_QUOTE,"");
            resultString=resultString+CLOSE_SQUARE_BRACKET;
            return new org.json.JSONArray(resultString);
        } catch(Exception e){
            LOGGER.log(Level.SEVERE,"[G-APP TRANSLATION] TRANSLATE EXCEPTION ",e);//No I18N
            // Any parsing, network or format failure is returned to the caller as an empty array
            // rather than thrown.
            return new org.json.JSONArray();
        }
    }
}
