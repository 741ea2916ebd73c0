/*
 * Holds the settings of a form field whose data comes from an external service connector, on top
 * of the related-form settings it inherits. Setting the connector id looks up the public connector
 * at once to fill the service display name. getServiceMeta packs the service name, connection,
 * module and connector id into a JSON object, resolving the id from the display name when none was
 * set. The fromDS, old-definition, link-name and display-field flags are plain state that callers
 * read and write.
 */
package com.zoho.creator.edit.form.bean;

import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.ipaas.util.builtin.connector.ConnectorUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class IntegrationComponentBean  extends RelatedFormComponentBean {
	private String serviceDisplayName;
	Long connectionId;
	Long connectorId;
	String moduleLinkName;
	String dataSourceLinkName;
	ZCDataSource dataSource;
	String fieldName;
	String referenceField = null;
	String criteria = null;
	/**
	 * These package-level fields are separate from the private fields of the same names in
	 * RelatedFormComponentBean. isSortEnabled reads this sortEnabled, which starts true, while the
	 * inherited getSortEnabled and setSortEnabled use the parent's field, which starts false.
	 */
	boolean sortEnabled = true;
	boolean fromDS=false;
	boolean oldDefinitionProcessing=false;
	boolean apiLinkNameBasedHandling=false;
	boolean displayFieldHandlingProcessed=false;
	private JSONArray configParams;
	
	RelatedFormComponentBean relCompBean = null;
	public String getServiceDisplayName() {
		return serviceDisplayName;
	}
	public void setServiceDisplayName(String serviceName) {
		this.serviceDisplayName = serviceName;
	}
	
	public Long getConnectorId() {
		return connectorId;
	}
	/**
	 * Besides storing the id, fetches the public connector for it and overwrites
	 * serviceDisplayName with its display name. If the lookup fails, the exception propagates
	 * after connectorId has already been set.
	 */
	public void setConnectorId(Long connectorId) throws Exception{
		this.connectorId = connectorId;
		ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, connectorId);
		this.serviceDisplayName = connector.getDisplayName();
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
	 * Parses the text as a JSON array, so invalid text throws and leaves the previous array in
	 * place.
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
	public IntegrationComponentBean(String defaultDisplayName, String defaultLabelName) {
		super(defaultDisplayName, defaultLabelName);
	}
	public boolean isSortEnabled() {
		return sortEnabled;
	}
	public JSONObject getServiceMeta() throws Exception{
		JSONObject meta = new JSONObject();
		meta.put("serviceName",serviceDisplayName);
		meta.put("connectionId",connectionId);
		meta.put("moduleName",moduleLinkName);
		// Without a connector id, the connector is found by the link name generated from the
		// display name. Its version id is stored in connectorId, so later calls skip the lookup.
		if(connectorId==null) {
			ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, ConnectorUtil.generateLinkName(serviceDisplayName));
			this.connectorId = connector.getVersionId();
		}
		meta.put("serviceVersionId",connectorId);
		return meta;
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
