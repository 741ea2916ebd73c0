/*
 * Holds the outcome of an invoked integration action: status code, headers, raw text, and either a
 * JSON object, a JSON array or a message. getResponse builds a JSON object from the array or the
 * message the first time it is called and then keeps it, so any setter called after that has no
 * effect on what it returns.
 */
package com.zoho.creator.ipaas.creatorutil;

import com.zoho.creator.iengine.handler.ResponseHandler;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class InvokeActionResponse {
	private JSONObject response = null;
    private JSONArray arrReponse = null;
    private String message = null;
    private String rawResponse =null;
    private int statusCode;
    private boolean status = true;
    private Map<String,String>headers;

    public void setHeaders(Map<String,String> headers){
    	this.headers = headers;
	}

    public void setStatusCode(int statusCode){
        this.statusCode = statusCode;
    }
    /**
     * The status starts as true and only a FAILURE value changes it; a later non-failure value
     * never sets it back to true.
     */
    public void setStatus(ResponseHandler.ResponseStatus status){
        if(status != null && status == ResponseHandler.ResponseStatus.FAILURE){
            this.status = false;
        }
    }

    public void setResponse(JSONObject reponse) {
        this.response = reponse;
    }

    public void setResponseArray(JSONArray arrReponse) {
        this.arrReponse = arrReponse;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean getStatus() {
        return status;
    }

    /**
     * When both an array and a message are set, the array wins; if neither is set, an empty object
     * is cached and returned.
     */
    public JSONObject getResponse() {
        if (this.response == null) {
            this.response = new JSONObject();
            if (arrReponse != null) {
                this.response.put("response", this.arrReponse);
            } else if (this.message != null) {
                this.response.put("response", this.message);
            }
        }
        return this.response;
    }

    public Map<String, String> getHeaders() {
        return this.headers;
    }

    public void setRawResponse(String rawResponse) {
        this.rawResponse = rawResponse;

    }

    public String getRawResponse() {
        return rawResponse;

    }
}
