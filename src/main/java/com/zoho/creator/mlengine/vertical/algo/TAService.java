/*
 * Serves several text-analysis result kinds from one class. The NLPModule given at construction
 * fixes which TAQuery getQueryInstance builds and which TAResult subtype getResult returns.
 * getResult stores the query, sends it through doRequest, parses the reply into a JSONObject, and
 * lets initialiseResult pick the result class from the module. The query and parsed reply are kept
 * in fields because initialiseResult reads them instead of taking parameters, so both must be set
 * before it runs.
 */
package com.zoho.creator.mlengine.vertical.algo;

import com.zoho.creator.mlengine.factory.MLService;
import com.zoho.creator.mlengine.utils.MLUtils;
import com.zoho.creator.mlengine.vertical.query.TAQuery;
import com.zoho.creator.mlengine.vertical.result.POSResult;
import com.zoho.creator.mlengine.vertical.result.SimilarityResult;
import com.zoho.creator.mlengine.vertical.result.TAResult;
import com.zoho.creator.mlengine.vertical.result.WordFormsResult;
import com.zoho.creator.mlengine.vertical.result.WordVecResult;

import java.util.Objects;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class TAService<E extends TAResult> implements MLService<TAQuery, E> {

    private static final Logger LOGGER = Logger.getLogger(TAService.class.getName());

    private MLUtils.MLResources.NLPModule module;
    private TAQuery query;
    private E result;
    private JSONObject responseObject = null;

    public TAService(MLUtils.MLResources.NLPModule resourceType) {
        module = resourceType;
    }

    @Override
    public E getResult(TAQuery query) {
        this.query = query;
        try {
            Optional<String> responseOpt = Optional.of(doRequest(query));
            String response = Objects.requireNonNull(responseOpt.orElse(null), "[ML-ALERT] -|- [TA-SERVICE-ALERT] : : : API Response is EMPTY :::");
            responseObject = new JSONObject(response);
            // Exceptions are logged, not thrown, and the result field is then cleared to
            // null.
            result = initialiseResult();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [TA_SERVICE-ALERT] : : : Exception while getting result of TA Service ::: -|- RESPONSE ::: "+responseObject+" -|- EXCEPTION -|- "+e.getMessage(), e);
            result = null;
        }
        return result;
    }

    @Override
    public TAQuery getQueryInstance() {
        TAQuery query = new TAQuery(module);
        return query;
    }

    /**
     * The cast to E is unchecked and erased, so an E that does not match the module fails only
     * with ClassCastException where the caller assigns the result.
     */
    @SuppressWarnings("unchecked")
    private E initialiseResult() throws JSONException {
        switch (module) {
            case ICON_RECOMMENDER:
                return (E) new WordVecResult(query, responseObject);
            case POS_MODEL:
                return (E) new POSResult(query, responseObject);
            case WORD_FORM:
                return (E) new WordFormsResult(query, responseObject);
            case SIMILARITY_FINDER:
                return (E) new SimilarityResult(query, responseObject);
        }
        // Reached for any other module, so getResult returns null without logging. A null module
        // throws NullPointerException at the switch, and getResult logs that.
        return null;
    }
}
