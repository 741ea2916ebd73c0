/*
 * Defines the integer codes for usage buckets, limit keys, alert percentages, add-on keys and
 * add-on types, each with a lookup from a stored code back to its constant. LimitKey ties to the
 * other enums: its allowedBuckets bitmask is decoded against UsageBucket ids, and two of its
 * constants carry a NotifyingPercentage list. Each fromX lookup scans values() linearly and throws
 * IllegalArgumentException for an unknown code rather than returning null. Callers reading codes
 * from storage must therefore catch that exception or validate the code first.
 */
package com.zoho.creator.functionbean.util;

import java.util.HashSet;
import java.util.Set;

public interface FnBeanEnums {
    /**
     * The bucket id doubles as a bit position in LimitKey.allowedBuckets, so ids must stay small
     * and distinct; id 3 corresponds to mask bit 0x08.
     */
    enum UsageBucket {
        ACCOUNT(0x00),
        PRODUCTION_APPS(0x01),
        PRE_PRODUCTION_APPS(0x02),
        BACK_TO_WORK_APP(0x03);

        private int bucketId;

        UsageBucket(int bId) {
            bucketId = bId;
        }

        public static UsageBucket fromBucketId(int bucketId) {
            for(UsageBucket bucket : values()) {
                if(bucket.bucketId == bucketId) {
                    return bucket;
                }
            }
            throw new IllegalArgumentException("Invalid Bucket Id: " + bucketId);
        }

        public int getBucketId() {
            return bucketId;
        }
    }

    enum LimitKey {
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
        CUSTOM_AI_MODELER(1023, 1),
        READYTOUSE_AI_MODELER(1024, 1),
        DEVELOPERS(1025, 1),
        CUSTOM_CONNECTORS(1026, 1),
        APP_VARIABLES(1027,1),
        APP_COLLECTION_VARIABLES(1028,1),
        APP_COLLECTION_VARIABLE_SIZE(1029,1),
        /**
         * RECORD_COUNT and DATA_FILE_STORAGE are the only constants built with the four-argument
         * constructor; every other constant gets oldPricingLimitKey 0 and null
         * notifyingPercentages.
         */
        RECORD_COUNT(2001, 0x0E, 0x01, new NotifyingPercentage[]{NotifyingPercentage.HUNDRED,
                NotifyingPercentage.NINETY_SEVEN, NotifyingPercentage.NINETY_FIVE, NotifyingPercentage.NINETY, NotifyingPercentage.EIGHTY}),
        DATA_FILE_STORAGE(2002, 0x0E, 0x04, new NotifyingPercentage[]{NotifyingPercentage.HUNDRED,
                NotifyingPercentage.NINETY}),
        /**
         * 0x0E is binary 1110, which allows buckets 1, 2 and 3 and excludes ACCOUNT, so
         * isAccountBucketKey returns false for these keys.
         */
        WORKFLOW_STATEMENTS(2101, 0x0E),
        SCHEDULES(2102, 0x0E),
        EMAILS(2103, 0x0E),
        INTEGRATION_APIS(2104, 0x0E),
        SMS(2105, 0x0E),
        WEBHOOKS(2106, 0x0E),
        DEVELOPER_API(2107, 0x0E),
        ZCLOUD_FUNCTION(2108, 0x0E),
        AI_MODELER_EXECUTION(2109, 0x0E),
        APP_VARIABLE_UPDATES(2110, 0x0E),
        CUSTOM_API(2111, 0x0E),
        SERVICE_API(3001,0x0E),
        /**
         * 0x01 sets only bit 0, so the bookings keys are account-bucket keys like the 1001-series
         * ones.
         */
        BOOKINGS_RESOURCE(4001, 0x01),
        BOOKINGS_WORK_SPACE(4002, 0x01),

        ;

        /**
         * key is the code that fromKey matches on; no two constants share one, so the scan has a
         * single possible hit.
         */
        private int key;
        private int allowedBuckets;
        private int oldPricingLimitKey;
        private NotifyingPercentage[] notifyingPercentages;

        LimitKey(int lKey, int buckets) {
            key = lKey;
            allowedBuckets = buckets;
        }

        LimitKey(int lKey, int buckets, int oldKey, NotifyingPercentage[] percentages) {
            key = lKey;
            allowedBuckets = buckets;
            oldPricingLimitKey = oldKey;
            notifyingPercentages = percentages;
        }

        public static LimitKey fromKey(int key) {
            for(LimitKey limitKey : values()) {
                if(limitKey.key == key) {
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

        /**
         * Returns the stored array itself, listed from highest to lowest percentage, or null for
         * keys made with the two-argument constructor.
         */
        public NotifyingPercentage[] getNotifyingPercentages() {
            return notifyingPercentages;
        }

        /**
         * Builds a fresh HashSet on each call by testing one bit per UsageBucket; for 0x0E, bit 0
         * fails and bits 1 to 3 pass, giving PRODUCTION_APPS, PRE_PRODUCTION_APPS and
         * BACK_TO_WORK_APP.
         */
        public Set<UsageBucket> getAllowedUsageBuckets() {
            Set<UsageBucket> usageBucketSet = new HashSet<>();
            for(UsageBucket usageBucket : UsageBucket.values()) {
                // allowedBuckets holds one bit per bucket id
                if((allowedBuckets & (1 << usageBucket.getBucketId())) > 0) {
                    usageBucketSet.add(usageBucket);
                }
            }
            return usageBucketSet;
        }

        /**
         * Gives the same answer for ACCOUNT as getAllowedUsageBuckets, but without building a set.
         */
        public boolean isAccountBucketKey() {
            return (allowedBuckets & 0x01) == 0x01;
        }
    }

    enum NotifyingPercentage {
        HUNDRED(100),
        NINETY_SEVEN(97),
        NINETY_FIVE(95),
        NINETY(90),
        EIGHTY(80);

        /**
         * The field is package-private, so code in the same package can read it directly;
         * fromPercentage compares against it exactly, so a value such as 85 throws.
         */
        int intValue;

        NotifyingPercentage(int value) {
            intValue = value;
        }

        public int getIntValue() {
            return intValue;
        }

        public static NotifyingPercentage fromPercentage(int percentage) {
            for(NotifyingPercentage notifyingPercentage : values()) {
                if (notifyingPercentage.intValue == percentage) {
                    return notifyingPercentage;
                }
            }
            throw new IllegalArgumentException("Invalid Notifying Percentage: " + percentage);
        }
    }

    /**
     * Add-on codes run from 1 to 25 with no gaps, so fromKey throws for 0 or for anything above
     * 25.
     */
    enum AddOnKey {
        NUMBER_OF_RECORDS(1),
        FILE_ATTACHMENTS(2),
        EMAILS_PER_DAY(3),
        NUMBER_OF_USERS_ADDON(4),
        PAYMENTS_ADDON(5),
        SCHEDULER_ADDON(6),
        INTEGRATION_API(7),
        CUSTOMER_PORTAL(8),
        SMS_CREDITS(9),
        ROLES_AND_PROFILES(10),
        WEBHOOKS(11),
        ULTIMATE_3000(12),
        CUSTOMERS(13),
        ENTERPRISE_FEATURES(14),
        DEVELOPER_API_ADDON(15),
        PRIORITY_SUPPORT(16),
        DELUGE_STATEMENTS(17),
        PAGE_COMPONENTS(18),
        REBRANDED_SOLUTIONS(19),
        PREMIUM_SUPPORT(20),
        ENTERPRISE_SUPPORT(21),
        BOOKINGS_WORK_SPACE(22),
        BOOKINGS_RESOURCE(23),
        FILE_SIZE_PER_FIELD(24),
        AR_MODELER_EXECUTION(25);

        private int key;

        AddOnKey(int value) {
            key = value;
        }

        public int getKey() {
            return key;
        }

        public static AddOnKey fromKey(int val) {
            for(AddOnKey addOnKey : values()) {
                if(addOnKey.key == val) {
                    return addOnKey;
                }
            }
            throw new IllegalArgumentException("Invalid AddOn Key: " + val);
        }
    }

    /**
     * fromType accepts only 1, 2 and 3; any other stored value, including 0, throws
     * IllegalArgumentException.
     */
    enum AddOnType {
        STORE_PURCHASE(1),
        NON_STORE_PURCHASE(2),
        COMPLIMENTARY(3);

        private int type;

        AddOnType(int value) {
            type = value;
        }

        public int getType() {
            return type;
        }

        public static AddOnType fromType(int val) {
            for(AddOnType addOnKey : values()) {
                if(addOnKey.type == val) {
                    return addOnKey;
                }
            }
            throw new IllegalArgumentException("Invalid AddOn Type : " + val);
        }
    }
}
