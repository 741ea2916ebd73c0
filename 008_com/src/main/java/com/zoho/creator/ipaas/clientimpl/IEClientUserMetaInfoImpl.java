/*
 * Supplies connection, connector, application, datasource and persistence metadata to the
 * integration engine. Nearly every method fetches the MetaManagerBeanImpl instance afresh and
 * delegates one call to it or to its account, so results and exceptions come straight from that
 * bean. The class holds no fields. getAppIntegModuleIds is the only method with its own logic: it
 * narrows an application's integration-service module links to the allowed ones. The persistence
 * handles come from ZohoCreatorUtil and AppCreatorUtil instead of the bean.
 */
package com.zoho.creator.ipaas.clientimpl;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.App_Integ_Service_Module;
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
	
	public IEClientUserMetaInfoImpl() {
	}

	public Long getConnectionId(String connectionLinkName) throws Exception {
		return MetaManagerBeanImpl.getInstance().getConnectionId(connectionLinkName);
	}
	
	/**
	 * This overload and the next resolve the same connection metadata, one by link name and one by
	 * numeric id.
	 */
	public UserConnectionMeta getConnection(String connectionLinkName) throws Exception {
		return MetaManagerBeanImpl.getInstance().getConnection(connectionLinkName);
	}

	public UserConnectionMeta getConnection(Long connectionId) throws Exception {
		return MetaManagerBeanImpl.getInstance().getConnection(connectionId);
	}
	
	public ConnectorConfigMeta getConnector(Long connectorConfigId) throws Exception {
		return MetaManagerBeanImpl.getInstance().getConnector(connectorConfigId);
	}
	
	public Iterator<UserConnectionMeta> getAllConnections() throws Exception {
		return MetaManagerBeanImpl.getInstance().getAllConnections();
	}
	
	public Iterator<UserConnectorMeta> getAllUserConnectors() throws Exception {
		return MetaManagerBeanImpl.getInstance().getAllUserConnectors();
	}
	
	/**
	 * Custom connectors can likewise be found by id or by link name.
	 */
	public UserConnectorMeta getUserConnector(Long userConnectorId) throws Exception {
		return MetaManagerBeanImpl.getInstance().getUserConnector(userConnectorId);
	}
	
	public UserConnectorMeta getUserConnector(String userConnectorLinkName) throws Exception {
		return MetaManagerBeanImpl.getInstance().getUserConnector(userConnectorLinkName);
	}
	
	public Long getApplicationId(String appLinkName) throws Exception {
		return MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId();
	}
	
	/**
	 * Collects the service module ids linked to appId whose link is marked allowed, in iterator
	 * order and without removing duplicates. An application with no allowed links yields an empty
	 * list, never null. For example, links to module 7 (allowed) and module 9 (not allowed) give
	 * [7].
	 */
	public List<Long> getAppIntegModuleIds(Long appId) throws Exception {
		MetaManagerBean mmbImpl = MetaManagerBeanImpl.getInstance();
		List<Long> moduleIds = new ArrayList<Long>();
		BeanPredicate predicate = App_Integ_Service_Module.applicationIdEqual(appId);
		Iterator<App_Integ_Service_Module> appDatasourceIterator = mmbImpl.getAccount().getAppIntegServiceModuleEntities(predicate);
		while(appDatasourceIterator.hasNext()){
			App_Integ_Service_Module datasource = appDatasourceIterator.next();
			if(datasource.getIsAllowed()){
				moduleIds.add(datasource.getServiceModuleId());
			}
		}
		return moduleIds;
	}
	
	/**
	 * Three handles follow: full, lite and read-only. Each is taken from a static utility on every
	 * call.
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
	 * This overload and the next reach the account's DatasourceMeta, by module id or by link name,
	 * and declare only MetaException.
	 */
	public DatasourceMeta getDatasource(Long moduleId) throws MetaException {
		return MetaManagerBeanImpl.getInstance().getAccount().getDatasourceMeta().getDatasource(moduleId);
	}
	
	public DatasourceMeta getDatasource(String datasourceLinkName) throws MetaException {
		return MetaManagerBeanImpl.getInstance().getAccount().getDatasourceMeta().getDatasource(datasourceLinkName);
	}

	/**
	 * The caller's predicate is passed on unchanged, so which service modules come back depends
	 * entirely on it.
	 */
	@Override
	public Iterator<Integration_Service_Module> getDatasources(BeanPredicate predicate) throws Exception{
		return MetaManagerBeanImpl.getInstance().getAccount().getDatasourceMeta().getServiceModuleIterator(predicate);
	}
}
