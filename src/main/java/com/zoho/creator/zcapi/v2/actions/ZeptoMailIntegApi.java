/*
 * Reports which ZeptoMail plan the current account maps to. The account's current plan number is
 * looked up in PricingUtil.CreatorPlanVsZeptoMailPlan. A C6 account with a mapped plan gets that
 * plan id and its maximum USERS limit, and a C6 trial account without a mapping gets plan 1 with
 * one user. Every other case returns a failure status with a message, not an exception.
 */
package com.zoho.creator.zcapi.v2.actions;

import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.zcapi.framework.ApiExecutor;
import com.zoho.creator.zcapi.framework.ApiRequestParser;

import org.json.JSONObject;

public class ZeptoMailIntegApi extends ApiExecutor {

	@Override
	public JSONObject get(ApiRequestParser reqProcessor) throws Exception {
		JSONObject response = new JSONObject();
		// A null result means the current plan number has no ZeptoMail counterpart.
		PricingUtil.CreatorPlanVsZeptoMailPlan zeptoPlanObj = PricingUtil.CreatorPlanVsZeptoMailPlan.getPlanByCreatorPlanNo(UpdatePlanImpl.getInstance()
				.getCurrentPlanNo());
		// The mapping is checked before the trial test, so a trial plan that does have a mapping
		// takes this branch.
		if(zeptoPlanObj!=null && SpaceUtil.isC6Account() ){
			response.put("status", "success");
			JSONObject dataJson = new JSONObject();
			dataJson.put("plan_id", zeptoPlanObj.getZeptoMailPlanNo());
			// users_count is the account's maximum USERS limit, not the number of users it has
			// now.
			dataJson.put("users_count", ZCPlanMeta.getInstance().getMaxLimit(Limit.USERS));
			response.put("data", dataJson);
		}
		else if(SpaceUtil.isC6Account() && AccountProfile.isTrialPlan(UpdatePlanImpl.getInstance()
				.getCurrentPlanNo())) {
			// trial accounts get a fixed single-user plan
			response.put("status", "success");
			JSONObject dataJson = new JSONObject();
			dataJson.put("plan_id", 1);
			dataJson.put("users_count", 1);
			response.put("data", dataJson);			
		}
		else{
			response.put("status", "failure");
			response.put("message", "This Account does not support Zeptomail Integration.");
		}	
		return response;
	}
	
	@Override
	public JSONObject add(ApiRequestParser reqProcessor) throws Exception {
		return null;
	}

	@Override
	public JSONObject update(ApiRequestParser reqProcessor) throws Exception {
		return null;
	}

	@Override
	public JSONObject delete(ApiRequestParser reqProcessor) throws Exception {
		return null;
	}

	@Override
	public JSONObject head(ApiRequestParser apiRequestParser) throws Exception {
		return null;
	}

	@Override
	public JSONObject options(ApiRequestParser apiRequestProcessor)
			throws Exception {
		return null;
	}
}
