/*
 * Bridges a page chart element between its stored form, its editor script form and its rendered
 * form. Stored configuration uses numeric form, field, report and criteria-file ids. The editor
 * and validation paths turn these into link names, and the save paths turn them back into ids and
 * record every referenced component in the draft DAO. For rendering, getLiveConfig builds the
 * chart data object that prepareLiveConfig and prepareMobileConfig wrap and getDrillDownConfig
 * copies from. Most entry points check the "importedTemplate" flag first and skip all form lookups
 * when it is set.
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
import com.zoho.creator.page.util.PageElementsUtil;
import com.zoho.creator.page.util.PageVariablesUtil;
import com.zoho.creator.page.util.PagesUtil;
import com.zoho.dashboard.common.element.PageBaseLiveElement;
import com.zoho.dashboard.common.params.ChartParam;
import com.zoho.dashboard.element.util.PageElementUtil;
import com.zoho.dashboard.proxy.ChartProxy;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state apart from the static logger, so each call depends only on its ChartParam and the
 * shared contextMap.
 */
public class ChartElementImpl implements ChartProxy
{
	
	/**
	 * Used only by getChartMeta, which logs and swallows its failures instead of throwing.
	 */
	private static Logger logger = Logger.getLogger(ChartElementImpl.class.getName());

	/**
	 * Fills in the stored config in place with the form id, criteria text and field label names
	 * needed by the builder. Any exception is logged and not rethrown, so the caller gets the
	 * config as far as it had been filled before the failing step.
	 */
	@Override
	public JSONObject getChartMeta(ChartParam chartParam)
	{
		JSONObject config = (JSONObject) chartParam.getParam("config");
		try {
			
			// Imported templates have no resolvable form, so their config is returned untouched.
			if(!(boolean)chartParam.getParam("importedTemplate")){
				// The key evaluates to "formid", the same lowercase key the config is written with
				// on the next line.
				Long formid = (Long) chartParam.getParam("formId".toLowerCase());
				ZCForm form = ComponentDraftUtil.getForm(formid);

				config.put("formId".toLowerCase(), formid);
				
				// Criteria come from one of three sources, checked in order: a saved criteria
				// file, an inline criJson object, or none. The file's text is copied under three
				// keys so each reader of the config finds it under the name it expects.
				if(config.has("criteriaFileId")){
					ZCApplication app = ComponentDraftUtil.getApp((long)chartParam.getParam("appId"));
					String criteriaString = PagesUtil.getPageCriteriaFromFile(config.getLong("criteriaFileId"), app);
					
					config.put("criteriaString", criteriaString);
					config.put("delugeString", criteriaString);
					config.getJSONObject("chartProp").put("DelugeString", criteriaString);
					config.getJSONObject("chartProp").put("criteriaFileId", String.valueOf(config.get("criteriaFileId")));
				} else if(config.has("criJson")){
					// The next line reads "criteriaString" with JSONObject.get, which throws when
					// the key is absent, so that key must exist once checkCriteria returns.
					PageDelugeParser.checkCriteria(config);
					config.getJSONObject("chartProp").put("DelugeString", config.get("criteriaString"));	
				} else {
					// Empty strings rather than missing keys, so later readers of these keys find
					// a value.
					config.put("criteriaString", "");
					config.put("delugeString", "");
				}
				
				// getJSONObject returns the nested object itself, so the puts below change
				// config's chartProp directly.
				JSONObject configure = config.getJSONObject("chartProp");
				
				configure.put("appLinkName", form.getWebApplicationEntity().getLinkName());
				configure.put("formLinkName", form.getLinkName());
				
				// The same two steps repeat for the x field, the group-by field, each y field and
				// each quick filter: a reference field also gets the Deluge name of the field
				// named by refFcid, then every field gets the label of its fcid on this form. A
				// non-numeric fcid fails in Long.parseLong and ends in the catch below.
				JSONObject xfield = configure.getJSONObject("xfield");
				if(xfield.has("isRefField")){
					xfield.put("reflabelname", ComponentDraftUtil.getField(Long.parseLong(xfield.getString("refFcid"))).getDelugeName());
				}
				xfield.put("labelname", form.getFormField(Long.parseLong(xfield.getString("fcid"))).getLabelName());
				configure.put("xfield", xfield);

				// isNull is true both when "groupBy" is absent and when it holds JSON null, so
				// charts without grouping skip this block.
				if(!configure.isNull("groupBy")){
					JSONObject groupBy = configure.getJSONObject("groupBy");
					
					if(groupBy.has("isRefField")){
						groupBy.put("reflabelname", ComponentDraftUtil.getField(Long.parseLong(groupBy.getString("refFcid"))).getDelugeName());
					}
					groupBy.put("labelname", form.getFormField(Long.parseLong(groupBy.getString("fcid"))).getLabelName());
					configure.put("groupBy", groupBy);
				}

				JSONArray yfieldConf = configure.getJSONArray("yfield");

				for(int i=0; i<yfieldConf.length(); i++){
					if(yfieldConf.getJSONObject(i).has("isRefField")){
						yfieldConf.getJSONObject(i).put("reflabelname", ComponentDraftUtil.getField(Long.parseLong(yfieldConf.getJSONObject(i).getString("refFcid"))).getDelugeName());
					}
					yfieldConf.getJSONObject(i).put("labelname", form.getFormField(Long.parseLong(yfieldConf.getJSONObject(i).getString("fcid"))).getLabelName());
				}

				configure.put("yfield", yfieldConf);

				config.put("chartProp", configure);
				
				// With org.json, putting a null value removes the key, so a parameter that is not
				// set leaves no entry in the config.
				config.put("yAxisInterval", chartParam.getParam("yAxisInterval"));
				config.put("showDataLabel", chartParam.getParam("showDataLabel"));
				config.put("allowPublicAccess", chartParam.getParam("allowPublicAccess"));
				
				// An id of 0 means no underlying report is linked.
				if((long)chartParam.getParam("underlyingReportId") != 0){
					config.put("underlyingReportId", chartParam.getParam("underlyingReportId"));
				}

				if(!configure.isNull("quickFilters")){
					JSONArray quickFiltersArr = configure.getJSONArray("quickFilters");

					for(int i=0; i<quickFiltersArr.length(); i++){
						if(quickFiltersArr.getJSONObject(i).has("isRefField")){
							quickFiltersArr.getJSONObject(i).put("reflabelname", ComponentDraftUtil.getField(Long.parseLong(quickFiltersArr.getJSONObject(i).getString("refFcid"))).getDelugeName());
						}
						quickFiltersArr.getJSONObject(i).put("labelname", form.getFormField(Long.parseLong(quickFiltersArr.getJSONObject(i).getString("fcid"))).getLabelName());
					}
					configure.put("quickFilters", quickFiltersArr);
				}
				
				// "actual" means no date grouping; only other values are stored.
				if(!((String)chartParam.getParam("dateGrouping")).equals("actual"))
					config.put("dateGrouping", chartParam.getParam("dateGrouping"));
			}	
		} catch (Exception e){
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		
		return config;
	}

	/**
	 * Resolves the form from the "formid" parameter; getBuilderContent uses it to build the
	 * placeholder text.
	 */
	@Override
	public String getFormDisplayName(ChartParam chartParam) throws Exception {
		Long formid = (Long) chartParam.getParam("formId".toLowerCase());
		ZCForm form = ComponentDraftUtil.getForm(formid);
		
		return form.getDisplayName();
	}

	/**
	 * Builds the builder placeholder. For an ordinary chart the message is the HTML-encoded "type
	 * - form display name". For example, type "bar" and form "Orders" give "bar - Orders".
	 * Imported templates get a localized error message instead.
	 */
	@Override
	public Map<String, Object> getBuilderContent(ChartParam chartParam) throws Exception {
		Map<String,Object> returnMap = new HashMap<String,Object>();
		
		returnMap.put("widgetId", chartParam.getParam("type"));

		if(!(boolean)chartParam.getParam("importedTemplate")){
			returnMap.put("chartMsg", IAMEncoder.encodeHTML(chartParam.getParam("type") + " - " + getFormDisplayName(chartParam)));
		} else {
			returnMap.put("chartMsg", PagesUtil.getLocaleSpecificErrorMessage("zcpage.builder.chart.errormsg"));
		}
		
		return returnMap;
	}

	/**
	 * Turns stored ids into link names for the editor script form. For an imported template the
	 * returned map is empty.
	 */
	@Override
	public Map<String, Object> getEditorMeta(ChartParam chartParam, Map<String, Object> contextMap) throws Exception {
		Map<String,Object> returnMap = new HashMap<String,Object>();
		
		if(!(boolean)chartParam.getParam("importedTemplate")){
			ZCApplication app = ComponentDraftUtil.getApp((long)chartParam.getParam("appId"));
			
			String appLinkName = app.getApplicationLinkName();
			returnMap.put("appLinkName", ElementsImpl.getActualAppLinkName(contextMap, appLinkName));
			
			ZCForm form = app.getForm((long)chartParam.getParam("formId".toLowerCase()));
			returnMap.put("formLinkName", form.getFormLinkName());

			returnMap.put("xfield", ElementConfigUtil.getFieldNameFromId((String)chartParam.getParam("xfieldId")));
			
			// yfieldsId holds comma-separated "prefix:fieldId" pairs. The prefix is kept and the
			// id is swapped for the field name, so "x:11,y:22" becomes "x:name11,y:name22". Each
			// entry needs a colon, or valueData[1] is out of bounds.
			String yfieldsId = (String)chartParam.getParam("yfieldsId");

			String fields[] = yfieldsId.split(",");
			String yfields = "";
			String valueData[];

			for(String field : fields){
				valueData = field.split("\\:");
				field = valueData[1];
				
				yfields += valueData[0] + ":" + ElementConfigUtil.getFieldNameFromId(field) + ",";
			}
			
			// Drops the trailing comma that the loop adds after the last entry.
			returnMap.put("yfields", yfields.substring(0, yfields.length() - 1));
			
			if(!((String)chartParam.getParam("groupById")).isEmpty())
				returnMap.put("groupBy", ElementConfigUtil.getFieldNameFromId((String)chartParam.getParam("groupById")));
			
			JSONObject config = (JSONObject) chartParam.getParam("config");
			
			// A criteria file is read as text. Inline criJson is first given the form id and then
			// parsed by checkCriteria, which changes the passed config as well.
			if(config.has("criteriaFileId")){
				returnMap.put("DelugeCriteria", PagesUtil.getPageCriteriaFromFile(config.getLong("criteriaFileId"), app, contextMap));
			} else if(config.has("criJson")){
				config.put("formId".toLowerCase(), form.getFormId());
				PageDelugeParser.checkCriteria(config);
				
				returnMap.put("DelugeCriteria", config.get("criteriaString"));
			}
			
			// An id of 0 means no underlying report, so "underlyingReport" is left out of the map.
			if((long)chartParam.getParam("underlyingReportId") != 0){
				ZCView report = app.getView((long)chartParam.getParam("underlyingReportId"));
				returnMap.put("underlyingReport", report.getViewLinkName());
			}
			
			// Quick filter ids are comma separated; each is turned into its field name, and the
			// trailing comma is trimmed as with the y fields.
			if(!((String)chartParam.getParam("quickFilterIds")).isEmpty()){
				String quickFilterIdsStr = (String)chartParam.getParam("quickFilterIds");
				String quickFilterIds[]  =  quickFilterIdsStr.split(",");
				
				String quickFilterLinkNamesStr = "";
				for(String quickFilterId : quickFilterIds){
					quickFilterLinkNamesStr += ElementConfigUtil.getFieldNameFromId(quickFilterId) + ",";
				}
				returnMap.put("quickFilters", quickFilterLinkNamesStr.substring(0, quickFilterLinkNamesStr.length() - 1));
			}
			if(!((String)chartParam.getParam("dateGrouping")).equals("actual"))
				returnMap.put("dateGrouping", chartParam.getParam("dateGrouping"));
		}
		
		return returnMap;
	}

	/**
	 * Runs the field-existence check for the x field, the optional group-by field, each y field
	 * and each quick filter. It returns true once all checks have run without an exception
	 * escaping.
	 */
	@Override
	public Boolean validateChartElems(ChartParam chartParam,Map<String, Object> contextMap) throws Exception{
		String formLinKName = (String)chartParam.getParam("formLinkName");
		String appLinkName = (String)chartParam.getParam("appLinkName");
		
		ElementValidator.isValidFormField(appLinkName,formLinKName,(String)chartParam.getParam("xfield"));
		
		if(!((String)chartParam.getParam("groupBy")).isEmpty()){
			ElementValidator.isValidFormField(appLinkName,formLinKName,(String)chartParam.getParam("groupBy"));
		}

		// The y fields arrive in "prefix:fieldName" form, and only the part after the colon is
		// checked.
		String fields[] = ((String)chartParam.getParam("yfields")).split(",");
		
		for(String field : fields){
			String valueData[] = field.split("\\:");
			field = valueData[1];

			ElementValidator.isValidFormField(appLinkName,formLinKName,field);
		}
		
		if(!((String)chartParam.getParam("quickFilters")).isEmpty()){
			String quickFilterIds[] = ((String)chartParam.getParam("quickFilters")).split(",");
			
			for(String quickFilterId : quickFilterIds){
				ElementValidator.isValidFormField(appLinkName,formLinKName,quickFilterId);
			}
			
		}
		
		// A date grouping other than "actual" is only allowed when the x field supports date
		// ranges.
		if(!((String)chartParam.getParam("dateGrouping")).equals("actual"))
			ElementValidator.isDateRangeApplicableForChart((String)chartParam.getParam("formLinkName"), (String)chartParam.getParam("appLinkName"), (String)chartParam.getParam("xfield"));
		
		return true;
	}

	/**
	 * Resolves the field on the form named by the "formid" parameter.
	 */
	@Override
	public JSONObject getFieldConfig(ChartParam chartParam, String fieldId) throws Exception {
		ZCForm form = ComponentDraftUtil.getForm((long)chartParam.getParam("formId".toLowerCase()));

		return ElementConfigUtil.getFieldConfigFromId(form, fieldId);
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
	public String getViewId(String appLinkName, String reportLinkName) throws Exception {
		return ComponentDraftUtil.getViewId(appLinkName, reportLinkName);
	}

	@Override
	public String getFieldId(ChartParam chartParam,String fieldName) throws Exception {
		ZCForm form = ComponentDraftUtil.getForm((long)chartParam.getParam("formId".toLowerCase()));

		return ElementConfigUtil.getFieldIdAsString(form, fieldName);
	}

	/**
	 * Returns the config after saving any Deluge criteria into it. When the save comes from a DS
	 * ZML import, the x and group-by fields are first checked and logged for composite subfields.
	 */
	@Override
	public JSONObject computeCriteriaForChart(ChartParam chartParam, Map<String, Object> contextMap) throws Exception {
		if(contextMap.containsKey("isDSPZml")){
			PagesUtil.checkAndLogCompositeSubfields((String) chartParam.getParam("xfieldId"), "ZCPAGE : CHART - XFIELD", true);
			
			if(!((String)chartParam.getParam("groupBy")).isEmpty())
				PagesUtil.checkAndLogCompositeSubfields((String) chartParam.getParam("groupById"), "ZCPAGE : CHART - GROUP BY FIELD", true);
		}

		String delugeCriteria = (String)chartParam.getParam("DelugeCriteria");		
		JSONObject config = (JSONObject) chartParam.getParam("config");
		Long formid = (Long) chartParam.getParam("formId".toLowerCase());
		ZCForm form = ComponentDraftUtil.getForm(formid);
		
		if(!delugeCriteria.isEmpty()){
			// Only read when criteria text exists; unboxing into long needs this parameter to be
			// set.
			Long criteriaFileID = (long)chartParam.getParam("criteriaFileId");
				
			// Delegates criteria saving to ElementsImpl, which receives the config, form and
			// criteria file id and can update the config returned below.
			ElementsImpl elementsImpl = new ElementsImpl();
			elementsImpl.handlePageCriteriaInSave(config, delugeCriteria, form, criteriaFileID, contextMap);
		}
		return config;
	}

	/**
	 * Records in the draft DAO, found under the "drafDao" key, every component the chart depends
	 * on. These are the axis, group-by and y fields, fields used in the criteria, the criteria
	 * file, the underlying report and the quick-filter fields. Imported templates record nothing.
	 */
	@Override
	public void populateReferenceComps(ChartParam chartParam, Map<String, Object> contextMap) throws Exception {
		if(!(boolean)chartParam.getParam("importedTemplate")){
			PageDraftDAO dao = (PageDraftDAO) contextMap.get("drafDao");
			String xField = (String) chartParam.getParam("xfieldId");
			if(!xField.isEmpty())dao.updateFormComps(DataUtil.getFieldIdFromString(xField));
			String groupByField = (String) chartParam.getParam("groupById");
			if(!groupByField.isEmpty())dao.updateFormComps(DataUtil.getFieldIdFromString(groupByField));
			String yfieldsId = (String)chartParam.getParam("yfieldsId");
			if(!yfieldsId.isEmpty()){
				String fields[] = yfieldsId.split(",");
				String valueData[];
				
				for(String fieldId : fields){
					valueData = fieldId.split("\\:");
					// Only the field id after the colon is recorded; the prefix is not a
					// component.
					dao.updateFormComps(DataUtil.getFieldIdFromString(valueData[1]));
				}
			}
			String delugeCriteria = (String)chartParam.getParam("DelugeCriteria");		
			if(!delugeCriteria.isEmpty()){
				// Parses the criteria against the form to collect every form field it references,
				// returned under "formComps".
				Map<String,Object> criteriaMap = PageDelugeParser.getConfigFromDeluge(delugeCriteria, ComponentDraftUtil.getForm((long) chartParam.getParam("formId".toLowerCase())));
				dao.updateFormComps((Set)criteriaMap.get("formComps"));
			}
			
			JSONObject config = (JSONObject) chartParam.getParam("config");
			
			if(config.has("criteriaFileId"))
				dao.updateCriteriaComps(config.getLong("criteriaFileId"));
			
			// The report is recorded both as a page component and as a usage tagged "Chart".
			if((long)chartParam.getParam("underlyingReportId") !=0){
				Long reportId = (long)chartParam.getParam("underlyingReportId");
				dao.updatePageComps(reportId);
				dao.updatePageCompUsage(reportId, "Chart");
			}
			
			String quickFilterIds = (String)chartParam.getParam("quickFilterIds");
			
			if(!quickFilterIds.isEmpty()){
				String quickFilterIdsArr[]  =  quickFilterIds.split(",");
				for(String quickFilterId : quickFilterIdsArr){
					dao.updateFormComps(DataUtil.getFieldIdFromString(quickFilterId));
				}
			}
		}
	}

	/**
	 * Builds the mobile payload. Imported templates get only error content. Other charts get the
	 * live config plus a themeColors array, and the data object is also exported as a plain map
	 * under "plotData".
	 */
	@Override
	public Map<String, Object> prepareMobileConfig(ChartParam chartParam, Map<String, Object> contextMap) throws Exception {
		Map<String, Object> returnMap = new HashMap<>();
		
		if((boolean)chartParam.getParam("importedTemplate")){
			returnMap.put("errorContent", DataUtil.getErrorContent((PageBaseLiveElement)contextMap.get("baseElement"), (String)chartParam.getParam("eltype")));
		} else {
			JSONObject chartAttrs = (JSONObject)chartParam.getParam("config");
	
			returnMap.putAll(getLiveConfig(chartAttrs, chartParam, contextMap));
			
			String theme = (String) chartParam.getParam("theme");
		    // The theme takes three forms: the literal "theme", which passes through as a one-item
		    // list; a named palette, which is resolved by getThemeColors; or a "#" hex colour,
		    // which is expanded into a palette.
		    if (theme.equals("theme")) {
		      chartAttrs.put("themeColors", new JSONArray().put("theme"));
		    } else if (!theme.startsWith("#")) {
		      chartAttrs.put("themeColors", getThemeColors(chartParam));
		    } else {
		      // Palette of the hex theme color followed by progressively brighter shades
		      Color themeClr = Color.decode(theme);
		      Color changedClr = themeClr;
		      JSONArray colorsList = new JSONArray().put(theme);
		      // Each pass brightens the previous shade, giving nine colours in all. For example,
		      // "#336699" brightens first to "#4891da". Channels stop at 255, so later shades can
		      // repeat.
		      for (int i = 0; i < 8; i++) {
		        changedClr = changedClr.brighter();
		        // getRGB returns an ARGB int. For an opaque colour its hex form starts with "ff",
		        // which substring(2) drops to leave six RGB digits.
		        String changedClrHex = "#" + Integer.toHexString(changedClr.getRGB()).substring(2);
		        colorsList.put(changedClrHex);
		      }
		      chartAttrs.put("themeColors", colorsList);
		    }
			// This is the same object stored under "configObject", so the puts below also show up
			// in returnMap.
			JSONObject conf = (JSONObject)returnMap.get("configObject");
			conf.put("chartType".toLowerCase(), chartAttrs.get("type"));
			conf.put("themeColors", chartAttrs.get("themeColors"));
			
			returnMap.put("plotData",conf.toMap());
		}
		
		return returnMap;
	}
	
	/**
	 * Builds the web render payload. Imported templates get only the chart type and localized
	 * messages. Other charts get the full live config converted to a plain map under "config".
	 */
	@Override
	public Map<String, Object> prepareLiveConfig(ChartParam chartParam, Map<String, Object> contextMap) throws Exception {
		JSONObject chartAttrs = (JSONObject)chartParam.getParam("config");
		Map<String, Object> returnMap = new HashMap<>();
		JSONObject conf = new JSONObject();
		if((boolean)chartParam.getParam("importedTemplate")){
			conf.put("chartType".toLowerCase(), chartAttrs.get("type"));
			returnMap.put("config", conf.toMap());
			returnMap.put("chartType",chartParam.getChartType(chartAttrs.getString("type")));
			returnMap.put("widgetId", chartParam.getParam("type"));
			
			// Administrators and developers get one message; everyone else gets a different
			// message plus an extra shared-user message.
			if(PagesUtil.isAdministratorOrDeveloper()){
				returnMap.put("chartMsg", PagesUtil.getLocaleSpecificErrorMessage("zcpage.live.chart.adminerrormsg"));
			} else{
				returnMap.put("chartMsg", PagesUtil.getLocaleSpecificErrorMessage("zcpage.live.chart.errormsg"));
				returnMap.put("chartSharedMsg", PagesUtil.getLocaleSpecificErrorMessage("zcpage.live.contactadminerrormsg"));
			}
		} else {
			returnMap.putAll(getLiveConfig(chartAttrs, chartParam, contextMap));
			conf = (JSONObject)returnMap.get("configObject");
			conf.put("chartType".toLowerCase(), chartAttrs.get("type"));
			returnMap.put("config", conf.toMap());
			returnMap.put("widgetId", chartParam.getParam("type"));
		}
		return returnMap;
	}

	/**
	 * Builds the data object for rendering from the stored chart properties. It first turns any
	 * saved or inline criteria into "mickeyCriteria" on chartProp. It then hands chartProp to
	 * PageCPAAdapter for the chart data and adds display options, report linkage and drill-down
	 * settings. On failure in either try block, a localized message and the element type are
	 * stored under "errorMap" in contextMap before the exception is rethrown.
	 */
	@Override
	public Map<String, Object> getLiveConfig(JSONObject chartAttrs, ChartParam chartParam, Map<String, Object> contextMap) throws Exception {
		Map<String, Object> returnMap = new HashMap<>();
		returnMap.put("chartType",chartParam.getChartType(chartAttrs.getString("type")));

		JSONObject chartProp = chartAttrs.getJSONObject("chartProp");

		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		// chartProp uses the camel-case key "formId", unlike the lowercase "formid" in the outer
		// config.
		ZCForm form = (ZCForm)mmb.getForm(chartProp.getLong("formId"));
		
		try {
			if(chartAttrs.has("criteriaFileId")){
				chartProp.put("mickeyCriteria", PagesUtil.getMickeyCriteriaFromId(chartAttrs.getLong("criteriaFileId"), form, contextMap));
			}else if(chartAttrs.has("criJson")){
				chartProp.put("mickeyCriteria", PageDelugeParser.getMickeyfromJSON(chartAttrs.getJSONObject("criJson"), form, contextMap));	
			}
		}catch(Exception e){
			if(PagesUtil.isAdministratorOrDeveloper()){
				returnMap.put("errorMsg", PagesUtil.getLocaleSpecificErrorMessage("zcpage.live.adminError.paramError"));
			}
			else {
				returnMap.put("errorMsg", PagesUtil.getLocaleSpecificErrorMessage("zcpage.live.common.error"));
			}
			returnMap.put("errorElement",chartParam.getParam("eltype"));
			contextMap.put("errorMap", returnMap);
			throw e;
		}
		// Registers the form with the page context before the adapter reads the data.
		PageElementUtil.addFormElements(contextMap, String.valueOf(chartProp.getLong("formId")), chartParam);		
		chartProp.put("chartType".toLowerCase(), chartAttrs.get("type"));
		if(!((String)chartParam.getParam("dateGrouping")).equals("actual"))
			chartProp.put("dateGrouping", chartParam.getParam("dateGrouping"));
		
		// The adapter reads chartProp as it stands here, including the criteria and date grouping
		// just added.
		PageCPAAdapter chartDao = new PageCPAAdapter(chartProp,(HttpServletRequest) contextMap.get("request"),contextMap);
		JSONObject conf = new JSONObject();
		try {
			conf = chartDao.getLiveChartConfig();
			
			conf.put("yAxisInterval", chartParam.getParam("yAxisInterval"));
			
			conf.put("themeBrandColor",ApplicationThemeUtil.getThemeBrandColor((ZCApplication) contextMap.get("zcapp"),1));
			conf.put("showDataLabel", chartParam.getParam("showDataLabel"));
			// A criteria file id of 0 means none; otherwise it is passed on as a string.
			if(!((Long)chartParam.getParam("criteriaFileId")==0l))
				conf.put("criteriaFileId", String.valueOf(chartParam.getParam("criteriaFileId")));
			
			// With an underlying report, the chart carries what is needed to open it: the app link
			// name mapped for production, the x and stack-by field names, the current page
			// variables as a JSON string, and the element id.
			if(!((long)chartParam.getParam("underlyingReportId") == 0)){
				Long reportId = (Long)chartParam.getParam("underlyingReportId");
				conf.put("appName", EnvironmentUtil.getProductionAppLinkName(mmb.getApplication((long)chartParam.getParam("appId")).getApplicationLinkName()));
				conf.put("sharedBy", contextMap.get("sharedBy"));
				conf.put("xFieldName", ElementConfigUtil.getFieldNameFromId((String)chartParam.getParam("xfieldId")));
				
				if(!((String)chartParam.getParam("groupById")).isEmpty())
					conf.put("stackBy", ElementConfigUtil.getFieldNameFromId((String)chartParam.getParam("groupById")));

				JSONObject json = PageVariablesUtil.getValuesAsJson(contextMap);
				conf.put("pageParameters", json.toString());
				conf.put("id", chartParam.getParam("id"));

				ZCView view = mmb.getView(reportId);

				// For a request through a private link, the report name and private link are added
				// only when public access is allowed and the report is published; otherwise
				// neither is added. For a request without a private link, only the report name is
				// added.
				if(contextMap.containsKey("privatelink") && (boolean)chartParam.getParam("allowPublicAccess") && PageQueryUtil.isComponentPublished(reportId)){
					conf.put("compName", mmb.getView(reportId).getLinkName());
					conf.put("privatelink", view.getPrivateLink());
				} else if(!contextMap.containsKey("privatelink")){
					conf.put("compName", mmb.getView(reportId).getLinkName());
				}
			}
					
				// getDrillDownConfig copies values already placed in conf, so it must run after
				// the report block above.
				if(!((String)chartParam.getParam("quickFilterIds")).isEmpty()){
					returnMap.put("drilldown", Boolean.TRUE);
					conf.put("drillDownConfig", getDrillDownConfig(chartParam,conf));
				}
				// Unlike chartProp, conf always gets the grouping, including "actual".
				conf.put("dateGrouping", chartParam.getParam("dateGrouping"));
		}catch(Exception e){
			if(PagesUtil.isAdministratorOrDeveloper()){
				returnMap.put("errorMsg", PagesUtil.getLocaleSpecificErrorMessage("zcpage.live.adminError.Text"));
			}
			else {
				returnMap.put("errorMsg",PagesUtil.getLocaleSpecificErrorMessage("zcpage.live.common.error"));
			}
			returnMap.put("errorElement",chartParam.getParam("eltype"));
			contextMap.put("errorMap", returnMap);
			throw e;
		}

		String yfieldsId = (String)chartParam.getParam("yfieldsId");
		// True when the text "count" appears anywhere in the y field string.
		conf.put("hasCount", yfieldsId.contains("count"));
		returnMap.put("configObject", conf);
		return returnMap;
	}
	
	/**
	 * Bundles the chart's parameters with values from the live config so a drill-down can rebuild
	 * the chart. optString gives "" for keys that conf lacks, such as appName when no report is
	 * linked. putOpt skips a missing criteriaFileId.
	 */
	public JSONObject getDrillDownConfig(ChartParam chartParam,JSONObject conf) throws JSONException{
		JSONObject drillDownConfig = new JSONObject();
		drillDownConfig.put("chartProp", chartParam.getParam("chartProp"));
		drillDownConfig.put("type", chartParam.getParam("type"));
		drillDownConfig.put("xfieldId", chartParam.getParam("xfieldId"));
		drillDownConfig.put("formid", String.valueOf(chartParam.getParam("formid")));
		if(!((String)chartParam.getParam("groupById")).isEmpty())
			drillDownConfig.put("groupById", chartParam.getParam("groupById"));
		drillDownConfig.put("appId", String.valueOf(chartParam.getParam("appId")));
		drillDownConfig.put("yfieldsId",  chartParam.getParam("yfieldsId"));
		drillDownConfig.put("xtitle",  chartParam.getParam("xtitle"));
		
		drillDownConfig.put("ytitle",  chartParam.getParam("ytitle"));
		
		drillDownConfig.put("legendPos",  chartParam.getParam("legendPos"));
		
		drillDownConfig.put("bgColor",  chartParam.getParam("bgColor"));
		
		drillDownConfig.put("theme",  chartParam.getParam("theme"));
		
		drillDownConfig.put("chartType", chartParam.getParam("chartType"));
		
		drillDownConfig.put("dateGrouping", chartParam.getParam("dateGrouping"));
		drillDownConfig.putOpt("criteriaFileId", conf.opt("criteriaFileId"));
		
		drillDownConfig.put("quickFilterIds", chartParam.getParam("quickFilterIds"));
		drillDownConfig.put("showDataLabel",  chartParam.getParam("showDataLabel"));
		
		drillDownConfig.put("yAxisInterval", conf.optString("yAxisInterval"));
		drillDownConfig.put("appName", conf.optString("appName"));
		
		drillDownConfig.put("compName", conf.optString("compName"));
		drillDownConfig.put("xFieldName", conf.optString("xFieldName"));
	
		drillDownConfig.put("id", conf.optString("id"));
		drillDownConfig.put("pageParameters", conf.optString("pageParameters"));
		
		return drillDownConfig;
	}

	/**
	 * Resolves a named palette into a colour array; prepareMobileConfig calls it for themes not
	 * starting with "#".
	 */
	@Override
	public JSONArray getThemeColors(ChartParam chartParam) throws JSONException {
		return PageElementsUtil.getThemeColors((String)chartParam.getParam("theme"));
	}
	
	/**
	 * The app and form link names are left in contextMap under temporary keys for the shared
	 * criteria check to read. They remain in the map after the call.
	 */
	@Override
	public String populateValidCriteria(ChartParam chartParam, Map<String, Object> contextMap) throws Exception {
		contextMap.put("tempAppLinkName",  chartParam.getParam("appLinkName"));
		contextMap.put("tempFormLinkName", chartParam.getParam("formLinkName"));
		
		return PagesUtil.populateValidCriteria((String)chartParam.getParam("DelugeCriteria"), contextMap, false);
	}
	
	@Override
	public String getAppLinkNameForEnvironment(String appLinkName, Map<String, Object> contextMap) throws Exception{
		return ElementsImpl.getAppLinkNameForEnvironment(appLinkName, contextMap);
	}

	/**
	 * Only the parameters listed in ChartParam.VARIABLE_PARAMS are passed on for variable-name
	 * conversion.
	 */
	@Override
	public Map<String, Object> changeVarNameToId(ChartParam chartParam, Map<String, Object> contextMap) {
		return PageVariablesUtil.changeVarNameToId(chartParam, ChartParam.VARIABLE_PARAMS, contextMap);
	}
}
