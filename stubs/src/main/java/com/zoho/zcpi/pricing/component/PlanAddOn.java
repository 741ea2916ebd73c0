package com.zoho.zcpi.pricing.component;

// Stand-in for the maker's billing library: an add-on that can be bought on top of a plan.
public interface PlanAddOn {

	int getKey();

	String getLinkName();

	String getDisplayName();
}
