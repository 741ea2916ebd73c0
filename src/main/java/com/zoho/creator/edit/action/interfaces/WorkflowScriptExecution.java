/*
 * Declares entry points for running Deluge scripts as batch jobs, scheduled jobs and user-defined
 * functions, plus a cloud function call over record maps. Implementations are resolved by name
 * from the bean registry through getInstance. The three execute methods return void, and the only
 * result-carrying argument they take is the ScriptExecutionResponseHolder the caller supplies.
 */
package com.zoho.creator.edit.action.interfaces;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.deluge.execute.ZCDelugeApp;
import com.zoho.creator.edit.action.execution.ScriptExecutionResponseHolder;
import com.zoho.creator.edit.application.deluge.BatchVariableStore;
import com.zoho.creator.metaobject.ZCWorkflows;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public interface WorkflowScriptExecution {

	/**
	 * Resolves the bean registered under "WorkflowScriptExecution" on each call; a bean of another
	 * type fails the cast.
	 */
	public static WorkflowScriptExecution getInstance() throws Exception
	{
		return (WorkflowScriptExecution) BeanUtil.lookup( WorkflowScriptExecution.class.getSimpleName() );
	}
	
	/**
	 * Receives both the workflow object and its id, plus the batch id and a BatchVariableStore.
	 */
	public void executeBatchScript(ScriptExecutionResponseHolder scriptResponse, HashMap<String, Object> parameterMap,ZCDelugeApp zcApp, ZCWorkflows zcWorkflow,Long zcWorkflowId,Long batchId,BatchVariableStore variableStore,String appLinkName) throws Exception;
	public void executeScheduleScript(ScriptExecutionResponseHolder scriptResponse, HashMap<String, Object> parameterMap,ZCDelugeApp zcApp, ZCWorkflows zcWorkflow,Long batchId,Object scheduleWorkflowData) throws Exception;
	public void executeUserDefinedFunction(ScriptExecutionResponseHolder scriptResponse, Long ownerId,Long functionId,String dependentCreatorReqId,HashMap<String, Object> parameterMap,List<Object> argsList) throws Exception;
	
	/**
	 * Unlike the execute methods, returns its outcome directly as a JSONObject.
	 */
	public JSONObject executeZCloudFunction(Long ownerId , List<Map<String, Object>> records,List<Object> updateParams)  throws JSONException, IOException;
}
