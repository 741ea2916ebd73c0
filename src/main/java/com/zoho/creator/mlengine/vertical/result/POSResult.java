/*
 * Reads part-of-speech tags out of a text-analysis result. getTagsObj goes through the query's
 * source words, cleaned with the same cleanWord step the query used, and picks each word's
 * matching array from the result items. getWordTags then turns each array of word/tag objects into
 * a word-to-tag map keyed by source word. Errors are logged instead of thrown.
 */
package com.zoho.creator.mlengine.vertical.result;

import com.zoho.creator.mlengine.utils.NamingUtil;
import com.zoho.creator.mlengine.vertical.query.TAQuery;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class POSResult extends TAResult{

	
	private static final Logger LOGGER		 = Logger.getLogger(POSResult.class.getName()); 

	/**
	 * Kept across calls and returned directly, not copied; each call to getWordTags overwrites the
	 * entry for every key it processes.
	 */
	private Map< String, Map< String, String >> wordsTagsMap = new HashMap<>();
	/**
	 * Any API Result should have the Query for which it has been generated
	 * @param query
	 */
	public POSResult( TAQuery query,  JSONObject data ) throws JSONException {
		super(query,data);
	}


	private JSONObject getTagsObj() {
		JSONObject result = new JSONObject();
		try{			
			List<String> sourceWordList = getQuery().getSourceWordsList();
			for(int i=0; i<sourceWordList.size(); i++) {
				String key = NamingUtil.cleanWord(sourceWordList.get(i));
				// org.json drops a key that is put with a null value, so source words missing from
				// the items do not appear in the result.
				result.put(key, getItems().has(key) ? getItems().getJSONArray(key) : null);
			}
			return result;
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while parsing result of WordTag : : :" + e.getMessage(), e);
			// A null return here makes getWordTags fail on keySet; that failure is caught and
			// logged, and the map is returned unchanged.
			return null;
		}
	}

	public Map< String, Map< String, String >> getWordTags() {
		try{
			JSONObject posTagsObj = getTagsObj();
			for(String posTagsKey : posTagsObj.keySet() ){
				JSONArray posTags = posTagsObj.has(posTagsKey) ?
					posTagsObj.getJSONArray(posTagsKey) : new JSONArray();
				Map< String, String > wordTagMap = new HashMap<>();
				for(int tagIndex=0;tagIndex < posTags.length(); tagIndex++ ){
					JSONObject tagSet = posTags.getJSONObject(tagIndex);
					// Words and tags are trimmed, and a repeated word keeps the tag it was given
					// last. A missing "word" or "tag" throws, which stops the remaining keys, but
					// maps already stored are kept.
					wordTagMap.put(tagSet.getString("word").trim(), tagSet.getString("tag").trim());
				}
				wordsTagsMap.put(posTagsKey, wordTagMap);
			}
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while getting WordTagsMap : : : " + e.getMessage(), e);
		}
		return wordsTagsMap;
	}
}
