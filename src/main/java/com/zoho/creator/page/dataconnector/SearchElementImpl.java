/*
 * Implements the search-proxy callbacks for a page search element whose result target is either a
 * report or a page, chosen by the "resultComponent" parameter. For a report, the methods resolve
 * the view, its base form and any saved criteria. For a page, they only resolve the page by
 * "pageId". Criteria come either from a criteria file read through PagesUtil or from a criJson
 * handled by the shared ElementsImpl helper. getUpdatedCriteria writes the result into the
 * config's "display" object, and getLiveConfig reuses it to build the nested liveConfig with URL,
 * parameters and open type. Several methods edit the config JSONObject taken from the SearchParam
 * and return that same object.
 */
package com.zoho.creator.page.dataconnector;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.page.dao.PageDraftDAO;
import com.zoho.creator.page.draft.util.ComponentDraftUtil;
import com.zoho.creator.page.query.PageDelugeParser;
import com.zoho.creator.page.query.PageQueryUtil;
import com.zoho.creator.page.util.DataUtil;
import com.zoho.creator.page.util.PageVariablesUtil;
import com.zoho.creator.page.util.PagesUtil;
import com.zoho.dashboard.common.params.ElementParam;
import com.zoho.dashboard.common.params.SearchParam;
import com.zoho.dashboard.element.util.PageElementUtil;
import com.zoho.dashboard.proxy.SearchProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class SearchElementImpl implements SearchProxy {
	
	/**
	 * One helper instance per proxy, used for criJson criteria, saving criteria, finding a
	 * report's form link name and theme color variation.
	 */
	ElementsImpl elementsImpl = new ElementsImpl();
	
	/**
	 * Only acts when reportId is non-zero. The Long is unboxed for the comparison, so a null
	 * reportId throws a NullPointerException. A criteria file wins over criJson, and with neither
	 * present only "formid" is added.
	 */
	@Override
	public JSONObject getUpdatedCriteria(SearchParam searchParam) throws Exception {
		JSONObject config = (JSONObject) searchParam.getParam("config");
		Long reportId = (Long) searchParam.getParam("reportId");
		if(reportId != 0) {
			ZCApplication zcapp = ComponentDraftUtil.getApp((Long) searchParam.getParam("appId"));
			ZCForm form = zcapp.getView(reportId).getBaseForm();
			// The key becomes "formid", the same lowercase key getLiveConfig uses in liveConfig.
			config.put("formId".toLowerCase(), form.getFormId());
			if (config.has("criteriaFileId")) {
				ZCApplication app = ComponentDraftUtil.getApp((Long) searchParam.getParam("appId"));
				String criteriaString = PagesUtil.getPageCriteriaFromFile(Long.valueOf(config.getLong("criteriaFileId")),app);
				config.put("criteriaString",criteriaString);
				JSONObject display = config.getJSONObject("display");
				display.put("criteriaString",criteriaString);
				// Packs ids, criteria text and file id with "::" separators and a trailing one,
				// e.g. ids "A", criteria "B" and file 7 give "A::B::7::".
				display.put("criteria",searchParam.getParam("DelugeCriteriaIds")+"::"+criteriaString+"::"+config.get("criteriaFileId")+"::");
				// The file id is stored as a string in display, while the top-level config keeps
				// the value it already had.
				display.put("criteriaFileId", String.valueOf(config.get("criteriaFileId")));
				config.put("display", display);
			} else if (config.has("criJson")) { 
				elementsImpl.getUpdatedCriteria(config, searchParam);
			}
		}
		return config;
	}
	
	@Override
	public Boolean isReportPublished(SearchParam searchPrm) {
		return PageQueryUtil.isComponentPublished(searchPrm.getParam("reportId"));
	}
	
	@Override
	public Boolean isPagePublished(SearchParam searchPrm) {
		return PageQueryUtil.isComponentPublished(searchPrm.getParam("pageId"));
	}
	
	/**
	 * Returns the production-resolved app link name, the target's link name and, for reports, the
	 * criteria string.
	 */
	@Override
	public Map<String,Object> getEditorZML(SearchParam searchParam, Map<String,Object> contextMap) throws Exception{
		Map<String,Object> returnMap = new HashMap<>();
		String appLinkName = ComponentDraftUtil.getApp((Long) searchParam.getParam("appId")).getApplicationLinkName();
		returnMap.put("appLinkName", ElementsImpl.getActualAppLinkName(contextMap, appLinkName));
		if (((String) searchParam.getParam("resultComponent")).equalsIgnoreCase("report")) {
			returnMap.put("linkName" , ComponentDraftUtil.getView((Long) searchParam.getParam("reportId")).getLinkName());
			JSONObject config = (JSONObject) searchParam.getParam("config");
			// Re-reads config from the SearchParam and resolves criteria. criteriaString is only
			// copied when the updated config carries it, as after reading a criteria file.
			config = getUpdatedCriteria(searchParam);
			if (config.has("criteriaString")) {
				returnMap.put("criteriaString", config.getString("criteriaString"));
			}
		}
		else {
			returnMap.put("linkName" , ComponentDraftUtil.getPage((Long) searchParam.getParam("pageId")).getLinkName());
		}
		return returnMap;
	}
	
	/**
	 * Loads the application through MetaManagerBean rather than the draft utility, then lets the
	 * helper write the criteria string and file id into config against the report's base form.
	 */
	@Override
	public JSONObject saveCriteriaInConfig(SearchParam searchPrm , Map<String,Object> contextMap) throws Exception {
		Long appId = (Long)searchPrm.getParam("appId");
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(appId);
		ZCForm form = app.getView((Long) searchPrm.getParam("reportId")).getBaseForm();
		Long criteriaFileID = (Long)searchPrm.getParam("criteriaFileId");
		String criteriaString = (String)searchPrm.getParam("criteriaString");
		JSONObject config = (JSONObject)searchPrm.getParam("config");
		elementsImpl.handlePageCriteriaInSave(config,criteriaString,form,criteriaFileID , contextMap);
		return config;
	}
	
	/**
	 * Records what the element depends on through the draft DAO stored under the context key
	 * "drafDao", tagging usage as "Search".
	 */
	@Override
	public void populateReferenceComps(SearchParam searchPrm , Map<String,Object> contextMap) throws Exception {
		PageDraftDAO dao = (PageDraftDAO)contextMap.get("drafDao");
		if (((String) searchPrm.getParam("resultComponent")).equalsIgnoreCase("report")) {
			Long reportId = (Long) searchPrm.getParam("reportId");
			dao.updatePageComps(reportId);
			dao.updatePageCompUsage(reportId, "Search");
			ZCForm form = ComponentDraftUtil.getView(reportId).getBaseForm();
			String critStr = (String)searchPrm.getParam("criteriaString");
			// Form fields referenced by the criteria, and the criteria file itself, are only
			// recorded when the criteria string is non-empty.
			if(!critStr.isEmpty()) {
				Map<String,Object> parsedDeluge = PageDelugeParser.getConfigFromDeluge(critStr,form);
				dao.updateFormComps((Set)parsedDeluge.get("formComps"));
				JSONObject config = (JSONObject)searchPrm.getParam("config");
				if(config.has("criteriaFileId")){
					dao.updateCriteriaComps(config.getLong("criteriaFileId"));
				}
			}
		}
		else {
			Long pageId = (Long) searchPrm.getParam("pageId");
			dao.updatePageComps(pageId);
			dao.updatePageCompUsage(pageId,"Search");
		}
	} 
	
	@Override
	public String getPageCompId(SearchParam searchPrm , Map<String,Object> contextMap) throws Exception {
		// Concatenating with "" turns a missing "tempAppLinkName" into the text "null" rather than
		// a null argument.
		return ComponentDraftUtil.getPageCompId(""+contextMap.get("tempAppLinkName"),(String)searchPrm.getParam("linkName"),(String)searchPrm.getParam("resultComponent"));
	}
	
	@Override
	public String getApplicationId(String appLinkName) throws Exception {
		// Returns the numeric application id as a string.
		return ""+ComponentDraftUtil.getApp(appLinkName).getApplicationId();
	}


	/**
	 * Builds the runtime settings for the rendered element and stores them under "liveConfig" in
	 * config. For a report, "formid" holds the report id; for a page, it holds the page id.
	 */
	@Override
	public JSONObject getLiveConfig(SearchParam srchPrm, Map<String, Object> contextMap) throws Exception  {
		JSONObject liveConfig = new JSONObject();
		JSONObject config = (JSONObject) srchPrm.getParam("config");
		JSONObject displayConfig = config.getJSONObject("display");
		// The button shape from the parameters is copied into config as "btntype" before the
		// branches run.
		config.put("btntype", srchPrm.getParam("shape"));
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication zcapp = mmb.getApplication(Long.valueOf(displayConfig.get("appId").toString()));
		if (displayConfig.getString("resultComponent").equalsIgnoreCase("report")) {
			liveConfig.put("componenttype","report");
			liveConfig.put("formId".toLowerCase(),displayConfig.getLong("reportId"));
			ZCPage page = (ZCPage)contextMap.get("zcpage");
			// A "zmlId" in the context takes precedence over the element's own "id" parameter.
			String elementId = contextMap.containsKey("zmlId") ? (String) contextMap.get("zmlId") : (String)srchPrm.getParam("id");
			Long reportId = displayConfig.getLong("reportId");
			// The private link is appended only when display allows public access and the context
			// has a "privatelink" key. This gives e.g. "pageId=3&elementId=e1&privatelink=…".
			if (displayConfig.has("allowPublicAccess") && displayConfig.getBoolean("allowPublicAccess") && contextMap.containsKey("privatelink")) {
				ZCView view = zcapp.getView(reportId);
				liveConfig.put("parameters","pageId="+page.getPageId()+"&elementId="+elementId+"&privatelink="+view.getPrivateLink());
			}
			else {
				liveConfig.put("parameters","pageId="+page.getPageId()+"&elementId="+elementId);
			}
			liveConfig.put("compName" , ComponentDraftUtil.getView(reportId).getLinkName());
			// Overwrites compName with the link name of the same report.
			liveConfig.put("compName" , ComponentDraftUtil.getView(Long.valueOf(displayConfig.getLong("reportId"))).getLinkName());
			// getUpdatedCriteria reads config from srchPrm again, so its display, including
			// resolved criteria, is put back into config.
			JSONObject updatedCriJson = getUpdatedCriteria(srchPrm);
			JSONObject display = updatedCriJson.getJSONObject("display");
			config.put("display",display);
		} else {
			liveConfig.put("componenttype","page");
			liveConfig.put("formId".toLowerCase(),displayConfig.get("pageId"));
			Long zcPageId = displayConfig.getLong("pageId");
			liveConfig.put("compName",ComponentDraftUtil.getPage(zcPageId).getLinkName());
			if (displayConfig.has("allowPublicAccess") && displayConfig.getBoolean("allowPublicAccess") && contextMap.containsKey("privatelink")) {
				ZCPage zcPage = zcapp.getZCPage(zcPageId);
				// For pages, the stored parameters string is used verbatim, with the private link
				// appended under the same public-access condition.
				liveConfig.put("parameters",displayConfig.get("parameters")+"&privatelink="+zcPage.getPrivateLink());
			} else {
				liveConfig.put("parameters", displayConfig.get("parameters"));
			}
		}
		// The raw app link name must be set before the URL is generated, because liveConfig is
		// passed into generateURLForAction. It is only replaced with the production link name
		// afterwards.
		liveConfig.put("appname", zcapp.getApplicationLinkName());
		liveConfig.put("url", DataUtil.generateURLForAction(liveConfig,contextMap,(String)srchPrm.getParam("id")));
		liveConfig.put("appname", EnvironmentUtil.getProductionAppLinkName(zcapp.getApplicationLinkName()));
		String target = (String)displayConfig.get("target");
		// "new-window" maps to "_blank", "popup" stays "popup", and any other target maps to
		// "_self".
		String openType = target.equals("new-window")?"_blank":target.equals("popup")?"popup":"_self";
		HashMap<String, Object> pageParams = (HashMap<String, Object>) contextMap.get("pageParams");
		liveConfig.put("openType", openType);
		// Popup sizes may contain page-parameter placeholders, so both go through
		// prepareTextWithParam with the request's page params. A missing size becomes an empty
		// string through optString.
		liveConfig.put("popupHeight", PageElementUtil.prepareTextWithParam(displayConfig.optString("popupHeight"), pageParams));
		liveConfig.put("popupWidth", PageElementUtil.prepareTextWithParam(displayConfig.optString("popupWidth"), pageParams));
		config.put("liveConfig",liveConfig);
		// The default value is resolved the same way and written into the display object read at
		// the start.
		displayConfig.put("defaultValue", PageElementUtil.prepareTextWithParam((String) srchPrm.getParam("defaultValue"), pageParams));
		return config;
	}
	
	/**
	 * Converts the stored ids into link names. It adds a "searchString" of page and element id
	 * only for reports, plus the production app link name and environment type.
	 */
	@Override
	public Map<String,Object> changeIdtoLinkname(SearchParam srchPrm , Map<String,Object> contextMap) throws Exception {
		Map<String,Object> returnMap = new HashMap<>();
		ZCPage page = (ZCPage)contextMap.get("zcpage");
		String elementId = (String)srchPrm.getParam("id");
		if (((String) srchPrm.getParam("resultComponent")).equalsIgnoreCase("report")) {
			returnMap.put("searchString","pageId="+page.getPageId()+"&elementId="+elementId);
		}	
		String appLinkName = ComponentDraftUtil.getApp((Long) srchPrm.getParam("appId")).getApplicationLinkName();
		returnMap.put("appLinkName",EnvironmentUtil.getProductionAppLinkName(appLinkName));
		returnMap.put("environment",EnvironmentUtil.getEnvironmentType(appLinkName));
		if (((String) srchPrm.getParam("resultComponent")).equalsIgnoreCase("report")) {
			returnMap.put("linkName", ComponentDraftUtil.getView((Long) srchPrm.getParam("reportId")).getLinkName());
		} 
		else {
			returnMap.put("linkName", ComponentDraftUtil.getPage((Long) srchPrm.getParam("pageId")).getLinkName());
		}		 
		return returnMap;
	}
	
	@Override
	public String getPanelImageUrl(SearchParam srchPrm , Map<String, Object> contextMap) {
		// Wraps the editor image URL in CSS url(...) form.
		return "url("+DataUtil.getImageUrl(contextMap,(String) srchPrm.getParam("bgImage"))+")";
	}
	
	@Override
	public String getPanelImageUrlForLive(SearchParam srchPrm , Map<String,Object> contextMap) throws Exception {
		// Same as the editor variant, but resolves the image from the live request held in the
		// context.
		return "url("+DataUtil.getImageUrlForLive(contextMap.get("request"),(String) srchPrm.getParam("bgImage"))+")";
	}
	
	@Override
	public String populateValidCriteria(SearchParam srchPrm , Map<String,Object> contextMap) throws Exception {
		// The report's form link name is stored in the shared context map first, so it is in place
		// for the PagesUtil call that receives the same map.
		contextMap.put("tempFormLinkName",elementsImpl.getFormLinkNameFromReport(srchPrm));
		return PagesUtil.populateValidCriteria((String)srchPrm.getParam("criteriaString"),contextMap,true);
	}
	
	
	@Override
	public String getAppLinkNameForEnvironment(String appLinkName , Map<String,Object> contextMap) throws Exception {
		return ElementsImpl.getAppLinkNameForEnvironment(appLinkName ,contextMap);
	}
	
	@Override
	public Map<String,Object> changeVarNameToId(SearchParam srchPrm,Map<String,Object>contextMap){
		// Replaces variable names with ids only for the parameters listed in
		// SearchParam.VARIABLE_PARAMS.
		return PageVariablesUtil.changeVarNameToId(srchPrm,SearchParam.VARIABLE_PARAMS,contextMap);
	}
	
	@Override
	public Map<String,String> processColorVariation(ElementParam elementParam , Map<String,Object> contextMap) throws Exception {
		return elementsImpl.processThemeColorVariation(elementParam,contextMap);
	}
}
