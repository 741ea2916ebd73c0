/*
 * Reads a JSON table from word tags to icon names once, when the class loads, and uses it to turn
 * words from the ML icon recommendation service into icon names. Component mode asks the service
 * about several names and maps each result entry's word list to at most ten distinct icons from
 * the table. App mode asks about a single name and keeps the first result entry exactly as the
 * service returned it. Both modes write into the instance's map and return it, so results from
 * earlier calls on the same instance stay there. Errors are logged and the map is returned as it
 * stands.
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

public class IconRecommender
{
	/**
	 * Minimum match score passed to getIconRecommendations in both modes.
	 */
	private static final double ICON_MATCH_THRESHOLD = 0.5;
	/**
	 * Used both as the service's result limit and as the cap on distinct icons per entry in
	 * component mode.
	 */
	private static final Integer COMPONENT_ICON_MATCH_LIMIT = 10;
	private static final Integer APP_ICON_MATCH_LIMIT = 1;
	private static final Logger LOGGER = Logger.getLogger(IconRecommender.class.getName());
	/**
	 * Keys are word tags from the JSON file, and values are icon names in file order.
	 */
	private static final Map<String, List<String>> NUCLEO_ICON_RECOMMENDATION_MAP;
	private MLUtils.MLResources.IconRecommendationType recommendationType;
	/**
	 * Returned by reference rather than rebuilt per call, so a later call overwrites matching keys
	 * and keeps the others.
	 */
	private Map<String, List<String>> recommendedIcons = new HashMap<>();
	
	static
	{
		Map<String, List<String>> recommendationMap = new HashMap<>();
		try
		{
			// No separator is inserted between REBRAND_URL and "themes".
			String mappingsFile = LiveUtil.REBRAND_URL+"themes"+ File.separator +"Nucleo-Icons-ML-Mapping.json";
			// Decodes the bytes with the platform default charset.
			String mappingsStr = new String(Files.readAllBytes(Paths.get(mappingsFile)));
			JSONObject mappings = new JSONObject(mappingsStr);
			Iterator<String> keys = mappings.keys();
			while (keys.hasNext())
			{
				String wordTag = keys.next();
				JSONArray iconNames = mappings.getJSONArray(wordTag);
				List<String> values = new ArrayList<>();
				for (int i = 0; i < iconNames.length(); i++)
				{
					// toString turns non-string array elements into their text form.
					values.add(iconNames.get(i).toString());
				}
				recommendationMap.put(wordTag, values);
			}
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "Exception while loading the icons_map for Icon Recommendation : : : " + e.getMessage(), e);
		}
		// Wrapped even after a failure, so the table keeps only the entries put before the
		// exception, or none.
		NUCLEO_ICON_RECOMMENDATION_MAP = Collections.unmodifiableMap(recommendationMap);
	}
	IconRecommender(MLUtils.MLResources.IconRecommendationType recommendationType)
	{
		this.recommendationType = recommendationType;
	} 
	/** returns Map of icon names for each source Word
	* @param names list of words for which icons need to be found
	* @return Map of source Word and list of Icon_NAMES matching each Word
	*/ 
	public Map<String, List<String>> getIconRecommendation(List<String> names)
	{
		// APP_ICON reads only the first name, so an empty list throws IndexOutOfBoundsException,
		// which is not caught here.
		switch (recommendationType)
		{
			case COMPONENT_ICON:
				return getComponentIconRecommendation(names);
			case APP_ICON:
				return getAppIconRecommendation(names.get(0));
			default:
				throw new IllegalStateException("[ML-ALERT] -|- [ICON-RECOMMENDATION-ALERT] : : : Unexpected Icon Recommendation Type ::: " + recommendationType);
		}
	}

	private Map<String, List<String>> getComponentIconRecommendation(List<String> componentNames)
	{
		// When general ML is not configured, the map is returned unchanged: empty on a fresh
		// instance.
		if (MLUtils.isGeneralMLConfigured())
		{
			try
			{
				MLService<TAQuery, WordVecResult> iconRecommender = MLServiceFactory.getIconRecommendation();
				TAQuery taQuery = iconRecommender.getQueryInstance();
				taQuery.setResultLimit(COMPONENT_ICON_MATCH_LIMIT);
				taQuery.setSourceWords(componentNames);
				WordVecResult wordVecResult = iconRecommender.getResult(taQuery);
				// Each entry's value list is treated as words to look up in the icon table below.
				Map<String, List<String>> recommendationsResult = wordVecResult.getIconRecommendations(ICON_MATCH_THRESHOLD);

				for ( Map.Entry<String, List<String>> recommended_icon : recommendationsResult.entrySet() )
				{
					int count = 0;
					List<String> words = recommended_icon.getValue();
					List<String> iconList = new ArrayList<>();
					boolean isContinue = true;
					// Example: the first word yields 7 new icons and the second yields 5, so the
					// second word's first three are added (count 10), its fourth sets isContinue
					// to false, and no later word is read.
					for(String word : words)
					{
						if(!isContinue)
						{
							break;
						}
						List<String> icons = NUCLEO_ICON_RECOMMENDATION_MAP.get(word);
						if(icons == null)
						{
							continue;
						}
						for(String icon : icons) 
						{
							// A repeated icon is skipped; reaching the limit ends collection for
							// this entry, so icons after it are not considered.
							if(iconList.contains(icon))
							{
								continue;
							}
							if(count < IconRecommender.COMPONENT_ICON_MATCH_LIMIT)
							{
								iconList.add(icon);
								count++;
							}
							else
							{
								isContinue = false;
								break;
							}
						}
					}
					// The entry is stored even when no word was found in the table, leaving an
					// empty list.
					this.recommendedIcons.put(recommended_icon.getKey(), iconList);
				}
			}
			catch(Exception e)
			{
				// Entries put before the exception remain in the returned map.
				LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [COMPONENT-ICON-RECOMMENDATION-ALERT] : : : Exception while getting Icon Recommendations ::: "+e.getMessage(),e);
			}
		}
		return this.recommendedIcons;
	}	
	private Map<String,List<String>> getAppIconRecommendation(String appName)
	{
		if(MLUtils.isGeneralMLConfigured())
		{
			try 
			{
				MLService<TAQuery, WordVecResult> iconRecommender = MLServiceFactory.getIconRecommendation();
				TAQuery taQuery = iconRecommender.getQueryInstance();
				taQuery.setResultLimit(APP_ICON_MATCH_LIMIT);
				taQuery.setSourceWord(appName);
				WordVecResult wordVecResult = iconRecommender.getResult(taQuery);
				Map<String,List<String>> recommendationsResult = wordVecResult.getIconRecommendations(ICON_MATCH_THRESHOLD);
				if(recommendationsResult.size() > 0) 
				{
					
					// Keeps only the first entry in the result map's iteration order and stores
					// its list without looking the words up in the icon table.
					recommendationsResult.entrySet().stream().limit(1).forEach( k ->
					{
						List<String> v = this.recommendedIcons.put(k.getKey(),k.getValue());
					});
					
				}
			}
			catch (Exception e) 
			{
				LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [APP-ICON-RECOMMENDATION-ALERT] : : : Exception while getting Icon Recommendations ::: "+e.getMessage(),e);
			}
		}
		return this.recommendedIcons;
	}
}
