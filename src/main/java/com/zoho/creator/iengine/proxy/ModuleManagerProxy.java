/*
 * Chooses the ModuleManager implementation for one ServiceModuleQuery in CACHE_ASIDE mode. When
 * syncing is off, as isSyncEnabled reports here, process hands the query to DataSourceFactory and
 * returns its service adapter. Otherwise it creates a processor class by name through reflection,
 * using its no-argument constructor.
 */
package com.zoho.creator.iengine.proxy;

import com.zoho.creator.iengine.adapter.DataSourceAdapter;
import com.zoho.creator.iengine.factory.DataSourceFactory;
import com.zoho.creator.iengine.module.manager.ModuleManager;
import com.zoho.creator.iengine.query.ServiceModuleQuery;
import com.zoho.creator.iengine.sync.SyncMode;

public class ModuleManagerProxy extends ProxyManager<ModuleManager, DataSourceAdapter>{
	
	 private ServiceModuleQuery moduleQuery;
	 
	 public ModuleManagerProxy(ServiceModuleQuery moduleQuery){
		 super(SyncMode.CACHE_ASIDE);
		 this.moduleQuery=moduleQuery;
	 }
	 
	 @Override
	 public ModuleManager process() throws Exception {		 
		 boolean syncFlag=isSyncEnabled();
		 if(!syncFlag) {			 
			 return DataSourceFactory.getServiceAdapter(moduleQuery);			 
		 }
		 return (ModuleManager) Class.forName("com.zoho.creator.ipaas.processor.ModuleProcessor").newInstance();
	 }

	@Override
	public boolean isSyncEnabled() {
		 return false;		 
	}
}
