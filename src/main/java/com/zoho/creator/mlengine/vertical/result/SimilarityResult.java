/*
 * Builds a similarity percentage for each key of a similarity response, sorted highest first. The
 * constructor runs the shared validation, then populateSimilarities reads every key of the kept
 * items object. It title-cases each key through NamingUtil, stores a rounded percentage, and
 * finally rebuilds the map in descending order.
 */
package com.zoho.creator.mlengine.vertical.result;

import com.zoho.creator.mlengine.utils.NamingUtil;
import com.zoho.creator.mlengine.vertical.query.TAQuery;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONException;
import org.json.JSONObject;

public class SimilarityResult extends TAResult{
    private static final Logger LOGGER = Logger.getLogger(SimilarityResult.class.getName());
    private Map<String, Long> similaritiesMap = new HashMap<>();

    public LinkedHashMap<String, Long> getSimilaritiesMap() {
        // Returns a copy, so callers cannot reorder or change the stored map. The LinkedHashMap
        // keeps the sorted order.
        return new LinkedHashMap<>(this.similaritiesMap);
    }

    public SimilarityResult(TAQuery query, JSONObject response) throws JSONException {
        super(query, response);
        this.populateSimilarities();
    }

    private void populateSimilarities() {
        try {
            JSONObject result = this.getItems();
            Iterator<String> iterator = result.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                JSONObject similarityObj = result.getJSONArray(key).getJSONObject(0);
                // Only the first element under each key counts. Its similarity string is scaled
                // and rounded, so "0.8765" becomes 87.65 and then 88. Two keys that title-case
                // alike keep the later value.
                this.similaritiesMap.put(NamingUtil.getTitleCase(key), Math.round(Double.valueOf(similarityObj.getString("similarity")) * 100.0));
            }
            // Re-order by similarity, highest first
            this.similaritiesMap = this.similaritiesMap.entrySet().stream().sorted(Map.Entry.comparingByValue(Comparator.reverseOrder())).collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (oldValue, newValue) -> oldValue, LinkedHashMap::new));
        } catch (Exception e) {
            // On any failure the error is logged, and the map keeps what was added before it,
            // unsorted if the failure came before the re-ordering.
            LOGGER.log(Level.SEVERE,"[ML-ALERT] -|- [APP-RECOMMENDER-ALERT] : : : Exception while parsing the similarities map ::: " + e.getMessage(), e);
        }
    }
}
