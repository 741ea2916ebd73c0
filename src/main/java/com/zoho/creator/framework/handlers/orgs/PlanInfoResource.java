/*
 * Reports the current space's plan as a single resource: plan type, plan number, days left in a
 * trial, and usage against limits. The plan comes from the per-space plan record when one exists.
 * Otherwise it comes from the plan metadata, whose next payment date is used as the trial end.
 * Usage covers the app count for every org and adds flow and analytics statistics for bundle orgs.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ZuidVsPlanNew;
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.creator.metaobject.authorization.OrgConstants;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.meta.CreatorPlan;
import com.zoho.creator.pricing.usagelimit.UsageLimit;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.zohooneapi.ZohoOneAPIUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class PlanInfoResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(PlanInfoResource.class.getName());

	/**
	 * Returns a list of exactly one object. Any failure, including one from the usage lookup,
	 * becomes GENERAL_ERROR.
	 */
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {

		List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
		try {
			JSONObject planInfo = new JSONObject();

			int planNo    = CreatorPlan.FREE.getPlanNo();
			// Stays 0 for plans that are not trials.
			long trialExpireDays = 0;
			String scopeID = String.valueOf(AppCreatorUtil.getZohoSpaceId());

			long trialEndDate;
			ZuidVsPlanNew zuidVsPlan = ZuidVsPlanNew.getInstanceForSpaceId(Long.parseLong(scopeID));
			if (zuidVsPlan.isPresent()) {
				planNo = zuidVsPlan.getPlan();
				trialEndDate = zuidVsPlan.getTrailEndDate();
			} else {
				ZCPlanMeta planMeta = ZCPlanMeta.getInstance();
				planNo = planMeta.getCurrentPlanNo();
				trialEndDate = planMeta.getNextPaymentDate().getTime();
			}

			planInfo.put("planType", PricingUtil.getPlanType(planNo));
			// The day count is whole days truncated toward zero, plus one. An end 36 hours away
			// gives 1 + 1 = 2, and an end that passed 12 hours ago gives 0 + 1 = 1, so a
			// just-expired trial still shows one day.
			if (PricingUtil.isTrialPlan(planNo)) {
				// milliseconds per day
				trialExpireDays = ((trialEndDate - System.currentTimeMillis()) / (86400000L)) + 1;
			}
			planInfo.put("trialExpireDays", trialExpireDays);
			planInfo.put("planNumber", planNo);

			planInfo.put("usageDetails",getUsageDetails());

			resultObjList.add(new DefaultResourceObject(planInfo));
			return resultObjList;
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE,"EXCEPTION IN PLAN INFO ",ex);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}

	/**
	 * Builds the usage object. On failure it logs the limit being read and rethrows, so fetchAll's
	 * error handling applies.
	 */
	private JSONObject getUsageDetails() throws Exception {
		try {
			JSONObject usageDetails = new JSONObject();
			
			//Usage details for Flow and Analytics

			if (OrgConstants.CreatorOrgType.CREATOR_BUNDLE
					.equals(((CreatorOrg) AppScriptUtil.currentOrg.get()).getCreatorOrgType())) {
				// Only bundle orgs get flow and analytics figures. Both use the bundle org ID, and
				// the analytics figures are requested under the name reports.
				String orgId = String.valueOf(((CreatorOrg) AppScriptUtil.currentOrg.get()).getBundleOrgId());
				usageDetails.put("flow", ZohoOneAPIUtil.getUsageStats(orgId, "flow"));
				usageDetails.put("analytics", ZohoOneAPIUtil.getUsageStats(orgId, "reports"));
			}

			//Usage details for Apps
			
			JSONObject appDetails = new JSONObject();
			long maxLimit     = ZCPlanMeta.getInstance().getMaxLimit(Limit.APPS);
			long currentUsage = UsageLimit.getCurrentCount(Limit.APPS);
			// Counts are sent as strings, while the limit flag is a boolean.
			appDetails.put("maximumcount",""+maxLimit);
			appDetails.put("currentcount",""+currentUsage);
			// A maximum of -1 is never treated as reached. Otherwise reaching the maximum counts,
			// so 5 apps against a limit of 5 gives true.
			appDetails.put("is_limit_reached",((maxLimit != -1) && (currentUsage >= maxLimit)));
			usageDetails.put("creator_apps",appDetails);
			
			return usageDetails;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Error occured while fetching limit details ::: Limit :: {0} ",new Object[]{Limit.APPS.getLimitName()});
			throw e;
		}
	}

}
