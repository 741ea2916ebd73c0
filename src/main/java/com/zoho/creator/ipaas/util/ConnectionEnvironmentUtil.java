/*
 * Reads connection-environment records through query objects run by DataAccessUtil, returning ids,
 * whole result sets or true/false answers. Most lookups start from the Connection_Environment
 * table, sometimes joined to Connection_Details and to the authorization tables. A private row
 * reader, filtered only by connection id, feeds the methods that collect environment ids,
 * connection-environment ids and reference ids. Several methods parse the CONFIGURATION_PARAMS
 * column as a JSON object and read single keys from it. The class keeps no state, so its methods
 * can be called in any order.
 */
package com.zoho.creator.ipaas.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.ipaas.processor.connection.bean.CloseableDataSet;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * Holds only static helpers; each call builds and runs its own query.
 */
public class ConnectionEnvironmentUtil {
	/**
	 * To get user authorization dataobject
	 */
	private static DataObject getUserAuthorizationDObj(Long userId) throws Exception {
		// Three joins chain Connection_Environment to Connection_Details, and then through
		// Connection_Environment_Authorization to Connection_Authorization, so every returned row
		// also carries its authorization ids.
		SelectQuery connectionEnvironmentQry = new SelectQueryImpl(new Table("Connection_Environment"));
		connectionEnvironmentQry
				.addSelectColumn(new Column("Connection_Environment", "CONNECTION_ENVIRONMENT_ID"));
		connectionEnvironmentQry
				.addSelectColumn(new Column("Connection_Environment", "PRIMARY_CONNECTED_USER"));
		connectionEnvironmentQry
				.addSelectColumn(new Column("Connection_Environment", "CONFIGURATION_PARAMS"));
		connectionEnvironmentQry
				.addSelectColumn(new Column("Connection_Details", "CONNECTION_ID"));
		connectionEnvironmentQry
				.addSelectColumn(new Column("Connection_Details", "VISIBLE"));
		connectionEnvironmentQry
				.addSelectColumn(new Column("Connection_Details", "CONNECTOR_CONFIG_ID"));
		connectionEnvironmentQry.addSelectColumn(
				new Column("Connection_Environment_Authorization", "CONNECTION_ENVIRONMENT_ID"));
		connectionEnvironmentQry.addSelectColumn(
				new Column("Connection_Environment_Authorization", "AUTHORIZATION_ID"));
		connectionEnvironmentQry.addSelectColumn(
				new Column("Connection_Authorization", "AUTHORIZATION_ID"));
		connectionEnvironmentQry.addJoin(new Join("Connection_Environment", "Connection_Details",
				new String[] { "CONNECTION_ID" }, new String[] { "CONNECTION_ID" },
				2));
		connectionEnvironmentQry.addJoin(new Join("Connection_Environment",
				"Connection_Environment_Authorization",
				new String[] { "CONNECTION_ENVIRONMENT_ID" },
				new String[] { "CONNECTION_ENVIRONMENT_ID" }, 2));
		connectionEnvironmentQry.addJoin(
				new Join("Connection_Environment_Authorization", "Connection_Authorization",
						new String[] { "AUTHORIZATION_ID" }, new String[] { "AUTHORIZATION_ID" },
						2));
		// The filter pairs PRIMARY_CONNECTED_USER with userId and limits CONNECTOR_CONFIG_ID to
		// the set of ids returned by ConnectionUtil.fetchAllConnectorConfigIds(true).
		Criteria connectionEnvUserCri = ZCCriteria
				.get(new Column("Connection_Environment", "PRIMARY_CONNECTED_USER"), userId,
						0);
		connectionEnvUserCri = connectionEnvUserCri
				.and(ZCCriteria.get(new Column("Connection_Details", "CONNECTOR_CONFIG_ID"),
						ConnectionUtil.fetchAllConnectorConfigIds(true).toArray(), 8));
		connectionEnvironmentQry.setCriteria(connectionEnvUserCri);
		return DataAccessUtil.getDataObject(connectionEnvironmentQry);
	}

	/**
	 * To check whether a user already has connected primary authorization.
	 */
	public static boolean hasUserConnectedPrimaryAuthorization(Long userId) throws Exception {
		DataObject connectionEnvironmentDObj = getUserAuthorizationDObj(userId);
		// Only the presence of Connection_Environment rows in the result decides the answer, so
		// any single match for the user is enough to return true.
		return connectionEnvironmentDObj.containsTable("Connection_Environment");
	}

	/**
	 * To get connector config id from connection_details table
	 */
	public static Long getConnectorConfigId(Long connectionId) throws Exception {
		SelectQuery connectionQry = new SelectQueryImpl(new Table("Connection_Details"));
		connectionQry.addSelectColumn(new Column("Connection_Details", "CONNECTION_ID"));
		connectionQry.addSelectColumn(new Column("Connection_Details", "CONNECTOR_CONFIG_ID"));
		connectionQry.setCriteria(ZCCriteria.get(new Column("Connection_Details", "CONNECTION_ID"),
				connectionId, 0));

		// Try-with-resources closes the data set on both returns and on any exception.
		try (CloseableDataSet connectionDataSet = DataAccessUtil.getDataSet(connectionQry)) {
			// A connection id with no Connection_Details row gives null rather than an exception.
			if (!connectionDataSet.next()) {
				return null;
			}
			// Only the first row is read, and the value is cast straight to Long.
			return (Long) connectionDataSet.getValue("CONNECTOR_CONFIG_ID");
		}
	}

	/**
	 * To check whether has proxied config id reference
	 * 
	 * @param connectorConfigId
	 * @param configParam  config param whose value is compared with proxiedReferenceId
	 */
	public static boolean hasProxiedConfigIdReference(Long connectorConfigId, String proxiedReferenceId,
			ConnectionConstants.ConfigParam configParam) throws Exception {
		// A null connectorConfigId skips the query entirely and falls through to false.
		if (connectorConfigId != null) {
			SelectQuery connectionEnvironmentQry = new SelectQueryImpl(
					new Table("Connection_Environment"));
			connectionEnvironmentQry.addSelectColumn(
					new Column("Connection_Environment", "CONNECTION_ENVIRONMENT_ID"));
			connectionEnvironmentQry.addSelectColumn(
					new Column("Connection_Environment", "CONFIGURATION_PARAMS"));
			// Two conditions apply together: the joined Connection_Details row's
			// CONNECTOR_CONFIG_ID is compared with connectorConfigId, and CONFIGURATION_PARAMS is
			// compared with null.
			Criteria criteria = ZCCriteria.get(
					new Column("Connection_Details", "CONNECTOR_CONFIG_ID"),
					connectorConfigId, 0);
			criteria = criteria.and(ZCCriteria.get(
					new Column("Connection_Environment", "CONFIGURATION_PARAMS"), null,
					1));
			// The join brings in Connection_Details so that the CONNECTOR_CONFIG_ID condition
			// above can be applied to environment rows.
			connectionEnvironmentQry.addJoin(new Join("Connection_Environment",
					"Connection_Details", new String[] { "CONNECTION_ID" },
					new String[] { "CONNECTION_ID" }, 2));
			connectionEnvironmentQry.setCriteria(criteria);
			DataObject dObj = DataAccessUtil.getDataObject(connectionEnvironmentQry);
			if (dObj.containsTable("Connection_Environment")) {
				Iterator<Row> environmentItr = dObj.getRows("Connection_Environment");
				while (environmentItr.hasNext()) {
					Row environmentRow = environmentItr.next();
					JSONObject configParams = new JSONObject(
							environmentRow.getString("CONFIGURATION_PARAMS"));
					// The has check comes first, so environments without the key are skipped
					// instead of making getString throw. For example, if params are {"k":"abc"},
					// configParam.getKey() returns "k" and proxiedReferenceId is "abc", the method
					// returns true at that row without reading the rest.
					if (configParams.has(configParam.getKey())
							&& proxiedReferenceId.equals(configParams.getString(configParam.getKey()))) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/*
	 * To get connection environment id from connection id and environment id
	 * 
	 * @param connectionId
	 * 
	 * @param environmentId
	 */
	public static Long getConnectionEnvironmentId(Long connectionId, Long environmentId) throws Exception {
		// Uses the first Connection_Environment row that getDObj returns for the pair, so it
		// expects such a row to exist.
		Row connectionEnvRow = getDObj(connectionId, environmentId).getRow("Connection_Environment");
		return connectionEnvRow.getLong("CONNECTION_ENVIRONMENT_ID");
	}

	/**
	 * To get Dobj form Connection Environment Table using connectionId And
	 * environmentId
	 * 
	 * @param connectionId
	 * @param environmentId
	 * @throws Exception
	 */
	public static DataObject getDObj(Long connectionId, Long environmentId) throws Exception {
		// Conditions on both CONNECTION_ID and ENVIRONMENT_ID narrow the result to the given
		// connection and environment pair; callers get the id, configuration params and primary
		// connected user.
		SelectQuery connectionEnvironmentQry = new SelectQueryImpl(new Table("Connection_Environment"));
		connectionEnvironmentQry.addSelectColumn(
				new Column("Connection_Environment", "CONNECTION_ENVIRONMENT_ID"));
		connectionEnvironmentQry.addSelectColumn(
				new Column("Connection_Environment", "CONFIGURATION_PARAMS"));
		connectionEnvironmentQry.addSelectColumn(
				new Column("Connection_Environment", "PRIMARY_CONNECTED_USER"));
		Criteria connectionEnvironmentCri = ZCCriteria.get(
				new Column("Connection_Environment", "CONNECTION_ID"), connectionId,
				0);
		connectionEnvironmentCri = connectionEnvironmentCri.and(ZCCriteria.get(
				new Column("Connection_Environment", "ENVIRONMENT_ID"), environmentId,
				0));
		connectionEnvironmentQry.setCriteria(connectionEnvironmentCri);
		return DataAccessUtil.getDataObject(connectionEnvironmentQry);
	}

	/**
	 * To get connection environment ids
	 * 
	 * @param connectionId
	 */
	public static List<Long> getIds(Long connectionId) throws Exception {
		// A null connectionId returns null, while a connection with no environment rows returns an
		// empty list, so callers must handle both cases.
		if (connectionId != null) {
			List<Long> connectionEnvironmentIds = new ArrayList<Long>();
			Iterator<Row> connectionEnvironmentRowItr = getRows(connectionId);
			while (connectionEnvironmentRowItr.hasNext()) {
				Row connectionEnvironmentRow = connectionEnvironmentRowItr.next();
				// The id comes from the shared getRows result, which selects
				// CONNECTION_ENVIRONMENT_ID for this purpose.
				connectionEnvironmentIds.add((Long) connectionEnvironmentRow.get("CONNECTION_ENVIRONMENT_ID"));
			}
			return connectionEnvironmentIds;
		}
		return null;
	}

	/*
	 * To get environment ids
	 * 
	 * @param connectionId
	 */
	public static List<Long> getEnvironmentIds(Long connectionId) throws Exception {
		// Same null and empty-list rules as getIds, but each element is the ENVIRONMENT_ID of a
		// row.
		if (connectionId != null) {
			List<Long> environmentIds = new ArrayList<Long>();
			Iterator<Row> connectionEnvironmentRowItr = getRows(connectionId);
			while (connectionEnvironmentRowItr.hasNext()) {
				Row connectionEnvironmentRow = connectionEnvironmentRowItr.next();
				environmentIds.add((Long) connectionEnvironmentRow.get("ENVIRONMENT_ID"));
			}
			return environmentIds;
		}
		return null;
	}

	/**
	 * To fetch flow proxied reference ids
	 * 
	 * @param connectionId
	 */
	public static Set<String> getFlowProxiedReferenceIds(Long connectionId) throws Exception {
		// A HashSet drops duplicates: two environments of the connection with the same
		// CONNECTION_REF_ID add only one element.
		Set<String> connectionRefIds = new HashSet<String>();
		// Unlike getIds and getEnvironmentIds, there is no null check here, so connectionId goes
		// straight into the query filter.
		Iterator<Row> connectionEnvironmentItr = getRows(connectionId);
		while (connectionEnvironmentItr.hasNext()) {
			Row connectionEnvironmentRow = connectionEnvironmentItr.next();
			// Rows whose CONFIGURATION_PARAMS is null are skipped before parsing, and rows whose
			// params lack the CONNECTION_REF_ID key add nothing.
			if (connectionEnvironmentRow.get("CONFIGURATION_PARAMS") != null) {
				JSONObject oldConfigParams = new JSONObject(
						(String) connectionEnvironmentRow.get("CONFIGURATION_PARAMS"));
				if (oldConfigParams.has(ConnectionConstants.ConfigParam.CONNECTION_REF_ID.getKey())) {
					connectionRefIds.add(oldConfigParams.getString(ConnectionConstants.ConfigParam.CONNECTION_REF_ID.getKey()));
				}
			}
		}
		return connectionRefIds;
	}

	/*
	 * To fetch connection environment table datas
	 * 
	 * @param connectionId
	 */
	private static Iterator<Row> getRows(Long connectionId) throws Exception {
		// Selects exactly the three columns its callers read: CONNECTION_ENVIRONMENT_ID for
		// getIds, ENVIRONMENT_ID for getEnvironmentIds, and CONFIGURATION_PARAMS for
		// getFlowProxiedReferenceIds.
		SelectQuery connectionEnvironmentQry = new SelectQueryImpl(new Table("Connection_Environment"));
		connectionEnvironmentQry.addSelectColumn(
				new Column("Connection_Environment", "CONNECTION_ENVIRONMENT_ID"));
		connectionEnvironmentQry.addSelectColumn(
				new Column("Connection_Environment", "ENVIRONMENT_ID"));
		connectionEnvironmentQry.addSelectColumn(
				new Column("Connection_Environment", "CONFIGURATION_PARAMS"));
		// Filters only on CONNECTION_ID, so every environment row of the connection is returned,
		// in no order the query sets.
		Criteria connectionEnvironmentCri = ZCCriteria.get(
				new Column("Connection_Environment", "CONNECTION_ID"), connectionId,
				0);
		connectionEnvironmentQry.setCriteria(connectionEnvironmentCri);
		DataObject connectionEnvironmentDObj = DataAccessUtil.getDataObject(connectionEnvironmentQry);
		return connectionEnvironmentDObj.getRows("Connection_Environment");
	}
}
