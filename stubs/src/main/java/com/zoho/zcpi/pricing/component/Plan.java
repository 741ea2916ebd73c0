package com.zoho.zcpi.pricing.component;

// Stand-in for the maker's billing library: a plan of a service, known by its plan number.
public interface Plan {

	int getPlanNo();
}
