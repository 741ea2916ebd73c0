/*
 * Reads authorization records straight from the database, with no caching and no instance state.
 * getInstance builds a new object on every call. Each method builds a SelectQuery on one table,
 * adds criteria on the given ids and runs it through DataAccess.get. It then copies the resulting
 * rows into entity objects with update(row), or reads a single column. Single-record lookups
 * return null when no row matches, and list lookups return an iterator over a freshly built list,
 * which is empty when nothing matches.
 */
package com.zoho.creator.metaobject.integration.connection.authorization;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.entitymodel.appcreator.Connection_Authorization;
import com.zoho.creator.entitymodel.appcreator.Connection_Environment_Authorization;
import com.zoho.creator.entitymodel.appcreator.Creator_Connection_Authorization;
import com.zoho.creator.entitymodel.appcreator.Proxied_Connection_Authorization;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ConnectionAuthMetaImpl implements ConnectionAuthMeta {

	public static ConnectionAuthMetaImpl getInstance() {
		return new ConnectionAuthMetaImpl();
	}

	private ConnectionAuthMetaImpl() {
	}

	@Override
	public Iterator<Connection_Authorization> getConnectionAuthorizationEntities(Long userId, Long connectorConfigId)
			throws Exception {
		// Collects entities in a local list so the returned iterator does not depend on the
		// DataObject after the method returns.
		List<Connection_Authorization> entityList = new ArrayList<Connection_Authorization>();

		SelectQuery connectionAuthQry = new SelectQueryImpl(new Table("Connection_Authorization"));
		connectionAuthQry.addSelectColumn(new Column(null, "*"));

		// The join ties each authorization to its environment links by AUTHORIZATION_ID, so the
		// environment table takes part in which authorizations come back.
		Join connectionEnvironmentAuthorizationJoin = new Join(new Table("Connection_Authorization"),
				new Table("Connection_Environment_Authorization"), new String[] { "AUTHORIZATION_ID" },
				new String[] { "AUTHORIZATION_ID" }, 2);
		connectionAuthQry.addJoin(connectionEnvironmentAuthorizationJoin);

		// Both criteria are combined with and, so a row must carry the given connector
		// configuration id and the given user id.
		Criteria connectionAuthCri = CDACriteria.get(new Column("Connection_Authorization", "CONNECTOR_CONFIG_ID"),
				connectorConfigId, 0);
		connectionAuthCri = connectionAuthCri
				.and(CDACriteria.get(new Column("Connection_Authorization", "USER_ID"), userId, 0));
		connectionAuthQry.setCriteria(connectionAuthCri);

		DataObject connectionAuthDObj = DataAccess.get(connectionAuthQry);
		// Only Connection_Authorization rows are turned into entities; joined environment rows are
		// read from the result but not returned.
		Iterator<Row> connectionAuthRowItr = connectionAuthDObj.getRows("Connection_Authorization");
		while (connectionAuthRowItr.hasNext()) {
			Row connectionAuthRow = connectionAuthRowItr.next();
			Connection_Authorization connectionAuthEntity = new Connection_Authorization();
			connectionAuthEntity.update(connectionAuthRow);
			entityList.add(connectionAuthEntity);

		}

		return entityList.iterator();
	}

	@Override
	public Connection_Authorization getConnectionAuthorizationEntity(Long authorizationId)
			throws DataAccessException {

		SelectQuery connectionAuthQry = new SelectQueryImpl(new Table("Connection_Authorization"));
		connectionAuthQry.addSelectColumn(new Column(null, "*"));

		Criteria connectionAuthCri = CDACriteria.get(new Column("Connection_Authorization", "AUTHORIZATION_ID"),
				authorizationId, 0);
		connectionAuthQry.setCriteria(connectionAuthCri);

		DataObject connectionAuthDObj = DataAccess.get(connectionAuthQry);
		// getRow yields one row of the table, so at most one authorization comes back even though
		// the query itself is not limited.
		Row connectionAuthRow = connectionAuthDObj.getRow("Connection_Authorization");
		if (connectionAuthRow != null) {
			Connection_Authorization connectionAuthEntity = new Connection_Authorization();
			connectionAuthEntity.update(connectionAuthRow);
			return connectionAuthEntity;
		}
		return null;
	}


	@Override
	public Creator_Connection_Authorization getCreatorConnectionAuthorizationEntity(Long authorizationId)
			throws DataAccessException {

		// Same single-row pattern as getConnectionAuthorizationEntity, applied to the
		// Creator_Connection_Authorization table keyed by the same authorization id.
		SelectQuery creatorConnectionAuthQry = new SelectQueryImpl(new Table("Creator_Connection_Authorization"));
		creatorConnectionAuthQry.addSelectColumn(new Column(null, "*"));

		Criteria creatorConnectionAuthCri = CDACriteria.get(new Column("Creator_Connection_Authorization", "AUTHORIZATION_ID"),
				authorizationId, 0);
		creatorConnectionAuthQry.setCriteria(creatorConnectionAuthCri);

		DataObject creatorConnectionAuthDObj = DataAccess.get(creatorConnectionAuthQry);
		Row creatorConnectionAuthRow = creatorConnectionAuthDObj.getRow("Creator_Connection_Authorization");
		if (creatorConnectionAuthRow != null) {
			Creator_Connection_Authorization creatorConnectionAuthEntity = new Creator_Connection_Authorization();
			creatorConnectionAuthEntity.update(creatorConnectionAuthRow);
			return creatorConnectionAuthEntity;
		}
		return null;
	}
	
	@Override
	public Proxied_Connection_Authorization getProxiedConnectionAuthorizationEntity(Long authorizationId)
			throws DataAccessException {

		// Same single-row pattern, applied to the Proxied_Connection_Authorization table; a null
		// result means no proxied record exists for that id.
		SelectQuery proxiedConnectionAuthQry = new SelectQueryImpl(new Table("Proxied_Connection_Authorization"));
		proxiedConnectionAuthQry.addSelectColumn(new Column(null, "*"));

		Criteria proxiedConnectionAuthCri = CDACriteria.get(new Column("Proxied_Connection_Authorization", "AUTHORIZATION_ID"),
				authorizationId, 0);
		proxiedConnectionAuthQry.setCriteria(proxiedConnectionAuthCri);

		DataObject proxiedConnectionAuthDObj = DataAccess.get(proxiedConnectionAuthQry);
		Row proxiedConnectionAuthRow = proxiedConnectionAuthDObj.getRow("Proxied_Connection_Authorization");
		if (proxiedConnectionAuthRow != null) {
			Proxied_Connection_Authorization proxiedConnectionAuthEntity = new Proxied_Connection_Authorization();
			proxiedConnectionAuthEntity.update(proxiedConnectionAuthRow);
			return proxiedConnectionAuthEntity;
		}
		return null;
	}

	@Override
	public Long getConnectionEnvironmentAuthId(Long connectionEnvId, Long userId) throws DataAccessException {
		SelectQuery connectionEnvironmentAuthQry = new SelectQueryImpl(
				Table.getTable("Connection_Environment_Authorization"));
		connectionEnvironmentAuthQry.addSelectColumn(new Column(null, "*"));

		Criteria connectionEnvironmentAuthCri = CDACriteria.get(
				Column.getColumn("Connection_Environment_Authorization", "CONNECTION_ENVIRONMENT_ID"), connectionEnvId,
				0);
		// Adding the user criterion narrows the environment's links to the one held by this user.
		connectionEnvironmentAuthCri = connectionEnvironmentAuthCri.and(CDACriteria
				.get(Column.getColumn("Connection_Environment_Authorization", "USER_ID"), userId, 0));

		connectionEnvironmentAuthQry.setCriteria(connectionEnvironmentAuthCri);
		Row connectionEnvironmentAuthRow = DataAccess.get(connectionEnvironmentAuthQry)
				.getRow("Connection_Environment_Authorization");
		if (connectionEnvironmentAuthRow != null) {
			// Returns just the AUTHORIZATION_ID column of the first matching row, cast to Long, so
			// the caller can load the full record with getConnectionAuthorizationEntity.
			return (Long) connectionEnvironmentAuthRow.get("AUTHORIZATION_ID");
		}
		return null;
	}

	@Override
	public Iterator<Connection_Environment_Authorization> getEnvironmentAuthorization(Long connectionEnvId)
			throws DataAccessException {

		List<Connection_Environment_Authorization> entityList = new ArrayList<Connection_Environment_Authorization>();
		SelectQuery connectionEnvironmentAuthQry = new SelectQueryImpl(
				new Table("Connection_Environment_Authorization"));
		// Selects only this table's columns, because no join is added and the result is filtered
		// by environment alone, giving the links for every user of that environment.
		connectionEnvironmentAuthQry.addSelectColumn(new Column("Connection_Environment_Authorization", "*"));

		Criteria connectionEnvironmentAuthCri = CDACriteria.get(
				new Column("Connection_Environment_Authorization", "CONNECTION_ENVIRONMENT_ID"), connectionEnvId,
				0);
		connectionEnvironmentAuthQry.setCriteria(connectionEnvironmentAuthCri);

		DataObject connectionEnvironmentAuthDObj = DataAccess.get(connectionEnvironmentAuthQry);
		Iterator<Row> connectionEnvAuthRowItr = connectionEnvironmentAuthDObj
				.getRows("Connection_Environment_Authorization");
		// Each row becomes its own entity, so an environment with three authorized users yields an
		// iterator of three entities.
		while (connectionEnvAuthRowItr.hasNext()) {
			Row connectionEnvAuthRow = connectionEnvAuthRowItr.next();
			Connection_Environment_Authorization connectionEnvAuthEntity = new Connection_Environment_Authorization();
			connectionEnvAuthEntity.update(connectionEnvAuthRow);
			entityList.add(connectionEnvAuthEntity);

		}

		return entityList.iterator();
	}

}
