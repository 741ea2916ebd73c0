/*
 * Translates record operations between the application's label-keyed JSON and a remote module
 * service reached through ZohoRecruitIntegrator. Writes turn label names into API link names,
 * optionally reformat date values, wrap the result in a one-row XML document and send it with
 * create or update parameters. Reads build a column list, paging or id or criteria parameters,
 * fetch the raw response, then flatten its row/FL structure into a JSON array of records keyed by
 * label name, with dates converted back. Every method works from the ServiceModuleQuery given to
 * the constructor and the datasource taken from it.
 */
package com.zoho.creator.iengine.adapter;

import com.zoho.creator.deluge.services.connection.IntegrationUtil;
import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.handler.ResponseHandler.ResponseStatus;
import com.zoho.creator.iengine.integrator.ZohoRecruitIntegrator;
import com.zoho.creator.iengine.module.manager.ModuleManager;
import com.zoho.creator.iengine.query.ServiceModuleQuery;
import com.zoho.creator.iengine.util.AdapterUtil;
import com.zoho.creator.iengine.util.CommonUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZohoRecruitAdapter implements ModuleManager {

	private static Logger logger = Logger.getLogger(ZohoRecruitAdapter.class.getName());
	
	/**
	 * Date pattern for values sent out by add and update.
	 */
	private static final String RECRUIT_POST_DATE_FORMAT = "MM/dd/yyyy";
	/**
	 * Date pattern for values read back from fetch responses.
	 */
	private static final String RECRUIT_GET_DATE_FORMAT = "yyyy-MM-dd";
	
	private ServiceModuleQuery moduleQuery;
	private ZCDataSource datasource;
		
	/**
	 * The datasource is read once here, so later changes to the query's datasource are not seen by
	 * this adapter.
	 */
	public ZohoRecruitAdapter(ServiceModuleQuery moduleQuery) {
		
		this.moduleQuery = moduleQuery;
		this.datasource = this.moduleQuery.getDatasource();
	}

	@Override
	public IntegResponseInfo addRecord(JSONObject paramObj) throws Exception {	
		
		JSONObject actualDataJsonObj = new JSONObject();
		IntegResponseInfo responseInfo = new IntegResponseInfo();
		Map<String, String> parameters = new HashMap<>();
		
		try {
			
			Iterator paramObjIter = paramObj.keys();
			
			while(paramObjIter.hasNext()) {
			
				String labelName = (String) paramObjIter.next();
				String apiLinkName = this.moduleQuery.getApiLinkNameForLabelName(labelName);
			
				// Empty values are still sent, as an empty string under their API link name, so
				// every incoming key appears in the XML; only non-empty values are eligible for
				// date transformation.
				if(CommonUtil.isNotEmpty(paramObj.get(labelName))) {
					actualDataJsonObj.put(apiLinkName, paramObj.get(labelName));
					// The value must already be stored under the API link name before this call,
					// because fieldValueTransformation reads and overwrites it in
					// actualDataJsonObj by that same key.
					if(this.moduleQuery.isValueTransformationNeeded()) {
						fieldValueTransformation(apiLinkName, actualDataJsonObj, true);
					}
				} else {
					actualDataJsonObj.put(apiLinkName, "");
				}
			}	
			
			// The XML holds one row built from the mapped values; isApproval and wfTrigger are
			// passed as fixed string flags on every create.
			parameters.put("xmlData", getxmlData(this.moduleQuery.getModuleApiLinkName(), actualDataJsonObj).toString());
			parameters.put("isApproval","false");
			parameters.put("wfTrigger","true");
			
			ZohoRecruitIntegrator recruitIntegrator = ZohoRecruitIntegrator.getInstance(moduleQuery);
			responseInfo = recruitIntegrator.createModuleRecord(parameters);
			
			logger.log(Level.SEVERE, "ZOHORECRUIT ADD RECORD LOG  ::::::  ", new Object[] {responseInfo.getLogInfo().toString()});
		} catch(Exception e) {
			logger.log(Level.SEVERE, "ZOHORECRUIT ADD RECORD FAILED  :::  "+e.getMessage()+"  :::  ", e);
			responseInfo.setResponseStatus(ResponseStatus.FAILURE);
			responseInfo.setMessage(IntegrationUtil.ERROR_MESSAGE_CONTACT_SUPPORT);
		}
		
		return responseInfo;
	}

	@Override
	public IntegResponseInfo updateRecord(JSONObject paramObj) throws Exception {

		JSONObject actualDataJsonObj = new JSONObject();
		IntegResponseInfo responseInfo = new IntegResponseInfo();
		Map<String, String> parameters = new HashMap<>();
		
		try {
			
			Iterator paramObjIter = paramObj.keys();
			
			while(paramObjIter.hasNext()) {
			
				String labelName = (String) paramObjIter.next();
				String apiLinkName = this.moduleQuery.getApiLinkNameForLabelName(labelName);
			
				if(CommonUtil.isNotEmpty(paramObj.get(labelName))) {
					actualDataJsonObj.put(apiLinkName, paramObj.get(labelName));
					if(this.moduleQuery.isValueTransformationNeeded()) {
						fieldValueTransformation(apiLinkName, actualDataJsonObj, true);
					}
				} else {
					actualDataJsonObj.put(apiLinkName, "");
				}
			}	
			
			parameters.put("xmlData", getxmlData(this.moduleQuery.getModuleApiLinkName(), actualDataJsonObj).toString());
			parameters.put("id", this.moduleQuery.getRecordLinkId());
			parameters.put("isApproval","false");
			parameters.put("wfTrigger","true");
			
			ZohoRecruitIntegrator recruitIntegrator = ZohoRecruitIntegrator.getInstance(moduleQuery);
			responseInfo = recruitIntegrator.updateModuleRecord(parameters);
			
			logger.log(Level.SEVERE, "ZOHORECRUIT UPDATE RECORD LOG  ::::::  ", new Object[] {responseInfo.getLogInfo().toString()});
		} catch(Exception e) {
			logger.log(Level.SEVERE, "ZOHORECRUIT UPDATE RECORD FAILED FOR ID  :::  {0} ::: {1} :::  {2}  :::  ", new Object[] {this.moduleQuery.getRecordLinkId(),e.getMessage(),e});
			responseInfo.setResponseStatus(ResponseStatus.FAILURE);
			responseInfo.setMessage(IntegrationUtil.ERROR_MESSAGE_CONTACT_SUPPORT);
		}
		
		return responseInfo;
	}

	@Override
	public IntegResponseInfo getRecords() throws Exception {	
		
		IntegResponseInfo responseInfo = new IntegResponseInfo();
		Map<String, String> parameters = new HashMap<>();
		
		try {
			
			List<String> reqApiLinkNames = this.moduleQuery.getApiLinkNames();
			reqApiLinkNames.add(this.datasource.getIdentifierField().getApiLinkName());
			// Columns are comma-joined inside parentheses, e.g. [a, b, id] becomes "(a,b,id)".
			String columnList = "("+String.join(",",reqApiLinkNames)+")";
			
			// The range start is zero-based here and the request indexes are one-based and
			// inclusive: start 0 with 20 objects gives fromIndex 1 and toIndex 20.
			parameters.put("fromIndex", ""+(this.moduleQuery.getRange().getStartIndex()+1));
			parameters.put("toIndex", ""+(this.moduleQuery.getRange().getStartIndex()+this.moduleQuery.getRange().getNumOfObjects()));
			parameters.put("selectColumns", columnList);
			
			ZohoRecruitIntegrator recruitIntegrator = ZohoRecruitIntegrator.getInstance(moduleQuery);
			responseInfo = recruitIntegrator.fetchModuleRecords(parameters);
			
			// Replaces the raw response data in responseInfo with the flattened, label-keyed
			// record array.
			getFormatterResponse(responseInfo, reqApiLinkNames);
		} catch (Exception e) {
			responseInfo.setResponseStatus(ResponseStatus.FAILURE);
			responseInfo.setMessage(IntegrationUtil.ERROR_MESSAGE_CONTACT_SUPPORT);
			logger.log(Level.SEVERE, "ZOHORECRUIT GET RECORDS FAILED  :::  "+e.getMessage()+"  :::  ", e);
		}
		
		return responseInfo;
	}

	@Override
	public IntegResponseInfo searchRecords() throws Exception {
		
		IntegResponseInfo responseInfo = new IntegResponseInfo();
		Map<String, String> parameters = new HashMap<>();
		
		try {
			
			List<String> reqApiLinkNames = this.moduleQuery.getApiLinkNames();
			String primaryId = this.datasource.getIdentifierField().getApiLinkName();
			reqApiLinkNames.add(primaryId);
			String columnList = "("+String.join(",", reqApiLinkNames)+")";
			
			parameters.put("fromIndex", ""+(this.moduleQuery.getRange().getStartIndex()+1));
			parameters.put("toIndex", ""+(this.moduleQuery.getRange().getStartIndex()+this.moduleQuery.getRange().getNumOfObjects()));
			parameters.put("selectColumns", columnList);
			
			JSONArray searchValues = moduleQuery.getSearchValues();
			StringBuilder criteria = new StringBuilder();
			String conditionalOperator = "AND";
			
			criteria.append("(");
			
			for(int i=0; i<searchValues.length(); i++) {
				JSONObject dispFieldMeta = searchValues.getJSONObject(i);
				String labelName = dispFieldMeta.optString("labelName");
				String searchValue = dispFieldMeta.optString("value");
				
				String apiLinkName = moduleQuery.getApiLinkNameForLabelName(labelName);
				// The identifier field and blank search values are left out of the criteria, so
				// only real field conditions are sent.
				if(!primaryId.equals(apiLinkName) && !"".equals(searchValue)) { 
										
					criteria.append("(");
					criteria.append(apiLinkName+":"+searchValue);
					criteria.append(")");
					criteria.append(conditionalOperator);
				}
			}
			
			// Drops the last trailing "AND" after the final condition. With conditions f1=x and
			// f2=y the builder holds "((f1:x)AND(f2:y)AND" and becomes "((f1:x)AND(f2:y))" after
			// the closing parenthesis below.
			criteria.delete(criteria.lastIndexOf(conditionalOperator), criteria.length());
			criteria.append(")");
			
			parameters.put("criteria", criteria.toString());
			
			ZohoRecruitIntegrator recruitIntegrator = ZohoRecruitIntegrator.getInstance(moduleQuery);
			responseInfo = recruitIntegrator.searchModuleRecords(parameters);
			
			getFormatterResponse(responseInfo, reqApiLinkNames);
		} catch (Exception e) {
			responseInfo.setResponseStatus(ResponseStatus.FAILURE);
			responseInfo.setMessage(IntegrationUtil.ERROR_MESSAGE_CONTACT_SUPPORT);
			logger.log(Level.SEVERE, "ZOHORECRUIT GET RECORDS FAILED  :::  "+e.getMessage()+"  :::  ", e);
		}
		
		return responseInfo;
	}

	@Override
	public IntegResponseInfo getRecordsForIds() throws Exception {	
		
		IntegResponseInfo responseInfo = new IntegResponseInfo();
		Map<String, String> parameters = new HashMap<>();
		
		try {
			
			List<String> reqApiLinkNames = this.moduleQuery.getApiLinkNames();
			reqApiLinkNames.add(this.datasource.getIdentifierField().getApiLinkName());
			String columnList = "("+String.join(",",reqApiLinkNames)+")";
			// Record ids are sent as one semicolon-separated string, e.g. ids 1 and 2 give "1;2".
			String idList = String.join(";", this.moduleQuery.getRecordIds());
			
			parameters.put("idlist", idList);
			parameters.put("selectColumns", columnList);
			
			ZohoRecruitIntegrator recruitIntegrator = ZohoRecruitIntegrator.getInstance(moduleQuery);
			responseInfo = recruitIntegrator.fetchModuleRecordById(parameters);
			
			getFormatterResponse(responseInfo, reqApiLinkNames);
		} catch (Exception e) {
			responseInfo.setResponseStatus(ResponseStatus.FAILURE);
			responseInfo.setMessage(IntegrationUtil.ERROR_MESSAGE_CONTACT_SUPPORT);
			logger.log(Level.SEVERE, "ZOHORECRUIT GET RECORDS FOR IDS FAILED  :::  "+e.getMessage()+"  :::  ", e);
		}
		
		return responseInfo;
	}

	@Override
	public IntegResponseInfo getRecordsForReport() throws Exception {
		
		IntegResponseInfo responseInfo = new IntegResponseInfo();
		JSONArray recordsForReport = new JSONArray();
		Map<String, String> parameters = new HashMap<>();
		
		try {
			
			String primaryId =  this.datasource.getIdentifierField().getApiLinkName();
			List<String> requiredApiLinkNames = this.moduleQuery.getApiLinkNames();
			requiredApiLinkNames.add(primaryId);
			
			String columnList = "("+String.join(",",requiredApiLinkNames)+")";
			parameters.put("selectColumns", columnList);
			// This request uses the start index as fromIndex and start plus count minus one as
			// toIndex, so start 0 with 20 objects gives 0 and 19.
			parameters.put("fromIndex", this.moduleQuery.getRange().getStartIndex()+"");
			parameters.put("toIndex", (this.moduleQuery.getRange().getStartIndex()+this.moduleQuery.getRange().getNumOfObjects()-1)+"");
			
			ZohoRecruitIntegrator recruitIntegrator = ZohoRecruitIntegrator.getInstance(moduleQuery);
			responseInfo = recruitIntegrator.fetchModuleRecords(parameters);
			
			// The data is parsed before the status is checked, so a body that is not JSON goes
			// straight to the catch block.
			JSONObject responseObj = new JSONObject(responseInfo.getData());
			ResponseStatus respStatus = responseInfo.getResponseStatus();
			
			if(respStatus == ResponseStatus.FAILURE) {
				logger.log(Level.SEVERE, "ZOHORECRUIT GET RECORDS FOR REPORT FAILED  ::: {0}  :::  ", new Object[] {responseInfo.getLogInfo().toString()});
			} else if(respStatus == ResponseStatus.SUCCESS_NO_DATA) {
				responseInfo.setResponseStatus(ResponseStatus.SUCCESS);
			} else {
				JSONObject response = responseObj.getJSONObject("response");
				Object rowObj = response.getJSONObject("result").getJSONObject(this.moduleQuery.getModuleApiLinkName()).get("row");
			
				// A single result row arrives as a JSON object rather than an array, so it is
				// wrapped into a one-element array; the FL list of each row is normalised the same
				// way below.
				JSONArray rowArr = rowObj.getClass().equals(JSONArray.class) ? new JSONArray(rowObj.toString()) : new JSONArray().put(0, new JSONObject(rowObj.toString()));		
		
				for(int i=0; i<rowArr.length(); i++) {
					JSONObject recForReport = new JSONObject();
					JSONObject row = rowArr.getJSONObject(i);
					Object flObj = row.get("FL");
					JSONArray fl = flObj.getClass().equals(JSONArray.class) ? new JSONArray(flObj.toString()) : new JSONArray().put(0, new JSONObject(flObj.toString()));
				
					for(int j=0; j<fl.length(); j++) {
					
						JSONObject fieldVal = fl.getJSONObject(j);
					
						String apiLinkName = fieldVal.get("val").toString();	
						Object valueForField = fieldVal.get("content");
					
						// The identifier keeps its API link name as its key; every other field is
						// keyed by its label name.
						String fieldLabelName = primaryId.equals(apiLinkName) ? primaryId : this.moduleQuery.getLabelNameForApiLinkName(apiLinkName);
						// Only requested columns with non-empty content are copied; missing ones
						// are filled with null afterwards.
						if(requiredApiLinkNames.contains(apiLinkName) && CommonUtil.isNotEmpty(valueForField)) {						
							recForReport.put(fieldLabelName, valueForField.toString());
							// The identifier is never passed to date transformation, since its key
							// is not a label and could not be mapped back to a field.
							if(this.moduleQuery.isValueTransformationNeeded() && !primaryId.equals(fieldLabelName)) {
								fieldValueTransformation(fieldLabelName, recForReport, false);
							}
						}
					}				
					postProcessRecordForReport(recForReport, this.moduleQuery.getLabelNames());
					recordsForReport.put(recForReport);		
				}
				responseInfo.setResponseStatus(ResponseStatus.SUCCESS);
			}
			responseInfo.setData(recordsForReport.toString());
		} catch (Exception e) {
			responseInfo.setResponseStatus(ResponseStatus.FAILURE);
			// The array collected so far is still set as the data, so callers get a JSON array
			// even after a partial failure.
			responseInfo.setData(recordsForReport.toString());
			responseInfo.setMessage(IntegrationUtil.ERROR_MESSAGE_CONTACT_SUPPORT);
			logger.log(Level.SEVERE, "ZOHORECRUIT GET RECORDS FOR REPORT FAILED  :::  "+e.getMessage()+"  :::  ", e);
		}
		
		return responseInfo;
	}

	@Override
	public IntegResponseInfo getRecordForEdit() throws Exception {
		
		JSONArray recordsForReport = new JSONArray();
		IntegResponseInfo responseInfo = new IntegResponseInfo();
		Map<String, String> parameters = new HashMap<>();
		String recordLinkId =  this.moduleQuery.getRecordLinkId();
		
		try {
			
			String primaryId =  this.datasource.getIdentifierField().getApiLinkName();
			List<String> requiredApiLinkNames = this.moduleQuery.getApiLinkNames();
			requiredApiLinkNames.add(primaryId);
			
			String columnList = "("+String.join(",",requiredApiLinkNames)+")";
			parameters.put("id", this.moduleQuery.getRecordLinkId());
			parameters.put("selectColumns", columnList);
			
			ZohoRecruitIntegrator recruitIntegrator = ZohoRecruitIntegrator.getInstance(moduleQuery);
			responseInfo = recruitIntegrator.fetchModuleRecords(parameters);
			
			JSONObject responseObj = new JSONObject(responseInfo.getData());
			ResponseStatus respStatus = responseInfo.getResponseStatus();
			
			if(respStatus == ResponseStatus.FAILURE) {
				logger.log(Level.SEVERE, "ZOHORECRUIT GET RECORD FOR EDIT FAILED FOR ID  :::::  {0}  ::::  {1}   :::: ", new Object[] {recordLinkId, responseInfo.getLogInfo().toString()});
			} else if(respStatus == ResponseStatus.SUCCESS_NO_DATA) {
				responseInfo.setResponseStatus(ResponseStatus.SUCCESS);
			} else {
			
				JSONObject response = responseObj.getJSONObject("response");
				Object rowObj = response.getJSONObject("result").getJSONObject(this.moduleQuery.getModuleApiLinkName()).get("row");
				JSONArray rowArr = rowObj.getClass().equals(JSONArray.class) ? new JSONArray(rowObj.toString()) : new JSONArray().put(0, new JSONObject(rowObj.toString()));
				for(int i=0; i<rowArr.length(); i++) {
					JSONObject recForReport = new JSONObject();
				
					JSONObject row = rowArr.getJSONObject(i);
					Object flObj = row.get("FL");
					JSONArray fl = flObj.getClass().equals(JSONArray.class) ? new JSONArray(flObj.toString()) : new JSONArray().put(0, new JSONObject(flObj.toString()));
				
					for(int j=0; j<fl.length(); j++) {
					
						JSONObject fieldVal = fl.getJSONObject(j);
					
						String  apiLinkName = fieldVal.get("val").toString();
						Object valueForField = fieldVal.get("content");
					
						String fieldLabelName = primaryId.equals(apiLinkName) ? primaryId : this.moduleQuery.getLabelNameForApiLinkName(apiLinkName);
						// Unlike the report path, empty content is not filtered here, so every
						// requested field present in the response is copied as a string.
						if(requiredApiLinkNames.contains(apiLinkName)) {						
							recForReport.put(fieldLabelName, valueForField.toString());
							if(this.moduleQuery.isValueTransformationNeeded() && !primaryId.equals(fieldLabelName)) {
								fieldValueTransformation(fieldLabelName, recForReport, false);
							}
						}
					}
					postProcessRecordForReport(recForReport, this.moduleQuery.getLabelNames());
					recordsForReport.put(recForReport);
				}
				responseInfo.setResponseStatus(ResponseStatus.SUCCESS);
			}
			responseInfo.setData(recordsForReport.toString());
		} catch (Exception e) {
			responseInfo.setResponseStatus(ResponseStatus.FAILURE);
			responseInfo.setData(recordsForReport.toString());
			responseInfo.setMessage(IntegrationUtil.ERROR_MESSAGE_CONTACT_SUPPORT);
			logger.log(Level.SEVERE, "ZOHORECRUIT GET RECORDS FOR EDIT FAILED FOR ID :::  "+recordLinkId+e.getMessage()+"  :::  ", e);
		}

		return responseInfo;
	}
	
	/**
	 * Converts the date value stored under linkName in paramObj in place. Forward mapping expects
	 * linkName to be an API link name and rewrites the value into the outgoing pattern; reverse
	 * mapping expects a label name and converts the incoming pattern into the application's
	 * format.
	 */
	private void fieldValueTransformation(String linkName, JSONObject paramObj, boolean isForwardMapping) throws Exception {
		
		if(linkName==null || linkName.isEmpty()) {
			throw new JSONException("Field Identifier is Empty / Null :  " + linkName);
		}
		
		// For reverse mapping the label is turned back into an API link name, which is needed to
		// look up the field type.
		String apiLinkName = isForwardMapping ? linkName : this.moduleQuery.getApiLinkNameForLabelName(linkName);
		// The field type comes from the datasource when there is one, otherwise from AdapterUtil
		// using the query.
		int fieldType = datasource != null ? datasource.getFieldForApiLinkName(apiLinkName).getFieldType() : AdapterUtil.getFieldType(this.moduleQuery, apiLinkName);
		// The key must already be present in paramObj; JSONObject.get throws a JSONException
		// otherwise.
		String valFromTable = paramObj.get(linkName).toString();
		
		// field type 10 is a date field
		if(isForwardMapping) {
			switch(fieldType) {
			case 10 :
				String recruitFormattedDateStr = AdapterUtil.convertDateStrToFormat(valFromTable, this.moduleQuery.getApplicationId(), RECRUIT_POST_DATE_FORMAT);
				paramObj.put(linkName,recruitFormattedDateStr);
				break;
			default :
				break;
			}
		} else {
			switch(fieldType) {
			case 10 :
				String creatorFormatterDateStr = AdapterUtil.convertDateStrToCreatorFormat(valFromTable, RECRUIT_GET_DATE_FORMAT, this.moduleQuery.getApplicationId());
				paramObj.put(linkName, creatorFormatterDateStr);
				break;
			default :
				break;
			}
		}		
	}
		
	@Override
	public JSONObject criteriaMetaForFieldType(int fieldType) throws JSONException {
		JSONObject criteriaMeta = new JSONObject();
		
		criteriaMeta.put(APIConstants.Common.CRITERIA_OPENING.getKey(), "STARTS WITH");
		
		return criteriaMeta;
	}

	/**
	 * Builds a single-row XML document with one fl element per key, values wrapped in CDATA. For
	 * module M and {"a":"x"} the result is <M><row no="1"><fl
	 * val="a"><![CDATA[x]]></fl></row></M>.
	 */
	private String getxmlData(String module, JSONObject dataJson) throws Exception {
		
		String retVal = "<"+module+"><row no=\"1\">";
		
		Iterator iter = dataJson.keys(); 
		while (iter.hasNext()) { 
			String key = (String) iter.next(); 
			
			// a value containing "]]>" must not end the CDATA section early
			String value = String.valueOf(dataJson.get(key)).replace("]]>", "]]]]><![CDATA[>");
			retVal += "<fl val=\""+ key +"\"><![CDATA["+ value +"]]></fl>";
		}
		retVal += "</row></"+module+">";
		
		return retVal;
	}
	
	/**
	 * Shared by getRecords, searchRecords and getRecordsForIds. It overwrites responseInfo's data
	 * with a JSON array of records: empty on FAILURE, empty with status turned into SUCCESS when
	 * there is no data, and otherwise one label-keyed object per returned row.
	 */
	private void getFormatterResponse(IntegResponseInfo responseInfo, List<String> requiredApiLinkNames) throws JSONException, Exception {
		
		String primaryId =  this.datasource.getIdentifierField().getApiLinkName();
		JSONArray recordsForReport = new JSONArray();
		JSONObject responseObj = new JSONObject(responseInfo.getData());
		ResponseStatus respStatus = responseInfo.getResponseStatus();
		
		if(respStatus == ResponseStatus.FAILURE) {
			logger.log(Level.SEVERE, "ZOHORECRUIT GET RECORDS FOR REPORT FAILED  :::  {0}  :::  ", new Object[] {responseInfo.getLogInfo().toString()});
		} else if(respStatus == ResponseStatus.SUCCESS_NO_DATA) {
			responseInfo.setResponseStatus(ResponseStatus.SUCCESS);
		} else {
			
			JSONObject response = responseObj.getJSONObject("response");
			Object rowObj = response.getJSONObject("result").getJSONObject(this.moduleQuery.getModuleApiLinkName()).get("row");
		
			JSONArray rowArr = rowObj.getClass().equals(JSONArray.class) ? new JSONArray(rowObj.toString()) : new JSONArray().put(0, new JSONObject(rowObj.toString()));		
	
			for(int i=0; i<rowArr.length(); i++) {
				JSONObject recForReport = new JSONObject();
				JSONObject row = rowArr.getJSONObject(i);
				Object flObj = row.get("FL");
				JSONArray fl = flObj.getClass().equals(JSONArray.class) ? new JSONArray(flObj.toString()) : new JSONArray().put(0, new JSONObject(flObj.toString()));
			
				for(int j=0; j<fl.length(); j++) {
				
					JSONObject fieldVal = fl.getJSONObject(j);
				
					String apiLinkName = fieldVal.getString("val");	
					Object valueForField = fieldVal.get("content");
					
					// As in the report read, the identifier keeps its API link name as its key,
					// and only requested, non-empty values are kept.
					String fieldLabelName = primaryId.equals(apiLinkName) ? primaryId : this.moduleQuery.getLabelNameForApiLinkName(apiLinkName);
					if(requiredApiLinkNames.contains(apiLinkName) && CommonUtil.isNotEmpty(valueForField)) {						
						recForReport.put(fieldLabelName, valueForField.toString());
						if(this.moduleQuery.isValueTransformationNeeded() && !primaryId.equals(fieldLabelName)) {
							fieldValueTransformation(fieldLabelName, recForReport, false);
						}
					}
				}				
				postProcessRecordForReport(recForReport, this.moduleQuery.getLabelNames());
				recordsForReport.put(recForReport);		
			}
			responseInfo.setResponseStatus(ResponseStatus.SUCCESS);
		}
		responseInfo.setData(recordsForReport.toString());
	}
	
	/**
	 * Ensures every requested label appears in the record, adding JSON null for any the response
	 * did not supply, so all records share the same keys.
	 */
	private void postProcessRecordForReport(JSONObject recForReport, List<String> requiredFieldLabelNames) throws JSONException {
		for(String labelName : requiredFieldLabelNames) {
			if(!recForReport.has(labelName)) {
				recForReport.put(labelName, JSONObject.NULL);
			}
		}
	}
}
