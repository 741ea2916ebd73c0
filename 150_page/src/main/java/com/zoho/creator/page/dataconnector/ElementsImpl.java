/*
 * Turns a stored link configuration into the shapes that page elements use in the builder, in live
 * mode and in mobile output. It also resolves app link names across environments, prepares
 * criteria, and rewrites variable names to ids. Most methods read a shared contextMap whose keys
 * ("linkConfig", "pageParams", "zcpage", "appLinkName", "isDSPZml" and environment flags) are set
 * by callers. updateLinkDataEdit stores "linkConfig" into that map, and
 * prepareLinkConfigForMobileZml and prepareLinkConfigForLive read it back later. Action names move
 * between an older vocabulary ("Form", "Link") and a newer one ("OpenForm", "OpenURL") through
 * getNewAction and getOldAction.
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
	/**
	 * Buttons keep their link settings under "config" and other element types under "linkConfig".
	 * The chosen object is edited in place and returned. An empty object is returned untouched and
	 * is not put into contextMap. Any exception after the selection is logged, and the object is
	 * still returned in whatever state it reached.
	 */
	public JSONObject updateLinkDataEdit(ElementParam elemParam,Map<String, Object> contextMap) throws JSONException {
		JSONObject linkConfig = ((String)elemParam.getParam("eltype")).equalsIgnoreCase("button") ? (JSONObject)elemParam.getParam("config") : (JSONObject)elemParam.getParam("linkConfig");
		try {
			if(linkConfig.length()!=0) {
				contextMap.put("linkConfig", linkConfig);
				linkConfig.put("action",elemParam.getParam("action"));
				// target is overwritten only when the element supplies a non-empty value, so an
				// existing target stays otherwise.
				if(!((String)elemParam.getParam("target")).isEmpty()) {
					linkConfig.put("target",elemParam.getParam("target"));
				}
				// The action just copied may be in the old vocabulary. For example, "Report"
				// becomes "OpenReport", while "OpenReport" passes through unchanged.
				linkConfig.put("action",getNewAction(linkConfig.getString("action")));
				DataUtil.updateLinkDataEdit(linkConfig);
				
			}
		}catch(Exception e) {
			logger.log(Level.SEVERE, e.getMessage(),e);
		}
		return linkConfig;
	}
	
	/**
	 * Maps new names back to old ones: "ExecuteFunction" becomes "Function",
	 * "OpenForm"/"OpenReport"/"OpenPage" become "Form"/"Report"/"Page", and "OpenURL" becomes
	 * "Link". Any other value, including a name that is already old, is returned as is.
	 */
	public String getOldAction(String action) throws JSONException {
		switch(action) {
			case "ExecuteFunction" : action = "Function";
									break;
			case "OpenForm","OpenReport","OpenPage" : action = action.replace("Open", "");
										break;
			case "OpenURL" : action = "Link";
										
		}
		
		return action;
	}
	
	/**
	 * Reverse mapping of getOldAction: "Function" becomes "ExecuteFunction",
	 * "Form"/"Report"/"Page" gain the "Open" prefix, and "Link" becomes "OpenURL". Unknown or
	 * already-new names pass through.
	 */
	public String getNewAction(String action) throws JSONException {
		switch(action) {
			case "Function" : action = "ExecuteFunction";
									break;
			case "Form","Report","Page" : action = "Open"+action;
									break;
			case "Link" : action = "OpenURL";
										
		}
		
		return action;
	}
	
	/**
	 * This method is mainly used to update link properties for components with multiple types of link actions
	 * @param elemParam
	 * @param contextMap
	 * @return
	 * @throws Exception 
	 */
	public Map<String, Object> updateLinkDataInParamMap(ElementParam elemParam,Map<String, Object> contextMap) throws Exception{
		// The helper's result is copied into a new HashMap, so the appLinkName replacement below
		// writes only into this map.
		Map<String, Object> paramMap = new HashMap<>();
		paramMap.putAll(DataUtil.updateLinkDataInParamMap(elemParam, contextMap));
		String action = (String)elemParam.getParam("action");
		// When an action is set and is not a URL link, appLinkName goes through
		// getActualAppLinkName; for example, the page's own app becomes "thisapp".
		if(!action.isEmpty() && !action.equalsIgnoreCase("OpenURL") && !action.equalsIgnoreCase("OpenURL")) {//No Appcheck is needed if there is no action type (Used for components which doesnt have property for action type)
			paramMap.put("appLinkName", getActualAppLinkName(contextMap, String.valueOf(paramMap.get("appLinkName"))));
		}
		return paramMap;
	}
	
	/**
	 * Builds mobile link parameters. The action goes back to the old vocabulary, the URL is
	 * regenerated from the stored link config, and the app link name is split into a production
	 * name plus an environment. Function arguments are rebuilt from the parameter list.
	 * "linkConfig" is read from contextMap through its string form, so config here is a separate
	 * JSONObject.
	 */
	public Map<String, Object> prepareLinkConfigForMobileZml(ElementParam elemParam,Map<String, Object> contextMap) throws Exception{
		Map<String, Object> paramMap = new HashMap<>();
		paramMap.putAll(DataUtil.updateLinkDataInParamMap(elemParam, contextMap));
		paramMap.put("action",getOldAction((String)elemParam.getParam("action")));
		JSONObject config = new JSONObject(contextMap.get("linkConfig") + "");
		// A URL is produced only when the link targets a component (componenttype present and not
		// "none") and the element's url param is non-empty. The generated URL is filled from
		// pageParams and then URL-encoded.
		if(config.has("componenttype") && (!"none".equalsIgnoreCase(config.getString("componenttype"))) && !((String)elemParam.getParam("url")).isEmpty()) {
			String url = DataUtil.generateURLForAction(config, contextMap, (String)elemParam.getParam("id"));//URL generated based on page config
			url = PageElementUtil.prepareTextWithParam(url,(Map<String,Object>)contextMap.get("pageParams"));
			paramMap.put("url", IAMEncoder.encodeURL(url) );
		}
		// Both entries are derived from the original name held in the local appLinkName, so the
		// order of the two puts does not matter.
		if(paramMap.containsKey("appLinkName")) {
			String appLinkName = String.valueOf(paramMap.get("appLinkName"));
			paramMap.put("appLinkName", EnvironmentUtil.getProductionAppLinkName(appLinkName));
			paramMap.put("environment", EnvironmentUtil.getEnvironmentType(appLinkName));
		}
		String parametersList = (String)elemParam.getParam("parameters");
		if(!parametersList.isEmpty()) {
			Map<String,Object> pageParams = (Map<String,Object>)contextMap.get("pageParams");
			if(((String)elemParam.getParam("action")).equals("ExecuteFunction")) {
				JSONObject funArgs = new JSONObject();
				String parameters = "";
				ZCPage page = (ZCPage)contextMap.get("zcpage");
				// The list is passed through PagesUtil.getValueString with the page's
				// id-to-linkname map before it is split on commas.
				parametersList = PagesUtil.getValueString(PageVariablesUtil.getIdwithLinkname(page),parametersList);
				Map<String,Object> pageParameters = (Map<String, Object>) contextMap.get("pageParams");
				ArrayList<String> paramArr = new ArrayList<>(Arrays.asList(parametersList.split(",")));
				// Only placeholder entries are kept, either "${" or HTML-escaped quoted
				// "&apos;${". Plain literals are dropped from the function arguments.
				paramArr.removeIf((param)->!param.startsWith("${") && !param.startsWith("&apos;${"));
				// Worked trace: with entries "${a}" and "&apos;${b}&apos;" and a non-empty page
				// param "a", funArgs becomes {"a":"${a}","b":"${b}"} and parameters becomes "a,b,"
				// (each name is followed by a comma).
				for(String param : paramArr) {
					String paramName = param;
					if(paramName.startsWith("&apos;${")){
						// This works out to substring(8, length-7), which strips the 8-character
						// "&apos;${" and the 7-character "}&apos;". For example,
						// "&apos;${x}&apos;" (16 chars) gives "x".
						paramName = paramName.substring(8,paramName.length()-(paramName.length()-(paramName.length()-7)));
						param = "${"+paramName+"}";
					}
					if(paramName.startsWith("${")){
						param = paramName;
						// The end index reduces to length-1, which strips "${" and the closing
						// "}". For example, "${a}" (4 chars) gives substring(2,3) = "a".
						paramName = paramName.substring(2,paramName.length()-(paramName.length()-(paramName.length()-1)));
					}
					// A name that has a non-empty page parameter is written as the placeholder
					// "${name}".
					if(pageParameters.containsKey(paramName) && !pageParameters.get(paramName).toString().isEmpty()) {
						param = "${"+paramName+"}";
					}
					funArgs.put(paramName, param);
					parameters += paramName + ",";
				}
				paramMap.put("parameters", parameters);
				// funArgs is serialized first, and the whole JSON text is passed with pageParams
				// to prepareTextWithParam as one string.
				paramMap.put("funArgs",PageElementUtil.prepareTextWithParam(funArgs.toString(), pageParams));
			}else {
				// Non-function actions keep the entire parameter list as one string, passed with
				// pageParams to prepareTextWithParam.
				paramMap.put("parameters",PageElementUtil.prepareTextWithParam(parametersList, pageParams));
			}
		}
		// The raw config is added, converted to a plain Map, only when the caller set isDSPZml and
		// a link config exists.
		if(contextMap.containsKey("isDSPZml") && config.length() != 0) {
			paramMap.put("isDSPZml", true);
			paramMap.put("config", config.toMap());
		}
		return paramMap;
	}
	
	/**
	 * If DataUtil.updateLinkData throws, the exception is logged and the original object is
	 * returned; otherwise its result is returned.
	 */
	public JSONObject updateLinkData(JSONObject linkConfig) {
		try {
			linkConfig = DataUtil.updateLinkData(linkConfig);
		}catch(Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return linkConfig;
	}
	
	/**
	 * Prepares the link configuration used by the element in live mode.
	 * @param elemPrm
	 * @param contextMap
	 * @return
	 * @throws Exception
	 */
	public JSONObject prepareLinkConfigForLive(ElementParam elemPrm,Map<String, Object> contextMap) throws Exception{
		// Fills a new object rather than editing contextMap's "linkConfig". It stays empty when
		// the config has no componenttype or its componenttype is "none".
		JSONObject linkConfig = new JSONObject();
		String openType = "";
		JSONObject config = (JSONObject) contextMap.get("linkConfig");
		Map<String, Object> pageParams = (Map<String, Object>) contextMap.get("pageParams");
		if(config.has("componenttype") && (!"none".equalsIgnoreCase(config.getString("componenttype")))) {
	        if(config.has("window")) {
	        	// "new-window" maps to "_blank", "popup" maps to "popup" and any other window
	        	// value maps to "_self". With no window key, openType stays empty.
	        	openType = config.get("window").equals("new-window") ? "_blank"  :
	        				config.get("window").equals("popup") ? "popup" :  "_self"; 
	    			if(config.get("window").equals("popup")) {
	    				if(config.has("popupWidth")) {
	    					linkConfig.put("popupWidth",PageElementUtil.prepareTextWithParam(config.getString("popupWidth"), pageParams));
	    				}
	    				if(config.has("popupHeight")) {
	        				linkConfig.put("popupHeight",PageElementUtil.prepareTextWithParam(config.getString("popupHeight"), pageParams));
	    				}
	        			// For popups that target a component rather than a web URL, a numeric type
	        			// is added (1 form, 2 report, 3 anything else) together with the component
	        			// link name and the production app name.
	        			if(!config.get("componenttype").equals("weburl")) {
	        				openType = "popup";
	        				if(config.get("componenttype").equals("form")) {
	        					linkConfig.put("componenttype", 1);
	        					linkConfig.put("compName",config.get("formLinkName"));
	        				}else if(config.get("componenttype").equals("report")) {
	        					linkConfig.put("componenttype", 2);
	        					linkConfig.put("compName",config.get("reportLinkName"));
	        				}else {
	        					linkConfig.put("componenttype", 3);
	        					linkConfig.put("compName",config.get("pageLinkName"));
	        				}
	    					linkConfig.put("appName",EnvironmentUtil.getProductionAppLinkName(config.getString("appname")));
	        			}
	    			}
	        	// parameters are filled here only when a window key exists and the target is not a
	        	// web URL.
	        	if(!config.get("componenttype").equals("weburl")) {
	    			linkConfig.put("parameters",PageElementUtil.prepareTextWithParam(String.valueOf(config.get("parameters")),pageParams));
	        	}
	    		
	        }
	        // Quoted placeholders such as '${x}' are unquoted to ${x} before the list is parsed as
	        // a JSON array. Bare names that match page params are then wrapped by
	        // checkForPageParams.
	        if(config.get("componenttype").equals("customAction")) {
	        	linkConfig.put("successMsg",PageElementUtil.prepareTextWithParam(config.getString("successMsg"), pageParams));
	        	ZCPage page = (ZCPage)contextMap.get("zcpage");
	        	String parameters = PagesUtil.getValueString(PageVariablesUtil.getIdwithLinkname(page),(config.get("parameters")).toString());
	        	parameters = parameters.replace("'${","${").replace("}'","}");
	        	linkConfig.put("parameters",checkForPageParams(new JSONArray(parameters),(Map<String, Object>)contextMap.get("pageParams")));
				// executeWorkflow defaults to "atOnce". Any other value requires confirmationMsg,
				// confirmButtonText and cancelButtonText in the config, because getString throws
				// JSONException when a key is absent.
				String executeActionWorkflow = config.has("executeWorkflow") ? config.getString("executeWorkflow") : "atOnce";
	        	linkConfig.put("executeWorkflow",executeActionWorkflow);
	        	if(!executeActionWorkflow.equalsIgnoreCase("atOnce")) {
					linkConfig.put("confirmationMsg", PageElementUtil.prepareTextWithParam(config.getString("confirmationMsg"), pageParams));
					linkConfig.put("confirmButtonText", PageElementUtil.prepareTextWithParam(config.getString("confirmButtonText"), pageParams));
					linkConfig.put("cancelButtonText", PageElementUtil.prepareTextWithParam(config.getString("cancelButtonText"), pageParams));
	        	}//function id and app id are sent only in DSP ZML mode
	        	if(contextMap.containsKey("isDSPZml")) {
	        		linkConfig.put("functionId",config.get("functionId")+"");
	        		linkConfig.put("appId",config.get("appId")+"");
	        	}
	        	
	        }
			// url, open and actiontype are set for every config that has a component type other
			// than "none", custom actions included.
			linkConfig.put("url",DataUtil.generateURLForAction(config, contextMap, (String)elemPrm.getParam("id")));
			linkConfig.put("open",openType);
			linkConfig.put("actiontype",config.getString("componenttype"));
			
		}
		return linkConfig;
	}
	
	public Map<String,String> getLinkDataIds(ElementParam elemParam,Map<String, Object> contextMap) throws Exception{
		return DataUtil.getLinkDataIds(elemParam, contextMap);
	}
	
	public JSONObject getLinkDataFromInlineMeta(ElementParam elemParam) throws Exception {
		return DataUtil.getLinkDataFromInlineMeta(elemParam);
	}

	public void populateReferenceComps(ElementParam elemParam,Map<String, Object> contextMap) throws Exception {
		PageDraftDAO dao = (PageDraftDAO) contextMap.get("drafDao") ;
		DataUtil.addLinkData(dao, elemParam);
	}
	/**
	 * Edits params in place and returns the same array. Each entry whose value is a key of
	 * pageParams becomes "${entry}". For example, ["a","5"] with pageParams {a: ...} gives
	 * ["${a}","5"].
	 */
	public JSONArray checkForPageParams(JSONArray params,Map<String, Object> pageParams) throws JSONException {
		for(int count = 0;count < params.length();count++) {
			if(pageParams.containsKey(params.get(count))) {
				params.put(count,"${" + params.get(count) + "}");
			}
		}
		return params;
		
	}
	
	/**
	 * Resolves appId and compId into the app link name, component link name and display name, and
	 * writes them into the same config. On failure the exception is logged, and the config is
	 * returned with whatever had already been added.
	 */
	public JSONObject getBuilderContent(ElementParam elemParam) {
		JSONObject config = (JSONObject) elemParam.getParam("config");
		try {
			ZCApplication zcapp = ComponentDraftUtil.getApp(Long.valueOf(""+config.get("appId")));
			Long compId = Long.valueOf(""+config.get("compId"));
			config.put("appLinkName",zcapp.getApplicationLinkName() );
			config.put("compLinkName",zcapp.getPageComponentName(compId) );
			config.put("dispName",zcapp.getPageComponentDisplayName(compId) );
		}catch(Exception e) {
			logger.log(Level.SEVERE, e.getMessage(),e);
		}
		return config;
	}
	
/**
 * Form elements for liveData's formid are registered in contextMap before processAggregate runs.
 * The aggregate is then returned as text.
 */
public String processTextLiveData(ElementParam elemPrm,JSONObject liveData,Map<String, Object> contextMap) throws Exception {
		
		
		Object elValue=null;
		FormDataExecutor formdata = new FormDataExecutor(contextMap,liveData);
		PageElementUtil.addFormElements(contextMap,""+liveData.get("formid"), elemPrm);
			elValue = formdata.processAggregate();
		return elValue.toString();
	}

	/**
	 * Returns null when liveData has no "criJson". Otherwise it loads the form by the numeric
	 * formid and converts the JSON criteria against that form.
	 */
	public Criteria getCriteriaForLive(JSONObject liveData,Map<String, Object> contextMap) throws Exception {
		Criteria cr = null;
		if(liveData.has("criJson")) 
		 {
		 				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		 				ZCForm form  = (ZCForm)(Object)mmb.getForm(Long.parseLong(liveData.get("formid")+"")); //get form
		 				cr = PageDelugeParser.getMickeyfromJSON(liveData.getJSONObject("criJson"), form, contextMap);
		 			
		 }
		return cr;
	}
	
	/**
	 * A non-zero criteriaFileID is stored as is. Otherwise, with isDSPZml the criteria string is
	 * parsed into JSON stored as criJson, and each field id it references is passed to
	 * checkAndLogCompositeSubfields. Without isDSPZml, the criteria are saved through
	 * populatePageCriteria and the returned id becomes criteriaFileId.
	 */
	public void handlePageCriteriaInSave(JSONObject config,String criteriaString,ZCForm form,Long criteriaFileID,Map<String, Object> contextMap) throws Exception {
		ZCPage page = (ZCPage)contextMap.get("zcpage");
		if(criteriaFileID != 0l ) 
	 	{ 
	 		config.put("criteriaFileId",criteriaFileID); 
	 	}
	 	else 
	 	{
	 		if(contextMap.containsKey("isDSPZml")) {//Page criteria - JSON will be used
	 			Map<String,Object> parsedDeluge = PageDelugeParser.getConfigFromDeluge(criteriaString, form);
	 			Set<Long> fieldsInCriteria = (Set<Long>)parsedDeluge.get("formComps");
	 			if(contextMap.containsKey("isDSPZml")) {
	 				for(Object field : fieldsInCriteria) {
	 					PagesUtil.checkAndLogCompositeSubfields(String.valueOf(field), "ZCPAGE : CRITERIA", true);
	 				}
	 			}
            	config.put("criJson", parsedDeluge.get("json"));
	 			
	 		}else {
	 			config.put("criteriaFileId",PagesUtil.populatePageCriteria(criteriaString, form.getFormId(), null, page.getPageId()));
	 		}
	 	}
	}

	/*
	 * Separates the page criteria and stores it in the display config.
	 */
	public void getUpdatedCriteria(JSONObject config, ElementParam elemParam) throws Exception {
		config = PageDelugeParser.checkCriteria(config);//Seggregating page criteria from form criteria
		if(config.has("display")) {
			JSONObject display = config.getJSONObject("display");
			// The stored form is "<DelugeCriteriaIds>::<criteriaString>::". For example, ids "12"
			// and string "a == 1" give "12::a == 1::".
			display.put("criteria",elemParam.getParam("DelugeCriteriaIds")+"::"+config.get("criteriaString")+"::");
			config.put("display", display);
		}
	}
	
	/*
	 * To format chart/button text in live mode
	 */
	public String formatText(JSONObject config,String dataVal,Map<String, Object> contextMap) throws Exception {
		// Only prepareFinalText is inside the try, so a failure while building the processor
		// propagates, while a formatting failure returns dataVal unchanged.
		FormDataProcessorUtil formDataPro = new FormDataProcessorUtil(config, contextMap);
		try {
			return formDataPro.prepareFinalText(dataVal);
		}catch(Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			return dataVal;
		}
	}
	
	public String getFormLinkNameFromReport(ElementParam elemParam) throws Exception{
		Long appId = (Long)elemParam.getParam("appId");
		Long reportId = (Long)elemParam.getParam("reportId");
		// iszreport defaults to false when the param is absent. appId and reportId are cast to
		// Long.
		Boolean isZReport = (Boolean)(elemParam.getParam("iszreport") != null ? elemParam.getParam("iszreport") :  Boolean.FALSE);
		return PagesUtil.getFormFromReport(appId,reportId,isZReport).getFormLinkName();
	}
	/**
	 * This method is used to obtain actual link name if its same as this app or the link name of same group as the calling app.
	 * @param contextMap
	 * @param appLinkName
	 * @return
	 */
	public static String getActualAppLinkName(Map<String,Object> contextMap,String appLinkName) throws Exception {
		// The branches are checked in order and the first match wins. The page's own app gives
		// "thisapp", so this applies even during a patch export. A patch export gives the
		// dependent environment tag, an app flagged isC6IdeApp keeps the given name, and anything
		// else is reduced to its production name.
		if(contextMap.get("appLinkName").equals(appLinkName)) {
			return "thisapp";
		}else if(contextMap.containsKey("isPatchDSExport")){
			return PatchDSUtil.getDependentEnvironmentTag(appLinkName, "-");
		}else if(contextMap.containsKey("isC6IdeApp") && contextMap.get("isC6IdeApp").equals(Boolean.TRUE)) {
			return appLinkName;
		}else {
			return EnvironmentUtil.getProductionAppLinkName(appLinkName);
		}
	}
	/**
	 * This method is used to obtain the application link name based on the current build environment. It uses only the app link portion from the input and decides the suffix based on the current environment.
	 * If app link name is same as current app then we're fetching the environment specific app link name based on the env tag here.
	 * @param appLinkName Pure app link name or environment specific app link name as string to this method (may include environment suffix)
	 * @param contextMap
	 * @return
	 * @throws Exception
	 */
	public static String getAppLinkNameForEnvironment(String appLinkName,Map<String, Object> contextMap) throws Exception {
		// Empty or "thisapp" resolves to contextMap's appLinkName. Other names become the
		// development name when isC6IdeApp is Boolean.TRUE, or the stage-environment name when
		// isC6StageApp is Boolean.TRUE. Otherwise they are returned unchanged; a missing or false
		// flag skips its branch.
		if(appLinkName.isEmpty() || "thisapp".equals(appLinkName)) {//"thisapp" and Empty corresponds to current app
			return String.valueOf(contextMap.get("appLinkName"));
		}else {
			if(contextMap.containsKey("isC6IdeApp") && contextMap.get("isC6IdeApp").equals(Boolean.TRUE)) {
				return EnvironmentUtil.getDevelopmentAppLinkName(appLinkName);
			}else if(contextMap.containsKey("isC6StageApp") && contextMap.get("isC6StageApp").equals(Boolean.TRUE)) {
				return EnvironmentUtil.getEnvironmentAppLinkName(appLinkName, EnvironmentUtil.EnvironmentType.STAGE.getEnvLinkName());
			}else {
				return appLinkName;
			}
			
		}
	}
	/**
	 * This method is used to change variable name to variable id
	 * Method re-usable. User can pass the array with keys which need to be converted. Map is sent in return for updating the contextMap with latest values.
	 * @param elemParam
	 * @param variableParams
	 * @param contextMap
	 * @return
	 */
	public static Map<String, Object> changeVarNameToId(ElementParam elemParam,String[] variableParams,Map<String, Object> contextMap) {
		// For each key, the element's param value is rewritten through the "pageVariablesWithId"
		// map. The result is written back into elemParam and also collected in the returned map,
		// so callers can merge it into contextMap.
		Map<String, Object> map = new HashMap<String, Object>();
		Map<String,Object> varIdMap = (Map<String, Object>) contextMap.get("pageVariablesWithId"); 
		for(String varName:variableParams) {
			String value  = PagesUtil.getValueString(varIdMap,((String)elemParam.getParam(varName)));
			elemParam.updateParam(varName, value);
			map.put(varName, value);
		}
		return map;
	}
}
