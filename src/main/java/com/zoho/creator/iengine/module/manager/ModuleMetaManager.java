/*
 * Defines the calls that return a module's field metadata as JSON or as ModuleFieldInfo objects.
 * Both static factories leave choosing the implementation to ModuleMetaManagerProxy.process.
 */
package com.zoho.creator.iengine.module.manager;

import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dto.ModuleFieldInfo;
import com.zoho.creator.iengine.module.proxy.ModuleMetaManagerProxy;

import java.util.Collection;

import org.json.JSONArray;

public interface ModuleMetaManager {

	public JSONArray getFields() throws Exception;
	public JSONArray getNonIdentifierFields() throws Exception;
	public Collection<ModuleFieldInfo> getFieldsResponse() throws Exception;
	public Collection<ModuleFieldInfo> getFieldsResponse(String actionConfigId) throws Exception;

	public static ModuleMetaManager getInstance(Long serviceVersionId, String moduleLinkName) throws Exception {
		return new ModuleMetaManagerProxy(serviceVersionId, moduleLinkName).process();
	}

	public static ModuleMetaManager getInstance(ZCDataSource datasource) throws Exception {
		// Derives the version id from the data source's connection connector and uses the data
		// source's API link name as the module link name.
		return new ModuleMetaManagerProxy(datasource.getConnection().getConnector().getVersionId(), datasource.getApiLinkName()).process();
	}
	
}
