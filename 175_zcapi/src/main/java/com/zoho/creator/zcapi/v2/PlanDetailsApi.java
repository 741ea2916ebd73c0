/*
 * Applies a plan change for the requesting scope. add builds a payment record from plan_no and a
 * limits object, with recognised request limits overriding the plan's defaults, and passes it to
 * UpdatePlanBean. The response carries code 3000 with message success or failure; update, get,
 * options and delete return null.
 */
package com.zoho.creator.zcapi.v2;

import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.ZCTransObject;
import com.zoho.creator.pricing.meta.TransType;
import com.zoho.creator.pricing.meta.entity.ServicePlanEntity;
import com.zoho.creator.pricing.processor.PlanEntityGenerator;
import com.zoho.creator.pricing.util.PricingConstants;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.zcapi.framework.ApiExecutor;
import com.zoho.creator.zcapi.framework.ApiRequestParser;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;

import org.json.JSONObject;

public class PlanDetailsApi extends ApiExecutor {

	/**
	 * Maps request limit keys to Limit names; the static block wraps it unmodifiable once filled,
	 * and unknown request keys are ignored in add.
	 */
	private static Map<String, String> limitNames = new HashMap<>();

	static {
		limitNames.put("users", Limit.USERS.getLimitName());
		limitNames.put("apps", Limit.APPS.getLimitName());
		limitNames.put("records", Limit.RECORDS.getLimitName());
		limitNames.put("file_attachment", Limit.FILE_ATTACHMENTS.getLimitName());
		limitNames.put("emails", Limit.EMAILS.getLimitName());
		limitNames = Collections.unmodifiableMap(limitNames);
	}

	@Override
	public JSONObject add(ApiRequestParser reqProcessor) throws Exception {

		JSONObject responseJson = new JSONObject();

		JSONObject requestData = (JSONObject) reqProcessor.getData();

		// Parsed outside the try, so a non-numeric scope throws out of add instead of giving
		// "failure".
		Long scopeID = Long.parseLong(getSharedBy());
		String message = "failure";

		try {
			// Without plan_no nothing is updated and the message stays "failure".
			if (requestData.has("plan_no")) {
				String planNoStr = requestData.getString("plan_no");
				// An empty plan_no selects the free plan.
				int planNo = (planNoStr != null && !"".equals(planNoStr)) ? Integer.parseInt(planNoStr) : ZCPlanMeta.getInstance().getFreePlan();
				JSONObject limitsObj = requestData.getJSONObject("limits");

				// The last payment and next transaction dates are both set to now, with an
				// unlimited plan period.
				Timestamp paymentDate = new Timestamp(System.currentTimeMillis());
				ServicePlanEntity spe = ServicePlanEntity.getServiceEntity(PricingConstants.Service.CREATOR, planNo);
				PlanEntityGenerator planObj = new PlanEntityGenerator(spe, PricingUtil.PlanDuration.UNLIMITED, null);

				ZCTransObject paymentDetails = new ZCTransObject(scopeID, planNo);
				paymentDetails.setProfileId("-1");
				paymentDetails.setLastpaymentDate(paymentDate);
				paymentDetails.setNextTransactionDate(paymentDate);
				paymentDetails.setPlanPeriod(PricingUtil.PlanDuration.UNLIMITED.getDisplayValue());
				Map<String, Long> limitsMap = planObj.getLimitMap();

				Iterator<String> keys = limitsObj.keys();
				while (keys.hasNext()) {
					String reqLimit = keys.next();
					String creatorKey = limitNames.get(reqLimit);

					if (creatorKey != null) {
						// Values are read as strings; for example, file_attachment "5" becomes 5 ×
						// 1024 × 1024 = 5242880 bytes.
						long count = Long.parseLong(limitsObj.getString(reqLimit));
						//Converting MB as bytes
						if (creatorKey.equals(Limit.FILE_ATTACHMENTS.getLimitName())) {
							count = count * 1024 * 1024;
						}
						limitsMap.put(creatorKey, count);
					}
				}

				// Read from the merged map, so a users value in the request overrides the plan
				// default.
				paymentDetails.setUsersCount(limitsMap.get(Limit.USERS.getLimitName()));
				paymentDetails.setLimitMap(limitsMap);

				// Paid plans get SYSTEM_ENABLE and all other plans SYSTEM_DISABLE.
				if (AccountProfile.isPaidPlan(planNo)) {
					paymentDetails.setTransType(TransType.SYSTEM_ENABLE);
				} 
				else {
					paymentDetails.setTransType(TransType.SYSTEM_DISABLE);
				}

				UpdatePlanBean updPlan = UpdatePlanImpl.getInstance(scopeID.toString());
				updPlan.updateProcess(paymentDetails);

				message = "success";
			}

		}
		catch (Exception ex) {
			// A failure is only logged; the response still has code 3000 and message "failure".
			logger.log(Level.SEVERE, "INTERNAL PRICING API : ", ex);
		}

		responseJson.put("code", 3000);
		responseJson.put("message", message);

		return responseJson;
	}

	@Override
	public JSONObject update(ApiRequestParser reqProcessor) throws Exception {
		return null;
	}

	@Override
	public JSONObject get(ApiRequestParser reqProcessor) throws Exception {
		return null;
	}

	@Override
	public JSONObject options(ApiRequestParser apiRequestProcessor) throws Exception {
		return null;
	}

	@Override
	public JSONObject delete(ApiRequestParser reqProcessor) throws Exception {
		return null;
	}
}
