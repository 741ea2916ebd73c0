package com.zoho.creator.deluge.execute;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.deluge.execute.EvalFunction;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.execute.RecordInfoHolder;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.livedata.EntitySet;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Runs Deluge scripts for workflows, form actions and function calls, and merges execution results.
 */
public class ExecutionUtil{
	/**
	 * Log records from this class go under EvalFunction's logger name.
	 */
	static Logger logger = Logger.getLogger(EvalFunction.class.getName());

	public static Resultant executeDelugeScriptOnLoad(ZCForm form, HashMap<String, Object> systemProps, WorkflowContext workflowContext, App_Workflow_Actions wfAction, Long fileID, ZCFormField zcFormField) throws Exception{
		ExecutionReferencer referencer = null;
		try {
			Long scopeid = AppCreatorUtil.getZohoSpaceId();
			String appLinkname = form.getApplication().getApplicationLinkName();
			Resultant resultantObj = null;
			DelugeExecution execution = DelugeExecution.getInstance(scopeid, appLinkname);
			// On-change actions also pass the changed field's label, so zcFormField must be
			// non-null for them; on-load and stateless-button actions pass no field.
			if (WorkflowUtil.isOnChangeAction(wfAction)) {
				referencer = execution.getReferencerBasedForm(wfAction.getCustomProcessType(), form.getLinkName(), zcFormField.getLabelName(), systemProps, workflowContext.getworkflowTempHash());
			} else if (WorkflowUtil.isOnLoadAction(wfAction) || WorkflowUtil.isSatelessButtonAction(wfAction)) {
				referencer = execution.getReferencerBasedForm(wfAction.getCustomProcessType(), form.getLinkName(), systemProps, workflowContext.getworkflowTempHash());
			}
			// The referencer's file ID comes from the action's custom process ID, while the script
			// text below is loaded from the fileID argument.
			referencer.setFileID(wfAction.getCustomProcessId());
			try {
				// A failure while adding script fields is only logged, and the script still runs.
				DelugeExecution.addScriptFieldsToEntity(referencer, null, form, (Hashtable) workflowContext.getworkflowTempHash());
			} catch (Exception e) {
				logger.log(Level.SEVERE, "ERROR ON FORMULA CALCULATION ::::: ", e);
			}
			String script = FilePopulationUtil.generateFileContent(fileID, scopeid, Boolean.valueOf(true), true);
			// With the new limit, the prior count is seeded before the run, so the result already
			// holds the running total. Without it, the run counts from its own start and the prior
			// count is added afterward. Either way, 100 earlier lines plus 30 here gives 130.
			if(WorkflowUtil.isNewWorkflowLimitEnabled()){
				referencer.getResultant().setTotalStatements(workflowContext.getTotalDelugeLineExecuted());
			}
			Long startTime = System.currentTimeMillis();
			resultantObj = execution.executeScript(null, referencer, script, null, wfAction.getType());
			if(WorkflowUtil.isNewWorkflowLimitEnabled()){
				workflowContext.setTotalDelugeLineExeucted(resultantObj.getTotalStatements());
			}
			else{
				workflowContext.setTotalDelugeLineExeucted(resultantObj.getTotalStatements() + workflowContext.getTotalDelugeLineExecuted());
			}
			workflowContext.setBlueprintFunctionStatementCount(resultantObj.getBlueprintFunctionStatementCount());
			
			try {
				// Dividing by 60000 gives whole minutes, truncated, so a 59999 ms run records 0.
				Long totalTimeTaken = (System.currentTimeMillis()-startTime)/60000;
				workflowContext.setTotaltimeTaken(  totalTimeTaken  ); 
				WorkflowUtil.printLoggerFileIDTimeTaken(totalTimeTaken,fileID);
			} catch (Exception e) {
				logger.log(Level.SEVERE, "ERROR IN WORKFLOW TIMETAKEN" );
			}
			return resultantObj;
		} finally {
			// Runs on success and on any exception, so the datasource is closed either way.
			closeDependencies(referencer);
		}
	}
	
	public static void executeDelugeScriptOnFieldUpdate(Long ownerZUID, String applink, App_Workflow_Actions wfAction, FormRecordContext formRecordContext, String formCompLink, ZCFormField formComp, int actionTypeInt) throws Exception{
		DelugeExecution execution = DelugeExecution.getInstance(ownerZUID, applink);
		execution.executeOnFormCompUpdate(wfAction, formRecordContext, formCompLink, formComp, actionTypeInt);
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static Resultant executeDelugeScriptOnExecuteFunctionScript(String applinkName, String formLinkName, Long recordId, Long fileId, HashMap<String, Object> systemProps, App_Workflow_Actions wfAction, List argVals, int totalDelgueStatementExecuted) throws Exception {
		Long spaceId = AppCreatorUtil.getZohoSpaceId();
		DelugeAppBean appBean = (DelugeAppBean) BeanCreationUtil.getAppBean(spaceId + "", applinkName);
		DelugeFormBean formBean = (DelugeFormBean) appBean.getFormBean(formLinkName);
		EntitySet entitySet = getEntitySet(formBean, new Long[]{recordId});
		
		DelugeExecution execution = DelugeExecution.getInstance(spaceId, applinkName);
		String script = FilePopulationUtil.generateFileContent(fileId, spaceId, Boolean.valueOf(true), true);
		ExecutionReferencer reference = null;
		try {
			reference = execution.getReferencerBasedForm(Integer.valueOf(101), formLinkName, systemProps, entitySet);
			reference.setFileID(fileId);
			if(WorkflowUtil.isNewWorkflowLimitEnabled()){
				reference.getResultant().setTotalStatements(totalDelgueStatementExecuted);
			}
			Resultant resultant = null;
			// Non-null argVals run the script as a custom workflow with those arguments. Null runs
			// it as a plain script.
			if(argVals!=null){
				resultant = executeCustomWorkflow(reference, script, argVals);
			}
			else{
				resultant = executeScript(reference, script);
			}
			// Synchronization happens before the finally block closes the datasource.
			doAllSyncronization(resultant);
			return resultant;
		} finally {
			closeDependencies(reference);
		}
	}
	
	public static void closeDependencies(ExecutionReferencer referencer) throws Exception{
		if(referencer != null && referencer.getDatasource() != null){
			referencer.getDatasource().close();
		}
	}
	
	public static void copyLimits(Resultant srcResultant,Resultant destnResultant){
		copyLimits(srcResultant, destnResultant, false);
	}
	/**
	 * When copying to a parent, the blueprint function depth is left as it is in the destination.
	 * Logger size and limit state are copied only if the source has loggers.
	 */
	public static void copyLimits(Resultant srcResultant,Resultant destnResultant, boolean isCopyToParent){
		destnResultant.setTotalStatements(srcResultant.getTotalStatements());
		destnResultant.setFaasFunctionCount(srcResultant.getFaasFunctionCallCount());
		destnResultant.setFunctionCallStatements(srcResultant.getFunctionCallStatements());
		destnResultant.setBlueprintFunctionStatementCount(srcResultant.getBlueprintFunctionStatementCount());
		List<com.zoho.deluge.error.Logger> loggers = srcResultant.getLoggers();
		if(loggers != null && loggers.size() > 0){
			destnResultant.getExecutionReferencer().getWfResult().setCurrentLoggerSize(srcResultant.getExecutionReferencer().getWfResult().getCurrentLoggerSize());
			destnResultant.getExecutionReferencer().getWfResult().setLoggerLimitExceeded(srcResultant.getExecutionReferencer().getWfResult().getLoggerLimitExceeded());
		}
		if(!isCopyToParent){
			destnResultant.setBlueprintFuncDepthCount(srcResultant.getBlueprintFuncDepthCount());
		}
	}
	public static void mergeResultants(Resultant mainResultant,Resultant newResultant, boolean isCopyToParent){
		copyLimits(newResultant, mainResultant, isCopyToParent);
		
		HashMap<String, HashMap<String, List<String>>> orgfunc = mainResultant.getOrgFunctionDetails();
		// Keys new to mainResultant store newResultant's own inner map or list, not a copy.
		// Existing app entries get the new names appended, so duplicates are kept.
		if(orgfunc.isEmpty()){
			orgfunc.putAll(newResultant.getOrgFunctionDetails());
		}
		else{
			HashMap<String, HashMap<String, List<String>>> orgfuncdets = newResultant.getOrgFunctionDetails();
			for(String eachKey: orgfuncdets.keySet()){
				if(orgfunc.containsKey(eachKey)){
					for(String eachAppLinkname : orgfuncdets.get(eachKey).keySet()){
						if(orgfunc.get(eachKey).containsKey(eachAppLinkname)){
							orgfunc.get(eachKey).get(eachAppLinkname).addAll(orgfuncdets.get(eachKey).get(eachAppLinkname));
						}
						else{
							orgfunc.get(eachKey).put(eachAppLinkname, orgfuncdets.get(eachKey).get(eachAppLinkname));
						}
					}
				}
				else{
					orgfunc.put(eachKey, orgfuncdets.get(eachKey));
				}
			}
		}
		
		Hashtable<String, RecordInfoHolder> recInfo = newResultant.getRecordInfo();
		if(recInfo!=null){
			mainResultant.mergeRecordInfoHolder(recInfo);
		}
		
		// A failure in newResultant replaces mainResultant's exception. A success leaves the
		// earlier one in place.
		if(newResultant.isFailure()){
			mainResultant.setExecException(newResultant.getExecException());
		}
		
		// Loggers are replaced, not appended.
		mainResultant.setLoggers(newResultant.getLoggers());
		
		mainResultant.getClientHolder().mergeClientHolder(newResultant.getClientHolder());
	}
}
