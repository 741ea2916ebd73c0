/*
 * Turns runtime failures and outcomes from forms, schedules, batch jobs, async functions, pages,
 * custom actions, email, integrations and payments into application log records, and later
 * reshapes stored records for display. Each static builder collects component metadata into a
 * logDetails JSON object, turns the exception into a JSON array string of messages, fills an
 * AppLogs subtype and hands it to writeAppLogs, which forwards it to the AppLogsApi singleton.
 * Where metadata is looked up, a lookup failure is only logged, so the record is still written. On
 * the read side, getUpdatedData dispatches each stored row by logType to an update method that
 * adds headerMsg and logTree fields. Those methods rely on the same key constants and on where the
 * header sits inside the stored message array. Besides the logger, the static maps filled at class
 * load are the only shared state.
 */
package com.adventnet.appcreator.applogs;

import com.adventnet.appcreator.applogs.AppLogsEnums.ActionType;
import com.adventnet.appcreator.applogs.AppLogsEnums.LogCategory;
import com.adventnet.appcreator.applogs.AppLogsEnums.LogType;
import com.adventnet.appcreator.applogs.AppLogsEnums.Status;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.error.exception.WorkEngineException;
import com.adventnet.workengine.service.ClientServiceFactory;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.async.batchjob.logger.BatchJobLog;
import com.zoho.creator.async.batchjob.util.BatchEnums;
import com.zoho.creator.async.function.logger.AsyncFunctionLog;
import com.zoho.creator.async.function.util.AsyncFunctionEnums;
import com.zoho.creator.async.zqueue.processor.AsyncFunctionExecutionHelper;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.deluge.util.DelugeCommonUtil;
import com.zoho.creator.deluge.util.ErrorUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Account_Info;
import com.zoho.creator.iengine.constants.PaymentConstants;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.services.connection.IntegrationUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXParseException;

/**
 * Holds only static members; no method keeps state between calls except through the static maps
 * and the logger below.
 */
@SuppressWarnings("all")
public class AppLogsUtil {
	
	/**
	 * Receives INFO entries for swallowed metadata and JSON errors, and SEVERE entries for failure
	 * records, schedule start and end markers and query errors.
	 */
	private static final Logger LOGGER = Logger.getLogger(AppLogsUtil.class.getName());
	
	/**
	 * Translates the schedule type string from getScheduleTypeString into the label that
	 * scheduleLog stores under scheduleType. A type missing from the map yields null, and
	 * org.json's put with a null value leaves the key out of logDetails.
	 */
	public static HashMap<String, String> scheduleTypeMap = new HashMap<String, String>();
	/**
	 * Maps each period label to an ordinal, from 1 for the last hour to 4 for the last month.
	 */
	public static HashMap<String, Integer> periodMap = new HashMap<String, Integer>();
	/**
	 * Maps ActionType.getIntValue() codes to display labels; updateFormActionsJson copies the
	 * label into actionName. A code with no entry yields null, so actionName is left out. Codes 11
	 * and 21 share the label On User Input.
	 */
	public static HashMap<Integer, String> actionTypeMap = new HashMap<Integer, String>();
	
	static {
		 // Filled once during class initialisation, so the maps are complete before any method of
		 // this class can read them.
		 scheduleTypeMap.put("FORMSCHEDULE", "form schedule");
		 scheduleTypeMap.put("CUSTOMSCHEDULE", "custom schedule");
		 scheduleTypeMap.put("VIEWSCHEDULE", "report schedule");
		 scheduleTypeMap.put("INVALID", "invalid");
		 
		 periodMap.put("Last One Hour", 1);
		 periodMap.put("Last One Day", 2);
		 periodMap.put("Last One Week", 3);
		 periodMap.put("Last One Month", 4);
		 
		 actionTypeMap.put(0, "Custom Action");
		 actionTypeMap.put(1, "On Validate");
		 actionTypeMap.put(2, "On Success");
		 actionTypeMap.put(3, "On Load");
		 
		 actionTypeMap.put(5, "On Create / Edit - On Validate");
		 actionTypeMap.put(6, "On Create / Edit - On Success");
		 actionTypeMap.put(7, "On Create / Edit - On Load");
		 
		 actionTypeMap.put(8, "Form Preaction");
		 actionTypeMap.put(10, "On Update");
		 
		 actionTypeMap.put(11, "On User Input");
		 
		 actionTypeMap.put(12, "On Edit - On Validate");
		 actionTypeMap.put(13, "On Edit - On Success");
		 actionTypeMap.put(14, "On Edit - On Load");
		 
		 actionTypeMap.put(15, "On Delete - Validate");
		 actionTypeMap.put(16, "On Delete - On Success");
		 
		 actionTypeMap.put(17, "HTML Page");
		 actionTypeMap.put(19, "Approval");
		 actionTypeMap.put(21, "On User Input");
		 
		 actionTypeMap.put(23, "On Add Row");
		 actionTypeMap.put(24, "On Delete Row");
		 
		 actionTypeMap.put(51, "On Click");
		 
		 actionTypeMap.put(105, "Email Notification");
		 
	}
	
	/**
	 * Equal to the matching scheduleTypeMap values.
	 */
	public static final String CUSTOM_SCHEDULE = "custom schedule";
	public static final String REPORT_SCHEDULE = "report schedule";
    public static final String FORM_SCHEDULE = "form schedule";
    /**
     * Stored as the single element of a schedule's message array when the usage limit is hit.
     * updateSchedulesJson recognises that case only by this exact one-element array.
     */
    public static final String USAGE_LIMIT_CROSSED = "Usage Limit Crossed";
    
    /**
     * Keys of the logDetails JSON written by the builders and read back by the update methods.
     * Changing a value would stop records stored under the old key from being found.
     */
    public static final String FORM_ID = "formId";
    public static final String FORM_DISP_NAME = "formDispName";
    public static final String FORM_LINK_NAME = "formLinkName";
    
    public static final String SUB_FORM_ID = "subformId";
    public static final String SUB_FORM_DISP_NAME = "subformDispName";
    public static final String SUB_FORM_LABEL_NAME = "subformLabelName";
    
    public static final String FIELD_ID = "fieldId";
    public static final String FIELD_DISP_NAME = "fieldDispName";
    public static final String FILED_LABEL_NAME = "fieldLabelName";
    
    public static final String BUTTON_ID = "buttonId";
    public static final String BUTTON_DISP_NAME = "buttonDispName";
    public static final String BUTTON_LABEL_NAME = "buttonLabelName";
    
    public static final String SCHEDULE_ID = "scheduleId";
    public static final String SCHEDULE_NAME = "scheduleName";
    public static final String SCHEDULE_TYPE = "scheduleType";
    
    public static final String REPORT_ID = "reportId";
    public static final String REPORT_NAME = "reportName";
    
    public static final String CUSTOM_ACTION_ID = "customActionId";
    public static final String CUSTOM_ACTION_NAME = "customActionName";
    
    public static final String HTML_VIEW_ID = "htmlViewId";
    public static final String HTML_VIEW_NAME = "htmlViewName";
    
    public static final String ACTION_TYPE = "actionType";
    public static final String ACTION_NAME = "actionName";
    
    /**
     * Key under which emailDataLog stores the recipient address supplied by the caller.
     */
    public static final String USER_EMAIL_ID = "userEmailId";
    public static final String INVALID = "invalid";
    
    /**
     * Display fields added only on the read side by the update methods; no builder stores them.
     */
    public static final String HEADER_MSG = "headerMsg";
    public static final String LOG_TREE = "logTree";

    /**
     * Carries an optional subcategory. The value SEND_MAIL makes the update methods use the
     * email-notification header instead of the component header.
     */
    public static final String LOG_SUBCATEGORY = "logSubcategory";

    
    /**
     * Returns true unconditionally, so any check on it always enables app logging.
     */
    public static boolean makeUseAppLogs() {
    	return true;
    }
    
    /**
     * Unwraps a WorkEngineException one level to its real cause when that cause is present. It
     * then prints the stack trace into an in-memory buffer and returns it as text decoded with the
     * platform default charset.
     */
    private static String getStackTraceAsString(Throwable ex) {
    	if (ex instanceof WorkEngineException) {
    		ex= ((WorkEngineException)ex).getRealCause()  != null ? 
    				((WorkEngineException)ex).getRealCause() : ex;
    	}
    	ByteArrayOutputStream bas = new ByteArrayOutputStream();
    	PrintStream s = new PrintStream(bas);
    	ex.printStackTrace(s);
    	return bas.toString();
    }
    
	/**
	 * Returns null instead of throwing when the text is not a JSON object, so callers must check
	 * for null.
	 */
	public static JSONObject getJSONObjectFromString(String source) {
		try {
			return new JSONObject(source);
		} catch (JSONException e1) {
			return null;
		} 
	}

	/**
	 * Returns null for text that is not a JSON array. The update methods take a null result as a
	 * message they cannot split, and then add no logTree.
	 */
	private static JSONArray getJSONArrayFromString(String source) {
		try {
			return new JSONArray(source);
		} catch (JSONException e1) {
			return null;
		} 
	}
    
	/**
	 * Get the current login user's space details (ScopeId)
	 * @return
	 */
	public static Long getScopeId() {
    	// Delegates to the client service factory for the space id of the current context.
    	return ClientServiceFactory.getInstance().getZohoSpaceId();
    }
    
	/**
	 * Get the current login user's id (ZUID)
	 * @return
	 */
	public static Long getLoginUserId() {
    	// Falls back to -100 when no current user exists; emailDataLog uses the same value for an
    	// unknown user.
    	return CreatorIAMUtil.getCurrentUser() == null ? -100L : CreatorIAMUtil.getCurrentUser().getZuid();
    }
    
    
	/**
	 * Get the Creator Space ID from the meta data entity Account_Info and PublicUser.
	 * @return
	 * @throws Exception
	 */
	public static Long getCreatorSpaceID() throws Exception{
		// Reads the account's SAS login id and maps it to the creator user id. An account without
		// an Account_Info entity raises a RuntimeException rather than returning null.
		Account_Info accountInfo = MetaManagerBeanImpl.getInstance().getAccount().getAccountInfoEntity();
		if(accountInfo != null) {
			Long spaceId = accountInfo.getSasLoginId();
			return PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(spaceId);
		}else {
			throw new RuntimeException("Creator Space Id is null");
		}
	}
	
	/**
	 * To get a scopeId from creatorSpaceId
	 * @param creatorSpaceId
	 * @return scopeId
	 */
	public static Long getScopeIdFromCreatorSpaceId(Long creatorSpaceId) {
		// Reverses getCreatorSpaceID: it looks up the ZID details for the creator user id and
		// returns the zid held in their entity.
		return PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCreatorUserId(creatorSpaceId).getCreatorZidsEntity().getZid();
	}
	
    /**
     * Get the log timestamp
     * @return
     */
    public static Long getLogTimestamp() {
    	// Current wall-clock time in milliseconds since the epoch.
    	return System.currentTimeMillis();
    }
    
    /**
     * Method for inserting form related actions into appLogs
     * @param appId
     * @param formId
     * @param actionType
     * @param exception
     * @param errorMap
     */
    public static void formActionLog(Long appId, Long formId, ActionType actionType, Throwable exception, HashMap<String, Object> errorMap) {
    	// Passes a null subcategory, so no logSubcategory key is written.
    	formActionLog(appId, formId, actionType, exception, errorMap, null);
    }
    
    /**
     * Method for inserting form related actions into appLogs
     * @param appId
     * @param formId
     * @param actionType
     * @param exception
     * @param errorMap
     * @param logSubcategory
     */
    public static void formActionLog(Long appId, Long formId, ActionType actionType, Throwable exception, HashMap<String, Object> errorMap, String logSubcategory) {
    	// Element-level record: besides the component id, it carries the element path and the
    	// action type.
    	AppCompElementLogs appLog = new AppCompElementLogs();

    	// Category, type and status are fixed, so every call records a user-level form action
    	// failure.
    	LogCategory logCategory = LogCategory.USER;
    	LogType logType = LogType.FORM_ACTIONS;
    	Status status = Status.FAILURE;
    	
    	String logMessage = null;
    	Long compId = formId;
    	// The element path holds just the form. The field, subform and button variants append
    	// their ids after it, in the order form, subform, field or button.
    	Long[] compElements = {compId};
    	
    	JSONObject logDetails = new JSONObject();
		// The metadata lookup and the JSON puts share one try. If getForm throws, the error is
		// logged at INFO and logDetails stays empty, actionType included, so updateFormActionsJson
		// later treats the row as having no action type.
		try {
			String formDispName = MetaManagerBeanImpl.getInstance().getForm(formId).getDisplayName();
			String formLinkName = MetaManagerBeanImpl.getInstance().getForm(formId).getLinkName();
			
			logDetails.put(FORM_ID, formId);
			logDetails.put(FORM_DISP_NAME, formDispName);
			logDetails.put(FORM_LINK_NAME, formLinkName);
			// Update Human readable json after fetching
			logDetails.put(ACTION_TYPE, actionType.getIntValue());
			// Stored only when given; updateFormActionsJson compares it with SEND_MAIL to pick the
			// email-notification header.
			if(logSubcategory != null) {
				logDetails.put(LOG_SUBCATEGORY, logSubcategory); // Subcategory for send email notification action
			}
		} catch (JSONException e1) {
			LOGGER.log(Level.INFO, "JSON Error", e1);
		} catch (Exception e2) {
			LOGGER.log(Level.INFO, "MetaManagerBeanImpl Error", e2);
		}
		try {
			// errorMap is expected to hold a JSONArray under Log; only its first element is kept,
			// as text, under ParamsList.
			if((errorMap != null) && !errorMap.isEmpty()){
				logDetails.put("ParamsList", String.valueOf(((JSONArray)errorMap.get("Log")).get(0)));
				// isEncoded set to false tells updateFormActionsJson to HTML-encode each info
				// value when it renders ParamsList.
				logDetails.put("isEncoded", Boolean.FALSE);
			}
		} catch (JSONException e) {
			LOGGER.log(Level.INFO, "Error While Adding Info Value", e);
		}
		// The stored message is a JSON array whose element 0 is a header. updateFormActionsJson
		// discards element 0 and puts its own header there, so a branch must not put a real error
		// line first.
		List<String> errorList = new ArrayList<String>();
		// Each exception kind gets its own message list. ExecutionException gets a header for the
		// action type plus generated lines, WorkEngineException gets the work engine's list, and
		// PopulateException gets a fixed email-notification header plus its message. Anything
		// else, including null, gets the single line Error Occurred.
		if (exception instanceof ExecutionException) {
			errorList.add(DelugeCommonUtil.getHeaderMsg(actionType.getIntValue(),Boolean.FALSE));
			errorList.addAll(ErrorUtil.generateErrorLogMessage((ExecutionException)exception));
		} 
		else if(exception instanceof WorkEngineException) {
			errorList = com.adventnet.workengine.error.ErrorUtil.getErrorMessage((WorkEngineException)exception);
		} else if (exception instanceof PopulateException) {
			errorList.add("Error in executing <b>Send email notification</b> action");
			errorList.add(((PopulateException) exception).getExceptionMessage());
		} else {
			errorList.add("Error Occurred");
		}
		// Serialised as a JSON array string; the read side parses it back with
		// getJSONArrayFromString.
		JSONArray jsonArr = new JSONArray(errorList);
		logMessage = jsonArr.toString();
		
    	// All fields are set before writeAppLogs, which reads the status and message to decide
    	// whether to log at SEVERE.
    	appLog.setAppId(appId);
    	appLog.setLogCategory(logCategory);
    	appLog.setLogType(logType);
    	appLog.setLogDetails(logDetails);
    	appLog.setStatus(status);
    	appLog.setLogMessage(logMessage);
    	appLog.setCompId(compId);
    	appLog.setActionType(actionType);
    	appLog.setCompElements(compElements);
    	// Write into appLogs
    	writeAppLogs(appLog);
    }
    
    /**
     * Method for inserting form field related actions into appLogs
     * @param appId
     * @param formId
     * @param fieldId
     * @param actionType
     * @param exception
     * @param errorMap
     */
    public static void formFieldActionLog(Long appId, Long formId, Long fieldId, ActionType actionType, Throwable exception, HashMap<String, Object> errorMap) {
    	// Same flow as formActionLog, with a field added to the metadata and to the element path;
    	// there is no subcategory.
    	AppCompElementLogs appLog = new AppCompElementLogs();

    	LogCategory logCategory = LogCategory.USER;
    	LogType logType = LogType.FORM_ACTIONS;
    	Status status = Status.FAILURE;
    	
    	String logMessage = null;
    	Long compId = formId;
    	Long[] compElements = {compId, fieldId};
    	
    	JSONObject logDetails = new JSONObject();
		try {
			String formDispName = MetaManagerBeanImpl.getInstance().getForm(formId).getDisplayName();
			String formLinkName = MetaManagerBeanImpl.getInstance().getForm(formId).getLinkName();
			
			// The field is looked up by its own id, not through the form.
			String fieldDispName = MetaManagerBeanImpl.getInstance().getFormField(fieldId).getDisplayName();
			String fieldLabelName = MetaManagerBeanImpl.getInstance().getFormField(fieldId).getLabelName();
			
			logDetails.put(FORM_ID, formId);
			logDetails.put(FORM_DISP_NAME, formDispName);
			logDetails.put(FORM_LINK_NAME, formLinkName);
			
			logDetails.put(FIELD_ID, fieldId);
			logDetails.put(FIELD_DISP_NAME, fieldDispName);
			logDetails.put(FILED_LABEL_NAME, fieldLabelName);
			// Update Human readable json after fetching
			logDetails.put(ACTION_TYPE, actionType.getIntValue());
			
		} catch (JSONException e1) {
			LOGGER.log(Level.INFO, "JSON Error", e1);
		} catch (Exception e2) {
			LOGGER.log(Level.INFO, "MetaManagerBeanImpl Error", e2);
		}
		try {
			if((errorMap != null) && !errorMap.isEmpty()){
				logDetails.put("ParamsList", String.valueOf(((JSONArray)errorMap.get("Log")).get(0)));
				logDetails.put("isEncoded", Boolean.FALSE);
			}
		} catch (JSONException e) {
			LOGGER.log(Level.INFO, "Error While Adding Info Value", e);
		}
		List<String> errorList = new ArrayList<String>();
		// Any exception that is not an ExecutionException is cast to WorkEngineException, so
		// callers must pass one of these two types. The same rule holds in the subform, subform
		// field and button variants.
		if (exception instanceof ExecutionException) {
			errorList.add(DelugeCommonUtil.getHeaderMsg(actionType.getIntValue(),Boolean.FALSE));
			errorList.addAll(ErrorUtil.generateErrorLogMessage((ExecutionException)exception));
		} else{
			 errorList = com.adventnet.workengine.error.ErrorUtil.getErrorMessage((WorkEngineException)exception);
		 }
		JSONArray jsonArr = new JSONArray(errorList);
		logMessage = jsonArr.toString();
		
    	appLog.setAppId(appId);
    	appLog.setLogCategory(logCategory);
    	appLog.setLogType(logType);
    	appLog.setLogDetails(logDetails);
    	appLog.setStatus(status);
    	appLog.setLogMessage(logMessage);
    	appLog.setCompId(compId);
    	appLog.setActionType(actionType);
    	appLog.setCompElements(compElements);
    	// Write into appLogs
    	writeAppLogs(appLog);
    }
    
    /**
     * Method for inserting subform related actions into appLogs
     * @param appId
     * @param formId
     * @param subformId
     * @param actionType
     * @param exception
     * @param errorMap
     */
    public static void subformActionLog(Long appId, Long formId, Long subformId, ActionType actionType, Throwable exception, HashMap<String, Object> errorMap) {
    	// Same flow as formFieldActionLog, but the subform goes under the subform keys; the
    	// subform itself is looked up as a form field by its id.
    	AppCompElementLogs appLog = new AppCompElementLogs();

    	LogCategory logCategory = LogCategory.USER;
    	LogType logType = LogType.FORM_ACTIONS;
    	Status status = Status.FAILURE;
    	
    	String logMessage = null;
    	Long compId = formId;
    	Long[] compElements = {compId, subformId};
    	
    	JSONObject logDetails = new JSONObject();
		try {
			String formDispName = MetaManagerBeanImpl.getInstance().getForm(formId).getDisplayName();
			String formLinkName = MetaManagerBeanImpl.getInstance().getForm(formId).getLinkName();
			
			String subformDispName = MetaManagerBeanImpl.getInstance().getFormField(subformId).getDisplayName();
			String subformLabelName = MetaManagerBeanImpl.getInstance().getFormField(subformId).getLabelName();
			
			logDetails.put(FORM_ID, formId);
			logDetails.put(FORM_DISP_NAME, formDispName);
			logDetails.put(FORM_LINK_NAME, formLinkName);
			
			logDetails.put(SUB_FORM_ID, subformId);
			logDetails.put(SUB_FORM_DISP_NAME, subformDispName);
			logDetails.put(SUB_FORM_LABEL_NAME, subformLabelName);
			// Update Human readable json after fetching
			logDetails.put(ACTION_TYPE, actionType.getIntValue());
			
		} catch (JSONException e1) {
			LOGGER.log(Level.INFO, "JSON Error", e1);
		} catch (Exception e2) {
			LOGGER.log(Level.INFO, "MetaManagerBeanImpl Error", e2);
		}
		try {
			if((errorMap != null) && !errorMap.isEmpty()){
				logDetails.put("ParamsList", String.valueOf(((JSONArray)errorMap.get("Log")).get(0)));
				logDetails.put("isEncoded", Boolean.FALSE);
			}
		} catch (JSONException e) {
			LOGGER.log(Level.INFO, "Error While Adding Info Value", e);
		}
		List<String> errorList = new ArrayList<String>();
		if (exception instanceof ExecutionException) {
			errorList.add(DelugeCommonUtil.getHeaderMsg(actionType.getIntValue(),Boolean.FALSE));
			errorList.addAll(ErrorUtil.generateErrorLogMessage((ExecutionException)exception));
		} else{
			 errorList = com.adventnet.workengine.error.ErrorUtil.getErrorMessage((WorkEngineException)exception);
		 }
		JSONArray jsonArr = new JSONArray(errorList);
		logMessage = jsonArr.toString();
		
    	appLog.setAppId(appId);
    	appLog.setLogCategory(logCategory);
    	appLog.setLogType(logType);
    	appLog.setLogDetails(logDetails);
    	appLog.setStatus(status);
    	appLog.setLogMessage(logMessage);
    	appLog.setCompId(compId);
    	appLog.setActionType(actionType);
    	appLog.setCompElements(compElements);
    	// Write into appLogs
    	writeAppLogs(appLog);
    }
    /**
     * Method for inserting subform field related actions into appLogs
     * @param appId
     * @param formId
     * @param subformId
     * @param fieldId
     * @param exception
     * @param errorMap
     */
    public static void subformFieldActionLog(Long appId, Long formId, Long subformId,Long fieldId, Throwable exception, HashMap<String, Object> errorMap) {
    	// Records a failure of a field inside a subform. The action type is fixed and the element
    	// path has three ids: form, subform, field.
    	AppCompElementLogs appLog = new AppCompElementLogs();

    	LogCategory logCategory = LogCategory.USER;
    	LogType logType = LogType.FORM_ACTIONS;
    	Status status = Status.FAILURE;
    	
    	// On read, this action type makes updateFormActionsJson use the field display name as the
    	// component name in the header.
    	ActionType actionType = ActionType.SUB_FORM_COMPONENT_ON_CHANGE;
    	
    	String logMessage = null;
    	Long compId = formId;
    	Long[] compElements = {compId, subformId, fieldId};
    	
    	JSONObject logDetails = new JSONObject();
		try {
			String formDispName = MetaManagerBeanImpl.getInstance().getForm(formId).getDisplayName();
			String formLinkName = MetaManagerBeanImpl.getInstance().getForm(formId).getLinkName();
			
			String subformDispName = MetaManagerBeanImpl.getInstance().getFormField(subformId).getDisplayName();
			String subformLabelName = MetaManagerBeanImpl.getInstance().getFormField(subformId).getLabelName();
			
			String fieldDispName = MetaManagerBeanImpl.getInstance().getFormField(fieldId).getDisplayName();
			String fieldLabelName = MetaManagerBeanImpl.getInstance().getFormField(fieldId).getLabelName();
			
			logDetails.put(FORM_ID, formId);
			logDetails.put(FORM_DISP_NAME, formDispName);
			logDetails.put(FORM_LINK_NAME, formLinkName);
			
			logDetails.put(SUB_FORM_ID, subformId);
			logDetails.put(SUB_FORM_DISP_NAME, subformDispName);
			logDetails.put(SUB_FORM_LABEL_NAME, subformLabelName);
			
			logDetails.put(FIELD_ID, fieldId);
			logDetails.put(FIELD_DISP_NAME, fieldDispName);
			logDetails.put(FILED_LABEL_NAME, fieldLabelName);
			// Update Human readable json after fetching
			logDetails.put(ACTION_TYPE, actionType.getIntValue());
			
		} catch (JSONException e1) {
			LOGGER.log(Level.INFO, "JSON Error", e1);
		} catch (Exception e2) {
			LOGGER.log(Level.INFO, "MetaManagerBeanImpl Error", e2);
		}
		try {
			if((errorMap != null) && !errorMap.isEmpty()){
				logDetails.put("ParamsList", String.valueOf(((JSONArray)errorMap.get("Log")).get(0)));
				logDetails.put("isEncoded", Boolean.FALSE);
			}
		} catch (JSONException e) {
			LOGGER.log(Level.INFO, "Error While Adding Info Value", e);
		}
		List<String> errorList = new ArrayList<String>();
		if (exception instanceof ExecutionException) {
			errorList.add(DelugeCommonUtil.getHeaderMsg(actionType.getIntValue(),Boolean.FALSE));
			errorList.addAll(ErrorUtil.generateErrorLogMessage((ExecutionException)exception));
		} else{
			 errorList = com.adventnet.workengine.error.ErrorUtil.getErrorMessage((WorkEngineException)exception);
		}
		JSONArray jsonArr = new JSONArray(errorList);
		logMessage = jsonArr.toString();
		
    	appLog.setAppId(appId);
    	appLog.setLogCategory(logCategory);
    	appLog.setLogType(logType);
    	appLog.setLogDetails(logDetails);
    	appLog.setStatus(status);
    	appLog.setLogMessage(logMessage);
    	appLog.setCompId(compId);
    	appLog.setActionType(actionType);
    	appLog.setCompElements(compElements);
    	// Write into appLogs
    	writeAppLogs(appLog);
    }
    
    /**
     * Method for inserting form button click (onClick) related actions into appLogs
     * @param appId
     * @param formId
     * @param buttonId
     * @param exception
     * @param errorMap
     */
    public static void formButtonClickLog(Long appId, Long formId, Long buttonId, Throwable exception, HashMap<String, Object> errorMap) {
    	// Records a failed button click script on a form. The button is resolved through its form,
    	// and on read BUTTON_DISP_NAME becomes the component name in the header.
    	AppCompElementLogs appLog = new AppCompElementLogs();

    	LogCategory logCategory = LogCategory.USER;
    	LogType logType = LogType.FORM_ACTIONS;
    	Status status = Status.FAILURE;
    	
    	ActionType actionType = ActionType.BUTTON_EVENT_ONCLICK;
    	
    	String logMessage = null;
    	Long compId = formId;
    	Long[] compElements = {compId, buttonId};
    	
    	JSONObject logDetails = new JSONObject();
		try {
			String formDispName = MetaManagerBeanImpl.getInstance().getForm(formId).getDisplayName();
			String formLinkName = MetaManagerBeanImpl.getInstance().getForm(formId).getLinkName();
			
			String buttonDispName = MetaManagerBeanImpl.getInstance().getForm(formId).getButton(buttonId).getDisplayName();
			String buttonLabelName = MetaManagerBeanImpl.getInstance().getForm(formId).getButton(buttonId).getLabelName();
			
			logDetails.put(FORM_ID, formId);
			logDetails.put(FORM_DISP_NAME, formDispName);
			logDetails.put(FORM_LINK_NAME, formLinkName);
			
			logDetails.put(BUTTON_ID, buttonId);
			logDetails.put(BUTTON_DISP_NAME, buttonDispName);
			logDetails.put(BUTTON_LABEL_NAME, buttonLabelName);
			// Update Human readable json after fetching
			logDetails.put(ACTION_TYPE, actionType.getIntValue());
			
		} catch (JSONException e1) {
			LOGGER.log(Level.INFO, "JSON Error", e1);
		} catch (Exception e2) {
			LOGGER.log(Level.INFO, "MetaManagerBeanImpl Error", e2);
		}
		 try {
			if((errorMap != null) && !errorMap.isEmpty()){
				 logDetails.put("ParamsList", String.valueOf(((JSONArray)errorMap.get("Log")).get(0)));
				 logDetails.put("isEncoded", Boolean.FALSE);
			 }
		} catch (JSONException e) {
			LOGGER.log(Level.INFO, "Error While Adding Info Value", e);
		}
		List<String> errorList = new ArrayList<String>();
		if (exception instanceof ExecutionException) {
			errorList.add(DelugeCommonUtil.getHeaderMsg(actionType.getIntValue(),Boolean.FALSE));
			errorList.addAll(ErrorUtil.generateErrorLogMessage((ExecutionException)exception));
		} else{
			 errorList = com.adventnet.workengine.error.ErrorUtil.getErrorMessage((WorkEngineException)exception);
		 }
		JSONArray jsonArr = new JSONArray(errorList);
		logMessage = jsonArr.toString();
		
    	appLog.setAppId(appId);
    	appLog.setLogCategory(logCategory);
    	appLog.setLogType(logType);
    	appLog.setLogDetails(logDetails);
    	appLog.setStatus(status);
    	appLog.setLogMessage(logMessage);
    	appLog.setCompId(compId);
    	appLog.setActionType(actionType);
    	appLog.setCompElements(compElements);
    	// Write into appLogs
    	writeAppLogs(appLog);
    }
    
    /**
     * Builds a PAYMENT functional record from the caller's logDetails. The status decides success
     * or failure, and a reduced, readable detail object replaces the raw one. No component id is
     * set.
     */
    public static void paymentLog(Long appId, String formName, String paymentName, JSONObject logDetails) {
    	AppFunctionalLogs appLog = new AppFunctionalLogs();
    	LogCategory logCategory = LogCategory.USER;
    	LogType logType = LogType.PAYMENT;
    	Status status;
    	
    	try {
    		// The transaction counts as SUCCESS only when its status text equals the key of the
    		// SUCCESS hosted-page status; any other value is FAILURE. A missing status key throws
    		// JSONException here, so neither status nor details are set and the record carries
    		// only app id, category and type.
    		String transStatus = String.valueOf(logDetails.get("status"));
    		status = transStatus.equals(PaymentConstants.HostedPageStatusVsDisplayStatus.SUCCESS.getKey()) ? Status.SUCCESS : Status.FAILURE;
    		appLog.setStatus(status);
    		// The message is optional and stored as plain text, not as a JSON array;
    		// updatePaymentLog adds it to the log tree as it is.
    		if(!logDetails.isNull("message")) {
    			String logMessage = String.valueOf(logDetails.get("message"));
    			appLog.setLogMessage(logMessage);
    		}
    		JSONObject log = new JSONObject();
    		// Success details are workflow, form, customer email and an amount joined from total
    		// and currency code; for example, total 25 and currency_code USD give 25 USD. A
    		// missing email, total or currency_code throws before setLogDetails, leaving the
    		// record without details.
    		if(status == Status.SUCCESS) {
    			log.put("Payment Workflow", paymentName);
    			log.put("Payment Form", formName);
    			log.put("Customer Email", logDetails.get("email"));
    			log.put("Amount", (logDetails.get("total") + " " +logDetails.get("currency_code")));
    		} else {
    			log.put("Payment Form", formName);
    			// Failure details keep the form and either the SEND_MAIL subcategory, which
    			// updatePaymentLog turns into an email-notification header, or the raw status text
    			// as Error Message.
    			if (!logDetails.isNull(LOG_SUBCATEGORY) && logDetails.getString(LOG_SUBCATEGORY).equals("SEND_MAIL")) {
    				log.put(LOG_SUBCATEGORY, logDetails.getString(LOG_SUBCATEGORY));
    			} else {
    				log.put("Error Message", String.valueOf(logDetails.get("status")));
    			}
    		}
    		appLog.setLogDetails(log);
    	} catch (JSONException e1) {
			LOGGER.log(Level.INFO, "JSON Error", e1);
		}
    	
    	// Set outside the try, so the record always carries app id, category and type, even after
    	// a JSON error.
    	appLog.setAppId(appId);
    	appLog.setLogCategory(logCategory);
    	appLog.setLogType(logType);
    	
    	writeAppLogs(appLog);
    }
    
    /**
     * Method for inserting C5 schedule related actions into appLogs
     * @param appId
     * @param compId
     * @param exception
     * @param usageLimitExceed
     */
    public static void c5ScheduleLog(Long appId, Long compId, JSONObject logDetails, Boolean usageLimitExceed, String status, Throwable exception) {
    	// Records a schedule run where the caller supplies both the details JSON and the status
    	// text. Unlike scheduleLog, it does no metadata lookup and sets the login user to the
    	// account owner. SEVERE start and end markers bracket each call.
    	LOGGER.log(Level.SEVERE,"[C5 SCHEDULE LOG POPULATION] - START - SCHEDULE_ID: "+compId);
    	
    	AppCompLogs appLog = new AppCompLogs();

    	LogCategory logCategory = LogCategory.USER;
    	LogType logType = LogType.SCHEDULES;
    	
    	String logMessage = null;
    	String zcEventName = null;
    
    	appLog.setAppId(appId);
    	appLog.setLogCategory(logCategory);
    	appLog.setLogType(logType);
    	appLog.setLogDetails(logDetails);
    	appLog.setCompId(compId);

		appLog.setLoginUserId(AppCreatorUtil.getOwnerZuid());
		
		// Only the exact text Failed means failure; any other status is recorded as SUCCESS with
		// an empty message.
		if(status.equals("Failed")) {
			appLog.setStatus(Status.FAILURE);
			// A usage-limit failure stores the single element Usage Limit Crossed and ignores the
			// exception, so updateSchedulesJson shows only the limit header.
			if(usageLimitExceed) {
				JSONArray jsonArr = new JSONArray();
				jsonArr.put(USAGE_LIMIT_CROSSED);
				logMessage = jsonArr.toString();
				appLog.setLogMessage(logMessage);
			} else {
				// Otherwise the message list depends on the exception type, checked in this order.
				// A failure with a null exception leaves the message unset.
				if(exception instanceof WorkEngineException) {
					List<String> errorList = com.adventnet.workengine.error.ErrorUtil.getErrorMessage((WorkEngineException)exception);
					JSONArray jsonArr = new JSONArray(errorList);
					logMessage = jsonArr.toString();
					appLog.setLogMessage(logMessage);
				} else if(exception instanceof ExecutionException) {
					JSONArray jsonArr = new JSONArray(ErrorUtil.generateErrorLogMessage((ExecutionException)exception));
					logMessage = jsonArr.toString();
					appLog.setLogMessage(logMessage);
					LOGGER.log(Level.SEVERE,"NOLOGDETAILS--{0}-{1}, Exception : {2}",new Object[] {appId,zcEventName,exception});
					
				}else if (exception instanceof PopulateException) {
					JSONArray jsonArr = new JSONArray();
					jsonArr.put(((PopulateException)exception).getExceptionMessage());
					logMessage = jsonArr.toString();
					appLog.setLogMessage(logMessage);
				}
				else if(exception != null) {
					JSONArray jsonArr = new JSONArray();
					jsonArr.put(exception.getMessage());
					logMessage = jsonArr.toString();
					appLog.setLogMessage(logMessage);
					LOGGER.log(Level.SEVERE,"NOLOGDETAILS--{0}-{1}, Exception : {2}",new Object[] {appId,zcEventName,exception});
				} 
			}
		} else {
			appLog.setStatus(Status.SUCCESS);
			appLog.setLogMessage("");
		}
		writeAppLogs(appLog);
		LOGGER.log(Level.SEVERE,"[C5 SCHEDULE LOG POPULATION] - END");
    }
    
    /**
     * Method for inserting schedule related actions into appLogs
     * @param appId
     * @param zcEventId
     * @param exception
     * @param usageLimitExceed
     */
    public static void scheduleLog(Long appId, Long zcEventId, Boolean usageLimitExceed, String status, Throwable exception) {
    	// Records a schedule run for an event id, looking the schedule up to fill its id, name and
    	// mapped type. The status rules match c5ScheduleLog, except that success stores a null
    	// message and no login user is set.
    	LOGGER.log(Level.SEVERE,"[C4 SCHEDULE LOG POPULATION] - START - EVENT_ID: {0}", zcEventId);
    	
    	AppCompLogs appLog = new AppCompLogs();

    	LogCategory logCategory = LogCategory.USER;
    	LogType logType = LogType.SCHEDULES;
    	
    	String logMessage = null;
    	Long compId = zcEventId;
    	String zcEventName = null;
    	
    	// A lookup failure is logged at INFO and leaves the schedule keys out of the details.
    	JSONObject logDetails = new JSONObject();
		try {
			zcEventName = MetaManagerBeanImpl.getInstance().getSchedule(zcEventId).getEventName();
			String scheduleType = MetaManagerBeanImpl.getInstance().getSchedule(zcEventId).getScheduleTypeString();
			
			logDetails.put(SCHEDULE_ID, zcEventId);
			logDetails.put(SCHEDULE_NAME, zcEventName);
			logDetails.put(SCHEDULE_TYPE, scheduleTypeMap.get(scheduleType));
		} catch (JSONException e1) {
			LOGGER.log(Level.INFO, "JSON Error", e1);
		} catch (Exception e2) {
			LOGGER.log(Level.INFO, "MetaManagerBeanImpl Error", e2);
		}
    	
    	appLog.setAppId(appId);
    	appLog.setLogCategory(logCategory);
    	appLog.setLogType(logType);
    	appLog.setLogDetails(logDetails);
    	appLog.setCompId(compId);
    	
		if(status.equals("Failed")) {
			appLog.setStatus(Status.FAILURE);
			if(usageLimitExceed) {
				JSONArray jsonArr = new JSONArray();
				jsonArr.put(USAGE_LIMIT_CROSSED);
				logMessage = jsonArr.toString();
				appLog.setLogMessage(logMessage);
			} else {
				if(exception instanceof WorkEngineException) {
					List<String> errorList = com.adventnet.workengine.error.ErrorUtil.getErrorMessage((WorkEngineException)exception);
					JSONArray jsonArr = new JSONArray(errorList);
					logMessage = jsonArr.toString();
					appLog.setLogMessage(logMessage);
				} else if(exception != null) {
					// ExecutionException yields its generated lines. Any other exception yields
					// one line holding its message, where a null message becomes the text null;
					// for example, a RuntimeException without a message gives an array with the
					// single string null.
					List<String> errList = exception instanceof ExecutionException ? ErrorUtil.generateErrorLogMessage((ExecutionException)exception) : Collections.singletonList(String.valueOf(exception.getMessage()));
					JSONArray jsonArr = new JSONArray();
					for(String error: errList) {
						jsonArr.put(error);
					}
					logMessage = jsonArr.toString();
					appLog.setLogMessage(logMessage);
					LOGGER.log(Level.SEVERE,"NOLOGDETAILS--{0}-{1}, Exception : {2}",new Object[] {appId,zcEventName,exception});
				} 
			}
		} else {
			appLog.setStatus(Status.SUCCESS);
			appLog.setLogMessage(null);
		}
		writeAppLogs(appLog);
		LOGGER.log(Level.SEVERE,"[C4 SCHEDULE LOG POPULATION] - END");
    }
    
    /**
     * Method for inserting batch job related actions into appLogs
     * @param batchJobLog
     */
    public static void batchJobLog(BatchJobLog batchJobLog) {
    	// Records a batch job outcome keyed by the batch process id. The details copy the job's
    	// identifiers, stage and batch counters straight from the BatchJobLog, with no metadata
    	// lookup.
    	AppCompLogs appLog = new AppCompLogs();

    	LogCategory logCategory = LogCategory.USER;
    	LogType logType = LogType.BATCH_PROCESS;
    	
    	Long compId = batchJobLog.getBatchProcessId();
		
		JSONObject logDetails = new JSONObject();
		logDetails.put("JobId", batchJobLog.getJobId());
		logDetails.put("ProcessId", batchJobLog.getBatchProcessId());
		logDetails.put("DispName", batchJobLog.getBatchProcessDisplayName());
		logDetails.put("TriggerType", batchJobLog.getTriggerType());
		logDetails.put("Stage", batchJobLog.getJobStage());
		logDetails.put("Successful Batches", batchJobLog.getBatchesSucceeded());
		logDetails.put("Failed Batches", batchJobLog.getBatchesFailed());
    	
    	appLog.setAppId(batchJobLog.getAppId());
    	appLog.setLogCategory(logCategory);
    	appLog.setLogType(logType);
    	appLog.setLogDetails(logDetails);
    	appLog.setCompId(compId);
    	
    	// Only the FAILED stage counts as failure; every other stage is written as SUCCESS with a
    	// null message. A failed job's message is the raw error trace, not a JSON array.
    	// BATCH_PROCESS has no case in getUpdatedData, so these rows are shown unchanged.
    	if(batchJobLog.getJobStage() == BatchEnums.JobStage.FAILED) {
    		appLog.setStatus(Status.FAILURE);
    		appLog.setLogMessage(batchJobLog.getErrorTrace());
    		// Failed Blocks is put into the same logDetails object after it was passed to
    		// setLogDetails. It holds the aggregate value that BatchEnums computes from the failed
    		// blocks.
    		logDetails.put("Failed Blocks", BatchEnums.FailedBlock.getAggregateValue(batchJobLog.getFailedBlocks()));
    	}
    	else {
    		appLog.setStatus(Status.SUCCESS);
			appLog.setLogMessage(null);
    	}
		writeAppLogs(appLog);
    }
    
    /**
     * Method for inserting asynchronous function related actions into appLogs
     * @param asyncFunctionLog
     */
    public static void asyncFunctionLog(AsyncFunctionLog asyncFunctionLog) {
    	// Records an async function execution keyed by the function id. The execution trace
    	// becomes the message as it is, and ASYNC_FUNCTION has no case in getUpdatedData.
    	AppCompLogs appLog = new AppCompLogs();

    	LogCategory logCategory = LogCategory.USER;
    	LogType logType = LogType.ASYNC_FUNCTION;
    	
    	JSONObject logDetails = new JSONObject();
    	logDetails.put("functionId", asyncFunctionLog.getFunctionId());
    	logDetails.put("uniqueExecutionId", asyncFunctionLog.getUniqueExecutionId());
    	logDetails.put("asyncFunctionTagName", asyncFunctionLog.getAsyncFunctionTagName());
    	logDetails.put("recordLinkId", asyncFunctionLog.getRecordLinkId());
    	logDetails.put("baseFormName", asyncFunctionLog.getBaseFormName());
    	logDetails.put("baseWorkflowName", asyncFunctionLog.getBaseWorkflowName());
    	logDetails.put("baseWorkflowType", asyncFunctionLog.getBaseWorkflowType());
    	logDetails.put("executionStatus", asyncFunctionLog.getExecutionStatus());
    	// The sub-component name and the fully qualified workflow name are added only when not
    	// null.
    	AsyncFunctionExecutionHelper.applyIfNotNull(value -> logDetails.put("subComponentName",value), asyncFunctionLog.getSubComponentName());
    	AsyncFunctionExecutionHelper.applyIfNotNull(value -> logDetails.put("fqWorkflowName",value), asyncFunctionLog.getFullyQualifiedWorkflowName());
    	
    	appLog.setAppId(asyncFunctionLog.getAppId());
    	appLog.setLogCategory(logCategory);
    	appLog.setLogType(logType);
    	appLog.setLogDetails(logDetails);
    	appLog.setCompId(asyncFunctionLog.getFunctionId());
    	
    	// Only ExecutionStatus FAILED maps to FAILURE; every other execution status is written as
    	// SUCCESS.
    	appLog.setStatus(asyncFunctionLog.getExecutionStatus()==AsyncFunctionEnums.ExecutionStatus.FAILED?Status.FAILURE:Status.SUCCESS);
    	appLog.setLogMessage(asyncFunctionLog.getExecutionTrace());
    	
    	writeAppLogs(appLog);
    }
    
    
    /**
     * Method for inserting HTML related actions into appLogs
     * @param appId
     * @param htmlPageId
     * @param exception
     */
    public static void htmlViewLog(Long appId, Long htmlPageId, Throwable exception) {
    	// Records a failed HTML page script; the status is fixed to FAILURE.
    	AppCompLogs appLog = new AppCompLogs();

    	LogCategory logCategory = LogCategory.USER;
    	LogType logType = LogType.HTML_PAGE_ACTIONS;
    	Status status = Status.FAILURE;
    	
    	ActionType actionType = ActionType.HTML_VIEW;
    	
    	String logMessage = null;
    	Long compId = htmlPageId;
    	
    	JSONObject logDetails = new JSONObject();
		try {
			String htmlPageName = MetaManagerBeanImpl.getInstance().getZCPage(htmlPageId).getDisplayName();
			logDetails.put(HTML_VIEW_ID, htmlPageId);
			logDetails.put(HTML_VIEW_NAME, htmlPageName);
			// Update Human readable json after fetching
			logDetails.put(ACTION_TYPE, actionType.getIntValue());
		} catch (JSONException e1) {
			LOGGER.log(Level.INFO, "JSON Error", e1);
		} catch (Exception e2) {
			LOGGER.log(Level.INFO, "MetaManagerBeanImpl Error", e2);
		}
    	
		// The exception is cast to WorkEngineException, so callers must pass that type.
		// updateHtmlPageActionsJson later drops element 0 of this list and uses its own header
		// built from htmlViewName.
		List<String> errorList = com.adventnet.workengine.error.ErrorUtil.getErrorMessage((WorkEngineException)exception);
		JSONArray jsonArr = new JSONArray(errorList);
		logMessage = jsonArr.toString();
		
    	appLog.setAppId(appId);
    	appLog.setLogCategory(logCategory);
    	appLog.setLogType(logType);
    	appLog.setLogDetails(logDetails);
    	appLog.setStatus(status);
    	appLog.setLogMessage(logMessage);
    	appLog.setCompId(compId);
    	// Write into appLogs
    	writeAppLogs(appLog);
    }
    
  
    
    
    /**
     * Method for inserting C5 pages errors log into appLogs
     * @param appId
     * @param htmlPageId
     * @param exception
     */
    public static void C5PageLog(Long appId, Long htmlPageId, Object dspName,Throwable exception) {
    	// Records a failed C5 page snippet and builds the full display array here, header first.
    	// updateC5PageActionsJson can then take element 0 as the header and keep the rest
    	// unchanged.
    	AppCompLogs appLog = new AppCompLogs();
    	
    	LogCategory logCategory = LogCategory.USER;
    	LogType logType = LogType.C5_PAGE_ACTIONS;
    	Status status = Status.FAILURE;
    	
    	ActionType actionType = ActionType.C5PAGE;
    	
    	String logMessage = null;
    	Long compId = htmlPageId;
    	
    	JSONObject logDetails = new JSONObject();
		// Starts empty so the headers below can still be built when the page lookup fails.
		String htmlPageName = "";
		try {
			
			htmlPageName = MetaManagerBeanImpl.getInstance().getZCPage(htmlPageId).getDisplayName();
			logDetails.put(HTML_VIEW_ID, htmlPageId);
			logDetails.put(HTML_VIEW_NAME, htmlPageName);
			// Update Human readable json after fetching
			logDetails.put(ACTION_TYPE, actionType.getIntValue());
			// The snippet name is stored as given, under a key containing a space that is not one
			// of the key constants.
			logDetails.put("Snippet name", dspName);
		} catch (JSONException e1) {
			LOGGER.log(Level.INFO, "JSON Error", e1);
		} catch (Exception e2) {
			LOGGER.log(Level.INFO, "MetaManagerBeanImpl Error", e2);
		}
		
		JSONArray logTree = new JSONArray();
		ArrayList<String> logs = new ArrayList<>();
		// Snippet and page names are HTML-encoded with IAMEncoder before they are placed inside
		// the bold markup of the header.
		if (exception instanceof ExecutionException) {
			String header ="Error in executing <b>\"" + IAMEncoder.encodeHTML(String.valueOf(dspName)) + "\"</b> in the page <b>\"" + IAMEncoder.encodeHTML(htmlPageName) + "\"</b>";
        	ExecutionException ex = (ExecutionException)exception;
        	// The first line is the exception's message plus a Line:(n) suffix when the line is
        	// positive. A null message falls back to the cause's message, or to toString when
        	// there is no cause, and gets no line suffix.
        	logs.add(ex.getMessage() == null?(ex.getCause() == null ? ex.toString() : ex.getCause().getMessage()):ex.getMessage() + (ex.getLine()>0?" Line:("+ex.getLine()+")":""));
        	ExecutionException root;
        	// Walks the root exception chain, adding each non-null message with its line suffix,
        	// so the list runs from outermost to innermost.
        	while(ex.getRootExcep()!=null) {
        		root = ex.getRootExcep();
        		if(root.getMessage()!=null)
        			logs.add(root.getMessage() + (root.getLine()>0?" Line:("+root.getLine()+")":""));
        		ex = root;
        	}
			logs.add(header);
			Collections.reverse(logs);
			logTree = new JSONArray(logs);
        }else {
        	// Any other exception kind gets the snippet header followed by its message.
        	String header = "Error in ZML snippet - <b>"+ IAMEncoder.encodeHTML(String.valueOf(dspName)) + "\"</b> in the page <b>\"" + IAMEncoder.encodeHTML(htmlPageName) + "\"</b>";
        	logTree.put(header);
        	// For an XML parse error, a Line Number : n entry goes between the header and the
        	// message.
        	if (exception instanceof SAXParseException) {
        		 SAXParseException saxException = (SAXParseException)exception;
        		 StringBuilder details = new StringBuilder("Line Number : ");
        		 details.append(saxException.getLineNumber());
        		logTree.put(details);
        	}
        	// Tokens that start with cvc and end at a colon are cut from the message; for example,
        	// cvc-complex-type.2.4.a: Invalid content becomes a space followed by Invalid content.
        	logTree.put(exception.getMessage() == null?(exception.getCause() == null ? exception.toString() : exception.getCause().getMessage()):exception.getMessage().replaceAll("cvc[a-zA-Z_0-9-\\.]*:", ""));
        }
    	
		logMessage = logTree.toString();
		
    	appLog.setAppId(appId);
    	appLog.setLogCategory(logCategory);
    	appLog.setLogType(logType);
    	appLog.setLogDetails(logDetails);
    	appLog.setStatus(status);
    	appLog.setLogMessage(logMessage);
    	appLog.setCompId(compId);
    	// Write into appLogs
    	writeAppLogs(appLog);
    }
    
    /**
     * Method for inserting custom actions related actions into appLogs
     * @param appId
     * @param appcreatorViewId
     * @param viewFunctionId
     * @param exception
     */
    public static void customActionLog(Long appId, Long appcreatorViewId, Long viewFunctionId, Throwable exception) {
    	// Passes a null subcategory, so no logSubcategory key is written.
    	customActionLog(appId, appcreatorViewId, viewFunctionId, null, exception);
    }
    
    /**
     * Method for inserting custom actions related actions into appLogs
     * @param appId
     * @param appcreatorViewId
     * @param viewFunctionId
     * @param logSubcategory
     * @param exception
     */
    public static void customActionLog(Long appId, Long appcreatorViewId, Long viewFunctionId, String logSubcategory, Throwable exception) {
    	// Records a failed report custom action. The component is the report, and the element path
    	// is the report followed by the function id.
    	AppCompElementLogs appLog = new AppCompElementLogs();

    	LogCategory logCategory = LogCategory.USER;
    	LogType logType = LogType.CUSTOM_ACTIONS;
    	Status status = Status.FAILURE;
    	
    	ActionType actionType = ActionType.USER_DEFINED_FUNCTION;
    	
    	String logMessage = null;
    	Long compId = appcreatorViewId;
    	Long[] compElements = {compId, viewFunctionId};
    	
    	JSONObject logDetails = new JSONObject();
		try {
			String appcreatorViewName = MetaManagerBeanImpl.getInstance().getView(appcreatorViewId).getDisplayName();
			// The custom action name is found through the report's view by function id.
			String viewFunctionName =  MetaManagerBeanImpl.getInstance().getView(appcreatorViewId).getCustomActionForFunctionId(viewFunctionId).getDisplayName();
			logDetails.put(REPORT_ID, appcreatorViewId);
			logDetails.put(REPORT_NAME, appcreatorViewName);
			logDetails.put(CUSTOM_ACTION_ID, viewFunctionId);
			logDetails.put(CUSTOM_ACTION_NAME, viewFunctionName);
			// Update Human readable json after fetching
			logDetails.put(ACTION_TYPE, actionType.getIntValue());
			if (logSubcategory != null) {
				logDetails.put(LOG_SUBCATEGORY, logSubcategory); // Subcategory for send email notification action
			}
		} catch (JSONException e1) {
			LOGGER.log(Level.INFO, "JSON Error", e1);
		} catch (Exception e2) {
			LOGGER.log(Level.INFO, "MetaManagerBeanImpl Error", e2);
		}
		
		// Only WorkEngineException and PopulateException add messages; any other exception, or
		// none, stores the empty array []. No header is put first, so updateCustomActionsJson
		// keeps every element from index 0 and prepends its own header.
		List<String> errorList = new ArrayList<>();
		if (exception instanceof WorkEngineException) {
			errorList = com.adventnet.workengine.error.ErrorUtil.getErrorMessage((WorkEngineException) exception);
		} else if (exception instanceof PopulateException) {
			errorList.add(((PopulateException)exception).getExceptionMessage());
		}
		JSONArray jsonArr = new JSONArray(errorList);
		logMessage = jsonArr.toString();
		
    	appLog.setAppId(appId);
    	appLog.setLogCategory(logCategory);
    	appLog.setLogType(logType);
    	appLog.setLogDetails(logDetails);
    	appLog.setStatus(status);
    	appLog.setLogMessage(logMessage);
    	appLog.setCompId(compId);
    	appLog.setActionType(actionType);
    	appLog.setCompElements(compElements);
    	// Write into appLogs
    	writeAppLogs(appLog);
    }
    
    /**
     * Method for inserting form record related actions(Email notification) into appLogs
     * @param appId
     * @param formId
     * @param userEmailId
     * @param status
     * @param exception
     * @param errorList
     */
    public static void emailDataLog(Long appId, Long formId, String userEmailId, String status, Throwable exception, List<String> errorList) {
    	// Records an email-notification outcome for a form. The caller supplies the status text
    	// and the already built error list, whose element 0 updateEmailDataJson later shows as the
    	// header.
    	AppCompLogs appLog = new AppCompLogs();

    	LogCategory logCategory = LogCategory.USER;
    	LogType logType = LogType.EMAIL_DATA;
    	
    	String logMessage = null;
    	Long compId = formId;
    	
    	JSONObject logDetails = new JSONObject();
		try {
			String formDispName = MetaManagerBeanImpl.getInstance().getForm(formId).getDisplayName();
			String formLinkName = MetaManagerBeanImpl.getInstance().getForm(formId).getLinkName();
			
			logDetails.put(FORM_ID, formId);
			logDetails.put(FORM_DISP_NAME, formDispName);
			logDetails.put(FORM_LINK_NAME, formLinkName);
			// Update Human readable json after fetching
			logDetails.put(USER_EMAIL_ID, userEmailId);
		} catch (JSONException e1) {
			LOGGER.log(Level.INFO, "JSON Error", e1);
		} catch (Exception e2) {
			LOGGER.log(Level.INFO, "MetaManagerBeanImpl Error", e2);
		}
		
    	appLog.setAppId(appId);
    	appLog.setLogCategory(logCategory);
    	appLog.setLogType(logType);
    	appLog.setLogDetails(logDetails);
    	appLog.setCompId(compId);
    	// using the utility method to get the ZUID
		Long zuid = AppCreatorUtil.getZUIDfromEmailID(userEmailId);
    	// The zuid resolved from the email is kept only if ZCAccountUsers knows a user for it;
    	// otherwise it becomes -100. If the check itself throws, the zuid from the email is kept.
    	try {
			ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
			// check if zuid exists or not
			zuid = zcAccountUsers.getUserIdFromZuid(zuid) != null ? zuid :-100L;
		} catch (Exception exp) {
			LOGGER.log(Level.INFO, "Get Zuid Exception",exp);
		}
		appLog.setLoginUserId(zuid);
		// Only the exact text Failed means failure; otherwise the record is SUCCESS with a null
		// message and errorList is ignored.
		if(status.equals("Failed")) {
			appLog.setStatus(Status.FAILURE);
			// error log message construction
			JSONArray jsonArr = new JSONArray(errorList);
			logMessage = jsonArr.toString();
			appLog.setLogMessage(logMessage);
		} else {
			appLog.setStatus(Status.SUCCESS);
			appLog.setLogMessage(null);
		}
		writeAppLogs(appLog);
    }
    
    /**
     * Method for inserting integration related actions into appLogs
     * @param appId
     * @param logDetails
     */
	public static void integrationLog(Long appId, JSONObject logDetails) { 
		// Records an integration call from the caller's details object and edits that object in
		// place. Status, message, LogTime, loginUserId and credential parameters are moved out or
		// removed before the rest is stored as details, so the caller sees those keys gone.
		AppFunctionalLogs appLog = new AppFunctionalLogs();

		LogCategory logCategory = LogCategory.USER;
		LogType logType = LogType.INTEGRATION;

		// Fetched before the try; these parameter names are removed from the details as the last
		// step inside it.
		List<String> credentialParams = IntegrationUtil.getAllcredentialParams(); // to get the credential parameters which have to be removed from log details
		try {
			if (!logDetails.isNull("status")) {
				String status = String.valueOf(logDetails.get("status"));
				// Only Success or success count as SUCCESS; any other present value is FAILURE.
				// Example: status failed, errorMsg timeout and code 500 give FAILURE, message
				// timeout and details holding only code 500.
				if (status.equals("Success") || status.equals("success")) { // logging SUCCESS or FAILURE based on status
					appLog.setStatus(Status.SUCCESS);
				} else {
					appLog.setStatus(Status.FAILURE);
				}
				logDetails.remove("status");
			} else {
				// Without a status the record has a null status, so writeAppLogs does not log it
				// at SEVERE.
				appLog.setStatus(null);
			}
			// errorMsg wins over message, and the chosen key is removed so the text is not stored
			// twice. The message is plain text, which updateIntegrationJson uses directly as the
			// header.
			if (!logDetails.isNull("errorMsg")) {
				String logMessage = String.valueOf(logDetails.get("errorMsg"));
				appLog.setLogMessage(logMessage);
				logDetails.remove("errorMsg");
			} else if (!logDetails.isNull("message")) {
				String logMessage = String.valueOf(logDetails.get("message"));
				appLog.setLogMessage(logMessage);
				logDetails.remove("message");
			} else {
				appLog.setLogMessage(null);
			}
			if(!logDetails.isNull("LogTime")) {
				logDetails.remove("LogTime");	
			}					
			// The value is removed and parsed as a Long; a non-numeric value throws and is caught
			// below and logged at SEVERE.
			if (logDetails.has("loginUserId")) {
				appLog.setLoginUserId(Long.valueOf(logDetails.remove("loginUserId").toString()));
			}
			for (String credentialParam : credentialParams) {
				logDetails.remove(credentialParam);
			}
		} catch (JSONException e1) {
			LOGGER.log(Level.INFO, "JSON Error", e1);
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Error in writing the logs", e);
		}
		appLog.setAppId(appId);
		appLog.setLogCategory(logCategory);
		appLog.setLogType(logType);
		appLog.setLogDetails(logDetails);

		writeAppLogs(appLog);
	}
	
	/**
	 * Convert comps element IDs array to string
	 * @param compElements
	 * @return
	 */
	public static String getComponentElementIdsAsString(Object[] compElements) {
		// Joins the ids with colons in array order; for example, 10, 20, 30 gives 10:20:30. A null
		// element appears as null.
		StringBuilder compElementId = new StringBuilder();
		for (int i = 0; i < compElements.length; i++) {
			compElementId.append(compElements[i]);
			if (i != compElements.length-1) {
				compElementId.append(":");
			}
		}
		return compElementId.toString();
	}
	
	/**
	 * Reshapes stored log rows for display. Each row that has a logType goes to the update method
	 * for that type, which adds headerMsg and logTree in place. Rows come back as the same objects
	 * in the same order. Rows without logType, and types with no case such as BATCH_PROCESS and
	 * ASYNC_FUNCTION, pass through unchanged.
	 */
	public static List<JSONObject> getUpdatedData(List<JSONObject> jsonList) {
		
		List<JSONObject> currJsonList = new ArrayList<JSONObject>();
		for (JSONObject jsonObj : jsonList) {
			try {
				if(!jsonObj.isNull("logType")) {
					LogType logType = LogType.fromStringValue(String.valueOf(jsonObj.get("logType")));
					switch (logType) {
					case FORM_ACTIONS:
						updateFormActionsJson(jsonObj);
						
						break;

					case CUSTOM_ACTIONS:
						updateCustomActionsJson(jsonObj);
						break;

					case HTML_PAGE_ACTIONS:
						updateHtmlPageActionsJson(jsonObj);
						break;

					case SCHEDULES:
						updateSchedulesJson(jsonObj);	
						break;

					case EMAIL_DATA:
						updateEmailDataJson(jsonObj);
						break;
					
					case INTEGRATION:
						updateIntegrationJson(jsonObj);
						break;
					case C5_PAGE_ACTIONS:
						updateC5PageActionsJson(jsonObj);
						break;
					case PAYMENT:
						updatePaymentLog(jsonObj);
						break;

					default:
						break;
					}
				}
			} catch(JSONException e1) {
				// A JSON error in one row is logged at INFO and that row is still returned,
				// possibly with only some display fields added.
				LOGGER.log(Level.INFO, "JSON Error", e1);
			}
			currJsonList.add(jsonObj);
		}
		
		return currJsonList;
	}
	
	/**
	 * Builds the form action header from the action type and the component name that type implies.
	 * It then builds the aligned log tree from the stored message array, plus an HTML table of
	 * info values when ParamsList is present.
	 */
	private static void updateFormActionsJson(JSONObject jsonObj) throws JSONException {
		
		String headerMsg;
		ActionType actionType = null;
		String compName = null;
		
		String errorPrefix = "Error in executing ";
		String errorSuffix = "";
		
		// A row written after a metadata lookup failure has no actionType, so actionType stays
		// null and no actionName is added.
		if(!jsonObj.isNull(ACTION_TYPE)) {
			actionType = ActionType.fromIntValue(jsonObj.getInt(ACTION_TYPE));
		}
		
		// Add-row and delete-row actions take the subform display name as the component name,
		// button clicks take the button name, and field change or update actions take the field
		// name; other types have none.
		if(actionType == ActionType.FORM_COMPONENT_ON_ADD_ROW || actionType == ActionType.ON_CREATE_FORM_COMPONENT_ON_ADD_ROW || actionType == ActionType.ON_EDIT_FORM_COMPONENT_ON_ADD_ROW || actionType == ActionType.FORM_COMPONENT_ON_DELETE_ROW || actionType == ActionType.ON_CREATE_FORM_COMPONENT_ON_DELETE_ROW || actionType == ActionType.ON_EDIT_FORM_COMPONENT_ON_DELETE_ROW ) {
			if(!jsonObj.isNull(SUB_FORM_DISP_NAME)) {
			compName = String.valueOf(jsonObj.get(SUB_FORM_DISP_NAME));
			}
		} 
		else if(actionType == ActionType.BUTTON_EVENT_ONCLICK) {
			if(!jsonObj.isNull(BUTTON_DISP_NAME)) {
			compName = String.valueOf(jsonObj.get(BUTTON_DISP_NAME));
			}
		}
		else if ((actionType == ActionType.FORM_COMPONENT_ON_CHANGE || actionType == ActionType.ON_CREATE_FORM_COMPONENT_ON_CHANGE || actionType == ActionType.ON_EDIT_FORM_COMPONENT_ON_CHANGE || actionType == ActionType.FORM_COMPONENT_ON_UPDATE) || (actionType == ActionType.SUB_FORM_COMPONENT_ON_CHANGE || actionType == ActionType.ON_CREATE_SUB_FORM_COMPONENT_ON_CHANGE || actionType == ActionType.ON_EDIT_SUB_FORM_COMPONENT_ON_CHANGE)) {
			if(!jsonObj.isNull(FIELD_DISP_NAME)) {
			compName = String.valueOf(jsonObj.get(FIELD_DISP_NAME));
			}
		}
		// errorSuffix comes from getHeaderMsg, which encodes the component name and picks the
		// wording for the action type.
		if (actionType != null) {
			errorSuffix = getHeaderMsg(actionType, compName);
			jsonObj.put(ACTION_NAME, actionTypeMap.get(actionType.getIntValue()));
		}
		// There are three header forms. With a component name, the suffix already ends the
		// sentence; a SEND_MAIL subcategory gives the fixed email-notification header; otherwise
		// script. follows the suffix. Example: FORM_EVENT_ON_LOAD with isAccountCreator5 false
		// gives Error in executing <b>On Add - On Load</b> script.
		if (compName != null) {
			headerMsg = errorPrefix + errorSuffix;
		} else if (!jsonObj.isNull(LOG_SUBCATEGORY) &&  jsonObj.getString(LOG_SUBCATEGORY).equals("SEND_MAIL")) {
			headerMsg = "Error in executing <b>Send email notification</b> action";
		} else {
			headerMsg = errorPrefix + errorSuffix + " script.";
		} 
		jsonObj.put(HEADER_MSG, headerMsg);
		// to display the log message in aligned format
		if (!jsonObj.isNull("logMessage")) {
			String logMessage = String.valueOf(jsonObj.get("logMessage"));
			// A message that does not parse as a JSON array leaves logTree unset.
			JSONArray jsonArr = getJSONArrayFromString(logMessage);
			if (jsonArr != null) {
				List<String> errorList = new ArrayList<>();
				errorList.add(headerMsg);
				// Element 0 holds the header written by formActionLog and is replaced by
				// headerMsg; the loop keeps the rest from index 1.
				for (int i = 1; i < jsonArr.length(); i++) {
					errorList.add(String.valueOf(jsonArr.get(i)));
				}
				// The aligned tree text comes from the client service factory, which is given the
				// header and the error lines in order.
				String logTree = ClientServiceFactory.getInstance().getAlignedErrorMessage(errorList);
				
				if(!jsonObj.isNull("ParamsList")) {
					// ParamsList is split on commas, and each part loses its brackets and double
					// quotes; for example, ["a","b"] becomes a and b. A value that itself contains
					// a comma becomes two rows.
					List<String> paramList = new ArrayList<>(Arrays.asList(String.valueOf(jsonObj.get("ParamsList")).split(",")));
					for(int paramListIndex = 0; paramListIndex < paramList.size();paramListIndex++) {
						String infoValue = paramList.get(paramListIndex).replace("[", "").replace("]", "").replace("\"", "");
						// Values are HTML-encoded only when isEncoded is present and false, as
						// formActionLog writes it; values in rows without the flag are used as
						// they are.
						if(jsonObj.has("isEncoded")&&!jsonObj.getBoolean("isEncoded")) {
							infoValue = IAMEncoder.encodeHTML(infoValue);
						}
						paramList.set(paramListIndex, infoValue);
					}
					// The info value table from getLogMsg is appended after the aligned tree.
					logTree += getLogMsg(paramList);
				}
				jsonObj.put(LOG_TREE, logTree);
			}
		}
		
	}
	
	
	/**
	 * Maps an action type to its bold action label; for component actions it adds the kind of
	 * component and its encoded name. isAccountCreator5 chooses between On Create and On Add
	 * wording for the three form-level add events only. Types without a case return null.
	 */
	private static String getHeaderMsg(ActionType actionType, String compName) {
		
		compName = IAMEncoder.encodeHTML(compName);
		boolean isCreator5 = ZohoCreatorUtil.isAccountCreator5();
		switch (actionType) {
		case FORM_EVENT_ON_LOAD:
			return isCreator5 ? getActionString("On Create - On Load") : getActionString("On Add - On Load");
		case FORM_EVENT_ON_SUBMIT:
			return isCreator5 ? getActionString("On Create - On Validate") : getActionString("On Add - On Validate");
		case FORM_EVENT_ON_COMMIT:
			return isCreator5 ? getActionString("On Create- On Success") : getActionString("On Add - On Success");
		case ON_CREATE_EDIT_FORM_EVENT_ON_LOAD:
			return getActionString("On Create / Edit - On Load");
		case ON_CREATE_EDIT_FORM_EVENT_ON_SUBMIT:
			return getActionString("On Create / Edit - On Validate");
		case ON_CREATE_EDIT_FORM_EVENT_ON_COMMIT:
			return getActionString("On Create / Edit - On Success");
		case EDIT_FORM_EVENT_ON_LOAD:
			return getActionString("On Edit - On Load");
		case EDIT_FORM_EVENT_ON_SUBMIT:
			return getActionString("On Edit - On Validate");
		case EDIT_FORM_EVENT_ON_COMMIT:
			return getActionString("On Edit - On Success");
		case DELETE_FORM_EVENT_ON_SUBMIT:
			return getActionString("On Delete - On Validate");
		case DELETE_FORM_EVENT_ON_COMMIT:
			return getActionString("On Delete - On Success");
			
			
		// The plain, create and edit variants of the same component event share the same wording.
		case FORM_COMPONENT_ON_CHANGE:
			return getActionString("On User Input") +" script of the field <b>" + compName + "</b>.";
		case FORM_COMPONENT_ON_UPDATE:
			return getActionString("On Update") +" script of the field <b>" + compName + "</b>.";
		case FORM_COMPONENT_ON_ADD_ROW:
			return getActionString("On Add Row") +" script of the sub form <b>" + compName + "</b>.";
		case FORM_COMPONENT_ON_DELETE_ROW:
			return getActionString("On Delete Row") +" script of the sub form <b>" + compName + "</b>.";
			
		case SUB_FORM_COMPONENT_ON_CHANGE:
			return getActionString("On User Input")  +" script of the subform field <b>" + compName + "</b>.";

		case ON_CREATE_FORM_COMPONENT_ON_CHANGE:
			return getActionString("On User Input") +" script of the field <b>" + compName + "</b>.";
		case ON_CREATE_SUB_FORM_COMPONENT_ON_CHANGE:
			return getActionString("On User Input")  +" script of the subform field <b>" + compName + "</b>.";
		case ON_CREATE_FORM_COMPONENT_ON_ADD_ROW:
			return getActionString("On Add Row") +" script of the sub form <b>" + compName + "</b>.";
		case ON_CREATE_FORM_COMPONENT_ON_DELETE_ROW:
			return getActionString("On Delete Row") +" script of the sub form <b>" + compName + "</b>.";
			
		case ON_EDIT_FORM_COMPONENT_ON_CHANGE:
			return getActionString("On User Input") +" script of the field <b>" + compName + "</b>.";
		case ON_EDIT_SUB_FORM_COMPONENT_ON_CHANGE:
			return getActionString("On User Input") +" script of the subform field <b>" + compName + "</b>.";
		case ON_EDIT_FORM_COMPONENT_ON_ADD_ROW:
			return getActionString("On Add Row") +" script of the sub form <b>" + compName + "</b>.";
		case ON_EDIT_FORM_COMPONENT_ON_DELETE_ROW:
			return getActionString("On Delete Row") +" script of the sub form <b>" + compName + "</b>.";
			
		case BUTTON_EVENT_ONCLICK:
			return getActionString("On Click") +" script of the button <b>" + compName + "</b>.";

		default:
			return null;
		}
	}
	
	/**
	 * Wraps the label in bold tags for the HTML header.
	 */
	private static String getActionString(String actionName) {
		return "<b>"+actionName+"</b>";
	}
	
	/**
	 * Adds header and tree only to FAILURE rows whose message parses as a JSON array. The header
	 * is the email-notification one for SEND_MAIL, otherwise one built from customActionName,
	 * otherwise null.
	 */
	private static void updateCustomActionsJson(JSONObject jsonObj) throws JSONException {
		
		String headerMsg = null;
		
		if(!jsonObj.isNull("status")) {
			Status status = Status.fromStringValue(String.valueOf(jsonObj.get("status")));
			if(status.equals(Status.FAILURE)) {
				if(!jsonObj.isNull("logMessage")) {
					String logMessage = String.valueOf(jsonObj.get("logMessage"));
					JSONArray jsonArr = getJSONArrayFromString(logMessage);
					if (jsonArr != null) {
						if (!jsonObj.isNull(LOG_SUBCATEGORY) && jsonObj.getString(LOG_SUBCATEGORY).equals("SEND_MAIL")) {
							headerMsg = "Error in executing <b>Send email notification</b> action";
						} else if (!jsonObj.isNull("customActionName")) {
							headerMsg = "Error in executing Custom Action " + jsonObj.get("customActionName") + " script";
						}
						List<String> errorList = new ArrayList<>();
						errorList.add(headerMsg);
						// Every stored element is kept from index 0, since customActionLog stores
						// no header of its own.
						for (int i = 0; i < jsonArr.length(); i++) {
							errorList.add(String.valueOf(jsonArr.get(i)));
						}
						String logTree = ClientServiceFactory.getInstance().getAlignedErrorMessage(errorList);
						jsonObj.put(HEADER_MSG, headerMsg);
						jsonObj.put(LOG_TREE, logTree);
					}
				}
			}
		}
	}
	
	/**
	 * Acts only on SEND_MAIL payment rows, whatever their status. The stored message is plain
	 * text, so it goes into the tree as one line without parsing.
	 */
	private static void updatePaymentLog(JSONObject jsonObj) throws JSONException {
		if (!jsonObj.isNull(LOG_SUBCATEGORY) && jsonObj.getString(LOG_SUBCATEGORY).equals("SEND_MAIL")) {
			String headerMsg = "Error in executing <b>Send email notification</b> action";
			jsonObj.put(HEADER_MSG, headerMsg);
			List<String> errorList = new ArrayList<>();
			errorList.add(headerMsg);
			if (!jsonObj.isNull("logMessage")) {
				errorList.add(jsonObj.getString("logMessage"));
			}
			String logTree = ClientServiceFactory.getInstance().getAlignedErrorMessage(errorList);
			jsonObj.put(LOG_TREE, logTree);
		}
	}
	
	/**
	 * Adds header and tree to FAILURE rows with a parseable message array. The header names
	 * htmlViewName and is null when that key is missing.
	 */
	private static void updateHtmlPageActionsJson(JSONObject jsonObj) throws JSONException {
		
		String headerMsg = null;
		
		if(!jsonObj.isNull("status")) {
			Status status = Status.fromStringValue(String.valueOf(jsonObj.get("status")));
			if(status.equals(Status.FAILURE)) {
				if(!jsonObj.isNull("logMessage")) {
					String logMessage = String.valueOf(jsonObj.get("logMessage"));
					JSONArray jsonArr = getJSONArrayFromString(logMessage);
					if (jsonArr != null) {
						if (!jsonObj.isNull("htmlViewName")) {
							headerMsg = "Error in executing HTML Page "+jsonObj.get("htmlViewName") +" script";
						}
						
						List<String> errorList = new ArrayList<>();
						errorList.add(headerMsg);
						
						// Starts at index 1, dropping element 0 of the stored list in favour of
						// this header.
						for (int i = 1; i < jsonArr.length(); i++) {
							errorList.add(String.valueOf(jsonArr.get(i)));
						}
						String logTree = ClientServiceFactory.getInstance().getAlignedErrorMessage(errorList);
						jsonObj.put(HEADER_MSG, headerMsg);
						jsonObj.put(LOG_TREE, logTree);
					}
				}
			}
		}
	}
	/**
	 * Uses element 0 as the header, as C5PageLog writes it, and keeps every element, the header
	 * included, in the tree. An empty array makes getString(0) throw JSONException, which
	 * getUpdatedData logs.
	 */
	private static void updateC5PageActionsJson(JSONObject jsonObj) throws JSONException {
		
		if(!jsonObj.isNull("status")) {
			Status status = Status.fromStringValue(String.valueOf(jsonObj.get("status")));
			if(status.equals(Status.FAILURE)) {
				if(!jsonObj.isNull("logMessage")) {
					String logMessage = String.valueOf(jsonObj.get("logMessage"));
					JSONArray jsonArr = getJSONArrayFromString(logMessage);
					if (jsonArr != null) {
						String headerMsg = jsonArr.getString(0);
						List<String> errorList = new ArrayList<>();
						for (int i = 0; i < jsonArr.length(); i++) {
							errorList.add(String.valueOf(jsonArr.get(i)));
						}
						String logTree = ClientServiceFactory.getInstance().getAlignedErrorMessage(errorList);
						jsonObj.put(HEADER_MSG, headerMsg);
						jsonObj.put(LOG_TREE,logTree);
					}
				}
			}
		}
	}

	/**
	 * Handles FAILURE schedule rows with a parseable message array: a usage-limit marker gives
	 * only a header, and any other message gives a header plus a tree.
	 */
	private static void updateSchedulesJson(JSONObject jsonObj) throws JSONException {
		
		String scheduleName = null;
		if(!jsonObj.isNull("status")) {
			Status status = Status.fromStringValue(String.valueOf(jsonObj.get("status")));
			if(status.equals(Status.FAILURE)) {
				if(!jsonObj.isNull("logMessage")) {
					if (!jsonObj.isNull(SCHEDULE_NAME)) {
						scheduleName = String.valueOf(jsonObj.get(SCHEDULE_NAME));
					}
					String logMessage = String.valueOf(jsonObj.get("logMessage"));
					JSONArray jsonArr = getJSONArrayFromString(logMessage);
					if (jsonArr != null) {
						// Conditions to check for usageLimit cross and failure as it is most prioritized log condition
						if(jsonArr.length() == 1 && String.valueOf(jsonArr.get(0)).equals(USAGE_LIMIT_CROSSED)) {
							// Example: a schedule named Nightly gives Usage Limit Crossed in
							// "Nightly", and no logTree is added.
							String headerMsg = USAGE_LIMIT_CROSSED + " in \"" +scheduleName +"\"";
							jsonObj.put(HEADER_MSG, headerMsg);
						} else {
							String headerMsg;
							// SEND_MAIL gives the email-notification header; otherwise the header
							// quotes the schedule name.
							if (!jsonObj.isNull(LOG_SUBCATEGORY) && jsonObj.get(LOG_SUBCATEGORY).equals("SEND_MAIL")) {
								headerMsg = "Error in executing <b>Send email notification</b> action";
							} else {
								headerMsg = "Error in executing \"" + scheduleName + "\"";
							}
							List<String> errorList = new ArrayList<>();
							errorList.add(headerMsg);
							// All elements are kept from index 0, since the schedule builders
							// store no header.
							for (int i = 0; i < jsonArr.length(); i++) {
								errorList.add(String.valueOf(jsonArr.get(i)));
							}
							String logTree = ClientServiceFactory.getInstance().getAlignedErrorMessage(errorList);
							jsonObj.put(HEADER_MSG, headerMsg);
							jsonObj.put(LOG_TREE, logTree);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Element 0 of the stored array, which emailDataLog takes from the caller's error list,
	 * becomes the header and also heads the tree.
	 */
	private static void updateEmailDataJson(JSONObject jsonObj) throws JSONException {
		
		if(!jsonObj.isNull("status")) {
			Status status = Status.fromStringValue(String.valueOf(jsonObj.get("status")));
			if(status.equals(Status.FAILURE)) {
				if(!jsonObj.isNull("logMessage")) {
					String logMessage = String.valueOf(jsonObj.get("logMessage"));
					JSONArray jsonArr = getJSONArrayFromString(logMessage);
					if (jsonArr != null) {
						String headerMsg = String.valueOf(jsonArr.get(0));
						
						List<String> errorList = new ArrayList<>();
						errorList.add(headerMsg);
						
						for (int i = 1; i < jsonArr.length(); i++) {
							errorList.add(String.valueOf(jsonArr.get(i)));
						}
						String logTree = ClientServiceFactory.getInstance().getAlignedErrorMessage(errorList);
						jsonObj.put(HEADER_MSG, headerMsg);
						jsonObj.put(LOG_TREE, logTree);
					}
				}
			}
		}
	}
	
	/**
	 * Integration messages are plain text, so the message itself becomes the header and no tree is
	 * built.
	 */
	private static void updateIntegrationJson(JSONObject jsonObj) throws JSONException {
		
		if(!jsonObj.isNull("status")) {
			Status status = Status.fromStringValue(String.valueOf(jsonObj.get("status")));
			if(status.equals(Status.FAILURE)) {
				if(!jsonObj.isNull("logMessage")) {
					String logMessage = String.valueOf(jsonObj.get("logMessage"));
					String headerMsg = logMessage;
					jsonObj.put(HEADER_MSG, headerMsg);
				}				
			}
		}
	}
	
	/**
	 * Method to fetch view ID using the component name
	 * 
	 * @param appId
	 * @param scopeId
	 * @param componentName
	 * @return
	 */
	public static Long getViewId(Long appId, String scopeId, String componentName) {
		
		// Looks up a non-system page component of the app by component name in the given scope. It
		// returns that component's PAGE_COMPONENT_ID, or 0 when no row matches or the query fails.
		Long viewId = 0L;

		SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Page_Component"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		
		// The app, name and system-component conditions are joined with AND into one criteria.
		Criteria appIdCriteria = new Criteria(new Column("Page_Component", "APPLICATION_ID"), appId, 0);
		Criteria componentNameCriteria = new Criteria(new Column("Page_Component", "COMPONENT_NAME"), componentName, 0);
		Criteria andCriteria = appIdCriteria.and(componentNameCriteria);
		
		andCriteria = andCriteria.and(ZCCriteria.get( new Column("Page_Component", "IS_SYSTEM_COMPONENT"),false, 0));
		
		selectQuery.setCriteria(andCriteria);
		
		try {
			// A DataAccessException is logged at SEVERE, and the 0 default is returned.
			Persistence persistence = AppCreatorUtil.getPersistence(scopeId);

			DataObject dataObject = persistence.get(selectQuery);
			// Only the one row that getRow returns is read, even if several components match.
			Row row = dataObject.getRow("Page_Component");
			if(row != null) {
				viewId = (Long) row.get("PAGE_COMPONENT_ID");
			}
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE, "Exception", e);
		}
		
		return viewId;
	}
	
	/**
	 * Builds an HTML table of the info values
	 * 
	 * @param list
	 * @return
	 */
	
	private static String getLogMsg(List<String> list) {
		
		// Builds an HTML table headed Info Value:, with one row per value after brackets and
		// double quotes are removed; two values give two table rows in list order.
		StringBuilder infoValue = new StringBuilder("<table border = 0><tbody><strong>Info Value:</strong>");
		for (String s : list) {
			infoValue.append("<tr><td valign=\"middle\" class = \"zoho-black-small-text\" >");
			infoValue.append(s.replace("[", "").replace("]", "").replace("\"", ""));
			infoValue.append("</td></tr>");
		}
		infoValue.append("</tbody></table>");
		return infoValue.toString();
	}

	/**
	 * Method to write App Log Details through AppLogsApi.
	 * @param appLog
	 */
	private static void writeAppLogs(AppLogs appLog) {
		// Every builder ends here. A FAILURE record is also written to the server log at SEVERE
		// with its message, and every record, whatever its status, is passed to the AppLogsApi
		// singleton. A null status is allowed.
		if(appLog.getStatus() != null && appLog.getStatus().equals(Status.FAILURE)) {
			LOGGER.log(Level.SEVERE, "AppLogs while executing workflow :::::: {0}", appLog.getLogMessage());
		}
		AppLogsApi.getInstance().write(appLog);
	}

	}
