/*
 * Storage backed by a remote visitor-path API. At construction it gets an OAuth token through
 * Authenticator, fetches up to 100 path entries for the visitor's uuid, and turns each entry's
 * custom action payload into TrackUnit accumulators keyed by tracking name. getAllParams then
 * flattens those units into strings. The hosts and the portal name come from ZCProperties and are
 * read once, when the class loads.
 */
package com.zoho.creator.postmaster;

import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class SiqStorage extends Storage
{
    /**
     * Hosts come from properties; the scheme is fixed to https.
     */
    private static final String SALESIQ_URL = "https://"+ PropertiesUtil.ZCProperties.get("pmSiqUrl");
    private static final String ACCOUNTS_URL  = "https://" + PropertiesUtil.ZCProperties.get("pmSiqAuthUrl");
    private static final String ACCOUNTS_ENDPOINT = "/oauth/v2/token";
    private static final String SALESIQ_ENDPOINT = "/getvisitorpath.api";
    private static final String AUTH_HEADER = "Zoho-oauthtoken ";
    private static final String PORTAL_NAME = PropertiesUtil.ZCProperties.get("pmSiqPortalName");

    
    /**
     * Connection settings handed to Authenticator.getOauthToken; ADMINSCOPE is read from
     * properties when the enum is first used.
     */
    private static enum SIQConnectionProp {
        ADMINSCOPE(PropertiesUtil.ZCProperties.get("crmSalesAdminScope")),
        CON_NAME("ZohoSalesIq"),
        EXPIRY_TIME("50");

        private String value;

        private SIQConnectionProp(String value)
        {
            this.value = value;
        }

        private String getName()
        {
            return value;
        }
    }
    /**
     * Query parameters for the visitor-path request; UUID supplies only its key, and the value
     * comes from the instance's uuid.
     */
    private static enum SIQUserParam
    {
        UUID("uuid", ""),
        VERSION("version", "3" ),
        FETCH_COUNT("fetch_count","100");
        private String keyName;
        private String value;
        private SIQUserParam(String keyName, String value )
        {
            this.keyName = keyName;
            this.value = value;
        }
    }
    protected static final Logger LOGGER = Logger.getLogger(SiqStorage.class.getName());
    
    protected SiqStorage(String uuid) throws Exception
    {
        super(uuid);
    }

    /**
     * Returns the TrackUnit object itself rather than its string form, or null for an unknown key.
     */
    public Object getParam(String key) throws Exception
    {
       return data.get(key);
    }

    /**
     * Each unit is flattened with its own toString, so the format depends on its type. A Tpath
     * holding "a" and "b" gives "a,b", an Info gives "[a, b]", and a TimeSpent gives its JSON
     * object text.
     */
    @SuppressWarnings("unchecked")
    public Map<String, String> getAllParams() throws Exception
    {
        Map<String, String> params = new HashMap<String, String>();
        for (String key : data.keySet())
        {
            @SuppressWarnings("rawtypes")
            TrackUnit unit = data.get(key);
            params.put(key, unit.toString());
        }
        return params;
    }
  
    /**
     * Called from the Storage constructor before this class's constructor body runs, so it relies
     * only on uuid (which Storage sets first) and on static constants.
     */
    protected Map<String, TrackUnit> fetchAllParams() throws Exception
    {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put(SIQUserParam.UUID.keyName, this.uuid.toString());
        paramsMap.put(SIQUserParam.VERSION.keyName, SIQUserParam.VERSION.value);
        paramsMap.put(SIQUserParam.FETCH_COUNT.keyName, SIQUserParam.FETCH_COUNT.value);
        // Takes the cached token when it is fresh (regenerateToken is false) and uses it as the
        // authorization for the path request.
        JSONObject userDetails = getUserDetails(paramsMap,Authenticator.getOauthToken(SIQConnectionProp.ADMINSCOPE.getName(),SIQConnectionProp.CON_NAME.getName(),(ACCOUNTS_URL + ACCOUNTS_ENDPOINT), false));
        Map<String, TrackUnit> trackParams = filterTrackParams(userDetails);
        return trackParams;
    }

    
    /**
     * Returns an empty map unless STATUSMSG is exactly "Success". Each RESPONSE entry that has
     * additional_info contributes custom_action.display_name, which must itself be a JSON object
     * string. For example, '{"tpath":"/home","info":"x"}' adds "/home" to a Tpath unit and "x" to
     * an Info unit. A malformed entry is logged and skipped, but keys already recorded from it
     * stay.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    private Map<String, TrackUnit> filterTrackParams(JSONObject data) throws Exception
    {
        Map<String, TrackUnit> trackParams = new HashMap();
        if (data.has("STATUSMSG") && data.getString("STATUSMSG").equals("Success"))
        {
            JSONArray customActions = data.getJSONArray("RESPONSE");
            for (int index = 0, length = customActions.length() ; index < length ; index++)
            {
                JSONObject infoObj = customActions.getJSONObject(index);
                if(infoObj.has("additional_info")) {
                    try
                    {
                        infoObj = infoObj.getJSONObject("additional_info");
                        String value = infoObj.getJSONObject("custom_action").getString("display_name");
                        JSONObject eachAction = new JSONObject(value);
                        Iterator<String> keysItr = eachAction.keys();
                        while (keysItr.hasNext())
                        {
                            String key = keysItr.next();
                            String trackValue = eachAction.getString(key);
                            // A unit is created once per key, so values for the same key from
                            // different entries accumulate in one unit, in response order.
                            if (!(trackParams.containsKey(key)))
                            {
                                trackParams.put(key, TrackUnits.getUnit(key));
                            }
                            trackParams.get(key).SetValue(trackValue);
                        }
                    }
                    catch (Exception e)
                    {
                        LOGGER.log(Level.SEVERE, "SIQ - EXCEPTION - while filtering Params", e);
                    }
                }
            }
            return trackParams;
        }
        else
        {
            return trackParams;
        }
    }
    
    /**
     * Sends a GET to the portal's visitor-path endpoint with an Authorization header made of
     * AUTH_HEADER followed by the token. The result is an empty JSONObject if the HTTP client
     * failed.
     */
    public static JSONObject getUserDetails(Map<String,String> paramsMap, String accesstoken) throws Exception
    {
        Map<String,String> headers = new HashMap<String,String>();
        headers.put("Authorization", AUTH_HEADER+accesstoken);
        return Authenticator.sendRequest(SALESIQ_URL + "/" + PORTAL_NAME + SALESIQ_ENDPOINT, paramsMap,headers, HttpClientFactory.HttpMethod.GET);
    }      
}
