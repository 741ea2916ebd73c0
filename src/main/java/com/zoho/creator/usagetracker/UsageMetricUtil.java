/*
 * Static lookups of limits, current usage and last-notified times for usage tracking. There is a
 * new-pricing form keyed by UsageKey and an old-pricing form keyed by LimitKey, plus switch-based
 * rules for which keys notify, throw on excess, or can be updated inside a transaction.
 * New-pricing reads first resolve the account's usage-limit entity and then query by its usage id;
 * old-pricing reads filter by the current account id and the key's old-pricing number. Reads go
 * through a no-transaction persistence and take the first returned row.
 */
package com.zoho.creator.usagetracker;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.entitymodel.appcreator.ZCUsage_Limit;
import com.zoho.creator.functionbean.util.FnBeanEnums;
import com.zoho.creator.functionbean.util.usage.UsageKey;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.sql.Timestamp;
import java.util.Iterator;

public class UsageMetricUtil
	{
		public static Long getNewPricingMaxLimit(UsageKey usageKey) throws Exception {
			return MetaManagerBeanImpl.getInstance().getAccount().getAccountUsage().getLimitValue(usageKey);
		}
	
		public static Long getOldPricingMaxLimit(FnBeanEnums.LimitKey limitKey) throws Exception {

			// RECORD_COUNT maps to the RECORDS plan limit and DATA_FILE_STORAGE to
			// FILE_ATTACHMENTS; any other key throws.
			switch (limitKey) {
				case RECORD_COUNT :
					return ZCPlanMeta.getInstance().getMaxLimit(Limit.RECORDS);
				case DATA_FILE_STORAGE:
					return ZCPlanMeta.getInstance().getMaxLimit(Limit.FILE_ATTACHMENTS); 
				default:
					throw new RuntimeException("Fetch Max Limit for this limit using Meta: " + limitKey);
			}
			
		}
		
		public static Long getNewPricingCurrentUsage(UsageKey usageKey) throws Exception {

			ZCUsage_Limit usageLimit = MetaManagerBeanImpl.getInstance().getAccount().getAccountUsage().getZCUsageLimitEntity(usageKey);
			
			// A null entity and an entity with no ZCCurrent_Usage row both end in the exception
			// below.
			if(usageLimit != null) {

				SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("ZCCurrent_Usage"));
				selectQuery.addSelectColumn(Column.getColumn("ZCCurrent_Usage", "*"));
				Criteria criteria = CDACriteria.get(Column.getColumn("ZCCurrent_Usage", "USAGE_ID"), usageLimit.getUsageId(), 0);
				selectQuery.setCriteria(criteria);
				
				// The fetch filters with the criteria directly, and the result is CURRENT_USAGE
				// from the first returned row.
				DataObject dataObject = AppCreatorUtil.getNoTransactionPersistence().get("ZCCurrent_Usage", criteria);
				
				Iterator<Row> iterator = dataObject.getRows("ZCCurrent_Usage");
				if(iterator.hasNext()) {
					
					return (Long) iterator.next().get("CURRENT_USAGE");
	
				}
			}
			
			throw new RuntimeException("Usage limit doesn't exist for this usage key: " + usageKey);

		}
		
		public static Long getOldPricingCurrentUsage(FnBeanEnums.LimitKey limitKey) throws Exception {

			// Filters on two conditions, this account and the key's old-pricing number, and reads
			// USAGE from the first matching row.
			Criteria criteria = CDACriteria.get( new Column("Current_Usage", "ACCOUNT_ID"), MetaManagerBeanImpl.getInstance().getAccount().getZCAccountEntity().getZcAccountId(), 0);
			criteria = criteria.and(CDACriteria.get( new Column("Current_Usage", "KEY"), Integer.valueOf(limitKey.getOldPricingLimitKey()), 0));

			DataObject dataObject = AppCreatorUtil.getNoTransactionPersistence().get("Current_Usage", criteria);			
			Iterator<Row> currentUsageIter = dataObject.getRows("Current_Usage");
			
			if( currentUsageIter.hasNext() ) {
				return (Long) currentUsageIter.next().get("USAGE");
			}
			
			throw new RuntimeException("Current Usage doesn't exist for this limit key: " + limitKey);

		}
		
		public static Long getNewPricingLastNotifiedTime(UsageKey usageKey, FnBeanEnums.NotifyingPercentage notifyingPercentage) throws Exception {

			ZCUsage_Limit usageLimit = MetaManagerBeanImpl.getInstance().getAccount().getAccountUsage().getZCUsageLimitEntity(usageKey);
			
			if(usageLimit != null) {

				SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("ZCCurrent_Usage_Notification"));
				selectQuery.addSelectColumn(Column.getColumn("ZCCurrent_Usage_Notification", "*"));
				Criteria criteria = CDACriteria.get(Column.getColumn("ZCCurrent_Usage_Notification", "USAGE_ID"), usageLimit.getUsageId(), 0);
				// Narrows the lookup to one notification threshold, the row for this usage id at
				// the given percentage.
				criteria = criteria.and(CDACriteria.get(Column.getColumn("ZCCurrent_Usage_Notification", "PERCENTAGE"), Integer.valueOf(notifyingPercentage.getIntValue()), 0));

				selectQuery.setCriteria(criteria);
				
				DataObject dataObject = AppCreatorUtil.getNoTransactionPersistence().get("ZCCurrent_Usage_Notification", criteria);
				
				Iterator<Row> iterator = dataObject.getRows("ZCCurrent_Usage_Notification");
				if(iterator.hasNext()) {
					
					return (Long) iterator.next().get("LAST_NOTIFIED_TIME");
					
				}
			}
			
			// Unlike the old-pricing variant, a missing entity or row throws here instead of
			// returning null.
			throw new RuntimeException("Last Notified Time doesn't exist this usage key: " + usageKey + " and percentage: " + notifyingPercentage);

		}
		
		public static Long getOldPricingLastNotifiedTime(FnBeanEnums.LimitKey limitKey, FnBeanEnums.NotifyingPercentage notifyingPercentage) throws Exception {

			SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Current_Usage_Notification"));
			selectQuery.addSelectColumn(Column.getColumn("Current_Usage_Notification", "*"));

			Criteria criteria = CDACriteria.get( Column.getColumn("Current_Usage_Notification", "ACCOUNT_ID"), MetaManagerBeanImpl.getInstance().getAccount().getZCAccountEntity().getZcAccountId(), 0);
			criteria = criteria.and(CDACriteria.get( Column.getColumn("Current_Usage_Notification", "USAGE_KEY"), Integer.valueOf(limitKey.getOldPricingLimitKey()), 0));
			criteria = criteria.and(CDACriteria.get( Column.getColumn("Current_Usage_Notification", "PERCENTAGE"), Integer.valueOf(notifyingPercentage.getIntValue()), 0));
			
			selectQuery.setCriteria(criteria);
			
			DataObject dataObject = AppCreatorUtil.getNoTransactionPersistence().get("Current_Usage_Notification", criteria);			
			Iterator<Row> iterator = dataObject.getRows("Current_Usage_Notification");
			
			if( iterator.hasNext() ) {
				
				// Stored as a Timestamp and returned as epoch milliseconds.
				Timestamp timestamp = (Timestamp) iterator.next().get("TIME");
				return timestamp.getTime();
				
			}
			
			// No notification is recorded yet for this key and percentage, so callers must handle
			// null.
			return null;
			
		}
		
		public static boolean isNotificationAllowed(FnBeanEnums.LimitKey limitKey) {
			
			switch(limitKey) {
					
				case RECORD_COUNT : 
				case ACCOUNT_FILE_STORAGE : return true;	
				default:
					return false;
			}
		}
		
		public static boolean isNotificationAllowed(FnBeanEnums.UsageBucket usageBucket) {
			
			switch(usageBucket) {
					
				case PRODUCTION_APPS :
				case ACCOUNT: return true;	
				default:
					return false;
			}
		}
		
		/**
		 * Both the bucket and the key must allow it: RECORD_COUNT in PRE_PRODUCTION_APPS gives
		 * false, while RECORD_COUNT in PRODUCTION_APPS gives true.
		 */
		public static boolean isNotificationAllowed(UsageKey usageKey) {
			return isNotificationAllowed(usageKey.getUsageBucket()) && isNotificationAllowed(usageKey.getLimitKey());
		}	
		
		public static boolean throwExceededException(FnBeanEnums.LimitKey limitKey) {
			
			switch(limitKey) {
					
				case RECORD_COUNT : return true;
				default : return false;
				
			}
					
		}
		
		/**
		 * Private, so outside callers reach the bucket rule only through the UsageKey overload.
		 */
		private static boolean throwExceededException(FnBeanEnums.UsageBucket usageBucket) {
			
			switch(usageBucket) {
					
				case PRODUCTION_APPS :
				case PRE_PRODUCTION_APPS :
				case BACK_TO_WORK_APP : return true;
				default : return false;
				
			}
					
		}
		
		/**
		 * Example: RECORD_COUNT in PRE_PRODUCTION_APPS throws on excess even though it does not
		 * notify, while ACCOUNT_FILE_STORAGE never throws in any bucket.
		 */
		public static boolean throwExceededException(UsageKey usageKey) {
			return throwExceededException(usageKey.getUsageBucket()) && throwExceededException(usageKey.getLimitKey());
		}	
	
		/**
		 * Keys whose current usage is kept by the metrics holder until the transaction ends
		 * (RECORD_COUNT, DATA_FILE_STORAGE, ACCOUNT_FILE_STORAGE) cannot be written within it;
		 * every other key can.
		 */
		public static boolean canUsageBeUpdatedWithinTransaction(FnBeanEnums.LimitKey limitKey) {
			return !isCurrentUsageLimitKey(limitKey);
		}

		/**
		 * The same three keys that UsageMetric's UsageKey constructor accepts.
		 */
		public static boolean isCurrentUsageLimitKey(FnBeanEnums.LimitKey limitKey) {
			
			switch(limitKey) {
			
				case RECORD_COUNT :
				case DATA_FILE_STORAGE:
				case ACCOUNT_FILE_STORAGE : return true;
				default : return false;
			
			}
			
		}
		
		
	}
