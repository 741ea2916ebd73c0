/*
 * Defines the plan catalogue in the ZCV1PlanConfig enum and turns a numeric plan number into
 * feature and limit data. The enum lookups scan values() and return null when nothing matches. The
 * outer helpers then either fall back to PERSONAL_EDITION or hand plan numbers outside the enum to
 * DeprecatedPlans. getLimitMap walks the limit IDs from ZCPricingConfig, sends each one to its
 * ZCV1Limit lookup and wraps the result in a LimitDetails, while the feature methods pass each
 * plan and feature pair to ZCV1Feature.
 */
package com.zoho.creator.pricing.meta.v1;

import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.meta.DeprecatedPlans;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.zcpi.pricing.meta.FeatureDetails;
import com.zoho.zcpi.pricing.meta.LimitDetails;
import com.zoho.zcpi.pricing.meta.PlanType;
import com.zoho.zcpi.service.wrapper.ZCPricingConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZCV1PlanMeta {

    /**
     * Each constant holds a plan number, display name, store plan ID, FREE or PAID type and
     * amount. The plan numbers skip 7, 8, 10 to 16 and 19. Both free editions share store plan ID
     * 1801, so getPlan(1801) returns PERSONAL_EDITION because it is declared first.
     */
    public static enum ZCV1PlanConfig {
        PERSONAL_EDITION(0, "Personal Free Edition", 1801, PlanType.FREE, 0),
        BUSINESS_FREE_EDITION(1, "Business Free Edition", 1801, PlanType.FREE, 0),
        BUSINESS_5_USER_PACK(2, "Standard Edition", 1203, PlanType.PAID, 25),
        BUSINESS_10_USER_PACK(3, "Professional Edition", 2101, PlanType.PAID, 45),
        BUSINESS_25_USER_PACK(4, "Professional Plus Edition", 2102, PlanType.PAID, 100),
        BUSINESS_50_USER_PACK(5, "Enterprise Edition", 2103, PlanType.PAID, 175),
        BUSINESS_100_USER_PACK(6, "Enterprise Plus Edition", 2104, PlanType.PAID, 300),
        BUSINESS_3_USER_PACK(9, "Basic Edition", 4201, PlanType.PAID, 15),
        BUSINESS_STANDARD_EXPRESS_USER_PACK(17, "Standard Express Edition", 11501, PlanType.PAID, 49),
        BUSINESS_PROFESSIONAL_EXPRESS_USER_PACK(18, "Professional Express Edition", 11502, PlanType.PAID, 99),
        BUSINESS_ENTERPRISE_EXPRESS_USER_PACK(20, "Enterprise Express Edition", 11506, PlanType.PAID, 299);

        /**
         * Assigned only in the constructor and read only through the getters below.
         */
        private int planNo;
        private String planName;
        private int storePlanID;
        private PlanType type;
        private int amount;

        ZCV1PlanConfig(int planNo, String planName, int storePlanID, PlanType type, int amount) {
            this.planNo = planNo;
            this.planName = planName;
            this.storePlanID = storePlanID;
            this.type = type;
            this.amount = amount;
        }

        public int getCreatorPlanId() {
            return planNo;
        }

        public int getStorePlanId() {
            return storePlanID;
        }

        public String getPlanName() {
            return planName;
        }

        public PlanType getPlanType() {
            return type;
        }

        /**
         * Compares against PAID only, so both FREE editions return false.
         */
        public boolean isPaidPlan() {
            return type == PlanType.PAID;
        }

        public int getAmount() {
            return amount;
        }

        /**
         * Scans the constants in declaration order for a matching plan number. It returns null
         * when none matches, for example planNo 7, so callers must handle a null result.
         */
        public static ZCV1PlanConfig getPlanDetails(int planNo) {
            for (ZCV1PlanConfig plan : values()) {
                if (plan.getCreatorPlanId() == planNo) {
                    return plan;
                }
            }
            return null;
        }

        /**
         * Returns the first constant in declaration order whose store plan ID matches, which
         * matters for the 1801 ID that two constants share.
         */
        public static ZCV1PlanConfig getPlan(int storePlanID) {
            for (ZCV1PlanConfig plan : values()) {
                if (plan.getStorePlanId() == storePlanID) {
                    return plan;
                }
            }
            return null;
        }
    }

    /**
     * Creates a new HashMap with one entry per feature ID from the pricing config, keyed by that
     * ID. The plan is resolved once before the loop. An unknown planNo resolves to null, and that
     * null is passed to ZCV1Feature for every feature.
     */
    public static Map<Integer, FeatureDetails> getFeatureMap(int planNo) {
        Map<Integer, FeatureDetails> featureMap = new HashMap<>();
        ZCV1PlanConfig planConfig = ZCV1PlanConfig.getPlanDetails(planNo);
        // The raw double cast performs no element checks. An element that is not an Integer fails
        // with ClassCastException only when the loop assigns it to fID.
        for (Integer fID : (List<Integer>) (List) ZCPricingConfig.getInstance().getFeatureList()) {
            Feature feature = Feature.getFeatureFromId(fID);
            featureMap.put(fID, ZCV1Feature.getFeatureDetails(planConfig, feature));
        }
        return featureMap;
    }

    /**
     * Returns null when Feature does not recognise the feature ID. The plan is not checked, so an
     * unknown planNo still reaches ZCV1Feature as null.
     */
    public static FeatureDetails getFeatureDetails(int planNo, int featureId) {
        ZCV1PlanConfig planConfig = ZCV1PlanConfig.getPlanDetails(planNo);
        Feature feature = Feature.getFeatureFromId(featureId);
        if (feature != null) {
            return ZCV1Feature.getFeatureDetails(planConfig, feature);
        }
        return null;
    }

    /**
     * Processes the configured limit IDs in list order into a new HashMap keyed by getLimitId(),
     * so a repeated limit overwrites its earlier entry. For an unknown planNo the plan is null:
     * the single-comparison lookups accept that, but switch-based ones such as getUserLimit throw
     * NullPointerException.
     */
    public static Map<Integer, LimitDetails> getLimitMap(int planNo) {
        Map<Integer, LimitDetails> limitMap = new HashMap<>();
        List<Integer> limitsList = ZCPricingConfig.getInstance().getLimitList();
        ZCV1PlanConfig planConfig = ZCV1PlanConfig.getPlanDetails(planNo);
        for (int i = 0; i < limitsList.size(); i++) {
            int limitID = limitsList.get(i);
            Limit limitObj = Limit.getLimit(limitID);
            long max = 0;
            switch (limitObj) {
                case USERS:
                    max = ZCV1Limit.getUserLimit(planConfig);
                    break;
                case RECORDS:
                    max = ZCV1Limit.getRecordLimit(planConfig);
                    break;
                case APPS:
                    max = ZCV1Limit.getAppLimit(planConfig);
                    break;
                case FILE_ATTACHMENTS:
                    max = ZCV1Limit.getFileLimit(planConfig);
                    break;
                case SMS:
                    max = ZCV1Limit.getSMSLimit(planConfig);
                    break;
                case EMAILS:
                    max = ZCV1Limit.getEmailLimit(planConfig);
                    break;
                case SCHEDULES:
                    max = ZCV1Limit.getScheduleLimit(planConfig);
                    break;
                case INTEGRATION_APIS:
                    max = ZCV1Limit.getIntegAPILimit(planConfig);
                    break;
                case DEVELOPER_API:
                    max = ZCV1Limit.getDevAPILimit(planConfig);
                    break;
                case WEBHOOKS:
                    max = ZCV1Limit.getWebhooksLimit(planConfig);
                    break;
                case WORKFLOW_STATEMENTS:
                    // Workflow statements get a fixed 5000 for every plan, without a ZCV1Limit
                    // lookup.
                    max = 5000;
                    break;
                case EMAIL_VERIFICATION:
                    max = ZCV1Limit.getEmailVerificationLimit(planConfig);
                    break;
                case WEB_COMPONENTS:
                    max = ZCV1Limit.getWebComponentsLimit(planConfig);
                    break;
                case CONNECTIONS:
                    max = ZCV1Limit.getConnectionsLimit(planConfig);
                    break;
                case DATA_SOURCES:
                    max = ZCV1Limit.getDataSourceLimit(planConfig);
                    break;
                case SUBMITTABLE_USER_BATCH_JOBS:
                    max = ZCV1Limit.getSubmittableUserBatchJobsLimit(planConfig);
                    break;
                case CONCURRENT_RUNNABLE_USER_BATCH_JOBS:
                    max = ZCV1Limit.getConcurrentRunnableUserBatchJobsLimit(planConfig);
                    break;
                case BATCH_BLOCKS:
                    max = ZCV1Limit.getBatchBlocksLimit(planConfig);
                    break;
                // Any Limit constant not handled above gets 0.
                default:
                    max = 0;
            }
            // The computed max fills both numeric constructor arguments. One rule built from zero,
            // null and false values is then attached before the entry is stored.
            LimitDetails limitDetails = new LimitDetails(limitObj, max, max);
            limitDetails.addRules(0L, null, 0, 0, false);
            limitMap.put(limitObj.getLimitId(), limitDetails);
        }
        return limitMap;
    }

    /**
     * An unknown store ID falls back to plan number 0. Store ID 1801 also yields 0, because
     * PERSONAL_EDITION is found before BUSINESS_FREE_EDITION.
     */
    public static int getCreatorPlanId(int storePlanID) {
        ZCV1PlanConfig plan = ZCV1PlanConfig.getPlan(storePlanID);
        return (plan != null ? plan.getCreatorPlanId() : ZCV1PlanConfig.PERSONAL_EDITION.getCreatorPlanId());
    }

    /**
     * An unknown plan number maps to 1801, the store ID that both free editions share, so plan 1
     * cannot be recovered from the result.
     */
    public static int getStorePlanId(int planNo) {
        ZCV1PlanConfig plan = ZCV1PlanConfig.getPlanDetails(planNo);
        return (plan != null ? plan.getStorePlanId() : ZCV1PlanConfig.PERSONAL_EDITION.getStorePlanId());
    }

    /**
     * Plan numbers outside the enum get their name from DeprecatedPlans instead of a default.
     */
    public static String getPlanName(int planNo) {
        ZCV1PlanConfig plan = ZCV1PlanConfig.getPlanDetails(planNo);
        return (plan != null ? plan.getPlanName() : DeprecatedPlans.getPlanName(planNo));
    }

    /**
     * Plans in the enum answer from their PlanType, and any other plan number is answered by
     * DeprecatedPlans.
     */
    public static boolean isPaidPlan(int planNo) {
        ZCV1PlanConfig plan = ZCV1PlanConfig.getPlanDetails(planNo);
        return (plan != null ? plan.isPaidPlan() : DeprecatedPlans.isPaidPlan(planNo));
    }

    /**
     * Consults DeprecatedPlans for every plan number, even those the enum defines.
     */
    public static boolean isTrialPlan(int planNo) {
        return DeprecatedPlans.isTrialPlan(planNo);
    }

    /**
     * Plans in the enum report the literal "v1", and any other plan number takes its version from
     * DeprecatedPlans.
     */
    public static String getPlanVersion(int planNo) {
        ZCV1PlanConfig plan = ZCV1PlanConfig.getPlanDetails(planNo);
        return (plan != null ? "v1" : DeprecatedPlans.getPlanVersion(planNo));
    }

}
