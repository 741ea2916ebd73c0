/*
 * Prepares link and button action settings for the page builder, live rendering and mobile output,
 * and hands most lookups to DataUtil, PageElementUtil and PagesUtil. Action names are converted
 * between short names such as "Form" and newer ones such as "OpenForm". Shared state travels
 * through contextMap: updateLinkDataEdit stores the link config under "linkConfig", and
 * prepareLinkConfigForMobileZml and prepareLinkConfigForLive later read it back together with
 * "pageParams", "zcpage" and flags such as "isDSPZml". Static helpers map app link names between
 * environments and rewrite page variable names through the "pageVariablesWithId" map.
 */
package com.zoho.creator.page.dataconnector;

import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.v2.util.PatchDSUtil;
import com.zoho.creator.page.dao.PageDraftDAO;
import com.zoho.creator.page.draft.util.ComponentDraftUtil;
import com.zoho.creator.page.live.executor.FormDataExecutor;
import com.zoho.creator.page.live.util.FormDataProcessorUtil;
import com.zoho.creator.page.query.PageDelugeParser;
import com.zoho.creator.page.util.DataUtil;
import com.zoho.creator.page.util.PageVariablesUtil;
import com.zoho.creator.page.util.PagesUtil;
import com.zoho.dashboard.common.params.ElementParam;
import com.zoho.dashboard.element.util.PageElementUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ElementsImpl {

	private static Logger logger = Logger.getLogger(ElementsImpl.class.getName());

	public JSONObject updateLinkDataEdit(ElementParam elemParam,Map<String, Object> contextMap) throws JSONException {

		// Buttons keep their link settings under "config", and every other element type keeps them
		// under "linkConfig"; either way the returned object is the one held by elemParam, so it
		// is changed in place.
		JSONObject linkConfig = ((String) elemParam.getParam("eltype")).equalsIgnoreCase("button") ? (JSONObject) elemParam.getParam("config"): (JSONObject) elemParam.getParam("linkConfig");
		
		try {
			// An empty config is returned as it is and is not stored in contextMap, so later
			// readers of "linkConfig" find nothing from this call.
			if (linkConfig.length() != 0) {
				contextMap.put("linkConfig",linkConfig);
				linkConfig.put("action", elemParam.getParam("action"));
				
				// The target is copied only when it is non-empty, so a blank target never
				// overwrites one already in the config.
				if(!((String) elemParam.getParam("target")).isEmpty()) {
					linkConfig.put("target", elemParam.getParam("target"));
				}
				// The stored action is normalised to the new naming, for example "Report" becomes
				// "OpenReport".
				linkConfig.put("action", getNewAction(linkConfig.getString("action")));
				DataUtil.updateLinkDataEdit(linkConfig);
			}
		} 
		catch (Exception e) {
			// Failures are only logged, so the returned config may already hold some of the
			// updates.
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		
		return linkConfig;
	}
	
	/**
	 * Reverses getNewAction: "ExecuteFunction" becomes "Function", "OpenURL" becomes "Link" and
	 * "OpenPage" becomes "Page". Any other name is returned unchanged.
	 */
	public String getOldAction(String action) throws JSONException {

		switch (action) {
		case "ExecuteFunction":
			action = "Function";
			break;
		case "OpenURL":
			action = "Link";
			break;
		case "OpenForm":
		case "OpenReport":
		case "OpenPage":
			action = action.replace("Open", ""); 
			break;
		}

		return action;
	}
	
	/**
	 * Names already in the new form, such as "OpenForm", match no case and come back unchanged, so
	 * applying this twice gives the same result as applying it once.
	 */
	public String getNewAction(String action) throws JSONException {

		switch (action) {
		case "Function":
			action = "ExecuteFunction";
			break;
		case "Link":
			action = "OpenURL";
			break;
		case "Form":
		case "Report":
		case "Page":
			action = "Open" + action; 
			break;
		}

		return action;
	}
	

	
	/**
	 * Starts from DataUtil's parameter map and then maps its appLinkName through
	 * getActualAppLinkName, so the current app is written as "thisapp".
	 */
	public Map<String, Object> updateLinkDataInParamMap(ElementParam elemParam,Map<String, Object> contextMap) throws Exception {
		
		Map<String, Object> paramMap = new HashMap<>();
		
		paramMap.putAll(DataUtil.updateLinkDataInParamMap(elemParam, contextMap));
		
		String action= (String) elemParam.getParam("action");
		
		// Applies to any non-empty action except OpenURL, compared case-insensitively. If the map
		// has no appLinkName, String.valueOf passes the text "null".
		if(!(action.isEmpty()) && (!action.equalsIgnoreCase("OpenURL") && !(action.equalsIgnoreCase("OpenURL")))){
			paramMap.put("appLinkName", getActualAppLinkName(contextMap , String.valueOf(paramMap.get("appLinkName"))));
		}
		
		return paramMap;
	}
	
	
	/**
	 * Builds the mobile parameter map, with the action turned back into the short naming.
	 */
	public Map<String, Object> prepareLinkConfigForMobileZml(ElementParam elemParam, Map<String, Object> contextMap) throws Exception {
		
		Map<String, Object> paramMap = new HashMap<>();
		
		paramMap.putAll(DataUtil.updateLinkDataInParamMap(elemParam, contextMap));
		
		paramMap.put("action", this.getOldAction((String) elemParam.getParam("action")));
		
		// Parses a new JSONObject from the text of the shared "linkConfig", so the shared object
		// itself is not changed here.
		JSONObject config = new JSONObject("" + contextMap.get("linkConfig"));
		
		// A URL is built only for a component type other than "none" and a non-empty url
		// parameter. Page parameters are substituted into it before it is URL-encoded.
		if (config.has("componenttype") && !"none".equalsIgnoreCase(config.getString("componenttype")) && !((String) elemParam.getParam("url")).isEmpty()) {
			String url = DataUtil.generateURLForAction(config, contextMap, (String) elemParam.getParam("id"));
			url = PageElementUtil.prepareTextWithParam(url, (Map<String, Object>) contextMap.get("pageParams"));
			paramMap.put("url", IAMEncoder.encodeURL(url));
		}
		
		if(paramMap.containsKey("appLinkName")) {
		
			String appLinkName = String.valueOf(paramMap.get("appLinkName"));
			// The app link name is turned into its production name, and the environment it came
			// from is recorded separately.
			paramMap.put("appLinkName", EnvironmentUtil.getProductionAppLinkName(appLinkName));
			paramMap.put("environment", EnvironmentUtil.getEnvironmentType(appLinkName));
		}
		
		String parametersList = (String) elemParam.getParam("parameters");
		
		if (!parametersList.isEmpty()) {
			Map<String, Object> pageParams = (Map<String, Object>) contextMap.get("pageParams");
			
			// Function actions keep only placeholder arguments and build funArgs, which maps each
			// argument name to a "${name}" placeholder.
			if (elemParam.getParam("action").equals("ExecuteFunction")) {

				JSONObject funArgs = new JSONObject();
				String parameters = "";
				ZCPage page = (ZCPage) contextMap.get("zcpage");
				parametersList = PagesUtil.getValueString(PageVariablesUtil.getIdwithLinkname(page),parametersList);

				Map<String, Object> pageParameters = (Map<String, Object>) contextMap.get("pageParams");
				
				ArrayList<String> paramArr = new ArrayList<>(Arrays.asList(parametersList.split(",")));
				
				// Keeps only placeholder entries. For "${a},5,&apos;${b}&apos;", the literal 5 is
				// dropped.
				paramArr.removeIf(candidate -> !(candidate).startsWith("${") && !(candidate).startsWith("&apos;${"));
				
				for (String param : paramArr) {
					
					String paramName = param;
					
					// unwrap quoted placeholders of the form &apos;${name}&apos;
					if (paramName.startsWith("&apos;${")) {
						// 8 is the length of "&apos;${" and 7 is the length of "}&apos;". For
						// "&apos;${b}&apos;" (16 chars), substring(8, 9) gives "b".
						paramName = paramName.substring(8, paramName.length() - 7);
						param = "${" +paramName+"}";
					}
					
					// For "${a}", four characters long, substring(2, 3) gives the name "a", and
					// the placeholder keeps the whole "${a}".
					if (paramName.startsWith("${")) {
						param = paramName;
						paramName = paramName.substring(2, paramName.length() - 1);
					}
					// When the page supplies a non-empty value for the name, the argument is
					// written as the placeholder "${name}".
					if (pageParameters.containsKey(paramName) && !pageParameters.get(paramName).toString().isEmpty()) {
						param = "${" +paramName+"}";
					}
					
					funArgs.put(paramName, param);
					// Names are joined with a trailing comma, so arguments a and b give "a,b,".
					parameters = parameters + paramName + ",";
				}

				paramMap.put("parameters", parameters);
				paramMap.put("funArgs", PageElementUtil.prepareTextWithParam(funArgs.toString(), pageParams));
			}
			else {
				// Actions other than functions get the whole parameter list with page parameters
				// substituted.
				paramMap.put("parameters", PageElementUtil.prepareTextWithParam(parametersList,pageParams));
			}
		}
		
		// DSP ZML output also carries the full link config as a map.
		if (contextMap.containsKey("isDSPZml") && config.length() != 0) {
			paramMap.put("isDSPZml", true);
			paramMap.put("config", config.toMap());
		}
		
		return paramMap;
	}
	
	
	/**
	 * Delegates to DataUtil; on failure it logs the error and returns the config it was given.
	 */
	public JSONObject updateLinkData(JSONObject linkConfig) {

		try {
			linkConfig = DataUtil.updateLinkData(linkConfig);
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}

		return linkConfig;
	}

	/**
	 * Builds the runtime link descriptor. It expects contextMap to already hold "linkConfig" as a
	 * JSONObject.
	 */
	public JSONObject prepareLinkConfigForLive(ElementParam elemPrm, Map<String, Object> contextMap) throws Exception {
		
		JSONObject linkConfig = new JSONObject();
		String openType = "";

		JSONObject config = (JSONObject) contextMap.get("linkConfig");
		Map<String, Object> pageParams = (Map<String, Object>) contextMap.get("pageParams");
		
		if (config.has("componenttype") && !"none".equalsIgnoreCase(config.getString("componenttype"))) {
			
			if (config.has("window")) {

				// "new-window" becomes "_blank", "popup" stays "popup" and any other window value
				// becomes "_self". Without a "window" key, open stays "".
				openType = config.get("window").equals("new-window") ? "_blank" : config.get("window").equals("popup") ? "popup" : "_self";

				if (config.get("window").equals("popup")) {

					if (config.has("popupWidth")) {
						linkConfig.put("popupWidth", PageElementUtil.prepareTextWithParam(config.getString("popupWidth"), pageParams));
					}

					if (config.has("popupHeight")) {
						linkConfig.put("popupHeight", PageElementUtil.prepareTextWithParam(config.getString("popupHeight"), pageParams));
					}
					
					// Popups that open an app component get a numeric type: 1 for a form, 2 for a
					// report and 3 for anything else, which is taken to be a page.
					if(!config.get("componenttype").equals("weburl")){
						
						openType = "popup";
						
						if (config.get("componenttype").equals("form")) {
							linkConfig.put("componenttype", 1);
							linkConfig.put("compName", config.get("formLinkName"));
						} 
						else if (config.get("componenttype").equals("report")) {
							linkConfig.put("componenttype", 2);
							linkConfig.put("compName", config.get("reportLinkName"));
						} 
						else {
							linkConfig.put("componenttype", 3);
							linkConfig.put("compName", config.get("pageLinkName"));
						}
							linkConfig.put("appName", EnvironmentUtil.getProductionAppLinkName(config.getString("appname")));
					}
				}
				// Only non-web-URL links that have a window setting get parameters here.
				if(!config.get("componenttype").equals("weburl")){
					linkConfig.put("parameters", PageElementUtil.prepareTextWithParam(config.get("parameters") + "", pageParams));
				}
			}
			
			if (config.get("componenttype").equals("customAction")) {

				linkConfig.put("successMsg",PageElementUtil.prepareTextWithParam(config.getString("successMsg"), pageParams));
				ZCPage page = (ZCPage) contextMap.get("zcpage");
				String parameters = PagesUtil.getValueString(PageVariablesUtil.getIdwithLinkname(page), config.get("parameters") + "");

				// Removes the single quotes around placeholders before parsing, so "['${x}']"
				// becomes "[${x}]".
				parameters = parameters.replace("'${", "${").replace("}'", "}");
				linkConfig.put("parameters",this.checkForPageParams(new JSONArray(parameters), (Map<String, Object>) contextMap.get("pageParams")));

				// When the workflow is not "atOnce", all three confirmation texts must be present,
				// because getString throws when a key is missing.
				String executeActionWorkflow = config.has("executeWorkflow") ? config.getString("executeWorkflow") : "atOnce";
				linkConfig.put("executeWorkflow", executeActionWorkflow);

				if (!executeActionWorkflow.equalsIgnoreCase("atOnce")) {
					linkConfig.put("confirmationMsg", PageElementUtil.prepareTextWithParam(config.getString("confirmationMsg"), pageParams));
					linkConfig.put("confirmButtonText", PageElementUtil.prepareTextWithParam(config.getString("confirmButtonText"), pageParams));
					linkConfig.put("cancelButtonText", PageElementUtil.prepareTextWithParam(config.getString("cancelButtonText"), pageParams));
				}
				
				if(contextMap.containsKey("isDSPZml")) {
					linkConfig.put("functionId", config.get("functionId") + "");
					linkConfig.put("appId", config.get("appId") + "");
				}
			}
			
			// URL, open mode and action type are set for every component type other than "none".
			linkConfig.put("url", DataUtil.generateURLForAction(config, contextMap, (String) elemPrm.getParam("id")));
			linkConfig.put("open", openType);
			linkConfig.put("actiontype", config.getString("componenttype"));
		}
		
		return linkConfig;
	}
	
	public Map<String, String> getLinkDataIds(ElementParam elemParam,Map<String, Object> contextMap) throws Exception {
		
		return DataUtil.getLinkDataIds(elemParam, contextMap);
	}
	
	public JSONObject getLinkDataFromInlineMeta(ElementParam elemParam) throws Exception {
			
		return DataUtil.getLinkDataFromInlineMeta(elemParam);
	}
	
	
	public void populateReferenceComps(ElementParam elemParam,Map<String, Object> contextMap) throws Exception {
		
		
		PageDraftDAO dao = (PageDraftDAO) contextMap.get("drafDao");
		DataUtil.addLinkData(dao, elemParam);
	}

	/**
	 * Works in place on the given array and returns it. With page parameter "a", the array
	 * ["a","5"] becomes ["${a}","5"].
	 */
	public JSONArray checkForPageParams(JSONArray params, Map<String, Object> pageParams) throws JSONException {

		for (int count = 0; count < params.length(); count++) {
			if (pageParams.containsKey(params.get(count))) {
				params.put(count, "${" + params.get(count) + "}");
			}
		}
		return params;

	}


	/**
	 * Adds the app link name, the component link name and the display name to the config, looked
	 * up from its appId and compId. On failure it logs and returns the config with whatever was
	 * already added.
	 */
	public JSONObject getBuilderContent(ElementParam elemParam) {
		JSONObject config = (JSONObject) elemParam.getParam("config");

		try {
			ZCApplication zcapp = ComponentDraftUtil.getApp(Long.valueOf(config.get("appId") + ""));
			Long compId = Long.valueOf(config.get("compId") + "");
			config.put("appLinkName", zcapp.getApplicationLinkName());
			config.put("compLinkName", zcapp.getPageComponentName(compId));
			config.put("dispName", zcapp.getPageComponentDisplayName(compId));

		} 
		catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}

		return config;
	}
	
	public String processTextLiveData(ElementParam elemPrm,JSONObject liveData,Map<String, Object> contextMap) throws Exception {
		
		Object elValue = null;

		FormDataExecutor formdata = new FormDataExecutor(contextMap, liveData);
		
		// Registers the form elements in contextMap before the aggregate is computed.
		PageElementUtil.addFormElements(contextMap, liveData.get("formid") + "", elemPrm);
		elValue = formdata.processAggregate();
		
		return elValue.toString();
	}
	
	/**
	 * Returns null when liveData has no "criJson".
	 */
	public Criteria getCriteriaForLive(JSONObject liveData,Map<String, Object> contextMap) throws Exception {
		
		Criteria cr = null;
		
		if (liveData.has("criJson")) {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCForm form = (ZCForm) (Object) mmb.getForm(Long.parseLong(liveData.get("formid") + ""));
			cr = PageDelugeParser.getMickeyfromJSON(liveData.getJSONObject("criJson"), form, contextMap);
		}
		
		return cr;
	}
	
	/**
	 * A non-zero criteriaFileID is stored directly. Otherwise DSP ZML parses the Deluge criteria
	 * into JSON and checks each field it uses, and all other cases save the criteria and store the
	 * new file id.
	 */
	public void handlePageCriteriaInSave(JSONObject config,String criteriaString,ZCForm form,Long criteriaFileID,Map<String, Object> contextMap) throws Exception {
		
		ZCPage page = (ZCPage) contextMap.get("zcpage");
		
		if (criteriaFileID != 0) {
			config.put("criteriaFileId", criteriaFileID);
		}
		else if (contextMap.containsKey("isDSPZml")) {
			
			Map<String, Object> parsedDeluge = PageDelugeParser.getConfigFromDeluge(criteriaString, form);
			Set<Long> fieldsInCriteria = (Set<Long>) parsedDeluge.get("formComps");

			if (contextMap.containsKey("isDSPZml")) {

				for (Object field : fieldsInCriteria) {
					PagesUtil.checkAndLogCompositeSubfields(String.valueOf(field), "ZCPAGE : CRITERIA", true);
				}
			}
			config.put("criJson", parsedDeluge.get("json"));
		}
		else {
			config.put("criteriaFileId", PagesUtil.populatePageCriteria(criteriaString, form.getFormId(), null, page.getPageId()));
		}
	}
	
	/**
	 * The display criteria is written as "ids::criteria::", so ids "1,2" and criteria "x" give
	 * "1,2::x::". It is written into the object returned by checkCriteria.
	 */
	public void getUpdatedCriteria(JSONObject config,ElementParam elemParam) throws Exception {
		
		config = PageDelugeParser.checkCriteria(config);
		
		if (config.has("display")) {
			JSONObject display = config.getJSONObject("display");
			display.put("criteria", elemParam.getParam("DelugeCriteriaIds") + "::" + config.get("criteriaString") + "::");
			config.put("display", display);
		}
	}
	
	/**
	 * If formatting fails, the raw value is returned unchanged.
	 */
	public String formatText(JSONObject config,String dataVal,Map<String, Object> contextMap) throws Exception {
		
		FormDataProcessorUtil formDataPro = new FormDataProcessorUtil(config, contextMap);
		
		try {
			return formDataPro.prepareFinalText(dataVal);
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			return dataVal;
		}
	}
	
	public String getFormLinkNameFromReport(ElementParam elemParam) throws Exception {
		
		Long appId = (Long) elemParam.getParam("appId");
		Long reportId = (Long) elemParam.getParam("reportId");
		// An absent "iszreport" flag counts as false.
		Boolean isZReport = elemParam.getParam("iszreport") != null ? (Boolean) elemParam.getParam("iszreport") : Boolean.FALSE;
		
		return PagesUtil.getFormFromReport(appId,reportId,isZReport).getFormLinkName();
	}
	
	/**
	 * The checks run in order: the current app becomes "thisapp", patch DS exports get a dependent
	 * environment tag, C6 IDE apps keep their name, and every other app gets its production name.
	 */
	public static String getActualAppLinkName(Map<String, Object> contextMap,String appLinkName) throws Exception {
		
		if(contextMap.get("appLinkName").equals(appLinkName)) {
			return "thisapp";
		}
		if(contextMap.containsKey("isPatchDSExport")){
			return PatchDSUtil.getDependentEnvironmentTag(appLinkName, "-");
		}
		if(contextMap.containsKey("isC6IdeApp") && contextMap.get("isC6IdeApp").equals(true)) {
			return appLinkName;
		}
		
		return EnvironmentUtil.getProductionAppLinkName(appLinkName);
	}
	
	/**
	 * Reverses the "thisapp" shorthand: an empty name or "thisapp" gives the current app's link
	 * name. C6 IDE apps get their development name and stage apps get their stage name.
	 */
	public static String getAppLinkNameForEnvironment(String appLinkName,Map<String, Object> contextMap) throws Exception {
		
		if(appLinkName.isEmpty() || "thisapp".equals(appLinkName)) {
			return String.valueOf(contextMap.get("appLinkName"));
		}
		
		if(contextMap.containsKey("isC6IdeApp") && contextMap.get("isC6IdeApp").equals(true)) {
			return EnvironmentUtil.getDevelopmentAppLinkName(appLinkName);
		}
	  	
		else if(contextMap.containsKey("isC6StageApp") && contextMap.get("isC6StageApp").equals(true)) {
			return EnvironmentUtil.getEnvironmentAppLinkName(appLinkName,EnvironmentUtil.EnvironmentType.STAGE.getEnvLinkName());
		}
		
		return appLinkName;
	}
	
	/**
	 * Rewrites variable names inside a text using contextMap's "pageVariablesWithId" map.
	 */
	public static String changeVarNameToId(String elemParam,Map<String, Object> contextMap){
		return PagesUtil.getValueString((Map) contextMap.get("pageVariablesWithId"), elemParam);
	}
	
	/**
	 * Rewrites eight action fields, updates each one in elemParam, and returns the same values
	 * keyed by field name.
	 */
	public static Map<String, Object> changeVarNameToIdForAction(ElementParam elemParam,Map<String, Object> contextMap){

		Map<String,Object> map = new HashMap<>();
	
		String parameters = ElementsImpl.changeVarNameToId((String) elemParam.getParam("parameters"),contextMap);
		elemParam.updateParam("parameters", parameters);
		map.put("parameters", parameters);
		
		String url = ElementsImpl.changeVarNameToId((String) elemParam.getParam("url"),contextMap);
		elemParam.updateParam("url", url);
		map.put("url", url);
		
		String width = ElementsImpl.changeVarNameToId((String) elemParam.getParam("popupWidth"),contextMap);
		elemParam.updateParam("popupWidth", width);
		map.put("popupWidth", width);
		
		String height = ElementsImpl.changeVarNameToId((String) elemParam.getParam("popupHeight"),contextMap);
		elemParam.updateParam("popupHeight", height);
		map.put("popupHeight", height);
		
		String successMsg = ElementsImpl.changeVarNameToId((String) elemParam.getParam("successMsg"),contextMap);
		elemParam.updateParam("successMsg", successMsg);
		map.put("successMsg", successMsg);
		
		String confirmationMsg = ElementsImpl.changeVarNameToId((String) elemParam.getParam("confirmationMsg"),contextMap);
		elemParam.updateParam("confirmationMsg", confirmationMsg);
		map.put("confirmationMsg", confirmationMsg);
		
		String confirmButtonText = ElementsImpl.changeVarNameToId((String) elemParam.getParam("confirmButtonText"),contextMap);
		elemParam.updateParam("confirmButtonText", confirmButtonText);
		map.put("confirmButtonText", confirmButtonText);
		
		String cancelButtonText = ElementsImpl.changeVarNameToId((String) elemParam.getParam("cancelButtonText"),contextMap);
		elemParam.updateParam("cancelButtonText", cancelButtonText);
		map.put("cancelButtonText", cancelButtonText);
		
		return map;
	}
	
}
