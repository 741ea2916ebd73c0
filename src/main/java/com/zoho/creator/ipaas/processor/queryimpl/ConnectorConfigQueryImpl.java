/*
 * Loads one connector configuration row in a single fill that runs two select queries into one
 * entity data set. The first query joins the configuration to its connected service, the catered
 * and user connected services, the base configuration and the custom client configuration. The
 * second query loads the configuration's permission rows. getInstance wraps the first
 * Connector_Configuration entity from that set. Every getter then walks from that entity, through
 * parent beans for the connected service and base configuration and through child iterators for
 * the rest, so each relation a getter walks is one that fetchAllQueries joins or queries.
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
import com.zoho.creator.entitymodel.appcreator.Connector_Base_Configuration;
import com.zoho.creator.entitymodel.appcreator.Connector_Config_Permission;
import com.zoho.creator.entitymodel.appcreator.Connector_Configuration;
import com.zoho.creator.entitymodel.appcreator.Connector_Custom_Client_Configuration;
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
	 * Root entity that every getter starts from; it is assigned only in the constructor.
	 */
	private Connector_Configuration connectorConfigEntity;

	/**
	 * Private, so instances come only from getInstance.
	 */
	private ConnectorConfigQueryImpl(Connector_Configuration connectorConfigEntity) {
		this.connectorConfigEntity = connectorConfigEntity;
	}

	/**
	 * Returns null when the fill yields no data set or no Connector_Configuration entity, for
	 * example for an ID with no row. Any exception is logged and replaced by a new exception with
	 * the message "ConnectorConfiguration not found", so the original cause appears only in the
	 * log.
	 */
	public static ConnectorConfigMeta getInstance(Long connectorConfigID) throws Exception {
		LOGGER.log(Level.SEVERE, "#ConnectorConfigQueryImpl :: ConnectorConfigurationID :: {0}", connectorConfigID);
		try {
			EntityDataSet entityDataSet = fetchAllQueries(connectorConfigID);
			if (entityDataSet == null) {
				return null;
			}
			// Only the first entity is used; the query's criteria already ties the rows to this
			// one ID.
			Iterator<Connector_Configuration> connectorConfigItr = entityDataSet.getEntities("Connector_Configuration");
			if (!connectorConfigItr.hasNext()) {
				return null;
			}
			return new ConnectorConfigQueryImpl(connectorConfigItr.next());
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "#ConnectorConfigQueryImpl Exception :: {0}", e);
			throw new Exception("ConnectorConfiguration not found");
		}
	}

	@Override
	public Catered_Connected_Service getCateredConnectedServiceEntity() {
		Iterator<Catered_Connected_Service> cateredConnectedServiceItr = getConnectedServiceEntity()
				.getChildEntities("Catered_Connected_Service", new String[] { "CONNECTED_SERVICE_ID" });
		return cateredConnectedServiceItr.hasNext() ? cateredConnectedServiceItr.next() : null;
	}

	@Override
	public Connected_Service getConnectedServiceEntity() {
		return connectorConfigEntity.getConnectedServiceIdBean();
	}

	@Override
	public Iterator<Connector_Config_Permission> getConnectorConfigurations() {
		return connectorConfigEntity.getChildEntities("Connector_Config_Permission",
				new String[] { "CONNECTOR_CONFIG_ID" });
	}

	@Override
	public Connector_Base_Configuration getConnectorBaseConfigurationEntity() {
		return connectorConfigEntity.getConnectorBaseConfigIdBean();
	}

	@Override
	public Connector_Custom_Client_Configuration getConnectorCustomConfigurationEntity() {
		Iterator<Connector_Custom_Client_Configuration> customClientConfigurationIterator = getConnectorBaseConfigurationEntity()
				.getChildEntities("Connector_Custom_Client_Configuration", new String[] { "CONNECTOR_BASE_CONFIG_ID" });
		return customClientConfigurationIterator.hasNext() ? customClientConfigurationIterator.next() : null;
	}

	@Override
	public User_Connected_Service getUserConnectedServiceEntity() {
		Iterator<User_Connected_Service> userConnectedServiceItr = getConnectedServiceEntity()
				.getChildEntities("User_Connected_Service", new String[] { "CONNECTED_SERVICE_ID" });
		return userConnectedServiceItr.hasNext() ? userConnectedServiceItr.next() : null;
	}

	/**
	 * Synchronized on the class, so concurrent getInstance calls run this fill one at a time.
	 */
	private static synchronized EntityDataSet fetchAllQueries(Long connectorConfigID) throws EntityConstructionException {
		EntityDataSet entityDataSet = new EntityDataSet();
		List<SelectQuery> selectQueryList = new ArrayList<SelectQuery>();
		SelectQuery selectQuery;
		selectQuery = new SelectQueryImpl(new Table("Connector_Configuration"));
		// A null table with "*" selects the columns of every table in the query, which the getters
		// need to build the related beans.
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.addJoin(new Join(new Table("Connector_Configuration"), new Table("Connected_Service"), new String[] { "CONNECTED_SERVICE_ID" }, new String[] { "CONNECTED_SERVICE_ID" }, 1));
		// The catered and user connected services join to Connected_Service through their
		// generated join helpers.
		selectQuery.addJoin(Catered_Connected_Service.getConnectedServiceIdJoin(1));
		selectQuery.addJoin(User_Connected_Service.getConnectedServiceIdJoin(1));
		selectQuery.addJoin(new Join(new Table("Connector_Configuration"), new Table("Connector_Base_Configuration"), new String[] { "CONNECTOR_BASE_CONFIG_ID" }, new String[] { "CONNECTOR_BASE_CONFIG_ID" }, 1));
		selectQuery.addJoin(new Join(new Table("Connector_Base_Configuration"), new Table("Connector_Custom_Client_Configuration"), new String[] { "CONNECTOR_BASE_CONFIG_ID" }, new String[] { "CONNECTOR_BASE_CONFIG_ID" }, 1));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Connector_Configuration", "CONNECTOR_CONFIG_ID"), connectorConfigID, 0));
		selectQueryList.add(selectQuery);

		// The permission rows use their own query with the same ID criteria and are not joined
		// into the first query.
		selectQuery = new SelectQueryImpl(new Table("Connector_Config_Permission"));
		selectQuery.addSelectColumn(new Column("Connector_Config_Permission", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Connector_Config_Permission", "CONNECTOR_CONFIG_ID"), connectorConfigID, 0));
		selectQueryList.add(selectQuery);

		// A single fill runs both queries, so both result sets end up in the same data set.
		entityDataSet.fill(selectQueryList);
		return entityDataSet;
	}

	@Override
	public Connector_Config_Permission getConnectorConfiguration(String name) {
		return null;
	}
	
}
