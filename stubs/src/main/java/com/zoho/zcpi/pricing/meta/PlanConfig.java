package com.zoho.zcpi.pricing.meta;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.zoho.zcpi.pricing.component.Plan;

// Stand-in for the maker's billing library: the configuration of one plan (kind, limits, features).
public class PlanConfig {

	private final Plan plan;
	private String planName;
	private PlanType planType = PlanType.FREE;
	private String version;
	private int basedOnPlanNo;
	private long storePlanId;
	private boolean bundleService;
	private boolean bundlePlan;
	private boolean deprecated;
	private boolean higherPlan;
	private boolean subscriptionLinkEnabled;
	private final Map<Integer, LimitDetails> limits = new LinkedHashMap<>();
	private Map<Integer, FeatureDetails> features = new HashMap<>();
	private final Map<Integer, Integer> expiryTime = new HashMap<>();
	private final PricingCriteria criteria = new PricingCriteria();

	protected PlanConfig(Plan plan) {
		this.plan = plan;
	}

	public static PlanConfig getInstance(Plan plan) {
		return new PlanConfig(plan);
	}

	public void setBasicInfo(String planName, PlanType planType, String version, int basedOnPlanNo) {
		this.planName = planName;
		this.planType = planType;
		this.version = version;
		this.basedOnPlanNo = basedOnPlanNo;
	}

	public void setStoreInfo(long storePlanId, boolean subscriptionLinkEnabled) {
		this.storePlanId = storePlanId;
		this.subscriptionLinkEnabled = subscriptionLinkEnabled;
	}

	public void setBundleInfo(boolean bundleService, boolean bundlePlan, boolean higherPlan, boolean deprecated) {
		this.bundleService = bundleService;
		this.bundlePlan = bundlePlan;
		this.higherPlan = higherPlan;
		this.deprecated = deprecated;
	}

	public void addLimit(LimitDetails limitDetails) {
		limits.put(limitDetails.getLimit().getLimitId(), limitDetails);
	}

	public void setFeatures(Map<Integer, FeatureDetails> features) {
		this.features = features != null ? features : new HashMap<>();
	}

	public Plan getPlan() {
		return plan;
	}

	public boolean is(Plan other) {
		return plan == other;
	}

	public int getPlanNo() {
		return plan.getPlanNo();
	}

	public String getPlanName() {
		return planName;
	}

	public PlanType getPlanType() {
		return planType;
	}

	public String getVersion() {
		return version;
	}

	public int getBasedOnPlanNo() {
		return basedOnPlanNo;
	}

	public long getStorePlanId() {
		return storePlanId;
	}

	public Map<Integer, LimitDetails> getLimits() {
		return limits;
	}

	public Map<Integer, FeatureDetails> getFeatures() {
		return features;
	}

	/** Days until expiry, by kind; empty when the plan does not expire. */
	public Map<Integer, Integer> getExpiryTime() {
		return expiryTime;
	}

	public PricingCriteria getCriteria() {
		return criteria;
	}

	public boolean isPaidPlan() {
		return planType == PlanType.PAID;
	}

	public boolean isTrialPlan() {
		return planType == PlanType.TRIAL;
	}

	public boolean isFreeEdition() {
		return planType == PlanType.FREE_EDITION;
	}

	public boolean isBundleService() {
		return bundleService;
	}

	public boolean isBundlePlan() {
		return bundlePlan;
	}

	public boolean isDeprecated() {
		return deprecated;
	}

	public boolean isHigherPlan() {
		return higherPlan;
	}

	public boolean isSubscriptionLinkEnabled() {
		return subscriptionLinkEnabled;
	}
}
