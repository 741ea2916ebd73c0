/*
 * Base for proxies to the gadgets service: it adds a helper that turns nested maps into JSON and a
 * few shared request key names, and it builds no query.
 */
package com.zoho.creator.iengine.adapter;

import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.InternalIntegratorResource;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ZohoGadgetsProxy<R extends Enum<R> & InternalIntegratorResource>  extends ServiceProxy {

    /**
     * Nested Map values are converted recursively, keys are converted with toString, and other
     * values go in unchanged. For example, {a={b=1}} becomes {"a":{"b":1}}.
     */
    protected JSONObject getJsonFromMap(Map<Object, Object> map) throws JSONException {
        JSONObject jsonData = new JSONObject();
        for (Object key : map.keySet()) {
            Object value = map.get(key);
            if (value instanceof Map<?, ?>) {
                value = getJsonFromMap((Map<Object, Object>) value);
            }
            jsonData.put(key.toString(), value);
        }
        return jsonData;
    }

    @Override
    public BaseQuery initQuery() {
        return null;
    }

    /**
     * Request parameter names shared by subclasses.
     */
    protected static String ZC_SERVICE = "zservice";

    protected static String EMAIL_ID = "emailId";

    protected static String ZUID = "zuid";

    protected static String RESPONSE_TYPE = "response_type";
}
