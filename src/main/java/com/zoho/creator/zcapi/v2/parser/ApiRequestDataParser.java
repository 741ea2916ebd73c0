/*
 * Turns an API v2 HTTP request into per-request state for record operations. The private
 * constructor, called only from getInstance, takes the base context from a request attribute and
 * sets the agent type on it. It maps the HTTP method to a record status and, for non-GET requests,
 * parses the body as one JSON object to fill in the geolocation, data iterator, response fields,
 * criteria and result options. Callers read these back through getters, and the result object
 * drives getResponseFields, isNeedTasks and isNeedSuccessMessage. Import callers can swap in a CSV
 * iterator and set import options after construction.
 */
package com.zoho.creator.zcapi.v2.parser;

import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.zcapi.v2.actions.ApiUrlHandler;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.parser.CSVRecordIterator;
import com.zoho.creator.zcapi.parser.JsonRecordIterator;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ApiRequestDataParser {
	private static Logger logger = Logger.getLogger(ApiUrlHandler.class.getName());
	private String  appLinkName;
	private String componentLinkName;
	private String recordStatus=null;
	private JSONArray responseFields=null;
	private String recordCriteria=null;
	private String recordId=null;
	private Iterator<Map<String, Object>> dataItr=null;
	private boolean isDuplicate=false;
	private BaseContext baseContext=null;
	private String geoLocation=null;
	private String viewLinkName=null;
	private List<String> headerList;
	private boolean needData = false;
	private String importErrorAction;
	private boolean executeWorkflow=false;

	private ApiRequestDataParser(final HttpServletRequest request,final String appLinkName,final String componentLinkName,String recordId) throws Exception {
		// The request must carry a "baseContext" attribute; if it is absent, the next setAgentType
		// call throws a NullPointerException.
		baseContext = (BaseContext)request.getAttribute("baseContext");
		this.appLinkName=appLinkName;
		this.componentLinkName=componentLinkName;
		this.recordId=recordId;
		final String agentType = request.getHeader("AGENT-TYPE");
		baseContext.setAgentType(agentType);
		// For sheet-app upserts nothing is read, so the status, data iterator and body-derived
		// fields stay null.
		if ("sheetapp".equals(agentType) && request.getRequestURI().contains("/upsert")) {
			// Sheet upsert requests are not parsed here
		} else {
			if (request.getRequestURI().contains("/record/duplicate")) {
				isDuplicate = true;
			}
			if ("POST".equals(request.getMethod())) {
				recordStatus="add";
				// An empty-string attribute becomes null; a missing attribute casts to null as
				// well.
				viewLinkName = !"".equals(request.getAttribute("viewLinkName")) ? (String) request.getAttribute("viewLinkName") : null;
			}
			else if ("PATCH".equals(request.getMethod()) || "PUT".equals(request.getMethod())) {
				recordStatus="edit";
			}
			else if ("DELETE".equals(request.getMethod())) {
				recordStatus="delete";
			}
			try {
				final ServletInputStream is = request.getInputStream();
				if (!"GET".equalsIgnoreCase(request.getMethod())) {
					// The order of the steps matters: the geolocation, status and duplicate flag
					// must be set before setDataItr, because the iterator is built with their
					// current values.
					JSONObject jsonObj = new JSONObject(new JSONTokener(is));
					// optString gives "" for a missing key, and setGeoLocation turns that into
					// null.
					setGeoLocation(jsonObj.optString("zcgeo_location"));
					if(jsonObj.has("data")) {
						setDataItr(jsonObj.get("data"));
					}
					setResponseFields(jsonObj.optJSONArray("response"));
					// Unlike geolocation, a missing criteria key is stored as "", not null.
					setRecordCriteria(jsonObj.optString("criteria"));
					setResultObject(jsonObj.optJSONObject("result"));
				}
			} catch (final JSONException exp) {
				// A body that is not JSON is tolerated only for a DELETE with a record id, such as
				// a bodiless single-record delete; every other case raises
				// BODY_DATA_PARSING_ERROR. Other exceptions are only logged, leaving the fields at
				// their defaults.
				if (!"delete".equals(recordStatus) || recordId == null) {
					throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.BODY_DATA_PARSING_ERROR);
				}
			} catch(final Exception e) {
				logger.log(Level.SEVERE, e.getMessage(), e);
			}
		}
	}
	
	public static ApiRequestDataParser getInstance(final HttpServletRequest request, final String appLinkName, final String componentLinkName,String recordId) throws Exception {
		return new ApiRequestDataParser(request, appLinkName, componentLinkName,recordId);
	}
	
	private JSONObject resultObject=null;
	private boolean isBulkoperation;
	
	public void setResultObject(final JSONObject resultObject) {
		this.resultObject = resultObject; 
	}
	
	/**
	 * Reads "fields" from the body's "result" object, which is separate from the top-level
	 * "response" array returned by getResponseFieldsArray.
	 */
	public JSONArray getResponseFields() throws Exception{

		JSONArray fields=null;
		if (resultObject !=null && resultObject.has("fields")) {
			fields = resultObject.getJSONArray("fields");
		}
		return fields;
	}
	
	/**
	 * Defaults to false without a result object or "tasks" key; getBoolean throws when the value
	 * is not a boolean or "true"/"false" string.
	 */
	public boolean isNeedTasks() throws JSONException{

		boolean flag=false;
		if (resultObject !=null && resultObject.has("tasks")) {
			flag = resultObject.getBoolean("tasks");
		}
		return flag;
	}
	
	public boolean isNeedSuccessMessage() throws Exception{

		boolean flag=false;
		if (resultObject !=null && resultObject.has("message")) {
			flag = resultObject.getBoolean("message");
		}
		return flag;
	}
	
	public boolean isBulkOperation() {
		return isBulkoperation;
	}
	
	public void setDataItr(Object jsonObj) {
		try {
			// The flag is set before the iterator is built, so a JSON array of records marks a
			// bulk operation even if construction then fails and is only logged.
			isBulkoperation = (jsonObj instanceof JSONArray);
			dataItr=new JsonRecordIterator(appLinkName, componentLinkName,jsonObj,recordStatus,isDuplicate,baseContext,recordId,geoLocation,false);
		} catch(final Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}
	
	public Iterator<Map<String, Object>> getDataItr() {
		return dataItr;	
	}
	
	public boolean isDuplicate() {
		return isDuplicate;		
	}
	
	public void setResponseFields(final JSONArray responseFields) {
		this.responseFields = responseFields; 
	}
	
	public JSONArray getResponseFieldsArray() {
		return responseFields;	
	}
	
	public void setRecordCriteria(final String recordCriteria) {
		this.recordCriteria = recordCriteria; 
	}

	public String getRecordCriteria() {
		return recordCriteria;	
	}
	
	public String getRecordLinkId() {
		return recordId;	
	}
	
	public String getAppLinkName() {
		return appLinkName;	
	}

	public String getComponentName() {
		return componentLinkName;	
	}
	
	public void setGeoLocation(final String geoLocation) {
		// Both "" and null are stored as null.
		this.geoLocation = !"".equals(geoLocation) ? geoLocation : null;
	}
	
	public String getGeoLocation() {
		return geoLocation;
	}
	
	public String getViewLinkName() {
		return viewLinkName;
	}
	
	/**
	 * Changing the status after construction does not affect an iterator that already exists; only
	 * a later setDataItr or setCSVItr picks it up.
	 */
	public void setRecordStatus(final String recordStatus) {
		this.recordStatus = recordStatus; 
	}
	
	public String getRecordStatus() {
		return recordStatus;
	}
	
	/**
	 * Replaces any JSON iterator and uses the current status, duplicate flag and geolocation;
	 * isBulkOperation is left unchanged.
	 */
	public void setCSVItr(final String[][] fileData) {
		try {
			dataItr=new CSVRecordIterator(appLinkName, componentLinkName,fileData,recordStatus,isDuplicate,baseContext,recordId,geoLocation);
		} catch(final Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}
	
	public void setHeaderData(final List<String> headerList) {
		this.headerList = headerList;
	}
	
	public List<String> getHeaderList() {
		 return headerList;
	}
	
	public void setNeedEntireData(boolean needData) {
		this.needData = needData;
	}
	
	public boolean needEntireData() {
		return needData;
	}
	
	public void setImportErrorAction(final String importErrorAction) {
		this.importErrorAction = importErrorAction;
	}
	
	public String getImportErrorAction() {
		return importErrorAction;
	}
	
	public void setExecuteWorkflow(boolean executeWorkflow) {
		this.executeWorkflow=executeWorkflow;
	}
	
	public boolean executeWorkflow() {
		return executeWorkflow;
	}
}
