/*
 * Runs a configured batch process through the BatchExecutor hooks: each hook loads the process
 * definition by the context's rule id and, when the matching action is configured, executes that
 * workflow's chain. Job-level variables move between hooks through the context's state holder.
 * initializeVariableStore loads them into a script variable store before a workflow runs, and
 * updateBatchVariablesToBatchContext writes back the values the script left, after initialization
 * and after each batch. The execution hook runs the workflow once per record id, handing each run
 * the store left by the previous one, while finishJob runs the success or failure workflow and
 * does not write variables back.
 */
package com.zoho.creator.async.batchjob;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.creator.async.batchjob.context.BatchContext;
import com.zoho.creator.async.batchjob.executor.BatchExecutable;
import com.zoho.creator.async.batchjob.util.BatchEnums;
import com.zoho.creator.async.exception.AsyncException;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.util.DelugeConstants;
import com.zoho.creator.deluge.util.DelugeScriptHandler;
import com.zoho.creator.edit.application.deluge.BatchVariableStore;
import com.zoho.creator.edit.application.deluge.VariableStore;
import com.zoho.creator.edit.application.deluge.VariableUtil;
import com.zoho.creator.edit.batchprocess.meta.ZCBatchProcess;
import com.zoho.creator.edit.batchprocess.util.BatchProcessUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.Batch_Process_Variable;
import com.zoho.creator.live.transformers.FormBaseRecords;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.livedata.SpecialVariable;
import com.zoho.deluge.livedata.SpecialVariableUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BatchExecutorImpl extends BatchExecutor {

	/**
	 * One shared instance serves every job, so no per-job data is held in fields; each hook reads
	 * what it needs from the BatchContext.
	 */
	private static final BatchExecutable INSTANCE = new BatchExecutorImpl();
	
	private static final Logger LOGGER = Logger.getLogger(BatchExecutorImpl.class.getName());

	private BatchExecutorImpl() {
		
	}
	
	public static BatchExecutable getInstance() {
		
		return INSTANCE;
	}

	@Override
	protected String initializeJob(BatchContext batchContext) throws Exception {
		
		// The process definition is looked up again by rule id in every hook, since the shared
		// executor keeps no per-job state.
		ZCBatchProcess batchprocess = ZCBatchProcess.getInstance(batchContext.getRuleId());
		
		// Without an initialization action no workflow runs and the context states stay untouched;
		// only the locator is computed.
		if(batchprocess.hasInitializationAction()) {
			LOGGER.log(Level.SEVERE, "Batch workflow initialization block execution started - Batch WF Id - {0}, Link Name - {1}", new Object[] {String.valueOf(batchprocess.getBatchProcessId()), batchprocess.getLinkName()} );
			
			ZCWorkflows workflow = (ZCWorkflows) MetaManagerBeanImpl.getInstance().getWorkflow(batchprocess.getInitializationWFId());
			WorkflowContext context = new WorkflowContext(workflow);
			BatchVariableStore variableStore = initializeVariableStore(batchprocess , batchContext, context);
			context.setBatchVariableStore(variableStore);
			workflow.getWorkflowChain().execute(context);
			// Values the initialization script left in batch variables are copied into the context
			// states, which start persists right after this hook returns.
			updateBatchVariablesToBatchContext(batchprocess, context.getResultant(), batchContext);
		}
		
		// Scheduled processes derive their first locator from the process definition; any other
		// trigger type uses the locator already supplied in the job parameters. E.g. with a
		// SCHEDULE trigger, getInitialLocator from the params is ignored.
		return  batchprocess.getTriggerType().equals(BatchProcessUtil.TriggerType.SCHEDULE.getIntValue()) ? BatchProcessUtil.getInitializationLocator(batchprocess) : batchContext.getBatchJobParams().getInitialLocator();
	}

	@Override
	protected void executeBatch(BatchContext batchContext, Iterator<Long> recordIds) throws Exception {
		ZCBatchProcess batchprocess = ZCBatchProcess.getInstance(batchContext.getRuleId());
		
		LOGGER.log(Level.SEVERE, "Batch Execution started - Batch WF Id - {0}, Link Name - {1}", new Object[] {String.valueOf(batchprocess.getBatchProcessId()), batchprocess.getLinkName()} );
		
		// Without an execution action no record is visited and the states are unchanged, so
		// execute still marks the batch SUCCESS.
		if(batchprocess.hasExecutionAction()) {
			ZCWorkflows workflow = (ZCWorkflows) MetaManagerBeanImpl.getInstance().getWorkflow(batchprocess.getExecutionWFId());
			WorkflowContext context = new WorkflowContext(workflow);
			// The script id comes from the first action of the execution workflow, which is
			// fetched again here; the workflow must have at least one action or next() fails.
			Long fileId = ((App_Workflow_Actions)((MetaManagerBeanImpl.getInstance().getWorkflow(batchprocess.getExecutionWFId())).getActions().next())).getCustomProcessId();
			String batchExecutionScript = DelugeScriptHandler.getExecuteScript(fileId).getScript();
			context.setBatchWorkflowExecutionScript(batchExecutionScript);
			// 48: batch system props type
			context.setSystemProps(DelugeSystemProps.getInstance(Integer.valueOf(48),constructSystemPropsMap(workflow.getAppId()),DelugeConstants.TimeLimit.BATCH_EXECUTE));
			ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(batchprocess.getFormId());
			// Built once per batch from the context states; after each record it is replaced by
			// the store the script run left in the resultant, so variable changes carry from one
			// record to the next within the batch.
			BatchVariableStore variableStore = initializeVariableStore(batchprocess , batchContext, context);

			while(recordIds.hasNext()) {
				Long recordId = recordIds.next();
				// Each record is loaded on its own, with lookup ids, composite data and default
				// values included; the result map is keyed by the record id as a string.
				FormBaseRecords formBaseRecords = new FormBaseRecords(form, Arrays.asList(recordId+""));
					formBaseRecords.setLookupID(true);
					formBaseRecords.setCompositeDataNeeded(true);
					formBaseRecords.setDefaultValue(true);
				@SuppressWarnings("unchecked")
				Map<String,Object> recordObj = (Map<String, Object>)formBaseRecords.getAllRecordsMap().get(String.valueOf(recordId));
				// The same context object is reused for every record, so these setters overwrite
				// the previous record's values before the chain runs again.
				context.setworkflowTempHash(recordObj);
				context.setRecordLinkIds(Arrays.asList(recordId));
				context.setCurrentRecordId(recordId);
				context.setBatchVariableStore(variableStore);
				workflow.getWorkflowChain().execute(context);
				
				// Statement and function-call counts from this run are copied into the reused
				// context before the next record runs.
				context.setTotalDelugeLineExeucted(context.getResultant().getTotalStatements()); 
				context.setBlueprintFunctionStatementCount(context.getResultant().getBlueprintFunctionStatementCount());
				context.setFaasFunctionCount(context.getResultant().getFaasFunctionCallCount());
				variableStore = (BatchVariableStore) ExecutionUtil.getVariableStoreByType(context.getResultant(), VariableUtil.VariableType.BATCH);
			}
			
			// Only the last run's resultant is written back; it already holds earlier records'
			// changes because each run started from the store the previous run left.
			updateBatchVariablesToBatchContext(batchprocess, context.getResultant(), batchContext);
		}
	}
	
	/**
	 * Builds the system properties handed to the batch script. The owner's zuid serves as the
	 * login user, so login and admin emails resolve from the same id, and with no current request
	 * the IP address is an empty string.
	 */
	private HashMap<String,Object> constructSystemPropsMap(Long appId) throws Exception{
		Long spaceId = AppCreatorUtil.getZohoSpaceId();
		Long loginUserZuid = AppCreatorUtil.getOwnerZuid();
		String loginEmail = AppCreatorUtil.getEmailFromZuid(loginUserZuid);
		String adminEmail = AppCreatorUtil.getEmailFromZuid(AppCreatorUtil.getOwnerZuid());
		String adminUserDisp = AppCreatorUtil.getScreenNameFromZuid(spaceId);
		String loginUserName = ZCAccountUsers.getInstance().getUserNameFromZuid(loginUserZuid);
		String ipAddr = CreatorIAMUtil.getCurrentRequest() != null ? CreatorIAMUtil.getCurrentRequest().getRemoteAddr() : ""; 
		return ExecutionUtil.getSystemProps(spaceId, loginUserZuid, adminUserDisp, adminEmail, loginUserName, loginEmail, AppCreatorUtil.getAppLinkName(appId), ipAddr);
	}

	@Override
	protected void finishJob(BatchContext batchContext) throws Exception {
		
		ZCBatchProcess batchprocess = ZCBatchProcess.getInstance(batchContext.getRuleId());
		// At most one workflow is chosen: SUCCESS with a success action, or FAILURE with a failure
		// action; any other result, or a result whose action is not configured, runs nothing.
		BatchEnums.JobResult jobResult = batchContext.getJobResult();
		ZCWorkflows workflow = null;
		
		if (jobResult == BatchEnums.JobResult.SUCCESS && batchprocess.hasSuccessAction()) {
			workflow = (ZCWorkflows) MetaManagerBeanImpl.getInstance().getWorkflow(batchprocess.getSuccessWFId());
			
			LOGGER.log(Level.SEVERE, "Batch workflow success block execution started - Batch WF Id - {0}, Link Name - {1}", new Object[] {String.valueOf(batchprocess.getBatchProcessId()), batchprocess.getLinkName()} );
		} else if (jobResult == BatchEnums.JobResult.FAILURE && batchprocess.hasFailureAction()) {
			workflow = (ZCWorkflows) MetaManagerBeanImpl.getInstance().getWorkflow(batchprocess.getFailureWFId());
			
			LOGGER.log(Level.SEVERE, "Batch workflow failure block execution started - Batch WF Id - {0}, Link Name - {1}", new Object[] {String.valueOf(batchprocess.getBatchProcessId()), batchprocess.getLinkName()} );
		}
		
		// The finishing workflow sees the current job variables, but its resultant is not copied
		// back into the context.
		if( workflow != null) {
			WorkflowContext context = new WorkflowContext(workflow);
			BatchVariableStore variableStore = initializeVariableStore(batchprocess , batchContext, context);
			context.setBatchVariableStore(variableStore);
			workflow.getWorkflowChain().execute(context);
		}
	}
	
	/**
	 * Copies each batch variable from the script's store into the state holder. A variable whose
	 * script type matches the process meta type and whose value is non-null is kept: an existing
	 * state with a different stored type is removed first and then re-added as a new JOB-scope
	 * Variable, while a state of the same type just gets its value updated. A type mismatch or a
	 * null value removes the state, e.g. a variable left null by the script is dropped.
	 */
	private void updateBatchVariablesToBatchContext(ZCBatchProcess batchprocess, Resultant resultant, BatchContext batchContext) throws AsyncException {
		
		VariableStore delugeVariableStore = ExecutionUtil.getVariableStoreByType(resultant, VariableUtil.VariableType.BATCH);
		
		for (SpecialVariable delugeVariableObj: delugeVariableStore.getVariables()) {
			
			String variableName = delugeVariableObj.getSpecialVariableName();
			// Every name in the script's store must be declared on the process; otherwise
			// variableMeta is null and the type check throws NullPointerException.
			Batch_Process_Variable variableMeta = batchprocess.getVariable(variableName);
			// Re-read for every variable and again after a removal, so the containsKey checks see
			// the states as they stand after earlier changes.
			Map<String, Pair<Variable, Object>> states = batchContext.getStateHolder().getStates();

			if(delugeVariableObj.getSpecialDatatType().equals(BatchProcessUtil.DataType.fromIntValue(variableMeta.getDataType()).getDelugeDataType()) && delugeVariableObj.getSpecialValue() != null) {
				if(states.containsKey(variableName)) {
					Pair<Variable, Object> variableBatchStore = states.get(variableName);
					if(!variableMeta.getDataType().equals(variableBatchStore.getLeft().getDataType().getIntValue()))
					{
						batchContext.getStateHolder().removeState(variableMeta.getVariableName());
						states = batchContext.getStateHolder().getStates();
					}
				}

				if (states.containsKey(variableName)) {
					batchContext.getStateHolder().setStateValue(variableName, delugeVariableObj.getSpecialValue());
				} else {
					Variable variableHolderObj = new Variable(variableName, Variable.DataType.fromIntValue(variableMeta.getDataType()), Variable.Scope.JOB);
					batchContext.getStateHolder().addState(variableHolderObj, delugeVariableObj.getSpecialValue());
				}
			}
			else {
				batchContext.getStateHolder().removeState(variableMeta.getVariableName());
			}
		}
	}
	
	/**
	 * Builds a fresh store with every variable declared on the process, in meta order. A variable
	 * takes its value from the context state when the stored type matches the meta type, cast to
	 * the script type using the application's date format. A state of a different type is removed
	 * from the context and the variable starts as null, as do variables with no state at all.
	 */
	private BatchVariableStore initializeVariableStore(ZCBatchProcess batchprocess, BatchContext batchContext, WorkflowContext context) throws Exception {
		Iterator<Batch_Process_Variable> batchVariableMetaItr = batchprocess.getVariablesEntity();
		Map<String, Pair<Variable, Object>> variableValues = batchContext.getStateHolder().getStates();
		BatchVariableStore delugeVariableStore = BatchVariableStore.getInstance(context.getApplication().getDateFormat());

		while (batchVariableMetaItr.hasNext()) {
			Batch_Process_Variable variableMeta = batchVariableMetaItr.next();
			BatchProcessUtil.DataType dataTypeInMeta = BatchProcessUtil.DataType.fromIntValue(variableMeta.getDataType());
			Object value = null;
			if(variableValues != null && variableValues.containsKey(variableMeta.getVariableName())) {
				if(!dataTypeInMeta.getIntValue().equals(variableValues.get(variableMeta.getVariableName()).getLeft().getDataType().getIntValue())) {
					batchContext.getStateHolder().removeState(variableMeta.getVariableName());
				}
				else {
					value = SpecialVariableUtil.getInstance().typeCast(variableValues.get(variableMeta.getVariableName()).getRight(), dataTypeInMeta.getDelugeDataType(), context.getApplication().getDateFormat());
				}
			}
			delugeVariableStore.addVariableForExec(variableMeta.getVariableId(), dataTypeInMeta.getDelugeDataTypeAsString(), value);
		}
		batchprocess.getVariablesEntity();
		return delugeVariableStore;
	}

}
