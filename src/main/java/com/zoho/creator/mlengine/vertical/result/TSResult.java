/*
 * Wraps a raw forecast response string and turns it into a status object. The constructor requires
 * a present string, parses it to JSON once and logs it. getForecastResults then reports SUCCESS
 * with the forecast values or ERROR with the service's message, adding a FORECASTDATAS array in
 * both cases.
 */
package com.zoho.creator.mlengine.vertical.result;

import com.zoho.creator.mlengine.vertical.query.TSQuery;

import java.util.Objects;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TSResult implements MLResponse {

    private String response;
    private TSQuery query;
    private JSONObject responseJson;

    private static final Logger LOGGER =  Logger.getLogger(POSResult.class.getName());

    public TSResult(TSQuery query, Optional<String> data) throws JSONException {
        this.query = Objects.requireNonNull(query, "Query cannot be null");
        // An empty Optional fails here with a NullPointerException, and text that is not JSON
        // makes the next line throw JSONException.
        this.response = Objects.requireNonNull(data.orElse(null),"Response cannot be null");
        this.responseJson = new JSONObject(response);
        LOGGER.info(this.response);

    }

    public TSQuery getQuery() {
        return query;
    }

    public JSONObject getForecastResults() throws JSONException {

        JSONObject forecastResults = new JSONObject();
        JSONArray forecastDatas = new JSONArray();
        // These defaults stay unless a later step overrides them, so an early exception still
        // returns ERROR with the generic message.
        forecastResults.put("STATUS","ERROR");
        forecastResults.put("MESSAGE","Unknown Error. Please try again later");

        try {
            if (validateResponse(responseJson)){
                forecastResults.put("STATUS","SUCCESS");
                JSONArray items = this.responseJson.getJSONObject("data").getJSONArray("items");
                // Each item holds its forecast under its 1-based position as key
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    // Item 0 is read under "1" and item 1 under "2". A missing key throws, which
                    // stops the loop with STATUS still SUCCESS and only the earlier forecasts
                    // kept.
                    Object forecastData = item.get(String.valueOf(i+1));
                    forecastDatas.put(forecastData);
                }
            } else{
                JSONObject item = new JSONObject(response);
                // If the response lacks a message, get throws and the default MESSAGE stays.
                forecastResults.put("MESSAGE",item.get("message"));
            }
        }
        catch (Exception e){
            LOGGER.log(Level.SEVERE,e.getMessage(),e);
        }
        forecastResults.put("FORECASTDATAS",forecastDatas);
        return forecastResults;

    }

}
