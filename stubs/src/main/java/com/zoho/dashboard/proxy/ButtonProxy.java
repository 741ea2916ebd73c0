package com.zoho.dashboard.proxy;

import com.zoho.dashboard.common.params.ButtonParam;
import java.util.Map;
import org.json.JSONObject;

// Stand-in for the maker's page element data hook the program implements; the engine that calls it is not
// available here, so a member the program does not implement is refused.
public interface ButtonProxy {

	default JSONObject updateLinkData(JSONObject linkConfig) {
		throw new UnsupportedOperationException("updateLinkData is not available");
	}

	default JSONObject updateLinkDataEdit(ButtonParam btnParam, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("updateLinkDataEdit is not available");
	}

	default Map<String, String> getLinkDataIds(ButtonParam btnParam, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("getLinkDataIds is not available");
	}

	default JSONObject getLinkDataFromInlineMeta(ButtonParam btnParam) throws Exception {
		throw new UnsupportedOperationException("getLinkDataFromInlineMeta is not available");
	}

	default void populateReferenceComps(ButtonParam btnParam, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("populateReferenceComps is not available");
	}

	default Map<String, Object> prepareLinkConfigForMobileZml(ButtonParam btnParam, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("prepareLinkConfigForMobileZml is not available");
	}

	default JSONObject prepareLinkConfigForLive(ButtonParam btnParam, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("prepareLinkConfigForLive is not available");
	}

	default Map<String, Object> updateLinkDataInParamMap(ButtonParam btnParam, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("updateLinkDataInParamMap is not available");
	}

	default Map<String, Object> changeVarNameToId(ButtonParam btnParam, Map<String,Object> contextMap) {
		throw new UnsupportedOperationException("changeVarNameToId is not available");
	}

	default Map<String, String> processColorVariation(ButtonParam buttonParam, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("processColorVariation is not available");
	}

}
