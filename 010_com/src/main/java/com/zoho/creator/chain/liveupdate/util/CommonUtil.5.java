package com.zoho.creator.chain.liveupdate.util;

import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.forms.RecordActionForm;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ZCDataValidation;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.api.ApiUtil;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult;
import com.zoho.creator.cpa.assist.fieldoption.collection.SelectionFieldOptions;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form_External_Link_Field;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.integration.IntegrationUtil;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtil
{
	private static Logger logger = Logger.getLogger(CommonUtil.class.getName());
	
	/**
	 * Method generally used to validate the user input values based on field type  and to provide the converted value of each field based on column type
	 */
	public static void checkValueBasedOnType(LiveUpdateContext mainContext,ZCFormField field,String fieldValue,Hashtable htbl,Hashtable mulhtbl,Hashtable errortbl) throws Exception
	{
		int cmpType = field.getComponentType().toValue();
		// Values are trimmed except for type 13 fields that are neither lookup nor subform, type
		// 29 fields and picklists, which keep their spaces. A null value becomes "", so later
		// branches can call string methods on it without a null check.
		fieldValue=fieldValue!=null?((cmpType==13 && !field.isLookupField() && !field.isSubForm())|| cmpType==29 || field.isPicklist())?fieldValue:fieldValue.trim():"";
		String fieldName = field.getLabelName();
		Long formCompId = field.getFormComponentId();
		
		// The first subfield of a group creates the CompositeData, marked "add" with an empty
		// recID. It is registered both in htbl under the parent label and on the shared
		// RecordActionForm. Later subfields of the same group only add their value to that object.
		if(field.isCompositeComponent()){
			String parentFieldName = field.getParentGroupField().getLabelName();
			if(htbl.containsKey(parentFieldName)){
				CompositeData compositeData = (CompositeData)htbl.get(parentFieldName);
				compositeData.setCD(field.getLabelName(),fieldValue);
			}else{
				CompositeData compositeData = new CompositeData();
				RecordActionForm recordActionForm = (RecordActionForm)htbl.get("ZCGridActionForm");
				if(recordActionForm == null){
					recordActionForm = new RecordActionForm();
					htbl.put("ZCGridActionForm",recordActionForm);
				}
				compositeData.setCD("status","add");
				compositeData.setCD("recID","");
				compositeData.setCD(field.getLabelName(),fieldValue);
				htbl.put(parentFieldName, compositeData);
				recordActionForm.setCF(parentFieldName, compositeData);
			}
		}else if(cmpType==13)
		{
			String[] strMainArray = null;
			if(fieldValue!=null && !fieldValue.isEmpty())
			{
				String[] strArray = fieldValue.split(",");
				strMainArray = possibleValueCheck(mainContext,field, strArray,errortbl);
			}
			if(strMainArray==null)
			{
				strMainArray = new String[0];
			}
			mulhtbl.put(fieldName,strMainArray);
		}
		else if(cmpType==21)
		{
			fieldValue = ZCDataValidation.getUrl(fieldValue);
			if(fieldValue==null)
				fieldValue="";
			htbl.put(fieldName, fieldValue);
		}
		else if(cmpType==20)
		{
			if(ZohoCreatorUtil.isCreator5App(mainContext.getApplication())) {
				JSONObject jsonObject = new JSONObject();
				// The image name runs from after "image/" (6 characters) up to the first
				// underscore. For ".../image/abc_orig.jpg" this gives original "abc_orig.jpg", and
				// both med and low "abc_710".
				if(!fieldValue.equals("") && fieldValue.indexOf("_") != -1 && fieldValue.indexOf("/sharedBy/appLinkName/viewLinkName/fieldName/image/") != -1){
					String imgPath = fieldValue.substring(fieldValue.indexOf("image/")+6, fieldValue.indexOf("_"));
					String origPath = imgPath + fieldValue.substring(fieldValue.indexOf("_") );
					String medPath = imgPath + "_710";
					String lowPath = imgPath + "_710";
					
					jsonObject.put("original", origPath);
					jsonObject.put("med", medPath);
					jsonObject.put("low", lowPath);
					
					htbl.put("zcsource-" + fieldName,jsonObject.toString());
					htbl.put("zcimagetype-" + fieldName,"2");
				}
				else if( fieldValue != null && !fieldValue.isEmpty() && !fieldValue.startsWith("<img")){
					// Strips at most one leading and one trailing double quote before parsing.
					fieldValue = fieldValue.replaceAll("^\"|\"$", "");
					try {
						Hashtable splitHash =new Hashtable();
					    splitHash.put("zcsource-",fieldValue);
						fieldValue = AppCreatorUtil.parseImageField(splitHash,"");
					} catch (Exception excp) {
						logger.log(Level.SEVERE,"Exception",excp);
					}
				}
			}
				// Every image value, Creator5 or not, passes through getImage, and a null result
				// is stored as "".
				fieldValue = ZCDataValidation.getImage(fieldValue);
				if(fieldValue==null)
					fieldValue="";
				htbl.put(fieldName, fieldValue);
		}
		else if(cmpType==9)
		{
			// Any value other than "true" or "zc_checked" (case-insensitive), including "", counts
			// as unchecked. The result is stored in both tables.
			String tempValue = "zc_unchecked";
			if(fieldValue.equalsIgnoreCase("true") || fieldValue.equalsIgnoreCase("zc_checked")) {
				tempValue = "zc_checked";
			}
			String tempStr[] = {tempValue};
			mulhtbl.put(fieldName,tempStr);
			htbl.put(fieldName,tempValue);
		}
		else
		{
			if(fieldValue==null)
			{
				fieldValue="";
			}
			// An over-length value is still stored; only error 2953 is recorded.
			if(cmpType==1 && fieldValue.length()>255){
				errortbl.put(2953,"'"+ fieldName +"' has exceeded the maximum character length.");
			}
			// An empty value is left out of htbl only for types 1 and 4 that have no default
			// value.
			if(!"".equals(fieldValue) || (!(cmpType==1 || cmpType==4)) || (!(field.getDefaultValue()==null)))
			{
				htbl.put(fieldName,fieldValue);	
			}
		}
		
		// The blocks from here on run after the chain above, so they can overwrite or add to what
		// it stored for the same field. Errors are keyed by code, so a later 2902 message replaces
		// an earlier one.
		if(cmpType==26 && mainContext.getRecordType().intValue() == 4 && fieldValue != null && !"".equals(fieldValue))
		{
			
			ZCForm form = field.getForm();
			Iterator<Form_External_Link_Field> linkFieldItr = field.getFormComponentEntity().getChildEntities("Form_External_Link_Field", new String[]{"FORM_COMPONENT_ID"});
			while(linkFieldItr.hasNext())
			{
				Form_External_Link_Field linkField = linkFieldItr.next();
				
				if(linkField.getFormComponentId().equals(field.getFormComponentId()))
				{
					ZCFormField externalField = form.getFormField(linkField.getLinkFormComponentId());
					
					int serType = externalField.getFormExternalFieldEntity().getExternalService().intValue();
					int modType = externalField.getFormExternalFieldEntity().getExternalModule().intValue();
					HashMap columnValues = ApiUtil.getValuesFromCRM(fieldValue, externalField.getLabelName(), serType, modType, formCompId, field);
					
					Boolean isPossVal = true;
					if(columnValues.isEmpty())
					{
						isPossVal=false;
					}
					if(!isPossVal)
					{
						errortbl.put(2902,"Invalid column value \""+fieldValue+"\" specified");
					}
					else {
						htbl.putAll(columnValues);
					}										
				}
			}			
		}
		
		// Record type 1 stores the raw value, and record type 4 stores nothing here. Every other
		// record type must resolve through the external lookup, or error 2902 is recorded.
		if(cmpType==25)
		{
			if(mainContext.getRecordType().intValue()==1)
			{
				htbl.put(fieldName, fieldValue);
			}
			else if(mainContext.getRecordType().intValue() != 4)
			{
				DataObject extFCDetails = AppCreatorUtil.getFormCompDetails(formCompId, cmpType);
				Row extFCRow = extFCDetails.getRow("Form_External_Field", new Criteria(new Column("Form_External_Field","FORM_COMPONENT_ID"),formCompId,0));
				
				int serType = (int)(long)(Long)extFCRow.get("EXTERNAL_SERVICE");
				int modType = (int)(long)(Long)extFCRow.get("EXTERNAL_MODULE");
				HashMap columnValues = ApiUtil.getValuesFromCRM(fieldValue, fieldName, serType, modType, formCompId, field);
				
				Boolean isPossVal = true;
				if(columnValues.isEmpty())
				{
					isPossVal=false;
				}
				if(!isPossVal)
				{
					errortbl.put(2902,"Invalid column value \""+fieldValue+"\" specified");
				}
				else {
					htbl.putAll(columnValues);	
				}						
			}
		}
		if(cmpType==12)
		{
			int dispType = AppCreatorUtil.getPickDispType(formCompId, cmpType);
			// The value may be JSON such as {"id":"5"} or a plain id. The display text is looked
			// up and added as "text". Any failure is only logged, and then the field is not stored
			// at all.
			if(dispType==95)
			{
				if(field.isIntegrationField())
				{
					try
					{
					 JSONObject idTextValue = new JSONObject();
					 String id = null;
					  try
					  {
						 idTextValue = new JSONObject(fieldValue);
						 if(IntegrationUtil.isNotEmpty(idTextValue) ) {
							id = idTextValue.optString("id");
						 } 
					  }
					  catch(JSONException jsonExcp) 
					  {
						  // plain value given instead of an id/text JSON
						  idTextValue.put("id", fieldValue);
						  id = fieldValue;
					  }
					 if(!"".equals(id))
					 {
						IntegResponseInfo responseDataForGivenId  = IntegrationUtil.getDataThroughAPI(formCompId,id); 
						JSONObject formattedResponseForGivenId = IntegrationUtil.getFormattedDataForIntegrationCombinedFields(responseDataForGivenId, field).getJSONObject(0).getJSONObject(id);
						idTextValue.put("text", formattedResponseForGivenId.optString("actualText"));
					  } 
					htbl.put(fieldName, idTextValue.toString());
					}catch(Exception e) {
						logger.log(Level.SEVERE,e.getMessage(),e);
					}
				}
				else {
					DataObject extFCDetails = AppCreatorUtil.getFormCompDetails(formCompId, dispType);
					Row extFCRow = extFCDetails.getRow("Form_Integ_Field", new Criteria(new Column("Form_Integ_Field","FORM_COMPONENT_ID"),formCompId,0));
					Integer serType = (Integer)extFCRow.get("SERVICE_TYPE");
					Integer modType = (Integer)extFCRow.get("MODULE_TYPE");
					
					// Only service type 1 with a non-empty value is checked. A value that fails
					// the local check but resolves externally is kept, and its looked-up columns
					// go to mulhtbl.
					if(serType.intValue()==1 && fieldValue!=null && !"".equals(fieldValue))
					{
						Boolean  isPossVal = mainContext.isPossibleValue(field, fieldValue);
						
						if(isPossVal){
							htbl.put(fieldName, fieldValue);
						}else{
							HashMap columnValues = ApiUtil.getValuesFromCRM(fieldValue, fieldName, serType, modType, formCompId, field);
							if(!columnValues.isEmpty()){
								isPossVal=true;
							}
								
							if(!isPossVal)
							{
								errortbl.put(2902,"Invalid column value \""+fieldValue+"\" specified");
							}
							else {
								htbl.put(fieldName, fieldValue);
								mulhtbl.putAll(columnValues);	
							}
						}
					}
				}
			}
			else
			{
				// Sheet imports never get the invalid-value error. A failed lookup there may
				// instead blank the field, depending on the import error action.
				boolean isSheet2appImport = mainContext.getFromServiceType() == ServiceUtil.SERVICE_TYPE_ZOHOSHEET;
				if(fieldValue!=null && !fieldValue.isEmpty() && !mainContext.isPossibleValue(field, fieldValue) && !isSheet2appImport)
				{
					String errorMsg = "Invalid column value \"" + fieldValue + "\" specified";
					errortbl.put(2902, errorMsg);
				}
				else
				{
					try {
						// For ID-based lookups the displayed value is replaced by the lookup
						// value, unless getZCRefValue is set.
						if(ApiUtil.isIDBaseLookup(field) && !mainContext.getZCRefValue()) {
							Object lookupValue = mainContext.getLookupValue(field, fieldValue);
							htbl.put(fieldName, lookupValue.toString());
						}
					} catch (Exception ex) {
						if(isSheet2appImport) {
							handleErrorForImport(field, mainContext, htbl);
						}
						logger.log(Level.INFO,ex.getMessage(),ex);
					}
				}
			}
		}
		if(cmpType==29) {
			// A value with no valid option is an error only for requests that come neither from
			// the API nor from a sheet import.
			SelectionFieldOptions selectionFieldOptions = QueryManager.getInstance(CPAEnums.DataContext.API).getValidSelectionFieldOptions(formCompId, new String[]{fieldValue});
			if(fieldValue!=null && !fieldValue.isEmpty() && selectionFieldOptions.getOptions().size() <= 0) {
				if(!mainContext.isApi() && mainContext.getFromServiceType() != ServiceUtil.SERVICE_TYPE_ZOHOSHEET){
					String errorMsg = "Invalid column value \"" + fieldValue + "\" specified";
					errortbl.put(2902, errorMsg);
				}
			}
		}
	}

	/**
	 * Blanks a lookup field only when the import configuration says "setEmpty"; otherwise htbl is
	 * left as it is.
	 */
	private static void handleErrorForImport(ZCFormField field, LiveUpdateContext mainContext, Hashtable htbl) {
		if(field.isLookupField() && "setEmpty".equals(mainContext.getConfiguration().getImportErrorAction())){
			htbl.put(field.getLabelName(), "");
		}
	}
	
	/**
	 * Returns an array as long as the input. Values that are not found stay null and record error
	 * 2902, except on sheet imports, which keep them as given. If the lookup itself throws, the
	 * map is empty, so every value counts as not found.
	 */
	public static String[] possibleValueCheck(LiveUpdateContext mainContext,ZCFormField field,String[] userValue,Hashtable errortbl) throws JSONException
	{
		userValue = trimArrayValues(userValue);
		Map<Object, Long> lookupValues = Collections.EMPTY_MAP;
		try {
			lookupValues = mainContext.getLookupValues(field, userValue);
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(),e);
		}
		String[] strMainArray = new String[userValue.length];
		for(int i=0;i<userValue.length;i++)
		{
			String optVal = userValue[i];
			
			if(!lookupValues.containsKey(optVal) && mainContext.getFromServiceType() != ServiceUtil.SERVICE_TYPE_ZOHOSHEET){
				String errorMsg = "Invalid column value \"" + optVal + "\" specified";
				errortbl.put(2902, errorMsg);
			}else{
				try {
					optVal = ApiUtil.isIDBaseLookup(field) && !mainContext.getZCRefValue() ? lookupValues.get(optVal).toString() : optVal;
				} catch (Exception ex) {
					logger.log(Level.INFO,ex.getMessage(),ex);				
				}	
				strMainArray[i] = optVal;
			}
			
		}
		return strMainArray;
	}
	
	/**
	 * Builds a new array; the input array is left unchanged.
	 */
	private static String[] trimArrayValues(String[] arrValues)
	{
		String[] trimmedArray = new String[arrValues.length];
		for(int i=0;i<arrValues.length;i++)
		{
			trimmedArray[i] = arrValues[i].trim();
		}
		return trimmedArray;
	}

	
	/**
	 * Builds the status message ("Success" or "Failure" with the collected errors) from the results of a record context.
	 */
	public static String commonResponseFromRecordContext(FormRecordContext recordContext,Locale locale,boolean errorLog) throws Exception{
		// Starts as "Failure" when the error table is non-empty. Any message appended below also
		// forces "Failure".
		String statusMsg = (recordContext.getErrorValueTable() != null && recordContext.getErrorValueTable().size()>0) ? "Failure" :"Success";
		List validateErrors = recordContext.getRecordContextResult().getFormDataValidateErrors();
		StringBuilder statusSB = new StringBuilder();
		RecordContextResult recordContextResult = recordContext.getRecordContextResult();
		if(validateErrors!=null && !validateErrors.isEmpty())
		{
			for(int errCount=0;errCount< validateErrors.size();errCount++)
			{
				String errorStr = (String)validateErrors.get(errCount);
				String error = errorStr;
				// Without errorLog, each error is read as "key*message" and only the text after
				// the first "*" is kept. A string with no "*" is kept whole, since -1+1 is 0.
				if(!errorLog) {
					errorStr.substring(0, errorStr.indexOf("*"));
					error = errorStr.substring(errorStr.indexOf("*")+1);
				}
				// Paid-feature markers are swapped for localized text: admins get the demo
				// message, other users the upgrade message.
				if("paidUserFieldError-subForm".equals(error) || ("paidUserFieldError-CRM".equals(error))) {
					if(recordContext.getMainContext().getBaseContext().isAdminLogin()) {
						if("paidUserFieldError-CRM".equals(error)) {
							error = AppCreatorUtil.getMessage(locale, "zc.formlive.demomsg", new String[] {"Zoho CRM"});
						}else {
							error = AppCreatorUtil.getMessage(locale, "zc.formlive.demomsg", new String[] {"SubForm"});
						}
					}else {
						error = AppCreatorUtil.getMessage(locale, "zc.formlive.upgradeerrormsg");
					}
				}
				statusSB.append(", ").append(error);
			}
		}
		if(recordContextResult.hasOnValidateResults()) {
			RecordContextResult.OnValidateResults onValidateResults = recordContextResult.getOnValidateResults();
			if(onValidateResults.getFieldAlertMap()!=null && !onValidateResults.getFieldAlertMap().isEmpty()) {
				for(Map.Entry<String, String> error : onValidateResults.getFieldAlertMap().entrySet())
				{
					// With errorLog the field key is kept and the message is HTML-encoded, giving
					// "key*message".
					String errorMsg = errorLog ? error.getKey()+"*"+IAMEncoder.encodeHTML(error.getValue()) : error.getValue();
					statusSB.append(", ").append(errorMsg);
				}
			}
			if(onValidateResults.getErrorMsg()!=null && !onValidateResults.getErrorMsg().isEmpty()) {
				String errorMsg = onValidateResults.getErrorMsg();
				StringBuilder alertMsgSB = new StringBuilder();
				// When the script cancelled the submit, the alerts in the first array replace the
				// generic error message.
				if(onValidateResults.isScriptCancelSubmit() && onValidateResults.getAlertMessage()!= null && onValidateResults.getAlertMessage().length()>0) {
					JSONArray alertArray = onValidateResults.getAlertMessage().getJSONArray(0);
					for(int i=0; i<alertArray.length(); i++) {
						alertMsgSB.append(", ").append(alertArray.get(i).toString());
					}
				}
				 if(alertMsgSB.length()>0) {
					statusSB.append(alertMsgSB.toString());
				 }else {
					statusSB.append(", ").append(errorMsg);
				 }
			}
		}
		if(recordContextResult.hasOnCommitResults()) {
			RecordContextResult.OnCommitResults onCommitResults = recordContextResult.getOnCommitResults();
			if(onCommitResults.getErrorMsg()!=null && !onCommitResults.getErrorMsg().isEmpty()) {
				String errorMsg = onCommitResults.getErrorMsg();
				statusSB.append(", ").append(errorMsg);
			}
		}
		if(recordContextResult.getErrorMsg()!=null) {
			statusSB.append(", ").append(recordContextResult.getErrorMsg());
		}
		// The result reads like "Failure, msg1, msg2", because each part carries its own leading
		// ", ".
		if(statusSB.length()>0) {
			statusMsg = "Failure"+statusSB.toString();
		}
		Hashtable errorListTbl = recordContext.getErrorValueTable();
		int errorCode;
		// Hashtable iteration order is unspecified, so these codes are appended in no fixed order.
		if(errorListTbl.size()>0)
		{
			Iterator errorListItr = errorListTbl.keySet().iterator();
			while(errorListItr.hasNext())
			{
				errorCode = (Integer)errorListItr.next();
				statusMsg = statusMsg+", "+(String)errorListTbl.get(errorCode);
			}
		}		
		return statusMsg;
	}
	
}
