package com.zoho.dashboard.proxy;

import com.zoho.dashboard.common.params.PanelColumnParam;
import java.util.Map;
import org.json.JSONObject;

// Stand-in for the maker's page element data hook the program implements; the engine that calls it is not
// available here, so a member the program does not implement is refused.
public interface PanelColumnProxy {

	default JSONObject updateLinkData(JSONObject linkConfig) {
		throw new UnsupportedOperationException("updateLinkData is not available");
	}

	default JSONObject updateLinkDataEdit(PanelColumnParam panelColParam, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("updateLinkDataEdit is not available");
	}

	default Map<String, String> getLinkDataIds(PanelColumnParam panelColParam, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("getLinkDataIds is not available");
	}

	default JSONObject getLinkDataFromInlineMeta(PanelColumnParam panelColParam) throws Exception {
		throw new UnsupportedOperationException("getLinkDataFromInlineMeta is not available");
	}

	default void populateReferenceComps(PanelColumnParam panelColParam, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("populateReferenceComps is not available");
	}

	default Map<String, Object> prepareLinkConfigForMobileZml(PanelColumnParam panelColParam, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("prepareLinkConfigForMobileZml is not available");
	}

	default JSONObject prepareLinkConfigForLive(PanelColumnParam panelColParam, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("prepareLinkConfigForLive is not available");
	}

	default Map<String, Object> updateLinkDataInParamMap(PanelColumnParam panelColParam, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("updateLinkDataInParamMap is not available");
	}

	default String getPanelImageUrl(PanelColumnParam panelColParam, Map<String,Object> contextMap) {
		throw new UnsupportedOperationException("getPanelImageUrl is not available");
	}

	default String getPanelImageUrlForLive(PanelColumnParam panelColParam, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("getPanelImageUrlForLive is not available");
	}

	default Map<String, Object> changeVarNameToId(PanelColumnParam panelColParam, Map<String,Object> contextMap) {
		throw new UnsupportedOperationException("changeVarNameToId is not available");
	}

}
