/*
 * Converts the comma-separated marker list of an AR viewer element between model set ids and
 * names, records those ids on a draft, and resolves the element's direct-input model into its
 * details for live and mobile pages. The live and mobile paths both go through
 * getDirectInputConfig. When that lookup fails, each path stores an errorMap holding the page path
 * and a localized message in the shared context map. The live path then always rethrows. The
 * mobile path rethrows only when there is no marker input to fall back on.
 */
package com.zoho.creator.page.dataconnector;

import com.zoho.creator.ar.ARDetails;
import com.zoho.creator.page.dao.PageDraftDAO;
import com.zoho.creator.page.util.PagesUtil;
import com.zoho.dashboard.common.params.ViewerParam;
import com.zoho.dashboard.element.util.PageElementUtil;
import com.zoho.dashboard.proxy.ViewerProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ViewerElementImpl implements ViewerProxy{
	
	@Override
	public Map<String, Object> getViewerEditorContent(ViewerParam viewerParam, Map<String, Object> maps)	throws Exception {
		Map<String, Object> markerData=new HashMap<String,Object>();
		String markerInput=(String)viewerParam.getParam("markerInput");
		// An empty marker list returns an empty map with no "markerInput" key. Otherwise an input
		// such as "12,34" becomes the names of model sets 12 and 34, comma-joined in the same
		// order.
		if(!markerInput.isEmpty()){
			String[] markerInputs=markerInput.split(",");
			StringBuilder mapped=new StringBuilder();
			String sep="";
			for(String marker:markerInputs){
				// Entries are not trimmed, so "12, 34" fails in Long.valueOf on " 34".
				mapped.append(sep).append(ARDetails.getInstance().getARModelSetName(Long.valueOf(marker)));
				sep=",";
			}
			markerData.put("markerInput",mapped.toString());
		}
		return markerData;
	}

	@Override
	public Map<String, Object> getModelIdFromName(ViewerParam viewerParam, Map<String, Object> maps) throws Exception {
		Map<String, Object> markerData=new HashMap<String,Object>();
		String markerInput=(String)viewerParam.getParam("markerInput");
		if(!markerInput.isEmpty()){
			String[] markerInputs=markerInput.split(",");
			StringBuilder mapped=new StringBuilder();
			String sep="";
			for(String marker:markerInputs){
				// The reverse direction: each name is looked up as is, and its id is appended as
				// text.
				mapped.append(sep).append(ARDetails.getInstance().getARModelSetID(marker)+"");
				sep=",";
			}
			markerData.put("markerInput",mapped.toString());
		}
		return markerData;
	}
	
	@Override
	public JSONObject getViewerLiveConfig(ViewerParam viewerParam, Map<String, Object> contextMap) throws Exception {
		JSONObject updatedConfig;
		try {
			updatedConfig = getDirectInputConfig(viewerParam, contextMap);
		} catch (Exception e) {
			Map<String, Object> errorMap = new HashMap<String, Object>();
			errorMap.put("path", PagesUtil.getPath());
			errorMap.put("errorMsg", PagesUtil.getLocaleSpecificErrorMessage("zcpage.live.viewer.ar.errormsg.load"));
			contextMap.put("errorMap", errorMap);
			// The errorMap is already in contextMap when the exception reaches the caller.
			throw e;
		}
		return updatedConfig;
	}
	
	public Map<String, Object> getViewerMobileConfig(ViewerParam viewerParam, Map<String, Object> contextMap) throws Exception	{
		Map<String,Object> viewerMap = new HashMap<String,Object>();
		try{
		String directInput=(String)viewerParam.getParam("directInput");
		if(!directInput.isEmpty()){
			// The mobile result gets a "directInput" entry only when direct input text is set.
			viewerMap.put("directInput",getDirectInputConfig(viewerParam, contextMap));
		}
		
		}catch(Exception e){
			Map<String, Object> errorMap = new HashMap<String, Object>();
			errorMap.put("path", PagesUtil.getPath());
			errorMap.put("errorMsg", PagesUtil.getLocaleSpecificErrorMessage("zcpage.live.viewer.ar.errormsg.load.mobile"));
			contextMap.put("errorMap", errorMap);
			// After a failure, "directInput" is an empty string rather than the model details.
			viewerMap.put("directInput","");
			String markerInput = (String) viewerParam.getParam("markerInput");
			// Marker input can still be shown, so only fail when there is none
			if(markerInput.isEmpty()){
				throw e;
			}	
		}
		return viewerMap;
	}
	
	public static JSONObject getDirectInputConfig(ViewerParam viewerParam, Map<String, Object> contextMap) throws Exception {
		String directInput=(String)viewerParam.getParam("directInput");
		Map<String, Object> pageParams = (Map) contextMap.get("pageParams");
		// Page parameters are filled into the direct input text before the name lookup, so one
		// element can resolve to a different model on each page.
		String arModelName=PageElementUtil.prepareTextWithParam(directInput, pageParams);
		ARDetails arDetails = ARDetails.getInstance();
		Long arModelId = arDetails.getARModelID(arModelName);
		JSONObject arModelDetails=arDetails.getARModelDetails(arModelId,false);
		return arModelDetails;
	}

	@Override
	public void populateReferenceComps(ViewerParam viewerParam,Map<String, Object> contextMap) throws Exception {
		PageDraftDAO dao=(PageDraftDAO)contextMap.get("drafDao");
		String markerInput=(String)viewerParam.getParam("markerInput");
		if(!markerInput.isEmpty()){
			String[] markerInputs=markerInput.split(",");
			for(String marker:markerInputs){
				// One DAO update runs for each marker id, in list order.
				dao.updateARModelSetIds(Long.valueOf(marker));
			}
		}
	}

}
