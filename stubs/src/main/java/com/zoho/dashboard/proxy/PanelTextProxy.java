package com.zoho.dashboard.proxy;

import com.zoho.dashboard.common.params.ElementParam;
import com.zoho.dashboard.common.params.PanelTextParam;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

// Stand-in for the maker's page element data hook the program implements; the engine that calls it is not
// available here, so a member the program does not implement is refused.
public interface PanelTextProxy {

	default void getCriteriaMeta(PanelTextParam textPrm, JSONObject config, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("getCriteriaMeta is not available");
	}

	default JSONObject getLinkDataFromInlineMeta(PanelTextParam panelTextParam, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("getLinkDataFromInlineMeta is not available");
	}

	default String processTextLiveData(PanelTextParam elemPrm, JSONObject liveData, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("processTextLiveData is not available");
	}

	default String getApplicationId(String appLinkName, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("getApplicationId is not available");
	}

	default String getFormId(String appLinkName, String formLinkName, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("getFormId is not available");
	}

	default JSONObject getFieldConfig(String fieldLinkName, PanelTextParam panelTextParam, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("getFieldConfig is not available");
	}

	default Map<String, String> getLinkDataIds(PanelTextParam panelTxtPrm, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("getLinkDataIds is not available");
	}

	default void populateReferenceComps(PanelTextParam panelTextParam, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("populateReferenceComps is not available");
	}

	default Map<String, Object> constructPanelTextConfig(PanelTextParam panelTextParam, JSONObject config, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("constructPanelTextConfig is not available");
	}

	default Map<String, Object> getPresetEditorZML(PanelTextParam panelTextParam, Map<String,Object> contextMap) {
		throw new UnsupportedOperationException("getPresetEditorZML is not available");
	}

	default Map<String, Object> getEditorZML(PanelTextParam panelTextParam, Map<String,Object> contextMap) {
		throw new UnsupportedOperationException("getEditorZML is not available");
	}

	default Map<String, Object> updateLinkDataInParamMap(PanelTextParam textParam, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("updateLinkDataInParamMap is not available");
	}

	default Map<String, Object> getBuilderContent(PanelTextParam textParam) {
		throw new UnsupportedOperationException("getBuilderContent is not available");
	}

	default JSONObject getConfig(PanelTextParam panelTextParam, Map<String,Object> contextMap) throws JSONException {
		throw new UnsupportedOperationException("getConfig is not available");
	}

	default JSONObject updateLinkDataEdit(PanelTextParam textParam, Map<String,Object> contextMap) {
		throw new UnsupportedOperationException("updateLinkDataEdit is not available");
	}

	default Map<String, Object> prepareLinkConfigForMobileZml(PanelTextParam panelTxtParam, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("prepareLinkConfigForMobileZml is not available");
	}

	default String getExternalData(Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("getExternalData is not available");
	}

	default JSONObject updateLinkData(JSONObject linkConfig) {
		throw new UnsupportedOperationException("updateLinkData is not available");
	}

	default JSONObject prepareLinkConfigForLive(PanelTextParam textParam, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("prepareLinkConfigForLive is not available");
	}

	default String formatText(JSONObject config, String dataVal, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("formatText is not available");
	}

	default String getConnectionIdFromLinkName(String type, String connectionLinkName, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("getConnectionIdFromLinkName is not available");
	}

	default String getConnectionLinkNameFromId(Long connectionId) throws Exception {
		throw new UnsupportedOperationException("getConnectionLinkNameFromId is not available");
	}

	default void checkIfAuthorizedConnection(PanelTextParam panelTextParam, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("checkIfAuthorizedConnection is not available");
	}

	default String loadLiveDataFromPreset(PanelTextParam panelTextParam, JSONObject liveConfig, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("loadLiveDataFromPreset is not available");
	}

	default Long getPresetIdFromName(PanelTextParam textParam, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("getPresetIdFromName is not available");
	}

	default String getAppLinkNameForEnvironment(String appLinkName, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("getAppLinkNameForEnvironment is not available");
	}

	default Map<String, Object> changeVarNameToId(PanelTextParam textParam, Map<String,Object> contextMap) {
		throw new UnsupportedOperationException("changeVarNameToId is not available");
	}

	default Map<String, Object> constructBoardAggregate(PanelTextParam panelTextParam, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("constructBoardAggregate is not available");
	}

	default Map<String, Object> getBoardAggregateEditorZML(PanelTextParam panelTextParam, Map<String,Object> contextMap) {
		throw new UnsupportedOperationException("getBoardAggregateEditorZML is not available");
	}

	default Map<String, String> processColorVariation(ElementParam elementParam, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("processColorVariation is not available");
	}

	default String getTextValueForBuilder(PanelTextParam textParam, Map<String,Object> contextMap) throws Exception {
		throw new UnsupportedOperationException("getTextValueForBuilder is not available");
	}

}
