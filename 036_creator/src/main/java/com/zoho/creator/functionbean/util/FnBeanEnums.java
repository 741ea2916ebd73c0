/*
 * Defines integer-coded enums for usage buckets, limit keys, alert percentages and add-on keys and
 * types. Each enum has a static lookup that scans values() for an exact match on its code and
 * throws IllegalArgumentException when none matches. LimitKey is linked to UsageBucket by a
 * bitmask: allowedBuckets holds one bit per bucket id. getAllowedUsageBuckets and
 * isAccountBucketKey decode that mask. Some LimitKey constants also carry an older pricing key and
 * a list of NotifyingPercentage thresholds.
 */
package com.zoho.creator.functionbean.util;

import java.util.HashSet;
import java.util.Set;

/**
 * Provides all necessary enums used in all services fnBeans.
 *
 */
public interface FnBeanEnums
{
	/**
	 * The ids 0 to 3 also serve as bit positions in LimitKey's allowedBuckets, so changing an id
	 * changes which limits apply to that bucket.
	 */
	enum UsageBucket
	{
		ACCOUNT(0, "Account"),
		PRODUCTION_APPS(1, "Production"),
		PRE_PRODUCTION_APPS(2, "pre-production"),
		BACK_TO_WORK_APP(3, "Back to work");

		private int bucketId;

		private String bucketName;

		private UsageBucket(int bucketId, String bucketName)
		{
			this.bucketId = bucketId;
			this.bucketName = bucketName;
		}

		/**
		 * Scans in declaration order and returns the first matching id. For example, 2 yields
		 * PRE_PRODUCTION_APPS, while 4 or -1 throws.
		 */
		public static UsageBucket fromBucketId(int id)
		{
			for (UsageBucket bucket : UsageBucket.values())
			{	
				if (bucket.bucketId == id)
				{	
					return bucket;
				}
			}
			throw new IllegalArgumentException("Invalid Bucket Id: " + id);
		}

		public int getBucketId()
		{
			return bucketId;
		}
		
		public String getBucketName()
		{
			return bucketName;
		}
	}

	enum LimitKey
	{
		/**
		 * allowedBuckets is a bitmask of UsageBucket ids. 1 (binary 0001) means ACCOUNT only. 14
		 * (binary 1110) means PRODUCTION_APPS, PRE_PRODUCTION_APPS and BACK_TO_WORK_APP. Keys are
		 * not in declaration order (CUSTOM_API is 2111 among the 1000s), so code must go through
		 * fromKey rather than ordinal.
		 */
		USERS(1001, 1), CUSTOMERS(1002, 1), APPS(1003, 1), ROLES(1004, 1), PROFILES(1005, 1), PORTAL_PROFILES(1006, 1), PAGE_COMPONENTS(1007, 1), PREDICTION_FIELDS(1008, 1), ZIA_FIELDS(1009, 1), DOMAIN_AUTHENTICATIONS(1010, 1), EMAIL_VERIFICATIONS(1011, 1), WIDGETS(1013, 1), CONNECTIONS(1014, 1), DATA_SOURCES(1015, 1), ACCOUNT_FILE_STORAGE(1016, 1), AR_MODEL_SETS(1017, 1), AR_MODELS(1018, 1), ADLM_PARALLEL_DEV_CREATION(1019, 1), ADLM_APPS_PER_PACKAGE(1020, 1), ADLM_PUBLISH_COMPONENTS(1021, 1), ADLM_STACKED_PACKAGES(1022, 1), CUSTOM_AI_MODELER(1023, 1), READYTOUSE_AI_MODELER(1024, 1), DEVELOPERS(1025, 1), CUSTOM_CONNECTORS(1026, 1), APP_VARIABLES(1027, 1), APP_COLLECTION_VARIABLES(1028, 1), APP_COLLECTION_VARIABLE_SIZE(1029, 1),  CUSTOM_API(2111, 1), PRIVATE_SHARE_ACTIVE_VERSIONS(1030, 1), MARKETPLACE_ACTIVE_REVISIONS(1031, 1), MARKETPLACE_REVISION_MAX_COMPONENTS(1032, 1),FORM_ALIAS_EMAILS (1033, 1),RECORD_COUNT(2001, 14, 1, new NotifyingPercentage[]
		{
			NotifyingPercentage.HUNDRED, NotifyingPercentage.NINETY_SEVEN, NotifyingPercentage.NINETY_FIVE, NotifyingPercentage.NINETY, NotifyingPercentage.EIGHTY
		}), DATA_FILE_STORAGE(2002, 14, 4, new NotifyingPercentage[]
		{
			NotifyingPercentage.HUNDRED, NotifyingPercentage.NINETY
		}), SUBMITTABLE_USER_BATCH_JOBS(2003, 14, 1041, new NotifyingPercentage[]{}), CONCURRENT_RUNNABLE_USER_BATCH_JOBS(2004, 14, 1042, new NotifyingPercentage[]{}), WORKFLOW_STATEMENTS(2101, 14), SCHEDULES(2102, 14), EMAILS(2103, 14), INTEGRATION_APIS(2104, 14), SMS(2105, 14), WEBHOOKS(2106, 14), DEVELOPER_API(2107, 14), ZCLOUD_FUNCTION(2108, 14), AI_MODELER_EXECUTION(2109, 14), APP_VARIABLE_UPDATES(2110, 14), BATCH_BLOCKS(2112, 14), ASYNC_FUNCTION(2113, 14),CREATOR_EMAIL_ALIAS (2114, 14), SERVICE_API(3001, 14), BOOKINGS_RESOURCE(4001, 1), BOOKINGS_WORK_SPACE(4002, 1);

		private int key;
		
		private int allowedBuckets;
		
		/**
		 * Stays 0 for constants built with the two-argument constructor.
		 */
		private int oldPricingLimitKey;
		
		/**
		 * Null for two-argument constants, but an empty array for the two batch-job constants, so
		 * callers see both null and empty.
		 */
		private NotifyingPercentage[] notifyingPercentages;

		private LimitKey(int key, int allowedBuckets)
		{
			this.key = key;
			this.allowedBuckets = allowedBuckets;
		}

		private LimitKey(int key, int allowedBuckets, int oldPricingLimitKey, NotifyingPercentage[] notifyingPercentages)
		{
			this.key = key;
			this.allowedBuckets = allowedBuckets;
			this.oldPricingLimitKey = oldPricingLimitKey;
			this.notifyingPercentages = notifyingPercentages;
		}

		/**
		 * Linear scan by code. A key with no constant, such as 1012, throws
		 * IllegalArgumentException.
		 */
		public static LimitKey fromKey(int key)
		{
			for (LimitKey limitKey : LimitKey.values())
			{
				if (limitKey.key == key)
				{
					return limitKey;
				}
			}
			throw new IllegalArgumentException("Invalid Limit Key: " + key);
		}

		public int getKey()
		{
			return key;
		}

		public int getAllowedBuckets()
		{
			return allowedBuckets;
		}

		public int getOldPricingLimitKey()
		{
			return oldPricingLimitKey;
		}

		/**
		 * Returns the stored array itself. It may be null, as noted above, and any change a caller
		 * makes to it is seen by every later caller.
		 */
		public NotifyingPercentage[] getNotifyingPercentages()
		{
			return notifyingPercentages;
		}

		/**
		 * A bucket is included when the bit at its id position is set in allowedBuckets. A new set
		 * is built on each call.
		 */
		public Set<UsageBucket> getAllowedUsageBuckets()
		{	
			Set<UsageBucket> usageBucketSet = new HashSet<>();
			
			for (UsageBucket usageBucket : UsageBucket.values())
			{	
				// Tests bit bucketId of the mask. With allowedBuckets 14, ACCOUNT (id 0, mask 1)
				// gives 14 & 1 = 0 and is left out. PRODUCTION_APPS (id 1, mask 2) gives 2 and is
				// added.
				if ((allowedBuckets & (1 << usageBucket.getBucketId())) != 0)
				{
					usageBucketSet.add(usageBucket);
				}
			}
			return usageBucketSet;
		}

		public boolean isAccountBucketKey()
		{	
			// Bit 0 is ACCOUNT's id, so this agrees with getAllowedUsageBuckets containing
			// ACCOUNT. It is true for 1 and false for 14.
			return (allowedBuckets & 0x1) == 0x1;
		}
	}

	enum NotifyingPercentage
	{
		/**
		 * Declared from highest to lowest. RECORD_COUNT lists its thresholds in this same order.
		 */
		HUNDRED(100), NINETY_SEVEN(97), NINETY_FIVE(95), NINETY(90), EIGHTY(80);

		/**
		 * Package-private and not final, so code in this package can read or reassign it directly,
		 * not only through getIntValue.
		 */
		int intValue;

		private NotifyingPercentage(int intValue)
		{
			this.intValue = intValue;
		}

		public int getIntValue()
		{
			return intValue;
		}

		/**
		 * Matches exact values only. 90 returns NINETY, while 85 throws even though it lies
		 * between two thresholds.
		 */
		public static NotifyingPercentage fromPercentage(int percentage)
		{
			for (NotifyingPercentage notifyingPercentage : NotifyingPercentage.values())
			{
				if (notifyingPercentage.intValue == percentage)
				{
					return notifyingPercentage;
				}
			}
			throw new IllegalArgumentException("Invalid Notifying Percentage: " + percentage);
		}
	}

	enum AddOnKey
	{
		/**
		 * Codes run consecutively from 1 to 51. The numbering is independent of LimitKey, so
		 * AddOnKey.CUSTOMERS is 13 while LimitKey.CUSTOMERS is 1002.
		 */
		NUMBER_OF_RECORDS(1), FILE_ATTACHMENTS(2), EMAILS_PER_DAY(3), NUMBER_OF_USERS_ADDON(4), PAYMENTS_ADDON(5), SCHEDULER_ADDON(6), INTEGRATION_API(7), CUSTOMER_PORTAL(8), SMS_CREDITS(9), ROLES_AND_PROFILES(10), WEBHOOKS(11), ULTIMATE_3000(12), CUSTOMERS(13), ENTERPRISE_FEATURES(14), DEVELOPER_API_ADDON(15), PRIORITY_SUPPORT(16), DELUGE_STATEMENTS(17), PAGE_COMPONENTS(18), REBRANDED_SOLUTIONS(19), PREMIUM_SUPPORT(20), ENTERPRISE_SUPPORT(21), BOOKINGS_WORK_SPACE(22), BOOKINGS_RESOURCE(23), FILE_SIZE_PER_FIELD(24), AR_MODELER_EXECUTION(25), APPS(26), REBRANDING_APPS(27), SETUP(28), PERPETUAL_APP_RUNNER(29), AMC(30), HIGH_AVAILABILITY(31), PROFILES(32), ROLES(33), ZCLOUD_FUNCTION(34), PORTAL_PROFILES(35), EMAIL_VERIFICATION(36), DOMAIN_AUTHENTICATION(37), PREDICTION_FIELD(38), ZIA_FIELDS(39), SERVICE_API(40), CONNECTIONS(41), DATA_SOURCES(42), CUSTOM_AI_MODELER(43), READYTOUSE_AI_MODELER(44), CUSTOM_CONNECTORS(45), CUSTOM_API(46), BATCH_BLOCKS(47), SUBMITTABLE_USER_BATCH_JOBS(48), CONCURRENT_RUNNABLE_USER_BATCH_JOBS(49), ASYNC_FUNCTION(50),FORM_ALIAS_EMAILS(51);

		private int key;

		private AddOnKey(int key)
		{
			this.key = key;
		}

		public int getKey()
		{
			return key;
		}

		/**
		 * Same linear exact-match lookup. 0 or 52 throws IllegalArgumentException.
		 */
		public static AddOnKey fromKey(int key)
		{
			for (AddOnKey addOnKey : AddOnKey.values())
			{
				if (addOnKey.key == key)
				{
					return addOnKey;
				}
			}
			throw new IllegalArgumentException("Invalid AddOn Key: " + key);
		}
	}

	enum AddOnType
	{
		STORE_PURCHASE(1), NON_STORE_PURCHASE(2), COMPLIMENTARY(3);

		private int type;

		private AddOnType(int type)
		{
			this.type = type;
		}

		public int getType()
		{
			return type;
		}

		/**
		 * Accepts only 1, 2 or 3. Any other code throws.
		 */
		public static AddOnType fromType(int type)
		{
			for (AddOnType addOnKey : AddOnType.values())
			{
				if (addOnKey.type == type)
				{
					return addOnKey;
				}
			}
			throw new IllegalArgumentException("Invalid AddOn Type : " + type);
		}
	}
}
