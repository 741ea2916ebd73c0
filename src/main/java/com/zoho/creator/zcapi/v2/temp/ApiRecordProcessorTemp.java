/*
 * Handles add, update and delete record API calls for a form or view and writes the JSON result
 * straight to the servlet response. Each public action reads the app and component names, record
 * id or criteria and record data from the ApiRequestDataParser set on the instance. Each action
 * builds a LiveUpdateContext, wraps each record's value tables in a FormRecordContext, runs
 * Api.executeDataUpdate and turns each context into a result object through ApiResponseParserTemp.
 * getUpdatedValues and getCombinedValue then re-read the saved record to add requested field
 * values and, for access type 5, a combined lookup string.
 */
package com.zoho.creator.zcapi.v2.temp;

import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.api.bean.Api;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.zcapi.v2.parser.ApiRequestDataParser;

import java.io.OutputStream;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Per-request worker holding one request/response pair, so an instance is not meant to be shared
 * across requests.
 */
public class ApiRecordProcessorTemp {
	
	private static Logger logger = Logger.getLogger(ApiRecordProcessorTemp.class.getName());
	
	private HttpServletRequest request;
	private HttpServletResponse response;
	/**
	 * Set by updateRecords and deleteRecords when the call named a single record id; it makes them
	 * write only the first result object instead of the whole array.
	 */
	private boolean isRequestJSONObject;
	
	/**
	 * Must be set before addRecords, updateRecords or deleteRecords run, since they call
	 * getRequestParser() without a null check.
	 */
	private ApiRequestDataParser reqParser = null;
	
	public void setRequestParser(ApiRequestDataParser reqParser){
		this.reqParser = reqParser;
	}
	
	public ApiRequestDataParser getRequestParser(){
		return this.reqParser;
	}
	
	/**
	 * Serialises outResp with toString() and the platform default charset, then closes the
	 * response stream. Any I/O error is only logged, so callers never see a failed write.
	 */
	public void writeToStream(Object outResp){
		try{
			OutputStream outstream = response.getOutputStream();
			response.setContentType("application/json");
			outstream.write(outResp.toString().getBytes());
			outstream.close();
		}
		catch (Exception e) {
			logger.log( Level.SEVERE, "Error Printing Resp",e);
		}
	}
	 
	 public ApiRecordProcessorTemp(HttpServletRequest request, HttpServletResponse response){
		 this.request = request;
		 this.response = response;
	 }
	 
	 
	 /**
	  * Returns a fresh instance on every call; nothing is cached or pooled.
	  */
	 public static ApiRecordProcessorTemp getInstance(HttpServletRequest request, HttpServletResponse response) throws Exception{
		 ApiRecordProcessorTemp recordProcessor = new ApiRecordProcessorTemp(request, response);
		 return recordProcessor;
	 }
	
	
	/**
	 * Creates all records of the request in one batch and writes one result per record, or only
	 * the first result when the request is not a bulk operation. Expects a BaseContext in the
	 * request attribute "baseContext" and a login in AuthUtil.variables.
	 */
	public String addRecords() throws Exception{
		BaseContext baseContext = (BaseContext) request.getAttribute("baseContext");
		baseContext.setLoginUserId(((Variables) AuthUtil.variables.get()).getLogin().getLoginUserId());
			
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication zcApp = mmb.getApplication( getRequestParser().getAppLinkName() );
		ZCForm zcForm = zcApp.getForm(getRequestParser().getComponentName());
		
		
		// One shared context carries locale, time zone and date format for every record in the
		// batch.
		LiveUpdateContext mainContext = new LiveUpdateContext(request.getParameterMap(), baseContext, zcForm, FormRecordContext.Action.ADD);
		
		JSONArray response_array =  new JSONArray();
		List<FormRecordContext> formRecordContexts = new ArrayList<FormRecordContext>();
		
		Iterator<Map<String,Object>> dataItr =  getRequestParser().getDataItr();
		JSONArray responseFields = getRequestParser().getResponseFieldsArray();

		// Each element is a map from the parser holding "htbl" (field values), "mulhtbl"
		// (multi-value tables) and "errortbl" (parse errors). Empty maps are skipped and produce
		// no entry in the response.
		while(dataItr.hasNext())
		{
			Map<String, Object> htablesMap = dataItr.next();
			if(!htablesMap.isEmpty())
			{
				FormRecordContext recordContext = new FormRecordContext(mainContext, null);
				Hashtable valueTable = (Hashtable)htablesMap.get("htbl");
				// The context's locale, time zone and date format are copied into each value table
				// so the record's values are read with the same settings as the context.
				valueTable.put("locale",mainContext.getLocale());
				valueTable.put("timeZone",mainContext.getTimeZone());
				valueTable.put("dateFormat",mainContext.getDateFormat());
				recordContext.setValueTable(valueTable);
				recordContext.setMultiValueTable((Hashtable)htablesMap.get("mulhtbl"));
				recordContext.setErrorValueTable((Hashtable)htablesMap.get("errortbl"));				
				formRecordContexts.add(recordContext);
				
			}
		}
		
		// The record contexts must be attached before executeDataUpdate, which then processes the
		// whole list in one call; the same list is read afterwards to build the results in input
		// order.
		mainContext.setRecordContextIterator(formRecordContexts.iterator());
		 Api.executeDataUpdate(FormRecordContext.Action.ADD, zcForm, mainContext);
		
		 for (int i=0; i<formRecordContexts.size(); i++)
		 {
			 FormRecordContext recordContext = formRecordContexts.get(i);
			 JSONObject resultObj = new JSONObject();

			 // Only when the response parser reports success are the data block and code 3000
			 // added; otherwise resultObj keeps whatever the parser put in it.
			 boolean flag = ApiResponseParserTemp.getInstance().commonResponseFromRecordContext(recordContext,request.getLocale(), resultObj);
			 if (flag)
			 {
				JSONObject updatedValues = new JSONObject();
				if(responseFields != null && responseFields.length() > 0){
					updatedValues = getUpdatedValues((Long)recordContext.getRecordLinkId(), responseFields);
				}
				// Parsed once per record; defaults to 1 when the parameter is absent, and a
				// non-numeric value makes Integer.parseInt throw.
				int formAccessType = (request.getParameter("formAccessType") != null)?Integer.parseInt(request.getParameter("formAccessType")):1;
				
				// access type 5: also return the combined lookup value
				if(formAccessType == 5){
					getCombinedValue(((Long)recordContext.getRecordLinkId()), updatedValues);
				}
				// Written last, so this string form of the new record id replaces any "ID" that
				// getUpdatedValues returned.
				updatedValues.put("ID", ""+recordContext.getRecordLinkId());
				resultObj.put("data", updatedValues);
				resultObj.put("code",3000);
			 }
			 response_array.put(resultObj);
		 }
		 
		// With no non-empty record maps nothing is written, and the method always returns null.
		if(response_array.length() > 0){
			writeToStream(!(getRequestParser()).isBulkOperation() ? response_array.get(0) :response_array);
		}
		return null;
	}
	
	/**
	 * Applies one set of field values to every record of the view that matches either the given
	 * record id or the given criteria. Each match is updated and reported separately.
	 */
	public String updateRecords() throws Exception
	{
		BaseContext baseContext = (BaseContext) request.getAttribute("baseContext");
		baseContext.setLoginUserId(((Variables) AuthUtil.variables.get()).getLogin().getLoginUserId());
		
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication zcApp = mmb.getApplication((getRequestParser()).getAppLinkName());
		ZCView zcView = zcApp.getView((getRequestParser()).getComponentName());
		// Values are written to the view's base form, while criteria are resolved against the
		// view.
		ZCForm zcForm = zcView.getBaseForm();
		
				
		Iterator<Map<String, Object>> dataItr = (getRequestParser()).getDataItr();
		
		//For update formdata remain in SingleElementList
		Map<String, Object> formData = dataItr.hasNext() ? dataItr.next() : null;
		
		isRequestJSONObject = ((getRequestParser()).getRecordLinkId() != null ? true: false);
		// A record id takes priority over criteria; for example id 123 becomes the criteria string
		// "(ID=123)".
		String criteriaStr =  (getRequestParser()).getRecordLinkId() != null ? "(ID="+(getRequestParser()).getRecordLinkId()+")" : (getRequestParser()).getRecordCriteria();
		
	    JSONArray response_array = new JSONArray();
		
		// Three cases end in the same 3001 error: blank criteria, criteria that do not resolve,
		// and criteria that match no rows.
		if(criteriaStr != null && !"".equals(criteriaStr))
		{
			Criteria criteria = CommonUtil.getFinalCriteriaForApi(zcView,criteriaStr);
			if (criteria != null)
			{
				LiveUpdateContext mainContext = new LiveUpdateContext(request.getParameterMap(), baseContext, zcView, FormRecordContext.Action.UPDATE);
				// The field list of the update is handed to the context and taken out of formData,
				// so formData then holds only the value tables read below.
				mainContext.setFormFieldList((List)formData.get("updateFieldList"));
				formData.remove("updateFieldList");
				// Loads the matching rows and their multi-select data into the context before the
				// rows are read back from its DataObject.
				mainContext.fetchData(criteria);
				mainContext.fetchMultiSelectRelatedData(criteria);
				DataObject dataObject = mainContext.getGlobalDO(zcForm.getFormId()); 			
				Iterator<Row> tableRows = dataObject.getRows(zcForm.getTableName(), criteria);
			
			
				if (tableRows.hasNext())
				{
					while (tableRows.hasNext())
					{
						Row tableRow = tableRows.next();
					    List<FormRecordContext> formRecordContexts = new ArrayList<FormRecordContext>();
						if(!formData.isEmpty())
						{
							// Each matched row gets its own record context keyed by
							// RECORD_LINK_ID, but all of them receive the same valueTable instance
							// from formData.
							FormRecordContext recordContext = new FormRecordContext(mainContext, (Long)tableRow.get("RECORD_LINK_ID"));
							Hashtable valueTable = (Hashtable)formData.get("htbl");
							valueTable.put("locale",mainContext.getLocale());
							valueTable.put("timeZone",mainContext.getTimeZone());
							valueTable.put("dateFormat",mainContext.getDateFormat());
							recordContext.setValueTable(valueTable);
							recordContext.setMultiValueTable((Hashtable)formData.get("mulhtbl"));
							recordContext.setErrorValueTable((Hashtable)formData.get("errortbl"));
							formRecordContexts.add(recordContext);
							// Runs once per matched row, so a criteria that hits n records
							// triggers n separate update calls.
							Api.executeDataUpdate(FormRecordContext.Action.UPDATE, zcForm, mainContext);	
							JSONObject resultObj = new JSONObject();
							boolean flag = ApiResponseParserTemp.getInstance().commonResponseFromRecordContext(recordContext,request.getLocale(), resultObj);
							if (flag){
								JSONObject updatedValues = new JSONObject();
								JSONArray responseFields = (getRequestParser()).getResponseFieldsArray();
								if(responseFields != null && responseFields.length() > 0){
									updatedValues = getUpdatedValues((Long)recordContext.getRecordLinkId(), responseFields);
								}
								updatedValues.put("ID", ""+recordContext.getRecordLinkId());
							   	resultObj.put("data", updatedValues);
							   	resultObj.put("code",3000);
						  	}
							response_array.put(resultObj);
						}	
					}
				}
				else{
					JSONObject resultObj = new JSONObject();
					resultObj.put("code",3001);
					resultObj.put("error", new JSONArray().put("Invalid or null criteria specified"));
					response_array.put(resultObj);
				}
			}
			else{
			    JSONObject resultObj = new JSONObject();
				resultObj.put("code",3001);
				resultObj.put("error", new JSONArray().put("Invalid or null criteria specified"));
				response_array.put(resultObj);
			}
		}
		else{
			JSONObject resultObj = new JSONObject();
			resultObj.put("code",3001);
			resultObj.put("error", new JSONArray().put("Invalid or null criteria specified"));
			response_array.put(resultObj);
		}
		// For a single-id request this writes only the first result object, or the error object
		// when nothing matched.
		writeToStream(isRequestJSONObject ? response_array.get(0) : response_array);
		return null;
	}
	
	/**
	 * Deletes every record of the view matching the record id or criteria, one executeDataUpdate
	 * call per row, and writes one result per row. The criteria and error handling follow
	 * updateRecords.
	 */
	public String deleteRecords() throws Exception{
		BaseContext baseContext = (BaseContext) request.getAttribute("baseContext");
		baseContext.setLoginUserId(((Variables) AuthUtil.variables.get()).getLogin().getLoginUserId());
		
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication zcApp = mmb.getApplication(getRequestParser().getAppLinkName());
		ZCView zcView = zcApp.getView((getRequestParser()).getComponentName());
		ZCForm zcForm = zcView.getBaseForm();
		
		isRequestJSONObject = ((getRequestParser()).getRecordLinkId() != null ? true: false);
		String criteriaStr =  (getRequestParser()).getRecordLinkId() != null ? "(ID="+(getRequestParser()).getRecordLinkId()+")" : (getRequestParser()).getRecordCriteria();
		
	    JSONArray response_array = new JSONArray();
		
		if(criteriaStr != null && !"".equals(criteriaStr)){
			Criteria criteria = CommonUtil.getFinalCriteriaForApi(zcView,criteriaStr);
			if (criteria != null){
				LiveUpdateContext mainContext = new LiveUpdateContext(request.getParameterMap(), baseContext, zcView, FormRecordContext.Action.DELETE);
				
				mainContext.fetchData(criteria);
				mainContext.fetchMultiSelectRelatedData(criteria);
				DataObject dataObject = mainContext.getGlobalDO(zcForm.getFormId()); 			
				Iterator tableRows = dataObject.getRows(zcForm.getTableName(), criteria);
			
			
				if (tableRows.hasNext()){
					while (tableRows.hasNext())	{
						Row tableRow = (Row) tableRows.next();
						FormRecordContext recordContext = new FormRecordContext(mainContext, tableRow.get("RECORD_LINK_ID"));
						Api.executeDataUpdate(FormRecordContext.Action.DELETE, zcForm, mainContext);	
						JSONObject resultObj = new JSONObject();
						// Code 3000 is set before the response parser fills resultObj, and the
						// parser's return value is not checked here.
						resultObj.put("code",3000);
						ApiResponseParserTemp.getInstance().commonResponseFromRecordContext(recordContext,request.getLocale(), resultObj);
						response_array.put(resultObj);	
					}
				}
				else{
					JSONObject resultObj = new JSONObject();
					resultObj.put("code",3001);
					resultObj.put("error", new JSONArray().put("Invalid or null criteria specified"));
					response_array.put(resultObj);
				}
			}
			else{
			    JSONObject resultObj = new JSONObject();
				resultObj.put("code",3001);
				resultObj.put("error", new JSONArray().put("Invalid or null criteria specified"));
				response_array.put(resultObj);
			}
		}
		else{
			JSONObject resultObj = new JSONObject();
			resultObj.put("code",3001);
			resultObj.put("error", new JSONArray().put("Invalid or null criteria specified"));
			response_array.put(resultObj);
		}
		writeToStream(isRequestJSONObject ? response_array.get(0) : response_array);
		return null;
	}
	
	/**
	 * Re-reads one saved record and returns the display values of the requested fields, keyed by
	 * field name. Any failure, including an unknown field name, is logged and yields whatever was
	 * collected so far, possibly an empty object.
	 */
	private JSONObject getUpdatedValues(Long recLinkId, JSONArray responseFields){
		JSONObject updatedValuesObj = new JSONObject();
 		// A LinkedHashMap keeps the requested field order when values are written out below.
 		Map <Long, String> fcIdVsFieldNameMap = new LinkedHashMap <Long, String> ();
 		List<Long> formCompIds = new ArrayList <Long> ();
 		ZCFormField formField = null;
 		ZCForm zcForm = null;
 		
		try {
			// Add requests name a form and update requests name a view, so a missing form falls
			// back to the view's base form.
			try{
				zcForm = MetaManagerBeanImpl.getInstance().getApplication(getRequestParser().getAppLinkName()).getForm(getRequestParser().getComponentName());
			}catch(MissingMetaObjectException exp) {
				zcForm = MetaManagerBeanImpl.getInstance().getApplication(getRequestParser().getAppLinkName()).getView(getRequestParser().getComponentName()).getBaseForm();
			}
	 		// Composite fields add all their group fields to the query, while the result is keyed
	 		// by the composite's own id. Subform fields are neither queried nor returned.
	 		for(int i=0;i< responseFields.length() ;i++){
	 			formField = zcForm.getFormField(responseFields.get(i).toString());
	 			if(formField.isCompositeField()){
		 			Iterator <ZCFormField> groupFieldsItr = formField.getCompositeGroupFields().values().iterator();
		 			while(groupFieldsItr.hasNext()){
			 			ZCFormField groupField = groupFieldsItr.next();
			 			formCompIds.add(groupField.getFormComponentId());
		 			}
		 			fcIdVsFieldNameMap.put(formField.getFormComponentId(), responseFields.get(i).toString()); 
	 			}
	 			else if(!formField.isSubForm()){
		 			fcIdVsFieldNameMap.put(formField.getFormComponentId(), responseFields.get(i).toString());
		 			formCompIds.add(formField.getFormComponentId());
	 			}
		 		
	 		}

			RecordQuery recordQuery = RecordQuery.getInstance(zcForm.getFormId());
			FormFieldSet formFieldSet = FormFieldSet.getInstance(formCompIds.toArray(new Long[formCompIds.size()]));
			FormField field = FormField.getInstance (zcForm.getFormField("ID").getFormComponentId());
			// Restricts the query to the single record whose ID equals recLinkId; only the first
			// returned record is used.
			FieldCriteria fieldCriteria = new FieldCriteria(field, recLinkId, BasicFieldOperator.EQUAL);
			recordQuery.addSelectField(formFieldSet);
			recordQuery.setCriteria(fieldCriteria);
			RecordSet recSet =   QueryManager.getInstance().getRecordSet(recordQuery);					
			Iterator <Optional<Record>> recItr = recSet.getRecords();
			
			if(recItr.hasNext()){
				Optional <Record> optRecord = recItr.next();
			    if(optRecord.isPresent()){
			    	Record rec = optRecord.get();
			    	Iterator <Long> formCompIdItr = fcIdVsFieldNameMap.keySet().iterator();
			    	
			    	while(formCompIdItr.hasNext()){
			    		Long formCompId = formCompIdItr.next();
			    		String fieldName = fcIdVsFieldNameMap.get(formCompId);
			    		formField = zcForm.getFormField(formCompId);
			    		
						// A composite value is built by joining the display values of its group
						// fields; the first part is added without a leading separator.
						if(formField.isCompositeField()){
							Iterator <ZCFormField> groupFieldsItr = formField.getCompositeGroupFields().values().iterator();
				 			String compositeValue = "";
				 			
				 			while(groupFieldsItr.hasNext()){
				 				ZCFormField groupField = groupFieldsItr.next();
								// component type 33 joins its parts with a space, others with a comma
								String sep = (formField.getComponentType().toValue() == 33) ? " " : ", "; 
								if(rec.getDisplayValue(groupField.getFormComponentId()) != null &&  groupFieldsItr.hasNext() ){
									compositeValue = compositeValue + (compositeValue != "" ? sep + rec.getDisplayValue(groupField.getFormComponentId()) : rec.getDisplayValue(groupField.getFormComponentId()).toString()) ;
								}
				 			}
				 			
				 			updatedValuesObj.put(fieldName, compositeValue);  
		 				}
						else{
							updatedValuesObj.put(fieldName, rec.getDisplayValue(formCompId));
			    		}
			    	}
			    }
			}   
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return updatedValuesObj;
	}
	
	/**
	 * Builds the text a combined lookup field would show for the new record and stores it under
	 * "combinedlookupvalue" in responseDataObj. It stores an empty string when the record is not
	 * found. The lookup field is named by the request parameters childAppLinkName,
	 * childFormLinkName and childFieldLabelName.
	 */
	private void getCombinedValue(Long recLinkId, JSONObject responseDataObj) throws Exception{
		String combinedValue = "";
		
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication zcApp = mmb.getApplication(getRequestParser().getAppLinkName());
		ZCForm form = zcApp.getForm(getRequestParser().getComponentName());

		ZCFormField ffield = mmb.getApplication(request.getParameter("childAppLinkName")).getForm(request.getParameter("childFormLinkName")).getFormField(request.getParameter("childFieldLabelName"));
		String lookupTemplate = ffield.getCombinedLookupTemplate();
 		List<Long> formCompIds = new ArrayList <Long> ();
 		List <Object> combinedValueList = new ArrayList<Object>();
 		
		// The record is looked up in the form named by the request, which is the form the child
		// lookup field points at.
		RecordQuery recordQuery = RecordQuery.getInstance(form.getFormId());
		Iterator <ZCFormField>lookupFieldItr = ffield.getCombinedLookupFormFields();
        
		while(lookupFieldItr.hasNext()){
			ZCFormField ff = lookupFieldItr.next();
			formCompIds.add(ff.getFormComponentId());
        }
		
		FormFieldSet formFieldSet = FormFieldSet.getInstance(formCompIds.toArray(new Long[formCompIds.size()]));
		FormField field = FormField.getInstance (form.getFormField("ID").getFormComponentId());
		FieldCriteria fieldCriteria = new FieldCriteria(field, recLinkId, BasicFieldOperator.EQUAL);
		recordQuery.addSelectField(formFieldSet);
		recordQuery.setCriteria(fieldCriteria);
		RecordSet recSet = QueryManager.getInstance().getRecordSet(recordQuery);					
		Iterator <Optional<Record>> recItr = recSet.getRecords();
	
		if(recItr.hasNext()){
			Optional <Record> optRecord = recItr.next();
		    if(optRecord.isPresent()){
		    	Record rec = optRecord.get();
				// A second iterator is needed because the first was used up collecting the
				// component ids for the query.
				Iterator<ZCFormField> lookupFldItr = ffield.getCombinedLookupFormFields();
		    		
		    	while(lookupFldItr.hasNext()){
		    			ZCFormField ff = lookupFldItr.next();

		    			Object value = rec.getDisplayValue(ff.getFormComponentId());
		    			// Dates and timestamps are formatted with the date format of the
		    			// application that owns each field, not the requesting application.
		    			String appformat = ff.getForm().getApplication().getDateFormat();
		    			if(value != null){
		    				// component type 10 is a date, 22 a timestamp
		    				if(ff.getComponentType().getIntValue() == 10){
		    					value= DateTimeUtil.getDateString((Date)value, appformat);
		    				} else if(ff.getComponentType().getIntValue() == 22){
		    					Timestamp ts = (Timestamp)value;
		    					value = (String) DateTimeUtil.handleTimeStampField(ts,22, appformat);
		    				}
		    				else{
		    					value = value.toString();
		    				}
		    			}else{
		    				value = "";
		    			}
		    			combinedValueList.add(value);
		    	}
		    	
		    	if(combinedValueList.size() > 0){
		    		Object[] valueArray = combinedValueList.toArray(new Object[combinedValueList.size()]);
		    		// Template placeholders follow the order of the lookup fields. For example,
		    		// with "{0} - {1}" and values "Red" and "12" the result is "Red - 12".
		    		// MessageFormat treats a single quote as a quoting character, so templates
		    		// need doubled quotes for literal ones.
		    		MessageFormat combinedLookupFormat = new MessageFormat(lookupTemplate);
			    	combinedValue = combinedLookupFormat.format(valueArray);
		    	}
		    }   
		}
		
		responseDataObj.put("combinedlookupvalue", combinedValue);
	}
}
