/*
 * Runs a user-defined Deluge function, or a workflow's scheduled or custom action script, on
 * request from the editor. The request may instead ask for a description of the function's
 * parameters so an input form can be built. executeScript reads the request flags and resolves the
 * application, owner and login-user details into fields and system properties. It then either
 * executes the script, or sends a non-Deluge function to the cloud processor and writes its JSON
 * straight to the response, or lists the parameters. Arguments come from request parameters named
 * "args-<param>" and are converted by fillParamDetail and getProperDataTypeValue. Results are
 * rendered through the executeScript.ftl FreeMarker template into the "result" request attribute.
 * The private helpers read fields such as sharedBy, appLinkName, workflowid and appBean, which
 * only executeScript assigns, so they depend on it running first.
 */
package com.zoho.creator.edit.deluge.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.wel.util.OperatorConstants;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.cda.dbtype.Time;
import com.zoho.creator.deluge.execute.BasicExecutionUtil;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.deluge.util.ErrorUtil;
import com.zoho.creator.edit.action.ApplicationEditBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.ipaas.processor.zohocloud.ZohoCloudProcessor;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.deluge.collectionobject.TSCollection;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.livedata.EntitySet;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * request, response and logger are used here without being declared, so they come from
 * ApplicationEditBean.
 */
public class CustomWorkflow extends ApplicationEditBean 
{
	/**
	 * Parsed from the "functionid" request parameter; workflowid copies it on the function path
	 * and is what the execution and cloud calls receive, while the scheduled path never assigns
	 * workflowid.
	 */
	private Long functionid;
	private Long sharedBy;
	private Long workflowid;
	private String appLinkName;
	private String wfLinkName;
	private String actionName;
	private String loginUser;
	private String loginUserDisp;
	private String ipAddress;
	private String adminMail;
	private String loginMail;
	private String dateFormat;
	/**
	 * Built afresh by each executeScript call; getExecutionMessage reads its 24-hour setting and
	 * getArgumentsDetail uses it to look up form link names.
	 */
	private DelugeAppBean appBean = null;
	/**
	 * Static logger for the static conversion helpers, which cannot reach the inherited instance
	 * logger.
	 */
	private static final Logger LOGGER = Logger.getLogger(CustomWorkflow.class.getName());
	
	public String executeScript() throws ServletException,IOException,Exception
	{
		boolean isArgDetails = false;
		// Boolean.valueOf of a missing parameter gives false, so a request without flags takes the
		// non-scheduled, describe-arguments branch.
		boolean isArgValue = Boolean.valueOf(request.getParameter("isArgValue"));
		boolean isScheduleScript = Boolean.valueOf(request.getParameter("isSchedulerScript"));
		appLinkName = getAppLinkName();
		sharedBy = getSharedByZUID();
		
		ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		appBean = new DelugeAppBean(sharedBy, appLinkName);
		appBean.setAppID(zcapp.getApplicationId());
		adminMail = AppCreatorUtil.getEmailFromZuid(sharedBy);
		loginMail = AppCreatorUtil.getLoginUserEmail();
		loginUser = AppCreatorUtil.getLoginUserZuid(request);
		ipAddress = AppCreatorUtil.getIPAddress(request);
		loginUserDisp=AppCreatorUtil.getLoginUserName();
		
		// For a user with a space, the display name becomes the screen name of the login mail in
		// the owner's space, falling back to one looked up from the login ZUID when that is blank.
		if(sharedBy!=null && !SpaceUtil.isNoSpaceUser(sharedBy.toString())){
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",sharedBy.toString());
			loginUserDisp = zohoCreatorBean.getScreenName(loginMail);
	    	if(StringUtils.isBlank(loginUserDisp)){
	    		loginUserDisp = SpaceUtil.getScreenNameFromZid(loginUser);
			}
		}
    	
		dateFormat = zcapp.getDateFormat();
		// loginUser must hold a numeric ZUID, because Long.valueOf throws here before any branch
		// or try block is reached.
		HashMap<String, Object> systemProps = ExecutionUtil.getSystemProps(sharedBy,Long.valueOf(loginUser),getSharedByDisp(),adminMail,loginUserDisp,loginMail,appLinkName, ipAddress);

		if(!isScheduleScript)
		{
			// A missing or non-numeric functionid throws NumberFormatException outside the try, so
			// it propagates instead of becoming an error message.
			functionid = Long.valueOf(request.getParameter("functionid"));
			workflowid = functionid;
			
			// The function's stored metadata supplies its parameter list, return type and language
			// code; language 0 runs as Deluge and any other value is sent to the cloud processor.
			Hashtable<String, Object> funcDet = DelugeUtil.getUserDefinedFunctionDetailsFromFile(sharedBy, functionid);
			List<Map<String, Object>> params = (List)funcDet.get("paramDetail");
			String returnType = (String)funcDet.get("returnType");
			int language = (Integer)funcDet.get("language");
			List<Object> detail = null;
			
			try
			{
				// With isSchedule false this returns a List of converted values, skipping any
				// parameter the request gave no value for; a conversion error jumps to the catch
				// below.
				detail = (List)fillParamDetail(request,params,dateFormat,Boolean.FALSE,Collections.EMPTY_MAP);

				// isArgValue marks a submitted argument form, so the function runs with the values
				// just converted.
				if(isArgValue)
				{
					if(language!=0){
						executeZCloudFunction(params, detail);
						return null;
					}
					String result = executeUserDefinedFunction(systemProps,detail,returnType);
					request.setAttribute("result", result);
				}
				else
				{
					// Without submitted values, a function that has parameters is not run; its
					// parameter description is returned for the input form, while a function with
					// no parameters runs at once.
					if(params!=null && params.size()>0){
						isArgDetails = true;
						Map<String, Object> resultMap = getArgumentsDetail(params);
						request.setAttribute("result", resultMap.get("argDetail"));
						request.setAttribute("dateFields", resultMap.get("dateFields"));
					}else{
						if(language!=0){
							executeZCloudFunction(params, detail);
							// The cloud call has already written JSON to the response, so null is
							// returned instead of a result name.
							return null;
						}
						String result = executeUserDefinedFunction(systemProps,returnType);
						request.setAttribute("result", result);
					}
				}
			}
			catch(Exception e)
			{
				// Any failure here, including a type mismatch from argument conversion, is shown
				// to the user as a generic "Execution Failed" message.
				logger.log(Level.SEVERE, " EXCEPTION ::: " + e.getMessage(), e);
				ExecutionException eExp=ExecutionException.getInstance(-1, e.getMessage(), e.getMessage(), 1);
				request.setAttribute("result", ErrorUtil.generateErrorMessage(eExp, true, "Execution Failed"));
			}
		}
		else
		{
			// The workflow link name and action link name locate the action entity, whose custom
			// process id is the file id of the script to run.
			wfLinkName = request.getParameter("wfLinkName");
			actionName = request.getParameter("actionLinkName");
			ZCWorkflows workflow = zcapp.getWorkflow(wfLinkName);
			Long fileID = workflow.getCustomProcessId(workflow.getActionEntity(actionName));
			try
			{
				List<Map<String, Object>> paramDetails = new ArrayList<>();
				Map<String, Object> paramDetail = new HashMap<>();
				// A form-event workflow gets one parameter "this" bound to its form, so its record
				// ids are read from "args-this-<formName>"; other workflows get none.
				if(workflow.isFormEvent()){
					paramDetail.put("nviewID", workflow.getFormId());
					paramDetail.put("nviewName", workflow.getFormName());
					paramDetail.put("paramName", "this");
					paramDetail.put("paramType", "NVIEW");
					paramDetails.add(paramDetail);
				}
				
				List<Map<String, Object>> params = paramDetails;
				// With isSchedule true, fillParamDetail returns the converted value of the first
				// parameter that has one (for "this", a Long[] of record ids), else an empty list.
				Object recID = fillParamDetail(request,params,dateFormat,Boolean.TRUE,Collections.EMPTY_MAP);
				
				// Custom events run immediately even without submitted values, while form events
				// wait for them; "VOID" is passed as the return type so only logs and errors are
				// rendered.
				if(isArgValue || workflow.isCustomEvent())
				{
					Resultant resultant = executeScheduleScript(systemProps,appBean,workflow,fileID,recID);
					boolean isAdminUser = BasicExecutionUtil.isAdminUser(resultant.getSystemProps(), appBean.getAppID());
					request.setAttribute("result", getExecutionMessage(resultant, isAdminUser, "VOID", appBean));
				}
				else
				{
					if(params!=null && params.size()>0){
						isArgDetails = true;
						Map<String, Object> resultMap = getArgumentsDetail(params);
						request.setAttribute("result", resultMap.get("argDetail"));
					}
				}
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE, " Schedule Execution Error ::: " + e.getMessage(), e);
				ExecutionException eExp=ExecutionException.getInstance(-1, e.getMessage(), e.getMessage(), 1);
				request.setAttribute("result", ErrorUtil.generateErrorMessage(eExp, true, "Execution Failed"));
			}
		}
		
		request.setAttribute("isScheduleScript", isScheduleScript);
		request.setAttribute("isArgDetails", isArgDetails);
		request.setAttribute("workflowid", workflowid);
		
		return "success";
	}
	
	/**
	 * Runs a workflow action script and returns the raw Resultant. A custom event generates the
	 * script with the owner ZUID and runs it without form or records. A form event loads the given
	 * record ids from the workflow's form into an EntitySet, generates the script with the space
	 * id and runs it against that form and those records.
	 */
	public Resultant executeScheduleScript(HashMap<String, Object> systemProps, DelugeAppBean appBean, ZCWorkflows workflow, Long fileID, Object recordLinkId) throws Exception{
		Long spaceId = AppCreatorUtil.getZohoSpaceId();
		String applink = workflow.getApplication().getApplicationLinkName();
		Resultant resultant;
		if(workflow.isCustomEvent()){
			Long zuid = AppCreatorUtil.getOwnerZuid();
			String script = FilePopulationUtil.generateFileContent(fileID,zuid,true,true);
			resultant = ExecutionUtil.executeDelugeScriptOnScheduleApprovalOrCustomScript(zuid, spaceId, applink, systemProps,fileID,script,null,null,0);
		}else{
			String formLinkName = workflow.getFormName();
			DelugeFormBean formBean = (DelugeFormBean) appBean.getFormBean(formLinkName);
			EntitySet entitySet = new EntitySet();
			// Null record ids leave an empty EntitySet, so the script runs with no records.
			if(recordLinkId!=null){
				entitySet = ExecutionUtil.getEntitySet(formBean, (Object[])recordLinkId);
			}
			String script = FilePopulationUtil.generateFileContent(fileID,spaceId,true,true);
			resultant = ExecutionUtil.executeDelugeScriptOnScheduleApprovalOrCustomScript(spaceId,null, applink, systemProps, fileID, script, formLinkName, entitySet,0);
		}
		return resultant;
	}
	
	/**
	 * Variant for functions that take no arguments; it passes null as the argument list.
	 */
	private String executeUserDefinedFunction(HashMap<String, Object> systemProps,String returnType) throws Exception
	{
		return executeUserDefinedFunction(systemProps,null,returnType);
	}
	
	private String executeUserDefinedFunction(HashMap<String, Object> systemProps,List<Object> argVals,String returnType) throws Exception
	{
		// Stays false when execution throws, so the catch builds the error message for a non-admin
		// user.
		boolean isAdminUser = Boolean.FALSE;
		try
		{
			Resultant resultant = ExecutionUtil.executeDelugeScriptOnCustomFunction(sharedBy, appLinkName, workflowid, systemProps, argVals);
			isAdminUser = BasicExecutionUtil.isAdminUser(resultant.getSystemProps(), appBean.getAppID());
			return getExecutionMessage(resultant, isAdminUser, returnType, appBean);
		}
		catch(ExecutionException ex)
		{
			return ErrorUtil.generateErrorMessage(ex, isAdminUser, "Execution Failed");
		}
	}

	/**
	 * Puts each parameter name with the argument at the same position into a JSON object, tests
	 * the function with workflowid through the cloud processor and prints the JSON reply to the
	 * response. argVals needs an entry at every parameter position, or get(index) throws.
	 */
	private void executeZCloudFunction(List<Map<String, Object>> params, List<Object> argVals) throws JSONException,IOException{
		JSONObject argObj = new JSONObject();
		if(params!=null){
			for (int index = 0; index < params.size(); index++) {
				Map<String,Object> paramObj = params.get(index);
				argObj.put((String) paramObj.get("paramName"),argVals.get(index));
			}
		}
		JSONObject respObj = ZohoCloudProcessor.getInstance().testFunction(workflowid, argObj);
		PrintWriter out = response.getWriter();
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		out.print(respObj);
	}
	
	/**
	 * Renders one execution result as HTML. The template is loaded from the creator config
	 * directory on every call. It is fed a functionLog map holding any log text, then either the
	 * error flag and message or the encoded return value, together with an i18n translator.
	 */
	private String getExecutionMessage(Resultant resultant, boolean isAdminUser, String returnType, DelugeAppBean appBean) throws Exception
	{
		File f = new File(ConfigUtil.getCreatorConfDir() + "/templates/");
		Configuration configuration = new Configuration();
		configuration.setDirectoryForTemplateLoading(f);
		Template  funcTemplate = configuration.getTemplate("executeScript.ftl");
		StringWriter sw = new StringWriter();
		HashMap values	=	new HashMap();
		HashMap functionLog = new HashMap();

		String loggerString = ErrorUtil.getLoggerString(resultant);
		// Log text is added only when non-empty, so the template sees no logMessage key otherwise.
		if(loggerString != null && !loggerString.equals(""))
		{
			functionLog.put("logMessage", loggerString);
		}

		// A failure takes precedence, so no return value is recorded even when the return type is
		// not VOID.
		if(resultant.isFailure())
		{
			functionLog.put("isError", true);
			String errorMessage = ErrorUtil.generateErrorMessage(resultant.getExecException(), isAdminUser, "Execution Failed");
			functionLog.put("errorMessage",errorMessage);
		}
		else if(!returnType.equalsIgnoreCase("VOID"))
		{
			if(returnType.equalsIgnoreCase("TIME"))
			{
				// The result is expected to be a Time: 24-hour apps show its string form, while
				// others format it with the HH_MM_SS_XM pattern.
				String result = appBean.is24HrFormat() ? (resultant.getResult() + "") : ((Time)resultant.getResult()).format(Time.TimeFormat.HH_MM_SS_XM);
				functionLog.put("returnValue",IAMEncoder.encodeHTML(result+""));
			}
			else if(returnType.equals(OperatorConstants.collectionVarDatatype))
			{
				TSCollection collObj = (TSCollection) resultant.getResult();
				// An empty collection is shown as "[]" rather than its inner object's text; every
				// return value is HTML-encoded before it reaches the template.
				if(collObj.isempty())
				{
					functionLog.put("returnValue", IAMEncoder.encodeHTML("[]"));
				}
				else
				{
					functionLog.put("returnValue",IAMEncoder.encodeHTML(collObj.getObj()+""));
				}
			}
			else
			{
				functionLog.put("returnValue",IAMEncoder.encodeHTML((resultant.getResult())+""));
			}
		}
		values.put("functionLog",functionLog);
		values.put("i18n",WorkflowUtil.getFTLTranslator(request));
		funcTemplate.process(values,sw);
		return sw.getBuffer().toString();
	}
	
	/**
	 * Builds the data the argument form needs: one display map per parameter with its input name,
	 * type label and raw type, plus the input names of TIMESTAMP parameters collected separately
	 * under dateFields.
	 */
	private Map<String, Object> getArgumentsDetail(List<Map<String, Object>> params)throws Exception
	{
		List<String> dateFields = new ArrayList<String>();
		List<Map<String, String>> argDetail = new ArrayList<Map<String, String>>();
		for(int i=0;i<params.size();i++)
		{
			Map<String, Object> param = params.get(i);
			Map<String, String> forDisplay = new HashMap<String, String>();
			String paramName = (String)param.get("paramName");
			String paramType = (String)param.get("paramType");
			String argName = "args-"+paramName;
			// When no nviewID is present the type label is lower-cased, so "BIGINT" shows as
			// "bigint"; an NVIEW label is then replaced by the form link name.
			String displayType = param.get("nviewID")!=null?paramType:paramType.toLowerCase();
			if(paramType.equalsIgnoreCase("NVIEW")){
				Long nviewID = Long.valueOf(param.get("nviewID")+"");
				// The form link name comes from nviewName when present, otherwise from appBean by
				// nviewID; for a "this" parameter the resulting argName equals the key
				// fillParamDetail reads.
				String nviewName = param.containsKey("nviewName")?(String)param.get("nviewName"):
					appBean.getNView(nviewID).getFormLinkName();
				argName += "-"+nviewName;
				displayType = nviewName;
				forDisplay.put("nviewName", nviewName);
			}
			forDisplay.put("argName", argName);
			forDisplay.put("paramName", paramName);
			forDisplay.put("displayType", displayType);
			forDisplay.put("paramType", paramType);
			argDetail.add(forDisplay);
			if(paramType.equalsIgnoreCase("TIMESTAMP")){
				dateFields.add(argName);
			}
		}
		Map<String, Object> argDetailJSON = new HashMap<String, Object>();
		argDetailJSON.put("argDetail", argDetail);
		argDetailJSON.put("dateFields", dateFields);
		return argDetailJSON;
	}
	
	/**
	 * Overload for callers that are not service API calls.
	 */
	public static Object fillParamDetail(HttpServletRequest request,List<Map<String, Object>> params,String dateFormat,boolean isSchedule,Map<String,Object> paramValueMap) throws Exception
	{
		return fillParamDetail(request, params, dateFormat, isSchedule, paramValueMap, false);
	}

	/**
	 * For a service API call (isServiceApi) a parameter with no value is kept as a typed null
	 * instead of being skipped.
	 */
	public static Object fillParamDetail(HttpServletRequest request,List<Map<String, Object>> params,String dateFormat,boolean isSchedule,Map<String,Object> paramValueMap,boolean isServiceApi) throws Exception
	{
		List<Object> argVals = new ArrayList<Object>();
		if(params!=null)
		{
			for(int argInd= 0,sz=params.size() ; argInd<sz ; argInd++ )
			{
				Map<String, Object> paramDetail = params.get(argInd);
				String type = (String)paramDetail.get("paramType");
				String formName = (String)paramDetail.get("nviewName");
				String paramName = (String)paramDetail.get("paramName");
				// Builds the request key, e.g. "amount" gives "args-amount" and "this" with form
				// "Orders" gives "args-this-Orders".
				String key = paramName.equals("this")?("args-"+paramName+"-"+formName):("args-"+paramName);
				Object value = request.getParameter(key);
				// Request parameters win; paramValueMap is consulted only when the request lacks
				// the key and the map is non-empty.
				if(value == null && paramValueMap != null && !paramValueMap.isEmpty()){
					value = paramValueMap.get(key);
				}
				if(value != null || isServiceApi){
					// A non-null nviewID forces NVIEW conversion, whatever paramType says.
					if(paramDetail.containsKey("nviewID") && paramDetail.get("nviewID")!=null){
						type = "NVIEW";
					}
					// a scheduled script takes only the first given value, the record IDs of its form
					if(isSchedule){
						// So the scheduled call returns the converted value itself, a Long[] for
						// an NVIEW parameter, rather than a List.
						return (Object)getProperDataTypeValue(key, value, type, dateFormat, paramDetail.get("nviewID"), isSchedule);
					}else{
						Object properValue = getProperDataTypeValue(key, value, type, dateFormat, paramDetail.get("nviewID"), isSchedule);
						argVals.add(properValue);
					}
				}
			}
		}
		return argVals;
	}
	
	/**
	 * Converts one raw argument by declared type. STRING, BIGINT, DECIMAL, TIMESTAMP or DATE,
	 * BOOLEAN, NVIEW and TIME must match exactly. LIST, MAP and COLLECTION match as
	 * case-insensitive substrings in that order, so a type naming LIST is handled as a list first.
	 * Unmatched types and blank numeric, date or record values return null.
	 */
	public static Object getProperDataTypeValue(String name,Object value,String datatype,String dateFormat, Object nViewId, boolean isSchedule) throws Exception
	{
		String stringValue = value!=null? value.toString() : null;
		if(datatype.equals("STRING"))
		{
			return stringValue;
		}
		else if(datatype.equals("BIGINT"))
		{
			// A null or blank value falls through to return null. For "args-qty", "42" gives 42L,
			// while "4.2" throws "Value given for the variable 'qty' ...", with the "args-" prefix
			// stripped.
			if(stringValue!=null && !stringValue.trim().equals(""))
			{
				Long longVal = null;
				try
				{
					longVal = Long.valueOf(stringValue);
					return longVal;
				}
				catch(Exception e)
				{
					throw new Exception("Value given for the variable '"+name.replace("args-", "") +"' does not match it's type");
				}
			}
		}
		else if(datatype.equals("DECIMAL"))
		{
			if(stringValue!=null && !stringValue.trim().equals(""))
			{
				Double doubleVal = null;
				try
				{
					// Double.valueOf also accepts forms such as "1e3", giving 1000.0.
					doubleVal = Double.valueOf(stringValue);
					return doubleVal;
				}
				catch(Exception e)
				{
					throw new Exception("Value given for the variable '"+name.replace("args-", "")+"' does not match it's type");
				}
			}
		}
		else if(datatype.equals("TIMESTAMP") || datatype.equals("DATE"))
		{
			// A parse failure in either date call becomes the same type-mismatch message.
			if(stringValue!=null && !stringValue.trim().equals(""))
			{
				Timestamp time = null;
				try
				{
					time = DateTimeUtil.getDateObject(stringValue, dateFormat);
					if(stringValue.indexOf(":") == -1)
					{
						return null;
					}
					time = DateTimeUtil.getDateAndTimeObject(stringValue, dateFormat);
					return time;
				}
				catch(Exception e)
				{
					throw new Exception("Value given for the variable '"+name.replace("args-", "")+"' does not match it's type");
				}
			}
		}
		else if(datatype.equals("BOOLEAN"))
		{
			Boolean bool = null;
			try
			{
				bool = Boolean.valueOf(stringValue);
				return bool;
			}
			catch(Exception e)
			{
				throw new Exception("Value given for the variable '"+name.replace("args-", "")+"' does not match it's type");
			}
		}
		else if(datatype.toUpperCase().contains("LIST"))
		{
			try
			{
				List listValue = new ArrayList();
				// An empty string gives an empty list. Other text is split on commas without
				// trimming, so "a, b" gives "a" and " b".
				if(stringValue.length()!=0)
				{
					listValue = stringToList(stringValue);
				}
				return listValue;
			}
			catch(Exception e)
			{
				LOGGER.log(Level.SEVERE, "Exception", e);
				throw new Exception("Error setting value for the variable:'"+name.replace("args-", "")+"'\n "+IAMEncoder.encodeHTML(e.getMessage()));
			}
		}
		else if(datatype.toUpperCase().contains("MAP"))
		{
			try
			{
				// A value that is already a Map, such as one from paramValueMap, is returned as
				// is; text is parsed as a JSON object.
				return value instanceof Map ? (HashMap)(value) : stringToMap(stringValue);
			}
			catch(Exception e)
			{
				LOGGER.log(Level.SEVERE, "Exception", e);
				throw new Exception("Error setting value for the variable:'"+name.replace("args-", "")+"'\n "+IAMEncoder.encodeHTML(e.getMessage()));
			}
		}
		else if(datatype.equals("NVIEW") )
		{
			if(stringValue!=null && !stringValue.trim().equals(""))
			{
				try
				{
					// "12, 15" gives ids 12 and 15 after trimming. A piece that is not all digits,
					// such as "12a", "-5" or the empty piece in "12,,15", throws. Scheduled runs
					// get the raw ids; other runs resolve them through the form to primary keys.
					String[] recIds = stringValue.split(",");
					Long[] recordIds = new Long[recIds.length];
					for(int i=0;i<recIds.length;i++)
					{
						if(recIds[i].trim().matches("\\d+"))
						{
							recordIds[i] = Long.parseLong(recIds[i].trim());
						}
						else
						{
							throw new Exception();
						}
					}
					if(isSchedule){
						return (Object)recordIds;
					}
					return (ExecutionUtil.getEntitySetBasedRecordLinkID(Long.valueOf(nViewId.toString()),recordIds)).getPKs();
				}
				catch(Exception e)
				{
					LOGGER.log(Level.SEVERE, "Exception", e);
					// The bare exception thrown above has no message, so the detail part is left
					// empty.
					throw new Exception("Error setting value for the variable:'"+name.replace("args-", "")+"'\n "+(e.getMessage()==null?"":IAMEncoder.encodeHTML(e.getMessage())));
				}
			}
		}
		else if(datatype.toUpperCase().contains("COLLECTION"))
		{
			try
			{
				// Empty text gives an empty collection; other text is tried as a JSON object
				// first, then as a comma list.
				TSCollection collectionVal = stringToCollection(stringValue);
				return collectionVal;
			}
			catch(Exception e)
			{
				LOGGER.log(Level.SEVERE, "Exception", e);
				throw new Exception("Error setting value for the variable:'"+name.replace("args-", "")+"'\n "+IAMEncoder.encodeHTML(e.getMessage()));
			}
		}
		else if(datatype.equals("TIME") && Time.isValidTime(stringValue))
		{
			return Time.from(stringValue);
		}
		return null;
	}
	
	public static List stringToList(String value) throws Exception
	{
	   // Copying into a new ArrayList makes the result resizable, unlike the fixed-size
	   // Arrays.asList view; split drops trailing empty pieces, so "a,b," gives "a" and "b".
	   return new ArrayList(Arrays.asList(value.split(",")));
	}
	
	public static HashMap stringToMap(String strValue) throws Exception
	{
		HashMap returnMap = new HashMap();
		// The JSONObject constructor throws on text that is not a JSON object. Every value is
		// stored as its string form, so {"n":1} maps "n" to "1" and a nested object becomes its
		// JSON text.
		JSONObject jsonobject = new JSONObject(strValue);
		for(Iterator<String> iterator = jsonobject.keys(); iterator.hasNext();)
		{
		    String key = iterator.next();
		    String value = jsonobject.get(key).toString();
		    returnMap.put(key,value);
		}
		return returnMap;
	}
	
	public static TSCollection stringToCollection(String strValue) throws Exception
	{
		TSCollection collectionVal;
		if(strValue.isEmpty())
		{
			collectionVal = new TSCollection();
		}
		else
		{
			try
			{
				// Text that is not a JSON object falls back to the comma-split list.
				Map mapValue = stringToMap(strValue);
				collectionVal = new TSCollection(mapValue);
			}
			catch(Exception ex)
			{
				try
				{
					List listValue = stringToList(strValue);
					collectionVal = new TSCollection(listValue);
				}
				catch(Exception e)
				{
					LOGGER.log(Level.SEVERE, "Exception", e);
					throw e;
				}
			}
		}
		return collectionVal;
	}
}
