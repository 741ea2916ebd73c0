/*
 * Holds the settings of a form field that takes its values from an external connector, layered on
 * the related-form field state it inherits. Most members are plain accessors. Two setters do more:
 * setting the connector id looks up the connector and copies its display name, and setting config
 * params parses a JSON array string. The boolean flags fromDS, oldDefinitionProcessing,
 * apiLinkNameBasedHandling and displayFieldHandlingProcessed start false and change only through
 * their setters.
 */
package com.zoho.creator.edit.form.bean;

import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.service.ZCIntegService;

import org.json.JSONArray;

public class IntegrationComponentBean extends RelatedFormComponentBean{
	private String connectorDisplayName;
	Long connectionId;
	Long connectorId;
	String moduleLinkName;
	String dataSourceLinkName;
	ZCDataSource dataSource;
	String fieldName;
	String referenceField = null;
	String criteria = null;
	boolean sortEnabled = true;
	/**
	 * fromDS and the flags after it only record state for callers; no method in this class reads
	 * them.
	 */
	boolean fromDS = false;
	boolean oldDefinitionProcessing = false;
	boolean apiLinkNameBasedHandling = false;
	boolean displayFieldHandlingProcessed = false;
	private JSONArray configParams;
	/**
	 * A second related-form bean kept beside this one, reached only through getRelCompBean and
	 * setRelCompBean.
	 */
	RelatedFormComponentBean relCompBean = null;
	
	public IntegrationComponentBean(String defaultDisplayName, String defaultLabelName) {
		super(defaultDisplayName, defaultLabelName);
	}

	public String getConnectorDisplayName() {
		return connectorDisplayName;
	}

	public void setConnectorDisplayName(String connectorDisplayName) {
		this.connectorDisplayName = connectorDisplayName;
	}

	public Long getConnectorId() {
		return connectorId;
	}

	/**
	 * Stores the id first and then loads the connector under the public provision type. It then
	 * overwrites connectorDisplayName, which replaces any value set earlier through
	 * setConnectorDisplayName. If the lookup throws, the new id is already stored and the display
	 * name keeps its old value.
	 */
	public void setConnectorId(Long connectorId) throws Exception {
		this.connectorId = connectorId;
		ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, connectorId);
		connectorDisplayName = connector.getDisplayName();
	}

	public String getModuleLinkName() {
		return moduleLinkName;
	}

	public void setModuleLinkName(String moduleName) {
		this.moduleLinkName = moduleName;
	}
	public String getDataSourceLinkName() {
		return dataSourceLinkName;
	}

	public void setDataSourceLinkName(String dataSourceLinkName) {
		this.dataSourceLinkName = dataSourceLinkName;
	}

	public ZCDataSource getDataSource() {
		return dataSource;
	}

	public void setDataSource(ZCDataSource dataSource) {
		this.dataSource = dataSource;
	}

	public Long getConnectionId() {
		return connectionId;
	}

	public void setConnectionId(Long connectionId) {
		this.connectionId = connectionId;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public JSONArray getConfigParams() {
		return configParams;
	}

	/**
	 * Parses the text into a JSONArray, so "[1,2]" gives a two-element array. Malformed text
	 * throws before the assignment, which leaves the previous array in place.
	 */
	public void setConfigParams(String configParams) throws Exception {
		this.configParams = new JSONArray(configParams);
	}

	public RelatedFormComponentBean getRelCompBean() {
		return relCompBean;
	}

	public void setRelCompBean(RelatedFormComponentBean relCompBean) {
		this.relCompBean = relCompBean;
	}
	
	/**
	 * sortEnabled starts true and has no setter in this class, so this getter returns true unless
	 * a subclass or package code changes the field.
	 */
	public boolean isSortEnabled(){
		return sortEnabled;
	}
	
	public boolean isFromDS() {
		return fromDS;
	}

	public void setFromDS(boolean fromDS) {
		this.fromDS = fromDS;
	}

	public boolean isOldDefinitionProcessing() {
		return oldDefinitionProcessing;
	}

	public void setOldDefinitionProcessing(boolean oldDefinitionProcessing) {
		this.oldDefinitionProcessing = oldDefinitionProcessing;
	}

	public boolean isApiLinkNameBasedHandling() {
		return apiLinkNameBasedHandling;
	}

	public void setApiLinkNameBasedHandling(boolean apiLinkNameBasedHandling) {
		this.apiLinkNameBasedHandling = apiLinkNameBasedHandling;
	}

	public boolean isDisplayFieldHandlingProcessed() {
		return displayFieldHandlingProcessed;
	}

	public void setDisplayFieldHandlingProcessed(boolean displayFieldHandlingProcessed) {
		this.displayFieldHandlingProcessed = displayFieldHandlingProcessed;
	}
}
