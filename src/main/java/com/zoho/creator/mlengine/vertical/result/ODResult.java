/*
 * Keeps the detected-object array of a successful response. The constructor applies the shared
 * validation chain and stores the full array from parseDataObject, which getDetectedObjects
 * returns as is.
 */
package com.zoho.creator.mlengine.vertical.result;

import com.zoho.creator.mlengine.vertical.query.ODQuery;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class ODResult implements MLResponse{

    private JSONArray objects;
    public JSONArray getDetectedObjects(){
        return this.objects;
    }

    public ODResult(ODQuery query, JSONObject response) throws Exception {
        Objects.requireNonNull(query,"[ML-ALERT] -|-  [OBJECT-DETECTION-ALERT] : : : Query cannot be null");
        JSONObject dataObj = Objects.requireNonNull(validateResponse(response) ? getDataObject(response):null,"[ML-ALERT] -|-  [OBJECT-DETECTION-ALERT] : : : Response cannot be NULL ::: ");
        // Because items is checked before detection, a data object holding both yields the items
        // array.
        this.objects = Objects.requireNonNull(parseDataObject(dataObj),"[ML-ALERT] -|-  [OBJECT-DETECTION-ALERT] : : : Items Object not found in result ::: ");
    }
}
