/*
 * Chooses the ModuleManager for a service module query. With sync off, it asks DataSourceFactory
 * for a service adapter; with sync on, it loads a processor class by name and instantiates it
 * reflectively.
 */
package com.zoho.creator.iengine.module.proxy;

import com.zoho.creator.iengine.adapter.DataSourceAdapter;
import com.zoho.creator.iengine.module.manager.DataSourceFactory;
import com.zoho.creator.iengine.module.manager.ModuleManager;
import com.zoho.creator.iengine.query.ServiceModuleQuery;
import com.zoho.creator.iengine.sync.SyncMode;

public class ModuleManagerProxy extends ProxyManager<ModuleManager,DataSourceAdapter> {

    private ServiceModuleQuery moduleQuery;

    public ModuleManagerProxy(ServiceModuleQuery moduleQuery) {
        super(SyncMode.CACHE_ASIDE);
        this.moduleQuery = moduleQuery;
    }

    @Override
    public ModuleManager process() throws Exception {
        // As written, isSyncEnabled returns false, so only the DataSourceFactory branch runs and
        // the reflective lookup is never reached.
        boolean syncFlag = isSyncEnabled();
        if(!syncFlag) {
            return DataSourceFactory.getServiceAdapter(moduleQuery);
        } else {
            return  (ModuleManager) Class.forName("com.zoho.creator.ipaas.datasource.ModuleProcessor").newInstance();
        }
    }

    @Override
    public boolean isSyncEnabled() {
        return false;

    }
}
