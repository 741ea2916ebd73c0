/*
 * Loads every connector configuration in one batch and wraps each configuration's rows as a
 * ConnectorConfigMeta. getInstances runs two sorted queries through fetchAllQueries, which fills
 * an EntityDataSetMap grouped on CONNECTOR_CONFIG_ID. Each group's EntityDataSet becomes one
 * instance, and the accessors read typed entities back out of that set. Instances hold no other
 * state, so all their data comes from that single bulk load.
 */
package com.zoho.creator.metaobject.integration.connection.connector;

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
import com.zoho.creator.entitymodel.appcreator.Connected_Service;
import com.zoho.creator.entitymodel.appcreator.Connector_Config_Permission;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConnectorConfigMetaImpl implements ConnectorConfigMeta {
	/**
	 * Rows of this one configuration only: its Connector_Configuration row, the joined
	 * Connected_Service row and its Connector_Config_Permission rows.
	 */
	private EntityDataSet eds;
	
	static ConnectorConfigMetaImpl getInstance(EntityDataSet eds) throws Exception{
		return new ConnectorConfigMetaImpl(eds);
	}
	private ConnectorConfigMetaImpl(EntityDataSet eds) throws Exception{
		this.eds = eds;
	}
	/**
	 * Keys are the map's grouping keys, the CONNECTOR_CONFIG_ID values, and the LinkedHashMap
	 * keeps the iteration order of the filled map.
	 */
	public static LinkedHashMap<Long, ConnectorConfigMetaImpl> getInstances() throws Exception{
		LinkedHashMap<Long, ConnectorConfigMetaImpl> configIdVsMeta = new LinkedHashMap<Long, ConnectorConfigMetaImpl>();
		EntityDataSetMap allConnectorConfigMap = fetchAllQueries();
		for (Map.Entry<Long, EntityDataSet> entry : allConnectorConfigMap.entrySet()) {
			configIdVsMeta.put(entry.getKey(), ConnectorConfigMetaImpl.getInstance(entry.getValue()));
		}
		return configIdVsMeta;
	}

	private static EntityDataSetMap fetchAllQueries() throws EntityConstructionException{
		EntityDataSetMap edsMap = new EntityDataSetMap("Connector_Configuration", "CONNECTOR_CONFIG_ID");
		List<SelectQueryWithAnchorColumn> selectQueryWithAnchorColumnList = new ArrayList<SelectQueryWithAnchorColumn>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Connector_Configuration"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		// First query: each configuration joined to its connected service on CONNECTED_SERVICE_ID.
		selectQuery.addJoin(new Join(new Table("Connector_Configuration"), new Table("Connected_Service"), new String[]{"CONNECTED_SERVICE_ID"}, new String[]{"CONNECTED_SERVICE_ID"}, 1));
		selectQuery.addSortColumn(new SortColumn("Connector_Configuration", "CONNECTOR_CONFIG_ID", true));
		// The anchor tells the map to place these rows by
		// Connector_Configuration.CONNECTOR_CONFIG_ID.
		selectQueryWithAnchorColumnList.add(new SelectQueryWithAnchorColumn(selectQuery, "Connector_Configuration", "CONNECTOR_CONFIG_ID"));
		
		// Second query: permission rows, anchored on their own CONNECTOR_CONFIG_ID column so they
		// land in the same group as their configuration.
		selectQuery = new SelectQueryImpl(new Table("Connector_Configuration"));
		selectQuery.addSelectColumn(new Column("Connector_Config_Permission", "*"));
		selectQuery.addJoin(Connector_Config_Permission.getConnectorConfigIdJoin(2));
		selectQuery.addSortColumn(new SortColumn("Connector_Configuration", "CONNECTOR_CONFIG_ID", true));
		selectQueryWithAnchorColumnList.add(new SelectQueryWithAnchorColumn(selectQuery, "Connector_Config_Permission", "CONNECTOR_CONFIG_ID"));
		
		edsMap.fill(selectQueryWithAnchorColumnList);
		return edsMap;
	}
	@Override
	public Connected_Service getConnectedServiceEntity(){
		// Takes the first Connected_Service in the set; the configuration's single
		// CONNECTED_SERVICE_ID joins one service row.
		return (Connected_Service) eds.getEntities("Connected_Service").next();
	}

	@Override
	public Iterator<Connector_Config_Permission> getConnectorConfigurations(){
		// Yields the Connector_Config_Permission entities placed in this group by the second
		// query.
		return eds.getEntities("Connector_Config_Permission");
	}
}
