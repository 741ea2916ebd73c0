package com.zoho.zcpi.pricing.meta;

import com.zoho.zcpi.pricing.component.PlanFeature;

// Stand-in for the maker's billing library: a feature of a plan and how it is used (1: on).
public class FeatureDetails {

	private final PlanFeature feature;
	private final int usageMode;

	public FeatureDetails(PlanFeature feature, int usageMode) {
		this.feature = feature;
		this.usageMode = usageMode;
	}

	public PlanFeature getFeature() {
		return feature;
	}

	public int getUsageMode() {
		return usageMode;
	}
}
