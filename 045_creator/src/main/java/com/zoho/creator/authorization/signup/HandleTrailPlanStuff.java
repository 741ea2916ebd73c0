/*
 * Signup chain step that settles the workspace's plan and license record. It reads the plan, space
 * id, user and request details from the WorkspaceContext. On on-premise installs with a trial plan
 * it asks the store to enable the trial, and falls back to the free plan when that does not
 * succeed. It then adds plan, next payment date, license and optional lead source keys to the
 * context's JSON object and writes that JSON into the ZUID_VS_PLAN column of the account's
 * Account_Properties row.
 */
package com.zoho.creator.authorization.signup;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.Persistence;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.pricing.Config;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.pricing.wrapper.ZCStore;
import com.zoho.creator.signup.exception.HandleTrailPlanException;

import java.sql.Timestamp;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONArray;
import org.json.JSONObject;

public class HandleTrailPlanStuff implements Filter {

	
	private static Logger logger = Logger.getLogger(HandleTrailPlanStuff.class.getName());
	@Override
	public boolean execute(Context context) throws Exception {
		try{
			Persistence pers = AppCreatorUtil.getPersistence("Public");
			logger.log(Level.INFO, "executing " + this.getClass().getName());
			PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
			
			WorkspaceContext mainContext = (WorkspaceContext) context;
			
			String spaceId = mainContext.getSpaceId();
			// This creator user id selects the Account_Properties row that is updated at the end.
			Long creatorUserId = pmmb.getCreatorUserIdByZid(Long.valueOf(spaceId));
			Long time = System.currentTimeMillis();
			
			Timestamp lastPaymentDate = new Timestamp(System.currentTimeMillis());
			// The default next payment date comes from the plan's own expiry and is replaced only
			// when the store call below reports success.
			Timestamp nextPaymentDate = PricingUtil.getExpiryDate(mainContext.getPlanObj().getCreatorPlanId());
			
			String profileId = "";
			boolean isPlanUpdated = false;
			if(mainContext.getPlanObj().isTrialPlan() && ZohoCreatorUtil.IS_ONPREMISE) {
				try {
					// Rounds the current time down to midnight UTC and adds 15 days. For example,
					// a time of 3 days plus 5000 ms since the epoch gives exactly 18 days,
					// 1555200000 ms.
					mainContext.getJsonobject().put("TrailEndDate", (( time -  (time % 86400000L) + 15*86400000L)));
					int storePlanNo = mainContext.getPlanObj().getStorePlanId();
					JSONObject trialDetails = new JSONObject();
					trialDetails.put("serviceid", 901); // No I18N
					trialDetails.put("planid", String.valueOf(storePlanNo)); // No I18N
					trialDetails.put("zId", spaceId); //No I18N
					trialDetails.put("emailid", mainContext.getIAMUser().getPrimaryEmail());
					trialDetails.put("remoteuserip", mainContext.getRemoteAddr()); //No I18N
					JSONObject response = ZCStore.getInstance().enableTrial(trialDetails);
					logger.log(Level.SEVERE,"ENABLETRIALPLAN :: "+spaceId+" ::: "+response);
					// Only a result of "success" counts. The expiry date is parsed as epoch
					// milliseconds; if parsing throws, the catch below runs, nextPaymentDate is
					// unchanged and isPlanUpdated stays false.
					if(response.has("result") && "success".equals(String.valueOf(response.get("result")))) {
						String exprDate = String.valueOf(response.get("expirydate"));
						nextPaymentDate = new Timestamp(Long.parseLong(exprDate));
						profileId = String.valueOf(response.get("profileid"));
						isPlanUpdated = true;
					}
				} catch (Exception e) {
					String errMsg = "";
					errMsg = "Server Name : "+ BusinessUtil.getRebrandValForKey("creatorservername") + "\n\n";
					errMsg = errMsg+"Problem in HandleTrailPlanStuff ZUID : "+mainContext.getIAMUser().getZUID()+ " Exception "+ AppCreatorUtil.getPrintStackTrace(e);
					SendMailUtil.sendErrorMails("Payments", "[Payments] Exception while Creator Signup  : 948 : ", errMsg, null);
				}
				// A trial the store did not confirm drops to the free plan, so the license and the
				// Plan key below use the free plan's id, while nextPaymentDate keeps its earlier
				// value.
				if (!isPlanUpdated && mainContext.getPlanObj().isTrialPlan()) {
					mainContext.setPlanObj(Config.getPlanDetails(ZCPlanMeta.getInstance().getFreePlan()));
				}
			}
			
			JSONArray licenseArr = new JSONArray();
			JSONObject licenseObj = SpaceUtil.createLicenseObj(lastPaymentDate,nextPaymentDate,profileId,mainContext.getPlanObj().getCreatorPlanId(),"","Monthly",""); //No I18N
			licenseArr.put(licenseObj);
			
			mainContext.getJsonobject().put("Plan", String.valueOf(mainContext.getPlanObj().getCreatorPlanId()));
			mainContext.getJsonobject().put("nextPayDate", nextPaymentDate);
			mainContext.getJsonobject().put("licensedetails",licenseArr);
			if(mainContext.isZohoCRMTracking() && mainContext.getLead() != null) {// No I18N
				mainContext.getJsonobject().put("leadSource",mainContext.getLead().getLeadSource());// No I18N
				logger.log(Level.SEVERE, "ZuidVsPlan Lead source added {0}", mainContext.getLead().getLeadSource());// No I18N
			}
			// Writes the whole context JSON as text into ZUID_VS_PLAN, including keys set by
			// earlier steps, for the row whose SPACE_ID_CREATOR_USER_ID matches creatorUserId.
			UpdateQuery updateQuery = new UpdateQueryImpl("Account_Properties");
			updateQuery.setCriteria(ZCCriteria.get(new Column("Account_Properties", "SPACE_ID_CREATOR_USER_ID"), creatorUserId, 0)); // No I18N
			updateQuery.setUpdateColumn("ZUID_VS_PLAN", mainContext.getJsonobject().toString()); // No I18N
			pers.update(updateQuery);
			logger.log(Level.SEVERE, "ZuidVsPlan updated for Space ID {0} as {1,e}", new Object[]{mainContext.getSpaceId(), mainContext.getJsonobject().toString()});// No I18N
			
			
			
			return false; // continue processing...
		}catch(Exception e) {
			throw new HandleTrailPlanException("Exception in Hadnling Trail Related Stuff "+e);
		}
	}

	@Override
	public boolean postprocess(Context arg0, Exception arg1) {
		return false;
	}
	
}
