/*
 * Rewrites the permissions of connector configurations for a set of connector versions, so that a
 * configuration's scope values become action link names. The input maps a version link name to its
 * actions, and each action to the scopes it needs. fetchConnectorConfigsForVersion loads the
 * joined Catered_Connected_Service, Connected_Service, Connector_Configuration and
 * Connector_Config_Permission rows for those versions, with or without a lock. doMigration then
 * walks those rows and writes the changes. On premise the migration runs directly; otherwise a
 * plain read checks for matching rows, a locking read keeps concurrent requests apart, and
 * doMigration reads once more before it changes anything.
 */
package com.zoho.creator.ipaas.processor.connection.bean;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.Catered_Connected_Service;
import com.zoho.creator.entitymodel.appcreator.Connector_Config_Permission;
import com.zoho.creator.entitymodel.appcreator.Connector_Configuration;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.ServiceActionInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.ipaas.util.Util;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ZCConnectionPermissionMigrationBeanImpl implements ZCConnectionPermissionMigrationBean {

    private static final Logger LOGGER = Logger.getLogger(ZCConnectionPermissionMigrationBeanImpl.class.getName());

    @Override
    public void initiateMigration(Map<String, Map<String, Set<String>>> connectorVsActionVsScope) throws Exception {
        try {
            Set<String> versionsSet = connectorVsActionVsScope.keySet();
            // On-premise installs skip the existence check and the locking read, but doMigration
            // still performs its own read.
            boolean onPremise = IEClientFactory.getInstance().getClientServiceInfo().isOnPremiseVersion();
            if (onPremise) {
                doMigration(versionsSet, connectorVsActionVsScope);
                return;
            }
            // This unlocked read only tests whether any row matches. An empty result ends the call
            // without any writes.
            DataObject initialFetchDObj = fetchConnectorConfigsForVersion(versionsSet, false);
            if (initialFetchDObj.containsTable("Catered_Connected_Service")) {
                /***
                 * Query designed to do lock on tables - Catered_Connected_Service,
                 * Connected_Service is to ensure the concurrent request wont go for processing
                 * the migration.
                 ***/
                fetchConnectorConfigsForVersion(versionsSet, true);
                // doMigration fetches again, so it works from the rows as they stand after the
                // locking read returns, not from the first read.
                doMigration(versionsSet, connectorVsActionVsScope);
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "EXCEPTION OCCURRED IN MIGRATION PROCESS : TRACE : ",
                    ex);
            throw ex;
        }

    }

    /**
     * Builds one joined select across the four tables. setLock(isSelectForUpdate) lets the same
     * query serve as a plain read or a locking read, and the result comes from read persistence as
     * a DataObject.
     */
    private DataObject fetchConnectorConfigsForVersion(Set<String> versionsSet, boolean isSelectForUpdate)
            throws Exception {
        SelectQuery query = new SelectQueryImpl(Table.getTable("Catered_Connected_Service"));
        query.addSelectColumn(Column.getColumn("Catered_Connected_Service", "CONNECTED_SERVICE_ID"));
        query.addSelectColumn(Column.getColumn("Catered_Connected_Service", "LINK_NAME"));
        query.addSelectColumn(Column.getColumn("Connected_Service", "CONNECTED_SERVICE_ID"));
        query.addSelectColumn(Column.getColumn("Connector_Configuration", "CONNECTED_SERVICE_ID"));
        query.addSelectColumn(Column.getColumn("Connector_Configuration", "CONNECTOR_CONFIG_ID"));
        query.addSelectColumn(Column.getColumn("Connector_Config_Permission", "CONNECTOR_CONFIG_ID"));
        query.addSelectColumn(Column.getColumn("Connector_Config_Permission", "PERMISSION_VALUE"));
        // The joins chain Catered_Connected_Service to Connected_Service, then to its
        // configurations and their permission rows. This lets doMigration move from a catered row
        // down to its permission rows inside one DataObject.
        query.addJoin(Catered_Connected_Service.getReversedConnectedServiceIdJoin(2));
        query.addJoin(Connector_Configuration.getConnectedServiceIdJoin(1));
        query.addJoin(Connector_Config_Permission.getConnectorConfigIdJoin(1));
        // Rows are filtered by the version link names taken from the map, and by the
        // PERMISSION_TYPE of the connected service compared against the ACTIONS value.
        Criteria criteria = ZCCriteria.get(Column.getColumn("Catered_Connected_Service", "LINK_NAME"),
                versionsSet.toArray(), 8);
        criteria = criteria.and(ZCCriteria.get(Column.getColumn("Connected_Service", "PERMISSION_TYPE"),
                ZCConnector.PermissionType.ACTIONS.getValue(), 1));
        query.setCriteria(criteria);
        query.setLock(isSelectForUpdate);
        return Util.getUserMetaInstance().getReadPersistence().get(query);
    }

    private void doMigration(Set<String> versionsSet, Map<String, Map<String, Set<String>>> connectorVsActionVsScope)
            throws Exception {
        DataObject synchronisedFetchDObj = fetchConnectorConfigsForVersion(versionsSet, false);
        if (synchronisedFetchDObj.containsTable("Catered_Connected_Service")) {
            Iterator<Row> cateredRowIter = synchronisedFetchDObj.getRows("Catered_Connected_Service");
            while (cateredRowIter.hasNext()) {
                Row cateredRow = cateredRowIter.next();
                // Each catered row leads to its Connected_Service row, whose PERMISSION_TYPE is
                // set to ACTIONS once a configuration under it is migrated.
                Row connectedServiceRow = synchronisedFetchDObj.getRow("Connected_Service", cateredRow);
                String versionLinkName = cateredRow.getString("LINK_NAME");
                Iterator<Row> configIter = synchronisedFetchDObj.getRows("Connector_Configuration", connectedServiceRow);
                while (configIter.hasNext()) {
                    Row configRow = configIter.next();
                    Long connectorConfigId = configRow.getLong("CONNECTOR_CONFIG_ID");
                    // Collects the current permission values of the configuration. A duplicate
                    // value collapses into one set entry.
                    Set<String> configPermissionSet = new HashSet<>();
                    Iterator<Row> configPermissionIter = synchronisedFetchDObj.getRows("Connector_Config_Permission",
                            configRow);
                    while (configPermissionIter.hasNext()) {
                        Row configPermissionRow = configPermissionIter.next();
                        String permissionValue = configPermissionRow.getString("PERMISSION_VALUE");
                        configPermissionSet.add(permissionValue);
                    }
                    // When stored permissions exist, each action whose required scopes are all
                    // present replaces them. Example: permissions {read, write}, action A needs
                    // {read}, action B needs {read, delete}; only A is written. An action with an
                    // empty scope set always qualifies.
                    if (!configPermissionSet.isEmpty()) {
                        // The map lookup uses the catered row's LINK_NAME, which is one of the
                        // keys the query filtered on.
                        Map<String, Set<String>> actionVsScope = connectorVsActionVsScope.get(versionLinkName);
                        Set<String> actionLinkNameToBeReplaced = new HashSet<>();
                        for (Map.Entry<String, Set<String>> entry : actionVsScope.entrySet()) {
                            String actionLinkName = entry.getKey();
                            boolean includeActionToPermissionSet = true;
                            for (String scopeValue : entry.getValue()) {
                                if (!configPermissionSet.contains(scopeValue)) {
                                    includeActionToPermissionSet = false;
                                    break;
                                }
                            }
                            if (includeActionToPermissionSet) {
                                actionLinkNameToBeReplaced.add(actionLinkName);
                            }
                        }

                        // Every existing permission row of this configuration is removed from the
                        // DataObject before the action rows are added, so no scope value survives.
                        // If no action qualifies, the configuration is left with no permission
                        // rows.
                        synchronisedFetchDObj
                                .deleteRows("Connector_Config_Permission",
                                        ZCCriteria.get(
                                                Column.getColumn("Connector_Config_Permission", "CONNECTOR_CONFIG_ID"),
                                                connectorConfigId, 0));
                        for (String actionLinkName : actionLinkNameToBeReplaced) {
                            Row row = new Row("Connector_Config_Permission");
                            row.set("CONNECTOR_CONFIG_ID", connectorConfigId);
                            row.set("PERMISSION_VALUE", actionLinkName);
                            synchronisedFetchDObj.addRow(row);
                        }
                        connectedServiceRow.set("PERMISSION_TYPE", ZCConnector.PermissionType.ACTIONS.getValue());
                        synchronisedFetchDObj.updateRow(connectedServiceRow);
                        // The DataObject is persisted after each configuration, so each migrated
                        // configuration is written as soon as it has been processed.
                        Util.getUserMetaInstance().getPersistenceLite().update(synchronisedFetchDObj);
                        LOGGER.log(Level.SEVERE,
                                "MIGRATION PROCESSED FOR CONFIG ID: {0} POPULATED EQUIVALENT ACTIONS AND CONNECTOR LINK NAME: {1}",
                                new Object[] { connectorConfigId, versionLinkName });
                    } else {
                        // With no stored permissions, the public connector definition decides.
                        // Connectors that are not OAuth 2, and OAuth 2 connectors without service
                        // scopes, get one row for each action they declare; any other connector is
                        // only logged and left unchanged.
                        ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC,
                                versionLinkName);
                        AuthType.AuthTypeVariant authTypeVaraint = connector.getAuthentication();
                        if (authTypeVaraint != AuthType.External.OAUTH_2
                                || connector.getScopePermissions().getServiceScopes().isEmpty()) {
                            for (ServiceActionInfo actionInfo : connector.getActionPermissions().getActions()) {
                                Row row = new Row("Connector_Config_Permission");
                                row.set("CONNECTOR_CONFIG_ID", connectorConfigId);
                                row.set("PERMISSION_VALUE", actionInfo.getLinkName());
                                synchronisedFetchDObj.addRow(row);
                            }
                            connectedServiceRow.set("PERMISSION_TYPE", ZCConnector.PermissionType.ACTIONS.getValue());
                            synchronisedFetchDObj.updateRow(connectedServiceRow);
                            Util.getUserMetaInstance().getPersistenceLite().update(synchronisedFetchDObj);
                            LOGGER.log(Level.SEVERE,"MIGRATION PROCESSED FOR CONFIG ID: {0} POPULATED ALL ACTIONS AND CONNECTOR LINK NAME: {1}", new Object[] {connectorConfigId, versionLinkName});
                        } else {
                            LOGGER.log(Level.INFO, "CONNECTOR CONFIG DOES NOT HAVE ANY SCOPE PERMISSIONS. CONFIG ID: {0} AND CONNECTOR LINK NAME : {1}", new Object[] {connectorConfigId, versionLinkName});
                        }
                    }
                }
            }
        } else {
            // Reached when the re-read finds no matching rows, for example when another request
            // has already migrated these versions.
            LOGGER.log(Level.INFO,
                    "AFTER LOCK SELECT QUERY- MIGRATION CRITERIA VALIDATION NOT PASSED. MAYBE ANOTHER REQUEST PROCESSED THIS MIGRATION");
        }
    }
}
