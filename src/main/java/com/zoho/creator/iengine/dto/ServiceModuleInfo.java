/*
 * Describes one module of a connected service: its names, category, connection identity,
 * configuration parameters, datasource status and state, connector and connection objects, and its
 * field list. Callers fill it through setters. Two of them, setConfigurationParam and setField,
 * create their JSON object or list on first use. getCompleteJSON serializes only the module id,
 * names and configuration parameters. hashCode is derived only from the connection id and the API
 * link name.
 */
package com.zoho.creator.iengine.dto;

import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceModuleInfo extends ZCBeanSupport {
	
	/**
	 * Used only to report a failed JSON conversion in getCompleteJSON.
	 */
	private static final Logger LOGGER = Logger.getLogger(ServiceModuleInfo.class.getName());

	private String displayName;

	private String linkName;

	private String apiLinkName;

	private ModuleCategory category;

	private Long moduleId;

	private Long connectionId;

	private String connectionLinkName;

	private ConnectionInfo connectionInfo;

	private JSONObject configurationParams;

	private Connections.SystemService systemService;

	private ZCDataSource.DatasourceStatus status;
	/**
	 * state starts as READY_TO_USE, while status starts null until it is set.
	 */
	private ZCDataSource.State state = ZCDataSource.State.READY_TO_USE;

	private String actionConfigId;

	private ZCConnector connector;

	private ZCConnection zcConnection;

	private boolean isDynamic;
	
	private List<ModuleFieldInfo> fields;

	public static enum ModuleCategory {
		USER_MODULE, SYSTEM_MODULE;
	}

	public ServiceModuleInfo() {
	}

	/**
	 * apiLinkName and connectionId stay null here until they are set, and both feed hashCode.
	 */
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

	public ZCDataSource.State getState() {
		return state;
	}

	public void setState(ZCDataSource.State state) {
		this.state = state;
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
	 * Creates the parameter object on first use. Setting an existing key replaces its value, and
	 * in org.json a null value removes the key.
	 */
	public void setConfigurationParam(String key, Object value) throws Exception {
		if (configurationParams == null) {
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

	public ZCConnector getConnectorInfo() {
		return connector;
	}

	public void setConnectorInfo(ZCConnector connector) {
		this.connector = connector;
	}

	public ZCConnection getConnection() {
		return zcConnection;
	}

	public void setConnection(ZCConnection zcConnection) {
		this.zcConnection = zcConnection;
	}

	public boolean getIsDynamic() {
		return isDynamic;
	}

	public void setIsDynamic(boolean isDynamic) {
		this.isDynamic = isDynamic;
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

	public void setFields(List<ModuleFieldInfo> fields) {
		this.fields = fields;
	}

	/**
	 * A null field is ignored. If setFields stored a list, the field is added to that same list,
	 * so the caller's list changes too.
	 */
	public void setField(ModuleFieldInfo field) {
		if (field != null) {
			fields = fields == null ? new ArrayList<>() : fields;
			fields.add(field);
		}
	}

	/**
	 * With org.json, putting a null value leaves that key out, so unset names or parameters are
	 * absent rather than null. If a put throws, the error is logged and the partly filled object
	 * is returned.
	 */
	@Override
	public JSONObject getCompleteJSON() {
		JSONObject serviceModuleJson = new JSONObject();
		try {
			serviceModuleJson.put("moduleId", getModuleId());
			serviceModuleJson.put("displayName", getDisplayName());
			serviceModuleJson.put("linkName", getLinkName());
			serviceModuleJson.put("apiLinkName", getApiLinkName());
			serviceModuleJson.put("configurationParams", getConfigurationParams());
		} catch (JSONException e) {
			LOGGER.log(Level.SEVERE, "SERVICE_MODULE_INFO TOJSON CONVERSION ::: {0} ", e.getMessage());
		}
		return serviceModuleJson;
	}

	/**
	 * From its connection and module, as ZCDataSource's: ModuleUtil.createDatasource compares the two to find a data
	 * source of the same configuration.
	 */
	@Override
	public int hashCode() {
		// For example, two modules with the same connection id and API link name hash alike
		// whatever their names or ids.
		return java.util.Objects.hash(getConnectionId(), getApiLinkName());
	}
}
