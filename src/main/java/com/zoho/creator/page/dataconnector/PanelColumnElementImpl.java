/*
 * Implements the panel-column proxy mostly by forwarding link-data, reference-component and
 * theme-color calls to one ElementsImpl held by each instance. Only the background-image URLs and
 * the variable-name conversion are built here, through DataUtil and PageVariablesUtil. The context
 * map passed in is handed on unchanged to whichever helper does the work.
 */
package com.zoho.creator.page.dataconnector;

import com.zoho.creator.page.util.DataUtil;
import com.zoho.creator.page.util.PageVariablesUtil;
import com.zoho.dashboard.common.params.PanelColumnParam;
import com.zoho.dashboard.proxy.PanelColumnProxy;

import java.util.Map;

import org.json.JSONObject;

public class PanelColumnElementImpl implements PanelColumnProxy{
	/**
	 * Created with the object, so every proxy instance delegates to its own ElementsImpl and keeps
	 * no other state.
	 */
	ElementsImpl elementsImpl = new ElementsImpl();
	public JSONObject updateLinkData(JSONObject linkConfig){
		return elementsImpl.updateLinkData(linkConfig);		
	}
	public JSONObject updateLinkDataEdit(PanelColumnParam panelColParam, Map<String,Object> contextMap) throws Exception	{
		return elementsImpl.updateLinkDataEdit(panelColParam, contextMap);
	}
	public Map<String,String> getLinkDataIds(PanelColumnParam panelColParam, Map<String, Object> contextMap) throws Exception{
		return elementsImpl.getLinkDataIds(panelColParam, contextMap);			
	}
	public JSONObject getLinkDataFromInlineMeta(PanelColumnParam panelColParam) throws Exception{
		return elementsImpl.getLinkDataFromInlineMeta(panelColParam);
	}
	public void populateReferenceComps(PanelColumnParam panelColParam, Map<String, Object> contextMap) throws Exception { 
		elementsImpl.populateReferenceComps(panelColParam, contextMap);
	}
	

	public Map<String, Object> prepareLinkConfigForMobileZml(PanelColumnParam panelColParam, Map<String, Object> contextMap) throws Exception{
		return elementsImpl.prepareLinkConfigForMobileZml(panelColParam, contextMap);
	}
	
	public JSONObject prepareLinkConfigForLive(PanelColumnParam panelColParam, Map<String, Object> contextMap) throws Exception {
		return elementsImpl.prepareLinkConfigForLive(panelColParam, contextMap);
	}
	public Map<String, Object> updateLinkDataInParamMap(PanelColumnParam panelColParam, Map<String,Object> contextMap) throws Exception {
		return elementsImpl.updateLinkDataInParamMap(panelColParam, contextMap);
	}
	public String getPanelImageUrl(PanelColumnParam panelColParam, Map<String, Object> contextMap) {
		// The bgImage param is cast to String, so a non-String value throws ClassCastException.
		// The DataUtil result is wrapped in CSS form, e.g. a path p becomes "url(p)", and a null
		// result would give the text "url(null)".
		String imageUrl = "url(" + DataUtil.getImageUrl(contextMap, (String) panelColParam.getParam("bgImage")) + ")";
		return imageUrl;
	}
	public String getPanelImageUrlForLive(PanelColumnParam panelColParam, Map<String, Object> contextMap) throws Exception {

		// Unlike the method above, this passes only the "request" entry of the context map to
		// DataUtil, not the whole map, then wraps the result in url(...) the same way.
		String imageUrl = "url(" + DataUtil.getImageUrlForLive(contextMap.get("request"), (String) panelColParam.getParam("bgImage")) + ")";
		return imageUrl;
	}
	public Map<String, Object> changeVarNameToId(PanelColumnParam panelColParam, Map<String, Object> contextMap) {
		// PanelColumnParam.VARIABLE_PARAMS decides which params of the column get their variable
		// names replaced by ids.
		return PageVariablesUtil.changeVarNameToId(panelColParam, PanelColumnParam.VARIABLE_PARAMS, contextMap);
	}
	public Map<String, String> processColorVariation(PanelColumnParam panelColParam, Map<String, Object> contextMap) throws Exception {
		// The proxy's processColorVariation maps onto ElementsImpl's processThemeColorVariation,
		// not a method of the same name.
		return elementsImpl.processThemeColorVariation(panelColParam,contextMap);
	}
	
}
