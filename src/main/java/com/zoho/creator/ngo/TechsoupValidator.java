/*
 * Checks an organisation against a remote lookup service. Each validate method calls its matching
 * getNGOData method. That method returns an empty JSONObject for empty input and otherwise sends a
 * GET request with org_id, with pin and handle, or with token as parameters. getData returns the
 * parsed reply, or an empty object when there is no body or an error occurs. isValidData turns
 * that result into true only when a non-empty "data" array is present.
 */
package com.zoho.creator.ngo;

import com.adventnet.appcreator.util.ServerSettings;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;

import java.io.Closeable;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class TechsoupValidator extends NGOValidator {

    private static final String DOMAIN = "https://"+ServerSettings.getCreatorProperty("TECHSOUP_DOMAIN");
    /**
     * Becomes the last path segment of the lookup URL, and is also the text that getData replaces
     * with asterisks before logging.
     */
    private static final String TOKEN = ServerSettings.getCreatorProperty("TECHSOUP_TOKEN");

    private static final Logger LOGGER = Logger.getLogger(TechsoupValidator.class.getName());

    private static final String LOOKUP_API = "services/lookup/v_001";
    
    @Override
    public boolean validate(String orgId) {
        JSONObject data = getNGOData(orgId);
        return isValidData(data);
    }

    @Override
    public boolean validate(String pin, String handle) {
        JSONObject data = getNGOData(pin, handle);
        return isValidData(data);
    }

    @Override
    public boolean validateAgentToken(String token) {
        JSONObject data = getNGODataWithAgentToken(token);
        return isValidData(data);
    }

    @Override
    public JSONObject getNGOData(String orgId) {
        if(StringUtils.isEmpty(orgId)){
            LOGGER.log(Level.SEVERE, "NGO_VALIDATOR || WARNING || EMPTY ORGID");
            return new JSONObject();
        }
        Map<String, String> params = new HashMap<>();
        params.put("org_id", orgId);
        return getData(getLookupAPIUrl(), HttpClientFactory.HttpMethod.GET, params);
    }

    @Override
    public JSONObject getNGOData(String pin, String handle) {
        if(StringUtils.isEmpty(pin)|| StringUtils.isEmpty(handle)){
            LOGGER.log(Level.SEVERE, "NGO_VALIDATOR || WARNING || EMPTY PIN/HANDLER");
            return new JSONObject();
        }
        Map<String, String> params = new HashMap<>();
        params.put("pin", pin);
        params.put("handle", handle);
        return getData(getLookupAPIUrl(), HttpClientFactory.HttpMethod.GET, params);
    }

    @Override
    public JSONObject getNGODataWithAgentToken(String token) {
        if(StringUtils.isEmpty(token)){
            LOGGER.log(Level.SEVERE, "NGO_VALIDATOR || WARNING || EMPTY TOKEN");
            return new JSONObject();
        }
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        return getData(getLookupAPIUrl(), HttpClientFactory.HttpMethod.GET, params);
    }

    private static String getLookupAPIUrl(){
        String url = new StringBuilder()
                        .append(DOMAIN)
                        .append("/")
                        .append(LOOKUP_API)
                        .append("/")
                        .append(TOKEN).toString();
        // The API token is part of the URL, so it is left out of the log
        LOGGER.log(Level.SEVERE, "NGO_VALIDATOR || DATALOG || URL : {0}", DOMAIN + "/" + LOOKUP_API);
        return url;
    }

    /**
     * Never throws and never returns null: it returns an empty object unless the response has a
     * body. The response is closed in finally even when execute or the JSON parse fails.
     */
    private static JSONObject getData(String url, HttpClientFactory.HttpMethod method, Map<String, String> params) {
        JSONObject data = new JSONObject();
        HttpClientResponse httpresponse = null;
        try {
            LOGGER.log(Level.SEVERE, "NGO_VALIDATOR || DATALOG || DATA - {0} {1,e}", new Object[]{StringUtils.replace(url, TOKEN, "****"), params.toString()});
            HttpClientFactory request = HttpClientFactory.getInstance(url, HttpClientFactory.HttpMethod.GET, params);
            httpresponse = request.execute();
            if(httpresponse.hasEntity()) {
                data = new JSONObject(httpresponse.getResponse());
                LOGGER.log(Level.SEVERE, "NGO_VALIDATOR || DATALOG || RESPONSE DATA - {0,e}", data);
            }else{
                LOGGER.log(Level.SEVERE, "NGO_VALIDATOR || WARNING || NO DATA FOUND");
            }
        }catch(Exception ex){
            LOGGER.log(Level.SEVERE,"NGO_VALIDATOR || EXCEPTION",ex);
        }finally{
           HttpClientFactory.closeResource(new Closeable[]{httpresponse});
        }
        return data;
    }

    private static boolean isValidData(JSONObject data) {
        boolean isValid = false;
        try{
            // Answers may wrap their content in "returnStatus"; when that key is present, the
            // check looks inside it, and otherwise it looks at the top level.
            data = data.length()>0 && data.has("returnStatus") ? data.getJSONObject("returnStatus") : data;
            // For example, {"returnStatus":{"data":[{}]}} gives true, while an empty object or an
            // empty "data" array gives false. A "data" value that is not an array throws, which is
            // logged and leaves the result false.
            isValid = data.has("data") && data.getJSONArray("data").length() > 0;
        }catch(Exception ex){
            LOGGER.log(Level.SEVERE, "NGO_VALIDATOR || EXCEPTION", ex);
        }
        return isValid;
    }

}
