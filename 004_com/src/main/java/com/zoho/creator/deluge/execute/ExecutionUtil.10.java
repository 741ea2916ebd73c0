package com.zoho.creator.deluge.execute;

import com.adventnet.appcreator.applogs.AppLogsEnums;
import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.newGenerateJS.ClientTaskJSONConstructor;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.workengine.message.FieldDetails;
import com.zoho.creator.ar.ARDetails;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.deluge.util.ErrorUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.EvalFunction;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.livedata.SystemProperties;
import com.zoho.deluge.syntax.DelugeSyntaxes;
import com.zoho.deluge.util.DataTypesUtil;
import com.zoho.deluge.util.Util;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;

// Helper methods that build client task JSON, error logs, and field values for form and subform components.
public class ExecutionUtil {

	static Logger logger = Logger.getLogger(EvalFunction.class.getName());

	public static void constructAlertandInfoTasks(JSONArray alertAndInfoTasks, Resultant resultantObj, ZCFormField zcFormField, int wftype) throws Exception {
		if (resultantObj.getLoggers() != null) {
			logger.log(Level.INFO, "getResponse try clientHolder getLoggers");
			// Form and subform component actions carry the field label, so the tasks name the
			// field they came from.
			if (!DelugeUtil.isFormCompAction(wftype) && !DelugeUtil.isSubFormAction(wftype)) {
				ClientTaskJSONConstructor.getJSONArray(alertAndInfoTasks, resultantObj.getLoggers(), wftype, resultantObj.getRunTimeApp().getAppID());
			} else {
				ClientTaskJSONConstructor.getJSONArray(alertAndInfoTasks, resultantObj.getLoggers(), zcFormField.getLabelName(), wftype, resultantObj.getRunTimeApp().getAppID());
			}
		}
	}

	public static void constructErrorLogs(JSONArray alertAndInfoTasks, Resultant resultantObj, ZCForm form, ZCFormField zcFormField, ZCFormField zcSubFormField, Form_Button formButton, int wftype, Boolean isApi, ExecutionReferencer referencer) throws Exception {
		logger.log(Level.INFO, "getResponse try clientHolder constructErrorLogs");
		int taskCount = alertAndInfoTasks.length();
		JSONObject lastTask = null;
		HashMap ErrorMap = new HashMap<>();
		if (taskCount > 0) {
			// Only the most recent task's infoValue is kept, and it is read before the error
			// message is appended below, so "Log" holds the last info output of the script rather
			// than the error itself.
			lastTask = (JSONObject) alertAndInfoTasks.get(taskCount - 1);
			if (lastTask.has("infoValue")) {
				ErrorMap.put("Log", lastTask.get("infoValue"));
			}
		}
		
		Long appID = referencer.getRunTimeApp(form.getApplicationId()).getAppID();
		Long formID = form.getFormId();

		ExecutionException eex = resultantObj.getExecException();
		String headerMsg = "";
		if (DelugeUtil.isFormCompAction(wftype) || DelugeUtil.isSubFormAction(wftype)) {
			// The header names the field for component actions and only the action type otherwise.
			headerMsg = DelugeExecution.getHeaderMsg(wftype, zcFormField.getLabelName(), Boolean.FALSE);
		} else {
			headerMsg = DelugeExecution.getHeaderMsg(wftype, Boolean.FALSE);
		}
		// Admin status is passed on to ErrorUtil, which decides how the message for this user is
		// built.
		boolean isAdminUser = BasicExecutionUtil.isAdminUser((SystemProperties)resultantObj.getSystemProps(), appID);
		String errorMsg = ErrorUtil.generateErrorMessage(eex, isAdminUser, headerMsg);
		JSONObject json = new JSONObject();
		// For API callers the HTML markup is stripped with Jsoup, leaving only the text; a null
		// isApi counts as false.
		errorMsg = (isApi != null && isApi) ? Jsoup.parse(errorMsg).text() : errorMsg;
		json.put("message", errorMsg);
		alertAndInfoTasks.put(json);
		// Logs upload after the client message is queued, and errorMap may be empty when no prior
		// task carried infoValue.
		uploadLogs(wftype, appID, formID, zcFormField, zcSubFormField, formButton, eex, ErrorMap);
	}

	/**
	 * Upload error logs
	 *
	 * @param wfType
	 * @param appId
	 * @param formId
	 * @param formComponent
	 * @param subFormComponent
	 * @param formButton
	 * @param eex
	 * @param errorMap
	 */
	public static void uploadLogs(int wfType, Long appId, Long formId, ZCFormField formComponent, ZCFormField subFormComponent, Form_Button formButton, Throwable eex, HashMap<String, Object> errorMap) {
		// The log target follows the action type. Button clicks need a non-null formButton, and
		// subform field changes need both formComponent and subFormComponent. Any unlisted action
		// goes to the form-level log.
		AppLogsEnums.ActionType action = AppLogsEnums.ActionType.fromIntValue(wfType);
		switch (action) {
			case BUTTON_EVENT_ONCLICK:
				AppLogsUtil.formButtonClickLog(appId, formId, formButton.getButtonId(), eex, errorMap);
				break;
			case FORM_COMPONENT_ON_CHANGE:
			case ON_CREATE_FORM_COMPONENT_ON_CHANGE:
			case ON_EDIT_FORM_COMPONENT_ON_CHANGE:
				AppLogsUtil.formFieldActionLog(appId, formId, formComponent.getFormComponentId(), action, eex, errorMap);
				break;
			case FORM_COMPONENT_ON_ADD_ROW:
			case ON_CREATE_FORM_COMPONENT_ON_ADD_ROW:
			case ON_EDIT_FORM_COMPONENT_ON_ADD_ROW:
			case FORM_COMPONENT_ON_DELETE_ROW:
			case ON_CREATE_FORM_COMPONENT_ON_DELETE_ROW:
			case ON_EDIT_FORM_COMPONENT_ON_DELETE_ROW:
				AppLogsUtil.subformActionLog(appId, formId, formComponent.getFormComponentId(), action, eex, errorMap);
				break;
			case SUB_FORM_COMPONENT_ON_CHANGE:
			case ON_CREATE_SUB_FORM_COMPONENT_ON_CHANGE:
			case ON_EDIT_SUB_FORM_COMPONENT_ON_CHANGE:
				AppLogsUtil.subformFieldActionLog(appId, formId, formComponent.getFormComponentId(), subFormComponent.getFormComponentId(), eex, errorMap);
				break;
			default:
				AppLogsUtil.formActionLog(appId, formId, action, eex, errorMap);
				break;
		}
	}

	public static void fillFieldDetails(JSONObject json, FieldDetails field, ExecutionReferencer referencer, String functionName) throws Exception {
		json.put("formName", field.getFormName());
		if(field.getFieldName() != null) {
			json.put("fieldName", field.getFieldName());
			if(field.isSubForm()) {
				json.put("subFormName", field.getSubFormName());
				json.put("IS_SUBFORM", true);
			}
			// The row number goes out for every function except hide, show, enable and disable.
			if((field.getRecId() != null) && !functionName.equals("hide") && !functionName.equals("show") && !functionName.equals("enable") && !functionName.equals("disable")){
				json.put("rowNo", field.getRecId());
			}
			if(field.isGroupField() && field.getsubFieldName() != null) {
				json.put("subFieldName", field.getsubFieldName());
			}
			json.put("compType", (Integer) getFieldDetails(field, true, referencer));
		}
		json.put("FUNCTION_NAME", functionName);
		json.put("task", DelugeSyntaxes.getClientTaskType(functionName));
	}

	/**
	 * Builds one client row as a flat array with one entry per field. Group components expand into
	 * one entry per subfield, carrying both fieldName and subFieldName.
	 */
	public static JSONArray fillSubFormData(NViewComponent nviewComp, Map valueMap, int errorLine, String functionName, ExecutionReferencer referencer, ZCForm form, boolean isPk) throws Exception {
		JSONArray subFormRow = new JSONArray();
		Iterator fieldIter = valueMap.keySet().iterator();
		NView refNView = nviewComp.getRefNView();
		while (fieldIter.hasNext()) {
			String fieldName = (String) fieldIter.next();
			NViewComponent comp = refNView.getNViewCompDetail(fieldName);
			Object subCompValue = valueMap.get(fieldName);
			if (comp.isGroupComponent()) {
				NView groupNView = comp.getRefNView();
				Map groupMap = (Map) subCompValue;
				Iterator iter = groupMap.keySet().iterator();
				while (iter.hasNext()) {
					String subFieldName = (String) iter.next();
					NViewComponent subField = groupNView.getNViewCompDetail(subFieldName);
					Object subFieldValue = groupMap.get(subFieldName);
					JSONObject eachFieldJSON = new JSONObject();
					eachFieldJSON.put("fieldName", fieldName);
					eachFieldJSON.put("subFieldName", subFieldName);
					eachFieldJSON.put("compType", subField.getComponentType());
					// Values are always filled as "setvariable", so single values go out bare
					// instead of wrapped in an array.
					fillJsonValue(eachFieldJSON, subField, subFieldValue, errorLine, "setvariable", referencer, form, false);
					subFormRow.put(eachFieldJSON);
				}
			} else {
				JSONObject eachFieldJSON = new JSONObject();
				eachFieldJSON.put("fieldName", fieldName);
				eachFieldJSON.put("compType", comp.getComponentType());
				fillJsonValue(eachFieldJSON, comp, subCompValue, errorLine, "setvariable", referencer, form, false);
				subFormRow.put(eachFieldJSON);
			}

		}

		return subFormRow;
	}

	/**
	 * Filter XSS content from all values in the JSONArray
	 *
	 * @param json
	 * @throws Exception
	 */
	public static void filterXssContent(JSONArray json) throws Exception {
		for (int i = 0; i < json.length(); i++) {
			// Each element is replaced in place by its filtered string, so non-string elements
			// come back as strings.
			json.put(i, AppScriptUtil.filterXssContent(json.get(i).toString(), "antisamyfilter_creator"));
		}
	}

	/**
	 * Branch order decides the shape of "fieldValue". Integration comes first, then subform, then
	 * lookup, then multi-select or add/append, and any other field gets a single string.
	 */
	public static void fillJsonValue(JSONObject json, NViewComponent nviewComp, Object value, int errorLine, String functionName, ExecutionReferencer referencer, ZCForm form, boolean isPk) throws Exception {
		if (nviewComp.isIntegrationComponent()) {
			JSONObject fieldvalue = Util.getCombinedIntegValue(nviewComp, value, referencer, null, isPk);
			json.put("FIELDVALUE", fieldvalue);
			if (fieldvalue != null) {
				json.put("fieldValue", fieldvalue.get("id"));
				json.put("combinedValue", fieldvalue.get("text"));
			}
		} else if (nviewComp.isSubForm() && value != null) {

			JSONObject eachRowObject = new JSONObject();
			List<Map> subDataValues = (List) value;
			ZCForm refForm;
			// Nested fields are resolved against the subform's reference form, not the parent
			// form.
			refForm = form.getFormField(nviewComp.getComponentID()).getRefForm();
			for (Map valueMap : subDataValues) {

				// "rowNo" is removed from the caller's map so it is not sent as a field, and it
				// becomes the key of that row, e.g. {"3": [...]}.
				String rowNo = valueMap.remove("rowNo").toString();
				JSONArray eachRow = ExecutionUtil.fillSubFormData(nviewComp, valueMap, errorLine, functionName, referencer, refForm, isPk);

				eachRowObject.put(rowNo, eachRow);
			}
			json.put("fieldValue", eachRowObject);

		} else if (nviewComp.isLookup()) {
			JSONObject retObj = null;
				retObj = Util.getCombinedValue(nviewComp, value, referencer, null, isPk);

			Object recIds = retObj.getJSONArray("recIds");
			Object combinedValue = retObj.getJSONArray("combinedValue");
			Object individualValue = retObj.getJSONArray("individual_field_value");
			String adminZUID = referencer.getExternal().getSystemProperties().getAdminZuID().toString();
			//Filtering Criteria Values, as it may contain xss contents
			if (!DelugeUtil.isNewLive() && !FeatureStatusUtil.isNewLiveEnabled(adminZUID) && (functionName.equals("add") || functionName.equals("append"))) {
				filterXssContent((JSONArray) recIds);
			} else {
				if (recIds != null && !nviewComp.isMultiSelectComponent()) {
					if (functionName.equals("setvariable")) {
						if (((JSONArray) recIds).length() > 0) {
							// For setvariable on a single-select lookup, only the first id and its
							// combined value are sent; an empty result sends "".
							recIds = ((JSONArray) recIds).get(0);
							combinedValue = ((JSONArray) combinedValue).get(0);
						} else {
							recIds = "";
							combinedValue = "";
						}

					} else if (functionName.equals("select") || functionName.equals("deselect")) {
						JSONArray recArray = (JSONArray) recIds;
						JSONArray combinedArray = (JSONArray) combinedValue;
						// select/deselect keeps only the last id and the combined value at the
						// same index, e.g. ids [5, 8, 9] become [9]. An empty array is left as is.
						if (recArray.length() > 0) {
							recIds = new JSONArray();
							combinedValue = new JSONArray();
							((JSONArray) recIds).put(recArray.get((recArray.length()) - 1));
							((JSONArray) combinedValue).put(combinedArray.get((recArray.length()) - 1));
						}
					}
				}
			}
			json.put("fieldValue", recIds);
			json.put("combinedValue", combinedValue);
			json.put("individual_field_value", individualValue);
		} else if (nviewComp.isMultiSelectUsersField() || (nviewComp.isMultiSelectComponent() && !nviewComp.isSubForm()) || functionName.equals("add") || functionName.equals("append")) {
			JSONArray clientVal = null;
			if (value instanceof List) {
				if (nviewComp.isUsersField()) {
					List valueList = new ArrayList<>();
					for (int i = 0; i < ((List) value).size(); i++) {
						// Each entry is cast to a string and mapped to a user name or email;
						// "fieldValue" still carries the raw list.
						valueList.add(getUserID(nviewComp, form, (String)DataTypesUtil.typeCast(((List) value).get(i), DataTypes.DelugeType.STRING, referencer)));
					}
					json.put("combinedValue", DataTypes.convertListToJSONArray(valueList, false, true));
					clientVal = DataTypes.convertListToJSONArray((List) value, false, true);
				} else if (nviewComp.isARField()) {
					ARDetails arDetails = ARDetails.getInstance();
					clientVal = arDetails.getARModelDetails((List) value);
				} else {
					clientVal = DataTypes.convertListToJSONArray((List) value, false, true);
				}
			} else {
				JSONArray temp = new JSONArray();
				if (value != null) {
					// A single value becomes a one-element array, and null gives an empty array.
					temp.put((String)DataTypesUtil.typeCast(value, DataTypes.DelugeType.STRING, referencer));
				}
				clientVal = temp;
			}
			String adminZUID = referencer.getExternal().getSystemProperties().getAdminZuID().toString();
				// && binds tighter than ||, so "add" is filtered even for AR fields, while
				// "append" is filtered only for non-AR fields.
				if (!DelugeUtil.isNewLive() && !FeatureStatusUtil.isNewLiveEnabled(adminZUID) && (functionName.equals("add") || functionName.equals("append") && !nviewComp.isARField())) {
					filterXssContent(clientVal);
				}
				json.put("fieldValue", clientVal);
		} else {
			if (nviewComp.isARField()) {
				JSONArray clientVal = null;
				List valueList = null;
				if (value instanceof List) {
					valueList = (List) value;
				} else {
					valueList = new ArrayList<>();
					// An empty string counts as no value, giving an empty list.
					if (value != null && !value.toString().isEmpty()) {
						valueList.add(value);
					}
				}
				ARDetails arDetails = ARDetails.getInstance();
				clientVal = arDetails.getARModelDetails(valueList);
				json.put("fieldValue", clientVal);
			} else {
				String clientVal = null;
				if(nviewComp.isInlineComponent() && (value instanceof List) && (functionName.equals("select") || functionName.equals("deselect"))){
					List val = (List) value;
					// For inline fields, select/deselect with a list uses only its last element.
					value = val.get(val.size()-1);
				}
				clientVal = (String) DataTypesUtil.typeCast(value, DataTypes.DelugeType.STRING, referencer);
				if(nviewComp.isNotesComponent() && clientVal != null)
				{
					clientVal = LiveUtil.replaceWithCreatorAppDomain(clientVal);
				}
				if (functionName.equals("select") || functionName.equals("setvariable") || functionName.equals("selectall") || functionName.equals("deselectall") || functionName.equals("deselect")) {
					// Values of component types 14 and 24 pass through the same antisamy filter
					// used above.
					if (json.getInt("compType") == 14 || json.getInt("compType") == 24) {
						clientVal = AppScriptUtil.filterXssContent(clientVal, "antisamyfilter_creator");
					}
					if (json.getInt("compType") == 30) {
						// For a subform field, the user lookup must read the subform's reference
						// form, so form is replaced before getUserID.
						if (json.has("IS_SUBFORM") && json.get("IS_SUBFORM").equals(Boolean.TRUE)) {
							ZCFormField zcSubFormAsField = form.getFormField(String.valueOf(json.get("subFormName")));
							form = zcSubFormAsField.getRefForm();
						}
						json.put("combinedValue", getUserID(nviewComp, form, clientVal));
					}
				}
				// Only setvariable sends a bare string; every other function wraps the value in a
				// one-element array.
				if(!functionName.equals("setvariable")){
					JSONArray temp = new JSONArray();
					temp.put(clientVal);
					json.put("fieldValue", temp);
				}else {
					json.put("fieldValue", clientVal);
				}
			}

		}

	}

	/**
	 * Returns the user name or the email id of the user whose id is given in
	 * clientVal, depending on the system lookup template of the field; empty
	 * when neither applies or the lookup fails
	 *
	 * @param nviewComp
	 * @param form
	 * @param clientVal
	 * @return
	 */
	public static String getUserID(NViewComponent nviewComp, ZCForm form, String clientVal) {
		// Any failure, such as a non-numeric id or a missing field, is logged and ends in "".
		try {
			ZCFormField zcFormField = form.getFormField(nviewComp.getLinkName());
			if (ZCDBFormField.SystemLookUpTemplate.USERNAME.equals(zcFormField.getSystemLookupTemplate())) {
				return AppCreatorAuthUtil.getUserName(Long.parseLong(clientVal));
			} else if (ZCDBFormField.SystemLookUpTemplate.EMAILID.equals(zcFormField.getSystemLookupTemplate())) {
				return AppCreatorAuthUtil.getUserEmailId(Long.parseLong(clientVal));
			}
		} catch (Exception ex) {
			logger.log(Level.INFO, "Error while getting userID");
		}

		return "";
	}

	/**
	 * Returns the Integer component type when isCompTypeNeeded is set, otherwise the
	 * NViewComponent itself. The lookup always uses the symbol table of the current runtime form.
	 */
	public static Object getFieldDetails(FieldDetails field, boolean isCompTypeNeeded, ExecutionReferencer referencer) {
		Long formID = referencer.getRunTimeForm().getFormID();
		NView nview = null;
		NViewComponent returnComp = null;
		try {
			nview = referencer.getSymbolTable().getNView(formID);
		} catch (Exception e) {
			logger.log(Level.INFO, "Error while getting FieldDetails" + e.getMessage());
		}
		// Subform fields resolve inside the subform's reference view, keyed by the subform name.
		if (field.isSubForm()) {
			String fieldName = field.getSubFormName();
			NViewComponent nviewComp = nview.getNViewCompDetail(fieldName);
			NView refForm = nviewComp.getRefNView();
			returnComp = refForm.getNViewCompDetail(field.getFieldName());
		} else if (field.isGroupField()) {
			String fieldName = field.getFieldName();
			NViewComponent nviewComp = nview.getNViewCompDetail(fieldName);
			// A group field without a subfield name resolves to the group component itself.
			returnComp = field.getsubFieldName() != null ? nviewComp.getRefNView().getNViewCompDetail(field.getsubFieldName()) : nviewComp;
		} else {
			returnComp = nview.getNViewCompDetail(field.getFieldName());
		}
		if (isCompTypeNeeded) {
			return returnComp.getComponentType();
		} else {
			return returnComp;
		}
	}

	/**
	 * Gets the form component ids of the displayable fields of a subform's reference form
	 * 
	 * @param subformReferenceFormID
	 * @return
	 * @throws DataAccessException
	 * @throws MissingMetaObjectException
	 */
	public static List getSubformDisplayableFields(Long subformReferenceFormID) throws DataAccessException, MissingMetaObjectException{
		ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(subformReferenceFormID);
		
		// Only the ids of fields passing the filter are returned, in form field order.
		return form.getFormFieldsList().stream().filter(fld -> {
			int compType = fld.getComponentType().getIntValue();
			// Skips composite components and component types 31, 35 and 40
			return (!fld.isCompositeComponent() && compType != 31 && compType != 35 && compType != 40);
		})
		.map(fld -> fld.getFormComponentId())
		.collect(Collectors.toList());
	}
}
