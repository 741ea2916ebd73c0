package com.zoho.dashboard.proxy;

import com.zoho.dashboard.common.params.ElementParam;
import com.zoho.dashboard.common.params.SearchParam;
import java.util.Map;
import org.json.JSONObject;

// Stand-in for the maker's page element data hook the program implements; the engine that calls it is not
// available here, so a member the program does not implement is refused.
public interface SearchProxy {

	default JSONObject getUpdatedCriteria(SearchParam searchParam) throws Exception {
		throw new UnsupportedOperationException("getUpdatedCriteria is not available");
	}

	default Boolean isReportPublished(SearchParam searchPrm) {
		throw new UnsupportedOperationException("isReportPublished is not available");
	}

	default Boolean isPagePublished(SearchParam searchPrm) {
		throw new UnsupportedOperationException("isPagePublished is not available");
	}

	default Map<String,Object> getEditorZML(SearchParam searchParam, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("getEditorZML is not available");
	}

	default JSONObject saveCriteriaInConfig(SearchParam searchPrm, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("saveCriteriaInConfig is not available");
	}

	default void populateReferenceComps(SearchParam searchPrm, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("populateReferenceComps is not available");
	}

	default String getPageCompId(SearchParam searchPrm, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("getPageCompId is not available");
	}

	default String getApplicationId(String appLinkName) throws Exception {
		throw new UnsupportedOperationException("getApplicationId is not available");
	}

	default JSONObject getLiveConfig(SearchParam srchPrm, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("getLiveConfig is not available");
	}

	default Map<String,Object> changeIdtoLinkname(SearchParam srchPrm, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("changeIdtoLinkname is not available");
	}

	default String getPanelImageUrl(SearchParam srchPrm, Map<String,Object> contextMap) {
		throw new UnsupportedOperationException("getPanelImageUrl is not available");
	}

	default String getPanelImageUrlForLive(SearchParam srchPrm, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("getPanelImageUrlForLive is not available");
	}

	default String populateValidCriteria(SearchParam srchPrm, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("populateValidCriteria is not available");
	}

	default String getAppLinkNameForEnvironment(String appLinkName, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("getAppLinkNameForEnvironment is not available");
	}

	default Map<String,Object> changeVarNameToId(SearchParam srchPrm, Map<String,Object> contextMap) {
		throw new UnsupportedOperationException("changeVarNameToId is not available");
	}

	default Map<String,String> processColorVariation(ElementParam elementParam, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("processColorVariation is not available");
	}

}
