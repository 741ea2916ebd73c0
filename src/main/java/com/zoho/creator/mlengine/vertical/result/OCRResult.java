/*
 * Extracts recognized text from an OCR response. After the shared validation, the first element of
 * the result array is kept, and its text field is copied into result, which getParsedResult
 * returns.
 */
package com.zoho.creator.mlengine.vertical.result;

import com.zoho.creator.mlengine.vertical.query.OCRQuery;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class OCRResult implements MLResponse {

    private String result;
    private JSONObject items;

    public String getParsedResult(){
        return result;
    }

    public OCRResult(OCRQuery query, JSONObject response) throws JSONException {
        Objects.requireNonNull(query, "[ML-ALERT] -|- OCR-ALERT] : : : Query cannot be NULL ::: ");
        JSONObject dataObj = Objects.requireNonNull(validateResponse(response)?getDataObject(response):null,"[ML-ALERT] -|- OCR-ALERT] : : : Response cannot be NULL ::: ");
        this.items = Objects.requireNonNull(parseDataObject(dataObj).getJSONObject(0),"[ML-ALERT] -|- OCR-ALERT] : : : Items Object not found in result ::: ");
        cleanResult();
    }

    private void cleanResult() throws JSONException {
        // getString throws JSONException when text is absent, so construction fails rather than
        // leaving result null.
        String text = Objects.requireNonNull(this.items.getString("text"),"[ML-ALERT] -|- OCR-ALERT] : : : Text Object not found in result ::: ");
        this.result = text;
    }
}
