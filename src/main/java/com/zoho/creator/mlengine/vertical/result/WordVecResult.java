/*
 * Reads word-vector similarity lists from a text-analysis response. For a query word, items holds
 * an array of {word, similarity} objects under that word's NamingUtil.cleanWord key. The three
 * readers turn these into a full similarity map for the target words, threshold-filtered
 * recommendations for the source words, or a single match from the first array element. Results
 * build up in fields shared across calls.
 */
package com.zoho.creator.mlengine.vertical.result;

import com.zoho.creator.mlengine.utils.NamingUtil;
import com.zoho.creator.mlengine.vertical.query.TAQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WordVecResult extends TAResult{
    private static final Logger LOGGER = Logger.getLogger(WordVecResult.class.getName());
    /**
     * Both maps are keyed by the query word as given, not the cleaned key, and later calls
     * overwrite entries for the same word.
     */
    private Map<String, Map<String, Double>> similarities = new HashMap<>();
    private Map<String, List<String>> iconRecommendations = new HashMap<>();


    public WordVecResult(TAQuery query, JSONObject response) throws JSONException {
        super(query, response);
    }

    public Map<String, Map<String, Double>> getSimilarityMap() {

        try {
            List<String> matchWords = this.getQuery().getTargetWordsList();
            // A target word with no array throws JSONException, which ends the loop. The returned
            // map then holds only the words handled before it.
            for (String matchWord : matchWords) {
                JSONArray simJson = this.getItems().getJSONArray(NamingUtil.cleanWord(matchWord));
                Map<String, Double> wordSimilarities = new HashMap<>();
                for (int i = 0; i < simJson.length(); i++) {
                    JSONObject simObj = simJson.getJSONObject(i);
                    wordSimilarities.put(simObj.get("word").toString(), simObj.getDouble("similarity"));
                }
                similarities.put(matchWord, wordSimilarities);
            }
        }
        catch (JSONException e){
            LOGGER.log(Level.SEVERE,"Exception while generating the Similarity Map from result : : : " +  e.getMessage() , e);
        }

        // Returns the field itself, so the caller sees later additions and can change it.
        return similarities;
    }

    public Map<String, List<String>> getIconRecommendations(double threshold) {
        try {

            List<String> matchWords = this.getQuery().getSourceWordsList();

            for (String word: matchWords){
                JSONArray listOfIconTags = this.getItems().getJSONArray(NamingUtil.cleanWord(word));

                List<String> recommendations = new ArrayList<>();

                for (int i = 0; i < listOfIconTags.length(); i++) {
                    JSONObject tag = listOfIconTags.getJSONObject(i);
                    // The threshold is inclusive: with 0.5, similarities 0.7, 0.5 and 0.3 keep the
                    // first two words, in array order.
                    if (tag.getDouble("similarity") >= threshold) {
                        recommendations.add(tag.get("word").toString());
                    }
                }
                iconRecommendations.put(word, recommendations);
            }
        }
        catch (JSONException e){
            LOGGER.log(Level.SEVERE,"Exception while generating Icon Recommendations Map from result : : : " +  e.getMessage() , e);
        }

        return iconRecommendations;
    }

    public Optional<String> getTopMatch(String queryWord, double threshold) {
        String result = null;
        try {
            JSONArray listOfIconTags = this.getItems().getJSONArray(NamingUtil.cleanWord(queryWord));
            // Only the first element is checked. An empty array or a missing key throws
            // JSONException here and ends in an empty Optional.
            JSONObject tag = listOfIconTags.getJSONObject(0);
            if (tag.getDouble("similarity") >= threshold) {
                result = String.valueOf(tag.get("word"));
            }
        }
        catch (JSONException e){
            LOGGER.log(Level.SEVERE,"Exception while catching getting Top Matches from result : : : " +  e.getMessage() , e);
        }

        return Optional.ofNullable(result);
    }
}
