/*
 * Handles a bulk edit request. It reads the submitted field values, the edited field names and the
 * record ids from the request and passes them to editBulkRecord. It then turns the returned live
 * update context into a JSON status array. getStatusHandler wraps that context in
 * BulkEditStatusHandler, whose processResponse reports the first failing record or a translated
 * success message, keyed by form id.
 */
package com.zoho.creator.live.record;

import com.adventnet.appcreator.bean.ZohoCreator;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult;
import com.zoho.creator.live.exception.general.CreatorLiveException;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BulkEditOperation extends Record {
	
	public BulkEditOperation(HttpServletRequest request,ZCForm form){
		super(request,form);
	}
	
	protected LiveUpdateContext executeBean() throws Exception {
		// Single-value and multi-value field tables are read separately, and transformDataTable
		// normalises both before they are passed on together.
		Hashtable htbl = AppCreatorUtil.getValueTable(request);
		Hashtable mulhtbl = AppCreatorUtil.getValuesTable(request);
		transformDataTable(htbl, mulhtbl);
		// SelLabel is a JSON array of edited field names, and each name is kept. A field of
		// component type 25 also gets a companion name with "_ID" added, so ["Status","Owner"],
		// where Owner has that type, becomes ["Status","Owner","Owner_ID"]. Names with no matching
		// form field are kept as given.
		String[] updatedCompArr = makeArray(request.getParameter("SelLabel"));
		List viewFieldList = new ArrayList();
		for(int i=0;i<updatedCompArr.length;i++){
			ZCFormField field = form.getFormField(updatedCompArr[i]);
			viewFieldList.add(updatedCompArr[i]);
			if(field != null){
				int componentType = field.getComponentType().toValue();
					if(componentType == 25){
						viewFieldList.add(updatedCompArr[i]+"_ID");
					}
			}
		}
		updatedCompArr = (String[])viewFieldList.toArray(new String[0]);	
		String[] updateIdArray = makeArray(request.getParameter("updateIdList"));
		
		// Up to 1000 ids are accepted; 1001 or more stops the request before any record is edited.
		if(updateIdArray.length>1000){
			throw	new  CreatorLiveException("Unable to edit more than 1000 records");
		}
		
		Hashtable errorTable = new Hashtable();
		// The three tables go to editBulkRecord under fixed keys, and the error table starts
		// empty.
		Map<String, Hashtable> recMap = new HashMap<String, Hashtable>();
		recMap.put("htbl", htbl);
		recMap.put("mulhtbl", mulhtbl);
		recMap.put("errortbl", errorTable);
		
		return ZohoCreator.editBulkRecord(request,updateIdArray,recMap, updatedCompArr);
	}
	
	/**
	 * Parses JSON array text into a String array of the same length. Each element is cast to
	 * String, so a number or nested value raises ClassCastException, and malformed text raises
	 * JSONException.
	 */
	private String[] makeArray(String stringArr) throws JSONException{
		JSONArray arr=new JSONArray(stringArr);
		String[] valArr=new String[arr.length()];
		int l=arr.length();
		for(int i=0;i<l;i++){
			valArr[i]=(String)arr.get(i);
		}
		return valArr;
	}

	@Override
	protected StatusHandler getStatusHandler(LiveUpdateContext context) throws Exception {
		return new BulkEditStatusHandler(context);
	}

	
	class BulkEditStatusHandler extends StatusHandler {
		
		public BulkEditStatusHandler(LiveUpdateContext context) throws Exception {
			super(context);
		}

		/**
		 * Walks the record contexts in order and stops at the first record that has errors or an
		 * on-update error message, so at most one failure is reported. A record's errors come from
		 * its own error message, else from the context-wide exception text, else from its form
		 * validation errors. The output holds any paid-field notices, then the errors/success
		 * object, then a msg object and an always-empty info object.
		 */
		protected StatusHandler.Status processResponse() throws Exception{
			JSONObject errorsMsg = new JSONObject();
			boolean isError = false;
			String origError = "";
			String labelName = "";
			String errorAlone = "";
			String statusMsg = "";
			long formid = form.getFormId();
			JSONArray statusArray = new JSONArray();
			Iterator<FormRecordContext> recordContextItr = mainContext.getRecordContextIterator();
			while(recordContextItr.hasNext())
			{
				FormRecordContext recordContext = (FormRecordContext)recordContextItr.next();
				if(recordContext==null){
					continue;
				}
				RecordContextResult recordResult = recordContext.getRecordContextResult();
				List errors = new ArrayList();
				if(recordResult.getErrorMsg() != null)
				{
					errors.add(recordResult.getErrorMsg());
				}
				else if(mainContext.getLiveUpdateContextExp() != null && !"".equals(mainContext.getLiveUpdateContextExp()))
				{
					errors.add(mainContext.getLiveUpdateContextExp());
				}
				if(errors.isEmpty())
				{
					errors = recordResult.getFormDataValidateErrors();
				}
				if(errors != null && !errors.isEmpty())
				{
					isError = true;
					origError = "";
					labelName = "";
					errorAlone = "";
					JSONArray errorsArray = new JSONArray();
					errorsMsg.put("errors"+mainContext.getFormId(), errorsArray);
					for(int i=0;i<errors.size();i++){  // for each error
						origError = (String)errors.get(i);	
						// Errors shaped label*message are split at the first asterisk, so
						// "Name*Required" gives {"Name":"Required"} in the errors array. An empty
						// part after the asterisk yields an empty object.
						if(origError.indexOf("*")!=-1){
							errorAlone = origError.substring(origError.indexOf("*")+1);
							labelName = origError.substring(0,origError.indexOf("*"));		
							if(errorAlone.equals("paidUserFieldError-subForm") || errorAlone.equals("paidUserFieldError-CRM")){
								JSONObject paidUserError = new JSONObject();		
								// Admins get a demo message naming the restricted feature, with
								// the combined wording when the whole error list mentions both
								// markers. Other users get the upgrade message. These notices go
								// straight into statusArray rather than the errors array.
								boolean isAdmin = ((Variables)AuthUtil.variables.get()).isAdmin();
								String errorFieldName;
								if(isAdmin){
									if(errors.toString().contains("paidUserFieldError-subForm") && errors.toString().contains("paidUserFieldError-CRM")){
										errorFieldName = AppCreatorUtil.getMessage(request.getLocale(), "zc.formlive.zohocrmandsubformdemomsg");
										paidUserError.put("paidUserFieldError"+formid,AppCreatorUtil.getMessage(request.getLocale(), "zc.formlive.demomsg",new String[]{errorFieldName}));
									}
									else if(errorAlone.equals("paidUserFieldError-subForm")){
										paidUserError.put("paidUserFieldError"+formid,AppCreatorUtil.getMessage(request.getLocale(), "zc.formlive.demomsg",new String[]{"SubForm"}));
									}
									else{
										errorFieldName = AppCreatorUtil.getMessage(request.getLocale(), "zc.formlive.zohocrmdemomsg");
										paidUserError.put("paidUserFieldError"+formid,AppCreatorUtil.getMessage(request.getLocale(), "zc.formlive.demomsg",new String[]{errorFieldName}));
									}
								}					
								else{
									paidUserError.put("paidUserFieldError"+formid,AppCreatorUtil.getMessage(request.getLocale(), "zc.formlive.upgradeerrormsg"));
								}
								statusArray.put(paidUserError);
							} // paid user taggedfield error close
							else{ // error without paid user tagged error
								JSONObject eachError = new JSONObject(); 
								if(errorAlone != null && !errorAlone.equals("")){
									eachError.put(labelName, errorAlone);
								}
								errorsArray.put(eachError);
							}
						} // error with label end		
						else{ // error without label 
							errorsArray.put(origError);
						}
					} // for each error end	
					// Only the first failing record is reported; later records are not examined.
					break;		
				}
				else if(recordResult.hasOnUpdateResults())
				{
					RecordContextResult.OnUpdateResults onUpdateResut = recordResult.getOnUpdateResults();
					if(onUpdateResut.getErrorMsg() != null && !"".equals(onUpdateResut.getErrorMsg()))
					{
						statusMsg = onUpdateResut.getErrorMsg();
						break;
					}
				}
			}
			statusArray.put(errorsMsg);
			JSONObject msgMsg = new JSONObject();
			Locale locale = null;
			if(!isError){
				locale = LiveUtil.getLocale(request);
				String successMsg = LiveUtil.getTranslatedValue("zc.message.updatemsg", "Miscellaneous", locale, false);
				// errorsMsg was already put into statusArray, and the array holds that same
				// object, so this success entry still appears in the output.
				errorsMsg.put("success"+formid, successMsg);
				msgMsg.put("msg"+formid, statusMsg);
			}
			else{
				// The denial text is matched anywhere in the serialized errors, so any field error
				// that contains it also sets this message.
				if(errorsMsg!=null && errorsMsg.toString().contains("Permission Denied")){
					msgMsg.put("msg"+formid, "Permission Denied.");
				}
				else{
					msgMsg.put("msg"+formid, "");
				}
			}
			statusArray.put(msgMsg);

			
			String infoMsg = "";
			
			JSONObject infMsg = new JSONObject();
			infMsg.put("info"+formid, infoMsg);
			statusArray.put(infMsg);
			return sendJSONArray(statusArray);
		}
	}
}
