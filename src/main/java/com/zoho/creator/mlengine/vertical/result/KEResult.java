/*
 * Holds a keyword-extraction result. The constructor rejects a null query, requires a successful
 * response with a data object, and keeps the first element of the data's result array. Keywords
 * and categories are then read straight from that element.
 */
package com.zoho.creator.mlengine.vertical.result;

import com.zoho.creator.mlengine.vertical.query.KEQuery;

import java.util.Objects;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KEResult implements MLResponse {
    private static final Logger LOGGER = Logger.getLogger(KEResult.class.getName());
    private JSONObject items;
    public KEResult(KEQuery query,JSONObject response) throws Exception {
        Objects.requireNonNull(query, "[ML-ALERT] -|- [KEYWORD-EXTRACTOR-ALERT] : : : Query cannot be null ::: ");
        // A failed status check and a missing data object both end in a NullPointerException
        // carrying this message.
        JSONObject dataObj = Objects.requireNonNull(validateResponse(response) ? getDataObject(response):null,"[ML-ALERT] -|- [KEYWORD-EXTRACTOR-ALERT] : : : Response cannot be NULL ::: ");
        this.items = Objects.requireNonNull(parseDataObject(dataObj).getJSONObject(0),"[ML-ALERT] -|- [KEYWORD-EXTRACTOR-ALERT] : : : Items Object not found in result ::: ");
    }

    public JSONArray getKeywords() throws JSONException {
        // Throws JSONException when the kept element has no keywords array; getCategories behaves
        // the same for categories.
        return this.items.getJSONArray("keywords");
    }

    public JSONArray getCategories() throws JSONException {
        return this.items.getJSONArray("categories");
    }
}
