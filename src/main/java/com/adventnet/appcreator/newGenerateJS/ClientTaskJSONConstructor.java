/*
 * Converts the work a script queued for the browser into a JSON array of task objects, each tagged
 * with a numeric code under the "task" key. An instance holds the client context, the current form
 * and a date and time-zone transform setting. The instance getJSONArray walks a ClientTaskHolder
 * in a fixed order: fillFieldDetails writes where each field sits, and setActualAndDisplayValues
 * transforms and XSS-filters its values. Static helpers turn DebugLogger entries into alert and
 * info tasks, sanitize alert HTML, rewrite subform row numbers and value lists in finished arrays,
 * and write a result to a servlet response. Info messages appear only for users that isInfoAllowed
 * accepts.
 */
package com.adventnet.appcreator.newGenerateJS;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.workengine.message.ClientTaskHolder;
import com.adventnet.workengine.message.FieldDetails;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.deluge.util.DelugeCommonUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.util.Roles;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Select;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.live.transformers.DataTransformerSetting;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.deluge.logger.DebugLogger;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ClientTaskJSONConstructor {

	public static final Logger LOGGER = Logger.getLogger(ClientTaskJSONConstructor.class.getName());

	/**
	 * JSON keys and marker values written into or read from the task objects; ROW_FORMAT is the
	 * prefix that setSubFormRowNoInJson puts before a rewritten row number.
	 */
	public static final String FORM_NAME = "formName";

	public static final String SUB_FORM_NAME = "subFormName";

	public static final String GROUP_COMP_NAME = "groupCompName";

	public static final String FIELD_NAME = "fieldName";

	public static final String VALUE = "fieldValue";
	
	public static final String COMBINED_VALUE = "combinedValue";

	public static final String IS_SUB_FORM = "isFromSubForm";

	public static final String ROW_NO = "rowNo";

	public static final String COMP_TYPE = "compType";

	public static final String IS_HIDDEN = "isHidden";

	public static final String TASK = "task";

	public static final String IS_SUBFORM = "IS_SUBFORM";

	public static final String ROW_FORMAT = "t::row_";

	public static final String ALERT_VALUE = "alertValue";

	public static final String INFO_VALUE = "infoValue";

	public static final String URL_STRING = "urlString";

	public static final String WINDOWS_TYPE = "windowType";

	public static final String WINDOW_SPECIFIC_ARGUMENT = "windowSpecificArgument";

	public static final String ACTUAL_VALUE = "actualValue";

	public static final String DISPLAY_VALUE = "displayValue";

	public static final String FUNCTION_NAME = "FUNCTION_NAME";

	public static final String APPEND_TEXT = "append";
	
	public static final String ADD_TEXT = "add";

	public static final String HEADER_MSG = "headerMsg";

	/**
	 * Supplies the form id to the first constructor and the app id and admin ZUID that
	 * getXSSFilteredValue uses to choose a filter.
	 */
	private ClientInterfaceImpl clientObject;

	/**
	 * Form whose fields getZCFormField and fillFieldDetails resolve; only the first constructor
	 * assigns it.
	 */
	private ZCForm zcForm;

	/**
	 * Built once per instance from the web application's date format and time zone, and passed to
	 * every field's client-action transformer.
	 */
	private DataTransformerSetting setting;

	/**
	 * Loads the form by the client object's form id and converts from the default time zone to the
	 * application's time zone, for database values only.
	 */
	public ClientTaskJSONConstructor(ClientInterfaceImpl clientObject)
			throws DataAccessException, MissingMetaObjectException, Exception 
			{
		this.clientObject =  clientObject;
		this.zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(clientObject.getFormId());
		final WebApplication webApp = this.zcForm.getWebApplicationEntity();
		setting = new DataTransformerSetting();
		setting.setDateFormat(webApp.getDateFormat());
		setting.setFromTimeZone(DataModelConstants.DEFAULTTIMEZONE);
		setting.setToTimeZone(webApp.getTimeZone());
		setting.setTimeZoneConversionForDBValOnly(Boolean.TRUE);
	}

	/**
	 * Takes the application directly and never assigns zcForm, so any path that resolves a form
	 * field depends on zcForm being set some other way.
	 */
	public ClientTaskJSONConstructor(ClientInterfaceImpl clientObject, ZCApplication app)
			throws DataAccessException, MissingMetaObjectException, Exception 
			{
		this.clientObject =  clientObject;
		final WebApplication webApp = app.getWebApplicationEntity();
		setting = new DataTransformerSetting();
		setting.setDateFormat(webApp.getDateFormat());
		setting.setFromTimeZone(DataModelConstants.DEFAULTTIMEZONE);
		setting.setToTimeZone(webApp.getTimeZone());
		setting.setTimeZoneConversionForDBValOnly(Boolean.TRUE);
	}

	/**
	 * For a subform field the container is looked up first: a composite container keeps its
	 * members on the current form, while any other container points at a referenced form that
	 * holds the field. Fields outside a subform are read straight from the current form.
	 */
	private ZCFormField getZCFormField(final FieldDetails field) throws DataAccessException, MissingMetaObjectException {
		if (field.isSubForm()) {
			final ZCFormField zcFormField = this.zcForm.getFormField(field.getSubFormName());
			if (zcFormField.isCompositeField()) {
				return this.zcForm.getFormField(field.getFieldName());
			}
			else {
				final ZCForm parentForm = zcFormField.getRefForm();
				return parentForm.getFormField(field.getFieldName());
			}
		}
		else {
			return this.zcForm.getFormField(field.getFieldName());
		}
	}

	/**
	 * Resolves the field the same way as getZCFormField, so a subform member reports the type from
	 * the form that really defines it.
	 */
	private int getFieldComptype(final FieldDetails field) throws DataAccessException, MissingMetaObjectException {
		return getZCFormField(field).getFormComponentEntity().getComponentType();
	}

	/**
	 * Writes the form name, field name and component type, plus the container and row for subform
	 * members, which lets the client locate the exact field and row.
	 */
	private void fillFieldDetails(final JSONObject json, final FieldDetails field) throws JSONException, DataAccessException, MissingMetaObjectException {
		json.put(FORM_NAME, field.getFormName());
		json.put(FIELD_NAME, field.getFieldName());
		if (field.isSubForm()) {
			final ZCFormField zcFormField = this.zcForm.getFormField(field.getSubFormName());
			// A composite container also gets GROUP_COMP_NAME; SUB_FORM_NAME is written for every
			// subform field either way.
			if (zcFormField.isCompositeField()) {
				json.put(GROUP_COMP_NAME, field.getSubFormName());
			}
			else {
				json.put(SUB_FORM_NAME, field.getSubFormName());
			}
			json.put(SUB_FORM_NAME, field.getSubFormName());
			// ROW_NO is omitted when there is no record id, so the object then carries no row.
			if (field.getRecId() != null)
			{
				json.put(ROW_NO, (Object) field.getRecId());
			}
		}
		json.put(COMP_TYPE, getFieldComptype(field));
	}

	/**
	 * Runs the raw value through the field's transformer first, then splits the result into actual
	 * and display parts before filtering them into the JSON.
	 */
	private void setActualAndDisplayValues(final ZCFormField zcFormField, final JSONObject json, Object value, final boolean isApi)
			throws JSONException, Exception {
		value = zcFormField.getClientActionDataTransformer(setting).transform(value);
		final Map<String, Object> map = new HashMap<String, Object>();
		
		// A single entry splits into key as actual and value as display. A List becomes two
		// parallel arrays, where entries split and plain items go into both. Anything else sets
		// only the actual value and leaves the display value null.
		if (value instanceof Map.Entry) {
			final Map.Entry<String, String> entry = (Map.Entry<String, String>) value;
			map.put(ACTUAL_VALUE, entry.getKey());
			map.put(DISPLAY_VALUE, entry.getValue());
		}
		else if(value instanceof List) {
		
			JSONArray actualValue  = new JSONArray();
			JSONArray displayValue = new JSONArray();
			for(Object val : (List<Object>)value)
			{
				if(val instanceof Map.Entry) {
					final Map.Entry<String, String> entry = (Map.Entry<String, String>) val;
					actualValue.put(entry.getKey());
					displayValue.put(entry.getValue());
				}
				else
				{
					actualValue.put(val);
					displayValue.put(val);
				}
			}
			map.put(ACTUAL_VALUE, actualValue);
			map.put(DISPLAY_VALUE, displayValue);
			
		}
		else {
			map.put(ACTUAL_VALUE, value);
		}
		
		// Plain-text actual values pass through replaceWithCreatorAppDomain before filtering; the
		// cast assumes such a value is a String.
		if (!zcFormField.isSystemLookupField()) {	
			Object val =	zcFormField.getComponentType() == ZCDBFormField.ComponentType.PLAIN_TEXT && map.get(ACTUAL_VALUE) != null ? 
			 LiveUtil.replaceWithCreatorAppDomain((String) map.get(ACTUAL_VALUE)): map.get(ACTUAL_VALUE);
			json.put(VALUE, getXSSFilteredValue(zcFormField, val));
		}
		// Related combined lookups also send the display value. Because org.json drops a key given
		// null, COMBINED_VALUE is absent when there was no display part.
		if (zcFormField.isRelatedField() && zcFormField.isCombinedLookupField())
		{
			json.put(COMBINED_VALUE,getXSSFilteredValue(zcFormField, map.get(DISPLAY_VALUE)));
		}
		// For system lookups the actual value is treated as a user name: if it resolves, the name
		// goes to COMBINED_VALUE and the user id to VALUE. An unresolved name leaves neither key
		// set.
		if (zcFormField.isSystemLookupField()) {
			final String actualValue = (String) map.get(ACTUAL_VALUE);
			final Long userId = ZCAccountUsers.getInstance().getUserIdFromUserName(actualValue);
			if (userId != null) {
				json.put(COMBINED_VALUE, map.get(ACTUAL_VALUE));
				json.put(VALUE, userId.toString());
			}
		}
	}
	
	/**
	 * With feature 1020 enabled, anchors get rel attributes, HTML presence is logged with the app
	 * id, and filterXss cleans the text. Otherwise HTML presence is logged with the scope and app
	 * ids and the whole text is HTML-encoded.
	 */
	public static String handleHTMLRestrictionInAlertTask(String value,Long appID) throws Exception {
		if(FeatureUtil.isFeatureEnabled(1020)) 
		{
			value = handleUrlRedirectionInLive(value);
			if(WorkflowUtil.isHTMLpresent(value)) {
				LOGGER.log(Level.SEVERE, "WORKFLOW SECURITY XSS REMOVAL:::{0}",new Object[]{appID});
			}
			value =	AppCreatorUtil.filterXss(value);
		}else {
			if(WorkflowUtil.isHTMLpresent(value)) 
			{
				LOGGER.log(Level.SEVERE, "HTML CONTENT IN ALERT TASK ::  SCOPE ID - {0} :: APPLICATION ID :: {1}",new Object[]{String.valueOf(AppCreatorUtil.getZohoSpaceId()),String.valueOf(appID)});
			}
			value = IAMEncoder.encodeHTML(value);
		}
		return value;
	}

	/**
	 * Only display types 101, 1101 and 103 are filtered; every other field and any null value is
	 * returned unchanged. A non-null value must be a String or a JSONArray of strings.
	 */
	public Object getXSSFilteredValue(final ZCFormField formField, Object value) throws JSONException {
		if (formField.getDisplayType() == 101 || formField.getDisplayType() == 1101 || formField.getDisplayType() == 103) {
			if (value != null){
 				if(value instanceof JSONArray)
				{
					final JSONArray array = (JSONArray) value;
					// Elements are replaced in place, so the caller's array is changed. The
					// security check is repeated for every element.
					for(int i =0;i<array.length();i++)
				    {
					   if(WorkflowUtil.isHTMLpresent(array.getString(i))) {
							LOGGER.log(Level.SEVERE, "WORKFLOW SECURITY XSS REMOVAL:::{0}",new Object[] {formField.getLabelName()});
						}
						
						array.put(i,(BusinessUtil.isAppSecurityEnabledForUser(this.clientObject.getAppId(), this.clientObject.getAdminZUID())) ?	AppCreatorUtil.filterXss((String) array.get(i)) :  AppCreatorUtil.throwXSSHtmlFilter((String) array.get(i)));	
				    }
				}
				else
				{
					if(WorkflowUtil.isHTMLpresent((String)value)) {
						LOGGER.log(Level.SEVERE, "WORKFLOW SECURITY XSS REMOVAL:::{0}",new Object[]{formField.getLabelName()});
					} 
					// filterXss is used when app security is enabled for the admin; otherwise
					// throwXSSHtmlFilter is used.
					value =	(BusinessUtil.isAppSecurityEnabledForUser(this.clientObject.getAppId(), this.clientObject.getAdminZUID())) ?
						 AppCreatorUtil.filterXss((String) value) :  AppCreatorUtil.throwXSSHtmlFilter((String) value);
				}
			}
		}
		return value;
	}

	/**
	 * Passes a null field link name, which getHeaderMsg receives only for form-component or
	 * subform actions.
	 */
	public static JSONArray getJSONArray(final JSONArray jsonArray, final List<DebugLogger> logs,final int actionType, Long appID) throws Exception {
		return getJSONArray(jsonArray, logs, null, actionType , appID);
	}

	/**
	 * Appends to the given array and returns that same array. Each type 4 log becomes its own
	 * sanitized alert task (1302), type 2 logs are gathered, and every other type is dropped.
	 */
	public static JSONArray getJSONArray(final JSONArray jsonArray, final List<DebugLogger> logs, final String fieldLinkName,
			final int actionType, Long appID) throws Exception 
			{
		final JSONArray infoMsgs = new JSONArray();
		for (final DebugLogger eachLog : logs) {
			if (eachLog.getType() == 4) {
				// Concatenating with "" turns a null message into the text "null" instead of
				// failing.
				String value = handleHTMLRestrictionInAlertTask(eachLog.getMessage()+"",appID);
				final JSONObject obj = new JSONObject();
				obj.put(ALERT_VALUE, value);
				obj.put(TASK, 1302);
				jsonArray.put(obj);
			}
			else if (eachLog.getType() == 2 && isInfoAllowed(appID)) {
				infoMsgs.put(eachLog.getMessage()+"");
			}
		}
		// All gathered info messages go into one task 71 placed after the alerts. Form-component
		// and subform actions build the header with the field link name.
		if (infoMsgs.length() != 0)
		{
			final JSONObject obj = new JSONObject();
			obj.put(INFO_VALUE, infoMsgs);
			obj.put(TASK, 71);
			if (DelugeUtil.isFormCompAction(actionType) || DelugeUtil.isSubFormAction(actionType)) {
				obj.put(HEADER_MSG, DelugeCommonUtil.getHeaderMsg(actionType, fieldLinkName, true));
			}
			else {
				obj.put(HEADER_MSG, DelugeCommonUtil.getHeaderMsg(actionType, true));
			}
			jsonArray.put(obj);
		}
		return jsonArray;
	}
	
	/**
	 * Sets rel="noopener noreferrer" on every anchor. Text without anchors is returned exactly as
	 * given; otherwise the parsed document is written back without pretty printing, including the
	 * html, head and body wrappers that Jsoup adds.
	 */
	public static String handleUrlRedirectionInLive(String scriptContent) throws Exception {
		
		Document doc = Jsoup.parse(scriptContent);
		Elements linkElems = doc.select("a");
		if(!linkElems.isEmpty()) {
			for(Element linkElem : linkElems)
			{
				linkElem.attr("rel", "noopener noreferrer");
			}
			doc.outputSettings().prettyPrint(false);
			scriptContent = doc.html();
		}
		return scriptContent;
	}

	public JSONArray getJSONArray(final ClientTaskHolder taskHolder, Long appId) throws Exception {
		return getJSONArray(taskHolder, false, appId);
	}

	/**
	 * Tasks are added in loop order: alerts, hide 10, show 11, enable 14, disable 15, clear 9, add
	 * and append 1005, lookup criteria 1005, select all 1003, deselect all 1004, select 1001,
	 * deselect 1002, set value 12, open URL 280, print output, one combined info task 71, and
	 * reload 1 last. Moving a loop changes the order of the output.
	 */
	public JSONArray getJSONArray(final ClientTaskHolder taskHolder, final boolean isApi, Long appId) throws Exception {
		LOGGER.log(Level.SEVERE, "CLIENT_TASK_JSON_CONSTRUCTOR JSONARRAY :::::::"+isApi);
		final JSONArray jsArray = new JSONArray();
		final JSONArray infoValues = new JSONArray();
		for (String value : taskHolder.getAlert()) {
			value = handleHTMLRestrictionInAlertTask(value,appId);
			final JSONObject json = new JSONObject();
			json.put(ALERT_VALUE, value);
			json.put(TASK, 1302);
			jsArray.put(json);
		}
		for (final FieldDetails field : taskHolder.getHideComponent()) {
			final JSONObject json = new JSONObject();
			fillFieldDetails(json, field);
			json.put(TASK, 10);
			jsArray.put(json);
		}
		for (final FieldDetails field : taskHolder.getShowComponent()) {
			final JSONObject json = new JSONObject();
			fillFieldDetails(json, field);
			json.put(TASK, 11);
			jsArray.put(json);
		}
		for (final FieldDetails field : taskHolder.getEnableComponent()) {
			final JSONObject json = new JSONObject();
			fillFieldDetails(json, field);
			json.put(TASK, 14);
			jsArray.put(json);
		}
		for (final FieldDetails field : taskHolder.getDisableComponent()) {
			final JSONObject json = new JSONObject();
			fillFieldDetails(json, field);
			json.put(TASK, 15);
			jsArray.put(json);
		}
		for (final FieldDetails field : taskHolder.getClearComponent()) {
			final JSONObject json = new JSONObject();
			fillFieldDetails(json, field);
			json.put(TASK, 9);
			jsArray.put(json);
		}
		for (final Map.Entry<FieldDetails, LinkedHashSet<Object>> entry : taskHolder.getAddValue().entrySet()) {
			final JSONObject json = new JSONObject();
			fillFieldDetails(json, entry.getKey());
			final ZCFormField zcFormField = getZCFormField(entry.getKey());
			setActualAndDisplayValues(zcFormField, json, entry.getValue(), isApi);
			json.put(TASK, 1005);
			jsArray.put(json);
		}
		// Append tasks share code 1005 with add tasks and differ only by the isAppend flag.
		for (final Map.Entry<FieldDetails, LinkedHashSet<Object>> entry : taskHolder.getAppendValue().entrySet()) {
			final JSONObject json = new JSONObject();
			fillFieldDetails(json, entry.getKey());
			final ZCFormField zcFormField = getZCFormField(entry.getKey());
			setActualAndDisplayValues(zcFormField, json, entry.getValue(), isApi);
			json.put(TASK, 1005);
			json.put("isAppend", true);
			jsArray.put(json);
		}
		for (final Map.Entry<FieldDetails, ClientTaskHolder.NViewCriteria> entry : taskHolder.getNViewCriterias().entrySet()) {
			final JSONObject json = new JSONObject();
			fillFieldDetails(json, entry.getKey());
			final ZCFormField zcFormField = getZCFormField(entry.getKey());
			final ClientTaskHolder.NViewCriteria nViewCriteria = entry.getValue();
			final Form_Select formSelect = zcFormField.getFormSelectEntity();
			// The criteria object is given the field's sort setting before it is passed to the
			// transformer as the value.
			nViewCriteria.setSort(formSelect.getSortEnabled());
			setActualAndDisplayValues(zcFormField, json, entry.getValue(), isApi);
			json.put(TASK, 1005);
			// Large searchable lookups get their options reset before the new values are applied
			if (zcFormField.getIsSearchableLookup() && nViewCriteria.getValueSize().intValue() > 200) {
				final JSONObject resetLookupOptions = new JSONObject();
				fillFieldDetails(resetLookupOptions, entry.getKey());
				resetLookupOptions.put(TASK, 1006);
				jsArray.put(resetLookupOptions);
			}
			jsArray.put(json);
		}
		for (final FieldDetails field : taskHolder.getSelectAll()) {
			final JSONObject json = new JSONObject();
			fillFieldDetails(json, field);
			json.put(TASK, 1003);
			jsArray.put(json);
		}
		for (final FieldDetails field : taskHolder.getDeSelectAll()) {
			final JSONObject json = new JSONObject();
			fillFieldDetails(json, field);
			json.put(TASK, 1004);
			jsArray.put(json);
		}
		for (final Map.Entry<FieldDetails, Set<Object>> entry : taskHolder.getSelect().entrySet()) {
			final JSONObject json = new JSONObject();
			fillFieldDetails(json, entry.getKey());
			final ZCFormField zcFormField = getZCFormField(entry.getKey());
			setActualAndDisplayValues(zcFormField, json, entry.getValue(), isApi);
			json.put(TASK, 1001);
			jsArray.put(json);
		}
		for (final Map.Entry<FieldDetails, Set<Object>> entry : taskHolder.getDeselect().entrySet()) {
			final JSONObject json = new JSONObject();
			fillFieldDetails(json, entry.getKey());
			final ZCFormField zcFormField = getZCFormField(entry.getKey());
			setActualAndDisplayValues(zcFormField, json, entry.getValue(), isApi);
			json.put(TASK, 1002);
			jsArray.put(json);
		}
		for (final Map.Entry<FieldDetails, Object> entry : taskHolder.getSetValue().entrySet()) {
			final JSONObject json = new JSONObject();
			fillFieldDetails(json, entry.getKey());
			final ZCFormField zcFormField = getZCFormField(entry.getKey());
			setActualAndDisplayValues(zcFormField, json, entry.getValue(), isApi);
			json.put(TASK, 12);
			jsArray.put(json);
		}
		
		for (final Map<String, String> temp : taskHolder.getOpenUrl()) {
			final String url = temp.get("url");
			// A URL flagged as holding an XSS vector is dropped without any task or log.
			if(!AppCreatorUtil.isURLContainsXSSVector(url)) 
			{
				final JSONObject json = new JSONObject();
				json.put(URL_STRING, url);
				json.put(WINDOWS_TYPE, temp.get("window_type"));
				json.put(WINDOW_SPECIFIC_ARGUMENT, temp.get("window_spec_arg"));
				json.put(TASK, 280);
				jsArray.put(json);
			}
		}
		// Print type 2 adds to the shared info list only for users allowed to see info. Type 3
		// becomes a sanitized alert, and other types are ignored.
		for (final ClientTaskHolder.PrintTask task : taskHolder.getPrintTaskList()) {
			switch (task.getTaskType()) {
			case 2:
				if(isInfoAllowed(appId)) {
					infoValues.put((Object) task.getValue());
				}
				break;
			case 3:
				String value = (String) task.getValue();
				value = handleHTMLRestrictionInAlertTask(value,appId);
				final JSONObject json = new JSONObject();
				json.put(ALERT_VALUE, value);
				json.put(TASK, 1302);
				jsArray.put(json);
				break;
			}
		}
		// Unlike the static variant, the info task here always uses the fixed header "Log
		// Messages".
		if (infoValues.length() != 0)
		{
			final JSONObject json = new JSONObject();
			json.put(INFO_VALUE, infoValues);
			json.put(TASK, 71);
			json.put(HEADER_MSG, "Log Messages");
			jsArray.put(json);
		}
		if (taskHolder.getReload()) {
			final JSONObject json = new JSONObject();
			json.put(FORM_NAME, taskHolder.getReloadFormName());
			json.put(TASK, 1);
			jsArray.put(json);
		}
		return jsArray;
	}

	/**
	 * Sends the object's string form as UTF-8, typed application/jsonp and marked as an attachment
	 * named test.txt with X-Download-Options set to noopen.
	 */
	public static void writeResponseAsJSON(final HttpServletResponse response, final Object object) throws IOException {
		response.setContentType("application/jsonp");
		response.setHeader("Content-Disposition", "attachment; filename=test.txt;");
		response.setHeader("X-Download-Options", "noopen");
		response.setCharacterEncoding("UTF-8");
		response.getWriter().print(object);
	}

	/**
	 * Builds a new array, but the task objects inside are the same ones changed in place; every
	 * element must be a JSONObject or the cast fails.
	 */
	public static JSONArray setSubFormRowNo(final JSONArray resultant) throws JSONException {
		final JSONArray jsArray = new JSONArray();
		for (int i = 0; i < resultant.length(); i++) {
			final JSONObject json = (JSONObject) resultant.get(i);
			jsArray.put(setSubFormRowNoInJson(json));
		}
		return jsArray;
	}

	public static JSONObject setSubFormRowNoInJson(final JSONObject task) throws JSONException {
		// Numeric subform row ids are rewritten into the client row key format
		if (task.has(IS_SUBFORM) && task.get(IS_SUBFORM).equals(Boolean.TRUE) && task.has(ROW_NO)
				&& (task.get(ROW_NO) instanceof Long || task.get(ROW_NO) instanceof Integer)) {
			// Example: ROW_NO -1005 becomes "t::row_5", since 1005 % 1000 is 5. String row values
			// and tasks without the IS_SUBFORM flag set to true are left alone.
			task.put(ROW_NO, ROW_FORMAT + ((-task.getLong(ROW_NO)) % 1000L));
		}

		return task;
	}

	/**
	 * Like setSubFormRowNo, this returns a new array that holds the same, changed task objects.
	 */
	public static JSONArray convertValueList(final JSONArray resultant) throws JSONException {
		final JSONArray jsArray = new JSONArray();
		for (int i = 0; i < resultant.length(); i++) {
			final JSONObject json = (JSONObject) resultant.get(i);
			jsArray.put(convertValueListInJson(json));
		}
		return jsArray;
	}

	/**
	 * Replaces an array VALUE with the string form of each element, for example [5, true] becomes
	 * ["5", "true"]; a non-array VALUE is left unchanged.
	 */
	public static JSONObject convertValueListInJson(final JSONObject task) throws JSONException {
		if (task.has(VALUE) && (task.get(VALUE) instanceof JSONArray)) {
			final JSONArray values = new JSONArray();
			final JSONArray jArr = task.getJSONArray(VALUE);
			for (int j = 0; j < jArr.length(); j++) {
				values.put(jArr.get(j).toString());
			}
			task.put(VALUE, values);
		}

		return task;
	}

	/**
	 * Anonymous callers always get false; the "4" and PUBLIC defaults computed for them are never
	 * checked. A signed-in user passes as an administrator or developer of the app, with role "2"
	 * or "1", or with the EDIT_SUPPORT email in any letter case.
	 */
	public static boolean isInfoAllowed(final Long appID) throws DataAccessException, MissingMetaObjectException,
	Exception {
		boolean isInfo = false;
		final ZCAppResource resource = MetaManagerBeanImpl.getInstance().getApplication(appID).getResource();
		// Appending "" turns a null role or email into the text "null", so the equals calls below
		// cannot fail on null.
		final String role = CreatorIAMUtil.getCurrentUser() == null ? "4" : ZCAccountUsers.getInstance().getRoleFromZuid(CreatorIAMUtil.getCurrentZuid())+"";
		final String roleEmailID = CreatorIAMUtil.getCurrentUser() == null ? Roles.PUBLIC : ZCAccountUsers.getInstance().getEmailFromZuid(CreatorIAMUtil.getCurrentZuid())+"";
		if(CreatorIAMUtil.getCurrentUser() != null)
		{
			final Long userId = ZCAccountUsers.getInstance().getUserIdFromZuid(CreatorIAMUtil.getCurrentZuid());
			if (resource.isAdministratorOrDeveloper(userId) || role.equals("2") || role.equals("1") || roleEmailID.equalsIgnoreCase(Roles.EDIT_SUPPORT))
			{
				isInfo = true;
			}
		}
		return isInfo;
	}
}
