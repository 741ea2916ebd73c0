package com.zoho.dashboard.proxy;

import com.zoho.dashboard.common.params.ElementParam;
import com.zoho.dashboard.common.params.GaugeParam;
import java.util.Map;
import org.json.JSONObject;

// Stand-in for the maker's page element data hook the program implements; the engine that calls it is not
// available here, so a member the program does not implement is refused.
public interface GaugeProxy {

	default void populateReferenceComps(GaugeParam gaugeParam, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("populateReferenceComps is not available");
	}

	default JSONObject getUpdatedCriteria(GaugeParam gaugeParam) throws Exception {
		throw new UnsupportedOperationException("getUpdatedCriteria is not available");
	}

	default Map<String,Object> getEditorMeta(GaugeParam gaugeParam, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("getEditorMeta is not available");
	}

	default Map<String, Object> constructLiveConfig(GaugeParam gaugeParam, JSONObject liveData, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("constructLiveConfig is not available");
	}

	default void getCriteriaMeta(GaugeParam gaugePrm, JSONObject config, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("getCriteriaMeta is not available");
	}

	default String getFormattedValue(String val) {
		throw new UnsupportedOperationException("getFormattedValue is not available");
	}

	default Long getApplicationId(String appLinkName) throws Exception {
		throw new UnsupportedOperationException("getApplicationId is not available");
	}

	default Long getFormId(String appLinkName, String formLinkName) throws Exception {
		throw new UnsupportedOperationException("getFormId is not available");
	}

	default String getFieldId(GaugeParam gaugeParam, String fieldName) throws Exception {
		throw new UnsupportedOperationException("getFieldId is not available");
	}

	default String populateValidCriteria(GaugeParam gaugeParam, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("populateValidCriteria is not available");
	}

	default String getAppLinkNameForEnvironment(String appLinkName, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("getAppLinkNameForEnvironment is not available");
	}

	default Map<String, Object> changeVarNameToId(ElementParam gaugeParam, Map<String,Object> contextMap) {
		throw new UnsupportedOperationException("changeVarNameToId is not available");
	}

	default Map<String, String> processColorVariation(GaugeParam gaugeParam, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("processColorVariation is not available");
	}

	default Map<String, Object> populateErrorMessages(GaugeParam gaugeParam, Map<String,Object> contextMap, Boolean isBuilder) throws Exception {
		throw new UnsupportedOperationException("populateErrorMessages is not available");
	}

}
