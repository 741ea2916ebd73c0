/*
 * Runs a form's scripts when a record is added. executeOnSubmit and executeOnCommit start a
 * workflow through ExecuteWorkFlow, and executeOnValidate and executeOnSuccess run each configured
 * event action through DelugeExecution, each action optionally gated by a stored criteria. Every
 * method writes its status and messages into the caller's recordActionMap, under ZCONSUBMIT_* or
 * ZCONCOMMIT_* keys, and returns that same map. The workflowTempVars Hashtable is shared: submit
 * copies workflow output back into it, commit adds a field-values entry, and validate and success
 * pass it to scripts. The constructor prepares clientObject, and each workflow method sets the
 * action script type before starting.
 */
package com.adventnet.appcreator.impl;

import com.adventnet.appcreator.objects.Form;
import com.adventnet.appcreator.objects.FormComponent;
import com.adventnet.appcreator.objects.WebApplication;
import com.adventnet.appcreator.objects.ZCUser;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ErrorMessage;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.ExecuteWorkFlow;
import com.adventnet.workengine.error.exception.WorkEngineException;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.deluge.execute.DelugeExecution;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.deluge.util.ErrorUtil;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.deluge.CriteriaExecutor;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.Resultant;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class OnAddScriptAction extends ScriptAction {
	
	private static Logger logger = Logger.getLogger(OnAddScriptAction.class.getName());
	
	public OnAddScriptAction(WebApplication webApplication,Form formObject, ZCUser zcAdminUser, ZCUser zcLoginUser)
	{
		this.webApplication = webApplication;
		this.formObject = formObject;
		this.setAdminUser(zcAdminUser);
		this.setLoginUser(zcLoginUser);
		// The default timezone stays in effect if the application or IAM lookup below throws,
		// because the exception is only logged and construction goes on.
		String timezone = DataModelConstants.DEFAULTTIMEZONE;
		try
		{
			this.zcApplication = MMB.getApplication(webApplication.applicationID);
			Long adminZuid = ZCAccountUsers.getInstance().getSuperAdminZuid();
			timezone = AppScriptUtil.getUserTimeZoneFromIAM(String.valueOf(adminZuid));
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
		}

		// The client runs under the admin user's ZUID, not the login user's.
		this.clientObject = new ClientInterfaceImpl(this.webApplication.applicationID, this.formObject.formID, zcAdminUser.getZUID(), null);
		clientObject.setUserTimeZone(timezone);	
		this.clientObject.setInvokedBy("creator");
		// CURRENT_TIME is fixed at construction, so every event run through this instance sees the
		// same timestamp.
		this.setConfig("CURRENT_TIME", new Timestamp(System.currentTimeMillis()));
	}

	@Override
	public Map executeOnSubmit(Map recordActionMap ,Hashtable workflowTempVars) throws Exception
	{	
		// When the form has no event 1, the map is returned untouched and no workflow runs.
		if(formObject.hasEvent(1))
		{	
			WorkFlowMessage workFlowMsgObj = null;
			// The script type is set on the shared client before start, so the workflow runs as
			// event 1 and not as the type left by an earlier call.
			clientObject.setActionScriptType(1);	
			Map formEventProps = formObject.getFormEventProps(1);
			Long workflowID = (Long)formEventProps.get("WORKFLOW_TEMPLATE_ID");
			String workflowName = (String)formEventProps.get("WORKFLOW_NAME");
			
			try {
				ExecuteWorkFlow execWorkFlowObj = new ExecuteWorkFlow();
				execWorkFlowObj.start("appcreatorgen",workflowID, workflowTempVars,clientObject,true, true,new ConnectionInterfaceImpl(clientObject.getAppId()));
				workFlowMsgObj = execWorkFlowObj.getMessage();
				
				// A non-zero status cancels the submit. The messages are copied first, and the
				// generic catch below keeps CANCELSUBMIT because it sees that status already set.
				if(workFlowMsgObj.getStatus() != 0){
					recordActionMap.put("ZCONSUBMIT_STATUS", "CANCELSUBMIT");
					HashMap map = workFlowMsgObj.getPrintLogMap();
					Long userIDBuff = 0L;
					
					setMsgInResponseMap(recordActionMap,"ZCONSUBMIT_GENJS",workFlowMsgObj.getGeneratedJS());
					setMsgInResponseMap(recordActionMap,"ZCONSUBMIT_INFOMSG",ErrorMessage.getUserMessages(map,2,1));
					setMsgInResponseMap(recordActionMap,"ZCONSUBMIT_ALERTMSG",ErrorMessage.getUserMessages(map,3,1));
					setMsgInResponseMap(recordActionMap,"ZCONSUBMIT_SUCCESSMSG",ErrorMessage.getUserMessages(map,4,1));
					throw new Exception("ZCONSUBMIT_STATUS - CANCELSUBMIT");
				}

				// Copies each user-input field's value from the workflow's template data back into
				// workflowTempVars, so later steps see values the script changed. A null value is
				// skipped, so that field keeps its earlier value.
				for(Iterator formCompItr = formObject.formComponents.iterator();formCompItr.hasNext();)
				{
					FormComponent formComponent = (FormComponent)formCompItr.next();
					if(formComponent.isUserInputField())
					{
						Object fieldValueObj = workFlowMsgObj.getTemplateData(workflowName, formComponent.labelName);
						if(fieldValueObj != null)
						{
							// Matches value types to the field: a java.sql.Date for type 22
							// becomes a Timestamp, and a Timestamp for type 10 becomes a Date. A
							// BigDecimal 12.50 for a type 5, 6 or 7 field with decimalLength 2
							// becomes the double 12.5.
							if(formComponent.componentType == 22 && fieldValueObj instanceof java.sql.Date)
							{
								fieldValueObj = new Timestamp(((java.sql.Date)fieldValueObj).getTime());
							}
							else if(formComponent.componentType == 10 && fieldValueObj instanceof java.sql.Timestamp)
							{
								fieldValueObj = new java.sql.Date(((java.sql.Timestamp)fieldValueObj).getTime());
							}
							else if( (formComponent.componentType == 5 ||
										formComponent.componentType == 6 || 
											formComponent.componentType == 7) && 
												formComponent.decimalLength > 0 && ( fieldValueObj instanceof BigDecimal))
							{
								fieldValueObj = ((BigDecimal)fieldValueObj).doubleValue();
							}
							workflowTempVars.put(formComponent.labelName, fieldValueObj);
						}
					}
				}
				recordActionMap.put("ZCONSUBMIT_STATUS", "SUCCESS");
			}
			catch (WorkEngineException workEngineExcp) {
				// This catch comes before the generic one, so a WorkEngineException gets a
				// formatted error message and is rethrown without becoming UNKNOWN_ERROR.
				recordActionMap.put("ZCONSUBMIT_STATUS", "SCRIPT_EXECUTION_ERROR");
				setMsgInResponseMap(recordActionMap,"ZCONSUBMIT_ERRMSG",ErrorMessage.getErrorMessage(workEngineExcp,this.getAdminUser().getUserName(),this.getLoginUser().getUserName(),webApplication.applicationID));
				throw workEngineExcp;
			}
			catch (Exception excp) {
				// Guards the status so the cancel thrown above is not reported as an unknown
				// error.
				if(!"CANCELSUBMIT".equals(recordActionMap.get("ZCONSUBMIT_STATUS")))
				{
					recordActionMap.put("ZCONSUBMIT_STATUS", "UNKNOWN_ERROR");
				}
				throw excp;
			}
		}

		return recordActionMap;
	}

	@Override
	public Map executeOnValidate(Map recordActionMap, Hashtable workflowTempVars) throws Exception {
		
		// Runs each validate action in list order. If no action runs, the status key is left as it
		// was.
		List<Map> formOnValidateList = formObject.getEventsActions(1);
		for(Iterator<Map> onValidateIteraror = formOnValidateList.iterator();onValidateIteraror.hasNext();)
		{
			
		    // Starts true, so an action with no criteria always runs. If criteria generation or
		    // evaluation throws before returning, the failure is only logged and the action still
		    // runs.
		    boolean executeOnValidate = Boolean.TRUE;
			
			Map onValidate = onValidateIteraror.next();
			Long criteriaID = (Long) onValidate.get("CRITERIA_ID");
			
			if (criteriaID != null) {
				try {
					String criteriaStr = FilePopulationUtil.generateScript(criteriaID, MMB.getZohoSpaceId(), zcApplication.getApplicationId());
					CriteriaExecutor critExec = new CriteriaExecutor(zcApplication.getDateFormat());
					critExec.setBuiltInLimitations(DelugeUtil.loadAndGetBuiltinLimtations());
					// The criteria is evaluated against a HashMap copy of the variables rather
					// than the Hashtable itself.
					executeOnValidate = critExec.evaluateCriteria(criteriaStr, new HashMap<String,Object>(workflowTempVars));
				}	catch (Exception ex) {
					logger.log(Level.SEVERE, "Criteria Evaluation FAILED ! " + ex.getMessage(), ex);
				}
			}
			
			if (executeOnValidate) {
				Resultant resultant = DelugeExecution.executeOnValidateOrSuccessScriptC4(getAdminUser(), getLoginUser(), webApplication.linkName, formObject.componentName, (Long) onValidate.get("CUSTOM_PROCESS_ID"), workflowTempVars, 1);
				if (resultant.isFailure()) {
					ExecutionException eex = resultant.getExecException();
					// Both failure branches throw, so any remaining validate actions are skipped.
					// A terminate error cancels the submit, and any other error is reported with
					// its message.
					if(DelugeUtil.isTerminateError(eex)) {
						recordActionMap.put("ZCONSUBMIT_STATUS", "CANCELSUBMIT");
						throw new Exception("ZCONSUBMIT_STATUS - CANCELSUBMIT");
					} else {
						recordActionMap.put("ZCONSUBMIT_STATUS", "SCRIPT_EXECUTION_ERROR");
						setMsgInResponseMap(recordActionMap, "ZCONSUBMIT_ERRMSG", ErrorUtil.getErrorMessage(eex, "" + this.getAdminUser().getZUID(), "" + this.getLoginUser().getZUID(), webApplication.applicationID, 1));
						throw new Exception("ZCONSUBMIT_STATUS - SCRIPT_EXECUTION_ERROR");
					}
				}
				else
				{
					recordActionMap.put("ZCONSUBMIT_STATUS", "SUCCESS");
				}
			}
		}
		return recordActionMap;
	}
	
	@Override
	public Map executeOnCommit(Map recordActionMap,Hashtable workflowTempVars) throws Exception
	{
		if(formObject.hasEvent(2))
		{
			WorkFlowMessage workFlowMsgObj = null;
			clientObject.setActionScriptType(2);
			Map formEventProps = formObject.getFormEventProps(2);
			// Reads WORKFLOW_ID, unlike submit, which reads WORKFLOW_TEMPLATE_ID.
			Long workflowID = (Long)formEventProps.get("WORKFLOW_ID");
			@SuppressWarnings("unused")
			String workflowName = (String)formEventProps.get("WORKFLOW_NAME");

			// The field-values string is stored before the workflow starts, so the workflow can
			// read it, and it remains in workflowTempVars afterwards.
			workflowTempVars.put(DataModelConstants.FIELD_VALUES,getFormDataStrForSendMail(workflowTempVars)); 
			
			try {
				ExecuteWorkFlow execWorkFlowObj = new ExecuteWorkFlow();
				execWorkFlowObj.start("appcreatorgen",workflowID, workflowTempVars,clientObject,true, true,new ConnectionInterfaceImpl(clientObject.getAppId()));
				workFlowMsgObj = execWorkFlowObj.getMessage();
				
				// Success is recorded without checking the message status, unlike submit, so a
				// non-zero status here cancels nothing.
				recordActionMap.put("ZCONCOMMIT_STATUS", "SUCCESS");
				HashMap map = workFlowMsgObj.getPrintLogMap();
				Long userIDBuff = 0L;
				setMsgInResponseMap(recordActionMap,"ZCONCOMMIT_GENJS",workFlowMsgObj.getGeneratedJS());
				setMsgInResponseMap(recordActionMap,"ZCONCOMMIT_INFOMSG",ErrorMessage.getUserMessages(map,2,1));
				setMsgInResponseMap(recordActionMap,"ZCONCOMMIT_ALERTMSG",ErrorMessage.getUserMessages(map,3,1));
				setMsgInResponseMap(recordActionMap,"ZCONCOMMIT_SUCCESSMSG",ErrorMessage.getUserMessages(map,4,1));
			}
			catch (WorkEngineException workEngineExcp) {
				recordActionMap.put("ZCONCOMMIT_STATUS", "SCRIPT_EXECUTION_ERROR");
				// The error message is put straight into the map here, not through
				// setMsgInResponseMap as on submit.
				recordActionMap.put("ZCONCOMMIT_ERRMSG",ErrorMessage.getErrorMessage(workEngineExcp,this.getAdminUser().getUserName(),this.getLoginUser().getUserName(),webApplication.applicationID));
				throw workEngineExcp;
			}
			catch (Exception excp) {
				recordActionMap.put("ZCONCOMMIT_STATUS", "UNKNOWN_ERROR");
				throw excp;
			}
		}
		return recordActionMap;
	}
	
	@Override
	public Map executeOnSuccess(Map recordActionMap, Hashtable workflowTempVars) throws Exception {
		// Follows the same criteria gating as executeOnValidate, but a failing script does not
		// throw. It records the error and returns the map.
		List<Map> formOnSuccessList = formObject.getEventsActions(2);
		for(Iterator<Map> onSuccessIteraror = formOnSuccessList.iterator();onSuccessIteraror.hasNext();)
		{
			boolean executeOnSuccess = Boolean.TRUE;
			Map onSuccess = onSuccessIteraror.next();
			Long criteriaID = (Long) onSuccess.get("CRITERIA_ID");
			if (criteriaID != null)
			{
				try {
					String criteriaStr = FilePopulationUtil.generateScript(criteriaID, MMB.getZohoSpaceId(), zcApplication.getApplicationId());
					CriteriaExecutor critExec = new CriteriaExecutor(zcApplication.getDateFormat());
					critExec.setBuiltInLimitations(DelugeUtil.loadAndGetBuiltinLimtations());
					executeOnSuccess = critExec.evaluateCriteria(criteriaStr, new HashMap<String,Object>(workflowTempVars));	
					
				}
				catch (Exception ex) {
					logger.log(Level.SEVERE, ex.getMessage(), ex);
				}
			}
			// A criteria that evaluates to false skips only this action, and the remaining actions
			// still run.
			if(!executeOnSuccess)
			{
				continue;
			}
			Resultant resultant = DelugeExecution.executeOnValidateOrSuccessScriptC4(getAdminUser(), getLoginUser(), webApplication.linkName, formObject.componentName, (Long) onSuccess.get("CUSTOM_PROCESS_ID"), workflowTempVars, 2);
			if (resultant.isFailure()) {
				ExecutionException eex = resultant.getExecException();
				recordActionMap.put("ZCONCOMMIT_STATUS", "SCRIPT_EXECUTION_ERROR");
				recordActionMap.put("ZCONCOMMIT_ERRMSG", ErrorUtil.getErrorMessage(eex, "" + this.getAdminUser().getZUID(), "" + this.getLoginUser().getZUID(), webApplication.applicationID, 2));
				// Stops the remaining actions. The error status replaces any SUCCESS written by
				// earlier actions and is the status returned.
				break;
			}
			else {
				recordActionMap.put("ZCONCOMMIT_STATUS", "SUCCESS");
			}
		}
		return recordActionMap;
	}
}
