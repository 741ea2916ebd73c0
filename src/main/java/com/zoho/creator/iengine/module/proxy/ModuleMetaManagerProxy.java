/*
 * Picks the metadata manager for one module of a service version. When sync is enabled, it builds
 * a processor by reflection. Otherwise it looks up the PUBLIC connector for the version and
 * returns proxied or non-proxied metadata, depending on whether that connector's flow is proxied.
 */
package com.zoho.creator.iengine.module.proxy;

import com.zoho.creator.iengine.adapter.DataSourceAdapter;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.module.manager.ModuleMetaManager;
import com.zoho.creator.iengine.module.manager.NonProxiedServiceMetaData;
import com.zoho.creator.iengine.module.manager.ProxiedServiceMetaData;
import com.zoho.creator.iengine.sync.SyncMode;

public class ModuleMetaManagerProxy extends ProxyManager<ModuleMetaManager, DataSourceAdapter> {

    /**
     * Null until process runs the non-sync path; after that it holds the connector from the most
     * recent lookup.
     */
    private ZCConnector connector;

    private Long serviceVersionId;

    private String moduleLinkName;

    public ModuleMetaManagerProxy(Long serviceVersionId, String moduleLinkName){
        super(SyncMode.CACHE_ASIDE);
        this.serviceVersionId = serviceVersionId;
        this.moduleLinkName = moduleLinkName;
    }


    @Override
    public ModuleMetaManager process() throws Exception {
        if (isSyncEnabled()) {
            return (ModuleMetaManager) Class.forName("com.zoho.creator.ipaas.processor.ModuleMetaProcessor")
                    .getConstructor(String.class,String.class)
                    .newInstance(serviceVersionId, moduleLinkName);
        }
        connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, serviceVersionId);
        // The proxied variant needs only the version id and link name, while the non-proxied
        // variant is handed the connector itself.
        if (connector.isFlowProxied()) {
            return new ProxiedServiceMetaData(serviceVersionId, moduleLinkName);
        } else {
            return new NonProxiedServiceMetaData(connector, moduleLinkName);
        }

    }

    @Override
    public boolean isSyncEnabled() {
        return false;
    }
}
