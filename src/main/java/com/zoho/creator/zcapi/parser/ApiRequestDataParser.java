/*
 * Turns an API write request into an iterator of per-record field maps, along with the options
 * that steer how those records are processed. One constructor takes only a context, and the caller
 * then installs the data through setDataItr, setCSVItr or setEmailDataItr. The other constructor
 * reads an HttpServletRequest. It derives the record status from the HTTP method and parses either
 * a JSON body or multipart parameters plus uploaded files. It then builds a JsonRecordIterator
 * from that data. Every iterator captures recordStatus, isDuplicate, geoLocation and recordId as
 * they stand when it is built, so setters for those must run before the iterator is created.
 */
package com.zoho.creator.zcapi.parser;

import com.zoho.commons.io.CountingInputStream;
import com.zoho.commons.io.IOUtils;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.util.ApiUtil;
import com.zoho.creator.zcapi.v2.actions.ApiUrlHandler;
import com.zoho.creator.zcapi.v2.processor.ApiFileProcessor;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ApiRequestDataParser {
	
	/**
	 * Log records from this class are published under the ApiUrlHandler class name, not this
	 * class's name.
	 */
	private static Logger logger = Logger.getLogger(ApiUrlHandler.class.getName());
	private String appLinkName,componentLinkName;
	/**
	 * Set only by the request constructor from the HTTP method, or through setRecordStatus. It
	 * stays null for GET and for the bulkwrite, upsert and emaildata API types until a caller sets
	 * it.
	 */
	private String recordStatus=null; // "add", "edit", "delete"
	private JSONArray responseFields=null;
	private String recordCriteria=null;
	private String recordId=null;
	/**
	 * Replaced by whichever iterator setter runs last. If building a JSON or CSV iterator throws,
	 * the exception is logged and this keeps its previous value.
	 */
	private Iterator<Map<String,Object>> dataItr=null;
	private boolean isDuplicate=false;
	private BaseContext baseContext = null;
	private String geoLocation=null;
	private String viewLinkName=null;
	private List<String> headerList;
	private boolean needData = false;
	private String errorAction = "";
	private boolean executeWorkflow = false;
	private String apiType="";
	private boolean isMultipartRequest=false;
	private String draftID = null;
	private boolean skipScript = false;
	private boolean skipSchedules = false;
	
	/**
	 * Context-only path: recordId is null and no body is read, so the caller must supply data and
	 * status afterwards.
	 */
	private ApiRequestDataParser(BaseContext baseContext, String agentType, String appLinkName,String componentLinkName, String apiType) {
		setBasicVariables(baseContext, agentType, appLinkName, componentLinkName, null, apiType);
	}
	
	public static ApiRequestDataParser getInstance(BaseContext baseContext, String agentType, String appLinkName,String componentLinkName, String apiType) {
		return new ApiRequestDataParser(baseContext, agentType, appLinkName, componentLinkName, apiType);
	}
	
	private ApiRequestDataParser(HttpServletRequest request,String appLinkName,String componentLinkName,String recordId, String apiType) throws Exception{
		
		setBasicVariables((BaseContext)request.getAttribute("baseContext"), request.getHeader("AGENT-TYPE"), appLinkName, componentLinkName, recordId, apiType);
		// The bulkwrite, upsert and emaildata types skip all request inspection here and leave
		// status and data to the caller.
		if(!("bulkwrite".equals(apiType)||"upsert".equals(apiType)||"emaildata".equals(apiType))) {
			// Duplicate detection is a plain substring match on the request URI.
			if(request.getRequestURI().contains("/record/duplicate")) {
				isDuplicate = true;
			}
			if("POST".equals(request.getMethod())) {
				recordStatus="add";
				// An empty-string viewLinkName attribute becomes null. An absent attribute is cast
				// as null, because !"".equals(null) is true.
				viewLinkName = !("".equals(request.getAttribute("viewLinkName")))?(String)request.getAttribute("viewLinkName"):null;
			} else if("PATCH".equals(request.getMethod())||"PUT".equals(request.getMethod())) {
				recordStatus="edit";
			}else if("DELETE".equals(request.getMethod())) {
				recordStatus = "delete";
			}
			try {
				// GET carries no body, so only the other methods are parsed.
				if(!"GET".equalsIgnoreCase(request.getMethod())) {
					isMultipartRequest = ApiUtil.isMultipartRequest(request);
					if(!isMultipartRequest) {
						JSONObject jsonObj = null;
						// Try-with-resources closes both streams once the tokener has consumed the
						// body, and the read count is the number of bytes it pulled. For example,
						// 1,500,000 bytes falls into the "greater than 1M" branch. Every size
						// bucket logs at SEVERE.
						try(InputStream is = request.getInputStream(); CountingInputStream countingInputStream = IOUtils.wrapCountingStream(is)) {
							jsonObj = new JSONObject(new JSONTokener(countingInputStream));
							int count = countingInputStream.getReadCount();
							if(count > 5000000) {
								logger.log(Level.SEVERE, "Input Stream Content Size greater than 5M :::: {0}", new Object[] {count});
							} else if(count > 2000000) {
								logger.log(Level.SEVERE, "Input Stream Content Size greater than 2M :::: {0}", new Object[] {count});
							} else if(count > 1000000) {
								logger.log(Level.SEVERE, "Input Stream Content Size greater than 1M :::: {0}", new Object[] {count});
							} else if(count > 500000) {
								logger.log(Level.SEVERE, "Input Stream Content Size greater than 500k :::: {0}", new Object[] {count});
							} else if(count > 100000) {
								logger.log(Level.SEVERE, "Input Stream Content Size greater than 100k :::: {0}", new Object[] {count});
							} else {
								logger.log(Level.SEVERE, "Input Stream Content Size less than 100k :::: {0}", new Object[] {count});
							}
						}
						// optString returns "" for a missing key, and both setters map "" to null.
						// Geo location must be set before setDataItr because the iterator copies
						// it.
						setGeoLocation(jsonObj.optString("zcgeo_location"));
						setDraftID(jsonObj.optString("zc_draft_id"));
						// A JSONObject is one record and a JSONArray is a bulk operation. Any
						// other value, such as a string or a number, is rejected.
						if(jsonObj.has("data")) {
							dataObj = jsonObj.get("data");
							if(!(dataObj instanceof JSONObject) && !(dataObj instanceof JSONArray)) {
								throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.BODY_DATA_PARSING_ERROR);
							}
							setDataItr();
						}
						// skip_workflow is honoured only on API version 2.1 or later, for admins
						// or developers, from a non-mobile agent. Otherwise it is silently
						// ignored. A value that is not an array throws JSONException, which is
						// handled by the JSONException catch at the end of the body parsing.
						if(jsonObj.has("skip_workflow")&&ApiUtil.isApiVersionGreaterThanOrEqualTo("2.1")&&ApiUtil.isAdminOrDeveloper()&&!ApiUtil.isMobileAgent(request.getHeader("AGENT-TYPE"))) {
							JSONArray skipWorkflow = jsonObj.getJSONArray("skip_workflow");
							for(int i=0; i<skipWorkflow.length(); i++) {
								String workflow = skipWorkflow.getString(i);
								// "all" sets both flags and stops scanning. Unrecognised entries
								// are ignored.
								if("all".equals(workflow)) {
									skipScript = true;
									skipSchedules = true;
									break;
								} else if("form_workflow".equals(workflow)) {
									skipScript = true;
								} else if("schedules".equals(workflow)) {
									skipSchedules = true;
								}
							}
						}
						// The top-level "response" array and the "result" object are separate.
						// resultObject feeds getResponseFields, isNeedTasks and
						// isNeedSuccessMessage.
						setResponseFields(jsonObj.optJSONArray("response"));
						setRecordCriteria(jsonObj.optString("criteria"));
						setResultObject(jsonObj.optJSONObject("result"));
					} else {
						// Multipart path: getParameter yields the first value of each parameter,
						// so repeated parameters keep only that first value.
						JSONObject data = new JSONObject();
						ZCApplication app =  (ZCApplication)MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
						ZCForm form = app.getForm(componentLinkName);
						List<String> uploadFieldList = new ArrayList<String>();
						Enumeration<String> params = request.getParameterNames();
						while(params.hasMoreElements()) {
							String paramName = params.nextElement();
							String paramValue = request.getParameter(paramName);
							data.put(paramName, paramValue);
						}
						Iterator<Form_Component>uploadFormFields = form.getUploadComponents();
						while (uploadFormFields.hasNext()) {
							uploadFieldList.add(uploadFormFields.next().getLabelName());
						}
						// Upload fields are matched by label name. Each uploaded file's filepath
						// is written under its "field" key and overwrites any parameter of the
						// same name.
						if(uploadFieldList.size() > 0) {
							ApiFileProcessor fileProcessor = ApiFileProcessor.getInstance();
							JSONArray files = fileProcessor.uploadFiles(request, baseContext.getSharedByDisp(), app, form, uploadFieldList);
							for(Object fileObj:files) {
								JSONObject fileDetails = (JSONObject)fileObj; 
								data.put(fileDetails.optString("field"), fileDetails.optString("filepath"));
							}
						}
						// data is a JSONObject, so a multipart request is never a bulk operation.
						setDataItr(data);
					}
				}
			} catch (JSONException exp) {
				// A malformed or absent body is tolerated only for DELETE with a recordId, since
				// deleting by id needs no body. Any fields not yet parsed keep their defaults.
				// Every other case becomes BODY_DATA_PARSING_ERROR.
				if(!"delete".equals(recordStatus)||recordId==null) {
					throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.BODY_DATA_PARSING_ERROR);
				}
			} catch(APIV2Exception exp) {
				// APIV2Exception is rethrown before the generic catch, so it propagates without
				// being logged.
				throw exp;
			} catch(Exception e) {
				logger.log(Level.SEVERE, e.getMessage(), e);
				throw e;
			}
		}
	}
	
	public static ApiRequestDataParser getInstance(HttpServletRequest request, String appLinkName, String componentLinkName, String recordId, String apiType) throws Exception{
		return new ApiRequestDataParser(request, appLinkName, componentLinkName, recordId, apiType);
	}
	
	private void setBasicVariables(BaseContext baseContext, String agentType, String appLinkName, String componentLinkName, String recordId, String apiType) {
		// Writes the agent type onto the shared BaseContext, so the context must be non-null and
		// the change is visible to other holders of it.
		baseContext.setAgentType(agentType);
		this.baseContext = baseContext;
		this.appLinkName = appLinkName;
		this.componentLinkName = componentLinkName;
		this.recordId = recordId;
		this.apiType = apiType;
	}
	
	private JSONObject resultObject = null;
	private boolean isBulkoperation;
	
	public void setResultObject(JSONObject resultObject){
		this.resultObject = resultObject;
	}
	
	/**
	 * Reads result.fields, not the top-level "response" array returned by getResponseFieldsArray.
	 * getJSONArray throws if "fields" is present but not an array.
	 */
	public JSONArray getResponseFields() throws Exception{
		JSONArray fields=null;
		if(resultObject!=null && resultObject.has("fields")) {
			fields = resultObject.getJSONArray("fields");
		}
		return fields;
	}
	
	/**
	 * getBoolean accepts a boolean or the strings "true"/"false" and throws JSONException for
	 * anything else. It returns false when result or "tasks" is absent.
	 */
	public boolean isNeedTasks() throws JSONException {
		boolean flag = false;
		if(resultObject!=null && resultObject.has("tasks")) {
			flag = resultObject.getBoolean("tasks");
		}
		return flag;
	}
	
	/**
	 * Same rules as isNeedTasks, applied to result.message.
	 */
	public boolean isNeedSuccessMessage() throws Exception{
		boolean flag = false;
		if(resultObject!=null && resultObject.has("message")) {
			flag = resultObject.getBoolean("message");
		}
		return flag;
	}
	
	public boolean isBulkOperation() {
		return isBulkoperation;
	}
	
	private Object dataObj;
	/**
	 * Stores the raw data first, because the no-argument overload builds the iterator from the
	 * dataObj field.
	 */
	public void setDataItr(Object dataObj){
		this.dataObj = dataObj;
		setDataItr();
	}
	
	public void setDataItr(){
		try {
			// Only a JSONArray marks a bulk operation; a JSONObject, null, or anything else leaves
			// it false.
			isBulkoperation = dataObj instanceof JSONArray;
			dataItr = new JsonRecordIterator(appLinkName, componentLinkName, dataObj, recordStatus, isDuplicate, baseContext, recordId, geoLocation, isMultipartRequest);
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}
	
	public Iterator<Map<String, Object>> getDataItr(){
		return dataItr;
	}
	
	public boolean isDuplicate() {
		return isDuplicate;
	}
	
	public void setResponseFields(JSONArray responseFields){
		this.responseFields=responseFields;
	}
	
	public JSONArray getResponseFieldsArray(){
		return responseFields;
	}
	
	public void setRecordCriteria(String recordCriteria){
		this.recordCriteria = recordCriteria;
	}
	
	public String getRecordCriteria(){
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
	
	public void setGeoLocation(String geoLocation){
		// Empty string becomes null, and null stays null.
		this.geoLocation = !"".equals(geoLocation)?geoLocation:null;
	}
	
	public String getGeoLocation(){
		return geoLocation;
	}
	
	public void setDraftID(String draftID){
		this.draftID = !"".equals(draftID)?draftID:null;
	}
	
	public String getDraftID(){
		return draftID;
	}
	
	public String getViewLinkName(){
		return viewLinkName;
	}
	
	public void setRecordStatus(String recordStatus){
		this.recordStatus=recordStatus;
	}
	
	public String getRecordStatus(){
		return recordStatus;
	}
	

	public void setCSVItr(String[][] data){
		try {
			// Unlike setDataItr, this leaves dataObj and isBulkoperation untouched, and it passes
			// no multipart flag.
			dataItr = new CSVRecordIterator(appLinkName, componentLinkName, data, recordStatus, isDuplicate, baseContext, recordId, geoLocation);
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}
	
	public void setHeaderData(List<String> headerList){
		this.headerList=headerList;
	}
	
	public List<String> getHeaderList(){
		return headerList;
	}
	
	public void setNeedEntireData(boolean needData){
		this.needData = needData;
	}
	
	public boolean needEntireData(){
		return needData;
	}

	public void setErrorAction(String errorAction){
		this.errorAction = errorAction;
	}
	
	
	public String getErrorAction(){
		return errorAction;
	}

	
	public void setExecuteWorkflow(boolean executeWorkflow){
		this.executeWorkflow = executeWorkflow;
	}
	
	public boolean executeWorkflow(){
		return executeWorkflow;
	}
	
	public String getApiType(){
		return apiType;
	}
	
	public boolean isSkipScript() {
		return skipScript;
	}
	
	public boolean isSkipSchedules() {
		return skipSchedules;
	}
	
	public void setEmailDataItr(Hashtable dataTable) throws Exception{
		// Unlike the JSON and CSV setters, construction failures propagate to the caller instead
		// of being logged.
		dataItr = new EmailDataIterator(appLinkName, componentLinkName, recordStatus, isDuplicate, baseContext, recordId, geoLocation, dataTable);
	}

	public Object getDataObj() {
		// Set only by the JSON path or by setDataItr(Object), so it stays null for CSV and email
		// data.
		return dataObj;
	}
	
	public boolean isMultipartRequest() {
		return isMultipartRequest;
	}

}
