/*
 * Runs a form workflow's custom script as one command in a commons-chain chain, either once when a
 * record is committed (built with a single action) or for a batch of field-update actions (built
 * with a list). execute picks the path by whether the list is null. It runs each script through
 * either the newer Deluge execution or the older DelugeUtil route. Error, status, info and success
 * messages go into the record's RecordContextResult. Script failures it catches come out as an
 * OnSubmitException after those results are filled, so callers read the messages from the context
 * rather than from the exception.
 */
package com.zoho.creator.chain.liveupdate.command;

import com.adventnet.appcreator.action.WorkflowExecution;
import com.adventnet.appcreator.applogs.AppLogsEnums;
import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ErrorMessage;
import com.adventnet.appcreator.util.OnSubmitException;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.workengine.error.exception.WorkEngineException;
import com.zoho.creator.chain.liveupdate.DelugeRulePredicate;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult;
import com.zoho.creator.deluge.execute.DelugeExecution;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.execute.TriggerComponentMetaInfo;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.util.AppWorkflowLogUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Action_Fields;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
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
 * This command will execute deluge script or custom function based upon the parameter wfAction workflow / customaction
 */
public class CustomProccessExecution implements Filter {

	private static Logger logger = Logger.getLogger(CustomProccessExecution.class.getName());
	
	/**
	 * Set from the main context's configuration on each execute call and read by executeOnCommit;
	 * executeOnFieldUpdate uses its own local value from BusinessUtil instead.
	 */
	private boolean isNewPopulation =  false;
	/**
	 * Set only by the single-action constructor; stays null for a list-built instance, whose path
	 * never reads it.
	 */
	private App_Workflow_Actions wfAction;
	/**
	 * Non-null only when built from a list, and that non-null state is what routes execute to
	 * executeOnFieldUpdate.
	 */
	List <App_Workflow_Actions> fieldUpdateList = null;
	
	/**
	 * Builds the commit-time command; fieldUpdateList stays null, so execute takes the
	 * executeOnCommit branch.
	 */
	public CustomProccessExecution(App_Workflow_Actions wfAction) {
		this.wfAction = wfAction;
	}
	/**
	 * Each listed action is later checked against the record's changed columns and relations
	 * before it runs.
	 */
	public CustomProccessExecution(List <App_Workflow_Actions> fieldUpdateList){
		this.fieldUpdateList = fieldUpdateList;
	}


	/**
	 * Returns false whenever it does not throw, which tells the chain to go on to the next
	 * command; the boolean from executeOnCommit is turned into an exception rather than returned.
	 */
	public boolean execute(Context contextValue) throws Exception {
		// The chain must pass a FormRecordContext; any other Context type fails this cast with
		// ClassCastException.
		FormRecordContext context = (FormRecordContext) contextValue;
		LiveUpdateContext mainContext  = context.getMainContext();
		isNewPopulation = mainContext.getConfiguration().getIsNewPopulation();
		String adminUser = mainContext.getSharedBy();
		String loginUser = mainContext.getLoginUserZuid();
		Locale locale = mainContext.getLocale();
		//wfAction can be null for the field update so to differentiate between the onCommit and onUpdate
		if(fieldUpdateList ==null){
			try {
				boolean isError = executeOnCommit(context);
				if(isError){
					// Thrown with no arguments, because executeOnCommit has already stored the
					// messages on the commit results.
					throw new OnSubmitException();
				}
				// Going over the plan's line limit is only logged; neither this command nor the
				// chain is stopped.
				if(context.getTotalDelugeLineExecuted(wfAction.getCustomProcessType()) > WorkflowUtil.getPlanWorkflowLimit()){
					logger.log(Level.SEVERE, "WORKFLOW EXECUTION LIMIT EXECEEDED ::: Form Name :: {0} :::Event type {1}::: Action Type ::  {2} :::: total Count :: {3} ", new Object[]{context.getWorkflowContext().getForm().getFormLinkName(),wfAction.getType(),wfAction.getCustomProcessType(), context.getTotalDelugeLineExecuted(wfAction.getCustomProcessType())});
				}
				// Timing is only logged, so any failure while reading or printing it is swallowed
				// rather than failing a commit that succeeded.
				try{
					Long totalTimeTaken = context.getTotalExecutionTimeTaken(wfAction.getCustomProcessType());
					WorkflowUtil.printLoggerWorkflowTimeTaken(totalTimeTaken, wfAction.getGroupIdBean().getWorkflowId());
				}catch(Exception e){
					logger.log(Level.SEVERE, "ERROR IN WORKFLOW TIMETAKEN");
				}
			}catch(OnSubmitException ose){
				// Rethrown untouched so the generic handler below does not overwrite the messages
				// executeOnCommit stored.
				throw ose;
				
			}catch(Exception e){
				// executeOnCommit catches its own exceptions, so this handler sees failures from
				// the steps after it, such as the line-count lookup; it sets a user-facing message
				// and rethrows the original.
				logger.log(Level.INFO, e.getMessage(), e);
				
				String errorMsg=null;
				RecordContextResult recordContextResult = context.getRecordContextResult();
				if(isNewPopulation){
					String errorType = "zc.alertmsg.scripterror";
					errorMsg = ErrorMessage.getErrorMessage(e,adminUser,loginUser,mainContext.getApplicationId(),locale,errorType);
					recordContextResult.getOnCommitResults().setUnformattedErrorMessage(AppWorkflowLogUtil.getErrorMessage(e));
				}else{
					// In the older mode, the user who shared the app sees the generic script
					// error, while any other user is told to contact the owner.
					if(adminUser.equals(loginUser)){
						errorMsg = AppCreatorUtil.getMessage(locale,"zc.alertmsg.scripterror");
					}else{
						errorMsg = AppCreatorUtil.getMessage(locale,"zc.formlive.contactappowner");
					}
				}
				recordContextResult.getOnCommitResults().setErrorMsg(errorMsg);
				throw e;
			}
		}else{
			executeOnFieldUpdate(context);
		}
		return false;
	}

	
	/**
	 * Runs each listed on-update action whose watched field changed in this record, collecting
	 * messages from the older engine in wfInstanceList. A WorkEngineException ends the loop early
	 * and becomes the error text; any non-empty error ends in an OnSubmitException after the
	 * update results are filled. Other exceptions from the loop propagate unchanged and skip the
	 * result setting.
	 */
	private boolean executeOnFieldUpdate(FormRecordContext formrecordContext) throws Exception{
		LiveUpdateContext mainContext = formrecordContext.getMainContext();
		String errorMsg = "";
		String sharedBy = mainContext.getSharedBy();
		String loginUser = mainContext.getLoginUserZuid();
		Locale locale = mainContext.getLocale();
		Long appId = mainContext.getApplicationId();
		Long formID = mainContext.getFormId();
		String timeZone = mainContext.getTimeZone();
		RecordContextResult recordContextResult  = formrecordContext.getRecordContextResult();
		
		
		List wfInstanceList = new ArrayList();
		HashMap statusHash = new HashMap();
		JSONObject infoMsg = new JSONObject();
		// This local shadows the field, so this path follows BusinessUtil rather than the context
		// configuration.
		boolean isNewPopulation = BusinessUtil.isNewPopulation();
		
		try{
			// sharedBy must be a numeric id; otherwise Long.parseLong throws
			// NumberFormatException, which the WorkEngineException handler below does not catch.
			ClientInterfaceImpl clientObject = new ClientInterfaceImpl(appId, formID, Long.parseLong(sharedBy), null);
			clientObject.setEditRecordDetails(true,formrecordContext.getRecordPKId());
			clientObject.setUserLocale(locale);
			clientObject.setUserTimeZone(timeZone);
			// Script type 2 is used for every on-update action, whereas the commit path passes the
			// action's own custom process type.
			clientObject.setActionScriptType(2);
			ZCForm form = mainContext.getForm();
			Iterator<App_Workflow_Actions> wfActionItr = fieldUpdateList.iterator();
			while(wfActionItr.hasNext()){
				boolean doOnUpdate = false;
				App_Workflow_Actions wfAction = wfActionItr.next();
				
				Iterator<App_Workflow_Action_Fields> fieldItr = wfAction.getChildEntities("App_Workflow_Action_Fields", new String[]{"ACTION_ID"});
				// Only the first linked field of an action is used; an action with no linked field
				// is skipped.
				App_Workflow_Action_Fields wfActionField = fieldItr.hasNext() ? (App_Workflow_Action_Fields)fieldItr.next():null;
				if(wfActionField != null){
					Long formCompid = wfActionField.getFormComponentId();
					ZCFormField formComp = form.getFormField(formCompid);
					String relTableName = formComp.getMappingTableName();
					String columnName = formComp.getColumnName();
					// Fires only if the field's column is among the updated columns, or its
					// mapping table is among the updated relations; e.g. changing column X
					// triggers actions watching X but not those watching Y.
					if((columnName != null && recordContextResult.getUpdatedColumnNameList().contains(columnName)) || (relTableName != null && recordContextResult.getOnUpdateRelList().contains(relTableName))){
						// A criteria id narrows the trigger further: the action runs only if the
						// predicate holds for this record.
						if(wfAction.getGroupIdBean().getCriteriaId() != null){
							DelugeRulePredicate predicate = new DelugeRulePredicate(wfAction.getGroupIdBean().getCriteriaId());
							doOnUpdate = predicate.evaluate(formrecordContext);
						}else{
							doOnUpdate = true;
						}
					}
					if(doOnUpdate){
						// The new engine runs the script directly and adds nothing to
						// wfInstanceList, so the message loop below finds no entries.
						if(isNewPopulation){
							logger.log(Level.INFO, "CUSTOMPROCCESS EXECUTION FORM COMPONENT UPDATE ::: {0} ::: {1}", new Object []{formComp.getLabelName(),wfAction.getCustomProcessId()});
							Long zuid = formrecordContext.getMainContext().getAdminUser().getZuid();
							ZCApplication app = mainContext.getApplication();
							TriggerComponentMetaInfo triggerComponentMetaInfo = WorkflowExecution.getTriggerComponentMetaInfo(wfAction);
							triggerComponentMetaInfo.setRecordLinkID((Long)formrecordContext.getRecordLinkId());
							DelugeExecution.executeOnFieldUpdateScript(wfAction.getCustomProcessId(), zuid, app, formComp, formrecordContext, wfAction.getCustomProcessType(),  triggerComponentMetaInfo);
						}else{
							// Adds this run's entries to wfInstanceList for the message loop
							// below.
							statusHash=DelugeUtil.calculateOnUpdate(wfAction,formComp,appId,formrecordContext,formrecordContext.getRecordPKId(),clientObject,wfInstanceList);
						}
					}
				}
			}
				
		}catch(WorkEngineException e){
			// Stored rather than thrown so collected messages are still reported before the
			// OnSubmitException below.
			errorMsg = ErrorMessage.getErrorMessage(e,sharedBy,loginUser,appId);
		}
		StringBuffer infoBuffer=new StringBuffer();
		Iterator wfInstanceItr = wfInstanceList.iterator();
		while(wfInstanceItr.hasNext()){
			try{
				// each entry holds: message map, instance id, workflow type, component name, error message
				Iterator it=((List)wfInstanceItr.next()).iterator();
				HashMap map=(HashMap)it.next();
				Long wfInstanceID=(Long)it.next();
				Integer wfType=(Integer)it.next();
				String compName=(String)it.next();
				String errMsg=(String)it.next();
				if(mainContext.isHtmlLog()){
					// The last argument passes whether more entries follow this one.
					infoBuffer.append(ErrorMessage.getUserMessages(map,2,wfType.intValue(),compName,errMsg,wfInstanceItr.hasNext()));	
				}
				else{
			    HashMap userInfoMap = ErrorMessage.getUserMsgsMap(map,2,wfType.intValue(),compName,errMsg,wfInstanceItr.hasNext());
					if(!userInfoMap.isEmpty()){
						// The first non-empty map becomes the base object with a header, and later
						// maps only add their UserMsgs items to its array; with three instances,
						// the result holds one HeaderMsg and all three instances' messages.
						if(infoMsg.length()==0){
							infoMsg = new JSONObject(userInfoMap);
							infoMsg.put("HeaderMsg", AppCreatorUtil.getMessage(locale,"zc.formlive.onupdatelogmessage"));
						}
						else{
							JSONObject infoMsgTemp = new JSONObject(userInfoMap);
							JSONArray tempArray = infoMsgTemp.getJSONArray("UserMsgs");
							for(int i=0;i<tempArray.length();i++){
								infoMsg.getJSONArray("UserMsgs").put((Object)tempArray.get(i));
							}
						}	
					}
				}
			}catch(Exception e){
				// A bad entry sets a fixed message chosen by admin role and the loop moves on; a
				// later bad entry overwrites it, and it overwrites any earlier WorkEngineException
				// text.
				logger.log(Level.SEVERE, e.getMessage(), e);
				if(mainContext.getBaseContext().isAdminRole()){
						errorMsg = "Error at on update script.<br><br>Note: We are working on giving more meaningful error messages on script failures";
				}else{
						errorMsg = "Error occurred please contact application owner.";
				}
			}
		}
		boolean throwExp = false;
		// Null and empty both mean no error; any other text marks the update as failed.
		if(errorMsg!=null && !"".equals(errorMsg)){
			recordContextResult.getOnUpdateResults().setErrorMsg(errorMsg);
			throwExp = true;
		}
			
		if(mainContext.isHtmlLog() && !"".equals(infoBuffer.toString()))
		{
			infoMsg.put("onupdateinfo",infoBuffer);		
		}
		// Status is set to true even when an error was recorded and the exception follows.
		recordContextResult.getOnUpdateResults().setStatus(true);
		// In the new mode infoMsg is not attached; with that engine wfInstanceList stays empty, so
		// there would be nothing in it.
		if(!isNewPopulation){
			recordContextResult.getOnUpdateResults().setInfoMessage(infoMsg);
		}
		if(throwExp){
			throw new OnSubmitException();
		}
		// execute ignores this return value.
		return false;
	}



	/**
	 * Runs the single action's commit-time script and reports whether it failed, catching every
	 * exception and turning it into messages on the commit results instead of throwing. Afterwards
	 * it copies generated JavaScript, info and success messages gathered by the older engine into
	 * the same results.
	 */
	private boolean executeOnCommit(FormRecordContext formrecordContext) throws Exception{
		LiveUpdateContext mainContext = formrecordContext.getMainContext();
		RecordContextResult recordContextResult = formrecordContext.getRecordContextResult();
		boolean isError = false;
		String adminUser = mainContext.getSharedBy();
		String loginUser = mainContext.getLoginUserZuid();
		Long appId = mainContext.getApplicationId();
		Locale locale = mainContext.getLocale();
		List wfInstanceList = new ArrayList();
		Hashtable workflowReturnHash = new Hashtable();
		try{
			if(isNewPopulation){
				Hashtable workflowTemplateVars = formrecordContext.getWorkflowTemplateVars();
				// Special form component values are added to the shared template variables before
				// the script runs.
				ExecutionUtil.addSpecialFormComponentsValueIntoTemplateHash(formrecordContext, workflowTemplateVars);
				// Actions in a workflow of type 2 always run as action type 2; any other workflow
				// uses the action's custom process type, e.g. process type 16 runs as 16.
				int actionTypeInt = wfAction.getGroupIdBean().getWorkflowIdBean().getType() == 2 ? 2 : wfAction.getCustomProcessType();
				Long fileID = wfAction.getCustomProcessId();
				TriggerComponentMetaInfo triggerComponentMetaInfo = WorkflowExecution.getTriggerComponentMetaInfo(wfAction);
				triggerComponentMetaInfo.setRecordLinkID((Long)formrecordContext.getRecordLinkId());
				Resultant resultant = DelugeExecution.executeOnValidateOrSuccessScript(formrecordContext, actionTypeInt, fileID, triggerComponentMetaInfo);
				// A failed Resultant is reported only through the return value; this method sets
				// no message for it.
				if(resultant.isFailure()){
					isError = true;
				}
			}else{
				String timeZone = mainContext.getTimeZone();
				ClientInterfaceImpl clientObject = new ClientInterfaceImpl(mainContext.getApplicationId(), mainContext.getFormId(), Long.parseLong(mainContext.getSharedBy()),null);
				clientObject.setUserLocale(locale);
				clientObject.setUserTimeZone(timeZone);
				clientObject.setActionScriptType(wfAction.getCustomProcessType());
				// Fills wfInstanceList and workflowReturnHash, which the steps after the try read.
				DelugeUtil.executeOnCommit(wfAction,formrecordContext,wfInstanceList,clientObject,workflowReturnHash,formrecordContext.getWorkflowTemplateVars());
			}
		}
		catch(WorkEngineException e){
			logger.log(Level.SEVERE, e.getMessage(), e);
			String errorMsg = ErrorMessage.getErrorMessage(e,adminUser,loginUser,appId);
			ZCForm form = mainContext.getForm();
			// Also records the failure in the application's action log, keyed by the action's
			// process type.
			AppLogsUtil.formActionLog(appId,form.getFormId(),AppLogsEnums.ActionType.fromIntValue(wfAction.getCustomProcessType()),e,new HashMap<String, Object>());
			recordContextResult.getOnCommitResults().setErrorMsg(errorMsg);
			recordContextResult.getOnCommitResults().setUnformattedErrorMessage(AppWorkflowLogUtil.getErrorMessage(e));
			isError = true;
		}catch(OnSubmitException oe){
			logger.log(Level.INFO, oe.getMessage(), oe);
			JSONObject infoMsg=new JSONObject();
			String errorMsg=oe.getErrorMessage();
			String statusMsg=oe.getStatusMessage();
			JSONArray infoMsgList = new JSONArray();
			String osexcep = oe.getInfoMessage();
			// Only a non-empty info message is included, after replaceAmpersand, giving
			// {"InfoMsg":{"UserMsgs":[text]}}; otherwise an empty object is still stored.
			if(osexcep!=null && !"".equals(osexcep)){
				osexcep = AppCreatorUtil.replaceAmpersand(osexcep);
				infoMsgList.put(osexcep);
			}
			if(infoMsgList.length()>0){
				JSONObject infoMsgObj = new JSONObject();
				infoMsgObj.put("UserMsgs",infoMsgList);
				infoMsg.put("InfoMsg",infoMsgObj);
			}
			
			// The cancel flag, texts and generated JavaScript carried by the script's exception
			// are copied onto the commit results.
			recordContextResult.getOnCommitResults().setScriptCancelSubmit(oe.isScriptCancelSubmit());
			recordContextResult.getOnCommitResults().setErrorMsg(errorMsg);
			recordContextResult.getOnCommitResults().setUnformattedErrorMessage(oe.getMessage());
			recordContextResult.getOnCommitResults().setStatusMsg(statusMsg);
			recordContextResult.getOnCommitResults().setInfoMessage(infoMsg);
			recordContextResult.getOnCommitResults().setGeneratedJs(oe.getGeneratedJS());
			isError = true;
		}catch (Exception e) {

			// Unlike execute's handler, this one does not rethrow; it only marks the error.
			logger.log(Level.SEVERE, e.getMessage(), e);
			
			String errorMsg=null;
			if(isNewPopulation){
				String errorType = "zc.alertmsg.scripterror";
				errorMsg = ErrorMessage.getErrorMessage(e,adminUser,loginUser,appId,locale,errorType);
				recordContextResult.getOnCommitResults().setUnformattedErrorMessage(AppWorkflowLogUtil.getErrorMessage(e));
			}else{
				if(adminUser.equals(loginUser)){
					errorMsg = AppCreatorUtil.getMessage(locale,"zc.alertmsg.scripterror");
				}else{
					errorMsg = AppCreatorUtil.getMessage(locale,"zc.formlive.contactappowner");
				}
			}
			recordContextResult.getOnCommitResults().setErrorMsg(errorMsg);
			isError = true;
		}
		// Runs after any handler too, so if the hash holds generated JavaScript it is set after
		// any value from the OnSubmitException handler.
		if(workflowReturnHash.get("generatedJs")!=null){
			String generatedJs = String.valueOf(workflowReturnHash.get("generatedJs"));
			recordContextResult.getOnCommitResults().setGeneratedJs(generatedJs);
		}
		StringBuffer infoBuffer=new StringBuffer();
		Iterator it = wfInstanceList.iterator();
		// This list is flat and is read three items at a time (message map, instance id, workflow
		// type), so its length must be a multiple of three.
		while(it.hasNext()){
			HashMap map=(HashMap)it.next();
			Long wfInstanceID=(Long)it.next();
			Integer wfType=(Integer)it.next();
			// For non-HTML logs and process types other than 16, each non-empty map is set as the
			// info message in turn, so the last instance's messages are set last; otherwise the
			// text is gathered in infoBuffer.
			if(!mainContext.isHtmlLog() && wfAction.getCustomProcessType() != 16){
			    Map userInfoMap = ErrorMessage.getUserMsgsMap(map,2,wfType.intValue());
					if(!userInfoMap.isEmpty()){
						recordContextResult.getOnCommitResults().setInfoMessage(new JSONObject(userInfoMap));
					}
			}
			else
			{
			 infoBuffer.append(ErrorMessage.getUserMessages(map,2,wfType.intValue()));
			 
			}
			
			// Key 0 holds the success text and key 1 its duration; each instance sets these after
			// the one before.
			HashMap successMsgMap=ErrorMessage.getUserSuccessMessage(map,4);
			if(successMsgMap.get(new Integer(0))!=null){
				String successMsg=(String)successMsgMap.get(new Integer(0));
				recordContextResult.getOnCommitResults().setSuccessMsg(successMsg);
			}
			if(successMsgMap.get(new Integer(1))!=null){
				String successMsgDuration=(String)successMsgMap.get(new Integer(1));
				recordContextResult.getOnCommitResults().setSuccessMsgDuration(successMsgDuration);
			}
		
		}
		// Set after the handlers above, so it follows any info message they stored.
		if((mainContext.isHtmlLog() || wfAction.getCustomProcessType() == 16)&& !"".equals(infoBuffer.toString()))
		{
			JSONObject infoObject = new JSONObject();
			infoObject.put("oncommitinfo",infoBuffer);
			recordContextResult.getOnCommitResults().setInfoMessage(infoObject);		
		}
		wfInstanceList.clear();
		return isError;
	}


	/**
	 * Returning false marks any exception from the chain as not handled here, so commons-chain
	 * rethrows it after the postprocess calls.
	 */
	public boolean postprocess(Context context, Exception exception) {
		logger.log(Level.INFO,"executing postprocess in "+this.getClass().getName());
		return false;
	}

}
