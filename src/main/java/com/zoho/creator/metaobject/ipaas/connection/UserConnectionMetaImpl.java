/*
 * Loads every user connection with its connector configuration and environments, and exposes each
 * connection's rows through a read-only view. getInstances fills one EntityDataSetMap keyed on
 * CONNECTION_ID from two queries and wraps each per-connection data set. The first query carries
 * connection and configuration columns, and the second carries environments. The auth id lookup
 * resolves an environment here and hands its connection environment id to ConnectionAuthMetaImpl.
 */
package com.zoho.creator.metaobject.ipaas.connection;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityDataSetMap;
import com.zoho.creator.entitymodel.SelectQueryWithAnchorColumn;
import com.zoho.creator.entitymodel.appcreator.Connection_Details;
import com.zoho.creator.entitymodel.appcreator.Connection_Environment;
import com.zoho.creator.entitymodel.appcreator.Connector_Configuration;
import com.zoho.creator.metaobject.ipaas.connection.authorization.ConnectionAuthMetaImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UserConnectionMetaImpl implements UserConnectionMeta {

	/**
	 * Rows grouped under one CONNECTION_ID of the map from fetchAllQueries; set only in the
	 * constructor.
	 */
	private EntityDataSet eds;
	
	private static UserConnectionMeta getInstance(EntityDataSet eds) {
		return new UserConnectionMetaImpl(eds);
	}

	private UserConnectionMetaImpl(EntityDataSet eds) {
		this.eds = eds;
	}
	
	/**
	 * Maps each connection id to its view in the map's entry order; every call re-runs both
	 * queries.
	 */
	public static LinkedHashMap<Long,UserConnectionMeta> getInstances() throws Exception {
		LinkedHashMap<Long,UserConnectionMeta> allConnections = new LinkedHashMap<>();
		EntityDataSetMap allConnectionsDSMap= fetchAllQueries();
		for (Map.Entry<Long, EntityDataSet>  entry :allConnectionsDSMap.entrySet()) {
			allConnections.put(entry.getKey(), getInstance(entry.getValue()));
		}
		return allConnections;
	}
	
	private static EntityDataSetMap fetchAllQueries() throws EntityConstructionException {
		EntityDataSetMap edsMap = new EntityDataSetMap("Connection_Details", "CONNECTION_ID");
		List<SelectQueryWithAnchorColumn> selectQueryWithAnchorColumnList = new ArrayList();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Connection_Details"));
		selectQuery.addSelectColumn(new Column(null,"*"));
		selectQuery.addJoin(new Join(new Table("Connection_Details"), new Table("Connector_Configuration"), new String[]{"CONNECTOR_CONFIG_ID"}, new String[]{"CONNECTOR_CONFIG_ID"}, 1));
		selectQuery.addSortColumn(new SortColumn("Connection_Details", "CONNECTION_ID", true));
		selectQueryWithAnchorColumnList.add(new SelectQueryWithAnchorColumn(selectQuery, "Connection_Details", "CONNECTION_ID"));
		// Environments come from a second query anchored on Connection_Environment.CONNECTION_ID,
		// so each environment row lands in the data set of its own connection.
		selectQuery = new SelectQueryImpl(new Table("Connection_Details"));
		selectQuery.addSelectColumn(new Column("Connection_Environment", "*"));
		selectQuery.addJoin(new Join(new Table("Connection_Details"), new Table("Connection_Environment"), new String[]{"CONNECTION_ID"}, new String[]{"CONNECTION_ID"}, 2));
		selectQuery.addSortColumn(new SortColumn("Connection_Details", "CONNECTION_ID", true));
		selectQueryWithAnchorColumnList.add(new SelectQueryWithAnchorColumn(selectQuery, "Connection_Environment", "CONNECTION_ID"));
		edsMap.fill(selectQueryWithAnchorColumnList);
		return edsMap;
	}
	
	@Override
	public Connector_Configuration getConnectorConfigurationEntity() {
		// Returns null when the connection has no configuration row; a fresh iterator is requested
		// for the read after the hasNext test.
		return eds.getEntities("Connector_Configuration").hasNext()?(Connector_Configuration)eds.getEntities("Connector_Configuration").next():null;
	}

	@Override
	public Connection_Details getConnectionDetailsEntity() {
		// Calls next without hasNext, relying on the connection row being present in its own data
		// set.
		return (Connection_Details)eds.getEntities("Connection_Details").next();
	}

	@Override
	public Iterator<Connection_Environment> getConnectionEnvironmentEntities() {
		return eds.getEntities("Connection_Environment");
	}

	@Override
	public Connection_Environment getConnectionEnvironmentEntity(Long environmentId) {
		// Filters this connection's environments by ENVIRONMENT_ID; the predicate is built twice,
		// once to test and once to read, and null means no match.
		if(eds.getEntities(new BeanPredicate("Connection_Environment","ENVIRONMENT_ID",environmentId,0)).hasNext()) {
			return (Connection_Environment)eds.getEntities(new BeanPredicate("Connection_Environment","ENVIRONMENT_ID",environmentId,0)).next();
		}
		return null;
	}

	@Override
	public Long getConnectionEnvironmentAuthId(Long environmentId,Long userId) throws DataAccessException {
		// Returns null unless both ids are given and the environment exists for this connection.
		// Otherwise it passes the environment's connection environment id, not environmentId
		// itself, together with userId to the auth lookup, which may throw DataAccessException.
		if(environmentId != null && userId != null && getConnectionEnvironmentEntity(environmentId) != null) {
			return ConnectionAuthMetaImpl.getInstance().getConnectionEnvironmentAuthId(getConnectionEnvironmentEntity(environmentId).getConnectionEnvironmentId(),userId);
		}
		return null;
	}

}
