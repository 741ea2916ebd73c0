/*
 * Cleans one text, or a JSON array of texts, and sends the result to the sentiment ML service,
 * returning the array the service gives back. The cleaned array reaches the service call through
 * the inputVal field. Any failure is logged and gives null.
 */
package com.zoho.creator.ml.consumer.vertical;

import com.zoho.creator.mlengine.factory.MLService;
import com.zoho.creator.mlengine.factory.MLServiceFactory;
import com.zoho.creator.mlengine.vertical.query.SentimentQuery;
import com.zoho.creator.mlengine.vertical.result.SentimentResult;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;

public class SentimentAnalyser {
    SentimentAnalyser(){}
    private static final Logger LOGGER = Logger.getLogger(SentimentAnalyser.class.getName());
    private JSONArray inputVal;

    /**
     * This method for get the sentiment
     * @param input String
     * @return JSONArray
     */
    public JSONArray getSentiment(String input){
        // Null or empty input returns null without calling the service. Otherwise the text is
        // wrapped as a one-element array.
        if(StringUtils.isNotEmpty(input)){
            try {
                return getSentiment(new JSONArray().put(input));
            }catch(Exception e) {
                LOGGER.log(Level.SEVERE,"[ML-ALERT] -|- [SENTIMENT-ANALYSER-ALERT] : : : Exception while getting the Sentiment ::: "+ e.getMessage(), e);
            }
        }
        return null;
    }

    /**
     * This method for get the sentiment
     * @param inputArr JSONArray
     * @return JSONArray
     */
    public JSONArray getSentiment(JSONArray inputArr){
        // An empty array returns null. A null array throws here, because this check is outside the
        // try.
        if(inputArr.length()>0) {
            try {
                JSONArray queryVal = new JSONArray();
                for (int i = 0; i < inputArr.length(); i++) {
                    String inputText = inputArr.getString(i);
                    // keep only letters, dots and horizontal whitespace
                    inputText = inputText.replaceAll("[^.\\p{L}\\h]+", "").trim();
                    queryVal.put(inputText);
                }
                 // inputVal must be set before getSentimentFromAPI runs, since that method reads
                 // the field instead of taking a parameter.
                 inputVal =queryVal;
                 return getSentimentFromAPI();
            }catch (Exception e){
                LOGGER.log(Level.SEVERE,"[ML-ALERT] -|- [SENTIMENT-ANALYSER-ALERT] : : : Exception while getting the Sentiment ::: "+ e.getMessage(), e);
            }
        }
        return null;
    }

    /**
     * This method is used to get the sentiment of a text
     * @return JSONArray
     */
    private JSONArray getSentimentFromAPI(){
        MLService<SentimentQuery, SentimentResult> mlService = MLServiceFactory.getSentimentAnalyser();
        SentimentQuery query = mlService.getQueryInstance();
        query.setQueryList(inputVal);
        SentimentResult sentimentResult = mlService.getResult(query);
        return sentimentResult.getResult();
    }
}
