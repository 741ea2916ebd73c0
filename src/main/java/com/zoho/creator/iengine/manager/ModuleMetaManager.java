/*
 * Declares reads of a module's field metadata, either as a JSON array or as ModuleFieldInfo
 * objects, optionally for a given module API link name.
 */
package com.zoho.creator.iengine.manager;

import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dto.ModuleFieldInfo;
import com.zoho.creator.iengine.proxy.ModuleMetaManagerProxy;

import java.util.Collection;

import org.json.JSONArray;

public interface ModuleMetaManager {
	
	public static ModuleMetaManager getInstance(Long versionId, String zcServiceLinkName) throws Exception {    
        return (ModuleMetaManager) new ModuleMetaManagerProxy(versionId,zcServiceLinkName).process();
    }
	
	/**
	 * Takes the version id from the data source's connection connector and the module link name
	 * from its API link name, then uses the same proxy as the other factory. A null connection or
	 * connector throws NullPointerException.
	 */
	public static ModuleMetaManager getInstance(ZCDataSource zcDataSource) throws Exception {    
        return (ModuleMetaManager) new ModuleMetaManagerProxy(zcDataSource.getConnection().getConnector().getVersionId(),zcDataSource.getApiLinkName()).process();
    }
	
	public JSONArray getFields() throws Exception;
	public Collection<ModuleFieldInfo> getFieldsResponse() throws Exception;
	public Collection<ModuleFieldInfo> getFieldsResponse(String modApiLnName) throws Exception;
}
