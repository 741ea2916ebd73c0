/*
 * Turns an account's payment workflows on or off and keeps the checkout integration in step. Each
 * handler method runs one bulk update on App_Workflows rows whose TYPE is 7, moving STATUS between
 * 0, 1 and 8. It then calls modifyZCheckoutPlan, which acts only when hasOrgInCheckout finds auth
 * details on the system checkout connection. The user-level pair moves rows between 0 and 1. The
 * system-level pair parks active rows at 8 and restores only those, so rows turned off through
 * disable stay off.
 */
package com.zoho.creator.pricing.upgrade.features;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.integrator.zohocheckout.PaymentSettingIntegrator;
import com.zoho.creator.ipaas.processor.connection.ZCUserConnectionProcessor;
import com.zoho.creator.pricing.upgrade.UsageHandler;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class PaymentWorkFlow extends UsageHandler {

  private static Logger logger = Logger.getLogger(PaymentWorkFlow.class.getName());

  @Override
  public boolean enable() throws Exception {
    logger.log(Level.SEVERE, "ENABLE PAYMENT_WORKFLOW : ZID :: {0}", new Object[]{zid});
        UpdateQuery updateQuery = new UpdateQueryImpl("App_Workflows");
        // Only rows still at STATUS 0 are picked, so rows parked at 8 by systemDisable are left
        // for systemEnable.
        Criteria criteria = ZCCriteria.get(new Column("App_Workflows", "TYPE"), 7, 0);
        criteria = criteria.and(ZCCriteria.get(new Column("App_Workflows", "STATUS"), 0, 0));
        updateQuery.setCriteria(criteria);
        // A mock DCM account writes 0 back, so the matched rows stay off while the checkout step
        // below still runs.
        updateQuery.setUpdateColumn("STATUS", BackupRestoreUtil.isMockDCMAccount() ? 0 : 1);
        ZohoCreatorUtil.getPersistence().update(updateQuery);
        // Runs after the update, so if the update throws, the checkout side is left untouched and
        // the exception reaches the caller.
        modifyZCheckoutPlan(true);
    return true;
  }

  @Override
  public boolean disable() throws Exception {
    logger.log(Level.SEVERE, "DISABLE PAYMENT_WORKFLOW : ZID :: {0}", new Object[]{zid});
     UpdateQuery updateQuery = new UpdateQueryImpl("App_Workflows");
        Criteria criteria = ZCCriteria.get(new Column("App_Workflows", "TYPE"), 7, 0);
        // Only rows at 1 move to 0; rows at 8 keep that value, so a later systemEnable still
        // brings them back.
        criteria = criteria.and(ZCCriteria.get(new Column("App_Workflows", "STATUS"), 1, 0));
        updateQuery.setCriteria(criteria);
        updateQuery.setUpdateColumn("STATUS", 0);
        ZohoCreatorUtil.getPersistence().update(updateQuery);
        modifyZCheckoutPlan(false);
        // Unlike systemDisable, this path also switches the checkout connection itself to
        // disabled.
        disableZohoCheckoutConnection();
    return true;
  }

  @Override
  public boolean systemEnable() throws Exception {
    logger.log(Level.SEVERE, "SYSTEM_ENABLE PAYMENT_WORKFLOW : ZID :: {0}", new Object[]{zid});
    UpdateQuery updateQuery = new UpdateQueryImpl("App_Workflows");
        Criteria criteria = ZCCriteria.get(new Column("App_Workflows", "TYPE"), 7, 0);
        // Selecting 8 rather than 0 restores exactly the rows that systemDisable parked.
        criteria = criteria.and(ZCCriteria.get(new Column("App_Workflows", "STATUS"), 8, 0));
        updateQuery.setCriteria(criteria);
        updateQuery.setUpdateColumn("STATUS", BackupRestoreUtil.isMockDCMAccount() ? 0 : 1);
        ZohoCreatorUtil.getPersistence().update(updateQuery);
      modifyZCheckoutPlan(true);
    return true;
  }

  @Override
  public boolean systemDisable() throws Exception {
    logger.log(Level.SEVERE, "SYSTEM_DISABLE PAYMENT_WORKFLOW : ZID :: {0}", new Object[]{zid});
     UpdateQuery updateQuery = new UpdateQueryImpl("App_Workflows");
        Criteria criteria = ZCCriteria.get(new Column("App_Workflows", "TYPE"), 7, 0);
        criteria = criteria.and(ZCCriteria.get(new Column("App_Workflows", "STATUS"), 1, 0));
        updateQuery.setCriteria(criteria);
        // 8 rather than the 0 that disable writes is how systemEnable later tells the two kinds of
        // row apart.
        updateQuery.setUpdateColumn("STATUS", 8);
        ZohoCreatorUtil.getPersistence().update(updateQuery);
      modifyZCheckoutPlan(false);
    return true;
  }

    private static void modifyZCheckoutPlan(boolean isEnable) throws Exception {
    // Without stored auth details on the checkout connection, nothing is called in either
    // direction.
    if (hasOrgInCheckout()) {
            PaymentSettingIntegrator paymentSettingIntegrator = PaymentSettingIntegrator.getInstance();
        if (isEnable) {
                paymentSettingIntegrator.configureBotUser();
        }
        else {
          JSONObject params = new JSONObject();
          params.put("deactivate_integration", true);
        paymentSettingIntegrator.doOrgConfigurationChanges(params);
      }
    }
  }

  private static boolean hasOrgInCheckout() throws Exception {
    JSONObject connectionDetails = null;
    ZCConnection systemConnection = ZCConnection.getInstance(Connections.SystemService.ZOHOCHECKOUT);
    if (systemConnection != null) {
      connectionDetails = systemConnection.getAuthDetails();
    }
    // False when the connection is missing, when its auth details are null, or when the JSON
    // object has no keys.
    return connectionDetails != null && connectionDetails.length() > 0;
  }

  private void disableZohoCheckoutConnection() throws Exception {
    ZCConnection systemConnection = ZCConnection.getInstance(Connections.SystemService.ZOHOCHECKOUT);
    // Skipped when there is no checkout connection or when it is not connected.
    if (systemConnection != null && systemConnection.isConnected()) {
      ConnectionInfo connectionInfo = new ConnectionInfo();
      connectionInfo.setConnectionId(systemConnection.getConnectionId());
      connectionInfo.setConnectionType(systemConnection.getType());
      connectionInfo.setConnectionStatus(ZCConnection.ConnectionStatus.DISABLED);
      ZCUserConnectionProcessor.getInstance().toggleConnectionStatus(connectionInfo);
    }
  }

}
