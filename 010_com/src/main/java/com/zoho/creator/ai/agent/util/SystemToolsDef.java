/*
 * Static tool functions that let an AI agent add, fetch, update and delete records in an
 * application and read a form's field schema. Each one builds an ApiContext and runs a CRUD or
 * META API instance obtained from ApiFactoryCreator. Most take their parameters from a Map in
 * args.get(0) and resolve the application and then the form or report, but deleteRecord reads an
 * app id, a component id and a map from positions 0 to 2. The add, update, delete and schema tools
 * read a BaseContext from the current request's "baseContext" attribute. Failures are caught and
 * returned as a status string or JSON object instead of being thrown.
 */
package com.zoho.creator.ai.agent.util;

import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Reports;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.application.AppComponentsMeta;
import com.zoho.creator.metaobject.instance.ZCForm;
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
 *
 * Internal tool definitions for AI Agent
 * 
 */
public class SystemToolsDef {

	private static final Logger LOGGER = Logger.getLogger(SystemToolsDef.class.getName());

	/**
	 * Expects args.get(0) to be a Map holding "dataMap" (a JSONObject of field values),
	 * "appLinkName" and "formLinkName". It returns the ADD API's JSON response as a string, a
	 * message naming the missing key, or a failure status if anything throws.
	 */
	public static String addRecord(ArrayList<Object> args) {
		Map<String, Object> paramsMap = (Map<String, Object>) args.get(0);
		String status = "Status : Failure.";
		// containsKey only checks that the key is present, so a key mapped to null passes this
		// check.
		if (!paramsMap.containsKey("dataMap")) {
			LOGGER.log(Level.SEVERE, "Agent : Add Record : Invalid dataMap provided");
			return "dataMap is mandatory for this tool's execution!";
		}
		if (!paramsMap.containsKey("appLinkName") || !paramsMap.containsKey("formLinkName")) {
			LOGGER.log(Level.SEVERE, "Agent : Add Record : Invalid appLinkName or formLinkName provided");
			return "appLinkName and formLinkName are mandatory for this tool's execution!";
		}
		JSONObject fieldMap = (JSONObject) paramsMap.get("dataMap");
		String appLinkName = (String) paramsMap.get("appLinkName");
		String formLinkName = (String) paramsMap.get("formLinkName");
		try {
			ZCApplication app;
			// An all-digit value such as "1234" is looked up as a numeric application id and
			// anything else as a link name; a digit string beyond the Long range makes
			// Long.valueOf throw, which the catch below turns into a failure status.
			if (appLinkName != null && appLinkName.matches("\\d+")) {
				app = MetaManagerBeanImpl.getInstance().getApplication(Long.valueOf(appLinkName));
			} else {
				app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			}
			ZCForm form = app.getForm(formLinkName);
			LOGGER.log(Level.SEVERE, "Agent : Add Record : {0} Application  :{1} Component : {2}",
					new Object[] { fieldMap, app.getApplicationLinkName(), form.getFormLinkName() });
			JSONObject finalDataMap = new JSONObject();
			finalDataMap.put("data",fieldMap);
			// The single field map is sent as a one-element JSON array under "data_object".
			JSONArray dataArr = new JSONArray();
			dataArr.put(fieldMap);
			API addRecords;
			ApiContext apiContext = API.getNewApiContext();
			// The BaseContext comes from an attribute of the current servlet request, so this tool
			// depends on running within a request.
			HttpServletRequest request = SecurityUtil.getCurrentRequest();
			BaseContext context = (BaseContext) request.getAttribute("baseContext");
			apiContext.put("base_context", context);
			apiContext.put("applinkname", app.getApplicationLinkName());
			apiContext.put("formlinkname", form.getFormLinkName());
			apiContext.put("data_object", dataArr);
			// Tasks and the success message are not requested, and neither scripts nor schedules
			// are skipped when the record is added.
			apiContext.put("is_need_tasks", false);
			apiContext.put("is_need_success_message", false);
			apiContext.put("is_skip_script", false);
			apiContext.put("is_skip_schedules", false);
			addRecords = ApiFactoryCreator.getApiFactoryInstance(ApiFactoryCreator.FactoryType.CRUD)
					.getApiInstance(CRUDApiFactory.CRUDApiType.ADD, apiContext);
			JSONObject response = (JSONObject) addRecords.process();
			LOGGER.log(Level.SEVERE, "Agent : Response Data : {0}", response);
			return response.toString();
		} catch (Exception e) {
			if (e.getMessage() != null) {
				status += "Reason : " + e.getMessage();
			}
			LOGGER.log(Level.SEVERE, "Agent : Exception ", e);
			return status;
		}
	}

	/**
	 * Returns a JSONObject with "status" set to "success" plus "data", or "failure" plus "reason"
	 * when available. Validation failures instead return an object whose only key is "error" and
	 * that has no "status".
	 */
	public static JSONObject fetchRecord(ArrayList<Object> args) {
		Map<String, Object> paramsMap = (Map<String, Object>) args.get(0);
		JSONObject resp = new JSONObject();
		resp.put("status", "success");
		if (!paramsMap.containsKey("criteria")) {
			LOGGER.log(Level.SEVERE, "Agent : Fetch Record : Invalid criteria provided");
			return new JSONObject("{\"error\" : \"criteria is mandatory for this tool's execution!\"}");
		}
		if (!paramsMap.containsKey("appLinkName") || !paramsMap.containsKey("reportLinkName")) {
			LOGGER.log(Level.SEVERE, "Agent : Add Record : Invalid appLinkName or reportLinkName provided");
			return new JSONObject(
					"{\"error\" : \"appLinkName and reportLinkName are mandatory for this tool's execution!\"}");
		}
		String criteria = (String) paramsMap.get("criteria");
		String appLinkName = (String) paramsMap.get("appLinkName");
		String reportLinkName = (String) paramsMap.get("reportLinkName");
		LOGGER.log(Level.SEVERE, "Query_Filter :: {0}", criteria);
		try {
			// Strip quotes around a plain ID criteria value, e.g. ID == "123"
			if (criteria != null && criteria.matches("ID\\s*==\\s*(['\"])(\\d+)\\1")) {
				// Both quote kinds are removed only when the whole criteria matches the pattern
				// with the same quote on each side, so ID == '123' becomes ID == 123 while
				// compound criteria pass through unchanged.
				criteria = criteria.replace("'", "");
				criteria = criteria.replace("\"", "");
			}
			ZCApplication app;
			if (appLinkName != null && appLinkName.matches("\\d+")) {
				app = MetaManagerBeanImpl.getInstance().getApplication(Long.valueOf(appLinkName));
			} else {
				app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			}
			ZCView view = app.getView(reportLinkName);

			ApiContext apiContext = API.getNewApiContext();
			apiContext.put("app_link_name", app.getApplicationLinkName());
			apiContext.put("view_link_name", view.getViewLinkName());
			apiContext.put("type", "json");
			// Asks GET_BY_CURSOR for up to 1000 records in one call with all fields.
			apiContext.put("max_records", 1000);
			apiContext.put("field_config", "all");
			apiContext.put("criteria", criteria);
			apiContext.put("need_payment_details", false);
			// When AuthUtil.variables holds a value, its application id is set to the resolved
			// application before the API runs; otherwise this step is skipped.
			if (AuthUtil.variables.get() != null) {
				AuthUtil.variables.get().getApplication().setAppId(app.getApplicationId());
			}
			apiContext.put("set_key_as_form_compid", false);
			try{
			API getRecordsByCursor = ApiFactoryCreator.getApiFactoryInstance(ApiFactoryCreator.FactoryType.CRUD)
					.getApiInstance(CRUDApiFactory.CRUDApiType.GET_BY_CURSOR, apiContext);
			Map<String, Object> dataResponse = (Map<String, Object>) getRecordsByCursor.process();
			Object data = dataResponse.get("data");
			// A response without "record_cursor" gives null here, and the cursor is only logged.
			String recordCursor = (String) dataResponse.getOrDefault("record_cursor",null);
			resp.put("data",data);
			LOGGER.log(Level.SEVERE, "data :: {0} recordCursor : {1}", new Object[]{data,recordCursor});
			}catch(APIV2Exception ex){
				resp.put("status", "failure");
				if(ex.getDataErrCode()==APIV2Exception.ApiV2ErrorCodes.NO_RECORDS_FOUND_IN_SEARCH || ex.getDataErrCode()==APIV2Exception.ApiV2ErrorCodes.NOT_VALID_RECORD_ID || ex.getDataErrCode()==APIV2Exception.ApiV2ErrorCodes.NO_RECORDS_IN_REPORT){
					if(ex.getDataErrCode() != null){
						resp.put("reason",ex.getDataErrCode().getErrorMessage());
					}
					LOGGER.log(Level.SEVERE, "Agent : Empty Response :::: {0}", args);
				}else{
					if(ex.getDataErrCode() != null){
						resp.put("reason",ex.getDataErrCode().getErrorMessage());
					}
					LOGGER.log(Level.SEVERE,"Agent : API Response ::::",ex);
					throw ex;
				}
			}
			LOGGER.log(Level.SEVERE, "View :: {0}", args);
		} catch (Exception e) {
			resp.put("status", "failure");
			if (e.getMessage() != null) {
				resp.put("reason", e.getMessage());
			}
			LOGGER.log(Level.SEVERE, "Agent : Exception ",e);
		}
		return resp;
	}

	/**
	 * Requires "rec_id", then "appLinkName" with "reportLinkName", then "dataMap", checked in that
	 * order, so only the first missing key is reported. The record is updated through the report
	 * rather than the form.
	 */
	public static String updateRecord(ArrayList<Object> args) {
		Map<String, Object> paramsMap = (Map<String, Object>) args.get(0);
		String status = "Status : Failure.";
		if (!paramsMap.containsKey("rec_id")) {
			LOGGER.log(Level.SEVERE, "Agent : Update Record : Invalid rec_id provided");
			return "rec_id is mandatory for this tool's execution!";
		}
		if (!paramsMap.containsKey("appLinkName") || !paramsMap.containsKey("reportLinkName")) {
			LOGGER.log(Level.SEVERE, "Agent : Update Record : Invalid appLinkName or reportLinkName provided");
			return "appLinkName and reportLinkName are mandatory for this tool's execution!";
		}
		if (!paramsMap.containsKey("dataMap")) {
			LOGGER.log(Level.SEVERE, "Agent : Update Record : Invalid dataMap provided");
			return "dataMap is mandatory for this tool's execution!";
		}
		String recID = (String) paramsMap.get("rec_id");
		String appLinkName = (String) paramsMap.get("appLinkName");
		String reportLinkName = (String) paramsMap.get("reportLinkName");
		JSONObject data = (JSONObject) paramsMap.get("dataMap");
		try {
			ZCApplication app;
			if (appLinkName != null && appLinkName.matches("\\d+")) {
				app = MetaManagerBeanImpl.getInstance().getApplication(Long.valueOf(appLinkName));
			} else {
				app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			}
			ZCView view = app.getView(reportLinkName);
			API updateRecord;
			LOGGER.log(Level.SEVERE, "ZCView :: {0} APP : {1} data:{2}",
					new Object[] { view.getViewLinkName(), app.getApplicationLinkName(),data });

			JSONArray dataArr = new JSONArray();
			dataArr.put(data);

			ApiContext apiContext = API.getNewApiContext();
			HttpServletRequest request = SecurityUtil.getCurrentRequest();
			BaseContext context = (BaseContext) request.getAttribute("baseContext");
			apiContext.put("base_context", context);
			apiContext.put("applinkname", app.getApplicationLinkName());
			apiContext.put("viewlinkname", view.getViewLinkName());
			// The record to update is named by record_link_id within the report given by
			// viewlinkname.
			apiContext.put("record_link_id", recID);
			apiContext.put("data_object", dataArr);
			apiContext.put("is_need_tasks", false);
			apiContext.put("is_need_success_message", false);
			// Unlike the add and delete tools, an update skips scripts.
			apiContext.put("is_skip_script", true);
			apiContext.put("is_skip_schedules", false);

			updateRecord = ApiFactoryCreator.getApiFactoryInstance(ApiFactoryCreator.FactoryType.CRUD)
					.getApiInstance(CRUDApiFactory.CRUDApiType.UPDATE, apiContext);
			JSONObject response = (JSONObject) updateRecord.process();
			LOGGER.log(Level.SEVERE, "Agent : Response Data : {0}", response);
			return response.toString();
		} catch (Exception e) {
			if (e.getMessage() != null) {
				status += "Reason : " + e.getMessage();
			}
			LOGGER.log(Level.SEVERE, "Agent : Exception" ,e);
			return status;
		}
	}

	/**
	 * Reads positional args: a Long application id, a Long component id that may be a form or a
	 * report, and a Map with "rec_ID". These reads sit outside the try, so a wrong type or a
	 * missing "rec_ID" throws to the caller instead of returning "failure".
	 */
	public static String deleteRecord(ArrayList<Object> args) {

		Long appID = (Long) args.get(0);
		Long compId = (Long) args.get(1);
		Map<String,Object> paramsMap = (Map<String,Object>) args.get(2);
		String recID = paramsMap.get("rec_ID").toString();
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appID);
			// A form id is swapped for the id of a report built on that form. For example, form
			// 100 with report 200 based on it becomes 200; if no such report exists, 100 is kept
			// and passed to getView.
			compId = isForm(appID, compId) ? getViewId(appID, compId) : compId;
			ZCView view = app.getView(compId);
			ApiContext apiContext = API.getNewApiContext();
			HttpServletRequest request = SecurityUtil.getCurrentRequest();
			BaseContext context = (BaseContext) request.getAttribute("baseContext");
			apiContext.put("base_context", context);
			apiContext.put("applinkname", app.getApplicationLinkName());
			apiContext.put("viewlinkname", view.getViewLinkName());
			apiContext.put("record_link_id", recID);
			apiContext.put("is_need_tasks", false);
			apiContext.put("is_need_success_message", false);
			apiContext.put("is_skip_script", false);
			apiContext.put("is_skip_schedules", false);
			API deleteRecord = ApiFactoryCreator.getApiFactoryInstance(ApiFactoryCreator.FactoryType.CRUD)
					.getApiInstance(CRUDApiFactory.CRUDApiType.DELETE, apiContext);
			JSONObject response = (JSONObject) deleteRecord.process();
			LOGGER.log(Level.SEVERE, "Agent : Response Data : {0}", response);
			return response.toString();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Agent : Exception ", e);
			// Every failure collapses to the bare string "failure", with no reason.
			return "failure";
		}
	}

	/**
	 * Resolves the application by link name only, with no numeric-id branch like the other tools.
	 * It fetches the form's fields through META GET_FIELDS with lookup details.
	 */
	public static String fetchSchema(ArrayList<Object> args) {
		Map<String, Object> paramsMap = (Map<String, Object>) args.get(0);
		String status = "Status : Failure.";
		if (!paramsMap.containsKey("appLinkName") || !paramsMap.containsKey("formLinkName")) {
			LOGGER.log(Level.SEVERE, "Agent : Add Record : Invalid appLinkName or formLinkName provided");
			return "appLinkName and formLinkName are mandatory for this tool's execution!";
		}
		String appLinkName = (String) paramsMap.get("appLinkName");
		String formLinkName = (String) paramsMap.get("formLinkName");
		try {
			API getFields;
			ApiContext apiContext = API.getNewApiContext();
			ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			ZCForm form = null;
				form = application.getForm(formLinkName);
			HttpServletRequest request = SecurityUtil.getCurrentRequest();
			BaseContext context = (BaseContext) request.getAttribute("baseContext");
			apiContext.put("applinkname", application.getApplicationLinkName());
			apiContext.put("formlinkname", form.getFormLinkName());
			apiContext.put("base_context", context);
			apiContext.put("lookup_details_required", true);
			getFields = ApiFactoryCreator.getApiFactoryInstance(ApiFactoryCreator.FactoryType.META)
					.getApiInstance(MetaApiFactory.MetaApiType.GET_FIELDS, apiContext);
			JSONObject response = (JSONObject) getFields.process();
			// Enrich each field with its type name, note and an example value
			if (response.has("code") && response.get("code").equals(3000)) {
				if(response.has("fields")) {
					JSONArray fields = response.getJSONArray("fields");
					for(Object key : fields){
						JSONObject field = (JSONObject) key;
						if(field.has("type")){
							// The "type" value must be an Integer for this cast. The matching
							// FieldType supplies name, note and example_value, and put overwrites
							// any "name" the API already returned. Fields with no "type" are left
							// as they are.
							int compType = (int) field.get("type");
							AIAgentUtils.FieldType info = AIAgentUtils.FieldType.getById(compType);
							field.put("name",info.getName());
							field.put("note",info.getNote());
							field.put("example_value",info.getExampleValue());
						}
					}
				}
			}
			LOGGER.log(Level.SEVERE, "Agent : Fetch Schema : Response Data : {0}", response);
			return response.toString();
		} catch (Exception e) {
			if (e.getMessage() != null) {
				status += "Reason : " + e.getMessage();
			}
			LOGGER.log(Level.SEVERE, "Agent : Exception while fetching schema", e);
			return status;
		}
	}

	/**
	 * Scans the application's views-and-reports page components, skipping any that have an
	 * AppCreator_Reports entity. It returns the first remaining component whose base form id
	 * equals compId, or compId unchanged when none matches.
	 */
	private static Long getAutoViewId(Long compId, Long applicationID) throws Exception {
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applicationID);
		AppComponentsMeta appComponentsMeta = app.getAppComponentsDetails();
		List<Page_Component> components = app.getViewsAndReportsPageComps();
		for (Page_Component component : components) {
			Long componentId = component.getPageComponentId();
			AppCreator_Reports report = appComponentsMeta.getAppCreatorReportsEntity(componentId);
			if (report == null) {
				Long baseFormId = appComponentsMeta.getBaseFormIdForView(componentId);
				if (baseFormId != null && baseFormId.equals(compId)) {
					compId = componentId;
					return compId;
				}
			}
		}
		return compId;
	}

	/**
	 * Delegates to the application's AppComponentsMeta to decide whether the component id is a
	 * form.
	 */
	private static boolean isForm(Long appID, Long compID) throws Exception {
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appID);
		AppComponentsMeta appComponentsMeta = app.getAppComponentsDetails();
		return appComponentsMeta.isForm(compID);
	}

	/**
	 * Form ids go through getAutoViewId; any other id is returned as given. deleteRecord calls
	 * isForm before this, so the form check runs twice on that path.
	 */
	private static Long getViewId(Long appID, Long compID) throws Exception {
		boolean isForm = isForm(appID, compID);
		if (isForm) {
			return getAutoViewId(compID, appID);
		}
		return compID;
	}

}
