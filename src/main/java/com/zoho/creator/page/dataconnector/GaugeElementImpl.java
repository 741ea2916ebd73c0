/*
 * Implements the gauge page element: it registers the fields and criteria a gauge references in
 * the draft, refreshes criteria stored in files, and produces editor metadata. It also builds the
 * live configuration with the computed and formatted values, and returns template error messages.
 * Criteria come in two forms: a config carrying criteriaFileId, for criteria kept in a file, or
 * one carrying criJson. Each method that handles both checks criteriaFileId first, so a file-based
 * criterion wins when both are present. Criteria evaluation, value computation, formatting and
 * theme colors are delegated to one shared ElementsImpl instance.
 */
package com.zoho.creator.page.dataconnector;

import com.zoho.creator.edit.util.ApplicationThemeUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.page.dao.PageDraftDAO;
import com.zoho.creator.page.draft.util.ComponentDraftUtil;
import com.zoho.creator.page.query.PageDelugeParser;
import com.zoho.creator.page.util.DataUtil;
import com.zoho.creator.page.util.ElementConfigUtil;
import com.zoho.creator.page.util.PageVariablesUtil;
import com.zoho.creator.page.util.PagesUtil;
import com.zoho.dashboard.common.element.PageBaseLiveElement;
import com.zoho.dashboard.common.params.ElementParam;
import com.zoho.dashboard.common.params.GaugeMaximumValueParam;
import com.zoho.dashboard.common.params.GaugeParam;
import com.zoho.dashboard.common.params.GaugeTargetParam;
import com.zoho.dashboard.common.params.PanelTextParam;
import com.zoho.dashboard.proxy.GaugeProxy;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class GaugeElementImpl implements GaugeProxy{
	/**
	 * Shared helper for criteria, value computation and formatting; it is created once per
	 * GaugeElementImpl.
	 */
	ElementsImpl elementsImpl = new ElementsImpl();
	
	@Override
	public void populateReferenceComps(GaugeParam gaugeParam, Map<String, Object> contextMap) throws Exception {
		PageDraftDAO dao = (PageDraftDAO) contextMap.get("drafDao");
		String fieldId = (String) gaugeParam.getParam("fieldId");
		// An empty fieldId or criteria string registers nothing; the params are assumed to be
		// non-null strings.
		if(fieldId.isEmpty() == false) {
			dao.updateFormComps(DataUtil.getFieldIdFromString(fieldId));
		} 
		String delugeCriteria = (String) gaugeParam.getParam("criteria");
		if(delugeCriteria.isEmpty() == false) {
			// The Deluge criteria are parsed against the gauge's form, and the form component ids
			// it references ("formComps") are recorded in the draft.
			Map<String, Object> criteriaMap = PageDelugeParser.getConfigFromDeluge(delugeCriteria, ComponentDraftUtil.getForm((Long) gaugeParam.getParam("formId")));
			dao.updateFormComps((Set<Long>) criteriaMap.get("formComps"));
		}
		JSONObject config = (JSONObject) gaugeParam.getParam("config");
		if(config.has("criteriaFileId")) {
			dao.updateCriteriaComps(config.getLong("criteriaFileId"));
		}
	}

	@Override
	public JSONObject getUpdatedCriteria(GaugeParam gaugeParam) throws Exception {
		JSONObject config = (JSONObject) gaugeParam.getParam("config");
		if (config.has("criteriaFileId")) {
			String criteriaString = PagesUtil.getPageCriteriaFromFile(config.getLong("criteriaFileId"),
					ComponentDraftUtil.getApp(((Long) gaugeParam.getParam("appId"))));
			config.put("criteriaString", criteriaString);
			config.put("delugeString", criteriaString);
			JSONObject display = config.getJSONObject("display");
			display.put("criteriaString", criteriaString);
			// Parts are joined with "::" and end with a trailing "::"; for example, ids "12",
			// criteria "a == 1" and file 5 give "12::a == 1::5::".
			display.put("criteria", gaugeParam.getParam("DelugeCriteriaIds")+"::"+criteriaString + "::" + config.get("criteriaFileId") + "::");
			display.put("criteriaFileId", String.valueOf(config.get("criteriaFileId")));
			config.put("display", display);
		} else if(config.has("criJson")) {
			// The form id is written under the lower-case key "formid" before the shared helper
			// rewrites the criteria in config.
			config.put("formId".toLowerCase(), gaugeParam.getParam("formId"));
			elementsImpl.getUpdatedCriteria(config, gaugeParam);
		}

		return config;
	}

	@Override
	public Map<String,Object> getEditorMeta(GaugeParam gaugeParam, Map<String,Object> contextMap)
			throws Exception {
		JSONObject mainConfig = (JSONObject) gaugeParam.getParam("config");
		JSONObject configParam = mainConfig.getJSONObject("display");
		// display.formId has the form "appId:formId"; for example, "100:200" gives app 100 and
		// form 200. A value with no ':' makes indexOf return -1, and substring(0, -1) throws.
		String appName = (configParam.getString("formId")).substring(0, configParam.getString("formId").indexOf(":"));
		String formName = (configParam.getString("formId")).substring(configParam.getString("formId").indexOf(":")+1, configParam.getString("formId").length());
		ZCApplication app = ComponentDraftUtil.getApp(Long.valueOf(appName));
		appName = app.getApplicationLinkName();
		// The numeric app id is replaced by the app's link name, then adjusted for the current
		// environment.
		appName = ElementsImpl.getActualAppLinkName(contextMap, appName);
		ZCForm form = app.getForm(Long.valueOf(formName));
		Map<String, Object> returnMap = new HashMap<String, Object>();
		// The value is a dotted path such as "sales.orders.Amount.sum": app, form, field name,
		// then display function.
		returnMap.put("value", appName + "." + form.getFormLinkName() + "." + ElementConfigUtil.getFieldNameFromId(configParam.getString("fieldId")) + "." + configParam.get("displayVal"));
		if(mainConfig.has("criteriaFileId")) {
			returnMap.put("criteria", PagesUtil.getPageCriteriaFromFile(mainConfig.getLong("criteriaFileId"),app, contextMap));
		} else if(mainConfig.has("criJson")) {
			mainConfig.put("formId".toLowerCase(),formName);
			JSONObject updatedCriJson = PageDelugeParser.checkCriteria(mainConfig);
			returnMap.put("criteria", updatedCriJson.getString("criteriaString"));
		}
		return returnMap;
	}

	@Override
	public Map<String, Object> constructLiveConfig(GaugeParam gaugeParam, JSONObject liveData,
			Map<String, Object> contextMap) throws Exception {
		Map<String, Object> returnMap = new HashMap<String, Object>();
		liveData.put("formId".toLowerCase(), gaugeParam.getParam("formId"));
		liveData.put("functionval", gaugeParam.getParam("displayVal"));
		liveData.put("themeBrandColor", ApplicationThemeUtil.getThemeBrandColor(contextMap));
		// With no displayType the gauge shows "actual". Otherwise the type is mapped through
		// displayTypeMap, and compareTo is added only when it is non-empty.
		if(!((String) gaugeParam.getParam("displayType")).isEmpty()) {
			liveData.put("displayType", PanelTextParam.displayTypeMap.get(gaugeParam.getParam("displayType")));
			if(!((String) gaugeParam.getParam("compareTo")).isEmpty()) {
				// For count, compareTo "a,b" becomes the JSON array ["a","b"]; other functions
				// keep it as a single string.
				if((liveData.getString("functionval").equalsIgnoreCase("count") == false)) {
					liveData.put("compareTo",gaugeParam.getParam("compareTo"));
				} else {
					JSONArray compJSON = new JSONArray();
					String[] compareToJson = ((String) gaugeParam.getParam("compareTo")).split(",");
					for(String comp : compareToJson) {
		        		compJSON.put(comp);
		        	}
					liveData.put("compareTo", compJSON);
					}
				}
		} else {
			liveData.put("displayType", "actual");
		}
		String id = (String) gaugeParam.getParam("fieldId");
		// A dotted fieldId such as "123.456" looks up field 123 and records "456" as refFieldid.
		if (id.contains(".")) {
			String[] ids = id.split("\\.", 0);
			id = ids[0];
			liveData.put("refFieldid", ids[1]);
		}
		ZCFormField field = ComponentDraftUtil.getField(Long.parseLong(id));
		liveData.put("displayName", field.getDisplayName());
		// Script fields always use 2 decimal places; other fields use their own decimal length.
		int decimalLength = (field.getComponentType() == ZCDBFormField.ComponentType.SCRIPT) ? 2 : field.getDecimalLength();;
		liveData.put("decimalPoints",decimalLength );
		liveData.put("fieldId".toLowerCase(), id);
		JSONObject configData = (JSONObject)gaugeParam.getParam("config");
		try {
			// The criterion resolved here is stored as mickeyCriteria so processTextLiveData can
			// use it, which is why it is set before the value is computed.
			if(configData.has("criteriaFileId")) {
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				ZCForm form = (ZCForm) mmb.getForm((Long) gaugeParam.getParam("formId"));
				liveData.put("mickeyCriteria", PagesUtil.getMickeyCriteriaFromId(configData.getLong("criteriaFileId"), form, contextMap));
			} else if (configData.has("criJson")) {
				liveData.put("criJson", configData.get("criJson"));
				liveData.put("mickeyCriteria", elementsImpl.getCriteriaForLive(liveData, contextMap));		
			}
			liveData.put("criteriaString", gaugeParam.getParam("criteria"));
			String value = elementsImpl.processTextLiveData(gaugeParam, liveData, contextMap);
			liveData.put("isGauge", Boolean.TRUE);
			liveData.put("formatBoard", true);
			liveData.put("valueFormatted", elementsImpl.formatText(liveData, value, contextMap));
			liveData.put("value", value);
			// The maximum is always formatted; the target is formatted only when it is present and
			// non-empty, and an empty target becomes "".
			liveData.put("maxValFormatted",getFormattedValue(""+liveData.get("maxVal")) );
			if(liveData.has("targetVal")) {
				String targetValue = (String) liveData.get("targetVal");
				targetValue = (targetValue.isEmpty() == false) ? getFormattedValue(targetValue) : "";
				liveData.put("targetValFormatted", targetValue);
			}
			// The resolved criteria are dropped before the config is returned to the page.
			if(liveData.has("mickeyCriteria")) {
				liveData.remove("mickeyCriteria");
			}
			// The same data is returned both as a JSONObject and as a plain Map.
			returnMap.put("configJson", liveData);
			returnMap.put("config", liveData.toMap());
		} catch (Exception e) {
			// On any failure, the localized error and the element type are put in contextMap under
			// "errorMap" and the exception is rethrown, so callers get both.
			if(PagesUtil.isAdministratorOrDeveloper()) {
				returnMap.put("errorMsg", PagesUtil.getLocaleSpecificErrorMessage("zcpage.live.adminError.paramError"));
			} else {
				returnMap.put("errorMsg", PagesUtil.getLocaleSpecificErrorMessage("zcpage.live.common.error"));
			}
			returnMap.put("errorElement", gaugeParam.getParam("eltype"));
			contextMap.put("errorMap",returnMap);
			throw e;
		}
		return returnMap;
	}

	@Override
	public void getCriteriaMeta(GaugeParam gaugePrm, JSONObject config, Map<String, Object> contextMap) throws Exception {
		String criteria = (String) gaugePrm.getParam("criteria");
		// Composite subfield use in fieldId is logged under the gauge tag; the DSP flag is simply
		// whether contextMap holds "isDSPZml".
		PagesUtil.checkAndLogCompositeSubfields((String) gaugePrm.getParam("fieldId"), "ZCPAGE : GAUGE",
				contextMap.containsKey("isDSPZml"));
		if(criteria.isEmpty() == false) {
			Long criteriaFileID = (Long) gaugePrm.getParam("criteriaFileId");
			Long formId = (Long) gaugePrm.getParam("formId");
			ZCForm form = ComponentDraftUtil.getForm(formId);
			elementsImpl.handlePageCriteriaInSave(config, criteria, form, criteriaFileID, contextMap);
		}
		// criteriaString and delugeString are written even when criteria is empty, so both keys
		// always exist after this call.
		config.put("criteriaString", criteria);
		config.put("delugeString", criteria);
	}
	
	@Override
	public String getFormattedValue(String val) {
		   // A US-locale NumberFormat groups with commas and keeps at most three fraction digits,
		   // so "1234567.8912" gives "1,234,567.891"; non-numeric text throws
		   // NumberFormatException.
		   DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
		    DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();
		    symbols.setGroupingSeparator(',');
		    return formatter.format(Double.parseDouble(""+val));
	}
	
	@Override
	public Long getApplicationId(String appLinkName) throws Exception {
		return ComponentDraftUtil.getApp(appLinkName).getApplicationId();
	}

	@Override
	public Long getFormId(String appLinkName, String formLinkName) throws Exception {
		return ComponentDraftUtil.getForm(appLinkName, formLinkName).getFormId();
	}

	@Override
	public String getFieldId(GaugeParam gaugeParam, String fieldName) throws Exception {
		ZCForm form = ComponentDraftUtil.getForm((Long) gaugeParam.getParam("formId"));
		return ElementConfigUtil.getFieldIdAsString(form, fieldName);
	}

	@Override
	public String populateValidCriteria(GaugeParam gaugeParam, Map<String, Object> contextMap) throws Exception {
		return PagesUtil.populateValidCriteria((String) gaugeParam.getParam("criteria"), contextMap, false);
	}

	@Override
	public String getAppLinkNameForEnvironment(String appLinkName, Map<String, Object> contextMap) throws Exception {
		return ElementsImpl.getAppLinkNameForEnvironment(appLinkName, contextMap);
	}

	@Override
	public Map<String, Object> changeVarNameToId(ElementParam gaugeParam, Map<String, Object> contextMap) {
		String[] varArr = GaugeParam.VARIABLE_PARAMS;
		// Target and maximum-value params resolve a different set of variable param names than the
		// main gauge.
		if(gaugeParam instanceof GaugeTargetParam || gaugeParam instanceof GaugeMaximumValueParam) {
			varArr = GaugeParam.MAX_TARGET_VARIABLE_PARAMS;
		}
		return PageVariablesUtil.changeVarNameToId(gaugeParam, varArr, contextMap);
	}

	@Override
	public Map<String, String> processColorVariation(GaugeParam gaugeParam, Map<String, Object> contextMap)
			throws Exception {
		return elementsImpl.processThemeColorVariation(gaugeParam, contextMap);
	}

	@Override
	public Map<String, Object> populateErrorMessages(GaugeParam gaugeParam, Map<String, Object> contextMap,
			Boolean isBuilder) throws Exception {
		Map<String, Object> returnMap = new HashMap<String, Object>();
		// Messages are produced only for imported templates; otherwise the map is empty. Mobile
		// gets rendered error content, the builder gets one message, and live views split admins
		// and developers from others, who also get a contact-admin message.
		if((boolean) gaugeParam.getParam("importedTemplate")) {
			if((contextMap.containsKey("isMobile"))) {
				returnMap.put("errorContent", DataUtil.getErrorContent((PageBaseLiveElement) contextMap.get("baseElement"), (String) gaugeParam.getParam("eltype")));
			} else {
				if(isBuilder) {
					returnMap.put("gaugeMsg", PagesUtil.getLocaleSpecificErrorMessage("zcpage.builder.gauge.errormsg"));
				} else {
					if(PagesUtil.isAdministratorOrDeveloper()) {
						returnMap.put("gaugeMsg", PagesUtil.getLocaleSpecificErrorMessage("zcpage.live.gauge.adminerrormsg"));
					} else {
						returnMap.put("gaugeMsg", PagesUtil.getLocaleSpecificErrorMessage("zcpage.live.gauge.errormsg"));// No I18N
						returnMap.put("gaugeSharedMsg", PagesUtil.getLocaleSpecificErrorMessage("zcpage.live.contactadminerrormsg"));
					}
				}
			}
		}
		return returnMap;
	}
}
