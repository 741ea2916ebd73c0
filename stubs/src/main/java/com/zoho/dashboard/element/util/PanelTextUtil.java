package com.zoho.dashboard.element.util;

import java.util.Map;

import org.json.JSONObject;

import com.zoho.dashboard.common.params.PanelTextParam;

// Stand-in for the maker's page element library: panel text formatting (the engine is not available).
public class PanelTextUtil {

	public static Map<String, Object> getPrefixSuffixConfig(PanelTextParam param, JSONObject config) {
		throw new UnsupportedOperationException("page element engine is not available");
	}
}
