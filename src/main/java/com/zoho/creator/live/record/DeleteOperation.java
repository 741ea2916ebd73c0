/*
 * Deletes the records whose link ids arrive in the request and reports the outcome for each record
 * as JSON. The constructor parses and caps the id list. executeBean deletes the records and keeps
 * the view fields from the result, which processResponse later needs, so executeBean must run
 * before the response is formatted. processResponse builds a single array holding a translated
 * success message, an optional duration, success and error lists keyed by record link id, a
 * form-rule next URL and generated script.
 */
package com.zoho.creator.live.record;

import com.adventnet.appcreator.bean.ZohoCreator;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult;
import com.zoho.creator.live.customMessages.LiveTranslationParser;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.ZCViewField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeleteOperation extends Record{
	
	/**
	 * Set by executeBean from the delete result and read in processResponse to describe each
	 * record; it is null until executeBean runs.
	 */
	List<ZCViewField> viewFields;
	/**
	 * Filled once in the constructor; its size also picks the singular or plural success message.
	 */
	List<Long> recordLinkIDList = new ArrayList<Long>();

	public DeleteOperation(HttpServletRequest request){
		super(request);
		parseRecordLinkID();
	}
	
	@Override
	protected LiveUpdateContext executeBean() throws Exception {
		HashMap<String, Object> resultMap = ZohoCreator.deleteRecords(request,recordLinkIDList);
		viewFields = (List<ZCViewField>)resultMap.get("viewFields");
		return (LiveUpdateContext)resultMap.get("mainContext");
	}

	@Override
	protected StatusHandler getStatusHandler(LiveUpdateContext context) throws Exception {
		return new DeleteRecordStatusHandler(context);
	}
	
	/**
	 * Splits recLinkIds on commas and skips empty pieces, so "12,,34" gives [12, 34], while a
	 * non-numeric piece throws NumberFormatException. More than 1000 ids throws from the
	 * constructor, before anything is deleted. A missing parameter leaves the list empty.
	 */
	private void parseRecordLinkID(){
		if(request.getParameter("recLinkIds") != null){
			String[] recLinkIDs = request.getParameter("recLinkIds").split(",");
			for(String recLinkID : recLinkIDs){
				if(recLinkID != null && !recLinkID.equals("")) recordLinkIDList.add(Long.parseLong(recLinkID));
			}
		}
		if(recordLinkIDList.size() > 1000){
			throw new IllegalArgumentException("Unable to delete more than 1000 records");
		}
	}
	
	class DeleteRecordStatusHandler extends StatusHandler{

		public DeleteRecordStatusHandler(LiveUpdateContext context)
				throws Exception {
			super(context);
		}

		@Override
		protected Status processResponse() throws Exception {
			boolean isNewPopulation = mainContext.getConfiguration().getIsNewPopulation();
			// A null iterator marks the case with no record contexts, in which only the default
			// success message is sent.
			Iterator<FormRecordContext> recordContextItr = mainContext.getRecordContextIterator().hasNext() ? mainContext.getRecordContextIterator() : null;
			JSONArray responseArr = new JSONArray();
			JSONArray successArray = new JSONArray();
			JSONArray failureArray = new JSONArray();
			String succMsg = "";
			String succMsgDuration = "";
			String generatedjs = "";
			JSONObject nexturl_rule = new JSONObject();
			// One id selects the singular message key and any other count the plural one. The key
			// is then translated for this form and view, and that text is the default that commit
			// scripts or form rules may replace.
			succMsg = recordLinkIDList.size() == 1 ? "zc.alertmsg.recdeleted" : "zc.alertmsg.recordsdeleted";
			LiveUtil.getLocale(request);
			succMsg = LiveTranslationParser.getTranslationValue(mainContext.getFormId().toString(),mainContext.getView().getViewId().toString(),succMsg);
			if(recordContextItr != null){
				while(recordContextItr.hasNext()){
				
					FormRecordContext recordContext = (FormRecordContext)recordContextItr.next();
					String errorMsg = "";
					boolean status = false;
					RecordContextResult.OnValidateResults onValidateResult = null;
	                RecordContextResult.OnCommitResults  onCommitResult    = null;
	                RecordContextResult.OnCommitFormRuleResults  onCommitFormRuleResult    = null;
	                boolean 	hasScript 					= false;
	                RecordContextResult recordContextResult = recordContext.getRecordContextResult();
	                if(recordContextResult.hasOnValidateResults()){
	                	onValidateResult = recordContextResult.getOnValidateResults();
	                	hasScript = true;
						}
	                
	                if(recordContextResult.hasOnCommitResults()){
	                	onCommitResult = recordContextResult.getOnCommitResults();
	                	hasScript = true;
	                }
	                if(recordContextResult.hasOnCommitFormRuleResults()){
	                	onCommitFormRuleResult = recordContextResult.getOnCommitFormRuleResults();
	                }
	                
	                // Only records with on-validate or on-commit results go into the success or
	                // failure lists; a record with neither is left out of both.
	                if(hasScript){
						List recordDetails = recordContext.getRecordContextMeta().getRecordsBasedOnview(viewFields,recordContext);
						// With no on-validate result the record counts as succeeded; otherwise the
						// validate status decides which list it joins.
						status = 	onValidateResult != null ? onValidateResult.getStatus().booleanValue() : true;
		                
		                StringBuffer alertMessage = new StringBuffer();
		                if(((onValidateResult != null && onValidateResult.getAlertMessage() != null && onValidateResult.getAlertMessage().length() > 0) ) ){
							alertMessage.append(onValidateResult.getAlertMessage().get(0));
						}
	                StringBuffer infoMessage = new StringBuffer();
	                JSONObject infoMsgObj = new JSONObject();
		                
		                // Info text under the onvalidateinfo key is used as is. With new
		                // population, the whole info object is kept under "1" and rendered further
		                // down.
		                if(onValidateResult != null && onValidateResult.getInfoMessage() != null && onValidateResult.getInfoMessage().has("onvalidateinfo")){
	    					infoMessage.append(onValidateResult.getInfoMessage().get("onvalidateinfo"));
	                	}else if(isNewPopulation && onValidateResult != null && onValidateResult.getInfoMessage() != null && onValidateResult.getInfoMessage().length()>0){
	                		infoMsgObj.put("1", onValidateResult.getInfoMessage());
	                	}
						
					// An on-commit error, checked next, replaces any on-validate error for this
					// record.
					errorMsg =	onValidateResult != null && onValidateResult.getErrorMsg() != null && !"".equals(onValidateResult.getErrorMsg()) ? onValidateResult.getErrorMsg() : errorMsg;
						
	                if(onCommitResult!=null){
				    	// The commit's success message is HTML-encoded and overrides the shared
				    	// default. succMsg, succMsgDuration and generatedjs are shared across the
				    	// loop, so the last record that sets them wins, and every record with
				    	// commit results overwrites generatedjs.
				    	succMsg = onCommitResult.getSuccessMsg() != null && !"".equals(onCommitResult.getSuccessMsg()) ? IAMEncoder.encodeHTML(onCommitResult.getSuccessMsg()) : succMsg;
				    	succMsgDuration =	onCommitResult.getSuccessMsgDuration() != null && ! "".equals(onCommitResult.getSuccessMsgDuration()) ? onCommitResult.getSuccessMsgDuration() : succMsgDuration;
				    	generatedjs = onCommitResult.getGeneratedJs();
						
				    	if(onCommitResult.getInfoMessage() != null && (onCommitResult.getInfoMessage().has("oncommitinfo"))){
							infoMessage.append(onCommitResult.getInfoMessage().get("oncommitinfo"));
						}else if(isNewPopulation && onCommitResult.getInfoMessage() != null ){
							infoMsgObj.put("2", onCommitResult.getInfoMessage());
						}
						errorMsg =	onCommitResult != null && onCommitResult.getErrorMsg() != null && !"".equals(onCommitResult.getErrorMsg()) ? onCommitResult.getErrorMsg() : errorMsg;
					}
						
					// Each record's array holds recordDetails and status first, then alert, msg
					// and info entries only when they are non-empty.
					JSONArray recArray = new JSONArray();
					JSONObject recObject = new JSONObject();
					recObject.put("recordDetails",recordDetails.toString());
					recArray.put(recObject);
					JSONObject statusObject = new JSONObject();
					statusObject.put("status",status);
					recArray.put(statusObject);
					if(!"".equals(alertMessage.toString())){
						JSONObject alertObject = new JSONObject();
						alertObject.put("alert",alertMessage.toString());
						recArray.put(alertObject);
					}
					if(!"".equals(errorMsg)){
						JSONObject msgObject = new JSONObject();
						msgObject.put("msg",errorMsg);
						recArray.put(msgObject);
					}
					if(!"".equals(infoMessage.toString())){
						JSONObject infoObject = new JSONObject();
						infoObject.put("info",infoMessage);
						recArray.put(infoObject);
					}else if(isNewPopulation && infoMsgObj.length()>0){
						
						// Info objects render as HeaderMsg, then each UserMsgs entry HTML-encoded,
						// each followed by <br>, with validate info ("1") before commit info
						// ("2"). For example {"HeaderMsg":"Note","UserMsgs":["a","b"]} becomes
						// Note<br>a<br>b<br>.
						if(infoMsgObj.has("1")){
							JSONObject infoObject = infoMsgObj.getJSONObject("1");
							if(infoObject.has("HeaderMsg")){
								infoMessage.append(infoObject.get("HeaderMsg").toString());
								infoMessage.append("<br>");
							}
							if(infoObject.has("UserMsgs")){
								JSONArray validateInfo = infoObject.getJSONArray("UserMsgs");
								for(int i = 0;i<validateInfo.length();i++){
									infoMessage.append(IAMEncoder.encodeHTML(infoObject.getJSONArray("UserMsgs").get(i).toString()));
									infoMessage.append("<br>");
								}
							}
						}
						
						if(infoMsgObj.has("2")){
							JSONObject infoObject = infoMsgObj.getJSONObject("2");
							if(infoObject.has("HeaderMsg")){
								infoMessage.append(infoObject.get("HeaderMsg").toString());
								infoMessage.append("<br>");
							}
							if(infoObject.has("UserMsgs")){
								JSONArray successInfo = infoObject.getJSONArray("UserMsgs");
								for(int i = 0;i<successInfo.length();i++){
									infoMessage.append(IAMEncoder.encodeHTML(infoObject.getJSONArray("UserMsgs").get(i).toString()));
									infoMessage.append("<br>");
								}
							}
						}
						
						JSONObject infoObject = new JSONObject();
						infoObject.put("info",infoMessage);
						recArray.put(infoObject);
						
					}
					
					// The record's array is keyed by its record link id before going into the
					// success or failure list.
					JSONObject recordResult = new JSONObject();
					recordResult.put(recordContext.getRecordLinkId().toString(), recArray);
					if(status){
						successArray.put(recordResult);
					}else{
						failureArray.put(recordResult);
					}
				}
	                  
					 // Form-rule results are checked for every record, with or without scripts. A
					 // non-empty success message, HTML-encoded, replaces succMsg, and a non-null
					 // next URL replaces nexturl_rule; the last one found wins.
					 if(onCommitFormRuleResult!=null){
					    	succMsg = onCommitFormRuleResult.getSuccessMsg() != null && !"".equals(onCommitFormRuleResult.getSuccessMsg()) ? IAMEncoder.encodeHTML(onCommitFormRuleResult.getSuccessMsg()) : succMsg;
					    	nexturl_rule =    onCommitFormRuleResult != null && onCommitFormRuleResult.getNexturl() != null ? onCommitFormRuleResult.getNexturl() : nexturl_rule;
					 }
				}
			}
			
			// The response lists success, successMsgDuration, successList, errorList, nexturl_rule
			// and generatedjs in that order, each only when it has content.
			if(succMsg != null && !"".equals(succMsg)){
				JSONObject succObj = new JSONObject();
				succObj.put("success", succMsg);
				responseArr.put(succObj);
			}
			
			if(succMsgDuration != null && !"".equals(succMsgDuration)){
				JSONObject succDurationObj = new JSONObject();
				succDurationObj.put("successMsgDuration", succMsgDuration);
				responseArr.put(succDurationObj);
			}
			
			if(successArray.length() >0){
				JSONObject recStatusObj = new JSONObject();
				recStatusObj.put("successList",successArray);
				responseArr.put(recStatusObj);
			}

			if(failureArray.length() >0){
				JSONObject recStatusObj = new JSONObject();
				recStatusObj.put("errorList",failureArray);
				responseArr.put(recStatusObj);
			}		
			
			
			if(nexturl_rule.length() >0){
				JSONObject nexturlruleMsg = new JSONObject();
				nexturlruleMsg.put("nexturl_rule",nexturl_rule);
				responseArr.put(nexturlruleMsg);
			}
			
			if(generatedjs != null && generatedjs.length() > 0){      
				JSONObject genjsMsg = new JSONObject();
				genjsMsg.put("generatedjs",generatedjs);
				responseArr.put(genjsMsg);
			}

			return sendJSONArray(responseArr);
		}
	}
}
