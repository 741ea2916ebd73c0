/*
 * Catalogues the element types a page can hold, each pairing an integer code for storage with a
 * string key and a flag for AI support, and looks types up by key. It also keeps the AI-supported
 * keys as a fixed set, and holds a default page content JSON: one full-size canvas section that
 * contains one empty dashboard element.
 */
package com.zoho.creator.page.constants;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PageConstants {

	public enum ElementType {

	    /**
	     * The first six constants carry aiSupported true and the last four false.
	     * AI_SUPPORTED_TYPES below lists the same six keys by hand, so changing a flag here needs
	     * a matching change there.
	     */
	    AGGREGATE   (1,  "aggregate",    true),
	    CHART       (2,  "chart",        true),
	    GAUGE       (3,  "gauge",        true),
	    FORM        (4,  "formEmbed",    true),
	    REPORT      (5,  "reportEmbed",  true),
	    SEARCH      (6,  "search",       true),

	    HTML_SNIPPET(7,  "htmlSnippet",  false),
	    VIEWER      (8,  "viewer",       false),
	    WIDGET      (9,  "widget",       false),
	    UI_BLOCK    (10, "uiBlock",      false);

	    private final int dbValue;
	    private final String key;
	    private final boolean aiSupported;

	    /**
	     * Filled once by the static block and only read afterwards. Keys must stay unique, because
	     * a repeated key would make the later constant replace the earlier one in lookups.
	     */
	    private static final Map<String, ElementType> BY_KEY = new HashMap<>();

	    static {
	        for (ElementType type : values()) {
	            BY_KEY.put(type.key, type);
	        }
	    }

	    ElementType(int dbValue, String key, boolean aiSupported) {
	        this.dbValue = dbValue;
	        this.key = key;
	        this.aiSupported = aiSupported;
	    }

	    public int getDbValue() {
	        return dbValue;
	    }

	    public String getKey() {
	        return key;
	    }

	    public boolean isAiSupported() {
	        return aiSupported;
	    }

	    /**
	     * Returns null for an unknown key, and also for null, since no constant maps a null key.
	     */
	    public static ElementType fromKey(String key) {
	        return BY_KEY.get(key);
	    }

	    /**
	     * Maps a key straight to its stored code, with -1 for any key not in BY_KEY: "chart" gives
	     * 2 and "canvas" gives -1.
	     */
	    public static int dbValueOf(String key) {
	        ElementType type = fromKey(key);
	        return type != null ? type.dbValue : -1;
	    }
	}

	/**
	 * Set.of makes the set unmodifiable and throws at class load if an entry is repeated.
	 */
	public static final Set<String> AI_SUPPORTED_TYPES =
	        Set.of(
	                ElementType.AGGREGATE.key,
	                ElementType.CHART.key,
	                ElementType.GAUGE.key,
	                ElementType.SEARCH.key,
	                ElementType.FORM.key,
	                ElementType.REPORT.key
	        );

	/**
	 * Element ids must agree in three places: the map key, elementId, and the references in
	 * sections and in the canvas's elements array, which tie the canvas to the dashboard element.
	 */
	public static final String DEFAULT_DESIGN_STUDIO_PAGE_CONTENT =
			"{\n"+
			"  \"page_content\": {\n"+
			"  \"elements\": {\n"+
			"    \"elm_woVPkZldRqKh8dkjUdFnQw\": {\n"+
			"      \"elementId\": \"elm_woVPkZldRqKh8dkjUdFnQw\",\n"+
			"      \"elements\": [\"elm_8CjESINZyRL1YRPpa41Bqg\"],\n"+
			"      \"type\": \"canvas\",\n"+
			"      \"element\": {\n"+
			"        \"layout\": {\n"+
			"          \"width\": {\"unit\": \"%\", \"value\": 100},\n"+
			"          \"height\": {\"unit\": \"%\", \"value\": 100}\n"+
			"        }\n"+
			"      }\n"+
			"    },\n"+
			"    \"elm_8CjESINZyRL1YRPpa41Bqg\": {\n"+
			"      \"elementId\": \"elm_8CjESINZyRL1YRPpa41Bqg\",\n"+
			"      \"elements\": [],\n"+
			"      \"type\": \"page_dashboard\",\n"+
			"      \"element\": {\n"+
			"        \"layout\": {\n"+
			"          \"width\": {\"unit\": \"%\", \"value\": 100},\n"+
			"          \"height\": {\"unit\": \"%\", \"value\": 100}\n"+
			"        },\n"+
			"        \"style\": {\n"+
			"          \"padding\": {\"unit\": \"px\", \"is_even\": true, \"value\": \"10\"},\n"+
			"          \"flex\": {\"align_items\": \"topLeft\", \"gap\": \"10\", \"wrap\": \"nowrap\", \"direction\": \"column\"},\n"+
			"          \"background\": {\"image\": {\"src\": \"\", \"builder_src\": \"\"}, \"color\": \"#ffffff\"},\n"+
			"          \"opacity\": \"100\"\n"+
			"        }\n"+
			"      }\n"+
			"    }\n"+
			"  },\n"+
			"  \"type\": \"page\",\n"+
			"  \"sections\": [\"elm_woVPkZldRqKh8dkjUdFnQw\"]\n"+
			"  }\n"+
			"}";

}
