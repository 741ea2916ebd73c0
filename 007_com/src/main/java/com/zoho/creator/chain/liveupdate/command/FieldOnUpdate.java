/*
 * Runs the per-field on-update logic for one record during a live update, as a command in a
 * Commons Chain chain that receives a FormRecordContext. execute picks executeFieldOnUpdateC5 when
 * the application reports isWorkflowV2Migrated, otherwise executeFieldOnUpdateC4. Both walk the
 * form's components, skip those with sequence number -2104, and act only on fields whose column is
 * in the updated-column list or whose mapping table is in the on-update relation list. The C4 path
 * runs one script per field, while the C5 path runs each on-update workflow's actions behind their
 * criteria and writes a workflow log. Both write status and any error message into the record's
 * on-update results and return true on error, which execute turns into an OnSubmitException.
 */
package com.zoho.creator.chain.liveupdate.command;

import com.adventnet.appcreator.action.WorkflowExecution;
import com.adventnet.appcreator.util.AppCreatorUtil;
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
import com.zoho.creator.edit.util.WorkflowUtil;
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
import com.zoho.deluge.execute.Resultant;

import java.util.ArrayList;
import java.util.HashMap;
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
	@Override
	public boolean execute(Context paramContext) throws Exception {
		logger.log(Level.INFO, "executing {0}", new Object[] {
			this.getClass()
			.getName()
		});
		boolean isError = false;
		// The cast requires the chain to pass a FormRecordContext, and the form, application and
		// logging flag all come from its main LiveUpdateContext.
		FormRecordContext formrecordContext = (FormRecordContext) paramContext;
		LiveUpdateContext mainContext = formrecordContext.getMainContext();
		ZCForm form = formrecordContext.getMainContext().getForm();
		ZCApplication zcApp = form.getApplicationMeta();
		
		// The relation-table list is written only when the main context turns logging on.
		if(mainContext.isLoggerNeeded()) {
			logger.log(Level.SEVERE, "::: Get Updated rel table List : {0} :::", new Object[] {formrecordContext.getRecordContextResult().getOnUpdateRelList()});
		}
		
			try {
				if(zcApp.isWorkflowV2Migrated()) {
					isError = executeFieldOnUpdateC5(formrecordContext);
				} else {
					isError = executeFieldOnUpdateC4(formrecordContext);
				}
				
				// The error text is already stored in the on-update results by this point, so code
				// that catches OnSubmitException can read it there.
				if(isError) {
					throw new OnSubmitException();
				}
			} catch (Exception ex) {
				throw ex;
			}
		// Returning false lets the chain go on to the next command.
		return false;
	}
	
	 /**
	  * Looks up and runs each qualifying field's script directly, then gathers messages into
	  * infoMsg and returns true only when errorMsg ends up non-empty.
	  */
	 private boolean executeFieldOnUpdateC4(Context paramContext) throws Exception {
		 FormRecordContext formRecordContext = (FormRecordContext) paramContext;
		 LiveUpdateContext mainContext = formRecordContext.getMainContext();
		 String errorMsg = "";
		    String sharedBy = mainContext.getSharedBy();
			String loginUser = mainContext.getLoginUserZuid();
			Locale locale = mainContext.getLocale();
			Long appId = mainContext.getApplicationId();
			Long formID = mainContext.getFormId();
			String timeZone = mainContext.getTimeZone();
			DataObject formComponent = formRecordContext.getFormDetailsDO();
			formRecordContext.getValueTable();
			formRecordContext.getMultiValueTable();
			RecordContextResult recordContextResult = formRecordContext.getRecordContextResult();
			List wfInstanceList = new ArrayList();
			HashMap paramMap = new HashMap();
			JSONObject infoMsg = new JSONObject();
			try {
				// Long.parseLong throws NumberFormatException for a null or non-numeric sharedBy,
				// and only WorkEngineException is caught below, so that failure leaves the method.
				ClientInterfaceImpl clientObject = new ClientInterfaceImpl(appId, formID, Long.parseLong(sharedBy), null);
				clientObject.setEditRecordDetails(true, formRecordContext.getRecordPKId());
				clientObject.setUserLocale(locale);
				clientObject.setUserTimeZone(timeZone);
				clientObject.setActionScriptType(2);
				// Components come here from the form-details DataObject rows, whereas the C5 path
				// reads them from the form's component entities.
				Iterator<Row> itr = formComponent.getRows("Form_Component");
				boolean doOnUpdate = false;
				while (itr.hasNext()) {
					doOnUpdate = false;
					Row formCompRow = itr.next();
					if (((Integer) formCompRow.get("SEQUENCE_NUMBER")).intValue() == -2104) {
						continue;
					}

					String formCompLink = (String) formCompRow.get("LABEL_NAME");
					ZCFormField formComp = mainContext.getForm().getFormField(formCompLink);
					String relTableName = formComp.getMappingTableName();
					String columnName = formComp.getColumnName();
					// A field qualifies through either route, for example a plain field whose
					// column is in getUpdatedColumnNameList, or a field backed by a mapping table
					// listed in getOnUpdateRelList.
					if (((columnName != null) && (recordContextResult.getUpdatedColumnNameList().contains(columnName)))
						|| ((relTableName != null) && 
						(recordContextResult.getOnUpdateRelList().contains(relTableName)))) {
						doOnUpdate = true;
					}
					
					// The script file ID is resolved from the admin user's zuid, the application
					// and form link names and the field's label name, with the same action code 10
					// that the check uses.
					if ((doOnUpdate) && (formComp.hasScriptActionInFile(Integer.valueOf(10)))) {
					    Long zuid = formRecordContext.getMainContext().getAdminUser().getZuid();
					    ZCApplication app = formRecordContext.getMainContext().getApplication();
					    String formLinkName = formRecordContext.getMainContext().getForm().getFormLinkName();
					    Long fileId = DelugeCommonUtil.getFormOrSubFormCompActionScript(zuid,
					                                                                    app.getApplicationLinkName(),
					                                                                    formLinkName,
					                                                                    formCompLink,
					                                                                    null,
					                                                                    10);
					    DelugeExecution.executeOnFieldUpdateScript(fileId,
					                                               zuid,
					                                               app,
					                                               formComp,
					                                               formRecordContext,
					                                               10,
					                                               null);
					  }
				}
			} catch (WorkEngineException e) {
				errorMsg = ErrorMessage.getErrorMessage(e, sharedBy, loginUser, appId);
			}
			StringBuffer infoBuffer = new StringBuffer();
			Iterator wfInstanceItr = wfInstanceList.iterator();
			while (wfInstanceItr.hasNext()) {
				try {
					// Each entry is read as a list in a fixed order: message map, instance ID,
					// workflow type, component name and error text. A shorter list throws and is
					// handled by the catch below.
					Iterator it1 = ((List) wfInstanceItr.next()).iterator();
					HashMap map = (HashMap) it1.next();

					Long wfInstanceID = (Long) it1.next();
					Integer wfType = (Integer) it1.next();
					String compName = (String) it1.next();
					String errMsg = (String) it1.next();
					// With HTML logging on, the formatted text is added to infoBuffer and the JSON
					// merge is skipped.
					if (mainContext.isHtmlLog()) {
						infoBuffer.append(
							ErrorMessage.getUserMessages(map, 2, wfType.intValue(), compName, errMsg,
								wfInstanceItr.hasNext()));
						continue;
					}
					
					HashMap userInfoMap = ErrorMessage.getUserMsgsMap(map, 2, wfType.intValue(), compName,
						errMsg, wfInstanceItr.hasNext());
					if (!userInfoMap.isEmpty()) {
						// The first non-empty map becomes infoMsg together with a header message,
						// and later maps only add their UserMsgs. For example, maps with 2 and 3
						// messages give one object holding 5.
						if (infoMsg.length() == 0) {
							infoMsg = new JSONObject(userInfoMap);
							infoMsg.put("HeaderMsg",
								AppCreatorUtil.getMessage(locale, "zc.formlive.onupdatelogmessage"));
							continue;
						}
						
						JSONObject infoMsgTemp = new JSONObject(userInfoMap);
						JSONArray tempArray = infoMsgTemp.getJSONArray("UserMsgs");
						for (int i = 0; i < tempArray.length(); i++) {
							infoMsg.getJSONArray("UserMsgs").put(tempArray.get(i));
						}
					}
				} catch (Exception e) {
					logger.log(Level.INFO, e.getMessage(), e);
					if (mainContext.getBaseContext().isAdminRole()) {
						errorMsg = "Error at on update script.<br><br>Note: We are working on giving more meaningful error messages on script failures";
					} else {
						errorMsg = "Error occurred please contact application owner.";
					}
	
				}
			}

			boolean throwExp = false;
			if ((errorMsg != null) && (!"".equals(errorMsg))) {
				recordContextResult.getOnUpdateResults().setErrorMsg(errorMsg);
				throwExp = true;
			}
			
			if ((mainContext.isHtmlLog()) && (!"".equals(infoBuffer))) {
				infoMsg.put("onupdateinfo", infoBuffer);
			}
			
			// Status is set to true whether or not an error message was stored.
			recordContextResult.getOnUpdateResults().setStatus(true);
			
			return throwExp;
	}
	 
	 /**
	  * Runs the field's on-update workflows action by action, writing a log per workflow. It
	  * returns true for a WorkEngineException, or for an ExecutionException when transaction
	  * unification is on or its error code is 999.
	  */
	 private boolean executeFieldOnUpdateC5(Context paramContext) throws Exception {
		FormRecordContext formRecordContext = (FormRecordContext) paramContext;
		LiveUpdateContext mainContext = formRecordContext.getMainContext();
		RecordContextResult recordContextResult = formRecordContext.getRecordContextResult();
		ZCForm form = formRecordContext.getMainContext().getForm();
		ZCApplication app = form.getApplicationMeta();
	    // Holds the log of the workflow currently running, so the catch blocks file the failure
	    // against the latest workflow, or against null if none had started.
	    AppWorkflowLog appWorkflowLog = null;
	    String errorMsg = "";
	    try {
			DataObject formComponent = formRecordContext.getFormDetailsDO();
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
				if (((columnName != null) && (recordContextResult.getUpdatedColumnNameList().contains(columnName)))
					|| ((relTableName != null) && 
					(recordContextResult.getOnUpdateRelList().contains(relTableName)))) {
					doOnUpdate = true;
				}
				
				if (doOnUpdate) {
					// Each workflow is looked up again by ID in the application metadata, and only
					// its actions returned by getCustomProcess(10) are considered.
					Iterator<App_Workflows> workflows = formComp.getOnUpdateWorkflows();
					while(workflows.hasNext()) {
						App_Workflows workflow = workflows.next();
						ZCWorkflows zcWorkflow = app.getWorkflow(workflow.getWorkflowId());
			            appWorkflowLog = AppWorkflowLogUtil.initAppWorkflowLogInstance(zcWorkflow);
						logger.log(Level.SEVERE,"Workflow Execution Started for On Update of a Field({0}) :: WorkflowId  - {1} ::  WorkflowName - {2} ::  ",new Object[]{formComp.getLabelName(), String.valueOf(workflow.getWorkflowId()),workflow.getLinkName()});
						Iterator<App_Workflow_Actions> actions = zcWorkflow.getCustomProcess(10);
						while(actions.hasNext()) {
							App_Workflow_Actions action = actions.next();
							boolean isExecute = true;
							// Actions without a criteria always run; if evaluating the criteria
							// throws, the error is logged and the action is skipped.
							if (action.getGroupIdBean().getCriteriaId() != null) {
								try {
									DelugeRulePredicate predicate = new DelugeRulePredicate(action.getGroupIdBean().getCriteriaId());
									isExecute = predicate.evaluate(paramContext);
								} catch (Exception ex) {
									isExecute = false;
									logger.log(Level.SEVERE, ex.getMessage(), ex);
								}
							}
							
							if(isExecute) {
								// The trigger metadata carries the record link ID so that the
								// script runs against this record.
								TriggerComponentMetaInfo triggerComponentMetaInfo = WorkflowExecution.getTriggerComponentMetaInfo(action);
								triggerComponentMetaInfo.setRecordLinkID((Long) ((FormRecordContext) paramContext).getRecordLinkId());
								logger.log(Level.SEVERE,"CUSTOMPROCCESS EXECUTION FORM COMPONENT UPDATE ::: action Id - {0}",new Object[]{String.valueOf(action.getActionId())});
								Resultant resultant = DelugeExecution.executeOnFieldUpdateScript(
								    action.getCustomProcessId(),
								    formRecordContext.getMainContext().getAdminUser().getZuid(),      
								    app,
								    formComp,
								    formRecordContext,
								    action.getCustomProcessType().intValue(), triggerComponentMetaInfo);
								// With transaction unification on, a failed result's exception is
								// thrown, which ends every remaining action, workflow and field.
								// With it off, the failure is left in the Resultant.
								if(WorkflowUtil.isWorkflowTransactionUnificationEnabled()) {
									if(resultant.isFailure() && resultant.getExecException() != null) {
										throw resultant.getExecException();
									}
								}
							}
						}
						// The shared on-update results decide whether the workflow is filed as
						// SUCCESS or FAILURE: any unformatted error message present after its
						// actions counts as a failure.
						String unformattedErrorMessage = formRecordContext.getRecordContextResult().getOnUpdateResults().getUnformattedErrorMessage();
						AppWorkflowLogUtil.fileLog(appWorkflowLog, unformattedErrorMessage == null ? Status.SUCCESS.getCode() : Status.FAILURE.getCode(), unformattedErrorMessage);
						if (unformattedErrorMessage != null) {
							WorkflowUtil.printWorkflowFailureLogger(1);
						}
					}
				}
			}
		} catch(ExecutionException ex) {
			AppWorkflowLogUtil.fileLog(appWorkflowLog , Status.FAILURE.getCode(), AppWorkflowLogUtil.getErrorMessage(ex));
			WorkflowUtil.printWorkflowFailureLogger(1);
			if (WorkflowUtil.isWorkflowTransactionUnificationEnabled() || ex.getErrorCode() == 999) {
				return true;
			}
		} catch (WorkEngineException e) {
			AppWorkflowLogUtil.fileLog(appWorkflowLog , Status.FAILURE.getCode(), AppWorkflowLogUtil.getErrorMessage(e));
			WorkflowUtil.printWorkflowFailureLogger(1);
			errorMsg = ErrorMessage.getErrorMessage(e, mainContext.getSharedBy(), mainContext.getLoginUserZuid(), app.getApplicationId());
		} catch(Exception e) {
			WorkflowUtil.printWorkflowFailureLogger(1);
			AppWorkflowLogUtil.fileLog(appWorkflowLog , Status.FAILURE.getCode(), AppWorkflowLogUtil.getErrorMessage(e));
			throw e;
		}
		
		boolean throwExp = false;
		recordContextResult.getOnUpdateResults().setStatus(true);
		if ((errorMsg != null) && (!"".equals(errorMsg))) {
			recordContextResult.getOnUpdateResults().setErrorMsg(errorMsg);
			throwExp = true;
		}
		
		return throwExp;
	}

	@Override
	public boolean postprocess(Context arg0, Exception arg1) {
		logger.log(Level.INFO, "executing postprocess in " + this.getClass().getName());
		return false;
	}
}
