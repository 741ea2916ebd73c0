/*
 * Runs stored Deluge scripts for batch workflows, schedules and user-defined functions, and
 * test-runs cloud functions with named arguments. The three script runners share a pattern:
 * resolve the application and trigger metadata, pick the form or custom path by workflow kind, run
 * the script, store the Resultant in the caller's holder, and only then throw the execution
 * exception on failure. The result therefore stays readable from the holder even when the method
 * throws.
 */
package com.zoho.creator.edit.action;

import com.adventnet.appcreator.action.WorkflowExecution;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.deluge.execute.DelugeExecution;
import com.zoho.creator.deluge.execute.EntitySetHolder;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.execute.TriggerComponentMetaInfo;
import com.zoho.creator.deluge.execute.ZCDelugeApp;
import com.zoho.creator.deluge.execute.ZCDelugeForm;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.util.DelugeConstants;
import com.zoho.creator.deluge.util.DelugeExecuteScript;
import com.zoho.creator.deluge.util.DelugeScriptHandler;
import com.zoho.creator.edit.action.execution.ScriptExecutionResponseHolder;
import com.zoho.creator.edit.action.interfaces.WorkflowScriptExecution;
import com.zoho.creator.edit.application.deluge.BatchVariableStore;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.ipaas.processor.zohocloud.ZohoCloudProcessor;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.livedata.EntitySet;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkflowScriptExecutionImpl implements WorkflowScriptExecution {

	public void executeBatchScript(ScriptExecutionResponseHolder scriptExecutionResponseHolder, HashMap<String, Object> systemProps, ZCDelugeApp appBean, ZCWorkflows workflow, Long fileID, Long recordLinkId, BatchVariableStore variableStore, String actionName) throws Exception {
		Long spaceId = AppCreatorUtil.getZohoSpaceId();
		ZCApplication app = workflow.getApplication();
		// Trigger metadata is keyed by the named action's entity here, whereas schedules key it by
		// workflow id.
		TriggerComponentMetaInfo triggerComponentMetaInfo = WorkflowExecution.getTriggerComponentMetaInfo(workflow.getActionEntity(actionName));
		Resultant resultant;
		if(WorkflowUtil.isCustomWorkflow(workflow.getType())) {
			// Custom batch workflows run their init or final script; workflow type 11 selects 47
			// and every other custom type selects 49.
			int batchType = (workflow.getType() == 11) ? 47 : 49;
			resultant = DelugeExecution.executeBatchInitOrFinalScript(fileID, spaceId, app, systemProps, variableStore, batchType, triggerComponentMetaInfo);
		}
		else {
			ZCForm form = workflow.getForm();
			ZCDelugeForm formBean = appBean.getForm(form.getFormId());
			// Without a record link id the script runs against an empty entity set; with one it
			// loads that record and tags the trigger metadata with it.
			EntitySet entitySet = recordLinkId != null ? ExecutionUtil.getEntitySet(formBean, recordLinkId) : EntitySet.getInstance();
			DelugeExecuteScript delugeExecuteScript = DelugeScriptHandler.getExecuteScript(fileID);
			if(recordLinkId != null) {
				triggerComponentMetaInfo.setRecordLinkID(recordLinkId);
			}
			// Unlike the custom path, system props are wrapped here with a batch time limit before
			// execution.
			resultant = DelugeExecution.executeBatchWorkflowScript(fileID, spaceId, app, form, DelugeSystemProps.getInstance(48, systemProps, DelugeConstants.TimeLimit.BATCH_EXECUTE), delugeExecuteScript, EntitySetHolder.getInstance(entitySet), variableStore, new HashMap<>(), triggerComponentMetaInfo);
		}
		// The result is stored before the failure check so the caller sees it on both success and
		// failure.
		scriptExecutionResponseHolder.setResultant(resultant);
		if(resultant.isFailure()) {
			throw resultant.getExecException();
		}
	}

	public void executeScheduleScript(ScriptExecutionResponseHolder scriptExecutionResponseHolder, HashMap<String, Object> systemProps, ZCDelugeApp appBean, ZCWorkflows workflow, Long fileID, Object recordLinkIds) throws Exception {
		Long spaceId = AppCreatorUtil.getZohoSpaceId();
		ZCApplication app = workflow.getApplication();
		TriggerComponentMetaInfo triggerComponentMetaInfo = WorkflowExecution.getTriggerComponentMetaInfo(workflow.getWorkflowId());
		Resultant resultant;
		if(workflow.isCustomEvent()) {
			// Custom-event schedules run under the owner's zuid rather than the space id used for
			// form schedules.
			Long zuid = AppCreatorUtil.getOwnerZuid();
			resultant = DelugeExecution.executeCustomScheduleScript(fileID, zuid, app, systemProps, new HashMap<>(), DelugeConstants.TimeLimit.OLD_SCHEDULE, triggerComponentMetaInfo);
		}
		else {
			ZCForm form = workflow.getForm();
			ZCDelugeForm formBean = appBean.getForm(form.getFormId());
			EntitySet entitySet = EntitySet.getInstance();
			if(recordLinkIds != null) {
				// recordLinkIds must be an Object[] whose first element is a Long; only that first
				// record is loaded, and any later ones are ignored.
				Long recordLinkId = (Long)((Object[])recordLinkIds)[0];
				entitySet = ExecutionUtil.getEntitySet(formBean, recordLinkId);
				triggerComponentMetaInfo.setRecordLinkID(recordLinkId);
			}
			resultant = DelugeExecution.executeFormScheduleScript(fileID, spaceId, app, form, systemProps, entitySet, new HashMap<>(), DelugeConstants.TimeLimit.OLD_SCHEDULE, triggerComponentMetaInfo);
		}
		scriptExecutionResponseHolder.setResultant(resultant);
		if(resultant.isFailure()) {
			throw resultant.getExecException();
		}
	}

	public void executeUserDefinedFunction(ScriptExecutionResponseHolder scriptExecutionResponseHolder, Long workflowid, Long sharedBy, String appLinkName, HashMap<String, Object> systemProps, List<Object> argVals) throws Exception {
		// The application is found by link name, not by id.
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		Resultant resultant = DelugeExecution.executeCustomFunction(workflowid, sharedBy, app, systemProps, argVals);
		scriptExecutionResponseHolder.setResultant(resultant);
		if(resultant.isFailure()) {
			throw resultant.getExecException();
		}
	}
	
	/**
	 * Pairs each parameter name with the argument at the same index: params
	 * [{paramName:"a"},{paramName:"b"}] with argVals [5,"x"] give {"a":5,"b":"x"}. Null params
	 * send an empty object, and org.json drops a key whose value is null.
	 */
	public JSONObject executeZCloudFunction(Long workflowid, List<Map<String, Object>> params, List<Object> argVals) throws JSONException {
		JSONObject argObj = new JSONObject();
		if (params != null) {
			for (int index = 0; index < params.size(); index++) {
				Map<String, Object> paramObj = params.get(index);
				argObj.put((String) paramObj.get("paramName"), argVals.get(index));
			}
		}
		return ZohoCloudProcessor.getInstance().testFunction(workflowid, argObj);
	}
	
}
