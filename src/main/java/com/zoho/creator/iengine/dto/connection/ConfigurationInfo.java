/*
 * Holds one configuration record: its JSON params, type, name, two ids, connected service id and
 * the creating and modifying users. The two id getters fall back on each other, so setting either
 * id is enough for both getters to return a value.
 */
package com.zoho.creator.iengine.dto.connection;

import org.json.JSONObject;

/**
 * ConfigurationInfo: holds the values its callers set and read.
 */
public class ConfigurationInfo {

	private JSONObject params;
	private Long clientConfigId;
	/**
	 * This is a primitive int, so an unset type reads as 0.
	 */
	private int type;
	private Long modifiedBy;
	private String name;
	private Long configurationId;
	private Long connectedServiceId;
	private Long createdBy;

	public JSONObject getParams() {
		return params;
	}

	public void setParams(JSONObject params) {
		this.params = params;
	}

	/**
	 * The client configuration is the base configuration (CONNECTOR_BASE_CONFIG_ID): either name
	 * reads the id set under the other.
	 */
	public Long getClientConfigId() {
		// For example, with only configurationId set to 42 this returns 42; with both ids set,
		// clientConfigId wins.
		return clientConfigId != null ? clientConfigId : configurationId;
	}

	public void setClientConfigId(Long clientConfigId) {
		this.clientConfigId = clientConfigId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Long getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(Long modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getConfigurationId() {
		// This mirrors getClientConfigId, but here configurationId wins. When both ids are set and
		// differ, the two getters return different values; each returns null only when neither id
		// is set.
		return configurationId != null ? configurationId : clientConfigId;
	}

	public void setConfigurationId(Long configurationId) {
		this.configurationId = configurationId;
	}

	public Long getConnectedServiceId() {
		return connectedServiceId;
	}

	public void setConnectedServiceId(Long connectedServiceId) {
		this.connectedServiceId = connectedServiceId;
	}

	public Long getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(Long createdBy) {
		this.createdBy = createdBy;
	}
}
