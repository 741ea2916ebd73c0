/*
 * Lists the plans as enum constants, each created with only its numeric creator plan id. Setup
 * code attaches the rest of the configuration (name, type, version, limits, features, flags,
 * expiry times, amount) through setters. Each constant is one shared instance, so anything set on
 * it is seen by all code using that constant. getPlanDetails maps a numeric id back to its
 * constant, the type checks compare planType with PlanType values, and getFeatureMap builds a new
 * map of cloned feature entries on each call.
 */
package com.zoho.creator.pricing;

import com.zoho.creator.pricing.meta.PlanType;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

public enum PlanConfig {
    
    FREE(21),
    STANDARD(22),
    PROFESSIONAL(23),
    ENTERPRISE(24),
    PROFESSIONAL_EXPRESS(28),
    ENTERPRISE_EXPRESS(29),
    DEVELOPER_EDITION(32),
    ZOHO_ONE_ENTERPRISE_TRIAL(33),
    ZOHO_ONE_ENTERPRISE(34),
    STUDENT_EDITION(36),
    BASIC(38),
    PREMIUM(39),
    EXPRESS(40),
    EXPRESS_PLUS(41),
    ULTIMATE(42),
    BASIC_TRIAL(43),
    PREMIUM_TRIAL(44),
    BASIC_2(49),
    PREMIUM_2(50),
    EXPRESS_PRO(51),
    BASIC_V5(53),
    PREMIUM_V5(54),
    ULTIMATE_V5(55),
    ULTIMATE_TRIAL(56),
    CERTIFICATION_PROSPECT_TRIAL(57),
    PLATFORM_EDITION(58),
    CREATOR_PLUS(59),
    CREATOR_PLUS_TRIAL(60),
    PLATFORM_BASIC_EDITION(61),
    PLATFORM_PREMIUM_EDITION(62),
    PLATFORM_ULTIMATE_EDITION(63),
    PREMIUM_V5_ADMIN(64),
    ULTIMATE_V5_ADMIN(65),
    WORKAPP(66),
    COMMUNITY_EDITION(67),
    DEVELOPER_EDITION_V5(68),
    PROFESSIONAL_V6(69),
    ULTIMATE_V6(70),
    PROFESSIONAL_V6_TRIAL(71),
    CONNECT_PAID(72),
    ULTIMATE_V6_TRIAL(73),
    ZOHO_ONE_ENTERPRISE_V6(74),
    ZOHO_ONE_ENTERPRISE_TRIAL_V6(75),
    BASIC_V5_1(76),
    PREMIUM_V5_1(77),
    ULTIMATE_V5_1(78),
    PROFESSIONAL_V7(79),
    ULTIMATE_V7(80),
    PROFESSIONAL_V7_TRIAL(81),
    ULTIMATE_V7_TRIAL(82);

    /**
     * The constructor sets only creatorPlanId, so storePlanId, amount, basedonPlanId and planName
     * keep their defaults until a setter runs.
     */
    private int storePlanId;
    private int creatorPlanId;
    private int basedonPlanId;
    private String planName;
    private boolean isUnlimitedPlan;
    private String planType = "";
    private String version = "";
    private boolean isBundleService = false;
    private boolean subscriptionLink = true;
    private boolean isHigherPlan = false;
    /**
     * Keyed by limit name through addLimit; setLimits replaces the whole map.
     */
    private Map<String, LimitDetails> limits = new HashMap<>();
    /**
     * Starts null, unlike limits, so getFeatureMap needs setFeatures to have run first.
     */
    private Map<Integer, FeatureDetails> features;
    private Map<Integer,Integer> expiryTime = null;
    private int amount;
    
    PlanConfig(int creatorPlanId) {
        this.creatorPlanId = creatorPlanId;
    }

    public int getCreatorPlanId() {
        return creatorPlanId;
    }

    /**
     * Changing this id changes which number getPlanDetails matches for the constant.
     */
    public void setCreatorPlanId(int creatorPlanId) {
        this.creatorPlanId = creatorPlanId;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getStorePlanId() {
        return storePlanId;
    }

    public void setStorePlanId(int storePlanId) {
        this.storePlanId = storePlanId;
    }

    public Map<String, LimitDetails> getLimits() {
        return limits;
    }

    public void setLimits(Map<String, LimitDetails> limits) {
        this.limits = limits;
    }

    public Map<Integer, FeatureDetails> getFeatures() {
        return features;
    }

    public void setFeatures(Map<Integer, FeatureDetails> features) {
        this.features = features;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public void setPlanType(String planType) {
        this.planType = planType;
    }
    
    public String getPlanType() {
        return planType;
    }

    /**
     * planType starts non-null, but after setPlanType(null) this check and the other type checks
     * throw NullPointerException.
     */
    public boolean isTrialPlan() {
        return planType.equals(PlanType.TRIAL.getValue());
    }

    public boolean isPaidPlan() {
        return planType.equals(PlanType.PAID.getValue());
    }
    
    public boolean isFreePlan() {
        return planType.equals(PlanType.FREE.getValue());
    }
    
    public boolean isFreeEdition() {
        return planType.equals(PlanType.FREE_EDITION.getValue());
    }

    public boolean isUnlimitedPlan() {
        return isUnlimitedPlan;
    }

    public void setUnlimitedPlan(boolean isUnlimitedPlan) {
        this.isUnlimitedPlan = isUnlimitedPlan;
    }
    
    /**
     * Scans the constants in declaration order and returns the first whose creator id matches, or
     * null when none does; e.g. 23 returns PROFESSIONAL as long as its id is unchanged.
     */
    public static PlanConfig getPlanDetails(int creatorPlanId) {
        for (PlanConfig plan : PlanConfig.values()) {
            if (plan.getCreatorPlanId() == creatorPlanId) {
                return plan;
            }
        }
        return null;
    }
    
    /**
     * A second LimitDetails with the same limit name replaces the earlier one.
     */
    public void addLimit(LimitDetails limitDetails) {
        String limitName = limitDetails.getLimit().getLimitName();
        limits.put(limitName, limitDetails);
    }
    
    /**
     * Builds a new map on each call holding clone() of every entry. getFeatures, by contrast,
     * returns the stored map itself, and a method such as includeExtraEnabledFeatures changes the
     * FeatureDetails values of whatever map it is given.
     */
    public Map<Integer,FeatureDetails> getFeatureMap() {
        Map<Integer,FeatureDetails> featureMap = new HashMap<>();
        for(Entry<Integer, FeatureDetails> featureEntry : features.entrySet()) {
            featureMap.put(featureEntry.getKey(), featureEntry.getValue().clone());
        }
        return featureMap;
    }
    
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
    
    public void setBundleService(boolean setValue) {
        isBundleService = setValue;
    }
    
    public boolean isBundleService() {
        return isBundleService;
    }
    
    public void setSubscriptionLink(boolean setValue) {
        subscriptionLink = setValue;
    }
    
    public boolean isSubscriptionLinkEnabled() {
        return subscriptionLink;
    }
    
    public void setHigherPlan(boolean setValue) {
        isHigherPlan = setValue;
    }
    
    public boolean isHigherPlan() {
        return isHigherPlan;
    }
    
    /**
     * Null until set, so callers of getExpiryTime must allow for null.
     */
    public void setExpiryTime(Map<Integer, Integer> expiryTime) {
        this.expiryTime = expiryTime;
    }
    
    public Map<Integer, Integer> getExpiryTime() {
        return expiryTime;
    }
    
    /**
     * Stores only the plan id; it is not checked against any constant.
     */
    public void setBasedOnPlanNo(int basedonPlanId) {
        this.basedonPlanId = basedonPlanId;
    }
    
    public int getBasedOnPlanNo() {
        return basedonPlanId;
    }
}
