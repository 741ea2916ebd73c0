/*
 * Builds or updates a report definition (a ViewBean) from a JSON description keyed by names such
 * as report_link_name, report_type and per-type config objects. fillValues walks the JSON in a
 * fixed order: basic names and criteria, the source form, the type mapping, the field list,
 * filters, grouping and sorting, type-specific settings, custom actions, the quick and detail view
 * blocks, and finally field conditional formatting. A working component list and a link-name map
 * are threaded through these steps, and any field named by grouping, sorting, type config or
 * formatting that the map lacks is passed to ReportUtil.getDefaultViewComp. fillViewBlockInfo
 * stores view blocks in the bean's nested layout map, and the formatting step reads back the block
 * placed there, so that step must run after the block calls.
 */
package com.zoho.creator.edit.view.aiservice.beanfiller;

import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.ReportUtil;
import com.zoho.creator.edit.view.bean.ActionBean;
import com.zoho.creator.edit.view.bean.ConditionalFormattingBean;
import com.zoho.creator.edit.view.bean.DataBlockBean;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewBlockBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.live.report.LiveViewConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds one fill job. The constructor chosen decides whether a fresh ViewBean is built (add mode)
 * or an existing one is edited in place, and fillValues then changes that bean.
 */
public class JSONToViewBeanFiller {

	/**
	 * Application context used to look up the source form via getNView; it is also attached to the
	 * bean in both constructors.
	 */
	private DelugeAppBean appBean;
	private ViewBean viewBean;
	private JSONObject viewJSON;
	/**
	 * True only through the two-argument constructor. In edit mode (false), missing JSON keys keep
	 * the bean's current values, and some referenced fields are re-resolved instead of reset.
	 */
	private Boolean isAdd = false;
	
	/**
	 * Add mode starts from an empty ViewBean, so every setting comes from viewJSON or from the
	 * defaults applied below.
	 */
	public JSONToViewBeanFiller(DelugeAppBean appBean,JSONObject viewJSON) {
		this.appBean = appBean;
		this.viewBean = new ViewBean();
		viewBean.setAppBean(appBean);
		this.viewJSON = viewJSON;
		isAdd = true;
	}
	
	/**
	 * Edit mode leaves isAdd false, so the given bean's existing fields, groups, sorts and type
	 * settings are the baseline that viewJSON overrides.
	 */
	public JSONToViewBeanFiller(DelugeAppBean appBean,ViewBean viewBean, JSONObject viewJSON) {
		this.appBean = appBean;
		this.viewBean = viewBean;
		this.viewBean.setAppBean(appBean);
		this.viewJSON = viewJSON;
	}
	
	
	public ViewBean getViewBean() {
		return viewBean;
	}


	/**
	 * Applies viewJSON to the bean and returns the same instance that getViewBean returns. Errors
	 * from required keys (getString, getJSONArray) propagate as exceptions and leave the bean
	 * partly updated.
	 */
	public ViewBean fillValues() throws Exception
	{
		// report_link_name is the only top-level key read unconditionally; getString throws a
		// JSONException when it is absent.
		viewBean.setViewLinkName(viewJSON.getString("report_link_name"));
		if (viewJSON.has("report_display_name")) {
			viewBean.setViewDisplayName(viewJSON.getString("report_display_name"));
		}
		
		if (viewJSON.has("report_base_criteria")) {
			viewBean.setCriteria(viewJSON.getString("report_base_criteria"));
		}
		
		// Only a new report may pick its source form from the JSON. Edits, and adds without
		// based_on_form_link_name, fall back to the form link name already on the bean.
		if(isAdd && viewJSON.has("based_on_form_link_name")){
			String formName = viewJSON.getString("based_on_form_link_name");
			DelugeFormBean formBean = appBean.getNView(formName);
			// Component details are loaded before the form is attached, so the form bean handed to
			// later getDefaultViewComp calls already carries them.
			formBean.loadNViewCompDetails();
			viewBean.setFormBean(formBean);
		}
		else {
			String formName = viewBean.getFormLinkName();
			DelugeFormBean formBean = appBean.getNView(formName);
			formBean.loadNViewCompDetails();
			viewBean.setFormBean(formBean);
		}
		
		// Set only when editing and report_type maps to a different type number. It forces the
		// quick and detail view blocks to be rebuilt from empty JSON near the end.
		boolean isReportTypeChanged = false;
		// Any datasource key marks the report as integration-backed, which skips the JSON-driven
		// filters, grouping, sorting, type configs, custom actions and field formatting below.
		boolean isIntegReport = viewJSON.has("datasource");
		if (viewJSON.has("report_type")) {
			String reportType = viewJSON.getString("report_type");
			
			int viewType = -1;
			// Unknown strings fall into default and map to 1, the same as default_list. For
			// example, "kanban" gives 16 and "timeline" gives 15.
			switch(reportType) {
				case "default_list":
					viewType = 1;
					break;
				case "calendar"://No I18N
					viewType = 2;
					break;
				case "timeline":
					viewType = 15;
					break;
				case "spreadsheet":
					viewType = 6;
					break;
				case "summary":
					viewType = 3;
					break;
				case "kanban":
					viewType = 16;
					break;
				case "map":
					viewType = 20;
					break;
				case "custom":
					viewType = 9;
					break;
				default:
					viewType = 1;
					break;
			}
			// Compares against the bean's current type before overwriting it; in add mode no
			// comparison is made.
			if(!isAdd && viewBean.getViewType() != viewType) {
				isReportTypeChanged = true;
			}
			viewBean.setViewType(viewType);
		}
		
		// In add mode these start empty. In edit mode they are the bean's own list and map, so
		// changes made through them touch the bean's collections directly.
		List<ViewComponentBean> viewCompsList = isAdd ? new ArrayList<>() : viewBean.getViewCompsList();
		HashMap<String,ViewComponentBean> viewCompBeansMap = isAdd ? new HashMap<>() : viewBean.getViewCompByLabelMap();
		// Keeps pointing at the bean's original map even after the block below swaps in fresh
		// collections, so the helper can still be given the prior components. It is null in add
		// mode.
		HashMap<String,ViewComponentBean> existingViewCompBeansMap = isAdd ? null : viewBean.getViewCompByLabelMap();
		// Entries are keyed by component link name for subforms and by complete link name
		// otherwise. These keys are what the later containsKey checks compare against.
		if (viewJSON.has("all_participated_report_field_properties")) {
			// Always reset existing reports fields, if already view comp's is existing
			viewCompsList = new ArrayList<>();
			viewCompBeansMap = new HashMap<>();
			
			JSONArray fieldsArray = viewJSON.getJSONArray("all_participated_report_field_properties");
			for(int i=0; i<fieldsArray.length(); i++)
			{
				JSONObject fieldJSON = fieldsArray.getJSONObject(i);
				// Each field object is converted by JSONToViewFieldBeanFiller against this bean
				// and app, and the array order becomes the order of the component list.
				ViewComponentBean viewCompBean = new JSONToViewFieldBeanFiller(fieldJSON, viewBean, appBean).fillValues();
				viewCompsList.add(viewCompBean);
				if(viewCompBean.isSubform()) {
					viewCompBeansMap.put(viewCompBean.getComponentLinkName(), viewCompBean);
				}
				else {
					viewCompBeansMap.put(viewCompBean.getCompleteLinkName(), viewCompBean);
				}
			}
			// New collections are installed on the bean only when the field list was supplied;
			// otherwise later steps keep using the bean's existing ones.
			viewBean.setViewCompsList(viewCompsList);
			viewBean.setViewCompByLabelMap(viewCompBeansMap);
		}
			
		// Quick filters are stored as plain field-name strings in array order, replacing any
		// previous filter list.
		if (viewJSON.has("quick_filters") && !isIntegReport) {
			JSONArray autoFilters = viewJSON.getJSONArray("quick_filters");
			LinkedList<String> linkedList = new LinkedList<String>();
			for(int i=0; i<autoFilters.length(); i++) {
				String autoFilterField = autoFilters.getString(i);
				linkedList.add(autoFilterField);
			}	
			viewBean.setFilterComps(linkedList);
		}
		
		// Each entry must carry filter_name and filter_criteria, or getString throws. Entries
		// become filterName/criteria maps in array order.
		if (viewJSON.has("custom_filters") && !isIntegReport) {
			JSONArray customFilters = viewJSON.getJSONArray("custom_filters");
			List<HashMap<String,String>> customFiltersList = new LinkedList<>();
			for(int i=0; i<customFilters.length(); i++) {
				JSONObject criteriaJSON = customFilters.getJSONObject(i);
				HashMap<String,String> customFiltersMap = new HashMap<>();
				customFiltersMap.put("filterName", criteriaJSON.getString("filter_name"));
				customFiltersMap.put("criteria", criteriaJSON.getString("filter_criteria"));
				customFiltersList.add(customFiltersMap);
			}	
			viewBean.setCustomFiltersList(customFiltersList);
		}
		
		// Each group entry needs field and sort_order. "ascending" sets order 1, "descending" sets
		// 2, and any other value sets 3.
		if (viewJSON.has("grouping") && !isIntegReport) {
			JSONArray groupArray = viewJSON.getJSONArray("grouping");
			List<ViewComponentBean> groupComps = new ArrayList<>();
			for(int i=0; i<groupArray.length(); i++) {
				JSONObject eachGroupJson = groupArray.getJSONObject(i);
				String groupField = eachGroupJson.getString("field");

				// The helper is handed the working map and list plus the original map and form
				// bean, and the component it returns receives the order setting.
				ViewComponentBean viewComponentBean = ReportUtil.getDefaultViewComp(groupField, viewBean, viewCompBeansMap, viewCompsList, existingViewCompBeansMap, viewBean.getFormBean());
				String sortOrder = eachGroupJson.getString("sort_order");
				if (sortOrder.equals("ascending")) { //No I18N
					viewComponentBean.setOrderBy(1);
				} else if (sortOrder.equals("descending")) {//No I18N
					viewComponentBean.setOrderBy(2);
				}
				else {
					viewComponentBean.setOrderBy(3);
				}
				groupComps.add(viewComponentBean);
			}
			viewBean.setGroupComps(groupComps);
		}
		else if(!isAdd && viewBean.getGroupComps() != null)
		{
			//Restoring existing group by settings.
			for(ViewComponentBean viewComponentBean : viewBean.getGroupComps())
			{
				// Reached when grouping is not supplied, or is ignored for an integration report.
				// Existing group components whose complete link name is missing from the possibly
				// rebuilt map are passed back through the helper, and the group list itself is
				// left unchanged.
				if(viewCompBeansMap.containsKey(viewComponentBean.getCompleteLinkName()) == false)
				{
					ReportUtil.getDefaultViewComp(viewComponentBean.getCompleteLinkName(), viewBean, viewCompBeansMap, viewCompsList, existingViewCompBeansMap, viewBean.getFormBean());
				}
			}
		}
		
		// Uses the same ascending/descending/other mapping to 1/2/3 as grouping; for example,
		// {"field":"Name","sort_order":"descending"} yields order 2.
		if (viewJSON.has("sorting") && !isIntegReport) {
			JSONArray sortArray = viewJSON.getJSONArray("sorting");
			List<ViewComponentBean> sortComps = new ArrayList<>();
			for(int i=0; i<sortArray.length(); i++) {
				JSONObject eachSortJson = sortArray.getJSONObject(i);
				String sortField = eachSortJson.getString("field");
				ViewComponentBean viewComponentBean = ReportUtil.getDefaultViewComp(sortField, viewBean, viewCompBeansMap, viewCompsList, existingViewCompBeansMap, viewBean.getFormBean());
				// Unlike grouping, the returned component has both link names overwritten with the
				// raw field string from the JSON.
				viewComponentBean.setComponentLinkName(sortField);
				viewComponentBean.setCompleteLinkName(sortField);
				String sortOrder = eachSortJson.getString("sort_order");
				if (sortOrder.equals("ascending")) { //No I18N
					viewComponentBean.setOrderBy(1);
				} else if (sortOrder.equals("descending")) {//No I18N
					viewComponentBean.setOrderBy(2);
				}
				
				else {
					viewComponentBean.setOrderBy(3);
				}
				sortComps.add(viewComponentBean);
			}
			viewBean.setSortComps(sortComps);
		}
		else if(!isAdd && viewBean.getSortComps() != null)
		{
			//Restoring existing Sorting.
			for(ViewComponentBean viewComponentBean : viewBean.getSortComps())
			{
				// Mirrors the grouping restore: only existing sort components missing from the map
				// are re-resolved, and the sort list stays as it was.
				if(viewCompBeansMap.containsKey(viewComponentBean.getCompleteLinkName()) == false)
				{
					ReportUtil.getDefaultViewComp(viewComponentBean.getCompleteLinkName(), viewBean, viewCompBeansMap, viewCompsList, existingViewCompBeansMap, viewBean.getFormBean());
				}
			}
		}
		
		if(!isIntegReport) {
			// Type 16 is what "kanban" maps to above, and its settings come from
			// kanban_report_config.
			if (viewBean.getViewType() == 16) {
				if (viewJSON.has("kanban_report_config")) {
					JSONObject viewConfigJSON = viewJSON.getJSONObject("kanban_report_config");
					if (viewConfigJSON.has("based_on_catagory")) {
						//code added for group by field
						String basedOnField = viewConfigJSON.getString("based_on_catagory");
						// The group-by field goes through the helper only if the map lacks it, and
						// is then recorded by link name.
						if(!viewCompBeansMap.containsKey(basedOnField)) {
							ReportUtil.getDefaultViewComp(basedOnField, viewBean, viewCompBeansMap, viewCompsList, existingViewCompBeansMap, viewBean.getFormBean());
						}
						viewBean.setKanbanGroupFieldLinkName(basedOnField);
					}
					if (viewConfigJSON.has("columns_sort_order")) {
						String sortOrder = viewConfigJSON.getString("columns_sort_order");
						viewBean.setKanbanGrpFieldSortOrderStr(sortOrder);
					}
					if (viewConfigJSON.has("rename_empty_column_as")) {
						viewBean.setKanbanEmptyCategoryName(viewConfigJSON.getString("rename_empty_column_as"));
					}
					if (viewConfigJSON.has("rename_deleted_column_as")) {
						viewBean.setKanbanOtherCategoryName(viewConfigJSON.getString("rename_deleted_column_as"));
					}
					if (viewConfigJSON.has("filter_type")) { //No I18N
						String filterType = viewConfigJSON.getString("filter_type");
						viewBean.setKanbanGrpFilterTypeStr(filterType);
					}
					if (viewConfigJSON.has("filter_criteria")) { //No I18N
						String criteria = viewConfigJSON.getString("filter_criteria");
						viewBean.setKanbanFilterCriteriaStr(criteria);
					}
					if (viewConfigJSON.has("is_show_each_column_record_count")) { //No I18N
						viewBean.setIsKanbanShowCountEnabled(viewConfigJSON.getBoolean("is_show_each_column_record_count"));
					}
					
				} 
				else if(!isAdd) {
					// Editing without a kanban config re-resolves the stored group-by field when
					// the map lacks it.
					String basedOnField = viewBean.getKanbanGroupFieldLinkName();
					if(!viewCompBeansMap.containsKey(basedOnField)) {
						ReportUtil.getDefaultViewComp(basedOnField, viewBean, viewCompBeansMap, viewCompsList, existingViewCompBeansMap, viewBean.getFormBean());
					}
				}
			} 
			else if (viewBean.getViewType() == 2 || viewBean.getViewType() == 15) {
				
				// Stays null when neither config object is present, which selects the later else
				// branch for the display field.
				JSONObject viewConfigJSON = null;
				// calendar_report_config is checked first whether the type is 2 or 15, so it wins
				// if both config objects are sent.
				if (viewJSON.has("calendar_report_config")) {
					viewConfigJSON = viewJSON.getJSONObject("calendar_report_config");
					if (viewConfigJSON.has("start_date")) {//No I18N
						String startDate = viewConfigJSON.getString("start_date");
						if(!viewCompBeansMap.containsKey(startDate)) {
							ReportUtil.getDefaultViewComp(startDate, viewBean, viewCompBeansMap, viewCompsList, existingViewCompBeansMap, viewBean.getFormBean());
						}
						viewBean.setStartDateField(startDate);
					}
					if (viewConfigJSON.has("end_date")) {//No I18N
						String endDate = viewConfigJSON.getString("end_date");
						if(!viewCompBeansMap.containsKey(endDate)) {
							ReportUtil.getDefaultViewComp(endDate, viewBean, viewCompBeansMap, viewCompsList, existingViewCompBeansMap, viewBean.getFormBean());
						}
						viewBean.setEndDateField(endDate);
					} else {
						// An omitted end_date clears any previous end field rather than keeping
						// it.
						viewBean.setEndDateField(null);
					}
					if (viewConfigJSON.has("calendar_display_type")) { //No I18N
						String calendarDisplayType = viewConfigJSON.getString("calendar_display_type");
						// "month" gives display type 1, "week" gives 2 and anything else gives 3;
						// the timeline branch uses 4, 5 and 6 for the same words.
						if (calendarDisplayType.equals("month")) { //No I18N
							viewBean.setCalendarDispType(1);
						} else if (calendarDisplayType.equals("week")) { //No I18N
							viewBean.setCalendarDispType(2);
						} else {
							viewBean.setCalendarDispType(3);
						}
						
					}
				} 
				else if(viewJSON.has("timeline_report_config")) {
					viewConfigJSON = viewJSON.getJSONObject("timeline_report_config");
					// Timeline keys differ from the calendar ones (start_date_or_datetime,
					// end_date_or_datetime, timeline_display_type) but fill the same bean
					// properties.
					if (viewConfigJSON.has("start_date_or_datetime")) {//No I18N
						String startDateTime = viewConfigJSON.getString("start_date_or_datetime");
						if(!viewCompBeansMap.containsKey(startDateTime)) {
							ReportUtil.getDefaultViewComp(startDateTime, viewBean, viewCompBeansMap, viewCompsList, existingViewCompBeansMap, viewBean.getFormBean());
						}
						viewBean.setStartDateField(startDateTime);
					}
					if (viewConfigJSON.has("end_date_or_datetime")) {//No I18N
						String endDateTime = viewConfigJSON.getString("end_date_or_datetime");
						if(!viewCompBeansMap.containsKey(endDateTime)) {
							ReportUtil.getDefaultViewComp(endDateTime, viewBean, viewCompBeansMap, viewCompsList, existingViewCompBeansMap, viewBean.getFormBean());
						}
						viewBean.setEndDateField(endDateTime);
					}
					else {
						viewBean.setEndDateField(null);
					}
					
					if (viewConfigJSON.has("timeline_display_type")) { //No I18N
						String timelineDisplayType = viewConfigJSON.getString("timeline_display_type");
						if (timelineDisplayType.equals("month")) { //No I18N
							viewBean.setCalendarDispType(4);
						} else if (timelineDisplayType.equals("week")) { //No I18N
							viewBean.setCalendarDispType(5);
						} else {
							viewBean.setCalendarDispType(6);
						}
					}
				}
				else if(!isAdd) {
					// Editing without either config re-resolves the stored start field if it is
					// missing. The end field is optional and skipped when null.
					String startDate = viewBean.getStartDateField();
					if(!viewCompBeansMap.containsKey(startDate)) {
						ReportUtil.getDefaultViewComp(startDate, viewBean, viewCompBeansMap, viewCompsList, existingViewCompBeansMap, viewBean.getFormBean());
					}
					String endDate = viewBean.getEndDateField();
					if(endDate != null && !viewCompBeansMap.containsKey(endDate)) {
						ReportUtil.getDefaultViewComp(endDate, viewBean, viewCompBeansMap, viewCompsList, existingViewCompBeansMap, viewBean.getFormBean());
					}
				}
				if(viewConfigJSON != null) {
					
					if (viewConfigJSON.has("event_display_field")) {//No I18N
						String displayField  = viewConfigJSON.getString("event_display_field");
						viewBean.setCalendayDispField(displayField);
						if(!viewCompBeansMap.containsKey(displayField)) {
							ReportUtil.getDefaultViewComp(displayField, viewBean, viewCompBeansMap, viewCompsList, existingViewCompBeansMap, viewBean.getFormBean());
						}
					}
					else if(!isAdd) {
						String displayField = viewBean.getCalendayDispField();
						if(!viewCompBeansMap.containsKey(displayField)) {
							ReportUtil.getDefaultViewComp(displayField, viewBean, viewCompBeansMap, viewCompsList, existingViewCompBeansMap, viewBean.getFormBean());
						}
					}
					
					// An absent week_start_day resets the value to "sunday" instead of keeping the
					// previous one.
					if (viewConfigJSON.has("week_start_day")) { //No I18N 
						viewBean.setWeekly(viewConfigJSON.getString("week_start_day"));
					} else {
						viewBean.setWeekly("sunday");//No I18N
					}

					// Relative mode applies when default_date_type is absent or "relative".
					boolean isRelative = "relative".equals(viewConfigJSON.optString("default_date_type", "relative"));
					// Day, month and year are each taken from the JSON when given. Otherwise each
					// is defaulted only if the bean still holds -1, so values set during an
					// earlier edit survive.
					if(isRelative) {
						
						if (viewConfigJSON.has("default_day")) {
							// The string is converted through
							// LiveViewConstants.DEFAULT_DATE.getDefaultDateValFromStr.
							viewBean.setDefaultDayValue(LiveViewConstants.DEFAULT_DATE.getDefaultDateValFromStr(viewConfigJSON.getString("default_day")));
						}
						else if(viewBean.getDefaultDayValue() == -1){
							viewBean.setDefaultDayValue(LiveViewConstants.DEFAULT_DATE.TODAY.getDefaultDateVal());
						}
						if (viewConfigJSON.has("default_month")) {
							viewBean.setDefaultMonthValue(LiveViewConstants.DEFAULT_DATE.getDefaultDateValFromStr(viewConfigJSON.getString("default_month")));
						}
						else if(viewBean.getDefaultMonthValue() == -1){
							viewBean.setDefaultMonthValue(LiveViewConstants.DEFAULT_DATE.THIS_MONTH.getDefaultDateVal());
						}
						if (viewConfigJSON.has("default_year")) {
							viewBean.setDefaultYearValue(LiveViewConstants.DEFAULT_DATE.getDefaultDateValFromStr(viewConfigJSON.getString("default_year")));
						}
						else if(viewBean.getDefaultYearValue() == -1){
							viewBean.setDefaultYearValue(LiveViewConstants.DEFAULT_DATE.CURRENT_YEAR.getDefaultDateVal());
						}
						// Relative mode clears any fixed default date. A non-relative type without
						// default_date_value leaves the bean's fixed date untouched.
						viewBean.setDefalutDateValue(null);
					}
					else if(viewConfigJSON.has("default_date_value")) {
						viewBean.setDefalutDateValue(viewConfigJSON.getString("default_date_value"));
					}
					
					// Event rules are added to the bean's conditional formatting without clearing
					// it first. criteria is optional, while format and event_format_name must be
					// present and string-valued, or get or the cast throws.
					if (viewConfigJSON.has("event_formatting")) { //No I18N 
						JSONArray eventFormatArray = viewConfigJSON.getJSONArray("event_formatting"); //No I18N 
						for (int i = 0; i < eventFormatArray.length(); i++) {
							JSONObject condFormatJSON = eventFormatArray.getJSONObject(i);
							ConditionalFormattingBean eventConditionalFormattingBean = new ConditionalFormattingBean();
							
							if (condFormatJSON.has("criteria")) //No I18N
							{
								eventConditionalFormattingBean.setCondition((String)condFormatJSON.get("criteria")); //No I18N
							}
							eventConditionalFormattingBean.setFormattingOptions((String)condFormatJSON.get("format")); //No I18N
							eventConditionalFormattingBean.setRuleName((String)condFormatJSON.get("event_format_name")); //No I18N
							viewBean.addConditionalFormattingBean(eventConditionalFormattingBean);
						}
					}
				}
				else if(!isAdd) {
					// Reached when editing with no calendar or timeline config; the stored display
					// field is re-resolved if the map lacks it.
					String displayField = viewBean.getCalendayDispField();
					if(!viewCompBeansMap.containsKey(displayField)) {
						ReportUtil.getDefaultViewComp(displayField, viewBean, viewCompBeansMap, viewCompsList, existingViewCompBeansMap, viewBean.getFormBean());
					}
				}
			}
			else if(viewBean.getViewType() == 20) {
				// Type 20 is what "map" maps to above.
				if (viewJSON.has("map_report_config")) {
					JSONObject viewConfigJSON = viewJSON.getJSONObject("map_report_config");
					
					if (viewConfigJSON.has("based_on_address")) {
						//code added for mapping field
						String basedOnAddress = viewConfigJSON.getString("based_on_address");
						if(!viewCompBeansMap.containsKey(basedOnAddress)) {
							ReportUtil.getDefaultViewComp(basedOnAddress, viewBean, viewCompBeansMap, viewCompsList, existingViewCompBeansMap, viewBean.getFormBean());
						}
						viewBean.setMappingFieldLinkName(basedOnAddress);
					}
					else if(!isAdd) {
						String basedOnAddress = viewBean.getMappingFieldLinkName();
						if(!viewCompBeansMap.containsKey(basedOnAddress)) {
							ReportUtil.getDefaultViewComp(basedOnAddress, viewBean, viewCompBeansMap, viewCompsList, existingViewCompBeansMap, viewBean.getFormBean());
						}
					}

					// The default radius of 100 applies only to new reports; edits without radius
					// keep the current value.
					if (viewConfigJSON.has("radius")) {
						viewBean.setRadius(viewConfigJSON.getInt("radius"));
					}
					else if(isAdd) {
						viewBean.setRadius(100);
					}

					if (viewConfigJSON.has("radius_unit")) { //No I18N
						String radiusUnit = viewConfigJSON.getString("radius_unit");
						// The comparison is exact and case-sensitive: "Miles" gives 1, and any
						// other string, including "miles", gives 2.
						if (radiusUnit.equals("Miles")) {
							viewBean.setUnits(1);
						} else {
							viewBean.setUnits(2);
						}
					}

					// Both coordinates must be present to change either one. A value without a
					// decimal point gets ".0" appended, so "12" becomes "12.0".
					if (viewConfigJSON.has("latitude") && viewConfigJSON.has("longitude")) { //No I18N 
						String latitude = viewConfigJSON.getString("latitude");
						if(!latitude.contains(".")) {
							latitude = latitude + ".0";
						}
						viewBean.setLatitude(latitude);
						String longitude = viewConfigJSON.getString("longitude");
						if(!longitude.contains(".")) {
							longitude = longitude + ".0";
						}
						viewBean.setLongitude(longitude);
					}
				}
				else if(!isAdd) {
					String basedOnAddress = viewBean.getMappingFieldLinkName();
					if(!viewCompBeansMap.containsKey(basedOnAddress)) {
						ReportUtil.getDefaultViewComp(basedOnAddress, viewBean, viewCompBeansMap, viewCompsList, existingViewCompBeansMap, viewBean.getFormBean());
					}
				}

			}
			else if(viewBean.getViewType() == 3) {
				// Type 3 is what "summary" maps to, and only the records-per-row setting is read.
				if (viewJSON.has("summary_report_config")) {
					JSONObject viewConfigJSON = viewJSON.getJSONObject("summary_report_config");
					if (viewConfigJSON.has("summary_view_records_per_row")) { //No I18N
						int recordsPerRow = viewConfigJSON.getInt("summary_view_records_per_row");
						viewBean.setRecordsPerRow(recordsPerRow);
					}
				}
			}
		}
		
		// Each action object is converted by JSONToViewActionBeanFiller and added through
		// addCustomActionBean; existing actions are not cleared here first.
		if (viewJSON.has("all_participated_custom_action_properties") && !isIntegReport) {
			JSONArray actionsArray = viewJSON.getJSONArray("all_participated_custom_action_properties");
			for (int i = 0; i < actionsArray.length(); i++) {
				ActionBean actionBean = new JSONToViewActionBeanFiller(actionsArray.getJSONObject(i)).fillValues();
				viewBean.addCustomActionBean(actionBean);
			}
		}
		
		// The quick view block goes to device 1, slot 1. On a type change without config, it is
		// rebuilt from an empty JSON object.
		if (viewJSON.has("quick_view_config")) { //No I18N
			fillViewBlockInfo(1, false, viewJSON.getJSONObject("quick_view_config"), viewBean,isIntegReport);
		}
		else if(isReportTypeChanged){
			fillViewBlockInfo(1, false, new JSONObject(), viewBean,isIntegReport);
		}
		
		// For type 6 ("spreadsheet"), the detail slot is filled from quick_view_config as well, so
		// the same JSON feeds both slots; other types use detail_view_config.
		if(viewBean.getViewType() == 6) {
			if (viewJSON.has("quick_view_config")) { //No I18N
				fillViewBlockInfo(1, true, viewJSON.getJSONObject("quick_view_config"), viewBean, isIntegReport);
			}
			else if(isReportTypeChanged) {
				fillViewBlockInfo(1, true, new JSONObject(), viewBean, isIntegReport);
			}
		}
		else {
			if (viewJSON.has("detail_view_config")) { //No I18N
				fillViewBlockInfo(1, true, viewJSON.getJSONObject("detail_view_config"), viewBean, isIntegReport);
			}
			else if(isReportTypeChanged) {
				fillViewBlockInfo(1, true, new JSONObject(), viewBean, isIntegReport);
			}
		}
		
		
		//fields_conditional_formatting
		if (viewJSON.has("fields_conditional_formatting") && !isIntegReport) { //No I18N 
			JSONArray condFormatArray = viewJSON.getJSONArray("fields_conditional_formatting"); //No I18N 
			for (int i = 0; i < condFormatArray.length(); i++) {
				JSONObject condFormatJSON = condFormatArray.getJSONObject(i);
				ConditionalFormattingBean conditionalFormattingBean = new ConditionalFormattingBean();
				
				List<String> fieldsList = new ArrayList<>();
				// Each rule requires a fields array. A field missing from the map goes through the
				// helper and, when the quick view block's first data block has layout type -1 or
				// -2, is added to that block's fields.
				JSONArray fieldArray = condFormatJSON.getJSONArray("fields"); //No I18N 
				for (int j = 0; j < fieldArray.length(); j++) {
					String fieldName = fieldArray.getString(j);
					if(!viewCompBeansMap.containsKey(fieldName)) {
						ViewComponentBean viewComponentBean = ReportUtil.getDefaultViewComp(fieldName, viewBean, viewCompBeansMap, viewCompsList, existingViewCompBeansMap, viewBean.getFormBean());
						//adding field to quickview if the cond format field is not in the report
						ViewBlockBean qvViewBlockBean = (ViewBlockBean) ((HashMap) viewBean.getLayoutInfoNew().get(1)).get(1);
						// qvViewBlockBean is the block that fillViewBlockInfo(1, false, ...)
						// stores at device 1, slot 1. This step relies on that block existing,
						// either from this run or already on the edited bean.
						DataBlockBean qvDataBlockBean = qvViewBlockBean.getFirstDataBlock();
						if(qvDataBlockBean.getLayoutType().intValue() == -1 ||qvDataBlockBean.getLayoutType().intValue() == -2 ) {
							qvDataBlockBean.getFields().add(viewComponentBean);
						}
					}
					// Every listed name is kept on the rule, whether or not it was already in the
					// map.
					fieldsList.add(fieldName);
				}
				conditionalFormattingBean.setFields(fieldsList);
				if (condFormatJSON.has("criteria")) //No I18N
				{
					conditionalFormattingBean.setCondition((String)condFormatJSON.get("criteria")); //No I18N
				}
				// format and format_name are required here; criteria is optional, as in event
				// rules.
				conditionalFormattingBean.setFormattingOptions((String)condFormatJSON.get("format")); //No I18N
				conditionalFormattingBean.setRuleName((String)condFormatJSON.get("format_name")); //No I18N
				viewBean.addConditionalFormattingBean(conditionalFormattingBean);
			}
		}
		// This is the same instance the filler holds, so getViewBean returns it too.
		return viewBean;
	}
	
	/**
	 * Fills the view block for one device and slot: slot 2 when isDetailView, otherwise 1. An
	 * existing block in that slot is updated through JSONToViewBlockBeanFiller's six-argument
	 * constructor; otherwise a new block is built with the five-argument one.
	 */
	public void fillViewBlockInfo(Integer deviceType, Boolean isDetailView, JSONObject viewBlockJSON, ViewBean viewBean,Boolean isIntegReport) throws Exception {

		Integer qvDvInt = isDetailView ? 2 : 1;
		ViewBlockBean viewBlockBean= null;
		
		// Starts as a new map but is replaced by the bean's map for this device when one exists,
		// so the device's other slots are preserved.
		HashMap<Integer, ViewBlockBean> deviceLayoutInfo = new HashMap<>();
		if(viewBean.getLayoutInfoNew().containsKey(deviceType)) {
			// Unchecked cast of the stored map, whose entries are read as ViewBlockBean values
			// keyed by slot number.
			deviceLayoutInfo = (HashMap) viewBean.getLayoutInfoNew().get(deviceType);
			if(deviceLayoutInfo.containsKey(qvDvInt)) {
				viewBlockBean = deviceLayoutInfo.get(qvDvInt);
				viewBlockBean = new JSONToViewBlockBeanFiller(viewBlockBean, viewBlockJSON, isDetailView, viewBean, deviceType, isIntegReport).fillValues();
			}
		}
		// Also covers a device map that exists but lacks this slot.
		if(viewBlockBean == null)
		{
			viewBlockBean = new JSONToViewBlockBeanFiller(viewBlockJSON, isDetailView, viewBean, deviceType, isIntegReport).fillValues();
		}
		// Putting the device map back changes nothing when it came from the bean, but it is what
		// registers a newly created map.
		deviceLayoutInfo.put(qvDvInt, viewBlockBean);
		viewBean.getLayoutInfoNew().put(deviceType, deviceLayoutInfo);
	}
	
}
