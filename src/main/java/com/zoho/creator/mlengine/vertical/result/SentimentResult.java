/*
 * Turns a sentiment response into a list of labelled results. The constructor validates the
 * response and keeps the data object and its result array. parseResult then builds one output
 * object per item, with a Polarity label from getPolarity and the item's emoji array from
 * getProbability.
 */
package com.zoho.creator.mlengine.vertical.result;

import com.zoho.creator.mlengine.vertical.query.SentimentQuery;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SentimentResult implements MLResponse{
    private SentimentQuery query;
    private JSONObject data;
    private JSONArray items;
    private JSONArray result;

    public JSONArray getResult() {
        return result;
    }

    private static final class Polarity {
        public static final String NEGATIVE = "Negative";
        public static final String NEUTRAL = "Neutral";
        public static final String POSITIVE = "Positive";
        public static final String UNKNOWN = "Unknown";
    }

    /**
     * Emotion codes fall into pairs: 0–1 give Negative, 2–3 Neutral and 4–5 Positive. Any other
     * code, such as 6 or -1, gives Unknown. A missing emotion throws JSONException.
     */
    protected String getPolarity(JSONObject item) throws JSONException {
        int emotionKey = item.getInt("emotion");
        switch (emotionKey) {
            case 0:
            case 1:
                return "Negative";
            case 2:
            case 3:
                return "Neutral";
            case 4:
            case 5:
                return "Positive";
            default:
                return "Unknown";
        }
    }

    protected JSONArray getProbability(JSONObject item) throws JSONException {
        return item.getJSONArray("emoji");
    }


    public SentimentResult(SentimentQuery query, JSONObject response) throws JSONException {
        this.query = Objects.requireNonNull(query,"[ML-ALERT] -|- [SENTIMENT-ANALYSER-ALERT] : : : Query cannot be NULL : : : ");
        this.data = Objects.requireNonNull(validateResponse(response) ? getDataObject(response):null,"[ML-ALERT] -|- [SENTIMENT-ANALYSER-ALERT] : : : Response cannot be NULL ::: ");
        this.items = Objects.requireNonNull(parseDataObject(data),"[ML-ALERT] -|- [SENTIMENT-ANALYSER-ALERT] : : : Items Object not found in result ::: ");
        // parseResult runs inside the constructor and calls the protected getters, so an override
        // in a subclass changes the result built here.
        parseResult();
    }

    private void parseResult() throws JSONException {
        JSONArray resultItems = new JSONArray();
        // Output keeps input order. An item {emotion: 4, emoji: [...]} becomes {Polarity:
        // "Positive", Probability: [...]} at the same index, and an empty items array gives an
        // empty result.
        for (int i = 0; i < items.length(); i++) {

            JSONObject item = items.getJSONObject(i);
            JSONObject resultItem = new JSONObject();
            resultItem.put("Polarity",getPolarity(item));
            resultItem.put("Probability",getProbability(item));

            resultItems.put(resultItem);
        }
        this.result = resultItems;
    }
}
