package com.zoho.creator.deluge.execute;

import com.adventnet.appcreator.applogs.AppLogsEnums;
import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.newGenerateJS.ClientTaskJSONConstructor;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.workengine.executionlimit.ExecutionLimit;
import com.zoho.creator.api.ApiUtil;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult;
import com.zoho.creator.deluge.datasource.SpecialVariableFactoryImpl;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.util.ComponentUtil;
import com.zoho.creator.deluge.util.DelugeCommonUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.deluge.util.ErrorUtil;
import com.zoho.creator.edit.application.deluge.AppVariableUtil;
import com.zoho.creator.edit.application.deluge.VariableStore;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.EvalFunction;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.livedata.RunTimeApp;
import com.zoho.deluge.livedata.SystemProperties;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExecutionUtil
{
	static Logger logger=Logger.getLogger(EvalFunction.class.getName());
	
	public static String generateJs(Map<String,Object> clientAction, Map<String,Object> formDetails) throws Exception
	{
		String functionName=(String)clientAction.get("FUNCTION_NAME");
		String qu="\"";
		String squ="'";
		String comma=",";
		boolean isSubform=clientAction.containsKey("IS_SUBFORM")?(Boolean)clientAction.get("IS_SUBFORM"):false;
		Object value=clientAction.containsKey("fieldValue")?clientAction.get("fieldValue"):null;
		String formLinkName=clientAction.containsKey("formName")?(String)clientAction.get("formName"):"";
		String fieldLinkName=clientAction.containsKey("fieldName")?(String)clientAction.get("fieldName"):"";
		String subformField=clientAction.containsKey("subFormName")?(String)clientAction.get("subFormName"):"";
		String rowCnt=isSubform && formDetails!=null?(String)formDetails.get("rowCnt"):null;
		String textValue=String.valueOf(value);
		if(functionName==null)
		{
			return "";
		}
		if(!ApiUtil.isV1Api() && (AuthUtil.variables.get()==null || !AuthUtil.variables.get().isV2Api()))
		{
			formLinkName=encodeJsText(formLinkName);
			fieldLinkName=encodeJsText(fieldLinkName);
			subformField=encodeJsText(subformField);
			rowCnt=encodeJsText(rowCnt);
			textValue=encodeJsText(textValue);
		}
		if(functionName.equals("hide"))
		{
			if(isSubform)
			{
				return "subFormFieldJSTask(10,"+qu+formLinkName+qu+comma+qu+subformField+qu+comma+qu+qu+", null,"+qu+fieldLinkName+qu+", 10, 99, recType);\n";
			}
			else
			{
				return "hideComponent("+qu+formLinkName+qu+comma+qu+fieldLinkName+qu+", recType);\n";
			}
		}
		else if(functionName.equals("show"))
		{
			if(isSubform)
			{
				return "subFormFieldJSTask(11,"+qu+formLinkName+qu+comma+qu+subformField+qu+comma+qu+qu+", null, "+qu+fieldLinkName+qu+", 10, 99, recType);\n";
			}
			else
			{
				return "showComponent("+qu+formLinkName+qu+comma+qu+fieldLinkName+qu+", recType);\n";
			}
		}
		else if(functionName.equals("enable"))
		{
			if(isSubform)
			{
				return "subFormFieldJSTask(14,"+qu+formLinkName+qu+comma+qu+subformField+qu+comma+qu+qu+", null ,"+qu+fieldLinkName+qu+", 10, 99, recType);\n";
			}
			else
			{
				return "enableComponent("+qu+formLinkName+qu+comma+qu+fieldLinkName+qu+", recType);\n";
			}
		}
		else if(functionName.equals("disable"))
		{
			if(isSubform)
			{
				return "subFormFieldJSTask(15, "+qu+formLinkName+qu+comma+qu+subformField+qu+comma+qu+qu+", null, "+qu+fieldLinkName+qu+", 10, 99, recType);\n";
			}
			else
			{
				return "disableComponent("+qu+formLinkName+qu+comma+qu+fieldLinkName+qu+", recType);\n";
			}
		}
		else if(functionName.equals("select"))
		{
			return "selectValue("+qu+formLinkName+qu+comma+qu+fieldLinkName+qu+comma+value+", recType);\n";
		}
		else if(functionName.equals("deselect"))
		{
			return "deSelectValue("+qu+formLinkName+qu+comma+qu+fieldLinkName+qu+comma+value+",recType);\n";
		}
		else if(functionName.equals("selectall"))
		{
			return "selectAllValue("+qu+formLinkName+qu+comma+qu+fieldLinkName+qu+", recType);\n";
		}
		else if(functionName.equals("deselectall"))
		{
			return "deSelectAllValue("+qu+formLinkName+qu+comma+qu+fieldLinkName+qu+", recType);\n";
		}
		else if(functionName.equals("clear"))
		{
			if(isSubform)
			{
				return "subFormFieldJSTask(9,"+qu+formLinkName+qu+comma+qu+fieldLinkName+qu+comma+qu+qu+", null, "+qu+subformField+qu+", 29, 99, recType);\n";
			}
			else
			{
				return "clearComponent("+qu+formLinkName+qu+comma+qu+fieldLinkName+qu+", recType);\n";
			}
		}
		else if(functionName.equals("add"))
		{
			return "addValueToTheFieldElem("+qu+formLinkName+qu+comma+qu+fieldLinkName+qu+comma+qu+textValue+qu+",recType);\n";
		}
		else if(functionName.equals("append"))
		{
			if(isSubform)
			{
				return "subFormFieldJSTask(1005, "+qu+formLinkName+qu+comma+qu+subformField+qu+comma+qu+textValue+qu+comma+qu+rowCnt+qu+comma+qu+fieldLinkName+qu+", 29, 99, recType);\n";
			}
			else
			{
				return "addValueToTheFieldElem("+qu+formLinkName+qu+comma+qu+fieldLinkName+qu+comma+qu+textValue+qu+",recType);\n";
			}
		}
		else if(functionName.equals("alert"))
		{
			return "jsalert("+qu+textValue+qu+");\n";
		}
		else if(functionName.equals("setvariable"))
		{
			if(isSubform)
			{
				return "subFormFieldJSTask(12, "+qu+formLinkName+qu+comma+qu+subformField+qu+comma+qu+textValue+qu+comma+qu+rowCnt+qu+comma+qu+fieldLinkName+qu+", 1, 99, recType);";
			}
			else
			{
				return "setValue("+qu+formLinkName+qu+comma+qu+fieldLinkName+qu+comma+qu+textValue+qu+", recType);\n";
			}
		}
		else if(functionName.equals("reload"))
		{
			return "reloadForm("+qu+formLinkName+qu+", recType);\n";
		}
		else if(functionName.equals("openUrl"))
	  	{
			String urlString=(String)clientAction.get("urlString");
			String windowType=(String)clientAction.get("windowType");
			String param=(String)clientAction.get("windowSpecificArgument");
			if(!ApiUtil.isV1Api() && (AuthUtil.variables.get()==null || !AuthUtil.variables.get().isV2Api()))
			{
				urlString=IAMEncoder.encodeJavaScript(urlString);
				windowType=IAMEncoder.encodeJavaScript(windowType);
				param=IAMEncoder.encodeJavaScript(param);
			}
			return "openWindowTask("+squ+urlString+squ+comma+squ+windowType+squ+comma+squ+param+squ+");";
	  	}
		return null;
	}
	
	private static String encodeJsText(String text)
	{
		return text==null?null:IAMEncoder.encodeJavaScript(text);
	}
	
	public static void updateExecutionLimit(DelugeSystemProps sysProp)throws Exception
	{
		ExecutionLimit limit=new ExecutionLimit();
		sysProp.setExecutionLimit(limit);
	}
	
	public static String addFieldScriptLog(int actionTypeInteger, String subformCompName, boolean isAdminUser, Hashtable workflowTempHash, Long appID, String sharedBy , String formLinkName, ExecutionException e) throws JSONException
	{
		String errorHdr = DelugeCommonUtil.getHeaderMsg(actionTypeInteger, subformCompName, Boolean.FALSE);
		String forDisplay = ErrorUtil.generateErrorMessage(e, isAdminUser, errorHdr);
		String exactError = ErrorUtil.generateErrorMessage(e, Boolean.TRUE, errorHdr);
		BasicExecutionUtil.getLogDetail(errorHdr, e.getMessage(), exactError, workflowTempHash);
		return forDisplay;
	}
	
	public static Resultant executeDelugeScriptOnValidateOrSuccess(FormRecordContext formrecordContext, int actionTypeInt, Long fileID, String script) throws Exception 
	{
		Long zuid = formrecordContext.getMainContext().getAdminUser().getZuid();
		Long appID = formrecordContext.getMainContext().getApplicationId();
		ZCForm form = formrecordContext.getMainContext().getForm();
		String applink = formrecordContext.getMainContext().getApplication().getApplicationLinkName();
		DelugeExecution execution = DelugeExecution.getInstance(zuid, applink);
		RecordContextResult recordContextResult = formrecordContext.getRecordContextResult();
		Resultant resultant = null;
		ExecutionReferencer referencer  = null;
		try
		{
			referencer = getReferencerObject(formrecordContext, null, actionTypeInt);
			if (fileID == null && script == null) 
			{
				if (BasicExecutionUtil.isValidateTypeExecution(actionTypeInt)) 
				{
					DelugeCommonUtil.calculateZiaFieldValues(form, formrecordContext.getWorkflowTemplateVars());
				}
				else if (BasicExecutionUtil.isSuccessTypeExecution(actionTypeInt)) 
				{

				}
				fileID = DelugeCommonUtil.getFormActionScript(zuid, applink, form.getFormLinkName(), actionTypeInt);
				script = DelugeCommonUtil.getScript(fileID, zuid);
			}
			
			referencer.setFileID(fileID);
			if(WorkflowUtil.isNewWorkflowLimitEnabled()) {
				referencer.getResultant().setTotalStatements(formrecordContext.getTotalDelugeLineExecuted(actionTypeInt));
			}
			referencer.getResultant().setBlueprintFunctionStatementCount(formrecordContext.getBlueprintFunctionStatementCount());
			VariableStore variableStore = AppVariableUtil.getVariableStoreForExec(fileID, DelugeUtil.isUpdateRestrictedActions(actionTypeInt));
			referencer.setSpecialVariableFactory(SpecialVariableFactoryImpl.getExecutionInstance(variableStore));
			Long startTime = System.currentTimeMillis();
			resultant = execution.executeScript(formrecordContext, referencer, script, null, actionTypeInt);
			if(WorkflowUtil.isNewWorkflowLimitEnabled()) {
				formrecordContext.setTotalDelugeLineExeucted(actionTypeInt, resultant.getTotalStatements());
			}
			else {
				formrecordContext.setTotalDelugeLineExeucted(actionTypeInt, formrecordContext.getTotalDelugeLineExecuted(actionTypeInt) + resultant.getTotalStatements());
			}
			
			formrecordContext.setBlueprintFunctionStatementCount(resultant.getBlueprintFunctionStatementCount());
			
			try {
				Long totalTimeTaken = (System.currentTimeMillis() - startTime)/60000l;
				formrecordContext.setTotalExecutionTimeTaken(actionTypeInt, formrecordContext.getTotalExecutionTimeTaken(actionTypeInt) + totalTimeTaken);
				WorkflowUtil.printLoggerFileIDTimeTaken(totalTimeTaken, fileID);
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE, "ERROR IN WORKFLOW TIMETAKEN ::::", e);
			}
		}
		finally 
		{
			closeDependencies(referencer);
		}
		
		if (resultant.isFailure()) 
		{
			ExecutionException eex = resultant.getExecException();
			String headerMsg = DelugeCommonUtil.getHeaderMsg(actionTypeInt, Boolean.FALSE);
			boolean isAdminUser = BasicExecutionUtil.isAdminUser((SystemProperties)resultant.getSystemProps(), appID);
			String errorMsg = ErrorUtil.generateErrorMessage(eex, isAdminUser, headerMsg);
			String exactError = ErrorUtil.generateErrorMessage(eex, Boolean.TRUE, headerMsg);
			if (BasicExecutionUtil.isSubmitAction(actionTypeInt) && !BasicExecutionUtil.isTerminateError(eex)) 
			{
				recordContextResult.getOnValidateResults().setErrorMsg(errorMsg);
				BasicExecutionUtil.getLogDetail(headerMsg, eex.getMessage(), exactError, formrecordContext.getWorkflowTemplateVars());
			}
			else if (BasicExecutionUtil.isCommitAction(actionTypeInt)) 
			{
				recordContextResult.getOnCommitResults().setErrorMsg(errorMsg);
				BasicExecutionUtil.getLogDetail(headerMsg, eex.getMessage(), exactError, formrecordContext.getWorkflowTemplateVars());
			}
			JSONArray resultantArray = new JSONArray();
			if(resultant.getLoggers() != null) {
			ClientTaskJSONConstructor.getJSONArray(resultantArray, resultant.getLoggers(), actionTypeInt, resultant.getRunTimeApp().getAppID());
			}
			HashMap ErrorMap = new HashMap();
			for (int i = 0; i < resultantArray.length(); i++) {
				JSONObject json = resultantArray.getJSONObject(i);
				Iterator key = json.keys();
				while (key.hasNext()) {
					String k = (String) key.next();
					if (k.equals("infoValue")) {
						ErrorMap.put("Log", json.get(k));
						break;
					}
				}
			}
			AppLogsEnums.ActionType action = AppLogsEnums.ActionType.fromIntValue(actionTypeInt);
			AppLogsUtil.formActionLog(form.getApplicationId(), (form.getFormId()), action, eex, ErrorMap);
		}
		else
		{
			if (actionTypeInt == 1) 
			{
				recordContextResult.getOnValidateResults().setAlertMessage(null);
			}
			else if ((actionTypeInt == 12 || actionTypeInt == 5) && (recordContextResult.getOnValidateResults().getAlertMessage()!=null && recordContextResult.getOnValidateResults().getAlertMessage().length()>0))
			{
				logger.log(Level.SEVERE,"Alert without Cancel Submit in OnEdit-OnValidate");
			}
			RunTimeApp runTimeApp = resultant.getRunTimeApp();

			ComponentUtil.convertEntityToHash(formrecordContext, form, runTimeApp, actionTypeInt);	
		}
		return resultant;
	}
	
	public static HashMap<String, Object> getSystemPropertiesMap(BaseContext baseContext,String appLinkName) throws DataAccessException,MissingMetaObjectException 
	{
		return getSystemProps(Long.valueOf(baseContext.getSharedBy()), Long.valueOf(baseContext.getLoginUserZuid()), baseContext.getSharedByDisp(),
				baseContext.getAdminUserMailId(), baseContext.getLoginUserName(), baseContext.getLoginUserMailId(), appLinkName, baseContext.getIpAddress());
	}
	
	public static HashMap<String,Object> getSystemPropertiesMap(Hashtable workflowTempHash) throws DataAccessException,MissingMetaObjectException  {
		Object adminZUIDObj=workflowTempHash.get("System.adminZUID");
		Long adminZUID=adminZUIDObj!=null?Long.valueOf(adminZUIDObj.toString()):null;
		Object loginZUIDObj=workflowTempHash.get("System.loginZUID");
		Long loginUserZUID=loginZUIDObj!=null?Long.valueOf(loginZUIDObj.toString()):null;
		String appLinkName=(String)workflowTempHash.get("System.appname");
		String sharedByDisp=(String)workflowTempHash.get("MICKEY_ADMIN");
		if(sharedByDisp==null) {
			sharedByDisp=(String)workflowTempHash.get("System.adminuser");
			sharedByDisp=sharedByDisp==null?(String)workflowTempHash.get("ZOHO.adminuser".toLowerCase()):sharedByDisp;
		}
		String adminMail=(String)workflowTempHash.get("MICKEY_ADMINMAILID");
		if(adminMail==null) {
			adminMail=(String)workflowTempHash.get("System.adminuserid");
			adminMail=adminMail==null?(String)workflowTempHash.get("System.adminmailid"):adminMail;
			adminMail=adminMail==null?(String)workflowTempHash.get("ZOHO.adminuserid".toLowerCase()):adminMail;
		}
		
		String loginUserDisp=(String)workflowTempHash.get("MICKEY_USER");
		if(loginUserDisp==null) {
			loginUserDisp=(String)workflowTempHash.get("System.loginuser");
			loginUserDisp=loginUserDisp==null?(String)workflowTempHash.get("ZOHO.loginuser".toLowerCase()):loginUserDisp;
		}
		String loginMail=(String)workflowTempHash.get("MICKEY_USERMAILID");
		if(loginMail ==null) {
			loginMail =(String)workflowTempHash.get("System.loginuserid");
			loginMail =loginMail ==null?(String)workflowTempHash.get("System.loginmailid"):loginMail;
			loginMail =loginMail ==null?(String)workflowTempHash.get("ZOHO.loginuserid".toLowerCase()):loginMail;
		}
		
		String ipAddress =(String)workflowTempHash.get("CURRENT_IP_ADDRESS");
		if(ipAddress ==null) {
			ipAddress =(String)workflowTempHash.get("System.ipaddress");
			ipAddress =ipAddress ==null?(String)workflowTempHash.get("ZOHO.ipaddress".toLowerCase()):ipAddress;
		}
		if(appLinkName==null) {
			appLinkName=(String)workflowTempHash.get("ZOHO.appname".toLowerCase());
		}
		
		return getSystemProps(adminZUID, loginUserZUID, sharedByDisp, adminMail, loginUserDisp, loginMail, appLinkName, ipAddress);
		
	}
	
	public static HashMap<String,Object> getSystemProps(Long adminZUID,Long loginUserZUID,String sharedByDisp,String adminMail,String loginUserDisp,String loginMail,String appLink,String ipAddress) throws DataAccessException,MissingMetaObjectException
	{
		HashMap<String,Object> systemProps=new HashMap<String,Object>();
		systemProps.put("System.adminZUID",adminZUID);
		systemProps.put("System.loginZUID",loginUserZUID);
		systemProps.put("System.adminuser",sharedByDisp);
		systemProps.put("System.adminuserid",adminMail);
		systemProps.put("System.loginuser",loginUserDisp);
		if(loginMail!=null)
		{
			systemProps.put("System.loginuserid",loginMail);
		}
		if (FeatureUtil.isFeatureEnabled(557)) 
		{
			String loginUserMobNo = "";
			if (loginUserZUID != null && ClientPortalUtil.isMobilePortalUser(loginUserZUID)) {
				loginUserMobNo = ClientPortalUtil.getMobileNumber(loginUserZUID);
			}
			systemProps.put("System.loginusermobno", loginUserMobNo);
		}
		systemProps.put("System.currentdate",new java.sql.Date(System.currentTimeMillis()));
		systemProps.put("System.currenttime",new Timestamp(System.currentTimeMillis()));
		try {
			if(appLink != null && !appLink.isEmpty())
			{
				systemProps.put("System.appname",(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isEnvironmentApp(appLink)) ? EnvironmentUtil.getProductionAppLinkName(appLink) : appLink);
			}
			else
			{
				logger.log(Level.SEVERE, "Error Occurred ::: App Link Name is null");
			}
		}
		catch (Exception e) 
		{
			throw new MissingMetaObjectException("Error Occurred while fetching App Environment LinkName", "ExecutionUtil", appLink);
		}

		systemProps.put("System.ipaddress",ipAddress);
		try {
			if(appLink != null && !appLink.isEmpty())
			{
				String appURI = "/"+sharedByDisp+"/" + ((FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isEnvironmentApp(appLink)) ? EnvironmentUtil.getAppLiveUrl(appLink) : appLink) + "/";
				systemProps.put("System.appuri",appURI);
			}
			else
			{
				logger.log(Level.SEVERE, "Error Occurred ::: App Link Name is null");
			}
		}
		catch (Exception e) 
		{
			throw new MissingMetaObjectException("Error Occurred while fetching App Environment LinkName", "ExecutionUtil", appLink);
		}
		String appLang = (String) TranslationUtil.appLanguage.get();
		systemProps.put("App.Language", appLang);
		try
		{
			if(adminZUID==null)
			{
				logger.log(Level.INFO,"getSystemProps null value for adminZUID");
			}
			if(loginUserZUID==null)
			{
				logger.log(Level.INFO,"getSystemProps null value for loginUserZUID");
			}
			if(sharedByDisp==null)
			{
				logger.log(Level.INFO,"getSystemProps null value for sharedByDisp");
			}
			if(adminMail==null)
			{
				logger.log(Level.INFO,"getSystemProps null value for adminMail");
			}
			if(loginUserDisp==null)
			{
				logger.log(Level.INFO,"getSystemProps null value for loginUserDisp");
			}
			if(loginMail==null)
			{
				logger.log(Level.INFO,"getSystemProps null value for loginMail");
			}
			if(appLink==null)
			{
				logger.log(Level.INFO,"getSystemProps null value for appLink");
			}
			if(ipAddress==null)
			{
				logger.log(Level.INFO,"getSystemProps null value for ipAddress");
			}
			if(appLang==null)
			{
				logger.log(Level.INFO,"getSystemProps null value for appLang");
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,"Exception captured while gettimg system props ::::", e);
		}
		return systemProps;
	}

}
