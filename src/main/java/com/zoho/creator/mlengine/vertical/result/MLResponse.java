/*
 * Default helpers that result types call in a fixed order: validateResponse on the raw response,
 * getDataObject for its data object, then parseDataObject for the result array. Each step can end
 * the chain by returning false or null.
 */
package com.zoho.creator.mlengine.vertical.result;

import com.zoho.creator.mlengine.factory.MLService;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public interface MLResponse {
    default public Boolean validateResponse(JSONObject response) throws JSONException {
        if(response.has("message")) {
            // matches needs the whole upper-cased message to be SUCCESS or OK, so "ok" passes but
            // "Success!" fails. A response with no message returns false without logging.
            if (response.getString("message").toUpperCase().matches("SUCCESS|OK")) {
                return true;
            } else {
                // getInt throws JSONException if the response has no status, so an abnormal
                // response without one propagates instead of returning false.
                Logger.getLogger(MLService.class.getName()).log(Level.SEVERE, "[ML-ALERT] -|- [ML-SERVICE-ALERT] : : : ABNORMAL RESPONSE ::: {0} ::: {1} :::", new Object[]{response.getInt("status"), response.getString("message")});
            }
        }
        return false;
    }
    default public JSONObject getDataObject(JSONObject response) throws JSONException {
        return (response.has("data")) ? response.getJSONObject("data"):null;
    }
    /**
     * Keys are tried in the order items, detection, categories. The first key present wins, and
     * null means none was found.
     */
    default public JSONArray parseDataObject(JSONObject dataObject) throws JSONException {
        if (dataObject.has("items")) {
            return dataObject.getJSONArray("items");
        } else if (dataObject.has("detection")) {
            return dataObject.getJSONArray("detection");
        }else if (dataObject.has("categories")) {
            return dataObject.getJSONArray("categories");
        } else {
            return null;
        }
    }
}
