/*
 * Runs the script attached to one workflow action as an Apache Commons Chain command, reading and
 * updating the shared WorkflowContext. execute first builds the system properties the script sees,
 * then picks a path. Date workflows run the script against the current record, or with no record
 * for custom events, and store any failure as the context's errors array. Other workflows branch
 * on the action's custom process type into function, success, on-change, or on-load/button
 * execution. Each path updates the context's running statement count, and non-date results are
 * either merged into a parent resultant or appended to the context's response array.
 */
package com.zoho.creator.chain.workflow.command.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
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

public class DelugeScriptTask implements Filter{
	
	/**
	 * The action this command runs, set once by the constructor; everything else comes from the
	 * context passed to execute.
	 */
	App_Workflow_Actions wfAction = null;
	
	private static final Logger LOGGER = Logger.getLogger(DelugeScriptTask.class.getName());
	
	public DelugeScriptTask(App_Workflow_Actions wfAction){
		this.wfAction = wfAction;
	}
	
	/**
	 * Every return is false, including the early exits, so Commons Chain always moves on to the
	 * next command; exceptions outside the date-workflow branch propagate to the chain.
	 */
	@Override
	public boolean execute(Context context) throws Exception {
		WorkflowContext workflowContext = (WorkflowContext) context;
		ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(wfAction.getGroupIdBean().getWorkflowId());
		ZCApplication app = workflow.getApplication();
		// When the context says custom processes are off, nothing runs and only a log entry
		// records the skip.
		if(!workflowContext.isExecCustomProcess()){
			LOGGER.log(Level.SEVERE," CUSTOM PROCESS NOT EXECUTED FOR APP_WORKFLOW_ID ::: "+workflow.getWorkflowId()+" ::: isNewPopulation  :::"+BusinessUtil.isNewPopulation());
			return false;
		}
		JSONArray responseArray = workflowContext.getResponseArray();
		Long spaceId=AppCreatorUtil.getZohoSpaceId();
		JSONObject actionConfig = new JSONObject();
		// Config is optional; with none, actionConfig stays an empty object, so optInt below falls
		// back to its default while getJSONArray would throw.
		if(wfAction.getConfig() != null) {
			actionConfig = new JSONObject(wfAction.getConfig());
		}
		// Falls back to the owner's zuid when the context carries no login user, so the email and
		// name lookups always get an id.
		Long loginUserZuid = workflowContext.getLoginUserZuid()!=null ? workflowContext.getLoginUserZuid() : AppCreatorUtil.getOwnerZuid();
		String loginEmail = AppCreatorUtil.getEmailFromZuid(loginUserZuid);
		String adminEmail = AppCreatorUtil.getEmailFromZuid(AppCreatorUtil.getOwnerZuid());
		String adminUserDisp = AppCreatorUtil.getScreenNameFromZuid(spaceId);
		HashMap<String,Object> systemProps = null;
		// Request-scoped auth variables describe the live caller and are used when present, except
		// for date workflows; otherwise the same properties are built from the owner, the resolved
		// login user and the space id, with an empty IP when there is no current request.
		if(AuthUtil.variables.get() != null && (!workflow.isDateWorkflow())) {
			systemProps = ExecutionUtil.getSystemProps(AuthUtil.variables.get().getScope().getScopeId(),AuthUtil.variables.get().getLogin().getLoginZuid(),AuthUtil.variables.get().getScope().getScopeName() ,ZCAccountUsers.getInstance().getSuperAdminEmail(), AuthUtil.variables.get().getLogin().getLoginName(),AuthUtil.variables.get().getLogin().getLoginEmail(), AuthUtil.variables.get().getApplication().getAppLinkName(),AuthUtil.variables.get().getIPAddress());
		}
		else {
			MetaManagerBeanImpl.getInstance().getAccount();
			String loginUserName = ZCAccountUsers.getInstance().getUserNameFromZuid(loginUserZuid);
			String ipAddr = CreatorIAMUtil.getCurrentRequest() != null ? CreatorIAMUtil.getCurrentRequest().getRemoteAddr() : ""; 		
			systemProps = ExecutionUtil.getSystemProps(spaceId, loginUserZuid, adminUserDisp, adminEmail, loginUserName, loginEmail, AppCreatorUtil.getAppLinkName(workflowContext.getApplicationId()), ipAddr);
		}
		// This id is resolved through the workflow and is used by every path except type 100,
		// which reads wfAction.getCustomProcessId() directly.
		Long fileID = workflow.getCustomProcessId(wfAction);

		LOGGER.log(Level.SEVERE,"EXECUTING DELUGE SCRIPT TASK ID ::: "+fileID);
		// Date workflows always return from inside this block, so the form-based dispatch below
		// never handles them.
		if(workflow.isDateWorkflow()){
			try{
				// A custom event has no form record: the script is generated for the owner zuid
				// and run with no form name or entity set, with the space id passed separately.
				if(workflow.isCustomEvent()) {
					String applink = AppCreatorUtil.getAppLinkName(workflowContext.getApplicationId());
					Long zuid = AppCreatorUtil.getOwnerZuid();
					String script = FilePopulationUtil.generateFileContent(fileID,zuid,true,true);
					Long startTime = System.currentTimeMillis();
					// With the new limit enabled, the context's running count is passed in and the
					// returned total replaces it; otherwise 0 is passed and the returned count is
					// added, e.g. a running total of 40 plus 10 statements gives 50.
					Resultant resultant = ExecutionUtil.executeDelugeScriptOnScheduleApprovalOrCustomScript(zuid,spaceId, applink, systemProps,fileID, script,null,null,WorkflowUtil.isNewWorkflowLimitEnabled() ? workflowContext.getTotalDelugeLineExecuted() : 0,0,0);
					if(WorkflowUtil.isNewWorkflowLimitEnabled()) {
						workflowContext.setTotalDelugeLineExeucted(resultant.getTotalStatements());
					}else {
						workflowContext.setTotalDelugeLineExeucted(resultant.getTotalStatements()+workflowContext.getTotalDelugeLineExecuted());	
					}
					workflowContext.setBlueprintFunctionStatementCount(resultant.getBlueprintFunctionStatementCount());

					try{
						// Integer division of milliseconds by 60000 gives whole minutes, so 90000
						// ms becomes 1 and any run under a minute becomes 0.
						Long totalTimeTaken = (System.currentTimeMillis() - startTime)/(60*1000);
						workflowContext.setTotaltimeTaken(totalTimeTaken);
						WorkflowUtil.printLoggerFileIDTimeTaken(totalTimeTaken,fileID);

					}catch(Exception e){
						LOGGER.log(Level.SEVERE,"ERROR IN WORKFLOW TIMETAKEN");
					}
					// A failed run stores a one-element errors array holding the execution
					// exception, replacing any array already in the context.
					if(resultant.isFailure()) {
						JSONArray errorsArray = new JSONArray();
						errorsArray.put(resultant.getExecException());
						workflowContext.setErrorsArray(errorsArray);
					}
				}else {

					// Otherwise the current record is loaded from the workflow's form as a
					// one-element entity set so the script runs against it.
					DelugeAppBean appBean = ((DelugeAppBean) BeanCreationUtil.getAppBean(spaceId+"", workflow.getApplication().getApplicationLinkName()));
					String formLinkName = workflow.getFormName();
					DelugeFormBean formBean = (DelugeFormBean) appBean.getFormBean(formLinkName);
					EntitySet entitySet = ExecutionUtil.getEntitySet(formBean,new Long[]{workflowContext.getCurrentRecordId()});
					String script = FilePopulationUtil.generateFileContent(fileID,spaceId,true,true);
					String applink = workflowContext.getApplication().getApplicationLinkName();
					Long startTime = System.currentTimeMillis();
					Resultant resultant = ExecutionUtil.executeDelugeScriptOnScheduleApprovalOrCustomScript(spaceId,null, applink, systemProps,fileID, script,formLinkName,entitySet,WorkflowUtil.isNewWorkflowLimitEnabled() ? workflowContext.getTotalDelugeLineExecuted() : 0,0,0);
					if(WorkflowUtil.isNewWorkflowLimitEnabled()) {
						workflowContext.setTotalDelugeLineExeucted(resultant.getTotalStatements());
					}else {
						workflowContext.setTotalDelugeLineExeucted(resultant.getTotalStatements()+workflowContext.getTotalDelugeLineExecuted());
					}

					try{
						Long totalTimeTaken = (System.currentTimeMillis() - startTime)/(60*1000);
						WorkflowUtil.printLoggerFileIDTimeTaken(totalTimeTaken, fileID);
					}catch(Exception e){
						LOGGER.log(Level.SEVERE,"ERROR IN WORKFLOW TIMETAKEN");
					}
					if(resultant!=null && resultant.isFailure()) {
						JSONArray errorsArray = new JSONArray();
						errorsArray.put(resultant.getExecException());
						workflowContext.setErrorsArray(errorsArray);
					}
				}
			}catch(Exception we){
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
		// Type 100 runs a function addressed by app, form and record, with arguments built from
		// the action and the context.
		if(wfAction.getCustomProcessType().intValue() == 100) {
			// Event type 9 forces execution type 1; otherwise the value comes from the config's
			// executiontype, defaulting to 0.
			int executionType = workflow.getEventType() == 9 ? 1 : actionConfig.optInt("executiontype", 0);
			// Execution type 1 runs only on the context's first run, so later runs return before
			// executing.
			if ((executionType == 1 || workflow.getEventType() == 9) && !workflowContext.isFirstRun()) {
				return false;
			}
			String applinkName = app.getApplicationLinkName();
			String formLinkName = form.getFormLinkName();
			Long recordId = workflowContext.getCurrentRecordId();
			Long fileId = wfAction.getCustomProcessId();
			List argVals = WorkflowUtil.getArgVals(wfAction,workflowContext);
			Long startTime = System.currentTimeMillis();
			resultantObj = ExecutionUtil.executeDelugeScriptOnExecuteFunctionScript(applinkName,formLinkName,recordId,fileId,systemProps,wfAction,argVals,WorkflowUtil.isNewWorkflowLimitEnabled() ? workflowContext.getTotalDelugeLineExecuted() : 0);
			if(WorkflowUtil.isNewWorkflowLimitEnabled()) {
				workflowContext.setTotalDelugeLineExeucted(resultantObj.getTotalStatements());
			}else {
				workflowContext.setTotalDelugeLineExeucted(resultantObj.getTotalStatements()+workflowContext.getTotalDelugeLineExecuted());
			}
			try{
				Long totalTimeTaken = (System.currentTimeMillis() - startTime)/(60*1000);
				workflowContext.setTotaltimeTaken(totalTimeTaken);
				WorkflowUtil.printLoggerFileIDTimeTaken(totalTimeTaken,fileId);
			}catch(Exception e){
				LOGGER.log(Level.SEVERE,"ERROR IN WORKFLOW TIMETAKEN");
			}
		}
		else if(WorkflowUtil.isSuccessAction(wfAction)) {
			// Success actions load the current record as an entity set, generate the script for
			// the space id and run it against that record.
			DelugeAppBean appBean = ((DelugeAppBean) BeanCreationUtil.getAppBean(AppCreatorUtil.getZohoSpaceId()+"", app.getApplicationLinkName()));
			String formLinkName = form.getFormLinkName();
			Long recordId = workflowContext.getCurrentRecordId();
			DelugeFormBean formBean = (DelugeFormBean) appBean.getFormBean(formLinkName);
			EntitySet entitySet = ExecutionUtil.getEntitySet(formBean,new Long[]{recordId});
			Long zuid = AppCreatorUtil.getZohoSpaceId();
			String applink = app.getApplicationLinkName();
			String script = FilePopulationUtil.generateFileContent(fileID,zuid,true,true);
			Long startTime = System.currentTimeMillis();
			int delugeStatmentConut = WorkflowUtil.isNewWorkflowLimitEnabled() ? workflowContext.getTotalDelugeLineExecuted() : 0;
			// When this workflow runs as a statement inside another script, the parent resultant's
			// blueprint function statement count is carried in and its depth raised by one;
			// otherwise both start at 0.
			if(workflowContext.isWorkflowAsDelugeStatement()){
				resultantObj = ExecutionUtil.executeDelugeScriptOnScheduleApprovalOrCustomScript(zuid,null,applink,systemProps,fileID,script,formLinkName,entitySet,delugeStatmentConut,workflowContext.getResultant().getBlueprintFunctionStatementCount(),workflowContext.getResultant().getBlueprintFuncDepthCount()+1);
			}else{
				resultantObj = ExecutionUtil.executeDelugeScriptOnScheduleApprovalOrCustomScript(zuid,null,applink,systemProps,fileID,script,formLinkName,entitySet,delugeStatmentConut,0,0);
			}
			if(WorkflowUtil.isNewWorkflowLimitEnabled()) {
				workflowContext.setTotalDelugeLineExeucted(resultantObj.getTotalStatements());
			}else {
				workflowContext.setTotalDelugeLineExeucted(resultantObj.getTotalStatements()+workflowContext.getTotalDelugeLineExecuted());
			}

			try{
				Long totalTimeTaken = (System.currentTimeMillis() - startTime)/(60*1000);
				workflowContext.setTotaltimeTaken(totalTimeTaken);
				WorkflowUtil.printLoggerFileIDTimeTaken(totalTimeTaken,fileID);

			}catch(Exception e){
				LOGGER.log(Level.SEVERE,"ERROR IN WORKFLOW TIMETAKEN");
			}

			// Type 51 also resolves the form button named by the workflow so the response can be
			// built for it.
			if(wfAction.getCustomProcessType().equals(51)){
				formButton = form.getButton(workflow.getButtonLabelName());
			}
		}
		else if(WorkflowUtil.isOnChangeAction(wfAction)) {
			// Subform input types take the field and subform component ids from the first entries
			// of the config's FIELDS and SUBFORMCOMPONENT arrays.
			if(ZohoCreatorUtil.onSubformUserInputScriptTypes.contains(wfAction.getCustomProcessType())) {
				JSONArray fieldsArray = actionConfig.getJSONArray("FIELDS");
				JSONArray subFormFieldsArray = actionConfig.getJSONArray("SUBFORMCOMPONENT");
				Long formCompId = Long.parseLong(fieldsArray.get(0).toString());
				zcFormField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formCompId);
				Long subFormCompId = Long.parseLong(subFormFieldsArray.get(0).toString());
				zcSubFormField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(subFormCompId);
			}else {
				// Other on-change actions take the field from the first App_Workflow_Action_Fields
				// child, leaving it null when there is none.
				App_Workflow_Action_Fields actionFields = wfAction.getChildEntities("App_Workflow_Action_Fields", new String[] {"ACTION_ID"}).hasNext() ? (App_Workflow_Action_Fields)wfAction.getChildEntities("App_Workflow_Action_Fields", new String[] {"ACTION_ID"}).next() : null;
				if(actionFields!=null) {
					zcFormField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(actionFields.getFormComponentId());
				}
				
			}
			// On-change actions share the on-load executor but also pass the changed field.
			resultantObj = ExecutionUtil.executeDelugeScriptOnLoad(form,systemProps,workflowContext,wfAction,fileID,zcFormField);
		}
		else if (WorkflowUtil.isOnLoadAction(wfAction) || WorkflowUtil.isSatelessButtonAction(wfAction)) {
			// On-load and stateless button actions pass no field; type 51 again resolves the
			// workflow's button.
			resultantObj = ExecutionUtil.executeDelugeScriptOnLoad(form,systemProps,workflowContext,wfAction,fileID,null);
			if(wfAction.getCustomProcessType().equals(51)) {
				formButton = form.getButton(workflow.getButtonLabelName());
			}
		}
		// Nested runs fold this result into the parent's resultant instead of producing a
		// response.
		if(workflowContext.isWorkflowAsDelugeStatement()){
			ExecutionUtil.mergeResultants(workflowContext.getResultant(), resultantObj,true);
		}else{
			// The response entries are appended to any array already in the context, so several
			// actions in one chain accumulate their output in order.
			tempResponseJson = ExecutionUtil.getResponse(resultantObj, form,zcFormField,zcSubFormField, formButton, wfAction.getCustomProcessType(), workflowContext.isApi(), true, true);
			if(responseArray == null) {
				workflowContext.setResponseArray(tempResponseJson);
			}else {
				for(int i=0;i<tempResponseJson.length();i++) {
					responseArray.put(tempResponseJson.get(i));
				}
				workflowContext.setResponseArray(responseArray);
			}
		}
		// Exceeding the plan limit is only logged; execution and the return value are unaffected.
		if(workflowContext.getTotalDelugeLineExecuted() > WorkflowUtil.getPlanWorkflowLimit()) {
			LOGGER.log(Level.SEVERE,"WORKFLOW EXECUTION LIMIT EXECEEDED ::: Workflow Name :: {0} :::Custom Process Type : {1} :::: Total Count :: {2} ",new Object[] {workflow.getLinkName(),wfAction.getCustomProcessType(),workflowContext.getTotalDelugeLineExecuted()});
		}
		return false;
	}

	/**
	 * Returning false tells Commons Chain that any exception was not handled here.
	 */
	@Override
	public boolean postprocess(Context arg0, Exception arg1) {
		return false;
	}
	
}
