/*
 * Maps procurement plan constants to store plan numbers and finds a constant by number, returning
 * null for an unknown one such as 143102.
 */
package com.zoho.creator.pricing.meta;

import com.zoho.zcpi.pricing.component.Plan;

public enum C1ProcurementPlan implements Plan {

	BASE_PLAN(58),
	FREE(143100),
	BUSINESS(143101) ,
	BUSINESS_TRIAL(143301)
	;
	
	int planNo;

	private C1ProcurementPlan(int planNo) {
		this.planNo = planNo;
	}

	@Override
	public int getPlanNo() {
		return planNo;
	}
	
	public static C1ProcurementPlan getPlanDetails(int planNo) {
		for (C1ProcurementPlan pln: values()) {
			if(pln.getPlanNo() == planNo){
				return pln;
			}
		}
		return null;
	}
}
