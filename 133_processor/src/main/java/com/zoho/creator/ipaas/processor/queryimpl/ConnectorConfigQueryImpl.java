/*
 * Loads one connector configuration by id, along with its connected service, catered and user
 * connected service rows and permission rows, into a single EntityDataSet, then wraps the
 * configuration entity. getInstance is the only way to build an instance; it runs fetchAllQueries
 * and keeps the first Connector_Configuration entity found. The accessors then reach related rows
 * through that wrapped entity, and the catered and user service lookups both go through
 * getConnectedServiceEntity.
 */
package com.zoho.creator.ipaas.processor.queryimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Catered_Connected_Service;
import com.zoho.creator.entitymodel.appcreator.Connected_Service;
import com.zoho.creator.entitymodel.appcreator.Connector_Config_Permission;
import com.zoho.creator.entitymodel.appcreator.Connector_Configuration;
import com.zoho.creator.entitymodel.appcreator.User_Connected_Service;
import com.zoho.creator.metaobject.ipaas.connection.connector.ConnectorConfigMeta;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ConnectorConfigQueryImpl implements ConnectorConfigMeta {
	
	private static final Logger LOGGER = Logger.getLogger(ConnectorConfigQueryImpl.class.getName());
	
	/**
	 * Set once by the constructor and never reassigned; every accessor reads from it.
	 */
	private Connector_Configuration connectorConfigEntity;
	
	/**
	 * Private constructor
	 * @param connectorConfigEntity
	 */
	private ConnectorConfigQueryImpl(Connector_Configuration connectorConfigEntity) {
		this.connectorConfigEntity = connectorConfigEntity;
	}
	
	/**
	 * <p>This method is to get ConnectorConfigMeta object.</p>
	 * @param connectorConfigID
	 * @return ConnectorConfigMeta
	 * @throws Exception
	 */
	public static ConnectorConfigMeta getInstance(Long connectorConfigID) throws Exception {
		LOGGER.log(Level.SEVERE,"#ConnectorConfigQueryImpl :: ConnectorConfigurationID :: {0}",connectorConfigID);
		try {
			EntityDataSet entityDataSet = fetchAllQueries(connectorConfigID);
			if(entityDataSet == null) {
				return null;
			}
			Iterator<Connector_Configuration> connectorConfigItr = entityDataSet.getEntities("Connector_Configuration");
			// When no configuration row matches the id, the caller gets null instead of an
			// exception, so callers must check for null.
			if(!connectorConfigItr.hasNext()) {
				return null;
			}
			return new ConnectorConfigQueryImpl(connectorConfigItr.next());
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE,"#ConnectorConfigQueryImpl Exception :: {0}",e);
			// Any failure, including query or entity-building errors from fill, reaches the caller
			// only as this generic message; the real cause is only logged.
			throw new Exception("ConnectorConfiguration not found");
		}
	}
	
	/**
	 * <p>This method is to return Catered_Connected_Service entity object.</p>
	 * @return Catered_Connected_Service
	 */
	@Override
	public Catered_Connected_Service getCateredConnectedServiceEntity() {
		// Relies on the Catered_Connected_Service join added in fetchAllQueries; it returns the
		// first child of the connected service, or null when there is none.
		Iterator<Catered_Connected_Service> cateredConnectedServiceItr = getConnectedServiceEntity().getChildEntities("Catered_Connected_Service",new String[]{"CONNECTED_SERVICE_ID"});
		return cateredConnectedServiceItr.hasNext()?cateredConnectedServiceItr.next():null;
	}
	
	/**
	 * <p>This method is to return Connected_Service entity object.</p>
	 * @return Connected_Service
	 */
	@Override
	public Connected_Service getConnectedServiceEntity() {
		return connectorConfigEntity.getConnectedServiceIdBean();
	}
	
	/**
	 * <p>This method is to return Connector_Config_Permission entity iterator.</p>
	 * @return Iterator<Connector_Config_Permission>
	 */
	@Override
	public Iterator<Connector_Config_Permission> getConnectorConfigurations() {
		// Returns the permission rows loaded by the second query, matched on CONNECTOR_CONFIG_ID;
		// the iterator may be empty.
		return connectorConfigEntity.getChildEntities("Connector_Config_Permission",new String[]{"CONNECTOR_CONFIG_ID"});
	}
	
	/**
	 * <p>This method is to return User_Connected_Service entity object.</p>
	 * @return User_Connected_Service
	 */
	@Override
	public User_Connected_Service getUserConnectedServiceEntity() {
		
		Iterator<User_Connected_Service> userConnectedServiceItr = getConnectedServiceEntity().getChildEntities("User_Connected_Service",new String[]{"CONNECTED_SERVICE_ID"});
		// Returns only the first match, or null if the join found no User_Connected_Service row.
		return userConnectedServiceItr.hasNext()?userConnectedServiceItr.next():null;
	}
	
	/**
	 * <p>Loads the connector configuration and its related rows for the given id.</p>
	 * @param connectorConfigID
	 * @return EntityDataSet
	 * @throws EntityConstructionException
	 */
	private static synchronized EntityDataSet fetchAllQueries(Long connectorConfigID) throws EntityConstructionException {
		
		EntityDataSet entityDataSet = new EntityDataSet();
		List<SelectQuery> selectQueryList = new ArrayList<SelectQuery>();
		// Connector_Configuration query container - selectQueryList.get(0)
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Connector_Configuration"));
		// A column with a null table and "*" selects every column of every joined table, so the
		// connected service and its child rows come back with the configuration row.
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.addJoin(new Join(new Table("Connector_Configuration"), new Table("Connected_Service"), new String[]{"CONNECTED_SERVICE_ID"},new String[]{"CONNECTED_SERVICE_ID"}, 1));
		// These two joins bring the catered and user connected service tables into the same query,
		// which the catered and user service getters depend on.
		selectQuery.addJoin(Catered_Connected_Service.getConnectedServiceIdJoin(1));
		selectQuery.addJoin(User_Connected_Service.getConnectedServiceIdJoin(1));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Connector_Configuration", "CONNECTOR_CONFIG_ID"), connectorConfigID,0));
		selectQueryList.add(selectQuery);
		// Connector_Config_Permission query container - selectQueryList.get(1)
		selectQuery = new SelectQueryImpl(new Table("Connector_Config_Permission"));
		selectQuery.addSelectColumn(new Column("Connector_Config_Permission", "*"));
		// Permissions are loaded by their own query, filtered on the same configuration id, and
		// are not joined into the first query.
		selectQuery.setCriteria(ZCCriteria.get(new Column("Connector_Config_Permission", "CONNECTOR_CONFIG_ID"), connectorConfigID,0));
		selectQueryList.add(selectQuery);
		// fill runs both queries in list order and builds the entities; an
		// EntityConstructionException propagates to getInstance, which rethrows it as a generic
		// exception.
		entityDataSet.fill(selectQueryList);
		return entityDataSet;
	}
	
}
