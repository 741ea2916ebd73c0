/*
 * Edits one form record through a Struts request and writes a JSON reply. It reads the record key
 * and form id from request parameters, passes the request's value tables to
 * ZohoCreator.updateFormRecords, and reads only the first record context's result. From that
 * result it takes validation errors and the outputs of the on-validate, on-commit, form-rule and
 * on-update hooks, and stores them in local message variables. It then builds a JSON array of
 * single-key objects whose keys end with the form id, and prints it as UTF-8 plain text.
 */
package com.zoho.creator.live.dispatchaction;

import com.adventnet.appcreator.bean.ZohoCreator;
import com.adventnet.appcreator.forms.RecordActionForm;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorDAException;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult;
import com.zoho.deluge.error.ExecutionException;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides execute itself, so the DispatchAction method-name dispatch is not used and every
 * request to this mapping runs the same edit flow.
 */
public class EditRecord extends  DispatchAction
{
	private static Logger logger = Logger.getLogger(EditRecord.class.getName());

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException, JSONException
	{
		// Long.valueOf runs outside every try block, so a missing or non-numeric pkValue or formid
		// throws out of execute before any reply is written.
		Long pkID = Long.valueOf(request.getParameter("pkValue"));
		Long formID = Long.valueOf(request.getParameter("formid"));
		String tableName =request.getParameter("tableName");
		
		// successMsg stays null unless a success message is set, and only then does a success
		// entry get written; the other strings start empty so the later empty-string checks see
		// "nothing set".
		String successMsg = null;
		JSONObject nexturl_rule= new JSONObject();
		String successMsgDuration="";
		String errorMsg="";
		String zcErrMsg="";
		String statusMsg="";
		String generatedjs="";
		String statusMsgCheck="";
		JSONArray alertMsgsList = new JSONArray(); 
		JSONObject infoMsg = new JSONObject(); 
		JSONArray infoList = new JSONArray();
		boolean isScriptCancelSubmit=false;
		
		String loginUserZuid 	= AppCreatorUtil.getLoginUserZuid(request);
		String sharedByZuid	= (String)request.getAttribute("sharedBy");
		String appOwner	= (String)request.getAttribute("appOwner");
		
		List errors = new ArrayList();
		
		if (appOwner == null){
			appOwner = "";
		}
		
		try{
			Hashtable datatable1 = AppCreatorUtil.getValueTable(request);
			Hashtable datatable2 = AppCreatorUtil.getValuesTable(request);		
			
			// If form is not a RecordActionForm the cast throws, the outer generic catch stores
			// its message in errorMsg, and the reply still gets written.
			RecordActionForm fInfo = (RecordActionForm)form;
			datatable1.put("ZCGridActionForm", fInfo);

			Hashtable returnHash = new Hashtable();

			try
			{
				LiveUpdateContext mainContext = ZohoCreator.updateFormRecords(request,pkID, datatable1,datatable2);
				logger.log(Level.SEVERE,"EDIT NEW POP ISSUE---"+isScriptCancelSubmit);

				// Only the first record context is read; with none, every message keeps its
				// default and the reply carries only empty entries.
				FormRecordContext recordContext = mainContext.getRecordContextIterator().hasNext() ? (FormRecordContext) mainContext.getRecordContextIterator().next() : null;
				if (recordContext != null) {
					RecordContextResult recordContextResult = recordContext.getRecordContextResult();

					// An error message from the result takes priority, and the field-validation
					// list replaces errors only when that is absent; the later loop casts each
					// entry to String.
					if (recordContextResult.getErrorMsg() != null)
					{
						errors.add(recordContextResult.getErrorMsg());
					}
					if (errors.isEmpty()) {
						errors = recordContextResult.getFormDataValidateErrors();
					}
					if (errors.size() > 0) {
						StringBuffer errorsStr = new StringBuffer();

						// For errors ["Name*required","Age*bad"] this builds "<br> 1 .
						// Name*required.<br> 2 . Age*bad." before XSS filtering.
						for (int i = 0; i < errors.size(); i++) {
							errorsStr.append("<br> " + (i + 1) + " . " + errors.get(i) + ".");
						}
						zcErrMsg = AppCreatorUtil.filterXss(errorsStr.toString());
					}
				
					// The hook results below are read only when no validation error text was
					// produced.
					if (zcErrMsg == null || "".equals(zcErrMsg)) {
						boolean status=true;
						// On-validate can set status false or cancel the submit, and either one
						// stops the default update message at the next check.
						if(recordContextResult.hasOnValidateResults()){
							RecordContextResult.OnValidateResults onValidateResult=recordContextResult.getOnValidateResults();
							alertMsgsList=onValidateResult.getAlertMessage();
							isScriptCancelSubmit=onValidateResult.isScriptCancelSubmit();
							logger.log(Level.SEVERE,"EDIT NEW POP ISSUE12---"+isScriptCancelSubmit);
							generatedjs = onValidateResult.getGeneratedJs();
							errorMsg=onValidateResult.getErrorMsg();
							statusMsg=onValidateResult.getStatusMsg();
							status=onValidateResult.getStatus();
							if(onValidateResult.getInfoMessage()!=null&&onValidateResult.getInfoMessage().length()>0){
								infoMsg.put("12",onValidateResult.getInfoMessage());
							}
							if ((generatedjs == null) || "".equals(generatedjs)) {
								// An empty doaction function stands in when no script was
								// generated, so the client always receives a function body.
								generatedjs = "function doaction(recType) " + "\n {" + "\n" + "\n" + "}";
							}
							
						}
						
						if(!isScriptCancelSubmit && status){
							successMsg = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.message.updatemsg");
						}
						// On-commit values overwrite the on-validate errorMsg, statusMsg and
						// generatedjs, but successMsg is replaced only when on-commit supplies
						// one.
						if(recordContextResult.hasOnCommitResults()){
							RecordContextResult.OnCommitResults onCommitReslut=recordContextResult.getOnCommitResults();
							errorMsg=onCommitReslut.getErrorMsg();
							statusMsg=onCommitReslut.getStatusMsg();
							generatedjs=onCommitReslut.getGeneratedJs();
							successMsg = (onCommitReslut.getSuccessMsg() != null) ? onCommitReslut.getSuccessMsg() : successMsg;
							successMsgDuration = onCommitReslut.getSuccessMsgDuration();
							if(onCommitReslut.getInfoMessage()!=null&&onCommitReslut.getInfoMessage().length()>0){
								infoMsg.put("13",onCommitReslut.getInfoMessage());
							}
							if ((generatedjs == null) || "".equals(generatedjs)) {
								generatedjs = "function doaction(recType) " + "\n {" + "\n" + "\n" + "}";
							}
							logger.log(Level.SEVERE,"EDIT NEW POP ISSUE22---"+isScriptCancelSubmit);
						}
						
						// The form-rule success message and next URL each override the earlier
						// value only when non-null.
						if (recordContextResult.hasOnCommitFormRuleResults()) {
							RecordContextResult.OnCommitFormRuleResults onCommitFormRuleResults = recordContextResult
									.getOnCommitFormRuleResults();

							// For Success
							successMsg = (onCommitFormRuleResults != null && onCommitFormRuleResults.getSuccessMsg() != null) ? onCommitFormRuleResults
									.getSuccessMsg() : successMsg;
									nexturl_rule = (onCommitFormRuleResults != null && onCommitFormRuleResults.getNexturl() != null) ? onCommitFormRuleResults
											.getNexturl() : nexturl_rule;

						}
						// The on-update errorMsg overwrites any errorMsg set by earlier hooks,
						// even with null.
						if(recordContextResult.hasOnUpdateResults()){
							RecordContextResult.OnUpdateResults onUpdateResults=recordContextResult.getOnUpdateResults();
							errorMsg=onUpdateResults.getErrorMsg();
							if(onUpdateResults.getInfoMessage()!=null&&onUpdateResults.getInfoMessage().length()>0){
								infoMsg.put("10",onUpdateResults.getInfoMessage());
							}
						}
						// A non-null error that differs from the status message flags "Error",
						// which later blanks the msg entry.
						if (errorMsg != null && statusMsg != null && !(errorMsg.equals(statusMsg))) {
							statusMsgCheck = "Error";
						}
					}//zcErrMsg end
				}//context end
			} catch (CreatorDAException cdae) {
				// A CreatorDAException ends processing, and the reply is built from whatever
				// messages were set before it.
				returnHash = cdae.getReturnHash();
				
			}
						}
		catch (ExecutionException eex) {
			// Execution errors are only logged; errorMsg is left as it was, so the reply carries
			// no error text from them.
			logger.log(Level.INFO, eex.getMessage(), eex);
		}
		catch (Exception exp) {logger.log(Level.INFO, exp.getMessage(), exp);
			// Any other failure's message becomes errorMsg, and it is sent both as the status
			// message and as an errorMsg entry.
			errorMsg = exp.getMessage();
		}
		try
		{
			
			response.setCharacterEncoding("UTF-8");
			response.setContentType("text/plain");            
			PrintWriter out=response.getWriter();
			 JSONArray statusArray = new JSONArray();
			 JSONObject errorsMsg = new JSONObject();
    		  // errorsMsg goes into the array first and is filled later; the array holds the same
    		  // object, so the later puts still appear in the printed output.
    		  statusArray.put(errorsMsg);
    		  if (zcErrMsg != null && !zcErrMsg.equals(""))
    		  {
    			  
    			  JSONArray errorsArray = new JSONArray();
    			  errorsMsg.put("errors"+formID, errorsArray);
    			  
    			  if(statusMsg.equals(""))
    				  statusMsg = zcErrMsg;
    			  
    			  String origError = "";
    			   String errorAlone = "";
    			   String labelName = "";
    			  // Each entry of the form "label*message" is split at the first '*', for example
    			  // "Email*Invalid" gives label "Email" and message "Invalid"; entries with no '*'
    			  // add nothing here and appear only in statusMsg.
    			  for (int i = 0; i < errors.size(); i++) {
    				  origError = (String)errors.get(i);
    				  if (origError.indexOf("*") != -1)
                      {
                       errorAlone = origError.substring(origError.indexOf("*") + 1);
                       labelName = origError.substring(0,origError.indexOf("*"));
                       
                       // Paid-field markers go into their own array entry instead of the field
                       // error list, and they do not flag "Error".
                       if (errorAlone.equals("paidUserFieldError-subForm") || errorAlone.equals("paidUserFieldError-CRM"))
                       {
                    	   JSONObject paidUserError = new JSONObject();
                    	   // A viewer whose zuid equals sharedBy gets a demo message naming
                    	   // SubForm or the CRM field; any other viewer gets the upgrade message.
                    	   if(sharedByZuid != null && sharedByZuid.equals(loginUserZuid)){
                          if (errorAlone.equals("paidUserFieldError-subForm")){
                        	  paidUserError.put("paidUserFieldError"+formID, AppCreatorUtil.getMessage(request.getLocale(), "zc.formlive.demomsg", new String[]{"SubForm"}));
                          }  else {
                              String errorFieldName = AppCreatorUtil.getMessage(request.getLocale(), "zc.formlive.zohocrmdemomsg");
                              paidUserError.put("paidUserFieldError"+formID, AppCreatorUtil.getMessage(request.getLocale(), "zc.formlive.demomsg", new String[]{errorFieldName}));
                          }
                    	   }
                          else{
                        	  paidUserError.put("paidUserFieldError"+formID,AppCreatorUtil.getMessage(request.getLocale(), "zc.formlive.upgradeerrormsg"));
                          }
                    	   statusArray.put(paidUserError);
                    	  
                    	   
                       }
                       else
                       {
                        JSONObject eachError = new JSONObject();
                        if ((errorAlone != null) && !(errorAlone.equals("")))
                        	eachError.put(labelName, errorAlone);
                        errorsArray.put(eachError);
                        statusMsgCheck = "Error";
                       } 
                  }
    			  }
    		  }
    		  else if(errorMsg != null && !errorMsg.equals(""))
    		  {
    			  statusMsg = errorMsg;
    		  }
    		  
    		  if(successMsg != null)
    		  {
    			  errorsMsg.put("success"+formID, successMsg);
    		  }
    		  
    		 
    		  JSONObject msgMsg = new JSONObject();
    		  // The msg entry is blank whenever any error was flagged or the script cancelled the
    		  // submit.
    		  if((statusMsgCheck.equals("")) && !isScriptCancelSubmit)
    		  msgMsg.put("msg"+formID, statusMsg);
    		  else
    		  msgMsg.put("msg"+formID, "");
    		      statusArray.put(msgMsg);
    		  
    		  
  
    		  // The duration entry is added only when a non-empty duration came from on-commit.
    		  if(successMsgDuration!=null&&!"".equals(successMsgDuration))
    		  {
    			  JSONObject successDurationMsg = new JSONObject();
    			  successDurationMsg.put("successMsgDuration"+formID, successMsgDuration);
    			  statusArray.put(successDurationMsg);
    		  }
    		  JSONObject alerMsg = new JSONObject();
    		  alerMsg.put("alert"+formID, alertMsgsList);
    		   logger.log(Level.SEVERE,"EDIT NEW POP ISSUE33---"+alerMsg.toString());
    		  statusArray.put(alerMsg);
    		  
    		  // infoList is never filled in this method, so this block runs only if entries are
    		  // added to it earlier.
    		  if(infoList.length()>0&&!"".equals(infoList.get(0))&&infoList.get(0)!=null){
    				JSONObject infoMsgObj = new JSONObject();
    				infoMsgObj.put("UserMsgs", infoList);
    				infoMsg.put("InfoMsg", infoMsgObj);
    			}
                // infoMsg holds up to three keys: "10" from on-update, "12" from on-validate and
                // "13" from on-commit.
                JSONObject infMsg = new JSONObject();
                infMsg.put("info"+formID, infoMsg);
                statusArray.put(infMsg);
                
                JSONObject genjsMsg = new JSONObject();
                genjsMsg.put("generatedjs"+formID, generatedjs);
                statusArray.put(genjsMsg);
                
                JSONObject nexturlruleMsg = new JSONObject();
                nexturlruleMsg.put("nexturl_rule"+formID, nexturl_rule);
                statusArray.put(nexturlruleMsg);
                
                
                
    			// A separate errorMsg entry is sent only when the submit was not cancelled and
    			// statusMsg does not contain "Duplicate".
    			if (errorMsg != null && !errorMsg.equals("") && !isScriptCancelSubmit)
    				 if((statusMsg.indexOf("Duplicate")==-1)){
    					               JSONObject errMsg = new JSONObject();
                                         errMsg.put("errorMsg"+formID, errorMsg);
                                        statusArray.put(errMsg);
    				 }
    				
               
    			// With formid 5 and no errors, the output looks like
    			// [{"success5":"..."},{"msg5":"..."},{"alert5":[]},{"info5":{}},{"generatedjs5":""},{"nexturl_rule5":{}}].
    			out.print(statusArray);
		}
		catch(Exception e)
		{
			// Failures while writing are only logged, so the client can get a partial or empty
			// body.
			logger.log(Level.SEVERE," ************New Edit Record Code Failed***********",e);
		}
	// Returning null tells Struts the response is complete, so no forward is rendered.
	return null;
	
	}
}
