/*
 * Updates a calendar event record from a live request and answers with a JSON status array.
 * Construction reads recordlinkID and formid from the request. executeBean passes the parsed link
 * ID to ZohoCreator.updateCalEvent, and getStatusHandler wraps the resulting context in the inner
 * handler. That handler reads the validate, commit and update results of the first record context
 * into the outer object's message fields. It then turns those fields into single-key objects whose
 * keys end with the form ID, returned through sendJSONArray.
 */
package com.zoho.creator.live.record;

import com.adventnet.appcreator.bean.ZohoCreator;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateRecordEvent extends Record 
{
	String recordlinkID = request.getParameter("recordlinkID");
	/**
	 * Field initializers run after super(request) returns, so they read the request Record's
	 * constructor kept; a missing or non-numeric formid throws NumberFormatException while the
	 * object is being built.
	 */
	Long formID = Long.parseLong(request.getParameter("formid"));
	String successMsg = null;
	String successMsgDuration = "";
	String errorMsg = "";
	String zcErrMsg = "";
	String statusMsg = "";
	String generatedjs = "";
	/**
	 * Set to "Error" when the final error and status messages differ; it then blanks the msg entry
	 * of the response.
	 */
	String statusMsgCheck = "";
	boolean isScriptCancelSubmit = false;
	
	public UpdateRecordEvent(HttpServletRequest request) {
		super(request);
	}

	protected LiveUpdateContext executeBean() throws Exception {
		// A non-numeric recordlinkID fails here with NumberFormatException before any update runs.
		LiveUpdateContext liveUpdateContext = ZohoCreator.updateCalEvent(request, Long.parseLong(recordlinkID));
		return liveUpdateContext;
	}
	
	protected StatusHandler getStatusHandler(LiveUpdateContext mainContext)throws Exception {
		return new UpdateRecordStatusHandler(mainContext);
	}
	
	class UpdateRecordStatusHandler extends StatusHandler {
		public UpdateRecordStatusHandler(LiveUpdateContext mainContext) throws Exception {
			super(mainContext);
		}
		protected Status processResponse()throws Exception {
			JSONArray alertMsgsList = new JSONArray();
			JSONObject infoMsg = new JSONObject();
			JSONArray infoList = new JSONArray();
			// Only the first record context is read, and it is cast to FormRecordContext.
			FormRecordContext fromRecordContext = mainContext.getRecordContextIterator().hasNext()? (FormRecordContext) mainContext.getRecordContextIterator().next():null;
			// Results are parsed only when a context exists and zcErrMsg is null or empty;
			// otherwise the response carries the fields' initial values.
			if (fromRecordContext != null && (zcErrMsg == null || "".equals(zcErrMsg))) {
				boolean status = true;
				RecordContextResult recordContextResult = fromRecordContext.getRecordContextResult();
				if(recordContextResult.hasOnValidateResults()){
					RecordContextResult.OnValidateResults onValidateResult = recordContextResult.getOnValidateResults();
					alertMsgsList = onValidateResult.getAlertMessage();
					isScriptCancelSubmit = onValidateResult.isScriptCancelSubmit();
					generatedjs = onValidateResult.getGeneratedJs();
					errorMsg = onValidateResult.getErrorMsg();
					statusMsg = onValidateResult.getStatusMsg();
					status = onValidateResult.getStatus();
					
					if (onValidateResult.getInfoMessage() != null && onValidateResult.getInfoMessage().length() > 0) {
						infoMsg.put("12", onValidateResult.getInfoMessage());
					}
					// An empty or null script becomes a no-op doaction(recType) function.
					if (generatedjs == null || "".equals(generatedjs)) {
						generatedjs = "function doaction(recType) \n {\n\n}";
					}
				}
				// Form data validation errors force failure even when the validate script reported
				// success.
				if (recordContextResult.getFormDataValidateErrors().size() > 0) {
					status = false;
				}
				if (!isScriptCancelSubmit && status) {
					successMsg = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.message.updatemsg");
				}
				
				// Commit results override the error, status and script values taken from
				// validation. A commit success message, HTML-encoded, replaces the default one.
				if (recordContextResult.hasOnCommitResults()) {
					RecordContextResult.OnCommitResults onCommitReslut = recordContextResult.getOnCommitResults();
					onCommitReslut = recordContextResult.getOnCommitResults();
					errorMsg = onCommitReslut.getErrorMsg();
					statusMsg = onCommitReslut.getStatusMsg();
					generatedjs = onCommitReslut.getGeneratedJs();
					successMsg = onCommitReslut.getSuccessMsg() != null ? IAMEncoder.encodeHTML(onCommitReslut.getSuccessMsg()) : successMsg;
					successMsgDuration = onCommitReslut.getSuccessMsgDuration();
					if (onCommitReslut.getInfoMessage() != null && onCommitReslut.getInfoMessage().length() > 0) {
						infoMsg.put("13", onCommitReslut.getInfoMessage());
					}
					if (generatedjs == null || "".equals(generatedjs)) {
						generatedjs = "function doaction(recType) \n {\n\n}";
					}
				}
				if(recordContextResult.hasOnUpdateResults()){
					RecordContextResult.OnUpdateResults onUpdateResults = recordContextResult.getOnUpdateResults();
					// Update results override errorMsg a third time, so the last phase present
					// wins.
					errorMsg = onUpdateResults.getErrorMsg();
					if (onUpdateResults.getInfoMessage() != null && onUpdateResults.getInfoMessage().length() > 0) {
						infoMsg.put("10", onUpdateResults.getInfoMessage());
					}
				}
				if (errorMsg != null && statusMsg != null && !errorMsg.equals(statusMsg)) {
					statusMsgCheck = "Error";
				}
			}
			JSONArray statusArray = new JSONArray();
			JSONObject errorsMsg = new JSONObject();
			statusArray.put(errorsMsg);
			// A non-empty error takes the place of the status message, so msg carries the error
			// text.
			if (errorMsg != null && !errorMsg.equals("")) {
				statusMsg = errorMsg;
			}
			if (successMsg != null) {
				// With formID 42 the key is "success42"; every later key gets the same suffix.
				errorsMsg.put("success" + formID, successMsg);
			}
			JSONObject msgMsg = new JSONObject();
			// The status message is sent only when no mismatch was flagged and the script did not
			// cancel the submit.
			if (statusMsgCheck.equals("") && !isScriptCancelSubmit) {
				msgMsg.put("msg" + formID, statusMsg);
			} else {
				msgMsg.put("msg" + formID, "");
			}
			statusArray.put(msgMsg);
			if (successMsgDuration != null && !"".equals(successMsgDuration)) {
				JSONObject successDurationMsg = new JSONObject();
				successDurationMsg.put("successMsgDuration" + formID, successMsgDuration);
				statusArray.put(successDurationMsg);
			}
			JSONObject alerMsg = new JSONObject();
			alerMsg.put("alert" + formID, alertMsgsList);
			statusArray.put(alerMsg);
			if (infoList.length() > 0 && !"".equals(infoList.get(0)) && infoList.get(0) != null) {
				JSONObject infoMsgObj = new JSONObject();
				infoMsgObj.put("UserMsgs", infoList);
				infoMsg.put("InfoMsg", infoMsgObj);
			}
			JSONObject infMsg = new JSONObject();
			infMsg.put("info" + formID, infoMsg);
			statusArray.put(infMsg);
			JSONObject genjsMsg = new JSONObject();
			genjsMsg.put("generatedjs" + formID, generatedjs);
			statusArray.put(genjsMsg);
			if (errorMsg != null && !errorMsg.equals("")) {
				// The separate error entry is left out when the submit was cancelled or the
				// message contains "Duplicate".
				if (!isScriptCancelSubmit && statusMsg.indexOf("Duplicate") == -1) {
					JSONObject errMsg = new JSONObject();
					errMsg.put("errorMsg" + formID, errorMsg);
					statusArray.put(errMsg);
				}
			}
			return sendJSONArray(statusArray);
		}
	}
	
}
