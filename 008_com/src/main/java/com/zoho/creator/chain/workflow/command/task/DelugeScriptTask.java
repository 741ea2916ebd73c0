/*
 * Runs the script attached to one workflow action as a Commons Chain filter and writes the outcome
 * back into the shared WorkflowContext. execute first builds a system properties map, either from
 * the login held in AuthUtil.variables or from the space owner and the context's login user. It
 * then branches three ways: batch workflows run init, final or per-record batch scripts; date
 * workflows run a scheduled script under a time limit; other workflows run type-100, success,
 * on-change, on-load or stateless-button actions. Results reach later chain commands only through
 * the context: the stored resultant, statement totals, elapsed minutes, an errors array or
 * appended response JSON.
 */
package com.zoho.creator.chain.workflow.command.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.util.DelugeConstants;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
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
import com.zoho.creator.platform.util.PlatformUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.livedata.EntitySet;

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
 * Filter lets the chain call postprocess after execute; every normal exit of execute returns
 * false, so the chain always moves on to its next command unless an exception escapes.
 */
public class DelugeScriptTask implements Filter{
	/**
	 * The one action this task runs, set once by the constructor; its group gives the workflow,
	 * and its config, custom process id and type pick the branch below.
	 */
	App_Workflow_Actions wfAction;
	private static final Logger LOGGER = Logger.getLogger(DelugeScriptTask.class.getName());
	public DelugeScriptTask(App_Workflow_Actions action) {
		wfAction = action;
	}
	
	/**
	 * Requires the context to be a WorkflowContext, or the first cast throws ClassCastException.
	 * Returns false at once when the context says custom processes must not run, so nothing is
	 * executed or recorded.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public boolean execute(Context context) throws Exception {
		WorkflowContext workflowContext = (WorkflowContext)context;
		ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(wfAction.getGroupIdBean().getWorkflowId());
		ZCApplication app = workflow.getApplication();
		if(workflowContext.isExecCustomProcess()==false){
			LOGGER.log(Level.SEVERE, " CUSTOM PROCESS NOT EXECUTED FOR APP_WORKFLOW_ID ::: "+workflow.getWorkflowId()+" ::: isNewPopulation  :::"+BusinessUtil.isNewPopulation());
			return false;
		}
		Long spaceId = AppCreatorUtil.getZohoSpaceId();
		JSONObject actionConfig = new JSONObject();
		// A null config leaves an empty object, so optInt falls back to its default; getJSONArray
		// on it would still throw.
		if(wfAction.getConfig()!=null){
			 actionConfig = new JSONObject(wfAction.getConfig());
		}
		// login variables
		Long loginUserZuid  = workflowContext.getLoginUserZuid()!=null?workflowContext.getLoginUserZuid():AppCreatorUtil.getOwnerZuid();
		String loginEmail = AppCreatorUtil.getEmailFromZuid(loginUserZuid);
		// admin user variables ( space owner )
		String adminEmail = AppCreatorUtil.getEmailFromZuid(AppCreatorUtil.getOwnerZuid());
		String adminUserDisp = AppCreatorUtil.getScreenNameFromZuid(spaceId);

		// The thread-held login is reused only when it is set and the workflow is neither
		// date-based nor batch. Otherwise the map is built from the space owner and the context
		// login user, whose zuid falls back to the owner's when the context holds none.
		HashMap<String, Object> systemProps = null;
		// Login details of the current thread are reused, except for date and batch workflows
		if(AuthUtil.variables.get() != null && !workflow.isDateWorkflow() && !WorkflowUtil.isBatchWorkflow(workflow.getType()))
		{
			systemProps = ExecutionUtil.getSystemProps(AuthUtil.variables.get().getScope().getScopeId(), AuthUtil.variables.get().getLogin().getLoginZuid(), 
					AuthUtil.variables.get().getScope().getScopeName(), ZCAccountUsers.getInstance().getSuperAdminEmail(),
					AuthUtil.variables.get().getLogin().getLoginName(), AuthUtil.variables.get().getLogin().getLoginEmail(), 
					AuthUtil.variables.get().getApplication().getAppLinkName(), AuthUtil.variables.get().getIPAddress());
		}
		else {
			MetaManagerBeanImpl.getInstance().getAccount();
			String loginUserName = ZCAccountUsers.getInstance().getUserNameFromZuid(loginUserZuid);
			// avoid NPE when there is no current request
			String ipAddr = CreatorIAMUtil.getCurrentRequest()!=null?CreatorIAMUtil.getCurrentRequest().getRemoteAddr():"";
			systemProps = ExecutionUtil.getSystemProps(spaceId, loginUserZuid, adminUserDisp, 
					adminEmail, loginUserName, loginEmail, 
					AppCreatorUtil.getAppLinkName(workflowContext.getApplicationId()), ipAddr);
		}
		// fileID names the stored script for most branches; the type-100 branch below reads its
		// own id straight from the action.
		Long fileID = workflow.getCustomProcessId(wfAction);
		LOGGER.log(Level.SEVERE,"EXECUTING DELUGE SCRIPT TASK ID ::: "+fileID);
		// Batch workflow types 11 and 13 both run the init/final script entry and differ only in
		// the trailing argument. Type 12 runs the per-record batch script. Any other batch type
		// leaves resultant null, so nothing is stored or thrown.
		if(WorkflowUtil.isBatchWorkflow(workflow.getType())){
			Resultant resultant = null;
			String applink = AppCreatorUtil.getAppLinkName(workflowContext.getApplicationId());
			if (workflow.getType() == 11) { 
				resultant = ExecutionUtil.executeBatchInitAndFinalScript(AppCreatorUtil.getZohoSpaceId(), applink, 
						systemProps, fileID, workflowContext.getBatchVariableStore(), 47);
				workflowContext.setResultant(resultant);
			} else if (workflow.getType() == 13) { 
				resultant = ExecutionUtil.executeBatchInitAndFinalScript(AppCreatorUtil.getZohoSpaceId(), applink, 
						systemProps, fileID, workflowContext.getBatchVariableStore(), 49);
				workflowContext.setResultant(resultant);
			} else if (workflow.getType() == 12) { 
				DelugeAppBean appBean = (DelugeAppBean) BeanCreationUtil.getAppBean(spaceId+"", workflow.getApplication().getApplicationLinkName());
				String formLinkName = workflow.getFormName();
				DelugeFormBean formBean = (DelugeFormBean)appBean.getFormBean(formLinkName);
				// The entity set wraps only the context's current record, so the batch script sees
				// one record per call.
				EntitySet entitySet = ExecutionUtil.getEntitySet(formBean, new Long[]{workflowContext.getCurrentRecordId()});
				// Counts are seeded from the context under keys 0, 15 and 16, so the batch script
				// continues the totals built up by earlier actions.
				HashMap<Integer, Integer> statementCounts = new HashMap<Integer, Integer>();
				statementCounts.put(0, workflowContext.getTotalDelugeLineExecuted());
				statementCounts.put(15, workflowContext.getFaasFunctionCount());
				statementCounts.put(16, workflowContext.getBlueprintFunctionStatementCount());
				// This branch uses the context's own system props, not the map built above.
				DelugeSystemProps delugeSystemProp=workflowContext.getSystemProps();
				resultant = ExecutionUtil.executeBatchWorkflowScript(spaceId, applink, delugeSystemProp, 
						fileID, workflowContext.getBatchWorkflowExecutionScript(), formLinkName, entitySet, 
						workflowContext.getBatchVariableStore(), statementCounts);
				workflowContext.setResultant(resultant);
			}
			// A failed batch resultant rethrows its ExecutionException whatever its code, ending
			// the rest of the chain.
			if(resultant != null && resultant.isFailure()){
				// A failure ends the batch flow
				ExecutionException exce = resultant.getExecException();
				throw exce;
			}
		} else {		
			if(workflow.isDateWorkflow()){
				try {
					Resultant resultant = null;
					// The time limit moves from OLD_SCHEDULE to SCHEDULE only when feature 612 is
					// enabled.
					DelugeConstants.TimeLimit timeLimit = DelugeConstants.TimeLimit.OLD_SCHEDULE;
					if(FeatureUtil.isFeatureEnabled(612)) {
						timeLimit = DelugeConstants.TimeLimit.SCHEDULE;
					}
					
					// Custom-event date workflows generate the script with the owner zuid and run
					// it without a form or record. The other path loads the form bean and runs
					// against the current record's entity set.
					if(workflow.isCustomEvent()) {
						String applink = AppCreatorUtil.getAppLinkName(workflowContext.getApplicationId());
						Long zuid = AppCreatorUtil.getOwnerZuid();
						String script = FilePopulationUtil.generateFileContent(fileID, zuid, true, true);
						Long startTime = System.currentTimeMillis();
						HashMap<Integer, Integer> statementCounts = new HashMap<Integer, Integer>();
						// Statement counting has two modes. With the new limit on, the context
						// total is seeded into the call and the returned total overwrites it.
						// Otherwise the call starts at 0 and its total is added: 120 already
						// counted plus 30 returned gives 150.
						statementCounts.put(0,WorkflowUtil.isNewWorkflowLimitEnabled()?workflowContext.getTotalDelugeLineExecuted():0);
						statementCounts.put(16, 0);
						statementCounts.put(20, 0);
						resultant = ExecutionUtil.executeDelugeScriptOnScheduleApprovalOrCustomScript(zuid, spaceId, applink, systemProps, fileID, script, null, null, statementCounts, timeLimit);
						if(WorkflowUtil.isNewWorkflowLimitEnabled()) {
							workflowContext.setTotalDelugeLineExeucted(resultant.getTotalStatements());						
						}else {
						workflowContext.setTotalDelugeLineExeucted(resultant.getTotalStatements()+workflowContext.getTotalDelugeLineExecuted());
						}
						workflowContext.setBlueprintFunctionStatementCount(resultant.getBlueprintFunctionStatementCount());	
						try {
							// Integer division keeps whole minutes only: 150000 ms gives 150 s and
							// then 2, and anything under 60000 ms gives 0. A timing error is
							// logged and never stops the action.
							Long totalTimeTaken = (System.currentTimeMillis() -startTime)/1000/60;
							workflowContext.setTotaltimeTaken(totalTimeTaken);
							WorkflowUtil.printLoggerFileIDTimeTaken(totalTimeTaken, fileID);
						}
						catch (Exception e) {
							LOGGER.log(Level.SEVERE,"ERROR IN WORKFLOW TIMETAKEN");
						}
					}else {
						DelugeAppBean appBean = (DelugeAppBean) BeanCreationUtil.getAppBean(spaceId+"", workflow.getApplication().getApplicationLinkName());
						String formLinkName = workflow.getFormName();
						DelugeFormBean formBean = (DelugeFormBean)appBean.getFormBean(formLinkName);
						EntitySet entitySet = ExecutionUtil.getEntitySet(formBean, new Long[]{workflowContext.getCurrentRecordId()});
						String script = FilePopulationUtil.generateFileContent(fileID, spaceId, true, true);
						String applink = workflowContext.getApplication().getApplicationLinkName();
						Long startTime = System.currentTimeMillis();
						HashMap<Integer, Integer> statementCounts = new HashMap<Integer, Integer>();
						statementCounts.put(0,WorkflowUtil.isNewWorkflowLimitEnabled()?workflowContext.getTotalDelugeLineExecuted():0);
						statementCounts.put(16, 0);
						statementCounts.put(20, 0);
						resultant = ExecutionUtil.executeDelugeScriptOnScheduleApprovalOrCustomScript(spaceId, null, applink, systemProps, fileID, script, formLinkName, entitySet, statementCounts,timeLimit);
						if(WorkflowUtil.isNewWorkflowLimitEnabled()) {
							workflowContext.setTotalDelugeLineExeucted(resultant.getTotalStatements());						
						}else {
						workflowContext.setTotalDelugeLineExeucted(resultant.getTotalStatements()+workflowContext.getTotalDelugeLineExecuted());
						}
						try {
							Long totalTimeTaken = (System.currentTimeMillis() -startTime)/1000/60;
							WorkflowUtil.printLoggerFileIDTimeTaken(totalTimeTaken, fileID);
						}
						catch (Exception e) {
							LOGGER.log(Level.SEVERE,"ERROR IN WORKFLOW TIMETAKEN");
						}
					}
						// For spaces accepted by isBookingsClient, the script's info messages are
						// joined with ", " and logged, so messages a and b log as "a, b"; an empty
						// or null list logs nothing.
						if (resultant != null) {
				        if(PlatformUtil.isBookingsClient(spaceId)){
				            List<com.zoho.deluge.error.Logger> loggers = resultant.getLoggers();
				            StringBuilder logMessageBuilder = new StringBuilder();
				            if(loggers != null && !loggers.isEmpty()){
				                Iterator<com.zoho.deluge.error.Logger> loggersItr = loggers.iterator();
				                while(loggersItr.hasNext()){
				                    logMessageBuilder.append(loggersItr.next().getMessage());
				                    if(loggersItr.hasNext()){
				                        logMessageBuilder.append(", ");
				                    }
				                }
				                LOGGER.log(Level.SEVERE, "[SCHEDULE_WF DELUGE SCRIPT EXECUTION] - INFO STATEMENT LOGS : {0}", logMessageBuilder.toString());
				            }
				        }
						// A failure with error code 999 is thrown, caught by the
						// ExecutionException handler below and rethrown from there. Other codes
						// replace the context's errors array with a fresh array holding only this
						// exception.
						if (resultant.isFailure()) {
							ExecutionException exce = resultant.getExecException();
							if(exce.getErrorCode() == 999) {
								throw exce;
							}else {
								org.json.JSONArray errorsArray = new org.json.JSONArray();
								errorsArray.put(exce);
								workflowContext.setErrorsArray(errorsArray);
							}
						}
					  }
					// The resultant is stored even after a recorded failure, and stays null only
					// if an exception ended the try block early.
					workflowContext.setResultant(resultant);
				} catch(ExecutionException execException) {
					if(execException.getErrorCode() == 999) {
						throw execException;
					}
				}
				catch(Exception we) {
					org.json.JSONArray errorsArray = new org.json.JSONArray();
					errorsArray.put(we);
					workflowContext.setErrorsArray(errorsArray);
					LOGGER.log(Level.SEVERE,"::::::::TEMP ERRO ",we);
				}
				return false;
			}		
			ZCForm form = workflow.getForm();
			ZCFormField zcFormField = null, zcSubFormField = null;
			Form_Button formButton = null;
			org.json.JSONArray tempResponseJson  = null;
			Resultant resultantObj = null;
		
			// For type 100, event type 9 forces execution type 1; otherwise the config key
			// "executiontype" decides, defaulting to 0. Execution type 1 runs only on the
			// context's first run and returns false on later runs.
			if(wfAction.getCustomProcessType().intValue() == 100)
			{
				int executionType = workflow.getEventType() == 9 ? 1 : actionConfig.optInt("executiontype", 0);
				if((executionType == 1 || workflow.getEventType() == 9) && !workflowContext.isFirstRun()) {
					return false;
				}
				String applinkName = app.getApplicationLinkName();
				String formLinkName = form.getFormLinkName();
				Long recordId = workflowContext.getCurrentRecordId();
				Long fileId = wfAction.getCustomProcessId();
				List argVals = WorkflowUtil.getArgVals(wfAction,workflowContext);
				Long startTime = System.currentTimeMillis();
				// The script runs with the record id, the action's custom process id and the
				// argument values WorkflowUtil builds from the action and context.
				resultantObj = ExecutionUtil.executeDelugeScriptOnExecuteFunctionScript(applinkName, 
						formLinkName, recordId, fileId, systemProps,wfAction,argVals,WorkflowUtil.isNewWorkflowLimitEnabled()?workflowContext.getTotalDelugeLineExecuted():0);
				
				if(WorkflowUtil.isNewWorkflowLimitEnabled()) {
					workflowContext.setTotalDelugeLineExeucted(resultantObj.getTotalStatements());						
				}else {
				workflowContext.setTotalDelugeLineExeucted(resultantObj.getTotalStatements()+ workflowContext.getTotalDelugeLineExecuted());	
				}
				try {
					Long totalTimeTaken = (System.currentTimeMillis() -startTime)/1000/60;
					workflowContext.setTotaltimeTaken(totalTimeTaken);
					WorkflowUtil.printLoggerFileIDTimeTaken(totalTimeTaken, fileId);
				}
				catch (Exception e) {
					LOGGER.log(Level.SEVERE,"ERROR IN WORKFLOW TIMETAKEN");
				}
			}
			else if(WorkflowUtil.isSuccessAction(wfAction)){
				DelugeAppBean appBean = (DelugeAppBean) BeanCreationUtil.getAppBean(AppCreatorUtil.getZohoSpaceId()+"", app.getApplicationLinkName());
				String formLinkName = form.getFormLinkName();
				Long recordId = workflowContext.getCurrentRecordId();
				DelugeFormBean formBean = (DelugeFormBean)appBean.getFormBean(formLinkName);
				EntitySet entitySet = ExecutionUtil.getEntitySet(formBean, new Long[]{recordId});
				Long zuid = AppCreatorUtil.getZohoSpaceId();
				String applink = app.getApplicationLinkName();
				String script = FilePopulationUtil.generateFileContent(fileID, zuid, true, true);
				Long startTime = System.currentTimeMillis();
				
				// Workflow statement count is carried over multiple executions
				int delugeStatmentConut = WorkflowUtil.isNewWorkflowLimitEnabled()?workflowContext.getTotalDelugeLineExecuted():0;
				// When the workflow runs as a script statement, the call carries on the blueprint
				// statement count from the context resultant and one more than its depth; that
				// resultant must then be non-null. Otherwise both start at 0.
				if(workflowContext.isWorkflowAsDelugeStatement()){
					resultantObj = ExecutionUtil.executeDelugeScriptOnScheduleApprovalOrCustomScript(zuid, null, 
							applink, systemProps, fileID, script, formLinkName, entitySet, delugeStatmentConut, workflowContext.getResultant().getBlueprintFunctionStatementCount(), workflowContext.getResultant().getBlueprintFuncDepthCount()+1);
				}else{
					resultantObj = ExecutionUtil.executeDelugeScriptOnScheduleApprovalOrCustomScript(zuid, null, 
							applink, systemProps, fileID, script, formLinkName, entitySet, delugeStatmentConut, 0,0);
				}
				if(WorkflowUtil.isNewWorkflowLimitEnabled()) {
					workflowContext.setTotalDelugeLineExeucted(resultantObj.getTotalStatements());						
				}else {
				workflowContext.setTotalDelugeLineExeucted(resultantObj.getTotalStatements()+workflowContext.getTotalDelugeLineExecuted());
				}
				try {
					Long totalTimeTaken = (System.currentTimeMillis() -startTime)/1000/60;
					workflowContext.setTotaltimeTaken(totalTimeTaken);
					WorkflowUtil.printLoggerFileIDTimeTaken(totalTimeTaken, fileID);
				}
				catch (Exception e) {
					LOGGER.log(Level.SEVERE,"ERROR IN WORKFLOW TIMETAKEN");
				}
				// Only custom process type 51 looks up the workflow's button, which getResponse
				// later uses when building the response.
				if(wfAction.getCustomProcessType().equals(51))
				{
					formButton = form.getButton(workflow.getButtonLabelName());
				}
			}
			else if(WorkflowUtil.isOnChangeAction(wfAction))
			{
				// Subform input types take the first id in both the FIELDS and SUBFORMCOMPONENT
				// config arrays. A missing key throws JSONException, and a non-numeric id throws
				// NumberFormatException.
				if(ZohoCreatorUtil.onSubformUserInputScriptTypes.contains(wfAction.getCustomProcessType()))
				{
					JSONArray fieldsArray = actionConfig.getJSONArray("FIELDS");
					JSONArray subFormFieldsArray = actionConfig.getJSONArray("SUBFORMCOMPONENT");
					Long formCompId = Long.parseLong(fieldsArray.get(0).toString());
					zcFormField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formCompId);
					Long subFormCompId = Long.parseLong(subFormFieldsArray.get(0).toString());
					zcSubFormField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(subFormCompId);								
				}
				else
				{
					// Other on-change actions use the first App_Workflow_Action_Fields child of
					// the action; with none, the field stays null and the script runs without one.
					App_Workflow_Action_Fields actionFields = wfAction.getChildEntities("App_Workflow_Action_Fields",new String[]{"ACTION_ID"}).hasNext()?(App_Workflow_Action_Fields)(wfAction.getChildEntities("App_Workflow_Action_Fields",new String[]{"ACTION_ID"})).next():null;
					// avoid NPE when the action has no field
					if(actionFields != null)
					{
						zcFormField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(actionFields.getFormComponentId());
					}
				}
				resultantObj = ExecutionUtil.executeDelugeScriptOnLoad(form, 
						systemProps, workflowContext, wfAction, fileID, zcFormField);
			}
			else if(WorkflowUtil.isOnLoadAction(wfAction) || WorkflowUtil.isSatelessButtonAction(wfAction))
			{
				resultantObj = ExecutionUtil.executeDelugeScriptOnLoad(form, 
				systemProps, workflowContext, wfAction, fileID, null);
				
				if(wfAction.getCustomProcessType().equals(51))
				{
					formButton = form.getButton(workflow.getButtonLabelName());
				}
			}
			// Capture failure
			if(resultantObj != null && resultantObj.isFailure()){
				workflowContext.setHasDelugeScriptFailure(true);
				ExecutionException exce = resultantObj.getExecException();
				// Any failure marks the context, but only error code 999 is thrown; other failures
				// still flow into the merge or response step below.
				if(exce.getErrorCode() == 999) {
					throw exce;
				}
			}
			
			
			//Resultants are propogated and merged in
			if(workflowContext.isWorkflowAsDelugeStatement()){
				// Merging into the context resultant requires that resultant to exist, which the
				// statement-style caller is expected to have set.
				ExecutionUtil.mergeResultants(workflowContext.getResultant(), resultantObj, true);
			}
			//Resultants are consumed as responses 
			else{
				// The first action's response array becomes the context array itself; later
				// actions append their entries one by one, so two actions giving 2 and 3 entries
				// leave 5.
				tempResponseJson 
				= ExecutionUtil.getResponse(resultantObj, form, zcFormField, 
						zcSubFormField, formButton, wfAction.getCustomProcessType(), 
						workflowContext.isApi(), true, true);

				if(workflowContext.getResponseArray() == null){
					workflowContext.setResponseArray(tempResponseJson);
				}
				else
				{
					for(int i=0;i< tempResponseJson.length();i++)
					{
						workflowContext.getResponseArray().put(tempResponseJson.get(i));
					}
				}
			}
		}

		// Exceeding the plan limit is only logged here; execution is not stopped and no error is
		// recorded.
		if(workflowContext.getTotalDelugeLineExecuted()>WorkflowUtil.getPlanWorkflowLimit()){
			LOGGER.log(Level.SEVERE,"WORKFLOW EXECUTION LIMIT EXECEEDED ::: Workflow Name :: {0} :::Custom Process Type : {1} :::: Total Count :: {2} ", 
					new Object[] {workflow.getLinkName(),wfAction.getCustomProcessType(),workflowContext.getTotalDelugeLineExecuted()});
		}
		
		
		return false;
	}

	/**
	 * Returning false tells the chain that this filter did not handle any exception passed in, so
	 * that exception is still rethrown.
	 */
	@Override
	public boolean postprocess(Context context, Exception e) {
		return false;
	}

}
