/*
 * Serves a dashboard image element whose "value" parameter holds either a numeric id (digits and
 * dots) or a link name, with "type" marking whether it refers to a field. Link-data operations go
 * straight to a per-instance ElementsImpl. The image-specific methods convert between ids and link
 * names through PagesIntegUtil and build image URLs through DataUtil. populateReferenceComps
 * records a field reference in the layout field array, and records link data through the draft DAO
 * for every other type.
 */
package com.zoho.creator.page.dataconnector;

import com.zoho.creator.page.dao.PageDraftDAO;
import com.zoho.creator.page.util.DataUtil;
import com.zoho.creator.page.util.PagesIntegUtil;
import com.zoho.dashboard.common.params.PanelImageParam;
import com.zoho.dashboard.proxy.PanelImageProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PanelImageElementImpl implements PanelImageProxy{

	/**
	 * Each instance owns its own ElementsImpl, and the link-data methods forward to it unchanged.
	 */
	ElementsImpl elementsImpl					= new ElementsImpl();	
	
	@Override
	public String getImageUrl(PanelImageParam panelImg, Map<String, Object> contextMap) {
		return (String) DataUtil.getImageUrl(contextMap, (String)panelImg.getParam("value"));
	}
	
	@Override
	public String changeIdToLinkName(PanelImageParam panelImg) throws Exception {
		String value					= (String) panelImg.getParam("value");
		// The whole string must be digits and dots, so "12.5" is converted while "photo" and an
		// empty string come back as they are; value must be non-null.
		if(!value.matches("[0-9.]+")) {
			return value;
		}
		return PagesIntegUtil.changeIdToLinkName(value);
	}
	
	@Override
	public JSONObject updateLinkDataEdit(PanelImageParam panelImg, Map<String, Object> contextMap) throws Exception{
		return elementsImpl.updateLinkDataEdit(panelImg, contextMap);
	}
	
	@Override
	public Map<String, Object> updateLinkDataInParamMap(PanelImageParam panelImg, Map<String, Object> contextMap) throws Exception {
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
	public void populateReferenceComps(PanelImageParam panelImg, Map<String, Object> contextMap) throws Exception{
		String bgtype			= (String) panelImg.getParam("type");
		// The comparison ignores case, so "Field" and "FIELD" also take this branch.
		if(bgtype.equalsIgnoreCase("field")) {
			String fieldVal			= (String) panelImg.getParam("value");
			if(!fieldVal.matches("[0-9.]+")) {
				// A link name is first turned into a numeric id, so the layout field array always
				// receives the id form.
				fieldVal			= changeLinkNameToId(panelImg, contextMap);
			}
			DataUtil.updateLayoutFieldArray((String)fieldVal, contextMap);
			// Field images return here and never reach the link-data step below.
			return;
		}
		
		// The DAO is read under the key "drafDao", spelled exactly as written, and is cast without
		// a check.
		PageDraftDAO dao			= (PageDraftDAO) contextMap.get("drafDao");
		DataUtil.addLinkData(dao, panelImg);
	}
	
	@Override
	public String changeLinkNameToId(PanelImageParam panelImg, Map<String, Object> contextMap) throws Exception {
		// The form id is turned into a string and then parsed, so a missing entry becomes "null"
		// and Long.valueOf throws NumberFormatException; a missing app link name is passed on as
		// the text "null".
		return PagesIntegUtil.changeLinkNameToId((String) panelImg.getParam("value"), Long.valueOf(contextMap.get(PanelImageParam.FORMID) + ""), contextMap.get("appLinkName") + "");
	}
	
	@Override
	public String getMobileFieldConf(PanelImageParam panelImg) throws Exception {
		// Wraps the link name as a placeholder, so "photo" becomes "${photo}"; a non-numeric value
		// is used as it stands.
		return "${" + changeIdToLinkName(panelImg) + "}";
	}
	
	@Override
	public Map<String, Object> prepareLinkConfigForMobileZml(PanelImageParam panelImg, Map<String, Object> contextMap) throws Exception {
		return elementsImpl.prepareLinkConfigForMobileZml(panelImg, contextMap);
	}
	
	@Override
	public String getImageUrlForLive(PanelImageParam panelImg, Map<String, Object> contextMap) throws Exception {
		// Only the "request" entry of the context is passed to the live URL lookup.
		return (String)DataUtil.getImageUrlForLive(contextMap.get("request"), (String)panelImg.getParam("value"));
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
		Map<String, Object> map			= new HashMap<String, Object>();
		String value					= ElementsImpl.changeVarNameToId((String)panelImg.getParam("value"), contextMap);
		// Writing the converted value back means later reads of "value" from this parameter see
		// the converted form.
		panelImg.updateParam("value", value);
		map.put("value", value);
		// Added after "value", so an action entry with the same key would replace it in the
		// returned map.
		map.putAll(ElementsImpl.changeVarNameToIdForAction(panelImg, contextMap));
		return map;
	}
	
}
