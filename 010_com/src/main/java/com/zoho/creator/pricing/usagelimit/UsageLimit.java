/*
 * Reports how much of each plan limit the account has used and whether a limit is reached. Counts
 * that do not reset are each read from their own source, such as account usage meta, user tables
 * or connector utilities. Resetting execution counts come from an ExecutionLimit task record
 * looked up with the shared userExecutionDetails. The two-argument getCurrentCount narrows counts
 * to a production or pre-production bucket. isUsageLimitReached and getLimitDetails pair these
 * counts with a maximum taken either from the same task record or from ZCPlanMeta.
 */
package com.zoho.creator.pricing.usagelimit;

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

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class UsageLimit {

	/**
	 * Passed to every ExecutionLimit task lookup in this class; it is public, static and
	 * non-final, so reassigning it changes every later lookup.
	 */
	public static UserExecutionDetails userExecutionDetails = CreatorUserExecutionDetailsImpl.getInstance();
	
	/**
	 * Returns the account-wide usage for the limit; any Limit value with no case below leaves the
	 * result at 0.
	 */
	public static long getCurrentCount(Limit limit) throws Exception {
		long currentLimit = 0L;
		switch(limit) {
		case APPS :
			currentLimit = DashboardApiUtil.getEnabledAppsCount();
			break;
		case USERS :
			currentLimit = TempUserDetailsUtil.getActiveUsersCount();
			break;
		case FILE_ATTACHMENTS :
			// Uses bucket 1, which the two-argument overload maps to the production-apps bucket
			// and converts to whole units of 1024 * 1024.
			currentLimit = getCurrentCount(limit, 1);
			break;
		case EMAIL_VERIFICATION :
			currentLimit = SenderEmailProcessor.getInstance().getTotalEmailsCount(1, null);
			break;
		case DOMAIN_AUTHENTICATION :
			currentLimit = ZohoTransmailDKIM.getInstance().getAuthenticatedDomains().size();
			break;
		case RECORDS :
			currentLimit  = RecordCountUtil.getRecordCount();
		break;
		case WEB_COMPONENTS :
			currentLimit = MetaManagerBeanImpl.getInstance().getAccount().getAccountUsage().getPublishedComponentCount();
			break;
		case ZIA_FIELDS:
			currentLimit = FormUtil.getZiaFieldsCurrentUsage();
			break;
		case PREDICTION_FIELDS:
			currentLimit = FormUtil.getPredictionFieldsCurrentUsage();
			break;
		case CUSTOMERS :
			currentLimit =ClientPortalUtil.getTotalUserCount();
			break;
		case CONNECTIONS :
			currentLimit =ConnectionUtil.getCurrentCount();
			break;
		case DATA_SOURCES :
			currentLimit =ModuleUtil.getCurrentCount();
			break;
		case CUSTOM_AI_MODELER :
		case READYTOUSE_AI_MODELER :
		case WIDGETS :
			currentLimit = ADLMLimit.getLimitObj(limit).getCurrentUsage();
			break;
		case CUSTOM_CONNECTORS :
			currentLimit =ConnectorUtil.getCurrentCount();
			break;
		case FORM_ALIAS_EMAILS :
			currentLimit = MetaManagerBeanImpl.getInstance().getEmailAliasMeta().getEnabledAliasEmailCount();
			break;
		case EMAILS :
		case INTEGRATION_APIS :
		case WEBHOOKS :
		case DEVELOPER_API :
		case SCHEDULES :
		case ZCLOUD_FUNCTION :
		case SMS :
		case AI_MODELER_EXECUTION :
		case CUSTOM_API:
		case BATCH_BLOCKS :
		case ASYNC_FUNCTION :
		case CREATOR_EMAIL_ALIAS :
			// A limit whose bucket type is 0 keeps bucket 0; every other bucket type is read from
			// bucket 1, so a limit with bucket type 2 is still counted from bucket 1 here.
			ExecutionLimit exec = (limit.getBucketType() == 0) ? new ExecutionLimit(limit.getBucketType()) : new ExecutionLimit(1);
			// The resetting-limit entry is found by the limit's id, and getCurCount gives the
			// count for the current reset period.
			TaskDetails taskDetails = exec.getTaskDetails(userExecutionDetails, WorkEngineUtil.ResettingLimit.fromLimitKey(limit.getLimitId()));
			currentLimit = taskDetails.getCurCount();
			break;
			
		case DEVELOPERS :
			currentLimit = TempUserDetailsUtil.getOnPremiseActiveDevelopersCount();
			break;
		}
		return currentLimit;
	}
	
	/**
	 * bucketType 1 selects production apps and 2 selects pre-production apps. A limit whose own
	 * bucket type is the account bucket ignores bucketType and gets the account-wide count. Limit
	 * values not listed below, CUSTOM_API included, return 0.
	 */
	public static long getCurrentCount(Limit limit, Integer bucketType) throws Exception {
		if(limit.getBucketType() == FnBeanEnums.UsageBucket.ACCOUNT.getBucketId()) {
			return getCurrentCount(limit);
		}
		long currentLimit = 0L;
		switch(limit) {
		case FILE_ATTACHMENTS :
		case RECORDS :
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			AccountUsageMeta zcUsage = mmb.getAccount().getAccountUsage();
			FnBeanEnums.UsageBucket usageBucket = null;
			// The switch unboxes bucketType, so it must not be null; any value other than 1 or 2
			// leaves usageBucket null when the UsageKey is built.
			switch(bucketType) {
			case 1:
				usageBucket = FnBeanEnums.UsageBucket.PRODUCTION_APPS;
				break;
			case 2:
				usageBucket = FnBeanEnums.UsageBucket.PRE_PRODUCTION_APPS;
				break;
			}
			UsageKey usageKey = new UsageKey(usageBucket, FnBeanEnums.LimitKey.fromKey(limit.getLimitId()));
			currentLimit = zcUsage.getCurrentUsage(usageKey);
			// Attachment usage is divided by 1048576 with integer division, so a stored value of
			// 3,500,000 becomes 3 and any value under 1048576 becomes 0.
			if (currentLimit > 0 && limit == Limit.FILE_ATTACHMENTS) {
				currentLimit = currentLimit/(1024 * 1024);
			}
			break;
		case EMAILS :
		case INTEGRATION_APIS :
		case WEBHOOKS :
		case DEVELOPER_API :
		case SCHEDULES :
		case ZCLOUD_FUNCTION :
		case SMS :
		case AI_MODELER_EXECUTION :
		case BATCH_BLOCKS :
		case ASYNC_FUNCTION:
		case CREATOR_EMAIL_ALIAS:
			// Unlike the single-argument overload, the caller's bucketType is passed through
			// unchanged.
			ExecutionLimit exec = new ExecutionLimit(bucketType);
			TaskDetails taskDetails = exec.getTaskDetails(userExecutionDetails, WorkEngineUtil.ResettingLimit.fromLimitKey(limit.getLimitId()));
			currentLimit = taskDetails.getCurCount();
			// A negative count from the task record is reported as 0.
			currentLimit = (currentLimit < 0) ? 0 : currentLimit;
			break;
		}
		return currentLimit;
	}
	
	/**
	 * Only the seven execution limits below have an overflow count; for any other limit the result
	 * is null, so callers must check for null before unboxing.
	 */
	public static Integer getOverflowCount(Limit limit, Integer bucketType) throws Exception {
		Integer overflowCount = null;
		switch(limit) {
		case EMAILS :
		case INTEGRATION_APIS :
		case WEBHOOKS :
		case DEVELOPER_API :
		case SCHEDULES :
		case ZCLOUD_FUNCTION :
		case SMS :
			ExecutionLimit exec = new ExecutionLimit(bucketType);
			TaskDetails taskDetails = exec.getTaskDetails(userExecutionDetails, WorkEngineUtil.ResettingLimit.fromLimitKey(limit.getLimitId()));
			overflowCount = taskDetails.getOvrCount();
			break;
		}
		return overflowCount;
	}
	
	/**
	 * Reports success when checkAndIncrementTaskLimit returns false. persistTaskExecLimit then
	 * saves the task state whatever the result, and it is skipped only if the check throws.
	 */
	public static boolean incrementCurrentUsage(Limit limitObj) throws Exception {
		ExecutionLimit exec = new ExecutionLimit();
		boolean success = !exec.checkAndIncrementTaskLimit(
			    userExecutionDetails,
			    com.adventnet.workengine.util.WorkEngineUtil.ResettingLimit.fromLimitKey(limitObj.getLimitId())
			);
		exec.persistTaskExecLimit();
		return success;
	}
	
	/**
	 * Reads the task record without a bucket and returns it under the keys "maximum", "current"
	 * and "overflow"; isUsageLimitReached depends on the first two keys.
	 */
	@Deprecated
	public static HashMap<String, Integer> getUsageDetails(Limit limitObj) throws DataAccessException, JSONException {
		ExecutionLimit exec = new ExecutionLimit();
		TaskDetails taskDetails = exec.getTaskDetails(userExecutionDetails, com.adventnet.workengine.util.WorkEngineUtil.ResettingLimit.fromLimitKey(limitObj.getLimitId()));
		HashMap<String, Integer> returnMap = new HashMap<String, Integer>();
		returnMap.put("maximum", taskDetails.getMaxCount());
		returnMap.put("current", taskDetails.getCurCount());
		returnMap.put("overflow", taskDetails.getOvrCount());
		return returnMap;
	}
	
	@Deprecated
	public static HashMap<String, Integer> getUsageDetails(Limit limitObj, Integer bucketType) throws DataAccessException, JSONException {
		// A null bucketType falls back to the no-bucket constructor, so the result then matches
		// the single-argument overload.
		ExecutionLimit exec = (bucketType != null)? new ExecutionLimit(bucketType) : new ExecutionLimit();
		TaskDetails taskDetails = exec.getTaskDetails(userExecutionDetails, com.adventnet.workengine.util.WorkEngineUtil.ResettingLimit.fromLimitKey(limitObj.getLimitId()));
		HashMap<String, Integer> returnMap = new HashMap<String, Integer>();
		returnMap.put("maximum", taskDetails.getMaxCount());
		returnMap.put("current", taskDetails.getCurCount());
		returnMap.put("overflow", taskDetails.getOvrCount());
		return returnMap;
	}
	
	/**
	 * A limit counts as resetting when its id matches the limit key of some ResettingLimit
	 * constant.
	 */
	public static boolean isUsageLimitReached(Limit limitObj) throws Exception {
		boolean isResettingLimit = Arrays.stream(WorkEngineUtil.ResettingLimit.values()).anyMatch(s->s.getLimitKey() == limitObj.getLimitId());
		long maxLimit = 0;
		long currentCount = 0;
		
		if(isResettingLimit) {
			HashMap<String, Integer> usageDetails = getUsageDetails(limitObj);
			maxLimit = usageDetails.get("maximum");
			currentCount = usageDetails.get("current");
		} else {
			// Limits that do not reset take their maximum from the plan meta and their count from
			// the account-wide getCurrentCount.
			maxLimit = ZCPlanMeta.getInstance().getMaxLimit(limitObj);
			currentCount = getCurrentCount(limitObj);
		}

		// A maximum of -1 means no cap, so the limit is never reached. Otherwise, with a maximum
		// of 100, a count of 100 is reached and a count of 99 is not.
		return maxLimit != -1 && currentCount >= maxLimit;
	}

	/**
	 * Maps each limit id for the bucket to its maximum and current values; only resetting limits
	 * also carry "overflow". Resetting limits are detected through AccountProfile.isResetLimit,
	 * not through the ResettingLimit scan that isUsageLimitReached uses.
	 */
	public static Map<Integer, Map<String, Long>> getLimitDetails(int bucketType) throws Exception {

		Map<Integer, Map<String, Long>> limitMap = new HashMap<>();

		for (Limit limit : Limit.getLimitList(bucketType) ) {
			Map<String, Long> returnLimitMap = new HashMap<>();
			if(AccountProfile.isResetLimit(limit)) {
				ExecutionLimit exec = new ExecutionLimit(bucketType);
                TaskDetails taskDetails = exec.getTaskDetails(userExecutionDetails, com.adventnet.workengine.util.WorkEngineUtil.ResettingLimit.fromLimitKey(limit.getLimitId()));
				returnLimitMap.put("maximum", Long.valueOf(taskDetails.getMaxCount()));
				returnLimitMap.put("current", Long.valueOf(taskDetails.getCurCount()));
				returnLimitMap.put("overflow", Long.valueOf(taskDetails.getOvrCount()));
			} else {
				long maximum = ZCPlanMeta.getInstance().getMaxLimit(limit, bucketType);
				long current = UsageLimit.getCurrentCount(limit, bucketType);
				returnLimitMap.put("maximum", Long.valueOf(maximum));
				returnLimitMap.put("current", Long.valueOf(current));
			}
			// If two limits share an id, the later one replaces the earlier entry.
			limitMap.put(limit.getLimitId(), returnLimitMap);
		}
		return limitMap;
	}
}
