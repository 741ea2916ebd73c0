/*
 * Bean describing one module of an integration service: its names, id, category, configuration
 * parameters, connection references, system service, datasource status, action config id, service
 * version and field list. The configuration object and field list are created lazily by
 * setConfigurationParam and setField, and getCompleteJSON exposes only the id, names and
 * configuration parameters.
 */
package com.zoho.creator.iengine.dto;

import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceModuleInfo extends ZCBeanSupport {
	
	private static final Logger LOGGER = Logger.getLogger(ServiceModuleInfo.class.getName());
	
	private String displayName;
	
	private String linkName;
	
	private String apiLinkName;
	
	private ModuleCategory category;
	
	private Long moduleId;
	
	/**
	 * connectionId, connectionLinkName, connectionInfo and zcConnection are stored independently;
	 * setting one does not update the others.
	 */
	private Long connectionId;
	
	private String connectionLinkName;
	
	private ConnectionInfo connectionInfo;
	
	private JSONObject configurationParams;
	
	private Connections.SystemService systemService;
	
	private ZCDataSource.DatasourceStatus status;
	
	private String actionConfigId;
	
	private ZCIntegServiceVersion serviceVersion;
	
	private ZCConnection zcConnection;
	
	private List<ModuleFieldInfo> fields;
	
	/**
	 * Two-value module category; the class never assigns it itself, so it is null until
	 * setCategory is called.
	 */
	public enum ModuleCategory {
		 USER_MODULE,
		 SYSTEM_MODULE
	}

	/**
	 * Leaves every field null; the three-argument constructor sets only the display name, link
	 * name and id.
	 */
	public ServiceModuleInfo(){
		
	}
	
	public ServiceModuleInfo(String moduleName, String moduleLinkName, Long moduleId) {
		
		this.displayName = moduleName;
		this.linkName = moduleLinkName;
		this.moduleId = moduleId;
	}
	
	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public Long getModuleId() {
		return moduleId;
	}

	public void setModuleId(Long moduleId) {
		this.moduleId = moduleId;
	}

	public String getLinkName() {
		return linkName;
	}

	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}

	public ZCDataSource.DatasourceStatus getStatus() {
		return status;
	}

	public void setStatus(ZCDataSource.DatasourceStatus status) {
		this.status = status;
	}

	public String getApiLinkName() {
		return apiLinkName;
	}

	public void setApiLinkName(String apiLinkName) {
		this.apiLinkName = apiLinkName;
	}

	public JSONObject getConfigurationParams() {
		return configurationParams;
	}

	public void setConfigurationParams(JSONObject configurationParams) {
		this.configurationParams = configurationParams;
	}
	
	/**
	 * Creates the parameter object on first use, so this works on a fresh instance. Putting an
	 * existing key replaces its value, and a null value removes the key.
	 */
	public void setConfigurationParam(String key, Object value) throws Exception {
		
		if(configurationParams == null) {
			configurationParams = new JSONObject();
		}
		
		configurationParams.put(key, value);
	}

	public String getActionConfigId() {
		return actionConfigId;
	}

	public void setActionConfigId(String actionConfigId) {
		this.actionConfigId = actionConfigId;
	}

	public ModuleCategory getCategory() {
		return category;
	}

	public void setCategory(ModuleCategory category) {
		this.category = category;
	}

	public ZCIntegServiceVersion getServiceInfo() {
		return serviceVersion;
	}

	public void setServiceInfo(ZCIntegServiceVersion serviceVersion) {
		this.serviceVersion = serviceVersion;
	}

	public ZCConnection getConnection() {
		return zcConnection;
	}

	public void setConnection(ZCConnection zcConnection) {
		this.zcConnection = zcConnection;
	}

	public Long getConnectionId() {
		return connectionId;
	}

	public String getConnectionLinkName() {
		return connectionLinkName;
	}

	public void setConnectionLinkName(String connectionLinkName) {
		this.connectionLinkName = connectionLinkName;
	}

	public void setConnectionId(Long connectionId) {
		this.connectionId = connectionId;
	}

	public ConnectionInfo getConnectionInfo() {
		return connectionInfo;
	}

	public void setConnectionInfo(ConnectionInfo connectionInfo) {
		this.connectionInfo = connectionInfo;
	}

	public Connections.SystemService getSystemService() {
		return systemService;
	}

	public void setSystemService(Connections.SystemService systemService) {
		this.systemService = systemService;
	}

	public List<ModuleFieldInfo> getFields() {
		return fields;
	}

	/**
	 * Stores the caller's list itself, so later setField calls append to that same list.
	 */
	public void setFields(List<ModuleFieldInfo> fields) {
		this.fields = fields;
	}
	
	/**
	 * Ignores null; otherwise it creates the list on first use and appends, so duplicates are
	 * kept.
	 */
	public void setField(ModuleFieldInfo field) {
		
		if(field !=null) {
			fields = fields == null ? new ArrayList<ModuleFieldInfo>() : fields;
			fields.add(field);
		}
	}
	
	/**
	 * Five keys are written; category, connection data, system service, status, action config id,
	 * service version and fields are left out. Null values leave their keys out because org.json's
	 * put removes a key given null, and a JSONException is logged with the object built so far
	 * returned.
	 */
	@Override
	public JSONObject getCompleteJSON() {

		JSONObject serviceModuleJson = new JSONObject();
		
		try {
			serviceModuleJson.put("moduleId", this.getModuleId());
			serviceModuleJson.put("displayName", this.getDisplayName());
			serviceModuleJson.put("linkName", this.getLinkName());
			serviceModuleJson.put("apiLinkName", this.getApiLinkName());
			serviceModuleJson.put("configurationParams",this.getConfigurationParams());
		}catch(JSONException e) {
			LOGGER.log(Level.SEVERE, "SERVICE_MODULE_INFO TOJSON CONVERSION ::: {0} ", e.getMessage());
		}
		
		return serviceModuleJson;
	}
}
