/*
 * Loads every connector configuration together with its connected service, its optional catered
 * and user connected services, and its permission rows, and wraps each configuration's rows in its
 * own read-only view. getInstances runs two queries into one EntityDataSetMap keyed on
 * CONNECTOR_CONFIG_ID, so rows from both queries end up in the same per-configuration
 * EntityDataSet. Each accessor then reads one table out of that set by name.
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
import com.zoho.creator.entitymodel.appcreator.Connector_Config_Permission;
import com.zoho.creator.entitymodel.appcreator.User_Connected_Service;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConnectorConfigMetaImpl implements ConnectorConfigMeta {

	/**
	 * Holds the rows grouped under one CONNECTOR_CONFIG_ID key of the map built in
	 * fetchAllQueries; it is set only in the constructor and only read afterwards.
	 */
	private EntityDataSet eds;

	static ConnectorConfigMeta getInstance(EntityDataSet eds) throws Exception {
		return new ConnectorConfigMetaImpl(eds);
	}

	private ConnectorConfigMetaImpl(EntityDataSet eds) {
		this.eds = eds;
	}

	/**
	 * Maps each configuration id to its view, with insertion order following the map's entry
	 * order; an empty table gives an empty map. Every call re-runs both queries, so nothing is
	 * cached between calls.
	 */
	public static LinkedHashMap<Long, ConnectorConfigMeta> getInstances() throws Exception {
		LinkedHashMap<Long, ConnectorConfigMeta> configIdVsMeta = new LinkedHashMap<>();
		EntityDataSetMap allConnectorConfigMap = fetchAllQueries();
		for (Map.Entry<Long, EntityDataSet> entry : allConnectorConfigMap.entrySet()) {
			configIdVsMeta.put(entry.getKey(), getInstance(entry.getValue()));
		}
		return configIdVsMeta;
	}

	/**
	 * The first query pulls the configuration, its connected service and both service extensions
	 * as one row set. The second pulls permission rows on their own, anchored on the permission
	 * table's CONNECTOR_CONFIG_ID so each row is attached to its configuration. Both queries sort
	 * on the configuration id.
	 */
	private static EntityDataSetMap fetchAllQueries() throws EntityConstructionException {
		EntityDataSetMap edsMap = new EntityDataSetMap("Connector_Configuration", "CONNECTOR_CONFIG_ID");
		List<SelectQueryWithAnchorColumn> selectQueryWithAnchorColumnList = new ArrayList();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Connector_Configuration"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.addJoin(new Join(new Table("Connector_Configuration"), new Table("Connected_Service"),
				new String[] { "CONNECTED_SERVICE_ID" }, new String[] { "CONNECTED_SERVICE_ID" }, 1));
		selectQuery.addJoin(Catered_Connected_Service.getConnectedServiceIdJoin(1));
		selectQuery.addJoin(User_Connected_Service.getConnectedServiceIdJoin(1));
		selectQuery.addSortColumn(new SortColumn("Connector_Configuration", "CONNECTOR_CONFIG_ID", true));
		selectQueryWithAnchorColumnList.add(new SelectQueryWithAnchorColumn(selectQuery, "Connector_Configuration", "CONNECTOR_CONFIG_ID"));
		selectQuery = new SelectQueryImpl(new Table("Connector_Configuration"));
		selectQuery.addSelectColumn(new Column("Connector_Config_Permission", "*"));
		selectQuery.addJoin(Connector_Config_Permission.getConnectorConfigIdJoin(2));
		selectQuery.addSortColumn(new SortColumn("Connector_Configuration", "CONNECTOR_CONFIG_ID", true));
		selectQueryWithAnchorColumnList.add(new SelectQueryWithAnchorColumn(selectQuery, "Connector_Config_Permission", "CONNECTOR_CONFIG_ID"));
		edsMap.fill(selectQueryWithAnchorColumnList);
		return edsMap;
	}

	@Override
	public Connected_Service getConnectedServiceEntity() {
		// Takes the first Connected_Service row without testing hasNext, so it relies on the join
		// having produced one for this configuration.
		return (Connected_Service) eds.getEntities("Connected_Service").next();
	}

	@Override
	public Iterator<Connector_Config_Permission> getConnectorConfigurations() {
		// Despite the method name, this yields the Connector_Config_Permission rows of this
		// configuration, which may be none.
		return eds.getEntities("Connector_Config_Permission");
	}

	@Override
	public Catered_Connected_Service getCateredConnectedServiceEntity() {
		// Asks for a fresh iterator twice, once to test and once to read; it returns null when the
		// configuration has no catered service row, so callers must check for null.
		return eds.getEntities("Catered_Connected_Service").hasNext()
				? (Catered_Connected_Service) eds.getEntities("Catered_Connected_Service").next()
				: null;
	}

	@Override
	public User_Connected_Service getUserConnectedServiceEntity() {
		// Same pattern as the catered lookup: null when no user connected service row was joined.
		return eds.getEntities("User_Connected_Service").hasNext()
				? (User_Connected_Service) eds.getEntities("User_Connected_Service").next()
				: null;
	}
}
