/*
 * Handles the update of a record dragged on a calendar or timeline. executeBean passes the request
 * and the record link ID to ZohoCreator.updateCalEvent, and the returned LiveUpdateContext goes to
 * UpdateRecordStatusHandler. The handler copies the first record context's validate, commit, form
 * rule and update results into the outer object's message fields. It then builds a JSON array of
 * single-key objects, each key suffixed with the form ID, logs which client tasks fired, and
 * returns the array through sendJSONArray.
 */
package com.zoho.creator.live.record;

import com.adventnet.appcreator.bean.ZohoCreator;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateRecordEvent extends Record{

	Logger logger=Logger.getLogger(UpdateRecordEvent.class.getName());
	/**
	 * Field initializers run after super(request) returns, so these read the request as the
	 * superclass constructor left it.
	 */
	String recordlinkID = request.getParameter("recordlinkID");
	/**
	 * A missing or non-numeric formid makes parseLong throw, so the object is never constructed.
	 */
	Long formID = Long.parseLong(request.getParameter("formid"));
	String successMsg = null;
	String successMsgDuration="";
	String errorMsg = "";
	String zcErrMsg = "";
	String statusMsg = "";
	/**
	 * When no script produced JavaScript, it is replaced below with an empty doaction placeholder
	 * so the client always gets a function.
	 */
	String generatedjs="";
	/**
	 * Set to "Error" when the error and status messages differ, which blanks the msg entry in the
	 * response.
	 */
	String statusMsgCheck="";
	boolean isScriptCancelSubmit = false;

	public UpdateRecordEvent(HttpServletRequest request) {
		super(request);
	}

	@Override
	protected LiveUpdateContext executeBean() throws Exception{
		// recordlinkID is parsed only here, so a null or non-numeric value throws at execution
		// time rather than at construction.
		return ZohoCreator.updateCalEvent(request,Long.parseLong(recordlinkID));
	}

	
	
	@Override
	protected StatusHandler getStatusHandler(LiveUpdateContext context) throws Exception{
		return new UpdateRecordStatusHandler(context);
	}

	class UpdateRecordStatusHandler extends StatusHandler {
		public UpdateRecordStatusHandler(LiveUpdateContext context)
				throws Exception {
			super(context);
		}

		@Override
		protected Status processResponse() throws Exception {
			
			JSONArray alertMsgsList = new JSONArray();
			JSONObject infoMsg = new JSONObject();
			JSONArray infoList = new JSONArray();
			JSONArray clientTasksUsed = new JSONArray();
	 		// Only the first record context is used. With none, every result section is skipped
	 		// and the response carries the initial field values.
	 		FormRecordContext recordContext = mainContext.getRecordContextIterator().hasNext()?(FormRecordContext)mainContext.getRecordContextIterator().next():null;
			 
			
			 if(recordContext!=null && (zcErrMsg==null || "".equals(zcErrMsg))) {
			boolean status = true;
			RecordContextResult recordContextResult=recordContext.getRecordContextResult();
			if(recordContextResult.hasOnValidateResults()){
				RecordContextResult.OnValidateResults onValidateResult=recordContextResult.getOnValidateResults();
				alertMsgsList = onValidateResult.getAlertMessage();
				isScriptCancelSubmit = onValidateResult.isScriptCancelSubmit();
				generatedjs = onValidateResult.getGeneratedJs();
				errorMsg = onValidateResult.getErrorMsg();
				statusMsg = onValidateResult.getStatusMsg();
			 	status = onValidateResult.getStatus();
				
			 	if(onValidateResult != null && onValidateResult.getInfoMessage() != null && onValidateResult.getInfoMessage().length() > 0)
			 		infoMsg.put("12",onValidateResult.getInfoMessage());
			 	if(generatedjs==null || "".equals(generatedjs))
				 	generatedjs = "function doaction(recType) \n {\n\n}";
			 	if(alertMsgsList != null && alertMsgsList.length() > 0){
			 		clientTasksUsed.put("Alert Message");
			 	}
		 	}
		 	// Form data validation errors force a failed status even when there are no on-validate
		 	// results, so no default success message is set.
		 	if(recordContextResult.getFormDataValidateErrors().size()>0)
		 	{
		 		status = false;
		 	}
			// The default success text is localized and is used only if the submit was not
			// cancelled and validation passed.
			if(!isScriptCancelSubmit && status)
				successMsg = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.message.updatemsg");
			
			if(recordContextResult.hasOnCommitResults()){
				RecordContextResult.OnCommitResults onCommitReslut=recordContextResult.getOnCommitResults();
				onCommitReslut=recordContextResult.getOnCommitResults();
				errorMsg=onCommitReslut.getErrorMsg();
				statusMsg=onCommitReslut.getStatusMsg();
				generatedjs=onCommitReslut.getGeneratedJs();
				// A commit success message replaces the default but is HTML-encoded first. When it
				// is null, the earlier value, possibly null, is kept.
				successMsg = onCommitReslut.getSuccessMsg() != null?IAMEncoder.encodeHTML(onCommitReslut.getSuccessMsg()):successMsg;
				successMsgDuration=onCommitReslut.getSuccessMsgDuration();
				 	if(onCommitReslut != null && onCommitReslut.getInfoMessage() != null && onCommitReslut.getInfoMessage().length() > 0)
				 		infoMsg.put("13",onCommitReslut.getInfoMessage());
				 	// Non-empty commit JavaScript is counted as a redirection task. Otherwise the
				 	// placeholder function is sent.
				 	if( generatedjs != null && (!("".equals(generatedjs)))){
				 		clientTasksUsed.put("Deluge Redirection");
				 	}
					else	
						generatedjs = "function doaction(recType) \n {\n\n}";
			}
			 // Form rule results are recorded only as task names for the log and add nothing to
			 // the response.
			 if(recordContextResult.hasOnCommitFormRuleResults()) {
				 	RecordContextResult.OnCommitFormRuleResults onCommitFormRuleResults  = recordContextResult.getOnCommitFormRuleResults();
				 	if(onCommitFormRuleResults != null) {
				 		if(onCommitFormRuleResults.getNexturl() != null)
				 			clientTasksUsed.put("Workflow Redirection");
				 		if(onCommitFormRuleResults.getSuccessMsg() != null)
				 			clientTasksUsed.put("WorkFlow Success Message");
				 	}
				 	
			}
			
			if(recordContextResult.hasOnUpdateResults()){
				RecordContextResult.OnUpdateResults onUpdateResults=recordContextResult.getOnUpdateResults();
				errorMsg=onUpdateResults.getErrorMsg();

				if(onUpdateResults != null && onUpdateResults.getInfoMessage() != null && onUpdateResults.getInfoMessage().length() > 0)
					infoMsg.put("10",onUpdateResults.getInfoMessage());
			}
			// For example, errorMsg "x" and statusMsg "y" set statusMsgCheck to "Error", so the
			// msg entry is sent empty.
			if(errorMsg!=null && statusMsg!=null && !errorMsg.equals(statusMsg))
			{
				statusMsgCheck="Error";
			}
			 }	
			JSONArray statusArray=new JSONArray();
			JSONObject errorsMsg= new JSONObject();
			statusArray.put(errorsMsg);	
			// A non-empty error message takes the place of the status message for the msg entry
			// and for the Duplicate check below.
			if(errorMsg!=null && !errorMsg.equals("")) {
				statusMsg=errorMsg;
			}
			if(successMsg != null)
				errorsMsg.put("success"+formID,successMsg);
			JSONObject msgMsg= new JSONObject();
			 if( statusMsgCheck.equals("") && !isScriptCancelSubmit)
				msgMsg.put("msg"+formID, statusMsg);
			else
				msgMsg.put("msg"+formID, "");	
			statusArray.put(msgMsg);	
			// The duration entry is added only when a commit result supplied a non-empty value.
			if(successMsgDuration!=null && !"".equals(successMsgDuration))
			{
				JSONObject successDurationMsg= new JSONObject();
				successDurationMsg.put("successMsgDuration"+formID,successMsgDuration);
				statusArray.put(successDurationMsg);	
			}
			
			JSONObject alerMsg= new JSONObject();
			alerMsg.put("alert"+formID,alertMsgsList);
			statusArray.put(alerMsg);
			
			if(infoList.length() > 0 && !"".equals(infoList.get(0)) && infoList.get(0) != null){
				JSONObject infoMsgObj = new JSONObject();
				infoMsgObj.put("UserMsgs",infoList);
				infoMsg.put("InfoMsg", infoMsgObj);
				clientTasksUsed.put("Info Message");
			}
			
			JSONObject infMsg = new JSONObject();
			infMsg.put("info"+formID,infoMsg);
			statusArray.put(infMsg);
			
			JSONObject genjsMsg= new JSONObject();
			genjsMsg.put("generatedjs"+formID, generatedjs);
			statusArray.put(genjsMsg);
			// The error entry is left out when the script cancelled the submit, or when the
			// message contains "Duplicate". Because of the earlier assignment, statusMsg equals
			// errorMsg at this point.
			if(errorMsg!=null && !errorMsg.equals("") && !isScriptCancelSubmit && statusMsg.indexOf("Duplicate")==-1)
			{
				JSONObject errMsg= new JSONObject();
				errMsg.put("errorMsg"+formID, errorMsg);
				statusArray.put(errMsg);
			}
			if(infoMsg.length() > 0) {
				clientTasksUsed.put("Info Message");
			}
			// Any failure while gathering log details is caught and logged, so the JSON response
			// is still returned.
			try {
			if(clientTasksUsed.length() > 0) {
	            ZCView view = mainContext.getView();
	            // The scope comes from the thread-local AuthUtil.variables, so this runs only on
	            // the request thread that set it.
	            Variables.Scope scope = ((Variables)AuthUtil.variables.get()).getScope();
	            CreatorUser loginUser = CreatorIAMUtil.getCurrentUser();
	            Long loginUserZId = loginUser.getZuid();
	            logger.log(Level.SEVERE, "Client Tasks Listed During Calendar or Timeline Drag Event ::::: " + " Scope ID : "+scope.getScopeId().toString() + " ::::: ZUID : " + loginUserZId.toString()  + " ::::: Plan Name : "+PricingUtil.getPlanName(ZCPlanMeta.getInstance().getCurrentPlanNo().intValue())+" ::::: App ID : " + view.getApplicationId().toString() +" ::::: View ID : " + view.getViewId().toString()+" ::::: View Type : "+view.getType() + " ::::: Client Tasks Used : " + clientTasksUsed.toString());
			}} catch(Exception e) {
				logger.log(Level.SEVERE,"Exception Occurred During Calendar or Timeline Drag Event Logger Tracking: "+e.getMessage(), e);
			}
			// Entry order is success, msg, optional duration, alert, info, generatedjs, then the
			// optional error.
			return sendJSONArray(statusArray);
		}
	}

}
