/*
 * Produces the embed element's builder, live and mobile content as maps, choosing between rendered
 * HTML and a message by the "importedTemplate" flag. In live mode the configured HTML has page
 * parameters applied, is passed through AppCreatorUtil.filterXss, and then has its domains
 * rewritten by LiveUtil. Imported templates instead get a locale message whose wording depends on
 * whether the viewer is an administrator or developer. Variable names are converted to ids through
 * the shared ElementsImpl helper.
 */
package com.zoho.creator.page.dataconnector;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.page.util.DataUtil;
import com.zoho.creator.page.util.PagesUtil;
import com.zoho.dashboard.common.element.PageBaseLiveElement;
import com.zoho.dashboard.common.params.EmbedParam;
import com.zoho.dashboard.element.util.PageElementUtil;
import com.zoho.dashboard.proxy.EmbedProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EmbedElementImpl implements EmbedProxy{
	public Map<String,Object> getMobileLiveContent(EmbedParam embedParam,Map<String, Object> contextMap) throws Exception {
		Map<String, Object> returnMap = new HashMap<String,Object>(); 
		// Mobile output carries only an error-content entry, for imported templates; otherwise the
		// map is empty.
		if((Boolean)embedParam.getParam("importedTemplate")) {
			returnMap.put("errorContent",DataUtil.getErrorContent((PageBaseLiveElement)contextMap.get("baseElement"), "embed"));
		}
		return returnMap;
	}
	
	public Map<String, Object> getBuilderContent(EmbedParam embedPrm){
		Map<String, Object> returnMap = new HashMap<String, Object>(); 
		returnMap.put("path",PagesUtil.getPath());
		if((Boolean)embedPrm.getParam("importedTemplate")) {
			returnMap.put("embedMsg",PagesUtil.getLocaleSpecificErrorMessage("zcpage.builder.embed.errmsg"));
		}
		return returnMap;
	}
	
	public Map<String, Object> getLiveContent(EmbedParam embedPrm,Map<String, Object> contextMap) throws Exception{
		Map<String, Object> returnMap = new HashMap<String, Object>(); 
		if(!(Boolean)embedPrm.getParam("importedTemplate")) {
			JSONObject config = (JSONObject)embedPrm.getParam("config");
			Map<String, Object> pageParamMap = (Map<String, Object>) contextMap.get("pageParams");
			String result = PageElementUtil.prepareTextWithParam(config.getString("html"),pageParamMap);
			// The XSS filter runs after parameter substitution, so substituted values pass through
			// it too.
			result = AppCreatorUtil.filterXss(result);
			returnMap.put("content",LiveUtil.replaceWithCreatorAppDomain(result));
		}else if(PagesUtil.isAdministratorOrDeveloper()) {
			returnMap.put("embedMsg",PagesUtil.getLocaleSpecificErrorMessage("zcpage.live.embed.adminerrmsg"));
		}else {
			returnMap.put("embedMsg",PagesUtil.getLocaleSpecificErrorMessage("zcpage.live.embed.errmsg"));
			returnMap.put("embedSharedMsg",PagesUtil.getLocaleSpecificErrorMessage("zcpage.live.contactadminerrormsg"));
		}
		return returnMap;
	}
	public Map<String, Object> changeVarNameToId(EmbedParam embedPrm,Map<String, Object> contextMap) {
		// EmbedParam.VARIABLE_PARAMS supplies the keys whose values are converted.
		return ElementsImpl.changeVarNameToId(embedPrm, EmbedParam.VARIABLE_PARAMS, contextMap);
	}
}
