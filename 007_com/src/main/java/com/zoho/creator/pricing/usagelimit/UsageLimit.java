/*
 * Reports plan usage against limits. getCurrentCount sends each Limit to its own source: counters
 * kept by other utilities for fixed limits, or an ExecutionLimit's TaskDetails for execution
 * limits. The bucketed overload reads per-bucket usage from the account usage meta.
 * isUsageLimitReached compares the current count against the maximum, and getLimitDetails builds
 * maximum, current and sometimes overflow figures per limit id for one bucket. Every
 * ExecutionLimit lookup here passes the same static userExecutionDetails.
 */
package com.zoho.creator.pricing.usagelimit;

import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.workengine.executionlimit.ExecutionLimit;
import com.adventnet.workengine.executionlimit.TaskDetails;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.creator.authz.helper.OrgUserPlanHandler;
import com.zoho.creator.authz.internal.helper.OrgUserPlanHandlerImpl;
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

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class UsageLimit {

	/**
	 * Passed to every getTaskDetails and checkAndIncrementTaskLimit call below, so all task counts
	 * are read for the same execution context.
	 */
	public static UserExecutionDetails userExecutionDetails = CreatorUserExecutionDetailsImpl.getInstance();

	/**
	 * Account-level count for a limit. Any Limit without a case here reaches default and reports
	 * 0.
	 */
	public static long getCurrentCount(Limit limit) throws Exception {
		long currentLimit = 0;
		switch (limit) {
		case APPS:
			currentLimit = DashboardApiUtil.getEnabledAppsCount();
			break;
		case USERS:
			currentLimit = TempUserDetailsUtil.getActiveUsersCount();
			break;
		case FILE_ATTACHMENTS:
			// Delegates with bucket 1, which the bucketed overload maps to PRODUCTION_APPS usage
			// and divides by 1048576.
			currentLimit = getCurrentCount(limit, 1);
			break;
		case DEVELOPERS:
			OrgUserPlanHandler orgUserPlanHandler = OrgUserPlanHandlerImpl.getInstance();
			// The developer count includes administrators: both current usages are added together.
			currentLimit = orgUserPlanHandler.getDeveloperCurrentUsage() + orgUserPlanHandler.getAdministratorCurrentUsage();
			break;
		case EMAILS:
		case INTEGRATION_APIS:
		case WEBHOOKS:
		case DEVELOPER_API:
		case SCHEDULES:
		case ZCLOUD_FUNCTION:
		case SMS:
		case AI_MODELER_EXECUTION:
		case CUSTOM_API:
		case BATCH_BLOCKS:
		case ASYNC_FUNCTION:
		case CREATOR_EMAIL_ALIAS:
		case BULK_WRITE_RECORDS:
			// A bucket type of 0 builds ExecutionLimit(0); any other bucket type builds
			// ExecutionLimit(1). For example, bucket type 2 still reads bucket 1 here.
			ExecutionLimit exec = (limit.getBucketType() == 0) ? new ExecutionLimit(Integer.valueOf(limit.getBucketType())) : new ExecutionLimit(1);
			// The limit id is turned into a ResettingLimit key to pick the task whose curCount is
			// reported.
			TaskDetails taskDetails = exec.getTaskDetails(userExecutionDetails, WorkEngineUtil.ResettingLimit.fromLimitKey(limit.getLimitId()));
			currentLimit = taskDetails.getCurCount();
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
			currentLimit = MetaManagerBeanImpl.getInstance().getAccount().getAccountUsage().getPublishedComponentCount();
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
			// AI modeler and widget counts come from the ADLMLimit object resolved for this limit.
			currentLimit = ADLMLimit.getLimitObj(limit).getCurrentUsage();
			break;
		case CUSTOM_CONNECTORS:
			currentLimit = ConnectorUtil.getCurrentCount();
			break;
		case FORM_ALIAS_EMAILS:
			currentLimit = MetaManagerBeanImpl.getInstance().getEmailAliasMeta().getEnabledAliasEmailCount();
			break;
		default:
			break;
		}
		return currentLimit;
	}

	/**
	 * Bucketed count. bucketType must be non-null, because the switch below unboxes it. A limit
	 * whose own bucket type equals the ACCOUNT bucket id ignores bucketType and uses the account
	 * overload.
	 */
	public static long getCurrentCount(Limit limit, Integer bucketType) throws Exception {
		if(limit.getBucketType() == FnBeanEnums.UsageBucket.ACCOUNT.getBucketId()) {
			return getCurrentCount(limit);
		}
		long currentLimit = 0;
		switch (limit) {
		case FILE_ATTACHMENTS:
		case RECORDS:
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			AccountUsageMeta zcUsage = mmb.getAccount().getAccountUsage();
			FnBeanEnums.UsageBucket usageBucket = null;
			// Bucket 1 selects PRODUCTION_APPS and bucket 2 selects PRE_PRODUCTION_APPS. Any other
			// value leaves usageBucket null, and the UsageKey is then built with a null bucket.
			switch (bucketType) {
			case 1:
				usageBucket = FnBeanEnums.UsageBucket.PRODUCTION_APPS;
				break;
			case 2:
				usageBucket = FnBeanEnums.UsageBucket.PRE_PRODUCTION_APPS;
				break;
			default:
				break;
			}
			UsageKey usageKey = new UsageKey(usageBucket, FnBeanEnums.LimitKey.fromKey(limit.getLimitId()));
			currentLimit = zcUsage.getCurrentUsage(usageKey);
			// Only FILE_ATTACHMENTS is scaled, and integer division truncates. For example,
			// 3000000 becomes 2.
			if (currentLimit > 0 && limit == Limit.FILE_ATTACHMENTS) {
				currentLimit = (long) (currentLimit / 1048576);
			}
			break;
		case EMAILS:
		case INTEGRATION_APIS:
		case WEBHOOKS:
		case DEVELOPER_API:
		case SCHEDULES:
		case ZCLOUD_FUNCTION:
		case SMS:
		case AI_MODELER_EXECUTION:
		case BATCH_BLOCKS:
		case ASYNC_FUNCTION:
		case CREATOR_EMAIL_ALIAS:
		case BULK_WRITE_RECORDS:
			// Unlike the account overload, the given bucketType is used as is. CUSTOM_API is not
			// listed here, so it reaches default and returns 0.
			ExecutionLimit exec = new ExecutionLimit(bucketType);
			TaskDetails taskDetails = exec.getTaskDetails(userExecutionDetails, WorkEngineUtil.ResettingLimit.fromLimitKey(limit.getLimitId()));
			currentLimit = taskDetails.getCurCount();
			// Negative task counts are clamped to 0.
			currentLimit = currentLimit < 0 ? 0 : currentLimit;
			break;
		default:
			break;
		}
		return currentLimit;
	}

	/**
	 * Only the seven limits listed report an overflow count. Every other limit returns null, so
	 * callers that unbox the result must handle null.
	 */
	public static Integer getOverflowCount(Limit limit, Integer bucketType) throws Exception {
		Integer overflowCount = null;
		switch (limit) {
		case EMAILS:
		case INTEGRATION_APIS:
		case WEBHOOKS:
		case DEVELOPER_API:
		case SCHEDULES:
		case ZCLOUD_FUNCTION:
		case SMS:
			ExecutionLimit exec = new ExecutionLimit(bucketType);
			TaskDetails taskDetails = exec.getTaskDetails(userExecutionDetails, WorkEngineUtil.ResettingLimit.fromLimitKey(limit.getLimitId()));
			overflowCount = taskDetails.getOvrCount();
			break;
		default:
			break;
		}
		return overflowCount;
	}

	public static boolean incrementCurrentUsage(Limit limitObj) throws Exception {
		ExecutionLimit exec = new ExecutionLimit();
		// The check's result is negated, so success is true when checkAndIncrementTaskLimit
		// returns false. The counter is persisted whatever the outcome.
		boolean success = !exec.checkAndIncrementTaskLimit(userExecutionDetails, WorkEngineUtil.ResettingLimit.fromLimitKey(limitObj.getLimitId()));
		exec.persistTaskExecLimit();
		return success;
	}

	/**
	 * Reads through the no-argument ExecutionLimit and returns the keys maximum, current and
	 * overflow.
	 */
	@Deprecated
	public static HashMap<String, Integer> getUsageDetails(Limit limitObj) throws DataAccessException, JSONException {
		ExecutionLimit exec = new ExecutionLimit();
		TaskDetails taskDetails = exec.getTaskDetails(userExecutionDetails, WorkEngineUtil.ResettingLimit.fromLimitKey(limitObj.getLimitId()));
		HashMap<String, Integer> returnMap = new HashMap<>();
		returnMap.put("maximum", taskDetails.getMaxCount());
		returnMap.put("current", taskDetails.getCurCount());
		returnMap.put("overflow", taskDetails.getOvrCount());
		return returnMap;
	}

	@Deprecated
	public static HashMap<String, Integer> getUsageDetails(Limit limitObj, Integer bucketType) throws DataAccessException, JSONException {
		// A null bucketType falls back to the no-argument ExecutionLimit.
		ExecutionLimit exec = (bucketType != null) ? new ExecutionLimit(bucketType) : new ExecutionLimit();
		TaskDetails taskDetails = exec.getTaskDetails(userExecutionDetails, WorkEngineUtil.ResettingLimit.fromLimitKey(limitObj.getLimitId()));
		HashMap<String, Integer> returnMap = new HashMap<>();
		returnMap.put("maximum", taskDetails.getMaxCount());
		returnMap.put("current", taskDetails.getCurCount());
		returnMap.put("overflow", taskDetails.getOvrCount());
		return returnMap;
	}

	public static boolean isUsageLimitReached(Limit limitObj) throws Exception {
		// A limit counts as resetting when its id matches any ResettingLimit key. Resetting limits
		// read both numbers from task details; others use the plan maximum and getCurrentCount.
		boolean isResettingLimit = Arrays.stream(WorkEngineUtil.ResettingLimit.values()).anyMatch(s -> s.getLimitKey() == (limitObj.getLimitId()));
		long maxLimit = 0;
		long currentCount = 0;
		if (isResettingLimit) {
			HashMap<String, Integer> usageDetails = getUsageDetails(limitObj);
			maxLimit = usageDetails.get("maximum");
			currentCount = usageDetails.get("current");
		}
		else {
			maxLimit = ZCPlanMeta.getInstance().getMaxLimit(limitObj);
			currentCount = getCurrentCount(limitObj);
		}
		// A maximum of -1 never counts as reached. For example, maximum 10 with current 10 returns
		// true, and maximum 10 with current 9 returns false.
		return ((maxLimit != -1) && (currentCount >= maxLimit));

	}

	/**
	 * Result is keyed by limit id. Reset limits also carry overflow, while other limits hold only
	 * maximum and current, both scoped to bucketType.
	 */
	public static Map<Integer, Map<String, Long>> getLimitDetails(int bucketType) throws Exception {
		Map<Integer, Map<String, Long>> limitMap = new HashMap<>();
		for (Limit limit : Limit.getLimitList(bucketType)) {
			Map<String, Long> returnMap = new HashMap<>();
			// AccountProfile.isResetLimit decides whether the figures come from task details or
			// from plan meta plus getCurrentCount.
			if (AccountProfile.isResetLimit(limit)) {
				ExecutionLimit exec = new ExecutionLimit(Integer.valueOf(bucketType));
				TaskDetails taskDetails = exec.getTaskDetails(userExecutionDetails, WorkEngineUtil.ResettingLimit.fromLimitKey(limit.getLimitId()));
				returnMap.put("maximum", Long.valueOf(taskDetails.getMaxCount()));
				returnMap.put("current", Long.valueOf(taskDetails.getCurCount()));
				returnMap.put("overflow", Long.valueOf(taskDetails.getOvrCount()));
			}
			else {
				long maximum = ZCPlanMeta.getInstance().getMaxLimit(limit, bucketType);
				long current = getCurrentCount(limit, bucketType);
				returnMap.put("maximum", maximum);
				returnMap.put("current", current);
			}
			limitMap.put(limit.getLimitId(), returnMap);
		}
		return limitMap;
	}
}
