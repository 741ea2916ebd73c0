/*
 * Runs a form's on-commit (on-success) step for a record add, update or delete as a commons-chain
 * Filter. execute reads the record action from the main context and hands off to one private
 * handler per action. Each handler runs either the Deluge on-success script or the AppScriptUtil
 * on-commit workflow, chosen by the configuration's new-population flag and whether the form has
 * an on-success file. Handlers catch their own failures, write messages and generated JS into the
 * record context's on-commit results, and return whether an error occurred. The isNewPopulation
 * field is set by execute before dispatch and read by the handlers.
 */
package com.zoho.creator.chain.liveupdate.command;

import com.adventnet.appcreator.applogs.AppLogsEnums;
import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.newGenerateJS.ClientTaskJSONConstructor;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ErrorMessage;
import com.adventnet.appcreator.util.OnSubmitException;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.error.exception.WorkEngineException;
import com.adventnet.workengine.error.exception.WorkEngineSystemException;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult;
import com.zoho.creator.deluge.execute.DelugeExecution;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.edit.util.AppWorkflowLogUtil;
import com.zoho.creator.metaobject.instance.ZCForm;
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
 * Chain filter whose execute either returns false or throws. A true result from a handler becomes
 * an OnSubmitException after the handler has already filled the on-commit results.
 */
public class FormOnCommit implements Filter
{
	private static Logger logger = Logger.getLogger(FormOnCommit.class.getName());
	/**
	 * Instance state rather than a local, so the handlers read whatever the most recent execute
	 * call stored here; it must be assigned before any handler runs.
	 */
	private boolean isNewPopulation = false;
	/**This method is for executing the on-commit script
	 *
	 * @param context Context containing all values needed from the actions
	 * @return boolean whether chain has to execute further filters after execution of current filter
	 */
	@Override
	public boolean execute(Context context) throws Exception
	{
		logger.log(Level.INFO,"executing " + this.getClass().getName());
		// The cast is outside the try, so a context that is not a FormRecordContext fails with
		// ClassCastException and never reaches the error-message handling below.
		FormRecordContext formRecordContext = (FormRecordContext) context;
		LiveUpdateContext mainContext = formRecordContext.getMainContext();
		String adminUser = mainContext.getSharedBy();
		String loginUser = mainContext.getLoginUserZuid();
		Locale locale = mainContext.getLocale();
		FormRecordContext.Action action = mainContext.getRecordAction();
		// Set before the switch because all three handlers branch on this field.
		isNewPopulation = mainContext.getConfiguration().getIsNewPopulation();
		try {
			boolean isError=false;
			switch (action) {
				case ADD:
					isError = executeOnAddCommit(formRecordContext);
					break;
				case UPDATE:
					isError = executeOnEditCommit(formRecordContext);
					break;
				case DELETE:
					isError = executeOnDeleteCommit(formRecordContext);
					break;
				// Any other action runs no script and falls through to return false.
				default:
					break;
			}
			// Handlers report failure by return value after recording their own messages; the
			// OnSubmitException thrown here is caught by the first catch below and rethrown as is,
			// so those messages are not overwritten by the generic branch.
			if (isError) {
				throw new OnSubmitException();
			}
			// In commons-chain, false from execute means processing is not complete, so the chain
			// goes on to its next command.
			return false;
		}
		catch(OnSubmitException onSubmitException)
		{
			throw onSubmitException;
		}
		catch (Exception e) {
			// Only exceptions the handlers let escape reach here, such as one thrown while reading
			// the form. The message depends on the flag and the users: with the flag off, sharedBy
			// "A" and login "B" give the contact-app-owner message, while equal values give the
			// script-error message.
			logger.log(Level.INFO, e.getMessage(), e);
			String errorMsg = null;
			RecordContextResult recordContextResult = formRecordContext.getRecordContextResult();
			if (isNewPopulation) {
				String errorType = "zc.alertmsg.scripterror";
				errorMsg = ErrorMessage.getErrorMessage(e, adminUser, loginUser, mainContext.getApplicationId(), locale, errorType);
				recordContextResult.getOnCommitResults().setUnformattedErrorMessage(AppWorkflowLogUtil.getErrorMessage(e));
			} else if (adminUser.equals(loginUser)) {
				errorMsg = AppCreatorUtil.getMessage(locale, "zc.alertmsg.scripterror");
			} else {
				errorMsg = AppCreatorUtil.getMessage(locale, "zc.formlive.contactappowner");
			}
			recordContextResult.getOnCommitResults().setErrorMsg(errorMsg);
			// Rethrown after the message is stored so the chain still sees the failure and calls
			// postprocess with it.
			throw e;
		}
	}
	/**
	 * Called by the chain after execute; returning false tells commons-chain the exception, if
	 * any, was not handled and must propagate.
	 */
	public boolean postprocess(Context paramContext, java.lang.Exception paramException)
	{
		logger.log(Level.INFO,"executing postprocess in " + this.getClass().getName());
		return false;
	}
	/**This method is for executing oncommit script for add action
	 *
	 * @param formRecordContext Context containing all values needed from the actions
	 * @return boolean whether an error occurred during execution
	 */
	private boolean executeOnAddCommit(FormRecordContext formRecordContext) throws Exception {
		LiveUpdateContext mainContext = formRecordContext.getMainContext();
		RecordContextResult recordContextResult = formRecordContext.getRecordContextResult();
		String adminUser = mainContext.getSharedBy();
		String loginUser = mainContext.getLoginUserZuid();
		Long appId = mainContext.getApplicationId();
		Locale locale = mainContext.getLocale();
		// Filled by AppScriptUtil.executeOnCommit on the workflow path as consecutive triples; on
		// the Deluge path it stays empty, so the message loop below does nothing.
		List wfInstanceList = new ArrayList();
		// May receive a "generatedJs" entry from the workflow path, which is copied into the
		// results after the try.
		Hashtable workflowReturnHash = new Hashtable();
		boolean isError=false;
		try
		{
			ZCForm form = mainContext.getForm();
			// With the flag on, special form component values are added to the template vars
			// before the script runs. A form without an add on-success file runs nothing here and
			// returns false.
			if(isNewPopulation) {
				Hashtable workflowTemplateVars = formRecordContext.getWorkflowTemplateVars();
				ExecutionUtil.addSpecialFormComponentsValueIntoTemplateHash(formRecordContext, workflowTemplateVars);
				if(form.hasAddOnSuccessFile()) {
					// Script type 2 for add. A failed resultant only sets isError; no error
					// message is recorded on this path.
					Resultant resultant = DelugeExecution.executeOnValidateOrSuccessScript(formRecordContext, 2, null);
					if (resultant.isFailure()) {
						isError = true;
					}
				}
			} else {
				String timeZone = mainContext.getTimeZone(); 
				// The admin id is parsed from sharedBy; a non-numeric value throws
				// NumberFormatException, which lands in the generic catch below.
				ClientInterfaceImpl clientObject = new ClientInterfaceImpl(mainContext.getApplicationId(), mainContext.getFormId(), Long.parseLong(mainContext.getSharedBy()),null);
				clientObject.setUserLocale(locale);
				clientObject.setUserTimeZone(timeZone);
				clientObject.setActionScriptType(2);
				DataObject formDetailsDO= formRecordContext.getFormDetailsDO();
				Hashtable workflowTempVars = formRecordContext.getWorkflowTemplateVars();
				Hashtable workflowTempHash = new Hashtable();
				// Passes false at the argument where the edit handler passes true, and supplies a
				// fresh empty hash alongside the shared template vars.
				AppScriptUtil.executeOnCommit(formDetailsDO, formRecordContext.getRecordPKId(), wfInstanceList, appId, mainContext.getSharedByDisp(), mainContext.getAdminUserMailId(), mainContext.getLoginUserName(),mainContext.getLoginUserMailId(), mainContext.getIpAddress(), false, workflowTempHash, formDetailsDO, workflowTempVars, formRecordContext.getGlobalDO(),formRecordContext.getRecordContextValObj().getResultantObject(),clientObject,workflowReturnHash,adminUser);
			}
		}
		catch (WorkEngineException e) {
			logger.log(Level.INFO,e.getMessage(),e);
			String errorMsg = ErrorMessage.getErrorMessage(e, adminUser, loginUser, appId);
			ZCForm form = mainContext.getForm();
			AppLogsUtil.formActionLog(appId, form.getFormId(), AppLogsEnums.ActionType.FORM_EVENT_ON_COMMIT, e, new HashMap<String, Object>());
			recordContextResult.getOnCommitResults().setErrorMsg(errorMsg);
			recordContextResult.getOnCommitResults().setUnformattedErrorMessage(AppWorkflowLogUtil.getErrorMessage(e));
			isError=true;
		}
		catch (OnSubmitException onSubmitException) {
			logger.log(Level.INFO, onSubmitException.getMessage(), onSubmitException);
			JSONObject infoMsg = new JSONObject();
			String errorMsg = onSubmitException.getErrorMessage();
			String statusMsg = onSubmitException.getStatusMessage();
			JSONArray infoMsgList = new JSONArray();
			String infoMessageText = onSubmitException.getInfoMessage();
			// Info text is added only when non-empty, so infoMsg stays an empty JSON object
			// otherwise; with text it becomes {"InfoMsg":{"UserMsgs":[text]}}.
			if (infoMessageText != null && !"".equals(infoMessageText)) {
				infoMessageText = AppCreatorUtil.replaceAmpersand(infoMessageText);
				infoMsgList.put(infoMessageText);
			}
			if (infoMsgList.length() > 0) {
				JSONObject infoMsgObj = new JSONObject();
				infoMsgObj.put("UserMsgs", infoMsgList);
				infoMsg.put("InfoMsg", infoMsgObj);
			}
			recordContextResult.getOnCommitResults().setScriptCancelSubmit(onSubmitException.isScriptCancelSubmit());
			recordContextResult.getOnCommitResults().setErrorMsg(errorMsg);
			recordContextResult.getOnCommitResults().setUnformattedErrorMessage(errorMsg);
			recordContextResult.getOnCommitResults().setStatusMsg(statusMsg);
			recordContextResult.getOnCommitResults().setInfoMessage(infoMsg);
			recordContextResult.getOnCommitResults().setGeneratedJs(onSubmitException.getGeneratedJS());
			isError=true;
		}
		catch (Exception e) {
			logger.log(Level.SEVERE,e.getMessage(),e);
			String errorMsg = null;
			if (isNewPopulation) {
				String errorType = "zc.alertmsg.scripterror";
				errorMsg = ErrorMessage.getErrorMessage(e, adminUser, loginUser, appId, locale, errorType);
				recordContextResult.getOnCommitResults().setUnformattedErrorMessage(AppWorkflowLogUtil.getErrorMessage(e));
			} else if (adminUser.equals(loginUser)) {
				errorMsg = AppCreatorUtil.getMessage(locale, "zc.alertmsg.scripterror");
			} else {
				errorMsg = AppCreatorUtil.getMessage(locale, "zc.formlive.contactappowner");
			}
			recordContextResult.getOnCommitResults().setErrorMsg(errorMsg);
			isError = true;
		}
		// Runs after the catches, so JS returned by the workflow replaces any JS stored from an
		// OnSubmitException.
		if (workflowReturnHash.get("generatedJs") != null) {
			String generatedJs = String.valueOf(workflowReturnHash.get("generatedJs"));
			recordContextResult.getOnCommitResults().setGeneratedJs(generatedJs);
		}
		// the list holds consecutive triples: message map, workflow instance id, workflow type
		Iterator it = wfInstanceList.iterator();
		// Each pass consumes three elements; a list whose size is not a multiple of three would
		// throw NoSuchElementException on the second or third next().
		while(it.hasNext())
		{
			HashMap map = (HashMap)it.next();
			Long wfInstanceId = (Long)it.next();
			Integer wfType = (Integer)it.next();
			// Info for message type 2 is stored only when non-empty and info is allowed for the
			// app; a later triple replaces an earlier one's info.
			Map userInfoMap = ErrorMessage.getUserMsgsMap(map, 2, wfType.intValue());
			if (!userInfoMap.isEmpty() && ClientTaskJSONConstructor.isInfoAllowed(appId)) {
				recordContextResult.getOnCommitResults().setInfoMessage(new JSONObject(userInfoMap));
			}
			// Key 0 holds the success message and key 1 its duration; each is set independently,
			// so with several triples the last one carrying a key wins.
			HashMap successMsgMap = ErrorMessage.getUserSuccessMessage(map, 4);
			if (successMsgMap.get(new Integer(0)) != null) {
				String successMsg = (String)successMsgMap.get(new Integer(0));
				recordContextResult.getOnCommitResults().setSuccessMsg(successMsg);
			}
			if (successMsgMap.get(new Integer(1)) != null) {
				String successMsgDuration = (String)successMsgMap.get(new Integer(1));
				recordContextResult.getOnCommitResults().setSuccessMsgDuration(successMsgDuration);
			}
		}
		wfInstanceList.clear();
		return isError;
	}

	/**This method is for executing oncommit script for edit action
	 *
	 * @param formRecordContext Context containing all values needed from the actions
	 * @return boolean whether an error occurred during execution
	 */
	private boolean executeOnEditCommit(FormRecordContext formRecordContext) throws Exception {
		LiveUpdateContext mainContext = formRecordContext.getMainContext();
		RecordContextResult recordContextResult = formRecordContext.getRecordContextResult();
		Long formID = mainContext.getFormId();
		String sharedBy = mainContext.getSharedBy();
		String loginUser = mainContext.getLoginUserZuid();
		Long appId = mainContext.getApplicationId();
		Locale locale = mainContext.getLocale();
		List wfInstanceList = new ArrayList();
		Hashtable workflowReturnHash = new Hashtable();
		boolean isError=false;
		try
		{
			ZCForm form = mainContext.getForm();
			// Both conditions are required, so with the flag on but no edit on-success file the
			// workflow path below runs, unlike the add handler.
			if(isNewPopulation && form.hasEditOnSuccessFile()) {
				// Script type 13 for edit; failure sets isError without a message.
				Resultant resultant = DelugeExecution.executeOnValidateOrSuccessScript(formRecordContext, 13, null);
				if (resultant.isFailure()) {
					isError = true;
				}
			} else {
				String timeZone = mainContext.getTimeZone(); 
				Long pkID= formRecordContext.getRecordPKId();
				// Built with the admin user's zuid and marked as editing the record with this
				// primary key.
				ClientInterfaceImpl clientObject = new ClientInterfaceImpl(appId,formID, mainContext.getAdminUser().getZuid(),null);
				clientObject.setEditRecordDetails(true,pkID);
				clientObject.setUserLocale(locale);
				clientObject.setUserTimeZone(timeZone);
				clientObject.setActionScriptType(2);
				DataObject formDetailsDO= formRecordContext.getFormDetailsDO();
				Hashtable workflowTempVars = formRecordContext.getWorkflowTemplateVars();
				Hashtable workflowTempHash = new Hashtable();
				AppScriptUtil.executeOnCommit(formDetailsDO, formRecordContext.getRecordPKId(), wfInstanceList, mainContext.getApplicationId(), mainContext.getSharedByDisp(), mainContext.getAdminUserMailId(), mainContext.getLoginUserName(),mainContext.getLoginUserMailId(), mainContext.getIpAddress(), true, workflowTempHash, formDetailsDO, workflowTempVars, formRecordContext.getGlobalDO(), formRecordContext.getRecordContextValObj().getResultantObject(),clientObject,workflowReturnHash, mainContext.getSharedBy());
			}
		}
		catch(WorkEngineException e)
		{
			logger.log(Level.INFO,e.getMessage(),e);
			StringBuffer infoBuffer = new StringBuffer();
			String errorMsg = ErrorMessage.getErrorMessage(e,sharedBy, loginUser, appId);
			Row tempRow = new Row("Page_Component");
			tempRow.set("PAGE_COMPONENT_ID", formID);
			ZCForm form = mainContext.getForm();
			// Logged as EDIT_FORM_EVENT_ON_COMMIT, then both messages are stored.
			AppLogsUtil.formActionLog(appId, form.getFormId(), AppLogsEnums.ActionType.EDIT_FORM_EVENT_ON_COMMIT, e, new HashMap<String, Object>());
			recordContextResult.getOnCommitResults().setErrorMsg(errorMsg);
			recordContextResult.getOnCommitResults().setUnformattedErrorMessage(AppWorkflowLogUtil.getErrorMessage(e));
			isError=true;
		}
		catch (Exception e) {
			logger.log(Level.SEVERE,e.getMessage(),e);
			String errorMsg = null;
			if (isNewPopulation) {
				String errorType = "zc.alertmsg.scripterror";
				errorMsg = ErrorMessage.getErrorMessage(e, sharedBy, loginUser, appId, locale, errorType);
			} else if (sharedBy.equals(loginUser)) {
				errorMsg = AppCreatorUtil.getMessage(locale, "zc.alertmsg.scripterror");
			} else {
				errorMsg = AppCreatorUtil.getMessage(locale, "zc.formlive.contactappowner");
			}
			recordContextResult.getOnCommitResults().setErrorMsg(errorMsg);
			recordContextResult.getOnCommitResults().setUnformattedErrorMessage(AppWorkflowLogUtil.getErrorMessage(e));
			isError=true;
		}
		if (workflowReturnHash.get("generatedJs") != null) {
			String generatedJs = String.valueOf(workflowReturnHash.get("generatedJs"));
			recordContextResult.getOnCommitResults().setGeneratedJs(generatedJs);
		}
		StringBuffer infoBuffer = new StringBuffer();
		// the list holds consecutive triples: message map, workflow instance id, workflow type
		Iterator it = wfInstanceList.iterator();
		while(it.hasNext())
		{
			HashMap map = (HashMap)it.next();
			Long wfInstanceId = (Long)it.next();
			Integer wfType = (Integer)it.next();
			// With HTML logging, each triple's text is appended to one buffer; otherwise each
			// triple stores its own info map, the last non-empty one winning.
			if (mainContext.isHtmlLog()) {
				infoBuffer.append(ErrorMessage.getUserMessages(map, 2, wfType.intValue()));
			} else {
				Map userInfoMap = ErrorMessage.getUserMsgsMap(map, 2, wfType.intValue());
				if (!userInfoMap.isEmpty() && ClientTaskJSONConstructor.isInfoAllowed(appId)) {
					recordContextResult.getOnCommitResults().setInfoMessage(new JSONObject(userInfoMap));
				}
			}
			HashMap successMsgMap = ErrorMessage.getUserSuccessMessage(map, 4);
			if (successMsgMap.get(new Integer(0)) != null) {
				String successMsg = (String)successMsgMap.get(new Integer(0));
				recordContextResult.getOnCommitResults().setSuccessMsg(successMsg);
			}
			if (successMsgMap.get(new Integer(1)) != null) {
				String successMsgDuration = (String)successMsgMap.get(new Integer(1));
				recordContextResult.getOnCommitResults().setSuccessMsgDuration(successMsgDuration);
			}
		}
		// The accumulated text is published once, under "oncommitinfo", and only if it is
		// non-empty and info is allowed for the app.
		if (mainContext.isHtmlLog()) {
			if (!"".equals(infoBuffer.toString()) && ClientTaskJSONConstructor.isInfoAllowed(appId)) {
				JSONObject infoObject = new JSONObject();
				infoObject.put("oncommitinfo", infoBuffer);
				recordContextResult.getOnCommitResults().setInfoMessage(infoObject);
			}
		}
		wfInstanceList.clear();
		return isError;
	}

	/**This method is for executing oncommit script for delete action
	 *
	 * @param formRecordContext Context containing all values needed from the actions
	 * @return boolean whether an error occurred during execution
	 */
	private boolean executeOnDeleteCommit(FormRecordContext formRecordContext) throws Exception {
		LiveUpdateContext mainContext = formRecordContext.getMainContext();
		Long formID = mainContext.getFormId();
		RecordContextResult recordContextResult = formRecordContext.getRecordContextResult();
		String sharedByZuid=  mainContext.getSharedBy();
		String loginUserZuid= mainContext.getLoginUserZuid();
		Locale locale = mainContext.getLocale();
		List wfInstanceList = new ArrayList();
		Long appID = mainContext.getApplicationId();
		// Starts empty so the check at the end stores an error only when a catch assigned a
		// non-empty message.
		String errorMsg = "";
		boolean isError=false;
		try
		{
			ZCForm form = mainContext.getForm();
			if (isNewPopulation && form.hasDeleteOnSuccessFile()) {
				// Script type 16 for delete. Only this handler records the unformatted message
				// from the resultant's exception when the script fails.
				Resultant resultant = DelugeExecution.executeOnValidateOrSuccessScript(formRecordContext, 16, null);
				if (resultant.isFailure()) {
					recordContextResult.getOnCommitResults().setUnformattedErrorMessage(AppWorkflowLogUtil.getErrorMessage(resultant.getExecException()));
					isError = true;
				}
			} else {
				String timeZone=mainContext.getTimeZone(); 
				ClientInterfaceImpl clientObject = new ClientInterfaceImpl(appID, formID, mainContext.getAdminUser().getZuid(),null);
				clientObject.setActionScriptType(16);
				clientObject.setUserTimeZone(timeZone);
				clientObject.setInvokedBy("Creator");
				clientObject.setActionScriptType(2);
				DataObject formDetailsDO = 	formRecordContext.getFormDetailsDO();
				Hashtable workflowTempVars = formRecordContext.getWorkflowTemplateVars();
				// The delete workflow gets no return hash, so this handler never sets generated
				// JS.
				AppScriptUtil.executeOnDeleteCommit(formDetailsDO, workflowTempVars, wfInstanceList, clientObject );
			}
		}
		catch (DataAccessException e) {
			logger.log(Level.INFO,e.getMessage(), e);
			String workFlowDetail="Error Executing On Delete --> On Commit action";
			WorkEngineSystemException exception= new WorkEngineSystemException(e);
			exception.setWorkFlowDetail(workFlowDetail);
			isError=true;
		}
		catch (WorkEngineException e) {
			logger.log(Level.INFO,e.getMessage(),e);
			errorMsg = ErrorMessage.getErrorMessage(e,sharedByZuid, loginUserZuid, appID);
			ZCForm form = mainContext.getForm();
			AppLogsUtil.formActionLog(appID, form.getFormId(), AppLogsEnums.ActionType.DELETE_FORM_EVENT_ON_COMMIT, e, new HashMap<String, Object>());
			isError=true;
		}
		catch (Exception e) {
			errorMsg = null;
			logger.log(Level.SEVERE,e.getMessage(),e);
			if (isNewPopulation) {
				String errorType = "zc.alertmsg.scripterror";
				errorMsg = ErrorMessage.getErrorMessage(e, sharedByZuid, loginUserZuid, appID, locale, errorType);
			} else if (sharedByZuid.equals(loginUserZuid)) {
				errorMsg = AppCreatorUtil.getMessage(locale, "zc.alertmsg.scripterror");
			} else {
				errorMsg = AppCreatorUtil.getMessage(locale, "zc.formlive.contactappowner");
			}
			isError=true;
		}
		StringBuffer infoMessage = new StringBuffer();
		// the list holds consecutive triples: message map, workflow instance id, workflow type
		Iterator it = wfInstanceList.iterator();
		while(it.hasNext())
		{
			HashMap map = (HashMap)it.next();
			Long wfInstanceId = (Long)it.next();
			Integer wfType = (Integer)it.next();
			// Text is always appended here, with no HTML-log check as in the edit handler.
			infoMessage.append(ErrorMessage.getUserMessages(map, 2, wfType.intValue()));
			HashMap successMsgMap = ErrorMessage.getUserSuccessMessage(map, 4);
			if (successMsgMap.get(new Integer(0)) != null) {
				String successMsg = (String)successMsgMap.get(new Integer(0));
				recordContextResult.getOnCommitResults().setSuccessMsg(successMsg);
			}
			if (successMsgMap.get(new Integer(1)) != null) {
				String successMsgDuration = (String)successMsgMap.get(new Integer(1));
				recordContextResult.getOnCommitResults().setSuccessMsgDuration(successMsgDuration);
			}
		}
		wfInstanceList.clear();
		// Info is published only when text was collected and info is allowed for the app.
		if (!"".equals(infoMessage.toString()) && ClientTaskJSONConstructor.isInfoAllowed(appID)) {
			JSONObject infoObject = new JSONObject();
			infoObject.put("oncommitinfo", infoMessage);
			recordContextResult.getOnCommitResults().setInfoMessage(infoObject);
		}
		// Written last, after success and info messages, and skipped when the message is null or
		// empty.
		if(errorMsg!=null && !"".equals(errorMsg))
			recordContextResult.getOnCommitResults().setErrorMsg(errorMsg);
		return isError;
	}
}
