/*
 * Runs the Deluge script attached to one workflow action as a commons-chain Filter step, using the
 * shared WorkflowContext for input and output. execute looks up the action's workflow and
 * application and builds system properties. It then takes one of three paths: batch workflows,
 * date workflows, or record-level actions (function editor, default script, on-change, on-load or
 * stateless button). Statement counts and time taken are written back to the context, so later
 * actions in the same chain keep counting from there. Responses are appended to the context's
 * response array and errors go to its errors array. execute returns false on every normal exit, so
 * the chain keeps going, and a failure that must stop it is thrown instead.
 */
package com.zoho.creator.chain.workflow.command.task;

import com.adventnet.appcreator.action.WorkflowExecution;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.deluge.execute.DelugeCacheUtil;
import com.zoho.creator.deluge.execute.DelugeExecution;
import com.zoho.creator.deluge.execute.EntitySetHolder;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.execute.TriggerComponentMetaInfo;
import com.zoho.creator.deluge.execute.ZCDelugeApp;
import com.zoho.creator.deluge.execute.ZCDelugeForm;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.util.DelugeConstants;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Action_Fields;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.logger.DebugLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each instance is bound to a single workflow action row, passed to the constructor. execute reads
 * it on every call and never reassigns it.
 */
@SuppressWarnings("unchecked")
public class DelugeScriptTask implements Filter
{
	private static final Logger LOGGER = Logger.getLogger(DelugeScriptTask.class.getName());
	/**
	 * The action whose script this task runs. Its group bean leads to the workflow, and its config
	 * and custom process type choose the execution path.
	 */
	App_Workflow_Actions wfAction;

	public DelugeScriptTask(App_Workflow_Actions wfAction) 
	{
		this.wfAction = wfAction;
	}

	/**
	 * Returning false tells commons-chain that this filter did not handle the exception, so any
	 * exception from execute keeps propagating.
	 */
	@Override
	public boolean postprocess(Context contactxt, Exception exception) {
		return false;
	}

	@Override
	public boolean execute(Context context) throws Exception 
	{
		WorkflowContext workflowContext = (WorkflowContext)context;
		// The workflow is looked up through the action's group bean rather than read from the
		// context.
		ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(wfAction.getGroupIdBean().getWorkflowId());// No I18N
		ZCApplication app = workflow.getApplication();
		TriggerComponentMetaInfo triggerComponentMetaInfo = WorkflowExecution.getTriggerComponentMetaInfo(wfAction);
		
		// A record id in the context overrides the link id on the trigger metadata, so the script
		// sees the record currently being processed.
		if(workflowContext.getCurrentRecordId()!=null)
		{
			triggerComponentMetaInfo.setRecordLinkID(((WorkflowContext)context).getCurrentRecordId());
		}
		// When the context says custom processes must not run, the action is skipped and logged,
		// and the chain continues.
		if(!workflowContext.isExecCustomProcess()) {
			LOGGER.log(Level.SEVERE, " CUSTOM PROCESS NOT EXECUTED FOR APP_WORKFLOW_ID ::: "+workflow.getWorkflowId());
			return false;
		}
		Long spaceId = AppCreatorUtil.getZohoSpaceId();// No I18N
		JSONObject actionConfig = new JSONObject();// No I18N
		if(wfAction.getConfig() != null)
		{
			actionConfig = new JSONObject(wfAction.getConfig());// No I18N
		}
		// The owner's zuid is used when the context has no login user, and the login email is
		// looked up from that same zuid.
		Long loginUserZuid = workflowContext.getLoginUserZuid() != null ? workflowContext.getLoginUserZuid() : AppCreatorUtil.getOwnerZuid();
		String loginEmail =	AppCreatorUtil.getEmailFromZuid(loginUserZuid);
		String adminEmail = AppCreatorUtil.getEmailFromZuid(AppCreatorUtil.getOwnerZuid());
		String adminUserDisp = AppCreatorUtil.getScreenNameFromZuid(spaceId);// No I18N
		HashMap<String, Object> systemProps = null;
		// Request-scoped auth variables feed the system properties only for workflows that are
		// neither date nor batch. Every other case builds them from the space, owner and
		// login-user data in the else branch.
		if(AuthUtil.variables.get() != null && (!workflow.isDateWorkflow()) && !WorkflowUtil.isBatchWorkflow(workflow.getType())) {
				systemProps = ExecutionUtil.getSystemProps(AuthUtil.variables.get().getScope().getScopeId(), AuthUtil.variables.get().getLogin().getLoginZuid(), AuthUtil.variables.get().getScope().getScopeName(), ZCAccountUsers.getInstance().getSuperAdminEmail(), AuthUtil.variables.get().getLogin().getLoginName(), AuthUtil.variables.get().getLogin().getLoginEmail(), AuthUtil.variables.get().getApplication().getAppLinkName(),AuthUtil.variables.get().getIPAddress());
				
		}
		else {
			MetaManagerBeanImpl.getInstance().getAccount();
			String loginUserName = ZCAccountUsers.getInstance().getUserNameFromZuid(loginUserZuid);// No I18N					
			// When there is no current request, the IP address passed to the script is an empty
			// string.
			String ipAddr = CreatorIAMUtil.getCurrentRequest() != null ? CreatorIAMUtil.getCurrentRequest().getRemoteAddr() : "";
			systemProps = ExecutionUtil.getSystemProps(spaceId, loginUserZuid, adminUserDisp, adminEmail, loginUserName,loginEmail, AppCreatorUtil.getAppLinkName(workflowContext.getApplicationId()),ipAddr);
		}
		Long fileID = workflow.getCustomProcessId(wfAction);
		LOGGER.log(Level.SEVERE, "EXECUTING DELUGE SCRIPT TASK ID ::: "+ fileID);

		// Batch types 11 and 13 run the init or final script and differ only in the constant they
		// pass. Type 12 runs the per-record script with the context's running counters. Any other
		// batch type leaves resultant null, so nothing is thrown.
		if(WorkflowUtil.isBatchWorkflow(workflow.getType())) {	
			Resultant resultant= null;
			AppCreatorUtil.getAppLinkName(workflowContext.getApplicationId());
			if(workflow.getType() == 11){
				resultant = DelugeExecution.executeBatchInitOrFinalScript(fileID,AppCreatorUtil.getZohoSpaceId(),app,systemProps,workflowContext.getBatchVariableStore(),47,triggerComponentMetaInfo);
				workflowContext.setResultant(resultant);
			}
			else if(workflow.getType() == 13){
				resultant = DelugeExecution.executeBatchInitOrFinalScript(fileID,AppCreatorUtil.getZohoSpaceId(),app,systemProps,workflowContext.getBatchVariableStore(),49,triggerComponentMetaInfo);
				workflowContext.setResultant(resultant);			
			}
			else if(workflow.getType() == 12){
				ZCDelugeApp appBean = DelugeCacheUtil.getApp(workflow.getApplication(), spaceId);				
				ZCForm form = workflow.getForm();
				ZCDelugeForm formBean = appBean.getForm(form.getFormId());
				EntitySet entitySet = ExecutionUtil.getEntitySet(formBean, workflowContext.getCurrentRecordId());
				HashMap<Integer, Integer> statementCounts = new HashMap<Integer,Integer>();
				// The counters are seeded from the context's running totals so the executor can
				// enforce limits across the whole batch.
				statementCounts.put(0, workflowContext.getTotalDelugeLineExecuted());
				statementCounts.put(15, workflowContext.getFaasFunctionCount());
				statementCounts.put(16, workflowContext.getBlueprintFunctionStatementCount());
				DelugeSystemProps delugeSystemProp = workflowContext.getSystemProps();				
				triggerComponentMetaInfo.setRecordLinkID(workflowContext.getCurrentRecordId());
				resultant = DelugeExecution.executeBatchWorkflowScript(fileID, spaceId, app, form, delugeSystemProp, workflowContext.getBatchWorkflowExecutionScript(), EntitySetHolder.getInstance(entitySet),workflowContext.getBatchVariableStore(), statementCounts, triggerComponentMetaInfo);
				workflowContext.setResultant(resultant);
		}
			
			// A failed batch script is thrown straight away. Unlike the other paths, nothing is
			// added to the errors array first. On success, control falls through to the limit
			// check at the end of execute.
			if(resultant != null)
			{
				if(resultant.isFailure())
				{					
					ExecutionException exce =  resultant.getExecException();
		    		throw exce;
				}
			}
		}
		else { 
		if(workflow.isDateWorkflow()) {
			try {
				Resultant resultant =null ;
				// OLD_SCHEDULE is the default time limit. SCHEDULE replaces it only when feature
				// 612 is enabled for the account.
				DelugeConstants.TimeLimit timeLimit = DelugeConstants.TimeLimit.OLD_SCHEDULE;
				if(FeatureUtil.isFeatureEnabled(612)) {
					timeLimit = DelugeConstants.TimeLimit.SCHEDULE;
				}
				// Custom-event schedules run without a form or record. Otherwise the script runs
				// against the entity set of the current record in the workflow's form.
				if(workflow.isCustomEvent())
				{
					Long zuid = AppCreatorUtil.getOwnerZuid();
					Long startTime = System.currentTimeMillis();
					HashMap<Integer, Integer> statementCounts = new HashMap<Integer,Integer>();
					// Under the new limit mode, the executor gets the context's running total, and
					// the total it returns replaces the context's total. Otherwise the executor
					// starts at 0 and its total is added: with 300 lines already counted and 50
					// more run, the context ends at 350.
					statementCounts.put(0, WorkflowUtil.isNewWorkflowLimitEnabled() ?  workflowContext.getTotalDelugeLineExecuted(): 0);
					statementCounts.put(16, 0);
					statementCounts.put(20, 0);
					statementCounts.put(5, workflowContext.getAsyncStatementCount());
					
					resultant =  DelugeExecution.executeCustomScheduleScript(fileID,zuid,app,systemProps,statementCounts,timeLimit,triggerComponentMetaInfo);
					if(WorkflowUtil.isNewWorkflowLimitEnabled()){
						workflowContext.setTotalDelugeLineExeucted(resultant.getTotalStatements());
					}else{
						workflowContext.setTotalDelugeLineExeucted(resultant.getTotalStatements()+ workflowContext.getTotalDelugeLineExecuted());
					}
					workflowContext.setBlueprintFunctionStatementCount(resultant.getBlueprintFunctionStatementCount());
					// Java based Workflow Tracking TimeTaken
					try {
						// Integer division converts milliseconds to whole minutes, so 125000 ms
						// records 2 and any run under 60000 ms records 0. A failure here is only
						// logged and does not stop the workflow.
						Long totalTimeTaken = (System.currentTimeMillis() - startTime)/60000;
						workflowContext.setTotaltimeTaken(totalTimeTaken);
						WorkflowUtil.printLoggerFileIDTimeTaken(totalTimeTaken, fileID);
					}
					catch(Exception e) {
						LOGGER.log(Level.SEVERE,"ERROR IN WORKFLOW TIMETAKEN");
					}
				}
				else
				{
					// Unlike the custom-event path, this path neither stores time taken nor copies
					// the blueprint count back into the context.
					ZCDelugeApp appBean = DelugeCacheUtil.getApp(workflow.getApplication(), spaceId);				
					ZCForm form = workflow.getForm();
					ZCDelugeForm formBean = appBean.getForm(form.getFormId());
					EntitySet entitySet = ExecutionUtil.getEntitySet(formBean, workflowContext.getCurrentRecordId());
					
					Long startTime = System.currentTimeMillis();
					HashMap<Integer, Integer> statementCounts = new HashMap<Integer,Integer>();
					statementCounts.put(0, WorkflowUtil.isNewWorkflowLimitEnabled() ? workflowContext.getTotalDelugeLineExecuted():0);
					statementCounts.put(16, 0);
					statementCounts.put(20, 0);
					statementCounts.put(5, workflowContext.getAsyncStatementCount());
					resultant =  DelugeExecution.executeFormScheduleScript(fileID,spaceId,app,form,systemProps,EntitySetHolder.getInstance(entitySet),statementCounts,timeLimit,triggerComponentMetaInfo);
					if(WorkflowUtil.isNewWorkflowLimitEnabled()){
						workflowContext.setTotalDelugeLineExeucted(resultant.getTotalStatements());
					}else{
						workflowContext.setTotalDelugeLineExeucted(resultant.getTotalStatements()+ workflowContext.getTotalDelugeLineExecuted());
					}
					// Java based Workflow Tracking TimeTaken
					try {
						Long totalTimeTaken = (System.currentTimeMillis() - startTime)/60000;
						
						WorkflowUtil.printLoggerFileIDTimeTaken(totalTimeTaken, fileID);
					}catch(Exception e) {
						LOGGER.log(Level.SEVERE,"ERROR IN WORKFLOW TIMETAKEN");
					}
				}
				if(resultant != null) {
					
					// For Bookings clients, all debug logger messages from the run are joined with
					// ", " and written as one log line. Nothing is logged when there are no
					// loggers.
					if(PlatformUtil.isBookingsClient(spaceId)){
						List<DebugLogger>loggers = resultant.getDebugLoggers();
						StringBuilder logMessageBuilder = new StringBuilder();
						if(loggers != null && !loggers.isEmpty() ){
							Iterator<DebugLogger> loggersItr = loggers.iterator();
							while(loggersItr.hasNext()){
								logMessageBuilder.append((Object) loggersItr.next().getMessage());
								if(loggersItr.hasNext()){
									logMessageBuilder.append(", ");
								}
							}
							LOGGER.log(Level.SEVERE, "[SCHEDULE_WF DELUGE SCRIPT EXECUTION] - INFO STATEMENT LOGS : {0}", logMessageBuilder.toString());
						}
					}
	
					// A failed script is thrown when shouldThrowError says so. Otherwise its
					// exception becomes the only entry in the errors array, and the resultant is
					// still stored below.
					if(resultant.isFailure())
					{
						ExecutionException exce =  resultant.getExecException();
						boolean throwError = shouldThrowError(exce);
			    		if(throwError)
			    		{
							throw exce;
						}
						else
						{
							JSONArray obj= new JSONArray();
							obj.put(exce);
							workflowContext.setErrorsArray(obj);
						}
					}
				}
				workflowContext.setResultant(resultant);
			}
			catch(Exception exception) {
					JSONArray obj= new JSONArray();
					obj.put(exception);
					workflowContext.setErrorsArray(obj);
					if(WorkflowUtil.isWorkflowTransactionUnificationEnabled()) { 
						throw exception;
					}
					else {
						// Without transaction unification, only an ExecutionException with error
						// code 999 is rethrown. Everything else is swallowed so the rest of the
						// workflow can still run.
						boolean throwError = (exception instanceof ExecutionException ? ((ExecutionException)exception).getErrorCode()==999 : false);
						if(throwError){
							throw exception;
						}
						else {
							//By pass this thread to execute rest of the core workflow
							return false;
						}
					}
			}
			// Date workflows return here, so they never reach the workflow-limit log at the end of
			// execute.
			return false;
		}
		ZCForm form = workflow.getForm();
		ZCFormField zcFormField = null;
		ZCFormField zcSubFormField = null;
        Form_Button formButton = null;
        JSONArray tempResponseJson=null;
		Resultant resultantObj = null;
		// Function-editor actions call the function with argument values that WorkflowUtil derives
		// from the action and context. They receive the starting count as a plain number instead
		// of a counter map.
		if(wfAction.getCustomProcessType().intValue()==100) //CustomFunction Editor
        {
			// Event type 9 forces execution type 1, and with type 1 the function runs only on the
			// context's first run. Later runs return false without executing.
			int executionType = workflow.getEventType()==9?1:actionConfig.optInt("executiontype",0);
			if(executionType==1 || workflow.getEventType()==9) //runs only when the script is executed for the first time
			{
				if(!workflowContext.isFirstRun())
				{
					return false;
				}
			}
			Long recordId = workflowContext.getCurrentRecordId();
			Long fileId = wfAction.getCustomProcessId();				
			List argVals = WorkflowUtil.getArgVals(wfAction,workflowContext);
			Long startTime = System.currentTimeMillis();
			resultantObj = DelugeExecution.executeFunctionActionScript(app,form,recordId,fileId,systemProps,argVals, WorkflowUtil.isNewWorkflowLimitEnabled() ? workflowContext.getTotalDelugeLineExecuted():0, triggerComponentMetaInfo);
			if(WorkflowUtil.isNewWorkflowLimitEnabled()){
				workflowContext.setTotalDelugeLineExeucted(resultantObj.getTotalStatements());
			}else{
				workflowContext.setTotalDelugeLineExeucted(resultantObj.getTotalStatements()+ workflowContext.getTotalDelugeLineExecuted());
			}
			// Java based Workflow Tracking TimeTaken
			try {
				Long totalTimeTaken = (System.currentTimeMillis() - startTime)/60000;
				workflowContext.setTotaltimeTaken(totalTimeTaken);
				WorkflowUtil.printLoggerFileIDTimeTaken(totalTimeTaken, fileId);
			}
			catch(Exception e) {
				LOGGER.log(Level.SEVERE,"ERROR IN WORKFLOW TIMETAKEN");
			}
        }
        else if(WorkflowUtil.isDefaultScriptActionWorkflow(wfAction.getGroupIdBean().getWorkflowIdBean().getType())){ //Default Script Workflow
        	ZCDelugeApp appBean = DelugeCacheUtil.getApp(app, AppCreatorUtil.getZohoSpaceId());
        	Long recordId = workflowContext.getCurrentRecordId();
        	ZCDelugeForm formBean = appBean.getForm(form.getFormId());
			EntitySet entitySet =  ExecutionUtil.getEntitySet(formBean,recordId);
			Long zuid = AppCreatorUtil.getZohoSpaceId();
			Long startTime = System.currentTimeMillis();
			HashMap<Integer, Integer> statementCounts = new HashMap<Integer,Integer>();
			statementCounts.put(0, WorkflowUtil.isNewWorkflowLimitEnabled() ? workflowContext.getTotalDelugeLineExecuted(): 0);
			statementCounts.put(16, workflowContext.isWorkflowAsDelugeStatement() ? workflowContext.getResultant().getBlueprintFunctionStatementCount() : 0);
			statementCounts.put(20, workflowContext.isWorkflowAsDelugeStatement() ? workflowContext.getResultant().getBlueprintFuncDepthCount()+1 : 0);
			statementCounts.put(5, workflowContext.getAsyncStatementCount());
			if(workflowContext.isWorkflowAsDelugeStatement()) {
				resultantObj = DelugeExecution.executeDefaultDelugeScriptWithoutSync(fileID, zuid, app, form, systemProps, entitySet, statementCounts, triggerComponentMetaInfo);
			} else {
				resultantObj = DelugeExecution.executeDefaultDelugeScript(fileID, zuid, app, form, systemProps, entitySet, statementCounts, triggerComponentMetaInfo);
			}
			if(WorkflowUtil.isNewWorkflowLimitEnabled()){
				workflowContext.setTotalDelugeLineExeucted(resultantObj.getTotalStatements());
			}else{
				workflowContext.setTotalDelugeLineExeucted(resultantObj.getTotalStatements()+ workflowContext.getTotalDelugeLineExecuted());
			}
			workflowContext.setBlueprintFunctionStatementCount(resultantObj.getBlueprintFunctionStatementCount());
			// The async statement count is written back so the next action's map at key 5 starts
			// from it.
			workflowContext.setAsyncStatementCount(resultantObj.getAsyncStatements());
        	// Java based Workflow Tracking TimeTaken
			try {
				Long totalTimeTaken = (System.currentTimeMillis() - startTime)/60000;
				workflowContext.setTotaltimeTaken(totalTimeTaken);
				WorkflowUtil.printLoggerFileIDTimeTaken(totalTimeTaken, fileID);
			}catch(Exception e) {
				LOGGER.log(Level.SEVERE,"ERROR IN WORKFLOW TIMETAKEN");
			}
			// For custom process type 51, the form button named by the workflow is looked up so
			// the response can be built for that button.
			if(wfAction.getCustomProcessType().equals(51))
	    	{
				formButton = form.getButton(workflow.getButtonLabelName());
	    	}
        }
        else if(WorkflowUtil.isOnChangeAction(wfAction)){ //Execute on Update Scripts
        	// Subform user-input types read the first id from the config arrays FIELDS and
        	// SUBFORMCOMPONENT. getJSONArray throws JSONException if either key is absent. Other
        	// on-change actions take the field from the first App_Workflow_Action_Fields child of
        	// the action.
        	if(ZohoCreatorUtil.onSubformUserInputScriptTypes.contains(wfAction.getCustomProcessType())) {
    			JSONArray fieldsArray = actionConfig.getJSONArray("FIELDS");
    			JSONArray subFormFieldsArray = actionConfig.getJSONArray("SUBFORMCOMPONENT");
    			Long formCompId = Long.parseLong(fieldsArray.get(0).toString());
        		zcFormField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formCompId);
        		Long subFormCompId = Long.parseLong(subFormFieldsArray.get(0).toString());
				zcSubFormField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(subFormCompId);
        	} else {
        		App_Workflow_Action_Fields actionFields = wfAction.getChildEntities("App_Workflow_Action_Fields",new String[]{"ACTION_ID"}).hasNext() ? (App_Workflow_Action_Fields)wfAction.getChildEntities("App_Workflow_Action_Fields",new String[]{"ACTION_ID"}).next() : null;// No I18N
    			if(actionFields != null) {
    				zcFormField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(actionFields.getFormComponentId());
    			}
        	}
        	// The script receives the label name of the changed field.
        	resultantObj =  DelugeExecution.executeClientActionScript(fileID, app, form,zcFormField.getLabelName(), systemProps, workflowContext, wfAction, triggerComponentMetaInfo);
        }
        else if(WorkflowUtil.isOnLoadAction(wfAction) || WorkflowUtil.isStatelessButtonAction(wfAction))
        {
        	// On-load and stateless button scripts are not tied to a field, so no label is passed.
        	resultantObj = DelugeExecution.executeClientActionScript(fileID, app, form, null, systemProps, workflowContext, wfAction, triggerComponentMetaInfo);
        	if(wfAction.getCustomProcessType().equals(51))
	    	{
				formButton = form.getButton(workflow.getButtonLabelName());
	    	}
        }
        // A failure marks the context and replaces the errors array with this exception. Error
        // code 999 is thrown immediately, and other failures still go on to response building.
        if(resultantObj != null && resultantObj.isFailure())
    	{
        	workflowContext.setHasDelugeScriptFailure(true);
        	ExecutionException exce = resultantObj.getExecException();
        	JSONArray obj = new JSONArray();
        	obj.put(exce);
        	workflowContext.setErrorsArray(obj);
        	if(exce.getErrorCode() == 999)
        	{
        		throw exce;
			}
        }
        // In Deluge-statement mode, this run's resultant is merged into the context's existing one
        // and no response array is built.
        if(workflowContext.isWorkflowAsDelugeStatement()) {
        	ExecutionUtil.mergeResultants(workflowContext.getResultant(), resultantObj, true);
        }
        else {
        	tempResponseJson = ExecutionUtil.getResponse(resultantObj, form, zcFormField,zcSubFormField, formButton,wfAction.getCustomProcessType(), workflowContext.isApi(), true, true);
        	
        	// The first action to respond sets the array. Later actions append their entries one
        	// by one, so earlier responses are kept in order.
        	if(workflowContext.getResponseArray() == null){
        	workflowContext.setResponseArray(tempResponseJson);
        	}else{
        		for (int ind  = 0 ; ind < tempResponseJson.length() ; ind++) {
        			workflowContext.getResponseArray().put(tempResponseJson.get(ind));
        		}
        	}
        }
        wfAction.getGroupIdBean().getWorkflowIdBean().getType().intValue();
        // With transaction unification, a failure is thrown after the response is recorded. The
        // exception carries the accumulated response array and the failed resultant.
        if(WorkflowUtil.isWorkflowTransactionUnificationEnabled() && resultantObj != null && resultantObj.isFailure()) {
        	WorkflowExecutionFailure workflowExecutionFailure = new WorkflowExecutionFailure(workflowContext.getResponseArray(), resultantObj.getExecException());
        	workflowExecutionFailure.setResultant(resultantObj);
        	throw workflowExecutionFailure;
        }
		}
		// Going over the plan's workflow statement limit is only logged here. Execution is not
		// stopped and the return value does not change.
		if(workflowContext.getTotalDelugeLineExecuted() > WorkflowUtil.getPlanWorkflowLimit()) {
			LOGGER.log(Level.SEVERE, "WORKFLOW EXECUTION LIMIT EXECEEDED ::: Workflow Name :: {0} :::Custom Process Type : {1} :::: Total Count :: {2} ", new Object[] {workflow.getLinkName() ,wfAction.getCustomProcessType(), workflowContext.getTotalDelugeLineExecuted()});
		}
		return false;
	}
	
	/**
	 * Error code 999 is always fatal. Under transaction unification, every script failure is
	 * fatal.
	 */
	private boolean shouldThrowError(ExecutionException exception) {
		return exception.getErrorCode()==999 || WorkflowUtil.isWorkflowTransactionUnificationEnabled();
	}
}
