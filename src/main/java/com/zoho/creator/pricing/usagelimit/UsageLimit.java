/*
 * Reports how much of each plan limit is in use and checks that usage against the plan's maxima.
 * getCurrentCount picks a counter for each Limit: either a feature-specific count or, for
 * execution-type limits, the current count in the TaskDetails an ExecutionLimit returns for the
 * shared userExecutionDetails. The bucket-aware overload hands account-bucket limits to the
 * single-argument version. For other limits it reads account usage meta or a bucket-specific
 * ExecutionLimit. isUsageLimitReached and getLimitDetails pair these counts with ZCPlanMeta
 * maxima, and incrementCurrentUsage is the one method that changes and persists a counter.
 */
package com.zoho.creator.pricing.usagelimit;

import com.adventnet.appcreator.usagelimit.FileUsageOperation;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.workengine.executionlimit.ExecutionLimit;
import com.adventnet.workengine.executionlimit.TaskDetails;
import com.zoho.creator.deluge.execute.CreatorUserExecutionDetailsImpl;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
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
	 * Every ExecutionLimit lookup in this class passes this single instance, so all execution
	 * counts come from the same user execution context.
	 */
	public static UserExecutionDetails userExecutionDetails = CreatorUserExecutionDetailsImpl.getInstance();
	
	/**
	 * A limit with no case here falls to the default and returns 0.
	 */
	public static long getCurrentCount(Limit limit) throws Exception {
		long currentLimit = 0;
		switch (limit) {
		case APPS:
			currentLimit = DashboardApiUtil.getEnabledAppsCount();
			break;
		case USERS:
			currentLimit = TempUserDetailsUtil.getActiveUsersCount().intValue();
			break;
		case FILE_ATTACHMENTS:
			currentLimit = FileUsageOperation.getInstance().getCurrentCount();
			break;
		case EMAIL_VERIFICATION:
			currentLimit = ZohoCreatorUtil.getVerifiedEmailAdresses().size();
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
			currentLimit = ADLMLimit.getLimitObj(Limit.CUSTOM_AI_MODELER).getCurrentUsage();
			break;
		case READYTOUSE_AI_MODELER:
			currentLimit = ADLMLimit.getLimitObj(Limit.READYTOUSE_AI_MODELER).getCurrentUsage();
			break;
		case CUSTOM_CONNECTORS:
			currentLimit = ConnectorUtil.getCurrentCount();
			break;
		case EMAILS:
		case INTEGRATION_APIS:
		case WEBHOOKS:
		case DEVELOPER_API:
		case SCHEDULES:
		case ZCLOUD_FUNCTION:
		case SMS:
		case AI_MODELER_EXECUTION:
			// Execution-type limits are always read from bucket 1 here, the value the overload
			// below maps to PRODUCTION_APPS; the overload uses the caller's bucket instead.
			ExecutionLimit exec = new ExecutionLimit(Integer.valueOf(1));
			TaskDetails taskDetails = exec.getTaskDetails(userExecutionDetails, limit.getLimitId());
			currentLimit = taskDetails.getCurCount();
			break;
		default:
			break;
		}
		return currentLimit;
	}
	
	/**
	 * bucketType is used only when the limit's own bucket is not the account bucket; it then picks
	 * either the usage bucket or the ExecutionLimit bucket. Limits with no case return 0.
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
			// 1 selects production apps and 2 pre-production apps; any other value leaves
			// usageBucket null when it goes into the UsageKey.
			switch (bucketType)
			{
			case 1:
				usageBucket = FnBeanEnums.UsageBucket.PRODUCTION_APPS;
				break;
			case 2:
				usageBucket = FnBeanEnums.UsageBucket.PRE_PRODUCTION_APPS;
				break;
			}
			UsageKey usageKey = new UsageKey(usageBucket, FnBeanEnums.LimitKey.fromKey(limit.getLimitKey()));
			currentLimit = zcUsage.getCurrentUsage(usageKey);
			// file usage is converted from bytes to MB
			if(currentLimit > 0 && limit == Limit.FILE_ATTACHMENTS) {
				 // Integer division truncates: 3,145,727 bytes gives 2, and anything under
				 // 1,048,576 bytes gives 0.
				 currentLimit = currentLimit/(1024 * 1024);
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
			ExecutionLimit exec = new ExecutionLimit(bucketType);
			TaskDetails taskDetails = exec.getTaskDetails(userExecutionDetails, limit.getLimitId());
			currentLimit = taskDetails.getCurCount();
			break;
		default:
			break;
		}
		return currentLimit;
	}
	
	/**
	 * Only the seven listed execution limits have an overflow count, so AI_MODELER_EXECUTION and
	 * every other limit return null, and callers must handle null.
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
			TaskDetails taskDetails = exec.getTaskDetails(userExecutionDetails, limit.getLimitId());
			overflowCount = taskDetails.getOvrCount();
			break;
		default:
			break;
		}
		return overflowCount;
	}
	
	/**
	 * Returns the negation of checkAndIncrementTaskLimit's result; persistTaskExecLimit runs
	 * whatever that result was.
	 */
	public static boolean incrementCurrentUsage(Limit limitObj) throws Exception {
		ExecutionLimit exec = new ExecutionLimit();
		boolean success = !(exec.checkAndIncrementTaskLimit(userExecutionDetails, limitObj.getLimitId()));
		exec.persistTaskExecLimit();
		
		return success;
	}
	
	@Deprecated
	public static HashMap<String, Integer> getUsageDetails(Limit limitObj) throws DataAccessException, JSONException {
		// Uses the no-argument ExecutionLimit constructor, so no bucket is chosen here.
		ExecutionLimit exec = new ExecutionLimit();
		TaskDetails taskDetails = exec.getTaskDetails(userExecutionDetails, limitObj.getLimitId());
		
		HashMap<String, Integer> returnMap = new HashMap<String, Integer>();
		returnMap.put("maximum", taskDetails.getMaxCount());
		returnMap.put("current", taskDetails.getCurCount());
		returnMap.put("overflow", taskDetails.getOvrCount());
		return returnMap;
	}
	
	@Deprecated
	public static HashMap<String, Integer> getUsageDetails(Limit limitObj, Integer bucketType) throws DataAccessException, JSONException {
		// A null bucketType falls back to the no-argument constructor, which gives the same lookup
		// as the single-argument version.
		ExecutionLimit exec = bucketType != null ? 
							new ExecutionLimit(bucketType) : new ExecutionLimit();
		TaskDetails taskDetails = exec.getTaskDetails(userExecutionDetails, limitObj.getLimitId());
		
		HashMap<String, Integer> returnMap = new HashMap<String, Integer>();
		returnMap.put("maximum", taskDetails.getMaxCount());
		returnMap.put("current", taskDetails.getCurCount());
		returnMap.put("overflow", taskDetails.getOvrCount());
		return returnMap;
	}
	
	/**
	 * A maximum of -1 means unlimited and never counts as reached; otherwise equal usage already
	 * counts as reached, for example max 10 with current 10 gives true. Both the count and the
	 * maximum are account-wide, not per bucket.
	 */
	public static boolean isUsageLimitReached(Limit limitObj) throws Exception {
		long maxLimit = ZCPlanMeta.getInstance().getMaxLimit(limitObj);
		long currentCount = getCurrentCount(limitObj);
		return maxLimit !=-1 && currentCount >= maxLimit;
	}
	
	
	/**
	 * Returns a map from limit id to a map holding "maximum" and "current"; "overflow" is added
	 * only for limits that AccountProfile treats as reset limits.
	 */
	public static Map<Integer, Map<String, Long>> getLimitDetails(int bucketType) throws Exception {
		Map<Integer, Map<String, Long>> limitMap = new HashMap<>();
		for(Limit limit : Limit.getLimitList(bucketType)) {
			Map<String, Long> returnMap = new HashMap<>();
				// Reset limits take maximum, current and overflow from the given bucket's
				// TaskDetails; the other limits combine the ZCPlanMeta bucket maximum with
				// getCurrentCount for that bucket.
				if(AccountProfile.isResetLimit(limit)) {
					ExecutionLimit exec = new ExecutionLimit(Integer.valueOf(bucketType));
					TaskDetails taskDetails = exec.getTaskDetails(userExecutionDetails, limit.getLimitId());
					returnMap.put("maximum", taskDetails.getMaxCount().longValue());
					returnMap.put("current", (long) taskDetails.getCurCount());
					returnMap.put("overflow", (long) taskDetails.getOvrCount());
				} else {
				long maximum = ZCPlanMeta.getInstance().getMaxLimit(limit, bucketType);
				long current = getCurrentCount(limit, bucketType);
				returnMap.put("maximum", maximum);
				returnMap.put( "current", current);
				}
			limitMap.put(limit.getLimitId(), returnMap);
		}
		return limitMap;
	}

}
