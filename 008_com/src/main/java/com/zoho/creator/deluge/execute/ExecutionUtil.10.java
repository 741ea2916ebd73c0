package com.zoho.creator.deluge.execute;

import com.adventnet.appcreator.applogs.AppLogsEnums;
import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.newGenerateJS.ClientTaskJSONConstructor;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.workengine.message.FieldDetails;
import com.zoho.creator.deluge.util.DelugeCommonUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.deluge.util.ErrorUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.EvalFunction;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.livedata.SystemProperties;
import com.zoho.deluge.statements.ClientTaskConstructor;
import com.zoho.deluge.syntax.DelugeSyntaxes;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;

/**
 * Turns a Deluge execution result into the JSON task list sent back to the client, and records
 * error logs for the action that ran.
 */
public class ExecutionUtil {

	static Logger logger = Logger.getLogger(EvalFunction.class.getName());
	
	/**
	 * Returns an empty array when resultantObj is null. Otherwise the order is fixed: field tasks
	 * in the order of the loops below, then the alert and info entries, with the error message
	 * last when there is one.
	 */
	public static JSONArray getResponse(Resultant resultantObj, ZCForm form, ZCFormField zcFormField, ZCFormField zcSubFormField, Form_Button formButton,
			Integer wftype, Boolean isApi, boolean isLoggerNeeded, boolean isNewVersion) throws Exception {
		logger.log(Level.INFO, "getResponse");
		JSONArray resultJSONArray = new JSONArray();
		if (resultantObj != null) {
			ExecutionReferencer referencer = resultantObj.getExecutionReferencer();
			logger.log(Level.INFO, "getResponse referencer" + referencer);
			ClientTaskConstructor clientHolder = resultantObj.getClientHolder();
			logger.log(Level.INFO, "getResponse isApi" + isApi);
			JSONArray alertAndInfoTasks = new JSONArray();
			// Holds the script line of the field being processed, so a failure names that line.
			// Map-based tasks reset it to 0, which selects the message variant without a line.
			int errorLine = 0;
			JSONObject json = null;
			try {
				logger.log(Level.INFO, "getResponse try block");
				if (isLoggerNeeded) {
					// Filled before the client tasks but appended after them, so alerts and logs
					// always follow the field actions in the response.
					constructAlertandInfoTasks(alertAndInfoTasks, resultantObj, zcFormField, wftype);
				}
				logger.log(Level.INFO, "getResponse try block22");
				logger.log(Level.INFO, "getResponse try clientHolder ELSE" + clientHolder);
				for (FieldDetails field : clientHolder.getHideComponent()) {
					logger.log(Level.INFO, "getResponse try clientHolder hide");
					errorLine = field.getErrorLine();
					json = new JSONObject();
					fillFieldDetails(json, field, referencer, "hide");
					resultJSONArray.put(json);
				}
				for (FieldDetails field : clientHolder.getShowComponent()) {
					logger.log(Level.INFO, "getResponse try clientHolder show");
					errorLine = field.getErrorLine();
					json = new JSONObject();
					fillFieldDetails(json, field, referencer, "show");
					resultJSONArray.put(json);
				}
				for (FieldDetails field : clientHolder.getEnableComponent()) {
					logger.log(Level.INFO, "getResponse try clientHolder enable");
					errorLine = field.getErrorLine();
					json = new JSONObject();
					fillFieldDetails(json, field, referencer, "enable");
					resultJSONArray.put(json);
				}
				for (FieldDetails field : clientHolder.getDisableComponent()) {
					logger.log(Level.INFO, "getResponse try clientHolder disable");
					errorLine = field.getErrorLine();
					json = new JSONObject();
					fillFieldDetails(json, field, referencer, "disable");
					resultJSONArray.put(json);
				}
				for (FieldDetails field : clientHolder.getClearComponent()) {
					logger.log(Level.INFO, "getResponse try clientHolder clear");
					errorLine = field.getErrorLine();
					json = new JSONObject();
					fillFieldDetails(json, field, referencer, "clear");
					resultJSONArray.put(json);
				}
				// Each added value produces two entries for the same field: a "clear" followed by
				// an "append" carrying the value.
				for (FieldDetails field : clientHolder.getAddValue().keySet()) {
					logger.log(Level.INFO, "getResponse try clientHolder getAdd");

					errorLine = 0;
					json = new JSONObject();
					fillFieldDetails(json, field, referencer, "clear");
					resultJSONArray.put(json);

					json = new JSONObject();
					Object val = clientHolder.getAddValue().get(field);
					// With false the lookup result is used as an NViewComponent; fillFieldDetails
					// uses the same call with true as an Integer component type.
					NViewComponent nviewComp = (NViewComponent) ExecutionUtil.getFieldDetails(field, false, referencer);
					fillFieldDetails(json, field, referencer, "append");
					fillJsonValue(json, nviewComp, val, errorLine, "append", referencer, form, false);
					resultJSONArray.put(json);
				}
				for (FieldDetails field : clientHolder.getAppendValue().keySet()) {
					logger.log(Level.INFO, "getResponse try clientHolder getAppend");
					errorLine = 0;
					json = new JSONObject();
					Object val = clientHolder.getAppendValue().get(field);
					NViewComponent nviewComp = (NViewComponent) ExecutionUtil.getFieldDetails(field, false, referencer);
					fillFieldDetails(json, field, referencer, "append");
					fillJsonValue(json, nviewComp, val, errorLine, "append", referencer, form, false);
					resultJSONArray.put(json);
				}
				for (FieldDetails field : clientHolder.getSelectAll()) {
					logger.log(Level.INFO, "getResponse try clientHolder getSelectall");
					errorLine = field.getErrorLine();
					json = new JSONObject();
					fillFieldDetails(json, field, referencer, "selectall");
					resultJSONArray.put(json);
				}

				for (FieldDetails field : clientHolder.getDeSelectAll()) {
					logger.log(Level.INFO, "getResponse try clientHolder getDeSelectall");
					errorLine = field.getErrorLine();
					json = new JSONObject();
					fillFieldDetails(json, field, referencer, "deselectall");
					resultJSONArray.put(json);
				}

				for (FieldDetails field : clientHolder.getSelect().keySet()) {
					logger.log(Level.INFO, "getResponse try clientHolder getSelect");
					errorLine = 0;
					json = new JSONObject();
					Object val = clientHolder.getSelect().get(field);
					NViewComponent nviewComp = (NViewComponent) ExecutionUtil.getFieldDetails(field, false, referencer);
					fillFieldDetails(json, field, referencer, "select");
					fillJsonValue(json, nviewComp, val, errorLine, "select", referencer, form, false);
					resultJSONArray.put(json);
				}
				List<FieldDetails> selectOldFields = new ArrayList<FieldDetails>();
				// Each element is a separate select map. A field met again in a later map is only
				// logged at SEVERE level and is still emitted, so the client may get several
				// select entries for one field.
				Iterator<Map<FieldDetails, Object>> it = clientHolder.getSelectOld().iterator();
				while (it.hasNext()) {
					Map<FieldDetails, Object> temp = (Map<FieldDetails, Object>) it.next();
					errorLine = 0;
					Iterator<FieldDetails> key1 = temp.keySet().iterator();
					while (key1.hasNext()) {
						FieldDetails field = key1.next();
						// A field seen again in an earlier select map is only logged
						if(selectOldFields.contains(field)){
							logger.log(Level.SEVERE, "Client Select Task LOGGER--SELECT--"+referencer.getRunTimeApp().getAppID());
						}
						else{
							selectOldFields.add(field);
						}
						json = new JSONObject();
						Object val = temp.get(field);
						NViewComponent nviewComp = (NViewComponent) ExecutionUtil.getFieldDetails(field, false, referencer);
						fillFieldDetails(json, field, referencer, "select");
						fillJsonValue(json, nviewComp, val, errorLine, "select", referencer, form, false);
						resultJSONArray.put(json);

					}
				}

				// Same handling as the select maps above, but for deselect.
				List<FieldDetails> deSelectOldFields = new ArrayList<FieldDetails>(); 
				Iterator<Map<FieldDetails, Object>> it1 = clientHolder.getDeSelectOld().iterator();
				while (it1.hasNext()) {
					Map<FieldDetails, Object> temp = (Map<FieldDetails, Object>) it1.next();
					errorLine = 0;
					Iterator<FieldDetails> key1 = temp.keySet().iterator();
					while (key1.hasNext()) {
						FieldDetails field = key1.next();
						if(deSelectOldFields.contains(field)){
							logger.log(Level.SEVERE, "Client Select Task LOGGER--DESELECT--"+referencer.getRunTimeApp().getAppID());
						}
						else{
							deSelectOldFields.add(field);
						}
						json = new JSONObject();
						Object val = temp.get(field);
						NViewComponent nviewComp = (NViewComponent) ExecutionUtil.getFieldDetails(field, false, referencer);
						fillFieldDetails(json, field, referencer, "deselect");
						fillJsonValue(json, nviewComp, val, errorLine, "deselect", referencer, form, false);
						resultJSONArray.put(json);
					}
				}

				for (FieldDetails field : clientHolder.getDeSelect().keySet()) {
					logger.log(Level.INFO, "getResponse try clientHolder getDeselect");
					errorLine = 0;
					json = new JSONObject();
					Object val = clientHolder.getDeSelect().get(field);
					NViewComponent nviewComp = (NViewComponent) ExecutionUtil.getFieldDetails(field, false, referencer);
					fillFieldDetails(json, field, referencer, "deselect");
					fillJsonValue(json, nviewComp, val, errorLine, "deselect", referencer, form, false);
					resultJSONArray.put(json);
				}
				
				//InsertRow is sent only for the new version
				if(isNewVersion){
					for (FieldDetails field : clientHolder.getInsertRow().keySet()) {
						logger.log(Level.INFO, "getResponse try clientHolder getSetVal");
						errorLine = field.getErrorLine();
						json = new JSONObject();
						Object val = clientHolder.getInsertRow().get(field);
						NViewComponent nviewComp = (NViewComponent) ExecutionUtil.getFieldDetails(field, false, referencer);
						fillFieldDetails(json, field, referencer, "insertrow");
						// The last flag is false for subform and integration fields and true for
						// all others; setvariable below uses the same rule.
						fillJsonValue(json, nviewComp, val, errorLine, "insertrow", referencer, form, (!(field.isSubForm() || nviewComp.isIntegrationComponent())));
						resultJSONArray.put(json);
					}
				}
				
				for (FieldDetails field : clientHolder.getSetValue().keySet()) {
					logger.log(Level.INFO, "getResponse try clientHolder getSetVal");
					errorLine = field.getErrorLine();
					json = new JSONObject();
					Object val = clientHolder.getSetValue().get(field);
					NViewComponent nviewComp = (NViewComponent) ExecutionUtil.getFieldDetails(field, false, referencer);
					fillFieldDetails(json, field, referencer, "setvariable");
					fillJsonValue(json, nviewComp, val, errorLine, "setvariable", referencer, form, ((field.isSubForm() || nviewComp.isIntegrationComponent())?false:true));
					resultJSONArray.put(json);
				}
				Iterator<Map<String, String>> it2 = clientHolder.getOpenUrl().iterator();
				while (it2.hasNext()) {
					Map<String, String> temp = (Map<String, String>) it2.next();
					json = new JSONObject();
					String urlString = null;
					// A null URL is passed on as null; only a present URL is rewritten to the app
					// domain.
					if (temp.get("urlString") != null) {
						urlString = LiveUtil.replaceWithCreatorAppDomain(temp.get("urlString"));
					} else {
						urlString = temp.get("urlString");
					}
					json.put("urlString", urlString);
					json.put("windowType", temp.get("windowType"));
					json.put("windowSpecificArgument", temp.get("windowSpecificArgument"));
					json.put("FUNCTION_NAME", "openUrl");
					// openUrl uses this fixed task code instead of a lookup by function name.
					json.put("task", 280);

					resultJSONArray.put(json);
				}
				if (clientHolder.hasReload()) {
					json = new JSONObject();
					json.put("formName", clientHolder.getReloadFormName());
					json.put("task", DelugeSyntaxes.getClientTaskType("reload"));
					resultJSONArray.put(json);
				}

				if (clientHolder.hasSuccessMessage()) {
					json = new JSONObject();
					// Sent with FUNCTION_NAME "SUCCESSMESSAGE" and the text under
					// fieldValue.MESSAGE, with no task code.
					json.put("FUNCTION_NAME", ("SuccessMessage".toUpperCase()));
					JSONObject successDetail = new JSONObject();
					successDetail.put("MESSAGE", clientHolder.getSuccessMessage());
					json.put("fieldValue", successDetail);
					resultJSONArray.put(json);
				}

				for (FieldDetails field : clientHolder.getFocusComponent()) {
					logger.log(Level.INFO, "getResponse try clientHolder focus");
					errorLine = field.getErrorLine();
					json = new JSONObject();
					fillFieldDetails(json, field, referencer, "focus");
					resultJSONArray.put(json);
				}
			} catch (Exception ex) {
				logger.log(Level.SEVERE, "getResponse try clientHolder Exception ::::",ex);
				referencer.getResultant().setExecException(ExecutionException.getInstance(105, "invalidStatementCause",
						errorLine > 0 ? "invalidClientStateDet" : "invalidClientStateDetWoLine",
								errorLine, ex));
			}
			
			// Error logs are built only when logging was requested and the result reports a
			// failure.
			if(isLoggerNeeded && resultantObj.isFailure()){
				constructErrorLogs(alertAndInfoTasks, resultantObj,form, zcFormField, zcSubFormField, formButton, wftype, isApi, referencer);
			}
			for (int i = 0; i < alertAndInfoTasks.length(); i++) {
				resultJSONArray.put((Object) alertAndInfoTasks.get(i));
			}	
			
		}
		return resultJSONArray;

	}

	/**
	 * Form field and subform actions pass the field label, so zcFormField must be non-null for
	 * those action types. Nothing is added when there are no loggers.
	 */
	public static void constructAlertandInfoTasks(JSONArray alertAndInfoTasks, Resultant resultantObj, ZCFormField zcFormField, int wftype)
			throws Exception {
		if (resultantObj.getLoggers() != null) {
			logger.log(Level.INFO, "getResponse try clientHolder getLoggers");
			if (DelugeUtil.isFormCompAction(wftype) || DelugeUtil.isSubFormAction(wftype)) {
				ClientTaskJSONConstructor.getJSONArray(alertAndInfoTasks, resultantObj.getLoggers(), zcFormField.getLabelName(), wftype, resultantObj
						.getRunTimeApp().getAppID());
			} else {
				ClientTaskJSONConstructor.getJSONArray(alertAndInfoTasks, resultantObj.getLoggers(), wftype, resultantObj.getRunTimeApp().getAppID());
			}
		}
	}

	/**
	 * Appends the user-facing error message to alertAndInfoTasks and uploads an app log for the
	 * failed action.
	 */
	public static void constructErrorLogs(JSONArray alertAndInfoTasks, Resultant resultantObj,ZCForm form, ZCFormField zcFormField,
			ZCFormField zcSubFormField, Form_Button formButton, int wftype, Boolean isApi, ExecutionReferencer referencer)
					throws Exception {
		logger.log(Level.INFO, "getResponse try clientHolder constructErrorLogs");

		int taskCount = alertAndInfoTasks.length();
		JSONObject lastTask = null;
		HashMap ErrorMap = new HashMap<String,Object>();

		// This has to read the last info entry before the error message is appended below, because
		// otherwise the message itself would be the last task.
		if(taskCount > 0){
			lastTask = (JSONObject) alertAndInfoTasks.get(taskCount-1);

			if(lastTask.has("infoValue")){
				ErrorMap.put("Log",(lastTask.get("infoValue")));
			}
		}

		Long appID = referencer.getRunTimeApp(form.getApplicationId()).getAppID();
		Long formID = form.getFormId();

		ExecutionException eex = resultantObj.getExecException();
		String headerMsg = "";
		if (DelugeUtil.isFormCompAction(wftype) || DelugeUtil.isSubFormAction(wftype)) {
			// Field-level actions need zcFormField for the label, as in
			// constructAlertandInfoTasks.
			headerMsg = DelugeCommonUtil.getHeaderMsg(wftype, zcFormField.getLabelName(), Boolean.FALSE.booleanValue());
		}
		else {
			headerMsg = DelugeCommonUtil.getHeaderMsg(wftype, Boolean.FALSE.booleanValue());
		}
		boolean isAdminUser = BasicExecutionUtil.isAdminUser((SystemProperties) resultantObj.getSystemProps(), appID);
		String errorMsg = ErrorUtil.generateErrorMessage(eex, isAdminUser, headerMsg);

		JSONObject json = new JSONObject();
		// API callers get the message with HTML markup removed as plain text. A null isApi counts
		// as false.
		errorMsg = isApi != null && isApi ? Jsoup.parse(errorMsg).text() : errorMsg;
		json.put("message", errorMsg);

		alertAndInfoTasks.put(json);

		uploadLogs(wftype, appID, formID, zcFormField, zcSubFormField, formButton, eex, ErrorMap);
	}

	/**
	 * Picks the log category from the action type. Button clicks need formButton, field and row
	 * actions need formComponent, and subform field changes need both components.
	 */
	public static void uploadLogs(int wfType, Long appId, Long formId, ZCFormField formComponent, ZCFormField subFormComponent, Form_Button formButton, Throwable eex, HashMap<String, Object> errorMap)
	{
		AppLogsEnums.ActionType action = AppLogsEnums.ActionType.fromIntValue(wfType);

		switch (action) 
		{   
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

		// Any other action type is logged as a form-level action.
		default:
			AppLogsUtil.formActionLog(appId, formId, action, eex, errorMap);
		}

	}


	/**
	 * Writes the common keys of a field task. When the field name is null only formName,
	 * FUNCTION_NAME and task are written. The task code is looked up from functionName, so each
	 * name used here needs a client task type.
	 */
	public static void fillFieldDetails(JSONObject json, FieldDetails field, ExecutionReferencer referencer, String functionName) throws Exception {
		json.put("formName", field.getFormName());
		if (field.getFieldName() != null) {
			json.put("fieldName", field.getFieldName());
			if (field.isSubForm()) {
				json.put("subFormName", field.getSubFormName());
				json.put("IS_SUBFORM", true);
			}
			if (field.getRecId() != null) {
				json.put("rowNo", (Object) field.getRecId());
			}
			// subFieldName is written only for group fields whose sub-field name is set.
			if(field.isGroupField() && field.getsubFieldName() != null){
				json.put("subFieldName", field.getsubFieldName());
			}
			json.put("compType", (Integer) getFieldDetails(field, true, referencer));
		}
		json.put("FUNCTION_NAME", functionName);
		json.put("task", DelugeSyntaxes.getClientTaskType(functionName));
		
	}

	/**
	 * Builds one subform row as a list of field entries. Every value is written as "setvariable"
	 * and the last flag is false, whatever functionName says. Each key of valueMap must name a
	 * component of the referenced view.
	 */
	public static JSONArray fillSubFormData(NViewComponent nviewComp, Map valueMap, int errorLine, String functionName, ExecutionReferencer referencer, ZCForm form, boolean isPk) throws Exception{
		JSONArray subFormRow = new JSONArray();
		Iterator fieldIter = valueMap.keySet().iterator();
		NView refNView = nviewComp.getRefNView();
		while(fieldIter.hasNext()){
			String fieldName = (String) fieldIter.next();
			NViewComponent comp = refNView.getNViewCompDetail(fieldName);
			Object subCompValue = valueMap.get(fieldName);
			
			// A group field's value must be a Map from sub-field name to value. It expands into
			// one entry per sub-field, each with the parent fieldName and the sub-field's
			// component type.
			if(comp.isGroupField())
			{
				Map groupMap = (Map)subCompValue;
				for(Object subFieldNameObj : groupMap.keySet())
				{
					String subFieldName = (String)subFieldNameObj;
					NViewComponent groupComponent = comp.getGroupComponent(subFieldName);
					Object subFieldValue = groupMap.get(subFieldName);
					JSONObject eachFieldJSON = new JSONObject();
					eachFieldJSON.put("fieldName", fieldName);
					eachFieldJSON.put("subFieldName", subFieldName);
					eachFieldJSON.put("compType", groupComponent.getComponentType());
					fillJsonValue(eachFieldJSON, groupComponent, subFieldValue, errorLine, "setvariable", referencer, form,false);
					subFormRow.put(eachFieldJSON);
				}
				
			}
			else
			{
				JSONObject eachFieldJSON = new JSONObject();
				eachFieldJSON.put("fieldName", fieldName);
				eachFieldJSON.put("compType", comp.getComponentType());
				fillJsonValue(eachFieldJSON, comp, subCompValue, errorLine, "setvariable", referencer, form,false);
				subFormRow.put(eachFieldJSON);
			}
		}
		return subFormRow;

	}
	
	/**
	 * Each element is replaced by the filtered text of its toString(), so JSON objects in the
	 * array become strings after this call.
	 */
	public static void filterXssContent(JSONArray json) throws Exception{
		for (int i = 0; i < json.length(); i++) {
			json.put(i, AppScriptUtil.filterXssContent(json.get(i).toString(), "antisamyfilter_creator"));
		}
	}
	
}
