package com.zoho.creator.iengine.query;

import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Query against one service module: which connection and module to use, the records and search
 * values, and the two-way mapping between field label names and API link names.
 */
public class ServiceModuleQuery extends BaseQuery {

	private ZCConnection connection;
	private String moduleApiLinkName;
	private Long currentUserId;
	
	private ZCDataSource datasource;
	private String recordLinkId;
	private List<String> recordIds;
	private JSONArray searchValues;
	private Long applicationId;

	private boolean logNeeded = false;
	/**
	 * Page cursor of the records to fetch; null fetches the first page.
	 */
	private String cursor;
	private boolean transformPayload = true;
	private boolean transformResponse = true;
	private boolean skipPreProcess = false;
	private boolean skipPostProcess = false;
	private boolean throwException = false;

	private JSONObject componentDetails;
	private JSONObject configParams;
	/**
	 * These JSON holders start out empty, so callers can add to them right away, but their setters
	 * accept null and replace them.
	 */
	private JSONObject apiVsResponse = new JSONObject();
	private JSONObject runTimeInputs = new JSONObject();
	private JSONObject payload = new JSONObject();
	private JSONArray fields = new JSONArray();
	/**
	 * Filled only by setFields. Entries from earlier calls are kept, so fields from a previous
	 * list can still be looked up here.
	 */
	private JSONObject fieldApiLinkNameVsInfo = new JSONObject();

	private int context;
	private com.zoho.creator.iengine.dao.connector.ZCConnectorApi.ScriptContext scriptContext;
	private boolean valueTransformationNeeded = true;

	private Map<String, String> labelNameVsApiLinkName;
	private Map<String, String> apiLinkNameVsLabelName;
	private List<String> apiLinkNames;
	private List<String> labelNames;

	/**
	 * @return the connection
	 */
	public ZCConnection getConnection() {
		return connection;
	}

	/**
	 * @param connection the connection to set
	 */
	public void setConnection(ZCConnection connection) {
		this.connection = connection;
	}

	/**
	 * @return the moduleApiLinkName
	 */
	public String getModuleApiLinkName() {
		return moduleApiLinkName;
	}

	/**
	 * @param moduleApiLinkName the moduleApiLinkName to set
	 */
	public void setModuleApiLinkName(String moduleApiLinkName) {
		this.moduleApiLinkName = moduleApiLinkName;
	}

	
	/**
	 * @return the datasource
	 */
	public ZCDataSource getDatasource() {
		return datasource;
	}

	/**
	 * @param dataSource the datasource to set; also takes over its connection and API link name
	 */
	public void setDatasource(ZCDataSource dataSource) {
		this.datasource = dataSource;
		this.connection = datasource.getConnection();
		this.moduleApiLinkName = dataSource.getApiLinkName();
	}

	/**
	 * @return the recordLinkId
	 */
	public String getRecordLinkId() {
		return recordLinkId;
	}

	/**
	 * @param recordLinkId the recordLinkId to set
	 */
	public void setRecordLinkId(String recordLinkId) {
		this.recordLinkId = recordLinkId;
	}

	/**
	 * @return the recordIds
	 */
	public List<String> getRecordIds() {
		return recordIds;
	}

	/**
	 * @param recordIds the recordIds to set
	 */
	public void setRecordIds(List<String> recordIds) {
		this.recordIds = recordIds;
	}

	
	/**
	 * @return the searchValues
	 */
	public JSONArray getSearchValues() {
		return searchValues;
	}

	/**
	 * @param searchValues the searchValues to set
	 */
	public void setSearchValues(JSONArray searchValues) {
		this.searchValues = searchValues;
	}
	
	
	public JSONObject getModifiedSearchValues() throws  JSONException{
		JSONObject modifiedJson = new JSONObject();
		if(searchValues != null) {
			for(int i = 0;i < searchValues.length();i++) {
				JSONObject object = searchValues.getJSONObject(i);
				modifiedJson.put(getApiLinkNameForLabelName(object.optString("labelName")),object.optString("value"));
			}
		}
		return modifiedJson;
	}

	/**
	 * @return the applicationId
	 */
	public Long getApplicationId() {
		return applicationId;
	}

	/**
	 * @param applicationId the applicationId to set
	 */
	public void setApplicationId(Long applicationId) {
		this.applicationId = applicationId;
	}

	

	/**
	 * @return the currentUserId
	 */
	public Long getCurrentUserId() {
		return currentUserId;
	}

	/**
	 * @param currentUserId the currentUserId to set
	 */
	public void setCurrentUserId(Long currentUserId) {
		this.currentUserId = currentUserId;
	}

	/**
	 * @return the labelNameVsApiLinkName
	 */
	public Map<String, String> getLabelNameVsApiLinkName() {
		return labelNameVsApiLinkName;
	}

	/**
	 * @return the apiLinkNameVsLabelName
	 */
	public Map<String, String> getApiLinkNameVsLabelName() {
		return apiLinkNameVsLabelName;
	}

	/**
	 * @param apiLinkNameVsLabelName the apiLinkNameVsLabelName to set
	 * @throws Exception 
	 */
	public void setApiLinkNameVsLabelName(Map<String, String> apiLinkNameVsLabelName) throws Exception {
		this.apiLinkNameVsLabelName = apiLinkNameVsLabelName;
		process();
	}

	/**
	 * @return the apiLinkNames
	 */
	public List<String> getApiLinkNames() {
		if (apiLinkNameVsLabelName != null) {
			apiLinkNames = new ArrayList<String>(apiLinkNameVsLabelName.keySet());
		}
		return apiLinkNames;
	}

	/**
	 * @return the labelNames
	 */
	public List<String> getLabelNames() {
		if (labelNameVsApiLinkName != null) {
			labelNames = new ArrayList<String>(labelNameVsApiLinkName.keySet());
		}
		return labelNames;
	}
	
	public String getApiLinkNameForLabelName(String labelName) {
		return labelNameVsApiLinkName.get(labelName);
	}
	
	public String getLabelNameForApiLinkName(String apiLinkName) {
		return apiLinkNameVsLabelName.get(apiLinkName);
	}
	
	// Builds the reverse (label name -> API link name) lookup
	private void process()
	throws Exception {
		if (apiLinkNameVsLabelName == null) {
			throw new RuntimeException("Unable to process component initialization as fields list is null");
		}
		// Label names become keys. If two API link names share a label, toMap throws
		// IllegalStateException. A null API link name makes it throw NullPointerException.
		labelNameVsApiLinkName = apiLinkNameVsLabelName.entrySet().stream().collect(
                Collectors.toMap(Map.Entry::getValue, Map.Entry::getKey));
	}

	/**
	 * @return the logNeeded
	 */
	public String getCursor() {
		return cursor;
	}

	public void setCursor(String cursor) {
		this.cursor = cursor;
	}

	public boolean isLogNeeded() {
		return logNeeded;
	}

	/**
	 * @param logNeeded the logNeeded to set
	 */
	public void setLogNeeded(boolean logNeeded) {
		this.logNeeded = logNeeded;
	}

	/**
	 * @return the componentDetails
	 */
	public JSONObject getComponentDetails() {
		return componentDetails;
	}

	/**
	 * @param componentDetails the componentDetails to set
	 */
	public void setComponentDetails(JSONObject componentDetails) {
		this.componentDetails = componentDetails;
	}

	/**
	 * @return the configParams
	 */
	public JSONObject getConfigParams() {
		return configParams;
	}

	/**
	 * @param configParams the configParams to set
	 */
	public void setConfigParams(JSONObject configParams) {
		this.configParams = configParams;
	}

	/**
	 * @return the apiVsResponse
	 */
	public JSONObject getApiVsResponse() {
		return apiVsResponse;
	}

	/**
	 * @param apiVsResponse the apiVsResponse to set
	 */
	public void setApiVsResponse(JSONObject apiVsResponse) {
		this.apiVsResponse = apiVsResponse;

	}

	/**
	 * @return the runTimeInputs
	 */
	public JSONObject getRunTimeInputs() {
		return runTimeInputs;
	}

	/**
	 * @param runTimeInputs the runTimeInputs to set
	 */
	public void setRunTimeInputs(JSONObject runTimeInputs) {
		this.runTimeInputs = runTimeInputs;
	}

	/**
	 * @return the payload
	 */
	public JSONObject getPayload() {
		return payload;
	}

	/**
	 * @param payload the payload to set
	 */
	public void setPayload(JSONObject payload) {
		this.payload = payload;
	}

	/**
	 * @return the fields
	 */
	public JSONArray getFields() {
		return fields;
	}

	/**
	 * @param fields the fields to set
	 */
	public void setFields(JSONArray fields) {
		if(fields != null) {
			for(int index=0; index<fields.length(); index++) {
				JSONObject fieldJson = (JSONObject) fields.get(index);
				this.fieldApiLinkNameVsInfo.put(fieldJson.getString("api_link_name"), fieldJson);
			}		
			this.fields = fields;
		}
	}
	
	/**
	 * Returns null for an API link name that was never indexed.
	 */
	public JSONObject getFieldInfo(String fieldApiLinkName) {
		return this.fieldApiLinkNameVsInfo.optJSONObject(fieldApiLinkName);
	}
	

	/**
	 * @return the context
	 */
	public int getContext() {
		return context;
	}

	/**
	 * @param context the context to set
	 */
	public void setContext(int context) {
		this.context = context;
	}

	/**
	 * @return the script context the api transformers are read for
	 */
	public com.zoho.creator.iengine.dao.connector.ZCConnectorApi.ScriptContext getScriptContext() {
		return scriptContext;
	}

	/**
	 * @param scriptContext the script context to set
	 */
	public void setScriptContext(com.zoho.creator.iengine.dao.connector.ZCConnectorApi.ScriptContext scriptContext) {
		this.scriptContext = scriptContext;
	}

	/**
	 * @return the valueTransformationNeeded
	 */
	public boolean isValueTransformationNeeded() {
		return valueTransformationNeeded;
	}

	/**
	 * @param valueTransformationNeeded the valueTransformationNeeded to set
	 */
	public void setValueTransformationNeeded(boolean valueTransformationNeeded) {
		this.valueTransformationNeeded = valueTransformationNeeded;
	}
	
	public boolean transformPayload() {
		return transformPayload;
	}

	public void transformPayload(boolean transformPayload) {
		this.transformPayload = transformPayload;
	}

	public boolean transformResponse() {
		return transformResponse;
	}
	
	public void transformResponse(boolean transformResponse) {
		this.transformResponse = transformResponse;
	}
	
	public boolean skipPreProcess() {
		return skipPreProcess;
	}

	public void skipPreProcess(boolean skipPreProcess) {
		this.skipPreProcess = skipPreProcess;
	}
	
	public boolean skipPostProcess() {
		return skipPostProcess;
	}
	
	public void skipPostProcess(boolean skipPostProcess) {
		this.skipPostProcess = skipPostProcess;
	}
	
	public void throwException(boolean throwException) {
		this.throwException = throwException;
	}
	
	public boolean throwException() {
		return throwException;
	}


}
