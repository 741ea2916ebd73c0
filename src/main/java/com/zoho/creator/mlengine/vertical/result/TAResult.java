/*
 * Base for the text-analysis results. The constructor rejects a null query, requires a successful
 * response with a data object, and keeps the first element of its result array as items, which
 * subclasses read through the getters.
 */
package com.zoho.creator.mlengine.vertical.result;

import com.zoho.creator.mlengine.vertical.query.TAQuery;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class TAResult implements MLResponse {
    private TAQuery query;
    private JSONObject data;
    private JSONObject items;

    public TAQuery getQuery() {
        return query;
    }

    public JSONObject getData() {
        return data;
    }

    public JSONObject getItems() {
        return items;
    }

    /**
     * Package-private, so only classes in this package can call it and extend this class.
     */
    TAResult(TAQuery query, JSONObject response) throws JSONException {
        this.query = Objects.requireNonNull(query,"Query cannot be NULL : : : ");
        this.data = Objects.requireNonNull(validateResponse(response) ? getDataObject(response):null,"[ML-ALERT] -|- [TA-SERVICE-ALERT] : : : Response cannot be NULL ::: ");
        this.items = Objects.requireNonNull(parseDataObject(data).getJSONObject(0),"[ML-ALERT] -|- [TA-SERVICE-ALERT] : : : Items Object not found in result ::: ");
    }
}
