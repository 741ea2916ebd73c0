/*
 * Serves a dashboard panel column by sending each link-data operation to its own ElementsImpl, and
 * handles the column's background image itself. The image comes from the "bgImage" parameter,
 * which DataUtil turns into a URL for the editor or live view and which is wrapped here as a CSS
 * url(...) value. changeVarNameToId rewrites "bgImage" in the parameter object and also returns it
 * together with the action entries ElementsImpl produces.
 */
package com.zoho.creator.page.dataconnector;

import com.zoho.creator.page.util.DataUtil;
import com.zoho.dashboard.common.params.PanelColumnParam;
import com.zoho.dashboard.proxy.PanelColumnProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PanelColumnElementImpl implements PanelColumnProxy{

	/**
	 * Each instance creates its own ElementsImpl, and every link-data method below forwards to it
	 * unchanged.
	 */
	ElementsImpl elementsImpl					= new ElementsImpl();

	@Override
	public JSONObject updateLinkData(JSONObject linkConfig) {
		return elementsImpl.updateLinkData(linkConfig);
	}

	@Override
	public JSONObject updateLinkDataEdit(PanelColumnParam panelColParam, Map<String, Object> contextMap) throws Exception {
		return elementsImpl.updateLinkDataEdit(panelColParam, contextMap);
	}

	@Override
	public Map<String, String> getLinkDataIds(PanelColumnParam panelColParam, Map<String, Object> contextMap) throws Exception {
		return elementsImpl.getLinkDataIds(panelColParam, contextMap);
	}

	@Override
	public JSONObject getLinkDataFromInlineMeta(PanelColumnParam panelColParam) throws Exception {
		return elementsImpl.getLinkDataFromInlineMeta(panelColParam);
	}

	@Override
	public void populateReferenceComps(PanelColumnParam panelColParam, Map<String, Object> contextMap) throws Exception {
		elementsImpl.populateReferenceComps(panelColParam, contextMap);
	}

	@Override
	public Map<String, Object> prepareLinkConfigForMobileZml(PanelColumnParam panelColParam, Map<String, Object> contextMap) throws Exception {
		return elementsImpl.prepareLinkConfigForMobileZml(panelColParam, contextMap);
	}

	@Override
	public JSONObject prepareLinkConfigForLive(PanelColumnParam panelColParam, Map<String, Object> contextMap) throws Exception {
		return elementsImpl.prepareLinkConfigForLive(panelColParam, contextMap);
	}

	@Override
	public Map<String, Object> updateLinkDataInParamMap(PanelColumnParam panelColParam, Map<String, Object> contextMap) throws Exception {
		return elementsImpl.updateLinkDataInParamMap(panelColParam, contextMap);
	}

	@Override
	public String getPanelImageUrl(PanelColumnParam panelColParam, Map<String, Object> contextMap) {
		// Wraps the resolved address in CSS syntax, so a resolved "/img/a.png" becomes
		// "url(/img/a.png)".
		return "url(" + DataUtil.getImageUrl(contextMap, (String) panelColParam.getParam("bgImage")) + ")";
	}

	@Override
	public String getPanelImageUrlForLive(PanelColumnParam panelColParam, Map<String, Object> contextMap) throws Exception {
		// The live variant passes only the "request" entry of the context, not the whole map.
		return "url(" + DataUtil.getImageUrlForLive(contextMap.get("request"), (String)panelColParam.getParam("bgImage")) + ")";
	}

	@Override
	public Map<String, Object> changeVarNameToId(PanelColumnParam panelColParam, Map<String, Object> contextMap) {
		Map<String, Object> map			= new HashMap<String, Object>();
		String bgImage					= ElementsImpl.changeVarNameToId((String)panelColParam.getParam("bgImage"), contextMap);
		// Writing the converted value back means later reads of "bgImage" from this parameter see
		// the converted form.
		panelColParam.updateParam("bgImage", bgImage);
		map.put("bgImage", bgImage);
		// Added after "bgImage", so an action entry with the same key would replace it in the
		// returned map.
		map.putAll(ElementsImpl.changeVarNameToIdForAction(panelColParam, contextMap));
		return map;
	}

}
