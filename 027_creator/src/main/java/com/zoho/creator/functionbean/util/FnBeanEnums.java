/*
 * Numeric-coded enums for usage buckets, limit keys, notification percentages, and add-on keys and
 * types, each convertible to and from its int code. Each fromX lookup scans values() in order and
 * returns the first constant whose code equals the argument, throwing IllegalArgumentException
 * when none does. LimitKey ties to UsageBucket through a bitmask: a limit's allowedBuckets has bit
 * n set when the bucket with id n may carry that limit. A few limits also carry
 * NotifyingPercentage thresholds.
 */
package com.zoho.creator.functionbean.util;

import java.util.HashSet;
import java.util.Set;

public interface FnBeanEnums {
	/**
	 * Bucket ids run 0 to 3 and double as bit positions in LimitKey.allowedBuckets, so a new
	 * bucket must take an unused id below 31; 1 << 31 is negative in an int and would fail the > 0
	 * test.
	 */
	public static enum UsageBucket{
		ACCOUNT(0)
		,PRODUCTION_APPS(1)
		,PRE_PRODUCTION_APPS(2)
		,BACK_TO_WORK_APP(3)
		;

		private int bucketId;
		private UsageBucket(int id) {
			this.bucketId = id;
		}
		public static UsageBucket fromBucketId(int id) {
			for(UsageBucket ub : UsageBucket.values()) {
				if(ub.bucketId== id) {
					return ub;
				}
			}
			throw new IllegalArgumentException("Invalid Bucket Id: "+id);
		}
		public int getBucketId() {
			return bucketId;
		}

	}
	public static enum LimitKey{

		/**
		 * 0x00001 sets only bit 0, so these limits apply to the ACCOUNT bucket alone.
		 */
		USERS(1001, 0x00001),
		CUSTOMERS(1002, 0x00001),
		APPS(1003, 0x00001),
		ROLES(1004, 0x00001),
		PROFILES(1005, 0x00001),
		PORTAL_PROFILES(1006, 0x00001),
		PAGE_COMPONENTS(1007, 0x00001),
		PREDICTION_FIELDS(1008, 0x00001),
		ZIA_FIELDS(1009, 0x00001),
		DOMAIN_AUTHENTICATIONS(1010, 0x00001),
		EMAIL_VERIFICATIONS(1011, 0x00001),
		WIDGETS(1013, 0x00001),
		CONNECTIONS(1014, 0x00001),
		DATA_SOURCES(1015, 0x00001),
		ACCOUNT_FILE_STORAGE(1016, 0x00001),
		AR_MODEL_SETS(1017,0x00001),
		AR_MODELS(1018,0x00001),
		ADLM_PARALLEL_DEV_CREATION(1019,0x00001),
		ADLM_APPS_PER_PACKAGE(1020, 0x00001),
		ADLM_PUBLISH_COMPONENTS(1021, 0x00001),
		ADLM_STACKED_PACKAGES(1022, 0x00001),
		CUSTOM_AI_MODELER(1023, 0x00001),
		READYTOUSE_AI_MODELER(1024, 0x00001),
		DEVELOPERS(1025, 0x00001),

		/**
		 * 0x0000E is binary 1110, bits 1 to 3, so this limit is kept per PRODUCTION_APPS,
		 * PRE_PRODUCTION_APPS and BACK_TO_WORK_APP but not per ACCOUNT; thresholds are listed from
		 * highest to lowest.
		 */
		RECORD_COUNT(2001, 0x0000E, 0x00001, new NotifyingPercentage[] {
				NotifyingPercentage.HUNDRED, NotifyingPercentage.NINETY_SEVEN, NotifyingPercentage.NINETY_FIVE,
				NotifyingPercentage.NINETY, NotifyingPercentage.EIGHTY	
		}),
		DATA_FILE_STORAGE(2002, 0x0000E, 0x00004, new NotifyingPercentage[] {
				NotifyingPercentage.HUNDRED, NotifyingPercentage.NINETY
		}),

		WORKFLOW_STATEMENTS(2101, 0x0000E),
		SCHEDULES(2102, 0x0000E),
		EMAILS(2103, 0x0000E),
		INTEGRATION_APIS(2104, 0x0000E),
		SMS(2105, 0x0000E),
		WEBHOOKS(2106, 0x0000E),
		DEVELOPER_API(2107, 0x0000E),
		ZCLOUD_FUNCTION(2108, 0x0000E),
		AI_MODELER_EXECUTION(2109, 0x0000E),
		/**
		 * Coded 1026 although declared among the 21xx keys; fromKey matches by code, not by
		 * position, so the placement does not change lookups.
		 */
		CUSTOM_CONNECTORS(1026, 0x00001),
		SERVICE_API(3001, 0x0000E),

		//Bookings Limits
		BOOKINGS_RESOURCE(4001, 0x00001),
		BOOKINGS_WORK_SPACE(4002, 0x00001);

		private int key;
		private int allowedBuckets;
		private int oldPricingLimitKey;
		private NotifyingPercentage[] notifyingPercentages;

		/**
		 * Limits built with this constructor leave oldPricingLimitKey at 0 and
		 * notifyingPercentages null, so callers of those two getters must handle both values.
		 */
		private LimitKey(int key, int allowedBuckets) {
			this.key = key;
			this.allowedBuckets = allowedBuckets;
		}
		private LimitKey(int key, int allowedBuckets, int oldPricingLimitKey, NotifyingPercentage[] notifyingPercentages) {
			this.key = key;
			this.allowedBuckets = allowedBuckets;
			this.oldPricingLimitKey = oldPricingLimitKey;
			this.notifyingPercentages = notifyingPercentages;
		}
		public static LimitKey fromKey(int key) {
			for(LimitKey lk : LimitKey.values()) {
				if(lk.key == key) {
					return lk;
				}
			}
			throw new IllegalArgumentException("Invalid Limit Key: "+key);
		}
		public int getKey() {
			return key;
		}
		public int getAllowedBuckets() {
			return allowedBuckets;
		}
		public int getOldPricingLimitKey() {
			return oldPricingLimitKey;
		}
		public NotifyingPercentage[] getNotifyingPercentages() {
			return notifyingPercentages;
		}
		/**
		 * For RECORD_COUNT, 0x0000E & (1 << 0) is 0, so ACCOUNT is skipped, while 1 << 1, 1 << 2
		 * and 1 << 3 give 2, 4 and 8, all present, yielding the three app buckets; a new HashSet
		 * is built on every call.
		 */
		public Set<UsageBucket> getAllowedUsageBuckets() {
			Set<UsageBucket> usageBucketSet = new HashSet<UsageBucket>();
			for(UsageBucket ub : UsageBucket.values()) {
				// each bucket id is a bit position in allowedBuckets
				if((allowedBuckets & (1 << ub.getBucketId())) > 0) {
					usageBucketSet.add(ub);
				}
			}
			return usageBucketSet;
		}
		/**
		 * Tests bit 0, the ACCOUNT bucket's bit; masking with 1 leaves only 0 or 1, so comparing
		 * with 1 is exact.
		 */
		public boolean isAccountBucketKey() {
			return (allowedBuckets & 0x00001) == 1;
		}
	}
	public static enum NotifyingPercentage{
		HUNDRED(100)
		,NINETY_SEVEN(97)
		,NINETY_FIVE(95)
		,NINETY(90)
		,EIGHTY(80)
		;

		int intValue;
		private NotifyingPercentage(int intValue) {
			this.intValue = intValue;
		}
		public int getIntValue() {
			return intValue;
		}
		/**
		 * Only the five listed values match; any other number, such as 85, throws
		 * IllegalArgumentException.
		 */
		public static NotifyingPercentage fromPercentage(int intValue) {
			for(NotifyingPercentage np : NotifyingPercentage.values()) {
				if(np.intValue == intValue) {
					return np;
				}
			}
			throw new IllegalArgumentException("Invalid Notifying Percentage: "+intValue);
		}
	}

	public static enum AddOnKey{		
		NUMBER_OF_RECORDS(1)
		,FILE_ATTACHMENTS(2)
		,EMAILS_PER_DAY(3)
		,NUMBER_OF_USERS_ADDON(4)
		,PAYMENTS_ADDON(5)
		,SCHEDULER_ADDON(6)
		,INTEGRATION_API(7)
		,CUSTOMER_PORTAL(8)
		,SMS_CREDITS(9)
		,ROLES_AND_PROFILES(10)
		,WEBHOOKS(11)
		,ULTIMATE_3000(12)
		,CUSTOMERS(13)
		,ENTERPRISE_FEATURES(14)
		,DEVELOPER_API_ADDON(15)
		,PRIORITY_SUPPORT(16)
		,DELUGE_STATEMENTS(17)
		,PAGE_COMPONENTS(18)
		,REBRANDED_SOLUTIONS(19)
		,PREMIUM_SUPPORT(20)
		,ENTERPRISE_SUPPORT(21)
		,BOOKINGS_WORK_SPACE(22)
		,BOOKINGS_RESOURCE(23)
		,FILE_SIZE_PER_FIELD(24)
		,AR_MODELER_EXECUTION(25)
		;

		private int key;
		private AddOnKey(int key) {
			this.key = key;
		}
		public int getKey() {
			return key;
		}
		public static AddOnKey fromKey(int key) {
			for(AddOnKey addOnKey: AddOnKey.values()) {
				if(addOnKey.getKey() == key) {
					return addOnKey;
				}
			}
			throw new IllegalArgumentException("Invalid AddOn Key: "+key);
		}
	}

	public static enum AddOnType{
		STORE_PURCHASE(1)
		,NON_STORE_PURCHASE(2)
		,COMPLIMENTARY(3)
		;
		private int type;

		private AddOnType(int type) {
			this.type = type;
		}
		public int getType() {
			return type;
		}
		public static AddOnType fromType(int type) {
			for(AddOnType addOnKey: AddOnType.values()) {
				if(addOnKey.getType() == type) {
					return addOnKey;
				}
			}
			throw new IllegalArgumentException("Invalid AddOn Type : "+type);
		}
	}
}
