/*
 * Chooses, on each process call, which ModuleMetaManager implementation serves a module's
 * metadata. It looks up the public-provision connector for the service version. When that
 * connector reports a proxied flow, it returns a proxied metadata object built from the two ids;
 * otherwise it returns a non-proxied one that keeps the connector.
 */
package com.zoho.creator.iengine.module.proxy;

import com.zoho.creator.iengine.adapter.DataSourceAdapter;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.module.manager.ModuleMetaManager;
import com.zoho.creator.iengine.module.manager.NonProxiedServiceMetaData;
import com.zoho.creator.iengine.module.manager.ProxiedServiceMetaData;
import com.zoho.creator.iengine.sync.SyncMode;

public class ModuleMetaManagerProxy extends ProxyManager<ModuleMetaManager, DataSourceAdapter>{
	
	/**
	 * Stays null until process runs, and each call overwrites it with a fresh lookup.
	 */
	private ZCConnector connector = null;
	private Long serviceVersionId = null;
	private String moduleLinkName = null;
	
	public ModuleMetaManagerProxy(Long serviceVersionId,String moduleLinkName) {
		super(SyncMode.CACHE_ASIDE);
		this.serviceVersionId  =serviceVersionId;
		this.moduleLinkName =moduleLinkName;
	}

	@Override
	public ModuleMetaManager process() throws Exception {
		connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC,serviceVersionId);
		if(connector.isFlowProxied()) {
			return new ProxiedServiceMetaData(serviceVersionId,moduleLinkName);
		}
		return new NonProxiedServiceMetaData(connector,moduleLinkName);
	}

	@Override
	public boolean isSyncEnabled() {
		return false;
	}

}
