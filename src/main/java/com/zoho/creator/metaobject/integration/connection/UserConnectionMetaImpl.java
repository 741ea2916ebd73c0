/*
 * Loads every connection with two joined queries and splits the rows into one entity set per
 * connection id. Each instance wraps one such set and answers lookups from it in memory. The only
 * database access after loading is for references, through ConnectionReferenceMetaImpl, and for
 * authorization ids, through ConnectionAuthMetaImpl. The only way to get instances is
 * getInstances, because the constructor and getInstance are private.
 */
package com.zoho.creator.metaobject.integration.connection;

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
import com.zoho.creator.metaobject.integration.connection.authorization.ConnectionAuthMetaImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UserConnectionMetaImpl implements UserConnectionMeta {
	/**
	 * Holds the details, connector configuration and environment entities of a single connection,
	 * as grouped by fetchAllQueries; it is set once in the constructor.
	 */
	private EntityDataSet eds;

	private static UserConnectionMetaImpl getInstance(EntityDataSet eds) {
		return new UserConnectionMetaImpl(eds);
	}

	private UserConnectionMetaImpl(EntityDataSet eds) {
		this.eds = eds;
	}

	/**
	 * Runs fetchAllQueries once and wraps each per-connection set in an instance, keyed by
	 * connection id in the order the set map yields its entries.
	 */
	public static LinkedHashMap<Long, UserConnectionMetaImpl> getInstances() throws Exception {

		LinkedHashMap<Long, UserConnectionMetaImpl> allConnections = new LinkedHashMap<Long, UserConnectionMetaImpl>();
		EntityDataSetMap allConnectionsDSMap = UserConnectionMetaImpl.fetchAllQueries();
		for (Map.Entry<Long, EntityDataSet> entry : allConnectionsDSMap.entrySet()) {
			allConnections.put(entry.getKey(), UserConnectionMetaImpl.getInstance(entry.getValue()));
		}
		return allConnections;
	}

	/**
	 * Groups rows under Connection_Details.CONNECTION_ID, so each query's anchor column tells the
	 * map which connection a row belongs to.
	 */
	private static EntityDataSetMap fetchAllQueries() throws EntityConstructionException {

		EntityDataSetMap edsMap = new EntityDataSetMap("Connection_Details", "CONNECTION_ID");
		List<SelectQueryWithAnchorColumn> selectQueryWithAnchorColumnList = new ArrayList<SelectQueryWithAnchorColumn>();
		SelectQuery selectQuery;

		// The first query brings every details row together with its joined connector
		// configuration, anchored on the details' own connection id.
		selectQuery = new SelectQueryImpl(new Table("Connection_Details"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.addJoin(new Join(new Table("Connection_Details"), new Table("Connector_Configuration"),
				new String[] { "CONNECTOR_CONFIG_ID" }, new String[] { "CONNECTOR_CONFIG_ID" }, 1));
		selectQuery.addSortColumn(new SortColumn("Connection_Details", "CONNECTION_ID", true));
		selectQueryWithAnchorColumnList
				.add(new SelectQueryWithAnchorColumn(selectQuery, "Connection_Details", "CONNECTION_ID"));

		// The second query brings only environment columns, anchored on
		// Connection_Environment.CONNECTION_ID, so each environment is filed under its parent
		// connection.
		selectQuery = new SelectQueryImpl(new Table("Connection_Details"));
		selectQuery.addSelectColumn(new Column("Connection_Environment", "*"));
		selectQuery.addJoin(new Join(new Table("Connection_Details"), new Table("Connection_Environment"),
				new String[] { "CONNECTION_ID" }, new String[] { "CONNECTION_ID" }, 2));
		selectQuery.addSortColumn(new SortColumn("Connection_Details", "CONNECTION_ID", true));
		selectQueryWithAnchorColumnList
				.add(new SelectQueryWithAnchorColumn(selectQuery, "Connection_Environment", "CONNECTION_ID"));

		// Both queries run here, and their rows are merged into one entity set per connection.
		edsMap.fill(selectQueryWithAnchorColumnList);
		return edsMap;
	}

	@Override
	public Connector_Configuration getConnectorConfigurationEntity() {
		// The connector configuration may be absent, so null is returned when none is in the set;
		// the second getEntities call gets a fresh iterator to read the first entity.
		return eds.getEntities("Connector_Configuration").hasNext()
				? (Connector_Configuration) eds.getEntities("Connector_Configuration").next()
				: null;

	}

	@Override
	public Connection_Details getConnectionDetailsEntity() {
		// Takes the first details entity without a hasNext check, so it relies on the set holding
		// a details row.
		return (Connection_Details) eds.getEntities("Connection_Details").next();
	}

	@Override
	public Iterator<Connection_Environment> getConnectionEnvironmentEntities() {
		return eds.getEntities("Connection_Environment");
	}

	@Override
	public Connection_Environment getConnectionEnvironmentEntity(Long environmentId) {
		// Matches on ENVIRONMENT_ID and returns the first matching environment, or null when this
		// connection has none with that id; the predicate is built again for the read.
		if(eds.getEntities(new BeanPredicate("Connection_Environment","ENVIRONMENT_ID",environmentId, 0))
				.hasNext()) {
			return (Connection_Environment) eds.getEntities(new BeanPredicate("Connection_Environment","ENVIRONMENT_ID",environmentId, 0)).next();
		}
		else {
			return null;
		}
		
	}

	@Override
	public ConnectionReferenceMetaImpl getReferenceDetails() throws Exception {
		// Needs the connection id, so it reads it from the details entity and then loads the
		// references from the database.
		Connection_Details entity = (Connection_Details) eds.getEntities("Connection_Details").next();
		return ConnectionReferenceMetaImpl.getInstance(entity.getConnectionId());
	}

	@Override
	public Long getConnectionEnvironmentAuthId(Long environmentId, Long userId) throws DataAccessException {
		// Returns null without touching the database when either id is null or when the
		// environment id does not belong to this connection, for example environment 5 asked of a
		// connection whose environments are 7 and 8.
		if (environmentId == null || userId == null || getConnectionEnvironmentEntity(environmentId) == null) {
			return null;
		}
		// The caller passes an ENVIRONMENT_ID, but the authorization table is searched by the
		// environment entity's connection-environment id, so the environment is looked up again to
		// translate one into the other.
		return ConnectionAuthMetaImpl.getInstance()
				.getConnectionEnvironmentAuthId(
						getConnectionEnvironmentEntity(environmentId).getConnectionEnvironmentId(), userId);
	}

}
