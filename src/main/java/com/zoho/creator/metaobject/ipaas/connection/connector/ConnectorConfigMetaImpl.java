/*
 * Loads every connector configuration with its related records and wraps each as a
 * ConnectorConfigMeta. getInstances is the entry point: it calls fetchAllQueries once, which runs
 * two queries into one EntityDataSetMap. It then wraps each per-id EntityDataSet through
 * getInstance. The accessors only read entities out of the wrapped dataset, so they issue no
 * queries of their own.
 */
package com.zoho.creator.metaobject.ipaas.connection.connector;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityDataSetMap;
import com.zoho.creator.entitymodel.SelectQueryWithAnchorColumn;
import com.zoho.creator.entitymodel.appcreator.Catered_Connected_Service;
import com.zoho.creator.entitymodel.appcreator.Connected_Service;
import com.zoho.creator.entitymodel.appcreator.Connector_Base_Configuration;
import com.zoho.creator.entitymodel.appcreator.Connector_Config_Permission;
import com.zoho.creator.entitymodel.appcreator.Connector_Custom_Client_Configuration;
import com.zoho.creator.entitymodel.appcreator.User_Connected_Service;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConnectorConfigMetaImpl implements ConnectorConfigMeta {

	/**
	 * The dataset for a single configuration id, as getInstances passes each map entry's value
	 * here.
	 */
	private EntityDataSet eds;
	
	static ConnectorConfigMeta getInstance(EntityDataSet eds) throws Exception {
		return new ConnectorConfigMetaImpl(eds);
	}

	private ConnectorConfigMetaImpl(EntityDataSet eds) {
		this.eds = eds;
	}
	
	/**
	 * The result keeps the order in which entrySet yields the ids, because LinkedHashMap preserves
	 * insertion order. If no configuration rows exist, the result is an empty map.
	 */
	public static LinkedHashMap<Long, ConnectorConfigMeta> getInstances() throws Exception {
		
		LinkedHashMap<Long, ConnectorConfigMeta> configIdVsMeta = new LinkedHashMap<Long, ConnectorConfigMeta>();
		EntityDataSetMap allConnectorConfigMap = fetchAllQueries();
		
		for (Map.Entry<Long, EntityDataSet> entry : allConnectorConfigMap.entrySet()) {
			configIdVsMeta.put(entry.getKey(), getInstance(entry.getValue()));
		}
		return configIdVsMeta;
	}
	
	/**
	 * Both queries are sorted ascending by CONNECTOR_CONFIG_ID. Each is paired with the table and
	 * column that anchor its rows, so fill can place rows from both queries under the matching
	 * configuration id.
	 */
	private static EntityDataSetMap fetchAllQueries() throws EntityConstructionException {
		
		EntityDataSetMap edsMap = new EntityDataSetMap("Connector_Configuration", "CONNECTOR_CONFIG_ID");
		List<SelectQueryWithAnchorColumn> selectQueryWithAnchorColumnList = new ArrayList<SelectQueryWithAnchorColumn>();
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Connector_Configuration"));
		// The first query names no table for its columns. The second query names only
		// Connector_Config_Permission.
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.addJoin(new Join(new Table("Connector_Configuration"), new Table("Connected_Service"), new String[]{"CONNECTED_SERVICE_ID"}, new String[]{"CONNECTED_SERVICE_ID"}, 1));
		selectQuery.addJoin(Catered_Connected_Service.getConnectedServiceIdJoin(1));
		selectQuery.addJoin(User_Connected_Service.getConnectedServiceIdJoin(1));
		selectQuery.addJoin(new Join(new Table("Connector_Configuration"), new Table("Connector_Base_Configuration"), new String[]{"CONNECTOR_BASE_CONFIG_ID"}, new String[]{"CONNECTOR_BASE_CONFIG_ID"}, 1));
		// The custom client configuration is reached through the base configuration's
		// CONNECTOR_BASE_CONFIG_ID, not directly from Connector_Configuration.
		selectQuery.addJoin(new Join(new Table("Connector_Base_Configuration"), new Table("Connector_Custom_Client_Configuration"), new String[]{"CONNECTOR_BASE_CONFIG_ID"}, new String[]{"CONNECTOR_BASE_CONFIG_ID"}, 1));
		selectQuery.addSortColumn(new SortColumn("Connector_Configuration", "CONNECTOR_CONFIG_ID", true));
		selectQueryWithAnchorColumnList.add(new SelectQueryWithAnchorColumn(selectQuery, "Connector_Configuration", "CONNECTOR_CONFIG_ID"));
		
		selectQuery = new SelectQueryImpl(new Table("Connector_Configuration"));
		selectQuery.addSelectColumn(new Column("Connector_Config_Permission", "*"));
		selectQuery.addJoin(Connector_Config_Permission.getConnectorConfigIdJoin(2));
		selectQuery.addSortColumn(new SortColumn("Connector_Configuration", "CONNECTOR_CONFIG_ID", true));
		// The permission query anchors on the permission table's own CONNECTOR_CONFIG_ID column,
		// not on Connector_Configuration.
		selectQueryWithAnchorColumnList.add(new SelectQueryWithAnchorColumn(selectQuery, "Connector_Config_Permission", "CONNECTOR_CONFIG_ID"));
		
		edsMap.fill(selectQueryWithAnchorColumnList);
		return edsMap;
	}
	
	@Override
	public Connected_Service getConnectedServiceEntity() {
		// This takes the first entity without a hasNext check. The getters below instead return
		// null when no entity is present.
		return (Connected_Service) eds.getEntities("Connected_Service").next();
	}

	@Override
	public Iterator<Connector_Config_Permission> getConnectorConfigurations() {
		// Returns an iterator over every permission row loaded for this configuration, with no
		// filtering.
		return eds.getEntities("Connector_Config_Permission");
	}
	
	@Override
	public Connector_Config_Permission getConnectorConfiguration(String permissionValue) {
		
		// The criterion from permissionValueEqual narrows the rows to those with the given
		// permission value. If several rows match, only the first one is returned; if none match,
		// the result is null.
		Iterator<Connector_Config_Permission> connectorConfigPermissions = eds.getEntities(Connector_Config_Permission.permissionValueEqual(permissionValue));
		return connectorConfigPermissions.hasNext() ? connectorConfigPermissions.next() : null;
	}
	
	@Override
	public Catered_Connected_Service getCateredConnectedServiceEntity() {
		// getEntities is called twice: once to test for a row and once to take the first. The
		// result is null when the dataset holds no Catered_Connected_Service entity.
		return eds.getEntities("Catered_Connected_Service").hasNext() ? (Catered_Connected_Service) eds.getEntities("Catered_Connected_Service").next() : null;
	}

	@Override
	public User_Connected_Service getUserConnectedServiceEntity() {
		// The result is null when the dataset holds no User_Connected_Service entity.
		return eds.getEntities("User_Connected_Service").hasNext() ? (User_Connected_Service) eds.getEntities("User_Connected_Service").next() : null;
	}

	@Override
	public Connector_Base_Configuration getConnectorBaseConfigurationEntity() {
		// The result is null when the dataset holds no Connector_Base_Configuration entity.
		return eds.getEntities("Connector_Base_Configuration").hasNext() ? (Connector_Base_Configuration) eds.getEntities("Connector_Base_Configuration").next() : null;
	}

	@Override
	public Connector_Custom_Client_Configuration getConnectorCustomConfigurationEntity() {
		// The result is null when the dataset holds no Connector_Custom_Client_Configuration
		// entity.
		return eds.getEntities("Connector_Custom_Client_Configuration").hasNext() ? (Connector_Custom_Client_Configuration) eds.getEntities("Connector_Custom_Client_Configuration").next() : null;
	}
	
}
