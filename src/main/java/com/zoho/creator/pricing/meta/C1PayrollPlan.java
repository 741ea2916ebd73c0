/*
 * Maps payroll plan constants to store plan numbers, sharing the BASE_PLAN and FREE numbers with
 * the procurement plans; getPlanDetails returns the matching constant or null.
 */
package com.zoho.creator.pricing.meta;

import com.zoho.zcpi.pricing.component.Plan;

public enum C1PayrollPlan implements Plan {

	BASE_PLAN(58),
	FREE(143100),
	BUSINESS(143102) ,
	BUSINESS_TRIAL(143302)
	;
	
	int planNo;

	private C1PayrollPlan(int planNo) {
		this.planNo = planNo;
	}

	@Override
	public int getPlanNo() {
		return planNo;
	}
	
	public static C1PayrollPlan getPlanDetails(int planNo) {
		for (C1PayrollPlan pln: values()) {
			if(pln.getPlanNo() == planNo){
				return pln;
			}
		}
		return null;
	}
}
