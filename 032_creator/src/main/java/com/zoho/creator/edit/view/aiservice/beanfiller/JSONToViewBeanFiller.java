/*
 * Builds a new ViewBean from a report description in JSON, or updates an existing one. fillValues
 * walks each top-level key and rejects any key missing from ViewProperty.PROPERTIES. A known key
 * is either passed through the static reflection helper fillMethod to a named setter, or decoded
 * by hand in a switch. Nested fields, custom actions and web layouts go to other filler classes,
 * and the config object goes to fillConfigValues, which follows the same pattern against
 * ViewConfigProperty. Both methods write into the one viewBean field, and defaults for some report
 * types are applied only after every key has been read.
 */
package com.zoho.creator.edit.view.aiservice.beanfiller;

import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.view.aiservice.view.ViewProperty;
import com.zoho.creator.edit.view.aiservice.viewconfig.ViewConfigProperty;
import com.zoho.creator.edit.view.bean.ConditionalFormattingBean;
import com.zoho.creator.edit.view.bean.DataBlockBean;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewBlockBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.creator.live.report.LiveViewConstants;
import com.zoho.creator.metaobject.view.ViewMetaImpl;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONToViewBeanFiller {
	/**
	 * Target of every setter call in this class; fillValues returns this same instance.
	 */
	private ViewBean viewBean;
	private JSONObject viewJSON;
	/**
	 * True only when the JSON-only constructor made a fresh bean, and it gates the type-specific
	 * defaults at the end of fillValues.
	 */
	private Boolean isAdd = false;
	
	/**
	 * Add path: starts from an empty ViewBean, so every value comes from the JSON plus the
	 * defaults applied after the key loop.
	 */
	public JSONToViewBeanFiller(JSONObject viewJSON) {
		viewBean = new ViewBean();
		this.viewJSON = viewJSON;
		isAdd = true;
	}
	
	/**
	 * Update path: fields of the given bean that the JSON does not mention keep their values, and
	 * existing web layout blocks are refilled in place.
	 */
	public JSONToViewBeanFiller(ViewBean viewBean, JSONObject viewJSON) {
		this.viewBean = viewBean;
		this.viewJSON = viewJSON;
	}

	public ViewBean getViewBean() {
		return viewBean;
	}

	/**
	 * An unknown key throws part-way through, leaving the bean holding whatever earlier keys
	 * already set. Defaults are applied after the loop, so they see the final report type whatever
	 * order the keys come in.
	 */
	public ViewBean fillValues() throws Exception {
		Iterator<String> keys = viewJSON.keys();
		while(keys.hasNext()) {
			String propertyKey = keys.next();
			Object value = viewJSON.get(propertyKey);
			ViewProperty viewProperty = ViewProperty.PROPERTIES.get(propertyKey);
			if(viewProperty == null) {
				throw new RuntimeException("Unknown Key is provided:"+propertyKey);
			}
			String methodName = viewProperty.getMethodName();
			if(methodName != null) {
				// Keys with a setter name go through reflection with value.toString(). A nested
				// object arrives as JSON text and fillMethod parses it back. JSON null arrives as
				// a null argument.
				fillMethod(viewBean, methodName, viewProperty.getDataType(), JSONObject.NULL.equals(value) ? null : value.toString());
			}
			else {
				// Known keys without a setter name that no case below matches fall to the default
				// branch and are ignored.
				switch (propertyKey) {
				case "link_name":
					viewBean.setViewLinkName((String)value);
					break;
					
				case "based_on_form":
					// Only the form name is set on a new DelugeFormBean; nothing else about the
					// form is loaded here.
					String formName = viewJSON.getString(propertyKey);
					DelugeFormBean formBean = new DelugeFormBean(formName);
					viewBean.setFormBean(formBean);
					break;
					
				case "report_type":
					String reportType = viewJSON.getString(propertyKey);
					// Each report name maps to a numeric view type, for example "kanban" gives 16.
					// A name not listed leaves the view type unchanged.
					switch(reportType) {
					case "list":
						viewBean.setViewType(1);
						break;
						
					case "calendar":
						viewBean.setViewType(2);
						break;
						
					case "timeline":
						viewBean.setViewType(15);
						break;
						
					case "chart":
						viewBean.setViewType(5);
						break;
					
					case "summary":
						viewBean.setViewType(3);
						break;
						
					case "spreadsheet":
						viewBean.setViewType(6);
						break;
					case "kanban":
						viewBean.setViewType(16);
						break;
					case "map":
						viewBean.setViewType(20);
						break;
					case "custom":
						viewBean.setViewType(9);
						break;
					}
					break;
					
				case "field_properties":
					// The cast expects a JSON array; each element is filled into its own
					// ViewComponentBean by JSONToViewFieldBeanFiller, in array order.
					JSONArray fieldsArray = (JSONArray)value;
					List<ViewComponentBean> viewCompsList = new ArrayList<>();
					for(int i=0;i<fieldsArray.length();i++) {
						JSONObject fieldJSON = fieldsArray.getJSONObject(i);
						ViewComponentBean viewCompBean = new JSONToViewFieldBeanFiller(fieldJSON).fillValues();
						viewCompsList.add(viewCompBean);
					}
					viewBean.setViewCompsList(viewCompsList);
					break;
					
				case "auto_filters":
					JSONArray autoFilters = viewJSON.getJSONArray(propertyKey);
					// Filter entries must be strings and keep their array order.
					LinkedList<String> linkedList = new LinkedList<>();
					for(int i=0; i<autoFilters.length(); i++) {
						linkedList.add(autoFilters.getString(i));
					}
					viewBean.setFilterComps(linkedList);
					break;
					
				case "custom_filters":
					JSONArray customFilters = viewJSON.getJSONArray(propertyKey);
					List<HashMap<String,String>> customFiltersList = new LinkedList<>();
					for(int i=0; i<customFilters.length(); i++) {
						JSONObject criteriaJSON = customFilters.getJSONObject(i);
						HashMap<String, String> customFiltersMap = new HashMap<>();
						// Both "filterName" and "criteria" are required on every entry; getString
						// throws a JSONException if either is missing.
						customFiltersMap.put("filterName", criteriaJSON.getString("filterName"));
						customFiltersMap.put("criteria", criteriaJSON.getString("criteria"));
						customFiltersList.add(customFiltersMap);
					}
					viewBean.setCustomFiltersList(customFiltersList);
					break;
					
				case "grouping":
					JSONArray groupArray = viewJSON.getJSONArray(propertyKey);
					List<ViewComponentBean> groupComps = new ArrayList<>();
					for (int i = 0; i < groupArray.length(); i++) {
						JSONObject eachGroupJson = groupArray.getJSONObject(i);
						ViewComponentBean viewComponentBean = new ViewComponentBean();
						viewComponentBean.setCompleteLinkName(eachGroupJson.getString("field"));
						String sortOrder = eachGroupJson.getString("group_order");
						// "ascending" gives 1 and "descending" gives 2; any other group_order
						// string, including a misspelling, gives 3.
						if(sortOrder.equals("ascending")) {
							viewComponentBean.setOrderBy(1);
						}
						else if(sortOrder.equals("descending")) {
							viewComponentBean.setOrderBy(2);
						}
						else {
							viewComponentBean.setOrderBy(3);
						}
						groupComps.add(viewComponentBean);
					}
					viewBean.setGroupComps(groupComps);
					break;
					
				case "sorting":
					JSONArray sortArray = viewJSON.getJSONArray(propertyKey);
					List<ViewComponentBean> sortComps = new ArrayList<>();
					for (int i = 0; i < sortArray.length(); i++) {
						JSONObject eachSortJson = sortArray.getJSONObject(i);
						ViewComponentBean viewComponentBean = new ViewComponentBean();
						viewComponentBean.setCompleteLinkName(eachSortJson.getString("field"));
						String sortOrder = eachSortJson.getString("sort_order");
						// Same order encoding as grouping, read from "sort_order": ascending 1,
						// descending 2, anything else 3.
						if(sortOrder.equals("ascending")) {
							viewComponentBean.setOrderBy(1);
						}
						else if(sortOrder.equals("descending")) {
							viewComponentBean.setOrderBy(2);
						}
						else {
							viewComponentBean.setOrderBy(3);
						}
						sortComps.add(viewComponentBean);
					}
					viewBean.setSortComps(sortComps);
					break;
					
				case "config":
					fillConfigValues((JSONObject) value);
					break;

				case "permissions":
					JSONArray permissionsArray = viewJSON.getJSONArray(propertyKey);
					List<ViewMetaImpl.Permission> permissionsList = new ArrayList<>();
					for(int i=0; i<permissionsArray.length(); i++) {
						String eachPermission = (String)permissionsArray.getString(i);
						// Unrecognised permission strings are skipped, so the list can be shorter
						// than the array; duplicates are kept.
						switch(eachPermission) {
						case "add":
							permissionsList.add(ViewMetaImpl.Permission.ADD);
							break;
						case "edit":
							permissionsList.add(ViewMetaImpl.Permission.EDIT);
							break;
						case "delete":
							permissionsList.add(ViewMetaImpl.Permission.DELETE);
							break;
						case "duplicate":
							permissionsList.add(ViewMetaImpl.Permission.DUPLICATE);
							break;
						case "bulk_edit":
							permissionsList.add(ViewMetaImpl.Permission.BULK_EDIT);
							break;
						}
					}
					viewBean.setPermissionsList(permissionsList);
					break;
					
				case "custom_actions":
					// Each entry becomes an Actions object through JSONToViewActionBeanFiller,
					// kept in array order.
					JSONArray actionsArray = (JSONArray)value;
					List<Actions> customActions = new ArrayList<>();
					for(int i=0; i<actionsArray.length(); i++) {
						Actions actions = new JSONToViewActionBeanFiller(actionsArray.getJSONObject(i)).fillValues();
						customActions.add(actions);
					}
					viewBean.setCustomActions(customActions);
					break;
					
				case "conditional_formatting":
					JSONArray condFormatArray = viewJSON.getJSONArray(propertyKey);
					List<ConditionalFormattingBean> conditionalFormattingBeanList = new ArrayList<>();
					for(int i=0; i<condFormatArray.length(); i++) {
						JSONObject condFormatJSON = condFormatArray.getJSONObject(i);
						ConditionalFormattingBean conditionalFormattingBean = new ConditionalFormattingBean();
						List<String> fieldsList = new ArrayList<>();
						JSONArray fieldArray = condFormatJSON.getJSONArray("fields");
						for(int j=0; j<fieldArray.length(); j++) {
							fieldsList.add(fieldArray.getString(j));
						}
						conditionalFormattingBean.setFields(fieldsList);
						// The casts need string values for condition, format and format_name; any
						// other JSON type throws a ClassCastException.
						conditionalFormattingBean.setCondition((String)condFormatJSON.get("condition"));
						conditionalFormattingBean.setFormattingOptions((String)condFormatJSON.get("format"));
						conditionalFormattingBean.setRuleName((String)condFormatJSON.get("format_name"));
						conditionalFormattingBeanList.add(conditionalFormattingBean);
					}
					viewBean.setConditionalFormattingBeanList(conditionalFormattingBeanList);
					break;
					
				case "web_quick_view_config":
				case "phone_quick_view_config":
				case "tablet_quick_view_config":
				case "web_detail_view_config":
				case "phone_detail_view_config":
				case "tablet_detail_view_config":
					// The key name gives the device (1 web, 2 phone, 3 tablet) and the block kind.
					// For example, "tablet_detail_view_config" gives device 3 and "detail_view".
					Integer deviceType = 1; //Web by default
					String qvDvString = "quick_view";
					if(propertyKey.equals("phone_quick_view_config")) {
						deviceType = 2;
					}
					else if(propertyKey.equals("tablet_quick_view_config")) {
						deviceType = 3;
					}
					else if(propertyKey.equals("phone_detail_view_config")) {
						deviceType = 2;
						qvDvString = "detail_view";
					}
					else if(propertyKey.equals("tablet_detail_view_config")) {
						deviceType = 3;
						qvDvString = "detail_view";
					}
					else if(propertyKey.equals("web_detail_view_config")) {
						qvDvString = "detail_view";
					}
					
					if(deviceType != 1) {
						//only web layouts are handled
						continue;
					}
					
					ViewBlockBean viewBlockBean = null;
					HashMap<String, ViewBlockBean> deviceLayoutInfo = new HashMap<>();
					// If the device map exists but has no block of this kind, that same map is
					// kept and the new block is added to it alongside the other kind.
					if(viewBean.getLayoutInfoNew().containsKey(deviceType)) {	//Update case scenario
						deviceLayoutInfo = viewBean.getLayoutInfoNew().get(deviceType);
						if(deviceLayoutInfo.containsKey(qvDvString)) {
							viewBlockBean = deviceLayoutInfo.get(qvDvString);
							viewBlockBean = new JSONToViewBlockBeanFiller(viewBlockBean, (JSONObject)value, qvDvString).fillValues();
						}
					}
					if(viewBlockBean == null) {	//Add case scenario
						viewBlockBean = new JSONToViewBlockBeanFiller((JSONObject)value, qvDvString).fillValues();
					}
					// Writing the map back is needed in the add case, where deviceLayoutInfo is a
					// new HashMap not yet stored in the bean.
					deviceLayoutInfo.put(qvDvString, viewBlockBean);
					viewBean.getLayoutInfoNew().put(deviceType, deviceLayoutInfo);
					break;

				default:
					break;
				}
			}
		}
		// Types 2, 15, 20 and 16 are the values set for calendar, timeline, map and kanban. This
		// step reads the web quick_view block from layoutInfoNew, so that entry has to exist by
		// now.
		if(isAdd && (viewBean.getViewType() == 2 || viewBean.getViewType() == 15 || viewBean.getViewType() == 20 || viewBean.getViewType() == 16)) {
			ViewBlockBean viewBlockBean = viewBean.getLayoutInfoNew().get(1).get("quick_view");
			// -1 marks a layout type that was never set; it becomes 1 on both the block and its
			// first data block.
			if(viewBlockBean.getLayoutType() == -1) {
				viewBlockBean.setLayoutType(1);
			}
			
			DataBlockBean dataBlockBean = viewBlockBean.getFirstDataBlock();
			if(dataBlockBean.getLayoutType() == -1) {
				dataBlockBean.setLayoutType(1);
			}
			if(viewBean.getViewType() == 2 || viewBean.getViewType() == 15) {
				// Calendar and timeline views get today, this month and the current year for any
				// day, month or year value still at -1.
				if(viewBean.getDefaultDayValue() == -1) {
					viewBean.setDefaultDayValue(LiveViewConstants.DEFAULT_DATE.TODAY.getDefaultDateVal());
				}
				if(viewBean.getDefaultMonthValue() == -1) {
					viewBean.setDefaultMonthValue(LiveViewConstants.DEFAULT_DATE.THIS_MONTH.getDefaultDateVal());
				}
				if(viewBean.getDefaultYearValue() == -1) {
					viewBean.setDefaultYearValue(LiveViewConstants.DEFAULT_DATE.CURRENT_YEAR.getDefaultDateVal());
				}
			}
			if(viewBean.getViewType() == 20) {
				// A map view with no radius gets 100, and with no unit gets 2, the same code that
				// "Kms" sets in fillConfigValues.
				if(viewBean.getRadius() == null) {
					viewBean.setRadius(100);
				}
				if(viewBean.getUnits() == null) {
					viewBean.setUnits(2);		//default km
				}
			}
		}
		
		return viewBean;
	}

	/**
	 * Finds a public method by exact name and parameter type with getMethod, which throws
	 * NoSuchMethodException if none matches. It converts the text to that type and invokes it. For
	 * example, "42" with Integer.class calls the setter with 42.
	 */
	public static void fillMethod(Object obj, String methodName, Class paramDataType, String value) throws Exception {
		Method method = obj.getClass().getMethod(methodName, paramDataType);
		method.setAccessible(true);
		Object[] param = null;
		// A null value is passed as a single null argument; invoke rejects that for a primitive
		// parameter.
		if(value != null) {
			if (paramDataType.equals(String.class)) {
				param = new Object[] { value };
			} else if (paramDataType.equals(Integer.class) || paramDataType.equals(Integer.TYPE)) {
				param = new Object[] { new Integer(value) };
			} else if (paramDataType.equals(Boolean.TYPE) || paramDataType.equals(Boolean.class)) {
				// Boolean parsing is lenient: any text other than a case-insensitive "true" gives
				// false.
				param = new Object[] { new Boolean(value) };
			} else if (paramDataType.equals(Byte.TYPE)) {
				// Byte and Short match only the primitive types, while Integer, Boolean and Long
				// match both forms. The numeric constructors throw NumberFormatException on text
				// that is not a number.
				param = new Object[] { new Byte(value) };
			} else if (paramDataType.equals(Short.TYPE)) {
				param = new Object[] { new Short(value) };
			} else if (paramDataType.equals(Long.TYPE) || paramDataType.equals(Long.class)) {
				param = new Object[] { new Long(value) };
			} else if (paramDataType.equals(Character.class)) {
				// Only the first character is used, so "abc" gives 'a'; empty text throws
				// StringIndexOutOfBoundsException.
				param = new Object[] { new Character(value.charAt(0)) };
			} else if (paramDataType.equals(JSONObject.class)) {
				// Rebuilds a JSONObject from the text that fillValues produced by calling toString
				// on a nested object.
				param = new Object[] { new JSONObject(value) };
			}
		}
		else {
			param = new Object[] { value };
		}
		method.invoke(obj, param);
	}
	
	/**
	 * Same known-key check and setter-or-switch split as fillValues, applied to the nested
	 * "config" object. Unlike fillValues, a JSON null is not mapped to null, so the setter
	 * receives the text "null".
	 */
	public void fillConfigValues(JSONObject viewConfigJSON) throws Exception {
		Iterator<String> keys = viewConfigJSON.keys();
		while(keys.hasNext()) {
			String propertyKey = keys.next();
			Object value = viewConfigJSON.get(propertyKey);
			ViewConfigProperty viewConfigProperty = ViewConfigProperty.PROPERTIES.get(propertyKey);
			if(viewConfigProperty == null) {
				throw new RuntimeException("Unknown Key is provided:"+propertyKey);
			}
			String methodName = viewConfigProperty.getMethodName();
			if(methodName != null) {
				fillMethod(viewBean, methodName, viewConfigProperty.getDataType(), value.toString());
			}
			else {
				switch (propertyKey) {
				case "kanban_filter_type":
					// Each switch case casts the value to String; unmatched strings leave the
					// field unchanged.
					if (((String) value).equals("lookupCriteria")) {
						viewBean.setKanbanGrpFilterType(1);
					} else if (((String) value).equals("customCriteria")) {
						viewBean.setKanbanGrpFilterType(2);
					} else if (((String) value).equals("manual")) {
						viewBean.setKanbanGrpFilterType(3);
					}
					break;

				case "kanban_sort_order":
					if (((String) value).equals("ascending")) {
						viewBean.setKanbanGrpFieldSortOrder(1);
					} else if (((String) value).equals("descending")) {
						viewBean.setKanbanGrpFieldSortOrder(2);
					} else if (((String) value).equals("custom")) {
						viewBean.setKanbanGrpFieldSortOrder(3);
					}
					break;
				
				case "calendar_display_type":
					if (((String) value).equals("month")) {
						viewBean.setCalendarDispType(1);
					} else if (((String) value).equals("week")) {
						viewBean.setCalendarDispType(2);
					} else if (((String) value).equals("day")) {
						viewBean.setCalendarDispType(3);
					}
					break;
					
				case "map_radius_unit":
					// Only the exact string "Kms" gives 2; every other string, in any case, gives
					// 1.
					if (((String) value).equals("Kms")) {
						viewBean.setUnits(2);
					}
					else {
						viewBean.setUnits(1);
					}
					break;
					
				case "calender_and_timeline_default_day":
					// The text-to-number mapping is left to LiveViewConstants.DEFAULT_DATE. A
					// value set here is not -1, so the add-path defaults in fillValues keep it.
					viewBean.setDefaultDayValue(LiveViewConstants.DEFAULT_DATE.getDefaultDateValFromStr((String) value));
					break;

				case "calender_and_timeline_default_month":
					viewBean.setDefaultMonthValue(LiveViewConstants.DEFAULT_DATE.getDefaultDateValFromStr((String) value));
					break;

				case "calender_and_timeline_default_year":
					viewBean.setDefaultYearValue(LiveViewConstants.DEFAULT_DATE.getDefaultDateValFromStr((String) value));
					break;
					
				case "timeline_display_type":
					// Timeline display shares the calendar display field, using 4 to 6 so it stays
					// distinct from the calendar's 1 to 3.
					if (((String) value).equals("month")) {
						viewBean.setCalendarDispType(4);
					} else if (((String) value).equals("week")) {
						viewBean.setCalendarDispType(5);
					} else if (((String) value).equals("day")) {
						viewBean.setCalendarDispType(6);
					}
					break;

				default:
					break;
				}
			}
		}
	}

}
