/*
 * Maps usage-limit keys onto the task categories counted per day or per month, and defines three
 * notification levels for usage thresholds. Each task enum wraps one LimitKey and offers a reverse
 * lookup from a key, and NotificationStatus does the same for its integer codes.
 */
package com.adventnet.appcreator.taskusage;

import com.zoho.creator.functionbean.util.FnBeanEnums.LimitKey;

public class TaskUsageEnums 
{
	public static enum DailyTaskType
	{
		EMAILS(LimitKey.EMAILS),
		WEBHOOKS(LimitKey.WEBHOOKS),
		INTEGRATION_APIS(LimitKey.INTEGRATION_APIS),
		DEVELOPER_API(LimitKey.DEVELOPER_API),
		ZCLOUD_FUNCTION(LimitKey.ZCLOUD_FUNCTION),
		SERVICE_API(LimitKey.SERVICE_API),
		APP_VARIABLE_UPDATES(LimitKey.APP_VARIABLE_UPDATES,true),
		WORKFLOW_STATEMENTS(LimitKey.WORKFLOW_STATEMENTS,false),
		CUSTOM_API(LimitKey.CUSTOM_API, false),
		BATCH_BLOCKS(LimitKey.BATCH_BLOCKS, false),
		ASYNC_FUNCTION(LimitKey.ASYNC_FUNCTION, false),
		CREATOR_EMAIL_ALIAS(LimitKey.CREATOR_EMAIL_ALIAS, true);
		
		
		
		private final LimitKey limitKey;
		/**
		 * The one-argument constructor leaves this false, so only entries built with an explicit
		 * true, such as APP_VARIABLE_UPDATES and CREATOR_EMAIL_ALIAS, report true.
		 */
		private boolean skipEmailNotification;
		
		
		private DailyTaskType(LimitKey limitKey)
		{
			this.limitKey= limitKey;
		}
				
		private DailyTaskType(LimitKey limitKey, boolean skipEmailNotification)
		{
			this.limitKey = limitKey;
			this.skipEmailNotification = skipEmailNotification;
		}
		
		public boolean isSkipEmailNotification()
		{
			return skipEmailNotification;
		}
		
		public LimitKey getLimitKey()
		{
			return limitKey;
		}
		
		/**
		 * Scans all constants and compares keys by identity. Any key that no constant wraps, null
		 * included, throws IllegalArgumentException rather than returning null.
		 */
		public static DailyTaskType fromLimitKey(LimitKey limitKey) 
		{
	        for (DailyTaskType taskType : DailyTaskType.values())
	        {
	            if (taskType.limitKey == limitKey)
	            {
	                return taskType;
	            }
	        }
	        throw new IllegalArgumentException("LimitKey not available in DailyTaskType: " + limitKey);
	    }
	}
	
	public static enum MonthlyTaskType
	{
		SCHEDULES(LimitKey.SCHEDULES),
		SMS(LimitKey.SMS),
		AI_MODELER_EXECUTION(LimitKey.AI_MODELER_EXECUTION);
		
		
		private final LimitKey limitKey;
		private MonthlyTaskType(LimitKey limitKey)
		{
			this.limitKey = limitKey;
		}
		
		public LimitKey getLimitKey()
		{
			return limitKey;
		}
		
		/**
		 * Uses the same scan as the daily lookup, so a daily-only key such as EMAILS throws here.
		 */
		public static MonthlyTaskType fromLimitKey(LimitKey limitKey) 
		{
	        for (MonthlyTaskType taskType : MonthlyTaskType.values()) 
	        {
	            if (taskType.limitKey == limitKey) 
	            {
	                return taskType;
	            }
	        }
	        throw new IllegalArgumentException("LimitKey not available in MonthlyTaskType: " + limitKey);
	    }
	}
	
	public static enum NotificationStatus
	{
		LESSER_THAN_90_PERCENT(0),
		GREATER_THAN_OR_EQUAL_TO_90_PERCENT(1),
		EQUAL_TO_100_PERCENT(2);
		
		private final int status;
		
		private NotificationStatus(int status) 
		{
		    this.status = status;
		}
		
		public int getStatus() 
		{
		    return status;
		}
		
		/**
		 * Reverses the int codes: 1 yields GREATER_THAN_OR_EQUAL_TO_90_PERCENT, and any code
		 * outside 0 to 2 throws IllegalArgumentException.
		 */
		public static NotificationStatus getStatus(int requiredStatus)
		{
			for(NotificationStatus notificationStatus : NotificationStatus.values())
			{
				if(notificationStatus.status == requiredStatus)
				{
					return notificationStatus;
				}
			}
			throw new IllegalArgumentException("Invalid NotificationStatus Id: " + requiredStatus);
		}
	}
}
