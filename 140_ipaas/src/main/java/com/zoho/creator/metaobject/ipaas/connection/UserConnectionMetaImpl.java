/*
 * Loads every user connection, together with its connector configuration and its environment rows,
 * into one data set per CONNECTION_ID, and wraps each data set as a UserConnectionMeta.
 * getInstances is the only way to create instances; the accessors then read from the rows of one
 * connection. For the auth id of an environment, the environment row is looked up locally and the
 * call is passed on to ConnectionAuthMetaImpl together with the user id.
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
	 * Rows of one connection: its Connection_Details row, the Connector_Configuration row joined
	 * to it, and its Connection_Environment rows.
	 */
	private EntityDataSet eds;

	private static UserConnectionMetaImpl getInstance(EntityDataSet eds) {
		return new UserConnectionMetaImpl(eds);
	}

	private UserConnectionMetaImpl(EntityDataSet eds) {
		this.eds = eds;
	}

	/**
	 * The LinkedHashMap keeps the order in which the entries of the filled map are iterated. Keys
	 * are the CONNECTION_ID values from that map.
	 */
	public static LinkedHashMap<Long, UserConnectionMetaImpl> getInstances() throws Exception {
		LinkedHashMap<Long, UserConnectionMetaImpl> allConnections = new LinkedHashMap<Long, UserConnectionMetaImpl>();
		EntityDataSetMap allConnectionsDSMap = fetchAllQueries();
		for (Map.Entry<Long, EntityDataSet> entry : allConnectionsDSMap.entrySet()) {
			allConnections.put(entry.getKey(), getInstance(entry.getValue()));
		}
		return allConnections;
	}

	private static EntityDataSetMap fetchAllQueries() throws EntityConstructionException {
		EntityDataSetMap edsMap;
		edsMap = new EntityDataSetMap("Connection_Details", "CONNECTION_ID");
		
		List<SelectQueryWithAnchorColumn> selectQueryWithAnchorColumnList=new ArrayList<SelectQueryWithAnchorColumn>();
		SelectQuery selectQuery;

		// The first query reads the connection rows and pulls in the configuration they point to
		// through CONNECTOR_CONFIG_ID.
		selectQuery = new SelectQueryImpl(new Table("Connection_Details"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.addJoin(new Join(new Table("Connection_Details"),
				new Table("Connector_Configuration"), new String[] { "CONNECTOR_CONFIG_ID" },
				new String[] { "CONNECTOR_CONFIG_ID" }, 1));

		selectQuery.addSortColumn(new SortColumn("Connection_Details", "CONNECTION_ID", true));
		selectQueryWithAnchorColumnList.add( new SelectQueryWithAnchorColumn(selectQuery, "Connection_Details", "CONNECTION_ID"));

		// The second query selects only the environment columns. It is anchored on
		// Connection_Environment.CONNECTION_ID so that each environment row is grouped under its
		// own connection.
		selectQuery = new SelectQueryImpl(new Table("Connection_Details"));
		selectQuery.addSelectColumn(new Column("Connection_Environment", "*"));
		selectQuery.addJoin(new Join(new Table("Connection_Details"),
				new Table("Connection_Environment"), new String[] { "CONNECTION_ID" }, new String[] { "CONNECTION_ID" },
				2));

		selectQuery.addSortColumn(new SortColumn("Connection_Details", "CONNECTION_ID", true));
		
		selectQueryWithAnchorColumnList.add( new SelectQueryWithAnchorColumn(selectQuery, "Connection_Environment", "CONNECTION_ID"));
		
		// Both queries are passed to fill in one call, not filled one by one.
		edsMap.fill(selectQueryWithAnchorColumnList);
		return edsMap;
	}

	@Override
	public Connector_Configuration getConnectorConfigurationEntity() {
		// Returns null when the connection has no joined configuration row. The entity lookup is
		// run a second time to fetch the row.
		return eds.getEntities("Connector_Configuration").hasNext() ? (Connector_Configuration) eds.getEntities("Connector_Configuration").next() : null;
	}
	
	@Override
	public Connection_Details getConnectionDetailsEntity() {
		// There is no emptiness check here, so this relies on the anchoring Connection_Details row
		// being in the data set.
		return (Connection_Details) eds.getEntities("Connection_Details").next();
	}

	@Override
	public Iterator<Connection_Environment> getConnectionEnvironmentEntities() {
		return eds.getEntities("Connection_Environment");
	}

	@Override
	public Connection_Environment getConnectionEnvironmentEntity(Long environmentId) {
		// Filters this connection's environment rows by ENVIRONMENT_ID. An id that belongs to
		// another connection gives null.
		if (eds.getEntities(new BeanPredicate("Connection_Environment","ENVIRONMENT_ID",environmentId,0)).hasNext()) {
			
			return (Connection_Environment) eds.getEntities(new BeanPredicate("Connection_Environment","ENVIRONMENT_ID",environmentId,0)).next();
		} else {
			return null;
		}
	}
	
	@Override
	public Long getConnectionEnvironmentAuthId(Long environmentId,Long userId) throws DataAccessException{
		// Returns null if either argument is null, or if the environment id matches no row of this
		// connection. The auth lookup receives the row's connection environment id, not the
		// environment id passed in.
		if (environmentId !=null && userId != null) {
			if (getConnectionEnvironmentEntity(environmentId)!=null) {
						return ConnectionAuthMetaImpl.getInstance().getConnectionEnvironmentAuthId(getConnectionEnvironmentEntity(environmentId).getConnectionEnvironmentId(),userId);				
			}
		}
		return null;
	}

}
