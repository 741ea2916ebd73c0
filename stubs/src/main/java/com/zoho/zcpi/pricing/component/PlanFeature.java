package com.zoho.zcpi.pricing.component;

// Stand-in for the maker's billing library: a feature a plan may include.
public interface PlanFeature {

	int getFeatureId();
}
