/*
 * Prepares a workspace's CRM lead and queues its push when CRM push is enabled globally, for the
 * current setup and for the context. It sets the lead's action, sources, space ID and setup name,
 * and records lead-source fields in the context's JSON object. That JSON is saved to the account's
 * properties row, then the lead is scheduled for the sales push, the sandbox push, or both. Any
 * failure surfaces as a ZohoCRMPushException.
 */
package com.zoho.creator.authorization.signup;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.sales.Lead;
import com.zoho.creator.signup.exception.ZohoCRMPushException;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.commons.lang.StringUtils;

public class HandleZohoCRMTracking implements Filter {
	private static Logger logger = Logger.getLogger(HandlePublicDB.class.getName());
	
	public boolean execute(Context context) throws Exception {
		try{
		logger.log(Level.INFO, "executing " + this.getClass().getName());
		WorkspaceContext mainContext = (WorkspaceContext) context;
		// All three flags must hold; if any is false, nothing is changed and the chain continues.
		boolean isZohoCRMPushAvailable = Lead.CRMPUSH_ENABLED && AccountProfile.isCRMTrackingEnabledForCurrentSetup() && mainContext.isZohoCRMTracking();
		if (isZohoCRMPushAvailable) {
			// A null or empty configured setup name falls back to "us".
			String setupName = StringUtils.isNotEmpty(DataModelConstants.ZC_SETUPNAME) ? DataModelConstants.ZC_SETUPNAME : "us";
			String plan = mainContext.getPlan();
			boolean isGAppsUserAdmin = mainContext.isGAppsUser();
            Lead lead = mainContext.getLead();
			lead.setCRMAction("add");
			// The registration source is applied only when a non-empty plan was chosen and the
			// user is not a Google Apps admin; otherwise the lead keeps whatever source it already
			// had.
			if (plan != null && !"".equals(plan) && !isGAppsUserAdmin) {
				lead.setLeadSource("Registration Product");
				logger.log(Level.SEVERE, "HandleZohoCRMTracking : Lead Source Set {0}", lead.getLeadSource());
			}
			lead.setZohoMarketingCampaignLeadSource(mainContext.getZohoMarketingCampaign());
			// An existing leadSource in the JSON is kept, but marketingleadSource is always
			// overwritten with the lead's current source.
			if(!mainContext.getJsonobject().has("leadSource")){
				mainContext.getJsonobject().put("leadSource",  lead.getLeadSource());
			}
			mainContext.getJsonobject().put("marketingleadSource", lead.getLeadSource());

			lead.setMIORGID(mainContext.getSpaceId());
			lead.setSetupName(setupName);
			logger.log(Level.SEVERE, "[CRM TRACKING SETUP] - Lead :: \n {0,e} plan: {1} isGAppsUserAdmin:{2}", new Object[]{lead.toString(), plan, isGAppsUserAdmin});
			if (Lead.CRMPUSH_ENABLED) {
				Persistence pers = AppCreatorUtil.getPersistence("Public");
				Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
				SelectQuery Query = new SelectQueryImpl(new Table("Creator_Zids"));
				Query.addSelectColumn(new Column("Creator_Zids", "*"));
				// Both conditions must match, so the row found belongs to this account and this
				// space.
				Criteria Crit = ZCCriteria.get(new Column("Creator_Zids", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0)
						.and(ZCCriteria.get(new Column("Creator_Zids", "ZID"), mainContext.getSpaceId(), 0));
				Query.setCriteria(Crit);
				DataObject dobj = pers.get(Query);
				Row spaceRow = dobj.getFirstRow("Creator_Zids");
				UpdateQuery updateQuery = new UpdateQueryImpl("Account_Properties");
				// The update targets Account_Properties rows keyed by the found row's
				// CREATOR_USER_ID and stores the whole JSON object as a string in ZUID_VS_PLAN.
				updateQuery.setCriteria(ZCCriteria.get(new Column("Account_Properties", "SPACE_ID_CREATOR_USER_ID"), spaceRow.get("CREATOR_USER_ID"), 0));
				updateQuery.setUpdateColumn("ZUID_VS_PLAN", mainContext.getJsonobject().toString());
				pers.update(updateQuery);
				logger.log(Level.SEVERE, "ZuidVsPlan updated for Space ID {0} as {1,e}", new Object[]{mainContext.getSpaceId(), mainContext.getJsonobject().toString()});
				if (lead.isSchedulable()) {
					// Sales push uses account type 3 when US sales push is enabled, else 1,
					// scheduled with delay argument 3000.
					int accType = lead.IsUSSalesPushEnabled() ? 3 : 1;
					lead.setAccountType(accType);
					lead.triggerSchedule(3000);
					logger.log(Level.SEVERE, "Lead Addition in Old Flow : {0,e}", lead.getEmail());
					}
			}  
			if (lead.isSchedulable() && lead.isSandboxPushEnabled()) {
				// Sandbox push is independent of the sales push, so a lead may be scheduled twice:
				// type 2 on a US setup, else 4, with delay argument 60000.
				int accType = lead.IsUSSetup() ? 2 : 4;
				lead.setAccountType(accType);
				lead.triggerSchedule(60000);
			}
		}
		}
		catch(Exception e){

			throw new ZohoCRMPushException("Exception in Zoho CRM Tracking", e);
		}
		// Returning false lets the chain run its next command.
		return false;
	}

	@Override
	public boolean postprocess(Context arg0, Exception arg1) {
		// Returning false reports any exception as unhandled.
		return false;
	}

}
