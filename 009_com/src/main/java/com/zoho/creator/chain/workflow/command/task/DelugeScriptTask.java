/*
 * Runs the Deluge script attached to one workflow action as a step in a commons-chain workflow,
 * then merges what it produces into the shared WorkflowContext. execute first resolves the
 * workflow and its application and returns early when the context does not allow custom processes.
 * It then builds the system-variable map, either from the thread's AuthUtil variables or from the
 * login and owner zuids, and chooses how the script is found: as script text from CmnDBMetaManager
 * in the common DB flow, or through a file id otherwise. Date workflows run the script directly
 * and only record errors. Other workflows dispatch on the action kind (function call, success,
 * on-change, on-load or stateless button) and append the built response JSON to the context's
 * response array. Each branch updates the context's running count of executed Deluge statements,
 * and every normal return is false, so later chain commands still run.
 */
package com.zoho.creator.chain.workflow.command.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.populate.PlatformFilePopulationUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Action_Fields;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.metaobject.CmnDBMetaManager;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.livedata.EntitySet;

import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONArray;
import org.json.JSONObject;

public class DelugeScriptTask implements Filter {

	/**
	 * The action set at construction; its group id gives the workflow, and its config, custom
	 * process type and process id choose the branch that runs.
	 */
	App_Workflow_Actions wfAction;
	private static final Logger LOGGER = Logger
			.getLogger(DelugeScriptTask.class.getName());

	public DelugeScriptTask(App_Workflow_Actions action) {
		this.wfAction = action;
	}

	@Override
	public boolean execute(Context context) throws Exception {
		// Assumes the chain passes a WorkflowContext; any other Context type makes this cast throw
		// ClassCastException.
		WorkflowContext workflowContext = (WorkflowContext) context;
		ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(
				wfAction.getGroupIdBean().getWorkflowId());
		ZCApplication app = workflow.getApplication();
		// When custom processes are disabled for this context, nothing runs: the workflow is
		// logged and false is returned.
		if(!workflowContext.isExecCustomProcess()){
			LOGGER.log(Level.SEVERE," CUSTOM PROCESS NOT EXECUTED FOR APP_WORKFLOW_ID ::: "+workflow.getWorkflowId() +" ::: isNewPopulation  :::"+BusinessUtil.isNewPopulation());
			return false;
		}
		JSONArray responseArray = workflowContext.getResponseArray();
		Long spaceId = AppCreatorUtil.getZohoSpaceId();

		// An action with no config gets an empty object, so optInt below falls back to 0, while
		// getJSONArray in the subform branch would throw JSONException.
		JSONObject actionConfig = new JSONObject();
		if (wfAction.getConfig() != null) {
			actionConfig = new JSONObject(wfAction.getConfig());
		}

		// Falls back to the account owner's zuid when the context carries no login user.
		Long loginUserZuid = workflowContext.getLoginUserZuid() != null ? workflowContext
				.getLoginUserZuid() : AppCreatorUtil.getOwnerZuid();
		String loginEmail = AppCreatorUtil.getEmailFromZuid(loginUserZuid);
		String adminEmail = AppCreatorUtil.getEmailFromZuid(AppCreatorUtil.getOwnerZuid());

		// Screen name looked up from the space id; it is only used as the scope name in the
		// fallback system props below.
		String adminUserDisp = AppCreatorUtil.getScreenNameFromZuid(spaceId);

		// get system variables
		HashMap<String, Object> systemProps =  null;
		// Prefers the thread's authorization variables, but date workflows always take the
		// fallback built from zuids, even when variables are set.
		if(AuthUtil.variables.get() != null && !workflow.isDateWorkflow()){
			systemProps = ExecutionUtil.getSystemProps(AuthUtil.variables.get().getScope().getScopeId(), AuthUtil.variables.get().getLogin().getLoginZuid(), AuthUtil.variables.get().getScope().getScopeName(), ZCAccountUsers.getInstance().getSuperAdminEmail(), AuthUtil.variables.get().getLogin().getLoginName(), AuthUtil.variables.get().getLogin().getLoginEmail(), AuthUtil.variables.get().getApplication().getAppLinkName(), AuthUtil.variables.get().getIPAddress());
		}
		else{
			MetaManagerBeanImpl.getInstance().getAccount();

			String loginUserName = ZCAccountUsers.getInstance().getUserNameFromZuid(loginUserZuid);
			// Uses an empty IP when there is no current request.
			String ipAddr = CreatorIAMUtil.getCurrentRequest() != null ? CreatorIAMUtil.getCurrentRequest().getRemoteAddr() : "";
			systemProps = ExecutionUtil.getSystemProps(spaceId, loginUserZuid, adminUserDisp, adminEmail, loginUserName, loginEmail, AppCreatorUtil.getAppLinkName(workflowContext.getApplicationId()), ipAddr);
		}
		Long fileID = null;
		// In the common DB flow the thread's variables are replaced with this app and form, and
		// fileID stays null because scripts are fetched by action. This happens after systemProps
		// was built, so those props still reflect the earlier variables. Otherwise fileID is the
		// action's custom process id.
		if (PlatformFilePopulationUtil.isCommonDBFlow()) 
		{
			AuthUtil.variables.set(new Variables(workflow.getApplication().getApplicationLinkName(), workflow.getForm().getFormLinkName()));
		}
		else
		{
			fileID = workflow.getCustomProcessId(wfAction);
		}
		LOGGER.log(Level.SEVERE,"EXECUTING DELUGE SCRIPT TASK ID ::: " +fileID);
		// Date workflows: any exception inside this block is stored as the context's errors
		// instead of propagating, and no response JSON is built for them.
		if(workflow.isDateWorkflow()){
			try{
			// A custom event has no record, so the script runs with the owner zuid and space id
			// and a null form and entity set.
			if(workflow.isCustomEvent()){
				String applink = AppCreatorUtil.getAppLinkName(workflowContext.getApplicationId());
				Long zuid = AppCreatorUtil.getOwnerZuid();
				String script = null;
				if(PlatformFilePopulationUtil.isCommonDBFlow()) {
					script = CmnDBMetaManager.getWorkflowScript(wfAction, workflow.getFormName());
				}else {
					script = FilePopulationUtil.generateFileContent(fileID, zuid, true, true);
				}
				Long startTime = System.currentTimeMillis();
				// With the new limit enabled, the prior count is passed in and the returned total
				// replaces the context count. Otherwise 0 is passed and the returned count is
				// added: for example, 40 already counted plus 10 returned gives 50.
				Resultant resultant = ExecutionUtil.executeDelugeScriptOnScheduleApprovalOrCustomScript(zuid, spaceId, applink, systemProps, fileID, script, null, null, WorkflowUtil.isNewWorkflowLimitEnabled() ? workflowContext.getTotalDelugeLineExecuted(): 0);
				if (WorkflowUtil.isNewWorkflowLimitEnabled()) {
					workflowContext.setTotalDelugeLineExeucted(resultant.getTotalStatements());
				}else {
					workflowContext.setTotalDelugeLineExeucted(resultant.getTotalStatements()
							+ workflowContext.getTotalDelugeLineExecuted());
				}
				try {
					// Integer division by 60000 gives whole minutes, so 59999 ms records 0 and
					// 125000 ms records 2.
					Long totalTimeTaken  =  (System.currentTimeMillis() - startTime) /60000; 
	                workflowContext.setTotaltimeTaken(totalTimeTaken);
	                WorkflowUtil.printLoggerFileIDTimeTaken(totalTimeTaken,fileID);
			   }
				catch(Exception e) {
					LOGGER.log(Level.SEVERE ,"ERROR IN WORKFLOW TIMETAKEN");
				} 
				// On failure the errors array is replaced, not appended, with one entry holding
				// the execution exception.
				if(resultant.isFailure()){
					JSONArray errorsArray = new JSONArray();
					errorsArray.put(resultant.getExecException());
					workflowContext.setErrorsArray(errorsArray);
				}
			}
			else{
				// A record-based date workflow builds an entity set holding only the current
				// record, taken from the form bean of the workflow's form.
				DelugeAppBean appBean = (DelugeAppBean) BeanCreationUtil.getAppBean(spaceId + "", workflow.getApplication().getApplicationLinkName());
				String formLinkName = workflow.getFormName();
				DelugeFormBean formBean = (DelugeFormBean) appBean.getFormBean(formLinkName);
				EntitySet entitySet = ExecutionUtil.getEntitySet(formBean, new Long[] {workflowContext.getCurrentRecordId()});
				String script = null;
				if(PlatformFilePopulationUtil.isCommonDBFlow()) {
					script = CmnDBMetaManager.getWorkflowScript(wfAction, formLinkName);
				}else {
					script = FilePopulationUtil.generateFileContent(fileID, spaceId, true, true);
				}
				String applink = workflowContext.getApplication().getApplicationLinkName();
				Long startTime = System.currentTimeMillis();
				Resultant resultant = ExecutionUtil.executeDelugeScriptOnScheduleApprovalOrCustomScript(spaceId, null, applink, systemProps, fileID, script, formLinkName, entitySet, WorkflowUtil.isNewWorkflowLimitEnabled() ? workflowContext.getTotalDelugeLineExecuted(): 0);
				if (WorkflowUtil.isNewWorkflowLimitEnabled()) {
					workflowContext.setTotalDelugeLineExeucted(resultant.getTotalStatements());
				}else {
					workflowContext.setTotalDelugeLineExeucted(resultant.getTotalStatements()
							+ workflowContext.getTotalDelugeLineExecuted());
				}
				// This branch logs the minutes taken but does not store them on the context.
				try {
					   Long totalTimeTaken  =  (System.currentTimeMillis() - startTime) /60000; 
		               WorkflowUtil.printLoggerFileIDTimeTaken(totalTimeTaken,fileID);
				}	catch(Exception e) {
						LOGGER.log(Level.SEVERE ,"ERROR IN WORKFLOW TIMETAKEN");
				    } 
				if(resultant != null && resultant.isFailure()){
					JSONArray errorsArray = new JSONArray();
					errorsArray.put(resultant.getExecException());
					workflowContext.setErrorsArray(errorsArray);
				}
				
				
			}
			} catch(Exception we){
				// Replaces any errors already on the context with the caught exception.
				JSONArray errorsArray = new JSONArray();
				errorsArray.put(we);
				workflowContext.setErrorsArray(errorsArray);
			}
			return false;

		}
		
		ZCForm form = workflow.getForm();
		ZCFormField zcFormField = null;
		ZCFormField zcSubFormField = null;
		
		Form_Button formButton = null;
		JSONArray tempResponseJson = null;
		Resultant resultantObj = null;
		// custom process type 100: execute function script
		if(wfAction.getCustomProcessType().intValue() == 100){
			// Event type 9 forces execution type 1; other events read "executiontype" from the
			// config, defaulting to 0.
			int executionType = workflow.getEventType() == 9 ? 1 : actionConfig.optInt("executiontype", 0);
			// Execution type 1 runs only on the context's first run; later runs return before any
			// response is merged.
			if((executionType == 1 || workflow.getEventType() == 9) && !workflowContext.isFirstRun()){
				return false;
			}
			String applinkName = app.getApplicationLinkName();
			String formLinkName = form.getFormLinkName();
			Long recordId = workflowContext.getCurrentRecordId();
			// Takes the id straight from the action, so a function script gets an id even in the
			// common DB flow, where fileID is null.
			Long fileId = wfAction.getCustomProcessId();
			List argVals = WorkflowUtil.getArgVals(wfAction, workflowContext);
			Long startTime = System.currentTimeMillis();
			// Same statement-count handling as the date branch: the prior count is passed in only
			// when the new limit is enabled.
			resultantObj = ExecutionUtil.executeDelugeScriptOnExecuteFunctionScript(applinkName, formLinkName, recordId, fileId, systemProps, wfAction, argVals, WorkflowUtil.isNewWorkflowLimitEnabled() ? workflowContext.getTotalDelugeLineExecuted(): 0);
			if (WorkflowUtil.isNewWorkflowLimitEnabled()) {
				workflowContext.setTotalDelugeLineExeucted(resultantObj.getTotalStatements());
			}else {
				workflowContext.setTotalDelugeLineExeucted(resultantObj.getTotalStatements()
						+ workflowContext.getTotalDelugeLineExecuted());
			}
			try {
				   Long totalTimeTaken  =  (System.currentTimeMillis() - startTime) /60000; 
				   workflowContext.setTotaltimeTaken(totalTimeTaken);
	               WorkflowUtil.printLoggerFileIDTimeTaken(totalTimeTaken,fileId );
			}	catch(Exception e) {
					LOGGER.log(Level.SEVERE ,"ERROR IN WORKFLOW TIMETAKEN");
			    } 
		}
		
		
		else if (WorkflowUtil.isSuccessAction(wfAction)) {
			// Success actions run the script against an entity set of only the current record,
			// using the space id as the zuid.
			DelugeAppBean appBean = (DelugeAppBean)BeanCreationUtil.getAppBean(AppCreatorUtil.getZohoSpaceId() + "", app.getApplicationLinkName());
			String formLinkName = form.getFormLinkName();
			Long recordId = workflowContext.getCurrentRecordId();
			DelugeFormBean formBean = (DelugeFormBean) appBean.getFormBean(formLinkName);
			EntitySet entitySet = ExecutionUtil.getEntitySet(formBean, new Long[] {recordId});
			Long zuid = AppCreatorUtil.getZohoSpaceId();
			String applink = app.getApplicationLinkName();
			String script = null;
			if(PlatformFilePopulationUtil.isCommonDBFlow()) {
				script = CmnDBMetaManager.getWorkflowScript(wfAction, formLinkName);
			}else {
				script =  FilePopulationUtil.generateFileContent(fileID, zuid, true, true);
			}
			Long startTime = System.currentTimeMillis();
			resultantObj = ExecutionUtil.executeDelugeScriptOnScheduleApprovalOrCustomScript(zuid, null, applink, systemProps, fileID, script, formLinkName, entitySet, WorkflowUtil.isNewWorkflowLimitEnabled() ? workflowContext.getTotalDelugeLineExecuted(): 0);
			if (WorkflowUtil.isNewWorkflowLimitEnabled()) {
				workflowContext.setTotalDelugeLineExeucted(resultantObj.getTotalStatements());
			}else {
				workflowContext.setTotalDelugeLineExeucted(resultantObj.getTotalStatements()
						+ workflowContext.getTotalDelugeLineExecuted());
			}
			try {
				   Long totalTimeTaken  =  (System.currentTimeMillis() - startTime) /60000; 
				   workflowContext.setTotaltimeTaken(totalTimeTaken);
		           WorkflowUtil.printLoggerFileIDTimeTaken(totalTimeTaken,fileID);
			}	catch(Exception e) {
					LOGGER.log(Level.SEVERE ,"ERROR IN WORKFLOW TIMETAKEN");
			    } 
		
			// custom process type 51: button workflow
			if (wfAction.getCustomProcessType().equals(51)) {
				// For button workflows the response is built with the form button that matches the
				// workflow's label.
				formButton = form.getButton(workflow.getButtonLabelName());
			}
		} else if (WorkflowUtil.isOnChangeAction(wfAction)) {
			
			// Subform user-input types need FIELDS and SUBFORMCOMPONENT arrays in the config; the
			// first entry of each is parsed as a component id, and a missing key or an empty array
			// throws.
			if (ZohoCreatorUtil.onSubformUserInputScriptTypes.contains(wfAction.getCustomProcessType())) {
				JSONArray fieldsArray = actionConfig.getJSONArray("FIELDS");
				JSONArray subFormFieldsArray = actionConfig.getJSONArray("SUBFORMCOMPONENT");
				Long formCompId = Long.parseLong(fieldsArray.get(0).toString());
				zcFormField = MetaManagerBeanImpl.getInstance().getFormField(formCompId);
				
				Long subFormCompId = Long.parseLong(subFormFieldsArray.get(0).toString());
				zcSubFormField = MetaManagerBeanImpl.getInstance().getFormField(subFormCompId);
			}else {
				// Other on-change actions take the field from the first App_Workflow_Action_Fields
				// child; with no child, zcFormField stays null.
				App_Workflow_Action_Fields actionFields = wfAction.getChildEntities("App_Workflow_Action_Fields", new String[] {"ACTION_ID"}) .hasNext() ? (App_Workflow_Action_Fields) wfAction.getChildEntities("App_Workflow_Action_Fields", new String[] {"ACTION_ID"}).next() : null;
				if (actionFields != null) {
					zcFormField = MetaManagerBeanImpl.getInstance().getFormField(actionFields.getFormComponentId());
				}
			}
			// On-change actions reuse the on-load executor, passing the resolved field.
			resultantObj = ExecutionUtil.executeDelugeScriptOnLoad(form, systemProps, workflowContext, wfAction, fileID, zcFormField);
		} else if(WorkflowUtil.isOnLoadAction(wfAction) || WorkflowUtil.isSatelessButtonAction(wfAction)){
			resultantObj = ExecutionUtil.executeDelugeScriptOnLoad(form, systemProps, workflowContext, wfAction, fileID, null);
			if (wfAction.getCustomProcessType().equals(51)) {
				formButton = form.getButton(workflow.getButtonLabelName());
			}
		}
		// When no branch matched, resultantObj is still null here and is passed as null.
		tempResponseJson = ExecutionUtil.getResponse(resultantObj, form, zcFormField, zcSubFormField, formButton,
				wfAction.getCustomProcessType(), workflowContext.isApi(), true, true);
		// The first response sets the array; later ones append each entry in order, so responses
		// from successive actions build up in one array.
		if(responseArray == null){
			workflowContext.setResponseArray(tempResponseJson);
		}else {
			for(int i=0; i < tempResponseJson.length();i++) {
				responseArray.put(tempResponseJson.get(i));
			}
			workflowContext.setResponseArray(responseArray);
		}
		// Going over the plan limit is only logged here; execution goes on and false is still
		// returned.
		if(workflowContext.getTotalDelugeLineExecuted() > WorkflowUtil.getPlanWorkflowLimit()) {
			LOGGER.log(Level.SEVERE, "WORKFLOW EXECUTION LIMIT EXECEEDED ::: Workflow Name :: {0} :::Custom Process Type : {1} :::: Total Count :: {2} ", new Object[]{workflow.getLinkName(), wfAction.getCustomProcessType(),  workflowContext.getTotalDelugeLineExecuted()});
		}
		return false;
	}
	
	/**
	 * Returns false so that an exception is not reported to the chain as handled by this filter.
	 */
	public boolean postprocess(Context context, Exception exception) {
		return false;
	}

}
