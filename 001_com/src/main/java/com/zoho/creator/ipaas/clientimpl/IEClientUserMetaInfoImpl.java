/*
 * Gives the integration engine read access to user-level integration metadata: connections,
 * connector configs, user-defined connectors, applications and allowed integration modules. It
 * also provides the persistence handles used to query them. Each lookup obtains the
 * MetaManagerBeanImpl singleton on every call and delegates to it, so the class keeps no state of
 * its own.
 */
package com.zoho.creator.ipaas.clientimpl;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.App_Integ_Service_Module;
import com.zoho.creator.ipaas.util.IEClientUserMetaInfo;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ipaas.connection.UserConnectionMetaImpl;
import com.zoho.creator.metaobject.ipaas.connection.connector.ConnectorConfigMetaImpl;
import com.zoho.creator.metaobject.ipaas.custom.connector.UserConnectorMeta;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IEClientUserMetaInfoImpl implements IEClientUserMetaInfo
{

	public Long getConnectionId(String connectionLinkName) throws Exception
	{
		return MetaManagerBeanImpl.getInstance().getConnectionId(connectionLinkName);
	}

	/**
	 * Connections and user connectors can each be fetched either by link name or by numeric id.
	 */
	public UserConnectionMetaImpl getConnection(String connectionLinkName) throws Exception
	{
		return MetaManagerBeanImpl.getInstance().getConnection(connectionLinkName);
	}
	
	public UserConnectionMetaImpl getConnection(Long connectionId) throws Exception
	{
		return MetaManagerBeanImpl.getInstance().getConnection(connectionId);
	}

	public ConnectorConfigMetaImpl getConnector(Long connectorConfigId) throws Exception
	{
		return MetaManagerBeanImpl.getInstance().getConnector(connectorConfigId);
	}

	public Iterator<UserConnectionMetaImpl> getAllConnections() throws Exception
	{
		return MetaManagerBeanImpl.getInstance().getAllConnections();
	}

	public Iterator<UserConnectorMeta> getAllUserConnectors() throws Exception
	{
		return MetaManagerBeanImpl.getInstance().getAllUserConnectors();
	}

	public UserConnectorMeta getUserConnector(Long userConnectorId) throws Exception
	{
		return MetaManagerBeanImpl.getInstance().getUserConnector(userConnectorId);
	}
	
	public UserConnectorMeta getUserConnector(String userConnectorLinkName) throws Exception
	{
		return MetaManagerBeanImpl.getInstance().getUserConnector(userConnectorLinkName);
	}

	public Long getApplicationId(String appLinkName) throws Exception
	{
		// Resolves the application by link name and returns only its id.
		return MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId();
	}

	/**
	 * Collects the service module ids an application may use. It queries the account's
	 * App_Integ_Service_Module rows filtered by application id and keeps a row's module id only
	 * when its allowed flag is set. For example, rows (module 7, allowed) and (module 9, not
	 * allowed) give [7]. An application with no matching rows gives an empty list, never null.
	 */
	public List<Long> getAppIntegModuleIds(Long appId) throws Exception
	{
		MetaManagerBean mmbImpl = MetaManagerBeanImpl.getInstance();
		List<Long> moduleIds = new ArrayList<Long>();
		BeanPredicate predicate = App_Integ_Service_Module.applicationIdEqual(appId);		
		Iterator<App_Integ_Service_Module> appDatasourceIterator = mmbImpl.getAccount().getAppIntegServiceModuleEntities(predicate);
		while(appDatasourceIterator.hasNext())
		{
			App_Integ_Service_Module datasource = appDatasourceIterator.next();
			if(datasource.getIsAllowed())
			{
				moduleIds.add(datasource.getServiceModuleId());
			}
		}
		return moduleIds;
	}
	
	/**
	 * Three persistence handles follow: the full one, a lite one and a read-only one, each
	 * obtained from its utility on every call.
	 */
	public Persistence getPersistence()
	{
		return ZohoCreatorUtil.getPersistence();
	}
	
	public Persistence getPersistenceLite()
	{
		return AppCreatorUtil.getPersistenceLite();
	}
	
	public ReadOnlyPersistence getReadPersistence()
	{
		return AppCreatorUtil.getReadPersistence();
	}
}
