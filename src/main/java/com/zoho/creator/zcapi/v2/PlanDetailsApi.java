/*
 * Switches a Connect-linked space between a paid Connect plan and the free plan through the
 * pricing layer. The add handler upgrades using addon limits read from the request body, and the
 * delete handler downgrades with every addon set to zero. Both build one transaction object from
 * the shared constant addon list and hand it to the plan updater. A JSON success body with code
 * 3000 is returned only when the updater reports success.
 */
package com.zoho.creator.zcapi.v2;

import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.meta.AddOn;
import com.zoho.creator.pricing.meta.CreatorPlan;
import com.zoho.creator.pricing.operation.AddOnOperation;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.framework.ApiExecutor;
import com.zoho.creator.zcapi.framework.ApiRequestParser;
import com.zoho.zcpi.pricing.constants.PricingConstants;
import com.zoho.zcpi.pricing.dto.AddOnObject;
import com.zoho.zcpi.pricing.dto.ZCTransObject;
import com.zoho.zcpi.pricing.meta.TransType;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.json.JSONObject;

public class PlanDetailsApi extends ApiExecutor {

	/**
	 * Fixes which addons get an entry in every transaction, each keyed by its addon key; the
	 * static block makes the list read-only once filled.
	 */
	private static List<AddOn> allowedAddons = new ArrayList<AddOn>();

	static{
		allowedAddons.add(AddOn.RECORDS);
		allowedAddons.add(AddOn.FILES);
		allowedAddons.add(AddOn.WEB_COMPONENTS);
		allowedAddons.add(AddOn.WEBHOOKS);
		allowedAddons.add(AddOn.DEVELOPER_API);
		allowedAddons.add(AddOn.DELUGE_STATEMENTS);
		allowedAddons.add(AddOn.SCHEDULES);
		allowedAddons = Collections.unmodifiableList(allowedAddons);
	}

	@Override
	public JSONObject add(ApiRequestParser reqProcessor) throws Exception {

		// The request's "addons" object supplies per-addon limits for the upgrade; a missing body
		// or key yields null, so every limit becomes 0.
		return updatePlanDetails("upgrade",getAddonLimitsJson(reqProcessor.getData()));

	}

	@Override
	public JSONObject delete(ApiRequestParser reqProcessor) throws Exception {

		// Passing null addons makes the loop below set every allowed addon to 0.
		return updatePlanDetails("downgrade",null);
	}


	private JSONObject updatePlanDetails(String action, JSONObject addons) throws Exception {

		// Parsed outside the try, so a non-numeric value escapes as NumberFormatException instead
		// of being turned into GENERAL_ERR.
		Long scopeID = Long.parseLong(getSharedBy());
		try {
			ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(scopeID);
			// A space with no user record counts as not Connect and is rejected.
			boolean isConnectAccount = zcuser != null
					&& zcuser.isAccountUsedByConnect();

			if(!isConnectAccount) {
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.THIS_API_IS_INTENDED_FOR_CONNECT_HIDDEN_SPACE);
			}

			// Defaults hold the downgrade values; only the exact string "upgrade" replaces them.
			int planNo = CreatorPlan.FREE.getPlanNo();
			TransType transType = TransType.SYSTEM_DISABLE; // Need to send DISABLE if downgrade action.
			PricingConstants.SubscriptionMode subsMode = PricingConstants.SubscriptionMode.CANCELLED; // Need to send CANCELLED if downgrade action

			if("upgrade".equals(action)) {
				planNo = CreatorPlan.CONNECT_PAID.getPlanNo();
				transType = TransType.SYSTEM_ENABLE;
				subsMode = PricingConstants.SubscriptionMode.UPGRADE;
			}

			// One timestamp serves as both last payment and next transaction date.
			final Timestamp paymentDate = new Timestamp(System.currentTimeMillis());

			ZCTransObject  paymentDetails = new ZCTransObject(scopeID, planNo);
			paymentDetails.setProfileId("-1");
			paymentDetails.setLastpaymentDate(paymentDate);
			paymentDetails.setNextTransactionDate(paymentDate);
			paymentDetails.setPlanPeriod(PricingConstants.PlanPeriod.UNLIMITED.getDisplayValue());

			Map<Integer, Long> addonMap = new HashMap<Integer, Long>();

			for(AddOn addOn : allowedAddons) {
				// Absent keys become 0; a non-numeric value makes getLong throw, which the generic
				// catch turns into GENERAL_ERR.
				long addOnValue = (addons != null && addons.has(addOn.getLinkName())) ? addons.getLong(addOn.getLinkName()) : 0;
				addonMap.put(addOn.getKey(), addOnValue);
			}

			UpdatePlanBean updPlan = UpdatePlanImpl.getInstance();
			AddOnObject addOnObj = new AddOnObject();
			addOnObj.addAddonMap(PricingConstants.AddOnType.NON_STORE, addonMap);
			updPlan.addOrUpdateAddon(addonMap, PricingConstants.AddOnType.NON_STORE);
			AddOnOperation.getInstance().fillNonStoreAddOn(addOnObj);
			paymentDetails.setAddonObject(addOnObj);
			paymentDetails.setTransType(transType);		
			paymentDetails.setMode(subsMode);
			// A false result is reported as a general error rather than success.
			boolean result = updPlan.updateProcess(paymentDetails);

			if(!result) {
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR);
			}
		}
		catch(APIV2Exception apiException) {
			throw apiException;
		}
		catch(Exception ex) {
			logger.log(Level.SEVERE,"INTERNAL PRICING API : ",ex);
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR);
		}
		JSONObject responseJson = new JSONObject();
		responseJson.put("code", 3000);  
		responseJson.put("message", "success");
		
		return responseJson;
	}  


	private JSONObject getAddonLimitsJson(Object requestData) {
		// Assumes the parsed body is a JSONObject; an "addons" value that is not an object gives
		// null.
		return requestData != null ? ((JSONObject)requestData).optJSONObject("addons") : null;

	}

	/**
	 * Returns null; only add and delete change the plan.
	 */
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
	public JSONObject head(ApiRequestParser apiRequestParser) throws Exception {
		return null;
	}

}
