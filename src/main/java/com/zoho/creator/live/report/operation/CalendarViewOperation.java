/*
 * Builds the data a calendar report renders: events, resource rows for grouped views, sort orders
 * and display constants. These are written into the shared renderer map with addToMap and read
 * back with getToMap. fillDataMap is the entry point. In preview mode it makes two sample events
 * around a configured default day. Otherwise getFinderRecords loads real records through Finder,
 * resolves the start, end and display fields, and turns each record into an event tied to a
 * resource id. getCalendarCriteria separately turns the visible month grid into a date-range
 * Criteria on the start and end columns.
 */
package com.zoho.creator.live.report.operation;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Calendar_View_Conf;
import com.zoho.creator.entitymodel.appcreator.Form_Date_Field;
import com.zoho.creator.entitymodel.appcreator.SubView_Components;
import com.zoho.creator.entitymodel.appcreator.View_Grouping;
import com.zoho.creator.entitymodel.appcreator.View_Sorting;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.report.ReportsUtil;
import com.zoho.creator.live.report.data.Finder;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.ZCViewTemplate;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.IteratorUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class CalendarViewOperation extends ViewOperation {
	/**
	 * Same object handed to the super constructor, kept with its ViewAttribute type so that
	 * calendar accessors such as getAttrVal, getMonth, getYear and getZc_EditRec can be called
	 * without casts.
	 */
	private ViewAttribute viewAttr;
	private static Logger logger = Logger.getLogger(CalendarViewOperation.class.getName());

	public CalendarViewOperation(ViewAttribute params) throws Exception {
		super(params);
		this.viewAttr = (ViewAttribute) params;
	}

	/**
	 * Also hands a parent view to the base class; getFinderRecords and getCalendarCriteria read
	 * this.parentView for the report template, saved-view components and calendar configuration.
	 */
	public CalendarViewOperation(ViewAttribute params, ZCView parentView) throws Exception {
		super(params, parentView);
		this.viewAttr = (ViewAttribute) params;
	}

	@Override
	protected void fillDataMap() throws Exception {
		if (((Variables) AuthUtil.variables.get()).isPreviewAction()) {
			// The pattern is the application date format followed by HH:mm:ss, so both sample
			// events carry a time of day even when the view is all-day.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(app.getDateFormat() + " HH:mm:ss");
			Calendar_View_Conf calViewConf = this.view.getCalViewConfEntity();

			// Starts at the current moment; without a configured default day type it stays on
			// today, and only its hour and day of month are changed further down.
			Calendar previewGregCal = new GregorianCalendar();
			// These seeds are overwritten from the configuration before they are read, so none of
			// them reaches the calendar when no default day type is configured.
			Integer defaultDayType = 1;
			Integer defaultDayValue = 10;
			Integer defaultDayMonth = 6;
			Integer defaultDayYear = 2;
			if ((calViewConf != null) && (calViewConf.getDefaultDayType() != null)) {
				defaultDayType = calViewConf.getDefaultDayType();
				defaultDayValue = calViewConf.getDefaultDayValue();
				defaultDayMonth = calViewConf.getDefaultMonthValue();
				defaultDayYear = calViewConf.getDefaultYearValue();
				// With type 1 the default is relative to today: day codes 9, 10 and 11 give today
				// minus one, today and today plus one, and any other code keeps today's day
				// number.
				if (defaultDayType.intValue() == 1) {
					LocalDate localDate = LocalDate.now();

					Integer year = Integer.valueOf(localDate.getYear());
					Integer month = Integer.valueOf(localDate.getMonthValue());
					Integer date = Integer.valueOf(localDate.getDayOfMonth());
					switch (defaultDayValue.intValue()) {
					case 9:
						date = Integer.valueOf(localDate.getDayOfMonth() - 1);
						break;
					case 10:
						date = Integer.valueOf(localDate.getDayOfMonth());
						break;
					case 11:
						date = Integer.valueOf(localDate.getDayOfMonth() + 1);
					}

					// Month codes 5, 6 and 7 subtract 2, 1 and 0 from LocalDate's month value,
					// which runs from 1 to 12; the result is passed to Calendar.set as it is.
					switch (defaultDayMonth.intValue()) {
					case 5:
						month = Integer.valueOf(localDate.getMonthValue() - 2);
						break;
					case 6:
						month = Integer.valueOf(localDate.getMonthValue() - 1);
						break;
					case 7:
						month = Integer.valueOf(localDate.getMonthValue());
					}

					// Year codes 1, 2 and 3 give last year, this year and next year; any other
					// code keeps this year.
					switch (defaultDayYear.intValue()) {
					case 1:
						year = Integer.valueOf(localDate.getYear() - 1);
						break;
					case 2:
						year = Integer.valueOf(localDate.getYear());
						break;
					case 3:
						year = Integer.valueOf(localDate.getYear() + 1);
					}

					// GregorianCalendar is lenient by default, so a day of 0, or one past the
					// month's end, rolls into the adjacent month instead of throwing.
					previewGregCal.set(year.intValue(), month.intValue(), date.intValue());
				} else {
					// Any other type holds an absolute date; the stored month has one subtracted
					// because Calendar months are zero-based, so a stored 6 sets June.
					previewGregCal.set(calViewConf.getDefaultYearValue().intValue(),
							calViewConf.getDefaultMonthValue().intValue() - 1,
							calViewConf.getDefaultDayValue().intValue());
				}

			}

			// Only its day of month is read, which places the second sample event on today's day
			// number inside whatever month and year the preview calendar holds.
			Date date = new Date();

			JSONArray eventsArray = new JSONArray();
			JSONObject jObj = new JSONObject();

			// Both JSON maps are shared with the renderer and must already be in the map; entries
			// put into them reach the output without another addToMap.
			JSONObject viewVariableMap = (JSONObject) getToMap("VIEWVARIABLESMAP");
			JSONObject viewPropMap = (JSONObject) getToMap("VIEWPROPMAP");

			Long startDateFC = null;
			Long endDateFc = null;
			boolean startAllDay = true;
			boolean endAllDay = true;
			if (calViewConf != null) {

				// The configured ids point at subview components, and each date field is that
				// component's form component id; an id whose component is missing leaves the field
				// null.
				if (calViewConf.getSubviewComponentId() != null) {
					startDateFC = this.view.getSubViewComponentEntity(
							calViewConf.getSubviewComponentId()) != null
									? this.view.getSubViewComponentEntity(calViewConf.getSubviewComponentId())
											.getFormComponentId()
									: startDateFC;
				}
				if (calViewConf.getEnddateComponentId() != null) {
					endDateFc = this.view.getSubViewComponentEntity(
							calViewConf.getEnddateComponentId()) != null
									? this.view
											.getSubViewComponentEntity(calViewConf.getEnddateComponentId())
											.getFormComponentId()
									: endDateFc;
				}
			}
			// Only a start field yields field metadata; zc_calFormCompID and zc_calBasedOn both
			// carry its form component id as a string.
			if (startDateFC != null) {
				ZCFormField formField = this.form.getFormField(startDateFC);
				// System fields are not published by label or type, but they still decide allDay
				// and the working hours.
				if (!formField.isSystemField()) {
					viewVariableMap.put("startDateName", formField.getLabelName());
					viewVariableMap.put("startDateType",
							Integer.valueOf(formField.getComponentType().getIntValue()));
				}

				// A start field of component type 22 makes the preview events timed; any other
				// type keeps them all-day.
				startAllDay = formField.getComponentType().getIntValue() != 22;
				viewPropMap.put("zc_calFormCompID", "" + formField.getFormComponentId());
				viewPropMap.put("zc_calBasedOn", "" + formField.getFormComponentId());
				// The start field's date settings are dereferenced directly, so the field must
				// have them.
				Form_Date_Field formDateField = formField.getFormDateFieldEntity();
				String workWeekStr = formDateField.getWorkWeek();
				String wHStr = formDateField.getWhstart();
				String wHEnd = formDateField.getWhend();
				// Without both working-hour strings the range stays 0 to 48; otherwise only the
				// hour before the colon is kept, so '09:30' and '18:00' give 9 and 18.
				int whStart = 0;
				int whEnd = 48;
				if ((wHStr != null) && (wHEnd != null)) {
					whStart = Integer.parseInt(wHStr.split(":")[0]);
					whEnd = Integer.parseInt(wHEnd.split(":")[0]);
				}
				viewPropMap.put("whStart", Integer.valueOf(whStart));
				viewPropMap.put("whEnd", Integer.valueOf(whEnd));
				String workWeek;
				// workWeek lists the selectors of the days not named by the stored indices, where
				// 0 is Sunday: '1,2,3,4,5' removes Monday to Friday and leaves '.fc-sun,.fc-sat'.
				// An index outside 0 to 6 throws.
				if (workWeekStr != null) {
					List<String> dayList = new ArrayList();
					dayList.add(".fc-sun");
					dayList.add(".fc-mon");
					dayList.add(".fc-tue");
					dayList.add(".fc-wed");
					dayList.add(".fc-thu");
					dayList.add(".fc-fri");
					dayList.add(".fc-sat");

					String[] workWeekArr = workWeekStr.split(",");
					List<String> removeList = new ArrayList();
					for (int j = 0; j < workWeekArr.length; j++) {
						removeList.add(dayList.get(Integer.parseInt(workWeekArr[j])));
					}

					dayList.removeAll(removeList);
					workWeek = "";
					for (int i = 0; i < dayList.size(); i++) {
						workWeek = workWeek + (String) dayList.get(i) + ',';
					}
					workWeek = workWeek.replaceAll(",$", "");

					viewPropMap.put("workWeek", workWeek);
				}

			}

			// The end field's name and type are published only when it is neither a system field
			// nor the start field.
			if (endDateFc != null) {
				ZCFormField formField = this.form.getFormField(endDateFc);

				ZCFormField startFormField = this.form.getFormField(startDateFC);
				if ((!formField.isSystemField())
						&& (formField.getFormComponentId() != startFormField.getFormComponentId())) {
					viewVariableMap.put("endDateName", formField.getLabelName());
					viewVariableMap.put("endDateType",
							Integer.valueOf(formField.getComponentType().getIntValue()));
				}

				endAllDay = formField.getComponentType().getIntValue() != 22;
			}
			// Preview events are all-day only when neither date field is of type 22; a field that
			// is not configured counts as all-day.
			viewVariableMap.put("allDay", Boolean.valueOf((startAllDay) && (endAllDay)));

			jObj.put("id", Integer.valueOf(1));
			jObj.put("description", "Data Description");
			jObj.put("title", "Bake Sale at Little Whinging, Surrey");
			// Calendar field 11 is HOUR_OF_DAY and 5 is DAY_OF_MONTH, so the first sample runs
			// from 14:00 to 18:00 on day 17 of the preview month, keeping the current minutes and
			// seconds.
			previewGregCal.set(11, 14);
			previewGregCal.set(5, 17);
			String strValue = simpleDateFormat.format(previewGregCal.getTime());
			jObj.put("start", strValue);

			previewGregCal.set(11, 18);
			previewGregCal.set(5, 17);
			String endValue = simpleDateFormat.format(previewGregCal.getTime());
			jObj.put("end", endValue);
			jObj.put("allDay", viewVariableMap.get("allDay"));
			jObj.put("backgroundColor", "#b574b5;");
			jObj.put("borderColor", "");

			JSONObject jObj2 = new JSONObject();
			jObj2.put("id", Integer.valueOf(2));
			jObj2.put("description", "Data Description");
			jObj2.put("title", "Art Exibition at Grimmauld Place");
			// The second sample runs from 10:00 to 13:00 on today's day number within the preview
			// month.
			previewGregCal.set(11, 10);
			previewGregCal.set(5, date.getDate());
			strValue = simpleDateFormat.format(previewGregCal.getTime());
			jObj2.put("start", strValue);
			previewGregCal.set(11, 13);
			previewGregCal.set(5, date.getDate());
			endValue = simpleDateFormat.format(previewGregCal.getTime());
			jObj2.put("end", endValue);
			jObj2.put("allDay", viewVariableMap.get("allDay"));
			jObj2.put("backgroundColor", "#0174b7");
			jObj2.put("borderColor", "");

			JSONObject resourcesKeys = new JSONObject();
			JSONObject resourcesObj = new JSONObject();
			JSONArray resourcesArray = new JSONArray();
			JSONArray resourcesColumns = new JSONArray();
			JSONObject resourcesColumn = new JSONObject();

			// The isGroup property must already be in viewPropMap; when it reads 'true', each
			// sample event is tied to a resource row and one resource column is added.
			if (viewPropMap.get("isGroup").toString().equals("true")) {
				resourcesObj.put("priority", "High Priority");
				resourcesObj.put("id", "High Priority");
				resourcesArray.put(resourcesObj);
				resourcesKeys.put("High Priority", resourcesObj);
				jObj.put("resourceId", "High Priority");

				resourcesObj = new JSONObject();
				resourcesObj.put("priority", "Low Priority");
				resourcesObj.put("id", "Low Priority");
				jObj2.put("resourceId", "Low Priority");
				resourcesArray.put(resourcesObj);
				resourcesArray.put(resourcesObj);
				resourcesKeys.put("Low Priority", resourcesObj);

				resourcesColumn.put("labelText", "Reception Event");
				resourcesColumn.put("field", "Reception Event");
				resourcesColumns.put(resourcesColumn);
			}
			eventsArray.put(jObj);
			eventsArray.put(jObj2);

			// Preview always reports printable HTML with a data size of 10, whatever the request
			// asked for.
			viewPropMap.put("dataSize", Integer.valueOf(10));
			viewPropMap.put("isPrint", Boolean.valueOf(true));
			viewPropMap.put("isHTML", Boolean.valueOf(true));
			addToMap(RendererCons.EVENTS, eventsArray);
			addToMap(RendererCons.RESOURCES, resourcesArray);
			addToMap(RendererCons.RESOURCESCOLUMNS, resourcesColumns);
			addToMap(RendererCons.RESOURCESKEYS, resourcesKeys);

		} else {
			// The record path adds its own EVENTS, RESOURCES, RESOURCESCOLUMNS and RESOURCESKEYS
			// entries.
			getFinderRecords();
		}

		// Set to 'hasData' on both paths, even when the record path built no events.
		String isNoDateAvaiable = "hasData";
		addToMap(RendererCons.ISNODATAAVAILABLE, isNoDateAvaiable);
		// The request locale chooses the translated or plain 'all day' label, while the locale
		// string sent to the calendar stays 'en' unless the application has translations.
		Locale l = ((Variables) AuthUtil.variables.get()).getRequest().getLocale();

		boolean hasTranslation = TranslationUtil.hasTranslation();
		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();

		String locale = "en";
		Variables variables = (Variables) AuthUtil.variables.get();
		if (hasTranslation) {

			locale = LiveUtil.getAppLanguage(((Variables) AuthUtil.variables.get()).getRequest(), variables,
					mmbi.getApplication(variables.getApplication().getAppId()));

			// A bare 'zh' becomes 'zh-CN'; every other language code passes through unchanged.
			if ("zh".equals(locale)) {
				locale = "zh-CN";
			}

		}

		String allDday = hasTranslation ? LiveUtil.getTranslatedValue(all_Day, "Miscellaneous", l, false)
				: LiveUtil.getMessage(l, all_Day);

		JSONObject cons = new JSONObject();
		cons.put("allDayText", allDday);

		// User agents containing 'Mobile' get the short month and weekday patterns MMM and ddd,
		// and others get MMMM and dddd; the request must carry a User-Agent header.
		if (((Variables) AuthUtil.variables.get()).getRequest().getHeader("User-Agent").indexOf("Mobile") != -1) {
			cons.put("monthFormat", "MMM");
			cons.put("dayFormat", "ddd");
		} else {
			cons.put("monthFormat", "MMMM");
			cons.put("dayFormat", "dddd");
		}

		cons.put("locale", locale);

		addToMap(RendererCons.CALENDARCONSTANTS, cons);
	}

	/**
	 * Field resolution follows a precedence order. First come calProps from the request, then this
	 * view's calendar configuration, then the parent view's components when a saved view id is
	 * given. Last is a fallback that takes the first usable layout field. After that, each record
	 * with a non-blank start value becomes one event and, per distinct resource id, one resource
	 * row.
	 */
	private void getFinderRecords() throws Exception {
		// Layout fields of the parent view's report template drive the fallback choice of the
		// display and start fields.
		ZCViewTemplate zcReportTemplate = this.parentView.getReportTemplate(Integer.valueOf(1),
				Integer.valueOf(1));
		Collection<ZCViewField> fields = zcReportTemplate.getViewFieldsBasedOnLayout();

		JSONObject viewVariableMap = (JSONObject) getToMap("VIEWVARIABLESMAP");
		JSONObject viewPropMap = (JSONObject) getToMap("VIEWPROPMAP");
		HashMap viewActionMap = (HashMap) getToMap("VIEWACTIONMAP");

		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		mmb.getAccount();
		// Bean looked up for the request's scope id; used only to resolve display view fields from
		// their view component ids.
		ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean",
				String.valueOf(this.viewAttr.getScopeZuid()));

        // Finder applies the search, filter and paging of the view attribute; its JSON array of
        // records drives every event built below and the export counts.
        Finder finder = Finder.getInstance(this.view, this.parentView, this.viewAttr);
		JSONArray finderData = (JSONArray) finder.getData();

		addToMap(RendererCons.RESTRICTEDSEARCH, finder.isRestrictedChangeDone());
		viewVariableMap.put("isSearchCriteia", Boolean.valueOf(finder.isSearchCriteriaEnabled()));
		viewPropMap.put("filterVal", this.viewAttr.getFilterVal());

		// A custom filter marks the view as modified and exposes the filter's name and criteria
		// expression id to the client.
		if (finder.getCustomFilterCritExprId() != null) {
			viewPropMap.put("filterCritExprID", finder.getCustomFilterCritExprId());
			viewActionMap.put("VIEW_CUSTOMFILTER", finder.getCustomFilterName());
			viewActionMap.put("viewModified", "true");
		}
		viewVariableMap.put("critStr", finder.getCritStr());
		// Previous and current index bounds let the client page backwards and forwards through the
		// records.
		viewPropMap.put("previousfromIDX", finder.prevFromIDX());
		viewPropMap.put("previoustoIDX", finder.prevToIDX());
		viewPropMap.put("fromIDX", finder.fromIDX());
		viewPropMap.put("toIDX", finder.toIDX());
		viewPropMap.put("isFirstPage", Boolean.valueOf(finder.isFirstPage()));

		// Each search criterion's property map is flattened into viewPropMap, so a key used by two
		// criteria keeps the later value.
		if (finder.isSearchCriteriaEnabled()) {
			LinkedHashMap<String, LinkedHashMap> searchCriteria = finder.getSearchCriteria();
			for (Map.Entry<String, LinkedHashMap> entry : searchCriteria.entrySet()) {
				LinkedHashMap<String, Object> value = (LinkedHashMap<String, Object>) entry.getValue();
				for (Map.Entry<String, Object> prop : value.entrySet()) {
					viewPropMap.put(prop.getKey(), prop.getValue());
				}
			}
		}

		// Export or print requests also get the record count, exported columns and exported
		// criteria.
		if (finder.getFinderAttribute().isExportOrPrint()) {
			addToMap(RendererCons.EXPORTEDRECORDCOUNT, Integer.valueOf(finderData.length()));
			addToMap(RendererCons.EXPORTEDCOLUMNS, finder.getExportedColumns());
			addToMap(RendererCons.EXPORTEDCRITERIA, finder.getExportedCriteria());
		}

		// allDay and eventExtendable start true and are lowered by type-22 date fields further
		// down.
		boolean allDay = true;
		boolean skipTrim = false;
		boolean eventExtendable = true;

		JSONArray eventsArray = new JSONArray();
		JSONArray resourcesArray = new JSONArray();
		JSONObject resourcesKeys = new JSONObject();
		JSONArray resourcesColumns = new JSONArray();

		Calendar_View_Conf calViewConf = this.view.getCalViewConfEntity();

		Long startDateFC = null;
		Long endDateFc = null;
		Long displayDateFc = null;
		Integer displayDateFcType = null;
		ZCViewField dispViewField = null;

		JSONObject calProps = null;
		// calProps is a JSON string in the request. When it has any key, startDateVal, endDateVal
		// and dispField must all be present, because getLong throws on a missing key. A value of
		// -1 leaves that field unset. The configuration below can overwrite these ids.
		if (this.viewAttr.getAttrVal("calProps") != null) {
			calProps = new JSONObject(this.viewAttr.getAttrVal("calProps").toString());
			if ((calProps.length() > 0) && (calProps.getLong("startDateVal") != -1L)) {
				startDateFC = Long.valueOf(Long.parseLong(calProps.get("startDateVal").toString()));
			}
			if ((calProps.length() > 0) && (calProps.getLong("endDateVal") != -1L)) {
				endDateFc = Long.valueOf(Long.parseLong(calProps.get("endDateVal").toString()));
			}
			if ((calProps.length() > 0) && (calProps.getLong("dispField") != -1L)) {
				displayDateFc = Long.valueOf(Long.parseLong(calProps.get("dispField").toString()));
			}
		}

		List conditionalFormattingEventList = (List) getToMap("CONDITIONFORMATEMAP");

		if (calViewConf != null) {

			if (calViewConf.getSubviewComponentId() != null) {
				startDateFC = this.view.getSubViewComponentEntity(
						calViewConf.getSubviewComponentId()) != null
								? this.view.getSubViewComponentEntity(calViewConf.getSubviewComponentId())
										.getFormComponentId()
								: startDateFC;
			}
			if (calViewConf.getEnddateComponentId() != null) {
				endDateFc = this.view.getSubViewComponentEntity(
						calViewConf.getEnddateComponentId()) != null
								? this.view
										.getSubViewComponentEntity(calViewConf.getEnddateComponentId())
										.getFormComponentId()
								: endDateFc;
			}
			// The display field keeps both its form component id, used to read record values, and
			// its view field, resolved through the bean from the view component id.
			if (calViewConf.getDisplayComponentId() != null) {
				SubView_Components dispSubViewComp = this.view
						.getSubViewComponentEntity(calViewConf.getDisplayComponentId());
				displayDateFc = dispSubViewComp != null ? dispSubViewComp.getFormComponentId()
						: displayDateFc;

				dispViewField = dispSubViewComp != null
						? zcBean.getViewField(dispSubViewComp.getViewComponentId()) : dispViewField;
			}

			// With a saved view id, the parent view's subview components replace this view's for
			// all three fields; the start component must then exist, since its entity is
			// dereferenced without a null check.
			if (this.viewAttr.getParameterValue("savedViewId") != null) {
				startDateFC = this.parentView
						.getSubViewComponentEntity(calViewConf.getSubviewComponentId())
						.getFormComponentId();
				endDateFc = calViewConf.getEnddateComponentId() != null ? this.parentView
						.getSubViewComponentEntity(calViewConf.getEnddateComponentId())
						.getFormComponentId() : null;
				displayDateFc = null;
				dispViewField = null;
				if (calViewConf.getDisplayComponentId() != null) {
					displayDateFc = this.parentView
							.getSubViewComponentEntity(calViewConf.getDisplayComponentId())
							.getFormComponentId();
					dispViewField = zcBean
							.getViewField(this.parentView
									.getSubViewComponentEntity(calViewConf.getDisplayComponentId())
									.getViewComponentId());
				}
			}

			// Without a configured display field, the first usable field of the layout is displayed
			if ((displayDateFc == null) && (!fields.isEmpty())) {
				Iterator<ZCViewField> fieldsItr = fields.iterator();
				while (fieldsItr.hasNext()) {
					ZCViewField viewField = (ZCViewField) fieldsItr.next();
					if ((viewField != null) && (!viewField.isCustomAction())
							&& (!viewField.isSubformMergeField()) && (viewField.isInLocalSubView())) {
						ZCFormField formField = viewField.getFormField();
						displayDateFcType = displayDateFcType == null
								? Integer
										.valueOf(formField.getComponentType().toValue())
								: displayDateFcType;

						dispViewField = displayDateFc == null ? viewField : dispViewField;
						displayDateFc = displayDateFc == null ? formField.getFormComponentId()
								: displayDateFc;
						break;
					}
				}
			}
		} else if ((calProps == null) && (calViewConf == null) && (!fields.isEmpty())) {
			Iterator<ZCViewField> fieldsItr = fields.iterator();
			while (fieldsItr.hasNext()) {
				ZCViewField viewField = (ZCViewField) fieldsItr.next();
				if ((viewField != null) && (!viewField.isCustomAction())
						&& (!viewField.isSubformMergeField())
						&& (!ReportsUtil.isExcludeField(viewField.getFormCompType()))
						&& (viewField.isInLocalSubView())) {
					ZCFormField formField = viewField.getFormField();
					displayDateFcType = displayDateFcType == null
							? Integer.valueOf(formField.getComponentType().toValue())
							: displayDateFcType;

					displayDateFc = displayDateFc == null ? formField.getFormComponentId()
							: displayDateFc;
					dispViewField = displayDateFc == null ? viewField : dispViewField;

					if (((viewField.getComponentType().getIntValue() == 10)
							|| (viewField.getComponentType().getIntValue() == 22))) {
						startDateFC = formField.getFormComponentId();
						// Dragging is disabled when the start field's sequence number is negative
						// or getZc_EditRec is false.
						viewPropMap.put("disableDragging", Boolean.valueOf((formField
								.getSequenceNumber() < 0)
								|| (!this.viewAttr.getZc_EditRec().booleanValue())));
						break;
					}
				}
			}
		}

		if (startDateFC != null) {
			logger.log(Level.SEVERE, "\n\n\nCal Start Form Comp Id " + startDateFC);
			ZCFormField formField = this.form.getFormField(startDateFC);
			if (!formField.isSystemField()) {
				viewVariableMap.put("startDateName", formField.getLabelName());
				viewVariableMap.put("startDateType",
						Integer.valueOf(formField.getComponentType().getIntValue()));
			}
			viewVariableMap.put("startDateDispName", formField.getDisplayName());
			// A type-22 start field makes events timed and, until an end field says otherwise, not
			// extendable.
			allDay = formField.getComponentType().getIntValue() != 22;
			eventExtendable = allDay;
			viewPropMap.put("zc_calFormCompID", "" + formField.getFormComponentId());
			viewPropMap.put("zc_calBasedOn", "" + formField.getFormComponentId());
			Form_Date_Field formDateField = formField.getFormDateFieldEntity();
			String workWeekStr = formDateField.getWorkWeek();
			String wHStr = formDateField.getWhstart();
			String wHEnd = formDateField.getWhend();
			int whStart = 0;
			int whEnd = 48;
			if ((wHStr != null) && (wHEnd != null)) {
				whStart = Integer.parseInt(wHStr.split(":")[0]);
				whEnd = Integer.parseInt(wHEnd.split(":")[0]);
			}
			viewPropMap.put("whStart", Integer.valueOf(whStart));
			viewPropMap.put("whEnd", Integer.valueOf(whEnd));
			String workWeek;
			if (workWeekStr != null) {
				List<String> dayList = new ArrayList();
				dayList.add(".fc-sun");
				dayList.add(".fc-mon");
				dayList.add(".fc-tue");
				dayList.add(".fc-wed");
				dayList.add(".fc-thu");
				dayList.add(".fc-fri");
				dayList.add(".fc-sat");

				String[] workWeekArr = workWeekStr.split(",");
				List<String> removeList = new ArrayList();
				for (int j = 0; j < workWeekArr.length; j++) {
					removeList.add(dayList.get(Integer.parseInt(workWeekArr[j])));
				}

				dayList.removeAll(removeList);
				workWeek = "";
				for (int i = 0; i < dayList.size(); i++) {
					workWeek = workWeek + (String) dayList.get(i) + ",";
				}
				workWeek = workWeek.replaceAll(",$", "");

				viewPropMap.put("workWeek", workWeek);
			}
		}

		// isEndDate is written as false first, so the client always gets the flag even without an
		// end field.
		viewVariableMap.put("isEndDate", Boolean.valueOf(false));
		if (endDateFc != null) {
			logger.log(Level.SEVERE, "\n\n\nCal End Form Comp Id " + endDateFc);
			ZCFormField formField = this.form.getFormField(endDateFc);

			ZCFormField startFormField = this.form.getFormField(startDateFC);
			if ((!formField.isSystemField())
					&& (formField.getFormComponentId() != startFormField.getFormComponentId())) {
				viewVariableMap.put("endDateName", formField.getLabelName());
				viewVariableMap.put("endDateType",
						Integer.valueOf(formField.getComponentType().getIntValue()));
			}
			// The calViewType property must already be an integer in viewPropMap; isEventExtenable
			// turns it and the two field types into the extendable flag.
			eventExtendable = isEventExtenable(startFormField, formField,
					Integer.valueOf(viewPropMap.getInt("calViewType")));
			// allDay stays true if either field is not of type 22; only a type-22 start paired
			// with a type-22 end gives timed events.
			allDay = allDay || (formField.getComponentType().getIntValue() != 22);
			viewVariableMap.put("endDateDispName", formField.getDisplayName());
			viewVariableMap.put("isEndDate", Boolean.valueOf(true));
		}

		if (displayDateFc != null) {
			logger.log(Level.SEVERE, "\n\n\nCal Disp Form Comp Id " + displayDateFc);
			ZCFormField formField = this.form.getFormField(displayDateFc);
			Integer disCompType = Integer.valueOf(formField.getComponentType().getIntValue());
			skipTrim = (disCompType.intValue() == 15) || (disCompType.intValue() == 22)
					|| (disCompType.intValue() == 10);
			viewVariableMap.put("columnDispName", formField.getDisplayName());
		}

		viewVariableMap.put("allDay", Boolean.valueOf(allDay));

		JSONArray resourcesGroupsArray = new JSONArray();

		List<String> resouresKeysList = new ArrayList();
		int fieldsCount = 0;
		// getGroupingFields is called twice because this iterator is consumed while building
		// columns, while the list copy is walked again for every record. The entries may be
		// View_Grouping or View_Sorting rows, and a failed cast to View_Grouping selects the
		// sorting branch.
		Iterator groupingFieldItr = ViewUtil.getGroupingFields(this.view);
		List groupingFields = IteratorUtils.toList(ViewUtil.getGroupingFields(this.view));

		Integer groupCount = Integer.valueOf(0);
		StringBuffer resourceOrder = new StringBuffer();
		StringBuffer eventSortOrder = new StringBuffer();
		Boolean isEventSortOrder = Boolean.valueOf(false);

		// resourceOrder joins label names with commas and marks descending ones with '-'. An
		// ascending 'Priority' followed by a descending 'Owner' gives 'Priority,-Owner'. Groupings
		// with a mapping select field or custom sorting are left out.
		if (groupingFieldItr.hasNext()) {
			while (groupingFieldItr.hasNext()) {
				Object obj = groupingFieldItr.next();
				ZCViewField viewField = null;
				ZCFormField formField = null;
				try {
					View_Grouping vgRow = (View_Grouping) obj;
					viewField = this.view.getField(vgRow.getViewComponentId());
					formField = viewField.getFormField();
					if ((viewField.getMappingSelectField() == null)
							&& (vgRow.getCustomSortingConf() == null)) {
						if (groupCount.intValue() == 0) {
							if (vgRow.getIsAscending().booleanValue()) {
								resourceOrder.append(formField.getLabelName());
							} else {
								resourceOrder.append("-" + formField.getLabelName());
							}
							groupCount = groupCount.intValue() + 1;
						} else if (vgRow.getIsAscending().booleanValue()) {
							resourceOrder.append("," + formField.getLabelName());
						} else {
							resourceOrder.append(",-" + formField.getLabelName());
						}
					}
				} catch (ClassCastException ex) {
					View_Sorting vgRow = (View_Sorting) obj;
					viewField = this.view.getField(vgRow.getViewComponentId());
					formField = viewField.getFormField();
				}
				// Each grouping field becomes a resource column keyed by its deluge name; when
				// there are at least two, the first column is flagged as the group column.
				JSONObject resourcesColumn = new JSONObject();
				resourcesColumn.put("labelText", formField.getDisplayName());
				resourcesColumn.put("field", formField.getDelugeName());
				if ((fieldsCount == 0) && (groupingFields.size() > 1)) {
					resourcesColumn.put("group", true);
					fieldsCount++;
				}
				resourcesColumns.put(resourcesColumn);
				resourcesGroupsArray.put(formField.getDelugeName());
			}
		}

		viewVariableMap.put("resourcesGroupsArray", resourcesGroupsArray);

		// Maps each conditional-format rule id to the record ids it matched in the same query.
		HashMap<Long, List<Long>> conditionFormatMap = finder.getConditioanlFormatRecsList();
		List conditionalFormattingList = this.view.getConditionalFormattingEventList();
		for (int i = 0; i < finderData.length(); i++) {

			ZCFormField startDateFormField = this.form.getFormField(startDateFC);

			JSONObject record = finderData.getJSONObject(i);

			// unformattedID must be a string holding a number, because it is parsed as a long when
			// matching conditional-format rules.
			String recordLinkID = (String) record.get("unformattedID");

			String startDateVal = null;
			// The 'zc_<name>_unformatted' key is read when the record has it; otherwise the value
			// under the plain deluge name is parsed.
			String startdateString = "zc_" + startDateFormField.getDelugeName() + "_unformatted";
			if (record.has(startdateString)) {
				startDateVal = record.optString(startdateString);
			} else {
				startDateVal = record.optString(startDateFormField.getDelugeName());
			}

			String description = "";

			String titleValue = "";

			ZCFormField formField = this.form.getFormField(displayDateFc);
			String delugeName = formField.getDelugeName();
			String columnName = formField.getColumnName();
			Boolean isEncrypted = Boolean.valueOf(formField.isEncrypted());
			// Composite fields are read under their parent group's deluge name, and a '-rawdata'
			// value is preferred over the display value for both title and description.
			if (formField.isCompositeComponent()) {
				delugeName = formField.getParentGroupField().getDelugeName();
			}
			String displayValue = record.has(delugeName + "-rawdata")
					? record.optString(delugeName + "-rawdata") : record.optString(delugeName);
			description = displayValue;
			titleValue = displayValue;

			String endDateValue = null;
			ZCFormField endDateFormField = null;
			if (endDateFc != null) {
				endDateFormField = this.form.getFormField(endDateFc);
				String endDateString = "zc_" + endDateFormField.getDelugeName() + "_unformatted";
				if (record.has(endDateString)) {
					endDateValue = record.optString(endDateString);
				} else {
					endDateValue = record.optString(endDateFormField.getDelugeName());
				}
			}

			// Records with an empty, blank or '&nbsp;' start date produce no event and no
			// resource.
			if ((startDateVal != null) && (!"".equals(startDateVal.trim()))
					&& (!startDateVal.equals("&nbsp;"))) {

				// Input is parsed with the application date format, plus the field's time format
				// when events are timed; a value that does not match throws ParseException out of
				// the whole method.
				String startTimeFormat = DateTimeUtil.getTimeFormat(
						startDateFormField.is24HourFormat(), startDateFormField.isShowSecondsEnabled());

				String startDateFormat = !allDay ? app.getDateFormat() + " " + startTimeFormat
						: app.getDateFormat();

				SimpleDateFormat simpleDateFormatForStart = new SimpleDateFormat(startDateFormat);

				Date startDate = simpleDateFormatForStart.parse(startDateVal);
				SimpleDateFormat simpleDateFormatForEnd = new SimpleDateFormat(startDateFormat);

				Date endDate = null;
				if (endDateFc != null) {

					String endTimeFormat = DateTimeUtil.getTimeFormat(
							endDateFormField.is24HourFormat(), endDateFormField.isShowSecondsEnabled());

					String endDateFormat = !allDay
							? app.getDateFormat() + " " + endTimeFormat
							: app.getDateFormat();

					simpleDateFormatForEnd = new SimpleDateFormat(endDateFormat);

					// An empty or '&nbsp;' end value leaves the end null.
					endDate = (endDateValue != null) && (!endDateValue.equals(""))
							&& (!endDateValue.equals("&nbsp;"))
									? simpleDateFormatForEnd.parse(endDateValue) : null;

					// Output patterns are fixed to MM/dd/yyyy, followed by the field's time format
					// for timed events, whatever the application format is.
					String endDateFormatStr = allDay ? "MM/dd/yyyy"
							: "MM/dd/yyyy " + endTimeFormat;
					simpleDateFormatForEnd.applyPattern(endDateFormatStr);
				}

				String startDateFormatStr = allDay ? "MM/dd/yyyy"
						: "MM/dd/yyyy " + startTimeFormat;
				simpleDateFormatForStart.applyPattern(startDateFormatStr);

				String strValue = simpleDateFormatForStart.format(startDate);
				// A timed event without an end value ends at its start, so that the equal-value
				// rule below applies to it.
				if ((!allDay) && (endDate == null)) {
					endDate = startDate;
				}
				boolean isStartEqlEnd = false;
				// An end equal to the start moves 30 minutes later (Calendar field 12 is MINUTE);
				// isStartEqlEnd is set true only for timed events.
				if (endDate != null) {
					if (startDate.equals(endDate)) {
						isStartEqlEnd = !allDay;
						Calendar calObj = Calendar.getInstance();
						calObj.setTime(endDate);
						calObj.add(12, 30);
						endDate = calObj.getTime();
					}
				}
				// When extendable, an all-day end, or a timed end not exactly at midnight, moves
				// one day later. Field 5 is DAY_OF_MONTH, and 11, 12 and 13 are hour, minute and
				// second. An all-day end on day 10 becomes day 11, while a timed end at 00:00:00
				// is kept.
				if (eventExtendable && endDate != null) {
					Calendar calObj = Calendar.getInstance();
					calObj.setTime(endDate);
					if ((allDay) || (calObj.get(11) + calObj.get(12) + calObj.get(13) != 0)) {
						calObj.add(5, 1);
						endDate = calObj.getTime();
					}
				}

				String endValue = endDate != null ? simpleDateFormatForEnd.format(endDate) : null;

				titleValue = titleValue == null ? "" : titleValue;
				description = description == null ? "" : description;

				JSONObject jObj = new JSONObject();
				jObj.put("id", recordLinkID);
				jObj.put("description", description);
				jObj.put("title", titleValue);
				jObj.put("isEncrypted", isEncrypted);
				jObj.put("colName", columnName);
				jObj.put("start", strValue);
				if (endValue != null) {
					jObj.put("end", endValue);
				}
				// The event's allDay flag is eventExtendable rather than the allDay local.
				// Extendable timed events also carry start millis and duration, which turns on the
				// event sort order.
				jObj.put("allDay", Boolean.valueOf(eventExtendable));
				if ((eventExtendable) && (!allDay)) {
					jObj.put("zcEventStartMS", startDate.getTime());
					if (endValue != null) {
						jObj.put("zcEventDurationMS", endDate.getTime() - startDate.getTime());
					}

					isEventSortOrder = Boolean.valueOf(true);
				}

				JSONObject resourcesObj = new JSONObject();
				JSONObject resourcesOurObj = new JSONObject();

				String resourceTitle = titleValue;

				// sb collects the resource id that ties this event to its resource row.
				StringBuffer sb = new StringBuffer();

				groupCount = Integer.valueOf(0);
				Iterator groupingFieldsItr = groupingFields.iterator();
				if (groupingFields.size() > 0) {

					while (groupingFieldsItr.hasNext()) {
						Object obj = groupingFieldsItr.next();
						ZCViewField viewField = null;
						try {
							View_Grouping vgRow = (View_Grouping) obj;
							viewField = this.view.getField(vgRow.getViewComponentId());
						} catch (ClassCastException ex) {
							View_Sorting vgRow = (View_Sorting) obj;
							viewField = this.view.getField(vgRow.getViewComponentId());
						}
						ZCFormField groupFormField = viewField.getFormField();
						if (groupFormField.isCompositeComponent()) {
							groupFormField = groupFormField.getParentGroupField();
						}
						Object groupValue = record.optString(groupFormField.getDelugeName());
						// Fields reached through a mapping select field outside the local subview
						// are read under the key '<select label>.<deluge name>'.
						if ((!viewField.isInLocalSubView())
								&& (viewField.getMappingSelectField() != null)) {
							groupValue = record.optString(viewField.getMappingSelectField().getLabelName() + "."
									+ groupFormField.getDelugeName());
						}

						// Conditional-format HTML is reduced to the text between the first '>' and
						// the last '</div>', with '&nbsp;' turned into spaces; '<div
						// class="zc-conditionalformat">Open</div>' yields 'Open'. For linked view
						// fields, the text of the zc-linkViewDataEl span replaces the value when
						// that span exists.
						if ((groupValue != null)
								&& ((groupValue.toString().indexOf("zc-conditionalformat") != -1)
										|| (viewField.getLinkedViewCompId().longValue() != -1L))) {
							Document doc = Jsoup.parse(groupValue.toString());
							if (groupValue.toString().indexOf("zc-conditionalformat") != -1) {
								String groupValueString = groupValue.toString();
								Elements elementText = doc.select(".zc-conditionalformat");

								if (!elementText.toString().isEmpty()) {
									int valueSt = groupValueString.indexOf(">") + 1;
									int valueEnd = groupValueString.lastIndexOf("</div>");
									String parsedValue = groupValueString.substring(valueSt, valueEnd);
									parsedValue = parsedValue.replace("&nbsp;", " ");
									groupValue = parsedValue;
								}
							}
							if (viewField.getLinkedViewCompId().longValue() != -1L) {
								Element element = doc.select("span[elname=zc-linkViewDataEl]").first();
								groupValue = element != null ? element.text() : groupValue;
							}
						}

						// Group values are joined with '-'. 'High' and 'Open' give 'High-Open'. An
						// empty value first appends a space, so '' and 'Open' give ' -Open'.
						if ((groupValue != null) && (groupValue.toString().isEmpty())) {
							sb.append(" ");
						}
						if (groupCount.intValue() == 0) {
							if (groupValue == null) {
								sb.append("");
							} else {
								sb.append(groupValue);
							}
							groupCount = groupCount.intValue() + 1;
						} else if (groupValue == null) {
							sb.append("-");
						} else {
							sb.append("-" + groupValue);
						}

						resourcesObj.put(groupFormField.getDelugeName(), groupValue);
						// resourcesOurObj differs from resourcesObj only for single-select fields
						// whose '_calfield' value is in the record; that value is used instead.
						resourcesOurObj.put(groupFormField.getDelugeName(),
								(groupFormField.isSingleSelectField())
										&& (record.has(groupFormField.getDelugeName() + "_calfield"))
												? record.optString(groupFormField.getDelugeName()
														+ "_calfield")
												: groupValue);
					}

					resourcesObj.put("id", sb.toString());
					resourcesOurObj.put("id", sb.toString());
					jObj.put("resourceId", sb.toString());
				} else {
					// Without grouping, the display field's value fills the resource row and the
					// event title becomes the resource id.
					ZCFormField groupFormField = this.form.getFormField(displayDateFc);
					Object groupValue = record.optString(groupFormField.getDelugeName());
					resourcesObj.put(groupFormField.getDelugeName(), groupValue);
					resourcesOurObj.put(groupFormField.getDelugeName(), groupValue);
					sb.append(titleValue);
					resourcesObj.put("id", sb.toString());
					resourcesOurObj.put("id", sb.toString());
					jObj.put("resourceId", sb.toString());
				}

				jObj.put("isStartEqlEnd", Boolean.valueOf(isStartEqlEnd));
				for (int k = 0; k < conditionalFormattingList.size(); k++) {
					HashMap<String, String> formatRule = (HashMap<String, String>) conditionalFormattingList
							.get(k);
					List<Long> recIdList = (List<Long>) conditionFormatMap.get(formatRule.get("RULE_ID"));
					// A rule applies to this record when the map has no record list for its
					// RULE_ID or when that list holds the record's id.
					if ((recIdList == null)
							|| (recIdList.contains(Long.parseLong(recordLinkID)))) {
						String formattingOptionsStr = formatRule.get("FORMATTING_OPTIONS").toString().trim();
						// Options must contain ';', and each segment must have a value after ':'.
						// 'color:red;background-color:yellow' sets textColor to red, and
						// backgroundColor, borderColor and bgColor to yellow. The colour keys get
						// attribute-encoded values while bgColor gets the raw one, and a later
						// matching rule overwrites earlier values.
						if ((!formattingOptionsStr.equals(""))
								&& (formattingOptionsStr.indexOf(";") != -1)) {
							String[] formatOptions = formattingOptionsStr.split(";");
							for (int l = 0; l < formatOptions.length; l++) {
								String formatOption = formatOptions[l];
								String[] formatOptionkeyvalue = formatOption.split(":");
								String key = formatOptionkeyvalue[0].trim();
								String val = formatOptionkeyvalue[1].trim();
								if (key.equalsIgnoreCase("color")) {
									jObj.put("textColor",
											IAMEncoder.encodeHTMLAttribute(val));
								} else if (key.equalsIgnoreCase("background-color")) {
									jObj.put("backgroundColor",
											IAMEncoder.encodeHTMLAttribute(val));
									jObj.put("borderColor", IAMEncoder.encodeHTMLAttribute(val));
									jObj.put("bgColor", val);
								}
							}
						}
					}
				}
				eventsArray.put(jObj);

				// Each distinct resource id gets one resource row; the first record with that id
				// supplies the row's values.
				if (!resouresKeysList.contains(sb.toString())) {
					resouresKeysList.add(sb.toString());
					resourcesArray.put(resourcesObj);
					resourcesKeys.put(sb.toString(), resourcesOurObj);
				}
			}
		}

		// The 'records' array from fillLayoutInfo for the same finder data becomes the event
		// cards.
		JSONObject layoutInfo = fillLayoutInfo(finderData);
		JSONArray records = layoutInfo.getJSONArray("records");

		addToMap(RendererCons.EVENTCARDS, records);

		boolean isGrouped = true;
		// Resources are sent only when grouping fields exist and the parent view's application
		// passes the isCreator5App check; otherwise all three resource structures are emptied.
		if ((groupingFields.size() == 0)
				|| (!ZohoCreatorUtil.isCreator5App(this.parentView.getApplication()))) {
			resourcesArray = new JSONArray();
			resourcesColumns = new JSONArray();
			resourcesKeys = new JSONObject();
			isGrouped = false;
		}

		viewVariableMap.put("isGrouped", Boolean.valueOf(isGrouped));
		// True only when exactly 5000 events were built.
		viewVariableMap.put("isEventsMaxLimit", Boolean.valueOf(eventsArray.length() == 5000));
		viewPropMap.put("calProps", this.viewAttr.getAttrVal("calProps"));
		viewPropMap.put("isPrint", Boolean.valueOf(this.viewAttr.isPrint()));
		viewPropMap.put("isHTML", this.viewAttr.getIsHTML());
		// Timed extendable events sort by start millis, then by longer duration first when the
		// first event has an end, then by title: 'zcEventStartMS, -zcEventDurationMS, title'.
		if (isEventSortOrder.booleanValue()) {
			eventSortOrder.append("zcEventStartMS");
			if ((eventsArray.length() > 0) && (eventsArray.getJSONObject(0).has("end"))) {
				eventSortOrder.append(", -zcEventDurationMS");
			}
			eventSortOrder.append(", title");
		}
		addToMap(RendererCons.EVENTS, eventsArray);
		addToMap(RendererCons.RESOURCES, resourcesArray);
		addToMap(RendererCons.RESOURCESCOLUMNS, resourcesColumns);
		addToMap(RendererCons.RESOURCESKEYS, resourcesKeys);
		addToMap(RendererCons.RESOURCEORDER, resourceOrder.toString());
		addToMap(RendererCons.EVENTSORTORDER, eventSortOrder.toString());

		getCustomActionInfo(finder);

		viewVariableMap.put("showGroupSortDeprecationBanner",
				Boolean.valueOf(showSortGroupDeprecationBanner()));
	}

	/**
	 * Builds a Criteria that selects records in the 42-day grid shown for the requested month.
	 * Field ids come from the parent view's calendar configuration. Without one, they come from
	 * the first eligible field of type 10 or 22, which then serves as both start and display
	 * field. A start field must resolve, because its component type is read without a null check.
	 */
	public Criteria getCalendarCriteria() throws Exception {
		Criteria criteria = null;

		Calendar_View_Conf calViewConf = this.parentView.getCalViewConfEntity();

		Long startFCID = null;
		Long endFCID = null;
		Long displayFCID = null;

		if (calViewConf != null) {

			if (calViewConf.getSubviewComponentId() != null) {
				startFCID = this.parentView.getSubViewComponentEntity(
						calViewConf.getSubviewComponentId()) != null
								? this.parentView.getSubViewComponentEntity(calViewConf.getSubviewComponentId())
										.getFormComponentId()
								: startFCID;
			}
			if (calViewConf.getEnddateComponentId() != null) {
				endFCID = this.parentView.getSubViewComponentEntity(
						calViewConf.getEnddateComponentId()) != null
								? this.parentView
										.getSubViewComponentEntity(calViewConf.getEnddateComponentId())
										.getFormComponentId()
								: endFCID;
			}
			if (calViewConf.getDisplayComponentId() != null) {
				displayFCID = this.parentView.getSubViewComponentEntity(
						calViewConf.getDisplayComponentId()) != null
								? this.parentView
										.getSubViewComponentEntity(calViewConf.getDisplayComponentId())
										.getFormComponentId()
								: displayFCID;
			}
		} else {
			Collection<ZCViewField> fields = this.parentView.getViewFields();
			if (!fields.isEmpty()) {
				Iterator<ZCViewField> fieldsItr = fields.iterator();
				while (fieldsItr.hasNext()) {
					ZCViewField viewField = (ZCViewField) fieldsItr.next();
					if ((viewField != null) && (!viewField.isCustomAction())
							&& (!viewField.isSubformMergeField()) && (viewField.isInLocalSubView())) {
						ZCFormField formField = viewField.getFormField();

						if (((viewField.getComponentType().getIntValue() == 10)
								|| (viewField.getComponentType().getIntValue() == 22))) {
							startFCID = formField.getFormComponentId();
							displayFCID = formField.getFormComponentId();
							break;
						}
					}
				}
			}
		}

		ZCFormField startDateFormField = null;
		ZCFormField endDateFormField = null;
		ZCFormField displayFormField = null;

		startDateFormField = startFCID != null ? this.form.getFormField(startFCID) : null;
		endDateFormField = endFCID != null ? this.form.getFormField(endFCID) : null;
		displayFormField = displayFCID != null ? this.form.getFormField(displayFCID) : null;

		// The current time in the application time zone supplies the month and year when the view
		// attribute holds -1 for them.
		Calendar gregCal = getStaticCalendarInstance(calViewConf);
		gregCal.setTimeZone(TimeZone.getTimeZone(app.getTimeZone()));
		gregCal.setTimeInMillis(System.currentTimeMillis());
		int month = this.viewAttr.getMonth().intValue() != -1 ? this.viewAttr.getMonth().intValue()
				: gregCal.get(2);

		int year = this.viewAttr.getYear().intValue() != -1 ? this.viewAttr.getYear().intValue()
				: gregCal.get(1);

		// Rebuilt on the first of the chosen month; DAY_OF_WEEK of that day (field 7, Sunday being
		// 1) sets how many days of the previous month lead the grid.
		gregCal = new GregorianCalendar(year, month, 1);

		int currMonth = gregCal.get(2);
		int currYear = gregCal.get(1);
		int prevYear = currYear - 1;
		int nextYear = currYear + 1;
		int prevMonth = getPrevNextMonth(currMonth, false);
		int nextMonth = getPrevNextMonth(currMonth, true);
		int yearOfPrevMonth = getYearOfPrevNextMonth(currMonth, currYear, false);
		int yearOfNextMonth = getYearOfPrevNextMonth(currMonth, currYear, true);

		int daysInMonth = gregCal.getActualMaximum(5);

		int weeksInMonth = gregCal.getActualMaximum(4);
		int dayOfWeekForFirst = gregCal.get(7);

		int displayDateVal = daysInMonth;

		Calendar prevMonthCal = new GregorianCalendar(year, prevMonth, 1);

		int dayOfMonth = prevMonthCal.getActualMaximum(5);

		// The month grid always shows 42 days (six weeks)
		int otherMonthDays = 42 - daysInMonth;
		// For a 31-day month starting on Tuesday (day of week 3), after a 30-day month,
		// otherMonthDays is 11, prevMonthDay 28 and nextMonthDay 9. The grid then runs from the
		// 29th of the previous month to the 9th of the next.
		int prevMonthDay = dayOfMonth - (dayOfWeekForFirst - 1);
		int nextMonthDay = otherMonthDays - (dayOfWeekForFirst - 1);

		String startDateStr = yearOfPrevMonth + "-" + (prevMonth + 1) + "-" + prevMonthDay;
		String endDateStr = yearOfNextMonth + "-" + (nextMonth + 1) + "-" + nextMonthDay;
		// Months in these strings are one-based, and a month starting on Sunday begins the grid on
		// its own first day. A previous month of 12 means the current month is January, so that
		// year drops by one.
		if (dayOfWeekForFirst == 1) {
			int currYearTemp = currYear;
			int currMonthTemp = currMonth + 1;

			startDateStr = currYearTemp + "-" + currMonthTemp + "-" + 1;
		} else {
			int currYearTemp = currYear;
			int prevMonthTemp = prevMonth + 1;
			if (prevMonthTemp == 12) {
				currYearTemp--;
			}
			startDateStr = currYearTemp + "-" + prevMonthTemp + "-" + (prevMonthDay + 1);
		}

		// currMonth + 2 is the next month counted from one; 13 wraps to January of the following
		// year.
		if (nextMonthDay > 0) {
			int currYearTemp = currYear;
			int currMonthTemp = currMonth + 2;
			if (currMonthTemp == 13) {
				currYearTemp++;
				currMonthTemp = 1;
			}
			endDateStr = currYearTemp + "-" + currMonthTemp + "-" + nextMonthDay;
		} else {
			int currYearTemp = currYear;
			int currMonthTemp = currMonth + 1;

			endDateStr = currYearTemp + "-" + currMonthTemp + "-" + daysInMonth;
		}

		Integer componentType = startDateFormField.getComponentType().getIntValue();
		Date startDateValue = null;
		Date endDateValue = null;
		// Type-22 columns get the full range from 00:00:00 to 23:59:59, parsed strictly in the
		// application time zone. Type-10 columns get bare dates in the JVM default zone. Any other
		// type leaves both bounds null.
		if (componentType.intValue() == 22) {
			startDateStr = startDateStr + " 00:00:00";
			endDateStr = endDateStr + " 23:59:59";
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			simpleDateFormat.setTimeZone(TimeZone.getTimeZone(app.getTimeZone()));
			simpleDateFormat.setLenient(false);
			startDateValue = simpleDateFormat.parse(startDateStr);
			endDateValue = simpleDateFormat.parse(endDateStr);
		} else if (componentType.intValue() == 10) {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

			simpleDateFormat.setLenient(false);
			startDateValue = simpleDateFormat.parse(startDateStr);
			endDateValue = simpleDateFormat.parse(endDateStr);
		}
		// The start column is compared with the range end using operator 6, and the end column, or
		// the start column when there is no end field, with the range start using operator 4. The
		// two conditions are ANDed.
		criteria = new Criteria(new Column(startDateFormField.getTableName(),
				startDateFormField.getColumnName()), endDateValue, 6);
		if (endDateFormField != null) {
			criteria = criteria.and(new Criteria(new Column(endDateFormField.getTableName(),
					endDateFormField.getColumnName()), startDateValue, 4));

		} else {
			criteria = criteria.and(new Criteria(new Column(startDateFormField.getTableName(),
					startDateFormField.getColumnName()), startDateValue, 4));
		}

		return criteria;
	}

	/**
	 * Message keys in Calendar month order, so index 0 is January.
	 */
	private static String[] months = { "zc.calendar.january", "zc.calendar.february", "zc.calendar.march",
			"zc.calendar.april", "zc.calendar.may", "zc.calendar.june", "zc.calendar.july", "zc.calendar.august",
			"zc.calendar.september", "zc.calendar.october", "zc.calendar.november", "zc.calendar.december" };

	/**
	 * Message keys in DAY_OF_WEEK order starting with Sunday, so index 0 is Sunday.
	 */
	private static String[] days = { "zc.calendar.sunday", "zc.calendar.monday", "zc.calendar.tuesday",
			"zc.calendar.wednesday", "zc.calendar.thursday", "zc.calendar.friday", "zc.calendar.saturday" };

	private static String[] monthsShort = { "zc.calendar.jan", "zc.calendar.feb", "zc.calendar.mar",
			"zc.calendar.apr", "zc.calendar.may", "zc.calendar.jun", "zc.calendar.jul", "zc.calendar.aug",
			"zc.calendar.sep", "zc.calendar.oct", "zc.calendar.nov", "zc.calendar.dec" };

	private static String[] daysShort = { "zc.calendar.sun", "zc.calendar.mon", "zc.calendar.tue",
			"zc.calendar.wed", "zc.calendar.thu", "zc.calendar.fri", "zc.calendar.sat" };

	/**
	 * Message key for the 'all day' label that fillDataMap translates or looks up.
	 */
	private static String all_Day = "zc.calendar.allday";

	/**
	 * Wraps zero-based months: the month after 11 is 0, and the month before 0 is 11.
	 */
	public int getPrevNextMonth(int currMonth, boolean isNext) throws Exception {
		if (isNext) {
			return currMonth == 11 ? 0 : currMonth + 1;
		}
		return currMonth == 0 ? 11 : currMonth - 1;
	}

	/**
	 * Year of the adjacent month: after month 11 of year Y comes year Y+1, before month 0 comes
	 * Y-1, and other months keep Y.
	 */
	public int getYearOfPrevNextMonth(int currMonth, int currYear, boolean isNext) throws Exception {
		if (isNext) {
			return currMonth == 11 ? currYear + 1 : currYear;
		}
		return currMonth == 0 ? currYear - 1 : currYear;
	}

	/**
	 * A calViewType of 1 is always extendable; any other view is extendable unless both the start
	 * and end fields are of type 22.
	 */
	private boolean isEventExtenable(ZCFormField start, ZCFormField end, int isMonth) {
		if (isMonth == 1) {
			return true;
		}
		return (start.getComponentType().getIntValue() != 22)
				|| (end.getComponentType().getIntValue() != 22);
	}
}
