package com.zoho.dashboard.proxy;

import com.zoho.dashboard.common.params.ReportParam;
import java.util.Map;
import org.json.JSONObject;

// Stand-in for the maker's page element data hook the program implements; the engine that calls it is not
// available here, so a member the program does not implement is refused.
public interface ReportProxy {

	default Map<String, Object> getBuilderContent(ReportParam reportParam) {
		throw new UnsupportedOperationException("getBuilderContent is not available");
	}

	default Map<String,Object> getAllLinkNames(ReportParam reportParam, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("getAllLinkNames is not available");
	}

	default Boolean isComponentPublished(ReportParam reportParam) {
		throw new UnsupportedOperationException("isComponentPublished is not available");
	}

	default Map<String, Object> getReportEntity(ReportParam reportParam, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("getReportEntity is not available");
	}

	default JSONObject prepareReportConfig(JSONObject config, ReportParam reportParam, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("prepareReportConfig is not available");
	}

	default Map<String, Object> prepareLiveConfig(ReportParam reportParam, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("prepareLiveConfig is not available");
	}

	default Map<String,Object> prepareMobileConfig(ReportParam reportParam, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("prepareMobileConfig is not available");
	}

	default Map<String, String> prepareSearchStringForMobile(ReportParam reportParam, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("prepareSearchStringForMobile is not available");
	}

	default Long getApplicationId(String appLinkName, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("getApplicationId is not available");
	}

	default Long getViewId(String appLinkName, String reportLinkName, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("getViewId is not available");
	}

	default void populateReferenceComps(ReportParam reportParam, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("populateReferenceComps is not available");
	}

	default String populateValidCriteria(ReportParam reportParam, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("populateValidCriteria is not available");
	}

	default String getAppLinkNameForEnvironment(String appLinkName, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("getAppLinkNameForEnvironment is not available");
	}

	default Map<String, Object> changeVarNameToId(ReportParam reportParam, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("changeVarNameToId is not available");
	}

}
