/*
 * Chooses the ModuleManager implementation for a module query from its connector's name, falling
 * back to DataSourceAdapter for any name without a dedicated adapter.
 */
package com.zoho.creator.iengine.factory;

import com.zoho.creator.iengine.adapter.DataSourceAdapter;
import com.zoho.creator.iengine.adapter.QuickBooksAdapter;
import com.zoho.creator.iengine.adapter.SalesforceAdapter;
import com.zoho.creator.iengine.adapter.ZohoCRMAdapter;
import com.zoho.creator.iengine.adapter.ZohoProjectsAdapter;
import com.zoho.creator.iengine.adapter.ZohoRecruitAdapter;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.module.manager.ModuleManager;
import com.zoho.creator.iengine.query.ServiceModuleQuery;

public class DataSourceFactory {

	public static ModuleManager getServiceAdapter(ServiceModuleQuery moduleQuery) throws Exception {
		ZCConnector serviceVersion = moduleQuery.getConnection().getConnector();
		String serviceLinkName; 
		// Flow-proxied connectors are matched by their API link name instead of their link name,
		// so a proxied connector whose API name is, for example, salesforce still gets
		// SalesforceAdapter.
		if(!serviceVersion.isFlowProxied()) {
			serviceLinkName = serviceVersion.getLinkName();
		} else {
			serviceLinkName = serviceVersion.getApiLinkName();
		}
		ModuleManager serviceAdapter;
		// Matching is exact and case-sensitive, and the name must be non-null since switching on a
		// null String throws NullPointerException.
		switch (serviceLinkName) {
			case "zohocrm":
				serviceAdapter = new ZohoCRMAdapter(moduleQuery);
				break;
				
			case "zohorecruit":
				serviceAdapter = new ZohoRecruitAdapter(moduleQuery);
				break;
				
			case "salesforce":
				serviceAdapter = new SalesforceAdapter(moduleQuery);
				break;
				
			case "quickbooks":
				serviceAdapter = new QuickBooksAdapter(moduleQuery);
				break;
				
			case "zohoprojects":
				serviceAdapter = new ZohoProjectsAdapter(moduleQuery);
				break;
				
			default : 
				serviceAdapter = new DataSourceAdapter(moduleQuery);
		
		}
		return serviceAdapter;
	}
	
}
