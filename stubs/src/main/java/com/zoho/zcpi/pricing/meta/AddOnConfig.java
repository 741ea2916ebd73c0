package com.zoho.zcpi.pricing.meta;

import java.util.List;

import com.zoho.zcpi.pricing.component.PlanAddOn;

// Stand-in for the maker's billing library: how an add-on is sold and for which plan numbers.
public class AddOnConfig {

	private final long addOnId;
	private final PlanAddOn addOnEnum;
	private final String multipleValue;
	private final List<String> plans;

	public AddOnConfig(long addOnId, PlanAddOn addOnEnum, String multipleValue, List<String> plans) {
		this.addOnId = addOnId;
		this.addOnEnum = addOnEnum;
		this.multipleValue = multipleValue;
		this.plans = plans;
	}

	public long getAddOnId() {
		return addOnId;
	}

	public int getKey() {
		return addOnEnum.getKey();
	}

	public PlanAddOn getAddOnEnum() {
		return addOnEnum;
	}

	public String getMultipleValue() {
		return multipleValue;
	}

	/** Plan numbers (as text) the add-on is sold with. */
	public List<String> getPlans() {
		return plans;
	}
}
