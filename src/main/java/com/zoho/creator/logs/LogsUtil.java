/*
 * Holds shared keys, page-size defaults, column lists and header labels for the access-log and
 * app-log views. It also has helpers that write request details into the access log held by
 * LogContext. Each column array fixes which keys appear and in what order, and the matching
 * JSONObject pairs keys with header labels. Each helper fetches the current access log from
 * LogContext and does nothing when it is null, so callers need not check whether logging is
 * active.
 */
package com.zoho.creator.logs;

import com.zoho.creator.cframework.zlquery.logs.context.LogContext;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.zlquery.entity.accesslog.AccessLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class LogsUtil {
	public static final String PAGE = "page";
	public static final String START_TIME = "start_time";
	public static final String END_TIME = "end_time";
	public static final String SYSTEM = "System";
	public static final Integer DEFAULT_PAGE_SIZE = 12;
	public static final Integer MAX_PAGE_SIZE = 50;
	public static final Integer DEFAULT_LOG_DISPLAY_SPAN = 5;
	/**
	 * The two log-type names match the accesslog_ and applog_ prefixes that CriteriaBuilder looks
	 * for in request parameter names.
	 */
	public static final String ACCESS_LOG = "accesslog";
	public static final String APP_LOG = "applog";
	public static final String ADDITIONAL_INFO = "additional_info";
	public static final String TRANSITION_NAME = "transition_name";
	public static final String COMPONENT_TYPE = "component_type";
	public static final String WORKFLOW_NAME = "workflow_name";
	
	/**
	 * A new array is built on every call, so a caller may change it freely. The put order here is
	 * the column order.
	 */
	public static JSONArray getAccessLogColumns() {
		JSONArray keys = new JSONArray();
		keys.put("access_log_id");
		keys.put("_zl_timestamp");
		keys.put("time_taken");
		keys.put("category");
		keys.put("app_name");
		keys.put("component_type");
		keys.put("component_name");
		keys.put("action");
		keys.put("zuid");
		keys.put("status_code");
		keys.put("error_message");
		keys.put("log_info");
		
		return keys;
	}
	
	/**
	 * The map labels all twelve column keys plus subcategory and error_code. access_log_id keeps
	 * its raw key as its label. JSONObject does not keep insertion order, so display order must
	 * come from getAccessLogColumns.
	 */
	public static JSONObject getAccessLogKeyVsDisplayNameMap() {
		JSONObject keyVsHeaders = new JSONObject();
		keyVsHeaders.put("access_log_id", "access_log_id");
		keyVsHeaders.put("_zl_timestamp", "Start Time");
		keyVsHeaders.put("time_taken", "Time Taken (ms)");
		keyVsHeaders.put("category", "Category");
		keyVsHeaders.put("subcategory", "Sub Category");
		keyVsHeaders.put("app_name", "Application");
		keyVsHeaders.put("component_type", "Component Type");
		keyVsHeaders.put("component_name", "Component Name");
		keyVsHeaders.put("action", "Action");
		keyVsHeaders.put("zuid", "User");
		keyVsHeaders.put("status_code", "Status Code");
		keyVsHeaders.put("error_code", "Error Code");
		keyVsHeaders.put("error_message", "Error Message");
		keyVsHeaders.put("log_info", "Additional Info");
	  
	    return keyVsHeaders;
	}
	
	public static JSONArray getAppLogColumns() {
		JSONArray keys = new JSONArray();
		keys.put("access_log_id");
		keys.put("_zl_timestamp");
		keys.put("time_taken");
		keys.put("record_type");
		keys.put("category");
		keys.put("action");
		keys.put("app_name");
		keys.put("component_type");
		keys.put("component_name");
		keys.put("workflow_name");
		keys.put("service_name");
		keys.put("status_code");
		keys.put("error_code");
		keys.put("additional_info");
		keys.put("message");
		
		return keys;
	}
	
	/**
	 * Labels exactly the fifteen keys of getAppLogColumns, with action shown as Sub Category. As
	 * with the access-log map, column order comes from the array, not from this object.
	 */
	public static JSONObject getAppLogKeyVsMaps() {
		JSONObject keyVsHeaders = new JSONObject();
		keyVsHeaders.put("access_log_id", "Access Log ID");
		keyVsHeaders.put("_zl_timestamp", "Start Time");
		keyVsHeaders.put("time_taken", "Time Taken (ms)");
		keyVsHeaders.put("record_type", "Log Type");
		keyVsHeaders.put("category", "Category");
		keyVsHeaders.put("action", "Sub Category");
		keyVsHeaders.put("workflow_name", "Workflow Name");
		keyVsHeaders.put("component_type", "Associated Component Type");
		keyVsHeaders.put("component_name", "Associated Component Name");
		keyVsHeaders.put("app_name", "Application");
		keyVsHeaders.put("service_name", "Service Name");
		keyVsHeaders.put("additional_info", "Additional Info");
		keyVsHeaders.put("status_code", "Status");
		keyVsHeaders.put("error_code", "Error Code");
		keyVsHeaders.put("message", "Message");
		
	    return keyVsHeaders;
	}

	public static enum Status {

        	SUCCESS(200, "Success"),
        	FAILURE(999, "Failure");

        private int code;
        private String displayName;

        Status(int code, String displayName) {
            this.code = code;
            this.displayName = displayName;
        }

        public int getCode() {
            return code;
        }

        public String getDisplayName() {
            return displayName;
        }
	}


	/**
	 * A null errorMsg leaves any message already on the log in place rather than clearing it.
	 */
	public static void updateAccessLogStatus(int code, String errorMsg) {
	AccessLog accessLog = LogContext.getAccessLog();
	if (accessLog != null) {
		accessLog.setStatusCode(code);
        if (errorMsg != null) accessLog.setErrorMessage(errorMsg);
        }
    }
	
	/**
	 * Every argument is copied, and null arguments overwrite earlier values. The exception is
	 * logInfo, which is set only when it is non-null and non-empty, so an empty object never
	 * replaces existing info.
	 */
	public static void fillAccessLog(Long appId, String appName, AccessLog.ComponentType comptype, Long compId, String compLinkName, String action, JSONObject logInfo){
		AccessLog accesslog = LogContext.getAccessLog();
		if(accesslog != null){
			accesslog.setAppId(appId);
			accesslog.setAppName(appName);
			accesslog.setComponentType(comptype);
			accesslog.setComponentId(compId);
			accesslog.setComponentName(compLinkName);
			accesslog.setAction(action);
			if(logInfo != null && !logInfo.isEmpty()){
				accesslog.setLogInfo(logInfo);
			}
			
		}
		
	}
	
	// The workflow id and link name are recorded as the access log's component id and component name.
	public static void fillScheduleAccessLogDetails(ZCWorkflows workflow) throws Exception{
		// The workflow is read only when an access log exists, so a null workflow goes unnoticed
		// otherwise. If getApplication() returns null, the chained calls throw
		// NullPointerException. Component type and action are left unchanged.
		AccessLog accesslog = LogContext.getAccessLog();
		if(accesslog != null){
			accesslog.setAppId(workflow.getApplication().getApplicationId());
			accesslog.setAppName(workflow.getApplication().getApplicationLinkName());
			accesslog.setComponentId(workflow.getWorkflowId());
			accesslog.setComponentName(workflow.getLinkName());
			
		}
	}
	
	/**
	 * Pairs each compact lower-case key with a label, for example subformfieldname with Subform
	 * Field Name. Inside LogsUtil, an unqualified TRANSITION_NAME means the String constant, so
	 * this value needs the LogInfoKeyMapping prefix.
	 */
	public static enum LogInfoKeyMapping {
		FIELD_NAME("fieldname", "Field Name"),
		BUTTON_NAME("buttonname", "Button Name"),
		TRANSITION_NAME("transitionname", "Transition Name"),
		FORM_NAME("formname", "Form Name"),
		SUBFORM_FIELD_NAME("subformfieldname", "Subform Field Name"),
		REPORT_NAME("reportname", "Report Name"),
		DOCUMENT_NAME("documentname", "Document Name"),
		DOCUMENT_ID("documentid", "Document ID");
	    
	    private final String key;
	    private final String displayName;

	    private LogInfoKeyMapping(String key, String displayName) {
	        this.key = key;
	        this.displayName = displayName;
	    }

	    public String getKey() {
	        return key;
	    }

	    public String getDisplayName() {
	        return displayName;
	    }
	}
}
