package com.zoho.creator.mlengine.vertical.algo;

import com.zoho.creator.mlengine.factory.MLService;
import com.zoho.creator.mlengine.vertical.query.SentimentQuery;
import com.zoho.creator.mlengine.vertical.result.SentimentResult;

import java.util.Objects;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class SentimentService implements MLService<SentimentQuery, SentimentResult> {

    /**
     * Each constant carries the lowercase name that getSentimentType returns, for example CHAT
     * gives "chat".
     */
    public enum SentimentType {
        /**
         * It Identifies Emotion and Sentiment both in chat messages.
         * Optimized to handle messages containing language found on the internet (includes slangs, emoticons, acronyms etc).
         * Polarity : Positive, Neutral, Negative.
         * Emotions : 66.
         */
        CHAT("chat"),
        /**
         * Performs Pyramidal based Sentiment Analysis similar to the one’s used for movies.
         * Polarity : Pyramidal--2, Positive--1, Neutral--0, Negative--(-1), Pyramidal_Negative(-2).
         */
        PYRAMIDAL("pyramidal");
        
        private String sentimentType;
        
        private SentimentType(String sentimentType) {
            this.sentimentType = sentimentType;
        }
        
        public String getSentimentType() {
            return sentimentType;
        }
    }

    private static final Logger LOGGER = Logger.getLogger(SentimentService.class.getName());

    private SentimentType type;

    private SentimentResult result;
    
    private JSONObject responseObject;

    /**
     * The type is fixed for this instance. Every query from getQueryInstance is built with it, and
     * a null is passed on unchecked.
     */
    public SentimentService(SentimentType type) {
        this.type = type;
    }

    @Override
    public SentimentQuery getQueryInstance() {
        SentimentQuery query = new SentimentQuery(type);
        return query;
    }

    /**
     * Nothing is thrown. A null or non-JSON reply, or a failing SentimentResult, is logged and
     * this returns null for that query.
     */
    @Override
    public SentimentResult getResult(SentimentQuery query) {
        result = null;
        try {
            Optional<String> responseOpt = Optional.of(doRequest(query));
            String response = Objects.requireNonNull(responseOpt.orElse(null), "[ML-ALERT] -|- [SENTIMENT-ANALYSER-ALERT] : : :  API Response is EMPTY ::: ");
            responseObject = new JSONObject(response);
            result = new SentimentResult(query, responseObject);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [SENTIMENT-ANALYSER-ALERT]  : : : Exception while getting result of Sentiment Analysis ::: -|- RESPONSE ::: "+responseObject+" -|- EXCEPTION -|- "+e.getMessage(), e);
        }
        return result;
    }
}
