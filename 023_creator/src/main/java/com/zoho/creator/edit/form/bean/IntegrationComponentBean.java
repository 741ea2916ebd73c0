/*
 * Describes a form field whose data comes from an external integration service, keeping
 * connection, connector, module, data source and field settings on top of
 * RelatedFormComponentBean. The connector id and the service display name are kept in step from
 * either side: setting the connector looks up the display name, while getServiceMeta derives a
 * missing connector from the display name and stores it. getServiceMeta then packs name,
 * connection, module and connector into one JSONObject.
 */
package com.zoho.creator.edit.form.bean;

import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.ipaas.util.ServiceUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class IntegrationComponentBean extends RelatedFormComponentBean {

	private String serviceDisplayName;
	/**
	 * Package-private like the other fields without a modifier, so classes in this package can
	 * assign them directly and skip the lookup that setConnectorId does.
	 */
	Long connectionId;
	Long connectorId;
	String moduleLinkName;
	String dataSourceLinkName;
	ZCDataSource dataSource;
	String fieldName;

	public IntegrationComponentBean(String displayName, String labelName) {
		super(displayName, labelName);
	}

	String referenceField = null;
	String criteria = null;
	boolean sortEnabled = true;
	boolean fromDS = false;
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
	 * Replaces serviceDisplayName with the display name of the public service version, so a name
	 * set earlier through setServiceDisplayName is lost. If the lookup throws, connectorId is
	 * already assigned but the name keeps its old value.
	 */
	public void setConnectorId(Long connectorId) throws Exception {
		this.connectorId = connectorId;
		ZCIntegServiceVersion zcIntegServiceVersion = ZCIntegServiceVersion.getInstance(ZCIntegService.ProvisionType.PUBLIC, connectorId);
		this.serviceDisplayName = zcIntegServiceVersion.getDisplayName();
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
		return this.fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public JSONArray getConfigParams() {
		return configParams;
	}

	/**
	 * Parses the text into a JSONArray; malformed text throws from the constructor and leaves
	 * configParams as it was.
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

	public boolean isSortEnabled() {
		return this.sortEnabled;
	}

	/**
	 * Resolves connectorId only when it is null, from the link name generated out of
	 * serviceDisplayName, and stores the result. Later calls reuse that id even if the display
	 * name changes afterwards.
	 */
	public JSONObject getServiceMeta() throws Exception {
		JSONObject serviceMeta = new JSONObject();
		serviceMeta.put("serviceName", this.serviceDisplayName);
		serviceMeta.put("connectionId", this.connectionId);
		serviceMeta.put("moduleName", this.moduleLinkName);
		// Resolve the connector from the service name when it was not set explicitly
		if(this.connectorId == null){
			ZCIntegServiceVersion zcIntegServiceVersion = ZCIntegServiceVersion.getInstance(ZCIntegService.ProvisionType.PUBLIC,ServiceUtil.generateLinkName(this.serviceDisplayName));
			this.connectorId = zcIntegServiceVersion.getVersionId();
		}
		serviceMeta.put("serviceVersionId",this.connectorId);
		return serviceMeta;
	}

	public boolean isFromDS() {
		return fromDS;
	}

	public void setFromDS(boolean fromDS) {
			this.fromDS = fromDS;
	}
}
