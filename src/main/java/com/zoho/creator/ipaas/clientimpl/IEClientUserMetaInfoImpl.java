/*
 * Routes the integration client's lookups of user metadata to the metadata manager singleton and
 * to the platform's persistence helpers. The class has no fields, and each method fetches
 * MetaManagerBeanImpl.getInstance() again on every call, so results come from whatever that
 * singleton and its account return at that moment. Most methods return the delegate's result
 * unchanged. Two methods build entity predicates themselves: one selects an application's
 * referenced connections and one collects its allowed service modules.
 */
package com.zoho.creator.ipaas.clientimpl;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.App_Integ_Service_Module;
import com.zoho.creator.entitymodel.appcreator.Application_Connection;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Module;
import com.zoho.creator.ipaas.util.IEClientUserMetaInfo;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.account.AccountConnectedActionMeta;
import com.zoho.creator.metaobject.ipaas.connection.UserConnectionMeta;
import com.zoho.creator.metaobject.ipaas.connection.connector.ConnectorConfigMeta;
import com.zoho.creator.metaobject.ipaas.custom.connector.UserConnectorMeta;
import com.zoho.creator.metaobject.ipaas.datasource.DatasourceMeta;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IEClientUserMetaInfoImpl implements IEClientUserMetaInfo {
	public Long getConnectionId(String connectionLinkName) throws Exception {
		return MetaManagerBeanImpl.getInstance().getConnectionId(connectionLinkName);
	}
	
	/**
	 * Both getConnection overloads reach the same manager, one keyed by link name and one by
	 * numeric id, so callers holding either key get a UserConnectionMeta.
	 */
	public UserConnectionMeta getConnection(String connectionLinkName) throws Exception {
		return MetaManagerBeanImpl.getInstance().getConnection(connectionLinkName);
	}
	
	@Override
	public UserConnectionMeta getConnection(Long connectionId) throws Exception {
		return MetaManagerBeanImpl.getInstance().getConnection(connectionId);
	}
	
	@Override
	public ConnectorConfigMeta getConnector(Long connectorConfigId) throws Exception {
		return MetaManagerBeanImpl.getInstance().getConnector(connectorConfigId);
	}
	
	public Iterator<UserConnectionMeta> getAllConnections() throws Exception {
		return MetaManagerBeanImpl.getInstance().getAllConnections();
	}
	
	public Iterator<UserConnectorMeta> getAllUserConnectors() throws Exception {
		return MetaManagerBeanImpl.getInstance().getAllUserConnectors();
	}
	
	public UserConnectorMeta getUserConnector(Long userConnectorId) throws Exception {
		return MetaManagerBeanImpl.getInstance().getUserConnector(userConnectorId);
	}
	
	public UserConnectorMeta getUserConnector(String userConnectorLinkName) throws Exception {
		return MetaManagerBeanImpl.getInstance().getUserConnector(userConnectorLinkName);
	}
	
	public Long getApplicationId(String appLinkName) throws Exception {
		// The application is resolved by link name and its id is read straight from the returned
		// object, with no handling of its own for an unresolved name.
		return MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId();
	}
	
	public Iterator<Application_Connection> getAppConnectionEntities(Long applicationId) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		
		// allPredicate requires both conditions, so a connection row belonging to this application
		// but not flagged as referenced is left out of the iterator.
		BeanPredicate predicate = BeanPredicate.allPredicate(Application_Connection.isReferencedEqual(true)
				,Application_Connection.applicationIdEqual(applicationId));
		
		return mmb.getAccount().getAppConnectionEntities(predicate);
	}
	
	/**
	 * Builds a fresh list on each call, in the order the entity iterator yields rows; an
	 * application with no allowed modules gives an empty list, not null.
	 */
	public List<Long> getAppIntegModuleIds(Long appId) throws Exception {
		MetaManagerBean mmbImpl = MetaManagerBeanImpl.getInstance();
		List<Long> moduleIds = new ArrayList<Long>();
 
		BeanPredicate predicate = App_Integ_Service_Module.applicationIdEqual(appId);
 
		Iterator<App_Integ_Service_Module> appDatasourceIterator = mmbImpl.getAccount().getAppIntegServiceModuleEntities(predicate);
		while (appDatasourceIterator.hasNext()) {
			App_Integ_Service_Module datasource = appDatasourceIterator.next();
			// Rows linked to the application but not allowed are dropped, so three linked modules
			// with one disallowed yield two ids.
			if(datasource.getIsAllowed() == true) {
				moduleIds.add(datasource.getServiceModuleId());
			}
		}
		return moduleIds;	
	}
	
	/**
	 * Three persistence handles are offered: full, lite and read-only, each taken from a static
	 * utility rather than from the metadata manager.
	 */
	public Persistence getPersistence() {
		return ZohoCreatorUtil.getPersistence();
	}

	public Persistence getPersistenceLite() {
		return AppCreatorUtil.getPersistenceLite();
	}

	public ReadOnlyPersistence getReadPersistence() {
		return AppCreatorUtil.getReadPersistence();
	}

        public AccountConnectedActionMeta getConnectedActions() throws Exception {
                return MetaManagerBeanImpl.getInstance().getAccount().getConnectedActions();
        }

        /**
         * Both getDatasource overloads declare only MetaException, unlike the connection lookups
         * above, which declare Exception.
         */
        public DatasourceMeta getDatasource(Long moduleId) throws MetaException {
                return MetaManagerBeanImpl.getInstance().getAccount().getDatasourceMeta().getDatasource(moduleId);
        }

        public DatasourceMeta getDatasource(String datasourceLinkName) throws MetaException {
                return MetaManagerBeanImpl.getInstance().getAccount().getDatasourceMeta().getDatasource(datasourceLinkName);
        }
        
        @Override
    	public Iterator<Integration_Service_Module> getDatasources(BeanPredicate predicate) throws Exception { 
   		return MetaManagerBeanImpl.getInstance().getAccount().getDatasourceMeta()
    				.getServiceModuleIterator(predicate);    	    
    	}
}
