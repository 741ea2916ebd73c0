/*
 * Reports and checks account usage against plan limits for many kinds of limit. getCurrentCount
 * reads a live count from each limit's own source. For the execution-type limits (emails,
 * integration APIs, webhooks, developer API, schedules, functions, SMS) it reads the task record
 * held by an ExecutionLimit instead. The bucketed overload narrows the count to a production or
 * pre-production bucket once a feature check passes. isUsageLimitReached and getLimitDetails pair
 * these counts with the plan maximum from ZCPlanMeta, where -1 means unlimited.
 * incrementCurrentUsage is the only method here that changes stored usage, and it persists the
 * change straight after incrementing.
 */
package com.zoho.creator.pricing.usagelimit;

import com.adventnet.appcreator.usagelimit.FileUsageOperation;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.executionlimit.ExecutionLimit;
import com.zoho.creator.executionlimit.TaskDetails;
import com.zoho.creator.functionbean.util.FnBeanEnums;
import com.zoho.creator.functionbean.util.usage.UsageKey;
import com.zoho.creator.home.util.DashboardApiUtil;
import com.zoho.creator.integration.internal.ZohoTransmailDKIM;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.util.ModuleUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.account.AccountUsageMeta;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.tempuserdetails.TempUserDetailsUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class UsageLimit
{
	/**
	 * Returns the count for one limit by sending it to that limit's own counter. Limits not listed
	 * in the switch reach the default case and yield 0. The execution-type cases read the task
	 * record from an ExecutionLimit built with bucket 1.
	 */
	public static long getCurrentCount(Limit limit) throws Exception
	{
		long currentLimit = 0L;
		switch(limit)
		{
		    case APPS:
			{
				currentLimit = DashboardApiUtil.getEnabledAppsCount();
			}
			break;
			case USERS:
			{
				currentLimit = TempUserDetailsUtil.getActiveUsersCount();
			}
			break;
			case FILE_ATTACHMENTS:
			{
				currentLimit = FileUsageOperation.getInstance().getCurrentCount();
			}
			break;
			case EMAIL_VERIFICATION:
			{
				currentLimit = ZohoCreatorUtil.getVerifiedEmailAdresses().size(); 
			}
			break;
			case DOMAIN_AUTHENTICATION:
			{
				currentLimit = ZohoTransmailDKIM.getInstance().getAuthenticatedDomains().size();
			}
			break;
			case RECORDS:
			{
				currentLimit = RecordCountUtil.getRecordCount();
			}
			break;
			case WEB_COMPONENTS:
			{
				currentLimit = AppCreatorUtil.getUsedWebComponents();
			}
			break;
			case ZIA_FIELDS:
			{
	            // The ZIA_FIELDS and PREDICTION_FIELDS cases put break inside their blocks, unlike
	            // the other cases; the effect is the same, and each case ends before the next.
	            currentLimit = FormUtil.getZiaFieldsCurrentUsage();
	            break;
          	}
         	case PREDICTION_FIELDS:
         	{
	            currentLimit = FormUtil.getPredictionFieldsCurrentUsage();
				break;
         	}
			case CUSTOMERS:
			{
				currentLimit = ClientPortalUtil.getTotalUserCount();
			}
			break;
			case CONNECTIONS:
			{
				currentLimit = ConnectionUtil.getCurrentCount();
			}
			break;
			case DATA_SOURCES:
			{
				currentLimit = ModuleUtil.getCurrentCount();
			}
			break;
			case EMAILS:
			case INTEGRATION_APIS:
			case WEBHOOKS:
			case DEVELOPER_API:
			case SCHEDULES:
			case ZCLOUD_FUNCTION:
			case SMS:
			{
				// These seven limits share one path: their counts come from the task details
				// stored under the limit's id, not from counting live objects.
				ExecutionLimit exec = new ExecutionLimit(1);
				TaskDetails taskDetails = exec.getTaskDetails(limit.getLimitId());
				currentLimit = taskDetails.getCurCount();
			}
			break;
			default:
            break;
		}
		return currentLimit;
	}
	
	/**
	 * Bucketed variant: when the feature check fails, it ignores bucketType and defers to the
	 * single-argument method. Otherwise only file, record and execution-type limits get an answer,
	 * and every other limit returns 0, even where the unbucketed method would count it.
	 */
	public static long getCurrentCount(Limit limit, Integer bucketType) throws Exception
	{
		long currentLimit = 0L;
		if (!FeatureUtil.isFeatureEnabled(939))
		{
		     return getCurrentCount(limit);
		}
			     
		switch(limit)
		{
			case FILE_ATTACHMENTS:
			case RECORDS:
			{
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			    AccountUsageMeta zcUsage = mmb.getAccount().getAccountUsage();
			    FnBeanEnums.UsageBucket usageBucket = null;
			    
				// bucketType 1 selects PRODUCTION_APPS and 2 selects PRE_PRODUCTION_APPS; any
				// other value leaves usageBucket null when the key is built.
				switch(bucketType)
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
                // File usage is stored in bytes and reported in whole MB by integer division. For
                // example, 5,767,168 bytes gives 5 (5.5 MB truncated), and anything up to
                // 1,048,575 bytes reports 0.
                if(currentLimit > 0 && limit == Limit.FILE_ATTACHMENTS)
                {
                    // bytes to MB
                    currentLimit /= (1024 * 1024);
                }
			}
			break;
			
			case EMAILS:
			case INTEGRATION_APIS:
			case WEBHOOKS:
			case DEVELOPER_API:
			case SCHEDULES:
			case ZCLOUD_FUNCTION:
			case SMS:
			{
				// Unlike the unbucketed method, this ExecutionLimit is built with the caller's
				// bucketType.
				ExecutionLimit exec = new ExecutionLimit(bucketType);
				TaskDetails taskDetails = exec.getTaskDetails(limit.getLimitId());
				currentLimit = taskDetails.getCurCount();
			}
			break;
			
			default:
			break;
		}
		return currentLimit;
	}
	
	/**
	 * Returns the overflow count recorded for the execution-type limits in the given bucket, and
	 * null for every other limit, so callers must handle null.
	 */
	public static Integer getOverflowCount(Limit limit, Integer bucketType) throws Exception
	{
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
				ExecutionLimit exec = new ExecutionLimit(bucketType);
				TaskDetails taskDetails = exec.getTaskDetails(limit.getLimitId());
				overflowCount = taskDetails.getOvrCount();
			}
			break;
			
			default:
			break;
		}
		return overflowCount;
	}
	
	/**
	 * The check call's result is negated, so true from it becomes a false return here. The persist
	 * call runs in both cases, writing the task state back before returning.
	 */
	public static boolean incrementCurrentUsage(Limit limitObj) throws Exception
	{
		ExecutionLimit exec = new ExecutionLimit();
		boolean success  = !exec.checkAndIncrementTaskLimit(limitObj.getLimitId());
		exec.persistTaskExecLimit();
		return success;
	}
	
	@Deprecated
	public static HashMap<String, Integer> getUsageDetails(Limit limitObj) throws DataAccessException, JSONException
	{
		// Builds a map with the keys maximum, current and overflow from the task record of a
		// default ExecutionLimit for this limit.
		ExecutionLimit exec = new ExecutionLimit();
		TaskDetails taskDetails = exec.getTaskDetails(limitObj.getLimitId());
		HashMap<String, Integer> returnMap = new HashMap<String, Integer>();
		returnMap.put("maximum", taskDetails.getMaxCount());
		returnMap.put("current", taskDetails.getCurCount());
		returnMap.put("overflow", taskDetails.getOvrCount());
		return returnMap;
	}
	
	@Deprecated
	public static HashMap<String, Integer> getUsageDetails(Limit limitObj, Integer bucketType) throws DataAccessException, JSONException
	{
		// Builds the same map as the single-argument form; a null bucketType falls back to the
		// default ExecutionLimit constructor.
		ExecutionLimit exec = bucketType != null ? new ExecutionLimit(bucketType) : new ExecutionLimit();
		TaskDetails taskDetails = exec.getTaskDetails(limitObj.getLimitId());
		HashMap<String, Integer> returnMap = new HashMap<String, Integer>();
		returnMap.put("maximum", taskDetails.getMaxCount());
		returnMap.put("current", taskDetails.getCurCount());
		returnMap.put("overflow", taskDetails.getOvrCount());
		return returnMap;
	}
	
	/**
	 * A plan maximum of -1 means unlimited, so the limit is never reached in that case. Otherwise
	 * the limit is reached when the current count is at or above the maximum; for example, max 10
	 * and current 10 gives true. This uses the unbucketed count.
	 */
	public static boolean isUsageLimitReached(Limit limitObj) throws  Exception
	{
	      long maxLimit =  ZCPlanMeta.getInstance().getMaxLimit(limitObj);
	      long currentCount = UsageLimit.getCurrentCount(limitObj); 
	      return  maxLimit != -1 &&  currentCount >= maxLimit;
	}
	
	/**
	 * Builds a map keyed by limit id, holding maximum and current for each limit listed for the
	 * bucket. Limits that AccountProfile marks as reset take all three values, overflow included,
	 * from the bucket's task record. The other limits pair the bucketed plan maximum with the
	 * bucketed live count and carry no overflow key.
	 */
	public static Map<Integer, Map<String, Long>> getLimitDetails(int bucketType) throws Exception
	{
		Map<Integer, Map<String, Long>> limitMap = new HashMap<Integer, Map<String, Long>>();
	    for(Limit limit : Limit.getLimitList(bucketType))
	    {
	       Map<String, Long> returnMap = new HashMap<String, Long>();
	    	   if(AccountProfile.isResetLimit(limit))
	    	   {
	    		   ExecutionLimit exec = new ExecutionLimit(bucketType);
		           TaskDetails taskDetails = exec.getTaskDetails(limit.getLimitId());
		           returnMap.put("maximum", taskDetails.getMaxCount().longValue());
		           returnMap.put("current", taskDetails.getCurCount().longValue());
		           returnMap.put("overflow", taskDetails.getOvrCount().longValue());
	    	   }
	    	   else
	    	   {
	    		   long maximum = ZCPlanMeta.getInstance().getMaxLimit(limit, bucketType);
	    		   long current = UsageLimit.getCurrentCount(limit, bucketType);
	    		   returnMap.put("maximum", maximum);
	    		   returnMap.put("current", current);
	    	   }
	    	   limitMap.put(limit.getLimitId(), returnMap);
	    }
	    return limitMap;
	}
}
