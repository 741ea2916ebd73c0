/*
 * Reports a space's plan type and the days left in its trial as a single resource, for the space
 * named by the URI's parent identifier. The plan number and trial end come from the space's plan
 * record when one exists, otherwise from the current plan metadata's plan number and next payment
 * date. Any failure is logged and becomes GENERAL_ERROR.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.ZuidVsPlanNew;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.PlanConfig;
import com.zoho.creator.pricing.util.Config;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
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

	@Override
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
		List<ResourceObject> resultObjList = new ArrayList<>();

		try {
		JSONObject planInfo = new JSONObject();
		// Starts as the free plan ID, but both branches below overwrite it.
		int planNo = PlanConfig.FREE.getCreatorPlanId();
		long trialEndDate, trialExpireDays = 0;
		String scopeID = restURI.getParentIdentifier().toString();
		ZuidVsPlanNew zuidVsPlan = ZuidVsPlanNew.getInstanceForSpaceId(Long.parseLong(scopeID));

		if (zuidVsPlan.isPresent()) {

			planNo = zuidVsPlan.getPlan();
			trialEndDate = zuidVsPlan.getTrailEndDate();

		} else {

			ZCPlanMeta planMeta = ZCPlanMeta.getInstance();
			planNo = planMeta.getCurrentPlanNo();
			trialEndDate = planMeta.getNextPaymentDate().getTime();
		}

		PlanConfig planConfig = Config.getPlanDetails(planNo);
		planInfo.put("planType", planConfig.getPlanType());

		if (AccountProfile.isTrialPlan(planNo)) {
			// Integer division by a day in milliseconds drops any partial day and one is then
			// added: 36 hours remaining gives 1 plus 1, so 2.
			trialExpireDays = (trialEndDate - System.currentTimeMillis()) / (86400 * 1000) + 1;
		}
		// Plans that are not trials report zero.
		planInfo.put("trialExpireDays", trialExpireDays);

		resultObjList.add(new DefaultResourceObject(planInfo));
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE,"EXCEPTION IN PLAN INFO ",ex);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
		return resultObjList;
	}
	

	
}
