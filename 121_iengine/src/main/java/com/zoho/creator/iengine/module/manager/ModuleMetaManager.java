/*
 * Entry point for reading a module's field metadata. Both static factories build a
 * ModuleMetaManagerProxy from a service version id and a module link name, then return what its
 * process() yields, so callers never pick an implementation themselves.
 */
package com.zoho.creator.iengine.module.manager;

import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dto.ModuleFieldInfo;
import com.zoho.creator.iengine.module.proxy.ModuleMetaManagerProxy;

import java.util.Collection;

import org.json.JSONArray;

public interface ModuleMetaManager {

	static ModuleMetaManager getInstance(Long serviceVersionId, String moduleLinkName) throws Exception {
		return new ModuleMetaManagerProxy(serviceVersionId, moduleLinkName).process();
	}

	/**
	 * Derives the same two keys from a data source: the version id of its connection's connector
	 * and the data source's API link name.
	 */
	static ModuleMetaManager getInstance(ZCDataSource datasource) throws Exception {

		return new ModuleMetaManagerProxy(datasource.getConnection().getConnector().getVersionId(),
				datasource.getApiLinkName()).process();

	}

	JSONArray getFields() throws Exception;

	Collection<ModuleFieldInfo> getFieldsResponse() throws Exception;

	Collection<ModuleFieldInfo> getFieldsResponse(String actionId) throws Exception;

}
