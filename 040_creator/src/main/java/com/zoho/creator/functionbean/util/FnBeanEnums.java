/*
 * Groups the enums that give numeric codes to usage buckets, limit keys, notification thresholds,
 * add-on keys and add-on types. Each enum stores its code in a field and offers a static lookup
 * that scans values() in order and throws IllegalArgumentException on an unknown code. LimitKey
 * ties into UsageBucket: its allowedBuckets mask is tested bit by bit against bucket ids, so
 * bucket ids also serve as bit positions.
 */
package com.zoho.creator.functionbean.util;

import java.util.HashSet;
import java.util.Set;

public interface FnBeanEnums {
	
	
	/**
	 * Ids 0 to 3 are the bit positions that LimitKey masks test, so changing an id changes which
	 * limits a bucket accepts.
	 */
	public static enum UsageBucket {

		ACCOUNT(0), 
		PRODUCTION_APPS(1), 
		PRE_PRODUCTION_APPS(2), 
		BACK_TO_WORK_APP(3)
		;
		
		private int bucketId;

		UsageBucket(int bucketId) {
			this.bucketId = bucketId;
		}

		public static UsageBucket fromBucketId(int bucketId) {
			for (UsageBucket bucket : UsageBucket.values()) {
				if (bucket.bucketId == bucketId) {
					return bucket;
				}
			}
			throw new IllegalArgumentException("Invalid Bucket Id: " + bucketId);
		}

		public int getBucketId() {
			return bucketId;
		}
		
		
	}

	/**
	 * Keys built with the two-argument constructor keep oldPricingLimitKey at 0 and
	 * notifyingPercentages at null; only RECORD_COUNT and DATA_FILE_STORAGE set them.
	 */
	public static enum LimitKey {

		/**
		 * Mask 1 sets only bit 0, the ACCOUNT bucket.
		 */
		USERS(1001, 1),
		CUSTOMERS(1002, 1),
		APPS(1003, 1),
		ROLES(1004, 1),
		PROFILES(1005, 1),
		PORTAL_PROFILES(1006, 1),
		PAGE_COMPONENTS(1007, 1),
		PREDICTION_FIELDS(1008, 1),
		ZIA_FIELDS(1009, 1),
		DOMAIN_AUTHENTICATIONS(1010, 1),
		EMAIL_VERIFICATIONS(1011, 1),
		WIDGETS(1013, 1),
		CONNECTIONS(1014, 1),
		DATA_SOURCES(1015, 1),
		ACCOUNT_FILE_STORAGE(1016, 1),
		AR_MODEL_SETS(1017, 1),
		AR_MODELS(1018, 1),
		ADLM_PARALLEL_DEV_CREATION(1019, 1),
		ADLM_APPS_PER_PACKAGE(1020, 1),
		ADLM_PUBLISH_COMPONENTS(1021, 1),
		ADLM_STACKED_PACKAGES(1022, 1),
		
		/**
		 * Mask 14 is binary 1110: production, pre-production and back-to-work buckets, but not the
		 * account bucket.
		 */
		RECORD_COUNT(2001, 14, 1, new NotifyingPercentage[] { NotifyingPercentage.HUNDRED,
				NotifyingPercentage.NINETY_SEVEN, NotifyingPercentage.NINETY_FIVE, NotifyingPercentage.NINETY,
				NotifyingPercentage.EIGHTY }),
		DATA_FILE_STORAGE(2002, 14, 4, new NotifyingPercentage[] {  NotifyingPercentage.HUNDRED,
				NotifyingPercentage.NINETY}),
		WORKFLOW_STATEMENTS(2101, 14),
		SCHEDULES(2102, 14),
		EMAILS(2103, 14),
		INTEGRATION_APIS(2104, 14),
		SMS(2105, 14),
		WEBHOOKS(2106, 14),
		DEVELOPER_API(2107, 14),
		ZCLOUD_FUNCTION(2108, 14),
		
		SERVICE_API(3001, 14),
		
		BOOKINGS_RESOURCE(4001, 1),
		BOOKINGS_WORK_SPACE(4002, 1),
		
		;

		private int key;
		// bit mask with one bit per usage bucket id
		private int allowedBuckets;
		private int oldPricingLimitKey;
		private NotifyingPercentage[] notifyingPercentages;

		LimitKey(int key, int allowedBuckets) {
			this.key = key;
			this.allowedBuckets = allowedBuckets;
		}

		LimitKey(int key, int allowedBuckets, int oldPricingLimitKey, NotifyingPercentage[] notifyingPercentages) {
			this.key = key;
			this.allowedBuckets = allowedBuckets;
			this.oldPricingLimitKey = oldPricingLimitKey;
			this.notifyingPercentages = notifyingPercentages;
		}

		public static LimitKey fromKey(int key) {
			for (LimitKey limitKey : LimitKey.values()) {
				if (limitKey.key == key) {
					return limitKey;
				}
			}
			throw new IllegalArgumentException("Invalid Limit Key: " + key);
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
		 * Tests bit 1 << bucketId for each bucket. With mask 14, ACCOUNT (bit value 1) fails and
		 * ids 1, 2 and 3 (bit values 2, 4, 8) pass. A new set is built on every call.
		 */
		public Set<UsageBucket> getAllowedUsageBuckets() {
			Set<UsageBucket> usageBucketSet = new HashSet<UsageBucket>();
			for (UsageBucket usageBucket : UsageBucket.values()) {
				if((allowedBuckets & (1 << usageBucket.getBucketId())) > 0) {
					usageBucketSet.add(usageBucket);
				}
			}
			return usageBucketSet;
		}

		/**
		 * True when bit 0 (ACCOUNT) is set, whatever the other bits; mask 1 gives true and mask 14
		 * gives false.
		 */
		public boolean isAccountBucketKey() {
			return ((allowedBuckets & 1) == 1);
		}

	}

	public static enum NotifyingPercentage {

		HUNDRED(100), NINETY_SEVEN(97), NINETY_FIVE(95), NINETY(90), EIGHTY(80);

		int intValue;

		NotifyingPercentage(int intValue) {
			this.intValue = intValue;
		}

		public int getIntValue() {
			return intValue;
		}

		/**
		 * Matches only the five listed values; 85, for example, throws.
		 */
		public static NotifyingPercentage fromPercentage(int percentage) {
			for (NotifyingPercentage notifyingPercentage : NotifyingPercentage.values()) {
				if (notifyingPercentage.intValue == percentage) {
					return notifyingPercentage;
				}
			}
			throw new IllegalArgumentException("Invalid Notifying Percentage: " + percentage);
		}

	}
	
	/**
	 * Codes are not contiguous: 14 has no constant, so fromKey(14) throws.
	 */
	public static enum AddOnKey {
		DELUGE_STATEMENTS(1),
		SCHEDULER_ADDON(2),
		ENTERPRISE_FEATURES(3),
		NUMBER_OF_RECORDS(4),
		SMS_CREDITS(5),
		REBRANDED_SOLUTIONS(6),
		PAGE_COMPONENTS(7),
		PAYMENTS_ADDON(8),
		DEVELOPER_API_ADDON(9),
		CUSTOMERS(10),
		ENTERPRISE_SUPPORT(11),
		CUSTOMER_PORTAL(12),
		WEBHOOKS(13),
		ROLES_AND_PROFILES(15),
		INTEGRATION_API(16),
		FILE_ATTACHMENTS(17),
		NUMBER_OF_USERS_ADDON(18),
		PREMIUM_SUPPORT(19),
		EMAILS_PER_DAY(20),
		ULTIMATE_3000(21),
		;

		private int key;

		AddOnKey(int key) {
			this.key = key;
		}

		public int getKey() {
			return key;
		}

		public static AddOnKey fromKey(int key) {
			for (AddOnKey addOnKey : AddOnKey.values()) {
				if (addOnKey.key == key) {
					return addOnKey;
				}
			}
			throw new IllegalArgumentException("Invalid AddOn Key: " + key);
		}

	}

	public static enum AddOnType {

		STORE_PURCHASE(1), NON_STORE_PURCHASE(2), COMPLIMENTARY(3),
		;

		private int type;

		AddOnType(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}

		public static AddOnType fromType(int type) {
			for (AddOnType addOnKey : AddOnType.values()) {
				if (addOnKey.type == type) {
					return addOnKey;
				}
			}
			throw new IllegalArgumentException("Invalid AddOn Type : " + type);
		}

	}
	
}
