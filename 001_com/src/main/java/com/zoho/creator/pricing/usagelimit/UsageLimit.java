/*
 * Answers usage questions for plan limits by mapping each Limit to the utility that counts it.
 * Metered limits such as emails, webhooks and API calls are read from an ExecutionLimit's
 * TaskDetails using the shared userExecutionDetails. The bucketed getCurrentCount sends
 * account-bucket limits back to the plain overload. Otherwise it reads records and attachments
 * from the account usage meta, or reads execution counters for the given bucket.
 * isUsageLimitReached and getLimitDetails pair these counts with ZCPlanMeta maxima, and
 * incrementCurrentUsage checks, bumps and persists a counter.
 */
package com.zoho.creator.pricing.usagelimit;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.workengine.executionlimit.ExecutionLimit;
import com.adventnet.workengine.executionlimit.TaskDetails;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.creator.deluge.execute.CreatorUserExecutionDetailsImpl;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.functionbean.util.FnBeanEnums;
import com.zoho.creator.functionbean.util.usage.UsageKey;
import com.zoho.creator.home.util.DashboardApiUtil;
import com.zoho.creator.integration.internal.ZohoTransmailDKIM;
import com.zoho.creator.ipaas.creatorutil.ModuleUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.util.ConnectorUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.account.AccountUsageMeta;
import com.zoho.creator.operation.emailmanagement.SenderEmailProcessor;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.usagelimit.adlm.ADLMLimit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.tempuserdetails.TempUserDetailsUtil;
import com.zoho.deluge.limitation.UserExecutionDetails;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class UsageLimit {
	/**
	 * Every method here passes this context to ExecutionLimit; it is public and non-final, so
	 * reassigning it changes every later lookup.
	 */
	public static UserExecutionDetails userExecutionDetails = new CreatorUserExecutionDetailsImpl();

	/**
	 * Limits not matched by any case fall through the switch and return 0.
	 */
	public static long getCurrentCount(Limit limit) throws Exception {
		long currentLimit = 0l;
		switch (limit) {
			case APPS:
				currentLimit = DashboardApiUtil.getEnabledAppsCount();
				break;

			case USERS:
				currentLimit = TempUserDetailsUtil.getActiveUsersCount();
				break;

			case FILE_ATTACHMENTS:
				// Routed through the bucketed overload with bucket type 1, which that overload
				// maps to PRODUCTION_APPS.
				currentLimit = getCurrentCount(limit, 1);
				break;

			case EMAIL_VERIFICATION:
				currentLimit = SenderEmailProcessor.getInstance().getTotalEmailsCount(1, null);
				break;

			case DOMAIN_AUTHENTICATION:
				currentLimit = ZohoTransmailDKIM.getInstance().getAuthenticatedDomains().size();
				break;
				
			case RECORDS:
				currentLimit = RecordCountUtil.getRecordCount();
				break;

			case WEB_COMPONENTS:
				currentLimit = AppCreatorUtil.getUsedWebComponents();
				break;

			case ZIA_FIELDS:
				currentLimit = FormUtil.getZiaFieldsCurrentUsage();
				break;
			case PREDICTION_FIELDS:
				currentLimit = FormUtil.getPredictionFieldsCurrentUsage();
				break;
			case CUSTOMERS:
				currentLimit = ClientPortalUtil.getTotalUserCount();
				break;
			case CONNECTIONS:
				currentLimit = ConnectionUtil.getCurrentCount();
				break;
			case DATA_SOURCES:
				currentLimit = ModuleUtil.getCurrentCount();
				break;
			case CUSTOM_AI_MODELER:
			case READYTOUSE_AI_MODELER:
			case WIDGETS:
				// These three limits take their count from the ADLMLimit object built for the
				// limit, so the environment-aware usage rules there apply.
				currentLimit = ADLMLimit.getLimitObj(limit).getCurrentUsage();
				break;
			case CUSTOM_CONNECTORS:
				currentLimit = ConnectorUtil.getCurrentCount();
				break;
			case SMS:
			case EMAILS:
			case INTEGRATION_APIS:
			case WEBHOOKS:
			case DEVELOPER_API:
			case ZCLOUD_FUNCTION:
			case SCHEDULES:
			case AI_MODELER_EXECUTION:
				// Bucket 1 is fixed here, and the limit id is converted to a ResettingLimit to
				// pick which counter TaskDetails reports.
				ExecutionLimit exec = new ExecutionLimit(1);
				TaskDetails taskDetails = exec.getTaskDetails(userExecutionDetails,
						WorkEngineUtil.ResettingLimit.fromLimitKey(limit.getLimitId()));
				currentLimit = taskDetails.getCurCount();
				break;

		}

		return currentLimit;
	}

	/**
	 * For RECORDS and FILE_ATTACHMENTS, bucketType should be 1 or 2; any other value leaves
	 * usageBucket null in the UsageKey. Limits not listed in the switch return 0.
	 */
	public static long getCurrentCount(Limit limit, Integer bucketType) throws Exception {
		// Account-bucket limits ignore bucketType and use the unbucketed counting.
		if(limit.getBucketType() == FnBeanEnums.UsageBucket.ACCOUNT.getBucketId()) {
			return getCurrentCount(limit);
		}
		
		long currentLimit = 0l;
		switch (limit) {
			case RECORDS:
			case FILE_ATTACHMENTS:
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				AccountUsageMeta zcUsage = mmb.getAccount().getAccountUsage();
				FnBeanEnums.UsageBucket usageBucket = null;
				// Switching on a null Integer unboxes it and throws NullPointerException.
				switch (bucketType) {
					case 1:
						usageBucket = FnBeanEnums.UsageBucket.PRODUCTION_APPS;
						break;
					case 2:
						usageBucket = FnBeanEnums.UsageBucket.PRE_PRODUCTION_APPS;
						break;
				}
				UsageKey usageKey = new UsageKey(usageBucket, FnBeanEnums.LimitKey.fromKey(limit.getLimitId()));
				currentLimit = zcUsage.getCurrentUsage(usageKey);
				// Scales the stored value down by 1024 × 1024 with integer truncation, so
				// 5,767,168 becomes 5; zero or negative values are left unchanged.
				if (currentLimit > 0 && limit == Limit.FILE_ATTACHMENTS) {
					currentLimit = currentLimit / (1024 * 1024);
				}
				break;
			case EMAILS:
			case INTEGRATION_APIS:
			case WEBHOOKS:
			case DEVELOPER_API:
			case ZCLOUD_FUNCTION:
			case SCHEDULES:
			case SMS:
			case AI_MODELER_EXECUTION:
				ExecutionLimit exec = new ExecutionLimit(bucketType);
				TaskDetails taskDetails = exec.getTaskDetails(userExecutionDetails,
						WorkEngineUtil.ResettingLimit.fromLimitKey(limit.getLimitId()));
				currentLimit = taskDetails.getCurCount();
				break;
		}

		return currentLimit;
	}

	/*
	 * Only for executionLimit.
	 */
	public static Integer getOverflowCount(Limit limit, Integer bucketType) throws Exception {
		// Stays null for limits not listed below, including AI_MODELER_EXECUTION, which
		// getCurrentCount does handle.
		Integer overflowCount = null;
		switch (limit) {
			case EMAILS:
			case INTEGRATION_APIS:
			case WEBHOOKS:
			case DEVELOPER_API:
			case ZCLOUD_FUNCTION:
			case SCHEDULES:
			case SMS:
				ExecutionLimit exec = new ExecutionLimit(bucketType);
				TaskDetails taskDetails = exec.getTaskDetails(userExecutionDetails,
						WorkEngineUtil.ResettingLimit.fromLimitKey(limit.getLimitId()));
				overflowCount = taskDetails.getOvrCount();
				break;
		}
		return overflowCount;
	}

	public static boolean incrementCurrentUsage(Limit limitObj) throws Exception {
		ExecutionLimit exec = new ExecutionLimit();
		// The check's boolean is negated, so success is true exactly when
		// checkAndIncrementTaskLimit returns false.
		boolean success = !exec.checkAndIncrementTaskLimit(userExecutionDetails,
				WorkEngineUtil.ResettingLimit.fromLimitKey(limitObj.getLimitId()));
		// Runs on both outcomes of the check, so whatever state the check left in this
		// ExecutionLimit is persisted either way.
		exec.persistTaskExecLimit();
		return success;
	}
	
	@Deprecated
	public static HashMap<String, Integer> getUsageDetails(Limit limitObj ) throws DataAccessException, JSONException {
		// Uses the no-arg ExecutionLimit, so no bucket is chosen here; the map holds the keys
		// maximum, current and overflow.
		ExecutionLimit exec = new ExecutionLimit();
		TaskDetails taskDetails = exec.getTaskDetails(userExecutionDetails,WorkEngineUtil.ResettingLimit.fromLimitKey(limitObj.getLimitId()));
		HashMap<String, Integer> returnMap = new HashMap<>();
		returnMap.put("maximum", taskDetails.getMaxCount());
		returnMap.put("current", taskDetails.getCurCount());
		returnMap.put("overflow", taskDetails.getOvrCount());
		return returnMap;
	}
	
	@Deprecated
	public static HashMap<String, Integer> getUsageDetails(Limit limitObj, Integer bucketType ) throws DataAccessException, JSONException {
		// A null bucketType falls back to the no-arg constructor, giving the same result as the
		// single-argument overload.
		ExecutionLimit exec = bucketType != null ? new ExecutionLimit(bucketType) : new ExecutionLimit();
		TaskDetails taskDetails = exec.getTaskDetails(userExecutionDetails,WorkEngineUtil.ResettingLimit.fromLimitKey(limitObj.getLimitId()));
		HashMap<String, Integer> returnMap = new HashMap<>();
		returnMap.put("maximum", taskDetails.getMaxCount());
		returnMap.put("current", taskDetails.getCurCount());
		returnMap.put("overflow", taskDetails.getOvrCount());
		return returnMap;
	}
	
	public static boolean isUsageLimitReached(Limit limitObj) throws Exception {
		long maxLimit = ZCPlanMeta.getInstance().getMaxLimit(limitObj);
		long currentCount = UsageLimit.getCurrentCount(limitObj);
		// A maximum of -1 never counts as reached; otherwise, with max 10, a current count of 10
		// is already reached.
		return maxLimit != -1 && currentCount >= maxLimit;
	}
	
	/**
	 * Returns a map keyed by limit id; resetting limits get maximum, current and overflow, while
	 * the others get only maximum and current.
	 */
	public static Map<Integer, Map<String, Long>> getLimitDetails(int bucketType) throws Exception
	{
		Map<Integer, Map<String, Long>> limitMap = new HashMap<>();

		for(Limit limit : Limit.getLimitList(bucketType))
		{
			Map<String,Long> returnMap = new HashMap<>();

			// Resetting limits read all three figures from the bucket's execution counters; other
			// limits combine the plan maximum with the bucketed current count.
			if(AccountProfile.isResetLimit(limit))
			{
				ExecutionLimit exec = new ExecutionLimit(bucketType);
				TaskDetails taskDetails = exec.getTaskDetails(userExecutionDetails,WorkEngineUtil.ResettingLimit.fromLimitKey(limit.getLimitId()));
				returnMap.put("maximum",taskDetails.getMaxCount().longValue()); //no i18n
				returnMap.put("current",taskDetails.getCurCount().longValue()); //no i18n
				returnMap.put("overflow",taskDetails.getOvrCount().longValue()); //no i18n
			}
			else {
				long maximum = ZCPlanMeta.getInstance().getMaxLimit(limit,bucketType);
				long current = UsageLimit.getCurrentCount(limit,bucketType);
				returnMap.put("maximum",maximum); //no i18n
				returnMap.put("current",current); //no i18n
			}

			limitMap.put(limit.getLimitId(),returnMap);
		}
		return limitMap;
	}
}
