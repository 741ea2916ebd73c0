package com.zoho.zcpi.pricing.component;

// Stand-in for the maker's billing library: a countable limit of a plan.
public interface PlanLimit {

	int getLimitId();

	/** 0: account wide; 1, 2: per production / pre-production app; 3: both app buckets. */
	int getBucketType();
}
