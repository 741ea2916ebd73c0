/*
 * Provides agent tools that add, fetch, update and delete records in a Creator application and
 * read a form's field schema. Each tool takes a parameter map as the first element of its argument
 * list, checks the required keys, resolves the application by numeric ID or link name, fills an
 * ApiContext and runs a CRUD or META API obtained from ApiFactoryCreator. The write tools attach a
 * BaseContext built by getBaseContext from the current servlet request. They turn the JSON
 * response into SUCCESS or FAILURE text, using processOpenUrlTask and decodeHexValues for
 * follow-up tasks and parseErrorResponse for error payloads. Exceptions raised inside each tool's
 * try block come back as a status string or JSON object.
 */
package com.zoho.creator.ai.agent.util;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Reports;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.application.AppComponentsMeta;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.framework.bean.API;
import com.zoho.creator.zcapi.framework.bean.ApiContext;
import com.zoho.creator.zcapi.framework.factory.ApiFactoryCreator;
import com.zoho.creator.zcapi.v2.crud.CRUDApiFactory;
import com.zoho.creator.zcapi.v2.meta.MetaApiFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static members, so every tool runs without shared instance state apart from the
 * logger and whatever request and thread context the called utilities read.
 */
public class SystemToolsDef
{
	/**
	 * Parses error response and returns a specific failure reason.
	 * Can handle:
	 * 1. Alert messages (JSONArray elements with alert_message)
	 * 2. cancel_submit tasks (JSONArray with message)
	 * 3. Simple JSONObject errors (e.g., {"field": "This field is mandatory"})
	 * 4. Plain string elements in a JSONArray
	 *
	 * @param errorObj The error object from response (JSONObject or JSONArray)
	 * @return Specific failure reason string
	 */
	private static String parseErrorResponse(Object errorObj)
	{
		// The prefix is always present, so an error object that is neither a JSONArray nor a
		// JSONObject, or an empty one, yields just "FAILURE: ".
		StringBuilder failureMessage = new StringBuilder();
		failureMessage.append("FAILURE: ");
		
		if (errorObj instanceof JSONArray)
		{
			// Scenario 1: Array of error objects with tasks/alerts
			JSONArray errorArray = (JSONArray) errorObj;
			// Example: ["Name is required","Email is invalid"] becomes "FAILURE: Name is required;
			// Email is invalid", because the separator is only written before elements at index 1
			// and above.
			for (int i = 0; i < errorArray.length(); i++)
			{
				Object element = errorArray.get(i);
				
				if (element instanceof String)
				{
					// Simple string message
					if (i > 0) failureMessage.append("; ");
					// The separator depends on the element index, not on what was written earlier,
					// and messages taken from JSONObject elements are appended with no separator
					// in front of them.
					failureMessage.append((String) element);
				}
				else if (element instanceof JSONObject)
				{
					JSONObject error = (JSONObject) element;
					// A missing task defaults to an empty string, so JSONObject elements without
					// task "alert" or "cancel_submit" add nothing to the message.
					String task = error.optString("task", "");
					
					if ("alert".equals(task) && error.has("alert_message"))
					{
						// Extract alert messages
						JSONArray alertMessages = error.getJSONArray("alert_message");
						for (int j = 0; j < alertMessages.length(); j++)
						{
							// Separators inside one alert's message list are indexed by j alone,
							// e.g. ["A","B"] adds "A; B".
							if (j > 0) failureMessage.append("; ");
							failureMessage.append(alertMessages.getString(j));
						}
					}
					else if ("cancel_submit".equals(task))
					{
						// Extract message from cancel_submit task
						String message = error.optString("message", "Operation failed");
						// When cancel_submit carries no message key, the fixed text "Operation
						// failed" is used instead.
						failureMessage.append(message);
					}
				}
			}
		}
		else if (errorObj instanceof JSONObject)
		{
			// Scenario 2: Simple object error like {"field": "This field is mandatory"}
			JSONObject errorMap = (JSONObject) errorObj;
			boolean first = true;
			// Only the values are joined, in the order the JSONObject's keys iterate; the field
			// names themselves are dropped, so {"Email":"Invalid entry"} becomes "FAILURE: Invalid
			// entry".
			for (String fieldKey : errorMap.keySet())
			{
				if (!first) failureMessage.append("; ");
				failureMessage.append(errorMap.getString(fieldKey));
				first = false;
			}
		}
		
		return failureMessage.toString();
	}

	/**
	 * Function Implementation for addRecord.
	 *
	 * Description: This will add new record in zoho creator module.
	 * */
	public static String addRecord(ArrayList<Object> args) {
		// The caller must put the parameter map at index 0; this cast and the key reads below run
		// before the try, so a wrong type or an empty list throws to the caller instead of
		// returning a status.
		Map<String,Object> paramsMap = (Map<String, Object>) args.get(0);
		// Returned only when an exception is caught; the reason is appended without a space, e.g.
		// "Status : Failure.Reason : timeout".
		String status = "Status : Failure.";
		// containsKey only checks that the key is present, so a key mapped to null still passes
		// these checks.
		if (!paramsMap.containsKey("dataMap")){
			LOGGER.log(Level.SEVERE, "Agent : Add Record : Invalid dataMap provided");
			return "dataMap is mandatory for this tool's execution!";
		}
		if( !paramsMap.containsKey("appLinkName") || !paramsMap.containsKey("formLinkName")){
			LOGGER.log(Level.SEVERE, "Agent : Add Record : Invalid appLinkName or formLinkName provided");
			return "appLinkName and formLinkName are mandatory for this tool's execution!";
		}

		// dataMap must already be a JSONObject and the link names Strings, or the cast throws
		// before the try is entered.
		JSONObject fieldMap = (JSONObject)paramsMap.get("dataMap");
		String appLinkName = (String)paramsMap.get("appLinkName");
		String formLinkName = (String)paramsMap.get("formLinkName");
		try {
			ZCApplication app;
			// An all-digit value is taken as the application ID, e.g. "12345" loads application
			// 12345L; any other text is looked up as a link name. Digits beyond the long range
			// make parseLong throw, and the catch below turns that into the failure status.
			if (appLinkName != null && appLinkName.matches("\\d+"))
			{
				app = MetaManagerBeanImpl.getInstance().getApplication(Long.valueOf(Long.parseLong(appLinkName)));
			}
			else
			{
				app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			}
			// The canonical link names read from the loaded app and form, not the raw input, are
			// what go into the API context.
			ZCForm form = app.getForm(formLinkName);
			LOGGER.log(Level.SEVERE, "Agent : Add Record : {0} Application  :{1} Component : {2}", new Object[]{fieldMap,app.getApplicationLinkName(),form.getFormLinkName()});
			JSONObject finalDataMap = new JSONObject();
			finalDataMap.put("data",fieldMap);
			JSONArray dataArr = new JSONArray();
			// The ADD API receives the record as a one-element array under data_object.
			dataArr.put(fieldMap);
			ApiContext apiContext = API.getNewApiContext();
			// getBaseContext needs a current servlet request and logged-in user, so this tool can
			// only run inside a request.
			apiContext.put("base_context", getBaseContext());
			apiContext.put("applinkname", app.getApplicationLinkName());
			apiContext.put("formlinkname",form.getFormLinkName());
			apiContext.put("data_object", dataArr);
			// These flags ask the API to return follow-up tasks and a success message and to run
			// the on-validate, on-success and schedule workflows, not skip them.
			apiContext.put("is_need_tasks", true);
			apiContext.put("is_need_success_message", true);
			apiContext.put("is_skip_on_validate", false);
			apiContext.put("is_skip_on_success", false);
			apiContext.put("is_skip_schedules", false);

			API addRecords = ApiFactoryCreator.getApiFactoryInstance(ApiFactoryCreator.FactoryType.CRUD).
					getApiInstance(CRUDApiFactory.CRUDApiType.ADD, apiContext);

			// The ADD API's result is cast to JSONObject; a different type throws and ends in the
			// failure status.
			JSONObject responseBody = (JSONObject) addRecords.process();
			LOGGER.log(Level.SEVERE, "Agent : Response Data : {0}", responseBody);
			
			// Handle different response structures
			if (responseBody.has("result"))
			{
				// Success responses
				JSONArray resultArray = responseBody.getJSONArray("result");
				// Only the first result entry is inspected. An empty result array, or a first
				// entry whose code is not 3000, falls through to the UNKNOWN_RESPONSE_FORMAT text
				// with the raw body.
				if (resultArray.length() > 0)
				{
					JSONObject result = resultArray.getJSONObject(0);
					if (result.getInt("code") == 3000)
					{
						StringBuilder successMessage = new StringBuilder();
						JSONObject data = result.optJSONObject("data");
						// The record ID is optional here; when data or ID is absent the suffix
						// below is omitted, e.g. "SUCCESS: Record added successfully" alone.
						String addedRecordID = (data != null && data.has("ID")) ? 
							data.getString("ID") : "";
						
						String message = result.optString("message", "Record added successfully");
						successMessage.append("SUCCESS: ").append(message);
						
						if (!addedRecordID.isEmpty())
						{
							// Example: with ID "123" and no message key the result is "SUCCESS:
							// Record added successfully (Record ID: 123)".
							successMessage.append(" (Record ID: ").append(addedRecordID).append(")");
						}
						
						// Each follow-up task is rendered as its own line starting with "\n- ",
						// after a single header line.
						if (result.has("tasks"))
						{
							JSONObject tasks = result.getJSONObject("tasks");
							successMessage.append("\nTasks to be executed as followup:");
							
							if (tasks.has("openurl"))
							{
								JSONObject openurl = tasks.getJSONObject("openurl");
								// processOpenUrlTask needs a url key, and may need a type key, in
								// the openurl object; a missing key throws and the whole call
								// returns the failure status.
								successMessage.append(processOpenUrlTask(openurl));
							}
							
							if (tasks.has("info"))
							{
								JSONArray infoArray = tasks.getJSONArray("info");
								for (int i = 0; i < infoArray.length(); i++)
								{
									JSONObject info = infoArray.getJSONObject(i);
									// Every info entry adds a "Log Messages" line, but its values
									// are only appended when info_values is present.
									successMessage.append("\n- Log Messages: ");
									if (info.has("info_values"))
									{
										JSONArray values = info.getJSONArray("info_values");
										successMessage.append(" Values: ").append(values.toString());
									}
								}
							}
						}
						return successMessage.toString();
					}
				}
			}
			else if (responseBody.has("error"))
			{
				// Failure responses - can be JSONArray or JSONObject
				Object errorObj = responseBody.get("error");
				// An error payload is rendered by parseErrorResponse, so the text starts with
				// "FAILURE: ".
				return parseErrorResponse(errorObj);
			}
			
			// Fallback for any other response format
			return "UNKNOWN_RESPONSE_FORMAT: " + responseBody.toString();

		} catch (Exception e) {
			if (e.getMessage() != null) status += "Reason : " + e.getMessage();
			LOGGER.log(Level.SEVERE, "Agent : Exception ", e);
		}
		return status;
	}

	/**
	 * Function Implementation for fetchRecord.
	 *
	 * Description: This function is used to fetch records from zoho creator module with a specified criteria.
	 * */
	public static JSONObject fetchRecord(ArrayList<Object> args) {
		// Unlike the other tools, this one returns a JSONObject. Its status starts as "success"
		// and is switched to "failure" with an optional reason by the catch blocks.
		Map<String,Object> paramsMap = (Map<String, Object>) args.get(0);
		JSONObject resp = new JSONObject();
		resp.put("status", "success");
		if (!paramsMap.containsKey("criteria")){
			LOGGER.log(Level.SEVERE, "Agent : Fetch Record : Invalid criteria provided");

			// Validation failures return a new object with only an error key, with no status key,
			// unlike the resp object returned otherwise.
			return new JSONObject("{\"error\" : \"criteria is mandatory for this tool's execution!\"}");
		}
		if( !paramsMap.containsKey("appLinkName") || !paramsMap.containsKey("reportLinkName")){
			LOGGER.log(Level.SEVERE, "Agent : Add Record : Invalid appLinkName or reportLinkName provided");
			return new JSONObject("{\"error\" : \"appLinkName and reportLinkName are mandatory for this tool's execution!\"}");
		}
		String criteria = (String)paramsMap.get("criteria");
		String appLinkName = (String)paramsMap.get("appLinkName");
		String reportLinkName = (String)paramsMap.get("reportLinkName");
		LOGGER.log(Level.SEVERE, "Query_Filter :: {0}", criteria);

		try {

			// Strip quotes around a numeric ID in an ID equality criteria
			if (criteria != null && criteria.matches("ID\\s*==\\s*(['\"])(\\d+)\\1")) {
				criteria = criteria.replace("'", "");
				criteria = criteria.replace("\"", "");
			}
			ZCApplication app;
			if (appLinkName != null && appLinkName.matches("\\d+"))
			{
				app = MetaManagerBeanImpl.getInstance().getApplication(Long.valueOf(Long.parseLong(appLinkName)));
			}
			else
			{
				app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			}
			// Records are read through a report (view), not a form, so reportLinkName must name a
			// view in the resolved app.
			ZCView view = app.getView(reportLinkName);
			ApiContext apiContext = API.getNewApiContext();
			apiContext.put("app_link_name",app.getApplicationLinkName());
			apiContext.put("view_link_name",view.getViewLinkName());
			apiContext.put("type", "json");
			// At most 1000 records are requested. The returned record_cursor is only logged below,
			// so later pages are never fetched.
			apiContext.put("max_records", 1000);
			apiContext.put("field_config","all");
			apiContext.put("criteria",criteria);
			apiContext.put("need_payment_details", false);
			// When AuthUtil.variables holds a value, its application's ID is set to the resolved
			// app before the API runs.
			if(AuthUtil.variables.get()!=null) {
				AuthUtil.variables.get().getApplication().setAppId(app.getApplicationId());
			}
			apiContext.put("set_key_as_form_compid", false);
			try {
				API getRecordsByCursor = ApiFactoryCreator.getApiFactoryInstance(ApiFactoryCreator.FactoryType.CRUD)
						.getApiInstance(CRUDApiFactory.CRUDApiType.GET_BY_CURSOR, apiContext);
				// The cursor API's result is used as a Map here, while the write tools cast their
				// results to JSONObject.
				Map<String,Object> dataResponse = (Map<String, Object>) getRecordsByCursor.process();

				Object data = dataResponse.get("data");
				String recordCursor = (String)dataResponse.getOrDefault("record_cursor",null);
				// data is copied as returned; a missing data key is passed to put as null.
				resp.put("data",data);
				LOGGER.log(Level.SEVERE, "data :: {0} recordCursor : {1}", new Object[]{data,recordCursor});
			} catch (APIV2Exception ex) {
				resp.put("status","failure");

				// These three "no records" codes are answered normally: status failure, the code's
				// message as reason, and no data key.
				if(ex.getDataErrCode()==APIV2Exception.ApiV2ErrorCodes.NO_RECORDS_FOUND_IN_SEARCH
						|| ex.getDataErrCode()==APIV2Exception.ApiV2ErrorCodes.NOT_VALID_RECORD_ID || ex.getDataErrCode()==APIV2Exception.ApiV2ErrorCodes.NO_RECORDS_IN_REPORT) {
					if(ex.getDataErrCode()!=null) {
						resp.put("reason", ex.getDataErrCode().getErrorMessage());

					}
					LOGGER.log(Level.SEVERE, "Agent : Empty Response :::: {0}", args);

				}else {
					if(ex.getDataErrCode()!=null) {
						resp.put("reason", ex.getDataErrCode().getErrorMessage());
					}
					LOGGER.log(Level.SEVERE, "Agent : API Response ::::",ex);
					// Any other API error is rethrown to the outer catch, which keeps status
					// failure but replaces the reason with the exception message when that message
					// is not null.
					throw ex;
				}
			}
			LOGGER.log(Level.SEVERE, "View :: {0}", args);
		}catch (Exception e){
			resp.put("status", "failure");
			if (e.getMessage() != null) resp.put("reason",e.getMessage());
			LOGGER.log(Level.SEVERE, "Agent : Exception ", e);
		}
		return resp;
	}

	/**
	 * Function Implementation for updateRecord.
	 *
	 * Description: This will update existing record in zoho creator module.
	 * */
	public static String updateRecord(ArrayList<Object> args) {
		Map<String,Object> paramsMap = (Map<String, Object>) args.get(0);
		String status = "Status : Failure.";
		// The checks run in the order rec_id, link names, dataMap, so only the first missing key
		// is reported.
		if (!paramsMap.containsKey("rec_id")){
			LOGGER.log(Level.SEVERE, "Agent : Update Record : Invalid rec_id provided");
			return "rec_id is mandatory for this tool's execution!";
		}
		if( !paramsMap.containsKey("appLinkName") || !paramsMap.containsKey("reportLinkName")){
			LOGGER.log(Level.SEVERE, "Agent : Update Record : Invalid appLinkName or reportLinkName provided");
			return "appLinkName and reportLinkName are mandatory for this tool's execution!";
		}
		if (!paramsMap.containsKey("dataMap")){
			LOGGER.log(Level.SEVERE, "Agent : Update Record : Invalid dataMap provided");
			return "dataMap is mandatory for this tool's execution!";
		}
		// rec_id must be a String and dataMap a JSONObject; these casts run before the try, so
		// other types throw to the caller.
		String recID = (String)paramsMap.get("rec_id");
		String appLinkName = (String)paramsMap.get("appLinkName");
		String reportLinkName = (String)paramsMap.get("reportLinkName");
		JSONObject data = (JSONObject) paramsMap.get("dataMap");
		try {
			ZCApplication app;
			if (appLinkName != null && appLinkName.matches("\\d+"))
			{
				app = MetaManagerBeanImpl.getInstance().getApplication(Long.valueOf(Long.parseLong(appLinkName)));
			}
			else
			{
				app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			}
			// Updates address the record through a report, so reportLinkName must name a view that
			// contains rec_id.
			ZCView view = app.getView(reportLinkName);
			LOGGER.log(Level.SEVERE, "ZCView :: {0} APP : {1} data:{2}", new Object[]{view.getViewLinkName(), app.getApplicationLinkName(), data});

			JSONArray dataArr = new JSONArray();
			dataArr.put(data);
			ApiContext apiContext = API.getNewApiContext();
			SecurityUtil.getCurrentRequest();
			apiContext.put("base_context", getBaseContext());
			apiContext.put("applinkname", app.getApplicationLinkName());
			apiContext.put("viewlinkname", view.getViewLinkName());
			// The record to change is given by record_link_id, and the new values go in
			// data_object as a one-element array.
			apiContext.put("record_link_id", recID);
			apiContext.put("data_object", dataArr);
			apiContext.put("is_need_tasks", true);
			apiContext.put("is_need_success_message", true);
			apiContext.put("is_skip_on_validate", false);
			apiContext.put("is_skip_on_success", false);
			// Unlike add, update also sets is_skip_on_field_update to false.
			apiContext.put("is_skip_on_field_update", false);
			apiContext.put("is_skip_schedules", false);

			API updateRecord = ApiFactoryCreator.getApiFactoryInstance(ApiFactoryCreator.FactoryType.CRUD).
					getApiInstance(CRUDApiFactory.CRUDApiType.UPDATE, apiContext);

			JSONObject responseBody = (JSONObject) updateRecord.process();
			LOGGER.log(Level.SEVERE, "Agent : Response Data : {0}", responseBody);
			
			JSONObject result = responseBody;
			// The UPDATE response is read at its top level, not under a result array. getInt needs
			// a code key, so the error branch is only reached when code is present and not 3000; a
			// missing code ends in the failure status.
			if (result.getInt("code") == 3000)
			{
				StringBuilder successMessage = new StringBuilder();
				// On success data.ID must exist and be read by getString, otherwise the call ends
				// in the failure status.
				String updatedRecordID = result.getJSONObject("data").getString("ID");
				
				String message = result.optString("message", "Record updated successfully");
				successMessage.append("SUCCESS: ").append(message);
				successMessage.append(" (Record ID: ").append(updatedRecordID).append(")");
				
				if (result.has("tasks"))
				{
					JSONObject tasks = result.getJSONObject("tasks");
					successMessage.append("\nTasks to be executed as followup:");
					
					if (tasks.has("openurl"))
					{
						JSONObject openurl = tasks.getJSONObject("openurl");
						successMessage.append(processOpenUrlTask(openurl));
					}
					
					if (tasks.has("info"))
					{
						JSONArray infoArray = tasks.getJSONArray("info");
						for (int i = 0; i < infoArray.length(); i++)
						{
							JSONObject info = infoArray.getJSONObject(i);
							successMessage.append("\n- Log Messages: ");
							if (info.has("info_values"))
							{
								JSONArray values = info.getJSONArray("info_values");
								successMessage.append(" Values: ").append(values.toString());
							}
						}
					}
				}
				return successMessage.toString();
			}
			else if (responseBody.has("error"))
			{
				Object errorObj = responseBody.get("error");
				return parseErrorResponse(errorObj);
			}
			
			// Fallback for any other response format
			return "UNKNOWN_RESPONSE_FORMAT: " + responseBody.toString();
		} catch (Exception e) {
			if (e.getMessage() != null) status += "Reason : " + e.getMessage();
			LOGGER.log(Level.SEVERE, "Agent : Exception", e);
		}
		return status;
	}

	/**
	 * Function Implementation for deleteRecord.
	 *
	 * Description: This will delete existing record in zoho creator module.
	 * */
	public static String deleteRecord(ArrayList<Object> args) {
		Map<String, Object> paramsMap = (Map<String, Object>) args.get(0);
		// The same key checks as update apply, except that no dataMap is needed.
		if (!paramsMap.containsKey("rec_id")) {
			LOGGER.log(Level.SEVERE, "Agent : Update Record : Invalid rec_id provided");
			return "rec_id is mandatory for this tool's execution!";
		}
		if (!paramsMap.containsKey("appLinkName") || !paramsMap.containsKey("reportLinkName")) {
			LOGGER.log(Level.SEVERE, "Agent : Update Record : Invalid appLinkName or reportLinkName provided");
			return "appLinkName and reportLinkName are mandatory for this tool's execution!";
		}
		String recID = (String) paramsMap.get("rec_id");
		String appLinkName = (String) paramsMap.get("appLinkName");
		String reportLinkName = (String) paramsMap.get("reportLinkName");
		try {
			ZCApplication app;
			if (appLinkName != null && appLinkName.matches("\\d+"))
			{
				app = MetaManagerBeanImpl.getInstance().getApplication(Long.valueOf(Long.parseLong(appLinkName)));
			}
			else
			{
				app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			}
			ZCView view = app.getView(reportLinkName);
			ApiContext apiContext = API.getNewApiContext();
			apiContext.put("base_context", getBaseContext());
			apiContext.put("applinkname", app.getApplicationLinkName());
			apiContext.put("viewlinkname", view.getViewLinkName());
			apiContext.put("record_link_id", recID);
			// No data_object is sent; the record is identified by record_link_id alone.
			apiContext.put("is_need_tasks", true);
			apiContext.put("is_need_success_message", true);
			apiContext.put("is_skip_on_validate", false);
			apiContext.put("is_skip_on_success", false);
			apiContext.put("is_skip_schedules", false);

			API deleteRecord = ApiFactoryCreator.getApiFactoryInstance(ApiFactoryCreator.FactoryType.CRUD).
					getApiInstance(CRUDApiFactory.CRUDApiType.DELETE, apiContext);
			JSONObject responseMsg = (JSONObject) deleteRecord.process();

			if (responseMsg.getInt("code") == 3000) {
				StringBuilder successMessage = new StringBuilder();
				// Concatenating with "" accepts the ID whether the response holds it as a number
				// or a string.
				String deletedRecordID = "" + responseMsg.getJSONObject("data").get("ID");
				
				String message = responseMsg.optString("message", "Record deleted successfully");
				successMessage.append("SUCCESS: ").append(message);
				successMessage.append(" (Record ID: ").append(deletedRecordID).append(")");
				
				if (responseMsg.has("tasks")) {
					JSONObject tasks = responseMsg.getJSONObject("tasks");
					successMessage.append("\nTasks to be executed as followup:");
					
					if (tasks.has("openurl")) {
						JSONObject openurl = tasks.getJSONObject("openurl");
						successMessage.append(processOpenUrlTask(openurl));
					}
					
					if (tasks.has("info")) {
						JSONArray infoArray = tasks.getJSONArray("info");
						for (int i = 0; i < infoArray.length(); i++) {
							JSONObject info = infoArray.getJSONObject(i);
							successMessage.append("\n- Log Messages: ");
							if (info.has("info_values")) {
								JSONArray values = info.getJSONArray("info_values");
								successMessage.append(" Values: ").append(values.toString());
							}
						}
					}
				}
				return successMessage.toString();
			}
			else if (responseMsg.has("error"))
			{
				Object errorObj = responseMsg.get("error");
				return parseErrorResponse(errorObj);
			}
			
			// Fallback for any other response format
			return "UNKNOWN_RESPONSE_FORMAT: " + responseMsg.toString();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Agent : Exception ", e);
			// Failures here return "failure. Reason : <message>", or plain "failure" when the
			// exception has no message.
			if (e.getMessage() != null) return "failure. Reason : " + e.getMessage();
		}
		return "failure";
	}

	/**
	 * Function Implementation for fetchSchema.
	 *
	 * Description: Fetch schema for a module.
	 * */
	public static String fetchSchema(ArrayList<Object> args) {
		Map<String, Object> paramsMap = (Map<String, Object>) args.get(0);
		String status = "Status : Failure.";
		// Only the app and form link names are needed; no record data is read.
		if (!paramsMap.containsKey("appLinkName") || !paramsMap.containsKey("formLinkName")) {
			LOGGER.log(Level.SEVERE, "Agent : Add Record : Invalid appLinkName or formLinkName provided");
			return "appLinkName and formLinkName are mandatory for this tool's execution!";
		}
		String appLinkName = (String) paramsMap.get("appLinkName");
		String formLinkName = (String) paramsMap.get("formLinkName");
		try {
			ApiContext apiContext = API.getNewApiContext();
			ZCApplication application;
			if (appLinkName != null && appLinkName.matches("\\d+"))
			{
				application = MetaManagerBeanImpl.getInstance().getApplication(Long.valueOf(Long.parseLong(appLinkName)));
			}
			else
			{
				application = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			}
			ZCForm form = null;
			form = application.getForm(formLinkName);
			HttpServletRequest request = SecurityUtil.getCurrentRequest();
			BaseContext context = (BaseContext) request.getAttribute("baseContext");
			apiContext.put("applinkname", application.getApplicationLinkName());
			apiContext.put("formlinkname", form.getFormLinkName());
			apiContext.put("base_context", getBaseContext());
			// lookup_details_required asks the META GET_FIELDS API to include lookup details with
			// each field.
			apiContext.put("lookup_details_required", true);

			API getFields = ApiFactoryCreator.getApiFactoryInstance(ApiFactoryCreator.FactoryType.META).
					getApiInstance(MetaApiFactory.MetaApiType.GET_FIELDS, apiContext);
			JSONObject response = (JSONObject) getFields.process();
			// equals(3000) only matches an Integer code, so the response code must be stored as an
			// Integer for the fields to be enriched.
			if (response.has("code") && response.get("code").equals(3000) && response.has("fields")) {
				JSONArray fields = response.getJSONArray("fields");
				// Enrich each field with its type name, note and example value
				for (Object key : fields) {
					JSONObject field = (JSONObject) key;
					if (field.has("type")) {
						// type must be an Integer, and getById's result is used without a null
						// check, so the types returned here must be known to
						// AIAgentUtils.FieldType.
						int compType = (Integer) field.get("type");
						AIAgentUtils.FieldType info = AIAgentUtils.FieldType.getById(compType);
						// This overwrites any name key the field already had with the type's name.
						field.put("name", info.getName());
						field.put("note", info.getNote());
						field.put("example_value", info.getExampleValue());

					}
				}
			}
			LOGGER.log(Level.SEVERE, "Agent : Fetch Schema : Response Data : {0}", response);
			// The response is returned as text whether or not enrichment ran, so a non-3000
			// response is passed back unchanged.
			return response.toString();
		} catch (Exception e) {
			if (e.getMessage() != null) status += "Reason : " + e.getMessage();
			LOGGER.log(Level.SEVERE, "Agent : Exception while fetching schema", e);
		}
		return status;
	}


	
	/**
	 * Get the auto-generated view ID for a form component using appcreator base classes
	 * @param compId Form component ID
	 * @param applicationID Application ID
	 * @return Auto-generated view ID if found, otherwise return the original compId
	 */
	private static Long getAutoViewId(Long compId, Long applicationID) throws Exception
	{
		// Use appcreator base classes to get auto view information
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applicationID);
		// Components with no AppCreator_Reports entity are treated as auto views, and their base
		// form is checked against compId.
		AppComponentsMeta appComponentsMeta = app.getAppComponentsDetails();
		
		// Get all views and reports pages
		List<Page_Component> components = app.getViewsAndReportsPageComps();
		
		// The first matching component wins. Example: a form 10 whose auto view is 20 gives 20; a
		// form with no auto view gives 10 back.
		for(Page_Component component : components)
		{
			Long componentId = component.getPageComponentId();
			AppCreator_Reports report = appComponentsMeta.getAppCreatorReportsEntity(componentId);
			
			if(report == null) // Auto view
			{
				Long baseFormId = appComponentsMeta.getBaseFormIdForView(componentId);
				if (baseFormId != null && baseFormId.equals(compId))
				{
					return componentId;
				}
			}
		}
		
		return compId; // Return original if no auto view found
	}
	
	/**
	 * Check if component ID is a form using appcreator base classes
	 * @param appID Application ID
	 * @param compID Component ID
	 * @return true if it's a form, false otherwise
	 */
	private static boolean isForm(Long appID, Long compID) throws Exception
	{
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appID);
		AppComponentsMeta appComponentsMeta = app.getAppComponentsDetails();
		return appComponentsMeta.isForm(compID);
	}
	
	/**
	 * Get view ID, using auto-generated view if compID is a form
	 * @param appID Application ID
	 * @param compID Component ID
	 * @return The actual view ID to use
	 */
	private static Long getViewId(Long appID, Long compID) throws Exception
	{
		// getAutoViewId takes (compId, applicationID), the reverse of this method's (appID,
		// compID), which is why the arguments are swapped in the call below.
		boolean isForm = isForm(appID, compID);
		if(isForm)
		{
			return getAutoViewId(compID,appID);
		}
		
		return compID;
	}
	
	/**
	 * Process openurl task and return appropriate description
	 * @param openurl JSONObject containing openurl details
	 * @return String describing the action to be taken
	 */
	private static String processOpenUrlTask(JSONObject openurl)
	{
		// url must be present, or getString throws to the calling tool's catch.
		String url = openurl.getString("url");
		String moduleType = "";
		String module = "";
		
		// The module type sits between the first occurrence of one four-character escape marker
		// and the first occurrence of the other; the module name is whatever follows the second
		// marker.
		if (url.contains("\\x23") && url.contains("\\x3A"))
		{
			// Adding 4 skips the marker's four characters, a backslash, an x and two hex digits,
			// so the substring starts just after it.
			int startIndex = url.indexOf("\\x23") + 4;
			int endIndex = url.indexOf("\\x3A");
			
			// If the second marker appears before the end of the first, the indexes fail this test
			// and the URL is described generically below.
			if (startIndex < endIndex && endIndex != -1)
			{
				// Extract module type (Form/Report)
				moduleType = url.substring(startIndex, endIndex);
				
				// Extract and decode module name
				String rawModule = url.substring(endIndex + 4);
				module = decodeHexValues(rawModule);
			}
		}
		
		if (moduleType.equals("Form"))
		{
			// Only the exact texts "Form" and "Report" get module-specific wording; any other
			// module type falls to the generic URL line.
			return "\n- A record in the Module: " + module + " has to be added as a followup task";
		}
		else if (moduleType.equals("Report"))
		{
			return "\n- The user has to be redirected to the Module: " + module + " as a followup task";
		}
		else
		{
			// The generic line also needs a type key in openurl; its absence throws.
			return "\n- A URL has to be opened: " + url + " (Type: " + openurl.getString("type") + ")";
		}
	}
	
	/**
	 * Decode hex values in a string (replaces \x20 with space, etc.)
	 * @param input String containing hex escape sequences
	 * @return Decoded string
	 */
	private static String decodeHexValues(String input)
	{
		// null and empty input are returned as they are, so callers can get null back.
		if (input == null || input.isEmpty())
		{
			return input;
		}
		
		StringBuilder result = new StringBuilder();
		int i = 0;
		
		while (i < input.length())
		{
			// Check for hex escape sequence \xNN
			if (i < input.length() - 3 && input.charAt(i) == '\\' && input.charAt(i + 1) == 'x')
			{
				try
				{
					// Extract hex value
					String hexValue = input.substring(i + 2, i + 4);
					// Two hex digits parsed in base 16 become one char, and i then skips all four
					// characters.
					int charCode = Integer.parseInt(hexValue, 16);
					result.append((char) charCode);
					i += 4; // Skip the escape sequence
				}
				catch (NumberFormatException e)
				{
					// If parsing fails, just append the backslash and continue
					result.append(input.charAt(i));
					i++;
				}
			}
			else
			{
				result.append(input.charAt(i));
				i++;
			}
		}
		
		return result.toString();
	}

	/**
	 * Build the base context for the current request with admin and login user details
	 * @return BaseContext for API calls
	 */
	public static BaseContext getBaseContext() throws Exception
	{
		// Everything below reads the current servlet request and user, so this must run on a
		// request thread with a logged-in user.
		HttpServletRequest request = SecurityUtil.getCurrentRequest();
		BaseContext baseContext = new BaseContext();
		CreatorUser currentUser = CreatorIAMUtil.getCurrentUser();
		Long sharedByLong = AppCreatorUtil.getZohoSpaceId();
		String sharedBy = "" + sharedByLong;
		boolean isOrg = AppCreatorUtil.isOrgSpace();
		String sharedByEmailID;
		// The admin's email is resolved from the space ID, through the user-name lookup for
		// organisation spaces and through the owner lookup otherwise.
		if (isOrg)
		{
			sharedByEmailID = AppCreatorUtil.getEmailFromUserName(sharedBy);
		}
		else
		{
			sharedByEmailID = ZohoCreatorUtil.getOwnerEmail(sharedBy);
		}
		String loginUserZuid = "" + currentUser.getZuid();
		String loginUserDisp = currentUser.getDisplayName();
		String loginUserEmailID = "" + currentUser.getPrimaryEmail();

		ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
		String adminEmail = accountUsers.getSuperAdminEmail();
		// The admin user is built from the space ID and the super-admin's screen name, and the
		// login user from the current user's ZUID, display name and primary email.
		BaseContext.ZCUser adminUser = baseContext.new ZCUser(sharedByLong, accountUsers.getScreenName(adminEmail), sharedByEmailID);
		BaseContext.ZCUser loginUser = baseContext.new ZCUser(Long.parseLong(loginUserZuid), loginUserDisp, loginUserEmailID);
		baseContext.setAdminUser(adminUser);
		baseContext.setLoginUser(loginUser);

		String ipAddress = request.getRemoteAddr();
		baseContext.setIpAddress(ipAddress);
		if (isOrg)
		{
			baseContext.setIsOrg(true);
		}

		// A sharedByID request attribute takes precedence; otherwise the user ID is looked up from
		// the space ID.
		Long sharedById = (Long) request.getAttribute("sharedByID");
		if (sharedById == null)
		{
			sharedById = AppCreatorAuthUtil.getUserID(sharedBy);
		}
		baseContext.setSharedById(sharedById);

		// The login user ID is chosen in this order: the loginUserID attribute, then publicUserID
		// when the form or view is flagged public, then sharedById for role "2" outside an
		// organisation space, then a lookup by the login user's ZUID.
		Long loginUserId = (Long) request.getAttribute("loginUserID");
		// Public forms and views use the public user ID
		if (loginUserId == null && ((request.getAttribute("isFormPublic") != null && (Boolean) request.getAttribute("isFormPublic"))
				|| (request.getAttribute("isViewPublic") != null && (Boolean) request.getAttribute("isViewPublic"))))
		{
			loginUserId = (Long) request.getAttribute("publicUserID");
		}
		if (loginUserId == null)
		{
			if (request.isUserInRole("2") && !isOrg)
			{
				loginUserId = sharedById;
			}
			else
			{
				loginUserId = AppCreatorAuthUtil.getUserID(loginUserZuid);
			}
		}
		// The log arguments call getUserID once more, so this line performs an extra ID lookup on
		// every call.
		LOGGER.log(Level.SEVERE, ":::LoginUserID:::{0} ::: {1} :::{2}", new Object[]{loginUserId, sharedById, AppCreatorAuthUtil.getUserID(loginUserZuid)});
		baseContext.setLoginUserId(loginUserId);
		// This flag is set on every context this method builds.
		baseContext.setV2CreatorMobileAgent(true);
		return baseContext;
	}

	/**
	 * As a static final field it is initialised when the class loads, before any static method
	 * runs, so declaring it at the end of the class does not matter.
	 */
	private static final Logger LOGGER = Logger.getLogger(SystemToolsDef.class.getName());


}
