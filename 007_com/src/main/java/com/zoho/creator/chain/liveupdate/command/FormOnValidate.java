/*
 * Runs a form's on-validate scripts as a commons-chain filter before a record is added, updated or
 * deleted, and stores the outcome in the record context's on-validate results. execute reads the
 * record action from the main context, dispatches to the add, edit or delete routine, and turns a
 * false result into an OnSubmitException so the chain stops. Each routine either walks the form's
 * on-validate workflows and their actions, checking each group's criteria and running matching
 * scripts until one fails, or runs the form's single on-validate script file. The isScriptMigrated
 * field picks between these two paths; execute sets it and all three routines read it, so they
 * depend on execute running first on the same instance.
 */
package com.zoho.creator.chain.liveupdate.command;

import com.adventnet.appcreator.action.WorkflowExecution;
import com.adventnet.appcreator.applogs.AppLogsEnums;
import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.newGenerateJS.ClientTaskJSONConstructor;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ErrorMessage;
import com.adventnet.appcreator.util.OnSubmitException;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.workengine.error.exception.WorkEngineException;
import com.adventnet.workengine.error.exception.WorkEngineSystemException;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.deluge.execute.DelugeExecution;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.execute.TriggerComponentMetaInfo;
import com.zoho.creator.deluge.util.DelugeCommonUtil;
import com.zoho.creator.deluge.util.DelugeScriptHandler;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.util.AppWorkflowLogUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Groups;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.logs.LogsUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.zlquery.entity.applog.AppWorkflowLog;
import com.zoho.deluge.CriteriaExecutor;
import com.zoho.deluge.execute.Resultant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * As a commons-chain Filter, this command gets postprocess called after execute whether or not
 * execute threw.
 */
public class FormOnValidate implements Filter
{
	private static Logger logger = Logger.getLogger(FormOnValidate.class.getName());
	
	/**
	 * When true, execute runs no scripts and only primes the value table.
	 */
	private boolean skipFormOnValidate = false;
	private boolean hasOnValidate = false;
	/**
	 * Recomputed from the application on every execute call before any routine reads it.
	 */
	private boolean isScriptMigrated = false;
	
	public FormOnValidate(boolean skipFormOnValidate, boolean hasOnValidate)
	{
		this.skipFormOnValidate = skipFormOnValidate;
		this.hasOnValidate = hasOnValidate;
	}
	@Override
	public boolean execute(Context context) throws Exception 
	{
		logger.log(Level.INFO, "executing "+this.getClass().getName());
		FormRecordContext formrecordContext = (FormRecordContext)context;
		LiveUpdateContext mainContext = formrecordContext.getMainContext();

		FormRecordContext.Action action = mainContext.getRecordAction();

		// The skip path still copies the workflow template variables into the value table, as the
		// script paths do, then returns false so the chain goes on to the next command.
		if(skipFormOnValidate)
		{
			try
			{
				formrecordContext.setValueTable(formrecordContext.getWorkflowTemplateVars());
				return false; 
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE,e.getMessage(),e);
				throw e;
			}
		}
		
		ZCForm form = formrecordContext.getMainContext().getForm();
		ZCApplication zcApp = form.getApplication();
		// Decides for every routine whether scripts come from the workflow list (true) or from the
		// form's own on-validate file (false).
		isScriptMigrated = CommonUtil.isC5DelugeExecution(zcApp); 
		
		boolean status = false;
		try
		{
			// There is no default branch, so any other action leaves status false and ends in an
			// OnSubmitException.
			switch(action)
			{
				case ADD:
					status = executeOnAddValidate(formrecordContext);
					break;
				case UPDATE:
					status = executeOnEditValidate(formrecordContext);
					break;
				case DELETE:
					status = executeOnDeleteValidate(formrecordContext);
					break;
			}
			// Each routine has already written its messages and status into the record context
			// result before this throw, so the caller can read why validation failed.
			if(!status)
			{
				throw new OnSubmitException();
			}
		}
		catch(Exception ex)
		{
			throw ex;
		}
		// Reached only when status is true, so this always returns false, which in commons chain
		// means processing continues.
		return !status;
	}

	@Override
	public boolean postprocess(Context context, Exception exception) 
	{
		logger.log(Level.INFO, "executing postprocess in "+this.getClass().getName()+exception);
		return false;
	}
	

	/**
	 * Runs add-time validation and returns true when every executed script succeeded. Exceptions
	 * are caught and turned into a false status plus error text, so callers see failure through
	 * the return value and the on-validate results, not through a throw.
	 */
	private boolean executeOnAddValidate(FormRecordContext formRecordContext) throws OnSubmitException,Exception
	{
		Locale locale = formRecordContext.getMainContext().getLocale();
		RecordContextResult recordContextResult = formRecordContext.getRecordContextResult();
		String failedAddMsg = AppCreatorUtil.getMessage(locale, "zc.formlive.failedtoadd");
		formRecordContext.getFormDetailsDO();
		Long appID = formRecordContext.getMainContext().getApplicationId();
		Long formID = formRecordContext.getMainContext().getFormId();
		Long sharedByZuid = formRecordContext.getMainContext().getAdminUser().getZuid();
		String sharedBy = formRecordContext.getMainContext().getSharedBy();
		String loginUser = formRecordContext.getMainContext().getLoginUserZuid();
		ClientInterfaceImpl clientObject = new ClientInterfaceImpl(appID,formID,sharedByZuid,null);

		clientObject.setUserLocale(formRecordContext.getMainContext().getLocale());
		clientObject.setUserTimeZone(formRecordContext.getMainContext().getTimeZone());
		clientObject.setActionScriptType(1);

		Hashtable workflowTemplateVars = new Hashtable();
		String generatedJs = null;
		HashMap onSubmitHash = null;
		Boolean status = false;
		
				
		String errorMsg = "";
		String statusMsg = "";
		
		JSONArray alertMsgsList = new JSONArray();
		JSONObject infoMsg = new JSONObject();
		String alertMsgStr = "";
		String infoMsgStr="";
		List wfInstanceList = new ArrayList();
		
		boolean isCancelSubmit = false;
		AppWorkflowLog workflowLog = null;
		try
		{
			// The same Hashtable serves as the value table handed to scripts and as the input for
			// criteria checks.
			workflowTemplateVars = formRecordContext.getWorkflowTemplateVars();
			ZCForm form = formRecordContext.getMainContext().getForm();
			Iterator<App_Workflows> appWorkflowItr=null;
			if(isScriptMigrated)
			{
				// Status starts true so the loops run; the first failing action sets it false and
				// ends both the action loop and the workflow loop.
				status = true;
				formRecordContext.setValueTable(workflowTemplateVars);
				ZCApplication zcApp = form.getApplication();
				// Workflows of V2-migrated apps come from the form; other apps are queried by form
				// ID. The first numeric argument is 1 here, 2 in the edit routine and 3 in the
				// delete routine, matching the action.
				if(zcApp.isWorkflowV2Migrated()) 
				{
					appWorkflowItr = form.getOnValidateWorkflows(1);
				}
				else 
				{
					appWorkflowItr = zcApp.getWorkflows(form.getFormId(), 1, 1);
				}
				
				while(appWorkflowItr.hasNext() && status)
				{
					App_Workflows appWorkflow = appWorkflowItr.next();
					ZCWorkflows zcWorkflow = zcApp.getWorkflow(appWorkflow.getWorkflowId());
					logger.log(Level.SEVERE,"Execution started  for  the  workflow :::: {0}::workflow ID:::{1}",new Object[]{zcWorkflow.getLinkName(), zcWorkflow.getWorkflowId()});
					if(zcApp.isWorkflowV2Migrated())
					{
						// A workflow log is created only for V2-migrated apps; otherwise
						// workflowLog stays null and the fileLog calls below receive null.
						workflowLog = AppWorkflowLogUtil.initAppWorkflowLogInstance(zcWorkflow);
					}
					// Actions are fetched with the same script type 1 that the non-migrated path
					// passes to the script runner.
					Iterator<App_Workflow_Actions> appWorkflowActionItr = zcWorkflow.getCustomProcess(1);
					while(appWorkflowActionItr.hasNext() && status)
					{
						App_Workflow_Actions wfaction = (App_Workflow_Actions)appWorkflowActionItr.next();
						App_Workflow_Groups appWorkflowGroup = wfaction.getGroupIdBean();
						Long criteriaExpId = appWorkflowGroup.getCriteriaId();
						boolean isExecute = true;
						// Groups with no criteria always run. The criteria receive a HashMap copy
						// of the template variables. If evaluation throws, the error is logged and
						// isExecute stays true, so the action still runs.
						if(criteriaExpId != null)
						{
							try
							{
								String criteriaStr = DelugeScriptHandler.getRenderScript(criteriaExpId, zcApp.getApplicationId()).getScript();
								CriteriaExecutor critExec = new CriteriaExecutor(zcApp.getDateFormat());
								critExec.setBuiltInLimitations(DelugeUtil.loadAndGetBuiltinLimtations());
								isExecute = critExec.evaluateCriteria(criteriaStr, new HashMap(workflowTemplateVars));
							}
							catch(Exception ex)
							{
								logger.log(Level.SEVERE,"Error while evaluating criteria for workflow : {0}, group : {1}",new Object[]{appWorkflow.getLinkName(),appWorkflowGroup.getSequenceNumber()});
								logger.log(Level.SEVERE,ex.getMessage(),ex);
							}							
						}
						if(isExecute)
						{
							// The value table is reset to the template variables before every
							// action, not just once per workflow.
							formRecordContext.setValueTable(workflowTemplateVars);
							logger.log(Level.SEVERE,"ADD FORMONVALIDATE EXECUTION ::: "+sharedBy+" :: "+wfaction.getCustomProcessId());
							// A workflow of type 2 forces action type 2 whatever the action's own
							// type; for example, workflow type 2 with custom process type 1 passes
							// 2, while workflow type 1 with custom type 1 passes 1.
							int actionTypeInt = wfaction.getGroupIdBean().getWorkflowIdBean().getType() == 2 ? 2 : wfaction.getCustomProcessType();
							Long fileID = wfaction.getCustomProcessId();
							TriggerComponentMetaInfo triggerComponentMetaInfo = WorkflowExecution.getTriggerComponentMetaInfo(wfaction);
							Resultant resultant = DelugeExecution.executeOnValidateOrSuccessScript(formRecordContext, actionTypeInt,fileID,triggerComponentMetaInfo);
                            // Any failure stops further actions, but only a terminate error marks
                            // the submit as cancelled, stores field alerts and sets the failure
                            // messages.
                            status = ! resultant.isFailure();
							if(resultant.isFailure() && DelugeUtil.isTerminateError(resultant.getExecException()))
							{
								isCancelSubmit = true;
								if(!resultant.getFieldAlertMap().isEmpty())
								{
									recordContextResult.getOnValidateResults().setFieldAlertMap(resultant.getFieldAlertMap());
								}
								// With feature 151 enabled, every response entry whose task is 280
								// is turned into script text and appended. All such snippets are
								// wrapped in one doaction(recType) function; for example, two
								// matching entries give a function body holding both snippets in
								// order. With no matches, no JS is set.
								if (FeatureUtil.isFeatureEnabled(151)) 
								{
									JSONArray jsonArray = ExecutionUtil.getResponse(resultant, null, null, null,
											null, 1, false, false, true);
									StringBuffer openUrlTasks = new StringBuffer();
									if(jsonArray != null)
									{
										for (int i = 0 ; i < jsonArray.length(); i++)
										{
											JSONObject jsonObject = jsonArray.getJSONObject(i);
											if (jsonObject.has("task") && jsonObject.getInt("task") == 280) 
											{
												openUrlTasks.append(ExecutionUtil.generateJs(DelugeCommonUtil.convertJSONAsMap(jsonObject), null));
											}
										}
										if (openUrlTasks.length() > 0) 
										{
											recordContextResult.getOnValidateResults().setGeneratedJs("function doaction(recType)\n{\n" + openUrlTasks.toString() + "\n}");
										}
									}
								}
								// Status and error messages get the same localized text, each
								// prefixed with a line break.
								statusMsg = "<br><strong>"+failedAddMsg+"</strong>";
								errorMsg = "<br><strong>"+failedAddMsg+"</strong>";
							}
							// A failure is logged against the current workflow using the script's
							// own exception.
							if(!status)
							{
								AppWorkflowLogUtil.fileLog(workflowLog,LogsUtil.Status.FAILURE.getCode(),AppWorkflowLogUtil.getErrorMessage(resultant.getExecException()));
							}
							// Timing-log errors are swallowed so they cannot change status or the
							// flow.
							try
							{
								Long totalTimeTaken = formRecordContext.getTotalExecutionTimeTaken(1);
								WorkflowUtil.printLoggerWorkflowTimeTaken(totalTimeTaken, appWorkflow.getWorkflowId());
							}
							catch(Exception e)
							{
								logger.log(Level.SEVERE,"ERROR IN WORKFLOW TIMETAKEN LOGGING");
							}
						}
					}
					// Success is logged once per workflow when no action failed, including a
					// workflow whose actions were all skipped by their criteria.
					if(status)
					{
						AppWorkflowLogUtil.fileLog(workflowLog,LogsUtil.Status.SUCCESS.getCode(),null);
					}
				}
			}
			else
			{
				formRecordContext.setValueTable(workflowTemplateVars);
				if(form.hasAddOnValidateFile())
				{
					// Runs the form's own add on-validate file with script type 1 and no file ID
					// or trigger info.
					Resultant resultant = DelugeExecution.executeOnValidateOrSuccessScript(formRecordContext, 1,null);
                    status = ! resultant.isFailure();
					if(resultant.isFailure() && DelugeUtil.isTerminateError(resultant.getExecException()))
					{
						isCancelSubmit = true;
						if(!resultant.getFieldAlertMap().isEmpty())
						{
							recordContextResult.getOnValidateResults().setFieldAlertMap(resultant.getFieldAlertMap());
						}
						if (FeatureUtil.isFeatureEnabled(151)) 
						{
							JSONArray jsonArray = ExecutionUtil.getResponse(resultant, null, null, null, null, 1,
									false, false, true);
							StringBuffer openUrlTasks = new StringBuffer();
							if(jsonArray != null)
							{
								for (int i = 0 ; i < jsonArray.length(); i++)
								{
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									if (jsonObject.has("task") && jsonObject.getInt("task") == 280) 
									{
										openUrlTasks.append(ExecutionUtil.generateJs(DelugeCommonUtil.convertJSONAsMap(jsonObject), null));
									}
								}
								if (openUrlTasks.length() > 0) 
								{
									recordContextResult.getOnValidateResults()
											.setGeneratedJs("function doaction(recType)\n{\n" + openUrlTasks.toString()
													+ "\n}");
								}
							}
						}
						statusMsg = "<br><strong>"+failedAddMsg+"</strong>";
						errorMsg = "<br><strong>"+failedAddMsg+"</strong>";
					}
				}
				else
				{
					// A form with no add on-validate file passes validation.
					status = true;
				}
			}
			// Exceeding the plan's line limit is only logged and does not change status.
			if(formRecordContext.getTotalDelugeLineExecuted(1) > WorkflowUtil.getPlanWorkflowLimit())
			{
				logger.log(Level.SEVERE,"WORKFLOW EXECUTION LIMIT EXECEEDED ::On validate -On Add::: Form Name :: {0} :::Event type {1}::: Action Type ::  {2} :::: total count :: {3} ",new Object[]{form.getFormLinkName(), 1, 2, formRecordContext.getTotalDelugeLineExecuted(1)});
			}
		}
		catch(WorkEngineException e)
		{
			logger.log(Level.INFO, e.getMessage(),e);
			statusMsg = "<h2><strong>"+failedAddMsg+"</strong></h2>";
			errorMsg = ErrorMessage.getErrorMessage(e, sharedBy, loginUser, appID);
			HashMap ErrorMap=new HashMap();
			ZCForm form = formRecordContext.getMainContext().getForm();
			AppWorkflowLogUtil.fileLog(workflowLog,LogsUtil.Status.FAILURE.getCode(),AppWorkflowLogUtil.getErrorMessage(e));
			AppLogsUtil.formActionLog(appID,form.getFormId(),AppLogsEnums.ActionType.FORM_EVENT_ON_SUBMIT,e,ErrorMap);
			status = false;
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(),e);
			
			try
			{
				String errorType = "zc.formlive.erroronsubmit";
				errorMsg = ErrorMessage.getErrorMessage(e,sharedByZuid.toString(),loginUser,appID,locale, errorType);
				AppWorkflowLogUtil.fileLog(workflowLog,LogsUtil.Status.FAILURE.getCode(),AppWorkflowLogUtil.getErrorMessage(e));
			}
			catch(Exception de)
			{
				logger.log(Level.INFO, de.getMessage(),de);
			}
			status = false;
		}
		
		// Generated JS from the on-submit map is copied only when the map has entries and either
		// the submit was not cancelled or feature 151 is on.
		if(onSubmitHash != null && onSubmitHash.size()>0 && (!isCancelSubmit || FeatureUtil.isFeatureEnabled(151)))
		{
			generatedJs = (String)onSubmitHash.get("generatedJs");
			recordContextResult.getOnValidateResults().setGeneratedJs(generatedJs);
		}
		
		if(alertMsgStr != null && !alertMsgStr.equals(""))
		{
			JSONArray jsonArr = new JSONArray();
			jsonArr.put(alertMsgStr);
			alertMsgsList.put(jsonArr);
		}
		
		if(infoMsgStr!=null&&!"".equals(infoMsgStr))
		{
			if(ClientTaskJSONConstructor.isInfoAllowed(appID))
			{
				JSONArray infoMsgList = new JSONArray();
				if(infoMsgStr!=null&&!"".equals(infoMsgStr))
				{
					infoMsgStr = AppCreatorUtil.replaceAmpersand(infoMsgStr);
					infoMsgList.put(infoMsgStr);
				}
				if(infoMsgList.length() > 0){
					JSONObject infoMsgObj = new JSONObject();
					infoMsgObj.put("UserMsgs",infoMsgList);
					infoMsg.put("InfoMsg",infoMsgObj);
				}
			}
		}
		
		
		// The list is read in groups of three: message map, workflow instance ID, then workflow
		// type. Its size must be a multiple of three or next() throws. It is read only when no
		// info or alert message was already collected.
		Iterator it = wfInstanceList.iterator();
		if(infoMsg.length() == 0 && alertMsgsList.length() ==  0){
			while(it.hasNext()){
				
				HashMap map = (HashMap)it.next();
				Long wfInstanceID = (Long) it.next();
				Integer wfType = (Integer) it.next();
					
				
				Map userInfoMap = ErrorMessage.getUserMsgsMap(map, 2, wfType.intValue());
				
				if(!userInfoMap.isEmpty() && ClientTaskJSONConstructor.isInfoAllowed(appID))
				{
					infoMsg = new JSONObject(userInfoMap);
				}
				
				Map userAlertMsgMap = ErrorMessage.getUserMsgsMap(map, 3, wfType.intValue());
				
				if(!userAlertMsgMap.isEmpty())
				{
					JSONArray ja = (JSONArray) userAlertMsgMap.get("UserMsgs");
					for(int i=0; i < ja.length(); i++) 
					{
				        // Each alert text is XSS-filtered and written back into the same array
				        // position.
				        String filterMsg = AppCreatorUtil.filterXss((String) ja.get(i));
				        ja.put(i,filterMsg);
					}
					alertMsgsList.put(ja);
				}
			}
		}
		

		// Status and cancel flag are always stored; error and status messages only when non-empty,
		// so earlier values in the results stay otherwise.
		recordContextResult.getOnValidateResults().setStatus(status);
		if(!"".equals(errorMsg))
		{
			recordContextResult.getOnValidateResults().setErrorMsg(errorMsg);
		}
		if(!"".equals(statusMsg))
		{
			recordContextResult.getOnValidateResults().setStatusMsg(statusMsg);
		}
		recordContextResult.getOnValidateResults().setScriptCancelSubmit(isCancelSubmit);
		wfInstanceList.clear();
		return status;
		
	}
	
	/**
	 * Runs edit-time validation with the same structure as the add routine, using script type 12,
	 * and returns true when every executed script succeeded. Differences are that non-third-party
	 * forms pass the record's key and link ID to the scripts, OnSubmitException and
	 * DataAccessException get their own handling, and alert messages are shaped by the HTML-log
	 * setting.
	 */
	private boolean executeOnEditValidate(FormRecordContext formRecordContext) throws Exception
	{
		Locale locale = formRecordContext.getMainContext().getLocale();
		RecordContextResult recordContextResult = formRecordContext.getRecordContextResult();
		String failedUpdateMsg = AppCreatorUtil.getMessage(locale, "zc.formlive.failedtoupdate");
		LiveUpdateContext mainContext = formRecordContext.getMainContext();
		formRecordContext.getFormDetailsDO();
		Hashtable workflowTemplateVars = formRecordContext.getWorkflowTemplateVars();
		Long appID = mainContext.getApplicationId();
		Long formID = mainContext.getFormId();
		Long sharedByZuid = mainContext.getAdminUser().getZuid();
		String sharedBy = formRecordContext.getMainContext().getSharedBy();
		String loginUser = formRecordContext.getMainContext().getLoginUserZuid();
		
		ClientInterfaceImpl clientObject = new ClientInterfaceImpl(appID,formID,sharedByZuid,null);
		// Third-party forms get no record key on the client object.
		if(!mainContext.getForm().isThirdpartyForm())
		{
			clientObject.setEditRecordDetails(true,formRecordContext.getRecordPKId());
		}
		
		clientObject.setUserLocale(mainContext.getLocale());
		clientObject.setUserTimeZone(mainContext.getTimeZone());
		clientObject.setActionScriptType(12);
		String errorMsg = "";
		String statusMsg = "";
		String generatedJs = "";
		List wfInstanceList=new ArrayList();
		boolean isScriptCancelSubmit = false;
		Hashtable valueTable = null;
		JSONArray alertMsgsList = new JSONArray();
		AppWorkflowLog workflowLog = null;
		// Extra value-table logging runs only for this one hard-coded application ID and does not
		// affect the result.
		if(appID.equals(8417000003383506l))
		{
			logger.log(Level.SEVERE,"::: Form Record Context Value Table before OnValidate workflows : {0,e} :::",new Object[]{formRecordContext.getValueTable()});
			logger.log(Level.SEVERE,"::: WorkflowTempVars before OnValidate workflows : {0,e} :::",new Object[]{workflowTemplateVars});
		}
		boolean status = false;
		try
		{
			ZCForm form = mainContext.getForm();
			if(isScriptMigrated)
			{
				status = true;
				// Here the value table is set once before all workflows, unlike the add routine,
				// which resets it before each action.
				formRecordContext.setValueTable(workflowTemplateVars);
				ZCApplication zcApp = form.getApplication();
				Iterator<App_Workflows> appWorkflowItr;
				if(zcApp.isWorkflowV2Migrated()) 
				{
					appWorkflowItr = form.getOnValidateWorkflows(2);
				}
				else 
				{
					appWorkflowItr = zcApp.getWorkflows(form.getFormId(), 2, 1);
				}
				while(appWorkflowItr.hasNext() && status)
				{
					App_Workflows appWorkflow = appWorkflowItr.next();
					ZCWorkflows zcWorkflow = zcApp.getWorkflow(appWorkflow.getWorkflowId());
					if(zcApp.isWorkflowV2Migrated())
					{
						workflowLog = AppWorkflowLogUtil.initAppWorkflowLogInstance(zcWorkflow);
					}
					// Actions are fetched with script type 12, matching the non-migrated edit
					// path.
					Iterator<App_Workflow_Actions> appWorkflowActionItr = zcWorkflow.getCustomProcess(12);
					while(appWorkflowActionItr.hasNext() && status)
					{
						App_Workflow_Actions wfaction = (App_Workflow_Actions)appWorkflowActionItr.next();
						App_Workflow_Groups appWorkflowGroup = wfaction.getGroupIdBean();
						Long criteriaExpId = appWorkflowGroup.getCriteriaId();
						boolean isExecute = true;
						if(criteriaExpId != null)
						{
							try
							{
								String criteriaStr = DelugeScriptHandler.getRenderScript(criteriaExpId, zcApp.getApplicationId()).getScript();
								CriteriaExecutor critExec = new CriteriaExecutor(zcApp.getDateFormat());
								critExec.setBuiltInLimitations(DelugeUtil.loadAndGetBuiltinLimtations());
								// If the criteria evaluation throws, isExecute stays true and the
								// action still runs.
								isExecute = critExec.evaluateCriteria(criteriaStr, new HashMap(workflowTemplateVars));
							}
							catch(Exception ex)
							{
								logger.log(Level.SEVERE,ex.getMessage(),ex);
								logger.log(Level.SEVERE,"Exception on validating criteria for ON VALIDATION EDIT WORKFLOW. Workflow Linkname ::{0} , Group Seq no :: {1}",new Object[]{appWorkflow.getLinkName(),appWorkflowGroup.getSequenceNumber()});
							}
						}
						if(isExecute)
						{
							logger.log(Level.SEVERE,"EDIT FORMONVALIDATE EXECUTION ::: "+sharedBy+" :: "+wfaction.getCustomProcessId());
							if(appID.equals(8417000003383506l))
							{
								logger.log(Level.SEVERE,"::: Form Record Context Value Table after the OnValidate workflow : "+wfaction.getCustomProcessId()+" {0,e} :::",new Object[]{formRecordContext.getValueTable()});
								logger.log(Level.SEVERE,"::: WorkflowTempVars after the OnValidate workflow : "+wfaction.getCustomProcessId()+" {0,e} :::",new Object[]{workflowTemplateVars});
							}
							int actionTypeInt = wfaction.getGroupIdBean().getWorkflowIdBean().getType() == 2 ? 2 : wfaction.getCustomProcessType();
							Long fileID = wfaction.getCustomProcessId();
							TriggerComponentMetaInfo triggerComponentMetaInfo = WorkflowExecution.getTriggerComponentMetaInfo(wfaction);
							// Only non-third-party forms carry a record link ID into the script's
							// trigger info.
							if(!form.isThirdpartyForm())
							{
								triggerComponentMetaInfo.setRecordLinkID((Long)formRecordContext.getRecordLinkId());
							}
							Resultant resultant = DelugeExecution.executeOnValidateOrSuccessScript(formRecordContext, actionTypeInt,fileID,triggerComponentMetaInfo);
                            status = ! resultant.isFailure();
							if(resultant.isFailure() && DelugeUtil.isTerminateError(resultant.getExecException()))
							{
								isScriptCancelSubmit = true;
								if(!resultant.getFieldAlertMap().isEmpty())
								{
									recordContextResult.getOnValidateResults().setFieldAlertMap(resultant.getFieldAlertMap());
								}
								if (FeatureUtil.isFeatureEnabled(151)) 
								{
									JSONArray jsonArray = ExecutionUtil.getResponse(resultant, null, null, null,
											null, 12, false, false, true);

									StringBuffer openUrlTasks = new StringBuffer();
									if(jsonArray != null)
									{
										for (int i = 0 ; i < jsonArray.length(); i++)
										{
											JSONObject jsonObject = jsonArray.getJSONObject(i);
											if (jsonObject.has("task") && jsonObject.getInt("task") == 280) 
											{
							 					openUrlTasks.append(ExecutionUtil.generateJs(DelugeCommonUtil.convertJSONAsMap(jsonObject), null));
											}
										}
										if (openUrlTasks.length() > 0) 
										{
											recordContextResult.getOnValidateResults().setGeneratedJs("function doaction(recType)\n{\n" + openUrlTasks.toString() + "\n}");
										}
									}
								}
								// Edit messages have no leading line break, unlike the add
								// messages.
								errorMsg = "<strong>"+failedUpdateMsg+"</strong>";
								statusMsg = "<strong>"+failedUpdateMsg+"</strong>";
							}
							if(!status)
							{
								AppWorkflowLogUtil.fileLog(workflowLog,LogsUtil.Status.FAILURE.getCode(),AppWorkflowLogUtil.getErrorMessage(resultant.getExecException()));
							}
							try
							{
								Long totalTimeTaken = formRecordContext.getTotalExecutionTimeTaken(1);
								WorkflowUtil.printLoggerWorkflowTimeTaken(totalTimeTaken, appWorkflow.getWorkflowId());
							}
							catch(Exception e)
							{
								logger.log(Level.SEVERE,"ERROR IN WORKFLOW TIMETAKEN");
							}
						}
					}
					if(status)
					{
						AppWorkflowLogUtil.fileLog(workflowLog,LogsUtil.Status.SUCCESS.getCode(),null);
					}
				}
			}
			else
			{
				formRecordContext.setValueTable(workflowTemplateVars);
				if(form.hasEditOnValidateFile())
				{
					// Runs the form's own edit on-validate file with script type 12.
					Resultant resultant = DelugeExecution.executeOnValidateOrSuccessScript(formRecordContext, 12,null);
                    status = ! resultant.isFailure();
					if(resultant.isFailure() && DelugeUtil.isTerminateError(resultant.getExecException()))
					{
						isScriptCancelSubmit = true;
						if(!resultant.getFieldAlertMap().isEmpty())
						{
							recordContextResult.getOnValidateResults().setFieldAlertMap(resultant.getFieldAlertMap());
						}
						if (FeatureUtil.isFeatureEnabled(151)) 
						{
							JSONArray jsonArray = ExecutionUtil.getResponse(resultant, null, null, null, null,
									12, false, false, true);
							StringBuffer openUrlTasks = new StringBuffer();
							if(jsonArray != null)
							{
								for (int i = 0 ; i < jsonArray.length(); i++)
								{
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									if (jsonObject.has("task") && jsonObject.getInt("task") == 280) 
									{
											openUrlTasks.append(ExecutionUtil.generateJs(DelugeCommonUtil.convertJSONAsMap(jsonObject), null));
									}
								}
								if (openUrlTasks.length() > 0) 
								{
									recordContextResult.getOnValidateResults()
											.setGeneratedJs("function doaction(recType)\n{\n" + openUrlTasks.toString()
													+ "\n}");
								}
							}
						}
						errorMsg = "<strong>"+failedUpdateMsg+"</strong>";
						statusMsg = "<strong>"+failedUpdateMsg+"</strong>";
					}
				}
				else
				{
					// A form with no edit on-validate file passes validation.
					status = true;
				}
			}

			if(formRecordContext.getTotalDelugeLineExecuted(1) > WorkflowUtil.getPlanWorkflowLimit())
			{
				logger.log(Level.SEVERE,"WORKFLOW EXECUTION LIMIT EXECEEDED ::OnValidate Edit::: Form Name :: {0} :::Event type {1}::: Action Type ::  {2} :::: Total Count :: {3} ",new Object[]{form.getFormLinkName(), 1, 2, formRecordContext.getTotalDelugeLineExecuted(1)});
			}
		}
		catch(OnSubmitException oe)
		{
			logger.log(Level.INFO, oe.getMessage(),oe);
			isScriptCancelSubmit = oe.isScriptCancelSubmit();
			errorMsg = oe.getErrorMessage();
			statusMsg = oe.getStatusMessage();
			if (FeatureUtil.isFeatureEnabled(151)) 
			{
				generatedJs = oe.getGeneratedJS();
			}
			AppWorkflowLogUtil.fileLog(workflowLog,LogsUtil.Status.FAILURE.getCode(),errorMsg);
			status = false;
		}
		catch(DataAccessException dataAccessExcp)
		{
			logger.log(Level.INFO, dataAccessExcp.getMessage(),dataAccessExcp);
			StringBuffer userMsg = new StringBuffer();
			String workFlowDetail = "Error Executing On Edit --> On Validate action";
			WorkEngineSystemException exception = new WorkEngineSystemException(dataAccessExcp);
			exception.setWorkFlowDetail(workFlowDetail);
			
			AppWorkflowLogUtil.fileLog(workflowLog,LogsUtil.Status.FAILURE.getCode(),AppWorkflowLogUtil.getErrorMessage(exception));
			errorMsg = ErrorMessage.getErrorMessage(exception, sharedBy, loginUser, appID);
			statusMsg = userMsg.toString();
			statusMsg = statusMsg + "<strong>"+failedUpdateMsg+"</strong>";
			status = false;
		}
		catch(Exception excp)
		{
			logger.log(Level.SEVERE, excp.getMessage(),excp);
			errorMsg = excp.getMessage();
			AppWorkflowLogUtil.fileLog(workflowLog,LogsUtil.Status.FAILURE.getCode(),AppWorkflowLogUtil.getErrorMessage(excp));
			statusMsg = "<strong>"+failedUpdateMsg+"</strong>";
			status = false;
		}
		if(appID.equals(8417000003383506l))
		{
			logger.log(Level.SEVERE,"::: Form Record Context Value Table after all OnValidate workflows : {0,e} :::",new Object[]{formRecordContext.getValueTable()});
			logger.log(Level.SEVERE,"::: WorkflowTempVars after all OnValidate workflows : {0,e} :::",new Object[]{workflowTemplateVars});
		}
		if(valueTable != null)
		{
			formRecordContext.setValueTable(valueTable);
			if(valueTable.containsKey("generatedjs"))
			{
				generatedJs = String.valueOf(valueTable.containsKey("generatedjs"));
			}
		}
		
		StringBuffer infoBuffer = new StringBuffer();
		StringBuffer alertBuffer = new StringBuffer();
		
		// The list holds triples of message map, instance ID and type. In HTML-log mode messages
		// go into text buffers; otherwise info messages go in as JSON, and alert messages are kept
		// only when the submit was cancelled.
		Iterator it = wfInstanceList.iterator();
		while(it.hasNext()) {
			
			HashMap map = (HashMap)it.next();
			Long wfInstanceID = (Long) it.next();
			Integer wfType = (Integer) it.next();
			
			if(mainContext.isHtmlLog())
			{
				infoBuffer.append(ErrorMessage.getUserMessages(map, 2, wfType.intValue()));
				alertBuffer.append(ErrorMessage.getUserMessages(map, 3, wfType.intValue()));
			}
			else
			{
				
				Map userInfoMap = ErrorMessage.getUserMsgsMap(map, 2, wfType.intValue());
				
				if(!userInfoMap.isEmpty() && ClientTaskJSONConstructor.isInfoAllowed(appID))
				{
					recordContextResult.getOnValidateResults().setInfoMessage(new JSONObject(userInfoMap));
				}
				
				Map userAlertMsgMap = ErrorMessage.getUserMsgsMap(map, 3, wfType.intValue());
				
				if(!userAlertMsgMap.isEmpty() && isScriptCancelSubmit)
				{
					JSONArray ja = (JSONArray) userAlertMsgMap.get("UserMsgs");
					
					for(int i=0; i < ja.length(); i++) 
					{
						String filterMsg = AppCreatorUtil.filterXss((String) ja.get(i));
                        ja.put(i,filterMsg);
					}
					
					alertMsgsList.put(ja);
					
				}
			}
		}
		
		// In HTML-log mode the collected info text is stored under "onvalidateinfo", and the alert
		// buffer becomes a single alert entry.
		if(mainContext.isHtmlLog())
		{
			if(!"".equals(infoBuffer.toString()) && ClientTaskJSONConstructor.isInfoAllowed(appID))
			{
				JSONObject infoObj = new JSONObject();
				infoObj.put("onvalidateinfo",infoBuffer);
				recordContextResult.getOnValidateResults().setInfoMessage(infoObj);
			}
		
			if(!"".equals(alertBuffer.toString()))
			{
				alertMsgsList.put(alertBuffer);
			}
		}
		
		if(errorMsg != null && !"".equals(errorMsg))
		{
			recordContextResult.getOnValidateResults().setErrorMsg(errorMsg);
		}
		if(statusMsg != null && !"".equals(statusMsg))
		{
			recordContextResult.getOnValidateResults().setStatusMsg(statusMsg);
		}
		// A non-empty local generatedJs replaces any doaction JS that the workflow loop already
		// stored.
		if(generatedJs != null && !"".equals(generatedJs))
		{
			recordContextResult.getOnValidateResults().setGeneratedJs(generatedJs);
		}
		
		if(alertMsgsList.length() > 0)
		{
			recordContextResult.getOnValidateResults().setAlertMessage(alertMsgsList);
		}
		
		// Cancel flag and status are always written, whether or not an exception was caught.
		recordContextResult.getOnValidateResults().setScriptCancelSubmit(isScriptCancelSubmit);
		recordContextResult.getOnValidateResults().setStatus(status);
		wfInstanceList.clear();
		return status;
	}
	
	/**
	 * Runs delete-time validation with script type 15 and returns true when every executed script
	 * succeeded. It loads the record's existing values before any script, always passes the record
	 * link ID, and writes plain localized failure text without HTML.
	 */
	private boolean executeOnDeleteValidate(FormRecordContext formrecordContext) throws Exception
	{
		LiveUpdateContext mainContext = formrecordContext.getMainContext();
		RecordContextResult recordContextResult = formrecordContext.getRecordContextResult();
		String sharedByZuid = mainContext.getSharedBy();
		String loginUserZuid = mainContext.getLoginUserZuid();
		Locale locale = mainContext.getLocale();
		
		Long appID = mainContext.getApplicationId();
		formrecordContext.getFormDetailsDO();
		String timeZone = mainContext.getTimeZone();
		Long formID = mainContext.getFormId();
		String failedUpdateMsg = AppCreatorUtil.getMessage(locale,"zc.alertmsg.faileddelete");

		// The shared-by value is parsed as a number before the try block, so a non-numeric value
		// throws NumberFormatException out of execute instead of becoming a false status.
		ClientInterfaceImpl clientObject = new ClientInterfaceImpl(appID,formID,new Long(sharedByZuid),null);
		clientObject.setActionScriptType(15);
		clientObject.setUserTimeZone(timeZone);
		clientObject.setInvokedBy("Creator");
		boolean isScriptCancelDelete = false;
		boolean status = false;
		List wfInstanceList=new ArrayList();
		HashMap onDelValResultMap = null;
		String errorMsg = "";
		String statusMsg = "";
		AppWorkflowLog workflowLog = null;
		try
		{
			ZCForm form = mainContext.getForm();
			if(isScriptMigrated)
			{
				status = true;
				ZCApplication zcApp = form.getApplication();
				// Existing record values are loaded before any script runs, in both the migrated
				// and non-migrated paths.
				formrecordContext.setExistingValues();
				Iterator<App_Workflows> appWorkflowItr;
				if(zcApp.isWorkflowV2Migrated()) 
				{
					appWorkflowItr = form.getOnValidateWorkflows(3);
				}
				else 
				{
					appWorkflowItr = zcApp.getWorkflows(form.getFormId(), 3, 1);
				}
				while(appWorkflowItr.hasNext() && status)
				{
					App_Workflows appWorkflow = appWorkflowItr.next();
					ZCWorkflows zcWorkflow = zcApp.getWorkflow(appWorkflow.getWorkflowId());
					if(zcApp.isWorkflowV2Migrated())
					{
						workflowLog = AppWorkflowLogUtil.initAppWorkflowLogInstance(zcWorkflow);
					}
					Iterator<App_Workflow_Actions> appWorkflowActionItr = zcWorkflow.getCustomProcess(15);
					while(appWorkflowActionItr.hasNext() && status)
					{
						App_Workflow_Actions wfaction = (App_Workflow_Actions)appWorkflowActionItr.next();
						App_Workflow_Groups appWorkflowGroup = wfaction.getGroupIdBean();
						Long criteriaExpId = appWorkflowGroup.getCriteriaId();
						boolean isExecute = true;
						if(criteriaExpId != null)
						{
							try
							{
								String criteriaStr = DelugeScriptHandler.getRenderScript(criteriaExpId, zcApp.getApplicationId()).getScript();
								CriteriaExecutor critExec = new CriteriaExecutor(zcApp.getDateFormat());
								critExec.setBuiltInLimitations(DelugeUtil.loadAndGetBuiltinLimtations());
								// Unlike add and edit, template variables are fetched fresh from
								// the context for each criteria check. If the check throws,
								// isExecute stays true and the action still runs.
								isExecute = critExec.evaluateCriteria(criteriaStr, new HashMap(formrecordContext.getWorkflowTemplateVars()));
							}
							catch(Exception ex)
							{
								logger.log(Level.SEVERE,ex.getMessage(),ex);
								logger.log(Level.SEVERE,"Exception on validating criteria for ON VALIDATION EDIT WORKFLOW. Workflow Linkname ::{0} , Group Seq no :: {1}",new Object[]{appWorkflow.getLinkName(),appWorkflowGroup.getSequenceNumber()});
							}
						}
						if(isExecute)
						{
							logger.log(Level.SEVERE,"DELETE FORMONVALIDATE EXECUTION ::: "+sharedByZuid+" :: "+wfaction.getCustomProcessId());
							int actionTypeInt = wfaction.getGroupIdBean().getWorkflowIdBean().getType() == 2 ? 2 : wfaction.getCustomProcessType();
							Long fileID = wfaction.getCustomProcessId();
							TriggerComponentMetaInfo triggerComponentMetaInfo = WorkflowExecution.getTriggerComponentMetaInfo(wfaction);
							// The record link ID is always set, with no third-party check.
							triggerComponentMetaInfo.setRecordLinkID((Long)formrecordContext.getRecordLinkId());
							Resultant resultant = DelugeExecution.executeOnValidateOrSuccessScript(formrecordContext, actionTypeInt,fileID,triggerComponentMetaInfo);
                            status = ! resultant.isFailure();
							if(resultant.isFailure() && DelugeUtil.isTerminateError(resultant.getExecException()))
							{
								isScriptCancelDelete = true;
								// Both messages get the bare localized failure text.
								errorMsg = failedUpdateMsg;
								statusMsg = failedUpdateMsg;
							}
							if(!status)
							{
								AppWorkflowLogUtil.fileLog(workflowLog,LogsUtil.Status.FAILURE.getCode(),AppWorkflowLogUtil.getErrorMessage(resultant.getExecException()));
							}
							try
							{
								Long totalTimeTaken = formrecordContext.getTotalExecutionTimeTaken(1);
								WorkflowUtil.printLoggerWorkflowTimeTaken(totalTimeTaken, appWorkflow.getWorkflowId());
							}
							catch(Exception e)
							{
								logger.log(Level.SEVERE,"ERROR IN WORKFLOW TIMETAKEN");
							}
						}
					}
					if(status)
					{
						AppWorkflowLogUtil.fileLog(workflowLog,LogsUtil.Status.SUCCESS.getCode(),null);
					}
				}
			}
			else
			{
				formrecordContext.setExistingValues();
				if(form.hasDeleteOnValidateFile())
				{
					// Only failure is checked here; a terminate error sets neither the cancel flag
					// nor any message.
					Resultant resultant = DelugeExecution.executeOnValidateOrSuccessScript(formrecordContext, 15,null);
                    status = ! resultant.isFailure();
				}
				else
				{
					status = true;
				}
			}
			if(formrecordContext.getTotalDelugeLineExecuted(1) > WorkflowUtil.getPlanWorkflowLimit())
			{
				logger.log(Level.SEVERE,"WORKFLOW EXECUTION LIMIT EXECEEDED ::On Delete Validate:: Form Name :: {0} :::Event type {1}::: Action Type ::  {2} :::: total Count :: {3} ",new Object[]{form.getFormLinkName(), 1, 2, formrecordContext.getTotalDelugeLineExecuted(1)});
			}
		}
		catch(DataAccessException e)
		{
			logger.log(Level.INFO, e.getMessage(),e);
			String workFlowDetail = "Error Executing On Delete --> On Validate action";
			WorkEngineSystemException exception = new WorkEngineSystemException(e);
			exception.setWorkFlowDetail(workFlowDetail);
			errorMsg = ErrorMessage.getErrorMessage(exception,sharedByZuid,loginUserZuid,appID);
			if(status)
			{
				AppWorkflowLogUtil.fileLog(workflowLog,LogsUtil.Status.FAILURE.getCode(),AppWorkflowLogUtil.getErrorMessage(exception));
			}	
			status = false;
		}
		catch(WorkEngineException e)
		{
			logger.log(Level.INFO, e.getMessage(),e);
			errorMsg = ErrorMessage.getErrorMessage(e, sharedByZuid, loginUserZuid, appID);
			ZCForm form = mainContext.getForm();
			HashMap ErrorMap=new HashMap();
			AppLogsUtil.formActionLog(appID,form.getFormId(),AppLogsEnums.ActionType.DELETE_FORM_EVENT_ON_SUBMIT,e,ErrorMap);
			if(status)
			{
				AppWorkflowLogUtil.fileLog(workflowLog,LogsUtil.Status.FAILURE.getCode(),AppWorkflowLogUtil.getErrorMessage(e));
			}
			status = false;
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
			if(status)
			{
				AppWorkflowLogUtil.fileLog(workflowLog,LogsUtil.Status.FAILURE.getCode(),AppWorkflowLogUtil.getErrorMessage(e));
			}	
			
			// Other exceptions get a fixed localized validation-script message.
			errorMsg = AppCreatorUtil.getMessage(locale, "zc.alertmsg.validatescript");
			status = false;
		}
		// When the result map has entries, its "Status" value overrides the computed status, and a
		// false value also adds a base error to the main context.
		if(onDelValResultMap != null && !onDelValResultMap.isEmpty())
		{
			status =((Boolean) onDelValResultMap.get("Status")).booleanValue();
			String generatedJS = (String) onDelValResultMap.get("generatedJs");
			recordContextResult.getOnValidateResults().setGeneratedJs(generatedJS);
			if(onDelValResultMap.get("Status").equals(false))
			{
				mainContext.addContextBaseErrors("Problem while executing script");
			}
		}
		
		StringBuffer infoBuffer = new StringBuffer();
		StringBuffer alertBuffer = new StringBuffer();
		// Only the first triple (message map, instance ID, type) is read here; later entries are
		// ignored.
		if(!wfInstanceList.isEmpty())
		{
			HashMap map = (HashMap)wfInstanceList.get(0);
			Long wfInstanceID = (Long) wfInstanceList.get(1);
			Integer wfType = (Integer) wfInstanceList.get(2);
			infoBuffer.append(ErrorMessage.getUserMessages(map, 2, wfType.intValue()));
			alertBuffer.append(ErrorMessage.getUserMessages(map, 3, wfType.intValue()));
		}
		
		if(!"".equals(infoBuffer.toString()) && ClientTaskJSONConstructor.isInfoAllowed(appID))
		{
			JSONObject infoObj = new JSONObject();
			infoObj.put("onvalidateinfo",infoBuffer);
			recordContextResult.getOnValidateResults().setInfoMessage(infoObj);
		}
	
		if(!"".equals(alertBuffer.toString()))
		{
			JSONArray alertObj = new JSONArray();
			alertObj.put(alertBuffer);
			recordContextResult.getOnValidateResults().setAlertMessage(alertObj);
		}
		
		// The cancel-delete flag and status are always written; messages only when non-empty.
		recordContextResult.getOnValidateResults().setScriptCancelDelete(isScriptCancelDelete);
		recordContextResult.getOnValidateResults().setStatus(status);
		if(errorMsg != null && !"".equals(errorMsg))
		{
			recordContextResult.getOnValidateResults().setErrorMsg(errorMsg);
		}
		if(statusMsg != null && !"".equals(statusMsg))
		{
			recordContextResult.getOnValidateResults().setStatusMsg(statusMsg);
		}
		return status;
	}
}
