/*
 * Maps each word of a part-of-speech response to its tag. The base constructor validates the
 * response and keeps the first items object. getWordTags then looks up the tag array stored in
 * that object under a key built from the query's first source word, and fills a word-to-tag map
 * from it. Errors are logged rather than thrown.
 */
package com.zoho.creator.mlengine.vertical.result;

import com.zoho.creator.mlengine.utils.NamingUtil;
import com.zoho.creator.mlengine.vertical.query.TAQuery;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class POSResult extends TAResult{
    private static final Logger LOGGER = Logger.getLogger(POSResult.class.getName());
    private Map<String, String> wordTagsMap = new HashMap<>();

    public POSResult(TAQuery query, JSONObject response) throws JSONException {
        super(query, response);
    }

    public Map<String, String> getWordTags() {
        try {
            JSONArray posTags = this.getTagsArray();
            if (posTags != null) {
                int tagIndex = 0;
                while (tagIndex < posTags.length()) {
                    JSONObject tagSet = posTags.getJSONObject(tagIndex);
                    // Both word and tag are trimmed. A repeated word keeps the tag of its last
                    // occurrence, and repeated calls re-put the same entries into the one shared
                    // map.
                    this.wordTagsMap.put(tagSet.getString("word").trim(), tagSet.getString("tag").trim());
                    ++tagIndex;
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while getting WordTagsMap : : : " + e.getMessage(), e);
        }
        return this.wordTagsMap;
    }

    private JSONArray getTagsArray() {
        try {
            // An empty source-word list makes get(0) throw. The catch turns that into null, so
            // getWordTags returns an empty map.
            String key = NamingUtil.cleanWord(getQuery().getSourceWordsList().get(0));
            return this.getItems().has(key) ? this.getItems().getJSONArray(key) : null;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while parsing result of WordTag : : :" + e.getMessage(), e);
            return null;
        }
    }
}
