/*
 * Serves ODQuery requests. getQueryInstance creates an empty query for the caller to fill, and
 * getResult sends it via doRequest, parses the reply into a JSONObject, and wraps it in an
 * ODResult together with the query.
 */
package com.zoho.creator.mlengine.vertical.algo;

import com.zoho.creator.mlengine.factory.MLService;
import com.zoho.creator.mlengine.vertical.query.ODQuery;
import com.zoho.creator.mlengine.vertical.result.ODResult;

import java.util.Objects;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ODService implements MLService<ODQuery, ODResult> {
    
    private static final Logger LOGGER = Logger.getLogger(ODService.class.getName());

    private ODResult result;
    
    /**
     * Not cleared per call, so the failure log shows the most recent reply that parsed, which may
     * come from an earlier call.
     */
    private JSONObject responseObject;

    @Override
    public ODQuery getQueryInstance() {
        ODQuery query = new ODQuery();
        return query;
    }

    /**
     * Nothing is thrown. A null or non-JSON reply is logged and this returns null for that query.
     */
    @Override
    public ODResult getResult(ODQuery query) {
        // Cleared first so any failure below returns null.
        result = null;
        try {
            Optional<String> responseOpt = Optional.of(doRequest(query));
            String response = Objects.requireNonNull(responseOpt.orElse(null), "[ML-ALERT] -|- [OBJECT-DETECTION-ALERT] : : :  API Response is EMPTY ::: ");
            // Text that is not a JSON object makes this throw JSONException, which is caught below
            // and gives a null result.
            responseObject = new JSONObject(response);
            result = new ODResult(query, responseObject);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [OBJECT-DETECTION-ALERT]  : : : Exception while getting result of Object Detection ::: -|- RESPONSE ::: "+responseObject+" -|- EXCEPTION -|- "+e.getMessage(), e);
        }
        return result;
    }
}
