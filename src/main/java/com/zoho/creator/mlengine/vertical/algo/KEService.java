/*
 * Runs keyword extraction as an MLService: getQueryInstance hands out a fresh KEQuery, and
 * getResult sends it through the inherited doRequest, parses the reply text as a JSONObject and
 * wraps the query and the parsed reply in a KEResult.
 */
package com.zoho.creator.mlengine.vertical.algo;

import com.zoho.creator.mlengine.factory.MLService;
import com.zoho.creator.mlengine.vertical.query.KEQuery;
import com.zoho.creator.mlengine.vertical.result.KEResult;

import java.util.Objects;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class KEService implements MLService<KEQuery, KEResult> {

    private static final Logger LOGGER = Logger.getLogger(KEService.class.getName());

    private KEResult result;
    
    /**
     * Holds the last parsed reply. getResult does not reset it, so when a call fails before
     * parsing, the catch logs whatever an earlier call left here.
     */
    private JSONObject responseObject;

    @Override
    public KEQuery getQueryInstance() {
        KEQuery query = new KEQuery();
        return query;
    }

    /**
     * Nothing is thrown. A null or non-JSON reply is logged and this returns null for that query.
     */
    @Override
    public KEResult getResult(KEQuery query) {
        // Cleared first so that a failing call returns null rather than the previous call's
        // result.
        result = null;
        try {
            // A null reply makes Optional.of throw NullPointerException, which the catch below
            // logs.
            Optional<String> responseOpt = Optional.of(doRequest(query));
            String response = Objects.requireNonNull(responseOpt.orElse(null), "[ML-ALERT] -|- [KEYWORD-EXTRACTOR-ALERT] : : :  API Response is EMPTY ::: ");
            responseObject = new JSONObject(response);
            result = new KEResult(query, responseObject);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [KEYWORD-EXTRACTOR-ALERT]  : : : Exception while getting result of Keyword Extractor ::: -|- RESPONSE ::: "+responseObject+" -|- EXCEPTION -|- "+e.getMessage(), e);
        }
        return result;
    }

}
