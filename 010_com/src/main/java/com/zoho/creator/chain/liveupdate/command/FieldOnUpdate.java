/*
 * Runs the on-update actions of form fields whose values changed during a live form update, as one
 * filter in a commons-chain. execute reads the new-population flag from the live-update
 * configuration into a field, then takes the workflow path (C5) for applications migrated to
 * workflow v2 and the older path (C4) otherwise. Both paths treat a field as changed when its
 * column is in the updated-column list or its mapping table is in the updated relation list. Both
 * record status and any error on the record context result's on-update results, and return true
 * when an error message was set. execute turns that true into an OnSubmitException; postprocess
 * only logs.
 */
package com.zoho.creator.chain.liveupdate.command;

import com.adventnet.appcreator.action.WorkflowExecution;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ErrorMessage;
import com.adventnet.appcreator.util.OnSubmitException;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.error.exception.WorkEngineException;
import com.zoho.creator.chain.liveupdate.DelugeRulePredicate;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult;
import com.zoho.creator.deluge.execute.DelugeExecution;
import com.zoho.creator.deluge.execute.TriggerComponentMetaInfo;
import com.zoho.creator.deluge.util.DelugeCommonUtil;
import com.zoho.creator.edit.util.AppWorkflowLogUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.zlquery.entity.applog.AppWorkflowLog;
import com.zoho.creator.zlquery.entity.applog.Status;
import com.zoho.deluge.error.ExecutionException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONArray;
import org.json.JSONObject;

public class FieldOnUpdate implements Filter {
	
	private static Logger logger = Logger.getLogger(FieldOnUpdate.class.getName());
	/**
	 * Set at the start of each execute call from the live-update configuration and read by
	 * executeFieldOnUpdateC5; executeFieldOnUpdateC4 declares its own local of the same name
	 * instead.
	 */
	private boolean isNewPopulation = false;
	@Override
	public boolean execute(Context context) throws Exception
	{
		logger.log(Level.INFO,"executing {0}",new Object[]{this.getClass().getName()});
		FormRecordContext formrecordContext = (FormRecordContext) context;
		LiveUpdateContext mainContext = formrecordContext.getMainContext();
		isNewPopulation = mainContext.getConfiguration().getIsNewPopulation();
		
		ZCForm form = formrecordContext.getMainContext().getForm();
		ZCApplication zcApp = form.getApplicationMeta();
		
		if (mainContext.isLoggerNeeded()) {
			logger.log(Level.SEVERE, "::: Get Updated rel table List : {0} :::",new Object[]{formrecordContext.getRecordContextResult().getOnUpdateRelList()});
		}

		try {
			boolean isError = false;
			// Migrated applications run on-update workflows through executeFieldOnUpdateC5; all
			// others run per-field scripts or AppScriptUtil through executeFieldOnUpdateC4.
			if(zcApp.isWorkflowV2Migrated()) {
				isError = executeFieldOnUpdateC5(formrecordContext);
			} else {
				isError = executeFieldOnUpdateC4(formrecordContext);
			}
			// A true result means an error message is already stored on the on-update results
			// before the exception stops the chain.
			if (isError) {
					throw new OnSubmitException();
			}
		}
		catch(Exception ex){
			throw ex;
		}
		// In commons-chain, returning false lets the chain go on to its next command.
		return false;
	}
	/**
	 * <p>
	 * this method calculates OnUpdate
	 * </p>
	 * 
	 * @param context
	 * @return boolean
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	private boolean executeFieldOnUpdateC4(Context context) throws Exception {
		FormRecordContext formRecordContext = (FormRecordContext) context;
		LiveUpdateContext mainContext = formRecordContext.getMainContext();
		String errorMsg = "";
		String sharedBy = mainContext.getSharedBy();
		String loginUser = mainContext.getLoginUserZuid();
		Locale locale = mainContext.getLocale();
		Long appId = mainContext.getApplicationId();
		Long formID = mainContext.getFormId();
		String timeZone = mainContext.getTimeZone();
		DataObject formComponent = formRecordContext.getFormDetailsDO();
		Hashtable valueTable = formRecordContext.getValueTable();
		Hashtable mulTable = formRecordContext.getMultiValueTable();
		RecordContextResult recordContextResult = formRecordContext.getRecordContextResult();
		List wfInstanceList = new ArrayList();
		HashMap statusHash = new HashMap();
		JSONObject infoMsg = new JSONObject();
		// This local shadows the isNewPopulation field, so the C4 path follows BusinessUtil rather
		// than the live-update configuration.
		boolean isNewPopulation = BusinessUtil.isNewPopulation(); 
		try
		{
			// The client interface is built for the application, form and sharing user, and set up
			// to edit the current record with the user's locale and time zone.
			ClientInterfaceImpl clientObject = new ClientInterfaceImpl(appId,formID,Long.parseLong(sharedBy),null);
			clientObject.setEditRecordDetails(true,formRecordContext.getRecordPKId());
			clientObject.setUserLocale(locale);
			clientObject.setUserTimeZone(timeZone);
			clientObject.setActionScriptType(2);
			
			if (isNewPopulation) {
				 Iterator<Row> itr = formComponent.getRows("Form_Component");
				
				boolean doOnUpdate = false;
				while (itr.hasNext()) {
					doOnUpdate = false;
					Row formCompRow = itr.next();
					// Components with this sequence number are never checked for on-update.
					if (((Integer) formCompRow.get("SEQUENCE_NUMBER")).intValue() == -2104) {
						continue;
					}
					String formCompLink = (String) formCompRow.get("LABEL_NAME");
					ZCFormField formComp = mainContext.getForm().getFormField(formCompLink);
					String relTableName = formComp.getMappingTableName();
					String columnName = formComp.getColumnName();
					// A field runs only if it changed. For example, a field with column COL_A runs
					// when COL_A is in the updated column list, and a field kept in mapping table
					// T runs when T is in the on-update relation list.
					if ((columnName != null && recordContextResult.getUpdatedColumnNameList().contains(columnName)) || 
							(relTableName != null && recordContextResult.getOnUpdateRelList().contains(relTableName))) 
					{
						doOnUpdate = true;
					}
					if(doOnUpdate) {
						// Only fields with a type-10 action script in file form run. The script's
						// file id is looked up per field under the admin user's zuid and then
						// executed against the record context.
						if (formComp.hasScriptActionInFile(Integer.valueOf(10))) {
							Long zuid = formRecordContext.getMainContext().getAdminUser().getZuid();
							ZCApplication app = formRecordContext.getMainContext().getApplication();
							String formLinkName = formRecordContext.getMainContext().getForm().getFormLinkName();
							Long fileId = DelugeCommonUtil.getFormOrSubFormCompActionScript(zuid,
									app.getApplicationLinkName(), formLinkName, formCompLink, null, 10);
							DelugeExecution.executeOnFieldUpdateScript(fileId, zuid, app, formComp, formRecordContext,
									10, null);
						}
					}
				}
			} else {
				// The older population path computes every on-update in one call, filling
				// statusHash and wfInstanceList. The new-population branch leaves wfInstanceList
				// empty, so the loop below does nothing for it.
				statusHash = AppScriptUtil.calculateOnUpdate(appId, formComponent, formRecordContext.getGlobalDO(), formRecordContext.getUpdatedRow(),
						recordContextResult.getUpdatedColumnNameList(), recordContextResult.getOnUpdateRelList(), sharedBy, mainContext.getAdminUserMailId(),
						loginUser, mainContext.getLoginUserMailId(), mainContext.getIpAddress(), clientObject,
						wfInstanceList, valueTable, mulTable, mainContext.getSharedByDisp(), mainContext.getLoginUserName());
			}
		}
		catch(WorkEngineException e)
		{
			// Only a WorkEngineException is turned into a message here; other exceptions leave the
			// method.
			errorMsg = ErrorMessage.getErrorMessage(e,sharedBy,loginUser,appId);
		}
		StringBuffer infoBuffer = new StringBuffer();
		Iterator wfInstanceItr = wfInstanceList.iterator();
		while (wfInstanceItr.hasNext())
		{
			try		
			{
				// Each wfInstanceList entry is a list read by position: message map, workflow
				// instance id, workflow type, component name, error text. The casts depend on
				// calculateOnUpdate adding values in that order.
				Iterator it1 = ((List) wfInstanceItr.next()).iterator();
				HashMap map = (HashMap) it1.next();
				Long wfInstanceID = (Long) it1.next();
				Integer wfType = (Integer) it1.next();
				String compName = (String) it1.next();
				String errMsg = (String) it1.next();
				// With HTML logging, messages are concatenated into infoBuffer. Otherwise the
				// first non-empty map becomes the JSON info message with a localized header, and
				// later maps only append their UserMsgs entries to it.
				if(mainContext.isHtmlLog()){
					infoBuffer.append(ErrorMessage.getUserMessages(map, 2, wfType.intValue(), compName, errMsg, wfInstanceItr.hasNext()));
				}
				else{
					HashMap userInfoMap = ErrorMessage.getUserMsgsMap(map, 2, wfType.intValue(), compName, errMsg, wfInstanceItr.hasNext());
					if(!userInfoMap.isEmpty())
					{	
						if(infoMsg.length()==0)
						{
							infoMsg = new JSONObject(userInfoMap);
							infoMsg.put("HeaderMsg", AppCreatorUtil.getMessage(locale, "zc.formlive.onupdatelogmessage"));
						}
						else
						{
							JSONObject infoMsgTemp = new JSONObject(userInfoMap);
							JSONArray tempArray = infoMsgTemp.getJSONArray("UserMsgs");
							for(int i=0;i<tempArray.length();i++)
							{
								infoMsg.getJSONArray("UserMsgs").put(tempArray.get(i));
							}
						}
					}
				}
			}
			catch(Exception e){
				// A failure on any entry sets errorMsg to a generic text chosen by admin role. A
				// later failure overwrites an earlier one, and either one makes the method return
				// true.
				logger.log(Level.INFO, e.getMessage(), e);
				if(mainContext.getBaseContext().isAdminRole())
				{
					errorMsg ="Error at on update script.<br><br>Note: We are working on giving more meaningful error messages on script failures";
				}
				else{
					errorMsg = "Error occurred please contact application owner.";
				}
			}
		}
		boolean throwExp = false;
		// A non-empty errorMsg is stored on the results and makes the method return true, so
		// execute throws.
		if (errorMsg != null && (!"".equals(errorMsg)))
		{	
			recordContextResult.getOnUpdateResults().setErrorMsg(errorMsg);
			throwExp = true;
		}
		if((mainContext.isHtmlLog()) && (!"".equals(infoBuffer.toString()))){
			infoMsg.put("onupdateinfo", infoBuffer);
		}
		// Status is set true even when an error was recorded; the info message is attached only on
		// the older population path.
		recordContextResult.getOnUpdateResults().setStatus(true);
		if (!isNewPopulation) {
			recordContextResult.getOnUpdateResults().setInfoMessage(infoMsg);
		}
		
		return throwExp;
	}
	
	/**
	 * Runs the on-update workflows of changed fields. When isNewPopulation is false, no workflow
	 * runs; status is only set to true and false is returned.
	 */
	private boolean executeFieldOnUpdateC5(Context context) throws Exception {
		FormRecordContext formRecordContext = (FormRecordContext) context;
		LiveUpdateContext mainContext = formRecordContext.getMainContext();
		RecordContextResult recordContextResult = formRecordContext.getRecordContextResult();
		ZCForm form = formRecordContext.getMainContext().getForm();
		ZCApplication app = form.getApplicationMeta();
		AppWorkflowLog appWorkflowLog = null;
		String errorMsg = "";
		try {
			if (isNewPopulation) {
				formRecordContext.getFormDetailsDO();
				Iterator<Form_Component> fields = form.getFormComponentEntities();
				while (fields.hasNext()) {
					boolean doOnUpdate = false;
					Form_Component formCompEntity = fields.next();
					if (formCompEntity.getSequenceNumber().intValue() == -2104) {
						continue;
					}
					ZCFormField formComp = mainContext.getForm().getFormField(formCompEntity.getLabelName());
					String relTableName = formComp.getMappingTableName();
					String columnName = formComp.getColumnName();
					if ((columnName != null && recordContextResult.getUpdatedColumnNameList().contains(columnName)) ||
							(relTableName != null && recordContextResult.getOnUpdateRelList().contains(relTableName)))
					{
						doOnUpdate = true;
					}
					if (doOnUpdate) {
						// A changed field may have several on-update workflows, and each gets its
						// own AppWorkflowLog. The catch blocks below log against the most recently
						// started workflow, or against null if none started.
						Iterator<App_Workflows> workflows = formComp.getOnUpdateWorkflows();
						while (workflows.hasNext()) {
							App_Workflows workflow = workflows.next();
							ZCWorkflows zcWorkflow = app.getWorkflow(workflow.getWorkflowId());
							appWorkflowLog = AppWorkflowLogUtil.initAppWorkflowLogInstance(zcWorkflow);
							logger.log(Level.SEVERE, "Workflow Execution Started for On Update of a Field({0}) :: WorkflowId  - {1} ::  WorkflowName - {2} ::  ",
									new Object[]{formComp.getLabelName(), String.valueOf(workflow.getWorkflowId()), workflow.getLinkName()});
							// Only the type-10 custom process actions of the workflow are fetched
							// and run.
							Iterator<App_Workflow_Actions> actions = zcWorkflow.getCustomProcess(10);
							while (actions.hasNext()) {
								App_Workflow_Actions action = actions.next();
								// Actions without criteria always run. If evaluating the criteria
								// throws, the error is logged and the action is skipped.
								boolean isExecute = true;
								// run the action only when its criteria, if any, matches
								if (action.getGroupIdBean().getCriteriaId() != null) {
									try {
										DelugeRulePredicate predicate = new DelugeRulePredicate(action.getGroupIdBean().getCriteriaId());
										isExecute = predicate.evaluate(context);
									} catch (Exception ex) {
										logger.log(Level.SEVERE, ex.getMessage(), ex);
										isExecute = false;
									}
								}
								if (isExecute) {
									TriggerComponentMetaInfo triggerComponentMetaInfo = WorkflowExecution.getTriggerComponentMetaInfo(action);
									// The record link id is set on the trigger info that is passed
									// to the field update script.
									triggerComponentMetaInfo.setRecordLinkID((Long) ((FormRecordContext) context).getRecordLinkId());
									logger.log(Level.SEVERE, "CUSTOMPROCCESS EXECUTION FORM COMPONENT UPDATE ::: action Id - {0}",
											new Object[]{String.valueOf(action.getActionId())});
									DelugeExecution.executeOnFieldUpdateScript(action.getCustomProcessId(),
											formRecordContext.getMainContext().getAdminUser().getZuid(), app, formComp,
											formRecordContext, action.getCustomProcessType().intValue(), triggerComponentMetaInfo);
								}
							}
							// The workflow is logged as success when the unformatted error message
							// on the on-update results is null, and as failure otherwise.
							String unformattedErrorMessage = formRecordContext.getRecordContextResult().getOnUpdateResults().getUnformattedErrorMessage();
							AppWorkflowLogUtil.fileLog(appWorkflowLog, unformattedErrorMessage == null ? Status.SUCCESS.getCode() : Status.FAILURE.getCode(),
									unformattedErrorMessage);
						}
					}
				}
			}
		} catch (ExecutionException ex) {
			AppWorkflowLogUtil.fileLog(appWorkflowLog, Status.FAILURE.getCode(), AppWorkflowLogUtil.getErrorMessage(ex));
			// ExecutionExceptions with error code 999 are rethrown. Any other one is logged and
			// swallowed, which leaves errorMsg empty, so the method returns false.
			if (ex.getErrorCode() == 999) {
				throw ex;
			}
		} catch (WorkEngineException e) {
			AppWorkflowLogUtil.fileLog(appWorkflowLog, Status.FAILURE.getCode(), AppWorkflowLogUtil.getErrorMessage(e));
			// Only this case sets errorMsg, which leads execute to throw OnSubmitException.
			errorMsg = ErrorMessage.getErrorMessage(e, mainContext.getSharedBy(), mainContext.getLoginUserZuid(), app.getApplicationId());
		} catch (Exception e) {
			AppWorkflowLogUtil.fileLog(appWorkflowLog, Status.FAILURE.getCode(), AppWorkflowLogUtil.getErrorMessage(e));
			// Any other exception is written to the workflow log and rethrown unchanged.
			throw e;
		}
		boolean throwExp = false;
		recordContextResult.getOnUpdateResults().setStatus(true);
		if (errorMsg != null && (!"".equals(errorMsg))) {
			recordContextResult.getOnUpdateResults().setErrorMsg(errorMsg);
			throwExp = true;
		}
		return throwExp;
	}
	
	@Override
	public boolean postprocess(Context context, Exception exception) {
		logger.log(Level.INFO,"executing postprocess in " + this.getClass().getName());
			return false;
	}
}
