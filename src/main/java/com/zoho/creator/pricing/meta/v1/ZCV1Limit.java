/*
 * Maps each plan constant to a numeric quota, with one static lookup per kind of limit that takes
 * a ZCV1PlanConfig and returns a long. The switch-based methods start from a default and overwrite
 * it only for the plan constants they list, so any plan not named keeps that default. The shorter
 * methods compare the argument against one or two constants and pick between two values. The
 * methods share no state, and ZCV1PlanMeta.getLimitMap in the same package calls them to fill its
 * limit map.
 */
package com.zoho.creator.pricing.meta.v1;

/**
 * Contains only static methods and no fields. The protected modifier keeps the methods visible
 * only within this package and to subclasses.
 */
public class ZCV1Limit {

    /**
     * Starts at 0, so PERSONAL_EDITION and BUSINESS_FREE_EDITION get 0, and
     * BUSINESS_STANDARD_EXPRESS_USER_PACK also gets 0 through its explicit case. A null plan makes
     * the switch throw NullPointerException, and the same holds for every switch-based method in
     * this class.
     */
    protected static long getScheduleLimit(ZCV1PlanMeta.ZCV1PlanConfig plan) {
        long maxScheduleLimit = 0;
        switch (plan) {
            case BUSINESS_3_USER_PACK:
            // Falls through with BUSINESS_3_USER_PACK, so both plans get 31.
            case BUSINESS_PROFESSIONAL_EXPRESS_USER_PACK:
                maxScheduleLimit = 31;
                break;
            case BUSINESS_5_USER_PACK:
                maxScheduleLimit = 50;
                break;
            case BUSINESS_10_USER_PACK:
                maxScheduleLimit = 100;
                break;
            case BUSINESS_25_USER_PACK:
                maxScheduleLimit = 250;
                break;
            case BUSINESS_50_USER_PACK:
            case BUSINESS_100_USER_PACK:
            // Three cases fall through to one value, so the 50-user, 100-user and enterprise
            // express packs all get 500.
            case BUSINESS_ENTERPRISE_EXPRESS_USER_PACK:
                maxScheduleLimit = 500;
                break;
            case BUSINESS_STANDARD_EXPRESS_USER_PACK:
                maxScheduleLimit = 0;
                break;
        }
        return maxScheduleLimit;
    }

    /**
     * The default of 3 covers the plans not named in the switch: PERSONAL_EDITION,
     * BUSINESS_FREE_EDITION and BUSINESS_3_USER_PACK.
     */
    protected static long getUserLimit(ZCV1PlanMeta.ZCV1PlanConfig plan) {
        long usersCount = 3;
        switch (plan) {
            case BUSINESS_PROFESSIONAL_EXPRESS_USER_PACK:
            case BUSINESS_ENTERPRISE_EXPRESS_USER_PACK:
            case BUSINESS_STANDARD_EXPRESS_USER_PACK:
                // Each of the three express plans returns -1 rather than a positive count, the
                // same value getAppLimit gives every plan except PERSONAL_EDITION.
                usersCount = -1;
                break;
            case BUSINESS_5_USER_PACK:
                usersCount = 5;
                break;
            case BUSINESS_10_USER_PACK:
                usersCount = 10;
                break;
            case BUSINESS_25_USER_PACK:
                usersCount = 25;
                break;
            case BUSINESS_50_USER_PACK:
                usersCount = 50;
                break;
            case BUSINESS_100_USER_PACK:
                usersCount = 100;
                break;
        }
        return usersCount;
    }

    /**
     * Only PERSONAL_EDITION and BUSINESS_FREE_EDITION are left unlisted, so they keep 1000.
     */
    protected static long getRecordLimit(ZCV1PlanMeta.ZCV1PlanConfig plan) {
        long maxRecords = 1000;
        switch (plan) {
            case BUSINESS_3_USER_PACK:
                maxRecords = 6000;
                break;
            // Professional Express falls through to the 5-user value, so both get 10000.
            case BUSINESS_PROFESSIONAL_EXPRESS_USER_PACK:
            case BUSINESS_5_USER_PACK:
                maxRecords = 10000;
                break;
            case BUSINESS_10_USER_PACK:
                maxRecords = 20000;
                break;
            case BUSINESS_25_USER_PACK:
                maxRecords = 50000;
                break;
            case BUSINESS_50_USER_PACK:
            case BUSINESS_ENTERPRISE_EXPRESS_USER_PACK:
                maxRecords = 100000;
                break;
            case BUSINESS_100_USER_PACK:
                maxRecords = 200000;
                break;
            case BUSINESS_STANDARD_EXPRESS_USER_PACK:
                maxRecords = 2000;
                break;
        }
        return maxRecords;
    }

    /**
     * Only PERSONAL_EDITION gets 3. Any other plan gets -1, and so does a null argument, because
     * == does not dereference it.
     */
    protected static long getAppLimit(ZCV1PlanMeta.ZCV1PlanConfig plan) {
        return (plan == ZCV1PlanMeta.ZCV1PlanConfig.PERSONAL_EDITION?3:-1);
    }

    /**
     * PERSONAL_EDITION and BUSINESS_FREE_EDITION keep the default of 200, and
     * BUSINESS_PROFESSIONAL_EXPRESS_USER_PACK sets 200 explicitly, so three plans share that
     * value.
     */
    protected static long getFileLimit(ZCV1PlanMeta.ZCV1PlanConfig plan) {
        long fileLimit = 200;
        switch (plan) {
            case BUSINESS_3_USER_PACK:
                fileLimit = 500;
                break;
            case BUSINESS_PROFESSIONAL_EXPRESS_USER_PACK:
                fileLimit = 200;
                break;
            case BUSINESS_5_USER_PACK:
            case BUSINESS_ENTERPRISE_EXPRESS_USER_PACK:
                fileLimit = 1024;
                break;
            case BUSINESS_10_USER_PACK:
                fileLimit = 2048;
                break;
            case BUSINESS_25_USER_PACK:
                fileLimit = 4096;
                break;
            case BUSINESS_50_USER_PACK:
                fileLimit = 7168;
                break;
            case BUSINESS_100_USER_PACK:
                fileLimit = 12288;
                break;
            case BUSINESS_STANDARD_EXPRESS_USER_PACK:
                fileLimit = 100;
                break;
        }
        return fileLimit;
    }

    /**
     * Only Professional Express and the 50-user pack get 50. Every other plan gets 0, including
     * the 100-user and enterprise express packs.
     */
    protected static long getSMSLimit(ZCV1PlanMeta.ZCV1PlanConfig plan) {
        long maxSMS = 0;

        switch (plan) {
            case BUSINESS_PROFESSIONAL_EXPRESS_USER_PACK:
            case BUSINESS_50_USER_PACK:
                maxSMS = 50;
                break;
        }
        return maxSMS;
    }

    /**
     * A null plan compares unequal and gets the non-personal value of 500. The single-comparison
     * lookups for integration APIs, webhooks, email verification, connections, data sources and
     * batch jobs treat null the same way.
     */
    protected static long getEmailLimit(ZCV1PlanMeta.ZCV1PlanConfig plan) {
        return (plan==ZCV1PlanMeta.ZCV1PlanConfig.PERSONAL_EDITION?250:500);
    }

    protected static long getIntegAPILimit(ZCV1PlanMeta.ZCV1PlanConfig plan) {
        return (plan == ZCV1PlanMeta.ZCV1PlanConfig.PERSONAL_EDITION ? 50 : 500);
    }

    /**
     * The plans not listed keep 0. These are PERSONAL_EDITION, BUSINESS_FREE_EDITION,
     * BUSINESS_3_USER_PACK, BUSINESS_25_USER_PACK, BUSINESS_100_USER_PACK and
     * BUSINESS_ENTERPRISE_EXPRESS_USER_PACK.
     */
    protected static long getDevAPILimit(ZCV1PlanMeta.ZCV1PlanConfig plan) {
        long devLimit = 0;
        switch (plan) {
            case BUSINESS_PROFESSIONAL_EXPRESS_USER_PACK:
            case BUSINESS_STANDARD_EXPRESS_USER_PACK:
                devLimit = 5000;
                break;
            case BUSINESS_5_USER_PACK:
                devLimit = 1000;
                break;
            case BUSINESS_10_USER_PACK:
                devLimit = 5000;
                break;
            case BUSINESS_50_USER_PACK:
                devLimit = 25000;
                break;
        }
        return devLimit;
    }

    protected static long getWebhooksLimit(ZCV1PlanMeta.ZCV1PlanConfig plan) {
        return (plan == ZCV1PlanMeta.ZCV1PlanConfig.PERSONAL_EDITION ? 50 : 500);
    }


    /**
     * Only the 50-user pack gets 50. Every other plan, and null, gets 0.
     */
    protected static long getEmailVerificationLimit(ZCV1PlanMeta.ZCV1PlanConfig plan) {
        return (plan == ZCV1PlanMeta.ZCV1PlanConfig.BUSINESS_50_USER_PACK ? 50 : 0);
    }

    /**
     * PERSONAL_EDITION and BUSINESS_FREE_EDITION are the only plans left at 0. The 100-user and
     * enterprise express packs get the highest value, 100.
     */
    protected static long getWebComponentsLimit(ZCV1PlanMeta.ZCV1PlanConfig plan) {
        long webComp = 0;
        switch (plan) {
            case BUSINESS_3_USER_PACK:
            case BUSINESS_5_USER_PACK:
                webComp = 20;
                break;
            case BUSINESS_PROFESSIONAL_EXPRESS_USER_PACK:
            case BUSINESS_10_USER_PACK:
            case BUSINESS_25_USER_PACK:
            case BUSINESS_50_USER_PACK:
            case BUSINESS_STANDARD_EXPRESS_USER_PACK:
                webComp = 50;
                break;
            case BUSINESS_100_USER_PACK:
            case BUSINESS_ENTERPRISE_EXPRESS_USER_PACK:
                webComp = 100;
                break;
        }
        return webComp;
    }

    protected static long getConnectionsLimit(ZCV1PlanMeta.ZCV1PlanConfig plan) {
        // A null plan is not dereferenced here and gets 500.
        return (plan == ZCV1PlanMeta.ZCV1PlanConfig.PERSONAL_EDITION ? 0 : 500);
    }

    protected static long getDataSourceLimit(ZCV1PlanMeta.ZCV1PlanConfig plan) {
        return (plan == ZCV1PlanMeta.ZCV1PlanConfig.PERSONAL_EDITION ? 0 : 150);
    }

    /**
     * Unlike the other single-comparison lookups, this one tests both free editions. Both get 0,
     * and every other plan gets 100.
     */
    protected static long getSubmittableUserBatchJobsLimit(ZCV1PlanMeta.ZCV1PlanConfig plan){
        return plan==ZCV1PlanMeta.ZCV1PlanConfig.PERSONAL_EDITION||plan==ZCV1PlanMeta.ZCV1PlanConfig.BUSINESS_FREE_EDITION ? 0 : 100;
    }
    /**
     * Uses the same plan test as the method above, so a plan that gets 100 there gets 1 here, and
     * both free editions get 0 in each.
     */
    protected static long getConcurrentRunnableUserBatchJobsLimit(ZCV1PlanMeta.ZCV1PlanConfig plan){
        return plan==ZCV1PlanMeta.ZCV1PlanConfig.PERSONAL_EDITION||plan==ZCV1PlanMeta.ZCV1PlanConfig.BUSINESS_FREE_EDITION ? 0 : 1;
    }
    
    /**
     * The values do not follow plan size. For example, Professional Express gets 150 and Standard
     * Express gets 125, while the 100-user pack gets 100 and the 10-user pack gets 50. Both free
     * editions keep 0.
     */
    protected static long getBatchBlocksLimit(ZCV1PlanMeta.ZCV1PlanConfig plan){
        long batchBlocks = 0;
        switch (plan){
            case BUSINESS_3_USER_PACK:
            case BUSINESS_5_USER_PACK:
                batchBlocks = 10;
                break;
            case BUSINESS_PROFESSIONAL_EXPRESS_USER_PACK:
                batchBlocks = 150;
                break;
            case BUSINESS_10_USER_PACK:
            case BUSINESS_25_USER_PACK:
                batchBlocks = 50;
                break;
            case BUSINESS_50_USER_PACK:
            case BUSINESS_100_USER_PACK:
            case BUSINESS_ENTERPRISE_EXPRESS_USER_PACK:
                batchBlocks = 100;
                break;
            case BUSINESS_STANDARD_EXPRESS_USER_PACK:
                batchBlocks = 125;
                break;
        }
        return batchBlocks;
    }
}
