/*
 * Extends the base query with the target of a service-module call: connection, module API link
 * name, data source, record ids, search values and flags. Its main logic keeps two field-name maps
 * in step. Setting the API-link-name-to-label map builds the reverse label-to-API-link-name map,
 * and the list and lookup getters read from these maps. setDatasource also fills in the connection
 * and module link name, so calling setConnection or setModuleApiLinkName afterwards overrides
 * those derived values.
 */
package com.zoho.creator.iengine.query;

import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceModuleQuery extends BaseQuery{
		
	private ZCConnection connection;
   	private String moduleApiLinkName; 
    private ZCDataSource datasource;
    private String recordLinkId;
    private List<String> recordIds;
    private JSONArray searchValues;
    private Long applicationId;
    private boolean logNeeded=false;
    private JSONObject componentDetails;
    private int context;
    private boolean valueTransformationNeeded=true;
    
    private Map<String, String> labelNameVsApiLinkName;
    private Map<String, String> apiLinkNameVsLabelName;
    
    private List<String> apiLinkNames;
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
	/**
	 * The field is assigned before the data source is dereferenced, so a null argument stores null
	 * and then throws NullPointerException, leaving connection and moduleApiLinkName unchanged.
	 */
	public void setDatasource(ZCDataSource datasource) {
		this.datasource = datasource;
		this.connection=datasource.getConnection();
		this.moduleApiLinkName=datasource.getApiLinkName();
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
	public Long getApplicationId() {
		return applicationId;
	}
	public void setApplicationId(Long applicationId) {
		this.applicationId = applicationId;
	}
	public Map<String, String> getLabelNameVsApiLinkName() {
		return labelNameVsApiLinkName;
	}
	public Map<String, String> getApiLinkNameVsLabelName() {
		return apiLinkNameVsLabelName;
	}
	
	/**
	 * The map is stored before process runs, so if process throws, the new map stays assigned
	 * while the reverse map keeps its previous value.
	 */
	public void setApiLinkNameVsLabelName(Map<String, String> apiLinkNameVsLabelName) throws Exception {
		this.apiLinkNameVsLabelName = apiLinkNameVsLabelName;
		process();
	}
	
	/**
	 * Rebuilds the list from the map's keys on each call once the map is set; otherwise returns
	 * the last built list, which is null if none was ever built. Order follows the map's key
	 * iteration order.
	 */
	public List<String> getApiLinkNames(){
		if(apiLinkNameVsLabelName != null) {
			apiLinkNames= new ArrayList<String>(apiLinkNameVsLabelName.keySet()); 					
		}
		return apiLinkNames;
	}
	
	public List<String> getLabelNames(){
		if(labelNameVsApiLinkName != null) {
			labelNames= new ArrayList<String>(labelNameVsApiLinkName.keySet()); 					
		}
		return labelNames;
	}
	
	/**
	 * Needs setApiLinkNameVsLabelName to have run first, because the reverse map is only built
	 * there; before that this throws NullPointerException.
	 */
	public String getApiLinkNameForLabelName(String labelName) {		
		return labelNameVsApiLinkName.get(labelName);
	}
	
	public String getLabelNameForApiLinkName(String apiLinkName) {
		return apiLinkNameVsLabelName.get(apiLinkName);
	}
	
	private void process() throws Exception {		
		if(apiLinkNameVsLabelName == null) {		    
			throw new RuntimeException("Unable to process component initialization as fields list is null");
		}	
		// Swaps keys and values, so {"Last_Name": "Last Name"} becomes {"Last Name": "Last_Name"}.
		// Collectors.toMap throws IllegalStateException if two API link names share a label, and
		// NullPointerException if any label is null.
		labelNameVsApiLinkName = apiLinkNameVsLabelName.entrySet().stream().collect(Collectors.toMap(entry -> entry.getValue(), entry -> entry.getKey()));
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
	public int getContext() {
		return context;
	}
	public void setContext(int context) {
		this.context = context;
	}
	public boolean isValueTransformationNeeded() {
		return valueTransformationNeeded;
	}
	public void setValueTransformationNeeded(boolean valueTransformationNeeded) {
		this.valueTransformationNeeded = valueTransformationNeeded;
	}
}
