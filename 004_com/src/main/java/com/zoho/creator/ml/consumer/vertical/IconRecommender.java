/*
 * Turns names into icon suggestions through the ML icon-recommendation service. A mapping from
 * word tags to icon names is read once from a JSON file when the class loads and shared by every
 * instance. getIconRecommendation picks the component path or the app path from the type given at
 * construction. Both paths query the service and filter its answer with a 0.5 threshold. Both
 * write into the instance's recommendedIcons map and return that same map, so earlier entries stay
 * across calls on one instance. When general ML is not configured, or the service fails, the map
 * comes back unchanged.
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

    private MLUtils.MLResources.IconRecommendationType recommendationType;

    /**
     * Both paths return this map itself, not a copy, and nothing clears it, so a second call on
     * the same instance adds keys to the first call's result or overwrites them.
     */
    private Map<String, List<String>> recommendedIcons = new HashMap<>();

    private static final double ICON_MATCH_THRESHOLD = 0.5D;

    /**
     * Used twice on the component path: as the service's result limit and as the cap on icons kept
     * per key.
     */
    private static final Integer COMPONENT_ICON_MATCH_LIMIT = 10;

    private static final Integer APP_ICON_MATCH_LIMIT = 1;

    private static final Logger LOGGER = Logger.getLogger(IconRecommender.class.getName());

    /**
     * Immutable once the static block ends. If the file cannot be read it is empty, and if parsing
     * fails part way it holds only the tags read before the failure.
     */
    private static final Map<String, List<String>> NUCLEO_ICON_RECOMMENDATION_MAP;

    static {

        Map<String, List<String>> recommendationMap = new HashMap<>();

        try {
            // The file sits in a themes folder under LiveUtil.REBRAND_URL, and its bytes are
            // decoded with the platform default charset.
            String mappingsFile = LiveUtil.REBRAND_URL + "themes" + File.separator + "Nucleo-Icons-ML-Mapping.json";
            String mappingsStr = new String(Files.readAllBytes(Paths.get(mappingsFile)));
            JSONObject mappings = new JSONObject(mappingsStr);

            Iterator<String> keys = mappings.keys();

            while (keys.hasNext()) {
                String wordTag = keys.next();
                JSONArray iconNames = mappings.getJSONArray(wordTag);
                List<String> values = new ArrayList<>();

                for (int i = 0; i < iconNames.length(); i++) {
                    // toString lets numbers or other non-string array elements through as their
                    // text form.
                    values.add(iconNames.get(i).toString());
                }

                recommendationMap.put(wordTag, values);
            }
        } catch (Exception e) {
            // The failure is logged and not rethrown, so the class still loads and later lookups
            // simply find no icons.
            LOGGER.log(Level.SEVERE,
                    "Exception while loading the icons_map for Icon Recommendation : : : " + e.getMessage(), e);
        }

        NUCLEO_ICON_RECOMMENDATION_MAP = Collections.unmodifiableMap(recommendationMap);
    }

    IconRecommender(MLUtils.MLResources.IconRecommendationType recommendationType) {
        this.recommendationType = recommendationType;
    }

    public Map<String, List<String>> getIconRecommendation(List<String> names) {
        // A null type throws NullPointerException here, before any case is chosen.
        switch (recommendationType) {
            case COMPONENT_ICON:
                return getComponentIconRecommendation(names);

            case APP_ICON:
                // Only the first name is used, and an empty list throws IndexOutOfBoundsException.
                return getAppIconRecommendation(names.get(0));

            default:
                throw new IllegalStateException(
                        "[ML-ALERT] -|- [ICON-RECOMMENDATION-ALERT] : : : Unexpected Icon Recommendation Type ::: "
                                + recommendationType);
        }
    }

    private Map<String, List<String>> getComponentIconRecommendation(List<String> componentNames) {

        if (MLUtils.isGeneralMLConfigured()) {
            try {

                MLService<TAQuery, WordVecResult> iconRecommender = MLServiceFactory.getIconRecommendation();
                TAQuery taQuery = iconRecommender.getQueryInstance();
                taQuery.setResultLimit(COMPONENT_ICON_MATCH_LIMIT);
                taQuery.setSourceWords(componentNames);
                WordVecResult wordVecResult = iconRecommender.getResult(taQuery);

                // The values in this map are read below as word tags and looked up in the Nucleo
                // mapping, so they are not returned as they stand.
                Map<String, List<String>> recommendationsResult = wordVecResult.getIconRecommendations(ICON_MATCH_THRESHOLD);

                // For each key, icons are gathered from its matched words in order, up to
                // COMPONENT_ICON_MATCH_LIMIT (10). Hitting the limit ends the scan for that key, and
                // an icon already in the list is skipped.
                for (Map.Entry<String, List<String>> recommended_icon : recommendationsResult.entrySet()) {
                    int count = 0;
                    List<String> words = recommended_icon.getValue();
                    List<String> iconList = new ArrayList<>();
                    boolean isContinue = true;

                    // Example: the first word maps to six icons and the second to six new ones.
                    // The list takes six, then four more to reach ten, and the sixth icon of the
                    // second word ends the scan. Words with no mapping are skipped, and a key
                    // whose words map to nothing still gets an empty list.
                    for (String word : words) {
                        if (!isContinue) {
                            break;
                        }
                        List<String> icons = NUCLEO_ICON_RECOMMENDATION_MAP.get(word);
                        if (icons == null) {
                            continue;
                        }
                        for (String icon : icons) {
                            if (count < COMPONENT_ICON_MATCH_LIMIT) {
                                if (!iconList.contains(icon)) {
                                    iconList.add(icon);
                                    count++;
                                }
                            } else {
                                isContinue = false;
                                break;
                            }
                        }
                    }
                    recommendedIcons.put(recommended_icon.getKey(), iconList);
                }
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE,
                        "[ML-ALERT] -|- [COMPONENT-ICON-RECOMMENDATION-ALERT] : : : Exception while getting Icon Recommendations ::: "
                                + e.getMessage(),
                        e);
            }
        }
        return recommendedIcons;
    }

    private Map<String, List<String>> getAppIconRecommendation(String appName) {

        if (MLUtils.isGeneralMLConfigured()) {
            try {

                MLService<TAQuery, WordVecResult> iconRecommender = MLServiceFactory.getIconRecommendation();
                TAQuery taQuery = iconRecommender.getQueryInstance();
                taQuery.setResultLimit(APP_ICON_MATCH_LIMIT);
                taQuery.setSourceWord(appName);
                WordVecResult wordVecResult = iconRecommender.getResult(taQuery);

                Map<String, List<String>> recommendationsResult = wordVecResult.getIconRecommendations(ICON_MATCH_THRESHOLD);

                // limit(1) keeps only the first entry in the map's iteration order. Its value list
                // is stored as returned, without the Nucleo lookup used on the component path.
                if (recommendationsResult.size() > 0) {
                    recommendationsResult.entrySet()
                            .stream()
                            .limit(1)
                            .forEach(k -> recommendedIcons.put(k.getKey(), k.getValue()));
                }
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE,
                        "[ML-ALERT] -|- [APP-ICON-RECOMMENDATION-ALERT] : : : Exception while getting Icon Recommendations ::: "
                                + e.getMessage(),
                        e);
            }
        }

        return recommendedIcons;
    }

}
