/*
 * Supplies embed element content for the builder, live and mobile views. Embeds from imported
 * templates get error or notice messages instead of content. All other embeds render their HTML
 * after page parameter substitution, XSS filtering and app domain replacement.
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

public class EmbedElementImpl implements EmbedProxy {

	public Map<String, Object> getMobileLiveContent(EmbedParam embedParam,Map<String, Object> contextMap) throws Exception {
		
		Map<String, Object> returnMap = new HashMap<>();
		
		// Only embeds from imported templates get error content; otherwise the map stays empty.
		if((boolean) embedParam.getParam("importedTemplate")){
			returnMap.put("errorContent", DataUtil.getErrorContent((PageBaseLiveElement) contextMap.get("baseElement"),"embed"));
		}
		
		return returnMap;
	}

	public Map<String, Object> getBuilderContent(EmbedParam embedPrm) {
		
		Map<String, Object> returnMap = new HashMap<>();
		
		returnMap.put("path", PagesUtil.getPath());
		
		if ((boolean) embedPrm.getParam("importedTemplate")) {
			returnMap.put("embedMsg", PagesUtil.getLocaleSpecificErrorMessage("zcpage.builder.embed.errmsg"));
		}

		return returnMap;
	}

	public Map<String, Object> getLiveContent(EmbedParam embedPrm, Map<String, Object> contextMap) throws Exception {
		
		Map<String, Object> returnMap = new HashMap<>();

		if (!(boolean) embedPrm.getParam("importedTemplate")) {

			JSONObject config = (JSONObject) embedPrm.getParam("config");
			Map<String, Object> pageParamMap = (Map<String, Object>) contextMap.get("pageParams");
			String result = PageElementUtil.prepareTextWithParam(config.getString("html"), pageParamMap);

			// Filtering runs after substitution, so values taken from page parameters are filtered
			// too.
			result = AppCreatorUtil.filterXss(result);
			
			returnMap.put("content", LiveUtil.replaceWithCreatorAppDomain(result));
			
		}
		else {
			
			// Administrators and developers get one notice. Other users get a different notice and
			// also a message asking them to contact an administrator.
			if (PagesUtil.isAdministratorOrDeveloper() ) {
				returnMap.put("embedMsg",PagesUtil.getLocaleSpecificErrorMessage("zcpage.live.embed.adminerrmsg"));
			}
			else {
				returnMap.put("embedMsg",PagesUtil.getLocaleSpecificErrorMessage("zcpage.live.embed.errmsg"));
				returnMap.put("embedSharedMsg",PagesUtil.getLocaleSpecificErrorMessage("zcpage.live.contactadminerrormsg"));
			}
		}
		
		return returnMap;
	}
	
	/**
	 * Like ElementsImpl.changeVarNameToIdForAction, but for the url, height and width fields.
	 */
	public Map<String, Object> changeVarNameToId(EmbedParam embedPrm,Map<String, Object> contextMap){
		
		Map<String, Object> map = new HashMap<>();
		
		String url = ElementsImpl.changeVarNameToId((String) embedPrm.getParam("url"),contextMap);
		embedPrm.updateParam("url", url);
		map.put("url", url);
		
		String height = ElementsImpl.changeVarNameToId((String) embedPrm.getParam("height"),contextMap);
		embedPrm.updateParam("height", height);
		map.put("height", height);
		
		String width = ElementsImpl.changeVarNameToId((String) embedPrm.getParam("width"),contextMap);
		embedPrm.updateParam("width", width);
		map.put("width", width);
		
		return map;
		
	}
}
