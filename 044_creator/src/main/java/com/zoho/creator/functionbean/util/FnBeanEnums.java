/*
 * Groups the integer-coded enums used for usage accounting: usage buckets, limit keys,
 * notification thresholds, add-on keys and add-on types. Each enum turns a stored integer back
 * into its constant by a linear scan over values(), and an unknown code throws
 * IllegalArgumentException. LimitKey also packs the buckets a limit applies to into an integer
 * mask, which it tests against the bucket ids.
 */
package com.zoho.creator.functionbean.util;

import java.util.HashSet;
import java.util.Set;

public interface FnBeanEnums
{
	/**
	 * Bucket ids run 0 to 3 in declaration order.
	 */
	enum UsageBucket
	{
		ACCOUNT(0),
		PRODUCTION_APPS(1),
		PRE_PRODUCTION_APPS(2),
		BACK_TO_WORK_APP(3);
		
		private int bucketId;
		private UsageBucket( int bucketId )
		{
			this.bucketId = bucketId;
		}
		
		/**
		 * Scans every constant, so the cost is linear in the number of buckets; an id outside 0 to
		 * 3 throws instead of returning null.
		 */
		public static UsageBucket fromBucketId( int bucketId )
		{
			for ( UsageBucket bucket : UsageBucket.values() )
			{
				if ( bucket.bucketId == bucketId )
				{
					return bucket;
				}
			}
			throw new IllegalArgumentException( "Invalid Bucket Id: " + bucketId );
		}
		
		public int getBucketId()
		{
			return bucketId;
		}
	}
	
	/**
	 * Every constant pairs a unique numeric key with a bucket mask; account limits use 1001 to
	 * 1029, app limits use 2001 and up, and the booking limits use 4001 and 4002.
	 */
	static enum LimitKey
	{
		//Account Limits
		USERS ( 1001, 1 ),
		CUSTOMERS ( 1002, 1 ),
		APPS ( 1003, 1 ),
		ROLES ( 1004, 1 ),
		PROFILES ( 1005, 1 ),
		PORTAL_PROFILES ( 1006, 1 ),
		PAGE_COMPONENTS ( 1007, 1 ),
		PREDICTION_FIELDS ( 1008, 1 ),
		ZIA_FIELDS ( 1009, 1 ),
		DOMAIN_AUTHENTICATIONS ( 1010, 1 ),
		EMAIL_VERIFICATIONS ( 1011, 1 ),
		WIDGETS ( 1013, 1 ),
		CONNECTIONS ( 1014, 1 ),
		DATA_SOURCES ( 1015, 1 ),
		ACCOUNT_FILE_STORAGE ( 1016, 1 ),
		AR_MODEL_SETS ( 1017, 1 ),
		AR_MODELS ( 1018, 1 ),
		ADLM_PARALLEL_DEV_CREATION ( 1019, 1 ),
		ADLM_APPS_PER_PACKAGE ( 1020, 1 ),
		ADLM_PUBLISH_COMPONENTS ( 1021, 1 ),
		ADLM_STACKED_PACKAGES ( 1022, 1 ),
		CUSTOM_AI_MODELER ( 1023, 1 ),
		READYTOUSE_AI_MODELER ( 1024, 1 ),
		DEVELOPERS ( 1025, 1 ),
		CUSTOM_CONNECTORS ( 1026, 1 ),
		APP_VARIABLES( 1027, 1 ),
		APP_COLLECTION_VARIABLES( 1028, 1 ),
		APP_COLLECTION_VARIABLE_SIZE( 1029, 1 ),
		
		
		//App Limits
		RECORD_COUNT ( 2001, 14, 1, new NotifyingPercentage[] { NotifyingPercentage.HUNDRED, NotifyingPercentage.NINETY_SEVEN, NotifyingPercentage.NINETY_FIVE, NotifyingPercentage.NINETY, NotifyingPercentage.EIGHTY } ),
		DATA_FILE_STORAGE ( 2002, 14, 4, new NotifyingPercentage[] { NotifyingPercentage.HUNDRED, NotifyingPercentage.NINETY } ),
		WORKFLOW_STATEMENTS ( 2101, 14 ),
		SCHEDULES ( 2102, 14 ),
		EMAILS ( 2103, 14 ),
		INTEGRATION_APIS ( 2104, 14 ),
		SMS ( 2105, 14 ),
		WEBHOOKS ( 2106, 14 ),
		DEVELOPER_API ( 2107, 14 ),
		ZCLOUD_FUNCTION ( 2108, 14 ),
		AI_MODELER_EXECUTION ( 2109, 14 ),
		APP_VARIABLE_UPDATES	( 2110, 14 ),	//No I18N
		SERVICE_API( 3001, 14 ),
		
		BOOKINGS_RESOURCE ( 4001, 1 ),
		BOOKINGS_WORK_SPACE( 4002, 1 );
		
		
		private int key;
		/**
		 * Holds a mask instead of a single bucket: 1 is used for account limits and 14 (binary
		 * 1110) for app limits.
		 */
		private int allowedBuckets;
		private int oldPricingLimitKey;
		private NotifyingPercentage[] notifyingPercentages;
		
		/**
		 * The two-argument form leaves oldPricingLimitKey at 0 and notifyingPercentages null, so
		 * callers of those getters have to handle both defaults.
		 */
		private LimitKey( int key, int bucketLimit )
		{
			this.key = key;
			this.allowedBuckets = bucketLimit;
		}
		
		private LimitKey( int key, int bucketLimit, int oldPricingLimitKey, NotifyingPercentage[] notifyingPercentages )
		{
			this.key = key;
			this.allowedBuckets = bucketLimit;
			this.oldPricingLimitKey = oldPricingLimitKey;
			this.notifyingPercentages = notifyingPercentages;
		}
		
		/**
		 * The keys are distinct across all constants, so the first match is the only match; an
		 * unknown key, such as 1012, throws.
		 */
		public static LimitKey fromKey ( int limitKeyId )
		{
			for ( LimitKey limitKey : LimitKey.values() )
			{
				if ( limitKey.key == limitKeyId )
				{
					return limitKey;
				}
			}
			throw new IllegalArgumentException( "Invalid Limit Key: " + limitKeyId );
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
			return this.oldPricingLimitKey;
		}
		
		/**
		 * Returns the enum's own array, which is null for every constant except RECORD_COUNT and
		 * DATA_FILE_STORAGE.
		 */
		public NotifyingPercentage[] getNotifyingPercentages()
		{
			return this.notifyingPercentages;
		}
		
		public Set<UsageBucket> getAllowedUsageBuckets()
		{
			Set<UsageBucket> usageBucketSet = new HashSet<UsageBucket>();
			for( UsageBucket usageBucket : UsageBucket.values() )
			{
				// A bucket is added when its id and the mask share any set bit, that is, when the
				// AND is nonzero.
				if( ( this.allowedBuckets & usageBucket.getBucketId() ) > 0 )
				{
					usageBucketSet.add( usageBucket );
				}
			}
			return usageBucketSet;
		}
		
		public boolean isAccountBucketKey()
		{
			// Tests only the lowest bit of the mask: 1 gives true, and 14 gives false because 1110
			// AND 0001 is 0.
			return ( this.allowedBuckets & 1 ) == 1;
		}
	}
	
	/**
	 * Declared from 100 down to 80, and fromPercentage accepts only these exact values; for
	 * example, 85 throws.
	 */
	enum NotifyingPercentage
	{
		HUNDRED( 100 ),
		NINETY_SEVEN( 97 ),
		NINETY_FIVE( 95 ),
		NINETY( 90 ),
		EIGHTY( 80 );
		
		int intValue;
		private NotifyingPercentage( int intValue )
		{
			this.intValue = intValue;
		}
		
		public int getIntValue()
		{
			return this.intValue;
		}
		
		public static NotifyingPercentage fromPercentage( int value )
		{
			for( NotifyingPercentage notifyingPercentage : NotifyingPercentage.values() )
			{
				if( notifyingPercentage.intValue == value )
				{
					return notifyingPercentage;
				}
			}
			throw new IllegalArgumentException( "Invalid Notifying Percentage: " + value );
		}
	}
	
	/**
	 * Add-on codes run from 1 to 25 in declaration order without gaps, and fromKey maps them back
	 * by linear scan.
	 */
	enum AddOnKey
	{
		NUMBER_OF_RECORDS( 1 ),				
		FILE_ATTACHMENTS(	2	),
		EMAILS_PER_DAY	 (	3	),
		NUMBER_OF_USERS_ADDON(	4	),
		PAYMENTS_ADDON	(	5	),
		SCHEDULER_ADDON (	6	),
		INTEGRATION_API (	7	),
		CUSTOMER_PORTAL (	8	),
		SMS_CREDITS		(	9	),
		ROLES_AND_PROFILES	(	10	),
		WEBHOOKS		(	11	),
		ULTIMATE_3000	(	12	),
		CUSTOMERS		(	13	),
		ENTERPRISE_FEATURES	(	14	),
		DEVELOPER_API_ADDON (	15	),
		PRIORITY_SUPPORT(	16	),
		DELUGE_STATEMENTS(	17	),
		PAGE_COMPONENTS(	18	),
		REBRANDED_SOLUTIONS(19	),
		PREMIUM_SUPPORT(	20	),
		ENTERPRISE_SUPPORT (21	),
		BOOKINGS_WORK_SPACE (22	),
		BOOKINGS_RESOURCE (	23	),
		FILE_SIZE_PER_FIELD ( 24),
		AR_MODELER_EXECUTION( 25 );
		
		private int key;
		
		private AddOnKey( int key )
		{
			this.key = key;
		}
		
		public int getKey()
		{
			return this.key;
		}
		
		public static AddOnKey fromKey( int key )
		{
			for( AddOnKey addOnKey : AddOnKey.values() )
			{
				if( addOnKey.key == key )
				{
					return addOnKey;
				}
			}
			throw new IllegalArgumentException( "Invalid AddOn Key: " + key );
		}
	}
	
	/**
	 * Codes 1 to 3 mark how an add-on was obtained, and any other code throws in fromType.
	 */
	enum AddOnType
	{
		STORE_PURCHASE(	1	),
		NON_STORE_PURCHASE(2	),
		COMPLIMENTARY	(	3	);
		
		private int type;
		
		private AddOnType( int type )
		{
			this.type = type;
		}
		
		public int getType()
		{
			return this.type;
		}
		
		public static AddOnType fromType( int type )
		{
			for( AddOnType addOnKey : AddOnType.values() )
			{
				if( addOnKey.type == type )
				{
					return addOnKey;
				}
			}
			throw new IllegalArgumentException( "Invalid AddOn Type : " + type );
		}
	}
}
