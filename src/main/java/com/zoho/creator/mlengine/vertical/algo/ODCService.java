/*
 * Builds ODCQuery objects and turns each request's reply into an ODCResult. getResult sends the
 * query through the inherited doRequest, parses the reply into a JSONObject, and hands the query
 * and that object to the ODCResult constructor.
 */
package com.zoho.creator.mlengine.vertical.algo;

import com.zoho.creator.mlengine.factory.MLService;
import com.zoho.creator.mlengine.vertical.query.ODCQuery;
import com.zoho.creator.mlengine.vertical.result.ODCResult;

import java.util.Objects;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ODCService implements MLService<ODCQuery, ODCResult> {

    private static final Logger LOGGER = Logger.getLogger(ODCService.class.getName());
    
    private ODCResult result;
    
    /**
     * Last parsed reply, kept across calls. A call that fails before parsing therefore logs the
     * reply from an earlier call, or null if none succeeded.
     */
    private JSONObject responseObject;

    @Override
    public ODCQuery getQueryInstance() {
        ODCQuery query = new ODCQuery();
        return query;
    }

    /**
     * Nothing is thrown. A null or non-JSON reply is logged and this returns null for that query.
     */
    @Override
    public ODCResult getResult(ODCQuery query) {
        // Reset so an exception leaves null as the return value instead of a stale result.
        result = null;
        try {
            // Optional.of rejects a null reply with NullPointerException before the requireNonNull
            // check runs, and the catch logs it.
            Optional<String> responseOpt = Optional.of(doRequest(query));
            String response = Objects.requireNonNull(responseOpt.orElse(null), "[ML-ALERT] -|-  [OBJ-DETECT-CATEG-ALERT] : : :  API Response is EMPTY ::: ");
            responseObject = new JSONObject(response);
            // Exceptions from ODCResult's constructor are caught here as well and give a null
            // return.
            result = new ODCResult(query, responseObject);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ML-ALERT] -|-  [OBJ-DETECT-CATEG-ALERT]  : : : Exception while getting result of Object Detection Categories ::: -|- RESPONSE ::: "+responseObject+" -|- EXCEPTION -|- "+e.getMessage(), e);
        }
        return result;
    }
}
