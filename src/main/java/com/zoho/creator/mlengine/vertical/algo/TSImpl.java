/*
 * Sends a TSQuery through doRequest and, for a non-empty reply, builds a TSResult from the raw
 * reply text, then has it pick out a data object from the parsed JSON.
 */
package com.zoho.creator.mlengine.vertical.algo;

import com.zoho.creator.mlengine.factory.MLService;
import com.zoho.creator.mlengine.vertical.query.TSQuery;
import com.zoho.creator.mlengine.vertical.result.TSResult;

import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class TSImpl implements MLService<TSQuery, TSResult> {
    
    private static final Logger LOGGER = Logger.getLogger(TSImpl.class.getName());
    
    private TSResult result;

    @Override
    public TSQuery getQueryInstance() {
        TSQuery query = new TSQuery();
        return query;
    }

    /**
     * An empty reply skips parsing and returns null. A null reply throws at isEmpty
     * and is logged with the query parameters.
     */
    @Override
    public TSResult getResult(TSQuery query) {
        JSONObject data = null;
        // Starts as an empty string so the catch can log it even when doRequest itself throws.
        String mlResponse = "";
        result = null;
        try {
            mlResponse = doRequest(query);
            if(!mlResponse.isEmpty()){
                result = new TSResult(query, Optional.ofNullable(mlResponse));
                // Runs after result is assigned. If parsing or getDataObject throws, the catch
                // leaves that TSResult in place and it is returned.
                data = result.getDataObject(new JSONObject(mlResponse));
            }
        } 
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, ":::TS-PARAMS: " + query.getQueryParamsMap().toString() + " :::RESPONSE: " + mlResponse, e);
        }
        return result;
    }
}
