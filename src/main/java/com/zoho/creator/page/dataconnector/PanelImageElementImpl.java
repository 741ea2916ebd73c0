/*
 * Serves a panel image element on a page. It resolves image URLs for the builder and live views
 * and converts the element's "value" between numeric ids and link names. It also records field
 * references or link data into the shared context map. Link-configuration work goes to one
 * ElementsImpl instance, and the rest goes to static helpers. Flags in the context map, such as
 * "isBoard", decide which form id and which placeholder syntax are used.
 */
package com.zoho.creator.page.dataconnector;

import com.zoho.creator.page.util.DataUtil;
import com.zoho.creator.page.util.PageVariablesUtil;
import com.zoho.creator.page.util.PagesIntegUtil;
import com.zoho.dashboard.common.params.PanelImageParam;
import com.zoho.dashboard.proxy.PanelImageProxy;

import java.util.Map;

import org.json.JSONObject;

public class PanelImageElementImpl implements PanelImageProxy
{
	/**
	 * Each instance keeps its own ElementsImpl, and every delegating method below calls it.
	 */
	ElementsImpl elementsImpl = new ElementsImpl();
	
	@Override
	public String getImageUrl(PanelImageParam panelImg, Map<String, Object> contextMap) {
		String imageUrl = (String) DataUtil.getImageUrl(contextMap, (String) panelImg.getParam("value"));
		return imageUrl;
	}

	@Override
	public String changeIdToLinkName(PanelImageParam panelImageParam) throws Exception {
		String value = (String) panelImageParam.getParam("value");

		// Only a value made entirely of digits and dots counts as an id. For example, "1024" is
		// converted, while "Photo" is returned unchanged. A null value throws a
		// NullPointerException here.
		if (!value.matches("[0-9.]+")) {
			return value;
		}

		return PagesIntegUtil.changeIdToLinkName(value);
	}

	@Override
	public JSONObject updateLinkDataEdit(PanelImageParam panelImg, Map<String, Object> contextMap) throws Exception {
		JSONObject updatedLinkConfig = elementsImpl.updateLinkDataEdit(panelImg, contextMap);

		return updatedLinkConfig;
	}

	@Override
	public Map<String, Object> updateLinkDataInParamMap(PanelImageParam panelImg, Map<String, Object> contextMap)
			throws Exception {
		return elementsImpl.updateLinkDataInParamMap(panelImg, contextMap);
	}

	@Override
	public JSONObject getLinkDataFromInlineMeta(PanelImageParam panelImg) throws Exception {
		return elementsImpl.getLinkDataFromInlineMeta(panelImg);
	}

	@Override
	public Map<String, String> getLinkDataIds(PanelImageParam panelImg, Map<String, Object> contextMap) throws Exception {
		return elementsImpl.getLinkDataIds(panelImg, contextMap);
	}

	@Override
	public void populateReferenceComps(PanelImageParam panelImageParam, Map<String, Object> contextMap)
			throws Exception {
		String bgtype = (String) panelImageParam.getParam("type");
		// The "field" type is matched case-insensitively. Any other type string falls through to
		// addLinkData.
		if (bgtype.equalsIgnoreCase("field")) {
			String fieldVal = (String) panelImageParam.getParam("value");
			// A value that is not all digits and dots is treated as a link name. It is mapped to
			// an id first, so updateLayoutFieldArray receives an id in both cases.
			if (!fieldVal.matches("[0-9.]+")) {
				fieldVal = changeLinkNameToId(panelImageParam, contextMap);
			}
			DataUtil.updateLayoutFieldArray(fieldVal, "formField", contextMap);
		}
		else 
		{
			DataUtil.addLinkData(contextMap, panelImageParam);	
		}
	}

	@Override
	public String changeLinkNameToId(PanelImageParam panelImageParam, Map<String, Object> contextMap) throws Exception {
		// Having the "isBoard" key, with any value, selects boardGroupByFormId over the FORMID
		// entry. The "" concatenation turns a missing entry into "null", which Long.valueOf
		// rejects with a NumberFormatException.
		return PagesIntegUtil.changeLinkNameToId((String) panelImageParam.getParam("value"),
				Long.valueOf(contextMap.containsKey("isBoard") ? "" + contextMap.get("boardGroupByFormId")
						: "" + contextMap.get(PanelImageParam.FORMID)),
				"" + contextMap.get("appLinkName"));
	}

	@Override
	public String getMobileFieldConf(PanelImageParam panelImg, Map<String, Object> contextMap) throws Exception {
		String value = changeIdToLinkName(panelImg);
		// For a board, the raw unconverted value is wrapped, so "Photo" gives "{{Photo}}".
		// Otherwise the link name is used, giving "${Photo}". The conversion above still runs
		// first either way, so its exceptions propagate even for boards.
		if (contextMap.containsKey("isBoard")) {
			return "{{" + panelImg.getParam("value") + "}}";
		}
		return "${" + value + "}";
	}

	@Override
	public Map<String, Object> prepareLinkConfigForMobileZml(PanelImageParam panelImg, Map<String, Object> contextMap) throws Exception {
		return elementsImpl.prepareLinkConfigForMobileZml(panelImg, contextMap);
	}

	@Override
	public String getImageUrlForLive(PanelImageParam panelImg, Map<String, Object> contextMap) throws Exception {
		// The live URL is built from the "request" entry only, not from the whole context map.
		String imageUrl = (String) DataUtil.getImageUrlForLive(contextMap.get("request"), (String) panelImg.getParam("value"));
		return imageUrl;
	}

	@Override
	public String getUserProfileImageUrl(Map<String, Object> contextMap) throws Exception {
		String userImageUrl = (String) DataUtil.getUserProfileImageUrl(contextMap);
		return userImageUrl;
	}

	@Override
	public JSONObject updateLinkData(JSONObject linkConfig) {
		return elementsImpl.updateLinkData(linkConfig);
	}

	@Override
	public JSONObject prepareLinkConfigForLive(PanelImageParam panelImg, Map<String, Object> contextMap) throws Exception {
		return elementsImpl.prepareLinkConfigForLive(panelImg, contextMap);
	}

	@Override
	public Map<String, Object> changeVarNameToId(PanelImageParam panelImg, Map<String, Object> contextMap) {
		return PageVariablesUtil.changeVarNameToId(panelImg, PanelImageParam.VARIABLE_PARAMS, contextMap);
	}

	@Override
	public Map<String, String> processColorVariation(PanelImageParam panelImageParam, Map<String, Object> contextMap)
			throws Exception {
		// This delegates to the theme-specific colour variation in ElementsImpl.
		return elementsImpl.processThemeColorVariation(panelImageParam, contextMap);
	}
}
