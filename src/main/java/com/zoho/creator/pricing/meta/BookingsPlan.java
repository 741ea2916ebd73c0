/*
 * Maps booking plan constants to numeric plan numbers for the Plan interface, while the display
 * name is read from BookingsStore rather than stored on the constant.
 */
package com.zoho.creator.pricing.meta;

import com.zoho.creator.service.pricing.BookingsStore;
import com.zoho.zcpi.pricing.component.Plan;

public enum BookingsPlan implements Plan {

	FREE(100100),
	BASIC(100101),
	PREMIUM(100102),
	ZOHO_ONE(100103),
	BASIC_V1(100104),
	PREMIUM_V1(100105),
	BASIC_V2(100106),
	PREMIUM_V2(100107),
	BASIC_TRIAL(100301),
	PREMIUM_TRIAL(100302),
	ZOHO_ONE_TRIAL(100303),
	BASIC_V1_TRIAL(100304),
	PREMIUM_V1_TRIAL(100305),
	BASIC_V2_TRIAL(100306),
	PREMIUM_V2_TRIAL(100307);
	
	int planid;

	private BookingsPlan(int planid) {
		this.planid = planid;
	}

	public int getPlanNo() {
		return planid;
	}

	public String getPlanName() {
		// Nothing is cached: each call asks the BookingsStore instance for the plan with this id
		// and returns its name.
		return BookingsStore.getInstance().getPlan(planid).getName();
	}
	
	/**
	 * Linear scan by plan number; an unknown number returns null.
	 */
	public static BookingsPlan getPlan(int planid) {
		BookingsPlan[] bookingPlans = BookingsPlan.values();
		for(BookingsPlan bookingPlan : bookingPlans) {
			if (bookingPlan.getPlanNo() == planid) {
				return bookingPlan;
			}
		}
		return null;
	}

}
