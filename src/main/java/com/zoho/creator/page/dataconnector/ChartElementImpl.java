/*
 * Implements ChartProxy for chart elements on pages, using the ChartParam values for each stage:
 * builder placeholder, stored metadata, editor metadata, validation, dependency tracking, and live
 * or mobile rendering. Most stages first read the "importedTemplate" flag and skip all form
 * lookups when it is set. getChartMeta fills the "chartProp" JSON with link and label names.
 * getLiveConfig builds the runtime chart through PageCPAAdapter, and prepareLiveConfig,
 * prepareMobileConfig and getData all reuse it. Several methods write into the same "config"
 * JSONObject they read from the param, so its contents depend on which methods ran earlier.
 */
package com.zoho.creator.page.dataconnector;

import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.edit.util.ApplicationThemeUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.page.dao.PageDraftDAO;
import com.zoho.creator.page.draft.util.ComponentDraftUtil;
import com.zoho.creator.page.draft.util.ElementValidator;
import com.zoho.creator.page.query.PageCPAAdapter;
import com.zoho.creator.page.query.PageDelugeParser;
import com.zoho.creator.page.query.PageQueryUtil;
import com.zoho.creator.page.util.DataUtil;
import com.zoho.creator.page.util.ElementConfigUtil;
import com.zoho.creator.page.util.PageVariablesUtil;
import com.zoho.creator.page.util.PagesUtil;
import com.zoho.dashboard.common.element.PageBaseLiveElement;
import com.zoho.dashboard.common.params.ChartParam;
import com.zoho.dashboard.element.util.ColorUtil;
import com.zoho.dashboard.element.util.PageElementUtil;
import com.zoho.dashboard.proxy.ChartProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChartElementImpl implements ChartProxy {
	
	private static Logger logger = Logger.getLogger(ChartElementImpl.class.getName());
	/**
	 * Shared helper instance, read only by processColorVariation; computeCriteriaForChart creates
	 * its own local instance instead.
	 */
	ElementsImpl elementsImpl = new ElementsImpl(); 
	/**
	 * Resolves the criteria and the field label and link names into the stored config and returns
	 * that same object. Any exception is logged and swallowed, so the caller gets the config
	 * populated only up to the failing step. For imported templates the config comes back
	 * unchanged.
	 */
	public JSONObject getChartMeta(ChartParam chartParam) {
		JSONObject config = (JSONObject) chartParam.getParam("config");
		try {
			if (!(boolean) chartParam.getParam("importedTemplate")) {
				// "formId".toLowerCase() produces the key "formid", which is used both to read the
				// param and to write back into config.
				Long formid = (Long) chartParam.getParam("formId".toLowerCase());
				ZCForm form = ComponentDraftUtil.getForm(formid);
				config.put("formId".toLowerCase(), formid);
				// A criteria file takes precedence over criJson. With neither, both criteria
				// strings are set to empty so later readers always find the keys.
				if (config.has("criteriaFileId")) {
					ZCApplication app = ComponentDraftUtil.getApp((long) chartParam.getParam("appId"));
					String criteriaString = PagesUtil.getPageCriteriaFromFile(config.getLong("criteriaFileId"), app);
					config.put("criteriaString", criteriaString);
					config.put("delugeString", criteriaString);
					// chartProp must already exist; otherwise getJSONObject throws and processing
					// ends in the catch below.
					config.getJSONObject("chartProp").put("DelugeString", criteriaString);
					config.getJSONObject("chartProp").put("criteriaFileId", String.valueOf(config.get("criteriaFileId")));
				} else if (config.has("criJson")) {
					PageDelugeParser.checkCriteria(config);
					// JSONObject.get throws if checkCriteria left no "criteriaString" in config,
					// which also aborts to the catch.
					config.getJSONObject("chartProp").put("DelugeString", config.get("criteriaString"));
				} else {
					config.put("criteriaString", "");
					config.put("delugeString", "");
				}

				JSONObject configure = config.getJSONObject("chartProp");
				configure.put("appLinkName", form.getWebApplicationEntity().getLinkName());
				configure.put("formLinkName", form.getLinkName());
				JSONObject xfield = configure.getJSONObject("xfield");
				// Reference fields also get "reflabelname", the deluge name of the field named by
				// refFcid, looked up through ComponentDraftUtil rather than on this form.
				if (xfield.has("isRefField")) {
					xfield.put("reflabelname", ComponentDraftUtil.getField(Long.parseLong(xfield.getString("refFcid"))).getDelugeName());
				}
				// fcid is stored as a string and parsed, so a non-numeric value throws
				// NumberFormatException and stops the remaining enrichment.
				xfield.put("labelname", form.getFormField(Long.parseLong(xfield.getString("fcid"))).getLabelName());
				configure.put("xfield", xfield);

				// isNull is true for both a missing key and a JSON null, so a chart without a
				// group-by skips this block.
				if (!configure.isNull("groupBy")) {
					JSONObject groupBy = configure.getJSONObject("groupBy");
					if (groupBy.has("isRefField")) {
						groupBy.put("reflabelname", ComponentDraftUtil.getField(Long.parseLong(groupBy.getString("refFcid"))).getDelugeName());
					}
					groupBy.put("labelname", form.getFormField(Long.parseLong(groupBy.getString("fcid"))).getLabelName());
					configure.put("groupBy", groupBy);
				}
				// Every y-field entry gets the same label treatment as xfield, and the array must
				// exist or getJSONArray throws.
				JSONArray yfieldConf = configure.getJSONArray("yfield");
				for (int i = 0; i < yfieldConf.length(); i++) {
					if (yfieldConf.getJSONObject(i).has("isRefField")) {
						yfieldConf.getJSONObject(i).put("reflabelname", ComponentDraftUtil.getField(Long.parseLong(yfieldConf.getJSONObject(i).getString("refFcid"))).getDelugeName());
					}
					yfieldConf.getJSONObject(i).put("labelname", form.getFormField(Long.parseLong(yfieldConf.getJSONObject(i).getString("fcid"))).getLabelName());
				}
				configure.put("yfield", yfieldConf);
				config.put("chartProp", configure);
				config.put("yAxisInterval", chartParam.getParam("yAxisInterval"));
				config.put("showDataLabel", chartParam.getParam("showDataLabel"));
				config.put("allowPublicAccess", chartParam.getParam("allowPublicAccess"));

				// The cast unboxes the param, so a null would throw. Zero means the chart has no
				// underlying report and the key is left out.
				if ((long) chartParam.getParam("underlyingReportId") != 0) {
					config.put("underlyingReportId", chartParam.getParam("underlyingReportId"));
				}
				if (!configure.isNull("quickFilters")) {
					JSONArray quickFiltersArr = configure.getJSONArray("quickFilters"); 
					for (int i = 0; i < quickFiltersArr.length(); i++) {
						if (quickFiltersArr.getJSONObject(i).has("isRefField")) {
							quickFiltersArr.getJSONObject(i).put("reflabelname", ComponentDraftUtil.getField(Long.parseLong(quickFiltersArr.getJSONObject(i).getString("refFcid"))).getDelugeName());
						}
						quickFiltersArr.getJSONObject(i).put("labelname", form.getFormField(Long.parseLong(quickFiltersArr.getJSONObject(i).getString("fcid"))).getLabelName());
					}
					configure.put("quickFilters", quickFiltersArr);
				}
				// "actual" is the default grouping and is never copied, so a config with no
				// dateGrouping key means actual.
				if (!((String) chartParam.getParam("dateGrouping")).equals("actual")) {
					config.put("dateGrouping", chartParam.getParam("dateGrouping"));
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return config;
	}

	/**
	 * Looks up the form by the lowercase "formid" param and returns its display name.
	 */
	public String getFormDisplayName(ChartParam chartParam) throws Exception {
		Long formid = (Long) chartParam.getParam("formId".toLowerCase());
		ZCForm form = ComponentDraftUtil.getForm(formid);
		return form.getDisplayName();
	}

	/**
	 * Builds the builder placeholder. A normal chart shows "type - form display name",
	 * HTML-encoded through IAMEncoder. An imported template shows a localized error message and
	 * never touches the form.
	 */
	public Map<String, Object> getBuilderContent(ChartParam chartParam) throws Exception {
		Map<String, Object> returnMap = new HashMap<String, Object>();
		returnMap.put("widgetId", chartParam.getParam("type"));
		if (!(boolean) chartParam.getParam("importedTemplate")) {
			returnMap.put("chartMsg", IAMEncoder.encodeHTML(chartParam.getParam("type") + " - " + getFormDisplayName(chartParam)));
		} else {
			returnMap.put("chartMsg", PagesUtil.getLocaleSpecificErrorMessage("zcpage.builder.chart.errormsg"));
		}

		return returnMap;
	}

	/**
	 * Turns the stored ids into link and field names for the editor. Imported templates get an
	 * empty map.
	 */
	public Map<String, Object> getEditorMeta(ChartParam chartParam, Map<String, Object> contextMap) throws Exception {
		Map<String, Object> returnMap = new HashMap<String, Object>();
		if (!(boolean) chartParam.getParam("importedTemplate")) {
			ZCApplication app = ComponentDraftUtil.getApp((long) chartParam.getParam("appId"));
			String appLinkName = app.getApplicationLinkName();
			// The raw app link name is passed through ElementsImpl.getActualAppLinkName together
			// with contextMap before it is exposed.
			returnMap.put("appLinkName", ElementsImpl.getActualAppLinkName(contextMap,appLinkName));
			
			ZCForm form = app.getForm((Long) chartParam.getParam("formId".toLowerCase()));
			returnMap.put("formLinkName", form.getFormLinkName());
			
			returnMap.put("xfield", ElementConfigUtil.getFieldNameFromId((String) chartParam.getParam("xfieldId")));
			
			// yfieldsId holds comma-separated "prefix:fieldId" entries. For example, "a:11,b:22"
			// becomes "a:<name of 11>,b:<name of 22>,". Only the part after the colon is
			// converted.
			String yfieldsId = (String) chartParam.getParam("yfieldsId");
			String[] fields = yfieldsId.split(",");
			String yfields = "";
			for (String field : fields) {
				String[] valueData = field.split("\\:");
				field = valueData[1];
				yfields = yfields + valueData[0] + ":" + ElementConfigUtil.getFieldNameFromId(field) + ",";
			}		
			// Drops the trailing comma. An empty yfieldsId never reaches this line: "".split(",")
			// gives one empty entry with no colon, so valueData[1] throws.
			returnMap.put("yfields", yfields.substring(0, yfields.length() - 1));
			if (!((String) chartParam.getParam("groupById")).isEmpty()) {
				returnMap.put("groupBy", ElementConfigUtil.getFieldNameFromId((String) chartParam.getParam("groupById")));
			}
			JSONObject config = (JSONObject) chartParam.getParam("config");
			// Uses the same precedence as getChartMeta, but here the criteria file is read with
			// contextMap.
			if (config.has("criteriaFileId")) {
				returnMap.put("DelugeCriteria", PagesUtil.getPageCriteriaFromFile(config.getLong("criteriaFileId"), app, contextMap));
			} else if (config.has("criJson")) {
				// checkCriteria is given the form id under the lowercase "formid" key before the
				// criteria string is read back.
				config.put("formId".toLowerCase(), form.getFormId());
				PageDelugeParser.checkCriteria(config);
				returnMap.put("DelugeCriteria", config.get("criteriaString"));
			}
			if ((long) chartParam.getParam("underlyingReportId") != 0) {
				ZCView report = app.getView((Long) chartParam.getParam("underlyingReportId"));
				returnMap.put("underlyingReport", report.getViewLinkName());
			}

			// Quick filter ids are plain comma-separated field ids with no prefix. Each is
			// converted to a name and the trailing comma is removed.
			if (!((String) chartParam.getParam("quickFilterIds")).isEmpty()) {
				String quickFilterIdsStr = (String) chartParam.getParam("quickFilterIds");
				String[] quickFilterIds = quickFilterIdsStr.split(",");
				String quickFilterLinkNamesStr = "";
				for (String quickFilterId : quickFilterIds) {
					quickFilterLinkNamesStr += ElementConfigUtil.getFieldNameFromId(quickFilterId) + ",";
				}
				returnMap.put("quickFilters", quickFilterLinkNamesStr.substring(0, quickFilterLinkNamesStr.length() - 1));
			}
			if (!((String) chartParam.getParam("dateGrouping")).equals("actual")) {
				returnMap.put("dateGrouping", chartParam.getParam("dateGrouping"));
			}
		}
		return returnMap;
	}

	/**
	 * Checks that the named x, group-by, y and quick-filter fields belong to the form. It returns
	 * true once every validator call has run without throwing.
	 */
	public Boolean validateChartElems(ChartParam chartParam, Map<String, Object> contextMap) throws Exception {
		String formLinKName = (String) chartParam.getParam("formLinkName");
		String appLinkName = (String) chartParam.getParam("appLinkName");
		ElementValidator.isValidFormField(appLinkName, formLinKName, (String) chartParam.getParam("xfield"));
		if (!((String) chartParam.getParam("groupBy")).isEmpty()) {
			ElementValidator.isValidFormField(appLinkName, formLinKName, (String) chartParam.getParam("groupBy"));
		}
		// yfields uses the "prefix:name" form produced by getEditorMeta, so only the name after
		// the colon is checked.
		String[] fields = ((String) chartParam.getParam("yfields")).split(",");
		
		for (String field : fields) {
			String[] valueData = field.split("\\:");
			field = valueData[1];
			ElementValidator.isValidFormField(appLinkName, formLinKName, field);
		}
		if (!((String) chartParam.getParam("quickFilters")).isEmpty()) {
			String[] quickFilterIds = ((String) chartParam.getParam("quickFilters")).split(",");
			for (String quickFilterId : quickFilterIds) {
				ElementValidator.isValidFormField(appLinkName, formLinKName, quickFilterId);
			}
		}
		// A non-"actual" date grouping also requires the x field to pass the date-range check.
		if (!((String) chartParam.getParam("dateGrouping")).equals("actual")) {
			ElementValidator.isDateRangeApplicableForChart((String) chartParam.getParam("formLinkName"), (String) chartParam.getParam("appLinkName"), (String) chartParam.getParam("xfield"));
		}
		return true;
	}

	/**
	 * Resolves the form from the "formid" param and returns the config for the given field id.
	 */
	public JSONObject getFieldConfig(ChartParam chartParam, String fieldId) throws Exception {
		ZCForm form = ComponentDraftUtil.getForm((Long) chartParam.getParam("formId".toLowerCase()));
		return ElementConfigUtil.getFieldConfigFromId(form, fieldId);
	}
	
	public Long getApplicationId(String appLinkName) throws Exception {
		return ComponentDraftUtil.getApp(appLinkName).getApplicationId();
	}
	
	public Long getFormId(String appLinkName, String formLinkName) throws Exception {
		return ComponentDraftUtil.getForm(appLinkName, formLinkName).getFormId();
	}
	
	public String getViewId(String appLinkName, String reportLinkName) throws Exception {
		return ComponentDraftUtil.getViewId(appLinkName, reportLinkName);
	}
	
	/**
	 * Reverse of getFieldConfig's lookup: maps a field name on the param's form to its id as a
	 * string.
	 */
	public String getFieldId(ChartParam chartParam, String fieldName) throws Exception {
		ZCForm form = ComponentDraftUtil.getForm((Long) chartParam.getParam("formId".toLowerCase()));
		return ElementConfigUtil.getFieldIdAsString(form, fieldName);
	}
	
	/**
	 * For DSP ZML contexts, logs composite subfields of the x and group-by fields first. Then, if
	 * a deluge criteria string is present, hands the config to handlePageCriteriaInSave along with
	 * the criteria file id. Returns the same config object it received.
	 */
	public JSONObject computeCriteriaForChart(ChartParam chartParam, Map<String, Object> contextMap) throws Exception {
		if(contextMap.containsKey("isDSPZml")) {
			PagesUtil.checkAndLogCompositeSubfields((String) chartParam.getParam("xfieldId"), "ZCPAGE : CHART - XFIELD", true);
			// Presence is tested on the "groupBy" param, while the id that gets logged comes from
			// "groupById".
			if (!((String) chartParam.getParam("groupBy")).isEmpty()) {
				PagesUtil.checkAndLogCompositeSubfields((String) chartParam.getParam("groupById"), "ZCPAGE : CHART - GROUP BY FIELD", true);
			}
		}
		String delugeCriteria = (String) chartParam.getParam("DelugeCriteria");
		JSONObject config = (JSONObject) chartParam.getParam("config");
		Long formid = (Long) chartParam.getParam("formId".toLowerCase());
		ZCForm form = ComponentDraftUtil.getForm(formid);

		// An empty criteria string leaves config untouched.
		if (!delugeCriteria.isEmpty()) {
			Long criteriaFileID = (Long) chartParam.getParam("criteriaFileId");
			ElementsImpl elementsImpl = new ElementsImpl();
			elementsImpl.handlePageCriteriaInSave(config, delugeCriteria, form, criteriaFileID, contextMap);
		}
		return config;
	}

	/**
	 * Records in the draft DAO every form field, criteria file and report this chart depends on.
	 * Imported templates record nothing.
	 */
	public void populateReferenceComps(ChartParam chartParam, Map<String, Object> contextMap) throws Exception {
		if (!(boolean) chartParam.getParam("importedTemplate")) {
			// The DAO is read from contextMap under the key spelled exactly "drafDao".
			PageDraftDAO dao = (PageDraftDAO) contextMap.get("drafDao");

			String xField = (String) chartParam.getParam("xfieldId");
			if (!xField.isEmpty()) {
				dao.updateFormComps(DataUtil.getFieldIdFromString(xField));
			}
			String groupByField = (String) chartParam.getParam("groupById");
			if (!groupByField.isEmpty()) {
				dao.updateFormComps(DataUtil.getFieldIdFromString(groupByField));
			}
			String yfieldsId = (String) chartParam.getParam("yfieldsId");
			if (!yfieldsId.isEmpty()) {
				String[] fields = yfieldsId.split(",");
				for (String fieldId : fields) {
					String[] valueData = fieldId.split("\\:");
					// Only the field id after the colon of each "prefix:fieldId" y entry is
					// recorded.
					dao.updateFormComps(DataUtil.getFieldIdFromString(valueData[1]));
				}

			}
			String delugeCriteria = (String) chartParam.getParam("DelugeCriteria");
			if (!delugeCriteria.isEmpty()) {
				// Field references inside the deluge criteria come back from getConfigFromDeluge
				// as the "formComps" set.
				Map<String, Object> criteriaMap = PageDelugeParser.getConfigFromDeluge(delugeCriteria, ComponentDraftUtil.getForm((Long) chartParam.getParam("formId".toLowerCase())));
				dao.updateFormComps((Set<Long>) criteriaMap.get("formComps"));
			}
			JSONObject config = (JSONObject) chartParam.getParam("config");
			if (config.has("criteriaFileId")) {
				dao.updateCriteriaComps(config.getLong("criteriaFileId"));
			}
			// The underlying report is registered twice: once as a page component and once with
			// the usage tag "Chart".
			if ((long) chartParam.getParam("underlyingReportId") != 0) {
				Long reportId = (Long) chartParam.getParam("underlyingReportId");
				dao.updatePageComps(reportId);
				dao.updatePageCompUsage(reportId, "Chart");
			}
			String quickFilterIds = (String) chartParam.getParam("quickFilterIds");
			if (!quickFilterIds.isEmpty()) {
				String[] quickFilterIdsArr = quickFilterIds.split(",");
				for (String quickFilterId : quickFilterIdsArr) {
					dao.updateFormComps(DataUtil.getFieldIdFromString(quickFilterId));
				}
			}
		}
	}

	/**
	 * Imported templates get only error content. Otherwise the result is getLiveConfig's output
	 * plus theme colours, with the final config exposed as the "plotData" map.
	 */
	public Map<String, Object> prepareMobileConfig(ChartParam chartParam, Map<String, Object> contextMap) throws Exception {
		Map<String, Object> returnMap = new HashMap<String, Object>();
		if ((boolean) chartParam.getParam("importedTemplate")) {
			returnMap.put("errorContent", DataUtil.getErrorContent((PageBaseLiveElement) contextMap.get("baseElement"), (String) chartParam.getParam("eltype")));
		} else {
			JSONObject chartAttrs = (JSONObject) chartParam.getParam("config");
			returnMap.putAll(getLiveConfig(chartAttrs, chartParam, contextMap));
			String theme = (String) chartParam.getParam("theme");
			// The literal "theme" stores the marker array ["theme"]. A value that does not start
			// with '#' goes to getChartThemeColors. A hex colour such as "#3366cc" is expanded by
			// generateMonoChromeColors.
			if (theme.equals("theme")) {
				chartAttrs.put("themeColors", new JSONArray().put("theme"));
			} else if (!theme.startsWith("#")) {
				chartAttrs.put("themeColors", ColorUtil.getChartThemeColors((String) chartParam.getParam("theme")));
			} else {
				chartAttrs.put("themeColors", ColorUtil.generateMonoChromeColors(theme));
			}
			// getLiveConfig built configObject before the colours were chosen, so they are copied
			// into it here. chartAttrs also keeps a copy under "themeColors".
			JSONObject conf = (JSONObject) returnMap.get("configObject");
			conf.put("themeColors", chartAttrs.get("themeColors"));
			returnMap.put("plotData", conf.toMap());
		}
		return returnMap;
	}

	/**
	 * Imported templates get a minimal config carrying only the chart type, plus localized
	 * messages. Administrators and developers see one message; other users see a different one and
	 * also a contact-admin message. Normal charts expose getLiveConfig's configObject both as a
	 * Map ("config") and as the JSONObject itself ("configJson").
	 */
	public Map<String, Object> prepareLiveConfig(ChartParam chartParam, Map<String, Object> contextMap) throws Exception {
		JSONObject chartAttrs = (JSONObject) chartParam.getParam("config");
		Map<String, Object> returnMap = new HashMap<String, Object>();
		JSONObject conf = new JSONObject();
		if ((boolean) chartParam.getParam("importedTemplate")) {
			conf.put("chartType".toLowerCase(), chartAttrs.get("type"));
			returnMap.put("config", conf.toMap());
			returnMap.put("chartType", chartParam.getChartType(chartAttrs.getString("type")));
			returnMap.put("widgetId", chartParam.getParam("type"));

			if (PagesUtil.isAdministratorOrDeveloper()) {
				returnMap.put("chartMsg", PagesUtil.getLocaleSpecificErrorMessage("zcpage.live.chart.adminerrormsg"));
			} else {
				returnMap.put("chartMsg", PagesUtil.getLocaleSpecificErrorMessage("zcpage.live.chart.errormsg"));
				returnMap.put("chartSharedMsg", PagesUtil.getLocaleSpecificErrorMessage("zcpage.live.contactadminerrormsg"));
			}
		} else {
			returnMap.putAll(getLiveConfig(chartAttrs, chartParam, contextMap));
			conf = (JSONObject) returnMap.get("configObject");
			returnMap.put("config", conf.toMap());
			returnMap.put("configJson", conf);
			returnMap.put("widgetId", chartParam.getParam("type"));
			
		}
		return returnMap;
	}

	/**
	 * Runs the full live build and keeps only its configObject, dropping chartType, drilldown and
	 * the other map entries.
	 */
	public JSONObject getData(ChartParam chartParam, Map<String, Object> contextMap) throws Exception {
		return (JSONObject) getLiveConfig((JSONObject) chartParam.getParam("config"), chartParam, contextMap).get("configObject");
	}

	/**
	 * Resolves the form from chartProp, turns the stored criteria into "mickeyCriteria", then
	 * builds chart data through PageCPAAdapter and decorates it. Each of the two try blocks, on
	 * failure, stores returnMap with errorMsg and errorElement as contextMap["errorMap"] and
	 * rethrows. The admin message key differs between the blocks ("paramError" for criteria,
	 * "Text" for data).
	 */
	public Map<String, Object> getLiveConfig(JSONObject chartAttrs, ChartParam chartParam, Map<String, Object> contextMap) throws Exception {
		Map<String, Object> returnMap = new HashMap<String, Object>();
		returnMap.put("chartType", chartParam.getChartType(chartAttrs.getString("type")));
		JSONObject chartProp = chartAttrs.getJSONObject("chartProp");
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		// Here the form id is read from chartProp under camel-case "formId", not from the
		// lowercase param key.
		ZCForm form = (ZCForm) mmb.getForm(chartProp.getLong("formId"));

		try {
			// Same precedence as elsewhere: a criteria file wins over criJson, and with neither no
			// mickeyCriteria is set.
			if (chartAttrs.has("criteriaFileId")) {
				chartProp.put("mickeyCriteria", PagesUtil.getMickeyCriteriaFromId(chartAttrs.getLong("criteriaFileId"), form, contextMap));
			} else if (chartAttrs.has("criJson")) {
				chartProp.put("mickeyCriteria", PageDelugeParser.getMickeyfromJSON(chartAttrs.getJSONObject("criJson"), form, contextMap));
			}
		} catch (Exception e) {
			if (PagesUtil.isAdministratorOrDeveloper()) {
				returnMap.put("errorMsg", PagesUtil.getLocaleSpecificErrorMessage("zcpage.live.adminError.paramError"));
			} else {
				returnMap.put("errorMsg", PagesUtil.getLocaleSpecificErrorMessage("zcpage.live.common.error"));
			}
			returnMap.put("errorElement", chartParam.getParam("eltype"));
			contextMap.put("errorMap", returnMap);
			throw e;
		}
		PageElementUtil.addFormElements(contextMap, String.valueOf(chartProp.getLong("formId")), chartParam);
		chartProp.put("chartType".toLowerCase(), chartAttrs.get("type"));
		if (!((String) chartParam.getParam("dateGrouping")).equals("actual")) {
			chartProp.put("dateGrouping", chartParam.getParam("dateGrouping"));
		}
		// The adapter receives chartProp, which by now carries mickeyCriteria, the lowercase
		// "charttype" and any non-default dateGrouping.
		PageCPAAdapter chartDao = new PageCPAAdapter(chartProp, (HttpServletRequest) contextMap.get("request"), contextMap);
		JSONObject conf = new JSONObject();
		try {
			conf = chartDao.getLiveChartConfig();
			conf.put("chartType".toLowerCase(), chartAttrs.get("type"));
			conf.put("yAxisInterval", chartParam.getParam("yAxisInterval"));
			conf.put("themeBrandColor", ApplicationThemeUtil.getThemeBrandColor(contextMap));
			conf.put("showDataLabel", chartParam.getParam("showDataLabel"));
			// A non-zero criteriaFileId is exposed instead of DelugeCriteria. The cast unboxes, so
			// this param must be non-null.
			if ((long) chartParam.getParam("criteriaFileId") != 0) {
				conf.put("criteriaFileId", String.valueOf(chartParam.getParam("criteriaFileId")));
			} else if (!((String) chartParam.getParam("DelugeCriteria")).isEmpty()) {
				conf.put("DelugeCriteria", chartParam.getParam("DelugeCriteria"));
			}
			// The report drilldown fields (id, page, app, field names, parameters, component name)
			// are filled only when the chart has an underlying report.
			if ((long) chartParam.getParam("underlyingReportId") != 0) {
				Long reportId = (Long) chartParam.getParam("underlyingReportId");
				// A "zmlId" in contextMap overrides the element's own id.
				conf.put("id", contextMap.containsKey("zmlId") ? contextMap.get("zmlId").toString() : chartParam.getParam("id"));
				conf.put("pageID", contextMap.get("pageID").toString());
				ZCApplication app = mmb.getApplication((long) chartParam.getParam("appId"));
				conf.put("appName", EnvironmentUtil.getProductionAppLinkName(app.getApplicationLinkName()));
				conf.put("sharedBy", contextMap.get("sharedBy"));
				conf.put("xFieldName", ElementConfigUtil.getFieldNameFromId((String) chartParam.getParam("xfieldId")));
				if (!((String) chartParam.getParam("groupById")).isEmpty()) {
					conf.put("stackBy", ElementConfigUtil.getFieldNameFromId((String) chartParam.getParam("groupById")));
				}
				if(conf.has("criteriaFileId") || !((String) chartParam.getParam("DelugeCriteria")).isEmpty()) {
					JSONObject json = PageVariablesUtil.getValuesAsJson(contextMap,(Long)chartParam.getParam("criteriaFileId") ,(String) chartParam.getParam("DelugeCriteria"));
					conf.put("pageParameters", json.toString());
				}
				ZCView view = mmb.getView(reportId);
				// In a private-link context, compName and privatelink are set only if public
				// access is allowed and the report is published; otherwise neither is set. Outside
				// a private link, compName is always set.
				if (contextMap.containsKey("privatelink") && (boolean) chartParam.getParam("allowPublicAccess") && PageQueryUtil.isComponentPublished(reportId)) {
					conf.put("compName", mmb.getView(reportId).getLinkName());
					conf.put("privatelink", view.getPrivateLink());
				} else if (!contextMap.containsKey("privatelink")){
					conf.put("compName", mmb.getView(reportId).getLinkName());
				} 
			}
			// Any quick filter ids turn on "drilldown" in returnMap and pass the app id, form id
			// and filter ids to the client as strings.
			if (!((String) chartParam.getParam("quickFilterIds")).isEmpty()) {
				returnMap.put("drilldown", true);
				conf.put("appId", String.valueOf(chartParam.getParam("appId")));
				conf.put("formid", String.valueOf(chartParam.getParam("formid")));
				conf.put("quickFilterIds", chartParam.getParam("quickFilterIds"));
			}
			// Unlike chartProp, conf always receives dateGrouping, including "actual".
			conf.put("dateGrouping", chartParam.getParam("dateGrouping"));
		} catch (Exception e) {
			if (PagesUtil.isAdministratorOrDeveloper()) {
				returnMap.put("errorMsg", PagesUtil.getLocaleSpecificErrorMessage("zcpage.live.adminError.Text"));
			} else {
				returnMap.put("errorMsg", PagesUtil.getLocaleSpecificErrorMessage("zcpage.live.common.error"));
			}
			returnMap.put("errorElement", chartParam.getParam("eltype"));
			contextMap.put("errorMap", returnMap);
			throw e;
		}
		// A plain substring test on the raw yfieldsId, so "count" anywhere in it, including inside
		// a field id, makes this true.
		conf.put("hasCount", ((String) chartParam.getParam("yfieldsId")).contains("count"));
		returnMap.put("configObject", conf);
		return returnMap;
	}
	
	/**
	 * Leaves tempAppLinkName and tempFormLinkName in contextMap, and they remain there after the
	 * call, before validating the deluge criteria through PagesUtil.
	 */
	public String populateValidCriteria(ChartParam chartParam, Map<String, Object> contextMap) throws Exception {
		contextMap.put("tempAppLinkName", chartParam.getParam("appLinkName"));
		contextMap.put("tempFormLinkName", chartParam.getParam("formLinkName"));
		return PagesUtil.populateValidCriteria((String)chartParam.getParam("DelugeCriteria"), contextMap, false);
	}
	
	public String getAppLinkNameForEnvironment(String appLinkName, Map<String, Object> contextMap) throws Exception {
		return ElementsImpl.getAppLinkNameForEnvironment(appLinkName, contextMap);
	}
	
	/**
	 * Passes the ChartParam.VARIABLE_PARAMS list with the param so
	 * PageVariablesUtil.changeVarNameToId maps those variable names to ids.
	 */
	public Map<String, Object> changeVarNameToId(ChartParam chartParam,Map<String, Object> contextMap){
		return PageVariablesUtil.changeVarNameToId(chartParam, ChartParam.VARIABLE_PARAMS, contextMap);
	}
	
	/**
	 * Delegates to the shared elementsImpl field rather than a fresh instance.
	 */
	public Map<String, String> processColorVariation(ChartParam chartParam, Map<String, Object> contextMap) throws Exception {
		return elementsImpl.processThemeColorVariation(chartParam, contextMap);
	}
}
