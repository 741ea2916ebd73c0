/*
 * Runs a form's add-time scripts in four stages and reports each outcome through the caller's
 * recordActionMap. The constructor loads the application, looks up the super admin's time zone and
 * builds the clientObject that the workflow-based stages share. executeOnSubmit and
 * executeOnCommit each run one event workflow through ExecuteWorkFlow. executeOnValidate and
 * executeOnSuccess loop over the form's event actions, check each action's optional criteria, and
 * run its Deluge script. All four stages change the recordActionMap and workflowTempVars they are
 * given in place and return that same map.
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
import com.zoho.creator.deluge.execute.BasicExecutionUtil;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.util.ErrorUtil;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.deluge.CriteriaExecutor;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.Resultant;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class OnAddScriptAction extends ScriptAction{
	
	private static Logger logger = Logger.getLogger(OnAddScriptAction.class.getName());
	
	
	/**
	 * If the application or time zone lookup throws, the error is logged, the time zone stays at
	 * DEFAULTTIMEZONE and zcApplication may remain null; construction still goes on.
	 */
	public OnAddScriptAction(WebApplication webApplication, Form formObject, ZCUser zcAdminUser, ZCUser zcLoginUser) {
		this.webApplication = webApplication;
		this.formObject  =  formObject;
		setAdminUser(zcAdminUser);
		setLoginUser(zcLoginUser);
		String timezone = DataModelConstants.DEFAULTTIMEZONE;
		try {
			zcApplication = MMB.getApplication(webApplication.applicationID);
			Long adminZuid = ZCAccountUsers.getInstance().getSuperAdminZuid();
			timezone = AppScriptUtil.getUserTimeZoneFromIAM(String.valueOf(adminZuid));
			
		}catch(Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		
		// The client object is built after the try, so it exists even when the lookups fail;
		// zcAdminUser must be non-null here because its ZUID is read.
		clientObject = new ClientInterfaceImpl(this.webApplication.applicationID, this.formObject.formID, zcAdminUser.getZUID());
		clientObject.setUserTimeZone(timezone);
		clientObject.setInvokedBy(INVOKED_BY);
		// The creation time is kept in the config map, which getFormDataStrForSendMail passes
		// whole to field formatting.
		setConfig("CURRENT_TIME",new Timestamp(System.currentTimeMillis()));
	}
	
	
	/**
	 * Runs only when the form has event 1; otherwise the map comes back unchanged and
	 * workflowTempVars is not touched.
	 */
	public Map executeOnSubmit(Map recordActionMap,Hashtable workflowTempVars) throws Exception {
		if(formObject.hasEvent(1)){
			clientObject.setActionScriptType(1);
			Map formEventProps = formObject.getFormEventProps(1) ;
			Long workflowID =  (Long)formEventProps.get("WORKFLOW_TEMPLATE_ID");
			String workflowName =  (String)formEventProps.get("WORKFLOW_NAME");

			try {
				ExecuteWorkFlow execWorkFlowObj = new ExecuteWorkFlow();
				execWorkFlowObj.start("appcreatorgen", workflowID, workflowTempVars , clientObject, true,true);
				WorkFlowMessage workFlowMsgObj = execWorkFlowObj.getMessage();
				// A non-zero workflow status cancels the submit: any non-blank JS and print-log
				// messages are copied into the map before the exception is thrown.
				if(workFlowMsgObj.getStatus() != 0){
					recordActionMap.put("ZCONSUBMIT_STATUS", "CANCELSUBMIT");
					HashMap map = workFlowMsgObj.getPrintLogMap();
					Long processID = 0l;
					setMsgInResponseMap(recordActionMap,"ZCONSUBMIT_GENJS",workFlowMsgObj.getGeneratedJS());
					setMsgInResponseMap(recordActionMap,"ZCONSUBMIT_INFOMSG",ErrorMessage.getUserMessages(map,2,1));
					setMsgInResponseMap(recordActionMap,"ZCONSUBMIT_ALERTMSG",ErrorMessage.getUserMessages(map,3,1));
					setMsgInResponseMap(recordActionMap,"ZCONSUBMIT_SUCCESSMSG",ErrorMessage.getUserMessages(map,4,1));
					// The generic catch below catches this exception; its check keeps CANCELSUBMIT
					// from being replaced with UNKNOWN_ERROR.
					throw new Exception("ZCONSUBMIT_STATUS - CANCELSUBMIT");
				}

				//Rendering the fields having datatype as date time in workflowTempVars as timestamp type
				Iterator formCompItr = formObject.formComponents.iterator();
				// Copies the values the workflow left back into workflowTempVars, for user input
				// fields only; a null template value leaves the existing entry as it is.
				while (formCompItr.hasNext()) {
					FormComponent formComponent = (FormComponent)formCompItr.next() ;
					if(formComponent.isUserInputField()){
						Object fieldValueObj = workFlowMsgObj.getTemplateData(workflowName, formComponent.labelName);
						if(fieldValueObj != null){

							// Only the runtime type changes, never the instant: a Date at 1000 ms
							// becomes a Timestamp at 1000 ms, and a type 10 field gets the reverse
							// conversion.
							if(formComponent.componentType == 22 && fieldValueObj instanceof Date){
								fieldValueObj = new Timestamp(((Date)fieldValueObj).getTime());
							}
							else if(formComponent.componentType == 10 && fieldValueObj instanceof Timestamp){
								fieldValueObj = new Date(((Timestamp)fieldValueObj).getTime());
							}

							//Decimal fields should be converted to double here for further calculation
							else if ((formComponent.componentType == 5 || formComponent.componentType == 6 || formComponent.componentType == 7) && formComponent.decimalLength > 0 && fieldValueObj instanceof BigDecimal) {
								fieldValueObj = ((BigDecimal) fieldValueObj).doubleValue();
							}
							workflowTempVars.put(formComponent.labelName , fieldValueObj);
						}
					}
				}
				// SUCCESS is set only after every field has been copied back, so an exception
				// during the copy leaves UNKNOWN_ERROR instead.
				recordActionMap.put("ZCONSUBMIT_STATUS", "SUCCESS");
			} catch (WorkEngineException workEngineExcp) {
				// Records the error status and a readable message, then rethrows so the caller
				// still sees the failure.
				recordActionMap.put("ZCONSUBMIT_STATUS","SCRIPT_EXECUTION_ERROR");
				setMsgInResponseMap(recordActionMap,"ZCONSUBMIT_ERRMSG",ErrorMessage.getErrorMessage(workEngineExcp,getAdminUser().getUserName(),getLoginUser().getUserName(),webApplication.applicationID));
				throw workEngineExcp;
			} catch (Exception excp) {
				if(!"CANCELSUBMIT".equals(recordActionMap.get("ZCONSUBMIT_STATUS")))
				{
					recordActionMap.put("ZCONSUBMIT_STATUS", "UNKNOWN_ERROR");
				}
				throw excp;
			}
		}
		return recordActionMap;
	}
	

	/**
	 * Goes through the event 1 actions in list order; each action that runs overwrites the status,
	 * the first failure throws so later actions are skipped, and an empty list returns the map
	 * unchanged.
	 */
	@Override
	public Map executeOnValidate(Map recordActionMap,Hashtable workflowTempVars) throws Exception {
		List<Map> formOnValidateList = formObject.getEventsActions(1);
		Iterator<Map> onValidateIteraror = formOnValidateList.iterator();
		while(onValidateIteraror.hasNext())
		{
			// Defaults to true, so an action with no CRITERIA_ID always runs.
			boolean executeOnValidate = Boolean.TRUE;
			Map onValidate = onValidateIteraror.next();
			Long criteriaID = (Long)onValidate.get("CRITERIA_ID");
			if(criteriaID != null)
			{	

				try 
				{
					// The criteria is turned into script text and evaluated against a copy of
					// workflowTempVars, so the evaluation cannot change the live variables.
					String criteriaStr = FilePopulationUtil.generateScript(criteriaID, MMB.getZohoSpaceId(), zcApplication.getApplicationId());
					CriteriaExecutor critExec = new CriteriaExecutor(zcApplication.getDateFormat());
					executeOnValidate = critExec.evaluateCriteria(criteriaStr, new HashMap<>(workflowTempVars));

				}catch(Exception ex)
				{
					logger.log(Level.SEVERE, "Criteria Evaluation FAILED ! "+ex.getMessage(), ex);
				}
			}

			// Even if the Criteria is failed to Process , then The OnValidate Action would be Executed and on failure of on Validate Action the execution will return 
			// Proper Error Details to the Client
			if(executeOnValidate)
			{
				// The script gets the live workflowTempVars, so values it sets are visible to
				// later actions and to the caller.
				Resultant resultant = ExecutionUtil.executeDelugeScriptOnValidateOrSuccessC4(getAdminUser(), getLoginUser(), webApplication.linkName, formObject.componentName, (Long)onValidate.get("CUSTOM_PROCESS_ID"), workflowTempVars, 1);

				if(resultant.isFailure())
				{
					ExecutionException eex = resultant.getExecException();
					// A terminate error is treated as a cancel; any other script failure is
					// reported as SCRIPT_EXECUTION_ERROR with a formatted message.
					if(BasicExecutionUtil.isTerminateError(eex))
					{
						recordActionMap.put("ZCONSUBMIT_STATUS", "CANCELSUBMIT");
						throw new Exception("ZCONSUBMIT_STATUS - CANCELSUBMIT");
					}
					else 
					{
						recordActionMap.put("ZCONSUBMIT_STATUS","SCRIPT_EXECUTION_ERROR");
						setMsgInResponseMap(recordActionMap,"ZCONSUBMIT_ERRMSG",ErrorUtil.getErrorMessage(eex,getAdminUser().getZUID()+"",getLoginUser().getZUID()+"",webApplication.applicationID,1));
						throw new Exception("ZCONSUBMIT_STATUS - SCRIPT_EXECUTION_ERROR");
					}
				}
				else
				{
					// Because each action overwrites this key, SUCCESS reflects only the last
					// action that ran.
					recordActionMap.put("ZCONSUBMIT_STATUS", "SUCCESS");
				}
			}
		}

		return recordActionMap;
	}
	
	
	/**
	 * Runs only when the form has event 2; the workflow id comes from WORKFLOW_ID, where
	 * executeOnSubmit reads WORKFLOW_TEMPLATE_ID.
	 */
	public Map executeOnCommit(Map recordActionMap,Hashtable workflowTempVars) throws Exception {
		if(formObject.hasEvent(2)){
			clientObject.setActionScriptType(2);
			Map formEventProps = formObject.getFormEventProps(2) ;
			Long workflowID =  (Long)formEventProps.get("WORKFLOW_ID");
			String workflowName =  (String)formEventProps.get("WORKFLOW_NAME");
			// The HTML summary of the submitted values is stored before the workflow starts, so
			// the workflow can read it under FIELD_VALUES.
			workflowTempVars.put(DataModelConstants.FIELD_VALUES,getFormDataStrForSendMail(workflowTempVars));

			try {
				ExecuteWorkFlow execWorkFlowObj = new ExecuteWorkFlow();
				execWorkFlowObj.start("appcreatorgen", workflowID, workflowTempVars , clientObject, true,true);
				WorkFlowMessage workFlowMsgObj = execWorkFlowObj.getMessage();
				// The message status is not checked here; SUCCESS is set whenever start returns
				// without throwing.
				recordActionMap.put("ZCONCOMMIT_STATUS", "SUCCESS");

				HashMap map = workFlowMsgObj.getPrintLogMap();
				Long processID = 0l;
				setMsgInResponseMap(recordActionMap,"ZCONCOMMIT_GENJS",workFlowMsgObj.getGeneratedJS());
				setMsgInResponseMap(recordActionMap,"ZCONCOMMIT_INFOMSG",ErrorMessage.getUserMessages(map,2,1));
				setMsgInResponseMap(recordActionMap,"ZCONCOMMIT_ALERTMSG",ErrorMessage.getUserMessages(map,3,1));
				setMsgInResponseMap(recordActionMap,"ZCONCOMMIT_SUCCESSMSG",ErrorMessage.getUserMessages(map,4,1));
			} catch (WorkEngineException workEngineExcp) {
				recordActionMap.put("ZCONCOMMIT_STATUS","SCRIPT_EXECUTION_ERROR");
				// Written with put rather than setMsgInResponseMap, so the key is set even when
				// the message is blank.
				recordActionMap.put("ZCONCOMMIT_ERRMSG",ErrorMessage.getErrorMessage(workEngineExcp, getAdminUser().getUserName() , getLoginUser().getUserName(), webApplication.applicationID));
				throw workEngineExcp;
			} catch (Exception excp) {
				// Any other exception replaces the status with UNKNOWN_ERROR, even a SUCCESS set
				// earlier, if the message extraction threw.
				recordActionMap.put("ZCONCOMMIT_STATUS", "UNKNOWN_ERROR");
				throw excp;
			}
		}
		return recordActionMap;
	}
	
	
	/**
	 * Goes through the event 2 actions in order, but a script failure does not throw: the error is
	 * recorded in the map, the loop stops, and the map is returned normally.
	 */
	@Override
	public Map executeOnSuccess(Map recordActionMap, Hashtable workflowTempVars)
			throws Exception {
		
		List<Map> formOnSuccessList = formObject.getEventsActions(2);
		Iterator<Map> onSuccessIteraror = formOnSuccessList.iterator();
		while(onSuccessIteraror.hasNext())
		{
			boolean executeOnSuccess = Boolean.TRUE;
			Map onSuccess = onSuccessIteraror.next();
			Long criteriaID = (Long)onSuccess.get("CRITERIA_ID");
			if(criteriaID != null)
			{	

				try 
				{
					String criteriaStr = FilePopulationUtil.generateScript(criteriaID, MMB.getZohoSpaceId(), zcApplication.getApplicationId());
					CriteriaExecutor critExec = new CriteriaExecutor(zcApplication.getDateFormat());
					executeOnSuccess= critExec.evaluateCriteria(criteriaStr, new HashMap<>(workflowTempVars));

				}catch(Exception ex)
				{
					// A failed criteria evaluation is only logged; executeOnSuccess stays true, so
					// the action still runs.
					logger.log(Level.SEVERE, ex.getMessage(), ex);
				}
			}

			if(executeOnSuccess)
			{
				Resultant resultant = ExecutionUtil.executeDelugeScriptOnValidateOrSuccessC4(getAdminUser(), getLoginUser(), webApplication.linkName, formObject.componentName, (Long)onSuccess.get("CUSTOM_PROCESS_ID"), workflowTempVars, 2);

				if(resultant.isFailure())
				{
					ExecutionException eex = resultant.getExecException();
					recordActionMap.put("ZCONCOMMIT_STATUS","SCRIPT_EXECUTION_ERROR");
					recordActionMap.put("ZCONCOMMIT_ERRMSG",ErrorUtil.getErrorMessage(eex,getAdminUser().getZUID()+"",getLoginUser().getZUID()+"",webApplication.applicationID,2));
					// Stops the loop, so actions after the failing one do not run, while the
					// effects of earlier ones remain.
					break;
				}
				else
				{
					recordActionMap.put("ZCONCOMMIT_STATUS", "SUCCESS");
				}
			}
		}

		return recordActionMap;
		
	}

}
