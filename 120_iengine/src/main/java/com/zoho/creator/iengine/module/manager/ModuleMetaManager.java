package com.zoho.creator.iengine.module.manager;

import com.zoho.creator.iengine.dto.ModuleFieldInfo;
import com.zoho.creator.iengine.module.proxy.ModuleMetaManagerProxy;

import java.util.Collection;

//Manager to be implemented according to the type of app and service association with the app
public interface ModuleMetaManager {
	/**
	 * Which implementation is returned is decided by the proxy's process() for this service
	 * version and module link name.
	 */
	public static ModuleMetaManager getInstance(Long serviceVersionId, String moduleLinkName) throws Exception {
		return new ModuleMetaManagerProxy(serviceVersionId, moduleLinkName).process();
	}
	public Collection<ModuleFieldInfo> getFieldsResponse() throws Exception;	
	public Collection<ModuleFieldInfo> getFieldsResponse(String actionConfigId) throws Exception;	
}
