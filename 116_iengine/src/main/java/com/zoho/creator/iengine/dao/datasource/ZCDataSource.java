/*
 * Abstract base for an integration data source. Static factories reach an implementation class by
 * reflection, and subclasses supply identity, status, audit and field data. getConnection resolves
 * the connection from the connection id, and getServiceVersion and both JSON builders rely on it.
 * getCompleteJSON starts from getBasicJSON and adds configuration, module and audit entries
 * formatted through the client user info. Exceptions inside these helpers' try blocks are logged,
 * and the helper then returns null or a partly filled JSON object instead of throwing.
 */
package com.zoho.creator.iengine.dao.datasource;

import com.zoho.creator.iengine.client.IEClientUserInfo;
import com.zoho.creator.iengine.dao.JSONSerializable;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.facade.ModuleResolver;
import com.zoho.creator.iengine.factory.IEClientFactory;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ZCDataSource implements JSONSerializable {

	private static final Logger LOGGER = Logger.getLogger(ZCDataSource.class.getName());

	/**
	 * Where a data source stands between being set up and being usable.
	 */
	public enum State {
		CONFIGURATION_REQUIRED(0), READY_TO_USE(1), SYNCING(2), SYNC_FAILED(3), FIELD_PROPERTY_UPDATE_REQUIRED(4), DATASOURCE_PROPERTY_UPDATE_REQUIRED(5);
		/**
		 * Numeric code for each state; fromValue maps a code back to its constant, so the codes
		 * must stay distinct.
		 */
		private Integer value;

		public Integer getValue() {
			return this.value;
		}

		private State(Integer value) {
			this.value = value;
		}

		/**
		 * A null value maps to null; an unknown number throws IllegalArgumentException.
		 */
		public static State fromValue(Integer value) {
			if (value == null) {
				return null;
			}
			for (State state : State.values()) {
				// Compares unboxed ints, so any Integer holding the same number matches, e.g.
				// fromValue(3) returns SYNC_FAILED.
				if (state.getValue().intValue() == value.intValue()) {
					return state;
				}
			}
			throw new IllegalArgumentException("Invalid State: " + value);
		}
	}

	public enum DatasourceStatus {
		DISABLED(0), ENABLED(1), SYSTEM_DISABLED(2);
		private Integer value;

		public Integer getValue() {
			return this.value;
		}

		private DatasourceStatus(Integer value) {
			this.value = value;
		}

		public static DatasourceStatus fromValue(Integer value) {
			if (value == null) {
				return null;
			}
			for (DatasourceStatus status : DatasourceStatus.values()) {
				if (status.getValue().intValue() == value.intValue()) {
					return status;
				}
			}
			throw new IllegalArgumentException("Invalid DatasourceStatus: " + value);
		}
	};

	/**
	 * Calls the static getInstance(Long) of the named class through reflection, with a null target
	 * because the method is static. Lookup or invocation failures reach the caller as checked
	 * exceptions, and a result that is not a ZCDataSource fails at the cast.
	 */
	public static ZCDataSource getInstance(Long serviceModuleId) throws Exception {
		return (ZCDataSource) Class.forName("com.zoho.creator.ipaas.dao.module.ZCIntegServiceModule")
				.getMethod("getInstance", Long.class).invoke(null, serviceModuleId);
	}

	/**
	 * Same reflective lookup as above, resolving by link name through getInstance(String).
	 */
	public static ZCDataSource getInstance(String linkName) throws Exception {
		return (ZCDataSource) Class.forName("com.zoho.creator.ipaas.dao.module.ZCIntegServiceModule")
				.getMethod("getInstance", String.class).invoke(null, linkName);
	}

	/**
	 * Reflective lookup through the three-argument getInstance, passing the connection id, module
	 * api link name and configuration params in that order.
	 */
	public static ZCDataSource getInstance(Long connectionId, String moduleApiLinkName, JSONObject configParams)
			throws Exception {
		return (ZCDataSource) Class.forName("com.zoho.creator.ipaas.dao.module.ZCIntegServiceModule")
				.getMethod("getInstance", Long.class, String.class, JSONObject.class).invoke(null, connectionId,
						moduleApiLinkName, configParams);
	}

	public abstract Long getModuleId();

	public abstract String getDisplayName();

	public abstract String getLinkName();

	public abstract String getApiLinkName();

	public abstract Long getConnectionId();

	public abstract DatasourceStatus getStatus();

	/**
	 * Returns true only for ENABLED; a null status, DISABLED or SYSTEM_DISABLED all give false.
	 */
	public boolean isEnabled() {
		DatasourceStatus status = getStatus();
		if (status != null) {
			return status.getValue() == DatasourceStatus.ENABLED.getValue();
		}
		return false;
	}

	public abstract JSONObject getConfigurationParams() throws JSONException;

	public abstract Long getCreatedBy();

	public abstract Long getModifiedBy();

	public abstract Long getCreatedDateTime();

	public abstract Long getModifiedDateTime();

	public ZCConnection getConnection() {
		try {
			// A data source without a connection id has no connection, so null is returned without
			// any lookup.
			if (getConnectionId() == null) {
				return null;
			}
			return ZCConnection.getInstance(getConnectionId());
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception occurred while processing datasource's connection", ex);
		}
		return null;
	}

	public ZCIntegServiceVersion getServiceVersion() {
		try {
			if (getConnectionId() == null) {
				return null;
			}
			// If getConnection returned null after a failed lookup, the NullPointerException is
			// caught below, so the method still returns null.
			return getConnection().getConnector();
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception occurred while processing datasource's service version", ex);
		}
		return null;
	}

	public abstract boolean isFieldsAvailable();

	// Returns datasource fields
	public abstract List<ZCDataSourceField> getFields() throws Exception;

	// Returns datasource lookup supported fields
	public abstract List<ZCDataSourceField> getLookupSupportedFields() throws Exception;

	// Returns datasource field based on the module field id
	public abstract ZCDataSourceField getFieldForModuleFieldId(Long moduleFieldId) throws Exception;

	// Returns datasource field based on the api link name
	public abstract ZCDataSourceField getFieldForApiLinkName(String apiLinkName) throws Exception;

	// Returns datasource field based on the link name
	public abstract ZCDataSourceField getFieldForLinkName(String linkName) throws Exception;

	// Returns datasource identifier field
	public abstract ZCDataSourceField getIdentifierField() throws Exception;

	@Override
	public JSONObject getBasicJSON() {
		JSONObject datasourceJson = new JSONObject();
		try {
			datasourceJson.put("displayName", getDisplayName());
			datasourceJson.put("linkName", getLinkName());
			ZCConnection connection = getConnection();
			// The "connection" key is left out entirely when no connection resolves.
			if (connection != null) {
				datasourceJson.put("connection", connection.getBasicJSON());
			}
			// Keys are added in order, so an exception at any step leaves only the keys put before
			// it.
			datasourceJson.put("isEnabled", isEnabled());
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception occurred while processing Datasource BasicJSON", ex);
		}
		return datasourceJson;
	}

	@Override
	public JSONObject getCompleteJSON() {
		JSONObject datasourceJson = getBasicJSON();
		// Fetched outside the try block, so a failure here reaches the caller instead of being
		// logged.
		IEClientUserInfo clientUserInfo = IEClientFactory.getInstance().getClientUserInfo();
		try {
			datasourceJson.put("configurationParams", getConfigurationParams());
			ZCConnection connection = getConnection();
			if (connection != null) {
				// The module JSON is resolved from the connection's connector using this data
				// source's api link name.
				datasourceJson.put("module",
						ModuleResolver.getInstance(connection.getConnector()).getModuleJson(getApiLinkName()));
			}
			// Raw timestamps and user ids are turned into display values through the client user
			// info.
			datasourceJson.put("createdTime", clientUserInfo.getDateTime(getCreatedDateTime()));
			datasourceJson.put("modifiedTime", clientUserInfo.getDateTime(getModifiedDateTime()));
			datasourceJson.put("createdBy", clientUserInfo.getFullNameFromUserId(getCreatedBy()));
			datasourceJson.put("modifiedBy", clientUserInfo.getFullNameFromUserId(getModifiedBy()));
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception occurred while processing Datasource CompleteJSON", ex);
		}
		return datasourceJson;
	}
}
