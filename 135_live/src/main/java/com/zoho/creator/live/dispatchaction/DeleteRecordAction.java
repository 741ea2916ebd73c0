/*
 * Deletes the records whose ids arrive in the comma-separated "deletegroup" parameter and replies
 * with a JSON array written as plain text. execute gathers the ids through getDeleteRecLinkIDs,
 * calls ZohoCreator.deleteRecords, then walks each record context in the returned "mainContext".
 * It turns on-validate and on-commit script results into per-record entries, sorted into a success
 * list or an error list by their status. Script success messages and durations replace the default
 * localized message. Both exits return null, so Struts never forwards to a view.
 */
package com.zoho.creator.live.dispatchaction;

import com.adventnet.appcreator.bean.ZohoCreator;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.chain.liveupdate.LiveUpdateException;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCViewField;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONArray;
import org.json.JSONObject;

public class DeleteRecordAction extends DispatchAction{
	private static Logger logger = Logger.getLogger(DeleteRecordAction.class.getName());
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		// The locale is used only to look up the localized default success message.
		Locale locale = AppCreatorUtil.getLocale(request);
		Long formID = null;
		String succMsg = "";
		String succMsgDuration = "";
		try
		{
			// When the "formBasedOperation" attribute is true, the form is looked up by app and
			// form link names; otherwise "formID" is parsed, and a missing or non-numeric value
			// throws into the outer catch, so no body is written.
			if(request.getAttribute("formBasedOperation") != null && (boolean)request.getAttribute("formBasedOperation")) {
				ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(request.getParameter("appLinkName"));
				ZCForm zcForm = zcApp.getForm(request.getParameter("formLinkName"));
				formID = zcForm.getFormId();
			}
			else {
				formID = Long.parseLong(request.getParameter("formID"));
			}
			String sharedByZuid = (String)request.getAttribute("sharedBy");
			String loginUserZuid = (String)request.getAttribute("loginUser");
			List<Long> recordLinkIDList = getDeleteRecLinkIDs(request);
			// The message key is picked by count: "deletegroup=12" gives one id and
			// "zc.alertmsg.recdeleted", while "12,13" or an empty list gives
			// "zc.alertmsg.recsdeleted".
			succMsg = AppCreatorUtil.getMessage(locale,recordLinkIDList.size()==1?"zc.alertmsg.recdeleted":"zc.alertmsg.recsdeleted");
			HashMap resultMap = new HashMap();
			JSONArray responseArr = new JSONArray();
			JSONArray failureArray = new JSONArray();
			JSONArray successArray = new JSONArray();
			try
			{
				// The returned map is read for the keys "mainContext" and "viewFields" below.
				resultMap = ZohoCreator.deleteRecords(request, recordLinkIDList);
			}
			catch(LiveUpdateException e) {
				// A permission error ends the request with a single "permissionError" object and
				// no success message. Other error codes are rethrown.
				if(e.getErrorCode() == LiveUpdateException.ErrorCode.PERMISSION_ERROR) {
					succMsg = "";
					JSONObject errObj = new JSONObject();
					errObj.put("permissionError", "You don't have permissions to delete the record.");
					responseArr.put(errObj);
					response.setCharacterEncoding("UTF-8");
					response.setContentType("text/plain");
					PrintWriter out = response.getWriter();
					out.print(responseArr);
					return null;
				}
				throw e;
			}
			LiveUpdateContext mainContext = (LiveUpdateContext)resultMap.get("mainContext");
			List<ZCViewField> viewFields = (List)resultMap.get("viewFields");
			boolean isNewPopulation = mainContext.getConfiguration().getIsNewPopulation();
			// When there are no record contexts, recordContextItr stays null and the loop is
			// skipped, so only the message entries are sent.
			Iterator<FormRecordContext> recordContextItr = mainContext.getRecordContextIterator().hasNext()?mainContext.getRecordContextIterator():null;
			if(recordContextItr != null) {
				while(recordContextItr.hasNext()) {
					FormRecordContext recordContext = (FormRecordContext)recordContextItr.next();
					RecordContextResult recordContextResult = recordContext.getRecordContextResult();
					String errorMsg = "";
					// A record with neither on-validate nor on-commit results gets no entry in
					// either list.
					boolean hasScript = false;
					RecordContextResult.OnValidateResults onValidateResult = null;
					RecordContextResult.OnCommitResults onCommitResult = null;
					if(recordContextResult.hasOnValidateResults()) {
						onValidateResult = recordContextResult.getOnValidateResults();
						hasScript = true;
					}
					if(recordContextResult.hasOnCommitResults()) {
						onCommitResult = recordContextResult.getOnCommitResults();
						hasScript = true;
					}
					if(hasScript) {
						List recordDetails = recordContext.getRecordContextMeta().getRecordsBasedOnview(viewFields,recordContext);
							// Status defaults to true when there is no on-validate result, so a
							// record with only on-commit results lands in successList.
							boolean status = onValidateResult!=null?((Boolean)onValidateResult.getStatus()):true;
							StringBuffer alertMessage = new StringBuffer();
							// Only the first alert message is used, and it is HTML-encoded only
							// under new population.
							if(onValidateResult!=null && onValidateResult.getAlertMessage() != null && onValidateResult.getAlertMessage().length() > 0) {
								if(isNewPopulation) {
									alertMessage.append(IAMEncoder.encodeHTML(onValidateResult.getAlertMessage().get(0).toString()));
								}
								else {
									alertMessage.append(onValidateResult.getAlertMessage().get(0));
								}
							}
							StringBuffer infoMessage = new StringBuffer();
							// Structured info messages: "1" from on-validate, "2" from on-commit
							JSONObject infoMsgObj = new JSONObject();
							// A plain "onvalidateinfo" string takes precedence; otherwise, under
							// new population, the whole info object is kept under key "1" for
							// formatting below.
							if(onValidateResult!=null && onValidateResult.getInfoMessage() != null && onValidateResult.getInfoMessage().has("onvalidateinfo")) {
								infoMessage.append(onValidateResult.getInfoMessage().get("onvalidateinfo"));
							}
							else if(isNewPopulation && onValidateResult!=null && onValidateResult.getInfoMessage() != null) {
								infoMsgObj.put("1",onValidateResult.getInfoMessage());
							}
							// A non-empty on-commit error, assigned later, replaces the
							// on-validate error, so the commit message wins when both exist.
							errorMsg = onValidateResult!=null && onValidateResult.getErrorMsg()!=null && !"".equals(onValidateResult.getErrorMsg())?onValidateResult.getErrorMsg():errorMsg;
							if(onCommitResult != null) {
								// succMsg and succMsgDuration are shared across records, so the
								// last record with a non-empty value decides what is sent.
								succMsg = onCommitResult.getSuccessMsg() != null && !"".equals(onCommitResult.getSuccessMsg())?onCommitResult.getSuccessMsg():succMsg;
								succMsgDuration = onCommitResult.getSuccessMsgDuration() != null && !"".equals(onCommitResult.getSuccessMsgDuration())?onCommitResult.getSuccessMsgDuration():succMsgDuration;
								if(onCommitResult.getInfoMessage() != null && onCommitResult.getInfoMessage().has("oncommitinfo")) {
									infoMessage.append(onCommitResult.getInfoMessage().get("oncommitinfo"));
								}
								else if(isNewPopulation && onCommitResult.getInfoMessage() != null) {
									infoMsgObj.put("2",onCommitResult.getInfoMessage());
								}
								errorMsg = onCommitResult.getErrorMsg() != null && !"".equals(onCommitResult.getErrorMsg())?onCommitResult.getErrorMsg():errorMsg;
							}
							// Each record's array holds recordDetails first, then status, then any
							// alert, msg and info entries in that order.
							JSONArray recArray = new JSONArray();
							JSONObject recObject = new JSONObject();
							recObject.put("recordDetails", recordDetails.toString());
							recArray.put(recObject);
							JSONObject statusObject = new JSONObject();
							statusObject.put("status", status);
							recArray.put(statusObject);
							if(!"".equals(alertMessage.toString())) {
								JSONObject alertObject = new JSONObject();
								alertObject.put("alert", AppCreatorUtil.filterXss(alertMessage.toString()));
								recArray.put(alertObject);
							}
							if(!"".equals(errorMsg)) {
								JSONObject msgObject = new JSONObject();
								msgObject.put("msg", AppCreatorUtil.filterXss(errorMsg));
								recArray.put(msgObject);
							}
							if(!"".equals(infoMessage.toString())) {
								JSONObject infoObject = new JSONObject();
								infoObject.put("info", AppCreatorUtil.filterXss(infoMessage.toString()));
								recArray.put(infoObject);
							}
							else if(isNewPopulation && infoMsgObj.length() > 0){
								if(infoMsgObj.has("1")) {
									JSONObject infoObject = infoMsgObj.getJSONObject("1");
									if(infoObject.has("HeaderMsg")) {
										infoMessage.append("<b>");
										infoMessage.append(infoObject.get("HeaderMsg").toString());
										infoMessage.append("</b>");
										infoMessage.append("<br><br>");
									}
									if(infoObject.has("UserMsgs")) {
										JSONArray validateInfo = infoObject.getJSONArray("UserMsgs");
										for (int i=0; i<validateInfo.length();i++) {
											infoMessage.append(IAMEncoder.encodeHTML(infoObject.getJSONArray("UserMsgs").get(i).toString()));
											infoMessage.append("<br>");
										}
									}
								}
								if(infoMsgObj.has("2")) {
									if(infoMsgObj.has("1")) {
										// An extra break separates the on-validate block from the
										// on-commit block when both are present.
										infoMessage.append("<br>");
									}
									JSONObject infoObject = infoMsgObj.getJSONObject("2");
									if(infoObject.has("HeaderMsg")) {
										infoMessage.append("<b>");
										infoMessage.append(infoObject.get("HeaderMsg"));
										infoMessage.append("</b>");
										infoMessage.append("<br><br>");
									}
									if(infoObject.has("UserMsgs")) {
										JSONArray successInfo = infoObject.getJSONArray("UserMsgs");
										for (int i=0 ;i<successInfo.length();i++) {
											infoMessage.append(IAMEncoder.encodeHTML(infoObject.getJSONArray("UserMsgs").get(i).toString()));
											infoMessage.append("<br>");
										}
									}
								}
								JSONObject infoObject = new JSONObject();
								infoObject.put("info", AppCreatorUtil.filterXss(infoMessage.toString()));
								recArray.put(infoObject);
							}
							JSONObject recordResult = new JSONObject();
							// Each record entry is keyed by its HTML-encoded record link id.
							recordResult.put(IAMEncoder.encodeHTML(recordContext.getRecordLinkId().toString()), recArray);
							if(status) {
								successArray.put(recordResult);
							}
							else
								failureArray.put(recordResult);
						}
					}
				}
			// The top-level array order is success, successMsgDuration, successList, then
			// errorList, each included only when non-empty.
			if(succMsg!=null && !"".equals(succMsg)) {
				JSONObject succObj = new JSONObject();
				succObj.put("success", AppCreatorUtil.filterXss(succMsg));
				responseArr.put(succObj);
			}
			if(succMsgDuration!=null && !"".equals(succMsgDuration)) {
				JSONObject succDurationObj = new JSONObject();
				succDurationObj.put("successMsgDuration", AppCreatorUtil.filterXss(succMsgDuration));
				responseArr.put(succDurationObj);
			}
			if(successArray.length()>0) {
				JSONObject recStatusObj = new JSONObject();
				recStatusObj.put("successList", successArray);
				responseArr.put(recStatusObj);
			}
			if(failureArray.length()>0) {
				JSONObject recStatusObj = new JSONObject();
				recStatusObj.put("errorList", failureArray);
				responseArr.put(recStatusObj);
			}
			response.setCharacterEncoding("UTF-8");
			response.setContentType("text/plain");
			PrintWriter out = response.getWriter();
			out.print(responseArr);
						
		}
		catch(Exception excp)
		{
			// After a failure nothing more is written, so the client receives whatever, if
			// anything, was already printed.
			logger.log(Level.SEVERE," ************New Delete Record Code Failed***********", excp);
		}
		return null;
	}
	/**
	 * Splits "deletegroup" on commas, trims each piece and skips blanks, so " 5, ,7," gives [5,
	 * 7]. A missing parameter gives an empty list, and a non-numeric piece throws
	 * NumberFormatException.
	 */
	private static List<Long> getDeleteRecLinkIDs( HttpServletRequest request ) throws Exception
	{
		List<Long> recordLinkIDList = new ArrayList<Long>();
		String deleteGroup = request.getParameter( "deletegroup" );
		if( deleteGroup != null )
		{
			String[] deleteGroupArr = deleteGroup.split( "," );
			for( int pkCount = 0; pkCount < deleteGroupArr.length; pkCount++ )
			{
				String recLinkIDStr = deleteGroupArr[pkCount].trim();
				if( !"".equals( recLinkIDStr ) )
				{
					recordLinkIDList.add( Long.parseLong( recLinkIDStr ) );
				}
			}
		}
		return recordLinkIDList;
	}
}
