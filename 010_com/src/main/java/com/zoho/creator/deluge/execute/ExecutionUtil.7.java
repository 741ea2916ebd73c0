package com.zoho.creator.deluge.execute;

import com.adventnet.appcreator.applogs.AppLogsEnums;
import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.newGenerateJS.ClientTaskJSONConstructor;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.workengine.message.FieldDetails;
import com.zoho.creator.deluge.util.DelugeCommonUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.deluge.util.ErrorUtil;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.livedata.SystemProperties;
import com.zoho.deluge.statements.ClientTaskConstructor;
import com.zoho.deluge.syntax.DelugeSyntaxes;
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

public class ExecutionUtil {

	private static final Logger LOGGER = Logger.getLogger(ExecutionUtil.class.getName());
	
	/**
	 * Builds the client-side task list for one script run. The array order follows the loops
	 * below: hide, show, enable, disable, clear, add, append, select all, deselect all, select,
	 * deselect, optional insert row, set value, open URL, reload, success message and focus.
	 * Alert, info and error entries always come last. A null resultantObj returns an empty array.
	 * wftype is unboxed when isLoggerNeeded is true, so it must not be null then.
	 */
	public static JSONArray getResponse(Resultant resultantObj, ZCForm form, ZCFormField zcFormField, ZCFormField zcSubFormField, Form_Button formButton, Integer wftype, Boolean isApi,boolean isLoggerNeeded, boolean isNewVersion) throws Exception {
		LOGGER.log(Level.INFO, "getResponse");
		JSONArray result_json_array = new JSONArray();
		if(resultantObj != null) {
	        ExecutionReferencer referencer = resultantObj.getExecutionReferencer();
	        LOGGER.log(Level.INFO, "getResponse referencer"+referencer);
			ClientTaskConstructor clientHolder = resultantObj.getClientHolder();
			LOGGER.log(Level.INFO, "getResponse isApi"+isApi);
			JSONArray alertAndInfoTasks = new JSONArray();
			int errorLine = 0;;
			// Alert and info tasks are built inside the try, so their exceptions are recorded the
			// same way as client task failures.
			try {
				LOGGER.log(Level.INFO, "getResponse try block");
				if (isLoggerNeeded) {
					constructAlertandInfoTasks(alertAndInfoTasks, resultantObj, zcFormField, wftype);
				}
				LOGGER.log(Level.INFO, "getResponse try block22");
				LOGGER.log(Level.INFO, "getResponse try clientHolder ELSE"+clientHolder);
				for( FieldDetails field : clientHolder.getHideComponent() ) 
				{
					LOGGER.log(Level.INFO, "getResponse try clientHolder hide");
					errorLine = field.getErrorLine();
					JSONObject json = new JSONObject();
					fillFieldDetails(json, field, referencer, "hide");
	                result_json_array.put(json);
				}
				for( FieldDetails field : clientHolder.getShowComponent() ) 
				{
					LOGGER.log(Level.INFO, "getResponse try clientHolder show");
					errorLine = field.getErrorLine();
					JSONObject json = new JSONObject();
					fillFieldDetails(json, field, referencer, "show");
	                result_json_array.put(json);
				}
				for( FieldDetails field : clientHolder.getEnableComponent() ) 
				{
					LOGGER.log(Level.INFO, "getResponse try clientHolder enable");
					errorLine = field.getErrorLine();
					JSONObject json = new JSONObject();
					fillFieldDetails(json, field, referencer, "enable");
	                result_json_array.put(json);
				}
				for( FieldDetails field : clientHolder.getDisableComponent() ) 
				{
					LOGGER.log(Level.INFO, "getResponse try clientHolder disable");
					errorLine = field.getErrorLine();
					JSONObject json = new JSONObject();
					fillFieldDetails(json, field, referencer, "disable");
	                result_json_array.put(json);
				}
				for( FieldDetails field : clientHolder.getClearComponent() ) 
				{
					LOGGER.log(Level.INFO, "getResponse try clientHolder clear");
					errorLine = field.getErrorLine();
					JSONObject json = new JSONObject();
					fillFieldDetails(json, field, referencer, "clear");
	                result_json_array.put(json);
				}
				for( FieldDetails field : clientHolder.getAddValue().keySet() ) 
				{
					LOGGER.log(Level.INFO, "getResponse try clientHolder getAdd");
					// Value-carrying tasks from these maps always report errorLine 0, so a failure
					// in them is reported without a line number.
					errorLine = 0;
					JSONObject json = new JSONObject();
					// An added value is emitted as a "clear" entry for the field, then an "append"
					// entry. The field's old options are cleared before the new ones are appended.
					fillFieldDetails(json, field, referencer, "clear");
					result_json_array.put(json);
					json = new JSONObject();
					Object val = (Object)clientHolder.getAddValue().get(field);
					NViewComponent nviewComp = (NViewComponent) getFieldDetails(field, false, referencer);
					fillFieldDetails(json, field, referencer, "append");

	                fillJsonValue(json, nviewComp, val, errorLine, "append", referencer, form, false);
	                result_json_array.put(json);
				}
				for( FieldDetails field : clientHolder.getAppendValue().keySet() ) 
				{
					LOGGER.log(Level.INFO, "getResponse try clientHolder getAppend");
					errorLine = 0;
					JSONObject json = new JSONObject();
					Object val = (Object)clientHolder.getAppendValue().get(field);
					NViewComponent nviewComp = (NViewComponent) getFieldDetails(field, false, referencer);
					fillFieldDetails(json, field, referencer, "append");

	                fillJsonValue(json, nviewComp, val, errorLine, "append", referencer, form, false);
	                result_json_array.put(json);
				}
				for( FieldDetails field : clientHolder.getSelectAll() ) 
				{
					LOGGER.log(Level.INFO, "getResponse try clientHolder getSelectall");
					errorLine = field.getErrorLine();
					JSONObject json = new JSONObject();
					fillFieldDetails(json, field, referencer, "selectall");
	                result_json_array.put(json);
				}
				for( FieldDetails field : clientHolder.getDeSelectAll() ) 
				{
					LOGGER.log(Level.INFO, "getResponse try clientHolder getDeSelectall");
					errorLine = field.getErrorLine();
					JSONObject json = new JSONObject();
					fillFieldDetails(json, field, referencer, "deselectall");
	                result_json_array.put(json);
				}
				for( FieldDetails field : clientHolder.getSelect().keySet() ) 
				{
					LOGGER.log(Level.INFO, "getResponse try clientHolder getSelect");
					errorLine = 0;
					JSONObject json = new JSONObject();
					Object val = (Object)clientHolder.getSelect().get(field);
					NViewComponent nviewComp = (NViewComponent) getFieldDetails(field, false, referencer);
					fillFieldDetails(json, field, referencer, "select");

	                fillJsonValue(json, nviewComp, val, errorLine, "select", referencer, form, false);
	                result_json_array.put(json);
				}
				
				List<FieldDetails> selectOldFields = new ArrayList<FieldDetails>();
				for( Map<FieldDetails, Object> temp : clientHolder.getSelectOld()) {
						errorLine = 0;
						for( FieldDetails field : temp.keySet() ) 
						{
						    // A field can appear in more than one select-old map. Repeats are
						    // logged at SEVERE with the app id, but each occurrence still produces
						    // its own "select" entry.
						    if(selectOldFields.contains(field)) {
		                        LOGGER.log(Level.SEVERE, "Client Select Task LOGGER--SELECT--" + referencer.getRunTimeApp().getAppID());
		                    } else {
		                        selectOldFields.add(field);
		                    }
							JSONObject json = new JSONObject();
							Object val = (Object)temp.get(field);
							NViewComponent nviewComp = (NViewComponent) getFieldDetails(field, false, referencer);
							fillFieldDetails(json, field, referencer, "select");
			                fillJsonValue(json, nviewComp, val, errorLine, "select", referencer, form, false);
			                result_json_array.put(json);
						}
				}
				List<FieldDetails> deSelectOldFields = new ArrayList<FieldDetails>();
				for( Map<FieldDetails, Object> temp : clientHolder.getDeSelectOld()) {
					errorLine = 0;
					for( FieldDetails field : temp.keySet() ) 
					{
                        if(deSelectOldFields.contains(field)) {
                            LOGGER.log(Level.SEVERE, "Client Select Task LOGGER--DESELECT--" + referencer.getRunTimeApp().getAppID());
                        } else {
                            deSelectOldFields.add(field);
                        }
						JSONObject json = new JSONObject();
						Object val = (Object)temp.get(field);
						NViewComponent nviewComp = (NViewComponent) getFieldDetails(field, false, referencer);
						fillFieldDetails(json, field, referencer, "deselect");
		                fillJsonValue(json, nviewComp, val, errorLine, "deselect", referencer, form, false);
		                result_json_array.put(json);
					}
				}
				for( FieldDetails field : clientHolder.getDeSelect().keySet() ) 
				{
					LOGGER.log(Level.INFO, "getResponse try clientHolder getDeselect");
					errorLine = 0;
					JSONObject json = new JSONObject();
					Object val = (Object)clientHolder.getDeSelect().get(field);
					NViewComponent nviewComp = (NViewComponent) getFieldDetails(field, false, referencer);
					fillFieldDetails(json, field, referencer, "deselect");
	                fillJsonValue(json, nviewComp, val, errorLine, "deselect", referencer, form, false);
	                result_json_array.put(json);
				}
				if(isNewVersion) {
					for( FieldDetails field : clientHolder.getInsertRow().keySet() ) 
		            {
		            	LOGGER.log(Level.INFO, "getResponse try clientHolder getSetVal");
		                errorLine = field.getErrorLine();
		                JSONObject json = new JSONObject();
		                Object val = (Object)clientHolder.getInsertRow().get(field);
		                NViewComponent nviewComp = (NViewComponent) getFieldDetails(field, false, referencer);
		                fillFieldDetails(json, field, referencer, "insertrow");
		                // The final flag is true only for a field that is neither a subform nor an
		                // integration component.
		                fillJsonValue(json, nviewComp, val, errorLine, "insertrow", referencer, form, !field.isSubForm() && !nviewComp.isIntegrationComponent());
		                result_json_array.put(json);
		            }
				}
				
				for( FieldDetails field : clientHolder.getSetValue().keySet() ) 
	            {
	                LOGGER.log(Level.INFO, "getResponse try clientHolder getSetVal");
	                errorLine = field.getErrorLine();
	                JSONObject json = new JSONObject();
	                Object val = (Object)clientHolder.getSetValue().get(field);
	                NViewComponent nviewComp = (NViewComponent) getFieldDetails(field, false, referencer);
	                fillFieldDetails(json, field, referencer, "setvariable");
	                fillJsonValue(json, nviewComp, val, errorLine, "setvariable", referencer, form, !field.isSubForm() && !nviewComp.isIntegrationComponent());
	                result_json_array.put(json);
	            }
				for( Map<String,String> temp : clientHolder.getOpenUrl() ) 
				{
					JSONObject json = new JSONObject();
					// The URL is rewritten to the creator app domain only when it is present. A
					// null URL is passed through unchanged.
					String urlString = temp.get("urlString") != null ? LiveUtil.replaceWithCreatorAppDomain(temp.get("urlString")): temp.get("urlString");
					json.put("urlString", urlString);
	                json.put("windowType", temp.get("windowType"));
	                json.put("windowSpecificArgument",temp.get("windowSpecificArgument"));
	                json.put("FUNCTION_NAME", "openUrl");
	                // The open URL task code is set directly here, not looked up through
	                // getClientTaskType.
	                json.put("task", 280);
	                result_json_array.put(json);
				}
				if(clientHolder.hasReload())
				{
					JSONObject json = new JSONObject();
					json.put("formName", clientHolder.getReloadFormName());
	                json.put("task", DelugeSyntaxes.getClientTaskType("reload"));
	                result_json_array.put(json);
				}
				if(clientHolder.hasSuccessMessage())
				{
					JSONObject json = new JSONObject();
					// The name is upper-cased, so this entry's FUNCTION_NAME is "SUCCESSMESSAGE".
					// No task code is set for it.
					json.put("FUNCTION_NAME", "SuccessMessage".toUpperCase());
					JSONObject successDetail = new JSONObject();
					successDetail.put("MESSAGE",clientHolder.getSuccessMessage());
					json.put("fieldValue", successDetail);
					result_json_array.put(json);
				}
				for( FieldDetails field : clientHolder.getFocusComponent() ) 
				{
					LOGGER.log(Level.INFO, "getResponse try clientHolder focus");
					errorLine = field.getErrorLine();
					JSONObject json = new JSONObject();
					fillFieldDetails(json, field, referencer, "focus");
	                result_json_array.put(json);
				}
			}
			catch (Exception ex) {
				LOGGER.log(Level.SEVERE, "getResponse try clientHolder Exception ::::", ex);
				referencer.getResultant().setExecException(ExecutionException.getInstance(105, "invalidStatementCause", (errorLine > 0) ? "invalidClientStateDet" : "invalidClientStateDetWoLine", errorLine, ex));
			}
			
			// Error logs are built only after the client tasks. This lets the exception stored by
			// the catch above be picked up when isFailure reports it.
			if ((isLoggerNeeded) && resultantObj.isFailure()) {
				constructErrorLogs(alertAndInfoTasks, resultantObj, form, zcFormField, zcSubFormField, formButton, wftype, isApi, referencer);
			}

			for( int i=0; i < alertAndInfoTasks.length(); i++ ) 
			{
			      result_json_array.put( alertAndInfoTasks.get(i) );
			}

		}
		return result_json_array;
	}
	/**
	 * Appends debug logger output to alertAndInfoTasks. Nothing is added when there are no debug
	 * loggers. zcFormField is read only for form component and subform actions, and must be
	 * non-null for those.
	 */
	public static void constructAlertandInfoTasks(JSONArray alertAndInfoTasks, Resultant resultantObj, ZCFormField zcFormField, int wftype) throws Exception {
		if(resultantObj.getDebugLoggers() != null) {
			LOGGER.log(Level.INFO, "getResponse try clientHolder getLoggers");
			if (!DelugeUtil.isFormCompAction(wftype) && !DelugeUtil.isSubFormAction(wftype)) {
				ClientTaskJSONConstructor.getJSONArray(alertAndInfoTasks, resultantObj.getDebugLoggers(), wftype,resultantObj.getRunTimeApp().getAppID());
			}
			else {
				ClientTaskJSONConstructor.getJSONArray(alertAndInfoTasks, resultantObj.getDebugLoggers(), zcFormField.getLabelName(), wftype,resultantObj.getRunTimeApp().getAppID());
			}
		}
	}
	/**
	 * Appends a single {"message": ...} entry with the formatted execution error and uploads the
	 * matching app log. The detail in the message depends on whether the current user is an admin
	 * of the app.
	 */
	public static void constructErrorLogs(JSONArray alertAndInfoTasks, Resultant resultantObj, ZCForm form, ZCFormField zcFormField, ZCFormField zcSubFormField, Form_Button formButton, int wftype, Boolean isApi, ExecutionReferencer referencer) throws Exception {
		String errorMsg;
		LOGGER.log(Level.INFO, "getResponse try clientHolder constructErrorLogs");
		int taskCount = alertAndInfoTasks.length();
		HashMap ErrorMap = new HashMap();
		if (taskCount > 0) {
			// Only the last alert or info task is checked. Its infoValue is attached to the
			// uploaded log under "Log". This must run before the error message is appended below,
			// or the last task would be the message itself.
			JSONObject lastTask = (JSONObject) alertAndInfoTasks.get(taskCount - 1);
			if (lastTask.has("infoValue")) {
				ErrorMap.put("Log", lastTask.get("infoValue"));
			}
		}
		Long appID = referencer.getRunTimeApp(form.getApplicationId()).getAppID();
		Long formID = form.getFormId();
		ExecutionException eex = resultantObj.getExecException();
		String headerMsg;
		if ((!DelugeUtil.isFormCompAction(wftype)) && !DelugeUtil.isSubFormAction(wftype)) {
			headerMsg = DelugeCommonUtil.getHeaderMsg(wftype, Boolean.FALSE);
		}
		else {
			headerMsg = DelugeCommonUtil.getHeaderMsg(wftype, zcFormField.getLabelName(), Boolean.FALSE);
		}
		boolean isAdminUser = isAdminUser((SystemProperties) resultantObj.getSystemProps(), appID);
		errorMsg = ErrorUtil.generateErrorMessage(eex, isAdminUser, headerMsg);
		JSONObject json = new JSONObject();
		// For API calls, HTML markup is stripped and only the text is kept. A null isApi is
		// treated as false.
		errorMsg = (isApi != null) && isApi ? Jsoup.parse(errorMsg).text() : errorMsg;
		json.put("message", errorMsg);
		alertAndInfoTasks.put(json);
		uploadLogs(wftype, appID, formID, zcFormField, zcSubFormField, formButton, eex, ErrorMap);
	}
	/**
	 * Routes the error to the log call for the action type. formButton must be non-null for button
	 * clicks. formComponent must be non-null for form component and subform row actions. Both
	 * formComponent and subFormComponent must be non-null for subform field changes. Every other
	 * action is logged at form level.
	 */
	public static void uploadLogs(int wfType, Long appId, Long formId, ZCFormField formComponent, ZCFormField subFormComponent, Form_Button formButton, Throwable eex, HashMap<String, Object> errorMap) {
		AppLogsEnums.ActionType action = AppLogsEnums.ActionType.fromIntValue(wfType);
		switch(action) {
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
	/**
	 * Fills the target of a client task. When getFieldName is null, only formName, FUNCTION_NAME
	 * and task are written, which gives a form-level task. The numeric task code is looked up from
	 * functionName, so both always agree.
	 */
	public static void fillFieldDetails(JSONObject json, FieldDetails field, ExecutionReferencer referencer, String functionName) {
		json.put("formName", field.getFormName());
		if(field.getFieldName() != null) {
			json.put("fieldName", field.getFieldName());
    		if(field.isSubForm()) {
    			json.put("subFormName", field.getSubFormName());
    			json.put("IS_SUBFORM", true);
    		}
    		if(field.getRecId() != null) {
    			// rowNo is written only when a record id is present.
    			json.put("rowNo", (Object) field.getRecId());
			}
    		// For a group field, subFieldName is written only when it is set. Otherwise the entry
    		// addresses the whole group field.
    		if(field.isGroupField() && (field.getsubFieldName() != null)) {
    			json.put("subFieldName", field.getsubFieldName());
    		} 
    		json.put("compType" , getFieldDetails(field, true, referencer));
		}
		json.put("FUNCTION_NAME",functionName);
		json.put("task", DelugeSyntaxes.getClientTaskType(functionName));
	}
	/**
	 * Turns one subform row into an array of field entries. Keys must be String field names known
	 * to the subform bean. A group field's value must be a Map of subfield name to value, and each
	 * subfield becomes its own entry. For example, a group "Name" holding {first, last} yields two
	 * entries, both with fieldName "Name". Every value is rendered as "setvariable".
	 */
	public static JSONArray fillSubFormData(NViewComponent nviewComp, Map valueMap, int errorLine, ExecutionReferencer referencer, ZCForm form) throws Exception {

		JSONArray subFormRow = new JSONArray();
		Iterator fieldIter = valueMap.keySet().iterator();
		DelugeFormBean formBean = (DelugeFormBean) nviewComp.getRefNView();
		while(fieldIter.hasNext()) {
			
			String fieldName = (String) fieldIter.next();
			NViewComponent comp = formBean.getNViewCompDetail(fieldName);
			Object subCompValue = valueMap.get(fieldName);
			if(comp.isGroupField()) {
				Map groupMap = (Map) subCompValue;
				for(Object subFieldNameObj : groupMap.keySet()) {
					String subFieldName = (String) subFieldNameObj;
					NViewComponent groupComponent = comp.getGroupComponent(subFieldName);
					Object subFieldValue = groupMap.get(subFieldName);
					JSONObject eachFieldJSON = new JSONObject();
					eachFieldJSON.put("fieldName", fieldName);
					eachFieldJSON.put("subFieldName", subFieldName);
					eachFieldJSON.put("compType", groupComponent.getComponentType());
					fillJsonValue(eachFieldJSON, groupComponent, subFieldValue, errorLine, "setvariable", referencer, form, false);
					subFormRow.put(eachFieldJSON);
				}
			} else{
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
	 * Replaces each element in place with its filtered string form. Afterwards the array holds
	 * strings rather than JSON objects.
	 */
	public static void filterXssContent(JSONArray json_array) throws Exception {
		for(int i=0; i < json_array.length(); i++) {
			json_array.put(i, AppScriptUtil.filterXssContent(json_array.get(i).toString(), "antisamyfilter_creator"));
		}
	}

}
