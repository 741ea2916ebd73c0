/*
 * Helpers used by skill executors. They append chat messages in place to a caller's JSONArray, run
 * a Deluge custom function with typed arguments and workflow logging, fetch a function's details
 * including its script, and find the custom AI tool that wraps a given function. executeScript
 * turns execution errors into the string "failure" instead of throwing them. It files a workflow
 * log entry only when an access log is active.
 */
package com.zoho.creator.ai.agent.executor;

import com.adventnet.appcreator.action.ExecuteCustomWorkflow;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.ai.agent.meta.AIResponse;
import com.zoho.creator.ai.agent.meta.AITool;
import com.zoho.creator.cframework.zlquery.LogsQueryUtil;
import com.zoho.creator.cframework.zlquery.logs.context.LogContext;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.deluge.execute.DelugeExecution;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.deluge.util.ErrorUtil;
import com.zoho.creator.edit.util.AppWorkflowLogUtil;
import com.zoho.creator.entitymodel.appcreator.AI_Tool;
import com.zoho.creator.entitymodel.appcreator.AI_Tool_Custom_Function;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.zlquery.entity.applog.AppWorkflowLog;
import com.zoho.creator.zlquery.entity.applog.Status;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.logger.DebugLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Utility class for executor
 */
public class ExecutorUtils 
{
	private static final Logger LOGGER = Logger.getLogger(ExecutorUtils.class.getName());

	/**
	 * Adds a new message to the conversation
	 * @param chatConversation
	 * @param role
	 * @param content
	 * @param type
	 */
	public static void addMessage(JSONArray chatConversation, String role, String content, int type) 
	{
		// Passes a null tool call id, so this overload always stores plain "content", whatever the
		// type; it then logs the whole conversation.
		addMessage(chatConversation, role, content, null, type);
		LOGGER.log(Level.SEVERE, "AGENT Message: Conversation" + chatConversation);
	}

	public static void appendMessage(JSONArray chatConversation,JSONObject newMessage) 
	{
		// The caller's object itself loses "finish_reason" before it is appended, so the caller
		// sees the removal too.
		if(newMessage.has("finish_reason")){
			newMessage.remove("finish_reason");
		}
		chatConversation.put(newMessage);
	}
	
	
	/**
	 * Adds a new message to the conversation, as a tool result when a tool call id is given for PlatformAI
	 * @param chatConversation
	 * @param role
	 * @param content
	 * @param toolCallId
	 * @param type
	 */
	public static void addMessage(JSONArray chatConversation, String role, String content, String toolCallId, int type) 
	{
		JSONObject message = new JSONObject();
		message.put("role", role);
		// The tool_results form is used only when both hold; e.g. a PlatformAI message with id
		// "c1" becomes {"role":..,"tool_results":[{"id":"c1","content":..,"type":"function"}]},
		// while any other type stores plain "content" even if an id is given.
		if(type==AIResponse.ResponseType.PLATFORMAI.type && toolCallId != null){
			JSONArray array = new JSONArray();
			JSONObject toolCallResult = new JSONObject();
			toolCallResult.put("id", toolCallId);
			toolCallResult.put("content", content);
			toolCallResult.put("type","function");
			array.put(toolCallResult);
			message.put("tool_results" , array);
		}else{
			message.put("content",content);
		}
		chatConversation.put(message);
	}

	/**
	 * Returns the function's return value as a string, "success" when it returns nothing, or
	 * "failure" when it fails or throws. Keys in argObject are parameter names, and values are
	 * converted to each parameter's declared type.
	 */
	public static String executeScript(BaseContext baseContext, ZCApplication app, Long functionID, Map<String,String> argObject) throws Exception
	{
			//Execute Script and return its result as the response string
			String responseData = "success";
			AppWorkflowLog workflowLog = null;
			try
			{
				String appLinkName = app.getApplicationLinkName();
				LOGGER.log(Level.SEVERE, "AGENT Message: appLinkName : {0}", appLinkName);
				HashMap<String,Object> systemProps = ExecutionUtil.getSystemPropertiesMap(baseContext, appLinkName);
				LOGGER.log(Level.SEVERE, "AGENT Message: systemProps : {0}", systemProps);
				Hashtable<String, Object> funcDet = DelugeUtil.getCustomFunctionDetails(functionID);
				LOGGER.log(Level.SEVERE, "AGENT Message: funcDet New: {0}", funcDet);
				// Argument order follows the function's declared parameter list, not argObject's
				// order. A parameter missing from argObject is looked up as null and still
				// converted, so the count of arguments always matches the declaration.
				List<Map<String, Object>> params = (List<Map<String, Object>>) funcDet.get("paramDetail");
				List<Object> argVals = new ArrayList<>();
				if(params != null) {
					for (Map param : params) {
						String key = (String) param.get("paramName");
						String dataType = (String) param.get("paramType");
						//To get proper datatype of the functions param's from api
						argVals.add(ExecuteCustomWorkflow.getProperDataTypeValue(key, argObject.get(key), dataType, "", argObject));
					}
				}
				LOGGER.log(Level.SEVERE, "AGENT Message: funcDet argVals: {0}", argVals);
				// The current app link name is set before the function runs and is not cleared in
				// this method.
				FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(appLinkName);
				if (LogContext.getAccessLog() != null) {
					// A workflow logger exists only inside an active access log; every later log
					// step checks it for null.
					workflowLog = AppWorkflowLogUtil.initFunctionLoggerInstance(functionID, appLinkName);
				}
				Resultant resultant = DelugeExecution.executeCustomFunction(functionID, AppCreatorUtil.getZohoSpaceId(), app, systemProps, argVals);
				LOGGER.log(Level.SEVERE, "AGENT Message: resultant : {0} Status :{1} Response :{2}", new Object[]{resultant.isReturned(),resultant.isFailure(),resultant.getResult().getReturnValue()});
				if(resultant.isFailure())
				{
					List<DebugLogger> loggers = resultant.getDebugLoggers();
					JSONArray infoLogs = new JSONArray();
					if (loggers != null && !loggers.isEmpty()) {
						for (DebugLogger log : loggers) {
							infoLogs.put(log.getMessage());
						}
					}
					// Error text comes from the execution exception, and debug-logger messages are
					// collected as info logs; neither reaches the caller, who only gets "failure".
					List errorList = ErrorUtil.generateErrorLogMessage(resultant.getExecException());
					JSONArray errors = new JSONArray();
					for (int i = 0; i < errorList.size(); i++) {
						errors.put(errorList.get(i));
					}
					LOGGER.log(Level.SEVERE, "AGENT Message: resultant errors : {0}", errors.toString());
					responseData = "failure";
					JSONObject infoObj = new JSONObject();
					infoObj.put("params",argObject);
					infoObj.put("result",responseData);
					// Info logs are passed through trimDataIfExceedsLimit with a limit of 5000
					// before being stored.
					infoObj.put("info_logs",LogsQueryUtil.trimDataIfExceedsLimit(infoLogs.toString(),5000));
					if (workflowLog != null) {
						workflowLog.setLogInfo(infoObj);
						AppWorkflowLogUtil.fileLog(workflowLog, Status.FAILURE.getCode(), errors.toString());
					}
				}
				else
				{
					// When the function returns null, the log records an empty result while the
					// caller receives "success".
					String actualResponse = resultant.getResult().getReturnValue() != null ? resultant.getResult().getReturnValue().toString() : "";
					responseData = resultant.getResult().getReturnValue() != null ? resultant.getResult().getReturnValue().toString() : "success";
					JSONObject infoObj = new JSONObject();
					infoObj.put("params",argObject);
					infoObj.put("result",actualResponse);
					if (workflowLog != null) {
						workflowLog.setLogInfo(infoObj);
						AppWorkflowLogUtil.fileLog(workflowLog, Status.SUCCESS.getCode(), null);
					}
				}
			}
			catch(Exception e)
			{
				// Any exception in setup, argument conversion or execution is reduced to
				// "failure"; the log entry gets a fixed support message instead of the exception
				// text.
				responseData = "failure";
				LOGGER.log(Level.SEVERE, "AGENT Exception: Error in executing script", e);
				if (workflowLog != null) {
					AppWorkflowLogUtil.fileLog(workflowLog, Status.FAILURE.getCode(), "Error occurred while executing the workflow. Please contact support@helpdesk.example for further assistance.");
				}
			}
			finally {
				// Runs whether the function succeeded, failed or threw: whenever a logger was
				// created, the parent sequence number is reset to that entry's number.
				if (workflowLog != null) {
					LogContext.resetParentSeqNo(workflowLog.getSeqNo());
				}
			}
			LOGGER.log(Level.SEVERE, "AGENT Message: responseData : {0}", responseData);
			return responseData;
	}
	
	/**
	 * Unlike the lookup in executeScript, this call fetches the details together with the script;
	 * the map is logged and returned as is.
	 */
	public static Hashtable<String, Object> getFunctionDetails(Long functionID) throws Exception
	{
             Hashtable<String, Object> funcDet = DelugeUtil.getCustomFunctionDetailsWithScript(functionID);
			 LOGGER.log(Level.SEVERE, "AGENT Message: funcDet New: {0}", funcDet);
			 return funcDet;
	}


	/**
	 * Get the tool associated with the function
	 * @param functionID
	 * @return AI_Tool
	 */
	public static AI_Tool getToolForFunction(Long functionID) {
		// Scans every AI tool in the account, checks only CUSTOM tools, and returns the first
		// whose child custom-function rows include functionID. It returns null when nothing
		// matches and also when any lookup throws, so callers cannot tell those two cases apart.
		try {
			Iterator<AI_Tool> aiToolIte = MetaManagerBeanImpl.getInstance().getAccount().getAccountAISkillMeta().getAllAITools();
			while (aiToolIte.hasNext()) {
				AI_Tool aiTool = aiToolIte.next();
				if (aiTool.getType().equals(AITool.Type.CUSTOM.value)) {
					Iterator<AI_Tool_Custom_Function> customFnIte = aiTool.getChildEntities("AI_Tool_Custom_Function", new String[]{"AI_TOOL_ID"});
					while (customFnIte.hasNext()) {
						AI_Tool_Custom_Function customFn = customFnIte.next();
						if (customFn.getFunctionId().equals(functionID)) {
							return aiTool;
						}
					}
				}
			}
			return null;
 		} 
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "AGENT Exception: Error in fetching tool for function", e);
			return null;
		}
	}
}
