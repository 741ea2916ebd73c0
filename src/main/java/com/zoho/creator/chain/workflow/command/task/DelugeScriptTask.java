/*
 * Runs one workflow action's Deluge script as a step in a Commons Chain. The path is chosen by the
 * workflow's type and the action's settings: batch, scheduled, function, default-script or
 * client-action. execute reads the shared WorkflowContext and builds system properties, either
 * from the thread's AuthUtil variables or from owner and login lookups. It then runs the script
 * and writes statement counts, elapsed time, resultants, errors and responses back onto that
 * context for later steps. Every return is false, so the chain always moves past this command;
 * postprocess also returns false.
 */
package com.zoho.creator.chain.workflow.command.task;

import com.adventnet.appcreator.action.WorkflowExecution;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.deluge.execute.DelugeExecution;
import com.zoho.creator.deluge.util.DelugeExecuteScript;
import com.zoho.creator.deluge.execute.EntitySetHolder;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.execute.TriggerComponentMetaInfo;
import com.zoho.creator.deluge.live.DelugeSystemProps;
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
 * Each instance is bound to one workflow action, and every call to execute runs that same action
 * against whatever context the chain passes in.
 */
public class DelugeScriptTask implements Filter{

	/**
	 * Supplies the workflow lookup, config JSON, custom process id and type used on each execute;
	 * set once in the constructor.
	 */
	App_Workflow_Actions wfAction;
	
	private static final Logger LOGGER = Logger.getLogger(DelugeScriptTask.class.getName());

	public DelugeScriptTask(App_Workflow_Actions action){
		wfAction=action;
	}
	
	@Override
	public boolean execute(Context context) throws Exception {
		// The cast requires the chain to have been started with a WorkflowContext; any other
		// Context fails here with a ClassCastException.
		WorkflowContext workflowContext = (WorkflowContext) context;
		// The workflow is reached through the action's group, so the action must carry a group
		// whose workflow id resolves.
		ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(wfAction.getGroupIdBean().getWorkflowId());
		ZCApplication app=workflow.getApplication();
		
		TriggerComponentMetaInfo triggerComponentMetaInfo = WorkflowExecution.getTriggerComponentMetaInfo(wfAction);
		// The record link id is overwritten only when the context has a current record; otherwise
		// the value from getTriggerComponentMetaInfo is kept.
		if(((WorkflowContext)context).getCurrentRecordId() != null) {
			triggerComponentMetaInfo.setRecordLinkID(((WorkflowContext)context).getCurrentRecordId());
		}
		
		// When the context disables custom processes, the action is only logged and skipped, and
		// the chain continues because false is returned.
		if(!workflowContext.isExecCustomProcess())
		{
			LOGGER.log(Level.SEVERE,  " CUSTOM PROCESS NOT EXECUTED FOR APP_WORKFLOW_ID ::: " + workflow.getWorkflowId()+" ::: isNewPopulation  :::"+BusinessUtil.isNewPopulation());
			return false;
		}
		Long spaceId = AppCreatorUtil.getZohoSpaceId();
		JSONObject actionConfig=new JSONObject();
		// A null config leaves an empty JSONObject, so a later optInt lookup falls back to its
		// default instead of failing.
		if(wfAction.getConfig()!=null)
		{
			actionConfig=new JSONObject(wfAction.getConfig());
		}
		// With no login user on the context, the owner's zuid is used both for the login email
		// here and for the login name in the fallback system props.
		Long loginUserZuid=workflowContext.getLoginUserZuid() != null ? workflowContext.getLoginUserZuid() : AppCreatorUtil.getOwnerZuid();
		String loginEmail=AppCreatorUtil.getEmailFromZuid(loginUserZuid);
		String adminEmail=AppCreatorUtil.getEmailFromZuid(AppCreatorUtil.getOwnerZuid());
		String adminUserDisp=AppCreatorUtil.getScreenNameFromZuid(spaceId);
		HashMap<String, Object> systemProps = null;
		// Thread-bound AuthUtil variables feed the system props only for non-date, non-batch
		// workflows and only when they are set. Every other case rebuilds the same eight values
		// from the space id, login zuid, owner email and current request.
		if(AuthUtil.variables.get()!=null && !workflow.isDateWorkflow() && !WorkflowUtil.isBatchWorkflow(workflow.getType()))
		{
			systemProps = ExecutionUtil.getSystemProps(AuthUtil.variables.get().getScope().getScopeId(),AuthUtil.variables.get().getLogin().getLoginZuid(),AuthUtil.variables.get().getScope().getScopeName(),ZCAccountUsers.getInstance().getSuperAdminEmail(),AuthUtil.variables.get().getLogin().getLoginName(),AuthUtil.variables.get().getLogin().getLoginEmail(),AuthUtil.variables.get().getApplication().getAppLinkName(),AuthUtil.variables.get().getIPAddress());
		}
		else
		{
			MetaManagerBeanImpl.getInstance().getAccount();
			String loginUserName=ZCAccountUsers.getInstance().getUserNameFromZuid(loginUserZuid);
			// With no current request, the IP address is passed as an empty string.
			String ipAddr=CreatorIAMUtil.getCurrentRequest()!=null?CreatorIAMUtil.getCurrentRequest().getRemoteAddr():"";
			systemProps= ExecutionUtil.getSystemProps(spaceId,loginUserZuid,adminUserDisp,adminEmail,loginUserName,loginEmail,AppCreatorUtil.getAppLinkName(workflowContext.getApplicationId()),ipAddr);	
		}
		
		// fileID is the script id for every branch except function actions (custom process type
		// 100), which run the action's own custom process id instead.
		Long fileID = workflow.getCustomProcessId(wfAction);
		LOGGER.log(Level.SEVERE,"EXECUTING DELUGE SCRIPT TASK ID ::: "+fileID);
		// Workflow types 11 and 13 both go to the init/final runner and differ only in the
		// constant passed (47 or 49). Type 12 runs the per-record script. Any other batch type
		// leaves resultant null, so nothing runs or is stored.
		if (WorkflowUtil.isBatchWorkflow(workflow.getType())) {
			Resultant resultant=null;
			AppCreatorUtil.getAppLinkName(workflowContext.getApplicationId());
			if (workflow.getType() == 11) {
				resultant = DelugeExecution.executeBatchInitOrFinalScript(fileID,AppCreatorUtil.getZohoSpaceId(),app,systemProps,workflowContext.getBatchVariableStore(),47,triggerComponentMetaInfo);
				workflowContext.setResultant(resultant);
			} else if (workflow.getType() == 13) {
				resultant = DelugeExecution.executeBatchInitOrFinalScript(fileID,AppCreatorUtil.getZohoSpaceId(),app,systemProps,workflowContext.getBatchVariableStore(),49,triggerComponentMetaInfo);
				workflowContext.setResultant(resultant);
			} else if (workflow.getType() == 12) {
				DelugeAppBean appBean = BeanCreationUtil.getAppBean("" + spaceId, workflow.getApplication().getApplicationLinkName());		
				ZCForm form = workflow.getForm();
				DelugeFormBean formBean = (DelugeFormBean) appBean.getFormBean(form.getFormLinkName());
				EntitySet entitySet = ExecutionUtil.getEntitySet(formBean, workflowContext.getCurrentRecordId());
				// The context's running totals are passed in under keys 0, 15 and 16. This branch
				// does not write counts back to the context afterwards.
				HashMap<Integer,Integer> statementCounts = new HashMap<>();
				statementCounts.put(0, workflowContext.getTotalDelugeLineExecuted());
				statementCounts.put(15, workflowContext.getFaasFunctionCount());
				statementCounts.put(16, workflowContext.getBlueprintFunctionStatementCount());
				DelugeSystemProps delugeSystemProp = workflowContext.getSystemProps();
				// Unlike the check near the top, this sets the link id even when the current
				// record id is null.
				triggerComponentMetaInfo.setRecordLinkID(workflowContext.getCurrentRecordId());
				resultant = DelugeExecution.executeBatchWorkflowScript(fileID, spaceId, app, form, delugeSystemProp , new DelugeExecuteScript(workflowContext.getBatchWorkflowExecutionScript()),  EntitySetHolder.getInstance(entitySet), workflowContext.getBatchVariableStore(), statementCounts,triggerComponentMetaInfo);
				workflowContext.setResultant(resultant);
			}
			// In batch mode any failure is rethrown whatever its error code. The other paths
			// rethrow only code 999.
			if(resultant!=null && resultant.isFailure())
			{
				ExecutionException exce=resultant.getExecException();
				throw exce;
			}
		} else {
			// Date workflows are handled entirely in this block and return false, so they never
			// reach the statement-limit log at the end.
			if(workflow.isDateWorkflow())
			{
				try
				{
					Resultant resultant=null;
					Long startTime;
					Long totalTimeTaken;
					// The time limit is OLD_SCHEDULE unless feature 612 is enabled, which switches
					// it to SCHEDULE.
					DelugeConstants.TimeLimit timeLimit = DelugeConstants.TimeLimit.OLD_SCHEDULE;
					if(FeatureUtil.isFeatureEnabled(612))
					{
						timeLimit = DelugeConstants.TimeLimit.SCHEDULE;
					}
					if(workflow.isCustomEvent())
					{
						// Custom events run under the owner's zuid with no form or entity set,
						// unlike the form schedule below.
						Long zuid = AppCreatorUtil.getOwnerZuid();
						startTime = System.currentTimeMillis();
						HashMap<Integer,Integer> statementCounts = new HashMap<>();
						// With the new workflow limit, key 0 carries the context's running total
						// into the script and the returned total replaces it. Without it the
						// script starts from 0 and its total is added on; for example, a context
						// at 40 and a script total of 10 gives 50.
						statementCounts.put(0, WorkflowUtil.isNewWorkflowLimitEnabled() ? workflowContext.getTotalDelugeLineExecuted() : 0);
						statementCounts.put(16, 0);
						statementCounts.put(20, 0);
						statementCounts.put(5, workflowContext.getAsyncStatementCount());
						resultant = DelugeExecution.executeCustomScheduleScript(fileID, zuid, app, systemProps, statementCounts, timeLimit ,triggerComponentMetaInfo);
						if(WorkflowUtil.isNewWorkflowLimitEnabled()){
							workflowContext.setTotalDelugeLineExeucted(resultant.getTotalStatements());
						}
						else{
							workflowContext.setTotalDelugeLineExeucted(resultant.getTotalStatements() + workflowContext.getTotalDelugeLineExecuted());
						}
						workflowContext.setBlueprintFunctionStatementCount(resultant.getBlueprintFunctionStatementCount());
						try {
							// Elapsed time is in whole minutes by integer division: 150000 ms
							// gives 150000 / 60000 = 2, and any run under a minute gives 0.
							totalTimeTaken = (System.currentTimeMillis()-startTime)/(1000*60);
							workflowContext.setTotaltimeTaken(totalTimeTaken);
							WorkflowUtil.printLoggerFileIDTimeTaken(totalTimeTaken,fileID);
						} catch (Exception e) {
							LOGGER.log(Level.SEVERE, "ERROR IN WORKFLOW TIMETAKEN");
						}
					}
					else
					{
						// Form schedules load the entity set for the current record from the form
						// bean found by link name, then run the script against it.
						DelugeAppBean appBean = BeanCreationUtil.getAppBean("" + spaceId, workflow.getApplication().getApplicationLinkName());		
						ZCForm form = workflow.getForm();
						DelugeFormBean formBean = (DelugeFormBean) appBean.getFormBean(form.getFormLinkName());
						EntitySet entitySet = ExecutionUtil.getEntitySet(formBean, workflowContext.getCurrentRecordId());
						startTime = System.currentTimeMillis();
						HashMap<Integer,Integer> statementCounts = new HashMap<>();
						statementCounts.put(0, WorkflowUtil.isNewWorkflowLimitEnabled() ? workflowContext.getTotalDelugeLineExecuted() : 0);
						statementCounts.put(16, 0);
						statementCounts.put(20, 0);
						statementCounts.put(5, workflowContext.getAsyncStatementCount());
						resultant = DelugeExecution.executeFormScheduleScript(fileID, spaceId, app, form,systemProps, EntitySetHolder.getInstance(entitySet), statementCounts, timeLimit,triggerComponentMetaInfo);
						if(WorkflowUtil.isNewWorkflowLimitEnabled()){
							workflowContext.setTotalDelugeLineExeucted(resultant.getTotalStatements());
						}
						else{
							workflowContext.setTotalDelugeLineExeucted(resultant.getTotalStatements() + workflowContext.getTotalDelugeLineExecuted());
						}
						// In this branch the minutes are only logged; they are not stored on the
						// context.
						try {
							totalTimeTaken = (System.currentTimeMillis()-startTime)/(1000*60);
							WorkflowUtil.printLoggerFileIDTimeTaken(totalTimeTaken,fileID);
						} catch (Exception e) {
							LOGGER.log(Level.SEVERE, "ERROR IN WORKFLOW TIMETAKEN");
						}
					}
					
					if(resultant != null) {
						// For Bookings clients only, the script's debug log messages are joined
						// with ", " and logged as one line; a null or empty list logs nothing.
						if(PlatformUtil.isBookingsClient(spaceId)){
							List<DebugLogger> loggers = resultant.getDebugLoggers();
							StringBuilder logMessageBuilder = new StringBuilder();
							if(loggers != null && !loggers.isEmpty()){
								Iterator<DebugLogger> loggersItr = loggers.iterator();
								while(loggersItr.hasNext()){
									logMessageBuilder.append(loggersItr.next().getMessage());
									if(loggersItr.hasNext()){
										logMessageBuilder.append(", ");
									}
								}
								LOGGER.log(Level.SEVERE,"[SCHEDULE_WF DELUGE SCRIPT EXECUTION] - INFO STATEMENT LOGS : {0}",logMessageBuilder.toString());
							}
						}
						// A failure with error code 999 is rethrown. Any other failure replaces
						// the context's errors array with a one-element array, and the run
						// continues.
						if(resultant.isFailure()){
							ExecutionException exce=resultant.getExecException();
							if(exce.getErrorCode()==999)
							{
								throw exce;
							}
							JSONArray errorsArray = new JSONArray();
							errorsArray.put(exce);
							workflowContext.setErrorsArray(errorsArray);
						}
					}
					// The resultant is stored on the context even when it failed, or is null.
					workflowContext.setResultant(resultant);
				}
				catch(ExecutionException execException)
				{
					// The code-999 rethrow from inside the try lands here and is rethrown again.
					// Any other ExecutionException ends the date branch without this catch
					// touching the errors array.
					if(execException.getErrorCode()==999)
					{
						throw execException;
					}
				}
				catch(Exception we)
				{
					// Any other exception becomes the single entry of a new errors array and is
					// logged, not rethrown.
					JSONArray errorsArray = new JSONArray();
					errorsArray.put(we);
					workflowContext.setErrorsArray(errorsArray);
					LOGGER.log(Level.SEVERE, "::::::::TEMP ERRO ",we);
				}
				return false;
			}
			ZCForm form = workflow.getForm();
			ZCFormField zcFormField = null;
			ZCFormField zcSubFormField = null;
			Form_Button formButton = null;
			JSONArray tempResponseJson = null;
			Resultant resultantObj = null;
			if(wfAction.getCustomProcessType().intValue()==100)
			{
				// Event type 9 forces execution type 1; otherwise it comes from the config's
				// "executiontype", defaulting to 0. Type 1 runs the function only on the context's
				// first run, and later runs return false without executing.
				int executionType = (workflow.getEventType() == 9) ? 1 : actionConfig.optInt("executiontype", 0);
				if((executionType == 1 || workflow.getEventType() == 9) && !workflowContext.isFirstRun())
				{
					return false;
				}
				Long recordId=workflowContext.getCurrentRecordId();
				Long fileId=wfAction.getCustomProcessId();
				List argVals=WorkflowUtil.getArgVals(wfAction, workflowContext);
				Long startTime = System.currentTimeMillis();
				// Function actions take the seed statement count as a plain number rather than a
				// count map; it is 0 unless the new workflow limit is enabled.
				resultantObj = DelugeExecution.executeFunctionActionScript(app, form, recordId, fileId, systemProps , argVals,WorkflowUtil.isNewWorkflowLimitEnabled() ? workflowContext.getTotalDelugeLineExecuted() :0,triggerComponentMetaInfo);
				if(WorkflowUtil.isNewWorkflowLimitEnabled()){
					workflowContext.setTotalDelugeLineExeucted(resultantObj.getTotalStatements());
				}
				else{
					workflowContext.setTotalDelugeLineExeucted(resultantObj.getTotalStatements() + workflowContext.getTotalDelugeLineExecuted());
				}
				try {
					// Same minute rounding as above: anything under 60000 ms is stored as 0.
					Long totalTimeTaken = (System.currentTimeMillis()-startTime)/(1000*60);
					workflowContext.setTotaltimeTaken(totalTimeTaken);
					WorkflowUtil.printLoggerFileIDTimeTaken(totalTimeTaken,fileId);
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "ERROR IN WORKFLOW TIMETAKEN");
				}
				
				
			}	
			else if(WorkflowUtil.isDefaultScriptActionWorkflow(wfAction.getGroupIdBean().getWorkflowIdBean().getType())) 
			{
				// Default script actions are chosen by the workflow's type and run against the
				// entity set of the current record in the workflow's form.
				DelugeAppBean appBean = BeanCreationUtil.getAppBean("" + AppCreatorUtil.getZohoSpaceId(), app.getApplicationLinkName());		
				String formLinkName=form.getFormLinkName();
				Long recordId=workflowContext.getCurrentRecordId();
				DelugeFormBean formBean = (DelugeFormBean) appBean.getFormBean(formLinkName);
				EntitySet entitySet = ExecutionUtil.getEntitySet(formBean, recordId);
				// The space id is what is passed in the runner's zuid position here.
				Long zuid = AppCreatorUtil.getZohoSpaceId();
				Long startTime = System.currentTimeMillis();
				HashMap<Integer,Integer> statementCounts = new HashMap<>();
				statementCounts.put(0, WorkflowUtil.isNewWorkflowLimitEnabled() ? workflowContext.getTotalDelugeLineExecuted() : 0);
				// When the workflow runs as a Deluge statement, keys 16 and 20 take the blueprint
				// statement count and the depth count plus one from the context's existing
				// resultant, which must already be set. A depth of 2 is passed as 3; otherwise
				// both are 0.
				statementCounts.put(16, workflowContext.isWorkflowAsDelugeStatement() ? workflowContext.getResultant().getBlueprintFunctionStatementCount() : 0);
				statementCounts.put(20, workflowContext.isWorkflowAsDelugeStatement() ? workflowContext.getResultant().getBlueprintFuncDepthCount()+1 : 0);
				statementCounts.put(5, workflowContext.getAsyncStatementCount());
				// Runs as a Deluge statement use the WithoutSync runner; all other runs use the
				// regular default runner.
				if(workflowContext.isWorkflowAsDelugeStatement())
				{
					resultantObj = DelugeExecution.executeDefaultDelugeScriptWithoutSync(fileID, zuid, app, form, systemProps, entitySet,  statementCounts,triggerComponentMetaInfo);

				}
				else
				{
					resultantObj = DelugeExecution.executeDefaultDelugeScript(fileID, zuid, app, form, systemProps, entitySet,  statementCounts,triggerComponentMetaInfo);
				}
				if(WorkflowUtil.isNewWorkflowLimitEnabled()){
					workflowContext.setTotalDelugeLineExeucted(resultantObj.getTotalStatements());
				}
				else{
					workflowContext.setTotalDelugeLineExeucted(resultantObj.getTotalStatements() + workflowContext.getTotalDelugeLineExecuted());
				}
				// Besides the total, this branch writes the blueprint and async counts back for
				// later actions in the same context.
				workflowContext.setBlueprintFunctionStatementCount(resultantObj.getBlueprintFunctionStatementCount());
				workflowContext.setAsyncStatementCount(resultantObj.getAsyncStatements());
				try {
					Long totalTimeTaken = (System.currentTimeMillis()-startTime)/(1000*60);
					workflowContext.setTotaltimeTaken(totalTimeTaken);
					WorkflowUtil.printLoggerFileIDTimeTaken(totalTimeTaken,fileID);
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "ERROR IN WORKFLOW TIMETAKEN");
				}
				// Custom process type 51 looks up the form button named by the workflow, so the
				// response built below can include it.
				if(wfAction.getCustomProcessType().equals(51))
				{
					formButton = form.getButton(workflow.getButtonLabelName());
				}
			}
			else if(WorkflowUtil.isOnChangeAction(wfAction))
			{
				// Subform input types take the first id from the config arrays FIELDS and
				// SUBFORMCOMPONENT as the form field and subform field. getJSONArray throws if
				// either key is absent.
				if(ZohoCreatorUtil.onSubformUserInputScriptTypes.contains(wfAction.getCustomProcessType())){
					JSONArray fieldsArray = actionConfig.getJSONArray("FIELDS");
					JSONArray subFormFieldsArray = actionConfig.getJSONArray("SUBFORMCOMPONENT");
					Long formCompId = Long.parseLong(fieldsArray.get(0).toString());
					zcFormField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formCompId);
					Long subFormCompId = Long.parseLong(subFormFieldsArray.get(0).toString());
					zcSubFormField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(subFormCompId);
				}else{
					// Other on-change actions take the form field from the first
					// App_Workflow_Action_Fields child row, if there is one.
					App_Workflow_Action_Fields actionFields=wfAction.getChildEntities("App_Workflow_Action_Fields", new String[]{"ACTION_ID"}).hasNext()?((App_Workflow_Action_Fields)wfAction.getChildEntities("App_Workflow_Action_Fields", new String[]{"ACTION_ID"}).next()):null;
					if(actionFields!=null)
					{
						zcFormField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(actionFields.getFormComponentId());
					}
				}
				// The field's label name tells the client action runner which field changed.
				resultantObj = DelugeExecution.executeClientActionScript(fileID, app, form, zcFormField.getLabelName(), systemProps, workflowContext, wfAction,triggerComponentMetaInfo);
			}
			else if(WorkflowUtil.isOnLoadAction(wfAction) || WorkflowUtil.isStatelessButtonAction(wfAction))
			{
				// Load and stateless button actions pass no field label.
				resultantObj = DelugeExecution.executeClientActionScript(fileID, app, form, null, systemProps, workflowContext, wfAction,triggerComponentMetaInfo);
				if(wfAction.getCustomProcessType().equals(51))
				{
					formButton = form.getButton(workflow.getButtonLabelName());
				}
			}
			// resultantObj stays null when no branch matched. A failure flags the context,
			// replaces its errors array with the one exception, and rethrows only for code 999.
			if(resultantObj!=null && resultantObj.isFailure())
			{
				workflowContext.setHasDelugeScriptFailure(true);
				ExecutionException exce=resultantObj.getExecException();
				JSONArray errorsArray = new JSONArray();
				errorsArray.put(exce);
				workflowContext.setErrorsArray(errorsArray);
				if(exce.getErrorCode()==999)
				{
					throw exce;
				}
			}
			
			
			// As a Deluge statement, this result is merged into the context's existing resultant
			// and no response is built. Otherwise the built response either becomes the context's
			// response array or is appended to it entry by entry.
			if(workflowContext.isWorkflowAsDelugeStatement())
			{
				ExecutionUtil.mergeResultants(workflowContext.getResultant(),resultantObj,true);
			}
			else
			{
				tempResponseJson=ExecutionUtil.getResponse(resultantObj, form, zcFormField,zcSubFormField, formButton,wfAction.getCustomProcessType(),workflowContext.isApi(),true,true);
				if(workflowContext.getResponseArray() == null)
				{
					workflowContext.setResponseArray(tempResponseJson);
				}
				else
				{
					for(int i=0;i < tempResponseJson.length();i++)
					{
						workflowContext.getResponseArray().put(tempResponseJson.get(i));
					}
				}
			}
			
			// The workflow type is re-read here through the action's group.
			int wfType=wfAction.getGroupIdBean().getWorkflowIdBean().getType();
			// With feature 553 enabled, failures in workflow types 10 and 5 are thrown as
			// WorkflowExecutionFailure. This happens after the response above was added, so the
			// exception carries it.
			if(FeatureUtil.isFeatureEnabled(553) && resultantObj != null && resultantObj.isFailure() && ((wfType == 10) || (wfType == 5))){
				throw new WorkflowExecutionFailure(workflowContext.getResponseArray(), resultantObj.getExecException());
			}
		} 
		
		// Going over the plan's workflow limit is only logged; execution is not stopped.
		if(workflowContext.getTotalDelugeLineExecuted() > WorkflowUtil.getPlanWorkflowLimit())
		{
			LOGGER.log(Level.SEVERE,"WORKFLOW EXECUTION LIMIT EXECEEDED ::: Workflow Name :: {0} :::Custom Process Type : {1} :::: Total Count :: {2} ", new Object[]{workflow.getLinkName() , wfAction.getCustomProcessType() , workflowContext.getTotalDelugeLineExecuted()});
		}
		return false;
	}

	/**
	 * Returning false means this filter handles no exception passed in, so the chain leaves any
	 * exception from execute unhandled.
	 */
	@Override
	public boolean postprocess(Context arg0, Exception arg1) {
		return false;
	}

}
