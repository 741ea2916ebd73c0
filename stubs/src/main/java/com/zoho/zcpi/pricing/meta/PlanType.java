package com.zoho.zcpi.pricing.meta;

// Stand-in for the maker's billing library: kind of plan.
public enum PlanType {
	FREE(0, "free"),
	TRIAL(1, "trial"),
	PAID(2, "paid"),
	FREE_EDITION(3, "freeEdition");

	private final int type;
	private final String value;

	PlanType(int type, String value) {
		this.type = type;
		this.value = value;
	}

	public int getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

	/** By value or name, ignoring case; null when nothing matches. */
	public static PlanType getPlanType(String value) {
		for (PlanType planType : values()) {
			if (planType.value.equalsIgnoreCase(value) || planType.name().equalsIgnoreCase(value)) {
				return planType;
			}
		}
		return null;
	}
}
