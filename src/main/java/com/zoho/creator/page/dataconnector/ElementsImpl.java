/*
 * Converts page element link, button, text, criteria and colour settings between their stored form
 * and the forms used by the builder, the live page and the ZML output, handing most of the work to
 * DataUtil, PagesUtil and related helpers. Link actions exist in two vocabularies: getNewAction
 * turns short names such as Form or Link into OpenForm or OpenURL, and getOldAction maps them
 * back. The link methods share a contextMap that callers fill, chiefly "linkConfig", "pageParams",
 * "zcpage", "appLinkName" and flags such as isDSPZml. updateLinkDataEdit stores linkConfig there,
 * and prepareLinkConfigForMobileZml and prepareLinkConfigForLive read it back, so it must be
 * present before either runs. Two static helpers translate app link names between "thisapp",
 * production and environment-specific names.
 */
package com.zoho.creator.page.dataconnector;

import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.edit.util.ApplicationThemeUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.v2.util.PatchDSUtil;
import com.zoho.creator.page.draft.util.ComponentDraftUtil;
import com.zoho.creator.page.live.executor.FormDataExecutor;
import com.zoho.creator.page.live.util.FormDataProcessorUtil;
import com.zoho.creator.page.query.PageDelugeParser;
import com.zoho.creator.page.util.DataUtil;
import com.zoho.creator.page.util.PageVariablesUtil;
import com.zoho.creator.page.util.PagesUtil;
import com.zoho.creator.themes.CustomThemeUtil;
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

	/**
	 * Buttons keep their link settings under "config" and other elements under "linkConfig". A
	 * non-empty config is stored in contextMap, given the element's action and any non-empty
	 * target, and then passed to DataUtil; an empty one is returned untouched. Errors inside the
	 * try are logged, and the object is returned as far as it was updated.
	 */
	public JSONObject updateLinkDataEdit(ElementParam elemParam, Map<String,Object> contextMap) throws JSONException {
		
		JSONObject linkConfig = ((String) elemParam.getParam("eltype")).equalsIgnoreCase("button") ? (JSONObject) elemParam.getParam("config") : (JSONObject) elemParam.getParam("linkConfig");
		try {
			if (linkConfig.length() != 0) {
				contextMap.put("linkConfig", linkConfig);
				linkConfig.put("action", elemParam.getParam("action"));
				if(!((String) elemParam.getParam("target")).isEmpty()) {
					linkConfig.put("target", elemParam.getParam("target"));
				}
				// The action copied from the element may be in the short form, so "Report" becomes
				// "OpenReport" here, while names already in the Open form pass through unchanged.
				linkConfig.put("action", getNewAction(linkConfig.getString("action")));
				DataUtil.updateLinkDataEdit(linkConfig, contextMap);
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return linkConfig;
	}
	
	/**
	 * OpenForm, OpenReport and OpenPage lose their "Open" prefix, ExecuteFunction becomes Function
	 * and OpenURL becomes Link. Any other value, including an empty string, is returned as given.
	 */
	public String getOldAction(String action) throws JSONException {
			
		switch (action) {
		case "OpenForm":
		case "OpenReport":
		case "OpenPage":
			action = action.replace("Open", "");
			break;
		case "ExecuteFunction":
			action = "Function";
			break;
		case "OpenURL":
			action = "Link";
			break;
		}
		return action;
	}
	
	/**
	 * Reverse of getOldAction: Form, Report and Page gain an "Open" prefix, Function becomes
	 * ExecuteFunction and Link becomes OpenURL. Other values are returned unchanged.
	 */
	public String getNewAction(String action) throws JSONException {
		
		switch (action) {
		case "Form":
		case "Report":
		case "Page":
			action = "Open" + action;
			break;
		case "Function":
			action = "ExecuteFunction";
			break;
		case "Link":
			action = "OpenURL";
			break;
		}
		return action;
	}

	/**
	 * Starts from DataUtil's parameters and, for links that point into an app, rewrites
	 * appLinkName to its output form. The rewrite is skipped when the action is empty or OpenURL,
	 * or when the link config's componenttype is reportAction.
	 */
	public Map<String, Object> updateLinkDataInParamMap(ElementParam elemParam, Map<String, Object> contextMap) throws Exception {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		
		paramMap.putAll(DataUtil.updateLinkDataInParamMap(elemParam, contextMap));
		
		String action = (String) elemParam.getParam("action");
		JSONObject linkConfig = ((String) elemParam.getParam("eltype")).equalsIgnoreCase("button") ? (JSONObject) elemParam.getParam("config") : (JSONObject) elemParam.getParam("linkConfig");
		String componentType = linkConfig != null ? linkConfig.optString("componenttype", null) : null;
		
		if(!action.isEmpty() && !action.equalsIgnoreCase("OpenURL") && !(componentType != null && componentType.equalsIgnoreCase("reportAction"))) {
			// String.valueOf turns a missing appLinkName into the text "null" before it reaches
			// getActualAppLinkName.
			paramMap.put("appLinkName", getActualAppLinkName(contextMap, String.valueOf(paramMap.get("appLinkName"))));
		}
		
		return paramMap;
	}
	
	/**
	 * Builds the parameter map for ZML output: DataUtil's base parameters, the action in its short
	 * form, a regenerated and URL-encoded link, a custom action's function id, the app's
	 * production name with its environment type, and the function arguments.
	 */
	public Map<String, Object> prepareLinkConfigForMobileZml(ElementParam elemParam, Map<String, Object> contextMap) throws Exception {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.putAll(DataUtil.updateLinkDataInParamMap(elemParam, contextMap));
		paramMap.put("action", getOldAction((String)elemParam.getParam("action")));
		// Re-parsing the stored config's string form gives a separate copy, so config.toMap()
		// below works on that copy and not on the object held in contextMap.
		JSONObject config = new JSONObject(""+contextMap.get("linkConfig"));
		if (config.has("componenttype") && !"none".equalsIgnoreCase(config.getString("componenttype"))) {
			// The element's url parameter acts only as a switch here. The URL itself is rebuilt
			// from the config, its page parameter placeholders are filled, and it is then encoded.
			if (!((String)elemParam.getParam("url")).isEmpty()) {
				String url = DataUtil.generateURLForAction(config, contextMap, (String)elemParam.getParam("id"));
				url = PageElementUtil.prepareTextWithParam(url, (Map<String, Object>) contextMap.get("pageParams"));
				paramMap.put("url",  IAMEncoder.encodeURL(url));
				
			}
			// For a report's CustomAction, the stored actionId is a workflow id. It is resolved
			// through the view named by contextMap "viewId" to the id of the function that the
			// workflow runs.
			if (!paramMap.get("action").toString().equals("") && config.get("componenttype").equals("reportAction") && config.getString("actionName").equalsIgnoreCase("CustomAction")) {
				paramMap.put("actionId", MetaManagerBeanImpl.getInstance().getView(Long.valueOf(contextMap.get("viewId").toString())).getFunctionEntityForWorkflowId(Long.valueOf(config.get("actionId").toString())).getFunctionId().toString());
			} 
		}
		if(paramMap.containsKey("appLinkName")) {
			String appLinkName = String.valueOf(paramMap.get("appLinkName"));
			paramMap.put("appLinkName", EnvironmentUtil.getProductionAppLinkName(appLinkName));
			paramMap.put("environment", EnvironmentUtil.getEnvironmentType(appLinkName));
		}
		String parametersList = (String) elemParam.getParam("parameters");
		if(!parametersList.isEmpty()) {
			Map<String, Object> pageParams = (Map<String, Object>) contextMap.get("pageParams");
			// Function arguments become a funArgs JSON object and a name list ending in a comma.
			// For example, "${emp},5" yields funArgs {"emp":"${emp}"} and parameters "emp,".
			if(((String)elemParam.getParam("action")).equals("ExecuteFunction")) {
				JSONObject funArgs = new JSONObject();
				String parameters = "";
				
				ZCPage page = (ZCPage) contextMap.get("zcpage");
				parametersList = PagesUtil.getValueString(PageVariablesUtil.getIdwithLinkname(page), parametersList);
				Map<String,Object> pageParameters = (Map<String, Object>) contextMap.get("pageParams");
				ArrayList<String> paramArr = new ArrayList<>(Arrays.asList(parametersList.split(",")));
				// Literal arguments are dropped here, so only variable references reach funArgs.
				paramArr.removeIf(param -> !(param.startsWith("${") || param.startsWith("&apos;${")));
				for(String param : paramArr) {
					String paramName=param;
					// unwrap quoted variables of the form &apos;${name}&apos;
					if(paramName.startsWith("&apos;${")) {
						// The prefix "&apos;${" is 8 characters and the suffix "}&apos;" is 7, so
						// "&apos;${emp}&apos;" becomes "emp" and the argument is rewritten as
						// "${emp}".
						paramName = paramName.substring(8, paramName.length()-7);
						param = "${"+paramName+"}";
					}
					// After the &apos; unwrap, paramName no longer starts with "${", so this
					// branch handles only the unquoted form. For "${emp}" it strips the
					// two-character prefix and the closing brace to leave "emp".
					if(paramName.startsWith("${")) {
						param = paramName;
						paramName = paramName.substring(2, paramName.length()-1);
					}
					if(pageParameters.containsKey(paramName) && !pageParameters.get(paramName).toString().isEmpty()) {
						param = "${"+paramName+"}";
					}
					funArgs.put(paramName, param);//No I18N
					parameters += (paramName+",");//No I18N
				}
				paramMap.put("parameters", parameters);
				// funArgs goes through prepareTextWithParam as text together with the page
				// parameters.
				paramMap.put("funArgs", PageElementUtil.prepareTextWithParam(funArgs.toString(), pageParams));
			}
			else {
				paramMap.put("parameters", PageElementUtil.prepareTextWithParam(parametersList, pageParams));
			}
		}
		
		// The full config is added as a plain map only when isDSPZml is set and the stored config
		// is non-empty.
		if (contextMap.containsKey("isDSPZml") && config.length() != 0) {
			paramMap.put("isDSPZml", true);
			paramMap.put("config", config.toMap());
		}
		
		return paramMap;
	}
	
	/**
	 * Errors are logged, and the input object is then returned as given.
	 */
	public JSONObject updateLinkData(JSONObject linkConfig) {
		try {
			linkConfig = DataUtil.updateLinkData(linkConfig);
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return linkConfig;
	}
	
	/**
	 * Builds the descriptor for a link on the live page from the linkConfig stored in contextMap.
	 * Nothing is added when componenttype is missing or "none". The window value becomes an open
	 * mode: "new-window" gives "_blank", "popup" gives "popup", and anything else gives "_self".
	 * Popups that are not weburl also get a numeric component type (form 1, report 2, any other
	 * type 3), the component link name and the app's production name.
	 */
	public JSONObject prepareLinkConfigForLive(ElementParam elemPrm, Map<String, Object> contextMap) throws Exception {
		JSONObject linkConfig = new JSONObject();
		String openType = "";
		JSONObject config = (JSONObject) contextMap.get("linkConfig");
		Map<String,Object> pageParams = (Map<String, Object>) contextMap.get("pageParams");
		if (config.has("componenttype") && !"none".equalsIgnoreCase(config.getString("componenttype"))) {
			if (config.has("window")) {
				openType = config.get("window").equals("new-window") ? "_blank" : config.get("window").equals("popup") ? "popup" : "_self";
				if (config.get("window").equals("popup")) {
					if (config.has("popupWidth")) {
						linkConfig.put("popupWidth", PageElementUtil.prepareTextWithParam(config.getString("popupWidth"), pageParams));
					}
					if (config.has("popupHeight")) {
						linkConfig.put("popupHeight", PageElementUtil.prepareTextWithParam(config.getString("popupHeight"), pageParams));
					}
					if (!config.get("componenttype").equals("weburl")) {
						openType = "popup";
						if (config.get("componenttype").equals("form")) {
							linkConfig.put("componenttype", 1);
							linkConfig.put("compName", config.get("formLinkName"));
						} else if (config.get("componenttype").equals("report")) {
							linkConfig.put("componenttype", 2);
							linkConfig.put("compName", config.get("reportLinkName"));
						} else {
							linkConfig.put("componenttype", 3);
							linkConfig.put("compName", config.get("pageLinkName"));
						}
						linkConfig.put("appName", EnvironmentUtil.getProductionAppLinkName(config.getString("appname")));
					}
				}
				// Whenever a window is set, non-weburl links get their parameters, with page
				// parameter placeholders filled, whether or not they open as popups.
				if (!config.get("componenttype").equals("weburl")) {
					linkConfig.put("parameters", PageElementUtil.prepareTextWithParam(String.valueOf(config.get("parameters")), pageParams));
				}
			}
			// Custom actions get their success message and a parameters array. Variables in the
			// array are rewritten through the page's variable map, and single quotes around ${...}
			// references are stripped before it is parsed as JSON.
			if (config.get("componenttype").equals("customAction")) {
				linkConfig.put("successMsg", PageElementUtil.prepareTextWithParam(config.getString("successMsg"), pageParams));
				
				ZCPage page = (ZCPage) contextMap.get("zcpage");
				String parameters = PagesUtil.getValueString(PageVariablesUtil.getIdwithLinkname(page), ""+config.get("parameters"));
				parameters = parameters.replace("\'${", "${").replace("}\'", "}");
				linkConfig.put("parameters", new JSONArray(parameters));
				
				// executeWorkflow defaults to "atOnce". Any other value makes the confirmation
				// message and both button texts required, because getString throws when a key is
				// absent.
				String executeActionWorkflow = config.has("executeWorkflow") ? config.getString("executeWorkflow") : "atOnce";
				linkConfig.put("executeWorkflow", executeActionWorkflow);
				if (!executeActionWorkflow.equalsIgnoreCase("atOnce")) {
					linkConfig.put("confirmationMsg", PageElementUtil.prepareTextWithParam(config.getString("confirmationMsg"), pageParams));
					linkConfig.put("confirmButtonText", PageElementUtil.prepareTextWithParam(config.getString("confirmButtonText"), pageParams));
					linkConfig.put("cancelButtonText", PageElementUtil.prepareTextWithParam(config.getString("cancelButtonText"), pageParams));
				}
				
				if (contextMap.containsKey("isDSPZml")) {
					linkConfig.put("functionId", ""+config.get("functionId"));
					linkConfig.put("appId", ""+config.get("appId"));
				}
			}
			// Every component type except reportAction gets an open mode, and every such type
			// except customAction also gets a generated URL.
			if (!config.get("componenttype").equals("reportAction")) {
				
				if (!config.get("componenttype").equals("customAction")) {
					linkConfig.put("url", DataUtil.generateURLForAction(config, contextMap, (String) elemPrm.getParam("id")));
				}
				linkConfig.put("open", openType);
			} else {
				linkConfig.put("actionName", config.getString("actionName"));
				if(config.has("actionId")) {
					Actions customAction = MetaManagerBeanImpl.getInstance().getView(Long.valueOf(contextMap.get("viewId").toString())).getCustomActionForActionId(Long.valueOf(config.get("actionId").toString()));
					// When the view has no custom action for this id, both objects are cleared and
					// the empty descriptor is returned. Clearing config also empties the
					// linkConfig in contextMap, because it is the same object.
					if (customAction == null) {
						linkConfig.clear();
						config.clear();
						return linkConfig;
					}
					linkConfig.putOpt("actionId", config.get("actionId"));
					// When the caller supplies the qvCustomActions set, the ids of the resolved
					// report actions are collected in it.
					if(contextMap.containsKey("qvCustomActions")) {
						((Set<String>) contextMap.get("qvCustomActions")).add(config.opt("actionId").toString());
					}
				}
			}
			// actiontype always keeps the original string componenttype, separate from the numeric
			// componenttype set for popups.
			linkConfig.put("actiontype", config.getString("componenttype"));
		}
		
		return linkConfig;
	}
	
	public Map<String, String> getLinkDataIds(ElementParam elemParam, Map<String, Object> contextMap) throws Exception {
		return DataUtil.getLinkDataIds(elemParam, contextMap);
	}
	
	public JSONObject getLinkDataFromInlineMeta(ElementParam elemParam) throws Exception {
		return DataUtil.getLinkDataFromInlineMeta(elemParam);
	}

	public void populateReferenceComps(ElementParam elemParam, Map<String, Object> contextMap) throws Exception {
		DataUtil.addLinkData(contextMap,elemParam);
	}
	
	/**
	 * Adds the app link name and the page component's link and display names to the element config
	 * in place, looking up the app by appId and the component by compId. On any failure it logs
	 * the error and returns the config as far as it was filled.
	 */
	public JSONObject getBuilderContent(ElementParam elemParam) {
		
		JSONObject config = (JSONObject) elemParam.getParam("config");
		try {
			ZCApplication zcapp = ComponentDraftUtil.getApp(Long.valueOf("" + config.get("appId")));
			Long compId = Long.valueOf(""+config.get("compId"));
			config.put("appLinkName",zcapp.getApplicationLinkName());
			config.put("compLinkName", zcapp.getPageComponentName(compId));
			config.put("dispName", zcapp.getPageComponentDisplayName(compId));
		} catch (Exception e) {
		logger.log(Level.SEVERE, e.getMessage(), e);
		}
		
		return config;
	}
	
	/**
	 * The form given by liveData formid is registered in contextMap before the executor, which was
	 * built on that same map, computes the aggregate. The aggregate is returned as text.
	 */
	public String processTextLiveData(ElementParam elemPrm,JSONObject liveData, Map<String,Object> contextMap) throws Exception {
		
		Object elValue = null;
		FormDataExecutor formdata = new FormDataExecutor(contextMap,liveData);
		PageElementUtil.addFormElements(contextMap,""+liveData.get("formid"), elemPrm);
		elValue = formdata.processAggregate();
		return elValue.toString();
	}
	
	/**
	 * Returns null when liveData holds no criJson. Otherwise the JSON criteria are parsed against
	 * the form given by formid.
	 */
	public Criteria getCriteriaForLive(JSONObject liveData, Map<String,Object> contextMap) throws Exception {
		
		Criteria cr = null;
		if (liveData.has("criJson")) {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCForm form = mmb.getForm(Long.parseLong("" + liveData.get("formid")));
			cr = PageDelugeParser.getMickeyfromJSON(liveData.getJSONObject("criJson"), form,contextMap);
		}
		
		return cr;
	}
	
	/**
	 * Chooses how criteria are stored. A non-zero criteriaFileID is reused. Under isDSPZml the
	 * Deluge criteria string is parsed and kept inline as criJson, after each referenced field is
	 * checked for composite subfields. Otherwise the criteria are saved through
	 * populatePageCriteria for the page and form, and the returned file id is recorded.
	 */
	public void handlePageCriteriaInSave(JSONObject config, String criteriaString, ZCForm form, Long criteriaFileID, Map<String,Object> contextMap) throws Exception {
		
		ZCPage page = (ZCPage) contextMap.get("zcpage");
		if(criteriaFileID != 0) {
			config.put("criteriaFileId", criteriaFileID);
		}
		else if(contextMap.containsKey("isDSPZml")) {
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
			config.put("criteriaFileId", PagesUtil.populatePageCriteria(criteriaString, form.getFormId(),null,page.getPageId()));
		}
	}
	
	/**
	 * The display criteria text joins DelugeCriteriaIds and criteriaString with "::" and ends with
	 * "::". For example, ids "a" and string "b" give "a::b::".
	 */
	public void getUpdatedCriteria(JSONObject config, ElementParam elemParam) throws Exception {
		
		config = PageDelugeParser.checkCriteria(config);
		if (config.has("display")) {
			JSONObject display = config.getJSONObject("display");
			display.put("criteria", elemParam.getParam("DelugeCriteriaIds") + "::" + config.get("criteriaString") + "::");
			config.put("display", display);
		}
	}
	
	/**
	 * On failure the error is logged and dataVal is returned unchanged. The finally block always
	 * sets the static FormDataExecutor.format flag to true, whether formatting succeeded or threw.
	 */
	public String formatText(JSONObject config , String dataVal, Map<String, Object> contextMap) throws Exception {
		
		FormDataProcessorUtil formDataPro = new FormDataProcessorUtil(config, contextMap);
		try {
			return formDataPro.prepareFinalText(dataVal);
		}
		catch (Exception e) {
			logger.log(Level.SEVERE,e.getMessage(),e);
			return dataVal;
		}
		finally {
			FormDataExecutor.format = true;
		}
		
	}
	
	/**
	 * Resolves the form behind a report and returns its link name. iszreport defaults to false
	 * when the parameter is absent.
	 */
	public String getFormLinkNameFromReport(ElementParam elemParam) throws Exception {
		Long appId = (Long)elemParam.getParam("appId");
		Long reportId = (Long)elemParam.getParam("reportId");
		Boolean isZReport = elemParam.getParam("iszreport") != null ? (Boolean) elemParam.getParam("iszreport") : false;
		return PagesUtil.getFormFromReport(appId, reportId, isZReport).getFormLinkName();
	}
	
	/**
	 * Rewrites the text using the pageVariablesWithId map held in contextMap.
	 */
	public static String changeVarNameToId(String elemParam,Map<String, Object> contextMap){
		return PagesUtil.getValueString((Map) contextMap.get("pageVariablesWithId"), elemParam);
	}

	/**
	 * Gives an app link name its output form. The current app always becomes "thisapp", whatever
	 * flags are set. For patch exports the dependent environment tag joined with "-" is used, IDE
	 * app contexts keep the name as is, and all other cases use the production name. contextMap
	 * must hold appLinkName.
	 */
	public static String getActualAppLinkName(Map<String,Object> contextMap,String appLinkName) throws Exception {
		if(contextMap.get("appLinkName").equals(appLinkName)) {
			return "thisapp";//No I18N
		}
		else if(contextMap.containsKey("isPatchDSExport")) {
			return PatchDSUtil.getDependentEnvironmentTag(appLinkName, "-");//No I18N
		}
		else if (contextMap.containsKey("isC6IdeApp") && contextMap.get("isC6IdeApp").equals(Boolean.TRUE)) {
			return appLinkName;
		}
		else {
			return EnvironmentUtil.getProductionAppLinkName(appLinkName);
		}
	}
	
	/**
	 * Reverse of getActualAppLinkName. An empty name or "thisapp" becomes the current app, IDE
	 * contexts get the development name, and stage contexts get the stage environment name unless
	 * the app already is a stage app. All other names pass through unchanged.
	 */
	public static String getAppLinkNameForEnvironment(String appLinkName, Map<String,Object> contextMap) throws Exception {
		if(appLinkName.isEmpty() || "thisapp".equals(appLinkName)) {//No I18N
			return String.valueOf(contextMap.get("appLinkName"));
		}
		else if(contextMap.containsKey("isC6IdeApp") && contextMap.get("isC6IdeApp").equals(Boolean.TRUE)) {
			return EnvironmentUtil.getDevelopmentAppLinkName(appLinkName);
		}
		else if(contextMap.containsKey("isC6StageApp") && contextMap.get("isC6StageApp").equals(Boolean.TRUE) && !EnvironmentUtil.isStageApp(appLinkName)) {
			return EnvironmentUtil.getEnvironmentAppLinkName(appLinkName, EnvironmentUtil.EnvironmentType.STAGE.getEnvLinkName());
		}
		else {
			return appLinkName;
		}
	}


	/**
	 * Handles color, bgColor and borderColor, and adds only those that are set. "theme:N" becomes
	 * variation N of the brand colour, so "theme:2" calls processVariationInColor(brand, 2).
	 * "theme" becomes the brand colour itself, and any other value is kept as given.
	 */
	public Map<String, String> processThemeColorVariation(ElementParam elementParam, Map<String, Object> contextMap) throws Exception {

        Map<String,String> colorMap = new HashMap<>();
        String themeColor = ApplicationThemeUtil.getThemeBrandColor(contextMap);
        for(String colorParam : Arrays.asList("color","bgColor","borderColor")) {
            String color = (String) elementParam.getParam(colorParam);
            if(color != null && !color.isEmpty()) {
                colorMap.put(colorParam, color.startsWith("theme:") ? CustomThemeUtil.processVariationInColor(themeColor, Integer.valueOf(Integer.parseInt(color.split(":")[1]))) : (color.equalsIgnoreCase("theme") ? themeColor : color));
            }
        }

        return colorMap;
    }
}
