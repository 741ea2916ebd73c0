/*
 * Keeps the object-category array of a successful response. Unlike the single-item results, it
 * stores the whole array returned by parseDataObject, which is whichever of items, detection or
 * categories appears first.
 */
package com.zoho.creator.mlengine.vertical.result;

import com.zoho.creator.mlengine.vertical.query.ODCQuery;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class ODCResult implements MLResponse{

    private JSONArray categories;

    public JSONArray getObjectCategories() {
        return this.categories;
    }

    public ODCResult(ODCQuery query, JSONObject response) throws Exception {
        Objects.requireNonNull(query, "[ML-ALERT] -|-  [OBJ-DETECT-CATEG-ALERT] : : : Query cannot be null ::: ");
        JSONObject dataObj = Objects.requireNonNull(validateResponse(response) ? getDataObject(response):null,"[ML-ALERT] -|-  [OBJ-DETECT-CATEG-ALERT] : : : Response cannot be NULL ::: ");
        // A data object with none of those keys gives null here, and construction fails with this
        // message.
        this.categories = Objects.requireNonNull(parseDataObject(dataObj),"[ML-ALERT] -|-  [OBJ-DETECT-CATEG-ALERT] : : : Object Categories not found in result ::: ");
    }


}
