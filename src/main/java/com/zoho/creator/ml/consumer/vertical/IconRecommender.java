/*
 * Turns component or application names into icon class names. It asks an ML word-vector service
 * for words related to each name, then maps those words to icons through a JSON file that is
 * loaded once when the class loads. getIconRecommendation chooses the path by recommendation type:
 * it sends component names in pages of thirty, or sends only the first name for an app. getIcons
 * keeps the first icon for each name. Both private lookups write into the instance's
 * recommendedIcons map and return it, so entries build up across calls on one instance. The map
 * comes back unchanged when general ML is not configured or the service throws.
 */
package com.zoho.creator.ml.consumer.vertical;

import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.mlengine.factory.MLService;
import com.zoho.creator.mlengine.factory.MLServiceFactory;
import com.zoho.creator.mlengine.utils.MLUtils;
import com.zoho.creator.mlengine.vertical.query.TAQuery;
import com.zoho.creator.mlengine.vertical.result.WordVecResult;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class IconRecommender {

	
	private static final double ICON_MATCH_THRESHOLD = 0.5D;
	
	/**
	 * Used as the service result limit and also as the cap on distinct icons kept for each
	 * component.
	 */
	private static final Integer COMPONENT_ICON_MATCH_LIMIT = 10;
	
	private static final Integer APP_ICON_MATCH_LIMIT = 1;

	/**
	 * Number of names sent in each component request; see the paging loop in
	 * getIconRecommendation.
	 */
	private static final Integer MAX_QUERY_COMPONENT_LENGTH = 30;
	
	private static final Logger LOGGER = Logger.getLogger(IconRecommender.class.getName());
	
	private static final Map<String, List<String>> NUCLEO_ICON_RECOMMENDATION_MAP;
	
	static {
		// If reading or parsing fails, this keeps only the keys added before the exception, and it
		// is still published unmodifiable; words that are absent then map to null and are skipped
		// later.
		Map<String, List<String>> recommendationMap = new HashMap<>();
		try {
			String mappingsFile = LiveUtil.REBRAND_URL
					+ "themes" + File.separator + "Nucleo-Icons-ML-Mapping.json";
			String mappingsStr = new String(Files.readAllBytes(Paths.get(mappingsFile)));
			JSONObject mappings = new JSONObject(mappingsStr);
			Iterator<String> keys = mappings.keys();
			while (keys.hasNext()) {
				String wordTag = keys.next();
				JSONArray iconNames = mappings.getJSONArray(wordTag);
				List<String> values = new ArrayList<>(); 
				for (int i = 0; i < iconNames.length(); i++) {
					// toString turns non-string array entries into text instead of failing.
					values.add(iconNames.get(i).toString());
				}
				recommendationMap.put(wordTag, values);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, 
					"Exception while loading the icons_map for Icon Recommendation : : : " + e.getMessage(),e);
		}
		NUCLEO_ICON_RECOMMENDATION_MAP = Collections.unmodifiableMap(recommendationMap);
	}
	
	private MLUtils.MLResources.IconRecommendationType recommendationType;
	/**
	 * Written by both private lookups and never cleared, so it holds results from every earlier
	 * call on this instance.
	 */
	private Map<String, List<String>> recommendedIcons = new HashMap<>();
	
	IconRecommender(MLUtils.MLResources.IconRecommendationType recommendationType ) {
		this.recommendationType = recommendationType;
	}
	
	public Map<String, String> getIcons(List<String> componentNames) {
		Map<String,String> result = new HashMap<>();
		Map<String, List<String>> sourceMap = getIconRecommendation(componentNames);
		
		for (String componentName : componentNames) {
			// A missing or empty list yields an empty string, so every input name gets a key;
			// duplicate names collapse into one key.
			String iconClass = ((sourceMap.containsKey(componentName) 
									&& sourceMap.get(componentName).size()>0 ) ? sourceMap.get(componentName).get(0) : "");
			result.put(componentName, iconClass);
		}
		return result;
	}
	
	
	public Map<String,List<String>> getIconRecommendation(List<String> names){
	
		
		Map<String,List<String>> sourceMap = new HashMap<>();
		
		
		if(recommendationType.equals(MLUtils.MLResources.IconRecommendationType.COMPONENT_ICON)) {
			
			int pageSize = MAX_QUERY_COMPONENT_LENGTH;
			
			// For example, 65 names give pages [0,30), [30,60) and [60,65), which makes three
			// service calls.
			for(int pageIndex=0; pageIndex < names.size(); pageIndex+=pageSize) {
				
				int fromIndex = pageIndex;
				int toIndex	= Math.min(pageIndex+pageSize, names.size());
				
				// subList is a view backed by names, so the caller's list must not be structurally
				// changed during this loop.
				List<String> page = names.subList(fromIndex, toIndex);
				
				sourceMap.putAll(getComponentIconRecommendation(page));
			}
			
		} 
		else if(recommendationType.equals(MLUtils.MLResources.IconRecommendationType.APP_ICON)) {
			
			// An empty list throws IndexOutOfBoundsException here, and any names after the first
			// are ignored.
			sourceMap = getAppIconRecommendation(names.get(0));
		}
		
		return sourceMap;
		
	}
	
	
	private Map<String,List<String>> getComponentIconRecommendation(List<String> componentNames){
		if(MLUtils.isGeneralMLConfigured()) {
			try {
				MLService<TAQuery, WordVecResult> iconRecommender = MLServiceFactory.getIconRecommendation();
		
				TAQuery taQuery = iconRecommender.getQueryInstance();
				
				taQuery.setResultLimit(COMPONENT_ICON_MATCH_LIMIT);
				taQuery.setSourceWords(componentNames);
				
				WordVecResult wordVecResult = iconRecommender.getResult(taQuery);
				Map<String,List<String>> recommendationsResult = wordVecResult.getIconRecommendations(ICON_MATCH_THRESHOLD); 
				
				for(Map.Entry<String, List<String>> recommended_icon :  recommendationsResult.entrySet()) {
										
					// count together with iconList.contains keeps up to ten distinct icons in word
					// order. For example, if w1 maps to [a,b] and w2 maps to [b,c], the result is
					// [a,b,c].
					int count = 0;
					
					List<String> words = recommended_icon.getValue();
					List<String> iconList  = new ArrayList<>();
					
					boolean isContinue = true;
					
					for(String word : words) {
						
						if(!isContinue) {
							break;
						}
											
						List<String> icons = NUCLEO_ICON_RECOMMENDATION_MAP.get(word);
								
						if(icons == null) {
							continue;
						}
						
						for(String icon : icons) {
							if(iconList.contains(icon)) {
								continue;
							}
							if(count < COMPONENT_ICON_MATCH_LIMIT) {
								iconList.add(icon);
								count++;
							}
							else {
								// Reaching an eleventh distinct icon stops this word and, through
								// isContinue, all remaining words for this component.
								isContinue = false;
								break;
							}
						}
					}
					
					// This replaces any earlier entry for the same name.
					this.recommendedIcons.put(recommended_icon.getKey(), iconList);
				}
			} catch (Exception e) {
				// Entries already stored for earlier names in this batch stay in recommendedIcons.
				LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [COMPONENT-ICON-RECOMMENDATION-ALERT] : : : Exception while getting Icon Recommendations ::: "+e.getMessage(), e);
			}	
		}
		
		return this.recommendedIcons;
	}
	
	
	private Map<String,List<String>> getAppIconRecommendation(String appName){
		
		if(MLUtils.isGeneralMLConfigured()) {
			
			try {
				MLService<TAQuery, WordVecResult> iconRecommender = MLServiceFactory.getIconRecommendation();
				
				TAQuery taQuery = iconRecommender.getQueryInstance();
				
				taQuery.setResultLimit(APP_ICON_MATCH_LIMIT);
				taQuery.setSourceWord(appName);
				
				WordVecResult wordVecResult = iconRecommender.getResult(taQuery);
				Map<String,List<String>> recommendationsResult = wordVecResult.getIconRecommendations(ICON_MATCH_THRESHOLD);
				
				if(recommendationsResult.size() > 0) {
			
					// limit(1) keeps a single entry, chosen by the iteration order of the returned
					// map; the app icon list is neither deduplicated nor capped.
					recommendationsResult.entrySet().stream()
									.limit(1)
									.forEach(k-> {
										List<String> iconList = new ArrayList<>();
										for(String word : k.getValue()) {
											List<String> icons = NUCLEO_ICON_RECOMMENDATION_MAP.get(word);
											if(icons != null) {
												iconList.addAll(icons);
											}
										}
										this.recommendedIcons.put(k.getKey(), iconList);
									});
				}
				
			} catch (Exception e) {
				// Any failure leaves recommendedIcons unchanged, so the caller receives whatever
				// was stored before.
				LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [APP-ICON-RECOMMENDATION-ALERT] : : : Exception while getting Icon Recommendations ::: "+e.getMessage(), e);
			}
		}
		
		return this.recommendedIcons;
	}

}
