/*
 * Performs a live edit of one form record and builds the client's status reply. executeBean reads
 * the record key and submitted values from the request and sends the update either to the
 * integration-form path or to the regular record update. The resulting LiveUpdateContext goes to
 * EditRecordStatusHandler. Its processResponse reads the first record result and merges framework
 * errors with the on-validate, on-commit, form-rule, on-update and integration-push results. It
 * returns them as a JSON array of single-key objects whose keys end with the form id, and later
 * result sources overwrite errorMsg, generatedjs and successMsg set by earlier ones.
 */
package com.zoho.creator.live.record;

import com.adventnet.appcreator.bean.ZohoCreator;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class EditOperation extends Record{

	public EditOperation(HttpServletRequest request, ZCForm form) {
		super(request, form);
	}
	
	@Override
	protected LiveUpdateContext executeBean() throws Exception {		
		
		// The key stays a string for third-party forms and is parsed as a long only on the regular
		// path, where a missing or non-numeric value throws NumberFormatException.
		String pkID = request.getParameter("pkValue");
		
		Hashtable datatable1 = AppCreatorUtil.getValueTable(request);
		Hashtable datatable2=AppCreatorUtil.getValuesTable(request);
		
		// Both tables are adjusted before "formid" is read, so the form id comes from the
		// transformed value table.
		transformDataTable(datatable1, datatable2);
		
		long formId = Long.parseLong(((String)datatable1.get("formid")));
		ZCForm formMeta = (ZCForm) (Object) MetaManagerBeanImpl.getInstance().getForm(formId);
		
		// Third-party forms are updated through the bean with the raw key string and never reach
		// ZohoCreator.updateFormRecords.
		if(formMeta.isThirdpartyForm()){
			ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean();
			return zohoBean.updateIntegrationFormRecords(request, pkID, datatable1, datatable2);
		}
		LiveUpdateContext mainContext = ZohoCreator.updateFormRecords(request, Long.parseLong(pkID), datatable1, datatable2);
		return mainContext;
	}
	
	@Override
	protected StatusHandler getStatusHandler(LiveUpdateContext mainContext) throws Exception{
		return new EditRecordStatusHandler(mainContext);
	}
	
	class EditRecordStatusHandler extends StatusHandler{

		public EditRecordStatusHandler(LiveUpdateContext context) throws Exception {
			super(context);
		}
		
		@Override
		protected Status processResponse() throws Exception {
			Long formID = form.getFormId();
			String successMsg = null;
			JSONObject nexturl_rule= new JSONObject();
			String successMsgDuration = "";
			String errorMsg = "";
			String zcErrMsg = "";   
			String statusMsg = "";
			String generatedjs="";
			String statusMsgCheck= "";
			JSONArray fieldAlertMsg = new JSONArray();
			JSONArray alertMsgsList= new JSONArray();
			JSONObject infoMsg = new JSONObject();
			JSONArray infoList= new JSONArray();
			boolean isScriptCancelSubmit= false;   // This field is used to check if onvalidate script has cancelled the operation
			AppCreatorUtil.getLoginUserZuid(request);
			String sharedByZuid=(String)request.getAttribute("sharedBy"); 
			String appOwner=(String)request.getAttribute("appOwner"); 
			if(appOwner == null){
				appOwner = "";
			}
			List errors = new ArrayList();
			Hashtable<String, String> tempfileInfo = new Hashtable<String, String>();
			FormRecordContext recordContext;
			// Only the first record context is examined; with none, every message stays at its
			// default and the reply carries no errors or success text.
			if (mainContext.getRecordContextIterator().hasNext()) {
				recordContext = (FormRecordContext)mainContext.getRecordContextIterator().next();
			}
			else {
				recordContext=null;
			}
			
			if(recordContext!=null){
				RecordContextResult recordContextResult = recordContext.getRecordContextResult();
			
			// A record error outranks the context exception, which is used only when it is
			// non-null and non-empty; form validation errors are consulted only when neither
			// exists.
			if(recordContextResult.getErrorMsg()!=null){
				errors.add(recordContextResult.getErrorMsg());
			}else if(mainContext.getLiveUpdateContextExp()!=null && !"".equals(mainContext.getLiveUpdateContextExp())){
				errors.add(mainContext.getLiveUpdateContextExp());
			}
			if(errors.isEmpty()){
				errors = recordContextResult.getFormDataValidateErrors();
			}
			
			if(errors.size()>0){
				// Errors are numbered from one, so ["Name*Enter a value", "Failed"] becomes "<br>
				// 1 . Name*Enter a value.<br> 2 . Failed.".
				StringBuffer errorsStr=new StringBuffer();
				for(int i=0;i<errors.size();i++){
					errorsStr.append("<br> " + (i+1) + " . " + errors.get(i) + ".");
				}
				zcErrMsg= errorsStr.toString();
			}
			
			// Script results are read only when no framework error text was built.
			if(zcErrMsg==null || "".equals(zcErrMsg)){
				boolean status = true;
				// status stays true without on-validate results, so the update message is shown
				// unless a script cancels or reports failure.
				if(recordContextResult.hasOnValidateResults()){
					RecordContextResult.OnValidateResults onValidateResult=recordContextResult.getOnValidateResults();
					alertMsgsList=onValidateResult.getAlertMessage();
					isScriptCancelSubmit=onValidateResult.isScriptCancelSubmit();
					generatedjs = onValidateResult.getGeneratedJs();
					errorMsg=onValidateResult.getErrorMsg();
					statusMsg=onValidateResult.getStatusMsg();
					status = onValidateResult.getStatus();
					
					Map<String, String> fieldAlertMap=onValidateResult.getFieldAlertMap();
					// Field alerts are collected only when the script cancelled the submit, with
					// each value HTML-encoded before it is sent.
					if(fieldAlertMap!=null && !fieldAlertMap.isEmpty() && isScriptCancelSubmit){
						for(Map.Entry<String, String> entry:fieldAlertMap.entrySet()){
							JSONObject obj = new JSONObject();
							obj.put(entry.getKey(), IAMEncoder.encodeHTML(entry.getValue()));
							fieldAlertMsg.put(obj);
						}
					}
					// Info messages are keyed by source: "12" for on-validate, "13" for on-commit
					// and "10" for on-update.
					if(onValidateResult.getInfoMessage()!=null && onValidateResult.getInfoMessage().length() > 0){
						infoMsg.put("12", onValidateResult.getInfoMessage());
					}
					// An empty script output is replaced by an empty doaction function, so the
					// client always receives a callable.
					if(generatedjs==null || "".equals(generatedjs)){
						generatedjs="function doaction(recType) \n {\n\n}";
					}
				}
				
				if(!isScriptCancelSubmit && status){
					Locale locale = LiveUtil.getLocale(request);
					successMsg = LiveUtil.getTranslatedValue("zc.message.updatemsg", "Miscellaneous", locale, false);
				}
				// Commit results replace the validate error, status and script outright; the
				// success text is replaced only when the commit supplies one.
				if(recordContextResult.hasOnCommitResults()){
					RecordContextResult.OnCommitResults onCommitReslut = recordContextResult.getOnCommitResults();
					onCommitReslut = recordContextResult.getOnCommitResults();
					errorMsg=onCommitReslut.getErrorMsg();
					statusMsg=onCommitReslut.getStatusMsg();
					generatedjs=onCommitReslut.getGeneratedJs();
					successMsg=onCommitReslut.getSuccessMsg()!=null?onCommitReslut.getSuccessMsg():successMsg;
					successMsgDuration=onCommitReslut.getSuccessMsgDuration();
					if(onCommitReslut.getInfoMessage()!=null && onCommitReslut.getInfoMessage().length() > 0){
						infoMsg.put("13", onCommitReslut.getInfoMessage());
					}
					if(generatedjs==null || "".equals(generatedjs)){
						generatedjs="function doaction(recType) \n {\n\n}";
					}
				}
				
				// A non-null form-rule success message or next URL overrides the earlier value.
				if(recordContextResult.hasOnCommitFormRuleResults()){
					RecordContextResult.OnCommitFormRuleResults onCommitFormRuleResults = recordContextResult.getOnCommitFormRuleResults();
					successMsg=onCommitFormRuleResults!=null && onCommitFormRuleResults.getSuccessMsg()!=null?onCommitFormRuleResults.getSuccessMsg():successMsg;
					nexturl_rule=onCommitFormRuleResults!=null && onCommitFormRuleResults.getNexturl()!=null?onCommitFormRuleResults.getNexturl():nexturl_rule;
				    }					
				
				// The on-update error replaces errorMsg unconditionally, even with null.
				if(recordContextResult.hasOnUpdateResults()){
					RecordContextResult.OnUpdateResults onUpdateResults = recordContextResult.getOnUpdateResults();
					errorMsg=onUpdateResults.getErrorMsg();
					if(onUpdateResults.getInfoMessage()!=null && onUpdateResults.getInfoMessage().length() > 0){
						infoMsg.put("10", onUpdateResults.getInfoMessage());
					}
				}
				// A non-empty integration push error drops the success message, so the client is
				// not told the update succeeded.
				if(recordContextResult.hasIntegrationFormPushResults()){
					RecordContextResult.IntegrationFormPushResults integrationFormPushResults = recordContextResult.getIntegrationFormPushResults();
					errorMsg=integrationFormPushResults.getErrorMsg();
					generatedjs=integrationFormPushResults.getGeneratedJs();
					
					if(errorMsg != null && !"".equals(errorMsg)){
						successMsg = null;
					}
					if(generatedjs==null || "".equals(generatedjs)){
						generatedjs="function doaction(recType) \n {\n\n}";
					}
				} 
				
				// statusMsgCheck set to "Error" later blanks the "msg" entry when the error and
				// status texts differ.
				if(errorMsg != null && statusMsg != null  && !errorMsg.equals(statusMsg)){
					statusMsgCheck = "Error";
				}
			}
			}
			
			// errorsMsg is added first and filled afterwards; the array holds the same object, so
			// later errors and success entries still appear in it.
			JSONArray statusArray= new JSONArray();
			JSONObject errorsMsg= new JSONObject();
			statusArray.put(errorsMsg);

			 if(zcErrMsg != null && !zcErrMsg.equals("")) {	 
			
				JSONArray errorsArray= new JSONArray();
				errorsMsg.put("errors" + formID, errorsArray);
				// On this path the script block was skipped, so statusMsg is still empty and takes
				// the numbered error text.
				if(statusMsg.equals("")){
					statusMsg = zcErrMsg;
				}
		        String origError="";
		        String errorAlone="";
		        String labelName="";
		        // Each error is split at its first '*' into label and message, so "Name*Enter a
		        // value" yields label "Name" and message "Enter a value"; errors without '*' add
		        // nothing here.
		        for(int i=0;i<errors.size();i++){
		        	origError=(String) errors.get(i);
		        	if(origError.indexOf("*") != -1)
		        	{
		        		errorAlone=origError.substring(origError.indexOf("*")+1);

		      		    labelName = origError.substring(0,origError.indexOf("*"));
		       		  
		        		// Paid-user errors get their own object per occurrence; admins and
		        		// developers see a demo message naming SubForm, CRM, or both when the
		        		// whole list holds both markers, and other users see the upgrade message.
		        		if(errorAlone.equals("paidUserFieldError-subForm") || errorAlone.equals("paidUserFieldError-CRM")){
		        			JSONObject paidUserError = new JSONObject();
		        			boolean isAdmin = ((Variables) AuthUtil.variables.get()).isAdmin() || ((Variables) AuthUtil.variables.get()).isDeveloper();
		        			if(isAdmin) {
		        				if(errors.toString().contains("paidUserFieldError-subForm") && errors.toString().contains("paidUserFieldError-CRM")) {
		        					String errorFieldName = AppCreatorUtil.getMessage(request.getLocale(),"zc.formlive.zohocrmandsubformdemomsg");
			        				paidUserError.put("paidUserFieldError" + formID,AppCreatorUtil.getMessage(request.getLocale(),"zc.formlive.demomsg", new String[]{errorFieldName}));
		        				}
	        					else if(errorAlone.equals("paidUserFieldError-subForm")) {
	        						paidUserError.put("paidUserFieldError" + formID,AppCreatorUtil.getMessage(request.getLocale(),"zc.formlive.demomsg", new String[]{"SubForm"}));
	        					}
	        					else {
	        						String errorFieldName = AppCreatorUtil.getMessage(request.getLocale(),"zc.formlive.zohocrmdemomsg");
			        				paidUserError.put("paidUserFieldError" + formID,AppCreatorUtil.getMessage(request.getLocale(),"zc.formlive.demomsg", new String[]{errorFieldName}));
	        					}
			        		}
	        				else {
	        					paidUserError.put("paidUserFieldError" + formID, AppCreatorUtil.getMessage(request.getLocale(),"zc.formlive.upgradeerrormsg"));
	        				}
		         		    statusArray.put(paidUserError);   	
		         	         
		          		 }
						else{
							// Other labelled errors go into the errors array and mark the status
							// as an error, which empties the "msg" entry.
							JSONObject eachError= new JSONObject();
							if(errorAlone != null && !errorAlone.equals("")){
								eachError.put(labelName,errorAlone);
							}
							errorsArray.put(eachError);
		         		statusMsgCheck = "Error";
		          		 }
		        	}
				}
			 }
			else if(errorMsg != null && !errorMsg.equals("")) {
				
				// With no framework errors, a script or integration error becomes the status
				// message.
				statusMsg =  errorMsg ;
				
			}
			// The success entry is written into the first status object only when some source left
			// a message.
			if(successMsg != null){
				errorsMsg.put("success"+formID,successMsg);
			}
			JSONObject msgMsg = new JSONObject();
			// The status message is suppressed when an error was flagged or the script cancelled
			// the submit, leaving an empty "msg" value.
			if(statusMsgCheck.equals("") && isScriptCancelSubmit==false ){
				msgMsg.put("msg"+formID,statusMsg);
			}
			else{
				msgMsg.put("msg"+formID,"");
			}
			statusArray.put(msgMsg);
			// The duration entry is added only when the on-commit result supplied a non-empty
			// value.
			if (successMsgDuration != null && !"".equals(successMsgDuration)) {
				JSONObject successDurationMsg = new JSONObject();
				successDurationMsg.put("successMsgDuration"+formID,successMsgDuration);
				statusArray.put(successDurationMsg);
			}
			JSONObject alerMsg= new JSONObject();
			alerMsg.put("alert" + formID,alertMsgsList);
			statusArray.put(alerMsg);
			// The field alert entry exists only when alerts were collected, which requires a
			// cancelled submit.
			if(fieldAlertMsg.length() >0 ){
				JSONObject fieldAlert = new JSONObject();
				fieldAlert.put("fieldAlert" + formID,fieldAlertMsg);
				statusArray.put(fieldAlert);
			}
			if(infoList.length()>0 && !"".equals(infoList.get(0)) && infoList.get(0)!=null){	
				JSONObject infoMsgObj = new JSONObject();
				infoMsgObj.put("UserMsgs", infoList);
				infoMsg.put("InfoMsg", infoMsgObj);	
			}
			// The info entry is always sent, as an empty object when no source gave a message.
			JSONObject infMsg = new JSONObject();
			infMsg.put("info"+formID,infoMsg);				
			statusArray.put(infMsg);
			JSONObject genjsMsg= new JSONObject();
			genjsMsg.put("generatedjs"+formID,generatedjs);
			statusArray.put(genjsMsg);
			JSONObject nexturlruleMsg = new JSONObject();
			nexturlruleMsg.put("nexturl_rule" + formID,nexturl_rule);
			statusArray.put(nexturlruleMsg);
			JSONObject cancelSubmit = new JSONObject();
			cancelSubmit.put("scriptCancelSubmit"+formID,isScriptCancelSubmit);
			statusArray.put(cancelSubmit);
			
			// The separate error entry is skipped when the script cancelled the submit or the
			// status message contains "Duplicate".
			if(errorMsg != null && !errorMsg.equals("") && isScriptCancelSubmit==false && statusMsg.indexOf("Duplicate")==-1){
				JSONObject errMsg= new JSONObject();
				errMsg.put("errorMsg"+formID,errorMsg);
				statusArray.put(errMsg);
			}
			return sendJSONArray(statusArray);
		}
	}
}
