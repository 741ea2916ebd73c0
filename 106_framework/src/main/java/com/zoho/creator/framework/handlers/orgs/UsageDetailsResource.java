/*
 * Serves plan usage figures for an organisation through a REST handler. fetch returns one limit
 * chosen by identifier: "flow" and "analytics" come from the ZohoOneAPIUtil usage stats for the
 * parent identifier, "portal_custom_domain" comes from a feature check, and any other identifier
 * is resolved as a Limit, with only bucket type 0 served. fetchAll returns one resource that
 * combines per-bucket limits, other service stats, license details and the NGO verification state.
 * getLimitDetails and getLimitJson share one rule: a maximum of -1 is never reported as reached.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.BusinessUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.PlanConfig;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.usagelimit.UsageLimit;
import com.zoho.creator.pricing.util.Config;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.zohooneapi.ZohoOneAPIUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class UsageDetailsResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(UsageDetailsResource.class.getName());

	
	/**
	 * getLimitDetails writes the maximum and the current count under these keys, both as strings.
	 */
	public static final String MAXKEY = "maximumcount";
	public static final String CURRENTKEY = "currentcount";

	public static final String FLOW = "flow";
	public static final String ANALYTICS = "analytics";
	public static final String HIGHER_PLAN = "higher_plan";
	public static final String IS_LIMIT_REACHED = "is_limit_reached";
	public static final String RESET_INTERVAL = "reset_interval";

	@Override
	public ResourceObject fetch(ICRESTUri restURI,String identifier) throws ICRESTException {
		try {
			JSONObject limitObj = new JSONObject();
			switch (identifier) {
				case FLOW:{
					// The parent identifier of the URI is passed as the organisation id, the same
					// value fetchAll hands to getOtherServiceLimits.
					limitObj = ZohoOneAPIUtil.getUsageStats(restURI.getParentIdentifier().toString(),FLOW);
					// External service stats are always marked as not needing a higher plan, so
					// callers see the same keys as for plan limits.
					limitObj.put(HIGHER_PLAN,false);
					break;
				}
				case ANALYTICS:{
					// Analytics figures are requested under the "reports" stat name, as in
					// getOtherServiceLimits.
					limitObj = ZohoOneAPIUtil.getUsageStats(restURI.getParentIdentifier().toString(),"reports");
					limitObj.put(HIGHER_PLAN,false);
					break;
				}
				case "portal_custom_domain":{
					// The limit counts as reached exactly when the custom domain feature is
					// disabled. A fixed maximum string is sent and no current count is written.
					limitObj.put(IS_LIMIT_REACHED,!ClientPortalUtil.isCustomDomainFeatureEnabled());
					limitObj.put(MAXKEY,"-5");
					break;
				}
				default:{
					Limit limit = Limit.getLimitObjectFromLinkName(identifier);
					// Only bucket type 0 has a single count. For other buckets,
					// getUsageLimitDetails reads counts per index 1 and 2, which this path cannot
					// choose, so they are refused.
					if (limit.getBucketType() == 0) {
						limitObj = getLimitDetails(limit);
					} else {
						ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
						throw icrestException;
					}
				}
			}
			
			ResourceObject response = new DefaultResourceObject(limitObj);
			return response;
		} catch (ICRESTException icrestException) {
			LOGGER.log(Level.SEVERE,"Usage limit unsupported operation", icrestException);
			throw icrestException;
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE,"Error occured while fetching limit details ", ex);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}

	/**
	 * Always returns a list holding one combined resource. Any failure in the helpers is logged
	 * and becomes GENERAL_ERROR, so no partial result is returned.
	 */
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
		List<ResourceObject> resultObjList = new ArrayList<>();
		try {
			JSONObject usageDetailObj = new JSONObject();
			usageDetailObj.put("usagelimit", getUsageLimitDetails());
			usageDetailObj.put("otherservicelimits", getOtherServiceLimits(restURI.getParentIdentifier().toString()));
			usageDetailObj.put("licensedetails", getLicenseDetails());
			boolean enableNGOVerfication = BusinessUtil.enableNGOVerfication();
			usageDetailObj.put("is_ngo_verification_enabled",enableNGOVerfication);
			// The status key is present only when verification is enabled, so clients must treat
			// it as optional.
			if (enableNGOVerfication) {
				usageDetailObj.put("ngoverificationstatus",FeatureUtil.isFeatureEnabled(806));
			}
			resultObjList.add(new DefaultResourceObject(usageDetailObj));
			return resultObjList;
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE,"Error occured while fetching all limit usage details ", ex);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}

	
	/**
	 * Example: a maximum of 10 with a count of 10 gives is_limit_reached true, and a maximum of -1
	 * with a count of 500 gives false. Failures are logged with the limit name and rethrown, and
	 * fetch turns them into GENERAL_ERROR.
	 */
	private JSONObject getLimitDetails(Limit limit) throws Exception {
		try {
			long maxLimit = ZCPlanMeta.getInstance().getMaxLimit(limit);
			long currentLimit = UsageLimit.getCurrentCount(limit);
			JSONObject limitObj = new JSONObject();
			limitObj.put(MAXKEY, String.valueOf(maxLimit));
			limitObj.put(CURRENTKEY, String.valueOf(currentLimit));
			limitObj.put(HIGHER_PLAN, AccountProfile.isHigherPlan(limit));
			limitObj.put(IS_LIMIT_REACHED, maxLimit == -1 ? false : (currentLimit >= maxLimit));
			return limitObj;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Error occured while fetching limit details ::: Limit :: {0} ",
					new Object[] { limit.getLimitName() });
			throw e;
		}
	}

	/**
	 * Both payment timestamps must be non-null, since getTime is called on them directly. Dates
	 * are formatted as dd-MMM-yyyy using the JVM's default locale and time zone.
	 */
	private JSONObject getLicenseDetails() throws Exception {
		JSONObject licenseDetails = new JSONObject();
		ZCPlanMeta planMeta = ZCPlanMeta.getInstance();
		int planNo = planMeta.getCurrentPlanNo();
		licenseDetails.put("payperiod", planMeta.getPlanperiod());
		licenseDetails.put("planno", planNo);
		licenseDetails.put("profileid", planMeta.getProfileid());
		licenseDetails.put("planname", PricingUtil.getPlanName(planNo));
		licenseDetails.put("storeid", PricingUtil.getStorePlanID(planNo));
		Timestamp nextPaymentDate = planMeta.getNextPaymentDate();
		Timestamp lastPaymentDate = planMeta.getLastPaymentDate();
		// A new formatter is built per call because SimpleDateFormat is not thread-safe and this
		// handler may serve concurrent requests.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
		Date nextPayDateObj = new Date();
		nextPayDateObj.setTime(nextPaymentDate.getTime());
		String nextPayDateStr = simpleDateFormat.format(nextPayDateObj);
		Date lastPayDateObj = new Date();
		lastPayDateObj.setTime(lastPaymentDate.getTime());
		String lastPayDateStr = simpleDateFormat.format(lastPayDateObj);
		licenseDetails.put("next_payment_date", nextPayDateStr);
		licenseDetails.put("last_payment_date", lastPayDateStr);
		UpdatePlanBean planBean = UpdatePlanImpl.getInstance();
		long registeredDate = planBean.getRegisteredDate().getTime();
		// Integer division drops partial days. For example, 216,000,000 ms since registration
		// divided by 86,400,001 gives 2.
		long daysCount = (System.currentTimeMillis() - registeredDate) / (1000 * 60 * 60 * 24 + 1);
		licenseDetails.put("registereddays", daysCount);
		boolean isTrial = AccountProfile.isTrialPlan(planNo);
		// For trials, this is one plus the whole days left until the next payment. For example, 36
		// hours left gives 1 + 1 = 2, and 12 hours past gives 1 + 0 = 1, because Java division
		// truncates toward zero. Non-trial plans get 0.
		long trialExpireDays = isTrial
				? 1 + ((nextPaymentDate.getTime() - System.currentTimeMillis()) / (1000 * 60 * 60 * 24))
				: 0;
		PlanConfig planConfig = Config.getPlanDetails(planMeta.getCurrentPlanNo());
		licenseDetails.put("plantype", planConfig.getPlanType());
		licenseDetails.put("trialexpiredays", trialExpireDays);
		licenseDetails.put("supportplan", AccountProfile.getSupportPlan());
		// An empty add-on list is always sent, so the key is present for clients.
		licenseDetails.put("addondetails", new JSONArray());
		return licenseDetails;
	}

	/**
	 * Groups every Limit by bucket type into objects keyed "0", "1" and "2". Bucket 0 limits hold
	 * a single count. Each other limit is read twice, at index 1 and index 2, and written under
	 * the same link name into both groups.
	 */
	private JSONObject getUsageLimitDetails() throws Exception {
		JSONObject accountLimits = new JSONObject();
		JSONObject productionLimits = new JSONObject();
		JSONObject stageLimits = new JSONObject();
		ZCPlanMeta planMeta = ZCPlanMeta.getInstance();
		for (Limit limit : Limit.values()) {
			int resetInterval = AccountProfile.getResetInterval(limit);
			int bucketType = limit.getBucketType();
			if (bucketType == 0) {
				long maxLimit = planMeta.getMaxLimit(limit);
				long currentLimit = UsageLimit.getCurrentCount(limit);
				accountLimits.put(limit.getLimitLinkName(), getLimitJson(maxLimit, currentLimit, resetInterval));
			} else {
				long maxProductionLimit = planMeta.getMaxLimit(limit, 1);
				long currentProductionLimit = UsageLimit.getCurrentCount(limit, 1);
				long maxStageLimit = planMeta.getMaxLimit(limit, 2);
				long currentStageLimit = UsageLimit.getCurrentCount(limit, 2);
				// Only positive maxima are converted, so -1 and 0 pass through unchanged. Current
				// counts are not converted. Example: 5,368,709,120 / 1,048,576 = 5120, and the
				// division truncates.
				if (limit.equals(Limit.FILE_ATTACHMENTS)) {
					// Attachment limits are reported in MB
					maxProductionLimit = (maxProductionLimit > 0) ? maxProductionLimit / 1048576 : maxProductionLimit;
					maxStageLimit = (maxStageLimit > 0) ? maxStageLimit / 1048576 : maxStageLimit;
				}
				productionLimits.put(limit.getLimitLinkName(), getLimitJson(maxProductionLimit, currentProductionLimit, resetInterval));
				stageLimits.put(limit.getLimitLinkName(), getLimitJson(maxStageLimit, currentStageLimit, resetInterval));
			}
		}
		JSONObject usageLimitDetails = new JSONObject();
		usageLimitDetails.put("0", accountLimits);
		usageLimitDetails.put("1", productionLimits);
		usageLimitDetails.put("2", stageLimits);
		return usageLimitDetails;
	}

	/**
	 * Callers pass primitive longs, so the boxed arguments are never null here. Both comparisons
	 * unbox and compare numerically.
	 */
	private JSONObject getLimitJson(Long maxLimit, Long currentLimit, int resetInterval) {
		JSONObject limitJson = PricingUtil.createLimitJSON(maxLimit, currentLimit, null);
		limitJson.put(RESET_INTERVAL, resetInterval);
		limitJson.put(IS_LIMIT_REACHED, maxLimit == -1 ? false : (currentLimit >= maxLimit));
		return limitJson;
	}

	/**
	 * Makes two usage-stat calls on each invocation and stores the results as received, without
	 * the higher_plan flag that fetch adds.
	 */
	private JSONObject getOtherServiceLimits(String orgId) {
		JSONObject flowObj = ZohoOneAPIUtil.getUsageStats(orgId,FLOW);
		JSONObject analyticsObj = ZohoOneAPIUtil.getUsageStats(orgId,"reports");
		JSONObject otherServiceLimits = new JSONObject();
		otherServiceLimits.put(FLOW,flowObj);
		otherServiceLimits.put(ANALYTICS,analyticsObj);
		return otherServiceLimits;
	}

}
