/*
 * Implements the panel-text element callbacks for pages: turning panel parameters into a saved
 * JSON config, rebuilding editor ZML values and builder display content from that config, and
 * preparing data for live rendering. Many methods branch on the panel "type" param (Form Data,
 * Aggregate, sheetValue, projectsData, preset, variable, boardData), comparing it
 * case-insensitively, and read or write both the config JSONObject and the caller's contextMap.
 * Much of the work is delegated to one ElementsImpl instance and to static page utilities. The
 * contextMap carries request-scoped objects such as the draft DAO, componentDraftUtilObj,
 * boardAggregates, boardConfig and errorMap. getCriteriaForLive and checkIfAuthorizedConnection
 * put an error map into contextMap before throwing, while the editor and builder methods log
 * failures and return whatever they built so far.
 */
package com.zoho.creator.page.dataconnector;

import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.populate.PopulateException;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.constants.ServiceConstants;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.exception.ValidationException;
import com.zoho.creator.iengine.util.IntegrationUtil;
import com.zoho.creator.ipaas.exception.IntegrationErrorKeyGenerator;
import com.zoho.creator.ipaas.exception.IntegrationExceptionHandler;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.impl.ZCPageImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.page.dao.PageDraftDAO;
import com.zoho.creator.page.draft.util.ComponentDraftUtil;
import com.zoho.creator.page.live.executor.ExternalDataExecutor;
import com.zoho.creator.page.query.PageDelugeParser;
import com.zoho.creator.page.util.DataUtil;
import com.zoho.creator.page.util.ElementConfigUtil;
import com.zoho.creator.page.util.PageIntegrationUtil;
import com.zoho.creator.page.util.PagePresetUtil;
import com.zoho.creator.page.util.PageVariablesUtil;
import com.zoho.creator.page.util.PagesUtil;
import com.zoho.dashboard.common.params.ElementParam;
import com.zoho.dashboard.common.params.PanelTextParam;
import com.zoho.dashboard.element.util.PageElementUtil;
import com.zoho.dashboard.element.util.PanelTextUtil;
import com.zoho.dashboard.proxy.PanelTextProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PanelTextElementImpl implements PanelTextProxy {

	/**
	 * Used only by the catch blocks of the editor, builder and config methods, which log at SEVERE
	 * and then return a partial result instead of rethrowing.
	 */
	private static Logger logger = Logger.getLogger(PanelTextElementImpl.class.getName());
	
	/**
	 * One helper per instance, used by the delegating methods below for criteria handling, link
	 * data, text formatting and theme colour processing.
	 */
	ElementsImpl elementsImpl = new ElementsImpl();
	
	/**
	 * Writes the criteria of a Form Data panel into config. When the criteria param is non-empty,
	 * the panel's form and criteria file id are passed, with config and contextMap, to
	 * ElementsImpl.handlePageCriteriaInSave. Either way the raw criteria string is then stored
	 * under both "criteriaString" and "delugeString", so an empty criteria leaves two empty
	 * strings. getFormDataConfig calls this after it has written functionval and before it writes
	 * the display text.
	 */
	@Override
	public void getCriteriaMeta(PanelTextParam textPrm, JSONObject config, Map<String, Object> contextMap) throws Exception {
		String criteria = (String) textPrm.getParam("criteria");
		
		if(!criteria.isEmpty()){
			
			Long formId = (Long) textPrm.getParam("formId");
			ZCForm form = ComponentDraftUtil.getForm(formId);
			Long criteriaFileID = (Long) textPrm.getParam("criteriaFileId");
			
			elementsImpl.handlePageCriteriaInSave(config, criteria, form, criteriaFileID, contextMap);
		}
		
		// The two keys always receive the same text here; getBuilderContent also overwrites both
		// together when it reloads criteria from a criteria file.
		config.put("criteriaString", criteria);
		config.put("delugeString", criteria);
		
	}
	
	/**
	 * Resolves the live criteria for a panel and stores it in liveData under "mickeyCriteria". A
	 * criteria file id takes precedence: the form is looked up from liveData and the criteria is
	 * built from the file. Otherwise inline "criJson" is handed to ElementsImpl. With neither key,
	 * liveData is left unchanged. The returned map stays empty on success and is filled only on
	 * failure.
	 */
	public Map<String, Object> getCriteriaForLive(JSONObject liveData, Map<String, Object> contextMap) throws Exception{
		Map<String, Object> returnMap = new HashMap<String, Object>();
		
		try {
			if(liveData.has("criteriaFileId")) {
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				// ("formId").toLowerCase() gives "formid", the lowercase key written by
				// getFormDataConfig and loadLiveDataFromPreset, so this lookup matches configs
				// built by this class.
				ZCForm form = (ZCForm) mmb.getForm(liveData.getLong(("formId").toLowerCase()));
				liveData.put("mickeyCriteria", PagesUtil.getMickeyCriteriaFromId(Long.valueOf(liveData.getLong("criteriaFileId")), form, contextMap));
			}
			else if(liveData.has("criJson")) {
				liveData.put("mickeyCriteria", elementsImpl.getCriteriaForLive(liveData, contextMap));
			}
			
			return returnMap;
		}
		catch(Exception e) {
			returnMap.put("wrapper", Boolean.FALSE);
			if(PagesUtil.isAdministratorOrDeveloper()) {
				returnMap.put("errorMsg", PagesUtil.getLocaleSpecificErrorMessage("zcpage.live.adminError.paramError"));
			} else{
				returnMap.put("errorMsg", PagesUtil.getLocaleSpecificErrorMessage("zcpage.live.common.error"));
			}
			
			contextMap.put("errorMap", returnMap);
			throw e;
		}
		
	}
	
	/**
	 * The contextMap argument is not forwarded; the link data is derived from the panel param
	 * alone.
	 */
	@Override
	public JSONObject getLinkDataFromInlineMeta(PanelTextParam panelTextParam, Map<String, Object> contextMap) throws Exception {
		
		return elementsImpl.getLinkDataFromInlineMeta(panelTextParam);
	}
	
	
	/**
	 * If contextMap contains the "isBoard" key, whatever its value, liveData is flagged with
	 * formatBoard=true before the ElementsImpl processing, which receives the flag inside
	 * liveData.
	 */
	@Override
	public String processTextLiveData(PanelTextParam elemPrm, JSONObject liveData, Map<String, Object> contextMap) throws Exception {
		if(contextMap.containsKey("isBoard")) {
			liveData.put("formatBoard", true);
		}
		return elementsImpl.processTextLiveData(elemPrm, liveData, contextMap);
	}
	
	/**
	 * Requires a ComponentDraftUtil in contextMap under "componentDraftUtilObj"; the app bean's
	 * numeric id is returned as a string.
	 */
	@Override
	public String getApplicationId(String appLinkName, Map<String, Object> contextMap) throws Exception {
		return String.valueOf(((ComponentDraftUtil)contextMap.get("componentDraftUtilObj")).getAppBean(appLinkName).getAppID());
	}
	
	/**
	 * Uses the same ComponentDraftUtil from contextMap, looking the form up by both the form and
	 * the app link names, and returns its numeric id as a string.
	 */
	@Override
	public String getFormId(String appLinkName, String formLinkName, Map<String, Object> contextMap) throws Exception {
		return String.valueOf(((ComponentDraftUtil)contextMap.get("componentDraftUtilObj")).getFormBean(formLinkName, appLinkName).getFormID());
	}
	
	/**
	 * For a preset panel the form is taken from the stored preset data's "formId"; every other
	 * type uses the param's own formId. constructBoardAggregate calls this right after overwriting
	 * the formId param with the board's form.
	 */
	@Override
	public JSONObject getFieldConfig(String fieldLinkName, PanelTextParam panelTextParam, Map<String, Object> contextMap) throws Exception {
		ZCForm zcForm;
		if(((String)panelTextParam.getParam("type")).equalsIgnoreCase("preset")){
			zcForm = ComponentDraftUtil.getForm(Long.valueOf(PagePresetUtil.getPanelPresetData((Long)panelTextParam.getParam("presetId")).getLong("formId")));
		}else{
			zcForm = ComponentDraftUtil.getForm((Long) panelTextParam.getParam("formId"));
		}
		return ElementConfigUtil.getFieldConfig(zcForm, fieldLinkName);
	}
	
	/**
	 * Checks the raw criteria param through PagesUtil with the third argument fixed to false.
	 */
	public String populateValidCriteria(PanelTextParam panelTextParam,Map<String,Object> contextMap)throws Exception{
		return PagesUtil.populateValidCriteria((String) panelTextParam.getParam("criteria"), contextMap,false);
		
	}
	
	@Override
	public Map<String, String> getLinkDataIds(PanelTextParam panelTxtPrm, Map<String, Object> contextMap) throws Exception {
		return elementsImpl.getLinkDataIds(panelTxtPrm, contextMap);
	}
	
	/**
	 * Registers on the draft DAO, stored in contextMap under the key "drafDao", the components
	 * this panel refers to: forms, fields and criteria files for form-backed types, the connection
	 * for sheet and projects panels, and the preset for preset panels. Link data is added for
	 * every type, including types that match no branch.
	 */
	@Override
	public void populateReferenceComps(PanelTextParam panelTextParam,Map <String, Object> contextMap) throws Exception{
		PageDraftDAO dao = (PageDraftDAO) contextMap.get("drafDao");
		
		String type = (String) panelTextParam.getParam("type");
		// "Form Data".toLowerCase() compared case-insensitively still matches "Form Data", so this
		// branch covers Form Data and Aggregate panels; the isEmpty guard applies only to the
		// first comparison.
		if((!type.isEmpty() && type.equalsIgnoreCase("Form Data".toLowerCase()) )|| type.equalsIgnoreCase("Aggregate")){
			// A non-empty "criteria" param is used first, and "DelugeCriteria" otherwise.
			String delCrit = "";
			if(!((String) panelTextParam.getParam("criteria")).isEmpty()){
				delCrit = (String) panelTextParam.getParam("criteria");
			}else{
				delCrit = (String) panelTextParam.getParam("DelugeCriteria");
			}
			if(!delCrit.isEmpty()){
				// The chosen criteria is parsed against the panel's form, and the "formComps" set
				// reported by the parser is registered on the DAO.
				Map<String, Object> parsedDeluge = PageDelugeParser.getConfigFromDeluge(""+delCrit,ComponentDraftUtil.getForm((Long) panelTextParam.getParam("formId"))); 
				dao.updateFormComps((Set)parsedDeluge.get("formComps"));
			}
			// The value field is registered unconditionally, while the display field is registered
			// only when present. Both are converted by DataUtil.getFieldIdFromString first.
			String fieldId =  (String) panelTextParam.getParam("fieldId");
			dao.updateFormComps(DataUtil.getFieldIdFromString(fieldId));
			String displayFieldId = (String) panelTextParam.getParam("displayField");
			if(!displayFieldId.isEmpty()){
				dao.updateFormComps(DataUtil.getFieldIdFromString(displayFieldId));
			}
			// A criteria file already stored in the saved config is registered separately from the
			// inline criteria handled above.
			JSONObject config = (JSONObject) panelTextParam.getParam("config");
			if(config.has("criteriaFileId")){
				dao.updateCriteriaComps(config.getLong("criteriaFileId"));
			}
		}else if(type.equalsIgnoreCase("sheetValue") || type.equalsIgnoreCase("projectsData")){
			// Id 0 means no chosen connection. getBuilderContent substitutes the system connection
			// for it, and getConnectionLinkNameFromId returns an empty name for it, so there is
			// nothing to register.
			Long connectionId = (Long) panelTextParam.getParam("connectionId");
			if(!connectionId.equals(0L)) {
				dao.updateConnections(connectionId);
			}
		}else if(type.equalsIgnoreCase("preset")){
			Long presetId = (Long) panelTextParam.getParam("presetId");
			dao.updatePresetComps(presetId);
		}
		
		DataUtil.addLinkData(contextMap, panelTextParam);
	}

	/**
	 * Fills config for saving according to type and returns extra entries for the caller. Only the
	 * Aggregate branch adds to the returned map before the prefix/suffix settings (its "value"
	 * entry). A type matching no branch, such as "Text", still gets the prefix/suffix handling.
	 * The prefix/suffix entries are merged last, so they win on any shared key.
	 */
	@Override
	public Map<String, Object> constructPanelTextConfig(PanelTextParam panelTextParam, JSONObject config, Map<String, Object> contextMap) throws Exception {
		String type =  (String) panelTextParam.getParam("type");
		Map<String, Object> prefixSuffixMap = new HashMap<String, Object>();
		if(type.equalsIgnoreCase("Form Data")){
			getFormDataConfig(panelTextParam, config, contextMap);
			
		}else if(type.equalsIgnoreCase("sheetValue") || type.equalsIgnoreCase("projectsData")){
			fetchProjectOrSheetData(panelTextParam, config);
			
		}else if(type.equalsIgnoreCase("preset")){
			// Only the preset id is saved; the preset's app, form, function and field are resolved
			// from the stored preset data when it is read, in getBuilderContent and
			// loadLiveDataFromPreset.
			config.put("presetId", panelTextParam.getParam("presetId"));
		}else if (type.equalsIgnoreCase("variable")) {
			getVariableDataConfig(panelTextParam, config, contextMap);
		}
		else if(type.equalsIgnoreCase("Aggregate")){
			prefixSuffixMap.putAll(getBoardAggregateDataConfig(panelTextParam,config,contextMap));
		}
		else if (type.equalsIgnoreCase("boardData")) {
			String value = (String) panelTextParam.getParam("value");
			String display = (String) panelTextParam.getParam("display");
			config.put("display", display);
			config.put("text", value);
			config.put("textType", type);
		}
		
		prefixSuffixMap.putAll(PanelTextUtil.getPrefixSuffixConfig(panelTextParam, config));
		return prefixSuffixMap;
	}
	
	/**
	 * Copies a preset panel's display settings into config. The preset's stored aggregate function
	 * decides the shape. For any function other than count, compareTo stays a plain string and a
	 * non-empty displayField switches displayType to "Field Value". For count, compareTo is split
	 * into a JSON array and the param's fieldId is written under fieldIdKey. An empty displayType
	 * param skips all of this and sets "actual". getBuilderContent passes "fieldId" as the key and
	 * loadLiveDataFromPreset passes "fieldid".
	 */
	private void getPresetDataConfig(PanelTextParam panelTextParam,JSONObject config,String fieldIdKey) throws Exception{
		Long presetId =(Long) panelTextParam.getParam("presetId");
		config.put("presetId", (Object)presetId);
		
		// The function comes from the stored preset, not from the panel param, so a changed preset
		// changes how this panel's settings are saved.
		String aggFuncType = PagePresetUtil.getPanelPresetData(presetId).getString("function");
		
		String displayType = (String) panelTextParam.getParam("displayType");
		if(!displayType.isEmpty()){
			// A key missing from displayTypeMap gives null, and org.json's put removes the entry
			// for a null value instead of storing it.
			config.put("displayType", PanelTextParam.displayTypeMap.get(displayType));
			String compareTo = (String) panelTextParam.getParam("compareTo");
			config.put("functionval", aggFuncType);
			
			if(!aggFuncType.equalsIgnoreCase("count")){
				if(!compareTo.isEmpty()){
					config.put("compareTo", compareTo);
				}
				String displayField = (String) panelTextParam.getParam("displayField");
				if(!displayField.isEmpty()){
					config.put("displayType", "Field Value");
					config.put("displayField", displayField);
				}
			}
			else{
				if(!compareTo.isEmpty()){
					JSONArray compJSON = new JSONArray();
					// Example: "10,20" becomes ["10","20"]; each element stays a string. Split
					// without a limit drops trailing empty parts, so "10,20," also gives two
					// elements.
					String[] compareToJson = compareTo.split(",");
					for (int i = 0, len = compareToJson.length; i < len; ++i) {
						compJSON.put(""+compareToJson[i]);
					}
					config.put("compareTo", compJSON);
				}
				String displayField = (String) panelTextParam.getParam("fieldId");
				if(!displayField.isEmpty()){
					config.put(fieldIdKey, displayField);
				}
			}
		}else{
			config.put("displayType","actual");
		}
	}
	
	/**
	 * Builds the saved config of a Form Data panel. The camel-case key literals are lowered, so
	 * "appid", "formid" and "fieldid" are the keys written, and these are the keys getEditorZML
	 * and getBuilderContent read back. Then functionval, the criteria (through getCriteriaMeta),
	 * the display text for the function and the display settings are added, in that order.
	 */
	public void getFormDataConfig(PanelTextParam panelTextParam,JSONObject config, Map<String, Object> contextMap) throws Exception{
		config.put("appId".toLowerCase(), panelTextParam.getParam("appId"));
		config.put("formId".toLowerCase(), panelTextParam.getParam("formId"));
		
		String fieldIdStr = (String) panelTextParam.getParam("fieldId");
		// A dotted field id is a lookup path: "123.456" stores fieldid 123 and refFieldid 456, and
		// only the first two segments are kept. The composite-subfield check runs only for plain
		// ids, and its last argument says whether contextMap has "isDSPZml".
		if(fieldIdStr.contains(".")) {
			String[] fields = fieldIdStr.split("\\.");
			config.put("fieldId".toLowerCase(), fields[0]);
			config.put("refFieldid", fields[1]);
		}
		else {
			config.put("fieldId".toLowerCase(), fieldIdStr);
			PagesUtil.checkAndLogCompositeSubfields(fieldIdStr, "ZCPAGE : PANEL FORM DATA", contextMap.containsKey("isDSPZml"));
		}
		
		// The "display" param holds the aggregate function name; functionValMap turns it into the
		// text shown, or null if the name is not mapped.
		String functionval = (String) panelTextParam.getParam("display");
		config.put("functionval", functionval);
		getCriteriaMeta(panelTextParam, config, contextMap);
		String text = (String) PanelTextParam.functionValMap.get(functionval);
		config.put("text", text);
		
		String displayField = (String) panelTextParam.getParam("displayField");
		String displayType = (String) panelTextParam.getParam("displayType");
		
		// A display field takes precedence over displayType, and with neither the type is
		// "actual". When a display field is set, compareTo is not saved at all.
		if(!displayField.isEmpty()){
			config.put("displayType", "Field Value");
			config.put("displayField", displayField);
			PagesUtil.checkAndLogCompositeSubfields(displayField, "ZCPAGE : PANEL DISPLAY FIELD DATA", contextMap.containsKey("isDSPZml"));
		}else if(!displayType.isEmpty()){
			config.put("displayType", PanelTextParam.displayTypeMap.get(displayType));
			String compareTo = (String) panelTextParam.getParam("compareTo");
			// For count, compareTo is split on commas into a JSON array of strings ("5,10" gives
			// ["5","10"]). Other functions keep the single string.
			if(!compareTo.isEmpty()){
				if(!functionval.equalsIgnoreCase("count")){
					config.put("compareTo", compareTo);
				}else{
					JSONArray compJSON = new JSONArray();
					String[] compareToJson = compareTo.split(",");
					for (int i = 0, len = compareToJson.length; i < len; ++i) {
						compJSON.put(""+compareToJson[i]);
					}
					config.put("compareTo", compJSON);
				}
			}
		}else{
			config.put("displayType","actual");
		}
		
	}
	
	/**
	 * Unlike the Form Data path, displayType is mapped even when it is empty, so an empty or
	 * unmapped key leaves no displayType in config. compareTo is stored as a plain string whatever
	 * its content.
	 */
	public void getVariableDataConfig(PanelTextParam panelTextParam, JSONObject config, Map<String, Object> contextMap) throws Exception {
		String displayType = (String) panelTextParam.getParam("displayType");
		config.put("displayType", PanelTextParam.displayTypeMap.get(displayType));
		String compareTo = (String) panelTextParam.getParam("compareTo");
		if(!compareTo.isEmpty()){
			config.put("compareTo", compareTo);
		}
	}
	/**
	 * Works like getFormDataConfig without criteria or display settings, and also derives the
	 * aggregate reference value = fieldId + "." + function. For example, field "123" with display
	 * "sum" gives "123.sum", and a lookup path "123.456" gives "123.456.sum". The value goes into
	 * the returned map, config and the param. The field's config, tagged with aggFunction and
	 * displayValue, is appended to contextMap "boardAggregates", which must already hold a
	 * JSONArray.
	 */
	public Map<String, Object> getBoardAggregateDataConfig(PanelTextParam panelTextParam,JSONObject config, Map<String, Object> contextMap) throws Exception{
		config.put("appId".toLowerCase(), panelTextParam.getParam("appId"));
		config.put("formId".toLowerCase(), panelTextParam.getParam("formId"));
		
		String fieldIdStr = (String) panelTextParam.getParam("fieldId");
		if(fieldIdStr.contains(".")) {
			String[] fields = fieldIdStr.split("\\.");
			config.put("fieldId".toLowerCase(), fields[0]);
			config.put("refFieldid", fields[1]);
		}
		else {
			config.put("fieldId".toLowerCase(), fieldIdStr);
		}
		
		String functionval = (String) panelTextParam.getParam("display");
		config.put("functionval", functionval);
		String text = (String) PanelTextParam.functionValMap.get(functionval);
		config.put("text", text);
		
		
		Map<String, Object> returnMap = new HashMap<String, Object>();
		String value = fieldIdStr + "." + functionval;
		returnMap.put("value", value);
		config.put("value", value);
		
		panelTextParam.updateParam("value", value);
		
		ZCForm form = ComponentDraftUtil.getForm((Long) panelTextParam.getParam("formId"));
		// The full field id string, including a dotted lookup path, is passed to the field lookup.
		JSONObject yfield = ElementConfigUtil.getFieldConfigFromId(form,fieldIdStr);
		
		yfield.put("aggFunction", functionval);
		yfield.put("displayValue", value);
		// Each call appends one entry, so every Aggregate panel on a board adds its field to the
		// same shared array, and calling twice for one panel adds it twice.
		JSONArray boardAggregates = (JSONArray)contextMap.get("boardAggregates");
		boardAggregates.put(yfield);
		
		return returnMap;
	}
	
	/**
	 * Both external types are rejected with PopulateException in on-premise builds before anything
	 * is written. For sheet panels a non-empty cell address takes precedence over a named range.
	 * For projects panels functionval is composed from projectType, so "Task" gives
	 * "projectsTaskCount". Both types save connectionId as given, including 0.
	 */
	public void fetchProjectOrSheetData(PanelTextParam panelTextParam,JSONObject config)throws Exception{
		String type = (String) panelTextParam.getParam("type");
		if(ZohoCreatorUtil.IS_ONPREMISE && type.equalsIgnoreCase("sheetValue")){
			throw new PopulateException("Panels that display values from Zoho Sheet are not supported in Creator On-premise. Please remove them from your Page \"");
		}
		if(ZohoCreatorUtil.IS_ONPREMISE && type.equalsIgnoreCase("projectsData")){
			throw new PopulateException("Panels that display values from Zoho Projects are not supported in Creator On-premise. Please remove them from your Page \"");
		}
		if(type.equalsIgnoreCase("sheetValue")){
			
			config.put("resourceId", panelTextParam.getParam("resourceId"));
			config.put("worksheetName", panelTextParam.getParam("worksheetName"));
			if(!((String) panelTextParam.getParam("cellAddress")).isEmpty()){
				config.put("cellAddress", panelTextParam.getParam("cellAddress"));
			}else{
				config.put("namedRange", panelTextParam.getParam("namedRange"));
			}
			
			config.put("functionval", "sheetValue");
			
			config.put("connectionId", panelTextParam.getParam("connectionId"));
		}else if (type.equalsIgnoreCase("projectsData")) {
			
			config.put("portalId", panelTextParam.getParam("portalId"));
			config.put("projectId", panelTextParam.getParam("projectId"));
			config.put("countFor", panelTextParam.getParam("countFor"));
			config.put("projectType", panelTextParam.getParam("projectType"));
			config.put("functionval", "projects"+(String) panelTextParam.getParam("projectType")+"Count");
			
			config.put("connectionId", panelTextParam.getParam("connectionId"));
		}		
	}

	/**
	 * Builds the editor ZML value "appLinkName.formLinkName.presetLinkName" from the stored
	 * preset. The app link name is adjusted for the current environment by
	 * ElementsImpl.getActualAppLinkName, and getPresetIdFromName parses this same three-part form.
	 * Any failure is logged and the map built so far is returned.
	 */
	@Override
	public Map<String, Object> getPresetEditorZML(PanelTextParam panelTextParam, Map<String, Object> contextMap) {
		Map<String, Object> returnMap = new HashMap<String, Object>();
		try {
			JSONObject presetData = PagePresetUtil.getPanelPresetData((Long) panelTextParam.getParam("presetId"));
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(Long.valueOf(presetData.getLong("appId")));
			
			String appLinkName = zcapp.getApplicationLinkName();
			appLinkName = ElementsImpl.getActualAppLinkName(contextMap, appLinkName);
			returnMap.put("value", appLinkName +"."+ (zcapp.getForm(Long.valueOf(presetData.getLong("formId"))).getFormLinkName())+"."+presetData.getString("linkName"));
			
			// For count presets the fieldId param names the counted field and is shown as the
			// display field. A non-empty displayField param is put afterwards and overwrites it.
			if(presetData.getString("function").equalsIgnoreCase("count") && !((String) panelTextParam.getParam("fieldId")).isEmpty()){
				returnMap.put("displayField", ElementConfigUtil.getFieldNameFromId((String) panelTextParam.getParam("fieldId")));
			}
			if(!((String) panelTextParam.getParam("displayField")).isEmpty()){
				returnMap.put("displayField", ElementConfigUtil.getFieldNameFromId((String) panelTextParam.getParam("displayField")));
			}
		} catch (Exception e) {			
			logger.log(Level.SEVERE,e.getMessage(),e);
		}
		return returnMap;
	}

	/**
	 * Rebuilds the editor ZML of a Form Data panel from its saved config as
	 * app.form.field.function, with the app link name adjusted for the environment. Criteria come
	 * from the criteria file when one is saved, and otherwise from inline criJson after
	 * PageDelugeParser.checkCriteria. Failures are logged and the partial map is returned.
	 */
	@Override
	public Map<String, Object> getEditorZML(PanelTextParam panelTextParam, Map<String, Object> contextMap) {
		Map<String, Object> returnMap = new HashMap<String, Object>();
		try {
			JSONObject configData = (JSONObject)panelTextParam.getParam("config");
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			// Concatenating with "" before parsing accepts the id whether config stored it as a
			// number or as a string.
			Long formId = Long.parseLong(""+configData.get("formId".toLowerCase()));
			ZCForm form = (ZCForm) mmb.getForm(formId);
			String appName = form.getApplication().getApplicationLinkName();
			Long fieldId = Long.parseLong(""+configData.get("fieldId".toLowerCase()));
			String fieldName = "";
			if(configData.has("refFieldid")) {
				ZCFormField globalField = (ZCFormField) mmb.getFormField(Long.parseLong(""+configData.get("refFieldid")));
				// For a lookup path the name is the lookup field's deluge name, then the parent
				// group label if the referenced field is composite, then its deluge name. For
				// example "Customer.Name.First_Name".
				fieldName = mmb.getFormField(fieldId).getDelugeName() + "." + (globalField.isCompositeComponent() ? globalField.getParentGroupField().getLabelName() + "." : "") + globalField.getDelugeName(); 
			}
			else {
				// Plain fields use the form's label name, prefixed with the parent group's label
				// when the field is part of a composite.
				fieldName = form.getFormComponentLabelName(fieldId);
				ZCFormField formField = (ZCFormField) mmb.getFormField(fieldId);
				if(formField.isCompositeComponent()){
					fieldName = formField.getParentGroupField().getLabelName() +"."+ fieldName;
				}
			}
			appName = ElementsImpl.getActualAppLinkName(contextMap, appName);
			returnMap.put("value", appName +"."+ (form.getFormLinkName())+"."+fieldName+"."+configData.get("functionval"));
			if(configData.has("displayField")){
				returnMap.put("displayField", ElementConfigUtil.getFieldNameFromId(""+configData.get("displayField")));
			}
			if(configData.has("criteriaFileId")){
				// The criteria file is resolved against the app from the param's appId rather than
				// from config's "appid".
				ZCApplication app = ComponentDraftUtil.getApp((Long) panelTextParam.getParam("appId"));
				returnMap.put("criteria", PagesUtil.getPageCriteriaFromFile(Long.valueOf(configData.getLong("criteriaFileId")), app, contextMap));
			}else if(configData.has("criJson")){
				PageDelugeParser.checkCriteria(configData);
				returnMap.put("criteria", configData.get("criteriaString"));
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE,e.getMessage(),e);
		}
		return returnMap;
	}

	@Override
	public Map<String, Object> updateLinkDataInParamMap(PanelTextParam textParam, Map<String, Object> contextMap) throws Exception {
		return elementsImpl.updateLinkDataInParamMap(textParam, contextMap);
	}

	/**
	 * Produces display values for the builder from config's textType, HTML-encoding app, form,
	 * field and preset names. For Form Data, text loaded from a criteria file is also written back
	 * into config under both criteria keys. For preset panels config is given camel-case appId and
	 * formId from the preset plus "Preset ()" placeholders, and then passed through
	 * getPresetDataConfig. External types get their connectionId and connectionType filled in.
	 * Failures are logged and the partial map is returned.
	 */
	@Override
	public Map<String, Object> getBuilderContent(PanelTextParam textParam) {
		Map<String, Object> returnMap = new HashMap<String, Object>();		
		try {
			JSONObject config = (JSONObject) textParam.getParam("config");
			String type = config.getString("textType");
			if(type.equalsIgnoreCase("Form Data")) {
				
				// The stored value is turned into a string and then parsed, so both numeric and
				// string ids work.
				returnMap.put("appDisplayName", IAMEncoder.encodeHTML(ComponentDraftUtil.getAppDisplayName(Long.parseLong(config.get("appId".toLowerCase()).toString()))));				
				returnMap.put("formDisplayName", IAMEncoder.encodeHTML(ComponentDraftUtil.getFormDisplayName(Long.valueOf(Long.parseLong(""+config.get("formId".toLowerCase()).toString())))));
				
				// For lookup paths the referenced field's display name is shown rather than the
				// lookup field's.
				if(config.has("refFieldid")){
					returnMap.put("fieldName", IAMEncoder.encodeHTML(ComponentDraftUtil.getFieldDisplayName(Long.valueOf(Long.parseLong(""+config.get("refFieldid")))) ));
				}else{
					returnMap.put("fieldName", IAMEncoder.encodeHTML(ComponentDraftUtil.getFieldDisplayName(Long.valueOf(Long.parseLong(""+config.get("fieldId".toLowerCase()) ))) ));
				}
				
				if(config.has("criteriaFileId")){
					String criteriaString = PagesUtil.getPageCriteriaFromFile(Long.valueOf(config.getLong("criteriaFileId")),ComponentDraftUtil.getApp((Long) textParam.getParam("appId")));
					returnMap.put("criteriaString", criteriaString);
					
					config.put("criteriaString", criteriaString);
					config.put("delugeString", criteriaString);
				}else if(config.has("criJson")){
					PageDelugeParser.checkCriteria(config);
					returnMap.put("criteriaString", config.get("criteriaString"));
				}
				returnMap.put("displayType", config.get("displayType"));
				// displayTypeName is derived from the param's displayType through the reverse map,
				// not from config's already mapped value.
				returnMap.put("displayTypeName", PanelTextParam.reverseDisplayTypeMap.get(textParam.getParam("displayType")));
				returnMap.put("functionval", config.get("functionval"));
				returnMap.put("tooltip", "true");
			} else if(type.equalsIgnoreCase("preset")){
				JSONObject presetConfig = PagePresetUtil.getPanelPresetData((Long) textParam.getParam("presetId"));
				config.put("appId", presetConfig.getLong("appId"));
				config.put("formId", presetConfig.getLong("formId"));
				config.put("value", "Preset ()");
				config.put("display", "preset");
				config.put("id","preset");
				returnMap.put("value","Preset ()");
				String fieldIdKey = "fieldId";
				getPresetDataConfig(textParam, config, fieldIdKey);
				returnMap.put("appDisplayName", IAMEncoder.encodeHTML(ComponentDraftUtil.getAppDisplayName(Long.parseLong(config.get("appId").toString()))));
				returnMap.put("presetName",IAMEncoder.encodeHTML(PagePresetUtil.getPresetNameFromId(Long.parseLong(config.get("presetId").toString()))));
				returnMap.put("displayTypeName", PanelTextParam.reverseDisplayTypeMap.get(textParam.getParam("displayType")));
				returnMap.put("tooltip", "true");
			} else if(type.equalsIgnoreCase("sheetValue") || type.equalsIgnoreCase("projectsData") ){
				// A missing or "0" connectionId means the service's system connection is used. If
				// no system connection exists, connectionId becomes "", the getLong below throws,
				// and the method ends through the catch with the map built so far.
				if(!config.has("connectionId") || config.optString("connectionId").equals("0")){
					Connections.SystemService systemService = null;
					if(type.equalsIgnoreCase("projectsData")){
						systemService = Connections.SystemService.ZOHOPROJECTS;
					} else if(type.equalsIgnoreCase("sheetValue")){
						systemService = Connections.SystemService.ZOHOSHEET;
					}
					
					if(systemService != null){
						ZCConnection systemConnection = ZCConnection.getInstance(systemService);
						config.put("connectionId", systemConnection != null ? "" + systemConnection.getConnectionId() : "");
					}
				}
				ZCConnection.ConnectionType connectionType = ZCConnection.getInstance((Long)config.getLong("connectionId")).getType();
				// SYSTEM and USER are mapped to the names used by the client; any other connection
				// type gives an empty string.
				config.put("connectionType", connectionType == ZCConnection.ConnectionType.SYSTEM ? "SystemConnections" : connectionType == ZCConnection.ConnectionType.USER ? "UserConnections" : "");
			} else if(type.equalsIgnoreCase("variable")){
				returnMap.put("displayTypeName", PanelTextParam.reverseDisplayTypeMap.get(textParam.getParam("displayType")));
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE,e.getMessage(),e);
		}
		return returnMap;
	}

	/**
	 * Changes the config object held by the param itself, setting the "Preset ()" placeholder text
	 * for preset panels; failures are logged and the config is returned anyway.
	 */
	@Override
	public JSONObject getConfig(PanelTextParam panelTextParam, Map<String, Object> contextMap) throws JSONException {
		JSONObject config = (JSONObject) panelTextParam.getParam("config");
		try {
			if (((String) panelTextParam.getParam("type")).equalsIgnoreCase("preset")) {
				config.put("text", "Preset ()");
			} 
		} catch (Exception e) {
			logger.log(Level.SEVERE,e.getMessage(),e);
		}	
		return config;
	}

	@Override
	public JSONObject updateLinkDataEdit(PanelTextParam textParam, Map<String, Object> contextMap) {
		return elementsImpl.updateLinkDataEdit(textParam, contextMap);
	}

	@Override
	public Map<String, Object> prepareLinkConfigForMobileZml(PanelTextParam panelTxtParam, Map<String, Object> contextMap) throws Exception {
		return elementsImpl.prepareLinkConfigForMobileZml(panelTxtParam,contextMap);
	}

	/**
	 * The executor is built from contextMap and its "config" entry; concatenating with "" makes a
	 * null aggregate come back as "null".
	 */
	@Override
	public String getExternalData(Map<String, Object> contextMap) throws Exception {
		JSONObject configData = (JSONObject) contextMap.get("config");
		ExternalDataExecutor externalData = new ExternalDataExecutor(contextMap, configData);
		return "" + externalData.processAggregate();
	}

	@Override
	public JSONObject updateLinkData(JSONObject linkConfig) {
		return elementsImpl.updateLinkData(linkConfig);
	}

	@Override
	public JSONObject prepareLinkConfigForLive(PanelTextParam textParam, Map<String, Object> contextMap) throws Exception {
		return elementsImpl.prepareLinkConfigForLive(textParam, contextMap);
	}

	@Override
	public String formatText(JSONObject config, String dataVal, Map<String, Object> contextMap) throws Exception {
		return elementsImpl.formatText(config, dataVal, contextMap);
	}

	/**
	 * Resolves the connection id of a sheet or projects panel from its ZML link name; any type
	 * other than projectsData is treated as sheet. A given link name may first be renamed through
	 * contextMap "connectionDetails", must name an existing connection, and must use the connector
	 * matching the type. An empty link name gives the system connection, creating one when none
	 * exists. An ApplicationException is thrown when an error message was set or no id was
	 * resolved.
	 */
	@Override
	public String getConnectionIdFromLinkName(String type, String connectionLinkName, Map<String, Object> contextMap) throws Exception {
		HttpServletRequest request = (HttpServletRequest) contextMap.get("request");
		String errorMsg = "";
		String connectionId = null;
		
		Connections.SystemService systemService = type.equalsIgnoreCase("projectsData") ? Connections.SystemService.ZOHOPROJECTS : Connections.SystemService.ZOHOSHEET; 
		ZCConnection systemConnection = ZCConnection.getInstance(systemService);
		
		if(!connectionLinkName.isEmpty()){
			
			// "connectionDetails" maps a link name to a ConnectionInfo whose own link name
			// replaces the one given; names not in the map are kept.
			if(contextMap.containsKey("connectionDetails")){
				@SuppressWarnings("unchecked")
				HashMap <String,ConnectionInfo> connectionsMap = (HashMap) contextMap.get("connectionDetails");
				if(connectionsMap != null && connectionsMap.containsKey(connectionLinkName)){
					ConnectionInfo connectionInfo = connectionsMap.get(connectionLinkName);
					connectionLinkName =  connectionInfo.getLinkName();
				}
			}
			
			if(ConnectionUtil.isConnectionAvailable(connectionLinkName)){
				ZCConnection connection = ZCConnection.getInstance(connectionLinkName);
				
				String linkName = connection.getConnector().getLinkName();
				
				// projectsData needs the projects connector and sheetValue the sheet connector; a
				// mismatch gives the same link-name error as a missing connection.
				if((type.equalsIgnoreCase("projectsData") && linkName.equals(ServiceConstants.PanelService.ZOHOPROJECTS.getConnectorLinkName()))
						|| (type.equalsIgnoreCase("sheetValue") && linkName.equals(ServiceConstants.PanelService.ZOHOSHEET.getConnectorLinkName()))){
					connectionId = connection.getConnectionId().toString();
				}else{
					errorMsg = AppCreatorUtil.getMessage(request, "zc.live.pages.ds.connectionlinknameerror");
				}
			} else{
				errorMsg = AppCreatorUtil.getMessage(request, "zc.live.pages.ds.connectionlinknameerror");
			}
		} else {
			if(systemConnection != null){
				connectionId = systemConnection.getConnectionId().toString();
			}else{
				connectionId = PageIntegrationUtil.createSystemConnection(systemService).getConnectionId().toString();
			}
		}
		 
		if(!errorMsg.isEmpty() || connectionId == null){
			throw new ApplicationException(errorMsg);
		} else{
			return connectionId;
		}
		
	}

	/**
	 * Serves as the inverse of getConnectionIdFromLinkName: id 0 and system connections give "",
	 * which resolves back to the system connection on import. The 0 check short-circuits, so no
	 * lookup is made for 0.
	 */
	@Override
	public String getConnectionLinkNameFromId(Long connectionId) throws Exception {
		if(connectionId.equals(0L) || ZCConnection.getInstance(connectionId).getType() == ZCConnection.ConnectionType.SYSTEM){
			return "";
		} else {
			return ZCConnection.getInstance(connectionId).getConnectionLinkName();
		}
	}

	/**
	 * Validates the panel's connection for the page's app; appId and pageName stay null when
	 * contextMap has no "zcpage". On a ValidationException the error key is mapped to an
	 * integration error (null for keys not listed), and a localised message with the connector and
	 * connection display names is built and written to the integration log. For an unauthorized
	 * connection that the user may authorize, connection elements and an Authorize link (not on
	 * mobile) are added. Other exception types from validation pass through without an errorMap.
	 */
	@Override
	public void checkIfAuthorizedConnection(PanelTextParam panelTextParam, Map<String, Object> contextMap) throws Exception {
		// Filled only on the failure path, where it becomes contextMap "errorMap".
		Map<String, Object> returnMap = new HashMap<String, Object>();
		ZCPageImpl page = contextMap.containsKey("zcpage") ? (ZCPageImpl) contextMap.get("zcpage") : null;
		Long appId = page != null ? page.getApplicationId() : null;
		String pageName = page != null ? page.getDisplayName() : null;
		String connectionId = panelTextParam.getParam("connectionId").toString();
		ZCConnection connection = ZCConnection.getInstance(Long.valueOf(Long.parseLong(connectionId)),appId);
		try {
			IntegrationUtil.validateConnection(appId, connection);
		}
		catch(ValidationException validationException ) {
			JSONObject logDetails = new JSONObject();
			String connectorDisplayName = connection.getConnector().getDisplayName();
			String connectionLinkName = connection.getConnectionLinkName();
			ZCConnection.ConnectionType connectionType = connection.getType();
			IntegrationErrorKeyGenerator.IntegError integError;
			switch(validationException.getErrorKey()) {
			case DEPRECATED_CONNECTION_WITHOUT_REPLACEMENT:
				integError =  IntegrationErrorKeyGenerator.IntegError.DEPRECATED_NO_REPLACEMENT;
				break;
			case DEPRECATED_CONNECTION: 
				integError = IntegrationErrorKeyGenerator.IntegError.DEPRECATED;
				break;
			case CONNECTION_DISABLED_ERROR:
				integError = IntegrationErrorKeyGenerator.IntegError.DISABLED;
				break;
			case CONNECTION_ACCESS_ERROR:
				integError = IntegrationErrorKeyGenerator.IntegError.APP_ACCESS_DISABLED;
				break;
			case UNAUTHORIZED_CONNECTION:
				integError = IntegrationErrorKeyGenerator.IntegError.UNAUTHORIZED;
				break;
			default:
				integError = null;
				break;
			}
			String errorMessage = AppCreatorUtil.getMessage(CreatorIAMUtil.getCurrentRequest().getLocale(),IntegrationErrorKeyGenerator.ErrorKeyGenerator.getErrorKey(connection,IntegrationErrorKeyGenerator.IntegContext.PAGE_PANEL.getContextPrefix(), integError),
					new String[]{connectorDisplayName,connection.getDisplayName()});
			logDetails.put("status", "Error");
			logDetails.put("Action","Pages panel");
			logDetails.put("serviceName",connectorDisplayName);
			logDetails.put("errorMsg",errorMessage);
			AppLogsUtil.integrationLog(validationException.getAppId(), logDetails);
			// contextMap "connectionId" is overwritten with this panel's id string before
			// PageElementUtil.addConnectionElements is called with the same contextMap.
			if(integError == IntegrationErrorKeyGenerator.IntegError.UNAUTHORIZED && IntegrationExceptionHandler.isAuthorizeAllowed(connection)) {
				contextMap.put("connectionId", connectionId);
				PageElementUtil.addConnectionElements(contextMap, panelTextParam);
				returnMap.put("isConnectionError", Boolean.TRUE);
				returnMap.put("connectionLinkName", connectionLinkName);
				returnMap.put("connectionType", connectionType);
				returnMap.put("connectionId", connectionId);
				if(!contextMap.containsKey("isMobile")) {
					errorMessage += "<br><span style='text-decoration:underline;' connectionId='"+connectionId+"' connectionLinkName='"+connectionLinkName+"' connectionType='"+connectionType+"'"
						+ " onclick='authorizeConnection(event)' class='zc-pb-connection-authorization-error'>Authorize<span></br>";
				}
			}
			// Mobile responses are XML-escaped and others HTML-attribute-encoded; the map is
			// stored before the generic exception is thrown, so callers render the message rather
			// than the exception text.
			returnMap.put("errorMsg",contextMap.containsKey("isMobile") ? StringEscapeUtils.escapeXml(errorMessage): IAMEncoder.encodeHTMLAttribute(errorMessage) );
			contextMap.put("errorMap", returnMap);
			throw new Exception("Unauthorized Connection");
		}
	}

	/**
	 * Renders a preset panel live; an unknown preset renders as "". The preset's function, app and
	 * form are copied under lowercase keys, and a dotted fieldId is split as in getFormDataConfig.
	 * The criteria file id is stored under "criteriaFileId" before getCriteriaForLive runs,
	 * because that method reads it together with "formid". Display settings are then applied with
	 * the key "fieldid", and liveConfig is rendered by processTextLiveData.
	 */
	@Override
	public String loadLiveDataFromPreset(PanelTextParam panelTextParam, JSONObject liveConfig, Map<String, Object> contextMap) throws Exception {
		
		JSONObject presetConfig = PagePresetUtil.getPanelPresetData((Long)panelTextParam.getParam("presetId"));
        if(presetConfig == null) {
        	return "";
        }
        else {
        	liveConfig.put("functionval",presetConfig.get("function"));	
        	liveConfig.put("appId".toLowerCase(), presetConfig.get("appId"));
       		liveConfig.put("formId".toLowerCase(), presetConfig.get("formId"));
       		
       		String fieldId = presetConfig.get("fieldId").toString();
       		if(fieldId.contains(".")) {
       			String[] fieldIds = fieldId.split("\\.");
       			liveConfig.put("fieldId".toLowerCase(), fieldIds[0]);
       			liveConfig.put("refFieldid", fieldIds[1]);
       		}
       		else {
       			liveConfig.put("fieldId".toLowerCase(), fieldId);
       		}
        	
       		if(presetConfig.has("criteria")){
       			liveConfig.put("criteriaFileId",presetConfig.getLong("criteria"));
				getCriteriaForLive(liveConfig,contextMap);
       		}
        	getPresetDataConfig(panelTextParam, liveConfig, "fieldId".toLowerCase());
        	return processTextLiveData(panelTextParam,liveConfig, contextMap);
        }
	}

	/**
	 * Parses the "app.form.preset" value written by getPresetEditorZML: segment 0 is the app link
	 * name, mapped for the current environment, and segment 2 is the preset link name, looked up
	 * within that app. A value with fewer than three segments throws
	 * ArrayIndexOutOfBoundsException.
	 */
	@Override
	public Long getPresetIdFromName(PanelTextParam textParam, Map<String, Object> contextMap) throws Exception {	
		String value = (String) textParam.getParam("value");
		String[] presetData = value.split("\\.");
		String appLinkName = getAppLinkNameForEnvironment(presetData[0], contextMap);
		value = presetData[2];
		return PagePresetUtil.getPanelPresetIdFromName(value,MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId());
	}

	@Override
	public String getAppLinkNameForEnvironment(String appLinkName, Map<String, Object> contextMap) throws Exception {
		return ElementsImpl.getAppLinkNameForEnvironment(appLinkName, contextMap);
	}

	/**
	 * Replaces variable names with ids only in the params listed in
	 * PanelTextParam.VARIABLE_PARAMS.
	 */
	@Override
	public Map<String, Object> changeVarNameToId(PanelTextParam textParam, Map<String, Object> contextMap) {
		return PageVariablesUtil.changeVarNameToId(textParam, PanelTextParam.VARIABLE_PARAMS, contextMap);
	}
	
	/**
	 * Converts a ZML aggregate "field.function" or "lookup.refField.function" into field ids.
	 * "Amount.sum" gives field "Amount" and function "sum", and "Customer.Revenue.sum" gives field
	 * "Customer.Revenue". The formId param is first set to contextMap "boardFormId", as a string,
	 * so the field is resolved on the board's form. The returned value is wrapped in {{ }} as a
	 * placeholder, while the param keeps the bare "fieldId.function" form that
	 * getBoardAggregateDataConfig also produces.
	 */
	@Override
	public Map<String, Object> constructBoardAggregate(PanelTextParam panelTextParam, Map <String, Object> contextMap) throws Exception{
		String value = (String) panelTextParam.getParam("value");
		String[] valueData = value.split("\\.");
		String fieldLinkName = "";
		String functionVal = "";
		
		// Any length other than 2 takes the first three segments, so four or more segments keep
		// only the first three.
		if(valueData.length == 2) {
			fieldLinkName = valueData[0]; 
			functionVal = valueData[1];
		}
		else {
			fieldLinkName = valueData[0] + "." + valueData[1];
			functionVal = valueData[2];
		}
		panelTextParam.updateParam("formId", "" + contextMap.get("boardFormId"));
		JSONObject fieldConfig = getFieldConfig(fieldLinkName, panelTextParam, contextMap);
		String fieldId = "";
		// Both markers are needed for a lookup path: fcid 123 with refFcid 456 gives "123.456".
		if(fieldConfig.has("isRefField") && fieldConfig.has("refFcid")) {
			fieldId = fieldConfig.get("fcid") + "." + fieldConfig.get("refFcid"); 
		}
		else {
			fieldId = fieldConfig.getString("fcid"); 
		}
		Map<String, Object> returnMap = new HashMap<String, Object>();
		returnMap.put("fieldId", fieldId);
		panelTextParam.updateParam("fieldId", fieldId);
		returnMap.put("value", "{{" + fieldId + "." +functionVal + "}}");
		panelTextParam.updateParam("value", fieldId + "." +functionVal);
		panelTextParam.updateParam("display", functionVal);
		return returnMap;
	}

	/**
	 * Resolves the field name exactly as getEditorZML does, but the value is only field.function
	 * with no app or form prefix, for example "Amount.sum". Failures are logged and the partial
	 * map is returned.
	 */
	@Override
	public Map<String, Object> getBoardAggregateEditorZML(PanelTextParam panelTextParam, Map<String, Object> contextMap) {
		Map<String, Object> returnMap = new HashMap<String, Object>();
		try {
			JSONObject configData = (JSONObject)panelTextParam.getParam("config");
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			Long formId = Long.parseLong(""+configData.get("formId".toLowerCase()));
			ZCForm form = (ZCForm) mmb.getForm(formId);
			Long fieldId = Long.parseLong(""+configData.get("fieldId".toLowerCase()));
			String fieldName = "";
			if(configData.has("refFieldid")) {
				ZCFormField globalField = (ZCFormField) mmb.getFormField(Long.parseLong(""+configData.get("refFieldid")));
				fieldName = mmb.getFormField(fieldId).getDelugeName() + "." + (globalField.isCompositeComponent() ? globalField.getParentGroupField().getLabelName() + "." : "") + globalField.getDelugeName(); 
			}
			else {
				fieldName = form.getFormComponentLabelName(fieldId);
				ZCFormField formField = (ZCFormField) mmb.getFormField(fieldId);
				if(formField.isCompositeComponent()){
					fieldName = formField.getParentGroupField().getLabelName() +"."+ fieldName;
				}
			}
			returnMap.put("value", fieldName+"."+configData.get("functionval"));
		} catch (Exception e) {			
			logger.log(Level.SEVERE,e.getMessage(),e);
		}
		return returnMap;
	}

	@Override
	public Map<String, String> processColorVariation(ElementParam elementParam, Map<String, Object> contextMap) throws Exception {
		return elementsImpl.processThemeColorVariation(elementParam,contextMap);
	}

	/**
	 * Returns the builder text, starting from config's "text", which must exist because getString
	 * throws otherwise, and sets config "display". For boardData, "rank" wraps the text in {{ }},
	 * "groupedField" shows the display name of the board's group-by field, and "rankAggregate"
	 * maps the board's rankAggregate function through functionValMap. Board panels need contextMap
	 * "boardConfig". Text and Preset panels only get their display set.
	 */
	@Override
	public String getTextValueForBuilder(PanelTextParam textParam, Map<String, Object> contextMap) throws Exception {
		JSONObject config = (JSONObject)textParam.getParam("config");
		String type = (String) textParam.getParam("type");
		String display = (String) textParam.getParam("value");
		
		String value = config.getString("text");
		
		if(type.equalsIgnoreCase("boardData")){
			JSONObject boardConfig = (JSONObject)contextMap.get("boardConfig");
			if(display.equalsIgnoreCase("rank")){
				value = "{{" + value + "}}";
			} else if(display.equalsIgnoreCase("groupedField")){
				value = boardConfig.getString("groupById");
				// For a lookup group-by such as "123.456" the field after the dot, 456, is the one
				// named.
				if(value.contains(".")){
					String lookupFieldVal = value.split("\\.")[1];
					value = ComponentDraftUtil.getField(Long.valueOf(lookupFieldVal)).getDisplayName();
				}else{
					value = ComponentDraftUtil.getField(Long.valueOf(value)).getDisplayName();
				}
			} else if(display.equalsIgnoreCase("rankAggregate")){
				value = boardConfig.getString("rankAggregate");
				value = (String) PanelTextParam.functionValMap.get(value);
			}
			config.put("display", display);
		} else if(type.equalsIgnoreCase("Text")){
			config.put("display", "text");
		} else if(type.equalsIgnoreCase("Preset")){
			config.put("display", "preset");
		}
		return value;
	}
}
