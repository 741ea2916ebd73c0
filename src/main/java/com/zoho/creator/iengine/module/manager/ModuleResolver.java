/*
 * Resolves the modules a connector exposes, as JSON. getInstance picks the implementation from the
 * connector: flow-proxied connectors read modules from their permissions, and others read them
 * from the static service config. Subclasses share the connector through the protected field.
 */
package com.zoho.creator.iengine.module.manager;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.iengine.dao.connector.ZCConnector;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ModuleResolver {

	protected ZCConnector connector;

	protected ModuleResolver(ZCConnector connection) {
		this.connector = connection;
	}

	public static ModuleResolver getInstance(ZCConnector connection) throws DataAccessException {
		ModuleResolver manager;
		if (connection.isFlowProxied()) {
			manager = new ProxiedServiceModuleResolver(connection);
		} else {
			manager = new NonProxiedServiceModuleResolver(connection);
		}
		return manager;
	}

	public abstract JSONObject getModuleJson(String moduleLinkName) throws Exception;

	public abstract JSONArray getModulesAsJson() throws Exception;
}
