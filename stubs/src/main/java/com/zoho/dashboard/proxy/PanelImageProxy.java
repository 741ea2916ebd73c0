package com.zoho.dashboard.proxy;

import com.zoho.dashboard.common.params.PanelImageParam;
import java.util.Map;
import org.json.JSONObject;

// Stand-in for the maker's page element data hook the program implements; the engine that calls it is not
// available here, so a member the program does not implement is refused.
public interface PanelImageProxy {

	default String getImageUrl(PanelImageParam panelImg, Map<String,Object> contextMap) {
		throw new UnsupportedOperationException("getImageUrl is not available");
	}

	default String changeIdToLinkName(PanelImageParam panelImg) throws Exception {
		throw new UnsupportedOperationException("changeIdToLinkName is not available");
	}

	default JSONObject updateLinkDataEdit(PanelImageParam panelImg, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("updateLinkDataEdit is not available");
	}

	default Map<String, Object> updateLinkDataInParamMap(PanelImageParam panelImg, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("updateLinkDataInParamMap is not available");
	}

	default JSONObject getLinkDataFromInlineMeta(PanelImageParam panelImg) throws Exception {
		throw new UnsupportedOperationException("getLinkDataFromInlineMeta is not available");
	}

	default Map<String, String> getLinkDataIds(PanelImageParam panelImg, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("getLinkDataIds is not available");
	}

	default void populateReferenceComps(PanelImageParam panelImg, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("populateReferenceComps is not available");
	}

	default String changeLinkNameToId(PanelImageParam panelImg, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("changeLinkNameToId is not available");
	}

	default String getMobileFieldConf(PanelImageParam panelImg) throws Exception {
		throw new UnsupportedOperationException("getMobileFieldConf is not available");
	}

	default Map<String, Object> prepareLinkConfigForMobileZml(PanelImageParam panelImg, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("prepareLinkConfigForMobileZml is not available");
	}

	default String getImageUrlForLive(PanelImageParam panelImg, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("getImageUrlForLive is not available");
	}

	default JSONObject updateLinkData(JSONObject linkConfig) {
		throw new UnsupportedOperationException("updateLinkData is not available");
	}

	default JSONObject prepareLinkConfigForLive(PanelImageParam panelImg, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("prepareLinkConfigForLive is not available");
	}

	default Map<String, Object> changeVarNameToId(PanelImageParam panelImg, Map<String,Object> contextMap) {
		throw new UnsupportedOperationException("changeVarNameToId is not available");
	}

	default String getMobileFieldConf(PanelImageParam panelImg, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("getMobileFieldConf is not available");
	}

	default String getUserProfileImageUrl(Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("getUserProfileImageUrl is not available");
	}

	default Map<String, String> processColorVariation(PanelImageParam panelImageParam, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("processColorVariation is not available");
	}

}
