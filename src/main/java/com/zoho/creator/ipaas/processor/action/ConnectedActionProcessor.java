/*
 * Manages connected-action records and their configurations in the persistence layer. For public
 * connectors, a connected action is found by connected service and action link name, or created
 * with a catered row when none exists; other connectors yield no ID. Deletion compares old and new
 * ID lists and removes only IDs that are gone and no longer referenced. createActionConfig stores
 * a configuration row linked to that connected action and, when a name is given, also a standalone
 * row whose name is made unique by a numeric suffix.
 */
package com.zoho.creator.ipaas.processor.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.iengine.dao.action.ZCIntegServiceAction;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.ipaas.util.Util;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class ConnectedActionProcessor {

	public static Long getConnectedActionId(ZCIntegServiceAction action, ZCConnection connection) throws Exception {

		return upsertConnectedAction(action, connection);
	}

	/**
	 * Deletes IDs in the old list that are missing from the new one; for example, old [1, 2, 3]
	 * and new [2] deletes 1 and 3, each only if it is no longer referenced. Two empty lists delete
	 * nothing.
	 */
	public static void deleteConnectedAction(List<Long> newConnectedActionIds, List<Long> oldConnectedActionIds) throws Exception {

		// An empty new list makes every old ID a candidate, so the list overload is used directly.
		if (newConnectedActionIds.size() == 0 && oldConnectedActionIds.size() > 0) {
			deleteConnectedAction(oldConnectedActionIds);
		}
		else {

			Iterator<Long> connectedActionIdItr = oldConnectedActionIds.iterator();
			while (connectedActionIdItr.hasNext()) {

				Long connectedActionId = connectedActionIdItr.next();
				if (!newConnectedActionIds.contains(connectedActionId)) {
					deleteConnectedAction(connectedActionId);
				}
			}
		}
	}

	public static void deleteConnectedAction(Long connectedActionId) throws DataAccessException {

		// A still-referenced connected action is left in place silently, with no error raised.
		if (!hasReference(connectedActionId)) {
			DeleteQuery deleteQuery = new DeleteQueryImpl("Connected_Service_Action");
			Criteria deleteCriteria = ZCCriteria.get(new Column("Connected_Service_Action", "CONNECTED_ACTION_ID"), connectedActionId, 0);
			deleteQuery.setCriteria(deleteCriteria);

			Util.getUserMetaInstance().getPersistence().delete(deleteQuery);
		}
	}

	/**
	 * Applies the same reference check as the single-ID overload to each ID, issuing one delete
	 * query per unreferenced ID.
	 */
	public static void deleteConnectedAction(List<Long> connectedActionIds) throws DataAccessException {

		Iterator<Long> connectedActionIdItr = connectedActionIds.iterator();
		while (connectedActionIdItr.hasNext()) {

			Long connectedActionId = connectedActionIdItr.next();
			if (!hasReference(connectedActionId)) {
				DeleteQuery deleteQuery = new DeleteQueryImpl("Connected_Service_Action");
				Criteria deleteCriteria = ZCCriteria.get(new Column("Connected_Service_Action", "CONNECTED_ACTION_ID"), connectedActionId, 0);
				deleteQuery.setCriteria(deleteCriteria);
				Util.getUserMetaInstance().getPersistence().delete(deleteQuery);
			}
		}
	}

	private static boolean hasReference(Long connectedActionId) {

		return IEClientFactory.getInstance().getClientServiceInfo().isConnectedActionRefered(connectedActionId);
	}

	private static Long upsertConnectedAction(ZCIntegServiceAction action, ZCConnection connection) throws Exception {

		ZCConnector connector = connection.getConnector(); 
		if (connector.isPublic()) {

			Long connectorActionId = getCateredConnectedActionId(connection.getConnectedServiceId(), action.getLinkName());
			// Find-or-create: a repeat call for the same connected service and action link name
			// returns the existing ID instead of adding another row.
			return  connectorActionId != null ? connectorActionId : createCateredConnectedAction(connection.getConnectedServiceId(), action.getLinkName());
		}

		// Non-public connectors get no connected action, so callers receive null.
		return null;
	}

	private static Long createCateredConnectedAction(Long connectedServiceId, String actionLinkName) throws Exception {

		DataObject dObj = DataAccess.constructDataObject();
		Row connectedActionRow = new Row("Connected_Service_Action");
		connectedActionRow.set("ZC_ACCOUNT_ID", IEClientFactory.getInstance().getClientInfo().getAccountId());
		connectedActionRow.set("TYPE", 1);

		Row cateredConnectedActionRow = new Row("Catered_Connected_Service_Action");
		// The catered row copies the parent row's ID value before persisting, and both rows go
		// into one DataObject so they are added together by the single add call.
		cateredConnectedActionRow.set("CONNECTED_ACTION_ID", connectedActionRow.get("CONNECTED_ACTION_ID"));
		cateredConnectedActionRow.set("CONNECTED_SERVICE_ID", connectedServiceId);
		cateredConnectedActionRow.set("ACTION_LINK_NAME", actionLinkName);

		dObj.addRow(connectedActionRow);
		dObj.addRow(cateredConnectedActionRow);

		Util.getUserMetaInstance().getPersistence().add(dObj);

		// The ID returned to the caller is read from the DataObject after add, not from the row
		// before it.
		return dObj.getRow("Connected_Service_Action").getLong("CONNECTED_ACTION_ID");
	}

	private static Long getCateredConnectedActionId(Long connectedServiceId, String actionLinkName) throws DataAccessException {

		SelectQuery connectedActionQry = new SelectQueryImpl(new Table("Catered_Connected_Service_Action"));
		connectedActionQry.addSelectColumn(new Column("Catered_Connected_Service_Action", "CONNECTED_ACTION_ID"));
		Criteria connectedActionCri = ZCCriteria.get(new Column("Catered_Connected_Service_Action", "CONNECTED_SERVICE_ID"), connectedServiceId, 0);
		connectedActionCri = connectedActionCri.and(ZCCriteria.get(new Column("Catered_Connected_Service_Action", "ACTION_LINK_NAME"), actionLinkName, 0));
		connectedActionQry.setCriteria(connectedActionCri);
		DataObject connectedActionDObj = DataAccess.get(connectedActionQry);
		// When nothing matches, the table is absent from the result and null is returned; with
		// several matches the first row wins.
		if (connectedActionDObj.containsTable("Catered_Connected_Service_Action")) {
			return connectedActionDObj.getFirstRow("Catered_Connected_Service_Action").getLong("CONNECTED_ACTION_ID");
		}

		return null;
	}

	public static Long createActionConfig(ZCIntegServiceAction action, Long connectionId, JSONObject configParams, String configurationName) throws Exception {

		Row actionConfigRow = new Row("Connected_Action_Configuration");
		actionConfigRow.set("CONNECTION_ID", connectionId);
		actionConfigRow.set("PARAMS", configParams);
		// May store null as the connected action ID when the connection's connector is not public.
		actionConfigRow.set("CONNECTED_ACTION_ID", getConnectedActionId(action, ZCConnection.getInstance(connectionId)));

		DataObject dObj = DataAccess.constructDataObject();
		dObj.addRow(actionConfigRow);
		// The standalone row joins the same DataObject so both rows are persisted by the one add
		// below; a null name skips it.
		if (configurationName != null) {
			createStandaloneActionConfig(configurationName, actionConfigRow, dObj);
		}

		Util.getUserMetaInstance().getPersistence().add(dObj);

		// The ID is read from the row after add, once both rows have been persisted together.
		return actionConfigRow.getLong("ACTION_CONFIG_ID");
	}

	private static void createStandaloneActionConfig(String configurationName, Row actionConfigRow, DataObject dObj) throws DataAccessException {

		Row standloneActionConfigRow = new Row("Standalone_Connected_Action_Configuration");
		// Copies the configuration row's ID value before persisting, linking the two rows in the
		// same add.
		standloneActionConfigRow.set("ACTION_CONFIG_ID", actionConfigRow.get("ACTION_CONFIG_ID"));
		standloneActionConfigRow.set("CONFIGURATION_NAME", getConfigurationName(configurationName));
		standloneActionConfigRow.set("ZC_ACCOUNT_ID", IEClientFactory.getInstance().getClientInfo().getAccountId());
		dObj.addRow(standloneActionConfigRow);
	}

	private static String getConfigurationName(String configurationName) throws DataAccessException {

		// The name is normalized by Util.getValidLinkName before the uniqueness check, so the
		// stored name can differ from the one passed in.
		configurationName = Util.getValidLinkName(configurationName);
		return getConfigurationName(configurationName, 0);
	}

	// Appends an increasing counter to the link name until an unused name is found
	private static String getConfigurationName(String linkName, int count) throws DataAccessException {

		// Count 0 tries the bare name, and later tries append the number with no separator: if
		// sales and sales1 exist, count 2 yields sales2. Each taken name adds one recursion level
		// and one query.
		String tempLinkName =  count > 0 ? linkName + count : linkName;
		String configurationName;
		if (isConfigurationNameAvailable(tempLinkName)) {
			count++;
			configurationName = getConfigurationName(linkName, count);
		}
		else {
			configurationName = tempLinkName;
		}
		
		return configurationName;
	}

	// Returns true when the name is already taken
	private static boolean isConfigurationNameAvailable(String configurationName) throws DataAccessException {

		SelectQuery connectedActionQry = new SelectQueryImpl(new Table("Standalone_Connected_Action_Configuration"));
		connectedActionQry.addSelectColumn(new Column("Standalone_Connected_Action_Configuration", "ACTION_CONFIG_ID"));
		Criteria connectedActionCri = ZCCriteria.get(new Column("Standalone_Connected_Action_Configuration", "CONFIGURATION_NAME"), configurationName, 0);
		connectedActionQry.setCriteria(connectedActionCri);
		DataObject connectedActionDObj = DataAccess.get(connectedActionQry);
		// Any returned row means the name is already in use.
		return connectedActionDObj.containsTable("Standalone_Connected_Action_Configuration");
	}
}
