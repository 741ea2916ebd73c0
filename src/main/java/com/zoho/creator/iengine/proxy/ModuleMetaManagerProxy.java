/*
 * Chooses the ModuleMetaManager implementation for a service version id and module link name. When
 * syncing is off, as isSyncEnabled reports here, process loads the public service version and
 * returns a proxied or non-proxied metadata facade, depending on that version's flow-proxied flag.
 */
package com.zoho.creator.iengine.proxy;

import com.zoho.creator.iengine.adapter.DataSourceAdapter;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.facade.NonProxiedServiceMetaData;
import com.zoho.creator.iengine.facade.ProxiedServiceMetaData;
import com.zoho.creator.iengine.manager.ModuleMetaManager;
import com.zoho.creator.iengine.sync.SyncMode;

public class ModuleMetaManagerProxy extends ProxyManager<ModuleMetaManager,DataSourceAdapter>{

	/**
	 * Set only inside process, so it stays null until process has run.
	 */
	private ZCIntegServiceVersion serviceVersion;
	
	private Long serviceVersionId;
	
	private String moduleLinkName;

	public ModuleMetaManagerProxy(Long serviceVersionId, String moduleLinkName) {
		super(SyncMode.CACHE_ASIDE);
		this.serviceVersionId = serviceVersionId;
		this.moduleLinkName = moduleLinkName;
	}

	@Override
	public ModuleMetaManager process() throws Exception {
		boolean syncFlag = isSyncEnabled();
		if (syncFlag) {
			return (ModuleMetaManager) Class.forName("com.zoho.creator.ipaas.processor.ModuleMetaProcessor")
					.getConstructor(String.class,String.class).newInstance(serviceVersionId, moduleLinkName);
		}
		ModuleMetaManager moduleMetaData = null;
		// Looks up the version with the PUBLIC provision type and the id given to the constructor.
		// The proxied branch receives only that id, while the non-proxied branch receives the
		// loaded version object.
		serviceVersion=ZCIntegServiceVersion.getInstance(ZCIntegService.ProvisionType.PUBLIC, serviceVersionId);
		if (serviceVersion.isFlowProxied()) {
			moduleMetaData = new ProxiedServiceMetaData(serviceVersionId, moduleLinkName);
		} else {
			moduleMetaData = new NonProxiedServiceMetaData(serviceVersion, moduleLinkName);
		}
		return moduleMetaData;
	}

	@Override
	public boolean isSyncEnabled() {
		return false;
	}

	
}
