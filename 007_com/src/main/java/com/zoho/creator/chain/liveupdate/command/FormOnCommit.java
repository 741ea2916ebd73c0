/*
 * Runs a form's on-commit script after a record is added, updated or deleted, as one filter in a
 * commons-chain live-update pipeline. execute reads the record action from the shared main context
 * and hands the child record context to one of three private helpers. Each helper runs that
 * action's script only when the form has one, and writes error, status, info and success text into
 * the record's OnCommitResults instead of throwing. A helper reports failure by returning true,
 * which execute turns into an OnSubmitException so the chain stops; other exceptions get a
 * localized script-error message before being rethrown.
 */
package com.zoho.creator.chain.liveupdate.command;

import com.adventnet.appcreator.applogs.AppLogsEnums;
import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.newGenerateJS.ClientTaskJSONConstructor;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ErrorMessage;
import com.adventnet.appcreator.util.OnSubmitException;
import com.adventnet.persistence.DataAccessException;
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

public class FormOnCommit implements Filter {
	private static Logger logger = Logger.getLogger(FormOnCommit.class.getName());

	/**
	 * Returns false on success, which lets the chain go on to its next command; returning true
	 * would end the chain. The admin user, login user and locale are read up front because the
	 * generic catch needs them to build a message.
	 */
	@Override
	public boolean execute(Context childContext) throws Exception {
		logger.log(Level.INFO , "executing " + this.getClass().getName());
		FormRecordContext formRecordContext = (FormRecordContext) childContext;
		LiveUpdateContext mainContext = formRecordContext.getMainContext();
		String adminUser = mainContext.getSharedBy();
		String loginUser = mainContext.getLoginUserZuid();
		Locale locale = mainContext.getLocale();
		FormRecordContext.Action action = mainContext.getRecordAction();

		try {
			boolean isError = false;
			// Actions other than ADD, UPDATE and DELETE fall to default, leave isError false and
			// pass through with no script run.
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
			default:
				break;
			}
			// The helpers have already stored their messages in the OnCommitResults, so a bare
			// OnSubmitException is enough to abort the chain here.
			if(isError) {
				throw new OnSubmitException();
			}
			return false;
		} 
		catch (OnSubmitException ose) {
			// Rethrown as is so that results written by a helper are not replaced by the generic
			// script-error text below.
			throw ose;
		}
		catch (Exception e) {
			// Reached for failures outside a helper's own try block, such as a cast or iteration
			// error. Both the localized message, built with the "zc.alertmsg.scripterror" key, and
			// the raw message are stored before rethrowing.
			logger.log(Level.INFO , e.getMessage(), e);
			String errorMsg = null;
			RecordContextResult recordContextResult = formRecordContext.getRecordContextResult();
			String errorType = "zc.alertmsg.scripterror";
			errorMsg = ErrorMessage.getErrorMessage(e, adminUser, loginUser, mainContext.getApplicationId(), locale, errorType);
			recordContextResult.getOnCommitResults().setUnformattedErrorMessage(AppWorkflowLogUtil.getErrorMessage(e));
			recordContextResult.getOnCommitResults().setErrorMsg(errorMsg);
			throw e;
		}
	}

	/**
	 * Returning false reports that any exception from execute was not handled, so the chain still
	 * rethrows it to its caller.
	 */
	@Override
	public boolean postprocess(Context childContext, Exception exception) {
		logger.log(Level.INFO , "executing postprocess in " + this.getClass().getName());
		return false;
	}

	/**
	 * Runs the add on-success script and collects any failure into the OnCommitResults, returning
	 * true when the script failed or threw. Unchecked warnings are suppressed for the raw List,
	 * Hashtable and HashMap types used below.
	 */
	@SuppressWarnings("unchecked")
	private boolean executeOnAddCommit(FormRecordContext formRecordContext) throws Exception {
		LiveUpdateContext mainContext = formRecordContext.getMainContext();
		RecordContextResult recordContextResult = formRecordContext.getRecordContextResult();
		String adminUser = mainContext.getSharedBy();
		String loginUser = mainContext.getLoginUserZuid();
		Long appId = mainContext.getApplicationId();
		Locale locale = mainContext.getLocale();
		List wfInstanceList = new ArrayList();
		Hashtable workflowReturnHash = new Hashtable();
		boolean isError=false;

		try {
			ZCForm form = mainContext.getForm();
			Hashtable workflowTemplateVars = formRecordContext.getWorkflowTemplateVars();
			// Special form component values are copied into the workflow template hash before the
			// script runs, so the script sees them; the edit and delete paths skip this step.
			ExecutionUtil.addSpecialFormComponentsValueIntoTemplateHash(formRecordContext, workflowTemplateVars);
			// Forms without an add on-success file skip the script and leave isError false. A
			// failed Resultant marks the error but stores no message here.
			if(form.hasAddOnSuccessFile()) {
				Resultant resultant = DelugeExecution.executeOnValidateOrSuccessScript(formRecordContext, 2, null);
				if(resultant.isFailure()) {
					isError = true;
				}
			}

		} 
		catch (WorkEngineException e) {
			// Work-engine errors are also written to the application's form action log under
			// FORM_EVENT_ON_COMMIT. Both the formatted message and the raw message from
			// AppWorkflowLogUtil are kept.
			logger.log(Level.INFO, e.getMessage(), e);
			String errorMsg = ErrorMessage.getErrorMessage(e, adminUser, loginUser, appId);
			ZCForm form = mainContext.getForm();
			AppLogsUtil.formActionLog(appId, form.getFormId(), AppLogsEnums.ActionType.FORM_EVENT_ON_COMMIT, e, new HashMap<String, Object>());
			recordContextResult.getOnCommitResults().setErrorMsg(errorMsg);			        
			recordContextResult.getOnCommitResults().setUnformattedErrorMessage(AppWorkflowLogUtil.getErrorMessage(e));
			isError = true;
		}
		catch(OnSubmitException oe) {
			// An OnSubmitException carries its own user-facing texts, so they are copied over
			// without reformatting. The same error text serves as both the formatted and the
			// unformatted message, and the script's cancel-submit flag and generated JS are passed
			// through too.
			logger.log(Level.INFO , oe.getMessage(), oe);
			// infoMsg stays an empty object when there is no info text.
			JSONObject infoMsg = new JSONObject();
			String errorMsg = oe.getErrorMessage();
			String statusMsg = oe.getStatusMessage();

			JSONArray infoMsgList = new JSONArray();
			String osexcep = oe.getInfoMessage();
			// Blank info text is dropped, so InfoMsg appears only when there is text, e.g.
			// {"InfoMsg":{"UserMsgs":["a &amp; b"]}} after ampersand escaping.
			if(osexcep != null && !"".equals(osexcep)) {
				osexcep = AppCreatorUtil.replaceAmpersand(osexcep);
				infoMsgList.put(osexcep);
			}
			if(infoMsgList.length() > 0) {
				JSONObject infoMsgObj = new JSONObject();
				infoMsgObj.put("UserMsgs", infoMsgList);
				infoMsg.put("InfoMsg", infoMsgObj);
			}

			recordContextResult.getOnCommitResults().setScriptCancelSubmit(oe.isScriptCancelSubmit());
			recordContextResult.getOnCommitResults().setErrorMsg(errorMsg);
			recordContextResult.getOnCommitResults().setUnformattedErrorMessage(errorMsg);
			recordContextResult.getOnCommitResults().setStatusMsg(statusMsg);
			recordContextResult.getOnCommitResults().setInfoMessage(infoMsg);
			recordContextResult.getOnCommitResults().setGeneratedJs(oe.getGeneratedJS());
			isError = true;
		}
		catch (Exception e) {
			// Any other exception is logged at SEVERE and turned into a localized script-error
			// message using the caller's locale.
			logger.log(Level.SEVERE , e.getMessage(), e);
			String errorMsg = null;
			String errorType = "zc.alertmsg.scripterror";
			errorMsg = ErrorMessage.getErrorMessage(e, adminUser, loginUser, appId, locale, errorType);
			recordContextResult.getOnCommitResults().setUnformattedErrorMessage(AppWorkflowLogUtil.getErrorMessage(e));
			recordContextResult.getOnCommitResults().setErrorMsg(errorMsg);
			isError = true;
		}
		if (workflowReturnHash.get("generatedJs") != null) {
			String generatedJs = String.valueOf(workflowReturnHash
					.get("generatedJs"));
			recordContextResult.getOnCommitResults().setGeneratedJs(generatedJs);
		}

		// Entries are read in groups of three per pass: a message map, a workflow instance id and
		// an Integer workflow type. The list length must therefore be a multiple of three, or
		// next() throws NoSuchElementException.
		for(Iterator it = wfInstanceList.iterator();it.hasNext();) {
			HashMap map = (HashMap)it.next();
			Long wfInstanceID = (Long) it.next();
			Integer wfType = (Integer) it.next();
			// User info messages are stored only when the map yields some and the application
			// allows info display.
			Map userInfoMap = ErrorMessage.getUserMsgsMap(map, 2, wfType.intValue() );
			if(!userInfoMap.isEmpty() && ClientTaskJSONConstructor.isInfoAllowed(appId)){
				recordContextResult.getOnCommitResults().setInfoMessage(new JSONObject(userInfoMap)) ;
			}
			// The returned map is read with Integer key 0 for the success text and key 1 for its
			// display duration, and each is stored only when present.
			HashMap successMsgMap = ErrorMessage.getUserSuccessMessage(map, 4);
			if(successMsgMap.get(new Integer(0)) != null)
			{
				String successMsg = (String) successMsgMap.get(new Integer(0));
				recordContextResult.getOnCommitResults().setSuccessMsg(successMsg);
			}
			if(successMsgMap.get(new Integer(1)) != null) {
				String successMsgDuration = (String) successMsgMap.get(new Integer(1));
				recordContextResult.getOnCommitResults().setSuccessMsgDuration(successMsgDuration);	
			}
		}
		wfInstanceList.clear();
		return isError;
	}	

	/**
	 * Runs the edit on-success script with the same error handling as the add path. The difference
	 * is that OnSubmitException has no catch of its own and falls into the generic branch.
	 */
	@SuppressWarnings("unchecked")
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
		boolean isError = false;

		try {
			ZCForm form = mainContext.getForm();
			// Forms without an edit on-success file skip the script and leave isError false.
			if(form.hasEditOnSuccessFile()) {
				Resultant resultant = DelugeExecution.executeOnValidateOrSuccessScript(formRecordContext, 13, null);
				if(resultant.isFailure())
				{
					isError = true;
				}
			}
		}
		catch (WorkEngineException e) {
			logger.log(Level.INFO , e.getMessage(), e);
			String errorMsg = null;
			errorMsg = new StringBuffer().toString();

			errorMsg = ErrorMessage.getErrorMessage(e, sharedBy, loginUser, appId);
			Row tempRow = new Row("Page_Component");
			tempRow.set("PAGE_COMPONENT_ID", formID);
			ZCForm form = mainContext.getForm();
			// The form action log entry uses the EDIT_FORM_EVENT_ON_COMMIT type, which separates
			// edit failures from add and delete ones.
			AppLogsUtil.formActionLog(appId, form.getFormId(), AppLogsEnums.ActionType.EDIT_FORM_EVENT_ON_COMMIT, e, new HashMap<String, Object>());
			recordContextResult.getOnCommitResults().setErrorMsg(errorMsg);						
			recordContextResult.getOnCommitResults().setUnformattedErrorMessage(AppWorkflowLogUtil.getErrorMessage(e));
			isError =  true;

		}catch (Exception e) {
			logger.log(Level.SEVERE , e.getMessage(), e);
			String errorMsg = null;
			String errorType = "zc.alertmsg.scripterror";
			errorMsg = ErrorMessage.getErrorMessage(e, sharedBy, loginUser, appId, locale, errorType);
			recordContextResult.getOnCommitResults().setErrorMsg(errorMsg);
			recordContextResult.getOnCommitResults().setUnformattedErrorMessage(AppWorkflowLogUtil.getErrorMessage(e));
			isError = true;
		}

		if (workflowReturnHash.get("generatedJs") != null) {
			String generatedJs = String.valueOf(workflowReturnHash
					.get("generatedJs"));
			recordContextResult.getOnCommitResults().setGeneratedJs(generatedJs);
		}

		StringBuffer infoBuffer = new StringBuffer();
		for(Iterator it = wfInstanceList.iterator();it.hasNext();)
		{
			HashMap map = (HashMap)it.next();
			Long wfInstanceID = (Long) it.next();
			Integer wfType = (Integer) it.next();
			// With HTML logging, message text from every entry is appended into one buffer and
			// published once after the loop; otherwise each entry's map is set directly as the
			// info message.
			if(mainContext.isHtmlLog()){
				infoBuffer.append(ErrorMessage.getUserMessages(map, 2, wfType.intValue() ));
			}else{
				Map userInfoMap = ErrorMessage.getUserMsgsMap(map, 2, wfType.intValue() );
				if(!userInfoMap.isEmpty() && ClientTaskJSONConstructor.isInfoAllowed(appId)){
					recordContextResult.getOnCommitResults().setInfoMessage(new JSONObject(userInfoMap)) ;
				}
			}
			HashMap successMsgMap = ErrorMessage.getUserSuccessMessage(map, 4);
			if(successMsgMap.get(new Integer(0)) != null)
			{
				String successMsg = (String) successMsgMap.get(new Integer(0));
				recordContextResult.getOnCommitResults().setSuccessMsg(successMsg);
			}
			if(successMsgMap.get(new Integer(1)) != null) {
				String successMsgDuration = (String) successMsgMap.get(new Integer(1));
				recordContextResult.getOnCommitResults().setSuccessMsgDuration(successMsgDuration);	
			}
		}
		// The buffered text is published under "oncommitinfo" only when HTML logging is on, the
		// buffer is non-empty and the application allows info messages.
		if(mainContext.isHtmlLog() && !"".equals(infoBuffer.toString()) && ClientTaskJSONConstructor.isInfoAllowed(appId)){
			JSONObject infoObject = new JSONObject();
			infoObject.put("oncommitinfo", infoBuffer);
			recordContextResult.getOnCommitResults().setInfoMessage(infoObject);
		}
		wfInstanceList.clear();
		return isError;				
	}

	/**
	 * Runs the delete on-success script. Unlike add and edit, the formatted error is collected in
	 * errorMsg and written to the results only once, at the end.
	 */
	@SuppressWarnings("unchecked")
	private boolean executeOnDeleteCommit(FormRecordContext formRecordContext) throws Exception
	{
		LiveUpdateContext mainContext = formRecordContext.getMainContext();
		Long formId = mainContext.getFormId();
		RecordContextResult recordContextResult = formRecordContext.getRecordContextResult();
		String sharedByZuid = mainContext.getSharedBy();
		String loginUserZuid = mainContext.getLoginUserZuid();
		Locale locale = mainContext.getLocale();
		List wfInstanceList = new ArrayList();
		Long appID = mainContext.getApplicationId();
		String errorMsg = "";
		boolean isError = false;

		String workFlowDetail = "";              
		try
		{
			ZCForm form = mainContext.getForm();
			if(form.hasDeleteOnSuccessFile()) {
				Resultant resultant = DelugeExecution.executeOnValidateOrSuccessScript(formRecordContext, 16, null);
				// A failed script stores only the raw message from the Resultant's execution
				// exception. errorMsg stays empty, so the final setErrorMsg call is skipped.
				if(resultant.isFailure())
				{
					
					recordContextResult.getOnCommitResults().setUnformattedErrorMessage(AppWorkflowLogUtil.getErrorMessage(resultant.getExecException()));
					isError =  true;
				}
			}
		}
		catch(DataAccessException e)
		{
			// This branch wraps the error with its work-flow detail and records its message.
			logger.log(Level.INFO, e.getMessage(), e);
			workFlowDetail = "Error Executing On Delete --> On Commit action";
			// Wrapping the DataAccessException in a WorkEngineSystemException lets ErrorMessage
			// format it the same way as work-engine errors; no application log entry is written
			// for this case.
			WorkEngineSystemException exception = new WorkEngineSystemException( e);
			exception.setWorkFlowDetail(workFlowDetail);
			errorMsg = ErrorMessage.getErrorMessage(exception, sharedByZuid, loginUserZuid, appID);
			isError =  true;
		}
		catch (WorkEngineException e)
		{
			logger.log(Level.INFO, e.getMessage(), e);
			errorMsg = ErrorMessage.getErrorMessage(e, sharedByZuid, loginUserZuid, appID);
			ZCForm form = mainContext.getForm();
			// Only the work-engine branch writes a form action log entry, under
			// DELETE_FORM_EVENT_ON_COMMIT.
			AppLogsUtil.formActionLog(appID, form.getFormId(), AppLogsEnums.ActionType.DELETE_FORM_EVENT_ON_COMMIT, e, new HashMap<String, Object>());
			isError =  true;
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
			String errorType = "zc.alertmsg.scripterror";
			// Builds the localized message with the "zc.alertmsg.scripterror" key, as in the other
			// helpers.
			errorMsg = ErrorMessage.getErrorMessage(e, sharedByZuid, loginUserZuid, appID, locale, errorType);
			isError =  true;
		}
		// Message text from every entry is concatenated here and published once after the loop,
		// while the add path sets info per entry.
		StringBuffer infoMessage = new StringBuffer();
		for(Iterator it = wfInstanceList.iterator(); it.hasNext();) {
			HashMap map = (HashMap)it.next();
			Long wfInstanceID = (Long)it.next();
			Integer wfType = (Integer)it.next();

			infoMessage.append(ErrorMessage.getUserMessages(map, 2, wfType.intValue()));
			HashMap successMsgMap = ErrorMessage.getUserSuccessMessage(map, 4);
			if(successMsgMap.get(new Integer(0)) != null)
			{
				String successMsg = (String)successMsgMap.get(new Integer(0));
				recordContextResult.getOnCommitResults().setSuccessMsg(successMsg);
			}
			if(successMsgMap.get(new Integer(1)) != null)
			{
				String successMsgDuration = (String)successMsgMap.get(new Integer(1));
				recordContextResult.getOnCommitResults().setSuccessMsgDuration(successMsgDuration);	
			}
		}
		wfInstanceList.clear();
		// The gathered text is published under "oncommitinfo" only when some text exists and the
		// application allows info messages.
		if((!"".equals(infoMessage.toString())) && ClientTaskJSONConstructor.isInfoAllowed(appID)) {
			JSONObject infoObject = new JSONObject();
			infoObject.put("oncommitinfo", infoMessage);
			recordContextResult.getOnCommitResults().setInfoMessage(infoObject);
		}
		// An empty errorMsg, as after a plain script failure, skips setErrorMsg entirely.
		if((errorMsg != null) && (!"".equals(errorMsg)))
		{
			recordContextResult.getOnCommitResults().setErrorMsg(errorMsg);
		}
		return isError;
	}
}
