/*
 * Chooses the ModuleManager adapter for a query from the service name of its connection's
 * connector. Five known service names get their own adapter, and any other name falls back to the
 * generic DataSourceAdapter. Each call builds a new adapter around the given query.
 */
package com.zoho.creator.iengine.module.manager;

import com.zoho.creator.iengine.adapter.DataSourceAdapter;
import com.zoho.creator.iengine.adapter.QuickBooksAdapter;
import com.zoho.creator.iengine.adapter.SalesforceAdapter;
import com.zoho.creator.iengine.adapter.ZohoCRMAdapter;
import com.zoho.creator.iengine.adapter.ZohoProjectsAdapter;
import com.zoho.creator.iengine.adapter.ZohoRecruitAdapter;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.query.ServiceModuleQuery;

public class DataSourceFactory {

	public static ModuleManager getServiceAdapter(ServiceModuleQuery moduleQuery) throws Exception {

		ModuleManager dataSourceAdapter = null;
		ZCConnector connector = moduleQuery.getConnection().getConnector();
		// Flow-proxied connectors are matched by API link name and others by service link name.
		// For example, a proxied connector whose API link name is "zohocrm" gets ZohoCRMAdapter.
		String serviceType = connector.isFlowProxied() ? connector.getApiLinkName() : connector.getServiceLinkName();
		switch (serviceType) {
		case "zohocrm":
			dataSourceAdapter = new ZohoCRMAdapter(moduleQuery);
			break;
		case "zohorecruit":
			dataSourceAdapter = new ZohoRecruitAdapter(moduleQuery);
			break;
		case "salesforce":
			dataSourceAdapter = new SalesforceAdapter(moduleQuery);
			break;
		case "quickbooks":
			dataSourceAdapter = new QuickBooksAdapter(moduleQuery);
			break;
		case "zohoprojects":
			dataSourceAdapter = new ZohoProjectsAdapter(moduleQuery);
			break;
		default:
			dataSourceAdapter = new DataSourceAdapter(moduleQuery);
			break;
		}
		return dataSourceAdapter;
	}
}
