/*
 * Reports how much of each plan limit the current account has used, so that callers can compare
 * usage with plan maximums. The single-argument getCurrentCount picks a source for each Limit,
 * such as app, user, record or connection counts, or the work-engine task counters for limits that
 * reset. The bucketed overload narrows counter and stored-usage reads to one usage bucket and
 * sends account-level limits back to the single-argument form. All work-engine reads share the
 * static userExecutionDetails. getLimitDetails and isUsageLimitReached combine these counts with
 * the maximums from ZCPlanMeta.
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class UsageLimit 
{
	/**
	 * Shared execution-details instance passed to every ExecutionLimit call in this class, so all
	 * counter reads and increments go through the same context.
	 */
	public static UserExecutionDetails userExecutionDetails = CreatorUserExecutionDetailsImpl.getInstance();
	
	/**
	 * Limits not named in the switch return 0, because the count starts at 0 and no case changes
	 * it.
	 */
	public static long getCurrentCount(Limit limit) throws Exception {
		long currentLimit = 0L;
		switch(limit)
		{
			case APPS:
				currentLimit = DashboardApiUtil.getEnabledAppsCount();
				break;
			case USERS:
				currentLimit = TempUserDetailsUtil.getActiveUsersCount();
				break;
				
			case FILE_ATTACHMENTS:
				// Reads attachment usage from bucket 1, which the bucketed overload maps to
				// production apps and divides by 1,048,576.
				currentLimit = UsageLimit.getCurrentCount(limit, 1);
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
				{
					ExecutionLimit exec;
					// The bucket passed on is 0 only when the limit's own bucket type is 0; any
					// other bucket type reads bucket 1.
					exec = new ExecutionLimit( limit.getBucketType() == 0 ? Integer.valueOf(limit.getBucketType())	: 1	);
					TaskDetails taskDetails = exec.getTaskDetails(userExecutionDetails, WorkEngineUtil.ResettingLimit.fromLimitKey( limit.getLimitId() ));
					currentLimit = taskDetails.getCurCount();
					break;
				}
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
				currentLimit = (int) MetaManagerBeanImpl.getInstance().getAccount().getAccountUsage().getPublishedComponentCount();
				break;
				
			case ZIA_FIELDS:
				{
					currentLimit = FormUtil.getZiaFieldsCurrentUsage();
					break;
				}
			
			case PREDICTION_FIELDS:
				{
					currentLimit = FormUtil.getPredictionFieldsCurrentUsage();
					break;
				}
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
			currentLimit = ADLMLimit.getLimitObj(limit).getCurrentUsage();
			break;
		case CUSTOM_CONNECTORS:
			currentLimit = ConnectorUtil.getCurrentCount();
			break;
		}
		return currentLimit;
	}
	
	public static long getCurrentCount(Limit limit, Integer bucketType) throws Exception {
		// Account-level limits ignore the requested bucket and are counted by the single-argument
		// overload.
		if(limit.getBucketType() == FnBeanEnums.UsageBucket.ACCOUNT.getBucketId()){
			return UsageLimit.getCurrentCount(limit);
		}
		long currentLimit = 0L;
		switch(limit)
		{			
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
				{
					// Unlike the account-level path, the caller's bucketType is passed straight to
					// the work-engine counters.
					ExecutionLimit exec=new ExecutionLimit(bucketType);
                    TaskDetails taskDetails = exec.getTaskDetails(userExecutionDetails, WorkEngineUtil.ResettingLimit.fromLimitKey(limit.getLimitId()));
                    currentLimit = taskDetails.getCurCount();
                    break;
				}
			case RECORDS:
			case FILE_ATTACHMENTS:
				{
					MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
					AccountUsageMeta zcUsage = mmb.getAccount().getAccountUsage();
					FnBeanEnums.UsageBucket usageBucket = null;
					// Bucket 1 selects production apps and bucket 2 selects pre-production apps;
					// any other value leaves usageBucket null in the UsageKey.
					switch(bucketType){
						case 1:
							usageBucket = FnBeanEnums.UsageBucket.PRODUCTION_APPS;
							break;
						case 2:
							usageBucket = FnBeanEnums.UsageBucket.PRE_PRODUCTION_APPS;
							break;
					}
					UsageKey usageKey = new UsageKey(usageBucket, FnBeanEnums.LimitKey.fromKey(limit.getLimitId()));
					currentLimit = zcUsage.getCurrentUsage(usageKey);
					
					// Divides attachment usage by 1,048,576, so a stored 3,145,728 reports as 3
					// and 1,048,575 reports as 0 because integer division drops the remainder.
					if(currentLimit > 0 && limit == Limit.FILE_ATTACHMENTS){
						currentLimit = currentLimit / (1024 * 1024);
					}
					break;
				}
		}
		return currentLimit;
		
	}
		
	/**
	 * Only the seven message and call limits below have an overflow count; every other limit
	 * returns null.
	 */
	public static Integer getOverflowCount(Limit limit, Integer bucketType) throws Exception {
		Integer overflowCount = null;
		switch(limit)
		{			
			case EMAILS:
			case INTEGRATION_APIS:
			case WEBHOOKS:
			case DEVELOPER_API:
			case SCHEDULES:
			case ZCLOUD_FUNCTION:
			case SMS:
				{
					ExecutionLimit exec=new ExecutionLimit(bucketType);
                    TaskDetails taskDetails = exec.getTaskDetails(userExecutionDetails, WorkEngineUtil.ResettingLimit.fromLimitKey(limit.getLimitId()));
                    overflowCount = taskDetails.getOvrCount();
                    break;
				}
		}
		return overflowCount;
	}
		
	/**
	 * Returns the negation of checkAndIncrementTaskLimit's result. persistTaskExecLimit runs after
	 * the check every time the check returns, so the counter state is written back before the
	 * caller gets the result.
	 */
	public static boolean incrementCurrentUsage(Limit limitObj) throws Exception {
		ExecutionLimit exec = new ExecutionLimit();
		boolean success = !exec.checkAndIncrementTaskLimit(userExecutionDetails, WorkEngineUtil.ResettingLimit.fromLimitKey(limitObj.getLimitId()));
		exec.persistTaskExecLimit();
		return success;
	}
	
	@SuppressWarnings("deprecation")
	@Deprecated
	public static HashMap<String, Integer> getUsageDetails(Limit limitObj) throws DataAccessException, JSONException
	{		
		ExecutionLimit exec = new ExecutionLimit();
		TaskDetails taskDetails = exec.getTaskDetails(userExecutionDetails, WorkEngineUtil.ResettingLimit.fromLimitKey(limitObj.getLimitId()));		
		HashMap<String, Integer> returnMap = new HashMap<>();
		returnMap.put("maximum", taskDetails.getMaxCount());
		returnMap.put("current", taskDetails.getCurCount());
		returnMap.put("overflow", taskDetails.getOvrCount());
		return returnMap;
	}
	
	@SuppressWarnings("deprecation")
	@Deprecated
	public static HashMap<String, Integer> getUsageDetails(Limit limitObj, Integer bucketType) throws DataAccessException, JSONException
	{
		// A null bucketType falls back to the no-argument ExecutionLimit, the same one the
		// single-argument overload uses.
		ExecutionLimit exec = bucketType != null ? new ExecutionLimit(bucketType) : new ExecutionLimit();
		TaskDetails taskDetails = exec.getTaskDetails(userExecutionDetails, WorkEngineUtil.ResettingLimit.fromLimitKey(limitObj.getLimitId()));		
		HashMap<String, Integer> returnMap = new HashMap<>();
		returnMap.put("maximum", taskDetails.getMaxCount());
		returnMap.put("current", taskDetails.getCurCount());
		returnMap.put("overflow", taskDetails.getOvrCount());
		return returnMap;
	}
	
	/**
	 * A maximum of -1 means no cap and never reports as reached; otherwise the limit is reached at
	 * equality, so a maximum of 10 with a current count of 10 returns true.
	 */
	public static boolean isUsageLimitReached(Limit limitObj) throws Exception {
		long maxLimit = ZCPlanMeta.getInstance().getMaxLimit(limitObj); 
		long currentCount = getCurrentCount(limitObj);
		return maxLimit == -1 ? false : currentCount >= maxLimit;
	}
	
	/**
	 * Builds a map from limit id to its usage for one bucket. Resetting limits take maximum,
	 * current and overflow from the work-engine task details, widened to long. Other limits get
	 * only maximum and current, from ZCPlanMeta and the bucketed getCurrentCount. Two limits
	 * sharing an id would leave only the later entry.
	 */
	public static Map<Integer, Map<String, Long>> getLimitDetails(int bucketType) throws Exception {
		
		Map<Integer, Map<String, Long>> limitMap = new HashMap<>();
		for(Limit limit : Limit.getLimitList(bucketType)) {
			Map<String, Long> returnMap = new HashMap<>();
			if(AccountProfile.isResetLimit(limit)) {
				ExecutionLimit exec = new ExecutionLimit(bucketType);
				TaskDetails taskDetails = exec.getTaskDetails(userExecutionDetails, WorkEngineUtil.ResettingLimit.fromLimitKey(limit.getLimitId()));		
				returnMap.put("maximum", (long) taskDetails.getMaxCount());
				returnMap.put("current", (long) taskDetails.getCurCount());
				returnMap.put("overflow", (long) taskDetails.getOvrCount());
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
