/*
 * Reports which mail integration plan and user limit apply to the current account through the API
 * framework. Only get does work; add, update, delete, options and head each return null. get maps
 * the current plan number to a mail plan and returns its id with the user limit, falls back to
 * plan 1 with one user for trial accounts, and otherwise returns a failure message.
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

public class ZeptoMailIntegApi  extends ApiExecutor {

	@Override
	public JSONObject get(ApiRequestParser reqProcessor) throws Exception {
		JSONObject response = new JSONObject();
		// The lookup can yield null when the current plan has no mapped mail plan, which the check
		// below handles.
		PricingUtil.CreatorPlanVsZeptoMailPlan zeptoPlanObj = PricingUtil.CreatorPlanVsZeptoMailPlan.getPlanByCreatorPlanNo(UpdatePlanImpl.getInstance().getCurrentPlanNo());
		// A mapped plan is checked before the trial case; both success branches require
		// isC6Account(), so any account failing it gets the failure response.
		if(zeptoPlanObj != null && SpaceUtil.isC6Account()){
			response.put("status","success");
			JSONObject dataJson = new JSONObject();
			dataJson.put("plan_id",zeptoPlanObj.getZeptoMailPlanNo());
			// Sends the plan's maximum USERS limit, not the number of users the account has now.
			dataJson.put("users_count",ZCPlanMeta.getInstance().getMaxLimit(Limit.USERS));
			response.put("data", dataJson);
		}
		else if(SpaceUtil.isC6Account() && AccountProfile.isTrialPlan()){
			response.put("status","success");
			JSONObject dataJson = new JSONObject();
			// Trial accounts without a mapped plan get fixed values: plan 1 and one user.
			dataJson.put("plan_id",1);
			dataJson.put("users_count",1);
			response.put("data", dataJson);
		}
		else{
			response.put("status","failure");
			response.put("message","This Account does not support Zeptomail Integration.");
			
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
	public JSONObject options(ApiRequestParser apiRequestProcessor) throws Exception {
		return null;
	}

	@Override
	public JSONObject head(ApiRequestParser apiRequestParser) throws Exception {
		return null;
	}
	
}
