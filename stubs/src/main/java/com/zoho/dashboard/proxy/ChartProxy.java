package com.zoho.dashboard.proxy;

import com.zoho.dashboard.common.params.ChartParam;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Stand-in for the maker's page element data hook the program implements; the engine that calls it is not
// available here, so a member the program does not implement is refused.
public interface ChartProxy {

	default JSONObject getChartMeta(ChartParam chartParam) {
		throw new UnsupportedOperationException("getChartMeta is not available");
	}

	default String getFormDisplayName(ChartParam chartParam) throws Exception {
		throw new UnsupportedOperationException("getFormDisplayName is not available");
	}

	default Map<String, Object> getBuilderContent(ChartParam chartParam) throws Exception {
		throw new UnsupportedOperationException("getBuilderContent is not available");
	}

	default Map<String, Object> getEditorMeta(ChartParam chartParam, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("getEditorMeta is not available");
	}

	default Boolean validateChartElems(ChartParam chartParam, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("validateChartElems is not available");
	}

	default JSONObject getFieldConfig(ChartParam chartParam, String fieldId) throws Exception {
		throw new UnsupportedOperationException("getFieldConfig is not available");
	}

	default Long getApplicationId(String appLinkName) throws Exception {
		throw new UnsupportedOperationException("getApplicationId is not available");
	}

	default Long getFormId(String appLinkName, String formLinkName) throws Exception {
		throw new UnsupportedOperationException("getFormId is not available");
	}

	default String getViewId(String appLinkName, String reportLinkName) throws Exception {
		throw new UnsupportedOperationException("getViewId is not available");
	}

	default String getFieldId(ChartParam chartParam, String fieldName) throws Exception {
		throw new UnsupportedOperationException("getFieldId is not available");
	}

	default JSONObject computeCriteriaForChart(ChartParam chartParam, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("computeCriteriaForChart is not available");
	}

	default void populateReferenceComps(ChartParam chartParam, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("populateReferenceComps is not available");
	}

	default Map<String, Object> prepareMobileConfig(ChartParam chartParam, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("prepareMobileConfig is not available");
	}

	default Map<String, Object> prepareLiveConfig(ChartParam chartParam, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("prepareLiveConfig is not available");
	}

	default Map<String, Object> getLiveConfig(JSONObject chartAttrs, ChartParam chartParam, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("getLiveConfig is not available");
	}

	default JSONArray getThemeColors(ChartParam chartParam) throws JSONException {
		throw new UnsupportedOperationException("getThemeColors is not available");
	}

	default String populateValidCriteria(ChartParam chartParam, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("populateValidCriteria is not available");
	}

	default String getAppLinkNameForEnvironment(String appLinkName, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("getAppLinkNameForEnvironment is not available");
	}

	default Map<String, Object> changeVarNameToId(ChartParam chartParam, Map<String,Object> contextMap) {
		throw new UnsupportedOperationException("changeVarNameToId is not available");
	}

}
