/*
 * Sets an encrypted client id on the stored metadata of internal connectors that use OAuth, given
 * a map from connector link name to plain client id. One query joins each connector version to its
 * meta details row, keeping only link names in the map and only org or user OAuth authentication
 * types. Each matched meta row gets the encrypted id, all rows are written back in one update, and
 * the integration meta segment is then invalidated.
 */
package com.zoho.creator.ipaas.util.builtin.connector;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.iengine.client.IEClientInfo;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.factory.IEClientFactory;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ConnectorInitializationUtil {

  private static final Logger LOGGER = Logger.getLogger(ConnectorInitializationUtil.class.getName());

  // Populate client id in service meta details for internal connectors that are using OAuth for authentication type
  public static void populateClientIdForInternalOAuthConnector(
      Map<String, String> connectorLinkNameVsClientId) throws Exception {
    // An empty map returns before any query runs, so no update and no invalidation happen.
    if(connectorLinkNameVsClientId.isEmpty()) {
      LOGGER.log(Level.INFO, "No Internal OAuth connectors found to update client id.");
      return;
    }
    SelectQuery connectorQuery = new SelectQueryImpl(Table.getTable("Service_Version"));//No I18N
    connectorQuery.addSelectColumn(Column.getColumn("Service_Version", "VERSION_ID"));
    connectorQuery.addSelectColumn(Column.getColumn("Service_Version", "LINK_NAME"));
    connectorQuery.addSelectColumn(Column.getColumn("Service_Meta_Details", "VERSION_ID"));
    // join type 2: inner join
    connectorQuery.addJoin(new Join(Table.getTable("Service_Version"), Table.getTable("Service_Meta_Details"), new String[] {"VERSION_ID"}, new String[] {"VERSION_ID"}, 2));
    // comparator 8: IN
    Criteria criteria = ZCCriteria.get(Column.getColumn("Service_Version", "LINK_NAME"), connectorLinkNameVsClientId.keySet().toArray(), 8);
    // Connectors in the map whose authentication type is not one of these two OAuth values are
    // left unchanged.
    criteria = criteria.and(ZCCriteria.get(Column.getColumn("Service_Meta_Details", "AUTHENTICATION_TYPE"), new Object[] {AuthType.Internal.ORG_OAUTH.getValue(), AuthType.Internal.USER_OAUTH.getValue()}, 8));
    connectorQuery.setCriteria(criteria);
    Persistence publicPersistence = ConnectorUtil.getPublicMetaInstance().getPublicPersistence();
    DataObject connectorDObj = publicPersistence.get(connectorQuery);
    // If nothing matched, the meta table is absent from the result and the method ends silently,
    // with no update, log or invalidation.
    if(connectorDObj.containsTable("Service_Meta_Details")) {
      Iterator<Row> connectorRowIter = connectorDObj.getRows("Service_Version");
      IEClientInfo clientInfoInstance = IEClientFactory.getInstance().getClientInfo();
      while(connectorRowIter.hasNext()) {
        Row connectorRow = connectorRowIter.next();
        String connectorLinkName = connectorRow.getString("LINK_NAME");
        String clientId = connectorLinkNameVsClientId.get(connectorLinkName);
        // The map is read with the row's link name, which the criteria above limit to the map's
        // keys, so every row has an entry to encrypt.
        String encryptedClientId = clientInfoInstance.encrypt(clientId);
        JSONObject clientObj = new JSONObject();
        clientObj.put("clientId", encryptedClientId);
        // The meta row is found from the version row through the join, matching on VERSION_ID.
        Row metaRow = connectorDObj.getRow("Service_Meta_Details", connectorRow);
        // The whole AUTHENTICATION_META value is replaced by a JSON object holding only clientId,
        // so any other keys stored there before are dropped.
        metaRow.set("AUTHENTICATION_META", clientObj.toString());
        connectorDObj.updateRow(metaRow);
      }
      // Changes are only staged on the data object inside the loop; this single call writes all of
      // them.
      publicPersistence.update(connectorDObj);
      // The logged count is the size of the input map, which can differ from the number of rows
      // actually updated.
      LOGGER.log(Level.SEVERE, "Client id updated for {0} Internal OAuth connectors : {1}", new Object[] {connectorLinkNameVsClientId.size(), connectorLinkNameVsClientId.keySet()});
      // Reached only if the update above did not throw, so the segment is invalidated only after
      // the new values are stored.
      ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
    }
  }
}
