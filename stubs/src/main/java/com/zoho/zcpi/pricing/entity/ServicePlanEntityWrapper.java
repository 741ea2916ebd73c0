package com.zoho.zcpi.pricing.entity;

// Stand-in for the maker's billing library: base for a service's own plan entity.
public abstract class ServicePlanEntityWrapper extends ServicePlanEntity {

	protected ServicePlanEntityWrapper() {
	}
}
