package com.zoho.creator.page.live.executor;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.deluge.execute.BasicExecutionUtil;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.deluge.util.ErrorUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.page.object.PageDataManager;
import com.zoho.deluge.execute.Resultant;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.File;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

/**
 * Runs the custom function named in the config and returns its result.
 */
public class DelugeExecutor extends Executor{
	
	Map<String, Object> contextMap;
	JSONObject configObj;

	protected DelugeExecutor(Map<String, Object> contextMap,JSONObject configObj) {
		this.contextMap = contextMap;
		this.configObj = configObj;
	}

	@Override
	protected Object processAggregate() throws Exception {
		// Scope, login and application come from AuthUtil.variables, not from contextMap.
		Variables var = AuthUtil.variables.get();
		MetaManagerBean metaManager = MetaManagerBeanImpl.getInstance();
		Long sharedBy = var.getScope().getScopeId();
		ZCApplication zcapp = (ZCApplication) contextMap.get("zcapp");
		String appLinkName = var.getApplication().getAppLinkName();
		String functionName = (String) configObj.get("functionName");
		PageDataManager pageObj = new PageDataManager();
		Long workflowid = pageObj.getFunctionId(zcapp, functionName);
		HttpServletRequest request = (HttpServletRequest) contextMap.get("request");
		String sharedByDisp=(String) contextMap.get("sharedBy");
		// Both the admin mail and the login mail are set to the login user's email.
		String adminMail=var.getLogin().getLoginEmail();
		String loginMail=var.getLogin().getLoginEmail();
		String loginUserDisp=var.getLogin().getLoginName();
		String loginUser=var.getLogin().getLoginZuid()+"";
		String ipAddress=AppCreatorUtil.getIPAddress(request);
		// The application id is stored on the config so it can be read back when checking admin
		// status.
		configObj.put("applicationId", var.getApplication().getAppId());
		HashMap<String, Object> systemProps = ExecutionUtil.getSystemProps(sharedBy, Long.valueOf(loginUser), sharedByDisp, adminMail, loginUserDisp, loginMail, appLinkName, ipAddress);
		Hashtable<String, Object> funcDet = DelugeUtil.getUserDefinedFunctionDetailsFromFile(sharedBy, workflowid);
		String returnType = (String) funcDet.get("returnType");
			
		// function arguments are taken from request parameters named after the function's params
		List<Object> argVals = new ArrayList<Object>();
		List<Map<String,Object>> params = (List<Map<String,Object>>) funcDet.get("paramDetail");
		if(params != null)
		{
			// Arguments follow the declared parameter order, one request parameter per name. A
			// missing parameter is passed as null, and a function with no parameter details gets
			// no arguments.
			for(Map<String,Object> param:params)
			{
				String paramKey = (String) param.get("paramName");
				argVals.add(request.getParameter(paramKey));
			}
		}
		Resultant resultant = ExecutionUtil.executeDelugeScriptOnCustomFunction(sharedBy, appLinkName, workflowid, systemProps, argVals);
		Boolean isAdmin = BasicExecutionUtil.isAdminUser(resultant.getSystemProps(),Long.valueOf(configObj.getLong("applicationId")));
		Object dataValue;
		
		// A failed run yields null, the same as a function that returned null.
		if(resultant.isFailure()) {
			dataValue = null;
		}
		else {
			dataValue = resultant.getResult();
		}
		return dataValue;
	}
	
	/**
	 * Renders funcExecutionTemplate.ftl with the log text (if non-empty) and either the error or
	 * the HTML-encoded return value. No return value is added for VOID functions.
	 */
	private String getExecutionMessage(Resultant resultant,boolean isAdminUser,String returnType) throws Exception{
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
		if(resultant.isFailure()) {
			functionLog.put("isError", true);
			functionLog.put("errorMessage",ErrorUtil.generateErrorMessage(resultant.getExecException(), isAdminUser,"Execution Failed"));
		}
		else if(!returnType.equalsIgnoreCase("VOID")) {
			functionLog.put("returnValue", IAMEncoder.encodeHTML(resultant.getResult()+""));
		}
		values.put("functionLog", functionLog);
		funcTemplate.process(values, sw);
		return sw.getBuffer().toString();
    }

	@Override
	protected Object processList() throws Exception {
		return null;
	}

}
