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
 * 
 * Instance of which will be shared among services
 *
 */
public class ServiceModuleQuery extends BaseQuery{
	
	/**
	 * Epr connection for which the integration is made
	 */
	private ZCConnection connection;
	
	/**
	 * Api link name of the integration module
	 */
	private String moduleApiLinkName;
	
	/** Datasource holding the information about the integration table */
	private ZCDataSource datasource;
	
	/** Record Link Id of the record to be deleted/ updated */
	private String recordLinkId;
	
	/** Record ids to be filtered */
	private List<String> recordIds;
	
	/**
	 * Label name vs values to be searched
	 */
	private JSONArray searchValues;
	
	/** AppId to which this query belongs to */
	private Long applicationId;
	
	/** mention whether log needed */
	private boolean logNeeded = Boolean.FALSE;
	
	/**
	 * Mention whether the payload has to be transformed or not
	 */
	private boolean transformPayload = Boolean.TRUE;
	
	/**
	 * Mention whether the response has to be transformed or not
	 */
	private boolean transformResponse = Boolean.TRUE;
	
	/**
	 * Mention whether preprocessing has to be skipped
	 */
	private boolean skipPreProcess = Boolean.FALSE;
	
	/**
	 * Mention whether postprocessing has to be skipped
	 */
	private boolean skipPostProcess = Boolean.FALSE;
	
	/** Mention component information */
	private JSONObject componentDetails;
	
	/**
	 * holds the api name vs its response json
	 */
	private JSONObject apiVsResponse = new JSONObject();
	
	/**
	 * runtime inputs which can be used across services
	 */
	private JSONObject runTimeInputs = new JSONObject();
	
	/**
	 * BODY payload for the service which can be transformed by the
	 * pre processor and evaluated by the postprocessor
	 */
	private JSONObject payload = new JSONObject();
	
	/**
	 * Meta fields of the module
	 */
	private JSONArray fields = new JSONArray();
	
	/** Field info's of the module */
	private JSONObject fieldApiLinkNameVsInfo = new JSONObject();
	
	/**
	 * Context from which the query is executed
	 */
	private int context;
	
	/**
	 * Mentions whether the data value has to be transformed or not
	 */
	private boolean valueTransformationNeeded = true;
	
	/** Holds the label name vs api link names */
	private Map<String, String> labelNameVsApiLinkName;
	
	/** Apilinkname vs label name mapping */
	private Map<String, String> apiLinkNameVsLabelName;
	
	/** List of api link names */
	private List<String> apiLinkNames;
	
	/** LList of label names */
	private List<String> labelNames;
	
	public ZCConnection getConnection() {
		return connection;
	}
	
	public void setConnection(ZCConnection connection) {
		this.connection = connection;
	}

	public String getModuleApiLinkName() {
		return moduleApiLinkName;
	}

	public void setModuleApiLinkName(String moduleApiLinkName) {
		this.moduleApiLinkName = moduleApiLinkName;
	}
	
	public ZCDataSource getDatasource() {
		return datasource;
	}
	
	public void setDatasource(ZCDataSource datasource) {
		this.datasource = datasource;
		// The connection and module api link name are overwritten from the datasource, so call
		// setConnection or setModuleApiLinkName afterwards to override them. A null datasource
		// throws NullPointerException after the field is already set.
		this.connection = datasource.getConnection();
		this.moduleApiLinkName = datasource.getApiLinkName();
	}
	
	public String getRecordLinkId() {
		return recordLinkId;
	}
	
	public void setRecordLinkId(String recordLinkId) {
		this.recordLinkId = recordLinkId;
	}
	
	public List<String> getRecordIds() {
		return recordIds;
	}
	
	public void setRecordIds(List<String> recordIds) {
		this.recordIds = recordIds;
	}
	
	public JSONArray getSearchValues() {
		return searchValues;
	}
	
	public void setSearchValues(JSONArray searchValues) {
		this.searchValues = searchValues;
	}
	
	/**
	 * Method to return modified search value
	 * Input label name vs value, Output linkname vs value
	 * @return
	 */
	public JSONObject getModifiedSearchValues() throws JSONException {
	    // setApiLinkNameVsLabelName must be called first, or the lookup throws
	    // NullPointerException. A null searchValues gives an empty object. Every element must be a
	    // JSON object whose labelName maps to an api link name, since an unmapped label yields a
	    // null key. Repeated labels keep the last value.
	    JSONObject modifiedJson=new JSONObject();
		if(searchValues != null){
			for (int i=0;i<searchValues.length();i++) {
				JSONObject object=searchValues.getJSONObject(i);
				modifiedJson.put(getApiLinkNameForLabelName(object.optString("labelName")),object.optString("value"));
			}
		}
		return modifiedJson;
	}
	
	public Long getApplicationId() {
		return applicationId;
	}
	
	public void setApplicationId(Long applicationId) {
		this.applicationId = applicationId;
	}
	
	/**
	 * Returns map containing label name vs api link names
	 * @return
	 */
	public Map<String, String> getLabelNameVsApiLinkName(){
		return this.labelNameVsApiLinkName;
	}
	
	/**
	 * Return Map containing api link name vs label names
	 * @return
	 */
	public Map<String, String> getApiLinkNameVsLabelName(){
		return this.apiLinkNameVsLabelName;
	}
	
	/**
	 * Sets api link name vs label names
	 * @param apiLinkNameVsLabelName
	 * @throws Exception 
	 */
	public void setApiLinkNameVsLabelName(Map<String, String> apiLinkNameVsLabelName) throws Exception {
		this.apiLinkNameVsLabelName = apiLinkNameVsLabelName;
		// The field is assigned before process runs, so if process throws, the reverse map still
		// holds its earlier contents.
		this.process();
	}
	
	/**
	 * Returns the list of api link names
	 * @return
	 */
	public List<String> getApiLinkNames(){
		// The list is rebuilt from the key set on each call while the map is set; otherwise the
		// last built list, or null, is returned. It is a copy, so editing it leaves the map
		// unchanged.
		if(apiLinkNameVsLabelName != null) {
			this.apiLinkNames = new ArrayList<String>(this.apiLinkNameVsLabelName.keySet());
		}
		return apiLinkNames;
	}
	
	/**
	 * Returns the List of field label names
	 * @return
	 */
	public List<String> getLabelNames(){
		if(this.labelNameVsApiLinkName != null) {
			this.labelNames = new ArrayList<String>(this.labelNameVsApiLinkName.keySet());
		}
		return labelNames;
	}
	
	/**
	 * Returns the api link name for the label name
	 * @param labelName
	 * @return
	 */
	public String getApiLinkNameForLabelName(String labelName) {
		return this.labelNameVsApiLinkName.get(labelName);
	}
	
	/**
	 * Returns the label name for the api link name
	 * @param apiLinkName
	 * @return
	 */
	public String getLabelNameForApiLinkName(String apiLinkName) {
		return this.apiLinkNameVsLabelName.get(apiLinkName);
	}
	
	/**
	 * Generates label name vs api link names from api link name vs label names
	 * @throws Exception 
	 */
	private void process() throws Exception {
		if(this.apiLinkNameVsLabelName ==  null) {
			throw new RuntimeException("Unable to process component initialization as fields list is null");
		}
		// Collectors.toMap throws IllegalStateException when two api link names share a label, and
		// NullPointerException on a null label.
		this.labelNameVsApiLinkName = this.apiLinkNameVsLabelName.entrySet().stream().collect(Collectors.toMap(Map.Entry::getValue, Map.Entry::getKey));
	}

	public boolean isLogNeeded() {
		return logNeeded;
	}

	public void setLogNeeded(boolean logNeeded) {
		this.logNeeded = logNeeded;
	}

	
	public JSONObject getComponentDetails() {
		return componentDetails;
	}
	
	public void setComponentDetails(JSONObject componentDetails) {
		this.componentDetails = componentDetails;
	}
	
	/**
	 * This returns the held object itself, so entries one service puts are seen by every holder of
	 * this query.
	 */
	public JSONObject getApiVsResponse() {
		return apiVsResponse;
	}
	
	public void setApiVsResponse(JSONObject apiVsResponse) {
		this.apiVsResponse = apiVsResponse;
	}
	
	public JSONObject getRunTimeInputs() {
		return runTimeInputs;
	}
	
	public void setRunTimeInputs(JSONObject runTimeInputs) {
		this.runTimeInputs = runTimeInputs;
	}
	
	public JSONObject getPayload() {
		return payload;
	}
	
	public void setPayload(JSONObject payload) {
		this.payload = payload;
	}
	
	public JSONArray getFields() {
		return fields;
	}
	
	/**
	 * Sets fields meta info
	 * @param fields
	 */
	public void setFields(JSONArray fields) {
		// A null array is ignored and the previous fields are kept. Entries from earlier calls
		// stay in the info map, and a repeated api_link_name keeps the later entry. Each element
		// must be a JSON object with an api_link_name string; otherwise the call fails part way,
		// with earlier entries already added and fields unchanged.
		if(fields != null) {
			JSONObject fieldJson;
			for(int index=0; index < fields.length(); index++) {
				fieldJson = (JSONObject) fields.get(index);
				this.fieldApiLinkNameVsInfo.put(fieldJson.getString("api_link_name"), fieldJson);
			}
			this.fields = fields;
		}
	}
	
	/**
	 * Returns the field info for the requested field
	 * @param apiLinkName
	 * @return
	 */
	public JSONObject getFieldInfo(String apiLinkName) {
		// Returns null when the name was never supplied through setFields.
		return this.fieldApiLinkNameVsInfo.optJSONObject(apiLinkName);
	}

	public int getContext() {
		return context;
	}

	public void setContext(int context) {
		this.context = context;
	}
	
	public boolean isValueTransformationNeeded() {
		return this.valueTransformationNeeded;
	}
	
	public void setValueTransformationNeeded(boolean valueTransformationNeeded) {
		this.valueTransformationNeeded = valueTransformationNeeded;
	}
	
	/**
	 * Each getter and setter pair shares a name and differs only by argument. Transform flags
	 * default to true and skip flags to false.
	 */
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
}
