/*
 * Handles a Struts request that runs a user-written Deluge function or schedule script, or returns
 * the argument list it needs so a form can be shown for it. execute reads the ids from request
 * parameters, builds a DelugeAppBean and system properties, then chooses one of three outcomes:
 * run with the arguments the user supplied, return argument descriptors, or run with no arguments.
 * fillParamDetail and getProperDataTypeValue turn the "args-" request parameters into typed
 * values. The two message methods render the execution result through a FreeMarker template into
 * HTML, which is stored in the "result" request attribute before forwarding to "success".
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.deluge.execute.DelugeExecution;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.execute.TriggerComponentMetaInfo;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.deluge.util.ErrorUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.schedule.ScheduleUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.Resultant;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONObject;

public class ExecuteCustomWorkflow extends DispatchAction {
	
	private static final Logger LOGGER = Logger.getLogger(ExecuteCustomWorkflow.class.getName());
	
	/**
	 * The locale and app bean of the current request; getExecutionMessage reads the locale and
	 * executeUserDefinedFunction reads the bean, so they must be set by execute first.
	 */
	Locale l = null;
	DelugeAppBean appBean = null;
	private boolean isRequestCopy = false;
	/**
	 * Struts shares one action instance across requests, so the first call hands the work to a
	 * fresh copy flagged isRequestCopy; the fields l and appBean then belong to a single request.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
	        HttpServletRequest request, HttpServletResponse response)
	        throws ServletException, IOException, Exception {
		if (!isRequestCopy) {
			ExecuteCustomWorkflow copy = new ExecuteCustomWorkflow();
			copy.isRequestCopy = true;
			return copy.execute(mapping, form, request, response);
		}
		boolean isArgValue = false;
		
		// Boolean.valueOf gives false for a missing parameter, so the custom-function branch is
		// the default.
		boolean isScheduleScript = Boolean.valueOf(request.getParameter("isSchedulerScript"));
		// A missing or non-numeric workflowid, sharedBy or appID throws NumberFormatException
		// here, outside both try blocks, so it leaves execute uncaught.
		Long workflowid = Long.valueOf(request.getParameter("workflowid"));
		String appLinkName = request.getParameter("appLinkName");
		Long sharedBy = Long.valueOf(request.getParameter("sharedBy"));	
		isArgValue = Boolean.valueOf(request.getParameter("isArgValue"));	
		String loginUser = AppCreatorUtil.getLoginUserZuid(request);
		String ipAddress = AppCreatorUtil.getIPAddress(request);
		String loginMail = AppCreatorUtil.getLoginUserEmail();
		Long appID = Long.valueOf(request.getParameter("appID"));
		appBean = new DelugeAppBean(sharedBy, appLinkName);
		appBean.setAppID(appID);
		l = request.getLocale();
		appBean.getTimeZone();
		Boolean isArgDetails = Boolean.FALSE;
		
		// These four values come from request attributes rather than parameters, so they must
		// already be set on the request before this action runs.
		String adminMail = (String) request.getAttribute("sharedByEmailID");
		String loginUserMail = (String) request.getAttribute("loginUserEmailID"); 
		String loginUserDisp = (String) request.getAttribute("loginUserDisp"); 
		String sharedByDisp = (String) request.getAttribute("sharedByDisp");
		String dateFormat = AppCreatorUtil.getDateFormat(appID);
		String formLinkName = request.getParameter("formLinkName");
		HashMap<String, Object> systemProps = ExecutionUtil.getSystemProps(sharedBy, Long.valueOf(loginUser), sharedByDisp, adminMail, 
																			loginUserDisp, loginMail, appLinkName, ipAddress);
		if(isScheduleScript) {
			
			// Event type "fe" marks a form schedule; any other value loads the schedule details as
			// a non-form schedule.
			boolean isFormSchedule = request.getParameter("eventtype").equals("fe") ? Boolean.TRUE : Boolean.FALSE;
			Hashtable<String, Object> scheduleDet = DelugeUtil.getScheduleDetailsFromFile(appBean, workflowid, isFormSchedule);
			List<Map<String,Object>> params = (List<Map<String,Object>>) scheduleDet.get("paramDetail");
			boolean isCustomSchedule = Boolean.valueOf(scheduleDet.get("isCustom").toString());
			try {
				// In schedule mode fillParamDetail returns the converted value of the first
				// supplied argument, or an empty list when none was supplied.
				Object recID = fillParamDetail(request, params, dateFormat, Boolean.TRUE);
				HashMap detail = new HashMap();
				detail.put("formLinkName", formLinkName);
				detail.put("recID", recID);
				TriggerComponentMetaInfo triggerComponentMetaInfo = WorkflowExecution.getTriggerComponentMetaInfo(workflowid);
				
				if(isArgValue) {
					triggerComponentMetaInfo.setRecordLinkID((Long)recID);
					Resultant resultant = ScheduleUtil.executeSchedule(detail, systemProps, appBean, workflowid, isCustomSchedule, triggerComponentMetaInfo);
					// The admin flag passed to the message renderer is true when the sharer's
					// display name equals the login user's, ignoring case.
					request.setAttribute("result",getScheduleExecutionMessage(resultant, sharedByDisp.equalsIgnoreCase(loginUserDisp)));
				}
				else{
					if (params != null && params.size() > 0) {
						isArgDetails = Boolean.TRUE;
						Map<String, Object> argJSON = getArgumentsDetail(params);
						request.setAttribute("result", argJSON.get("argDetail"));
					}
					else {
						// With no parameters recID is the empty list from fillParamDetail, so the
						// record link is set only when an actual Long came back.
						if (recID instanceof Long) {
							triggerComponentMetaInfo.setRecordLinkID((Long)recID);
						}
						Resultant resultant = ScheduleUtil.executeSchedule(detail, systemProps, appBean, workflowid, isCustomSchedule, triggerComponentMetaInfo);
						request.setAttribute("result",getScheduleExecutionMessage(resultant,sharedByDisp.equalsIgnoreCase(loginUserDisp)));
					}
				}
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE,"Schedule Execution Error",e);
				// Any failure is wrapped as an ExecutionException with code -1 and rendered with
				// the admin flag true, so the full error text is shown.
				ExecutionException execExecption = ExecutionException.getInstance(-1, e.getMessage(), e.getMessage(), 1, e);
				request.setAttribute("result", ErrorUtil.generateErrorMessage(execExecption, true, "Execution Failed"));
			}
		}
		else {
	
			Hashtable<String, Object> funcDet = DelugeUtil.getCustomFunctionDetails(workflowid);
			List<Map<String,Object>> params = (List<Map<String,Object>>) funcDet.get("paramDetail");
			String returnType = (String) funcDet.get("returnType");
			List<Object> detail = null;
			try {
				// With isSchedule false, fillParamDetail always returns the list of converted
				// arguments, in parameter order, leaving out parameters with no request value.
				detail = (List<Object>)fillParamDetail(request, params, dateFormat, Boolean.FALSE);
				if(isArgValue) {
					request.setAttribute("result", executeUserDefinedFunction(systemProps, detail, returnType,MetaManagerBeanImpl.getInstance().getApplication(appLinkName), workflowid, sharedBy));
				}
				else if (params != null && params.size() > 0) {
					isArgDetails = Boolean.TRUE;
					Map<String, Object> argJSON = getArgumentsDetail(params);
					request.setAttribute("result", argJSON.get("argDetail"));
					// Only the custom-function path exposes dateFields, the arg names of TIMESTAMP
					// parameters, alongside the descriptors.
					request.setAttribute("dateFields", argJSON.get("dateFields"));
				}
				else {
					request.setAttribute("result", executeUserDefinedFunction(systemProps, returnType, MetaManagerBeanImpl.getInstance().getApplication(appLinkName), workflowid, sharedBy));
				}
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE,"Custom Function Execution Error",e);
				request.setAttribute("result", ErrorUtil.generateErrorMessage(ExecutionException.getInstance(-1, e.getMessage(), e.getMessage(), 1, e), true, "Execution Failed"));
			}
	
		}
		request.setAttribute("isScheduleScript", isScheduleScript);
		request.setAttribute("isArgDetails", isArgDetails);
		request.setAttribute("workflowid", workflowid);
	    return mapping.findForward("success");
	}
			
	/**
	 * Runs a function that takes no arguments by passing null as the argument list.
	 */
	private String executeUserDefinedFunction(HashMap<String, Object> systemProps, String returnType, ZCApplication app, Long workflowid, Long sharedBy) throws Exception
	{
		return executeUserDefinedFunction(systemProps, null, returnType, app, workflowid, sharedBy);
	}
	
	private String executeUserDefinedFunction(HashMap<String, Object> systemProps, List<Object> argVals, String returnType, ZCApplication app, Long workflowid, Long sharedBy) throws Exception
	{
		// Stays false if executeCustomFunction itself throws, so that error is rendered for a
		// non-admin user.
		boolean isAdminUser = Boolean.FALSE;
		try {
			Resultant resultant = DelugeExecution.executeCustomFunction(workflowid, sharedBy, app, systemProps, argVals);
			isAdminUser = ExecutionUtil.isAdminUser(resultant.getSystemProps(), appBean.getAppID());
			return getExecutionMessage(resultant, isAdminUser, returnType, appBean);
		} catch (ExecutionException ex) {
			return ErrorUtil.generateErrorMessage(ex, isAdminUser, "Execution Failed");
		}
	}
	
	private String getExecutionMessage(Resultant resultant, boolean isAdminUser, String returnType, DelugeAppBean appBean) throws Exception {
		// The template is loaded from the configuration directory on every call; both message
		// methods read the same file and fill the same "functionLog" model.
		File f = new File(ConfigUtil.getCreatorConfDir()+"/templates/");
		Configuration configuration = new Configuration();
		configuration.setDirectoryForTemplateLoading(f);
		Template funcTemplate = configuration.getTemplate("funcExecutionTemplate.ftl");
		StringWriter sw = new StringWriter();
		HashMap values = new HashMap();
		HashMap functionLog = new HashMap();
		String loggerString = ErrorUtil.getLoggerString(resultant);
		if(loggerString != null && !loggerString.equals("")) {
			functionLog.put("logMessage", loggerString);
		}
		// A failure sets only the error keys; the return value is added only on success and only
		// when the return type is not VOID.
		if(resultant.isFailure()) {
			functionLog.put("isError", true);
			functionLog.put("errorMessage", ErrorUtil.generateErrorMessage(resultant.getExecException(), isAdminUser, "Execution Failed"));
		}
		else if(!returnType.equalsIgnoreCase("VOID")) {
			String result = ""+resultant.getResult().getReturnValue();
			if(returnType.equalsIgnoreCase("TIME")) {
				// A 24-hour app keeps the value's default string form; otherwise the Time is
				// reformatted with an AM/PM marker. The result is HTML-encoded before going into
				// the model.
				result = appBean.is24HrFormat() ? result : ((Time)resultant.getResult().getReturnValue()).format(Time.TimeFormat.HH_MM_SS_XM);
			}
			functionLog.put("returnValue", IAMEncoder.encodeHTML(result));
		}
		// When the script asked to open URLs, the page shows a localized notice built from the
		// request locale kept in l.
		if(!resultant.getClientHolder().getOpenUrl().isEmpty()) {
			functionLog.put("isOpenUrl", true);
			functionLog.put("openUrlMessage", AppCreatorUtil.getMessage(l, "zc.script.functionopenurl"));
		}
		values.put("functionLog", functionLog);
		funcTemplate.process(values, sw);

		return sw.getBuffer().toString();
	}

	/**
	 * Like getExecutionMessage but without a return value or open-URL notice; a schedule yields
	 * only its log and any error.
	 */
	private String getScheduleExecutionMessage(Resultant resultant, boolean isAdminUser) throws Exception {
		File f = new File(ConfigUtil.getCreatorConfDir()+"/templates/");
		Configuration configuration = new Configuration();
		configuration.setDirectoryForTemplateLoading(f);
		Template funcTemplate = configuration.getTemplate("funcExecutionTemplate.ftl");
		HashMap values = new HashMap();
		StringWriter sw = new StringWriter();
		HashMap functionLog = new HashMap();
		String loggerString = ErrorUtil.getLoggerString(resultant);
		if(loggerString != null && !loggerString.equals("")) {
			functionLog.put("logMessage", loggerString);
		}
		if(resultant.isFailure()) {
			functionLog.put("isError", true);
			functionLog.put("errorMessage", ErrorUtil.generateErrorMessage(resultant.getExecException(), isAdminUser, "Execution Failed"));
		}
		values.put("functionLog", functionLog);
		funcTemplate.process(values, sw);

		return sw.getBuffer().toString();
	}
	
	 /**
	  * Builds one display map per parameter with argName, paramName, displayType and paramType.
	  * For parameter "count" the arg name is "args-count"; for an NVIEW parameter "rec" whose
	  * nviewName is "Orders" it becomes "args-rec-Orders" and the display type becomes "Orders".
	  */
	 private Map<String, Object> getArgumentsDetail(List<Map<String, Object>> params) throws Exception {
		 
		 List<String> dateFields = new ArrayList<>();
		 List<Map<String, String>> argDetail = new ArrayList<>();
		 
		 for (int i = 0; i < params.size(); i++) {
			 Map<String, Object> param = params.get(i);
			 Map<String, String> forDisplay = new HashMap<>();
			 String paramName = (String) param.get("paramName");
			 String paramType = (String) param.get("paramType");
			 String argName = "args-" + paramName;
			 String displayType = paramType;
			 if (paramType.equalsIgnoreCase("NVIEW")) {
				 // nviewID is converted through its string form since it may not be stored as a Long
				 Long nviewID = Long.valueOf(""+param.get("nviewID"));
				 // A stored nviewName is used first; otherwise the form link name is looked up
				 // from the app bean by nviewID.
				 String nviewName = param.containsKey("nviewName") ? (String) param.get("nviewName") : appBean.getNView(nviewID).getFormLinkName();
				 argName = argName + "-" + nviewName;
				 displayType = nviewName;
				 forDisplay.put("nviewName", nviewName);
			 }

			 forDisplay.put("argName", argName);
			 forDisplay.put("paramName", paramName);
			 forDisplay.put("displayType", displayType);
			 forDisplay.put("paramType", paramType);
			 
			 argDetail.add(forDisplay);
			 if (paramType.equalsIgnoreCase("TIMESTAMP"))
			 {
				 dateFields.add(argName);
			 }
		 }

		 Map<String, Object> argDetailJSON = new HashMap<>();
		 argDetailJSON.put("argDetail", argDetail);
		 argDetailJSON.put("dateFields", dateFields);
		 return argDetailJSON;
	 }
	 
	 @SuppressWarnings({ "unchecked", "unused" })
	 private Object fillParamDetail(HttpServletRequest request, List<Map<String, Object>> params, String dateFormat,boolean isSchedule) throws Exception {
		 List<Object> argVals = new ArrayList<>();
		 if (params != null) {
			 for (int argInd = 0; argInd < params.size(); argInd++) {
				 Map<String, Object> paramDetail = params.get(argInd);
				 String type = (String) paramDetail.get("paramType");
				 String formName = (String) paramDetail.get("nviewName");
				 String paramName = (String) paramDetail.get("paramName");
				 // Only a parameter named "this" gets the form name in its key, for example
				 // "args-this-Orders"; every other parameter is read from "args-" plus its name.
				 String key = paramName.equals("this") ? "args-" + paramName + "-" + formName : "args-" + paramName;
				 String value = request.getParameter(key);
				 if (value != null) {
					 // A non-null nviewID makes the value a record reference whatever paramType
					 // says.
					 if(paramDetail.containsKey("nviewID") && paramDetail.get("nviewID") != null) {
						 type = "NVIEW";
					 }
					 // a schedule takes a single argument, the first one supplied
					 if(isSchedule) {
						 return getProperDataTypeValue(key, value, type, dateFormat, paramDetail.get("nviewID"));
					 }
					 Object properValue = getProperDataTypeValue(key, value, type, dateFormat, paramDetail.get("nviewID"));
					 argVals.add(properValue);
				 }
			 }
		 }
		 return argVals;
	 }
	 
	 /**
	  * Converts one request string to the value for the given type. STRING, BIGINT, DECIMAL, DATE,
	  * TIMESTAMP, BOOLEAN and NVIEW are matched exactly and case-sensitively, while any type
	  * containing LIST or MAP in any case is parsed as a list or a JSON map. Blank numeric, date
	  * and record values and unknown types give null.
	  */
	 @SuppressWarnings({ "unchecked", "unused" })
	 public static Object getProperDataTypeValue(String name, String value, String datatype, String dateFormat, Object nViewId) throws Exception
	 {
		 if(datatype.equals("STRING"))
			 return value;
		 else if(datatype.equals("BIGINT"))
		 {
			 if(value != null && !value.trim().equals(""))
			 {
				 Long longVal = null;
				 try
				 {
					 longVal = Long.valueOf(value);
					 return longVal;
				 }
				 catch(Exception e)
				 {
					 // The message names the variable without its prefix, so "args-count" with
					 // value "12a" reports variable 'count'.
					 throw new Exception("Value given for the variable '"+name.replace("args-", "")+"' does not match it's type");
				 }
			 }
			 return null;
		 }
		 else if(datatype.equals("DECIMAL"))
		 {
			 if(value != null && !value.trim().equals(""))
			 {
				 Double doubleVal = null;
				 try
				 {
					 doubleVal = Double.valueOf(value);
					 return doubleVal;
				 }
				 catch(Exception e)
				 {
					 throw new Exception("Value given for the variable '"+name.replace("args-", "")+"' does not match it's type");
				 }
			 }
			 return null;
		 }
		 else if(datatype.equals("TIMESTAMP") || datatype.equals("DATE")){
			 if(value != null && !value.trim().equals(""))
			 {
				 try
				 {
					 // The same date-format conversion is used for both DATE and TIMESTAMP.
					 return DateTimeUtil.getDateAndTimeObject(value, dateFormat);
				 }
				 catch(Exception e)
				 {
					 throw new Exception("Value given for the variable '"+name.replace("args-", "")+"' does not match it's type");
				 }
			 }
			 return null;
		 }
		 else if(datatype.equals("BOOLEAN"))
		 {
			 Boolean bool = null;
			 try
			 {
				 // Boolean.valueOf does not throw: "TRUE" in any case gives true, and every other
				 // string, including empty or null, gives false.
				 bool = Boolean.valueOf(value);
				 return bool;
			 }
			 catch(Exception e)
			 {
				 throw new Exception("Value given for the variable '"+name.replace("args-", "")+"' does not match it's type");
			 }
		 }
		 else if(datatype.toUpperCase().contains("LIST"))
		 {
			 try{
					List listValue = stringToList(value);
					return listValue;
			 }
			 catch (Exception e) {
				 LOGGER.log(Level.SEVERE,"Exception",e);
				 throw new Exception("Error setting value for the variable:'" + name.replace("args-", "") + "'\n " + IAMEncoder.encodeHTML(e.getMessage()));
			}
		 }
		 else if(datatype.toUpperCase().contains("MAP"))
		 {
			 try{
					HashMap mapValue = stringToMap(value);
					return mapValue;
			 }
			 catch (Exception e) {
				 LOGGER.log(Level.SEVERE,"Exception",e);
				 throw new Exception("Error setting value for the variable:'" + name.replace("args-", "") + "'\n " + IAMEncoder.encodeHTML(e.getMessage()));
			}
		 }
		 else if(datatype.equals("NVIEW"))
		 {
			 if(value != null && !value.trim().equals(""))
			 {
				 try
				 {
					 // "3, 7" becomes record ids 3 and 7 after trimming; a piece such as "-1" or
					 // "" fails the digit check and throws an exception with no message, so the
					 // reported error ends with an empty string.
					 String[] recIds = value.split(",");
					 Long[] recordIds = new Long[recIds.length];
					 for (int i=0;i<recIds.length; i++) {
						 if(!recIds[i].trim().matches("\\d+")) {
							 throw new Exception();
						 }
						 recordIds[i] = Long.parseLong(recIds[i].trim());	
					 }
					 // The record ids are resolved against the view given by nViewId and the
					 // primary keys of the resulting set are returned.
					 return ExecutionUtil.getEntitySetBasedRecordLinkID(Long.valueOf(nViewId.toString()), recordIds).getPKs();
				 }
				 catch(Exception e)
				 {
					 LOGGER.log(Level.SEVERE,"Exception",e);
					 throw new Exception("Error setting value for the variable:'" + name.replace("args-", "") + "'\n " + (e.getMessage() == null ? "" : IAMEncoder.encodeHTML(e.getMessage())));
				 }
			 }
			 return null;
		 }
		 return null;
	 }
	 
	 @SuppressWarnings("rawtypes")
	public static List stringToList(String value) throws Exception
	 {
		 // Splits on commas with no trimming, so "a, b" gives "a" and " b"; trailing empty pieces
		 // are dropped, so "a,," gives just "a". The result is a modifiable ArrayList.
		 return new ArrayList(Arrays.asList(value.split(",")));
	 }
	 
	 public static HashMap stringToMap(String strValue) throws Exception {
		HashMap returnMap = new HashMap();
		// An invalid JSON object string makes JSONObject throw, and getProperDataTypeValue reports
		// that as an error setting the variable.
		JSONObject jsonobject = new JSONObject(strValue);
		Iterator<String> iterator = jsonobject.keys();
		while (iterator.hasNext()) {
			String key = iterator.next();
			// Every value is flattened to its string form, so the number 5 becomes "5" and a
			// nested object becomes its JSON text.
			String value = String.valueOf(jsonobject.get(key));
			returnMap.put(key, value);
		}
		return returnMap;
	}
	
}
