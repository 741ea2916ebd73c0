package com.zoho.zcpi.pricing.meta;

import java.util.HashMap;
import java.util.Map;

// Stand-in for the maker's billing library: fields a plan's rules look at, by kind ("addon", ...).
public class PricingCriteria {

	private final Map<String, Object> criteriaFieldMap = new HashMap<>();

	public Map<String, Object> getCriteriaFieldMap() {
		return criteriaFieldMap;
	}
}
