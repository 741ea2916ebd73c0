/*
 * Moves App_Workflows rows with TYPE 7 between STATUS values, then brings an external checkout
 * integration in line with the change. enable and disable switch STATUS between 0 and 1, while
 * systemEnable and systemDisable switch it between 8 and 1. So a row turned off by disable stays
 * off under systemEnable, and a row turned off by systemDisable stays off under enable. Each
 * method issues one bulk update without reading rows, then calls modifyZCheckoutPlan, which acts
 * only when the checkout system connection has non-empty auth details.
 */
package com.zoho.creator.pricing.upgrade.features;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.integrator.zohocheckout.PaymentSettingIntegrator;
import com.zoho.creator.pricing.upgrade.UsageHandler;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class PaymentWorkFlow extends UsageHandler{

	private static Logger logger = Logger.getLogger(PaymentWorkFlow.class.getName());
	
	@Override
	public boolean enable() throws Exception {
		
		logger.log(Level.SEVERE, "ENABLE PAYMENT_WORKFLOW : ZID :: {0}", new Object[]{zid});
		
		UpdateQuery updateQuery = new UpdateQueryImpl("App_Workflows");		
		Criteria criteria = CDACriteria.get(new Column("App_Workflows", "TYPE"), 7, 0);
        // The STATUS condition limits the update to rows now at 0, so rows at 8 from systemDisable
        // are left as they are by a plain enable.
        criteria = criteria.and(CDACriteria.get(new Column("App_Workflows", "STATUS"), 0, 0));

        updateQuery.setCriteria(criteria);
        updateQuery.setUpdateColumn("STATUS", 1);
                
        // Runs as a single update over every matching row; when none match, nothing changes and
        // the checkout step below still runs.
        ZohoCreatorUtil.getPersistence().update(updateQuery);
        
        // The table update is issued before this call, so an exception from the checkout
        // integration propagates after the update and the method does not return true.
        modifyZCheckoutPlan(true);
        
		return true;
	}

	@Override
	public boolean disable() throws Exception {
		
		logger.log(Level.SEVERE, "DISABLE PAYMENT_WORKFLOW : ZID :: {0}", new Object[]{zid});
		
		UpdateQuery updateQuery = new UpdateQueryImpl("App_Workflows");		
		Criteria criteria = CDACriteria.get(new Column("App_Workflows", "TYPE"), 7, 0);
        // Only rows at 1 are touched, so rows already at 8 keep that value and stay reserved for
        // systemEnable.
        criteria = criteria.and(CDACriteria.get(new Column("App_Workflows", "STATUS"), 1, 0));

        updateQuery.setCriteria(criteria);
        updateQuery.setUpdateColumn("STATUS", 0);
        
        ZohoCreatorUtil.getPersistence().update(updateQuery);
        
        modifyZCheckoutPlan(false);
        
		return true;
	}

	@Override
	public boolean systemEnable() throws Exception {

		logger.log(Level.SEVERE, "SYSTEM_ENABLE PAYMENT_WORKFLOW : ZID :: {0}", new Object[]{zid});
		
		UpdateQuery updateQuery = new UpdateQueryImpl("App_Workflows");		
		Criteria criteria = CDACriteria.get(new Column("App_Workflows", "TYPE"), 7, 0);
        // Picks only rows at 8, the value systemDisable writes, so workflows turned off by disable
        // (STATUS 0) are not switched back on here.
        criteria = criteria.and(CDACriteria.get(new Column("App_Workflows", "STATUS"), 8, 0));

        updateQuery.setCriteria(criteria);
        updateQuery.setUpdateColumn("STATUS", 1);
                
        ZohoCreatorUtil.getPersistence().update(updateQuery);
        
        modifyZCheckoutPlan(true);
        
		return true;
	}

	@Override
	public boolean systemDisable() throws Exception {
		
		logger.log(Level.SEVERE, "SYSTEM_DISABLE PAYMENT_WORKFLOW : ZID :: {0}", new Object[]{zid});
		
		UpdateQuery updateQuery = new UpdateQueryImpl("App_Workflows");		
		Criteria criteria = CDACriteria.get(new Column("App_Workflows", "TYPE"), 7, 0);
        criteria = criteria.and(CDACriteria.get(new Column("App_Workflows", "STATUS"), 1, 0));

        updateQuery.setCriteria(criteria);
        // Writes 8 instead of the 0 used by disable, which keeps system-driven disables apart so
        // that only systemEnable restores them.
        updateQuery.setUpdateColumn("STATUS", 8);
        
        ZohoCreatorUtil.getPersistence().update(updateQuery);
        
        modifyZCheckoutPlan(false);
        
		return true;
	}
	
	/**
	 * Follows the workflow change in the checkout integration. When enabling it configures the bot
	 * user, and when disabling it sends deactivate_integration=true as an organisation
	 * configuration change. Nothing happens when hasOrgInCheckout is false.
	 */
	private static void modifyZCheckoutPlan(boolean isEnable) throws Exception {
		
		if(hasOrgInCheckout()) {
			
			PaymentSettingIntegrator paymentSettingIntegrator = PaymentSettingIntegrator.getInstance();
			if(isEnable) {
				//to enable the set active for configuring the bot user
				paymentSettingIntegrator.configureBotUser(); 
			}
			else {
				JSONObject params = new JSONObject();
				params.put("deactivate_integration", true);
				paymentSettingIntegrator.doOrgConfigurationChanges(params);
			}
		}
	}
	
    /**
     * Reports whether the checkout system connection exists and carries auth details. A null
     * connection, null details or a JSON object with no keys all give false; for example, {} has
     * length 0 and returns false.
     */
    private static boolean hasOrgInCheckout() throws Exception {
    	
    	JSONObject connectionDetails=null;
    	ZCConnection systemConnection = ZCConnection.getInstance(Connections.SystemService.ZOHOCHECKOUT);
    	if(systemConnection != null) {
    		connectionDetails = systemConnection.getAuthDetails();
    	}
    	return connectionDetails!=null && connectionDetails.length()>0;
    }

}
