/*
 * Reads connection authorization records through the DataAccess query layer and turns table rows
 * into entity objects. Each method builds a SelectQuery on one table and sometimes joins a second.
 * It filters with ZCCriteria equality conditions combined with AND, runs DataAccess.get, and
 * copies each row of the wanted table into a new entity through update. List lookups gather
 * entities into an ArrayList and return its iterator, so no match gives an empty iterator. Single
 * lookups return null when nothing matches. Instances keep no state, so the methods can be called
 * in any order.
 */
package com.zoho.creator.metaobject.ipaas.connection.authorization;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.Connection_Authorization;
import com.zoho.creator.entitymodel.appcreator.Connection_Environment_Authorization;
import com.zoho.creator.entitymodel.appcreator.Creator_Connection_Authorization;
import com.zoho.creator.entitymodel.appcreator.Proxied_Connection_Authorization;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds no fields; every method builds and runs its own query.
 */
public class ConnectionAuthMetaImpl implements ConnectionAuthMeta{
	
	/**
	 * Creates a new instance on each call rather than handing out a shared one.
	 */
	public static ConnectionAuthMetaImpl getInstance(){
		return new ConnectionAuthMetaImpl();
	}
	
	/**
	 * Private so that objects are made only through getInstance.
	 */
	private ConnectionAuthMetaImpl(){
	}

	/**
	 * Finds a user's authorizations for one connector configuration. The inner join with
	 * Connection_Environment_Authorization drops any authorization that has no environment link,
	 * which is what sets this apart from getAllAuthorizations.
	 */
	@Override
	public Iterator<Connection_Authorization> getConnectionAuthorizationEntities(Long userId,
			Long connectorConfigId) throws Exception {
		
		List<Connection_Authorization> entityList = new ArrayList<Connection_Authorization>();
		
		SelectQuery connectionAuthQry = new SelectQueryImpl(new Table("Connection_Authorization"));
		// With no table name, "*" selects the columns of every table in the query, including the
		// joined one; only Connection_Authorization rows are read back below.
		connectionAuthQry.addSelectColumn(new Column(null, "*"));
		
		Join connectionEnvironmentAuthorizationJoin = new Join(new Table("Connection_Authorization"), new Table("Connection_Environment_Authorization"), new String[] {"AUTHORIZATION_ID"}, new String[] {"AUTHORIZATION_ID"}, Join.INNER_JOIN);
		connectionAuthQry.addJoin(connectionEnvironmentAuthorizationJoin);
		
		// Both conditions must hold: for userId 5 and connectorConfigId 7, only rows with
		// CONNECTOR_CONFIG_ID 7 and USER_ID 5 match.
		Criteria connectionAuthCri = ZCCriteria.get(new Column("Connection_Authorization","CONNECTOR_CONFIG_ID"), connectorConfigId, QueryConstants.EQUAL);
		connectionAuthCri = connectionAuthCri.and(ZCCriteria.get(new Column("Connection_Authorization","USER_ID"), userId, QueryConstants.EQUAL));
		connectionAuthQry.setCriteria(connectionAuthCri);
		
		DataObject connectionAuthDObj = DataAccess.get(connectionAuthQry);
		// The DataObject also carries the joined table's rows, so naming the table here keeps just
		// the authorization rows.
		Iterator<Row> connectionAuthRowItr = connectionAuthDObj.getRows("Connection_Authorization");
		
		while(connectionAuthRowItr.hasNext()) {
			Row connectionAuthRow = connectionAuthRowItr.next();
			Connection_Authorization connectionAuthEntity = new Connection_Authorization();
			connectionAuthEntity.update(connectionAuthRow);
			entityList.add(connectionAuthEntity);
		}
		
		// The iterator walks a list built for this call; removing through it touches only that
		// list.
		return entityList.iterator();
		
	}

	/**
	 * The user's authorizations made through any connector configuration of the connected
	 * service, whether or not they are linked to an environment.
	 */
	public Iterator<Connection_Authorization> getAllAuthorizations(Long connectedServiceId, Long userId) throws Exception {
		List<Connection_Authorization> entityList = new ArrayList<Connection_Authorization>();
		SelectQuery connectionAuthQry = new SelectQueryImpl(new Table("Connection_Authorization"));
		connectionAuthQry.addSelectColumn(new Column("Connection_Authorization", "*"));
		// This join exists only for the CONNECTED_SERVICE_ID filter; selecting
		// Connection_Authorization.* keeps the result columns to that one table.
		connectionAuthQry.addJoin(new Join(new Table("Connection_Authorization"), new Table("Connector_Configuration"), new String[] {"CONNECTOR_CONFIG_ID"}, new String[] {"CONNECTOR_CONFIG_ID"}, Join.INNER_JOIN));
		Criteria connectionAuthCri = ZCCriteria.get(new Column("Connector_Configuration", "CONNECTED_SERVICE_ID"), connectedServiceId, QueryConstants.EQUAL);
		connectionAuthCri = connectionAuthCri.and(ZCCriteria.get(new Column("Connection_Authorization", "USER_ID"), userId, QueryConstants.EQUAL));
		connectionAuthQry.setCriteria(connectionAuthCri);
		DataObject connectionAuthDObj = DataAccess.get(connectionAuthQry);
		Iterator<Row> connectionAuthRowItr = connectionAuthDObj.getRows("Connection_Authorization");
		// One entity per authorization row: a user with authorizations under two connector
		// configurations of the same service gets both back.
		while (connectionAuthRowItr.hasNext()) {
			Connection_Authorization connectionAuthEntity = new Connection_Authorization();
			connectionAuthEntity.update(connectionAuthRowItr.next());
			entityList.add(connectionAuthEntity);
		}
		return entityList.iterator();
	}

	/**
	 * Looks up one authorization by id and returns null, rather than throwing, when no row has
	 * that id.
	 */
	@Override
	public Connection_Authorization getConnectionAuthorizationEntity(Long authorizationId)
			throws DataAccessException {
		SelectQuery connectionAuthQry = new SelectQueryImpl(new Table("Connection_Authorization"));
		connectionAuthQry.addSelectColumn(new Column(null, "*"));
		
		Criteria connectionAuthCri = ZCCriteria.get(new Column("Connection_Authorization","AUTHORIZATION_ID"), authorizationId, QueryConstants.EQUAL);
		connectionAuthQry.setCriteria(connectionAuthCri);
		
		DataObject connectionAuthDObj = DataAccess.get(connectionAuthQry);
		// getRow gives the first Connection_Authorization row in the result, or null when the
		// query found none.
		Row connectionAuthRow = connectionAuthDObj.getRow("Connection_Authorization");
		
		if (connectionAuthRow !=null) {
			Connection_Authorization connectionAuthEntity = new Connection_Authorization();
			connectionAuthEntity.update(connectionAuthRow);
			
			return connectionAuthEntity;
		}
		
		return null;
	}

	/**
	 * Same pattern as getConnectionAuthorizationEntity, but against
	 * Creator_Connection_Authorization keyed by the same AUTHORIZATION_ID, so one id can be
	 * checked in each table.
	 */
	@Override
	public Creator_Connection_Authorization getCreatorConnectionAuthorizationEntity(Long authorizationId)
			throws DataAccessException {		
		
		SelectQuery creatorConnectionAuthQry = new SelectQueryImpl(new Table("Creator_Connection_Authorization"));
		creatorConnectionAuthQry.addSelectColumn(new Column(null, "*"));
		
		Criteria creatorConnectionAuthCri = ZCCriteria.get(new Column("Creator_Connection_Authorization","AUTHORIZATION_ID"), authorizationId, QueryConstants.EQUAL);
		creatorConnectionAuthQry.setCriteria(creatorConnectionAuthCri);
		
		DataObject creatorConnectionAuthDObj = DataAccess.get(creatorConnectionAuthQry);
		Row creatorConnectionAuthRow = creatorConnectionAuthDObj.getRow("Creator_Connection_Authorization");
		
		if (creatorConnectionAuthRow !=null) {
			Creator_Connection_Authorization creatorConnectionAuthEntity = new Creator_Connection_Authorization();
			creatorConnectionAuthEntity.update(creatorConnectionAuthRow);
			
			return creatorConnectionAuthEntity;
		}
		
		return null;
	}

	/**
	 * Proxied counterpart of the same lookup; null means no Proxied_Connection_Authorization row
	 * carries this id.
	 */
	@Override
	public Proxied_Connection_Authorization getProxiedConnectionAuthorizationEntity(Long authorizationId)
			throws DataAccessException {
		SelectQuery proxiedConnectionAuthQry = new SelectQueryImpl(new Table("Proxied_Connection_Authorization"));
		proxiedConnectionAuthQry.addSelectColumn(new Column(null, "*"));
		
		Criteria proxiedConnectionAuthCri = ZCCriteria.get(new Column("Proxied_Connection_Authorization","AUTHORIZATION_ID"), authorizationId, QueryConstants.EQUAL);
		proxiedConnectionAuthQry.setCriteria(proxiedConnectionAuthCri);
		
		DataObject proxiedConnectionAuthDObj = DataAccess.get(proxiedConnectionAuthQry);
		Row proxiedConnectionAuthRow = proxiedConnectionAuthDObj.getRow("Proxied_Connection_Authorization");
		
		if (proxiedConnectionAuthRow !=null) {
			Proxied_Connection_Authorization proxiedConnectionAuthEntity = new Proxied_Connection_Authorization();
			proxiedConnectionAuthEntity.update(proxiedConnectionAuthRow);
			
			return proxiedConnectionAuthEntity;
		}
		
		return null;
	}

	/**
	 * Resolves the authorization a user holds in one environment by matching both
	 * CONNECTION_ENVIRONMENT_ID and USER_ID; returns null when the user has none there.
	 */
	@Override
	public Long getConnectionEnvironmentAuthId(Long connectionEnvironmentId,
			Long userId) throws DataAccessException {
		
		SelectQuery connectionEnvironmentAuthQry = new SelectQueryImpl(Table.getTable("Connection_Environment_Authorization"));
		connectionEnvironmentAuthQry.addSelectColumn(new Column(null, "*"));
		
		Criteria connectionEnvironmentAuthCri = ZCCriteria.get(Column.getColumn("Connection_Environment_Authorization", "CONNECTION_ENVIRONMENT_ID"), connectionEnvironmentId, QueryConstants.EQUAL);
		connectionEnvironmentAuthCri = connectionEnvironmentAuthCri.and(ZCCriteria.get(Column.getColumn("Connection_Environment_Authorization", "USER_ID"),userId , QueryConstants.EQUAL));
		connectionEnvironmentAuthQry.setCriteria(connectionEnvironmentAuthCri);
		
		// Running the query and taking getRow in one step means only the first matching row is
		// used; any further matches are ignored.
		Row connectionEnvironmentAuthRow = DataAccess.get(connectionEnvironmentAuthQry).getRow("Connection_Environment_Authorization");
		
		if (connectionEnvironmentAuthRow != null) {
			// The cast requires the stored AUTHORIZATION_ID to be a Long; any other type throws
			// ClassCastException.
			return (Long) connectionEnvironmentAuthRow.get("AUTHORIZATION_ID");
		}
		return null;
	}

	/**
	 * Lists every authorization link for one environment across all users, with no row limit,
	 * unlike getUserEnvironmentAuthorization.
	 */
	@Override
	public Iterator<Connection_Environment_Authorization> getEnvironmentAuthorization(Long connectionEnvironmentId)
			throws DataAccessException {
		
		List<Connection_Environment_Authorization> entityList = new ArrayList<Connection_Environment_Authorization>();
		
		SelectQuery connectionEnvironmentAuthQry = new SelectQueryImpl(new Table("Connection_Environment_Authorization"));
		// Qualified to Connection_Environment_Authorization, the only table this query reads.
		connectionEnvironmentAuthQry.addSelectColumn(new Column("Connection_Environment_Authorization", "*"));

		Criteria connectionEnvironmentAuthCri = ZCCriteria.get(new Column("Connection_Environment_Authorization", "CONNECTION_ENVIRONMENT_ID"), connectionEnvironmentId, QueryConstants.EQUAL);
		connectionEnvironmentAuthQry.setCriteria(connectionEnvironmentAuthCri);
		
		DataObject connectionEnvironmentAuthDObj = DataAccess.get(connectionEnvironmentAuthQry);
		Iterator<Row> connectionEnvAuthRowItr = connectionEnvironmentAuthDObj.getRows("Connection_Environment_Authorization");
		
		while(connectionEnvAuthRowItr.hasNext()) {
			Row connectionEnvAuthRow = connectionEnvAuthRowItr.next();
			Connection_Environment_Authorization connectionEnvAuthEntity = new Connection_Environment_Authorization();
			connectionEnvAuthEntity.update(connectionEnvAuthRow);
			entityList.add(connectionEnvAuthEntity);
		}
		
		return entityList.iterator();
	}

	/**
	 * Delegates with a limit of 10, so callers of the interface method get at most ten environment
	 * links for the user.
	 */
	@Override
	public Iterator<Connection_Environment_Authorization> getUserEnvironmentAuthorization(Long userId) throws DataAccessException {
		return getUserEnvironmentAuthorization(userId, 10);
	}

	/**
	 * Overload that lets callers choose the row limit handed to Range.
	 */
	public Iterator<Connection_Environment_Authorization> getUserEnvironmentAuthorization(
			Long userId, int range) throws DataAccessException {
List<Connection_Environment_Authorization> entityList = new ArrayList<Connection_Environment_Authorization>();
		
		SelectQuery connectionEnvironmentAuthQry = new SelectQueryImpl(new Table("Connection_Environment_Authorization"));
		connectionEnvironmentAuthQry.addSelectColumn(new Column("Connection_Environment_Authorization", "*"));

		Criteria connectionEnvironmentAuthCri = ZCCriteria.get(new Column("Connection_Environment_Authorization", "USER_ID"), userId, QueryConstants.EQUAL);
		connectionEnvironmentAuthQry.setCriteria(connectionEnvironmentAuthCri);
		// Range(0, range) caps how many rows come back; the query sets no sort order, so it does
		// not fix which rows fall inside the cap.
		connectionEnvironmentAuthQry.setRange(new Range(0, range));
		DataObject connectionEnvironmentAuthDObj = DataAccess.get(connectionEnvironmentAuthQry);
		Iterator<Row> connectionEnvAuthRowItr = connectionEnvironmentAuthDObj.getRows("Connection_Environment_Authorization");
		
		while(connectionEnvAuthRowItr.hasNext()) {
			Row connectionEnvAuthRow = connectionEnvAuthRowItr.next();
			Connection_Environment_Authorization connectionEnvAuthEntity = new Connection_Environment_Authorization();
			connectionEnvAuthEntity.update(connectionEnvAuthRow);
			entityList.add(connectionEnvAuthEntity);
		}
		return entityList.iterator();
	}
	
	/**
	 * Returns raw Connection_Environment rows rather than entities, one for each environment the
	 * authorization is linked to.
	 */
	public Iterator<Row> getConnectionEnvironment(Long authId) throws DataAccessException {
		List<Row> entityList = new ArrayList<Row>();
		
		// Connection_Environment rows joined with Connection_Environment_Authorization
		// on CONNECTION_ENVIRONMENT_ID, filtered by the given AUTHORIZATION_ID
		
		SelectQuery connectionEnvironmentAuthQry = new SelectQueryImpl(new Table("Connection_Environment"));
		connectionEnvironmentAuthQry.addSelectColumn(new Column(null, "*"));
		
		Join connectonEnvJoin = new Join(new Table("Connection_Environment"), new Table("Connection_Environment_Authorization"), new String[] {"CONNECTION_ENVIRONMENT_ID"}, new String[] {"CONNECTION_ENVIRONMENT_ID"}, Join.INNER_JOIN);
		connectionEnvironmentAuthQry.addJoin(connectonEnvJoin);
		
		Criteria connectionEnvAuthCri = ZCCriteria.get(new Column("Connection_Environment_Authorization","AUTHORIZATION_ID"), authId, QueryConstants.EQUAL);
		connectionEnvironmentAuthQry.setCriteria(connectionEnvAuthCri);
		
		DataObject connectionAuthDObj = DataAccess.get(connectionEnvironmentAuthQry);
		// Only Connection_Environment rows are collected; the joined authorization rows in the
		// DataObject are skipped.
		Iterator<Row> connectionEnvRowItr = connectionAuthDObj.getRows("Connection_Environment");
		
		while(connectionEnvRowItr.hasNext()) {
			entityList.add(connectionEnvRowItr.next());
		}
		return entityList.iterator();
	}

}
